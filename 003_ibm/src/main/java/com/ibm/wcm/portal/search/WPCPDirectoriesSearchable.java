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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/*
Searchable for WPCP directories. This class performs the search conditions 
against the resource model. It must:
	1)	construct a query that will find resources based on the passed 
		search conditions (and any additional constraints)
	2)	take the results and determine which of them is readable by the 
		current user 
	3)	return the list

The key method is performSearch, which accepts the query and the caller's 
cmcontext, and asks the superclass to perform the access filtering.
*/
public class WPCPDirectoriesSearchable extends WPCPSearchable {

	/**
	 * Constructor for WPCPDirectoriesSearchable.
	 */
	public WPCPDirectoriesSearchable() {
		super();
		super.resourceType = ResourceType.WPCP_DIRECTORY;
		HashMap attributeMap = new HashMap();
		//map the desired condition (from the conditionMap) with the proper attribute in the wcm model
		String titleProperty = "wpcpmetadata.title".substring("wpcpmetadata.".length());
		Attribute titleAttribute = new Attribute(titleProperty);
		attributeMap.put(WPCPConditionManager.TITLE_CONDITION, titleAttribute);
		String descProperty = "wpcpmetadata.description".substring("wpcpmetadata.".length());
		Attribute descAttribute = new Attribute(descProperty);
		attributeMap.put(WPCPConditionManager.DESC_CONDITION, descAttribute);
		setAttributeMap(attributeMap);
		//fill the conditionList
		super.loadConditionList();
	}
	
	/**
	 * Perform the search given the query and cmcontext. Each found guid is turned
	 * into an ObjectID and the list is filtered by the superclass for access.
	 */
	protected List performSearch(Query query, Cmcontext context) {
		List list = new ArrayList();
		WPCPMetadataAuthoringManager metadataManager = new WPCPMetadataAuthoringManager();
		try {
			List tempList = new ArrayList();
			// Changes the caller's query in place, so running it twice nests a second copy of the
			// "path" restriction.
			excludeResourcesFromQuery(query);
			trace("performSearch()", "query = " + QueryUtility.convertQueryToString(query));
			RequestContext reqContext = PersonalizationContext.getRequestContext();
			reqContext.setResourceContext(context);
			Enumeration enumeration = metadataManager.findDistinctGuidsByQuery(query, reqContext);
			while(enumeration.hasMoreElements()) {
				String guid = (String)enumeration.nextElement();
				trace("performSearch()", "guid = " + guid);
				ObjectID objectId = PortalUtility.getObjectIDFromWPCPGuid(guid);
				trace("performSearch()", "objectId = " + objectId);
				if(objectId != null) {
					tempList.add(objectId);
				}
			}
			// Only ids that pass the access filter for the caller's principal are returned. Any
			// exception is logged and gives an empty list instead of partial results.
			Collection filteredCollection = super.accessFilter(context.getACPrincipal(), super.resourceType, tempList);
			list = new ArrayList(filteredCollection);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/*
	 * Restrict the query to metadata whose resource collection is "path",
	 * AND-ed with any existing predicate.
	 */
	private static void excludeResourcesFromQuery(Query query) {
		String collectionProperty = "wpcpmetadata.resourceCollection".substring("wpcpmetadata.".length());
		Attribute collectionAttribute = new Attribute(collectionProperty);
		// Restricts matches to metadata whose resourceCollection equals "path".
		Value v = new Value("path", 1);
		Condition c = new Condition(collectionAttribute, QueryUtility.operatorEqual, v);
		PredicateBase currentPredicate = query.getPredicate();
		PredicateBase[] newPredicate = null;
		if(currentPredicate == null) {
			newPredicate = new PredicateBase[1];
			newPredicate[0] = c;
		} else {
			newPredicate = new PredicateBase[2];
			newPredicate[0] = c;
			newPredicate[1] = currentPredicate;
		}
		// Wrapped in an AND even when there is only one operand, so the query's predicate always
		// becomes an AND predicate.
		Predicate p = new Predicate(QueryUtility.operatorAND, newPredicate);
		query.setPredicate(p);
	}
	
	private static void trace(String method, String data) {
	}
}
