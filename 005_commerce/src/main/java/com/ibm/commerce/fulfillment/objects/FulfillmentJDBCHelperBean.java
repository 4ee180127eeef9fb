/*
 * Runs fixed SQL lookups and two description-text updates over fulfillment center, ship mode,
 * store address and calculation code tables for a session bean, returning rows as Vectors of
 * Vectors or a single String or count. Each public finder and updater comes in a pair: the short
 * form passes flush as false, and the long form calls makeConnection, binds its Integer arguments
 * by position into a prepared statement built from one of the SQL constants, runs it through the
 * inherited executeQuery or executeUpdate, and calls closeConnection in a finally block. The
 * static convert methods copy each result row into a Vector by column position and turn SQL NULL
 * into null rather than 0. Each finder's bind order must match the placeholders of its SQL
 * constant, and each converter's column types must match that constant's select list. The session
 * lifecycle methods are empty, and the session context lives in a superclass field.
 */
package com.ibm.commerce.fulfillment.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.naming.NamingException;

/**
 * Inherits the connection and statement helpers used by every finder and updater here, and
 * implements SessionBean so the bean container can create it and hand it a context.
 */
public class FulfillmentJDBCHelperBean extends BaseJDBCHelper implements SessionBean{
	/**
	 * Fixed serialization version; serialized instances stay compatible only while this value is
	 * unchanged.
	 */
	static final long serialVersionUID = 3206093459760846163L;

	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2002";

	/**
	 * Union of four branches, all limited to non-deleted centers linked to the store through
	 * SHPARRANGE; the fourth column is 'N' for centers referenced by the store's ORDERITEMS rows
	 * and 'Y' for centers with none, and branches three and four give ' ' as display name when the
	 * center has no FFMCENTDS row in the language. Twelve placeholders in groups of three:
	 * (language, store, store), (language, store, store), (store, language, store), (store,
	 * language, store), the order findFFMAndOrderItemsList binds them in.
	 */
	public static final String findFFMAndOrderItemsList = "SELECT DISTINCT FFMCENTER.NAME , FFMCENTDS.DISPLAYNAME, "
			+ "FFMCENTER.FFMCENTER_ID, 'N' FROM SHPARRANGE, FFMCENTER, FFMCENTDS, ORDERITEMS  WHERE "
			+ "(SHPARRANGE.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID) AND "
			+ "(FFMCENTER.FFMCENTER_ID = FFMCENTDS.FFMCENTER_ID) AND " + " (FFMCENTDS.LANGUAGE_ID = ?) AND "
			+ " (FFMCENTER.MARKFORDELETE = 0) AND " + " (SHPARRANGE.STORE_ID = ?) AND "
			+ "ORDERITEMS.STOREENT_ID = ? AND ORDERITEMS.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID "
			+ "UNION SELECT DISTINCT FFMCENTER.NAME , FFMCENTDS.DISPLAYNAME, FFMCENTER.FFMCENTER_ID, "
			+ "'Y' FROM SHPARRANGE, FFMCENTER, FFMCENTDS WHERE (SHPARRANGE.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID) "
			+ "AND (FFMCENTER.FFMCENTER_ID = FFMCENTDS.FFMCENTER_ID) AND  (FFMCENTDS.LANGUAGE_ID = ?) AND "
			+ " (FFMCENTER.MARKFORDELETE = 0) AND  (SHPARRANGE.STORE_ID = ?) AND  FFMCENTER.FFMCENTER_ID NOT IN "
			+ "(SELECT DISTINCT FFMCENTER_ID FROM ORDERITEMS WHERE STOREENT_ID = ? "
			+ "AND FFMCENTER_ID IS NOT NULL) UNION SELECT DISTINCT "
			+ "FFMCENTER.NAME,' ', FFMCENTER.FFMCENTER_ID, 'N' FROM SHPARRANGE,FFMCENTER, ORDERITEMS WHERE "
			+ "(SHPARRANGE.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID) AND  (FFMCENTER.MARKFORDELETE = 0) AND  "
			+ "(SHPARRANGE.STORE_ID = ?) AND FFMCENTER.FFMCENTER_ID  NOT IN "
			+ "(SELECT FFMCENTER_ID FROM FFMCENTDS WHERE LANGUAGE_ID =?) AND ORDERITEMS.STOREENT_ID = "
			+ "? AND ORDERITEMS.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID UNION SELECT DISTINCT FFMCENTER.NAME,' ', "
			+ "FFMCENTER.FFMCENTER_ID, 'Y' FROM SHPARRANGE,FFMCENTER WHERE "
			+ "(SHPARRANGE.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID) AND  (FFMCENTER.MARKFORDELETE = 0) AND "
			+ " (SHPARRANGE.STORE_ID = ?) AND FFMCENTER.FFMCENTER_ID  NOT IN "
			+ "(SELECT FFMCENTER_ID FROM FFMCENTDS WHERE LANGUAGE_ID = ?) AND  FFMCENTER.FFMCENTER_ID NOT "
			+ "IN (SELECT DISTINCT FFMCENTER_ID FROM ORDERITEMS WHERE STOREENT_ID = ? AND FFMCENTER_ID IS NOT NULL)";
	/**
	 * One placeholder, the store id; returns (center id, name) for each non-deleted center linked
	 * to the store, once each because of DISTINCT, sorted by name, matching
	 * convertResultSetToTableForFfmcenterIdAndDisplayName.
	 */
	public static final String findFfmcenterIdAndDisplayName = "SELECT DISTINCT ffmcenter.ffmcenter_id, "
			+ "ffmcenter.name FROM   shparrange, ffmcenter WHERE  shparrange.ffmcenter_id=ffmcenter.ffmcenter_id "
			+ "AND shparrange.store_id=? AND ffmcenter.markfordelete = 0 ORDER BY ffmcenter.name";
	/**
	 * Placeholders are store, language, store, language. The first branch builds the display text
	 * from the code, ' - ' and the first 30 characters of the description in that language, so
	 * code STD with description Standard delivery gives STD - Standard delivery; the second branch
	 * falls back to the bare code for ship modes with no description in that language.
	 */
	public static final String findShipModeListByStoreentIdAndLanguageId = "SELECT shipmode.shipmode_id, CONCAT(CONCAT(shipmode.code, ' - '), substr(shpmodedsc.description,1, 30)) as display  FROM shpmodedsc, shipmode WHERE shipmode.storeent_id = ? and shpmodedsc.shipmode_id = shipmode.shipmode_id and shpmodedsc.language_id = ?  UNION  SELECT shipmode.shipmode_id, shipmode.code as display  FROM shpmodedsc, shipmode WHERE shipmode.storeent_id = ? and shpmodedsc.shipmode_id = shipmode.shipmode_id and shipmode.shipmode_id not in (select shpmodedsc.shipmode_id from shpmodedsc where shpmodedsc.language_id = ?) ";	
	/**
	 * Same centers as findFfmcenterIdAndDisplayName but with name before id and no ORDER BY, so
	 * row order is whatever the database returns.
	 */
	public static final String findFfmcenterNameAndIdByStoreId = "SELECT distinct ffmcenter.name, ffmcenter.ffmcenter_id FROM ffmcenter, shparrange WHERE ffmcenter.ffmcenter_id = shparrange.ffmcenter_id and ffmcenter.markfordelete = 0 and shparrange.store_id = ?";
	
