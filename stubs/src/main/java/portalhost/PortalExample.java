/*
 * Stand-in for the portal server (host program): one short example that does the portal's part
 * for the sample portlets. It gives the legacy-API portlets (011) an in-memory portal (config,
 * context with a credential vault, request, session, data, settings, response) and the JSR-168
 * portlet (015) the same through the real javax.portlet interfaces. There is no JSP engine: an
 * include writes "[include <path>]" to the response, so the page each portlet picks is seen.
 *
 *   java portalhost.PortalExample legacy   BasicPortlet view/edit/help/configure, actions, messages
 *   java portalhost.PortalExample jsr168   ExpiringHTML view
 */
package portalhost;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.jetspeed.portlet.Client;
import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletData;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletLog;
import org.apache.jetspeed.portlet.PortletMessage;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.PortletURI;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.MessageEvent;
import org.apache.jetspeed.portlet.event.MessageListener;

import com.ibm.wps.portletservice.credentialvault.CredentialSlotConfig;
import com.ibm.wps.portletservice.credentialvault.CredentialVaultService;
import com.ibm.wps.portletservice.credentialvault.credentials.UserPasswordPassiveCredential;

public class PortalExample implements PortletConfig, PortletContext, PortletLog, CredentialVaultService {

	/** Portlets on the page, by name; messages go to the MessageListeners among them. */
	private final Map portlets = new HashMap();
	private final Map slots = new HashMap();
	private final List log = new ArrayList();
	/** The one user's session, data and the concrete portlet's settings. */
	public final Map session = new HashMap();
	public final Map data = new HashMap();
	public final Map settings = new HashMap();
	private Request current;

	public static void main(String[] args) throws Exception {
		String what = args.length > 0 ? args[0] : "legacy";
		if ("jsr168".equals(what))
			System.out.println(new PortalExample().renderJsr168(new com.ibm.pvctools.wpssamples.exphtml.ExpiringHTML()));
		else
			new PortalExample().runBasicPortlet();
	}

	/** Places the sample portlets on a page and drives them as a user would. */
	public void runBasicPortlet() throws Exception {
		settings.put("SecretType", "0");
		settings.put("VaultSlotName", "sampleSlot");
		PortletAdapter basic = new com.ibm.etools.portal.sample.BasicPortlet();
		PortletAdapter sender = new com.ibm.etools.portal.sample.BasicPortletMessageSender();
		place("BasicPortlet", basic);
		place("BasicPortletMessageSender", sender);
		System.out.println(render(basic, "view", new HashMap()));
		Map form = new HashMap();
		form.put(com.ibm.etools.portal.sample.BasicPortlet.TEXT, "hello");
		form.put(com.ibm.etools.portal.sample.BasicPortlet.SUBMIT, "Submit");
		action(basic, com.ibm.etools.portal.sample.BasicPortlet.FORM_ACTION, form);
		Map user = new HashMap();
		user.put(com.ibm.etools.portal.sample.BasicPortlet.USERID, "alice");
		user.put(com.ibm.etools.portal.sample.BasicPortlet.PASSWORD, "pw");
		user.put(com.ibm.etools.portal.sample.BasicPortlet.SUBMIT, "Submit");
		action(basic, com.ibm.etools.portal.sample.BasicPortlet.USER_ACTION, user);
		Map msg = new HashMap();
		msg.put(com.ibm.etools.portal.sample.BasicPortletMessageSender.TEXT, "ping");
		action(sender, com.ibm.etools.portal.sample.BasicPortletMessageSender.ACTION, msg);
		System.out.println(render(basic, "view", new HashMap()));
		System.out.println(render(basic, "edit", new HashMap()));
		System.out.println(render(basic, "help", new HashMap()));
		System.out.println(render(basic, "configure", new HashMap()));
		Object bean = session.get(com.ibm.etools.portal.sample.BasicPortlet.SESSION_BEAN);
		System.out.println("events: " + ((com.ibm.etools.portal.sample.BasicPortletSessionBean) bean).getEventList());
		for (Iterator it = log.iterator(); it.hasNext();)
			System.out.println("log: " + it.next());
	}

	public void place(String name, PortletAdapter portlet) throws Exception {
		portlets.put(name, portlet);
		portlet.init(this);
		portlet.initConcrete(portletSettings());
	}

	/** The concrete portlet's settings; the application's settings are the same table. */
	PortletSettings portletSettings() {
		class Settings implements PortletSettings, org.apache.jetspeed.portlet.PortletApplicationSettings {
			public String getAttribute(String key) {
				return (String) settings.get(key);
			}

			public java.util.Enumeration getAttributeNames() {
				return java.util.Collections.enumeration(settings.keySet());
			}

			public org.apache.jetspeed.portlet.PortletApplicationSettings getApplicationSettings() {
				return this;
			}
		}
		return new Settings();
	}

