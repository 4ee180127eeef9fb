package com.ibm.wcm.resource.wizards.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A <code>Hashtable</code> that remembers the order in which its keys were first put, so that
 * <code>keys()</code>, <code>elements()</code> and <code>keySet()</code> give the mappings of a
 * column (content type to value) in the order the user entered them.
 */
public class OrderedHashtable extends Hashtable {


	/** The keys in insertion order. */
	private final List order = new ArrayList();

	public OrderedHashtable() {
		super();
	}

	public synchronized Object put(Object key, Object value) {
		Object old = super.put(key, value);
		if (old == null)
			order.add(key);
		return old;
	}

	public synchronized Object remove(Object key) {
		Object old = super.remove(key);
		if (old != null)
			order.remove(key);
		return old;
	}

	public synchronized void clear() {
		super.clear();
		order.clear();
	}

	public synchronized Enumeration keys() {
		return Collections.enumeration(new ArrayList(order));
	}

	public synchronized Enumeration elements() {
		List values = new ArrayList(order.size());
		for (int i = 0; i < order.size(); i++)
			values.add(get(order.get(i)));
		return Collections.enumeration(values);
	}

	public synchronized Set keySet() {
		return Collections.unmodifiableSet(new LinkedHashSet(order));
	}

	public synchronized Object clone() {
		OrderedHashtable copy = new OrderedHashtable();
		for (int i = 0; i < order.size(); i++)
			copy.put(order.get(i), get(order.get(i)));
		return copy;
	}
}
