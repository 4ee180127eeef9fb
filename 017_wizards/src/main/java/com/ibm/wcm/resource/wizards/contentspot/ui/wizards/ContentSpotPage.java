/*
 * Collects a package, display name, class name and return type for a content spot Java class, then
 * generates that class and writes it into the workspace. Each field reports edits to the shared
 * ContentSpotAdapter, which recomputes the package or class status and passes a field id to
 * handleFieldChanged. Until the user types into the class name field, it mirrors an escaped form
 * of the display name. initContentSpotPage creates the return-type cache and fills the combo from
 * ResourceClass entries in hrf files, then sets the starting package. createContentSpot copies the
 * field values into a ContentSpotModel, runs the generator and hands the source to
 * generateContentSpotModelToFile, which creates folders, asks before overwriting and can add the
 * project nature.
 */
package com.ibm.wcm.resource.wizards.contentspot.ui.wizards;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.templates.ContentSpotGenerator;
import com.ibm.wcm.resource.wizards.contentspot.ui.dialogs.StatusInfo;
import com.ibm.wcm.resource.wizards.contentspot.ui.util.JavaModelUtil;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.ComboDialogField;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IDialogFieldListener;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IListAdapter;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IStringButtonAdapter;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.LayoutUtil;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.Separator;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.StringButtonStatusDialogField;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.StringDialogField;
import com.ibm.wcm.resource.wizards.dialogs.ListSingleSelectionDialog;
import com.ibm.wcm.resource.wizards.model.AbstractModelObject;
import com.ibm.wcm.resource.wizards.model.contentspot.ContentSpotModel;
import com.ibm.wcm.resource.wizards.plugin.AddNatureRunnable;
import com.ibm.wcm.resource.wizards.plugin.PersSelectionWrapper;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.plugin.WCPNature;
import com.ibm.websphere.personalization.resources.model.ResourceFileInfo;
import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.TreeSet;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IParent;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Subclasses place the controls through the create*Controls methods and must call
 * initContentSpotPage before the return-type combo has any items.
 */
public abstract class ContentSpotPage extends ContainerPage {

    private final ResourceBundle messages;

	{
		// Read in an instance initializer, so it is set before the constructor body runs; only the
		// nature-question dialog uses it.
		messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	}

	private static final String	PAGE_NAME= "ContentSpotPage"; //$NON-NLS-1$

 	// field ids

	protected static final String	PACKAGE= PAGE_NAME + ".package"; //$NON-NLS-1$
	/**
	 * Ids passed to handleFieldChanged to say which field changed; of these, this class sends only
	 * PACKAGE and CLASS.
	 */
	protected static final String	CLASS= PAGE_NAME + ".class"; //$NON-NLS-1$
	protected static final String	ENCLOSING= PAGE_NAME + ".enclosing"; //$NON-NLS-1$
	protected static final String	ENCLOSINGSELECTION= ENCLOSING + ".selection"; //$NON-NLS-1$
	protected static final String	TYPENAME= PAGE_NAME + ".typename"; //$NON-NLS-1$
	protected static final String	SUPER= PAGE_NAME + ".superclass"; //$NON-NLS-1$
	protected static final String	INTERFACES= PAGE_NAME + ".interfaces"; //$NON-NLS-1$

	protected static final String	MODIFIERS= PAGE_NAME + ".modifiers"; //$NON-NLS-1$
	protected static final String	METHODS= PAGE_NAME + ".methods"; //$NON-NLS-1$

	// dialog field
	private StringDialogField				fContentSpotDisplayNameField;
	private StringDialogField				fContentSpotClassNameField;
	private StringButtonStatusDialogField	fPackageDialogField;
	private ComboDialogField				fContentSpotReturnTypeField;
	private PersSelectionWrapper			csPersSelectionWrapper;
	private ResourceFileInfo				csResourceFileInfo;

