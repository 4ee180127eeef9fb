package com.ibm.wcm.workflow.spi.cm;

import com.ibm.mm.beans.wcm.AlreadyClaimedException;
import com.ibm.mm.beans.wcm.CannotClaimException;
import com.ibm.mm.beans.wcm.CannotCompleteException;
import com.ibm.mm.beans.wcm.CannotReassignException;
import com.ibm.mm.beans.wcm.CannotStopException;
import com.ibm.mm.beans.wcm.ExecutionObjectKey;
import com.ibm.mm.beans.wcm.ExtendedActivityAccessBean;
import com.ibm.mm.beans.wcm.InvalidDecisionKeyException;
import com.ibm.mm.beans.wcm.InvalidResourceException;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFProcess;
import com.ibm.wcm.workflow.IWFProcessManager;
import com.ibm.wcm.workflow.WFDBUtility;
import com.ibm.wcm.workflow.spi.SPIActivity;

import java.io.Writer;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * Maps Workflow Activity to an SPI implementation
 * 
 * <p>
 * <code>CMActivity</code> encapsulates the access to an activity object through an
 * <code>ExtendedActivityAccessBean</code> and keeps the workflow tracking DB in sync.
 * </p>
 */
public class CMActivity extends SPIActivity
{
	private ExtendedActivityAccessBean activity;
	private IWFBinder binder;
	private IWFProcess container;

	protected Hashtable attributes;
	protected String Priority;
	protected String jobId;
	protected String originator;
	protected String processName;

	static String ClosedQuery = "ACTIVITY,NAME,DESCRIPTION,STATE,OWNER,STARTTIME,PROCESSNAME,PROCESSID,ATTRIBUTES";

	/**
	 * public constructor
	 * 
	 * @param contextWrapper
	 */
	public CMActivity(ContextWrapper contextWrapper)
	{
		super(contextWrapper);
	}

