/*
 * Holds the JDBC connection settings of an SQL domain: URL, user, password, driver and data source
 * classes, data source name, vendor and two flags. An instance starts either from defaults or from
 * an RDBConnection, whose driver is looked up in the shared static driver-to-data-source table.
 * generateContentsToDOM writes the settings as child elements of a DomainSettings element, and
 * initializeFromDOM reads them back through the setters, with the password passed through
 * PasswordUtil in each direction. The inner JDBCURL parser classifies a URL by its prefix and
 * splits it into data source property values, which getVendorParts returns.
 */
package com.ibm.wcm.resource.wizards.model.sql;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcp.runtime.util.PasswordUtil;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The class attribute written by generateContentsToDOM is the runtime class name, so a subclass is
 * recorded under its own name rather than this one.
 */
public class SQLDomainSettings implements IDomainSettings {
    /**
     * Uses the runtime class name, so each subclass gets a different default key without
     * overriding this method.
     */
    public String getDefaultKey() {
        return getClass().getName();
    }

    /**
     * Every string setting starts as the empty string except dataSourceName, which stays null so
     * getDataSourceName derives it from the URL. literalDomainType stays null so it is not written
     * to the DOM, and both flags start true.
     */
    public SQLDomainSettings() {
        // The table is static and shared by all instances; each constructor puts the same seven
        // pairs again, which leaves the same entries in place. Both DB2 drivers map to the same
        // pooled data source class.
        driverDataSourceClassMap.put("COM.ibm.db2.jdbc.app.DB2Driver",
                "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource");
        driverDataSourceClassMap.put("COM.ibm.db2.jdbc.net.DB2Driver",
                "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.ibm.as400.access.AS400JDBCDriver",
                "com.ibm.as400.access.AS400JDBCConnectionPoolDataSource");
        driverDataSourceClassMap.put("oracle.jdbc.driver.OracleDriver",
                "oracle.jdbc.pool.OracleConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.sybase.jdbc2.jdbc.SybDriver",
                "com.sybase.jdbc2.jdbc.SybConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.informix.jdbc.IfxDriver",
                "com.informix.jdbcx.IfxConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.merant.sequelink.jdbc.SequeLinkDriver",
                "com.merant.sequelink.jdbcx.datasource.SequeLinkDataSource");
        literalDomainType = null;
        connectionPoolingEnabled = true;
        url = "";
        userId = "";
        password = "";
        driverClassName = "";
        dataSourceClassName = "";
        dataSourceName = null;
        vendorId = "";
        createDataSourceEnabled = true;
    }

    /**
     * Applies the same defaults as the no-argument constructor, then overwrites URL, user,
     * password and driver from the connection. rdbConnection must not be null, because it is
     * dereferenced at once.
     */
    public SQLDomainSettings(com.ibm.etools.rdbschema.RDBConnection rdbConnection) {
        driverDataSourceClassMap.put("COM.ibm.db2.jdbc.app.DB2Driver",
                "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource");
        driverDataSourceClassMap.put("COM.ibm.db2.jdbc.net.DB2Driver",
                "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.ibm.as400.access.AS400JDBCDriver",
                "com.ibm.as400.access.AS400JDBCConnectionPoolDataSource");
        driverDataSourceClassMap.put("oracle.jdbc.driver.OracleDriver",
                "oracle.jdbc.pool.OracleConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.sybase.jdbc2.jdbc.SybDriver",
                "com.sybase.jdbc2.jdbc.SybConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.informix.jdbc.IfxDriver",
                "com.informix.jdbcx.IfxConnectionPoolDataSource");
        driverDataSourceClassMap.put("com.merant.sequelink.jdbc.SequeLinkDriver",
                "com.merant.sequelink.jdbcx.datasource.SequeLinkDataSource");
        literalDomainType = null;
        connectionPoolingEnabled = true;
        url = "";
        userId = "";
        password = "";
        driverClassName = "";
        dataSourceClassName = "";
        dataSourceName = null;
        vendorId = "";
        createDataSourceEnabled = true;
        rdbConn = rdbConnection;
        url = rdbConnection.getUrl();
        userId = rdbConnection.getUserid();
        password = rdbConnection.getPassword();
        driverClassName = rdbConnection.getDriver();
        // An unknown or null driver gets null from the table, which becomes "". For example,
        // oracle.jdbc.driver.OracleDriver yields oracle.jdbc.pool.OracleConnectionPoolDataSource.
        dataSourceClassName = (String) driverDataSourceClassMap.get(driverClassName);
        if (dataSourceClassName == null) {
            dataSourceClassName = "";
        }
        // Left null so the data source name keeps tracking the URL until it is set explicitly.
        dataSourceName = null;
        // only the first database of the connection is used
        Iterator iter = ((List) rdbConnection.getDatabase()).iterator();
        // A connection with no databases leaves vendorId as "" and literalDomainType as null.
        if (iter.hasNext()) {
            RDBDatabase rdbDatabase = (RDBDatabase) iter.next();
            // Assigns the field directly, so the Microsoft SQL renaming in setVendorId is not
            // applied to values taken from the connection.
            vendorId = ((AbstractEnumerator) rdbDatabase.getDomain().getDomainType()).getName();
            // Keeps the enumerator's integer value; generateContentsToDOM writes it as
            // LiteralDomainType and initializeFromDOM parses it back.
            literalDomainType = new Integer(((AbstractEnumerator) rdbDatabase.getDomain().getDomainType()).getValue());
        }
    }

