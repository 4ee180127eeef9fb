/*
 * Stand-in for the application server's container component metadata
 * (com.ibm.ws.runtime.metadata.ContainerComponentMetaData): metadata of a component run by a container.
 */
package com.ibm.ws.runtime.metadata;

public interface ContainerComponentMetaData extends ComponentMetaData {
}
