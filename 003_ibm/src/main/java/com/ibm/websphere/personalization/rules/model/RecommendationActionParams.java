package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

/**
 * Contains the parameter definitions for a recommendation action call in a rule.
 * This class provides the methods needed to convert an object
 * instance to and from a DOM representation.
 * 
 *  <p>
 *  This artifact is produced and consumed by <code>RecommendationRule</code>.
 *
 * @see     ReturnContentActionParams
 */
public class RecommendationActionParams extends ReturnContentActionParams {

	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright Example Vendor Corp.  2001, 2002";

	
	/*
	 * Defaults and possible values
	 */
	protected static final String[] ENGINE_TYPES = {"clickStream", "preference", "itemAffinity"};
	/**
	 * A null default means hasData never counts the engine type as data, because the
	 * DEFAULT_ENGINE_TYPE clause is false while the default is null.
	 */
	protected static final String DEFAULT_ENGINE_TYPE = null;
	protected String engineType = DEFAULT_ENGINE_TYPE;
	
	
	/**
	 * current item context to pass to engine when engine is itemAffinity
	 */
	protected ActionList itemContext;
	/**
	 * list of context items which the target/recommended items
	 * must be related to.
	 */
	protected ActionList includeOnly;

/**
 * Convert the instance attributes to a XML representation.
 * This method extends the base class method by adding attributes unique to this
 * class.
 *
 * @param ruleElem 		- Element
 */
public void generateContentsToDOM(Element ruleElem) {
	
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"generateContentsToDOM");
	}
	
	// The engine type and its item context are written before the base class content, so they come
	// ahead of the order and limit elements.
	String engine = getEngineType();
	if(engine != null && engine.length() > 0) {
		ruleElem.setAttribute("engineType",engine);
		//only generate item context for an "itemAffinity" engine
		if( engine.equals("itemAffinity") ){
			if(itemContext != null)
				((RuleArtifact)itemContext).generateToDOMParent(ruleElem);
		}
	}
	
	/* 
	 * action list for include only items (whitelist)
	 */
	if(includeOnly != null ){
		
		((RuleArtifact)includeOnly).generateToDOMParent(ruleElem);
		
	}
	
	super.generateContentsToDOM(ruleElem);
	
}

/**
 * This lazily creates an empty list, so it never returns null and isValid can call it safely. As a
 * side effect, asking marks the field non-null.
 */
public ActionList getItemContext() {
	if(itemContext == null)
		itemContext = new ActionList("itemContext");
	return itemContext;
}

public ActionList getIncludeOnly() {
	if(includeOnly == null)
		includeOnly = new ActionList("includeOnlyActions");
	return  includeOnly;
}

public void setItemContext(ActionList ic) {
	itemContext = ic;
}

public void setIncludeOnly(ActionList includeList) {
	includeOnly = includeList;
}

public boolean hasData() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"hasData");
	}
	// A resource collection, a non-default engine type, or a non-empty item context or include
	// list each count as data, and the base class order and limit are also checked.
	boolean ret = (   (this.getResourceCollection() != null && (this.getResourceCollection().length() > 0))
	                  || ((DEFAULT_ENGINE_TYPE != null) && (!DEFAULT_ENGINE_TYPE.equals(getEngineType())))
	                  || (itemContext != null && itemContext.hasData())  
	                  || (includeOnly != null && includeOnly.hasData())  
	                  || super.hasData());
	if(Logger.isTraceEnabled(Logger.EXIT)) { Logger.traceExit(this,"hasData", new Boolean(ret));}
	return (ret);	
}

public void initializeFromDOM(Element ruleElem) {
// Convert the attributes of the DOM XML representation to the 
// instance attributes
	
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"initializeFromDOM");
	}
	
	// The base class is read first, which loads the resource collection, the order group and the
	// limit statement.
	super.initializeFromDOM(ruleElem);
	
	// getAttribute returns an empty string, not null, for a missing attribute, so the engine type
	// becomes "" rather than staying null.
	String engine = ruleElem.getAttribute("engineType");
	setEngineType(engine);   
	
	//get items context if item affinity
	if(engine != null && engineType.equals("itemAffinity")){
	
		Element gElem = getDOMChildElement(ruleElem, "itemContext");
		
		if(gElem != null) {
			itemContext = new ActionList("itemContext");
			itemContext.initializeFromDOM(gElem);
		} else {
			// A stale item context from an earlier load is dropped, so a reload fully replaces
			// state.
			itemContext = null;
		}
	}else{
		/*
		 * if not item affinity behavior make value the default
		 * which will be null.
		 */
		itemContext = null;
	}
	
	Element gElem = getDOMChildElement(ruleElem, "includeOnlyActions");
	
	if(gElem != null) {
		includeOnly = new ActionList("includeOnlyActions");
		includeOnly.initializeFromDOM(gElem);
	} else {
		includeOnly = null;
	}
	
}

/**
 * Returns flag indicating whether the action param is valid.
 * Conditions for validity are
 *  <ol>
 *    <li>the resource collection is set
 *    <li>the engine type is set
 *    <li>for an itemAffinity engine, the item context is valid
 *  </ol>
 *
 *  @return <code>true</code> if valid, else <code>false</code>.
 */
public boolean isValid() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"isValid");
	}
	// An itemAffinity engine also needs a valid item context. getItemContext creates an empty list
	// when none is set, and that list must pass its own isValid.
	boolean ret = (this.getResourceCollection() != null 
				   && this.getResourceCollection().length() > 0 
				   && this.getEngineType() != null 
				   && this.getEngineType().length() > 0 
				   && (!getEngineType().equals("itemAffinity") || (this.getItemContext() != null && this.getItemContext().isValid())));
	if(Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this,"isValid", new Boolean(ret));
	}
	return(ret);
	
}

public String getDefaultTagName() {return ("recommendationActionParams");}

/**
 * @return java.lang.String[]
 */
public static String[] getEngineTypes() {
	return ENGINE_TYPES;
}

/**
 * Returns the engineType.
 * @return java.lang.String
 */
public String getEngineType() {
	return engineType;
}

/**
 * Sets the engineType.
 * @param engineType The engineType to set
 */
public void setEngineType(String engineType) {
	this.engineType = engineType;
}

/*
 * @return java.lang.String
 */
public String getActionType() {
	return "recommendation";
}

}
