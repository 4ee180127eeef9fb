package com.ibm.wcm.commands;

import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Locks;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.SharedActivities;
import com.ibm.wcm.resources.SharedActivitiesManager;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.wcm.workflow.WFSemaphore;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ejb.FinderException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * A command to claim a workflow activity.
 * <p>Incoming parameters are as follows:
 * <table>
 * <tr><td>Parameter Name</td><td>Description</td></tr>
 * <tr><td>activityId</td><td>The id of the activity to claim</td></tr>
 * </table>
 * <p>Response is of type ProcessActivityResponse.
 */
public class ClaimActivityCommand extends ProcessActivityCommand
{
    /**
     * Executes the command
     * @param parameters a Hashtable of the incoming command parameters.
     * @param responseIn the Response object for this command.
     */
    public void execute(Hashtable parameters, Response responseIn)
        throws IOException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "execute", new Object[] { parameters,
                                                              responseIn });
        }

        ProcessActivityResponse response =
            (ProcessActivityResponse) responseIn;

        HttpServletRequest request =
            (HttpServletRequest) parameters.get("requestObj");
        Cmcontext context = (Cmcontext) parameters.get("cmcontext");
        UIUtility utility = (UIUtility) parameters.get("utility");

        ////////////////////////////////////////////////////////////////
        // The semaphore is held until after the call to claim
        ////////////////////////////////////////////////////////////////
        WFSemaphore sem = WFSemaphore.getInstance();
        ContextWrapper contextWrapper = new ContextWrapper(parameters, request);
        boolean hasSemLock = false;
        boolean bSuccessful = true;
        ChangeHistoryAuditEvent chae = null;

        try
        {
            if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYCLAIM))
            {
                chae = new ChangeHistoryAuditEvent(context);
            }

            if (!sem.openLock())
            {
                String failureMsg = response.setErrorMsg(
                    "concurrentWorkflowError");
                if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYCLAIM))
                {
                    chae.setAction(AuditUtil.ACTIVITYCLAIM,
                        AuditUtil.STATUSFAILURE,
                        "concurrentWorkflowError");
                    LogManager.getInstance().processEvent(chae);
                }

                throw new WcmException( failureMsg );
            }
            else
            {
                hasSemLock = true;
            }

            IWFWorklistHandler worklistHandler =
                CMFactory.getWorklistHandler(contextWrapper);

            String id = (String) parameters.get("activityId");
            IWFActivity activity = worklistHandler.getActivity(id);
            claimActivity(activity, parameters, contextWrapper, response);
            if ( bSuccessful )
                logActivityBodyField( activity, contextWrapper, utility );
        }
        catch(Exception exc)
        {
            response.setException("Work on Activity", exc);
            Logger.log(Logger.ERROR,
                       this,
                       "execute",
                       "logWCMExp0",
                       exc);
            exc.printStackTrace();
            bSuccessful = false;
        }
        finally
        {
            if (hasSemLock)
            {
                sem.clearLock();
            }
        }

        Logger.traceExit(this, "execute");
    }

    /***************************************************************************
     * Claims an activity
     ***************************************************************************
     * @param activity the IWFActivity that is being worked on
     * @param parameters the incoming command parameters
     * @param contextWrapper the Context object
     * @param response the Response object.
     */
    public void claimActivity(
                              IWFActivity activity,
                              Hashtable parameters,
                              ContextWrapper contextWrapper,
                              ProcessActivityResponse response)
        throws IOException, FinderException, ResourceUpdateException,
        WcmException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "claimActivity", new Object[] { activity,
                                                                    contextWrapper,
                                                                    response });
        }

        HttpServletRequest request =
            (HttpServletRequest) parameters.get("requestObj");
        request.getSession();

        ServletContext servletContext =
            (ServletContext) parameters.get("servletContext");

        String action = (String) parameters.get("formAction");

        Cmcontext context = contextWrapper.getContext();

        String currentUser = context.getNAME();

        ChangeHistoryAuditEvent chae = null;

        if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYCLAIM))
        {
            chae = new ChangeHistoryAuditEvent(context);
        }

        //////////////////////////////////////////////////////////////////////////
        // If the shared activity with the same id exists for the
        // receiver of the activity, then the activity was originally
        // shared with this user, otherwise the activity was claimed.
        //////////////////////////////////////////////////////////////////////////

        String translatedId = CMFactory.encodeKey(activity.getActivityId());
        SharedActivitiesManager smgr = new SharedActivitiesManager();

        SharedActivities share = smgr.findById(currentUser, translatedId);

        if (share != null)
        {
            Logger.trace(Logger.L3, this, "claimActivity",
                         "Activity is shared");
            context = setCurrentWorkspace(contextWrapper, servletContext,
                                          activity, true);

            // Mark it as claimed
            share.setSTATE(SharedActivities.ClaimedState);
            smgr.sync(share);

            response.setContextMessage(context);

            if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYCLAIM))
            {
                chae.setAction(AuditUtil.ACTIVITYCLAIM,
                               AuditUtil.STATUSSUCCESS);
                chae.put(AuditUtil.ACTIVITYID, activity.getActivityId());
                chae.put(AuditUtil.TRANSLATEDID, translatedId);
                LogManager.getInstance().processEvent(chae);
            }
        }
        else
        {
            Logger.trace(Logger.L3, this, "claimActivity",
                         "Activity is not shared");

            //////////////////////////////////////////////////////////////////////
            // The owner of the activity is the person who claimed it.
            // In the case of shared activities, the activity was not
            // claimed until the person unshared the activity.  Therefore
            // there is no need to reset or change the claim on the
            // activity.  In the case of an activity that was simply
            // claimed, the activity needs to be claimed for the
            // current user.
            //////////////////////////////////////////////////////////////////////
            {
                //////////////////////////////////////////////////////////////////////
                // Activity was claimed and not shared.  Claim it.
                //////////////////////////////////////////////////////////////////////
                boolean writableContext = false;
                boolean myClaim = false;

                if ((action != null) &&
                    (action.trim().length() != 0) && !action.equals("null") &&
                    !action.equals("workonActivity"))
                {
                    if (activity.isClaimed() || activity.isCompleted())
                    {
                        throw new WcmException(
                            "Activity is already claimed or completed");
                    }

                    if (!activity.canClaim(currentUser))
                    {
                        Logger.trace(Logger.L1, this, "claimActivity",
                                     "User: " + currentUser +
                                     " cannot claim this activity.  Only the following users can claim this activity: " +
                                     activity.getPotentialOwners());
                        throw new WcmException("missingAuthority");
                    }

                    // Claim the activity unless the action is "workonActivity"
                    activity.claim();
                    writableContext = true;
                    myClaim = true;
                }

                Logger.trace(Logger.L2,
                             this,
                             "claimActivity",
                             "logAudit1",
                             "Activity " + activity.getActivityId() +
                             " claimed");
                if (!writableContext)
                {
                    if (activity.isClaimed() &&
                        currentUser.equals(activity.getOwner()))
                    {
                        writableContext = true;
                    }
                    else if (activity.isQuickEdit())
                    {
                        writableContext = true;
                    }
                }

                context = setCurrentWorkspace(contextWrapper, servletContext,
                                              activity, writableContext);
                if (myClaim)
                {
                    transferLocks(context, activity, currentUser);
                }

                if (!activity.isQuickEdit())
                    processActivityFields(contextWrapper, activity);

                response.setContextMessage(context);

                if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYCLAIM))
                {
                    chae.setAction(AuditUtil.ACTIVITYCLAIM,
                                   AuditUtil.STATUSSUCCESS);
                    chae.put(AuditUtil.ACTIVITYID, activity.getActivityId());
                    chae.put(AuditUtil.TRANSLATEDID, translatedId);
                    LogManager.getInstance().processEvent(chae);
                }
            }
        }

        Logger.traceExit(this, "claimActivity");
    }

    /**
     * Transfer all locks owned by the original owner of an activity to the new owner.
     * @param context the Context that is owned by the activity's new owner.
     * @return the number of locks transferred.
     */
    public int transferLocks(Cmcontext context,
                             IWFActivity activity,
                             String currentUser)
        throws WcmException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this,
                              "transferLocks",
                              new Object[] { context, activity, currentUser });
        }

        String currentWS = context.getCurrentWorkspaceName();
        LocksManager lmgr = new LocksManager();
        Enumeration locks = lmgr.findResourcesByProperty("WORKSPACE",
            currentWS, context);

        int numLocks = 0;
        while ((locks != null) && locks.hasMoreElements())
        {
            Locks lock = (Locks) locks.nextElement();
            lock.setOWNER(currentUser);
            try
            {
                lmgr.sync(lock, context);
                numLocks++;
            }
            catch(ResourceUpdateException e)
            {
                e.printStackTrace();
                throw new WcmException("logWCMExp0",
                                       new String[]
                                       { e.getMessage() },
                                       e);
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "transferLocks", new Integer(numLocks));
        }

        return numLocks;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the activity list frame
     * @return <b>true</b> if this command requires a refresh of the activity list frame
     */
    public boolean isRefreshActivityList()
    {
        return true;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the workflow splash page
     * @return <b>true</b> if this command requires a refresh of the workflow splash page
     */
    public boolean isRefreshWelcomePage()
    {
        return true;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the activity status frame
     * @return <b>true</b> if this command requires a refresh of the activity status frame
     */
    public boolean isRefreshStatusFrame()
    {
        return true;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the activity content frame
     * @return <b>true</b> if this command requires a refresh of the activity content frame
     */
    public boolean isRefreshContent()
    {
        return true;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the workflow preview frame
     * @return <b>true</b> if this command requires a refresh of the workflow preview frame
     */
    public boolean isRefreshPreview()
    {
        return true;
    }

}
