package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean;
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
import java.util.Calendar;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * This command implementation is used to delete a catalog entry.
 */
public class DeleteCatalogEntryCmdImpl extends com.ibm.commerce.command.TaskCommandImpl implements
		com.ibm.commerce.catalogmanagement.commands.DeleteCatalogEntryCmd {
	
	public static final String COPYRIGHT =
		"(c) Copyright Example Corporation 2000,2001";
		
	public static final String CLASSNAME  = "com.ibm.commerce.catalogmanagement.commands.DeleteCatalogEntryCmdImpl";
		
	protected Long        inCatentryId = null;
		// Catalog Entry ID
	protected Integer     inMarkfordelete = null;
		// Mark for delete flag; stored but not used
	protected Long		  inMemberId = null;
		// Owner ID (looked up from the store and user if not set)
	protected String      istrPartnumber = null;
		// Part number
	protected Timestamp   itmLastupdate = null;
		// Last update time; stored but not used
	protected Integer     inForce = null;
		// Force flag; references are checked and the entry is removed when it equals
		// ECCatalogConstants.DELETE_COMMIT, otherwise the entry is marked for delete.
		// Defaults to 0.

	protected CatalogEntryAccessBean iabCatalogEntry = null;
	protected TypedProperty     requestProperties =  null; // request properties


/**
 * This method checks if the catalog entry, or any item of a product, is used in orders.
 * @param catentryId the catalog entry ID
 * @param force the force flag; the check is done only when it equals
 * 			ECCatalogConstants.DELETE_COMMIT
 * @exception ECException
 */
public void checkIfCatlogEntryCanBeDeleted(Long catentryId, Integer force)
throws ECException {
	final String methodName = "checkIfCatlogEntryCanBeDeleted";
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);
		
		// Stays true unless a committed delete finds the entry or one of its items in order items.
		Boolean canDelete = new Boolean(true);
		
		// Check catalog entry references only when the deletion is committed.
		if (force.intValue() == ECCatalogConstants.DELETE_COMMIT.intValue()) {
		// Check if it is a item or a product
			CatalogEntryAccessBean catEntry = new CatalogEntryAccessBean();
			String type = null;
			try {
				catEntry.setInitKey_catalogEntryReferenceNumber(catentryId.toString());
				type = catEntry.getType();
			}	catch (CreateException e) {
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (FinderException e) {
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (NamingException e) {
				throw new ECSystemException(ECMessage._ERR_GENERIC,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (RemoteException e) {
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			}
			try {
		// Only checking for Product
				if (!type.equals("ItemBean")) {
		// Check if any item belong to the product is in an order
					CatalogEntryRelationAccessBean bnCatEntryRelation = null;
					Long catentryIdChild = null;
					Enumeration listOfCatentrelIds = new CatalogEntryRelationAccessBean().findByCatalogEntryParentId(catentryId);
					// The loop stops at the first child item found in an order, since one is
					// enough to block the delete. The non-short-circuit & still calls
					// hasMoreElements() on every pass, which only reads the enumeration.
					while (listOfCatentrelIds.hasMoreElements() & canDelete.booleanValue()) {
						bnCatEntryRelation = (CatalogEntryRelationAccessBean)listOfCatentrelIds.nextElement();
						catentryIdChild = bnCatEntryRelation.getCatalogEntryIdChildInEJBType();
						canDelete = new Boolean(!(CatalogManagementHelper.
												checkIfCatalogEntryIsInOrderItems(catentryIdChild)).booleanValue());  
					}
				}
			}	catch (CreateException e) {
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (FinderException e) {
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (NamingException e) {
				throw new ECSystemException(ECMessage._ERR_GENERIC,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (RemoteException e) {
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			}
		// Check if the catalog entry itself is in an order
		if (canDelete.booleanValue()){
			try {
				canDelete = new Boolean(!(CatalogManagementHelper.checkIfCatalogEntryIsInOrderItems(catentryId)).booleanValue());
			}	catch (CreateException e) {
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (FinderException e) {
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (NamingException e) {
				throw new ECSystemException(ECMessage._ERR_GENERIC,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			} catch (RemoteException e) {
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
					CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
					e.toString()), e);
			}
		}
		}	
		// the catalog entry is used in orders
		if (!canDelete.booleanValue()) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Cannot delete Catalog Entry. Catalog Entry ID = " +
				getCatentryId() + ". Possible cause:  Catalog Entry exists in Orders"); 
			throw new ECApplicationException (
				ECMessage._ERR_CATENTRY_DELETE_VIOLATE_DATA_INTEGRITY,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				getCatentryId()));
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME, methodName);
} // checkIfCatlogEntryCanBeDeleted


/**
 * This method deletes the catalog entry.
 * @param catentryId the catalog entry ID
 * @param force the force flag; the entry is removed when it equals
 * 			ECCatalogConstants.DELETE_COMMIT, otherwise it is marked for delete
 * @return true if the entry was marked for delete, false if it was removed
 */
public static Boolean deleteCatentryHelper(Long catentryId, Integer force)
throws FinderException, RemoteException, CreateException, NamingException, RemoveException {
	final String methodName = "DeleteCatentryHelper";
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);
		CatalogEntryAccessBean catEntry = new CatalogEntryAccessBean();
		catEntry.setInitKey_catalogEntryReferenceNumber(catentryId.toString());
		Boolean markedDeleteFlag = null;
		
		
		// DELETE_COMMIT skips the mark-for-delete update; the entry is removed only after its
		// inventory has been handled below.
		if (force.intValue() == ECCatalogConstants.DELETE_COMMIT.intValue()) {
			markedDeleteFlag = new Boolean(false);
		} else {
			// set mark for delete
			catEntry.getEJBRef();
			catEntry.setMarkForDelete(ECCatalogConstants.MARKFORDELETE);

			// Set the last update timestamp
			Timestamp tsMarkDelUpdateTime = new Timestamp(Calendar.getInstance().getTime().getTime());
			catEntry.setLastUpdate(tsMarkDelUpdateTime);

			
			// Also update the part number of the marked entry
			try { 
                // A failure to rename the part number is only traced; the entry is still marked
                // and committed.
                CatalogManagementHelper.updateMarkForDeleteCatalogEntryPartnumber(catEntry);
            } catch (ECSystemException e) {
				// If the part number cannot be updated, don't fail this operation.
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					CLASSNAME, methodName, "Cannot update Catalog Entry partnumber.");
			}
  
			// Writes the mark-for-delete flag, timestamp and part number change in one step. The
			// setters above only change the access bean's copy until this call.
			catEntry.commitCopyHelper();
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Catalog Entry marked for deletion. Catalog Entry ID = " +
				catentryId + ".");
			markedDeleteFlag = new Boolean(true);

		}
		// Inventory is handled with DELETE_MARK on both paths, whatever the force flag, and before
		// the removal. Its exceptions propagate, so a failure here leaves a committed delete
		// unremoved.
		InventoryHelper.DeleteInventroyForCatalogEntry(catentryId, ECCatalogConstants.DELETE_MARK);
		if (force.intValue() == ECCatalogConstants.DELETE_COMMIT.intValue()) {
			try {
				// Any exception from the removal is passed to the caller.
				catEntry.getEJBRef().remove();
			} catch (RemoveException e) {
			// removal failures are reported to the caller
				throw e;
			}
		}
	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);
	return markedDeleteFlag;
} // DeleteCatentryHelper


/**
 * Returns the catalog entry ID.
 * @return The catalog entry ID.
 */
public java.lang.Long getCatentryId() {
   	return inCatentryId;
}

/**
 * Returns the force flag.
 * @return The force flag.
 */
public java.lang.Integer getForce() {
   	return inForce;
}


/**
 * Returns the owner ID.
 * @return The owner ID.
 */
public java.lang.Long getMemberId() {
   	return inMemberId;
}


/**
 * Returns the Part Number.
 * @return The Part Number.
 */
public java.lang.String getPartnumber() {
   	return istrPartnumber;
}


/**
 * This method is overridden to get the resources
 * @return accessBeans A AccessVector objects with
 * the different access beans
 * @exception ECException exception
 */

  public AccessVector getResources() throws ECException {

	final String methodName = "getResources";

	ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER,
		CLASSNAME, methodName);

	// Fills in the owner ID and defaults the force flag to 0 before anything else reads them. The
	// reference check below calls getForce().intValue(), so this call must come first or it fails
	// on a null force.
	preSetParameters();

	iabCatalogEntry = new CatalogEntryAccessBean();

	// find the catalog entry by member ID and part number when no catalog entry ID is given
	if (getCatentryId() == null) {
		try {
			iabCatalogEntry = iabCatalogEntry.findByMemberIdAndSKUNumber(
				getMemberId(), getPartnumber());
			iabCatalogEntry.getEJBRef();
			// Stores the resolved ID so that performExecute deletes this entry.
			setCatentryId(iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType());
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Catalog Entry found. Catalog Entry ID =  " +
				getCatentryId() + ", Partnumber = " + getPartnumber() + ".");
		} catch (CreateException e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
		} catch (FinderException e) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Catalog Entry not found. Partnumber = " + getPartnumber() + ".");
			
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
		}	catch (NamingException e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
		} catch (RemoteException e) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Error. Partnumber = " + getPartnumber() + ".");

			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
				CLASSNAME, methodName, 
				ECMessageHelper.generateMsgParms(
				e.toString()), e);
		}
	} else {
		try {
			iabCatalogEntry.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
			iabCatalogEntry.getEJBRef();
			// With an ID given, member ID and part number are overwritten from the stored entry,
			// so values passed in are replaced.
			setMemberId(iabCatalogEntry.getMemberIdInEJBType());
			setPartnumber(iabCatalogEntry.getPartNumber());
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Catalog Entry found. Catalog Entry ID =  " +
				getCatentryId() + ".");
		} catch (CreateException e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
		} catch (FinderException e) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Catalog Entry not found. Catalog Entry ID = " + getCatentryId() + ".");
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
		}	catch (NamingException e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
		} catch (RemoteException e) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName,
				"Error. Catalog Entry ID = " + getCatentryId() + ".");

			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
				CLASSNAME, methodName,
				ECMessageHelper.generateMsgParms(
				e.toString()), e);
		}
	}
	// check if the catalog entry can be deleted
	checkIfCatlogEntryCanBeDeleted(getCatentryId(), getForce());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME, methodName);
	// Access control is checked against the catalog entry found above.
	return new AccessVector(iabCatalogEntry);
}


