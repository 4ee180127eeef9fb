/*
 * Wraps one order adjustment row and adds lazily loaded related beans: its calculation code and
 * its owning order. Each related bean is built once on first request and cached behind a flag.
 * Descriptions are looked up for the command context's language and store, and the formatted
 * amount takes its currency from the cached order. The command context should be set before any
 * lazy getter runs, because it is copied into each child bean when that bean is first fetched.
 * Failures are logged and turned into null returns rather than thrown.
 */
package com.ibm.commerce.order.beans;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.beans.CalculationCodeDataBean;
import com.ibm.commerce.fulfillment.beans.CalculationCodeDescriptionDataBean;
import com.ibm.commerce.order.beansrc.OrderAdjustmentDataBeanBase;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderAdjustmentDescriptionAccessBean;
import com.ibm.commerce.price.beans.FormattedMonetaryAmountDataBean;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

public class OrderAdjustmentDataBean extends OrderAdjustmentDataBeanBase
    implements OrderAdjustmentInputDataBean, OrderAdjustmentSmartDataBean {

    /** This is the copyright */
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

    /**
     * Field. Command context.
     */
    protected CommandContext iCommandContext;

    /**
     * Field. Request properties.
     */
    protected TypedProperty iRequestProperties;

    /**
     * Field. Order adjustment identifier.
     */
    protected String iDataBeanKeyOrderAdjustmentId;

    /**
     * The flag and the cached bean form a pair: once the flag is true, idbCode is returned as is,
     * even when it is null after a failed or empty lookup.
     */
    private boolean ibCodeFetched = false;
    private CalculationCodeDataBean idbCode = null;

    /**
     * Same caching pair as the calculation code, used for the order that owns this adjustment.
     */
    private boolean ibOrderFetched = false;
    private OrderDataBean idbOrder = null;

    public OrderAdjustmentDataBean() {
    }

    /**
     * Bean constructor with a parameter.
     * 
     * @param ab com.ibm.commerce.order.objects.OrderAdjustmentAccessBean
     */
    public OrderAdjustmentDataBean(
        com.ibm.commerce.order.objects.OrderAdjustmentAccessBean ab)
        throws Exception
    {
        super();
        // Reuses the EJB reference held by the access bean, so this bean reads the same record
        // without finding it again by key.
        setEJBRef(ab.getEJBRef());
    }

    /**
     * Get this order adjustment's calculation code.
     * 
     * @return The calculation code, or null.
     */
    public CalculationCodeDataBean getCalculationCodeDataBean() {
        String mn = "getCalculationCodeDataBean";

        if (!ibCodeFetched) {
            try {
                // The flag is set before the lookup, so a lookup that throws is not retried: later
                // calls return the cached null and do not log the error again.
                ibCodeFetched = true;

                // A null calculation code id means the adjustment has no code, so idbCode stays
                // null without any lookup.
                Integer localID = getCalculationCodeIdInEJBType();
                if (localID != null) {
                    idbCode = new CalculationCodeDataBean();
                    idbCode.setInitKey_calculationCodeId(localID.toString());
                    idbCode.refreshCopyHelper();
                    // The context is captured at fetch time; calling setCommandContext later does
                    // not reach this cached child bean.
                    idbCode.setCommandContext(getCommandContext());
                }
            }
            catch(ObjectNotFoundException onfe) {
                // A missing calculation code row is an expected case, so it yields null without
                // being logged.
                idbCode = null;
            }
            catch(Exception e) {
                // Any other failure is logged as a generic error with the method name, and the
                // cached result becomes null.
                ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
                idbCode = null;
            }
        }

        return idbCode;
    }

    /**
     * Get this order adjustment's calculation code description.
     * 
     * @return The calculation code description, or null.
     */
    public CalculationCodeDescriptionDataBean getCalculationCodeDescriptionDataBean() {
        String mn = "getCalculationCodeDescriptionDataBean";
        try {
            CalculationCodeDataBean code = getCalculationCodeDataBean();
            // Reuses the cached code bean, so repeated calls do not fetch it again; a null code
            // gives a null description.
            return code == null ? null : code.getDescriptionDataBean();
        }
        catch(Exception e) {
            ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
            return null;
        }
    }

    /**
     * Get this order adjustment's calculation code description string.
     * 
     * @return The calculation code description string, or null.
     */
    public String getCalculationCodeDescriptionString() {
        // Unlike the description bean getter, this one has no catch of its own and relies on the
        // cached code lookup for error handling.
        CalculationCodeDataBean code = getCalculationCodeDataBean();
        return code == null ? null : code.getDescriptionString();
    }

    /**
     * Get this order adjustment's calculation code long description string.
     * 
     * @return The calculation code long description string, or null.
     */
    public String getCalculationCodeLongDescriptionString() {
        CalculationCodeDataBean code = getCalculationCodeDataBean();
        return code == null ? null : code.getLongDescriptionString();
    }

    /**
     * Get the command context field.
     * 
     * @return com.ibm.commerce.command.CommandContext
     */
    public CommandContext getCommandContext() {
        return iCommandContext;
    }

    /**
     * Get the data bean key for this data.
     * 
     * @return String
     */
    public String getDataBeanKeyOrderAdjustmentId() {
        return iDataBeanKeyOrderAdjustmentId;
    }

    /**
     * Get the order adjustment description.
     * 
     * @return com.ibm.commerce.order.beans.OrderAdjustmentDescriptionDataBean
     */
    public OrderAdjustmentDescriptionDataBean getDescriptionDataBean() {
        String mn = "getDescriptionDataBean";
        try {
            // A null command context makes the next line throw, and the catch below logs that and
            // returns null.
            CommandContext cmdContext = getCommandContext();
            OrderAdjustmentDescriptionAccessBean local =
                getDescription(cmdContext.getLanguageId(), cmdContext.getStoreId());
            // A null result means no description exists for the context's language and store; it
            // is passed on as null instead of being wrapped.
            if (local == null)
                return null;
            OrderAdjustmentDescriptionDataBean data = new OrderAdjustmentDescriptionDataBean(local);
            // The description bean gets the same context, so its own lookups use the same language
            // and store.
            data.setCommandContext(cmdContext);
            return data;
        }
        catch(Exception e) {
            ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
            return null;
        }
    }

    /**
     * Get order adjustment description string
     */
    public String getDescriptionString() {
        String mn = "getDescriptionString";
        try {
            // The description data bean is read through its access bean type; it is null when the
            // lookup found nothing or failed.
            OrderAdjustmentDescriptionAccessBean desc = getDescriptionDataBean();
            return desc == null ? null : desc.getDescription();
        }
        catch(Exception e) {
            ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
            return null;
        }
    }

    /**
     * Get a formatted amount
     * 
     * @return com.ibm.commerce.price.beans.FormattedMonetaryAmountDataBean
     */
    public FormattedMonetaryAmountDataBean getFormattedAmount() {
        String mn = "getFormattedAmount";
        try {
            // Uses the cached order from getOrderDataBean; the order supplies the currency the
            // amount is stated in.
            OrderAccessBean order = getOrderDataBean();
            if (order == null)
                return null;

            CommandContext cmdContext = getCommandContext();
            // The store and language for formatting come from the context, so without one there is
            // nothing to format with, and null is returned without logging.
            if (cmdContext == null)
                return null;

            // For example, an amount of -5.00 on an order whose currency is USD becomes a monetary
            // amount of -5.00 USD, then formatted according to the context's store and language.
            return new FormattedMonetaryAmountDataBean(
                new MonetaryAmount(getAmountInEJBType(), order.getCurrency()),
                cmdContext.getStore(),
                cmdContext.getLanguageId()
            );
        }
        catch(Exception e) {
            ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
            return null;
        }
    }

    /**
     * Get the order that this adjustment is part of.
     * 
     * @return The order, or null.
     */
    public OrderDataBean getOrderDataBean() {
        String mn = "getOrderDataBean";

        if (!ibOrderFetched) {
            try {
                // As with the calculation code, the flag is set first, so a failed order lookup is
                // cached as null and not retried.
                ibOrderFetched = true;
                idbOrder = new OrderDataBean();
                // A null order id throws here; the generic catch logs it and leaves idbOrder null.
                idbOrder.setInitKey_orderId(getOrderIdInEJBType().toString());
                idbOrder.refreshCopyHelper();
                idbOrder.setCommandContext(getCommandContext());
            }
            catch(ObjectNotFoundException onfe) {
                // A missing order row yields null quietly, just as a missing calculation code
                // does.
                idbOrder = null;
            }
            catch(Exception e) {
                ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
                idbOrder = null;
            }
        }

        return idbOrder;
    }

    /**
     * Get the request properties field.
     * 
     * @return com.ibm.commerce.datatype.TypedProperty
     */
    public TypedProperty getRequestProperties() {
        return iRequestProperties;
    }

    /**
     * Populates the bean.
     */
    public void populate() throws Exception {
        String mn = "populate";
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SERVER, getClass().getName(), mn);
        // Reloads this bean's fields from its key or EJB reference, but does not reset the cached
        // calculation code or order beans.
        refreshCopyHelper();
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SERVER, getClass().getName(), mn);
    }

    /**
     * Set the command context field.
     * 
     * @param newCommandContext com.ibm.commerce.command.CommandContext
     */
    public void setCommandContext(CommandContext newCommandContext) {
        // Only affects child beans fetched after this call; ones already cached keep the context
        // they were given.
        iCommandContext = newCommandContext;
    }

    /**
     * Set the data bean key for this data.
     * 
     * @param newValue String
     */
    public void setDataBeanKeyOrderAdjustmentId(String newValue) {
        iDataBeanKeyOrderAdjustmentId = newValue;
        // Also hands the key to the base class as the init key for the next refresh, so populate
        // loads this adjustment.
        super.setInitKey_orderAdjustmentId(iDataBeanKeyOrderAdjustmentId);
    }

    /**
     * Set the request properties field.
     * 
     * @param newRequestProperties com.ibm.commerce.datatype.TypedProperty
     */
    public void setRequestProperties(TypedProperty newRequestProperties)
        throws CreateException, RemoteException, NamingException, FinderException 
    {
        iRequestProperties = newRequestProperties;

        try {
            // The request value is used only when no key has been set yet, so a key set earlier
            // wins; a missing WCSOrderAdjustmentId parameter is ignored and leaves the key null.
            if (getDataBeanKeyOrderAdjustmentId() == null)
                setDataBeanKeyOrderAdjustmentId(iRequestProperties.getString("WCSOrderAdjustmentId"));
        } catch (ParameterNotFoundException exc) {
        }
    }
}
