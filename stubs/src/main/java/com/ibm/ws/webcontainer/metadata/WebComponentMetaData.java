/*
 * Stand-in for the application server's web component metadata
 * (com.ibm.ws.webcontainer.metadata.WebComponentMetaData): metadata of a servlet or JSP.
 */
package com.ibm.ws.webcontainer.metadata;

import com.ibm.ws.runtime.metadata.ContainerComponentMetaData;

public interface WebComponentMetaData extends ContainerComponentMetaData {
}
