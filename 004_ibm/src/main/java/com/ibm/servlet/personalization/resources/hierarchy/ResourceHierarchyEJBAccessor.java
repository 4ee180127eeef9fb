/*
 * Gathers every MapEJB home lookup behind static methods, so that callers deal only in
 * ResourceCollection values. Each public method first refreshes the shared mapHome through
 * lookupHome, then uses one finder: findByPrimaryKey by collection name, findAll or findByType. Found
 * objects are narrowed with EJSUtil and copied field by field into new ResourceCollection objects.
 * The types User and Content are stored in English and shown as their GuiNLS labels, so they are
 * translated when a collection is created and again when types are listed.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.servlet.personalization.util.guinls.GuiNLS;

import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.EJBObject;
import javax.ejb.FinderException;

/**
 * 
 * This class has been created for encapsulating the EJB concepts used by the
 * ResourceHierarchyContextRegistry class.
 * This places all the Naming, Home location, etc in one place.
 * 
 */
public class ResourceHierarchyEJBAccessor {
	private static final String copyright =
		"Licensed Materials - Property of IBM\n\n" +
		  "5724-B88\n\n" +
		  "© Copyright IBM Corp.  2001, 2002";
	/**
	 * Replaced by lookupHome at the start of every public method and shared by all callers.
	 */
	private static MapEJBHome mapHome;

	/**
	 * FinderException on the lookup means the name is free, so creation goes ahead; a found entry
	 * raises RuntimeException, and other lookup errors are rewrapped.
	 */
	public static void createCollection(ResourceCollection mapping) throws Exception {
		lookupHome();

		MapEJB collection = null;
		try {
			collection = mapHome.findByPrimaryKey(mapping.getCollectionName());
		} catch (FinderException fe) {
			// not found: the collection is created below
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Error while adding " + e);
		}

		// Example: if the localized user label is L and the mapping's type equals L ignoring case,
		// "User" is stored; a type matching neither label is stored as given.
		if (collection == null) {
			// Force User and Content type to be the English  type
			String localizedUserType = GuiNLS.getString("RCtypes.user","User");
			String localizedContentType = GuiNLS.getString("RCtypes.content","Content");
			String resourceType = mapping.getResourceType();
			if (mapping.getResourceType().equalsIgnoreCase(localizedUserType))
				resourceType = "User";
			else if (mapping.getResourceType().equalsIgnoreCase(localizedContentType))
				resourceType = "Content";

			// The arguments go in the order of the home's create: name, domain, manager,
			// authoring manager, resource class, type.
			mapHome.create(
				mapping.getCollectionName(),
				mapping.getDomainClass(),
				mapping.getManagerClass(),
				mapping.getAuthoringManagerClass(),
				mapping.getResourceClass(),
				resourceType);
		} else
			throw new RuntimeException(" Definition already exists ");
	}

	/**
	 * Errors inside the loop are printed and the collections gathered so far are returned, so a
	 * mid-way failure gives a partial list rather than an exception.
	 */
	public static Enumeration getAllCollections() throws Exception{
		lookupHome();
		Vector v = new Vector();
		MapEJB map;
		try {
			Enumeration enumType = mapHome.findAll();
			while (enumType.hasMoreElements()) {
				map = (MapEJB) EJSUtil.getNarrowedObject(enumType.nextElement(),MapEJB.class);
				v.addElement(
					new ResourceCollection(
						map.getCollectionName(),
						map.getResourceType(),
						map.getResourceClass(),
						map.getManagerClass(),
						map.getDomainClass(),
						map.getAuthoringManagerClass()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v.elements();
	}

	/**
	 * Returns each distinct type once, with User and Content shown by their localized labels, and
	 * always includes both labels even when no collection uses them.
	 */
	public static String[] getAllTypes() throws Exception{
		lookupHome();
		Vector v = new Vector();
		MapEJB map;
		String localizedUserType = GuiNLS.getString("RCtypes.user","User");
		String localizedContentType =  GuiNLS.getString("RCtypes.content","Content");
		boolean haveUserType = false;
		boolean haveContentType = false;
		try {
			Enumeration enumType = mapHome.findAll();
			while (enumType.hasMoreElements()) {
				map = (MapEJB) EJSUtil.getNarrowedObject(enumType.nextElement(),MapEJB.class);
				String type = map.getResourceType();
				if (type.equals("User")) {
					type = localizedUserType;
					haveUserType = true;
				}
				if (type.equals("Content")) {
					type = localizedContentType;
					haveContentType = true;
				}
				// Example: stored types User, User, Custom give the user label once, then Custom;
				// the content label is appended after the loop because no Content entry was seen.
				if (!v.contains(type)) {
					v.addElement(type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!haveUserType)
			v.addElement(localizedUserType);
		if (!haveContentType)
			v.addElement(localizedContentType);
		String[] types = new String[v.size()];
		for (int i = 0; i < types.length; i++)
			types[i] = (String) v.elementAt(i);
		return types;
	}

	/**
	 * Any error, including a name that is not found, is printed and null is returned.
	 */
	public static ResourceCollection getCollection(String key) {

		lookupHome();
		ResourceCollection collection = null;
		try {
			MapEJB map = mapHome.findByPrimaryKey(key);
			String type = map.getResourceType();
			String resourceClass = map.getResourceClass();
			String managerClass = map.getManagerClass();
			String domainClass = map.getDomainClass();
			String authoringManagerClass = map.getAuthoringManagerClass();

			collection =
				new ResourceCollection(key, type, resourceClass, managerClass, domainClass, authoringManagerClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collection;
	}

	/**
	 * Same lookup as the one-argument form, but hands bean to the ResourceCollection constructor
	 * that accepts it.
	 */
	public static ResourceCollection getCollection(String key, Object bean) {

		lookupHome();
		ResourceCollection collection = null;
		try {
			MapEJB map = mapHome.findByPrimaryKey(key);
			String type = map.getResourceType();
			String resourceClass = map.getResourceClass();
			String managerClass = map.getManagerClass();
			String domainClass = map.getDomainClass();
			String authoringManagerClass = map.getAuthoringManagerClass();

			collection =
				new ResourceCollection(key, type, resourceClass, managerClass, domainClass, authoringManagerClass, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collection;
	}

	/**
	 * Looks up the home on every call rather than keeping it between calls.
	 */
	private static void lookupHome() {
		mapHome = (MapEJBHome) EJSUtil.getHome("MapEJB", MapEJBHome.class);
	}

	/**
	 * Removes entries one at a time, so a failure stops the loop and entries already removed stay
	 * removed.
	 */
	public static void removeByType(String name) throws Exception {
		lookupHome();
		try {
			Enumeration enumType = mapHome.findByType(name);
			while (enumType.hasMoreElements()) {
				MapEJB map = (MapEJB) EJSUtil.getNarrowedObject(enumType.nextElement(),MapEJB.class);
				((EJBObject) map).remove();
			}
		} catch (FinderException fe) {
			throw new Exception("Unable to remove :Reason is unable to find " + fe);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Error while removing " + e);
		}

	}

	/**
	 * A name with no entry surfaces as the wrapped FinderException message; other errors are
	 * printed and rewrapped.
	 */
	public static void removeCollection(String name) throws Exception {
		lookupHome();
		MapEJB map;
		try {
			map = mapHome.findByPrimaryKey(name);
			((EJBObject) map).remove();
		} catch (FinderException fe) {
			throw new Exception("Unable to remove :Reason is unable to find " + fe);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Error while removing " + e);
		}

	}
}
