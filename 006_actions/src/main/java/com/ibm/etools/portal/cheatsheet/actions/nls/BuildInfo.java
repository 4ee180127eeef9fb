package com.ibm.etools.portal.cheatsheet.actions.nls;

/**
 * Provides the build level string.
 */
public class BuildInfo {

	public static final String copyright = "Licensed Materials -- Property of IBM\n" +  //$NON-NLS-1$
										 "(c) Copyright International Business Machines Corporation, 2001,2003\n" + //$NON-NLS-1$
										 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Returns the same literal as level() and fgBuildLevel, so the three stay equal only if edited
	 * together.
	 */
	public static String getWSABuildLevel(){
		return "20030726_2016-WB211-AD-V51D-GM"; //$NON-NLS-1$
	}
	
	public final static String fgBuildLevel = "20030726_2016-WB211-AD-V51D-GM"; //$NON-NLS-1$
	
	public static String level() {
		return "20030726_2016-WB211-AD-V51D-GM"; //$NON-NLS-1$
	}	
}
