package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public abstract class ReturnContentActionParams extends ActionTypeParams {

	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright Example Vendor Corp.  2001, 2002";

protected OrderGroup orderGroup;
protected LimitStatement limitStatement;

/**
 * Provides mechanism to detect existence of data in this artifact or any of
 * its members.
 *
 * @return boolean
 */
public boolean hasData() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"hasData");
	}
	boolean ret = (this.getOrderGroup() != null && this.getOrderGroup().hasData());
	ret = ret || (this.getLimitStatement() != null && (this.getLimitStatement().hasData()));
	if(Logger.isTraceEnabled(Logger.EXIT)) {Logger.traceExit(this,"hasData", new Boolean(ret));}
	return (ret);	
}
/**
 * Generate the XML representation of the base class for the parameters of an operator (this class) and a base class.
 * 
 * @param ruleElem - The Element that acts as the parent of the XML representation of this object.
 * 
 */
public void generateContentsToDOM(Element ruleElem) {
	
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"generateContentsToDOM");
	}
	// The base class content is written before the order and limit elements. Invalid order groups
	// or limit statements are silently left out.
	super.generateContentsToDOM(ruleElem);
	/*
	 * also handle order group
	 */
	if(orderGroup != null && orderGroup.isValid())
		((RuleArtifact)orderGroup).generateToDOMParent(ruleElem);
	/*
	 * handle limit statements
	 */
	if(limitStatement != null && limitStatement.isValid() ) 
		((RuleArtifact)limitStatement).generateToDOMParent(ruleElem);
		
	
}
/**
 * Populate the instance from DOM represention.
 * 
 *
 * @param ruleElem 		- Element
 */
public void initializeFromDOM(Element ruleElem) {
// Convert the attributes of the DOM XML representation to the 
// instance attributes

	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"initializeFromDOM");
	}
	
	super.initializeFromDOM(ruleElem);
	// An absent element resets the field to null, so a reload does not keep the previous order
	// group or limit.
	Element gElem = getDOMChildElement(ruleElem, "orderStatements");
	
	if(gElem != null) {
		orderGroup = new OrderGroup();
		orderGroup.initializeFromDOM(gElem);
	} else {
		orderGroup = null;
	}
	
	gElem = getDOMChildElement(ruleElem, "limitStatement");
	
	if(gElem != null) {
		limitStatement = new LimitStatement();
		limitStatement.initializeFromDOM(gElem);
	} else {
		limitStatement = null;
	}
}
/**
 *
 * @return boolean
 */
public boolean hasSortCriteria() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"hasSortCriteria");
	}
	
	boolean ret = false;
	OrderGroup og = getOrderGroup();
	// With no order group this returns false.
	if(og != null)
		ret = og.hasSortCriteria();
	
	if(Logger.isTraceEnabled(Logger.EXIT)) {Logger.traceExit(this,"hasSortCriteria", new Boolean(ret));}
	return (ret);
	
}
/**
 * Getter for order statements; may be null.
 * 
 */
public OrderGroup getOrderGroup() {
	return orderGroup;
}
/**
 * Setter for order statements.
 * 
 */
public void setOrderGroup(OrderGroup orderGroup) {
	this.orderGroup = orderGroup;
}

/**
 * @return LimitStatement
 */
public LimitStatement getLimitStatement() {
	return limitStatement;
}

/**
 * Sets the limitStatement.
 * @param newLimitStatement The limitStatement to set
 */
public void setLimitStatement(LimitStatement newLimitStatement) {
	limitStatement = newLimitStatement;
}

}
