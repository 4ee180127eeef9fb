package com.ibm.websphere.personalization.resources.model;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Encapsulates the information necessary to represent a Resource Class
 */
public abstract class AbstractResourceClassInfo implements IResourceClassInfo, IResourceDisplayInfo, Cloneable {

   private static final String copyright = Copyright.notice;

   /**
    * Other methods still guard against null in case a subclass clears this field.
    */
   protected Hashtable metadata = new Hashtable ();
   
   /**
    * Set a value for a piece of metadata on the Resource Class
    * @param key The key to set the metadata value at.
    * @param value The value to store at the supplied key.
    */
   public void setMetadata (String key, Object value) {
       // Recreates the table if it was set to null; keys and values must be non-null, as Hashtable
       // rejects null.
       if (metadata == null)
           metadata = new Hashtable ();
       metadata.put (key, value);
   }

   /**
    * Get a previously set metadata value for a Resource Class
    * @param key The key to get the metadata object for
    * @return The object stored at the given key
    */
   public Object getMetadata (String key) {
       Object result = null;
       if (metadata != null)
           result = metadata.get (key);
       return result;
   }

   /**
    * Creates an empty table on demand, so callers always get an enumeration, possibly empty.
    */
   public Enumeration getMetadataKeys () {
       if (metadata == null)
           metadata = new Hashtable ();
       return metadata.keys();
   }

   /**
    * Clone method.
    */
   public Object clone() {
       AbstractResourceClassInfo clone = null;

       try {
		   // The shallow copy would share the metadata table; copying it below keeps later
		   // setMetadata calls on either object separate. The stored values themselves are still
		   // shared.
		   clone = (AbstractResourceClassInfo) super.clone();

		   // All ResourceClassInfo's maintain a metadata cache that needs to
		   // be cloned as well.
		   clone.metadata = (Hashtable) metadata.clone();
       } catch (CloneNotSupportedException cnse) {
           Logger.trace (Logger.L2, getClass().getName(), "clone", cnse.getMessage());
       }

       // Null if cloning failed; the failure is only traced.
       return clone;
   }

   public abstract String getResourceAttributeType();
   
	public abstract boolean supportsDynamicProperties();
    /**
     * Returns the simple (<i>unqualified</i>) name of the
     * resource (e.g. Cmcontext).
     * 
     * @return
     */
    public abstract String getResourceSimpleName();
    
   /**
    * Set the Personalization Context id.
    * @param pznContextId The new Personalization Context id.
    */
   public abstract void setPznContextId (String pznContextId);

   /**
    * @return The CM collection name for this resource
    */
   public abstract String getResourceCollectionName();

   /**
    * @return The <i>fully-qualified</i> name of the class of this resource.
    */
   public abstract String getResourceName ();
   /**
    * @return The name that can be displayed when referring to this resource.
    */
   public abstract String getDisplayName();

   /**
    * @return The Personalization Context id
    */
   public abstract String getPznContextId ();

   /**
    * @return The registered <code>PropertyDescriptor</code>s for this
    *         resource class. Zero-length array if none.
    */
   public abstract PropertyDescriptor[] getPropertyDescriptors ();

   /**
    * Remove a dynamic property descriptor.
    * @param propertyName The name of the property to be removed.
    */
   public abstract void removeDynamicPropertyDescriptor (String propertyName, Cmcontext cmContext)
      throws PersonalizationException;

   /**
    * Add a dynamic property descriptor for this customer context.
    * @param descriptor The property descriptor to add.
    */
   public abstract void addDynamicPropertyDescriptor (PropertyDescriptor descriptor, Cmcontext cmContext)
      throws PersonalizationException;

   /**
    * Return the <code>PropertyDescriptor</code>s for this CMContext. (Essentially
    * the list of dynamic properties).
    * @return The registered <code>PropertyDescriptor</code>s for this
    *         resource class. Zero-length array if none.
    */
   public abstract PropertyDescriptor[] getDynamicPropertyDescriptors ();

}
