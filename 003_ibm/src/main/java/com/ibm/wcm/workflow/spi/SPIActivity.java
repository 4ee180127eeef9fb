/*
 * Turns "|"-separated worklist rows into workflow activities and answers questions about an
 * activity's state, owners and decisions. The static factories read a row's columns in a fixed
 * order, ask the SPIWorklistHandler for an activity object of the concrete subclass, and copy the
 * columns into cached fields. Each getter returns its cached field, or asks the matching
 * internalGet method when the field is null and hasActivity() reports a backing activity. State
 * strings such as OPEN.RUNNING decide claim status, completion and the display key. claim() saves
 * the potential owners under ORIGINAL_OWNERS_KEY before claiming, and unclaim() reads that key
 * back through getJobAttribute to reassign the task.
 */
package com.ibm.wcm.workflow.spi;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMTokenizer;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFProcess;
import com.ibm.wcm.workflow.WFActivity;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * This abstract class defines a helper class to the SPIWorklistHandler to create
 * IWFActivity objects from "|"-separated query lines.
 */
 
public abstract class SPIActivity extends WFActivity {
	
	/**
	 * Cached values filled by the factories and setters. Null means "not loaded", so the getters
	 * fall back to the backend. dueTime is filled only through setDueDate.
	 */
	protected String description; 
	protected String owner;
	protected String state;
	protected Date startTime;
	protected Date dueTime;
	
	/**
	 * Constructor for an activity with the given id and name
	 */
	
	public SPIActivity( ContextWrapper contextWrapper, String activityId, String activityName ){ 
		super(contextWrapper, activityId, activityName);
	}
	/**
	 * The shared constructor allows creating an Activity that exists in a document that is 
	 * shared.
	 * @param shared The shared number of the activity
	 */
	
	protected SPIActivity( ContextWrapper contextWrapper, String activityId, String activityName, int shared) throws FinderException, RemoteException {
		super(contextWrapper, activityId, activityName);
		// Stores the shared number in the inherited shared field once the base constructor has
		// run.
		this.shared = shared;
	}					
							  
	/**
	 * Constructor for anything else
	 */
	
	public SPIActivity( ContextWrapper contextWrapper ){ 
		super(contextWrapper);
	} 
	
