/*
 * Stores multi-valued resource properties in side tables joined to a base resource table, and
 * rewrites query conditions so they can filter on those properties. The constructor takes a
 * mapping array: row 0 describes the base table, and rows 1 to n each describe one multi-value
 * property. From it the constructor precomputes per-property type codes, qualified column names
 * and SELECT prefixes. convertSQLtoMultiValue turns property conditions in a WHERE clause into
 * subqueries, fillinMultiValueProperties reads every property's values for one resource, and
 * assignMultiValueProperty replaces a property's values by a delete followed by inserts. Each
 * database step opens its own connection through getConnection and releases it through
 * closeConnection.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.servlet.personalization.util.db.DBManager;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.advanced.cm.factory.Attributes;
import com.ibm.websphere.advanced.cm.factory.DataSourceFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * An instance holds only the mapping, the arrays derived from it and the connection settings; it
 * keeps no resource values between calls.
 */
public class MultiValueUtils implements Serializable {

  /**
   * Indices into each property row of ColumnTableMap, rows 1 to n; RESOURCECOLUMNKEY is optional
   * and is read only when a row has more than five entries.
   */
  private final int PROPERTYNAME = 0;

  private final int PROPERTYTYPE = 1;

  private final int COLUMNTABLENAME = 2;

  private final int COLUMNNAME = 3;

  private final int COLUMNKEY = 4;

  private final int RESOURCECOLUMNKEY = 5;

  /**
   * Row 0 of ColumnTableMap describes the base table: its name, its default join key column, the
   * column matched against a resource id by the fill queries, and optionally, at index 3, the
   * key's type name.
   */
  private final int BASETABLEINFO = 0;

  private final int BASETABLENAME = 0;

  private final int BASEKEY = 1;

  private final int RESOURCEID = 2;

  private final int BASEKEYTYPE = 3;

  /**
   * Count n of property rows; the arrays below are sized n+1 so that index i lines up with row i
   * of ColumnTableMap.
   */
  private int numberofMultiValueColumns; // number of columns having
                                         // multivalue properties

  private String ColumnTableMap[][] = null;

  /**
   * For row i with table MVT and column VAL, entry i is MVT.VAL; convertSQLtoMultiValue puts it in
   * place of the property name inside a moved condition.
   */
  private String[] PropertyNameToColumnName; // property name to qualified
                                             // column

  private int[] ColumnType;

  /**
   * Internal type codes produced by getColumnType. Codes 0 to MAXSTRINGTYPE are written or bound
   * as quoted text and higher codes as typed values, so the comparisons depend on this numeric
   * order.
   */
  private final int STRING = 0;

  private final int DATE = 1;

  private final int TIME = 2;

  private final int TIMESTAMP = 3;

  private final int OTHER = 4; // unrecognised types (values up to this type require quotes)

  private final int MAXSTRINGTYPE = 4; // must be equal to OTHER

  private final int INTEGER = 5;

  private final int DECIMAL = 6;

  private final int FLOAT = 7;

  private final int DOUBLE = 8;

  private final int BLOB = 9;

  private final int SHORT = 10;

  /**
   * Holds the last prefix BuildBaseQueryString built; the per-property prefixes are kept in
   * queries.
   */
  private String basequery;

  /**
   * Element c-1 is the SELECT prefix for property row c; it ends in "= " so that a parameter
   * marker can be appended.
   */
  protected Vector queries = new Vector(numberofMultiValueColumns);

  protected String userID;

  protected String password;

  protected String URL;

  protected String driver;

  protected String dataSourceName;

  /**
   * Data source last obtained by getConnection; it is reassigned on every call.
   */
  protected  DataSource ds = null;
  /**
   * Read once at class load; it decides whether getConnection may create a fallback data source.
   */
  private static String osName = System.getProperty("os.name");

  /**
   * 
   * The constructor takes the column and table info and intializes the
   * MultiValueUtils
   * 
   * @param InputColumnTableMap
   * @param InputnumberofMultiValueColumns
   * @param InputUserID
   * @param InputPassword
   * @param InputURL
   * @param InputDriver
   * @param InputDataSourceName
   */

