/*
 * Stand-in for the rule server's configuration (com.ibm.commerce.rules): which rule services are
 * configured on which rule server, kept as rows of the table RULESERVICE (serverName, serviceName,
 * storeId).
 */
package com.ibm.commerce.rules;

import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * The configuration of the rule servers.
 */
public class RulesSystemDataModel {

	private static final RulesSystemDataModel INSTANCE = new RulesSystemDataModel();

	public static RulesSystemDataModel getInstance() {
		return INSTANCE;
	}

	public boolean ruleServiceConfigurationExists(String serverName, RuleServiceKey key) {
		return AbstractEntityAccessBean.column("RULESERVICE", "serviceName", r -> AbstractEntityAccessBean.same(r.get("serverName"), serverName)
			&& AbstractEntityAccessBean.same(r.get("serviceName"), key.getServiceName())
			&& AbstractEntityAccessBean.same(r.get("storeId"), key.getStoreId())).length > 0;
	}
}
