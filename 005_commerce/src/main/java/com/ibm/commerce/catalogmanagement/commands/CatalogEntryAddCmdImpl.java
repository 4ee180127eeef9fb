package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * This Command Object creates a CatalogEntry instance.
 */

public class CatalogEntryAddCmdImpl extends ControllerCommandImpl implements CatalogEntryAddCmd {

	/**
	 * Copyright statement.
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

	/**
	 * Class statement
	 */
	public static final java.lang.String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmdImpl";

	//command parameters
	protected String istrURL = null;
	protected boolean bAddCatentdescOnly = false;

	protected java.lang.Long inCatentryId = null;
	protected java.math.BigDecimal idField3 = null;
	protected java.lang.Long inBaseItemId = null;
	protected java.lang.Integer inBuyable = null;
	protected java.lang.Integer inField1 = null;
	protected java.lang.Integer inField2 = null;
	protected java.lang.Long inItemSpcId = null;
	protected java.lang.Integer inMarkfordelete = null;
	protected java.lang.Long inMemberId = null;
	protected java.lang.Integer inOnauction = null;
	protected java.lang.Integer inOnspecial = null;
	protected String istrCatenttypeId = null;
	protected String istrField4 = null;
	protected String istrField5 = null;
	protected String istrMfname = null;
	protected String istrMfpartnumber = null;
	protected String istrPartnumber = null;
	protected String istrCatEntURL = null;
	protected java.sql.Timestamp itmLastupdate = null;
	protected java.lang.Long inCatentryIdParent = null;
	protected java.lang.Long inCatalogId = null;
	protected java.lang.Long inCatgroupId = null;
	protected java.lang.Double idSequenceForCatgpenrel = null;
	protected java.lang.Double idSequenceForCatentrel = null;
	protected java.sql.Timestamp itmExpirationdate = null;

	protected java.lang.Integer inAvailable = null;
	protected java.lang.Integer inDescLanguage = null;
	protected java.lang.Integer inPublished = null;
	protected String istrAuxdescription1 = null;
	protected String istrAuxdescription2 = null;
	protected String istrFullimage = null;
	protected String istrKeyword = null;
	protected String istrLongdescription = null;
	protected String istrName = null;
	protected String istrShortdescription = null;
	protected String istrThumbnail = null;
	protected String istrXMLdetail = null;
	protected java.sql.Timestamp itmAvailabilitydate = null;	

	// For internal use
	private java.lang.Integer inStoreDefaultLanguageId = null;
        
/**
 * Return a boolean indicating if a Catalog Entry Description exists 
 * with the specified Catalog Entry ID and Language ID.
 *
 * @param catentryId A Catalog Entry ID.
 * @param languageId A Language ID.
 * @return true, if exists.  false, otherwise.
 * @exception com.ibm.commerce.exception.ECSystemException.
 */
private boolean checkIfCatalogEntryDescriptionExists(java.lang.Long catentryId, java.lang.Integer languageId) throws com.ibm.commerce.exception.ECException {
	final String METHOD_NAME = "checkIfCatalogEntryDescriptionExists";
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);
	boolean bResult = false;

	CatalogEntryDescriptionAccessBean abCatalogEntryDescriptionAccessBeans = new CatalogEntryDescriptionAccessBean();
	Enumeration e = null;
	// The finder takes an array of entry IDs, so the single ID is wrapped in a one-element array.
	Long[] catentryKey = null;
	catentryKey = new Long[1];
	catentryKey[0] = catentryId;

	try {
		e = abCatalogEntryDescriptionAccessBeans.findByCatalogEntryIdsAndLanguageId(catentryKey, languageId);
	}
	catch (FinderException ex) {
		// Every lookup failure is wrapped in ECSystemException, with the original exception kept
		// as the cause.
		throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
	}
	catch (NamingException ex) {
		throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
	}
	catch (RemoteException ex) {
		throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
	}

	// The finder returns an enumeration of matching descriptions. One match is enough to report
	// that a description exists.
	if ( e.hasMoreElements() ) {
		bResult = true;
	} else {
		bResult = false;
	}

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);
	return bResult;

}
        
/**
 * Access method for getAuxdescription1.
 *
 * @return String
 */
public String getAuxdescription1() {
	return istrAuxdescription1;
}
        
/**
 * Access method for getAuxdescription2.
 *
 * @return String
 */
public String getAuxdescription2() {
	return istrAuxdescription2;
}
        
/**
 * Access method for getAvailable.
 *
 * @return Integer
 */
public java.lang.Integer getAvailable() {
	return inAvailable;
}
        
/**
 * Access method for getAvailablitydate.
 *
 * @return Timestamp
 */
public java.sql.Timestamp getAvailablitydate() {
	return itmAvailabilitydate;
}
        
/**
 * Access method for getBaseItemId.
 *
 * @return Long
 */
public java.lang.Long getBaseItemId() {
	return inBaseItemId;
}
        
/**
 * Access method for getBuyable.
 *
 * @return Integer
 */
