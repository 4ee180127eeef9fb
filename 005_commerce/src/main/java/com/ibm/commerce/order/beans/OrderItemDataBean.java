package com.ibm.commerce.order.beans;

import com.ibm.commerce.catalog.beans.CatalogEntryDataBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.order.calculation.CalculationConstants;
import com.ibm.commerce.order.objects.OrderAdjustmentAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.OrderItemAdjustmentAccessBean;
import com.ibm.commerce.price.beans.FormattedMonetaryAmountDataBean;
import com.ibm.commerce.price.beans.PriceDataBean;
import com.ibm.commerce.price.utils.CurrencyManager;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.price.utils.UnitAmountDataBeanImpl;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * <p>Represents the data for an order item on the order.
 * This is the wrapper class for the OrderItemAccessBean object.
 */
public class OrderItemDataBean extends com.ibm.commerce.order.beansrc.OrderItemDataBeanBase implements com.ibm.commerce.order.beans.OrderItemInputDataBean, com.ibm.commerce.order.beans.OrderItemSmartDataBean {
    /**
     * The copyright statement.
     */
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

    /**
     * The command context for this data bean.
     */
    protected CommandContext commandContext = null;

    /**
     * The reference to the store entity.<br>
     */
    private StoreAccessBean iStoreAB = null;

    /**
     * True if the catalog entry has been retrieved.
     */
    private boolean ibCatalogEntryFetched = false;

	/**
	 * The catalog entry data bean of the order item.
	 */
	private CatalogEntryDataBean idbCatalogEntry = null;

    /**
     * True if DataBean instances of the order item adjustments have been created.
     */
    private boolean ibOrderItemAdjustmentsFetched = false;

    /**
     * The order item adjustment data bean of the order item.
     */
    private OrderItemAdjustmentDataBean[] idbOrderItemAdjustments = null;

    /**
     * Creates a new order item data bean with the default values.
     */
    public OrderItemDataBean() {
        super();
    }

    /**
     * Creates a new order item data bean based on the access bean.
     *
     * @param pAB The order item access bean.
     *
     * @exception Exception If an error occurs while populating the data bean.
     */
    public OrderItemDataBean(OrderItemAccessBean pAB) throws Exception {
        super();
        // Only the EJB reference is taken from the access bean. Attributes are read through it
        // later, or cached by populate.
        this.setEJBRef(pAB.getEJBRef());
    }

    /**
     * Returns the ID of the contract applicable to the order item.
     *
     * @return The ID of the contract.
     *
     * @exception javax.ejb.CreateException If an error occurs while retrieving the contract ID.
     * @exception javax.ejb.FinderException If an error occurs while retrieving the contract ID.
     * @exception java.rmi.RemoteException If an error occurs while retrieving the contract ID.
     * @exception javax.naming.NamingException If an error occurs while retrieving the contract ID.
     * @exception com.ibm.commerce.exception.ECSystemException If an error occurs while retrieving the contract ID.
     */
    public Long getApplicableContractId() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException {
        // The contract ID is read straight from the order item; nothing is resolved here.
        return getContractIdInEJBType();
    }

    /**
     * Returns the total product price of the order item.
     *
     * @return The determined price of the item.
     *
     * @exception javax.ejb.CreateException If an error occurs while creating the formatted amount.
     * @exception javax.ejb.FinderException If an error occurs while creating the formatted amount.
     * @exception java.rmi.RemoteException If an error occurs while creating the formatted amount.
     * @exception javax.naming.NamingException If an error occurs while creating the formatted amount.
     * @exception com.ibm.commerce.exception.ECSystemException If an error occurs while creating the formatted amount.
     */
    public FormattedMonetaryAmountDataBean getApplicableContractPrice() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException {
        // This is the same amount as getFormattedTotalProduct; only the method name differs.
        MonetaryAmount mTotalPrice = new MonetaryAmount(getTotalProductInEJBType(), getCurrency());
        // This needs a command context, because the language ID is read from it. If no context is
        // set, the call throws a NullPointerException. The same applies to each formatted amount
        // below.
        return new FormattedMonetaryAmountDataBean(mTotalPrice, getStoreAB(), getCommandContext().getLanguageId());
    }

    /**
     * Returns the catalog entry of the order item.
     * A catalog entry of an order item represents the catalog information provided to customers.
     * For example, the catalog entry includes the image of the catalog item and the
     * merchant name of the catalog item.
     *
     * @return The catalog entry of the order item.
     */
    public CatalogEntryAccessBean getCatalogEntry() {
        // The data bean is returned as an access bean; it is null when the entry is missing or its
        // lookup failed.
        CatalogEntryDataBean dbObject = getCatalogEntryDataBean();
        return dbObject;
    }
    
