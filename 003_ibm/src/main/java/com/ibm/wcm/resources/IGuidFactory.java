/*
 * Makes the global id (GUID) a new resource of a given type is known by in the portal's access
 * control.
 */
package com.ibm.wcm.resources;

public interface IGuidFactory
{
    /**
     * Returns a new GUID for a resource of the given class name, or null when none can be made.
     */
    public WPCPGuid getGuid(String resourceType);
}
