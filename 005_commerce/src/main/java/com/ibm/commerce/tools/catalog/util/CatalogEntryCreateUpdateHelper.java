/*
 * Holds the field values of a catalog entry being created or updated, and offers static lookups
 * that the create and update logic can call. Callers fill an instance through its setters.
 * setCommandContext supplies the command context and, if no store id is set yet, the store id as
 * well; the getters hand the values back, and reset clears every instance field so the helper can
 * be reused. The catalog and category ids are filled lazily: when either is null, its getter
 * derives both from the product id and the store's master catalog, so setProductId and
 * setCommandContext must come first. The static helpers query attributes, attribute values, SKUs,
 * offers and child entries through access beans, trace entry and exit, and turn most failures into
 * null, false or -1 instead of throwing.
 */
package com.ibm.commerce.tools.catalog.util;

import com.ibm.commerce.base.objects.ServerJDBCHelperAccessBean;
import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.AttributeValueAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean;
import com.ibm.commerce.catalog.objects.CatalogGroupCatalogEntryRelationAccessBean;
import com.ibm.commerce.catalog.objects.ItemAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.registry.RegistryManager;
import com.ibm.commerce.tools.catalog.helpers.CatalogSearchAccessBean;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ejb.FinderException;

public abstract class CatalogEntryCreateUpdateHelper {
   private static final String COPYRIGHT = "(c) Copyright Sample Works 2000,2001";

   /**
    * Class name passed to the trace calls in this class.
    */
   public static final String CLASS_NAME = "CatalogEntryCreateUpdateHelper";

   /**
    * Set only through setCommandContext, which rejects null. retrieveCategoryInfoFromProduct reads
    * the store from it, so it must be set before the catalog or category getters run with a
    * product id.
    */
   protected CommandContext m_cmdContext;

   protected Long inCatentryId = null;

   protected BigDecimal idField3 = null;

   protected Integer inBuyable = null;

   protected Integer inField1 = null;

   protected Integer inField2 = null;

   protected Integer inMarkfordelete = null;

   protected Long inMemberId = null;

   protected Integer inOnauction = null;

   protected Integer inOnspecial = null;

   protected String istrCatenttypeId = null;

   protected String istrField4 = null;

   protected String istrField5 = null;

   protected String istrMfname = null;

   protected String istrMfpartnumber = null;

   protected String istrPartnumber = null;

   protected String istrCatEntURL = null;

   protected Timestamp itmLastupdate = null;

   protected Integer inAvailable = null;

   protected Integer inDescLanguage = null;

   protected Integer inPublished = null;

   protected String istrAuxDescription1 = null;

   protected String istrAuxDescription2 = null;

   protected String istrFullimage = null;

   protected String istrLongDescription = null;

   protected String istrName = null;

   protected String istrShortDescription = null;

   protected String istrThumbnail = null;

   protected String istrXMLdetail = null;

   protected Timestamp itmAvailabilitydate = null;

   protected Hashtable ihashAttrValues = null;

   protected Long inProductId = null;

   /**
    * Null means not yet known; getCatalogId and getCatalogGroupId then derive it, together with
    * the category id, from the product.
    */
   protected Long inCatalogId = null;

   /**
    * Filled together with the catalog id by retrieveCategoryInfoFromProduct whenever either getter
    * finds its own value null.
    */
   protected Long inCatalogGroupId = null;

   /**
    * Kept as a string. setCommandContext fills it from the context's store id only while it is
    * still null, so a value set earlier through setStoreId is kept.
    */
   protected String istrStoreId = null;

   protected Hashtable ihashCatentryShipping = null;

   protected Hashtable ihashShippingMode = null;

   protected Hashtable ihashShippingTax = null;

   protected Hashtable ihashSalesTax = null;

   protected Hashtable ihashDiscount = null;

