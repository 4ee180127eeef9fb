/*
 * Saves a product or kit edited in the catalog tool notebook. performExecute takes the first
 * Hashtable in the EC_XMLObject request property. The details, description, image, manufacturer
 * and advanced panel methods copy their fields into one CatalogEntryUpdateCmd. Before that command
 * executes, the fulfillment, discount, sales tax, shipping tax and shipping panel methods write
 * straight to their access beans. The category and packaging updates come after it, then a
 * calculation code registry refresh and a search space resync for the product and its items. Any
 * failure becomes an ECApplicationException whose response properties send the tool back to
 * NotebookNavigation with a localized message.
 */
package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.ItemAccessBean;
import com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmd;
import com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelDeleteCmd;
import com.ibm.commerce.catalogmanagement.commands.CatalogEntryUpdateCmd;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.objects.CatalogEntryCalculationCodeAccessBean;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;
import com.ibm.commerce.inventory.objects.BaseItemAccessBean;
import com.ibm.commerce.inventory.objects.StoreItemAccessBean;
import com.ibm.commerce.pa.dbsync.UpdateSearchSpaces;
import com.ibm.commerce.pa.metaphor.ProductFamily;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.tools.catalog.util.CatalogEntryCreateUpdateHelper;
import com.ibm.commerce.tools.catalog.util.CatalogToolException;
import com.ibm.commerce.tools.catalog.util.PASyncHelper;
import com.ibm.commerce.tools.command.ToolsControllerCommandImpl;
import com.ibm.commerce.tools.util.ResourceDirectory;
import com.ibm.commerce.tools.xml.XMLUtil;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * Controller command behind the notebook save. Its two fields are instance state: the panel
 * methods write them and performExecute reads them. m_bNeedRefreshCalcCodeReg is only ever set to
 * true in this class and never cleared.
 */
public class ProductNotebookUpdateImpl extends ToolsControllerCommandImpl implements ProductNotebookUpdate
{
	/**
	 * Holds the "type" value from the details section. It stays null until a submit carries a
	 * details section. performExecute uses it to choose between the product and kit message
	 * bundles.
	 */
	private String catalogEntryType = null;

	// set when a panel changed calculation code associations, so that the
	// calculation code registry gets refreshed after the update
	private boolean m_bNeedRefreshCalcCodeReg = false;

	/**
	 * Refreshes the PA search spaces for the product when PA product families exist.
	 */
	void paSynchronize(String productId, String storeId ) throws ECApplicationException, ECException
	{
		final String METHOD_NAME = "paSynchronize";
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
			METHOD_NAME, "Synchronizing PA tables.");

