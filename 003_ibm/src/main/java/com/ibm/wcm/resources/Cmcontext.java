package com.ibm.wcm.resources;

import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.puma.User;
import com.ibm.wps.services.ac.ACPrincipalFactory;
import com.ibm.wps.services.ac.AccessControl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Encapsulate a client context in the CM System.
 */

public class Cmcontext implements Resource, Serializable, ResourceContext {

	public final static String IUSER = "WCP.IUSER";
	public final static String LOCALE = "WCP.LOCALE";
	public final static String AUTHORITYNUM = "WCP.AUTHORITYNUM";
	public final static String TRANSACTIONCONN = "WCP.TRANSACTIONCONN";
	public final static String RESET_VERSION = "WCP.RESET.VERSION";
	public final static String IS_COMMERCE_CONTENT_MANAGED = "WCP.COMMERCE";
	public final static String ACCESS_CONTROL_URL = "WCP.ACCESSCONTROLURL";

	private Hashtable propertyTable = new Hashtable();

	protected String[] WORKSPACELIST = null;

	protected String NAME = null;

	protected String DESCRIPTION = null;

	protected String projectId;
	
	protected String projectName;
	
	protected Projects project;

	protected String READONLY = null; // 'Y' or 'N'

	protected String ACTIVITYID = null;

	protected ACPrincipal acPrincipal = null;
	
	// dynamic properties so you can have arbitrary parameters in the context
	protected Hashtable dynamicProperties;

	public Cmcontext() {
		// Only the no-argument constructor sets the authoring mode property; a context built by
		// name starts without it.
		setPropertyValue("wcp.authoring.mode" , Boolean.TRUE.toString());
	}

	public Cmcontext(String NAME) {
		this.NAME = NAME;
	} 
	
	public Object clone() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "clone");
		Cmcontext clonee = null;
		try {
			// super.clone is shallow, so the mutable members are replaced below to keep the clone
			// independent of the original.
			clonee = (Cmcontext) super.clone();
			if (dynamicProperties != null) {
				clonee.dynamicProperties = (Hashtable) dynamicProperties.clone();
			}
			else {
				clonee.dynamicProperties = null;
			}
			if (propertyTable != null) {
				clonee.propertyTable = (Hashtable) propertyTable.clone();
			}
			else {
				clonee.propertyTable = null;
			}
			// The cached workspace is cleared and is looked up again from WORKSPACELIST on first
			// use.
			clonee.currentWorkspace = null; // we'll just reload it.
			if (WORKSPACELIST != null) {  // need to copy the array
				clonee.WORKSPACELIST = new String[WORKSPACELIST.length];
				System.arraycopy(WORKSPACELIST, 0, clonee.WORKSPACELIST, 0, WORKSPACELIST.length); 
			}
			// Clone the Project context information so that it is not
			// changed inadvertently later on if the original project is changed.
			if (project != null) {
				clonee.project = (Projects) project.clone();
				// The id and name are taken from the original project, overriding any separately
				// set projectId or projectName.
				clonee.projectId = project.getId();
				clonee.projectName = project.getNAME();
			}
		} 
		catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "clone", clonee);
		return clonee;
	}
	public ACPrincipal getACPrincipal() {

		// The principal is built lazily and cached. It stays null, and is rebuilt on the next
		// call, when the user has no portal user. A missing IUSER property throws
		// NullPointerException.
		if (acPrincipal == null) {
			IUser iUser = (IUser)getPropertyValue(IUSER);
			User wpUser = iUser.getPortalUser();
			if (wpUser != null) {
				AccessControl ac = ACManager.getAccessControl();
				acPrincipal = ((ACPrincipalFactory) ac).createPrincipal(wpUser);
			}
		}
		return (acPrincipal);
	}
	public String[] getWORKSPACELIST() {
		return WORKSPACELIST;
	}
	public String getCurrentEditionName() {
		String currentEdition = null;
		if (WORKSPACELIST != null) {
			// The last entry is the base: for an edition this is its own name; otherwise it is the
			// BASEDON workspace.
			currentEdition = WORKSPACELIST[WORKSPACELIST.length - 1];
		}
		return currentEdition;
	}
	private Cmworkspace currentWorkspace = null;
	public void setCurrentWorkspace(Cmworkspace ws) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "setCurrentWorkspace", ws);
		if (ws != null) {
			if (ws.isEdition()) {
				// An edition lists only itself; any other workspace lists its own name followed by
				// its base.
				WORKSPACELIST = new String[1];
				WORKSPACELIST[0] = ws.getNAME();
			}
			else {
				WORKSPACELIST = new String[2];
				WORKSPACELIST[0] = ws.getNAME();
				WORKSPACELIST[1] = ws.getBASEDON();
			}
		}
		currentWorkspace = ws;
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "setCurrentWorkspace");
	}

	public Cmworkspace currentWorkspace() {
		// Without a workspace list there is nothing to look up, so null is returned, and
		// getCurrentWorkspaceName would then throw NullPointerException.
		if(WORKSPACELIST == null) {
			return null;
		}
		if (currentWorkspace == null) {
			Logger.traceEntry(this, "currentWorkspace_li");
			CmworkspaceManager cmwm = new CmworkspaceManager();
			currentWorkspace = (Cmworkspace) cmwm.findById(WORKSPACELIST[0], getProjectId(), null);
			Logger.traceExit(this, "currentWorkspace_li", currentWorkspace);
		}
		return currentWorkspace;
	}
	public String getCurrentWorkspaceName() {
		return currentWorkspace().getNAME();
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getUserLanguage() {
		String lang = null;
		IUser iUser = (IUser)getPropertyValue(IUSER);
		User wpUser = iUser.getPortalUser();
		if (wpUser != null) {
			try {
				Locale[] language = wpUser.getPreferredLanguage();
				if (language != null && language.length > 0) {
					lang = language[0].getLanguage();
				}
				
			}
			catch(Exception exc) {
				// If the preferred language lookup fails, the result is an empty string; null
				// means there is no portal user or no language is set.
				lang = "";
			}
		}
		return lang;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public Projects getProject() {
		return project;
	}

	public void setProject(Projects project) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "setProject", project);
		this.project = project;
		if (project != null) {
			// The id comes from getID here, while clone uses getId.
			setProjectId(project.getID());
			setProjectName(project.getNAME());
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "setProject");
	}

	public void setTransactionConnection(Object conn) {
		setPropertyValue(TRANSACTIONCONN, conn);
	}
	public Object getTransactionConnection() {
		return getPropertyValue(TRANSACTIONCONN);
	}
	public void removeTransactionConnection() {
		// This removes only the context-held connection entry; closing the connection itself is
		// left to the caller.
		propertyTable.remove(TRANSACTIONCONN);
	}
