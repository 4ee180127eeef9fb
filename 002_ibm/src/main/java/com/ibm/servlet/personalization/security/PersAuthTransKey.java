/*
 * Primary key for an authorization entry (PersAuthCollec): the pair name and authorizationId,
 * compared and hashed together.
 */
package com.ibm.servlet.personalization.security;

import java.io.Serializable;

/**
 * Key object for PersAuthTrans
 */
public class PersAuthTransKey implements Serializable {
public String name;
public String authorizationId;
private static final long serialVersionUID = 3206093459760846163L;
/**
 * Leaves the fields null, so they must be set before equals or hashCode is called.
 */
public PersAuthTransKey() {
	super();
}
/**
 * PK class constructor.
 */
public PersAuthTransKey(String argName, String argAuthorizationId) {
	name = argName;
	authorizationId = argAuthorizationId;
}
/**
 * Returns true if the key hold by this object and the passed object together
 * identify the same PersAuthTrans bean.
 * @return boolean
 * @param o java.lang.Object
 */
public boolean equals(Object o) {
	if (o instanceof PersAuthTransKey) {
		PersAuthTransKey otherKey = (PersAuthTransKey) o;
		return (this.name.equals(otherKey.name) &&
				this.authorizationId.equals(otherKey.authorizationId));
	}
	else
		return false;
}
/**
 * Returns a hash value for this PersAuthTrans primary key.
 * @return int
 */
public int hashCode() {
	return name.hashCode() + authorizationId.hashCode();
}
}
