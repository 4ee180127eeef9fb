package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.beans.DataBeanHelper;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.AttributeValueAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.catalog.objects.ItemAccessBean;
import com.ibm.commerce.catalog.objects.ListPriceAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.price.beans.CategorizedMonetaryAmountsDataBean;
import com.ibm.commerce.price.beans.PriceDataBean;
import com.ibm.commerce.price.commands.GetProductBaseUnitPriceCmd;
import com.ibm.commerce.price.commands.GetProductContractUnitPriceCmd;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.productset.commands.util.ProductSetEntitlementHelper;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

/**
 * Wraps the <strong>Item</strong> to add command-level
 * functionality to access properties (such as descriptions, attributes,
 * pricing, and related catalog entries).
 * <BR>Additional methods are provided in the expanded descriptions that link to
 * framework objects such as <strong>CatalogEntryAccessBean</strong> and
 * <strong>ItemAccessBean</strong>.
 */

public class ItemDataBean extends ItemAccessBean
implements ItemInputDataBean, ItemSmartDataBean {
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

	private DataBeanHelper dbh;
	private PriceDataBean ibnPrice = null;
	private PriceDataBean ibnListPrice = null;

	private AttributeAccessBean[] attributes = null;
	private String iPartNumber = null;
	private CatalogEntryDescriptionAccessBean iabDescription = null;
	private String iItemRefNum = null;

	private CommandContext iCommandContext = null;
	private PriceDataBean[] iContractPrices = null;
	private Long[] iContractIds = null;
	/**
	 * Defaults to true; it is read only by the contract price command.
	 */
	private boolean iErrorMode = true;

	private RelatedProductDataBean[] iarbnProductCrossSells;
	private RelatedItemDataBean[] iarbnItemCrossSells;
	private RelatedPackageDataBean[] iarbnPackageCrossSells;
	private RelatedBundleDataBean[] iarbnBundleCrossSells;

	private RelatedProductDataBean[] iarbnProductUpSells;
	private RelatedItemDataBean[] iarbnItemUpSells;
	private RelatedPackageDataBean[] iarbnPackageUpSells;
	private RelatedBundleDataBean[] iarbnBundleUpSells;

	private RelatedProductDataBean[] iarbnProductAccessories;
	private RelatedItemDataBean[] iarbnItemAccessories;
	private RelatedPackageDataBean[] iarbnPackageAccessories;
	private RelatedBundleDataBean[] iarbnBundleAccessories;

	private boolean iCatalogEntryCrossSellFlag = false;
	private boolean iCatalogEntryUpSellFlag = false;
	private boolean iCatalogEntryAccessoryFlag = false;
/**
 * Creates an empty ItemDataBean.
 */
public ItemDataBean() {
	super();
}
/**
 * Creates an ItemDataBean that refers to the same entity as the given catalog entry.
 * @param catalogEntry com.ibm.commerce.catalog.objects.CatalogEntryAccessBean
 */
public ItemDataBean(CatalogEntryAccessBean catalogEntry) throws javax.ejb.CreateException, java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
	super();
	// The EJB reference must be copied before the keys are set so that this bean refers to the
	// same entity as the given catalog entry.
	super.setEJBRef(catalogEntry.getEJBRef());

	// Also sets the access bean init key; see setItemID.
	setItemID(catalogEntry.getCatalogEntryReferenceNumber());
	setPartNumber(catalogEntry.getPartNumber());

}
/**
 * Creates an ItemDataBean that refers to the same entity as the given catalog entry.
 * @param catalogEntry com.ibm.commerce.catalog.objects.CatalogEntryAccessBean
 * @param commandContext the command context to use
 */
public ItemDataBean(CatalogEntryAccessBean catalogEntry,CommandContext commandContext) throws javax.ejb.CreateException, java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
	super();
	super.setEJBRef(catalogEntry.getEJBRef());

	setItemID(catalogEntry.getCatalogEntryReferenceNumber());
	setPartNumber(catalogEntry.getPartNumber());
	setCommandContext(commandContext);
}
/**
 * Creates an ItemDataBean that refers to the same entity as the given item.
 * @param item com.ibm.commerce.catalog.objects.ItemAccessBean
 * @param commandContext the command context to use
 */
