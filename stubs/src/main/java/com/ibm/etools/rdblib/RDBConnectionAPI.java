/*
 * Stand-in for the vendor IDE's relational database plug-in (com.ibm.etools.rdblib): the open
 * connections and the JDBC drivers used by them. Opening a connection loads its driver (from its
 * class location when one is given), connects by JDBC and hands the JDBC connection to the
 * RDBConnection, which loads the database behind it.
 */
package com.ibm.etools.rdblib;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.impl.RDBConnectionImpl;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RDBConnectionAPI {

	private static final RDBConnectionAPI INSTANCE = new RDBConnectionAPI();

	private final List connections = new ArrayList();
	/** Driver class name to class location. */
	private final Map drivers = new LinkedHashMap();

	public static RDBConnectionAPI getInstance() {
		return INSTANCE;
	}

	public synchronized boolean isRegisteredDriver(String className) {
		return className != null && drivers.containsKey(className);
	}

	public synchronized String getClassLocation(String className) {
		return (String) drivers.get(className);
	}

	public synchronized RDBDriver[] getAvailableDrivers() {
		RDBDriver[] result = new RDBDriver[drivers.size()];
		int i = 0;
		for (java.util.Iterator it = drivers.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry) it.next();
			result[i] = new RDBDriver((String) e.getKey(), (String) e.getValue());
		}
		return result;
	}

	public synchronized RDBConnection[] getConnections() {
		return (RDBConnection[]) connections.toArray(new RDBConnection[connections.size()]);
	}

	/** Connects by JDBC and loads the database of the connection. */
	public void openConnection(RDBConnection connection) throws Exception {
		String driverClass = connection.getDriver();
		String location = classLocation(connection);
		Connection jdbc;
		Properties info = new Properties();
		if (connection.getUserid() != null && connection.getUserid().length() > 0) {
			info.setProperty("user", connection.getUserid());
			info.setProperty("password", connection.getPassword() == null ? "" : connection.getPassword());
		}
		if (driverClass != null && driverClass.length() > 0) {
			ClassLoader loader = getClass().getClassLoader();
			if (location != null && location.length() > 0) {
				String[] parts = location.split(File.pathSeparator);
				URL[] urls = new URL[parts.length];
				for (int i = 0; i < parts.length; i++)
					urls[i] = new File(parts[i]).toURI().toURL();
				loader = new URLClassLoader(urls, loader);
			}
			Driver driver = (Driver) Class.forName(driverClass, true, loader).getDeclaredConstructor().newInstance();
			jdbc = driver.connect(connection.getUrl(), info);
			if (jdbc == null)
				throw new SQLException("The driver " + driverClass + " does not take the URL " + connection.getUrl());
			synchronized (this) {
				drivers.put(driverClass, location == null ? "" : location);
			}
		} else {
			jdbc = DriverManager.getConnection(connection.getUrl(), info);
		}
		connection.setSQLConnection(jdbc);
		synchronized (this) {
			if (!connections.contains(connection))
				connections.add(connection);
		}
	}

	/** Closes the JDBC connection; the connection stays known. */
	public void closeConnection(RDBConnection connection) throws SQLException {
		if (connection != null && connection.getSQLConnection() != null && !connection.getSQLConnection().isClosed())
			connection.getSQLConnection().close();
	}

	public synchronized void removeConnection(RDBConnection connection) {
		connections.remove(connection);
	}

	private static String classLocation(RDBConnection connection) {
		return connection instanceof RDBConnectionImpl ? ((RDBConnectionImpl) connection).getClassLocation() : null;
	}
}
