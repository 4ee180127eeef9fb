/*
 * Declares the inputs of the delete command: the entry id, part number, member id and force flag,
 * each with a getter and setter, plus a last-update value and a mark-for-delete value that can
 * only be set. setRequestProperties is declared to throw an application exception.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import java.sql.Timestamp;

/**
 * Command that deletes a catalog entry and what hangs off it.
 */
public interface DeleteCatalogEntryCmd extends TaskCommand {

	Long getCatentryId();

	Integer getForce();

	Long getMemberId();

	String getPartnumber();

	void setCatentryId(Long newCatentryId);

	void setForce(Integer newForce);

	void setLastupdate(Timestamp newLastupdate);

	void setMarkfordelete(Integer newMarkfordelete);

	void setMemberId(Long newMemberId);

	void setPartnumber(String newPartnumber);

	void setRequestProperties(TypedProperty requestProperties) throws ECApplicationException;
}
