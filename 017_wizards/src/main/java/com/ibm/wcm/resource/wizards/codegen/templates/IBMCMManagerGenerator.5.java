package com.ibm.wcm.resource.wizards.codegen.templates;

// Template text for the multi-value, association-class, stream-handling and init methods
// of a generated IBM CM manager.
public class IBMCMManagerGenerator extends AbstractGenerator
{
  protected final String NL = System.getProperties().getProperty("line.separator");

  /**
   * TEXT_283 is emitted verbatim into the generated manager. It relies on convertTimestamp,
   * convertStringToTime and stripTableName also being in that class, and the first two are only
   * emitted by TEXT_332. Each COLUMN_TABLE_MAP row is read as follows: [0] is the resource
   * property, [1] is a bean class name, [2] is the CM collection attribute, and [3] is either a
   * single sub-attribute name or a String[][] property/column map. An array in [3] selects the
   * association-class path. Row 0 of the map is skipped and never matched. If several rows name
   * the same collection, the last match wins.
   */
  protected final String TEXT_283 = "" + NL + "\tpublic void fillinMultiValueProperties(CMBItem item, IMVResource res, Object[][] ColumnTableMap, RequestContext context)" + NL + "\t\tthrows CMBException" + NL + "\t{" + NL + "\t\tString[] names = item.getAttrNames();" + NL + "\t\tshort[] types = item.getAttrTypes();" + NL + "\t\tString[] values = item.getAttrValues();" + NL + "\t\tfor (int i = 0; i < names.length; i++) {" + NL + "\t\t\tif (types[i] == CMBBaseConstant.CMB_DATATYPE_ITEM_COLLECTION) {" + NL + "\t\t\t\tString attrCollname = names[i];" + NL + "\t\t\t\tObject[] currColumnTableMapEntry = null;" + NL + "\t\t\t\tfor (int j = 1; j < ColumnTableMap.length; j++) {" + NL + "\t\t\t\t\tif (((String) ColumnTableMap[j][2]).equals(attrCollname))" + NL + "\t\t\t\t\t\tcurrColumnTableMapEntry = ColumnTableMap[j];" + NL + "\t\t\t\t}" + NL + "\t\t\t\tif (currColumnTableMapEntry != null) {" + NL + "\t\t\t\t\tCMBItem[] subitems = item.getAttrItems(attrCollname);" + NL + "" + NL + "\t\t\t\t\tif (currColumnTableMapEntry[3].getClass().isArray()) {" + NL + "\t\t\t\t\t\tfillinAssociationClassMultiVals(res, subitems, currColumnTableMapEntry, context);" + NL + "\t\t\t\t\t} else {" + NL + "\t\t\t\t\t\tfor (int k = 0; k < subitems.length; k++) {" + NL + "\t\t\t\t\t\t\tCMBItem subitem = subitems[k];" + NL + "\t\t\t\t\t\t\tString[] subnames = subitem.getAttrNames();" + NL + "\t\t\t\t\t\t\tshort[] subtypes = subitem.getAttrTypes();" + NL + "\t\t\t\t\t\t\tString[] subvalues = subitem.getAttrValues();" + NL + "\t\t\t\t\t\t\tfor (int l = 0; l < subnames.length; l++) {" + NL + "\t\t\t\t\t\t\t\tif (subnames[l].equals((String) currColumnTableMapEntry[3]))" + NL + "\t\t\t\t\t\t\t\t\tres.addMultiValuePropertyValue((String) currColumnTableMapEntry[0], (Object) subvalues[l]);" + NL + "\t\t\t\t\t\t\t}" + NL + "\t\t\t\t\t\t}" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t}" + NL + "\t\t\t} else {" + NL + "\t\t\t\t// this is not a collection, not a multivalue" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t}" + NL + "\t" + NL + "\tpublic void assignMultiValueProperty(CMBEntity entityBean, CMBItem item, Object[] ColumnTableMapEntry, List values, RequestContext context)" + NL + "\t\tthrows CMBException" + NL + "\t{" + NL + "\t\tString[] attrNames = entityBean.getAttributeNames();" + NL + "\t\tshort[] attrTypes = entityBean.getAttributeTypes();" + NL + "\t\tString collectionName = (String) ColumnTableMapEntry[2];" + NL + "" + NL + "\t\t// find the subentity for the collection attribute" + NL + "\t\tCMBEntity[] subEntities = entityBean.getSubEntities();" + NL + "\t\tCMBEntity subEntityBean = null;" + NL + "\t\tfor (int i = 0; i < subEntities.length; i++) {" + NL + "\t\t\tif (subEntities[i].getName().equalsIgnoreCase(collectionName)) {" + NL + "\t\t\t\tsubEntityBean = subEntities[i];" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t\tif (subEntityBean == null) {" + NL + "\t\t\tthrow new IllegalArgumentException(\"Attribute specified is not a collection attribute of the item: \" + collectionName);" + NL + "\t\t}" + NL + "" + NL + "\t\t// Find the collection attribute, or create one if need be" + NL + "\t\t// Note: This logic only handles a single child component in the collection." + NL + "\t\tCMBItem[] collection = null;" + NL + "\t\tcollection = new CMBItem[values.size()];" + NL + "\t\tfor (int i = 0; i < collection.length; i++) {" + NL + "\t\t\tcollection[i] = new CMBItem();" + NL + "\t\t\tcollection[i].setServerName(item.getServerName());" + NL + "\t\t\tcollection[i].setServerType(item.getServerType());" + NL + "\t\t\tcollection[i].setEntityName(collectionName);" + NL + "\t\t} " + NL + "\t\ttry {" + NL + "\t\t\titem.setAttrItems(collectionName, collection);" + NL + "\t\t} catch (CMBException cmbe) {" + NL + "\t\t\tif (cmbe.getErrorId() != CMBException.CMB_ERR_ATTR_NOT_EXIST) {" + NL + "\t\t\t\tTr.error(TC, \"assignMultiValueProperty exception setting attr:  \" + cmbe.getMessage() + \"; ErrorId = \" + cmbe.getErrorId(), cmbe);" + NL + "\t\t\t\tthrow (cmbe);" + NL + "\t\t\t} else {" + NL + "\t\t\t\titem.addAttr(collectionName, collection, CMBBaseConstant.CMB_DATATYPE_ITEM_COLLECTION);" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "" + NL + "\t\tif (ColumnTableMapEntry[3].getClass().isArray()) {" + NL + "\t\t\tsetAllMultiValuesForSubitems(subEntityBean, collection, ColumnTableMapEntry, values, context); " + NL + "\t\t} else {" + NL + "\t\t\t// Set the appropriate attribute value in the subitem" + NL + "\t\t\tfor (int j = 0; j < collection.length; j++) {" + NL + "\t\t\t\tif (values.get(j) != null)" + NL + "\t\t\t\t\tsetItemAttr(subEntityBean, collection[j], (String) ColumnTableMapEntry[3], values.get(j).toString());" + NL + "\t\t\t\telse" + NL + "\t\t\t\t\tsetItemAttr(subEntityBean, collection[j], (String) ColumnTableMapEntry[3], (String) null);" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t}" + NL + "" + NL + "\tprivate Object[] emptyArg = new Object[] {};" + NL + "" + NL + "\tprivate void setAllMultiValuesForSubitems(CMBEntity subEntityBean, CMBItem[] itemArray, Object[] ColumnTableMapEntry, List resList, RequestContext reqcontext) throws CMBException {" + NL + "\t\ttry {" + NL + "\t\t\tString attributeName = null;" + NL + "\t\t\tString value = null;" + NL + "\t\t\tString[][] propertyColumnMap = (String[][]) ColumnTableMapEntry[3];" + NL + "\t\t\tString beanName = (String) ColumnTableMapEntry[1];" + NL + "\t\t\tClass beanClass = Class.forName(beanName);" + NL + "\t\t\tBeanInfo bifo = Introspector.getBeanInfo(beanClass);" + NL + "" + NL + "\t\t\t// get the properties" + NL + "\t\t\tPropertyDescriptor[] properties = bifo.getPropertyDescriptors();" + NL + "" + NL + "\t\t\tfor (int j = 0; j < resList.size(); j++) // iterate over all of the association class instances" + NL + "\t\t\t\t{" + NL + "\t\t\t\tObject resource = resList.get(j);" + NL + "\t\t\t\tObject attrValue = null;" + NL + "\t\t\t\tString attrValueStr = null;" + NL + "\t\t\t\tfor (int k = 0; k < propertyColumnMap.length; k++) // iterate over all of the attributes" + NL + "\t\t\t\t\t{" + NL + "\t\t\t\t\tString columnNameToSet = stripTableName(propertyColumnMap[k][1]);" + NL + "\t\t\t\t\tfor (int i=0; i<properties.length && attrValue == null; i++) {" + NL + "\t\t\t\t\t\tif (properties[i].getName().equals(propertyColumnMap[k][0]))" + NL + "\t\t\t\t\t\t\tattrValue = properties[i].getReadMethod().invoke(resource, emptyArg);" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t\tif (attrValue != null) {" + NL + "\t\t\t\t\t\tattrValueStr = attrValue.toString();" + NL + "\t\t\t\t\t} else {" + NL + "\t\t\t\t\t\tattrValueStr = null;" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t\tsetItemAttr(subEntityBean, itemArray[j], columnNameToSet, attrValueStr);" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t} catch (Exception e) {" + NL + "\t\t\te.printStackTrace();" + NL + "\t\t}" + NL + "" + NL + "\t\treturn;" + NL + "\t}" + NL + "\t" + NL + "\tprivate String[] findMatchingPropertyColumnRow(String[][] tableInfo, String propName) {" + NL + "\t\tString[] retVal = null;" + NL + "\t\tfor (int i=1; i<tableInfo.length; i++) {" + NL + "\t\t\tString[] currentRow = tableInfo[i];" + NL + "\t\t\tif (((String)currentRow[0]).equals(propName))" + NL + "\t\t\t\tretVal = currentRow;" + NL + "\t\t}" + NL + "\t\t" + NL + "\t\treturn retVal;" + NL + "\t}" + NL + "" + NL + "\tpublic String stripTableName(String fullColumnName) {" + NL + "\t\tint index = fullColumnName.lastIndexOf(\".\");" + NL + "\t\tif (index > 0)" + NL + "\t\t\treturn fullColumnName.substring(index+1);" + NL + "\t\telse" + NL + "\t\t\treturn fullColumnName;" + NL + "\t}" + NL + "\t" + NL + "" + NL + "\tprivate void fillinAssociationClassMultiVals(IMVResource res, CMBItem[] subitems, Object[] currColumnTableMapEntry, RequestContext reqcontext) {" + NL + "\t\t// we need to create instances of the association classes, and call the individual" + NL + "\t\t// setters to fill in the individual attributes.  We can get the class name from the" + NL + "\t\t// columnTableMap, the column names from the propertyColumnMap, and the setter " + NL + "\t\t// routines from the beanInfo via introspection.  " + NL + "\t\t// Given these 3 pieces of information" + NL + "\t\t// we can construct the fully populated instance of the association class, and " + NL + "\t\t// call the resource setter to place the object into the resource itself." + NL + "" + NL + "\t\tString attributeName = null;" + NL + "\t\tString propertyName = null;" + NL + "\t\tString value = null;" + NL + "\t\tString[][] propertyColumnMap = (String[][]) currColumnTableMapEntry[3];" + NL + "\t\tString beanName = (String) currColumnTableMapEntry[1];" + NL + "" + NL + "\t\ttry {" + NL + "\t\t\tClass beanClass = Class.forName(beanName);" + NL + "\t\t\tBeanInfo bifo = Introspector.getBeanInfo(beanClass);" + NL + "" + NL + "\t\t\t// get the properties" + NL + "\t\t\tPropertyDescriptor[] properties = bifo.getPropertyDescriptors();" + NL + "" + NL + "\t\t\tClass[] emptyClassArray = new Class[] {};" + NL + "\t\t\tConstructor ctor = beanClass.getConstructor(emptyClassArray);" + NL + "" + NL + "\t\t\tfor (int i = 0; i < subitems.length; i++) {" + NL + "\t\t\t\t// first, create the association class object instance" + NL + "\t\t\t\tObject assocClassInstance = ctor.newInstance(emptyArg);" + NL + "" + NL + "\t\t\t\tCMBItem subitem = subitems[i];" + NL + "\t\t\t\tString[] subnames = subitem.getAttrNames();" + NL + "\t\t\t\tString[] subvalues = subitem.getAttrValues();" + NL + "\t\t\t\t// now, loop through the properties and set each attribute" + NL + "\t\t\t\tfor (int j = 0; j < subnames.length; j++) {" + NL + "\t\t\t\t\tattributeName = subnames[j];" + NL + "\t\t\t\t\t// find the entry in the propertyColumnMap for this attribute" + NL + "\t\t\t\t\tString[] propColumnRow = findMatchingPropertyColumnRow(propertyColumnMap, attributeName);" + NL + "\t\t\t\t\tObject attrValue = null;" + NL + "\t\t\t\t\tif (subvalues[j] != null && subvalues[j].length() > 0) {"
   + NL + "\t\t\t\t\t\tif (propColumnRow[2].equals(\"java.sql.Timestamp\")) {" + NL    
	 + "\t\t\t\t\t\t\tattrValue = convertTimestamp(subvalues[j]);" + NL 
	 + "\t\t\t\t\t\t} else if (propColumnRow[2].equals(\"java.sql.Time\")) {" + NL
     + "\t\t\t\t\t\t\tattrValue = convertStringToTime(subvalues[j]);" + NL
	 + "\t\t\t\t\t\t} else {" + NL
	 + "\t\t\t\t\t\t\t// create the data object for the attr, SpectUtility has a useful method" + NL 
	 + "\t\t\t\t\t\t\tattrValue = SpectUtility.getObjectFromString(propColumnRow[2], subvalues[j]);" + NL 
     + "\t\t\t\t\t\t}" + NL 
	 + "\t\t\t\t\t}" + NL 
	 + "" + NL 
     + "\t\t\t\t\t// call the setter" + NL 
	 + "\t\t\t\t\tfor (int k=0; k<properties.length; k++) {" + NL 
     + "\t\t\t\t\t\tif (properties[k].getName().equals(propertyName)) {" + NL 
	 + "\t\t\t\t\t\t\tproperties[k].getWriteMethod().invoke(assocClassInstance, new Object[] { attrValue });" + NL     
     + "\t\t\t\t\t\t\tbreak;" + NL 
	 + "\t\t\t\t\t\t}" + NL 
     + "\t\t\t\t\t}" + NL 
	 + "\t\t\t\t}" + NL 
	 + "\t\t\t\tres.addMultiValuePropertyValue((String) currColumnTableMapEntry[0], assocClassInstance);" + NL 
     + "\t\t\t}" + NL 
	 + "\t\t} catch (Exception e) {" + NL 
     + "\t\t\te.printStackTrace();" + NL 
	 + "\t\t}" + NL
     + "\t\treturn;" + NL 
	 + "\t}" + NL 
	 + "\t";
  
  /**
   * TEXT_284 to TEXT_312 are concatenated in order, with generated type names, attribute names and
   * setter names spliced between them. Any gap that is left empty produces source that does not
   * compile. In the generated conversion, the first attribute whose name matches the key becomes
   * the resource id. If that id is already in resourceIds, the conversion returns null so the same
   * resource is not built twice.
   */
  protected final String TEXT_284    = "" + NL + "" + NL + "\t/**" + NL + "\t * Converts a CMItem into a Resource of the type returned from this Domain." + NL + "\t * @return resource created from the current row of the ResultSet" + NL + "\t */" + NL + "\tprotected ";
  protected final String TEXT_285    = " convertResultRowToResource(CMBItem item, Set resourceIds, RequestContext context) {" + NL + "\t\t";
  protected final String TEXT_286    = " res = null;" + NL + "\t\ttry {" + NL + "\t\t\tString[] names = item.getAttrNames();" + NL + "\t\t\tshort[] types = item.getAttrTypes();" + NL + "\t\t\tString[] values = item.getAttrValues();" + NL + "\t\t\t" + NL + "\t\t\tfor (int i = 0; i < names.length && res == null; i++) {" + NL + "\t\t\t\tif (names[i].equals(\"";
  protected final String TEXT_287    = "\")) {" + NL + "\t\t\t\t\tif (resourceIds.contains(values[i]))" + NL + "\t\t\t\t\t\treturn null;" + NL + "\t\t\t\t\tres = new ";
  protected final String TEXT_288    = "(values[i]);" + NL + "\t\t\t\t\tres.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "\t\t\t\t}" + NL + "\t\t\t}";
  /**
   * TEXT_289 opens a loop that runs only when a resource was created. It walks every attribute
   * again, and the per-property branches from TEXT_290 to TEXT_307 are repeated inside it once for
   * each mapped property.
   */
  protected final String TEXT_289    = "\t\t" + NL + "\t\t\tif (res != null) {" + NL + "\t\t\t\tfor (int i = 0; i < names.length; i++) {";
  protected final String TEXT_290    = NL + "\t\t\t\t\t";
  protected final String TEXT_291    = "if (names[i].equals(\"";
  protected final String TEXT_292    = "\")) {";
  /**
   * TEXT_293 and TEXT_294 are the object-valued branch. Only the first CMBObject's data is passed
   * to the setter, and a null or empty array leaves the property unset.
   */
  protected final String TEXT_293    = NL + "\t\t\t\t\t\tCMBObject[] objects = item.getAttrObjects(\"";
  protected final String TEXT_294    = "\");" + NL + "\t\t\t\t\t\tif (objects != null && objects.length > 0 && objects[0] != null)" + NL + "\t\t\t\t\t\t\tres.";
  protected final String TEXT_295    = "(objects[0].getData());";
  /**
   * TEXT_296 to TEXT_298 build the null guard. TEXT_297 is optional, so leaving it out lets empty
   * strings reach the setter. TEXT_298 closes the if condition, so exactly one setter line from
   * the three variants below must follow it.
   */
  protected final String TEXT_296    = NL + "\t\t\t\t\t\tif (values[i] != null";
  protected final String TEXT_297    = " && values[i].length() > 0";
  protected final String TEXT_298    = ")";
  protected final String TEXT_299    = NL + "\t\t\t\t\t\t\tres.";
  protected final String TEXT_300    = "(convertTimestamp(values[i]));";
  protected final String TEXT_301    = NL + "\t\t\t\t\t\t\tres.";
  protected final String TEXT_302    = "(convertStringToTime(values[i]));";
  protected final String TEXT_303    = NL + "\t\t\t\t\t\t\tres.";
  /**
   * TEXT_304 to TEXT_306 wrap the raw value. The splice between TEXT_304 and TEXT_305 can insert a
   * conversion prefix, so the final text becomes, for example, res.setX(prefix values[i]).
   */
  protected final String TEXT_304    = "(";
  protected final String TEXT_305    = "values[i]";
  protected final String TEXT_306    = ");";
  protected final String TEXT_307    = NL + "\t\t\t\t\t}" + NL + "\t\t\t\t}" + NL + "\t\t\t}";
  /**
   * TEXT_308 is an alternative that copies all properties in one call rather than through the
   * per-name branches.
   */
  protected final String TEXT_308    = NL + "\t\t\tcmcmContent.setCmProperties(names, values, res);";
  protected final String TEXT_309    = NL + "\t\t\t";
  protected final String TEXT_310    = "cmcmContent.";
  /**
   * TEXT_311 needs TEXT_310 in front of it when the multi-value helpers live on cmcmContent rather
   * than on the generated class itself.
   */
  protected final String TEXT_311    = "fillinMultiValueProperties(item, res, COLUMN_TABLE_MAP, context);";
  protected final String TEXT_312    = NL + "\t\t} catch (Exception e) {" + NL + "\t\t\te.printStackTrace();" + NL + "\t\t}" + NL + "\t\treturn res;" + NL + "\t}" + NL + "\t" + NL + "\t/**" + NL + "\t * areDynamicAttributesSupported action method  " + NL + "\t * @return the result of the areDynamicAttributesSupported action" + NL + "\t */" + NL + "\tpublic boolean areDynamicAttributesSupported() {  " + NL + "\t\treturn true;" + NL + "\t}" + NL + NL;
  
    /**
     * The stream methods accept only the "IBMWCP" format and throw for any other format.
     * createResourceFromStream, createResourcesFromStream and writeResourcesToStream compare the
     * format case-sensitively, while writeResourceToStream uses equalsIgnoreCase. A null format
     * causes a NullPointerException in all four.
     */
    protected final String TEXT_313 = NL + "\tprivate static final String IBM_WCP_STREAM_FORMAT = \"IBMWCP\";" + NL + "" + NL + "\t/**" + NL + "\t * Creates a resource from a stream, such as an XML stream." + NL + "\t * " + NL + "\t * @param inputStream" + NL + "\t *                The stream containing the data from which" + NL + "\t *                the resource should be created." + NL + "\t * @param context The context" + NL + "\t * @param format  The format (e.g. \"XML\", \"CSL\")" + NL + "\t * @return" + NL + "\t * @exception CreateResourceFromStreamException" + NL + "\t */ " + NL + "\tpublic Resource createResourceFromStream(InputStreamReader inputStream," + NL + "\t                                         RequestContext context," + NL + "\t                                         String format)" + NL + "\t\tthrows CreateResourceFromStreamException" + NL + "\t{" + NL + "\t\tif (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\t";
    protected final String TEXT_314    = " res = (";
    protected final String TEXT_315    = ") XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());" + NL + "\t\t\tif (res != null) {";
    /**
     * TEXT_316 stores a clone of the context, so later changes to the caller's context do not
     * reach the resource. A null context stores null.
     */
    protected final String TEXT_316    = NL + "\t\t\t\tres.setCachedContext(context != null ? (RequestContext) context.clone() : null);";
    protected final String TEXT_317    = NL + "\t\t\t\tres.";
    /**
     * TEXT_317 to TEXT_319 attach a fresh domain, created from an empty HashMap, to each
     * deserialized resource. The name spliced before "Domain" completes the setter name.
     */
    protected final String TEXT_318    = "Domain(new ";
    protected final String TEXT_319    = "(new HashMap()));";
    protected final String TEXT_320    = NL + "\t\t\t\tres.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "\t\t\t}" + NL + "\t\t\treturn res;" + NL + "\t\t}" + NL + "\t\tthrow new CreateResourceFromStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t}" + NL + "        " + NL + "\t/**" + NL + "\t * Creates a set resources from a single stream, such as an XML stream." + NL + "\t *" + NL + "\t * @param inputStream" + NL + "\t *                The stream containing the data from which" + NL + "\t *                the resource should be created." + NL + "\t * @param context The context" + NL + "\t * @param format  The format (e.g. \"XML\", \"CSL\")" + NL + "\t * @return" + NL + "\t * @exception CreateResourceFromStreamException" + NL + "\t */" + NL + "\tpublic Enumeration createResourcesFromStream(InputStreamReader inputStream," + NL + "\t                                             RequestContext context," + NL + "\t                                             String format)" + NL + "\t\tthrows CreateResourceFromStreamException" + NL + "\t{" + NL + "\t\tif (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\tObject[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream, getClass().getClassLoader());" + NL + "\t\t\tVector resObjs = new Vector();" + NL + "\t\t\tif (resources != null) {" + NL + "\t\t\t\tfor (int i = 0; i < resources.length; i++) {" + NL + "\t\t\t\t\t";
    
    protected final String TEXT_321    = " res = (";
    protected final String TEXT_322    = ") resources[i];" + NL + "\t\t\t\t\tif (res != null) {";
    /**
     * TEXT_323 clones the context once per resource, so resources never share a context object.
     * Null entries from the stream are still added to the enumeration.
     */
    protected final String TEXT_323    = NL + "\t\t\t\t\t\tres.setCachedContext(context != null ? (RequestContext) context.clone() : null);";
    protected final String TEXT_324    = NL + "\t\t\t\t\t\tres.";
    protected final String TEXT_325    = "Domain(new ";
    protected final String TEXT_326    = "(new HashMap()));";
    protected final String TEXT_327    = NL + "\t\t\t\t\t\tres.put(WCPConstants.COLLECTION_NAME_PROPERTY_KEY, getResourceCollectionName());" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t\tresObjs.addElement(res);" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t\treturn resObjs.elements();" + NL + "\t\t}" + NL + "\t\tthrow new CreateResourceFromStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t}" + NL + "    " + NL + "\t/**" + NL + "\t * Creates a stream from a resource." + NL + "\t * " + NL + "\t * @param outputStream" + NL + "\t *                 The stream to which the generated form" + NL + "\t *                 will be written." + NL + "\t * @param resource The resource from which the stream should be" + NL + "\t *                 created." + NL + "\t * @param context  The context." + NL + "\t * @param format   The desired fornat (e.g. \"XML\", \"CSL\")" + NL + "\t * @exception WriteResourceToStreamException" + NL + "\t */  " + NL + "\tpublic void writeResourceToStream(OutputStreamWriter outputStream, " + NL + "\t                                  Resource resource, " + NL + "\t                                  RequestContext context, " + NL + "\t                                  String format)" + NL + "\t\tthrows WriteResourceToStreamException" + NL + "\t{" + NL + "\t\tif (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\tXMLUtility.createXMLFromObject(resource, outputStream);" + NL + "\t\t} else {" + NL + "\t\t\tthrow new WriteResourceToStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t\t}" + NL + "\t}" + NL + "  " + NL + "\t/**" + NL + "\t * Creates a stream from a resource." + NL + "\t *" + NL + "\t * @param outputStream" + NL + "\t *                  The stream to which the generated form" + NL + "\t *                  will be written." + NL + "\t * @param resources The resources from which the stream should be created." + NL + "\t * @param context   The context." + NL + "\t * @param format    The desired fornat (e.g. \"XML\", \"CSL\")" + NL + "\t * @exception WriteResourceToStreamException" + NL + "\t */" + NL + "\tpublic void writeResourcesToStream(OutputStreamWriter outputStream," + NL + "\t                                   Enumeration resources," + NL + "\t                                   RequestContext context," + NL + "\t                                   String format)" + NL + "\t\tthrows WriteResourceToStreamException" + NL + "\t{" + NL + "\t\tif (format.equals(IBM_WCP_STREAM_FORMAT)) {" + NL + "\t\t\tVector objList = new Vector();" + NL + "\t\t\twhile (resources.hasMoreElements())" + NL + "\t\t\t\tobjList.addElement(resources.nextElement());" + NL + "\t\t\t\tXMLUtility.createXMLFromObjects(objList, outputStream);" + NL + "\t\t} else {" + NL + "\t\t\tthrow new WriteResourceToStreamException(\"Resource stream format not supported by this manager - \" + format);" + NL + "\t\t}" + NL + "\t}" + NL + "     " + NL + "\t/**" + NL + "\t * Answers the list of supported formats for " + NL + "\t * createResourceFromStream and writeResourceToStream." + NL + "\t * @return a list of supported formats." + NL + "\t */" + NL + "\tpublic String[] getSupportedStreamFormats()" + NL + "\t{" + NL + "\t\treturn new String[] { IBM_WCP_STREAM_FORMAT };" + NL + "\t}" + NL + NL;

    /**
     * TEXT_328 through TEXT_332 frame the generated init method. The body goes between TEXT_328
     * and TEXT_332, and it is either TEXT_329 plus a class name plus TEXT_330, or TEXT_331 on its
     * own. TEXT_332 must follow either choice because it closes init and then emits the time
     * helpers.
     */
    protected final String TEXT_328    = "\t/**" + NL + "\t * Perform any initialization required before a resource can be accessed using this" + NL + "\t * manager.  For example, create any database table required to hold resource instances." + NL + "\t * " + NL + "\t * It is safe to call this method more than once." + NL + "\t */" + NL + "\tpublic void init(RequestContext context)" + NL + "\t\tthrows InitException\t{"; 
    protected final String TEXT_329 = NL + "\t\tcmcmContent.init(";
    protected final String TEXT_330 = ".class.getName(), COLUMN_TABLE_MAP, context);";
    /**
     * TEXT_331 is the init body used when the runtime init is not generated. Every init call then
     * fails with InitException.
     */
    protected final String TEXT_331    = NL + "\t\tthrow(new InitException(\"Runtime IBM CM init not supported\"));";
    /**
     * TIMESTAMP_FORMATTER parses text like "2004-05-06-07.08.09.123456". The pattern reads the six
     * fraction digits as milliseconds, so "123456" adds 123456 ms, about two minutes, to the
     * result. SimpleDateFormat is shared and static here, so concurrent calls share one mutable
     * parser. A parse failure yields null, never an exception.
     */
    protected final String TEXT_332  = NL + "\t}" + NL + "" + NL + "" + NL + "\tprivate static final java.text.SimpleDateFormat TIMESTAMP_FORMATTER = new java.text.SimpleDateFormat(\"yyyy-MM-dd-HH.mm.ss.SSSSSS\");" + NL + "\tprivate static final java.text.SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat(\"HH.mm.ss\");" + NL + "" + NL + "\t/**" + NL + "\t * Convert a CM timestamp string, in     yyyy-mm-dd-hh.mm.ss.ffffff" + NL + "\t * to java.sql.Timestamp                (yyyy-mm-dd hh:mm:ss.fffffffff)" + NL + "\t */" + NL + "\tprotected java.sql.Timestamp convertTimestamp(String cmTimestamp)" + NL + "\t{" + NL + "\t\tjava.sql.Timestamp retVal = null;" + NL + "" + NL + "\t\tif (cmTimestamp != null && cmTimestamp.length() > 0) {" + NL + "\t\t\tjava.util.Date dateVal = TIMESTAMP_FORMATTER.parse(cmTimestamp, new java.text.ParsePosition(0));" + NL + "\t\t\tif (dateVal != null) {" + NL + "\t\t\t\tretVal = new java.sql.Timestamp(dateVal.getTime());" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t\treturn retVal;" + NL + "\t}" + NL + "" + NL + "\t/**" + NL + "\t * Convert a CM Time to a String, in     HH.mm.ss" + NL + "\t */" + NL + "\tprotected String convertTimeToString(java.sql.Time timeVal) {" + NL + "\t\tString retVal = null;" + NL + "\t\tif (timeVal != null) {" + NL + "\t\t\tretVal = TIME_FORMATTER.format(timeVal);" + NL + "\t\t}" + NL + "" + NL + "\t\treturn retVal;" + NL + "\t}" + NL + "" + NL + "\t/**" + NL + "\t * Convert a CM time string, in     HH.mm.ss" + NL + "\t * to java.sql.Time" + NL + "\t */" + NL + "\tprotected java.sql.Time convertStringToTime(String timeStr) {" + NL + "\t\tjava.sql.Time retVal = null;" + NL + "\t\tif (timeStr != null && timeStr.length() > 0) {" + NL + "\t\t\ttry {" + NL + "\t\t\t\tjava.util.Date tempDate = TIME_FORMATTER.parse(timeStr);" + NL + "\t\t\t\tretVal = new java.sql.Time(tempDate.getTime());" + NL + "\t\t\t} catch (java.text.ParseException pexc) {" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t\treturn retVal;" + NL + "\t}" + NL + "}";
  protected final String TEXT_333 = NL;
  
  /**
   * The template fields are instance finals built at construction time. NL is declared first so it
   * is already set when the later text initializers run; with NL still null, those initializers
   * would insert the word "null" in place of every line break.
   */
  public IBMCMManagerGenerator()
  {
  }
  private boolean author = false;
}
