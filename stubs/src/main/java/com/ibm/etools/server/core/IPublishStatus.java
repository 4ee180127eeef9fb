/*
 * Stand-in for the vendor IDE's IPublishStatus (com.ibm.etools.server.core).
 */
package com.ibm.etools.server.core;

public interface IPublishStatus {
}
