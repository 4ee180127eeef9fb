package com.ibm.commerce.tools.catalog.beans;

/**
 * A value of a product attribute in one language, as the attribute tools give it: its id (the
 * tool's own id for a new value), the value, its type, its place in the list of values, and the
 * two images shown with it.
 */
public class ProductAttributeValue
{
    private Long attributeValueId;
    private Object attributeValue;
    private String attributeValueType;
    private Double attributeValueSequence;
    private String image1;
    private String image2;
    private Integer languageId;

    public ProductAttributeValue(Long id, Object value, String type, Double sequence, String image1, String image2, Integer languageId)
    {
        attributeValueId = id;
        attributeValue = value;
        attributeValueType = type;
        attributeValueSequence = sequence;
        this.image1 = image1;
        this.image2 = image2;
        this.languageId = languageId;
    }

    public Long getAttributeValueId()
    {
        return attributeValueId;
    }

    public void setAttributeValueId(Long id)
    {
        attributeValueId = id;
    }

    public Object getAttributeValue()
    {
        return attributeValue;
    }

    public String getAttributeValueType()
    {
        return attributeValueType;
    }

    public Double getAttributeValueSequence()
    {
        return attributeValueSequence;
    }

    public String getImage1()
    {
        return image1;
    }

    public String getImage2()
    {
        return image2;
    }

    public Integer getLanguageId()
    {
        return languageId;
    }
}
