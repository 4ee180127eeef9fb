/*
 * A requested resource as the ID mapper hands it to the resource token: its name and its kind.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

public class IDResourceTokenObj
{
    /** the resource name */
    public byte[] resource;

    /** 2 for a page, 1 for an image, 0 for any other resource */
    public int resourceType;
}
