/*
 * Carries one rating of a resource in addition to the request data captured by LogEvent. It holds
 * the rated resource's information, an integer rating and an optional table of page-supplied
 * rating data. RatingRecord reads these three values through the getters to build its log token.
 * The resource information and rating can be replaced after construction through the setters,
 * while the rating data is fixed at construction and may be null.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 *  RatingEvent represents a rated page view.
 */
public class RatingEvent extends LogEvent implements Serializable {
    /**
     * Resource information as passed in. It may be null, in which case RatingRecord leaves out the
     * resource id and collection pairs.
     */
    private ResourceInfo resourceInfo;
    private int rating;
    /**
     * Page-supplied extra data keyed by name; RatingRecord accepts a String or a String array as
     * each value, and null means there is no extra data.
     */
    private Hashtable ratingData;
    
    // Instances
	private static String CLASSNAME = null;   // dfn: com.ibm.wcp.analysis.event.RatingEvent

    // Internals
	private static final String METHOD_CTOR = "RatingEvent";
	// Accessors/modifiers
	private static final String METHOD_GETRESOURCEINFO = "getResourceInfo";
    private static final String METHOD_SETRESOURCEINFO = "setResourceInfo";
	private static final String METHOD_GETRATING = "getRating";
    private static final String METHOD_SETRATING = "setRating";
	private static final String METHOD_GETRATINGDATA = "getRatingData";

	// toString format
	private static final String STRING_RESOURCE= "; Resource info = ";
	private static final String STRING_RATING= "; Rating = ";
	
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Creates a new RatingEvent from the meta-request and rating data.
	 * 
	 * @param request the meta-request used to create this event.
	 * @param resourceInfo information about the resource being rated.
	 * @param rating rating of the resource.
	 */
	public RatingEvent(HttpServletRequest request, ResourceInfo resourceInfo, int rating) {
		// Delegates with null rating data, which RatingRecord treats as having no extra key/value
		// pairs.
		this(request, resourceInfo, rating, null);
	}
	
	/**
	 * Creates a new instance from the meta-request, resource information,
	 * rating data.
	 * 
	 * @param request the meta-request used to create this event.
	 * @param resourceInfo information about the resource being rated.
	 * @param rating rating of the resource.
	 * @param ratingData the data for the rating, as specified by the page.
	 *              This value can be null, meaning there is no rating data.
	 */
	public RatingEvent(HttpServletRequest request, ResourceInfo resourceInfo, int rating, Hashtable ratingData) {
        // The request goes to LogEvent first, since the superclass constructor must run before
        // these fields are set.
        super(request);
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			// The entry trace lists the request, resource and rating but not the rating data.
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, new Object[]{request, resourceInfo, Integer.toString(rating)});
		}

		// Initialize the data
		this.resourceInfo = resourceInfo;
		this.rating = rating;
		// The table is kept by reference, so later changes the caller makes to it show up in any
		// record built from this event afterwards.
		this.ratingData = ratingData;

		// Standard tracing	
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Returns the information on the rated resource.
	 * 
	 * @return the information on the rated resource.
	 */
	public ResourceInfo getResourceInfo() {
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCEINFO);
			Logger.traceExit(CLASSNAME, METHOD_GETRESOURCEINFO, resourceInfo);
		}

		// Return the data
		return resourceInfo;
	}

	/**
	 * Sets the information on the rated resource.
	 * 
	 * @param resourceInfo the information on the rated resource.
	 */
	public void setResourceInfo(ResourceInfo resourceInfo) {
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_SETRESOURCEINFO);
		}

		// Set the data
		this.resourceInfo = resourceInfo;

		// Standard tracing
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_SETRESOURCEINFO, resourceInfo);
		}
	}

	/**
	 * Returns the rating values.
	 * 
	 * @return <code>int</code> containing the rating values.
	 */
	public int getRating() {
		// Standard tracing	
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_GETRATING);
			Logger.traceExit(CLASSNAME, METHOD_GETRATING, Integer.toString(rating));
		}

		// Return the value
		return rating;
	}

	/**
	 * Sets the rating value.
	 * 
	 * @param value the rating value.
	 */
	public void setRating(int value) {
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_SETRATING);
		}

		// Set the rating for the resource
		this.rating = value;

		// Standard tracing
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_SETRATING, Integer.toString(value));
		}
	}

	/**
	 * Returns the custom portions of the rating event.
	 * 
	 * @return <code>Hashtable</code> containing the user-specified portions of the rating event.
	 */
	public Hashtable getRatingData() {
		// Standard tracing	
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_GETRATINGDATA);
			Logger.traceExit(CLASSNAME, METHOD_GETRATINGDATA, ratingData);
		}

		// Return the value
		return ratingData;
	}

	/**
	 * Returns a string representation of this object.
	 * 
	 * @return the <code>String</code> representation of the <code>RatingEvent</code>.
	 */
	public String toString() {
		// Return a string representation of the RatingEvent.
		String result = super.toString() +
						STRING_RESOURCE + resourceInfo +
						STRING_RATING + new Integer(rating); 
		// The rating data is left out of the string, and a null resource appears as "null". For
		// example, a rating of 3 makes the string end with "; Rating = 3".
		return result;
	}
}