/**
 * This is method is overridden and called by the superclass "execute" method
 * to perform the processing required for this command.
 */

@Override
public void performExecute () throws ECException {
	final String methodName = "performExecute";
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);

	// Runs the superclass processing before any delete; its exceptions stop the command before
	// anything is changed.
	super.performExecute();

	try {
		// Only "ProductBean" entries cascade to their items, compared without regard to case.
		// Other parent types are handled as a single entry.
		if (iabCatalogEntry.getType().equalsIgnoreCase("ProductBean")) {
		// Delete the items of the product
			CatalogEntryRelationAccessBean catEntryRelation = new CatalogEntryRelationAccessBean();
			Enumeration listOfCatentrelIds = null;

			listOfCatentrelIds = catEntryRelation.findByCatalogEntryParentId(getCatentryId());
			while (listOfCatentrelIds.hasMoreElements()) {
				catEntryRelation = (CatalogEntryRelationAccessBean)listOfCatentrelIds.nextElement();
				catEntryRelation.getEJBRef();
				// Each child item is deleted with the same force flag as the product, before the
				// product itself. A failure part way through leaves the earlier items already
				// deleted or marked.
				deleteCatentryHelper(catEntryRelation.getCatalogEntryIdChildInEJBType(),inForce);
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					CLASSNAME, methodName,
					"Item deleted. Product Catalog Entry ID = " + getCatentryId() + ".");
			}
		}
	} catch (CreateException e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	} catch (FinderException e) {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME, methodName,
			"Catalog Entry Relation not found. Parent Catalog Entry ID = " +
			getCatentryId() + ".");
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	} catch (NamingException e) {
		throw new ECSystemException(ECMessage._ERR_GENERIC,
			CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
			e.toString()), e);
	} catch (RemoteException e) {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME, methodName,
			"Error. Cannot commit.  Parent Catalog Entry ID in CATENTREL = " +
			getCatentryId() + ".");
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	} catch (RemoveException e) {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME, methodName,
			"Error. Cannot remove.  Parent Catalog Entry ID in CATENTREL = " +
			getCatentryId() + ".");
			throw new ECSystemException(ECMessage._ERR_REMOVE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	}
	
	try {
		// The parent is deleted only after all its items succeed. An exception in the loop above
		// throws before this line is reached.
		deleteCatentryHelper(inCatentryId,inForce);
	} catch (CreateException e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	} catch (FinderException e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	} catch (NamingException e) {
		throw new ECSystemException(ECMessage._ERR_GENERIC,
			CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
			e.toString()), e);
	} catch (RemoteException e) {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME, methodName,
			"Error. Cannot commit.  Catalog Entry ID = " + getCatentryId() + ".");
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	} catch (RemoveException e) {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME, methodName,
			"Error. Cannot remove.  Catalog Entry ID = " + getCatentryId() + ".");
			throw new ECSystemException(ECMessage._ERR_REMOVE_EXCEPTION,
				CLASSNAME, methodName, ECMessageHelper.generateMsgParms(
				e.toString()), e);
	}
ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
	CLASSNAME, methodName);
} 


