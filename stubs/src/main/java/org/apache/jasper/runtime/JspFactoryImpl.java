/*
 * Stand-in for the application server's JSP engine runtime (org.apache.jasper.runtime, the server's
 * fork of Jasper): the factory JSPs get their page contexts from. The stand-in engine translates a
 * page into a plain servlet that needs no page context (compiler.JspParseEventListener), so this
 * factory hands out none. Note: this class shadows the container's own Jasper runtime class of the
 * same name, so the container's JSP engine does not serve pages in this program; the application
 * context of the JSPs of a web application (its expression language resolvers) is the container's
 * own (org.apache.jasper.runtime.JspApplicationContextImpl) where the container has one.
 */
package org.apache.jasper.runtime;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

/**
 * JSP factory of the engine.
 */
public class JspFactoryImpl extends JspFactory {

	public PageContext getPageContext(Servlet servlet, ServletRequest request, ServletResponse response,
			String errorPageURL, boolean needsSession, int bufferSize, boolean autoflush) {
		throw new UnsupportedOperationException("the JSP engine of this program translates pages into plain servlets without page contexts");
	}

	public void releasePageContext(PageContext pc) {
	}

	public JspEngineInfo getEngineInfo() {
		return new JspEngineInfo() {
			public String getSpecificationVersion() {
				return "1.2";
			}
		};
	}

	public JspApplicationContext getJspApplicationContext(ServletContext context) {
		try {
			Class impl = Class.forName("org.apache.jasper.runtime.JspApplicationContextImpl");
			return (JspApplicationContext) impl.getMethod("getInstance", new Class[] {ServletContext.class}).invoke(null, new Object[] {context});
		} catch (Exception e) {
			throw new UnsupportedOperationException("no JSP application context in this container: " + e);
		}
	}
}
