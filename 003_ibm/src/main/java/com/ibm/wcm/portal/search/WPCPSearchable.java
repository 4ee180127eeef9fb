package com.ibm.wcm.portal.search;

import com.ibm.portal.ResourceType;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.Value;
import com.ibm.wps.portlets.admin.search.Condition;
import com.ibm.wps.portlets.admin.search.ConditionLastModified;
import com.ibm.wps.portlets.admin.search.InputEntry;
import com.ibm.wps.portlets.admin.search.SearchableImpl;
import com.ibm.wps.portlets.admin.shared.ContextUtil;
import com.ibm.wps.puma.User;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletRequest;

/**
 * Abstract class that provides the implementation to search a particular
 * content type.
 * 
 * This class is extended by subclasses to search a particular content type.
 */
abstract public class WPCPSearchable extends SearchableImpl {
	
	protected HashMap attributeMap;
	protected ResourceType resourceType;
	
	/**
	 * The method that initiates the search.
	 * 
	 * This method retrieves the search condition entered by the user
	 * as well as the WPCP Attribute object that maps to the search condition.
	 * If an attribute is found, a WCP query is created and performSearch()
	 * is called to perform the actual search, specific to the type of content
	 * being searched.
	 */
	public boolean search (ServletRequest req) { 
		trace("search()", "begin search: " + resourceType.toString());
		
		List objectIdList = new ArrayList();
		
		//retrieve the Condition that the user entered
		Condition condition = getCurrentCondition();
		String condKey = WPCPConditionManager.getConditionKey(condition);
		Attribute attr = (Attribute)attributeMap.get(condKey);
		if (attr != null) {
			Locale locale = null;
			if (req == null) {
				locale = Locale.ENGLISH;
			}
			else {
				locale = req.getLocale();
			}
			
			Query query = buildQuery(attr, condition, locale);
			Cmcontext wpcpContext = initContext(req);
			if (wpcpContext != null && query != null) {
				objectIdList = performSearch(query, wpcpContext);
			}
		}
		
		trace("search()", "results: " + objectIdList.size());
		
		setResults(objectIdList);
		
		return true;
	}
	
	public void setAttributeMap(HashMap map) {
		this.attributeMap = map;
	}
	
	
	/**
	 * Specific to each subclass depending on the specific content type
	 * being search, a WCP query for the associated content type is executed
	 */
	abstract protected List performSearch(Query query, Cmcontext wpcpContext);
	
	
	/**
	 * Displays the search conditions to the user
	 */
	protected void loadConditionList() {
		//display conditions to the user
		if (attributeMap != null) {
			List conditionList = getSearchConditions();
			trace("WPCPSearchable()", "condition list size before: " + conditionList.size());
			if (conditionList.size() == 0) {
				trace("WPCPSearchable()", "loading condition list");
				WPCPConditionManager.loadConditionList(conditionList, attributeMap);
			}
		}
	}
	
	
	/**
	 * This mehtod builds a WCP Query from the passed in arguments.
	 * 
	 * @param attr	The Attribute by which to perform the condition.
	 * @param cond	The Condition which the user has entered.  The condition
	 * 				contains only the search value.  The search value is used
	 * 				as the Value object in the query.
	 */
	protected Query buildQuery(Attribute attr, Condition cond, Locale locale) {
		Query query = QueryUtility.getEmptyQuery();
		Value v = null;
		com.ibm.websphere.query.base.Condition c = null;
		
		if (cond instanceof ConditionLastModified) {
			Timestamp ts = null;
			//pick up year/month/day values
			String strYear = ((InputEntry)cond.getInputEntry().get(0)).getValue();
			String strMonth = ((InputEntry)cond.getInputEntry().get(1)).getValue();
			String strDay = ((InputEntry)cond.getInputEntry().get(2)).getValue();
			//check for strings that are 4/2/2 characters length
			if (strYear != null && strMonth != null && strDay != null && 
				strYear.length() == 4 && strMonth.length() == 2 && strDay.length() == 2) {
				//convert
				Calendar cal = Calendar.getInstance(locale);
				cal.clear();
				try {
					cal.set(Integer.parseInt(strYear),
							Integer.parseInt(strMonth)-1,
							Integer.parseInt(strDay));
					
					trace("buildQuery()", "search value = " + cal.getTime());
					ts = new Timestamp(cal.getTime().getTime());
				}
				catch (NumberFormatException e) {
					//non-numeric date values: ts stays null and no query is built
					ts = null;
				}
			}
			
			if (ts == null) {
				return null;
			}
			
			v = new Value(ts.toString(), Types.TIMESTAMP);
			c = new com.ibm.websphere.query.base.Condition(attr, QueryUtility.operatorEqual, v);
			
		}
		else {
			String searchValue = ((InputEntry)cond.getInputEntry().get(0)).getValue();
			trace("buildQuery()", "search value = " + searchValue);
			
			v = new Value(searchValue.toUpperCase(), Types.CHAR);
			
			//upper-case both sides so the match ignores case
			Function f = new Function("UPPER", attr);				
			c = new com.ibm.websphere.query.base.Condition(f, QueryUtility.operatorLike, v);
		}
		
		query.setPredicate(c);
		
		trace("buildQuery()", "query = " + QueryUtility.convertQueryToString(query));
		
		return query;
	}
	
