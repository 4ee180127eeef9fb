package com.ibm.wcm.workflow.spi;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMTokenizer;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFDocument;
import com.ibm.wcm.workflow.IWFProcess;
import com.ibm.wcm.workflow.WFWorklistHandler;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * Maps the worklist to an SPI implementation.
 * 
 * <p>
 * <code>SPIWorklistHandler</code> encapsulates the access to a user worklist across all processes.
 * Subclasses supply the queries against the underlying workflow engine.
 * </p>
 */
public abstract class SPIWorklistHandler extends WFWorklistHandler
{
	/**
	 * Copyright Statement Constant
	 */
	private static final String copyright =
				      "Licensed Materials - Property of IBM\n\n" +
				      "5724-B88\n\n" +
				      "\u00a9 Copyright IBM Corp.  2001, 2002";

	/**
	 * public Constructor
	 * 
	 * @param contextWrapper
	 */
	public SPIWorklistHandler(ContextWrapper contextWrapper)
	{
		super(contextWrapper);
	}

	/**
	 * Debugging Level
	 * 
	 * @param level
	 */
	abstract public void setDebugLevel(int level);

	/**
	 * Returns the list of activities pertaining to the query type (claimed, available,
	 * originator, all, ...).
	 * 
	 * @return A Vector of Strings
	 * @exception java.rmi.RemoteException
	 */
	abstract protected Vector getActivities(int nQueryType, String queryStem, String user) throws RemoteException;

	/**
	 * Return a collection contain the activities relative to the type defined
	 */
	public Collection internalGetActivities(int nQueryType) throws RemoteException, WcmException
	{
		String ActivityClassName = "com.ibm.wcm.workflow.spi.SPIActivity";
		UIUtility utility = contextWrapper.getUtility();
		String querySelect = null;
		String queryTable = null;
		String methodName = null;

		// Look for the appropriate query and prepare the access to the sub class method
		if (nQueryType == ACTIVITIES_CLAIMED)
		{
			querySelect = SPIActivity.ClaimedQuery;
			queryTable = "ACTIVITYOWNER";
			methodName = "createClaimedActivity";
		}
		else if (nQueryType == ACTIVITIES_UNCLAIMED)
		{
			querySelect = SPIActivity.AvailableQuery;
			queryTable = "CANCLAIM";
			methodName = "createAvailableActivity";
		}
		else if (nQueryType == ACTIVITIES_ORIGINATOR)
		{
			querySelect = SPIActivity.ClaimedQuery;
			queryTable = "ORIGINATOR";
			methodName = "createActivity";
		}
		else if (nQueryType == ACTIVITIES_ORIGINATOR_ACTIVE)
		{
			querySelect = SPIActivity.ClaimedQuery;
			queryTable = "ORIGINATORACTIVE";
			methodName = "createActivity";
		}
		else if (nQueryType == ACTIVITIES_ALL)
		{
			querySelect = SPIActivity.ClaimedQuery;
			queryTable = "ALLACTIVITIES";
			methodName = "createActivity";
		}
		else if (nQueryType == ACTIVITIES_ALL_ACTIVE)
		{
			querySelect = SPIActivity.ClaimedQuery;
			queryTable = "ALLACTIVEACTIVITIES";
			methodName = "createActivity";
		}
		else if (nQueryType == ACTIVITIES_OWNER_CLOSED)
		{
			querySelect = SPIActivity.ClaimedQuery;
			queryTable = "ORIGINATORCLOSED";
			methodName = "createActivity";
		}
		else
		{
			String failureMsg = "Invalid query type: " + nQueryType;
			Logger.trace(Logger.L2, this, "internalGetActivities", failureMsg);
			throw new WcmException(failureMsg);
		}

		// Prepare the return object
		Method createMethod = null;
		// This branch is unreachable as written, because every accepted query type sets all three
		// values and any other type throws above.
		if ((querySelect == null) || (queryTable == null) || (methodName == null))
		{
			// No query: return an empty collection
			Logger.traceExit(this, "internalGetActivities", "no-op");
			return new Vector(1);
		}
		else
		{
			try
			{
				Class activityClass = Class.forName(ActivityClassName);
				Method[] methods = activityClass.getMethods();
				// The loop stops at the first public method with the given name, so if that name
				// were overloaded the choice would depend on the order of getMethods(), which is
				// unspecified.
				for (int x = 0; ((createMethod == null) && (x < methods.length)); x++)
				{
					if (methodName.equals(methods[x].getName()))
					{
						createMethod = methods[x];
					}
				}
				if (createMethod == null)
				{
					throw new WcmException("Could not find method " + ActivityClassName + "." + methodName);
				}
			}
			catch (Exception e)
			{
				throw new WcmException("logWCMExp0", new String[] { "Failure getting the create method for " + methodName }, e);
			}
		}

		// Get the current user
		Cmcontext cntx = contextWrapper.getContext();
		String currentUser = cntx.getNAME();

		// Return objects from the activity query
		String queryString = "SELECT " + querySelect + " FROM " + queryTable;
		Vector queryResults = getActivities(nQueryType, queryString, currentUser);
		// A null result from the subclass means the engine could not be reached, while an empty
		// Vector is a valid, empty worklist.
		if (queryResults == null)
		{
			String failureMsg = utility.getString("errorConnectingToWF");
			Logger.log(Logger.ERROR, this, "internalGetActivities", failureMsg);
			throw new WcmException(failureMsg);
		}

		// Create activities from those results
		Vector activities = new Vector(queryResults.size());
		try
		{
			for (int x = 0; (x < queryResults.size()); x++)
			{
				if (Logger.isTraceEnabled(Logger.L3))
				{
					Logger.trace(Logger.L3, this, "internalGetActivities", (String) queryResults.elementAt(x));
				}
				// The target is invoked with a null receiver, so it must be a static method taking
				// (handler, query line, context wrapper).
				IWFActivity activity = (IWFActivity) createMethod.invoke(null, new Object[] { this, ((String) queryResults.elementAt(x)),
				   contextWrapper });

				if (activity != null)
				{
					activities.addElement(activity);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure on one line aborts the whole list, and the activities already built are
			// discarded.
			throw new WcmException(e.getMessage(), null, e);
		}

		// Return the result
		Logger.traceExit(this, "internalGetActivities", new Integer(activities.size()));
		return activities;
	}

	/**
	 * Return the subclass instance of SPIProcess for the specified id
	 */
	abstract protected SPIProcess createProcess(String processId) throws FinderException, RemoteException;

	/**
	 * Return a collection of the general process instances found in the specified table
	 */
	public Vector getProcessesByTable(String table) throws WcmException, FinderException, ParseException, RemoteException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "getProcessesByTable", new Object[] { table });
		}

