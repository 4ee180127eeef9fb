/*
 * Stand-in for the vendor IDE's Java project nature: the project's Java source folder.
 */
package com.ibm.etools.java.plugin;

import org.eclipse.core.resources.IFolder;

public interface IJavaMOFNature {

	IFolder getSourceFolder();
}
