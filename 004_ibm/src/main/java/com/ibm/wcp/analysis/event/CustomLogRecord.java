/*
 * Turns a CustomLogEvent into one combined log token. initialize, called once by the constructor,
 * skips null or empty data. Otherwise it asks createCustomToken to fold every usable table entry
 * into a single WsaParsedField. The first usable entry creates the token with
 * LogUtils.createKVPToken, and each later one is appended with LogUtils.appendKVPToken, so the
 * order follows the table's enumeration. getTokens returns the Vector that holds that token.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogConstants;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/***************************************************************************
 * Components: Analysis and Optimization
 *
 * Significance: Medium
 *
 * Description: This object holds the data used for custom logging.
 *
 * See also: LogRecord
 *
 **************************************************************************/
public class CustomLogRecord implements LogRecord
{

    /**
     * Holds zero tokens or one.
     */
    private Vector tokens = null;

    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =
        "CustomLogRecord";

    private static final String METHOD_INIT =
        "initialize";

    private static final String METHOD_GETTOKENS =
        "getTokens";

    private static final String METHOD_CREATETOKEN =
        "createCustomToken";

    private static final String EXCEPT_DATA_INVALID =
        "CustomLog data is invalid.";

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n\n"
          + "5724-B88\n\n"
          + "\u00A9 Copyright Example Vendor Corp."
          + "  2001, 2002";

    /**
     * CustomLogRecord.java - Constructor
     * <p>
     *
     * @param     customLogEvent A user log object.
     */
    public CustomLogRecord(CustomLogEvent customLogEvent)
    {
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, customLogEvent);
        }

        initialize(customLogEvent);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }

    }

    /**
     * initialize - Initialize this object
     * <p>
     *
     * @param     customLogEvent A user log object.
     */
    private void initialize(CustomLogEvent customLogEvent)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_INIT);
        }

        tokens = new Vector();

        Hashtable data = customLogEvent.getCustomData();
        // A missing or empty table adds nothing, leaving the Vector empty.
        if (data != null && !data.isEmpty()) {
            WsaParsedField customToken = createCustomToken(data);
            if (customToken != null)
                tokens.add(customToken);
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_INIT);
        }
    }

    /**
     * createCustomToken - Construct an token with user data
     * <p>
     *
     * @param     data User date in this object.
     * @return    WsaParsedField token.
     */
    private WsaParsedField createCustomToken(Hashtable data)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CREATETOKEN, new Object[] { data });
        }

        String[] stringArray = null;
        // Stays null until the first entry with a usable value; the method returns null when no
        // entry qualifies.
        WsaParsedField customToken = null;

        if (data != null) {
            Enumeration keys = data.keys();
            while (keys.hasMoreElements()) {
                // Keys must be Strings. This cast is outside the try blocks, so any other key type
                // throws out of the method.
                String key = (String) keys.nextElement();
                // Reset on each pass so that a skipped value cannot reuse the previous key's
                // array.
                stringArray = null;

                // A String[] is taken as is. A String fails the first cast and is wrapped, so "v"
                // becomes {"v"}. Other types fail both casts, are traced and are skipped.
                try {
                    stringArray = (String[]) data.get(key);
                }
                catch (ClassCastException cce) {
                    try {
                        stringArray = new String[] { (String) data.get(key)};
                    }
                    catch (Exception e) {
                        if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
                            Logger.trace(
                                Logger.ENTRYEXIT,
                                CLASSNAME,
                                METHOD_INIT,
                                EXCEPT_DATA_INVALID);
                    }
                }

                if (stringArray != null) {
                    // There is no fixed leading key here; the first usable entry names the token.
                    // With entries a="1" and b={"2","3"} in that enumeration order, a creates the
                    // token and b is appended with two values. The first argument is the token
                    // type passed to LogUtils.
                    if (customToken == null) {
                        customToken =
                            LogUtils.createKVPToken(
                                LogConstants.EVENT_CUSTOM,
                                key,
                                stringArray);
                    }
                    else {
                        LogUtils.appendKVPToken(
                            customToken,
                            key,
                            stringArray);
                    }
                }
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CREATETOKEN, customToken);
        }

        return customToken;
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
