package com.ibm.wcm.resource.wizards.codegen.templates;

// String template fragments that the generator combines to emit the resource manager's
// add, delete and sync methods and the user, database and server property accessors.
public class IBMCMManagerGenerator extends AbstractGenerator
{
  /**
   * Every fragment joins lines with the platform line separator, so the generated source uses the
   * line endings of the machine that runs the generator.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * The accessors use the userID, password, databaseName and serverType fields, so the emitted
   * class must declare them. Password gets a setter but no getter, and the generated code reads
   * the field directly.
   */
  protected final String TEXT_100 = NL + NL + "	/**" + NL + "	 * Get method for the userID property" + NL + "	 * @return the value of the userID property" + NL + "	 */" + NL + "	public java.lang.String getUserID()" + NL + "	{" + NL + "		return userID;" + NL + "	}" + NL + "" + NL + "	/**" + NL + "	 * Set method for the userID property" + NL + "	 * @param value the new value for the userID property" + NL + "	 */" + NL + "	public void setUserID(java.lang.String value)" + NL + "	{" + NL + "		userID = value;" + NL + "	}" + NL + "" + NL + "	/**" + NL + "	 * Set method for the password property" + NL + "	 * @param value the new value for the password property" + NL + "	 */" + NL + "	public void setPassword(java.lang.String value)" + NL + "	{" + NL + "		password = value;" + NL + "	}" + NL + "	" + NL + "	/**" + NL + "	 * Get method for the databaseName property" + NL + "	 * @return the value of the databaseName property" + NL + "	 */" + NL + "	public java.lang.String getDatabaseName()" + NL + "	{" + NL + "		return databaseName;" + NL + "	}" + NL + "" + NL + "	/**" + NL + "	 * Set method for the databaseName property" + NL + "	 * @param value the new value for the databaseName property" + NL + "	 */" + NL + "	public void setDatabaseName(java.lang.String value)" + NL + "	{" + NL + "		databaseName = value;" + NL + "	}" + NL + "" + NL + "	/**" + NL + "	 * Get method for the serverType property" + NL + "	 * @return the value of the serverType property" + NL + "	 */" + NL + "	public java.lang.String getServerType()" + NL + "	{" + NL + "		return serverType;" + NL + "	}" + NL + "" + NL + "	/**" + NL + "	 * Set method for the serverType property" + NL + "	 * @param value the new value for the serverType property" + NL + "	 */" + NL + "	public void setServerType(java.lang.String value)" + NL + "	{" + NL + "		serverType = value;" + NL + "	}" + NL + "	" + NL + "	";
  protected final String TEXT_101 = NL + NL + NL;
  /**
   * Ends inside an open string literal. The text inserted after it, followed by TEXT_103's "#add",
   * forms the trace name passed to Tr.entry.
   */
  protected final String TEXT_102 = "	/**" + NL + "	 * Add the specified resource to the resource collection" + NL + "	 * @param resource Resource to be added to the resource collection." + NL + "	 * @param context RequestContext object used to get personalization context." + NL + "	 * @exception AddResourceException" + NL + "	 * @exception DuplicateResourceException" + NL + "	 */" + NL + "	public void add(Resource resource, RequestContext context)" + NL + "		throws AddResourceException, DuplicateResourceException	{" + NL + "		Tr.entry(TC, \"";
  /**
   * Ends after the indent. The text inserted next, with TEXT_104 and TEXT_105, forms a cast
   * declaring "res" as the concrete resource type used by the attribute fragments.
   */
  protected final String TEXT_103 = "#add\");" + NL + "		resource.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "		";
  protected final String TEXT_104 = " res = (";
  protected final String TEXT_105 = ") resource;" + NL + "		" + NL + "      // Before adding, make sure that a duplicate resource does not exist" + NL + "      // in the same workspace, project and with the same primary key" + NL + "      //" + NL + "		Resource dup = findById(resource.getId(), context);" + NL + "		if (dup != null) {";
  /**
   * This check throws only when the duplicate is a workspace version. TEXT_107 throws for any
   * duplicate. Both are written to follow the open "if (dup != null) {" in TEXT_105.
   */
  protected final String TEXT_106 = NL + "			if (cmcmContent.isWorkspaceVersion(dup, context.getResourceContext())) {" + NL + "				throw new DuplicateResourceException();" + NL + "			}";
  protected final String TEXT_107 = NL + "			throw new DuplicateResourceException();";
  protected final String TEXT_108 = "		}" + NL + "" + NL + "		CMBConnection cmbConn = null;" + NL + "" + NL + "		try {";
  /**
   * This and TEXT_110 both assign cmbConn. One gets the connection from cmcmContent for the
   * request context, the other opens it from the manager's own properties.
   */
  protected final String TEXT_109 = NL + "			cmbConn = cmcmContent.getCMConnection(context.getResourceContext());";
  protected final String TEXT_110 = NL + "            cmbConn = getConnection(getServerType(), getDatabaseName(), getUserID(), password);";
  /**
   * Ends inside a string literal for the entity name. The same name must be inserted here and
   * after TEXT_112 and TEXT_113, or the lookups and the error message disagree.
   */
  protected final String TEXT_111 = NL + NL + "			CMBSchemaManagement schemaManagement = cmbConn.getSchemaManagement();" + NL + "			CMBDataManagement dataManagement = cmbConn.getDataManagement();" + NL + "			CMBItem item = new CMBItem();" + NL + "			item.setConnection(dataManagement.getConnection());" + NL + "			item.setItemType(CMBBaseConstant.CMB_TYPE_ITEM);" + NL + "			item.setServerType(dataManagement.getConnection().getDsType());" + NL + "			item.setServerName(dataManagement.getConnection().getServerName());" + NL + "" + NL + "			// Look up the entity, to make sure it exists and to get attribute metadata" + NL + "			CMBEntity entityBean = null;" + NL + "			try {" + NL + "				entityBean = schemaManagement.getEntity(\"";
  /**
   * An exception on the first lookup is discarded. The code clears the schema cache and looks up
   * again, and that second lookup's exceptions reach the add method's outer catch.
   */
  protected final String TEXT_112 = "\");" + NL + "			} catch (Exception e) {}" + NL + "			" + NL + "			if (entityBean == null) {" + NL + "				schemaManagement.clearSchemaCache();" + NL + "				entityBean = schemaManagement.getEntity(\"";
  protected final String TEXT_113 = "\");" + NL + "				if (entityBean == null) {" + NL + "					throw new IllegalArgumentException(\"Entity not found: ";
  protected final String TEXT_114 = "\");" + NL + "				}" + NL + "			}" + NL + "" + NL + "			item.setEntityName(\"";
  protected final String TEXT_115 = "\");" + NL + "			";
  /**
   * With TEXT_117, this wraps the following setItemAttr in a null check on the getter inserted
   * between them.
   */
  protected final String TEXT_116 = NL + "			if (res.";
  protected final String TEXT_117 = "() != null)";
  protected final String TEXT_118 = NL + "				";
  protected final String TEXT_119 = "cmcmContent.";
  protected final String TEXT_120 = "setItemAttr(entityBean, item, \"";
  /**
   * Time values go through convertTimeToString before being set. Other attributes use TEXT_126
   * through TEXT_129.
   */
  protected final String TEXT_121 = "\", convertTimeToString(res.";
  protected final String TEXT_122 = "()));";
  /**
   * The prefix is repeated in TEXT_119, TEXT_124 and TEXT_134. It is kept as its own fragment so
   * the call can be emitted on cmcmContent or unqualified.
   */
  protected final String TEXT_123 = NL + "				";
  protected final String TEXT_124 = "cmcmContent.";
  protected final String TEXT_125 = "setItemAttr(entityBean, item, \"";
  /**
   * Ends inside an array subscript. The inserted text must be an index into COLUMN_TABLE_MAP in
   * the generated class.
   */
  protected final String TEXT_126 = "\", res.";
  protected final String TEXT_127 = "()";
  /**
   * Optional suffix after the getter call, for values that must be passed to setItemAttr as a
   * String.
   */
  protected final String TEXT_128 = ".toString()";
  protected final String TEXT_129 = ");";
  protected final String TEXT_130 = NL + NL + "			cmcmContent.prepareForAdd(res, context.getResourceContext());  ";
  protected final String TEXT_131 = "			" + NL;
  protected final String TEXT_132 = NL + "			if (res.";
  /**
   * The getter name inserted before "Initialized" selects a boolean flag, so multi-value
   * properties that were never set are skipped.
   */
  protected final String TEXT_133 = "Initialized)" + NL + "				";
  protected final String TEXT_134 = "cmcmContent.";
  protected final String TEXT_135 = "assignMultiValueProperty(entityBean, item, COLUMN_TABLE_MAP[";
  protected final String TEXT_136 = "], ";
  /**
   * Arrays.asList wraps array-valued getters and Collections.singletonList wraps single values.
   * Either way assignMultiValueProperty receives a List, and TEXT_140 closes the extra
   * parenthesis.
   */
  protected final String TEXT_137 = "Arrays.asList(";
  protected final String TEXT_138 = "Collections.singletonList(";
  protected final String TEXT_139 = "res.";
  protected final String TEXT_140 = "()), context);";
  protected final String TEXT_141 = NL + "	" + NL + "			dataManagement.setDataObject(item);" + NL + "			dataManagement.createItem(\"";
  protected final String TEXT_142 = "\");" + NL + "	";
  protected final String TEXT_143 = NL + "			cmbConn.commit();";
  protected final String TEXT_144 = "		" + NL + "		} catch (Exception e) {" + NL + "			e.printStackTrace();";
  /**
   * Rollback is emitted as a separate fragment, next to TEXT_143's commit. The rollback is itself
   * guarded, so a failed rollback does not replace the original exception. Without a preceding
   * check, a null cmbConn here throws, and that exception is caught and printed.
   */
  protected final String TEXT_145 = NL + "			try {" + NL + "				cmbConn.rollback();" + NL + "			} catch (Exception e2) {" + NL + "				e2.printStackTrace();" + NL + "			}";
  protected final String TEXT_146 = NL + "			throw new AddResourceException(e.getLocalizedMessage());" + NL + "		} finally {" + NL + "			if (cmbConn != null) {" + NL + "				try {";
  /**
   * This releases the connection obtained from cmcmContent, and TEXT_148 closes a connection the
   * manager opened itself. The emitted release should match the way TEXT_109 or TEXT_110 acquired
   * it.
   */
  protected final String TEXT_147 = NL + "					cmcmContent.CMdisconnect(cmbConn, context.getResourceContext());";
  protected final String TEXT_148 = NL + "					closeConnection(cmbConn);";
  protected final String TEXT_149 = NL + "				} catch (Exception e) {" + NL + "					e.printStackTrace();" + NL + "				}" + NL + "			}" + NL + "		}" + NL + "		Tr.exit(TC, \"";
  protected final String TEXT_150 = "#add\");" + NL + "	}" + NL + "	" + NL;
  protected final String TEXT_151 = "	/**" + NL + "	 * Delete the specified resource from the resource collection" + NL + "	 * @param resource Resource to delete from the table of resource records" + NL + "	 * @param context Context object used to get personalization context." + NL + "	 * @exception DeleteResourceException" + NL + "	 */" + NL + "	public void delete(Resource resource, RequestContext context)" + NL + "		throws DeleteResourceException	{" + NL + "		Tr.entry(TC, \"";
  protected final String TEXT_152 = "#delete\");" + NL + "		resource.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());";
  /**
   * Delegates the whole delete to cmcmContent, passing the manager itself. This is the alternative
   * to the direct XPath delete in TEXT_154 through TEXT_156.
   */
  protected final String TEXT_153 = NL + "		ResourceContext rescontext = context.getResourceContext();" + NL + "" + NL + "		try {" + NL + "			cmcmContent.delete(COLUMN_TABLE_MAP, resource, context, this);" + NL + "		} catch (DeleteResourceException e) {" + NL + "			e.printStackTrace();" + NL + "			throw(e);" + NL + "		}";
  /**
   * The resource id is concatenated straight into the query string. The literal ends open, so the
   * inserted text and TEXT_155's escaped quote complete the predicate.
   */
  protected final String TEXT_154 = NL + "		CMBConnection cmbConn = null;" + NL + "		" + NL + "		try {" + NL + "			cmbConn = getConnection(getServerType(), getDatabaseName(), getUserID(), password);" + NL + "			" + NL + "			String deleteString = SELECT_XPATH + resource.getId() + \"";
  /**
   * The backslashes emit \" inside the generated string literal, which puts a double quote into
   * the XPath query itself.
   */
  protected final String TEXT_155 = " \\\" ";
  /**
   * Deletes every item the query matches. When nothing matches, no item is deleted and commit
   * still runs. If getConnection throws, cmbConn is null and the rollback call fails inside its
   * own try.
   */
  protected final String TEXT_156 = "])\";" + NL + "" + NL + "			CMBSearchResults resultBean = findItems(deleteString, cmbConn); " + NL + "			CMBDataManagement dataManagement = cmbConn.getDataManagement();" + NL + "			for (int i = 0; i < resultBean.getCount(); i++) " + NL + "			{" + NL + "				CMBItem item = resultBean.getItem(i);" + NL + "				dataManagement.setDataObject(item);" + NL + "				dataManagement.deleteItem();" + NL + "			}" + NL + "" + NL + "			cmbConn.commit();" + NL + "		} catch (Exception e) {" + NL + "			e.printStackTrace();" + NL + "			try {" + NL + "				cmbConn.rollback();" + NL + "			} catch (Exception e2) {" + NL + "				e2.printStackTrace();" + NL + "			}" + NL + "			throw(new DeleteResourceException(e.getLocalizedMessage()));" + NL + "		} finally {" + NL + "			if (cmbConn != null) {" + NL + "				try {" + NL + "					closeConnection(cmbConn);" + NL + "				} catch (Exception e) {" + NL + "					e.printStackTrace();" + NL + "				}" + NL + "			}" + NL + "		}";
  protected final String TEXT_157 = NL + "		Tr.exit(TC, \"";
  protected final String TEXT_158 = "#delete\");" + NL + "	}" + NL + "	" + NL + "	" + NL;
  protected final String TEXT_159 = "	/**" + NL + "	 * Update the resource in the repository with the data in the given" + NL + "	 * Resource object" + NL + "	 * @param resource Resurce used to update the record." + NL + "	 * @param context Context object used to get personalization context." + NL + "	 * @exception ResourceUpdateException" + NL + "	 */" + NL + "	public void sync(Resource resource, RequestContext context)" + NL + "		throws ResourceUpdateException	{" + NL + "		Tr.entry(TC, \"";
  protected final String TEXT_160 = "#sync\");" + NL + "		resource.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "		ResourceContext rescontext = context.getResourceContext();" + NL;
  /**
   * The cast assumes the request's resource context is a Cmcontext, and throws ClassCastException
   * at runtime otherwise.
   */
  protected final String TEXT_161 = NL + "	    Cmcontext ctxt = (Cmcontext) rescontext;";
  protected final String TEXT_162 = NL + "		";
  protected final String TEXT_163 = " res = (";
  protected final String TEXT_164 = ") resource;" + NL + "		" + NL + "		CMBConnection cmbConn = null;" + NL + "		" + NL + "		try {";
  protected final String TEXT_165 = NL + "			cmbConn = cmcmContent.getCMConnection(context.getResourceContext());";
  protected final String TEXT_166 = NL + "            cmbConn = getConnection(getServerType(), getDatabaseName(), getUserID(), password);";
  protected final String TEXT_167 = NL + NL + "			CMBSchemaManagement schemaManagement = cmbConn.getSchemaManagement();" + NL + "" + NL + "			// Look up the entity, to make sure it exists and to get attribute metadata" + NL + "			CMBEntity entityBean = null;" + NL + "			try {" + NL + "				entityBean = schemaManagement.getEntity(\"";
  /**
   * The same cache-clearing retry used in add. The inserted entity name must match the one after
   * TEXT_167.
   */
  protected final String TEXT_168 = "\");" + NL + "			} catch (Exception e) {}" + NL + "			" + NL + "			if (entityBean == null) {" + NL + "				schemaManagement.clearSchemaCache();" + NL + "				entityBean = schemaManagement.getEntity(\"";
  protected final String TEXT_169 = "\");" + NL + "				if (entityBean == null) {" + NL + "					throw new IllegalArgumentException(\"Entity not found: ";
  protected final String TEXT_170 = "\");" + NL + "				}" + NL + "			}" + NL;
  /**
   * The item to update is located by the WPCP GUID stored in the resource metadata, not by
   * resource.getId() as in add and delete.
   */
  protected final String TEXT_171 = NL + "			String guid = WPCPMetadata.getWPCPMetadataFromResource(resource).getWPCPGuid();" + NL + "			CMBItem item = cmcmContent.fetchItemForSync(cmbConn, guid, context.getResourceContext());";
}