		// Get process ID(s) from the query
		String queryString = "SELECT " + SPIProcess.GeneralQuery + " FROM " + table;
		// A field number of -1 is passed to the subclass unchanged; this class gives it no meaning
		// of its own.
		Vector queryResults = getProcesses(queryString, -1);

		// Now get processes for each
		Vector processes = new Vector(queryResults.size());
		for (int x = 0; (x < queryResults.size()); x++)
		{
			// Add the process
			IWFProcess process = SPIProcess.createGeneralProcess(this, (String) queryResults.elementAt(x), contextWrapper);
			processes.addElement(process);
		}

		// Now return that array
		Logger.traceExit(this, "getProcessesByTable", processes);
		return processes;
	}

	/**
	 * Return a Vector of process query lines for the given query
	 * 
	 * @param queryString
	 * @param fieldNumber
	 * @return
	 * @throws RemoteException
	 */
	abstract public Vector getProcesses(String queryString, int fieldNumber) throws RemoteException;

	/**
	 * Return a list of all processManagers
	 * 
	 * @param queryString
	 * @param fieldNumber
	 * @return
	 * @throws RemoteException
	 */
	abstract public Vector getProcessManagers(String queryString, int fieldNumber) throws RemoteException;

	/**
	 * Returns the list of process managers available
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws WcmException
	 */
	public String[] getAllProcessManagerNames() throws RemoteException, WcmException
	{
		// Get process ID(s) from the query
		Vector processes = getProcessManagers("SELECT PROCESSMANAGER,NAME,CATEGORY", -1);

		// Now get processes for each
		String[] processNames = new String[processes.size()];
		for (int i = 0; (i < processes.size()); i++)
		{
			// Each line is expected to hold "manager|name|category"; only the middle token is
			// kept, and a line with fewer tokens depends on how CMTokenizer handles running out.
			CMTokenizer tokenizer = new CMTokenizer((String) processes.elementAt(i), "|");
			tokenizer.nextToken(); // First token is the process manager
			String processName = tokenizer.nextToken();
			tokenizer.nextToken(); // Third token is the process category
			processNames[i] = processName;
		}

		// Now return that array
		Arrays.sort(processNames);
		return processNames;
	}

	/**
	 * Initiates the process, by creating it and starting it at the same time
	 * 
	 * Process Form Entries: project -> project, edition -> edition, Subject -> job-name
	 * 
	 * @param processName --
	 *           process Identifier
	 * @param taskName --
	 *           Task Identifier
	 * @param attrs --
	 *           Attributes to be pushed down to the first activity
	 * @param ownermap --
	 *           Owner map (only traced)
	 */
	public void startProcess(String processName, String taskName, Hashtable attrs, Hashtable ownermap) throws RemoteException, WcmException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "startProcess", new Object[] { processName, taskName, attrs, ownermap });
		}

		// Need to extract the job-name from the process attributes.
		String project = (String) attrs.get("project");
		String edition = (String) attrs.get("edition");
		String subject = (String) attrs.get("Subject");
		attrs.remove("project");
		attrs.remove("edition");
		attrs.remove("Subject");

		// Create the process
		IWFActivity activity = null;
		try
		{
			// Create a process with attributes from the form
			activity = createAndStartProcessAndClaimFirstActivity(processName, taskName, attrs);

			// If we didnt get an activity, then throw exception since
			// something must have gone wrong.
			if (activity == null)
			{
				throw new WcmException("Could not created process " + processName);
			}

			// Complete the activity
			activity.complete();
			// Project and edition are written only when Subject is present, and they may be
			// written as null.
			if (subject != null)
			{
				IWFDocument document = activity.getMainDocument();
				document.updateField(activity, "Subject", subject);
				document.updateField(activity, "project", project);
				document.updateField(activity, "edition", edition);
			}
		}
		catch (Exception e)
		{
			// If we created an activity but it did not run, then terminate it.
			if (activity != null)
			{
				try
				{
					activity.terminate();
					Logger.trace(Logger.L2, this, "startProcess", "Activity terminated");
				}
				catch (Exception ignore)
				{}
			}

			// throw the exception
			if (e instanceof WcmException)
			{
				throw (WcmException) e;
			}
			throw new WcmException(e.getMessage(), null, e);
		}
		Logger.traceExit(this, "startProcess");
	}

	/**
	 * Create process and start and claim first activity. Process classIdentifier (TaskName or Class Identifier)
	 */
	abstract public IWFActivity createAndStartProcessAndClaimFirstActivity(String localTaskName, String taskName, Hashtable initialData)
	   throws RemoteException, WcmException;

	/**
	 * Returns a non-shared <code>SPIActivity</code> for the given <code>activityID</code>
	 */
	public IWFActivity internalGetActivity(String activityID) throws WcmException, RemoteException
	{
		// A shared flag of -1 marks the activity as non-shared, while createSharedActivity passes
		// 1.
		return createActivity(activityID, -1);
	}

	/**
	 * Returns a shared <code>SPIActivity</code> for the given <code>activityID</code>
	 * 
	 * @param activityID --
	 *           Identifier of the activity object
	 */
	public IWFActivity createSharedActivity(String activityID) throws WcmException, RemoteException
	{
		IWFActivity activity = createActivity(activityID, 1);
		return activity;
	}

	/**
	 * Returns a <code>SPIActivity</code> for the given <code>activityID</code>
	 * 
	 * @param activityID --
	 *           Identifier of the activity object
	 */
	abstract protected SPIActivity createActivity(String activityID, int nShared) throws WcmException, RemoteException;

}
