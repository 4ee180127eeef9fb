/*
 * Stand-in for the vendor IDE's IPublishable (com.ibm.etools.server.core.model).
 */
package com.ibm.etools.server.core.model;

public interface IPublishable {
}
