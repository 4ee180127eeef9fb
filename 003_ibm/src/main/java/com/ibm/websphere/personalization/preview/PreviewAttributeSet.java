/*
 * Wraps a WCMPreviewAttributeSet resource and keeps an in-memory set of PreviewAttribute objects,
 * one per attribute value the resource returns. The set is filled on first use, through the
 * request context with this object's Cmcontext bound to it. After any add that changes the set,
 * and after every remove call, the whole set is written back to the resource as an array, so the
 * resource mirrors the set. Lookups, renames and containment checks read only the in-memory set,
 * and renamePreviewAttribute calls no setter on the set resource.
 */
package com.ibm.websphere.personalization.preview;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WCMPreviewAttributeSet;
import com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.PersonalizationException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PreviewAttributeSet
{
    /**
     * Copied from the resource once at construction; setAttributeSetName changes only this field,
     * not the resource.
     */
    private String attributeSetName;
	/** The identifier for the "Unique Identifier" property */
    public static final String ID_PROPERTY = "attributeSetName";
    /**
     * Stays null until getPreviewAttributeSet first runs; being a HashSet, it drops an attribute
     * that is equal to one already held.
     */
    private Set previewAttributes;
    public WCMPreviewAttributeSet previewAttributeSetResource;
    /**
     * Bound to the request context before the values are fetched, and handed to each
     * PreviewAttribute built from them.
     */
    private Cmcontext cmcontext;
    
    public PreviewAttributeSet(WCMPreviewAttributeSet previewAttributeSetResource, Cmcontext cmcontext)
    {
        this.previewAttributeSetResource = previewAttributeSetResource;
        this.attributeSetName = previewAttributeSetResource.getAttributeSetName();
        this.cmcontext = cmcontext;
    }
    
    /**
     * Loads only once; later calls return the same set without asking the resource again, so
     * values changed on the resource by other code afterwards are not seen here.
     */
    protected Set getPreviewAttributeSet()
    {
        if(previewAttributes == null)
        {
            previewAttributes = new HashSet();
            // This overwrites the resource context of the shared request context with this set's
            // Cmcontext before the values are read.
            RequestContext requestContext = PersonalizationContext.getRequestContext();
            requestContext.setResourceContext(cmcontext);
            WCMPreviewAttributeSetAttributeValue[] previewAttributeResources = previewAttributeSetResource.getWCMPreviewAttributeValues(requestContext);
            for(int i = 0; i < previewAttributeResources.length; i++)
            {
                PreviewAttribute previewAttribute = new PreviewAttribute(previewAttributeResources[i], cmcontext);
                previewAttributes.add(previewAttribute);
            }
        }
        return previewAttributes;
    }
    
    /**
     * A null attribute is ignored, and the resource is rewritten only when add returns true, that
     * is when no equal attribute was already present.
     */
    public void addPreviewAttribute(PreviewAttribute previewAttribute) throws PersonalizationException
    {
        if(previewAttribute != null)
         if( getPreviewAttributeSet().add(previewAttribute) )
         previewAttributeSetResource.setWCMPreviewAttributeValues(previewAttributesToResourcesArray());
    }

    /**
     * Unlike addPreviewAttribute, this writes the set back to the resource even when nothing was
     * removed.
     */
    public void removePreviewAttribute(PreviewAttribute previewAttribute)
    {
        getPreviewAttributeSet().remove(previewAttribute);
        previewAttributeSetResource.setWCMPreviewAttributeValues(previewAttributesToResourcesArray());
    }
    
    /**
     * Matches on the id that PreviewAttribute.getAttributeId builds from name and type, and
     * removes the first match only. The resource is rewritten whether or not a match was found;
     * the return value tells which.
     */
    public boolean removePreviewAttribute(String attributeName, String attributeType)
    {
        boolean removed = false;
        PreviewAttribute previewAttribute;
        for(Iterator iter = getPreviewAttributeSet().iterator(); iter.hasNext();)
         {
             previewAttribute = (PreviewAttribute) iter.next();
             if(previewAttribute.getAttributeId().equals(PreviewAttribute.getAttributeId(attributeName, attributeType)))
             {
                 iter.remove();
                 removed = true;
                 break;
             }
         }
        previewAttributeSetResource.setWCMPreviewAttributeValues(previewAttributesToResourcesArray());
        return removed;
    }
    
    /**
     * The array is sized from the set and filled in iteration order, which a HashSet leaves
     * unspecified, so the order of values stored in the resource is not fixed.
     */
    private WCMPreviewAttributeSetAttributeValue[] previewAttributesToResourcesArray()
    {
        WCMPreviewAttributeSetAttributeValue[] previewAttributeResources = new WCMPreviewAttributeSetAttributeValue[getPreviewAttributeSet().size()];
        PreviewAttribute previewAttribute = null;
        int i = 0;
        for(Iterator iter = getPreviewAttributeSet().iterator(); iter.hasNext(); i++)
        {
            previewAttribute = (PreviewAttribute)iter.next();
            previewAttributeResources[i] = previewAttribute.getPreviewAttributeResource();
        }
        return previewAttributeResources;
    }
    
    public String getAttributeSetName()
    {
        return attributeSetName;
    }

    public void setAttributeSetName(String attributeSetName)
    {
        this.attributeSetName = attributeSetName;
    }
    
    public PreviewAttribute[] getAttributes()
    {
        // Returns a new array on each call, but the PreviewAttribute objects in it are the same
        // ones held in the set.
        return (PreviewAttribute[])getPreviewAttributeSet().toArray(new PreviewAttribute[getPreviewAttributeSet().size()]);
    }
    
    public WCMPreviewAttributeSet getPreviewAttributeSetResource()
    {
        return previewAttributeSetResource;
    }
    
    /**
     * Linear scan by attribute id. A null id returns null without loading the set; an id with no
     * match also returns null.
     */
    public PreviewAttribute getPreviewAttribute(String previewAttributeId)
    {
        PreviewAttribute previewAttribute = null;
        if(previewAttributeId != null)
        {
            for(Iterator iter = getPreviewAttributeSet().iterator(); iter.hasNext();)
            {
                PreviewAttribute nextPreviewAttribute = (PreviewAttribute)iter.next();
                if(previewAttributeId.equals(nextPreviewAttribute.getAttributeId()))
                {
                    previewAttribute = nextPreviewAttribute;
                    break;
                }
            } 
        }
        return previewAttribute;
    }
    
    public boolean containsPreviewAttribute(PreviewAttribute previewAttribute)
    {
        boolean containsPreviewAttribute = getPreviewAttributeSet().contains(previewAttribute);
        return containsPreviewAttribute;
    }
    
    /**
     * Looks the attribute up by the id built from the old name and type, then changes only that
     * attribute object's name. Returns false when no attribute has that id.
     */
    public boolean renamePreviewAttribute(String oldAttributeName, String newAttributeName, String attributeType)
    {
        boolean renamed = false;
        PreviewAttribute previewAttribute = getPreviewAttribute(PreviewAttribute.getAttributeId(oldAttributeName, attributeType));
        if(previewAttribute != null)
        {
            previewAttribute.setAttributeName(newAttributeName);
            renamed = true;
        }
        return renamed;
    }
}