public java.lang.Integer getBuyable() {
	return inBuyable;
}
        
/**
 * Access method for getCatEntURL.
 *
 * @return String
 */
public String getCatEntURL() {
	return istrCatEntURL;
}
        
/**
 * Access method for getCatalogId.
 *
 * @return Long
 */
public java.lang.Long getCatalogId() {
	return inCatalogId;
}
        
/**
 * Access method for getCatentryId.
 *
 * @return Long
 */
public java.lang.Long getCatentryId() {
	return inCatentryId;
}
        
/**
 * Access method for getCatentryIdParent.
 *
 * @return Long
 */
public java.lang.Long getCatentryIdParent() {
	return inCatentryIdParent;
}
        
/**
 * Access method for getCatenttypeId.
 *
 * @return String
 */
public String getCatenttypeId() {
	return istrCatenttypeId;
}
        
/**
 * Access method for getCatgroupId.
 *
 * @return Long
 */
public java.lang.Long getCatgroupId() {
	return inCatgroupId;
}
        
/**
 * Access method for getDescLanguage.
 *
 * @return Integer
 */
public java.lang.Integer getDescLanguage() {
	return inDescLanguage;
}
        
/**
 * Access method for getExpirationdate.
 *
 * @return Timestamp
 */
public java.sql.Timestamp getExpirationdate() {
	return itmExpirationdate;
}
        
/**
 * Access method for getField1.
 *
 * @return Integer
 */
public java.lang.Integer getField1() {
	return inField1;
}
        
/**
 * Access method for getField2.
 *
 * @return Integer
 */
public java.lang.Integer getField2() {
	return inField2;
}
        
/**
 * Access method for getField3.
 *
 * @return BigDecimal
 */
public java.math.BigDecimal getField3() {
	return idField3;
}
        
/**
 * Access method for getField4.
 *
 * @return String
 */
public String getField4() {
	return istrField4;
}
        
/**
 * Access method for getField5.
 *
 * @return String
 */
public String getField5() {
	return istrField5;
}
        
/**
 * Access method for getFullimage.
 *
 * @return String
 */
public String getFullimage() {
	return istrFullimage;
}
        
/**
 * Access method for getItemSpcId.
 *
 * @return Long
 */
public java.lang.Long getItemSpcId() {
	return inItemSpcId;
}
        
/**
 * Access method for getLastupdate.
 *
 * @return Timestamp
 */
public java.sql.Timestamp getLastupdate() {
	return itmLastupdate;
}
        
/**
 * Access method for getLongdescription.
 *
 * @return String
 */
public String getLongdescription() {
	return istrLongdescription;
}
        
/**
 * Access method for getMarkfordelete.
 *
 * @return Integer
 */
public java.lang.Integer getMarkfordelete() {
	return inMarkfordelete;
}
        
/**
 * Access method for getMemberId.
 *
 * @return Long
 */
public java.lang.Long getMemberId() {
	return inMemberId;
}
        
/**
 * Access method for getMfname.
 *
 * @return String
 */
public String getMfname() {
	return istrMfname;
}
        
/**
 * Access method for getMfpartnumber.
 *
 * @return String
 */
public String getMfpartnumber() {
	return istrMfpartnumber;
}
        
/**
 * Access method for getName.
 *
 * @return String
 */
public String getName() {
	return istrName;
}
        
/**
 * Access method for getOnauction.
 *
 * @return Integer
 */
public java.lang.Integer getOnauction() {
	return inOnauction;
}
        
/**
 * Access method for getOnspecial.
 *
 * @return Integer
 */
public java.lang.Integer getOnspecial() {
	return inOnspecial;
}
        
/**
 * Access method for getPartnumber.
 *
 * @return String
 */
public String getPartnumber() {
	return istrPartnumber;
}
        
/**
 * Access method for getPublished.
 *
 * @return Integer
 */
public java.lang.Integer getPublished() {
	return inPublished;
}
        
/**
 * Access method for getShortdescription.
 *
 * @return String
 */
public String getShortdescription() {
	return istrShortdescription;
}
        
/**
 * Access method for getThumbnail.
 *
 * @return String
 */
public String getThumbnail() {
	return istrThumbnail;
}
        
/**
 * Access method for getURL.
 *
 * @return String
 */
public String getURL() {
	return istrURL;
}
        
/**
 * Access method for getXMLdetail.
 *
 * @return String
 */
public String getXMLdetail() {
	return istrXMLdetail;
}
        
/**
 * Method performExecute
 *
 * @exception ECException:   Exception that will be thrown if any error occurs.
 */
