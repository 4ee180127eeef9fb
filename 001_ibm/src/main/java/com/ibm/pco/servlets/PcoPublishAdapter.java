package com.ibm.pco.servlets;

import com.ibm.db.DataException;
import com.ibm.db.DatabaseConnection;
import com.ibm.db.SQLStatement;
import com.ibm.db.SelectResult;
import com.ibm.db.SelectStatement;
import com.ibm.db.StatementMetaData;
import com.ibm.pco.utils.PcoDBUtility;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.wcm.servlets.PublishAdapterInterface;
import com.ibm.wcm.servlets.PublishContext;
import com.ibm.wcm.servlets.PublishResult;
import com.ibm.wcm.servlets.PznPublishServlet;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceManager;
import com.ibm.wps.pco.commands.UpdateResourceCmd;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A PublishAdapter for PCO. This adapter records the details about any
 * resources updated or added during publishing in the tables of the PCO
 * database.
 */
public class PcoPublishAdapter implements PublishAdapterInterface {


	// SQL statements
	private String addResourceSQL = "INSERT INTO WPSPCO.RES_UPDATES "
			+ "( RESCOLLNAME, RESOURCEID, STATE, CONTENTFORMAT ) "
			+ "VALUES ( ?, ?, ?, ? )";
	private String addResourceSQL2 = "INSERT INTO WPSPCO.RES_UPDATES "
			+ "( RESCOLLNAME, RESOURCEID, STATE ) " + "VALUES ( ?, ?, ? )";
	private String getResourceIdSQL = "SELECT RESOURCEID FROM WPSPCO.RES_UPDATES WHERE RESCOLLNAME=? AND (RESOURCEID=? OR RESOURCEID LIKE ? ESCAPE '\\')";
	private String updateResourceSQL = "UPDATE WPSPCO.RES_UPDATES SET STATE=? WHERE STATE=? AND RESCOLLNAME=? AND (RESOURCEID=? OR RESOURCEID LIKE ? ESCAPE '\\')";
	private String getPathSQL = "SELECT RESCOLLNAME, PATH FROM WPSPCO.PATH WHERE RESCOLLNAME=? AND PATH=?";
	private String addPathSQL = "INSERT INTO WPSPCO.PATH "
			+ "( RESCOLLNAME, PATH ) " + "VALUES ( ?, ? )";

	// Property file name
	private static final String PCOPROPERTYFILENAME = "pcoPublishAdapter.properties";

	// PCO property names
	private static final String PCODATABASEURL = "pco.database.url";
	private static final String PCODATABASEDRIVER = "pco.database.driver";
	private static final String PCODATABASEUSERID = "pco.database.userid";
	private static final String PCODATABASEPASSWORD = "pco.database.password";
	private static final String PCODATABASENAME = "pco.database.name";
	private static final String PCORESOURCECOLLECTIONNAME = "pco.resourcecollection.";

	// PCO table names
	private static final String PCODATABASETABLENAME = "RES_UPDATES";
	private static final String PCOPATHTABLENAME = "PATH";

	// Dynamic Properties
	private static final String PATHDYNAMICPROPERTYNAME = "PATH";

	// Other constants
	private static final String FILERESOURCE = "com.ibm.wcm.Fileresource";
	private static final String pathSeparator = "/";

	private Hashtable initParameters = null;
	private Properties properties = new Properties();

	private ArrayList rcsToProcess = new ArrayList();
	private String databaseUrl = null;
	private String databaseDriver = null;
	private String databaseUserid = null;
	private String databasePassword = null;
	private String databaseName = null;

	private PcoDBUtility pcoDBUtility = null;
	private static final Integer ADD_CHANGE_FLAG = new Integer(0);
	private static final Integer UPDATE_CHANGE_FLAG = new Integer(1);
	private static final Integer UNKNOWN_CHANGE_FLAG = new Integer(-1);

	// OK PublishResult
	private PublishResult okPRM = new PublishResult();
	private static final String adapterName = "com.ibm.pco.servlets.PcoPublishAdapter";

