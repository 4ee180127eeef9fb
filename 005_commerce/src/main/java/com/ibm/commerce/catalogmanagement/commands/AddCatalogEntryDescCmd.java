/*
 * Declares the inputs of the command that adds a description. The catalog entry id and the
 * language pick the description, and they are the only values with getters. The name,
 * descriptions, keyword, images, availability and publishing values can only be set.
 * setRequestProperties takes a TypedProperty of request properties and is declared to throw an
 * application exception.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import java.sql.Timestamp;

/**
 * Command that adds the description of a catalog entry in a language.
 */
public interface AddCatalogEntryDescCmd extends TaskCommand {

	Long getCatentryId();

	Integer getDescLanguage();

	void setAuxdescription1(String newAuxdescription1);

	void setAuxdescription2(String newAuxdescription2);

	void setAvailabilitydate(Timestamp newAvailabilitydate);

	void setAvailable(Integer newAvailable);

	void setCatentryId(Long newCatentryId);

	void setDescLanguage(Integer newDescLanguage);

	void setFullimage(String newFullimage);

	void setKeyword(String newKeyword);

	void setLongdescription(String newLongdescription);

	void setName(String newName);

	void setPublished(Integer newPublished);

	void setRequestProperties(TypedProperty reqPro) throws ECApplicationException;

	void setShortdescription(String newShortdescription);

	void setThumbnail(String newThumbnail);

	void setXMLdetail(String newXMLdetail);
}
