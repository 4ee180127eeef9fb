/*
 * Stand-in for the portal server credential vault service (com.ibm.wps.portletservice.credentialvault).
 */
package com.ibm.wps.portletservice.credentialvault;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;

public interface CredentialVaultService {

	Subject getUserSubject(PortletRequest request) throws PortletException;

	Object getCredential(String slotId, String type, Map config, PortletRequest request) throws PortletException;

	void setCredentialSecretUserPassword(String slotId, String userId, char[] password, PortletRequest request) throws PortletException;

	Iterator getAccessibleSlots(PortletRequest request) throws PortletException;

	CredentialSlotConfig createSlot(String resourceName, String segmentId, Hashtable descriptions, Hashtable keywords, int secretType,
			boolean active, boolean portletPrivate, PortletRequest request) throws PortletException;

	String getDefaultUserVaultSegmentId() throws PortletException;
}
