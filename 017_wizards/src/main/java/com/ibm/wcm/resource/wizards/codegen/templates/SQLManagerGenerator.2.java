package com.ibm.wcm.resource.wizards.codegen.templates;

/**
 * String constants used to emit the SQL update, select-for-update and
 * property-map sections of generated code.
 */
public class SQLManagerGenerator extends AbstractGenerator
{
  /**
   * Every emitted line break uses the generating JVM's line separator, so the generated file's
   * line endings follow the machine that runs the generator, not the machine that compiles the
   * output.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * The update fragments from here up to the closing semicolon are emitted in order with table and
   * column names spliced between them. Given table T, column C and key K, they produce " "UPDATE T
   * SET C = ? WHERE ( K = ? ) "" followed by ";".
   */
  protected final String TEXT_167 = " \"UPDATE ";
  protected final String TEXT_168 = " SET ";
  protected final String TEXT_169 = " = ?";
  protected final String TEXT_170 = " WHERE ( ";
  /**
   * The closing parenthesis and the quote belong together, so this fragment ends the emitted
   * string literal. A change here must keep the generated Java quotes balanced.
   */
  protected final String TEXT_171 = " = ? ) \"";
  protected final String TEXT_172 = ";";
  
    /**
     * Emits the accessor that returns UPDATE_SQL, so the field must already be declared in the
     * generated class when this fragment is used.
     */
    protected final String TEXT_173 = NL + NL + "\tpublic String getUpdateSQL() {" + NL + "\t\treturn UPDATE_SQL;" + NL + "\t}" + NL;
  protected final String TEXT_174 = NL;
  /**
   * The per-column update constant is assembled from pieces, with the column name between TEXT_175
   * and TEXT_176 and again after TEXT_176. Both insertions must use the same name or the comment
   * and the field name will disagree.
   */
  protected final String TEXT_175 = NL + "\t/**" + NL + "\t * UPDATE_";
  protected final String TEXT_176 = "_SQL" + NL + "\t */" + NL + "\tprotected static final java.lang.String UPDATE_";
  protected final String TEXT_177 = "_SQL = \"UPDATE ";
  protected final String TEXT_178 = " SET ";
  protected final String TEXT_179 = " = ? WHERE ";
  protected final String TEXT_180 = " = ? \";" + NL;
  protected final String TEXT_181 = NL + "\t";
  /**
   * The select-for-update, empty-LOB update and tail constants are produced in one continuous run.
   * Each fragment closes the previous string literal and opens the next declaration, so the splice
   * order cannot change.
   */
  protected final String TEXT_182 = NL + "\t/**" + NL + "\t * SELECT_FOR_UPDATE_";
  protected final String TEXT_183 = "_SQL_HEAD" + NL + "\t */" + NL + "\tprotected static final java.lang.String SELECT_FOR_UPDATE_";
  protected final String TEXT_184 = "_SQL_HEAD = \"SELECT ";
  protected final String TEXT_185 = " FROM ";
  protected final String TEXT_186 = " WHERE ";
  protected final String TEXT_187 = " = ";
  protected final String TEXT_188 = "\";" + NL + "" + NL + "\t/**" + NL + "\t * UPDATE_TO_EMPTY_LOB_";
  protected final String TEXT_189 = "_SQL_HEAD" + NL + "\t */" + NL + "\tprotected static final java.lang.String UPDATE_TO_EMPTY_LOB_";
  protected final String TEXT_190 = "_SQL_HEAD = \"UPDATE ";
  protected final String TEXT_191 = " SET ";
  /**
   * Together with TEXT_193 this emits "SET col = empty_<type>() WHERE". The inserted value is
   * spliced directly in front of "()" and becomes part of a function name.
   */
  protected final String TEXT_192 = " = empty_";
  protected final String TEXT_193 = "() WHERE ";
  protected final String TEXT_194 = " = ";
  protected final String TEXT_195 = "\";" + NL + "" + NL + "\t/**" + NL + "\t * SELECT_FOR_UPDATE_";
  protected final String TEXT_196 = "_SQL_TAIL" + NL + "\t */" + NL + "\tprotected static final java.lang.String SELECT_FOR_UPDATE_";
  protected final String TEXT_197 = "_SQL_TAIL = \"";
  /**
   * Closes the tail literal with a trailing space, so text appended to the tail at run time stays
   * separated from it.
   */
  protected final String TEXT_198 = " \";" + NL + NL;
  /**
   * FOR_UPDATE keeps a space at both ends so it can be concatenated between other SQL pieces
   * without merging tokens.
   */
  protected final String TEXT_199 = NL + "\t/**" + NL + "\t * FOR_UPDATE" + NL + "\t */" + NL + "\tprotected static final java.lang.String FOR_UPDATE = \" FOR UPDATE \";" + NL;
  protected final String TEXT_200 = NL;
  protected final String TEXT_201 = NL + "\t/**" + NL + "\t * SELECT_";
  protected final String TEXT_202 = "_FROM_CLAUSE_SQL property" + NL + "\t */" + NL + "\tprotected static final java.lang.String SELECT_";
  /**
   * The generated FROM clause is chosen at class load time of the output. When
   * SUPPORTS_JOIN_SYNTAX is true it uses " FROM base alias JOIN t ON (a = b) WHERE ". Otherwise it
   * lists both tables after FROM and puts the join in the WHERE clause, marked with "(+)".
   */
  protected final String TEXT_203 = "_FROM_CLAUSE_SQL = SUPPORTS_JOIN_SYNTAX ? \" FROM ";
  protected final String TEXT_204 = " ";
  protected final String TEXT_205 = " JOIN ";
  protected final String TEXT_206 = " ON (";
  protected final String TEXT_207 = " = ";
  protected final String TEXT_208 = ") WHERE \" : \" FROM ";
  protected final String TEXT_209 = ", ";
  protected final String TEXT_210 = " WHERE ";
  protected final String TEXT_211 = "=";
  /**
   * "(+)" is appended to one side of the WHERE equality in the non-JOIN form. It is emitted as-is
   * and is never checked by the generator.
   */
  protected final String TEXT_212 = "(+)";
  /**
   * Both branches of the generated conditional end open-ended ("WHERE" or "AND") so that callers
   * can append further conditions directly.
   */
  protected final String TEXT_213 = " AND \";";
  protected final String TEXT_214 = NL + NL + NL;
  /**
   * The generated static block fills both maps once per class. The constructors below pass copies
   * of them to super, so the shared static maps are not handed over directly in that path.
   */
  protected final String TEXT_215 = "\t/**" + NL + "\t * A map of property names to column names." + NL + "\t */" + NL + "\tprotected static final Map PROPERTY_COLUMN_MAP = new HashMap();" + NL + "" + NL + "\t/**" + NL + "\t * A map of property names to Query framework types." + NL + "\t */" + NL + "\tprotected static final Map PROPERTY_TYPE_MAP = new HashMap();" + NL + "" + NL + "\t// initialize the property to column and property to type maps" + NL + "\tstatic {";
  protected final String TEXT_216 = NL + "\t\tWPCPMetadataManager.addMetadataProperties(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);\t\t";
  /**
   * "pzn.id" is always registered when this fragment is emitted. Later put calls with the same key
   * replace its entry, because the maps are HashMaps.
   */
  protected final String TEXT_217 = NL + NL + "\t\tPROPERTY_COLUMN_MAP.put(\"pzn.id\", \"";
  protected final String TEXT_218 = "\");" + NL + "\t\tPROPERTY_TYPE_MAP.put(\"pzn.id\", new Integer(";
  protected final String TEXT_219 = "));" + NL;
  protected final String TEXT_220 = NL + "\t\tPROPERTY_COLUMN_MAP.put(\"";
  protected final String TEXT_221 = "\", \"";
  protected final String TEXT_222 = "\");" + NL + "\t\tPROPERTY_TYPE_MAP.put(\"";
  protected final String TEXT_223 = "\", new Integer(";
  protected final String TEXT_224 = "));";
  protected final String TEXT_225 = NL;
  /**
   * Emits a loop over a generated String[][] in which each row's [0] is prefixed with "<prefix>."
   * to form the key and [1] is a column name. Each row therefore needs at least two elements.
   */
  protected final String TEXT_226 = NL + "\t\tString[][] ";
  protected final String TEXT_227 = "PropertyMap = ";
  protected final String TEXT_228 = ";" + NL + "\t\tfor (int i=0; i < ";
  protected final String TEXT_229 = "PropertyMap.length; i++) {" + NL + "\t\t\tPROPERTY_COLUMN_MAP.put(\"";
  protected final String TEXT_230 = ".\" + ";
  protected final String TEXT_231 = "PropertyMap[i][0], new String[] {\"";
  protected final String TEXT_232 = "\", ";
  protected final String TEXT_233 = "PropertyMap[i][1], \"";
  protected final String TEXT_234 = "\", \"";
  protected final String TEXT_235 = "\"";
  protected final String TEXT_236 = ", SELECT_";
  protected final String TEXT_237 = "_FROM_CLAUSE_SQL, ";
  protected final String TEXT_238 = " } );" + NL + "\t\t}";
  protected final String TEXT_239 = NL + "\t\tPROPERTY_TYPE_MAP.put(\"";
  protected final String TEXT_240 = "\", new Integer(";
  protected final String TEXT_241 = "));";
  protected final String TEXT_242 = NL + "\t\tPROPERTY_COLUMN_MAP.put(\"";
  /**
   * For secondary-table properties, the column-map value is a String array rather than a plain
   * column name. Code that reads PROPERTY_COLUMN_MAP must therefore handle both value types.
   */
  protected final String TEXT_243 = "\", new String[] { \"";
  protected final String TEXT_244 = "\", \"";
  protected final String TEXT_245 = "\", \"";
  protected final String TEXT_246 = "\", \"";
  protected final String TEXT_247 = "\"";
  protected final String TEXT_248 = ", SELECT_";
  protected final String TEXT_249 = "_FROM_CLAUSE_SQL, ";
  protected final String TEXT_250 = " } );" + NL + "\t\tPROPERTY_TYPE_MAP.put(\"";
  protected final String TEXT_251 = "\", new Integer(";
  protected final String TEXT_252 = "));";
  protected final String TEXT_253 = NL + "\t}" + NL + "" + NL + "\tpublic static Map getPropertyColumnMap() {" + NL + "\t\treturn PROPERTY_COLUMN_MAP;" + NL + "\t}" + NL + "" + NL + "\tpublic static Map getPropertyTypeMap() {" + NL + "\t\treturn PROPERTY_TYPE_MAP;" + NL + "\t}" + NL + NL;
  protected final String TEXT_254 = NL;
  /**
   * Row 0 has exactly four entries and every later row has eight, matching the layout described in
   * the emitted comment. The fragments below must keep that count and order.
   */
  protected final String TEXT_255 = "\t/**" + NL + "\t * Mapping information for properties from secondary tables. MultiValueUtil uses this map to provide the services" + NL + "\t * The first row (0th row) in the map provides information about the base table." + NL + "\t *   [0] - Base table name" + NL + "\t *   [1] - Column name for the primary key " + NL + "\t *   [2] - Resource property name for the primary key" + NL + "\t *   [3] - Primary key Java data type " + NL + "\t * The remaining rows provide mapping information for all properties from secondary tables" + NL + "\t *   [0] - Property name" + NL + "\t *   [1] - Property Java data type" + NL + "\t *   [2] - Secondary table name" + NL + "\t *   [3] - Column name.  If more than one column is selected from a table and the join is a one to many relation, provide a map table " + NL + "\t *        - with the following information" + NL + "\t *        -  [0] - Propery name" + NL + "\t *        -  [1] - Column name" + NL + "\t *        -  [2] - Property Java data type" + NL + "\t *        -" + NL + "\t *   [4] - Secondary table column name on which the tables are joined" + NL + "\t *   [5] - Base table column name on which the tables are joined" + NL + "\t *   [6] - Part of the query that represent the join. Query syntax for joins differ in different databses. Some represent joins in FROM clause" + NL + "\t *        - while others use WHERE clause" + NL + "\t *   [7] - SINGLEVALUE or MULTIVALUE.  If the join is one-to-many, then the value is MULTIVALUE, otherwise it is SINGLEVALUE" + NL + "\t */" + NL + "\tprivate static final Object[][] COLUMN_TABLE_MAP = {" + NL + "\t\t{\"";
  protected final String TEXT_256 = "\", \"";
  protected final String TEXT_257 = "\", \"";
  protected final String TEXT_258 = "\", ";
  protected final String TEXT_259 = ".class.getName()}";
  protected final String TEXT_260 = ",";
  protected final String TEXT_261 = NL + "\t\t{\"";
  protected final String TEXT_262 = "\", ";
  protected final String TEXT_263 = ".class.getName(), \"";
  protected final String TEXT_264 = "\", ";
  protected final String TEXT_265 = ", \"";
  protected final String TEXT_266 = "\", \"";
  protected final String TEXT_267 = "\", ";
  protected final String TEXT_268 = "SELECT_";
  protected final String TEXT_269 = "_FROM_CLAUSE_SQL";
  /**
   * Emitted in place of the SELECT_..._FROM_CLAUSE_SQL reference when no join fragment applies,
   * leaving slot [6] null.
   */
  protected final String TEXT_270 = "null";
  protected final String TEXT_271 = ", ";
  protected final String TEXT_272 = " }";
  protected final String TEXT_273 = ",";
  protected final String TEXT_274 = NL + "\t};";
  protected final String TEXT_275 = NL + NL + NL + "\t/**" + NL + "\t * Default constructor" + NL + "\t */" + NL + "\tpublic ";
  protected final String TEXT_276 = "()" + NL + "\t{";
  protected final String TEXT_277 = NL + "\t\tsuper();";
  protected final String TEXT_278 = NL + "\t\tsuper(";
  /**
   * The superclass receives copies of the static maps, so changes it makes through those
   * references do not reach the static maps.
   */
  protected final String TEXT_279 = ".class, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));";
  protected final String TEXT_280 = NL + "\t";
  protected final String TEXT_281 = NL + "\t\tsetDatabaseAccessProperties();";
  protected final String TEXT_282 = NL + "\t\tcmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());";
  protected final String TEXT_283 = NL;
  protected final String TEXT_284 = NL + "\t\tinitMultiValueUtils();";
  protected final String TEXT_285 = NL + "\t}";
  protected final String TEXT_286 = NL + NL + "\tprotected ";
  protected final String TEXT_287 = "(Class beanClass)" + NL + "\t{";
  protected final String TEXT_288 = NL + "\t\tsuper();";
  protected final String TEXT_289 = NL + "\t\tsuper(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));";
  protected final String TEXT_290 = NL + "\t";
  protected final String TEXT_291 = NL + "\t\tsetDatabaseAccessProperties();";
  protected final String TEXT_292 = NL + "\t\tcmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());";
  protected final String TEXT_293 = NL;
  protected final String TEXT_294 = NL + "\t\tinitMultiValueUtils();";
  protected final String TEXT_295 = NL + "\t}";
  protected final String TEXT_296 = NL + NL + NL + "\t/**" + NL + "\t * Initializing constructor" + NL + "\t */" + NL + "\tpublic ";
  protected final String TEXT_297 = "(Map propertiesMap)" + NL + "\t{";
  protected final String TEXT_298 = NL + "\t\tsuper();";
  protected final String TEXT_299 = NL + "\t\tsuper(";
  protected final String TEXT_300 = ".class, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));";
  /**
   * An absent or empty collection name leaves the default unchanged. Only a non-empty string is
   * applied.
   */
  protected final String TEXT_301 = NL + "\t\t" + NL + "\t\tString newResourceCollectionName = (String) propertiesMap.get(WCPConstants.COLLECTION_NAME_PROPERTY_KEY);" + NL + "\t\tif (newResourceCollectionName != null && newResourceCollectionName.length() > 0)" + NL + "\t\t\tsetResourceCollectionName(newResourceCollectionName);" + NL + "\t\t\t";
  protected final String TEXT_302 = NL + "\t\tsetDatabaseAccessProperties();";
  protected final String TEXT_303 = NL + "\t\tcmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());";
  protected final String TEXT_304 = NL;
  protected final String TEXT_305 = NL + "\t\tinitMultiValueUtils();";
  protected final String TEXT_306 = NL + "\t}";
  protected final String TEXT_307 = NL + NL + "\t/**" + NL + "\t * Initializing constructor" + NL + "\t */" + NL + "\tprotected ";
  protected final String TEXT_308 = "(Map propertiesMap, Class beanClass)" + NL + "\t{";
  protected final String TEXT_309 = NL + "\t\tsuper();";
  protected final String TEXT_310 = NL + "\t\tsuper(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));";
  protected final String TEXT_311 = NL + "\t\t" + NL + "\t\tString newResourceCollectionName = (String) propertiesMap.get(WCPConstants.COLLECTION_NAME_PROPERTY_KEY);" + NL + "\t\tif (newResourceCollectionName != null && newResourceCollectionName.length() > 0)" + NL + "\t\t\tsetResourceCollectionName(newResourceCollectionName);" + NL + "\t\t\t";
  protected final String TEXT_312 = NL + "\t\tsetDatabaseAccessProperties();";
  protected final String TEXT_313 = NL + "\t\tcmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());";
  protected final String TEXT_314 = NL;
  protected final String TEXT_315 = NL + "\t\tinitMultiValueUtils();";
  protected final String TEXT_316 = NL + "\t}";
  protected final String TEXT_317 = NL + NL;
  
