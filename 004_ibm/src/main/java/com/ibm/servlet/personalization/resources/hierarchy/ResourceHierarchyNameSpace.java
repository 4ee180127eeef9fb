/*
 * Serializable bean that passes every call on to the static ResourceHierarchyContextRegistry, so
 * all instances share one cache and one store. Add and remove are synchronized on the instance and
 * again, inside the registry, on the registry class, so calls made through different instances
 * still run one at a time. One constructor also keeps a caller-supplied object in triggerBean.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * This is the bean implementation of the Resource Hierarchy name space. It
 * exposes to the public all the publicly supported methods
 */
public class ResourceHierarchyNameSpace implements Serializable, Cloneable {
	private static final String copyright =
		"Licensed Materials - Property of IBM\n\n" +
		  "5724-B88\n\n" +
		  "© Copyright IBM Corp.  2001, 2002";
	/**
	 * Static, so it is shared by all instances; every construction resets it from TraceManager,
	 * and the registered listener updates it afterwards.
	 */
	static boolean traceEnabled = false;

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	Object triggerBean = null;
	public static final String DUMMY_COLLECTION = "NO_COLLECTION";
	public static final String NONE_COLLECTION_DEFINED = "None defined";
	static {
		TraceAdaptor tr = new TraceAdaptor() {
			public void traceSpecChanged(TraceEvent traceEvent) {
				ResourceHierarchyNameSpace.traceEnabled = traceEvent.isTraceEnabled();
			}
		};
		TraceManager.register("ResourceHierarchyNameSpace", tr);
	}

	public ResourceHierarchyNameSpace() {
		super();
		traceEnabled = TraceManager.isTraceEnabled();
	}

	public ResourceHierarchyNameSpace(Object bean) {
		this();
		this.triggerBean = bean;
	}

	public synchronized void addNewCollection(ResourceCollection collection) throws AddCollectionException {
		ResourceHierarchyContextRegistry.addNewCollection(collection);

	}

	/**
	 * May return null when the store cannot be read before the registry has loaded its cache.
	 */
	public Enumeration getAllCollections() {

		return ResourceHierarchyContextRegistry.getAllCollections();
	}

	public String[] getCollectionTypeNames() {

		return ResourceHierarchyContextRegistry.getCollectionTypeNames();
	}

	public synchronized void removeByCollectionName(String colName) {
		ResourceHierarchyContextRegistry.removeByCollectionName(colName);

	}

	public synchronized void removeByResourceType(String type) {
		ResourceHierarchyContextRegistry.removeByResourceType(type);

	}

	/**
	 * Reads only the registry cache, so a collection present only in the store is not found here.
	 */
	public ResourceCollection getResourceCollection(String name) {
		return ResourceHierarchyContextRegistry.getResourceCollection(name);
	}
}