	protected void loadProperties() {

		try {
			InputStream p = this.getClass().getResourceAsStream(
					PCOPROPERTYFILENAME);
			properties.load(p);
		} catch (Exception e) {
			System.out.println("Could not load property file "
					+ PCOPROPERTYFILENAME + e);
		}

		// The url, driver, userid, password and name are read here.
		databaseUrl = properties.getProperty(PCODATABASEURL);
		databaseDriver = properties.getProperty(PCODATABASEDRIVER);
		databaseUserid = properties.getProperty(PCODATABASEUSERID);
		databasePassword = properties.getProperty(PCODATABASEPASSWORD);
		databaseName = properties.getProperty(PCODATABASENAME);
		int i = 0;
		String nextProperty = null;
		// Collection keys must be numbered consecutively from 0. If pco.resourcecollection.0 and
		// .1 exist but .2 is absent, a .3 entry is never read.
		while ((nextProperty = properties
				.getProperty(PCORESOURCECOLLECTIONNAME + i)) != null) {
			rcsToProcess.add(nextProperty);
			i++;
		}

		rcsToProcess.trimToSize();

	}

	private boolean processResource(String resourceType) {

		// Entries are compared with resource class names, as returned by getResourceType, or with
		// the root element name of a publish request.
		return rcsToProcess.contains(resourceType);

	}

	/**
	 * The message comes first, then the full stack trace.
	 */
	private String exceptionToString(Exception e) {

		// Obtain the exception output as text

		StringBuffer exceptionOutput = new StringBuffer();

		if (e.getMessage() != null) {
			exceptionOutput.append(e.getMessage());
		}

		StringWriter stringWriter = new StringWriter(500);
		PrintWriter printWriter = new PrintWriter(stringWriter);
		e.printStackTrace(printWriter);
		printWriter.close();
		printWriter.flush();
		exceptionOutput.append(stringWriter.toString());
		stringWriter = null;
		printWriter = null;

		return exceptionOutput.toString();

	}

	private PublishResult errorResult(Exception e) {

		PublishResult result = new PublishResult();
		result.messageCode = PznPublishServlet.ERROR_RESULT;
		result.message = exceptionToString(e);
		result.map = new HashMap(1);
		result.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
		return result;

	}

	private String getResourceId(Resource currentResource) {

		return currentResource.getId();

	}

	/**
	 * The first argument is appended to the second. For example, ("doc1", "/news") and ("doc1",
	 * "/news/") both give "/news/doc1". When the second argument is null, empty or "/", the first
	 * is returned unchanged.
	 */
	private String getFullResourcePath(String resourcePath, String resourceId) {

		String resourcePathId = null;

		if (resourceId == null || resourceId.equals("")
				|| resourceId.equals(pathSeparator)) {
			resourcePathId = resourcePath;
		} else {
			if (resourceId.lastIndexOf(pathSeparator) != (resourceId.length() - 1))
				resourcePathId = resourceId + pathSeparator + resourcePath;
			else
				resourcePathId = resourceId + resourcePath;
		}

		return resourcePathId;

	}

	private String getResourceType(Resource resource) {

		return resource.getClass().getName();

	}

	private String getResourcePrimaryColumnName(Resource currentResource) {

		String resourceType = getResourceType(currentResource);
		return SpectUtility.getPrimaryDescriptor(resourceType).getName();

	}

	/**
	 * Returns the name of the first collection whose resource class equals this resource's class,
	 * or null. If reading a name throws, the search continues with later collections.
	 */
	private String getCollectionNameFromResourceType(
			HttpServletRequest httpServletRequest, Resource currentResource) {

		HttpServletRequestObjectWrapper httpReqWrapper = new HttpServletRequestObjectWrapper(
				httpServletRequest);

		PersonalizationContext.getPersonalizationContext(httpReqWrapper);
		Enumeration e = PersonalizationContext.getNameSpace().getAllCollections();
		while (e.hasMoreElements()) {
			ResourceCollection rc = (ResourceCollection) e.nextElement();
			if ((currentResource.getClass().getName()).equals(rc
					.getResourceClass())) {
				try {
					return rc.getCollectionName();
				} catch (Exception eN) {
					System.out.println(eN);
				}
			}
		}

		return null;

	}

