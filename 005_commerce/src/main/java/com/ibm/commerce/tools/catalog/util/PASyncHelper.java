package com.ibm.commerce.tools.catalog.util;

import com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.pa.dbsync.UpdateSearchSpaces;
import com.ibm.commerce.pa.metaphor.ProductFamily;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the product advisor's search spaces in step with the catalog tools' changes. The search
 * space data of a catalog entry is rebuilt from the catalog as it is, so adding an entry and
 * taking a changed or removed one out both ask for its rebuild. Nothing is done while no product
 * family is defined, that is while the product advisor is not in use.
 */
public class PASyncHelper
{
   private PASyncHelper()
   {
   }

   /**
    * Returns the items (Long ids) of a product.
    */
   public static Vector findItemByProduct(Long productId)
      throws Exception
   {
      Vector items = new Vector();
      Enumeration e = new CatalogEntryRelationAccessBean().findByCatalogEntryParentId(productId);
      while (e.hasMoreElements()) {
         Long itemId = ((CatalogEntryRelationAccessBean) e.nextElement()).getCatalogEntryIdChildInEJBType();
         if (itemId != null)
            items.addElement(itemId);
      }
      return items;
   }

   /**
    * Puts a catalog entry into the search spaces of its product families.
    */
   public static void addCatentryToSearchSpace(Long catentryId)
      throws ECException
   {
      Vector ids = new Vector();
      ids.addElement(catentryId);
      addCatentryToSearchSpace(ids);
   }

   /**
    * Puts catalog entries (Long ids) into the search spaces of their product families.
    */
   public static void addCatentryToSearchSpace(Vector catentryIds)
      throws ECException
   {
      resync(catentryIds);
   }

   /**
    * Takes a catalog entry out of the search spaces.
    */
   public static void removeCatentryFromSearchSpace(Long catentryId)
      throws ECException
   {
      Vector ids = new Vector();
      ids.addElement(catentryId);
      removeCatentryFromSearchSpace(ids);
   }

   /**
    * Takes catalog entries (Long ids) out of the search spaces.
    */
   public static void removeCatentryFromSearchSpace(Vector catentryIds)
      throws ECException
   {
      resync(catentryIds);
   }

   private static void resync(Vector catentryIds)
      throws ECException
   {
      if (catentryIds != null && !catentryIds.isEmpty() && ProductFamily.familiesExist())
         new UpdateSearchSpaces().updateProducts(catentryIds, null);
   }
}
