/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a catalog
 * group (category) for display, an access bean of the group that a page activates.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.CatalogGroupAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * A category data bean.
 */
public class CategoryDataBean extends CatalogGroupAccessBean {

	private CommandContext commandContext;

	/** Makes a data bean of the catalog group of the access bean. */
	public CategoryDataBean(CatalogGroupAccessBean catalogGroup, CommandContext context) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super();
		setEJBRef(catalogGroup.getEJBRef());
		commandContext = context;
	}

	/** Reads the catalog group. */
	public void populate() throws Exception {
		refreshCopyHelper();
	}
}
