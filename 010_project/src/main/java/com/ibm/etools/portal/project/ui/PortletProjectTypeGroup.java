/*
 * Builds a portlet-type chooser in a parent composite laid out in two columns: a read-only combo
 * when more than five feature entries are given, otherwise one radio button per entry, followed by
 * a read-only description box. The constructor preselects the first entry flagged as default,
 * clears the selected flag on any later default entries, and shows the chosen entry's description.
 * handleEvent then keeps the entries' selected flags, the stored index and the description in step
 * with the user's choice, and passes the event on to the caller's listener when one was given.
 */
package com.ibm.etools.portal.project.ui;

import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class PortletProjectTypeGroup implements Listener{
	private static final int SIZING_INDENTATION_WIDTH = 15;
	private WebProjectFeatureData wtFeatureData[];
	private IWizard wtWizard;
	private Text wtTypeDescText;
	/**
	 * Index into wtFeatureData of the current choice, or -1 while nothing is chosen; the combo
	 * path reads it to clear the previous entry's flag.
	 */
	private int wtTypeIndex = -1;
	
	private Button fWPProjectButton[] = null;
	private Combo fWPProjectCombo = null;

	/**
	 * Caller's listener, told only when an event resolves to a chosen entry; may be null.
	 */
	Listener listener = null;
	
	public PortletProjectTypeGroup(Composite parent, WebProjectFeatureData[] featureData, IWizard wizard, Listener listener) {

		Label tempLabel;
		GridData gd;

		tempLabel = new Label(parent, SWT.NONE);
		tempLabel.setText(ResourceHandler.getString("Select_portlet_type"));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		tempLabel.setLayoutData(gd);
		this.listener = listener;
		wtFeatureData = featureData;
		wtWizard = wizard;

		// More than five entries give a combo, so six entries give a combo and five give five
		// radio buttons; exactly one of the combo and the button array is set, and handleEvent
		// branches on which.
		if (wtFeatureData.length > 5) {
			fWPProjectCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 250;
			gd.horizontalIndent = SIZING_INDENTATION_WIDTH;
			gd.horizontalSpan = 2;
			fWPProjectCombo.setLayoutData(gd);

			for (int i = 0; i < wtFeatureData.length; i++) {
				fWPProjectCombo.add(wtFeatureData[i].getLabel());
				if (wtFeatureData[i].isDefaultFeature()) {
					// Only the first default entry wins: with defaults at 1 and 3, index 1 is
					// chosen and entry 3 has its selected flag cleared.
					if (wtTypeIndex == -1) {
						wtTypeIndex = i;
					} else {
						wtFeatureData[i].setSelected(false);
					}
				}
			}
			fWPProjectCombo.addListener(SWT.Modify, this);
		} else {
			fWPProjectButton = new Button[wtFeatureData.length];
			// Put out one radio button for each type
			for (int i = 0; i < wtFeatureData.length; i++) {
				fWPProjectButton[i] = new Button(parent, SWT.RADIO);
				gd = new GridData();
				gd.horizontalSpan = 2;
				fWPProjectButton[i].setLayoutData(gd);
				fWPProjectButton[i].addListener(SWT.Selection, this);
				fWPProjectButton[i].setText(wtFeatureData[i].getLabel());
				if (wtFeatureData[i].isDefaultFeature()) {
					if (wtTypeIndex == -1) {
						wtTypeIndex = i;
					} else {
						wtFeatureData[i].setSelected(false);
					}
				}
			}
		}

		tempLabel = new Label(parent, SWT.NONE);
		tempLabel.setText(ResourceHandler.getString("Description__4"));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = SIZING_INDENTATION_WIDTH;
		gd.horizontalSpan = 2;
		tempLabel.setLayoutData(gd);

		wtTypeDescText = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		wtTypeDescText.setEditable(false);
		wtTypeDescText.setTextLimit(Text.LIMIT);
		wtTypeDescText.setSize(300, 120);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		gd.heightHint = 60;
		gd.horizontalIndent = SIZING_INDENTATION_WIDTH;
		gd.horizontalSpan = 2;
		wtTypeDescText.setLayoutData(gd);

		// With no default entry, nothing is preselected and the description stays empty.
		if (wtTypeIndex != -1) {
			if (fWPProjectCombo != null)
				fWPProjectCombo.select(wtTypeIndex);
			else
				fWPProjectButton[wtTypeIndex].setSelection(true);

			wtTypeDescText.setText(wtFeatureData[wtTypeIndex].getDescription());
		}
	}
	
	public void handleEvent(Event event) {
			
		int selectedFeatureIndex = -1;

		if (fWPProjectCombo == null) {
			// A radio group sends Selection both to the button losing selection and to the one
			// gaining it; the losing one only clears its flag and leaves the index at -1.
			for (int i = 0; i < fWPProjectButton.length; i++) {
				if (event.widget == fWPProjectButton[i]) {
					boolean selected = fWPProjectButton[i].getSelection();
					wtFeatureData[i].setSelected(selected);
					if (selected)
						selectedFeatureIndex = i;
					break;
				}
		}
		}else {
			selectedFeatureIndex = fWPProjectCombo.getSelectionIndex();
			// Clearing the previously stored entry first keeps only one entry flagged as selected
			// in combo mode.
			if (selectedFeatureIndex != -1) {
				if (wtTypeIndex != -1)
					wtFeatureData[wtTypeIndex].setSelected(false);
				wtFeatureData[selectedFeatureIndex].setSelected(true);
			}
		}

		if (selectedFeatureIndex != -1) {
			wtTypeIndex = selectedFeatureIndex;
			wtTypeDescText.setText(wtFeatureData[selectedFeatureIndex].getDescription());
			if(listener != null){
				listener.handleEvent(event);
			}
		}
	}
}