	/**
	 * Lists the six columns in the order createClaimedActivity reads them, for example
	 * "A1|Review|Check text|OPEN.RUNNING|user1|<date>".
	 */
	static String ClaimedQuery = "ACTIVITY,NAME,DESCRIPTION,STATE,OWNER,STARTTIME";
	public static SPIActivity createClaimedActivity(SPIWorklistHandler handler, String query, ContextWrapper contextWrapper )
	throws WcmException, FinderException, ParseException, RemoteException {
		// Tokens are read strictly by position, so a row whose columns come in another order puts
		// its values into the wrong fields.
		CMTokenizer st = new CMTokenizer( query, "|" );
		String key = st.nextToken();			
		String name = st.nextToken();	
		String description = st.nextToken();	
		String state = st.nextToken();	
		String owner = st.nextToken();	
		// The start time is parsed with the context's locale before the handler is asked for an
		// activity.
		Date startTime = CMFactory.parseDate(st.nextToken(), contextWrapper.getLocale() );
		SPIActivity activity = null;
		// The handler supplies the concrete activity with shared number 0. The setters then fill
		// the cache, so later getters read these values instead of the backend.
		activity = handler.createActivity(key, 0);
		activity.setName(name);
		activity.setDescription(description);
		activity.setOwner(owner);
		activity.setStartDate(startTime);
		activity.setState(state);
		return activity;
	}
	/**
	 * Five columns with no start time, so getStartDate on these activities falls back to
	 * internalGetStartDate.
	 */
	static String AvailableQuery = "ACTIVITY,NAME,DESCRIPTION,STATE,OWNER";
	public static IWFActivity createAvailableActivity(SPIWorklistHandler handler, String query, ContextWrapper contextWrapper )
	throws WcmException, ParseException, RemoteException {
		CMTokenizer st = new CMTokenizer( query, "|" );
		String key = st.nextToken();			
		String name = st.nextToken();	
		String description = st.nextToken();	
		String state = st.nextToken();	
		String owner = st.nextToken();	
		SPIActivity activity = null;
		
		// Only unclaimed rows become activities. Any other state is traced and null is returned,
		// so callers must skip null results.
		if( state.equals("OPEN.NOTRUNNING.NOTCLAIMED") ) {
			activity = handler.createActivity(key, 0);
			activity.setName(name);
			activity.setDescription(description);
			activity.setOwner(owner);
			activity.setState(state);
		} else
			Logger.trace( Logger.L3, "SPIActivity", "createAvailableActivity", "Skipping activity with invalid state activity: " + state );

		return activity;
	}
	public static SPIActivity createActivity(SPIWorklistHandler handler, String query, ContextWrapper contextWrapper ) 
	throws WcmException, FinderException, ParseException, RemoteException {
		CMTokenizer st = new CMTokenizer( query, "|" );
		String key = st.nextToken();			
		String name = st.nextToken();	
		String description = st.nextToken();	
		String state = st.nextToken();	
		String owner = st.nextToken();	
		// The date is parsed before the key is checked, so a bad date fails the call even for a
		// row that the key check would skip.
		Date startTime = CMFactory.parseDate(st.nextToken(), contextWrapper.getLocale() );
		SPIActivity activity = null;

		// A null or empty key gives a null result instead of an activity.
		if( key != null && key.length() > 0 ) {		
			activity = handler.createActivity(key, 0);
			activity.setName(name);
			activity.setDescription(description);
			activity.setOwner(owner);
			activity.setStartDate(startTime);
			activity.setState(state);
		} else
			Logger.trace( Logger.L3, "SPIActivity", "createActivity", "Skipping activity with invalid key Value");

		return activity;
	}
	public boolean isQuickEdit()
	{
		return false;
	}

	/**
	 * @return true if this is an accept/reject task, false otherwise
	 */
	 
