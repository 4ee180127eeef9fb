/*
 * Turns a CategoryEvent into at most one log token. initialize, run once by the constructor, puts
 * all of the event's topics into a single key/value token under wcpCategory. getTokens returns the
 * resulting Vector.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogConstants;
import com.ibm.wcp.analysis.util.LogUtils;

import java.util.Vector;

/***************************************************************************
 * Components: Analysis and Optimization
 *
 * Significance: Medium
 *
 * Description: This object holds the category keyword used for category logging.
 *
 * See also: LogRecord
 *
 **************************************************************************/
public class CategoryRecord implements LogRecord
{

    /**
     * Empty when the event has no topics; otherwise holds one WsaParsedField.
     */
    private Vector tokens = null;

    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =
        "CategoryRecord";

    private static final String METHOD_INIT =
        "initialize";

    private static final String METHOD_GETTOKENS =
        "getTokens";

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n\n"
          + "5724-B88\n\n"
          + "\u00A9 Copyright Example Vendor Corp."
          + "  2001, 2002";

    /**
     * CategoryRecord.java - Constructor
     * <p>
     *
     * @param     categoryEvent A category log object.
     */
    public CategoryRecord(CategoryEvent categoryEvent)
    {
        // CLASSNAME is set before initialize runs, because initialize traces under it.
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, categoryEvent);
        }

        initialize(categoryEvent);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }

    }

    /**
     * initialize - Initialize this object
     * <p>
     *
     * @param     categoryEvent A category log object.
     */
    private void initialize(CategoryEvent categoryEvent)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_INIT);
        }

        tokens = new Vector();

        String[] topics = categoryEvent.getTopics();

        // Null or zero-length topics add nothing, so callers can receive an empty Vector.
        // Otherwise all topics go into one token, so {"a","b"} gives one wcpCategory key with two
        // values. The first argument is the token type handed to LogUtils.
        if (topics != null && topics.length > 0)
            tokens.add(
                LogUtils.createKVPToken(LogConstants.EVENT_CATEGORY, "wcpCategory", topics));

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_INIT);
        }
    }

    /**
     * getTokens - Retrieve all log tokens constructed in this object
     * <p>
     *
     * @return     Vector WsaParsedField's.
     */
    public Vector getTokens()
    {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
            Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
        }

        // Returns the live Vector, not a copy.
        return tokens;
    }

}
