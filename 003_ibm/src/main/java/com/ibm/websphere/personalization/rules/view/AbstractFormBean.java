package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is an abstract superclass for the value form beans.
 * 
 */
public abstract class AbstractFormBean implements IFormBean, PznConstants {

    private static final String copyright = "Licensed Materials - Property of IBM\n"
            + "\n"
            + "5724-B88\n"
            + "\n"
            + "© Copyright IBM Corp.  2001, 2002";

    /**
     * beanMappings caches the first form bean made per type name, whose class and class name the
     * later beans of that type copy. beanNameMappings maps a type name to the bean class to
     * instantiate. Both are static and shared by every caller.
     */
    protected static Hashtable beanMappings = new Hashtable();

    protected static Hashtable beanNameMappings = new Hashtable();

    protected String className;

    protected AbstractValueLinkController controller;

    protected final static String DEFAULT_REQUEST_PARAMETER_NAME = "pznValue";

    protected String requestParameterName = DEFAULT_REQUEST_PARAMETER_NAME;

    protected Util util = new Util();

    protected java.util.Locale locale;

    protected String propertyTypeJava = null;

    protected String fontStart, fontEnd;

    protected Object inputValue;

    static {
        // Add name mappings from data types to Form Beans

        // Numbers
        addNameMapping("java.lang.Float",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");
        addNameMapping("java.lang.Double",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");
        addNameMapping("java.lang.Long",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");
        addNameMapping("java.lang.Integer",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");
        addNameMapping("java.math.BigInteger",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");
        addNameMapping("java.math.BigDecimal",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");
        addNameMapping("java.lang.String",
                "com.ibm.websphere.personalization.rules.view.TextFormBean");
        addNameMapping("java.lang.Short",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");
        // Generic java.lang.Number "maps" as BigDecimal
        addNameMapping("java.lang.Number",
                "com.ibm.websphere.personalization.rules.view.DecimalNumberFormBean");

        // Boolean
        addNameMapping("java.lang.Boolean", BooleanFormBean.class.getName());
        addNameMapping("boolean", BooleanFormBean.class.getName());

        // Date and time types
        addNameMapping("com.ibm.beanmr.pzn.Timestamp",
                DateFormBean.class.getName());
        addNameMapping("java.sql.Timestamp", DateFormBean.class.getName());
        addNameMapping("com.ibm.beanmr.pzn.Date",
                DateFormBean.class.getName());
        addNameMapping("java.sql.Date", DateFormBean.class.getName());
        addNameMapping("java.util.Date", DateFormBean.class.getName());
        addNameMapping("com.ibm.beanmr.pzn.Time",
                DateFormBean.class.getName());
        addNameMapping("java.sql.Time", DateFormBean.class.getName());
        addNameMapping("com.ibm.beanmr.pzn.Month",
                DateFormBean.class.getName());
        addNameMapping("com.ibm.beanmr.pzn.Day",
                DateFormBean.class.getName());
        addNameMapping("com.ibm.beanmr.pzn.Year",
                DateFormBean.class.getName());
        addNameMapping("com.ibm.beanmr.pzn.Weekday",
                DateFormBean.class.getName());
    }

    public AbstractFormBean() {
        super();
        // Labels use the JVM default locale until setLocale is called.
        this.util.setResourceBundle(Locale.getDefault());
    }

    /*
     * Adds a mapping from a data type class name to an IFormBean class name.
     * 
     * @param typeClassName the data type class name
     * 
     * @param beanClassName the IFormBean implementation to create for that
     * type.
     */
    public static void addNameMapping(String typeClassName, String beanClassName) {
        beanNameMappings.put(typeClassName, beanClassName);
    }

    /**
     * This method returns controller.
     * 
     * @return controller
     *  
     */
    public AbstractValueLinkController getController() {
        return controller;
    }

    /**
     * From the value input, return a String for the purposes of display to the
     * user.
     * 
     * @param inValue
     *            the object to make a String out of
     * 
     * 
     * @return java.lang.String - the display string
     */
    public abstract String getDisplayItem(Object inValue);

    /**
     * From the value input, return the string to be used in the form field.
     * 
     * 
     * @return java.lang.String
     */
    public abstract String getForm(Object inValue);

    /**
     * Retrieve the keys (of type java.lang.String) for parameters as passed by
     * the request to each of the constituent pages.
     * 
     * 
     * @return java.lang.String[]
     */
    public String[] getRequestParameterNames() {
        String[] parameterNames = { requestParameterName };
        return parameterNames;
    }

    /**
     * From a given data type; instantiate and return a form bean. If we have a
     * name mapping for the class type, map it to this class name instead.
     * 
     * 
     * @param keyClass
     *            the java.lang.Class identifying the type of data of interest
     * 
     * 
     * @return the instantiated IFormBean (if one is found)
     */
    public static IFormBean getFormBean(Class keyClass) {
        IFormBean bean = null;
        String key = keyClass.getName();
        // Each call gets a bean of its own, of the cached bean's class and class name, since a bean
        // keeps its caller's controller, locale and input value.
        if (beanMappings.containsKey(key)) {
            try {
                AbstractFormBean cached = (AbstractFormBean) beanMappings.get(key);
                bean = (IFormBean) cached.getClass().newInstance();
                bean.setClassName(cached.className);
            } catch (Exception exc) {
            }
        } else {
            String beanClassName = (String) beanNameMappings.get(key);
            Class beanClass;
            // If no mapping exists, or instantiation fails, the result is null. Exceptions are
            // swallowed, and a failed type is tried again on the next call.
            if (beanClassName != null) {
                try {
                    beanClass = Class.forName(beanClassName);
                    if (beanClass != null) {
                        bean = (IFormBean) beanClass.newInstance();
                        if (bean != null) {
                            // The cache key stays "java.lang.Number", while the bean itself is
                            // told it handles BigDecimal.
                            if ("java.lang.Number".equals(key)) {
                                bean.setClassName("java.math.BigDecimal");
                            } else {
                                bean.setClassName(key);
                            }
                            beanMappings.put(key, bean);
                        }
                    }
                } catch (Exception exc) {
                }
            }
        }
        return (bean);
    }

    /**
     * This method returns the propertyTypeJava
     * 
     * @return java.lang.String
     */
    public String getPropertyTypeJava() {
        return propertyTypeJava;
    }

    /**
     * Removes a key from the mapping hashtable
     * 
     * 
     * @param key
     *            java.lang.String
     * 
     * @return void
     */
    public static void removeMapping(String key) {
        // This clears only the cached instance. The name mapping remains, so the next getFormBean
        // call creates a fresh bean.
        beanMappings.remove(key);
    }

    /**
     * This method sets the classname of the form bean
     * 
     * 
     * @param cName
     *            java.lang.String
     */
    public void setClassName(String cName) {
        className = cName;
    }

    /**
     * This method sets the controller
     * 
     * 
     * @param cntrlr
     *            com.ibm.websphere.personalization.rules.view.AbstractValueLinkController
     */
    public void setController(AbstractValueLinkController cntrlr) {
        controller = cntrlr;
    }

    /**
     * Sets the Locale for localization purposes
     * 
     * 
     * @param locale
     *            java.util.Locale
     *  
     */
    public void setLocale(java.util.Locale locale) {
        this.locale = locale;
        // A new Util is created so that the font markup and strings follow this locale. fontStart
        // and fontEnd stay null until this method has been called.
        util = new Util();
        util.setResourceBundle(locale);
        fontStart = "<FONT FACE=\"" + util.getString("mainFont")
                + "\" SIZE=\"" + util.getString("mainFontSize")
                + "\" COLOR=\"" + "#000000" + "\">";
        fontEnd = "</FONT>";
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * This method sets the propertyTypeJava
     * 
     * 
     * @param newPropertyTypeJava
     *            java.lang.String
     */
    public void setPropertyTypeJava(String newPropertyTypeJava) {
        propertyTypeJava = newPropertyTypeJava;
    }

    /**
     * Sets the parameter name for a value bean field.
     * 
     * 
     * @param requestParameterName -
     *            the String key identifying a parameter in a request.
     * 
     * @return void
     */
    public void setRequestParameterName(String requestParameterName) {
        this.requestParameterName = requestParameterName;
    }

    /**
     * Retrieves the parameter name for a value bean field.
     * 
     * 
     * @return java.lang.String
     */
    public String getRequestParameterName() {
        return (requestParameterName);
    }

    /**
     * Sets the input (from a user page) to a value bean field.
     * 
     * 
     * @param input
     *            - the input object reference.
     * 
     * @return void
     */
    public void setInputValue(Object input) {
        inputValue = input;
    }

    /**
     * Retrieves the input (from a user page) to a value bean field.
     * 
     * 
     * @return Object
     */
    public Object getInputValue() {
        return (inputValue);
    }

    /**
     * Retrieve the keys (of type java.lang.String) for parameters as passed by
     * the request to each of the constituent pages. This method returns the
     * keys of the date form bean.
     * 
     * 
     * @return java.lang.String[]
     */
    public static String[] getAllRequestParameterNames() {
        List requestParameterNames = new ArrayList();
        // Only the date form bean's parameter names are collected here.
        requestParameterNames.addAll(Arrays.asList(new DateFormBean()
                .getRequestParameterNames()));

        return ((String[]) requestParameterNames
                .toArray(new String[requestParameterNames.size()]));
    }

    /**
     * Submits input from a request (user-entered data).
     * 
     * 
     * @param request -
     *            the servlet request having Page input.
     * 
     * @return void
     */
    public abstract void submitInput(HttpServletRequest request);

    /**
     * Processes an input value (from the UI) to a value that can be processed
     * internally (for example, the resource class object)
     * 
     * @param value
     *            Object
     * @return Object
     * @throws PersonalizationException
     */
    public abstract Object processForm(Object value)
            throws PersonalizationException;

    /**
     * Simplifies a request processing steps to a single routine.
     * 
     * @return The value to be stored in the user session
     * 
     * @param request -
     *            the servlet request having Page input.
     * @throws PersonalizationException
     */
    public abstract Object processForm(HttpServletRequest request)
            throws PersonalizationException;

    /**
     * Simplifies input processing steps to a single routine.
     * 
     * @return The value to be stored back at the user session
     * @throws PersonalizationException
     */
    public abstract Object processForm() throws PersonalizationException;

}