	/**
	 * Placeholders are language, store, store, language; the first branch gives centers with a
	 * description in the language, the second adds the remaining centers of the store with ' ' as
	 * display name, so a center appears even without a translation.
	 */
	public static final String findFfmcenterListByLanguageId = "SELECT DISTINCT FFMCENTER.NAME , FFMCENTDS.DISPLAYNAME, "
		+ "FFMCENTER.FFMCENTER_ID FROM SHPARRANGE, FFMCENTER, FFMCENTDS WHERE "
		+ "(SHPARRANGE.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID) AND "
		+ "(FFMCENTER.FFMCENTER_ID = FFMCENTDS.FFMCENTER_ID) AND "
		+ " (FFMCENTDS.LANGUAGE_ID = ? ) AND "
		+ " (FFMCENTER.MARKFORDELETE = 0) AND "
		+ " (SHPARRANGE.STORE_ID = ?) "
		+ "UNION SELECT DISTINCT "
		+ "FFMCENTER.NAME,' ', FFMCENTER.FFMCENTER_ID FROM SHPARRANGE,FFMCENTER "
		+ "WHERE (SHPARRANGE.FFMCENTER_ID = FFMCENTER.FFMCENTER_ID) AND "
		+ " (FFMCENTER.MARKFORDELETE = 0) AND  (SHPARRANGE.STORE_ID = ?) AND "
		+ "FFMCENTER.FFMCENTER_ID  NOT IN (SELECT FFMCENTER_ID FROM FFMCENTDS WHERE "
		+ "LANGUAGE_ID = ?)";
	
	
	/**
	 * Fifteen columns per center; inner joins mean a center with no FFMCENTDS row in the language,
	 * or whose description points to no STADDRESS row, is left out. Placeholders are language then
	 * store, and rows are sorted by center name.
	 */
	public static final String findFfmcenterListByLanguageIdAndStoreId = 
							"select ffmcentds.displayname, " 
							+ "ffmcenter.name, " 
							+ "staddress.shippinggeocode, "
							+ "ffmcenter.defaultshipoffset, "
							+ "ffmcenter.ffmcenter_id, "
							+ "staddress.zipcode, "
							+ "staddress.address1, "
							+ "staddress.address2, "
							+ "staddress.address3, "
							+ "staddress.state, "
							+ "staddress.country, "
							+ "staddress.taxgeocode, "
							+ "staddress.city, "
							+ "ffmcentds.description, "
							+ "ffmcenter.member_id "
							+ "from ffmcenter, ffmcentds, staddress, shparrange  "
							+ "where ffmcenter.ffmcenter_id = ffmcentds.ffmcenter_id "
							+ "and ffmcentds.language_id = ? "
							+ "and ffmcentds.staddress_id = staddress.staddress_id " 
							+ "and ffmcenter.markfordelete = 0 " 
							+ "and shparrange.ffmcenter_id = ffmcentds.ffmcenter_id " 
							+ "AND shparrange.store_id = ? order by ffmcenter.name";	
														
