/*
 * Primary key for one recipient record of an email promotion: the fields emailPromotionId, scopeId
 * and resourceId, compared and hashed together.
 */
package com.ibm.servlet.personalization.campaigns.email;

import java.io.Serializable;

/**
 * Key object for EmailAddresses
 */
public class EmailAddressesKey implements Serializable {
public String emailPromotionId;
public String scopeId;
public String resourceId;
private static final long serialVersionUID = 3206093459760846163L;
/**
 * Leaves the fields null, so they must be set before equals or hashCode is called.
 */
public EmailAddressesKey() {
	super();
}
/**
 * PK class constructor.
 */
public EmailAddressesKey(String argEmailPromotionId, String argScopeId, String argResourceId) {
	emailPromotionId = argEmailPromotionId;
	scopeId = argScopeId;
	resourceId = argResourceId;
}
/**
 * Returns true if the key hold by this object and the passed object together
 * identify the same EmailAddresses bean.
 * @return boolean
 * @param o java.lang.Object
 */
public boolean equals(Object o) {
	if (o instanceof EmailAddressesKey) {
		EmailAddressesKey otherKey = (EmailAddressesKey) o;
		return (this.emailPromotionId.equals(otherKey.emailPromotionId) &&
				this.scopeId.equals(otherKey.scopeId) &&
				this.resourceId.equals(otherKey.resourceId));
	}
	else
		return false;
}
/**
 * Returns a hash value for this EmailAddresses primary key.
 * @return int
 */
public int hashCode() {
	return emailPromotionId.hashCode() + scopeId.hashCode() + resourceId.hashCode();
}
}
