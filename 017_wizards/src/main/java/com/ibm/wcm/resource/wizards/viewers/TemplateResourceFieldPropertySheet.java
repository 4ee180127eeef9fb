package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.b2b.util.LabelValuePair;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.template.NewTemplateInputFormPage;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySheetEntryListener;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * This view provides the dynamic Template Resource Fields 
 * Property Editor.
 * <p>
 * It acts as a drop property editor which lists different columns in the source 
 * Resource. Each of the properties is displayed as choicetype of property.
 * On each field a predefined default value or a list of values can be set or
 * overridden by source resource columns.
 */

public class TemplateResourceFieldPropertySheet
	extends PropertySheetPage
	implements IPropertySheetEntryListener {

	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	private NewTemplateInputFormPage inputFormPage;

	/**
	 * Parallel to properties: propEditor[i] edits properties[i]; valueChanged relies on this index
	 * match, and the array is rebuilt by createEntries on every refresh.
	 */
	private AbstractPropsPropertySheetEntry[] propEditor;
	protected Vector listeners;
	
	private IResourceProperty[] properties;
	private static final char escapeChar = '\\';

	/**
	 * Class Constructor. Create a new TemplateResourceFieldPropertySheet with the specified
	 * input form page parent.
	 */
	public TemplateResourceFieldPropertySheet(NewTemplateInputFormPage wizardPage) {
		super();
		inputFormPage = wizardPage;
		properties = null;
		// Listeners are kept in insertion order; addPropertyListener skips duplicates, so each
		// listener is notified once per change.
		listeners = new Vector(5);
	}

	
	/**
	 * Set the resource properties for inclusion in the input form.
	 * @param	Array of resource properties to be included in the input form.  
	 */
	public void setProperties(IResourceProperty[] properties) {
		this.properties = properties;
	}

	/**
	 * Handle the error message event that was fired from a sub-entry of the property sheet
	 * associated with this property listener.
	 */
	public void errorMessageChanged(IPropertySheetEntry entry) {
		((WizardPage) inputFormPage).setErrorMessage(entry.getErrorText());
	}
	
	/**
	 * Handle the child entries changed event that was fired from a sub-entry of the property
	 * sheet associated with this property listener.
	 */
	public void childEntriesChanged(IPropertySheetEntry entry) {
	}
	
	
	/**
	 * Handle the value changed event that was fired from a sub-entry of the property sheet
	 * associated with this property listener.
	 */
	public void valueChanged(IPropertySheetEntry entry) {
		// Store the new value as the default value of the matching property, then
		// forward the valueChanged event to the property listeners.
		for (int i = 0; i < propEditor.length; i++) {
			// equals identifies which editor fired, so its index gives the property whose default
			// value is overwritten; an entry not found here still notifies listeners.
			if (entry.equals(propEditor[i])) {
				properties[i].setDefaultValue(entry.getValueAsString());
				break;
			}
		}
		for (Iterator iter = listeners.listIterator(); iter.hasNext();) {
			IPropertyListener listener = (IPropertyListener) iter.next();
			// Listeners get the entry itself as the source and 0 as the property id; no distinct
			// id is sent for each property.
			listener.propertyChanged(entry, 0);
		}
	}
	/**
	 * Add a property listener to this property sheet.
	 */
	public void addPropertyListener(IPropertyListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Remove the specified property listener that has been added to this property
	 * sheet via the addPropertyListener() method.
	 */
	public void removePropertyListener(IPropertyListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Return the input form page parent associated with this property sheet.
	 *
	 */
	public NewTemplateInputFormPage getNewTemplateInputFormPage() {
		return inputFormPage;
	}
	
	/**
	 * Sets the input form page parent associated with this property sheet.
	 * @param NewTemplateInputFormPage set the NewTemplateInputFormPage associated with this property sheet
	 */
	public void setNewTemplateInputFormPage(NewTemplateInputFormPage formPage) {
		inputFormPage = formPage;
	}
	/**
	 * Refresh this page view.
	 */
	public void refresh() {
		internalRefresh();
	}
	
	
	/**
	 * Internal method that is called to update the view after a resource
	 * has been changed.
	 */
	private void internalRefresh() {
		// Create the top level property entry to contain all the resource properties.
		AbstractPropsPropertySheetEntry parent = new AbstractPropsPropertySheetEntry(null);

		if (properties == null)
			return;

		// Create a property sheet entry for every resource property.
		Vector entries = createEntries();

		// Pass this array of property sheet entries to the parent entry for inclusion.
		parent.setChildEntries(
			(IPropertySheetEntry[]) entries.toArray(new IPropertySheetEntry[entries.size()]));

		// setup the root entry of the property sheet
		setRootEntry(parent);
	}
	
	/**
	 * Create a list of property sheet entries, one for each resource propery.  Return
	 * a Vector class containing all of the property sheet entries in the order that they
	 * are to be displayed.
	 * @return a Vector class containing all of the property sheet entries in the order that they
	 * are to be displayed.
	*/
	
	protected Vector createEntries() {
		// Assumes properties is non-null; it is called only after internalRefresh has checked
		// this.
		WizardEnvironment.traceEntry(this.getClass() , "createEntries");

		Vector entries = new Vector(properties.length);

		propEditor = new AbstractPropsPropertySheetEntry[properties.length];
		
		for (int i=0; i < properties.length; i++) {
			
			// get all the entries from the column mapping
			Dictionary mappings = ((IResourceColumn)properties[i]).getMappings();
				
			// A non-empty mapping gives a combo box of the mapped choices; an empty one falls back
			// to a plain text entry.
			if (!mappings.isEmpty()) {
				// Choices follow the Dictionary's key enumeration order, which is not guaranteed
				// to be sorted or stable.
				Enumeration e = mappings.keys();
				ArrayList propChoices = new ArrayList();

				// save each of the items that are in the mapping set as possible column names
				while (e.hasMoreElements()) {
					Object nextKey = e.nextElement();
					// Both label and value are escaped, so a mapped value a"b is stored as a\"b;
					// keys or values whose toString() is null are passed through unchanged.
					propChoices.add(new LabelValuePair(escape(nextKey.toString()), escape(mappings.get(nextKey).toString())));
				}
				
				// create an entry where the user can choose any of the values in the column mapping
				propEditor[i] =
						new VisiblePropsComboBoxPropertySheetEntry(
						properties[i].getDisplayName(),
						(LabelValuePair[]) propChoices.toArray(new LabelValuePair[propChoices.toArray().length]));
				
				// We need to set the data value for this property.
				propEditor[i].setValues(new Object[] { properties[i].getDefaultValue() });
				// Registering this sheet as listener routes edits back to valueChanged, which
				// writes them into the property's default value.
				propEditor[i].addPropertySheetEntryListener(this);
				
				// add the editor to the list of entries
				entries.add(propEditor[i]);
			} else {
				// there weren't any elements in the mapping so just take the default value
				propEditor[i] =
						new VisiblePropsPropertySheetEntry(properties[i].getDisplayName());
				
				// We need to set the data value for this property.
				propEditor[i].setValues(new Object[] { properties[i].getDefaultValue() });
				propEditor[i].addPropertySheetEntryListener(this);
				
				// add the editor to the list of entries
				entries.add(propEditor[i]);

			}

		}
		WizardEnvironment.traceExit(this.getClass() , "createEntries");
		return entries;
	}

	/**
	 * Utility method used to add an escape character to strings which
	 * contain quotes.
	 */
	protected static String escape(String input) {
		// Null, empty and quote-free input is returned unchanged. Each double quote gets a
		// backslash in front, e.g. say "hi" becomes say \"hi\"; existing backslashes are not
		// doubled.
		String output = input;
		
		// now make sure that all quotes have the escape character in front of them
		if ( output != null &&
			 output.length() > 0 &&
			 output.indexOf("\"") >= 0 ) {
			StringBuffer resultString = new StringBuffer();
			// With returnDelims set to true, each quote comes back as its own token, so
			// consecutive quotes are each escaped separately.
			StringTokenizer t = new StringTokenizer(output, "\"", true);
			while (t.hasMoreTokens()) {
				String nextToken = t.nextToken();
				if ( nextToken.equals("\"") ) {
					resultString.append(TemplateResourceFieldPropertySheet.escapeChar).append(nextToken);
				} else {
					resultString.append(nextToken);
				}
			}
			output = resultString.toString();
		}
		return output;
	}
}
