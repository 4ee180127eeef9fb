package com.ibm.websphere.personalization.campaigns;

import com.ibm.websphere.personalization.RuleTrigger;
import com.ibm.websphere.personalization.common.PznUtility;

import java.lang.reflect.Method;

/**
 * This class is a wrapper for an individual configurable <code>selection criterion</code> which is set
 * declaratively by a selection-policy designer and which is implemented and configured in code 
 * using a RuleTrigger.
 * <p>
 * This class encapsulates the discoverable information for each <code>selection criterion</code>:
 * the name of the RuleTrigger class, its display name, the <i>spot</i> type and the type of
 * content returned by the trigger's content method.
 * @see com.ibm.websphere.personalization.RuleTrigger
 */
public class RuleSlotDescriptor implements Comparable {

  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n"
      + "5724-B88\n\n" + "© Copyright Example Corp.  2001, 2002";
  /**
   * Spot type constant for <code>Rule Trigger</code>.
   * <p>
   */
  public static final int RULE_TRIGGER_SLOT_TYPE = 3;
  
  /**
   * Name of trigger content method on rule trigger object.  Content is published by
   * trigger's and is retrieved (if necessary) using this method.
   */
  public static final String CONTENT_METHOD_NAME = "getRuleContent";


  private String spotName;
  private String spotSimpleName;
  private int spotType;

//cached inspection
  private String contentTypeName  = "";
  private String contentTypeSimpleName = "";
  
/**
 * Construct the class from a Personalization RuleTrigger classfile.
 * @param slotClass a reference to a discovered ruleTrigger class
 */
  public RuleSlotDescriptor(Class slotClass) {
    // Every descriptor built here reports the rule-trigger spot type; nothing in this class sets
    // any other value.
    this.spotType = RULE_TRIGGER_SLOT_TYPE;
    spotName = slotClass.getName();
    try { // if friendly name is configured, use it.
        // Instantiating the trigger needs a public no-argument constructor; any failure here,
        // including a null display name, falls back to the class name below.
        RuleTrigger ruleTrigger = (RuleTrigger) slotClass.newInstance();
        spotSimpleName = PznUtility.trimPackage(ruleTrigger.getDisplayName());
    } catch (Exception e) { // otherwise, use the full name
        e.printStackTrace();
        // Fallback display name comes from the class name with its package removed, so compareTo
        // still has a non-null key.
        spotSimpleName = PznUtility.trimPackage(spotName);
    }

    // get the method that returns the content of this trigger.
    try {
        // A null parameter-type list looks up the no-argument overload only; a trigger without it
        // leaves both content names as the empty string.
        Method meth = slotClass.getMethod(CONTENT_METHOD_NAME, null);
        Class contentType = meth.getReturnType();
        // For an array return type the element type is recorded, so a method returning Foo[]
        // reports Foo.
        if (contentType.isArray())
          contentTypeName = contentType.getComponentType().getName();
        else
          contentTypeName = contentType.getName();
        // if no content, then the return type of the method is object
        if (contentTypeName.equals((objectClass == null ?
          (objectClass = classForName("java.lang.Object")) :
          objectClass).getName())) {
          // A return type of java.lang.Object is treated as "no content", which makes it
          // indistinguishable from a trigger without the method.
          contentTypeName = "";
        }
        contentTypeSimpleName = PznUtility.trimPackage(contentTypeName);
    } catch (Exception e) {
        //no oper means this trigger doesn't have a ruleContent method
    }
  }

/**
 * Compare descriptors by alphabetical sort, by friendly name
 * @param o Object expected to be RuleSlotDescriptor to which to compare against.
 * @return result of compare
 */
  public int compareTo(Object o) {
    // Throws ClassCastException if the argument is not a RuleSlotDescriptor; sorting ignores spot
    // name, so two triggers with the same display name compare as equal.
    RuleSlotDescriptor compareTarget = (RuleSlotDescriptor)o;
    return getSpotSimpleName().compareTo(compareTarget.getSpotSimpleName());
  }

  /**
   * get the name of the type returned by the RuleContent method
   * if no content, return an empty string
   */
  public String getContentTypeName() {
    return contentTypeName;
  }
  
  /**
   * get the non-fully qualified name of the type returned by the RuleContent method
   * if no content, return an empty string
   */
  public String getContentTypeSimpleName() {
    return contentTypeSimpleName;
  }
  
/**
 * Get name of the spot.
 * @return Name of ruleTrigger
 */
  public String getSpotName() {
    return spotName;
  }


/**
 * Get simple name of the spot.
 * @return Simple name of ruleTrigger
 */
  public String getSpotSimpleName() {
    return spotSimpleName;
  }


/**
 * Get spotType of the spot.
 * @return spotType of ruleTrigger.
 */
  public int getSpotType() {
    return spotType;
  };

  
  /**
   * Lazily filled holder for the java.lang.Object class, set on first use in the constructor.
   */
  static Class objectClass;
  
  /**
   * Utility method to short cut around exception checking.
   * @param className The name of the class for which to return a Class object.
   * @return Class object of named class
   **/
  static Class classForName(String className) {
    try {
      return Class.forName (className);
    } catch (ClassNotFoundException e) {
      // Turns the checked lookup failure into an Error so callers need no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
