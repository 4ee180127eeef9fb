/*
 * Presents one catalog product as a data bean built on its access bean. It caches descriptions,
 * attributes, prices, published items and merchandising relations for the life of the bean. Most
 * getters compute their value on the first call from the command context (language, store,
 * currency, trading agreements, user) and keep it in a field. A context must therefore be supplied
 * through a constructor or setCommandContext before those getters run. The cross-sell, up-sell and
 * accessory getters each trigger a once-only fetch, optionally filtered by product-set
 * entitlement, which splits the related entries by kind into four arrays.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.beans.DataBeanHelper;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.catalog.objects.CatalogSqlHelper;
import com.ibm.commerce.catalog.objects.ItemAccessBean;
import com.ibm.commerce.catalog.objects.ListPriceAccessBean;
import com.ibm.commerce.catalog.objects.ProductAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.price.beans.CategorizedMonetaryAmountsDataBean;
import com.ibm.commerce.price.beans.FormattedMonetaryAmountDataBean;
import com.ibm.commerce.price.beans.PriceDataBean;
import com.ibm.commerce.price.commands.GetProductBaseUnitPriceCmd;
import com.ibm.commerce.price.commands.GetProductContractUnitPriceCmd;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.price.utils.UnitAmountDataBeanImpl;
import com.ibm.commerce.productset.commands.util.ProductSetEntitlementHelper;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * The product identity is held twice: in iProductID and iPartNumber here, and as the init key in
 * the access bean. setProductID keeps the ID and the init key in step.
 */
public class ProductDataBean extends ProductAccessBean implements ProductSmartDataBean, ProductInputDataBean {
	
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";
	private DataBeanHelper dbh;
	
	//Arrays of related databeans.
	private RelatedProductDataBean iarbnProductCrossSells[];
	private RelatedItemDataBean iarbnItemCrossSells[];
	private RelatedPackageDataBean iarbnPackageCrossSells[];
	private RelatedBundleDataBean iarbnBundleCrossSells[];
	
	/**
	 * Each group of four related arrays stays null until its process method runs. After that it
	 * keeps whatever that single run produced, for the rest of the bean's life.
	 */
	private RelatedProductDataBean iarbnProductUpSells[];
	private RelatedItemDataBean iarbnItemUpSells[];
	private RelatedPackageDataBean iarbnPackageUpSells[];
	private RelatedBundleDataBean iarbnBundleUpSells[];
	
	private RelatedProductDataBean iarbnProductAccessories[];
	private RelatedItemDataBean iarbnItemAccessories[];
	private RelatedPackageDataBean iarbnPackageAccessories[];
	private RelatedBundleDataBean iarbnBundleAccessories[];
		
	/**
	 * Filled on the first getAttributes call using the context's language, and never refreshed
	 * afterwards.
	 */
	private AttributeAccessBean iarAttributes[] = null;
	private String iPartNumber = null;
	private String iProductID = null;
	private CatalogEntryDescriptionAccessBean iabDescription = null;
	/**
	 * One cache shared by getCalculatedPrice and getCalculatedContractPrice, so whichever runs
	 * first decides what both return. getDisplayTaxes reads this field but never fills it.
	 */
	private PriceDataBean ibnPrice = null;
	private PriceDataBean ibnListPrice = null;
	private CommandContext iCommandContext = null;
	private ItemDataBean iarPublishedItems[] = null;
	/**
	 * Filled together with iContractPrices by getCalculatedContractPrice. Index i of one array is
	 * paired with index i of the other.
	 */
	private Long[] iContractIds = null;
	private PriceDataBean[] iContractPrices = null; 
	/**
	 * Only getCalculatedContractPrice forwards this flag to its command; the base price command
	 * never receives it.
	 */
	private boolean iErrorMode = true;
	/**
	 * These are once-only guards, set before the fetch. After a failed fetch the matching arrays
	 * stay null and later calls do not retry.
	 */
	private boolean nCatalogEntryCrossSellFlag = false;	
	private boolean nCatalogEntryUpSellFlag = false;
	private boolean nCatalogEntryAccessoryFlag = false;
			
