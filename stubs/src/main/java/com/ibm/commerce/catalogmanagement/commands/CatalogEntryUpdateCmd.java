/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatalogEntryUpdateCmd (catalog entry update). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: catalog entry update.
 */
public interface CatalogEntryUpdateCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatentryId(Long catentryId);

	void setDescLanguage(Integer descLanguage);

	void setCatEntURL(String catEntURL);

	void setShortdescription(String shortdescription);

	void setLongdescription(String longdescription);

	void setAuxdescription1(String auxdescription1);

	void setAuxdescription2(String auxdescription2);

	void setName(String name);

	void setPartnumber(String partnumber);

	void setBuyable(Integer buyable);

	void setPublished(Integer published);

	void setFullimage(String fullimage);

	void setThumbnail(String thumbnail);

	void setMfpartnumber(String mfpartnumber);

	void setMfname(String mfname);
}
