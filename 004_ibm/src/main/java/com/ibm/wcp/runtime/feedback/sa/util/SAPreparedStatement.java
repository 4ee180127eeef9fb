/*
 * Delegates every PreparedStatement call to a statement given at construction, returning its
 * results and passing its SQLExceptions through unchanged. Its only behaviour of its own concerns
 * closing. Code that holds the wrapper as a plain PreparedStatement cannot release the underlying
 * statement, so whoever owns the wrapper must call myClose. Parameters, batches, warnings and
 * result sets all live in the wrapped statement, because the wrapper keeps no state beyond that
 * reference.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import java.io.InputStream;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SAPreparedStatement implements PreparedStatement
{
  /**
   * Set once by the constructor and never replaced; a null argument makes every later call throw
   * NullPointerException.
   */
  private PreparedStatement myPS = null;

  public SAPreparedStatement(PreparedStatement aPS)
  {
     myPS = aPS;
  }

  /**
   * Without a Calendar, the driver builds the DATE value in the JVM's default time zone.
   */
  public final void setDate(int parameterIndex, java.sql.Date x)
          throws java.sql.SQLException
  {
     myPS.setDate(parameterIndex, x);
  }

  /**
   * The Calendar lets the driver build the DATE value in that calendar's time zone instead of the
   * JVM default.
   */
  public final void setDate(int parameterIndex, java.sql.Date x,
       java.util.Calendar c) throws java.sql.SQLException
  {
     myPS.setDate(parameterIndex, x, c);
  }

  public final void setTime(int parameterIndex, java.sql.Time x)
           throws java.sql.SQLException
  {
     myPS.setTime(parameterIndex, x);
  }

  public final void setTime(int parameterIndex, java.sql.Time x,
                 java.util.Calendar c) throws java.sql.SQLException
  {
     myPS.setTime(parameterIndex, x, c);
  }

  public final void setTimestamp(int parameterIndex, java.sql.Timestamp x)
  throws java.sql.SQLException
  {
     myPS.setTimestamp(parameterIndex, x);
  }

  public final void setTimestamp(int parameterIndex, java.sql.Timestamp x,
      java.util.Calendar c) throws java.sql.SQLException
  {
     myPS.setTimestamp(parameterIndex, x, c);
  }

  /**
   * The driver may read from x as late as execution, so the stream must stay open and unread until
   * then.
   */
  public final void setAsciiStream(int parameterIndex,
       java.io.InputStream x, int length) throws java.sql.SQLException
  {
     myPS.setAsciiStream(parameterIndex, x, length);
  }

  public final void setDouble(int parameterIndex, double x)
      throws java.sql.SQLException
  {
     myPS.setDouble(parameterIndex, x);
  }

  public final void setBigDecimal(int parameterIndex, java.math.BigDecimal x)
                   throws java.sql.SQLException
  {
     myPS.setBigDecimal(parameterIndex, x);
  }

  public final void setString(int parameterIndex, String x)
           throws java.sql.SQLException
  {
     myPS.setString(parameterIndex, x);
  }

  public final void setBytes(int parameterIndex, byte[] x)
           throws java.sql.SQLException
  {
     myPS.setBytes(parameterIndex,  x);
  }

  /**
   * targetSqlType is a java.sql.Types code, and the driver converts x to that type before sending
   * it.
   */
  public final void setObject(int parameterIndex, Object x, int targetSqlType)
                     throws java.sql.SQLException
  {
          myPS.setObject(parameterIndex, x, targetSqlType);
  }

  public final void setCharacterStream(int parameterIndex,
                  java.io.Reader reader, int length) throws java.sql.SQLException
  {
          myPS.setCharacterStream(parameterIndex, reader, length);
  }

  public final void setArray(int i, Array x)
     throws SQLException
  {
        myPS.setArray(i, x);
  }

  public final void setObject(int parameterIndex, Object x) throws java.sql.SQLException
  {
     myPS.setObject(parameterIndex ,x);
  }

  /**
   * Returns true when the first result is a ResultSet, which is then read with getResultSet; false
   * means an update count or no result.
   */
  public final boolean execute() throws java.sql.SQLException
  {
     return myPS.execute();
  }

  /**
   * Passes the SQL text straight to the wrapped statement, and what a prepared statement does with
   * it is up to the driver.
   */
  public final boolean execute(String sql) throws java.sql.SQLException
  {
     return myPS.execute(sql);
  }

  /**
   * Adds the current parameter values as one batch entry, and executeBatch later runs all of the
   * entries.
   */
  public final void addBatch() throws java.sql.SQLException
  {
     myPS.addBatch();
  }

  public final void addBatch(String sql) throws java.sql.SQLException
  {
     myPS.addBatch(sql);
  }


  public final void setRef (int i, Ref x)
     throws SQLException
  {
     myPS.setRef(i, x);
  }

  public final void setBlob(int i, Blob x)
     throws SQLException
  {
     myPS.setBlob(i, x);
  }

  public final void setClob(int i, Clob x)
     throws SQLException
  {
     myPS.setClob(i, x);
  }

  public final ResultSetMetaData getMetaData() throws java.sql.SQLException
  {
     return myPS.getMetaData();
  }

  public final void setNull(int paramIndex, int sqlType)
               throws java.sql.SQLException
  {
     myPS.setNull(paramIndex, sqlType);
  }

  /**
   * typeName names the SQL type for user-defined and REF parameters, and drivers may ignore it for
   * other types.
   */
  public final void setNull(int paramIndex, int sqlType, String typeName) throws java.sql.SQLException
  {
     myPS.setNull(paramIndex, sqlType, typeName);
  }

   public final void setLong(int parameterIndex, long x)
            throws java.sql.SQLException
   {
      myPS.setLong(parameterIndex, x);
   }

   public final void setFloat(int parameterIndex, float x)
             throws java.sql.SQLException
   {
      myPS.setFloat(parameterIndex, x);
   }

   /**
    * The returned ResultSet belongs to the wrapped statement, so calling close on the wrapper
    * leaves it open.
    */
   public final ResultSet executeQuery() throws java.sql.SQLException
   {
      return myPS.executeQuery();
   }

   public final ResultSet executeQuery(String sql) throws java.sql.SQLException
   {
      return myPS.executeQuery(sql);
   }

   public final void setBinaryStream(int parameterIndex, InputStream x,
                 int length) throws java.sql.SQLException
   {
      myPS.setBinaryStream(parameterIndex, x, length);
   }

  /**
   * Set values otherwise persist across executions of the wrapped statement.
   */
  public final void clearParameters() throws java.sql.SQLException
  {
     myPS.clearParameters();
  }

   public final void setObject(int parameterIndex, Object x, int targetSqlType, int scale)
                    throws java.sql.SQLException
   {
      myPS.setObject(parameterIndex, x, targetSqlType, scale);
   }

   /**
    * Returns the row count for INSERT, UPDATE or DELETE, and 0 for statements that return nothing.
    */
   public final int executeUpdate() throws java.sql.SQLException
   {
      return myPS.executeUpdate();
   }

   public final int executeUpdate(String sql) throws java.sql.SQLException
   {
      return myPS.executeUpdate(sql);
   }

   public final void setShort(int parameterIndex, short x)
  throws java.sql.SQLException
{
  myPS.setShort(parameterIndex, x);
}

   public final void setBoolean(int parameterIndex, boolean x)
                  throws java.sql.SQLException
   {
      myPS.setBoolean(parameterIndex, x);
   }

   public final void setByte(int parameterIndex, byte x)
                throws java.sql.SQLException
   {
      myPS.setByte(parameterIndex, x);
   }

  public final void setUnicodeStream(int parameterIndex,
         java.io.InputStream x, int length) throws java.sql.SQLException
  {
      myPS.setUnicodeStream(parameterIndex, x, length);
  }
  public final void setInt(int parameterIndex, int x) throws java.sql.SQLException
  {
     myPS.setInt(parameterIndex, x);
  }


  // close() leaves the wrapped statement open; myClose() closes it.
  public final void close() throws java.sql.SQLException
  {
  }

  /**
   * After this call, every delegating method acts on a closed statement, which JDBC drivers answer
   * with SQLException.
   */
  public final void myClose() throws java.sql.SQLException
  {
     myPS.close();
  }


  /**
   * Zero, whether returned or set, means no size limit on character and binary columns.
   */
  public final int	getMaxFieldSize() throws java.sql.SQLException
  {
      return myPS.getMaxFieldSize();
  }
  public final void	setMaxFieldSize(int max) throws java.sql.SQLException
  {
      myPS.setMaxFieldSize(max);
  }

  public final int	getMaxRows() throws java.sql.SQLException
  {
      return myPS.getMaxRows();
  }

  public final void	setMaxRows(int max) throws java.sql.SQLException
  {
      myPS.setMaxRows(max);
  }

  /**
   * Prepared statements are usually parsed already, so disabling escape processing here typically
   * has no effect.
   */
  public final void	setEscapeProcessing(boolean enable) throws java.sql.SQLException
  {
     myPS.setEscapeProcessing(enable);
  }

  /**
   * Measured in seconds, with zero meaning no limit, and applied by the driver to each execution.
   */
  public final int	getQueryTimeout() throws java.sql.SQLException
  {
     return myPS.getQueryTimeout();
  }

  public final void	setQueryTimeout(int seconds) throws java.sql.SQLException
  {
     myPS.setQueryTimeout(seconds);
  }

  /**
   * May be called from another thread while an execute on the wrapped statement is running.
   */
  public final void	cancel() throws java.sql.SQLException
  {
     myPS.cancel();
  }

  public final java.sql.SQLWarning getWarnings() throws java.sql.SQLException
  {
     return myPS.getWarnings();
  }

  public final void	clearWarnings() throws java.sql.SQLException
  {
     myPS.clearWarnings();
  }

  public final void	setCursorName(String name) throws java.sql.SQLException
  {
     myPS.setCursorName(name);
  }

  /**
   * Gives null when the current result is an update count or there are no more results.
   */
  public final java.sql.ResultSet	getResultSet() throws java.sql.SQLException
  {
     return myPS.getResultSet();
  }

  /**
   * Gives -1 when the current result is a ResultSet or there are no more results.
   */
  public final int	getUpdateCount() throws java.sql.SQLException
  {
     return myPS.getUpdateCount();
  }

  /**
   * Moving to the next result closes any ResultSet from the current one.
   */
  public final boolean getMoreResults() throws java.sql.SQLException
  {
     return myPS.getMoreResults();
  }

  public final void setFetchDirection(int direction) throws SQLException
  {
     myPS.setFetchDirection(direction);
  }

  public final int getFetchDirection() throws SQLException
  {
     return myPS.getFetchDirection();
  }

  /**
   * Only a hint to the driver about how many rows to fetch at a time; zero leaves the choice to
   * the driver.
   */
  public final void setFetchSize(int rows) throws SQLException
  {
     myPS.setFetchSize(rows);
  }

  public final int getFetchSize() throws SQLException
  {
     return myPS.getFetchSize();
  }

  public final int getResultSetConcurrency() throws SQLException
  {
     return myPS.getResultSetConcurrency();
  }

  public final int getResultSetType() throws SQLException
  {
     return myPS.getResultSetType();
  }

  public final void clearBatch() throws java.sql.SQLException
  {
     myPS.clearBatch();
  }

  /**
   * Update counts come back in the order the commands were added with addBatch.
   */
  public final int[]	executeBatch() throws java.sql.SQLException
  {
     return myPS.executeBatch();
  }



	
  /**
   * Comes from the wrapped statement, so it is the connection that created that statement.
   */
  public final Connection getConnection()
       throws java.sql.SQLException
  {
	return myPS.getConnection();
  }


  // The calls later JDBC versions add to PreparedStatement, handed on like the others.
  public final boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
     return myPS.execute(sql, columnIndexes);
  }

  public final boolean execute(String sql, String[] columnNames) throws SQLException
  {
     return myPS.execute(sql, columnNames);
  }

  public final boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
     return myPS.execute(sql, autoGeneratedKeys);
  }

  public final boolean getMoreResults(int current) throws SQLException
  {
     return myPS.getMoreResults(current);
  }

  public final boolean isCloseOnCompletion() throws SQLException
  {
     return myPS.isCloseOnCompletion();
  }

  public final boolean isClosed() throws SQLException
  {
     return myPS.isClosed();
  }

  public final boolean isPoolable() throws SQLException
  {
     return myPS.isPoolable();
  }

  public final int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
     return myPS.executeUpdate(sql, columnIndexes);
  }

  public final int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
     return myPS.executeUpdate(sql, columnNames);
  }

  public final int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
     return myPS.executeUpdate(sql, autoGeneratedKeys);
  }

  public final int getResultSetHoldability() throws SQLException
  {
     return myPS.getResultSetHoldability();
  }

  public final java.sql.ParameterMetaData getParameterMetaData() throws SQLException
  {
     return myPS.getParameterMetaData();
  }

  public final ResultSet getGeneratedKeys() throws SQLException
  {
     return myPS.getGeneratedKeys();
  }

  public final void closeOnCompletion() throws SQLException
  {
     myPS.closeOnCompletion();
  }

  public final void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
  {
     myPS.setAsciiStream(parameterIndex, x);
  }

  public final void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
  {
     myPS.setAsciiStream(parameterIndex, x, length);
  }

  public final void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
  {
     myPS.setBinaryStream(parameterIndex, x);
  }

  public final void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
  {
     myPS.setBinaryStream(parameterIndex, x, length);
  }

  public final void setBlob(int parameterIndex, InputStream x) throws SQLException
  {
     myPS.setBlob(parameterIndex, x);
  }

  public final void setBlob(int parameterIndex, InputStream x, long length) throws SQLException
  {
     myPS.setBlob(parameterIndex, x, length);
  }

  public final void setCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException
  {
     myPS.setCharacterStream(parameterIndex, x);
  }

  public final void setCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException
  {
     myPS.setCharacterStream(parameterIndex, x, length);
  }

  public final void setClob(int parameterIndex, java.io.Reader x) throws SQLException
  {
     myPS.setClob(parameterIndex, x);
  }

  public final void setClob(int parameterIndex, java.io.Reader x, long length) throws SQLException
  {
     myPS.setClob(parameterIndex, x, length);
  }

  public final void setNCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException
  {
     myPS.setNCharacterStream(parameterIndex, x);
  }

  public final void setNCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException
  {
     myPS.setNCharacterStream(parameterIndex, x, length);
  }

  public final void setNClob(int parameterIndex, java.io.Reader x) throws SQLException
  {
     myPS.setNClob(parameterIndex, x);
  }

  public final void setNClob(int parameterIndex, java.io.Reader x, long length) throws SQLException
  {
     myPS.setNClob(parameterIndex, x, length);
  }

  public final void setNClob(int parameterIndex, java.sql.NClob x) throws SQLException
  {
     myPS.setNClob(parameterIndex, x);
  }

  public final void setNString(int parameterIndex, String x) throws SQLException
  {
     myPS.setNString(parameterIndex, x);
  }

  public final void setPoolable(boolean poolable) throws SQLException
  {
     myPS.setPoolable(poolable);
  }

  public final void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException
  {
     myPS.setRowId(parameterIndex, x);
  }

  public final void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws SQLException
  {
     myPS.setSQLXML(parameterIndex, x);
  }

  public final void setURL(int parameterIndex, java.net.URL x) throws SQLException
  {
     myPS.setURL(parameterIndex, x);
  }

  public final Object unwrap(Class iface) throws SQLException
  {
     return iface.isInstance(this) ? this : myPS.unwrap(iface);
  }

  public final boolean isWrapperFor(Class iface) throws SQLException
  {
     return iface.isInstance(this) || myPS.isWrapperFor(iface);
  }

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM \n" +
      "(c) Copyright IBM Corp. 2000, 2001     All Rights Reserved. \n" +
      "US Government Users Restricted Rights - Use, duplication or \n"+
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n";

}
