/*
 * Stand-in for the application server's module metadata (com.ibm.ws.runtime.metadata.ModuleMetaData):
 * what the server knows about a deployed module.
 */
package com.ibm.ws.runtime.metadata;

public interface ModuleMetaData extends MetaData {

    /** The metadata of the application the module belongs to. */
    MetaData getApplicationMetaData();
}
