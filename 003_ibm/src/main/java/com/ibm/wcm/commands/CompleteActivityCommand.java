/*
 * Completes a workflow activity while holding the shared workflow semaphore, so only one workflow
 * command runs at a time. execute switches the context to the activity's workspace, claims the
 * activity if needed, and processes its fields. It then removes shared activities and runs any
 * export, promotion, read-only marking and publish the activity calls for, then completes it and
 * puts a base-workspace context back into the session. If a background job depends on the
 * workspace, none of this runs and the job id is reported. doExport and doPublish copy the
 * parameter table, run ExportProjectCommand or PublishCommand against the response writer, and
 * return whether a job ran so execute can request a details refresh.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.ExportProjectHTMLResponse;
import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.PublishHTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CMJobManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.PublishServerManager;
import com.ibm.wcm.resources.SharedActivities;
import com.ibm.wcm.resources.SharedActivitiesManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.wcm.workflow.WFSemaphore;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
 * A command to complete a workflow activity.
 * <p>Incoming parameters are as follows:
 * <table>
 * <tr><td>Parameter Name</td><td>Description</td></tr>
 * <tr><td>activityId</td><td>The id of the activity to complete</td></tr>
 * </table>
 * <p>Response is of type ProcessActivityResponse.
 */
public class CompleteActivityCommand extends ProcessActivityCommand
{
    /**
     * Executes the command
     * @param parameters a Hashtable of the incoming command parameters.
     * @param responseIn the Response object for this command.
     */
    public void execute(Hashtable parameters,
                        Response responseIn)
        throws IOException
    {
        // Guarding the trace call means the argument array is built only when entry tracing is
        // enabled.
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "execute", new Object[] { parameters,
                                                              responseIn });
        }

        // This cast sits outside the try block, so a response of another type throws
        // ClassCastException to the caller instead of being recorded on the response.
        ProcessActivityResponse response =
            (ProcessActivityResponse) responseIn;

        UIUtility utility = (UIUtility) parameters.get("utility");
        ServletContext servletContext =
            (ServletContext) parameters.get("servletContext");
        // This is the same singleton semaphore that ClaimActivityCommand takes, so claiming and
        // completing never overlap.
        WFSemaphore sem = WFSemaphore.getInstance();
        // Set only after openLock succeeds, so the finally block releases only a lock this call
        // actually acquired.
        boolean hasSemLock = false;
        // Starts true and is set false only in the catch block, after the activity body has
        // already been logged.
        boolean bSuccessful = true;

        try
        {
            Cmcontext context = null;

            // A false result means another workflow command holds the semaphore; the thrown
            // exception is caught below, which also records it on the response.
            if (!sem.openLock())
            {
                String failureMsg =
                    response.setErrorMsg("concurrentWorkflowError");
                throw new WcmException( failureMsg );
            }
            else
            {
                hasSemLock = true;
            }

            // The wrapper is built from the parameters alone here, while ClaimActivityCommand also
            // passes the request.
            ContextWrapper contextWrapper = new ContextWrapper(parameters);

            IWFWorklistHandler worklistHandler =
                CMFactory.getWorklistHandler(contextWrapper);

            String activityId =
                (String) parameters.get("activityId");

            // With a null or empty activityId nothing is done and no error message is set; the
            // lock is simply released.
            if ((activityId != null) && (activityId.length() > 0))
            {
                String activityName = null;
                IWFActivity activity =
                    worklistHandler.getActivity(activityId);

                // An unknown id leads to the not-found branch below, which sets an error message
                // and logs it.
                if (activity != null)
                {
                    // The context must point at the activity's workspace first, because the
                    // workspace, its name and the job check below are all read from it.
                    context = setCurrentWorkspace(contextWrapper,
                                                  servletContext,
                                                  activity,
                                                  true);

                    activityName = activity.getName();

                    Cmworkspace workspace = context.currentWorkspace();
                    // The name is kept because the context is switched back to base later, and
                    // resetAllContextsForWS needs the promoted workspace's name.
                    String wsName = workspace.getNAME();

                    // Zero means no background job depends on this workspace; any other value is
                    // shown to the user and the activity is left untouched.
                    long backgroundId = CMJobManager.findWorkspaceJobDependency( context );

                    if ( backgroundId == 0 )
                    {

                        // An unclaimed activity is claimed by the current user before it is
                        // completed.
                        if (!activity.isClaimed())
                        {
                            activity.claim();

                            // In case the stored current workspace was
                            // not refreshed by the setCurrentWorkspace
                            // call, then force the update
                            context =
                                setCurrentWorkspace(contextWrapper,
                                                    servletContext,
                                                    activity,
                                                    true);

                            // The refreshed context replaces cmcontext in the shared parameter
                            // table, so the promote and publish steps that read it see the
                            // activity's workspace.
                            parameters.put("cmcontext", context);
                            Logger.trace(Logger.L2,
                                         this,
                                         "execute",
                                         "logAudit1",
                                         "Activity " + activityId +
                                         " claimed");
                        }

                        processActivityFields(contextWrapper, activity);
                        // Determine whether the activity promotes and/or ends editing of the workspace.
                        boolean promoteActivity = CMFactory.isPromoteActivity(activity);
                        // Both flags are taken from the activity before any job runs; endEdit
                        // later decides whether the workspace becomes read-only.
                        boolean endEdit = CMFactory.isEndEditActivity( activity );

                        //////////////////////////////////////////////////////////////////////
                        // The shared activites are removed before the
                        // activity is completed.
                        //////////////////////////////////////////////////////////////////////
                        activity.removeSharedActivities();

                        // Export runs synchronously before promotion, and it returns true only
                        // when the activity carries an Export attribute.
                        boolean jobsDone =
                            doExport(contextWrapper,
                                     activity,
                                     parameters,
                                     response);

                        if (jobsDone) response.setDetailsRefresh(true);

                        // Defaults to true so that activities that do not promote pass the check
                        // below.
                        boolean promoteResult = true;
                        if (promoteActivity == true)
                        {
                            Logger.log(Logger.AUDIT,
                                       this,
                                       "execute",
                                       "logWFAuto",
                                       "Promote workspace " + workspace.getNAME());
                            response.setDetailsRefresh(true);
                            if (workspace != null)
                            {
                                // Promotion output goes to the same response writer, followed by a
                                // localized completion line.
                                PrintWriter writer = response.getWriter();
                                promoteResult = PromoteWorkspaceCommand.promote(parameters, writer);
                                writer.println( "<br/>" + utility.getString("promoteComplete"));
                            }
                            else
                            {
                                promoteResult = false;
                                response.setErrorMsg1("logWCMExp0", "Could not find workspace in context." );
                                Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", "Could not find workspace in context.");
                            }
                        }
                        // A failed promotion throws before the read-only change, the publish and
                        // activity.complete(), so the activity stays open and the exception is
                        // recorded on the response.
                        if (promoteResult == false)
                        {
                            throw new WcmException(response.setErrorMsg1("promoteWorkspaceFailed", activityName));
                        }

                        if ( ( workspace != null ) && ( endEdit ) )
                        {
                            Logger.trace(Logger.L3,
                                         this,
                                         "execute",
                                         "Changing workspace " + workspace + " to readonly.");
                            // Ending editing marks the workspace read-only only after any
                            // promotion has succeeded.
                            workspace.setReadOnly(true, null);
                        }

                        // Publishing runs after promotion and the read-only change, using the base
                        // workspace name taken from the context.
                        jobsDone = doPublish(contextWrapper,
                                             activity,
                                             parameters,
                                             response);

                        if (jobsDone) response.setDetailsRefresh(true);

                        if (bSuccessful)
                        {
                            // The activity body field is logged before complete() is called.
                            logActivityBodyField( activity, contextWrapper, utility );
                        }

                        // Completion is reached only if every earlier step returned without
                        // throwing; an exception from any job skips it.
                        activity.complete();
                        Logger.trace(Logger.L2,
                                     this,
                                     "execute",
                                     "logAudit1",
                                     "Activity " + activityId +
                                     " completed");

                        // Change the context back to base.
                        Logger.trace(Logger.L2, this, "execute", "About to change the context back to base");
                        // After completion the user's context is moved off the activity workspace
                        // back to base.
                        context = CMUtility.changeContextBackToBase( context );

                        //
                        // Store the refreshed context in the session.
                        //
                        HttpSession session = contextWrapper.getRequest().getSession();

                        // The session keeps the context under pzn.resource.context, so later
                        // requests use the base context; with a null context or session the old
                        // value stays.
                        if((context != null ) && ( session != null ))
                        {
                            session.removeAttribute("pzn.resource.context");
                            session.setAttribute("pzn.resource.context",context);
                        }

                        if (promoteActivity == true)
                        {
                            // After a promotion, every context still bound to the promoted
                            // workspace, found by the name saved earlier, is reset.
                            CMUtility.resetAllContextsForWS(wsName);
                        }

                        response.setContextMessage(context);
                    }
                    else
                    {
                        // The blocking job id is passed as a decimal string to the wfJobRunning
                        // message.
                        String failureMsg = response.setErrorMsg2("wfJobRunning", new String[]{Long.toString(backgroundId)} );
                        Logger.trace(Logger.L3, this, "execute", failureMsg );
                    }
                }
                else
                {
                    response.setErrorMsg1("logWCMExp0", "Activity " +
                                          activityId + " not found.");
                    Logger.log(Logger.ERROR,
                               this,
                               "execute",
                               "logWCMExp0",
                               "Activity " + activityId + " not found.");
                }
            }
        }
        catch(Exception exc)
        {
            // Any exception, including the concurrency and promotion failures thrown above, is
            // reported on the response, so execute itself throws only IOException.
            response.setException("Complete Activity", exc);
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
            // The lock is released on success and on failure, but only when this call took it.
            if (hasSemLock)
            {
                sem.clearLock();
            }
        }

        Logger.traceExit(this,"execute");
    }

    /**
     * Complete the sharing of the activity by the specified user.
     * The other shared activies remain active.
     * @param activity the IWActivity specifying the activity to
     * complete the sharing on.
     * @param currentUser the user that stops sharing the activity.
     */
    private void completeShare(IWFActivity activity,
                               String currentUser)
        throws ResourceUpdateException, RemoteException, WcmException
    {

        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "completeShare", activity);
        }

        //////////////////////////////////////////////////////////////
        // Loop through all shared activities based on the
        // ActivityId of the activity to be completed.
        //////////////////////////////////////////////////////////////
        SharedActivitiesManager smgr = new SharedActivitiesManager ();

        // Shared activity rows store the encoded activity id, so the lookup encodes it the same
        // way ClaimActivityCommand does.
        Enumeration enumeration =
            smgr.findResourcesByProperty("ACTIVITYID",
                                         CMFactory.encodeKey(activity.getActivityId()));

        while(enumeration.hasMoreElements())
        {
           SharedActivities share = (SharedActivities)enumeration.nextElement();
           // Only the current user's share rows move to the completed state; other users' shares
           // keep their state.
           if(share.getUSERID().equals(currentUser))
           {
              share.setSTATE(SharedActivities.CompletedState);
              smgr.sync(share);
           }
        }

        Logger.traceExit(this, "completeShare");
    }

    /**
     * Publishes the activity's output to its configured publish servers through PublishCommand and
     * returns true if a publish job was started.
     */
    protected boolean doPublish(ContextWrapper contextWrapper,
                                IWFActivity activity,
                                Hashtable parameters,
                                ProcessActivityResponse response)
        throws RemoteException, IOException, WcmException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this,
                              "doPublish",
                              new Object[] { activity, parameters, response });
        }

        boolean hadJob = false;
        UIUtility utility = (UIUtility) parameters.get("utility");
        Cmcontext context = (Cmcontext) parameters.get("cmcontext");

        // A null target list means the activity names no publish servers, so the method returns
        // false without publishing.
        String[] publishTargets = CMFactory.getPublishTargets(activity);
        if (publishTargets != null)
        {
            //////////////////////////////////////////////////////////////////////
            // Remove any servers that are not defined in the system
            // (the server may have been removed)
            //////////////////////////////////////////////////////////////////////
            ArrayList newTargets = new ArrayList(publishTargets.length);
            PublishServerManager manager = new PublishServerManager();
            for (int x = 0; x < publishTargets.length; x++)
            {
                String serverName = publishTargets[x];
                // A null lookup result means the server is not defined. For example, targets
                // {"a","b"} with only "a" defined publishes to {"a"} alone.
                Resource svr = manager.findById(serverName, context);
                if (svr != null)
                    newTargets.add(serverName);
                else
                    Logger.trace(Logger.L2,
                                 this,
                                 "doPublish",
                                 "Publish Server '"+serverName+"' does not exist");
            }

            // If no listed server still exists, no job runs and false is returned.
            if (newTargets.size() > 0)
            {
                Logger.log(Logger.AUDIT,
                           this,
                           "execute",
                           "logWFAuto",
                           "Publish");

                hadJob = true;

                // The copy keeps the added publish keys out of the caller's table; the values are
                // shared, since Hashtable's copy constructor does not clone them.
                Hashtable newParms = new Hashtable(parameters);
                newParms.put("incremental", "1");
                newParms.put("server",(String[])newTargets.toArray(new String[newTargets.size()]));
                // The publish source is the base workspace name of the context stored under
                // cmcontext.
                newParms.put("edId",context.getBaseWorkspaceName());
                CMCommand cmd = new PublishCommand();
                // Publish output is written through the same writer as the activity response.
                cmd.execute(newParms,new PublishHTMLResponse(utility,response.getWriter()));
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "doPublish", new Boolean(hadJob));
        }
        return hadJob;
    }

    /**
     * Runs ExportProjectCommand when the activity has an Export attribute and returns true if it
     * did.
     */
    protected boolean doExport(ContextWrapper contextWrapper,
                               IWFActivity activity,
                               Hashtable parameters,
                               ProcessActivityResponse response)
        throws RemoteException, IOException, WcmException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this,
                              "doExport",
                              new Object[] { activity, parameters, response });
        }

        boolean hadJob = false;

        UIUtility utility = (UIUtility) parameters.get("utility");

        // The same Export value is used as both the team stream and the start directory of the
        // export.
        String exportVar = activity.getAttribute("Export");
        if (exportVar != null)
        {
            Logger.log(Logger.AUDIT,
                       this,
                       "execute",
                       "logWFAuto",
                       "Export");
            hadJob = true;

            Hashtable newParms = new Hashtable(parameters);

            String exportType = activity.getAttribute("Export.Type");
            newParms.put("teamStream",exportVar);
            newParms.put("startDir",exportVar);
            // When Export.Type is absent, any exporttype already in the copied parameters stays as
            // it was.
            if (exportType != null)
                newParms.put("exporttype",exportType);
            CMCommand cmd = new ExportProjectCommand();
            cmd.execute(newParms,new ExportProjectHTMLResponse(utility,response.getWriter()));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "doExport", new Boolean(hadJob));
        }
        return hadJob;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the activity list frame
     * @return <b>true</b> if this command requires a refresh of the activity list frame
     */
    public boolean isRefreshActivityList()
    {
        // Completing an activity changes the list, so the UI is asked to refresh it; the flags
        // below also request every other frame.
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
     * Return <b>true</b> if this command requires a refresh of the activity details frame
     * @return <b>true</b> if this command requires a refresh of the activity details frame
     */
    public boolean isRefreshDetails()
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

}
