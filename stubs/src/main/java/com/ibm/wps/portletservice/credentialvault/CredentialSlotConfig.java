/*
 * Stand-in for the portal server credential vault service (com.ibm.wps.portletservice.credentialvault): a slot that holds a secret.
 */
package com.ibm.wps.portletservice.credentialvault;

public interface CredentialSlotConfig {

	String getSlotId();

	String getResourceName();
}
