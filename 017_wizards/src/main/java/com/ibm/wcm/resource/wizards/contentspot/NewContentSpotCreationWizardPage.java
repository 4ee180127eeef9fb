/*
 * Supplies the single input page of the content spot wizard, building on ContentSpotPage's fields
 * and checks. init fills the container and content spot fields from the first selected element and
 * its Java element. Both init and every field change push the most severe of the container,
 * package and class name statuses to the page. As a result, the page's message reflects the worst
 * current problem. createControl lays out all input rows in one four-column grid.
 */
package com.ibm.wcm.resource.wizards.contentspot;

import com.ibm.wcm.resource.wizards.contentspot.ui.dialogs.StatusUtil;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.ContentSpotPage;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The page that is shown when creating content spot objects.
 *
 */
public class NewContentSpotCreationWizardPage extends ContentSpotPage{


	private final static String PAGE_NAME= "NewContentSpotCreationWizardPage"; //$NON-NLS-1$
			
	private final static String SETTINGS_CREATEMAIN= "create_main"; //$NON-NLS-1$
	private final static String SETTINGS_CREATECONSTR= "create_constructor"; //$NON-NLS-1$
	private final static String SETTINGS_CREATEUNIMPLEMENTED= "create_unimplemented"; //$NON-NLS-1$
	

	public NewContentSpotCreationWizardPage(IWorkspaceRoot root) {
		super(true, PAGE_NAME, root);

		setTitle(PluginMessages.getString("ContentSpotPage.contentSpot")); //$NON-NLS-1$
		setDescription(PluginMessages.getString("ContentSpotPage.createsNewSpot")); //$NON-NLS-1$
	}

	public void init(IStructuredSelection selection) {
		IJavaElement jelem= null;
		Object selectedElement = null;


		// With a null selection, both values stay null and are passed as null to the two init
		// methods.
		if (selection != null) {
			selectedElement = selection.getFirstElement();
			jelem= getInitialJavaElement(selection);
		}

		initContainerPage(jelem);
		initContentSpotPage(jelem, selectedElement);
		updateStatus(findMostSevereStatus());
	}	
	
	/*
	 * Returns the most severe of the container, package and class name statuses.
	 */	
	private IStatus findMostSevereStatus() {
		return StatusUtil.getMostSevere(new IStatus[] { fContainerStatus, fPackageStatus, fClassNameStatus });
	}
	
	/*
	 * @see ContentSpotPage#handleFieldChanged
	 */		
	protected void handleFieldChanged(String fieldName){
		// The superclass runs first, and the combined status is recomputed after it so that it
		// includes whatever the superclass changed for this field.
		super.handleFieldChanged(fieldName);
		updateStatus(findMostSevereStatus());
	}
	
	/* (non-Javadoc)
	 * Method declared on IDialogPage.
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		// Each create*Controls call receives nColumns, so every row fills the same four-column
		// grid.
		int nColumns = 4;
		
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		composite.setLayout(layout);
		
		createContainerControls(composite, nColumns);	
		createPackageControls(composite, nColumns);	
		createContentSpotDisplayNameControls(composite, nColumns);	
		createContentSpotClassNameControls(composite, nColumns);	
		createContentSpotReturnTypeControls(composite, nColumns);	
		
		setControl(composite);
		// Attaches the context help ID to the composite that was just set as the page control.
		WorkbenchHelp.setHelp(getControl(), "com.ibm.wcm.resource.wizards.cspt0001"); //$NON-NLS-1$
	}
}
