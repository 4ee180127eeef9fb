/*
 * Holds how a rule orders its results: an order type string plus, for the "sort" type, a list of
 * SortStatement objects. Changing the order type through setOrderType drops the sort list unless
 * the new type is "sort", and init and reset both set "none". The group is written as an
 * "orderStatements" element with an orderType attribute, and each sort statement gets this element
 * as its DOM parent. Reading a DOM element sets the order type first and then rebuilds the sort
 * list from the "sortStatement" children.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

public class OrderGroup extends RuleArtifact {
	private static final String copyright = "Licensed Materials - Property of IBM\n\n"
			+ "5724-B88\n\n"
			+ "\u00a9 Copyright IBM Corp.  2001, 2002";
	protected String orderType;

	protected Vector sortStatements;

	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "hasData");
		}
		// Any non-null order type, even "", counts as data; otherwise a non-empty sort list is
		// needed.
		boolean hasData = (orderType != null);
		hasData = hasData || ((sortStatements != null) && (!sortStatements.isEmpty()));
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "hasData", new Boolean(hasData));
		}
		return hasData;
	}

	public void generateContentsToDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "generateContentsToDOM");
		}

		String orderTypeCopy = getOrderType();
		if (orderTypeCopy != null) {
			if (orderTypeCopy.length() > 0) {
				element.setAttribute("orderType", orderTypeCopy);
			}
		}

		// getSortStatements creates an empty list when none exists, so the loop simply runs zero
		// times for a group without sort criteria.
		Vector sortStatementsCopy = getSortStatements();
		if (sortStatementsCopy != null) {
			for (int index = 0; index < sortStatementsCopy.size(); index++) {
				((SortStatement) sortStatementsCopy.elementAt(index)).generateToDOMParent(element);
			}
		}
	}

	public String getOrderType() {
		return orderType;
	}

	/**
	 * Never returns null: a missing list is replaced by a new empty Vector that stays in the
	 * field.
	 */
	public Vector getSortStatements() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getSortStatements");
		}
		if (sortStatements == null) {
			sortStatements = new Vector();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getSortStatements", sortStatements);
		}
		return sortStatements;
	}

	/**
	 * Calling this creates the sort list as a side effect when it was null.
	 */
	public boolean hasSortCriteria() {
		return (getSortStatements().size() > 0);
	}

	/**
	 * Starting at "none" also clears any sort statements through setOrderType.
	 */
	protected void init() {
		super.init();
		setOrderType("none");
	}

	public void initializeFromDOM(Element node) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "initializeFromDOM");
		}

		// setOrderType clears the list before it is rebuilt below, so the sortStatement children
		// are loaded whatever orderType the element carries.
		setOrderType(node.getAttribute("orderType"));

		sortStatements = new Vector();
		Vector tempSortStatementElements = getDOMChildElements(node, "sortStatement");
		for (Enumeration elements = tempSortStatementElements.elements(); elements.hasMoreElements();) {
			Element sortStatementElem = (Element) elements.nextElement();
			SortStatement tempSortStatement = new SortStatement();
			// The statement is added before it is initialized; its initializeFromDOM runs on the
			// object already held in the list.
			sortStatements.addElement(tempSortStatement);
			tempSortStatement.initializeFromDOM(sortStatementElem);
		}
	}

	/**
	 * Setting "none" also discards the sort statements.
	 */
	public void reset() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "reset");
		}
		setOrderType("none");
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
		// This compares contents, so any "sort" value keeps the sort statements; every other
		// type clears them.
		if (!"sort".equals(orderType))
			setSortStatements(null);
	}

	public void setSortStatements(Vector sortStatements) {
		this.sortStatements = sortStatements;
	}

	public String getDefaultTagName() {
		return "orderStatements";
	}

	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "isValid");
		}
		boolean isValid = ( (orderType != null) && (!("".equals(orderType))));
		// "none", "random" and "order type randomize" are valid by themselves; any other non-empty
		// value fails this step.
		isValid = isValid && (
				(orderType.equals("none"))
			||	(orderType.equals("random"))
			||  (orderType.equals("order type randomize"))
			);
		// A "sort" group is valid only with at least one sort statement; for example "sort" with
		// an empty list, "" or null all give false.
		isValid = isValid || 
		(("sort".equals(orderType)) 
				&& (sortStatements != null)
				&& (!sortStatements.isEmpty()));				 

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(isValid));
		}
		return isValid;
	}
}