		if ( ProductFamily.familiesExist() )
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
				METHOD_NAME, "PA product families exist therefore PA is installed. Continue with PA synchronization.");

			// The search space update takes a Vector of catalog entry ids as Long and the store as
			// Integer, so both strings must be numeric. A non-numeric value throws
			// NumberFormatException before any search space is touched.
			Vector paVector = new Vector();
			paVector.addElement(new Long(productId));

			UpdateSearchSpaces uSS = new UpdateSearchSpaces();
			uSS.updateProducts( paVector, new Integer(storeId) );
		}
		else
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
				METHOD_NAME, "PA product families do not exist therefore PA is not installed.");
		}
	}

	/**
	 * execute the product notebook Update
	 * 
	 * @exception ECException There was a problem calling method.
	 */
	public void performExecute() throws ECException
	{
		final String METHOD_NAME = "performExecute";

		// Key inside the details section that names the catalog entry type.
		final String CE_TYPE = "type";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
		this.getClass().getName(), METHOD_NAME);

		// This locale picks the language of the NLS bundle whose texts become the error message
		// shown in the notebook.
		final Locale jLocale = getCommandContext().getLocale();
		// key and msgArgs are declared outside the try so that both exception handlers can use
		// them. key is still null when a handler starts, so the handler's own checks decide it.
		String key = null;
		String[] msgArgs = null;
		// The superclass runs before the XML is read and outside the try. An ECException from it
		// leaves this method directly and builds none of the error response properties below.
		super.performExecute();

		// prodMessages stays null if a failure happens before the bundle lookup. The handlers then
		// fall back to the literal text "Error: Update Failed". xmlItem stays null when the
		// request has no EC_XMLObject.
		Hashtable prodMessages = null;
		Hashtable xmlItem = null;

		try
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME,
				"Executing the PRODUCT NOTEBOOK UPDATE COMMAND");

			// EC_XMLObject is a Vector of parsed XML tables, and only its first element is used.
			// The later XMLFile lookups read the same first element again.
			Vector xmlVec = (Vector) requestProperties.get(
				"EC_XMLObject");
			
			if (xmlVec != null) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
				this.getClass().getName(), METHOD_NAME,
				"SIZE of VECTOR IS :"+xmlVec.size());
				xmlItem = (Hashtable) xmlVec.elementAt(0);
			}
			// The ids arrive as strings and are parsed later with new Long and new Integer. A
			// missing or non-numeric product number throws NumberFormatException. The generic
			// handler reports that as productNotebookUpdateFailed.
			String productrfnbr = (String) XMLUtil.get(xmlItem, "XML.productrfnbr");
			String storeId = (String) XMLUtil.get(xmlItem, "XML.storeId");
			// langId is only traced. The description language set on the update command comes from
			// the command context.
			String langId = (String) XMLUtil.get(xmlItem, "XML.langId");

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME, "productRefNum="+productrfnbr+"  storeRefNum="+storeId+"  langId="+langId);
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME, "XML stream from product notebook="+xmlItem);

			// the catalog entry type (product or kit) comes from the details section
			Hashtable itm = (Hashtable) XMLUtil.get(xmlItem, "XML.details");
			// If details has no "type" entry, the entry is treated as a product. If there is no
			// details section at all, catalogEntryType keeps its previous value, or is treated as a
			// product when none was set.
			if (itm != null) {
				catalogEntryType = (String)itm.get(CE_TYPE);
				if (catalogEntryType == null)
					catalogEntryType = "ProductBean";
			}

			// For example, a details type of "ProductBean", or no type ever read, loads
			// catalog.ProductNLS. Any other type string loads catalog.KitNLS. The chosen bundle
			// later supplies both the error texts and nothing else in this method.
			if (catalogEntryType == null || catalogEntryType.equals("ProductBean"))
				prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS",jLocale);
			else
				prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.KitNLS",jLocale);

			// The command is created for the command context's store. Its catalog entry id and
			// description language are set before any panel adds fields. The panel setters only
			// fill this object; its execute() call comes after all ten panel methods.
			CatalogEntryUpdateCmd cmd = (CatalogEntryUpdateCmd) CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatalogEntryUpdateCmd", getStoreId());
			cmd.setCatentryId(new Long(productrfnbr));
			cmd.setDescLanguage(getCommandContext().getLanguageId());
			cmd.setCommandContext(getCommandContext());


			// These five panels receive the update command and catch every exception themselves,
			// tracing it only. A bad value in one of them drops that panel's fields but does not
			// fail the request.
			processDetailsPanel( xmlItem, cmd );
			processDescriptionPanel( xmlItem, cmd );
			processImagePanel( xmlItem, cmd );        
			processVendorPanel( xmlItem, cmd );	
			processAdvancedPanel( xmlItem, cmd );
			// These five panels write to the database at once, before the catalog entry update.
			// Fulfillment turns its failures into ECSystemException. The four calculation code
			// panels have no catch of their own. So a failure in any of them stops the request
			// before cmd.execute() runs.
			processFulfillmentPanel( xmlItem, productrfnbr, storeId);
			processDiscountPanel( xmlItem, productrfnbr, storeId);
			processSalesTaxPanel( xmlItem, productrfnbr, storeId);
			processShippingTaxPanel( xmlItem, productrfnbr, storeId);
			processShippingPanel( xmlItem, productrfnbr, storeId);

			// Category and packaging run after the catalog entry update. A failure inside them is
			// traced and does not stop the request, except a failure to add the new category after
			// the old one was deleted.
			cmd.execute();
			
			processCategoryPanel( xmlItem, productrfnbr );
			processPackagingPanel( xmlItem, productrfnbr );
			// The registry is refreshed once, after all four calculation code panels. The flag is
			// set whenever any of their sections was present, even if no association actually
			// changed.
			if ( m_bNeedRefreshCalcCodeReg == true )
			{
				CatalogEntryCreateUpdateHelper.refreshCalcCodeRegistry();
			}

			// The product's items are looked up first. The product and its items are then removed
			// from the search spaces and added back, in that order.
			Vector items = PASyncHelper.findItemByProduct( new Long(productrfnbr));
			PASyncHelper.removeCatentryFromSearchSpace( new Long(productrfnbr));
			PASyncHelper.removeCatentryFromSearchSpace( items );
			PASyncHelper.addCatentryToSearchSpace( new Long(productrfnbr));
			PASyncHelper.addCatentryToSearchSpace( items );
			

			// Success response: a RedirectView to NotebookNavigation. KIT_CatentryId carries the
			// catalog entry id for products as well as kits.
			responseProperties = new TypedProperty();
			try{
				// XMLFile is optional. If the submit did not include it, XMLUtil gives null, the
				// put of it fails and is ignored, and the response simply lacks that key.
				String xmlFile = (String)XMLUtil.get((Hashtable)((Vector)requestProperties.get("EC_XMLObject")).firstElement(), "XML.XMLFile");
				((Hashtable)responseProperties).put("XMLFile", xmlFile);}
			catch(NullPointerException e){}
			((Hashtable)responseProperties).put("viewTaskName", "RedirectView");
			((Hashtable)responseProperties).put("redirecturl", "NotebookNavigation");
			((Hashtable)responseProperties).put("KIT_CatentryId", productrfnbr);

		}

		// exception handler.
		catch (ECException ex)
		{
			// This handler covers ECException, including the ECSystemException that the
			// fulfillment and category panels throw. getException() gives the wrapped cause, which
			// decides the message key.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME, "GOT EXCEPTION...");

			//catch wrapped exception
			if (ex.getException() instanceof DuplicateKeyException)
			{
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
				this.getClass().getName(), METHOD_NAME, "Error. Duplicate Key Exception");        
				key = "duplicateProductMessage";
			}

			if (ex.getException() instanceof CatalogToolException)
			{
				key = ex.getMessage();        
			}

			// Fallback chain: the key defaults to productNotebookUpdateFailed. Its text comes from
			// the bundle, or from the literal when the bundle is null or lacks the key. For
			// example, a wrapped RemoteException gives the bundle's productNotebookUpdateFailed
			// text.
			if (key==null ) key =  "productNotebookUpdateFailed";
			String errString = null;
			if (prodMessages != null) errString =  (String) prodMessages.get(key);
			if (errString == null) errString = "Error: Update Failed";
			// The error response replaces any properties already built. XMLFile is copied again
			// under the same NullPointerException guard as on the success path.
			responseProperties = new TypedProperty();
			try{
				String xmlFile = (String)XMLUtil.get((Hashtable)((Vector)requestProperties.get("EC_XMLObject")).firstElement(), "XML.XMLFile");
				((Hashtable)responseProperties).put("XMLFile", xmlFile);}
			catch(NullPointerException e){}
			((Hashtable)responseProperties).put("SubmitErrorStatus", "ERROR");
			((Hashtable)responseProperties).put("SubmitErrorMessage", errString);

			// The message text becomes the only argument of the generic error. The
			// ECApplicationException is thrown from inside this catch, so the catch(Exception)
			// block below does not catch it again.
			msgArgs = new String[1];
			msgArgs[0] = errString;

			throw new ECApplicationException(ECMessage._ERR_GENERIC,
			this.getClass().getName(),
			METHOD_NAME,
			msgArgs,
				  "NotebookNavigation",
				  responseProperties);

		} 
		
		catch (Exception ex)
		{
			// This handler gets everything that is not an ECException. Examples are
			// NumberFormatException from id parsing, NullPointerException from a calculation code
			// section missing its default or selected key, and EJB exceptions such as
			// FinderException or RemoveException from the panel methods.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME, "GOT EXCEPTION...");
			// Only a CatalogToolException supplies a key here. Its message is used directly as the
			// bundle key.
			if (ex instanceof CatalogToolException)
			{
				key = ((CatalogToolException)ex).getMessage();        
			}

			// Same fallback chain as in the ECException handler: a default key, then the bundle
			// text, then the literal.
			if (key==null ) key =  "productNotebookUpdateFailed";
			String errString = null;
			if (prodMessages != null)
				errString =  (String) prodMessages.get(key);
			if (errString == null) errString = "Error: Update Failed";
			responseProperties = new TypedProperty();
			try{
				String xmlFile = (String)XMLUtil.get((Hashtable)((Vector)requestProperties.get("EC_XMLObject")).firstElement(), "XML.XMLFile");
				((Hashtable)responseProperties).put("XMLFile", xmlFile);}
			catch(NullPointerException e){}
			((Hashtable)responseProperties).put("SubmitErrorStatus", "ERROR");
			((Hashtable)responseProperties).put("SubmitErrorMessage", errString);

			// Same response shape and exception as the handler above, so the notebook shows one
			// kind of error whatever the cause.
			msgArgs = new String[1];
			msgArgs[0] = errString;

			throw new ECApplicationException(ECMessage._ERR_GENERIC,
			this.getClass().getName(),
			METHOD_NAME,
			msgArgs,
					  "NotebookNavigation",
					  responseProperties);
		}


		// Finish
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
		this.getClass().getName(), METHOD_NAME);

	}



	/**
	 * processAdvancedPanel - gets data from XML and updates it in the database 
	 */
	 
void processAdvancedPanel(Hashtable xmlItem, 
			CatalogEntryUpdateCmd cmd)
    throws CreateException,
           FinderException, 
           NamingException,
           RemoteException,
           CatalogToolException,
           SQLException
{

    final String METHOD_NAME = "processAdvancedPanel";
    final String AURL  = "aurl";
    // The section is looked up by its XML path. Null means the panel sent nothing, and the command
    // keeps whatever value it had for the URL.
    Hashtable advancedCEInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.advanced");
    try {
    if(advancedCEInfo != null)
    {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
		this.getClass().getName(), METHOD_NAME, 
					"Hashtable Data:" + advancedCEInfo.toString());
		//
		// User data fields
		// 
		// Value (A-URL) of the catEntry
		cmd.setCatEntURL((String) advancedCEInfo.get(AURL));
	 }	
	 else{
		 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME,"No data to process.");
	 }
	}catch (Exception ex) {
		 // Any failure is traced and swallowed, so the request continues without the advanced
		 // panel's value.
		 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,this.getClass().getName(), 
		METHOD_NAME, "Failed to update in the processAdvancedPanel method");	
	 
	 }
  } 
  
        

  /**
	 * processCategoryPanel - gets data from XML and updates it in the database
	 */
	 
