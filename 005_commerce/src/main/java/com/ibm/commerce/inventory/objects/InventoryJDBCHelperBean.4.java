package com.ibm.commerce.inventory.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

/**
 * Session bean that runs inventory SQL through the inherited JDBC helper. Each finder opens a
 * connection, runs one statement, turns the result into plain values, and closes the connection in
 * a finally block. The overloads without a flag pass false for aUseHasNextMethod.
 */
public class InventoryJDBCHelperBean extends BaseJDBCHelper implements SessionBean {
	
	public static final String
	findIsQtyReceivedByRaId = "SELECT count(qtyreceived) FROM radetail WHERE ra_id = ? AND qtyreceived > 0",
	findAvailableReceiptMaxAndMinPrecedence = "SELECT MAX(precedence), MIN(precedence) FROM rcptavail",
	dummyUpdateInventoryQuantity = "UPDATE INVENTORY SET INVENTORY.QUANTITY = "
			+ "INVENTORY.QUANTITY WHERE INVENTORY.CATENTRY_ID = ? AND "
			+ "INVENTORY.FFMCENTER_ID = ? AND INVENTORY.STORE_ID = ?";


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

	}
