package com.ibm.wcm.workflow;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.SharedActivities;
import com.ibm.wcm.resources.SharedActivitiesManager;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.quickedit.QuickEditActivity;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * Base for worklist handlers. The worklist merges three sources: the subclass's own query results
 * filtered by owner, shared activities, and the quick edit task.
 */
public abstract class WFWorklistHandler
        implements IWFWorklistHandler {
  private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n© Copyright Acme Software  2001, 2002";

  /**
   * Shared by every handler instance because it is static. It is created once when the class
   * loads.
   */
  protected static IUserQuery userQuery = CMFactory.createUserQuery();
  protected ContextWrapper contextWrapper;

  /**
   * creates a worklist handler.
   */
  public WFWorklistHandler(ContextWrapper contextWrapper) {
    this.contextWrapper = contextWrapper;
  }

  /**
   * Method to find the workflow activities for this user 
   * return collection of IWFActivity
   */
  public abstract Collection internalGetActivities(int queryType) throws RemoteException, WcmException;

  /**
   * set the current debug level.
   * @param level
   */
  public abstract void setDebugLevel( int level );

  /**
   * returns an array of activities, not filtered by project.
   * Shared activities are included in the list.
   * @return activities array
   */
  public IWFActivity[] getActivities(int queryType) throws RemoteException, WcmException {  
    // The no-filter default means shared activities from every project are also returned.
    boolean filterByProject = false;
    return getActivities(queryType, filterByProject);
  }

  /** 
   * Returns the array of activities.  Optionally, the set of activities may be
   * filtered by project. Include shared activities only if:
   * 1) they own the shared activity.
   * 2) it is in the shared state matching the query (claimed or available)
   * 3) the shared activity is in the same project (if filtered)
   * 
   * @param queryType - int, the kind of activities to query
   * @param filterByProject - boolean
   * @return activities array
   */
  public IWFActivity[] getActivities(int queryType, boolean filterByProject) throws RemoteException, WcmException {
    
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(this, "getActivities",
                        new Object[] {new Integer(queryType), contextWrapper });   
    }
    Cmcontext ctxt = contextWrapper.getContext();
    // The results are cast to WFActivity below, so internalGetActivities must return only
    // WFActivity instances or a ClassCastException follows.
    Collection queryResults = internalGetActivities(queryType);
    Vector activities = new Vector(queryResults.size());
    String currentUser = ctxt.getNAME();
    // Group roles are fetched once here, not for each activity, and every isOwnerOK call checks
    // against this list.
    List groups = userQuery.getRolesForUserList(currentUser);
    Iterator iter = queryResults.iterator();
    String projectId = ctxt.getProjectId();

    while (iter.hasNext()) {
      WFActivity activity = (WFActivity) iter.next();
      // Activities the user cannot own are dropped before the project filter is applied.
      if (activity.isOwnerOK(currentUser, groups)) {
        if (filterByProject) {
          String apid = activity.getProjectId();
          // Activities with no project id are never kept when filtering. If the context's project
          // id is null, nothing matches.
          if ((apid != null) && apid.equals(projectId))
            activities.add(activity);
        } else {
          activities.add(activity);
        }
      }
    }

    // Shared activities
    activities.addAll(getSharedActivities(queryType, filterByProject));

    // QuickEdit task
    if ((queryType == ACTIVITIES_CLAIMED || queryType == ACTIVITIES_OWNER) && 
        ProjectsManager.isQuickEdit(ctxt)) {
      // The quick edit task comes last and ignores filterByProject, so it appears even when the
      // list is filtered. It is added only for the claimed and owner queries, the same types that
      // map to the claimed shared state.
      activities.addElement(QuickEditActivity.getQuickEditActivity(contextWrapper));
    }
    
    Logger.traceExit(this,"getActivities",new Integer(activities.size()));
    // A typed array is returned, so callers get IWFActivity[] rather than Object[]. An empty query
    // still yields a zero-length array, not null.
    return (IWFActivity[]) activities.toArray(new IWFActivity[activities.size()]);
  }

  /**
   * returns the shared activities, includes claims and available.
   * completed shared activities  are not returned.
   * @return Vector of IWFActivity
   * @throws WcmException
   */
  protected Vector getSharedActivities(int queryType, boolean filterByProject) throws WcmException, RemoteException {
    // The claimed and owner queries map to claimed and the unclaimed query maps to available. Any
    // other type leaves the state null, and the query then matches the literal text 'null'.
    String state = null;
    if (queryType == ACTIVITIES_CLAIMED || queryType == ACTIVITIES_OWNER) {
      state = SharedActivities.ClaimedState;
    } else if ( queryType == ACTIVITIES_UNCLAIMED ) {
      state = SharedActivities.AvailableState;
    }

    Cmcontext context = contextWrapper.getContext();
    String currentUser = context.getNAME();
    String projectId = context.getProjectId();

    Vector sharedActivities = new Vector();

    SharedActivitiesManager smgr = new SharedActivitiesManager();
    Enumeration queryResults = null;
    // escape quotes so the user name cannot alter the query
    String quotedUser = (currentUser == null) ? null : currentUser.replace("'", "''");
    try {
      queryResults = smgr.findResourcesByQueryString(" where USERID = '" + quotedUser + "' and " + "STATE = '" + state + "'", "SQL");
    } catch (QueryLanguageNotSupportedException e) {
      // The unsupported query language is rethrown as a WcmException so that callers see only the
      // declared exceptions.
      throw new WcmException("logWCMExp0", new String[] {e.getMessage()}, e);
    }
    while (queryResults.hasMoreElements()) {
      SharedActivities share = (SharedActivities) queryResults.nextElement();
      // Shared rows hold only an activity id, so the subclass builds the activity object from that
      // id.
      IWFActivity activity = createSharedActivity(share.getACTIVITYID());
      // Only add shared activity if within same project as current
      if (filterByProject) {
	 	String apid = activity.getProjectId();
		// This uses the same project rule as the main list: a null project id on the activity
		// excludes it.
		if ((apid != null) && apid.equals(projectId))
			sharedActivities.addElement(activity);
      }
      else 
      	sharedActivities.addElement(activity);
    }
    Logger.traceExit(this,"getSharedActivities",new Integer(sharedActivities.size()));    
    return sharedActivities;
  }

  /**
     * Returns the activity.  Where it is not a quickedit activity, it
     * is looked up by internalGetActivity.
     */
  public IWFActivity getActivity(String activityId) throws WcmException, RemoteException {
    // The quick edit id is checked before the subclass lookup because it has no backing workflow
    // object. A null id goes straight to internalGetActivity.
    if ((activityId != null) && (activityId.equals(QuickEditActivity.QuickEditId)))
      return QuickEditActivity.getQuickEditActivity(contextWrapper);
    return internalGetActivity(activityId);
  }

  /** 
   * get an activity by its id, and return it.
   * @param activityId, the id of the activity to retrieve
   * @return the activity requested
   */
  public abstract IWFActivity internalGetActivity(String activityId) throws WcmException, RemoteException;

  /**
   * createSharedActivity, create an IWFActivity from an activity Id.
   * This method is used to return a shared activity where you have a share
   * activity object but not a regular activity object.
   */
  public abstract IWFActivity createSharedActivity(String activityId) throws WcmException, RemoteException;

  /**
   * returns the list of process managers 
   * @return String array of process manager names
   */
  public abstract String[] getAllProcessManagerNames() throws RemoteException, WcmException;

  /**
   * Retrieve processes by table name
   * @return Vector of WFProcesses
   */
  public abstract Vector getProcessesByTable(String tableName) throws WcmException, FinderException, ParseException, RemoteException;

  /**
   * start the process
   * @param processName, name of the process to start
   * @param workspace, the workspace to start the process in
   * @param factAttrs, map of custom fact attributes
   * @param legacyAttrs  map of legacy attributes
   */
  public abstract void startProcess(String processName, String workspace, Hashtable factAttrs, Hashtable legacyAttrs)
                         throws RemoteException, WcmException;
}
