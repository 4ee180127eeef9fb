/*
 * Stand-in for the rule-bean engine's rule folder (com.ibm.websphere.brb.mgmt.IRuleFolder): a folder
 * of the rule registry, holding rules and sub-folders.
 */
package com.ibm.websphere.brb.mgmt;

import java.rmi.RemoteException;
import java.util.Collection;

public interface IRuleFolder {

    /** The folder at the given path below this one ("a/b"); it is empty if nothing is there. */
    IRuleFolder getSubFolder(String path) throws RemoteException;

    /**
     * The rules of this folder (and, when searchSubFolders is set, of all folders below it) whose
     * name is ruleName, as IRuleCopy objects; at most maxRules of them unless maxRules &lt; 1.
     */
    Collection findRulesByName(String ruleName, boolean searchSubFolders, int maxRules) throws RemoteException;

    /**
     * Stores a rule of this name in this folder (replacing a rule of the same name): its
     * implementor class, the parameters its implementor is initialised with, its user-defined data.
     */
    void addRule(String name, String implementor, Object[] initParameters, String userDefinedData) throws RemoteException;
}