    protected String convertUrlToDataSourceName(final String url) {
        String dataSourceName = "jdbc/";
        if (url != null) {
            String temp = url;
            for (int i = 0; i < temp.length(); i++) {
                char c = temp.charAt(i);
                if ((c != ';') && (c != ':') && (c != '=') && (c != '/') && (c != '\\') && (c != '&')
                        && (c != '@') && (c != '#') && (c != '[') && (c != ']')) {
                    dataSourceName += c;
                }
            }
            return dataSourceName;
        } else
            return dataSourceName;
    }

    /**
     * Parses the current URL with a new JDBCURL and returns that parser's map. A URL with an
     * unsupported prefix yields an empty map without an exception. Only MalformedURLException is
     * caught, reported through WizardEnvironment and turned into the immutable empty map; other
     * runtime exceptions from the parsers reach the caller.
     */
    public Map getVendorParts() {
        final String url = getUrl();
        if (url != null) {
            try {
                JDBCURL jdbcURL = new JDBCURL(url);
                return jdbcURL.getParts();
            } catch (MalformedURLException e) {
                WizardEnvironment.handleThrowable(e);
            }
        }
        return Collections.EMPTY_MAP;
    }

    /**
     * Null when no domain type came from a connection or from the DOM.
     */
    public Integer getLiteralDomainType() {
        return literalDomainType;
    }

    public void setLiteralDomainType(Integer i) {
        literalDomainType = i;
    }

    public boolean isConnectionPoolingEnabled() {
        return connectionPoolingEnabled;
    }

