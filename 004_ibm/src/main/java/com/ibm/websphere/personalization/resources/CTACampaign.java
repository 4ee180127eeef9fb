/*
 * Holds one campaign record as a bean. The scalar fields are keyed by the campaign name. Two
 * multi-value arrays are loaded lazily through an IMultiValueUtils helper, and an open table of
 * dynamic properties sits alongside them. The int getters read nullable Integer fields and
 * substitute defaults, while the Obj variants return the raw value, null included. Each array
 * getter calls the helper at most once per property, and only after setMultiValueUtils has
 * supplied one; otherwise, or when loading throws, it returns the array already held, or an empty
 * one. addMultiValuePropertyValue appends values one at a time and skips any value already
 * present.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.campaigns.ICampaignValue;
import com.ibm.websphere.personalization.RequestContext;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements both the resource interface and the campaign value interface, so the same object can
 * be handed to code expecting either.
 */
public class CTACampaign implements IMVResource, ICampaignValue
{
   private static final String copyright = "Licensed Materials - Property of Sample Vendor\n"
        + "\n5724-B88"
        + "\n"
        + "\n© Copyright Sample Vendor  2001, 2002";

   /** 
    * Name of the "campaignName" property
    */
   public final static String CAMPAIGNNAME_PROPERTY_NAME = "campaignName";

   /** 
    * Name of the "campaignGoal" property
    */
   public final static String CAMPAIGNGOAL_PROPERTY_NAME = "campaignGoal";

   /** 
    * Name of the "priority" property
    */
   public final static String CAMPAIGNPRIORITY_PROPERTY_NAME = "priority";

   /** 
    * Name of the "campaignSplit" property
    */
   public final static String CAMPAIGNSPLIT_PROPERTY_NAME = "campaignSplit";

   /** 
    * Name of the "campaignStart" property
    */
   public final static String CAMPAIGNSTART_PROPERTY_NAME = "campaignStart";

   /** 
    * Name of the "campaignStop" property
    */
   public final static String CAMPAIGNSTOP_PROPERTY_NAME = "campaignStop";

   /** 
    * Name of the "ctaemailpromotions" property
    */
   public final static String EMAIL_PROMOTIONS_PROPERTY_NAME = "ctaemailpromotions";

   /** 
    * Name of the "ctarulemappings" property
    */
   public final static String RULE_MAPPINGS_PROPERTY_NAME = "ctarulemappings";

   /** 
    * Name of the "campaignName" column in the database table
    */
   public final static String CAMPAIGNNAME_COLUMN_NAME = "WCPCPNNAME";

   /** 
    * campaignSplit value
    */
   protected Integer campaignSplitObj = null;

   /** 
    * campaignPriority value
    */
   protected Integer priorityObj = null;

   /** 
    * campaignStop value
    */
   protected Timestamp campaignStop = null;

   /** 
    * campaignStart value
    */
   protected Timestamp campaignStart = null;

   /** 
    * campaignGoal value
    */
   protected java.lang.String campaignGoal = null;

   /** 
    * campaignName value
    */
   protected java.lang.String campaignName = null;

   /** 
    * multi value property ctarulemappings
    */
   protected com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings ctarulemappings[] = null;

   /** 
    * multi value property ctaemailpromotions
    */
   protected com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions ctaemailpromotions[] = null;

   /**
    * Dynamic properties and the Multi Value Utilities implementation object for this Item Object
    */
   protected Hashtable dynamicProperties; 
   /**
    * Stays null until setMultiValueUtils is called; while it is null, the lazy array getters and
    * initMultiValue do no loading at all.
    */
   protected IMultiValueUtils myMultiValueUtils; 

   /**
    * Becomes true once its array has been loaded, assigned through the setter, or started by
    * addMultiValuePropertyValue; it stays false when loading throws, so the next getter call tries
    * again.
    */
   protected boolean ctarulemappingsInitialized = false;
   protected boolean ctaemailpromotionsInitialized = false;

   /**
    * Default constructor
    */
   public CTACampaign()
   {
      // Leaves every field at its declared null or false, so the id is unset until a constructor
      // argument supplies it.
      super();
   }
   
