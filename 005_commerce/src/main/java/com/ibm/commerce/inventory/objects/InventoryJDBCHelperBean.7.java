package com.ibm.commerce.inventory.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;

import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Inventory JDBC helper bean. Covers lookups for release packages, release
 * shipments, shipmodes and vendors, plus updates to description and XML columns.
 */
public class InventoryJDBCHelperBean extends BaseJDBCHelper implements SessionBean {
    //Finder sql string

public static final String findReleaseShipmodeIdByOrdersIdAndOrdreleaseNum = "SELECT DISTINCT orderitems.shipmode_id  FROM orderitems  WHERE orderitems.orders_id = ? AND orderitems.ordreleasenum = ? ";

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