  public MultiValueUtils(String InputColumnTableMap[][],
      int InputnumberofMultiValueColumns, String InputUserID,
      String InputPassword, String InputURL, String InputDriver,
      String InputDataSourceName) {
    // The trace text is built only when tracing is on, so the string work is skipped otherwise.
    if (TraceManager.isTraceEnabled()) {
      String theTable = new StringBuffer().append("\nBase Table = ").append(
              InputColumnTableMap[BASETABLEINFO][BASETABLENAME]).append(
              "; Base Table Column = ").append(
              InputColumnTableMap[BASETABLEINFO][BASEKEY]).append(
              "; Resource ID Name = ").append(
              InputColumnTableMap[BASETABLEINFO][RESOURCEID]).toString();
      for (int i = 1; i <= InputnumberofMultiValueColumns; i++) {
        theTable = new StringBuffer().append(theTable).append(
                "\nProperty Name = ").append(
                InputColumnTableMap[i][PROPERTYNAME]).append(
                "; Property Type = ").append(
                InputColumnTableMap[i][PROPERTYTYPE]).append(
                "; Multivalue Table Name = ").append(
                InputColumnTableMap[i][COLUMNTABLENAME]).append(
                "; Column Name = ").append(InputColumnTableMap[i][COLUMNNAME])
                .append("; Base Column name to map to = ").append(
                        InputColumnTableMap[i][COLUMNKEY])
                .toString();
        if (InputColumnTableMap[i].length > RESOURCECOLUMNKEY)
          theTable = new StringBuffer().append(theTable).append(
                  "; Resource Column name to map to = ").append(
                  InputColumnTableMap[i][RESOURCECOLUMNKEY]).toString();
      }
      TraceManager.entry(new StringBuffer().append(
              "MultiValueUtils.Constructor(number of columns = ").append(
              InputnumberofMultiValueColumns).append(theTable).append(")")
              .toString());
    }
    numberofMultiValueColumns = InputnumberofMultiValueColumns;
    ColumnTableMap = InputColumnTableMap;
    userID = InputUserID;
    password = InputPassword;
    URL = InputURL;
    driver = InputDriver;
    dataSourceName = InputDataSourceName;
    // Must run after the assignments above, because it reads the map and the count.
    BuildBaseQueryString();
    // Slot 0 is left at 0. For example, a row typed java.lang.Integer gets INTEGER (5), which is
    // above MAXSTRINGTYPE, so its literals are treated as unquoted.
    ColumnType = new int[numberofMultiValueColumns + 1]; // one based indexing
    for (int i = 1; i < numberofMultiValueColumns + 1; i++)
      ColumnType[i] = getColumnType(ColumnTableMap[i][PROPERTYTYPE]);
    PropertyNameToColumnName = new String[numberofMultiValueColumns + 1]; //one based indexing
    for (int i = 1; i < numberofMultiValueColumns + 1; i++)
      PropertyNameToColumnName[i] = new StringBuffer().append(
              ColumnTableMap[i][COLUMNTABLENAME]).append(".").append(
              ColumnTableMap[i][COLUMNNAME]).toString();
  }

  /**
   * Matches the name case-insensitively in short or fully qualified form, so timestamp and
   * java.sql.Timestamp both give TIMESTAMP (3). java.lang.Byte gives BLOB. Any other name, for
   * example java.lang.Long, gives OTHER (4), which still counts as a quoted type.
   */
  protected int getColumnType(String javaClassName) {
    int colType = 0;
    if (javaClassName.equalsIgnoreCase("String")
        || javaClassName.equalsIgnoreCase("java.lang.String"))
      colType = STRING;
    else if (javaClassName.equalsIgnoreCase("Integer")
        || javaClassName.equalsIgnoreCase("java.lang.Integer"))
      colType = INTEGER;
    else if (javaClassName.equalsIgnoreCase("Decimal")
        || javaClassName.equalsIgnoreCase("java.math.BigDecimal"))
      colType = DECIMAL;
    else if (javaClassName.equalsIgnoreCase("Float")
        || javaClassName.equalsIgnoreCase("java.lang.Float"))
      colType = FLOAT;
    else if (javaClassName.equalsIgnoreCase("Short")
        || javaClassName.equalsIgnoreCase("java.lang.Short"))
      colType = SHORT;
    else if (javaClassName.equalsIgnoreCase("Blob")
        || javaClassName.equalsIgnoreCase("java.lang.Byte"))
      colType = BLOB;
    else if (javaClassName.equalsIgnoreCase("Double")
        || javaClassName.equalsIgnoreCase("java.lang.Double"))
      colType = DOUBLE;
    else if (javaClassName.equalsIgnoreCase("Date")
        || javaClassName.equalsIgnoreCase("java.sql.Date"))
      colType = DATE;
    else if (javaClassName.equalsIgnoreCase("Time")
        || javaClassName.equalsIgnoreCase("java.sql.Time"))
      colType = TIME;
    else if (javaClassName.equalsIgnoreCase("Timestamp")
        || javaClassName.equalsIgnoreCase("java.sql.Timestamp"))
      colType = TIMESTAMP;
    else
      colType = OTHER;

    return colType;
  }