	public boolean isAcceptReject() throws RemoteException, WcmException {
		final String REJECT_STRING = "reject";
		final String ACCEPT_STRING = "accept";
		
		// A Decision attribute of "AcceptReject" in any case decides at once. Otherwise the
		// decision structure must match: one node, mode "single select", and two choices that are
		// accept and reject in either order, ignoring case. For example, ["Reject","ACCEPT"] gives
		// true, and ["accept","reject","defer"] fails the size check.
		String value = getAttribute("Decision");
		if( value != null && value.equalsIgnoreCase("AcceptReject") ) {
			return true;
		}
	
		Vector decisions = getDecisionList();
	
		// Return false if this isn't a single decision activity 
		if (decisions.size() != 1)
			return false;
	
		String decisionNode = (String) decisions.elementAt(0);
		String type = getDecisionMode(decisionNode);
		
		// Return false if this isn't a single select decision
		if (!type.equals("single select"))
			return false;
	
		Vector choices = getDecisionChoices(decisionNode);
	
		// Return false if this doesn't have two choices (accept/reject)
		if (choices.size() != 2)
			return false;
	
		String choiceA = (String) choices.elementAt(0);
		String choiceB = (String) choices.elementAt(1);
	
		if ( ((choiceA.equalsIgnoreCase(ACCEPT_STRING))&&(choiceB.equalsIgnoreCase(REJECT_STRING)) ) ||
			  ((choiceB.equalsIgnoreCase(ACCEPT_STRING))&&(choiceA.equalsIgnoreCase(REJECT_STRING)) ) ) {
			return true;
		} else {
			return false;
		}
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.wcm.workflow.IWFActivity#isClaimed()
	 */
	public boolean isClaimed() throws RemoteException {
		// Only OPEN.RUNNING counts as claimed, so an unclaimed task (OPEN.NOTRUNNING.NOTCLAIMED)
		// or a closed one gives false.
		if (getState().equals("OPEN.RUNNING"))
			return true;
		else
			return false;
	}
	
	public boolean isCompleted() throws RemoteException {
		String state = getState();
		// A terminated activity counts as completed, just like one that finished normally.
		if (state.equals("CLOSED.COMPLETED") || state.equals("CLOSED.TERMINATED"))
			return true;
		return false;
	}

	public abstract boolean hasActivity();

	public String getStateDisplay()throws RemoteException {
		String tempState = null;		
		StringBuffer sb = new StringBuffer();				
		String tempDecision;
		tempState = getState();
		try
		{
			// The decision is fetched before the state is checked, so its WcmException can reach
			// the catch even when the raw state would have been returned.
			tempDecision = getAcceptDecision();
			// The key is the state prefix plus a role suffix. Any state outside these three is
			// returned unchanged.
			if (tempState.equals("OPEN.RUNNING"))
				sb.append("task_running");
			else if (tempState.equals("OPEN.NOTRUNNING.NOTCLAIMED"))
				sb.append("task_unclaimed");
			else if (tempState.equals("CLOSED.COMPLETED"))
				sb.append("task_completed");			
			else 
				return tempState;
				
			// For example, CLOSED.COMPLETED with decision "Accept" gives "task_completed_accept",
			// an OPEN.RUNNING accept/reject task gives "task_running_approver", and any other task
			// gives "task_running_worker".
			if(isAcceptReject())
			{
				if(tempDecision!=null)
				{
					if (tempState.equals("CLOSED.COMPLETED") && tempDecision.equalsIgnoreCase("ACCEPT"))
						sb.append("_accept");
					else if (tempState.equals("CLOSED.COMPLETED") && tempDecision.equalsIgnoreCase("REJECT"))
						sb.append("_reject");
					else
						sb.append("_approver");
				}
				else
					sb.append("_approver");
			}
			else
			{
				sb.append("_worker");
			}	
		}
		catch (WcmException e)
		{
			System.out.println(e.toString());	
			e.printStackTrace();
			// If the decision lookups fail, the display falls back to the raw state string.
			return tempState;
		}
		
		return sb.toString();
	}

    public String getState() throws RemoteException {
    	if (state == null && hasActivity()) {
			return internalGetState();
    	}
    	
		return state;
	}
	
	protected void setState (String state) {
		this.state = state;
	}
	
	public String getDescription() throws RemoteException {
    	if (description == null && hasActivity())
			return internalGetDescription();
		return description;
	}
	
	protected void setDescription (String description) {
		this.description = description;
	}
	
	public String getOwner() throws WcmException, RemoteException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("SPIActivity", "getOwner", new Object[] {owner, getState()} );
	    	
	    String retstr = null;
	    	
	    // An empty cached owner still triggers the lookup. A null owner on an activity with no
	    // backing activity is returned as null.
	    if( (owner != null && owner.length() > 0) || !hasActivity()) { // Activity already has owner -
				retstr = owner; 							// or is a "fake activity"
	    } else {									// passthru without doing the below.
	    	// An unclaimed task reports no owner at all rather than its candidates.
	    	if( getState().equals("OPEN.NOTRUNNING.NOTCLAIMED")) {
	    		retstr = "";
	    	} else {
	    		Vector potentialOwners = getPotentialOwners();
	    		StringBuffer ownerStr = new StringBuffer();
	    
	    		if( potentialOwners != null ) {
	    			Vector owners = getDefinedOwners();						
			
	    			for(int x = 0; x < potentialOwners.size(); x++) {
	    				String potentialOwner = (String) 
	    				potentialOwners.elementAt(x);						
							
	    				// An empty defined-owner list means no filter. For example, potential
	    				// [g1,u2,u3] with defined [u2,u3] gives "u2,u3", and a null potential list
	    				// gives "".
	    				if( owners.isEmpty() || owners.contains(potentialOwner) ) {
	    					// The comma test uses the output length, so a filtered-out first
	    					// entry leaves no leading comma.
	    					if( ownerStr.length() > 0 ) ownerStr.append(",");
									
	    					ownerStr.append(potentialOwner);
	    				}
	    			}
	    		}
					
	    		retstr = ownerStr.toString();
	    	}
	    }
			
	    Logger.traceExit("SPIActivity", "getOwner", retstr);
	    return retstr;
	}
	
