package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command that deletes a catalog entry and what hangs off it.
 */
public interface DeleteCatalogEntryCmd extends com.ibm.commerce.command.TaskCommand {

	Long getCatentryId();

	Integer getForce();

	Long getMemberId();

	String getPartnumber();

	void setCatentryId(Long newCatentryId);

	void setForce(Integer newForce);

	void setLastupdate(java.sql.Timestamp newLastupdate);

	void setMarkfordelete(Integer newMarkfordelete);

	void setMemberId(Long newMemberId);

	void setPartnumber(String newPartnumber);

	void setRequestProperties(com.ibm.commerce.datatype.TypedProperty requestProperties) throws com.ibm.commerce.exception.ECApplicationException;
}
