package com.ibm.jsw.taglib;

import javax.servlet.http.HttpServletRequest;

/**
 * A model handler whose items are a tree that is expanded on demand: the list tags ask it for
 * the children of an item only when the user opens that item.
 */
public interface ExpandDemandHandler {

	/** The children of the item with the given id, in display order. */
	public Object[] getChildItems(String id, HttpServletRequest request) throws ModelHandlerException;
}
