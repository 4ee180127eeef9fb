package com.ibm.websphere.personalization.resources.model;

/**
 * Provides the name shown to the end-user.
 */
public interface IResourceDisplayInfo {

	
	/**
	 * ResourceCollectionInfo returns the collection name here, so it may be null when no name was
	 * set.
	 */
	public String getDisplayName();
}
