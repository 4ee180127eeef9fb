package com.ibm.wcm.workflow;

import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.CmcontextManager;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.SharedActivities;
import com.ibm.wcm.resources.SharedActivitiesManager;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * 
 * This is the parent class for basic workflow task wrappers.
 *
 */
public abstract class WFActivity implements IWFActivity {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	
	/**
	 * Cache for isShared: 0 means not shared, 1 means shared, and any other value means not known
	 * yet.
	 */
	protected int shared = -1;
	private String activityId;
	private String name;		
	protected static final String StartCustomKey="<wpcp>";
	protected static final String EndCustomKey="</wpcp>";
	protected static IUserQuery userQuery = CMFactory.createUserQuery();
	protected ContextWrapper contextWrapper;


	/**
	 * Constructs a basic activity wrapper.
	 * 
	 * @param contextWrapper
	 */
	public WFActivity(ContextWrapper contextWrapper) {
		this.contextWrapper = contextWrapper;

	}

	/**
	 * Retrieves a basic activity wrapper.
	 * 
	 * @param contextWrapper
	 * @param activityId
	 */
    protected WFActivity(ContextWrapper contextWrapper, String activityId)
            {

        this.activityId = activityId;
		this.contextWrapper = contextWrapper;
    }


	/**
	 * Constructs a basic activity wrapper.
	 * 
	 * @param contextWrapper
	 * @param activityId
	 * @param activityName
	 */
	protected WFActivity(
		ContextWrapper contextWrapper,
		String activityId,
		String activityName)
    {

        this.activityId = activityId;
		this.name = activityName;
		this.contextWrapper = contextWrapper;
    }

	
	/**
	 *  Indicates whether Quick Edit mode is in use.
	 *  @return True if ready for Quick Edit mode.
	 */
	public abstract boolean isQuickEdit();


   	/**
   	 *  Returns the activity ID.
   	 */
	public String getActivityId() throws RemoteException
	{
		return activityId;
	}

	/**
	 * Sets activity ID.
	 */
	public void setActivityId(String activityId)
    {
        this.activityId = activityId;
	}


	/**
	 * Returns the name of the activity.
	 */
	public String getName() throws RemoteException
	{
		return name;
	}

	
	/**
	 * Sets the name of the activity.
	 */
	public void setName(String name) {
		this.name = name;
	}

    
	/**
	 * Returns the WFBinder.
	 */
	public abstract IWFBinder getBinder()
		throws WcmException, RemoteException;

	/**
	 * Returns the WFDocument of the Activity.
	 * 
	 * @return WFDocument
	 */
	public IWFDocument getMainDocument()
		throws WcmException, RemoteException
	{
		return (getBinder()).getMainDocument();
	}

	/**
	 * Indicates whether the activity contains multiple documents.
	 * 
	 * @return boolean
	 */
	public boolean hasMultiDocuments()
		throws WcmException, RemoteException
	{
		IWFBinder binder = getBinder();
		// True only for two or more documents in the binder.
		if (binder.getNumDocuments() > 1)
			return true;
		else
			return false;
	}

	
	/**
	 * Gets the process name.
	 */
	public String getProcessName() throws WcmException, RemoteException
	{

		IWFProcess process = getContainer();
		return process.getName();

	}

	/**
	 * Gets the project name.
	 */
	public String getProjectName() throws WcmException, RemoteException
	{
		
		String projectId = getProjectId();
		String name = null;
		if (projectId != null)
		{
			Projects project;
			ProjectsManager manager = new ProjectsManager();

			project = (Projects) manager.findById(projectId);
			// A project id with no matching project gives "Default"; a missing project id gives
			// null.
			if (project == null) {
				return "Default";

			}
			name = project.getNAME();
		}
		return name;
	}
	

	/**
	 * Gets all the shares, active or not, for this activity.
	 */
	private Enumeration _getShares() throws RemoteException
	{
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this, "getAllShares", activityId);

		SharedActivitiesManager smgr = new SharedActivitiesManager();
		// Shares are looked up by the encoded form of the activity id, the same key used by
		// isShared and removeSharedActivities.
		Enumeration shares = smgr.findResourcesByProperty("ACTIVITYID", CMFactory.encodeKey(getActivityId()));

		Logger.traceExit(this, "getAllShares");

