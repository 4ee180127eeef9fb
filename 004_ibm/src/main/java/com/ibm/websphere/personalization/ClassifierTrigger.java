/*
 * Trigger for classifier rules, whose isClassifier returns true for every rule name without
 * examining it, so any rule passed through this trigger is handled as a classification rule.
 */
package com.ibm.websphere.personalization;

/**
 * This class represents the classifier rule trigger.
  
  * @see com.ibm.websphere.personalization.RequestContext
  
  * @ibm-api 
  */
public class ClassifierTrigger extends RuleTrigger
{
private static final String copyright= "Licensed Materials - Property of IBM" +"\n\n" + "5724-B88" + "\n\n" + "© Copyright IBM Corp.  2001, 2002";
public ClassifierTrigger() 
{
	super () ;
}
/**
 * Tells whether the given rule is a classification rule.
 * This trigger treats every rule as a classification rule.
  
  * @return boolean, always true
  * @param ruleName java.lang.String 
  
  * @ibm-api 
  */
protected boolean isClassifier (String ruleName) 
{
    //  Need to parse the classifierRule part
    
    return true ;
}
}
