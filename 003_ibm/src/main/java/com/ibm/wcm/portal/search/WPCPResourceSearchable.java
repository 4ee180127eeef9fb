/*
 * Searches generic content by its metadata title, description or last-modified date. The
 * constructor maps the three condition keys to metadata attributes. performSearch adds filters
 * that exclude path-type collections and deleted or expired entries. It then runs the query
 * through the metadata manager, inside a request context that carries the content context, and
 * turns the returned GUIDs into access-filtered portal ObjectIDs.
 */
package com.ibm.wcm.portal.search;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.Value;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * Searchable object to search for WPCPResource objects
 */
public class WPCPResourceSearchable extends WPCPSearchable {
	
	/**
	 * constructor
	 * 	sets the type of resource and specifies the Attributes
	 * 	which the user is allowed to search
	 */
	public WPCPResourceSearchable() {
		super();
		resourceType = ResourceType.WPCP_RESOURCE;
		HashMap map = new HashMap();
		
		// Each attribute name is the metadata property with its 13-character 'wpcpmetadata.'
		// prefix removed; for example, 'wpcpmetadata.title' becomes 'title'.
		String metaTitleStr = "wpcpmetadata.title".substring("wpcpmetadata.".length());
		Attribute titleAttr = new Attribute(metaTitleStr);
		map.put("title_condition", titleAttr);
		
		String descStr = "wpcpmetadata.description".substring("wpcpmetadata.".length());
		Attribute descAttr = new Attribute(descStr);
		map.put("desc_condition", descAttr);
		
		String lastModifiedStr = "wpcpmetadata.lastModified".substring("wpcpmetadata.".length());
		Attribute lastModifiedAttr = new Attribute(lastModifiedStr);
		map.put("lastmodified_condition", lastModifiedAttr);
				
		setAttributeMap(map);
		// Called after setAttributeMap because it skips loading while the map is null.
		loadConditionList();
	}

	/**
	 * get WPCPResources that match specified conditions
	 */
	protected List performSearch (Query query, Cmcontext wpcpContext) {
		List results = new ArrayList();
		WPCPMetadataAuthoringManager manager = new WPCPMetadataAuthoringManager();
		
		try {
			List objectIdList = new ArrayList();
			
			// Applied before the query is traced and executed, so the traced text shows the
			// combined predicate.
			filterQuery(query);
			trace("performSearch()", "query = " + QueryUtility.convertQueryToString(query));
			
			RequestContext rc = PersonalizationContext.getRequestContext();
			// The manager takes a RequestContext rather than the content context, so the context
			// built by initContext is attached to the request context obtained from
			// PersonalizationContext.
			rc.setResourceContext(wpcpContext);
			Enumeration e = manager.findDistinctGuidsByQuery(query, rc);
			
			while (e.hasMoreElements()) {
				String guid = (String)e.nextElement();
				trace("performSearch()", "guid = " + guid);
				
				ObjectID objectId = PortalUtility.getObjectIDFromWPCPGuid(guid);
				trace("performSearch()", "objectId = " + objectId);
				
				// Null ObjectIDs are skipped; the rest go to the access filter for this
				// searchable's resource type.
				if(objectId!=null) objectIdList.add(objectId);
			}
			
			Collection fitleredList = accessFilter(wpcpContext.getACPrincipal(), resourceType, objectIdList);		
			results = new ArrayList(fitleredList);
			
			
		}
		catch (Exception ex) {
			// results is reassigned only after filtering succeeds, so any failure returns an empty
			// list.
			ex.printStackTrace();
		}
		
		return results;
	}
	
	protected void filterQuery(Query query) {
		//add the predicate to filter out resourceCollection == path
		String resourceCollectionStr = "wpcpmetadata.resourceCollection".substring("wpcpmetadata.".length());
		Attribute a = new Attribute(resourceCollectionStr);
		Value v = new Value("path", Types.CHAR);
		Condition c = new Condition(a, QueryUtility.operatorNotEqual, v);
		
		//retrieve predicate to filter out deleted and expired resources
		Predicate deletedPredicate = getFilterDeletedPredicate();
		
		//we have to take the input query with the new possible filter predicate
		//and combine into a new query that will be searched
		PredicateBase currentPredicate = query.getPredicate();
		// Example: the user predicate UPPER(title) LIKE 'REPORT' becomes AND(resourceCollection <>
		// 'path', UPPER(title) LIKE 'REPORT', deleted/expired filter). With no user predicate,
		// only the first and last terms are ANDed.
		PredicateBase [] newPredicate = null;
		if (currentPredicate == null) {
			newPredicate = new PredicateBase[2];
			newPredicate[0] = c;
			newPredicate[1] = deletedPredicate;
		}
		else {
			newPredicate = new PredicateBase[3];
			newPredicate[0] = c;
			newPredicate[1] = currentPredicate;
			newPredicate[2] = deletedPredicate;
		}
		
		Predicate p = new Predicate(QueryUtility.operatorAND, newPredicate);
		query.setPredicate(p);
	}
		
	protected Predicate getFilterDeletedPredicate() {
		String strDeleted = "wpcpmetadata.deleted".substring("wpcpmetadata.".length());
		Attribute a = new Attribute(strDeleted);
		
		String strExpDate = "wpcpmetadata.expirationDate".substring("wpcpmetadata.".length());
		Attribute aExpDate = new Attribute(strExpDate);
		
		// An entry counts as not deleted when deleted is 'N', is null or is an empty string; all
		// three forms are accepted.
		Value v = new Value("N", Types.CHAR);
		Condition c1 = new Condition(a, QueryUtility.operatorEqual, v);
		v = new Value("NULL", Types.NULL);
		Condition c2 = new Condition(a, QueryUtility.operatorIS, v);
		v = new Value("", Types.CHAR);
		Condition c3 = new Condition(a, QueryUtility.operatorEqual, v);
		
		// The cut-off is the clock time when the predicate is built, so each search compares
		// against its own current time.
		Timestamp currTime = new Timestamp((new Date()).getTime());
		trace("getExpiredContentQuery()", "currentTime = " + currTime.toString());
		v = new Value(currTime.toString(), Types.TIMESTAMP);
		// The comparison is strictly greater, so an entry whose expiration equals that instant is
		// treated as expired. A null expiration is matched by the next condition and so never
		// counts as expired.
		Condition c4 = new Condition(aExpDate, QueryUtility.operatorGT, v);
		
		v = new Value("NULL", Types.NULL);
		Condition c5 = new Condition(aExpDate, QueryUtility.operatorIS, v);
		
		PredicateBase [] pbDeleted = new PredicateBase[3];
		pbDeleted[0] = c1;
		pbDeleted[1] = c2;
		pbDeleted[2] = c3;
		Predicate pDeleted = new Predicate(QueryUtility.operatorOR, pbDeleted);
		
		PredicateBase [] pbExpire = new PredicateBase[2];
		pbExpire[0] = c4;
		pbExpire[1] = c5;
		Predicate pExpire = new Predicate(QueryUtility.operatorOR, pbExpire);
		
		PredicateBase [] pbFilter = new PredicateBase[2];
		pbFilter[0] = pDeleted;
		pbFilter[1] = pExpire;
		// The result is (not deleted) AND (not expired), that is (c1 OR c2 OR c3) AND (c4 OR c5).
		Predicate pFilter = new Predicate(QueryUtility.operatorAND, pbFilter);
		
		return pFilter;
	}
	
	
	/**
	 * Empty body, so trace calls produce no output.
	 */
	private static void trace(String method, String string) {
	}
}
