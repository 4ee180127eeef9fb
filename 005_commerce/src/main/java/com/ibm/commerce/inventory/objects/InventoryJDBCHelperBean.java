package com.ibm.commerce.inventory.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;
import javax.ejb.SessionBean;

/**
 * JDBC helper session bean for inventory queries
 */
public class InventoryJDBCHelperBean extends BaseJDBCHelper implements SessionBean {

    /**
     * These are the needed SQL statements
     */


    static final long serialVersionUID = 3206093459760846163L;

    public static final String COPYRIGHT = "(c) Copyright Sample Vendor 2000,2002";

    /**
     * DISTINCT only removes exact duplicates. A release whose items have different ship modes or
     * addresses still yields one row per combination. Only releases in status 'PRN' are listed.
     */
    public static final String findReleaseShipListByStoreentIdAndFfmcenterId = "SELECT distinct ordrelease.ordreleasenum, ordrelease.lastupdate, pickbatch.member_id, "
            + "ordrelease.orders_id, address.city, address.state, address.country, orderitems.shipmode_id "
            + "FROM pickbatch, ordrelease, orderitems, address WHERE pickbatch.pickbatch_id = ordrelease.pickbatch_id AND "
            + "ordrelease.status = 'PRN' AND ordrelease.ordreleasenum = orderitems.ordreleasenum AND ordrelease.orders_id = "
            + "orderitems.orders_id AND orderitems.address_id = address.address_id AND orderitems.storeent_id = ? AND "
            + "orderitems.ffmcenter_id = ? ORDER BY orders_id, ordreleasenum";

    /**
     * Newest pick batch id first. The logon id is taken from the user registered as the batch
     * member.
     */
    public static final String findPickBatchListByStoreentIdAndFfmcenterId = "SELECT distinct pickbatch.pickbatch_id, pickbatch.lastupdate, pickbatch.member_id, "
            + " userreg.logonid FROM pickbatch, ordrelease, orderitems, userreg "
            + "WHERE pickbatch.pickbatch_id = ordrelease.pickbatch_id AND ordrelease.status = 'PRN' AND "
            + "ordrelease.ordreleasenum = orderitems.ordreleasenum AND ordrelease.orders_id = "
            + "orderitems.orders_id AND orderitems.storeent_id = ? AND orderitems.ffmcenter_id = ? AND "
            + "pickbatch.member_id = userreg.users_id ORDER BY pickbatch.pickbatch_id DESC";

    /**
     * Takes four parameters in order: ra_id, language_id, ra_id, language_id. The second branch
     * returns items that have no base item description in the language, with blanks for the unit
     * and short description. UNION also drops duplicate rows.
     */
    public static final String findExpectedInventoryRecordDetailListByRaIdAndLanguageId = "SELECT radetail.radetail_id, radetail.ffmcenter_id, radetail.itemspc_id, "
            + "radetail.qtyordered, radetail.qtyreceived, radetail.qtyremaining, radetail.expecteddate, radetail.radetailcomment, "
            + "qtyunitdsc.description, itemspc.partnumber, baseitmdsc.shortdescription, ffmcenter.name FROM  "
            + "radetail, itemspc, baseitem, baseitmdsc, qtyunit, qtyunitdsc, ffmcenter WHERE  radetail.markfordelete=0 AND "
            + "itemspc.itemspc_id =  radetail.itemspc_id AND baseitem.baseitem_id = itemspc.baseitem_id "
            + "AND baseitmdsc.baseitem_id =  itemspc.baseitem_id AND qtyunit.qtyunit_id = baseitem.quantitymeasure "
            + "AND qtyunitdsc.qtyunit_id = qtyunit.qtyunit_id AND radetail.ra_id = ? AND baseitmdsc.language_id = ? "
            + "AND baseitmdsc.language_id = qtyunitdsc.language_id AND radetail.ffmcenter_id = ffmcenter.ffmcenter_id "
            + "UNION "
            + "SELECT radetail.radetail_id, radetail.ffmcenter_id, radetail.itemspc_id, radetail.qtyordered, radetail.qtyreceived, radetail.qtyremaining, radetail.expecteddate, radetail.radetailcomment, ' ' , itemspc.partnumber, ' ', ffmcenter.name FROM  "
            + "radetail, itemspc, baseitem, ffmcenter WHERE  radetail.markfordelete=0 AND "
            + "itemspc.itemspc_id =  radetail.itemspc_id AND baseitem.baseitem_id = itemspc.baseitem_id "
            + "AND radetail.ra_id = ? AND radetail.ffmcenter_id = ffmcenter.ffmcenter_id AND baseitem.baseitem_id not in "
            + "(select baseitem_id from baseitmdsc where  baseitmdsc.language_id = ?)";


