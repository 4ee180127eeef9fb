/*
 * Stand-in for the VisualAge for Java EJB access-bean runtime (com.ibm.ivj.ejb.runtime): the table
 * of field values an entity bean copies out to its access bean. Unlike a plain Hashtable it takes
 * null values (a field without a value).
 */
package com.ibm.ivj.ejb.runtime;

import java.util.Hashtable;

/**
 * Field values of an entity bean by field name; a null value is kept as "present, without value".
 */
public class AccessBeanHashtable extends Hashtable<Object, Object> {

	private static final Object NULL = new Object();

	public synchronized Object put(Object key, Object value) {
		Object old = super.put(key, value == null ? NULL : value);
		return old == NULL ? null : old;
	}

	public synchronized Object get(Object key) {
		Object value = super.get(key);
		return value == NULL ? null : value;
	}
}