public ItemDataBean(ItemAccessBean item,CommandContext commandContext) throws javax.ejb.CreateException, java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
	super();
	super.setEJBRef(item.getEJBRef());

	setItemID(item.getCatalogEntryReferenceNumber());
	setPartNumber(item.getPartNumber());
	setCommandContext(commandContext);
}
/**
 * Returns an array of Trading Identifiers for contracts on which the calculated price is based
 * for the current shopper.  The contract price is calculated first if it has not been yet.
 * @return
 * java.lang.Long[]  Array of contract Ids for which the price of this product is applicable.
 */
public Long[] getApplicableContractIds() throws ECException {
	// Only a null ID array triggers the calculation. Once getCalculatedPrice has cached ibnPrice,
	// the call below returns at once and the result stays null.
	if (iContractIds == null)
		getCalculatedContractPrice();
	return iContractIds;
}
/**
 * Returns an array of PriceDataBeans corresponding to the contract Ids.  Each PriceDataBean includes price and currency.
 * @return
 * com.ibm.commerce.price.beans.PriceDataBean[]  Array of prices of this product based on contract Ids.
 */
public PriceDataBean[] getApplicableContractPrices() throws ECException {
	// Does not calculate anything. Returns null until getCalculatedContractPrice has run and found
	// at least one trading ID.
	return iContractPrices;
}
/**
 * Returns the attribute values of the given attribute as populated AttributeValueDataBean objects.
 * @return com.ibm.commerce.catalog.beans.AttributeValueDataBean[] The attribute values for this ItemDataBean
 * @param attributeId java.lang.Integer The ID of the attribute to search.
 */
public AttributeValueDataBean[] getAttributeValueDataBeans(Integer attributeId)
	throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, java.lang.Exception {

	// Each value bean is populated right away. No values gives an empty array, not null.
	AttributeValueAccessBean[] values = super.getAttributeValues(attributeId);
	AttributeValueDataBean[] attributes = new AttributeValueDataBean[values.length];
	for (int i = 0; i < values.length; i++) {
		attributes[i] = new AttributeValueDataBean(values[i]);
		attributes[i].populate();
	}
	return attributes;
}
/**
 * Retrieves related <strong>BundleDataBean</strong> objects from the Bundle Accessories relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>BundleDataBeans</strong> that are accessories Items to this <strong>CatalogEntry</strong>.
 */
public RelatedBundleDataBean[] getBundleAccessories() throws ECException {
	processCatalogEntryAccessories();
	return iarbnBundleAccessories;
}
/**
 * Retrieves related <strong>BundleDataBean</strong> objects from the Bundle Cross-sell relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>BundleDataBeans</strong> that are cross-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedBundleDataBean[] getBundleCrossSells() throws ECException {
	processCatalogEntryCrossSells();
	return iarbnBundleCrossSells;
}
/**
 * Retrieves related <strong>BundleDataBean</strong> objects from the Bundle Up-sell relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>BundleDataBeans</strong> that are up-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedBundleDataBean[] getBundleUpSells() throws ECException {
	processCatalogEntryUpSells();
	return iarbnBundleUpSells;
}
/**
 * Calls GetProductContractUnitPriceCmd to get the applicable contract prices of the CatalogEntry.
 * Calculates the price based on contract.
 * @return
 * com.ibm.commerce.price.beans.PriceDataBean The calculated price for this item.
 */