	protected void setOwner (String owner) {
		this.owner = owner;
	}
	
	protected abstract String internalGetState() throws RemoteException;
	protected abstract String internalGetDescription() throws RemoteException;
	protected abstract Date internalGetStartDate() throws RemoteException;
	protected abstract Date internalGetDueDate() throws RemoteException;
	protected abstract String internalGetName() throws RemoteException;
	protected abstract String internalGetKey() throws RemoteException;

	public Date getStartDate() throws WcmException, RemoteException {
		if (startTime == null && hasActivity())
			return internalGetStartDate();
		return startTime;
	}
	
	public void setStartDate (Date startTime) {
		this.startTime = startTime;
	}
	
	public Date getDueDate() throws RemoteException {
		if (dueTime == null && hasActivity())
			return internalGetDueDate();
		return dueTime;
	}
	
	void setDueDate (Date dueTime) {
		this.dueTime = dueTime;
	}
	
	/*
	 * Override to fetch the name if the name
	 * that is set is blank.
	 */
	public String getName() throws RemoteException {
	    // Unlike the other getters, this falls back to internalGetName whenever the name is null
	    // or empty, without checking hasActivity().
	    String name = super.getName();
	    if( name == null || name.equals("") )
	    	return internalGetName();
        else
        	return name;
	}
	
	public String getPriority() throws WcmException, RemoteException {
		String priority;
		
		// JobPriorityOS takes precedence. Priority is read only when the first lookup returns
		// null.
		priority = getJobAttribute("JobPriorityOS");
		if (priority == null)
			priority = getJobAttribute("Priority");
		return priority;
	}

	public abstract IWFBinder getBinder() throws WcmException, RemoteException;
	public abstract IWFProcess getContainer() throws WcmException, RemoteException;
	public abstract void internalComplete() throws RemoteException, WcmException;	
	protected abstract void internalClaim(String owner) throws RemoteException, WcmException;
	protected abstract void setActivity(String key, ContextWrapper contextWrapper) throws RemoteException, FinderException;
	
	/* (non-Javadoc)
	 * @see com.ibm.wcm.workflow.IWFActivity#claim()
	 */
	public void claim() throws RemoteException, WcmException, FinderException {
		String activityId;
		
		Logger.traceEntry(this, "claim");
		// We store a string which has the original list of potential
		// owners in it for the person (or group) claiming the activity,
		// so that unclaim() can restore it.
		
		Vector potentialOwner = getPotentialOwners();
		StringBuffer owner_sb = new StringBuffer();
		
		// Null entries become empty slots, so [u1,null,g2] is saved as "u1,,g2". The
		// StringTokenizer in unclaim() skips the empty slot.
		for(int i=0;i<potentialOwner.size();i++) {
    		if( i!=0 )
    			owner_sb.append(",");
    		
    		if( potentialOwner.elementAt(i) != null )
    			owner_sb.append((String)potentialOwner.elementAt(i));
    		else
				owner_sb.append("");
		}
		
		// The snapshot is written before internalClaim, so it records the owners as they were
		// before this claim.
		getMainDocument().updateField(this, ORIGINAL_OWNERS_KEY, owner_sb.toString()); 
		
		Cmcontext cntx = contextWrapper.getContext();
		// The claimer is the NAME of the current context.
		String owner = cntx.getNAME();
		
		internalClaim(owner);
		
		/*
		 * Now that the claim happened, we need to
		 * refresh the activityId and state.
		 */
		
		Logger.trace(Logger.L3, this, "claim", 
					 "Activity after claim: " + internalGetState());
		// The key is read again and the activity rebound to it, so later internal calls use the
		// key the backend reports after the claim.
		activityId = internalGetKey();
		setActivityId(activityId);
		setActivity(activityId, contextWrapper);
		Logger.trace(Logger.L3, this, "claim", 
					 "New activity state after claim: " + internalGetState());
		
		Logger.traceExit(this, "claim");
	}