	/** Renders the portlet in a mode (view, edit, help, configure) and returns its markup. */
	public String render(PortletAdapter portlet, String mode, Map params) throws Exception {
		current = new Request(params);
		Response response = new Response();
		String m = Character.toUpperCase(mode.charAt(0)) + mode.substring(1);
		portlet.getClass().getMethod("do" + m, PortletRequest.class, PortletResponse.class).invoke(portlet, current, response);
		return response.out.toString();
	}

	/** An attribute the portlet set on the last request (such as its view bean). */
	public Object requestAttribute(String name) {
		return current.getAttribute(name);
	}

	/** Sends the portlet an action, as a click on a URI it made with addAction would. */
	public void action(PortletAdapter portlet, final String action, Map params) throws Exception {
		current = new Request(params);
		final Request req = current;
		((org.apache.jetspeed.portlet.event.ActionListener) portlet).actionPerformed(new ActionEvent() {
			public String getActionString() {
				return action;
			}

			public PortletRequest getRequest() {
				return req;
			}
		});
	}

	/** Renders a JSR-168 portlet's view through the real javax.portlet interfaces. */
	public String renderJsr168(javax.portlet.GenericPortlet portlet) throws Exception {
		final StringWriter out = new StringWriter();
		final PrintWriter writer = new PrintWriter(out);
		final Object context = proxy(javax.portlet.PortletContext.class, (p, m, a) -> {
			if (m.getName().equals("getRequestDispatcher"))
				return proxy(javax.portlet.PortletRequestDispatcher.class, (p2, m2, a2) -> {
					writer.print("[include " + a[0] + "]");
					return null;
				});
			return null;
		});
		// The configuration answers only the context, the portlet name and a bundle that holds
		// just the title; init parameters and everything else give null.
		portlet.init((javax.portlet.PortletConfig) proxy(javax.portlet.PortletConfig.class, (p, m, a) -> {
			if (m.getName().equals("getPortletContext"))
				return context;
			if (m.getName().equals("getPortletName"))
				return portlet.getClass().getSimpleName();
			if (m.getName().equals("getResourceBundle"))
				return new java.util.ListResourceBundle() {
					protected Object[][] getContents() {
						return new Object[][] { { "javax.portlet.title", portlet.getClass().getSimpleName() } };
					}
				};
			return null;
		}));
		// Session attributes are not kept: every call gives null, so reads are null and writes are
		// lost, unlike a portlet container's session.
		final Object jsrSession = proxy(javax.portlet.PortletSession.class, (p, m, a) -> null);
		// Apart from session, mode and window state, the request answers null, so parameters,
		// attributes, locale and properties are all missing.
		Object request = proxy(javax.portlet.RenderRequest.class, (p, m, a) -> {
			if (m.getName().equals("getPortletSession"))
				return jsrSession;
			if (m.getName().equals("getPortletMode"))
				return javax.portlet.PortletMode.VIEW;
			if (m.getName().equals("getWindowState"))
				return javax.portlet.WindowState.NORMAL;
			return null;
		});
		// Only getWriter answers; content type, namespace and URL methods give null or do nothing.
		Object response = proxy(javax.portlet.RenderResponse.class, (p, m, a) -> m.getName().equals("getWriter") ? writer : null);
		portlet.render((javax.portlet.RenderRequest) request, (javax.portlet.RenderResponse) response);
		writer.flush();
		return out.toString();
	}

	private static Object proxy(Class type, java.lang.reflect.InvocationHandler h) {
		return Proxy.newProxyInstance(PortalExample.class.getClassLoader(), new Class[] { type }, h);
	}

	// PortletConfig
	public PortletContext getContext() {
		return this;
	}

	// PortletContext
	public void include(String path, PortletRequest request, PortletResponse response) throws IOException {
		response.getWriter().print("[include " + path + "]");
	}

