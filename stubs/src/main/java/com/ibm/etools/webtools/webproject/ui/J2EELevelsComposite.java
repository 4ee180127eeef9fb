/*
 * Stand-in for the vendor IDE's web-project tools: radio buttons for the J2EE level (1.2: Servlet 2.2 and
 * JSP 1.1; 1.3: Servlet 2.3 and JSP 1.2).
 */
package com.ibm.etools.webtools.webproject.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.ibm.iwt.webproject.WebProjectInfo;

public class J2EELevelsComposite extends Composite {

	private final Button j2ee12;
	private final Button j2ee13;
	private final WebProjectInfo info;

	public J2EELevelsComposite(Composite parent, WebProjectInfo info) {
		super(parent, SWT.NONE);
		this.info = info;
		setLayout(new GridLayout());
		j2ee12 = new Button(this, SWT.RADIO);
		j2ee12.setText("J2EE 1.2 (Servlet 2.2, JSP 1.1)");
		j2ee13 = new Button(this, SWT.RADIO);
		j2ee13.setText("J2EE 1.3 (Servlet 2.3, JSP 1.2)");
		Listener l = new Listener() {
			public void handleEvent(Event e) {
				if (((Button) e.widget).getSelection())
					J2EELevelsComposite.this.info.setJ2EELevel(e.widget == j2ee13 ? WebProjectInfo.J2EE_1_3 : WebProjectInfo.J2EE_1_2);
			}
		};
		j2ee12.addListener(SWT.Selection, l);
		j2ee13.addListener(SWT.Selection, l);
		select(info.isJ2EE13());
	}

	private void select(boolean is13) {
		j2ee13.setSelection(is13);
		j2ee12.setSelection(!is13);
		info.setJ2EELevel(is13 ? WebProjectInfo.J2EE_1_3 : WebProjectInfo.J2EE_1_2);
	}

	/** Selects the J2EE level whose JSP level is given ("JSP 1.2" or "JSP 1.1"). */
	public void setJSPLevel(String jspLevel) {
		select("JSP 1.2".equals(jspLevel));
	}
}
