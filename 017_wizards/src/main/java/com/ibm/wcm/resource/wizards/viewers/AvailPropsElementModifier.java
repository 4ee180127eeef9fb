/*
 * Edits the cells of a table of resource properties with three columns, "hidden", "metadata" and
 * "string". The first two are flags kept in the template model of the resource table given through
 * setResourceTable, and the third is the property's display name. The two flags exclude each
 * other: turning one on removes the property from the other list. Until a resource table is set,
 * getValue returns null and modify fails inside its catch block.
 */
package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.ResourceBundle;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;

public class AvailPropsElementModifier implements ICellModifier {
	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	public static final String copyright = "(c) Copyright Acme Software 2000, 2001, 2002.";

	private IResourceTable resourceTable;

	/**
	 * Every cell in every column is editable.
	 */
	public boolean canModify(Object element, String property) {
		return true;
	}

	public void setResourceTable(IResourceTable resourceTable) {
		this.resourceTable = resourceTable;
	}

	/**
	 * Expects element to be an IResourceProperty; an unknown column name returns the element
	 * itself.
	 */
	public Object getValue(Object element, String property) {

		if (resourceTable != null) {
			if (property.equals("hidden"))
				return new Boolean(resourceTable.getResourceTemplateModel().isHiddenProperty((IResourceProperty) element));
			else
				if (property.equals("metadata"))
					return new Boolean(resourceTable.getResourceTemplateModel().isAuthorDataProperty((IResourceProperty) element));
				else
					if (property.equals("string"))
						return ((IResourceProperty) element).getDisplayName();
					else
						return element;
		}
		return null;
	}

	public void modify(Object element, String property, Object value) {
		try {
			// Only a TableItem is handled; its data must be an IResourceProperty or the edit is
			// ignored.
			if (element instanceof TableItem) {
				Item item = (Item) element;
				Object data = ((TableItem) element).getData();

				if (data != null && data instanceof IResourceProperty) {
					IResourceProperty availtableelement = (IResourceProperty) data;

					if ("hidden".equals(property)) {
						// Any value other than Boolean.TRUE, including null, clears the flag.
						if (!Boolean.TRUE.equals(value)) {
							resourceTable.getResourceTemplateModel().removeHiddenProperty(availtableelement);
						} else {
							if (!resourceTable.getResourceTemplateModel().isHiddenProperty(availtableelement))
								resourceTable.getResourceTemplateModel().addHiddenProperty(availtableelement);
							// Marking a property hidden also drops it from the author-data list;
							// the metadata branch below does the reverse.
							resourceTable.getResourceTemplateModel().removeAuthorDataProperty(availtableelement);
						}
					} else
						if ("metadata".equals(property)) {
							if (!Boolean.TRUE.equals(value)) {
								resourceTable.getResourceTemplateModel().removeAuthorDataProperty(availtableelement);
							} else {
								if (!resourceTable.getResourceTemplateModel().isAuthorDataProperty(availtableelement))
									resourceTable.getResourceTemplateModel().addAuthorDataProperty(availtableelement);
								resourceTable.getResourceTemplateModel().removeHiddenProperty(availtableelement);
							}
						} else
							if ("string".equals(property)) {
								// A null value is ignored, and the name is set only when it
								// differs from the current one.
								if (value != null && !availtableelement.getDisplayName().equals(value.toString()))
									availtableelement.setDisplayName(value.toString());
							} else {
								String message = messages.getString("WCMELEM_UNKNOWNPROP_ERROR");
								System.out.println(message);
							}
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so a failed edit is dropped with no error
			// reaching the caller.
			e.printStackTrace();
		}
	}
}