    public void setConnectionPoolingEnabled(boolean b) {
        connectionPoolingEnabled = b;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Doubles every backslash by splitting on it and joining the pieces with two backslashes, e.g.
     * a\b\c becomes a\\b\\c. StringTokenizer skips empty tokens, so a run of backslashes becomes
     * one doubled pair, and leading or trailing backslashes are dropped. A null or empty URL is
     * returned unchanged.
     */
    public String getEncodedUrl() {
        if (url != null && url.length() > 0) {
            java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(url, "\\");
            String temp = new String();
            int tokenCount = tokenizer.countTokens();
            for (int i = 0; i < tokenCount - 1; i++) {
                temp += tokenizer.nextToken() + "\\\\";
            }
            temp += tokenizer.nextToken();
            return temp;
        } else {
            return getUrl();
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Used when the password is written to the DOM, so the Password element holds the
     * PasswordUtil.encode form.
     */
    public String getEncryptedPassword() {
        return PasswordUtil.encode(getPassword());
    }

    /**
     * Inverse of getEncryptedPassword; initializeFromDOM passes the stored text here so the field
     * holds the decoded password.
     */
    protected void setEncryptedPassword(String password) {
        setPassword(PasswordUtil.decode(password));
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public String getDataSourceClassName() {
        return dataSourceClassName;
    }

    public void setDataSourceClassName(String dataSourceClassName) {
        this.dataSourceClassName = dataSourceClassName;
    }

    /**
     * While no name is set, the result is recomputed from the current URL on each call, so
     * changing the URL changes it. Once a name is set, even to "", that value wins.
     */
    public String getDataSourceName() {
        if (dataSourceName == null) {
            return convertUrlToDataSourceName(getUrl());
        }
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * Tells an explicit name apart from a derived one; generateContentsToDOM uses this to persist
     * only explicit names.
     */
    public boolean isSetDataSourceName() {
        return dataSourceName != null;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        String truncVendorKey = "Microsoft SQL";
        String mappedVendorKey = "MS SQL ";
        // A value that begins with the key gets it replaced: "Microsoft SQL Server 2000" becomes
        // "MS SQL " plus "Server 2000", giving "MS SQL Server 2000". vendorId must not be null,
        // since indexOf is called on it.
        if (vendorId.indexOf(truncVendorKey) == 0) {
            // skip the key and the blank that follows it
            vendorId = mappedVendorKey + vendorId.substring(truncVendorKey.length() + 1);
        }
        this.vendorId = vendorId;
    }

    public boolean isCreateDataSourceEnabled() {
        return this.createDataSourceEnabled;
    }

    public void setCreateDataSourceEnabled(boolean b) {
        this.createDataSourceEnabled = b;
    }

    /**
     * Walks the direct child elements of e and routes each one's text to the setter matching its
     * tag name. Unknown tags and elements without a leading Text child are ignored, so those
     * settings keep their current values, and a repeated tag leaves the last value. Always returns
     * null.
     */
    public org.eclipse.core.runtime.IStatus initializeFromDOM(org.w3c.dom.Element e) {
        org.w3c.dom.NodeList nodeList = e.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            org.w3c.dom.Node node = nodeList.item(i);
            if (node instanceof org.w3c.dom.Element) {
                org.w3c.dom.Element prop = (org.w3c.dom.Element) node;
                String tagName = prop.getTagName();
                // Only the first child is read, so if an element's text is split across several
                // nodes, only the first part is used.
                org.w3c.dom.Node value = prop.getFirstChild();
                if (value instanceof org.w3c.dom.Text) {
                    String valueStr = ((org.w3c.dom.Text) value).getNodeValue();
                    if (tagName.equals(DATA_SOURCE_NODE)) {
                        setDataSourceName(valueStr);
                    } else if (tagName.equals(LITERAL_DOMAIN_TYPE_NODE)) {
                        try {
                            // Non-numeric text is reported and leaves literalDomainType as it was.
                            setLiteralDomainType(new Integer(valueStr));
                        } catch (NumberFormatException numberFormatException) {
                            WizardEnvironment.handleThrowable(numberFormatException);
                        }
                    } else if (tagName.equals(CONNECTION_POOLING_ENABLED_NODE)) {
                        // Any text other than "false" in any letter case enables pooling, so
                        // "FALSE" disables it but "no" enables it.
                        setConnectionPoolingEnabled(valueStr == null || !valueStr.equalsIgnoreCase(Boolean.FALSE.toString()));
                    } else if (tagName.equals(DRIVER_CLASS_NODE)) {
                        setDriverClassName(valueStr);
                    } else if (tagName.equals(DATA_SOURCE_CLASS_NODE)) {
                        setDataSourceClassName(valueStr);
                    } else if (tagName.equals(URL_NODE)) {
                        setUrl(valueStr);
                    } else if (tagName.equals(USER_ID_NODE)) {
                        setUserId(valueStr);
                    } else if (tagName.equals(PASSWORD_NODE)) {
                        // The stored text is the encoded form and is decoded on the way in.
                        setEncryptedPassword(valueStr);
                    } else if (tagName.equals(VENDOR_NODE)) {
                        // Goes through setVendorId, so a stored Microsoft SQL vendor name is
                        // renamed on load.
                        setVendorId(valueStr);
                    } else if (tagName.equals(CREATE_DATASOURCE_NODE)) {
                        setCreateDataSourceEnabled(valueStr == null || !valueStr.equalsIgnoreCase(Boolean.FALSE.toString()));
                    }
                }
            }
        }
        return null;
    }

    /**
     * parent may be the Document itself or a node inside one; the new DomainSettings element is
     * appended to parent, tagged with key and the class name, and returned. Children are written
     * in a fixed order, and null settings are omitted so that reloading leaves their defaults.
     */
    public org.w3c.dom.Node generateContentsToDOM(org.w3c.dom.Node parent, String key) {
        org.w3c.dom.Document doc = null;
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element domainSettings = doc.createElement("DomainSettings");
        parent.appendChild(domainSettings);
        domainSettings.setAttribute("id", key);
        domainSettings.setAttribute("class", this.getClass().getName());
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            // Always written as "true" or "false", which initializeFromDOM reads back.
            node = doc.createElement(CONNECTION_POOLING_ENABLED_NODE);
            value = doc.createTextNode((new Boolean(isConnectionPoolingEnabled())).toString());
            node.appendChild(value);
            domainSettings.appendChild(node);
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            // Only an explicitly set name is saved; a name derived from the URL is left out and is
            // derived again after reload.
            if (isSetDataSourceName()) {
                node = doc.createElement(DATA_SOURCE_NODE);
                value = doc.createTextNode(getDataSourceName());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            // Written in decimal, which new Integer parses back on load.
            if (getLiteralDomainType() != null) {
                node = doc.createElement(LITERAL_DOMAIN_TYPE_NODE);
                value = doc.createTextNode(getLiteralDomainType().toString());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            // Empty strings are not null, so the default "" values are written as elements too.
            if (getDriverClassName() != null) {
                node = doc.createElement(DRIVER_CLASS_NODE);
                value = doc.createTextNode(getDriverClassName());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            if (getDataSourceClassName() != null) {
                node = doc.createElement(DATA_SOURCE_CLASS_NODE);
                value = doc.createTextNode(getDataSourceClassName());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            if (getUrl() != null) {
                node = doc.createElement(URL_NODE);
                value = doc.createTextNode(getUrl());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            if (getUserId() != null) {
                node = doc.createElement(USER_ID_NODE);
                value = doc.createTextNode(getUserId());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            // The null check is on the plain password, but the element holds the encoded form.
            if (getPassword() != null) {
                node = doc.createElement(PASSWORD_NODE);
                value = doc.createTextNode(getEncryptedPassword());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            if (getVendorId() != null) {
                node = doc.createElement(VENDOR_NODE);
                value = doc.createTextNode(getVendorId());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        {
            org.w3c.dom.Element node = null;
            org.w3c.dom.Text value = null;
            // Written only when false; on load, a missing element leaves the default true.
            if (!isCreateDataSourceEnabled()) {
                node = doc.createElement(CREATE_DATASOURCE_NODE);
                value = doc.createTextNode(Boolean.FALSE.toString());
                node.appendChild(value);
                domainSettings.appendChild(node);
            }
        }
        return domainSettings;
    }

    /**
     * Special URL parser for JDBC URLs for specific driver types. Handles URLs that are specific to: IBM DB2 (local,
     * remote, AS/400), Cloudscape, Oracle, Sybase, Informix and SQL Server (SequeLink and Microsoft drivers).
     */

    public class JDBCURL {
        /**
         * Keeps the URL in its original case; only getType lowercases a copy. myParts is refilled
         * by the parser that matches myType.
         */
        private String myURL;
        private int myType;
        private final HashMap myParts;
        /**
         * Type codes returned by getType and switched on in parse; UNSUPPORTED leaves the parts
         * map empty.
         */
        public static final int UNSUPPORTED = -1;
        public static final int DB2_LOCAL = 0;
        public static final int DB2_REMOTE = 1;
        public static final int DB2_AS400 = 2;
        public static final int ORACLE = 3;
        public static final int SYBASE = 4;
        public static final int INFORMIX = 5;
        public static final int SQLSERVER_MERANT = 6;
        public static final int SQLSERVER_MS = 7;
        public static final int CLOUDSCAPE = 8;
        /**
         * Compared without regard to case against the colon-separated tokens of the URL.
         */
        private static final String JDBC_SIGNATURE = "jdbc";
        private static final String CLOUDSCAPE_SIGNATURE = "db2j";
        private static final String DB2_SIGNATURE = "db2";
        private static final String SYBASE_SIGNATURE1 = "sybase";
        private static final String SYBASE_SIGNATURE2 = "Tds";
        private static final String ORACLE_SIGNATURE = "oracle";
        private static final String DB2AS400_SIGNATURE = "as400";
        private static final String INFORMIX_SIGNATURE = "informix-sqli";
        private static final String SQLSERVER_MERANT_SIGNATURE = "sequelink";
        private static final String SQLSERVER_MS_SIGNATURE1 = "microsoft";
        private static final String SQLSERVER_MS_SIGNATURE2 = "sqlserver";
        /**
         * Keys of the parts map; the values are Strings except informixLockModeWait, which holds
         * an Integer.
         */
        private static final String PROPERTY_DATABASENAME = "databaseName";
        private static final String PROPERTY_SERVERNAME = "serverName";
        private static final String PROPERTY_PORTNUMBER = "portNumber";
        private static final String PROPERTY_URL = "URL";
        private static final String PROPERTY_DISABLE2PHASE = "disable2Phase";
        private static final String PROPERTY_IFXIFXHOST = "ifxIFXHOST";
        private static final String PROPERTY_INFORMIXLOCKMODEWAIT = "informixLockModeWait";
        private static final String DOUBLE_FORWARD_SLASH = "//";
        private static final String FORWARD_SLASH = "/";
        private static final String COLON = ":";

        /**
         * Takes a URL in a string and parses it right away.
         */
        public JDBCURL(String url) throws MalformedURLException {
            // These initial values are overwritten right away. Classification must happen before
            // parse, because parse switches on myType. A null URL fails in getType; getVendorParts
            // never passes one.
            myURL = null;
            myType = -1;
            myParts = new HashMap();
            myURL = url;
            myType = getType(myURL);
            parse();
        }

        /**
         * Returns a hash table of the URL's properties. These properties correspond to JavaBean properties of certain
         * JDBC Datasource objects and are not necessarily defaults for the respective object. Examples of the keys per
         * vendor type: DB2 Local: databaseName DB2 Remote: databaseName portNumber serverName Oracle: URL Sybase:
         * databaseName portNumber serverName
         */
        public Map getParts() {
            return myParts;
        }

        /**
         * Get the type as an integer. Note that if the type cannot be determined, UNSUPPORTED is returned.
         * @param url String
         */
        int getType(String url) {
            url = url.toLowerCase();
            if (url.startsWith("jdbc:db2j"))
                return CLOUDSCAPE;
            if (url.startsWith("jdbc:db2://"))
                return DB2_REMOTE;
            if (url.startsWith("jdbc:db2"))
                return DB2_LOCAL;
            if (url.startsWith("jdbc:oracle"))
                return ORACLE;
            if (url.startsWith("jdbc:sybase"))
                return SYBASE;
            if (url.startsWith("jdbc:as400"))
                return DB2_AS400;
            if (url.startsWith("jdbc:informix-sqli"))
                return INFORMIX;
            if (url.startsWith("jdbc:sequelink"))
                return SQLSERVER_MERANT;
            if (url.startsWith("jdbc:microsoft:sqlserver"))
                return SQLSERVER_MS;
            return UNSUPPORTED;
        }

        void parse() throws MalformedURLException {
            // UNSUPPORTED matches no parser, so getParts returns the empty map made in the
            // constructor.
            switch (myType) {
                case DB2_LOCAL:
                    parseDb2Local();
                    break;
                case DB2_REMOTE:
                    parseDb2Remote();
                    break;
                case DB2_AS400:
                    parseDb2AS400();
                    break;
                case ORACLE:
                    parseOracle();
                    break;
                case SYBASE:
                    parseSybase();
                    break;
                case INFORMIX:
                    parseInformix();
                    break;
                case SQLSERVER_MERANT:
                    parseSQLServerMerant();
                    break;
                case SQLSERVER_MS:
                    parseSQLServerMS();
                    break;
                case CLOUDSCAPE:
                    parseCloudscape();
                    break;
                case UNSUPPORTED:
                    break;
            }
        }

        private void parseDb2AS400() throws MalformedURLException {
            // jdbc:as400://foo
            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:as400
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(DB2AS400_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:as400://foo
            String serverName;
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            // The slashes must start the token, at index 0; slashes found later in the token still
            // fail.
            int i = t.indexOf(DOUBLE_FORWARD_SLASH);
            if (i != 0)
                throw new MalformedURLException();
            serverName = t.substring(DOUBLE_FORWARD_SLASH.length());

            myParts.clear();

            myParts.put(PROPERTY_SERVERNAME, serverName);
        }

        /**
         * The third colon token is taken whole as the database name, e.g. jdbc:db2:SAMPLE gives
         * databaseName "SAMPLE". Any further tokens are ignored.
         */
        private void parseDb2Local() throws MalformedURLException {
            // jdbc:db2:Db2Local
            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:db2
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(DB2_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:db2:Db2Local
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String databaseName = st.nextToken();

            myParts.clear();

            myParts.put(PROPERTY_DATABASENAME, databaseName);
        }

        /**
         * Same as the local DB2 case with the db2j signature; for example, jdbc:db2j:wpsdb gives
         * databaseName "wpsdb".
         */
        private void parseCloudscape() throws MalformedURLException {
            // jdbc:db2j:Db2Local
            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:db2j
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(CLOUDSCAPE_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:db2j:Db2Local
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String databaseName = st.nextToken();

            myParts.clear();

            myParts.put(PROPERTY_DATABASENAME, databaseName);
        }

        private void parseDb2Remote() throws MalformedURLException {
            // jdbc:db2://foo:995/Db2Remote
            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:db2
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(DB2_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:db2://foo
            t = st.nextToken();
            int i = t.indexOf(DOUBLE_FORWARD_SLASH);
            if (i != 0)
                throw new MalformedURLException();
            t = t.substring(DOUBLE_FORWARD_SLASH.length());

            i = t.indexOf(FORWARD_SLASH);
            myParts.clear();
            String serverName = null;
            String portNumber = null;
            String databaseName = null;

            if (i < 0) {
                serverName = t;
                // jdbc:db2://foo:995/Db2Remote
                t = st.nextToken();
                i = t.indexOf(FORWARD_SLASH);
                portNumber = t.substring(0, i);
                databaseName = t.substring(i + FORWARD_SLASH.length());
            } else {
                serverName = t.substring(0, i);
                // jdbc:db2://foo/Db2Remote
                databaseName = t.substring(i + FORWARD_SLASH.length());
            }
            // In the form without a port, portNumber stays null, so the null checks keep that key
            // out of the map rather than storing a null value.
            if (serverName != null) {
                myParts.put(PROPERTY_SERVERNAME, serverName);
            }
            if (portNumber != null) {
                myParts.put(PROPERTY_PORTNUMBER, portNumber);
            }
            if (databaseName != null) {
                myParts.put(PROPERTY_DATABASENAME, databaseName);
            }
        }

        /**
         * Oracle URLs are not split; the whole URL, in its original case, becomes the single URL
         * property.
         */
        private void parseOracle() {
            // put the entire URL in the URL property
            myParts.clear();
            myParts.put(PROPERTY_URL, myURL);
        }

        private void parseSQLServerMerant() throws MalformedURLException {
            // jdbc:sequelink://foo:995;databaseName=sqlserver
            myParts.clear();

            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:sequelink
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(SQLSERVER_MERANT_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:sequelink://foo
            t = st.nextToken().substring(2);
            int i = t.indexOf(";");

            String serverName = null;
            String portNumber = null;
            String databaseName = null;

            if (i < 0) {
                serverName = t;
                // 995;databaseName=sqlserver
                t = st.nextToken();
                i = t.indexOf(";");
                portNumber = t.substring(0, i);
                databaseName = t.substring(i + ";databaseName=".length());
            } else {
                serverName = t.substring(0, i);
                // foo;databaseName=sqlserver
                databaseName = t.substring(i + ";databaseName=".length());
            }
            if (serverName != null) {
                myParts.put(PROPERTY_SERVERNAME, serverName);
            }
            if (portNumber != null) {
                myParts.put(PROPERTY_PORTNUMBER, portNumber);
            }
            if (databaseName != null) {
                myParts.put(PROPERTY_DATABASENAME, databaseName);
            }
            // Added for every SequeLink URL, whatever the URL says.
            myParts.put(PROPERTY_DISABLE2PHASE, "true");
        }

        private void parseSQLServerMS() throws MalformedURLException {
            // jdbc:microsoft:sqlserver://foo:1433;DatabaseName=wcm
            myParts.clear();

            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:microsoft
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(SQLSERVER_MS_SIGNATURE1))
                throw new MalformedURLException();

            // jdbc:microsoft:sqlserver
            t = st.nextToken();
            if (!t.equalsIgnoreCase(SQLSERVER_MS_SIGNATURE2))
                throw new MalformedURLException();

            // jdbc:microsoft:sqlserver://foo
            t = st.nextToken().substring(2);
            int i = t.indexOf(";");

            String serverName = null;
            String portNumber = null;
            String databaseName = null;

            if (i < 0) {
                serverName = t;
                // 1433;DatabaseName=wcm
                t = st.nextToken();
                i = t.indexOf(";");
                portNumber = t.substring(0, i);
                databaseName = t.substring(i + ";DatabaseName=".length());
            } else {
                serverName = t.substring(0, i);
                // foo;DatabaseName=wcm
                databaseName = t.substring(i + ";DatabaseName=".length());
            }
            if (serverName != null) {
                myParts.put(PROPERTY_SERVERNAME, serverName);
            }
            if (portNumber != null) {
                myParts.put(PROPERTY_PORTNUMBER, portNumber);
            }
            if (databaseName != null) {
                myParts.put(PROPERTY_DATABASENAME, databaseName);
            }
        }

        /**
         * The example URL splits on ':' into jdbc, informix-sqli, //foo, 995/informix and
         * informixserver=myserver;user=pi;password=pi. That gives server "foo", port "995" and
         * database "informix", and the fifth token is then scanned for the host. Without a fifth
         * token, nextToken throws NoSuchElementException.
         */
        private void parseInformix() throws MalformedURLException {
            // jdbc:informix-sqli://foo:995/informix:informixserver=myserver;user=pi;password=pi
            myParts.clear();

            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:informix-sqli
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(INFORMIX_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:informix-sqli://foo
            t = st.nextToken().substring(2);
            int i = t.indexOf("/");

            String serverName = null;
            String portNumber = null;
            String databaseName = null;

            if (i < 0) {
                serverName = t;
                // 995/informix
                t = st.nextToken();
                i = t.indexOf("/");
                portNumber = t.substring(0, i);
                databaseName = t.substring(i + 1);
            } else {
                serverName = t.substring(0, i);
                // foo/informix
                databaseName = t.substring(i + 1);
            }

            // informixserver=pi;user=pi;password=pi because ':' is the delimiter
            t = st.nextToken();

            // further parse t for the informix server name
            String host = null;
            // Skips a fixed 15 characters without checking the key text, and strips only one
            // trailing ';'. So the example gives host "myserver;user=pi;password=pi". A token
            // shorter than the key leaves host null, so ifxIFXHOST is omitted.
            if (t.length() >= "INFORMIXSERVER=".length()) {
                host = t.substring("INFORMIXSERVER=".length());
                if (host.endsWith(";")) {
                    host = host.substring(0, host.length() - 1);
                }
            }

            // ifxIFXHOST receives the name parsed before the port, and serverName receives host,
            // which may be null, in which case a null value is stored under serverName.
            if (host != null) {
                myParts.put(PROPERTY_IFXIFXHOST, serverName);
            }
            if (serverName != null) {
                myParts.put(PROPERTY_SERVERNAME, host);
            }
            if (portNumber != null) {
                myParts.put(PROPERTY_PORTNUMBER, portNumber);
            }
            if (databaseName != null) {
                myParts.put(PROPERTY_DATABASENAME, databaseName);
            }
            // Stored as an Integer, unlike the String values of the other keys, so readers of the
            // map must not assume every value is a String.
            myParts.put(PROPERTY_INFORMIXLOCKMODEWAIT, new Integer(0));
        }

        /**
         * jdbc:sybase:Tds:foo:995/Sybase splits into jdbc, sybase, Tds, foo and 995/Sybase, giving
         * server "foo", port "995" and database "Sybase". In the form jdbc:sybase:Tds:foo/Sybase,
         * the fourth token is split at its own '/' and no port is stored.
         */
        private void parseSybase() throws MalformedURLException {
            // jdbc:sybase:Tds:foo:995/Sybase
            StringTokenizer st = new StringTokenizer(myURL, ":");

            // jdbc
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            String t = st.nextToken();
            if (!t.equalsIgnoreCase(JDBC_SIGNATURE))
                throw new MalformedURLException();

            // jdbc:sybase
            if (!st.hasMoreTokens())
                throw new MalformedURLException();
            t = st.nextToken();
            if (!t.equalsIgnoreCase(SYBASE_SIGNATURE1))
                throw new MalformedURLException();

            // jdbc:sybase:Tds
            t = st.nextToken();
            if (!t.equalsIgnoreCase(SYBASE_SIGNATURE2))
                throw new MalformedURLException();

            // jdbc:sybase:Tds:foo
            t = st.nextToken();
            int i = t.indexOf(FORWARD_SLASH);
            myParts.clear();
            String serverName = null;
            String portNumber = null;
            String databaseName = null;

            if (i < 0) {
                serverName = t;
                // jdbc:sybase:Tds:foo:995/Sybase
                t = st.nextToken();
                i = t.indexOf(FORWARD_SLASH);
                portNumber = t.substring(0, i);
                databaseName = t.substring(i + FORWARD_SLASH.length());
            } else {
                serverName = t.substring(0, i);
                // jdbc:sybase:Tds:foo/Sybase
                databaseName = t.substring(i + FORWARD_SLASH.length());
            }
            if (serverName != null) {
                myParts.put(PROPERTY_SERVERNAME, serverName);
            }
            if (portNumber != null) {
                myParts.put(PROPERTY_PORTNUMBER, portNumber);
            }
            if (databaseName != null) {
                myParts.put(PROPERTY_DATABASENAME, databaseName);
            }
        }

        /**
         * Checks that the URL contains "jdbc" and returns the length of that prefix.
         */
        int proceedToJDBCPrefix() throws MalformedURLException {
            // Unlike getType, the search is case-sensitive and accepts "jdbc" at any position; the
            // result does not depend on where it was found.
            int i = myURL.indexOf(JDBC_SIGNATURE);
            if (i < 0)
                throw new MalformedURLException();
            return JDBC_SIGNATURE.length();
        }
    }

    /**
     * Set only by the RDBConnection constructor; it stays null for instances built empty.
     */
    private RDBConnection rdbConn;

    private Integer literalDomainType;

    private boolean connectionPoolingEnabled;

    private String url;

    private String userId;

    private String password;

    private String driverClassName;

    private String dataSourceClassName;

    /**
     * Null means the name is derived from the URL; see getDataSourceName.
     */
    private String dataSourceName;

    private String vendorId;

    /**
     * Public, so code may change it directly as well as through setCreateDataSourceEnabled; both
     * paths change the same value that is persisted.
     */
    public boolean createDataSourceEnabled;

    /**
     * Tag names shared by generateContentsToDOM and initializeFromDOM; renaming one changes the
     * XML format and stops older saved settings from loading into that field.
     */
    public static final String URL_NODE = "Url";

    public static final String USER_ID_NODE = "UserId";

    public static final String PASSWORD_NODE = "Password";

    public static final String CONNECTION_POOLING_ENABLED_NODE = "ConnectionPooling";

    public static final String CREATE_DATASOURCE_NODE = "CreateDataSource";

    public static final String DRIVER_CLASS_NODE = "DriverClass";

    public static final String DATA_SOURCE_NODE = "DataSource";

    public static final String DATA_SOURCE_CLASS_NODE = "DataSourceClass";

    public static final String VENDOR_NODE = "Vendor";

    public static final String LITERAL_DOMAIN_TYPE_NODE = "LiteralDomainType";

    public static final String DRIVER_NAME = "DriverName";

    public static final String PROTOCOL_ID = "SQL";

    public static final String AUTHOR_PROTOCOL_ID = "com.ibm.wcp.resources.protocol.author.SQL";

    /**
     * Keys are JDBC driver class names and values are pooled data source class names. It is filled
     * by both constructors and read by the RDBConnection constructor. Being public and static, it
     * is shared by every instance and by any code that reads the field.
     */
    public static final java.util.Map driverDataSourceClassMap = new java.util.HashMap();

}
