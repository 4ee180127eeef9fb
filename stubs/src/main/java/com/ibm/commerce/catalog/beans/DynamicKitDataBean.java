/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a catalog
 * entry of type DynamicKitBean for display.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * A dynamickit data bean.
 */
public class DynamicKitDataBean extends CatalogEntryDataBean {

	public DynamicKitDataBean(CatalogEntryAccessBean catalogEntry, CommandContext context) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super(catalogEntry, context);
	}
}
