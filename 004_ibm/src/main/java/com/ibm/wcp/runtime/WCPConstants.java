package com.ibm.wcp.runtime;

/**
 * Names shared by the runtime and the resource managers the wizards generate.
 */
public class WCPConstants {

	/**
	 * The property of a resource that holds the name of the resource collection it belongs to
	 * (the key the runtime's own resources use).
	 */
	public static final String COLLECTION_NAME_PROPERTY_KEY = "wcp_collectionName";

	/** The trace group the resource managers register their trace under. */
	public static final String RESOURCES_TRACE_LABEL = "WCPResources";

	private WCPConstants() {
	}
}
