/*
 * Describes a fixed column named EipItemId for a resource table: a non-null VARCHAR with no
 * length, scale or default that is marked as not queryable. Loading from XML changes nothing, and
 * clone builds a new column bound to the same table instead of copying state.
 */
package com.ibm.wcm.resource.wizards.model.eip;

import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;

import java.sql.Types;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;

public class EIPItemIdColumn extends ResourceColumnImpl
{
   private static final String copyright = "Licensed Materials - Property of Example Co.\n\n5724-B88\n\n\u00A9 Copyright Example Co. "
         + " 2001, 2002";

   /**
    * @param resourceTable
    */
   public EIPItemIdColumn(IResourceTable resourceTable)
   {
      // The column name is fixed; only the owning table varies between instances.
      super("EipItemId", resourceTable);
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#clone()
    */
   public Object clone()
   {
      // The clone shares the table reference with the original; only the column object is new.
      return new EIPItemIdColumn(resourceTable);
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#hasLength()
    */
   public boolean hasLength()
   {
      return false;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#getScale()
    */
   public String getScale()
   {
      return null;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#hasScale()
    */
   public boolean hasScale()
   {
      return false;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#getDefaultValue()
    */
   public String getDefaultValue()
   {
      return null;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#getSQLType()
    */
   public int getSQLType()
   {
      // Reported as VARCHAR even though hasLength returns false.
      return Types.VARCHAR;
   }

   public IResourceTable getOwningTable()
   {
      return resourceTable;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#isNullable()
    */
   public boolean isNullable()
   {
      return false;
   }

   public boolean isQueryable()
   {
      return false;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#initializeFromDOM(org.w3c.dom.Element, com.ibm.wcm.resource.wizards.model.IResourceTable)
    */
   public IStatus initializeFromDOM(Element element, IResourceTable table)
   {
      // Ignores both the element and the table and returns null, so the fixed values in this class
      // are never changed by loading.
      return null;
   }
}
