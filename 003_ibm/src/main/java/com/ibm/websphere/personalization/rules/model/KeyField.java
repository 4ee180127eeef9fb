/*
 * Models a keyField element that holds three strings: id, value and type. Each string is written
 * as an attribute only when non-empty and read back by attribute name. Because DOM getAttribute
 * returns an empty string for a missing attribute, the fields are non-null after
 * initializeFromDOM. hasData needs any one of the three to be non-empty, while isValid needs all
 * three.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public class KeyField extends RuleArtifact {
    private final static String copyright="Licensed Materials - Property of IBM\n\n"+
    		"5724-B88\n\n"+
    		"\u00a9 Copyright IBM Corp.  2001, 2002";
    private String id;
    private String value;
    private String type;

    public String getDefaultTagName()
    {
        return "keyField";
    }

    /**
     * Null and empty fields are both skipped, so an empty string never appears as an attribute.
     */
    public void generateContentsToDOM(Element parent)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "generateContentsToDOM");
        if(id != null && id.length() > 0)
            parent.setAttribute("id", id);
        if(value != null && value.length() > 0)
            parent.setAttribute("value", value);
        if(type != null && type.length() > 0)
            parent.setAttribute("type", type);
    }

    /**
     * A missing attribute becomes "" rather than null.
     */
    public void initializeFromDOM(Element parent)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "initializeFromDOM");
        id = parent.getAttribute("id");
        value = parent.getAttribute("value");
        type = parent.getAttribute("type");
    }


    public String getId()
    {
        return id;
    }
    public String getType()
    {
        return type;
    }
    public String getValue()
    {
        return value;
    }
    public void setId(String id)
    {
        this.id = id;
    }
    public void setType(String type)
    {
        this.type = type;
    }
    public void setValue(String value)
    {
        this.value = value;
    }
    public boolean hasData()
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "hasData");
        boolean hasData = id != null && !id.equals("") || value != null && !value.equals("") || type != null && !type.equals("");
        if(Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "hasData", new Boolean(hasData));
        return hasData;
    }
    /**
     * Requires type, value and id all non-null and non-empty; for example, id "a" and value "1"
     * with an empty type is invalid.
     */
    public boolean isValid()
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "isValid");
        boolean v = (type!=null && !"".equals(type));
        v = v && (value !=null && !"".equals(value));
        v = v && (id !=null && !"".equals(id));
        if(Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "isValid", new Boolean(v));
        return v;
    }
}