   /**
    * Scans the attribute values stored for the attribute and language under catalog entry id 0.
    * Returns the reference number of the first value whose string form equals istrAttrValue, or
    * null when nothing matches or any lookup fails. The comparison is exact and case sensitive, so
    * "Red" does not match "red".
    */
   public static Long findAttributeValueId (Long inAttrId, Integer inLangId,
                                            String istrAttrValue)
   {
      Long lAttrValueId = null;

      try {
         AttributeValueAccessBean attrValAB = new AttributeValueAccessBean();
         java.util.Enumeration attrValEnum = attrValAB
               .findByAttributeIdAndLanguageIdAndCatEntryId(inAttrId,
                                                            inLangId,
                                                            new Long(0));
         // Stops at the first match, so if the same text appears twice, the id enumerated first is
         // returned.
         while (attrValEnum.hasMoreElements()) {
            attrValAB = (AttributeValueAccessBean) attrValEnum.nextElement();
            // A null attribute value throws here and is caught below, which makes the whole method
            // return null rather than continue the scan.
            if (attrValAB.getAttributeValue().toString().equals(istrAttrValue)) {
               lAttrValueId = attrValAB.getAttributeValueReferenceNumberInEJBType();
               break;
            }
         }
      } catch (Exception ex) {
         lAttrValueId = null;
      }

      return lAttrValueId;
   }

