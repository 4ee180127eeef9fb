package com.ibm.wcm.workflow.quickedit;

import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFProcessManager;
import com.ibm.wcm.workflow.WFProcess;

/**
 * process class for quick edit
 */
public class QuickEditProcess
        extends WFProcess {
    /**
     * A synthetic process wrapping the quick edit task. Its identity comes from
     * QuickEditActivity's id and name, and its workspace is the base workspace given at
     * construction.
     */
    private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n© Copyright Acme Software  2001, 2002";
    private String baseWorkspace; // the base workspace

    // the no-arg constructor is not public
    private QuickEditProcess() {}

    /**
         * constructor for quick edit process, for the process workspace.
         * @param baseWorkspace base workspace
         */
    public QuickEditProcess(String baseWorkspace) {
        this.baseWorkspace = baseWorkspace;
    }

    /**
         * get the binder for this process
         * @return QuickEditBinder
         */
    public IWFBinder getBinder()
            throws WcmException, java.rmi.RemoteException {
        return new QuickEditBinder();
    }

    /**
         * get the manager for this process
         * @return managed QuickEditProcessManager
         */
    public IWFProcessManager getManager()
             throws java.rmi.RemoteException, WcmException {
        // A new manager is returned on each call; it holds no state.
        return new QuickEditProcessManager();
    }

    /**
         * get the key (activity Id) for this process
         * @return String key
         */
    public String getKey()
             throws java.rmi.RemoteException {
        // The process key equals the activity id, so the process and the task share one
        // identifier.
        return QuickEditActivity.QuickEditId;
    }

    /**
         * get the workspace for this process
         * @return String, the base workspace
         */
    public String getWorkspace()
             throws java.rmi.RemoteException {
        return baseWorkspace;
    }

    /**
         * get the quick edit task name for this process
         * @return String name
         */
    public String getName()
             throws java.rmi.RemoteException {
        return QuickEditActivity.QuickEditName;
    }

    /**
         * return the owners for this process.  There are none
         * @return 0 length array of strings
         */
    public String[] getOwners()
             throws java.rmi.RemoteException {
        return new String[] {};
    }

    /**
         * get the description ("") for this process
         * @return String description
         */
    public String getDescription()
             throws java.rmi.RemoteException {
        return "";
    }

    /**
         * return the state string ("") for this process
         * @return String
         */
    public String getState()
             throws java.rmi.RemoteException {
        // This is empty, unlike the activity's WORKING state.
        return "";
    }

    /**
         * return the date of the quickEdit process this returns null
         * @return null
         */
    public java.util.Date getLastStateTime()
             throws java.rmi.RemoteException {
        return null;
    }

    //
    // proprietary methods
    //

    /**
         * return the base workspace for this process
         * @return base workspace
         */
    public String getBaseWorkspace() {
        return baseWorkspace;
    }

    /**
         * set the base workspace for this process
         * @param baseWorkspace base workspace
         */
    protected void setBaseWorkspace(String baseWorkspace) {
        this.baseWorkspace = baseWorkspace;
    }

    //
    // custom commands for quick edit process

    /**
         * quick edit process. Get a quick edit job attribute.  This always returns null
         * @return null
         */
    public String getJobAttribute(String fieldName)
             throws WcmException, java.rmi.RemoteException {
        return null;
    }
}
