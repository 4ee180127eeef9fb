package com.ibm.commerce.tools.catalog.beans;

import com.ibm.commerce.beans.SmartDataBeanImpl;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The attribute a tools page defines for a product, in every language the page gives it, read
 * from the page's XML:
 * <pre>
 * &lt;XML productrfnbr="10001"&gt;
 *   &lt;attribute languageId="-1" name="Color" description="The color" type="STRING"&gt;
 *     &lt;value id="1" value="Red" sequence="1" image1="" image2=""/&gt;
 *   &lt;/attribute&gt;
 * &lt;/XML&gt;
 * </pre>
 * An element that appears once is a Hashtable of its attributes and children, one that appears
 * several times a Vector of them.
 */
public class ProductAttributeForAllLanguagesDataBean extends SmartDataBeanImpl
{
    private Hashtable xml;
    private Long productId;
    private Hashtable attributeForAllLanguages;

    public void setXml(Hashtable xml)
    {
        this.xml = xml;
    }

    /**
     * Returns the product the attribute is for.
     */
    public Long getProductId()
    {
        return productId;
    }

    /**
     * Returns the attribute (ProductAttribute) by language id (Integer).
     */
    public Hashtable getAttributeForAllLanguages()
    {
        return attributeForAllLanguages;
    }

    /**
     * Reads the XML.
     */
    public void populate() throws Exception
    {
        productId = Long.valueOf(((String) xml.get("productrfnbr")).trim());
        attributeForAllLanguages = new Hashtable();
        Vector attributes = list(xml.get("attribute"));
        for (int i = 0; i < attributes.size(); i++)
        {
            Hashtable attribute = (Hashtable) attributes.elementAt(i);
            Integer languageId = Integer.valueOf(((String) attribute.get("languageId")).trim());
            String type = (String) attribute.get("type");
            Vector values = list(attribute.get("value"));
            ProductAttributeValue[] attributeValues = new ProductAttributeValue[values.size()];
            for (int j = 0; j < values.size(); j++)
            {
                Hashtable value = (Hashtable) values.elementAt(j);
                String sequence = (String) value.get("sequence");
                attributeValues[j] = new ProductAttributeValue(
                    Long.valueOf(((String) value.get("id")).trim()),
                    value.get("value"),
                    type,
                    sequence == null || sequence.trim().length() == 0 ? null : Double.valueOf(sequence.trim()),
                    (String) value.get("image1"),
                    (String) value.get("image2"),
                    languageId);
            }
            attributeForAllLanguages.put(languageId, new ProductAttribute(
                (String) attribute.get("name"), (String) attribute.get("description"), type, attributeValues));
        }
    }

    /**
     * Returns the elements of a repeated (Vector) or single (Hashtable) element, or none.
     */
    private static Vector list(Object element)
    {
        if (element instanceof Vector)
            return (Vector) element;
        Vector v = new Vector();
        if (element instanceof Hashtable)
            v.addElement(element);
        return v;
    }
}