public PriceDataBean getCalculatedContractPrice() throws ECException {
	// Shares the ibnPrice cache with getCalculatedPrice, so whichever of the two runs first
	// decides the price for the life of this bean. If getCalculatedPrice ran first, this method
	// returns that base price, never runs the contract command, and iContractIds and
	// iContractPrices stay null.
	if (ibnPrice == null) {
		// Create and invoke a command for this item.
		GetProductContractUnitPriceCmd cmd = (GetProductContractUnitPriceCmd) CommandFactory.createCommand("com.ibm.commerce.price.commands.GetProductContractUnitPriceCmd",this.getCommandContext().getStoreId());

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "getCalculatedContractPrice", "Getting Price for CatalogEntry: " + getItemID());
		// getItemID must hold a numeric string; new Long throws NumberFormatException otherwise,
		// for example when no item ID has been set.
		cmd.setCatEntryId(new Long(getItemID()));
		cmd.setCommandContext(getCommandContext());
		// Passes this bean's error mode, which defaults to true unless setErrorMode changed it.
		cmd.setErrorMode(getErrorMode());
		cmd.execute();

		// Get the resulting price.
		if (cmd.getPrice() != null)
		{
			ibnPrice = new PriceDataBean(cmd.getPrice(), this.getCommandContext().getStore(), this.getCommandContext().getLanguageId());
			ibnPrice.setNumberUsage("com.ibm.commerce.unitPrice");
		}
		// Get the resulting contract ids and prices.
		MonetaryAmount[] rawContractPrices = cmd.getApplicableTradingUnitPrices();
		// Assigned even when null or empty. An empty array makes getApplicableContractIds skip
		// recalculation, while iContractPrices stays null.
		iContractIds = cmd.getApplicableTradingIds();
		if (iContractIds != null && iContractIds.length > 0) {
			iContractPrices = new PriceDataBean[iContractIds.length];
			for (int i = 0; i < iContractPrices.length; i++) {
				// A null raw price leaves a null slot, so callers of getApplicableContractPrices
				// must allow null elements.
				if (rawContractPrices[i] != null) {
					iContractPrices[i] = new PriceDataBean(rawContractPrices[i], this.getCommandContext().getStore(), this.getCommandContext().getLanguageId());
					iContractPrices[i].setNumberUsage("com.ibm.commerce.unitPrice");
				}
			}
		}
	}
	return ibnPrice;
}
/**
 * Calls GetProductBaseUnitPriceCmd to get the base price of the CatalogEntry.
 * @return
 * com.ibm.commerce.price.beans.PriceDataBean The calculated price for this item.
 */
public PriceDataBean getCalculatedPrice() throws ECException {
	// Shares the ibnPrice cache with getCalculatedContractPrice; a contract price already cached
	// is returned as-is.
	if (ibnPrice == null) {
		// Create and invoke a command for this item.
		GetProductBaseUnitPriceCmd cmd = (GetProductBaseUnitPriceCmd) CommandFactory.createCommand("com.ibm.commerce.price.commands.GetProductBaseUnitPriceCmd",this.getCommandContext().getStoreId());

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "getCalculatedPrice", "Getting Price for CatalogEntry: " + getItemID());
		cmd.setCatEntryId(new Long(getItemID()));
		cmd.setCommandContext(getCommandContext());
		cmd.execute();

		// get the resulting price
		ibnPrice = new PriceDataBean(cmd.getPrice(), this.getCommandContext().getStore(), this.getCommandContext().getLanguageId());
		ibnPrice.setNumberUsage("com.ibm.commerce.unitPrice");
	}
	return ibnPrice;
}
/**
 * Returns the command context of this bean.
 * @return com.ibm.commerce.command.CommandContext
 */
public CommandContext getCommandContext() {
	return iCommandContext;
}
/**
 * Retrieves the primary information for this <strong>CatalogEntry</strong> in the current language.
 * @return CatalogEntryDescriptionAccessBean with the primary information for this <strong>CatalogEntry</strong>.
 */
