package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.WcmException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 *	A handler for lists of workflow activities that belong to the current user.
 */
public interface IWFWorklistHandler extends Serializable {

	/*
	 * Property names for work item fields
	 */
	public static final String BODY_FIELD = "Body";
	/**
	 * Keys under which a work item's fields are read and written; values differ in case, so
	 * lookups must use these exact strings.
	 */
	public static final String SUBJECT_FIELD = "Subject";
	public static final String PRIORITY_FIELD = "Priority";
	public static final String PROCESS_NAME_FIELD = "processName";
	public static final String TASK_NAME_FIELD = "taskName";
	public static final String INITIATOR_FIELD = "Initiator";
	public static final String PROJECT_FIELD = "project";
	public static final String EDITION_FIELD = "edition";
	public static final String DECISION_FIELD = "Decision";
	public static final String JOBNAME_FIELD = "jobName";


	/*
	 * Filter Criteria
	 */

	//Filter to return activities claimed by user
	public static final int ACTIVITIES_CLAIMED = 1;
	//Filter to return unclaimed activities that are available to be claimed by user
	public static final int ACTIVITIES_UNCLAIMED = 2;
	//Filter to return activities user created (started)
	public static final int ACTIVITIES_ORIGINATOR = 3;
	//Filter to return activities owned by user: claimed, originator and any he/she is a participant in.
	public static final int ACTIVITIES_OWNER = 4;
	//Filter to return all activities including those not owned by user
	public static final int ACTIVITIES_ALL = 5;
	//Filter to return activities owned by user which are closed regardless of status 
	public static final int ACTIVITIES_OWNER_CLOSED = 6;
	//Filter to return activities of any status which are open regardless of owner 
	public static final int ACTIVITIES_ALL_ACTIVE = 7;
	//Filter to return activities of any status which are closed regardless of owner
	public static final int ACTIVITIES_ALL_CLOSED = 8;
	//Filter to return activities with originator as user which are open regardless of owner
	public static final int ACTIVITIES_ORIGINATOR_ACTIVE = 9;
	//Filter to return activities with originator as user which are closed regardless of owner
	public static final int ACTIVITIES_ORIGINATOR_CLOSED = 10;

	/**
	 * Set debugging level
	 */
	public abstract void setDebugLevel(int level);

	/************************************************************************
	 	                    Activity Retrieval
	 ************************************************************************/

	/**
	 * Get list of WfActivity objects matching the filter criteria
	 */
	public abstract IWFActivity[] getActivities(int filterCriteria) throws RemoteException, WcmException;

	/**
	 * Get list of WfActivity objects
	 * filterCriteria	specifies which activities should be returned based on who owns the activity.
	 * ignoreBusyContainers		set true if activities whose containers are being locked should be ignored.
	 */
	public abstract IWFActivity[] getActivities(int filterCriteria, boolean ignoreBusyContainers) throws RemoteException, WcmException;

	/**
	 * Get list of WfActivity and Process objects whose containers match a specified table name
	 */
	public abstract Vector getProcessesByTable(String tableName) throws WcmException, FinderException, ParseException, RemoteException;

	/**
	 * Get list of all process manager names
	 */
	public abstract String[] getAllProcessManagerNames() throws RemoteException, WcmException;

	/**
	 * Starts a named process under the given process manager; currUserInfo identifies the starting
	 * user and processData supplies the initial field values.
	 */
	public abstract void startProcess(String processName, String processManagerName, Hashtable currUserInfo, Hashtable processData) throws RemoteException, WcmException;

	/**
	 * Get an activity by its activity id.
	 *
	 * @param activityId A workflow activity id
	 * @return the corresponding Wfactivity
	 */
	public abstract IWFActivity getActivity(String activityId) throws WcmException, RemoteException;

}

/* End of IWFWorklistHandler.java */
