package com.ibm.etools.portal.sample;

import com.ibm.wps.portletservice.credentialvault.CredentialSlotConfig;
import com.ibm.wps.portletservice.credentialvault.CredentialVaultService;
import com.ibm.wps.portletservice.credentialvault.credentials.UserPasswordPassiveCredential;

import java.io.IOException;
import java.security.Principal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.security.auth.Subject;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletData;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;

/**
 * A utility class to manage secret slots.
 *
 */
public class
BasicPortletSecretManager
{
	// Constants (Types)

	/**
	 * Type for portlet private slot.
	 */
	public static final int SECRET_PORTLET_PRIVATE_SLOT = 0;

	/**
	 * Type for shared slot.
	 */
	public static final int SECRET_SHARED_SLOT = 1;

	/**
	 * Type for administrative slot.
	 */
	public static final int SECRET_ADMINISTRATIVE_SLOT = 2;

	/**
	 * Type for system slot.
	 */
	public static final int SECRET_SYSTEM_SLOT = 3;

	/**
	 * Type for JAAS subject.
	 */
	public static final int SECRET_JAAS_SUBJECT = 4;

	// Private constants and variables

	/** Cached credential vault service */
	private static CredentialVaultService vaultService = null;

	/**
	 * Initialize the secret manager.
	 *
	 * @param config Portlet configuration on startup.
	 * @exception PortletException
	 */
	public static void init(PortletConfig config) throws PortletException
	{
		if (null == vaultService)
		{
		    vaultService = (CredentialVaultService)config.getContext().getService(CredentialVaultService.class);
		}
	}

	/**
	 * Check the secret type.
	 *
	 * @param sessionBean The session bean.
	 * @return true if the secret type allows storing a credential
	 */
	public static boolean isWritable(BasicPortletSessionBean sessionBean)
	{
		switch (sessionBean.getSecretType())
		{
			case SECRET_PORTLET_PRIVATE_SLOT:
			case SECRET_SHARED_SLOT:
			case SECRET_ADMINISTRATIVE_SLOT:
				return true;
		}
		return false;
	}

	/**
	 * Get the credential.
	 *
	 * @param portletRequest Portlet request.
	 * @param sessionBean The session bean.
	 * @param userid The StringBuffer for user name.
	 * @param password The StringBuffer for password.
	 * @exception PortletException
	 */
	public static void getCredential(PortletRequest portletRequest, BasicPortletSessionBean sessionBean, StringBuffer userid, StringBuffer password)
	throws PortletException
	{
	    if (SECRET_JAAS_SUBJECT == sessionBean.getSecretType())	// the JAAS subject type
	    {
		Subject subject = vaultService.getUserSubject(portletRequest);
		if (null != subject)
		{
		    userid.append(getPrincipalFromSubject(subject, "com.ibm.wps.sso.UserIdPrincipal"));
		    password.append(getPrincipalFromSubject(subject, "com.ibm.wps.sso.PasswordCredential"));
		}
	    }
	    else
	    {
		String slotId = getSlotId(portletRequest, sessionBean, false);
		if (null != slotId)
		{
		    UserPasswordPassiveCredential credent =
			(UserPasswordPassiveCredential)vaultService.getCredential(slotId,
										  "UserPasswordPassive",
										  new HashMap(),
										  portletRequest);
		    if (null != credent)
		    {
			userid.append(credent.getUserId());
			password.append(String.valueOf(credent.getPassword()));
		    }
		}
	    }
	}

	/**
	 * Set the credential.
	 *
	 * @param portletRequest Portlet request.
	 * @param sessionBean The session bean.
	 * @param userID The user name.
	 * @param password The user password.
	 * @return to know if it was successful or not
	 * @exception PortletException
	 */
	public static boolean setCredential(PortletRequest portletRequest, BasicPortletSessionBean sessionBean, String userID, String password)
	throws PortletException
	{
		if (isWritable(sessionBean))
		{
			String slotId = getSlotId(portletRequest, sessionBean, true);
			if (null != slotId)
			{
				vaultService.setCredentialSecretUserPassword(slotId,
									     userID,
									     password.toCharArray(),
									     portletRequest);
				return true;
			}
		}

		return false;
	}

	// Private methods

	/**
	 * Get the slot identifier.
	 *
	 * @param portletRequest Portlet request.
	 * @param sessionBean The session bean.
	 * @param bCreate True to create the slot when it is not found.
	 * @return the slot identifier for the specified slot, or null if the specified slot is not found
	 * @exception PortletException
	 */
	private static String getSlotId(PortletRequest portletRequest, BasicPortletSessionBean sessionBean, boolean bCreate)
	throws PortletException
	{
		String slotId = null;
		String slotName = sessionBean.getVaultSlotName();

		switch (sessionBean.getSecretType())
		{
			case SECRET_PORTLET_PRIVATE_SLOT:
			{
				PortletData data = portletRequest.getData();
				slotId = (String)data.getAttribute(slotName); 
				if (null == slotId && bCreate)
				{
					slotId = createNewSlot(portletRequest, slotName, true);
					if (null != slotId)
					{
						data.setAttribute(slotName, slotId); 
						try
						{
							data.store();
						}
						catch (IOException ioe)
						{
							throw new PortletException("Error on PortletData.store()", ioe);
						}
					}
				}
			}
			break;

			case SECRET_SHARED_SLOT:
			{
				Iterator it = vaultService.getAccessibleSlots(portletRequest);
				while (it.hasNext())
				{
					CredentialSlotConfig slotConfig = (CredentialSlotConfig)it.next();
					if (slotConfig.getResourceName().startsWith(slotName))
					{
						slotId = slotConfig.getSlotId();
						break;
					}
				}
				if (null == slotId && bCreate)
				{
					slotId = createNewSlot(portletRequest, slotName, false);
				}
			}
			break;

			default:
			{
				slotId = slotName;
			}
			break;
		}

		return slotId;
	}

	/**
	 * Create a secret slot.
	 *
	 * @param portletRequest Portlet request.
	 * @param slotName Slot name.
	 * @param bPrivate True for private slot.
	 * @return the identifier of the new slot, or null
	 * @exception PortletException
	 */
	private static String createNewSlot(PortletRequest portletRequest, String slotName, boolean bPrivate)
	throws PortletException
	{
	    CredentialSlotConfig slotConfig = vaultService.createSlot(slotName,
								      vaultService.getDefaultUserVaultSegmentId(),
								      new Hashtable(),
								      new Hashtable(),
								      1,
								      false,
								      bPrivate,
								      portletRequest);
	    if (null == slotConfig)
	    {
		return null;
	    }
	    return slotConfig.getSlotId();
	}

	/**
	 * Get the principal info from subject.
	 *
	 * @param subject Subject info.
	 * @param className Class name of the principal to get.
	 * @exception PortletException
	 */
	private static String getPrincipalFromSubject(Subject subject, String className)
	throws PortletException
	{
	    Class cl = null;

	    try
	    {
		cl = Class.forName(className);
	    }
	    catch (ClassNotFoundException cnfe)
	    {
		throw new PortletException(new StringBuffer("Class ").append(className).append(" could not be found").toString(), cnfe);
	    }
	    Object[] objs = null;
	    objs = subject.getPrincipals(cl).toArray();
	    if (objs != null &&
		objs.length > 0)
	    {
		return ((Principal)objs[0]).getName();
	    }
	    return "";
	}
}
