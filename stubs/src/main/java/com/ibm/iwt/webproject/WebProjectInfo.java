/*
 * Stand-in for the vendor IDE's web-project tools: a web project to make or change (context root, J2EE,
 * JSP and servlet levels, properties set by pages, chosen feature ids).
 */
package com.ibm.iwt.webproject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.etools.j2ee.j2eeproject.J2EEJavaProjectInfo;

public class WebProjectInfo extends J2EEJavaProjectInfo implements IWebProjectWizardInfo {

	public static final String J2EE_1_2 = "J2EE_1_2";
	public static final String J2EE_1_3 = "J2EE_1_3";

	private String contextRoot;
	private String j2eeLevel = J2EE_1_3;
	private String jspLevel = "JSP 1.2";
	private String servletLevel = "Servlet 2.3";
	private final Map properties = new HashMap();
	private final List featureIds = new ArrayList();

	public String getContextRoot() {
		return contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}


	/** J2EE_1_2 means Servlet 2.2 and JSP 1.1; J2EE_1_3 means Servlet 2.3 and JSP 1.2. */
	public void setJ2EELevel(String level) {
		j2eeLevel = level;
		boolean is13 = J2EE_1_3.equals(level);
		jspLevel = is13 ? "JSP 1.2" : "JSP 1.1";
		servletLevel = is13 ? "Servlet 2.3" : "Servlet 2.2";
	}

	public boolean isJ2EE13() {
		return J2EE_1_3.equals(j2eeLevel);
	}

	public String getJSPLevel() {
		return jspLevel;
	}

	public void setJSPLevel(String jspLevel) {
		this.jspLevel = jspLevel;
	}

	public String getServletLevel() {
		return servletLevel;
	}

	public void setServletLevel(String servletLevel) {
		this.servletLevel = servletLevel;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public void addFeatureId(String id) {
		featureIds.add(id);
	}

}
