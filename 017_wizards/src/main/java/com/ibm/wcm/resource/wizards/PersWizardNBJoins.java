/*
 * Shows the joins step as instructions above a GraphControl that fills the page. The graph is
 * built from the notebook page's resource model when the page is constructed. initialize sets that
 * model as the graph's input, and refreshResourceView redraws it.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.b2b.gui.ViewUtility;
import com.ibm.etools.emf.edit.ui.provider.AdapterFactoryContentProvider;
import com.ibm.etools.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import com.ibm.etools.sqlwizard.provider.SQLWizardSchemaItemProviderAdapterFactory;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PersWizardNBJoins extends Composite {

	SQLWizardSchemaItemProviderAdapterFactory adapterFactory;
	AdapterFactoryContentProvider contentProvider; 
	AdapterFactoryLabelProvider labelProvider;
	PersWizardNotebookPage notebookPage;
	GraphControl graphControl;

	public PersWizardNBJoins(Composite parent, PersWizardNotebookPage aNotebookPage) {
		super(parent, SWT.NONE);

		notebookPage = aNotebookPage;

		//set layout
		GridLayout joinsPageLayout = new GridLayout();
		joinsPageLayout.verticalSpacing = 0;
		joinsPageLayout.horizontalSpacing = 0;
		joinsPageLayout.marginWidth = 10;
		joinsPageLayout.marginHeight = 10;

		setLayout(joinsPageLayout);
		setLayoutData(ViewUtility.createFill());
		
		//create the description label
		Label instructionsLabel = new Label(this, SWT.WRAP);
		instructionsLabel.setText(PluginMessages.getString("PersWizardNBJoins.information"));
		GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);		
		labelGridData.widthHint = 300;
		instructionsLabel.setLayoutData(labelGridData);
		
		//create a spanning composite for the graph to go in
		Composite joinsComposite = new Composite(this, SWT.NONE);
		GridLayout joinsGridLayout = new GridLayout();
		joinsGridLayout.horizontalSpacing = 0;
		joinsGridLayout.verticalSpacing = 0;
		joinsGridLayout.marginWidth = 0;
		joinsGridLayout.marginHeight = 10;
		joinsComposite.setLayout(joinsGridLayout);
		joinsComposite.setLayoutData(ViewUtility.createFill());

		// The notebook page must already have its resource model here, because the graph is built
		// from it at construction time.
		IResourceModel domainModel = notebookPage.getResourceModel();
		graphControl = new GraphControl(domainModel);
		graphControl.createControl(joinsComposite);

		// width of the contents pane is initially relative to this ratio value		
		graphControl.getControl().setData("layout ratio", new Float(0.25));
		graphControl.getControl().setLayoutData(ViewUtility.createFill());
	}
	/**
	 * Fetches the model again rather than reusing the one given at construction, so the graph
	 * shows whatever model the page holds when this is called.
	 */
	public void initialize() {
		graphControl.setInput(notebookPage.getResourceModel());
	}
	/**
	 * Redraws the graph from its current input, so initialize should have been called first.
	 */
	public void refreshResourceView() {
		graphControl.refresh();
	}

}