public CatalogEntryDescriptionAccessBean getDescription() throws CreateException, NamingException, RemoteException, FinderException {
	try {
		// The description is cached on the first call for the language and store current at that
		// time; later context changes are not reflected.
		if (iabDescription == null) {
			iabDescription = super.getDescription(this.getCommandContext().getLanguageId(),this.getCommandContext().getStoreId());
		}
	} catch (FinderException f) {
		ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, this.getClass().getName(), "getDescription");
		throw f;
	} catch (RemoteException r) {
		ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, this.getClass().getName(), "getDescription");
		throw r;
	} catch (NamingException n) {
		ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, this.getClass().getName(), "getDescription");
		throw n;
	} catch (CreateException c) {
		ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, this.getClass().getName(), "getDescription");
		throw c;
	} catch (ECSystemException e) {
		ECMessageLog.out(ECMessage._ERR_GETTING_CATENTRY_DESC, this.getClass().getName(), "getDescription");
		throw new RemoteException();
	}
	return iabDescription;
}
/**
 * Returns the set of taxes for this <strong>CatalogEntry</strong> based on
 * the calculated price, or null if no price has been calculated.
 * @return CategorizedMonetaryAmountsDataBean The taxes
 */
public CategorizedMonetaryAmountsDataBean getDisplayTaxes()
        throws ECException {
    CategorizedMonetaryAmountsDataBean taxes = null;
    // Taxes depend on a price cached by getCalculatedPrice or getCalculatedContractPrice. Without
    // one, this returns null and does not trigger a calculation.
    if (ibnPrice != null) {
        try {
            // Sets the entry ID and context on the shared price bean before asking it for taxes.
            // Any failure, including a non-numeric item ID, is rethrown as ECSystemException.
            ibnPrice.setCatEntryId(new Long(getItemID()));
            ibnPrice.setCommandContext(getCommandContext());
            taxes = ibnPrice.getTaxes();
        } catch (Exception e) {
            throw new ECSystemException(
                    ECMessage._ERR_RETRIEVE_PRICE,
                    this.getClass().getName(),
                    "getDisplayTaxes",
                    e);
        }
    }

    return taxes;
}
/**
 * Returns the error mode passed to the contract price command.
 * @return boolean
 */
public boolean getErrorMode() {
	return iErrorMode;
}
/**
 * Retrieves related <strong>ItemDataBean</strong> objects from the Item Accessories relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>ItemDataBeans</strong> that are accessories Items to this <strong>CatalogEntry</strong>.
 */
public RelatedItemDataBean[] getItemAccessories() throws ECException {
	processCatalogEntryAccessories();
	return iarbnItemAccessories;
}
/**
 * Retrieves related <strong>ItemDataBean</strong> objects from the Item Cross-sell relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>ItemDataBeans</strong> that are cross-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedItemDataBean[] getItemCrossSells() throws ECException {
	processCatalogEntryCrossSells();
	return iarbnItemCrossSells;
}
/**
 * Gets the catalog entry reference number of this item.
 * @return String  The value of the catalog entry reference number
 */
public String getItemID() {
	return iItemRefNum;
}
/**
 * Retrieves related <strong>Item</strong> objects from the Up-sell Items relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>ItemDataBeans</strong> that are up-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedItemDataBean[] getItemUpSells() throws ECException {
	processCatalogEntryUpSells();
	return iarbnItemUpSells;
}
/**
 * Retrieves the list price for this <strong>CatalogEntry</strong> in the current currency.
 * @return PriceDataBean with the list price of this <strong>CatalogEntry</strong> in the current currency.
 */
