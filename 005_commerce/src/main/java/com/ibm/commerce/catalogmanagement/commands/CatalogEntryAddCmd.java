/*
 * Declares the inputs of the catalog entry add command as paired getters and setters. They cover
 * the entry itself, its description in one language, its parent entry, catalog and catalog group,
 * and its item and manufacturer data. Unlike the task commands beside it, this interface declares
 * no setRequestProperties, so the values here are given one setter at a time.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.ControllerCommand;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Command that adds a catalog entry with its description, store link, catalog group and inventory data.
 */
public interface CatalogEntryAddCmd extends ControllerCommand {

	String getAuxdescription1();

	String getAuxdescription2();

	Integer getAvailable();

	Timestamp getAvailablitydate();

	Long getBaseItemId();

	Integer getBuyable();

	String getCatEntURL();

	Long getCatalogId();

	Long getCatentryId();

	Long getCatentryIdParent();

	String getCatenttypeId();

	Long getCatgroupId();

	/**
	 * The description language is an Integer, the same type that descLanguage has in the
	 * description commands.
	 */
	Integer getDescLanguage();

	Timestamp getExpirationdate();

	Integer getField1();

	Integer getField2();

	/**
	 * field3 is the only BigDecimal value: field1 and field2 are Integer, and field4 and field5
	 * are String.
	 */
	BigDecimal getField3();

	String getField4();

	String getField5();

	String getFullimage();

	Long getItemSpcId();

	Timestamp getLastupdate();

	String getLongdescription();

	Integer getMarkfordelete();

	Long getMemberId();

	String getMfname();

	String getMfpartnumber();

	String getName();

	Integer getOnauction();

	Integer getOnspecial();

	String getPartnumber();

	Integer getPublished();

	String getShortdescription();

	String getThumbnail();

	String getURL();

	String getXMLdetail();

	void setAuxdescription1(String istrAuxdescription1);

	void setAuxdescription2(String istrAuxdescription2);

	void setAvailabilitydate(Timestamp itmAvailabilitydate);

	void setAvailable(Integer inAvailable);

	void setBaseItemId(Long inBaseItemId);

	void setBuyable(Integer inBuyable);

	void setCatEntURL(String istrCatEntURL);

	void setCatalogId(Long inCatalogId);

	void setCatentryId(Long inCatentryId);

	void setCatentryIdParent(Long inCatentryIdParent);

	void setCatenttypeId(String istrCatenttypeId);

	void setCatgroupId(Long inCatgroupId);

	void setDescLanguage(Integer inDescLanguage);

	void setExpirationdate(Timestamp itmExpirationdate);

	void setField1(Integer inField1);

	void setField2(Integer inField2);

	void setField3(BigDecimal idField3);

	void setField4(String istrField4);

	void setField5(String istrField5);

	void setFullimage(String istrFullimage);

	void setItemSpcId(Long inItemSpcId);

	/**
	 * The keyword can be set, but no getter in this interface returns it.
	 */
	void setKeyword(String istrKeyword);

	void setLastupdate(Timestamp itmLastupdate);

	void setLongdescription(String istrLongdescription);

	void setMarkfordelete(Integer inMarkfordelete);

	void setMemberId(Long inMemberId);

	void setMfname(String istrMfname);

	void setMfpartnumber(String istrMfpartnumber);

	void setName(String istrName);

	void setOnauction(Integer inOnauction);

	void setOnspecial(Integer inOnspecial);

	void setPartnumber(String istrPartnumber);

	void setPublished(Integer inPublished);

	/**
	 * The two sequence values are Double, unlike the other numbers here, and no getter in this
	 * interface returns them.
	 */
	void setSequenceForCatentrel(Double idSequenceForCatentrel);

	void setSequenceForCatgpenrel(Double idSequenceForCatgpenrel);

	void setShortdescription(String istrShortdescription);

	void setThumbnail(String istrThumbnail);

	void setURL(String istrURL);

	void setXMLdetail(String istrXMLdetail);
}
