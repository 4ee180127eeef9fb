package com.ibm.wcm.resource.wizards.codegen.templates;

// String fragments the generator emits for database setup, accessor methods,
// the add method and its LOB handling.
public class SQLManagerGenerator extends AbstractGenerator
{
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_326 = 
    NL + "		((SqlMultiTableUtils) myMultiValueUtils).setDatabaseType(SqlMultiTableUtils.DB_TYPE_DB2);";
  protected final String TEXT_327 = 
    NL + "	}";
  protected final String TEXT_328 = 
    NL + NL + 
    NL + "	/**" +
      NL + "	 * Get method for the resource collection name" +
      NL + "	 */" +
      NL + "	public java.lang.String getResourceCollectionName() {" +
      NL + "		return resourceCollectionName;" +
      NL + "	}" +
      NL + "	"+
      NL + "	/**" +
      NL + "	 * Set method for the resource collection name" +
      NL + "	 */" +
      NL + "	protected void setResourceCollectionName(java.lang.String resourceCollectionName) {" +
      NL + "		this.resourceCollectionName = resourceCollectionName;" +
      NL + "	}" +
      NL +  "	";
  protected final String TEXT_329 = 
    NL + "	/**" +
      NL + "	 * Set method for all the database access properties" +
      NL + "	 */" +
      NL + "	protected void setDatabaseAccessProperties() {" +
      NL + "		setDatabaseAccessProperties(RuntimePropFileUtils.getDefaultAccessProperties(this.getClass()));" +
      NL + "	}" +
      NL + "	/**" +
      NL + "	 * Set method for all the database access properties" +
      NL + "	 */" +
      NL + "	protected void setDatabaseAccessProperties(Properties dbAccessProperties) {" +
      NL;
  protected final String TEXT_330 = " " +
      NL + "		dataSourceProperties.put(\"";
  protected final String TEXT_331 = "\",\"";
  protected final String TEXT_332 = "\");";
  protected final String TEXT_333 = 
    NL + NL + 
      "		if (dbAccessProperties != null) {" +
      NL + "			String currentCollection = getResourceCollectionName();" +
      NL + "			" +
      NL + "			String id = dbAccessProperties.getProperty(currentCollection + \".userid\");" +
      NL + "			if (id == null || id.length() == 0){" +
      NL + "				id = dbAccessProperties.getProperty(\"userid\");" +
      NL + "				if (id != null && id.length() > 0)" +
      NL + "					userID = id;" +
      NL + "			} else " +
      NL + "				userID = id;" +
      NL + "" +
      NL + "			String pw = dbAccessProperties.getProperty(currentCollection + \".password\");" +
      NL + "			if (pw == null || pw.length() == 0){" +
      NL + "				pw = dbAccessProperties.getProperty(\"password\");" +
      NL + "				if (pw != null && pw.length() > 0)" +
      NL + "					password = pw;" +
      NL + "			} else " +
      NL + "				password = pw;" +
      NL + "" +
      NL + "			String dSource = dbAccessProperties.getProperty(currentCollection + \".datasource\");" +
      NL + "			if (dSource == null || dSource.length() == 0){" +
      NL + "				dSource = dbAccessProperties.getProperty(\"datasource\");" +
      NL + "				if (dSource != null && dSource.length() > 0)" +
      NL + "					";
  protected final String TEXT_334 = " = dSource;" +
      NL + "			} else " +
      NL + "				";
  protected final String TEXT_335 = " = dSource;" +
      NL;
  protected final String TEXT_336 = 
      NL + "			String dataSourceClassNameProperty = dbAccessProperties.getProperty(currentCollection + \".driver\");" +
      NL + "			if (dataSourceClassNameProperty == null || dataSourceClassNameProperty.length() == 0){" +
      NL + "				dataSourceClassNameProperty = dbAccessProperties.getProperty(\"driverName\");" +
      NL + "				if (dataSourceClassNameProperty != null && dataSourceClassNameProperty.length() > 0)" +
      NL + "					dataSourceClassName = dataSourceClassNameProperty;" +
      NL + "			} else " +
      NL + "				dataSourceClassName = dataSourceClassNameProperty;";
  protected final String TEXT_337 = 
      NL + NL + 
      "			String u = dbAccessProperties.getProperty(currentCollection + \".url\");" +
      NL + "			if (u == null || u.length() == 0){" +
      NL + "				u = dbAccessProperties.getProperty(\"url\");" +
      NL + "				if (u != null && u.length() > 0)" +
      NL + "					URL = u;" +
      NL + "			} else " +
      NL + "				URL = u;" +
      NL + "		}" +
      NL + "	}" +
      NL + "" +
      NL + "	/**" +
      NL + "	 * Get method for the userID property" +
      NL + "	 * @return the value of the userID property" +
      NL + "	 */" +
      NL + "	public java.lang.String getUserID()" +
      NL + "	{" +
      NL + "		return userID;" +
      NL + "	}" +
      NL + "" +
      NL + "	/**" +
      NL + "	 * Set method for the userID property" +
      NL + "	 * @param value the new value for the userID property" +
      NL + "	 */" +
      NL + "	public void setUserID(java.lang.String value)" +
      NL + "	{" +
      NL + "		userID = value;" +
      NL + "	}" +
      NL + "" +
      NL + "	/**" +
      NL + "	 * Set method for the password property" +
      NL + "	 * @param value the new value for the password property" +
      NL + "	 */" +
      NL + "	public void setPassword(java.lang.String value)" +
      NL + "	{" +
      NL + "		password = value;" +
      NL + "	}" +
      NL +  "	" +
      NL + "	/**" +
      NL + "	 * Get method for the URL property" +
      NL + "	 * @return the value of the URL property" +
      NL + "	 */" +
      NL + "	public java.lang.String getURL()" +
      NL + "	{" +
      NL + "		return URL;" +
      NL + "	}" +
      NL + "" +
      NL + "	/**" +
      NL + "	 * Set method for the URL property" +
      NL + "	 * @param value the new value for the URL property" +
      NL + "	 */" +
      NL + "	public void setURL(java.lang.String value)" +
      NL + "	{" +
      NL + "		URL = value;" +
      NL + "	}" +
      NL;

