package com.ibm.wcm.resources;

import com.ibm.websphere.query.base.SelectQuery;

public class CMViewQuery {
	/*
	 * Some constants with the name of the properties that the view has.
	 */
	public final static String VIEWID_PROPERTY = "viewId";
	public final static String NAME_PROPERTY = "name";
	public final static String RESOURCE_COLLECTION_PROPERTY = "resourceCollection";

	/*
	 * The property values of the query.
	 */
	protected int viewId = 0;
	protected String name = null;
	protected String resourceCollection = null;

	// An optional select query.
	protected SelectQuery query = null;

	/**
	 * Constructor for a query.
	 * 
	 * @param viewId
	 *            The viewId of the object you want to retrieve from the
	 *            database.
	 * @param viewName
	 *            The view name of the object you want to retrieve from the
	 *            database.
	 * @param resourceCollection
	 *            The resource collection.
	 */
	public CMViewQuery(int viewId, String viewName, String resourceCollection) {
		this.viewId = viewId;
		this.name = viewName;
		this.resourceCollection = resourceCollection;
	}

	/**
	 * Constructor for a query.
	 * 
	 * @param viewId
	 *            The viewId of the object you want to retrieve from the
	 *            database.
	 * @param viewName
	 *            The view name of the object you want to retrieve from the
	 *            database.
	 * @param resourceCollection
	 *            The resource collection.
	 * @param query
	 *            The select query.
	 */
	public CMViewQuery(int viewId, String viewName, String resourceCollection, SelectQuery query) {
		this.viewId = viewId;
		this.name = viewName;
		this.resourceCollection = resourceCollection;
		this.query = query;
	}

	/**
	 * Get the view id.
	 * 
	 * @return The view id.
	 */
	public int getViewId() {
		return viewId;
	}

	/**
	 * Get the view name.
	 * 
	 * @return The view name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the query.
	 * 
	 * @return The query.
	 */
	public SelectQuery getQuery() {
		return query;
	}

	/**
	 * Set the query.
	 * 
	 * @param query
	 *            the query.
	 */
	public void setQuery(SelectQuery query) {
		this.query = query;
	}

	/**
	 * Get the resource collection.
	 * 
	 * @return The resource collection.
	 */
	public String getResourceCollection() {
		return resourceCollection;
	}

	/**
	 * Get the string description of the object.
	 * 
	 * @return The string description of the CMViewQuery object.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("View Id: ");
		buf.append(this.viewId);
		buf.append(", Name: ");
		buf.append(this.name);
		buf.append(", Resource Collection: ");
		buf.append(this.resourceCollection);
		return buf.toString();
	}
}
