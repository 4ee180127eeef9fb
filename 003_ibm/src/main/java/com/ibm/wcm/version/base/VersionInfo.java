/*
 * Mutable holder that bundles what a versioning operation needs: the resource, its context, a bean
 * name, an authoring manager wrapper, a project, a version and a label, plus a Response slot for
 * the outcome. The static factories choose which fields are filled: createGetInfo sets all seven,
 * createPutInfo leaves version null, and createProjectInfo sets only context and project. Setters
 * store values without checks, so any field may be replaced or set to null after construction.
 */
package com.ibm.wcm.version.base;

import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.resources.Resource;

public class VersionInfo
{
    private static final String  copyright =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "\u00a9 Copyright Example Corp.  2001, 2002";

    protected Resource resource;
    protected Cmcontext  context;
    protected String beanName;
    protected AuthoringManagerWrapper authManager;
    protected String project;
    protected String version;
    protected String label;
    /**
     * No constructor sets this; it stays null until setResponse is called.
     */
    protected Response response;

    /**
     * Leaves every field null, so callers must fill it through the setters.
     */
    public VersionInfo ()
    {
    }
    
    /**
     * Version is left null; this is the form createPutInfo uses.
     */
    protected VersionInfo ( Resource resource, Cmcontext context, String beanName,
                          AuthoringManagerWrapper authManager, String project, String label )
    {
        this.resource = resource;
        this.context = context;
        this.beanName = beanName;
        this.authManager = authManager;
        this.project = project;
        this.label = label;
    }
    
    protected VersionInfo ( Resource resource, Cmcontext context, String beanName,
                          AuthoringManagerWrapper authManager, String project, String version, String label )
    {
        this.resource = resource;
        this.context = context;
        this.beanName = beanName;
        this.authManager = authManager;
        this.project = project;
        this.version = version;
        this.label = label;
    }
    
    /**
     * Only factory that sets version; passing a null version gives the same field state as
     * createPutInfo.
     */
    public static VersionInfo createGetInfo ( Resource resource, Cmcontext context , String beanName,
                          AuthoringManagerWrapper authManager, String project, String version, String label)
    {
        return new VersionInfo ( resource, context, beanName, authManager, project, version, label );
    }
    
    public static VersionInfo createPutInfo ( Resource resource, Cmcontext context , String beanName,
                                                                 AuthoringManagerWrapper authManager, String project, String label)
    {
        return new VersionInfo ( resource, context, beanName, authManager, project, label );
    }
    
    public static VersionInfo createProjectInfo ( Cmcontext context, String project)
    {
  
        // Resource and auth manager are null and version is unset, while bean name and label are
        // empty strings, so getBeanName and getLabel return "" rather than null.
        return new VersionInfo( null , context, "", null, project , "");
    } 
 
    public Cmcontext getContext() {
        return context;
    }

    public void setContext(Cmcontext context) {
        this.context = context;
    }
   
    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public AuthoringManagerWrapper getAuthManager() {
        return authManager;
    }

    public void setAuthManager(AuthoringManagerWrapper authManager) {
        this.authManager = authManager;
    }

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Overwrites any earlier response; within this class, only getResponse reads it.
     */
    public void setResponse( Response response) {
        this.response = response;
    }
}
