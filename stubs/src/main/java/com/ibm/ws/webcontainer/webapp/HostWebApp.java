/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.webapp): the web
 * application context its servlets were given. Here it sits over the servlet context of this
 * program's container (Tomcat), which it hands every call on to, and adds what the application
 * server's context told its servlets: the welcome files of WEB-INF/web.xml, the application's class
 * loader, its settings (reloading on, checked on each request), no invocation collaborators, a name
 * space collaborator with nothing to switch (the container's naming context is already the
 * application's), the module's metadata and an event source without listeners. The servlets of the
 * preview application (/wps/wcpfr) run in it through ServletWrapper.
 */
package com.ibm.ws.webcontainer.webapp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import com.ibm.ejs.models.base.extensions.webappext.WebAppExtension;
import com.ibm.websphere.csi.J2EEName;
import com.ibm.websphere.servlet.event.ServletErrorEvent;
import com.ibm.websphere.servlet.event.ServletEvent;
import com.ibm.ws.runtime.deploy.DeployedModule;
import com.ibm.ws.runtime.metadata.ComponentMetaData;
import com.ibm.ws.runtime.metadata.MetaData;
import com.ibm.ws.runtime.metadata.ModuleMetaData;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.webcontainer.WebContainer;
import com.ibm.ws.webcontainer.srt.WebGroup;
import com.ibm.ws.webcontainer.webapp.collaborator.WebAppInvocationCollaborator;

public class HostWebApp extends WebApp {

    /** The attribute the servlets of the application find their event source under. */
    static final String EVENT_SOURCE = "com.ibm.websphere.servlet.event.ServletContextEventSource";

    private static final Pattern WELCOME_FILE = Pattern.compile("<welcome-file>\\s*([^<\\s]+)\\s*</welcome-file>");

    private final ServletContext container;
    private final ClassLoader loader;
    private final Vector welcomeFiles = new Vector();
    private final ModuleMetaData module;
    private final WebGroup group;
    private final WebAppEventSource events = new NoListeners();

    private HostWebApp(ServletContext container, ClassLoader loader) {
        this.container = container;
        this.loader = loader;
        InputStream in = container.getResourceAsStream("/WEB-INF/web.xml");
        if (in != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0;) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                Matcher m = WELCOME_FILE.matcher(bytes.toString("UTF-8"));
                while (m.find()) {
                    welcomeFiles.addElement(m.group(1));
                }
            } catch (IOException e) {
                container.log("web.xml not read", e);
            }
        }
        final String moduleName = container.getContextPath();
        final MetaData application = new MetaData() {
            public String getName() {
                String name = HostWebApp.this.container.getServletContextName();
                return name != null ? name : moduleName;
            }
        };
        module = new ModuleMetaData() {
            public String getName() {
                return moduleName;
            }

            public MetaData getApplicationMetaData() {
                return application;
            }
        };
        final WebContainer webContainer = new WebContainer() {
            public MetaDataService getMetaDataService() {
                return new MetaDataService() {
                    public ComponentMetaData getComponentMetaData(J2EEName name) {
                        return null;
                    }
                };
            }
        };
        group = new WebGroup() {
            public WebContainer getWebContainer() {
                return webContainer;
            }

            public DeployedModule getConfiguration() {
                return new DeployedModule() {
                    public String getName() {
                        return moduleName;
                    }
                };
            }
        };
    }

    /** The application context over the container's servlet context (one for each). */
    public static synchronized HostWebApp get(ServletContext container, ClassLoader loader) {
        String key = HostWebApp.class.getName();
        HostWebApp webApp = (HostWebApp) container.getAttribute(key);
        if (webApp == null) {
            webApp = new HostWebApp(container, loader);
            container.setAttribute(key, webApp);
        }
        return webApp;
    }

    public Vector getWelcomeFileList() {
        return welcomeFiles;
    }

    public ClassLoader getClassLoader() {
        return loader;
    }

    public WebAppExtension getExtension() {
        return new WebAppExtension() {
            public boolean isReloadingEnabled() {
                return true;
            }

            public int getReloadInterval() {
                return 0;
            }
        };
    }

    public WebAppInvocationCollaborator[] getWebAppInvocationCollaborators() {
        return new WebAppInvocationCollaborator[0];
    }

    public Object getWebAppContext() {
        return group;
    }

    public WebAppNameSpaceCollaborator getWebAppNameSpaceCollaborator() {
        return new WebAppNameSpaceCollaborator() {
            public void preInvoke(ComponentMetaData component) {
            }

            public void postInvoke() {
            }
        };
    }

    public ModuleMetaData getModuleMetaData() {
        return module;
    }

    public Object getAttribute(String name) {
        // The event source is answered here but is never stored among the container's attributes,
        // so getAttributeNames does not list it, and setAttribute or removeAttribute under its
        // name leaves what getAttribute returns unchanged.
        return EVENT_SOURCE.equals(name) ? events : container.getAttribute(name);
    }

    public ServletContext getContext(String uripath) {
        return container.getContext(uripath);
    }

    public String getContextPath() {
        return container.getContextPath();
    }

    public int getMajorVersion() {
        return container.getMajorVersion();
    }

    public int getMinorVersion() {
        return container.getMinorVersion();
    }

    public String getMimeType(String file) {
        return container.getMimeType(file);
    }

    public Set getResourcePaths(String path) {
        return container.getResourcePaths(path);
    }

    public URL getResource(String path) throws MalformedURLException {
        return container.getResource(path);
    }

    public InputStream getResourceAsStream(String path) {
        return container.getResourceAsStream(path);
    }

    public RequestDispatcher getRequestDispatcher(String path) {
        return container.getRequestDispatcher(path);
    }

    public RequestDispatcher getNamedDispatcher(String name) {
        return container.getNamedDispatcher(name);
    }

    public Servlet getServlet(String name) throws ServletException {
        return container.getServlet(name);
    }

    public Enumeration getServlets() {
        return container.getServlets();
    }

    public Enumeration getServletNames() {
        return container.getServletNames();
    }

    public void log(String msg) {
        container.log(msg);
    }

    public void log(Exception exception, String msg) {
        container.log(msg, exception);
    }

    public void log(String message, Throwable throwable) {
        container.log(message, throwable);
    }

    public String getRealPath(String path) {
        return container.getRealPath(path);
    }

    public String getServerInfo() {
        return container.getServerInfo();
    }

    public String getInitParameter(String name) {
        return container.getInitParameter(name);
    }

    public Enumeration getInitParameterNames() {
        return container.getInitParameterNames();
    }

    public Enumeration getAttributeNames() {
        return container.getAttributeNames();
    }

    public void setAttribute(String name, Object object) {
        container.setAttribute(name, object);
    }

    public void removeAttribute(String name) {
        container.removeAttribute(name);
    }

    public String getServletContextName() {
        return container.getServletContextName();
    }

    /** The event source of an application with no servlet listeners. */
    private static final class NoListeners implements WebAppEventSource {

        public boolean hasServletListeners() {
            return false;
        }

        public boolean hasServletInvocationListeners() {
            return false;
        }

        public void onServletStartInit(ServletEvent event) {
        }

        public void onServletFinishInit(ServletEvent event) {
        }

        public void onServletInitError(ServletErrorEvent event) {
        }

        public void onServletAvailableForService(ServletEvent event) {
        }

        public void onServletUnavailableForService(ServletEvent event) {
        }

        public void onServletStartService(WebAppServletInvocationEvent event) {
        }

        public void onServletFinishService(WebAppServletInvocationEvent event) {
        }

        public void onServletServiceError(ServletErrorEvent event) {
        }

        public void onServletStartDestroy(ServletEvent event) {
        }

        public void onServletFinishDestroy(ServletEvent event) {
        }

        public void onServletDestroyError(ServletErrorEvent event) {
        }

        public void onServletUnloaded(ServletEvent event) {
        }
    }
}
