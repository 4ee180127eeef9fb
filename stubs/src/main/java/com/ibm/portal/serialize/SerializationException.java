/*
 * Stand-in for the portal server's serialization error (com.ibm.portal.serialize).
 */
package com.ibm.portal.serialize;

import com.ibm.portal.WpsException;

public class SerializationException extends WpsException {

    public SerializationException(String message) {
        super(message);
    }
}