public void performExecute() throws com.ibm.commerce.exception.ECException {

	final String METHOD_NAME = "performExecute";
  ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);

	//************************************************
	//perform command specific operations
	//************************************************
	super.performExecute();

	// all preSet of parameter
	preSetParameters();
  TypedProperty reqProp = getRequestProperties();
  Long catalentryId = null;

	//main business logic ...

  if (!bAddCatentdescOnly) {
    // The catalog entry does not exist. Need to create it and its relationships.

		// Create Catentry via command
		try {
			com.ibm.commerce.command.ECCommand abECCommand = null;
			com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryCmd abAddCatalogEntryCmd = null;
			abECCommand = com.ibm.commerce.command.CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryCmd", getStoreId());
			abAddCatalogEntryCmd = (AddCatalogEntryCmd) abECCommand;
			abAddCatalogEntryCmd.setRequestProperties(reqProp);
			abECCommand.setCommandContext(getCommandContext());

			abAddCatalogEntryCmd.setBuyable(getBuyable());
			abAddCatalogEntryCmd.setCatenttypeId(getCatenttypeId());
			abAddCatalogEntryCmd.setField1(getField1());
			abAddCatalogEntryCmd.setField2(getField2());
			abAddCatalogEntryCmd.setField3(getField3());
			abAddCatalogEntryCmd.setField4(getField4());
			abAddCatalogEntryCmd.setField5(getField5());
			abAddCatalogEntryCmd.setMarkfordelete(getMarkfordelete());
			abAddCatalogEntryCmd.setMemberId(getMemberId());
			abAddCatalogEntryCmd.setMfname(getMfname());
			abAddCatalogEntryCmd.setMfpartnumber(getMfpartnumber());
			abAddCatalogEntryCmd.setOnauction(getOnauction());
			abAddCatalogEntryCmd.setOnspecial(getOnspecial());
			abAddCatalogEntryCmd.setPartnumber(getPartnumber());
			abAddCatalogEntryCmd.setCatEntURL(getCatEntURL());
			abAddCatalogEntryCmd.setCatentryIdParent(getCatentryIdParent());
			abAddCatalogEntryCmd.setExpirationdate(getExpirationdate());
	
			abAddCatalogEntryCmd.execute();

			// The new entry's ID, base item, item spec and part number are copied back. Everything
			// that follows, including the response, reads them from this command.
			setCatentryId(abAddCatalogEntryCmd.getCatentryId());
			setBaseItemId(abAddCatalogEntryCmd.getBaseItemId());
			setItemSpcId(abAddCatalogEntryCmd.getItemSpcId());
			setPartnumber(abAddCatalogEntryCmd.getPartnumber());

			// catalentryId is kept apart from the field so that both description steps use the
			// same ID in either branch.
			catalentryId = abAddCatalogEntryCmd.getCatentryId();
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Catalog Entry created. Catalog Entry ID = " + catalentryId + ".");

		} catch (ECException ex) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot create Catalog Entry.");
			throw ex;
		}

		// Create CATENTSTORE via command
		try {
			com.ibm.commerce.command.ECCommand abECCommand = null;
			com.ibm.commerce.catalogmanagement.commands.CatEntStoreRelAddCmd abCatEntStoreRelAddCmd = null;
			abECCommand = com.ibm.commerce.command.CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatEntStoreRelAddCmd", getStoreId());
			abCatEntStoreRelAddCmd = (CatEntStoreRelAddCmd) abECCommand;
			((com.ibm.commerce.command.AccCommand)abCatEntStoreRelAddCmd).setAccCheck(false);
			// reset clears any state on the factory-created command before its parameters are set.
			abCatEntStoreRelAddCmd.reset();
			abCatEntStoreRelAddCmd.setCatentryId(getCatentryId());
			abCatEntStoreRelAddCmd.setStoreentId(getStoreId());
			abECCommand.setCommandContext(getCommandContext());

			abCatEntStoreRelAddCmd.execute();
			// The store relationship links the new entry to the store this command runs in.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Store and Catalog Entry Relationship Created. Store ID = " + this.getStoreId() + ", Catalog Entry ID " + getCatentryId() + ".");

		} catch (ECException ex) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot create Store and Catalog Entry Relationship. Store ID = " + this.getStoreId() + ", Catalog Entry ID " + getCatentryId() + ".");
			throw ex;
		}

		// Create CATGPENREL via command, only when both catalog and catalog group are given
	    int nCount = 0;
		if (getCatalogId() != null) {
	      nCount++;
		}
	    if ( getCatgroupId() != null) {
	      nCount++;
		}
  
		// The catalog group relationship is created only when both IDs are present. Together with
		// validateParameters, this means the pair is either used whole or ignored.
		if (nCount == 2) {
	        try {
				com.ibm.commerce.command.ECCommand abECCommand = null;
				com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmd abCatGroupCatEntryRelAddCmd = null;
				abECCommand = com.ibm.commerce.command.CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmd", getStoreId());
				abCatGroupCatEntryRelAddCmd = (CatGroupCatEntryRelAddCmd) abECCommand;
				((com.ibm.commerce.command.AccCommand)abCatGroupCatEntryRelAddCmd).setAccCheck(false);
				abCatGroupCatEntryRelAddCmd.reset();
				abCatGroupCatEntryRelAddCmd.setCatalogId(getCatalogId());
				abCatGroupCatEntryRelAddCmd.setCatgroupId(getCatgroupId());
				abCatGroupCatEntryRelAddCmd.setCatentryId(getCatentryId());
				abCatGroupCatEntryRelAddCmd.setSequence(idSequenceForCatgpenrel);
				abECCommand.setCommandContext(getCommandContext());

	        	abCatGroupCatEntryRelAddCmd.execute();
		        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Catalog Group Catalog Entry Relation created. Catalog ID = " + getCatalogId() + ", Catalog Group ID = " + getCatgroupId() + ", Catalog Entry ID = " + getCatentryId() + ".");

	        }	catch (ECException e) {
		        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot create Catalog Group Catalog Entry Relation. Catalog ID = " + getCatalogId() + ", Catalog Group ID = " + getCatgroupId() + ", Catalog Entry ID = " + getCatentryId() + ".");
				  throw e;
	        }
		}

		// Create CATENTREL via command
		if ( !getCatenttypeId().equalsIgnoreCase("ProductBean") && !getCatenttypeId().equalsIgnoreCase("PackageBean") && !getCatenttypeId().equalsIgnoreCase("DynamicKitBean")) {
			// Only an ItemBean with a parent gets a parent/child link of type PRODUCT_ITEM. The
			// new entry is the child and catentryIdParent is the parent.
			if ( getCatenttypeId().equalsIgnoreCase("ItemBean") && getCatentryIdParent() != null ) {
				try {
				com.ibm.commerce.command.ECCommand abECCommand = null;
				com.ibm.commerce.catalogmanagement.commands.CatEntryRelAddCmd abCatEntryRelAddCmd = null;
				abECCommand = com.ibm.commerce.command.CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.CatEntryRelAddCmd", getStoreId());
				abCatEntryRelAddCmd = (CatEntryRelAddCmd) abECCommand;
				((com.ibm.commerce.command.AccCommand)abCatEntryRelAddCmd).setAccCheck(false);
				abCatEntryRelAddCmd.reset();
				abCatEntryRelAddCmd.setCatentryIdParent(getCatentryIdParent());
				abCatEntryRelAddCmd.setCatentryIdChild(getCatentryId());
				abCatEntryRelAddCmd.setCatreltypeId("PRODUCT_ITEM");
				abCatEntryRelAddCmd.setSequence(idSequenceForCatentrel);
				abECCommand.setCommandContext(getCommandContext());

				abCatEntryRelAddCmd.execute();
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Catalog Entry Relation created. Parent Catalog Entry ID = " + getCatentryIdParent() + ", Child Catalog Entry ID " + getCatentryId() + ".");
	
			} catch (ECException ex) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot create Catalog Entry Relation. Parent Catalog Entry ID = " + getCatentryIdParent() + ", Child Catalog Entry ID " + getCatentryId() + ".");
				throw ex;
			}
		}
		}
	} else {
    // Catalog Entry exists already. Only populate its base item ID and item spec ID
    // before creating CATENTDESC.
		try {
			catalentryId = getCatentryId();
			CatalogEntryAccessBean abCatalogEntryAccessBean = new CatalogEntryAccessBean();
			abCatalogEntryAccessBean.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
			// This call makes the access bean load the entry for the key set above. An unknown ID
			// surfaces here as a FinderException, which is rethrown as ECSystemException.
			abCatalogEntryAccessBean.getEJBRef();
			// The entry type decides which IDs are kept. A product keeps its base item and clears
			// the item spec. A package or dynamic kit keeps both. An item keeps only its item
			// spec. Any other type leaves both values as they were.
			if (abCatalogEntryAccessBean.getType().equalsIgnoreCase("ProductBean")) {
				setBaseItemId(abCatalogEntryAccessBean.getBaseItemIdInEJBType());
				setItemSpcId(null);
			} else if ( abCatalogEntryAccessBean.getType().equalsIgnoreCase("PackageBean") || abCatalogEntryAccessBean.getType().equalsIgnoreCase("DynamicKitBean")) {
				setBaseItemId(abCatalogEntryAccessBean.getBaseItemIdInEJBType());
				setItemSpcId(abCatalogEntryAccessBean.getItemspc_idInEJBType());
			} else if ( abCatalogEntryAccessBean.getType().equalsIgnoreCase("ItemBean")) {
				setBaseItemId(null);
				setItemSpcId(abCatalogEntryAccessBean.getItemspc_idInEJBType());
			}
		} catch (CreateException ex) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (FinderException ex) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (NamingException ex) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (RemoteException ex) {
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		}
	}

	// Create CATENTDESC in the store default language
	if ( (getDescLanguage().intValue() != inStoreDefaultLanguageId.intValue()) && !checkIfCatalogEntryDescriptionExists(getCatentryId(), inStoreDefaultLanguageId) ) {
		try {
			com.ibm.commerce.command.ECCommand abECCommand = null;
			com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmd abAddCatalogEntryDescCmd = null;
			abECCommand = com.ibm.commerce.command.CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmd", getStoreId());
			abAddCatalogEntryDescCmd = (AddCatalogEntryDescCmd) abECCommand;
			abAddCatalogEntryDescCmd.setCatentryId(catalentryId);	// catalentryId record populated above.
			abAddCatalogEntryDescCmd.setDescLanguage(inStoreDefaultLanguageId);
			abAddCatalogEntryDescCmd.setPublished(getPublished());
			abAddCatalogEntryDescCmd.setRequestProperties(reqProp);
			abECCommand.setCommandContext(getCommandContext());

			abAddCatalogEntryDescCmd.execute();
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Catalog Entry Description created. Catalog Entry ID = " + catalentryId + ", Language ID = " + inStoreDefaultLanguageId + ".");
		} catch (ECException ex) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot create Catalog Entry Description. Catalog Entry ID = " + catalentryId + ", Language ID = " + inStoreDefaultLanguageId + ".");
			throw ex;
		}
	}

	// Create CATENTDESC in the specified language
	try {
		com.ibm.commerce.command.ECCommand abECCommand = null;
		com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmd abAddCatalogEntryCmd = null;
		abECCommand = com.ibm.commerce.command.CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmd", getStoreId());
		abAddCatalogEntryCmd = (AddCatalogEntryDescCmd) abECCommand;
		abAddCatalogEntryCmd.setAuxdescription1(getAuxdescription1());
		abAddCatalogEntryCmd.setAuxdescription2(getAuxdescription2());
		// The availability date and keyword are passed from the fields directly. No defaults apply
		// to them.
		abAddCatalogEntryCmd.setAvailabilitydate(itmAvailabilitydate);
		abAddCatalogEntryCmd.setAvailable(getAvailable());
		abAddCatalogEntryCmd.setCatentryId(catalentryId);	// catalentryId record populated above.
		abAddCatalogEntryCmd.setKeyword(istrKeyword);
		abAddCatalogEntryCmd.setFullimage(getFullimage());
		abAddCatalogEntryCmd.setDescLanguage(getDescLanguage());
		abAddCatalogEntryCmd.setLongdescription(getLongdescription());
		abAddCatalogEntryCmd.setName(getName());
		abAddCatalogEntryCmd.setPublished(getPublished());
		abAddCatalogEntryCmd.setShortdescription(getShortdescription());
		abAddCatalogEntryCmd.setThumbnail(getThumbnail());
		abAddCatalogEntryCmd.setXMLdetail(getXMLdetail());
		abAddCatalogEntryCmd.setRequestProperties(reqProp);
		abECCommand.setCommandContext(getCommandContext());

		abAddCatalogEntryCmd.execute();
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Catalog Entry Description created. Catalog Entry ID = " + catalentryId + ", Language ID = " + getDescLanguage() + ".");
	} catch (ECException ex) {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot create Catalog Entry Description. Catalog Entry ID = " + catalentryId + ", Language ID = " + getDescLanguage() + ".");
		throw ex;
	}

	//populate Response Property
	super.responseProperties = new TypedProperty(); 
	// A URL parameter makes the response ask for a redirect view. catentryId and partnumber are
	// always returned.
	if (istrURL != null) {
		super.responseProperties.put("viewTaskName", "RedirectView");
	}

	// In the existing-entry mode, partnumber is whatever the request supplied and may be null.
	super.responseProperties.put("catentryId", getCatentryId());
	super.responseProperties.put("partnumber", getPartnumber());

  ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);
}
        