private void preSetParameters() throws ECException {
	final String methodName = "preSetParameters";
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);

	// An explicit owner ID is kept; otherwise it is derived from the store and user. Any failure
	// in that lookup is reported as invalid "storeId" input.
	if ( inMemberId == null ) {
		try {
				inMemberId= CatalogManagementHelper.getOwnerId(getStoreId(), getUserId());
			} catch (Exception e) {
			// we cannot find the owner ID
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME, methodName, "Cannot find Owner ID."); 
			throw new ECApplicationException(ECMessage._ERR_INVALID_INPUT,
				CLASSNAME, methodName, ECMessageHelper
				.generateMsgParms("storeId"));
		}
	}

	if (inForce == null) {
		// 0 means mark for delete unless it equals DELETE_COMMIT.
		inForce = new Integer(0);
	}
	
	
	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);
} //preSetParameters


/**
 * This method is overridden to be able to unset the input variables
 */

public void reset() {
		// requestProperties is not cleared here.
		inCatentryId = null;
		inMarkfordelete = null;
		inMemberId = null;
		istrPartnumber = null;
		itmLastupdate = null;
		inForce = null;
		iabCatalogEntry = null;
}


/**
 * Sets the catalog entry ID.
 * @param newCatentryId The new value for the catalog entry ID.
 */
