/*
 * Turns a resource model into generated files, either inside an Eclipse workspace project or, when
 * started from main without a workspace, directly on disk through java.io. run picks the project
 * root and calls generateModelToFiles. That method gathers output descriptors from the runtime,
 * authoring, user-preference and template schemes, maps each descriptor's generation root to a
 * base folder, writes each file through createFile, and then copies a template script and
 * stylesheet into the web application. A null project switches all path handling to plain files,
 * and a null shell turns off the overwrite prompts and the error dialog. Generation failures are
 * merged into one MultiStatus instead of stopping the run, and the overwrite field carries the
 * user's overwrite answer from one file to the next.
 */
package com.ibm.wcm.resource.wizards.codegen;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.UserPrefGenerationScheme;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements IRunnableWithProgress so a wizard can run generation under a progress context; after
 * run returns, isComplete reports whether it ended with Window.OK.
 */
public class GenerationRunnable implements IRunnableWithProgress
{
    private static final String copyright =
                                            "Licensed Materials - Property of IBM\n\n" 
                                          + "5724-B88\n\n" 
                                          + "\u00A9 Copyright IBM Corp.  2001, 2002";
    /**
     * Localized dialog titles, task names and error texts, loaded for the default locale when the
     * instance is created.
     */
    private final ResourceBundle messages =
        ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

    private static final String OUTPUT_FORMATTING_PROPERTY_NAME = "outputFormatting"; //$NON-NLS-1$
    
    /**
     * Used only when project is null: joined under the project root to build output paths, e.g.
     * "webApplication/WEB_INF/wcp-rules"; the string constructor replaces both values.
     */
    private String defaultWebApplication = "webApplication";
    private String defaultWebInf = "WEB_INF";
    /**
     * Set only by the string constructor; run turns it into the project root path when there is no
     * workspace project.
     */
    private String defaultProjectRootPath;
    private IResourceModel model;
    /**
     * A null project selects filesystem mode in run, generateModelToFiles and createFile; only the
     * first constructor sets it.
     */
    private IProject project;
    /**
     * Base folder for descriptors whose generation root matches none of the named roots in the
     * switch.
     */
    private IPath sourcePath;
    /**
     * A null shell means no overwrite questions and no error dialog; every existing file is
     * overwritten.
     */
    private Shell shell;
    /**
     * Reset at the start of each run and set from its return code, so it reflects only the latest
     * run.
     */
    private boolean complete = false;
    // overwrite dialog button index: 0 = yes to all, 1 = yes, 2 = no
    private int overwrite = 0;
    /**
     * Static, so a value set by main is seen by every instance; the filesystem-mode copy reads the
     * template script and stylesheet from below this folder.
     */
    private static String templatePath = null;

