package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command that adds the description of a catalog entry in a language.
 */
public interface AddCatalogEntryDescCmd extends com.ibm.commerce.command.TaskCommand {

	Long getCatentryId();

	Integer getDescLanguage();

	void setAuxdescription1(String newAuxdescription1);

	void setAuxdescription2(String newAuxdescription2);

	void setAvailabilitydate(java.sql.Timestamp newAvailabilitydate);

	void setAvailable(Integer newAvailable);

	void setCatentryId(Long newCatentryId);

	void setDescLanguage(Integer newDescLanguage);

	void setFullimage(String newFullimage);

	void setKeyword(String newKeyword);

	void setLongdescription(String newLongdescription);

	void setName(String newName);

	void setPublished(Integer newPublished);

	void setRequestProperties(com.ibm.commerce.datatype.TypedProperty reqPro) throws com.ibm.commerce.exception.ECApplicationException;

	void setShortdescription(String newShortdescription);

	void setThumbnail(String newThumbnail);

	void setXMLdetail(String newXMLdetail);
}
