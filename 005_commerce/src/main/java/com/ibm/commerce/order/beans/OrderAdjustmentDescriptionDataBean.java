package com.ibm.commerce.order.beans;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.order.beansrc.OrderAdjustmentDescriptionDataBeanBase;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

public class OrderAdjustmentDescriptionDataBean extends OrderAdjustmentDescriptionDataBeanBase
    implements OrderAdjustmentDescriptionInputDataBean, OrderAdjustmentDescriptionSmartDataBean {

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
     * Field. Language identifier.
     */
    protected String iDataBeanKeyLanguageId;

    /**
     * Field. Order adjustment identifier.
     */
    protected String iDataBeanKeyOrderAdjustmentId;

    public OrderAdjustmentDescriptionDataBean() {
    }

    /**
     * Bean constructor with a parameter.
     * 
     * @param ab com.ibm.commerce.order.objects.OrderAdjustmentDescriptionAccessBean
     */
    public OrderAdjustmentDescriptionDataBean(
        com.ibm.commerce.order.objects.OrderAdjustmentDescriptionAccessBean ab)
        throws Exception {
            super();
            setEJBRef(ab.getEJBRef());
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
    public String getDataBeanKeyLanguageId() {
        return iDataBeanKeyLanguageId;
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
     * Get the request properties field.
     * 
     * @return TypedProperty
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
     * @param newCommandContext CommandContext
     */
    public void setCommandContext(CommandContext newCommandContext) {
        iCommandContext = newCommandContext;
    }

    /**
     * Set the data bean key for this data.
     * 
     * @param newValue String
     */
    public void setDataBeanKeyLanguageId(String newValue) {
        iDataBeanKeyLanguageId = newValue;
        // The parent's init key is kept in step with this field so that refreshing loads the
        // description for this language.
        super.setInitKey_languageId(iDataBeanKeyLanguageId);
    }

    /**
     * Set the data bean key for this data.
     * 
     * @param newValue String
     */
    public void setDataBeanKeyOrderAdjustmentId(String newValue) {
        iDataBeanKeyOrderAdjustmentId = newValue;
        super.setInitKey_orderAdjustmentId(iDataBeanKeyOrderAdjustmentId);
    }

    /**
     * Set the request properties field.
     * 
     * @param newRequestProperties TypedProperty
     */
    public void setRequestProperties(TypedProperty newRequestProperties)
        throws CreateException, RemoteException, NamingException, FinderException 
    {
        iRequestProperties = newRequestProperties;

        try {
            // Each key is read from the request only if it is still unset. The two lookups are
            // independent, so a missing "langId" does not stop the adjustment id from being read.
            if (getDataBeanKeyLanguageId() == null)
                setDataBeanKeyLanguageId(iRequestProperties.getString("langId"));
        } catch (ParameterNotFoundException exc1) {
        }

        try {
            if (getDataBeanKeyOrderAdjustmentId() == null)
                setDataBeanKeyOrderAdjustmentId(iRequestProperties.getString("WCSOrderAdjustmentId"));
        } catch (ParameterNotFoundException exc2) {
        }
    }
}
