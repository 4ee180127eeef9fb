/*
 * Lays out a two-column area with a heading row, a checkbox table of all features on the left and
 * a read-only description box on the right. Checking or unchecking a row adds or removes that
 * feature in the list passed in, so the caller sees the changes in its own list without a copy.
 * Selecting a row shows that feature's description, looked up by the row's index into the original
 * array.
 */
package com.ibm.etools.portal.project.ui;

import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;

import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class FilteredFeaturesGroup extends Composite implements ISelectionChangedListener {
	protected Text wtFeatureDescText;
	protected CheckboxTableViewer wtTableViewer = null;
	protected Table wtTable;
	protected List wtFilteredData;
	protected WebProjectFeatureData[] wtOriginalData;
	protected boolean wtJ2EEProjectType = true;
	protected String wtFeatureText;

	public FilteredFeaturesGroup(Composite parent, List filteredData, WebProjectFeatureData[] originalData, String featureText)
	{
		super(parent, SWT.NONE);
		wtFilteredData = filteredData;
		wtOriginalData = originalData;
		wtFeatureText = featureText;
		createControls();
	}


	protected void createControls()
	{
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.makeColumnsEqualWidth = true;
		setLayout(gridLayout);

		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		setLayoutData(data);

		// The two labels fill the first grid row as column headings, so the table and the
		// description box that follow share the second row.
		Label	disabledText = new Label(this, SWT.SHADOW_NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 1;
		disabledText.setLayoutData(data);
		disabledText.setText(wtFeatureText);

		disabledText = new Label(this, SWT.SHADOW_NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 1;
		disabledText.setLayoutData(data);
		disabledText.setText(ResourceHandler.getString("Description__2")); //$NON-NLS-1$
		
		createFeatureTable(this);
		
	}

	protected void createFeatureTable(Composite parent)
	{
		wtTable = new Table(parent, SWT.CHECK | SWT.V_SCROLL | SWT.BORDER);
		wtTable.setHeaderVisible(false);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 100;
		wtTable.setLayoutData(data);
		wtTableViewer = new CheckboxTableViewer(wtTable);
		wtTableViewer.setContentProvider(new FilteredFeatureContentProvidor());
		wtTableViewer.setLabelProvider(new FilteredFeaturesLabelProvidor());
			
		int size = wtOriginalData.length;
	
		wtTableViewer.setInput(wtOriginalData);
		// Setting the selection from code fires no selection event, so the first description is
		// also put into the text box by hand at the end of this method.
		wtTableViewer.getTable().setSelection(0);

		for (int x = 0; x < size; x++)
		{
			// A row starts checked when the list already holds that feature by equals.
			wtTableViewer.setChecked(wtOriginalData[x], wtFilteredData.contains(wtOriginalData[x]));
		}

		wtTableViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				WebProjectFeatureData data =
					(WebProjectFeatureData) event.getElement();
				// The contains checks keep the list free of duplicates and avoid removing an entry
				// that is absent.
				boolean inList = wtFilteredData.contains(data);
				if (event.getChecked()) {
					if (!inList)
						wtFilteredData.add(data);
				}
				else {
					if (inList)
						wtFilteredData.remove(data);
				}
			}
    	});
    	
		wtTableViewer.addSelectionChangedListener(this);
		wtFeatureDescText = new Text(parent,SWT.BORDER|SWT.WRAP|SWT.MULTI|SWT.V_SCROLL);
		// The limit is kept at the platform maximum so that long descriptions are shown whole.
		wtFeatureDescText.setTextLimit(Text.LIMIT);
		//Set to not editable.
		wtFeatureDescText.setEditable(false);
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 90;
		wtFeatureDescText.setLayoutData(data);
		//Insert the first description in the list to the text field.
		if (wtOriginalData.length > 0)
		    wtFeatureDescText.setText(wtOriginalData[0].getDescription());
	}

	public void selectionChanged(SelectionChangedEvent e)
	{
     // The selection index is used directly as an index into wtOriginalData. This relies on the
     // viewer showing rows in the order of the input array, since no sorter or filter is set here.
     // A value of -1 means nothing is selected.
     int index = wtTable.getSelectionIndex();
     if (index < 0)
         return;
     //Update the feature description text box with the new description.
     wtFeatureDescText.setText(wtOriginalData[index].getDescription());
	}
}
