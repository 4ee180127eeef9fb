/*
 * Describes the CTACampaignCtarulemappings bean to JavaBeans introspection and maps each of its
 * eight properties to a column of the CTARULEMAPPINGS table. The Introspector calls
 * getBeanDescriptor and getPropertyDescriptors. Each per-property getter builds a
 * PropertyDescriptor from the bean's accessor names and attaches column metadata as named
 * attributes. All of them share the static bean Class: whichever caller runs first loads it
 * through loadClass, and later callers reuse it. The order of the returned array matches the
 * ibmwcp.columnOrder values 0 through 7.
 */
package com.ibm.websphere.personalization.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extends SimpleBeanInfo, so every BeanInfo method not overridden here keeps its default of
 * returning null, and the Introspector falls back to reflection for those parts, such as methods,
 * events and icons.
 */
public class CTACampaignCtarulemappingsBeanInfo extends SimpleBeanInfo
{
	private final static String copyright = "Licensed Materials - Property of IBM\n\n" +
                                          "5724-B88\n\n" +
                                          "\u00a9 Copyright IBM Corp.  2001, 2002";

	// Lazily loaded bean class
	static Class ctaCampaignCtarulemappingsClass;

   /**
    * Builds a new descriptor on every call. The class argument is resolved first, so a bean class
    * that cannot be found surfaces here as a NoClassDefFoundError from loadClass before any
    * attribute is set.
    */
   public BeanDescriptor getBeanDescriptor() 
   {
      // The conditional assigns the static field only while it is still null, so whichever getter
      // runs first loads the class and every later one reuses it; the same expression is repeated
      // in each property getter.
      BeanDescriptor aDescriptor = new BeanDescriptor(
         ctaCampaignCtarulemappingsClass ==
         null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass);
      aDescriptor.setDisplayName("CTARuleMapping");
      aDescriptor.setName("CTACampaignCtarulemappings");
      aDescriptor.setShortDescription("CTARuleMapping");
      // The same ibmwcp.tableName value is also set on every property descriptor below, so
      // renaming the table means changing all of these strings together.
      aDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
      return aDescriptor;
   }

   /**
    * Returns a new array on each call, with one entry per property in the same order as their
    * ibmwcp.columnOrder values: ruleContextId is 0 and mappingSplit is 7.
    */
   public PropertyDescriptor[] getPropertyDescriptors() 
   {
      // Each getter catches IntrospectionException and yields null, so an entry here is null
      // whenever its accessors cannot be matched on the bean class. The trailing comma after the
      // last element is legal Java and adds no ninth slot.
      PropertyDescriptor[] propertyDescriptors = {
         getRuleContextIdPropertyDescriptor(),
         getRuleMappingIdPropertyDescriptor(),
         getRuleContentTypePropertyDescriptor(),
         getSpotNamePropertyDescriptor(),
         getCampaignNamePropertyDescriptor(),
         getMappingStartPropertyDescriptor(),
         getMappingStopPropertyDescriptor(),
         getMappingSplitPropertyDescriptor(),
      };
      return propertyDescriptors;
   }