public void setWORKSPACELIST(String[] value) {
	WORKSPACELIST = value ;
	// Clearing the cache forces currentWorkspace to reload for the new list.
	currentWorkspace = null;
}
public String getNAME() {
	return NAME ;
}
public String getDESCRIPTION() {
	return DESCRIPTION ;
}
public void setDESCRIPTION(String value) {
	DESCRIPTION = value ;
}
public String getREADONLY() {
	return READONLY ;
}
public void setREADONLY(String value) {
	READONLY = value ;
}
public String getACTIVITYID() {
	return ACTIVITYID ;
}
public void setACTIVITYID(String value) {
	ACTIVITYID = value ;
}


public Object get(String name) {
	if(dynamicProperties != null) {
		return dynamicProperties.get(name);
	}
	return(null);
}
public void put(String name, Object value) {
	if(dynamicProperties == null) {
		dynamicProperties = new Hashtable();
	}
	dynamicProperties.put(name, value);
}
public String getId() {
	// Throws NullPointerException for a context built without a name.
	return this.NAME.toString();
}
public void remove(String name) {
	if(dynamicProperties != null) {
		dynamicProperties.remove(name);
	}
}
public Enumeration keys() {
	if(dynamicProperties != null) {
		return dynamicProperties.keys();
	}
	return(new Vector().elements());
}
/**
* Looks up an object in the temporary storage area, also known as a property table.
*  @param propertyName The object's property name.
*  @return The object stored under the propertyName key.
*/
public Object getPropertyValue(Object propertyName) {
	return propertyTable.get(propertyName);
}
/**
* Sets (or removes) an object to the temporary storage area, also known as a property table.
*  @param propertyName The object's property name.
*  @param propertyValue The object being stored.
*/
public void setPropertyValue(Object propertyName, Object propertyValue) {
	if (propertyName != null) {
		// A Hashtable rejects null values, so storing null removes the entry instead. A null name
		// is ignored.
		if (propertyValue == null) {
			//remove otherwise we get a NPE
			propertyTable.remove(propertyName);
		}
		else {
			propertyTable.put(propertyName, propertyValue);
		}
	}
}
/**
* Returns the property names currently in the property table.
*  @return java.util.Enumeration
*/
public Enumeration getPropertyNames() {
	return propertyTable.keys();
}
/**
 * return the base workspace name.
 */
public String getBaseWorkspaceName() {
    String[] wsList = getWORKSPACELIST();
    // Assumes a non-empty workspace list; a null list throws NullPointerException.
    return wsList[wsList.length - 1];
}
/**
 * @return true if the context is a readonly context, false the context is a readwrite
 * context.
 */
public boolean isReadonly(){
	if(READONLY != null){
		if(READONLY.equals("Y")){
			return true;
		}
	}
	return false;
}
public String toString() {
	StringBuffer buf = new StringBuffer ("{Cmcontext:");
	buf.append(getNAME() + ",");
	// Arrays.asList throws on a null list, so a null list is printed as null.
	buf.append(getWORKSPACELIST() == null ? "null" : Arrays.asList(getWORKSPACELIST()).toString());
	buf.append("}");
	return buf.toString();
}
}
