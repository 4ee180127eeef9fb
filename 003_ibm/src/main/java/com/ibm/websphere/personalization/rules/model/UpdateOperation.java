package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 *	this class provides content functionality
 *	for update operation of an action such as "setTo" or "incrementBy"
 */


public class UpdateOperation extends RuleArtifact {


	private static final String copyright = "Licensed Materials - Property of Northwind Labs\n" +
			"\n" +
			"5724-B88\n" +
			"\n" +
			"\u00A9 Copyright Northwind Labs  2001, 2002";

  /**
   * The operation string such as "setTo" or "incrementBy",
   * it is mutable.
   */
	protected String operation 			 = null;
	
  /** 
   * The hash table that maps each update operation identifier to itself.
   */
	static Hashtable	operationMapTable 	  = null;

  /**
   * The per-language cache of display string maps, keyed by language.
   */
	private static Hashtable	localeMapTable 	  = null;
	
	/**
	 * Lazily loaded by loadClass the first time tracing needs the class name, then reused; it
	 * stays null while tracing is off.
	 */
	static Class updateOperationClass = null;

  /**
   * Returns the default tag name, "updateOperation" for DOM node.
   *
   * @return String the default tag name
   */

	public String getDefaultTagName() {
		return "updateOperation";
	}

  /**
   * Returns the operation of this UpdateOperation object.
   *
   * @return String the operation of this UpdateOperation object
   */
	 