/**
 * This method will set all parameters to proper values
 */
private void preSetParameters() throws ECException {

	final String METHOD_NAME = "preSetParameters";
  ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);

	//Get store's default language
	inStoreDefaultLanguageId = null;
	try {
		inStoreDefaultLanguageId = CatalogManagementHelper.getStoreDefaultLanguageId(getStoreId());
	} catch (CreateException ex) {
		throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
	} catch (FinderException ex) {
		throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
	} catch (NamingException ex) {
		throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
	} catch (RemoteException ex) {
		throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms(ex.toString()), ex);
	}

	// set memberId
	if (inMemberId == null) {
		try {
			inMemberId = CatalogManagementHelper.getOwnerId(getStoreId(), getUserId());
		}
		catch(Exception ex) {
		  	ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot find Owner ID.");
			throw new ECApplicationException(ECMessage._ERR_INVALID_INPUT, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms("storeId"));
		}
	}

	// set language (if desired language not specified)
	if ( inDescLanguage == null ) {
		try {
	  		inDescLanguage = getCommandContext().getLanguageId();
		} catch(Exception ex) {
  			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Cannot set Language ID.");
  			throw new ECSystemException(ECMessage._ERR_INVALID_LANGUAGE_ID, CLASSNAME, METHOD_NAME, ex);
		}
	}

	//set expirationdate,
	if (itmExpirationdate == null) {
		itmExpirationdate = Timestamp.valueOf ("2060-01-01 01:01:01.000000000");
	}

	// set published flag
	if ( inPublished == null ) {
		setPublished( new Integer(0) );
	}

	// set available flag
	if ( inAvailable == null ) {
		setAvailable( new Integer(-1) );
	}

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);
}
/*
 *  Public interface methods.
 */