public PriceDataBean getListPrice() throws ECException, FinderException, CreateException, NamingException, RemoteException {
	// Cached after the first call, using the currency current at that time.
	if (ibnListPrice == null) {
		String currencyName = this.getCommandContext().getCurrency();
		ListPriceAccessBean listPrice = null;
		try {
			listPrice = (ListPriceAccessBean) super.getListPrice(currencyName);
		} catch (ObjectNotFoundException e) {
			/* No list price found; ListPriceHelper.getBestListPrice handles a null list price. */
			listPrice = null;
		}

		MonetaryAmount listPriceMonetaryAmount = ListPriceHelper.getBestListPrice(listPrice, super.getCatalogEntryReferenceNumberInEJBType(), currencyName, this.getCommandContext().getStore());
		ibnListPrice = new PriceDataBean(listPriceMonetaryAmount, this.getCommandContext().getStore(), this.getCommandContext().getLanguageId());
		ibnListPrice.setNumberUsage("com.ibm.commerce.listPrice");
	}
	return ibnListPrice;
}
/**
 * Retrieves related <strong>PackageDataBean</strong> objects from the Package Accessories relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>PackageDataBeans</strong> that are accessories Items to this <strong>CatalogEntry</strong>.
 */
public RelatedPackageDataBean[] getPackageAccessories() throws ECException {
	processCatalogEntryAccessories();
	return iarbnPackageAccessories;
}
/**
 * Retrieves related <strong>PackageDataBean</strong> objects from the Package Cross-sell relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>PackageDataBeans</strong> that are cross-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedPackageDataBean[] getPackageCrossSells() throws ECException {
	processCatalogEntryCrossSells();
	return iarbnPackageCrossSells;
}
/**
 * Retrieves related <strong>PackageDataBean</strong> objects from the Package Up-sell relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>PackageDataBeans</strong> that are up-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedPackageDataBean[] getPackageUpSells() throws ECException {
	processCatalogEntryUpSells();
	return iarbnPackageUpSells;
}
/**
 * Retrieves the part number for this <strong>CatalogEntry</strong>.
 * @return String The part number of this <strong>CatalogEntry</strong>.
 */
public String getPartNumber() {
	return iPartNumber;
}
/**
 * Retrieves related <strong>ProductDataBean</strong> objects from the Product Accessories relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>ProductDataBeans</strong> that are accessories Items to this <strong>CatalogEntry</strong>.
 */
public RelatedProductDataBean[] getProductAccessories() throws ECException {
	processCatalogEntryAccessories();
	return iarbnProductAccessories;
}
/**
 * Retrieves related <strong>ProductDataBean</strong> objects from the Product Cross-sell relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>ProductDataBeans</strong> that are cross-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedProductDataBean[] getProductCrossSells() throws ECException {
	processCatalogEntryCrossSells();
	return iarbnProductCrossSells;
}
/**
 * Retrieves related <strong>ProductDataBean</strong> objects from the Product Up-sell relationship to this <strong>CatalogEntry</strong>.
 * @return Array of <strong>ProductDataBeans</strong> that are up-sell Items to this <strong>CatalogEntry</strong>.
 */
public RelatedProductDataBean[] getProductUpSells() throws ECException {
	processCatalogEntryUpSells();
	return iarbnProductUpSells;
}
/**
 * Always returns null; request properties are not kept.
 * @return com.ibm.commerce.datatype.TypedProperty
 */
public TypedProperty getRequestProperties() {
	return null;
}
/**
 * Refreshes the bean and copies its part number and catalog entry reference number.
 */
public void populate() throws Exception {
	// The refresh must come first so that the copied part number and reference number come from
	// current entity data.
	super.refreshCopyHelper();
	setPartNumber(super.getPartNumber());
	setItemID(super.getCatalogEntryReferenceNumber());
}
/**
 * Separate CatalogEntries related to this <strong>Item</strong> into
 * <strong>ItemDataBean</strong>,
 * <strong>ProductsDataBean</strong>, <strong>BundleDataBean</strong>,
 * and <strong>PackageDataBean</strong>.
 */
