/*
 * Describes the Action bean to JavaBeans introspection. It supplies one bean descriptor and two
 * read-only property descriptors, ActionNames and ActionCount, backed by Action's getter methods.
 * All three look up the Action class by name through classForName and cache it in the static
 * actionClass field on first use.
 */
package com.ibm.wcp.analysis.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *
 *
 * This class contains BeanDescriptor and PropertyDescriptor definitions
 * for com.ibm.wcp.analysis.beans.Action class.
 *
 */
public class ActionBeanInfo extends SimpleBeanInfo {
    
    
    private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";
    
    
    /**
     * Returns a BeanDescriptor for the Action bean. 
     *
     * @return
     * The BeanDescriptor object that is read at runtime.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The first call loads Action by name and stores it. Later calls reuse the cached Class
        // object.
        BeanDescriptor aDescriptor = new BeanDescriptor(actionClass == null ?
                                                        (actionClass = classForName("com.ibm.wcp.analysis.beans.Action")) :
                                                        actionClass);
        
        aDescriptor.setDisplayName("Action");
        aDescriptor.setName("Action");
        aDescriptor.setShortDescription("Action");
        return aDescriptor;
    }

    /**
     * Return all PropertyDescriptors for the Action bean.
     *
     * @return
     * An array of PropertyDescriptor objects.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // An element is null if its descriptor could not be built, so consumers of this array must
        // allow for null entries.
        PropertyDescriptor[] propertyDescriptors = {
            getActionNamesPropertyDescriptor(),
            getActionCountPropertyDescriptor()
        };
        
        return propertyDescriptors;
    }
    
    
    /**
     * Returns a PropertyDescriptor for the Property ActionNames. If it cannot be created, then the
     * method will return a null.
     *
     * @return
     * An ActionNames PropertyDescriptor.
     */
    protected PropertyDescriptor getActionNamesPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // Passing null as the write method makes the property read-only. If introspection
            // fails, the trace is printed and null is returned.
            aPropertyDescriptor = new PropertyDescriptor("ActionNames", actionClass == null ? (actionClass = classForName("com.ibm.wcp.analysis.beans.Action")) : actionClass, "getActionNames", null);
            aPropertyDescriptor.setDisplayName("ActionNames");
            aPropertyDescriptor.setName("ActionNames");
            aPropertyDescriptor.setShortDescription("ActionNames");
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return aPropertyDescriptor;
    }

    
    /**
     * Returns a PropertyDescriptor for the Property ActionCount. If it cannot be created, then the
     * method will return a null.
     *
     * @return
     * An ActionCount PropertyDescriptor.
     */
    protected PropertyDescriptor getActionCountPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // This is built the same way as ActionNames, bound to Action.getActionCount with no
            // write method.
            aPropertyDescriptor = new PropertyDescriptor("ActionCount", actionClass == null ? (actionClass = classForName("com.ibm.wcp.analysis.beans.Action")) : actionClass, "getActionCount", null);
            aPropertyDescriptor.setDisplayName("ActionCount");
            aPropertyDescriptor.setName("ActionCount");
            aPropertyDescriptor.setShortDescription("ActionCount");
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return aPropertyDescriptor;
    }

    
    /**
     * Cached Action class, loaded on first use.
     */
    static Class actionClass;


    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            // Class.forName uses the caller's class loader and initialises the class on first
            // load.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an Error lets classForName be called inside the
            // conditional expressions above without try blocks.
            throw new NoClassDefFoundError(e.getMessage());
            }
    }

    
}
