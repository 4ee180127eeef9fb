/*
 * Describes the CTACampaignCtaemailpromotions bean to java.beans introspection and ties each of
 * its properties to a column of the CTAEMAILPROMOS table. getBeanDescriptor returns the bean-level
 * descriptor, which carries the table name. getPropertyDescriptors gathers fifteen descriptors,
 * each built by its own protected factory method. Each descriptor holds the accessor pair plus
 * named "ibmwcp." attributes giving column name, length, type code, order, nullability and
 * searchability. Every factory and getBeanDescriptor resolve the bean class through the shared
 * static field, loading it by name with loadClass on first use and reusing it afterwards, so no
 * call order among them is required.
 */
package com.ibm.websphere.personalization.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Introspector pairs this class with the bean through the standard JavaBeans convention of
 * appending "BeanInfo" to the bean's class name. Every descriptor is built anew on each call, and
 * nothing is cached except the bean Class.
 */
public class CTACampaignCtaemailpromotionsBeanInfo extends SimpleBeanInfo {
    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    // bean class, loaded lazily on first use
    static Class ctaEmailPromotionsClass;

    // returns a descriptor for the CTAEmailPromotion bean
    public BeanDescriptor getBeanDescriptor() {
        // The ternary assigns the static field inside the expression, so only the first caller
        // pays for Class.forName and later callers reuse the result. The field is unsynchronized,
        // so two threads racing on first use may each call loadClass before either assignment is
        // seen. If the class cannot be found, the NoClassDefFoundError from loadClass leaves this
        // method before any descriptor exists.
        BeanDescriptor aDescriptor = new BeanDescriptor(ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions"))
                : ctaEmailPromotionsClass);

        // Display name and short description get the same label, which differs from the
        // programmatic name set on the next line.
        aDescriptor.setDisplayName("CTAEmailPromotion");
        aDescriptor.setName("CTACampaignCtaemailpromotions");
        aDescriptor.setShortDescription("CTAEmailPromotion");
        // This is the same table name that every property descriptor also carries, so a consumer
        // can find the table from the bean alone or from any single property.
        aDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        return aDescriptor;
    }

