package com.ibm.wcm.resource.wizards.migration;

import com.ibm.etools.j2ee.migration.J2EEMigrationConfig;
import com.ibm.etools.j2ee.migration.J2EEProjectStructureMigrationOperation;
import com.ibm.etools.j2ee.operations.IOperationHandler;
import com.ibm.etools.j2ee.operations.NullOperationHandler;
import com.ibm.etools.java.plugin.ProjectUtilities;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.GenerationRunnable;
import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;
import com.ibm.wcm.resource.wizards.plugin.GenerateHrfDeploymentObjectActionDelegate;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.plugin.WCPNature;
import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Eclipse project-structure migration step for projects with the WCP nature: before migration it
 * points the WCM_PLUGINDIR classpath variable at this plugin's install location; afterwards it
 * rewrites the classpath, regenerates deployment objects from every HRF file and relocates the
 * WCM-RESOURCES folder.
 */
public class WCMMigration extends J2EEProjectStructureMigrationOperation
{
    //
    // Implementation helpers
    //
    private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
    /**
     * Constructor WCMMigration.
     */
    public WCMMigration()
    {
        // The no-argument form passes the static configuration list and handler declared at the
        // bottom of the class; both are static initializers, so they are already set when this
        // runs.
        super(migrationConfigurations, handler);
    }
    /**
     * Constructor WCMMigration.
     * 
     * @param config com.ibm.etools.j2ee.migration.J2EEMigrationConfig
     * @param handler com.ibm.etools.j2ee.operations.IOperationHandler
     */
    public WCMMigration(J2EEMigrationConfig config, IOperationHandler handler)
    {
        super(config, handler);
        WizardEnvironment.trace("in constructor for WCMMigration");
    }
    /**
     * preMigrate method.
     * 
     * @param oldJavaSourceFolder org.eclipse.core.resources.IContainer
     * @param oldWebFolder org.eclipse.core.resources.IContainer
     * @return org.eclipse.core.runtime.IStatus
     */
    public IStatus preMigrate(IContainer oldJavaSourceFolder, IContainer oldWebFolder)
    {
        WizardEnvironment.traceEntry(this.getClass(), "preMigrate");
        try
        {
            // Check if the DM nature.
            IProject project = ((IResource)oldJavaSourceFolder).getProject();
            if (project.hasNature(WCPNature.NATURE_ID))
            {
                // Set the WCM_PLUGINDIR classpath variable to the plugin install location
                URL pluginUrl = WCMPlugin.getDefault().getDescriptor().getInstallURL();
                // The install URL may use a platform-specific scheme; resolving it first yields a
                // URL whose remainder is a real location usable as a classpath variable value.
                pluginUrl = Platform.resolve(pluginUrl);
                String protocol = pluginUrl.getProtocol();
                // Strips the scheme and its colon from the resolved URL, keeping whatever follows,
                // e.g. "file:/opt/x/plugin/" becomes "/opt/x/plugin/"; any "//" after the colon is
                // kept and left to Path to normalise.
                String path = pluginUrl.toString().substring(protocol.length() + 1);
                IPath iPath = new Path(path);
                // This must happen before postMigrate, because the WCM_PLUGINDIR variable entries
                // added in updateClasspath only resolve once the variable has a value.
                JavaCore.setClasspathVariable("WCM_PLUGINDIR", iPath,null); 
                WizardEnvironment.traceExit(this.getClass(), "preMigrate 1");
                return new Status(IStatus.OK,
                                  "com.ibm.wcm.resource.wizards",
                                  IStatus.OK,
                                  messages.getString("MIGRATION_CLASSPATH_SUCCESS"),
                                  null);
            }
        }
        catch (Exception e)
        {
            // Log the exception and return an error status.
            WizardEnvironment.handleThrowable(e);
            WizardEnvironment.traceExit(this.getClass(), "preMigrate 2");
            return new Status(IStatus.ERROR,
                              "com.ibm.wcm.resource.wizards",
                              IStatus.ERROR,
                              messages.getString("MIGRATION_CLASSPATH_ERROR"),
                              e);
        }

        WizardEnvironment.traceExit(this.getClass(), "preMigrate 3");
        // A null status is returned when the project lacks the WCP nature, so callers must treat
        // null as "nothing done" rather than as success or failure.
        return null;
    }
    /**
     * postMigrate method.
     * 
     * @param newJavaSourceFolder org.eclipse.core.resources.IContainer
     * @param newWebFolder org.eclipse.core.resources.IContainer
     * @return org.eclipse.core.runtime.IStatus
     */
    public IStatus postMigrate(IContainer newJavaSourceFolder, IContainer newWebFolder)
    {
        WizardEnvironment.traceEntry(this.getClass(), "postMigrate");
        try
        {
            // Check if the DM nature.
            IProject project = ((IResource)newJavaSourceFolder).getProject();
            if (project.hasNature(WCPNature.NATURE_ID))
            {
                // Update the java project classpath.
                boolean classpathUpdated = updateClasspath(newJavaSourceFolder);

                // Regenerate the HRF files in the project.
                regenFiles(newJavaSourceFolder, newWebFolder);
                
                // Move the WCM-RESOURCES folder to the project's resources path.
                moveResources(newWebFolder);

                WizardEnvironment.traceExit(this.getClass(), "postMigrate 1");
                // The other steps still run when the classpath could not be updated, but the
                // failure is reported.
                if (!classpathUpdated)
                    return new Status(IStatus.ERROR,
                                      "com.ibm.wcm.resource.wizards",
                                      IStatus.ERROR,
                                      messages.getString("MIGRATION_CLASSPATH_ERROR"),
                                      null);
                return new Status(IStatus.OK,
                                  "com.ibm.wcm.resource.wizards",
                                  IStatus.OK,
                                  messages.getString("MIGRATION_FILES_SUCCESS"),
                                  null);
            }
        }
        catch (Exception e)
        {
            // Log the exception and return an error status.
            WizardEnvironment.handleThrowable(e);
            WizardEnvironment.traceExit(this.getClass(), "postMigrate 2");
            return new Status(IStatus.ERROR,
                              "com.ibm.wcm.resource.wizards",
                              IStatus.ERROR,
                              messages.getString("MIGRATION_FILES_ERROR"),
                              e);
        }

        WizardEnvironment.traceExit(this.getClass(), "postMigrate 3");
        // As in preMigrate, null means the project was not a WCP project and no post-migration
        // work ran.
        return null;
    }

