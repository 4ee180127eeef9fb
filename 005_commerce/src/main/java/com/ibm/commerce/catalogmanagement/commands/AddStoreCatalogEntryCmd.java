package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;

/**
 * Command that links a catalog entry to a store and gives it default store inventory.
 */
public interface AddStoreCatalogEntryCmd extends TaskCommand {

	Long getCatentryId();

	Integer getStoreentId();

	void setCatentryId(Long newCatentryId);

	void setRequestProperties(TypedProperty reqPro) throws ECApplicationException;

	void setStoreentId(Integer newStoreentId);
}
