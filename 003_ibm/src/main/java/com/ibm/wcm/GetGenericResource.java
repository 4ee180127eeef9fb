/*
 * Finds an authoring resource named by request parameters and builds the HTML tag for a browser
 * plugin that opens a file resource. setRequest must run before the context-dependent methods: it
 * keeps the request, derives the Cmcontext from it and reads the preview flag, and
 * getResource(HttpServletRequest) calls it itself. Lookups go through an AuthoringManagerWrapper
 * found by bean name when an id parameter is present, or through CMUtility otherwise, each using
 * the class loader chosen at construction. A found resource is also stored on the request as the
 * resObj attribute.
 */
package com.ibm.wcm;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.ws.classloader.ReloadableClassLoader;

import javax.servlet.http.HttpServletRequest;

/**
 * Looks up a generic resource from the parameters of a HttpServletRequest.
 */
public class GetGenericResource
{
    private HttpServletRequest request = null;
    /**
     * Derived from the request in setRequest; getUser and getPluginTagForFile dereference it, so
     * set a request before calling them.
     */
    private Cmcontext context = null;
    /**
     * Updated only when setRequest receives a non-null request; otherwise it keeps its last value.
     */
    private boolean bPreviewMode;
    /**
     * Passed to every CMUtility lookup; null after resetClassLoader.
     */
    private ClassLoader classLoader;    

    public GetGenericResource()
    {
        // Chooses the loader before any request is set.
        setDefaultClassLoader();
    }


    public GetGenericResource(HttpServletRequest request)
    {
        this();
        setRequest(request);
    }

    public void setRequest(HttpServletRequest request)
    {
        // Identity check: the context is recomputed only for a different request object, while the
        // preview flag below is re-read on every call.
        if (request != this.request)
        {
            this.request = request;
            this.context = GetGenericResourceList.getCmcontext(request);
        }

        if (request != null)
        {
            // Any value of previewMode, even an empty one, turns preview on; only its absence
            // turns it off.
            bPreviewMode = request.getParameter("previewMode") != null;
        }

    }

    public void setClassLoader(ClassLoader loader)
    {
        this.classLoader = loader;
    }

    public void resetClassLoader()
    {
        setClassLoader(null);
    }