	/**
	 * Factory method to create a closed CMActivity
	 * 
	 * @param handler
	 * @param queryLine
	 * @return
	 * @throws WcmException
	 * @throws FinderException
	 * @throws java.rmi.RemoteException
	 */
	public static CMActivity createClosedActivity(CMWorklistHandler handler, Hashtable queryLine, ContextWrapper contextWrapper)
	   throws WcmException, FinderException, ParseException, RemoteException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry("CMActivity", "createClosedActivity");
		}

		// Get the ACTIVITY field
		String keyValue = queryLine.get("ACTIVITY").toString();
		String name = queryLine.get("NAME").toString();
		String desc = "";
		if(queryLine.containsKey("DESCRIPTION"))
		{
			desc = queryLine.get("DESCRIPTION").toString();
		}
		String state = queryLine.get("STATE").toString();
		String owner = queryLine.get("OWNER").toString();
		Date startDate = (Date) queryLine.get("STARTTIME");
		String processName = queryLine.get("PROCESSNAME").toString();
		String jobId = queryLine.get("PROCESSID").toString();
		Hashtable attributes = (Hashtable) queryLine.get("ATTRIBUTES");

		// Create the activity
		CMActivity activity = null;
		// A blank ACTIVITY key yields a null return instead of an exception, so callers must allow
		// for null.
		if ((keyValue != null) && (keyValue.length() > 0))
		{
			// Create the proxy
			activity = handler.createClosedActivity(keyValue, 0);

			// Set the fields
			activity.setActivityId(keyValue);
			activity.setName(name);
			activity.setDescription(desc);
			activity.setOwner(owner);
			activity.setStartDate(startDate);
			activity.setState(state);
			activity.setProcessName(processName);
			activity.setJobId(jobId);
			activity.setAttributes(attributes);
		}
		else
		{
			Logger.trace(Logger.L3, "SPIActivity", "createActivity", "Skipping activity with invalid key Value");
		}

		// Return the activity
		Logger.traceExit("CMActivity", "createActivity", activity);
		return activity;
	}

	/**
	 * Construct an activity from a proxy
	 * 
	 * @param contextWrapper
	 * @throws WcmException
	 */
	public CMActivity(ContextWrapper contextWrapper, ExtendedActivityAccessBean activity) throws RemoteException, WcmException
	{
		super(contextWrapper);

		// Initialize parameters
		this.activity = activity;

		// Retrieval a reference to the current process manager
		IWFProcess process = getContainer();
		String jobID = activity.getContainer().getJobId();
		IWFProcessManager processManager = process.getManager();
		String managerName = processManager.getName();

		// Initialize the SyncLinkDB information
		WFDBUtility.createNewProcess(contextWrapper, getOriginator(), getProcessName(), managerName, jobID);
	}

	/**
	 * Constructor
	 * 
	 * @param activityID --
	 *           ACTIVITY key of the activity
	 * @param contextWrapper
	 */
	CMActivity(String activityID, ContextWrapper contextWrapper) throws FinderException, RemoteException
	{
		super(contextWrapper, activityID, null);

		// Get the activity from the ACTIVITY key specified in the ctor
		this.activity = new ExtendedActivityAccessBean(new ExecutionObjectKey(activityID), contextWrapper.getRequest());
	}

	/**
	 * Constructor with shared flag
	 * 
	 * @param activityID --
	 *           ACTIVITY key of the activity
	 * @param contextWrapper
	 * @param nShared --
	 *           shared flag
	 */
	CMActivity(String activityID, ContextWrapper contextWrapper, int nShared) throws FinderException, RemoteException
	{
		this(activityID, contextWrapper);
		// The shared flag is set after the delegated constructor has already located the bean.
		this.shared = nShared;
	}

	/**
	 * Local constructor
	 * 
	 * @param contextWrapper
	 */
	CMActivity(ContextWrapper contextWrapper, String activityID) throws FinderException, RemoteException
	{
		super(contextWrapper);
		setActivityId(activityID);
	}

	/**
	 * Package Constructor
	 * 
	 * @param contextWrapper
	 * @param activityId
	 * @param activityName
	 */
	CMActivity(ContextWrapper contextWrapper, String activityId, String activityName)
	{
		super(contextWrapper, activityId, activityName);
	}

	/**
	 * Activity is instanciated
	 * 
	 * @return
	 */
	public boolean hasActivity()
	{
		return activity != null;
	}

	/**
	 * State interceptor
	 * 
	 * @return
	 */
	protected String internalGetState() throws RemoteException
	{
		return ((String) activity.getState());
	}

	/**
	 * Description interceptor
	 */
	protected String internalGetDescription() throws RemoteException
	{
		return ((String) activity.getDescription());
	}

	/**
	 * PotentialOwners
	 */
	public Vector internalGetPotentialOwners() throws RemoteException
	{
		Vector vec = (Vector) (activity.getPotentialOwners());
		if (vec == null)
		{
			return new Vector();
		}
		return vec;
	}

	/**
	 * StartDate interceptor
	 * 
	 * @return
	 */
	protected Date internalGetStartDate() throws RemoteException
	{
		return ((Date) activity.getStartDate());
	}

	/**
	 * DueData interceptor
	 * 
	 * @return
	 */
	// Returns now for an unspecified DueTime
	protected Date internalGetDueDate() throws RemoteException
	{
		// A failure reading the due date is turned into the current time, so an unspecified due
		// date shows as now.
		try
		{
			return ((Date) activity.getDueDate());
		}
		catch (Exception e)
		{
			return new Date();
		}
	}

	/**
	 * Name interceptor
	 * 
	 * @return
	 */
	protected String internalGetName() throws RemoteException
	{
		return ((String) activity.getName());
	}

	/**
	 * Key interceptor
	 * 
	 * @return
	 */
	protected String internalGetKey() throws RemoteException
	{
		return ((String) activity.getKey());
	}

	/**
	 * Get the start date shifted from GMT by the default time zone's offset at that date
	 * 
	 * @return java.util.Date
	 */
	public Date getStartDate() throws WcmException, RemoteException
	{
		Date gmStartDate = super.getStartDate();

		// The offset in effect at the start date is added, so daylight saving is taken into
		// account.
		Date locStartDate = new Date(gmStartDate.getTime() + TimeZone.getDefault().getOffset(gmStartDate.getTime()));

		return locStartDate;
	}

	/**
	 * Accessor method. Gets the underlying activity access bean.
	 * 
	 * @return ExtendedActivityAccessBean
	 */
	public ExtendedActivityAccessBean getActivity()
	{
		return activity;
	}

	/**
	 * Accessor method. Sets the underlying activity access bean.
	 * 
	 * @param activity
	 */
	public void setActivity(ExtendedActivityAccessBean activity)
	{
		this.activity = activity;
	}

	/**
	 * Set the underlying activity
	 * 
	 * @param activityID
	 * @param contextWrapper
	 */
	protected void setActivity(String activityID, ContextWrapper contextWrapper) throws RemoteException, FinderException
	{
		// Get the activity from the ACTIVITY key specified
		this.activity = new ExtendedActivityAccessBean(new ExecutionObjectKey(activityID), contextWrapper.getRequest());
		this.contextWrapper = contextWrapper;
	}

	/**
	 * Returns the List of Potential Job owners, with the originator of the job
	 * added if not already present
	 */
	public String[] getJobOwners() throws WcmException, RemoteException
	{
		Logger.traceEntry(this, "getJobOwners");

		// Get the list of potential owners from the parent
		Vector potentialOwners = getPotentialOwners();
		String originator = getOriginator();

		// Loop through the Potential Owners of the container process object
		Vector vec = new Vector(potentialOwners.size() + 1);
		boolean found = false;
		for (int x = 0; (x < potentialOwners.size()); x++)
		{
			String name = (String) potentialOwners.elementAt(x);
			vec.addElement(name);
			// A job without an Initiator attribute has no originator to match.
			if (originator != null && originator.equals(name))
			{
				found = true;
			}
		}

		// Add the originator is not found in the added names
		if (found == false && originator != null)
		{
			vec.add(originator);
		}

		// Return the vector that can be used for the constructor
		Logger.traceExit(this, "getJobOwners", vec);
		return (String[]) vec.toArray(new String[0]);
	}

	/**
	 * Returns the name of the Originator of the process
	 */
	public String getOriginator() throws WcmException, RemoteException
	{
		return getJobAttribute("Initiator");
	}

	/**
	 * Returns the binder
	 */
	public IWFBinder getBinder() throws WcmException, RemoteException
	{
		if (activity == null)
		{
			// Without a bean, the binder is built from the attributes held locally, as set for a
			// closed activity.
			return new CMBinder(contextWrapper, attributes);
		}
		return new CMBinder(contextWrapper, activity.getBinder());
	}

	/**
	 * This routine will get the container of the activity
	 * 
	 * @return container The container of the activity this
	 *         <code>CMActivity<code> points to
	 */
	public IWFProcess getContainer() throws WcmException, RemoteException
	{
		if (activity == null)
			{
				return new CMProcess(contextWrapper, this.jobId, this.processName);
			}
			try
			{
				return new CMProcess(contextWrapper, activity.getContainer());
			}
			catch (Exception e)
			{
				throw new WcmException(e.getMessage(), null, e);
			}
	}

	/**
	 * This routine will complete an Activity.
	 */
	public void internalComplete() throws RemoteException, WcmException
	{
		Logger.traceEntry(this, "internalComplete");
		// Both flags are read before complete(), because they decide which DB update follows once
		// the engine has completed the activity.
		boolean promoteActivity = CMFactory.isPromoteActivity(this);
		boolean endProcess = CMFactory.isDecisionEndProcess(this);
		// The attributes and job id are captured before complete() while the binder and container
		// can still be read.
		Hashtable resultObj = getAttributes();
		String jobID = activity.getContainer().getJobId();
		String activityKey = getActivityId();
		String name = getName();

		try {
			activity.complete();
			if (!(promoteActivity || endProcess)) { // if not completing as part of promote or termination then
				// update workflow status in DB
				String owner = getOwner();
				owner = CMFactory.simplifyLotusUser(owner);
				// The status codes 8 and 2 are passed through to the tracking DB as they stand.
				WFDBUtility.updateClosedActivity(contextWrapper, jobID, 8, 2, name, resultObj);
			} else { // promoting to next activity or terminating process, delete previous activity in DB
				WFDBUtility.deleteProcessAndActivities(contextWrapper, jobID);
			}
		} catch (CannotCompleteException e) {
			throw new WcmException(e.getMessage(), null, e);
		}
		Logger.traceExit(this, "internalComplete");
    }

    /**
     * This routine will claim an activity, and DB to track for local users.
     */
    protected void internalClaim(String user) throws RemoteException, WcmException
    {		
		// The job id and start date are read before claim(), because the comments note they might
		// refer to the claimable activity instead.
		try
		{	String jobID  = activity.getContainer().getJobId(); // might refer to a claim-able activity, get before claim
			long startDate  = activity.getStartDate().getTime(); // might refer to a claim-able activity, get before claim
			activity.claim();
			// The DB row is written only after the claim has succeeded, so a rejected claim leaves
			// no tracking entry.
			WFDBUtility.createActivityObj(contextWrapper, jobID, this.getName(), 2, this.getActivityId(), startDate, user);
		}
		catch (CannotClaimException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
		catch (AlreadyClaimedException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
    }

	/**
	 * This routine will reassign activities and delete the DB entries for the activity
	 * 
	 * @param newOwners newOwner Validated Resource Object
	 * @param returnAfterCompletion true or false
	 * @param allowFurtherReassignments true or false
	 */
	public void reassign(String[] newOwners, boolean returnAfterCompletion, boolean allowFurtherReassignments) throws WcmException, RemoteException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "reassign", new Object[] { Arrays.asList(newOwners), new Boolean(returnAfterCompletion),
			   new Boolean(allowFurtherReassignments) });
		}
		try
		{
			activity.reassign(newOwners, returnAfterCompletion, allowFurtherReassignments);
			String jobID  = activity.getContainer().getJobId();
			// The DB entries are removed only after the engine has accepted the reassignment.
			WFDBUtility.deleteActivities(contextWrapper, jobID, 2, this.getName());
		}
		catch (InvalidResourceException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
		catch (CannotReassignException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
		Logger.traceExit(this, "reassign");
	}

	/**
	 * This routine will retrieve a decision from the activity
	 * 
	 * @param decision A valid decision key
	 * @return The value associated with a decision
	 * @throws WcmException if the decision key is invalid
	 * @throws RemoteException if the connection to the WPC Engine is severed or down
	 */
	public Vector getDecision(String decision) throws RemoteException, WcmException
	{
		try
		{
			// Return the value of the decision
			return activity.getDecision(decision);
		}
		catch (InvalidDecisionKeyException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
	}

	/**
	 * This routine retrieves all the available decisions from the activity
	 * 
	 * @returns a Vector of decisions
	 * @throws WcmException
	 * @throws RemoteException if the connection to the WPC Engine is severed or down
	 */
	public Vector getDecisionList() throws RemoteException, WcmException
	{
		// Query decision list
		if (activity != null)
		{
			return activity.getDecisionList();
		}
		// No underlying activity: no decisions
		return new Vector();
	}

	/**
	 * This routine retrieve the choices available for a decision
	 * 
	 * @param decision A valid decision key
	 * @returns a Vector of choices
	 * @throws WcmException if the decision key is invalid
	 * @throws RemoteException if the connection to the WPC Engine is severed or down
	 */
	public Vector getDecisionChoices(String decision) throws RemoteException, WcmException
	{
		try
		{
			return activity.getDecisionChoices(decision);
		}
		catch (InvalidDecisionKeyException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
	}

	/**
	 * This routine will retrieve the decision from the activity and return its label as a String
	 * 
	 * @param decision A valid decision key
	 * @return The label associated with a decision
	 * @throws WcmException if the decision key is invalid
	 * @throws RemoteException if the connection to the WPC Engine is severed or down
	 */
	public String getDecisionLabel(String decision) throws RemoteException, WcmException
	{
		try
		{
			return activity.getDecisionLabel(decision);
		}
		catch (InvalidDecisionKeyException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
	}

	/**
	 * This routine will retrieve the rendering `mode' of a decision
	 * 
	 * @param decision A valid decision key
	 * @return The render mode value associated with a decision
	 * @throws WcmException if the decision key is invalid
	 * @throws RemoteException if the connection to the WPC Engine is severed or down
	 */
	public String getDecisionMode(String decision) throws RemoteException, WcmException
	{
		try
		{
			return activity.getDecisionMode(decision);
		}
		catch (InvalidDecisionKeyException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
	}

	/**
	 * This routine will set the values for a decision in an activity
	 * 
	 * @param decision A valid decision key
	 * @param value A valid decision value associated with the decision
	 * @throws WcmException if the decision key is invalid
	 * @throws RemoteException if the connection to the WPC Engine is severed or down
	 */
	public void setDecision(String decision, String value) throws RemoteException, WcmException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "setDecision", new Object[] { decision, value });
		}
		try
		{
			activity.setDecision(decision, value);
		}
		catch (InvalidDecisionKeyException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
		Logger.traceExit(this, "setDecision");
	}

	public void setDecision(String s, Vector v) throws RemoteException, WcmException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "setDecision", new Object[] { s, v });
		}
		Logger.traceExit(this, "setDecision");
		// This overload always throws after tracing and never changes the activity.
		throw new WcmException("Not implemented yet...");
	}

	protected void setAttributes(Hashtable attributes)
	{
		System.err.println("debug inside set attributes "+attributes);
		this.attributes = attributes;
	}

	public String getProcessName() throws WcmException, RemoteException
	{
		// A process name set from a closed-activity query takes precedence over the one from the
		// parent class.
		if(processName!= null)
		{
			return this.processName;
		}return super.getProcessName();
	}

	public void setProcessName(String name)
	{
		this.processName = name;
	}

	public void setJobId(String id)
	{
		this.jobId = id;
	}

	public void terminate() throws RemoteException, WcmException
	{
		try
		{
			// The job id must be read before terminate(), because it is needed afterwards to
			// delete the DB rows.
			String jobID = activity.getContainer().getJobId();  // get before terminate
			activity.terminate();
			WFDBUtility.deleteProcessAndActivities(contextWrapper, jobID);
		}
		catch (CannotStopException e)
		{
			throw new WcmException(e.getMessage(), null, e);
		}
	}
	
	 public Hashtable getAttributes() throws RemoteException,WcmException
	 {
		String fieldDelimiter = ",";
		Hashtable resultObj = new Hashtable();
		String varNames = null;	

		try 
		{	
			try 
			{
				// WPCPVars holds a comma-separated list of field names; for example, "a,b" copies
				// fields a and b into the result.
				varNames = activity.getBinder().getMainDocument().getField("WPCPVars");
			} catch(com.ibm.mm.beans.wcm.NoSuchFieldException e) {
				varNames = null; // not an error , var names might not exist yet... swallow and move on
			}
		} catch(RemoteException re) {
			varNames = null; // not an error , var names might not exist yet... swallow and move on
		}
		if (varNames != null && varNames.length() > 0)
		{
			// Add to resultObj all variables listed in "WPCPVars" if any
			StringTokenizer tokenizer = new StringTokenizer(varNames, fieldDelimiter);
			while (tokenizer.hasMoreTokens())
			{
				String key = tokenizer.nextToken();
				try 
				{
					resultObj.put(key, activity.getBinder().getMainDocument().getField(key));
				} catch(com.ibm.mm.beans.wcm.NoSuchFieldException ne) {
					// Not an error, the field may have been deleted ... swallow and move on
				}
			}
		}
		// Priority is always added and overwrites any WPCPVars field of the same name.
		resultObj.put("Priority", this.getPriority());
		return resultObj;
	}

	
	 public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		if(activity != null)
		{	
			buf.append(activity);
		} else
		{
			buf.append("null");
		}
		
		// Any RemoteException here truncates the output after the part already appended, and the
		// closing brace may be missing.
		try
		{	
			buf.append("{");
			buf.append(this.getActivityId() != null?this.getActivityId():"");
			buf.append(","+(this.getName() != null?this.getName():""));
			buf.append(","+(this.description != null?this.description:""));
			buf.append(","+(this.owner != null?this.owner:""));
			buf.append(","+(this.state != null ?this.state:""));
			buf.append(","+(this.startTime != null ? this.startTime.toString():""));
			buf.append(","+(this.dueTime != null ? this.dueTime.toString():""));
			buf.append(","+this.shared);
			buf.append("}");
		} catch(RemoteException e)
		{
			// swallow this one
		}
		return buf.toString();
	}

	public void dump(ContextWrapper contextWrapper, Writer writer) throws Exception
	{
		writer.write("Dump for activity: "+ toString()+"\n");
	}
}
