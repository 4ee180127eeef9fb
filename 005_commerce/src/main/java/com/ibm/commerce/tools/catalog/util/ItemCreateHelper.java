/*
 * Creates a product's item in two stages: createItem first throws msgDuplicatedAttributeValue when
 * isDuplicatedAttrValue reports the product's attribute values, then runs the CatalogEntryAdd
 * command with the values set on the helper, and only once it has the new entry's id writes one
 * attribute value row per attribute given. The static copyPricesFromProduct works on its own: it
 * copies each OFFER row of a product to the item, then each OFFERPRICE row of that offer to the
 * new offer.
 */
package com.ibm.commerce.tools.catalog.util;

import com.ibm.commerce.catalog.objects.AttributeValueAccessBean;
import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates an item (SKU) of a product from the values set on the helper: the catalog entry with
 * its description, linked to the product as its child, and the item's values of the product's
 * attributes (see setAttributeValues).
 */
public class ItemCreateHelper extends CatalogEntryCreateUpdateHelper
{
   public static final String CLASS_NAME = "ItemCreateHelper";

   /**
    * Creates the item through the CatalogEntryAdd command; its id is then getCatentryId().
    *
    * @exception CatalogToolException msgDuplicatedAttributeValue when an item of the product
    *            already has the same attribute values
    */
   public void createItem (CommandContext cmdContext)
      throws Exception
   {
      String methodName = "createItem";
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, CLASS_NAME, methodName);

      setCommandContext(cmdContext);
      // The check runs only when both the attribute values and the product id are set, and before
      // the add, so a refused item leaves no catalog entry behind.
      if (ihashAttrValues != null && inProductId != null && isDuplicatedAttrValue(inProductId, ihashAttrValues)) {
         throw new CatalogToolException("msgDuplicatedAttributeValue");
      }

      CatalogEntryAddCmd addItem = (CatalogEntryAddCmd) CommandFactory.createCommand(
            CatalogEntryAddCmd.class.getName(), cmdContext.getStoreId());
      addItem.setCommandContext(cmdContext);
      addItem.setPartnumber(istrPartnumber);
      // With no type set, the entry is added as ItemBean.
      addItem.setCatenttypeId(istrCatenttypeId == null ? "ItemBean" : istrCatenttypeId);
      addItem.setMemberId(inMemberId);
      addItem.setCatentryIdParent(inProductId);
      addItem.setCatalogId(inCatalogId);
      addItem.setCatgroupId(inCatalogGroupId);
      addItem.setBuyable(inBuyable);
      addItem.setField1(inField1);
      addItem.setField2(inField2);
      addItem.setField3(idField3);
      addItem.setField4(istrField4);
      addItem.setField5(istrField5);
      addItem.setLastupdate(itmLastupdate);
      addItem.setMarkfordelete(inMarkfordelete);
      addItem.setMfname(istrMfname);
      addItem.setMfpartnumber(istrMfpartnumber);
      addItem.setOnauction(inOnauction);
      addItem.setOnspecial(inOnspecial);
      addItem.setCatEntURL(istrCatEntURL);
      addItem.setAuxdescription1(istrAuxDescription1);
      addItem.setAuxdescription2(istrAuxDescription2);
      addItem.setAvailabilitydate(itmAvailabilitydate);
      addItem.setAvailable(inAvailable);
      addItem.setDescLanguage(inDescLanguage);
      addItem.setFullimage(istrFullimage);
      addItem.setLongdescription(istrLongDescription);
      addItem.setName(istrName);
      addItem.setPublished(inPublished);
      addItem.setShortdescription(istrShortDescription);
      addItem.setThumbnail(istrThumbnail);
      addItem.setXMLdetail(istrXMLdetail);
      addItem.execute();
      // The new entry's id must be read here, after execute, because every attribute value row
      // below is keyed to it.
      inCatentryId = addItem.getCatentryId();

      if (ihashAttrValues != null) {
         // The attribute table holds its count as text under size, trimmed before parsing, and its
         // entries as attr0 up to attr(size-1): a size of " 2 " gives 2, so attr0 and attr1 are
         // read, while a size of 0 writes no rows. A missing or non-numeric size makes this line
         // throw, after the entry was already added.
         int size = Integer.parseInt(((String) ihashAttrValues.get("size")).trim());
         String langId = (String) ihashAttrValues.get("langid");
         Hashtable attributes = (Hashtable) ihashAttrValues.get("attribute");
         for (int i = 0; i < size; i++) {
            Hashtable attribute = (Hashtable) attributes.get("attr" + i);
            Map row = new HashMap();
            row.put("attributeReferenceNumber", Long.valueOf((String) attribute.get("attrid")));
            // Every row gets the same language, langid, also trimmed and parsed.
            row.put("language_id", Integer.valueOf(langId.trim()));
            row.put("catalogEntryReferenceNumber", inCatentryId);
            row.put("attributeType", attribute.get("attrtype"));
            row.put("attributeValue", attribute.get("attrvalue"));
            AbstractEntityAccessBean.addRow(AttributeValueAccessBean.class, row);
         }
      }
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, CLASS_NAME, methodName);
   }

   /**
    * Gives an item the offers (prices) of its product: each offer of the product is copied, with
    * its prices, to the item.
    */
   public static void copyPricesFromProduct (Long productId, Long itemId, CommandContext cmdContext)
      throws Exception
   {
      final Long product = productId;
      List offers = AbstractEntityAccessBean.rows("OFFER", r -> AbstractEntityAccessBean.same(r.get("catalogEntryId"), product));
      for (Iterator it = offers.iterator(); it.hasNext();) {
         Map offer = (Map) it.next();
         // The product's offer id is kept before the map is changed, since the offer's prices are
         // looked up by it after the copy.
         final Object productOfferId = offer.get("offerId");
         offer.put("offerId", null);
         offer.put("catalogEntryId", itemId);
         // The first element that addRow returns is taken as the new item offer's id.
         Object itemOfferId = AbstractEntityAccessBean.addRow(OfferAccessBean.class, offer)[0];

         List prices = AbstractEntityAccessBean.rows("OFFERPRICE", r -> AbstractEntityAccessBean.same(r.get("offerId"), productOfferId));
         for (Iterator p = prices.iterator(); p.hasNext();) {
            Map price = (Map) p.next();
            // Each price is moved to the item's offer, its id turned into a Long through its text.
            price.put("offerId", Long.valueOf(itemOfferId.toString()));
            AbstractEntityAccessBean.addRow("OFFERPRICE", price);
         }
      }
   }
}
