/*
 * Captures the details of one HTTP request as a serializable event record for the logging
 * listeners. The protected constructor runs initialize, which wraps the servlet request and reads
 * values from the wrapper and from the request's personalization context. Every value is stored
 * through the public setters, so each one passes through the same traced assignment. Cookie, query
 * and referral logging flags always start off; the enable methods switch them on, and listeners
 * read them back through logCookies, logQueryParms and logReferralParms. A request id is hashed
 * from the request URL, referrer and request object, and toString renders the main fields as one
 * semicolon-separated line.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;

/**
 * All of the implementations of listener events extend this base event type.
 * This event type contains fields very relevant to almost any listener
 * subclass.
 */
public class LogEvent extends Event implements Serializable {
	private final static SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss ", Locale.US);

	// This section contains the serialized fields of this class
	private String ipAddress; // The IP address of the requesting server
	/**
	 * Starts null and initialize never sets it, so getRemoteHost returns null unless setRemoteHost
	 * has been called.
	 */
	private String hostname = null; // The hostname of the requesting server
	/**
	 * Read from the wrapper's getServerName during initialize.
	 */
	private String serverName; // The name of the server interaction was
	// directed toward
	private String referrer; // The requesting server's referrer page
	/**
	 * Holds the wrapper's getURL value, which is separate from the URL that initialize uses to
	 * build the request id key.
	 */
	private String url; // The URL of the request
	private String protocol; // Protocol used for request
	private String queryString; // Query string of the request
	private String userName; // The authenticated user of a Web session
	private String userAgent; // The user agent string of the request
	private String sessionId; // The id assigned by a server to user
	// session
	private String method; // The HTTP method of request
	/**
	 * Taken from the personalization context's request date, not from the clock at the moment the
	 * event is built.
	 */
	private Date timestamp; // The timestamp representing the time of request
	/**
	 * setCookies stores the caller's array reference itself, so later changes to that array show
	 * through getCookies and toString.
	 */
	private Cookie[] cookies; // An array of cookies from the request
	/**
	 * A String hash code, so it can be negative and two different keys can yield the same id.
	 */
	private Integer requestId; // The request servicing id of request

	/**
	 * These three flags gate what listeners log; initialize sets all of them to false before any
	 * field is filled.
	 */
	private boolean enableCookies;
	private boolean enableQuery;
	private boolean enableReferral;

	// This section contains class variables for logging
	private static String CLASSNAME = null;
	/**
	 * The METHOD_ names label trace entry and exit records; each matches the method that uses it.
	 */
	private final static String METHOD_CTOR = "LogEvent";
	private final static String METHOD_INITIALIZE = "initialize";
	private final static String METHOD_GETIPADDRESS = "getIPAddress";
	private final static String METHOD_SETIPADDRESS = "setIPAddress";
	private final static String METHOD_GETREMOTEHOST = "getRemoteHost";
	private final static String METHOD_SETREMOTEHOST = "setRemoteHost";
	private final static String METHOD_GETSERVERNAME = "getServerName";
	private final static String METHOD_SETSERVERNAME = "setServerName";
	private final static String METHOD_GETCOOKIES = "getCookies";
	private final static String METHOD_SETCOOKIES = "setCookies";
	private final static String METHOD_LOGCOOKIES = "logCookies";
	private final static String METHOD_ENABLELOGCOOKIES = "enableLogCookies";
	private final static String METHOD_GETREFERRER = "getReferrer";
	private final static String METHOD_SETREFERRER = "setReferrer";
	private final static String METHOD_LOGREFERRAL = "logReferralParms";
	private final static String METHOD_ENABLELOGREFERRAL = "enableLogReferralParms";
	private final static String METHOD_GETTIMESTAMP = "getTimestamp";
	private final static String METHOD_SETTIMESTAMP = "setTimestamp";
	private final static String METHOD_GETURL = "getUrl";
	private final static String METHOD_SETURL = "setUrl";
	private final static String METHOD_GETQUERY = "getQueryString";
	private final static String METHOD_SETQUERY = "setQueryString";
	private final static String METHOD_LOGQUERY = "logQueryParms";
	private final static String METHOD_ENABLELOGQUERY = "enableLogQueryParms";
	private final static String METHOD_GETMETHOD = "getMethod";
	private final static String METHOD_SETMETHOD = "setMethod";
	private final static String METHOD_GETPROTOCOL = "getProtocol";
	private final static String METHOD_SETPROTOCOL = "setProtocol";
	private final static String METHOD_GETUSER = "getUser";
	private final static String METHOD_SETUSER = "setUser";
	private final static String METHOD_GETUSERAGENT = "getUserAgent";
	private final static String METHOD_SETUSERAGENT = "setUserAgent";
	private final static String METHOD_GETSESSIONID = "getSessionId";
	private final static String METHOD_SETSESSIONID = "setSessionId";
	private final static String METHOD_SETREQUESTID = "setRequestId";
	private final static String METHOD_GETREQUESTID = "getRequestId";
	private final static String METHOD_SETSESSION = "setSession";
	private final static String METHOD_GETSESSION = "getSession";