    /**
     * Command-line entry point: parses an HRF file into a ResourceModelImpl and generates it to
     * disk without a workspace. Every exception ends in handleThrowable, so main never throws.
     */
    public static void main(String[] args) {
        WizardEnvironment.traceEntry(GenerationRunnable.class, "main");
        try {
            // Seven arguments are required and the eighth (template folder) is optional, which is
            // why the usage lists eight but the check is for fewer than seven.
            if (args.length < 7) {
                WizardEnvironment.trace("Invalid number of arguments - " + args.length, WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("Please supply all of the following arguments:", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t1) A complete path to an hrf to generate", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t2) A complete path to the project root", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t3) A package to which the hrf should be generated", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t4) A name of the webApplication directory (relative to its parent)", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t5) A name of the WEB-INF directory (relative to its parent)", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t6) A path to the source root (relative to the project)", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t7) A path to the folder which contains the PznResource.dtd", WizardEnvironment.TRACE_LEVEL_SEVERE);
                WizardEnvironment.trace("\t8) A path to the folder which contains the directories scripts and styles for the template CSS and JS files", WizardEnvironment.TRACE_LEVEL_SEVERE);
            } else {
                String hrfPath = args[0];
                WizardEnvironment.trace("hrfPath=" + hrfPath, WizardEnvironment.TRACE_LEVEL_SEVERE);
                String projectRoot = args[1];
                WizardEnvironment.trace("projectRoot=" + projectRoot, WizardEnvironment.TRACE_LEVEL_SEVERE);
                String packageName = args[2];
                WizardEnvironment.trace("packageName=" + packageName, WizardEnvironment.TRACE_LEVEL_SEVERE);
                String webApplication = args[3];
                WizardEnvironment.trace("webApplication=" + webApplication, WizardEnvironment.TRACE_LEVEL_SEVERE);
                String webInf = args[4];
                WizardEnvironment.trace("WEB-INF=" + webInf, WizardEnvironment.TRACE_LEVEL_SEVERE);
                String relativeSourcePath = args[5];
                WizardEnvironment.trace("relativeSourcePath=" + relativeSourcePath, WizardEnvironment.TRACE_LEVEL_SEVERE);
                String dtdPath = args[6];
                WizardEnvironment.trace("dtdPath=" + dtdPath, WizardEnvironment.TRACE_LEVEL_SEVERE);
                // With no eighth argument, templatePath is set to an empty string rather than left
                // null.
                if (args.length >= 8) {
                    templatePath = args[7];
                    WizardEnvironment.trace("templatePath=" + templatePath, WizardEnvironment.TRACE_LEVEL_SEVERE);
                } else {
                    templatePath = new String();
                }
                
                // Parse in the HRF and generate a document object
                Element resourceDefElement = null;
                // A missing HRF file throws here, before the try, and the exception goes straight
                // to the catch at the end of main.
                InputStream is =  new FileInputStream(hrfPath);
                try {
                if (is != null) {
                    // The parser is built with the DTD folder from the seventh argument.
                    org.apache.xerces.parsers.DOMParser parser = new PznDOMParser(dtdPath);
                    parser.parse(new InputSource(is));
                    Document doc = ((org.apache.xerces.parsers.AbstractDOMParser)parser).getDocument();
                    if (doc != null) {
                        // Only the first ResourceCollectionDefinition element is used; a document
                        // with none ends with the trace message below.
                        NodeList nodeList = doc.getElementsByTagName("ResourceCollectionDefinition");
                        if (nodeList.getLength() > 0) {
                            resourceDefElement = (Element)nodeList.item(0);
                        }
                    }
                }
                } finally {
                    // Runs in finally, so the HRF stream is closed even when parsing throws.
                    is.close();
                }
                if (resourceDefElement != null) {
                    org.eclipse.core.runtime.IStatus status = null;
                    
                    // Initialize the resource model object from the document
                    ResourceModelImpl resourceModel = new ResourceModelImpl(null);
                    status = resourceModel.initializeFromDOM(resourceDefElement);
                    // Called after initializeFromDOM, so the command-line package replaces any
                    // package the DOM set.
                    resourceModel.setPackageName(packageName);
                    
                    // Generate the output
                    if(status.getSeverity()==org.eclipse.core.runtime.IStatus.OK || status.getSeverity()==org.eclipse.core.runtime.IStatus.INFO) {
                        // The string constructor leaves project and shell null, so this run writes
                        // through java.io, never prompts, and overwrites every existing output
                        // file.
                        GenerationRunnable gr = new GenerationRunnable(
                                                            resourceModel,
                                                            projectRoot,
                                                            webApplication,
                                                            webInf,
                                                            relativeSourcePath,
                                                            null);
                        // A null monitor is replaced by a NullProgressMonitor inside run.
                        gr.run(null);
                    }
                    else {
                        WizardEnvironment.trace("a problem occured generating a resource collection", WizardEnvironment.TRACE_LEVEL_SEVERE);
                    }
                } else {
                    WizardEnvironment.trace("unable to find ResourceCollectionDefinition", WizardEnvironment.TRACE_LEVEL_SEVERE);
                }
            }
        } catch (Exception e) {
            WizardEnvironment.handleThrowable(e);
        }
        WizardEnvironment.traceExit(GenerationRunnable.class, "main");
    }

    /**
     * Workspace constructor: output paths come from WCMPlugin lookups on the project, and
     * defaultProjectRootPath stays null because run uses the project's full path instead.
     */
    public GenerationRunnable(IResourceModel resourceModel, IProject project, IPath sourcePath, Shell shell) {
        this.model = resourceModel;
        this.project = project;
        this.sourcePath = sourcePath;
        this.shell = shell;
    }

    /**
     * Filesystem constructor: project stays null, so every output path is built from projectPath
     * and the two directory names.
     */
    public GenerationRunnable(IResourceModel resourceModel,
                              String projectPath,
                              String webApplication,
                              String webInf,
                              String relativeSourcePath,
                              Shell shell) {
        this.model = resourceModel;
        defaultWebApplication = webApplication;
        defaultWebInf = webInf;
        defaultProjectRootPath = projectPath;
        // Example: projectPath "/work/proj" and relativeSourcePath "src" give a sourcePath of
        // "/work/proj/src".
        sourcePath = new Path(projectPath).append(relativeSourcePath);
        this.shell = shell;
    }

    /**
     * Passes the workspace-relative project path when there is a project, otherwise a Path built
     * from defaultProjectRootPath, and records success in complete.
     */
    public void run(IProgressMonitor monitor) {
        complete = false;
        if(monitor==null) {
            monitor = new NullProgressMonitor();
        }
        int rc = generateModelToFiles(
                        model,
                        project,
                        project!=null?((IResource)project).getFullPath():new Path(defaultProjectRootPath),
                        sourcePath,
                        shell,
                        monitor);
        // Without a shell no dialog opens, rc stays Window.OK and complete is true even when
        // errors were collected; with a shell it follows the error dialog's return code.
        complete = rc==Window.OK;
    }

    /**
     * Collects all output descriptors, writes each one under the base folder for its generation
     * root, copies the template script and stylesheet, then shows the collected errors. Returns
     * Window.OK or the error dialog's return code.
     */
    private int generateModelToFiles(IResourceModel model,
                                     IProject project,
                                     IPath projectRootPath,
                                     IPath sourcePath,
                                     Shell shell,
                                     IProgressMonitor monitor) {
        WizardEnvironment.traceEntry(GenerationRunnable.class, "generateModelToFiles");
        int rc = Window.OK;
        // The runtime scheme's collection is extended with addAll below, so it has to be
        // modifiable.
        Collection /*<IOutputDescriptor>*/ descriptors = ExtensionsMitigator.getRuntimeGenerationScheme(model.getDeploymentProtocol()).getOutputDescriptors(model);
        if(model.isAuthoringEnabled()) {
            WizardEnvironment.trace("authoring mode is enabled; retreiving authoring output descriptors", WizardEnvironment.TRACE_LEVEL_FINE);
            // The authoring scheme lookup can return null; then authoring adds no descriptors.
            IGenerationScheme authorGenerationScheme = ExtensionsMitigator.getAuthorGenerationScheme(model.getAuthoringProtocol());
            if (authorGenerationScheme!=null) {
                descriptors.addAll(authorGenerationScheme.getOutputDescriptors(model));
            }
        }
        boolean isUserPrefSelected = false;
        IResourceTable primaryTable = model.getPrimaryTable();
        if (primaryTable!=null) {
            IResourceColumn[] columns=primaryTable.getResourceColumns();
            // The flag becomes true if any column of the primary table has a user-preference type
            // other than USER_PREF_NONE; one such column is enough.
            for (int i=0,length=columns.length; i<length; i++) {
                IResourceColumn aColumn=columns[i];
                if (aColumn.getUserPreferenceType()!=IResourceColumn.USER_PREF_NONE) {
                    isUserPrefSelected = true;
                }
            }

            if (isUserPrefSelected) {
                WizardEnvironment.trace("user preferences is selected; retreiving user preference output descriptors", WizardEnvironment.TRACE_LEVEL_FINE);
                UserPrefGenerationScheme userPrefScheme = new UserPrefGenerationScheme();
                descriptors.addAll(userPrefScheme.getOutputDescriptors(model));
            }

            // Template descriptors are added only when the primary table enables template
            // generation; without a primary table neither user-preference nor template descriptors
            // are added.
            if (primaryTable.isTemplateGenerationEnabled()) {
                WizardEnvironment.trace("user preferences is selected; retreiving user preference output descriptors", WizardEnvironment.TRACE_LEVEL_FINE);
                TemplateGenerationScheme templateScheme = new TemplateGenerationScheme();
                descriptors.addAll(templateScheme.getOutputDescriptors(model));
            }
        }
        // Total work is one unit per descriptor plus one, and that extra unit is used up at once
        // so the bar moves as soon as the task begins.
        monitor.beginTask(messages.getString("Generating_file_colon"), descriptors.size()+1);
        monitor.worked(1);
        String protocol = model.getDeploymentProtocol();
        if(protocol==null) {
            WizardEnvironment.trace("WARNING: protocol is null from model; using SQL protocol", WizardEnvironment.TRACE_LEVEL_SEVERE);
            protocol = "SQL";
        }
        // Starts at OK severity; each merged child status raises it, and the dialog later shows
        // the children that match its mask.
        org.eclipse.core.runtime.MultiStatus errorStatus = new org.eclipse.core.runtime.MultiStatus(
                                                                    WCMPlugin.getUniqueIdentifier(),
                                                                    org.eclipse.core.runtime.IStatus.OK,
                                                                    messages.getString("ER_STATUS_TITLE"),
                                                                    null);
        // Without a shell start at 0 ("yes to all") so files are overwritten silently; with a
        // shell start at 2 so the first existing file triggers a question.
        overwrite = shell==null?0:2;
        for(Iterator descriptorsIterator = descriptors.iterator();descriptorsIterator.hasNext();) {
            WizardEnvironment.trace("handling next output descriptor", WizardEnvironment.TRACE_LEVEL_SEVERE);
            IOutputDescriptor nextDescriptor = (IOutputDescriptor)descriptorsIterator.next();
            IPath baseOutputPath = null;
            // Maps the descriptor's generation root to a base folder: WCMPlugin lookups for a
            // project, otherwise paths built under projectRootPath.
            switch(nextDescriptor.getGenerationRoot()) {
                case IOutputDescriptor.RESOURCES_GENERATION_ROOT: // resource collections
                    // Example without a project: root "/work/proj" with the default names gives
                    // "/work/proj/webApplication/WEB_INF/wcp-resourceCollections".
                    if(project!=null)
                        baseOutputPath = WCMPlugin.getResourceCollectionPath(project);
                    else
                        baseOutputPath =
                            projectRootPath.append(
                                    new StringBuffer().append(defaultWebApplication).
                                                       append('/').
                                                       append(defaultWebInf).
                                                       append('/').
                                                       append("wcp-resourceCollections").toString());
                    break;
                case IOutputDescriptor.RULES_GENERATION_ROOT: // rules
                    if(project!=null)
                        baseOutputPath = WCMPlugin.getRulePath(project);
                    else
                        baseOutputPath =
                            projectRootPath.append(
                                    new StringBuffer().append(defaultWebApplication).
                                                       append('/').
                                                       append(defaultWebInf).
                                                       append('/').
                                                       append("wcp-rules").toString());
                    break;
                case IOutputDescriptor.WEB_GENERATION_ROOT: // web root
                    // The web root without a project is just the web application folder under the
                    // project root.
                    if(project!=null)
                        baseOutputPath = WCMPlugin.getWebRootPath(project);
                    else
                        baseOutputPath = projectRootPath.append(defaultWebApplication);
                    break;
                case IOutputDescriptor.PROJECT_GENERATION_ROOT: // project root
                    if(project!=null)
                        baseOutputPath = ((IResource)project).getFullPath();
                    else
                        baseOutputPath = projectRootPath;
                    break;
                // Author template roots need a primary table, since its collection name is part of
                // the path; e.g. collection "News" gives
                // ".../webApplication/templates/News/author".
                case IOutputDescriptor.AUTHOR_TEMPLATE_GENERATION_ROOT: // author templates
                    if(project!=null)
                        baseOutputPath = WCMPlugin.getAuthorTemplatePath(project, model.getPrimaryTable());
                    else
                        baseOutputPath =
                            projectRootPath.append(
                                   new StringBuffer().append(defaultWebApplication).
                                   append('/').
                                   append("templates").
                                   append('/').
                                   append(model.getPrimaryTable().getCollectionName()).
                                   append('/').
                                   append("author").toString());
                    break;
                // Same layout as the author templates, ending in "generate" instead of "author".
                case IOutputDescriptor.GENERATE_TEMPLATE_GENERATION_ROOT: // generate templates
		     if(project!=null)
		         baseOutputPath = WCMPlugin.getGenerateTemplatePath(project, model.getPrimaryTable());
		     else
		         baseOutputPath =
		             projectRootPath.append(
		                    new StringBuffer().append(defaultWebApplication).
		                    append('/').
		                    append("templates").
		                    append('/').
		                    append(model.getPrimaryTable().getCollectionName()).
		                    append('/').
		                    append("generate").toString());
		         break;                	
                default:
                    // Any other generation root writes under sourcePath, the source folder given
                    // to the constructor.
                    baseOutputPath = sourcePath;
                    break;
            }
            // createFile never throws; its problems are merged into errorStatus and the loop goes
            // on with the next descriptor.
            createFile(baseOutputPath, 
                       nextDescriptor, 
                       monitor, 
                       errorStatus);
            WizardEnvironment.trace("done handling output descriptor", WizardEnvironment.TRACE_LEVEL_SEVERE);
        }
        
        //  Copy the wpcptemplates.js and wpcpeditmaster.css files
        try {
        	// Workspace mode: copies the plugin's bundled wpcptemplates.js and wpcpeditmaster.css
        	// into the project at the paths WCMPlugin reports.
        	if(project!=null) {
                    IPath jsFileIPath = WCMPlugin.getTemplateJsFilePath(project);
                    IPath jsOutputFolderPath = jsFileIPath.removeLastSegments(1);
                    // Drops the project segment to get a project-relative folder; e.g.
                    // "/MyProj/web/templates/scripts" becomes "web/templates/scripts", since
                    // indexOf('/',1) finds the slash after the project name.
                    String jsOutputFolderString = jsOutputFolderPath.toString().substring(jsOutputFolderPath.toString().indexOf('/',1) +1);
                    IFolder jsFolderIPath= project.getFolder(jsOutputFolderString);

                    if (!((IResource)jsFolderIPath).exists() ) {
                            // Creates any missing parent folders as well, because IFile.create
                            // needs its parent folder to exist.
                            createFolder(jsFolderIPath);
                    }
                    // The source script is read from the plugin's install location, resolved to a
                    // local file path and followed by templates/scripts/wpcptemplates.js.
                    String jsFile =
                            new StringBuffer().append(
                                            Platform.resolve(
                                                                            WCMPlugin.getDefault().getDescriptor().getInstallURL()
                                                             ).
                                                             getPath()
                                                     ).
                                                                                  append("templates").
                                                                                  append('/').
                                                                                  append("scripts").
                                                                                  append('/').
                                                                                  append("wpcptemplates.js").toString();
                    FileInputStream jis = new FileInputStream(jsFile);
                    IFile jsOutputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(jsFileIPath);
                    // Any exception from this copy, such as create failing on an existing file,
                    // skips the stylesheet copy, since both share the one try block.
                    jsOutputFile.create(jis, true, null);
                    
                   //Copy the wpcpeditmaster.css into the webapp
                    IPath cssFileIPath = WCMPlugin.getTemplateStyleSheetFilePath(project);
                    IPath cssOutputFolderPath = cssFileIPath.removeLastSegments(1);
                    String cssOutputFolderString = cssOutputFolderPath.toString().substring(cssOutputFolderPath.toString().indexOf('/',1) +1);
                    IFolder cssFolderIPath= project.getFolder(cssOutputFolderString);
                    
                    if (!((IResource)cssFolderIPath).exists() ) {
                            createFolder(cssFolderIPath);
                    }
                    String cssFile =
                          new StringBuffer().append(
                                          Platform.resolve(
                                                                          WCMPlugin.getDefault().getDescriptor().getInstallURL()
                                                           ).
                                                           getPath()
                                                   ).
                                                                                append("templates").
                                                                                append('/').
                                                                                append("styles").
                                                                                append('/').
                                                                                append("wpcpeditmaster.css").toString();
                    FileInputStream cis = new FileInputStream(cssFile);
                    IFile cssOutputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(cssFileIPath);
                    cssOutputFile.create(cis, true, null);
        	
        	}
                else {
                	// One 10 KB buffer is reused for both file copies below.
                	byte[] buf = new byte[10240];
                	
                	IPath jsFileIPath=projectRootPath.append(new StringBuffer().append(defaultWebApplication).
                                append('/').
                                append("templates").
                                append('/').
                                append("scripts").append('/').append("wpcptemplates.js"). 
                                toString());
                	File jsOutputFile = new File(jsFileIPath.toFile().getAbsolutePath());
                	// In filesystem mode an existing copy is kept as it is; the script is copied
                	// only when the target is missing.
                	if (!jsOutputFile.exists()) {
                		if (!jsOutputFile.getParentFile().exists())
                			jsOutputFile.getParentFile().mkdirs();
                		// The source comes from the folder given as main's eighth argument, not
                		// from the plugin install location.
                		String jsInputFileString = templatePath +  "/scripts" + "/wpcptemplates.js";
                		FileInputStream jsIs = new FileInputStream(jsInputFileString);
                		try {
                		FileOutputStream jsOs = new FileOutputStream(jsOutputFile);
                		try {
                		int len = 0;
                		// read returns -1 at end of file, so the loop stops there and writes only
                		// the bytes actually read on each pass.
                		for (len = jsIs.read(buf);len > 0; len = jsIs.read(buf)) {
                			jsOs.write(buf,0,len);
                		}
                		} finally {
                			jsOs.close();
                		}
                		} finally {
                			jsIs.close();
                		}
                	}
                	
                	// Same check-and-copy steps as the script, for the stylesheet under
                	// templates/styles.
                	IPath cssFileIPath=projectRootPath.append(new StringBuffer().append(defaultWebApplication).
                                append('/').
                                append("templates").
                                append('/').
                                append("styles").
                                append('/').
                                append("wpcpeditmaster.css").
                                toString());
                	File cssOutputFile = new File(cssFileIPath.toFile().getAbsolutePath());
                	if (!cssOutputFile.exists()) {
                		if (!cssOutputFile.getParentFile().exists())
                			cssOutputFile.getParentFile().mkdirs();
                		String cssInputFileString = templatePath + "/styles" + "/wpcpeditmaster.css";
                		FileInputStream cssIs = new FileInputStream(cssInputFileString);
                		try {
                		FileOutputStream cssOs = new FileOutputStream(cssOutputFile);
                		try {
                		int len = 0;
                		for (len = cssIs.read(buf);len > 0; len = cssIs.read(buf)) {
                			cssOs.write(buf,0,len);
                		}
                		} finally {
                			cssOs.close();
                		}
                		} finally {
                			cssIs.close();
                		}
                	}                	
                }
        } catch (Exception e) {
            // Errors from the copy step are only handled here and are not merged into errorStatus,
            // so the error dialog does not list them.
            WizardEnvironment.handleThrowable(e);
        }
        

        // show errors
        if(shell!=null) {
            rc = ErrorDialog.openError(
                            shell,
                            messages.getString("ER_DIALOG_TITLE"), //$NON-NLS-1$
                            messages.getString("ER_DIALOG_MESSAGE"), //$NON-NLS-1$
                            errorStatus,
                            org.eclipse.core.runtime.IStatus.INFO |
                            org.eclipse.core.runtime.IStatus.WARNING |
                            org.eclipse.core.runtime.IStatus.ERROR);
        }
        WizardEnvironment.trace("return code=" + rc, WizardEnvironment.TRACE_LEVEL_FINE);
        WizardEnvironment.traceExit(GenerationRunnable.class, "generateModelToFiles");
        return rc;
    }
    /**
     * Creates a workspace folder after first creating its missing ancestor folders, recursing
     * until the parent is an existing folder or not a folder. Returns true only if this call
     * created the folder itself.
     */
    private static boolean createFolder(IFolder folder) throws CoreException {
        final org.eclipse.core.resources.IContainer parent = ((IResource)folder).getParent();

        // recurse if the parent is a folder that does not exist yet
        if (parent instanceof IFolder && !((IResource)parent).exists())
        {
            createFolder((IFolder)parent);
        }

        // create the folder
        if (!((IResource)folder).exists()) {
            // force false and local true: the folder is created both in the workspace and on disk.
            folder.create(false, true, null);
            return true;
        } else {
            return false;
        }
    }
    /**
     * True only after the latest run ended with Window.OK.
     */
    public boolean isComplete() {
        return complete;
    }
    /**
     * Writes one descriptor's output, asking about overwriting when needed; every failure is
     * merged into errorStatus instead of being thrown.
     */
    private void createFile(IPath baseOutputPath, 
    						IOutputDescriptor nextDescriptor, 
    						IProgressMonitor monitor, 
    						MultiStatus errorStatus) {
        String output = null;
        IPath outputPath;
        // Template descriptors are placed directly under the base path, without the descriptor's
        // relative path.
        if(nextDescriptor instanceof TemplateOutputDescriptor) {
            outputPath = baseOutputPath.append(nextDescriptor.
                                               getFileName());
        }
        else {
            // Example: base "/p/src", relative path "com/x" and file name "A.java" give
            // "/p/src/com/x/A.java".
            outputPath =
                baseOutputPath.append(nextDescriptor.
                                      getRelativePath()).append(nextDescriptor.
                                                                getFileName());            	
        }
        IFile eclipseOutputFile = null;
        File outputFile = null;
        try {
            // Without a project (no running workspace), output goes through java.io files at the
            // plain path string instead of workspace resources.
            if(project!=null) {
                // outputPath is workspace-absolute, beginning with the project name, so it
                // resolves through the workspace root.
                eclipseOutputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(outputPath);
            }
            else {
                outputFile = new File(outputPath.toString());
            }
            WizardEnvironment.trace(new StringBuffer().append("baseOutputPath=").append(baseOutputPath).
                                           append("; outputPath=").append(outputPath).
                                           append("; eclipseOutputFile=").append(eclipseOutputFile).
                                           append("; outputFile=").append(outputFile).toString(),
                        WizardEnvironment.TRACE_LEVEL_SEVERE);
            // Shows the path of the file now being generated, using whichever of the two file
            // objects was set above.
            monitor.subTask(
                    eclipseOutputFile != null?
                                eclipseOutputFile.getFullPath().toString():
                                outputFile.getPath());
            if(eclipseOutputFile!=null) {
                try {
                    IContainer outputContainer=((IResource)eclipseOutputFile).getParent();
                    // A container with one segment is the project itself, so only folders below
                    // the project are created and refreshed.
                    if(((IResource)outputContainer).getFullPath().segmentCount() > 1) { // don't refresh projects
                        // The parent is refreshed only when createFolder actually made the folder,
                        // so the workspace sees the new tree.
                        if(outputContainer instanceof IFolder && createFolder((IFolder)outputContainer)) {
                            WizardEnvironment.trace(new StringBuffer().append("created folder=").append(outputContainer).append("; refreshing parent").toString(), WizardEnvironment.TRACE_LEVEL_FINEST);
                            ((IResource)((IResource)outputContainer).getParent()).refreshLocal(IResource.DEPTH_INFINITE,null);
                        }
                    }
                } catch (CoreException e) {
                    WizardEnvironment.handleThrowable(e);
                    // A folder failure is recorded but does not stop this file; the write below
                    // can still fail and add its own status.
                    errorStatus.merge(
                            new Status(IStatus.ERROR,
                                       WCMPlugin.getUniqueIdentifier(),
                                       org.eclipse.core.runtime.IStatus.OK, e.getLocalizedMessage(), e));
                }
            }
            else {
                // Filesystem mode creates all missing parent directories; an existing directory is
                // left as it is.
                outputFile.getParentFile().mkdirs();
            }
            // Asks only while overwrite is not 0 and the target exists; after "yes to all" no
            // further questions are asked.
            if(overwrite != 0 &&
               ((eclipseOutputFile != null) ? eclipseOutputFile.exists() : outputFile.exists()))
                    {
                MessageDialog overwriteQuestionDialog =
                    new MessageDialog(shell,
                                      messages.getString("File_already_exists"),
                                      null,
                                      new MessageFormat(messages.getString("Overwrite_file")).format(new Object[] {(eclipseOutputFile != null)?eclipseOutputFile.getName():outputFile.getName()}),
                                      MessageDialog.QUESTION,
                                      new String[] {messages.getString("Yes_to_all"),
                                                    messages.getString("Yes"),
                                                    messages.getString("No")},
                                      0);
                overwriteQuestionDialog.setBlockOnOpen(true);
                // Stores the button index picked, so "yes to all" (0) ends all later prompts,
                // "yes" (1) writes this file and asks again next time, and "no" (2) skips this
                // file.
                overwrite = overwriteQuestionDialog.open();
            }

            // Writes when the target is missing or the current answer is not "no"; a skipped file
            // does not call generate.
            if((((eclipseOutputFile != null) ? !eclipseOutputFile.exists() : !outputFile.exists()) ||
                (overwrite != 2))) {
                try {
                    WizardEnvironment.trace("generating contents of output descriptor", WizardEnvironment.TRACE_LEVEL_SEVERE);
                    // Generation runs only after the overwrite decision, so a file the user
                    // declines is never generated.
                    output = nextDescriptor.generate(model);
                } catch (Throwable t) {
                    WizardEnvironment.handleThrowable(t);
                    // The full stack trace becomes the status message, so the error dialog shows
                    // where generation failed.
                    StringWriter writer = new StringWriter();
                    PrintWriter pw = new PrintWriter(writer);
                    t.printStackTrace(pw);
                    pw.flush();
                    String errorMessage = writer.toString();
                    errorStatus.merge(
                            new Status(IStatus.ERROR,
                                       WCMPlugin.getUniqueIdentifier(),
                                       org.eclipse.core.runtime.IStatus.OK, errorMessage, t));
                } finally {
                    // One unit of work is reported per generated descriptor, whether generation
                    // succeeded or failed.
                    monitor.worked(1);
                    // Also true after an exception, so a failed generator adds two statuses: the
                    // exception and this null-output message.
                    if (output==null) {
                        String errorMessage =
                            new MessageFormat(messages.getString("ER_OUTPUT_NULL_FROM_GENERATOR")).format(new Object[] {(eclipseOutputFile != null)?eclipseOutputFile.getFullPath().toString():outputFile.getPath()});
                        errorStatus.merge(
                                new Status(IStatus.ERROR,
                                           WCMPlugin.getUniqueIdentifier(),
                                           org.eclipse.core.runtime.IStatus.OK, errorMessage, null));
                    }
                }
                if(output!=null) {
                    // Output is always encoded as UTF-8, whatever the workspace or platform
                    // default encoding is.
                    byte[] bytes = output.getBytes("UTF-8");
                    InputStream is = new ByteArrayInputStream(bytes);
                    if((eclipseOutputFile != null) ? eclipseOutputFile.exists() : outputFile.exists()) {
                        WizardEnvironment.trace("output file exists; setting contents", WizardEnvironment.TRACE_LEVEL_FINE);
                        if(eclipseOutputFile!=null) {
                            // force true and keepHistory true: replaces the contents even when the
                            // resource is out of sync with disk and keeps the old contents in
                            // local history.
                            eclipseOutputFile.setContents(is, true, true, null);
                        }
                        else {
                            // The old file is deleted first, then the bytes are written to a fresh
                            // stream.
                            outputFile.delete();
                            FileOutputStream os = new FileOutputStream(outputFile);
                            try {
                                os.write(bytes);
                            } finally {
                                os.close();
                            }
                        }
                    } else {
                        WizardEnvironment.trace("output file does not exist; creating new file", WizardEnvironment.TRACE_LEVEL_FINE);
                        if(eclipseOutputFile!=null) {
                            // force true lets the workspace create the file even if a file is
                            // already on disk at that location.
                            eclipseOutputFile.create(is, true, null);
                        }
                        else {
                            FileOutputStream os = new FileOutputStream(outputFile);
                            try {
                                os.write(bytes);
                            } finally {
                                os.close();
                            }
                        }
                    }
                }
                else {
                    WizardEnvironment.trace("output is null", WizardEnvironment.TRACE_LEVEL_SEVERE);
                }
            }
        } catch (Exception e) {
            // Catches problems such as encoding or I/O failures during the write and records them,
            // so one bad file does not stop the other descriptors.
            WizardEnvironment.handleThrowable(e);
            errorStatus.merge(
                new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), org.eclipse.core.runtime.IStatus.OK, e.getLocalizedMessage(), e));
        }
    }
}
