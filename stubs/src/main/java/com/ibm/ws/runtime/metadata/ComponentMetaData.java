/*
 * Stand-in for the application server's component metadata (com.ibm.ws.runtime.metadata.ComponentMetaData):
 * what the server knows about a component, such as a servlet, and its module.
 */
package com.ibm.ws.runtime.metadata;

public interface ComponentMetaData {

    ModuleMetaData getModuleMetaData();
}