	protected IStatus						fEnclosingTypeStatus;
	protected IStatus						fPackageStatus;
	protected IStatus						fTypeNameStatus;
	protected IStatus						fSuperClassStatus;
	protected IStatus						fModifierStatus;
	protected IStatus						fSuperInterfacesStatus;
	protected IStatus						fClassNameStatus;

	private boolean							fIsClass;
	/**
	 * Drives the package field's enabled state, but only when updateEnableState runs, which
	 * happens in the constructor and in setPackageFragment.
	 */
	private boolean							fCanModifyPackage;

	private int								fStaticMdfIndex;

	/**
	 * Set by packageChanged when a source root exists and by setPackageFragment;
	 * getPackageFragment returns it.
	 */
	private IPackageFragment				fCurrPackage;
	
	/**
	 * A TreeSet, so the return-type names shown in the combo are unique and in natural string
	 * order; created anew on each initContentSpotPage call.
	 */
	private TreeSet							resourceTypeCache;

	/*
	 * 
	 * Class for creating a field adapter
	 */
	private class ContentSpotAdapter implements IStringButtonAdapter, IDialogFieldListener, IListAdapter {
		/*
		 * @see com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IStringButtonAdapter#changeControlPressed(com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField)
		 */
		public void changeControlPressed(DialogField field) {
			// Only the package field has a browse button, so this always leads to the package
			// chooser.
			typePageChangeControlPressed(field);
		}

		/*
		 * @see com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IListAdapter#customButtonPressed(com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField, int)
		 */
		public void customButtonPressed(DialogField field, int index) {
		}

		/*
		 * @see com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IListAdapter#selectionChanged(com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField)
		 */
		public void selectionChanged(DialogField field) {
		}

		/*
		 * @see com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IDialogFieldListener#dialogFieldChanged(com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField)
		 */
		public void dialogFieldChanged(DialogField field) {
			// Status is updated first, then the display name is mirrored. setTextWithoutUpdate
			// keeps the class name listener from firing, which would otherwise set classNameEdited
			// and stop the mirroring after the first keystroke. Because no listener fires, the
			// class status is recomputed and CLASS is reported here instead.
			typePageDialogFieldChanged(field);
			if (field == fContentSpotDisplayNameField) {
				if (!classNameEdited) {
					fContentSpotClassNameField.setTextWithoutUpdate(AbstractModelObject.escapeForJavaClass(fContentSpotDisplayNameField.getText()));
					fClassNameStatus = classChanged();
					handleFieldChanged(CLASS);	
				}
	
			} else if (field == fContentSpotClassNameField) {
				// Once set, this flag is never cleared in this class, so later display-name edits
				// no longer overwrite the class name.
				classNameEdited = true;	
			}				
		}
	}

	/*
	 * Set once the user edits the class name; until then it follows the display name
	 */
	private boolean	classNameEdited	= false;

