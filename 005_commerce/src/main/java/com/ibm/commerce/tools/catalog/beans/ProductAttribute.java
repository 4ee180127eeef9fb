package com.ibm.commerce.tools.catalog.beans;

/**
 * A product attribute in one language, as the attribute tools give it: its name, description,
 * type and values.
 */
public class ProductAttribute
{
    private String attributeName;
    private String attributeDescription;
    private String attributeType;
    private ProductAttributeValue[] attributeValues;

    public ProductAttribute(String name, String description, String type, ProductAttributeValue[] values)
    {
        attributeName = name;
        attributeDescription = description;
        attributeType = type;
        attributeValues = values;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getAttributeDescription()
    {
        return attributeDescription;
    }

    public String getAttributeType()
    {
        return attributeType;
    }

    public ProductAttributeValue[] getAttributeValues()
    {
        return attributeValues;
    }
}
