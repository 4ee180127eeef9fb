/*
 * Builds a wizard page where the user picks which properties of a resource table appear on a
 * generated template, and in what order. Each time the page is shown, setVisible fetches the table
 * and model from whichever of the two wizard types hosts it. setInput then merges the table's
 * columns and joined properties into the persistent props list, moves the template model's visible
 * properties to the front and checks them in the tree. The up and down buttons, the check boxes
 * and the property sheet all edit props and the tree together, and updateVisibleProperties
 * rewrites the model's visible list from the check states in props order. After each change the
 * HTML preview is regenerated, but only when a real preview widget exists.
 */
package com.ibm.wcm.resource.wizards.template;

import com.ibm.etools.webtools.wizards.visualpage.DataInvalidEvent;
import com.ibm.etools.webtools.wizards.visualpage.IDataInvalidListener;
import com.ibm.etools.webtools.wizards.visualpage.WebPagePreviewComposite;
import com.ibm.wcm.resource.wizards.NewResourceWizard;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.templates.AddPreviewTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.AssociationProperty;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.viewers.TemplateResourceFieldPropertySheet;
import com.ibm.wcm.resource.wizards.viewers.VisiblePropertiesTreeViewer;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * NewTemplateInputFormPage is the Input form page.
 * 
 */
public class NewTemplateInputFormPage extends WizardPage implements ISelectionChangedListener, ITreeViewerListener, IPropertyListener, SelectionListener, IDataInvalidListener {
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	/////              Constants & Class Variables                /////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	private final static java.lang.String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	/**
	 * Labels come from the plugin's resource bundle; ResourceBundle.getString throws
	 * MissingResourceException for an absent key, so every key used below must exist in that
	 * bundle.
	 */
	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	/////                 Instance Variables                      /////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	private IResourceProperty currentField;
	/**
	 * Top-level tree item i is expected to show props.get(i); moveUp, moveDown and
	 * updateVisibleProperties address items and list entries by the same index.
	 */
	private VisiblePropertiesTreeViewer treeViewer;
	private IResourceTable resourceTable;
	private IResourceModel resourceModel;
	private TemplateResourceFieldPropertySheet fieldPropertySheet;

	protected CTabItem fieldPropertyTab;
	protected CTabItem pagePropertyTab;
	private CTabFolder templateFolder;

