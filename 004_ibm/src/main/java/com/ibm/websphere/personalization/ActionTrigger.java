/*
 * Marker subclass of RuleTrigger for action rules that adds no behavior of its own.
 */
package com.ibm.websphere.personalization;

/**
 * This class represents an action rule trigger.
 
 * @ibm-api 
 */
public class ActionTrigger extends RuleTrigger
{
private static final String copyright= "Licensed Materials - Property of IBM" +"\n\n" + "5724-B88" + "\n\n" + "© Copyright IBM Corp.  2001, 2002";
public ActionTrigger() 
{
    super () ;
}
}