	/**
	 * Returns the catalog entry of the order item.
	 * @return The catalog entry data bean of the order item.
	 */
	public CatalogEntryDataBean getCatalogEntryDataBean() {
		final String METHOD_NAME = "getCatalogEntryDataBean";
		
		// The flag is set before the lookup, so a failed or empty lookup is not retried on later
		// calls and the cached null is returned until one of the setCatalogEntry methods replaces
		// it.
		if (!ibCatalogEntryFetched) {
			ibCatalogEntryFetched = true;
			
			try {
				CatalogEntryAccessBean abObject = super.getCatalogEntry();
				if (abObject == null) {
					idbCatalogEntry = null;
				} else {
					idbCatalogEntry = new CatalogEntryDataBean(abObject);
				}
			} catch (Exception ex) {
				// Any failure in the lookup or wrapping is logged and turned into a null result
				// instead of being thrown, so callers cannot tell "no catalog entry" from "lookup
				// failed".
				ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(),
						METHOD_NAME, new Object[] { ex.toString() }, ex);
				idbCatalogEntry = null;
			}
		}
		return idbCatalogEntry;
	}

    /**
     * Returns the command context for this data bean.
     *
     * @return The command context.
     */
    public CommandContext getCommandContext() {
        return this.commandContext;
    }

    /**
	 * Returns the shipping charge amount for this order item in formatted monetary amount.
     *
     * @return The formatted shipping charge for this order item.
     *
     * @exception javax.ejb.CreateException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.ejb.FinderException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception java.rmi.RemoteException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.naming.NamingException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception com.ibm.commerce.exception.ECSystemException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     */
    public FormattedMonetaryAmountDataBean getFormattedShippingCharge() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException {
        MonetaryAmount mAmount = new MonetaryAmount(getShippingChargeInEJBType(), getCurrency());
        return new FormattedMonetaryAmountDataBean(mAmount, getStoreAB(), getCommandContext().getLanguageId());
    }

    /**
     * Returns the shipping tax amount for this order item in formatted monetary amount.
     *
     * @return The formatted shipping tax amount for this order item.
     *
     * @exception javax.ejb.CreateException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.ejb.FinderException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception java.rmi.RemoteException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.naming.NamingException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception com.ibm.commerce.exception.ECSystemException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     */
    public FormattedMonetaryAmountDataBean getFormattedShippingTaxAmount() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException {
        MonetaryAmount mAmount = new MonetaryAmount(getShippingTaxAmountInEJBType(), getCurrency());
        return new FormattedMonetaryAmountDataBean(mAmount, getStoreAB(), getCommandContext().getLanguageId());
    }

    /**
     * Returns the tax amount for this order item in formatted monetary amount.
     *
     * @return The formatted tax amount for this order item.
     *
     * @exception javax.ejb.CreateException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.ejb.FinderException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception java.rmi.RemoteException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.naming.NamingException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception com.ibm.commerce.exception.ECSystemException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     */
    public FormattedMonetaryAmountDataBean getFormattedTaxAmount() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException {
        MonetaryAmount mAmount = new MonetaryAmount(getTaxAmountInEJBType(), getCurrency());
        return new FormattedMonetaryAmountDataBean(mAmount, getStoreAB(), getCommandContext().getLanguageId());
    }

    /**
     * Returns the total adjustment amount for this order item in formatted monetary amount.
     *
     * @return The formatted total adjustment amount for this order item.
     *
     * @exception javax.ejb.CreateException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.ejb.FinderException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception java.rmi.RemoteException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.naming.NamingException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception com.ibm.commerce.exception.ECSystemException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     */
    public FormattedMonetaryAmountDataBean getFormattedTotalAdjustment() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException {
        MonetaryAmount mAmount = new MonetaryAmount(getTotalAdjustmentInEJBType(), getCurrency());
        return new FormattedMonetaryAmountDataBean(mAmount, getStoreAB(), getCommandContext().getLanguageId());
    }

    /**
     * Returns the total product price for this order item in formatted monetary amount.
     *
     * @return The formatted total product price for this order item.
     *
     * @exception javax.ejb.CreateException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.ejb.FinderException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception java.rmi.RemoteException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception javax.naming.NamingException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     * @exception com.ibm.commerce.exception.ECSystemException If an error occurs while looking up the
     * locale specific monetary amount or the number format.
     */
    public FormattedMonetaryAmountDataBean getFormattedTotalProduct() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException {
        MonetaryAmount mAmount = new MonetaryAmount(getTotalProductInEJBType(), getCurrency());
        return new FormattedMonetaryAmountDataBean(mAmount, getStoreAB(), getCommandContext().getLanguageId());
    }

    /**
     * Returns an array of  all applicable order item adjustments in data bean format.
     *
     * @return The array of  all applicable order item adjustments in data bean format.
     */
    public OrderItemAdjustmentDataBean[] getOrderItemAdjustmentDataBeans() {
        final String METHOD_NAME = "getOrderItemAdjustmentDataBeans";

        // The flag is set before the query runs, so the result of the first call is cached for the
        // life of this bean. This includes a null left by a failure. Adjustments added later are
        // not seen.
        if (!ibOrderItemAdjustmentsFetched) {
            ibOrderItemAdjustmentsFetched = true;

            try {
                List listOrderItemAdjustmentDataBeans = new ArrayList();
                OrderItemAdjustmentAccessBean abOrderItemAdjustment = new OrderItemAdjustmentAccessBean();
                // An order item with no adjustments yields an empty array, not null. Null is
                // returned only when the query or wrapping throws.
                Enumeration orderItemAdjustments = abOrderItemAdjustment.findByOrderItem(getOrderItemIdInEJBType());
                while (orderItemAdjustments.hasMoreElements()) {
                    OrderItemAdjustmentDataBean dbOrderItemAdjustment = new OrderItemAdjustmentDataBean((OrderItemAdjustmentAccessBean)orderItemAdjustments.nextElement());
                    // Each child bean receives the context that is current at fetch time. A
                    // context set on this bean after the first fetch does not reach the cached
                    // children.
                    dbOrderItemAdjustment.setCommandContext(commandContext);
                    listOrderItemAdjustmentDataBeans.add(dbOrderItemAdjustment);
                }

                idbOrderItemAdjustments = new OrderItemAdjustmentDataBean[listOrderItemAdjustmentDataBeans.size()];
                listOrderItemAdjustmentDataBeans.toArray(idbOrderItemAdjustments);
            } catch (Exception ex) {
                // The exception is logged and swallowed. The null assigned below becomes the
                // cached value, and every later call returns it without logging again.
                ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), METHOD_NAME, new Object[] { ex.toString() }, ex);
                idbOrderItemAdjustments = null;
            }
        }

        return idbOrderItemAdjustments;
    }

    /**
     * Returns an array of all applicable the order item adjustments in data bean format.
     * Only the order item adjustments that match the given calculation usage ID and display level
     * are returned.
     *
     * @param calculationUsageId The calculation usage ID of the adjustment to filter. Specify null if no filtering is required.
     * @param displayLevel The display level of the adjustment to filter. Specify null if no filtering is required.
     *
     * @return The array of all applicable the order item adjustments in data bean format.
     */
    public OrderItemAdjustmentDataBean[] getOrderItemAdjustmentDataBeans(Integer calculationUsageId, Integer displayLevel) {
        final String METHOD_NAME = "getOrderItemAdjustmentDataBeans";

        try {
            List listOrderItemAdjustmentDataBeans = new ArrayList();

            // Get the array of order item adjustments.
            OrderItemAdjustmentDataBean[] oiadArray = getOrderItemAdjustmentDataBeans();
            // When both filters are null, or the cached array is null, the cached array is
            // returned as it is. Callers then share that array with this bean and with later
            // calls.
            if (oiadArray != null && (calculationUsageId != null || displayLevel != null)) {
                OrderAdjustmentAccessBean oaab = null;
                for (int i = 0; i < oiadArray.length; i++) {
                    oaab = oiadArray[i].getOrderAdjustmentDataBean();
                    // A null filter matches every adjustment, so each filter can be given alone.
                    // For example, a usage ID with a null display level keeps every adjustment of
                    // that usage.
                    if ((calculationUsageId == null || calculationUsageId.equals(oaab.getCalculationUsageIdInEJBType()))
                        && (displayLevel == null || displayLevel.equals(oaab.getDisplayLevelInEJBType()))) {
                        listOrderItemAdjustmentDataBeans.add(oiadArray[i]);
                    }
                }

                // The filtered result is a new array and may be empty when nothing matches. Only
                // the unfiltered path shares the cached array.
                oiadArray = new OrderItemAdjustmentDataBean[listOrderItemAdjustmentDataBeans.size()];
                listOrderItemAdjustmentDataBeans.toArray(oiadArray);
            }
            return oiadArray;
        } catch (Exception ex) {
            // Any failure here is logged and reported as null, the same value returned when the
            // unfiltered fetch failed.
            ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), METHOD_NAME, new Object[] { ex.toString() }, ex);
            return null;
        }
    }

	/**
     * Returns an array of all of the order item adjustments that represent the order-item-level discounts.
     *
     * @return An array of all of the order item adjustments that represent the order-item-level discounts.
     */
    public OrderItemAdjustmentDataBean[] getOrderItemLevelDiscountOrderItemAdjustmentDataBeans() {
        // This keeps only the adjustments whose order adjustment has the discount usage and the
        // order-item display level.
        return getOrderItemAdjustmentDataBeans(CalculationConstants.USAGE_DISCOUNT, CalculationConstants.DISPLAYLEVEL_ORDERITEM);
    }

    /**
     * Returns the total price of the order item: the unit price multiplied by the quantity,
     * rounded for the store.
     *
     * @return The PriceDataBean object representing the total price of the order item,
     * or null if it cannot be determined.
     */
    public PriceDataBean getPerItemTotalPrice() {
        PriceDataBean result = null;
        try {
            MonetaryAmount money = new MonetaryAmount(getPriceInEJBType(), getCurrency());
            // The quantity passes through double before it becomes a BigDecimal. For example, a
            // unit price of 12.50 with quantity 3 gives 37.50 before the store rounding.
            BigDecimal bigQ = new BigDecimal(getQuantityInEJBType().doubleValue());
            money = money.multiply(bigQ);
            StoreAccessBean storeAB = this.getStoreAB();
			// The store rounding is applied after the multiplication, so the total is rounded once
			// and not per unit.
			CurrencyManager.getInstance().roundCustomized(money, storeAB);
            result = new PriceDataBean(money, storeAB, getCommandContext().getLanguageId());
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Returns the data bean of the unit price of the order item.
     *
     * @return A PriceDataBean object that represents the unit price of the order item,
     * or null if it cannot be determined.
     */
    public PriceDataBean getPriceDataBean() {
        PriceDataBean result = null;
        try {
            BigDecimal price = getPriceInEJBType();
            StoreAccessBean storeAB = this.getStoreAB();
            // The command context must be set before this call. Without it, the language lookup
            // throws and the method returns null.
            result = new PriceDataBean(new MonetaryAmount(price, getCurrency()), storeAB, getCommandContext().getLanguageId());
            ((UnitAmountDataBeanImpl)result).setNumberUsage("com.ibm.commerce.unitPrice");
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Returns the request properties for this data bean, in TypedProperty format.
     *
     * @return Always null.
     */
    public TypedProperty getRequestProperties() {
        // This always returns null; the setter below stores nothing.
        return null;
    }

    /**
     * Returns the interface to the store associated with this data bean.
     *
     * @return The store interface of this store.  Returns null if it is not found.
     */
    private StoreAccessBean getStoreAB() {
        try {
            // The store is looked up once and then cached. Which branch is used depends on whether
            // a command context was set at the first successful call.
            if (iStoreAB == null) {
                if (commandContext == null) {
                    // Without a command context, an access bean keyed only by the store ID is
                    // built and is not read at this point.
                    iStoreAB = new StoreAccessBean();
                    iStoreAB.setInitKey_storeEntityId(getStoreId());
                } else {
                    // With a context, the store comes from the context, so the store of this order
                    // item, not the context's own store, is resolved through it.
                    iStoreAB = commandContext.getStore(getStoreIdInEJBType());
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return iStoreAB;
    }

    /**
     * Populates this data bean object.
     *
     * @exception Exception If an error occurs while retrieving the data bean attributes.
     */
    public void populate() throws Exception {
        // populate and cache all attributes
        super.refreshCopyHelper();
    }

	/**
	 * Sets the catalog entry data bean of the order item for this data bean.
	 * @param pdbCatalogEntry The catalog entry data bean of the order item to set.
	 */
	public void setCatalogEntry(CatalogEntryDataBean pdbCatalogEntry) {
		// Marking the entry as fetched stops the lazy lookup from overwriting the value set here.
		// A null argument is cached as "no catalog entry".
		this.ibCatalogEntryFetched = true;
		this.idbCatalogEntry = pdbCatalogEntry;
	}
    
	/**
	 * Sets the catalog entry access bean of the order item for this data bean.
	 * @param pabCatalogEntry The catalog entry access bean of the order item to set.
	 */
    public void setCatalogEntry(CatalogEntryAccessBean pabCatalogEntry) throws Exception {
        // As with the data bean setter, this replaces any earlier lookup result, and null is kept
        // as "no entry". Wrapping a non-null access bean may throw.
        this.ibCatalogEntryFetched = true;
        this.idbCatalogEntry = (pabCatalogEntry == null ? null : new CatalogEntryDataBean(pabCatalogEntry));
    }

    /**
     * Sets the command context for this data bean.
     *
     * @param context The command context.
     */
    public void setCommandContext(CommandContext context) {
        // Set this before any formatted or price getter and before fetching adjustments, because
        // those read the language and pass the context on.
        commandContext = context;
    }

    /**
     * Sets the data bean identifier of this data bean object.
     *
     * @param orderItemId The identifier of this data bean object.
     */
    public void setOrderItemId(String orderItemId) {
        // Only the key is set; attributes are read when populate or a getter runs.
        this.setInitKey_orderItemId(orderItemId);
    }

    /**
     * Sets the request properties for this data bean, in TypedProperty format.
     * The value is ignored.
     *
     * @param value The request properties to set.
     */
    public void setRequestProperties(TypedProperty value) {
    }

}