	/**
	 * Holds a WebPagePreviewComposite, a plain placeholder composite if creating the preview
	 * threw, or null on non-Windows systems; updatePreviewContents acts only in the first case.
	 */
	private Composite webPagePreviewComposite;
	private Button allButton;
	private Button noneButton;
	private Button upButton;
	private Button downButton;
	/**
	 * Kept across page visits: setInput prunes and extends this list rather than rebuilding it, so
	 * the user's ordering survives leaving and returning to the page.
	 */
	private List props = new ArrayList();
	
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	/////                      Constructors                       /////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	public NewTemplateInputFormPage(String pageName) {
	    super(pageName);
	}
	
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	/////                  Public Methods                         /////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	/**
	 * Creates the next page of the New Resource Elements wizard
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		
		// SET TITLE AND DESCRIPTION
		this.setTitle(this.messages.getString("INPUT_FORM_PAGE_TITLE"));
		this.setDescription(this.messages.getString("INPUT_FORM_PAGE_DESCRIPTION"));
		
		// OUTER-LEVEL FRAME
		Composite outComposite = new Composite(parent, SWT.NONE);
		GridLayout outLayout = new GridLayout();
		// Two columns: the editing area on the left and the preview on the right.
		outLayout.numColumns = 2;
		outLayout.marginHeight = 10;
		outLayout.marginWidth = 0;
		outComposite.setLayout(outLayout);
		outComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// OUTER LEFT-HAND COMPOSITE
		Composite lhsComposite = new Composite(outComposite, SWT.NONE);
		GridLayout lhsLayout = new GridLayout();
		lhsLayout.marginHeight = 0;
		lhsLayout.marginWidth = 0;
		lhsComposite.setLayout(lhsLayout);
		lhsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// COMPOSITE FOR HOLDING ATTRIBUTE TREE AND ALL/NON BUTTONS
		Composite middleComposite = new Composite(lhsComposite, SWT.NONE);
		GridLayout middleLayout = new GridLayout();
		middleLayout.marginWidth = 0;
		middleLayout.marginHeight = 0;
		middleComposite.setLayout(middleLayout);
		middleComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// COMPOSITE FOR HOLDING TREE AND BUTTONS
		Composite allComposite = new Composite(middleComposite, SWT.NONE);
		GridLayout allLayout = new GridLayout();
		// Two columns, tree and button stack side by side; the heading label from createLabel
		// spans both.
		allLayout.numColumns = 2;
		allLayout.marginWidth = 0;
		allLayout.marginHeight = 0;
		allComposite.setLayout(allLayout);
		GridData allData = new GridData(GridData.FILL_BOTH);
		allComposite.setLayoutData(allData);
		
		// FIELDS TO DISPLAY
		createLabel(allComposite, this.messages.getString("VISUAL_PROPS_LABEL"));
		Composite treeComposite = new Composite(allComposite,SWT.NONE);
		GridLayout treeLayout = new GridLayout();
		treeLayout.marginHeight = 0;
		treeLayout.marginWidth = 0;
		treeComposite.setLayout(treeLayout);
		GridData treeData = new GridData(GridData.FILL_BOTH);
		treeData.heightHint = 120; //This is to set the height of the content viewing tree.
		treeComposite.setLayoutData(treeData);
		treeViewer = new VisiblePropertiesTreeViewer(treeComposite);
		// The page is its own listener for selection, expansion and invalid-data events from the
		// tree, handled by selectionChanged, treeExpanded/treeCollapsed and handleInvalidData.
		treeViewer.addSelectionChangedListener(this);
		treeViewer.addTreeListener(this);
		treeViewer.addDataInvalidListener(this);
	
		// TOGGLE BUTTONS
		Composite buttonComposite = new Composite(allComposite, SWT.NONE);
		GridLayout buttonLayout = new GridLayout();
	  buttonLayout.marginHeight = 0;
		buttonLayout.marginWidth = 0;
		buttonComposite.setLayout(buttonLayout);
		GridData buttonData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		buttonComposite.setLayoutData(buttonData);	
		// All four buttons share this page as their selection listener; widgetSelected tells them
		// apart by comparing the event source with these fields.
		allButton = new Button(buttonComposite, SWT.PUSH);
		GridData allGridData = new GridData(); 
		allGridData.grabExcessVerticalSpace = false;
		allGridData.horizontalAlignment = GridData.FILL;
		allGridData.verticalAlignment = GridData.END;
		allButton.setLayoutData(allGridData);
		allButton.setText(this.messages.getString("INPUT_FORM_ALL_BUTTON_LABEL"));
		allButton.addSelectionListener(this);
		noneButton = new Button(buttonComposite, SWT.PUSH);
		GridData noneGridData = new GridData(); 
		noneGridData.grabExcessVerticalSpace = false;
		noneGridData.horizontalAlignment = GridData.FILL;
		noneGridData.verticalAlignment = GridData.END;
		noneButton.setLayoutData(noneGridData);
		noneButton.setText(this.messages.getString("INPUT_FORM_NONE_BUTTON_LABEL"));
		noneButton.addSelectionListener(this);
		upButton = new Button(buttonComposite, SWT.PUSH);
		upButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		upButton.setImage(WCMPlugin.getDefault().getImage("arrowUp.gif")); //$NON-NLS-1$
		upButton.addSelectionListener(this);
		downButton = new Button(buttonComposite, SWT.PUSH);
		downButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		downButton.setImage(WCMPlugin.getDefault().getImage("arrowDown.gif")); //$NON-NLS-1$
		downButton.addSelectionListener(this);
		
		// INSTANTIATE PROPERTY PAGES
		createFieldPropertyPage(lhsComposite);
		this.templateFolder.setSelection(this.fieldPropertyTab);	
		
		// PREVIEW (only available on Windows)
		try{
			// Matches only when the lower-cased OS name starts with "win", e.g. "Windows 10"
			// becomes "windows 10" with indexOf 0. Other systems skip the block, leaving the
			// preview field null and the right-hand column empty.
			if (System.getProperty("os.name").toLowerCase().indexOf("win")==0)
			{
				this.webPagePreviewComposite = new WebPagePreviewComposite(outComposite, SWT.NONE);
				// Reuses the layout data the preview composite was given; if it is null or not a
				// GridData the resulting exception falls into the catch below, like any failure
				// creating the preview.
				GridData previewData = (GridData)this.webPagePreviewComposite.getLayoutData();
				previewData.heightHint = 150; //This is to set the height of the preview window
				this.webPagePreviewComposite.setLayoutData(previewData);
			}
		}
		catch (Throwable t)
		{
			// Fallback: a bordered placeholder with a message keeps the right-hand column filled;
			// it is a plain Composite, so updatePreviewContents skips it.
			WizardEnvironment.handleThrowable(t);
			this.webPagePreviewComposite = new Composite(outComposite, SWT.BORDER);
			this.webPagePreviewComposite.setLayout(new GridLayout());
			GridData previewData = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
			previewData.widthHint = 300;
			this.webPagePreviewComposite.setLayoutData(previewData);
			Label label = new Label(this.webPagePreviewComposite, SWT.NONE);
			label.setText(this.messages.getString("No_Preview_Available"));
		}
		
		// END
		this.setControl(outComposite);
	  // Attaches the help context id to the page's top-level control, which setControl has just
	  // registered.
	  WorkbenchHelp.setHelp(this.getControl(),"com.ibm.wcm.resource.wizards.tgen0004");
	}
	
	/**
	 * Static helper; the label fills a whole row of a two-column grid, so it heads the tree and
	 * button stack.
	 */
	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		GridData griddata = new GridData();
		griddata = new GridData(GridData.FILL_HORIZONTAL);
		griddata.horizontalSpan = 2;
		label.setLayoutData(griddata);

		return label;
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizardPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		WizardEnvironment.traceEntry(this.getClass(), "setVisible"); //$NON-NLS-1$
		if (visible) {
			// Table and model are fetched before setInput because setInput reads resourceTable. If
			// the wizard is neither known type, both fields keep their earlier values.
			setResourceTable();
			setResourceModel();
			setInput();
		}
		super.setVisible(visible);
		// Both viewers are refreshed on hide as well as on show.
		this.treeViewer.refresh();
		this.fieldPropertySheet.refresh();
		WizardEnvironment.traceExit(this.getClass(), "setVisible"); //$NON-NLS-1$
	}

	private void setResourceTable() {
		// With NewResourceWizard the table is the primary table of the notebook page's model; with
		// NewTemplateGenerationWizard it is the table chosen on the available-model page.
		if (getWizard() instanceof NewResourceWizard)
			this.resourceTable = ((NewResourceWizard)getWizard()).getNotebookPage().getResourceModel().getPrimaryTable();
		else if (getWizard() instanceof NewTemplateGenerationWizard)
			this.resourceTable = ((NewTemplateGenerationWizard)getWizard()).getAvailableModelPage().getResourceTable();
		
	}

	private void setResourceModel() {
		if (getWizard() instanceof NewResourceWizard)
			this.resourceModel = ((NewResourceWizard)getWizard()).getNotebookPage().getResourceModel();
		else if (getWizard() instanceof NewTemplateGenerationWizard)
			this.resourceModel = ((NewTemplateGenerationWizard)getWizard()).getAvailableModelPage().getResourceModel();
		
	}

	/**
	 * Fills the tree and the property sheet from the current resource table,
	 * keeping the order and visibility of the template model's visible properties.
	 */
	public void setInput() {
		// The viewer receives the table before the props list is rebuilt and set as its input
		// below.
		this.treeViewer.setResourceTable(resourceTable);
		IResourceColumn[] propsArr = this.resourceTable.getResourceColumns();
		IResourceProperty[] joinedProps = this.resourceTable.getJoinedProperties();
		
		// check old visible properties for any that aren't in the new resource table
		// and remove them.
		Object[] oldPropsArr = props.toArray();
		// An old entry survives only if it equals some current column or joined property. Example:
		// props [A,B,X] against columns [A,B] and no joined properties leaves [A,B].
		for (int i = 0; i < oldPropsArr.length; i++) {
			boolean foundPropInArr = false;
			for (int j = 0; j < propsArr.length; j++) {
				if (oldPropsArr[i].equals(propsArr[j])) {
					foundPropInArr = true;
					break;
				}
			}
			if (!foundPropInArr) {
				for (int j = 0; j < joinedProps.length; j++) {
					if (oldPropsArr[i].equals(joinedProps[j])) {
						foundPropInArr = true;
						break;
					}
				}
			}
			if (!foundPropInArr) {
				this.props.remove(oldPropsArr[i]);
			}
		}
		
		
		// make sure that all of props is included
		// if a property changes types, it will still be included
		for (int i = 0; i < propsArr.length; i++) {
			if (!this.props.contains(propsArr[i])) {
				props.add(propsArr[i]);
			}
		}
		
		// New AssociationProperty instances are never added here, though one already in props
		// survives the pruning above while it is still a joined property.
		for (int i = 0; i < joinedProps.length; i++) {
			if (!this.props.contains(joinedProps[i]) && !(joinedProps[i] instanceof AssociationProperty)) {
				props.add(joinedProps[i]);
			}
		}
		
		IResourceTemplateModel templateModel = this.resourceTable.getResourceTemplateModel();
		IResourceProperty[] visibleElems = templateModel.getVisibleProperties();
		
		// remove old visible properties from visibleElems if 
		// they are not in the new props
		for (int i = 0; i < visibleElems.length; i++) {
			// After this loop every visible property is in props, so the indexOf lookups in the
			// reordering loop below find each one.
			if (!this.props.contains(visibleElems[i])) {
				templateModel.removeVisibleProperty(visibleElems[i]);
			}
		}
		
		// move the visible properties to the front, in their visible order
		visibleElems = templateModel.getVisibleProperties();
		// Swaps each visible property into slot i. Example: props [A,B,C,D] with visible [C,A]:
		// i=0 swaps C and A giving [C,B,A,D]; i=1 swaps A and B giving [C,A,B,D], visible ones
		// first in visible order and the rest after them.
		for (int i = 0; i < visibleElems.length; i++) {
			int index = this.props.indexOf(visibleElems[i]);
			if (index >= 0) {
				Object swap = this.props.set(i, this.props.get(index));
				this.props.set(index, swap);
			}
		}
		
		this.treeViewer.setInput(this.props);
		// The sheet receives an array snapshot, so after any reorder it must be sent again, as
		// moveUp and moveDown do.
		this.fieldPropertySheet.setProperties((IResourceProperty[]) this.props.toArray(new IResourceProperty[this.props.size()]));
		
		// now adjust the tree contents to set the correct properties as visible
		// or not
		TreeItem[] treeItems = this.treeViewer.getTree().getItems();
		// Only top-level items are visited; each item's check box is set from the template model,
		// not from its previous state.
		for (int i = 0; i < treeItems.length; i++) {
			treeItems[i].setChecked(templateModel.isVisibleProperty((IResourceProperty)treeItems[i].getData()));
		}
		
		updatePreviewContents();
		
	}

	/**
	 * Put the Field Property Page into the page
	 */
	public void createFieldPropertyPage(Composite parent) {
		// Tabs sit at the bottom of the folder; the width and height hints give the property area
		// a starting size.
		this.templateFolder = new CTabFolder(parent, SWT.BOTTOM);
		GridData templateGD = new GridData(GridData.FILL_BOTH);
		templateGD.widthHint = 250;
		templateGD.heightHint = 140;
		this.templateFolder.setLayoutData(templateGD);

		this.fieldPropertyTab = new CTabItem(this.templateFolder, SWT.BORDER);
		this.fieldPropertyTab.setText(this.messages.getString("NB_PAGE_FIELDS_LABEL"));
		// The sheet is built with a reference to this page, and the page listens for its property
		// changes through propertyChanged.
		this.fieldPropertySheet = new TemplateResourceFieldPropertySheet(this);
		this.fieldPropertySheet.createControl(this.templateFolder);
		this.fieldPropertyTab.setControl(this.fieldPropertySheet.getControl());
		this.fieldPropertySheet.addPropertyListener(this);
		this.fieldPropertySheet.refresh();
	}

	/**
	 * @param resProp
	 */
	public void setCurrentField(IResourceProperty resProp) {
		this.currentField = resProp;
	}

	public void treeExpanded(TreeExpansionEvent value0) {
	}

	public void treeCollapsed(TreeExpansionEvent value0) {
	}

	public void selectionChanged(SelectionChangedEvent selEvent) {
		// Acts only on the first selected item and does nothing when the selection is empty.
		if (this.treeViewer.getTree().getSelection().length > 0) {
			// The selection data is cast to IResourceProperty, so both columns and joined
			// properties are accepted.
			this.setCurrentField((IResourceProperty) this.treeViewer.getTree().getSelection()[0].getData());
			this.fieldPropertySheet.refresh();
		}
	}

	/**
	 * @see org.eclipse.ui.IPropertyListener#propertyChanged(Object, int)
	 */
	public void propertyChanged(Object source, int propId) {
		// Refreshes only the tree row for the changed element, then reports completeness, which
		// isPageComplete always gives as true.
		this.treeViewer.refresh(source);
		setPageComplete(isPageComplete());
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {

		Object object = e.getSource();

		// The All and None buttons call the tree viewer's own setAllSelected, not the private
		// method of the same name on this page.
		if (object == this.allButton) {
			this.treeViewer.setAllSelected(true);
		} else if (object == this.noneButton) {
			this.treeViewer.setAllSelected(false);
		} else if (object == this.upButton) {
			// nothing to move without a selected item
			if (this.treeViewer.getTree().getSelection().length > 0) {
				this.moveUp((IResourceProperty) this.treeViewer.getTree().getSelection()[0].getData());
			}
		} else if (object == this.downButton) {
			// nothing to move without a selected item
			if (this.treeViewer.getTree().getSelection().length > 0) {
				this.moveDown((IResourceProperty) this.treeViewer.getTree().getSelection()[0].getData());
			}
		}

		// The preview is regenerated after every button press, including a move that changed
		// nothing.
		updatePreviewContents();
	}

	private void moveUp(IResourceProperty components) {
		int index = this.props.indexOf(components);
		// An item not in props or already first is left in place; only the refresh and sheet
		// update below run.
		if (index != -1 && index != 0) {
			// swap checked state of item and item above it
			boolean curr = this.treeViewer.getTree().getItems()[index-1].getChecked();
			boolean swap = this.treeViewer.getTree().getItems()[index].getChecked();
			this.props.set(index, this.props.get(index - 1));
			this.props.set(index - 1, components);
			this.treeViewer.getTree().getItems()[index].setChecked(curr);
			this.treeViewer.getTree().getItems()[index-1].setChecked(swap);
			// Rebuilds the model's visible list so its order follows the new props order.
			updateVisibleProperties();
		}
		// Runs whether or not anything moved, so the tree and sheet always reflect the current
		// props order.
		this.treeViewer.refresh();
		this.fieldPropertySheet.setProperties((IResourceProperty[]) this.props.toArray(new IResourceProperty[this.props.size()]));
		this.fieldPropertySheet.refresh();
	}

	private void moveDown(IResourceProperty components) {
		int index = this.props.indexOf(components);
		// The last entry cannot move down; an unknown entry is left alone too.
		if (index != -1 && index != (this.props.size() - 1)) {
			// swap checked state of item and item below it
			boolean swap = this.treeViewer.getTree().getItems()[index].getChecked();
			boolean curr = this.treeViewer.getTree().getItems()[index + 1].getChecked();
			this.props.set(index, this.props.get(index + 1));
			this.props.set(index + 1, components);
			this.treeViewer.getTree().getItems()[index+1].setChecked(swap);
			this.treeViewer.getTree().getItems()[index].setChecked(curr);
			updateVisibleProperties();
		}
		this.treeViewer.refresh();
		this.fieldPropertySheet.setProperties((IResourceProperty[]) this.props.toArray(new IResourceProperty[this.props.size()]));
		this.fieldPropertySheet.refresh();
	}
	
	private void updateVisibleProperties() {
		// Clearing first and re-adding in tree order makes the model's visible order equal the
		// checked items top to bottom. Example: props [A,B,C] with A and C checked gives visible
		// [A,C]. Item i is paired with props.get(i), not with the item's own data.
		this.resourceTable.getResourceTemplateModel().removeAllVisible();
		TreeItem[] items = this.treeViewer.getTree().getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked()) {
				this.resourceTable.getResourceTemplateModel().addVisibleProperty((IResourceProperty)this.props.get(i));
			}
		}
	}
	
	/**
	 * Regenerates the preview composite contents; called whenever a property
	 * is moved or its visibility changes.
	 */
	public void updatePreviewContents() {
		WizardEnvironment.traceEntry(this.getClass(), "updatePreviewContents"); //$NON-NLS-1$
		// Placeholder composites and a null field fail this check, so the method only traces entry
		// and exit for them.
		if (this.webPagePreviewComposite instanceof WebPagePreviewComposite) {
			AddPreviewTemplateGenerator addProperties = new AddPreviewTemplateGenerator();

			IProject project = null;
			if (getWizard() instanceof NewResourceWizard)
			{
				// The project name is taken from the first segment of the finish page's source
				// path, e.g. a path "/Web1/src" gives project "Web1".
				IPath outputContainerPath = ((NewResourceWizard)getWizard()).getFinishPage().getSourcePath();
				//Get the first path segment, it should be the project name
				project = ResourcesPlugin.getWorkspace().getRoot().getProject(outputContainerPath.segment(0));
			}
			else
			{
				// Any wizard other than NewResourceWizard is treated as a
				// NewTemplateGenerationWizard here.
				project = ((NewTemplateGenerationWizard)getWizard()).getAvailableModelPage().getProject();
			}
			addProperties.setProject(project);
			// HTML is generated from the current model and table, pushed into the preview, and
			// update() forces the widget to repaint now.
			String html = addProperties.generate(this.resourceModel, this.resourceTable);
			((WebPagePreviewComposite) this.webPagePreviewComposite).setContents(html);
			this.webPagePreviewComposite.update();
		}
		WizardEnvironment.traceExit(this.getClass(), "updatePreviewContents"); //$NON-NLS-1$
	}

	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	/////               Event-Handling Methods                    /////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	/**
	 * responds to the event that data is invalid
	 */
	public void handleInvalidData(DataInvalidEvent e) {

		// The model's visible list is rebuilt from the check states first, because the preview
		// generated next reads that model.
		updateVisibleProperties();

		updatePreviewContents();

		setPageComplete(isPageComplete());
	}
	
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	/////              Protected/Private Methods                  /////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	/**
	* helper method to select or deselect all checkboxes
	* 	@param setAsChecked set or clear the selections
	*/
	private void setAllSelected(boolean setAsChecked) {
		IResourceColumn[] parray = this.resourceTable.getResourceColumns();
		IResourceProperty[] lobArray = new IResourceProperty[0];
		
		IResourceTemplateModel model = this.resourceTable.getResourceTemplateModel();
		if (setAsChecked) {
			for (int i = 0; i < parray.length; i++) {
				model.addVisibleProperty(parray[i]);
			}
			for (int i = 0; i < lobArray.length; i++) {
				model.addVisibleProperty(lobArray[i]);
			}
		} else {
			for (int i = 0; i < parray.length; i++) {
				model.removeVisibleProperty(parray[i]);
			}
			for (int i = 0; i < lobArray.length; i++) {
				model.removeVisibleProperty(lobArray[i]);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	/////          Overriding Methods from WizardPage             /////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	public boolean isPageComplete() {
		// Clears any error message left on the wizard; the page always reports itself complete, so
		// Finish and Next are never blocked by this page.
		this.setErrorMessage(null);
		return true;
	}

}
