/*
 * Stand-in for the commerce server's command CatalogEntryDelete (com.ibm.commerce.catalogmanagement
 * .commands): deletes a catalog entry, with force 1 by removing its CATENTRY row and its relations
 * to other entries (CATENTREL), otherwise by marking it for delete.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Deletes a catalog entry.
 */
public class CatalogEntryDeleteCmdImpl extends ControllerCommandImpl implements CatalogEntryDeleteCmd {

	private Long catentryId;
	private Integer force;

	public void setCatentryId(Long catentryId) {
		this.catentryId = catentryId;
	}

	public void setForce(Integer force) {
		this.force = force;
	}

	public void performExecute() throws ECException {
		try {
			CatalogEntryAccessBean entry = new CatalogEntryAccessBean();
			entry.setInitKey_catalogEntryReferenceNumber(catentryId.toString());
			if (force != null && force.intValue() == 1) {
				entry.getEJBRef().remove();
				AbstractEntityAccessBean.deleteRows("CATENTREL", r -> AbstractEntityAccessBean.same(r.get("catalogEntryIdParent"), catentryId)
						|| AbstractEntityAccessBean.same(r.get("catalogEntryIdChild"), catentryId));
			} else {
				entry.refreshCopyHelper();
				entry.setMarkForDelete(Integer.valueOf(1));
				entry.commitCopyHelper();
			}
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
