/*
 * Stand-in for the application server's data source factory
 * (com.ibm.websphere.advanced.cm.factory.DataSourceFactory): makes data sources from a JDBC driver
 * and URL, or from a data source class whose bean properties are set from the given properties
 * (name and dataSourceClassName name the data source and its class; user and password are used
 * for connections), and binds them in JNDI under jdbc/NAME.
 */
package com.ibm.websphere.advanced.cm.factory;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DataSourceFactory {

    /** The properties that name the data source and its class, and the JNDI context it is bound in. */
    public static final String NAME = "name";
    public static final String DATASOURCE_CLASS_NAME = "dataSourceClassName";
    public static final String DEFAULT_DATASOURCE_CONTEXT_NAME = "jdbc";

    public DataSourceFactory() {
    }

    /** A data source connecting through the JDBC driver and URL of the attributes. */
    public DataSource createJDBCDataSource(Attributes attributes) throws ClassNotFoundException {
        if (attributes.driver != null && attributes.driver.length() > 0) {
            Class.forName(attributes.driver);
        }
        return new NamedDataSource(attributes.name, attributes.url, null, null);
    }

    /** A data source of the class named by dataSourceClassName, set up from the properties. */
    public static DataSource getDataSource(Properties properties) throws Exception {
        String className = properties.getProperty(DATASOURCE_CLASS_NAME);
        DataSource target = (DataSource) Class.forName(className).newInstance();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors();
        for (Enumeration names = properties.propertyNames(); names.hasMoreElements();) {
            String key = (String) names.nextElement();
            for (int i = 0; i < descriptors.length; i++) {
                if (descriptors[i].getName().equals(key) && descriptors[i].getWriteMethod() != null
                        && descriptors[i].getPropertyType() == String.class) {
                    descriptors[i].getWriteMethod().invoke(target, new Object[] { properties.getProperty(key) });
                }
            }
        }
        return new NamedDataSource(properties.getProperty(NAME), null, target, properties);
    }

    /** Binds a data source this factory made under jdbc/NAME. */
    public static void bindDataSource(DataSource dataSource) throws NamingException {
        new InitialContext().rebind(DEFAULT_DATASOURCE_CONTEXT_NAME + "/" + ((NamedDataSource) dataSource).name, dataSource);
    }

    private static final class NamedDataSource implements DataSource {
        final String name;
        private final String url;
        private final DataSource target;
        private final Properties properties;
        private PrintWriter logWriter;
        private int loginTimeout;

        NamedDataSource(String name, String url, DataSource target, Properties properties) {
            this.name = name;
            this.url = url;
            this.target = target;
            this.properties = properties;
        }

        public Connection getConnection() throws SQLException {
            if (target == null) {
                return DriverManager.getConnection(url);
            }
            String user = properties.getProperty("user");
            return user == null ? target.getConnection() : target.getConnection(user, properties.getProperty("password"));
        }

        public Connection getConnection(String user, String password) throws SQLException {
            if (user == null || user.length() == 0) {
                return getConnection();
            }
            return target == null ? DriverManager.getConnection(url, user, password) : target.getConnection(user, password);
        }

        public PrintWriter getLogWriter() {
            return logWriter;
        }

        public void setLogWriter(PrintWriter out) {
            logWriter = out;
        }

        public void setLoginTimeout(int seconds) {
            loginTimeout = seconds;
        }

        public int getLoginTimeout() {
            return loginTimeout;
        }

        public Logger getParentLogger() throws SQLFeatureNotSupportedException {
            throw new SQLFeatureNotSupportedException();
        }

        public Object unwrap(Class iface) throws SQLException {
            if (iface.isInstance(this)) {
                return this;
            }
            if (target != null) {
                return target.unwrap(iface);
            }
            throw new SQLException("not a wrapper for " + iface);
        }

        public boolean isWrapperFor(Class iface) throws SQLException {
            return iface.isInstance(this) || (target != null && target.isWrapperFor(iface));
        }
    }
}
