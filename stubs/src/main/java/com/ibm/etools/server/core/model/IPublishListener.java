/*
 * Stand-in for the vendor IDE's IPublishListener (com.ibm.etools.server.core.model).
 */
package com.ibm.etools.server.core.model;

public interface IPublishListener {
}
