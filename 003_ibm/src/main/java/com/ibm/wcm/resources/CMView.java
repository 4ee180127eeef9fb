/*
 * Represents a content view that is either static, listing individual resources kept as
 * CMViewResource records, or dynamic, holding saved queries kept as CMViewQuery records, both
 * keyed by the view's id. Mutators reject the wrong kind of record for the view's type and hand a
 * new record to a freshly created manager, along with the caller's resource context. Reads follow
 * the same split: getResources and getResourcesForPublish dispatch by type to findDefinedResources
 * or findQueryResources. Those resolve each record through the authoring manager named by its
 * resource collection and gather the matching resources into a list. A positive last-published
 * time narrows either path to resources modified after that moment, and lookup failures yield
 * empty or partial results rather than exceptions.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SearchIndexUtility;
import com.ibm.wcm.utils.UserSelectQuery;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain2;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class CMView {

    /**
     * Property names for the view record managers; viewId is the key every lookup here uses, with
     * the id passed as its decimal string, so view 42 is searched as "42".
     */
    public final static String VIEWID_PROPERTY = "viewId";
    public final static String NAME_PROPERTY = "name";
    public final static String UUID_PROPERTY = "uuid";
    public final static String TYPE_PROPERTY = "type";
    public final static String GLOBAL_PROPERTY = "global";

    private static final String CLASS_NAME = CMView.class.getName();

    /**
     * Type codes for the type field; the default of 0 makes an instance built with the no-argument
     * constructor a static view.
     */
    public final static int STATIC = 0;
    public final static int DYNAMIC = 1;

    private int viewId = 0;
    private String name = null;
    private String uuid = null;
    private int type = 0;
    private boolean global;
    /**
     * Shared by every instance: the first constructor call creates it, and later constructions
     * keep the existing object.
     */
    private static ICmcontent cmcontent = null;

    public CMView() {
	initCmcontent();
    }
    
    public CMView(int viewId, String name, String uuid, int type, boolean global) {
        this.viewId = viewId;
        this.name = name;
        this.uuid = uuid;
        this.type = type;
	this.global = global;
	initCmcontent();
    }
    
    private void initCmcontent() {
	if (cmcontent == null) cmcontent = new Cmcontent();	
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public String getUuid() {
        return this.uuid;
    }
    
    public boolean isGlobal() {
	return this.global;
    }
      
    public int getViewId() {
        return this.viewId;
    }
    
    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    
    public void setGlobal(boolean global) {
	this.global = global;
    }    

    /**
     * Returns the saved query of the first CMViewQuery record stored under this view's id, looked
     * up with no resource context. Returns null when no record exists or the lookup throws
     * QueryException; only the found path writes the exit trace.
     */
    public SelectQuery getSelectQuery() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "getSelectQuery");
        }
        // A new manager is created on each call, so nothing is cached between lookups.
        CMViewQueryManager queryManager = new CMViewQueryManager();
        try {
            Enumeration queryEnum = queryManager.findResourcesByProperty(VIEWID_PROPERTY, String.valueOf(viewId), null);
            if (queryEnum != null && queryEnum.hasMoreElements()) {
		if (Logger.isTraceEnabled(Logger.EXIT)) {
		    Logger.traceExit(CLASS_NAME, "getSelectQuery");
        	}	
                CMViewQuery query = (CMViewQuery) queryEnum.nextElement();
                return query.getQuery();
            }
        } catch (QueryException ce) {
            ce.printStackTrace();
        }
        return null;
    }
    
    /**
     * Reports which resource collection the view draws from: the collection name of the first
     * stored query for a dynamic view, or "mixed" for a static view, a view with no stored query,
     * or a failed lookup.
     */
    public String getResType() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "getResType");
        }
        CMViewQueryManager queryManager = new CMViewQueryManager();
	//If viewtype is static, then there is no need to look further, 
	//You've already seen all you're ever going to see...
	if (this.getType() == STATIC) return "mixed";
        try {
            Enumeration queryEnum = queryManager.findResourcesByProperty(VIEWID_PROPERTY, String.valueOf(viewId), null);
            if (queryEnum != null && queryEnum.hasMoreElements()) {
		if (Logger.isTraceEnabled(Logger.EXIT)) {
		    Logger.traceExit(CLASS_NAME, "getResType");
        	}	
                CMViewQuery query = (CMViewQuery) queryEnum.nextElement();
                return query.getResourceCollection();
            }
        } catch (QueryException ce) {
            ce.printStackTrace();
        }
        return "mixed";
    }
    
    
    /**
     * Records one resource as a member of this view, with the excluded flag stored on the record;
     * a dynamic view is rejected before any manager is created, and duplicate handling is left to
     * the manager's add.
     */
    public void addResource(String resourceId, String resourceCollection, boolean excluded, ResourceContext rcContext) throws AddResourceException, DuplicateResourceException {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "addResource");
        }
	if (this.getType() == CMView.DYNAMIC) {
	    throw new AddResourceException("You cannot add resources to a dynamic view.");
	}
	CMViewResourceManager viewResourceManager = new CMViewResourceManager();
	CMViewResource cmViewResource = new CMViewResource(this.viewId, resourceId, resourceCollection, excluded);
	viewResourceManager.add(cmViewResource,rcContext);
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "addResource");
        }
    }
    
    
    /**
     * Deletes the membership record matching this view, resource id and collection; its trace
     * entries use the label deleteResource. findDefinedResources also calls this to drop entries
     * whose resource no longer resolves.
     */
    public void removeResource(String resourceId, String resourceCollection, ResourceContext rcContext) throws DeleteResourceException {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "deleteResource");
        }
	if (this.getType() == CMView.DYNAMIC) {
	    throw new DeleteResourceException("You cannot delete resources from a dynamic view.");
	}
	CMViewResourceManager viewResourceManager = new CMViewResourceManager();
	CMViewResource cmViewResource = new CMViewResource(this.viewId, resourceId, resourceCollection);
	viewResourceManager.delete(cmViewResource,rcContext);    
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "deleteResource");
        }
    }
    
    /**
     * Stores a named query tagged with the resource collection that later decides how
     * findQueryResources runs it: "juruSearch", "metadataSearch", or the name of an authoring
     * manager. Static views are rejected.
     */
    public void addQuery(String name, String resourceCollection, SelectQuery squery, ResourceContext rcContext) throws AddResourceException, DuplicateResourceException {  
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "addQuery");
        }
	if (this.getType() == CMView.STATIC) {
	    throw new AddResourceException("You cannot add queries to a static view.");
	}
	CMViewQueryManager viewQueryManager = new CMViewQueryManager();
	CMViewQuery cmViewQuery = new CMViewQuery(this.viewId, name, resourceCollection, squery);
	viewQueryManager.add(cmViewQuery, rcContext);    
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "addQuery");
        }
    }    
    
    /**
     * Rewrites a stored query through the manager's sync rather than add, building the record from
     * the same fields as addQuery; static views are rejected.
     */
    public void updateQuery(String name, String resourceCollection, SelectQuery squery, ResourceContext rcContext)
	throws ResourceUpdateException {
       if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "updateQuery");
        }
	if (this.getType() == STATIC) {
	    throw new ResourceUpdateException("You cannot update queries on a static view.");
	}
	CMViewQueryManager viewQueryManager = new CMViewQueryManager();
	CMViewQuery cmViewQuery = new CMViewQuery(this.viewId, name, resourceCollection, squery);
	viewQueryManager.sync(cmViewQuery, rcContext);    
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "updateQuery");
        }
    } 
    
    /**
     * Deletes the stored query for this view with the given name and collection, passing a record
     * that carries no query object; static views are rejected.
     */
    public void removeQuery(String name, String resourceCollection, ResourceContext rcContext)
	throws DeleteResourceException {
       if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "removeQuery");
        }
	if (this.getType() == STATIC) {
	    throw new DeleteResourceException("You cannot remove queries from a static view.");
	}
	CMViewQueryManager viewQueryManager = new CMViewQueryManager();
	CMViewQuery cmViewQuery = new CMViewQuery(this.viewId, name, resourceCollection);
	viewQueryManager.delete(cmViewQuery, rcContext);    
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "removeQuery");
        }
    }     
    
    /**
     * Collects the resources the view shows, with no modification cutoff. A dynamic view runs
     * every stored query, while any other type reads its membership records. A null enumeration
     * from the manager yields an empty result, and an exception is printed and the method returns
     * whatever the list held at that point, so callers never see a failure.
     */
    public Enumeration getResources(Cmcontext cmContext) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "getResources");
        }

	List resourceList = new ArrayList();
        try {
		if (this.type == CMView.DYNAMIC) {
                    CMViewQueryManager	viewQueryManager = new CMViewQueryManager();
                    Enumeration queryEnum = viewQueryManager.findResourcesByProperty(VIEWID_PROPERTY, String.valueOf(this.viewId), cmContext);
                    if (queryEnum == null) return Collections.enumeration(resourceList);
                    resourceList.addAll(findQueryResources(queryEnum, cmContext));            
                } else { //now just look at the CMViewResource for instances of this viewId
                    CMViewResourceManager viewResourceManager = new CMViewResourceManager();
                    Enumeration resourceEnum = viewResourceManager.findResourcesByProperty(VIEWID_PROPERTY, String.valueOf(this.viewId), cmContext);
                    if(resourceEnum == null) return Collections.enumeration(resourceList) ;
                    resourceList.addAll(findDefinedResources(resourceEnum, cmContext));
                }
            } catch(Exception e) {
		e.printStackTrace();
            }
	
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "getResources");
        }
	
        return Collections.enumeration(resourceList);
    }
    /**
     * Same dispatch as getResources, but passes lastPublished down so only resources modified
     * strictly after it are returned; 0 or less disables the filter. Its trace entries reuse the
     * getResources label.
     */
    public Enumeration getResourcesForPublish(Cmcontext cmContext, long lastPublished) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "getResources");
        }

	List resourceList = new ArrayList();
        try {
		if (this.type == CMView.DYNAMIC) {
                    CMViewQueryManager	viewQueryManager = new CMViewQueryManager();
                    Enumeration queryEnum = viewQueryManager.findResourcesByProperty(VIEWID_PROPERTY, String.valueOf(this.viewId), cmContext);
                    if (queryEnum == null) return Collections.enumeration(resourceList);
                    resourceList.addAll(findQueryResources(queryEnum, cmContext, lastPublished));            
                } else { //now just look at the CMViewResource for instances of this viewId
                    CMViewResourceManager viewResourceManager = new CMViewResourceManager();
                    Enumeration resourceEnum = viewResourceManager.findResourcesByProperty(VIEWID_PROPERTY, String.valueOf(this.viewId), cmContext);
                    if(resourceEnum == null) return Collections.enumeration(resourceList) ;
                    resourceList.addAll(findDefinedResources(resourceEnum, cmContext, lastPublished));
                }
            } catch(Exception e) {
		e.printStackTrace();
            }
	
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "getResources");
        }
	
        return Collections.enumeration(resourceList);
    }    
    /**
     * Unfiltered variant: a cutoff of 0 fails the lastPublishedTime > 0 test, so every live
     * resource is kept.
     */
    private List findDefinedResources(Enumeration resourceEnum, ResourceContext rcContext) {
	return findDefinedResources(resourceEnum, rcContext, 0L);
    }
    /**
     * Resolves each membership record by looking up the authoring manager named by its collection
     * and fetching the resource by id. Exceptions from these lookups are not caught here and reach
     * the catch in the calling getResources method, which then adds nothing from this call.
     */
    private List findDefinedResources(Enumeration resourceEnum, ResourceContext rcContext, long lastPublishedTime) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "findDefinedResources");
        }
	List resourceList = new ArrayList();
	trace("findQueryResources", "Finding defined resources...");
	    //Specific resources were added to this view, so grab them
            while(resourceEnum.hasMoreElements()) {
                    CMViewResource cmViewResource = (CMViewResource) resourceEnum.nextElement();
                    IAuthoringManager manager = CMUtility.getAuthoringManagerWrapperFromName(rcContext, cmViewResource.getResourceCollection());
		    trace("findQueryResources", "  Collection: "+cmViewResource.getResourceCollection() 
			+ " / Resource: "+cmViewResource.getResourceId());
                    // The manager must also implement ResourceDomain2; otherwise the cast throws
                    // ClassCastException and the loop ends.
                    Resource resource = ((ResourceDomain2) manager).findById(cmViewResource.getResourceId(), rcContext);
		    if (resource != null) {
 		        trace("findQueryResources", "  Manager found: "+resource.getId());
			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			String deletedStatus = md.getDeleted();
			
			
			trace("findQueryResources", "  Resource deleted status: '"+deletedStatus+"'");
			// A resource counts as live when its deleted flag is null, blank after trimming, or N
			// in any case; any other value, such as Y, drops it silently without touching the
			// membership record.
			if (deletedStatus == null || deletedStatus.trim().equals("") || deletedStatus.equalsIgnoreCase("N")) {	
			    if (lastPublishedTime > 0) {
				long lastModified = md.getLastModifiedAslong();
				trace("findQueryResources", "  Resource last modified time: "+lastModified
				    +" / Last Published Time: "+lastPublishedTime);
				// Strictly greater: with lastPublishedTime 1000, a resource modified at 1000 is
				// skipped and one modified at 1001 is included.
				if ( lastModified > lastPublishedTime) {
				    trace("findQueryResources", "  Publishing resource");
				    resourceList.add(resource);
				}			    
				
			    } else {
				trace("findQueryResources", "  No last published time given, publishing resource.");
				resourceList.add(resource);
			    }
			}
		    } else {
			//The manager didn't find anything for the resourceId, remove the resource from the view.
			//since the resourceId WON'T WORK the next time around...
			trace("findQueryResources", "  Manager did not find resource - removing from view.");
			try {
			    // This method is only reached for non-dynamic views, so the type check in
			    // removeResource passes; a failed delete is logged and the loop moves to the next
			    // record.
			    removeResource(cmViewResource.getResourceId(),cmViewResource.getResourceCollection(), rcContext);
			} catch (DeleteResourceException dre) {
			    Logger.log(Logger.ERROR, CLASS_NAME, "findDefinedResources", "logWCMExp0", dre);
			}
		    }
            }
        
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "findDefinedResources");
        }
        return resourceList;
    }
    




    /**
     * Runs each stored query in turn and appends the results in query order, so a resource
     * returned by two queries appears twice. The path taken for each query depends on its resource
     * collection name. An exception at any point is printed and ends the loop, keeping whatever
     * was gathered up to that point.
     */
    private List findQueryResources(Enumeration queryEnum, Cmcontext cmContext, long lastPublishedTime) {
	

	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry(CLASS_NAME, "findQueryResources");
        }
	List resourceList = new ArrayList();        
	try {
	    //Execute the queries to find resources
	    trace("findQueryResources", "Executing queries...");
	    while (queryEnum.hasMoreElements()) {
		Enumeration resourceEnum = null;
		String queryString = null;
		
		CMViewQuery cmViewQuery = (CMViewQuery) queryEnum.nextElement();
		trace("findQueryResources", "  Query: "+cmViewQuery);
		SelectQuery sQuery = cmViewQuery.getQuery();

		// Both flags stay false unless the query is a UserSelectQuery, so other query kinds always
		// go to the authoring manager path. A null collection name throws at the equals call and
		// ends processing of the remaining queries.
		boolean juruSearch = Boolean.FALSE;
		boolean metadataSearch = Boolean.FALSE;
		if (sQuery !=null && sQuery instanceof UserSelectQuery) {
		    Map queryMap = ((UserSelectQuery)sQuery).getCriteria();
		    // Each query of a dynamic view takes the search path chosen by its own resource
		    // collection name.
		    String selQuery = cmViewQuery.getResourceCollection();
		    // The queryString criterion is read here and used only by the Juru path.
		    queryString = (String)queryMap.get("queryString");
		    if (selQuery.equals("juruSearch")) juruSearch = Boolean.TRUE;
		    else if (selQuery.equals("metadataSearch")) metadataSearch = Boolean.TRUE;
		
		} 
		//Do we want to limit the return to only those that have been modified since the last time we published?
		if (sQuery != null && lastPublishedTime > 0) {
			// The cutoff is applied by replacing the query's predicate in place with lastModified
			// > cutoff AND the original predicate, altering the SelectQuery object returned by
			// getQuery rather than a copy made here.
			trace("findQueryResources", "  Appending Last Published Time to query: "+lastPublishedTime);
			//Now append the last modified limit (93 = java.sql.Types.TIMESTAMP)
			Value v1 = new Value(new Timestamp(lastPublishedTime).toString(), 93 );
			Condition condition1 	= 
				new Condition(QueryUtility.LASTMODIFIED_ATTRIBUTE, QueryUtility.operatorGT, v1);  
			PredicateBase[] pb = new PredicateBase[2];
			pb[0] = condition1;
			pb[1] = ((Query)sQuery).getPredicate();
			Predicate p = new Predicate(QueryUtility.operatorAND, pb);
			((Query)sQuery).setPredicate(p);				    
		 }
		//Now, actually execute the query...
		if (sQuery != null && juruSearch) 
		{
                    trace("findQueryResources", "  Juru Search.");
                    //If it's a Jurusearch then, run a different query...
		    resourceEnum = SearchIndexUtility.searchJuruIndex(queryString,cmContext,((Query)sQuery).getPredicate());
		    List resArray = new ArrayList();
			while (resourceEnum.hasMoreElements()) {
				Object ret = resourceEnum.nextElement();
				//  If it's a path object apparently it's not suited for display.
				if (!ret.getClass().getName().equals(Path.class.getName())) {
				    resArray.add(ret);
				}
			}
		
			resourceEnum = Collections.enumeration(resArray);
		}
                else if (sQuery != null && metadataSearch) 
                {
                    trace("findQueryResources", "  Metadata Search.");
                    trace("findQueryResources", "  SQL Query: "+QueryUtility.convertQueryToString(sQuery));
                    // The metadata search runs from the criteria map only, so the last-published
                    // condition appended above does not reach it; its results are filtered here instead.
                    resourceEnum = QueryUtility.executeMetadataQuery(((UserSelectQuery)sQuery).getCriteria(), cmContext);
                    // For example, with a cutoff of 1000, a resource whose metadata reports 500 is
                    // dropped and one reporting 1500 is kept.
                    if (resourceEnum != null && lastPublishedTime > 0) {
                        List modifiedList = new ArrayList();
                        while (resourceEnum.hasMoreElements()) {
                            Resource res = (Resource) resourceEnum.nextElement();
                            if (WPCPMetadata.getWPCPMetadataFromResource(res).getLastModifiedAslong() > lastPublishedTime) {
                                modifiedList.add(res);
                            }
                        }
                        resourceEnum = Collections.enumeration(modifiedList);
                    }

                }
		//Otherwise run the query against the view's resource collection.
                else 
                {
		    // Reached for ordinary collection names and also whenever sQuery is null, since both
		    // search branches above require a non-null query.
		    IAuthoringManager manager = CMUtility.getAuthoringManagerWrapperFromName(cmContext, cmViewQuery.getResourceCollection());
		    trace("findQueryResources", "  Single resource search on "+cmViewQuery.getResourceCollection()+".");
		    trace("findQueryResources", "  SQL Query: "+QueryUtility.convertQueryToString(sQuery));
		    resourceEnum = ((ResourceDomain2) manager).findResourcesByQuery(sQuery,cmContext);
	            
		}
		//Now walk through the resources returned 
		if (resourceEnum !=null) {
		    trace("findQueryResources", "  Query Returned:");
		    while (resourceEnum.hasMoreElements()) {
			Resource resource = (Resource) resourceEnum.nextElement();
			trace("findQueryResources", "  Resource: "+resource.getId());
			
			resourceList.add(resource);
		    }
		}
            }

        } catch(Exception e) {
			e.printStackTrace();
        }
	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASS_NAME, "findQueryResources");
        }
    return resourceList;
    }
    private List findQueryResources(Enumeration queryEnum, Cmcontext cmContext) {
	return findQueryResources(queryEnum, cmContext, 0L);
    }     
	
    /**
     * Writes at level L3 under the fixed label CMView rather than the full class name held in
     * CLASS_NAME.
     */
    private final static void trace(String method, String message) {
	Logger.trace(Logger.L3, "CMView", method, message);
    }


    /**
     * Lists id, name, uuid (labelled User Id) and the numeric type; the global flag is not
     * included.
     */
    public String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("View Id: "); 
	    buffer.append(this.viewId); 
	    buffer.append(", ");
	buffer.append("Name: "); 
	    buffer.append(this.name); 
	    buffer.append(", ");
	buffer.append("User Id: "); 
	    buffer.append(this.uuid); 
	    buffer.append(", ");
	buffer.append("Type: "); 
	    buffer.append(this.type); 
	return buffer.toString();
    }
}
