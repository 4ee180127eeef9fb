package com.ibm.wcm.resource.wizards.codegen.templates;

public class SQLManagerGenerator extends AbstractGenerator {

  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_813 = new StringBuffer(".class, \"getPooledConnection\", \"connection not found from datasource on manager instance - attempting to get a new datasource instance...\");")
          .append(NL).append("\t\t\tString dsName = getDataSourceName();").append(NL).append("\t\t\ttry {")
          .append(NL).append("\t\t\t\t// create parameter list to access naming system").append(NL)
          .append("\t\t\t\tjava.util.Properties parms = new java.util.Properties();").append(NL)
          .append("\t\t\t\tparms.setProperty(Context.INITIAL_CONTEXT_FACTORY, com.ibm.websphere.naming.WsnInitialContextFactory.class.getName());")
          .append(NL).append("\t\t\t\t//Create the Initial Naming Context").append(NL)
          .append("\t\t\t\tjavax.naming.Context ctx = new javax.naming.InitialContext(parms);").append(NL)
          .append("\t\t\t\tif (!(OS_NAME.equals(\"OS/390\") || OS_NAME.equals(\"z/OS\"))) {").append(NL)
          .append("\t\t\t\t\tif (!dsName.startsWith(com.ibm.websphere.advanced.cm.factory.DataSourceFactory.DEFAULT_DATASOURCE_CONTEXT_NAME + \"/\"))")
          .append(NL)
          .append("\t\t\t\t\t\tdsName = com.ibm.websphere.advanced.cm.factory.DataSourceFactory.DEFAULT_DATASOURCE_CONTEXT_NAME + \"/\"+dsName;")
          .append(NL).append("\t\t\t\t}").append(NL).append("\t\t\t\tds = (javax.sql.DataSource) ctx.lookup(dsName);")
          .append(NL).append("\t\t\t} catch (Throwable t) {").toString();

  protected final String TEXT_814 = new StringBuffer().append(NL)
          .append("\t\t\t\ttraceDebug(").toString();

  protected final String TEXT_815 = new StringBuffer(".class, \"getPooledConnection\", \"datasource not found - will attempt to create datasource unless on OS/390 or z/OS\");")
          .append(NL).append("\t\t\t\tif ((OS_NAME.equals(\"OS/390\") || OS_NAME.equals(\"z/OS\")))").append(NL)
          .append("\t\t\t\t\tt.printStackTrace();").append(NL).append("\t\t\t\telse {").append(NL)
          .append("\t\t\t\t\ttry {").append(NL)
          .append("\t\t\t\t\t\tjava.util.Properties prop = new java.util.Properties(dataSourceProperties);")
          .append(NL)
          .append("\t\t\t\t\t\tif (dsName.startsWith(com.ibm.websphere.advanced.cm.factory.DataSourceFactory.DEFAULT_DATASOURCE_CONTEXT_NAME + \"/\")) {")
          .append(NL)
          .append("\t\t\t\t\t\t\tdsName = dsName.substring(com.ibm.websphere.advanced.cm.factory.DataSourceFactory.DEFAULT_DATASOURCE_CONTEXT_NAME.length() + 1);")
          .append(NL).append("\t\t\t\t\t\t}").append(NL)
          .append("\t\t\t\t\t\tprop.put(com.ibm.websphere.advanced.cm.factory.DataSourceFactory.NAME, dsName);")
          .append(NL)
          .append("\t\t\t\t\t\tprop.put(com.ibm.websphere.advanced.cm.factory.DataSourceFactory.DATASOURCE_CLASS_NAME, getDataSourceClassName());")
          .append(NL).append("\t\t\t\t\t\t").append(NL).append("\t\t\t\t\t\t//Obtain a DataSource from the factory")
          .append(NL)
          .append("\t\t\t\t\t\tds = com.ibm.websphere.advanced.cm.factory.DataSourceFactory.getDataSource(prop);")
          .append(NL).append("\t\t\t\t\t\t").append(NL).append("\t\t\t\t\t\t//Bind the DataSource into JNDI")
          .append(NL)
          .append("\t\t\t\t\t\tcom.ibm.websphere.advanced.cm.factory.DataSourceFactory.bindDataSource(ds);")
          .append(NL).append("\t\t\t\t\t} catch (Throwable t1) {").append(NL).append("\t\t\t\t\t\ttraceDebug(")
          .toString();

