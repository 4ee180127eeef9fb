/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema.impl): the
 * factory of connections, and the database products (vendors) with their JDBC drivers and URL forms.
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.JDBCDriver;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.SQLVendor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EcoreFactory;

public class RDBSchemaFactoryImpl {

	/** The products: number, name, and drivers as {name, class, URL pattern ({0} host, {1} port, {2} database)}. */
	private static final Object[][] VENDORS = {
		{ new Integer(1), "DB2 Universal Database V8.1", new String[][] {
				{ "IBM DB2 APP DRIVER", "COM.ibm.db2.jdbc.app.DB2Driver", "jdbc:db2:{2}" },
				{ "IBM DB2 NET DRIVER", "COM.ibm.db2.jdbc.net.DB2Driver", "jdbc:db2://{0}:{1}/{2}" } } },
		{ new Integer(6), "Oracle9i", new String[][] {
				{ "Oracle THIN JDBC Driver", "oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@{0}:{1}:{2}" } } },
		{ new Integer(8), "Sybase Adaptive Server Enterprise V12.5", new String[][] {
				{ "Sybase JDBC Driver", "com.sybase.jdbc2.jdbc.SybDriver", "jdbc:sybase:Tds:{0}:{1}/{2}" } } },
		{ new Integer(10), "MS SQL Server 2000", new String[][] {
				{ "SQL Server JDBC Driver", "com.microsoft.jdbc.sqlserver.SQLServerDriver", "jdbc:microsoft:sqlserver://{0}:{1};DatabaseName={2}" } } },
		{ new Integer(12), "Informix Dynamic Server V9.3", new String[][] {
				{ "Informix JDBC Driver", "com.informix.jdbc.IfxDriver", "jdbc:informix-sqli://{0}:{1}/{2}" } } },
		{ new Integer(16), "Cloudscape V5.1", new String[][] {
				{ "Cloudscape Embedded JDBC Driver", "org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:{2}" },
				{ "Cloudscape Network Server JDBC Driver", "org.apache.derby.jdbc.ClientDriver", "jdbc:derby://{0}:{1}/{2}" } } },
	};

	private static List vendors;

	public RDBSchemaFactoryImpl() {
	}

	public RDBConnection createRDBConnection() {
		return new RDBConnectionImpl();
	}

	/** The numbers and names of the database products (EEnumLiteral). */
	public static List getVendorDomains() {
		List list = new ArrayList();
		for (int i = 0; i < VENDORS.length; i++) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			literal.setValue(((Integer) VENDORS[i][0]).intValue());
			literal.setName((String) VENDORS[i][1]);
			list.add(literal);
		}
		return list;
	}

	public static synchronized SQLVendor getVendorFor(int domainType) {
		if (vendors == null) {
			vendors = new ArrayList();
			for (int i = 0; i < VENDORS.length; i++)
				vendors.add(new Vendor(((Integer) VENDORS[i][0]).intValue(), (String) VENDORS[i][1], (String[][]) VENDORS[i][2]));
		}
		for (int i = 0; i < vendors.size(); i++)
			if (((Vendor) vendors.get(i)).getDomainType().getValue() == domainType)
				return (SQLVendor) vendors.get(i);
		return null;
	}

	/** The product whose name the database reports (DatabaseMetaData.getDatabaseProductName). */
	static SQLVendor vendorForProduct(String productName) {
		String p = productName == null ? "" : productName.toLowerCase();
		int type = p.indexOf("oracle") >= 0 ? 6 : p.indexOf("sybase") >= 0 || p.indexOf("adaptive") >= 0 ? 8
				: p.indexOf("microsoft") >= 0 ? 10 : p.indexOf("informix") >= 0 ? 12
				: p.indexOf("derby") >= 0 || p.indexOf("cloudscape") >= 0 ? 16 : 1;
		return getVendorFor(type);
	}

	static class DomainType extends AbstractEnumerator {
		DomainType(int value, String name) {
			super(value, name);
		}
	}

	static class Vendor implements SQLVendor {
		private final DomainType type;
		private final EList drivers = new BasicEList();

		Vendor(int value, String name, String[][] driverSpecs) {
			type = new DomainType(value, name);
			for (int i = 0; i < driverSpecs.length; i++)
				drivers.add(new Driver(this, driverSpecs[i][0], driverSpecs[i][1], driverSpecs[i][2]));
			drivers.add(new Driver(this, "Other driver", null, null));
		}

		public AbstractEnumerator getDomainType() {
			return type;
		}

		public EList getDrivers() {
			return drivers;
		}

		public JDBCDriver findJdbcDriver(String name) {
			for (int i = 0; i < drivers.size(); i++)
				if (((JDBCDriver) drivers.get(i)).getName().equals(name))
					return (JDBCDriver) drivers.get(i);
			return null;
		}
	}

	static class Driver implements JDBCDriver {
		private final Vendor vendor;
		private final String name;
		private final String className;
		private final String urlPattern;

		Driver(Vendor vendor, String name, String className, String urlPattern) {
			this.vendor = vendor;
			this.name = name;
			this.className = className;
			this.urlPattern = urlPattern;
		}

		public String getName() {
			return name;
		}

		public String getDriverClassName() {
			return className;
		}

		public boolean hasDriverClassName() {
			return className != null;
		}

		public boolean isOtherDriver() {
			return className == null;
		}

		public SQLVendor getVendor() {
			return vendor;
		}

		public boolean isIsLocal() {
			return urlPattern != null && urlPattern.indexOf("{0}") < 0;
		}

		public String formURL(String host, String port, String database, String[] others) {
			if (urlPattern == null)
				return "";
			return MessageFormat.format(urlPattern, new Object[] { host, port, database });
		}
	}
}