    /**
     * Move the WCM-RESOURCES folder next to the web folder
     * to the project's resources path.
     * @param newWebFolder
     */
    private void moveResources(IContainer newWebFolder)
    {
        WizardEnvironment.traceEntry(this.getClass(), "moveResources");
        try
        {
            // Find the WCM-RESOURCES folder in the parent of the web folder.
            IFolder v401ResourcesFolder  = ((IResource)newWebFolder).getParent().getFolder(new Path("WCM-RESOURCES"));
            // check for the folder's existence
            boolean exists = ((IResource)v401ResourcesFolder).exists();
            WizardEnvironment.trace("exists = "+exists);
            if (exists){
            // move the folder to the resources path of the project
            v401ResourcesFolder.move(WCMPlugin.getResourcesPath(((IResource)newWebFolder).getProject()),
                                            true,
                                            true,
                                            null);                
            }
            
        }
        catch (CoreException e)
        {
            // Log the exception and continue.
            WizardEnvironment.handleThrowable(e);
        }
        WizardEnvironment.traceExit(this.getClass(), "moveResources");
    }

    /**
    * update the classpath of the project.
    */
   private boolean updateClasspath(IContainer newJavaSourceFolder)
   {
      WizardEnvironment.traceEntry(this.getClass(), "updateClasspath");
      IJavaProject javaProject = null;
      try
      {
         javaProject =
            ProjectUtilities.getJavaProject(((IResource)newJavaSourceFolder).getProject());
            // The original entries array cps is kept unchanged: the addition loop below checks
            // against it, not against the edited list.
            IClasspathEntry[] cps = javaProject.getRawClasspath();
            List newCps = new ArrayList();
            newCps.addAll(Arrays.asList(cps));
            
            // Remove the obsolete WAS_PLUGINDIR entries.
            String removedClasspathList =
               "WAS_PLUGINDIR/lib/j2ee.jar;"+
               "WAS_PLUGINDIR/lib/webcontainer.jar;"+
               "WAS_PLUGINDIR/lib/ivjejb35.jar;"+
               "WAS_PLUGINDIR/lib/websphere.jar;"+
               "WAS_PLUGINDIR/lib/cm.jar;"+
               "WAS_PLUGINDIR/lib/ras.jar";

            StringTokenizer classpathTokenizer =
               new StringTokenizer(removedClasspathList, ";", false);
            while (classpathTokenizer.hasMoreTokens())
            {
               String s = classpathTokenizer.nextToken();
               IPath variableJarPath = new Path(s);
               IClasspathEntry newEntry =
                  JavaCore.newVariableEntry(variableJarPath, null, null);
               // Entries are matched by equality with freshly built variable entries, so only a
               // WAS_PLUGINDIR entry with no source attachment equal to this form is removed;
               // attached variants stay.
               if (newCps.contains(newEntry))
                  newCps.remove(newEntry);
            }
            WizardEnvironment.trace(
                  "classpath before additions = "
                        + newCps.toString());

            // Semicolons separate the entries; StringTokenizer skips empty tokens, so a stray
            // trailing or doubled ";" adds nothing.
            String classpathList ="WCM_PLUGINDIR/" + "lib/wpcpauthor.jar;"
               		+ "WCM_PLUGINDIR/" + "lib/wpcpruntimecommon.jar;"
                  + "WCM_PLUGINDIR/" + "lib/wpcpruntime.jar;"
                   + "WCM_PLUGINDIR/" + "lib/wpcpresources.jar;"
                   + "WCM_PLUGINDIR/" + "lib/wpcpquery_src.jar;"
                   + "WCM_PLUGINDIR/" + "lib/databeans.jar;"
                   
                   // add the entries from the 5.0 runtime
                   + "WAS_50_PLUGINDIR/" + "lib/cm.jar;"
                   + "WAS_50_PLUGINDIR/" + "lib/cmInt.jar;"
                   + "WAS_50_PLUGINDIR/" + "lib/j2ee.jar;"
                   + "WAS_50_PLUGINDIR/" + "lib/ras.jar;"
                   + "WAS_50_PLUGINDIR/" + "lib/naming.jar;"
                   +"WAS_50_PLUGINDIR/" + "lib/xerces.jar";
                  
            WizardEnvironment.trace(
               "classpath additions=" + classpathList,
               WizardEnvironment.TRACE_LEVEL_FINE);
               
                  
            classpathTokenizer = new StringTokenizer(classpathList, ";", false);
            while (classpathTokenizer.hasMoreTokens())
            {
               String s = classpathTokenizer.nextToken();
               IPath variableJarPath = new Path(s);
               IClasspathEntry newEntry =
                  JavaCore.newVariableEntry(variableJarPath, null, null);
               if (newEntry != null)
               {
                  boolean found = false;

                  // Duplicates are checked only against the original classpath, so an entry
                  // repeated in classpathList itself would be added twice.
                  for (int i = 0; i < cps.length; i++)
                  {
                     if (cps[i].equals(newEntry))
                     {
                        found = true;
                        break;
                     }
                  }

                  if (!found)
                     newCps.add(newEntry);
               }
            }
            // The whole edited list replaces the raw classpath in one call; an exception anywhere
            // above leaves the classpath untouched and is logged and passed on to the caller.
            javaProject.setRawClasspath(
               (IClasspathEntry[]) newCps.toArray(
                  new IClasspathEntry[newCps.size()]),
               null);
            WizardEnvironment.traceExit(this.getClass(), "updateClasspath");
            // The exit trace is skipped when an exception is caught.
            return true;
         }
       
      catch (Exception e)
      {
         // Log the exception and report the failure to the caller.
         WizardEnvironment.handleThrowable(e);
         return false;
      }
   }
   
