package com.ibm.wcm.resource.wizards.codegen.templates;

/**
 * Holds protected string constants that make up generated source text, built
 * from the line separator and the fragments of template output.
 */
public class SQLManagerGenerator extends AbstractGenerator
{
  /**
   * Every constant below is built from this separator, so generated source uses the line endings
   * of the platform running the generator, not those of the target system.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");

  protected final String TEXT_894 = ";" + NL + "\t\t\t\t\tTr.debug(TC, queryString);" + NL + "\t\t\t\t\t" + NL + "\t\t\t\t\tstatement = conn.createStatement();" + NL + "\t\t\t\t\tresult = statement.executeQuery(queryString);" + NL + "" + NL + "\t\t\t\t} ";

  /**
   * The generated code reads the column name from index 1 of the String array and splices indexes
   * 4 and 2 around it, so the mapping array must hold at least five entries.
   */
  protected final String TEXT_895 = "else if (columnMapValue instanceof String[]) {" + NL + "\t\t\t\t\tString columnName = (String) ((String[]) columnMapValue)[1];" + NL + "\t\t\t\t\tString[] columnMapValues = (String[]) columnMapValue;" + NL + "\t\t\t\t\t" + NL + "\t\t\t\t\tString queryString = \"SELECT \" + columnName + columnMapValues[4] + columnMapValues[2] + \" = ? \"";

  /**
   * Emitted only as an optional continuation of the query string from the previous fragment, so it
   * begins with a string concatenation rather than a full statement.
   */
  protected final String TEXT_896 = " + \" AND \" + cmContent.getPredicate(resource)";

  /**
   * The emitted code reads index 5 of the mapping array, so an array with fewer than six entries
   * fails at runtime with an index error. The cast to PreparedStatement holds only because this
   * branch itself called prepareStatement.
   */
  protected final String TEXT_897 = ";" + NL + "\t\t\t\t\tstatement = conn.prepareStatement(queryString);" + NL + "" + NL + "\t\t\t\t\t((PreparedStatement) statement).setObject(1, resourceId);" + NL + "\t\t\t\t\tresult = ((PreparedStatement) statement).executeQuery();" + NL + "\t\t\t\t\tsingleValueResult = ((Object[]) columnMapValue)[5].equals(SINGLEVALUE);" + NL + "\t\t\t\t}";

