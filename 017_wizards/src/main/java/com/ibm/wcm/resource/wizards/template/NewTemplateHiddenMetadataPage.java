/*
 * Wizard page that shows a table of a resource table's properties with their hidden and metadata
 * state, using shared enabled and disabled icons. createControl builds the layout and the
 * HiddenMetadataTableViewer, so it must run before setVisible, which uses that viewer. Each time
 * the page is shown, setResourceTable picks the primary resource table from whichever wizard hosts
 * the page. It gives that table to the viewer and sorts its columns, joined properties and
 * metadata columns into the template model's hidden and author data sets before the viewer
 * refreshes.
 */
package com.ibm.wcm.resource.wizards.template;

import com.ibm.wcm.resource.wizards.NewResourceWizard;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.AssociationProperty;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.viewers.HiddenMetadataTableViewer;

import java.util.ResourceBundle;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.WorkbenchHelp;

public class NewTemplateHiddenMetadataPage extends WizardPage {

	private static final String copyright = "Licensed Materials - Property of IBM\n"
										  	+"\n"
											+"5724-B88\n"
											+"\n"
											+"\u00a9 Copyright IBM Corp.  2001, 2002";	
	
	/**
	 * Bundle from the plugin descriptor; createControl reads the page title, description and table
	 * label from it by key.
	 */
	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	private HiddenMetadataTableViewer tableViewer;
	/**
	 * Holds its previous value until setResourceTable finds a table for a known wizard type.
	 */
	private IResourceTable resourceTable;
	
	/**
	 * Loaded once by the static block below and shared by every instance; the two static image
	 * getters return one of these two icons.
	 */
	protected static Image _enable;	
	protected static Image _disable;
	
	static {
		_enable = WCMPlugin.getDefault().getImage("enabled.gif"); //$NON-NLS-1$
		_disable = WCMPlugin.getDefault().getImage("disabled.gif"); //$NON-NLS-1$
	}
	
	/**
	 * Constructor for NewTemplateHiddenMetadataPage.
	 * @param name
	 */
	public NewTemplateHiddenMetadataPage(String name) {
		super(name);
	}
	
