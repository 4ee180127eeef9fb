package com.ibm.wcm.resources;

/**
 * Links a resource in a collection to a view, optionally marking it as excluded from that view.
 */
public class CMViewResource {
	
	// PROPERTIES
	public static final String VIEWID_PROPERTY = "viewId";
	/**
	 * Property names that callers use to refer to the matching fields by string.
	 */
	public static final String RESOURCE_ID_PROPERTY = "resourceId";
	public static final String RESOURCE_COLLECTION_PROPERTY = "resourceCollection";

	// variables
	protected int viewId = 0;							// Id of the view
	protected String resourceId = null;				// Id of the resource
	protected String resourceCollection = null;		// ResourceCollection that resource is in
	protected boolean excluded = false;


	/** CMViewResource constructor 
	 *
	 * @param viewId ID of a view object
	 * @param resourceId ID of a resource object
	 * @param resourceCollection Name of a ResourceCollection object
	 */
	public CMViewResource(int viewId, String resourceId, String resourceCollection) {
		this.viewId = viewId;
		this.resourceId = resourceId;
		this.resourceCollection = resourceCollection;
	}

	/** CMViewResource constructor
	 *
	 * @param viewId ID of a view object
	 * @param resourceId ID of a resource object
	 * @param resourceCollection Name of a ResourceCollection object
	 * @param excluded Is the resource excluded from the view or not? Default is false.
	 */
	public CMViewResource(int viewId, String resourceId, String resourceCollection, boolean excluded) {
		this.viewId = viewId;
		this.resourceId = resourceId;
		this.resourceCollection = resourceCollection;
		this.excluded = excluded;
	}

	public boolean isExcluded() {
		return this.excluded;
	}

	public String getResourceCollection() {
		return this.resourceCollection;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public int getViewId() {
		return this.viewId;
	}

	public void setExcluded( boolean excluded )
	{
		this.excluded = excluded;
	}

	public void setResourceCollection( String resourceCollection )
	{
		this.resourceCollection = resourceCollection;
	}

	public void setResourceId( String resourceId )
	{
		this.resourceId = resourceId;
	}

	public void setViewId( int viewId )
	{
		this.viewId = viewId;
	}

	/**
	 * The excluded flag is not part of this text, so two resources differing only in that flag
	 * print the same.
	 */
	public String toString() {
		StringBuffer sb =  new StringBuffer();
		sb.append("View Id: ");
		sb.append(viewId);
		sb.append(", Resource Id: ");
		sb.append(resourceId);
		sb.append(", Resource Collection: ");
		sb.append(resourceCollection);
		return sb.toString();
	}
}
