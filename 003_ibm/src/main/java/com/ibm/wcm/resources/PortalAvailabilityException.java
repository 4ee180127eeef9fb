/*
 * Thrown when something only the portal can give, such as a new resource GUID, is asked for while
 * no portal is available.
 */
package com.ibm.wcm.resources;

public class PortalAvailabilityException extends Exception
{
    public PortalAvailabilityException()
    {
        super();
    }

    public PortalAvailabilityException(String message)
    {
        super(message);
    }
}
