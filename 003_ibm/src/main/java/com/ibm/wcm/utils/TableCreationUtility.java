/*
 * Creates database tables for content-managed resource types and writes the same statements to a
 * script file. The Properties and string overloads of createTables resolve the classpath, database
 * type, platform and output path, then pass them to the five-argument overload. That overload gets
 * its statements from getSQLsToExecute and runs each one on a single Statement, echoing it to
 * stdout and to the file. The statements come from three sources: the types listed in
 * RESOURCECOLLECTION, the fixed internal types, and a hand-built V_FILERESOURCE table. They are
 * held in a HashSet, so duplicates collapse to one and the run order is unspecified. A failing
 * statement is printed and turns the boolean result false; it is not thrown.
 */
package com.ibm.wcm.utils;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

public class TableCreationUtility {
	
	/**
	 * Prefix of the version table name; in the shown code it only builds V_FILERESOURCE.
	 */
	private static final String VERSION_PREFIX = "V_";
	
	/**
	 * getTypesToCreate reads this query; only rows with CONTENTMANAGED equal to '1' give type
	 * names, and null TYPE values are skipped.
	 */
	private static final String SELECT_BEAN_NAME_SQL =
			"SELECT TYPE FROM RESOURCECOLLECTION WHERE CONTENTMANAGED = '1'";
	
	private static final String CLASSPATH_PROPERTY_NAME =
			"WpcpResourceUrl";
	
	private static final String PORTAL_SERVER_ROOT_PROPERTY_NAME =
	        "WpsInstallLocation";
	
	/**
	 * Appended to the portal server root, so a root of R gives
	 * R/wpcp/v5.0/runtime/config/database/transfer/wpcpcreatedynamictables.sql.
	 */
	private static final String RELATIVE_OUTPUT_FILENAME =
            "/wpcp/v5.0/runtime/config/database/transfer/wpcpcreatedynamictables.sql";
	
	/**
	 * Added after each statement in the script file only; the statements sent through JDBC carry
	 * no terminator.
	 */
	private static final String END_OF_SQL_LINE = ";";
	
	private static final String DB_TYPE_PROPERTY_NAME =
			"DbType";
	
	/**
	 * The only value that getDBPlatform maps to platform "390"; getDBType still reduces it to
	 * "db2" through its prefix match.
	 */
	private static final String DB2_ZOS_PROPERTY_VALUE = "db2_zos";
	private static final String DB2_PROPERTY_VALUE = "db2";
	private static final String ORACLE_PROPERTY_VALUE = "oracle";
	private static final String INFORMIX_PROPERTY_VALUE = "informix";
	private static final String SQLSERVER_PROPERTY_VALUE = "sqlserver";
	private static final String CLOUDSCAPE_PROPERTY_VALUE = "cloudscape";
	
	/**
	 * Create tables for the Platform Resources contained in the classpath specified by the
	 * CLASSPATH_PROPERTY_NAME property in the given properties object, using the given
	 * connection.
	 * 
	 * One SQL CREATE script is also generated to a file below the directory named by the
	 * PORTAL_SERVER_ROOT_PROPERTY_NAME property in the given properties object.
	 */
	public static boolean createTables(Properties props, Connection conn)
			throws MalformedURLException, IntrospectionException,
				   ClassNotFoundException {
		// A missing WpsInstallLocation leaves the file name null, so no script is written; a
		// missing DbType falls back to db2 on windows.
		return createTables(props.getProperty(CLASSPATH_PROPERTY_NAME),props.getProperty(DB_TYPE_PROPERTY_NAME),
				            props.getProperty(PORTAL_SERVER_ROOT_PROPERTY_NAME), conn);
	}
	
	/**
	 * Create tables for the Platform Resources contained in the given classpath, using the given
	 * connection. Construct the output filename using the portalServerRoot. 
	 * 
	 * One SQL CREATE script is also generated to the output file.
	 */
	public static boolean createTables(String classpath, String wpsDBType, String portalServerRoot,
			Connection conn) throws MalformedURLException, IntrospectionException {
		
		// A null root stays null and turns off the script file, because the next overload only
		// opens a file for a non-null name.
		String outputFileName = portalServerRoot;
	    if (outputFileName != null) {
	        outputFileName = outputFileName + RELATIVE_OUTPUT_FILENAME;
	    }
		return createTables(classpath,getDBType(wpsDBType),getDBPlatform(wpsDBType),
				            outputFileName,conn);
	}
	
