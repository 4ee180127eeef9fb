package com.ibm.commerce.inventory.objects;

import java.sql.Clob;
import java.util.Vector;

/**
 * The helper class that provides the implementation of JDBC statement to perform inquiry against database.
 */
public class InventoryJDBCHelperBean extends com.ibm.commerce.base.helpers.BaseJDBCHelper implements javax.ejb.SessionBean {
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

	/**
	 * This query is public, so other code can prepare it directly. DISTINCT returns each address
	 * once, even when several items in the release share it.
	 */
	public static final String findReleaseAddressIdByOrdersIdAndOrdreleaseNum =
			"SELECT DISTINCT orderitems.address_id "
			+ " FROM orderitems "
			+ " WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ? "
			;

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

}
