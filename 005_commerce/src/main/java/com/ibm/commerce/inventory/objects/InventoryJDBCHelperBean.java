package com.ibm.commerce.inventory.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;
import javax.ejb.SessionBean;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import javax.naming.NamingException;
import java.sql.Clob;
import javax.ejb.CreateException;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Method;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.SessionContext;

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



	/**
	 * FOR UPDATE locks the matched INVENTORY row until the surrounding transaction ends, so the
	 * quantity read here cannot change under the caller before it writes back.
	 */
	public static final String checkInventoryQuantity = "SELECT INVENTORY.CATENTRY_ID, INVENTORY.FFMCENTER_ID, INVENTORY.STORE_ID, INVENTORY.INVENTORYFLAGS, INVENTORY.QUANTITY, INVENTORY.QUANTITYMEASURE FROM INVENTORY WHERE INVENTORY.CATENTRY_ID = ? AND INVENTORY.FFMCENTER_ID = ? AND INVENTORY.STORE_ID = ? FOR UPDATE";

	/**
	 * Sets QUANTITY to its own value, so no data changes, but the UPDATE still claims the same row
	 * that checkInventoryQuantity selects. It binds the same three keys in the same order.
	 */
	public static final String dummyUpdateInventoryQuantity = "UPDATE INVENTORY SET INVENTORY.QUANTITY = INVENTORY.QUANTITY WHERE INVENTORY.CATENTRY_ID = ? AND INVENTORY.FFMCENTER_ID = ? AND INVENTORY.STORE_ID = ?";

	/**
	 * Has four placeholders, bound in this order: vendor id, language id, language id, vendor id.
	 * The second branch covers a vendor with no VENDORDESC row in that language. It returns one
	 * row of single blanks with only VENDORNAME filled, in column 12. Both branches must keep the
	 * same 17-column count and order.
	 */
	public static final String findVendorInformationByVendorIdAndLanguageId = "SELECT distinct staddress.phone1, staddress.middlename, staddress.fax1, staddress.persontitle, staddress.firstname, staddress.zipcode, staddress.email1, staddress.address1, staddress.address2, staddress.address3,  staddress.state,  vendor.vendorname, vendordesc.description, staddress.lastname,  staddress.country, staddress.city, staddress.BUSINESSTITLE from staddress, vendor, vendordesc WHERE (VENDOR.VENDOR_ID = VENDORDESC.VENDOR_ID) AND VENDORDESC.STADDRESS_ID = staddress.staddress_id AND vendor.vendor_id = ? and vendordesc.language_id = ? UNION SELECT ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ',  ' ', vendor.vendorname, ' ', ' ',' ', ' ', ' ' from  vendor where vendor_id not in (select vendor_id from vendordesc where language_id = ?) and vendor_id = ?";
	/**
	 * The three columns, item id, part number and short description, line up with the Long,
	 * String, String that convertResultSetToTableForItemSpec reads.
	 */
	private static final String findItemSpecSQLBase = "Select distinct itemspc.itemspc_id, itemspc.partnumber, baseitmdsc.shortdescription from itemspc, baseitmdsc, storeitem where itemspc.baseitem_id=baseitmdsc.baseitem_id and itemspc.baseitem_id=storeitem.baseitem_id";
	public final static int TYPE_LIKE_IGNORE_CASE = 0;
	public final static int TYPE_IGNORE_CASE = 1;
	public final static int TYPE_CASE_SENSITIVE = 2;
	public final static int TYPE_LIKE_CASE_SENSITIVE = 3;
	public static final String findBaseItemDescriptionLongDescriptionSQL = "SELECT baseitmdsc.baseitem_id, baseitmdsc.longdescription, baseitmdsc.language_id FROM baseitmdsc WHERE baseitmdsc.baseitem_id = ? and baseitmdsc.language_id = ?";
	public static final String updateBaseItemDescriptionLongDescriptionSQL = "UPDATE baseitmdsc SET longdescription = ? WHERE baseitmdsc.baseitem_id = ? and baseitmdsc.language_id = ?";
	public static final String findOrderReleasePackSlipXMLSQL = "SELECT ordrelease.orders_id, ordrelease.packslipxml, ordrelease.ordreleasenum FROM ordrelease WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ?";
	public static final String updateOrderReleasePackSlipXMLSQL = "UPDATE ordrelease SET packslipxml = ? WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ?";
	public static final String findOrderReleasePackSlipXMLForUpdateSQL = "SELECT ordrelease.orders_id, ordrelease.packslipxml, ordrelease.ordreleasenum FROM ordrelease WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ? For Update";
	/**
	 * empty_clob() is an Oracle function. It resets PACKSLIPXML to an empty CLOB so that the row
	 * can then be selected with findOrderReleasePackSlipXMLForUpdateSQL and written through its
	 * locator.
	 */
	public static final String emptyOrderReleasePackSlipXMLSQL = "UPDATE ordrelease SET packslipxml = empty_clob() WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ?";
	public static final String findPickBatchPickSlipXMLSQL = "SELECT pickbatch.pickbatch_id, pickbatch.pickslipxml, pickbatch.ffmcenter_id FROM pickbatch WHERE pickbatch.pickbatch_id = ?";
	public static final String updatePickBatchPickSlipXMLSQL = "UPDATE pickbatch SET pickslipxml = ? WHERE pickbatch.pickbatch_id = ?";
	public static final String findPickBatchPickSlipXMLForUpdateSQL = "SELECT pickbatch.pickbatch_id, pickbatch.pickslipxml, pickbatch.ffmcenter_id FROM pickbatch WHERE pickbatch.pickbatch_id = ? For Update";
	/**
	 * Same empty-CLOB step as emptyOrderReleasePackSlipXMLSQL, for PICKSLIPXML, paired with
	 * findPickBatchPickSlipXMLForUpdateSQL.
	 */
	public static final String emptyPickBatchPickSlipXMLSQL = "UPDATE pickbatch SET pickslipxml = empty_clob() WHERE pickbatch.pickbatch_id = ?";

	/**
	 * The Long and Integer arguments are unboxed when bound, so a null argument throws
	 * NullPointerException before the query runs. When no row matches, the result holds only the
	 * TABLENAME key.
	 */
	public Hashtable checkInventoryQuantity(Long aCatalogEntryId, Integer aFulfillmentId, Integer aStoreId) throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();
			PreparedStatement psStatement = getPreparedStatement(checkInventoryQuantity);
			psStatement.setLong(1, aCatalogEntryId);
			psStatement.setInt(2, aFulfillmentId);
			psStatement.setInt(3, aStoreId);

			Hashtable hHashtable = null;
			hHashtable = convertFirstRowToHashtableForCheckInventoryQuantity(executeQuery(psStatement, false));
			// Always overwrites TABLENAME with "INVENTORY", whatever the metadata reported and
			// even when no row was found.
			hHashtable.put("TABLENAME", "INVENTORY");

			return hHashtable;
		} finally {
			// Runs on every path, including when the query or conversion throws.
			closeConnection();
		}
	}

	/**
	 * Reads only the first row. For each of the six columns it stores three entries, keyed by the
	 * column name as the driver reports it. The bare name holds the typed value, "OLD-" plus the
	 * name holds the value's toString(), and "TYPE-" plus the name holds the java.sql.Types code.
	 * Every column must be non-null, because getObject(n).toString() is called on each one. An
	 * empty result set gives an empty table.
	 */
	protected static Hashtable convertFirstRowToHashtableForCheckInventoryQuantity(ResultSet aResultSet) throws SQLException {
		ResultSetMetaData rsmdResultSetMetaData = aResultSet.getMetaData();
		Hashtable hHashtable = new Hashtable();
		rsmdResultSetMetaData.getColumnCount();

		if (aResultSet.next()) {
			hHashtable.put("TABLENAME", rsmdResultSetMetaData.getTableName(1));

			// Column indexes follow the SELECT list of checkInventoryQuantity. Column 1 is read as
			// Long, columns 2 to 4 as Integer, QUANTITY as Double and QUANTITYMEASURE as String.
			// Reordering that SELECT breaks these types.
			hHashtable.put(rsmdResultSetMetaData.getColumnName(1), new Long(aResultSet.getLong(1)));
			hHashtable.put(new StringBuffer("OLD-").append(rsmdResultSetMetaData.getColumnName(1)).toString(), aResultSet.getObject(1).toString());
			hHashtable.put(new StringBuffer("TYPE-").append(rsmdResultSetMetaData.getColumnName(1)).toString(), new Integer(rsmdResultSetMetaData.getColumnType(1)));
			hHashtable.put(rsmdResultSetMetaData.getColumnName(2), new Integer(aResultSet.getInt(2)));
			hHashtable.put(new StringBuffer("OLD-").append(rsmdResultSetMetaData.getColumnName(2)).toString(), aResultSet.getObject(2).toString());
			hHashtable.put(new StringBuffer("TYPE-").append(rsmdResultSetMetaData.getColumnName(2)).toString(), new Integer(rsmdResultSetMetaData.getColumnType(2)));
			hHashtable.put(rsmdResultSetMetaData.getColumnName(3), new Integer(aResultSet.getInt(3)));
			hHashtable.put(new StringBuffer("OLD-").append(rsmdResultSetMetaData.getColumnName(3)).toString(), aResultSet.getObject(3).toString());
			hHashtable.put(new StringBuffer("TYPE-").append(rsmdResultSetMetaData.getColumnName(3)).toString(), new Integer(rsmdResultSetMetaData.getColumnType(3)));
			hHashtable.put(rsmdResultSetMetaData.getColumnName(4), new Integer(aResultSet.getInt(4)));
			hHashtable.put(new StringBuffer("OLD-").append(rsmdResultSetMetaData.getColumnName(4)).toString(), aResultSet.getObject(4).toString());
			hHashtable.put(new StringBuffer("TYPE-").append(rsmdResultSetMetaData.getColumnName(4)).toString(), new Integer(rsmdResultSetMetaData.getColumnType(4)));
			hHashtable.put(rsmdResultSetMetaData.getColumnName(5), new Double(aResultSet.getDouble(5)));
			hHashtable.put(new StringBuffer("OLD-").append(rsmdResultSetMetaData.getColumnName(5)).toString(), aResultSet.getObject(5).toString());
			hHashtable.put(new StringBuffer("TYPE-").append(rsmdResultSetMetaData.getColumnName(5)).toString(), new Integer(rsmdResultSetMetaData.getColumnType(5)));
			hHashtable.put(rsmdResultSetMetaData.getColumnName(6), aResultSet.getString(6));
			hHashtable.put(new StringBuffer("OLD-").append(rsmdResultSetMetaData.getColumnName(6)).toString(), aResultSet.getObject(6).toString());
			hHashtable.put(new StringBuffer("TYPE-").append(rsmdResultSetMetaData.getColumnName(6)).toString(), new Integer(rsmdResultSetMetaData.getColumnType(6)));
		}

		return hHashtable;
	}

	/**
	 * Builds the UPDATE statement for a row read by convertFirstRowToHashtableFor...: every column
	 * that has a "TYPE-" entry is set to its value, and the row must still hold the "OLD-" values,
	 * so an update of a row that changed in between matches nothing. The values are written into
	 * the statement text by their java.sql.Types code: numbers as numbers, everything else as a
	 * quoted string.
	 */
	protected static String convertRowFromHashtable(Hashtable aHashtable) throws SQLException {
		java.util.TreeSet columns = new java.util.TreeSet();
		for (java.util.Enumeration keys = aHashtable.keys(); keys.hasMoreElements();) {
			String key = keys.nextElement().toString();
			if (key.startsWith("TYPE-")) {
				columns.add(key.substring("TYPE-".length()));
			}
		}
		if (aHashtable.get("TABLENAME") == null || columns.isEmpty()) {
			throw new SQLException("no table or no columns to update");
		}
		StringBuffer set = new StringBuffer();
		StringBuffer where = new StringBuffer();
		for (java.util.Iterator i = columns.iterator(); i.hasNext();) {
			String column = (String) i.next();
			int type = ((Integer) aHashtable.get("TYPE-" + column)).intValue();
			set.append(set.length() == 0 ? "" : ", ").append(column).append(" = ").append(toSQLLiteral(aHashtable.get(column), type));
			where.append(where.length() == 0 ? "" : " AND ").append(column).append(" = ").append(toSQLLiteral(aHashtable.get("OLD-" + column), type));
		}
		return "UPDATE " + aHashtable.get("TABLENAME") + " SET " + set + " WHERE " + where;
	}

	/**
	 * Writes a value as an SQL literal of the java.sql.Types type: NULL, a number checked to be
	 * one, or a string in single quotes with its quotes doubled.
	 */
	private static String toSQLLiteral(Object aValue, int aType) throws SQLException {
		if (aValue == null) {
			return "NULL";
		}
		switch (aType) {
			case java.sql.Types.BIGINT :
			case java.sql.Types.INTEGER :
			case java.sql.Types.SMALLINT :
			case java.sql.Types.TINYINT :
			case java.sql.Types.DECIMAL :
			case java.sql.Types.NUMERIC :
			case java.sql.Types.DOUBLE :
			case java.sql.Types.FLOAT :
			case java.sql.Types.REAL :
				try {
					return new java.math.BigDecimal(aValue.toString().trim()).toString();
				} catch (NumberFormatException e) {
					throw new SQLException("not a number: " + aValue);
				}
			default :
				StringBuffer literal = new StringBuffer("'");
				String text = aValue.toString();
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					literal.append(c);
					if (c == '\'') {
						literal.append('\'');
					}
				}
				return literal.append('\'').toString();
		}
	}

	/**
	 * Each result row becomes a Vector with one element per column, in SELECT order. An empty
	 * result set gives an empty Vector. The converters below follow the same pattern.
	 */
	public static Vector convertResultSetToTableForAvailableReceiptMaxAndMinPrecedence(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			// getObject is checked first because getInt and getLong return 0 for SQL NULL. Without
			// the check, a NULL would be indistinguishable from a real 0; with it, NULL is stored
			// as a null element.
			if (rs.getObject(1) != null) {
				rowV.addElement(new Integer(rs.getInt(1)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(new Integer(rs.getInt(2)));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	/**
	 * Row layout: Long, Integer, Long, three Integers, a Timestamp, then five Strings. This must
	 * match the 12-column SELECT that produces the result set.
	 */
	public static Vector convertResultSetToTableForExpectedInventoryRecordDetailByRaDetailIdAndLanguageId(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(new Integer(rs.getInt(2)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(new Long(rs.getLong(3)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(4) != null) {
				rowV.addElement(new Integer(rs.getInt(4)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(5) != null) {
				rowV.addElement(new Integer(rs.getInt(5)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(6) != null) {
				rowV.addElement(new Integer(rs.getInt(6)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(7) != null) {
				rowV.addElement(rs.getTimestamp(7));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(8) != null) {
				rowV.addElement(rs.getString(8));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(9) != null) {
				rowV.addElement(rs.getString(9));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(10) != null) {
				rowV.addElement(rs.getString(10));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(11) != null) {
				rowV.addElement(rs.getString(11));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(12) != null) {
				rowV.addElement(rs.getString(12));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForExpectedInventoryRecordDetailListByRaIdAndLanguageId(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(new Integer(rs.getInt(2)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(new Long(rs.getLong(3)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(4) != null) {
				rowV.addElement(new Integer(rs.getInt(4)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(5) != null) {
				rowV.addElement(new Integer(rs.getInt(5)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(6) != null) {
				rowV.addElement(new Integer(rs.getInt(6)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(7) != null) {
				rowV.addElement(rs.getTimestamp(7));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(8) != null) {
				rowV.addElement(rs.getString(8));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(9) != null) {
				rowV.addElement(rs.getString(9));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(10) != null) {
				rowV.addElement(rs.getString(10));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(11) != null) {
				rowV.addElement(rs.getString(11));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(12) != null) {
				rowV.addElement(rs.getString(12));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	/**
	 * Row layout: String, Long, String, Timestamp, Long.
	 */
	public static Vector convertResultSetToTableForExpectedInventoryRecordListByStoreentId(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(rs.getString(1));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(new Long(rs.getLong(2)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(rs.getString(3));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(4) != null) {
				rowV.addElement(rs.getTimestamp(4));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(5) != null) {
				rowV.addElement(new Long(rs.getLong(5)));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForInventoryAdjustmentCodeListByStoreentIdAndLanguageId(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(rs.getString(2));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(rs.getString(3));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(4) != null) {
				rowV.addElement(rs.getString(4));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	/**
	 * Both columns are read as String, unlike the Long first column in
	 * convertResultSetToTableForInventoryAdjustmentCodeListByStoreentIdAndLanguageId.
	 */
	public static Vector convertResultSetToTableForInventoryAdjustmentCodeListByStoreentIdAndLanguageIdOrderByDescription(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(rs.getString(1));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(rs.getString(2));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForIsQtyReceivedByRaId(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Integer(rs.getInt(1)));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForItemCurrentVersion(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForItemInventoryListByStoreIdAndItemSpcId(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(new Integer(rs.getInt(2)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(new Integer(rs.getInt(3)));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumber(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(rs.getString(1));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(new Long(rs.getLong(2)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(rs.getString(3));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(4) != null) {
				rowV.addElement(rs.getString(4));
			} else {
				rowV.addElement(null);
			}
			// Column 5 is added through getCharacterStreamFromResultSet without a null check.
			// Columns 6 to 8 store a SQL NULL as a null element, so a row always holds 8 elements.
			rowV.addElement(getCharacterStreamFromResultSet(rs, 5));
			if (rs.getObject(6) != null) {
				rowV.addElement(new Long(rs.getLong(6)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(7) != null) {
				rowV.addElement(rs.getString(7));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(8) != null) {
				rowV.addElement(rs.getString(8));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForItemSpec(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(rs.getString(2));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(rs.getString(3));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedence(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(2) != null) {
				rowV.addElement(rs.getTimestamp(2));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(3) != null) {
				rowV.addElement(new Long(rs.getLong(3)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(4) != null) {
				rowV.addElement(new Long(rs.getLong(4)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(5) != null) {
				rowV.addElement(new Integer(rs.getInt(5)));
			} else {
				rowV.addElement(null);
			}
			// Columns 6 to 9 follow the same rule: a SQL NULL is stored as a null element, so a
			// row always holds 9 elements.
			if (rs.getObject(6) != null) {
				rowV.addElement(rs.getTimestamp(6));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(7) != null) {
				rowV.addElement(new Integer(rs.getInt(7)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(8) != null) {
				rowV.addElement(new Integer(rs.getInt(8)));
			} else {
				rowV.addElement(null);
			}
			if (rs.getObject(9) != null) {
				rowV.addElement(new Integer(rs.getInt(9)));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

	public static Vector convertResultSetToTableForOrders(ResultSet rs) throws SQLException {
		Vector v = new Vector();
		Vector rowV = null;

		while (rs.next()) {
			rowV = new Vector();
			if (rs.getObject(1) != null) {
				rowV.addElement(new Long(rs.getLong(1)));
			} else {
				rowV.addElement(null);
			}
			v.addElement(rowV);
		}
		return v;
	}

/**
 * Static helpers that turn a JDBC ResultSet into a Vector of row Vectors. Columns are read by
 * position, so element i of a row always holds column i+1 of the query. Each row gets exactly one
 * element per column, with a SQL NULL stored as a null element, so positions never shift. Every
 * method reads until next() returns false and returns an empty outer Vector, never null, when
 * there are no rows. The result set is not closed here and is left past its last row. Any
 * SQLException propagates and the partly built table is dropped.
 */
    /**
     * Each row holds three Strings, at indexes 0 to 2.
     */
    public static Vector convertResultSetToTableForPackageInformationListByOrdersId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        // The loop moves the cursor forward only, so rows come out in the order the query returned
        // them.
        while (rs.next()) {
            // A new Vector is made for every row. Reusing one instance would make every outer
            // element point to the same row.
            row = new Vector();
            // For string columns, getObject is checked first so that every column follows the same
            // rule: SQL NULL becomes a null element.
            if (rs.getObject(1) != null) {
                row.addElement(rs.getString(1));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(rs.getString(3));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * This produces the same three-String row layout as the method above. A change to one does not
     * affect the other.
     */
    public static Vector convertResultSetToTableForPackageInformationListByOrdersIdAndOrderReleaseNumber(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(rs.getString(1));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(rs.getString(3));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: Long, Integer, BigDecimal, String, Double, String, Timestamp, String, String,
     * String. For example, column 3 is read as a BigDecimal at index 2, and column 5 is read as a
     * Double at index 4.
     */
    public static Vector convertResultSetToTableForPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            // getLong, getInt and getDouble return 0 for SQL NULL. Without the getObject check, a
            // NULL would come back as Long 0 and could not be told apart from a real zero.
            if (rs.getObject(1) != null) {
                row.addElement(new Long(rs.getLong(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(new Integer(rs.getInt(2)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(rs.getBigDecimal(3));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(rs.getString(4));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(new Double(rs.getDouble(5)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(rs.getString(6));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(rs.getTimestamp(7));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(8) != null) {
                row.addElement(rs.getString(8));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(9) != null) {
                row.addElement(rs.getString(9));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(10) != null) {
                row.addElement(rs.getString(10));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: String, Long, Integer.
     */
    public static Vector convertResultSetToTableForPackslipComponentsListByOrderItemsId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(rs.getString(1));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(new Long(rs.getLong(2)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Integer(rs.getInt(3)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: String, String, Double, BigDecimal, BigDecimal, String, Long, Long, Long.
     */
    public static Vector convertResultSetToTableForPackslipItemsListByOrdersIdAndOrdreleaseNum(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(rs.getString(1));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Double(rs.getDouble(3)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(rs.getBigDecimal(4));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(rs.getBigDecimal(5));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(rs.getString(6));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(new Long(rs.getLong(7)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(8) != null) {
                row.addElement(new Long(rs.getLong(8)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(9) != null) {
                row.addElement(new Long(rs.getLong(9)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: Integer, Timestamp, Long, then the CLOB text as a String, then Long. Column 4
     * has no getObject check; its null handling comes from getClob itself.
     */
    public static Vector convertResultSetToTableForPackslipListByPickBatchId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Integer(rs.getInt(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getTimestamp(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Long(rs.getLong(3)));
            } else {
                row.addElement(null);
            }
            // the CLOB column is read in full as a string
            Clob clobTemp = rs.getClob(4);
            // Clob positions start at 1, so this reads from the first character for the full
            // length. The length is narrowed to int before the read. A SQL NULL CLOB arrives here
            // as a null Clob and is stored as a null element.
            row.addElement(clobTemp==null ? null : clobTemp.getSubString(1,(int) clobTemp.length()));
            if (rs.getObject(5) != null) {
                row.addElement(new Long(rs.getLong(5)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: Long, Timestamp, Long, String.
     */
    public static Vector convertResultSetToTableForPickBatchListByStoreentIdAndFfmcenterId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Long(rs.getLong(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getTimestamp(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Long(rs.getLong(3)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(rs.getString(4));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: Long, String, Long, Integer.
     */
    public static Vector convertResultSetToTableForPickItemsListByPickbatchId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Long(rs.getLong(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Long(rs.getLong(3)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(new Integer(rs.getInt(4)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: Long, Integer, Long, Timestamp.
     */
    public static Vector convertResultSetToTableForReadyToBeShippedReleaseListByStoreentIdAndFfmcenterId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Long(rs.getLong(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(new Integer(rs.getInt(2)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Long(rs.getLong(3)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(rs.getTimestamp(4));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Eighteen columns. Integers are at indexes 2-5, 12 and 14; Longs at 1, 8 and 15-17;
     * Timestamps at 7 and 10; a BigDecimal at 11; Strings elsewhere. Dropping or reordering a
     * column in the query shifts every later index that callers rely on.
     */
    public static Vector convertResultSetToTableForReceiptByVersionSpecificationOrderByReceiptPrecedence(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(rs.getString(1));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(new Long(rs.getLong(2)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Integer(rs.getInt(3)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(new Integer(rs.getInt(4)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(new Integer(rs.getInt(5)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(new Integer(rs.getInt(6)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(rs.getString(7));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(8) != null) {
                row.addElement(rs.getTimestamp(8));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(9) != null) {
                row.addElement(new Long(rs.getLong(9)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(10) != null) {
                row.addElement(rs.getString(10));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(11) != null) {
                row.addElement(rs.getTimestamp(11));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(12) != null) {
                row.addElement(rs.getBigDecimal(12));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(13) != null) {
                row.addElement(new Integer(rs.getInt(13)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(14) != null) {
                row.addElement(rs.getString(14));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(15) != null) {
                row.addElement(new Integer(rs.getInt(15)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(16) != null) {
                row.addElement(new Long(rs.getLong(16)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(17) != null) {
                row.addElement(new Long(rs.getLong(17)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(18) != null) {
                row.addElement(new Long(rs.getLong(18)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Each row is a one-element Vector holding a Long, or null. A caller expecting a single value
     * still gets a table and must check for zero rows or for more than one.
     */
    public static Vector convertResultSetToTableForReleaseAddressIdByOrdersIdAndOrdreleaseNum(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Long(rs.getLong(1)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: String, String, Double, BigDecimal, BigDecimal, String, String, then column 8
     * through the base helper, then String. This matches the first six positions of the method
     * above, but index 6 is a String here rather than a Long.
     */
    public static Vector convertResultSetToTableForReleaseItemsListByOrdersIdAndOrdreleaseNum(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(rs.getString(1));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Double(rs.getDouble(3)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(rs.getBigDecimal(4));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(rs.getBigDecimal(5));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(rs.getString(6));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(rs.getString(7));
            } else {
                row.addElement(null);
            }
            // Column 8 is handed straight to the inherited helper with no getObject check. Index 7
            // holds whatever that helper returns, including for SQL NULL. The next getObject call
            // reads column 9, so the helper must not move the cursor.
            row.addElement(BaseJDBCHelper.getCharacterStreamFromResultSet(rs, 8));
            if (rs.getObject(9) != null) {
                row.addElement(rs.getString(9));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: Long, String, Integer, Long, String, Timestamp, Long, eight Strings (indexes
     * 7-14), then Integer. All sixteen columns must be present in this order.
     */
    public static Vector convertResultSetToTableForReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Long(rs.getLong(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Integer(rs.getInt(3)));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(new Long(rs.getLong(4)));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(rs.getString(5));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(rs.getTimestamp(6));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(new Long(rs.getLong(7)));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(8) != null) {
                row.addElement(rs.getString(8));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(9) != null) {
                row.addElement(rs.getString(9));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(10) != null) {
                row.addElement(rs.getString(10));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(11) != null) {
                row.addElement(rs.getString(11));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(12) != null) {
                row.addElement(rs.getString(12));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(13) != null) {
                row.addElement(rs.getString(13));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(14) != null) {
                row.addElement(rs.getString(14));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(15) != null) {
                row.addElement(rs.getString(15));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(16) != null) {
                row.addElement(new Integer(rs.getInt(16)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * This produces the same sixteen-column layout as the method above. Both must be kept in step
     * with their own queries separately.
     */
    public static Vector convertResultSetToTableForReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersIdAndLanguageId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Long(rs.getLong(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Integer(rs.getInt(3)));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(new Long(rs.getLong(4)));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(rs.getString(5));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(rs.getTimestamp(6));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(new Long(rs.getLong(7)));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(8) != null) {
                row.addElement(rs.getString(8));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(9) != null) {
                row.addElement(rs.getString(9));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(10) != null) {
                row.addElement(rs.getString(10));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(11) != null) {
                row.addElement(rs.getString(11));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(12) != null) {
                row.addElement(rs.getString(12));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(13) != null) {
                row.addElement(rs.getString(13));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(14) != null) {
                row.addElement(rs.getString(14));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(15) != null) {
                row.addElement(rs.getString(15));

            } else {
                row.addElement(null);
            }
            if (rs.getObject(16) != null) {
                row.addElement(new Integer(rs.getInt(16)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Row layout: Integer, Timestamp, Long, Long, String, String, String, Integer.
     */
    public static Vector convertResultSetToTableForReleaseShipListByStoreentIdAndFfmcenterId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Integer(rs.getInt(1)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getTimestamp(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(new Long(rs.getLong(3)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(new Long(rs.getLong(4)));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(rs.getString(5));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(rs.getString(6));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(rs.getString(7));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(8) != null) {
                row.addElement(new Integer(rs.getInt(8)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Like the single-column method above, but the value is read as an Integer.
     */
    public static Vector convertResultSetToTableForReleaseShipmodeIdByOrdersIdAndOrdreleaseNum(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(new Integer(rs.getInt(1)));
            } else {
                row.addElement(null);
            }
            v.addElement(row);
        }
        return v;
    }

    /**
     * Sixteen columns, all read as Strings, so any numeric or date column in the query arrives
     * here in the driver's string form.
     */
    public static Vector convertResultSetToTableForVendorInformationByVendorId(ResultSet rs)
            throws SQLException {
        Vector v = new Vector();
        Vector row=null;
        while (rs.next()) {
            row = new Vector();
            if (rs.getObject(1) != null) {
                row.addElement(rs.getString(1));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(2) != null) {
                row.addElement(rs.getString(2));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(3) != null) {
                row.addElement(rs.getString(3));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(4) != null) {
                row.addElement(rs.getString(4));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(5) != null) {
                row.addElement(rs.getString(5));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(6) != null) {
                row.addElement(rs.getString(6));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(7) != null) {
                row.addElement(rs.getString(7));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(8) != null) {
                row.addElement(rs.getString(8));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(9) != null) {
                row.addElement(rs.getString(9));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(10) != null) {
                row.addElement(rs.getString(10));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(11) != null) {
                row.addElement(rs.getString(11));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(12) != null) {
                row.addElement(rs.getString(12));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(13) != null) {
                row.addElement(rs.getString(13));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(14) != null) {
                row.addElement(rs.getString(14));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(15) != null) {
                row.addElement(rs.getString(15));
            } else {
                row.addElement(null);
            }
            if (rs.getObject(16) != null) {
                row.addElement(rs.getString(16));
            } else {
                row.addElement(null);
            }

            v.addElement(row);
        }
        return v;
    }


/**
 * Session bean that runs inventory SQL through the inherited JDBC helper. Each finder opens a
 * connection, runs one statement, turns the result into plain values, and closes the connection in
 * a finally block. The overloads without a flag pass false for aUseHasNextMethod.
 */
	


	/**
	 * Each row becomes a Vector of 17 strings in column order, with SQL NULL kept as null. The
	 * result set needs at least 17 columns, or getObject throws. No rows give an empty Vector.
	 */
	public static Vector convertResultSetToTableForVendorInformationByVendorIdAndLanguageId(ResultSet sqlResultSet)
			throws SQLException {

		Vector data = new Vector();
		Vector record = null;

		while (sqlResultSet.next()) {
			record = new Vector();

			if (sqlResultSet.getObject(1) != null) {
				record.addElement(sqlResultSet.getString(1));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(2) != null) {
				record.addElement(sqlResultSet.getString(2));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(3) != null) {
				record.addElement(sqlResultSet.getString(3));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(4) != null) {
				record.addElement(sqlResultSet.getString(4));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(5) != null) {
				record.addElement(sqlResultSet.getString(5));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(6) != null) {
				record.addElement(sqlResultSet.getString(6));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(7) != null) {
				record.addElement(sqlResultSet.getString(7));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(8) != null) {
				record.addElement(sqlResultSet.getString(8));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(9) != null) {
				record.addElement(sqlResultSet.getString(9));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(10) != null) {
				record.addElement(sqlResultSet.getString(10));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(11) != null) {
				record.addElement(sqlResultSet.getString(11));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(12) != null) {
				record.addElement(sqlResultSet.getString(12));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(13) != null) {
				record.addElement(sqlResultSet.getString(13));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(14) != null) {
				record.addElement(sqlResultSet.getString(14));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(15) != null) {
				record.addElement(sqlResultSet.getString(15));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(16) != null) {
				record.addElement(sqlResultSet.getString(16));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(17) != null) {
				record.addElement(sqlResultSet.getString(17));
			} else
				record.addElement(null);

			data.addElement(record);
		}
		return data;
	}

	/**
	 * Columns are typed as Long, String, Integer, String. The getObject checks matter here:
	 * getLong and getInt return 0 for NULL, so without them a missing id would be
	 * indistinguishable from 0.
	 */
	public static Vector convertResultSetToTableForVendorListByStoreentIdAndLanguageId(ResultSet sqlResultSet) throws SQLException {

		Vector data = new Vector();
		Vector record = null;

		while (sqlResultSet.next()) {
			record = new Vector();

			if (sqlResultSet.getObject(1) != null) {
				record.addElement(new Long(sqlResultSet.getLong(1)));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(2) != null) {
				record.addElement(sqlResultSet.getString(2));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(3) != null) {
				record.addElement(new Integer(sqlResultSet.getInt(3)));
			} else
				record.addElement(null);

			if (sqlResultSet.getObject(4) != null) {
				record.addElement(sqlResultSet.getString(4));
			} else
				record.addElement(null);

			data.addElement(record);
		}

		return data;
	}
	
	public Integer dummyUpdateInventoryQuantity(Long aCatalogEntryId, Integer aFulfillmentId, Integer aStoreId) throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();

			PreparedStatement preparedStatement = getPreparedStatement(dummyUpdateInventoryQuantity);
			preparedStatement.setLong(1, aCatalogEntryId.longValue());
			preparedStatement.setInt(2, aFulfillmentId.intValue());
			preparedStatement.setInt(3, aStoreId.intValue());

			// The count is the number of inventory rows matching the catalog entry, fulfillment
			// center and store, and is 0 when none match.
			int num = preparedStatement.executeUpdate();

			return new Integer(num);
		} finally {
			closeConnection();
		}
	}
	
	/**
	 * These hooks are empty because the bean keeps no state between calls.
	 */
	public void ejbActivate() throws RemoteException {
	}
	public void ejbCreate() throws CreateException, RemoteException {
	}
	public void ejbPassivate() throws RemoteException {
	}
	public void ejbRemove() throws RemoteException {
	}
	
	
	public Vector findAvailableReceiptMaxAndMinPrecedence()	throws NamingException, RemoteException, SQLException {
		return findAvailableReceiptMaxAndMinPrecedence(false);
	}
	
	public Vector findAvailableReceiptMaxAndMinPrecedence(boolean aUseHasNextMethod)

	throws javax.naming.NamingException, RemoteException, java.sql.SQLException {

		try {
			makeConnection();

			PreparedStatement preparedStatement = getPreparedStatement(findAvailableReceiptMaxAndMinPrecedence);

			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);

			// The rows are converted before finally closes the connection. Closing the connection
			// also closes its statements and result sets, so returning rs itself would hand back a
			// closed cursor.
			return convertResultSetToTableForAvailableReceiptMaxAndMinPrecedence(rs);
		} finally {
			closeConnection();
		}
	}

	public Integer findAvailQuantityByItemFFCStore( Integer storeentId, Long itemSpcId, Integer FFCId) throws NamingException ,RemoteException,  java.sql.SQLException {

		return findAvailQuantityByItemFFCStore( storeentId,  itemSpcId,  FFCId,  false);
	}
	
	
	public Integer findAvailQuantityByItemFFCStore(Integer storeentId, Long itemSpcId, Integer FFCId,  boolean aUseHasNextMethod)throws javax.naming.NamingException, RemoteException, java.sql.SQLException {
		int outQty = 0;
		try {
			makeConnection();
			String sql = "SELECT qtyavailable FROM invstffmvw WHERE store_id=? AND itemspc_id=? AND ffmcenter_id=? ";
			PreparedStatement preparedStatement = getPreparedStatement(sql);
			 preparedStatement.setInt(1, storeentId.intValue());
			 preparedStatement.setLong(2, itemSpcId.longValue());
			 preparedStatement.setInt(3, FFCId.intValue());

			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);
			// The result of next() is ignored. With no matching row the cursor is not on a row,
			// getInt throws, and the catch below turns that into 0. With several rows only the
			// first is read.
			rs.next();
			try {
				// A SQL NULL qtyavailable also reads as 0, because getInt returns 0 for NULL.
				outQty = rs.getInt(1);
			} catch (SQLException e) {
				// no matching row: the quantity stays zero
				outQty = 0;
			}

	 	} finally {
			closeConnection();
		}
		return new Integer(outQty);
	}

	public String findBaseItemDescriptionLongDescription(Long aBaseItemId, Integer aLanguageId) throws NamingException, RemoteException, SQLException {
		return findBaseItemDescriptionLongDescription(aBaseItemId, aLanguageId, false);
    }


    public String findBaseItemDescriptionLongDescription(Long aBaseItemId, Integer aLanguageId, boolean aUseHasNextMethod)

	throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();
            String query = "SELECT baseitmdsc.baseitem_id, baseitmdsc.longdescription, baseitmdsc.language_id FROM baseitmdsc WHERE baseitmdsc.baseitem_id = ? and baseitmdsc.language_id = ?";

			PreparedStatement preparedStatement = getPreparedStatement(query);
			preparedStatement.setLong(1, aBaseItemId.longValue());
            preparedStatement.setInt(2, aLanguageId.intValue());

			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);

			// Unlike the quantity lookup, nothing catches the failure here. With no description
			// for this item and language, getString throws SQLException to the caller.
			rs.next();
            // Only longdescription is returned. The other two selected columns are not read.
            return rs.getString(2);
		} finally {
			closeConnection();
		}
	}

    public Vector findExpectedInventoryRecordDetailByRaDetailIdAndLanguageId(Long raId, Integer languageId) throws NamingException, RemoteException, SQLException {
		return findExpectedInventoryRecordDetailByRaDetailIdAndLanguageId(raId, languageId, false);
    }

    public Vector findExpectedInventoryRecordDetailByRaDetailIdAndLanguageId(Long raId, Integer languageId, boolean aUseHasNextMethod)

	throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();

			PreparedStatement preparedStatement;

			// The id is matched against radetail.radetail_id. There is no fallback branch, so a
			// line whose base item lacks a description in the language yields no rows.
			preparedStatement = getPreparedStatement(		           
								"SELECT  radetail.radetail_id, radetail.ffmcenter_id, radetail.itemspc_id, radetail.qtyordered, radetail.qtyreceived,radetail.qtyremaining, " +
								"radetail.expecteddate, radetail.radetailcomment, qtyunitdsc.description, " +
								"baseitem.partnumber, baseitmdsc.shortdescription, ffmcentds.displayname " +
								"FROM   radetail, itemspc, baseitem, baseitmdsc, qtyunit, qtyunitdsc, ffmcentds " +
								"WHERE   itemspc.itemspc_id =  radetail.itemspc_id  " +
								"AND baseitem.baseitem_id =  itemspc.baseitem_id " +
								"AND baseitmdsc.baseitem_id =  itemspc.baseitem_id " +
								"AND qtyunit.qtyunit_id = baseitem.quantitymeasure " +
								"AND qtyunitdsc.qtyunit_id = qtyunit.qtyunit_id " +
								"AND radetail.radetail_id = ? AND baseitmdsc.language_id = ? " +
								"AND radetail.ffmcenter_id = ffmcentds.ffmcenter_id");


								 preparedStatement.setLong(1, raId.longValue());
								 preparedStatement.setInt(2, languageId.intValue());
								 

			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);

			return convertResultSetToTableForExpectedInventoryRecordDetailByRaDetailIdAndLanguageId(rs);
		} finally {
			closeConnection();
		}
    }



    public Vector findExpectedInventoryRecordDetailListByRaIdAndLanguageId(Long raId, Integer languageId) throws NamingException, RemoteException, SQLException {
		return findExpectedInventoryRecordDetailListByRaIdAndLanguageId(raId, languageId, false);
    }


    public Vector findExpectedInventoryRecordDetailListByRaIdAndLanguageId(Long raId, Integer languageId, boolean aUseHasNextMethod)
	throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();

			// The second UNION branch covers items with no baseitmdsc row in the requested
			// language. It fills the unit and short-description columns with ' ' so those lines
			// still appear. The NOT IN keeps an item from showing in both branches.
			PreparedStatement preparedStatement = getPreparedStatement(
								"SELECT radetail.radetail_id, radetail.ffmcenter_id, radetail.itemspc_id, radetail.qtyordered, radetail.qtyreceived, " +
								"radetail.qtyremaining, radetail.expecteddate, radetail.radetailcomment, qtyunitdsc.description, " +
								"itemspc.partnumber, baseitmdsc.shortdescription, ffmcenter.name " +
								"FROM  radetail, itemspc, baseitem, baseitmdsc, qtyunit, qtyunitdsc, ffmcenter " +
								"WHERE  radetail.markfordelete=0 " +
								"AND itemspc.itemspc_id =  radetail.itemspc_id " +
								"AND baseitem.baseitem_id = itemspc.baseitem_id " +
								"AND baseitmdsc.baseitem_id =  itemspc.baseitem_id " +
								"AND qtyunit.qtyunit_id = baseitem.quantitymeasure " +
								"AND qtyunitdsc.qtyunit_id = qtyunit.qtyunit_id " +
								"AND radetail.ra_id = ? AND baseitmdsc.language_id = ? " + 
								"AND baseitmdsc.language_id = qtyunitdsc.language_id " +
								"AND radetail.ffmcenter_id = ffmcenter.ffmcenter_id " +
								"UNION " +
								"SELECT radetail.radetail_id, radetail.ffmcenter_id, radetail.itemspc_id, radetail.qtyordered, radetail.qtyreceived, " +
								"radetail.qtyremaining, radetail.expecteddate, radetail.radetailcomment, ' ' , " +
								"itemspc.partnumber, ' ', ffmcenter.name " +
								"FROM  radetail, itemspc, baseitem, ffmcenter " +
								"WHERE  radetail.markfordelete=0 " +
								"AND itemspc.itemspc_id =  radetail.itemspc_id " +
								"AND baseitem.baseitem_id = itemspc.baseitem_id " +
								"AND radetail.ra_id = ? AND radetail.ffmcenter_id = ffmcenter.ffmcenter_id " +
								"AND baseitem.baseitem_id not in (select baseitem_id from baseitmdsc where  baseitmdsc.language_id = ?)");

								 // The four placeholders follow the text order: ra_id and language
								 // for the first branch, then the same pair for the second.
								 // Reordering the SQL means reordering these binds.
								 preparedStatement.setLong(1, raId.longValue());
								 preparedStatement.setInt(2, languageId.intValue());
								 preparedStatement.setLong(3, raId.longValue());
								 preparedStatement.setInt(4, languageId.intValue());

			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);

			return convertResultSetToTableForExpectedInventoryRecordDetailListByRaIdAndLanguageId(rs);
		} finally {
			closeConnection();
		}
	}



    public Vector findExpectedInventoryRecordListByStoreentId(Integer storeentId) throws NamingException, RemoteException, SQLException {	
		return findExpectedInventoryRecordListByStoreentId(storeentId, false);
    }

    public Vector findExpectedInventoryRecordListByStoreentId(Integer storeentId, boolean aUseHasNextMethod)
		throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();

			// Only open (openindicator 'Y'), unmarked RAs of vendors in this store are listed,
			// sorted by vendor name.
			PreparedStatement preparedStatement = getPreparedStatement(
								"SELECT vendor.vendorname, ra.ra_id, ra.externalid, ra.orderdate, ra.vendor_id " +
								"FROM ra, vendor " +
								"WHERE ra.vendor_id = vendor.vendor_id " +
								"AND vendor.storeent_id = ? " +
								"AND ra.markfordelete = 0 " +
								"AND ra.openindicator = 'Y' " +
								"ORDER BY vendor.vendorname");

							 preparedStatement.setInt(1, storeentId.intValue());
							 							 
			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);
			
			return convertResultSetToTableForExpectedInventoryRecordListByStoreentId(rs);
		} finally {
			closeConnection();
		}
    }

	public Vector findInventoryAdjustmentCodeListByStoreentIdAndLanguageId(Integer storeentId, Integer languageId) throws NamingException, RemoteException, SQLException {
		return findInventoryAdjustmentCodeListByStoreentIdAndLanguageId(storeentId, languageId, false);
    }


    public Vector findInventoryAdjustmentCodeListByStoreentIdAndLanguageId(Integer storeentId, Integer languageId, boolean aUseHasNextMethod)
	throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();

            // display joins the code and the first 30 characters of the description. For example,
            // "DMG" with "Damaged in transit during delivery" gives "DMG - Damaged in transit
            // during deli".
            PreparedStatement preparedStatement = getPreparedStatement(
            		"SELECT invadjcode.invadjcode_id, invadjcode.adjustcode, invadjdesc.description, invadjcode.adjustcode || ' - ' || substr(invadjdesc.description, 1, 30) as display " +
					"FROM invadjcode, invadjdesc " +
					"WHERE invadjcode.invadjcode_id = invadjdesc.invadjcode_id " +
					"AND invadjcode.storeent_id = ? " +
					"AND invadjdesc.language_id = ? " +
					"AND invadjcode.markfordelete = 0 "  +
					"UNION select invadjcode.invadjcode_id, invadjcode.adjustcode, ' ' as description, ' ' as display " +
					"from invadjcode, invadjdesc " +
					"WHERE invadjcode.invadjcode_id = invadjdesc.invadjcode_id  " +
					"AND invadjcode.markfordelete = 0 " +
					"AND invadjcode.storeent_id = ? " +
					"AND invadjcode.invadjcode_id " +
					"NOT IN ( select invadjcode_id " +
					"from invadjdesc " +
					"where language_id = ?) " +
					"order by adjustcode");


			 preparedStatement.setInt(1, storeentId.intValue());
		     preparedStatement.setInt(2, languageId.intValue());
			 preparedStatement.setInt(3, storeentId.intValue());
			 preparedStatement.setInt(4, languageId.intValue());
					 
			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);
		
            return convertResultSetToTableForInventoryAdjustmentCodeListByStoreentIdAndLanguageId(rs);
		} finally {
			closeConnection();
		}
	}


	public Vector findInventoryAdjustmentCodeListByStoreentIdAndLanguageIdOrderByDescription(Integer storeentId, Integer languageId) throws NamingException, RemoteException, SQLException {
		return findInventoryAdjustmentCodeListByStoreentIdAndLanguageIdOrderByDescription(storeentId, languageId, false);
    }


    public Vector findInventoryAdjustmentCodeListByStoreentIdAndLanguageIdOrderByDescription(Integer storeentId, Integer languageId, boolean aUseHasNextMethod)
	throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();

			// The inner join drops codes with no description in the requested language, unlike the
			// UNION form above.
			PreparedStatement preparedStatement = getPreparedStatement(
					"SELECT invadjcode.adjustcode, invadjdesc.description " +
					"FROM invadjcode, invadjdesc " +
					"WHERE invadjcode.invadjcode_id = invadjdesc.invadjcode_id " +
					"AND invadjcode.storeent_id = ? " +
					"AND invadjdesc.language_id = ? " +
					"AND invadjcode.markfordelete = 0 " + "Order by invadjdesc.description");

				    preparedStatement.setInt(1, storeentId.intValue());
					preparedStatement.setInt(2, languageId.intValue());
					
			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);

            return convertResultSetToTableForInventoryAdjustmentCodeListByStoreentIdAndLanguageIdOrderByDescription(rs);
		} finally {
			closeConnection();
		}
	}

	public Vector findIsQtyReceivedByRaId(Long raId) throws NamingException,
		RemoteException, SQLException {
		return findIsQtyReceivedByRaId(raId, false);
	}

	public Vector findIsQtyReceivedByRaId(Long raId, boolean aUseHasNextMethod)

	throws NamingException, RemoteException, SQLException {

		try {
			makeConnection();

			PreparedStatement preparedStatement = getPreparedStatement(
					findIsQtyReceivedByRaId);
			preparedStatement.setLong(1, raId.longValue());

			 

			ResultSet rs = executeQuery(preparedStatement, aUseHasNextMethod);

          	return convertResultSetToTableForIsQtyReceivedByRaId(rs);
			} finally {
			closeConnection();
		}
	}
	
	public Vector findItemCurrentVersion(Long itemSpcId) throws NamingException,
	RemoteException, SQLException {
		// Passes false for aUseHasNextMethod, as the other short overloads do.
		return findItemCurrentVersion(itemSpcId, false);
	}


/**
 * 
 * 
 * @generated
 */



	/**
	 * @generated
	 */
	public Vector findItemCurrentVersion(Long itemSpcId, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
//query for the latest version of the item (not expired); the MIN(expirationdate) makes sure it does not return an expired version
			StringBuffer sb1 = new StringBuffer("SELECT versionspc_id FROM versionspc, itemspc, itemversn WHERE versionspc.itemspc_id = ? AND versionspc.itemspc_id = itemspc.itemspc_id AND itemversn.baseitem_id = itemspc.baseitem_id AND itemversn.itemversn_id = versionspc.itemversn_id AND itemversn.expirationdate = (SELECT MIN(expirationdate) FROM itemversn iv WHERE iv.baseitem_id = itemspc.baseitem_id AND expirationdate >= ");
			sb1.append(com.ibm.commerce.ejb.helpers.TimestampHelper.getSQLCurrentTimestamp());
			sb1.append(" )");
			String findItemCurrentVersionSQL = sb1.toString();
			PreparedStatement findItemCurrentVersionStatement = getPreparedStatement(findItemCurrentVersionSQL);
			findItemCurrentVersionStatement.setLong(1, itemSpcId.longValue());
			java.sql.ResultSet findItemCurrentVersionRS = executeQuery(findItemCurrentVersionStatement, flush);
			return convertResultSetToTableForItemCurrentVersion(findItemCurrentVersionRS);
		} finally {
			closeConnection();
		}
	}

	/**
	 * @generated
	 */
	public Vector findItemInventoryListByStoreIdAndItemSpcId(Integer storeId, Long itemSpcId, Integer ffmCenterId) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		return findItemInventoryListByStoreIdAndItemSpcId(storeId, itemSpcId, ffmCenterId, false);
	}

	/**
	 * @generated
	 */
	public Vector findItemInventoryListByStoreIdAndItemSpcId(Integer storeId, Long itemSpcId, Integer ffmCenterId, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			String findItemInventoryListByStoreIdAndItemSpcIdSQL = findItemInventoryListByStoreIdAndItemSpcId;
			PreparedStatement findItemInventoryListByStoreIdAndItemSpcIdStatement = getPreparedStatement(findItemInventoryListByStoreIdAndItemSpcIdSQL);
			findItemInventoryListByStoreIdAndItemSpcIdStatement.setInt(1, storeId.intValue());
			findItemInventoryListByStoreIdAndItemSpcIdStatement.setLong(2, itemSpcId.longValue());
			findItemInventoryListByStoreIdAndItemSpcIdStatement.setInt(3, ffmCenterId.intValue());
			java.sql.ResultSet findItemInventoryListByStoreIdAndItemSpcIdRS = executeQuery(findItemInventoryListByStoreIdAndItemSpcIdStatement, flush);
			return convertResultSetToTableForItemInventoryListByStoreIdAndItemSpcId(findItemInventoryListByStoreIdAndItemSpcIdRS);
		} finally {
			closeConnection();
		}
	}

/**
	 * @generated
	 */
	public Vector findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumber(Integer languageId, Integer storeentId, String shortDescription, String partNumber) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		return findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumber(languageId, storeentId, shortDescription, partNumber, false);
	}

	/**
	 * @generated
	 */
	public Vector findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumber(Integer languageId, Integer storeentId, String shortDescription, String partNumber, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			String findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberSQL = "SELECT catentdesc.name, baseitmdsc.baseitem_id, baseitem.partnumber, baseitmdsc.shortdescription, baseitmdsc.longdescription, itemspc.itemspc_id, itemspc.partnumber, qtyunitdsc.description " +
"FROM " +
"baseitem, baseitmdsc, storeitem, catentry, catentdesc, itemspc, qtyunitdsc " +
"WHERE baseitem.baseitem_id = baseitmdsc.baseitem_id " +
"AND itemspc.itemspc_id = catentry.itemspc_id " +
"AND baseitem.baseitem_id = itemspc.baseitem_id " +
"AND baseitmdsc.language_id  = catentdesc.language_id " +
"AND catentry.catentry_id = catentdesc.catentry_id " +
"AND STOREITEM.baseitem_id = baseitmdsc.baseitem_id " +
"AND baseitem.QUANTITYMEASURE = qtyunitdsc.qtyunit_id " +
"AND STOREITEM.trackinventory = 'Y' " +
"AND baseitmdsc.language_id = ? " +
"AND storeitem.storeent_id = ? " +
"AND (baseitmdsc.shortdescription like ? " +
"OR itemspc.partnumber like ?) " +
"AND qtyunitdsc.language_id = baseitmdsc.language_id " +
"AND baseitem.itemtype_id <> 'DNKT' " +
"AND baseitem.markfordelete = 0 " + 
"AND itemspc.markfordelete = 0 " + 
"ORDER by itemspc.partnumber";
			PreparedStatement findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberStatement = getPreparedStatement(findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberSQL);
			findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberStatement.setInt(1, languageId.intValue());
			findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberStatement.setInt(2, storeentId.intValue());
			findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberStatement.setString(3, shortDescription);
			findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberStatement.setString(4, partNumber);
			java.sql.ResultSet findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberRS = executeQuery(findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberStatement, flush);
			return convertResultSetToTableForItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumber(findItemSearchResultListByLanguageIdAndStoreentIdAndShortDescriptionAndPartNumberRS);
		} finally {
			closeConnection();
		}
	}

/**
	 * @generated
	 */
	public	Vector findItemSpecWithWhereClause(String whereClause, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			StringBuffer sb1 = new StringBuffer("Select distinct itemspc.itemspc_id, itemspc.partnumber, baseitmdsc.shortdescription from itemspc, baseitmdsc, storeitem where itemspc.baseitem_id=baseitmdsc.baseitem_id and itemspc.baseitem_id=storeitem.baseitem_id");
			sb1.append(whereClause);
			String findItemSpecSQL = sb1.toString();
			PreparedStatement findItemSpecStatement = getPreparedStatement(findItemSpecSQL);
			java.sql.ResultSet findItemSpecRS= executeQuery(findItemSpecStatement, flush);
			return convertResultSetToTableForItemSpec(findItemSpecRS);
		} finally {
			closeConnection();
		}
	}

	/**
	 * @generated
	 */
	public Vector findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedence(Long orderItemsId) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		return findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedence(orderItemsId, false);
	}

	/**
	 * @generated
	 */
	public Vector findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedence(Long orderItemsId, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			String findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedenceSQL = "SELECT min(ordshiphst.RECEIPT_ID), ordshiphst.LASTUPDATE, ordshiphst.VERSIONSPC_ID, ordshiphst.ORDERITEMS_ID, ordshiphst.QTYSHIPPED, ordshiphst.DATESHIPPED, ordshiphst.ORDSHIPHSTNUM, ordshiphst.qtyreturned, rcptAvail.precedence from ordshiphst, rcptAvail where ordshiphst.receipt_id = rcptAvail.receipt_id and ordshiphst.orderitems_id = ? group by ordshiphst.LASTUPDATE, ordshiphst.VERSIONSPC_ID, ordshiphst.ORDERITEMS_ID, ordshiphst.QTYSHIPPED, ordshiphst.DATESHIPPED, ordshiphst.ORDSHIPHSTNUM, rcptAvail.precedence, ordshiphst.qtyreturned order by rcptAvail.precedence";
			PreparedStatement findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedenceStatement = getPreparedStatement(findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedenceSQL);
			findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedenceStatement.setLong(1, orderItemsId.longValue());
			java.sql.ResultSet findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedenceRS = executeQuery(findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedenceStatement, flush);
			return convertResultSetToTableForOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedence(findOrderItemShippingHistoryByOrderItemsIdOrderByReceiptPrecedenceRS);
		} finally {
			closeConnection();
		}
	}

	/**
	 * @generated
	 */
	public String findOrderReleasePackSlipXML(Long aOrdersId, Integer aOrderReleaseNum) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		return this.findOrderReleasePackSlipXML(aOrdersId, aOrderReleaseNum, false);
	}

	/**
	 * @generated
	 */
	public String findOrderReleasePackSlipXML(Long aOrdersId, Integer aOrdReleaseNum, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			String sql = "SELECT ordrelease.orders_id, ordrelease.packslipxml, ordrelease.ordreleasenum FROM ordrelease WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ?";
			PreparedStatement ps = getPreparedStatement(sql);
			ps.setLong(1, aOrdersId.longValue());
			ps.setInt(2, aOrdReleaseNum.intValue());
			java.sql.ResultSet rs = executeQuery(ps, flush);
			rs.next();
			String ret = null;
			java.sql.Clob clobTemp = rs.getClob(2);
			if (clobTemp != null) {
				ret = clobTemp.getSubString(1, (int)clobTemp.length());
			}
			return ret;
		} finally {
			closeConnection();
		}
	}

	/**
	 * @generated
	 */
	public Vector findOrders() throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		return this.findOrders(false);
	}

	/**
	 * @generated
	 */
	public Vector findOrders(boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			String findOrdersSQL = "select distinct orders.orders_id as orders_id  from orders, ordrelease  where orders.orders_id = ordrelease.orders_id and ordrelease.capturedate is null and not exists ( select orderItems.orderitems_id from orderitems where orderitems.orders_id = orders.orders_id and (orderitems.fulfillmentstatus <> 'SHIP' OR orderitems.fulfillmentstatus is null) )";
			PreparedStatement findOrdersStatement = getPreparedStatement(findOrdersSQL);
			java.sql.ResultSet findOrdersRS = executeQuery(findOrdersStatement, flush);
			return convertResultSetToTableForOrders(findOrdersRS);
		} finally {
			closeConnection();
		}
	}
	
	public Vector findPackageInformationListByOrdersId(Long ordersId) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		return findPackageInformationListByOrdersId(ordersId, false);
	}

	/**
	 * @generated
	 */
	public Vector findPackageInformationListByOrdersId(Long ordersId, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		try {
			makeConnection();
			String findPackageInformationListByOrdersIdSQL = findPackageInformationListByOrdersId;
			PreparedStatement findPackageInformationListByOrdersIdStatement = getPreparedStatement(findPackageInformationListByOrdersIdSQL);
			findPackageInformationListByOrdersIdStatement.setLong(1, ordersId.longValue());
			java.sql.ResultSet findPackageInformationListByOrdersIdRS = executeQuery(findPackageInformationListByOrdersIdStatement, flush);
			return convertResultSetToTableForPackageInformationListByOrdersId(findPackageInformationListByOrdersIdRS);
		} finally {
			closeConnection();
		}

	}

	/**
	 * @generated
	 */
	public Vector findPackageInformationListByOrdersIdAndOrderReleaseNumber(Long ordersId, Integer orderReleaseNum) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		return findPackageInformationListByOrdersIdAndOrderReleaseNumber(ordersId, orderReleaseNum, false);
	}

	/**
	 * @generated
	 */
	public Vector findPackageInformationListByOrdersIdAndOrderReleaseNumber(Long ordersId, Integer orderReleaseNum, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		try {
			makeConnection();
			String findPackageInformationListByOrdersIdAndOrderReleaseNumberSQL = "SELECT DISTINCT manifest.packageId, manifest.trackingId, shpmodedsc.description FROM manifest, orders, shpmodedsc " +
										"WHERE " +
										"manifest.orders_id = orders.orders_id AND " +
										"shpmodedsc.shipmode_id = manifest.shipmode_id AND " +
										"orders.orders_id = ? AND " +
										"manifest.ordreleasenum = ?";
			PreparedStatement findPackageInformationListByOrdersIdAndOrderReleaseNumberStatement = getPreparedStatement(findPackageInformationListByOrdersIdAndOrderReleaseNumberSQL);
			findPackageInformationListByOrdersIdAndOrderReleaseNumberStatement.setLong(1, ordersId.longValue());
			findPackageInformationListByOrdersIdAndOrderReleaseNumberStatement.setInt(2, orderReleaseNum.intValue());
			java.sql.ResultSet findPackageInformationListByOrdersIdAndOrderReleaseNumberRS = executeQuery(findPackageInformationListByOrdersIdAndOrderReleaseNumberStatement, flush);
			return convertResultSetToTableForPackageInformationListByOrdersIdAndOrderReleaseNumber(findPackageInformationListByOrdersIdAndOrderReleaseNumberRS);
		} finally {
			closeConnection();
		}
	}

	/**
	 * @generated
	 */
	public Vector findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterId(Long manifestId, Integer storeentId, Integer ffmCenterId) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		return findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterId(manifestId, storeentId, ffmCenterId, false);
	}

	/**
	 * @generated
	 */
	public Vector findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterId(Long manifestId, Integer storeentId, Integer ffmCenterId, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException {
		try {
			makeConnection();
			String findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdSQL = "SELECT manifest.manifest_id, manifest.shipmode_id, manifest.shippingcosts, manifest.setccurr, manifest.weight, manifest.weightmeasure, manifest.dateshipped, manifest.packageid, manifest.trackingid, manifest.pickuprecordid FROM manifest, orderitems WHERE manifest.orders_id = orderitems.orders_id and manifest.ordreleasenum = orderitems.ordreleasenum and manifest.manifest_id = ? and orderitems.storeent_id = ? and orderitems.ffmcenter_id = ?";
			PreparedStatement findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdStatement = getPreparedStatement(findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdSQL);
			findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdStatement.setLong(1, manifestId.longValue());
			findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdStatement.setInt(2, storeentId.intValue());
			findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdStatement.setInt(3, ffmCenterId.intValue());
			java.sql.ResultSet findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdRS = executeQuery(findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdStatement, flush);
			return convertResultSetToTableForPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterId(findPackageShipDetailByManifestIdAndStoreentIdAndFfmCenterIdRS);
		} finally {
			closeConnection();
		}
	}

	/**
	 * @generated
	 */
	public Vector findPackslipComponentsListByOrderItemsId(Long orderItemsId) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		return this.findPackslipComponentsListByOrderItemsId(orderItemsId, false);
	}

	/**
	 * @generated
	 */
	public Vector findPackslipComponentsListByOrderItemsId(Long orderItemsId, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			String findPackslipComponentsListByOrderItemsIdSQL = "SELECT itemspc.partnumber, baseitem.baseitem_id, SUM(ordpickhst.qtypicked)  FROM baseitem, orderitems, ordpickhst, itemspc, versionspc  WHERE baseitem.baseitem_id = itemspc.baseitem_id  AND ordpickhst.orderitems_id = orderitems.orderitems_id  AND ordpickhst.versionspc_id = versionspc.versionspc_id  AND versionspc.itemspc_id = itemspc.itemspc_id  AND orderitems.itemspc_id <> itemspc.itemspc_id  AND orderitems.orderItems_id = ?  GROUP BY itemspc.partnumber, baseitem.baseitem_id  ORDER BY itemspc.partnumber ";
			PreparedStatement findPackslipComponentsListByOrderItemsIdStatement = getPreparedStatement(findPackslipComponentsListByOrderItemsIdSQL);
			findPackslipComponentsListByOrderItemsIdStatement.setLong(1, orderItemsId.longValue());
			java.sql.ResultSet findPackslipComponentsListByOrderItemsIdRS = executeQuery(findPackslipComponentsListByOrderItemsIdStatement, flush);
			return convertResultSetToTableForPackslipComponentsListByOrderItemsId(findPackslipComponentsListByOrderItemsIdRS);
		} finally {
			closeConnection();
		}
	}

	/**
	 * @generated
	 */
	public Vector findPackslipItemsListByOrdersIdAndOrdreleaseNum(Long ordersId, Integer ordreleaseNum) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		return this.findPackslipItemsListByOrdersIdAndOrdreleaseNum(ordersId, ordreleaseNum, false);
	}

	/**
	 * @generated
	 */
	public Vector findPackslipItemsListByOrdersIdAndOrdreleaseNum(Long ordersId, Integer ordreleaseNum, boolean flush) throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException{
		try {
			makeConnection();
			String findPackslipItemsListByOrdersIdAndOrdreleaseNumSQL = "SELECT itemspc.partnumber, orderitems.comments, orderitems.quantity,  orderitems.price, orderitems.totalproduct, orderitems.currency,  orderitems.orderitems_id, orderitems.catentry_id, baseitem.baseitem_id  FROM baseitem, catentry, itemspc, orderitems  WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ?  AND orderitems.itemspc_id = itemspc.itemspc_id  AND orderitems.catentry_id = catentry.catentry_id AND baseitem.baseitem_id = itemspc.baseitem_id  ORDER BY itemspc.partnumber ";
			PreparedStatement findPackslipItemsListByOrdersIdAndOrdreleaseNumStatement = getPreparedStatement(findPackslipItemsListByOrdersIdAndOrdreleaseNumSQL);
			findPackslipItemsListByOrdersIdAndOrdreleaseNumStatement.setLong(1, ordersId.longValue());
			findPackslipItemsListByOrdersIdAndOrdreleaseNumStatement.setInt(2, ordreleaseNum.intValue());
			java.sql.ResultSet findPackslipItemsListByOrdersIdAndOrdreleaseNumRS = executeQuery(findPackslipItemsListByOrdersIdAndOrdreleaseNumStatement, flush);
			return convertResultSetToTableForPackslipItemsListByOrdersIdAndOrdreleaseNum(findPackslipItemsListByOrdersIdAndOrdreleaseNumRS);
		} finally {
			closeConnection();
		}
	}


/**
 * The helper class that provides the implementation of JDBC statement to perform inquiry against database.
 */
	public Vector findPackslipListByPickBatchId (Long pickBatchId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findPackslipListByPickBatchId(pickBatchId, false);
	}

	public Vector findPackslipListByPickBatchId (Long pickBatchId, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			// Only releases in status 'PRN' for this batch are listed, grouped by order and then
			// by release number within the order.
			statement = getPreparedStatement("SELECT ordrelease.ordreleasenum, ordrelease.lastupdate, pickbatch.member_id, ordrelease.packslipxml, ordrelease.orders_id FROM pickbatch, ordrelease WHERE pickbatch.pickbatch_id = ordrelease.pickbatch_id and ordrelease.status = 'PRN' and pickbatch.pickbatch_id = ? ORDER BY ordrelease.orders_id, ordrelease.ordreleasenum ");
			// The id is unboxed, so a null id throws NullPointerException before the query runs;
			// the same holds for every find method here.
			statement.setLong(1, pickBatchId.longValue());
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForPackslipListByPickBatchId(resultSet);
		} finally {
		    // The connection is closed even when preparing or executing the query fails, so every
		    // exit path releases it.
		    closeConnection();
		}
		return result;
	}

	public Vector findPickBatchListByStoreentIdAndFfmcenterId (Integer storeentId, Integer ffmcenterId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findPickBatchListByStoreentIdAndFfmcenterId(storeentId, ffmcenterId, false);
	}

	public Vector findPickBatchListByStoreentIdAndFfmcenterId (Integer storeentId, Integer ffmcenterId, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			// The join through orderitems gives one row per item, so DISTINCT reduces it to one
			// row per pick batch. The highest pick batch id comes first.
			statement = getPreparedStatement("SELECT distinct pickbatch.pickbatch_id, pickbatch.lastupdate, pickbatch.member_id,  userreg.logonid FROM pickbatch, ordrelease, orderitems, userreg WHERE pickbatch.pickbatch_id = ordrelease.pickbatch_id AND ordrelease.status = 'PRN' AND ordrelease.ordreleasenum = orderitems.ordreleasenum AND ordrelease.orders_id = orderitems.orders_id AND orderitems.storeent_id = ? AND orderitems.ffmcenter_id = ? AND pickbatch.member_id = userreg.users_id ORDER BY pickbatch.pickbatch_id DESC");
			statement.setInt(1, storeentId.intValue());
			statement.setInt(2, ffmcenterId.intValue());
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForPickBatchListByStoreentIdAndFfmcenterId(resultSet);
		} finally {
		    closeConnection();
		}
		return result;
	}

	public String findPickBatchPickSlipXML (Long aPickBatchId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findPickBatchPickSlipXML(aPickBatchId, false);
	}

	public String findPickBatchPickSlipXML (Long aPickBatchId, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		String clobString = null;
		java.sql.PreparedStatement clobStatement = null;
		try {
			makeConnection();
			clobStatement = getPreparedStatement("SELECT pickbatch.pickbatch_id, pickbatch.pickslipxml, pickbatch.ffmcenter_id FROM pickbatch WHERE pickbatch.pickbatch_id = ?");
			clobStatement.setLong(1, aPickBatchId.longValue());
			java.sql.ResultSet clobRS = executeQuery(clobStatement, flush);
		    // The return value of next() is not checked, so this reads whichever row the cursor is
		    // on after a single advance.
		    clobRS.next();
			// Column 2 is pickslipxml; the pick batch id and fulfillment center id are selected
			// but never read here.
			Clob clobTemp = clobRS.getClob(2);
			if (clobTemp == null){	clobString = null;}
			else{clobString = clobTemp.getSubString(1, (int) clobTemp.length());}		
		} finally {
		    closeConnection();
		}			
		return clobString;
	}

	public Vector findPickItemsListByPickbatchId (Long pickbatchId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findPickItemsListByPickbatchId(pickbatchId, false);
	}

	public Vector findPickItemsListByPickbatchId (Long pickbatchId, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			// Quantities picked are summed per item specification across every release in the
			// batch, and the result is sorted by part number.
			statement = getPreparedStatement("SELECT itemspc.itemspc_id, itemspc.partnumber, itemspc.baseitem_id,  sum(ordpickhst.qtypicked)  FROM baseitem, itemspc, orderitems, ordpickhst, ordrelease, versionspc  WHERE orderitems.orders_id = ordrelease.orders_id  AND orderitems.ordreleasenum = ordrelease.ordreleasenum  AND orderitems.orderitems_id = ordpickhst.orderitems_id  AND ordpickhst.versionspc_id = versionspc.versionspc_id  AND versionspc.itemspc_id = itemspc.itemspc_id  AND itemspc.baseitem_id = baseitem.baseitem_id  AND ordrelease.pickbatch_id = ?  GROUP BY itemspc.itemspc_id, itemspc.partnumber, itemspc.baseitem_id  ORDER BY itemspc.partnumber ");
			statement.setLong(1, pickbatchId.longValue());
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForPickItemsListByPickbatchId(resultSet);
		} finally {
		    closeConnection();
		}
		return result;
	}

	public Vector findReadyToBeShippedReleaseListByStoreentIdAndFfmcenterId (Integer storeentId, Integer ffmCenterId, Integer firstRows)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findReadyToBeShippedReleaseListByStoreentIdAndFfmcenterId(storeentId, ffmCenterId, firstRows, false);
	}

	public Vector findReadyToBeShippedReleaseListByStoreentIdAndFfmcenterId (Integer storeentId, Integer ffmCenterId, Integer firstRows, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			// The row limit is written into the SQL text; its syntax differs between Oracle and DB2
			if (useOracle()) {
				// firstRows is written into the SQL text, not bound as a parameter, so a null
				// value throws NullPointerException before any query runs. Each distinct limit
				// also gives a distinct statement text.
				statement = getPreparedStatement(
				new StringBuffer()
				.append("SELECT /*+ FIRST_ROWS */ DISTINCT ordrelease.orders_id, ordrelease.ordreleasenum, orders.member_id, orders.timeplaced ")
				.append("FROM orders, orderitems, ordrelease ")
				.append("WHERE ordrelease.orders_id = orderitems.orders_id ")
				.append("AND ordrelease.ordreleasenum = orderitems.ordreleasenum ")
				.append("AND ordrelease.status = 'SHIP' ")
				.append("AND orderitems.storeent_id = ? ")
				.append("AND orderitems.ffmcenter_id = ? ")
				.append("AND orders.orders_id = ordrelease.orders_id ")
				.append("AND ROWNUM <= ")
				.append(firstRows.toString())
				.append(" order by orders.timeplaced")
				.toString());
				// Only storeent and ffmcenter are placeholders; their indexes 1 and 2 follow their
				// order in the text, and the same holds for the other branch.
				statement.setInt(1, storeentId.intValue());
				statement.setInt(2, ffmCenterId.intValue());
			} else {
				statement = getPreparedStatement(
				new StringBuffer()
				.append("SELECT DISTINCT ordrelease.orders_id, ordrelease.ordreleasenum, orders.member_id, orders.timeplaced ")
				.append("FROM orders, orderitems, ordrelease ")
				.append("WHERE ordrelease.orders_id = orderitems.orders_id ")
				.append("AND ordrelease.ordreleasenum = orderitems.ordreleasenum ")
				.append("AND ordrelease.status = 'SHIP' ")
				.append("AND orderitems.storeent_id = ? ")
				.append("AND orderitems.ffmcenter_id = ? ")
				.append("AND orders.orders_id = ordrelease.orders_id ")
				.append("order by orders.timeplaced fetch first ")
				.append(firstRows.toString())
				.append(" rows only optimize for ")
				.append(firstRows.toString())
				.append(" rows")
				.toString());
				statement.setInt(1, storeentId.intValue());
				statement.setInt(2, ffmCenterId.intValue());
			}
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForReadyToBeShippedReleaseListByStoreentIdAndFfmcenterId(resultSet);
		} finally {
		    closeConnection();
		}
		return result;
	}

	public Vector findReceiptByVersionSpecificationOrderByReceiptPrecedence (Long versionSpecificationId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findReceiptByVersionSpecificationOrderByReceiptPrecedence(versionSpecificationId, false);
	}

	public Vector findReceiptByVersionSpecificationOrderByReceiptPrecedence (Long versionSpecificationId, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			// Rows that match in every grouped column fold into one, carrying the lowest
			// RECEIPT_ID. Only receipts that have an rcptAvail row are returned, ordered by its
			// precedence.
			statement = getPreparedStatement("  SELECT RECEIPT.RECEIPTTYPE, RECEIPT.VERSIONSPC_ID, RECEIPT.QTYRECEIVED, RECEIPT.QTYINKITS, RECEIPT.QTYINPROCESS, RECEIPT.QTYONHAND, RECEIPT.SETCCURR, RECEIPT.LASTUPDATE, RECEIPT.VENDOR_ID, RECEIPT.COMMENT2, RECEIPT.RECEIPTDATE, RECEIPT.COST, RECEIPT.FFMCENTER_ID, RECEIPT.COMMENT1, RECEIPT.STORE_ID, RECEIPT.RADETAIL_ID, min(RECEIPT.RECEIPT_ID), RECEIPT.RTNRCPTDSP_ID, rcptAvail.precedence FROM RECEIPT, rcptAvail WHERE RCPTAVAIL.RECEIPT_ID = RECEIPT.RECEIPT_ID AND RECEIPT.VERSIONSPC_ID = ? group by RECEIPT.RECEIPTTYPE, RECEIPT.VERSIONSPC_ID, RECEIPT.QTYRECEIVED, RECEIPT.QTYINKITS, RECEIPT.QTYINPROCESS, RECEIPT.QTYONHAND, RECEIPT.SETCCURR, RECEIPT.LASTUPDATE, RECEIPT.VENDOR_ID, RECEIPT.COMMENT2, RECEIPT.RECEIPTDATE, RECEIPT.COST, RECEIPT.FFMCENTER_ID, RECEIPT.COMMENT1, RECEIPT.STORE_ID, RECEIPT.RADETAIL_ID, RECEIPT.RTNRCPTDSP_ID, rcptAvail.precedence order by rcptAvail.precedence");
			statement.setLong(1, versionSpecificationId.longValue());
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForReceiptByVersionSpecificationOrderByReceiptPrecedence(resultSet);
		} finally {
		    closeConnection();
		}
		return result;
	}


	public Vector findReleaseAddressIdByOrdersIdAndOrdreleaseNum (Long ordersId, Integer ordreleaseNum)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findReleaseAddressIdByOrdersIdAndOrdreleaseNum(ordersId, ordreleaseNum, false);
	}

	public Vector findReleaseAddressIdByOrdersIdAndOrdreleaseNum (Long ordersId, Integer ordreleaseNum, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			statement = getPreparedStatement(findReleaseAddressIdByOrdersIdAndOrdreleaseNum);
			statement.setLong(1, ordersId.longValue());
			statement.setInt(2, ordreleaseNum.intValue());
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForReleaseAddressIdByOrdersIdAndOrdreleaseNum(resultSet);
		} finally {
		    closeConnection();
		}
		return result;
	}

	public Vector findReleaseItemsListByOrdersIdAndOrdreleaseNum (Long ordersId, Integer ordreleaseNum, Integer storeentId, Integer ffmCenterId, Integer languageId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findReleaseItemsListByOrdersIdAndOrdreleaseNum(ordersId, ordreleaseNum, storeentId, ffmCenterId, languageId, false);
	}

	public Vector findReleaseItemsListByOrdersIdAndOrdreleaseNum (Long ordersId, Integer ordreleaseNum, Integer storeentId, Integer ffmCenterId, Integer languageId, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			// Only items with fulfillmentstatus 'OUT' are listed. The catentdesc language must
			// equal the baseitmdsc language, which is bound to languageId, so an item lacking
			// either description in that language is left out.
			statement = getPreparedStatement("SELECT orderitems.partnum, orderitems.comments, orderitems.quantity, orderitems.price, orderitems.totalproduct, orderitems.currency,  baseitmdsc.shortdescription, baseitmdsc.longdescription, catentdesc.name  , orderitems.itemspc_id FROM baseitmdsc, catentdesc, itemspc, orderitems  WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ? AND  orderitems.storeent_id = ? AND orderitems.ffmcenter_id = ? AND  orderitems.fulfillmentstatus = 'OUT' AND orderitems.itemspc_id = itemspc.itemspc_id AND  baseitmdsc.baseitem_id = itemspc.baseitem_id AND baseitmdsc.language_id = ? AND  orderitems.catentry_id = catentdesc.catentry_id AND catentdesc.language_id = baseitmdsc.language_id  ORDER BY orderitems.itemspc_id ");
			statement.setLong(1, ordersId.longValue());
			statement.setInt(2, ordreleaseNum.intValue());
			statement.setInt(3, storeentId.intValue());
			statement.setInt(4, ffmCenterId.intValue());
			statement.setInt(5, languageId.intValue());
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForReleaseItemsListByOrdersIdAndOrdreleaseNum(resultSet);
		} finally {
		    closeConnection();
		}
		return result;
	}

	public Vector findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersId (Integer ordReleaseNum, Integer storeentId, Integer ffmCenterId, Long ordersId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersId(ordReleaseNum, storeentId, ffmCenterId, ordersId, false);
	}

	public Vector findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersId (Integer ordReleaseNum, Integer storeentId, Integer ffmCenterId, Long ordersId, boolean flush)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		java.util.Vector result = null;
		java.sql.PreparedStatement statement = null;
		try {
			makeConnection();
			// DISTINCT is needed because joining orderitems repeats a manifest once per item in
			// the release. Only manifests with status 'S' are listed.
			statement = getPreparedStatement("SELECT DISTINCT manifest.manifest_id, manifest.packageid, manifest.shipmode_id, manifest.orders_id, shpmodedsc.description, manifest.dateshipped, orderitems.address_id, address.lastname, address.firstname, address.middlename, address.persontitle, address.city, address.state, address.country, address.zipcode, manifest.ordreleasenum FROM manifest, orderitems, address, shpmodedsc WHERE manifest.manifeststatus='S' AND manifest.orders_id = orderitems.orders_id and manifest.ordreleasenum = orderitems.ordreleasenum and manifest.shipmode_id = shpmodedsc.shipmode_id and orderitems.address_id = address.address_id and orderitems.ordreleasenum = ? and orderitems.storeent_id = ? and orderitems.ffmcenter_id = ? and orderitems.orders_id = ?");
			// The binding order follows the placeholders (release, store, center, order), not the
			// SQL column order.
			statement.setInt(1, ordReleaseNum.intValue());
			statement.setInt(2, storeentId.intValue());
			statement.setInt(3, ffmCenterId.intValue());
			statement.setLong(4, ordersId.longValue());
			java.sql.ResultSet resultSet = executeQuery(statement, flush);
			result = convertResultSetToTableForReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersId(resultSet);
		} finally {
		    closeConnection();
		}
		return result;
	}

	public Vector findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersIdAndLanguageId (Integer ordReleaseNum, Integer storeentId, Integer ffmCenterId, Long ordersId, Integer languageId)
			throws javax.naming.NamingException, java.rmi.RemoteException, java.sql.SQLException
	{
		// This overload always passes flush as false.
		return findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersIdAndLanguageId(ordReleaseNum, storeentId, ffmCenterId, ordersId, languageId, false);
	}


/**
 * Inventory JDBC helper bean. Covers lookups for release packages, release
 * shipments, shipmodes and vendors, plus updates to description and XML columns.
 */
    //Finder sql string


	/**
	 * <B>findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersIdAndLanguageId</B> finds rows from the data store <BR> 
	 *
	 *@param flush boolean - passed on to the query execution
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersIdAndLanguageId(Integer ordReleaseNum,Integer storeentId,Integer ffmCenterId,Long ordersId,Integer languageId,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		Vector result = null;
		try {
			// The connection is opened inside the try so the finally always releases it, even when
			// binding or execution throws.
			makeConnection();
			// Only manifests with status 'S' are returned. DISTINCT collapses the repeats from
			// several order items that share a release and address. A ship mode with no
			// description in the requested language drops the row, because every table is
			// inner-joined.
			psStatement = getPreparedStatement("SELECT DISTINCT manifest.manifest_id, manifest.packageid, manifest.shipmode_id, manifest.orders_id, shpmodedsc.description, manifest.dateshipped, orderitems.address_id, address.lastname, address.firstname, address.middlename, address.persontitle, address.city, address.state, address.country, address.zipcode, manifest.ordreleasenum FROM manifest, orderitems, address, shpmodedsc WHERE manifest.manifeststatus='S' AND manifest.orders_id = orderitems.orders_id and manifest.ordreleasenum = orderitems.ordreleasenum and manifest.shipmode_id = shpmodedsc.shipmode_id and orderitems.address_id = address.address_id and orderitems.ordreleasenum = ? and orderitems.storeent_id = ? and orderitems.ffmcenter_id = ? and orderitems.orders_id = ? and shpmodedsc.language_id = ?");
			// Each Integer or Long argument is unboxed, so a null argument throws
			// NullPointerException before any query runs.
			psStatement.setInt(1, ordReleaseNum.intValue());
			psStatement.setInt(2, storeentId.intValue());
			psStatement.setInt(3, ffmCenterId.intValue());
			psStatement.setLong(4, ordersId.longValue());
			psStatement.setInt(5, languageId.intValue());
			result = convertResultSetToTableForReleasePackageListByOrdReleaseNumAndStoreentIdAndFfmcenterIdAndOrdersIdAndLanguageId(executeQuery(psStatement,flush));
		} finally {
			closeConnection();
		}
		return result;
	}
	/**
	 * <B>findReleaseShipListByStoreentIdAndFfmcenterId</B> finds rows from the data store <BR> 
	 *
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findReleaseShipListByStoreentIdAndFfmcenterId(Integer storeentId,Integer ffmcenterId) throws NamingException,RemoteException,SQLException{
		// This overload runs the query with flush set to false.
		return findReleaseShipListByStoreentIdAndFfmcenterId(storeentId, ffmcenterId,false);
	}
	/**
	 * <B>findReleaseShipListByStoreentIdAndFfmcenterId</B> finds rows from the data store <BR> 
	 *
	 *@param flush boolean - passed on to the query execution
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findReleaseShipListByStoreentIdAndFfmcenterId(Integer storeentId,Integer ffmcenterId,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		Vector result = null;
		try {
			makeConnection();
			// Only releases with status 'PRN' that belong to a pick batch are listed, sorted by
			// order and then release number. A release whose items go to several addresses or ship
			// modes yields one row per combination.
			psStatement = getPreparedStatement("SELECT distinct ordrelease.ordreleasenum, ordrelease.lastupdate, pickbatch.member_id, ordrelease.orders_id, address.city, address.state, address.country, orderitems.shipmode_id FROM pickbatch, ordrelease, orderitems, address WHERE pickbatch.pickbatch_id = ordrelease.pickbatch_id AND ordrelease.status = 'PRN' AND ordrelease.ordreleasenum = orderitems.ordreleasenum AND ordrelease.orders_id = orderitems.orders_id AND orderitems.address_id = address.address_id AND orderitems.storeent_id = ? AND orderitems.ffmcenter_id = ? ORDER BY orders_id, ordreleasenum");
			psStatement.setInt(1, storeentId.intValue());
			psStatement.setInt(2, ffmcenterId.intValue());
			result = convertResultSetToTableForReleaseShipListByStoreentIdAndFfmcenterId(executeQuery(psStatement,flush));
		} finally {
			closeConnection();
		}
		return result;
	}
	/**
	 * <B>findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum</B> finds rows from the data store <BR> 
	 *
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum(Long ordersId,Integer ordreleaseNum) throws NamingException,RemoteException,SQLException{
		return findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum(ordersId, ordreleaseNum,false);
	}
	/**
	 * <B>findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum</B> finds rows from the data store <BR> 
	 *
	 *@param flush boolean - passed on to the query execution
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum(Long ordersId,Integer ordreleaseNum,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		Vector result = null;
		try {
			makeConnection();
			// The query returns one row per distinct ship mode, so a release split across ship
			// modes produces several rows.
			psStatement = getPreparedStatement(findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum);
			psStatement.setLong(1, ordersId.longValue());
			psStatement.setInt(2, ordreleaseNum.intValue());
			result = convertResultSetToTableForReleaseShipmodeIdByOrdersIdAndOrdreleaseNum(executeQuery(psStatement,flush));
		} finally {
			closeConnection();
		}
		return result;
	}
	/**
	 * <B>findVendorInformationByVendorId</B> finds rows from the data store <BR> 
	 *
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findVendorInformationByVendorId(Long vendorId) throws NamingException,RemoteException,SQLException{
		return findVendorInformationByVendorId(vendorId, false);
	}
	/**
	 * <B>findVendorInformationByVendorId</B> finds rows from the data store <BR> 
	 *
	 *@param flush boolean - passed on to the query execution
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findVendorInformationByVendorId(Long vendorId,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		Vector result = null;
		try {
			makeConnection();
			// There is no language filter, so a vendor whose descriptions point at different
			// addresses yields one row per distinct address. A vendor with no vendordesc row
			// yields no rows.
			psStatement = getPreparedStatement("select distinct staddress.phone1, staddress.middlename, staddress.fax1, staddress.persontitle, staddress.firstname, staddress.zipcode, staddress.email1, staddress.address1, staddress.address2, staddress.address3,  staddress.state,  vendor.vendorname,  staddress.lastname,  staddress.country, staddress.city, staddress.BUSINESSTITLE from staddress, vendor, vendordesc WHERE  staddress.staddress_id = vendordesc.staddress_id AND vendordesc.vendor_id = vendor.vendor_id AND vendor.vendor_id = ?");
			psStatement.setLong(1, vendorId.longValue());
			result = convertResultSetToTableForVendorInformationByVendorId(executeQuery(psStatement,flush));
		} finally {
			closeConnection();
		}
		return result;
	}
	/**
	 * <B>findVendorInformationByVendorIdAndLanguageId</B> finds rows from the data store <BR> 
	 *
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findVendorInformationByVendorIdAndLanguageId(Long vendorId,Integer languageId) throws NamingException,RemoteException,SQLException{
		return findVendorInformationByVendorIdAndLanguageId(vendorId, languageId,false);
	}
	/**
	 * <B>findVendorInformationByVendorIdAndLanguageId</B> finds rows from the data store <BR> 
	 *
	 *@param flush boolean - passed on to the query execution
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findVendorInformationByVendorIdAndLanguageId(Long vendorId,Integer languageId,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		Vector result = null;
		try {
			makeConnection();
			// The UNION adds a row when the vendor has no vendordesc in this language, with blanks
			// everywhere except vendorname. Both branches must stay at 17 columns in the same
			// order. Parameters run vendorId, languageId, then languageId for the subquery and
			// vendorId for the second branch.
			psStatement = getPreparedStatement("SELECT distinct staddress.phone1, staddress.middlename, staddress.fax1, staddress.persontitle, staddress.firstname, staddress.zipcode, staddress.email1, staddress.address1, staddress.address2, staddress.address3,  staddress.state,  vendor.vendorname, vendordesc.description, staddress.lastname,  staddress.country, staddress.city, staddress.BUSINESSTITLE from staddress, vendor, vendordesc WHERE (VENDOR.VENDOR_ID = VENDORDESC.VENDOR_ID) AND VENDORDESC.STADDRESS_ID = staddress.staddress_id AND vendor.vendor_id = ? and vendordesc.language_id = ? UNION SELECT ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ',  ' ', vendor.vendorname, ' ', ' ',' ', ' ', ' ' from  vendor where vendor_id not in (select vendor_id from vendordesc where language_id = ?) and vendor_id = ?");
			psStatement.setLong(1, vendorId.longValue());
			psStatement.setInt(2, languageId.intValue());
			psStatement.setInt(3, languageId.intValue());
			psStatement.setLong(4, vendorId.longValue());
			result = convertResultSetToTableForVendorInformationByVendorIdAndLanguageId(executeQuery(psStatement,flush));
		} finally {
			closeConnection();
		}
		return result;
	}
	/**
	 * <B>findVendorListByStoreentIdAndLanguageId</B> finds rows from the data store <BR> 
	 *
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findVendorListByStoreentIdAndLanguageId(Integer storeentId,Integer languageId) throws NamingException,RemoteException,SQLException{
		return findVendorListByStoreentIdAndLanguageId(storeentId, languageId,false);
	}
	/**
	 * <B>findVendorListByStoreentIdAndLanguageId</B> finds rows from the data store <BR> 
	 *
	 *@param flush boolean - passed on to the query execution
	 *@return Vector
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Vector findVendorListByStoreentIdAndLanguageId(Integer storeentId,Integer languageId,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		Vector result = null;
		try {
			makeConnection();
			// Vendors with no description in this language still appear, with 0 as staddress_id
			// and a blank description. Both branches skip vendors whose markfordelete is not 0.
			// ORDER BY VENDORNAME sorts the combined result, and the four parameters are storeent
			// and language for each branch in turn.
			psStatement = getPreparedStatement("select vendor.vendor_id, vendor.vendorname, vendordesc.staddress_id, vendordesc.description from vendor, vendordesc WHERE VENDOR.markfordelete=0 AND VENDOR.VENDOR_ID = VENDORDESC.VENDOR_ID AND VENDOR.STOREENT_ID = ?  AND (VENDORDESC.LANGUAGE_ID = ? ) UNION select vendor.vendor_id, vendor.vendorname, 0, ' ' FROM vendor WHERE VENDOR.markfordelete=0 AND VENDOR.STOREENT_ID = ? AND vendor.vendor_id NOT IN (SELECT vendor_id FROM vendordesc WHERE LANGUAGE_ID = ?) ORDER BY VENDORNAME");
			psStatement.setInt(1, storeentId.intValue());
			psStatement.setInt(2, languageId.intValue());
			psStatement.setInt(3, storeentId.intValue());
			psStatement.setInt(4, languageId.intValue());
			result = convertResultSetToTableForVendorListByStoreentIdAndLanguageId(executeQuery(psStatement,flush));
		} finally {
			closeConnection();
		}
		return result;
	}
	/**
	 * getSessionContext
	 *
	 * @return javax.ejb.SessionContext
	 */
	public SessionContext getSessionContext() {
		return mySessionCtx;
	}
	/**
	 * setSessionContext
	 *
	 * @param aContext javax.ejb.SessionContext
	 * @exception java.rmi.RemoteException
	 */
	public void setSessionContext(SessionContext aContext) throws RemoteException {
		mySessionCtx = aContext;
	}
	/**
	 * <B>updateBaseItemDescriptionLongDescription</B> updates rows in the data store <BR> 
	 *
	 *@return int
	 *@exception SQLException, RemoteException, NamingException
	 */
	public int updateBaseItemDescriptionLongDescription(Long aBaseItemId,Integer aLanguageId,String aLongDescription) throws NamingException,RemoteException,SQLException{
		return updateBaseItemDescriptionLongDescription(aBaseItemId, aLanguageId, aLongDescription,false);
	}
	/**
	 * <B>updateBaseItemDescriptionLongDescription</B> updates rows in the data store <BR> 
	 *
	 *@param flush boolean - passed on to the update execution
	 *@return int
	 *@exception SQLException, RemoteException, NamingException
	 */
	public int updateBaseItemDescriptionLongDescription(Long aBaseItemId,Integer aLanguageId,String aLongDescription,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		int rows = -1;
		try {
			makeConnection();
			psStatement = getPreparedStatement("UPDATE baseitmdsc SET longdescription = ? WHERE baseitmdsc.baseitem_id = ? and baseitmdsc.language_id = ?");
			// Parameters are bound by placeholder position, not call order: 1 is longdescription,
			// 2 is baseitem_id and 3 is language_id.
			psStatement.setLong(2, aBaseItemId.longValue());
			psStatement.setInt(3, aLanguageId.intValue());
			(psStatement).setString(1,aLongDescription);
			rows = executeUpdate(psStatement,flush);
		} finally {
			closeConnection();
		}
		return rows;
	}
	/**
	 * <B>updateInventoryQuantity</B> updates rows in the data store <BR> 
	 *
	 *@return Integer
	 *@exception SQLException, RemoteException, NamingException
	 */
	public Integer updateInventoryQuantity(Hashtable aHashtable) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		Integer count=null;
		try {
			makeConnection();
			// The whole statement text comes from the hashtable, and no parameters are bound here.
			// The statement's own executeUpdate is called directly, so no flush flag applies.
			psStatement = getPreparedStatement(convertRowFromHashtable(aHashtable));
			count=new Integer(psStatement.executeUpdate());
		} finally {
			closeConnection();
		}
		return count;
	}
	/**
	 * <B>updateOrderReleasePackSlipXML</B> updates rows in the data store <BR> 
	 *
	 *@return int
	 *@exception SQLException, RemoteException, NamingException
	 */
	public int updateOrderReleasePackSlipXML(Long aOrdersId,Integer aOrderReleaseNum,String aPackSlipXML) throws NamingException,RemoteException,SQLException{
		return updateOrderReleasePackSlipXML(aOrdersId, aOrderReleaseNum, aPackSlipXML,false);
	}
	/**
	 * <B>updateOrderReleasePackSlipXML</B> updates rows in the data store <BR> 
	 *
	 *@param flush boolean - passed on to the update execution
	 *@return int
	 *@exception SQLException, RemoteException, NamingException
	 */
	public int updateOrderReleasePackSlipXML(Long aOrdersId,Integer aOrderReleaseNum,String aPackSlipXML,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		int rows = -1;
		try {
			makeConnection();
			// Placeholder 1 is packslipxml and is bound last, after the key columns in positions 2
			// and 3.
			psStatement = getPreparedStatement("UPDATE ordrelease SET packslipxml = ? WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ?");
			psStatement.setLong(2, aOrdersId.longValue());
			psStatement.setInt(3, aOrderReleaseNum.intValue());
			// Non-Oracle databases take the text as a character stream. The length is the String's
			// char count, for example 12 for a 12-character document.
			if (!useOracle()) {
				if (aPackSlipXML == null) {
					// Null XML is stored as SQL NULL with the CLOB type, on both database paths.
					psStatement.setNull(1, java.sql.Types.CLOB);
				} else {
					(psStatement).setCharacterStream(1,new StringReader (aPackSlipXML),aPackSlipXML.length());
				}
				rows = executeUpdate(psStatement,flush);
			} else {
				// With null XML, Oracle takes a plain NULL in the original statement and needs no
				// locator step.
				if (aPackSlipXML == null) {
					psStatement.setNull(1, java.sql.Types.CLOB);
					rows = executeUpdate(psStatement,flush);
				} else {
					// Oracle: reset the column to an empty CLOB, then lock the row and write through the CLOB's writer
					try {
						// A NULL CLOB column has no locator to write through, so the column is
						// first set to empty_clob(). That gives the row a locator that the SELECT
						// below can fetch and fill.
						PreparedStatement psClobStatement = getPreparedStatement("UPDATE ordrelease SET packslipxml = empty_clob() WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ?");
						psClobStatement.setLong(1, aOrdersId.longValue());
						psClobStatement.setInt(2, aOrderReleaseNum.intValue());
						psClobStatement.executeUpdate();					
						// FOR UPDATE locks the release row, because Oracle only allows writes
						// through a LOB locator on a locked row. The lock lasts until the
						// surrounding transaction ends.
						PreparedStatement query = getPreparedStatement("SELECT ordrelease.orders_id, ordrelease.packslipxml, ordrelease.ordreleasenum FROM ordrelease WHERE ordrelease.orders_id = ? and ordrelease.ordreleasenum = ? For Update");
						query.setLong(1,aOrdersId.longValue());
						query.setInt(2, aOrderReleaseNum.intValue());

						ResultSet rs=query.executeQuery();
						if (rs.next()){
							// Column 2 of the select list is packslipxml.
							Clob myClob=rs.getClob(2);
							Class myclass = myClob.getClass();
							Class myparam[]=null;
							// getCharacterOutputStream is looked up on the runtime class of the
							// driver's Clob, so no driver class is named at compile time. A null
							// parameter-type array selects the no-argument method, and the null
							// args passed to invoke mean no arguments.
							Method myMethod = myclass.getMethod("getCharacterOutputStream", myparam);
                            Object args[] = null;
                            Writer writer2 = (Writer)myMethod.invoke(myClob, args);
                            // The whole string is written in one call. Flushing and closing the
                            // writer pushes the characters into the locked CLOB.
                            char[] tempchar=aPackSlipXML.toCharArray();
                            writer2.write(tempchar);
                            writer2.flush();
                            writer2.close(); 
							rs.close();
						}
						else{
							// No row for this key means there is no locator to write into.
							ObjectNotFoundException e = new ObjectNotFoundException();
							throw e;						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				rows = 1;
			}
		} finally {
			closeConnection();
		}
		return rows;
	}
	/**
	 * <B>updatePickBatchPickSlipXML</B> updates rows in the data store <BR> 
	 *
	 *@return int
	 *@exception SQLException, RemoteException, NamingException
	 */
	public int updatePickBatchPickSlipXML(Long aPickBatchId,String aPickSlipXML) throws NamingException,RemoteException,SQLException{
		return updatePickBatchPickSlipXML(aPickBatchId, aPickSlipXML,false);
	}
	/**
	 * <B>updatePickBatchPickSlipXML</B> updates rows in the data store <BR> 
	 *
	 *@param flush boolean - passed on to the update execution
	 *@return int
	 *@exception SQLException, RemoteException, NamingException
	 */
	public int updatePickBatchPickSlipXML(Long aPickBatchId,String aPickSlipXML,boolean flush) throws NamingException,RemoteException,SQLException{
		PreparedStatement psStatement = null;
		int rows = -1;
		try {
			makeConnection();
			// Placeholder 1 is pickslipxml and is bound below, depending on the database; position
			// 2 is the pick batch key.
			psStatement = getPreparedStatement("UPDATE pickbatch SET pickslipxml = ? WHERE pickbatch.pickbatch_id = ?");
			psStatement.setLong(2, aPickBatchId.longValue());
			if (!useOracle()) {
				if (aPickSlipXML == null) {
					psStatement.setNull(1, java.sql.Types.CLOB);
				} else {
					(psStatement).setCharacterStream(1,new StringReader (aPickSlipXML),aPickSlipXML.length());
				}
				rows = executeUpdate(psStatement,flush);
			} else {
				if (aPickSlipXML == null) {
					psStatement.setNull(1, java.sql.Types.CLOB);
					rows = executeUpdate(psStatement,flush);
				} else {
					// Oracle: reset the column to an empty CLOB, then lock the row and write through the CLOB's writer
					try {
						// Same sequence as the pack slip update: give the column an empty CLOB
						// locator, lock the row, then write through the locator's character
						// writer.
						PreparedStatement psClobStatement = getPreparedStatement("UPDATE pickbatch SET pickslipxml = empty_clob() WHERE pickbatch.pickbatch_id = ?");
						psClobStatement.setLong(1, aPickBatchId.longValue());
						psClobStatement.executeUpdate();					
						PreparedStatement query = getPreparedStatement("SELECT pickbatch.pickbatch_id, pickbatch.pickslipxml, pickbatch.ffmcenter_id FROM pickbatch WHERE pickbatch.pickbatch_id = ? For Update");
						query.setLong(1, aPickBatchId.longValue());
						ResultSet rs=query.executeQuery();
						if (rs.next()){
							// Column 2 of the select list is pickslipxml.
							Clob myClob=rs.getClob(2);
							Class myclass = myClob.getClass();
							Class myparam[]=null;
							Method myMethod = myclass.getMethod("getCharacterOutputStream", myparam);
                            Object args[] = null;
                            Writer writer2 = (Writer)myMethod.invoke(myClob, args);
                            char[] tempchar=aPickSlipXML.toCharArray();
                            writer2.write(tempchar);
                            writer2.flush();
                            writer2.close(); 
							rs.close();
						}
						else{
							ObjectNotFoundException e = new ObjectNotFoundException();
							throw e;						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				rows = 1;
			}
		} finally {
			closeConnection();
		}
		return rows;
	}
}