    /**
     * Takes four parameters in order: language_id, storeent_id, then two LIKE patterns for short
     * description and part number. The caller supplies any wildcards. Only inventory-tracked items
     * that are not marked for deletion and not of type 'DNKT' are returned.
     */
    public static final String findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumber ="SELECT catentdesc.name, baseitmdsc.baseitem_id, baseitem.partnumber, baseitmdsc.shortdescription, "
            +"baseitmdsc.longdescription, itemspc.itemspc_id, itemspc.partnumber, qtyunitdsc.description "
            +"FROM baseitem, baseitmdsc, storeitem, catentry, catentdesc, itemspc, qtyunitdsc WHERE "
            +"baseitem.baseitem_id = baseitmdsc.baseitem_id AND "
            +"itemspc.itemspc_id = catentry.itemspc_id AND "
            +"baseitem.baseitem_id = itemspc.baseitem_id AND "
            +"baseitmdsc.language_id  = catentdesc.language_id AND "
            +"catentry.catentry_id = catentdesc.catentry_id AND "
            +"STOREITEM.baseitem_id = baseitmdsc.baseitem_id AND "
            +"baseitem.QUANTITYMEASURE = qtyunitdsc.qtyunit_id AND "
            +"STOREITEM.trackinventory = 'Y' AND "
            +"baseitmdsc.language_id = ? AND "
            +"storeitem.storeent_id = ? AND (baseitmdsc.shortdescription like ? OR itemspc.partnumber like ?) AND "
            +"qtyunitdsc.language_id = baseitmdsc.language_id AND "
            +"baseitem.itemtype_id <> 'DNKT' AND baseitem.markfordelete = 0 AND itemspc.markfordelete = 0 ORDER by itemspc.partnumber";

    /**
     * Only releases still in status 'PRN' within the given pick batch are returned.
     */
    public static final String findPackslipListByPickBatchId = "SELECT ordrelease.ordreleasenum, ordrelease.lastupdate, pickbatch.member_id, ordrelease.packslipxml, " +
            "ordrelease.orders_id FROM pickbatch, ordrelease WHERE pickbatch.pickbatch_id = ordrelease.pickbatch_id and ordrelease.status = 'PRN' and "+
            "pickbatch.pickbatch_id = ? ORDER BY ordrelease.orders_id, ordrelease.ordreleasenum ";

    /**
     * Rows come back once per ship mode description row. Without a language filter, a ship mode
     * described in several languages repeats each package. Only manifests with status 'S' are
     * listed.
     */
    public static final String findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersId =
            "SELECT DISTINCT manifest.manifest_id, manifest.packageid, manifest.shipmode_id, manifest.orders_id, "+
                    "shpmodedsc.description, manifest.dateshipped, orderitems.address_id, address.lastname, address.firstname, "+
                    "address.middlename, address.persontitle, address.city, address.state, address.country, address.zipcode, "+
                    "manifest.ordreleasenum FROM manifest, orderitems, address, shpmodedsc WHERE manifest.manifeststatus='S' AND "+
                    "manifest.orders_id = orderitems.orders_id and manifest.ordreleasenum = orderitems.ordreleasenum and "+
                    "manifest.shipmode_id = shpmodedsc.shipmode_id and orderitems.address_id = address.address_id and "+
                    "orderitems.ordreleasenum = ? and orderitems.storeent_id = ? and orderitems.ffmcenter_id = ? and "+
                    "orderitems.orders_id = ?";

