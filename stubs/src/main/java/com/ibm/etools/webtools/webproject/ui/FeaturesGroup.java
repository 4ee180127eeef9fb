/*
 * Stand-in for the vendor IDE's web-project tools: the check list of web-project features with the
 * selected one's description.
 */
package com.ibm.etools.webtools.webproject.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webtools.webproject.WebProjectFeatureData;

public class FeaturesGroup extends Composite {

	private final WebProjectFeatureData[] data;

	FeaturesGroup(Composite parent, WebProjectFeatureData[] featureData) {
		super(parent, SWT.NONE);
		data = featureData == null ? new WebProjectFeatureData[0] : featureData;
		setLayout(new GridLayout(2, true));
		setLayoutData(new GridData(GridData.FILL_BOTH));
		final Table table = new Table(this, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Text description = new Text(this, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
		description.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (int i = 0; i < data.length; i++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(String.valueOf(data[i].getLabel()));
			item.setChecked(data[i].isSelected());
			item.setData(data[i]);
		}
		table.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				WebProjectFeatureData d = (WebProjectFeatureData) e.item.getData();
				if (e.detail == SWT.CHECK)
					d.setSelected(((TableItem) e.item).getChecked());
				description.setText(String.valueOf(d.getDescription()));
			}
		});
	}

	public WebProjectFeatureData[] getElementData() {
		return data;
	}
}
