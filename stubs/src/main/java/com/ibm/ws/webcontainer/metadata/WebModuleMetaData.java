/*
 * Stand-in for the application server's web module metadata
 * (com.ibm.ws.webcontainer.metadata.WebModuleMetaData): tells the servlet level of a web module.
 */
package com.ibm.ws.webcontainer.metadata;

import com.ibm.ws.runtime.metadata.ModuleMetaData;

public interface WebModuleMetaData extends ModuleMetaData {

    boolean isServlet23OrHigher();
}