   /**
    * Constructor that sets the id property
    * 
    * @param id the campaign name
    */
   public CTACampaign(String id)
   {
      // No public setter for campaignName appears in this class, so outside code gives a bean its
      // id through this constructor.
      this.campaignName = id;
   }

   /**
    * Get method to get the object primary key
    * 
    * @return Object Id or null  
    */
   public String getId() {
      // Both branches give the same result: campaignName as stored, null when unset.
      if (campaignName!=null) { return campaignName; } else { return null; }
   }

   /**
    * Get method for campaignSplit value
    * 
    * The campaign split.
    */
   public int getCampaignSplit() 
   {
      // A null campaignSplitObj reads as 0, so here an unset split looks the same as an explicit
      // 0; getCampaignSplitObj exposes the null.
      int split = 0;
      if (campaignSplitObj != null)
         split=campaignSplitObj.intValue();
      return split;
   }

   /**
    * Set method for campaignSplit value
    * 
    * The campaign split.
    * 
    * @param value the campaignSplit value
    */
   public void setCampaignSplit(int value) 
   {
      // Always stores a non-null Integer, so after this call getCampaignSplitObj no longer returns
      // null.
      campaignSplitObj = new Integer(value);
   }

   /** 
    * Get method for campaignSplit value
    * 
    * The campaign split.
    * 
    * Return a java.lang.Integer object of campaignSplit
    */
   public Integer getCampaignSplitObj() { return campaignSplitObj; } 

   /** 
    * Set method for campaignSplit value
    * 
    * The campaign split.
    * 
    * @param value set the campaignSplit values with an Integer object
    */
   public void setCampaignSplitObj(Integer value) 
   {
      // Accepts null, which resets the split to unset; getCampaignSplit then reports 0 again.
      this.campaignSplitObj = value;
      return;
   }

   /**
    * Get method for campaignPriority value
    * 
    * The campaign priority.
    * 
    * Falls back to a default priority when none has been set.
    */
   public int getPriority() 
   {
      // The fallback is the large fixed value 2147483645, not 0. A fresh bean reports 2147483645;
      // after setPriority(5) it reports 5; after setPriorityObj(null) it reports 2147483645 again.
      int priority = 2147483645;
      if (priorityObj != null)
         priority=priorityObj.intValue();
      return priority;
   }

   /**
    * Set method for campaignPriority value
    * 
    * The campaign priority.
    */
   public void setPriority(int value) 
   {
      priorityObj = new Integer(value);
   }

   /** 
    * Get method for campaignPriority value
    * 
    * The campaign priority.
    * 
    * Return a java.lang.Integer object of campaignPriority
    */
   public Integer getPriorityObj() { return priorityObj; } 

   /** 
    * Set method for campaignPriority value
    * 
    * The campaign priority.
    * 
    * @param value set the campaignPriority values with an Integer object
    */
   public void setPriorityObj(Integer value) 
   {
      // Accepts null, which brings back the default that getPriority returns.
      this.priorityObj = value;
      return;
   }

   /** 
    * Get method for campaignStop value
    * 
    * The campaign stop date.
    * 
    * Return a java.sql.Timestamp object of campaignStop
    */
   public java.sql.Timestamp getCampaignStop() { return campaignStop; } 

   /** 
    * Set method for campaignStop value
    * 
    * The campaign stop date.
    * 
    * @param value set the campaignStop values with an java.sql.Timestamp object
    */
   public void setCampaignStop(java.sql.Timestamp value) 
   {
      this.campaignStop = value;
      return;
   }

   /** 
    * Get method for campaignStart value
    * 
    * The campaign start date.
    * 
    * Return a java.sql.Timestamp object of campaignStart
    */
   public java.sql.Timestamp getCampaignStart() { return campaignStart; } 

   /** 
    * Set method for campaignStart value
    * 
    * The campaign start date.
    * 
    * @param value set the campaignStart values with an java.sql.Timestamp object
    */
   public void setCampaignStart(java.sql.Timestamp value) 
   {
      this.campaignStart = value;
      return;
   }

   /** 
    * Get method for campaignGoal value
    * 
    * The campaign goal.
    * 
    * Return a java.lang.String object of campaignGoal
    */
   public java.lang.String getCampaignGoal() { return campaignGoal; } 