    /**
     * Loads the multi-value utility reflectively and initialises it after cmContent. This fragment
     * must therefore follow the cmContent assignment in the emitted constructor. A failure is only
     * printed, which leaves myMultiValueUtils unset.
     */
    protected final String TEXT_318 = "\t\t" + NL + "\tprotected void initMultiValueUtils() {" + NL + "\t\ttry {" + NL + "\t\t\tmyMultiValueUtils = (IMultiValueUtils) Class.forName(\"com.ibm.wcm.utils.SqlMultiTableUtils\").newInstance();" + NL + "\t\t\tmyMultiValueUtils.init(COLUMN_TABLE_MAP, NUMBER_OF_MULTIVALUE_COLUMNS, cmContent);" + NL + "\t\t} catch (Exception e) {" + NL + "\t\t\te.printStackTrace();" + NL + "\t\t}" + NL + "\t}";
    protected final String TEXT_319 = NL + "\tprotected void initMultiValueUtils() {";
    /**
     * Two construction forms exist: one for data-source access and one for driver-class access.
     * Exactly one should be emitted, optionally followed by a single setDatabaseType line.
     */
    protected final String TEXT_320 = NL + "\t\tmyMultiValueUtils = new SqlMultiTableUtils(COLUMN_TABLE_MAP, NUMBER_OF_MULTIVALUE_COLUMNS, getUserID(), password, getURL(), getDataSourceClassName(), getDataSourceName(), dataSourceProperties);";
    protected final String TEXT_321 = NL + "\t\tmyMultiValueUtils = new SqlMultiTableUtils(COLUMN_TABLE_MAP, NUMBER_OF_MULTIVALUE_COLUMNS, getUserID(), password, getURL(), getDriverClassName());";
    protected final String TEXT_322 = NL + "\t\t((SqlMultiTableUtils) myMultiValueUtils).setDatabaseType(SqlMultiTableUtils.DB_TYPE_DB2_390);";
    protected final String TEXT_323 = NL + "\t\t((SqlMultiTableUtils) myMultiValueUtils).setDatabaseType(SqlMultiTableUtils.DB_TYPE_DB2_400);";
    protected final String TEXT_324 = NL + "\t\t((SqlMultiTableUtils) myMultiValueUtils).setDatabaseType(SqlMultiTableUtils.DB_TYPE_ORACLE);";
    protected final String TEXT_325 = NL + "\t\t((SqlMultiTableUtils) myMultiValueUtils).setDatabaseType(SqlMultiTableUtils.DB_TYPE_SYBASE);";
}