    /**
     * There is no DISTINCT, so the manifest row repeats once for each order item of its release
     * that matches the store and fulfillment center.
     */
    public static final String findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterId ="SELECT manifest.manifest_id, manifest.shipmode_id, "+
            "manifest.shippingcosts, manifest.setccurr, manifest.weight, manifest.weightmeasure, manifest.dateshipped, manifest.packageid, "+
            "manifest.trackingid, manifest.pickuprecordid FROM manifest, orderitems WHERE manifest.orders_id = orderitems.orders_id and "+
            "manifest.ordreleasenum = orderitems.ordreleasenum and manifest.manifest_id = ? and orderitems.storeent_id = ? and "+
            "orderitems.ffmcenter_id = ?";
    /**
     * Only codes not marked for deletion are listed. A code with no description in the requested
     * language is left out.
     */
    public static final String findInventoryAdjustmentCodeListByStoreentIdAndLanguageIdOrderByDescription =
        "SELECT invadjcode.adjustcode, invadjdesc.description FROM invadjcode, invadjdesc "+
        "WHERE invadjcode.invadjcode_id = invadjdesc.invadjcode_id AND "+
        "invadjcode.storeent_id = ? AND invadjdesc.language_id = ? AND invadjcode.markfordelete = 0 "+
        "Order by invadjdesc.description";

    //View invstffmvw
    public static final String findItemInventoryListByStoreIdAndItemSpcId  = "select itemspc_id, qtyavailable, ffmcenter_id from invstffmvw where store_id = ? and itemspc_id = ? and ffmcenter_id = ?";

    /**
     * Unlike the list query for a whole RA, this has no fallback branch and no markfordelete
     * filter. An item with no base item description in the given language returns no row.
     */
    public static final String findExpectedInventoryRecordDetailByRaDetailIdAndLanguageId =
                "SELECT  radetail.radetail_id, radetail.ffmcenter_id, radetail.itemspc_id, radetail.qtyordered, "+
                "radetail.qtyreceived,radetail.qtyremaining, radetail.expecteddate, radetail.radetailcomment, "+
                "qtyunitdsc.description, baseitem.partnumber, baseitmdsc.shortdescription, ffmcentds.displayname "+
                "FROM   radetail, itemspc, baseitem, baseitmdsc, qtyunit, qtyunitdsc, ffmcentds "+
                "WHERE   itemspc.itemspc_id =  radetail.itemspc_id  AND "+
                "baseitem.baseitem_id =  itemspc.baseitem_id AND "+
                "baseitmdsc.baseitem_id =  itemspc.baseitem_id AND "+
                "qtyunit.qtyunit_id = baseitem.quantitymeasure AND "+
                "qtyunitdsc.qtyunit_id = qtyunit.qtyunit_id AND "+
                "radetail.radetail_id = ? AND "+
                "baseitmdsc.language_id = ? AND "+
                "radetail.ffmcenter_id = ffmcentds.ffmcenter_id";

    /**
     * The portable form, ordered oldest placed order first and with no row limit.
     */
    public static final String findReadyToBeShippedReleaseListByStoreentIdAndFfmcenterId =
                "SELECT DISTINCT ordrelease.orders_id, ordrelease.ordreleasenum, orders.member_id, orders.timeplaced "+
                "FROM orders, orderitems, ordrelease "+
                "WHERE ordrelease.orders_id = orderitems.orders_id AND ordrelease.ordreleasenum = orderitems.ordreleasenum AND "+
                "ordrelease.status = 'SHIP' AND orderitems.storeent_id = ? AND "+
                "orderitems.ffmcenter_id = ? AND orders.orders_id = ordrelease.orders_id "+
                "order by orders.timeplaced";

    /**
     * This variant has no ORDER BY, so releases come back in no set order; the FIRST_ROWS hint
     * only steers the plan toward returning early rows quickly.
     */
    public static final String findReadyToBeShippedReleaseListByStoreentIdAndFfmcenterIdForOracle =
            	"SELECT /*+ FIRST_ROWS */ DISTINCT ordrelease.orders_id, ordrelease.ordreleasenum, orders.member_id, orders.timeplaced " +
            	"FROM orders, orderitems, ordrelease " +
            	"WHERE ordrelease.orders_id = orderitems.orders_id AND ordrelease.ordreleasenum = orderitems.ordreleasenum AND " +
            	"ordrelease.status = 'SHIP' AND orderitems.storeent_id = ? AND " +
            	"orderitems.ffmcenter_id = ? AND orders.orders_id = ordrelease.orders_id";

