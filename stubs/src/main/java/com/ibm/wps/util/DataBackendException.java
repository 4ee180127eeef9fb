/*
 * Stand-in for the portal server's data back-end error (com.ibm.wps.util).
 */
package com.ibm.wps.util;

import com.ibm.portal.WpsException;

public class DataBackendException extends WpsException {

    public DataBackendException(String message) {
        super(message);
    }
}