	/**
	 * Describes ruleContextId through getRuleContextId and setRuleContextId; the other seven
	 * getters follow the same pattern with their own names, column names and order numbers.
	 */
	protected PropertyDescriptor getRuleContextIdPropertyDescriptor()
	{
		// Starts as null so the method still has a value to return when construction fails and the
		// catch block runs.
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	// The PropertyDescriptor constructor looks up both accessor names on the bean class
	    	// and throws IntrospectionException if either cannot be found, which skips every
	    	// setValue call below.
	    	aPropertyDescriptor = new PropertyDescriptor("ruleContextId", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getRuleContextId", "setRuleContextId");
 			aPropertyDescriptor.setDisplayName("RuleContextId");
    		aPropertyDescriptor.setName("ruleContextId");
    		aPropertyDescriptor.setShortDescription("RuleContextId");
    		// setValue accepts any string key without checking, so a misspelled key is simply
    		// stored under the wrong name and nothing in this class fails.
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		// Column names differ from the property names, so the property-to-column mapping
    		// exists only in these attributes.
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULECTXTID");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		// Length 255 for this text column; the mappingStart, mappingStop and mappingSplit
    		// descriptors further down set no ibmwcp.length at all.
    		aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
    		// A numeric type code shared by every column that also carries a length; mappingStart
    		// and mappingStop use a different code, and mappingSplit uses a third.
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		// Position 0, matching this descriptor's first place in getPropertyDescriptors.
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(0));
    		// Marked nullable, unlike ruleMappingId, spotName and campaignName, the three columns
    		// set to FALSE.
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			// Only prints the trace, so the caller receives null and must tolerate it.
			e.printStackTrace();
		}
		// Either a fully populated descriptor or null; a partly filled one is never returned,
		// because every setValue call follows the constructor inside the try block.
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getRuleMappingIdPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	aPropertyDescriptor = new PropertyDescriptor("ruleMappingId", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getRuleMappingId", "setRuleMappingId");
 			aPropertyDescriptor.setDisplayName("RuleMappingId");
    		aPropertyDescriptor.setName("ruleMappingId");
    		aPropertyDescriptor.setShortDescription("RuleMappingId");
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULEMAPID");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		// The shortest text column: length 32, against 255 for the other text columns.
    		aPropertyDescriptor.setValue("ibmwcp.length", new Integer(32));
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
    		// Not nullable, although ibm-ws-studio-primary-key is FALSE on this and on every other
    		// property.
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getRuleContentTypePropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	aPropertyDescriptor = new PropertyDescriptor("ruleContentType", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getRuleContentType", "setRuleContentType");
 			aPropertyDescriptor.setDisplayName("RuleContentType");
    		aPropertyDescriptor.setName("ruleContentType");
    		aPropertyDescriptor.setShortDescription("RuleContentType");
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULECTNTTYPE");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getSpotNamePropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	aPropertyDescriptor = new PropertyDescriptor("spotName", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getSpotName", "setSpotName");
 			aPropertyDescriptor.setDisplayName("SpotName");
    		aPropertyDescriptor.setName("spotName");
    		aPropertyDescriptor.setShortDescription("SpotName");
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPSPOTNAME");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(3));
    		// Like campaignName below, spotName is a non-nullable text column of length 255.
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getCampaignNamePropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	aPropertyDescriptor = new PropertyDescriptor("campaignName", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getCampaignName", "setCampaignName");
 			aPropertyDescriptor.setDisplayName("CampaignName");
    		aPropertyDescriptor.setName("campaignName");
    		aPropertyDescriptor.setShortDescription("CampaignName");
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCPNNAME");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(4));
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getMappingStartPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	aPropertyDescriptor = new PropertyDescriptor("mappingStart", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getMappingStart", "setMappingStart");
 			aPropertyDescriptor.setDisplayName("MappingStart");
    		aPropertyDescriptor.setName("mappingStart");
    		aPropertyDescriptor.setShortDescription("MappingStart");
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPMAPPINGSTART");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		// This type code is used only by mappingStart and mappingStop, the two columns with
    		// order 5 and 6.
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(93));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(5));
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getMappingStopPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	aPropertyDescriptor = new PropertyDescriptor("mappingStop", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getMappingStop", "setMappingStop");
 			aPropertyDescriptor.setDisplayName("MappingStop");
    		aPropertyDescriptor.setName("mappingStop");
    		aPropertyDescriptor.setShortDescription("MappingStop");
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPMAPPINGSTOP");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(93));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(6));
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * The property is named mappingSplit, but its accessors are getMappingSplitObj and
	 * setMappingSplitObj. The descriptor's type and its read and write methods therefore come from
	 * those two methods, not from any getMappingSplit or setMappingSplit pair.
	 */
	protected PropertyDescriptor getMappingSplitPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
	    	aPropertyDescriptor = new PropertyDescriptor("mappingSplit", 
ctaCampaignCtarulemappingsClass == null ? ctaCampaignCtarulemappingsClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings") : ctaCampaignCtarulemappingsClass,
				"getMappingSplitObj", "setMappingSplitObj");
 			aPropertyDescriptor.setDisplayName("MappingSplit");
    		aPropertyDescriptor.setName("mappingSplit");
    		aPropertyDescriptor.setShortDescription("MappingSplit");
    		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
    		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPMAPPINGSPLIT");
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
    		// A third type code, used by no other column in this table.
    		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(4));
    		aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(7));
    		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
    		aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULEMAPPINGS");
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

    /**
     * Used by every getter to resolve the bean class from its fully qualified name through
     * Class.forName, which also initializes the class when it is first loaded.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows as an Error, so callers need no checked-exception handling. Only the
            // message is carried over; the original exception is not attached as the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
