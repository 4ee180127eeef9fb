/*
 * Holds a table's name and optional schema name on top of AbstractResourceTable and builds
 * qualified names from them. It fills both from a DOM table element and then hands the element to
 * the superclass.
 */
package com.ibm.wcm.resource.wizards.model.impl;

import com.ibm.wcm.resource.wizards.model.AbstractResourceTable;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;

public class ResourceTableImpl extends AbstractResourceTable {

	public ResourceTableImpl() {
	}

	public ResourceTableImpl(IResourceModel model) {
		super(model);
	}
	/**
	 * @see IResourceTable#setName(string)
	 */

	protected String name = null;

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @see IResourceTable#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see IResourceTable#getName(boolean)
	 */
	public String getName(boolean includeSchemaName) {
		String schemaName = (includeSchemaName ? getSchemaName() : null);
		// A null or empty schema leaves the plain name. Schema APP and name USERS give APP.USERS,
		// while an empty schema gives USERS.
		return (schemaName == null || schemaName.length() == 0 ? getName() : schemaName + "." + getName());
	}

	/**
	 * @see IResourceTable#setSchemaName(string)
	 */
	protected String schemaName = null;

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * @see IResourceTable#getSchemaName()
	 */
	public String getSchemaName() {
		return schemaName;
	}

	public IResourceColumn createEmptyResourceColumn(String name) {
		// Creates a ResourceColumnImpl and passes this table along with the name.
		return new ResourceColumnImpl(name, this);
	}

	/**
	 * @see IResourceTable#initializeFromDOM(Element)
	 */
	public IStatus initializeFromDOM(Element tabledescription) {
		// Under DOM rules a missing name attribute yields an empty string, and that becomes the
		// name.
		String xname = tabledescription.getAttribute("name");
		setName(xname);
		// Without a schema attribute, any earlier schema name is kept rather than cleared.
		if (tabledescription.hasAttribute("schema")) {
			setSchemaName(tabledescription.getAttribute("schema"));
		}
		// The name and schema are set before the superclass processes the rest of the element.
		return super.initializeFromDOM(tabledescription);
	}

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9" + " Copyright Example Corp.  2001, 2002";

}