  /**
   * Rewrites a WHERE clause so that each condition on a multi-value property becomes a test of the
   * base key against a subquery over that property's side table. The enumeration yields the
   * rewritten clause first, then the base table name, then each side table that was referenced,
   * each listed once. Conditions must be space-separated, in the form name op value, name IN (...)
   * or name <MVALL> (...).
   */
  public Enumeration convertSQLtoMultiValue(String query) {
      if (TraceManager.isTraceEnabled())
        TraceManager.entry(new StringBuffer().append(
                "MultiValueUtils.convertSQLtoMultiValue(input WHERE clause is ")
                .append(query).append(")").toString());

      Vector results = new Vector();
      // The base table is always listed; the rewritten clause is inserted ahead of it at the end.
      results.addElement(ColumnTableMap[BASETABLEINFO][BASETABLENAME]);
      for (int i = 1; i < numberofMultiValueColumns + 1; i++) {
        int currentindex = 0;
        int indexOf = 0;
        // The search starts at currentindex, so text that has already been rewritten is not
        // scanned again.
        while ((indexOf = query.substring(currentindex).indexOf(
                ColumnTableMap[i][PROPERTYNAME])) >= 0) {
          String firstpart, secondpart, thirdpart;
          if (!results.contains(ColumnTableMap[i][COLUMNTABLENAME]))
            results.addElement(ColumnTableMap[i][COLUMNTABLENAME]);
          StringTokenizer tempToken = new StringTokenizer(query
                  .substring(currentindex + indexOf), " ", false);
          tempToken.nextToken(); // skip the property name
          // The token after the name picks the form. IN and <MVALL> extend the fragment to the
          // first closing parenthesis; any other token is taken as an operator, and the fragment
          // ends after the value token that follows it.
          String keyToken = tempToken.nextToken();
          int fragmentlength = 0;
          boolean mvall = false;
          if (keyToken != null) {
            if (keyToken.equalsIgnoreCase("IN"))
              fragmentlength = (query.substring(currentindex + indexOf)
                      .indexOf(")") + 1);
            else if (keyToken.equalsIgnoreCase("<MVALL>")) {
              mvall = true;
              fragmentlength = (query.substring(currentindex + indexOf)
                      .indexOf(")") + 1);
            } else {
              // For ( color = 'red' ) with color at offset 2, the operator is =, and the value
              // token 'red' is found at offset 8 of the remainder. fragmentlength is therefore 8 +
              // 5 = 13, and the fragment is color = 'red'.
              keyToken = tempToken.nextToken();
              if (keyToken != null)
                fragmentlength = query.substring(currentindex + indexOf)
                        .indexOf(keyToken)
                        + keyToken.length();
            }
          }
          // indexOf is relative to currentindex, while fragmentstart and originalfragmentend are
          // positions in the whole query.
          String fragmentToMove = (query.substring(currentindex)).substring(
                  indexOf, indexOf + fragmentlength);
          //  save a copy of index information for later use
          int fragmentstart = currentindex + indexOf;
          int originalfragmentend = fragmentstart + fragmentlength;
          // For a numeric property, age > '5' becomes age >  5 , so the value ends up as a bare
          // number; string, date and time types keep their quotes.
          if (ColumnType[i] > MAXSTRINGTYPE) // tricky just replace quotes with blanks to signal no quotes needed
            fragmentToMove = fragmentToMove.replace('\'', ' ');
          int indexOfProperty = fragmentToMove
                  .indexOf(ColumnTableMap[i][PROPERTYNAME]);
          String fragment1 = fragmentToMove.substring(0, indexOfProperty);
          String fragment2 = fragmentToMove.substring(indexOfProperty
                  + ColumnTableMap[i][PROPERTYNAME].length());
          // Only the first occurrence of the property name in the fragment is replaced, so color =
          // 'red' becomes MVT.VAL = 'red'.
          fragmentToMove = new StringBuffer().append(fragment1).append(
                  PropertyNameToColumnName[i]).append(fragment2).toString();
          if (TraceManager.isTraceEnabled())
            TraceManager.debug(new StringBuffer().append(
                    "MultiValueUtils.convertSQLtoMultiValue(Fragment to Move is ")
                    .append(fragmentToMove).append(")").toString());
          // The base column compared with the side table's key is the base key by default, or the
          // row's own resource column when the row has a sixth entry.
          String resourceMapping = 
            (ColumnTableMap[BASETABLEINFO][BASEKEY]);
          if (ColumnTableMap[i].length > RESOURCECOLUMNKEY)
            resourceMapping = ColumnTableMap[i][RESOURCECOLUMNKEY];
          // The text before the fragment is kept, and the condition opens as BT.ID = ANY (, which
          // secondpart closes.
          firstpart = new StringBuffer()
                  .append(query.substring(0, fragmentstart))
                  .append(ColumnTableMap[BASETABLEINFO][BASETABLENAME])
                  .append(".").append(resourceMapping).append(" = ANY (")
                  .toString();
          // For <MVALL>, each listed value gets its own SELECT and the SELECTs are joined by
          // INTERSECT, so only keys that have a side-table row for every value qualify. ('a','b')
          // gives ... where VAL = 'a' INTERSECT select ... where VAL = 'b'. This branch writes the
          // plain COLUMNNAME, not the qualified name.
          if (mvall) {
            StringTokenizer values = new StringTokenizer(fragmentToMove
                    .substring(fragmentToMove.indexOf("(") + 1), ",)", false);
            secondpart = new StringBuffer().append("select ").append(
                    ColumnTableMap[i][COLUMNTABLENAME]).append(".").append(
                    ColumnTableMap[i][COLUMNKEY]).append(" from ").append(
                    ColumnTableMap[i][COLUMNTABLENAME]).append(" where ")
                    .append(ColumnTableMap[i][COLUMNNAME]).append(" = ")
                    .append(values.nextToken()).toString();
            while (values.hasMoreTokens())
              secondpart = new StringBuffer()
                      .append(secondpart)
                      .append(" INTERSECT select ")
                      .append(ColumnTableMap[i][COLUMNTABLENAME])
                      .append(".").append(ColumnTableMap[i][COLUMNKEY])
                      .append(" from ").append(
                              ColumnTableMap[i][COLUMNTABLENAME]).append(
                              " where ").append(
                              ColumnTableMap[i][COLUMNNAME]).append(" = ")
                      .append(values.nextToken()).toString();
            secondpart = new StringBuffer().append(secondpart).append(
                    ") ").toString();
          } else
            secondpart = new StringBuffer().append("select ").append(
                    ColumnTableMap[i][COLUMNTABLENAME]).append(".").append(
                    ColumnTableMap[i][COLUMNKEY]).append(" from ").append(
                    ColumnTableMap[i][COLUMNTABLENAME]).append(" where ")
                    .append(fragmentToMove).append(") ").toString();

          // thirdpart is cut at the fragment end measured in the query before replacement, since
          // the rewritten text differs in length.
          thirdpart = query.substring(originalfragmentend);
          query = new StringBuffer().append(firstpart).append(secondpart)
                  .append(thirdpart).toString();
          // Scanning resumes just after the inserted subquery. For the color example the clause
          // becomes ( BT.ID = ANY (select MVT.RID from MVT where MVT.VAL = 'red')  ), and
          // currentindex points at the trailing text.
          currentindex = new StringBuffer().append(firstpart).append(
                  secondpart).toString().length();
        }
      }
      results.insertElementAt(query, 0);
      if (TraceManager.isTraceEnabled())
        TraceManager.exit(new StringBuffer().append(
                "MultiValueUtils.convertSQLtoMultiValue(output WHERE clause is ")
                .append(query).append(")").toString());
      return results.elements();
    }