  /**
   * In the emitted code, a single-value result takes only the first row and leaves the value null
   * when there are no rows. A multi-value result always yields a list, empty when nothing matches.
   * Any exception is printed and turns the value into null. Both closes are attempted in the
   * finally block, each in its own try, so a failing result close still lets the statement close.
   */
  protected final String TEXT_898 = "\t\t\t\t" + NL + "\t\t\t\tif (singleValueResult) {" + NL + "\t\t\t\t\tTr.debug(TC, \"single value result\");" + NL + "\t\t\t\t\tif (result.next()) {" + NL + "\t\t\t\t\t\tpropertyValue = getNextIndexedResult(result, 1, queryFrameworkType);" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t} else {" + NL + "\t\t\t\t\tTr.debug(TC, \"multi value result\");" + NL + "\t\t\t\t\tpropertyValue = new ArrayList();" + NL + "\t\t\t\t\twhile (result.next()) {" + NL + "\t\t\t\t\t\t((Collection) propertyValue).add(getNextIndexedResult(result, 1, queryFrameworkType));" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t}" + NL + "\t\t\t\t" + NL + "\t\t\t} catch (Exception e) {" + NL + "\t\t\t\te.printStackTrace();" + NL + "\t\t\t\tpropertyValue = null;" + NL + "\t\t\t} finally {" + NL + "\t\t\t\ttry {" + NL + "\t\t\t\t\tif (result != null)" + NL + "\t\t\t\t\t\tresult.close();" + NL + "\t\t\t\t} catch (Exception e) {" + NL + "\t\t\t\t\te.printStackTrace();" + NL + "\t\t\t\t}" + NL + "            " + NL + "\t\t\t\ttry {" + NL + "\t\t\t\t\tif (statement != null) {" + NL + "\t\t\t\t\t\tstatement.close();" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t} catch (SQLException e) {" + NL + "\t\t\t\t\te.printStackTrace();" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "" + NL + "\t\tif (TC.isEntryEnabled())" + NL + "\t\t\tTr.exit(TC, \"";

  /**
   * The fragment stops inside the Tr.exit string literal; the class name is inserted between this
   * constant and the next, which resumes with the method name.
   */
  protected final String TEXT_899 = "#findPropertyByName - propertyValue='\" + propertyValue + \"'\");" + NL + "\t\treturn propertyValue;" + NL + "\t}" + NL + "" + NL + "\t/**" + NL + "\t * Gets an Object associated with the given index of the specified type from" + NL + "\t * the current ResultSet row and converts to the appropriate WCP Java type." + NL + "\t * @param resultSet a JDBC ResultSet object" + NL + "\t * @param index an index into the ResultSet" + NL + "\t * @param queryFrameworkType a type specification based on" + NL + "\t *   <code>com.ibm.websphere.query.base.Constants</code>" + NL + "\t */" + NL + "\tprivate Object getNextIndexedResult(ResultSet result, int index, int queryFrameworkType)" + NL + "\t\tthrows SQLException, IOException" + NL + "\t{" + NL + "\t\tif (TC.isEntryEnabled())" + NL + "\t\t\tTr.entry(TC, \"";

  /**
   * Like the exit trace above, this continues a string literal that the preceding fragment left
   * open after the inserted class name.
   */
  protected final String TEXT_900 = "#getNextIndexedResult - index='\" + index + \"'; queryFrameworkType='\" + queryFrameworkType + \"'\");" + NL + "\t\tObject propertyValue = null;" + NL + "\t\t";

  /**
   * For SQL Server the emitted code remaps the CLOB type to LONGVARCHAR and the BLOB type to
   * LONGVARBINARY before the type switch, so those values fall into the matching cases. All other
   * types pass through unchanged.
   */
  protected final String TEXT_901 = NL + "\t\tif (GlobalSettings.databaseType.equals(GlobalSettings.DB_TYPE_SQLSERVER)) {" + NL + "\t\t\tswitch (queryFrameworkType) {" + NL + "\t\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_CLOB:" + NL + "\t\t\t\t\tqueryFrameworkType = com.ibm.websphere.query.base.Constants.DATATYPE_LONGVARCHAR;" + NL + "\t\t\t\t\tbreak;" + NL + "\t\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_BLOB:" + NL + "\t\t\t\t\tqueryFrameworkType = com.ibm.websphere.query.base.Constants.DATATYPE_LONGVARBINARY;" + NL + "\t\t\t\t\tbreak;" + NL + "\t\t\t}" + NL + "\t\t}";

  protected final String TEXT_902 = NL + "\t" + NL + "\t\tswitch (queryFrameworkType) {" + NL + "\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_SMALLINT:";

  /**
   * A line break written between the case label above and the case body that is generated
   * separately.
   */
  protected final String TEXT_903 = NL;

  /**
   * Each case ends with break in the emitted code, so the bodies inserted between these fragments
   * must not rely on falling through.
   */
  protected final String TEXT_904 = NL + "\t\t\t\tbreak;" + NL + "\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_BINARY:" + NL + "\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_VARBINARY:" + NL + "\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_LONGVARBINARY:";

  protected final String TEXT_905 = NL;

  protected final String TEXT_906 = NL + "\t\t\t\tbreak;" + NL + "\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_CLOB:";

  protected final String TEXT_907 = NL;

  protected final String TEXT_908 = NL + "\t\t\t\tbreak;" + NL + "\t\t\tcase com.ibm.websphere.query.base.Constants.DATATYPE_BLOB:";

  protected final String TEXT_909 = NL;

  /**
   * Types not listed in the cases are read with getObject and returned without conversion.
   */
  protected final String TEXT_910 = NL + "\t\t\t\tbreak;" + NL + "\t\t\tdefault:" + NL + "\t\t\t\tpropertyValue = result.getObject(index);" + NL + "\t\t}" + NL + "" + NL + "\t\tif (TC.isEntryEnabled())" + NL + "\t\t\tTr.exit(TC, \"";

  protected final String TEXT_911 = "#getNextIndexedResult - propertyValue='\" + propertyValue + \"'\");" + NL + "\t\treturn propertyValue;" + NL + "\t" + NL + "\t}" + NL;

  protected final String TEXT_912 = NL;

  /**
   * The emitted code casts the Clob to oracle.sql.CLOB, so it compiles and runs only where that
   * driver class is on the classpath. The writer is not closed if write throws.
   */
  protected final String TEXT_913 = NL + "\t/**" + NL + "\t * Write a CLOB to the given java.sql.Clob" + NL + "\t */" + NL + "\tprotected void fillClob(Clob clob, String contents) throws IOException, SQLException" + NL + "\t{" + NL + "\t\tWriter writer = ((oracle.sql.CLOB) clob).getCharacterOutputStream();" + NL + "\t\twriter.write(contents);" + NL + "\t\twriter.close();" + NL + "\t}";

  /**
   * The same driver dependency applies here through the cast to oracle.sql.BLOB. The stream is not
   * closed if write throws.
   */
  protected final String TEXT_914 = "\t" + NL + "\t/**" + NL + "\t * Write a BLOB to the given java.sql.Blob" + NL + "\t */" + NL + "\tprotected void fillBlob(Blob blob, byte[] contents) throws IOException, SQLException" + NL + "\t{" + NL + "\t\tOutputStream outputStream = ((oracle.sql.BLOB) blob).getBinaryOutputStream();" + NL + "\t\toutputStream.write(contents);" + NL + "\t\toutputStream.close();" + NL + "\t}";

  protected final String TEXT_915 = NL + NL + "\t/**" + NL + "\t * areDynamicAttributesSupported action method " + NL + "\t * @return the result of the areDynamicAttributesSupported action" + NL + "\t */" + NL + "\tpublic boolean areDynamicAttributesSupported() {" + NL + "\t\treturn true;" + NL + "\t}" + NL + NL;

  /**
   * The emitted stream methods accept only this format name. Reading and writing many resources
   * compare it case-sensitively, while writing a single resource ignores case.
   */
  protected final String TEXT_916 = NL + "\tprivate static final String IBM_WCP_STREAM_FORMAT = \"IBMWCP\";" + NL + "" + NL + "\t/**" + NL + "\t * Creates a resource from a stream, such as an XML stream." + NL + "\t * " + NL + "\t * @param inputStream" + NL + "\t *                The stream containing the data from which" + NL + "\t *                the resource should be created." + NL + "\t * @param context The context" + NL + "\t * @param format  The format (e.g. \"XML\", \"CSL\")" + NL + "\t * @return" + NL + "\t * @exception CreateResourceFromStreamException" + NL + "\t */ " + NL + "\tpublic Resource createResourceFromStream(InputStreamReader inputStream," + NL + "\t                                         RequestContext context," + NL + "\t                                         String format)" + NL + "\t\tthrows CreateResourceFromStreamException" + NL + "\t{" + NL + "\t\tif (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\t";

  /**
   * The generated resource class name goes on both sides of this fragment, once as the declared
   * type and once as the cast.
   */
  protected final String TEXT_917 = " res = (";

  protected final String TEXT_918 = ") XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());" + NL + "\t\t\tif (res != null) {";

  /**
   * The emitted code stores a clone of the context rather than the caller's object, and stores
   * null when no context is given.
   */
  protected final String TEXT_919 = NL + "\t\t\t\tres.setCachedContext(context != null ? (RequestContext) context.clone() : null);";

  /**
   * The emitted text joins to a setter name supplied between fragments, followed by "Domain(new",
   * a class name and an empty HashMap.
   */
  protected final String TEXT_920 = NL + "\t\t\t\tres.";

  protected final String TEXT_921 = "Domain(new ";

  protected final String TEXT_922 = "(new HashMap()));";

  /**
   * In the emitted code a null resource from the XML parser is returned as null without the
   * collection name being set. An unknown format always throws.
   */
  protected final String TEXT_923 = NL + "\t\t\t\tres.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "\t\t\t}" + NL + "\t\t\treturn res;" + NL + "\t\t}" + NL + "\t\tthrow new CreateResourceFromStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t}" + NL + "        " + NL + "\t/**" + NL + "\t * Creates a set resources from a single stream, such as an XML stream." + NL + "\t *" + NL + "\t * @param inputStream" + NL + "\t *                The stream containing the data from which" + NL + "\t *                the resource should be created." + NL + "\t * @param context The context" + NL + "\t * @param format  The format (e.g. \"XML\", \"CSL\")" + NL + "\t * @return" + NL + "\t * @exception CreateResourceFromStreamException" + NL + "\t */" + NL + "\tpublic Enumeration createResourcesFromStream(InputStreamReader inputStream," + NL + "\t                                             RequestContext context," + NL + "\t                                             String format)" + NL + "\t\tthrows CreateResourceFromStreamException" + NL + "\t{" + NL + "\t\tif (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\tObject[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream, getClass().getClassLoader());" + NL + "\t\t\tVector resObjs = new Vector();" + NL + "\t\t\tif (resources != null) {" + NL + "\t\t\t\tfor (int i = 0; i < resources.length; i++) {" + NL + "\t\t\t\t\t";

  protected final String TEXT_924 = " res = (";

  protected final String TEXT_925 = ") resources[i];" + NL + "\t\t\t\t\tif (res != null) {";

  protected final String TEXT_926 = NL + "\t\t\t\t\t\tres.setCachedContext(context != null ? (RequestContext) context.clone() : null);";

  protected final String TEXT_927 = NL + "\t\t\t\t\t\tres.";

  protected final String TEXT_928 = "Domain(new ";

  protected final String TEXT_929 = "(new HashMap()));";

  /**
   * The emitted batch method also adds null entries to the result, so callers may receive nulls in
   * the enumeration. In writeResourcesToStream only the addElement call is in the while body; the
   * indentation of the XML call is misleading, and that call runs once after the loop.
   */
  protected final String TEXT_930 = NL + "\t\t\t\t\t\tres.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t\tresObjs.addElement(res);" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t\treturn resObjs.elements();" + NL + "\t\t}" + NL + "\t\tthrow new CreateResourceFromStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t}" + NL + "    " + NL + "\t/**" + NL + "\t * Creates a stream from a resource." + NL + "\t * " + NL + "\t * @param outputStream" + NL + "\t *                 The stream to which the generated form" + NL + "\t *                 will be written." + NL + "\t * @param resource The resource from which the stream should be" + NL + "\t *                 created." + NL + "\t * @param context  The context." + NL + "\t * @param format   The desired fornat (e.g. \"XML\", \"CSL\")" + NL + "\t * @exception WriteResourceToStreamException" + NL + "\t */  " + NL + "\tpublic void writeResourceToStream(OutputStreamWriter outputStream, " + NL + "\t                                  Resource resource, " + NL + "\t                                  RequestContext context, " + NL + "\t                                  String format)" + NL + "\t\tthrows WriteResourceToStreamException" + NL + "\t{" + NL + "\t\tif (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\tXMLUtility.createXMLFromObject(resource, outputStream);" + NL + "\t\t} else {" + NL + "\t\t\tthrow new WriteResourceToStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t\t}" + NL + "\t}" + NL + "  " + NL + "\t/**" + NL + "\t * Creates a stream from a resource." + NL + "\t *" + NL + "\t * @param outputStream" + NL + "\t *                  The stream to which the generated form" + NL + "\t *                  will be written." + NL + "\t * @param resources The resources from which the stream should be created." + NL + "\t * @param context   The context." + NL + "\t * @param format    The desired fornat (e.g. \"XML\", \"CSL\")" + NL + "\t * @exception WriteResourceToStreamException" + NL + "\t */" + NL + "\tpublic void writeResourcesToStream(OutputStreamWriter outputStream," + NL + "\t                                   Enumeration resources," + NL + "\t                                   RequestContext context," + NL + "\t                                   String format)" + NL + "\t\tthrows WriteResourceToStreamException" + NL + "\t{" + NL + "\t\tif (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\tVector objList = new Vector();" + NL + "\t\t\twhile (resources.hasMoreElements())" + NL + "\t\t\t\tobjList.addElement(resources.nextElement());" + NL + "\t\t\t\tXMLUtility.createXMLFromObjects(objList, outputStream);" + NL + "\t\t} else {" + NL + "\t\t\tthrow new WriteResourceToStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t\t}" + NL + "\t}" + NL + "     " + NL + "\t/**" + NL + "\t * Answers the list of supported formats for " + NL + "\t * createResourceFromStream and writeResourceToStream." + NL + "\t * @return a list of supported formats." + NL + "\t */" + NL + "\tpublic String[] getSupportedStreamFormats()" + NL + "\t{" + NL + "\t\treturn new String[] { IBM_WCP_STREAM_FORMAT };" + NL + "\t}" + NL + NL;

  protected final String TEXT_931 = "\t/**" + NL + "\t * Perform any initialization required before a resource can be accessed using this" + NL + "\t * manager.  For example, create any database table required to hold resource instances." + NL + "\t * " + NL + "\t * It is safe to call this method more than once." + NL + "\t */" + NL + "\tpublic void init(RequestContext context)" + NL + "\t\tthrows InitException\t{";

  /**
   * Emitted for the DB2 390 case instead of the try block that follows, so init only traces a
   * message and creates no tables there.
   */
  protected final String TEXT_932 = NL + "\t\tString msg = \"Table creation is not performed on DB2 390 resources.  Consult the documentation for information on creating tables on DB2 390 systems.\";" + NL + "\t\ttraceDebug(";

  /**
   * The generated class name is inserted before ".class" to fill the first argument of traceDebug.
   */
  protected final String TEXT_933 = ".class, \"init\", msg);";

  protected final String TEXT_934 = NL + "\t\ttry {";

  /**
   * Every manager base placed in the array below shares this one properties map, which carries the
   * collection name.
   */
  protected final String TEXT_935 = NL + "\t\t\tMap propertiesMap = new HashMap();" + NL + "\t\t\tpropertiesMap.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "\t\t\tSqlAuthoringManagerBase[] bases = new SqlAuthoringManagerBase[] {";

  /**
   * These two fragments repeat once per generated base class, and each entry ends with a trailing
   * comma, which Java allows in an array initializer.
   */
  protected final String TEXT_936 = NL + "\t\t\t\tnew ";

  protected final String TEXT_937 = "(propertiesMap),";

}
