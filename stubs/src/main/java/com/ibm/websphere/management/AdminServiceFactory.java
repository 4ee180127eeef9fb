/*
 * Stand-in for the application server's administrative service factory
 * (com.ibm.websphere.management.AdminServiceFactory). The node is this machine: its name is the
 * local host name, up to the first dot.
 */
package com.ibm.websphere.management;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AdminServiceFactory {

    private AdminServiceFactory() {
    }

    public static AdminService getAdminService() {
        return new AdminService() {
            public String getNodeName() {
                try {
                    String host = InetAddress.getLocalHost().getHostName();
                    int dot = host.indexOf('.');
                    return dot > 0 ? host.substring(0, dot) : host;
                } catch (UnknownHostException e) {
                    return "localhost";
                }
            }
        };
    }
}