	/**
	 * One adapter instance serves all four fields, and the package field uses it both as its
	 * button adapter and as its change listener.
	 */
	public ContentSpotPage(boolean isClass, String name, IWorkspaceRoot root) {
		super(name, root);
		fIsClass = isClass;

		ContentSpotAdapter adapter= new ContentSpotAdapter();

		fPackageDialogField= new StringButtonStatusDialogField(adapter);
		fPackageDialogField.setDialogFieldListener(adapter);
		fPackageDialogField.setLabelText(PluginMessages.getString("TypePage.package.label")); //$NON-NLS-1$
		fPackageDialogField.setButtonLabel(PluginMessages.getString("TypePage.package.button")); //$NON-NLS-1$
		fPackageDialogField.setStatusWidthHint(PluginMessages.getString("TypePage.default")); //$NON-NLS-1$

		fContentSpotDisplayNameField= new StringDialogField();
		fContentSpotDisplayNameField.setLabelText(PluginMessages.getString("ContentSpotPage.displayName")); //$NON-NLS-1$
		fContentSpotDisplayNameField.setDialogFieldListener(adapter);

		fContentSpotClassNameField= new StringDialogField();
		fContentSpotClassNameField.setLabelText(PluginMessages.getString("ContentSpotPage.className")); //$NON-NLS-1$
		fContentSpotClassNameField.setDialogFieldListener(adapter);

		fContentSpotReturnTypeField= new ComboDialogField(SWT.BORDER | SWT.DROP_DOWN);
		fContentSpotReturnTypeField.setLabelText(PluginMessages.getString("ContentSpotPage.returnType")); //$NON-NLS-1$
		fContentSpotReturnTypeField.setDialogFieldListener(adapter);


		fPackageStatus= new StatusInfo();

		// fCanModifyPackage is still false here, so the package field starts disabled. Setting the
		// flag to true below does not re-enable it; that happens when setPackageFragment calls
		// updateEnableState again.
		updateEnableState();

		fModifierStatus= new StatusInfo();

		StatusInfo classCheck= new StatusInfo();
		// The class name starts as an error with an empty argument, so the page reports it invalid
		// until a valid name is entered.
		classCheck.setError(PluginMessages.getFormattedString("TypePage.error.InvalidClassName", "")); //$NON-NLS-1$ //$NON-NLS-2$
		fClassNameStatus= classCheck;

		fCanModifyPackage= true;
	}

	protected void createSeparator(Composite parent, int nColumns) {
		(new Separator(SWT.SEPARATOR | SWT.HORIZONTAL)).doFillIntoGrid(parent, nColumns, 	convertHeightInCharsToPixels(1));
	}

	protected void createPackageControls(Composite parent, int nColumns) {
		// Always spans four grid columns whatever nColumns is, with the text width capped at
		// getMaxFieldWidth.
		fPackageDialogField.doFillIntoGrid(parent, 4);
		LayoutUtil.setWidthHint(fPackageDialogField.getTextControl(null), getMaxFieldWidth());
	}

	protected void createContentSpotDisplayNameControls(Composite parent, int nColumns) {
		fContentSpotDisplayNameField.doFillIntoGrid(parent, nColumns);
		LayoutUtil.setWidthHint(fContentSpotDisplayNameField.getTextControl(null), getMaxFieldWidth());
	}

	protected void createContentSpotClassNameControls(Composite parent, int nColumns) {
		fContentSpotClassNameField.doFillIntoGrid(parent, nColumns);	
		LayoutUtil.setWidthHint(fContentSpotClassNameField.getTextControl(null), getMaxFieldWidth());
	}

	protected void createContentSpotReturnTypeControls(Composite parent, int nColumns) {
		// Unlike the text fields, the return-type combo gets no width hint.
		fContentSpotReturnTypeField.doFillIntoGrid(parent, nColumns);
	}



	private void typePageChangeControlPressed(DialogField field) {
		if (field == fPackageDialogField) {
			IPackageFragment pack= choosePackage();
			// A cancelled chooser returns null, which leaves the package text unchanged.
			if (pack != null) {
				fPackageDialogField.setText(pack.getElementName());
			}
		}
	}

	// -------- update message ----------------

	private void typePageDialogFieldChanged(DialogField field) {
		// For the display-name and return-type fields fieldName stays null, yet handleFieldChanged
		// is still called so the superclass can refresh the page state.
		String fieldName= null;

		if (field == fPackageDialogField) {
			fPackageStatus= packageChanged();
			// The status label beside the package field shows the default-package text only while
			// the name is empty.
			updatePackageStatusLabel();
			fieldName= PACKAGE;
		} else if (field == fContentSpotClassNameField) {
			fClassNameStatus= classChanged();
			fieldName= CLASS;
		}
		handleFieldChanged(fieldName);
	}

	private void updateEnableState() {
		fPackageDialogField.setEnabled(fCanModifyPackage);
	}

	// -------- status check -------------------

