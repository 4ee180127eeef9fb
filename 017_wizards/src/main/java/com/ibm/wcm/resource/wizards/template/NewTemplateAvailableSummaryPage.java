package com.ibm.wcm.resource.wizards.template;

import com.ibm.etools.webtools.wizards.visualpage.DataInvalidEvent;
import com.ibm.etools.webtools.wizards.visualpage.IDataInvalidListener;
import com.ibm.etools.webtools.wizards.visualpage.WebPagePreviewComposite;
import com.ibm.wcm.resource.wizards.NewResourceWizard;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.templates.SummaryPreviewTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.AssociationProperty;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.viewers.AvailPropsTableViewer;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Page of the Template Generation Wizard that shows the properties that may be
 * chosen as summary properties.
 * 
 * @see NewTemplateGenerationWizard
 */
public class NewTemplateAvailableSummaryPage extends WizardPage implements
		SelectionListener, ITreeViewerListener, IDataInvalidListener {
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n"
		+ "5724-B88\n\n"
		+ "© Copyright Example Corp.  2001, 2002";

	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	private IResourceTable resourceTable; // the model

	private IResourceModel resourceModel; // the model

	private Button allButton;

	private Button noneButton;

	private Button upButton;

	private Button downButton;

	/** the tree viewer */
	private AvailPropsTableViewer treeViewer;

	private Composite webPagePreviewComposite;

	// tree viewer input
	private List props;

	/**
	 * Constructs an instance of the Available Summary page.
	 */
	public NewTemplateAvailableSummaryPage(String pageName) {
		super(pageName);
		// The list is kept across visits to this page, so order and membership chosen earlier
		// survive; setInput prunes and extends it rather than rebuilding it.
		props = new ArrayList();
	}

	/**
	 * create the Tree Viewer and all of the page elements
	 */
	public void createControl(Composite parent) {
		setTitle(messages.getString("SUMMARY_PAGE_TITLE"));//$NON-NLS-1$
		setDescription(messages.getString("SUMMARY_PAGE_DESCRIPTION"));//$NON-NLS-1$

		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 10;
		layout.marginWidth = 0;

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite lhsComposite = new Composite(composite, SWT.NULL);
		GridLayout lhsLayout = new GridLayout();
		lhsLayout.marginHeight = 0;
		lhsLayout.marginWidth = 0;
		lhsComposite.setLayout(lhsLayout);
		lhsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// available properties
		Composite availPropertiesComposite = new Composite(lhsComposite,
				SWT.NULL);
		GridLayout availPropertiesLayout = new GridLayout();
		availPropertiesLayout.numColumns = 3;
		availPropertiesLayout.marginHeight = 0;
		availPropertiesLayout.marginWidth = 0;
		availPropertiesComposite.setLayout(availPropertiesLayout);
		GridData availPropertiesGridLayout = new GridData(
				GridData.FILL_BOTH);
		availPropertiesGridLayout.heightHint = 120;
		availPropertiesComposite.setLayoutData(availPropertiesGridLayout);

		createLabel(availPropertiesComposite, messages.getString("AVAILABLE_SUMMARY_PROPERTIES_LABEL"));//$NON-NLS-1$

		treeViewer = new AvailPropsTableViewer(availPropertiesComposite);
		treeViewer.addDataInvalidListener(this);

		Composite buttonComposite = new Composite(availPropertiesComposite,
				SWT.NONE);
		GridLayout buttonLayout = new GridLayout();
		buttonLayout.marginHeight = 0;
		buttonLayout.marginWidth = 0;
		buttonComposite.setLayout(buttonLayout);
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));

		allButton = new Button(buttonComposite, SWT.PUSH);
		GridData allData = new GridData();
		allData.grabExcessVerticalSpace = false;
		allData.horizontalAlignment = GridData.FILL;
		allData.verticalAlignment = GridData.END;
		allButton.setLayoutData(allData);
		allButton.setText(messages.getString("INPUT_FORM_ALL_BUTTON_LABEL"));//$NON-NLS-1$
		allButton.addSelectionListener(this);

		noneButton = new Button(buttonComposite, SWT.PUSH);
		GridData noneData = new GridData();
		noneData.grabExcessVerticalSpace = false;
		noneData.horizontalAlignment = GridData.FILL;
		noneData.verticalAlignment = GridData.END;
		noneButton.setLayoutData(noneData);
		noneButton.setText(messages.getString("INPUT_FORM_NONE_BUTTON_LABEL"));//$NON-NLS-1$
		noneButton.addSelectionListener(this);

		upButton = new Button(buttonComposite, SWT.PUSH);
		upButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		upButton.setImage(WCMPlugin.getDefault().getImage("arrowUp.gif"));//$NON-NLS-1$
		upButton.addSelectionListener(this);

		downButton = new Button(buttonComposite, SWT.PUSH);
		downButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		downButton.setImage(WCMPlugin.getDefault().getImage("arrowDown.gif"));//$NON-NLS-1$
		downButton.addSelectionListener(this);

		try {
			// attempt to create the WebPagePreviewComposite
			if (System.getProperty("os.name").toLowerCase().indexOf("win") == 0) {//$NON-NLS-1$ //$NON-NLS-2$
				webPagePreviewComposite = new WebPagePreviewComposite(
						composite, SWT.NONE);
				GridData data = (GridData) webPagePreviewComposite
						.getLayoutData();
				data.heightHint = 150;
				webPagePreviewComposite.setLayoutData(data);
			}
		}
		catch (Throwable e) {
			WizardEnvironment.handleThrowable(e);
			webPagePreviewComposite = new Composite(composite, SWT.BORDER);
			
			webPagePreviewComposite.setLayout(new GridLayout());
			GridData widthData = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
			widthData.widthHint = 300;
			webPagePreviewComposite.setLayoutData(widthData);
			
			Label noPreviewLabel = new Label(webPagePreviewComposite, SWT.NULL);
			noPreviewLabel.setText(messages.getString("No_Preview_Available"));//$NON-NLS-1$
		}
		setControl(composite);
		WorkbenchHelp.setHelp(getControl(), "com.ibm.wcm.resource.wizards.tgen0006");//$NON-NLS-1
	}

	/**
	 * Used to extract the resource table model only once all previous pages
	 * have been completed
	 */
	private void setResourceTable() {
		if (getWizard() instanceof NewResourceWizard) {
			resourceTable = ((NewResourceWizard) getWizard()).getNotebookPage()
					.getResourceModel().getPrimaryTable();
		}
		else
			if (getWizard() instanceof NewTemplateGenerationWizard)
				resourceTable = ((NewTemplateGenerationWizard) getWizard())
						.getAvailableModelPage().getResourceTable();
	}

	/**
	 * Used to extract the resource model only once all previous pages have been
	 * completed
	 */
	private void setResourceModel() {
		if (getWizard() instanceof NewResourceWizard) {
			resourceModel = ((NewResourceWizard) getWizard()).getNotebookPage()
					.getResourceModel();
		}
		else
			if (getWizard() instanceof NewTemplateGenerationWizard)
				resourceModel = ((NewTemplateGenerationWizard) getWizard())
						.getAvailableModelPage().getResourceModel();
	}

	/**
	 * Called by setVisible when this page is made visible. This method will
	 * re-set the input in case there are any changes to be made to the model
	 */
	public void setInput() {
		/*
		 * first, we must repopulate the List whose input we're supplying to the
		 * viewer, as the user may have changed properties on previous pages
		 */
		treeViewer.setResourceTable(resourceTable);
		IResourceTemplateModel templateModel = resourceTable.getResourceTemplateModel();
		IResourceColumn[] columns = resourceTable.getResourceColumns();
		IResourceProperty[] joinedProperties = resourceTable
				.getJoinedProperties();
		
		// Iterates over a snapshot so that removing stale entries from props does not disturb the
		// loop.
		Object[] propsArray = props.toArray();
		for (int i=0; i<propsArray.length; i++) {
			boolean found = false;
			for (int j=0; j<columns.length; j++) {
				if (propsArray[i].equals(columns[j])) {
					found = true;
					break;
				}
			}
			if (!found) {
				for (int j=0; j<joinedProperties.length; j++) {
					if (propsArray[i].equals(joinedProperties[j])) {
						found = true;
						break;
					}
				}
			}
			// An entry is kept only if it still equals a column or a joined property of the
			// current table; anything deselected or replaced on a prior page is dropped here.
			if (!found)
				props.remove(propsArray[i]);
		}
		
		// New columns are appended after the existing entries, so the order the user already set
		// is kept and only additions go to the end.
		for (int i = 0; i < columns.length; i++) {
			if (!props.contains(columns[i]))
				props.add(columns[i]);
		}

		// Association properties are never offered as summary properties, even though they appear
		// among the joined properties.
		for (int i = 0; i < joinedProperties.length; i++) {
			if (!props.contains(joinedProperties[i])
					&& !(joinedProperties[i] instanceof AssociationProperty))
				props.add(joinedProperties[i]);
		}

		/*
		 * we must also check for deselection of summary properties on prior
		 * pages and remove them from the template model if this occurred
		 */
		IResourceProperty[] summProps = templateModel.getSummaryProperties();

		// Summary properties that are no longer in props are removed from the template model, so
		// the model never refers to a property this page cannot show.
		for (int i = 0; i < summProps.length; i++) {
			if (!props.contains(summProps[i]))
				templateModel.removeSummaryProperty(summProps[i]);
		}

		/*
		 * next, we order the properties on this page based on any summary
		 * properties selected on a prior page
		 */

		summProps = templateModel.getSummaryProperties();

		// Moves the i-th summary property to position i by swapping, so the checked properties
		// lead the list in summary order. For example, with props [A,B,C] and summary [C], C swaps
		// with A to give [C,B,A]. The bound relies on each summary property being in props, which
		// the pruning above ensures.
		for (int i = 0; i < summProps.length; i++) {
			int index = props.indexOf(summProps[i]);
			if (index >= 0) { // should always be found
				Object temp = props.set(i, props.get(index));
				props.set(index, temp);
			}
		}

		treeViewer.setInput(props);

		// Check states are set after setInput because the tree items exist only once the viewer
		// has its input; item i corresponds to props entry i.
		TreeItem[] items = treeViewer.getTree().getItems();

		for (int i = 0; i < items.length; i++) {
			items[i].setChecked(templateModel.isSummaryProperty((IResourceProperty) items[i]
					.getData()));
		}

		updatePreviewContents();
	}

	/**
	 * The models are read on every show, not at construction, because they depend on choices made
	 * on earlier pages.
	 */
	public void setVisible(boolean visible) {
		WizardEnvironment.traceEntry(getClass(), "setVisible");//$NON-NLS-1
		if (visible) {
			// Model and table must be set before setInput, which dereferences resourceTable.
			setResourceModel();
			setResourceTable();

			setInput();
		}
		super.setVisible(visible);
		// Refresh runs whether the page is shown or hidden, so treeViewer must already exist,
		// which means createControl has to run before the first setVisible.
		treeViewer.refresh();
		WizardEnvironment.traceExit(getClass(), "setVisible");//$NON-NLS-1
	}

	/**
	 * Always return true.
	 */
	public boolean isPageComplete() {
		// Any selection, including none, is accepted, so this page never blocks finishing.
		return true;
	}

	/**
	 * Method createLabel.
	 * 
	 * @param parent
	 * @param text
	 * @return Label
	 */
	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		GridData data = new GridData();
		// Spans all three columns of the available-properties grid so the label sits on its own
		// row above the tree and buttons.
		data.horizontalSpan = 3;
		data.horizontalAlignment = GridData.FILL;
		label.setLayoutData(data);
		return label;
	}

	/**
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// if the select all button was pressed
		if (e.getSource() == allButton) {
			// set all properties to checked
			treeViewer.setAllSelected(true);
		}
		// else if the deselect all button was pressed
		else if (e.getSource() == noneButton) {
			// unselect all other properties
			treeViewer.setAllSelected(false);
		}
		// else if the move summary property up arrow button was pressed
		else if (e.getSource() == upButton) {
			// Only the first selected item is moved; with nothing selected the button does
			// nothing, but the preview is still regenerated.
			if (treeViewer.getTree().getSelection().length > 0)
				moveUp((IResourceProperty) treeViewer.getTree().getSelection()[0]
						.getData());
		}
		// else if the move summary property down arrow button was pressed
		else if (e.getSource() == downButton) {
			if (treeViewer.getTree().getSelection().length > 0)
				moveDown((IResourceProperty) treeViewer.getTree().getSelection()[0]
						.getData());
		}
		updatePreviewContents();
	}

	/**
	 * Method moveUp. Move the given property up in the tree and it's list.
	 * 
	 * @param prop
	 *            property to be moved up
	 */
	private void moveUp(IResourceProperty prop) {

		int index = props.indexOf(prop);
		// Nothing happens for the top item or a property not in the list.
		if ((index != -1) && (index != 0)) {

			// Check states are read before props is reordered and then swapped onto the items,
			// because a check mark belongs to a tree position, not to the property.
			boolean firstChecked = treeViewer.getTree().getItems()[index - 1]
					.getChecked();
			boolean secondChecked = treeViewer.getTree().getItems()[index]
					.getChecked();

			props.set(index, props.get(index - 1));

			props.set(index - 1, prop);

			treeViewer.getTree().getItems()[index].setChecked(firstChecked);
			treeViewer.getTree().getItems()[index - 1]
					.setChecked(secondChecked);

			// The summary is rebuilt from the tree so its order follows the new list order.
			updateSummaryProperties();

		}
		treeViewer.refresh();
	}

	/**
	 * Method moveDown. Move the given property down in the tree and it's list.
	 * 
	 * @param prop
	 *            property to be moved down
	 */
	private void moveDown(IResourceProperty prop) {

		int index = props.indexOf(prop);
		// Nothing happens for the last item or a property not in the list.
		if ((index != -1) && (index != props.size() - 1)) {

			boolean firstChecked = treeViewer.getTree().getItems()[index]
					.getChecked();
			boolean secondChecked = treeViewer.getTree().getItems()[index + 1]
					.getChecked();

			props.set(index, props.get(index + 1));

			props.set(index + 1, prop);

			treeViewer.getTree().getItems()[index + 1]
					.setChecked(firstChecked);
			treeViewer.getTree().getItems()[index].setChecked(secondChecked);

			updateSummaryProperties();

		}
		treeViewer.refresh();
	}

	/**
	 * Regenerate the summary preview with a SummaryPreviewTemplateGenerator
	 * and pass it to the webPagePreviewComposite, if there is one.
	 */
	public void updatePreviewContents() {
		WizardEnvironment.traceEntry(getClass(), "updatePreviewContents");//$NON-NLS-1
		// The preview only exists when WebPagePreviewComposite was created; the fallback plain
		// Composite never shows one.
		if (webPagePreviewComposite instanceof WebPagePreviewComposite) {

			SummaryPreviewTemplateGenerator generator = new SummaryPreviewTemplateGenerator();
			IProject project = null;

			if (getWizard() instanceof NewResourceWizard) {
				// set up the project
				IPath outputContainerPath = ((NewResourceWizard) getWizard())
						.getFinishPage()
						.getSourcePath();
				// The project is taken from the first segment of the finish page's source path,
				// which is the project name in a workspace-relative path.
				project = ResourcesPlugin.getWorkspace().getRoot().getProject(
						outputContainerPath.segment(0));
			}
			else {
				// Any wizard that is not a NewResourceWizard is cast here to
				// NewTemplateGenerationWizard.
				project = ((NewTemplateGenerationWizard) getWizard())
						.getAvailableModelPage().getProject();
			}

			generator.setProject(project);
			((WebPagePreviewComposite) webPagePreviewComposite)
					.setContents(generator.generate(resourceModel,
							resourceTable));
			webPagePreviewComposite.update();
		}
		WizardEnvironment.traceExit(getClass(), "updatePreviewContents");//$NON-NLS-1
	}

	/**
	 * Update the template model summary properties with the values from the
	 * tree.
	 */
	private void updateSummaryProperties() {
		// empty out the summary properties
		resourceTable.getResourceTemplateModel().removeAllSummary();

		// repopulate the summary properties
		TreeItem[] items = treeViewer.getTree().getItems();

		// The loop relies on tree items matching props index for index, in count and in order.
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked()) {
				resourceTable
						.getResourceTemplateModel().addSummaryProperty(
								(IResourceProperty) props.get(i));
			}
		}
	}

	/**
	 * @see ITreeViewerListener#treeExpanded(TreeExpansionEvent)
	 */
	public void treeExpanded(TreeExpansionEvent event) {

	}

	/**
	 * @see ITreeViewerListener#treeCollapsed(TreeExpansionEvent)
	 */
	public void treeCollapsed(TreeExpansionEvent event) {

	}

	/**
	 * @see IDataInvalidListener#handleInvalidData(DataInvalidEvent)
	 */
	public void handleInvalidData(DataInvalidEvent event) {
		// A change to the check states rebuilds the summary list from the tree and then
		// regenerates the preview from it.
		updateSummaryProperties();
		updatePreviewContents();
		setPageComplete(isPageComplete());
	}
}
