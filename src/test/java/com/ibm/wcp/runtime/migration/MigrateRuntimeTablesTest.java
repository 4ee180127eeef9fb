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

/** Job 11: the migration main copies the five runtime tables from a 4.1 schema into a 4.2 schema. */
class MigrateRuntimeTablesTest {

	@TempDir
	Path dir;

	@Test
	void mainCopiesTheFiveTablesIntoTheNewSchema() throws Exception {
		String url = "jdbc:derby:" + new File(dir.toFile(), "db").getPath();
		try (Connection c = DriverManager.getConnection(url + ";create=true"); Statement s = c.createStatement()) {
			for (String schema : new String[] {"OLD41", "NEW42"}) {
				String authManager = schema.equals("NEW42") ? ", AUTHMANAGERCLASS VARCHAR(254)" : "";
				s.execute("CREATE TABLE " + schema + ".MAPEJB (COLLECTIONNAME VARCHAR(64) PRIMARY KEY, RESOURCETYPE VARCHAR(32),"
						+ " RESOURCECLASS VARCHAR(254), MANAGERCLASS VARCHAR(254), DOMAINCLASS VARCHAR(254)" + authManager + ")");
				s.execute("CREATE TABLE " + schema + ".PERSAUTHCOLLEC (COLLECTIONNAME VARCHAR(64), AUTHID VARCHAR(64), PROFILEID VARCHAR(64))");
				s.execute("CREATE TABLE " + schema + ".PERSCOLLECTRANS (COLLECTIONNAME VARCHAR(64), CLASSNAME VARCHAR(254))");
				s.execute("CREATE TABLE " + schema + ".SECENABLER (NAME VARCHAR(64), TYPE VARCHAR(8), ENABLED INT, EXTSECURITY INT)");
				s.execute("CREATE TABLE " + schema + ".SESSIONINFO (ID VARCHAR(64), INFO VARCHAR(254))");
			}
			s.execute("INSERT INTO OLD41.MAPEJB VALUES ('Users', 'User', 'a.User', 'a.UserManager', 'a.UserManager')");
			s.execute("INSERT INTO OLD41.PERSAUTHCOLLEC VALUES ('Users', 'alice', 'u17')");
			s.execute("INSERT INTO OLD41.PERSCOLLECTRANS VALUES ('Users', 'a.Translator')");
			s.execute("INSERT INTO OLD41.SECENABLER VALUES ('Users', 'RC', 1, 0)");
			s.execute("INSERT INTO OLD41.SESSIONINFO VALUES ('s1', 'x')");
		}

		MigrateRuntimeTables.main(new String[] {
				"-source_dbdriver", "org.apache.derby.iapi.jdbc.AutoloadedDriver", "-source_dburl", url,
				"-source_user", "u", "-source_password", "p", "-source_schema", "OLD41",
				"-target_dbdriver", "org.apache.derby.iapi.jdbc.AutoloadedDriver", "-target_dburl", url,
				"-target_user", "u", "-target_password", "p", "-target_schema", "NEW42",
				"-logfile", new File(dir.toFile(), "migrate.log").getPath()});

		try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
			ResultSet map = s.executeQuery("SELECT MANAGERCLASS, AUTHMANAGERCLASS FROM NEW42.MAPEJB WHERE COLLECTIONNAME = 'Users'");
			map.next();
			assertEquals("a.UserManager", map.getString(1));
			assertEquals("", map.getString(2));
			for (String table : new String[] {"PERSAUTHCOLLEC", "PERSCOLLECTRANS", "SECENABLER", "SESSIONINFO"}) {
				ResultSet count = s.executeQuery("SELECT COUNT(*) FROM NEW42." + table);
				count.next();
				assertEquals(1, count.getInt(1), table);
			}
		}
	}
}
