package com.ibm.wcp.author.feedback.reports;

/**
 * This class stores the report element name.
 */
public class ReportElementName
{
    /**
     * A plain holder filled by ReportElementDisplayMgr. Every field stays null until its setter
     * runs. An element with no matching element-attribute entry keeps null attribute, form and
     * logic values.
     */
    protected String  p_element_Name = null;
    protected String  p_element_NameTranslatable = null;
    protected String  p_element_Attribute = null;
    protected String  p_element_AttributeTranslatable = null;
    protected String  p_element_FormPage = null;
    protected String  p_element_FormLogic = null;
    /**
     * A string holding the element's zero-based index within its group, for example "0" for the
     * first element, and the key that getFormPage and getFormLogic match on.
     */
    protected String  p_reID = null;

    /**
     * Fetches the name of the element.
     * 
     * @return        the name of the element
     */
    public String getElement_Name()
    {
        return p_element_Name;
    }

    /**
     * Sets the name of the element.
     * 
     * @param         value is the name of the element
     */
    public void setElement_Name(String value)
    {
        p_element_Name = value;
    }

    /**
     * Fetches the translation key to the element name.
     * 
     * @return        the translation key to the element name
     */
    public String getElement_NameTranslatable()
    {
        return p_element_NameTranslatable;
    }

    /**
     * Sets the translation key to the element name.
     * 
     * @param         value is the translation key to the element name
     */
    public void setElement_NameTranslatable(String value)
    {
        p_element_NameTranslatable = value;
    }

    /**
     * Fetches the name of the attribute.
     * 
     * @return        the name of the attribute
     */
    public String getElement_Attribute()
    {
        return p_element_Attribute;
    }

    /**
     * Sets the name of the attribute.
     * 
     * @param         value is the name of the attribute
     */
    public void setElement_Attribute(String value)
    {
        p_element_Attribute = value;
    }

    /**
     * Fetches the translation key to the attribute name.
     * 
     * @return        the translation key to the attribute name
     */
    public String getElement_AttributeTranslatable()
    {
        return p_element_AttributeTranslatable;
    }

    /**
     * Sets the translation key to the attribute name.
     * 
     * @param         value is the translation key to the attribute name
     */
    public void setElement_AttributeTranslatable(String value)
    {
        p_element_AttributeTranslatable = value;
    }

    /**
     * Fetches the form page for the element.
     * 
     * @return        the form page for the element
     */
    public String getElement_FormPage()
    {
        return p_element_FormPage;
    }

    /**
     * Sets the form page for the element.
     * 
     * @param         value is the form page for the element
     */
    public void setElement_FormPage(String value)
    {
        p_element_FormPage = value;
    }

    /**
     * Fetches the logic for the element.
     * 
     * @return        the logic for the element
     */
    public String getElement_FormLogic()
    {
        return p_element_FormLogic;
    }

    /**
     * Sets the logic for the element.
     * 
     * @param         value is the logic for the element
     */
    public void setElement_FormLogic(String value)
    {
        p_element_FormLogic = value;
    }

    /**
     * Fetches the ID in the report element list.
     * 
     * @return        the ID in the report element list
     */
    public String getReID()
    {
        return p_reID;
    }

    /**
     * Sets the ID in the report element list.
     * 
     * @param         value is the ID in the report element list
     */
    public void setReID(String value)
    {
        p_reID = value;
    }
}
