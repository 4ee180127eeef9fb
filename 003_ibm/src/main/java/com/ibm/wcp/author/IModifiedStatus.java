/*
 * Declares four status string constants and a getStatus accessor that reports an object's
 * modification state.
 */
package com.ibm.wcp.author;

public interface IModifiedStatus {
    static public final String STATUS_UNMODIFIED = "unModified";
    static public final String STATUS_MODIFIED = "modified";
    static public final String STATUS_DELETED = "deleted";
    static public final String STATUS_LOCKED = "locked";
    
    String getStatus();
}
