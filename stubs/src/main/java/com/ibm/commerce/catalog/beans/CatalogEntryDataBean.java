/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a catalog
 * entry for display, an access bean of the entry that a page activates; its description and
 * shipping data may be handed to it ready-made.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.beans.InputDataBean;
import com.ibm.commerce.beans.SmartDataBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;

/**
 * A catalog entry data bean.
 */
public class CatalogEntryDataBean extends CatalogEntryAccessBean implements SmartDataBean, InputDataBean {

	private CommandContext commandContext;
	private TypedProperty requestProperties;
	private CatalogEntryDescriptionAccessBean description;
	private CatalogEntryShippingAccessBean shipping;

	public CatalogEntryDataBean() {
		super();
	}

	/** Makes a data bean of the catalog entry of the access bean. */
	public CatalogEntryDataBean(CatalogEntryAccessBean catalogEntry) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super();
		setEJBRef(catalogEntry.getEJBRef());
	}

	public CatalogEntryDataBean(CatalogEntryAccessBean catalogEntry, CommandContext context) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this(catalogEntry);
		commandContext = context;
	}

	/** Names the catalog entry to show. */
	public void setCatalogEntryID(String catalogEntryId) {
		setInitKey_catalogEntryReferenceNumber(catalogEntryId);
	}

	public void setDescription(CatalogEntryDescriptionAccessBean description) {
		this.description = description;
	}

	public void setShipping(CatalogEntryShippingAccessBean shipping) {
		this.shipping = shipping;
	}

	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}

	public CommandContext getCommandContext() {
		return commandContext;
	}

	public void setRequestProperties(TypedProperty requestProperties) {
		this.requestProperties = requestProperties;
	}

	public TypedProperty getRequestProperties() {
		return requestProperties;
	}

	/** Reads the catalog entry. */
	public void populate() throws Exception {
		refreshCopyHelper();
	}
}