public void setCatentryId(Long newCatentryId) {
	inCatentryId = newCatentryId;
}

/**
 * Sets the Force.
 * @param newForce The new value for the force.
 */
public void setForce(java.lang.Integer newForce) {
	inForce = newForce;
}

/**
 * Sets the last update.
 * @param newLastupdate The new value for the last update.
 */
public void setLastupdate(java.sql.Timestamp newLastupdate) {
	itmLastupdate = newLastupdate;
}


/**
 * Sets the Mark for Delete flag.
 * @param newMarkfordelete The new value for the Markfordelete.
 */
public void setMarkfordelete(java.lang.Integer newMarkfordelete) {
	inMarkfordelete = newMarkfordelete;
}


/**
 * Sets the owner ID.
 * @param newMemberId The new value for the owner ID.
 */
public void setMemberId(Long newMemberId) {
	inMemberId = newMemberId;
}


/**
 * Sets the Part number.
 * @param newPartnumber The new value for the Part number.
 */
public void setPartnumber(java.lang.String newPartnumber) {
	istrPartnumber = newPartnumber;
}


/**
 * Sets the request properties from the request
 * @param requestProperties The request properties.
 */
public void setRequestProperties(TypedProperty requestProperties)
	throws com.ibm.commerce.exception.ECApplicationException {
	this.requestProperties = requestProperties;
}


/**
 * This method is used to validate the command parameters.
 * It only delegates to the superclass.
 */

public void validateParameters() throws ECException {

	final String methodName = "validateParameters";
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);

	super.validateParameters();

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
		CLASSNAME, methodName);
}

}
