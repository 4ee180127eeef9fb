/*
 * Primary key for a published email entity: the pair emailPromotionId and scopeId, compared and
 * hashed together.
 */
package com.ibm.servlet.personalization.campaigns.email;

import java.io.Serializable;

/**
 * Key object for PublishedEmails
 */
public class PublishedEmailsKey implements Serializable {
public String emailPromotionId;
public String scopeId;
private static final long serialVersionUID = 3206093459760846163L;
/**
 * Leaves the fields null, so they must be set before equals or hashCode is called.
 */
public PublishedEmailsKey() {
	super();
}
/**
 * PK class constructor.
 */
public PublishedEmailsKey(String argEmailPromotionId, String argScopeId) {
	emailPromotionId = argEmailPromotionId;
	scopeId = argScopeId;
}
/**
 * Returns true if the key hold by this object and the passed object together
 * identify the same PublishedEmails bean.
 * @return boolean
 * @param o java.lang.Object
 */
public boolean equals(Object o) {
	if (o instanceof PublishedEmailsKey) {
		PublishedEmailsKey otherKey = (PublishedEmailsKey) o;
		return (this.emailPromotionId.equals(otherKey.emailPromotionId) &&
				this.scopeId.equals(otherKey.scopeId));
	}
	else
		return false;
}
/**
 * Returns a hash value for this PublishedEmails primary key.
 * @return int
 */
public int hashCode() {
	return emailPromotionId.hashCode() + scopeId.hashCode();
}
}