    /**
     * The third parameter is the row limit bound by "fetch first ? rows only", so callers must
     * bind three values here, not the two the other variants take.
     */
    public static final String findReadyToBeShippedReleaseListByStoreentIdAndFfmcenterIdForDB2 =
        	"SELECT DISTINCT ordrelease.orders_id, ordrelease.ordreleasenum, orders.member_id, orders.timeplaced " +
        	"FROM orders, orderitems, ordrelease " +
        	"WHERE ordrelease.orders_id = orderitems.orders_id AND ordrelease.ordreleasenum = orderitems.ordreleasenum AND " +
        	"ordrelease.status = 'SHIP' AND orderitems.storeent_id = ? AND " +
        	"orderitems.ffmcenter_id = ? AND orders.orders_id = ordrelease.orders_id "+
        	"order by orders.timeplaced fetch first ? rows only";


    /**
     * A release whose items ship to different addresses returns more than one row.
     */
    public static final String findReleaseAddressIdByOrdersIdAndOrdreleaseNum =
            "SELECT DISTINCT orderitems.address_id "+
            " FROM orderitems "+
            " WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ? ";

    /**
     * A release whose items use different ship modes returns more than one row.
     */
    public static final String findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum =
                "SELECT DISTINCT orderitems.shipmode_id "+
                " FROM orderitems "+
                " WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ? ";


    /**
     * Takes five parameters in order: orders_id, ordreleasenum, storeent_id, ffmcenter_id,
     * language_id. Only items in status 'OUT' are listed. Items lacking a base item or catalog
     * entry description in the language are dropped.
     */
    public static final String findReleaseItemsListByOrdersIdAndOrdreleaseNum =
                "SELECT orderitems.partnum, orderitems.comments, orderitems.quantity, orderitems.price, orderitems.totalproduct, "+
                "orderitems.currency,  baseitmdsc.shortdescription, baseitmdsc.longdescription, catentdesc.name  , orderitems.itemspc_id"+
                " FROM baseitmdsc, catentdesc, itemspc, orderitems "+
                " WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ? AND "+
                " orderitems.storeent_id = ? AND orderitems.ffmcenter_id = ? AND "+
                " orderitems.fulfillmentstatus = 'OUT' AND orderitems.itemspc_id = itemspc.itemspc_id AND "+
                " baseitmdsc.baseitem_id = itemspc.baseitem_id AND baseitmdsc.language_id = ? AND "+
                " orderitems.catentry_id = catentdesc.catentry_id AND catentdesc.language_id = baseitmdsc.language_id "+
                " ORDER BY orderitems.itemspc_id ";

    /**
     * Sums picked quantity per item spec across every release in the pick batch. Pick history
     * reaches the item spec through versionspc.
     */
    public static final String findPickItemsListByPickbatchId =
                    "SELECT itemspc.itemspc_id, itemspc.partnumber, itemspc.baseitem_id,  sum(ordpickhst.qtypicked)  FROM baseitem, itemspc, orderitems, ordpickhst, ordrelease, versionspc "+
                    " WHERE orderitems.orders_id = ordrelease.orders_id  AND orderitems.ordreleasenum = ordrelease.ordreleasenum "+
                    " AND orderitems.orderitems_id = ordpickhst.orderitems_id  AND ordpickhst.versionspc_id = versionspc.versionspc_id "+
                    " AND versionspc.itemspc_id = itemspc.itemspc_id  AND itemspc.baseitem_id = baseitem.baseitem_id  AND ordrelease.pickbatch_id = ? "+
                    " GROUP BY itemspc.itemspc_id, itemspc.partnumber, itemspc.baseitem_id  ORDER BY itemspc.partnumber ";

    /**
     * Takes four parameters in order: storeent_id, language_id, storeent_id, language_id. The
     * display column joins the code to the first 30 characters of the description; codes without a
     * description in the language get a single space for both. The final ORDER BY sorts the whole
     * union.
     */
    public static final String findInventoryAdjustmentCodeListByStoreentIdAndLanguageId =
        "SELECT invadjcode.invadjcode_id, invadjcode.adjustcode, invadjdesc.description, invadjcode.adjustcode || ' - ' || substr(invadjdesc.description, 1, 30) as display "+
            "FROM invadjcode, invadjdesc "+
            "WHERE invadjcode.invadjcode_id = invadjdesc.invadjcode_id AND "+
            "invadjcode.storeent_id = ? AND invadjdesc.language_id = ? AND invadjcode.markfordelete = 0 "+
            "UNION select invadjcode.invadjcode_id, invadjcode.adjustcode, ' ' as description, "+
            "' ' as display "+
            "from invadjcode, invadjdesc "+
            "WHERE invadjcode.invadjcode_id = invadjdesc.invadjcode_id "+
            " AND invadjcode.markfordelete = 0 "+
            "AND invadjcode.storeent_id = ? AND "+
            "invadjcode.invadjcode_id NOT IN ( select invadjcode_id from invadjdesc where language_id = ?) "+
            "order by adjustcode";


