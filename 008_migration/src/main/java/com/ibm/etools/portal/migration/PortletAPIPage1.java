/*
 * Lets a web project switch between two portlet API levels, 0 and 1, each tied to a J2EE level, a
 * copy of portlet.tld and a set of build path entries. createContents fills the shared fields
 * jProject, webProjectInfo and nature, works out currentLevel, and builds the combo UI only when
 * WEB-INF/portlet.xml exists. Apply and OK both call levelChange, which first adjusts the J2EE
 * level through a wrapped headless operation and then runs this page itself in a progress dialog.
 * run copies the tld, rewrites the raw classpath, does a full build and records the new level, so
 * createContents must come before any of these calls.
 */
package com.ibm.etools.portal.migration;

import com.ibm.itp.wt.nature.IJ2EEWebNature;
import com.ibm.itp.wt.nature.WebNatureRuntimeUtilities;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.iwt.webproject.WebProjectPropertiesUpdateOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This page is used to modify the tld file, the j2ee level and the build path.
 */
public class PortletAPIPage1 extends PropertyPage implements IRunnableWithProgress{

	//Log
	static boolean isDebug = true;

	//Level
	static final int UNKOWN_LEVEL = -1;
	/**
	 * The level values are also the combo item indices, so a selection index can be used as a
	 * level directly.
	 */
	static final int WPSV4_LEVEL = 0;
	static final int WPSV5_LEVEL = 1;

	//Plug ins
	static final String WPSV4_VARS = "WPS_PLUGINDIR";
	/**
	 * The variable names are matched by prefix against raw classpath entries, and the plugin IDs
	 * are the fallback getPluginPath uses when a variable is undefined.
	 */
	static final String WPSV5_VARS = "WPS_V5_PLUGINDIR";
	static final String WCM_VARS = "WCM_PLUGINDIR";
	static final String WPSV4_PLUGINID = "com.ibm.wps";
	static final String WPSV5_PLUGINID = "com.ibm.wps_v5";
	static final String WCM_PLUGINID = "com.ibm.wcm.resource.wizards";

	//Action
	static final String CONTEXTID_MIG = "com.ibm.etools.portal.migration.mig100";

	/**
	 * currentLevel is derived once in createContents and changes only after run succeeds;
	 * selectLevel follows the combo.
	 */
	private int currentLevel = UNKOWN_LEVEL;
	private int selectLevel = UNKOWN_LEVEL;
	private Text  text;
	private Combo combo;
	private IJavaProject jProject = null;
	private ProgressMonitorDialog dialog;
	private WebProjectInfo webProjectInfo = null;
	private IJ2EEWebNature nature = null;
	/**
	 * Set by setJ2EELevel when the update throws, and reset by levelChange before each attempt.
	 */
	private boolean j2eeLevelFailed = false;

	//ArrayList of the components of the build path for WPS v4.0
	private static ArrayList  pathListV4 = new ArrayList();

	//ArrayList of the components of the build path for WPS v5.0
	private static ArrayList pathListV5 = new ArrayList();

	//ArrayList of the components of the build Path for WPS v4.0 and v5.0
	private static ArrayList pathListALL = null;

