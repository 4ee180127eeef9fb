/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatalogGroupAddCmd (catalog group add). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: catalog group add.
 */
public interface CatalogGroupAddCmd extends com.ibm.commerce.command.ControllerCommand {

	void setField1(String field1);

	void setField2(String field2);

	void setIdentifier(String identifier);

	void setMarkfordelete(Integer markfordelete);

	void setDisplay(String display);

	void setFullimage(String fullimage);

	void setDescLanguage(Integer descLanguage);

	void setLongdescription(String longdescription);

	void setName(String name);

	void setPublished(Integer published);

	void setShortdescription(String shortdescription);

	void setThumbnail(String thumbnail);

	void setCatalogId(Long catalogId);

	void setCatgroupIdParent(Long catgroupIdParent);
}
