/*
 * Decides whether an Eclipse project is a portlet project and whether it uses the portlet-app
 * descriptor form. getPortletXml looks for portlet.xml in the WEB-INF folder of a project with the
 * web nature. isPortletProject only tests that lookup for null. isJSRPortletProject parses the
 * found file and checks its root element name. Failures give null or false instead of throwing.
 */
package com.ibm.pvctools.wpsdebug.common;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import java.net.URL;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class WPSDebugUtil {

	public static boolean isPortletProject(IProject project) {
		return WPSDebugUtil.getPortletXml(project) == null ? false : true;
	}

	public static IResource getPortletXml(IProject project) {
		IResource res = null;
		if (project == null)
			return res;
		try {
			// Any exception from this lookup, such as a closed project or a nature of another
			// type, makes the result null.
			J2EEWebNatureRuntime j2eeWebNature =
				(J2EEWebNatureRuntime) (Object) project.getNature("com.ibm.etools.j2ee.WebNature"); //$NON-NLS-1$
			if (j2eeWebNature != null) {
				IContainer webInf = project.getFolder(j2eeWebNature.getWEBINFPath().toString());
				if (webInf != null)
					res = webInf.findMember(WPSDebugConstants.PORTLET_FILE_NAME);
			}
		} catch (Exception e) {
			res = null;
		}
		return res;
	}

	public static boolean isJSRPortletProject(IProject project) {
		boolean isJSR = false;
		IResource portletXml = getPortletXml(project);
		if (portletXml == null)
			return isJSR;
		try {
			String uriString =
				 "file:" + portletXml.getLocation().toOSString(); //$NON-NLS-1$
			URL url = new URL(uriString);
			InputSource is = new InputSource(url.openStream());
			DOMParser parser = new DOMParser();
			// only the root element is needed, so external entities and DTDs are not resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			parser.parse(is);
			Node root = parser.getDocument().getDocumentElement();
			String name = root.getNodeName();

			// A root other than portlet-app, or any parse or I/O error, leaves false.
			if (WPSDebugConstants.PORTLET_APP.equals(name)) {
				isJSR = true;
			}
		} catch (Exception e) {
			if (Logger.isLog())
				Logger.println(Logger.ERROR, WPSDebugUtil.class, "isJSRPortletProject()", e.toString()); //$NON-NLS-1$
		}
		return isJSR;
	}
}
