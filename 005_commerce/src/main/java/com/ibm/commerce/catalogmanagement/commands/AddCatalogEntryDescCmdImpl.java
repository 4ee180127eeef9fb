/*
 * Adds one catalog entry description, keyed by catalog entry id and language id, as a command
 * whose setters fill protected fields before it runs. getResources fills defaults through
 * preSetParameters, looks up the catalog entry and returns it as the resource for access control.
 * performExecute then creates the description record from the fields. For products, packages and
 * dynamic kits it also adds a base item description through InventoryHelper. The defaults for
 * language, published and available are applied only inside getResources, so performExecute gets
 * them only when getResources has already run on the same instance.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

public class AddCatalogEntryDescCmdImpl extends com.ibm.commerce.command.TaskCommandImpl implements com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmd {
 public static final String COPYRIGHT =
    "(c) Copyright Sample Vendor Inc. 2000,2001";


	/**
	 * Text values copied one to one onto the new description record by performExecute; any left
	 * null is passed to its setter as null.
	 */
	protected java.lang.String istrAuxdescription1 = null;
	protected java.lang.String istrAuxdescription2 = null;
	protected java.lang.String istrFullimage = null;
	protected java.lang.String istrKeyword = null;
	protected java.lang.String istrLongdescription = null;
	protected java.lang.String istrName = null;
	protected java.lang.String istrShortdescription = null;
	protected java.lang.String istrThumbnail = null;
	protected java.lang.String istrXMLdetail = null;
	/**
	 * Optional, unlike the other values: performExecute calls the date setter only when this is
	 * non-null.
	 */
	protected java.sql.Timestamp itmAvailabilitydate = null;
	/**
	 * Together with inDescLanguage this is the key of the description record; the language may be
	 * filled from the command context when left null.
	 */
	protected java.lang.Long inCatentryId = null;
	protected java.lang.Integer inAvailable = null;
	protected java.lang.Integer inDescLanguage = null;
	protected java.lang.Integer inPublished = null;
	/**
	 * Set by getResources to the catalog entry found by inCatentryId and wrapped in the returned
	 * AccessVector.
	 */
	protected com.ibm.commerce.catalog.objects.CatalogEntryAccessBean iabCatentry = null;
	protected com.ibm.commerce.datatype.TypedProperty requestProperties = null;
	public final static String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmdImpl";

	public java.lang.Long getCatentryId() {
		return inCatentryId;
	}


	public java.lang.Integer getDescLanguage() {
		return inDescLanguage;
	}


	/**
	 * Runs preSetParameters first, then finds the catalog entry so access can be checked against
	 * it. Each EJB or naming failure becomes an ECSystemException carrying the original exception.
	 */
	public com.ibm.commerce.accesscontrol.AccessVector getResources() throws ECException {
		String methodName = "getResources";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName);

		// Must come before the lookup, because it is the only place where the language, published
		// and available defaults are set.
		preSetParameters();

		try {
			iabCatentry = new CatalogEntryAccessBean();
			// A catalog entry id must already be set, since a null id fails at toString before any
			// lookup.
			iabCatentry.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
			iabCatentry.getEJBRef();
		} catch (javax.ejb.CreateException ex) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (javax.ejb.FinderException ex) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName, "Catalog Entry not found.  Catalog Entry ID = " + getCatentryId() + ".");
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (javax.naming.NamingException ex) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (java.rmi.RemoteException ex) {
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
		return new AccessVector(iabCatentry);
	}


	/**
	 * Creates the description row, then for some entry types a base item description too. Nothing
	 * is created when the catalog entry id is null. A failure in the first step throws before the
	 * second step runs.
	 */
	public void performExecute() throws ECException {

		String methodName = "performExecute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
		super.performExecute();

		Long lngCatentryId = getCatentryId();
		Integer intDescLanguage = getDescLanguage();

		if (getCatentryId() != null) {
			// Create Catalog Entry description
			CatalogEntryDescriptionAccessBean abtCatDesc = null;

			try {
				// Building the access bean from the key pair creates the record; the setters below
				// only stage values until commitCopyHelper writes them.
				abtCatDesc = new CatalogEntryDescriptionAccessBean(lngCatentryId, intDescLanguage);
				abtCatDesc.setAuxDescription1(istrAuxdescription1);
				abtCatDesc.setAuxDescription2(istrAuxdescription2);
				abtCatDesc.setAvailable(inAvailable);
				abtCatDesc.setKeyWord(istrKeyword);
				abtCatDesc.setFullImage(istrFullimage);
				abtCatDesc.setLongDescription(istrLongdescription);
				abtCatDesc.setName(istrName);
				abtCatDesc.setPublished(inPublished);
				abtCatDesc.setShortDescription(istrShortdescription);
				abtCatDesc.setThumbNail(istrThumbnail);
				abtCatDesc.setXmlDetail(istrXMLdetail);
				// When the date is null the setter is skipped, so the record keeps whatever date
				// it was created with.
				if (itmAvailabilitydate != null) {
					abtCatDesc.setAvailabilityDate(itmAvailabilitydate);
				}
				// Pushes every staged value into the new record in one step; without it the
				// setters above would not reach it.
				abtCatDesc.commitCopyHelper();
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName, "Catalog Entry Description created. " + "Catalog Entry ID = " + lngCatentryId + ", " + "Description Language ID = " + inDescLanguage + ".");
			} catch (javax.ejb.DuplicateKeyException ex) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName, "Error. Duplicate Key. Catalog Entry Description. " + " Catalog Entry ID = " + getCatentryId() + ", " + "Language ID = " + getDescLanguage() + ".");
				throw new ECSystemException(ECMessage._ERR_DUPLICATE_RECORD, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);

			} catch (javax.ejb.CreateException ex) {
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			} catch (javax.ejb.FinderException ex) {
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			} catch (javax.naming.NamingException ex) {
				throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			} catch (java.rmi.RemoteException ex) {
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			}

			// Add BaseItem description
			try {
				// Looks the catalog entry up again here instead of using iabCatentry, so this step
				// does not depend on getResources having filled that field.
				CatalogEntryAccessBean abCatentry = new CatalogEntryAccessBean();
				abCatentry.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
				abCatentry.getEJBRef();
				String strType = abCatentry.getType();

				// Products, packages and dynamic kits also get a BaseItem description
				if (strType.equalsIgnoreCase("ProductBean")
					|| strType.equalsIgnoreCase("PackageBean")
					|| strType.equalsIgnoreCase("DynamicKitBean")) {
					// The base item description gets only the long and short descriptions and the
					// language; name, images and the other values are not passed on.
					Long lngBaseitemid = abCatentry.getBaseItemIdInEJBType();
					Long lngRet =
						InventoryHelper.AddBaseItemDsc(
							lngBaseitemid,
							intDescLanguage,
							istrLongdescription,
							istrShortdescription);

					// lngRet is what InventoryHelper returns and is logged as the base item id.
					ECTrace.trace(
						ECTraceIdentifiers.COMPONENT_CATALOG,
						CLASSNAME,
						methodName,
						"BaseItem Description created. " + "BaseItem ID = " + lngRet + ", " + "Description Language ID = " + intDescLanguage + ".");
				}

			} catch (javax.ejb.CreateException ex) {
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			} catch (javax.ejb.FinderException ex) {
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			} catch (javax.naming.NamingException ex) {
				throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			} catch (java.rmi.RemoteException ex) {
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
			}
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
	}


	/**
	 * Fills defaults for fields the caller left null and leaves any value already set alone;
	 * getResources is its only caller here.
	 */
	private void preSetParameters() throws ECException {
		String methodName = "preSetParameters";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

		// -------------------------------------
		// Get Description Language Id, if needed
		// -------------------------------------
		if (inDescLanguage == null) {
			try {
				// Takes the language of the current command context. Any exception is reported as
				// an invalid language id.
				inDescLanguage = getCommandContext().getLanguageId();
			} catch (Exception ex) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName, "Cannot set Language ID.");
				throw new ECSystemException(ECMessage._ERR_INVALID_LANGUAGE_ID, CLASSNAME, methodName, ex);
			}
		}

		if (inPublished == null) {
			// Published defaults to 0 when unset.
			setPublished(new Integer(0));
		}

		if (inAvailable == null) {
			// Available defaults to -1 when unset.
			setAvailable(new Integer(-1));
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
	}


	/**
	 * Clears every input and the looked-up catalog entry so the instance can be reused;
	 * requestProperties is not cleared.
	 */
	public void reset() {
		istrAuxdescription1 = null;
		istrAuxdescription2 = null;
		itmAvailabilitydate = null;
		inAvailable = null;
		inCatentryId = null;
		istrFullimage = null;
		istrKeyword = null;
		inDescLanguage = null;
		istrLongdescription = null;
		istrName = null;
		inPublished = null;
		istrShortdescription = null;
		istrThumbnail = null;
		istrXMLdetail = null;
		iabCatentry = null;

	}


	public void setAuxdescription1(java.lang.String newAuxdescription1) {
		istrAuxdescription1 = newAuxdescription1;
	}


	public void setAuxdescription2(java.lang.String newAuxdescription2) {
		istrAuxdescription2 = newAuxdescription2;
	}


	public void setAvailabilitydate(java.sql.Timestamp newAvailabilitydate) {
		itmAvailabilitydate = newAvailabilitydate;
	}


	public void setAvailable(java.lang.Integer newAvailable) {
		inAvailable = newAvailable;
	}


	public void setCatentryId(java.lang.Long newCatentryId) {
		inCatentryId = newCatentryId;
	}


	public void setDescLanguage(java.lang.Integer newDescLanguage) {
		inDescLanguage = newDescLanguage;
	}


	public void setFullimage(java.lang.String newFullimage) {
		istrFullimage = newFullimage;
	}


	public void setKeyword(java.lang.String newKeyword) {
		istrKeyword = newKeyword;
	}


	public void setLongdescription(java.lang.String newLongdescription) {
		istrLongdescription = newLongdescription;
	}


	public void setName(java.lang.String newName) {
		istrName = newName;
	}


	public void setPublished(java.lang.Integer newPublished) {
		inPublished = newPublished;
	}


	public void setRequestProperties(TypedProperty reqPro) throws ECApplicationException {
		requestProperties = reqPro;
	}


	public void setShortdescription(java.lang.String newShortdescription) {
		istrShortdescription = newShortdescription;
	}


	public void setThumbnail(java.lang.String newThumbnail) {
		istrThumbnail = newThumbnail;
	}


	public void setXMLdetail(java.lang.String newXMLdetail) {
		istrXMLdetail = newXMLdetail;
	}


	/**
	 * Adds no checks of its own beyond the superclass, so a null catalog entry id is not rejected
	 * here; performExecute then skips all work.
	 */
	public void validateParameters() throws ECException {
		String methodName = "validateParameters";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

		super.validateParameters();

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
	}

}
