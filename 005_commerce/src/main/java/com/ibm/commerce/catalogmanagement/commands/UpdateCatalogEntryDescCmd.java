/*
 * Declares the same methods as the add-description command. The catalog entry id and the language
 * pick the description and are the only values that can be read back. The name, descriptions,
 * keyword, images, availability and publishing values can only be set. setRequestProperties takes
 * a TypedProperty of request properties and is declared to throw an application exception.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import java.sql.Timestamp;

/**
 * Command that updates (or adds) the description of a catalog entry in a language.
 */
public interface UpdateCatalogEntryDescCmd extends TaskCommand {

	Long getCatentryId();

	Integer getDescLanguage();

	void setAuxdescription1(String auxdescription1);

	void setAuxdescription2(String auxdescription2);

	void setAvailabilitydate(Timestamp availabilitydate);

	void setAvailable(Integer available);

	void setCatentryId(Long catentryId);

	void setDescLanguage(Integer descLanguage);

	void setFullimage(String fullimage);

	void setKeyword(String keyword);

	void setLongdescription(String longdescription);

	void setName(String name);

	void setPublished(Integer published);

	void setRequestProperties(TypedProperty requestProperties) throws ECApplicationException;

	void setShortdescription(String shortdescription);

	void setThumbnail(String thumbnail);

	void setXMLdetail(String xmlQdetail);
}