		return shares;
	}

	

	public Vector getActiveShares() throws RemoteException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getActiveShares", getActivityId());
			
		Enumeration shares = _getShares();
		
		Vector shareUserIds = new Vector();
		
		while (shares.hasMoreElements())
		{
			SharedActivities share = (SharedActivities) shares.nextElement();
			// A share whose state is not completed counts as active; getAllShares returns users
			// with shares in any state.
			if (!share.getSTATE().equals(SharedActivities.CompletedState))
			{
				shareUserIds.add(share.getUSERID() );
			}
		}
		Logger.traceExit(this, "getActiveShares");
		return shareUserIds;
	}


	public Vector getAllShares() throws RemoteException
	{

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getAllShares", getActivityId());
			
		Enumeration shares = _getShares();
		
		Vector shareUserIds = new Vector();
		
		while (shares.hasMoreElements())
		{
			SharedActivities share = (SharedActivities) shares.nextElement();
			shareUserIds.add(share.getUSERID() );
		}
		Logger.traceExit(this, "getAllShares");
		return shareUserIds ;
	}


	/**
     * Gets the specified job attribute.
     */
  	public String getJobAttribute(String fieldName)
  		throws WcmException, RemoteException
  	{	
  		 
	 	Logger.traceEntry(this, "getJobAttribute", fieldName);
  		 
 		String varStr = getMainDocument().getField(fieldName);
  	
  		// An empty field is reported as null, so callers only need to test for null.
  		if (varStr != null && varStr.equals(""))
  			varStr = null;
  		  
  		Logger.traceExit(this,"getJobAttribute", varStr);
 		return varStr;

  	}

    public boolean hasFlag(String flagName)
	    throws WcmException, RemoteException
    {   
    	 
	 	 Logger.traceEntry(this, "hasFlag", flagName);
    	 
 		boolean found = false;
 		String flags = getAttribute("Flags");
 		if (flags != null)
		{
			// Flags may be separated by spaces, commas or semicolons and are matched without
			// regard to case; the legacy flag check runs only when no match is found here.
			StringTokenizer st = new StringTokenizer(flags, " ,;" );
			while (!found && st.hasMoreTokens())
			{
				if (st.nextToken().equalsIgnoreCase(flagName))
				{
					found = true;
				}
			}
		}

		if (!found )
			found = internalHasLegacyFlag(flagName);

		if((Logger.isTraceEnabled(Logger.EXIT)))
				Logger.traceExit(this,"hasFlag", new Boolean(found) );
			return found;
    }


    public Vector getPotentialOwners() throws WcmException, RemoteException
    {
        /* Use the defined owners, falling back to the potential owners */
		Vector potentialOwners = getDefinedOwners();   
		// Falls back to the subclass list only when no owners are defined; an empty defined list
		// is treated the same as a missing one.
		if (potentialOwners == null || potentialOwners.size() == 0)
		{
			potentialOwners = internalGetPotentialOwners();

		}
		return potentialOwners;
		
    }

	public boolean canClaim(String userId) throws RemoteException, WcmException
	{

		// The activity had to not be claimed or completed.
		if (isClaimed() || isCompleted())
		{
			Logger.trace(Logger.L3, this, "canClaim","False: Is already claimed or completed");
			return false;
		}

		// Definitive owner, you are supposed to own the task, no need to verify you are in a group
		if (getDefinedOwners().isEmpty() == false)
			if (isOwnerOK(userId, null))
			{
				Logger.trace(Logger.L3, this, "canClaim","True: User is a defined owner");		
				return true;
			}

		// When the defined-owner check fails, the user can still claim through the potential
		// owners; if defined owners exist, that list is exactly the defined owners, so group
		// entries are not matched here.
		Vector potentialOwners = getPotentialOwners();
		if (potentialOwners.contains(userId))
		{

			Logger.trace(Logger.L3, this, "canClaim","True: User is a potential owner");		
			return true;	

		}

		Logger.trace(Logger.L3, this, "canClaim","False");
		return false;
	}



	public abstract String getDescription() throws RemoteException;

	public String getFullDescription() throws RemoteException
	{

		return  getDescription();
	}

	protected Properties getPropertiesFromDescription() throws RemoteException, 
		WcmException
	{

		Logger.traceEntry(this, "getPropertiesFromDescription");
		String description = getFullDescription();

		if (description == null )
		{
			Logger.traceExit(this, "getPropertiesFromDescription");
			return null;
		}
		
		String propStr = null;

		//
		// Extract the text between the custom start and end keys.

		int loc = description.indexOf(StartCustomKey);
		if (loc >= 0)
		{
			loc += StartCustomKey.length();
			int endLoc = description.indexOf(EndCustomKey, loc);
			if (endLoc >= 0)
			{
				propStr = description.substring(loc, endLoc);
			}
			else
			{
				// No end key found - copy the rest
				
				propStr = description.substring(loc);

			}
		}


		Properties props = null;
		if (propStr != null)
		{
			// Newlines are turned into spaces so that multi-line descriptions parse the same way
			// as single-line ones and trimmed values carry no line breaks.
			propStr = propStr.replace('\n', ' ');
			Logger.trace(Logger.L3, 
				this, 
				"getPropertiesFromDescription", 
				"propStr=\"" + propStr + "\"" );


			//
			// Parse customizations of the form WPCP.key=value
			//

			props = new Properties();

			String prefix = "WPCP.";
			
			// Entries have the form WPCP.key=value and are stored with the "WPCP." prefix kept on
			// the key. Example: "WPCP.a=1 WPCP.b=x y" gives WPCP.a="1" and WPCP.b="x y", because a
			// value runs to the next prefix and may hold spaces.
			loc = propStr.indexOf(prefix);

			while (loc >= 0)
			{

				int keyStartLoc = loc + prefix.length();

				// Find end of key
				int keyEndLoc = propStr.indexOf("=", keyStartLoc);
				// A prefix with no "=" after it ends parsing; entries already read are kept and
				// the rest of the block is ignored.
				if (keyEndLoc < 0)
				{
					break;
				}

				String keyStr = propStr.substring(keyStartLoc, keyEndLoc ).trim();

				// Value runs up to the next prefix or the end
				int valStartLoc = keyEndLoc + 1;
				int valEndLoc = propStr.indexOf(prefix, valStartLoc);

				String valStr = null;
				if (valEndLoc < 0)
				{
					valStr = propStr.substring(valStartLoc).trim();
				}
				else
				{
					valStr = propStr.substring(valStartLoc, valEndLoc).trim();
				}

				props.setProperty(prefix + keyStr, valStr);

				// Continuing from the next prefix, or from -1 at the end of the string, is what
				// stops the loop; a value that itself contains "WPCP." is cut there and the
				// remainder is parsed as another key.
				loc = valEndLoc;
			}

		}

		Logger.traceExit(this, "getPropertiesFromDescription", props);
		return props;
	}


    
    protected abstract String internalGetCustomAttribute(String attributeName)
            throws WcmException, RemoteException;

        protected abstract String internalGetLegacyAttribute(String attributeName)
            throws WcmException, RemoteException;
        
        protected abstract boolean internalHasLegacyFlag(String flagName)
            throws WcmException, RemoteException;

        public abstract Vector internalGetPotentialOwners() 
                throws WcmException, RemoteException;
        

	public String getAttribute(String fieldName)
		throws WcmException, RemoteException
	{
		 
		 	Logger.traceEntry(this, "getAttribute", fieldName);
		 	    
			// The prefixed custom attribute wins; the legacy attribute under the bare name is read
			// only when the custom one is null, so an empty custom value still takes precedence.
			String key = "WPCP." + fieldName;
			String varStr = internalGetCustomAttribute(key);
			if (varStr == null)
				varStr = internalGetLegacyAttribute(fieldName);
			
		 	Logger.traceExit(this, "getAttribute", varStr);
		
		
			return varStr;

	}


	public Vector getDefinedOwners() throws WcmException, RemoteException
	{

		Vector owners = new Vector();
		// Defined owners come from a job field named after this activity's name, e.g.
		// "WPCP.Review" for an activity named Review; its value is a comma-separated list of users
		// or groups.
		String owner = this.getJobAttribute("WPCP." + this.getName());

		if (owner != null && owner.length() > 0 )
		{
			owners = createVector(owner);
		} 

	
		return owners;
	}

	/**
	 * Splits on commas only and does not trim, so "a, b" yields "a" and " b". Null or empty input
	 * gives an empty Vector, never null.
	 */
	public Vector createVector(String ownerString)
	{
		Vector owners = new Vector();
		if (ownerString != null && ownerString.length() > 0)
		{
			StringTokenizer tokenizer = new StringTokenizer(ownerString, ",");
			
			while (tokenizer.hasMoreTokens())
				owners.add(tokenizer.nextToken());
		} else
			return owners;
			
		return owners;
	}

	
	/**
	 * Gets the list of multiple choice decisions for this activity.
	 * 
	 * @return Vector
	 */
	public abstract Vector getDecisionList()
		throws RemoteException, WcmException;

	/**
	 * Gets the decision for this activity.
	 * 
	 * @param key
	 * @return Vector
	 */
	public abstract Vector getDecision(String key) 
		throws RemoteException, WcmException;

	
	/**
	 * Gets the decision label for this activity.
	 * 
	 * @param key
	 * @return String
	 */
	public abstract String getDecisionLabel(String key)
		throws RemoteException, WcmException;


	/**
	 * Gets the answer of an Accept\Reject widget decision.
	 * @return String
	 */
	 public String getAcceptDecision()
	 	throws RemoteException, WcmException
	 {

		// Decision variable name for this activity
		String decision_key = "Decision_" + this.activityId;
		
		String acceptDecision = getMainDocument().getField(decision_key);
								
		return acceptDecision;
	
	 }
	 
	/**
	 * Indicates whether activity has an acceptable answer.  
	 * 
	 * @return boolean
	 */
	public boolean hasGoodAnswer()
		throws RemoteException, WcmException
	{

		 Logger.traceEntry(this, "hasGoodAnswer");
	 	 boolean result = true;

        String decisionVar = null;

		// The expected answer comes from the first source that is set: "accept" for accept/reject
		// tasks, then the Decision.DoActions attribute, then the legacy Decision attribute. With
		// none set the answer counts as good.
		if (isAcceptReject())
		{
			decisionVar = "accept";
		}
		
		if (decisionVar == null)
			decisionVar = getAttribute("Decision.DoActions");
	
		if (decisionVar == null)
			decisionVar = internalGetLegacyAttribute("Decision");

		if (decisionVar != null)
		{
			Vector decisions = getDecisionList();
			// Every decision must equal the expected answer, ignoring case; the first mismatch or
			// empty decision makes the result false and stops the loop.
			for (int j = 0; j < decisions.size(); j++)
			{
				String key = (String) decisions.elementAt(j);
				String decision;
				try
				{
					decision = (String) getDecision(key).firstElement();
				} catch (NoSuchElementException e)
				{
					Logger.log(Logger.ERROR, this, "hasGoodAnswer", "logWCMExp0", e );
					result = false;
					break;
				}
				
				Logger.trace(Logger.L3, this, "hasGoodAnswer",
							"key=" + key + ", decision=" + decision);

				if (!decision.equalsIgnoreCase( decisionVar))
				{
					Logger.trace(Logger.L2, this, "hasGoodAnswer","Decision \"" + getDecisionLabel(key) +
					"\" is " + decision + ".  Need answer of " + decisionVar);

					result = false;
					break;
				}
			}
		}

		Logger.traceExit(this,"hasGoodAnswer", new Boolean(result) );
	 	 return result;
	}

	
	/**
	 * Indicates whether the task uses the Accept\Reject widget.
	 */
	public abstract boolean isAcceptReject()
		throws RemoteException, WcmException;

	/**
	 * Indicates whether the task is shared by anyone.
	 * 
	 * return boolean
	 */
	public boolean isShared() throws RemoteException
	{
		boolean retShare = false;

		// The cached value decides when it is 0 (not shared) or 1 (shared); any other value, such
		// as the initial -1, triggers a lookup of a share for the current context user. The lookup
		// result is not stored back.
		if (shared == 0)
		{
			retShare = false;
		}
		else
		if (shared == 1)
		{
			retShare = true;
		}
		else
		{
			String currentUser = contextWrapper.getContext().getNAME();
			SharedActivitiesManager smgr = new SharedActivitiesManager();
			String decodedId = CMFactory.encodeKey(getActivityId());
			SharedActivities share = smgr.findById(currentUser, decodedId);
			retShare = (share != null);
		}
		
		return retShare;
	}


	public void setShared(int shared)
	{
		this.shared = shared;
	}
	


	/**
	 * Hook for setting the next owners; does nothing by default.
	 * 
	 * @param owners
	 */
	public void setNextOwners(String owners) throws RemoteException, WcmException
	{
		Logger.traceEntry(this, "setNextOwners", owners);

		Logger.traceExit(this, "setNextOwners");
	}


	public boolean isOwnerOK(String currentUser, List groups) throws WcmException, 
		RemoteException
	{
		Vector owners = getDefinedOwners();
		// An empty defined-owner list accepts every user, so callers that need a real owner match
		// must check for emptiness first, as canClaim does.
		if (owners.isEmpty())
		{
			// No defined owners - anyone is acceptable
			return true;
		}
		else
		if (owners.contains(currentUser))
		{
	
			return true;
		}
		else
		{
			// Get user's group
	
			if (groups == null)
				groups = userQuery.getRolesForUserList(currentUser);
	
	
			// Defined list must contain one of the user's groups.
			boolean groupFound = false;
			Iterator iter = groups.iterator();	
			while (iter.hasNext())
			{
				String groupName = (String)iter.next();

				if (owners.contains(groupName))
				{
					groupFound = true;
					break;
				}
			
			}
			
			if (groupFound)
				return true;
		}
		
		return false;
	
	}


	public String getProjectId() throws WcmException, RemoteException
	{
		return (getJobAttribute("project"));
	}


	public String getEditionName() throws WcmException, RemoteException
	{
		return getJobAttribute("edition");
	}


	public void complete() throws RemoteException, WcmException
	{

		String key;
		Vector decisions;
		int j;
	
		// Find the first accept/reject decision and store it in the document
		String decision = null;
		decisions = getDecisionList();
		key = null;
		// Keeps the first decision that is "accept" or "reject", ignoring case. A failed read
		// stops the search without failing completion, and the task is completed even if no such
		// decision is found.
		for (j = 0; j < decisions.size(); j++)
		{
			key = (String) decisions.elementAt(j);
			try
			{
				decision = (String) getDecision(key).firstElement();
			} catch (Exception e)
			{
				Logger.log(Logger.ERROR, this, "completeActivity", "logWCMExp0", e );
				break;
			}
			Logger.trace(Logger.L3, this, "completeActivity",
						"key=" + key + ", decision=" + decision);
			if (decision.equalsIgnoreCase("accept")
				|| decision.equalsIgnoreCase("reject"))
				break;
			else
				decision = null;
		}
	
		if (decision != null )
		{
			String decision_key = "Decision_" + this.activityId;
			// The decision is stored under "Decision_" plus the activity id before
			// internalComplete runs, which is the same field that getAcceptDecision reads.
			getMainDocument().updateField(this, decision_key, decision);

	
		} 
		
		internalComplete();

	}

	
	public abstract void internalComplete()
		throws RemoteException, WcmException;
	

	public void removeSharedActivities()
		throws DeleteResourceException,
			RemoteException,
			WcmException,
			ResourceUpdateException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "removeSharedActivities");

		SharedActivitiesManager smgr = new SharedActivitiesManager();

		Enumeration enumeration =
			smgr.findResourcesByProperty(
				"ACTIVITYID",
				CMFactory.encodeKey(getActivityId()));
		while (enumeration.hasMoreElements())
		{
			SharedActivities share = (SharedActivities) enumeration.nextElement();

			Logger.trace(
				Logger.L3,
				this,
				"removeSharedActivities",
				"Removing share: " + share.toString());

			String shareUser = share.getUSERID();

			// The share record is deleted before the user's context is reset, so the reset is
			// reached only when the delete does not throw.
			smgr.delete(share);

			// If the share user was working with this activity, reset their context

			CmcontextManager manager = new CmcontextManager();

			Cmcontext context = (Cmcontext) manager.findById(shareUser);

			if (context != null)
			{
				Cmworkspace ws = context.currentWorkspace();
				if (ws != null)
				{
					String processName = ws.getPROCESSNAME();
					// The user's context is reset only when their current workspace points at this
					// activity, i.e. process name plus "#" plus activity name equals the container
					// key.
					String processKey = processName + "#" + getName();
					if (processKey.equals(getContainer().getKey()))
					{
						// Reset this user's context to base.

						Logger.trace(
							Logger.L3,
							this,
							"removeSharedActivities",
							"Changing context back to base for user: " + shareUser);

						// The context is marked read-only and synced to the workspace project
						// before a stripped copy is built from it.
						context.setREADONLY("Y");
						manager.sync(context, ws.getPROJECTID());


						// The clone is emptied of every table entry and every property value, then
						// given only the share user's id before the cache is updated, so the
						// cached context holds nothing else from the previous one.
						Cmcontext pureContext = (Cmcontext)context.clone();
						
						// This will remove dynamic properties
						Enumeration enumDynProps = context.keys();
						while ( enumDynProps.hasMoreElements())
						{
							String key = (String) enumDynProps.nextElement();
							pureContext.remove(key);
						}
						
						// Strip out properties
						Enumeration enumProps = context.getPropertyNames();
						while ( enumProps.hasMoreElements())
						{
							Object key = enumProps.nextElement();
						    
						   	pureContext.setPropertyValue(key, null);
                         
						}

						pureContext.setPropertyValue("WCP.IUSER", shareUser);
						
												
						ContextCache.updateCache(pureContext);
					}
				}
			}

		}

		Logger.traceExit(this, "removeSharedActivities");

	}
	
	/**
	 * Indicates whether the activity can be completed.
	 * 
	 * @return boolean
	 */
	public abstract boolean canComplete();

	/**
	 * Terminates the Activity.
	 */
	public abstract void terminate()
		throws WcmException, RemoteException;

	/**
	 * Set the decision for this activity.
	 * 
	 * @param key
	 * @param decisions
	 */
	public abstract void setDecision(String key, Vector decisions)
		throws RemoteException, WcmException;

	/**
	 * Set the decision for this activity.
	 * 
	 * @param key
	 * @param decision
	 */
	public abstract void setDecision(String key, String decision)
		throws RemoteException, WcmException;

	/**
	 * Depending on the decision key, get the decision mode for this activity.
	 * 
	 * @param key
	 * @return String
	 */
	public abstract String getDecisionMode(String key)
		throws RemoteException, WcmException;

	/**
	 * Depending on the decision key, get the possible decision choices for this activity.
	 * 
	 * @param key
	 * @return Vector
	 */
	public abstract Vector getDecisionChoices(String key)
		throws RemoteException, WcmException;

	/**
	 * Reassigns the activity.
	 * 
	 * @param owners
	 * @param sticky
	 * @param cascade
	 */
	public abstract void reassign(
		String[] owners,
		boolean sticky,
		boolean cascade)
		throws WcmException, RemoteException;

	/**
	 * Unclaims the activity.
	 */
	public abstract void unclaim()
		throws RemoteException, WcmException;

	/**
	 * Claims the activity.
	 */
	public abstract void claim()
		throws RemoteException, WcmException, FinderException;

	/**
	 * Gets the current job's owners.
	 * 
	 * @return String[]
	 */
	public abstract String[] getJobOwners() throws WcmException, RemoteException;

	/**
	 * Gets the activity originator.
	 * 
	 * @return String
	 */
	public abstract String getOriginator() throws WcmException, RemoteException;

	/**
	 * Gets the priority of the activity.
	 * 
	 * @return String
	 */
	public abstract String getPriority() throws WcmException, RemoteException;

	/**
	 * Gets the process this activity belongs to.
	 * 
	 * @return IWFProcess
	 */
	public abstract IWFProcess getContainer() throws WcmException, RemoteException;

	/**
	 * Gets the due date of the job.
	 * 
	 * @return Date
	 */
	public abstract Date getDueDate() throws RemoteException;

	/**
	 * Gets the activity start date.
	 * 
	 * @return Date
	 */
	public abstract Date getStartDate()
		throws WcmException, RemoteException;

	/**
	 * Gets the owner of the task.
	 * 
	 * @return String
	 */
	public abstract String getOwner() throws WcmException, RemoteException;

	/**
	 * Gets the current task's state display.
	 * 
	 * @return String
	 */
	public abstract String getStateDisplay() throws RemoteException;
	
	
	/**
	 * Gets the current task's state.
	 * 
	 * @return String
	 */
	public abstract String getState() throws RemoteException;

	/**
	 * Indicates whether the current task is completed.
	 * 
	 * @return boolean
	 */
	public abstract boolean isCompleted() throws RemoteException;

	/**
	 * Indicates whether the current task is claimed.
	 * 
	 * @return boolean
	 */
	public abstract boolean isClaimed() throws RemoteException;



}