	public void send(String portletName, final PortletMessage message) throws PortletException {
		final Request req = current;
		for (Iterator it = portlets.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() instanceof MessageListener && (portletName == null || portletName.equals(e.getKey())))
				((MessageListener) e.getValue()).messageReceived(new MessageEvent() {
					public PortletMessage getMessage() {
						return message;
					}

					public PortletRequest getRequest() {
						return req;
					}
				});
		}
	}

	public Object getService(Class service) {
		return service.isInstance(this) ? this : null;
	}

	public PortletLog getLog() {
		return this;
	}

	// PortletLog
	public boolean isDebugEnabled() {
		// Every level reports enabled and every message is kept in the log list, whatever logging
		// a portal is configured for.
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

	// CredentialVaultService: slots kept in memory, one user
	public Subject getUserSubject(PortletRequest request) {
		// An empty Subject, without the user's principals or credentials that a portal would put
		// in it.
		return new Subject();
	}

	/**
	 * The type and config arguments are ignored, and a slot gives a credential only once a user ID
	 * has been set on it.
	 */
	public Object getCredential(String slotId, String type, Map config, PortletRequest request) {
		final String[] secret = (String[]) slots.get(slotId);
		if (secret == null || secret[1] == null)
			return null;
		return new UserPasswordPassiveCredential() {
			public String getUserId() {
				return secret[1];
			}

			public char[] getPassword() {
				return secret[2].toCharArray();
			}
		};
	}

	public void setCredentialSecretUserPassword(String slotId, String userId, char[] password, PortletRequest request) throws PortletException {
		String[] secret = (String[]) slots.get(slotId);
		if (secret == null)
			throw new PortletException("No slot " + slotId);
		secret[1] = userId;
		secret[2] = new String(password);
	}

	public Iterator getAccessibleSlots(PortletRequest request) {
		List list = new ArrayList();
		for (Iterator it = slots.entrySet().iterator(); it.hasNext();) {
			final Map.Entry e = (Map.Entry) it.next();
			list.add(new CredentialSlotConfig() {
				public String getSlotId() {
					return (String) e.getKey();
				}

				public String getResourceName() {
					return ((String[]) e.getValue())[0];
				}
			});
		}
		return list.iterator();
	}

	public CredentialSlotConfig createSlot(final String resourceName, String segmentId, Hashtable descriptions, Hashtable keywords,
			int secretType, boolean active, boolean portletPrivate, PortletRequest request) {
		// Only resourceName is kept; the segment, descriptions, keywords, secret type and the
		// active and private flags are ignored, and IDs run slot1, slot2 and so on.
		final String id = "slot" + (slots.size() + 1);
		slots.put(id, new String[] { resourceName, null, null });
		return new CredentialSlotConfig() {
			public String getSlotId() {
				return id;
			}

			public String getResourceName() {
				return resourceName;
			}
		};
	}

	public String getDefaultUserVaultSegmentId() {
		return "userSegment";
	}

	/** A request with the given parameters, in the user's session. */
	class Request extends HttpServletRequestWrapper implements PortletRequest {
		private final Map params;
		private final Map attributes = new HashMap();

		Request(Map params) {
			// the servlet side of the request has nothing beyond what is written here
			super((HttpServletRequest) Proxy.newProxyInstance(PortalExample.class.getClassLoader(),
					new Class[] { HttpServletRequest.class }, (proxy, method, args) -> null));
			this.params = params;
		}

		public String getParameter(String name) {
			return (String) params.get(name);
		}

		public void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}

		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		public PortletSession getPortletSession() {
			return new PortletSession() {
				public Object getAttribute(String name) {
					return session.get(name);
				}

				public void setAttribute(String name, Object value) {
					session.put(name, value);
				}

				public void removeAttribute(String name) {
					session.remove(name);
				}
			};
		}

		/**
		 * The create flag is ignored: the one in-memory session always exists, so this never gives
		 * null as the interface's comment allows.
		 */
		public PortletSession getPortletSession(boolean create) {
			return getPortletSession();
		}

		public PortletData getData() {
			return new PortletData() {
				public Object getAttribute(String name) {
					return data.get(name);
				}

				public void setAttribute(String name, Object value) {
					data.put(name, value);
				}

				// Nothing is persisted: setAttribute has already changed the shared map and store
				// does nothing, so the data lasts only as long as this portal object.
				public void store() {
				}

				public java.util.Enumeration getAttributeNames() {
					return java.util.Collections.enumeration(data.keySet());
				}
			};
		}

		public PortletSettings getPortletSettings() {
			return portletSettings();
		}

		/**
		 * The client is always an HTML client, whatever device sent the request.
		 */
		public Client getClient() {
			return new Client() {
				public String getMarkupName() {
					return "html";
				}
			};
		}
	}

	/** A response that collects the markup; URIs name the portal page and the action. */
	static class Response implements PortletResponse {
		final StringWriter out = new StringWriter();
		private final PrintWriter writer = new PrintWriter(out, true);

		public PrintWriter getWriter() {
			return writer;
		}

		public PortletURI createURI() {
			return uri("/portal/page");
		}

		public PortletURI createReturnURI() {
			return uri("/portal/page?return");
		}

		private PortletURI uri(final String base) {
			return new PortletURI() {
				private String action = "";

				public void addAction(String a) {
					action = a;
				}

				public String toString() {
					return base + (base.indexOf('?') < 0 ? "?" : "&") + "action=" + action;
				}
			};
		}
	}
}
