/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): hands out the access control
 * service.
 */
package com.ibm.wps.ac;

import com.ibm.wps.ac.impl.AccessControlImpl;
import com.ibm.wps.services.ac.AccessControl;

public class ACManager {

    public static AccessControl getAccessControl() {
        return AccessControlImpl.INSTANCE;
    }
}
