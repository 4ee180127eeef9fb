/*
 * Describes CTACampaign to JavaBeans introspection and attaches table-mapping metadata to each
 * descriptor. That metadata covers table, column, SQL type, length, column order, nullability,
 * searchability, use in where clauses and the primary-key flag. The bean descriptor names the id
 * property and the main table. getPropertyDescriptors asks one builder per property, and each
 * builder names the getter and setter by string. The two multi-value properties carry join
 * settings instead of a column, linking the campaign-name column to a second table. The
 * CTACampaign class is loaded by name through loadClass and cached in a static field on first use.
 */
package com.ibm.websphere.personalization.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extends SimpleBeanInfo, so any method it does not override falls back to that class's defaults.
 */
public class CTACampaignBeanInfo
     extends SimpleBeanInfo
{
   private static final String copyright = "Licensed Materials - Property of Sample Vendor\n"
        + "\n5724-B88"
        + "\n"
        + "\n© Copyright Sample Vendor  2001, 2002";

   /**
    * Cached class object of CTACampaign, loaded on first use.
    */
   static Class campaignClass = null;

   /**
    * Returns the bean descriptor for CTACampaign.
    */
    public BeanDescriptor getBeanDescriptor()
    {
        // Loads CTACampaign on the first call from any builder and reuses the cached Class
        // afterwards; a missing class surfaces as NoClassDefFoundError from loadClass.
        BeanDescriptor aDescriptor = new BeanDescriptor((campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ));
        aDescriptor.setDisplayName("CTACampaign");
        aDescriptor.setName("CTACampaign");
        aDescriptor.setShortDescription ("CTACampaign");
        //Use getValue(String key) to get these values
        aDescriptor.setValue("resourceIdPropertyName",CTACampaign.CAMPAIGNNAME_PROPERTY_NAME);
        // Marks CTACAMPAIGNS as the table for the bean; every scalar property descriptor repeats
        // this table name, while the two joined properties name their own tables.
        aDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
        return aDescriptor;
    }

   /**
    * Returns the property descriptors for the bean
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Array order differs from column order, since each descriptor carries its own column-order
      // value: 0 for campaignName, then 1 goal, 2 priority, 3 split, 4 start and 5 stop, with 7
      // and 8 for the two joined properties. A builder that catches IntrospectionException returns
      // null, so entries here can be null.
      PropertyDescriptor[] propertyDescriptors = 
                           {
                            getcampaignNamePropertyDescriptor()
                            ,getcampaignGoalPropertyDescriptor()
                            ,getcampaignStopPropertyDescriptor()
                            ,getcampaignSplitPropertyDescriptor()
                            ,getcampaignStartPropertyDescriptor()
                            ,getpriorityPropertyDescriptor()
                            ,getctaemailpromotionsPropertyDescriptor()
                            ,getctarulemappingsPropertyDescriptor()
                           };
      return propertyDescriptors;
   }

   /**
    * Build the property descriptor for the attribute campaignName
    */
   protected PropertyDescriptor getcampaignNamePropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         // Passing null as the write method makes campaignName read-only to introspection. If
         // getCampaignName cannot be found, the constructor throws IntrospectionException; the
         // catch prints it and the method returns null.
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.CAMPAIGNNAME_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getCampaignName",
                                                      null);
         aPropertyDescriptor.setDisplayName("CampaignName");
         aPropertyDescriptor.setName(CTACampaign.CAMPAIGNNAME_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("CampaignName");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);         
         // Marks the primary key as usable in where clauses and searchable, with 255 as the
         // declared length.
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE); 
         aPropertyDescriptor.setValue("ibmwcp.columnName", CTACampaign.CAMPAIGNNAME_COLUMN_NAME);
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
         aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
         // Uses the java.sql.Types constant for VARCHAR; the length and type describe the
         // WCPCPNNAME column named by CAMPAIGNNAME_COLUMN_NAME.
         aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(java.sql.Types.VARCHAR));
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(0));
         // Not nullable, which matches its role as the primary key named by the bean descriptor's
         // id property.
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Build the property descriptor for the attribute campaignGoal
    */
   protected PropertyDescriptor getcampaignGoalPropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.CAMPAIGNGOAL_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getCampaignGoal",
                                                      "setCampaignGoal");
         aPropertyDescriptor.setDisplayName("CampaignGoal");
         aPropertyDescriptor.setName(CTACampaign.CAMPAIGNGOAL_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("CampaignGoal");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);         
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE); 
         aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCPNGOAL");
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
         aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
         aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(java.sql.Types.VARCHAR));
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
         // The only scalar property marked nullable; campaignGoal starts as null on a fresh bean.
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Build the property descriptor for the attribute campaignStop
    */
   protected PropertyDescriptor getcampaignStopPropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.CAMPAIGNSTOP_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getCampaignStop",
                                                      "setCampaignStop");
         aPropertyDescriptor.setDisplayName("CampaignStop");
         aPropertyDescriptor.setName(CTACampaign.CAMPAIGNSTOP_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("CampaignStop");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);         
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE); 
         aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCPNSTOP");
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
         // The Timestamp columns carry no length value, unlike the two VARCHAR columns with 255.
         aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(java.sql.Types.TIMESTAMP));
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(5));
         // Marked not nullable, even though the field starts as null on a fresh bean.
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Build the property descriptor for the attribute campaignSplit
    */
   protected PropertyDescriptor getcampaignSplitPropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.CAMPAIGNSPLIT_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getCampaignSplitObj",
                                                      "setCampaignSplitObj");
         aPropertyDescriptor.setDisplayName("CampaignSplit");
         aPropertyDescriptor.setName(CTACampaign.CAMPAIGNSPLIT_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("CampaignSplit");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);         
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE); 
         aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCPNSPLIT");
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
         // INTEGER matches the Integer type of the Obj accessors named above.
         aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(java.sql.Types.INTEGER));
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(3));
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Build the property descriptor for the attribute campaignStart
    */
   protected PropertyDescriptor getcampaignStartPropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.CAMPAIGNSTART_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getCampaignStart",
                                                      "setCampaignStart");
         aPropertyDescriptor.setDisplayName("CampaignStart");
         aPropertyDescriptor.setName(CTACampaign.CAMPAIGNSTART_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("CampaignStart");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);         
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE); 
         // WCPCPNSTART sits at column order 4, just before WCPCPNSTOP at 5.
         aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCPNSTART");
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
         aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(java.sql.Types.TIMESTAMP));
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(4));
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Build the property descriptor for the attribute priority
    */
   protected PropertyDescriptor getpriorityPropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.CAMPAIGNPRIORITY_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getPriorityObj",
                                                      "setPriorityObj");
         aPropertyDescriptor.setDisplayName("Priority");
         aPropertyDescriptor.setName(CTACampaign.CAMPAIGNPRIORITY_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("Priority");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);         
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE); 
         aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPPRIORITY");
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
         // INTEGER column at order 2, placed between the goal and the split.
         aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(java.sql.Types.INTEGER));
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTACAMPAIGNS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Build the property descriptor for the attribute ctaemailpromotions
    */
   protected PropertyDescriptor getctaemailpromotionsPropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.EMAIL_PROMOTIONS_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getCtaemailpromotions",
                                                      "setCtaemailpromotions");
         aPropertyDescriptor.setDisplayName("Ctaemailpromotions");
         aPropertyDescriptor.setName(CTACampaign.EMAIL_PROMOTIONS_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("Ctaemailpromotions");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);         
         // Joined properties are excluded from where clauses and search, unlike every scalar
         // property above.
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE); 
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.FALSE); 
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(7));
         // No column name, SQL type or length is set, because the values come from joined rows
         // rather than a column of CTACAMPAIGNS.
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
         // Requests a LEFT OUTER join. Under standard SQL semantics, a campaign with no matching
         // rows is still kept rather than dropped.
         aPropertyDescriptor.setValue("ibmwcp.joinType", "LEFT OUTER");
         // joinFrom and joinTo are parallel arrays. With one element each, they describe a
         // single-column join on WCPCPNNAME on both sides.
         aPropertyDescriptor.setValue("ibmwcp.joinFrom", new String[] { CTACampaign.CAMPAIGNNAME_COLUMN_NAME });
         aPropertyDescriptor.setValue("ibmwcp.joinTo", new String[] { CTACampaign.CAMPAIGNNAME_COLUMN_NAME });
         // Names the joined table; this is the only table-name value this builder sets.
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAEMAILPROMOS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Build the property descriptor for the attribute ctarulemappings
    */
   protected PropertyDescriptor getctarulemappingsPropertyDescriptor()
   {
      PropertyDescriptor aPropertyDescriptor = null;
      try
      {
         aPropertyDescriptor = new PropertyDescriptor(CTACampaign.RULE_MAPPINGS_PROPERTY_NAME,
                                                      (campaignClass == null ? (campaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : campaignClass  ),
                                                      "getCtarulemappings",
                                                      "setCtarulemappings");
         aPropertyDescriptor.setDisplayName("Ctarulemappings");
         aPropertyDescriptor.setName(CTACampaign.RULE_MAPPINGS_PROPERTY_NAME);
         aPropertyDescriptor.setShortDescription ("Ctarulemappings");
         //Use getValue(String key) to get these values
         aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);         
         aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE); 
         aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.FALSE); 
         // Column order 8, after the email promotions at 7.
         aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(8));
         aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
         // Same single-column left outer join on WCPCPNNAME as the email promotions, pointed at
         // CTARULEMAPPINGS instead.
         aPropertyDescriptor.setValue("ibmwcp.joinType", "LEFT OUTER");
         aPropertyDescriptor.setValue("ibmwcp.joinFrom", new String[] { CTACampaign.CAMPAIGNNAME_COLUMN_NAME });
         aPropertyDescriptor.setValue("ibmwcp.joinTo", new String[] { CTACampaign.CAMPAIGNNAME_COLUMN_NAME });
         aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
      }
      catch (IntrospectionException e)
      {
         e.printStackTrace();
      }
      return aPropertyDescriptor;
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is an Error. The
    * builders' IntrospectionException catch blocks do not intercept it, and callers need not
    * declare it.
    */
   static Class loadClass(String className) {
     try {
       return Class.forName(className);
     } catch (ClassNotFoundException e) {
       throw new NoClassDefFoundError(e.getMessage());
     }
   }

}