	public ProductDataBean() {
		super();
	}

	/**
	 * Copies the EJB reference, reference number and part number from the given entry but leaves
	 * the command context null. setCommandContext must be called before any getter that reads
	 * language, store, currency or trading agreements.
	 */
	public ProductDataBean(CatalogEntryAccessBean inCatalogEntryAB) throws CreateException, RemoteException, FinderException, NamingException {
		super();
		setEJBRef(inCatalogEntryAB.getEJBRef());
		this.setProductID(inCatalogEntryAB.getCatalogEntryReferenceNumber());
		this.setPartNumber(inCatalogEntryAB.getPartNumber());
	}
	
	/**
	 * Same as the one-argument form, but also stores the context, so context-dependent getters
	 * work at once.
	 */
	public ProductDataBean(CatalogEntryAccessBean inCatalogEntryAB, CommandContext inCmdContext) throws CreateException, RemoteException, FinderException, NamingException {
		super();
		setEJBRef(inCatalogEntryAB.getEJBRef());
		setProductID(inCatalogEntryAB.getCatalogEntryReferenceNumber());
		this.setPartNumber(inCatalogEntryAB.getPartNumber());
		setCommandContext(inCmdContext);
	}
		
	/**
	 * Returns an array of trading agreement IDs when computing contract pricing.
	 * The array is populated when GetPrice for a ContractId is executed. 
	 */
	public Long[] getApplicableContractIds() throws ECException {
		// Contract pricing runs only when the ids are missing. If getCalculatedPrice has already
		// filled ibnPrice, that call returns at once and the ids stay null.
		if(iContractIds == null) {
			getCalculatedContractPrice();
		}
		return iContractIds;
	}
	
	/**
	 * Returns an array of contract prices when computing contract pricing.
	 * The array is populated when GetPrice for a ContractId is executed. 
	 */
	public PriceDataBean[] getApplicableContractPrices() throws ECException {
		// Does not trigger pricing. Returns null until getCalculatedContractPrice has run and
		// found at least one trading agreement.
		return iContractPrices;
	}	
		
	/**
	 * Returns an array of associated attributes
	 */
	public AttributeAccessBean[] getAttributes() throws FinderException, CreateException, NamingException, RemoteException {
		AttributeAccessBean[] attribreturn = iarAttributes;
		
		try {
			if(iarAttributes == null) {
				// Assigning the field and the local in one step lets the single return below serve
				// both the cached case and the freshly loaded case.
				attribreturn = iarAttributes = super.getAttributes(getCommandContext().getLanguageId());		
			}
		} catch (FinderException fex) {
			ECMessageLog.out(ECMessage._ERR_GET_PRODUCT_ATTRIBUTE, getClass().getName(), "getAttributes");
			throw fex;
		} catch (RemoteException rex) {
			ECMessageLog.out(ECMessage._ERR_GET_PRODUCT_ATTRIBUTE, getClass().getName(), "getAttributes");
			throw rex;
		} catch (NamingException nex) {
			ECMessageLog.out(ECMessage._ERR_GET_PRODUCT_ATTRIBUTE, getClass().getName(), "getAttributes");
			throw nex;					
		} catch (CreateException cex) {
			ECMessageLog.out(ECMessage._ERR_GET_PRODUCT_ATTRIBUTE, getClass().getName(), "getAttributes");
			throw cex;
		} catch (ECSystemException ex) {
			ECMessageLog.out(ECMessage._ERR_GET_PRODUCT_ATTRIBUTE, getClass().getName(), "getAttributes");
			throw new RemoteException();
		}
		
		return attribreturn;
	}

	/**
	 * Returns related Bundles that are related to this ProductDataBean by 'Accessory' to CatalogEntry.
	 */
	public RelatedBundleDataBean[] getBundleAccessories() throws ECException {
		// The first call to any accessory getter fills all four accessory arrays, so the other
		// three accessory getters return the cached results.
		processCatalogEntryAccessories();		
		return iarbnBundleAccessories;
	}
	
