/*
 * Stand-in for the application server's web application context (com.ibm.ws.webcontainer.webapp.WebApp):
 * a servlet context that tells the URI it is rooted at, its welcome files, its class loader, its
 * server-specific settings and the container services its components run with. The container of
 * this program hands out its own servlet contexts, which are not of this type.
 */
package com.ibm.ws.webcontainer.webapp;

import java.util.Vector;

import javax.servlet.ServletContext;

import com.ibm.ejs.models.base.extensions.webappext.WebAppExtension;
import com.ibm.ws.runtime.metadata.ModuleMetaData;
import com.ibm.ws.webcontainer.webapp.collaborator.WebAppInvocationCollaborator;

public abstract class WebApp implements ServletContext {

    /** The context root of the web application, such as "/wps". */
    public String getRootURI() {
        return getContextPath();
    }

    /** The welcome files of the deployment descriptor, in their order. */
    public abstract Vector getWelcomeFileList();

    public abstract ClassLoader getClassLoader();

    public abstract WebAppExtension getExtension();

    public abstract WebAppInvocationCollaborator[] getWebAppInvocationCollaborators();

    /** The container's group of this application (a com.ibm.ws.webcontainer.srt.WebGroup). */
    public abstract Object getWebAppContext();

    public abstract WebAppNameSpaceCollaborator getWebAppNameSpaceCollaborator();

    public abstract ModuleMetaData getModuleMetaData();
}
