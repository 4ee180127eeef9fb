/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the key
 * of a process or an activity.
 */
package com.ibm.mm.beans.wcm;

public class ExecutionObjectKey implements java.io.Serializable {

    final String key;

    public ExecutionObjectKey(String key) {
        this.key = key;
    }
}
