/*
 * Serves workflow activity lists for the content-management back end. Open-activity queries go to
 * the superclass. Closed queries run a SELECT over CLOSEDACTIVITY and turn each returned entry
 * into an activity through a factory method found by reflection. internalGetActivities merges open
 * and closed results for the composite query types. A class-wide cache keyed by activity id is
 * refilled by updateCache after each closed query, so createActivity can hand back an existing
 * object instead of looking one up again.
 */
package com.ibm.wcm.workflow.spi.cm;

import com.ibm.mm.beans.wcm.CannotClaimException;
import com.ibm.mm.beans.wcm.CannotStartException;
import com.ibm.mm.beans.wcm.ExtendedActivityAccessBean;
import com.ibm.mm.beans.wcm.WorklistHandlerAccessBean;
import com.ibm.mm.beans.wcm.WorklistHandlerKey;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.WFDBUtility;
import com.ibm.wcm.workflow.spi.SPIActivity;
import com.ibm.wcm.workflow.spi.SPIProcess;
import com.ibm.wcm.workflow.spi.SPIWorklistHandler;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.FinderException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Implementation of a worklist handler object for the Content Management back
 * end of the WorkFlow system.
 *
 */
public class CMWorklistHandler extends SPIWorklistHandler
{
	/**
	 * Created in the constructor; used for the fallback branch of getActivities, for
	 * getProcessManagers and for starting new processes.
	 */
	private WorklistHandlerAccessBean worklistHandler;
	/**
	 * Static, so one cache of activity id to CMActivity is shared by every handler instance and
	 * every user's queries.
	 */
	private static Hashtable activityCache;

	static{

		activityCache = new Hashtable();

	}

	public CMWorklistHandler(ContextWrapper contextWrapper)
		throws WcmException, RemoteException
	{
		super(contextWrapper);
		Logger.traceEntry("CMWorklistHandler", "constructor", contextWrapper);

		HttpServletRequest request = contextWrapper.getRequest();
		HttpSession session = request.getSession();
		String server = GlobalSettings.contentMgrServer;
		// The configured server name is put into the session before the access bean is built from
		// the same request.
		session.setAttribute("com.ibm.mm.beans.wcm.ICMServerName", server);

		try {
			worklistHandler = new WorklistHandlerAccessBean(
				new WorklistHandlerKey(), request);
		} catch (FinderException err) {
            // The error text comes from the UIUtility stored in the session under "utility", and
            // the FinderException is kept as the cause.
            UIUtility utility = (UIUtility)session.getAttribute("utility");
            String message = utility.getString("errorConnectingToWF");
            Logger.log(Logger.ERROR, "CMWorklistHandler", "constructor", message);
            err.printStackTrace();
            throw new WcmException(message, null, err);
		}
		Logger.traceExit("CMWorklistHandler", "constructor", worklistHandler);
	}

	public WorklistHandlerAccessBean getWorklistHandler()
	{
		return worklistHandler;
	}

	protected CMActivity createClosedActivity(String id, int state)
		throws WcmException, RemoteException
	{
		try {
			// Looks the activity up by id and turns a FinderException into a WcmException that
			// carries it as the cause.
			return new CMActivity(contextWrapper, id);
		} catch (FinderException fe) {
			throw new WcmException(fe.getMessage(), null, fe);
		}
	}

	void setWorklistHandler(WorklistHandlerAccessBean worklistHandler)
	{
		this.worklistHandler = worklistHandler;
	}

	public void setDebugLevel(int level) {}