	/**
	 * Returns related Bundles that are related to this ProductDataBean by 'CrossSell' to CatalogEntry.
	 */
	public com.ibm.commerce.catalog.beans.RelatedBundleDataBean[] getBundleCrossSells() throws ECException {
		processCatalogEntryCrossSells();
		return iarbnBundleCrossSells;
	}
	
	/**
	 * Returns related Bundles that are related to this ProductDataBean by 'UpSell' to CatalogEntry.
	 */
	public RelatedBundleDataBean[] getBundleUpSells() throws ECException {
		processCatalogEntryUpSells();
		return iarbnBundleUpSells;
	}
	
	/**
	 * Returns the contract price of this product given current commandContext.
	 */
	public PriceDataBean getCalculatedContractPrice() throws ECException {

		// Skipped whenever ibnPrice is set, including when the base price method set it. In that
		// case no contract ids or contract prices are computed.
		if (ibnPrice == null) {
			// The command is created for the context's store ID, and then receives the entry ID,
			// the context and the error mode before it executes.
			GetProductContractUnitPriceCmd cmd = (GetProductContractUnitPriceCmd)CommandFactory.createCommand("com.ibm.commerce.price.commands.GetProductContractUnitPriceCmd", getCommandContext().getStoreId());
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, getClass().getName(), "getCalculatedContractPrice", "Getting Price for CatalogEntry: " + getProductID());
			
			// new Long parses the product ID, so a null or non-numeric ID fails here with a
			// NumberFormatException.
			cmd.setCatEntryId(new Long(getProductID()));
			cmd.setCommandContext(getCommandContext());
			cmd.setErrorMode(getErrorMode());
			cmd.execute();
			
			// If the command finds no price, ibnPrice stays null and the next call runs the
			// command again.
			if(cmd.getPrice() != null) {
				ibnPrice = new PriceDataBean(cmd.getPrice(), getCommandContext().getStore(), getCommandContext().getLanguageId());
				((UnitAmountDataBeanImpl)ibnPrice).setNumberUsage( "com.ibm.commerce.unitPrice");
			}
			
			// The loop below pairs prices[i] with iContractIds[i], sizing the result from the id
			// array.
			MonetaryAmount[] prices = cmd.getApplicableTradingUnitPrices();
			this.iContractIds = cmd.getApplicableTradingIds();
				
			if(iContractIds != null && iContractIds.length > 0) {
				iContractPrices = new PriceDataBean[iContractIds.length];
				
				for(int i = 0; i < iContractPrices.length; i ++) {
					// A missing price leaves a null slot rather than shrinking the array. For
					// example, ids [a, b] with prices [p, null] give iContractPrices [bean for p,
					// null].
					if(prices[i] != null) {
						iContractPrices[i] = new PriceDataBean(prices[i], getCommandContext().getStore(), getCommandContext().getLanguageId());	
						((UnitAmountDataBeanImpl)iContractPrices[i]).setNumberUsage( "com.ibm.commerce.unitPrice");
					}
				}
			}
		}	
		
