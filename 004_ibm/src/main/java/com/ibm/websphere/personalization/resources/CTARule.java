/*
 * Bean type for a rule resource whose state and accessors come from CtarulesGen. It adds only
 * string constants naming its properties and two constructors that delegate directly to the
 * superclass, one of them taking an id.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.wcm.resources.gen.CtarulesGen;

public class CTARule extends CtarulesGen 
{
	public final static String RULECONTEXTID_PROPERTY_NAME = "ruleContextId";
	public final static String RULETYPE_PROPERTY_NAME = "ruleType";
	public final static String RULEIMPL_PROPERTY_NAME = "ruleImpl";
	public final static String RULEBODY_PROPERTY_NAME = "ruleBody";
	public final static String RULEDESCRIPTION_PROPERTY_NAME = "ruleDescription";
	public final static String CONTENTTYPE_PROPERTY_NAME = "contentType";


public CTARule ()
{
	super();
}

public CTARule(String id) {
	super(id);
}
}
