package com.ibm.wcm.resource.wizards.codegen.templates;

/**
 * Sets up the text fragments and the author flag used when generating CM manager source code.
 */
public class IBMCMManagerGenerator
  extends AbstractGenerator
{

  /**
   * The author flag is fixed for the life of the generator and passed in by whoever creates it.
   */
  public IBMCMManagerGenerator(
  	boolean isAuthor)
  {
  	super();
  	author = isAuthor;
  }
  /**
   * Every generated fragment is built with this platform line separator, so the emitted source
   * uses the line endings of the machine running the generator, not fixed "\n" endings.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_283 = new StringBuffer().append(NL)
.append("	public void fillinMultiValueProperties(CMBItem item, IMVResource res, Object[][] ColumnTableMap, RequestContext context)")
.append(NL)
.append("		throws CMBException")
.append(NL)
.append("	{")
.append(NL)
.append("		String[] names = item.getAttrNames();")
.append(NL)
.append("		short[] types = item.getAttrTypes();")
.append(NL)
.append("		String[] values = item.getAttrValues();")
.append(NL)
.append("		for (int i = 0; i < names.length; i++) {")
.append(NL)
.append("			if (types[i] == CMBBaseConstant.CMB_DATATYPE_ITEM_COLLECTION) {")
.append(NL)
.append("				String attrCollname = names[i];")
.append(NL)
.append("				Object[] currColumnTableMapEntry = null;")
.append(NL)
.append("				for (int j = 1; j < ColumnTableMap.length; j++) {")
.append(NL)
.append("					if (((String) ColumnTableMap[j][2]).equals(attrCollname))")
.append(NL)
.append("						currColumnTableMapEntry = ColumnTableMap[j];")
.append(NL)
.append("				}")
.append(NL)
.append("				if (currColumnTableMapEntry != null) {")
.append(NL)
.append("					CMBItem[] subitems = item.getAttrItems(attrCollname);")
.append(NL)
.append("")
.append(NL)
.append("					if (currColumnTableMapEntry[3].getClass().isArray()) {")
.append(NL)
.append("						fillinAssociationClassMultiVals(res, subitems, currColumnTableMapEntry, context);")
.append(NL)
.append("					} else {")
.append(NL)
.append("						for (int k = 0; k < subitems.length; k++) {")
.append(NL)
.append("							CMBItem subitem = subitems[k];")
.append(NL)
.append("							String[] subnames = subitem.getAttrNames();")
.append(NL)
.append("							short[] subtypes = subitem.getAttrTypes();")
.append(NL)
.append("							String[] subvalues = subitem.getAttrValues();")
.append(NL)
.append("							for (int l = 0; l < subnames.length; l++) {")
.append(NL)
.append("								if (subnames[l].equals((String) currColumnTableMapEntry[3]))")
.append(NL)
.append("									res.addMultiValuePropertyValue((String) currColumnTableMapEntry[0], (Object) subvalues[l]);")
.append(NL)
.append("							}")
.append(NL)
.append("						}")
.append(NL)
.append("					}")
.append(NL)
.append("				}")
.append(NL)
.append("			} else {")
.append(NL)
.append("				// this is not a collection, not a multivalue")
.append(NL)
.append("			}")
.append(NL)
.append("		}")
.append(NL)
.append("	}")
.append(NL)
.append("	")
.append(NL)
.append("	public void assignMultiValueProperty(CMBEntity entityBean, CMBItem item, Object[] ColumnTableMapEntry, List values, RequestContext context)")
.append(NL)
.append("		throws CMBException")
.append(NL)
.append("	{")
.append(NL)
.append("		String[] attrNames = entityBean.getAttributeNames();")
.append(NL)
.append("		short[] attrTypes = entityBean.getAttributeTypes();")
.append(NL)
.append("		String collectionName = (String) ColumnTableMapEntry[2];")
.append(NL)
.append("")
.append(NL)
.append("		// find the subentity for the collection attribute")
.append(NL)
.append("		CMBEntity[] subEntities = entityBean.getSubEntities();")
.append(NL)
.append("		CMBEntity subEntityBean = null;")
.append(NL)
.append("		for (int i = 0; i < subEntities.length; i++) {")
.append(NL)
.append("			if (subEntities[i].getName().equalsIgnoreCase(collectionName)) {")
.append(NL)
.append("				subEntityBean = subEntities[i];")
.append(NL)
.append("			}")
.append(NL)
.append("		}")
.append(NL)
.append("		if (subEntityBean == null) {")
.append(NL)
.append("			throw new IllegalArgumentException(\"Attribute specified is not a collection attribute of the item: \" + collectionName);")
.append(NL)
.append("		}")
.append(NL)
.append("")
.append(NL)
.append("		// Find the collection attribute, or create one if need be")
.append(NL)
.append("		// Note: This logic only handles a single child component in the collection.")
.append(NL)
.append("		CMBItem[] collection = null;")
.append(NL)
.append("		collection = new CMBItem[values.size()];")
.append(NL)
.append("		for (int i = 0; i < collection.length; i++) {")
.append(NL)
.append("			collection[i] = new CMBItem();")
.append(NL)
.append("			collection[i].setServerName(item.getServerName());")
.append(NL)
.append("			collection[i].setServerType(item.getServerType());")
.append(NL)
.append("			collection[i].setEntityName(collectionName);")
.append(NL)
.append("		} ")
.append(NL)
.append("		try {")
.append(NL)
.append("			item.setAttrItems(collectionName, collection);")
.append(NL)
.append("		} catch (CMBException cmbe) {")
.append(NL)
.append("			if (cmbe.getErrorId() != CMBException.CMB_ERR_ATTR_NOT_EXIST) {")
.append(NL)
.append("				Tr.error(TC, \"assignMultiValueProperty exception setting attr:  \" + cmbe.getMessage() + \"; ErrorId = \" + cmbe.getErrorId(), cmbe);")
.append(NL)
.append("				throw (cmbe);")
.append(NL)
.append("			} else {")
.append(NL)
.append("				item.addAttr(collectionName, collection, CMBBaseConstant.CMB_DATATYPE_ITEM_COLLECTION);")
.append(NL)
.append("			}")
.append(NL)
.append("		}")
.append(NL)
.append("")
.append(NL)
.append("		if (ColumnTableMapEntry[3].getClass().isArray()) {")
.append(NL)
.append("			setAllMultiValuesForSubitems(subEntityBean, collection, ColumnTableMapEntry, values, context); ")
.append(NL)
.append("		} else {")
.append(NL)
.append("			// Set the appropriate attribute value in the subitem")
.append(NL)
.append("			for (int j = 0; j < collection.length; j++) {")
.append(NL)
.append("				if (values.get(j) != null)")
.append(NL)
.append("					setItemAttr(subEntityBean, collection[j], (String) ColumnTableMapEntry[3], values.get(j).toString());")
.append(NL)
.append("				else")
.append(NL)
.append("					setItemAttr(subEntityBean, collection[j], (String) ColumnTableMapEntry[3], (String) null);")
.append(NL)
.append("			}")
.append(NL)
.append("		}")
.append(NL)
.append("	}")
.append(NL)
.append("")
.append(NL)
.append("	private Object[] emptyArg = new Object[] {};")
.append(NL)
.append("")
.append(NL)
.append("	private void setAllMultiValuesForSubitems(CMBEntity subEntityBean, CMBItem[] itemArray, Object[] ColumnTableMapEntry, List resList, RequestContext reqcontext) throws CMBException {")
.append(NL)
.append("		try {")
.append(NL)
.append("			String attributeName = null;")
.append(NL)
.append("			String value = null;")
.append(NL)
.append("			String[][] propertyColumnMap = (String[][]) ColumnTableMapEntry[3];")
.append(NL)
.append("			String beanName = (String) ColumnTableMapEntry[1];")
.append(NL)
.append("			Class beanClass = Class.forName(beanName);")
.append(NL)
.append("			BeanInfo bifo = Introspector.getBeanInfo(beanClass);")
.append(NL)
.append("")
.append(NL)
.append("			// get the properties")
.append(NL)
.append("			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();")
.append(NL)
.append("")
.append(NL)
.append("			for (int j = 0; j < resList.size(); j++) // iterate over all of the association class instances")
.append(NL)
.append("				{")
.append(NL)
.append("				Object resource = resList.get(j);")
.append(NL)
.append("				Object attrValue = null;")
.append(NL)
.append("				String attrValueStr = null;")
.append(NL)
.append("				for (int k = 0; k < propertyColumnMap.length; k++) // iterate over all of the attributes")
.append(NL)
.append("					{")
.append(NL)
.append("					String columnNameToSet = stripTableName(propertyColumnMap[k][1]);")
.append(NL)
.append("					for (int i=0; i<properties.length && attrValue == null; i++) {")
.append(NL)
.append("						if (properties[i].getName().equals(propertyColumnMap[k][0]))")
.append(NL)
.append("							attrValue = properties[i].getReadMethod().invoke(resource, emptyArg);")
.append(NL)
.append("					}")
.append(NL)
.append("					if (attrValue != null) {")
.append(NL)
.append("						attrValueStr = attrValue.toString();")
.append(NL)
.append("					} else {")
.append(NL)
.append("						attrValueStr = null;")
.append(NL)
.append("					}")
.append(NL)
.append("					setItemAttr(subEntityBean, itemArray[j], columnNameToSet, attrValueStr);")
.append(NL)
.append("				}")
.append(NL)
.append("			}")
.append(NL)
.append("		} catch (Exception e) {")
.append(NL)
.append("			e.printStackTrace();")
.append(NL)
.append("		}")
.append(NL)
.append("")
.append(NL)
.append("		return;")
.append(NL)
.append("	}")
.append(NL)
.append("	")
.append(NL)
.append("	private String[] findMatchingPropertyColumnRow(String[][] tableInfo, String propName) {")
.append(NL)
.append("		String[] retVal = null;")
.append(NL)
.append("		for (int i=1; i<tableInfo.length; i++) {")
.append(NL)
.append("			String[] currentRow = tableInfo[i];")
.append(NL)
.append("			if (((String)currentRow[0]).equals(propName))")
.append(NL)
.append("				retVal = currentRow;")
.append(NL)
.append("		}")
.append(NL)
.append("		")
.append(NL)
.append("		return retVal;")
.append(NL)
.append("	}")
.append(NL)
.append("")
.append(NL)
.append("	public String stripTableName(String fullColumnName) {")
.append(NL)
.append("		int index = fullColumnName.lastIndexOf(\".\");")
.append(NL)
.append("		if (index > 0)")
.append(NL)
.append("			return fullColumnName.substring(index+1);")
.append(NL)
.append("		else")
.append(NL)
.append("			return fullColumnName;")
.append(NL)
.append("	}")
.append(NL)
.append("	")
.append(NL)
.append("")
.append(NL)
.append("	private void fillinAssociationClassMultiVals(IMVResource res, CMBItem[] subitems, Object[] currColumnTableMapEntry, RequestContext reqcontext) {")
.append(NL)
.append("		// we need to create instances of the association classes, and call the individual")
.append(NL)
.append("		// setters to fill in the individual attributes.  We can get the class name from the")
.append(NL)
.append("		// columnTableMap, the column names from the propertyColumnMap, and the setter ")
.append(NL)
.append("		// routines from the beanInfo via introspection.  ")
.append(NL)
.append("		// Given these 3 pieces of information")
.append(NL)
.append("		// we can construct the fully populated instance of the association class, and ")
.append(NL)
.append("		// call the resource setter to place the object into the resource itself.")
.append(NL)
.append("")
.append(NL)
.append("		String attributeName = null;")
.append(NL)
.append("		String propertyName = null;")
.append(NL)
.append("		String value = null;")
.append(NL)
.append("		String[][] propertyColumnMap = (String[][]) currColumnTableMapEntry[3];")
.append(NL)
.append("		String beanName = (String) currColumnTableMapEntry[1];")
.append(NL)
.append("")
.append(NL)
.append("		try {")
.append(NL)
.append("			Class beanClass = Class.forName(beanName);")
.append(NL)
.append("			BeanInfo bifo = Introspector.getBeanInfo(beanClass);")
.append(NL)
.append("")
.append(NL)
.append("			// get the properties")
.append(NL)
.append("			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();")
.append(NL)
.append("")
.append(NL)
.append("			Class[] emptyClassArray = new Class[] {};")
.append(NL)
.append("			Constructor ctor = beanClass.getConstructor(emptyClassArray);")
.append(NL)
.append("")
.append(NL)
.append("			for (int i = 0; i < subitems.length; i++) {")
.append(NL)
.append("				// first, create the association class object instance")
.append(NL)
.append("				Object assocClassInstance = ctor.newInstance(emptyArg);")
.append(NL)
.append("")
.append(NL)
.append("				CMBItem subitem = subitems[i];")
.append(NL)
.append("				String[] subnames = subitem.getAttrNames();")
.append(NL)
.append("				String[] subvalues = subitem.getAttrValues();")
.append(NL)
.append("				// now, loop through the properties and set each attribute")
.append(NL)
.append("				for (int j = 0; j < subnames.length; j++) {")
.append(NL)
.append("					attributeName = subnames[j];")
.append(NL)
.append("					// find the entry in the propertyColumnMap for this attribute")
.append(NL)
.append("					String[] propColumnRow = findMatchingPropertyColumnRow(propertyColumnMap, attributeName);")
.append(NL)
.append("					Object attrValue = null;")
.append(NL)
.append("					if (subvalues[j] != null && subvalues[j].length() > 0) {")
.append(NL)
.append("						if (propColumnRow[2].equals(\"java.sql.Timestamp\")) {")
.append(NL)
.append("							attrValue = convertTimestamp(subvalues[j]);")
.append(NL)
.append("						} else if (propColumnRow[2].equals(\"java.sql.Time\")) {")
.append(NL)
.append("							attrValue = convertStringToTime(subvalues[j]);")
.append(NL)
.append("						} else {")
.append(NL)
.append("							// create the data object for the attr, SpectUtility has a useful method")
.append(NL)
.append("							attrValue = SpectUtility.getObjectFromString(propColumnRow[2], subvalues[j]);")
.append(NL)
.append("						}")
.append(NL)
.append("					}")
.append(NL)
.append("")
.append(NL)
.append("					// call the setter")
.append(NL)
.append("					for (int k=0; k<properties.length; k++) {")
.append(NL)
.append("						if (properties[k].getName().equals(propertyName)) {")
.append(NL)
.append("							properties[k].getWriteMethod().invoke(assocClassInstance, new Object[] { attrValue });")
.append(NL)
.append("							break;")
.append(NL)
.append("						}")
.append(NL)
.append("					}")
.append(NL)
.append("				}")
.append(NL)
.append("				res.addMultiValuePropertyValue((String) currColumnTableMapEntry[0], assocClassInstance);")
.append(NL)
.append("			}")
.append(NL)
.append("		} catch (Exception e) {")
.append(NL)
.append("			e.printStackTrace();")
.append(NL)
.append("		}")
.append(NL)
.append("		return;")
.append(NL)
.append("	}")
.append(NL)
.append("	").toString();

  /**
   * This opens the generated convertResultRowToResource. The generator writes the resource type
   * name between this fragment and TEXT_285.
   */
  protected final String TEXT_284 = NL + NL + "\t/**" + NL + "\t * Converts a CMItem into a Resource of the type returned from this Domain." + NL + "\t * @return resource created from the current row of the ResultSet" + NL + "\t */" + NL + "\tprotected ";
  protected final String TEXT_285 = " convertResultRowToResource(CMBItem item, Set resourceIds, RequestContext context) {" + NL + "\t\t";
  /**
   * The first loop stops as soon as res is set, so only the first attribute whose name matches the
   * id attribute creates the resource.
   */
  protected final String TEXT_286 = " res = null;" + NL + "\t\ttry {" + NL + "\t\t\tString[] names = item.getAttrNames();" + NL + "\t\t\tshort[] types = item.getAttrTypes();" + NL + "\t\t\tString[] values = item.getAttrValues();" + NL + "\t\t\t" + NL + "\t\t\tfor (int i = 0; i < names.length && res == null; i++) {" + NL + "\t\t\t\tif (names[i].equals(\"";
  /**
   * The generated method returns null when the id is already in resourceIds. This lets callers
   * skip duplicate rows across results.
   */
  protected final String TEXT_287 = "\")) {" + NL + "\t\t\t\t\tif (resourceIds.contains(values[i]))" + NL + "\t\t\t\t\t\treturn null;" + NL + "\t\t\t\t\tres = new ";
  /**
   * The resource's collection name is set right after construction, before any other property is
   * copied onto it.
   */
  protected final String TEXT_288 = "(values[i]);" + NL + "\t\t\t\t\tres.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "\t\t\t\t}" + NL + "\t\t\t}";
  /**
   * Property copying runs only when an id attribute was found. If no id is found, the generated
   * method returns null without touching the other attributes.
   */
  protected final String TEXT_289 = "\t\t" + NL + "\t\t\tif (res != null) {" + NL + "\t\t\t\tfor (int i = 0; i < names.length; i++) {";
  protected final String TEXT_290 = NL + "\t\t\t\t\t";
  protected final String TEXT_291 = "if (names[i].equals(\"";
  protected final String TEXT_292 = "\")) {";
  /**
   * This is the branch for attributes held as CMB objects. Only the data of the first object is
   * passed to the setter. A null or empty object array leaves the property unset.
   */
  protected final String TEXT_293 = NL + "\t\t\t\t\t\tCMBObject[] objects = item.getAttrObjects(\"";
  protected final String TEXT_294 = "\");" + NL + "\t\t\t\t\t\tif (objects != null && objects.length > 0 && objects[0] != null)" + NL + "\t\t\t\t\t\t\tres.";
  protected final String TEXT_295 = "(objects[0].getData());";
  /**
   * These three fragments build the guard condition. TEXT_297 is optional, so the generator can
   * choose whether an empty string counts as a value or is skipped.
   */
  protected final String TEXT_296 = NL + "\t\t\t\t\t\tif (values[i] != null";
  protected final String TEXT_297 = " && values[i].length() > 0";
  protected final String TEXT_298 = ")";
  protected final String TEXT_299 = NL + "\t\t\t\t\t\t\tres.";
  /**
   * For timestamp properties, convertTimestamp is called. It yields null when the text does not
   * match the timestamp pattern.
   */
  protected final String TEXT_300 = "(convertTimestamp(values[i]));";
  protected final String TEXT_301 = NL + "\t\t\t\t\t\t\tres.";
  /**
   * For time properties, convertStringToTime is called. A parse failure there also gives null
   * rather than an exception.
   */
  protected final String TEXT_302 = "(convertStringToTime(values[i]));";
  protected final String TEXT_303 = NL + "\t\t\t\t\t\t\tres.";
  protected final String TEXT_304 = "(";
  /**
   * This is the default argument, which passes the raw string. The generator may emit a conversion
   * expression in its place.
   */
  protected final String TEXT_305 = "values[i]";
  protected final String TEXT_306 = ");";
  protected final String TEXT_307 = NL + "\t\t\t\t\t}" + NL + "\t\t\t\t}" + NL + "\t\t\t}";
  /**
   * The generated call that passes all names and values to cmcmContent.setCmProperties. It has to
   * come after the resource has been created, because it writes into res.
   */
  protected final String TEXT_308 = NL + "\t\t\tcmcmContent.setCmProperties(names, values, res);";
  protected final String TEXT_309 = NL + "\t\t\t";
  protected final String TEXT_310 = "cmcmContent.";
  /**
   * This call needs COLUMN_TABLE_MAP in the generated class. The fragment is emitted either after
   * "cmcmContent." or on its own, which means the generated method is called locally or on the
   * content helper.
   */
  protected final String TEXT_311 = "fillinMultiValueProperties(item, res, COLUMN_TABLE_MAP, context);";
  /**
   * Any exception during conversion is printed and the possibly partial res is still returned, so
   * callers cannot tell a failure from a resource with fewer properties.
   */
  protected final String TEXT_312 = NL + "\t\t} catch (Exception e) {" + NL + "\t\t\te.printStackTrace();" + NL + "\t\t}" + NL + "\t\treturn res;" + NL + "\t}" + NL + "\t" + NL + "\t/**" + NL + "\t * areDynamicAttributesSupported action method  " + NL + "\t * @return the result of the areDynamicAttributesSupported action" + NL + "\t */" + NL + "\tpublic boolean areDynamicAttributesSupported() {  " + NL + "\t\treturn true;" + NL + "\t}" + NL + NL;
  /**
   * Only the "IBMWCP" format is accepted when reading. Reading compares it case-sensitively, while
   * writeResourceToStream uses equalsIgnoreCase.
   */
  protected final String TEXT_313 = NL + "	private static final String IBM_WCP_STREAM_FORMAT = \"IBMWCP\";" + NL + "" + NL + "	/**" + NL + "	 * Creates a resource from a stream, such as an XML stream." + NL + "	 * " + NL + "	 * @param inputStream" + NL + "	 *                The stream containing the data from which" + NL + "	 *                the resource should be created." + NL + "	 * @param context The context" + NL + "	 * @param format  The format (e.g. \"XML\", \"CSL\")" + NL + "	 * @return" + NL + "	 * @exception CreateResourceFromStreamException" + NL + "	 */ " + NL + "	public Resource createResourceFromStream(InputStreamReader inputStream," + NL + "	                                         RequestContext context," + NL + "	                                         String format)" + NL + "		throws CreateResourceFromStreamException" + NL + "	{" + NL + "		if (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "			";
  protected final String TEXT_314 = " res = (";
  protected final String TEXT_315 = ") XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());" + NL + "			if (res != null) {";
  /**
   * The context is cloned before it is cached, so later changes to the caller's context do not
   * show in the resource. A null context is stored as null.
   */
  protected final String TEXT_316 = NL + "				res.setCachedContext(context != null ? (RequestContext) context.clone() : null);";
  protected final String TEXT_317 = NL + "				res.";
  /**
   * The generator puts the domain setter prefix before "Domain(new" and the domain class name
   * between TEXT_318 and TEXT_319, giving a fresh domain built from an empty HashMap.
   */
  protected final String TEXT_318 = "Domain(new ";
  protected final String TEXT_319 = "(new HashMap()));";
  /**
   * Null entries from the XML are still added to the returned enumeration. Only non-null entries
   * get a context, a domain and a collection name.
   */
  protected final String TEXT_320 = NL + "				res.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "			}" + NL + "			return res;" + NL + "		}" + NL + "		throw new CreateResourceFromStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "	}" + NL + "        " + NL + "	/**" + NL + "	 * Creates a set resources from a single stream, such as an XML stream." + NL + "	 *" + NL + "	 * @param inputStream" + NL + "	 *                The stream containing the data from which" + NL + "	 *                the resource should be created." + NL + "	 * @param context The context" + NL + "	 * @param format  The format (e.g. \"XML\", \"CSL\")" + NL + "	 * @return" + NL + "	 * @exception CreateResourceFromStreamException" + NL + "	 */" + NL + "	public Enumeration createResourcesFromStream(InputStreamReader inputStream," + NL + "	                                             RequestContext context," + NL + "	                                             String format)" + NL + "		throws CreateResourceFromStreamException" + NL + "	{" + NL + "		if (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "			Object[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream, getClass().getClassLoader());" + NL + "			Vector resObjs = new Vector();" + NL + "			if (resources != null) {" + NL + "				for (int i = 0; i < resources.length; i++) {" + NL + "					";
  protected final String TEXT_321 = " res = (";
  protected final String TEXT_322 = ") resources[i];" + NL + "					if (res != null) {";
  protected final String TEXT_323 = NL + "						res.setCachedContext(context != null ? (RequestContext) context.clone() : null);";
  protected final String TEXT_324 = NL + "						res.";
  protected final String TEXT_325 = "Domain(new ";
  protected final String TEXT_326 = "(new HashMap()));";
  protected final String TEXT_327 = NL + "						res.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "					}" + NL + "					resObjs.addElement(res);" + NL + "				}" + NL + "			}" + NL + "			return resObjs.elements();" + NL + "		}" + NL + "		throw new CreateResourceFromStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "	}" + NL + "    " + NL + "	/**" + NL + "	 * Creates a stream from a resource." + NL + "	 * " + NL + "	 * @param outputStream" + NL + "	 *                 The stream to which the generated form" + NL + "	 *                 will be written." + NL + "	 * @param resource The resource from which the stream should be" + NL + "	 *                 created." + NL + "	 * @param context  The context." + NL + "	 * @param format   The desired fornat (e.g. \"XML\", \"CSL\")" + NL + "	 * @exception WriteResourceToStreamException" + NL + "	 */  " + NL + "	public void writeResourceToStream(OutputStreamWriter outputStream, " + NL + "	                                  Resource resource, " + NL + "	                                  RequestContext context, " + NL + "	                                  String format)" + NL + "		throws WriteResourceToStreamException" + NL + "	{" + NL + "		if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {" + NL + "			XMLUtility.createXMLFromObject(resource, outputStream);" + NL + "		} else {" + NL + "			throw new WriteResourceToStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "		}" + NL + "	}" + NL + "  " + NL + "	/**" + NL + "	 * Creates a stream from a resource." + NL + "	 *" + NL + "	 * @param outputStream" + NL + "	 *                  The stream to which the generated form" + NL + "	 *                  will be written." + NL + "	 * @param resources The resources from which the stream should be created." + NL + "	 * @param context   The context." + NL + "	 * @param format    The desired fornat (e.g. \"XML\", \"CSL\")" + NL + "	 * @exception WriteResourceToStreamException" + NL + "	 */" + NL + "	public void writeResourcesToStream(OutputStreamWriter outputStream," + NL + "	                                   Enumeration resources," + NL + "	                                   RequestContext context," + NL + "	                                   String format)" + NL + "		throws WriteResourceToStreamException" + NL + "	{" + NL + "		if (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "			Vector objList = new Vector();" + NL + "			while (resources.hasMoreElements())" + NL + "				objList.addElement(resources.nextElement());" + NL + "				XMLUtility.createXMLFromObjects(objList, outputStream);" + NL + "		} else {" + NL + "			throw new WriteResourceToStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "		}" + NL + "	}" + NL + "     " + NL + "	/**" + NL + "	 * Answers the list of supported formats for " + NL + "	 * createResourceFromStream and writeResourceToStream." + NL + "	 * @return a list of supported formats." + NL + "	 */" + NL + "	public String[] getSupportedStreamFormats()" + NL + "	{" + NL + "		return new String[] { IBM_WCP_STREAM_FORMAT };" + NL + "	}" + NL + "" + NL;
  /**
   * Both init bodies follow this header: TEXT_329 with TEXT_330 delegates to cmcmContent, while
   * TEXT_331 throws InitException. The generator chooses one of them.
   */
  protected final String TEXT_328 = "	/**" + NL + "	 * Perform any initialization required before a resource can be accessed using this" + NL + "	 * manager.  For example, create any database table required to hold resource instances." + NL + "	 * " + NL + "	 * It is safe to call this method more than once." + NL + "	 */" + NL + "	public void init(RequestContext context)" + NL + "		throws InitException	{";
  protected final String TEXT_329 = NL + "		cmcmContent.init(";
  /**
   * This needs the generated class name written before ".class", so the content helper gets that
   * class's fully qualified name.
   */
  protected final String TEXT_330 = ".class.getName(), COLUMN_TABLE_MAP, context);";
  protected final String TEXT_331 = NL + "		throw(new InitException(\"Runtime IBM CM init not supported\"));";
  /**
   * The SimpleDateFormat instances are static and shared by every caller of the generated class.
   * The CM timestamp form uses dashes and dots, with six fraction digits. The time form is
   * "HH.mm.ss", so "13.45.07" parses to 13:45:07. Empty or null input gives null in both
   * converters.
   */
  protected final String TEXT_332 = NL + "	}" + NL + "" + NL + "" + NL + "	private static final java.text.SimpleDateFormat TIMESTAMP_FORMATTER = new java.text.SimpleDateFormat(\"yyyy-MM-dd-HH.mm.ss.SSSSSS\");" + NL + "	private static final java.text.SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat(\"HH.mm.ss\");" + NL + "" + NL + "	/**" + NL + "	 * Convert a CM timestamp string, in     yyyy-mm-dd-hh.mm.ss.ffffff" + NL + "	 * to java.sql.Timestamp                (yyyy-mm-dd hh:mm:ss.fffffffff)" + NL + "	 */" + NL + "	protected java.sql.Timestamp convertTimestamp(String cmTimestamp)" + NL + "	{" + NL + "		java.sql.Timestamp retVal = null;" + NL + "" + NL + "		if (cmTimestamp != null && cmTimestamp.length() > 0) {" + NL + "			java.util.Date dateVal = TIMESTAMP_FORMATTER.parse(cmTimestamp, new java.text.ParsePosition(0));" + NL + "			if (dateVal != null) {" + NL + "				retVal = new java.sql.Timestamp(dateVal.getTime());" + NL + "			}" + NL + "		}" + NL + "		return retVal;" + NL + "	}" + NL + "" + NL + "	/**" + NL + "	 * Convert a CM Time to a String, in     HH.mm.ss" + NL + "	 */" + NL + "	protected String convertTimeToString(java.sql.Time timeVal) {" + NL + "		String retVal = null;" + NL + "		if (timeVal != null) {" + NL + "			retVal = TIME_FORMATTER.format(timeVal);" + NL + "		}" + NL + "" + NL + "		return retVal;" + NL + "	}" + NL + "" + NL + "	/**" + NL + "	 * Convert a CM time string, in     HH.mm.ss" + NL + "	 * to java.sql.Time" + NL + "	 */" + NL + "	protected java.sql.Time convertStringToTime(String timeStr) {" + NL + "		java.sql.Time retVal = null;" + NL + "		if (timeStr != null && timeStr.length() > 0) {" + NL + "			try {" + NL + "				java.util.Date tempDate = TIME_FORMATTER.parse(timeStr);" + NL + "				retVal = new java.sql.Time(tempDate.getTime());" + NL + "			} catch (java.text.ParseException pexc) {" + NL + "			}" + NL + "		}" + NL + "		return retVal;" + NL + "	}" + NL + "}";
  /**
   * A trailing line separator, emitted after the last generated fragment.
   */
  protected final String TEXT_333 = NL;

  /**
   * Set only by the constructor, and never changed afterwards.
   */
  private boolean author;
}
