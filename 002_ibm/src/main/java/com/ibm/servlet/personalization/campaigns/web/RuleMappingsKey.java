/*
 * Primary key for a rule mapping entity: the pair ruleMappingId and scopeId, compared and hashed
 * as in RuleMappingValue.
 */
package com.ibm.servlet.personalization.campaigns.web;

import java.io.Serializable;

/**
 * Key object for RuleMappings
 */
public class RuleMappingsKey implements Serializable {
public String ruleMappingId;
public String scopeId;
private static final long serialVersionUID = 3206093459760846163L;
/**
 * Leaves both fields null, so they must be set before equals or hashCode is called.
 */
public RuleMappingsKey() {
	super();
}
/**
 * PK class constructor.
 */
public RuleMappingsKey(String argRuleMappingId, String argScopeId) {
	ruleMappingId = argRuleMappingId;
	scopeId = argScopeId;
}
/**
 * Returns true if the key hold by this object and the passed object together
 * identify the same RuleMappings bean.
 * @return boolean
 * @param o java.lang.Object
 */
public boolean equals(Object o) {
	if (o instanceof RuleMappingsKey) {
		RuleMappingsKey otherKey = (RuleMappingsKey) o;
		// A key never equals a RuleMappingValue, even when the pair matches.
		return (this.ruleMappingId.equals(otherKey.ruleMappingId) &&
				this.scopeId.equals(otherKey.scopeId)); 
	}
	else
		return false;
}
/**
 * Returns a hash value for this RuleMappings primary key.
 * @return int
 */
public int hashCode() {
	return ruleMappingId.hashCode() + scopeId.hashCode();
}
}
