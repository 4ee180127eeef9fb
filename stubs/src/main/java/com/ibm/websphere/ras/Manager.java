/*
 * Stand-in for the application server's JRAS manager (com.ibm.websphere.ras.Manager): creates the
 * message and trace loggers (one of each per organization, product, component and name) and
 * puts trace loggers into named groups that the trace specification can switch on (see
 * com.ibm.ejs.ras.Tr).
 */
package com.ibm.websphere.ras;

import java.util.Hashtable;

import com.ibm.ras.RASLogger;
import com.ibm.ras.RASMessageLogger;

public class Manager {

    private static final Manager manager = new Manager();

    private final Hashtable loggers = new Hashtable();

    private Manager() {
    }

    public static Manager getManager() {
        return manager;
    }

    public synchronized RASMessageLogger createRASMessageLogger(String org, String prod, String comp, String name) {
        String key = "msg|" + org + "|" + prod + "|" + comp + "|" + name;
        WsJrasMessageLogger logger = (WsJrasMessageLogger) loggers.get(key);
        if (logger == null) {
            logger = new WsJrasMessageLogger(name);
            loggers.put(key, logger);
        }
        return logger;
    }

    public synchronized RASLogger createRASTraceLogger(String org, String prod, String comp, String name) {
        String key = "trc|" + org + "|" + prod + "|" + comp + "|" + name;
        WsJrasTraceLogger logger = (WsJrasTraceLogger) loggers.get(key);
        if (logger == null) {
            logger = new WsJrasTraceLogger(name);
            loggers.put(key, logger);
        }
        return logger;
    }

    public void addLoggerToGroup(RASLogger logger, String group) {
        if (logger instanceof WsJrasTraceLogger) {
            ((WsJrasTraceLogger) logger).setGroup(group);
        }
    }
}
