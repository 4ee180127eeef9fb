/*
 * Stand-in for the portal server (host program): one short example that does the portal's part
 * for the servlet-invoker portlet (025). It places the portlet on a page with its `url` setting,
 * gives it a portlet context whose content access service fetches that URL (a path is taken on
 * the portal's own server) and writes the body into the portlet's response, and renders its view.
 *
 *   java portalhost.ServletInvokerExample http://localhost:8080 [/wps/wcp/servlet/PersConfigure]
 */
package portalhost;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.jetspeed.portlet.PortletApplicationSettings;
import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletLog;
import org.apache.jetspeed.portlet.PortletMessage;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.PortletURI;
import org.apache.jetspeed.portlet.service.ContentAccessService;
import org.apache.jetspeed.portlets.AbstractPortlet;

public class ServletInvokerExample implements PortletConfig, PortletContext, PortletLog {

	/** The concrete portlet's settings (portlet.xml), such as url. */
	public final Map settings = new HashMap();
	/** What the portlet logged, "debug ...", "warn ..." or "error ...". */
	public final List log = new ArrayList();
	private final String server;

	/** The content access service: fetches the URL and writes its body into the portlet's response. */
	private final ContentAccessService contentAccess = new ContentAccessService() {
		public void include(String url, PortletRequest request, PortletResponse response) throws IOException {
			URL address = url.startsWith("/") ? new URL(server + url) : new URL(url);
			try (InputStream in = address.openStream()) {
				response.getWriter().print(new String(in.readAllBytes(), "UTF-8"));
			}
		}
	};

	/** A portal on the server at this address (scheme, host and port), where a path setting points. */
	public ServletInvokerExample(String server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		ServletInvokerExample portal = new ServletInvokerExample(args[0]);
		portal.settings.put("url", args.length > 1 ? args[1] : "/wps/wcp/servlet/PersConfigure");
		System.out.println(portal.renderView(new com.ibm.wps.portlets.ServletInvokerPortlet()));
		for (int i = 0; i < portal.log.size(); i++)
			System.out.println("log: " + portal.log.get(i));
	}

	/** Initialises the portlet with this portal's configuration and returns the markup of its view. */
	public String renderView(AbstractPortlet portlet) throws Exception {
		portlet.init(this);
		final PortletSettings portletSettings = new PortletSettings() {
			public String getAttribute(String name) {
				return (String) settings.get(name);
			}

			public java.util.Enumeration getAttributeNames() {
				return Collections.enumeration(settings.keySet());
			}

			public PortletApplicationSettings getApplicationSettings() {
				return null;
			}
		};
		PortletRequest request = (PortletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { PortletRequest.class }, (p, m, a) -> m.getName().equals("getPortletSettings") ? portletSettings : null);
		final StringWriter out = new StringWriter();
		final PrintWriter writer = new PrintWriter(out, true);
		PortletResponse response = new PortletResponse() {
			public PrintWriter getWriter() {
				return writer;
			}

			public PortletURI createURI() {
				return null;
			}

			public PortletURI createReturnURI() {
				return null;
			}
		};
		portlet.getClass().getMethod("doView", PortletRequest.class, PortletResponse.class).invoke(portlet, request, response);
		writer.flush();
		return out.toString();
	}

	// PortletConfig
	public PortletContext getContext() {
		return this;
	}

	// PortletContext
	public void include(String path, PortletRequest request, PortletResponse response) throws PortletException {
		throw new PortletException("no portlet application files in this example: " + path);
	}

	public void send(String portletName, PortletMessage message) {
	}

	public Object getService(Class service) {
		return service.isInstance(contentAccess) ? contentAccess : null;
	}

	public PortletLog getLog() {
		return this;
	}

	// PortletLog
	public boolean isDebugEnabled() {
		return true;
	}

	public boolean isWarnEnabled() {
		return true;
	}

	public boolean isErrorEnabled() {
		return true;
	}

	public void debug(String text) {
		log.add("debug " + text);
	}

	public void warn(String text) {
		log.add("warn " + text);
	}

	public void error(String text) {
		log.add("error " + text);
	}
}
