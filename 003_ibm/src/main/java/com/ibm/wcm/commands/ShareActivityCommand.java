package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.SharedActivities;
import com.ibm.wcm.resources.SharedActivitiesManager;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFWorklistHandler;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Share Activity command
 * 
 *
 */

public class ShareActivityCommand extends ProcessActivityCommand {
	
    /** 
     * Share Activity with another user.
     * 
     * @param parameters Hashtable with received parameters 
     * @param responseIn Response object to complete  
     * 
     * @exception IOException if writing the output fails 
     */
	public void execute(Hashtable parameters, Response responseIn) throws IOException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "execute", new Object[] { parameters, responseIn });
		}
		ProcessActivityResponse response = (ProcessActivityResponse) responseIn;
		HttpServletRequest request = (HttpServletRequest) parameters.get("requestObj");
		request.getSession();
		Cmcontext ctx = (Cmcontext) parameters.get("cmcontext");
		UIUtility utility = (UIUtility) parameters.get("utility");
		ContextWrapper contextWrapper = new ContextWrapper(parameters, request);
		// Always true when checked below, as it only becomes false in the catch after the body
		// field has been logged or skipped.
		boolean bSuccessful = true; // gates logging of the activity body field
		try {
			// Share the Activity
			IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler(contextWrapper);
			String activityId = (String) parameters.get("activityId");
	
			// The activity id is encoded so it can be compared with the encoded ids
			// in the WFActivities table; the encoded id is also the one persisted
			// into the shared table.
			String translatedId = com.ibm.wcm.workflow.CMFactory.encodeKey(activityId);
			
			IWFActivity activity = worklistHandler.getActivity(translatedId);
			// Activity has not been claimed, throw an exception so that we do not do this
			if (! activity.isClaimed()) {
				String failureMsg = response.setErrorMsg("activityNotClaimed");
				throw new WcmException(failureMsg);
			}
			String targetUser = (String) parameters.get("user");
			
			SharedActivitiesManager smgr = new SharedActivitiesManager();
			// Sharing with yourself is refused before any table lookup.
			if (ctx.getNAME().equals(targetUser)) {
				String failureMsg = response.setErrorMsg1("wfShareActivity1",targetUser);
				throw new WcmException(failureMsg);
			} else {
				// check if this activity is already shared to the user selected
				SharedActivities share = smgr.findById(targetUser, translatedId); 
				// throw an exception if the activity is already shared with the user and not completed
				if ((share != null && ! share.getSTATE().equals(SharedActivities.CompletedState))){
				    String failureMsg = response.setErrorMsg2("wfShareActivity2",new String[] {activity.getName(),targetUser,activity.getContainer().getName()} );
					throw new WcmException(failureMsg);
				} else {
					// Reopening a completed share does not set the context message or log the
					// comments; only a new share does.
					if ((share != null && share.getSTATE().equals(SharedActivities.CompletedState))){
						share.setSTATE(SharedActivities.ClaimedState);
						smgr.sync(share);
					} else {
						// add this entry to the table
                        Logger.trace(Logger.L3, this,"execute","Activity " + translatedId + " will be shared with " + targetUser);
						share = new SharedActivities(targetUser, translatedId );
						share.setSTATE(SharedActivities.ClaimedState);
						smgr.add(share);
					    response.setContextMessage(ctx);
					    if (bSuccessful) {
							// put the comments into the activity body
						   logActivityBodyField(activity ,contextWrapper, utility);
					    }
					}
				}
			}
		
		} catch (Exception exc) {
			response.setException("Share Activity", exc);
			Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", exc);
			exc.printStackTrace();
			bSuccessful = false;
		}
		
		Logger.traceExit(this, "execute");
	}
	
	/**
	 * Always true, so the details view is refreshed after this command.
	 */
	public boolean isRefreshDetails() {
		return true;
	}
}