	static {
		// Each string must equal the IPath.toString() of a raw classpath entry, because
		// changeClasspath finds portal entries by exact match against pathListALL.
		pathListV4.add("WPS_PLUGINDIR/portlet-api.jar");
		pathListV4.add("WPS_PLUGINDIR/wpsportlets.jar");
		pathListV4.add("WPS_PLUGINDIR/wps.jar");

		pathListV5.add("WPS_V5_PLUGINDIR/portlet-api.jar");
		pathListV5.add("WPS_V5_PLUGINDIR/wpsportlets.jar");
		pathListV5.add("WPS_V5_PLUGINDIR/wps.jar");
		pathListV5.add("WCM_PLUGINDIR/lib/wpcpauthor.jar");
		pathListV5.add("WCM_PLUGINDIR/lib/wpcpruntimecommon.jar"); 
		pathListV5.add("WCM_PLUGINDIR/lib/wpcpruntime.jar");
		pathListV5.add("WCM_PLUGINDIR/lib/wpcpquery_src.jar");
		pathListV5.add("WCM_PLUGINDIR/lib/wpcpresources.jar");
		pathListV5.add("WCM_PLUGINDIR/lib/databeans.jar");
		pathListV5.add("WAS_50_PLUGINDIR/lib/cm.jar");
		pathListV5.add("WAS_50_PLUGINDIR/lib/cmInt.jar");
		pathListV5.add("WAS_50_PLUGINDIR/lib/ras.jar");
		pathListV5.add("WAS_50_PLUGINDIR/lib/naming.jar");
		pathListV5.add("WAS_50_PLUGINDIR/lib/xerces.jar");
		pathListV5.add("WAS_50_PLUGINDIR/lib/utils.jar");
		pathListV5.add("WAS_50_PLUGINDIR/lib/dynacache.jar");

		// The union lets changeClasspath recognize portal entries of either level, whatever level
		// is being left.
		pathListALL = new ArrayList(pathListV4);
		pathListALL.addAll(pathListV5);
	}

	public PortletAPIPage1() {
		super();
	}


	public void init(IWorkbench workbench) {
	}


    protected Control createContents(Composite parent) {

		IAdaptable element = getElement();

		// For any other element the fields stay null, so isPortlet returns false and the page
		// stays empty.
		if(element instanceof IProject) {
			IProject project = (IProject)element;

			jProject = JavaCore.create(project);

			webProjectInfo = new WebProjectInfo();
			webProjectInfo.setProject(project);

			nature = (IJ2EEWebNature) WebNatureRuntimeUtilities.getRuntime(project);
			// Must follow the nature assignment, because getCurrentLevel calls isJ2EE13, which
			// reads nature.
			currentLevel = getCurrentLevel();
		}

		if(!isPortlet()) {
			Composite parentComposite = new Composite(parent, SWT.NONE);
			// A non-portlet project has nothing to change, so Restore Defaults and Apply are
			// hidden.
			noDefaultAndApplyButton();
			return parentComposite;
		}

		return buildUI(parent);

    }


	/**
	 *	By obtaining project's nature, and then determine the version of j2ee.
	 *	j2ee1.2: return false
	 *	j2ee1.3: return true
	 */
	private boolean isJ2EE13() {
		if(nature == null) {
			return false;
		}

		// Both Servlet 2.3 and JSP 1.2 are required; a project with only one of them counts as
		// J2EE 1.2.
		return (nature.isServlet2_3() && nature.isJSP1_2());
	}

	/**
	 *	Obtain this project whether is portlet or not.
	 */
	private boolean isPortlet() {
		if(nature == null || jProject == null) return false;

		// portlet.xml is looked up in the WEB-INF folder, as a path relative to the project.
		IPath webrootPath = nature.getWEBINFPath();
		IPath portletXmlPath = webrootPath.append("portlet.xml");
		IFile portletFile =jProject.getProject().getFile(portletXmlPath.toString());

		return portletFile.exists();
	}


	/**
	 *	Determine which portlet api is using by this project.
	 *	WPS v4.0: return WPSV4_LEVEL (0)
	 *	WPS v5.0: return WPSV5_LEVEL (1)
	 */
	private int getCurrentLevel() {

		if(jProject == null) {
			return UNKOWN_LEVEL;
		}

		try {
			IClasspathEntry[] cpEntry = jProject.getRawClasspath();

			// The first variable entry that starts with either plugin variable decides the level,
			// and the J2EE level must agree with it. For example, WPS_PLUGINDIR/wps.jar in a J2EE
			// 1.3 project gives UNKOWN_LEVEL, because level 0 pairs with 1.2 and level 1 with 1.3.
			for(int i = 0; i < cpEntry.length; i++) {
				int kind   = cpEntry[i].getEntryKind();
				IPath path = cpEntry[i].getPath();

				if(kind == IClasspathEntry.CPE_VARIABLE) {
					String pathName = path.toString();
					if(pathName.startsWith(WPSV4_VARS)) {
						if(isJ2EE13()) {
							return UNKOWN_LEVEL;
						} else {
							return WPSV4_LEVEL;
						}
					} else if(pathName.startsWith(WPSV5_VARS)) {
						if(isJ2EE13()) {
							return WPSV5_LEVEL;
						} else {
							return UNKOWN_LEVEL;
						}
					}
				}
			}

		} catch(JavaModelException e) {
			// A Java model failure falls through to UNKOWN_LEVEL.
			e.printStackTrace();
		}

		return UNKOWN_LEVEL;
	}


