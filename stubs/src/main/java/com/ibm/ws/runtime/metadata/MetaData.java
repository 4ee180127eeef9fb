/*
 * Stand-in for the application server's runtime metadata (com.ibm.ws.runtime.metadata): metadata with a name.
 */
package com.ibm.ws.runtime.metadata;

public interface MetaData {

    String getName();
}
