package com.ibm.wcm.workflow.quickedit;

import com.ibm.wcm.workflow.IWFProcessManager;

/**
 * class for quick edit process manager
 */
public class QuickEditProcessManager
        implements IWFProcessManager {
    /**
     * A stateless manager whose name mirrors the localized quick edit task name.
     */
    private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n© Copyright Acme Software  2001, 2002";

    /**
     * empty constructor is sufficient
     */
    public QuickEditProcessManager() {
        super();
    }

    /**
     * return the name of this process manager, the quick edit task name
     * @return quick edit task name
     */
    public String getName()
             throws java.rmi.RemoteException {
        // The name is read when called, so it reflects the localized value set in
        // QuickEditActivity's static block.
        return QuickEditActivity.QuickEditName;
    }
}