void processCategoryPanel(Hashtable xmlItem, 
                            String productNum)
    throws CreateException,
           FinderException, 
           NamingException,
           RemoteException,
           CatalogToolException,
           SQLException,
           ECSystemException
{
    final String METHOD_NAME = "processCategoryPanel";
    final String CAT_ID = "category_id";
    final String CAT_NAME = "category_name";
    final String MASTER_CAT_ID = "masterCatalogId";
    final String OLD_CAT_ID = "old_categoryId";
    // The section supplies the new category, the old category and the master catalog id as
    // strings. Each is parsed with new Long when it is used.
    Hashtable productCatInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.productcategory");
    // This flag marks the point after which an error can no longer be swallowed. The old relation
    // is gone at that point, so a failed add must fail the request.
    boolean oldCategoryDeleted = false;
    try {
      if(productCatInfo != null)
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
  		  this.getClass().getName(), METHOD_NAME, 
          "Hashtable Data:" + productCatInfo.toString());
          //
          // User data fields
          // 
          //
          // First we need to delete the old category if it exists. If any SKUs
          // exist associated to this product, they need to be deleted as well.
          //
          String categoryId1 = (String) productCatInfo.get(CAT_ID);
          String categoryName1 =(String) productCatInfo.get(CAT_NAME);
          String masterCatId = (String) productCatInfo.get(MASTER_CAT_ID);
          String oldCategoryId1 = (String) productCatInfo.get(OLD_CAT_ID);
          // This first delete removes the product's relation to the old category. A catgroup or
          // catalog id missing from the section is simply left unset on the command.
          CatGroupCatEntryRelDeleteCmd catGroupCatEntryRelDeleteCmd = (CatGroupCatEntryRelDeleteCmd)CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelDeleteCmd", getStoreId());
          catGroupCatEntryRelDeleteCmd.setCommandContext(getCommandContext());
          catGroupCatEntryRelDeleteCmd.setCatentryId(new Long(productNum));
					
          if(oldCategoryId1 != null)		
          {
            catGroupCatEntryRelDeleteCmd.setCatgroupId(new Long(oldCategoryId1));
          }	
          if(masterCatId != null)
          {
            catGroupCatEntryRelDeleteCmd.setCatalogId(new Long(masterCatId));
          }	
          catGroupCatEntryRelDeleteCmd.execute();
          // The flag is set only after the delete has executed. Errors before this point, such as
          // a non-numeric product number or category id, are only traced by the outer catch.
          oldCategoryDeleted = true;

          // Now add the new category.
          CatGroupCatEntryRelAddCmd catGroupCatEntryRelAddCmd = (CatGroupCatEntryRelAddCmd)CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmd", getStoreId());
          // The add uses the new category id and the same master catalog id as the delete, so the
          // product moves within one catalog.
          catGroupCatEntryRelAddCmd.setCommandContext(getCommandContext());
          catGroupCatEntryRelAddCmd.setCatentryId(new Long(productNum));
					
          if(categoryId1 != null)		
          {
            catGroupCatEntryRelAddCmd.setCatgroupId(new Long(categoryId1));
          }	
			
          if(masterCatId != null)
          {
            catGroupCatEntryRelAddCmd.setCatalogId(new Long(masterCatId));
          }		
          catGroupCatEntryRelAddCmd.execute();
		
          // The item pass has its own try. A failure on any item ends the loop, leaves the
          // remaining items with their old category, and is only traced. The product's own move
          // has already completed.
          try {
            ItemAccessBean itemAccessBean = new ItemAccessBean(); 
            // Each item found for the product is moved the same way, using its catalog entry
            // reference number as the catentry id. An item whose reference number is null is
            // skipped.
            Enumeration items = itemAccessBean.findByProduct(new Long(productNum));

            while (items !=null && items.hasMoreElements()) {
              // First remove the category.
              ItemAccessBean eachItem = (ItemAccessBean) items.nextElement();
              String skuNum = eachItem.getCatalogEntryReferenceNumber();
              if( skuNum != null ) {
                // A fresh delete command is made for each item. A failed delete, for example when
                // the item had no relation to the old category, is traced, and the add below still
                // runs.
                try {
                  catGroupCatEntryRelDeleteCmd = (CatGroupCatEntryRelDeleteCmd)CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelDeleteCmd", getStoreId());
                  catGroupCatEntryRelDeleteCmd.setCommandContext(getCommandContext());

                  catGroupCatEntryRelDeleteCmd.setCatentryId(new Long(skuNum));

                  if(oldCategoryId1 != null)		
                  {
                  catGroupCatEntryRelDeleteCmd.setCatgroupId(new Long(oldCategoryId1));
                  }	
                  if(masterCatId != null)
                  {
                  catGroupCatEntryRelDeleteCmd.setCatalogId(new Long(masterCatId));
                  }	
                  catGroupCatEntryRelDeleteCmd.execute();
                }
                catch (Exception e1) {
                  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                  this.getClass().getName(), METHOD_NAME, 
                    "No entry was found in the catgpenrel table for the sku ID: " + skuNum);
                }

                // Now add the category for the sku.
                catGroupCatEntryRelAddCmd = (CatGroupCatEntryRelAddCmd)CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmd", getStoreId());
                // The item's add runs outside the inner try. Its failure reaches the item pass's
                // catch and stops the loop.
                catGroupCatEntryRelAddCmd.setCommandContext(getCommandContext());
                catGroupCatEntryRelAddCmd.setCatentryId(new Long(skuNum));
					
                if(categoryId1 != null)		
                {
                  catGroupCatEntryRelAddCmd.setCatgroupId(new Long(categoryId1));
                }	
			
                if(masterCatId != null)
                {
                  catGroupCatEntryRelAddCmd.setCatalogId(new Long(masterCatId));
                }		
                catGroupCatEntryRelAddCmd.execute();
              } 
            } 
          } catch (Exception e) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
      		  this.getClass().getName(), METHOD_NAME,
              "Updating category for Skus failed during product update.");
          }
        }
        else{
          // Without a productcategory section, no relation is deleted or added.
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
          this.getClass().getName(), METHOD_NAME,"No data to process");
        }
      } catch(Exception ex) {
        // Reaching here with the flag still false means nothing was deleted, so the product keeps
        // its categories and the request goes on.
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,this.getClass().getName(), 
	      METHOD_NAME, "Failed to update in the processCategoryPanel method");
        // Adding the new category failed after the old one was deleted: the update fails rather
        // than report success for a product left without its category.
        if (oldCategoryDeleted)
          throw (ex instanceof ECSystemException) ? (ECSystemException) ex : new ECSystemException(ECMessage._ERR_GENERIC, this.getClass().getName(), METHOD_NAME, ex);
      }
    } 
	
       

  /**
	 * processDescriptionPanel - gets data from XML and updates it in the database
	 */
	 
