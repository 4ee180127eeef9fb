package com.ibm.wcm.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * The content-type DDL tool (TableCreationUtility main) reads the content-managed types
 * registered in RESOURCECOLLECTION, writes the create-table SQL the resource classes' bean
 * information gives (SqlCreateTableUtils) to the script file and creates the tables.
 */
class TableCreationUtilityTest {

	@Test
	void writesAndRunsTheCreateTableSqlOfARegisteredType() throws Exception {
		File dir = new File("target/ddl-tool/" + System.currentTimeMillis()).getAbsoluteFile();
		dir.mkdirs();
		File script = new File(dir, "wpcpcreatedynamictables.sql");
		String url = "jdbc:derby:" + new File(dir, "db").getPath() + ";create=true";
		try (Connection conn = DriverManager.getConnection(url, "APP", "APP"); Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE RESOURCECOLLECTION (COLLECTIONNAME VARCHAR(129) NOT NULL, TYPE VARCHAR(255),"
					+ " CONTENTMANAGED CHAR(1), PROJECTID VARCHAR(32) NOT NULL)");
			st.execute("INSERT INTO RESOURCECOLLECTION VALUES ('Rsschannel', 'com.ibm.wcm.resources.Rsschannel', '1', '1')");
		}

		TableCreationUtility.main(new String[] {System.getProperty("java.class.path"), url,
				"org.apache.derby.iapi.jdbc.AutoloadedDriver", script.getPath(), "APP", "APP", "cloudscape"});

		String sql = new String(Files.readAllBytes(script.toPath()), "UTF-8");
		assertTrue(sql.contains("CREATE TABLE RSSCHANNEL (WCPRSXMLCONTENT LONG VARCHAR, "), sql);
		assertTrue(sql.contains("CREATE TABLE RSSCHANNEL_M (WCPRSTITLE VARCHAR(200) NOT NULL, WPCPGUID VARCHAR(64) NOT NULL,  PRIMARY KEY (WPCPGUID) );"), sql);
		try (Connection conn = DriverManager.getConnection(url, "APP", "APP");
				ResultSet tables = conn.getMetaData().getTables(null, "APP", "RSSCHANNEL%", null)) {
			assertTrue(tables.next());
		}
	}
}