	/**
	 * Same fifteen columns as findFfmcenterListByLanguageIdAndStoreId, so both share one column
	 * layout, but for a single center with no MARKFORDELETE filter and no store join. Placeholders
	 * are center id then language.
	 */
	public static final String findFfmcenterByFfmcenterIdAndLanguageId = 
							"select ffmcentds.displayname, "
							+ "ffmcenter.name, "
							+ "staddress.shippinggeocode, "
							+ "ffmcenter.defaultshipoffset, "
							+ "ffmcenter.ffmcenter_id, "
							+ "staddress.zipcode, "
							+ "staddress.address1, "
							+ "staddress.address2, "
							+ "staddress.address3, "
							+ "staddress.state, "
							+ "staddress.country, "
							+ "staddress.taxgeocode, "
							+ "staddress.city, "
							+ "ffmcentds.description, "
							+ "ffmcenter.member_id "
							+ "from ffmcenter, ffmcentds, staddress "
							+ "where ffmcenter.ffmcenter_id = ffmcentds.ffmcenter_id "
							+ "and ffmcenter.ffmcenter_id = ? "
							+ "and ffmcentds.language_id = ? "
							+ "and ffmcentds.staddress_id = staddress.staddress_id";	
						
	/**
	 * Seven address text columns followed by the integer STADDRESS_ID; placeholders are center id
	 * then language.
	 */
	public static final String findStaddress = "select distinct staddress.address1, " 
						+ "staddress.address2, " 
						+ "staddress.address3, " 
						+ "staddress.city, " 
						+ "staddress.state,  "
						+ "staddress.country, " 
						+ "staddress.zipcode, " 
						+ "staddress.staddress_id "
						+ "from staddress, ffmcentds  "
						+ "where ffmcentds.staddress_id = staddress.staddress_id "
						+ "and ffmcentds.ffmcenter_id = ? "
						+ "and ffmcentds.language_id = ?";	
						
