package com.ibm.commerce.inventory.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

public class InventoryJDBCHelperBean extends BaseJDBCHelper implements SessionBean {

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
			// Columns 6 to 8 are appended only when non-null, so a row holds 5 to 8 elements. Past
			// index 4, an element's position does not by itself identify its column.
			rowV.addElement(getCharacterStreamFromResultSet(rs, 5));
			if (rs.getObject(6) != null) {
				rowV.addElement(new Long(rs.getLong(6)));
			}
			if (rs.getObject(7) != null) {
				rowV.addElement(rs.getString(7));
			}
			if (rs.getObject(8) != null) {
				rowV.addElement(rs.getString(8));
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
			// Columns 6 to 9 are appended only when non-null. A row therefore holds 5 to 9
			// elements, and positions past index 4 shift when an earlier one of these columns is
			// NULL.
			if (rs.getObject(6) != null) {
				rowV.addElement(rs.getTimestamp(6));
			}
			if (rs.getObject(7) != null) {
				rowV.addElement(new Integer(rs.getInt(7)));
			}
			if (rs.getObject(8) != null) {
				rowV.addElement(new Integer(rs.getInt(8)));
			}
			if (rs.getObject(9) != null) {
				rowV.addElement(new Integer(rs.getInt(9)));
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
}
