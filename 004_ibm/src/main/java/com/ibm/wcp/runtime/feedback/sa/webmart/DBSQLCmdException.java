/*
 * Checked exception the SQL command classes throw; getConnection wraps any data source or
 * auto-commit failure in it, keeping only the cause's text.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBSQLCmdException extends Exception
{
  private static final String COPYRIGHT = "Licensed Materials - " +
    "Property of Acme Software \n" +
    "(c) Copyright Acme Software 2000, 2001" +
    "     All Rights Reserved. \n" +
    "US Government Users Restricted Rights - " +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n";

  public DBSQLCmdException(String message)
  { super(message);
  }
}