	public String getOperation() {
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getOperation", operation);
		}
		return operation;
	}

  /**
   * Sets the operation for this UpdateOperation object.
   *
   * @param 	  operation
   */
	 
	public void setOperation(String operation) {
		this.operation = operation;
	}

  /**
   * Returns the default operation of this UpdateOperation object.
   *
   * @return String the default operation of this UpdateOperation object
   */

	protected static String getDefaultOperation() {
		return "setTo";
	}

  /**
   * Returns the default UpdateOperation object.
   *
   * @param    leftTypeJava the java type of the property to be updated at runtime
   * @return UpdateOperation default UpdateOperation object
   */

	public static UpdateOperation getDefaultOperation(String leftTypeJava) {
		// leftTypeJava is ignored; every type gets "setTo", the one operation that getOperationMap
		// offers for all types.
		UpdateOperation defaultOperation = new UpdateOperation();
		defaultOperation.setOperation(getDefaultOperation());
		return defaultOperation;
	}

  /**
   * Returns a hash table of the operations valid for the given java type,
   * mapped to their display strings for the given locale.
   *
   * @param    leftTypeJava the java type of the property to be updated
   * @param    locale the locale of the display strings
   */

	public static Hashtable getOperationMap(String leftTypeJava, Locale locale) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry((updateOperationClass == null ? (updateOperationClass = loadClass("com.ibm.websphere.personalization.rules.model.UpdateOperation")) : updateOperationClass).getName(), "getOperationMap", leftTypeJava);
		}

		Hashtable operationMap = getUpdateOperationMap(locale);
	  
	  Hashtable opMap = new Hashtable();
	  
	  String  displayType = getDisplayType(leftTypeJava);
	  
	  opMap.put("setTo", operationMap.get("setTo"));  

	  // Arithmetic operations are offered only for numeric display types; every type, whatever its
	  // kind, gets "setTo".
	  if("TYPE_INTEGER".equals(displayType) || "TYPE_FLOAT".equals(displayType))
    {
	   opMap.put("incrementBy", operationMap.get("incrementBy"));
	   opMap.put("decrementBy", operationMap.get("decrementBy"));
	   opMap.put("multiplyBy",  operationMap.get("multiplyBy"));  
	   opMap.put("divideBy",    operationMap.get("divideBy"));
    }
   
    
    // Arrays ("[]" suffix), vectors and strings can all be extended at either end, so they get
    // append and prepend.
    if(leftTypeJava.endsWith("[]") || "TYPE_VECTOR".equals(displayType) || "TYPE_STRING".equals(displayType))
    {
      opMap.put ("append", operationMap.get("append"));  
      opMap.put ("prepend", operationMap.get("prepend"));  
    }

    // remove and removeAll apply only to collections; strings take append and prepend but not
    // these.
    if(leftTypeJava.endsWith("[]") || "TYPE_VECTOR".equals(displayType))
    {
      opMap.put ("remove", operationMap.get("remove"));
      opMap.put ("removeAll", operationMap.get("removeAll"));
    }

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit((updateOperationClass == null ? (updateOperationClass = loadClass("com.ibm.websphere.personalization.rules.model.UpdateOperation")) : updateOperationClass).getName(), "getOperationMap", opMap);
		}	  
	  
    return opMap;
	}

  /**
   * Returns a hash table of the operations valid for the given java type,
   * mapped to their identifiers.
   *
   * @return	the hash table of the valid operations
   */

	public static Hashtable getOperationMap(String leftTypeJava) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry((updateOperationClass == null ? (updateOperationClass = loadClass("com.ibm.websphere.personalization.rules.model.UpdateOperation")) : updateOperationClass).getName(), "getOperationMap", leftTypeJava);
		}

		Hashtable operationMap = getUpdateOperationMap();
	  
	  Hashtable opMap = new Hashtable();
	  
	  String  displayType = getDisplayType(leftTypeJava);
	  
	  opMap.put("setTo", operationMap.get("setTo"));  

	  if("TYPE_INTEGER".equals(displayType) || "TYPE_FLOAT".equals(displayType))
    {
	   opMap.put("incrementBy", operationMap.get("incrementBy"));
	   opMap.put("decrementBy", operationMap.get("decrementBy"));
	   opMap.put("multiplyBy",  operationMap.get("multiplyBy"));  
	   opMap.put("divideBy",    operationMap.get("divideBy"));
    }
   
    
    if(leftTypeJava.endsWith("[]") || "TYPE_VECTOR".equals(displayType) || "TYPE_STRING".equals(displayType))
    {
      opMap.put ("append", operationMap.get("append"));  
      opMap.put ("prepend", operationMap.get("prepend"));  
    }

    if(leftTypeJava.endsWith("[]") || "TYPE_VECTOR".equals(displayType))
    {
      opMap.put ("remove", operationMap.get("remove"));
      opMap.put ("removeAll", operationMap.get("removeAll"));
    }

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit((updateOperationClass == null ? (updateOperationClass = loadClass("com.ibm.websphere.personalization.rules.model.UpdateOperation")) : updateOperationClass).getName(), "getOperationMap", opMap);
		}	  
	  
    return opMap;
	}

  /**
   * Returns a hash table of all valid operations and their corresponding display strings.
   *
   * @param locale the locale of the display strings
   * @return	the hash table of all valid operations and their
   *            corresponding display strings
   */

	protected static Hashtable getUpdateOperationMap(Locale locale) {
		// localeMapTable is kept apart from operationMapTable, which getUpdateOperationMap() fills
		// with identifier entries.
		if (localeMapTable == null) {
			localeMapTable = new Hashtable();
		}
	  
		Hashtable operationMap = null;
	  
		// The cache is keyed by language only, so two locales with the same language but different
		// countries share the first one's display strings.
		if (!localeMapTable.containsKey(locale.getLanguage())) {
			Util util = new Util();
			util.setResourceBundle(locale);
			operationMap = new Hashtable();  
			operationMap.put("setTo",          util.getString("OPERATION_SET_TO"));		
			operationMap.put("prepend",        util.getString("OPERATION_PREPEND"));		
			operationMap.put("append",         util.getString("OPERATION_APPEND"));		
			operationMap.put("remove",         util.getString("OPERATION_REMOVE"));		
			operationMap.put("removeAll",      util.getString("OPERATION_REMOVE_ALL"));	
			operationMap.put("incrementBy",    util.getString("OPERATION_INCREMENT_BY"));
			operationMap.put("decrementBy",    util.getString("OPERATION_DECREMENT_BY"));	
			operationMap.put("multiplyBy",     util.getString("OPERATION_MULTIPLY_BY"));	
			operationMap.put("divideBy",       util.getString("OPERATION_DIVIDE_BY"));		

			localeMapTable.put(locale.getLanguage(), operationMap);
		}
		else {
			operationMap = (Hashtable)localeMapTable.get(locale.getLanguage());
		}
	  
		return operationMap;
	}

  /**
   * Returns a hash table of all valid operations mapped to their identifiers.
   *
   * @return	the hash table of all valid operations and their
   *            identifiers
   */

	protected static synchronized Hashtable getUpdateOperationMap() {
		// The per-language display cache is held separately, so this table holds identifier
		// entries only.
		if (operationMapTable == null) {
			operationMapTable = new Hashtable();  
			operationMapTable.put("setTo",          "setTo");		
			operationMapTable.put("prepend",        "prepend");		
			operationMapTable.put("append",         "append");		
			operationMapTable.put("remove",         "remove");		
			operationMapTable.put("removeAll",      "removeAll");	
			operationMapTable.put("incrementBy",    "incrementBy");
			operationMapTable.put("decrementBy",    "decrementBy");	
			operationMapTable.put("multiplyBy",     "multiplyBy");	
			operationMapTable.put("divideBy",       "divideBy");		
		}
		return operationMapTable;
	}

  /**
	 * Maps the Java type of a property to a display type.
	 *
	 * @param	  propertyTypeJava the java type
           */	  
  public static String getDisplayType(String propertyTypeJava)
  {
    String  type = (String)Operation.getDisplayTypeMap().get(propertyTypeJava);
    
    if(type == null)
    {
      // A JVM array name such as "[Ljava.lang.String;" that the display map does not know becomes
      // TYPE_VECTOR.
      if(propertyTypeJava.startsWith("[L") && propertyTypeJava.endsWith(";"))
			{
				type = "TYPE_VECTOR";
			}    
		else
		{
      // Otherwise the text before the last dot is kept, for example "a.b.C" gives "a.b"; a name
      // with no dot, or with one only at index 0, falls through to the raw type name.
      int j = propertyTypeJava.lastIndexOf(".");
      if(j > 0)
      {
          type = propertyTypeJava.substring(0, j);
      }
		}
    }
    
    if(type == null)
    {
     type = propertyTypeJava; 
    }    
    return type;
  }      
  

    /**
    * this method reconstructs the UpdateOperation instance
    * from an Element type in DOM tree representing it
    *
    * @param    element  content to update from
    */

   public void initializeFromDOM(Element element) {
	   
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "initializeFromDOM");
	}  
	  // getAttribute returns an empty string when the attribute is absent, so operation becomes ""
	  // rather than null, which hasData() reports as no data.
	  operation = element.getAttribute("operation");
   }
 
     /**
    * this method regenerates the Element type in DOM tree
    * representing the UpdateOperation instance
    *
    * @param    element   content to update
    */

   public void generateContentsToDOM(Element element) {
	   
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "generateContentsToDOM");
	}
	  
	// The attribute is written only when set, so an unset operation is reloaded as "".
	if (operation != null && operation.length() > 0) {
		element.setAttribute("operation", operation);
	}
   }

   /**
   * this method checks to see if all the data required to represent this
   * UpdateOperation instance exists (not necessarily valid)
   *
   * @return	true if operation has data, false if not
   */

  public boolean hasData() {
	  
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "hasData");
	}  
	  
	boolean hasData = operation != null && !operation.equals("");
	  
	if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "hasData", new Boolean(hasData));
	}		  
	  
	return hasData;
  }

    /**
   * this method checks to see if all the data required to represent this
   * UpdateOperation instance is valid
   *
   * @return	true if operation is valid, false if not
    */

   public boolean isValid() {
	   
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "isValid");
	}  
	
    // Validity checks only that an operation is present; the value is not checked against the
    // known operation names.
    boolean valid = hasData();
	
    if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "isValid", new Boolean(valid));
	}		  	
    
    return valid;
   }
   
  public int getNumberOfRightOperands()
  {
     int count = 1;
     
     // removeAll takes no operand; every other operation, unknown ones included, takes exactly
     // one.
     if("removeAll".equals(operation))
     {
       count = 0;
     }
     return count;
  }    

/**
 * A missing class is rethrown as NoClassDefFoundError, an Error, so callers need no
 * checked-exception handling.
 */
static Class loadClass(String className) {
    try {
		return Class.forName(className);
    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
    }
}
}