    public void setDefaultClassLoader()
    {
        // Determine which classloader will be used to
        // load the authoring classes.

        classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader != null)
        {
            try 
            {
                // A ReloadableClassLoader is replaced by what its getCurrentClassLoader returns;
                // any Throwable from that leaves the context loader in place.
                if (classLoader instanceof ReloadableClassLoader)
                {
                    classLoader = (ClassLoader)
                    ((ReloadableClassLoader)classLoader).getCurrentClassLoader();
                }
            } 
            catch (Throwable t)
            {
                // Don't worry if this doesn't work, will use the default classloader
            }
        }
    }


    /**
     * This uses the parameters of the current HttpServletRequest. 
     */
    public Resource getResource()
    {
        // Returns null when no request has been set.
        return getResource(this.request);
    }

    public Resource getResource(HttpServletRequest request)
    {
        if (request == null)
        {
            return null;
        }

        Resource resource = null;

        // Refreshes context and preview flag from this request before the lookup, so a later
        // getResource() reuses it.
        setRequest(request);

        String beanName = request.getParameter("beanName");
        String resid = request.getParameter("id");
        // An id parameter selects the lookup by bean name and id; without it CMUtility works from
        // the request and the bean name, which is passed even when null.
        if (resid != null)
        {
            resource = getResource(beanName, resid);
        }
        else
        {
            resource = CMUtility.getResourceFromResid(request, beanName, classLoader);
        }
        
        if (resource != null)
        {
            // Stored only when found, so a failed lookup leaves any earlier resObj attribute
            // untouched.
            request.setAttribute("resObj", resource);
        }

        return resource;
    }

    public Resource getResource(String resourceType, String resourceId)
    {
        Resource resource = null;

        // Uses the context from the last setRequest; a null wrapper gives a null result.
        AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName(this.context, resourceType, classLoader);

        if (domain != null)
        {
            resource = domain.findById(resourceId, context); 
        }

        return resource; 
    }

    public boolean isPreviewMode()
    {
        return bPreviewMode;
    }

    public String getUser()
    {
        String userId = "";

        // Falls back to an empty id, not null, when no user object is stored under WCP.IUSER.
        IUser user = (IUser) context.getPropertyValue("WCP.IUSER");
        if (user!=null)
        {
            userId = user.getUserID();
        }
        return userId;
    }

    /**
     * Convert a resource id to its corresponding filename
     * @param id resource id
     * @return String filename portion from the input id
     */
    public static String convertIdToFilename(String id)
    {
        // Call the <code>CMUtility</code> method to convert the given id to
        // its corresponding
        // filename.
        return CMUtility.sanitizeFilename(id);

    } // convertIdToFilename(String id) - end

    /**
     * Return a string containing an appropriate object tag to access the plugin for a file resource.
     * @param pluginId id of the generated plugin element
     * @param filename file resource name
     * @return StringBuffer
     */
    public StringBuffer getPluginTagForFile(String pluginId, String filename)
    {
        StringBuffer pluginTag = new StringBuffer();

        String baseDownloadURL = CMUtility.getFileDownloadPath(this.request);

        Fileresource resource =  CMUtility.getFileResource2(context, filename);

        // A file that is not found yields an empty buffer, so callers get no tag rather than null.
        if (resource==null)
        {
            // Not found
            return pluginTag;
        }
        String mimeType =   resource.getMIMETYPE();

        // Example: with no MIME type, page.jsp gets text/jsp, while any other name passes an empty
        // type to the plugin.
        if (mimeType==null)
        {
            if (filename.endsWith(".jsp"))
            {
                mimeType = "text/jsp";
            }
            else
            {
                // mimetype not recognized
                mimeType = "";
            }
        }        

        String cRoot = request.getContextPath();

        String browserType = request.getHeader("user-agent");
        // indexOf > 0 requires MSIE somewhere after the first character; a missing header does not
        // match and takes the embed branch.
        boolean bIE = (browserType != null && browserType.indexOf("MSIE") > 0);

        if (bIE)
        {
            // Both branches carry the same six values, namely file name, download path, context
            // name, MIME type, project id and workspace, as PARAM elements here and as
            // wcm-prefixed attributes in the embed tag.
            pluginTag.append("<OBJECT border=0 ID=\"").append(pluginId).append("\" WIDTH=1 HEIGHT=1");
            pluginTag.append("  CLASSID=\"CLSID:B389A10F-7EF2-4BE6-B93A-EA7C262EEDE3\"");
            pluginTag.append("  codebase=\"").append(cRoot).append("/utils/WCMControl.cab#version=2,0,0,1\">\n");

            pluginTag.append("  <PARAM NAME=\"Filename\" VALUE=\"").append(filename).append("\">\n");
            pluginTag.append("  <PARAM NAME=\"HostPath\" VALUE=\"").append(baseDownloadURL).append("\">\n");
            pluginTag.append("  <PARAM NAME=\"ContextName\" VALUE=\"").append(context.getNAME()).append("\">\n");
            pluginTag.append("  <PARAM NAME=\"MimeType\" VALUE=\"").append(mimeType).append("\">\n");
            pluginTag.append("  <PARAM NAME=\"ProjectId\" VALUE=\"").append(context.getProjectId()).append("\">\n");
            pluginTag.append("  <PARAM NAME=\"Workspace\" VALUE=\"").append(context.getCurrentWorkspaceName()).append("\">\n");
            pluginTag.append("  <PARAM NAME=\"Invisible\" VALUE=\"CCCCCC\">\n");
            pluginTag.append("</OBJECT>");
        }
        else
        {
            // The type attribute names the plugin to load, and pluginspage points under the
            // context root to where it can be obtained.
            pluginTag.append("<embed ID=\"").append(pluginId).append("\" width=1 height=1 type=\"application/wcm-plugin\"\n");
            pluginTag.append("  pluginspage=\"").append(cRoot).append("/utils/Plugin.jsp\"\n");
            pluginTag.append("  wcmfilename=\"").append(filename).append("\"\n");
            pluginTag.append("  wcmhostpath=\"").append(baseDownloadURL).append("\"\n");
            pluginTag.append("  wcmcontext=\"").append(context.getNAME()).append("\"\n");
            pluginTag.append("  wcmmimetype=\"").append(mimeType).append("\"\n");
            pluginTag.append("  wcmprojectid=\"").append(context.getProjectId()).append("\"\n");
            pluginTag.append("  wcmworkspace=\"").append(context.getCurrentWorkspaceName()).append("\" />");
        }

        return pluginTag;
    }
}