	private PublishResult updateResourceInPzn(
			HttpServletRequest httpServletRequest, Resource resource) {

		// Check to make sure that this type is to be processed.
		if (!processResource(getResourceType(resource)))
			return okPRM;

		String rsName = null;
		String rsPath = null;
		String rsCollName = null;

		// Get values for this resource
		rsName = getResourceId(resource);

		// The collection comes from the request header, not from the resource class. The manager,
		// domain and class name are all looked up by it.
		rsCollName = httpServletRequest.getHeader("WCM-COLLECTION");

		rsPath = getResourcePathId(resource);

		ResourceManager manager = null;
		manager = PznPublishServlet.getManagerFromName(httpServletRequest,
				rsCollName);

		PublishResult result;

		// check if valid manager was found, if not return immediately with
		// error
		if (manager == null) {
			result = new PublishResult();
			result.messageCode = PznPublishServlet.ERROR_RESULT;
			result.message = PznPublishServlet.RESOURCE_MANAGER012;
			result.map = new HashMap(2);
			result.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
			result.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
			result.map.put(PznPublishServlet.PARAMETER1, rsCollName);
			return result;
		}

		// we have valid manager, now get the domain for this for this
		// collection, then the resource.
		// domain is final object from which we get the resource for the given
		// collection and save to pzn
		ResourceDomain domain = PznPublishServlet
				.getDomainFromName(httpServletRequest, rsCollName);

		// check if valid domain was found, if not return immediately with error
		if (domain == null) {
			result = new PublishResult();
			result.messageCode = PznPublishServlet.ERROR_RESULT;
			result.message = PznPublishServlet.RESOURCE_DOMAIN012;
			result.map = new HashMap(2);
			result.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
			result.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
			result.map.put(PznPublishServlet.PARAMETER1, rsCollName);
			return result;
		}

		PublishContext context = new PublishContext(); // create publishing
														// context
		String resourceType = null;
		resourceType = PznPublishServlet.getClassNameFromName(
				httpServletRequest, rsCollName);

		// create the resource for pzn
		// creating the resource using the resourceType and resourcName/resId
		if (resource != null) {
			Object rsource = null;
			try {
				// resourceType like "com.ibm.wcm.resource.NavigationResource"
				rsource = SpectUtility.newObject(resourceType,
						"java.lang.String", rsPath);
				if (rsource == null) {
					System.out.println("PcoPublishAdapter."
							+ "updateResourceInPzn: could not create "
							+ "resource " + resourceType + " with " + rsPath);
					// okPRM is returned here, so callers see success when no resource could be
					// created. A missing manager or domain, or an exception while creating or
					// copying, or while saving with a plain manager, yields an error result.
					return okPRM;
				}

				// copying contents from WPS resource to PZN resource.
				SpectUtility.copyBean(resource, rsource);

			} catch (Exception e) {
				e.printStackTrace();
				return errorResult(e);
			}

			// save the resource to pzn
			// check if resource already exists (i.e. a rename happened) and if
			// so use delete/add's instead of update
			if (manager instanceof com.ibm.websphere.personalization.resources.ResourceManager2) {
				// this is for resource ids which have a hierarcy
				com.ibm.websphere.personalization.resources.ResourceManager2 manager2 = (com.ibm.websphere.personalization.resources.ResourceManager2) manager;
				com.ibm.websphere.personalization.resources.ResourceDomain2 domain2 = (com.ibm.websphere.personalization.resources.ResourceDomain2) domain;

				try {

					// Two ids are checked: the incoming resource's id, which marks a rename
					// source, and the id built from the stored path, which marks the target. An
					// existing target is deleted before add, so the add does not collide. The
					// table row is flagged UPDATE when the target existed and ADD otherwise.
					if (domain2.findById(resource.getId(), context) != null) {
						if (domain2.findById(((Resource) rsource).getId(),
								context) != null) {
							manager2.delete(((Resource) rsource), context);
							updateResourceInTable(httpServletRequest, resource,
									UPDATE_CHANGE_FLAG);

						} else {
							updateResourceInTable(httpServletRequest, resource,
									ADD_CHANGE_FLAG);
						}

						// since its a rename we need to remove the original
						// and add the renamed one
						manager2.delete(resource, context);
						manager2.add(((Resource) rsource), context);
					} else {
						if (domain2.findById(((Resource) rsource).getId(),
								context) != null) {
							manager2.delete(((Resource) rsource), context);
							updateResourceInTable(httpServletRequest, resource,
									UPDATE_CHANGE_FLAG);
						} else {
							updateResourceInTable(httpServletRequest, resource,
									ADD_CHANGE_FLAG);
						}

						manager2.add((Resource) rsource, context);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// this is for pzn resource ids which have no Id hierarchy
				try {

					// This mirrors the ResourceManager2 branch, but without a PublishContext.
					// Exceptions here end this resource's publish with an error result.
					if (domain.findById(resource.getId()) != null) {

						if (domain.findById(((Resource) rsource).getId()) != null) {
							manager.delete(((Resource) rsource));
							updateResourceInTable(httpServletRequest, resource,
									UPDATE_CHANGE_FLAG);
						} else {

							updateResourceInTable(httpServletRequest, resource,
									ADD_CHANGE_FLAG);
						}

						// since its a rename we need to remove the original
						// and add the renamed one
						manager.delete(resource);
						manager.add(((Resource) rsource));
					} else {
						if (domain.findById(((Resource) rsource).getId()) != null) {
							manager.delete(((Resource) rsource));
							updateResourceInTable(httpServletRequest, resource,
									UPDATE_CHANGE_FLAG);
						} else {
							updateResourceInTable(httpServletRequest, resource,
									ADD_CHANGE_FLAG);
						}

						manager.add((Resource) rsource);
					}
				} catch (Exception e) {
					return errorResult(e);
				}
			}
		}

		return okPRM;
	}

	private String makeSqlSafe(String unsafeStr) {

		String escapeChars = "'%?_";
		boolean foundEscape = false;

		char[] c = escapeChars.toCharArray();

		// first check to see if string needs to be escaped
		if (unsafeStr.indexOf("%") != -1 || unsafeStr.indexOf("'") != -1) {
			StringBuffer output = new StringBuffer(unsafeStr);

			for (int i = 0; i < output.length(); i++) {
				if (output.charAt(i) == c[0]) { // single quote needs to be
												// escaped using then another
												// single quote
					output.insert(i, c[0]); // insert in another single quote
					// increment to point to next character
					i++;
				} else if (output.charAt(i) == c[1]) { // % needs to be escaped
														// using backslash
					output.insert(i, '\\');
					// increment to point to next character
					i++;
					// we need to eventually add escape keyword to end of
					// string
					foundEscape = true;
				}
			}
			// we need to eventually add escape keyword to end of string
			if (foundEscape) {
				output.append("' ESCAPE '\\");
			}
			return output.toString();
		} else {
			// nothing needed to be escaped
			return unsafeStr;
		}
	}

	/**
	 * Prefixes each backslash, percent and underscore with a backslash so the value matches
	 * literally under the ESCAPE '\' clause of the LIKE statements. For example, "a_b%" becomes
	 * "a\_b\%". Backslash is escaped too, or a stored backslash would be read as an escape.
	 */
	private String escapeLikeWildcards(String value) {

		StringBuffer output = new StringBuffer(value.length() + 8);
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == '\\' || ch == '%' || ch == '_') {
				output.append('\\');
			}
			output.append(ch);
		}
		return output.toString();
	}

