/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): a check that cannot be made.
 */
package com.ibm.wps.ac;

import com.ibm.portal.WpsException;

public class AuthorizationDataException extends WpsException {

    public AuthorizationDataException(String message) {
        super(message);
    }
}