	/**
	 * One placeholder, the store entity id; returns (ship mode id, carrier) pairs.
	 */
	public static final String findShipModeListByStoreentId = "SELECT shipmode.shipmode_id, shipmode.carrier FROM shipmode WHERE shipmode.storeent_id = ?";
	/**
	 * One row per description of the center, giving its LANGUAGE_ID and STADDRESS_ID.
	 */
	public static final String findFulfillmentDescriptionByFulfillmentCenterId = "SELECT language_id, staddress_id FROM ffmcentds WHERE ffmcenter_id = ?";
	/**
	 * Placeholders are calcode id then language; the long description is the second column, the
	 * one findCalcodeDescriptionLongDescription reads.
	 */
	public static final String findCalcodeDescriptionLongDescriptionSQL = "SELECT calcodedsc.calcode_id, calcodedsc.longdescription, calcodedsc.language_id FROM calcodedsc WHERE calcodedsc.calcode_id = ? and calcodedsc.language_id = ?";
	/**
	 * The new text is placeholder 1 and the keys are 2 and 3, which is why the updater binds the
	 * keys first and the text last.
	 */
	public static final String updateCalcodeDescriptionLongDescriptionSQL = "UPDATE calcodedsc SET longdescription = ? WHERE calcodedsc.calcode_id = ? and calcodedsc.language_id = ?";
	/**
	 * Placeholders are center id then language; the description is the second column.
	 */
	public static final String findFulfillmentCenterDescriptionDescriptionSQL = "SELECT ffmcentds.ffmcenter_id, ffmcentds.description, ffmcentds.language_id FROM ffmcentds WHERE ffmcentds.ffmcenter_id = ? and ffmcentds.language_id = ?";
	/**
	 * Same layout as the calcode update: text at 1, center id at 2, language at 3.
	 */
	public static final String updateFulfillmentCenterDescriptionDescriptionSQL = "UPDATE ffmcentds SET description = ? WHERE ffmcentds.ffmcenter_id = ? and ffmcentds.language_id = ?";
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForAvailableReceiptMaxAndMinPrecedence(ResultSet result)
	throws SQLException
{
	// Each result row becomes a two-element row of Integer values, and rows keep the result set's
	// order.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		// getInt returns 0 for SQL NULL, so getObject is tested first; a NULL cell becomes null
		// while a stored 0 becomes Integer 0, and the row keeps exactly two slots either way.
		if (result.getObject(1) != null) { row.addElement(new Integer(result.getInt(1))); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(new Integer(result.getInt(2))); }
		else row.addElement(null);

		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForFFMAndOrderItems (ResultSet result)
        throws SQLException
{
	// Builds rows of (name, display name, center id as Integer, flag) for
	// findFFMAndOrderItemsList; the flag is kept as the String 'N' or 'Y'.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();

		if (result.getObject(1) != null) { row.addElement(result.getString(1)); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);

		if (result.getObject(3) != null) { row.addElement(new Integer(result.getInt(3))); }
		else row.addElement(null);

		// The flag comes from a literal in every branch of the query, so this null branch is
		// reached only if a row has no flag value.
		if (result.getObject(4) != null) { row.addElement(result.getString(4)); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForFfmcenterByFfmcenterIdAndLanguageId(ResultSet result)
	throws SQLException
{
	// Shared by both fifteen-column center queries: columns 1 to 3 and 6 to 14 become Strings, 4
	// and 5 become Integer, and 15 becomes Long.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(result.getString(1)); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);

		// The shipping geo code is kept as a String, unlike the numeric columns 4 and 5 that
		// follow.
		if (result.getObject(3) != null) { row.addElement(result.getString(3)); }
		else row.addElement(null);

		if (result.getObject(4) != null) { row.addElement(new Integer(result.getInt(4))); }
		else row.addElement(null);

		if (result.getObject(5) != null) { row.addElement(new Integer(result.getInt(5))); }
		else row.addElement(null);

		if (result.getObject(6) != null) { row.addElement(result.getString(6)); }
		else row.addElement(null);

		if (result.getObject(7) != null) { row.addElement(result.getString(7)); }
		else row.addElement(null);

		if (result.getObject(8) != null) { row.addElement(result.getString(8)); }
		else row.addElement(null);

		if (result.getObject(9) != null) { row.addElement(result.getString(9)); }
		else row.addElement(null);

		if (result.getObject(10) != null) { row.addElement(result.getString(10)); }
		else row.addElement(null);

		if (result.getObject(11) != null) { row.addElement(result.getString(11)); }
		else row.addElement(null);

		if (result.getObject(12) != null) { row.addElement(result.getString(12)); }
		else row.addElement(null);

		if (result.getObject(13) != null) { row.addElement(result.getString(13)); }
		else row.addElement(null);

		// No getObject test is needed here because getString already returns null for SQL NULL, so
		// the row still gets its fourteenth slot.
		row.addElement(result.getString(14));

		// MEMBER_ID is read with getLong into a Long, so callers must cast this slot to Long, not
		// Integer.
		if (result.getObject(15) != null) { row.addElement(new Long(result.getLong(15))); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForFfmcenterIdAndDisplayName(ResultSet result)
	throws SQLException
{
	// Builds (Integer id, String name) rows in the name order the query returns.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(new Integer(result.getInt(1))); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}

/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForFfmcenterListByLanguageId(ResultSet result)
	throws SQLException
{
	// Builds (name, display name, Integer center id) rows; a display name of ' ' from the query's
	// second branch is kept as is, not turned into null.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(result.getString(1)); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);

		if (result.getObject(3) != null) { row.addElement(new Integer(result.getInt(3))); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForFfmcenterListByLanguageIdAndStoreId(ResultSet result)
	throws SQLException
{
	// Same column-by-column mapping as
	// convertResultSetToTableForFfmcenterByFfmcenterIdAndLanguageId, for the store-wide list;
	// callers can read rows from either method with the same indexes.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(result.getString(1)); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);

		if (result.getObject(3) != null) { row.addElement(result.getString(3)); }
		else row.addElement(null);

		if (result.getObject(4) != null) { row.addElement(new Integer(result.getInt(4))); }
		else row.addElement(null);

		if (result.getObject(5) != null) { row.addElement(new Integer(result.getInt(5))); }
		else row.addElement(null);

		if (result.getObject(6) != null) { row.addElement(result.getString(6)); }
		else row.addElement(null);

		if (result.getObject(7) != null) { row.addElement(result.getString(7)); }
		else row.addElement(null);

		if (result.getObject(8) != null) { row.addElement(result.getString(8)); }
		else row.addElement(null);

		if (result.getObject(9) != null) { row.addElement(result.getString(9)); }
		else row.addElement(null);

		if (result.getObject(10) != null) { row.addElement(result.getString(10)); }
		else row.addElement(null);

		if (result.getObject(11) != null) { row.addElement(result.getString(11)); }
		else row.addElement(null);

		if (result.getObject(12) != null) { row.addElement(result.getString(12)); }
		else row.addElement(null);

		if (result.getObject(13) != null) { row.addElement(result.getString(13)); }
		else row.addElement(null);

		// getString maps SQL NULL to null without help, so the fourteenth slot is always filled.
		row.addElement(result.getString(14));

		if (result.getObject(15) != null) { row.addElement(new Long(result.getLong(15))); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForFfmcenterNameAndIdByStoreId(ResultSet result)
	throws SQLException
{
	// Builds (String name, Integer id) rows; note the order is the reverse of
	// convertResultSetToTableForFfmcenterIdAndDisplayName.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(result.getString(1)); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(new Integer(result.getInt(2))); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForFulfillmentDescriptionByFulfillmentCenterId(ResultSet result)
	throws SQLException
{
	// Builds (Integer language id, Integer address id) rows, one per description of the center.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(new Integer(result.getInt(1))); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(new Integer(result.getInt(2))); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForShipModeListByStoreentId(ResultSet result)
	throws SQLException
{
	// Builds (Integer ship mode id, String carrier) rows.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(new Integer(result.getInt(1))); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}


/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForShipModeListByStoreentIdAndLanguageId(ResultSet result)
	throws SQLException
{
	// Builds (Integer ship mode id, String display text) rows; the display text is either the code
	// with description or the bare code, depending on the query branch.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(new Integer(result.getInt(1))); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}
/**
 * Converts the JDBC result set into a table.
 * @param result - the JDBC result set of a finder
 * @return table - the table representation of the JDBC result set
 * @exception SQLException
 */
public static Vector convertResultSetToTableForStaddress(ResultSet result)
	throws SQLException
{
	// Builds rows of seven address Strings followed by the Integer address id at index 7.
	Vector table = new Vector();
	Vector row = null;
	while (result.next())
	{
		row = new Vector();
				
		if (result.getObject(1) != null) { row.addElement(result.getString(1)); }
		else row.addElement(null);

		if (result.getObject(2) != null) { row.addElement(result.getString(2)); }
		else row.addElement(null);

		if (result.getObject(3) != null) { row.addElement(result.getString(3)); }
		else row.addElement(null);

		if (result.getObject(4) != null) { row.addElement(result.getString(4)); }
		else row.addElement(null);

		if (result.getObject(5) != null) { row.addElement(result.getString(5)); }
		else row.addElement(null);

		if (result.getObject(6) != null) { row.addElement(result.getString(6)); }
		else row.addElement(null);

		if (result.getObject(7) != null) { row.addElement(result.getString(7)); }
		else row.addElement(null);

		if (result.getObject(8) != null) { row.addElement(new Integer(result.getInt(8))); }
		else row.addElement(null);
		table.addElement(row);
	}
	return table;
}


/**
 * Holds no state beyond the inherited context, so there is nothing to restore on activation or to
 * release on passivation or removal.
 */
public void ejbActivate() throws java.rmi.RemoteException
{
}

public void ejbCreate() throws javax.ejb.CreateException, java.rmi.RemoteException
{
}

public void ejbPassivate() throws java.rmi.RemoteException
{
}

public void ejbRemove() throws java.rmi.RemoteException
{
}

public String findCalcodeDescriptionLongDescription(Integer aCalcodeId, Integer aLanguageId)
	throws NamingException, RemoteException, SQLException
{
	// Delegates with flush false; the same delegation pattern is used by every short-form method
	// below.
	return findCalcodeDescriptionLongDescription(aCalcodeId,aLanguageId,false);
}
/**
 * Returns the long description of one calcode in one language. A null id or language throws
 * NullPointerException at intValue, after makeConnection, so the finally block still runs
 * closeConnection.
 */
public String findCalcodeDescriptionLongDescription(Integer aCalcodeId, Integer aLanguageId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement ps = getPreparedStatement(findCalcodeDescriptionLongDescriptionSQL);
		ps.setInt(1, aCalcodeId.intValue());
		ps.setInt(2, aLanguageId.intValue());
		// flush is passed through unchanged to the inherited executeQuery.
		ResultSet rs = executeQuery(ps, flush);
		// Expects a matching row; the return value of next is not checked, and only the first
		// row's second column is read.
		rs.next();
		return rs.getString(2);
	}
	finally
	{
		// Runs on both normal return and exception, so every path that called makeConnection also
		// calls closeConnection.
		closeConnection();
	}
}
public Vector findFFMAndOrderItemsList(Integer inLanguageId, Integer inStoreentId)
		throws NamingException, RemoteException, SQLException
{
	return findFFMAndOrderItemsList(inLanguageId,inStoreentId,false);
}
/**
 * Returns every non-deleted center of the store with a flag telling whether the store's order
 * items use it, in the row layout of convertResultSetToTableForFFMAndOrderItems.
 */
public Vector findFFMAndOrderItemsList(Integer inLanguageId, Integer inStoreentId, boolean flush)
		throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findFFMAndOrderItemsList);
		// The twelve bindings follow the (language, store, store), (language, store, store),
		// (store, language, store), (store, language, store) order of the query's placeholders;
		// moving a branch in the SQL means reordering these.
		stmt.setInt(1, inLanguageId.intValue());
		stmt.setInt(2, inStoreentId.intValue());
		stmt.setInt(3, inStoreentId.intValue());
		stmt.setInt(4, inLanguageId.intValue());
		stmt.setInt(5, inStoreentId.intValue());
		stmt.setInt(6, inStoreentId.intValue());
		stmt.setInt(7, inStoreentId.intValue());
		stmt.setInt(8, inLanguageId.intValue());
		stmt.setInt(9, inStoreentId.intValue());
		stmt.setInt(10, inStoreentId.intValue());
		stmt.setInt(11, inLanguageId.intValue());
		stmt.setInt(12, inStoreentId.intValue());
		// The result set is copied into Vectors inside the try, so all rows are read before
		// closeConnection runs and the returned Vector does not depend on the result set
		// afterwards.
		return convertResultSetToTableForFFMAndOrderItems(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findFfmcenterByFfmcenterIdAndLanguageId(Integer ffmCenterId, Integer languageId)
	throws NamingException, RemoteException, SQLException
{
	return findFfmcenterByFfmcenterIdAndLanguageId(ffmCenterId,languageId,false);
}
/**
 * Returns zero or more fifteen-element rows for one center in one language; an empty Vector means
 * no description with an address exists for that pair.
 */
public Vector findFfmcenterByFfmcenterIdAndLanguageId(Integer ffmCenterId, Integer languageId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findFfmcenterByFfmcenterIdAndLanguageId);
		stmt.setInt(1, ffmCenterId.intValue());
		stmt.setInt(2, languageId.intValue());
		return convertResultSetToTableForFfmcenterByFfmcenterIdAndLanguageId(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findFfmcenterIdAndDisplayName(Integer storeId)
	throws NamingException, RemoteException, SQLException
{
	return findFfmcenterIdAndDisplayName(storeId,false);
}
/**
 * Returns (id, name) rows for the store's non-deleted centers, sorted by name.
 */
public Vector findFfmcenterIdAndDisplayName(Integer storeId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findFfmcenterIdAndDisplayName);
		stmt.setInt(1, storeId.intValue());
		return convertResultSetToTableForFfmcenterIdAndDisplayName(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findFfmcenterListByLanguageId(Integer inLanguageId, Integer inStoreentId)
		throws NamingException, RemoteException, SQLException
{
	return findFfmcenterListByLanguageId(inLanguageId,inStoreentId,false);
}
/**
 * Returns (name, display name, id) rows; the four bindings match the language, store, store,
 * language order of the two-branch query.
 */
public Vector findFfmcenterListByLanguageId(Integer inLanguageId, Integer inStoreentId, boolean flush)
		throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findFfmcenterListByLanguageId);
		stmt.setInt(1, inLanguageId.intValue());
		stmt.setInt(2, inStoreentId.intValue());
		stmt.setInt(3, inStoreentId.intValue());
		stmt.setInt(4, inLanguageId.intValue());
		return convertResultSetToTableForFfmcenterListByLanguageId(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findFfmcenterListByLanguageIdAndStoreId(Integer inLanguageId, Integer inStoreentId)
		throws NamingException, RemoteException, SQLException
{
	return findFfmcenterListByLanguageIdAndStoreId(inLanguageId,inStoreentId,false);
}
/**
 * Returns the fifteen-element rows for every center of the store that has a description with an
 * address in the language, sorted by name.
 */
public Vector findFfmcenterListByLanguageIdAndStoreId(Integer inLanguageId, Integer inStoreentId, boolean flush)
		throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findFfmcenterListByLanguageIdAndStoreId);
		stmt.setInt(1, inLanguageId.intValue());
		stmt.setInt(2, inStoreentId.intValue());
		return convertResultSetToTableForFfmcenterListByLanguageIdAndStoreId(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findFfmcenterNameAndIdByStoreId (Integer storeId)
					throws NamingException, RemoteException, SQLException
{
	return findFfmcenterNameAndIdByStoreId(storeId,false);
}
/**
 * Returns (name, id) rows for the store's non-deleted centers, in database order.
 */
public Vector findFfmcenterNameAndIdByStoreId(Integer storeId, boolean flush)
					throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();
		PreparedStatement stmt = getPreparedStatement(findFfmcenterNameAndIdByStoreId);
		stmt.setInt(1, storeId.intValue());
		return convertResultSetToTableForFfmcenterNameAndIdByStoreId(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}


public String findFulfillmentCenterDescriptionDescription(Integer aFulfillmentCenterId, Integer aLanguageId)
	throws NamingException, RemoteException, SQLException
{
	return findFulfillmentCenterDescriptionDescription(aFulfillmentCenterId,aLanguageId,false);
}
/**
 * Returns the description text of one center in one language; like the calcode finder, it reads
 * column 2 of the first row after an unchecked next.
 */
public String findFulfillmentCenterDescriptionDescription(Integer aFulfillmentCenterId, Integer aLanguageId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement ps = getPreparedStatement(findFulfillmentCenterDescriptionDescriptionSQL);
		ps.setInt(1, aFulfillmentCenterId.intValue());
		ps.setInt(2, aLanguageId.intValue());
		ResultSet rs = executeQuery(ps, flush);
		rs.next();
		return rs.getString(2);
	}
	finally
	{
		closeConnection();
	}
}
public Vector findFulfillmentDescriptionByFulfillmentCenterId(Integer ffmCenterId)
	throws NamingException, RemoteException, SQLException
{
	return findFulfillmentDescriptionByFulfillmentCenterId(ffmCenterId,false);
}
/**
 * Returns (language id, address id) rows, one per description of the center; an empty Vector means
 * the center has no descriptions.
 */
public Vector findFulfillmentDescriptionByFulfillmentCenterId(Integer ffmCneterId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findFulfillmentDescriptionByFulfillmentCenterId);
		stmt.setInt(1, ffmCneterId.intValue());
		return convertResultSetToTableForFulfillmentDescriptionByFulfillmentCenterId(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findShipModeListByStoreentId(Integer storeentId)
	throws NamingException, RemoteException, SQLException
{
	return findShipModeListByStoreentId(storeentId,false);
}
/**
 * Returns (id, carrier) rows for all ship modes of the store entity.
 */
public Vector findShipModeListByStoreentId(Integer storeentId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findShipModeListByStoreentId);
		stmt.setInt(1, storeentId.intValue());
		return convertResultSetToTableForShipModeListByStoreentId(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findShipModeListByStoreentIdAndLanguageId(Integer storeentId, Integer languageId)
	throws NamingException, RemoteException, SQLException
{
	return findShipModeListByStoreentIdAndLanguageId(storeentId,languageId,false);
}
/**
 * Returns (id, display text) rows; the bindings alternate store and language to match the two
 * branches of the query.
 */
public Vector findShipModeListByStoreentIdAndLanguageId(Integer storeentId, Integer languageId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findShipModeListByStoreentIdAndLanguageId);
		stmt.setInt(1, storeentId.intValue());
		stmt.setInt(2, languageId.intValue());
		stmt.setInt(3, storeentId.intValue());
		stmt.setInt(4, languageId.intValue());
		return convertResultSetToTableForShipModeListByStoreentIdAndLanguageId(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
public Vector findStaddress(Integer ffmCenterId, Integer languageId)
	throws NamingException, RemoteException, SQLException
{
	return findStaddress(ffmCenterId,languageId,false);
}
/**
 * Returns the distinct addresses attached to the center's description in the language, each row
 * ending with its Integer address id.
 */
public Vector findStaddress(Integer ffmCneterId, Integer languageId, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	try
	{
		makeConnection();

		PreparedStatement stmt = getPreparedStatement(findStaddress);
		stmt.setInt(1, ffmCneterId.intValue());
		stmt.setInt(2, languageId.intValue());
		return convertResultSetToTableForStaddress(executeQuery(stmt, flush));
	}
	finally
	{
		closeConnection();
	}
}
/**
 * Gets the sessionContext property (javax.ejb.SessionContext) value.
 * @return The sessionContext property value.
 * @see #setSessionContext
 */
public javax.ejb.SessionContext getSessionContext()
{
	// The context is stored in the superclass field, so code in BaseJDBCHelper sees the same
	// value.
	return super.mySessionCtx;
}
/**
 * Sets the sessionContext property (javax.ejb.SessionContext) value.
 * @param ctx The new value for the property.
 * @see #getSessionContext
 */
public void setSessionContext(javax.ejb.SessionContext ctx)
	throws java.rmi.RemoteException
{
	// The container calls this before business methods, so getSessionContext returns null until it
	// has run.
	super.mySessionCtx = ctx;
}
public int updateCalcodeDescriptionLongDescription(Integer aCalcodeId, Integer aLanguageId, String aLongDescription)
	throws NamingException, RemoteException, SQLException
{
	return updateCalcodeDescriptionLongDescription(aCalcodeId,aLanguageId,aLongDescription,false);
}
/**
 * Replaces the long description of one calcode in one language and returns the number of rows
 * changed, as reported by executeUpdate; 0 means no row matched the pair.
 */
public int updateCalcodeDescriptionLongDescription(Integer aCalcodeId, Integer aLanguageId, String aLongDescription, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	int rowCount = -1;
	try
	{
		makeConnection();
	
		PreparedStatement stmt = getPreparedStatement(updateCalcodeDescriptionLongDescriptionSQL);
		// Keys are bound to placeholders 2 and 3 first; JDBC binds by index, so the order of these
		// calls does not matter.
		stmt.setInt(2, aCalcodeId.intValue());
		stmt.setInt(3, aLanguageId.intValue());
		if (aLongDescription == null)
			stmt.setString(1, null);
		else
		{
			StringReader sReader = new StringReader(aLongDescription);
			// The text is passed as a character stream whose length is String.length(), the count
			// of UTF-16 chars, so a value of "abc" is sent with length 3.
			stmt.setCharacterStream(1, sReader, aLongDescription.length());
		}
		// rowCount keeps its -1 start value only until this line; if executeUpdate throws, the
		// exception leaves the method after closeConnection and nothing is returned.
		rowCount = executeUpdate(stmt, flush);
	}
	finally
	{
		closeConnection();
	}
	return rowCount;
}
public int updateFulfillmentCenterDescriptionDescription(Integer aFulfillmentCenterId, Integer aLanguageId, String aDescription)
	throws NamingException, RemoteException, SQLException
{
	return updateFulfillmentCenterDescriptionDescription(aFulfillmentCenterId,aLanguageId,aDescription,false);
}
/**
 * Same steps as updateCalcodeDescriptionLongDescription, applied to the FFMCENTDS description of
 * one center in one language; returns the affected row count.
 */
public int updateFulfillmentCenterDescriptionDescription(Integer aFulfillmentCenterId, Integer aLanguageId, String aDescription, boolean flush)
	throws NamingException, RemoteException, SQLException
{
	int rowCount = -1;
	try
	{
		makeConnection();
	
		PreparedStatement stmt = getPreparedStatement(updateFulfillmentCenterDescriptionDescriptionSQL);
		stmt.setInt(2, aFulfillmentCenterId.intValue());
		stmt.setInt(3, aLanguageId.intValue());
		if (aDescription == null)
			stmt.setString(1, aDescription);
		else
		{
			StringReader sReader = new StringReader(aDescription);
			// Streams the text with its char count as length, matching the handling of the long
			// description above.
			stmt.setCharacterStream(1, sReader, aDescription.length());
		}
		rowCount = executeUpdate(stmt, flush);
	}
	finally
	{
		closeConnection();
	}
	return rowCount;
}
}