void processDescriptionPanel(Hashtable xmlItem, 
                                CatalogEntryUpdateCmd cmd)
        throws CreateException,
           FinderException, 
           NamingException,
           RemoteException,
           CatalogToolException,
           SQLException
{

		final String METHOD_NAME = "processDescriptionPanel";
		final String SDESC = "shortDesc";
		final String LDESC = "longDesc";
		final String ADESC1 = "auxDesc1";
		final String ADESC2 = "auxDesc2";
		// Each of the four description values is copied as found. A key missing from the section
		// is set on the command as null.
		Hashtable productDescInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.description");
		try {
		if(productDescInfo != null)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME, 
				"Hashtable Data:" + productDescInfo.toString());
			//
			// User data fields
			// 
			String sDesc = (String) productDescInfo.get(SDESC);
			String lDesc = (String) productDescInfo.get(LDESC);

			String aDesc1 = (String) productDescInfo.get(ADESC1);
			String aDesc2 = (String) productDescInfo.get(ADESC2);

			// These setters only fill the update command. The descriptions are stored when
			// performExecute executes it, in the command context's language.
			cmd.setShortdescription(sDesc);
			cmd.setLongdescription(lDesc);

			cmd.setAuxdescription1(aDesc1);
			cmd.setAuxdescription2(aDesc2);

		 }	
		else
		{
			 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
				this.getClass().getName(),METHOD_NAME, "No data to process");
		}
		}catch (Exception ex) {
		 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,this.getClass().getName(), 
		 METHOD_NAME, "Failed to update in the processDescriptionPanel method");	
		 
		 }
	 }
	 

  /**
	 * processDetailsPanel - gets data from XML and updates it in the database
	 */
	 
void processDetailsPanel(Hashtable xmlItem, 
                            CatalogEntryUpdateCmd cmd)
   throws CreateException,
          FinderException, 
          NamingException,
          RemoteException,
          CatalogToolException,
          SQLException
{
      final String METHOD_NAME = "processDetailsPanel";
      final String SKU = "sku";
      final String NAME = "name";
      final String PUBLISH = "published";
      final String SPECIAL = "special";
      final String BUY = "buyable";
      // The details section is also read by performExecute for the entry type. This method uses
      // only the name, sku, buyable and published values.
      Hashtable productDetailsInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.details");
      try {
        if(productDetailsInfo != null)
        {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
  	      this.getClass().getName(), METHOD_NAME, 
            "Hashtable Data:" + productDetailsInfo.toString());
          //
          // User data fields
          // 
          String sku = (String) productDetailsInfo.get(SKU);
          String name = (String) productDetailsInfo.get(NAME);
          String publish = (String) productDetailsInfo.get(PUBLISH);
          String buy  =(String) productDetailsInfo.get(BUY);

          // Name and part number are set before the flag parsing. If buyable or published is
          // missing, equals throws and the catch below swallows it; name and part number stay set
          // while buyable and published are not.
          cmd.setName(name);
          cmd.setPartnumber(sku);

          // The check is exact and case-sensitive. "true" gives 1, and any other text, for example
          // "TRUE" or "false", gives 0.
          if (buy.equals("true"))
          {
            cmd.setBuyable(new Integer("1"));
          }
          else
          {
            cmd.setBuyable(new Integer("0"));
          }
          if (publish.equals("true"))
          {
            cmd.setPublished(new Integer("1"));
          }
          else
          {
            cmd.setPublished(new Integer("0"));
          }
        }  
        else
        {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
            this.getClass().getName(),METHOD_NAME, "No data to process");
        }
      }catch (Exception ex) {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,this.getClass().getName(), 
        METHOD_NAME, "Failed to update in the processDetailsPanel method");	

      }
    }
	 
    

  /**
	 * processDiscountPanel - gets data from XML and updates it in the database
	 */
	 
void processDiscountPanel(Hashtable xmlItem, 
                          String productNum,
                          String storeId)
   throws CreateException,
          NamingException,
          RemoteException,
	  RemoveException,
	  FinderException,
	  ECSystemException
{
      final String METHOD_NAME = "DiscountPanel";
      final String ID = "id";
      Hashtable productDiscountInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.discount");

      String logOldCalcCode = "";
      // newCalcCode collects the selected ids and oldCalcCode the default ids. Both are used only
      // for the audit log text.
      Vector newCalcCode = new Vector();
      Vector oldCalcCode = new Vector();
      // The bundle is looked up again here with the command context locale. It only supplies the
      // log headers.
      Hashtable prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS",getCommandContext().getLocale());

      if(productDiscountInfo != null)
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
        this.getClass().getName(), METHOD_NAME, 
          "Hashtable Data:" + productDiscountInfo.toString());
        //
        // User data fields
        //
        m_bNeedRefreshCalcCodeReg = true;
	// Before this, the refresh flag is set as soon as the section exists. All of the product's
	// calculation code associations in the given store are loaded, keyed by calculation code id.
	// Only ids listed as defaults can become removal candidates, so associations of other kinds
	// stay untouched.
	CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean();
	Enumeration entries = bean.findByCatalogEntryAndStore(new Long(productNum),new Integer(storeId));
	Hashtable associationsByCodeId = new Hashtable();
	Hashtable bean_unused_prod_table = new Hashtable();
	while(entries.hasMoreElements()){
	  bean = (CatalogEntryCalculationCodeAccessBean) entries.nextElement();
	  associationsByCodeId.put(bean.getCalculationCodeId(), bean);
	}
	//Process default discounts first. They are coming as calculation 
	//codes.
	if (!productDiscountInfo.get("default_discount").toString().trim().equals("")){
	    Enumeration defaults = ((Hashtable)productDiscountInfo.get("default_discount")).elements();
	    while(defaults.hasMoreElements()){
		Hashtable itemTable = (Hashtable)defaults.nextElement();
	        oldCalcCode.addElement(itemTable.get(ID));
	        // Only codes the panel listed as defaults and that have an association are candidates
	        // for removal. Each is seeded here with its current association bean.
	        if (associationsByCodeId.get(itemTable.get(ID)) != null)
	        bean_unused_prod_table.put(itemTable.get(ID), associationsByCodeId.get(itemTable.get(ID)));
	    }

	}
	//for each selected  calculation code
        Object oArray = productDiscountInfo.get("selected_discount");
	// The selected list has the same blank-or-Hashtable form and the same NullPointerException
	// when its key is missing.
	if (!oArray.toString().trim().equals("")){
	    Enumeration selected = ((Hashtable)oArray).elements();
            while(selected.hasMoreElements()){
		Hashtable itemTable = (Hashtable)selected.nextElement();
		String calcCodeId = (String)itemTable.get(ID);
	        newCalcCode.addElement(calcCodeId);
	        //if the calculation was not previously associated
	        //to the product create an association.
	        if(bean_unused_prod_table.get(calcCodeId) == null){
		    // The new association holds store, calculation code and product, and it is committed
		    // immediately. For example, defaults {1,2}, both associated, with selection {2,3}:
		    // code 2 is kept, code 3 is created, and code 1 is removed below.
		    bean = new CatalogEntryCalculationCodeAccessBean(new Integer(storeId),new Integer(calcCodeId),new Long(productNum) );
	            bean.commitCopyHelper();
	        } else{
	            //else mark the binding as one already existing to avoid deletion from db
		    bean_unused_prod_table.remove(calcCodeId);
	        }
	    }
	}
	//remove associations for calculation codes associated to the
	//product but not included in the xml being unpacked
	Enumeration unused = bean_unused_prod_table.elements();
	// Whatever is left was a default that is no longer selected. Defaults without an association
	// are not in the table, so there is nothing to delete for them.
	while(unused.hasMoreElements()){
	    // Each remaining bean is deleted through its EJB reference. The association rows are
	    // loaded once at the start of the method, and nothing else in it reads them afterwards.
	    CatalogEntryCalculationCodeAccessBean unused_bean = (CatalogEntryCalculationCodeAccessBean) unused.nextElement();
	    if (unused_bean != null){
		unused_bean.getEJBRef().remove();
	    }
	}

        // log aditional information 
        //
        String userId = getUserId().toString();
        String logUserInfo = "User id: " + userId;
        logOldCalcCode = (String)prodMessages.get("logOldDiscount") + "\n";
        for (int i=0;i<oldCalcCode.size();i++) {
          logOldCalcCode += oldCalcCode.elementAt(i).toString();
          logOldCalcCode += "\n";
        }
        String logUpdatedCalcCode = (String)prodMessages.get("logNewDiscount") + "\n";
        for (int i=0; i<newCalcCode.size(); i++) {
          logUpdatedCalcCode += newCalcCode.elementAt(i).toString();
          logUpdatedCalcCode += "\n";
        }
        String[] arguments = new String[1];
        arguments[0] = "\n" + logUserInfo + "\n" + logOldCalcCode + logUpdatedCalcCode;
        ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), METHOD_NAME, arguments); 
      }	 
      else
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
        this.getClass().getName(), METHOD_NAME, "No data to process");
      }
}

	 
  /**
	 * processFulfillmentPanel - gets data from XML and updates it in the database
	 */
	 
