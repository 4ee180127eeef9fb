package com.ibm.wcm.resources;

import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKAttrGroupDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class CMCmcontent implements ICMCmcontent {
    /**
     * The set of internal attributes.
     *
     */
    private final static String[] internalAttributes = {"WCPPROJECTID","WCPWORKSPACE", "WCPACL","WCPSHAREDACL",
                              "WCPPATH","WCPPUBLISHABLE","WCPCACHEABLE"};
        /**
     *
     * This is the java.sql datatype to cmattr type mapping
     */
    public static Hashtable JAVA_TO_CM_TABLE = new Hashtable();

    /**
     * Registers the bean as a Content Manager item type and adds its resource collection entry.
     *
     */
    public void init(String beanName, Object[][] tableInfo, RequestContext reqcontext) throws InitException {
      trace("init","Entering CMCmcontent.init() for bean "+beanName);
      if (!GlobalSettings.contentMgrOn) {
            if ((reqcontext!=null) && ((reqcontext.getResourceContext()) != null) && ((Cmcontext)reqcontext.getResourceContext()).get("WCP.LOCALE")!=null)
                throw new InitException(Cmcontent.getMessageFromBundle((Cmcontext)reqcontext.getResourceContext(),"cminitexceptiondbtypejdbc"));
            else
                throw new InitException("CTAC0276E: Resource type was generated for a Content Manager system.  Cannot register to a system running JDBC.");
      }

      // Row 0, column 0 of tableInfo holds the item type name. Later rows describe multi-value
      // properties, keyed by property name in column 0.
      String itemTypeName = (String) tableInfo[0][0];

          PropertyDescriptor[] properties = null;
      PropertyDescriptor primaryPD = null;
          BeanDescriptor beanDesc = null;
          try {
              Class beanClass = null;

              // With a request context, the bean is loaded through the project class loader of
              // that context. Without one, it is loaded through the caller's class loader.
              if (reqcontext != null)
                  {
                      ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader((Cmcontext)reqcontext.getResourceContext());
                      beanClass = Class.forName(beanName, true, loader);
                  }
              else
                  {
                      beanClass = Class.forName(beanName);
                  }

              BeanInfo bifo = Introspector.getBeanInfo(beanClass);
              properties = bifo.getPropertyDescriptors();
          // Returning here skips both item type creation and resource collection registration.
          if (properties==null) return;

          //find the primary descriptor of the bean so we can plug it in
          //the resource collection entry.
          primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);

          // When no primary descriptor is marked, the first property is used. The properties are
          // then re-sorted by column order, so this one need not stay first.
          if (primaryPD == null)
          {
              primaryPD = properties[0];
          }
              beanDesc = bifo.getBeanDescriptor();
          } catch (Exception exc) {
        trace("init",exc.getMessage());
        throw new InitException(exc.getMessage());
          }

      // this resorts the properties in the order of the ibmwcp.columnOrder
      // attribute of the property descriptor
      properties = SpectUtility.sortPropertyDescriptorsBy(properties,
              "ibmwcp.columnOrder");

          DKDatastoreICM dsICM = null;
          DKDatastoreDefICM dsDefICM = null;
        Cmcontext context = null;
          try {
        // Make sure default attrs are available
        createDefaultCMAttrs();

        // Get connected to the content manager
                     dsICM = new DKDatastoreICM();
                     dsICM.connect(GlobalSettings.contentMgrServer,
                                   GlobalSettings.contentMgrUserid,
                                   GlobalSettings.contentMgrPassword,
                                   "" );
          trace("init", "Connected to datastore (Database '" + dsICM.datastoreName() + "', UserName '" + dsICM.userName() + "').");
                     dsDefICM = (DKDatastoreDefICM) dsICM.datastoreDef();
          // Go through each column and add Attr def for it in CM
                     for (int i = 0; i < properties.length; i++) {
              PropertyDescriptor propertyDescriptor = properties[i];
              String colName = (String) propertyDescriptor.getValue("ibmwcp.columnName");// DB2 columnName
              String dispName = propertyDescriptor.getDisplayName();
              String propName = propertyDescriptor.getName();
              trace("init","colname="+colName);
              trace("init","propname="+propName);

              if (colName==null)
                  colName = propName;
            // A column name wrapped in single quotes is stored without them. For example,
            // "'TITLE'" becomes "TITLE".
            if (colName.startsWith("'") && colName.endsWith("'"))
                // getting it from Value, without the quotes
                colName = colName.substring(1,colName.length()-1);

            // ms is length
              Integer ms = (Integer) propertyDescriptor.getValue("ibmwcp.length");
              if (ms==null)
              {
                  // No length given
                  ms= new Integer(-1);
              }
                          trace("init","ms=" + ms);
              Integer dbtype = (Integer) propertyDescriptor.getValue("ibmwcp.dbtype");
                          trace("init","dbtype=" + dbtype);
              // Throws NullPointerException when a property has no "ibmwcp.dbtype" value or its
              // type has no entry in JAVA_TO_CM_TABLE, so every bean property must carry a mapped
              // java.sql type.
              short colType = ((Short) JAVA_TO_CM_TABLE.get(dbtype)).shortValue();
                          trace("init","coltype=" + colType);
              Integer scale = new Integer(0);
                          // A length of -1 means none was given; the scale is read only for
                          // DECIMAL and NUMERIC, and only when a length is present. Otherwise it
                          // stays 0.
                          if (ms.intValue() > -1) {
                              if (dbtype.intValue() == java.sql.Types.DECIMAL || dbtype.intValue() == java.sql.Types.NUMERIC) {
                                  // Get the scale of the field
                                  scale = (Integer) propertyDescriptor.getValue("ibmwcp.scale");
                              }
                          } else {
                              // No length given: large object and binary types get a length of 5000000
                              if (dbtype.intValue() == java.sql.Types.BLOB || dbtype.intValue() == java.sql.Types.CLOB || dbtype.intValue() == java.sql.Types.BINARY || dbtype.intValue() == java.sql.Types.VARBINARY || dbtype.intValue() == java.sql.Types.LONGVARBINARY) {
                                  ms = new Integer(5000000);
                              }
                          }

                          // LONGVARCHAR always gets 3500, overriding any length set on the
                          // property.
                          if (dbtype.intValue() == java.sql.Types.LONGVARCHAR)
                          {
                             ms = new Integer(3500);
                          }
              // create the attribute
              createCMAttr(dsICM, colName, dispName, colType, ms.intValue(), scale.intValue());
            }

              DKItemTypeDefICM itemType = null;
              boolean existingItemType = false;

              // Create item type
              // Creating the item type. For each columnName, add its attribute to item type.
              // First check to see if the Item Type definition already exists
              itemType = (DKItemTypeDefICM) dsDefICM.retrieveEntity(itemTypeName);
              if (itemType != null)
              {
                  trace("init",  "Item Type exists, modify existing one");
                  existingItemType = true;
              }
              else
              {
                  trace("init",  "Item Type does not exist, create a new one");
                  itemType = new DKItemTypeDefICM(dsICM);
              }

                    // An existing item type keeps its current attributes and components. Only the
                    // attribute definitions were refreshed by the loop above, so new bean
                    // properties are not attached to it.
                    if (!existingItemType)
                    {
                        itemType.setName(itemTypeName);
                        itemType.setDescription(beanDesc.getDisplayName());
                        itemType.setVersionControl((short) 2);
                        for (int i = 0; i < properties.length; i++) {
                            PropertyDescriptor propertyDescriptor = properties[i];
                            String colName = (String) propertyDescriptor.getValue("ibmwcp.columnName");// DB2 column Name
                            String propName = propertyDescriptor.getName();
                            if (colName==null)
                               colName = propName;
                            if (colName.startsWith("'") && colName.endsWith("'"))
                               // getting it from Value, without the quotes
                                colName = colName.substring(1,colName.length()-1);


                            // A property listed in tableInfo past row 0 is stored as a component
                            // type named by that row's third entry, not as a plain attribute. The
                            // component keeps the attribute of the same column name.
                            if (!isMultiValueColumn(propName, tableInfo))
                            {
                                DKAttrDefICM attr = (DKAttrDefICM) dsDefICM.retrieveAttr(colName);
                                // Add the attribute to the item type
                                itemType.addAttr(attr);
                            }
                            else
                            {
                               // Multivalue property found.... need to add as a component
                               Object[] colInfo = findMatchingRow(propName, tableInfo);
                               String multiValTableName = (String)colInfo[2];
                               DKComponentTypeDefICM compType = new DKComponentTypeDefICM(dsICM);
                               compType.setName(multiValTableName);
                               compType.setDescription("Component for " + colName);
                               compType.setDeleteRule((short) 1);

                               DKAttrDefICM multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr(colName);
                               compType.addAttr(multiattr);
                               itemType.addSubEntity(compType);
                            }
                        }
                    }
                    // add() works only for a new item type. An existing type gets error 7914 here
                    // and is updated instead, and any other error code propagates.
                    try
                    {
                        // If it is a new item type add will make it , it it is an existing item type then add can't
                        // so update is necessary.
                        itemType.add();
                    }
                    catch (DKException dkexc)
                    {
                            // 7914: the item type already exists
                            if (dkexc.errorCode() != 7914)
                            {
                                throw dkexc;
                            }
                            else
                            {
                              trace("init",  "Benign error, item type '"+itemTypeName+"' already exists");
                              trace("init",  "Update item type definition for '"+itemTypeName+"'");
                              try
                                {
                                    itemType.update();
                                }
                                catch(DKException dkexcupdate)
                                {
                                     throw dkexcupdate;
                                }
                            }
                    }

                    // Update was successful or a new item type was created.
                     // create unique index for the content table.
                    try {

                        String indexName = null;
                    // Item type names longer than 14 characters are cut to 14 before the "1" is
                    // appended, so the index name is at most 15 characters. For example,
                    // "ABCDEFGHIJKLMNOP" gives "ABCDEFGHIJKLMN1".
                    if (itemTypeName.length() > 14)
                    {
                        indexName = itemTypeName.substring(0,14)+"1";
                    }
                    else
                    {
                      indexName = itemTypeName+"1";
                    }
                    trace("init",  "Creating unique index for ItemType '"+itemTypeName+"'" );

                        // Unlike the loops above, there is no fallback to the property name here.
                        // A primary property without "ibmwcp.columnName" throws
                        // NullPointerException, which the outer catch turns into an InitException.
                        String colName = (String)primaryPD.getValue("ibmwcp.columnName");
                      if (colName.startsWith("'") && colName.endsWith("'"))
                                // getting it from Value, without the quotes
                                colName = colName.substring(1,colName.length()-1);

                        createUniqueAuthoringIndex(dsICM, indexName, itemTypeName, colName, false);
                    } catch (DKException dkexc) {
              trace("init","index create exception is errorcode: " + dkexc.errorCode());
              trace("init","exception text is: " + dkexc.getMessage());
                    trace("init","ignoring exception, assuming index already exists");
                    }
                    // Add a resource collection
                  ResourcecollectionManager rcm = new ResourcecollectionManager();
          // The resource collection is registered in project "0" inside its own transaction. The
          // transaction is committed only after every step succeeds and is rolled back on any
          // exception.
          context = new Cmcontext();
          context.setProjectId("0");
          DBUtility.createTransactionDBConnection(context, true);

            Resourcecollection newResCol = new Resourcecollection(beanDesc.getDisplayName());
            try {

            Resourcecollection existingResCol = (Resourcecollection)rcm.findById(beanDesc.getDisplayName(), "0", context);

            // A lookup by display name that finds nothing still fails if another collection in
            // project "0" already maps to the same item type name.
            if (existingResCol == null) {
              // check to see if any other resource collections use the same table name
              Enumeration enumeration = rcm.findResourcesByQueryString("WHERE ( ( TABLENAME='"+itemTypeName+"' ) AND ( PROJECTID='0' ) )", "SQL", context);
              if ((enumeration != null) && (enumeration.hasMoreElements())) {
                existingResCol = (Resourcecollection)enumeration.nextElement();
                StringBuffer errMsg = new StringBuffer();
                errMsg.append("Cannot register bean '");
                errMsg.append(beanName);
                errMsg.append("' since the item type with the name '");
                errMsg.append(itemTypeName);
                errMsg.append("' is already used by resource collection type '");
                errMsg.append(existingResCol.getTYPE());
                errMsg.append("'");
                throw new InitException(errMsg.toString());
              }
              newResCol.setTABLENAME(itemTypeName);
              newResCol.setTYPE(beanName);
              newResCol.setPROJECTID("0");
              String colName = (String)primaryPD.getValue("ibmwcp.columnName");
              if (colName.startsWith("'") && colName.endsWith("'"))
                    // getting it from Value, without the quotes
                    colName = colName.substring(1,colName.length()-1);

              newResCol.setRCPRIMARYKEY(colName);
              newResCol.setCONTENTMANAGED("1");
trace("init","adding resourcecollection");
              rcm.add(newResCol, context);
            }
          else {
  trace("init","resourcecollection default entry already exists");
          }
          }
            catch(AddResourceException are) {
          trace("init",are.getMessage());
                throw new InitException(are.getMessage());
            }
            catch(DuplicateResourceException dre) {
                // A duplicate add is accepted when the collection can be found by id. Otherwise an
                // InitException is raised, and building its message reads reqcontext, which must
                // not be null here.
                Resourcecollection existingRC =(Resourcecollection)rcm.findById(newResCol.getId(), "0", null);
                if (existingRC==null){
                   throw new InitException(Cmcontent.getMessageFromBundle((Cmcontext)reqcontext.getResourceContext(),"cminitexception",beanName));
                }
            }
        DBUtility.commitTransaction(context);
    }
          catch (Exception exc) {
            // A failed rollback is only printed, and the original exception is still the one
            // rethrown.
            try {
              // undo the register of resource collection
              DBUtility.rollbackTransaction(context);
            } catch (Exception sqlexc) {
              exc.printStackTrace();
            }
        // InitExceptions keep their message. Any other exception is wrapped in an InitException
        // built from its message.
        if (exc instanceof InitException) {
          // this has a nice message
          trace("init",exc.getMessage());
          throw (InitException) exc;
        }
        else {
          trace("init",exc.getMessage());
          exc.printStackTrace();
          throw new InitException(exc.getMessage());
        }
          } finally {
        // The transaction connection is closed and the datastore is disconnected and destroyed on
        // every path. Errors during cleanup are printed and do not hide the original outcome.
        try {
          DBUtility.closeTransactionDBConnection(context);
        } catch (Exception e) {
          e.printStackTrace();
        }
            if (dsICM!=null)
            {
                           try
                           {
                               dsICM.disconnect();
                               dsICM.destroy();
                           } catch (DKException d) {
                              d.printStackTrace();
                           } catch (Exception e) {
                  e.printStackTrace();
                   }
            }
          }
      }


  private boolean isMultiValueColumn(String propName, Object[][] tableInfo)
  {
   Object[] currentRow = findMatchingRow(propName, tableInfo);
   if (currentRow != null)
      return true;
   else
      return false;
  }

  private Object[] findMatchingRow(String propName, Object[][] tableInfo)
  {
   Object[] retVal = null;
   // loop thru the rows after the first one, which holds the item type name
   for (int i = 1; i < tableInfo.length; i++) {
          Object[] currentRow = tableInfo[i];
      if (( ((String) currentRow[0]).equals(propName)) )
        retVal = currentRow;
    }
  return retVal;
  }

  /*
   * This method checks to see if tableName ends in WCPFILERESOURCE.
   * If so, it will know that the path name should be put in to
   * the unique indexes.
   */
  public static boolean pathInPrimaryKey(String tableName)
  {
    // Only the part after the last dot is compared, so a qualified name like
    // "OWNER.WCPFILERESOURCE" also matches.
    int index = tableName.lastIndexOf(".");
    if (index > -1)
       tableName = tableName.substring(index+1);
    if (tableName.equals("WCPFILERESOURCE"))
      return true;
    else
      return false;
  }

  /**
   * Adds fixed metadata keys mapped to column names into the given map, replacing existing
   * entries, and returns the same map.
   */
  public Map putVersionedparams(Map h) {
    h.put("PATH","WPCPPATH");
    h.put("WORKSPACE","WPCPWORKSPACE");
    h.put("wpcpmetadata.WPCPGuid","WPCPGUID");
    h.put("wpcpmetadata.projectID","WPCPPROJECTID");
    h.put("wpcpmetadata.workspace","WPCPWORKSPACE");
    h.put("wpcpmetadata.resourceCollection","WPCPRESOURCECOL");
    h.put("wpcpmetadata.versionID","WPCPVERSIONID");
    h.put("wpcpmetadata.deleted","WPCPDELETED");
    h.put("wpcpmetadata.lastModified","WPCPLASTMODIFY");
    h.put("wpcpmetadata.creationDate","WPCPCREATIONDT");
    h.put("wpcpmetadata.activationDate","WPCPACTIVATION");
    h.put("wpcpmetadata.expirationDate","WPCPEXPIRATION");
    h.put("wpcpmetadata.title","WPCPTITLE");
    h.put("wpcpmetadata.description","WPCPDESCRIPT");
    h.put("wpcpmetadata.type","WPCPTYPE");
    h.put("wpcpmetadata.language","WPCPLANGUAGE");
    h.put("wpcpmetadata.keywords","WPCPKEYWORDS");
    h.put("wpcpmetadata.creator","WPCPCREATOR");
    h.put("wpcpmetadata.modifier","WPCPMODIFIER");
    h.put("wpcpmetadata.configField1","WPCPCFGFLD1");
    h.put("wpcpmetadata.configField2","WPCPCFGFLD2");
    h.put("wpcpmetadata.configField3","WPCPCFGFLD3");
    h.put("wpcpmetadata.configField4","WPCPCFGFLD4");
    h.put("wpcpmetadata.configField5","WPCPCFGFLD5");
    h.put("wpcpmetadata.configField6","WPCPCFGFLD6");
    h.put("wpcpmetadata.configField7","WPCPCFGFLD7");
    h.put("wpcpmetadata.configField8","WPCPCFGFLD8");
    h.put("wpcpmetadata.configField9","WPCPCFGFLD9");
    h.put("wpcpmetadata.configField10","WPCPCFGFLD10");
    return h;
  }

  /**
   * Determines if the parameter is one of the internal attributes.
   */
  public static boolean isInternalAttribute(String attrName) {
    boolean result = false;
    // The loop scans every entry with no early exit, and the comparison is case sensitive.
    for (int i = 0; i < internalAttributes.length ; i++) {
      if (internalAttributes[i].equals(attrName))
        result = true;
    }
    return result;
  }
  /**
   * Returns the unqualified (no table) column name.
      * The parameter is of the format, Owner.TableName.ColumnName. It returns just the ColumnName.
   */
  public String stripTableName(String fullColumnName) {
    int index = fullColumnName.lastIndexOf (".");
    // Note that index > 0 and not index > -1.
    // If index == 0 then the returned substring should be empty anyway.
    if (index > 0) {
      return fullColumnName.substring(index+1);
    }
    return fullColumnName;
  }
  /**
   *
   * Given a propertyColumn mapping 2d array find the row with the
   * attribute name passed in as a parameter.
   *
   */
  public String[] findMatchingPropertyColumnRow(String[][] propertyColumnMap, String attributeName)
  {

    for (int i = 0; i < propertyColumnMap.length; i++)
    {
      // Column 1 of each row holds a possibly qualified column name; only its last segment is
      // compared with attributeName. The first match is returned, or null if none matches.
      if (attributeName.equals(stripTableName(propertyColumnMap[i][1])))
      return propertyColumnMap[i];
    }
    return null;
  }

  /**
   * Returns null both when no property has this name and when the property has no read method.
   */
  public Method getReadMethod(PropertyDescriptor[] properties, String propertyName)
  {

    for (int i = 0; i < properties.length; i++)
    {
      if (properties[i].getName().equals(propertyName))
        return properties[i].getReadMethod();
    }
    return null;
  }

  /**
   * Returns null both when no property has this name and when the property has no write method.
   */
  public Method getWriteMethod(PropertyDescriptor[] properties, String propertyName)
  {
    for (int i = 0; i < properties.length; i++)
    {
      if (properties[i].getName().equals(propertyName))
        return properties[i].getWriteMethod();
    }
    return null;
  }

  /**
   * Error 7027 means the group already exists, so it is ignored and calling this again does no
   * harm.
   */
  public static void createCMRefAttrGroupV5(DKDatastoreICM dsICM, String name, String description) throws DKException, Exception {
    try {
      // 98: reference attribute group
      DKAttrGroupDefICM attrGroup = new DKAttrGroupDefICM(dsICM, 98);
      attrGroup.setName(name);
      attrGroup.setDescription(description);
      trace("createCMRefAttrGroup","Defining Reference Attribute Group '"+name+"'.");
      attrGroup.add();
    } catch (DKException dexc) {
      // 7027: the attribute group already exists
      if (dexc.errorCode() != 7027) {
    trace("createCMRefAttrGroup",dexc.getMessage());
    trace("createCMRefAttrGroup","errorCode="+dexc.errorCode());
    trace("createCMRefAttrGroup","exceptionId="+dexc.exceptionId());
    trace("createCMRefAttrGroup","name="+dexc.name());
        throw dexc;
      } else {
        trace("createCMRefAttrGroup","Benign error, '"+name+"' already exists");
      }
    }
  }
  /**
   * Given an item type definition object and a attribute group name,
   * add the reference attribute group to the item type if it is not there yet.
   */
  public static void addOrUpdateRefAttrGroupInItemType(DKDatastoreDefICM dsDefICM, DKItemTypeDefICM itemType, String attrGrpName) throws DKException, Exception
  {
    // Both failure kinds from getAttrGroup count as "not present". Nothing is added when the named
    // group is unknown to the datastore.
    DKAttrGroupDefICM attrGroup = (DKAttrGroupDefICM) dsDefICM.retrieveAttrGroup(attrGrpName);

    DKAttrGroupDefICM existingAttrGrp = null;
    try
    {
      existingAttrGrp = (DKAttrGroupDefICM) itemType.getAttrGroup(attrGrpName);
    }
    catch (DKException notFound)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Attribute definition does not exist");
      existingAttrGrp = null;
    }
    catch (Exception e)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Item type does not exist");
      existingAttrGrp = null;
    }

    if (attrGroup != null)
    {
      if (existingAttrGrp == null)
      {
         // The delete rule is set on the retrieved group definition before it is attached.
         attrGroup.setRefDeleteRule((short) 3);          itemType.addAttrGroup(attrGroup);
        trace("addOrUpdateRefAttrGroupInItemType","Added new ref attr group '"+attrGrpName + "'");
      }
    }
  }

  public static void addRefAttrGroupInComponent(DKDatastoreDefICM dsDefICM, DKComponentTypeDefICM componentType, String attrGrpName) throws DKException, Exception
  {
    DKAttrGroupDefICM attrGroup = (DKAttrGroupDefICM) dsDefICM.retrieveAttrGroup(attrGrpName);
    DKAttrGroupDefICM existingAttrGrp = null;
    try
    {
      existingAttrGrp = (DKAttrGroupDefICM) componentType.getAttrGroup(attrGrpName);
    }
    catch (DKException notFound)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Attribute definition does not exist");
      existingAttrGrp = null;
    }
    catch (Exception e)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Item type does not exist");
      existingAttrGrp = null;
    }
    if (attrGroup != null)
    {
      if (existingAttrGrp == null)
      {
         attrGroup.setRefDeleteRule((short) 3);
        componentType.addAttrGroup(attrGroup);
        trace("addOrUpdateRefAttrGroupInItemType","Added new ref attr group '"+attrGrpName + "'");
      }
    }
  }

  /**
    * Calculates the name of the temporary item type given the name of the
    * real item type.
    */
  public static String calculateTempItemTypeName(String itemTypeName) {
    // Returns null for null or empty input. Otherwise "WPCP" is prefixed and the result is cut to
    // 15 characters; for example, "EMPLOYEEINFO12" gives "WPCPEMPLOYEEINF".
    String tempItemTypeName = null;
    if (itemTypeName != null && itemTypeName.length() > 0) {
      tempItemTypeName = "WPCP" + itemTypeName;
      if (tempItemTypeName.length() > 15) {
        tempItemTypeName = tempItemTypeName.substring(0,15);
      }
      return tempItemTypeName;
    }
    return null;
  }
}
