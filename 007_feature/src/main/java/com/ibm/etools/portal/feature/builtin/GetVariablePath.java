/*
 * Template function that resolves the classpath variable path given as its first argument and
 * returns it as text.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;

/**
 * Built-in function that resolves a classpath variable path.
 */
public class GetVariablePath implements IPortletTemplateAddin {
	/*
	 * Implements IPortletTemplateAddin.invoke
	 */
	public String invoke(String[] arguments, IPortletTemplate template) {
		if (arguments.length > 0) {
			IPath path = JavaCore.getResolvedVariablePath(new Path(arguments[0]));
			if (path != null)
				return path.toString();
		}
		// Reached with no arguments or when JavaCore cannot resolve the path, so the result is
		// never null.
		return ""; //$NON-NLS-1$
	}
}