   /**
    * Builds a map from attribute access bean to typed value out of the caller's nested table, then
    * asks ItemAccessBean.findSkuByAttributes for the SKU of product poProdId with those values; it
    * returns that item bean or null. As static synchronized, it shares the class lock with
    * isDuplicatedAttrValue, refreshRegistry and refreshCalcCodeRegistry, so these run one at a
    * time.
    */
   public static synchronized ItemAccessBean findSKUByAttrValue (Long poProdId,
                                                                 Hashtable phashAttrValue)
   {
      String methodName = "findSKUByAttrValue";
      ECTrace.entry (ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                     CLASS_NAME,
                     methodName);

      ItemAccessBean itemAB = null;

      if (phashAttrValue != null) {
         String pstrValLanguage = null;
         String pstrAttrValue = null;
         String pstrAttrType = null;
         String pstrAttrId = null;
         // Keys the caller's table must use: "size" holds the attribute count as a string,
         // "langid" the language, and "attribute" a table keyed attr0, attr1 and so on, each entry
         // holding attrid, attrtype and attrvalue.
         String pstrSKUNameKey = "size";
         String pstrLangIdKey = "langid";
         String pstrAttrKeyStart = "attr";
         String pstrAttributeKey = "attribute";
         String pstrValueKey = "attrvalue";
         String pstrTypeKey = "attrtype";
         String pstrIdKey = "attrid";
         String pstrAttributeValueBean = "AttributeIntegerValueBean";
         String pstrINT = "INTEGER";
         String pstrAttrFloatValueType1 = "AttributeFloatValueBean";
         String pstrFLOAT = "FLOAT";
         Hashtable phashAttrVal = null;
         AttributeAccessBean attrAB = null;

         String pstrValue = (String) phashAttrValue.get(pstrSKUNameKey);
         // This parse sits outside both try blocks, so a missing or non-numeric "size" entry
         // throws NumberFormatException out of the method. A null phashAttrValue skips everything
         // and returns null.
         int pintValue = (new Integer(pstrValue)).intValue();
         // A count of zero or less returns null without any lookup.
         if (pintValue > 0) {
            pstrValLanguage = (String) phashAttrValue.get(pstrLangIdKey);
            Hashtable tmpHt = (Hashtable) phashAttrValue
                  .get(pstrAttributeKey);
            phashAttrVal = new Hashtable();

            try {
               // Example: size "2" reads attr0 and attr1. If attr1 is absent, or "attribute"
               // itself is missing, the resulting NullPointerException is caught, the whole map is
               // dropped and the method returns null.
               for (int i = 0; i < pintValue; i++) {
                  pstrAttrKeyStart = "attr" + (new Integer(i)).toString();
                  Hashtable tmpAttrHt = (Hashtable) tmpHt
                        .get(pstrAttrKeyStart);
                  pstrAttrValue = (String) tmpAttrHt.get(pstrValueKey);
                  pstrAttrType = (String) tmpAttrHt.get(pstrTypeKey);
                  pstrAttrId = (String) tmpAttrHt.get(pstrIdKey);
                  attrAB = new AttributeAccessBean();
                  attrAB
                        .setInitKey_attributeReferenceNumber(pstrAttrId);
                  attrAB.setInitKey_language_id(pstrValLanguage);
                  // refreshCopyHelper populates the bean from the attribute record for that id and
                  // language. If this fails for an unknown id, the exception empties the whole
                  // map.
                  attrAB.refreshCopyHelper();
                  // A type matches either the bean class name exactly or INTEGER or FLOAT in any
                  // letter case, and the value is then parsed. So "12" with type "integer" becomes
                  // Integer 12 and "1.5" with type "Float" becomes Double 1.5, while a value that
                  // will not parse discards the map. Any other type keeps the raw string. A null
                  // type also discards the map.
                  if (pstrAttrType.equals(pstrAttributeValueBean)
                      || pstrAttrType.equalsIgnoreCase(pstrINT)) {
                     phashAttrVal.put(attrAB, new Integer(pstrAttrValue));
                  } else if (pstrAttrType.equals(pstrAttrFloatValueType1)
                             || pstrAttrType.equalsIgnoreCase(pstrFLOAT)) {
                     phashAttrVal.put(attrAB, new Double(pstrAttrValue));
                  } else {
                     phashAttrVal.put(attrAB, pstrAttrValue);
                  }
               }
            } catch (Exception ex) {
               phashAttrVal = null;
               ECTrace
                     .trace(30L,
                            CLASS_NAME,
                            methodName,
                            "Attribute Values not correct: "
                                    + phashAttrVal);
            }

            // Only a fully built map reaches the finder. A FinderException from the search and any
            // other error both yield null, so the result alone does not tell a missing SKU from a
            // failed lookup.
            if (phashAttrVal != null && phashAttrVal.size() != 0) {

               try {
                  itemAB = new ItemAccessBean();
                  itemAB.setLanguage_id(pstrValLanguage);

                  ECTrace
                        .trace(30L,
                               CLASS_NAME,
                               methodName,
                               "Calling ItemAccessBean.findSkuByAttributes()"
                                       + " with productId=" + poProdId
                                       + "attrValues="
                                       + phashAttrVal);

                  // The finder returns a new bean, which replaces the one created above.
                  itemAB = itemAB.findSkuByAttributes(poProdId,
                                                      phashAttrVal);
               } catch (FinderException fex) {
                  itemAB = null;
                  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                                CLASS_NAME,
                                methodName,
                                "Exception:" + fex.toString());
               } catch (Exception ex) {
                  itemAB = null;
                  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                                CLASS_NAME,
                                methodName,
                                "Exception:" + ex.toString());
               }
            }
         }
      }

      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                   CLASS_NAME,
                   methodName);
      return itemAB;
   }

   /**
    * Calls flush on a new JDBC helper bean. Any exception is swallowed, so callers get no signal
    * when the flush fails.
    */
   public static void flushEJB ()
   {
      try {
         ServerJDBCHelperAccessBean ab = new ServerJDBCHelperAccessBean();
         ab.flush();
      } catch (Exception ex) {
      }
   }

   public Hashtable getAttributeValues ()
   {
      return ihashAttrValues;
   }

   public String getAuxDescription1 ()
   {
      return istrAuxDescription1;
   }

   public String getAuxDescription2 ()
   {
      return istrAuxDescription2;
   }

   public Integer getAvailable ()
   {
      return inAvailable;
   }

   public Timestamp getAvailablitydate ()
   {
      return itmAvailabilitydate;
   }

   public Integer getBuyable ()
   {
      return inBuyable;
   }

   public String getCatEntURL ()
   {
      return istrCatEntURL;
   }

   /**
    * A null group id triggers retrieveCategoryInfoFromProduct, which also overwrites the catalog
    * id, even one set explicitly. When no group is found, or there is no product id, the value
    * stays null and the lookup repeats on every call.
    */
   public Long getCatalogGroupId ()
   {
      if (inCatalogGroupId == null) {
         retrieveCategoryInfoFromProduct();
      }
      return inCatalogGroupId;
   }

   /**
    * A null catalog id triggers the same lookup, which can replace an explicitly set category id
    * with the one derived from the product.
    */
   public Long getCatalogId ()
   {
      if (inCatalogId == null) {
         retrieveCategoryInfoFromProduct();
      }
      return inCatalogId;
   }

   public Long getCatentryId ()
   {
      return inCatentryId;
   }

   public Hashtable getCatentryShippingInfo ()
   {
      return ihashCatentryShipping;
   }

   public String getCatenttypeId ()
   {
      return istrCatenttypeId;
   }

   public CommandContext getCommandContext ()
   {
      return m_cmdContext;
   }

   public Integer getDescLanguage ()
   {
      return inDescLanguage;
   }

   public Hashtable getDiscount ()
   {
      return ihashDiscount;
   }

   public Integer getField1 ()
   {
      return inField1;
   }

   public Integer getField2 ()
   {
      return inField2;
   }

   public BigDecimal getField3 ()
   {
      return idField3;
   }

   public String getField4 ()
   {
      return istrField4;
   }

   public String getField5 ()
   {
      return istrField5;
   }

   public String getFullimage ()
   {
      return istrFullimage;
   }

   public Timestamp getLastupdate ()
   {
      return itmLastupdate;
   }

   public String getLongDescription ()
   {
      return istrLongDescription;
   }

   public Integer getMarkfordelete ()
   {
      return inMarkfordelete;
   }

   public Long getMemberId ()
   {
      return inMemberId;
   }

   public String getMfname ()
   {
      return istrMfname;
   }

   public String getMfpartnumber ()
   {
      return istrMfpartnumber;
   }

   public String getName ()
   {
      return istrName;
   }

   public Integer getOnauction ()
   {
      return inOnauction;
   }

   public Integer getOnspecial ()
   {
      return inOnspecial;
   }

   public String getPartnumber ()
   {
      return istrPartnumber;
   }

   public Long getProductId ()
   {
      return inProductId;
   }

   public Integer getPublished ()
   {
      return inPublished;
   }

   public Hashtable getSalesTax ()
   {
      return ihashSalesTax;
   }

   public Hashtable getShippingMode ()
   {
      return ihashShippingMode;
   }

   public Hashtable getShippingTax ()
   {
      return ihashShippingTax;
   }

   public String getShortDescription ()
   {
      return istrShortDescription;
   }

   /**
    * Reads the language id of store inStoreId from its store bean. Returns -1 instead of throwing
    * when the store cannot be read; a null inStoreId also ends there, through the
    * NullPointerException on toString.
    */
   public static Integer getStoreDefaultLanguage (Integer inStoreId)
   {
      String methodName = "getStoreDefaultLanguage";
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    CLASS_NAME,
                    methodName);

      Integer inLangId = null;
      try {
         StoreAccessBean storeAB = new StoreAccessBean();
         storeAB.setInitKey_storeEntityId(inStoreId.toString());
         inLangId = storeAB.getLanguageIdInEJBType();
      } catch (Exception ex) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                       CLASS_NAME,
                       methodName,
                       "Exception:" + ex.toString());
         inLangId = new Integer(-1);
      }

      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                   CLASS_NAME,
                   methodName);
      return inLangId;
   }

   public String getStoreId ()
   {
      return istrStoreId;
   }

   public String getThumbnail ()
   {
      return istrThumbnail;
   }

   public String getXMLdetail ()
   {
      return istrXMLdetail;
   }

   // verify if Catalog Entry has Attribute
   public static boolean hasAttribute (Long poCatentryId)
   {
      // True as soon as the finder returns at least one attribute for the entry. A lookup error
      // also yields false, so false alone does not show that the entry has no attributes.
      boolean isAttribute = false;

      try {
         AttributeAccessBean oAttrAB = new AttributeAccessBean();
         Enumeration attrEnum = oAttrAB.findByCatalogEntryId(poCatentryId);
         if (attrEnum.hasMoreElements()) {
            isAttribute = true;
         }
      } catch (Exception ex) {
         isAttribute = false;
      }

      return isAttribute;
   }

   // verify if Product has Attribute
   public static boolean hasAttribute (Long poProdId, Integer poLanguageId)
   {
      // Same check by product, counting only attributes found for poLanguageId; errors give false.
      boolean isAttribute = false;
      try {
         AttributeAccessBean oAttrAB = new AttributeAccessBean();
         Enumeration attrEnum = oAttrAB.findByProduct(poProdId,
                                                      poLanguageId);

         if (attrEnum.hasMoreElements()) {
            isAttribute = true;
         }
      } catch (Exception ex) {
         isAttribute = false;
      }
      return isAttribute;
   }

   /**
    * Walks the relations whose parent is poCatentryId and returns true at the first child whose
    * markfordelete flag differs from ECCatalogConstants.MARKFORDELETE. Example: children A
    * (marked) and B (not marked) give true, because A is skipped and B stops the loop. No
    * children, all children marked, or any lookup error give false.
    */
   public static boolean hasChildCatentry (Long poCatentryId)
   {
      boolean isChild = false;

      try {
         CatalogEntryRelationAccessBean oCatRelationAB = new CatalogEntryRelationAccessBean();

         Enumeration catRelationEnum = oCatRelationAB
               .findByCatalogEntryParentId(poCatentryId);

         while (catRelationEnum.hasMoreElements()) {
            oCatRelationAB = (CatalogEntryRelationAccessBean) catRelationEnum
                  .nextElement();

            CatalogEntryAccessBean oCatEntryAB = new CatalogEntryAccessBean();
            oCatEntryAB
                  .setInitKey_catalogEntryReferenceNumber(oCatRelationAB
                        .getCatalogEntryIdChild());
            // The child is resolved by its key before its flag is read. If this fails for one
            // child, the exception ends the loop and the result is false, even when a later child
            // is not marked.
            oCatEntryAB.getEJBRef();

            // verify if any child Catalog Entry is not markfordelete
            if (oCatEntryAB.getMarkForDeleteInEJBType().intValue() != ECCatalogConstants.MARKFORDELETE
                  .intValue()) {
               isChild = true;
               break;
            }
         }
      } catch (Exception ex) {
         isChild = false;
      }
      return isChild;
   }

   /**
    * Find out whether the product has prices defined or not.
    * 
    * @param poItemId
    *           Item id of the product.
    * 
    * @return boolean True if any offers are defined for this item.
    */
   public static boolean hasPrices (Long poItemId)
   {
      // Only the presence of at least one offer for the item is checked; a finder error counts as
      // no prices.
      boolean isHasOffers = false;
      try {
         OfferAccessBean oOfferAB = new OfferAccessBean();
         Enumeration oOfferEnum = oOfferAB.findByItem(poItemId);

         // verify if any Price Offer
         if (oOfferEnum.hasMoreElements()) {
            isHasOffers = true;
         }
      } catch (Exception ex) {
         isHasOffers = false;
      }
      return isHasOffers;
   }

   // returns true when no offers exist for the catalog entry in the store
   public static boolean hasPrices (Long poCatentryId, Integer poStoreId)
   {

      // Unlike the one-argument overload, true here means the finder returned no offer for the
      // entry in that store. An error returns false, the same value as when offers exist.
      boolean isHasOffers = false;
      try {
         OfferAccessBean oOfferAB = new OfferAccessBean();
         Enumeration oOfferEnum = oOfferAB
               .findByCatalogEntryAndStore(poCatentryId, poStoreId);
         if (!oOfferEnum.hasMoreElements()) {
            isHasOffers = true;
         }
      } catch (Exception ex) {
         isHasOffers = false;
      }

      return isHasOffers;
   }

   /**
    * True when findSKUByAttrValue finds a SKU of poProdId with the given attribute values. Every
    * failure there yields null, so a malformed table reads as not duplicated; the exception is a
    * bad "size" entry, whose NumberFormatException propagates. The nested call re-enters the class
    * lock, which Java allows.
    */
   public static synchronized boolean isDuplicatedAttrValue (Long poProdId,
                                                             Hashtable phashAttrValue)
   {
      String methodName = "isDuplicatedAttrValue";
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    CLASS_NAME,
                    methodName);

      boolean rc = false;

      ItemAccessBean itemAB = findSKUByAttrValue(poProdId, phashAttrValue);
      if (itemAB != null) {
         rc = true;
      }
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                   CLASS_NAME,
                   methodName);

      return rc;
   }

   /**
    * True when the catalog search returns one or more entries with that SKU code for the member,
    * so a code shared by several entries still counts. A null poMemberId throws inside the try,
    * and that case, like any search error, gives false.
    */
   public static boolean isExistingSKUCode (String pstrSKUCode,
                                            Long poMemberId)
   {
      boolean bfound = false;

      try {
         CatalogSearchAccessBean catsearchAB = new CatalogSearchAccessBean();

         if (catsearchAB.findBySKUandMemberId(pstrSKUCode,
                                              poMemberId
                                                    .toString()).size() >= 1) {
            bfound = true;
         }
      } catch (Exception ex) {
         bfound = false;
      }

      return bfound;
   }

   /**
    * Refreshes the registry named CalculationRegistry through refreshRegistry, under the same
    * class lock.
    */
   public static synchronized void refreshCalcCodeRegistry ()
   {
      refreshRegistry("CalculationRegistry");
   }

   /**
    * Asks the RegistryManager singleton to refresh the named registry. Failures are only traced
    * and never reach the caller.
    */
   public static synchronized void refreshRegistry (String registryName)
   {
      String methodName = "refreshRegistry";
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    CLASS_NAME,
                    methodName);

      try {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                       CLASS_NAME,
                       methodName,
                       "Refreshing... " + registryName);
         RegistryManager.singleton().refresh(registryName);
      } catch (Exception e) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                       CLASS_NAME,
                       methodName,
                       "Failed to refresh registry:" + registryName
                               + " -- Exception: " + e);
      }

      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                   CLASS_NAME,
                   methodName);
   }

   /**
    * Nulls every instance field, including the command context. setCommandContext must therefore
    * be called again before the catalog or category ids can be derived, and the lazy getters will
    * look them up afresh.
    */
   public void reset ()
   {
      m_cmdContext = null;

      inCatentryId = null;
      idField3 = null;
      inBuyable = null;
      inField1 = null;
      inField2 = null;
      inMarkfordelete = null;
      inMemberId = null;
      inOnauction = null;
      inOnspecial = null;
      istrCatenttypeId = null;
      istrField4 = null;
      istrField5 = null;
      istrMfname = null;
      istrMfpartnumber = null;
      istrPartnumber = null;
      istrCatEntURL = null;
      itmLastupdate = null;

      inAvailable = null;
      inDescLanguage = null;
      inPublished = null;

      istrAuxDescription1 = null;
      istrAuxDescription2 = null;
      istrFullimage = null;
      istrLongDescription = null;
      istrName = null;
      istrShortDescription = null;
      istrThumbnail = null;
      istrXMLdetail = null;

      itmAvailabilitydate = null;
      ihashAttrValues = null;

      istrStoreId = null;

      ihashCatentryShipping = null;
      ihashShippingMode = null;
      ihashShippingTax = null;

      ihashSalesTax = null;
      ihashDiscount = null;

      inProductId = null;
      inCatalogId = null;
      inCatalogGroupId = null;
   }

   /**
    * Takes the catalog id from the store's master catalog and the category id from the product's
    * category relations in that catalog, then stores both through the setters. With no product id,
    * nothing is stored. Any failure, including a null command context, stores null for both.
    */
   private void retrieveCategoryInfoFromProduct ()
   {
      String methodName = "retrieveCategoryInfoFromProduct";
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    CLASS_NAME,
                    methodName);

      Long lCatalogId = null;
      Long lCatalogGroupId = null;
      if (getProductId() != null) {
         try {
            lCatalogId = getCommandContext().getStore()
                  .getMasterCatalog()
                  .getCatalogReferenceNumberInEJBType();
            CatalogGroupCatalogEntryRelationAccessBean catrelAB = new CatalogGroupCatalogEntryRelationAccessBean();
            Enumeration e = catrelAB.findByCatalogEntryId(getProductId());
            while (e.hasMoreElements()) {
               catrelAB = (CatalogGroupCatalogEntryRelationAccessBean) e
                     .nextElement();
               // Relations in other catalogs are skipped. When several match, the last one
               // enumerated wins: groups 10 and 20 in the master catalog, enumerated in that
               // order, give 20. compareTo compares the Long values, not their identity.
               if (lCatalogId.compareTo(catrelAB.getCatalogIdInEJBType()) == 0) {
                  lCatalogGroupId = catrelAB.getCatalogGroupIdInEJBType();
               }
            }
         } catch (Exception ex) {
            lCatalogId = null;
            lCatalogGroupId = null;
         }
         // Both ids are stored even when null, so after a failed lookup the getters return null
         // and retry on their next call.
         setCatalogId(lCatalogId);
         setCatalogGroupId(lCatalogGroupId);
      }

      // Runs outside the product check, so it also traces when no product id was set.
      ECTrace
            .trace(30L,
                   CLASS_NAME,
                   methodName,
                   "ProductId=" + getProductId() + " CatalogId="
                           + lCatalogId + " CategoryId="
                           + lCatalogGroupId);

      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                   CLASS_NAME,
                   methodName);
   }

   public void setAttributeValues (Hashtable ahashAttrValues)
   {
      ihashAttrValues = ahashAttrValues;
   }

   public void setAuxdescription1 (String strAuxDescription1)
   {
      istrAuxDescription1 = strAuxDescription1;
   }

   public void setAuxdescription2 (String strAuxDescription2)
   {
      istrAuxDescription2 = strAuxDescription2;
   }

   public void setAvailabilitydate (Timestamp aAvailabilitydate)
   {
      itmAvailabilitydate = aAvailabilitydate;
   }

   public void setAvailable (Integer aAvailable)
   {
      inAvailable = aAvailable;
   }

   public void setBuyable (Integer aBuyable)
   {
      inBuyable = aBuyable;
   }

   public void setCatEntURL (String strCatEntURL)
   {
      istrCatEntURL = strCatEntURL;
   }

   /**
    * A non-null value stops getCatalogGroupId from deriving the id, though the catalog id getter
    * can still overwrite it.
    */
   public void setCatalogGroupId (Long aCatalogGroupId)
   {
      inCatalogGroupId = aCatalogGroupId;
   }

   /**
    * A non-null value stops getCatalogId from deriving the id, though the category id getter can
    * still overwrite it.
    */
   public void setCatalogId (Long aCatalogId)
   {
      inCatalogId = aCatalogId;
   }

   public void setCatentryId (Long aCatentryId)
   {
      inCatentryId = aCatentryId;
   }

   /* To set shipping info */
   public void setCatentryShipping (Hashtable aCatentryShipping)
   {
      this.ihashCatentryShipping = aCatentryShipping;
   }

   public void setCatenttypeId (String aCatenttypeId)
   {
      istrCatenttypeId = aCatenttypeId;
   }

   /**
    * Rejects a null context with ECApplicationException carrying _ERR_CATENTRY_CANNOT_ADD.
    * Otherwise it stores the context and copies its store id, as a string, into the store id only
    * if none was set.
    */
   public void setCommandContext (CommandContext pCmdContext)
         throws ECApplicationException
   {
      String methodName = "setCommandContext";

      if (pCmdContext == null) {
         throw new ECApplicationException(ECMessage._ERR_CATENTRY_CANNOT_ADD,
                                          getClass().getName(),
                                          methodName);
      } else {
         m_cmdContext = pCmdContext;
         if (getStoreId() == null) {
            setStoreId(pCmdContext.getStoreId().toString());
         }
      }
   }

   public void setDescLanguage (Integer aDescLanguage) throws ECException
   {
      inDescLanguage = aDescLanguage;
   }

   public void setDiscount (Hashtable aDiscount)
   {
      this.ihashDiscount = aDiscount;
   }

   public void setField1 (Integer aField1)
   {
      inField1 = aField1;
   }

   public void setField2 (Integer aField2)
   {
      inField2 = aField2;
   }

   public void setField3 (BigDecimal aField3)
   {
      idField3 = aField3;
   }

   public void setField4 (String strField4)
   {
      istrField4 = strField4;
   }

   public void setField5 (String strField5)
   {
      istrField5 = strField5;
   }

   public void setFullimage (String strFullimage)
   {
      istrFullimage = strFullimage;
   }

   public void setLastupdate (Timestamp aLastupdate)
   {
      itmLastupdate = aLastupdate;
   }

   public void setLongdescription (String strLongDescription)
   {
      istrLongDescription = strLongDescription;
   }

   public void setMarkfordelete (Integer aMarkfordelete)
   {
      inMarkfordelete = aMarkfordelete;
   }

   public void setMemberId (Long aMemberId)
   {
      inMemberId = aMemberId;
   }

   public void setMfname (String strMfname)
   {
      istrMfname = strMfname;
   }

   public void setMfpartnumber (String strMfPartnumber)
   {
      istrMfpartnumber = strMfPartnumber;
   }

   public void setName (String strName)
   {
      istrName = strName;
   }

   public void setOnauction (Integer aOnauction)
   {
      inOnauction = aOnauction;
   }

   public void setOnspecial (Integer aOnspecial)
   {
      inOnspecial = aOnspecial;
   }

   public void setPartnumber (String strPartNumber)
   {
      istrPartnumber = strPartNumber;
   }

   /**
    * Drives the lazy catalog and category lookup. Changing it does not clear ids already derived
    * from an earlier product.
    */
   public void setProductId (Long aProductId)
   {
      inProductId = aProductId;
   }

   public void setPublished (Integer aPublished)
   {
      inPublished = aPublished;
   }

   /* To set sales tax info */
   public void setSalesTax (Hashtable aSalesTax)
   {
      this.ihashSalesTax = aSalesTax;
   }

   public void setShippingMode (Hashtable aShippingMode)
   {
      this.ihashShippingMode = aShippingMode;
   }

   /* To set shipping tax info */
   public void setShippingTax (Hashtable aShippingTax)
   {
      this.ihashShippingTax = aShippingTax;
   }

   public void setShortdescription (String strShortDescription)
   {
      istrShortDescription = strShortDescription;
   }

   /**
    * Call before setCommandContext to keep this value instead of the context's store id.
    */
   public void setStoreId (String strStoreId)
   {
      istrStoreId = strStoreId;
   }

   public void setThumbnail (String strThumbnail)
   {
      istrThumbnail = strThumbnail;
   }

   public void setXMLdetail (String strXMLdetail)
   {
      istrXMLdetail = strXMLdetail;
   }

   /**
    * Maps "true" in any letter case to "Y", and everything else to "N", including null, "yes" and
    * "1".
    */
   protected String str2YN (String pStrValue)
   {
      if (pStrValue != null && pStrValue.equalsIgnoreCase("true"))
         return "Y";
      else
         return "N";
   }
}