    /**
     * Counts lines with a received quantity above zero. A result of 0 means nothing has been
     * received on the RA yet.
     */
    public static final String findIsQtyReceivedByRaId =  "SELECT count(qtyreceived) FROM radetail WHERE ra_id = ? AND qtyreceived > 0";

    /**
     * Takes no parameters. An order qualifies when one of its releases has no capture date and
     * none of its items has a status other than 'SHIP'. A null fulfillment status counts as not
     * shipped, so it excludes the order.
     */
    public static final String findOrders =  "select distinct orders.orders_id as orders_id "+
        " from orders, ordrelease "+
        " where orders.orders_id = ordrelease.orders_id and ordrelease.capturedate is null "+
        " and not exists ( select orderItems.orderitems_id from orderitems where orderitems.orders_id = orders.orders_id "+
        " and (orderitems.fulfillmentstatus <> 'SHIP' OR orderitems.fulfillmentstatus is null) )";

    /**
     * Only open, undeleted RAs whose vendor belongs to the store are listed.
     */
    public static final String findExpectedInventoryRecordListByStoreentId = "SELECT vendor.vendorname, ra.ra_id, ra.externalid, ra.orderdate, ra.vendor_id FROM ra, vendor WHERE "+
        "ra.vendor_id = vendor.vendor_id AND vendor.storeent_id = ? AND ra.markfordelete = 0 AND ra.openindicator = 'Y' ORDER BY vendor.vendorname";


     /**
      * Parameters are bound in order: store_id, itemspc_id, ffmcenter_id.
      */
     public static final String findAvailQuantityByItemFFCStoreSQL =
        "SELECT qtyavailable FROM invstffmvw "    +
            "WHERE store_id=? AND itemspc_id=? AND ffmcenter_id=? ";


    /**
     * Aggregates over the whole table. An empty rcptavail still returns one row, with both values
     * null.
     */
    public static final String findAvailableReceiptMaxAndMinPrecedence =
            "SELECT MAX(precedence), MIN(precedence) FROM rcptavail";

    // Ends open: the expiration date bound and the closing parenthesis are appended before use
    public static final String findItemCurrentVersion =
            "SELECT versionspc_id FROM versionspc, itemspc, itemversn "  +
                "WHERE versionspc.itemspc_id = ? AND " +
                "versionspc.itemspc_id = itemspc.itemspc_id AND " +
                "itemversn.baseitem_id = itemspc.baseitem_id AND " +
                "itemversn.itemversn_id = versionspc.itemversn_id AND " +
                "itemversn.expirationdate = (SELECT MIN(expirationdate) FROM itemversn iv "        +
                "WHERE iv.baseitem_id = itemspc.baseitem_id AND expirationdate >= ";

    /**
     * Takes four parameters in order: storeent_id, language_id, storeent_id, language_id. Vendors
     * with no description in the language come back with staddress_id 0 and a blank description.
     * The closing ORDER BY applies to the whole union.
     */
    public static final String findVendorListByStoreentIdAndLanguageId =
        "select vendor.vendor_id, vendor.vendorname, vendordesc.staddress_id, vendordesc.description "+
            "from vendor, vendordesc WHERE VENDOR.markfordelete=0 AND "+
            "VENDOR.VENDOR_ID = VENDORDESC.VENDOR_ID AND VENDOR.STOREENT_ID = ?  "+
            "AND (VENDORDESC.LANGUAGE_ID = ? ) "+
            "UNION "+
            "select vendor.vendor_id, vendor.vendorname, 0, ' ' "+
            "FROM vendor WHERE VENDOR.markfordelete=0 AND "+
            "VENDOR.STOREENT_ID = ? "+
            "AND vendor.vendor_id NOT IN (SELECT vendor_id FROM vendordesc "+
            "WHERE LANGUAGE_ID = ?) "+
            "ORDER BY VENDORNAME";

