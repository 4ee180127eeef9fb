package com.ibm.wcm.utils;

import com.ibm.wcm.cache.LoaderCache;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PreviewManager;
import com.ibm.websphere.personalization.common.RuleManager;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/******************************************************************************/
/** Class SessionMonitor
 *<p>
 * This class is responsible for performing cleanup as a result of a
 * session timeout.
 */
/******************************************************************************/
public class SessionMonitor implements javax.servlet.http.HttpSessionBindingListener {
	private static final String copyright = 
	"Licensed Materials - Property of Example Corp\n\n" +
	"5724-B88\n\n" +
		"\u00a9 Copyright Example Corp.  2001, 2002";

  private static final String SessionAttribute = "WCMSessionMonitor";

  /*******************************************************************************/
  /** Constructor Session Monitor.
  */
  /*******************************************************************************/
  public SessionMonitor() {
    // Empty Constructor 
  } 

  /*******************************************************************************/
  /** Called when object is bound to session.
   *<p>
   */
  /*******************************************************************************/
  public void valueBound(HttpSessionBindingEvent event) {
    // Empty Method
  }

  /*******************************************************************************/
  /** Called when object is unbound from session.
   *<p>
   * Releases the locks held by the session's user and clears the session context.
   */
  /*******************************************************************************/
  public void valueUnbound(HttpSessionBindingEvent event) {

    // Releases every lock held by this session's user when the monitor leaves the session, which
    // also happens when the session is invalidated or times out.
    HttpSession session = event.getSession();
    // The context can be null; the unlock calls still receive it, and only clearing the session
    // context is skipped when it is null.
    Cmcontext context = CMUtility.getCmcontext(session);

		// unlock any UserProfile(s) locked by this session.
		PreviewManager.getInstance().unlockUserProfilesForUser(context);
		// unlock any rules locked by this session.
		RuleManager.getInstance().unlockRulesForUser(context);
    // unlock any campaigns locked by this session.
		CampaignManager.getInstance().unlockCampaignsForUser(context);
		// unlock any preview attribute sets locked by this session
		PreviewManager.getInstance().unlockPreviewAttributeSetsForUser(context);

    if (context!=null) CMUtility.clearSessionContext(session);
  } // end valueUnbound

  /*******************************************************************************/
  /** Creates a new session monitor and adds it to the session.
   *<p>
   * If there is an existing session monitor, then it is returned.
   */
  /*******************************************************************************/
  public static SessionMonitor createSessionMonitor(HttpSession session) throws IllegalStateException {

    // At most one monitor is kept per session under a fixed attribute name; a second call returns
    // the existing one rather than replacing it.
    SessionMonitor monitor = (SessionMonitor)session.getAttribute(SessionAttribute);
    if (monitor==null) {
      monitor = new SessionMonitor();
      session.setAttribute(SessionAttribute, monitor);
    }
    return monitor;
  }

  /*******************************************************************************/
  /** Gets the session monitor object for the current session.
   *<p>
   * This should be used every time to verify that the session is still valid.
   */
  /*******************************************************************************/
  public static SessionMonitor getSessionMonitor(HttpSession session) throws IllegalStateException {

    // Obtain session monitor from session
    SessionMonitor monitor = (SessionMonitor)session.getAttribute(SessionAttribute);
    // A missing monitor means the session was never set up or has already been cleared, and
    // callers treat the exception as a timeout.
    if (monitor==null) { 
			Logger.trace(Logger.L3, "com.ibm.wcm.utils.SessionMonitor", "getSessionMonitor", "Session Timed Out.");
      throw new IllegalStateException("Session Timed Out."); 
    }

    // Verify that the project and workspace are still valid.
    Cmcontext context = CMUtility.getCmcontext(session);
    // Invalidating the session unbinds the monitor, which runs valueUnbound and releases this
    // user's locks before the exception reaches the caller.
    if (context==null || context.currentWorkspace()==null) { 
      session.invalidate(); 
      throw new IllegalStateException("Project/workspace gone2."); 
    }

    // See if individual cache for project and workspace is still valid.
    LoaderCache loader = LoaderCache.getLoaderCache(context.getProjectId(), context.getCurrentWorkspaceName());
    long indicator = loader.getIndicator();
    // A loader indicator of -10 or lower marks the project or workspace cache as invalid, and the
    // session is then ended in the same way as above.
    if (indicator <= -10) {
      session.invalidate(); 
      throw new IllegalStateException("Project/workspace gone1."); 
    }
    return monitor;
  }

  /*******************************************************************************/
  /** Removes the session monitor from the session.
   *<p>
   */
  /*******************************************************************************/
  public static void removeSessionMonitor(HttpSession session) {

    session.removeAttribute(SessionAttribute);
  }

  /*******************************************************************************/
  /** Verifies that the session is still valid.
   *<p>
   * If the session is not valid, then the IllegalStateException causes 
   * the session handlers to redirect the user back to the login screen.
   */
  /*******************************************************************************/
  public static void verifySession(HttpSession session) throws IllegalStateException {

    // The monitor that is returned is ignored here; the call is made only for its checks and the
    // exception they may throw.
    getSessionMonitor(session);
  }
}