	/**
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */	
	public void createControl(Composite parent) {
	    
	    setTitle(messages.getString("HIDDEN_META_PAGE_TITLE"));
	    setDescription(messages.getString("HIDDEN_META_PAGE_DESCRIPTION"));
	    Composite main = new Composite(parent, SWT.NONE);
	    main.setLayout(new GridLayout());
	    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
	    main.setLayoutData(data);
	    
	    Composite container = new Composite(main, SWT.NONE);
	    container.setLayout(new GridLayout());
	    container.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));

	    createLabel(container, messages.getString("HIDDEN_META_TABLE_DESCRIPTION"));

	    // The viewer exists only after this line, so setVisible and setResourceTable depend on
	    // createControl having run first.
	    tableViewer = new HiddenMetadataTableViewer(container);
	    // The outer composite becomes the page control, and the context help below is attached to
	    // it.
	    setControl(main);  
	    
	    // context help
	    WorkbenchHelp.setHelp(getControl(), "com.ibm.wcm.resource.wizards.tgen0005");
	    	    
	}
	
	/**
	  * @param parent
	  * @param text
	  * @return the created label
	  */
	public static Label createLabel(Composite parent, String text) {

	    Label l = new Label(parent, SWT.LEFT);
	    l.setText(text);
	    GridData d = new GridData();
	    d.horizontalAlignment = GridData.FILL;
	    l.setLayoutData(d);

	    return l;
	}
	
	/* 
	 * If the page becomes visible, initialize the state of this control 
	 * and refresh the viewers.
	 */
	public void setVisible(boolean visible) {
	    WizardEnvironment.traceEntry(this.getClass(), "setVisible");
		if (visible) {
			// The table is set and normalised before super.setVisible, so the viewer already has
			// its input when the page appears.
			setResourceTable();
		}
		super.setVisible(visible);
		// Refreshes when the page is hidden as well as when it is shown.
		tableViewer.refresh();
		WizardEnvironment.traceExit(this.getClass(), "setVisible");
	}
	
	/**
	 * @return always true
	 */
	public boolean isPageComplete() {
	   	// The page never blocks Next or Finish, whatever the table state is.
	   	return true; 
	}
	
	/**
	 * true maps to the enabled icon and false to the disabled one; getMetadataImage uses the same
	 * mapping.
	 */
	public static Image getHiddenImage(boolean hidden) {
        if (hidden) {
            return _enable;
        } else {
            return _disable;
        }
	}
	
	public static Image getMetadataImage(boolean metadata) {
        if (metadata) {
            return _enable;
        } else {
            return _disable;
        }
	}
	
	/*
	 * set the resource table 
	 */
    private void setResourceTable() {
        
        // set the iresource table
        if (getWizard() instanceof NewResourceWizard) {
            // Inside a NewResourceWizard, the table is the primary table of the notebook page's
            // resource model.
            resourceTable = ((NewResourceWizard)getWizard()).getNotebookPage().getResourceModel().getPrimaryTable();
        } else if (getWizard() instanceof NewTemplateGenerationWizard) {
            // Inside a NewTemplateGenerationWizard, the table comes from the available model page
            // instead.
            resourceTable = ((NewTemplateGenerationWizard)getWizard()).getAvailableModelPage().getResourceTable();
        }
        
        // set tableviewer's input
        tableViewer.setInput(resourceTable);
        // The same table serves as both the display input and the modifier input.
        tableViewer.setModifierInput(resourceTable);
        
        IResourceColumn [] columns = resourceTable.getResourceColumns();
        IResourceProperty[] joinedProperties = resourceTable.getJoinedProperties();
        // These metadata columns come from the table's template model, not from the table itself.
        IResourceProperty[] properties = resourceTable.getResourceTemplateModel().getAvailableWPCPMetadataColumns();
        
        IResourceTemplateModel templateModel = resourceTable.getResourceTemplateModel();
        
        // Visible properties lose their hidden/author data state; other properties
        // that are neither hidden nor author data become hidden
        for (int j = 0; j < columns.length; j++) {
            // Example: a visible column is removed from both the hidden and author data sets. A
            // non-visible column in neither set is added as hidden, and one already marked author
            // data keeps that state.
            if (templateModel.isVisibleProperty(columns[j])) {
                templateModel.removeHiddenProperty(columns[j]);
                templateModel.removeAuthorDataProperty(columns[j]);
            }else if (!templateModel.isHiddenProperty(columns[j]) && !templateModel.isAuthorDataProperty(columns[j])) {
                templateModel.addHiddenProperty(columns[j]);
            }
        }
        // Same rule as for columns, except that an AssociationProperty is never added as hidden,
        // although it is still cleared when visible.
        for (int j = 0; j < joinedProperties.length; j++) {
            if (templateModel.isVisibleProperty(joinedProperties[j])) {
                templateModel.removeHiddenProperty(joinedProperties[j]);
                templateModel.removeAuthorDataProperty(joinedProperties[j]);
            }else if (!templateModel.isHiddenProperty(joinedProperties[j]) && !templateModel.isAuthorDataProperty(joinedProperties[j]) && 
                    !(joinedProperties[j] instanceof AssociationProperty)) {
                templateModel.addHiddenProperty(joinedProperties[j]);
            }
        }
        // WPCP metadata columns become hidden unless already hidden or author data
        for (int j = 0; j < properties.length; j++) {
            // Visibility is not checked here, so a metadata column in neither set is added as
            // hidden even when it is visible.
            if (!templateModel.isHiddenProperty(properties[j]) && !templateModel.isAuthorDataProperty(properties[j])) {
                templateModel.addHiddenProperty(properties[j]);
            }
        }
    }
}