  /**
   * Replaces all stored values of one property for a resource. An unknown property name or a null
   * column key leaves the tables untouched, while a null values vector still deletes the old rows.
   */
  public void assignMultiValueProperty(Resource theResource,
      String propertyName, Vector values) {
    // After the search, propertyIndex is n+1 when no row name matches exactly; the match is
    // case-sensitive.
    int propertyIndex = 0;
    //one based indexing, 0 index is for the resource record
    for (propertyIndex =1; propertyIndex <= numberofMultiValueColumns; propertyIndex++) {
      if (ColumnTableMap[propertyIndex][PROPERTYNAME].equals(propertyName))
        break;
    }
    if (propertyIndex <= numberofMultiValueColumns) { // property found

      Object columnKeyValue = getColumnKeyValue(theResource, propertyIndex);

      if (columnKeyValue != null) {
        // Delete runs before insert, and each opens and closes its own connection.
        deleteMultiValueRows(propertyIndex, columnKeyValue);

        insertMultiValueRows(propertyIndex, columnKeyValue, values);
      }
    }
  }

  /**
   * Returns the key value that the side table stores for this resource. Without a sixth entry in
   * the property row, this is the resource id itself. Otherwise the method reads that base-table
   * column from the row whose BASEKEY equals the id, and returns null when no row matches, no
   * connection is available or the query fails.
   */
  protected Object getColumnKeyValue(Resource theResource, int propertyIndex) {
    Object columnKeyValue = theResource.getId();
    if (ColumnTableMap[propertyIndex].length > RESOURCECOLUMNKEY) {

        String resourceMapping = ColumnTableMap[propertyIndex][RESOURCECOLUMNKEY];

        String selectSQLString = "SELECT ";
        selectSQLString = new StringBuffer().append(selectSQLString).append(
                resourceMapping).toString();
        selectSQLString = new StringBuffer().append(selectSQLString).append(
                " FROM ").toString();
        selectSQLString = new StringBuffer().append(selectSQLString).append(
            ColumnTableMap[BASETABLEINFO][BASETABLENAME]).toString();
        selectSQLString = new StringBuffer().append(selectSQLString).append(
                " WHERE ( ").toString();
        selectSQLString = new StringBuffer().append(selectSQLString).append(
                ColumnTableMap[BASETABLEINFO][BASEKEY]).toString();
        selectSQLString = new StringBuffer().append(selectSQLString).append(
                " = ").toString();
        // The id is bound as text when the base key type is absent (cType stays 0, STRING) or is a
        // quoted type; only a numeric or blob type name binds it through setObject.
        boolean quoteVal = false;
        int cType = 0;
        if(ColumnTableMap[BASETABLEINFO].length > BASEKEYTYPE)
          cType = getColumnType(ColumnTableMap[BASETABLEINFO][BASEKEYTYPE] );
        // add quotes if column is not numeric
        if (cType <= MAXSTRINGTYPE) {   
          quoteVal = true;
        }

        String keyTypeName = null;
        if (ColumnTableMap[BASETABLEINFO].length > BASEKEYTYPE)
          keyTypeName = ColumnTableMap[BASETABLEINFO][BASEKEYTYPE];
        // The statement becomes SELECT col FROM BT WHERE ( ID = ? ), with the id bound as a
        // parameter rather than concatenated.
        selectSQLString = new StringBuffer().append(selectSQLString).append(
                "? )").toString();

        Connection conn = getConnection();
        if (conn == null) {
            return null;
        }
        ResultSet resultSet = null;
        try {
            PreparedStatement statement = conn
                    .prepareStatement(selectSQLString);
            bindKeyValue(statement, 1, theResource.getId(), quoteVal, keyTypeName);

            resultSet = statement.executeQuery();
            try {
                // Only the first row is used. An SQLException while reading gives null as the
                // result.
                if (resultSet.next())
                  columnKeyValue = resultSet.getObject(1);
                else
                  columnKeyValue = null;
            } catch (SQLException de) {
                columnKeyValue = null;
            }
        } catch (Exception ex) {
            // Any other failure is printed, and null is returned.
            ex.printStackTrace();
            columnKeyValue = null;
        } finally {
            // The result set and the connection are released whether or not the query succeeded.
            try {
                if(resultSet != null) {
                    resultSet.close();
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            closeConnection(conn);
        }

    }
    return columnKeyValue;
  }

  /**
   * Writes one row per value, pairing the same key with each element. A null or empty vector does
   * nothing and opens no connection.
   */
  protected void insertMultiValueRows(int propertyIndex,
      Object columnKeyValue, Vector values) {
    if (values != null) {
      if (values.size() > 0) {
        String insertSQLString = " INSERT INTO ";
        insertSQLString = new StringBuffer().append(insertSQLString).append(
                ColumnTableMap[propertyIndex][COLUMNTABLENAME]).append(" ( ")
                .toString();
        // Column names are qualified by the table, giving INSERT INTO MVT ( MVT.RID, MVT.VAL )
        // VALUES ( ?, ? ).
        insertSQLString = new StringBuffer().append(insertSQLString).append(
                ColumnTableMap[propertyIndex][COLUMNTABLENAME]).append(".")
                .append(ColumnTableMap[propertyIndex][COLUMNKEY]).toString();
        insertSQLString = new StringBuffer().append(insertSQLString).append(
                ", ").toString();
        insertSQLString = new StringBuffer().append(insertSQLString).append(
                ColumnTableMap[propertyIndex][COLUMNTABLENAME]).append(".")
                .append(ColumnTableMap[propertyIndex][COLUMNNAME]).toString();
        insertSQLString = new StringBuffer().append(insertSQLString).append(
                " ) VALUES ( ?, ? )").toString();

        Connection conn = getConnection();
        if (conn == null) {
            return;
        }

        try {
          PreparedStatement statement = conn.prepareStatement(insertSQLString);
          // The key parameter is set once and reused while only the value parameter changes, so
          // three values cause three executeUpdate calls.
          statement.setObject(1, columnKeyValue);
          for (int i = 0; i < values.size(); i++) {
            statement.setObject(2, values.elementAt(i));
            statement.executeUpdate();
          }
        } catch (SQLException exc) {
          // An SQLException ends the loop, so values after the one that failed are not written;
          // it is rethrown to the caller.
          exc.printStackTrace();
          throw new RuntimeException(exc.getMessage());
        } finally {
          closeConnection(conn);
        }
      }
    }
  }

  /**
   * Removes every side-table row whose key column equals columnKeyValue. The key must be non-null,
   * because its runtime class is read.
   */
  protected void deleteMultiValueRows(int propertyIndex, Object columnKeyValue) {
    String deleteSQLString = "DELETE FROM ";
    deleteSQLString = new StringBuffer().append(deleteSQLString).append(
            ColumnTableMap[propertyIndex][COLUMNTABLENAME]).toString();
    deleteSQLString = new StringBuffer().append(deleteSQLString).append(
            " WHERE ( ".toString()).append(
            ColumnTableMap[propertyIndex][COLUMNKEY]).append(" = ").toString();
    // Quoting follows the key's runtime class. An Integer maps to INTEGER and binds with
    // Types.INTEGER. A String, or an unrecognised class such as java.lang.Long (OTHER, 4), binds
    // as a string.
    boolean quoteVal = false;
    // add quotes if column is not numeric
    if (getColumnType(columnKeyValue.getClass().getName()) <= MAXSTRINGTYPE)
      quoteVal = true;
    deleteSQLString = new StringBuffer().append(deleteSQLString).append("? )")
            .toString();

    Connection conn = getConnection();
    if (conn == null) {
        return;
    }
    try {
        PreparedStatement statement = conn
                .prepareStatement(deleteSQLString);
        bindKeyValue(statement, 1, columnKeyValue, quoteVal,
                columnKeyValue.getClass().getName());
        statement.executeUpdate();
    } catch (SQLException exc) {
        // The trace is printed and the failure rethrown, so no inserts follow; the finally block
        // still closes the connection.
        exc.printStackTrace();
      throw new RuntimeException(exc.getMessage());
    } finally {
        closeConnection(conn);
  }
  }

  /**
   * 
   * Method : getSQLType getSQLType gets the SQLType corresponding to the to the
   * propertyType passes as the argument.
   * 
   * @param propertyType
   * @return int
   */

  protected int getSQLType(String propertyType) {
    // Mirrors getColumnType but yields java.sql.Types constants; for example, Short gives
    // Types.SMALLINT, and unknown names give Types.OTHER. bindKeyValue reaches this method only
    // when quoteVal is false, which requires a recognised numeric or blob type name, so the name
    // is non-null there.
    int sqlType = Types.VARCHAR;
    if (propertyType.equalsIgnoreCase("String")
        || propertyType.equalsIgnoreCase("java.lang.String"))
      sqlType = Types.VARCHAR;
    else if (propertyType.equalsIgnoreCase("Integer")
        || propertyType.equalsIgnoreCase("java.lang.Integer"))
      sqlType = Types.INTEGER;
    else if (propertyType.equalsIgnoreCase("Decimal")
        || propertyType.equalsIgnoreCase("java.math.BigDecimal"))
      sqlType = Types.DECIMAL;
    else if (propertyType.equalsIgnoreCase("Float")
        || propertyType.equalsIgnoreCase("java.lang.Float"))
      sqlType = Types.FLOAT;
    else if (propertyType.equalsIgnoreCase("Blob")
        || propertyType.equalsIgnoreCase("java.lang.Byte"))
      sqlType = Types.BLOB;
    else if (propertyType.equalsIgnoreCase("Double")
        || propertyType.equalsIgnoreCase("java.lang.Double"))
      sqlType = Types.DOUBLE;
    else if (propertyType.equalsIgnoreCase("Date")
        || propertyType.equalsIgnoreCase("java.sql.Date"))
      sqlType = Types.DATE;
    else if (propertyType.equalsIgnoreCase("Time")
        || propertyType.equalsIgnoreCase("java.sql.Time"))
      sqlType = Types.TIME;
    else if (propertyType.equalsIgnoreCase("Timestamp")
        || propertyType.equalsIgnoreCase("java.sql.Timestamp"))
      sqlType = Types.TIMESTAMP;
    else if (propertyType.equalsIgnoreCase("Short")
            || propertyType.equalsIgnoreCase("java.lang.Short"))
          sqlType = Types.SMALLINT;

    else
      sqlType = Types.OTHER;

    return sqlType;

  }

  /**
   * Binds one key, as text via String.valueOf when quoteVal is set, and otherwise as an object
   * with the SQL type mapped from typeName.
   */
  private void bindKeyValue(PreparedStatement statement, int index,
      Object value, boolean quoteVal, String typeName) throws SQLException {
    if (quoteVal)
      statement.setString(index, String.valueOf(value));
    else
      statement.setObject(index, value, getSQLType(typeName));
  }

  /**
   * 
   * Method : fillinMultiValueProperties The method fills-in the Multivalue
   * properties taking into consideration for different columntypes
   * 
   * @param theResource
   */

  public void fillinMultiValueProperties(MVResource theResource) {
    // get the column type for the primary key
    int cType = 0;

    // The key type is read once for all properties; with no type entry, the resource id is bound
    // as a string.
    if (ColumnTableMap[BASETABLEINFO].length > BASEKEYTYPE)
      cType = getColumnType(ColumnTableMap[BASETABLEINFO][BASEKEYTYPE]);

    boolean quoteVal = false;
    if (cType <= MAXSTRINGTYPE)
      quoteVal = true;

    String query = null;  //scratch string, as we build the query for each multival column
    Vector fullQueries = new Vector();
    // Appending ? to each prefix gives, for row 1, SELECT MVT.VAL FROM BT, MVT WHERE BT.ID =
    // MVT.RID AND BT.RES = ?.
    for (int i = 0; i < numberofMultiValueColumns; i++) {
        query = queries.elementAt(i).toString();
        query = new StringBuffer().append(query).append("?").toString();

        if (TraceManager.isTraceEnabled())
          TraceManager.entry(new StringBuffer().append(
                  "MultiValueUtils.fillinMultiValueProperties( Query is ")
                  .append(query).append(")").toString());

        fullQueries.insertElementAt(query, i);
    }
    String keyTypeName = null;
    if (ColumnTableMap[BASETABLEINFO].length > BASEKEYTYPE)
      keyTypeName = ColumnTableMap[BASETABLEINFO][BASEKEYTYPE];
    ResultSet resultset = null;
    Object res = null;
    Connection conn = null;

    // One connection serves all properties and is closed after the loop; without a connection,
    // nothing is filled.
    conn = getConnection();
    if (conn == null) {
        return;
    }

    // queryIndex counts from zero, while ColumnType and the ColumnTableMap property rows count
    // from one, hence the +1 below.
    for (int queryIndex = 0; queryIndex < numberofMultiValueColumns; queryIndex++) {
        try {
            PreparedStatement statement = conn.prepareStatement(fullQueries
                    .elementAt(queryIndex).toString());
            bindKeyValue(statement, 1, ((Resource) theResource).getId(),
                    quoteVal, keyTypeName);

            resultset = statement.executeQuery();

            try {
              // Each row adds one value, so duplicate rows add duplicate values; null column
              // values are skipped.
              while (resultset.next()) // ignore any errors here

              {
                res = resultset.getObject(1); // columns
                // start at 1

                if (res != null) {
                  // assign res based on the data type                        
                  Object theValue = res; // set at least to a Object                   
                  // The cast checks the driver's object against the declared type. A mismatch
                  // throws ClassCastException, which the outer catch prints, and the remaining
                  // rows of that property are abandoned. OTHER values are stored as their toString
                  // text.
                  if (ColumnType[queryIndex + 1] == STRING) // one based index
                    theValue = (String) res;
                  else if (ColumnType[queryIndex + 1] == INTEGER)
                    theValue = (Integer) res;
                  else if (ColumnType[queryIndex + 1] == DECIMAL)
                    theValue = (BigDecimal) res;
                  else if (ColumnType[queryIndex + 1] == FLOAT)
                    theValue = (Float) res;
                  else if (ColumnType[queryIndex + 1] == DOUBLE)
                    theValue = (Double) res;
                  else if (ColumnType[queryIndex + 1] == DATE)
                    theValue = (Date) res;
                  else if (ColumnType[queryIndex + 1] == TIME)
                    theValue = (Time) res;
                  else if (ColumnType[queryIndex + 1] == TIMESTAMP)
                    theValue = (Timestamp) res;
                  else if (ColumnType[queryIndex + 1] == BLOB)
                    theValue = (byte[]) res;
                  else if (ColumnType[queryIndex + 1] == SHORT)
                      theValue = new Short(((Number) res).shortValue());
                  else
                    // must be OTHER    
                    theValue = res.toString();

                  theResource.addMultiValuePropertyValue(
                      ColumnTableMap[queryIndex + 1][PROPERTYNAME], theValue);
                }
              }
            } catch (SQLException de) {
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The result set is closed after each property, even when that property's query
            // failed.
            try {
                if(resultset != null) {
                    resultset.close();
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    closeConnection(conn);
  }

  /**
   * 
   * Method : BuildBaseQueryString BuildBaseQueryString method builds the Base
   * Query. It is formed by rejoing on the primary key. The queries are used to
   * fillin the value for multivalue columns
   * 
   */
  private void BuildBaseQueryString() {
    // With no properties, basequery stays SELECT and queries stays empty.
    basequery = "SELECT ";
    if (numberofMultiValueColumns <= 0)
      return;    //if 0 multivals, just return

    // For each property c, the prefix SELECT MVT.VAL FROM BT, MVT WHERE BT.ID = MVT.RID AND BT.RES
    // =  is stored at index c-1. basequery is overwritten on each pass, so it ends holding the
    // last row's prefix.
    for (int c = 1; c < numberofMultiValueColumns + 1; c++) {
      basequery = new StringBuffer().append("SELECT ").append(
              ColumnTableMap[c][COLUMNTABLENAME]).append(".").append(
              ColumnTableMap[c][COLUMNNAME]).toString();
      basequery = new StringBuffer().append(basequery)
              .append(" FROM ").append(
                      ColumnTableMap[BASETABLEINFO][BASETABLENAME]).toString();
      basequery = new StringBuffer().append(basequery).append(", ").append(
              ColumnTableMap[c][COLUMNTABLENAME]).toString();
      // The join uses the row's own resource column when one is given, which is the same column
      // getColumnKeyValue reads when values are written.
      String resourceMapping = ColumnTableMap[BASETABLEINFO][BASEKEY];
      if (ColumnTableMap[c].length > RESOURCECOLUMNKEY)
        resourceMapping = ColumnTableMap[c][RESOURCECOLUMNKEY];      
      basequery = new StringBuffer().append(basequery).append(" WHERE ")
              .append(ColumnTableMap[BASETABLEINFO][BASETABLENAME]).append(
                      ".").append(resourceMapping).append(
                      " = ").append(ColumnTableMap[c][COLUMNTABLENAME]).append(
                      ".").append(ColumnTableMap[c][COLUMNKEY]).toString(); 
      basequery = new StringBuffer().append(basequery).append(" AND ")
              .append(ColumnTableMap[BASETABLEINFO][BASETABLENAME]).append(
                      ".").append(ColumnTableMap[BASETABLEINFO][RESOURCEID])
              .append(" = ").toString();
      queries.insertElementAt(basequery, c - 1); // one based
      if (TraceManager.isTraceEnabled())
        TraceManager.exit(new StringBuffer().append(
                "MultiValueUtils.BuildBaseQueryString(Base Query is ").append(
                basequery).append(")").toString());
    }

  }
  /**
   * Returns a connection or null, and every caller checks for null and skips its work. The lookup
   * of dataSourceName is tried first, and any Throwable there leads to the fallback below.
   */
  protected Connection getConnection() {
      Connection conn = null;
      // try to use data source first
      try {
          ds = (DataSource)EJSUtil.getObject(dataSourceName);
          conn = ds.getConnection(userID, password);
        } catch(Throwable t) {
          // if the lookup has failed, create and bind a data source,
          // except on z/OS where the failure is only reported.
          if (osName.equals("OS/390") || osName.equals("z/OS"))
              t.printStackTrace();            
          else {
            // Except on OS/390 and z/OS, a data source is built from the driver and URL, bound,
            // and then used.
            try {
              DataSourceFactory fact = new DataSourceFactory();
              Attributes dsAttrs = new Attributes();
              dsAttrs.name = dataSourceName;
              String context = DBManager.getDataSourceContext();
              // Drops the context prefix and the one separator after it: with context jdbc, the
              // name jdbc/PznDS becomes PznDS.
              if(dsAttrs.name.startsWith(context))
                dsAttrs.name = dsAttrs.name.substring(context.length() + 1);
              dsAttrs.driver = driver;
              dsAttrs.url = URL;
              ds = fact.createJDBCDataSource(dsAttrs);
 
              try {
                // A NamingException from binding is ignored, so the connection attempt still goes
                // ahead with the created data source.
                DataSourceFactory.bindDataSource(ds);
              } catch(NamingException nex) {}
              
              conn = ds.getConnection(userID, password);

          } catch(Throwable et) {
                 // If the fallback fails as well, the trace is printed and null is returned.
                 et.printStackTrace();        
            }
          }
      }
      return conn;
  }
  /**
   * Accepts null and never throws; a failure to close is only printed.
   */
  public void closeConnection(Connection conn) {
      try {
           if (conn != null) {
               conn.close();
           }
      }
      catch (Exception e) {
           System.out.println("Error occurred in DatabaseConnection.close()");
           e.printStackTrace();
      }
  }


}