   /** 
    * Set method for campaignGoal value
    * 
    * The campaign goal.
    * 
    * @param value set the campaignGoal values with an java.lang.String object
    */
   public void setCampaignGoal(java.lang.String value) 
   {
      this.campaignGoal = value;
      return;
   }

   /** 
    * Get method for campaignName value
    * 
    * The campaign name.
    * 
    * Return a java.lang.String object of campaignName
    */
   public java.lang.String getCampaignName() { return campaignName; } 




   /**
    * Get multi value array property for ctarulemappings
    * 
    * @param rc is the RequestContext object.
    * 
    * Return a com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings array 
    */
   public com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings [] getCtarulemappings(RequestContext rc)
   {
    // populateJoinedProperty receives this bean, the property name and the caller's
    // RequestContext. The flag is set only if that call returns normally; an exception is printed
    // and the next call tries again.
    if ( !ctarulemappingsInitialized && myMultiValueUtils != null ) {
        try {
            myMultiValueUtils.populateJoinedProperty(this, RULE_MAPPINGS_PROPERTY_NAME, rc);
            ctarulemappingsInitialized = true;
        } catch(Exception e) {
            e.printStackTrace();
        }
    } 
    // A null array is replaced by a stored zero-length array, so this getter never returns null;
    // this replacement does not set the initialized flag.
    if ( ctarulemappings == null )
        ctarulemappings = new CTACampaignCtarulemappings[0];
    return ctarulemappings; 
   } 
   public com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings [] getCtarulemappings()
   {
    // This no-argument form is the read method named by the bean info, and it passes a null
    // RequestContext on to the helper.
    return getCtarulemappings((RequestContext)null); 
   } 

   /**
    * Set method for multi value array property for ctarulemappings
    * 
    * @param val the com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings array
    */
   public void setCtarulemappings(com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings [] val) 
   {
      // Marking the property as loaded makes later getter calls skip the helper, so val is what
      // they return; a null val becomes an empty array on the next get.
      this.ctarulemappings = val; 
      ctarulemappingsInitialized = true;
      return;    } 




   /**
    * Get multi value array property for ctaemailpromotions
    * 
    * @param rc is the RequestContext object.
    * 
    * Return a com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions array 
    */
   public com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions [] getCtaemailpromotions(RequestContext rc)
   {
    // Same one-time, retry-on-failure loading as the rule mappings getter, keyed by the email
    // promotions property name.
    if ( !ctaemailpromotionsInitialized && myMultiValueUtils != null ) {
        try {
            myMultiValueUtils.populateJoinedProperty(this, EMAIL_PROMOTIONS_PROPERTY_NAME, rc);
            ctaemailpromotionsInitialized = true;
        } catch(Exception e) {
            e.printStackTrace();
        }
    } 
    // Guarantees a non-null return, as for the rule mappings array.
    if ( ctaemailpromotions == null )
        ctaemailpromotions = new CTACampaignCtaemailpromotions[0];
    return ctaemailpromotions; 
   } 
   public com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions [] getCtaemailpromotions()
   {
    // Passes a null RequestContext, just as the rule mappings no-argument getter does.
    return getCtaemailpromotions((RequestContext)null); 
   } 

   /**
    * Set method for multi value array property for ctaemailpromotions
    * 
    * @param val the com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions array
    */
   public void setCtaemailpromotions(com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions [] val) 
   {
      this.ctaemailpromotions = val; 
      // Stops the helper from ever replacing val on a later get.
      ctaemailpromotionsInitialized = true;
      return;    } 




   // Multi Value Methods

