package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.controls.ITemplateControl;

import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Input control for Locale selection.
 */
public class LocaleControl extends InputControlTemplate
		implements ITemplateControl, ModifyListener {
	// Members
	private Combo localeCombo = null;
	private Text localeInfo = null;
	private boolean validLocale = false;

	/*
	 * Implements ITemplateControl.createControl 
	 */
	public Composite createControl(
			Composite parentComposite,
			String type,
			String label,
			String id,
			String value,
			int widthHint,
			int heightHint,
			List controls) {
		// Initalize.
		init(id, false);
		
		// Create label
		Label aLabel = new Label(parentComposite, SWT.NONE);
		aLabel.setText(label);
		// The label and composite are added to the caller's list; the return is null, so this
		// control holds no children.
		controls.add(aLabel);
		
		// Create composite
		Composite composite = new Composite(parentComposite, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData gridData = new GridData(
				GridData.FILL_HORIZONTAL);
		// With no width hint given, 300 is used.
		gridData.widthHint = (widthHint > 0) ? widthHint : 300;
		gridData.heightHint = heightHint;
		composite.setLayoutData(gridData);
		controls.add(composite);
		
		// Create combo
		localeCombo = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER);
		GridData data = new GridData();
		data.widthHint = 40;
		localeCombo.setLayoutData(data);
		Locale[] locales = Locale.getAvailableLocales();
		for (int i = 0; i < locales.length; i++) {
			localeCombo.add(locales[i].toString());
		}
		// Registered before setValue, so the initial value already fills the info text and
		// notifies the listener.
		localeCombo.addModifyListener(this);
		
		// Create info text
		localeInfo = new Text(composite, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
		localeInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		
		// Set initial value
		setValue(value);
		
		return null;
	}
	
	/*
	 * Implements ModifyListener.modifyText
	 */
	public void modifyText(ModifyEvent arg0) {
		// Get information
		StringBuffer buff = new StringBuffer();
		// The info text is cleared when the text matches no available locale.
		validLocale = getLocaleInfo(localeCombo.getText(), buff);
		localeInfo.setText(buff.toString());
		
		// Notify
		notifyValueChange();
	}

	/*
	 * Implements ITemplateControl.setValue
	 */
	public void setValue(String value) {
		// Empty or null falls back to the default locale.
		if ((value == null) || (value.length() == 0))
			value = getDefaultLocale();
		localeCombo.setText(value);
	}

	/*
	 * Implements ITemplateControl.getValue
	 */
	public String getValue() {
		return localeCombo.getText();
	}
	
	/*
	 * Gets default Locale as string.
	 * 
	 * @return Locale as string.
	 */
	public static String getDefaultLocale() {
		Locale locale = Locale.getDefault();
		String result = locale.toString();
		// These two keep their country part; every other default is reduced to its language, e.g.
		// "en_US" gives "en".
		if ((result.equals("zh_TW")) || (result.equals("pt_BR")))
			return result;
		return locale.getLanguage();
	}
	
	/*
	 * Gets locale info string. Return true on success.
	 * 
	 * @param theLocale
	 * @param buffer Returned info.
	 * @return true on success.
	 */
	public static boolean getLocaleInfo(
			String theLocale,
			StringBuffer buffer) {
		boolean result = false;
		Locale[] locales = Locale.getAvailableLocales();
		for (int i = 0; i < locales.length; i++) {
			String tmp = locales[i].toString();
			// Exact, case-sensitive match against Locale.toString(), e.g. "en_US" but not "en-US".
			if (theLocale.equals(tmp)) {
				if (buffer != null) {
					buffer.setLength(0);
					buffer.append(filterROC(tmp, locales[i].getDisplayName()));
				}
				result = true;
				break;
			}
		}
		return result;
	}
	
	/*
	 * Filters display name for ROC.
	 * 
	 * @param language Locale of the display name.
	 * @param displayName Original display name.
	 * @return Filtered display name.
	 */
	private static String filterROC(
			String language,
			String displayName) {
		if (language.equalsIgnoreCase("zh_TW")) { //$NON-NLS-1$
			int pos = displayName.indexOf(" (ROC)"); //$NON-NLS-1$
			if (pos >= 0) {
				// Removes the " (ROC)" text from the Taiwan display name.
				displayName = displayName.substring(0, pos) + displayName.substring(pos + " (ROC)".length());
			}
		}
		return displayName;
	}
}
