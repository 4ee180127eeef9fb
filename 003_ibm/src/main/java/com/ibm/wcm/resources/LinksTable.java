/*
 * Stores and reads rows of LINKSTABLE, each tying a source URI to a target link within the
 * context's project id. updateLinksTable collects a resource's links: Fileresource content and
 * text "file" properties are parsed by HTMLDisector, and each "url" property becomes a single
 * link. The collected map goes to addLinks, which deletes the source's old rows on the same
 * connection and then inserts one row per link. getFromLinks and getToLinks query the table in
 * each direction. Connections come from the context first and fall back to the JDBC pool; errors
 * are printed and swallowed rather than thrown.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.html.HTMLDisector;
import com.ibm.wcm.html.HTMLLink;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maintains the LINKSTABLE entries that record links between resources
 */
public class LinksTable {
    /**
     * COUNT is also an SQL function name, so the column is wrapped in the configured delimiters.
     * This field must stay above the statements that splice it in, because static initializers run
     * in textual order.
     */
    private static String COUNT_COLUMN = GlobalSettings.sql_left_delimeter+"COUNT"+GlobalSettings.sql_right_delimeter;
    
    /**
     * getToLinks reads these columns by position: 1 is the target name, 2 its type, 3 its count.
     */
    private static final String sqlToLinks = "select TOURI,TYPE," + COUNT_COLUMN + " from LINKSTABLE where FROMURI=? and PROJECTID=?";
    private static final String sqlFromLinks = "select FROMURI from LINKSTABLE where TOURI=? and PROJECTID=?";
    /**
     * The placeholder order must match the setString/setInt indexes used in addLinks.
     */
    private static final String sqlInsert = "insert into LINKSTABLE (FROMURI,WCMRESOURCE,TOURI,TYPE," + COUNT_COLUMN + ",PROJECTID) values (?,?,?,?,?,?)";
    /**
     * Deletes every row of the source within the project, whatever its WCMRESOURCE value.
     */
    private static final String sqlDelete = "delete from LINKSTABLE where FROMURI=? and PROJECTID=?";

    /**
     * Get collection of URIs that reference a URI
     */
    public static String[] getFromLinks(Cmcontext context, String toURI) {
        trace("getFromLinks", "Entering");
        // A null URI and a missing connection both give null, just as a query with no matches
        // does.
        if (toURI == null) {
            trace("getFromLinks", "toURI is null");
            return null;
        }

        PreparedStatement pstmt = null;
        Connection dbcon = getConnection(context);
        if (dbcon == null) {
            trace("getFromLinks", "connection is null");
            return null;
        }

        Vector linkList = new Vector();
        try {
            trace("getFromLinks", "preparing statement: " + sqlFromLinks);
            pstmt = dbcon.prepareStatement(sqlFromLinks);
            pstmt.setString(1, toURI);
            pstmt.setString(2, context.getProjectId());

            ResultSet results;
            results = pstmt.executeQuery();
            while (results.next()) {
                trace("getFromLinks", "adding element to results");
                linkList.addElement(results.getString(1));
            }

            trace("getFromLinks", "closing resources");
            results.close();
        } catch (Exception exc) {
            trace("getFromLinks", "exception: " + exc.getMessage());
            System.out.println("LinksTable::getFromLinks: " + exc);
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception exc2) {
            }
            ;
            trace("getFromLinks", "closing connection");
            // Done in finally, so the connection is handed back on both the success and the
            // failure path.
            closeConnection(dbcon, context);
        }

        // Stays null when no rows matched, so callers cannot tell "no referrers" from "lookup
        // failed" and must null-check.
        String[] rtn = null;
        int count = linkList.size();
        if (count > 0) {
            rtn = new String[count];
            for (int i = 0; i < count; i++) {
                rtn[i] = (String) linkList.elementAt(i);
            }
        }

