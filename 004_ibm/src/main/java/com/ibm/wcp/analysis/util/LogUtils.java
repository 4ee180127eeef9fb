package com.ibm.wcp.analysis.util;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Static utility methods for working with the WCP logging API and the
 * parsing APIs.  Convenience methods to make creating individual tokens and
 * token value lists easier.
 */
public class LogUtils {
    private static final String CLASSNAME = "LogUtils";
    private static final String METHOD_CREATETOKEN="createToken";
    private static final String METHOD_CREATEKVPTOKEN="createKVPToken";
    private static final String METHOD_APPENDKVPTOKEN="appendKVPToken";
    private static final String METHOD_CREATEDATETOKEN="createDateTimeToken";
    private static final String COPYRIGHT =
          "Licensed Materials - Property of Example Vendor\n\n"
        + "5724-B88\n\n"
        + "\u00a9 Copyright Example Vendor Corp.  2001, 2002";

    // Constructor is private, class is static access only.
    private LogUtils() {
    }

    /**
     * Returns a token that can be used to log a single string value.
     * @param   tokenType   The type of the token.
     * @param   value   The token value
     * @return  A token data representation that can be used to log the data.
     */
    public static WsaParsedField createToken(final int tokenType,
            final String value) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CREATETOKEN, new Object[]{
                new Integer(tokenType),value});
        }

        WsaParsedField field = new WsaParsedField();

        field.type = tokenType;
        try {
            field.data = value.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            // UTF8 is always supported; ignored
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CREATETOKEN, field);
        }

        return field;
    }

    /**
     * Returns a token that can be used to log a single string.
     * @param   tokenType   The type of the token.
     * @param   kvpString   The token value
     * @return  A token data representation that can be used to log the data.
     */
    public static WsaParsedField createKVPToken(final int tokenType,
            final String kvpString) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CREATEKVPTOKEN, new Object[]{
                new Integer(tokenType),kvpString});
        }

        WsaParsedField field = new WsaParsedField();
        field.type = tokenType;
        field.data = new WsaKeyValuePair();
        try {
            ((WsaKeyValuePair)field.data).keyValuePairString =
                kvpString.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            // UTF8 is always supported; ignored
        }

        ((WsaKeyValuePair)field.data).keyValue = new WsaKeyValue[] { null };

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CREATEKVPTOKEN, field);
        }

        return field;
    }

    /**
     * This method is used to create a key value pair token.   It is presumed
     * that the KVP token will have only one key but multiple values per instance.
     * @param   tokenType   Integer type of the token
     * @param   keyName The name of the key
     * @param   values  The values of the key
     * @return  The new token
     */
    public static WsaParsedField createKVPToken(final int tokenType,
            final String keyName, final String[] values) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CREATEKVPTOKEN, new Object[]{
                new Integer(tokenType),keyName,values});
        }

        WsaParsedField field = new WsaParsedField();

        // Set up the key one instance at a time
        field.type = tokenType;
        field.data = new WsaKeyValuePair();
        ((WsaKeyValuePair)field.data).keyValuePairString = null;
        ((WsaKeyValuePair)field.data).keyValue = new WsaKeyValue[0];

        field = appendKVPToken(field, keyName, values);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CREATEKVPTOKEN, field);
        }
        return field;
    }

    /**
     * This method is used to append a key value pair token.   It is presumed
     * that the KVP token will have only one key but multiple values per instance.
     * Null values are skipped.
     * @param   field   The token data object to be appended.
     * @param   keyName The name of the key
     * @param   values  The multiple values of the key
     * @return  The given token
     */
    public static WsaParsedField appendKVPToken(WsaParsedField field,
            final String keyName, final String[] values) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_APPENDKVPTOKEN, new Object[]{
                keyName,values});
        }

        // Essentially, we're going to need to reset the key value data
        WsaKeyValue[] keyValueData = null;
        int startIndex = 0;

        // Is there an existing array?
        if (((WsaKeyValuePair)field.data).keyValue != null) {
            // .. yes, indicate where we need to start
            startIndex = ((WsaKeyValuePair)field.data).keyValue.length;
        }

        // Set up the array
        keyValueData = new WsaKeyValue[startIndex+values.length];

        // Restore the prev array
        if (startIndex > 0) {
            for (int i=0; i<startIndex; i++) {
                keyValueData[i] = ((WsaKeyValuePair)field.data).keyValue[i];
            }
        }

        // fill in the values...
        boolean nullFound=false;
        for (int i=0; i < values.length; i++) {
            if (values[i] != null) {
                keyValueData[startIndex+i] = new WsaKeyValue();
                try {
                    keyValueData[startIndex+i].key = keyName.getBytes("UTF8");
                    keyValueData[startIndex+i].value = values[i].getBytes("UTF8");
                } catch (UnsupportedEncodingException e) {
                    // UTF8 is always supported; ignored
                }
            } else {
                keyValueData[startIndex+i] = null;
                nullFound=true;
            }
        }

        if (nullFound) {
            // Compress this array
            int nullCount=0;
            for (int i=0; i < keyValueData.length; i++) {
                if (keyValueData[i] == null) {
                    nullCount++;
                }
            }

            if (nullCount < keyValueData.length) {
                WsaKeyValue[] tmpKVs = keyValueData;
                keyValueData = new WsaKeyValue[tmpKVs.length-nullCount];
                int index=0;
                for (int i=0; i < keyValueData.length; i++) {
                    while (tmpKVs[index] == null) {
                        index++;
                    }
                    keyValueData[i] = tmpKVs[index];

                    // Increment for the next run
                    index++;
                }
            } else {
                // All of the entries were null
                keyValueData = null;
            }
        }

        // Set the new data entry (don't if it's null, we don't want to change
        // the state to null)
        if (keyValueData != null) {
            ((WsaKeyValuePair)field.data).keyValue = keyValueData;
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_APPENDKVPTOKEN, field);
        }

        return field;
    }

    /**
     * Returns a token that can be used to log a date/time stamp
     * @param   tokenType   The type of the token.
     * @param   value   The token value
     * @return  A token data representation that can be used to log the data.
     */
    public static WsaParsedField createDateTimeToken(final int tokenType,
            final Date value) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CREATEDATETOKEN, new Object[]{
                new Integer(tokenType),value});
        }

        WsaParsedField field = new WsaParsedField();

        field.type = tokenType;
        field.data = new MillisCalendar(value.getTime());

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CREATEDATETOKEN, field);
        }

        return field;
    }
}
