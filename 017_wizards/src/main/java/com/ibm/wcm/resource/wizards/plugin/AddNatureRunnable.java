/*
 * Converts a project into one set up for this tooling, reporting each step through the progress
 * monitor. First it adds the Java, beaninfo and WCP natures, then it adds variable-based library
 * entries to the raw classpath, then it optionally moves older rule and resource-collection
 * folders to their newer locations. The total work is 4 units, or 5 for web projects, and the
 * worked calls add up to exactly that. The dialogs opened along the way need the UI thread. A
 * CoreException from any step skips the remaining steps, but changes already saved stay applied.
 */
package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.WizardEnvironment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class AddNatureRunnable implements IRunnableWithProgress {

    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n" //$NON-NLS-1$
            + "5724-B88\n\n" + //$NON-NLS-1$
            "\u00a9 Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
    
    /** ResourceBundle for externalized strings */
    private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
    
    private IProject project;
    private Shell shell;
    /**
     * When true, and only if a shell is present, an information dialog confirms success at the
     * end.
     */
    private boolean notifyOk;
    
    /**
     * Its first path segment is a classpath variable name, just like the additions below; a
     * classpath entry equal to this path is removed rather than added.
     */
    private static final String COMPILE_TIME_LIBRARY_V401 = "WCM_PLUGINDIR/lib/CTACompile.jar"; //$NON-NLS-1$
    
    /**
     * The shell may be null; in that case the success and CoreException dialogs are skipped.
     */
    public AddNatureRunnable(IProject project, Shell shell, boolean giveOkNotification) {
        super();
        this.project = project;
        this.shell = shell;
        this.notifyOk = giveOkNotification;
    }

    /**
     * The signature declares no checked exceptions, so CoreException is handled inside and only
     * unchecked exceptions can reach the caller.
     */
    public void run(IProgressMonitor monitor) {
        WizardEnvironment.traceEntry(AddNatureRunnable.class, "run"); //$NON-NLS-1$
        try {
            // Being a web project changes only the progress total, adding one extra unit that is
            // consumed after the classpath update.
            boolean isWebProject = (this.project.hasNature("com.ibm.etools.j2ee.StaticWebNature") || //$NON-NLS-1$
                    this.project.hasNature("com.ibm.etools.j2ee.WebNature")); //$NON-NLS-1$
            monitor.beginTask(
                    MessageFormat.format(this.messages.getString("ADDING_WCP_NATURE"), //$NON-NLS-1$
                            new String[] { ((IResource) this.project).getName() } ),
                            ((isWebProject) ? 5 : 4));
            // The first unit is reported before any changes, so the bar starts moving while the
            // description is being read.
            monitor.worked(1);

            /*
             * add the web content publisher, java and beaninfo natures
             */
            IProjectDescription description = this.project.getDescription();
            List newIds = new ArrayList();
            // Arrays.asList returns a fixed-size list, so the IDs are copied into the growable
            // newIds before anything is appended.
            List oldIds = Arrays.asList(description.getNatureIds());
            newIds.addAll(oldIds);
            // Each nature is added only if the project lacks it, so running this twice does not
            // duplicate IDs; new IDs go after the existing ones in the order java, beaninfo, WCP.
            if (!this.project.hasNature("org.eclipse.jdt.core.javanature")) { //$NON-NLS-1$
                newIds.add("org.eclipse.jdt.core.javanature"); //$NON-NLS-1$
            }
            if (!this.project.hasNature("com.ibm.etools.beaninfo.BeaninfoNature")) { //$NON-NLS-1$
                newIds.add("com.ibm.etools.beaninfo.BeaninfoNature"); //$NON-NLS-1$
            }
            if (!this.project.hasNature(com.ibm.wcm.resource.wizards.plugin.WCPNature.NATURE_ID)) {
                newIds.add(com.ibm.wcm.resource.wizards.plugin.WCPNature.NATURE_ID);
            }
            description.setNatureIds((String[]) newIds.toArray(new String[newIds.size()]));
            // Saving the description is what applies the new natures; everything after this point
            // depends on the Java nature being present.
            this.project.setDescription(description, null);
            monitor.worked(1);
            
            /*
             * update the classpath
             */
            monitor
                    .setTaskName(MessageFormat.format(
                            this.messages.getString("UPDATING_CLASSPATH"), //$NON-NLS-1$
                            new String[] { ((IResource) this.project).getName() } ));
            // This works as a Java project only because the Java nature was added above.
            IJavaProject javaProject = JavaCore.create(this.project);
            IClasspathEntry[] cps = javaProject.getRawClasspath();
            List newCps = new ArrayList();
            newCps.addAll(Arrays.asList(cps));
            
            // Thirteen library paths are joined with semicolons; in each one the first segment is
            // a classpath variable that JDT resolves, so no absolute location is written.
            String classpathList = 
                "WCM_PLUGINDIR/lib/wpcpauthor.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WCM_PLUGINDIR/lib/wpcpruntimecommon.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WCM_PLUGINDIR/lib/wpcpruntime.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WCM_PLUGINDIR/lib/wpcpquery_src.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WCM_PLUGINDIR/lib/wpcpresources.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WCM_PLUGINDIR/lib/databeans.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WAS_50_PLUGINDIR/lib/cm.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WAS_50_PLUGINDIR/lib/cmInt.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WAS_50_PLUGINDIR/lib/j2ee.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WAS_50_PLUGINDIR/lib/ras.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WAS_50_PLUGINDIR/lib/naming.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WAS_50_PLUGINDIR/lib/xerces.jar" + ";" + //$NON-NLS-1$ //$NON-NLS-2$
                "WAS_50_PLUGINDIR/lib/utils.jar"; //$NON-NLS-1$
            WizardEnvironment.trace("classpath additions=" + classpathList, WizardEnvironment.TRACE_LEVEL_FINE); //$NON-NLS-1$
          
            // With returnDelims false, only the paths come back as tokens, and empty segments
            // between semicolons are skipped.
            StringTokenizer classpathTokenizer = new StringTokenizer(classpathList, ";", false);
            while (classpathTokenizer.hasMoreTokens()) {
                String s = classpathTokenizer.nextToken();
                IPath variableJarPath = new Path(s);
                // This creates a variable entry with no source attachment.
                IClasspathEntry newEntry = JavaCore.newVariableEntry(variableJarPath, null, null);
                if (newEntry != null) {
                    boolean found = false;
                    for (int i = 0; i < cps.length; i++) {
                        // The check runs against the original classpath, so a library that is
                        // already present, for example after a second run, is not added again.
                        if (cps[i].equals(newEntry)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        newCps.add(newEntry);
                    }
                }
            }
            
            // Remove any compiletime inclusions of the authoring library
            for(int i=0; i < newCps.size(); i++){
                // A new variable entry is built for the compile-time library path, and any entry
                // equal to it is dropped from the list that will be saved.
                if(newCps.get(i).equals(JavaCore.newVariableEntry(new Path(AddNatureRunnable.COMPILE_TIME_LIBRARY_V401), null, null))){
                    newCps.remove(i);
                }
            }

            // The classpath is saved once, with the original entries first and the additions after
            // them.
            javaProject.setRawClasspath((IClasspathEntry[]) newCps
                    .toArray(new IClasspathEntry[newCps.size()]), null);
            monitor.worked(1);
            if (isWebProject) {
                // This consumes the extra unit that the web-project total reserved.
                monitor.worked(1);
            }            

            /*
             * handle moving of older version 4 rules folder to new 4.2
             * location, if necessary
             */
            IPath oldResourcesPath = WCMPlugin.getV401ResourceCollectionPath(this.project);
            IPath oldRulesPath = WCMPlugin.getV401RulePath(this.project);
            // getFolder only returns a handle, so the following exists checks decide whether any
            // migration is offered.
            IFolder oldResourcesFolder = ((IContainer) ResourcesPlugin.getWorkspace().getRoot()).getFolder(oldResourcesPath);
            IFolder oldRulesFolder = ((IContainer) ResourcesPlugin.getWorkspace().getRoot()).getFolder(oldRulesPath);
            if (((IResource)oldRulesFolder).exists() || ((IResource)oldResourcesFolder).exists()) {
                // The question is asked only if at least one old folder exists; declining leaves
                // both folders where they are.
                boolean rc = MessageDialog.openQuestion(this.shell,
                        this.messages.getString("WCP_NATURE"), //$NON-NLS-1$
                        this.messages.getString("MIGRATE_V4_TO_V42_QUESTION")); //$NON-NLS-1$
                if (rc) {
                    monitor.setTaskName(this.messages.getString("MIGRATING_WEB_CONTENT_PUBLISHER_FOLDERS")); //$NON-NLS-1$
                    if (((IResource)oldRulesFolder).exists()) {
                        IPath newRulesPath = WCMPlugin.getRulePath(this.project);
                        IFolder newRulesFolder = ((IContainer) ResourcesPlugin.getWorkspace().getRoot()).getFolder(newRulesPath);
                        // Migration never overwrites anything: if the new location already exists,
                        // an error is shown and the old folder stays, while the other folder is
                        // still handled on its own.
                        if (((IResource)newRulesFolder).exists()) {
                            MessageDialog.openError(
                                    this.shell,
                                    this.messages.getString("Error"), //$NON-NLS-1$
                                    MessageFormat.format(
                                            this.messages.getString("MIGRATION_TARGET_EXISTS"), //$NON-NLS-1$
                                            new String[] { newRulesPath.toString() } ));
                        } else {
                            // Both the force and keepHistory flags are set to true for this move.
                            oldRulesFolder.move(newRulesPath, true, true, null);
                        }
                    }
                    if (((IResource)oldResourcesFolder).exists()) {
                        IPath newResourcesPath = WCMPlugin.getResourceCollectionPath(this.project);
                        IFolder newResourcesFolder = ((IContainer) ResourcesPlugin.getWorkspace()
                                .getRoot()).getFolder(newResourcesPath);
                        if (((IResource)newResourcesFolder).exists()) {
                            MessageDialog.openError(
                                    this.shell,
                                    this.messages.getString("Error"), //$NON-NLS-1$
                                    MessageFormat.format(
                                            this.messages.getString("MIGRATION_TARGET_EXISTS"), //$NON-NLS-1$
                                            new String[] { newResourcesPath.toString() } ));
                        } else {
                            oldResourcesFolder.move(newResourcesPath, true, true, null);
                        }
                    }
                }
            }
            // This final unit brings the total to 4 or 5, matching the count passed to beginTask.
            monitor.worked(1);
            if ((this.shell != null) && (this.notifyOk)) {
                MessageDialog.openInformation(this.shell, this.messages.getString("WCP_NATURE"), //$NON-NLS-1$
                        MessageFormat.format(this.messages.getString("NATURE_SUCCESSFULLY_ADDED"), //$NON-NLS-1$
                                new String[] { ((IResource) this.project).getName() }));
            }
        } catch (CoreException e) {
            // The natures or classpath changes saved before the failure are not rolled back.
            WizardEnvironment.handleThrowable(e);
            if (this.shell != null) {
                // The mask shows both error and warning children of the exception's status.
                ErrorDialog.openError(this.shell, this.messages.getString("Error"), //$NON-NLS-1$
                        this.messages.getString("FAILED_TO_ADD_WCP_NATURE"), //$NON-NLS-1$
                        e.getStatus(), IStatus.ERROR | IStatus.WARNING);
            }
        }
        // The exit trace runs on both the normal and the CoreException paths, but not when an
        // unchecked exception escapes.
        WizardEnvironment.traceExit(AddNatureRunnable.class, "run"); //$NON-NLS-1$
    }

}