	protected final String TEXT_338 = 
		NL + "	/**" + 
		NL + "	 * Get method for the dataSourceClassName property" + 
		NL + "	 * @return the value of the dataSourceClassName property" + 
		NL + "	 */" + 
		NL + "	public java.lang.String getDataSourceClassName()" + 
		NL + "	{" + 
		NL + "		return dataSourceClassName;" + 
		NL + "	}" + 
		NL + "	" + 
		NL + "	/**" + 
		NL + "	 * Set method for the dataSourceClassName property" + 
		NL + "	 * @param value the new value for the driver property" + 
		NL + "	 */" + 
		NL + "	public void setDataSourceClassName(java.lang.String value)" + 
		NL + "	{" + 
		NL + "		dataSourceClassName = value;" + 
		NL + "	}" + 
		NL + "" + 
		NL + "	/**" + 
		NL + "	 * Get method for the dataSourceName property" + 
		NL + "	 */" + 
		NL + "	public String getDataSourceName()" + 
		NL + "	{" + 
		NL + "		return dataSourceName;" + 
		NL + "	}" + 
		NL + "" + 
		NL + "	/**" + 
		NL + "	 * Set method for the dataSourceName property" + 
		NL + "	 */" + 
		NL + "	public void setDataSourceName(String value)" + 
		NL + "	{" + 
		NL + "		dataSourceName = value;" + 
		NL + "	}";	

	protected final String TEXT_339 = 
		NL + "	/**" + 
		NL + "	 * Get method for the driverName property" + 
		NL + "	 */" + 
		NL + "	public String getDriverName()" + 
		NL + "	{" + 
		NL + "		return driverName;" + 
		NL + "	}" + 
		NL + "" + 
		NL + "	/**" + 
		NL + "	 * Set method for the dataSourceName property" + 
		NL + "	 */" + 
		NL + "	public void setDriverName(String value)" + 
		NL + "	{" + 
		NL + "		driverName = value;" + 
		NL + "	}";
 	protected final String TEXT_340 = 
      NL + NL;	

  protected final String TEXT_341 = 
      NL + "	public ISelectQueryCallback getCallback() {" +
      NL + "		return new ";
  protected final String TEXT_342 = "(getPropertyColumnMap(), getPropertyTypeMap());" +
      NL + "	}";
  
  protected final String TEXT_343 = 
      NL + NL;

