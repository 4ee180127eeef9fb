/*
 * Stand-in for the application server's container interfaces (com.ibm.websphere.csi): makes component names.
 */
package com.ibm.websphere.csi;

public interface J2EENameFactory {

    J2EEName create(String application, String module, String component);
}