  protected final String TEXT_816 = new StringBuffer(".class, \"getPooledConnection\", \"error creating datasource\");").append(NL)
          .append("\t\t\t\t\t\tt1.printStackTrace();").append(NL).append("\t\t\t\t\t}").append(NL).append("\t\t\t\t}")
          .toString();

  protected final String TEXT_817 = new StringBuffer().append(NL)
          .append("\t\t\t\tif (isTraceDebugEnabled())").append(NL).append("\t\t\t\t\ttraceDebug(").toString();

  protected final String TEXT_818 = ".class, \"getPooledConnection\", \"datasource not found - please create a valid datasource with the name \" + dsName);";

  protected final String TEXT_819 = new StringBuffer().append(NL)
          .append("\t\t\t}").append(NL).append("").append(NL).append("\t\t\tif (ds != null) {\t\t\t").append(NL)
          .append("\t\t\t\ttry {").append(NL).append("\t\t\t\t\tif (userID != null && userID.length() > 0)").append(NL)
          .append("\t\t\t\t\t\tconn = ds.getConnection(userID, password);").append(NL).append("\t\t\t\t\telse")
          .append(NL).append("\t\t\t\t\t\tconn = ds.getConnection();").append(NL)
          .append("\t\t\t\t} catch (SQLException e) {").append(NL).append("\t\t\t\t\te.printStackTrace();").append(NL)
          .append("\t\t\t\t}").append(NL).append("\t\t\t} else {").append(NL)
          .append("\t\t\t\tif (isTraceDebugEnabled())").append(NL).append("\t\t\t\t\ttraceDebug(").toString();

  protected final String TEXT_820 = new StringBuffer(".class, \"getPooledConnection\", \"datasource could not be found or created with name=\" + getDataSourceName() + \"; consult your system admin to create the datasource manually\");")
          .append(NL).append("\t\t\t}").append(NL).append("\t\t}").append(NL).append("\t\t").append(NL)
          .append("\t\tif (conn != null) {").append(NL).append("\t\t\ttry {").append(NL)
          .append("\t\t\t\tconn.setAutoCommit(true);").append(NL).append("\t\t\t} catch (SQLException e) {")
          .append(NL).append("\t\t\t\te.printStackTrace();").append(NL).append("\t\t\t}").append(NL).append("\t\t}")
          .append(NL).append("\t\t").append(NL).append("\t\ttraceExit(").toString();

  protected final String TEXT_821 = new StringBuffer(".class, \"getPooledConnection\", conn);").append(NL)
          .append("\t\treturn conn;").append(NL).append("\t}").toString();

  protected final String TEXT_822 = NL;

  protected final String TEXT_823 = new StringBuffer().append(NL)
          .append("\t/**").append(NL).append("\t * Return a database connection").append(NL).append("\t */")
          .append(NL).append("\tprotected Connection getConnection(RequestContext context)").append(NL)
          .append("\t{").toString();

  protected final String TEXT_824 = new StringBuffer().append(NL)
          .append("\t\treturn getPooledConnection(getUserID(), password);").toString();

  protected final String TEXT_825 = new StringBuffer().append(NL)
          .append("\t\tConnection conn = null;").append(NL).append("\t\ttry {").append(NL)
          .append("\t\t\tClass.forName(driverName);").append(NL)
          .append("\t\t\tconn = DriverManager.getConnection(URL, userID, password);").append(NL)
          .append("\t\t} catch (Exception e) {").append(NL).append("\t\t\te.printStackTrace();\t").append(NL)
          .append("\t\t}").append(NL).append("\t\treturn conn;").toString();

  protected final String TEXT_826 = new StringBuffer().append(NL)
          .append("\t}").append(NL).append("").append(NL).append("\t/**").append(NL)
          .append("\t * closeConnection action method ").append(NL)
          .append("\t * @param conn The connection to close").append(NL)
          .append("\t * @param context A RequestContext").append(NL)
          .append("\t */").append(NL)
          .append("\tpublic void closeConnection(Connection conn, RequestContext context)").append(NL)
          .append("\t{").append(NL).append("\t\ttry {").append(NL)
          .append("\t\t\tif (conn != null) {").append(NL).append("\t\t\t\tconn.close();").append(NL)
          .append("\t\t\t}").append(NL).append("\t\t} catch (Exception e){").append(NL)
          .append("\t\t\ttraceDebug(").toString();

