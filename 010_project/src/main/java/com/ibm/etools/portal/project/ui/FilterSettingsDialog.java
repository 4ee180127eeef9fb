/*
 * Dialog that lets the user pick which web project features stay in the filtered set, shown as a
 * checked table over all features. The constructor copies the filtered array into a list, which is
 * handed to FilteredFeaturesGroup and changed there as boxes are checked. getFilteredData then
 * reads that list back against the full array.
 */
package com.ibm.etools.portal.project.ui;

import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

public class FilterSettingsDialog extends Dialog {

	WebProjectFeatureData[] originalData;
	List filteredData;
	
	
	
	public FilterSettingsDialog(Shell parentShell, WebProjectFeatureData[] filtered, WebProjectFeatureData[] all) {
		super(parentShell);
		
		// get original data
		
		this.originalData = all;
		// get filtered array
		this.filteredData = new java.util.ArrayList(); 
		// A null filtered array throws NullPointerException here. Its entries are the features
		// that start checked.
		for(int x=0; x<filtered.length; x++) {
			this.filteredData.add(filtered[x]);
		}
	}

	public WebProjectFeatureData[] getFilteredData() {
		List result = new ArrayList();
		// The result keeps the order of the full array, not the order in which items were checked,
		// and leaves out any filtered entry absent from it. Membership uses equals through
		// List.contains. For example, all = [A,B,C] with C then A checked gives [A,C].
		for(int x=0; x<originalData.length; x++) {
			if(filteredData.contains(originalData[x])) {
				result.add(originalData[x]);
			}
		}
		return (WebProjectFeatureData[]) result.toArray(new WebProjectFeatureData[result.size()]);
	}

	protected Control createDialogArea(Composite parent) {
		Composite mainArea = (Composite) super.createDialogArea(parent);

		// Ties the dialog area to its help context id.
		WorkbenchHelp.setHelp(mainArea, "com.ibm.etools.portal.project.filterSettings"); //$NON-NLS-1$

		Label description = new Label(mainArea, SWT.WRAP);
		description
				.setText(ResourceHandler.getString("FilterDialog_Description_UI_")); //$NON-NLS-1$

		Composite contents = new Composite(mainArea, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 5;
		contents.setLayout(layout);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 460;
		data.heightHint = 180;
		contents.setLayoutData(data);

		createFeatureGroup(contents);
		return mainArea;
	}

	protected void createFeatureGroup(Composite contents) {
		wtFeaturesGroup = new FilteredFeaturesGroup(contents, filteredData,
				originalData,
				ResourceHandler.getString("Web_Project_features__1")); //$NON-NLS-1$
	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(ResourceHandler.getString("FilterDialog_Title_UI_")); //$NON-NLS-1$
	}

	protected FilteredFeaturesGroup wtFeaturesGroup;

}
