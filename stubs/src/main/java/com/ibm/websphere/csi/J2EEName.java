/*
 * Stand-in for the application server's container interfaces (com.ibm.websphere.csi): the name of a component:
 * application, module and component.
 */
package com.ibm.websphere.csi;

public interface J2EEName {

    String getApplication();

    String getModule();

    String getComponent();
}
