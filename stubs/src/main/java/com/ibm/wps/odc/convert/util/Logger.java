/*
 * Stand-in for the portal server's document conversion service (com.ibm.wps.odc.convert.util):
 * its log; mode 0 is silent, any other mode prints each conversion to standard output.
 */
package com.ibm.wps.odc.convert.util;

public class Logger {

    private int logMode = 1;

    public synchronized int getLogMode() {
        return logMode;
    }

    public synchronized void setLogMode(int logMode) {
        this.logMode = logMode;
    }

    /** Prints the message unless the log is silent. */
    public void log(String message) {
        if (getLogMode() != 0) {
            System.out.println("ODC: " + message);
        }
    }
}
