/*
 * Describes a reference to a bean property, made of bean name, property name, two type names, a
 * context id and a resource collection, stored as attributes of an "operand" element.
 * PropertyChangeSupport is created only when a listener is added or requested. After that,
 * setBeanName, setPropertyType and setPropertyTypeJava fire events; the other setters never do.
 * initializeFromDOM and reset both go through the setters, so registered listeners see those
 * changes.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Element;

public class Operand extends RuleArtifact implements IAttributeStatement {
    private final static String copyright="Licensed Materials - Property of IBM\n\n"+
        "5724-B88\n\n"+
    "\u00a9 Copyright IBM Corp.  2001, 2002";
    /**
     * Lazily created by getPropertyChangeSupport; while null, setters fire no events.
     */
    protected PropertyChangeSupport propertyChangeSupport;
    protected String beanName;
    protected String propertyName;
    protected String propertyType;
    protected String propertyTypeJava;
    protected String pznContextId;
    protected String resourceCollection;

    public Operand() {
    }

    /**
     * Any non-null field counts, including "". After initializeFromDOM, which stores "" for
     * missing attributes, this is true even for an element with no attributes.
     */
    public boolean hasData()
    {
        return beanName != null ||
        propertyName != null ||
        propertyType != null ||
        propertyTypeJava != null ||
        pznContextId != null ||
        resourceCollection != null;
    }

    /**
     * The first listener creates the support object, which turns on event firing in the setters.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChangeSupport().addPropertyChangeListener(listener);
    }

    /**
     * Each attribute is written only when its value is non-null and non-empty, so an empty field
     * is left off the element.
     */
    public void generateContentsToDOM(Element parent)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "generateContentsToDOM");
        String s = getBeanName();
        if(s != null && s.length() > 0)
            parent.setAttribute("beanName", s);
        s = getPropertyName();
        if(s != null && s.length() > 0)
            parent.setAttribute("propertyName", s);
        s = getPropertyType();
        if(s != null && s.length() > 0)
            parent.setAttribute("propertyType", s);
        s = getPropertyTypeJava();
        if(s != null && s.length() > 0)
            parent.setAttribute("propertyTypeJava", s);
        s = getPznContextId();
        if(s != null && s.length() > 0)
            parent.setAttribute("pznContextId", s);
        s = getResourceCollection();
        if(s != null && s.length() > 0)
            parent.setAttribute("resourceCollection", s);
    }
    public String getBeanName()
    {
        return beanName;
    }

    /**
     * Builds an event without firing it, and only for "propertyType" or "propertyTypeJava" with
     * the current value as the old value. It returns null for any other name or when no listener
     * support exists yet.
     */
    protected PropertyChangeEvent getPropertyChangeEvent(String propName, Object value)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getPropertyChangeEvent", new Object[] {
                propName, value
            });
        PropertyChangeEvent evt = null;
        if(propertyChangeSupport != null)
            if("propertyType".equals(propName))
            {
                String oldType = getPropertyType();
                evt = new PropertyChangeEvent(this, propName, oldType, value);
            } else
            if("propertyTypeJava".equals(propName))
            {
                String oldType = getPropertyTypeJava();
                evt = new PropertyChangeEvent(this, propName, oldType, value);
            }
        if(Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "getPropertyChangeEvent", evt);
        return evt;
    }

    protected PropertyChangeSupport getPropertyChangeSupport()
    {
        if(propertyChangeSupport == null)
            propertyChangeSupport = new PropertyChangeSupport(this);
        return propertyChangeSupport;
    }


    public String getPropertyName()
    {
        return propertyName;
    }

    public String getPropertyType()
    {
        return propertyType;
    }

    public String getPropertyTypeJava()
    {
        return propertyTypeJava;
    }

    public String getPznContextId()
    {
        return pznContextId;
    }

    public String getResourceCollection()
    {
        return resourceCollection;
    }

    /**
     * Each value passes through its setter, so listeners get beanName and type events for every
     * parsed element.
     */
    public void initializeFromDOM(Element parent)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "initializeFromDOM");
        setBeanName(parent.getAttribute("beanName"));
        setPropertyName(parent.getAttribute("propertyName"));
        setPropertyType(parent.getAttribute("propertyType"));
        setPropertyTypeJava(parent.getAttribute("propertyTypeJava"));
        setPznContextId(parent.getAttribute("pznContextId"));
        setResourceCollection(parent.getAttribute("resourceCollection"));
    }

    /**
     * Passes when both bean name and property name are non-null; empty strings pass as well.
     */
    public boolean isBeanPropertyValid()
    {
        boolean v = this.getBeanName() != null || "".equals(getBeanName());//allow to be empty
        if(v)
            v = this.getPropertyName() != null || "".equals(getPropertyName());
        return v;
    }

    public boolean isCurrentInstance()
    {
        return true;
    }

    public boolean isValid()
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "isValid");
        boolean valid = isBeanPropertyValid();
        if(Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "isValid", new Boolean(valid));
        return valid;
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChangeSupport().removePropertyChangeListener(listener);
    }

    /**
     * The old value is captured before assignment so the event carries both values.
     */
    public void setBeanName(String beanName)
    {
        String oldBeanName = getBeanName();
        this.beanName = beanName;
        if(propertyChangeSupport != null)
            propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, "beanName", oldBeanName, beanName));
    }

    public void setCurrentInstance(boolean newCurrentInstance)
    {
    }

    public void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    /**
     * Fires "propertyType" with the old and new values when listener support exists.
     */
    public void setPropertyType(String type)
    {
        String oldType = getPropertyType();
        propertyType = type;
        if(propertyChangeSupport != null)
            propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, "propertyType", oldType, propertyType));
    }

    /**
     * Fires "propertyTypeJava" with the old and new values when listener support exists.
     */
    public void setPropertyTypeJava(String type)
    {
        String oldTypeJava = getPropertyTypeJava();
        propertyTypeJava = type;
        if(propertyChangeSupport != null)
            propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, "propertyTypeJava", oldTypeJava, propertyTypeJava));
    }

    /** @param pznContext String*/
    public void setPznContextId(String pznContext)
    {
        pznContextId = pznContext;
    }

    public void setResourceCollection(String newResourceCollection)
    {
        resourceCollection = newResourceCollection;
    }

    /* (non-Javadoc)
     * @see com.ibm.websphere.personalization.rules.model.RuleArtifact#getDefaultTagName()
     */
    public String getDefaultTagName() {
        return "operand";
    }

    /* (non-Javadoc)
     * @see com.ibm.websphere.personalization.rules.model.RuleArtifact#reset()
     */
    public void reset() {
        // Sets five fields to "" but leaves resourceCollection unchanged. Afterward hasData stays
        // true because "" is non-null. Listeners receive beanName, propertyTypeJava and
        // propertyType events, in that order.
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "reset");
        setBeanName("");
        setPropertyName("");
        setPropertyTypeJava("");
        setPropertyType("");
        setPznContextId("");
    }

}