public void reset() {
	//clean up object

	super.reset();
	istrURL = null;
	bAddCatentdescOnly = false;

	inCatentryId = null;
	idField3 = null;
	inBaseItemId = null;
	inBuyable = null;
	inField1 = null;
	inField2 = null;
	inItemSpcId = null;
	inMarkfordelete = null;
	inMemberId = null;
	inOnauction = null;
	inOnspecial = null;
	istrCatenttypeId = null;
	istrField4 = null;
	istrField5 = null;
	istrMfname = null;
	istrMfpartnumber = null;
	istrPartnumber = null;
	istrCatEntURL = null;
	itmLastupdate = null;
	inCatentryIdParent = null;
	inCatalogId = null;
	inCatgroupId = null;
	idSequenceForCatgpenrel = null;
	idSequenceForCatentrel = null;
	itmExpirationdate = null;
	inAvailable = null;
	inDescLanguage = null;
	inPublished = null;
	istrAuxdescription1 = null;
	istrAuxdescription2 = null;
	istrFullimage = null;
	istrKeyword = null;
	istrLongdescription = null;
	istrName = null;
	istrShortdescription = null;
	istrThumbnail = null;
	istrXMLdetail = null;
	itmAvailabilitydate = null;

	inStoreDefaultLanguageId = null;
}
        