  protected final String TEXT_827 = new StringBuffer(".class, \"closeConnection\", \"error occured closing connection\");")
          .append(NL).append("\t\t\te.printStackTrace();").append(NL).append("\t\t}").append(NL).append("\t}")
          .toString();

  protected final String TEXT_828 = NL;

  protected final String TEXT_829 = new StringBuffer().append(NL)
          .append("\tprotected boolean isContextCloneRequired() {").append(NL)
          .append("\t\treturn true;").append(NL).append("\t}").toString();

  protected final String TEXT_830 = new StringBuffer().append(NL)
          .append(NL).append("\t/**").append(NL)
          .append("\t * Converts a ResultSet row into a Resource of the type returned from this Domain.").append(NL)
          .append("\t * @return resource created from the current row of the ResultSet").append(NL)
          .append("\t */").append(NL)
          .append("\tprotected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context)")
          .append(NL).append("\t{").append(NL).append("\t\ttraceEntry(").toString();

  protected final String TEXT_831 = new StringBuffer(".class, \"convertResultRowToResource\", null);").append(NL)
          .append("\t\t").toString();

  protected final String TEXT_832 = new StringBuffer(" res = null;").append(NL)
          .append("\t\ttry {").toString();

  protected final String TEXT_833 = NL;

  protected final String TEXT_834 = NL;

  protected final String TEXT_835 = new StringBuffer().append("\t\t")
          .append(NL).toString();

  protected final String TEXT_836 = new StringBuffer().append(NL)
          .append("\t\t\t").toString();

  protected final String TEXT_837 = " key = null;";

  protected final String TEXT_838 = NL;

  protected final String TEXT_839 = new StringBuffer().append(NL)
          .append("\t\t\t").toString();

  protected final String TEXT_840 = " ";

  protected final String TEXT_841 = "Value = null;";

  protected final String TEXT_842 = NL;

  protected final String TEXT_843 = new StringBuffer().append(NL)
          .append("\t\t\tjava.lang.String key = ").toString();

  protected final String TEXT_844 = "Value.toString()";

  protected final String TEXT_845 = ";";

  protected final String TEXT_846 = new StringBuffer().append(NL)
          .append(NL).append("\t\t\tif (!resourceIds.contains(key)) {").append(NL)
          .append("\t\t\t\tif (isTraceDebugEnabled())").append(NL).append("\t\t\t\t\ttraceDebug(").toString();

  protected final String TEXT_847 = new StringBuffer(".class, \"convertResultRowToResource\", \"found new resource with id='\" + key + \"'\");")
          .append(NL).append("\t\t\t\t").append(NL).append("\t\t\t\tres = createResource(key);")
          .append(NL).append("\t\t\t\tres.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());").toString();

  protected final String TEXT_848 = new StringBuffer().append(NL)
          .append("\t\t\t\tres.setPropertyDomain(").toString();

  protected final String TEXT_849 = ");";

  protected final String TEXT_850 = new StringBuffer().append(NL)
          .append("\t\t\t\tres.setMultiValueUtils(myMultiValueUtils);").toString();

  protected final String TEXT_851 = new StringBuffer().append(NL)
          .append("\t\t\t\tres.setCachedContext(context);").toString();

  protected final String TEXT_852 = new StringBuffer().append("\t\t")
          .append(NL).append("\t\t").toString();

  protected final String TEXT_853 = new StringBuffer().append(NL)
          .append("\t\t\t\tMap propertiesMap = new HashMap();").append(NL)
          .append("\t\t\t\tpropertiesMap.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());").toString();

  protected final String TEXT_854 = new StringBuffer().append(NL)
          .append("\t\t\t\tres.").toString();

  protected final String TEXT_855 = "Domain(new ";

  protected final String TEXT_856 = "(propertiesMap));";

