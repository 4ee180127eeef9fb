/*
 * Hands out sequential numeric IDs per category from a database table named ID, which holds a
 * NEXTID counter for each TYPE string. A shared instance comes from getInstance; getNewID reads
 * the counter for the requested type, then calls setNextID to store the counter plus one, and
 * returns the read value as a string. Each step opens and closes its own connection, and every
 * failure path in getNewID yields null rather than an exception.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.db.DataException;
import com.ibm.db.DatabaseConnection;
import com.ibm.db.SQLStatement;
import com.ibm.db.SelectResult;
import com.ibm.db.SelectStatement;
import com.ibm.db.StatementMetaData;
import com.ibm.wcm.utils.DBUtility;

import java.sql.Connection;

public class IDGenerator
{
    private static final String copyright = "Licensed Materials - Property of IBM\n\n" +
                                            "5724-B88\n\n" +
                                            "\u00a9 Copyright IBM Corp.  2001, 2002";

    private static final int NEXTID_COLUMN = 2;

    /**
     * These constants index idTypes, so RESOURCE (4) selects the TYPE value "RESOURCE"; the two
     * must stay in the same order.
     */
    public static final int PROJECT = 0;
    public static final int AUDITGROUPID = 1;
    public static final int VIEW = 2;
    public static final int PATH = 3;
    public static final int RESOURCE = 4;

    public static final String idTypes[] =
        {
            "PROJECT",
            "AUDITGROUPID",
            "VIEW",
            "PATH",
            "RESOURCE"
        };

    /**
     * The select and the update run as separate statements on separate connections.
     */
    protected String selectID = "SELECT NEXTID FROM ID WHERE TYPE=?";
    protected String updateID = "UPDATE ID SET NEXTID=? WHERE TYPE=?";

    /**
     * Lazily created; getInstance is synchronized, so only one instance is created.
     */
    private static IDGenerator idGenerator = null;
    /**
     * Class objects are looked up once through classForName and then reused.
     */
    static Class stringClass;
    static Class longClass;

    //private constructor
    private IDGenerator()
    {}

    /**
     * Synchronized so that two first callers cannot both build an instance.
     */
    public static synchronized IDGenerator getInstance()
    {
        if (idGenerator == null)
        {
            idGenerator = new IDGenerator();
        }
        return idGenerator;
    }

    /**
     *  This method provides a synchronized means of retrieving unique IDs, which
     *  are used for creating unique Paths, Resources, and Projects.
     */
    public synchronized String getNewID(int type)
    {
        // Rejects types outside 0 to idTypes.length-1; for example, 5 returns null.
        if ( type < 0 || type >= idTypes.length)
            return null;  //error

        SelectStatement sqlStatement = new SelectStatement();

        DatabaseConnection dbConn = null;
        // A null connection means no ID can be read, so the method returns null at once.
        Connection conn = DBUtility.getDBConnection();
        String newID = null;
        long nextID = -1;
        if (conn == null)
            return null;

        try
        {
            dbConn = new DatabaseConnection(conn);
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            // If the DatabaseConnection wrapper could not be built, the raw connection is closed
            // here before returning null.
            if (dbConn == null)
            {
                DBUtility.closeConnection(conn);
                return null;
            }
        }
        sqlStatement.setConnection(dbConn);

        SelectResult resultset = null;
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        metaData.setSQL(selectID);
        try
        {
            metaData.addTable("ID");
            metaData.addParameter( "TYPE", (stringClass == null ? (stringClass = classForName ( "java.lang.String" )) : stringClass), java.sql.Types.VARCHAR );

            sqlStatement.setParameter("TYPE", idTypes[type]);

            try
            {
                sqlStatement.execute();
                resultset = sqlStatement.getResult();
                // If the column is not found under "NEXTID", the IndexOutOfBoundsException
                // triggers a retry with the lowercase name "nextid".
                try
                {
                    nextID = DBUtility.convertResulttoLong(resultset.getColumnValue("NEXTID"));
                }
                catch(IndexOutOfBoundsException ie)
                {
                    nextID = DBUtility.convertResulttoLong(resultset.getColumnValue("nextid"));
                }
            }
            catch (com.ibm.db.DataException de)
            {
                // On a failed query nextID stays -1, which later blocks the update.
                de.printStackTrace();
            }
        }

        catch (Exception ex)
	{
	    ex.printStackTrace();
	}
        finally
        {
            try
            {
                if(resultset!=null)
                    resultset.close();
            }
            catch (Exception closeEx)
            {
                closeEx.printStackTrace();
            }
            finally
            {
                // The statement is detached before the connection is closed, whether or not the
                // read succeeded.
                sqlStatement.setConnection(null);
                DBUtility.closeConnection(conn);
            }
        }
        // Only a successful read issues an ID: if the row holds 41, the stored value becomes 42
        // and "41" is returned.
        if (nextID > -1)
        {
            try
            {
                // The ID is assigned only after the update returns, so a failed update leaves
                // newID null.
                setNextID(nextID + 1, type);
                newID = Long.toString(nextID);
            }
            catch (IllegalStateException updateEx)
            {
                // The counter was not advanced, so no ID is issued.
            }
        }
        return newID;
    }

    /**
     * A failed update is printed and reported with an IllegalStateException, so no ID is issued.
     */
    private void setNextID(long nextID, int type)
    {
        // Uses a fresh connection, separate from the one used for the read.
        SQLStatement sqlStatement = new SQLStatement();
        DatabaseConnection dbConn = null;
        Connection conn = DBUtility.getDBConnection();
        // Failures are reported as IllegalStateException, which getNewID catches and turns into a
        // null ID.
        if (conn == null)
            throw new IllegalStateException("no connection");
        try
        {
            dbConn = new DatabaseConnection(conn);
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            if (dbConn == null)
            {
                DBUtility.closeConnection(conn);
                throw new IllegalStateException("no connection");
            }
        }
        sqlStatement.setConnection(dbConn);

        StatementMetaData metaData = null;

        metaData = sqlStatement.getMetaData();
        metaData.setSQL(updateID);

        try
        {
            metaData.addTable("ID");
            metaData.addParameter( "NEXTID", (longClass == null ? (longClass = classForName ( "java.lang.Long" )) : longClass), java.sql.Types.BIGINT );
            metaData.addParameter( "TYPE", (stringClass == null ? (stringClass = classForName ( "java.lang.String" )) : stringClass), java.sql.Types.VARCHAR );

            sqlStatement.setParameter("NEXTID", new Long(nextID));
            sqlStatement.setParameter("TYPE", idTypes[type]);

            sqlStatement.execute();
        }

        catch (DataException exc)
        {
            // The DataException is printed and rethrown unchecked with the same message.
            exc.printStackTrace();
            throw new IllegalStateException(exc.getMessage());
        }
        finally
        {
            // Runs on success and on failure, so the connection is always released.
            sqlStatement.setConnection(null);
            DBUtility.closeConnection(conn);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked handling.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
