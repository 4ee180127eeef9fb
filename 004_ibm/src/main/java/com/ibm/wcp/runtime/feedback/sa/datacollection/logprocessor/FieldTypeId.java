/*
 * Ids of the fields a log record is split into (the same numbers as
 * com.ibm.wcp.analysis.external.parser.WsaConstants) and the kind of data each field carries.
 * The ID mapper looks the kind up for fields it has no case of its own for.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import java.util.Hashtable;

public class FieldTypeId
{
    /** Kinds of field data: bytes of text */
    private static final int OBJ_TYPE_BYTES = 1;
    /** a date and time (MillisCalendar) */
    private static final int OBJ_TYPE_DATETIME = 2;
    /** a count */
    private static final int OBJ_TYPE_NUMBER = 3;
    /** key/value pairs (WsaKeyValuePair) */
    private static final int OBJ_TYPE_KEY_VALUE = 4;
    /** a flag or code (Integer) */
    private static final int OBJ_TYPE_INTEGER = 5;

    /**
     * Field id (Integer) to the kind of its data (Integer); a field missing here is taken as
     * key/value data.
     */
    public static final Hashtable FID_OBJ_TYPE_LOOKUP_TABLE = new Hashtable();

    static
    {
        int[][] kinds = {
            {0, OBJ_TYPE_BYTES},        // IP address
            {1, OBJ_TYPE_BYTES},        // resource stem
            {2, OBJ_TYPE_KEY_VALUE},    // resource query
            {3, OBJ_TYPE_INTEGER},      // return code
            {4, OBJ_TYPE_BYTES},        // referral
            {5, OBJ_TYPE_BYTES},        // agent
            {6, OBJ_TYPE_KEY_VALUE},    // cookie
            {7, OBJ_TYPE_BYTES},        // entire stream
            {8, OBJ_TYPE_BYTES},        // user id
            {9, OBJ_TYPE_BYTES},        // date
            {10, OBJ_TYPE_BYTES},       // time
            {11, OBJ_TYPE_BYTES},       // time zone
            {12, OBJ_TYPE_BYTES},       // method
            {13, OBJ_TYPE_BYTES},       // resource combined
            {14, OBJ_TYPE_BYTES},       // resource function type
            {15, OBJ_TYPE_NUMBER},      // byte count
            {16, OBJ_TYPE_KEY_VALUE},   // key value pair
            {17, OBJ_TYPE_NUMBER},      // time taken
            {18, OBJ_TYPE_INTEGER},     // connection reset indicator
            {19, OBJ_TYPE_NUMBER},      // nested object count
            {20, OBJ_TYPE_INTEGER},     // JSP enabled
            {21, OBJ_TYPE_INTEGER},     // cookie available
            {22, OBJ_TYPE_BYTES},       // RID
            {23, OBJ_TYPE_INTEGER},     // RID serial number
            {24, OBJ_TYPE_BYTES},       // session id
            {25, OBJ_TYPE_BYTES},       // application id
            {26, OBJ_TYPE_BYTES},       // request id
            {27, OBJ_TYPE_BYTES},       // HTTP data
            {28, OBJ_TYPE_KEY_VALUE},   // application data
            {29, OBJ_TYPE_KEY_VALUE},   // simple key value pair
            {31, OBJ_TYPE_DATETIME},    // date and time
            {32, OBJ_TYPE_BYTES},       // resource protocol
            {33, OBJ_TYPE_BYTES},       // resource host
            {34, OBJ_TYPE_BYTES},       // resource
            {35, OBJ_TYPE_BYTES},       // referral protocol
            {36, OBJ_TYPE_BYTES},       // referral host
            {37, OBJ_TYPE_BYTES},       // referral resource
            {38, OBJ_TYPE_KEY_VALUE},   // referral query
            {39, OBJ_TYPE_BYTES},       // internal referral protocol
            {40, OBJ_TYPE_BYTES},       // internal referral host
            {41, OBJ_TYPE_BYTES},       // internal referral resource
            {42, OBJ_TYPE_KEY_VALUE},   // internal referral query
            {44, OBJ_TYPE_BYTES},       // privacy id
        };
        for (int i = 0; i < kinds.length; i++)
        {
            FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(kinds[i][0]), new Integer(kinds[i][1]));
        }
    }
}