	/**
	 *	When changing the version of api, following actions are executed:
	 *		- copy 'portlet.tld'
	 *		- replace the portal entries of the build path
	 *		- set j2ee level
	 */
	private void levelChange() {

		if(jProject == null) {
			return;
		}

		// Pressing OK without changing the combo does nothing here.
		if(selectLevel == currentLevel) {
			return;
		}

		j2eeLevelFailed = false;
		// The J2EE level is moved first, to 1.2 for level 0 or 1.3 for level 1. An unknown
		// selection returns before the project is touched.
		if(selectLevel == WPSV4_LEVEL) {
			if(isJ2EE13()) {
				setJ2EELevel("J2EE_1_2");
			}
		} else if (selectLevel == WPSV5_LEVEL) {
			if(!isJ2EE13()) {
				setJ2EELevel("J2EE_1_3");
			}
		} else {
			return;
		}

		// If the J2EE update threw, the tld copy and classpath change are skipped.
		if(j2eeLevelFailed) {
			return;
		}

		dialog = new ProgressMonitorDialog(getShell());
		try {
			// Not forked and not cancelable, so run executes on the UI thread, and run closes this
			// dialog itself.
			dialog.run(false, false, this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	private void setJ2EELevel(String newLevel) {
		webProjectInfo.setJ2EELevel(newLevel);
		WebProjectPropertiesUpdateOperation op = new WebProjectPropertiesUpdateOperation(webProjectInfo);
		// This assigns the dialog field, but levelChange creates a new dialog afterwards, so run
		// closes the one it actually runs in.
		dialog = new ProgressMonitorDialog(getShell());
		try {
			dialog.run(false, false, new RunnableWithProgressWrapper(op));
		} catch(Exception e) {
			j2eeLevelFailed = true;
			e.printStackTrace();
		}
	}


	public void run(IProgressMonitor  monitor) {
		boolean success = true;

		// The body runs at most once; the breaks act as early exits.
		for(; success == true;) {
			success = setNewResource(selectLevel, monitor);
			if(success == false) break;
			success = changeClasspath(currentLevel, selectLevel, monitor);
			if(success == false) {
				// If the classpath change fails, the tld of the old level is copied back. For
				// UNKOWN_LEVEL this copy finds no plugin path and does nothing.
				setNewResource(currentLevel, monitor);
				break;
			}

			IProject proj = jProject.getProject();
			try {
				proj.build(IncrementalProjectBuilder.FULL_BUILD, monitor);
			} catch(Exception e) {
				e.printStackTrace();
			}

			// Reached only after the tld and classpath steps succeed; a failed build is printed
			// and does not stop it.
			currentLevel = selectLevel;
			break;
		}

		// Closes the dialog that levelChange opened to run this method.
		dialog.close();

	}


	/**
	 *	Find 'portlet.tld' in the plugin directory of the given level,
	 *	and copy it into the project.
	 */
	private boolean setNewResource(int level, IProgressMonitor monitor) {
		//Full path of 'portlet.tld'
		IProject proj          = jProject.getProject();
		IPath webrootPath      = nature.getWEBINFPath();
		// The target is WEB-INF/tld/portlet.tld inside the project.
		IPath tldFilePath      = webrootPath.append("tld").append("portlet.tld");
		String tldFilePathStr  = tldFilePath.toString();
		IFile portletFile      = proj.getFile(tldFilePathStr);

		//Path of the portal plugin (V4 and V5)
		IPath pluginPath = null;

		switch(level) {
			case WPSV4_LEVEL:
				pluginPath = getPluginPath(WPSV4_VARS, WPSV4_PLUGINID, monitor);
				break;
			case WPSV5_LEVEL:
				// The result is discarded. The call is made so that WCM_PLUGINDIR gets defined
				// when missing, which the level 1 build path entries need.
				getPluginPath(WCM_VARS, WCM_PLUGINID, monitor);
				pluginPath = getPluginPath(WPSV5_VARS, WPSV5_PLUGINID, monitor);
				break;
			default:
				break;
		}

		// An unknown level or a plugin that cannot be resolved aborts before anything is copied.
		if(pluginPath == null) {
			return false;
		}

		//copy 'portlet.tld'
		File tldFileSrcFile  = pluginPath.append("portlet.tld").toFile();

		if(copyFile(tldFileSrcFile, portletFile, monitor) == false)
			return false;

		return true;
	}


	/**
	 *	Get the plugin path according to the give variableName and pluginId.
	 *	At first, get path from variables. If the variable is missing,
	 *	find the path from plugin registry.
	 */
	private IPath getPluginPath(String variableName, String pluginId, IProgressMonitor monitor) {
		// An existing classpath variable wins. Otherwise the plugin's install URL is resolved and
		// stored as the variable, so later calls and the new build path entries find it.
		IPath pluginPath = JavaCore.getClasspathVariable(variableName);
		if(pluginPath == null) {
			Plugin  plugin = Platform.getPlugin(pluginId);
			if(plugin == null) {
				MessageDialog.openError(
					getShell(),
					"PortletAPI",
					PortletAPI.getResourceString("Portlet_API.ERROR.PLUGIN_NOT_FOUND") + pluginId);
				return null;
			}

			IPluginDescriptor pluginDesc = plugin.getDescriptor();
			URL url = pluginDesc.getInstallURL();

			try {
				IPath wpsPath = new Path(Platform.resolve(url).getPath());
				JavaCore.setClasspathVariable(variableName, wpsPath, monitor);
				pluginPath = wpsPath;
			} catch(Exception e) {
				MessageDialog.openError(
					getShell(),
					"PortletAPI",
					e.toString());
				e.printStackTrace();
			}
		}

		return pluginPath;
	}


	//Copy the the file to the project.
	private boolean copyFile(File srcFile, IFile destFile, IProgressMonitor monitor) {	
		FileInputStream in   = null;
		try {
			in   = new FileInputStream(srcFile);
			
			//if same file exist, delete it.
			if(destFile.exists())
				destFile.delete(true,false,monitor);
			
			// The existing file is deleted first because creating a file that already exists
			// fails.
			destFile.create(in,true,monitor);
		} catch(FileNotFoundException e) {
			MessageDialog.openError(
				getShell(),
				"PortletAPI",
				PortletAPI.getResourceString("Portlet_API.ERROR.FILE_NOT_FOUND") +  srcFile.getAbsolutePath());
			return false;

		} catch(Exception e) {
			MessageDialog.openError(
				getShell(),
				"PortletAPI",
				e.toString());
			return false;
		} finally {
			// The source stream is closed on success and on every failure path.
			if(in != null) {
				try {
					in.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}


	/**
	 *	Add entries which is corresponding to the version of portal api, into build path.
	 */
	private boolean changeClasspath(int fromLevel, int toLevel, IProgressMonitor monitor) {
		// Entries before the first portal entry stay in front. Portal entries of both levels are
		// dropped, and the entries after them are moved behind the new ones. For example, [src,
		// JRE, WPS_PLUGINDIR/wps.jar, lib] going to level 1 gives [src, JRE, the level 1 entries,
		// lib]. With no portal entries at all, the new entries go at the end.
		boolean  listBool = true;
		ArrayList adds = new ArrayList();
		ArrayList removes = new ArrayList();
		AbstractList addList = null;

		switch(toLevel) {
			case WPSV4_LEVEL:
				addList = pathListV4;
				break;
			case WPSV5_LEVEL:
				addList = pathListV5;
				break;
			default:
				// An unknown target leaves the classpath untouched and reports failure.
				return false;
		}

		try {
			IClasspathEntry[] cpEntry = jProject.getRawClasspath();
			for(int i = 0; i < cpEntry.length; i++) {
				IPath path    = cpEntry[i].getPath();
				String dbPath = path.toString();
				if(pathListALL.contains(dbPath)) {
					listBool = false;
					continue;
				}
				if(listBool) {
					adds.add(cpEntry[i]);
				} else {
					removes.add(cpEntry[i]);
				}
			}

			for(Iterator it = addList.iterator(); it.hasNext(); ) {
				IPath  entryPath  = new Path((String)it.next());
				// Each new entry is a variable entry with no source attachment.
				adds.add(JavaCore.newVariableEntry(entryPath, null, null));
			}
			adds.addAll(removes);

			IClasspathEntry[] entrys = (IClasspathEntry[])adds.toArray(new IClasspathEntry[0]);

			// The whole raw classpath is replaced in one call.
			jProject.setRawClasspath(entrys, monitor);

		} catch(JavaModelException e) {
			e.printStackTrace();
			return false;
		}
		return  true;
	}


	/**
	 * Apply performs the full level change right away.
	 */
	protected void performApply() {
		levelChange();
	}


	protected void performDefaults() {
		// Only the selection and description go back to the project's current level; the project
		// itself is not changed.
		selectLevel(currentLevel);
	}


	public boolean performCancel() {
		// Nothing is applied before Apply or OK, so cancelling needs no undo.
		return true;
	}


	/**
	 * Returns true even if the change failed, so the dialog always closes.
	 */
	public boolean performOk() {
		levelChange();
		return true;
	}


	//Build UI
	private Control buildUI(Composite parent) {

		// Create the top-level container for the UI
		Composite workArea = new Composite(parent, SWT.NONE);

		// Create a grid layout object so the UI components are layed out correctly
		GridLayout layout  = new GridLayout();

		// Set the number of columns to 2 (wide)
		layout.numColumns  = 2;
		workArea.setLayout(layout);

		Label label1 = new Label(workArea, SWT.NONE);
		label1.setText(PortletAPI.getResourceString("Portlet_API.LABEL.APILEVEL"));
		label1.setLayoutData(new GridData());
		// Items are added in level order, so index 0 is WPSV4_LEVEL and index 1 is WPSV5_LEVEL.
		combo = new Combo(workArea, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.add(PortletAPI.getResourceString("Portlet_API.Level.WPSV4"), 0);
		combo.add(PortletAPI.getResourceString("Portlet_API.Level.WPSV5"), 1);
		GridData data2 = new GridData();
		combo.setLayoutData(data2);

		Label label2 = new Label(workArea, SWT.NONE);
		label2.setText(PortletAPI.getResourceString("Portlet_API.LABEL.Description"));
		GridData data3 = new GridData();
		data3.horizontalSpan = 2;
		label2.setLayoutData(data3);

		text = new Text(workArea, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
		GridData data4 = new GridData(GridData.FILL_HORIZONTAL);
		data4.horizontalSpan = 2;
		data4.widthHint = 300;
		data4.heightHint = 80;
		text.setLayoutData(data4);

		// Shows the current level; for UNKOWN_LEVEL the combo stays unselected and the unknown
		// description is shown.
		selectLevel(currentLevel);

		WorkbenchHelp.setHelp(workArea, CONTEXTID_MIG);

		combo.addSelectionListener(
			new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {}

				// The selection index is used directly as the level.
				public void widgetSelected(SelectionEvent e) {
					Combo source = (Combo) e.getSource();
					int index = source.getSelectionIndex();
					selectLevel(index);
				}
			}
		);

		return workArea;
	}


	private void selectLevel(int level) {
		selectLevel = level;

		switch(selectLevel) {
			case WPSV4_LEVEL :
				combo.select(selectLevel);
				text.setText(PortletAPI.getResourceString("Portlet_API.Description.WPSV4"));
				break;
			case WPSV5_LEVEL :
				combo.select(selectLevel);
				text.setText(PortletAPI.getResourceString("Portlet_API.Description.WPSV5"));
				break;
			// This branch only updates the description text and leaves the combo selection as it
			// was.
			default :
				text.setText(PortletAPI.getResourceString("Portlet_API.Description.UNKOWN"));
		}
	}
}