  protected final String TEXT_857 = new StringBuffer().append(NL)
          .append(NL).toString();

  protected final String TEXT_858 = new StringBuffer().append(NL)
          .append("\t\t\t\tres.").toString();

  protected final String TEXT_859 = "(";

  protected final String TEXT_860 = "Value);";

  protected final String TEXT_861 = NL;

  protected final String TEXT_862 = NL;

  protected final String TEXT_863 = new StringBuffer().append(NL)
          .append("\t\t\t\tWPCPMetadataAuthoringManager.setMetaProperties(result, res, context);").toString();

  protected final String TEXT_864 = new StringBuffer().append(NL)
          .append("\t\t\t\tWPCPMetadataManager.setMetaProperties(result, res, context);").toString();

  protected final String TEXT_865 = new StringBuffer().append(NL)
          .append(NL).append("\t\t\t\ttry {").append(NL)
          .append("\t\t\t\t\tmyMultiValueUtils.populateJoinedProperties(res, context);").append(NL)
          .append("\t\t\t\t} catch (Exception e) {").append(NL)
          .append("\t\t\t\t\te.printStackTrace();").append(NL).append("\t\t\t\t}").toString();

  protected final String TEXT_866 = new StringBuffer().append(NL)
          .append("\t\t\t\tresourceIds.add(key);").append(NL).append("\t\t\t}").append(NL)
          .append("\t\t} catch (SQLException e) {").append(NL).append("\t\t\te.printStackTrace();")
          .append(NL).append("\t\t\tres = null;").append(NL).append("\t\t}").toString();

  protected final String TEXT_867 = new StringBuffer().append(" catch (IOException e) {").append(NL)
          .append("\t\t\te.printStackTrace();").append(NL).append("\t\t\tres = null;").append(NL)
          .append("\t\t}").toString();

  protected final String TEXT_868 = new StringBuffer().append(NL)
          .append(NL).append("\t\ttraceExit(").toString();

  protected final String TEXT_869 = new StringBuffer(".class, \"convertResultRowToResource\", null);").append(NL)
          .append("\t\treturn res;").append(NL).append("\t}").append(NL).append("\t").append(NL)
          .append("\tprotected ").toString();

  protected final String TEXT_870 = " createResource(";

  protected final String TEXT_871 = " ";

  protected final String TEXT_872 = new StringBuffer(") {").append(NL)
          .append("\t\treturn new ").toString();

  protected final String TEXT_873 = "(";

  protected final String TEXT_874 = new StringBuffer(");").append(NL).append("\t}").append(NL)
          .toString();

  protected final String TEXT_875 = NL;

  protected final String TEXT_876 = new StringBuffer().append("\t/**").append(NL)
          .append("\t * Find the value of the specified property for the resource with the given id.").append(NL)
          .append("\t * @see PropertyDomain3").append(NL).append("\t * @param resource the resource").append(NL)
          .append("\t * @param propertyName the name of the property to query").append(NL)
          .append("\t */").append(NL).append("\tpublic Object findPropertyByName(Resource resource, String propertyName)")
          .append(NL).append("\t{").append(NL)
          .append("\t\treturn findPropertyByName(resource, propertyName, (RequestContext) null);")
          .append(NL).append("\t}").append(NL).append("").append(NL).append("\t/**").append(NL)
          .append("\t * Find the value of the specified property for the resource with the given id.").append(NL)
          .append("\t * @see PropertyDomain3").append(NL).append("\t * @param resource the resource").append(NL)
          .append("\t * @param propertyName the name of the property to query").append(NL)
          .append("\t * @param context a RequestContext").append(NL).append("\t */").append(NL)
          .append("\tpublic Object findPropertyByName(Resource resource, String propertyName, RequestContext context)")
          .append(NL).append("\t{").toString();

  protected final String TEXT_877 = new StringBuffer().append(NL)
          .append("\t\tConnection conn = cmContent.getConnection(context == null ? null : context.getResourceContext());").toString();

  protected final String TEXT_878 = new StringBuffer().append(NL)
          .append("\t\tConnection conn = getConnection(context);").toString();

