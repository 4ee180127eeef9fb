package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

/**
 * <p>
 * SortStatements describe a sort order applied to a named property.
 * </p>
 */
   
public class SortStatement extends RuleArtifact
{
   private final static String copyright = "Licensed Materials - Property of IBM\n" + "\n" + "5724-B88\n" + "\n" + "\u00a9 Copyright IBM Corp.  2001, 2002";
   protected String sortOrder;
   protected String propertyName;

   /**
    * Checks if this RuleArtifact has any data set on it
    */
   public boolean hasData()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "hasData");
      }

      // Set values count as data even when they are empty strings. After init, sortOrder is
      // already non-null, so this is true even with no property name.
      boolean hasData = sortOrder != null || propertyName != null;

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "hasData", new Boolean(hasData));
      }
      
      return hasData;
   }

   /**
    * Writes its values into an XML DOM trees
    */
   public void generateContentsToDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "generateContentsToDOM");
      }
      
      String str = getSortOrder();
      if(str != null && str.length() > 0)
         element.setAttribute("sortOrder", str);
      str = getPropertyName();
      if(str != null && str.length() > 0)
         element.setAttribute("propertyName", str);
   }

   /**
    * Initialize this class
    */
   protected void init()
   {
      // Defaults the sort order to "ascending" after the superclass init.
      super.init();
      setSortOrder("ascending");
   }

   /**
    * Initializes its values from an XML DOM tree
    */
   public void initializeFromDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "initializeFromDOM");
      }

      // A missing attribute gives "", so an empty sortOrder keeps the "ascending" default.
      setPropertyName(element.getAttribute("propertyName"));
      String str = element.getAttribute("sortOrder");
      if(str != null && str.length() > 0)
         setSortOrder(str);
   }

public String getDefaultTagName() {
	return "sortStatement";
}
   /**
    * Get the propertyName attribute
    */
   public String getPropertyName()
   {
      return propertyName;
   }

   /**
    * Get the sortOrder attribute
    * init sets it to 'ascending'
    */
   public String getSortOrder()
   {
      return sortOrder;
   }

   /**
    * Set the propertyName attribute
    */
   public void setPropertyName(String propertyName)
   {
      this.propertyName = propertyName;
   }

   /**
    * Set the sortOrder attribute
    */
   public void setSortOrder(String sortOrder)
   {
      this.sortOrder = sortOrder;
   }

   public boolean isValid()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "isValid");
      }
      
      // Valid only when both the sort order and the property name are non-empty.
      boolean valid = sortOrder != null && !"".equals(sortOrder);
      valid = valid && (propertyName != null && !"".equals(propertyName));

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "isValid", new Boolean(valid));
      }

      return valid;
   }
}
