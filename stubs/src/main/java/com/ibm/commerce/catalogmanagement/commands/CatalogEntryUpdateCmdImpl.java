/*
 * Stand-in for the commerce server's command CatalogEntryUpdate (com.ibm.commerce.catalogmanagement
 * .commands): changes the fields of a catalog entry (CATENTRY) and its description in a language
 * (CATENTDESC) that were set; a field left unset keeps its value. The auxiliary descriptions are
 * taken but not kept: the stand-in's description row has no place for them.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;

/**
 * Updates a catalog entry and its description.
 */
public class CatalogEntryUpdateCmdImpl extends ControllerCommandImpl implements CatalogEntryUpdateCmd {

	private Long catentryId;
	private Integer descLanguage;
	private String catEntURL;
	private String shortdescription;
	private String longdescription;
	private String name;
	private String partnumber;
	private Integer buyable;
	private Integer published;
	private String fullimage;
	private String thumbnail;
	private String mfpartnumber;
	private String mfname;

	public void setCatentryId(Long catentryId) {
		this.catentryId = catentryId;
	}

	public void setDescLanguage(Integer descLanguage) {
		this.descLanguage = descLanguage;
	}

	public void setCatEntURL(String catEntURL) {
		this.catEntURL = catEntURL;
	}

	public void setShortdescription(String shortdescription) {
		this.shortdescription = shortdescription;
	}

	public void setLongdescription(String longdescription) {
		this.longdescription = longdescription;
	}

	/**
	 * The argument is dropped here, whereas the server's command stores it in the AUXDESCRIPTION1
	 * column of the entry's CATENTDESC row.
	 */
	public void setAuxdescription1(String auxdescription1) {
	}

	/**
	 * Dropped as well; the server's command stores it in the AUXDESCRIPTION2 column of CATENTDESC.
	 */
	public void setAuxdescription2(String auxdescription2) {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPartnumber(String partnumber) {
		this.partnumber = partnumber;
	}

	public void setBuyable(Integer buyable) {
		this.buyable = buyable;
	}

	public void setPublished(Integer published) {
		this.published = published;
	}

	public void setFullimage(String fullimage) {
		this.fullimage = fullimage;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setMfpartnumber(String mfpartnumber) {
		this.mfpartnumber = mfpartnumber;
	}

	public void setMfname(String mfname) {
		this.mfname = mfname;
	}

	public void performExecute() throws ECException {
		try {
			CatalogEntryAccessBean entry = new CatalogEntryAccessBean();
			entry.setInitKey_catalogEntryReferenceNumber(catentryId.toString());
			entry.refreshCopyHelper();
			if (partnumber != null) {
				entry.setPartNumber(partnumber);
			}
			if (buyable != null) {
				entry.setBuyable(buyable);
			}
			if (catEntURL != null) {
				entry.setUrl(catEntURL);
			}
			if (mfpartnumber != null) {
				entry.setManufacturerPartNumber(mfpartnumber);
			}
			if (mfname != null) {
				entry.setManufacturerName(mfname);
			}
			entry.commitCopyHelper();

			Integer language = descLanguage != null ? descLanguage : getCommandContext().getLanguageId();
			CatalogEntryDescriptionAccessBean description = new CatalogEntryDescriptionAccessBean();
			description.setInitKey_catalogEntryReferenceNumber(catentryId.toString());
			description.setInitKey_language_id(language.toString());
			try {
				description.refreshCopyHelper();
			} catch (javax.ejb.ObjectNotFoundException e) {
				description = new CatalogEntryDescriptionAccessBean(catentryId, language);
			}
			if (name != null) {
				description.setName(name);
			}
			if (shortdescription != null) {
				description.setShortDescription(shortdescription);
			}
			if (longdescription != null) {
				description.setLongDescription(longdescription);
			}
			if (published != null) {
				description.setPublished(published);
			}
			if (fullimage != null) {
				description.setFullImage(fullimage);
			}
			if (thumbnail != null) {
				description.setThumbNail(thumbnail);
			}
			description.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