	/**
	 * Gets the WPCP Projects and Cmworkspace objects and stores them in the
	 * WPCP (current) context.  These objects are required when requesting
	 * the ObjectIDs for the WPCP objects that are returned in the search
	 * results.
	 * 
	 * @param req ServletRequest
	 */
	protected Cmcontext initContext(ServletRequest req) {
		Cmcontext wpcpContext = new Cmcontext();
		ProjectsManager pm = new ProjectsManager();
		Projects proj = (Projects) pm.findById("1", wpcpContext);
		if(proj != null) {
			wpcpContext.setProject(proj);
			CmworkspaceManager cm = new CmworkspaceManager();
			Cmworkspace wksp = (Cmworkspace) cm.findById("base", proj.getId(), wpcpContext);
			if (wksp != null) {
				wpcpContext.setCurrentWorkspace(wksp);
				
				com.ibm.wcm.usermanagement.IUser wpcpUser = null;
				User user = getUser();
				if (user == null) {
					trace("initContext()", "getting the portal user from the portal context");
					user = ContextUtil.getUser(req);
				}
				
				if (user != null) {				
					trace("initContext()", "portal user: " + user.getName());
					wpcpUser = com.ibm.wcm.usermanagement.UserManager.getInstance().getIUser(user.getName(), wpcpContext);
					if (wpcpUser == null) {
						trace("initContext()", "could not find portal user in wpcp - creating...");
						wpcpUser = com.ibm.wcm.usermanagement.UserManager.getInstance().newUser(user.getName());
					}

					if (wpcpUser != null) {
						trace("initContext()", "wpcpUser found or created - putting in context");
						wpcpContext.setPropertyValue("WCP.IUSER", wpcpUser);
					}
					else {
						trace("initContext()", "unable to find or create wpcpUser");
						//here we won't perform the search if we can't find the portal and WCP Users matching
						wpcpContext = null;
					}
				}
				else {
					Logger.log(Logger.ERROR, this.getClass().getName(), "initContext", "portalUserIsNull");
					//without a portal user there is no principal to search as, so no search is performed
					wpcpContext = null;
				}
			}
			else {
				Logger.log(Logger.ERROR, this.getClass().getName(), "initContext", "couldNotFindDefaultWorkspace");
				wpcpContext = null;
			}
		}
		else {
			Logger.log(Logger.ERROR, this.getClass().getName(), "initContext", "couldNotFindDefaultProject");
			wpcpContext = null;
		}
		
		return wpcpContext;
	}
	
	private static void trace(String method, String string) {
	}
	
}
