package com.ibm.wcm.portal.search;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.Value;
import com.ibm.wps.portlets.admin.search.Condition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Searching mechanism for webcontent editions. Search is done by passing a list
 * of conditions. This class must be able to do the following:
 * 
 * 1) Map the passed in conditions to the correct attribute in the underlying
 * WCM resource model. For example, titleCondition to the 'name' attribute of
 * the workspace resource model 2) Restrict the query to editions and store the
 * found/allowed resources as ObjectIDs
 */

public class WPCPEditionSearchable extends WPCPSearchable {
	/**
	 * Constructor for WPCPEditionSearchable.
	 */
	public WPCPEditionSearchable() {
		super();
		super.resourceType = ResourceType.WPCP_EDITION;
		HashMap attributeMap = new HashMap();
		// map the desired condition (from the conditionMap) with the proper
		// attribute in the wcm model
		attributeMap.put(WPCPConditionManager.TITLE_CONDITION, Cmworkspace.NAME_ATTRIBUTE);
		attributeMap.put(WPCPConditionManager.DESC_CONDITION, Cmworkspace.DESC_ATTRIBUTE);
		setAttributeMap(attributeMap);

		// fill the conditionList
		super.loadConditionList();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.wcm.portal.search.WPCPSearchable#buildQuery(com.ibm.websphere.query.base.Attribute, com.ibm.wps.portlets.admin.search.Condition, java.util.Locale)
	 */
	protected Query buildQuery(Attribute attribute, Condition condition, Locale locale) {
		// The superclass query is extended so that only workspaces whose ISEDITION attribute
		// equals "Y" are matched.
		Query query = super.buildQuery(attribute,condition,locale);
		Value v = new Value("Y",1);
		com.ibm.websphere.query.base.Condition c = new com.ibm.websphere.query.base.Condition(Cmworkspace.ISEDITION_ATTRIBUTE, QueryUtility.operatorEqual, v); 
		//and the result
		PredicateBase existingPredicate = query.getPredicate();
		PredicateBase[] pbase ;
		if(existingPredicate != null) {
			pbase = new PredicateBase[2];
			pbase[0] = existingPredicate;
			pbase[1] = c;
		} else {
			pbase = new PredicateBase[1];
			pbase[0] = c;
		}
		// The existing predicate comes first here, which is the reverse of the directories
		// searchable; for AND the result is the same.
		Predicate p = new Predicate(QueryUtility.operatorAND, pbase);
		query.setPredicate(p);
		return query;
	}


	/**
	 * Perform the search given the query and cmcontext. Each found edition is
	 * turned into an ObjectID and the list is filtered by the superclass for
	 * access.
	 */
	protected List performSearch(Query query, Cmcontext context) {
		List list = new ArrayList();
		CmworkspaceManager workspaceManager = new CmworkspaceManager();
		// The query is sent as a string, so it is converted only after buildQuery has added the
		// edition restriction.
		String queryString = QueryUtility.convertQueryToString(query);
		try {
			List tempList = new ArrayList();
			Enumeration enumeration = workspaceManager.findResourcesByQueryString(queryString,context);
			while (enumeration.hasMoreElements()) {
				Cmworkspace workspace = (Cmworkspace)enumeration.nextElement();
				trace("performSearch()", "found edition = "+workspace.getNAME()+"("+workspace.getWPCPGUID()+")");
				ObjectID objectId = PortalUtility.getObjectIDFromWPCPGuid(workspace.getWPCPGUID());
				trace("performSearch()", "objectId = " + objectId);
				if (objectId != null) {
					tempList.add(objectId);
				}
			}
			// Only editions the caller's principal may access are returned. Any exception is
			// logged and gives an empty list.
			Collection filteredCollection = super.accessFilter(context.getACPrincipal(), super.resourceType, tempList);
			list = new ArrayList(filteredCollection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Tracing hook; does nothing.
	 * 
	 * @param method the name of the method from which this trace call is 
	 *               originating.
	 * @param data   some information the caller wants us to output.
	 */
	private static void trace(String method, String data) {
	}
}
