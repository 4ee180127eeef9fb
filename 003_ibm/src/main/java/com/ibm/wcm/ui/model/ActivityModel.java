package com.ibm.wcm.ui.model;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFProcess;

import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * ActivityModel is a UI model object that represents a Lotus Domino Workflow Task  for a jsp.
 * JavaBean.
 */
public class ActivityModel 
{

	private IWFActivity activity;
	private String contextPath = null;
	
	private String activityId          = null;
	private String projectId           = null;
	private String name                = null;
	private String processName         = null;
	private String priority            = null;
	private Date dueDate               = null;
	private String originator          = null;
	private UIUtility utility;
	private String status              = null;
	private String actions             = null;
	private String owners              = null;
	private String formAction		   = "claimActivity";
	private boolean bOnlyOriginator    = false;
	private boolean bOwner             = false;
	private boolean quickEdit          = false;
	private boolean bCurrent		   = false;
	private boolean workOn = false;
	private boolean isShared = false;
	private Cmcontext context;

	/**
	* The ActivityModel constructor
	* @param activity The activity object.
	*/
	public ActivityModel(IWFActivity activity, HttpServletRequest request) throws WcmException 
	{
		// The activity is dereferenced before the request check, so a null activity fails here
		// even when request is null.
		this.activity = activity;
		this.quickEdit = activity.isQuickEdit();
		
		try
		{
			// With a null request, context, utility and contextPath stay null; getName,
			// getProcessName and getStatus then depend on a null utility, and getWorkOn and
			// getCurrentTask report false.
			if(request != null)
			{
				ContextWrapper contextWrapper = new ContextWrapper(request);
				this.context = contextWrapper.getContext();

				this.contextPath = request.getContextPath();
				this.isShared = activity.isShared();

				this.utility = (UIUtility)request.getSession().getAttribute("utility");
			}
		}
		catch(Exception e)
		{
			throw new WcmException(e.getMessage());
		}
	}

	/**
	* Returns the activity.
	* @return IWFActivity
	*/
	public IWFActivity getActivity() throws WcmException
	{
		return activity;
	}
	
	/**
	 * Returns the available actions.
	 * @return String
	 */
	public String getActions() throws WcmException 
	{	
		// Each buffer starts with the "work on" action; if this is the current task the start is
		// replaced so the user is offered "leave" instead.
		StringBuffer quickEditBuf = new StringBuffer("workonActivity");
		StringBuffer actionBuf = new StringBuffer("workonActivity");
		StringBuffer acceptRejectBuf = new StringBuffer("workonActivity");
		
		if (getCurrentTask()) {
			// Quick-edit and shared activities that are current get no actions at all, since they
			// only ever show quickEditBuf.
			quickEditBuf = new StringBuffer("");
			actionBuf = new StringBuffer("leaveActivity");
			acceptRejectBuf = new StringBuffer("leaveActivity");
		}
		
		// Actions are joined with '&', for example
		// "leaveActivity&completeActivity&unclaimActivity&shareActivity&commentOnActivity" for a
		// claimed, current, ordinary task.
		actionBuf.append("&completeActivity");
		acceptRejectBuf.append("&acceptActivity");
		acceptRejectBuf.append("&rejectActivity");
		
		try 
		{
			if ( activity.isClaimed() )
			{
				actionBuf.append("&unclaimActivity");
				acceptRejectBuf.append("&unclaimActivity");
				if (CMFactory.isAssignSupported()) {
					actionBuf.append("&assignActivity");
					acceptRejectBuf.append("&assignActivity");
				}
				actionBuf.append("&shareActivity").append("&commentOnActivity");
				acceptRejectBuf.append("&shareActivity").append("&commentOnActivity");
			}

			// Quick edit and shared win over accept/reject; the claimed-only actions appended
			// above never reach those activities.
			if(quickEdit||isShared)
			{
				this.actions = quickEditBuf.toString();
			}else 
				if (activity.isAcceptReject()) 
				{
					this.actions = acceptRejectBuf.toString();
				} else 
				{
						this.actions = actionBuf.toString();
				}
		} 
		catch (Exception e) 
		{
			throw new WcmException(e.getMessage());
		}
		return actions;
	}

