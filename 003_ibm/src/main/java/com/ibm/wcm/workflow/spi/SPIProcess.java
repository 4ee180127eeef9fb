/*
 * Builds workflow processes from "|"-separated rows and serves their fields from a cache or the
 * backend. createGeneralProcess reads the row's columns in GeneralQuery order, has the
 * SPIWorklistHandler create the process for the key, and stores the remaining columns through
 * package-private setters. Each getter returns its cached field, or asks the matching internalGet
 * method when the field is null and hasProcess() is true. The query has no state column, so the
 * state always comes from the backend unless setState is called.
 */
package com.ibm.wcm.workflow.spi;

import com.ibm.wcm.utils.CMTokenizer;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFProcess;
import com.ibm.wcm.workflow.IWFProcessManager;
import com.ibm.wcm.workflow.WFProcess;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Date;

import javax.ejb.FinderException;

public abstract class SPIProcess extends WFProcess {
	protected String processId;
	protected String processName;
	protected String owner;
	protected String description;
	protected String state;
	protected Date lastStateTime;
	protected ContextWrapper contextWrapper;
	
	public SPIProcess(ContextWrapper contextWrapper) { 
		this.contextWrapper = contextWrapper;
	}
	/**
	 * Column order that createGeneralProcess relies on, for example "P1|Publish|user1|Site
	 * update|<date>".
	 */
	static String GeneralQuery = "PROCESS,NAME,OWNER,DESCRIPTION,LASTSTATETIME";
	public static IWFProcess createGeneralProcess(SPIWorklistHandler handler, String query, ContextWrapper contextWrapper ) 
	throws WcmException, FinderException, ParseException, RemoteException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("SPIProcess", "createGeneralProcess", new Object[] {query, contextWrapper});
		
		CMTokenizer st = new CMTokenizer( query, "|" );
		String key = st.nextToken();			
		// The key picks the process through the handler. The following tokens are stored in order
		// as name, owner, description and last state time, with the time parsed in the context's
		// locale.
		SPIProcess process = handler.createProcess(key);
		process.setName(st.nextToken());
		process.setOwner(st.nextToken());	
		process.setDescription(st.nextToken());
		process.setLastStateTime( CMFactory.parseDate(st.nextToken(), contextWrapper.getLocale() ));

		Logger.traceExit("SPIProcess", "createGeneralProcess", process);
		
		return process;
	}	
	
	public abstract IWFBinder getBinder() throws WcmException, RemoteException;
	public abstract IWFProcessManager getManager() throws RemoteException, WcmException;
	protected abstract String internalGetKey() throws RemoteException;
	protected abstract String internalGetName() throws RemoteException;
	protected abstract String internalGetOwner() throws RemoteException;
	protected abstract String internalGetDescription() throws RemoteException;
	protected abstract String internalGetState() throws RemoteException;
	protected abstract Date internalGetLastStateTime() throws RemoteException;
	public abstract boolean hasProcess();
	public String getKey() throws RemoteException {
		if (processId == null && hasProcess())
			return internalGetKey();
		else
			return processId;
	}
	public String getName() throws RemoteException {
		if (processName == null && hasProcess())
			return internalGetName();
		else
			return processName;
	}
	void setName(String name) {
		this.processName = name;
	}
	
	/**
	 * Wraps the single owner in a one-element array. A null owner gives [null] rather than an
	 * empty array.
	 */
	public String[] getOwners() throws WcmException, RemoteException {
		String owners[] = new String[1];
		owners[0] = getOwner();
		return owners;
	}
	
	public String getOwner() throws RemoteException {
		if (owner == null && hasProcess())
			return internalGetOwner();
		else
			return owner;
	}
	void setOwner (String owner) {
		this.owner = owner;
	}

	public String getDescription() throws RemoteException {
		if (description == null && hasProcess())
			return internalGetDescription();
		else
			return description;
	}
	void setDescription (String description) {
		this.description = description;
	}
	
	public String getState() throws RemoteException {
		if (state == null && hasProcess())
			return internalGetState();
		else
			return state;
	}
	void setState (String state) {
		this.state = state;
	}
	
	public Date getLastStateTime() throws RemoteException {
		if (lastStateTime == null && hasProcess())
			return internalGetLastStateTime();
		else
			return lastStateTime;
	}
	void setLastStateTime(Date lastStateTime) {
		this.lastStateTime = lastStateTime;
	}
}