void processFulfillmentPanel(Hashtable xmlItem, 
                                String productNum, String storeId)
                throws CreateException,
                   NamingException,
                   RemoteException,
		  RemoveException,
		  FinderException,
		  ECSystemException
{

	// Keys inside the storeitem section. The quantity keys belong to the base item and the rest to
	// the store item.
	final String STACKTRACK = "trackinventory";
	final String STKBACKORDER = "backorderable";
	final String STCKFRCBACKORDER = "forcebackorder";
	final String STCKRELEASESEP = "releaseseparately";
	final String STKRETURNNOTDSRD = "returnnotdesired";
	final String BTMSREMEASR = "quantitymeasure";
	final String BSITMSQUNTMLTPL = "quantitymultiple";
	final String CREDITABLE = "creditable";

	final String METHOD_NAME = "processFulfillmentPanel";

	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
		this.getClass().getName(), METHOD_NAME);

	// The NLS bundle loaded here is not read again in this method.
	Hashtable productFulfillmentInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.storeitem");						
	Hashtable prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS",getCommandContext().getLocale());

	if(productFulfillmentInfo != null)
	{
		try{
		String trackInventory= (String) productFulfillmentInfo.get(STACKTRACK);
		String backOrderable = (String) productFulfillmentInfo.get(STKBACKORDER);
		String forceBackOrder = (String) productFulfillmentInfo.get(STCKFRCBACKORDER);
		String releaseSeparately = (String) productFulfillmentInfo.get(STCKRELEASESEP);
		String returnNotDesired = (String) productFulfillmentInfo.get(STKRETURNNOTDSRD);
		String quantityMeasure = (String) productFulfillmentInfo.get(BTMSREMEASR);
		String quantityMultiple  = (String) productFulfillmentInfo.get(BSITMSQUNTMLTPL);
		String creditable = (String) productFulfillmentInfo.get(CREDITABLE);
				
			// The catalog entry is found by the product number to get its base item id. If it
			// cannot be loaded, the outer catch turns that into an ECSystemException and fails the
			// request.
			CatalogEntryAccessBean cEAB = new CatalogEntryAccessBean();
			cEAB.setInitKey_catalogEntryReferenceNumber(productNum);
			cEAB.refreshCopyHelper();

			Long baseItemId = cEAB.getBaseItemIdInEJBType();
			// The store used here comes from the command context, not from the storeId argument
			// that the calculation code panels use.
			Integer storeNum = getCommandContext().getStoreId();

				try{
				// Update path: the existing store item row is loaded and all six flags are copied.
				// Flags missing from the section are passed as null.
				StoreItemAccessBean storeItemAccessBean = new StoreItemAccessBean();
				storeItemAccessBean.setInitKey_baseItemId(baseItemId.toString());
				storeItemAccessBean.setInitKey_storeentId(storeNum.toString());
				storeItemAccessBean.refreshCopyHelper();

				//Set receipe specified values
				storeItemAccessBean.setBackOrderable(backOrderable);
				storeItemAccessBean.setForceBackOrder(forceBackOrder);
				storeItemAccessBean.setReleaseSeparately(releaseSeparately);
				storeItemAccessBean.setTrackInventory(trackInventory);
				storeItemAccessBean.setReturnNotDesired(returnNotDesired);
				storeItemAccessBean.setCreditable(creditable);
				storeItemAccessBean.commitCopyHelper();
			}
			catch ( ObjectNotFoundException ex )
			{
				// No store item row exists for this base item and store, so one is created with
				// the same six values. A failure here is wrapped in ECSystemException.
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
					this.getClass().getName(), METHOD_NAME,
					"Product "+productNum+" not found in the storeitem table. An entry"+
					" is being created in the table");
				try{
					StoreItemAccessBean storeItemAccessBean = new StoreItemAccessBean(baseItemId, storeNum);
					//Set receipe specified values
					storeItemAccessBean.setBackOrderable(backOrderable);
					storeItemAccessBean.setForceBackOrder(forceBackOrder);
					storeItemAccessBean.setReleaseSeparately(releaseSeparately);
					storeItemAccessBean.setTrackInventory(trackInventory);
					storeItemAccessBean.setReturnNotDesired(returnNotDesired);
					storeItemAccessBean.setCreditable(creditable);
					storeItemAccessBean.commitCopyHelper();		
				}
				catch(Exception ex2)
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
						this.getClass().getName(), METHOD_NAME,
						"Product "+productNum+": Commit to the storeitem table failed.");
					throw new ECSystemException(ECMessage._ERR_GENERIC, this.getClass().getName(), METHOD_NAME, ex2);
				}
			}
				

				// Quantity measure and multiple are only overwritten when non-empty, so a blank
				// field keeps the stored value. Any failure here is wrapped and rethrown.
				try{
				BaseItemAccessBean baseItemAccessBean = new BaseItemAccessBean();
				baseItemAccessBean.setInitKey_baseItemId(baseItemId.toString());
				baseItemAccessBean.refreshCopyHelper();				

				//Set receipe specified values
				if( quantityMeasure != null && !quantityMeasure.equals("") )
					baseItemAccessBean.setQuantityMeasure(quantityMeasure);

				if( quantityMultiple != null && !quantityMultiple.equals("") )
					baseItemAccessBean.setQuantityMultiple(quantityMultiple);

				baseItemAccessBean.commitCopyHelper();
			}
			catch(Exception ex3)
			{
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
					this.getClass().getName(), METHOD_NAME,
					"Product "+productNum+" Commit to the baseItem table failed.");
				throw new ECSystemException(ECMessage._ERR_GENERIC, this.getClass().getName(), METHOD_NAME, ex3);
			}

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
					this.getClass().getName(), METHOD_NAME,
					"Product "+productNum+" Fulfillment Information updated successfully.");

		}
		catch(Exception ex)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
				this.getClass().getName(), METHOD_NAME,	
				"Product "+productNum+" Fulfillment Information updated unsuccessfully.");
			// An ECSystemException from the inner blocks passes through as is, so it is not
			// wrapped twice. Any other exception is wrapped once.
			throw (ex instanceof ECSystemException) ? (ECSystemException) ex : new ECSystemException(ECMessage._ERR_GENERIC, this.getClass().getName(), METHOD_NAME, ex);
		}
	}	 
	else
	{
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME, "No data to process.");
	}
	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
		this.getClass().getName(), METHOD_NAME);
}	


  /**
	 * processImagePanel - gets data from XML and updates it in the database
	 */
	 
