/*
 * Builds the single token that logs a RatingEvent. initialize, called once from the constructor,
 * creates one key/value token holding the rating under wcpRating. It then appends the resource id,
 * the collection name and every entry of the event's rating data to that same token. getTokens
 * returns a Vector containing just this one token, and missing resource information, null resource
 * fields or null rating data simply leave those pairs out.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogConstants;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  RatingRecord is an implementation of the {@link LogRecord} 
 *  interface for rating events.  A rating event is a rated 
 *  access event and contains a resource rating as specified
 *  by the page.
 */
public class RatingRecord implements LogRecord {
    /**
     * Replaced with a new Vector in initialize before the constructor returns, so getTokens on a
     * constructed record never sees null.
     */
    private Vector tokens = null;

    // Instances
	private static String CLASSNAME = null;   // dfn: com.ibm.wcp.analysis.event.RatingRecord

    // Internals
	private static final String METHOD_CTOR = "RatingRecord";
	// Initialize method
	private static final String METHOD_INIT = "initialize";
	// Return tokens
	private static final String METHOD_GETTOKENS = "getTokens";

	// Exceptions
	private static final String EXCEPT_DATA_INVALID = "Rating data is invalid.";

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Creates a new RatingRecord implementation that orders and 
	 * formats the tokens needed for a rating.
	 * 
	 * @param event the {@link RatingEvent} data used to create this 
     * <code>LogRecord</code>.  
	 * <p>
	 */
	public RatingRecord(RatingEvent event) {
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, event);
		}

		// Initialize the object with event data
		initialize(event);

		// Standard tracing
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Fills the vector of tokens with data.
	 * 
	 * @param event the event for this <code>LogRecord</code>.
	 */
	private void initialize(RatingEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_INIT);
		}

        // Create tokens from the event
		tokens = new Vector();
		// Create the key/value token
		WsaParsedField ratingToken = LogUtils.createKVPToken
			(LogConstants.EVENT_RATING, "wcpRating", new String[]{new Integer(event.getRating()).toString()});

		// Append the resource information to the individual key 
		// and values within the ratingToken
		ResourceInfo resourceInfo = event.getResourceInfo();
		// For example, rating 4 with resource id "r1", no collection name and rating data {"note":
		// "ok"} yields one token with the pairs wcpRating=["4"], wcpRatingResId=["r1"] and
		// note=["ok"].
		if (resourceInfo != null) {
			// Append the resource ID
			String resourceId = resourceInfo.getResourceId();
			if (resourceId != null) {
				LogUtils.appendKVPToken (ratingToken, 
					"wcpRatingResId", new String[]{resourceId});
			}

			// Append the collection name
			String collectionName = resourceInfo.getCollectionName();
			if (collectionName != null) {
				LogUtils.appendKVPToken (ratingToken, 
					"wcpRatingCollection", new String[]{collectionName});
			}
		}

		// Append the rating data (if applicable).  The rating
		// data from the event is in the form of a hashtable.
		// The keys from the hashtable must be used to contruct
		// the key field for the token.  The value from the hashtable
		// is then added to the token in the form of one or more 
		// key/value pairs.
		Hashtable ratingData = event.getRatingData();
		if (ratingData != null) {
			// Create the fields for the token by using the 
			// hashtable keys and values.
			Enumeration keys = ratingData.keys();
			// Hashtable enumeration order is unspecified, so the appended rating-data pairs can
			// come out in a different order from the one in which the page added them.
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				String[] value = null;
				// The value is tried first as a String array, and a failed cast falls back to
				// wrapping a single String. Any other type also fails that second cast, is traced,
				// and leaves value null so the entry is skipped.
				try {
					// The value should be an array.
					value = (String[])ratingData.get(key);
				} 
				catch (ClassCastException cce){
					try {
						// If the data is not an array, it should be a String
						value = new String[]{(String)ratingData.get(key)};
					} 
					catch (Exception e) {
						// Rating data was not a String or a String Array
						if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
							Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_INIT,
								EXCEPT_DATA_INVALID);							
					}
				}
				// Skipping a null value drops only the one invalid entry and keeps the rest of the
				// rating data.
				if (value != null) {
					LogUtils.appendKVPToken(ratingToken, key, value);
				}
			}
		}
		// Add the token
		tokens.add(ratingToken);
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_INIT);
		}
	}

	/**
	 * Returns a Vector of {@link WsaParsedField} objects that 
	 * represent the rating data.  
	 * <p>
	 * @return Vector of token objects that 
	 * represent the rating data.
	 */
	public Vector getTokens ()
	{
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
			Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
		}
		// The Vector is returned itself, not copied, so changes a caller makes to it alter this
		// record's token list.
		return tokens;
	}
}