	/**
	 * Returns a String form action
	 * @return String
	 */
	public String getFormAction() throws WcmException 
	{
		try 
		{
			if ( activity.isClaimed() )
			{
				// Once set to "workonActivity" the field keeps that value on later calls, even if
				// the activity is no longer claimed.
				formAction = "workonActivity";
			}
		} 
		catch (Exception e) 
		{
			throw new WcmException(e.getMessage());
		}
		return formAction;
	}

	/**
	 * Returns a String activityId
	 * @return String
	 */
	public String getActivityId() throws WcmException 
	{
		if (activityId == null)
			try 
			{
				this.activityId = activity.getActivityId();
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		// The raw id is cached but every call returns the encoded form; getCurrentTask compares
		// against this encoded value, so both sides must use encodeKey.
		return CMFactory.encodeKey(this.activityId);
	}

	/**
	 * Returns a String name
	 * @return String
	 */
	public String getName() throws WcmException 
	{
		if (name == null)
			try 
			{
				this.name = CMFactory.getTranslatedName(utility, this.activity.getName());
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		return name;
	}

	/**
	 * Returns a String processName
	 * @return String
	 */
	public String getProcessName() throws WcmException 
	{
		if (processName == null)
			try 
			{
				this.processName = CMFactory.getTranslatedName(utility, this.activity.getProcessName());
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		return processName;
	}

	/**
	 * Returns a String projectId
	 * @return String
	 */
	public String getProjectId() throws WcmException 
	{
		if (projectId == null)
			try 
			{
				this.projectId = activity.getProjectId();
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		return projectId;
	}

	/**
	 * Returns a String originator
	 * @return String
	 */
	public String getOriginator() throws WcmException 
	{
		if (originator == null)
			try 
			{
				originator = CMFactory.simplifyLotusUser(activity.getOriginator());
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		return originator;
	}

	/**
	 * Returns a String owners
	 * @return String
	 */
	public String getOwner() throws WcmException 
	{
		if( owners == null)
			try
			{
				this.owners = CMFactory.simplifyLotusUser(activity.getOwner());
			}
			catch( Exception e )
			{
				throw new WcmException(e.getMessage());
			}
		return owners;
	}

	/**
	 * Returns a String priority
	 * @return String
	 */
	public String getPriority() throws WcmException 
	{
		if (priority == null)
			try 
			{
				this.priority = activity.getPriority();
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		return priority;
	}

	/**
	 * Returns a String status
	 * @return String
	 */
	public String getStatus() throws WcmException 
 	{
		// On a cached call nativeStatus is the display text, not the native state, so the fallback
		// differs between the first call and later ones.
		String nativeStatus = status;
		if (status == null)
			try 
			{
				status = activity.getStateDisplay();
				nativeStatus = activity.getState();
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		// The display status is used as a resource key; an empty or missing translation falls back
		// to the state value.
		String translatedStatus = utility.getString(status);
		if( translatedStatus == null || translatedStatus.trim().length()==0)
  			translatedStatus = nativeStatus;
 		return translatedStatus;
	}

	/**
	 * Returns a Date dueDate
	 * @return Date
	 */
	public Date getDueDate() throws WcmException 
	{
		if (dueDate == null)
			try 
			{
				dueDate = activity.getDueDate();
			} 
			catch (Exception e) 
			{
				throw new WcmException(e.getMessage());
			}
		return dueDate;
	}

	/**
	 * Returns a boolean indicate this activity is in the current workspace
	 * @return boolean
	 */
	public boolean getWorkOn() throws WcmException
	{
		
		try 
		{
			Cmworkspace ws = (context != null) ? context.currentWorkspace() : null;
			
			if (ws != null) {
				//get the process of this activity
				IWFProcess process = activity.getContainer();

				String wsName = process.getWorkspace();
				// workOn is only ever set to true or false here when a workspace exists; otherwise
				// the earlier value is kept.
				workOn = (wsName != null) ? wsName.equals(ws.getPROCESSNAME()) : false;
			}
		} 
		catch (Exception e) 
		{
			throw new WcmException(e.getMessage());
		}
		return workOn;
	}
	
	/**
	 * Returns a boolean indicate this activity is the current task
	 * @return boolean
	 */
	public boolean getCurrentTask() throws WcmException
	{
		// getWorkOn runs first so a task counts as current only inside the current workspace; a
		// quick-edit activity there is always current.
		if (context != null && getWorkOn())
		{
			String currentTaskId = context.getACTIVITYID();
		
			// bCurrent is never reset to false, so once true it stays true for this object.
			if(quickEdit) bCurrent = true;
			else {
			
			
				if ( currentTaskId != null )
				{
					currentTaskId = CMFactory.encodeKey(currentTaskId);
				
					if ( currentTaskId.equals(this.getActivityId()) )
					{
						bCurrent = true;
					}
				}
			}
		}

		return bCurrent;
	}
	
	/**
	 * Returns a boolean indicate if the current user is the only originator of this activity
	 * @return boolean
	 */
	public boolean isOriginatorOnly(String currentUser) throws WcmException
	{
		String originator;
		
		if ( currentUser == null )
			return false;
		
		try 
		{
			originator = activity.getOriginator();
			// The raw originator is compared, not the simplified name that getOriginator returns.
			// The result depends on bOwner, so isOwner should be called first.
			if ( currentUser.equals(originator) )
			{
				if (!getOwnerFlag())
					bOnlyOriginator = true;
			}
		} 
		catch (Exception e) 
		{
			throw new WcmException(e.getMessage());
		}
return bOnlyOriginator;		
	}
	
	/**
	 * Returns a boolean indicate if the current user can claim this activity
	 * @return boolean
	 */
	public boolean isOwner(String currentUser) throws WcmException
	{
		if ( currentUser == null )
			return false;
		
		try 
		{
			// An unclaimed activity the user may claim counts as owned; for a claimed one the user
			// must appear in the comma-separated owner list.
			if ( !activity.isClaimed() && activity.canClaim(currentUser) )
			{
				bOwner = true;		
			}
			else
			{
				//check if it is in the owner list
				if (activity.isClaimed())
				{
					if (owners == null)
						owners = getOwner();	//Get it first
					// Tokens are compared exactly, so a space after a comma makes the match fail.
					StringTokenizer token = new StringTokenizer(owners, ",");
					while (token.hasMoreTokens())
					{
						if (token.nextToken().equals(currentUser))
						{
							bOwner = true;	
							break;		
						}
					}//while
				}
			}
		} 
		catch (Exception e) 
		{
			throw new WcmException(e.getMessage());
		}
	return bOwner;		
	}
	
	/**
	 * Returns a boolean indicate if the user is one of the owners of the matching job
	 * @param user user id
	 * 
	 * @return boolean true/false
	 * 
	 */
	public boolean isJobOwner(String user) throws WcmException {
		
		if ( user == null )
			return false;
		
		try {
			String[] owners = activity.getJobOwners();
			if (owners == null || owners.length == 0)
				return false;
			//look for match
			for(int i=0; i<owners.length; i++) {
				if (user.equals(owners[i]))
					return true;
			}
			
			return false;
			
		} 
		catch (Exception e) {
			throw new WcmException(e.getMessage());
		}
	}
	
	/**
	 * Returns the owner flag
	 * @return boolean
	 */
	public boolean getOwnerFlag() throws WcmException
	{
 		return bOwner;
 	}
	/**
	 * Set the owner flag
	 * @param bOwner boolean
	 */
	public void setOwnerFlag(boolean bOwner) throws WcmException
	{
 		this.bOwner=bOwner;
 	}
	
	public void setQuickEdit(boolean bQuickEdit) {
		quickEdit = bQuickEdit;
	}
	
	public boolean getQuickEdit() {
		return quickEdit;
	}
	
}