  protected final String TEXT_344 = 
      "	/**" +
      NL + "	 * Add the specified resource to the resource collection" +
      NL + "	 * @param resource Resource to be added to the resource collection." +
      NL + "	 * @param context RequestContext object used to get personalization context." +
      NL + "	 * @exception AddResourceException" + 
      NL + "	 * @exception DuplicateResourceException" +
      NL + "	 */" +
      NL + "	public void add(Resource resource, RequestContext context)" +
      NL + "		throws AddResourceException, DuplicateResourceException	{" +
      NL + "		traceEntry(";
  protected final String TEXT_345 = ".class, \"add\", null);" +
      NL + "		resource.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" +
      NL + "		";
  protected final String TEXT_346 = " res = (";
  protected final String TEXT_347 = ") resource;" +
      NL;

  protected final String TEXT_348 = 
      NL + "		res.initAllLazyColumns(context);" +
      NL + "		";
 
  protected final String TEXT_349 =     
      NL + "		Connection conn = getConnection(context);" +
      NL + "		if (conn != null) {" +
      NL + "" +
      NL + "			PreparedStatement statement= null;";

  protected final String TEXT_350 = 
      NL + "			Statement lobSelectStatement = null;";
  protected final String TEXT_351 = NL;

  protected final String TEXT_352 = 
      NL + "			Boolean autoCommitState = null;";

  protected final String TEXT_353 = 
      NL + "			try {";

  protected final String TEXT_354 = 
      NL + "				conn.setAutoCommit(false);";

  protected final String TEXT_355 = 
      NL + "				try {" +
      NL + "					autoCommitState = new Boolean(conn.getAutoCommit());" +
      NL + "					conn.setAutoCommit(false);" +
      NL + "				} catch (SQLException e) {" +
      NL + "					e.printStackTrace();" +
      NL + "				}";
  protected final String TEXT_356 = NL;

  protected final String TEXT_357 = 
      NL + "				statement = conn.prepareStatement(cmContent.prepareForAdd(getInsertSQL(), resource, context.getResourceContext()));";

  protected final String TEXT_358 = 
      NL + "				statement = conn.prepareStatement(getInsertSQL());";
  protected final String TEXT_359 = NL;

  protected final String TEXT_360 = 
      NL + "				int preparedStatementIndex = 1;";
  protected final String TEXT_361 = 
      NL + NL;

  protected final String TEXT_362 = 
      NL + "				if (!GlobalSettings.databaseType.equalsIgnoreCase(GlobalSettings.DB_TYPE_ORACLE)) {";
  protected final String TEXT_363 = NL;
  protected final String TEXT_364 = NL;

  protected final String TEXT_365 = 
      "			preparedStatementIndex++;";

  protected final String TEXT_366 = 
      NL + "				}";
  protected final String TEXT_367 = NL;
  protected final String TEXT_368 = 
      NL + "	";
  protected final String TEXT_369 = 
      NL + "				cmContent.performAdd(statement, ";
  protected final String TEXT_370 = ", res, context.getResourceContext());";

  protected final String TEXT_371 = 
      NL + "				int rc = statement.executeUpdate();" +
      NL + "				if (rc != 1) {" +
      NL + "					String msg = \"executeUpdate row count not equal to 1 (\" + rc + \")\";" +
      NL + "					traceDebug(";
  protected final String TEXT_372 = ".class, \"add\", msg);" +
      NL + "					throw new AddResourceException(msg);" +
      NL + "				}";
  protected final String TEXT_373 = NL;

  protected final String TEXT_374 = 
      NL + "				if (GlobalSettings.databaseType.equalsIgnoreCase(GlobalSettings.DB_TYPE_ORACLE)) {";
  protected final String TEXT_375 = NL;

  protected final String TEXT_376 = 
      "				lobSelectStatement = conn.createStatement();";
  protected final String TEXT_377 = NL;
  protected final String TEXT_378 = " ";

  protected final String TEXT_379 = 
      "Value = res.";
  protected final String TEXT_380 = "();";
  protected final String TEXT_381 = NL;
  protected final String TEXT_382 = "if (";
  protected final String TEXT_383 = "Value != null) {";
  protected final String TEXT_384 = NL;
  protected final String TEXT_385 = "if (";

  protected final String TEXT_386 = "Value == null) {";
  protected final String TEXT_387 = NL;
  protected final String TEXT_388 = "	";

