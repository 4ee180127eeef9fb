package com.ibm.pvctools.wpsdebug.common;

/**
 * An interface defining the context IDs for the WebSphere Portal Debug Toolkit.
 */
public interface ContextIds {
	// the common prefix of all the context IDs defined below:
	public static final String PREFIX_ID = "com.ibm.pvctools.wpsdebug.common."; //$NON-NLS-1$
	// the context for the admin ID in the Portal Server installation wizard:
	public static final String WPSINFO_ADMIN_ID = PREFIX_ID + "wpsinfo0010";//$NON-NLS-1$
	// the context for the admin password in the Portal Server installation wizard:
	public static final String WPSINFO_ADMIN_PASSWORD = PREFIX_ID + "wpsinfo0020";//$NON-NLS-1$
	// the context for the debugger user ID in the Portal Server installation wizard:
	public static final String WPSINFO_DEBUGGER_ID = PREFIX_ID + "wpsinfo0030";//$NON-NLS-1$
	// the context for the password of the debugger user in the Portal Server installation wizard:
	public static final String WPSINFO_DEBUGGER_PASSWORD = PREFIX_ID + "wpsinfo0040";//$NON-NLS-1$
	// the context for the Portal server base URI choice in the Portal Server installation wizard:
	public static final String WPSINFO_PORTAL_BASE_URI = PREFIX_ID + "wpsinfo0050";//$NON-NLS-1$
	// the context for the Portal installation location in the Portal Server installation wizard:
	public static final String WPSINFO_SERVERCFG_LOCATION = PREFIX_ID + "wpsinfo0060";//$NON-NLS-1$
	// the context for the button used to browse the Portal installation in the Portal Server installation wizard:
	public static final String BROWSE_SERVERCFG_LOCATION = PREFIX_ID + "wpsinfo0070";//$NON-NLS-1$
	// the context for the Portal home page choice in the Portal Server installation wizard:
	public static final String WPSINFO_PORTAL_HOME_PAGE = PREFIX_ID + "wpsinfo0080";//$NON-NLS-1$
	// the context for the option to enable/disable the base portlets in the Portal Server installation wizard:
	public static final String WPSINFO_ENABLE_BASE_PORTLETS = PREFIX_ID + "wpsinfo0090";//$NON-NLS-1$
	// the context for the shared libraries list:
	public static final String SHAREDLIB_TABLE = PREFIX_ID + "sharedlib0000";//$NON-NLS-1$
	// the context for the Up/Down buttons used in the shared libraries list:
	public static final String SHAREDLIB_UPDOWN = PREFIX_ID + "sharedlib0010";//$NON-NLS-1$
	// the context for the button used to add an external jar to the list of shared libraries:
	public static final String SHAREDLIB_ADD_EXTERNAL_JAR = PREFIX_ID + "sharedlib0020";//$NON-NLS-1$
	// the context for the button used to add an external folder to the list of shared libraries:
	public static final String SHAREDLIB_ADD_EXTERNAL_FOLDER = PREFIX_ID + "sharedlib0030";//$NON-NLS-1$
	// the context for the button used to delete items from the list of shared libraries:
	public static final String SHAREDLIB_REMOVE = PREFIX_ID + "sharedlib0040";//$NON-NLS-1$
}
