/*
 * Accumulates everything captured for one request: an ordered list of arbitrary record objects, an
 * optional request id, and parsed cookie, query and referral parameter tokens. Every addRecord
 * stamps the current time. RecordMonitor compares that stamp against its flush interval to decide
 * when the whole object is removed from the session table and handed on. The parameter setters
 * turn raw strings or cookie arrays into WsaParsedField key/value tokens through LogUtils, each
 * tagged with its own type code. The getters return the stored token, or null when nothing was
 * set.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpUtils;

/**
 * RequestCache builds up full request records as data about each request
 * is gathered. All records relating to a single request are added to the
 * cache.
 */
public class RequestCache {

	private Integer requestId = null;
	/**
	 * Records in insertion order. The list is created in the constructor and is never reassigned,
	 * so it is never null.
	 */
	private Vector recs = null;
	/**
	 * Milliseconds since the epoch of the last addRecord, or zero before any record and after
	 * clear.
	 */
	private long lastUpdate = 0;
	private WsaParsedField cookieToken = null;
	private WsaParsedField queryParms = null;
	private WsaParsedField referralParms = null;
	private static String CLASSNAME = null;

	private static final String METHOD_CTOR = "SSRequestCache";
	private static final String METHOD_GETID = "getRequestId";
	private static final String METHOD_SETID = "setRequestId";
	private static final String METHOD_ADDRECORD = "addRecord";
	private static final String METHOD_GETRECORDS = "getRecords";
	private static final String METHOD_GETLASTUPDATED = "getLastUpdated";
	private static final String METHOD_GETCOOKIES = "getCookies";
	private static final String METHOD_SETCOOKIES = "setCookies";
	private static final String METHOD_GETQUERYPARMS = "getQueryParms";
	private static final String METHOD_SETQUERYPARMS = "setQueryParms";
	private static final String METHOD_GETREFERRALPARMS = "getReferralParms";
	private static final String METHOD_SETREFERRALPARMS = "setReferralParms";
	private static final String METHOD_PARSEPARMS = "parseParms";
	private static final String METHOD_CLEAR = "clear";
	private static final String METHOD_TOSTRING = "toString";

	private static final String STRING_REQUESTID = "Request id = ";
	private static final String STRING_RECS = "; Records = ";

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n"
			+ "\u00A9 Copyright Example Corp.  2001, 2002";

	/**
	 * Constructor
	 */
	public RequestCache() {

		if (CLASSNAME == null)
			CLASSNAME = this.getClass().getName();

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		}

