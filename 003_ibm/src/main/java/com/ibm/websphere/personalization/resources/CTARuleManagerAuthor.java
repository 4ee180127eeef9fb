package com.ibm.websphere.personalization.resources;

import com.ibm.wcm.resources.gen.CtarulesGen;
import com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.QueryException;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Authoring manager for the rules (table CTARULES) of the built-in CTARule collection; it reads
 * rows as CTARule objects.
 */
public class CTARuleManagerAuthor extends CtarulesGenAuthoringManager {

	private static final String RULE_COLLECTION_NAME = "CTARule";

	/** Creates a new instance of CTARuleManagerAuthor */
	public CTARuleManagerAuthor() {
		super(CTARule.class);
	}

	public String getResourceCollectionName(){
		return RULE_COLLECTION_NAME;
	}

	/**
	 * Returns the concrete bean type so the base manager builds CTARule instances.
	 */
	protected CtarulesGen createResource(String ruleContextId) {
		return new CTARule(ruleContextId);
	}

	/**
	 * Returns the rule context ids of the rules of the context's project (in its workspace).
	 */
	public Set findIdsByProject(RequestContext context) throws QueryException {
		Set ids = new HashSet();
		Enumeration rules = findResourcesByQuery(QueryUtility.getEmptyQuery(), context);
		while (rules != null && rules.hasMoreElements()) {
			Resource rule = (Resource) rules.nextElement();
			if (rule != null) {
				ids.add(rule.getId());
			}
		}
		return ids;
	}
}