   /**
    * Add multi value property
    */
   public synchronized void addMultiValuePropertyValue(String propName, Object oVal )
   {
    // propName is matched ignoring case against the two property names. Any other name is ignored
    // without notice, and a null propName throws NullPointerException.
    if (propName.equalsIgnoreCase(CTACampaign.RULE_MAPPINGS_PROPERTY_NAME)) {
        // Before growing the array, a linear scan with equals against every stored element returns
        // early, so a duplicate value is added only once.
        if (ctarulemappings != null) {
            for (int iRow = 0; iRow < ctarulemappings.length; iRow++) {
                if ( ctarulemappings[iRow].equals( oVal) ) {
                    return;
                }
            }
            // construct a new array of items to hold on to this added value.
            CTACampaignCtarulemappings itmp[] = new CTACampaignCtarulemappings[ctarulemappings.length+1];
            // The array grows by exactly one per added value. For example, a length-2 array is
            // copied into a new length-3 array, and oVal lands at index 2.
            System.arraycopy(ctarulemappings, 0, itmp, 0, ctarulemappings.length);
            ctarulemappings = itmp;
            ctarulemappings[ctarulemappings.length-1] = (CTACampaignCtarulemappings)oVal;
        } else {
            // The first value creates a one-element array and marks the property loaded, so later
            // getter calls will not invoke the helper.
            ctarulemappings = new CTACampaignCtarulemappings[1];
            ctarulemappings[0] = (CTACampaignCtarulemappings)oVal;
            ctarulemappingsInitialized = true;
        }
    } else if (propName.equalsIgnoreCase(CTACampaign.EMAIL_PROMOTIONS_PROPERTY_NAME)) {
        // Same duplicate check and grow-by-one copy as the rule mappings branch, applied to the
        // email promotions array.
        if (ctaemailpromotions != null) {
            for (int iRow = 0; iRow < ctaemailpromotions.length; iRow++) {
                if ( ctaemailpromotions[iRow].equals( oVal) ) {
                    return;
                }
            }
            // construct a new array of items to hold on to this added value.
            CTACampaignCtaemailpromotions itmp[] = new CTACampaignCtaemailpromotions[ctaemailpromotions.length+1];
            System.arraycopy(ctaemailpromotions, 0, itmp, 0, ctaemailpromotions.length);
            ctaemailpromotions = itmp;
            ctaemailpromotions[ctaemailpromotions.length-1] = (CTACampaignCtaemailpromotions)oVal;
        } else {
            // The first email promotion likewise marks its property as loaded.
            ctaemailpromotions = new CTACampaignCtaemailpromotions[1];
            ctaemailpromotions[0] = (CTACampaignCtaemailpromotions)oVal;
            ctaemailpromotionsInitialized = true;
        }
    }
   }
   
   /**
    * populate all Multi Value Properties
    */
   protected void initMultiValue(RequestContext rc)
   {
    // Loads every joined property with one helper call and marks both flags only if that call
    // succeeds; on failure the trace is printed and the per-property getters will try again.
    if ( myMultiValueUtils != null ) {
        try {
            myMultiValueUtils.populateJoinedProperties(this, rc);
            ctaemailpromotionsInitialized = true;
            ctarulemappingsInitialized = true;
        } catch(Exception e) {
            e.printStackTrace();
        }
    } 

   }

   /**
    * Sets the IMultiValueUtils implementation object to the bean
    */
   public void setMultiValueUtils( IMultiValueUtils mVUtils )
   {
    // Must be called before the array getters if they are to load anything; later calls replace
    // the helper, but properties already flagged as loaded are not fetched again.
    this.myMultiValueUtils = mVUtils;
   }

   /**
    * retrieve a dynamic property
    *
    */
   public Object get(String prop) {
    // The table exists only after the first put, so before that every lookup returns null.
    if ( dynamicProperties != null )
        return dynamicProperties.get(prop);
    else
        return null;
   }

   /**
    * Add a dynamic property.
    */
   public void put(String prop, Object value) {
       // Hashtable rejects null keys and null values, so passing null for either throws
       // NullPointerException.
       if ( dynamicProperties == null )
           dynamicProperties = new Hashtable();
       dynamicProperties.put(prop,value);
   }

   /**
    * Remove a dynamic property.
    */
   public void remove(String prop) {
       // Removing when nothing has been put, or removing a key that is absent, has no effect.
       if ( dynamicProperties != null )
           dynamicProperties.remove(prop);
   }
   /**
    * Get a list of a dynamic property.
    */
   public Enumeration keys() {
    // Returns an empty enumeration rather than null when no dynamic property exists yet.
    if ( dynamicProperties != null )
        return dynamicProperties.keys();
    else
        return (new Vector()).elements();
   }

}
