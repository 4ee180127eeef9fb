package com.ibm.commerce.order.beans;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.beans.CalculationCodeDataBean;
import com.ibm.commerce.fulfillment.beans.CalculationCodeDescriptionDataBean;
import com.ibm.commerce.order.beansrc.OrderItemAdjustmentDataBeanBase;
import com.ibm.commerce.order.objects.OrderAdjustmentDescriptionAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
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

public class OrderItemAdjustmentDataBean extends OrderItemAdjustmentDataBeanBase
    implements OrderItemAdjustmentInputDataBean, OrderItemAdjustmentSmartDataBean {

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
     * Field. Order item adjustment identifier.
     */
    protected String iDataBeanKeyOrderItemAdjustmentId;

    private boolean ibOrderAdjustmentFetched = false;
    private OrderAdjustmentDataBean idbOrderAdjustment = null;

    private boolean ibOrderItemFetched = false;
    private OrderItemDataBean idbOrderItem = null;

    public OrderItemAdjustmentDataBean() {
    }

    /**
     * Bean constructor with a parameter.
     * 
     * @param ab com.ibm.commerce.order.objects.OrderItemAdjustmentAccessBean
     */
    public OrderItemAdjustmentDataBean(
        com.ibm.commerce.order.objects.OrderItemAdjustmentAccessBean ab)
        throws Exception
    {
        super();
        setEJBRef(ab.getEJBRef());
    }

    /**
     * Get this orderItem adjustment's calculation code.  This is a helper method that
     * returns the calculation code data bean of this OrderItemAdjustment's OrderAdjustment.
     * 
     * @return The calculation code, or null.
     */
    public CalculationCodeDataBean getCalculationCodeDataBean() {
        // Delegates to the parent order adjustment, so the code is cached there as well as the
        // adjustment being cached here.
        OrderAdjustmentDataBean orderAdjData = getOrderAdjustmentDataBean();
        return orderAdjData == null ? null : orderAdjData.getCalculationCodeDataBean();
    }

    /**
     * Get this orderItem adjustment's calculation code description.
     * 
     * @return The calculation code description, or null.
     */
    public CalculationCodeDescriptionDataBean getCalculationCodeDescriptionDataBean() {
        // Has no try block, so an exception from the description lookup reaches the caller, unlike
        // the order adjustment variant.
        CalculationCodeDataBean code = getCalculationCodeDataBean();
        return code == null ? null : code.getDescriptionDataBean();
    }

    /**
     * Get this orderItem adjustment's calculation code description string.
     * 
     * @return The calculation code description string, or null.
     */
    public String getCalculationCodeDescriptionString() {
        CalculationCodeDataBean code = getCalculationCodeDataBean();
        return code == null ? null : code.getDescriptionString();
    }

    /**
     * Get this orderItem adjustment's calculation code long description string.
     * 
     * @return The calculation code long description string, or null.
     */
    public String getCalculationCodeLongDescriptionString() {
        CalculationCodeDataBean code = getCalculationCodeDataBean();
        return code == null ? null : code.getLongDescriptionString();
    }

    /**
     * Get the commandContext field.
     * 
     * @return CommandContext
     */
    public CommandContext getCommandContext() {
        return iCommandContext;
    }

    /**
     * Get the data bean key for this data.
     * 
     * @return String
     */
    public String getDataBeanKeyOrderItemAdjustmentId() {
        return iDataBeanKeyOrderItemAdjustmentId;
    }

    /**
     * Get the order adjustment that this orderItem adjustment belongs to.
     * 
     * @return The order adjustment, or null.
     */
    public OrderAdjustmentDataBean getOrderAdjustmentDataBean() {
        String mn = "getOrderAdjustmentDataBean";
        // Caches the parent adjustment, including a failed lookup cached as null.
        if (!ibOrderAdjustmentFetched) {
            try {
                // Set before the lookup so a failure is not retried on later calls.
                ibOrderAdjustmentFetched = true;
                // A null order adjustment id throws when converted to a string below and ends as a
                // logged error with a null result.
                Long localID = getOrderAdjustmentIdInEJBType();
                idbOrderAdjustment = new OrderAdjustmentDataBean();
                idbOrderAdjustment.setInitKey_orderAdjustmentId(localID.toString());
                idbOrderAdjustment.refreshCopyHelper();
                idbOrderAdjustment.setCommandContext(getCommandContext());
            }
            catch(Exception e) {
                ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
                idbOrderAdjustment = null;
            }
        }

        return idbOrderAdjustment;
    }

    /**
     * Get order adjustment description.  This is a helper method that
     * returns the description data bean of this OrderItemAdjustment's OrderAdjustment.
     * 
     * @return The order adjustment description data bean, or null.
     */
    public OrderAdjustmentDescriptionDataBean getOrderAdjustmentDescriptionDataBean() {
        // The description uses the context copied into the parent adjustment when it was first
        // fetched.
        OrderAdjustmentDataBean orderAdjData = getOrderAdjustmentDataBean();
        return orderAdjData == null ? null : orderAdjData.getDescriptionDataBean();
    }

    /**
     * Get order adjustment description string.  This is a helper method that
     * returns the description string of this OrderItemAdjustment's OrderAdjustment.
     * 
     * @return The order adjustment description string, or null.
     */
    public String getOrderAdjustmentDescriptionString() {
        String mn = "getOrderAdjustmentDescriptionString";
        try {
            OrderAdjustmentDescriptionAccessBean desc = getOrderAdjustmentDescriptionDataBean();
            return desc == null ? null : desc.getDescription();
        }
        catch(Exception e) {
            ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
            return null;
        }
    }

    /**
     * Get the amount formatted in the currency of the order item.
     * 
     * @return com.ibm.commerce.price.beans.FormattedMonetaryAmountDataBean
     */
    public FormattedMonetaryAmountDataBean getFormattedAmount() {
        String mn = "getFormattedAmount";
        try {
            // The amount is formatted in the order item's currency, not the order's. A missing
            // item or context gives null.
            OrderItemAccessBean orderItem = getOrderItemDataBean();
            if (orderItem == null)
                return null;

            CommandContext cmdContext = getCommandContext();
            if (cmdContext == null)
                return null;

            return new FormattedMonetaryAmountDataBean(
                new MonetaryAmount(getAmountInEJBType(), orderItem.getCurrency()),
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
     * Get the orderItem that this adjustment is part of.
     * 
     * @return The orderItem, or null.
     */
    public OrderItemDataBean getOrderItemDataBean() {
        String mn = "getOrderItemDataBean";

        if (!ibOrderItemFetched) {
            try {
                // The flag is set first, so a missing item (returned as null without logging) or
                // any other failure is cached as null.
                ibOrderItemFetched = true;
                idbOrderItem = new OrderItemDataBean();
                // A null order item id throws here and is logged as a generic error.
                idbOrderItem.setInitKey_orderItemId(getOrderItemIdInEJBType().toString());
                idbOrderItem.refreshCopyHelper();
                idbOrderItem.setCommandContext(getCommandContext());
            }
            catch(ObjectNotFoundException onfe) {
                idbOrderItem = null;
            }
            catch(Exception e) {
                ECMessageLog.out(ECMessage._ERR_GENERIC, getClass().getName(), mn, new Object[] { e.toString() }, e);
                idbOrderItem = null;
            }
        }

        return idbOrderItem;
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
        refreshCopyHelper();
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SERVER, getClass().getName(), mn);
    }

    /**
     * Set the commandContext field.
     * 
     * @param newCommandContext com.ibm.commerce.command.CommandContext
     */
    public void setCommandContext(CommandContext newCommandContext) {
        iCommandContext = newCommandContext;
    }

    /**
     * Set the data bean key for this data.
     * 
     * @param newValue String
     */
    public void setDataBeanKeyOrderItemAdjustmentId(String newValue) {
        iDataBeanKeyOrderItemAdjustmentId = newValue;
        // The key is also stored as the parent's init key so that the next refresh loads this row.
        super.setInitKey_orderItemAdjustmentId(iDataBeanKeyOrderItemAdjustmentId);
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
            // Only fills the key when unset. A missing "WCSOrderItemAdjustmentId" parameter is
            // ignored and the key stays null.
            if (getDataBeanKeyOrderItemAdjustmentId() == null)
                setDataBeanKeyOrderItemAdjustmentId(iRequestProperties.getString("WCSOrderItemAdjustmentId"));
        } catch (ParameterNotFoundException exc1) {
        }
    }
}