	/*
	 *(non-Javadoc)
	 * 
	 * @see com.ibm.wcm.resource.wizards.contentspot.ui.wizards.ContainerPage#handleFieldChanged(java.lang.String)
	 */
	protected void handleFieldChanged(String fieldName) {
		// The superclass is notified first. The string test below compares references, so it
		// matches only when the same string instance is passed, such as a literal or compile-time
		// constant. A container change can change the source root, so the package status is
		// recomputed.
		super.handleFieldChanged(fieldName);
		if (fieldName == "ContainerPage.container") { //$NON-NLS-1$
			fPackageStatus= packageChanged();
		}
	}
	
	public String getPackageText() {
		return fPackageDialogField.getText();
	}
	
	public String getClassNameText() {
		return fContentSpotClassNameField.getText();
	}

	protected IStatus packageChanged() {
		StatusInfo status= new StatusInfo();
		// Browsing packages needs a source root, so the button is enabled only when one is known.
		fPackageDialogField.enableButton(getPackageFragmentRoot() != null);

		String packName= getPackageText();
		// An empty name means the default package and skips name validation. An invalid name
		// returns at once; a discouraged one records a warning and the checks go on.
		if (packName.length() > 0) {
			IStatus val= JavaConventions.validatePackageName(packName);
			if (val.getSeverity() == IStatus.ERROR) {
				status.setError(PluginMessages.getFormattedString("TypePage.error.InvalidPackageName", val.getMessage())); //$NON-NLS-1$
				return status;
			} else if (val.getSeverity() == IStatus.WARNING) {
				status.setWarning(PluginMessages.getFormattedString("TypePage.warning.DiscouragedPackageName", val.getMessage())); //$NON-NLS-1$
			}
		}

		IPackageFragmentRoot root= getPackageFragmentRoot();
		if (root != null) {
			IPackageFragment pack= root.getPackageFragment(packName);
			try {
				IPath rootPath= root.getPath();
				IPath outputPath= root.getJavaProject().getOutputLocation();
				// Applies only when the output folder lies strictly inside the root. Example: root
				// /P/src and output /P/src/bin; package "bin" resolves to /P/src/bin, which starts
				// with the output path, so it is an error.
				if (rootPath.isPrefixOf(outputPath) && !rootPath.equals(outputPath)) {
					// if the bin folder is inside of our root, dont allow to name a package
					// like the bin folder
					IPath packagePath= ((IJavaElement) pack).getUnderlyingResource().getFullPath();

					if (outputPath.isPrefixOf(packagePath)) {
						status.setError(PluginMessages.getString("TypePage.error.ClashOutputLocation")); //$NON-NLS-1$
						return status;
					}
				}
			} catch (JavaModelException e) {
	             // A Java model failure is traced and handled, and the status keeps whatever was
	             // set before; fCurrPackage is still updated below.
	             com.ibm.wcm.resource.wizards.WizardEnvironment.trace("ContentSpotPage packageChanged " + e.getMessage()); //$NON-NLS-1$
	             com.ibm.wcm.resource.wizards.WizardEnvironment.handleThrowable(e);
	             CoreException e1 = (CoreException)e;
	             IStatus exceptionStatus = e1.getStatus();
			}
			fCurrPackage= pack;

		} else {
			// Without a source root the status is an error with an empty message, so the page
			// cannot finish although no text is shown.
			status.setError(""); //$NON-NLS-1$
		}
		return status;
	}

