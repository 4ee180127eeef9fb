/*
 * Stand-in for the vendor IDE's web-tools project nature: the J2EE side of a web project.
 */
package com.ibm.itp.wt.nature;

import org.eclipse.core.runtime.IPath;

public interface IJ2EEWebNature extends IBaseWebNature {

	/** Project-relative path of WEB-INF. */
	IPath getWEBINFPath();

	boolean isServlet2_3();

	boolean isJSP1_2();

	String getJSPLevel();

	String getServletLevel();

	ILibModule[] getLibModules();

	WebEditModel getWebAppEditModelForWrite();

	void releaseWebEditModel(WebEditModel model);
}
