/*
 * Value object that names a resource by its id and its collection. Both fields are public and are
 * also reachable through traced getters and setters. Equality compares both fields, with null
 * treated as a value. The hash code is taken from toString, so objects with the same two field
 * values hash alike. RuleEvent holds arrays of these alongside a RuleInfo.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;

/**
 * <code>ResourceInfo<code> has two properties that define what resource was
 * retrieved by a request.
 */
public class ResourceInfo implements Serializable {

	public String resourceId = null;
	public String collectionName = null;
	
	/**
	 * Set by the first instance created and used only as the trace class name. Because it is
	 * static, it is not part of any serialized instance.
	 */
	private static transient String CLASSNAME = null;

	private static final String METHOD_CTOR = "RuleInfo";
	private static final String METHOD_GETRESOURCE = "getResourceId";
	private static final String METHOD_SETRESOURCE = "setResourceId";
	private static final String METHOD_GETCOLLECTION = "getCollectionName";
	private static final String METHOD_SETCOLLECTION = "setCollectionName";
	private static final String METHOD_TOSTRING = "toString";
	private static final String METHOD_HASHCODE = "hashCode";
	private static final String METHOD_EQUALS = "equals";

	private static final String STRING_RESID = "Resource Id = ";
	private static final String STRING_COLLECTION = "; Collection Name = ";

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n"
			+ "\u00A9 Copyright Example Corp.  2001, 2002";

	/**
	 * Constructor
	 * @param resourceId
	 * @param collectionName
	 */
	public ResourceInfo(String resourceId, String collectionName) {
		
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR,
				new Object[]{ resourceId, collectionName });
		}

		this.resourceId = resourceId;
		this.collectionName = collectionName;
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Empty Constructor
	 */
	public ResourceInfo() {
		// Both fields start null, and the delegated constructor still records its trace entry with
		// two nulls.
		this(null, null);
	}

	public String getResourceId() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCE);
			Logger.traceExit(CLASSNAME, METHOD_GETRESOURCE, resourceId);
		}
		return resourceId;
	}

	/**
	 * @param resourceId
	 */
	public void setResourceId(String resourceId) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_SETRESOURCE, resourceId);
		}
		this.resourceId = resourceId;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETRESOURCE);
		}
	}

	public String getCollectionName() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETCOLLECTION);
			Logger.traceExit(CLASSNAME, METHOD_GETCOLLECTION, collectionName);
		}
		return collectionName;
	}

	/**
	 * @param collectionName
	 */
	public void setCollectionName(String collectionName) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_SETCOLLECTION, collectionName);
		}
		this.collectionName = collectionName;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETCOLLECTION);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_TOSTRING);
		}

		String result = "";
		// Example: ("r1", "docs") gives "Resource Id = r1; Collection Name = docs". Null fields
		// print as null.
		result =
			result
				+ STRING_RESID
				+ resourceId
				+ STRING_COLLECTION
				+ collectionName;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_TOSTRING, result);
		}

		return result;
	}

	/**
	 * Hash code derived from the string form of this object.
	 *
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_HASHCODE);
		}

		// toString contains both fields, so two equal objects produce the same string and
		// therefore the same hash. This keeps hashCode consistent with equals when the objects are
		// used as Hashtable keys.
		int hashCode=toString().hashCode();
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_HASHCODE,
				(new Integer(hashCode)).toString());
		}
		return hashCode;
	}

	/**
	 * Override the Object equals method to work against this class
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object resourceInfo) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_EQUALS,
				resourceInfo);
		}

		boolean result = false;
		// The same reference returns true at once, without comparing fields.
		if (this == resourceInfo)
			result = true;
		else if (resourceInfo instanceof ResourceInfo) {
			// Each field matches when both references are identical, which covers both being null,
			// or when this side is non-null and String.equals agrees. Example: ("r1", null) equals
			// ("r1", null). It does not equal ("r1", "docs"), and (null, "docs") does not equal
			// ("r1", "docs").
			if (((this.resourceId
						== ((ResourceInfo) resourceInfo).resourceId)
					|| (this.resourceId != null)
						&& (this.resourceId.equals(
								((ResourceInfo) resourceInfo).resourceId)))
				&& ((this.collectionName
						== ((ResourceInfo) resourceInfo).collectionName)
					|| (this.collectionName != null)
						&& (this.collectionName.equals(
								((ResourceInfo) resourceInfo)
									.collectionName))))
				result = true;
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_EQUALS,
				new Boolean(result));
		}

		return result;
	}

}
