package com.ibm.pvctools.wpsdebug.common;

/**
 * An interface defining constants used by the WebSphere Portal Debug Toolkit.
 */
public interface WPSDebugConstants {
	/**
	 * File name constants are matched exactly against resource names, so changing one breaks
	 * lookups of existing files.
	 */
	public static final String WPS_INFO_FILE_NAME = "wps-info.xml"; //$NON-NLS-1$
	public static final String WPSDEBUG_PLUGIN_ID = "com.ibm.pvctools.wpsdebug.common";//$NON-NLS-1$
	/**
	 * The default credentials match the IDs; the installation wizard offers them as starting
	 * values.
	 */
	public static final String DEFAULT_ADMIN_ID = "wpsadmin";//$NON-NLS-1$
	public static final String DEFAULT_ADMIN_PASSWORD = "wpsadmin";//$NON-NLS-1$
	public static final String DEFAULT_DEBUGGER_ID = "wpsdebug";//$NON-NLS-1$
	public static final String DEFAULT_DEBUGGER_PASSWORD = "wpsdebug";//$NON-NLS-1$
	public static final String DEFAULT_PORTAL_BASE_URI = "/wps";//$NON-NLS-1$
	public static final String DEFAULT_PORTAL_HOME_PAGE = "/portal";//$NON-NLS-1$
	public static final boolean DEFAULT_ENABLE_BASE_PORTLETS = false;
	
	// Start - portlet.xml support related work
	public static final String PORTLET_FILE_NAME = "portlet.xml";//$NON-NLS-1$
	/**
	 * Element and attribute names used with portlet.xml; PORTLET_APP is compared against the root
	 * element name.
	 */
	public static final String WPS_RUNTIME = "wpsRuntime";//$NON-NLS-1$
	public static final String BASE_URI = "baseURI";//$NON-NLS-1$
	public static final String DEFAULT_PAGE = "defaultPage";//$NON-NLS-1$
	public static final String PORTLET_APP = "portlet-app";//$NON-NLS-1$
	// End - portlet.xml support related work	
	
}
