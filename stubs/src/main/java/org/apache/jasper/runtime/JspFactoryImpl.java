/*
 * Stand-in for the application server's JSP engine runtime (org.apache.jasper.runtime, the server's
 * fork of Jasper): the factory JSPs get their page contexts from, which the engine's JSP servlet
 * makes the default factory. The stand-in engine translates a page into a plain servlet that needs
 * no page context (compiler.JspParseEventListener); the pages of the container's own JSP engine
 * (those of /wps/wcp) get theirs, and their application context, from the container's factory, the
 * default one before, which this factory hands those calls on to.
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

	/** The container's factory, the default when this one is made. */
	private final JspFactory container = JspFactory.getDefaultFactory();

	public PageContext getPageContext(Servlet servlet, ServletRequest request, ServletResponse response,
			String errorPageURL, boolean needsSession, int bufferSize, boolean autoflush) {
		return container.getPageContext(servlet, request, response, errorPageURL, needsSession, bufferSize, autoflush);
	}

	public void releasePageContext(PageContext pc) {
		container.releasePageContext(pc);
	}

	public JspEngineInfo getEngineInfo() {
		return new JspEngineInfo() {
			public String getSpecificationVersion() {
				return "1.2";
			}
		};
	}

	public JspApplicationContext getJspApplicationContext(ServletContext context) {
		return container.getJspApplicationContext(context);
	}
}