	private final static String STRING_NULL = "";
	/**
	 * The STRING_ labels prefix each field in toString; every label after the first starts with a
	 * semicolon, so the fields read as one line.
	 */
	private final static String STRING_IP = "IP address = ";
	private final static String STRING_SERVER = "; Server name = ";
	private final static String STRING_REFERRER = "; Referrer = ";
	private final static String STRING_TIMESTAMP = "; Timestamp = ";
	private final static String STRING_URL = "; URL = ";
	private final static String STRING_USER = "; User = ";
	private final static String STRING_AGENT = "; Agent = ";
	private final static String STRING_SESSION = "; Session id = ";
	private final static String STRING_METHOD = "; Method = ";
	private final static String STRING_COOKIES = "; Cookies = ";


	/**
	 * Constructs an instance of <code>LogEvent</code>.
	 *
	 * @param request An HttpServletRequest object.
	 */
	protected LogEvent(HttpServletRequest request) {
		// CLASSNAME is static, so it is filled once, from the runtime class of the first instance
		// built, and every later instance traces under that name.
		if (( CLASSNAME == null )) {
			CLASSNAME = getClass().getName();
		}
		// The trace call is guarded so that its arguments are only passed when trace level 4 is
		// enabled.
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, request);
		}

		// Initialize the fields of the object
		initialize(request);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR, request);
		}
	}


	/**
	 * Initializes the common fields of the class.
	 *
	 * @param request An HttpServletRequest object.
	 */
	private void initialize(HttpServletRequest request) {
		// Called only from the constructor, so all fields are set before a subclass constructor
		// body runs.
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_INITIALIZE);
		}

		// Values are read through the wrapper rather than the raw request; the casts below require
		// the wrapper to also implement PznRequestObjectInterface, or a ClassCastException stops
		// construction.
		LogRequestObjectInterface requestObject =
				new LogRequestObjectWrapper(request);

		// The personalization context supplies the request date and user name; it is looked up
		// with a null second argument.
		RequestContext pznContext =
				PersonalizationContext.getRequestContext(requestObject, null);

		// Initialize the fields
		enableLogCookies(false);
		enableLogQueryParms(false);
		enableLogReferralParms(false);
		
		// Populate the object only with the fields we know will exist
		setCookies(((PznRequestObjectInterface)requestObject).getCookies());
		setIPAddress(requestObject.getRemoteAddress());
		setServerName(((PznRequestObjectInterface)requestObject).getServerName());
		// Uses the HTTP header spelling "Referer"; the value is null when the header is absent,
		// provided the wrapper passes that through.
		setReferrer(requestObject.getHeader("Referer"));
		setTimestamp(pznContext.getRequestDate());
		setUrl(requestObject.getURL());
		setQueryString(requestObject.getQueryString());
		setMethod(requestObject.getMethod());
		setProtocol(requestObject.getProtocol());
		setUser(pznContext.getRequestUsername());
		setUserAgent(requestObject.getHeader("User-Agent"));
		setSessionId(requestObject.getSessionId());
		// The key starts from the request URL rebuilt by HttpUtils.getRequestURL, which gives
		// scheme, host, port and path without the query string.
		String uniqueKey = new String(HttpUtils.getRequestURL(request));

		// Need to add in the referrer, if applicable
		String referral = getReferrer();
		// The referrer is read back through its getter after setReferrer; a null referrer is
		// skipped, so the text "null" never enters the key.
		if (referral != null)
			uniqueKey = uniqueKey + referral;

		// Add the request object's identity to make the key unique
		uniqueKey = uniqueKey + request.toString();

		// Only the hash of the combined key is kept; for a key such as "ab" the id would be
		// 97*31+98 = 3105, and equal keys always give equal ids.
		setRequestId(new Integer(uniqueKey.hashCode()));

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_INITIALIZE);
		}
	}


	/**
	 * Returns the IP address of the requesting server.
	 *
	 * @return The IP address.
	 */
	public String getIPAddress() {
		// Getters trace entry and exit together, only when trace level 4 is on, and the trace
		// never changes the returned value.
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETIPADDRESS);
			Logger.traceExit(CLASSNAME, METHOD_GETIPADDRESS, ipAddress);
		}

		return ipAddress;
	}


	/**
	 * Sets the IP address of the requesting server.
	 *
	 * @param ipAddress IP address of the requesting server.
	 */
	public void setIPAddress(String ipAddress) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETIPADDRESS, ipAddress);
		}

		this.ipAddress = ipAddress;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETIPADDRESS);
		}
	}


	/**
	 * Retrieves the fully qualified domain name of the requesting server, if
	 * available.
	 *
	 * @return remoteHost Possibly null host name of the requesting server.
	 */
	public String getRemoteHost() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREMOTEHOST);
			Logger.traceExit(CLASSNAME, METHOD_GETREMOTEHOST, hostname);
		}

		// Returns null unless setRemoteHost has been called, because initialize leaves this field
		// untouched.
		return hostname;
	}


	/**
	 * Modifies the fully qualified domain name of the requesting server.
	 *
	 * @param hostname A fully qualified domain name of the requesting server.
	 */
	public void setRemoteHost(String hostname) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETREMOTEHOST, hostname);
		}

		this.hostname = hostname;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREMOTEHOST);
		}
	}


	/**
	 * Returns the name which the request was directed toward.
	 *
	 * @return The server name.
	 */
	public String getServerName() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETSERVERNAME);
			Logger.traceExit(CLASSNAME, METHOD_GETSERVERNAME, serverName);
		}

		return serverName;
	}


	/**
	 * Sets the <code>name</code> of the server.
	 *
	 * @param serverName The name of the server.
	 */
	public void setServerName(String serverName) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETSERVERNAME, serverName);
		}

		this.serverName = serverName;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETSERVERNAME);
		}
	}


	/**
	 * Retrieves the array of cookies.
	 *
	 * @return cookies The request cookies.
	 */
	public Cookie[] getCookies() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETCOOKIES);
			Logger.traceExit(CLASSNAME, METHOD_GETCOOKIES, cookies);
		}

		// Returns the stored array reference itself, so a caller that changes its elements also
		// changes this event.
		return cookies;
	}


	/**
	 * Sets the cookies for this request.
	 *
	 * @param cookies The request cookies.
	 */
	public void setCookies(Cookie[] cookies) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETCOOKIES, cookies);
		}

		// Stores the reference without copying it; a null array is kept as null.
		this.cookies = cookies;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETCOOKIES);
		}
	}


	/**
	 * States whether cookie logging has been enabled.
	 *
	 * @return boolean Flag that toggles whether to generate cookies in logs.
	 */
	public boolean logCookies() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_LOGCOOKIES);
			// The flag is boxed only so that it can be passed to the trace call.
			Logger.traceExit(CLASSNAME, METHOD_LOGCOOKIES, new Boolean(enableCookies));
		}

		return enableCookies;
	}


	/**
	 * Enables the logging of cookies.
	 *
	 * @param enable The flag that toggles whether to enable cookie logging.
	 */
	public void enableLogCookies(boolean enable) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ENABLELOGCOOKIES, new Boolean(enable));
		}

		// Listeners read this flag through logCookies; it has no effect on which cookies are
		// stored.
		this.enableCookies = enable;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ENABLELOGCOOKIES);
		}
	}


	/**
	 * Enables the logging of cookies.
	 */
	public void enableLogCookies() {
		// A shorthand for enableLogCookies(true); only the one-argument form can turn logging off
		// again.
		enableLogCookies(true);
	}


	/**
	 * Returns the referrer page of the requesting server.
	 *
	 * @return The referrer page.
	 */
	public String getReferrer() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREFERRER);
			Logger.traceExit(CLASSNAME, METHOD_GETREFERRER, referrer);
		}

		// This value also feeds the request id key in initialize, so changing it later does not
		// change the id that was already computed.
		return referrer;
	}


	/**
	 * Sets the <code>referrer</code> page of the requesting server.
	 *
	 * @param referrer The referrer page.
	 */
	public void setReferrer(String referrer) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETREFERRER, referrer);
		}

		// setReferrer runs in initialize before getReferrer is used to build the key, so this
		// order must stay the same.
		this.referrer = referrer;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREFERRER);
		}
	}


	/**
	 * States whether referral parameter logging has been enabled.
	 *
	 * @return boolean Flag that toggles whether to generate referrals in logs.
	 */
	public boolean logReferralParms() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_LOGREFERRAL);
			Logger.traceExit(CLASSNAME, METHOD_LOGREFERRAL, new Boolean(enableReferral));
		}

		// Listeners read this flag back; the referrer field is filled whether or not the flag is
		// set.
		return enableReferral;
	}


	/**
	 * Enables the logging of referral parameters.
	 *
	 * @param enable The flag that toggles whether to enable referral logging.
	 */
	public void enableLogReferralParms(boolean enable) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME, METHOD_ENABLELOGREFERRAL, new Boolean(enable ));
		}

		// Only the flag is stored here; no referrer data is touched.
		this.enableReferral = enable;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ENABLELOGREFERRAL);
		}
	}


	/**
	 * Enables the logging of referral parameters.
	 */
	public void enableLogReferralParms() {
		// A shorthand for enableLogReferralParms(true).
		enableLogReferralParms(true);
	}


	/**
	 * Returns the date and time of when this request was received.
	 *
	 * @return time The request time.
	 */
	public Date getTimestamp() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETTIMESTAMP);
			Logger.traceExit(CLASSNAME, METHOD_GETTIMESTAMP, timestamp);
		}

		// Returns the stored Date reference, not a copy.
		return timestamp;
	}


	/**
	 * Sets the time the request was received.
	 *
	 * @param timestamp The time this request was received.
	 */
	public void setTimestamp(Date timestamp) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETTIMESTAMP, timestamp);
		}

		// Stores the caller's Date reference as given.
		this.timestamp = timestamp;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETTIMESTAMP);
		}
	}


	/**
	 * Returns the URL the client used to make the request.
	 *
	 * @return The request URL.
	 */
	public String getUrl() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETURL);
			Logger.traceExit(CLASSNAME, METHOD_GETURL, url);
		}

		// This value comes from the wrapper's getURL, not from HttpUtils.getRequestURL.
		return url;
	}


	/**
	 * Sets the request URL.
	 *
	 * @param url The reconstructed URL of the request.
	 */
	public void setUrl(String url) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETURL, url);
		}

		this.url = url;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETURL);
		}
	}


	/**
	 * Returns the query string in the request URL.
	 *
	 * @return The query string, if present.
	 */
	public String getQueryString() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETQUERY);
			Logger.traceExit(CLASSNAME, METHOD_GETQUERY, queryString);
		}

		// Returns whatever the wrapper gave during initialize, or the last value passed to
		// setQueryString.
		return queryString;
	}


	/**
	 * Sets the query string.
	 *
	 * @param queryString An incoming query string, if one is present.
	 */
	public void setQueryString(String queryString) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETQUERY, queryString);
		}

		// The query string is stored even when query logging is off; only the enableQuery flag
		// tells listeners whether to log it.
		this.queryString = queryString;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETQUERY);
		}
	}


	/**
	 * States whether query parameter logging has been enabled.
	 *
	 * @return boolean Flag that toggles whether to generate query strings in
	 *					logs.
	 */
	public boolean logQueryParms() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_LOGQUERY);
			Logger.traceExit(CLASSNAME, METHOD_LOGQUERY, new Boolean(enableQuery));
		}

		// Listeners use this flag to decide whether to write the query string.
		return enableQuery;
	}


	/**
	 * Enables the logging of query parameters.
	 *
	 * @param enable The flag that toggles whether to enable query parameter
	 *					logging.
	 */
	public void enableLogQueryParms(boolean enable) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME, METHOD_ENABLELOGQUERY, new Boolean(enable));
		}

		// Only the flag is stored here; the query string field is not touched.
		this.enableQuery = enable;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ENABLELOGQUERY);
		}
	}


	/**
	 * Enables the logging of query parameters.
	 */
	public void enableLogQueryParms() {
		// A shorthand for enableLogQueryParms(true).
		enableLogQueryParms(true);
	}


	/**
	 * Returns the method used to make the request.
	 *
	 * @return The request method.
	 */
	public String getMethod() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETMETHOD);
			Logger.traceExit(CLASSNAME, METHOD_GETMETHOD, method);
		}

		// The HTTP method as the wrapper reported it during initialize.
		return method;
	}


	/**
	 * Sets the request method.
	 *
	 * @param method The method of the request.
	 */
	public void setMethod(String method) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETMETHOD, method);
		}

		this.method = method;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETMETHOD);
		}
	}


	/**
	 * Returns the protocol of the request.
	 *
	 * @return The request protocol.
	 */
	public String getProtocol() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETPROTOCOL);
			Logger.traceExit(CLASSNAME, METHOD_GETPROTOCOL, protocol);
		}

		// The request protocol string; it is not part of toString output.
		return protocol;
	}


	/**
	 * Sets the protocol of the requesting server.
	 *
	 * @param protocol The protocol used to make the request.
	 */
	public void setProtocol(String protocol) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETPROTOCOL, protocol);
		}

		this.protocol = protocol;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETPROTOCOL);
		}
	}


	/**
	 * Returns the user name that is authenticated for this request if
	 * authentication was included.
	 *
	 * @return The authenticated user for this request.
	 */
	public String getUser() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETUSER);
			Logger.traceExit(CLASSNAME, METHOD_GETUSER, userName);
		}

		// Filled from the personalization context's request user name, not from a header, so the
		// value depends on how that context resolves the user.
		return userName;
	}


	/**
	 * Sets the authenticated user for this request.
	 *
	 * @param userName The authenticated user for this request.
	 */
	public void setUser(String userName) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETUSER, userName);
		}

		this.userName = userName;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETUSER);
		}
	}


	/**
	 * Returns the user agent string of the request.
	 *
	 * @return The agent string.
	 */
	public String getUserAgent() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETUSERAGENT);
			Logger.traceExit(CLASSNAME, METHOD_GETUSERAGENT, userAgent);
		}

		// The raw User-Agent header value, or whatever was last passed to setUserAgent.
		return userAgent;
	}


	/**
	 * Sets the user agent string of the incoming request.
	 *
	 * @param userAgent The user agent string of the incoming request.
	 */
	public void setUserAgent(String userAgent) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETUSERAGENT, userAgent);
		}

		this.userAgent = userAgent;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETUSERAGENT);
		}
	}


	/**
	 * The id of the current session.
	 *
	 * @return The id of the current session.
	 */
	public String getSessionId() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETSESSIONID);
			Logger.traceExit(CLASSNAME, METHOD_GETSESSIONID, sessionId);
		}

		// The session id as the wrapper reported it during initialize.
		return sessionId;
	}


	/**
	 * Sets the session id of the incoming request.
	 *
	 * @param sessionId The session id of the incoming request.
	 */
	public void setSessionId(String sessionId) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETSESSIONID, sessionId);
		}

		this.sessionId = sessionId;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETSESSIONID);
		}
	}


	/**
	 * The request servicing id.
	 *
	 * @return The request servicing id
	 */
	protected Integer getRequestId() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREQUESTID);
			// When tracing is on, requestId must be non-null here, because toString is called on
			// it for the trace record.
			Logger.traceExit(CLASSNAME, METHOD_GETREQUESTID, requestId.toString());
		}

		return requestId;
	}


	/**
	 * Sets the request servicing id
	 *
	 * @param requestId The request servicing id
	 */
	protected void setRequestId(Integer requestId) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			// As in the getter, tracing calls toString on the argument, so a null id fails when
			// trace level 4 is on.
			Logger.traceEntry(CLASSNAME, METHOD_SETREQUESTID, requestId.toString());
		}

		// Protected so that only this class and its subclasses can replace the id computed in
		// initialize.
		this.requestId = requestId;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREQUESTID);
		}
	}


	/**
	 * Returns a representation of this object as a <code>String</code>.
	 *
	 * @return Representation of this object as a <code>String</code>.
	 */
	public String toString() {
		// Null fields print as "null"; the timestamp uses Date.toString, and cookies print as the
		// array's default form, not as individual cookies. Hostname, protocol and query string are
		// left out of this line.
		String result = new StringBuffer()
				.append(STRING_IP)
				.append(this.ipAddress)
				.append(STRING_SERVER)
				.append(this.serverName)
				.append(STRING_REFERRER)
				.append(this.referrer)
				.append(STRING_TIMESTAMP)
				.append(this.timestamp)
				.append(STRING_URL)
				.append(this.url)
				.append(STRING_USER)
				.append(this.userName)
				.append(STRING_AGENT)
				.append(this.userAgent)
				.append(STRING_SESSION)
				.append(this.sessionId)
				.append(STRING_METHOD)
				.append(this.method)
				.append(STRING_COOKIES)
				.append(this.cookies)
				.toString();
		// The output is built fresh on every call and reflects the current field values.
		return result;
	}
}
