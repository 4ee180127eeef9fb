/*
 * Bean metadata for WPCPMetadata: its properties are those of the generated WpcpmetadataGen bean,
 * so the flags and GUID helpers WPCPMetadata adds are not written or read as properties when the
 * metadata goes to and from XML.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.WpcpmetadataGen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WPCPMetadataBeanInfo extends SimpleBeanInfo
{
    /**
     * The metadata's own table is its base table (the table tools read "ibmwcp.tableName").
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descriptor = new BeanDescriptor(WPCPMetadata.class);
        descriptor.setValue("ibmwcp.tableName", "WPCPMETADATA");
        return descriptor;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            return Introspector.getBeanInfo(WpcpmetadataGen.class).getPropertyDescriptors();
        }
        catch ( IntrospectionException e )
        {
            return null;
        }
    }
}
