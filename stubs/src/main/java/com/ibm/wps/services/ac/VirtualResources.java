/*
 * Stand-in for the portal server's access control service (com.ibm.wps.services.ac): the virtual
 * resources (root nodes without content) of the content publishing server.
 */
package com.ibm.wps.services.ac;

import com.ibm.portal.ObjectID;

public interface VirtualResources {

    String WPCP_PROJECTS = "WPCP_PROJECTS";
    String WPCP_PROJECT = "WPCP_PROJECT";
    String WPCP_EDITIONS = "WPCP_EDITIONS";
    String WPCP_RESOURCES = "WPCP_RESOURCES";
    String WPCP_SERVERS = "WPCP_SERVERS";
    String WPCP_PUBLISH = "WPCP_PUBLISH";
    String WPCP_TASKS = "WPCP_TASKS";
    String WPCP_APPROVE_CONTENT = "WPCP_APPROVE_CONTENT";
    String WPCP_APPROVE_REQUEST = "WPCP_APPROVE_REQUEST";
    String WPCP_CONTRIBUTION_TEMPLATES = "WPCP_CONTRIBUTION_TEMPLATES";
    String WPCP_PRESENTATION_TEMPLATES = "WPCP_PRESENTATION_TEMPLATES";
    String WPCP_SYNDICATED_CONTENT = "WPCP_SYNDICATED_CONTENT";
    String WPCP_SITE_IMPORT = "WPCP_SITE_IMPORT";
    String WPCP_FILE_IMPORT = "WPCP_FILE_IMPORT";

    ObjectID getVirtualResourceOID(String virtualResource);
}
