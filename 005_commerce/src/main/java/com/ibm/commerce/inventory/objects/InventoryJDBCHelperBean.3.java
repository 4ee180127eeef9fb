package com.ibm.commerce.inventory.objects;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Static helpers that turn a JDBC ResultSet into a Vector of row Vectors. Columns are read by
 * position, so element i of a row always holds column i+1 of the query. Each row gets exactly one
 * element per column, with a SQL NULL stored as a null element, so positions never shift. Every
 * method reads until next() returns false and returns an empty outer Vector, never null, when
 * there are no rows. The result set is not closed here and is left past its last row. Any
 * SQLException propagates and the partly built table is dropped.
 */
public class InventoryJDBCHelperBean extends BaseJDBCHelper implements SessionBean
{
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

}
