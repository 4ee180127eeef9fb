/*
 * Stand-in for the vendor IDE's visual page wizards (com.ibm.etools.webtools.wizards.visualpage):
 * the preview of a generated page. The stand-in shows the page's HTML text.
 */
package com.ibm.etools.webtools.wizards.visualpage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class WebPagePreviewComposite extends Composite {

	private final Text text;

	public WebPagePreviewComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		setLayoutData(new GridData(GridData.FILL_BOTH));
		text = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
	}

	public void setContents(String html) {
		text.setText(html == null ? "" : html); //$NON-NLS-1$
	}
}
