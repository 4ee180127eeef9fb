/*
 * Stand-in for the portal server credential vault service (com.ibm.wps.portletservice.credentialvault): a user id and password kept in a slot.
 */
package com.ibm.wps.portletservice.credentialvault.credentials;

public interface UserPasswordPassiveCredential {

	String getUserId();

	char[] getPassword();
}
