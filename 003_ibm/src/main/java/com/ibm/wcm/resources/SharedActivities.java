/*
 * Holds one user's link to an activity, plus that activity's state, as a multi-value resource. The
 * ids and state are fixed fields, and extra properties go into a lazily created table through put,
 * get, remove and keys. Multi-value filling is handed to a MultiValueUtils, which must be set
 * before initMultiValue runs for any fill to happen.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.MVResource;
import com.ibm.websphere.personalization.resources.MultiValueUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Resource bean holding a shared activity: user, activity and its state
public class SharedActivities implements MVResource {
	/**
	 * These are public static and not final, so reassigning one changes the value seen by every
	 * user of the field.
	 */
	public static String AvailableState = "open"; // Unclaimed
	public static String ClaimedState = "claimed";  // Claimed
	public static String CompletedState = "completed"; // Done

	protected String USERID;
	protected String ACTIVITYID;
	protected String STATE;
	// dynamic properties are kept in a hashtable and accessed through
	// the generic get/put methods
	protected Hashtable dynamicProperties;
	protected boolean multivaluesNotInitialized = true;
	protected MultiValueUtils myMultiValueUtils;

	public SharedActivities() {
		super();
	}

	public SharedActivities(String USERID) {
		this.USERID = USERID;
	}

	public SharedActivities(String USERID, String ACTIVITYID) {
		this.USERID = USERID;
		this.ACTIVITYID = ACTIVITYID;
	}

	public String getUSERID() {
		return this.USERID;
	}

	public String getACTIVITYID() {
		return this.ACTIVITYID;
	}

	public void setACTIVITYID(String ACTIVITYID) {
		this.ACTIVITYID = ACTIVITYID;
	}

	public String getSTATE() {
		return this.STATE;
	}

	public void setSTATE(String STATE) {
		this.STATE = STATE;
	}

	// resource access methods
	public Object get(String tag) {
		// Returns null both when no table exists yet and when the tag is absent; once the table
		// exists, Hashtable.get throws on a null tag.
		if (dynamicProperties != null)
			return dynamicProperties.get(tag);
		else
			return null;
	}

	public void put(String tag, Object value) {
		// The table is created on the first put; Hashtable rejects a null tag or value with
		// NullPointerException.
		if (dynamicProperties == null)
			dynamicProperties = new Hashtable();
		dynamicProperties.put(tag, value);
	}
	public String getId() {
		// In this class, USERID is set only by the one- and two-argument constructors; if it is
		// null, the toString call throws NullPointerException.
		return (USERID.toString());
	}

	public void remove(String tag) {
		if (dynamicProperties != null)
			dynamicProperties.remove(tag);
	}

	public Enumeration keys() {
		if (dynamicProperties != null)
			return dynamicProperties.keys();
		else
			return (new Vector().elements());
	}

	// multivaluemethods and variables


	protected void initMultiValue() {
		// The flag is cleared whether or not a fill actually happened.
		if (myMultiValueUtils != null)
			myMultiValueUtils.fillinMultiValueProperties(this);
		multivaluesNotInitialized = false;
	}

	public void setMultiValueUtils(MultiValueUtils myMultiValueUtils) {
		this.myMultiValueUtils = myMultiValueUtils;
	}
	public void addMultiValuePropertyValue(String key, Object value) {
		// not implemented
	}
	public String toString() {
		// Unset fields print as null, for example SharedActivities(u1,null,null) before an
		// activity and state are set.
		return (
			"SharedActivities("
				+ USERID
				+ ","
				+ ACTIVITYID
				+ ","
				+ STATE
				+ ")");
	}
}
