/*
 * Opens JDBC connections by looking up a data source in the WebSphere naming service, under the
 * jdbc/ prefix plus the configured database name. It also closes connections and SelectResult
 * objects, printing any failure instead of throwing it. getDBConnection is the base path.
 * createTransactionDBConnection builds on it and turns off auto-commit, so its caller must commit
 * or roll back before handing the connection to closeConnection.
 */
package com.ibm.pco.utils;

import com.ibm.db.SelectResult;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class PcoDBUtility 
{ 
 private String databaseUrl = null;
 private String databaseDriver = null;
 private String databaseUserid = null; 
 private String databasePassword = null;
 private String databaseName = null;
 /**
  * Prefix for the JNDI name; getDBConnection appends databaseName to it.
  */
 public final static String dataSourceName = "jdbc/";
 private static DataSource ds = null;
   
 public PcoDBUtility(String databaseUrl, String databaseDriver, String databaseUserid, String databasePassword, String databaseName)
 {
  this.databaseUrl = databaseUrl;
  this.databaseDriver = databaseDriver;
  this.databaseUserid = databaseUserid;
  this.databasePassword = databasePassword;
  this.databaseName = databaseName;
 } 
  
 public Connection getDBConnection()
 {
  Connection conn = null;
  // With databaseName "sales" the lookup name is "jdbc/sales"; a null name gives "jdbc/null".
  String dbName = dataSourceName+databaseName;                  
  try 
  {   
   Properties properties = new Properties();
   // A fresh InitialContext is built on every call, naming the WebSphere context factory
   // explicitly.
   properties.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");      
   InitialContext iniContext = new InitialContext(properties);
   DataSource dataSource = (DataSource)iniContext.lookup(dbName);
  
   try
   {
    conn = dataSource.getConnection();
   }
   catch(SQLException e)
   {
    e.printStackTrace();
   }   
  }
  catch(NamingException ne)
  {
   ne.printStackTrace();
  }   
  // Null when either the lookup or getConnection fails; the exception is only printed, so callers
  // must test for null.
  return conn;
 }
  
 public Connection createTransactionDBConnection()
 {  
  Connection conn = null;
  conn = getDBConnection();
  if(conn != null)
  {
   try
   {
    // With auto-commit off, statements on this connection form one transaction that ends only on
    // an explicit commit or rollback.
    conn.setAutoCommit(false);
   }
   catch(SQLException e)
   {
    e.printStackTrace();
    // A connection whose auto-commit could not be changed is reported as null, the same as a
    // failed lookup.
    conn = null;
   }   
  }
  return conn;
 }
  
 public void closeConnection(Connection conn)
 {
  try
  {
   if(conn != null)
    conn.close();
  }
  catch(Exception e)
  {
   System.out.println("Exception occurred in DatabaseConnection.close(): " + e);
   e.printStackTrace();
  }
  catch(Throwable t)
  {
   // Errors that are not Exceptions are caught too, so closing never throws; only their text and
   // the connection are printed.
   System.out.println("Error occurred in DatabaseConnection.close()" + t);
   System.out.println("Connection is " + conn);
  }
 }
  
 /**
  * Null is ignored, and close failures are printed rather than thrown.
  */
 public void closeResultSet(SelectResult resultSet)
 {
  try
  {
   if(resultSet != null)
    resultSet.close();
  }
  catch(Exception e)
  {
   System.out.println("Error occurred in com.ibm.db.SelectResult.close");
   e.printStackTrace();
  }
 }
  
 public void setDatabaseUrl(String databaseUrl)
 {
  this.databaseUrl = databaseUrl;
 }
  
 public void setDatabaseDriver(String databaseDriver)
 {
  this.databaseDriver = databaseDriver;
 }
  
 public void setDatabaseUserid(String databaseUserid)
 {
  this.databaseUserid = databaseUserid;
 }
  
 public void setDatabasePassword(String databasePassword)
 {
  this.databasePassword = databasePassword;
 } 
  
 public void setDatabaseName(String databaseName)
 {
  this.databaseName = databaseName;
 } 
}
