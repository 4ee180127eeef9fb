/*
 * Supplies JavaBeans introspection metadata for the Category class: a bean descriptor and two
 * read-only property descriptors, CategoryNames and CategoryCount, each bound to a getter only.
 * The Category Class object is looked up by name on first use and cached in the shared static
 * categoryClass, so the descriptor methods can be called in any order. Display name, programmatic
 * name and short description are all set to the same text.
 */
package com.ibm.wcp.analysis.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes the Category bean and its read-only CategoryNames and
 * CategoryCount properties.
 */
public class CategoryBeanInfo extends SimpleBeanInfo {

    private static final String copyright = "Licensed Materials - Property of IBM\n\n"
        + "5724-B88\n\n"
        + "\u00A9 Copyright IBM Corp.  2001, 2002";

    /**
     * Cached Class for Category, null until the first descriptor method loads it; every method
     * uses the same check-then-assign expression before passing it on.
     */
    static Class categoryClass;

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor aDescriptor = new BeanDescriptor((categoryClass == null) ? (categoryClass = classForName("com.ibm.wcp.analysis.beans.Category")) : categoryClass);
        aDescriptor.setDisplayName( "Category");
        aDescriptor.setName("Category");
        aDescriptor.setShortDescription("Category");
        return aDescriptor;
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
        // Fixed order: index 0 is CategoryNames, index 1 is CategoryCount. A slot is null when its
        // builder caught an IntrospectionException.
        PropertyDescriptor aPropertyDescriptor[] = new PropertyDescriptor[2];
        aPropertyDescriptor[0] = getCategoryNamesPropertyDescriptor();
        aPropertyDescriptor[1] = getCategoryCountPropertyDescriptor();
        return aPropertyDescriptor;
    }



    protected PropertyDescriptor getCategoryNamesPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // A null write method name makes the property read-only; the constructor still needs a
            // getCategoryNames getter on Category, and if introspection fails the exception is
            // printed and null is returned.
            aPropertyDescriptor = new PropertyDescriptor("CategoryNames", (categoryClass == null) ? (categoryClass = classForName("com.ibm.wcp.analysis.beans.Category")) : categoryClass,"getCategoryNames",null);
            aPropertyDescriptor.setDisplayName("CategoryNames");
            aPropertyDescriptor.setName("CategoryNames");
            aPropertyDescriptor.setShortDescription("CategoryNames");
        } catch(IntrospectionException e){
            e.printStackTrace();
        }
        return aPropertyDescriptor;
    }


    protected PropertyDescriptor getCategoryCountPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // Same read-only pattern as CategoryNames, bound to getCategoryCount.
            aPropertyDescriptor = new PropertyDescriptor("CategoryCount", (categoryClass == null) ? (categoryClass = classForName("com.ibm.wcp.analysis.beans.Category")) : categoryClass,"getCategoryCount",null);
            aPropertyDescriptor.setDisplayName("CategoryCount");
            aPropertyDescriptor.setName("CategoryCount");
            aPropertyDescriptor.setShortDescription("CategoryCount");
        } catch(IntrospectionException e){
            e.printStackTrace();
        }
        return aPropertyDescriptor;
    }


    static Class classForName(String className) {
        try { return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrown as an unchecked Error so the lookup can sit inside expressions in methods
            // that declare no checked exceptions.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
