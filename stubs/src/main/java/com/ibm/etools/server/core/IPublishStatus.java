/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core): the status of a publish.
 */
package com.ibm.etools.server.core;

import org.eclipse.core.runtime.IStatus;

public interface IPublishStatus extends IStatus {
}
