package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.catalog.objects.CatalogSqlHelper;
import com.ibm.commerce.catalog.objects.CompositeCatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.RelatedCatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** This is an implementation class to help division of catalog entries into types
 * 
 * 
 */
public class CatalogEntryDivisionHelper
  {

  private CatalogEntryAccessBean[]                iarabCatEntry               = null;
 
  private ProductDataBean[]                       iarbnProduct                = null;
  private ItemDataBean[]                          iarbnItem                   = null;
  private PackageDataBean[]                       iarbnPackage                = null;
  private BundleDataBean[]                        iarbnBundle                 = null;
  private DynamicKitDataBean[]                    iarbnDynamicKit             = null;

  private RelatedCatalogEntryAccessBean[]         iarabRelCatEntry            = null;
 
  private RelatedProductDataBean[]                iarbnRelProduct             = null;
  private RelatedItemDataBean[]                   iarbnRelItem                = null;
  private RelatedPackageDataBean[]                iarbnRelPackage             = null;
  private RelatedBundleDataBean[]                 iarbnRelBundle              = null;
  
  private CompositeCatalogEntryAccessBean[]       iarabCompCatEntry           = null;

  private CompositeProductDataBean[]              iarbnCompProduct            = null;
  private CompositeItemDataBean[]                 iarbnCompItem               = null;
  private CompositePackageDataBean[]              iarbnCompPackage            = null;

  private CommandContext iCommandContext                                = null;

  /**
   * Create a helper object for a catalog entries access beans
   * @param   catalogEntries   CatalogEntryAccessBean[] from which data beans will be created.
   * @param   cmdCtx           CommandContext
   */
  public CatalogEntryDivisionHelper(CatalogEntryAccessBean[] catalogEntries, CommandContext cmdCtx)
                                    throws ECException
  {
    super();
    try
      {
        // Save a reference to access bean array
        iarabCatEntry = catalogEntries;
        // Save a reference to command context
        iCommandContext = cmdCtx;
        // Process access beans into data beans, and arrange them into different types
        processCatalogEntries(false);
        
      }
    catch (ECException ece)
      {
        throw ece;
      }
  }

  /**
   * Create a helper object for a catalog entries access beans
   * @param   catalogEntries   CatalogEntryAccessBean[] from which data beans will be created.
   * @param   cmdCtx           CommandContext
   * @param   preload          whether the descriptions of the catalog entries are prefetched
   */
  public CatalogEntryDivisionHelper(CatalogEntryAccessBean[] catalogEntries, CommandContext cmdCtx, boolean preload)
                                    throws ECException
  {
    super();
    try
      {
        // Save a reference to access bean array
        iarabCatEntry = catalogEntries;
        // Save a reference to command context
        iCommandContext = cmdCtx;
        // Process access beans into data beans, and arrange them into different types
        processCatalogEntries(preload);
        
      }
    catch (ECException ece)
      {
        throw ece;
      }
  }
  /**
   * Create a helper object for a composite catalog entries access beans
   * @param   compCatalogEntries CompositeCatalogEntryAccessBean[] from which data beans will be created.
   * @param   cmdCtx             CommandContext
   */
  public CatalogEntryDivisionHelper(CompositeCatalogEntryAccessBean[] compCatalogEntries, CommandContext cmdCtx)
                                    throws ECException
  {
    super();
    try
      {
        // Save a reference to access bean array
        iarabCompCatEntry = compCatalogEntries;
        // Save a reference to command context
        iCommandContext = cmdCtx;
        // Process access beans into data beans, and arrange them into different types
        processCompositeCatalogEntries();
        
      }
    catch (ECException ece)
      {
        throw ece;
      }
  }

  /**
   * Create a helper object for a related catalog entries access beans
   * @param   relatedCatalogEntries   RelatedCatalogEntryAccessBean[] from which data beans will be created.
   * @param   cmdCtx              CommandContext
   */
  public CatalogEntryDivisionHelper(RelatedCatalogEntryAccessBean[] relatedCatalogEntries, CommandContext cmdCtx)
                                    throws ECException
  {
    super();
    try
      {
        // Save a reference to access bean array
        iarabRelCatEntry = relatedCatalogEntries;
        // Save a reference to command context
        iCommandContext = cmdCtx;
        // Process access beans into data beans, and arrange them into different types
        processRelatedCatalogEntries();
        
      }
    catch (ECException ece)
      {
        throw ece;
      }
  }


  public BundleDataBean[] getBundleDataBeans()
  {
    return iarbnBundle;
  }

  /**
   * This method returns the iCommandContext data member and is used to access 
   * data utilities.
   *
   * @return iCommandContext  CommandContext
   */
  protected CommandContext getCommandContext()
  {
    return iCommandContext;
  }
  /**
   * Getter for the composite item data beans
   * @return a CompositeItemDataBean[]
   */
  public CompositeItemDataBean[] getCompositeItemDataBeans()
  {
    return iarbnCompItem;
  }
  /**
   * Getter for the composite package data beans
   * @return a CompositePackageDataBean[]
   */
  public CompositePackageDataBean[] getCompositePackageDataBeans()
  {
    return iarbnCompPackage;
  }
  /**
   * Getter for the composite product data beans
   * @return a CompositeProductDataBean[]
   */
  public CompositeProductDataBean[] getCompositeProductDataBeans()
  {
    return iarbnCompProduct;
  }
  public DynamicKitDataBean[] getDynamicKitDataBeans()
  {
    return iarbnDynamicKit;
  }
  public ItemDataBean[] getItemDataBeans()
  {
    return iarbnItem;
  }
  public PackageDataBean[] getPackageDataBeans()
  {
    return iarbnPackage;
  }
  public ProductDataBean[] getProductDataBeans()
  {
    return iarbnProduct;
  }
  public RelatedBundleDataBean[] getRelatedBundleDataBeans()
  {
    return iarbnRelBundle;
  }
  public RelatedItemDataBean[] getRelatedItemDataBeans()
  {
    return iarbnRelItem;
  }
  public RelatedPackageDataBean[] getRelatedPackageDataBeans()
  {
    return iarbnRelPackage;
  }
  public RelatedProductDataBean[] getRelatedProductDataBeans()
  {
    return iarbnRelProduct;
  }

  private boolean isPublished(CatalogEntryAccessBean pCE)
									throws Exception
	{
		Short catentry_publishflag = null;
		boolean bret  = false;
		
        short catentryPublished = CatalogSqlHelper.PUBLISHED;
        CatalogEntryDescriptionAccessBean pCEDAB = pCE.getDescription(getCommandContext().getLanguageId(), getCommandContext().getStoreId());
        catentry_publishflag = new Short(pCEDAB.getPublishedInEJBType().shortValue());  	
 		if (catentry_publishflag.shortValue() == catentryPublished)
			bret = true;
		return bret;
	}

  
  /**
   * Assign catalog entries to product, item, etc arrays according to their bean type.
   * @exception  ECException
   */
  private void processCatalogEntries(boolean preload) throws ECException
    {
	try
	  {
		// if preload == true, then all description access beans of given catalog entries will be prefetched
		if (preload && iarabCatEntry.length > 0) {
			Long[] productIds = new Long[iarabCatEntry.length];
			for (int i = 0; i < iarabCatEntry.length; i++) {
				productIds[i] = iarabCatEntry[i].getCatalogEntryReferenceNumberInEJBType();
			}

			Enumeration descEnum = (new CatalogEntryDescriptionAccessBean())
					.findByCatalogEntryIdsAndLanguageId(productIds,
							getCommandContext().getLanguageId());
			while(descEnum.hasMoreElements())
			{
				CatalogEntryDescriptionAccessBean CEDAB = (CatalogEntryDescriptionAccessBean)descEnum.nextElement();
				CEDAB.getEJBRef();
			}
		}
	    
        Vector products = new Vector();
        Vector items    = new Vector();
        Vector packages = new Vector();
        Vector bundles  = new Vector();
        Vector dynKits  = new Vector();
		
        CatalogEntryAccessBean pCE = null;
        String sBeanType = null;
        
        int iCECount = iarabCatEntry.length;
        for (int i = 0; i < iCECount; i++)
          {
            pCE = iarabCatEntry[i];
			
			if (!isPublished(pCE))  //only return published catentry
				continue;
				            
			sBeanType = pCE.getType();
            if (sBeanType.equals("ProductBean"))
              {
                ProductDataBean productBean = new ProductDataBean(pCE, getCommandContext());
                products.addElement(productBean);
              }
            else if (sBeanType.equals("ItemBean"))
              {
                ItemDataBean itemBean = new ItemDataBean(pCE, getCommandContext());
                items.addElement(itemBean);
              }
            else if (sBeanType.equals("PackageBean"))
              {
                PackageDataBean packageBean = new PackageDataBean(pCE, getCommandContext());
                packages.addElement(packageBean);
              }
            else if (sBeanType.equals("BundleBean"))
              {
                BundleDataBean bundleBean = new BundleDataBean(pCE, getCommandContext());
                bundles.addElement(bundleBean);
              }
            else if (sBeanType.equals("DynamicKitBean"))
              {
                DynamicKitDataBean dynKitBean = new DynamicKitDataBean(pCE, getCommandContext());
                dynKits.addElement(dynKitBean);
              }
          }
        
        iarbnProduct = new ProductDataBean[products.size()];
        iarbnItem    = new ItemDataBean[items.size()];
        iarbnPackage = new PackageDataBean[packages.size()];
        iarbnBundle  = new BundleDataBean[bundles.size()];
        iarbnDynamicKit = new DynamicKitDataBean[dynKits.size()];
        
        products.copyInto(iarbnProduct);
        items.copyInto(iarbnItem);
        packages.copyInto(iarbnPackage);
        bundles.copyInto(iarbnBundle);
        dynKits.copyInto(iarbnDynamicKit);
      }
    
    catch (Exception ex)
      {
    	ex.printStackTrace();
        throw new ECSystemException(
                                    ECMessage._ERR_SEPARATING_CAT_ENTRIES,
                                    getClass().getName(),
                                    "processCatalogEntries",
                                    ex);
      }
      
  }
  
  /**
   * Assign composite catalog entries to product, item, etc arrays according to their bean type.
   * @exception  ECException
   */
  private void processCompositeCatalogEntries() throws ECException
    {
    try
      {
        Vector products = new Vector();
        Vector items    = new Vector();
        Vector packages = new Vector();
        
        CompositeCatalogEntryAccessBean   pCompositeCE = null;
        CatalogEntryAccessBean   pCE         = null;
        
        String sBeanType = null;
        
        int iCECount = iarabCompCatEntry.length;
        for (int i = 0; i < iCECount; i++)
          {
            pCompositeCE = iarabCompCatEntry[i];
            pCE = pCompositeCE.getCompositeCatalogEntry();
            sBeanType = pCE.getType();
            if (sBeanType.equals("ProductBean"))
              {
                CompositeProductDataBean productBean = new CompositeProductDataBean(pCompositeCE, getCommandContext());
                products.addElement(productBean);
              }
            else if (sBeanType.equals("ItemBean"))
              {
                CompositeItemDataBean itemBean = new CompositeItemDataBean(pCompositeCE, getCommandContext());
                items.addElement(itemBean);
              }
            else if (sBeanType.equals("PackageBean"))
              {
                CompositePackageDataBean packageBean = new CompositePackageDataBean(pCompositeCE, getCommandContext());
                packages.addElement(packageBean);
              }
          }
        
        iarbnCompProduct = new CompositeProductDataBean[products.size()];
        iarbnCompItem    = new CompositeItemDataBean[items.size()];
        iarbnCompPackage = new CompositePackageDataBean[packages.size()];
        
        products.copyInto(iarbnCompProduct);
        items.copyInto(iarbnCompItem);
        packages.copyInto(iarbnCompPackage);
      }
    
    catch (Exception ex)
      {
    	ex.printStackTrace();
        throw new ECSystemException(
                                    ECMessage._ERR_SEPARATING_CAT_ENTRIES,
                                    getClass().getName(),
                                    "processCompositeCatalogEntries",
                                    ex);
      }
  }
  
  /**
   * Assign related catalog entries to product, item, etc arrays according to their bean type.
   * @exception  ECException
   */
  private void processRelatedCatalogEntries() throws ECException
    {
    try
      {
       Vector products = new Vector();
       Vector items    = new Vector();
       Vector packages = new Vector();
       Vector bundles  = new Vector();
        
       RelatedCatalogEntryAccessBean   pRelatedCE = null;
       CatalogEntryAccessBean   pCE         = null;
		
       CommandContext commandContext = getCommandContext();
       Long[] ids = new Long[iarabRelCatEntry.length];
       for (int i = 0; i < iarabRelCatEntry.length; i++)
       {
         pRelatedCE = iarabRelCatEntry[i];
		 ids[i] = pRelatedCE.getToCatalogEntryReferenceNumberInEJBType();
       }
        
       Hashtable catentries = new Hashtable();
       Enumeration catentryEnum = null;
       if (iarabRelCatEntry.length != 0)
		catentryEnum = (new CatalogEntryAccessBean()).findByCatalogEntryIds(ids);
       while (catentryEnum != null && catentryEnum.hasMoreElements())
         {
           pCE = (CatalogEntryAccessBean)catentryEnum.nextElement();
           catentries.put(pCE.getCatalogEntryReferenceNumberInEJBType(), pCE);
         }

       Enumeration catentrydescEnum = null;

       if (iarabRelCatEntry.length != 0)
	     {
			catentrydescEnum = 
		    (new CatalogEntryDescriptionAccessBean()).findByCatalogEntryIdsAndLanguageId(ids, commandContext.getLanguageId());	    
	     }

       
       

       // the descriptions are prefetched for isPublished, which looks each entry's up by its id
       while (catentrydescEnum != null && catentrydescEnum.hasMoreElements())
         {
           ((CatalogEntryDescriptionAccessBean)catentrydescEnum.nextElement()).getEJBRef();
         }

       int iCECount = iarabRelCatEntry.length;
       for (int i = 0; i < iCECount; i++)
         {
           pRelatedCE = iarabRelCatEntry[i];
			pCE = (CatalogEntryAccessBean)catentries.get(pRelatedCE.getToCatalogEntryReferenceNumberInEJBType());

			// only return published catentry
			 if (!isPublished(pCE))
			 	continue;
			
			String sBeanType = pCE.getType();
	       if (sBeanType.equals("ProductBean"))
		     {
		       ProductDataBean pDB = new ProductDataBean(pCE, commandContext);
		       RelatedProductDataBean productBean = new RelatedProductDataBean(pRelatedCE, commandContext);
		       productBean.setProduct(pDB);
			   
		       products.addElement(productBean);
		     }
	       else if (sBeanType.equals("ItemBean"))
		     {
		       ItemDataBean iDB = new ItemDataBean(pCE, commandContext);
		       RelatedItemDataBean itemBean = new RelatedItemDataBean(pRelatedCE, commandContext);
		       itemBean.setItem(iDB);
			   
		       items.addElement(itemBean);
		     }
	       else if (sBeanType.equals("PackageBean"))
		     {
			   PackageDataBean pkDB = new PackageDataBean(pCE, commandContext);
			   RelatedPackageDataBean pkBean = new RelatedPackageDataBean(pRelatedCE, commandContext);
		       pkBean.setPackage(pkDB);
			   
		       packages.addElement(pkBean);
		     }
	       else if (sBeanType.equals("BundleBean"))
		     {
			   BundleDataBean bDB = new BundleDataBean(pCE, commandContext);
			   RelatedBundleDataBean bBean = new RelatedBundleDataBean(pRelatedCE, commandContext);
		       bBean.setBundle(bDB);
			   
		       bundles.addElement(bBean);
		     }
         }
        
       iarbnRelProduct = new RelatedProductDataBean[products.size()];
       iarbnRelItem    = new RelatedItemDataBean[items.size()];
       iarbnRelPackage = new RelatedPackageDataBean[packages.size()];
       iarbnRelBundle  = new RelatedBundleDataBean[bundles.size()];
                
       products.copyInto(iarbnRelProduct);
       items.copyInto(iarbnRelItem);
       packages.copyInto(iarbnRelPackage);
       bundles.copyInto(iarbnRelBundle);
      }
    
    catch (Exception ex)
      {
    	ex.printStackTrace();
        throw new ECSystemException(
                                    ECMessage._ERR_SEPARATING_CAT_ENTRIES,
                                    getClass().getName(),
                                    "processRelatedCatalogEntries",
                                    ex);
      }
     }
    
}
