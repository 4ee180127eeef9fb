/*
 * Stand-in for the VisualAge for Java EJB access-bean runtime (com.ibm.ivj.ejb.runtime): the
 * remote reference an access bean hands out for an entity kept by AbstractEntityAccessBean.
 * There is no EJB container, so there is no home and no handle.
 */
package com.ibm.ivj.ejb.runtime;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * Reference to one row of an entity table.
 */
final class EntityRef implements EJBObject, java.io.Serializable {

	final String table;
	final String[] keyFields;
	final List<String> key;

	EntityRef(String table, String[] keyFields, List<String> key) {
		this.table = table;
		this.keyFields = keyFields;
		this.key = key;
	}

	public EJBHome getEJBHome() throws RemoteException {
		throw new RemoteException("no EJB home: entity " + table + " is kept by the access-bean stand-in");
	}

	/** Returns the key value, or the list of key values for a compound key. */
	public Object getPrimaryKey() {
		return key.size() == 1 ? (Object) key.get(0) : key;
	}

	/** Removes the entity. */
	public void remove() throws RemoteException, RemoveException {
		if (!AbstractEntityAccessBean.delete(table, keyFields, key)) {
			throw new RemoveException("no entity " + table + " " + key);
		}
	}

	public Handle getHandle() throws RemoteException {
		throw new RemoteException("no EJB handle: entity " + table + " is kept by the access-bean stand-in");
	}

	public boolean isIdentical(EJBObject other) {
		return other instanceof EntityRef && ((EntityRef) other).table.equals(table) && ((EntityRef) other).key.equals(key);
	}
}
