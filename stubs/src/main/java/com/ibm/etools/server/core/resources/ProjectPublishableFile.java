/*
 * Stand-in for the vendor IDE's ProjectPublishableFile (com.ibm.etools.server.core.resources).
 */
package com.ibm.etools.server.core.resources;

public class ProjectPublishableFile {
}