  protected final String TEXT_879 = new StringBuffer().append(NL)
          .append("\t\tObject value = null;").append(NL).append("\t\ttry {").append(NL)
          .append("\t\t\tvalue = findPropertyByName(resource, propertyName, conn);").append(NL)
          .append("\t\t} finally {").toString();

  protected final String TEXT_880 = new StringBuffer().append(NL)
          .append("\t\t\tcmContent.closeConnection(conn, context == null ? null : context.getResourceContext());").toString();

  protected final String TEXT_881 = new StringBuffer().append(NL)
          .append("\t\t\tcloseConnection(conn, context);").toString();

  protected final String TEXT_882 = new StringBuffer().append(NL)
          .append("\t\t}").append(NL).append("\t\treturn value;").append(NL).append("\t}").append(NL)
          .append("").append(NL).append("\t/**").append(NL)
          .append("\t * Find the value of the specified property for the resource with the given id.").append(NL)
          .append("\t * @see PropertyDomain3").append(NL).append("\t * @param resource the resource").append(NL)
          .append("\t * @param propertyName the name of the property to query").append(NL)
          .append("\t * @param conn a JDBC Connection").append(NL).append("\t */").append(NL)
          .append("\tprivate Object findPropertyByName(Resource resource, String propertyName, Connection conn)")
          .append(NL).append("\t{").append(NL).append("\t\tif (TC.isEntryEnabled())").append(NL)
          .append("\t\t\tTr.entry(TC, \"").toString();

  protected final String TEXT_883 = new StringBuffer("#findPropertyByName - resourceId='\" + resource.getId() + \"'; propertyName='\" + propertyName + \"'\");")
          .append(NL).append("\t\tObject propertyValue = null;").append(NL).append("\t\t").append(NL)
          .append("\t\t").toString();

  protected final String TEXT_884 = " res = (";

  protected final String TEXT_885 = new StringBuffer().append(") resource;").append(NL).append("\t\t")
          .append(NL).append("").append(NL).append("\t\tif (conn != null) {").append(NL)
          .append("\t\t\tResultSet result = null;").append(NL)
          .append("\t\t\tStatement statement = null;").append(NL).append("\t\t\t").append(NL)
          .append("\t\t\ttry {").append(NL)
          .append("\t\t\t\tObject columnMapValue = PROPERTY_COLUMN_MAP.get(propertyName);").append(NL)
          .append("\t\t\t\tif (columnMapValue == null) {").append(NL)
          .append("\t\t\t\t\tTr.warning(TC, \"columnMapValue is null for propertyName='\" + propertyName + \"'\");")
          .append(NL).append("\t\t\t\t\tcolumnMapValue = propertyName;").append(NL).append("\t\t\t\t}")
          .append(NL).append("").append(NL)
          .append("\t\t\t\tObject columnType = PROPERTY_TYPE_MAP.get(propertyName);").append(NL)
          .append("\t\t\t\tint queryFrameworkType = com.ibm.websphere.query.base.Constants.DATATYPE_UNKNOWN;")
          .append(NL).append("\t\t\t\tif (columnType != null) {").append(NL)
          .append("\t\t\t\t\tqueryFrameworkType = ((Integer) columnType).intValue();").append(NL)
          .append("\t\t\t\t} else {").append(NL)
          .append("\t\t\t\t\tTr.warning(TC, \"queryFrameworkType is null for propertyName='\" + propertyName + \"'\");")
          .append(NL).append("\t\t\t\t}").append(NL).append("\t").append(NL)
          .append("\t\t\t\tboolean singleValueResult = true;").append(NL).append("\t\t\t\t").append(NL)
          .append("\t\t\t\tif (columnMapValue instanceof java.lang.String) {").append(NL)
          .append("\t\t\t\t\tString queryString = \"SELECT \" + (String) columnMapValue + \" FROM ").toString();

  protected final String TEXT_886 = " WHERE ";

  protected final String TEXT_887 = "+ \" AND ";

  protected final String TEXT_888 = " = ";

  protected final String TEXT_889 = "'";

  protected final String TEXT_890 = "\" + res.";

  protected final String TEXT_891 = "().toString()";

  protected final String TEXT_892 = " + \"'\"";

  protected final String TEXT_893 = " + \" AND \" + cmContent.getPredicate(resource)";

}
