/*
 * Holds a profiler operation name, read from and written as the "operation" attribute of a
 * "profilerOperation" element. Two static methods map the five operation keys "is", "isNot",
 * "isAnyOf", "isNotAnyOf" and "isAllOf" to display text. The locale version fills values from
 * resource strings and caches each finished map by language code in a shared static table. The
 * no-argument version maps every key to itself and builds a new table on each call.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Element;

public class ProfilerOperation extends RuleArtifact {

	/**
	 * A missing attribute leaves this as the empty string, which hasData rejects.
	 */
	protected String operation;
	//Caching operation map tables for the supported locale
	static Hashtable operationMapTable;	

	private final static String copyright = 
		"Licensed Materials - Property of Example Corp"+
		"\n\n5724-B88\n\n"+
		"\u00a9 Copyright Example Corp.  2001, 2002";

public String getDefaultTagName() {
	return "profilerOperation";
}

public String getOperation() {
	return operation;
}

public String getDefaultOperation() {
	return "is";
}

public void setOperation(String 	operation) {
	this.operation = operation;
}

public void generateContentsToDOM(Element elem) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "generateContentsToDOM" );
    if ((operation != null) && (operation.length() > 0))
		elem.setAttribute("operation", operation);
}

public void initializeFromDOM(Element elem) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "initializeFromDOM" );
	// Per DOM, a missing attribute gives "", not null, so the operation is never null after
	// reading.
	operation = elem.getAttribute("operation");
}

/**
 * Returns the localized display names of the operations, cached per language.
 */

  public static Hashtable getConditionOperationMap(java.util.Locale locale) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( ProfilerOperation.class.getName(), "getConditionOperationMap" );


      // The cache is created lazily without synchronization.
      if(operationMapTable == null){
      operationMapTable  = new Hashtable();
        }
      // build the map table if the corresponding locale does not exist
	Hashtable operationMap;
	// The key is only the language, so locales such as en_US and en_GB share one map, whichever
	// was built first.
	if (operationMapTable.containsKey(locale.getLanguage()) == false){
	Util util = new Util();
	util.setResourceBundle(locale);
	operationMap = new Hashtable();
	// Each label comes from the resource bundle set for the locale just above, under a fixed key.
	operationMap.put("is", util.getString("PROFILER_OPERATION_IS"));
	operationMap.put("isNot", util.getString("PROFILER_OPERATION_IS_NOT"));
	operationMap.put("isAnyOf", util.getString("PROFILER_OPERATION_IS_ANY_OF"));
	operationMap.put("isNotAnyOf", util.getString("PROFILER_OPERATION_IS_NOT_ANY_OF"));
	operationMap.put("isAllOf", util.getString("PROFILER_OPERATION_IS_ALL_OF"));
	// Stores the finished map, so later calls for this language reuse the same Hashtable object.
	operationMapTable.put(locale.getLanguage(), operationMap);
	
     }
     else{
	    // cache hit
	    operationMap = (Hashtable) operationMapTable.get(locale.getLanguage()) ; 
	}


	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit ( ProfilerOperation.class.getName(), "getConditionOperationMap", operationMap );
    	return operationMap;
}

	
  /**
   * Returns a map of the operation names onto themselves.
   */

  public static Hashtable getConditionOperationMap() {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( ProfilerOperation.class.getName(), "getConditionOperationMap" );


      // A fresh name-to-name map is built on each call, separate from the localized cache.
        Hashtable operationMap = new Hashtable();
        // Keys match those of the localized map, so either can be used to look up the same
        // operations.
        operationMap.put("is", "is");
        operationMap.put("isNot", "isNot");
        operationMap.put("isAnyOf", "isAnyOf");
        operationMap.put("isNotAnyOf", "isNotAnyOf");
        operationMap.put("isAllOf", "isAllOf");

	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit ( ProfilerOperation.class.getName(), "getConditionOperationMap", operationMap );
    	return operationMap;
}



public boolean hasData()
{
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry ( this, "hasData" );
    // Empty and null count alike, so an element without the attribute is invalid.
    boolean val = (operation != null) && !operation.equals("");
    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit ( this, "hasData", new Boolean(val) );
	return val;
}
public boolean isValid()
{
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "isValid" );
    boolean returnValue = hasData();
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit ( this, "isValid", new Boolean(returnValue) );
	return returnValue;
}

}
