/*
 * Stand-in for the vendor IDE's web-tools project nature: where a web project keeps its module.
 */
package com.ibm.itp.wt.nature;

import org.eclipse.core.runtime.IPath;

public interface IBaseWebNature {

	/** Full workspace path of the web module folder, e.g. /Proj/WebContent. */
	IPath getWebModulePath();

	/** Project-relative path of the web module folder, e.g. WebContent. */
	IPath getBasicWebModulePath();

	String getContextRoot();
}
