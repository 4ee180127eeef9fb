/*
 * Stand-in for the application server's administrative service (com.ibm.websphere.management.AdminService):
 * tells the name of the node the server runs on.
 */
package com.ibm.websphere.management;

public interface AdminService {

    String getNodeName();
}