  protected final String TEXT_389 = "Value = new ";
  protected final String TEXT_390 = ";";
  protected final String TEXT_391 = NL;
  protected final String TEXT_392 = "}";
  protected final String TEXT_393 = NL;
  protected final String TEXT_394 = "String ";
  protected final String TEXT_395 = "UpdateToEmptyQuery = UPDATE_TO_EMPTY_LOB_";

  protected final String TEXT_396 = "_SQL_HEAD + resource.getId() + SELECT_FOR_UPDATE_";
  protected final String TEXT_397 = "_SQL_TAIL";
  protected final String TEXT_398 = ";";
  protected final String TEXT_399 = NL;

  protected final String TEXT_400 = "Tr.debug(TC, \"";
  protected final String TEXT_401 = "UpdateToEmptyQuery: \" + ";
  protected final String TEXT_402 = "UpdateToEmptyQuery);";
  protected final String TEXT_403 = NL;
  protected final String TEXT_404 = "lobSelectStatement.executeUpdate(";
  protected final String TEXT_405 = 
      "UpdateToEmptyQuery);" +
      NL;

  protected final String TEXT_406 = NL;
  protected final String TEXT_407 = "String ";

  protected final String TEXT_408 = "SelectQuery = SELECT_FOR_UPDATE_";

  protected final String TEXT_409 = "_SQL_HEAD + resource.getId() + SELECT_FOR_UPDATE_";

  protected final String TEXT_410 = "_SQL_TAIL";

  protected final String TEXT_411 = " + FOR_UPDATE;";
  protected final String TEXT_412 = NL;
  protected final String TEXT_413 = "Tr.debug(TC, \"";
  protected final String TEXT_414 = "SelectQuery=\" + ";
  protected final String TEXT_415 = 
      "SelectQuery);" +
      NL;

  protected final String TEXT_416 = NL;
  protected final String TEXT_417 = "ResultSet ";
  protected final String TEXT_418 = "Results = lobSelectStatement.executeQuery(";
  protected final String TEXT_419 = "SelectQuery);";
  protected final String TEXT_420 = NL;
  protected final String TEXT_421 = "if (";
  protected final String TEXT_422 = "Results.next()) {";
  protected final String TEXT_423 = NL;
  protected final String TEXT_424 = "	";

  protected final String TEXT_425 = "fill";
  protected final String TEXT_426 = "(";

  protected final String TEXT_427 = "Results.get";

  protected final String TEXT_428 = "(1), ";

  protected final String TEXT_429 = "Value);";

  protected final String TEXT_430 = NL;
  protected final String TEXT_431 = "} else {";
  protected final String TEXT_432 = NL;
  protected final String TEXT_433 = 
      "	Tr.error(TC, \"";

  protected final String TEXT_434 = "SelectQuery returned no results\");";

  protected final String TEXT_435 = NL;
  protected final String TEXT_436 = 
      "	throw new ";
  protected final String TEXT_437 = "(\"unable to find row for LOB update\");";
  protected final String TEXT_438 = NL;
  protected final String TEXT_439 = "}" +
      NL;

  protected final String TEXT_440 = NL;
  protected final String TEXT_441 = "Results.close();";
  protected final String TEXT_442 = NL;
  protected final String TEXT_443 = "}";

  protected final String TEXT_444 = 
      NL + "				}";
  protected final String TEXT_445 = NL;

  protected final String TEXT_446 = 
      NL + "				conn.commit();";

  protected final String TEXT_447 = 
      NL + "				if (autoCommitState != null) {" +
      NL + "					if (autoCommitState.booleanValue())" +
      NL + "						conn.commit();" +
      NL + "				}";

  protected final String TEXT_448 = 
      NL + "			} catch (SQLException e) {" +
      NL + "				if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == DBPortability.DUPLICATE_KEY_ERROR_CODE) {" +
      NL + "					throw new DuplicateResourceException(res.getId() + \":\" + e.getLocalizedMessage());" +
      NL + "				}" +
      NL + "				e.printStackTrace();" +
      NL + "				throw new AddResourceException(e.getLocalizedMessage());" +
      NL + "			}";

  protected final String TEXT_449 = 
      " catch (IOException e) {" +
      NL + "				e.printStackTrace();" +
      NL + "				throw new AddResourceException(e.getLocalizedMessage());" +
      NL + "			}";

}