private void processCatalogEntryAccessories() throws ECException {

	// The flag is set before the lookup, so after a failure the method is not retried: later
	// getters return null arrays instead of throwing again. Clearing the flag on failure would
	// change that.
	if (!iCatalogEntryAccessoryFlag) {
		iCatalogEntryAccessoryFlag = true;
		try {
			CatalogEntryDivisionHelper arbnCatEntries;
			// Needs a command context; its trading agreements and user decide whether product-set
			// entitlement filtering applies.
			ProductSetEntitlementHelper productSetEntitlementHelper =
				new ProductSetEntitlementHelper(iCommandContext.getCurrentTradingAgreements(), iCommandContext.getUserId());
			// Without filtering, every accessory entry is used. With filtering, only entries
			// allowed by the include and exclude product sets are divided.
			if (!productSetEntitlementHelper.isFilterEnabled()) {
				arbnCatEntries = new CatalogEntryDivisionHelper(super.getCatalogEntriesAccessory(), this.getCommandContext());
			} else {
				Long[] includeProductSetIds = productSetEntitlementHelper.getIncludeProductSets();
				Long[] excludeProductSetIds = productSetEntitlementHelper.getExcludeProductSets();
				CatalogEntryAccessBean[] catalogEntryAccessBeans =
					super.getCatalogEntriesAccessory(includeProductSetIds, excludeProductSetIds);
				arbnCatEntries = new CatalogEntryDivisionHelper(catalogEntryAccessBeans, this.getCommandContext());
					}

			// The four arrays are filled together from one division, so they always describe the
			// same set of related entries.
			iarbnItemAccessories = arbnCatEntries.getRelatedItemDataBeans();
			iarbnProductAccessories = arbnCatEntries.getRelatedProductDataBeans();
			iarbnPackageAccessories = arbnCatEntries.getRelatedPackageDataBeans();
			iarbnBundleAccessories = arbnCatEntries.getRelatedBundleDataBeans();
		} catch (java.lang.Exception e) {
           	e.printStackTrace();
            throw new ECSystemException(
                                        ECMessage._ERR_SEPARATING_CAT_ENTRIES,
                                        this.getClass().getName(),
                                        "processCatalogEntries",
                             			ECMessageHelper.generateMsgParms(getItemID()), e);
		}
	}

}
/**
 * Separate CatalogEntries related to this <strong>Item</strong> into
 * <strong>ItemDataBean</strong>,
 * <strong>ProductsDataBean</strong>, <strong>BundleDataBean</strong>,
 * and <strong>PackageDataBean</strong>.
 */
private void processCatalogEntryCrossSells() throws ECException {

	// The flag is set before the lookup, so a failed cross-sell lookup is not retried and the
	// getters then return null.
	if (!iCatalogEntryCrossSellFlag) {
		iCatalogEntryCrossSellFlag = true;
		try {
			CatalogEntryDivisionHelper arbnCatEntries;
			ProductSetEntitlementHelper productSetEntitlementHelper =
				new ProductSetEntitlementHelper(iCommandContext.getCurrentTradingAgreements(), iCommandContext.getUserId());
			// The same entitlement rule as for accessories: filtering applies only when the helper
			// reports it enabled.
			if (!productSetEntitlementHelper.isFilterEnabled()) {
				arbnCatEntries = new CatalogEntryDivisionHelper(super.getCatalogEntriesCrossell(), this.getCommandContext());
			} else {
				Long[] includeProductSetIds = productSetEntitlementHelper.getIncludeProductSets();
				Long[] excludeProductSetIds = productSetEntitlementHelper.getExcludeProductSets();
				CatalogEntryAccessBean[] catalogEntryAccessBeans =
					super.getCatalogEntriesCrossell(includeProductSetIds, excludeProductSetIds);
				arbnCatEntries = new CatalogEntryDivisionHelper(catalogEntryAccessBeans, this.getCommandContext());
					}

			iarbnItemCrossSells = arbnCatEntries.getRelatedItemDataBeans();
			iarbnProductCrossSells = arbnCatEntries.getRelatedProductDataBeans();
			iarbnPackageCrossSells = arbnCatEntries.getRelatedPackageDataBeans();
			iarbnBundleCrossSells = arbnCatEntries.getRelatedBundleDataBeans();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
            throw new ECSystemException(
                                        ECMessage._ERR_SEPARATING_CAT_ENTRIES,
                                        this.getClass().getName(),
                                        "processCatalogEntries",
                             			ECMessageHelper.generateMsgParms(getItemID()), e);
		}
	}

}
/**
 * Separate CatalogEntries related to this <strong>Item</strong> into
 * <strong>ItemDataBean</strong>,
 * <strong>ProductsDataBean</strong>, <strong>BundleDataBean</strong>,
 * and <strong>PackageDataBean</strong>.
 */
