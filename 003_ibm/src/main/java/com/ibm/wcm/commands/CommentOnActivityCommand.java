package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.SharedActivities;
import com.ibm.wcm.resources.SharedActivitiesManager;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.IOException;
import java.util.Hashtable;

import javax.ejb.FinderException;
import javax.servlet.http.HttpServletRequest;

/**
 * A command to comment a workflow activity.
 * <p>Incoming parameters are as follows:
 * <table>
 * <tr><td>Parameter Name</td><td>Description</td></tr>
 * <tr><td>activityId</td><td>The id of the activity to comment on</td></tr>
 * </table>
 * <p>Response is of type ProcessActivityResponse.
 */
public class CommentOnActivityCommand extends ClaimActivityCommand
{
    /**
     * Prepares a claimed activity for a comment.
     * @param activityId the id of the activity.
     * @param parameters a Hashtable of the incoming command parameters.
     * @param response the Response object for this command.
     */
    public void claimActivity(
                                  String activityId,
                                  Hashtable parameters,
                                  ProcessActivityResponse response)
        throws IOException, FinderException, ResourceUpdateException,
        WcmException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "CommentOnActivity", new Object[] { activityId,
                              parameters,
                              response });
        }

        HttpServletRequest request =
            (HttpServletRequest) parameters.get("requestObj");
        request.getSession();

        Cmcontext context = (Cmcontext) parameters.get("cmcontext");
        String currentUser = context.getNAME();
        ContextWrapper contextWrapper = new ContextWrapper(parameters, request);

            IWFWorklistHandler worklistHandler =
                CMFactory.getWorklistHandler(contextWrapper);

            IWFActivity activity = worklistHandler.getActivity(activityId);

            if (!activity.isClaimed())
            {
                String failureMsg = response.setErrorMsg(
                    "activityNotClaimed");
                throw new WcmException( failureMsg );
            }

            //////////////////////////////////////////////////////////////////////////
            // If the shared activity with the same id exists for the
            // receiver of the activity, then the activity was originally
            // shared with this user, otherwise the activity was claimed.
            //////////////////////////////////////////////////////////////////////////

            String translatedId = CMFactory.encodeKey(activityId);
            SharedActivitiesManager smgr = new SharedActivitiesManager ();

            SharedActivities share = smgr.findById(currentUser,
                                                   translatedId);

            if (share != null)
            {
                Logger.trace(Logger.L3, this, "commentOnActivity",
                             "Activity is shared");

                // Mark it as claimed
                share.setSTATE(SharedActivities.ClaimedState);
                smgr.sync(share);
            }
            else
            {
                Logger.trace(Logger.L3, this, "commentOnActivity",
                             "Activity is not shared");

                {
                    Logger.trace(Logger.L2,
                                 this,
                                 "commentOnActivity",
                                 "logAudit1",
                                 "Activity " + activityId +
                                 " claimed");

                    if (!activity.isQuickEdit())
                        processActivityFields(contextWrapper, activity);
                }
            }

            response.setContextMessage(context);
            Logger.traceExit(this, "commentOnActivity");
    }
    /**
     * Return <b>true</b> if this command requires a refresh of the activity list frame
     * @return <b>true</b> if this command requires a refresh of the activity list frame
     */
    public boolean isRefreshActivityList()
    {
        return false;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the details frame
     * @return <b>true</b> if this command requires a refresh of the details frame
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
        return false;
    }

    /**
     * Return <b>true</b> if this command requires a refresh of the activity content frame
     * @return <b>true</b> if this command requires a refresh of the activity content frame
     */
    public boolean isRefreshContent()
    {
        return false;
    }

}