		this.recs = new Vector();

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * @return Integer - request id
	 */
	public Integer getRequestId() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETID);
			Logger.traceExit(CLASSNAME, METHOD_GETID, requestId);
		}

		return this.requestId;
	}

	/**
	 * @param requestId - request id
	 */
	public void setRequestId(Integer requestId) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETID, requestId);
		}

		this.requestId = requestId;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETID);
		}
	}

	/**
	 * Adds a record to the cache.
	 * @param record - the record to add
	 */
	public void addRecord(Object record) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ADDRECORD, record);
		}

		// The element is added first and the time stamped afterwards. The age RecordMonitor sees
		// therefore restarts with every new record, so an entry is not flushed while records keep
		// arriving within one interval.
		this.recs.addElement(record);

		// Set the last update time on the session record
		this.lastUpdate = (new java.util.Date()).getTime();

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ADDRECORD);
		}
	}

	/**
	 * @return Vector of the record objects.
	 */
	protected Vector getRecords() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRECORDS);
			Logger.traceExit(
				CLASSNAME,
				METHOD_GETRECORDS,
				recs.toString());
		}

		// Returns the live Vector, so a caller that changes it changes this cache.
		return this.recs;
	}

	/**
	 * @return long representing the date the last record was added
	 * to the cache.
	 */
	protected long getLastUpdated() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETLASTUPDATED);
			Logger.traceExit(
				CLASSNAME,
				METHOD_GETLASTUPDATED,
				new Long(this.lastUpdate));
		}

		return this.lastUpdate;
	}

	protected WsaParsedField getCookies() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETCOOKIES);
			Logger.traceExit(CLASSNAME, METHOD_GETCOOKIES, cookieToken);
		}

		return this.cookieToken;
	}

	protected void setCookies(Cookie[] cookies) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_SETCOOKIES,
				cookies);
		}

		// A null array leaves any earlier token in place. The first cookie creates the token with
		// type code 6 and each later cookie is appended in array order, so the array must hold at
		// least one cookie.
		if (cookies != null) {
			this.cookieToken =
				LogUtils.createKVPToken(
					6,
					cookies[0].getName(),
					new String[] { cookies[0].getValue()});
			for (int i = 1; i < cookies.length; i++) {
				LogUtils.appendKVPToken(
					this.cookieToken,
					cookies[i].getName(),
					new String[] { cookies[i].getValue()});
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETCOOKIES);
		}
	}

	protected WsaParsedField getQueryParms() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETQUERYPARMS);
			Logger.traceExit(CLASSNAME, METHOD_GETQUERYPARMS, queryParms);
		}

		return this.queryParms;
	}

	protected void setQueryParms(String parmString) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETQUERYPARMS, parmString);
		}

		// A null input leaves the previous query token untouched. Otherwise the parsed token is
		// given type code 2, replacing the 0 that parseParms assigns.
		if (parmString != null) {
			this.queryParms = parseParms(parmString);
			if (this.queryParms != null)
				this.queryParms.type = 2;
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETQUERYPARMS);
		}
	}

	protected WsaParsedField getReferralParms() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREFERRALPARMS);
			Logger.traceExit(
				CLASSNAME,
				METHOD_GETREFERRALPARMS,
				referralParms);
		}

		return this.referralParms;
	}

	protected void setReferralParms(String parmString) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_SETREFERRALPARMS,
				parmString);
		}

		// Works like setQueryParms but assigns type code 38, so the referral token and the query
		// token carry different type codes.
		if (parmString != null) {
			this.referralParms = parseParms(parmString);
			if (this.referralParms != null)
				this.referralParms.type = 38;
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREFERRALPARMS);
		}
	}

	private WsaParsedField parseParms(String parmString) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_PARSEPARMS, parmString);
		}

		WsaParsedField parmToken = null;
		Hashtable parms = null;
		if (parmString != null) {
			// HttpUtils.parseQueryString decodes the string into a Hashtable of name to String
			// array and merges repeated names. For example, "a=1&b=2&a=3" gives a with {"1","3"}
			// and b with {"2"}. It throws IllegalArgumentException on a malformed string, and that
			// exception reaches the setter's caller.
			parms = HttpUtils.parseQueryString(parmString);
		}

		if (parms != null && parms.size() > 0) {

			// Process parms as KVPs
			Enumeration keys = parms.keys();
			// Hashtable enumeration order is unspecified, so the order of pairs in the token need
			// not match the query string. The first pair creates the token with type code 0 and
			// later pairs are appended. When there are no pairs the method returns null.
			while (keys.hasMoreElements()) {
				String keyName = (String) keys.nextElement();
				String[] values = (String[]) parms.get(keyName);
				if (parmToken == null) {
					// Initial create KVP
					parmToken =
						LogUtils.createKVPToken(
							0,
							keyName,
							values);
				} else {
					// Append other KVPs to this KVP
					parmToken =
						LogUtils.appendKVPToken(parmToken, keyName, values);
				}
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_PARSEPARMS, parmToken);
		}

		return parmToken;
	}

	/**
	 * Clears out the cache
	 */
	protected void clear() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CLEAR);
		}

		this.requestId = null;
		// Only the id, the records and the timestamp are reset; the cookie, query and referral
		// tokens keep their values. With lastUpdate back at zero, RecordMonitor skips this entry
		// until a new record arrives.
		this.recs.clear();
		this.lastUpdate = 0;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CLEAR);
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_TOSTRING);
		}

		String result = "";

		// Example: id 5 with records "x" and "y" gives "Request id = 5; Records = [x, y]". An
		// unset id prints as null.
		result = result + STRING_REQUESTID + this.requestId + STRING_RECS + recs;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_TOSTRING, result);
		}

		return result;
	}
}
