package com.ibm.commerce.tools.catalog.beans;

import com.ibm.commerce.beans.SmartDataBeanImpl;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;

/**
 * One attribute of a product in one language, as the catalog tools list it: its name,
 * description, type and place in the product's list of attributes.
 */
public class AttributeDataBean extends SmartDataBeanImpl
{
    private Long attributeId;
    private Integer languageId;
    private String name;
    private String description;
    private String attributeType;
    private Double sequence;


    public void setAttributeId(Long attributeId)
    {
        this.attributeId = attributeId;
    }


    public void setLanguageId(Integer languageId)
    {
        this.languageId = languageId;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getAttributeType()
    {
        return attributeType;
    }

    public Double getSequence()
    {
        return sequence;
    }

    /**
     * Reads the attribute of the id in the language.
     */
    public void populate() throws Exception
    {
        AttributeAccessBean attribute = new AttributeAccessBean();
        attribute.setInitKey_attributeReferenceNumber(attributeId.toString());
        attribute.setInitKey_language_id(languageId.toString());
        name = attribute.getName();
        description = attribute.getDescription();
        attributeType = attribute.getAttributeType();
        sequence = attribute.getSequenceNumberInEJBType();
    }
}