	protected IStatus classChanged() {
		StatusInfo status= new StatusInfo();
		String className=  getClassNameText();

		if (className.length() > 0) {
			// An empty or invalid name returns an error. A discouraged name gives a warning, and
			// that warning status is returned.
			IStatus val= JavaConventions.validateJavaTypeName(className);
			if (val.getSeverity() == IStatus.ERROR) {
				status.setError(PluginMessages.getFormattedString("TypePage.error.InvalidClassName", val.getMessage())); //$NON-NLS-1$
				return status;
			} else if (val.getSeverity() == IStatus.WARNING) {
				status.setWarning(PluginMessages.getFormattedString("TypePage.warning.DiscouragedClassName", val.getMessage())); //$NON-NLS-1$
				// continue
			}
		} else {
			status.setError(PluginMessages.getFormattedString("TypePage.error.InvalidClassName", "")); //$NON-NLS-1$ //$NON-NLS-2$
			return status;
		}

		return status;
	}	

	private void updatePackageStatusLabel() {
		String packName= fPackageDialogField.getText();

		if (packName.length() == 0) {
			fPackageDialogField.setStatus(PluginMessages.getString("TypePage.default")); //$NON-NLS-1$
		} else {
			fPackageDialogField.setStatus(""); //$NON-NLS-1$
		}
	}

	// choose dialogs

	private IPackageFragment choosePackage() {
		IJavaElement[] packages= null;
		try {
			IPackageFragmentRoot root= getPackageFragmentRoot();
			if (root != null) {
				// The children of the source root are its package fragments. If there is no root
				// or the model call fails, an empty array is used, so the dialog opens with an
				// empty list.
				packages= ((IParent) root).getChildren();
			}
		} catch (JavaModelException e) {
			WizardEnvironment.handleThrowable(e);
		}
		if (packages == null) {
			packages= new IJavaElement[0];
		}

		IStructuredContentProvider cp= new IStructuredContentProvider() {
			/*
			 * @see IStructuredContentProvider#getElements(Object)
			 */
			public Object[] getElements(Object element) {
				// The dialog input is the package array itself, so it is returned as the element
				// list.
				return (Object[]) element;
			}

			/*
			 * @see IContentProvider#dispose()
			 */
			public void dispose() {
			}

			/*
			 * @see IContentProvider#inputChanged(Viewer, Object, Object)
			 */
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		};

		SelectionDialog dialog= new ListSingleSelectionDialog(getShell(), packages, cp,
				new	JavaElementLabelProvider(	JavaElementLabelProvider.SHOW_DEFAULT),
				PluginMessages.getString("PACKAGE_SELECTION_TITLE"), //$NON-NLS-1$
				PluginMessages.getString("PACKAGE_SELECTION_MESSAGE")); //$NON-NLS-1$
		if (dialog.open() == Window.OK) {
			Object[] result= dialog.getResult();
			// Only OK with at least one selected item yields a package; the first selected element
			// is used.
			if (result.length > 0) {
				return (IPackageFragment) result[0];
			}
		}
		return null;
	}

	protected void initContentSpotPage(IJavaElement elem, Object selectedObject){
	    IPackageFragment pack= null;
	    IType           enclosingType  = null;

		// populate the file cache  
	    resourceTypeCache = new TreeSet();
		// A selected hrf file (extension compared ignoring case) is the only source scanned; any
		// other selected file leaves the cache empty. With no file selected, every project in the
		// workspace is scanned.
		if (selectedObject != null && selectedObject instanceof IFile){
			IFile csFile = (IFile) selectedObject;
			String fileExtension = csFile.getFileExtension();
			if (fileExtension != null && fileExtension.equalsIgnoreCase("hrf")) { //$NON-NLS-1$
				populateResourceTypeCache(csFile);
			}
		}
		else{
			IProject projects[] = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			for (int i =0; i < projects.length; i++){		
				IProject	aProject = projects[i];
				try {
					// members() fails for a closed project; the per-project catch lets the scan
					// continue with the next project.
					IResource projectResources[] = aProject.members();
					processWorkSpaceContainer(projectResources);
				}
				catch (Exception exc){
					WizardEnvironment.handleThrowable(exc);
				}
			}
		}
								
		
		// The combo items are replaced only when names were found; an empty cache leaves the combo
		// as it was.
		if (resourceTypeCache.size() > 0){
			String[] itemArray = (String[])resourceTypeCache.toArray(new String[0]);
			
			fContentSpotReturnTypeField.setItems(itemArray);
		
		}
	    
	    if (elem != null) {
	        // The package is the nearest package fragment found from the selected element. With
	        // none, the package field is set empty and made editable.
	        pack= (IPackageFragment)JavaModelUtil.findElementOfKind(elem, IJavaElement.PACKAGE_FRAGMENT);
	    }
	    
		setPackageFragment(pack, true);
	}