    /**
     * Returns a new array on every call, and callers may change it freely because nothing keeps a
     * reference. The array holds no PropertyDescriptor from the superclass; SimpleBeanInfo's
     * default of null would otherwise tell Introspector to use reflection instead.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        // Array position matches each property's "ibmwcp.columnOrder" value, from emailTimeUnit at
        // index 0 to emailDay at index 14. Adding or reordering a property means updating both
        // this list and the columnOrder numbers. A factory that hits an IntrospectionException
        // returns null, and that null takes its place in the array.
        PropertyDescriptor aPropertyDescrptor[] = {getemailTimeUnitPropertyDescriptor(), getemailReplyToPropertyDescriptor(), getemailSubjectPropertyDescriptor(), getemailGoalPropertyDescriptor(),
                getemailSenderPropertyDescriptor(), getlanguageAttributePropertyDescriptor(), getaddressAttributePropertyDescriptor(), getemailPromotionIdPropertyDescriptor(),
                getrecipRuleContextIdPropertyDescriptor(), getemailBodyUrlPropertyDescriptor(), getemailNamePropertyDescriptor(), getemailStartPropertyDescriptor(),
                getemailRepeatEveryPropertyDescriptor(), getemailStopPropertyDescriptor(), getemailDayPropertyDescriptor()

        };

        // The array is returned as built, with no removal of null entries left by a factory that
        // failed.
        return aPropertyDescrptor;
    }

    /**
     * Column order 0 and a declared length of 10. This is the shortest of the length-bearing
     * string columns; most others declare 255.
     */
    protected PropertyDescriptor getemailTimeUnitPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            // The constructor looks up the named getter and setter on the bean class. It throws
            // IntrospectionException if either is missing or their types do not agree, and that is
            // the only checked failure the catch below handles.
            aPropertyDescriptor = new PropertyDescriptor("emailTimeUnit",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailTimeUnit", "setEmailTimeUnit");

            aPropertyDescriptor.setDisplayName("EmailTimeUnit");
            // Sets the same programmatic name already passed to the constructor.
            aPropertyDescriptor.setName("emailTimeUnit");
            aPropertyDescriptor.setShortDescription("EmailTimeUnit");
            // Every property in this class sets the primary-key flag to false and the where-clause
            // flag to true, so no property is singled out as a key here.
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            // The column name is stored under a custom attribute key. The property name does not
            // supply it, so renaming the bean property leaves the column mapping unchanged.
            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLTIMEUNIT");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            // The length attribute appears only on descriptors whose type code is 12. The
            // properties with codes 93 and 4 leave it out entirely, so a reader of "ibmwcp.length"
            // must allow for it being absent.
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(10));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            // The zero-based column order equals this descriptor's index in the array built by
            // getPropertyDescriptors.
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(0));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            // The failure is only printed to standard error and not rethrown. The descriptor
            // variable stays null, and null is what the method returns.
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Reply-to column at order 1, with length 255 and nullable. It shares its attribute layout
     * with the subject, goal and sender descriptors that follow.
     */
    protected PropertyDescriptor getemailReplyToPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailReplyTo",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailReplyTo", "setEmailReplyTo");

            aPropertyDescriptor.setDisplayName("EmailReplyTo");
            aPropertyDescriptor.setName("emailReplyTo");
            aPropertyDescriptor.setShortDescription("EmailReplyTo");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLREPLYTO");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            // Order 1 puts this descriptor in the second array slot of getPropertyDescriptors.
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Subject column at order 2, with length 255. Like the other string properties, it is
     * searchable and nullable.
     */
    protected PropertyDescriptor getemailSubjectPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailSubject",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailSubject", "setEmailSubject");

            aPropertyDescriptor.setDisplayName("EmailSubject");
            aPropertyDescriptor.setName("emailSubject");
            aPropertyDescriptor.setShortDescription("EmailSubject");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLSUBJECT");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Goal column at order 3, built exactly like the subject descriptor except for its names and
     * position.
     */
    protected PropertyDescriptor getemailGoalPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailGoal",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailGoal", "setEmailGoal");

            aPropertyDescriptor.setDisplayName("EmailGoal");
            aPropertyDescriptor.setName("emailGoal");
            aPropertyDescriptor.setShortDescription("EmailGoal");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLGOAL");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(3));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Sender column at order 4, with length 255 and nullable.
     */
    protected PropertyDescriptor getemailSenderPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailSender",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailSender", "setEmailSender");

            aPropertyDescriptor.setDisplayName("EmailSender");
            aPropertyDescriptor.setName("emailSender");
            aPropertyDescriptor.setShortDescription("EmailSender");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLSENDER");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(4));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Language attribute at order 5. Its column name WCPLANGUAGEATTR does not follow the WCPEML
     * prefix used by the email-specific columns.
     */
    protected PropertyDescriptor getlanguageAttributePropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("languageAttribute",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getLanguageAttribute", "setLanguageAttribute");

            aPropertyDescriptor.setDisplayName("LanguageAttribute");
            aPropertyDescriptor.setName("languageAttribute");
            aPropertyDescriptor.setShortDescription("LanguageAttribute");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPLANGUAGEATTR");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(5));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Address attribute at order 6, another 255-length nullable string column outside the WCPEML
     * naming pattern.
     */
    protected PropertyDescriptor getaddressAttributePropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("addressAttribute",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getAddressAttribute", "setAddressAttribute");

            aPropertyDescriptor.setDisplayName("AddressAttribute");
            aPropertyDescriptor.setName("addressAttribute");
            aPropertyDescriptor.setShortDescription("AddressAttribute");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPADDRESSATTR");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(6));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Promotion id at order 7. It is one of only two columns declared non-nullable and has the
     * second shortest length, 32. The primary-key flag is still false, as for every other
     * property.
     */
    protected PropertyDescriptor getemailPromotionIdPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailPromotionId",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailPromotionId", "setEmailPromotionId");

            aPropertyDescriptor.setDisplayName("EmailPromotionId");
            aPropertyDescriptor.setName("emailPromotionId");
            aPropertyDescriptor.setShortDescription("EmailPromotionId");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLPROMOID");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            // With a length of 32, a value longer than 32 characters exceeds what this descriptor
            // declares for the column.
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(32));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(7));
            // Non-nullable here, while the neighbouring string columns are nullable. Only this
            // descriptor and emailName set this attribute to false.
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Recipient rule context id at order 8, with length 255. The column name is abbreviated to
     * WCPRECRULCTXTID.
     */
    protected PropertyDescriptor getrecipRuleContextIdPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("recipRuleContextId",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getRecipRuleContextId", "setRecipRuleContextId");

            aPropertyDescriptor.setDisplayName("RecipRuleContextId");
            aPropertyDescriptor.setName("recipRuleContextId");
            aPropertyDescriptor.setShortDescription("RecipRuleContextId");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRECRULCTXTID");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(8));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Body URL column at order 9. It is an ordinary 255-length nullable string like the others.
     */
    protected PropertyDescriptor getemailBodyUrlPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailBodyUrl",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailBodyUrl", "setEmailBodyUrl");

            aPropertyDescriptor.setDisplayName("EmailBodyUrl");
            aPropertyDescriptor.setName("emailBodyUrl");
            aPropertyDescriptor.setShortDescription("EmailBodyUrl");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLBODYURL");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(9));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Name column at order 10. Besides emailPromotionId, it is the only property whose nullable
     * attribute is false.
     */
    protected PropertyDescriptor getemailNamePropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailName",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailName", "setEmailName");

            aPropertyDescriptor.setDisplayName("EmailName");
            aPropertyDescriptor.setName("emailName");
            aPropertyDescriptor.setShortDescription("EmailName");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLNAME");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(10));
            // Together with the promotion id, this is one of the two columns a row must always
            // fill according to these descriptors.
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Start column at order 11. It is the first property whose type code is 93 instead of 12, and
     * it therefore carries no length attribute.
     */
    protected PropertyDescriptor getemailStartPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailStart",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailStart", "setEmailStart");

            aPropertyDescriptor.setDisplayName("EmailStart");
            aPropertyDescriptor.setName("emailStart");
            aPropertyDescriptor.setShortDescription("EmailStart");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLSTART");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            // This type code is shared only with emailStop. Both leave out "ibmwcp.length", unlike
            // the string columns above.
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(93));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(11));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Repeat-every column at order 12. It uses type code 4 and has no length attribute, a layout
     * shared only with emailDay.
     */
    protected PropertyDescriptor getemailRepeatEveryPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailRepeatEvery",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailRepeatEvery", "setEmailRepeatEvery");

            aPropertyDescriptor.setDisplayName("EmailRepeatEvery");
            aPropertyDescriptor.setName("emailRepeatEvery");
            aPropertyDescriptor.setShortDescription("EmailRepeatEvery");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLREPTEVERY");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            // The type code differs from both the string columns and the start and stop columns. A
            // consumer that dispatches on "ibmwcp.dbtype" sees three distinct codes across this
            // class.
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(4));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(12));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Stop column at order 13, built with the same layout as emailStart: type code 93, no length,
     * searchable and nullable.
     */
    protected PropertyDescriptor getemailStopPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailStop",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailStop", "setEmailStop");

            aPropertyDescriptor.setDisplayName("EmailStop");
            aPropertyDescriptor.setName("emailStop");
            aPropertyDescriptor.setShortDescription("EmailStop");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLSTOP");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(93));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(13));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Day column at order 14, the last slot in the array and the highest column order. It uses
     * type code 4 with no length, like emailRepeatEvery.
     */
    protected PropertyDescriptor getemailDayPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;

        try {
            aPropertyDescriptor = new PropertyDescriptor("emailDay",
                    (ctaEmailPromotionsClass == null ? (ctaEmailPromotionsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions")) : ctaEmailPromotionsClass),
                    "getEmailDay", "setEmailDay");

            aPropertyDescriptor.setDisplayName("EmailDay");
            aPropertyDescriptor.setName("emailDay");
            aPropertyDescriptor.setShortDescription("EmailDay");
            aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);

            aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPEMLDAY");
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
            aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(4));
            aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
            // Fourteen is the largest order value and matches the final index of the
            // fifteen-element array in getPropertyDescriptors.
            aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(14));
            aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
            aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Turns a class name into a Class object for the lazy initialisation used throughout this
     * class. It is package-visible and static, so it needs no instance.
     */
    static Class loadClass(String className) {
        try {
            // Class.forName(String) loads with the class loader that defined this BeanInfo class
            // and initialises the bean class on first load. The bean must therefore be reachable
            // from that same loader.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown as an unchecked Error, so callers
            // need no throws clause. The IntrospectionException catch blocks in the factories do
            // not intercept it, and it propagates out of whichever descriptor method first
            // triggered the load.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
