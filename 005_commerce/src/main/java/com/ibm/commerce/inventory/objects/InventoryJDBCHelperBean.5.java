package com.ibm.commerce.inventory.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;
import java.sql.PreparedStatement;
import java.util.Vector;

/**
 * 
 * 
 * @generated
 */

public class InventoryJDBCHelperBean extends BaseJDBCHelper implements javax.ejb.SessionBean {

	/**
	 * @generated
	 */
	public static final String findItemInventoryListByStoreIdAndItemSpcId = "select itemspc_id, qtyavailable, ffmcenter_id from invstffmvw where store_id = ? and itemspc_id = ? and ffmcenter_id = ?";

	public static final String findPackageInformationListByOrdersId = "SELECT DISTINCT manifest.packageId, manifest.trackingId, shpmodedsc.description FROM manifest, orders, shpmodedsc " +
			"WHERE " +
			"manifest.orders_id = orders.orders_id AND " +
			"shpmodedsc.shipmode_id = manifest.shipmode_id AND " +
			"orders.orders_id = ?";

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

}