	/**
	 * Depth-first walk of folders that feeds each hrf file to populateResourceTypeCache. Each
	 * recursive call catches its own exceptions, so a failure skips the rest of that folder only
	 * and the caller carries on.
	 */
	public void processWorkSpaceContainer(IResource[] projectResources ) {
	
		try {
			for (int j = 0; j < projectResources.length; j++){
			
				if (projectResources[j] instanceof  IFolder)
				{
					IFolder aFolder = (IFolder)projectResources[j];
					IResource folderResources[] = aFolder.members();
					processWorkSpaceContainer(folderResources);
				}
				if (projectResources[j] instanceof IFile) {
					IFile csFile = (IFile) projectResources[j];
					String fileExtension = csFile.getFileExtension();
					if (fileExtension != null &&  fileExtension.equalsIgnoreCase("hrf")) { //$NON-NLS-1$
						populateResourceTypeCache(csFile);
					}					
				}
			}
		}
		catch (Exception exc) {
		     com.ibm.wcm.resource.wizards.WizardEnvironment.trace("ContentSpotPage processWorkSpaceContainer " + exc.getMessage()); //$NON-NLS-1$
		     com.ibm.wcm.resource.wizards.WizardEnvironment.handleThrowable(exc);
		}
	}
	   
	public void populateResourceTypeCache(IFile fileHandle) {
	    InputStream 	contents = null;
	    DOMParser		parser;
	    Document		doc 		= null;
	    String			dtdPath 	= null;
		try {
		    contents = fileHandle.getContents();
			if (contents != null) {
				// The DTD directory is the plugin install location resolved to a local path with
				// "dtd" appended, given to the parser so the hrf file's DTD can be found.
				dtdPath = 
                    Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).
                    getPath() + "dtd";
				parser = new PznDOMParser(dtdPath);
				parser.parse(new InputSource(contents));
				doc = parser.getDocument();
			    if(doc != null){
			        // Every text child of every ResourceClass element is added as it stands,
			        // untrimmed; an element split into several text nodes adds each part as its
			        // own entry.
			        NodeList resourceBeans = doc.getElementsByTagName("ResourceClass");
			        for(int k = 0; k < resourceBeans.getLength(); k++){
	
			            Node bean = resourceBeans.item(k);
			            NodeList textNodes = bean.getChildNodes();

			            for(int l = 0; l < textNodes.getLength(); l++){
			                Node text = textNodes.item(l);
			                if(text.getNodeType() == Node.TEXT_NODE){
			                    resourceTypeCache.add(text.getNodeValue());
			                }
			            }
			        }

			    }           
				
			}
		} catch (Exception e) {
		     // A read or parse failure is traced and handled, and names added before the failure
		     // stay in the cache.
		     com.ibm.wcm.resource.wizards.WizardEnvironment.trace("ContentSpotPage populateResourceTypeCache " + e.getMessage()); //$NON-NLS-1$
		     com.ibm.wcm.resource.wizards.WizardEnvironment.handleThrowable(e);
		} finally {
		    // The stream is closed on every path, and a failure on close is ignored.
		    if (contents != null) {
		        try {
		            contents.close();
		        } catch (IOException e) {
		        }
		    }
		}
	}

	/**
	 * Returns the package fragment corresponding to the current input.
	 */
	public IPackageFragment getPackageFragment() {
		return fCurrPackage;
	}

	public void setPackageFragment(IPackageFragment pack, boolean canBeModified) {
		// A null package shows as an empty name, meaning the default package.
		fCurrPackage= pack;
		fCanModifyPackage= canBeModified;
		String str= (pack == null) ? "" : pack.getElementName(); //$NON-NLS-1$
		fPackageDialogField.setText(str);
		updateEnableState();
	}

	// ---- creation ----------------

	/**
	 * Returns a runnable that does nothing.
	 */
	public IRunnableWithProgress getRunnable() {
		return new IRunnableWithProgress() {
			public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
			}
		};
	}
	
	/**
	 * Takes the field texts as they are and does not run validation again. The returned handle
	 * points at the target file even if writing failed or the user declined to overwrite.
	 */
	public IResource createContentSpot() {
		ContentSpotGenerator 	contentSpotGenerator = new ContentSpotGenerator();
		ContentSpotModel		contentSpotModel     = new ContentSpotModel();
		
		String 					className;
		String					displayName;
		String					folderName;
		String					packageName;
		String					returnType;
		String					outputCode;
		IResource				outputResource;

		// The return type is the combo text, so a typed value not in the list is accepted.
		className   = fContentSpotClassNameField.getText();
		displayName = fContentSpotDisplayNameField.getText();
		folderName  = getContainerText();
		packageName = fPackageDialogField.getText();
		returnType  = fContentSpotReturnTypeField.getText();
		
		// Set model
		contentSpotModel.setClassName(className);
		contentSpotModel.setDisplayName(displayName);
		contentSpotModel.setFolderName(folderName);
		contentSpotModel.setPackageName(packageName);
		contentSpotModel.setReturnType(returnType);
		
		// Generate content spot Java class
		outputCode = contentSpotGenerator.generate(contentSpotModel);
		outputResource = generateContentSpotModelToFile(outputCode, contentSpotModel);
		return outputResource;
	}

	/**
	 * Creates missing parent folders first; recursion stops at the project because it is not an
	 * IFolder. Parents are created with a null monitor, and an existing folder is left alone.
	 */
	public void createFolder (IFolder folder, boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
		 if (!folder.exists()) {

		  IContainer parent = folder.getParent();
		  if (parent instanceof IFolder) {
		   createFolder((IFolder)parent, force, local, null);
		  }
		  folder.create(force, local, monitor);
		 }
		}
	private IResource generateContentSpotModelToFile(String output, ContentSpotModel model) {
        String	   			fileString       = null;
        String	   			filePathTemp     = null;
        IProject   			outputProject 	 = null;
        String				outputProjectString = null;	
        IPath				outputFolderPath = null;
        IFolder				outputFolder 	 = null;
		String				outputFolderString = null;
        Path				filePath         = null;
        IPath  				fileIPath        = null;
		// The first segment of the container path is taken as the project name.
		outputFolderPath = new Path(model.getFolderName());	
		outputProjectString = outputFolderPath.segment(0);		
        outputProject = ResourcesPlugin.getWorkspace().getRoot().getProject(outputProjectString);

		// Example: package "com.x" gives "com/x", then container "Proj/src" gives
		// "Proj/src/com/x", and, without the project segment, "src/com/x". Dots in the folder name
		// are kept.
		outputFolderString = model.getPackageName();
		outputFolderString = outputFolderString.replace('.','/');
		outputFolderString = model.getFolderName() + "/" + outputFolderString;
		outputFolderPath = new Path(outputFolderString);			
		// getFolder on a project expects a project-relative path, so the project segment is
		// dropped.
		outputFolderPath = outputFolderPath.removeFirstSegments(1);
		outputFolderString = outputFolderPath.toString();	
		try {
			NullProgressMonitor nullProgressMonitor = new NullProgressMonitor();
			IFolder folder = outputProject.getFolder(outputFolderString);
			IPath fullPath = folder.getFullPath();
			if(!folder.exists()){
				createFolder(folder, true, true, nullProgressMonitor);
			}			
		} 
		catch (Exception exc) {
		     com.ibm.wcm.resource.wizards.WizardEnvironment.trace("ContentSpotPage populateResourceTypeCache " + exc.getMessage()); //$NON-NLS-1$
		     com.ibm.wcm.resource.wizards.WizardEnvironment.handleThrowable(exc);
		}
	    
	    // Builds a workspace-relative file path. Example: container "Proj/src", package "com.x",
	    // class "Spot" gives "Proj/src/com/x/Spot.java".
	    fileString = model.getPackageName() + "/";
		fileString = model.getFolderName() + "/" + fileString.replace('.','/');
		fileString += model.getClassName() + ".java";

        filePath = new Path(fileString);
		fileIPath = (IPath)filePath;
		IFile  outputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fileIPath);
		
        try {
			if (output != null) {
				// String.getBytes() encodes with the platform default charset.
				InputStream is = new ByteArrayInputStream(output.getBytes());		
				// The default 1 stands for No; it matters only when the file already exists.
				int button = 1;
				// test if file exists and confirm with user if it should be overwritten              
				if (outputFile.exists()){
					
					MessageDialog overwriteQuestionDialog = new MessageDialog(
							this.getShell(), 
							PluginMessages.getString("ContentSpotPage.fileExists1"), null,
							PluginMessages.getFormattedString("ContentSpotPage.fileExists2", outputFile.getFullPath()),
							MessageDialog.QUESTION, new String[] { 
								PluginMessages.getString("ContentSpotPage.Yes"), 
								PluginMessages.getString("ContentSpotPage.No") 
							} , 0);
					
					overwriteQuestionDialog.setBlockOnOpen(true);
					button = overwriteQuestionDialog.open();      
					// Index 0 is the Yes button. Closing the dialog returns another value, so the
					// existing file is then left unchanged. setContents forces the write and keeps
					// local history.
					if (button == 0) //Yes
						outputFile.setContents(is, true, true, null);
				}
				else{
					// A new file is created with force set, so it is written even if the workspace
					// is out of sync with the file system.
					outputFile.create(is, true, null);
					
				}

			}
				
			// The nature question comes after the write step, even when the user declined to
			// overwrite or no code was generated.
			if (!outputProject.hasNature(WCPNature.NATURE_ID)) {
				com.ibm.wcm.resource.wizards.WizardEnvironment.trace("project does not have nature", com.ibm.wcm.resource.wizards.WizardEnvironment.TRACE_LEVEL_FINEST); //$NON-NLS-1$
				if (MessageDialog.openQuestion(getShell(), messages.getString("ADD_WCP_NATURE_QUESTION"), MessageFormat.format(messages.getString("MAKE_CONTENT_PUBLISHER_PROJECT_QUESTION"), //$NON-NLS-1$ //$NON-NLS-2$
						new String[] {outputProject.getName()}))) {
					com.ibm.wcm.resource.wizards.WizardEnvironment.trace("adding nature", com.ibm.wcm.resource.wizards.WizardEnvironment.TRACE_LEVEL_FINEST); //$NON-NLS-1$
					AddNatureRunnable anr = new AddNatureRunnable(outputProject, getShell(), false);
					try {
						// AddNatureRunnable runs in the wizard container on the UI thread and
						// cannot be cancelled; its failures are handled here and do not stop the
						// file handle from being returned.
						getContainer().run(false, false, anr);
					} catch (Exception e) {
						WizardEnvironment.handleThrowable(e);
					}
				}    
            } 
		}
		catch (Exception e) {
		     com.ibm.wcm.resource.wizards.WizardEnvironment.trace("ContentSpotPage populateResourceTypeCache " + e.getMessage()); //$NON-NLS-1$
		     com.ibm.wcm.resource.wizards.WizardEnvironment.handleThrowable(e);
			

		}
        return  outputFile; 
	}

}