    /**
     * Returns nothing for a vendor with no vendordesc row. A vendor whose descriptions point to
     * different addresses returns one row per address.
     */
    public static final String findVendorInformationByVendorId =
            "select distinct staddress.phone1, staddress.middlename, staddress.fax1, staddress.persontitle, "+
            "staddress.firstname, staddress.zipcode, staddress.email1, staddress.address1, staddress.address2, "+
            "staddress.address3,  staddress.state,  vendor.vendorname,  staddress.lastname,  staddress.country, "+
            "staddress.city, staddress.BUSINESSTITLE from staddress, vendor, vendordesc WHERE  "+
            "staddress.staddress_id = vendordesc.staddress_id AND vendordesc.vendor_id = vendor.vendor_id "+
            "AND vendor.vendor_id = ?";

    public static final String findPackageInformationListByOrdersId =
            "SELECT DISTINCT manifest.packageId, manifest.trackingId, shpmodedsc.description FROM manifest, orders, shpmodedsc WHERE "+
            "manifest.orders_id = orders.orders_id AND shpmodedsc.shipmode_id = manifest.shipmode_id "+
            "AND orders.orders_id = ?";
    /**
     * Same as the order-wide query, narrowed by a second parameter to one release number.
     */
    public static final String findPackageInformationListByOrdersIdAndOrderReleaseNumber =
            "SELECT DISTINCT manifest.packageId, manifest.trackingId, "+
                "shpmodedsc.description FROM manifest, orders, shpmodedsc "+
                "WHERE manifest.orders_id = orders.orders_id "+
                "AND shpmodedsc.shipmode_id = manifest.shipmode_id "+
                "AND orders.orders_id = ? AND manifest.ordreleasenum = ?";

    /**
     * Every selected column except the receipt id is grouped on. This yields one row per distinct
     * shipping-history combination, carrying its lowest receipt id. Only rows with a matching
     * rcptavail entry are returned, ordered by that entry's precedence.
     */
    public static final String findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedence =
            "SELECT " +
            	"min(ordshiphst.RECEIPT_ID), " +
            	"ordshiphst.LASTUPDATE, " +
            	"ordshiphst.VERSIONSPC_ID, " +
            	"ordshiphst.ORDERITEMS_ID, " +
            	"ordshiphst.QTYSHIPPED, " +
            	"ordshiphst.DATESHIPPED, " +
            	"ordshiphst.ORDSHIPHSTNUM, " +
            	"ordshiphst.qtyreturned, " +
            	"rcptAvail.precedence " +
            "from " +
            	"ordshiphst, rcptAvail " +
            "where " +
            	"ordshiphst.receipt_id = rcptAvail.receipt_id and " +
            	"ordshiphst.orderitems_id = ? " +
            "group by " +
            	"ordshiphst.LASTUPDATE, " +
            	"ordshiphst.VERSIONSPC_ID, " +
            	"ordshiphst.ORDERITEMS_ID, " +
            	"ordshiphst.QTYSHIPPED, " +
            	"ordshiphst.DATESHIPPED, " +
            	"ordshiphst.ORDSHIPHSTNUM, " +
            	"rcptAvail.precedence, " +
            	"ordshiphst.qtyreturned " +
            "order by " +
            	"rcptAvail.precedence";

