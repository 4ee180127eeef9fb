package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.AbstractMessageLoggerFactory;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;
import com.ibm.etools.server.core.IResourceManager;
import com.ibm.etools.server.core.IServerControl;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebNatureRuntimeUtilities;
import com.ibm.wcm.resource.wizards.IOutputModelVerification;
import com.ibm.wcm.resource.wizards.ITraceHandler;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.publish.PersPublishListener;
import com.ibm.wcm.resource.wizards.server.PersServerResourceListener;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class WCMPlugin extends AbstractUIPlugin implements IPluginHelper {

	private static final String                 copyright         = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";
	private final ResourceBundle                codegenMessages   = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

	// product.xml
	private static final String PRODUCT_XML				  = "product.xml";
	private static final String PRODUCT_XML_LEVEL_NODE_NAME	  = "level";

	// WCM plugin id
	public static final String                  WCM_PLUGIN_ID                    = "com.ibm.wcm.resource.wizards"; //$NON-NLS-1$
	public static final String                  RELATIVE_DTD_PATH                = "dtd"; //$NON-NLS-1$
	// WCM Plugin relative image path.
	public static final String                  RELATIVE_IMAGE_PATH              = "/icons"; //$NON-NLS-1$

	// *** Image names ***
	public static final String                  HRF_FILE_IMAGE_NAME              = "hrf_file.gif"; //$NON-NLS-1$
	public static final String                  CONTENT_WIZARD_BANNER_IMAGE_NAME = "contentuser_banner.gif"; //$NON-NLS-1$
	public static final String                  TEMPLATE_WIZARD_BANNER_IMAGE_NAME = "templates_banner.gif"; //$NON-NLS-1$
	public static final String                  SPOT_BANNER_IMAGE_NAME           = "newspot_wiz.gif"; //$NON-NLS-1$
	public static final String                  PRIMARY_TABLE_IMAGE_NAME         = "primary_table.gif"; //$NON-NLS-1$
	public static final String                  STAR_IMAGE_NAME                  = "star.gif"; //$NON-NLS-1$
	public static final String                  MAPPINGS_TAB_IMAGE_NAME          = "mappings.gif"; //$NON-NLS-1$
	public static final String                  DEPLOYMENT_TAB_IMAGE_NAME        = "deployment.gif"; //$NON-NLS-1$
	public static final String                  USER_PREFERENCES_TAB_IMAGE_NAME  = "userPreferences.gif"; //$NON-NLS-1$
	public static final String                  WCM_CLASSPATH_VARIABLE_NAME		 = "WCM_PLUGINDIR"; //$NON-NLS-1$

	// *** General Directory Names ***
	public static final String					RESOURCE_COLLECTIONS_DIRECTORY   = "wcp-resourceCollections"; //$NON-NLS-1$
	public static final String					RULES_DIRECTORY				 = "wcp-rules"; //$NON-NLS-1$
	public static final String					RESOURCE_COLLECTIONS_DIRECTORY_V401   = "wcm-resourceCollections"; //$NON-NLS-1$
	public static final String					RULES_DIRECTORY_V401			 = "wcm-rules"; //$NON-NLS-1$
	public static final String                  RESOURCES_DIRECTORY_V401            = "WCM-RESOURCES"; //$NON-NLS-1$
	public static final String                  RESOURCES_DIRECTORY              = "wcp-resources"; //$NON-NLS-1$
	public static final String                  WEB_INF_DIRECTORY                = "WEB-INF"; //$NON-NLS-1$

	// *** Template Related Strings ***
	public static final String                  RELATIVE_TEMPLATE_JS_DIRECTORY = "templates/scripts";//$NON-NLS-1$
	public static final String                  TEMPLATE_DIRECTORY                 = "templates"; //$NON-NLS-1$
	public static final String                  AUTHOR_TEMPLATE_DIRECTORY  = "author"; //$NON-NLS-1$
	public static final String                  GENERATE_TEMPLATE_DIRECTORY  = "generate"; //$NON-NLS-1$

	// *** Properties ***
	// Preference key controlling whether invalid resources may be generated.
	private static final String ALLOW_INVALID_GEN_PROPERTY = "allowInvalidGen"; //$NON-NLS-1$
	// Preference key to have all of the trace statements sent to the console.
	private static final String CONSOLE_LOGGING_PROPERTY   = "consoleLog"; //$NON-NLS-1$
	// Logging information is written to this file
	private static final String LOG_FILE = "debug.log";

	// *** Template Related Strings ***
	public static final String                  TEMPLATE_JS_PATH                 = "scripts";//$NON-NLS-1$
	public static final String                  TEMPLATE_JS_FILENAME             = "wpcptemplates.js";//$NON-NLS-1$
	public static final String                  TEMPLATE_CSS_PATH                = "styles";//$NON-NLS-1$
	public static final String                  TEMPLATE_CSS_FILENAME            = "wpcpeditmaster.css";//$NON-NLS-1$
	public static final String                  TEMPLATE_ADD_IMAGE_FILENAME      = "addActive.gif"; //$NON-NLS-1$
	public static final String                  TEMPLATE_DELETE_IMAGE_FILENAME   = "deleteActive.gif"; //$NON-NLS-1$

	public boolean allowGenerationOfInvalidResources = false;

	private boolean consoleLog = false;

	private static WCMPlugin inst;

	private static Path installPath;

	// Fallback values used when no plugin instance is available
	private static final String DEFAULT_ID = "com.ibm.wcm.resource.generator"; //$NON-NLS-1$
	private static final String DEFAULT_VERSION  = "4.2.0"; //$NON-NLS-1$

	// The version qualifier component.
	private String             qualifierComponent = null;
	// Use this so that we have a central location for all images that are loaded into the system.
	private ImageRegistry      imageRegistry;
	// Logging set here
	private final String logFileName = getStateLocation().append(LOG_FILE).toString();
	// Logger for this plugin
	private static MsgLogger logger;

	/**
	 * The constructor.
	 */
	public WCMPlugin (IPluginDescriptor descriptor) {

		super(descriptor);
		// The logger is created before inst is assigned, so getMsgLogger must work from this
		// instance alone. The fields it uses, such as logFileName, are already initialized because
		// field initializers run right after super().
		logger = getMsgLogger();
		// Publishes the shared instance read by getDefault, getUniqueIdentifier and
		// getVersionIdentifier. Until this line they see null and fall back to the default id and
		// version.
		inst = this;
		
		try {
			URL installURL = Platform.resolve(descriptor.getInstallURL());
			String protocol = installURL.getProtocol();
			// Strips the scheme and its colon, so "file:/opt/plugins/wcm/" becomes the path
			// "/opt/plugins/wcm/". If resolving fails, installPath stays unset and the classpath
			// variable set in startup gets no usable path.
			installPath = new Path((installURL.toString()).substring(protocol.length() + 1));
		} catch (IOException ioe) {
			WizardEnvironment.handleThrowable(ioe);
		}	
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void startup() throws CoreException {
		WizardEnvironment.traceEntry(wcmPluginClass == null
		                             ? (wcmPluginClass = classForName("com.ibm.wcm.resource.wizards.plugin.WCMPlugin"))
		                             : wcmPluginClass, "startup"); //$NON-NLS-1$

		// Everything is logged to a file, optionally also to standard out.
		consoleLog = getDefault().getPreferenceStore().getBoolean(CONSOLE_LOGGING_PROPERTY);

		super.startup();

		// version qualifier component
		WizardEnvironment.setVersionQualifierComponent(getQualifierComponent());

		// product name
		WizardEnvironment.setFullProductName(getFullProductName());
		// The trace handler is installed only at this point, so trace calls made earlier in
		// startup go to whatever handler WizardEnvironment already had.
		WizardEnvironment.setTraceHandler(new StudioTraceHandler());
		WizardEnvironment.setOutputModelVerification(new StudioOutputModelVerification());

		boolean allowInvalid =
			getPreferenceStore()
			.getBoolean(ALLOW_INVALID_GEN_PROPERTY);
		WizardEnvironment.trace(
			"setting allowGenerationOfInvalidResources=" + allowInvalid, //$NON-NLS-1$
			WizardEnvironment.TRACE_LEVEL_FINEST);
		this.allowGenerationOfInvalidResources = allowInvalid;
		// Order matters: extensions load first, then server listeners are registered, then the
		// classpath variable is set. Each of these steps is traced through the handler installed
		// above.
		ExtensionsMitigator.loadExtensions();
		registerPublishListeners();
		setupClasspathVariable();
		WizardEnvironment.traceExit(wcmPluginClass == null
		                            ? (wcmPluginClass = classForName("com.ibm.wcm.resource.wizards.plugin.WCMPlugin"))
		                            : wcmPluginClass, "startup"); //$NON-NLS-1$
	}

	/**
	 * Returns the shared instance.
	 */
	static public WCMPlugin getDefault () {
		return inst;
	}

	/**
	 * use this function to return the unique identifier.
	 */
	public static String getUniqueIdentifier() {
		// Falls back to DEFAULT_ID when no instance exists yet, for example during class loading
		// before the constructor has run.
		return ( getDefault() != null) ? getDefault().getDescriptor().getUniqueIdentifier() : DEFAULT_ID;
	}

	/**
	* use this function to return the version identifier.
	 */
	public static String getVersionIdentifier() {
		return ( getDefault() != null) ? getDefault().getDescriptor().getVersionIdentifier().toString() : DEFAULT_VERSION;
	}

	/**
	 *	Sets the WCM_PLUGINDIR classpath variable to the install path of
	 *  this plugin.
	 */
	protected void setupClasspathVariable() {
		WizardEnvironment.traceEntry(wcmPluginClass == null
		                             ? (wcmPluginClass = classForName("com.ibm.wcm.resource.wizards.plugin.WCMPlugin"))
		                             : wcmPluginClass, "setupClasspathVariable"); //$NON-NLS-1$
		try {
			WizardEnvironment.trace("setting classpath variable", WizardEnvironment.TRACE_LEVEL_FINE); //$NON-NLS-1$

			// If the constructor could not resolve the install URL, installPath is null here.
			JavaCore.setClasspathVariable(
				WCM_CLASSPATH_VARIABLE_NAME,
				installPath, null);
		} catch (JavaModelException jme) {
			WizardEnvironment.handleThrowable(jme);
		}
		WizardEnvironment.traceExit(wcmPluginClass == null
		                            ? (wcmPluginClass = classForName("com.ibm.wcm.resource.wizards.plugin.WCMPlugin"))
		                            : wcmPluginClass, "setupClasspathVariable"); //$NON-NLS-1$
	}


	/**
	 *  Returns the installPath
	 */
	public IPath getInstallPath() {
		return installPath;
	}



	/**
	 * Get the version qualifier component
	 */
	protected String getQualifierComponent() {
		return getDescriptor().getVersionIdentifier().getQualifierComponent();
	}

	protected String getFullProductName() {
		PluginVersionIdentifier version =
			getDescriptor().getVersionIdentifier();
		// Builds a name such as "Provider Label 4.2.0". The qualifier component is deliberately
		// left out; it is published separately through setVersionQualifierComponent.
		return getDescriptor().getProviderName() + " " +
			getDescriptor().getLabel() +
			" " + version.getMajorComponent() + "." +
			version.getMinorComponent() + "." +
			version.getServiceComponent();
	}

	/**
	 * Retrieves an image from this plugin registry, loading it from the
	 * plugin's icons directory if it is not registered yet.
	 *
	 * @param imageName
	 * @return image associated with that name
	 */
	public Image getImage ( String imageName ) {
		// Lazily create the registry.
		if (imageRegistry == null)
		{
			imageRegistry = new ImageRegistry();
		}
		Image returnImage = imageRegistry.get(imageName);
		// Only the first request for a name builds a descriptor. Later calls return the cached
		// Image, which the registry owns, so callers must not dispose it.
		if (returnImage == null) {
			// Set equal to bad value so the compiler leaves us alone
			URL imageLocation = null;
			try {
				imageLocation =
					new URL(
						Platform.resolve(
								this.getDescriptor().getInstallURL())
								+ RELATIVE_IMAGE_PATH
								+ "/"
								+ imageName);
			} catch (Exception e) {
				WizardEnvironment.handleThrowable(e);
			}
			// If building the URL failed, imageLocation is still null and is passed on as-is.
			ImageDescriptor id = ImageDescriptor.createFromURL(imageLocation);
			imageRegistry.put(imageName, id);
			returnImage = imageRegistry.get(imageName);
		}

		return returnImage;
	}

	/**
	 * Unlike getImage, this always builds a new descriptor and puts it under the name unless an
	 * image was already created for it, so the registry is not used as a cache here.
	 */
	public ImageDescriptor getImageDescriptor ( String imageName ) {
		// Lazily create the registry.
		if (imageRegistry == null)
		{
			imageRegistry = new ImageRegistry();
		}

		URL imageLocation = null;
		try {
			imageLocation =
				new URL(
					Platform.resolve(
							this.getDescriptor().getInstallURL())
							+ RELATIVE_IMAGE_PATH
							+ "/"
							+ imageName);

		} catch (Exception e) {
			WizardEnvironment.handleThrowable(e);
		}
		ImageDescriptor id = ImageDescriptor.createFromURL(imageLocation);
		try {
			imageRegistry.put(imageName, id);
		} catch (IllegalArgumentException e) {
			// An image was already created under this name; the registry keeps that entry.
		}
		return id;
	}

	/**
	 * Registers listeners so that publishing events on the servers are noticed.
	 *
	 * ServerControl.addPublishListener(IPublishListener publishListener)          Registers a listener to receive notification of publishing events triggered by this IServerControl instance.
	 */
	private void registerPublishListeners ( ) {
		WizardEnvironment.traceEntry(wcmPluginClass == null
		                             ? (wcmPluginClass = classForName("com.ibm.wcm.resource.wizards.plugin.WCMPlugin"))
		                             : wcmPluginClass, "registerPublishListeners"); //$NON-NLS-1$
		try {

			IResourceManager manager = ServerCore.getResourceManager();

			// Register a resourceListener on the resourceManager to get
			// notified when a new server is added to the environment.
			// PersServerResourceListener.getInstance() returns a singleton object.
			manager.addResourceListener(PersServerResourceListener.getInstance());

			IServer server = null;
			// Now loop over all servers in the server's resourceManager and add our publishListener.
			Iterator it = ServerCore.getResourceManager().getServers().iterator();
			// Each server gets its own new PersPublishListener. A failure on any one server is
			// caught once for the whole block and skips the remaining servers.
			while ( it.hasNext()) {
				server = (IServer)it.next();
				WizardEnvironment.trace("adding listener to control for instance=" + ( (IServerResource)server).getName(), WizardEnvironment.TRACE_LEVEL_FINE); //$NON-NLS-1$
				IServerControl serverControl = ServerCore.getServerControl(server);
				PersPublishListener listener = new PersPublishListener();
				serverControl.addPublishListener(listener);
			}
		} catch (Exception e) {
			WizardEnvironment.handleThrowable(e);
		}
		WizardEnvironment.traceExit(wcmPluginClass == null
		                            ? (wcmPluginClass = classForName("com.ibm.wcm.resource.wizards.plugin.WCMPlugin"))
		                            : wcmPluginClass, "registerPublishListeners"); //$NON-NLS-1$
	}

	// ***** IResourceTable Related Methods *****

	/**
	 * Returns the WCP Resource Collections directory relative to the passed in IProject
	 *
	 * @param project - the IProject Object that will be used to create the path
	 *
	 * @return the the resource directory (e.g. <project>/<web root>/WEB-INF/wcp-resourceCollections)
	 */
	public static IPath getResourceCollectionPath ( IProject project ) {
		return getWebInfRootPath(project).append(RESOURCE_COLLECTIONS_DIRECTORY);
	} // end getResourceCollectionPath

	/**
	 * Returns the V4.0.1 Resource Collections directory relative to the passed in IProject
	 *
	 * @param project - the IProject Object that will be used to create the path
	 *
	 * @return the the resource directory (e.g. <project>/<web root>/WEB-INF/wcm-resourceCollections)
	 */
	public static IPath getV401ResourceCollectionPath ( IProject project ) {
		return getWebInfRootPath(project).append(RESOURCE_COLLECTIONS_DIRECTORY_V401);
	} // end getV401ResourceCollectionPath


	// ***** IRuleTable Related Methods *****

	/**
	 * Returns the rule path relative to the passed in IProject
	 *
	 * @param project - the IProject Object that will be used to create the path
	 *
	 * @return path to the rules directory (e.g. <project>/<web root>/WEB-INF/wcp-rules)
	 */
	public static IPath getRulePath ( IProject project ) {
		return getWebInfRootPath(project).append(RULES_DIRECTORY);
	} // End of getRulePath


	// ***** Code Generation Related Methods *****

	/**
	 * Returns the generated resources directory relative to the passed in IProject
	 *
	 * @param project - the IProject Object that will be used to create the path
	 *
	 * @return path to the resources directory (e.g. <project>/<web root>/WEB-INF/wcp-resources)
	 */
	public static IPath getResourcesPath ( IProject project ) {
		return getWebInfRootPath(project).append(RESOURCES_DIRECTORY);
	} // End of getResourcesPath


	// ***** Template Related Methods *****

	/**
	 * Returns the author template directory of the table's collection below the web root.
	 *
	 * @param project - the IProject Object that will be used to create the path
	 * @param table - the table whose collection name is used
	 * @return path to the author template directory
	 */
	public static IPath getAuthorTemplatePath ( IProject project, IResourceTable table ) {
		return getWebRootPath(project).append(TEMPLATE_DIRECTORY + "/" + table.getCollectionName() + '/' + AUTHOR_TEMPLATE_DIRECTORY); //$NON-NLS-1$
	} // end getAuthorTemplatePath
	
	/**
   * Returns the author template directory of the table's collection, relative to the web root.
   */
 public static String getRelativeAuthorTemplatePath (IResourceTable table) {
   return TEMPLATE_DIRECTORY + "/" + table.getCollectionName() + '/' + AUTHOR_TEMPLATE_DIRECTORY; //$NON-NLS-1$
 }
 
 /**
  * Returns the generate template directory of the table's collection below the web root.
  */
 public static IPath getGenerateTemplatePath (
     IProject project,
     IResourceTable table) {
   return getWebRootPath(project).append(
     TEMPLATE_DIRECTORY
       + "/"
       + table.getCollectionName()
       + '/'
       + GENERATE_TEMPLATE_DIRECTORY); //$NON-NLS-1$
 } // end getGenerateTemplatePath
 
 /**
  * Returns the generate template directory of the table's collection, relative to the web root.
  */
 public static String getRelativeGenerateTemplatePath (IResourceTable table) {
   return TEMPLATE_DIRECTORY
     + "/"
     + table.getCollectionName()
     + '/'
     + GENERATE_TEMPLATE_DIRECTORY; //$NON-NLS-1$
 }

	/**
	 * Get the V401_RULES_DIRECTORY from source of passed in IProject Object
	 *
	 * @param project - the IProject Object that will be used to create the path
	 *
	 * @return the actual WCM 401 rules directory (e.g. <project>/WebContent/WEB-INF/wcm-rules)
	 */
	public static IPath getV401RulePath ( IProject project ) {
		return getWebInfRootPath(project).append(RULES_DIRECTORY_V401);
	}

	/**
	 * Get the WCP resources path for 4.0.1 projects
	 *
	 * @param project - the IProject Object that will be used to create the path
	 *
	 * @return the the resource directory (e.g. <project>/<web root>/WEB-INF/WCM-RESOURCES)
	 */
	public static IPath getV401ResourcesPath ( IProject project ) {
		return getWebInfRootPath(project).append(RESOURCES_DIRECTORY_V401);
	} // End of getV401ResourcesPath

	/**
	 * Get the WEB ROOT path
	 *
	 * @param project - the IProject Object that will be used to create the path
	 *
	 * @return the the resource directory (e.g. <project>/public_html)
	 */
	public static IPath getWebRootPath ( IProject project ) {
		IPath prjPath = ((IResource)project).getFullPath();
		try {
			// Only web-nature projects get the web module folder appended. For any other project,
			// or when hasNature throws, the bare project path is returned.
			if (project.hasNature("com.ibm.etools.j2ee.StaticWebNature") ||
				project.hasNature("com.ibm.etools.j2ee.WebNature")) {

				IBaseWebNature webNature = (IBaseWebNature)WebNatureRuntimeUtilities.getRuntime(project);
				IPath webModulePath = webNature.getBasicWebModulePath();
				WizardEnvironment.trace("basicWebModulePath = " + webModulePath.toString());
				prjPath = prjPath.append(webModulePath);
			}
		} catch (CoreException e) {
			WizardEnvironment.handleThrowable(e);
		}
		return prjPath;
		
	} // end for Get the WEB ROOT path

	/**
	 * Returns the generated WEB-INF directory relative to the passed in IProject
	 *
	 * @param project - the IProject Object that get's the Web Content folder name appended to it
	 *
	 * @return path to the WEB root directory (e.g. <project>/Web Content/WEB-INF or <project>/public_html/WEB-INF)
	 */
	protected static IPath getWebInfRootPath ( IProject project ) {
		IPath prjPath = ((IResource)project).getFullPath();
		try {
			// For projects that are not web projects, WEB-INF is not appended either. In that case
			// the callers' subdirectories end up directly under the project.
			if (project.hasNature("com.ibm.etools.j2ee.StaticWebNature") ||
				project.hasNature("com.ibm.etools.j2ee.WebNature")) {

				IBaseWebNature webNature = (IBaseWebNature)WebNatureRuntimeUtilities.getRuntime(project);
				IPath webModulePath = webNature.getBasicWebModulePath();
				WizardEnvironment.trace("basicWebModulePath = " + webModulePath.toString());
				prjPath = prjPath.append(webModulePath);
				// Now add the WEB-INF onto the path
				prjPath = prjPath.append(WEB_INF_DIRECTORY);
			}
		} catch (CoreException e) {
			WizardEnvironment.handleThrowable(e);
		}
		return prjPath;
	} // end getWebInfRootPath

	/**
	 * Returns the file object for the shared template file
	 *
	 * @param project - the IProject that get's the Web Content folder name appended to it
	 *
	 * @return path to the CSS filerelative to the passed in IProject (e.g. <project>/Web Content/templates/styles or
	 * <project>/public_html/templates/styles)
	 */
	public static IPath getTemplateStyleSheetFilePath ( IProject project ) {
		return getWebRootPath(project).append(TEMPLATE_DIRECTORY + '/' + TEMPLATE_CSS_PATH + '/' + TEMPLATE_CSS_FILENAME);
	}


	/**
	 * Returns the file object for the shared template file
	 *
	 * @param project - the IProject that get's the Web Content folder name appended to it
	 *
	 * @return path to the button image file relative to the passed in IProject (e.g. <project>/Web Content/templates/styles or
	 * <project>/public_html/templates/styles)
	 */
	public static IPath getTemplateAddImageFilePath ( IProject project ) {
		return getWebRootPath(project).append(TEMPLATE_DIRECTORY + '/' + TEMPLATE_CSS_PATH + '/' + TEMPLATE_ADD_IMAGE_FILENAME);
	}

	/**
	 * Returns the file object for the shared template file
	 *
	 * @param project - the IProject that get's the Web Content folder name appended to it
	 *
	 * @return path to the button image file relative to the passed in IProject (e.g. <project>/Web Content/templates/styles or
	 * <project>/public_html/templates/styles)
	 */
	public static IPath getTemplateDeleteImageFilePath ( IProject project ) {
		return getWebRootPath(project).append(TEMPLATE_DIRECTORY + '/' + TEMPLATE_CSS_PATH + '/' + TEMPLATE_DELETE_IMAGE_FILENAME);
	}

	/**
	 * Returns the Javascript file object relative to the passed in IProject
	 *
	 * @param project - the IProject that get's the Web Content folder name appended to it
	 *
	 * @return path to the Javascript file relative to the passed in IProject (e.g. <project>/Web Content/templates/scripts or
	 * <project>/public_html/templates/scripts)
	 */
	public static IPath getTemplateJsFilePath ( IProject project ) {
		return getWebRootPath(project).append(RELATIVE_TEMPLATE_JS_DIRECTORY + '/' + TEMPLATE_JS_FILENAME);
	}


	/**
	 * The validity test is based on a project's specification during creation.
	 * A J2EE web project is valid only at J2EE level 1.3; any other project is
	 * assumed to be valid.
	 */
	public static boolean isValidWCMProject ( IProject project ) {
		// from here on out we need to assume we're going to succeed if we fail in any of our
		// attempts to validate the project
		try {
			
			// Only a WebNature backed by J2EEWebNatureRuntime can make the project invalid, and
			// only when it is not J2EE 1.3. Errors and every other kind of project count as valid.
			if (project.hasNature("com.ibm.etools.j2ee.WebNature")) {
				IProjectNature nature = project.getNature("com.ibm.etools.j2ee.WebNature");
				if(nature instanceof J2EEWebNatureRuntime) {
					J2EEWebNatureRuntime j2eenature = (J2EEWebNatureRuntime) nature;
					if (j2eenature.isJ2EE1_3())
						return true;
					return false;
				}
			}
		}
		catch (CoreException ce) {
			WizardEnvironment.handleThrowable(ce);
		} // end try ... catch

		return true;

	} // end isValidWCMProject

	/**
	 * Set the appender components of the logger. This is very helpful when
	 * the components need to write to something other then their own file.
	 * @param msgLoggerCfg the logger configuration.
	 */
	public void setMsgLoggerConfig ( Hashtable msgLoggerCfg ) {
		( (AbstractMessageLogger)getMsgLogger()).setMsgLoggerConfig(msgLoggerCfg);
	}

	/**
	 * Get the appender components of the logger.
	 */
	public Hashtable getMsgLoggerConfig ( Plugin plugin ) {
		// A new helper is created on each call, and no state is kept between calls.
		return new PluginHelperImpl().getMsgLoggerConfig(plugin);
	}

	public Hashtable getMsgLoggerConfig ( ) {
		return getMsgLoggerConfig(this);
	}

	// Lazily creates the logger, writing to a fresh log file.
	// @return MsgLogger
	public MsgLogger getMsgLogger ( ) {
		// This is a static field, so the first instance to call creates the logger and any later
		// instance reuses it. The old log is deleted only on that first creation.
		if (logger == null) {
			AbstractMessageLoggerFactory amlf = MsgLogger.getFactory();
			logger = (MsgLogger)amlf.getLogger(new PluginHelperImpl().getMsgLoggerName(this), this);
			// Plain text layout instead of xml format
			( (AbstractMessageLogger)logger).setXMLFormat(false);

			// Delete if already exists
			try {
				File fileToDelete = new File(this.logFileName);
				if (fileToDelete.exists()) {
					// Try to delete the old log file, so that we get a fresh file each time we start
					// up the workbench
					fileToDelete.delete();
				}
			}
			// Catch everything so that a failed log deletion doesn't prevent other items from working.
			catch (Throwable t) {
				WizardEnvironment.handleThrowable(t);
			} // end try ... catch

			// Set the file name, this is required
			( (AbstractMessageLogger)logger).setFileName(this.logFileName);
		}

		return logger;
	} // public MsgLogger getMsgLogger()

    static Class classForName (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Turns the checked exception into an Error, so traceEntry and traceExit callers need
            // no try block.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Cached lazily by the ternaries around the trace calls. Concurrent first calls may each
     * resolve the class, which gives the same result.
     */
    static Class wcmPluginClass;
    
	/**
	 * Inner class, so it reads codegenMessages from the enclosing plugin instance.
	 */
	class StudioOutputModelVerification implements IOutputModelVerification {

		/**
		 * This method will check that each output files relative to
		 * <tt>outputModel</tt> has different filenames.
		 *
		 * @return <code>null</code> if there is no duplicated filename or a
		 * String describing the problem if there is one
		 */
		public String checkOutputModelStatus ( IGenerationScheme[] genSchemes, IResourceModel outputModel ) {
			Set outFiles = new HashSet();

			// loop through each gen scheme and during the first instance of duplicated
			// filenames, return a status about the problem.
			for ( int i = 0; i < genSchemes.length; i++ ) {
				if (genSchemes[i] != null) {
					Collection outDescriptors = genSchemes[i].getOutputDescriptors(outputModel);
					Iterator outDesIt = outDescriptors.iterator();
					while ( outDesIt.hasNext() ) {
						IOutputDescriptor outDes = (IOutputDescriptor)outDesIt.next();
						// Uniqueness is checked on the relative path plus file name, compared as
						// File objects. Case sensitivity therefore follows the platform's rules
						// for File equality.
						File outFile = new File(outDes.getRelativePath(), outDes.getFileName());
						if (!outFiles.add(outFile)) {
							String file = outFile.getPath();
							// Removes one leading separator from the message text, so an empty
							// relative path does not show up as "/name".
							if (file.startsWith(File.separator))
								file = file.substring(1);
							return MessageFormat.format(codegenMessages.getString("UI_ER_MORE_THAN_ONE_OUTPUT_FILE_HAS_THE_SAME_NAME"), new String[] {file});
						}
					}
				}
			}

			// null means there are no duplicates. This also covers an empty array and entries that
			// are null, which are skipped.
			return null;
		} // end checkOutputModelStatus

	} // End of StudioOutputModelVerification

	class StudioTraceHandler implements ITraceHandler {
		public StudioTraceHandler (
		) {
		}

		public void handleThrowable ( Throwable t ) {
			String text = "[" + new Date(System.currentTimeMillis()).toString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			if (WCMPlugin.logger != null) {
				// Print to the log file
				( (AbstractMessageLogger)logger).write(6, text);
				// Print to the log file
				( (AbstractMessageLogger)logger).write(6, t);
			} // end if

			// consoleLog is read from the enclosing plugin and is set in startup before the
			// handler is installed.
			if (consoleLog) {
				System.err.print(text);
				t.printStackTrace();
			} // end if
		}

		public void trace ( String text ) {
			text = "[" + new Date(System.currentTimeMillis()).toString() + "] - " + text; //$NON-NLS-1$ //$NON-NLS-2$
			if (WCMPlugin.logger != null) {
				// Print to the log file
				( (AbstractMessageLogger)logger).write(0, text);
			}

			if (consoleLog) {
				System.out.println(text);
			}
		}

		public void trace ( String text, short detailLevel ) {
			text = "[" + new Date(System.currentTimeMillis()).toString() + "] - " + text; //$NON-NLS-1$ //$NON-NLS-2$
			// TRACE_LEVEL_SEVERE is logged at the level handleThrowable uses, TRACE_LEVEL_FINE at 2,
			// and TRACE_LEVEL_FINEST at 0. Any other detail value falls through to 0.
			if (WCMPlugin.logger != null) {
				// Map the trace detail level onto the logger level
				int level = 0;
				switch (detailLevel) {
					case WizardEnvironment.TRACE_LEVEL_SEVERE :
						level = 6;
						break;

					case WizardEnvironment.TRACE_LEVEL_FINE :
						level = 2;
						break;

					case WizardEnvironment.TRACE_LEVEL_FINEST :
						level = 0;
						break;

					default :
						break;
				} // end switch

				// Print to the log file
				( (AbstractMessageLogger)logger).write(level, text);
			} // end if

			if (consoleLog) {
				System.out.println(text);
			} // end if
		}
	}

} // End of WCMPlugin
