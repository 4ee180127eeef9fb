/*
 * Stand-in for the portal server's document conversion service (com.ibm.wps.odc.convert.util):
 * hands out the one log of the service.
 */
package com.ibm.wps.odc.convert.util;

public class LoggerFactory {

    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }
}
