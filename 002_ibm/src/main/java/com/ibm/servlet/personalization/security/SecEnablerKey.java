/*
 * Primary key for a security setting: the pair name and secType, compared and hashed together.
 */
package com.ibm.servlet.personalization.security;

import java.io.Serializable;

/**
 * Key object for SecEnabler
 */
public class SecEnablerKey implements Serializable {
public String name;
public String secType;
private static final long serialVersionUID = 3206093459760846163L;
/**
 * Leaves the fields null, so they must be set before equals or hashCode is called.
 */
public SecEnablerKey() {
	super();
}
/**
 * PK class constructor.
 */
public SecEnablerKey(String argName, String argSecType) {
	name = argName;
	secType = argSecType;
}
/**
 * Returns true if the key hold by this object and the passed object together
 * identify the same SecEnabler bean.
 * @return boolean
 * @param o java.lang.Object
 */
public boolean equals(Object o) {
	if (o instanceof SecEnablerKey) {
		SecEnablerKey otherKey = (SecEnablerKey) o;
		return (this.name.equals(otherKey.name) &&
				this.secType.equals(otherKey.secType));
	}
	else
		return false;
}
/**
 * Returns a hash value for this SecEnabler primary key.
 * @return int
 */
public int hashCode() {
	return name.hashCode() + secType.hashCode();
}
}
