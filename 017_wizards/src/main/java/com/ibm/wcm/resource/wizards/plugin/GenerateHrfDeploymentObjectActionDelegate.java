package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.GenerationRunnable;
import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.dialogs.ListSingleSelectionDialog;
import com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl;
import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Popup menu action delegate used to add our source module associated with
    selected HRF to Content Publisher project. */
public class GenerateHrfDeploymentObjectActionDelegate
                   implements IObjectActionDelegate {

  /**
   * Messages come from the plugin descriptor's bundle; every key used here must exist there or
   * getString throws.
   */
  private final ResourceBundle messages =
    WCMPlugin.getDefault().getDescriptor().getResourceBundle();

  private IWorkbenchPart workbenchPart;
  private ISelection selection;

	/**
	 * Constructor. 
	 */
	public GenerateHrfDeploymentObjectActionDelegate() {
		super();
	}

	/** Record the workbench part for later use.
      @param action Action that was selected.
      @param targetPart Active workbench part. */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.workbenchPart = targetPart;
	}


	/** Process requests from popup menus. */
	public void run(IAction action) {
    WizardEnvironment.traceEntry(
      GenerateHrfDeploymentObjectActionDelegate.class, "run");

    // convert incoming selection to object with more useful API
    IWorkspaceSelectionContext context =
      new PersSelectionWrapper(this.selection);

    // Requires setActivePart to have been called first; workbenchPart is dereferenced without a
    // check.
    Shell shell = ((IWorkbenchSite)workbenchPart.getSite()).getShell();
    String sourcePath = context.getSourcePath();
    WizardEnvironment.trace("default sourcePath=" + sourcePath,
                            WizardEnvironment.TRACE_LEVEL_FINE);
    
    // get the list of source folders available from chosen project
    IResource resource = context.getResource();
    // Stays null when there is no resource, no project, or the classpath cannot be resolved, which
    // skips the folder prompt.
    String[] sourceFolders = null;
    if (resource != null) {
      IProject project = resource.getProject();
      if (project != null) {
        IJavaProject javaProject = JavaCore.create(project);
        try {
          // Only CPE_SOURCE entries are kept; libraries, projects and variables on the resolved
          // classpath are ignored.
          IClasspathEntry[] classpathEntries =
            javaProject.getResolvedClasspath(true);
          List sourceFoldersList = new ArrayList();
          for (int i=0; i<classpathEntries.length; i++) {
            WizardEnvironment.trace("found classpathEntry=" +
              classpathEntries[i].toString(), WizardEnvironment.TRACE_LEVEL_FINEST);
            if (classpathEntries[i].getEntryKind() ==
                IClasspathEntry.CPE_SOURCE) {
              WizardEnvironment.trace("classpathEntry is source path",
                                      WizardEnvironment.TRACE_LEVEL_FINEST);
              sourceFoldersList.add(
                classpathEntries[i].getPath().toString());
            }
          }
          sourceFolders = (String[])sourceFoldersList.toArray(
            new String[sourceFoldersList.size()]);
        }
        catch (JavaModelException e) {
          WizardEnvironment.handleThrowable(e);
        }
      }
    }
    
    // only if multiple source folders found, then allow user to select which
    // should be used as root of resource's package hierarchy
    if (sourceFolders != null && sourceFolders.length > 1) {
      // anonymous content provider implementation
      IStructuredContentProvider scp =
        new IStructuredContentProvider() {
          // The dialog input is the String[] of source folder paths, so the cast is always valid
          // here.
          public Object[] getElements(Object inputElement) {
            // we just expect a String array as input
            return (Object[])inputElement;
          }
          public void inputChanged(Viewer v, Object oldInput, Object newInput){}
          public void dispose () {}
        };
      // allows user to pick in which folder of associated Java project the initial
      // source will be put
      SelectionDialog dialog = new ListSingleSelectionDialog(
        shell, sourceFolders, scp, new LabelProvider(),
        messages.getString("SOURCE_FOLDER_TITLE"),
        messages.getString("SOURCE_FOLDER_DIALOG_MESSAGE"));
      if (dialog.open() != Window.OK) {
        return;
      }
      Object [] results = dialog.getResult();
      // An OK return with nothing chosen is treated like cancel, so no generation runs with an
      // unchosen folder.
      if (results.length <= 0) {
        return;
      }
      // The chosen classpath source path replaces the default from the selection; with zero or one
      // source folder the default is kept unchanged.
      sourcePath = results[0].toString();
    }

    // determine whether we should create 1 or N sources
    if (resource instanceof IFolder) {
      // we then assume that they wanted all resources in the
      // folder as well as all its children as in one group
      generate((IFolder)resource, resource.getProject(),
        sourcePath, context.getPackageFragment(), shell);
    }
    else if (resource instanceof IFile) {
      generate((IFile)resource, resource.getProject(),
        sourcePath, context.getPackageFragment(), shell);
    }
    
    WizardEnvironment.traceExit(
      GenerateHrfDeploymentObjectActionDelegate.class, "run");
  }

  /** Generate deployment object(s) from all HRFs found in the specified
      folder and child folders. NOTE: Recursive method.
      @param folder Folder with HRFs to search for and to process.
      @param project Content Publisher project with associated Java folder.
      @param sourceFolder Path of folder in associated Java project. 
      @param packageName Name of the package to write output source into.
      @param shell Shell to use for user time-consuming operation dialog. */
  protected void generate(
    IFolder folder, IProject project, String sourceFolder,
    String packageName, Shell shell) {
    try {
      IResource[] children = folder.members();
      for (int i=0; i<children.length; i++) {
        if (children[i] instanceof IFolder) {
          // Package of a subfolder is its path below this folder with slashes turned to dots, e.g.
          // folder /P/src and child /P/src/a/b give "a.b"; it is appended to the incoming package
          // so nesting accumulates.
          String relativePackage = children[i].getFullPath().removeFirstSegments(
            folder.getFullPath().segmentCount()).toString().replace('/', '.');
          // An empty or null incoming package must not be joined with a dot, otherwise every
          // generated name would start with ".".
          generate((IFolder)children[i], project, sourceFolder,
            (packageName == null || packageName.length() == 0) ?
              (relativePackage) :
              (packageName + '.' + relativePackage), shell);
        }
        else if (children[i] instanceof IFile &&
                 ((IFile)children[i]).getFileExtension() != null &&
                 ((IFile)children[i]).getFileExtension().equalsIgnoreCase(
                   "hrf")) {
          // For a file the last two segments are dropped, not one, so a direct child file yields
          // an empty relative package and a file one level down also yields nothing; only deeper
          // files contribute folder names.
          String relativePackage = children[i].getFullPath().removeFirstSegments(
            folder.getFullPath().segmentCount()).removeLastSegments(2).
            toString().replace('/', '.');
          // A direct child gives packageName + "." here, leaving a trailing dot that the file
          // overload strips before use.
          generate((IFile)children[i], project, sourceFolder,
            (packageName == null || packageName.length() == 0) ?
              (relativePackage) :
              (packageName + '.' + relativePackage), shell);
        }
      }
    }
    catch (CoreException e) {
      WizardEnvironment.handleThrowable(e);
    }
  }
  
  /** Generate a deployment object form the specified HRF and add it into
      the specified source folder of the specified project.
      @param file HRF file with resource collection model inside.
      @param project Content Publisher project with associated Java folder.
      @param sourceFolder Path of folder in associated Java project. 
      @param packageName Name of the package to write output source into.
      @param shell Shell to use for user time-consuming operation dialog. */
  protected void generate(IFile file, IProject project, String sourceFolder,
                          String packageName, Shell shell) {
    // strip a trailing period from the package name
    if (packageName != null && packageName.endsWith(".")) {
      // Only one trailing dot is removed; the folder recursion can produce exactly one.
      packageName = packageName.substring(0, packageName.length() - 1);
    }
    // read HRF and initialize our resource model from it
    ResourceModelImpl resourceModel = new ResourceModelImpl(null);
    Element resourceDefElement = null;
    try {
      // create DOM from HRF
      InputStream contents = file.getContents();
      if (contents != null) {
        try {
        // The DTD location is the plugin install directory plus "dtd", so the install URL path is
        // expected to end with a separator.
        String dtdPath
          = Platform.resolve(WCMPlugin.getDefault().getDescriptor()
                               .getInstallURL()).getPath()+ "dtd";
        // parse using the DTDs shipped in the plugin's dtd folder
        DOMParser parser = new PznDOMParser(dtdPath);
        parser.parse(new InputSource(contents));
        Document doc = parser.getDocument();
        if (doc != null) {
          // get the single ResourceCollectionDefinition element
          NodeList nodeList = doc.getElementsByTagName(
            "ResourceCollectionDefinition");
          if (nodeList.getLength() > 0) {
            resourceDefElement = (Element)nodeList.item(0);
          }
        }
        }
        finally {
          contents.close();
        }
      }
      // Files without a ResourceCollectionDefinition element, or with unreadable contents, fall to
      // the "not valid for regeneration" error below.
      if (resourceDefElement != null) {
        // let the model initialize itself from the DOM
        IStatus status =
          resourceModel.initializeFromDOM(resourceDefElement);
        // set the target package
        resourceModel.setPackageName(packageName);
        // they should see status error for reading the model
        ErrorDialog.openError(shell,
          messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
          messages.getString("PROBLEMS_OCCURED_READING_RESOURCE_" +
                             "DEFINITION_FROM_HRF"), status,
          IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
        // only if status ok or info can we continue
        if (status.getSeverity() == IStatus.OK ||
            status.getSeverity() == IStatus.INFO) {
          // we let the model tell us about some additional problems associated
          // specifically with the GUI regeneration process
          MultiStatus modelStatus = new MultiStatus(
            WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
            IStatus.OK, messages.getString("RESOURCE_DEFINITION_INCOMPLETE"), null);
          String errorMessage = resourceModel.checkDataModelStatus();
          if (errorMessage != null && errorMessage.length() > 0) {
            modelStatus.add(new Status(IStatus.ERROR,
              WCMPlugin.getDefault().getDescriptor()
                                              .getUniqueIdentifier(),
                0, errorMessage, null));
          }
          // multiple tables are not supported by every deployment protocol
          if (resourceModel.getResourceTables().length > 1 &&
              !ExtensionsMitigator.
                 isMultiTableSelectSupported(
                   resourceModel.getDeploymentProtocol())) {
            errorMessage = messages.getString(
              "UI_ER_MULTIPLE_TABLES_NOT_SUPPORTED_BY_DEPLOYMENT_PROTOCOL");
            modelStatus.add(new Status(IStatus.ERROR,
              WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                0, errorMessage, null));
          }
          // check for display name collisions
          errorMessage = resourceModel.checkForDisplayNameCollisions();
          if (errorMessage != null && errorMessage.length() > 0) {
            modelStatus.add(new Status(IStatus.ERROR,
              WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                0, errorMessage, null));
          }
          // check to see if the resource model has any generation errors, we
          // have to find out about which deployment protocol + which authoring
          // protocol we're using
          errorMessage = WizardEnvironment.checkOutputModelStatus(
              new IGenerationScheme[] {
                ExtensionsMitigator.getRuntimeGenerationScheme(
                  resourceModel.getDeploymentProtocol()),
                ExtensionsMitigator.getAuthorGenerationScheme(
                  resourceModel.getAuthoringProtocol())
              }, resourceModel);
          if (errorMessage != null && errorMessage.length() > 0) {
            modelStatus.add(new Status(IStatus.ERROR,
              WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
                0, errorMessage, null));
          }
          // did we have any initialization status or model problems
          ErrorDialog.openError(shell,
            messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
            messages.getString(
              "EDIT_RESOURCE_MODEL_TO_CORRECT_ERRORS"), modelStatus,
              IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
          // now continue only if status ok or info
          if (modelStatus.getSeverity() == IStatus.OK ||
              modelStatus.getSeverity() == IStatus.INFO) {
            // regenerate our deployment artifact(s) in project
            GenerationRunnable gr =
              new GenerationRunnable(resourceModel, project,
                new Path(sourceFolder), shell);
            ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
            try {
              // Not forked and not cancelable, so the runnable runs in the UI thread and
              // InterruptedException is not expected; it is ignored.
              pmd.run(false, false, gr);
            }
            catch (InterruptedException e) {
            }
            catch (InvocationTargetException e) {
              WizardEnvironment.handleThrowable(e);
              MessageDialog.openError(shell,
                messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
                e.getLocalizedMessage());
            }
            // if the model was read without problems, offer to add the nature
            // if not yet present
            if (status.isOK()) {
              try {
                if (!project.hasNature(WCPNature.NATURE_ID)) {
                  WizardEnvironment.trace("project does not have nature",
                    WizardEnvironment.TRACE_LEVEL_FINEST);
                  // query user about adding the nature to the project
                  if (MessageDialog.openQuestion(shell,
                        messages.getString("ADD_WCP_NATURE_QUESTION"),
                        MessageFormat.format(
                          messages.getString(
                            "MAKE_CONTENT_PUBLISHER_PROJECT_QUESTION"),
                          new String[] { project.getName() } ))) {
                    WizardEnvironment.trace("adding nature",
                      WizardEnvironment.TRACE_LEVEL_FINEST);
                    // Time-consuming operation, so use modal monitor dialog
                    AddNatureRunnable anr
                      = new AddNatureRunnable(project, shell, false);
                    ProgressMonitorDialog pmd1 = new ProgressMonitorDialog(shell);
                    try {
                      // don't fork or make cancelable
                      pmd1.run(false, false, anr);
                    }
                    catch (Exception e) {
                      WizardEnvironment.handleThrowable(e);
                    }
                  }
                }
              }
              catch (CoreException e) {
                WizardEnvironment.handleThrowable(e);
              }
            }
          }
        }
      }
      else {
        MessageDialog.openError(shell,
           messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
           messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
      }
    }
    catch (CoreException e) {
      // Reading workspace contents can fail when the resource is out of sync with the file system,
      // which this message names.
      WizardEnvironment.handleThrowable(e);
      ErrorDialog.openError(shell,
        messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
        messages.getString("MAKE_SURE_WORKSPACE_IN_SYNC"), e.getStatus());
    }
    catch (IOException e) {
      WizardEnvironment.handleThrowable(e);
      MessageDialog.openError(shell,
        messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
        messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
    }
    catch (SAXException e) {
      WizardEnvironment.handleThrowable(e);
      MessageDialog.openError(shell,
        messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
        messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
    }
  }

	

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}
}
