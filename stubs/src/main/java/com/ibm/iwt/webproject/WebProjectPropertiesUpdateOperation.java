/*
 * Stand-in for the vendor IDE's web-project tools: writes a web project's J2EE, JSP and servlet levels (and
 * context root) into its settings, and web.xml's document type to match.
 */
package com.ibm.iwt.webproject;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.j2ee.operations.IHeadlessRunnableWithProgress;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

public class WebProjectPropertiesUpdateOperation implements IHeadlessRunnableWithProgress {

	private final WebProjectInfo info;

	public WebProjectPropertiesUpdateOperation(WebProjectInfo info) {
		this.info = info;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		Properties p = new Properties();
		p.setProperty("jsp-level", info.getJSPLevel());
		p.setProperty("servlet-level", info.getServletLevel());
		if (info.getContextRoot() != null)
			p.setProperty("context-root", info.getContextRoot());
		try {
			J2EEWebNatureRuntime.writeSettings(info.getProject(), p);
			WebProjectCreationOperation.writeWebXmlDoctype(info.getProject(), info.isJ2EE13());
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}
}
