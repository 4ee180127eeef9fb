/*
 * Builds, for one product, an array of attribute data beans in one language and can sort it by a
 * requested field. populate fixes languageId, finds the product's attributes through
 * AttributeAccessBean, and populates one AttributeDataBean per attribute with the same language
 * and command context. When an orderby request parameter is present, the array is then sorted with
 * a collator for the command context's locale. getAttributeList returns null until populate has
 * run with a non-null finder result.
 */
package com.ibm.commerce.tools.catalog.beans;

import com.ibm.commerce.beans.SmartDataBeanImpl;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.tools.common.ToolsConfiguration;
import com.ibm.commerce.tools.util.QuickSort;

import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

public class AttributeListDataBean extends SmartDataBeanImpl
{

    private static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

    protected AttributeDataBean[] attributeList;

    public Integer languageId = null;

    /**
     * Returns the list of attributes to be displayed.
     */
    public AttributeDataBean[] getAttributeList()
    {
        return attributeList;
    }

    /**
     * Returns the languageId.
     */
    public Integer getLanguageId()
    {
        return languageId;
    }

    /**
     * Populates the list with the attributes of the requested product,
     * sorted when an "orderby" parameter is given.
     */
    public void populate() throws Exception
    {
        // A languageId set through setLanguageId before populate is used as is; otherwise the
        // command context's language is taken and also kept in the field.
        if (languageId == null)
        {
            languageId = getCommandContext().getLanguageId();
        }
      
        Long productId = requestProperties.getLong("productrfnbr");
        AttributeAccessBean attributeAccessBean = null;
        Enumeration attributes = new AttributeAccessBean().findByProduct(productId,languageId);
        AttributeDataBean attributeDataBean = null;
        Vector dataBeans = new Vector();

        if (attributes != null)
        {
            while (attributes.hasMoreElements())
            {
                attributeAccessBean = (AttributeAccessBean) attributes.nextElement();
                if (ToolsConfiguration.isComponentEnabled("ProductManagementProductiveGUI"))
                {
                    // With ProductManagementProductiveGUI enabled, only attributes whose usage is
                    // null, empty or "1" are listed, so usage "2" is skipped; with the component
                    // off, no usage filter applies.
                    if (attributeAccessBean.getUsage() != null && !attributeAccessBean.getUsage().equals("") && !attributeAccessBean.getUsage().equals("1"))
                        continue; 
                }

                attributeDataBean = new AttributeDataBean();

                attributeDataBean.setAttributeId(
                    attributeAccessBean.getAttributeReferenceNumberInEJBType());
                attributeDataBean.setLanguageId(languageId);
                attributeDataBean.setCommandContext(this.getCommandContext());
                attributeDataBean.populate();
                dataBeans.addElement(attributeDataBean);
            }

            //Convert the vector to an array.
            attributeList = new AttributeDataBean[dataBeans.size()];      
            // The array keeps the finder's order until the optional sort below.
            dataBeans.copyInto(attributeList);
        }

        try
        {
            String orderby = requestProperties.getString("orderby");

            if (orderby != null && orderby.trim().length() > 0)
            {
                Collator collator =
                    Collator.getInstance(this.getCommandContext().getLocale());
                AttributeDataBeanQuickSortCompare customCompare =
                    new AttributeDataBeanQuickSortCompare(collator, orderby);
                // Any exception from reading orderby or from sorting is dropped by the empty
                // catch, so populate still returns normally with the array left in finder order.
                QuickSort.sort(attributeList, customCompare);
            }
        }
        catch (Exception e) { }
    }

    /**
     * Sets the languageId.
     */
    public void setLanguageId(Integer languageId)
    {
        this.languageId = languageId;
    }

}