    /**
     * Grouped on every column but the receipt id, so identical receipt rows collapse to one with
     * the lowest receipt id. Receipts with no rcptavail row are left out; the rest are ordered by
     * precedence.
     */
    public static final String findReceiptByVersionSpecificationOrderByReceiptPrecedence =
            "  SELECT " + "RECEIPT.RECEIPTTYPE, " + "RECEIPT.VERSIONSPC_ID, " + "RECEIPT.QTYRECEIVED, " +
            		"RECEIPT.QTYINKITS, " +
            		"RECEIPT.QTYINPROCESS, " +
            		"RECEIPT.QTYONHAND, " +
            		"RECEIPT.SETCCURR, " +
            		"RECEIPT.LASTUPDATE, " +
            		"RECEIPT.VENDOR_ID, " +
            		"RECEIPT.COMMENT2, " +
            		"RECEIPT.RECEIPTDATE, " +
            		"RECEIPT.COST, " +
            		"RECEIPT.FFMCENTER_ID, " +
            		"RECEIPT.COMMENT1, " +
            		"RECEIPT.STORE_ID, " +
            		"RECEIPT.RADETAIL_ID, " +
            		"min(RECEIPT.RECEIPT_ID), " +
            		"RECEIPT.RTNRCPTDSP_ID, " +
            		"rcptAvail.precedence " +
            "FROM " +
            	"RECEIPT, rcptAvail " +
            "WHERE " +
            	"RCPTAVAIL.RECEIPT_ID = RECEIPT.RECEIPT_ID AND " +
            	"RECEIPT.VERSIONSPC_ID = ? " +
            "group by " +
            	"RECEIPT.RECEIPTTYPE, " +
            	"RECEIPT.VERSIONSPC_ID, " +
            	"RECEIPT.QTYRECEIVED, " +
            	"RECEIPT.QTYINKITS, " +
            	"RECEIPT.QTYINPROCESS, " +
            	"RECEIPT.QTYONHAND, " +
            	"RECEIPT.SETCCURR, " +
            	"RECEIPT.LASTUPDATE, " +
            	"RECEIPT.VENDOR_ID, " +
            	"RECEIPT.COMMENT2, " +
            	"RECEIPT.RECEIPTDATE, " +
            	"RECEIPT.COST, " +
            	"RECEIPT.FFMCENTER_ID, " +
            	"RECEIPT.COMMENT1, " +
            	"RECEIPT.STORE_ID, " +
            	"RECEIPT.RADETAIL_ID, " +
            	"RECEIPT.RTNRCPTDSP_ID, " +
            	"rcptAvail.precedence " +
            "order by " +
            	"rcptAvail.precedence";

    /**
     * Unlike the release item list, this has no store, fulfillment center or status filter. Every
     * order item in the release that has a catalog entry is returned.
     */
    public static final String findPackslipItemsListByOrdersIdAndOrdreleaseNum =
                "SELECT itemspc.partnumber, orderitems.comments, orderitems.quantity,  orderitems.price, orderitems.totalproduct, "+
                "orderitems.currency,  orderitems.orderitems_id, orderitems.catentry_id, baseitem.baseitem_id  "+
                "FROM baseitem, catentry, itemspc, orderitems  "+
                "WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ? "+
                " AND orderitems.itemspc_id = itemspc.itemspc_id "+
                " AND orderitems.catentry_id = catentry.catentry_id AND baseitem.baseitem_id = itemspc.baseitem_id "+
                " ORDER BY itemspc.partnumber ";

    /**
     * The inequality on itemspc_id drops the ordered item itself. Only the other item specs picked
     * against this order item are summed, one row per part number.
     */
    public static final String findPackslipComponentsListByOrderItemsId =
            "SELECT itemspc.partnumber, baseitem.baseitem_id, "+
            "SUM(ordpickhst.qtypicked)  FROM baseitem, orderitems, "+
            "ordpickhst, itemspc, versionspc  WHERE baseitem.baseitem_id = itemspc.baseitem_id "+
            " AND ordpickhst.orderitems_id = orderitems.orderitems_id "+
            " AND ordpickhst.versionspc_id = versionspc.versionspc_id "+
            " AND versionspc.itemspc_id = itemspc.itemspc_id "+
            " AND orderitems.itemspc_id <> itemspc.itemspc_id "+
            " AND orderitems.orderItems_id = ? "+
            " GROUP BY itemspc.partnumber, baseitem.baseitem_id  ORDER BY itemspc.partnumber ";


    /**
     * Same as the query without language, plus a fifth parameter that limits ship mode
     * descriptions to one language. Without it, a package comes back once per language that
     * describes its ship mode.
     */
    public static final String findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersIdAndLanguageId =
            "SELECT DISTINCT manifest.manifest_id, manifest.packageid, manifest.shipmode_id, manifest.orders_id, "+
                    "shpmodedsc.description, manifest.dateshipped, orderitems.address_id, address.lastname, address.firstname, "+
                    "address.middlename, address.persontitle, address.city, address.state, address.country, address.zipcode, "+
                    "manifest.ordreleasenum FROM manifest, orderitems, address, shpmodedsc WHERE manifest.manifeststatus='S' AND "+
                    "manifest.orders_id = orderitems.orders_id and manifest.ordreleasenum = orderitems.ordreleasenum and "+
                    "manifest.shipmode_id = shpmodedsc.shipmode_id and orderitems.address_id = address.address_id and "+
                    "orderitems.ordreleasenum = ? and orderitems.storeent_id = ? and orderitems.ffmcenter_id = ? and "+
                    "orderitems.orders_id = ? and shpmodedsc.language_id = ?";


}