	/**
	 * Create tables for the Platform Resources contained in the given classpath, with the given
	 * database type and platform, using the given connection.
	 * 
	 * One SQL CREATE script is also generated to the given output file.
	 */
	public static boolean createTables(String classpath, String databaseType, String databasePlatform,
			String outputFileName,Connection conn) throws MalformedURLException,
				IntrospectionException {
		
		boolean success = true;
		
		// Descriptors are resolved through a new URLClassLoader built from the classpath entries,
		// so the resource beans need not be on this class's own classpath.
		Set createSQLs = getSQLsToExecute(new URLClassLoader(getURLs(classpath)),databaseType, databasePlatform,conn);
		
		PrintStream out = null;
		if (outputFileName != null) {
			try {
				File outputFile = new File(outputFileName);
				
				// An existing script is never overwritten: if X exists, X.1, X.2 and so on are
				// tried until a free name is found.
				int i=1;
				
				while (outputFile.exists()) {
				    String newOutputFileName = outputFileName + "." + i;
				    
				    outputFile = new File(newOutputFileName);
				    i++;
				}
				
				outputFile.createNewFile();
				
				out = new PrintStream(new FileOutputStream(outputFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Iterator createSQLsIterator = createSQLs.iterator();
		
		Statement stmt = null;
		
		try {
			// If no Statement can be created, every statement is skipped and the method returns
			// false.
			stmt = conn.createStatement();
		
			while (createSQLsIterator.hasNext()) {
				String nextSQL = (String)createSQLsIterator.next();
				
				System.out.println(nextSQL);
				
				if (out != null) {
					out.println(nextSQL + END_OF_SQL_LINE);
				}
				
				// Each statement runs on its own, so one failure (a table that already exists, for
				// example) sets success to false but does not stop the rest.
				try {
					stmt.execute(nextSQL);
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				}
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
			success = false;
		}
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				out.close();
			}
		}
		return success;
	}
	
	/**
	 * Class objects cached lazily by getInternalTypesToCreate and filled on its first call.
	 */
	private static Class wpcpMetadataClass, rsChannelItemClass, rsChannelClass,
		ctaRuleClass, ctaCampaignClass, ctaSessionAttributeClass, ctaRequestAttributeClass,
		ctaRequestParameterClass, ctaCategoryCountAttributeClass, ctaActionCountAttributeClass,
		ctaPortletAttributeClass, wcmPreviewAttributeSetClass,wcmSubscribedClass;
	
	/**
	 * Returns the names of the thirteen internal resource classes. A class that is not found
	 * raises NoClassDefFoundError from loadClass, and that error is not caught here.
	 */
	public static Set getInternalTypesToCreate() {
		Set types = new HashSet();
		// On the first call the ternary loads the class and stores it; later calls reuse the
		// cached Class.
		types.add((wpcpMetadataClass==null?wpcpMetadataClass = loadClass("com.ibm.wcm.resources.WPCPMetadata"):wpcpMetadataClass).getName());
		types.add((rsChannelItemClass==null?rsChannelItemClass = loadClass("com.ibm.wcm.resources.Rsschannelitem"):rsChannelItemClass).getName());
		types.add((rsChannelClass==null?rsChannelClass = loadClass("com.ibm.wcm.resources.Rsschannel"):rsChannelClass).getName());
		types.add((ctaRuleClass==null?ctaRuleClass = loadClass("com.ibm.websphere.personalization.resources.CTARule"):ctaRuleClass).getName());
		types.add((ctaCampaignClass==null?ctaCampaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign"):ctaCampaignClass).getName());
		types.add((ctaSessionAttributeClass==null?ctaSessionAttributeClass =  loadClass("com.ibm.websphere.personalization.resources.CTASessionAttribute"):ctaSessionAttributeClass).getName());
		types.add((ctaRequestAttributeClass==null?ctaRequestAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestAttribute"):ctaRequestAttributeClass).getName());
		types.add((ctaRequestParameterClass==null?ctaRequestParameterClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestParameter"):ctaRequestParameterClass).getName());
		types.add((ctaCategoryCountAttributeClass==null?ctaCategoryCountAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTACategoryCountAttribute"):ctaCategoryCountAttributeClass).getName());
		types.add((ctaActionCountAttributeClass==null?ctaActionCountAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTAActionCountAttribute"):ctaActionCountAttributeClass).getName());
		types.add((ctaPortletAttributeClass==null?ctaPortletAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTAPortletAttribute"):ctaPortletAttributeClass).getName());
		types.add((wcmPreviewAttributeSetClass==null?wcmPreviewAttributeSetClass = loadClass("com.ibm.wcm.resources.WCMPreviewAttributeSet"):wcmPreviewAttributeSetClass).getName());
		types.add((wcmSubscribedClass==null?wcmSubscribedClass = loadClass("com.ibm.wcm.resources.WCMSubscribed"):wcmSubscribedClass).getName());
		return types;
	}
	
	/**
	 * Content-managed types contribute both init and version SQLs, while internal types contribute
	 * only version SQLs. A type whose class is missing is printed and skipped. databaseType must
	 * be non-null, because it is compared with equals further down.
	 */
	public static Set getSQLsToExecute(ClassLoader cl, String databaseType, String databasePlatform, Connection conn)
		throws IntrospectionException {
	
		Set createSQLs = new HashSet();
		
		// If the query fails, this set is empty, so only the internal version tables and
		// V_FILERESOURCE are produced.
		Set typesToCreate =	getTypesToCreate(conn);
		Iterator typesIterator = typesToCreate.iterator();
		
		while (typesIterator.hasNext()) {
			String beanName = (String)typesIterator.next();
			
			try {
				ResourceDeploymentDescriptor descriptor =
						SqlCreateTableUtils.getDeploymentDescriptor(beanName,databaseType,databasePlatform,cl);
				createSQLs.addAll(Arrays.asList(descriptor.getInitExecuteSQLs()));
				createSQLs.addAll(Arrays.asList(descriptor.getVersionExecuteSQLs()));
				
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// Add the version tables of the internal resource types.
		Set internalTypesToCreate = getInternalTypesToCreate();
		Iterator internalTypesIterator = internalTypesToCreate.iterator();
		
		while (internalTypesIterator.hasNext()) {
			String beanName = (String)internalTypesIterator.next();
		
			try {
				ResourceDeploymentDescriptor descriptor =
						SqlCreateTableUtils.getDeploymentDescriptor(beanName,databaseType,databasePlatform,cl);
				createSQLs.addAll(Arrays.asList(descriptor.getVersionExecuteSQLs()));
			
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		StringBuffer createTable = new StringBuffer();
		createTable.append("CREATE TABLE ");
		createTable.append(VERSION_PREFIX); 
		createTable.append("FILERESOURCE "); 
		createTable.append("( WCPURI VARCHAR(255) NOT NULL, "); 
		createTable.append("PATH VARCHAR(255) NOT NULL, ");
		createTable.append("WCPMIMETYPE VARCHAR(255), "); 
		createTable.append("WCPTEMPLATE CHAR(1), "); 
		createTable.append("PROJECTID VARCHAR(32) NOT NULL, "); 
		createTable.append("WORKSPACE VARCHAR(100) NOT NULL, "); 
		createTable.append("VERSIONID VARCHAR(255) NOT NULL, "); 
		createTable.append("VERSIONLABEL VARCHAR(255), ");
		createTable.append("PUBLISHABLE CHAR(1), ");
		createTable.append("CACHEABLE CHAR(1), ");
		// The content column type depends on the database: "db2" gives BLOB(100M), "cloudscape"
		// gives LONG VARBINARY and "sqlserver" gives IMAGE, while oracle, informix and any other
		// value get a plain BLOB.
		if (databaseType.equals(DB2_PROPERTY_VALUE)) { 
			createTable.append("WCPCONTENT BLOB(100M), "); 
		} else if (databaseType.equals(CLOUDSCAPE_PROPERTY_VALUE)) { 
			createTable.append("WCPCONTENT LONG VARBINARY, "); 
		} else if (databaseType.equals(SQLSERVER_PROPERTY_VALUE)) { 
			createTable.append("WCPCONTENT IMAGE, "); 
		} else { 
			createTable.append("WCPCONTENT BLOB, "); 
		} 
		createTable.append("PRIMARY KEY (WCPURI,PATH,VERSIONID,PROJECTID) )"); 

		// For Oracle, a LOB storage clause follows the closing parenthesis of the column list.
		if (databaseType.equals(ORACLE_PROPERTY_VALUE)) { 
			createTable.append(" LOB(WCPCONTENT) STORE AS (   STORAGE ( MAXEXTENTS 100) )"); 
		}
		
		// Although this statement is added last, the HashSet may return it at any position when
		// the statements are executed.
		createSQLs.add(createTable.toString());
		
		return createSQLs;
	}
	
	private static Set getTypesToCreate(Connection conn) {
		
		Set typesToCreate = new HashSet();
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			stmt = conn.createStatement();
			
			rs = stmt.executeQuery(SELECT_BEAN_NAME_SQL);
			
			while (rs.next()) {
				String type = rs.getString(1);
				
				if (type != null) {
					typesToCreate.add(type);
				}
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return typesToCreate;
	}
	
	private static URL[] getURLs(String path) throws MalformedURLException {
		URL[] urls = null;
			
		StringTokenizer tokenizer = new StringTokenizer(path,File.pathSeparator);
		
		// The array is sized from countTokens before any token is consumed, so the loop takes
		// exactly that many tokens.
		urls = new URL[tokenizer.countTokens()];
		
		for (int i=0;i<urls.length;i++) {
			urls[i] = new URL("file:///" + tokenizer.nextToken());
		}

		return urls;
	}

	/**
	 * Trims the value and lowercases it, then matches it. Any value starting with "db2", such as "
	 * DB2_ZOS", maps to "db2", and null or unknown values also fall back to "db2".
	 */
	private static String getDBType(String wpsDBType)
	{
		if (wpsDBType != null)
		{
			wpsDBType = wpsDBType.trim();
			wpsDBType = wpsDBType.toLowerCase();
			if (wpsDBType.startsWith(DB2_PROPERTY_VALUE))
			{
				return DB2_PROPERTY_VALUE;
			}
			else if (wpsDBType.equals(ORACLE_PROPERTY_VALUE))
			{
				return ORACLE_PROPERTY_VALUE;
			}
			else if (wpsDBType.equals(SQLSERVER_PROPERTY_VALUE))
			{
				return SQLSERVER_PROPERTY_VALUE;
			}
			else if (wpsDBType.equals(INFORMIX_PROPERTY_VALUE))
			{
				return INFORMIX_PROPERTY_VALUE;				
			}
			else if (wpsDBType.equals(CLOUDSCAPE_PROPERTY_VALUE))
			{
				return CLOUDSCAPE_PROPERTY_VALUE;				
			}
		}
		return DB2_PROPERTY_VALUE;
	}

	/**
	 * Only an exact "db2_zos", after trimming and lowercasing, yields "390"; every other value,
	 * null included, yields "windows".
	 */
	private static String getDBPlatform(String wpsDBType)
	{
		if (wpsDBType != null)
		{
			wpsDBType = wpsDBType.trim();
			wpsDBType = wpsDBType.toLowerCase();
			if (wpsDBType.equals(DB2_ZOS_PROPERTY_VALUE))
			{
				return "390";
			}
		}
		return "windows";
	}


	/**
	 * The arguments are, in order: classpath, database URL, driver class, an optional output file,
	 * user and password, type and platform. The type and platform are passed on as given, without
	 * the normalization the string overload applies. The boolean result is not used.
	 */
	public static void main(String[] args) {
		String classpath = args[0];
		System.out.println("classpath="+classpath);
		
		String dbUrl = args[1];
		System.out.println("dbUrl="+dbUrl);
		
		String driver = args[2];
		System.out.println("driver="+driver);
		
		String outputFileName = null;
		if (args.length>3) {
			outputFileName = args[3];
			// A blank output file argument is treated as absent, so no script is written.
			if (outputFileName != null && outputFileName.trim().length() == 0) {
				outputFileName = null;
			}
		}
		System.out.println("outputFileName="+outputFileName);
		
		String dbUser = null, dbPassword = null;
		if (args.length>4) {
			dbUser = args[4];
			dbPassword = args[5];
		}
		System.out.println("dbUser="+dbUser);
		// The password is echoed only as a mask, or as null when it was not given.
		System.out.println("dbPassword="+(dbPassword != null ? "********" : null));
		
		String databaseType = null;
		if (args.length>6) {
			databaseType = args[6];
		} else {
			databaseType = "db2";
		}
		System.out.println("databaseType="+databaseType);
		
		String databasePlatform = null;
		if (args.length>7) {
			databasePlatform = args[7];
		} else {
			databasePlatform = "windows";
		}
		System.out.println("databasePlatform="+databasePlatform);
		
		try {
			// Loading the driver class lets it register with DriverManager before the connection
			// is requested.
			Class.forName(driver);
			
			Connection conn = (dbUser!=null?DriverManager.getConnection(dbUrl, dbUser, dbPassword):DriverManager.getConnection(dbUrl));
			
			createTables(classpath, databaseType, databasePlatform, outputFileName, conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so callers such as
	 * getInternalTypesToCreate need not declare a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
