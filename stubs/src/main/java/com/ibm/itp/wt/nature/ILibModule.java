/*
 * Stand-in for the vendor IDE's web-tools project nature: a utility-jar project a web project uses.
 */
package com.ibm.itp.wt.nature;

import org.eclipse.core.resources.IProject;

public interface ILibModule {

	IProject getProject();
}
