/*
 * The WPCP metadata of one resource (title, dates, creator and modifier, project, workspace,
 * deletion mark and any dynamic properties), kept in the resource itself under the property
 * WPCPMETADATA and stored in the WPCPMETADATA table. It remembers whether lastModified and
 * modifier were set explicitly, so the managers only fill them in when nobody did. Its GUID comes
 * from the metadata row; a resource that has none gets a new one from the portal's GUID factory.
 */
package com.ibm.wcm.resources;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wcm.CMConstants;
import com.ibm.wcm.WPCPData;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Timestamp;

public class WPCPMetadata extends WpcpmetadataGen implements WPCPData
{
    private final static TraceComponent TC = Tr.register(WPCPMetadata.class, "IBM WebSphere Portal content publishing", "");

    /**
     * The query attribute name of the expiration date, as the managers' property maps name it.
     */
    public static final String EXPIRATIONDATE_PROPERTY_NAME = "wpcpmetadata.expirationDate";

    /**
     * The property of a resource that holds its metadata.
     */
    private static final String METADATA_PROPERTY_NAME = CMConstants.METADATA_PROPERTY_NAME;

    /**
     * The class that makes GUIDs in the portal; it is loaded by name because it is only there
     * when the portal is.
     */
    private static final String GUID_FACTORY_CLASS = "com.ibm.wcm.resources.PortalGuidFactory";

    private boolean lastModifiedFlag = false;
    private boolean modifierFlag = false;

    /**
     * The class name of the resource a new GUID is made for.
     */
    private String guidResourceType = null;

    public WPCPMetadata()
    {
        super();
    }

    public WPCPMetadata(String WPCPGuid)
    {
        super(WPCPGuid);
    }

    /**
     * Returns the metadata kept in the resource; a resource that has none gets a new, empty one.
     * A WPCPMetadata is its own metadata.
     */
    public static WPCPMetadata getWPCPMetadataFromResource(Resource resource)
    {
        if ( resource instanceof WPCPMetadata )
        {
            return (WPCPMetadata) resource;
        }
        Object metadata = resource.get(METADATA_PROPERTY_NAME);
        if ( !(metadata instanceof WPCPMetadata) )
        {
            metadata = new WPCPMetadata();
            ((WPCPMetadata) metadata).guidResourceType = resource.getClass().getName();
            resource.put(METADATA_PROPERTY_NAME, metadata);
        }
        return (WPCPMetadata) metadata;
    }

    /**
     * Returns new, empty metadata for a resource of the given class.
     */
    public static WPCPMetadata getWPCPMetadataFromBeanName(String beanName)
    {
        WPCPMetadata metadata = new WPCPMetadata();
        metadata.guidResourceType = beanName;
        return metadata;
    }

    /**
     * Tells whether the metadata marks its resource deleted.
     */
    public static boolean isResourceDeleted(WPCPMetadata metadata)
    {
        return metadata != null && CMConstants.DELETED_YES.equals(metadata.getDeleted());
    }

    /**
     * Tells whether the resource's metadata marks it deleted; a resource without metadata is not.
     */
    public static boolean isResourceDeleted(Resource resource)
    {
        if ( resource instanceof WPCPMetadata )
        {
            return isResourceDeleted((WPCPMetadata) resource);
        }
        Object metadata = resource == null ? null : resource.get(METADATA_PROPERTY_NAME);
        return metadata instanceof WPCPMetadata && isResourceDeleted((WPCPMetadata) metadata);
    }

    /**
     * Reads metadata in the XML form XMLUtility.writeMetadata writes into the resource's metadata.
     * A resource that is new here takes a new GUID of its own, unless keepGuid says to keep the one
     * the stream came with. Dates and modifier the stream sets count as set explicitly. Does
     * nothing without a stream.
     */
    public static void addNewMetadataToResource(Resource resource, InputStream metaStream, boolean isNewResource, boolean keepGuid)
    {
        if ( metaStream == null )
        {
            return;
        }
        WPCPMetadata metadata = getWPCPMetadataFromResource(resource);
        XMLUtility.readMetadata(new InputStreamReader(metaStream, Charset.forName("UTF-8")), metadata, resource, null);
        if ( isNewResource && !keepGuid )
        {
            metadata.nullOutGUID(resource.getClass().getName());
        }
        if ( TC.isDebugEnabled() )
            Tr.debug(TC, "WPCPMetadata#addNewMetadataToResource", "resource=" + resource.getId() + " guid=" + metadata.getWPCPGuid());
    }

    /**
     * Returns the expiration date of metadata whose author set none.
     */
    public static Timestamp getDefaultExpirationDate()
    {
        return Timestamp.valueOf(CMConstants.DEFAULT_EXPIRATION_DATE);
    }

    public void setLastModified(Timestamp value)
    {
        super.setLastModified(value);
        lastModifiedFlag = true;
    }

    public void setModifier(String value)
    {
        super.setModifier(value);
        modifierFlag = true;
    }

    /**
     * Tells whether lastModified was set explicitly since the last reset.
     */
    public boolean getLastModifiedFlag()
    {
        return lastModifiedFlag;
    }

    public void resetLastModifiedFlag(boolean value)
    {
        lastModifiedFlag = value;
    }

    /**
     * Tells whether modifier was set explicitly since the last reset.
     */
    public boolean getModifierFlag()
    {
        return modifierFlag;
    }

    public void resetModifierFlag(boolean value)
    {
        modifierFlag = value;
    }

    /**
     * Returns lastModified in milliseconds, 0 when it is not set.
     */
    public long getLastModifiedAslong()
    {
        Timestamp lastModified = getLastModified();
        return lastModified == null ? 0L : lastModified.getTime();
    }

    public boolean isGuidSet()
    {
        return WPCPGuid != null && WPCPGuid.length() > 0;
    }

    /**
     * Sets the GUID; null clears it.
     */
    public void setGuid(WPCPGuid guid)
    {
        WPCPGuid = guid == null ? null : guid.toString();
    }

    /**
     * Clears the GUID, so the next getWPCPGuidAsGUID makes a new one for a resource of the given
     * class.
     */
    public void nullOutGUID(String resourceType)
    {
        WPCPGuid = null;
        guidResourceType = resourceType;
    }

    /**
     * Returns the GUID; without one, a new one is made for the class of the resource the metadata
     * belongs to.
     */
    public WPCPGuid getWPCPGuidAsGUID() throws PortalAvailabilityException
    {
        return getWPCPGuidAsGUID(guidResourceType != null ? guidResourceType : WPCPMetadata.class.getName());
    }

    /**
     * Returns the GUID; without one, a new one is made for a resource of the given class and kept.
     */
    public WPCPGuid getWPCPGuidAsGUID(String resourceType) throws PortalAvailabilityException
    {
        if ( !isGuidSet() )
        {
            WPCPGuid guid = null;
            try
            {
                IGuidFactory factory = (IGuidFactory) Class.forName(GUID_FACTORY_CLASS).newInstance();
                guid = factory.getGuid(resourceType);
            }
            catch ( Throwable t )
            {
                Tr.debug(TC, "WPCPMetadata#getWPCPGuidAsGUID", t.toString());
            }
            if ( guid == null || guid.toString() == null )
            {
                throw new PortalAvailabilityException("no GUID can be made for " + resourceType + " without the portal");
            }
            setGuid(guid);
        }
        return new WPCPGuid(WPCPGuid);
    }
}