void processImagePanel(Hashtable xmlItem, 
                          CatalogEntryUpdateCmd cmd)
    throws CreateException,
           FinderException, 
           NamingException,
           RemoteException,
           CatalogToolException,
           SQLException
   {
    
	  final String METHOD_NAME = "processImagePanel";
	  final String FULLIMG = "fullimage";
	  final String THMBNAIL = "thumbnail";
    // Section missing: the image fields on the command stay unset. Otherwise both values are
    // copied, with null for any key not present.
    Hashtable productImageInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.image");
	try {
	  if(productImageInfo != null)
	  {
		  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
		  this.getClass().getName(), METHOD_NAME, 
			  "Hashtable Data:" + productImageInfo.toString());
		  //
		  // User data fields
		  // 
		  String fullImage = (String) productImageInfo.get(FULLIMG);
		  String thumbNail = (String) productImageInfo.get(THMBNAIL);
      
		  cmd.setFullimage(fullImage);
		  cmd.setThumbnail(thumbNail);
		
	  }
	  else{
			  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			  this.getClass().getName(), METHOD_NAME, "No data to process.");
	  }
	}catch(Exception ex) {
	   ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,this.getClass().getName(), 
		METHOD_NAME, "Failed to update in the processImagePanel method");	
     }
	}   
	

  /**
	 * processPackagingPanel - gets data from XML and updates it in the database
	 */
	 
void processPackagingPanel(Hashtable xmlItem, String productNum)
                throws CreateException,
                   NamingException,
                   RemoteException,
		  RemoveException,
		  FinderException,
		  ECSystemException
{

	final String TRGHTF= "weight";
	final String WGHTMSR = "weightmeasure";
	final String BTMSREMEASR = "quantitymeasure";
	final String BSITMSQUNTMLTPL = "quantitymultiple";
	final String NMNLQNTTY = "nominalquantity";

	final String METHOD_NAME = "processPackagingPanel";

	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
		this.getClass().getName(), METHOD_NAME);

	// Packaging data lives in the catentship section. It is written after the catalog entry
	// update, through the catalog entry shipping bean keyed by the product number.
	Hashtable productPackageInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.catentship");						
	Hashtable prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS",getCommandContext().getLocale());

	if(productPackageInfo != null)
	{
		try{
			String weight= (String) productPackageInfo.get(TRGHTF);
			String weightMeasure = (String) productPackageInfo.get(WGHTMSR);
			String quantityMeasure = (String) productPackageInfo.get(BTMSREMEASR);
			String quantityMultiple = (String) productPackageInfo.get(BSITMSQUNTMLTPL);
			String nominalQuantity = (String) productPackageInfo.get(NMNLQNTTY);
					
			
				try{
				// Update path for an existing shipping row. A blank or missing weight is stored as
				// "0", so it never keeps an old weight.
				CatalogEntryShippingAccessBean catalogEntryShippingAccessBean = new CatalogEntryShippingAccessBean();
				catalogEntryShippingAccessBean.setInitKey_catalogEntryId(productNum);
				catalogEntryShippingAccessBean.refreshCopyHelper();

				//Set receipe specified values
				if( weight != null && !weight.equals("") )
					catalogEntryShippingAccessBean.setWeight(weight);
				else
					catalogEntryShippingAccessBean.setWeight("0");

				// Unlike weight, these four values are only set when non-empty, so a blank field
				// keeps the stored value on update and the bean's default on create.
				if( weightMeasure != null && !weightMeasure.equals("") )
					catalogEntryShippingAccessBean.setWeightMeasure(weightMeasure);

				if( quantityMeasure != null && !quantityMeasure.equals("") )
					catalogEntryShippingAccessBean.setQuantityMeasure(quantityMeasure);

				if( quantityMultiple != null && !quantityMultiple.equals("") )
					catalogEntryShippingAccessBean.setQuantityMultiple(quantityMultiple);

				if(nominalQuantity != null && !nominalQuantity.equals("")  )
				{
					catalogEntryShippingAccessBean.setNominalQuantity(nominalQuantity);
				}
				catalogEntryShippingAccessBean.commitCopyHelper();		
				
			}
			catch ( ObjectNotFoundException ex )
			{
				// No shipping row exists yet, so one is created with the same rules. A failed
				// create is traced and not rethrown.
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					this.getClass().getName(), METHOD_NAME,
					"Product "+productNum+" not found in the catenship table. An entry"+
					" is being created in the table");
				try{					
					CatalogEntryShippingAccessBean catalogEntryShippingAccessBean = new CatalogEntryShippingAccessBean(new Long(productNum));

					//Set receipe specified values
					if( weight != null && !weight.equals("") )
						catalogEntryShippingAccessBean.setWeight(weight);
					else
						catalogEntryShippingAccessBean.setWeight("0");

					if( weightMeasure != null && !weightMeasure.equals("") )
						catalogEntryShippingAccessBean.setWeightMeasure(weightMeasure);

					if( quantityMeasure != null && !quantityMeasure.equals("") )
						catalogEntryShippingAccessBean.setQuantityMeasure(quantityMeasure);

					if( quantityMultiple != null && !quantityMultiple.equals("") )
						catalogEntryShippingAccessBean.setQuantityMultiple(quantityMultiple);

					if( nominalQuantity != null && !nominalQuantity.equals("") )
						catalogEntryShippingAccessBean.setNominalQuantity(nominalQuantity);					
					catalogEntryShippingAccessBean.commitCopyHelper();
				}
				catch(Exception ex2)
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
						this.getClass().getName(), METHOD_NAME,
						"Product "+productNum+" Commit to the catentship table failed.");
				}				
			}
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					this.getClass().getName(), METHOD_NAME,
					"Product "+productNum+" Packaging Information updated successfully.");

		}
		catch(Exception ex)
		{
			// Packaging failures are only traced. A packaging problem therefore never fails the
			// request, unlike a fulfillment one.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				this.getClass().getName(), METHOD_NAME,	
				"Product "+productNum+" Packaging Information updated unsuccessfully.");
		}
	}	 
	else
	{
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			this.getClass().getName(), METHOD_NAME, "No data to process.");
	}
	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
		this.getClass().getName(), METHOD_NAME);
}	
	 

  /**
	 * processSalesTaxPanel - gets data from XML and updates it in the database
	 */
	 
