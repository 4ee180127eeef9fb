/*
 * Creates the server's 4.2 tables from its SQL script and adds the five 4.1 tables, one row each,
 * in schema OLD41 of the same database. It then runs the runtime migration main between the two
 * schemas. Afterwards it checks the MAPEJB row field by field and the other four tables by row
 * count.
 */
package com.ibm.wcp.runtime.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Start;

/** The migration main copies the five runtime tables from a 4.1 schema into the server's 4.2 schema. */
class MigrateRuntimeTablesTest {

	@TempDir
	Path dir;

	@Test
	void mainCopiesTheFiveTablesIntoTheNewSchema() throws Exception {
		String url = "jdbc:derby:" + new File(dir.toFile(), "db").getPath();
		// the 4.2 tables of the server (schema PZNADMIN of WEB-INF/tables.sql)
		Start.createTables(url, new File("src/main/webapp/WEB-INF/tables.sql"));
		try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
			// The 4.1 MAPEJB has no AUTHMANAGERCLASS column; the assert on that column below
			// expects the migrated row to hold an empty string there.
			s.execute("CREATE TABLE OLD41.MAPEJB (COLLECTIONNAME VARCHAR(64) PRIMARY KEY, DOMAINCLASS VARCHAR(254),"
					+ " MANAGERCLASS VARCHAR(254), RESOURCECLASS VARCHAR(254), RESOURCETYPE VARCHAR(32))");
			s.execute("CREATE TABLE OLD41.PERSAUTHCOLLEC (COLLECTIONNAME VARCHAR(64), AUTHID VARCHAR(64), PROFILEID VARCHAR(64))");
			s.execute("CREATE TABLE OLD41.PERSCOLLECTRANS (COLLECTIONNAME VARCHAR(64), CLASSNAME VARCHAR(254))");
			s.execute("CREATE TABLE OLD41.SECENABLER (NAME VARCHAR(64), TYPE VARCHAR(8), ENABLED INT, EXTSECURITY INT)");
			s.execute("CREATE TABLE OLD41.SESSIONINFO (ID VARCHAR(64), INFO VARCHAR(254))");
			s.execute("INSERT INTO OLD41.MAPEJB VALUES ('Users', 'a.UserDomain', 'a.UserManager', 'a.User', 'User')");
			s.execute("INSERT INTO OLD41.PERSAUTHCOLLEC VALUES ('Users', 'alice', 'u17')");
			s.execute("INSERT INTO OLD41.PERSCOLLECTRANS VALUES ('Users', 'a.Translator')");
			s.execute("INSERT INTO OLD41.SECENABLER VALUES ('Users', 'RC', 1, 0)");
			s.execute("INSERT INTO OLD41.SESSIONINFO VALUES ('s1', 'x')");
		}

		// Both sides name the Derby autoloaded driver class and the same URL, so only the schema
		// differs, OLD41 to PZNADMIN.
		MigrateRuntimeTables.main(new String[] {
				"-source_dbdriver", "org.apache.derby.iapi.jdbc.AutoloadedDriver", "-source_dburl", url,
				"-source_user", "u", "-source_password", "p", "-source_schema", "OLD41",
				"-target_dbdriver", "org.apache.derby.iapi.jdbc.AutoloadedDriver", "-target_dburl", url,
				"-target_user", "u", "-target_password", "p", "-target_schema", "PZNADMIN",
				"-logfile", new File(dir.toFile(), "migrate.log").getPath()});

		try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
			ResultSet map = s.executeQuery("SELECT MANAGERCLASS, RESOURCECLASS, RESOURCETYPE, AUTHMANAGERCLASS FROM PZNADMIN.MAPEJB WHERE COLLECTIONNAME = 'Users'");
			map.next();
			assertEquals("a.UserManager", map.getString(1));
			assertEquals("a.User", map.getString(2));
			assertEquals("User", map.getString(3));
			assertEquals("", map.getString(4));
			// Each table name is passed as the assert message, so a failing count says which table
			// it was.
			for (String table : new String[] {"PERSAUTHCOLLEC", "PERSCOLLECTRANS", "SECENABLER", "SESSIONINFO"}) {
				ResultSet count = s.executeQuery("SELECT COUNT(*) FROM PZNADMIN." + table);
				count.next();
				assertEquals(1, count.getInt(1), table);
			}
		}
	}
}
