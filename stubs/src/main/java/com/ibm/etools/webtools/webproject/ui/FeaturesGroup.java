/*
 * Stand-in for the vendor IDE's web-project tools: the check list of web-project features with the
 * selected one's description.
 */
package com.ibm.etools.webtools.webproject.ui;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webtools.webproject.WebProjectFeatureData;

public class FeaturesGroup extends Composite {

	private final WebProjectFeatureData[] data;

	FeaturesGroup(Composite parent, WebProjectFeatureData[] featureData) {
		super(parent, SWT.NONE);
		data = featureData == null ? new WebProjectFeatureData[0] : featureData;
		setLayout(new GridLayout(2, true));
		setLayoutData(new GridData(GridData.FILL_BOTH));
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(this, SWT.BORDER);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object o) {
				return ((WebProjectFeatureData) o).getLabel();
			}
		});
		viewer.setInput(data);
		final Text description = new Text(this, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
		description.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (int i = 0; i < data.length; i++)
			viewer.setChecked(data[i], data[i].isSelected());
		viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent e) {
				((WebProjectFeatureData) e.getElement()).setSelected(e.getChecked());
			}
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				Object o = ((IStructuredSelection) e.getSelection()).getFirstElement();
				description.setText(o == null ? "" : String.valueOf(((WebProjectFeatureData) o).getDescription()));
			}
		});
	}

	public WebProjectFeatureData[] getElementData() {
		return data;
	}
}
