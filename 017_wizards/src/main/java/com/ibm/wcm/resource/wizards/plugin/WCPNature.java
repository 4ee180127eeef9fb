package com.ibm.wcm.resource.wizards.plugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Nature for WCM-related Java projects.
 */
public class WCPNature implements IProjectNature {
    // Nature Identifier used to associate the nature with the project in the
    // Wizard framework.
    public static final String NATURE_ID =    
            WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier() + ".wcpnature";

    /**
     * Set by the workspace through setProject; it is null until that call.
     */
    private IProject project;

    /*
     * the copyright string
     */
    private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

    /**
     * The constructor.
     */
    public WCPNature() {
    }
    
    /**
     * This method is implemented as part of the interface.  It will be called by
     * the wizard framework when the nature is added to the project.  At this point
     * there's not much to do.
     */
    public void configure() throws CoreException {
    }

    /**
     * Implemented as part of the interface.  This gets called when the nature is
     * removed from a project.
     */
    public void deconfigure() throws CoreException {
    }

    /**
     * The associated project.
     * @return IProject The project associated with this nature.
     */
    public IProject getProject() {
        return project;
    }

    /**
     * Implemented as part of the interface.  This is called as part of the
     * initialization process of the nature by the Wizard framework.
     */
    public void setProject(IProject project) {
        this.project = project;
    }

    /**
     * Returns true if the project is a valid Java project, false otherwise.
     * @param project The project
     * @return boolean Whether the project is a valid Java project.
     */
    public static boolean isValidProject(IProject project) {
        try {
            // A null project yields false rather than an exception. A CoreException, for example
            // from a closed project, also yields false.
            return (project != null && 
                project.hasNature("org.eclipse.jdt.core.javanature"));
        } catch (CoreException ce) {
            return false;
        }
    }
}
