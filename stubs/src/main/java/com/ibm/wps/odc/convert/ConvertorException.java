/*
 * Stand-in for the portal server's document conversion service (com.ibm.wps.odc.convert): a
 * document that could not be converted.
 */
package com.ibm.wps.odc.convert;

public class ConvertorException extends Exception {

    public ConvertorException(String message) {
        super(message);
    }
}
