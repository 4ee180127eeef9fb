/*
 * Holds one shared static map from three condition keys to portal search Condition classes, loaded
 * by name once when the class initializes. It turns a key into a new Condition instance, maps a
 * condition back to its key by comparing classes, and fills a caller's list with one new condition
 * for each attribute-map key that has a mapped class.
 */
package com.ibm.wcm.portal.search;

import com.ibm.wps.portlets.admin.search.Condition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WPCPConditionManager {
	public static final String TITLE_CONDITION = "title_condition";
	public static final String DESC_CONDITION = "desc_condition";
	public static final String LASTMODIFIED_CONDITION = "lastmodified_condition";
	
	protected static HashMap conditionMap = new HashMap();
		public static final String WPS_SEARCHABLE = "wps.searchable";
		public static final String WPS_CONDITIONKEY = "wps.conditionkey";
	
	static Class titleContainsClass;
	static Class descriptionContainsClass;	
	static Class lastModifiedClass;	
	
	static {
		// Each static field is still null here, so each class is loaded; a missing class raises
		// NoClassDefFoundError and the whole class fails to initialize.
		conditionMap.put(TITLE_CONDITION, titleContainsClass == null ? (titleContainsClass = classForName("com.ibm.wps.portlets.admin.search.ConditionTitleContains")) : titleContainsClass);
		conditionMap.put(DESC_CONDITION, descriptionContainsClass == null ? (descriptionContainsClass = classForName("com.ibm.wps.portlets.admin.search.ConditionDescriptionContains")) : descriptionContainsClass);
		conditionMap.put(LASTMODIFIED_CONDITION, lastModifiedClass == null ? (lastModifiedClass = classForName("com.ibm.wps.portlets.admin.search.ConditionLastModified")) : lastModifiedClass);
	}
	
	public static Condition getCondition(String key) {
		Condition condition = null;
		Class conditionClass = (Class)conditionMap.get(key);
		if(conditionClass != null) {
			try {
				// Needs an accessible no-argument constructor; on failure the trace is printed and
				// null is returned, the same result as for an unknown key.
				condition = (Condition)conditionClass.newInstance();
			}
			catch (IllegalAccessException e) {
				condition = null;
				e.printStackTrace();
			} catch(InstantiationException e) {
				condition = null;
				e.printStackTrace();
			}
		}
		return condition;
	}
	
	public static String getConditionKey(Condition condition) {
		String key = null;
		Iterator keys = conditionMap.keySet().iterator();
		while(keys.hasNext()) {
			String currentKey = (String)keys.next();
			Class classObj = (Class)conditionMap.get(currentKey);
			// The loop does not stop on a match, so if two keys shared a class, the last one in
			// HashMap order would win; no match yields null.
			if(classObj.equals(condition.getClass())) {
				key = currentKey;
			}
		}
		return key;
	}
	
	public static void loadConditionList(List conditionList, HashMap attributeMap) {
		trace("loadConditionList()", "begin");
		Iterator attributes = attributeMap.keySet().iterator();
		// Only the keys of attributeMap are read and its values are ignored; keys with no mapped
		// class add nothing.
		while(attributes.hasNext()) {
			String key = (String)attributes.next();
			trace("loadConditionList()", " key = " + key);
			Condition condition = null;
			condition = getCondition(key);
			if(condition != null) {
				trace("loadConditionList()", "adding condition to list");
				conditionList.add(condition);	
			}
		}
		trace("loadConditionList()", "begin");
	}
	
	/**
	 * The body is empty, so every trace call in this class produces no output.
	 */
	public static void trace(String method, String data) {
	}

	private static Class classForName(String classname) {
		try {
			return Class.forName(classname);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