/**
 * set method for auxdescription1
 *
 * @param istrAuxdescription1 String
 */
public void setAuxdescription1(String istrAuxdescription1){
	this.istrAuxdescription1 = istrAuxdescription1;
}
        
/**
 * set method for auxdescription2
 *
 * @param istrAuxdescription2 String
 */
public void setAuxdescription2(String istrAuxdescription2){
	this.istrAuxdescription2 = istrAuxdescription2;
}
        
/**
 * set method for availabilitydate
 *
 * @param itmAvailabilitydate Timestamp
 */
public void setAvailabilitydate(java.sql.Timestamp itmAvailabilitydate){
	this.itmAvailabilitydate = itmAvailabilitydate;
}
        
/**
 * set method for available
 *
 * @param inAvailable Integer
 */
public void setAvailable(java.lang.Integer inAvailable){
	this.inAvailable = inAvailable;
}
        
/**
 * set method for baseItemId
 *
 * @param inBaseItemId Long
 */
public void setBaseItemId(java.lang.Long inBaseItemId){
	this.inBaseItemId = inBaseItemId;
}
        
/**
 * set method for buyable
 *
 * @param inBuyable Integer
 */
public void setBuyable(java.lang.Integer inBuyable){
	this.inBuyable = inBuyable;
}
        
/**
 * set method for catEntURL
 *
 * @param istrCatEntURL String
 */
public void setCatEntURL(String istrCatEntURL){
	this.istrCatEntURL = istrCatEntURL;
}
        
/**
 * set method for catalogId
 *
 * @param inCatalogId Long
 */
public void setCatalogId(java.lang.Long inCatalogId){
	this.inCatalogId = inCatalogId;
}
        
/**
 * set method for catentryId
 *
 * @param inCatentryId Long
 */
public void setCatentryId(java.lang.Long inCatentryId){
	this.inCatentryId = inCatentryId;
}
        
/**
 * set method for catentryIdParent
 *
 * @param inCatentryIdParent Long
 */
public void setCatentryIdParent(java.lang.Long inCatentryIdParent){
	this.inCatentryIdParent = inCatentryIdParent;
}
        
/**
 * set method for catenttypeId
 *
 * @param istrCatenttypeId String
 */
public void setCatenttypeId(String istrCatenttypeId){
	this.istrCatenttypeId = istrCatenttypeId;
}
        
/**
 * set method for catgroupId
 *
 * @param inCatgroupId Long
 */
public void setCatgroupId(java.lang.Long inCatgroupId){
	this.inCatgroupId = inCatgroupId;
}
        
/**
 * set method for descLanguage
 *
 * @param inDescLanguage Integer
 */
public void setDescLanguage(java.lang.Integer inDescLanguage){
	this.inDescLanguage = inDescLanguage;
}
        
/**
 * set method for expirationdate
 *
 * @param itmExpirationdate Timestamp
 */
public void setExpirationdate(java.sql.Timestamp itmExpirationdate){
	this.itmExpirationdate = itmExpirationdate;
}
        
/**
 * set method for field1
 *
 * @param inField1 Integer
 */
public void setField1(java.lang.Integer inField1){
	this.inField1 = inField1;
}
        
/**
 * set method for field2
 *
 * @param inField2 Integer
 */
public void setField2(java.lang.Integer inField2){
	this.inField2 = inField2;
}
        
