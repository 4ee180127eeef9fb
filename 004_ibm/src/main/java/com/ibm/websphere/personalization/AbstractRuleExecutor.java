/*
 * Base type for rule executors: subclasses implement fire to run a named rule against a request
 * context and an argument array. The contentRule flag is a plain property that callers set and
 * read.
 */
package com.ibm.websphere.personalization;

import java.io.Serializable;

/**
   
This class is the parent class for the invocation rules mechanism

 @ibm-api 
 */
public abstract class AbstractRuleExecutor implements Serializable
{
	/**
	 * Defaults to false until setContentRule is called.
	 */
	protected boolean contentRule;

public AbstractRuleExecutor ()
{
	super () ;
}
/**
 Fires the specified rule.
 
 @see com.ibm.websphere.personalization.RequestContext  
 @param context com.ibm.websphere.personalization.RequestContext 
 @param aRec java.lang.Object[] 
 @param ruleName java.lang.String 

 @ibm-api 
 */
public abstract Object fire (RequestContext context, Object[] aRec, String ruleName) throws Exception;
/** 
 * Returns the contentRule flag.
 * @return boolean
 */
public boolean isContentRule() 
{
	return contentRule;
}
/** 
 * Sets the contentRule flag.
 * @param contentRule The contentRule to set
 */
public void setContentRule(boolean contentRule) 
{
	this.contentRule = contentRule;
}
}