	/**
	 * Document field that holds the comma-joined owners saved by claim() for unclaim().
	 */
	protected static final String ORIGINAL_OWNERS_KEY = "WCP.Owners.Unclaimed";

	/* (non-Javadoc)
	 * @see com.ibm.wcm.workflow.IWFActivity#unclaim()
	 */
	public void unclaim() throws RemoteException, WcmException {
		Logger.traceEntry(this, "unclaim");
		
		// Load the property storing the original
		// list of users that can get this task.
		
		String owners = getJobAttribute(ORIGINAL_OWNERS_KEY); 
		
		Logger.trace(Logger.L3, this, "unclaim", "Retrieved list of owners: "+owners);
		
		// An activity that was never claimed through claim() has no saved list, so unclaim() fails
		// here.
		if( owners == null || owners.length() == 0 )
			throw new WcmException("Invalid list of owners for the activity.");
		
		// Now we marshall the list if there are > 1
		
		StringTokenizer st = new StringTokenizer(owners,",");
		
		ArrayList users = new ArrayList(4);
		
		while ( st.hasMoreTokens() ) {
			// Each trimmed token is first treated as a role. If the role lookup returns an
			// iterator, its member ids are added; otherwise the token itself is kept as a user id.
			// For example, "g1, u2" gives the members of g1 plus u2. Duplicates are not removed.
			String user = st.nextToken().trim();
			
			if( user != null && user.length() > 0 ) {
				Iterator users4group = userQuery.getUserIdsForRole(user);
				
				if( users4group != null ) {
					Logger.trace( Logger.L3, this, "unclaim", "Adding users for group: "+user);
					
					while(users4group.hasNext()) {
						String u = (String)users4group.next();
						users.add(u);
					}
				} else {
					users.add(user);
				}
			}
		}
		
		// If not valid list, throw exception.
		
		if( users.size() == 0 ) {
			throw new WcmException("Invalid list of owners for the activity: "+owners);
		}
		
		// Otherwise, reassign to new owners.
		
		String[] usersArr = (String[]) users.toArray(new String[0]);		
		
		// The expanded users are added as admin without removing the current owners.
		reassign(usersArr, false, true);
		
		Logger.traceExit(this, "unclaim");
	}
	
	public abstract void reassign(String[] newOwners, boolean removeOldOwners, boolean asAdmin) throws WcmException, RemoteException;
	
	public abstract Vector getDecision(String decisionNode) throws RemoteException, WcmException;
	public abstract Vector getDecisionList() throws RemoteException, WcmException;
	public abstract Vector getDecisionChoices(String decisionNode) throws RemoteException, WcmException;
	public abstract String getDecisionLabel(String decisionNode) throws RemoteException, WcmException;
	public abstract String getDecisionMode(String decisionNode) throws RemoteException, WcmException;
	public abstract void setDecision(String decisionNode, String choice) throws RemoteException, WcmException;
	public abstract void setDecision(String decisionNode, Vector choiceList) throws RemoteException, WcmException;

	protected String internalGetCustomAttribute(String fieldName) throws WcmException, RemoteException {
		String value;
		
		value = getMainDocument().getField(fieldName);
		// An empty field is turned into null, so callers test only for null.
		if (value != null && value.equals(""))
			value = null;
		return value;
	}
	
	protected String internalGetLegacyAttribute(String fieldName) throws WcmException, RemoteException {
    	String value;
		// Legacy fields carry a "WCM." prefix, so "Decision" is read from "WCM.Decision". A
		// warning is printed whenever that field is present.
		String oldKey="WCM."+fieldName;
		value=internalGetCustomAttribute(oldKey);
		if (value != null)
			System.out.println("WARNING: Depricated workflow attribute used: "+ oldKey);
		return value;
	}

	protected boolean internalHasLegacyFlag(String flagName) throws WcmException, RemoteException {
		String value;
	    value = getAttribute(flagName);
		// Any non-null value counts as set, even "false".
		return (value != null);
	}
	
	public abstract void terminate() throws RemoteException, WcmException;	
	public boolean canComplete() {
		return true;
	}
}