private void processCatalogEntryUpSells() throws ECException {

	// The flag is set before the lookup, so a failed up-sell lookup is not retried and the getters
	// then return null.
	if (!iCatalogEntryUpSellFlag) {
		iCatalogEntryUpSellFlag = true;
		try {
			CatalogEntryDivisionHelper arbnCatEntries;
			ProductSetEntitlementHelper productSetEntitlementHelper =
				new ProductSetEntitlementHelper(iCommandContext.getCurrentTradingAgreements(), iCommandContext.getUserId());
			// The same entitlement rule as for accessories: filtering applies only when the helper
			// reports it enabled.
			if (!productSetEntitlementHelper.isFilterEnabled()) {
				arbnCatEntries = new CatalogEntryDivisionHelper(super.getCatalogEntriesUpSell(), this.getCommandContext());
			} else {
				Long[] includeProductSetIds = productSetEntitlementHelper.getIncludeProductSets();
				Long[] excludeProductSetIds = productSetEntitlementHelper.getExcludeProductSets();
				CatalogEntryAccessBean[] catalogEntryAccessBeans =
					super.getCatalogEntriesUpSell(includeProductSetIds, excludeProductSetIds);
				arbnCatEntries = new CatalogEntryDivisionHelper(catalogEntryAccessBeans, this.getCommandContext());
					}

			iarbnItemUpSells = arbnCatEntries.getRelatedItemDataBeans();
			iarbnProductUpSells = arbnCatEntries.getRelatedProductDataBeans();
			iarbnPackageUpSells = arbnCatEntries.getRelatedPackageDataBeans();
			iarbnBundleUpSells = arbnCatEntries.getRelatedBundleDataBeans();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
            throw new ECSystemException(
                                        ECMessage._ERR_SEPARATING_CAT_ENTRIES,
                                        this.getClass().getName(),
                                        "processCatalogEntries",
                             			ECMessageHelper.generateMsgParms(getItemID()), e);
		}
	}

}
/**
 * Sets the command context of this bean.
 * @param commandContext CommandContext
 */
public void setCommandContext(CommandContext commandContext) {
	iCommandContext = commandContext;
}
/**
 * Sets the error mode passed to the contract price command.
 * @param errorMode boolean
 */
public void setErrorMode(boolean errorMode) {
	iErrorMode = errorMode;
}
/**
 * Sets the catalog entry reference number to the given value.
 * @param itemId
 * String a String that represents the ItemId of the ItemDataBean
 */
public void setItemID(String itemId) {
	iItemRefNum = itemId;
	// Keeps the cached ID and the access bean init key in step; setting only iItemRefNum would
	// leave the init key unchanged.
	super.setInitKey_catalogEntryReferenceNumber(itemId);
}
/**
 * Sets the part number for this <strong>Item</strong>.
 * @param partNumber The new part number for this <strong>Item</strong>.
 */
public void setPartNumber(String partNumber) {
	iPartNumber = partNumber;
}
/**
 * Sets the item ID from the "productId" request property if no item ID is set yet.
 * @param requestProperties com.ibm.commerce.datatype.TypedProperty
 */
public void setRequestProperties(TypedProperty requestProperties) {
   try {
	  // An ID already set by a constructor or caller takes precedence over the request, and the
	  // request is not consulted.
	  if (this.getItemID() == null) {
	  	setItemID(requestProperties.getString("productId"));
	  }
   } catch (ParameterNotFoundException e) {
   } // ignore error

}
}
