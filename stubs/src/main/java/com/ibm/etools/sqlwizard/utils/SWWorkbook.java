/*
 * Stand-in for the vendor IDE's SQL statement wizard (com.ibm.etools.sqlwizard.utils): a notebook
 * of pages in tabs. Pages are made as children of the client composite (the tab folder) and then
 * added as tabs.
 */
package com.ibm.etools.sqlwizard.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class SWWorkbook {

	private final TabFolder tabFolder;

	public SWWorkbook(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public Composite getClientComposite() {
		return tabFolder;
	}

	public TabFolder getTabFolder() {
		return tabFolder;
	}

	/** Takes every tab away; the pages stay, hidden until they are added again. */
	public void removeAllTabs() {
		TabItem[] items = tabFolder.getItems();
		for (int i = 0; i < items.length; i++) {
			items[i].setControl(null);
			items[i].dispose();
		}
		Control[] pages = tabFolder.getChildren();
		for (int i = 0; i < pages.length; i++)
			pages[i].setVisible(false);
	}

	public void addPage(Control page, String title, Image image, String toolTip) {
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText(title == null ? "" : title); //$NON-NLS-1$
		item.setImage(image);
		item.setToolTipText(toolTip);
		item.setControl(page);
	}
}