    public Collection internalGetActivities(int queryType)
        throws RemoteException, WcmException
    {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "_internalGetActivities", new Object[] {new Integer(queryType), contextWrapper});
		}

		Collection activities = null;

		// Composite queries merge open results with closed ones.
		if(queryType == ACTIVITIES_OWNER)
			{

			// Owner view: claimed and unclaimed open activities plus the owner's closed ones;
			// addAll needs the superclass to return a modifiable collection.
			activities = super.internalGetActivities(ACTIVITIES_CLAIMED);

			activities.addAll(super.internalGetActivities(ACTIVITIES_UNCLAIMED));


			activities.addAll(this.internalGetClosedActivities(ACTIVITIES_OWNER_CLOSED));
			}

		else if(queryType == ACTIVITIES_ALL)
			{

			// All view: unclaimed and all active open activities plus every closed activity.
			activities = super.internalGetActivities(ACTIVITIES_UNCLAIMED);


			activities.addAll(super.internalGetActivities(ACTIVITIES_ALL_ACTIVE));


			activities.addAll(this.internalGetClosedActivities(ACTIVITIES_ALL_CLOSED));

			}
		else if(queryType == ACTIVITIES_ORIGINATOR)
			{

			// Originator view: open activities the user started plus the closed ones they started.
			activities = super.internalGetActivities(ACTIVITIES_ORIGINATOR_ACTIVE);

			activities.addAll(this.internalGetClosedActivities(ACTIVITIES_ORIGINATOR_CLOSED));


		}
		else
			{


			// Any other query type passes straight through to the superclass.
			activities = super.internalGetActivities(queryType);

			}

        Logger.traceExit("CMWorklistHandler", "internalGetActivities");
        return activities; // return the combination of the two sets

    }
	public Collection internalGetClosedActivities(int queryType)
	throws RemoteException, WcmException{

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "_internalGetClosedActivities", new Object[] {new Integer(queryType), contextWrapper});
		}


		final String ActivityClassName = "com.ibm.wcm.workflow.spi.cm.CMActivity";
		UIUtility utility = contextWrapper.getUtility();
		String querySelect = CMActivity.ClosedQuery;
		String methodName = "createClosedActivity";
		String queryTable = "CLOSEDACTIVITY";


		// Emptied before each closed query, so after updateCache runs the shared cache holds just
		// the activities built by this call.
		activityCache.clear();

		java.lang.reflect.Method createMethod = null;
		// Get the create method in the dynamic way
		try {
			// Use the reflection to get the create method in the dynamic way
			Class activityClass = Class.forName(ActivityClassName);
			// getMethods lists public methods only, including inherited ones; the loop stops at
			// the first name match, so with overloads the one picked is whichever the JVM lists
			// first.
			Method methods[] = activityClass.getMethods();
			for (int x=0; ((createMethod == null) && (x<methods.length)); x++) {
				if (methodName.equals(methods[x].getName())) {
					createMethod = methods[x];
				}
			}
			if (createMethod == null) {
				throw new WcmException("Could not find method " +ActivityClassName+"."+methodName);
			}
		} catch (Exception e) {
			// Both the missing-method case and any reflection failure end up wrapped in this one
			// exception.
			throw new WcmException(
				"logWCMExp0",
				new String[] {"Failure getting the create method for "+methodName},
				e);
		}

        Cmcontext cntx = contextWrapper.getContext();
        String currentUser = cntx.getNAME();

        // The query reads the columns named by CMActivity.ClosedQuery from the CLOSEDACTIVITY
        // table, with no WHERE clause here; filtering by user or state happens in getActivities.
        String queryString = "SELECT " + querySelect + " FROM " + queryTable;

        Vector v = getActivities(queryType, queryString, currentUser);

        // A null result, as opposed to an empty vector, is treated as a failure to reach the
        // workflow store.
        if (v == null) {

            String message = utility.getString("errorConnectingToWF");
            Logger.log(Logger.ERROR, this, "internalGetActivities", message);
            throw new WcmException(message);
        }

        Vector activities = new Vector(v.size());

		try {
			for (int x=0; x<v.size(); x++) {


				// Invoked with a null target, so the method found must be static; it receives this
				// handler, the raw entry and the context, in that order.
				IWFActivity iwfa =
					(IWFActivity)createMethod.invoke(
						null,
						new Object[] {this, v.elementAt(x), contextWrapper});
				// Null results are dropped, so the returned vector can be shorter than the query
				// result.
				if(iwfa != null)
					activities.addElement(iwfa);
			}
		} catch (Exception e) {

			throw new WcmException(e.getMessage(), null, e);
		}

		// The cache is refreshed only after every entry has been built; a failure part way through
		// leaves it empty.
		this.updateCache(queryType,activities,currentUser);

        Logger.traceExit("CMWorklistHandler", "internalGetClosedActivities");
        return activities;

	}

	protected void updateCache(int queryType, Vector activities, String currentUser){
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "updateCache", new Object[] {new Integer(queryType)});
		}

		// The query for all closed activities rebuilds the cache from scratch; the owner's and the
		// originator's closed queries drop only entries owned by or originated by the user.
		if(queryType == ACTIVITIES_ALL_CLOSED){

			// A full closed query supersedes everything cached, so nothing old is kept.
			activityCache.clear();

		} else if(queryType == ACTIVITIES_OWNER_CLOSED ||
				  queryType == ACTIVITIES_ORIGINATOR_CLOSED) {

			Enumeration e = activityCache.elements();

			while(e.hasMoreElements()){

				CMActivity c = (CMActivity)e.nextElement();
				try{
					// Objects.equals keeps a null owner or originator from throwing while
					// comparing with the user.
					if((queryType == ACTIVITIES_OWNER_CLOSED && java.util.Objects.equals(c.getOwner(), currentUser)) ||
					  (queryType == ACTIVITIES_ORIGINATOR_CLOSED && java.util.Objects.equals(c.getOriginator(), currentUser))){

						activityCache.remove(c.getActivityId());
					  }
				}catch(WcmException ex){

				}catch(RemoteException ex){
				}

			}
		}

		// put replaces by id, so a repeated id keeps the later object; an entry whose id cannot be
		// read is skipped.
		for(int i = 0; i < activities.size(); i++) {

			CMActivity c = (CMActivity)activities.get(i);
			try{
				activityCache.put(c.getActivityId(),c);
			}catch(RemoteException e){
			}
		}

		Logger.traceExit(this, "updateCache", new Object[] {new Integer(activityCache.size())});


	}

    protected Vector getActivities(int queryType, String queryString, String userId)
        throws RemoteException
    {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getActivities", new Object[] {contextWrapper, new Integer(queryType), queryString, userId});

		}

        Vector v = new Vector();

		// The originator queries filter by originator, the owner's closed query by owner, and the
		// queries for all activities cover all users; the trailing number is the state passed to
		// WFDBUtility. Other types go to the worklist handler with -1.
		if(queryType == ACTIVITIES_ORIGINATOR_ACTIVE){


			 v = WFDBUtility.getActivitiesOriginatedByUser(contextWrapper, queryString, userId, 2);

		 }
		 else if(queryType == ACTIVITIES_ALL_ACTIVE){

			 v = WFDBUtility.getAllActivities(contextWrapper, queryString, 2);

		 }
		 else if(queryType == ACTIVITIES_OWNER_CLOSED){
			 v = WFDBUtility.getClosedActivitiesByUser(contextWrapper, queryString, userId);

		 }

		 else if(queryType == ACTIVITIES_ALL_CLOSED){

			v = WFDBUtility.getAllActivities(contextWrapper, queryString, 8);

		}
		else if(queryType == ACTIVITIES_ORIGINATOR_CLOSED){

			v = WFDBUtility.getActivitiesOriginatedByUser(contextWrapper, queryString, userId, 8);
		}

		else{

			// Any other query type goes to the worklist handler bean with -1 as the state.
			v = this.worklistHandler.getActivities(queryString, -1);
		}


		Logger.traceExit(this, "getActivities", v);

		return v;
    }

    public Vector getProcesses(String key, int state)
        throws RemoteException
    {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getProcesses", new Object[] {key, new Integer(state)});
		}

		Vector v = null;

        // Not supported by this back end; always returns null.

		Logger.traceExit(this, "getProcesses", v);

		return v;
    }

    public Vector getProcessManagers(String key, int state)
        throws RemoteException
    {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getProcessManagers", new Object[] {key, new Integer(state)});
		}

		// Delegates straight to the worklist handler bean and returns its vector unchanged.
		Vector v = worklistHandler.getProcessManagers(key, state);

		Logger.traceExit(this, "getProcessManagers", v);

		return v;
    }

    public IWFActivity createAndStartProcessAndClaimFirstActivity(
    		String pmId,
    		String processName,
    		Hashtable fields)
        throws RemoteException, WcmException
    {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "createAndStartProcessAndClaimFirstActivity", new Object[] {pmId, processName, fields});
		}

        IWFActivity iwfAct = null;
		try {
			// The bean creates the process, starts it and claims its first activity in one call;
			// the returned activity is wrapped with this handler's context.
			ExtendedActivityAccessBean activity =
				worklistHandler.createAndStartProcessAndClaimFirstActivity(pmId, processName, fields);

			iwfAct = new CMActivity(contextWrapper, activity);

		} catch (CannotStartException cse) {
			// Start and claim failures are both rethrown as WcmException with the original as
			// cause.
			throw new WcmException(cse.getMessage(), null, cse);
		} catch (CannotClaimException cce) {
			throw new WcmException(cce.getMessage(), null, cce);
		}

		Logger.traceExit(this, "createAndStartProcessAndClaimFirstActivity", iwfAct);

		return iwfAct;

    }

    protected SPIActivity createActivity(String id, int state)
        throws WcmException, RemoteException {
        try {
        	  // A cached activity from the last closed query is returned as it is, whatever state
        	  // is passed in.
        	  SPIActivity cached = (SPIActivity)(activityCache.get(id));
        	  if(cached != null){

        		Logger.traceExit("CMWorklistHandler", "createActivity (from cache)", id);
        	  	return cached;
        	  }

        	  // On a cache miss a new activity is looked up by id and state; the new object is not
        	  // added to the cache.
        	  return new CMActivity(id, contextWrapper, state);

        } catch (FinderException fe) {

            throw new WcmException(fe.getMessage(), null, fe);
        }
    }

    protected SPIProcess createProcess(String id)
            throws FinderException, RemoteException {
        // The process is looked up by id through this handler's request context.
        return new CMProcess(id, contextWrapper);
    }
}