	private String getResourcePathId(Resource resource) {

		// Get connection to the PCO database
		String resourcePathId = null;

		String resourceId = getResourceId(resource);
		DatabaseConnection databaseConnection = null;
		Connection con = null;
		SelectStatement statement = null;
		SelectResult result = null;

		String sql = getResourceIdSQL;
		// Rows of this resource's collection match when RESOURCEID equals this resource id or ends
		// with a separator followed by it. For example, id "doc1" matches "/news/doc1".
		String resourceIdWildCard = "%" + pathSeparator + escapeLikeWildcards(resourceId);
		String resourceColl = getResourceType(resource);
		resourceColl = resourceColl.substring(resourceColl.lastIndexOf(".") + 1);

		// put SQL for select to be executed
		statement = new SelectStatement();
		con = pcoDBUtility.getDBConnection();

		// With no database, the bare id is returned, so publishing can continue without the path
		// lookup.
		if (con == null) {
			return resourceId;
		}

		try {
			databaseConnection = new DatabaseConnection(con);
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			// The connection is released before returning, so a failed DatabaseConnection wrapper
			// does not leave a connection open.
			if (databaseConnection == null) {
				pcoDBUtility.closeConnection(con);
				return resourceId;
			}
		}

		statement.setConnection(databaseConnection);

		// Create meta data and set domain to be used
		StatementMetaData metaData = null;
		metaData = statement.getMetaData();
		metaData.setSQL(sql);

		// Add table to metaData
		try {
			metaData.addTable(PCODATABASETABLENAME);
			metaData.addParameter("RESCOLLNAME", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("RESOURCEID", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("RESOURCEID2", java.lang.String.class,
					java.sql.Types.VARCHAR);
			statement.setParameter("RESCOLLNAME", resourceColl);
			statement.setParameter("RESOURCEID", resourceId);
			statement.setParameter("RESOURCEID2", resourceIdWildCard);
			try {
				statement.execute();
				result = statement.getResult();

				// The stored, path-qualified id from the matching row is preferred. When no stored
				// value comes back, the bare resource id is used instead.
				String resourceIdStored = (String) result
						.getColumnValue("RESOURCEID");
				if (resourceIdStored == null) {
					resourcePathId = resourceId;
				} else {
					resourcePathId = resourceIdStored;
				}
			} catch (DataException e) {
				resourcePathId = resourceId;
			}

		} catch (Exception e) {
			// Any failure while binding or reading falls back to the bare resource id rather than
			// failing the publish.
			resourcePathId = resourceId;
		} finally {
			try {
				if (result != null) {
					result.close();
				}
			} catch (Exception e) {
			}

			statement.setConnection(null);
			pcoDBUtility.closeConnection(con);
		}

		return resourcePathId;

	}

	private void updateResourceInTable(
			HttpServletRequest httpServletRequest, Resource resource,
			Integer changeFlag) {

		// Get values for this resource
		String resourceId = null;
		String fullPathToResource = null;
		String resourceColl = null;
		resourceId = getResourceId(resource);
		resourceColl = getResourceType(resource);
		// the rows publishRequest inserts carry the short collection name (the part after the last dot)
		resourceColl = resourceColl.substring(resourceColl.lastIndexOf(".") + 1);

		// Get a valid connection
		DatabaseConnection databaseConnection = null;
		Connection con = null;

		// Create statement and get information
		SQLStatement statement = null;
		String sql = updateResourceSQL;
		String resourceIdWildCard = "%" + pathSeparator + escapeLikeWildcards(resourceId);
		// put SQL for update to be executed
		statement = new SQLStatement();

		con = pcoDBUtility.getDBConnection();
		
		if (con == null) {
			return;
		}

		try {
			databaseConnection = new DatabaseConnection(con);
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			if (databaseConnection == null) {
				pcoDBUtility.closeConnection(con);
				return;
			}
		}

		statement.setConnection(databaseConnection);

		// Create meta data and set domain to be used
		StatementMetaData metaData = null;
		metaData = statement.getMetaData();
		metaData.setSQL(sql);

		// Add paramters
		try {
			int index = resourceId.lastIndexOf(pathSeparator);
			String resourceName = null;
			if (index == -1)
				resourceName = resourceId;
			else if (index != resourceId.length())
				resourceName = resourceId.substring(index + 1);

			metaData.addTable(PCODATABASETABLENAME);
			metaData.addParameter("STATE", java.lang.Integer.class,
					java.sql.Types.INTEGER);
			metaData.addParameter("STATE2", java.lang.Integer.class,
					java.sql.Types.INTEGER);
			metaData.addParameter("RESCOLLNAME", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("RESOURCEID", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("RESOURCEID2", java.lang.String.class,
					java.sql.Types.VARCHAR);
			// Only rows still in the UNKNOWN state (-1), which publishRequest inserts, are moved
			// to ADD (0) or UPDATE (1). Parameters are declared in the order of the placeholders:
			// new state, old state, collection, id, id pattern.
			statement.setParameter("STATE", changeFlag);
			statement.setParameter("STATE2", UNKNOWN_CHANGE_FLAG);
			statement.setParameter("RESCOLLNAME", resourceColl);
			statement.setParameter("RESOURCEID", resourceId);
			statement.setParameter("RESOURCEID2", resourceIdWildCard);
			statement.execute();
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			statement.setConnection(null);
			pcoDBUtility.closeConnection(con);
		}

		return;
	}

	private void addResourceToTable(String resourceId, String resourceColl,
			String fullPathToResource, Integer changeFlag) {

		// Choose the statement depending on whether a collection is given
		String sql = null;
		// Without a collection, the three-column insert is used, and the CONTENTFORMAT parameter
		// is neither declared nor bound.
		if (resourceColl == null)
			sql = addResourceSQL2;
		else
			sql = addResourceSQL;

		// Get a valid connection
		DatabaseConnection databaseConnection = null;
		Connection con = null;

		// Create statement and get information
		SQLStatement statement = null;

		// put SQL for insert to be executed
		statement = new SQLStatement();

		con = pcoDBUtility.getDBConnection();
		
		if (con == null) {
			return;
		}

		try {
			databaseConnection = new DatabaseConnection(con);
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			if (databaseConnection == null) {
				pcoDBUtility.closeConnection(con);
				return;
			}
		}
		statement.setConnection(databaseConnection);

		// Create meta data and set domain to be used
		StatementMetaData metaData = null;
		metaData = statement.getMetaData();
		metaData.setSQL(sql);

		// Add parameters
		try {
			int index = resourceId.lastIndexOf(pathSeparator);
			String resourceName = null;
			if (index == -1)
				resourceName = resourceId;
			else if (index != resourceId.length())
				resourceName = resourceId.substring(index + 1);

			// Parameter declarations follow the placeholder order of the chosen INSERT, with the
			// optional fourth parameter for CONTENTFORMAT.
			metaData.addTable(PCODATABASETABLENAME);
			metaData.addParameter("RESCOLLNAME", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("RESOURCEID", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("STATE", java.lang.Integer.class,
					java.sql.Types.INTEGER);
			if (resourceColl != null) {
				metaData.addParameter("CONTENT_FORMAT", java.lang.String.class,
						java.sql.Types.VARCHAR);
			}
			statement.setParameter("RESCOLLNAME", resourceColl);
			statement.setParameter("RESOURCEID", resourceId);
			statement.setParameter("STATE", changeFlag);
			if (resourceColl != null)
				statement.setParameter("CONTENT_FORMAT", resourceColl);
			statement.execute();
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			statement.setConnection(null);
			pcoDBUtility.closeConnection(con);
		}

		return;
	}

	private void addPathToPathTable(String resourceColl, String path) {

		// Check for nulls in path
		if (path == null || path.equals(""))
			path = pathSeparator;

		// Get a valid connection
		DatabaseConnection databaseConnection = null;
		Connection con = null;

		// Create statement and get information
		SQLStatement statement = null;

		String sql = addPathSQL;

		// put SQL for insert to be executed
		statement = new SQLStatement();

		con = pcoDBUtility.getDBConnection();
		
		if (con == null) {
			return;
		}

		try {
			databaseConnection = new DatabaseConnection(con);
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			if (databaseConnection == null) {
				pcoDBUtility.closeConnection(con);
				return;
			}
		}
		statement.setConnection(databaseConnection);

		// Create meta data and set domain to be used
		StatementMetaData metaData = null;
		metaData = statement.getMetaData();
		metaData.setSQL(sql);

		// Add parameters
		try {

			metaData.addTable(PCOPATHTABLENAME);
			metaData.addParameter("RESCOLLNAME", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("PATH", java.lang.String.class,
					java.sql.Types.VARCHAR);
			statement.setParameter("RESCOLLNAME", resourceColl);
			statement.setParameter("PATH", path);
			statement.execute();

		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			statement.setConnection(null);
			pcoDBUtility.closeConnection(con);
		}

		return;
	}

	/**
	 * Returns the parent directory with its trailing separator. For example, "/a/b/" and "/a/b"
	 * both give "/a/", and "/a" gives "/". Null, empty or one-character input gives "/".
	 */
	private String getParentPath(String currentPath) {

		String parentPath;

		if (currentPath == null || currentPath.equals("")
				|| currentPath.equals(pathSeparator)
				|| currentPath.length() == 1) {
			parentPath = pathSeparator;
		} else {
			// find the separator in front of the last path segment,
			// ignoring a trailing separator
			int index = currentPath
					.lastIndexOf(pathSeparator, (currentPath.length() - 2));

			if (index != -1 && !(currentPath.equals(pathSeparator))) {
				parentPath = currentPath.substring(0, index + 1);
			} else {
				parentPath = pathSeparator;
			}
		}

		return parentPath;

	}

	/**
	 * Walks from the given path up toward the root, inserting each level until it reaches one
	 * already stored. The loop ends when pathNotInTable returns false, or after the root "/" has
	 * been handled.
	 */
	private void updatePathTable(String resourceColl, String fullPathToResource) {

		// Make sure this is the correct resource collection
		if (!processResource(resourceColl))
			return;

		String currentPath = fullPathToResource;

		// Need to loop until we get to the root, checking each path
		while (pathNotInTable(resourceColl, currentPath)) {

			// add to path table
			addPathToPathTable(resourceColl, currentPath);

			// stop after the root, whose parent is itself
			String parentPath = getParentPath(currentPath);
			if (parentPath.equals(currentPath))
				break;

			// modify currentPath to parent
			currentPath = parentPath;
		}

		return;

	}




	/**
	 * Returns true only when the query ran and the stored row does not match, or when execute or
	 * reading raised a DataException. A missing connection or any other exception yields false,
	 * which also ends the walk in updatePathTable.
	 */
	private boolean pathNotInTable(String resourceColl, String path) {

		boolean pathNotInTable = false;

		// Check for nulls in path
		if (path == null)
			path = pathSeparator;

		// Construct SQL
		String sql = getPathSQL;

		// put SQL for select to be executed
		SelectStatement statement = new SelectStatement();
		Connection con = pcoDBUtility.getDBConnection();
		
		if (con == null) {
			return false;
		}

		DatabaseConnection databaseConnection = null;
		try {
			databaseConnection = new DatabaseConnection(con);
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			if (databaseConnection == null) {
				pcoDBUtility.closeConnection(con);
				return false;
			}
		}

		statement.setConnection(databaseConnection);

		// Create meta data and set domain to be used
		StatementMetaData metaData = statement.getMetaData();
		metaData.setSQL(sql);

		SelectResult result = null;
		// Add table to metaData
		try {
			metaData.addTable(PCOPATHTABLENAME);
			metaData.addParameter("RESCOLLNAME", java.lang.String.class,
					java.sql.Types.VARCHAR);
			metaData.addParameter("PATH", java.lang.String.class,
					java.sql.Types.VARCHAR);
			statement.setParameter("RESCOLLNAME", resourceColl);
			statement.setParameter("PATH", path);
			try {
				statement.execute();
				result = statement.getResult();

				// see if the path has been stored yet.
				// If so, do not store it again.
				if (path.equals(pathSeparator)) {
					String resultColl = (String) result
							.getColumnValue("RESCOLLNAME");
					if (!resourceColl.equals(resultColl)) {
						pathNotInTable = true;
					}
				} else {
					String resultPath = (String) result
							.getColumnValue("PATH");
					if (!path.equals(resultPath)) {
						pathNotInTable = true;
					}
				}
			} catch (DataException e) {
				pathNotInTable = true;
			}

		} catch (Exception e) {
			pathNotInTable = false;
		} finally {
			try {
				if (result != null) {
					result.close();
				}
			} catch (Exception e) {
			}

			statement.setConnection(null);
			pcoDBUtility.closeConnection(con);
		}

		return pathNotInTable;

	}

	public PublishResult init(Hashtable initParameters) {
		this.initParameters = initParameters;
		loadProperties();

		// create an instance of pcodb helper
		pcoDBUtility = new PcoDBUtility(databaseUrl, databaseDriver,
				databaseUserid, databasePassword, databaseName);

		return okPRM;
	}

	/**
	 * Types and properties are passed through unchanged.
	 */
	public PublishResult mapResourceType(String sourceType) {
		PublishResult result = new PublishResult();
		result.message = sourceType;
		return result;
	}

	public PublishResult mapProperty(String propertyName,
			String className) {
		PublishResult result = new PublishResult();
		result.message = className;
		return result;
	}

	public PublishResult resourceAdded(HttpServletRequest httpServletRequest,
			Resource resource) {

		// Update resource in PZN
		PublishResult result = updateResourceInPzn(httpServletRequest, resource);

		return result;
	}

	public PublishResult resourceUpdated(
			HttpServletRequest httpServletRequest, Resource resource) {

		// Update resource in PZN
		PublishResult result = updateResourceInPzn(httpServletRequest, resource);

		return result;
	}

	/**
	 * Deletions and file events are acknowledged without touching the PCO tables.
	 */
	public PublishResult resourceDeleted(
			HttpServletRequest httpServletRequest, Resource resource) {

		return okPRM;
	}

	public PublishResult fileDeleted(HttpServletRequest httpServletRequest,
			String filename, String collectionName) {
		return okPRM;
	}

	public PublishResult fileAdded(HttpServletRequest httpServletRequest,
			String filename, String collectionName) {
		return okPRM;
	}

	public PublishResult fileUpdated(HttpServletRequest httpServletRequest,
			String filename, String collectionName) {
		return okPRM;
	}

	public PublishResult publishRequest(
			HttpServletRequest httpServletRequest, byte[] requestBytes) {

		try {

			// Parse request into XML DOM
			DOMParser parser = new DOMParser();
			// Do not resolve external entities in the request
			try {
				parser.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				parser.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (SAXException se) {
				// feature not supported by this parser
			}
			parser.parse(new InputSource(new ByteArrayInputStream(requestBytes)));
			Document document = parser.getDocument();

			// Get root node, which has resourceColl
			Node topNode = document.getDocumentElement();
			// The root element name is the resource class name, checked against the configured
			// collections. The root path is seeded before any resource paths.
			String rootName = topNode.getNodeName();
			String resourceColl = null;

			if (rootName != null) {
				// Make sure this is a resource we need to process
				if (!processResource(rootName))
					return okPRM;

				// Update the full path table
				updatePathTable(rootName, pathSeparator);

				// Get the resourceColl
				int index = rootName.lastIndexOf(".");
				// The short collection name is the part after the last dot. For example,
				// "com.x.NewsResource" gives "NewsResource".
				if (index == -1)
					resourceColl = rootName;
				else
					resourceColl = rootName.substring(index + 1);
			}

			// Get list of resources in updated
			NodeList resources = document.getElementsByTagName("resource");
			// Get the resourceId
			for (int i = 0; i < resources.getLength(); i++) {
				Node resourceNode = resources.item(i);
				// A resource without an id attribute, or a child element without a name attribute,
				// throws. The outer catch then logs it and skips the remaining resources.
				String resourceId = resourceNode.getAttributes()
						.getNamedItem("id").getNodeValue().trim();

				String path = null;
				NodeList children = resourceNode.getChildNodes();
				for (int k = 0; k < children.getLength(); k++) {
					Node child = children.item(k);
					NamedNodeMap childAttributes = child.getAttributes();
					if (childAttributes != null) {
						String name = childAttributes.getNamedItem("name")
								.getNodeValue().trim();
						if (name != null
								&& name.equals(PATHDYNAMICPROPERTYNAME)) {
							path = null;
							try {
								// The PATH value is taken from the element's first child node. An
								// empty PATH element throws NullPointerException, which leaves
								// path null.
								NodeList pathNodeList = child.getChildNodes();
								Node pathNode = pathNodeList.item(0);
								path = pathNode.getNodeValue().trim();
								// Update the full path table
								if (path != null) {
									updatePathTable(rootName, path);
								}
							} catch (NullPointerException npe) {
							}
						}
					}
				}

				// Add resource to the database
				addResourceToTable(getFullResourcePath(resourceId, path),
						resourceColl, rootName, UNKNOWN_CHANGE_FLAG);

			}
		} catch (Exception e) {
			System.out.println("PcoPublishAdapter::publishRequest: " + e);
			e.printStackTrace();
		}

		return okPRM;
	}

	public PublishResult publishStart(
			HttpServletRequest httpServletRequest, String publicationPointName,
			String message) {

		return okPRM;
	}

	public PublishResult publishComplete(
			HttpServletRequest httpServletRequest, String publicationPointName,
			boolean success) {

		try {
			// This runs whether or not publishing succeeded. Failures are only printed.
			new UpdateResourceCmd().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return okPRM;

	}
}
