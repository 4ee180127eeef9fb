package com.ibm.wcm.resource.wizards.codegen.templates;

/**
 * Holds a run of fixed text fragments used when generating manager source
 * code: connection handling, query and search methods, and attribute setters.
 */
public class IBMCMManagerGenerator extends AbstractGenerator {

	
  /**
   * The line separator is read once per generator instance, so the generated source uses the line
   * ending of the JVM running the generator, not of the target machine.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_264 = ", PROPERTY_TYPE_MAP);" + NL;
  /**
   * This fragment stops inside an open string literal after "INTERSECT /". The caller writes a
   * name here, then TEXT_266 closes it. With the name X the generated query part reads " INTERSECT
   * /X [ " + s + " ] ". The predicate is only appended when s is non-null and non-empty.
   */
  protected final String TEXT_265 = NL + "\t\t\tcmbConn = cmcmContent.getCMConnection(context.getResourceContext());" + NL + "" + NL + "\t\t\tString queryString = cmcmContent.prepareQueryString(context, COLUMN_TABLE_MAP);" + NL + "" + NL + "\t\t\tString s = query.buildPredicateString(callback);" + NL + "\t\t\tif (s != null && s.length() > 0)" + NL + "\t\t\t\tqueryString += \" INTERSECT /";
  protected final String TEXT_266 = " [ \" + s + \" ] \";" + NL + "" + NL + "\t\t\tqueryString += query.buildOrderByString(callback);" + NL + "\t\t\tTr.debug(TC, \"queryString=\" + queryString);" + NL + "" + NL + "\t\t  \tCMBQueryService queryBean = cmbConn.getQueryService();" + NL + "\t\t\t\t" + NL + "\t\t  \tqueryBean.setAsynchSearch(false);" + NL + "\t\t  \tCMBDataManagement dataBean = cmbConn.getDataManagement();" + NL + "\t\t  \tCMBSearchResults resultBean = new CMBSearchResults();" + NL + "" + NL + "\t\t  \t// set properties on the query service bean" + NL + "\t\t\tqueryBean.setQueryString(queryString, CMBBaseConstant.CMB_QS_TYPE_XPATH);" + NL + "\t\t\t" + NL + "\t\t\t//perform the search using the runQuery method" + NL + "\t\t\tqueryBean.runQuery();" + NL + "\t\t\t" + NL + "\t\t\t//get and display all results" + NL + "\t\t\tresultBean.setConnection(cmbConn);" + NL + "" + NL + "\t\t\tresultBean.newResults(queryBean.getResults());" + NL + "\t\t  \tTr.debug(TC, this.getClass().getName() + \".findResourcesByQuery Number of results:\" + resultBean.getCount());" + NL + "" + NL + "\t" + NL + "\t\t\tObject authCache = cmContent.getAuthCache(context.getResourceContext());";
  /**
   * This fragment also stops inside a string literal after "/". The caller inserts a name, and
   * TEXT_268 closes the quote, so queryString starts as "/X" for the name X.
   */
  protected final String TEXT_267 = NL + "\t\t\tcmbConn = getConnection(getServerType(), getDatabaseName(), getUserID(), password);" + NL + "" + NL + "\t\t\tString s = query.buildPredicateString(callback);" + NL + "\t\t\tString queryString = \"/";
  protected final String TEXT_268 = "\";" + NL + "\t\t\tif (s != null && s.length() > 0)" + NL + "\t\t\t\tqueryString += \" [ \" + s + \" ] \";" + NL + "" + NL + "\t\t\tqueryString += query.buildOrderByString(callback);" + NL + "\t\t\tTr.debug(TC, \"queryString=\" + queryString);\t\t\t" + NL + "" + NL + "\t\t\tCMBSearchResults resultBean = findItems(queryString, cmbConn); ";
  /**
   * This opens a for loop and its brace, which TEXT_272 closes. Exactly one of TEXT_270 or
   * TEXT_271 must be emitted between them, or res is never declared.
   */
  protected final String TEXT_269 = NL + NL + "\t\t\tfor (int i = 0; i < resultBean.getCount(); i++) {" + NL + "\t\t\t\t" + NL + "\t\t\t\tCMBItem item = resultBean.getItem(i);";
  /**
   * authCache is declared only in TEXT_265, so this fragment compiles only when it follows that
   * one. TEXT_267 has to be paired with TEXT_271 instead.
   */
  protected final String TEXT_270 = NL + "\t\t\t\tResource res = cmContent.checkAuthority(convertResultRowToResource(item, resourceIds, context), authCache);";
  protected final String TEXT_271 = NL + "\t\t\t\tResource res = convertResultRowToResource(item, resourceIds, context);";
  /**
   * This opens a try block inside the finally that has no body yet. Exactly one of TEXT_273 or
   * TEXT_274 must follow, then TEXT_275 to close it. In the generated code an exception from the
   * search is printed and swallowed, so the caller gets whatever resources were collected before
   * it.
   */
  protected final String TEXT_272 = NL + "\t\t\t\tif (res != null) {" + NL + "\t\t\t\t\tresources.addElement(res);" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t} catch (Exception e) {" + NL + "\t\t\te.printStackTrace();" + NL + "\t\t} finally {" + NL + "\t\t\tif (cmbConn != null) {" + NL + "\t\t\t\ttry {";
  /**
   * This disconnect goes through cmcmContent and matches the connection obtained in TEXT_265. Use
   * TEXT_274 for the connection obtained through getConnection in TEXT_267.
   */
  protected final String TEXT_273 = NL + "\t\t\t\t\tcmcmContent.CMdisconnect(cmbConn, context.getResourceContext());";
  protected final String TEXT_274 = NL + "\t\t\t\t\tcloseConnection(cmbConn);";
  /**
   * This fragment ends inside the Tr.exit literal. The caller inserts a class name, and TEXT_276
   * appends "#findResourcesByQuery", giving for example "X#findResourcesByQuery".
   */
  protected final String TEXT_275 = NL + "\t\t\t\t} catch (Exception e) {" + NL + "\t\t\t\t\te.printStackTrace();" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "" + NL + "\t\tTr.exit(TC, \"";
  protected final String TEXT_276 = "#findResourcesByQuery\");" + NL + "\t\treturn resources.elements();" + NL + "\t}" + NL + NL + NL;
  protected final String TEXT_277 = NL;
  /**
   * This ends inside the Tr.entry literal in the same way, and TEXT_279 continues it with the
   * method tag and arguments.
   */
  protected final String TEXT_278 = "\t/**" + NL + "\t * findResourcesByQueryString action method " + NL + "\t * @param query Where clause used to find resource record." + NL + "\t * @param language Language used to retrieve record." + NL + "\t * @return the result of the findResourcesByQueryString action" + NL + "\t * @exception QueryLanguageNotSupportedException" + NL + "\t */" + NL + "\tpublic Enumeration findResourcesByQueryString(String queryString, String language)  " + NL + "\t\tthrows QueryLanguageNotSupportedException\t{" + NL + "\t\tTr.entry(TC, \"";
  /**
   * The generated method checks the language before opening any connection, so an unsupported
   * language throws without touching the server. A null language throws NullPointerException from
   * equalsIgnoreCase. Each row is converted with an empty id set and a null context. The commit
   * only runs when every row converted without an exception, and the connection is closed in
   * either case.
   */
  protected final String TEXT_279 = "#findResourcesByQueryString - queryString='\" + queryString + \"', language='\" + language + \"'\");" + NL + "\t\t" + NL + "\t\tif (!language.equalsIgnoreCase(DEFAULT_PROTOCOL)) {" + NL + "\t\t\tTr.error(TC, \"query language is not supported - \" + language);" + NL + "\t\t\tthrow new QueryLanguageNotSupportedException(\"Query language is not supported - \" + language);" + NL + "\t\t}" + NL + "\t\t" + NL + "\t\tCMBConnection cmbConn = null;" + NL + "\t\tVector resources = new Vector();" + NL + "\t\t" + NL + "\t\ttry {" + NL + "\t\t\tcmbConn = getConnection(getServerType(), getDatabaseName(), getUserID(), password);" + NL + "\t\t\tCMBSearchResults resultBean = findItems(queryString, cmbConn);" + NL + "\t\t\tCMBDataManagement dataManagement = cmbConn.getDataManagement();" + NL + "\t\t\tfor (int i = 0; i < resultBean.getCount(); i++) {" + NL + "\t\t\t\tCMBItem item = resultBean.getItem(i);" + NL + "\t\t\t\tResource res = convertResultRowToResource(item, new HashSet(), null);" + NL + "\t\t\t\tif (res != null)" + NL + "\t\t\t\t\tresources.addElement(res);" + NL + "\t\t\t}" + NL + "\t\t\tcmbConn.commit();" + NL + "\t\t} catch (Exception e) {" + NL + "\t\t\te.printStackTrace();" + NL + "\t\t} finally {" + NL + "\t\t\tif (cmbConn != null) {" + NL + "\t\t\t\ttry {" + NL + "\t\t\t\t\tcloseConnection(cmbConn);" + NL + "\t\t\t\t} catch (Exception e) {" + NL + "\t\t\t\t\te.printStackTrace();" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "" + NL + "\t\tTr.exit(TC, \"";
  /**
   * isQueryLanguageSupported uses the same case-insensitive comparison with DEFAULT_PROTOCOL as
   * findResourcesByQueryString, so the two always agree on which languages are accepted.
   */
  protected final String TEXT_280 = "#findResourcesByQueryString\");" + NL + "        return resources.elements();" + NL + "    }" + NL + "    " + NL + "\t/**" + NL + "\t * isQueryLanguageSupported action method " + NL + "\t * @param language Description of Language being checked to see if it is supported." + NL + "\t * @return the result of the isQueryLanguageSupported action" + NL + "\t */" + NL + "\tpublic boolean isQueryLanguageSupported(String language)" + NL + "\t{  " + NL + "\t\treturn (language.equalsIgnoreCase(DEFAULT_PROTOCOL));" + NL + "\t}" + NL + "" + NL + "\tpublic CMBSearchResults findItems(String queryString, CMBConnection cmbConn) throws Exception" + NL + "\t{" + NL + "\t\tTr.entry(TC, \"";
  protected final String TEXT_281 = "#findItems - queryString=\" + queryString);" + NL + "\t\tCMBQueryService queryBean  =  cmbConn.getQueryService();" + NL + "\t\tqueryBean.setAsynchSearch(false);" + NL + "\t\tCMBDataManagement dataBean = cmbConn.getDataManagement();" + NL + "\t\tCMBSearchResults resultBean = new CMBSearchResults();" + NL + "" + NL + "\t\t// set properties on the query service bean" + NL + "\t\tqueryBean.setQueryString(queryString, CMBBaseConstant.CMB_QS_TYPE_XPATH);" + NL + "" + NL + "\t\t//perform the search using the runQuery method" + NL + "\t\tqueryBean.runQuery();" + NL + "" + NL + "\t\tresultBean.setConnection(cmbConn);" + NL + "\t\tresultBean.newResults(queryBean.getResults());" + NL + "" + NL + "\t\tTr.exit(TC, \"";
  /**
   * In the generated getConnection, a server value of "srv(abc)" becomes server "srv" with connect
   * string "abc". A missing ")" leaves the rest as the connect string, as with "srv(abc" giving
   * "abc". A "(" at index 0 is not split, because the test is > 0. Every connection starts a
   * transaction, so callers must commit or disconnect. Both generated setItemAttr variants match
   * attribute names case-insensitively, but they test and set the item with the caller's spelling,
   * while addAttr uses the entity's spelling. They throw IllegalArgumentException when no
   * attribute matches. The two-argument byte[] form passes a null MIME type, which leaves the
   * object's MIME type unset.
   */
  protected final String TEXT_282 = "#findItems\");" + NL + "\t\treturn resultBean;" + NL + "\t}" + NL + "" + NL + "\tprotected CMBConnection getConnection(String servertype, String server, String userid, String password)" + NL + "\t\tthrows Exception" + NL + "\t{" + NL + "\t\tCMBConnection connection = null;" + NL + "" + NL + "\t\ttry {" + NL + "\t\t\tconnection = new CMBConnection();" + NL + "" + NL + "\t\t\t// If the server name is followed by a parenthesized string," + NL + "\t\t\t// use that string for the connect string." + NL + "\t\t\tif (server.indexOf(\"(\") > 0) {" + NL + "\t\t\t\tString connectString = server.substring(server.indexOf(\"(\") + 1);" + NL + "\t\t\t\tserver = server.substring(0, server.indexOf(\"(\"));" + NL + "\t\t\t\tif (connectString.endsWith(\")\")) {" + NL + "\t\t\t\t\tconnectString = connectString.substring(0, connectString.length() - 1);" + NL + "\t\t\t\t}" + NL + "\t\t\t\tconnection.setConnectString(connectString);" + NL + "\t\t\t}" + NL + "\t\t\t// Set properties on connection bean" + NL + "\t\t\tconnection.setDsType(servertype);" + NL + "\t\t\tconnection.setServerName(server);" + NL + "\t\t\tconnection.setUserid(userid);" + NL + "\t\t\tconnection.setPassword(password);" + NL + "" + NL + "\t\t\t// Use the connect method to connect.  This will" + NL + "\t\t\t// create the correct type of DKDatastore object (see Java API)" + NL + "\t\t\t// and call its connect method." + NL + "\t\t\tconnection.connect();" + NL + "\t\t\tconnection.startTransaction();" + NL + "\t\t} catch (Exception e) {" + NL + "\t\t\te.printStackTrace();" + NL + "\t\t\tthrow e;" + NL + "\t\t}" + NL + "\t\treturn connection;" + NL + "\t}" + NL + "" + NL + "\tpublic void closeConnection(CMBConnection connection)" + NL + "\t\tthrows Exception" + NL + "\t{" + NL + "\t\tif (connection != null) {" + NL + "\t\t\tconnection.disconnect();" + NL + "\t\t}" + NL + "\t}" + NL + "" + NL + "\tprotected void setItemAttr(CMBEntity entityBean, CMBItem item, String name, String value)" + NL + "\t\tthrows CMBException" + NL + "\t{" + NL + "\t\tString[] attrNames = entityBean.getAttributeNames();" + NL + "\t\tshort[] attrTypes = entityBean.getAttributeTypes();" + NL + "\t\tboolean valueSet = false;" + NL + "\t\tfor (int i = 0; i < attrNames.length; i++) {" + NL + "\t\t\tif (attrNames[i].equalsIgnoreCase(name)) {" + NL + "\t\t\t\tif (item.isAttr(name)) {" + NL + "\t\t\t\t\titem.setAttrValue(name, value);" + NL + "\t\t\t\t} else {" + NL + "\t\t\t\t\titem.addAttr(attrNames[i], value, attrTypes[i]);" + NL + "\t\t\t\t}" + NL + "\t\t\t\tvalueSet = true;" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t\tif (!valueSet) {" + NL + "\t\t\tthrow new IllegalArgumentException(\"Attribute specified is not an attribute of the item: \" + name);" + NL + "\t\t}" + NL + "\t}" + NL + "\t" + NL + "\tprotected void setItemAttr(CMBEntity entityBean, CMBItem item, String name, byte[] value)" + NL + "\t\tthrows CMBException" + NL + "\t{" + NL + "\t\tsetItemAttr(entityBean, item, name, value, null);" + NL + "\t}" + NL + "\t" + NL + "\tprotected void setItemAttr(CMBEntity entityBean, CMBItem item, String name, byte[] value, String mimeType)" + NL + "\t\tthrows CMBException" + NL + "\t{" + NL + "\t\tString[] attrNames = entityBean.getAttributeNames();" + NL + "\t\tshort[] attrTypes = entityBean.getAttributeTypes();" + NL + "\t\tboolean valueSet = false;" + NL + "\t\tfor (int i = 0; i < attrNames.length; i++) {" + NL + "\t\t\tif (attrNames[i].equalsIgnoreCase(name)) {" + NL + "\t\t\t\tCMBObject object = new CMBObject();" + NL + "\t\t\t\tif (mimeType != null)" + NL + "\t\t\t\t\tobject.setMimeType(mimeType);" + NL + "\t\t\t\tobject.setData(value);" + NL + "" + NL + "\t\t\t\tif (item.isAttr(name)) {" + NL + "\t\t\t\t\titem.setAttrObjects(name, new CMBObject[] { object });" + NL + "\t\t\t\t} else {" + NL + "\t\t\t\t\titem.addAttr(attrNames[i], new CMBObject[] { object }, attrTypes[i]);" + NL + "\t\t\t\t}" + NL + "\t\t\t\tvalueSet = true;" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t\tif (!valueSet) {" + NL + "\t\t\tthrow new IllegalArgumentException(\"Attribute specified is not an attribute of the item: \" + name);" + NL + "\t\t}" + NL + "\t}" + NL;
  protected final String TEXT_283;
  protected final String TEXT_284;
  protected final String TEXT_285;
  protected final String TEXT_286;
  protected final String TEXT_287;
  protected final String TEXT_288;
  protected final String TEXT_289;
  protected final String TEXT_290;
  protected final String TEXT_291;
  protected final String TEXT_292;
  protected final String TEXT_293;
  protected final String TEXT_294;
  protected final String TEXT_295;
  protected final String TEXT_296;
  protected final String TEXT_297;
  protected final String TEXT_298;
  protected final String TEXT_299;
  protected final String TEXT_300;
  protected final String TEXT_301;
  protected final String TEXT_302;
  protected final String TEXT_303;
  protected final String TEXT_304;
  protected final String TEXT_305;
  protected final String TEXT_306;
  protected final String TEXT_307;
  protected final String TEXT_308;
  protected final String TEXT_309;
  protected final String TEXT_310;
  protected final String TEXT_311;
  protected final String TEXT_312;
  protected final String TEXT_313;
  protected final String TEXT_314;
  protected final String TEXT_315;
  protected final String TEXT_316;
  protected final String TEXT_317;
  protected final String TEXT_318;
  protected final String TEXT_319;
  protected final String TEXT_320;
  protected final String TEXT_321;
  protected final String TEXT_322;
  protected final String TEXT_323;
  protected final String TEXT_324;
  protected final String TEXT_325;
  protected final String TEXT_326;
  protected final String TEXT_327;
  protected final String TEXT_328;
  protected final String TEXT_329;
  protected final String TEXT_330;
  protected final String TEXT_331;
  protected final String TEXT_332;
  protected final String TEXT_333;
  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
  
  private boolean author;
  
}
