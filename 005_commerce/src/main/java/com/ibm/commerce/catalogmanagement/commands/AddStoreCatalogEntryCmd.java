package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command that links a catalog entry to a store and gives it default store inventory.
 */
public interface AddStoreCatalogEntryCmd extends com.ibm.commerce.command.TaskCommand {

	Long getCatentryId();

	Integer getStoreentId();

	void setCatentryId(Long newCatentryId);

	void setRequestProperties(com.ibm.commerce.datatype.TypedProperty reqPro) throws com.ibm.commerce.exception.ECApplicationException;

	void setStoreentId(Integer newStoreentId);
}
