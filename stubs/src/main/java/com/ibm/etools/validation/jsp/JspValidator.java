/*
 * Stand-in for the vendor IDE's JSP validator: it runs no background validation here, so there
 * is nothing to stop.
 */
package com.ibm.etools.validation.jsp;

import org.eclipse.core.resources.IProject;

public class JspValidator {

	public static void terminateValidator(IProject project) {
	}
}