/**
 * set method for field3
 *
 * @param idField3 BigDecimal
 */
public void setField3(java.math.BigDecimal idField3){
	this.idField3 = idField3;
}
        
/**
 * set method for field4
 *
 * @param istrField4 String
 */
public void setField4(String istrField4){
	this.istrField4 = istrField4;
}
        
/**
 * set method for field5
 *
 * @param istrField5 String
 */
public void setField5(String istrField5){
	this.istrField5 = istrField5;
}
        
/**
 * set method for fullimage
 *
 * @param istrFullimage String
 */
public void setFullimage(String istrFullimage){
	this.istrFullimage = istrFullimage;
}
        
/**
 * set method for itemSpcId
 *
 * @param inItemSpcId Long
 */
public void setItemSpcId(java.lang.Long inItemSpcId){
	this.inItemSpcId = inItemSpcId;
}
        
/**
 * set method for keyword
 *
 * @param istrKeyword String
 */
public void setKeyword(String istrKeyword){
	this.istrKeyword = istrKeyword;
}
        
/**
 * set method for lastupdate
 *
 * @param itmLastupdate Timestamp
 */
public void setLastupdate(java.sql.Timestamp itmLastupdate){
	this.itmLastupdate = itmLastupdate;
}
        
/**
 * set method for longdescription
 *
 * @param istrLongdescription String
 */
public void setLongdescription(String istrLongdescription){
	this.istrLongdescription = istrLongdescription;
}
        
/**
 * set method for markfordelete
 *
 * @param inMarkfordelete Integer
 */
public void setMarkfordelete(java.lang.Integer inMarkfordelete){
	this.inMarkfordelete = inMarkfordelete;
}
        
/**
 * set method for memberId
 *
 * @param inMemberId Long
 */
public void setMemberId(java.lang.Long inMemberId){
	this.inMemberId = inMemberId;
}
        
/**
 * set method for mfname
 *
 * @param istrMfname String
 */
public void setMfname(String istrMfname){
	this.istrMfname = istrMfname;
}
        
/**
 * set method for mfpartnumber
 *
 * @param istrMfpartnumber String
 */
public void setMfpartnumber(String istrMfpartnumber){
	this.istrMfpartnumber = istrMfpartnumber;
}
        
/**
 * set method for name
 *
 * @param istrName String
 */
public void setName(String istrName){
	this.istrName = istrName;
}
        
/**
 * set method for onauction
 *
 * @param inOnauction Integer
 */
public void setOnauction(java.lang.Integer inOnauction){
	this.inOnauction = inOnauction;
}
        
/**
 * set method for onspecial
 *
 * @param inOnspecial Integer
 */
public void setOnspecial(java.lang.Integer inOnspecial){
	this.inOnspecial = inOnspecial;
}
        
/**
 * set method for partnumber
 *
 * @param istrPartnumber String
 */
public void setPartnumber(String istrPartnumber){
	this.istrPartnumber = istrPartnumber;
}
        
/**
 * set method for published
 *
 * @param inPublished Integer
 */
public void setPublished(java.lang.Integer inPublished){
	this.inPublished = inPublished;
}
        
/**
 * set command parameters from request parameters
 *
 * @param reqProp com.ibm.commerce.datatype.TypedProperty, input requestProperties
 * @exception com.ibm.commerce.exception.ECApplicationException.
 */