    /**
     * Regenerate the HRF files in the project.
     */
    private void regenFiles(IContainer newJavaSourceFolder, IContainer newWebFolder)
    {
        WizardEnvironment.traceEntry(this.getClass(), "regenFiles");

        // The delegate instance is created and discarded; nothing here uses it.
        new GenerateHrfDeploymentObjectActionDelegate();

        // Generate the deployment objects for each HRF file.
        IProject project = ((IResource)newWebFolder).getProject();
        // Path collapses the doubled slash, so this names WEB-INF/wcp-resourceCollections beneath
        // the web folder.
        IPath resourceDir = new Path("WEB-INF//wcp-resourceCollections");
        IFolder folder = newWebFolder.getFolder(resourceDir);
        // Source folder given as the project name followed by the project relative path.
        String sourceFolder = project.getName() + "//" + 
              ((IResource)newJavaSourceFolder).getProjectRelativePath().toString();
        // Traversal starts with an empty package prefix, so top-level subfolder names become the
        // first package segment.
        generate(folder, project, sourceFolder, "");
        
    }

    /**
     * Recursively generates deployment objects from resource definitions.
     * Recursively descends through the WEB-INF/wcp-resourceCollections folder looking for HRF
     * files to regenerate.
     * 
     * @param folder the folder to search (inorder traversal)
     * @param project the project containing this folder
     * @param sourceFolder the relative project path to a container.
     * @param packageName a '.' delimeted package name prefix fragment. Useful when the supplied
     * folder is repeatedly called recursively and so the full package name is different
     * from the folder's name.
     */
    protected void generate(
        IFolder folder,
        IProject project,
        String sourceFolder,
        String packageName)
    {
        try
        {
            IResource[] children = folder.members();
            for (int i = 0; i < children.length; i++)
            {
                if (children[i] instanceof IFolder)
                {
                    String relativePackage =
                        children[i].getFullPath().removeFirstSegments(folder.getFullPath().segmentCount()).toString();
                    relativePackage = relativePackage.replace('/', '.');
                    generate(
                        (IFolder) children[i],
                        project,
                        sourceFolder,
                        packageName != null && packageName.length() != 0
                            ? packageName + '.' + relativePackage
                            : relativePackage);
                }
                else if (
                    children[i] instanceof IFile
                        && ((IFile)children[i]).getFileExtension() != null
                        && ((IFile)children[i]).getFileExtension()
                            .equalsIgnoreCase("hrf"))
                {
                    // Removing the last two segments drops the file name and its immediate folder;
                    // for a file directly in the current folder this yields an empty string, so
                    // the package becomes the prefix followed by a trailing dot, which the file
                    // overload strips.
                    String relativePackage =
                        children[i]
                            .getFullPath()
                            .removeFirstSegments(folder.getFullPath().segmentCount())
                            .removeLastSegments(2)
                            .toString();
                    relativePackage = relativePackage.replace('/', '.');
                    generate(
                        (IFile) children[i],
                        project,
                        sourceFolder,
                        packageName != null && packageName.length() != 0
                            ? packageName + '.' + relativePackage
                            : relativePackage);
                }
            }
        }
        catch (CoreException e)
        {
            // A failure listing one folder is logged and ends the scan of that folder only;
            // sibling folders already queued by the caller continue.
            WizardEnvironment.handleThrowable(e);
        }
    }
    /**
     * Generates deployment objects from an HRF resource definition file.
     * 
     * @param file the HRF file resource
     * @param project the project containing this file
     * @param sourceFolder the relative project path to a container.
     * @param packageName a '.' delimeted package name prefix fragment. Useful when the supplied
     * folder is repeatedly called recursively and so the full package name is different
     * from the file's name.
     */
    protected void generate(
        IFile file,
        IProject project,
        String sourceFolder,
        String packageName)
    {
        // No parent shell is used for the dialogs.
        Shell parentShell = null;
        
        // Strip a trailing dot from the package name.
        if (packageName != null && packageName.endsWith("."))
            packageName = packageName.substring(0, packageName.length()-1);
        
        // A fresh model per file keeps one HRF's settings from leaking into the next.
        ResourceModelImpl resourceModel = new ResourceModelImpl(null);
        Element resourceDefElement = null;
        InputStream contents = null;
        try
        {
            contents = file.getContents();
            if (contents != null)
            {
                // Get a DOM representation of the file.
                // The DTD directory sits directly under the plugin install location; the parser
                // uses it to validate or resolve the HRF document.
                String dtdPath = Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).getPath() + "dtd";
                DOMParser parser = new PznDOMParser(dtdPath);
                parser.parse(new InputSource(contents));
                Document doc = parser.getDocument();
                if (doc != null)
                {
                    // Obtain the ResourceCollectionDefinition element.
                    NodeList nodeList = doc.getElementsByTagName("ResourceCollectionDefinition");
                    // Only the first ResourceCollectionDefinition element is used; a file without
                    // one falls through to the "not valid for regeneration" message.
                    if (nodeList.getLength() > 0)
                    {
                        resourceDefElement = (Element) nodeList.item(0);
                    }
                }
            }
            // Null here covers an empty stream, no parsed document and a missing definition
            // element alike.
            if (resourceDefElement != null)
            {
                // init the resource model.
                IStatus status = resourceModel.initializeFromDOM(resourceDefElement);

                // set the package name of the resource model.
                resourceModel.setPackageName(packageName);

                // If there were any problems initializing the resource model from its
                // DOM element, display them now.
                ErrorDialog.openError(
                    parentShell,
                    messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                    messages.getString("PROBLEMS_OCCURED_READING_RESOURCE_DEFINITION_FROM_HRF"),
                    status,
                    IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
                    
                // To regenerate we need a model free of errors and warnings.
                if ((status.getSeverity() == IStatus.OK
                    || status.getSeverity() == IStatus.INFO))
                {
                    // Child statuses added below raise the MultiStatus severity to ERROR; with no
                    // children it stays OK and generation proceeds.
                    MultiStatus modelStatus =
                        new MultiStatus(WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                            IStatus.OK,
                            messages.getString("RESOURCE_DEFINITION_INCOMPLETE"),
                            null);

                    // Check the resource model status.
                    String errorMessage = resourceModel.checkDataModelStatus();
                    if (errorMessage != null && errorMessage.length() > 0)
                    {
                        modelStatus.add(
                            new Status(
                                IStatus.ERROR,
                                WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                                IStatus.OK,
                                errorMessage,
                                null));
                    }
                    // Do an explicit check for the multi-table support.
                    if (resourceModel.getResourceTables().length > 1
                        && !ExtensionsMitigator.isMultiTableSelectSupported(resourceModel.getDeploymentProtocol()))
                    {
                        errorMessage = messages.getString("UI_ER_MULTIPLE_TABLES_NOT_SUPPORTED_BY_DEPLOYMENT_PROTOCOL");
                        modelStatus.add(
                            new Status(
                                IStatus.ERROR,
                                WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                                IStatus.OK,
                                errorMessage,
                                null));
                    }
                    errorMessage = resourceModel.checkForDisplayNameCollisions();
                    if (errorMessage != null && errorMessage.length() > 0)
                    {
                        modelStatus.add(
                            new Status(
                                IStatus.ERROR,
                                WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                                IStatus.OK,
                                errorMessage,
                                null));
                    }

                    // Check the generated output model status.
                    errorMessage =
                        WizardEnvironment.checkOutputModelStatus(
                            new IGenerationScheme[] {
                                ExtensionsMitigator.getRuntimeGenerationScheme(resourceModel.getDeploymentProtocol()),
                                ExtensionsMitigator.getAuthorGenerationScheme(resourceModel.getAuthoringProtocol())},
                            resourceModel);
                    if (errorMessage != null && errorMessage.length() > 0)
                    {
                        modelStatus.add(
                            new Status(
                                IStatus.ERROR,
                                WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                                IStatus.OK,
                                errorMessage,
                                null));
                    }

                    // Display any problems to the user.
                    ErrorDialog.openError(
                        parentShell,
                        messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                        messages.getString("EDIT_RESOURCE_MODEL_TO_CORRECT_ERRORS"),
                        modelStatus,
                        IStatus.ERROR | IStatus.WARNING | IStatus.INFO);

                    // Attempt to regenerate the deployment objects from the resource
                    // model if it is {error,warning}-free.
                    if ((modelStatus.getSeverity() == IStatus.OK
                        || modelStatus.getSeverity() == IStatus.INFO))
                    {
                        // Create the generation runnable with the resource model.
                        GenerationRunnable gr = new GenerationRunnable(resourceModel, project, new Path(sourceFolder), parentShell);
                        ProgressMonitorDialog pmd = new ProgressMonitorDialog(parentShell);
                        try
                        {
                            // Runs in the UI thread, non-cancelable, so InterruptedException
                            // should not arise here and is ignored.
                            pmd.run(false, false, gr);
                        }
                        catch (InterruptedException e)
                        {
                            // Ignored.
                        } 
                        catch (InvocationTargetException e)
                        {
                            WizardEnvironment.handleThrowable(e);
                            MessageDialog.openError(
                                parentShell,
                                messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                                e.getLocalizedMessage());
                        }
                    }
                }
            }
            else
            {
                MessageDialog.openError(
                    parentShell,
                    messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                    messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
            }
        }
        catch (CoreException e)
        {
            WizardEnvironment.handleThrowable(e);
            // CoreException most often comes from reading file contents, hence the advice to sync
            // the workspace.
            ErrorDialog.openError(
                parentShell,
                messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                messages.getString("MAKE_SURE_WORKSPACE_IN_SYNC"),
                e.getStatus());
        }
        catch (IOException e)
        {
            WizardEnvironment.handleThrowable(e);
            MessageDialog.openError(
                parentShell,
                messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
        }
        catch (SAXException e)
        {
            WizardEnvironment.handleThrowable(e);
            MessageDialog.openError(
                parentShell,
                messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
        }
        finally
        {
            if (contents != null)
            {
                try
                {
                    contents.close();
                }
                catch (IOException e)
                {
                    WizardEnvironment.handleThrowable(e);
                }
            }
        }
        
    }
    //
    // Static operation configuration
    //
    private static List migrationConfigurations = new ArrayList();
    private static IOperationHandler handler = new NullOperationHandler();
}
