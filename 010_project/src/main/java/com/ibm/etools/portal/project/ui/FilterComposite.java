/*
 * Shows a check box that turns the filter off when checked, and a push button for filter settings
 * that is enabled only while filtering is on. Both are reported to a single
 * SelectionChangeListener. Checking the box means not filtered, so getFiltered is the inverse of
 * the check state. setFiltered and clicks on the check box both bring the settings button into
 * line and notify the listener, while the settings button only asks the listener to show its
 * settings.
 */
package com.ibm.etools.portal.project.ui;

import com.ibm.etools.portal.project.nls.ResourceHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class FilterComposite extends Composite implements SelectionListener {
	private Button enabledButton;
	private Button settingsButton;
	private SelectionChangeListener listener;

	public FilterComposite(Composite parent) {
		super(parent, SWT.NONE);
		createControls();
	}

	protected void createControls() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		setLayoutData(data);
		
		settingsButton = new Button(this, SWT.PUSH);
		settingsButton.setText(ResourceHandler
				.getString("Filter_Settings..._UI_")); //$NON-NLS-1$
		settingsButton.addSelectionListener(this);

		enabledButton = new Button(this, SWT.CHECK);
		enabledButton.addSelectionListener(this);
		enabledButton.setText(ResourceHandler
				.getString("Show_Web_features_UI_")); //$NON-NLS-1$
	}
	
	/**
	 * Sets the state from code and still notifies the listener, just as a click would.
	 */
	public void setFiltered(boolean filtered) {
		enabledButton.setSelection(!filtered);
		settingsButton.setEnabled(filtered);
		notifyListeners();
	}
	
	public boolean getFiltered() {
		return !enabledButton.getSelection();
	}
	
	private void notifyListeners() {
		if(listener != null) {
			listener.selectionChanged(getFiltered());
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	public void widgetSelected(SelectionEvent event) {
		Button button = (Button) event.widget;
		if(event.widget == enabledButton) {
			settingsButton.setEnabled(getFiltered());
			notifyListeners();
		}
		if(event.widget == settingsButton) {
			if(listener != null) {
				listener.showFilterSettings();
			}
		}
	}
	
	/**
	 * Only the first listener is kept, and a later one is ignored until
	 * removeSelectionChangeListener runs. That method clears the listener whatever argument it is
	 * given.
	 */
	public void addSelectionChangeListener(SelectionChangeListener l) {
		if(this.listener == null) {
			this.listener = l;	
		}
	}
	
	public void removeSelectionChangeListener(SelectionChangeListener l) {
		this.listener = null;
	}
	
	public interface SelectionChangeListener {
		public void selectionChanged(boolean result);
		public void showFilterSettings();
	}
}
