/*
 * Represents a registered application object through three strings: a key, a class name and an
 * action. These are read from the key, classname and action attributes of an XML element, or
 * supplied directly by key. Property descriptors come from loading the named class through
 * getResourceClassLoader and introspecting it. Dynamic properties are not supported, so the add
 * and remove calls do nothing and the dynamic list is always empty. The context id falls back to a
 * value derived from the key until setPznContextId supplies one.
 */
package com.ibm.websphere.personalization.resources.model;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PznUtility;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Encapsulates the information necessary to represent a Application Object
 */
public class ApplicationObjectInfo extends AbstractResourceClassInfo {

    private static final String copyright = Copyright.notice;

    /**
     * The XML attribute names read by the Node constructor and by initializeSessionInfo.
     */
    public static String KEY = "key";

    public static String CLASSNAME = "classname";

    public static String ACTION = "action";

    // registered application objects
    protected String applicationObjectKeyName;

    protected String applicationObjectClassName;

    protected String applicationObjectAction;

    protected String pznContextId;

    /**
     * When this is null, getResourceClassLoader fills it lazily with the loader of this class.
     */
    protected ClassLoader resourceClassLoader;

    /**
     * The node must be an Element, or the cast throws ClassCastException. A missing DOM attribute
     * comes back as an empty string, not null.
     */
    public ApplicationObjectInfo(Node applicationObjectNode) {
        applicationObjectKeyName = ((Element) applicationObjectNode).getAttribute(KEY);
        applicationObjectClassName = ((Element) applicationObjectNode).getAttribute(CLASSNAME);
        applicationObjectAction = ((Element) applicationObjectNode).getAttribute(ACTION);
    }

    /**
     * The class name and the action stay null until a setter or initializeSessionInfo supplies
     * them.
     */
    public ApplicationObjectInfo(String keyName) {
        applicationObjectKeyName = keyName;
        setMetadata("current", Boolean.TRUE);
    }
    
    /**
     * Constructor to read apps objects from the correct class loader
     * @param keyName
     * @param resourceClassLoader
     */
    public ApplicationObjectInfo(String keyName, ClassLoader resourceClassLoader) {
    	this(keyName);
    	
    	// Keeps the given loader, so getResourceClassLoader does not fall back to the loader of
    	// this class.
    	this.resourceClassLoader = resourceClassLoader;
        setMetadata("current", Boolean.TRUE);
    }
    
    public String getApplicationObjectKeyName() {
        return applicationObjectKeyName;
    }

    public String getApplicationObjectClass() {
        return applicationObjectClassName;
    }

    public String getApplicationObjectAction() {
        return applicationObjectAction;
    }

    public void setApplicationObjectKeyName(String pznString) {
        applicationObjectKeyName = pznString;
    }

    public void setApplicationObjectClass(String pznString) {
        applicationObjectClassName = pznString;
    }

    public void setApplicationObjectAction(String pznString) {
        applicationObjectAction = pznString;
    }

    /**
     * Overwrites all three fields from the element, exactly as the Node constructor does.
     */
    public void initializeSessionInfo(Node applicationObjectNode) {
        applicationObjectKeyName = ((Element) applicationObjectNode).getAttribute(KEY);
        applicationObjectClassName = ((Element) applicationObjectNode).getAttribute(CLASSNAME);
        applicationObjectAction = ((Element) applicationObjectNode).getAttribute(ACTION);
    }
    
    /**
     * This is the readable name of the resource. This implementation simply returns <code>getApplicationObjectKeyName()</code>
     */
    public String getDisplayName() {
        return getApplicationObjectKeyName();
    }
    
    /**
     * A new empty array is returned on every call, in line with supportsDynamicProperties
     * returning false.
     */
    public PropertyDescriptor[] getDynamicPropertyDescriptors() {
    	return new PropertyDescriptor[0];
    }
   
   /**
    * Appobj properties are static
    */
    public void addDynamicPropertyDescriptor(PropertyDescriptor descriptor, Cmcontext cmContext) {
    	// not implemented for AppObj
    }

    public void removeDynamicPropertyDescriptor (String propertyName, Cmcontext cmContext){
    	// not implemented for AppObj
    }
    
    /**
     * Any failure yields an empty array instead of an exception: a missing class is ignored and an
     * introspection error is printed. Passing true to Class.forName also runs the static
     * initializers of the class.
     */
    public PropertyDescriptor[] getPropertyDescriptors () {
    	PropertyDescriptor[] result = new PropertyDescriptor[0];
		try {
			// Load the ApplicationObject class as a Class object
			Class resourceClass = Class.forName(getApplicationObjectClass(), true, getResourceClassLoader());

			// Get the appobject resource bean descriptor
			try {
				// Introspector uses a matching ...BeanInfo class when one exists, such as
				// CtasessionattrsGenBeanInfo. Otherwise it reflects over getters and setters,
				// which also brings in the class property inherited from Object.
				BeanInfo bi = Introspector.getBeanInfo(resourceClass);

				// Get properties
				result = bi.getPropertyDescriptors();
			} catch (IntrospectionException introExc) {
				introExc.printStackTrace();
			}
		} catch (ClassNotFoundException exc){
			// The class is not available; no properties are reported
		}
		return result;
    }

    /**
     * For example, the key "cart" with no explicit id gives "pzn.ss.cart". A null key gives
     * "pzn.ss.null".
     */
    public String getPznContextId () {
        if (pznContextId == null) {
            return "pzn.ss."+getApplicationObjectKeyName();
        }
        return pznContextId;
    }

    public String getResourceName(){
    	return getApplicationObjectClass();
    }
    	
	
	/**
	 * Application objects belong to no CM collection, so callers get null here.
	 */
	public String getResourceCollectionName() {
		return null;
	}
	
    /**
     * @param pznContextId The Personalization Context Id.
     */
    public void setPznContextId (String pznContextId) {
        this.pznContextId = pznContextId;
    }
    
	public String getResourceSimpleName() {
		return PznUtility.trimPackage(getResourceName());
	}

	public boolean supportsDynamicProperties() {
		return false;
	}
	
	/**
	 * If no loader is set, this defaults to the loader of this class, which getPropertyDescriptors
	 * then uses to load the application object class.
	 */
	public ClassLoader getResourceClassLoader(){
		if(resourceClassLoader==null)
			resourceClassLoader = getClass().getClassLoader();
		
		return resourceClassLoader;
	}
	
	public void setResourceClassLoader(ClassLoader resourceClassLoader) {
		this.resourceClassLoader = resourceClassLoader;
	}

	public String getResourceAttributeType() {
		return "APPOBJ_ATTRIBUTE";
	}

}