public void setRequestProperties(TypedProperty reqProp) throws com.ibm.commerce.exception.ECApplicationException {
  // Each request value is read in its own try block. A missing or unparsable value leaves that
  // field as it was, and the remaining fields are still read.
  super.requestProperties = reqProp;

	// Set the request properties into the command parameters
	try {setURL(reqProp.getString("URL", null));} catch (Exception e) {};
	try {setBuyable(reqProp.getInteger("buyable", null));} catch (Exception e) {};
	// Both spellings of the key, catentryId and catEntryId, are accepted. The first one that
	// yields a value wins.
	try {setCatentryId(reqProp.getLong("catentryId", null));
		if (getCatentryId() == null) { setCatentryId(reqProp.getLong("catEntryId", null)); }	// fall back to the alternate key spelling
	} catch (Exception e) {};
	try {setCatenttypeId(reqProp.getString("catenttypeId", null));} catch (Exception e) {};
	try {setField1(reqProp.getInteger("field1", null));} catch (Exception e) {};
	try {setField2(reqProp.getInteger("field2", null));} catch (Exception e) {};
	try {setField3(reqProp.getBigDecimal("field3", null));} catch (Exception e) {};
	try {setField4(reqProp.getString("field4", null));} catch (Exception e) {};
	try {setField5(reqProp.getString("field5", null));} catch (Exception e) {};
	try {setMarkfordelete(reqProp.getInteger("markForDelete", null));} catch (Exception e) {};
	try {setMfname(reqProp.getString("mfName", null));} catch (Exception e) {};
	try {setMfpartnumber(reqProp.getString("mfPartnumber", null));} catch (Exception e) {};
	try {setOnauction(reqProp.getInteger("onAuction", null));} catch (Exception e) {};
	try {setOnspecial(reqProp.getInteger("onSpecial", null));} catch (Exception e) {};
	try {setPartnumber(reqProp.getString("partnumber", null));} catch (Exception e) {};
	try {setCatEntURL(reqProp.getString("catEntURL", null));} catch (Exception e) {};
	try {setCatentryIdParent(reqProp.getLong("catentryIdParent", null));} catch (Exception e) {};
	try {setCatalogId(reqProp.getLong("catalogId", null));} catch (Exception e) {};
	try {setCatgroupId(reqProp.getLong("catgroupId", null));} catch (Exception e) {};
	try {setAuxdescription1(reqProp.getString("aux1", null));} catch (Exception e) {};
	try {setAuxdescription2(reqProp.getString("aux2", null));} catch (Exception e) {};
	try {setAvailable(reqProp.getInteger("available", null));} catch (Exception e) {};
	try {setFullimage(reqProp.getString("fImage", null));} catch (Exception e) {};
	try {setDescLanguage(reqProp.getInteger("descLangId", null));} catch (Exception e) {};
	try {setKeyword(reqProp.getString("keyword", null));} catch (Exception e) {};
	try {setLongdescription(reqProp.getString("lDesc", null));} catch (Exception e) {};
	try {setName(reqProp.getString("name", null));} catch (Exception e) {};
	try {setPublished(reqProp.getInteger("published", null));} catch (Exception e) {};
	try {setShortdescription(reqProp.getString("sDesc", null));} catch (Exception e) {};
	try {setThumbnail(reqProp.getString("tImage", null));} catch (Exception e) {};
	try {setXMLdetail(reqProp.getString("XML", null));} catch (Exception e) {};
}
	 
/**
 * set method for sequenceForCatentrel
 *
 * @param idSequenceForCatentrel Double
 */
public void setSequenceForCatentrel(java.lang.Double idSequenceForCatentrel){
	this.idSequenceForCatentrel = idSequenceForCatentrel;
}
        
/**
 * set method for sequenceForCatgpenrel
 *
 * @param idSequenceForCatgpenrel Double
 */
public void setSequenceForCatgpenrel(java.lang.Double idSequenceForCatgpenrel){
	this.idSequenceForCatgpenrel = idSequenceForCatgpenrel;
}
        
/**
 * set method for shortdescription
 *
 * @param istrShortdescription String
 */
public void setShortdescription(String istrShortdescription){
	this.istrShortdescription = istrShortdescription;
}
        
/**
 * set method for thumbnail
 *
 * @param istrThumbnail String
 */
public void setThumbnail(String istrThumbnail){
	this.istrThumbnail = istrThumbnail;
}
        
/**
 * set method for URL
 *
 * @param istrURL String
 */
public void setURL(String istrURL){
	this.istrURL = istrURL;
}
        
/**
 * set method for XMLdetail
 *
 * @param istrXMLdetail String
 */
public void setXMLdetail(String istrXMLdetail){
	this.istrXMLdetail = istrXMLdetail;
}
        
/**
 * This method will validate the parameters
 *
 * @exception ECException:   Exception that will be thrown if any error occurs.
 */
public void validateParameters() throws com.ibm.commerce.exception.ECException {


	final String METHOD_NAME = "validateParameters";
  ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);

	//validate the 'required' parameters are available 
  	super.validateParameters();

	//validate the 'required' parameters are available 
	if (inCatentryId == null) {
	 	// without a Catalog Entry ID, a partnumber is required
		int nCount = 0;
		if (inCatentryId == null) {
		  nCount++;
  	}
  	if (istrPartnumber == null) {
  	  nCount++;
  	}

  	if (nCount == 2) {
  	  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Partnumber missing. Or Catalog Entry ID required to create Catalog Entry Description.");
	    throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms("catentryId"));
    }
    // Without a catalog entry ID a part number must be present, because a new entry is created
    // from it.
    bAddCatentdescOnly = false;
  } else {
    // A supplied catalog entry ID means the entry already exists. performExecute then skips
    // creating the entry and its relationships and only adds a description.
    bAddCatentdescOnly = true;
  }

	// if any catentgroup-relation attributes is entered, then both must be entered.
	int nCount = 0;
	if (inCatalogId != null) {
	  nCount++;
	}
  if (inCatgroupId != null) {
	  nCount++;
  }
	// catalogId and catgroupId must be given together or not at all. A count of 1 means exactly
	// one of them is missing. The check below names the missing one in the error.
	if (nCount == 1) {
		if (inCatalogId == null) {
		  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Catalog ID required to create CATGPENREL.");
	      throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms("catalogId"));
		}
		if (inCatgroupId == null) {
		  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME, "Catalog Group ID required to create CATGPENREL.");
	      throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHOD_NAME, ECMessageHelper.generateMsgParms("catgroupId"));
		}
	}

  ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHOD_NAME);
}
}
