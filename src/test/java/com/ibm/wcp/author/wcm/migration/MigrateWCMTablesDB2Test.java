/*
 * Builds two schemas of the same authoring tables in one embedded database, fills the old one,
 * runs the migration main from old to new, and reads the new schema back. The source's ID table
 * holds next ids 6 for PROJECT and 3 for VIEW, and the target's holds 100 for PROJECT. The asserts
 * trace the shift from those numbers: project id 5 lands as 100 + 5 = 105, the target's next
 * project id becomes 100 + 6 = 106, and VIEW keeps 3.
 */
package com.ibm.wcp.author.wcm.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The migration main copies the authoring tables of a source schema into a target schema
 * of the new version (one with WCPDBVERSION), shifting the source's project ids past the
 * target's next project id; tables the schemas lack are reported in the log and skipped (-force
 * keeps each copied row without asking).
 */
class MigrateWCMTablesDB2Test {

	@TempDir
	Path dir;

	@Test
	void mainCopiesTheTablesAndShiftsTheProjectIds() throws Exception {
		// the tool takes a URL naming "db2" for the database kind; Derby's driver serves it
		String url = "jdbc:derby:" + new File(dir.toFile(), "db2wcm").getPath();
		// create=true makes the database on this first connection; the later connections open it
		// as it stands.
		try (Connection c = DriverManager.getConnection(url + ";create=true"); Statement s = c.createStatement()) {
			for (String schema : new String[] {"OLDWCM", "NEWWCM"}) {
				s.execute("CREATE TABLE " + schema + ".ID (TYPE VARCHAR(32) NOT NULL PRIMARY KEY, NEXTID BIGINT)");
				s.execute("CREATE TABLE " + schema + ".PUBLISHSERVERS (PROJECTID VARCHAR(32) NOT NULL, NAME VARCHAR(128) NOT NULL,"
						+ " SERVLETURL VARCHAR(512), TYPE INTEGER, LASTPUBLISHED BIGINT, PROXYTYPE INTEGER, PROXYHOST VARCHAR(255),"
						+ " PROXYPORT INTEGER, REALM VARCHAR(128), REALMUSERID VARCHAR(128), REALMPASSWORD VARCHAR(128))");
				s.execute("CREATE TABLE " + schema + ".LINKSTABLE (FROMURI VARCHAR(512) NOT NULL, TOURI VARCHAR(512) NOT NULL,"
						+ " WCMRESOURCE VARCHAR(255), TYPE VARCHAR(32), CNT VARCHAR(8), PROJECTID VARCHAR(32), WORKSPACE VARCHAR(32), PATH VARCHAR(255))");
				s.execute("CREATE TABLE " + schema + ".CMVIEWS (UUID VARCHAR(32) NOT NULL, PROJECTID VARCHAR(32), NAME VARCHAR(128),"
						+ " QUERY BLOB, OWNER VARCHAR(128))");
			}
			// Only the target gets this table, which is what tells the two schemas apart.
			s.execute("CREATE TABLE NEWWCM.WCPDBVERSION (COMPONENT VARCHAR(32), VERSION VARCHAR(32))");
			s.execute("INSERT INTO NEWWCM.ID VALUES ('PROJECT', 100)");
			s.execute("INSERT INTO OLDWCM.ID VALUES ('PROJECT', 6), ('VIEW', 3)");
			s.execute("INSERT INTO OLDWCM.PUBLISHSERVERS (PROJECTID, NAME, SERVLETURL) VALUES ('5', 'live', 'http://localhost:9081/publish')");
			s.execute("INSERT INTO OLDWCM.LINKSTABLE (FROMURI, TOURI) VALUES ('/index.html', '/news.html')");
			// The second view's blob is empty, so the copy is checked for a zero-length value as
			// well as a two-byte one.
			s.execute("INSERT INTO OLDWCM.CMVIEWS (UUID, NAME, QUERY) VALUES ('v1', 'mine', CAST(X'6162' AS BLOB)), ('v2', 'empty', CAST(X'' AS BLOB))");
		}

		// With -force the tool keeps each row without asking, so the test needs no console input.
		MigrateWCMTablesDB2.main(new String[] {"-source_database", url, "-source_user", "APP", "-source_password", "APP",
				"-source_schema", "OLDWCM", "-target_database", url, "-target_user", "APP", "-target_password", "APP",
				"-target_schema", "NEWWCM", "-logfile", new File(dir.toFile(), "migrate.log").getPath(), "-force", "y"});

		try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
			ResultSet rs = s.executeQuery("SELECT PROJECTID, NAME, SERVLETURL FROM NEWWCM.PUBLISHSERVERS");
			// The result of next() is not checked; an empty table makes the getString calls below
			// throw, which fails the test.
			rs.next();
			assertEquals("105 live http://localhost:9081/publish", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			// Ordering by TYPE gives PROJECT before VIEW, the order in which the two asserts read
			// the rows.
			rs = s.executeQuery("SELECT TYPE, NEXTID FROM NEWWCM.ID ORDER BY TYPE");
			rs.next();
			assertEquals("PROJECT 106", rs.getString(1) + " " + rs.getLong(2));
			rs.next();
			assertEquals("VIEW 3", rs.getString(1) + " " + rs.getLong(2));
			rs = s.executeQuery("SELECT FROMURI, TOURI FROM NEWWCM.LINKSTABLE");
			rs.next();
			assertEquals("/index.html /news.html", rs.getString(1) + " " + rs.getString(2));
			rs = s.executeQuery("SELECT UUID, LENGTH(QUERY) FROM NEWWCM.CMVIEWS ORDER BY UUID");
			rs.next();
			assertEquals("v1 2", rs.getString(1) + " " + rs.getLong(2));
			rs.next();
			assertEquals("v2 0", rs.getString(1) + " " + rs.getLong(2));
		}
	}
}