        trace("getFromLinks", "exiting");
        return rtn;
    }

    /**
     * Get collection of URIs that fromURI references
     */
    public static Vector getToLinks(Cmcontext context, String fromURI) {
        trace("getToLink", "Entering");
        // Null here only for a null URI or no connection; a failed or empty query returns an empty
        // Vector instead.
        if (fromURI == null) {
            trace("getToLink", "fromURI is null");
            return null;
        }

        PreparedStatement pstmt = null;
        Connection dbcon = getConnection(context);
        if (dbcon == null) {
            trace("getToLink", "connection is null");
            return null;
        }

        Vector linkList = new Vector();
        try {
            trace("getToLink", "building statement: " + sqlToLinks);
            pstmt = dbcon.prepareStatement(sqlToLinks);
            pstmt.setString(1, fromURI);
            pstmt.setString(2, context.getProjectId());

            ResultSet results;
            results = pstmt.executeQuery();
            while (results.next()) {
                trace("getToLink", "adding link to results");
                // Rebuilds each link from the stored target name and type, then restores its
                // stored count.
                HTMLLink link = new HTMLLink(results.getString(1), results.getString(2));
                link.setCount(results.getInt(3));
                linkList.addElement(link);
            }

            results.close();
            trace("getToLink", "closing connection");
        } catch (Exception exc) {
            trace("getToLink", "Exception: " + exc.getMessage());
            System.out.println("LinksTable::getToLinks: " + exc);
        } finally {
            try {
                trace("getToLink", "Cleaning up");
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception exc2) {
            }
            ;
            trace("getToLink", "closing connection");
            closeConnection(dbcon, context);
        }
        trace("getToLink", "exiting");
        return linkList;
    }

    /**
     * Replace the stored links of rootURI with the given links
     */
    public static void addLinks(Cmcontext context, Hashtable linkList, String rootURI, String resource) {
        // A non-null but empty table still passes this check, so the source's existing rows are
        // deleted and nothing is inserted.
        if (linkList == null || rootURI == null || rootURI.length() == 0) {
            return;
        }

        PreparedStatement pstmt = null;
        Connection dbcon = getConnection(context);
        if (dbcon == null) {
            return;
        }

        // Passing dbcon makes removeLinks delete on this connection and leave it open for the
        // inserts below.
        removeLinks(context, rootURI, resource, dbcon);

        try {
            // One prepared statement is reused, and all six parameters are reset for each link.
            pstmt = dbcon.prepareStatement(sqlInsert);
            // save the list of links
            for (Enumeration enumLinks = linkList.elements(); enumLinks.hasMoreElements();) {
                HTMLLink link = (HTMLLink) enumLinks.nextElement();
                String linkName = link.getName();
                // Names over 255 characters keep their first and last 125 characters around "...".
                // A 300-character name becomes 125 + 3 + 125 = 253 characters.
                if (linkName.length() > 255) {
                    String abbrevLink = linkName.substring(0, 125) + "..." + linkName.substring(linkName.length() - 125);
                    linkName = abbrevLink;
                }
                pstmt.setString(1, rootURI);
                pstmt.setString(2, resource);
                pstmt.setString(3, linkName);
                pstmt.setString(4, link.getType());
                pstmt.setInt(5, link.getCount());
                pstmt.setString(6, context.getProjectId());
                // Each row executes on its own; an exception ends the loop, so the remaining links
                // are not inserted.
                pstmt.execute();
            }
        } catch (Exception exc) {
            System.out.println("LinksTable::addLinks: " + exc);
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception exc2) {
            }
            ;
            closeConnection(dbcon, context);
        }
    }

    /**
     * remove the stored links of rootURI
     */
    public static void removeLinks(Cmcontext context, String rootURI, String resource) {
        removeLinks(context, rootURI, resource, null);
    }

    /**
     * remove the stored links of rootURI, using dbcon if given
     */
    public static void removeLinks(Cmcontext context, String rootURI, String resource, Connection dbcon) {
        if (rootURI == null || rootURI.length() == 0) {
            return;
        }

        // Records whether this method fetched the connection itself. Only then does it close it,
        // so a connection lent by addLinks stays usable for the inserts.
        boolean bOwnConnection = false;

        PreparedStatement pstmt = null;
        if (dbcon == null) {
            dbcon = getConnection(context);
            bOwnConnection = true;
        }
        if (dbcon == null) {
            return;
        }

        try {
            pstmt = dbcon.prepareStatement(sqlDelete);
            pstmt.setString(1, rootURI);
            pstmt.setString(2, context.getProjectId());
            pstmt.execute();
        } catch (Exception exc) {
            System.out.println("LinksTable::removeLinks: " + exc);
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception exc2) {
            }
            ;
            if (bOwnConnection) {
                closeConnection(dbcon, context);
            }
        }
    }

    /**
     * Fileresource beans go to updateFileResourceLinks and always yield 0, even when links are
     * stored. Other beans are introspected, and an introspection failure also yields 0.
     */
    public static int updateLinksTable(Cmcontext context, Resource beanObj) {
        if (beanObj == null) {
            return 0;
        }

        if (beanObj instanceof Fileresource) {
            updateFileResourceLinks(context, (Fileresource) beanObj);
            return 0;
        }

        try {
            PropertyDescriptor[] properties;
            properties = Introspector.getBeanInfo(beanObj.getClass()).getPropertyDescriptors();

            return updateLinksTable(context, beanObj, properties);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns how many properties supplied data. Only properties whose descriptor carries an
     * "ibmwcp.type" value are examined.
     */
    public static int updateLinksTable(Cmcontext context, Resource beanObj, PropertyDescriptor[] properties) {
        if (beanObj == null || properties == null) {
            return 0;
        }

        int rtn = 0;
        Object[] emptyParm = new Object[0];
        String objId = beanObj.getId();
        Hashtable allLinks = new Hashtable();

        String contextRoot = CMUtility.getFileResourcePath(context) + "/";

        String baseURL = "http://" + GlobalSettings.webserverHost + contextRoot;

        for (int i = 0; i < properties.length; i++) {
            PropertyDescriptor propDesc = properties[i];
            String fieldType = (String) propDesc.getValue("ibmwcp.type");
            if (fieldType == null) {
                continue;
            }

            Method readMethod = propDesc.getReadMethod();
            // The MIME type comes from the object's id, not from the property. It decides whether
            // "file" properties are parsed, matching any type containing "text".
            String type = CMUtility.getMimeType(objId);
            if (type == null) type = "";

            try {
                if (fieldType.equalsIgnoreCase("file") && type.indexOf("text") >= 0) {
                    byte[] fileData = (byte[]) readMethod.invoke(beanObj, emptyParm);
                    if (fileData != null) {
                        ByteArrayInputStream bais = new ByteArrayInputStream(fileData);
                        HTMLDisector disector = new HTMLDisector();
                        Hashtable linkList = disector.disect(bais, baseURL, objId);
                        if (linkList != null) {
                            // putAll merges by key, so a link found by a later property replaces
                            // an earlier one with the same key; counts are not summed.
                            allLinks.putAll(linkList);
                        }
                        // Counted even when disect returns null, so addLinks can still run with an
                        // empty map and clear the old rows.
                        rtn++;
                    }
                } else if (fieldType.equalsIgnoreCase("url")) {
                    String url = (String) readMethod.invoke(beanObj, emptyParm);
                    if (url != null) {
                        type = CMUtility.getMimeType(url);
                        // A URL under the context root is stored relative to it. With a root of
                        // "/files/", the URL "/files/a/b.html" becomes "a/b.html".
                        if (url.startsWith(contextRoot)) {
                            url = url.substring(contextRoot.length());
                        }

                        HTMLLink link = new HTMLLink(url, type);
                        link.incrementCount();
                        Hashtable linkList = new Hashtable();
                        linkList.put(url, link);
                        // Links of all properties are gathered and stored for objId in one
                        // addLinks call after the loop.
                        allLinks.putAll(linkList);
                        rtn++;
                    }
                }
            } catch (Exception exc) {
                System.out.println("updateLinksTable: " + exc);
            }
        }

        // When no property gave data, addLinks is skipped, so the object's previously stored links
        // are left as they are.
        if (rtn > 0) {
            // The bean's class name is stored as the WCMRESOURCE column of every row.
            addLinks(context, allLinks, objId, beanObj.getClass().getName());
        }

        return rtn;
    }

    public static void updateFileResourceLinks(Cmcontext context, Fileresource resource) {
        if (resource == null) {
            return;
        }

        String filename = resource.getId();
        String mimeType = CMUtility.getMimeType(filename);
        // Non-text content returns without touching the file's existing rows.
        if (mimeType == null || !mimeType.startsWith("text/")) {
            return;
        }

        try {
            String contextRoot = CMUtility.getFileResourcePath(context) + "/";

            String baseURL = "http://" + GlobalSettings.webserverHost + contextRoot;

            ByteArrayInputStream bais = new ByteArrayInputStream(resource.getCONTENT());
            HTMLDisector disector = new HTMLDisector();
            Hashtable linkList = disector.disect(bais, baseURL, filename);
            // If disect returns null, addLinks returns at once, so old rows are not removed.
            addLinks(context, linkList, filename, "com.ibm.wcm.Fileresource");
        } catch (Exception exc) {
            System.out.println("LinksTable::updateFileResourceLinks: " + exc);
        }
    }

    public static Connection getConnection() {
        return DBUtility.getDBConnection();
    }

    /**
     * Tries the connection bound to the context first, then falls back to the JDBC pool through
     * the no-argument overload.
     */
    public static Connection getConnection(Cmcontext context) {
        Connection conn;

        conn = DBUtility.getDBConnectionFromContext(context);

        // If a connection cannot be returned from the context thread pool return one from the jdbc connection pool
        if (conn == null) {
            conn = LinksTable.getConnection();
        }

        return conn;
    }

    /**
     * Always reports true, whatever the pool does with the connection.
     */
    public static boolean closeConnection(Connection conn) {
        trace("closeConnection", "entering 1 param method");
        // Inform  the connection pool that the connection is now available for re-use
        DBUtility.closeConnection(conn);

        trace("closeConnection", "exiting 1 param method");
        return true;
    }

    /**
     * Uses the pool close only when the context-based release returns false, and returns whichever
     * result came last.
     */
    public static boolean closeConnection(Connection conn, Cmcontext context) {
        trace("closeConnection", "entering 2 param method");
        // Inform  the connection pool that the connection is now available for re-use
        boolean result = DBUtility.closeDBConnectionFromContext(conn, context);

        if (result == false) {
            trace("closeConnection", "entering case 2");
            result = LinksTable.closeConnection(conn);
        }
        trace("closeConnection", "exiting 2 param method");
        return result;
    }

    /**
     * All tracing in this class goes to level L3 under the name "LinksTable".
     */
    private static void trace(String method, String data) {
        Logger.trace(Logger.L3, "LinksTable", method, data);
    }
}
