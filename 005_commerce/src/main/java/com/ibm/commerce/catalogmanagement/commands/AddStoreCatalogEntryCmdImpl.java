/*
 * Links a catalog entry to a store and then adds default inventory for that pair, as a command
 * whose setters fill the catalog entry id and store entity id. getResources looks up the store
 * entity and returns it as the resource for access control. performExecute creates the store
 * catalog entry record from the two ids and then calls InventoryHelper.AddStoreItem. The inventory
 * step runs only when the record has been created, since every failure of the first step throws.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

public class AddStoreCatalogEntryCmdImpl extends com.ibm.commerce.command.TaskCommandImpl implements com.ibm.commerce.catalogmanagement.commands.AddStoreCatalogEntryCmd {
 public static final String COPYRIGHT =
    "(c) Copyright Sample Vendor Inc. 2000,2001";

	protected java.lang.Long inCatentryId = null;
	protected java.lang.Integer inStoreentId = null;
	/**
	 * Set by getResources to the store entity found by inStoreentId and returned inside the
	 * AccessVector.
	 */
	protected com.ibm.commerce.common.objects.StoreEntityAccessBean iabStoreent = null;
	protected com.ibm.commerce.datatype.TypedProperty requestProperties = null;
	public final static String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.AddStoreCatalogEntryCmdImpl";

	public java.lang.Long getCatentryId() {
		return inCatentryId;
	}


	/**
	 * Finds the store entity for the stored id so access can be checked against that store. Each
	 * EJB or naming failure becomes an ECSystemException carrying the cause.
	 */
	public com.ibm.commerce.accesscontrol.AccessVector getResources() throws ECException {

		String methodName = "getResources";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName);

		try {
			iabStoreent = new com.ibm.commerce.common.objects.StoreEntityAccessBean();
			// A store entity id must be set first, since a null id fails at toString.
			iabStoreent.setInitKey_storeEntityId(getStoreentId().toString());
			iabStoreent.getEJBRef();
		} catch (javax.ejb.CreateException ex) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (javax.ejb.FinderException ex) {
			ECTrace.trace(
				ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				methodName,
				"Store Entity not found.  Store ID = " + getStoreId() + ".");
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (javax.naming.NamingException ex) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		} catch (java.rmi.RemoteException ex) {
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, methodName, ECMessageHelper.generateMsgParms(ex.toString()), ex);
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
		return new com.ibm.commerce.accesscontrol.AccessVector(iabStoreent);
	}


	public java.lang.Integer getStoreentId() {
		return inStoreentId;
	}


	public void performExecute() throws ECException {

		String methodName = "performExecute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
		super.performExecute();

		// Add Store Catalog Entry
		com.ibm.commerce.catalog.objects.StoreCatalogEntryAccessBean abtStoreCE = null;

		try {
			// Building the access bean from the catalog entry id and store entity id creates the
			// link record, and commitCopyHelper writes it.
			abtStoreCE = new com.ibm.commerce.catalog.objects.StoreCatalogEntryAccessBean(getCatentryId(), getStoreentId());
			abtStoreCE.commitCopyHelper(); 
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName, "StoreCent Created.  Store Entity ID = " + getStoreentId() + ", Catalog Entry ID = " + getCatentryId() + ".");
		} catch (javax.ejb.DuplicateKeyException ex) {
			// A duplicate key means this catalog entry is already linked to this store; it is
			// reported as a duplicate record error.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName, "Error. Duplicate Key. STORECENT. Store Entity ID = " + getStoreentId() + ", Catalog Entry ID = " + getCatentryId() + ".");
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

		// Add Default Inventory Information for the catalog entry
		Boolean bDefaultInv = new Boolean(false);

		// The store id comes first here, the reverse of the order used when the link record was
		// built.
		InventoryHelper.AddStoreItem(getStoreentId(), getCatentryId());

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
	}


	/**
	 * Clears both ids and the looked-up store entity for reuse; requestProperties is left as it
	 * is.
	 */
	public void reset() {
		inCatentryId = null;
		inStoreentId = null;
		iabStoreent = null;
	}


	public void setCatentryId(java.lang.Long newCatentryId) {
		inCatentryId = newCatentryId;
	}


	public void setRequestProperties(TypedProperty reqPro) throws ECApplicationException {
		requestProperties = reqPro;
	}


	public void setStoreentId(java.lang.Integer newStoreentId) {
		inStoreentId = newStoreentId;
	}


	/**
	 * Adds no checks beyond the superclass, so null ids surface only when getResources or
	 * performExecute uses them.
	 */
	public void validateParameters() throws ECException {
		String methodName = "validateParameters";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

		super.validateParameters();

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
	}
}
