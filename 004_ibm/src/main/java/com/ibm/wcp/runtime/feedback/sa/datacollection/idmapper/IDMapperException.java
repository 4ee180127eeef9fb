/*
 * Error of the ID mapper, identified by a code.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

public class IDMapperException extends Exception
{
    /** a field the mapping needs is missing from the record */
    private static final int REQUIRED_FIELD_MISSING = 1;

    private int code;

    public IDMapperException(int code)
    {
        super(code == REQUIRED_FIELD_MISSING ? "Required field missing from the record" : "ID mapper error " + code);
        this.code = code;
    }
}