void processSalesTaxPanel(Hashtable xmlItem, 
                                String productNum,
                                String storeId)
   throws CreateException,
          NamingException,
          RemoteException,
	  RemoveException,
	  FinderException,
	  ECSystemException
{

                // Same association algorithm as the discount panel, applied to the salestax
                // section with the default_salestax and selected_salestax lists and the
                // logOldSalesTax and logNewSalesTax headers.
                final String METHOD_NAME = "SalesTaxPanel";
                final String ID = "id";
                Hashtable productSalesTaxInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.salestax");

                String logOldCalcCode = "";
                Vector newCalcCode = new Vector();
                Vector oldCalcCode = new Vector();
                Hashtable prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS",getCommandContext().getLocale());

		if(productSalesTaxInfo != null){
                    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                                  this.getClass().getName(), METHOD_NAME, 
                                  "Hashtable Data: " + productSalesTaxInfo.toString());
                    //
                    // User data fields
                    //
                    m_bNeedRefreshCalcCodeReg = true;
		    CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean();
		    // All of the product's associations in the store are loaded, not only sales tax ones.
		    // Only the codes listed as sales tax defaults can be removed, so discount or shipping
		    // associations stay in place.
		    Enumeration entries = bean.findByCatalogEntryAndStore(new Long(productNum),new Integer(storeId));
		    Hashtable associationsByCodeId = new Hashtable();
		    Hashtable bean_unused_prod_table = new Hashtable();
		    while(entries.hasMoreElements()){
			bean = (CatalogEntryCalculationCodeAccessBean) entries.nextElement();
			associationsByCodeId.put(bean.getCalculationCodeId(), bean);
		    }

		    // A missing default_salestax or selected_salestax key throws NullPointerException out
		    // of this method, so performExecute reports the generic failure.
		    if (!productSalesTaxInfo.get("default_salestax").toString().trim().equals("")){
			Enumeration defaults = ((Hashtable)productSalesTaxInfo.get("default_salestax")).elements();
			while(defaults.hasMoreElements()){
			    Hashtable itemTable = (Hashtable)defaults.nextElement();
	                    oldCalcCode.addElement(itemTable.get(ID));
	                    if (associationsByCodeId.get(itemTable.get(ID)) != null)
	                    bean_unused_prod_table.put(itemTable.get(ID), associationsByCodeId.get(itemTable.get(ID)));
	                }
		    }

		    Object oArray = productSalesTaxInfo.get("selected_salestax");
		    if (!oArray.toString().trim().equals("")){
			Enumeration selected = ((Hashtable)oArray).elements();
			while(selected.hasMoreElements()){
			    Hashtable itemTable = (Hashtable)selected.nextElement();
			    String calcCodeId = (String)itemTable.get(ID);
	                    newCalcCode.addElement(calcCodeId);
			    // For example, selected code 5 that was not an associated default gets a new
			    // committed association. Selected code 4 that was an associated default is taken
			    // out of the removal table and kept.
			    if(bean_unused_prod_table.get(calcCodeId) == null){
				bean = new CatalogEntryCalculationCodeAccessBean(new Integer(storeId),new Integer(calcCodeId),new Long(productNum) );
	            		bean.commitCopyHelper();
			    }else{
				bean_unused_prod_table.remove(calcCodeId);
		 	    }
			}
		    }
		    // Associated defaults that were not selected remain in the table and are removed. With
		    // no selection at all, every associated default is removed.
		    Enumeration enum1 = bean_unused_prod_table.elements();
                    while(enum1.hasMoreElements()){
                        CatalogEntryCalculationCodeAccessBean unused_bean = (CatalogEntryCalculationCodeAccessBean) enum1.nextElement();
                        if (unused_bean != null){
                        	unused_bean.getEJBRef().remove();
                        }
                    }
                    // log aditional information
                    //
                    String userId = getUserId().toString();
                    String logUserInfo = "User id: " + userId;
                    logOldCalcCode = (String)prodMessages.get("logOldSalesTax") + "\n";
                    for (int i=0;i<oldCalcCode.size();i++) {
			logOldCalcCode += oldCalcCode.elementAt(i).toString();
			logOldCalcCode += "\n";
                    }
                    String logUpdatedCalcCode = (String)prodMessages.get("logNewSalesTax") + "\n";
                    for (int i=0; i<newCalcCode.size(); i++) {
			logUpdatedCalcCode += newCalcCode.elementAt(i).toString();
			logUpdatedCalcCode += "\n";
                    }
                    String[] arguments = new String[1];
                    arguments[0] = "\n" + logUserInfo + "\n" + logOldCalcCode + logUpdatedCalcCode;
                    ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), METHOD_NAME, arguments);
	    } else {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                this.getClass().getName(), METHOD_NAME, "No data to process.");
            }
}


  /**
	 * processShippingPanel - gets data from XML and updates it in the database
	 */
	 
void processShippingPanel(Hashtable xmlItem, 
                                String productNum,
                                String storeId)
   throws CreateException,
          NamingException,
          RemoteException,
	  RemoveException,
	  FinderException,
	  ECSystemException
{

                // Same association algorithm as the discount panel, applied to the shipping
                // section with the default_shipping and selected_shipping lists and the
                // logOldShipping and logNewShipping headers.
                final String METHOD_NAME = "ShippingPanel";
                final String ID = "id";
                Hashtable productShippingInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.shipping");

                String logOldCalcCode = "";
                Vector newCalcCode = new Vector();
                Vector oldCalcCode = new Vector();
                Hashtable prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS",getCommandContext().getLocale());

		if(productShippingInfo != null){
                    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                                  this.getClass().getName(), METHOD_NAME, 
                                  "Hashtable Data: " + productShippingInfo.toString());
                    //
                    // User data fields
                    //
                    m_bNeedRefreshCalcCodeReg = true;
		    CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean();
		    // The store comes from the storeId argument parsed from the XML. A non-numeric value
		    // throws NumberFormatException before anything changes.
		    Enumeration entries = bean.findByCatalogEntryAndStore(new Long(productNum),new Integer(storeId));
		    Hashtable associationsByCodeId = new Hashtable();
		    Hashtable bean_unused_prod_table = new Hashtable();
		    while(entries.hasMoreElements()){
			bean = (CatalogEntryCalculationCodeAccessBean) entries.nextElement();
			associationsByCodeId.put(bean.getCalculationCodeId(), bean);
		    }

		    if (!productShippingInfo.get("default_shipping").toString().trim().equals("")){
			Enumeration defaults = ((Hashtable)productShippingInfo.get("default_shipping")).elements();
			while(defaults.hasMoreElements()){
			    Hashtable itemTable = (Hashtable)defaults.nextElement();
	                    oldCalcCode.addElement(itemTable.get(ID));
	                    if (associationsByCodeId.get(itemTable.get(ID)) != null)
	                    bean_unused_prod_table.put(itemTable.get(ID), associationsByCodeId.get(itemTable.get(ID)));
	                }
		    }

		    Object oArray = productShippingInfo.get("selected_shipping");
		    if (!oArray.toString().trim().equals("")){
			Enumeration selected = ((Hashtable)oArray).elements();
			while(selected.hasMoreElements()){
			    Hashtable itemTable = (Hashtable)selected.nextElement();
			    String calcCodeId = (String)itemTable.get(ID);
	                    newCalcCode.addElement(calcCodeId);
			    // Selected codes not in the removal table get a new association committed at once.
			    // Codes found there are kept by removing them from the table.
			    if(bean_unused_prod_table.get(calcCodeId) == null){
				bean = new CatalogEntryCalculationCodeAccessBean(new Integer(storeId),new Integer(calcCodeId),new Long(productNum) );
	            		bean.commitCopyHelper();
			    }else{
				bean_unused_prod_table.remove(calcCodeId);
		 	    }
			}
		    }
		    // Whatever is left in the table was an associated default that is no longer selected.
		    // Each such association is deleted through its EJB reference.
		    Enumeration enum1 = bean_unused_prod_table.elements();
                    while(enum1.hasMoreElements()){
                        CatalogEntryCalculationCodeAccessBean unused_bean = (CatalogEntryCalculationCodeAccessBean) enum1.nextElement();
                        if (unused_bean != null){
                        	unused_bean.getEJBRef().remove();
                        }
                    }
                    // log aditional information
                    //
                    String userId = getUserId().toString();
                    String logUserInfo = "User id: " + userId;
                    logOldCalcCode = (String)prodMessages.get("logOldShipping") + "\n";
                    for (int i=0;i<oldCalcCode.size();i++) {
			logOldCalcCode += oldCalcCode.elementAt(i).toString();
			logOldCalcCode += "\n";
                    }
                    String logUpdatedCalcCode = (String)prodMessages.get("logNewShipping") + "\n";
                    for (int i=0; i<newCalcCode.size(); i++) {
			logUpdatedCalcCode += newCalcCode.elementAt(i).toString();
			logUpdatedCalcCode += "\n";
                    }
                    String[] arguments = new String[1];
                    arguments[0] = "\n" + logUserInfo + "\n" + logOldCalcCode + logUpdatedCalcCode;
                    ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), METHOD_NAME, arguments);
	    } else {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                this.getClass().getName(), METHOD_NAME, "No data to process.");
            }
}


  /**
	 * processShippingTaxPanel - gets data from XML and updates it in the database
	 */
	 