		return ibnPrice;
	}
	
	/**
	 * Returns whatever price is already cached, even one set by the contract method. Unlike that
	 * method, it always builds a PriceDataBean, even when the command returns no price, and it
	 * passes no error mode.
	 */
	public PriceDataBean getCalculatedPrice() throws ECException {

		if (ibnPrice == null) {
			GetProductBaseUnitPriceCmd cmd = (GetProductBaseUnitPriceCmd)CommandFactory.createCommand("com.ibm.commerce.price.commands.GetProductBaseUnitPriceCmd", getCommandContext().getStoreId());
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, getClass().getName(), "getCalculatedPrice", "Getting Price for CatalogEntry: " + getProductID());
			
			cmd.setCatEntryId(new Long(getProductID()));
			cmd.setCommandContext(getCommandContext());
			cmd.execute();

			ibnPrice = new PriceDataBean(cmd.getPrice(), getCommandContext().getStore(), getCommandContext().getLanguageId());
			((UnitAmountDataBeanImpl)ibnPrice).setNumberUsage( "com.ibm.commerce.unitPrice");
		}
		
		return ibnPrice;
	}

	public CommandContext getCommandContext() {
		return iCommandContext;
	}
	
	/**
	 * Returns CatalogEntryDescription for this ProductDataBean
	 */
	public CatalogEntryDescriptionAccessBean getDescription() throws CreateException, RemoteException, NamingException, FinderException {
		// Loaded once for the context's language and store; a later change of context does not
		// reload it. Failures are logged and rethrown exactly as in getAttributes.
		CatalogEntryDescriptionAccessBean descreturn = iabDescription;
		try {
			if(iabDescription == null) {		
				descreturn = iabDescription = super.getDescription(getCommandContext().getLanguageId(), getCommandContext().getStoreId());
			}
		} catch (FinderException fex) {
			ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, getClass().getName(), "getDescription");
			throw fex;
		} catch (RemoteException rex) {
			ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, getClass().getName(), "getDescription");
			throw rex;
		} catch (NamingException nex) {
			ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, getClass().getName(), "getDescription");
			throw nex;					
		} catch (CreateException cex) {
			ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, getClass().getName(), "getDescription");
			throw cex;
		} catch (ECSystemException ex) {
			ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, getClass().getName(), "getDescription");
			throw new RemoteException();
		}
		
		return descreturn;
	}
	
	public CategorizedMonetaryAmountsDataBean getDisplayTaxes() throws ECException {
		
		// Taxes come from the price already cached by one of the calculated-price methods. If
		// neither has run, this returns null instead of pricing.
		if(ibnPrice != null) {
			try { // Build Taxation price data beans
				// The price bean is given the entry ID and context just before getTaxes. Any
				// failure in these steps is wrapped in an ECSystemException.
				ibnPrice.setCatEntryId(new Long(getProductID()));
				((FormattedMonetaryAmountDataBean)ibnPrice).setCommandContext(getCommandContext());
				return ibnPrice.getTaxes();
			}catch(Exception ex) {
				throw new ECSystemException(ECMessage._ERR_RETRIEVE_PRICE, getClass().getName(), "getDisplayTaxes", ex);
			}
		}
		
		return null;	
	}

	public boolean getErrorMode() {
		return iErrorMode;
	}

	/**
	 * Returns related items that are related to this ProductDataBean by 'accessory'.
	 */
	public RelatedItemDataBean[] getItemAccessories() throws ECException {
		processCatalogEntryAccessories();		
		return iarbnItemAccessories;
	} 
	
	/**
	 * Returns related items that are related to this ProductDataBean by 'CrossSell'. 
	 */
	public RelatedItemDataBean[] getItemCrossSells() throws ECException {
		processCatalogEntryCrossSells();
		return iarbnItemCrossSells;
	}

	/**
	 * Returns related items that are related to this ProductDataBean by 'UpSell'. 
	 */
	public RelatedItemDataBean[] getItemUpSells() throws ECException {
		processCatalogEntryUpSells();		
		return iarbnItemUpSells;
	}

	/**
	 * Returns the list price of this product given current commandContext.
	 */
	public PriceDataBean getListPrice() throws ECException, FinderException, CreateException, NamingException, RemoteException {
		// Cached separately from ibnPrice, so list price and calculated price never overwrite each
		// other.
		if (ibnListPrice == null) {
			// get the most appropriate ListPrice (price for the best match of currency and storeId)
			String currency = getCommandContext().getCurrency();			
									
			ListPriceAccessBean listPAB = null;
			try {
				// Looks up a list price entity for the context's currency. ObjectNotFoundException
				// is treated as "no entity" rather than as an error.
				listPAB = super.getListPrice(currency);
			} 
			catch ( javax.ejb.ObjectNotFoundException e ) {
				// no list price entity; the helper still determines a list price
				listPAB = null;
			}
			
			MonetaryAmount listPriceMA = null;
			// The helper receives the entity (possibly null) together with the entry reference
			// number, currency and store, and returns the amount to display.
			listPriceMA = ListPriceHelper.getBestListPrice(listPAB, this.getCatalogEntryReferenceNumberInEJBType(), currency, getCommandContext().getStore());
			ibnListPrice = new PriceDataBean(listPriceMA, getCommandContext().getStore(), getCommandContext().getLanguageId());
			// Tags the amount with the list-price usage; the calculated prices above use the
			// unit-price usage instead.
			ibnListPrice.setNumberUsage("com.ibm.commerce.listPrice");
		}
		return ibnListPrice;				
	}

	/**
	 * Returns related packages that are related to this ProductDataBean by 'Accessory'.
	 */
	public RelatedPackageDataBean[] getPackageAccessories() throws ECException {
		processCatalogEntryAccessories();		
		return iarbnPackageAccessories;
	}
	
	/**
	 * Returns related packages that are related to this ProductDataBean by 'CrossSell'. 
	 */
	public RelatedPackageDataBean[] getPackageCrossSells() throws ECException {
		processCatalogEntryCrossSells();
		return iarbnPackageCrossSells;
	}

	/**
	 * Returns related packages that are related to this ProductDataBean by 'UpSell'. 
	 */
		public RelatedPackageDataBean[] getPackageUpSells() throws ECException {
		processCatalogEntryUpSells();		
		return iarbnPackageUpSells;
	}
	
	/**
	 * Returns PartNumber
	 */
	public String getPartNumber() {
	
		return iPartNumber;
	}

	/**
	 * Returns related products that are related to this ProductDataBean by 'Accessory'.
	 */
	public RelatedProductDataBean[] getProductAccessories() throws ECException {
		processCatalogEntryAccessories();		
		return iarbnProductAccessories;
	}
	
	/**
	 * Gets related products that are related to this ProductDataBean by 'CrossSell'. 
	 */
	public RelatedProductDataBean[] getProductCrossSells() throws ECException{
		processCatalogEntryCrossSells();
		return iarbnProductCrossSells;
	} 

	/**
	 * Returns the product's ProductID
	 */
	 public String getProductID() {
		return iProductID;
	}      

	/**
	 * Returns related products that are related to this ProductDataBean by 'UpSell'. 
	 */
	public RelatedProductDataBean[] getProductUpSells() throws ECException {
		processCatalogEntryUpSells();		
		return iarbnProductUpSells;
	}

	/**
	 * Get an ItemDataBean array of the Published items associated with this product.
	 */
	public ItemDataBean[] getPublishedItems() throws ECException {
		// Built once; later calls return the same array even if publication states change.
		if (iarPublishedItems == null) {
			try {
				ItemAccessBean itemAccessBeans[] = (ItemAccessBean[])super.getItems();
				Vector items = new Vector(); 
					
				for(int i = 0; i < itemAccessBeans.length; i++ ) {
					// Any exception while wrapping one item or reading its description aborts the
					// whole call through the catch below, leaving the cache null.
					com.ibm.commerce.catalog.beans.ItemDataBean item = new com.ibm.commerce.catalog.beans.ItemDataBean(itemAccessBeans[i], getCommandContext());
					// Keeps only items whose description's published flag equals
					// CatalogSqlHelper.PUBLISHED. For three items with one published, the result
					// has length one.
					if( item.getDescription().getPublishedInEJBType().shortValue() == CatalogSqlHelper.PUBLISHED.shortValue()) {
						items.add(item);
					}				
				}
				
				// If no item qualifies, the cache becomes an empty array rather than null, so the
				// lookup is not repeated.
				iarPublishedItems = new ItemDataBean[items.size()];
				items.copyInto(iarPublishedItems);
			} catch( Exception ex ) {
				ex.printStackTrace();
				throw new ECSystemException(ECMessage._ERR_SEPARATING_CAT_ENTRIES, getClass().getName(), "getPublishedItems", 
																					ECMessageHelper.generateMsgParms(getProductID()), ex);
			}
		}		
		return iarPublishedItems;
	}	 
	 
	/**
	 * Always null; the bean keeps no copy of the request properties it was given.
	 */
	public TypedProperty getRequestProperties() {
		return null;
	}  

	/**
	* Precondition: This method can only be called if the getEJBRef() method on this object currently yeilds a valid ProductAccessBean.
	*/
	public void populate() throws Exception {
		//refresh the copy helper (private database cache) such
		//that it uses the information from the current EJB ref.
		super.refreshCopyHelper();
		
		// The part number is re-read after the refresh so that the field matches the entity the
		// EJB ref now points to.
		setPartNumber(super.getPartNumber());
	}

	private void processCatalogEntryAccessories() throws ECException {
		if(!this.nCatalogEntryAccessoryFlag) {
			// Set before the fetch, so a failure below is reported only once. Later calls return
			// the still-null arrays.
			nCatalogEntryAccessoryFlag = true;

			try {
				// Reads iCommandContext directly, so a missing context ends as a
				// NullPointerException that the catch below wraps.
				ProductSetEntitlementHelper productSetHelper = new ProductSetEntitlementHelper(iCommandContext.getCurrentTradingAgreements(), iCommandContext.getUserId());
				CatalogEntryDivisionHelper divisionHelper;
				
				// Without entitlement filtering, every accessory entry is fetched. With filtering,
				// the include and exclude product-set ids from the helper restrict the finder.
				if (!productSetHelper.isFilterEnabled()) {
					divisionHelper = new CatalogEntryDivisionHelper(super.getCatalogEntriesAccessory(), getCommandContext());
				}
				else {
					Long[] entitledProductSetIds = productSetHelper.getIncludeProductSets();
					Long[] unentitledProductSetIds = productSetHelper.getExcludeProductSets();
					divisionHelper = new CatalogEntryDivisionHelper(super.getCatalogEntriesAccessory(entitledProductSetIds, unentitledProductSetIds), getCommandContext());
				}

				// retrieve the results into their respective arrays.
				iarbnItemAccessories = divisionHelper.getRelatedItemDataBeans();
				iarbnProductAccessories = divisionHelper.getRelatedProductDataBeans();
				iarbnPackageAccessories = divisionHelper.getRelatedPackageDataBeans();
				iarbnBundleAccessories = divisionHelper.getRelatedBundleDataBeans();
						
			} catch(Exception ex) {
				ex.printStackTrace();
				throw new ECSystemException(ECMessage._ERR_SEPARATING_CAT_ENTRIES, getClass().getName(), "processCatalogEntries", 
																					ECMessageHelper.generateMsgParms(getProductID()), ex);
			}	
		}		
	}
	 
	/**
	 * Follows the same once-only, entitlement-filtered pattern as processCatalogEntryAccessories,
	 * but uses the cross-sell finders.
	 */
	private void processCatalogEntryCrossSells() throws ECException {

		if(!this.nCatalogEntryCrossSellFlag) {
			nCatalogEntryCrossSellFlag = true;

			try { 
				ProductSetEntitlementHelper productSetHelper = new ProductSetEntitlementHelper(iCommandContext.getCurrentTradingAgreements(), iCommandContext.getUserId());
				CatalogEntryDivisionHelper divisionHelper;
				
				if (!productSetHelper.isFilterEnabled()) {
					divisionHelper = new CatalogEntryDivisionHelper(super.getCatalogEntriesCrossell(), getCommandContext());
				}
				else {
					Long[] entitledProductSetIds = productSetHelper.getIncludeProductSets();
					Long[] unentitledProductSetIds = productSetHelper.getExcludeProductSets();
					divisionHelper = new CatalogEntryDivisionHelper(super.getCatalogEntriesCrossell(entitledProductSetIds, unentitledProductSetIds), getCommandContext());
				}

				// retrieve the results into their respective arrays.
				iarbnItemCrossSells = divisionHelper.getRelatedItemDataBeans();
				iarbnProductCrossSells = divisionHelper.getRelatedProductDataBeans();
				iarbnPackageCrossSells = divisionHelper.getRelatedPackageDataBeans();
				iarbnBundleCrossSells = divisionHelper.getRelatedBundleDataBeans();
						
			} catch(Exception ex) {
				ex.printStackTrace();
				throw new ECSystemException(ECMessage._ERR_SEPARATING_CAT_ENTRIES, getClass().getName(), "processCatalogEntries", 
																					ECMessageHelper.generateMsgParms(getProductID()), ex);
			}	
		}
	}
	
	/**
	 * Follows the same once-only, entitlement-filtered pattern as processCatalogEntryAccessories,
	 * but uses the up-sell finders.
	 */
	private void processCatalogEntryUpSells() throws ECException {
		if(!this.nCatalogEntryUpSellFlag) {
			nCatalogEntryUpSellFlag = true;

			try {
				ProductSetEntitlementHelper productSetHelper = new ProductSetEntitlementHelper(iCommandContext.getCurrentTradingAgreements(), iCommandContext.getUserId());
				CatalogEntryDivisionHelper divisionHelper;
				
				if (!productSetHelper.isFilterEnabled()) {
					divisionHelper = new CatalogEntryDivisionHelper(super.getCatalogEntriesUpSell(), getCommandContext());
				}
				else {
					Long[] entitledProductSetIds = productSetHelper.getIncludeProductSets();
					Long[] unentitledProductSetIds = productSetHelper.getExcludeProductSets();
					divisionHelper = new CatalogEntryDivisionHelper(super.getCatalogEntriesUpSell(entitledProductSetIds, unentitledProductSetIds), getCommandContext());
				}

				// retrieve the results into their respective arrays.
				iarbnItemUpSells = divisionHelper.getRelatedItemDataBeans();
				iarbnProductUpSells = divisionHelper.getRelatedProductDataBeans();
				iarbnPackageUpSells = divisionHelper.getRelatedPackageDataBeans();
				iarbnBundleUpSells = divisionHelper.getRelatedBundleDataBeans();
						
			} catch(Exception ex) {
				ex.printStackTrace();
				throw new ECSystemException(ECMessage._ERR_SEPARATING_CAT_ENTRIES, getClass().getName(), "processCatalogEntries", 
																					ECMessageHelper.generateMsgParms(getProductID()), ex);
			}	
		}
	}	

	/**
	 * Replacing the context does not clear values already cached under the previous one.
	 */
	public void setCommandContext(CommandContext inCmdContext) {
		iCommandContext = inCmdContext;
	}

	/**
	 * Sets the interpretation of the ErrorMode Flag for all commands executed
	 * by the DataBean in a synchronous manner. This flag is defaulted to true.
	 */
	public void setErrorMode(boolean newErrorMode) {
		iErrorMode = newErrorMode;
	}

	/**
	 * Sets the PartNumber
	 */
	public void setPartNumber( String inPartNumber ) {
		iPartNumber = inPartNumber;		
	}

	/**
	 * Sets the ProductID
	 */
	public void setProductID(String inProductId) {
		// Keeping the init key in step lets the access bean locate the entity by this reference
		// number. The field copy serves getProductID and the price commands.
		iProductID = inProductId;
		super.setInitKey_catalogEntryReferenceNumber(inProductId);
	}	

	public void setRequestProperties(TypedProperty tpRequest) {
		try {
			// An ID that is already set, for example by a constructor, wins over the request
			// parameter.
			if(getProductID() == null) {
				setProductID(tpRequest.getString("productId"));
			}
		} catch (ParameterNotFoundException pnfe) {
			return;
		}
	}		

}
