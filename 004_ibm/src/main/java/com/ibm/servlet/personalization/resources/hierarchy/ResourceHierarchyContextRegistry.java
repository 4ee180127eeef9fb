/*
 * Keeps one process-wide cache of ResourceCollection objects keyed by collection name, backed by
 * the persistent MapEJB entries that ResourceHierarchyEJBAccessor reads and writes.
 * startResourceHierarchyContextRegistry is meant to run first: it initializes the database
 * settings from XML and fills the cache from the store once. Adds and removals go to the store
 * first and only then change the cache, while lookups by name read the cache alone. The trace flag
 * is kept current by a listener registered when the class loads.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

import com.ibm.servlet.personalization.util.db.DBManager;
import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.ws.webcontainer.util.SimpleHashtable;

import java.util.Enumeration;
import java.util.Random;

public class ResourceHierarchyContextRegistry {

	private static final String copyright =
		"Licensed Materials - Property of IBM\n\n" +
		  "5724-B88\n\n" +
		  "© Copyright IBM Corp.  2001, 2002";

	/**
	 * Filled by loadAll and addNewCollection; removeByCollectionName drops single entries, while
	 * removeByResourceType leaves it untouched.
	 */
	protected static SimpleHashtable collections = new SimpleHashtable();
	/**
	 * Set true only at the end of loadAll; it switches getAllCollections from reading the store to
	 * reading the cache.
	 */
	private static boolean loaded = false;
	static boolean isTraceEnabled = false;

	static {
		// The listener copies every trace spec change into isTraceEnabled, so later trace calls
		// follow it without a restart.
		TraceAdaptor tr = new TraceAdaptor() {
			public void traceSpecChanged(TraceEvent traceEvent) {
				ResourceHierarchyContextRegistry.isTraceEnabled = traceEvent.isTraceEnabled();
			}
		};
		TraceManager.register("ResourceHierarchyContextRegistry", tr);
	}

	/**
	 * A store failure, including the RuntimeException the accessor throws when the name already
	 * exists, is wrapped in AddCollectionException and leaves the cache unchanged.
	 */
	public static synchronized void addNewCollection(ResourceCollection collection) throws AddCollectionException {

		try {
			ResourceHierarchyEJBAccessor.createCollection(collection);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AddCollectionException("Error while adding collection " + e);
		}
		collections.put(collection.getCollectionName(), collection);
	}

	public static ResourceCollection getResourceCollection(String name) {
		return (ResourceCollection) collections.get(name);
	}

	/**
	 * Until loadAll has finished, this reads fresh from the store and returns null if that read
	 * throws; afterwards it returns the cached values.
	 */
	public static Enumeration getAllCollections() {
		if (loaded)
			return collections.elements();
		else {
			try {
				return ResourceHierarchyEJBAccessor.getAllCollections();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

	}
	/**
	 * Always reads the store, so types recorded there are listed even if the cache was never
	 * loaded; returns null on failure.
	 */
	public static String[] getCollectionTypeNames() {
		try {
			return ResourceHierarchyEJBAccessor.getAllTypes();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	

	protected static void loadAll() {

		if (isTraceEnabled)
			TraceManager.entry("ResourceHierarchyContextRegistry:loadAll()");
		ResourceCollection coll;
		// loaded is still false here, so this call reads from the store rather than from the cache
		// it is filling.
		Enumeration allCollections = getAllCollections();
		if (allCollections == null)
			return;
		while (allCollections.hasMoreElements()) {
			coll = (ResourceCollection) allCollections.nextElement();
			collections.put(coll.getCollectionName(), coll);
		}
		// Set only after the loop, so a failure part-way through leaves loaded false and the next
		// start loads again.
		loaded = true;
	}

	/**
	 * A failed store removal is printed only when tracing is on and is otherwise ignored; the
	 * cached entry is still reset and removed.
	 */
	public static synchronized void removeByCollectionName(String colName) {
		try {
			ResourceHierarchyEJBAccessor.removeCollection(colName);
		} catch (Exception e) {
			if (isTraceEnabled)
				e.printStackTrace();
		}
		ResourceCollection collection = (ResourceCollection) collections.get(colName);
		if (collection != null)
			collection.reset();
		collections.remove(colName);
	}

	/**
	 * Removes only from the store, so cached collections of that type remain until removed by
	 * name; errors are printed, not thrown.
	 */
	public static synchronized void removeByResourceType(String colName) {
		try {
			ResourceHierarchyEJBAccessor.removeByType(colName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The trace message shows a fixed placeholder in place of the password, so the password does
	 * not appear in trace output.
	 */
	public static void setupDatabaseDetails(String dataSource, String userName, String password) {
		if (isTraceEnabled)
			TraceManager.entry(
				"ResourceHierarchyContextRegistry:setupDatabaseDetials("
					+ dataSource
					+ ","
					+ userName
					+ ","
					+ "xxxxx"
					+ ")");
		DBManager.setDataSourceName(dataSource);
		DBManager.setUserId(userName);
		DBManager.setPassword(password);

	}

	/**
	 * Reads the trace flag directly because the listener may not have fired yet; synchronized so
	 * that concurrent starts load the cache once.
	 */
	public static synchronized void startResourceHierarchyContextRegistry() {
		isTraceEnabled = TraceManager.isTraceEnabled();

		if (isTraceEnabled)
			TraceManager.entry("ResourceHierarchyContextRegistry:startResourceHierarchyContextRegistry()");

		DBManager.initializeFromXML();
		if (!loaded)
			loadAll();
		if (isTraceEnabled)
			TraceManager.exit("ResourceHierarchyContextRegistry:startResourceHierarchyContextRegistry()");

	}

	private static String generateRandomString() {
		long seed = (long) (Math.random() * System.currentTimeMillis());
		Random rand = new Random(seed);
		int gen = rand.nextInt();
		if (gen < 0)
			gen *= -1;
		return "" + gen;
	}

	 
}