void processShippingTaxPanel(Hashtable xmlItem, 
                                String productNum,
                                String storeId)
   throws CreateException,
          NamingException,
          RemoteException,
	  RemoveException,
	  FinderException,
	  ECSystemException
{

                // Same association algorithm as the discount panel, applied to the shippingtax
                // section with the default_shippingtax and selected_shippingtax lists and the
                // logOldShipTax and logNewShipTax headers.
                final String METHOD_NAME = "ShippingTaxPanel";
                final String ID = "id";
                Hashtable productShippingTaxInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.shippingtax");

                String logOldCalcCode = "";
                Vector newCalcCode = new Vector();
                Vector oldCalcCode = new Vector();
                Hashtable prodMessages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS",getCommandContext().getLocale());

		if(productShippingTaxInfo != null){
                    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                                  this.getClass().getName(), METHOD_NAME, 
                                  "Hashtable Data: " + productShippingTaxInfo.toString());
                    //
                    // User data fields
                    //
                    m_bNeedRefreshCalcCodeReg = true;
		    CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean();
		    // Associations are keyed by calculation code id. Only codes listed as shipping tax
		    // defaults become removal candidates, so other kinds of associations are left alone.
		    Enumeration entries = bean.findByCatalogEntryAndStore(new Long(productNum),new Integer(storeId));
		    Hashtable associationsByCodeId = new Hashtable();
		    Hashtable bean_unused_prod_table = new Hashtable();
		    while(entries.hasMoreElements()){
			bean = (CatalogEntryCalculationCodeAccessBean) entries.nextElement();
			associationsByCodeId.put(bean.getCalculationCodeId(), bean);
		    }

		    if (!productShippingTaxInfo.get("default_shippingtax").toString().trim().equals("")){
			Enumeration defaults = ((Hashtable)productShippingTaxInfo.get("default_shippingtax")).elements();
			while(defaults.hasMoreElements()){
			    Hashtable itemTable = (Hashtable)defaults.nextElement();
	                    oldCalcCode.addElement(itemTable.get(ID));
	                    if (associationsByCodeId.get(itemTable.get(ID)) != null)
	                    bean_unused_prod_table.put(itemTable.get(ID), associationsByCodeId.get(itemTable.get(ID)));
	                }
		    }

		    Object oArray = productShippingTaxInfo.get("selected_shippingtax");
		    if (!oArray.toString().trim().equals("")){
			Enumeration selected = ((Hashtable)oArray).elements();
			while(selected.hasMoreElements()){
			    Hashtable itemTable = (Hashtable)selected.nextElement();
			    String calcCodeId = (String)itemTable.get(ID);
	                    newCalcCode.addElement(calcCodeId);
			    // For example, defaults {7} associated and selection {} removes 7. Defaults {}
			    // with selection {8} creates 8 and removes nothing.
			    if(bean_unused_prod_table.get(calcCodeId) == null){
				bean = new CatalogEntryCalculationCodeAccessBean(new Integer(storeId),new Integer(calcCodeId),new Long(productNum) );
	            		bean.commitCopyHelper();
			    }else{
				bean_unused_prod_table.remove(calcCodeId);
		 	    }
			}
		    }
		    Enumeration enum1 = bean_unused_prod_table.elements();
                    while(enum1.hasMoreElements()){
                        CatalogEntryCalculationCodeAccessBean unused_bean = (CatalogEntryCalculationCodeAccessBean) enum1.nextElement();
                        if (unused_bean != null){
                        	unused_bean.getEJBRef().remove();
                        }
                    }
                    // log aditional information
                    //
                    String userId = getUserId().toString();
                    String logUserInfo = "User id: " + userId;
                    // If the bundle lacks a header key, string concatenation turns the null into
                    // the text "null" at the start of that block of the log entry.
                    logOldCalcCode = (String)prodMessages.get("logOldShipTax") + "\n";
                    for (int i=0;i<oldCalcCode.size();i++) {
			logOldCalcCode += oldCalcCode.elementAt(i).toString();
			logOldCalcCode += "\n";
                    }
                    String logUpdatedCalcCode = (String)prodMessages.get("logNewShipTax") + "\n";
                    for (int i=0; i<newCalcCode.size(); i++) {
			logUpdatedCalcCode += newCalcCode.elementAt(i).toString();
			logUpdatedCalcCode += "\n";
                    }
                    String[] arguments = new String[1];
                    arguments[0] = "\n" + logUserInfo + "\n" + logOldCalcCode + logUpdatedCalcCode;
                    ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), METHOD_NAME, arguments);
	    } else {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                this.getClass().getName(), METHOD_NAME, "No data to process.");
            }
}


  /**
	 * processVendorPanel - gets data from XML and updates it in the database
	 */
	 
void processVendorPanel(Hashtable xmlItem, 
                           CatalogEntryUpdateCmd cmd)
    throws CreateException,
           FinderException, 
           NamingException,
           RemoteException,
           CatalogToolException,
           SQLException
{

	final String METHOD_NAME = "processVendorPanel";
	final String MNUMBER = "mftnum";
	final String MNAME = "mftname";
	// Manufacturer data comes from the manufacturer section. Its part number and name go to the
	// update command, with null for any key not present.
	Hashtable productVendorInfo = (Hashtable) XMLUtil.get(xmlItem, "XML.manufacturer");
	try {
	  if(productVendorInfo != null)
	  {
		  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
		  this.getClass().getName(), METHOD_NAME, 
			  "Hashtable Data: " + productVendorInfo.toString());
		  //
		  // User data fields
		  // 
		  String mfNumber = (String) productVendorInfo.get(MNUMBER);
		  String mfName = (String) productVendorInfo.get(MNAME);

		  cmd.setMfpartnumber(mfNumber);
		  cmd.setMfname(mfName);
	  }
	  else{
			  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
			  this.getClass().getName(), METHOD_NAME, "No data to process.");
	  }
	}catch(Exception ex) {
	   ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,this.getClass().getName(), 
		METHOD_NAME, "Failed to update in the processVendorPanel method");	
     }
}


/**
 * This method only traces entry and exit and checks no request values. Malformed input shows up
 * instead as exceptions during performExecute and the panel methods, where the handlers turn it
 * into a notebook error message.
 */
public void validateParameters() throws ECException 
{
    final String METHOD_NAME = "validateParameters";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
	    this.getClass().getName(), METHOD_NAME);	

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
	    this.getClass().getName(), METHOD_NAME);	


}

  } // end (class ProductNotebookUpdateImpl)
