/*
 * Creates one catalog entry of a type chosen by the caller, together with the inventory records
 * that type needs. Callers fill the command through its setters. getResources loads the store
 * entity so access control can check it. performExecute fills defaults, adds base item, item
 * version and spec records through InventoryHelper according to the type, then builds the type's
 * access bean by reflection. It copies each non-null field into that bean, commits it, reads back
 * the generated entry id and adds inventory for that id and the store. reset sets the per-request
 * fields back to null.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.common.ECCatalogConstants;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The instance fields hold both the request input and the ids produced while executing. The
 * getters expose the produced ids, so getCatentryId returns the new entry's id only after
 * performExecute has committed it.
 */
public
class AddCatalogEntryCmdImpl extends com.ibm.commerce.command.TaskCommandImpl
implements com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryCmd
{
  public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

  /**
   * Passed as the class name to every trace call and every exception raised in this class, so
   * messages point back here.
   */
  public final static String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryCmdImpl";

  /**
   * The prefix and the suffix wrap the stripped type name to form the access bean class name. For
   * a type id of ProductBean the class loaded is this prefix followed by Product followed by
   * AccessBean.
   */
  protected final static String CATALOG_PACKAGE_PREFIX = "com.ibm.commerce.catalog.objects.";
  protected final static String CATALOG_PACKAGE_SUFFIX = "AccessBean";
  protected final static String SET_PREFIX = "set";
  protected final static String SET_INIT_PREFIX = "setInit";
  protected final static String FIELD_PREFIX = "i";

  /**
   * Optional column value. Like the other optional inputs, it reaches the new bean only when it is
   * not null, through a setter of matching name (here setField3, which takes a BigDecimal).
   */
  protected BigDecimal idField3 = null;
  /**
   * Set by performExecute rather than by the caller in practice: a new base item for Product,
   * Package and DynamicKit, and null for Item.
   */
  protected Long inBaseItemId = null;
  protected Integer inBuyable = null;
  /**
   * Output of performExecute, read back from the bean after commitCopyHelper. It stays null if
   * execution fails before that step, and in that case no inventory is added.
   */
  protected Long inCatentryId = null;
  protected Integer inField1 = null;
  protected Integer inField2 = null;
  /**
   * Copied to the bean through setMarkForDelete, whose name differs in case from this class's
   * setMarkfordelete.
   */
  protected Integer inMarkfordelete = null;
  /**
   * Owner of the new entry and of its inventory records. When null, preSetParameters fills it with
   * the owner found for the store and user.
   */
  protected Long inMemberId = null;
  protected Integer inOnauction = null;
  protected Integer inOnspecial = null;
  /**
   * Type id that must end in the four characters Bean, for example ProductBean or DynamicKitBean.
   * performExecute drops the last four characters, so a null or shorter value fails before any
   * record is written.
   */
  protected String istrCatenttypeId = null;
  protected String istrField4 = null;
  protected String istrField5 = null;
  /**
   * Item spec id: created for Package, DynamicKit and Item, and forced to null for Product.
   */
  protected Long inItemSpcId = null;
  protected String istrMfname = null;
  protected String istrMfpartnumber = null;
  protected String istrPartnumber = null;
  /**
   * Copied to the bean through setUrl when it is not null.
   */
  protected String istrCatEntURL = null;
  /**
   * performExecute always overwrites this with the current time before passing it to
   * setLastUpdate, so a value set earlier is not the one stored.
   */
  protected java.sql.Timestamp itmLastupdate = null;
  /**
   * Read only by the Item branch. When it is not null it must name an existing entry whose type
   * strips to Product. When it is null, the Item gets the default long id for its base item and
   * version.
   */
  protected Long inCatentryIdParent = null;
  /**
   * Item version id: created for Package and DynamicKit, and cleared for Item, whose spec records
   * use the parent's version instead.
   */
  protected Long inItemVersnId = null;
  protected Long inVersionSpcId = null;
  /**
   * Expiration passed to the base item for Product, or to the item version for Package and
   * DynamicKit. preSetParameters fills a fixed default timestamp when it is null.
   */
  protected java.sql.Timestamp itmExpirationdate = null;
  /**
   * Filled by getResources and handed to access control. performExecute does not read it.
   */
  protected com.ibm.commerce.common.objects.StoreEntityAccessBean iabStoreent = null;
  /**
   * Kept as given to setRequestProperties; the methods here read their inputs from the typed
   * fields instead.
   */
  protected com.ibm.commerce.datatype.TypedProperty requestProperties = null;

  // Need to track the class objects that corresppond to the parameter types
  // so that we don't continually recalculate them in reflection calls.
  static java.lang.Class stringClass;
  /**
   * Like stringClass, each of these caches starts null and is filled by the first conditional
   * expression in performExecute that needs it. Later calls and later instances reuse the stored
   * Class, because the fields are static.
   */
  static java.lang.Class longClass;
  static java.lang.Class integerClass;
  static java.lang.Class bigDecimalClass;
  static java.lang.Class timestampClass;

  /**
   * Resolves a class by name for the caches above. A ClassNotFoundException is rethrown as
   * NoClassDefFoundError carrying the same message, so callers need no checked-exception handling.
   * Only JDK classes are passed in here.
   */
  static java.lang.Class classForName(java.lang.String cls)
  {
    try {
      return java.lang.Class.forName(cls);
    }
    catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  public java.lang.Long getBaseItemId()
  {
    // Null for Item entries, and null before performExecute unless a caller set it.
    return (inBaseItemId);
  }

  public java.lang.Long getCatentryId()
  {
    // Null until performExecute has read the generated id back from the committed bean, unless a
    // caller set it directly.
    return (inCatentryId);
  }

  public java.lang.Long getCatentryIdParent()
  {
    // Parent entry id for Item entries; null means the Item has no parent product.
    return (inCatentryIdParent);
  }

  public java.lang.String getCatenttypeId()
  {
    // Returns the raw type id, still ending in Bean; performExecute strips that suffix from what
    // this returns.
    return (istrCatenttypeId);
  }

//--------------------------------------------------------------------------------
// getExpirationdate method
//--------------------------------------------------------------------------------
  public java.sql.Timestamp getExpirationdate()
  {
    // After preSetParameters runs, this is never null.
    return (itmExpirationdate);
  }

//--------------------------------------------------------------------------------
// getItemSpcId method
//--------------------------------------------------------------------------------
  public java.lang.Long getItemSpcId()
  {
    // Null for Product entries. Otherwise it holds the id created by InventoryHelper.AddItemSpc
    // during performExecute.
    return (inItemSpcId);
  }

//--------------------------------------------------------------------------------
// getItemVersnId method
//--------------------------------------------------------------------------------
  public java.lang.Long getItemVersnId()
  {
    // Null for Item and Product entries, because only Package and DynamicKit create an item
    // version here.
    return (inItemVersnId);
  }

//--------------------------------------------------------------------------------
// getMemberId method
//--------------------------------------------------------------------------------
  public java.lang.Long getMemberId()
  {
    // After preSetParameters this holds the caller's value or the owner looked up for the store
    // and user.
    return (inMemberId);
  }

//--------------------------------------------------------------------------------
// getPartnumber method
//--------------------------------------------------------------------------------
  public java.lang.String getPartnumber()
  {
    // The part number is passed both to the access bean constructor and to every InventoryHelper
    // call that creates base item and spec records.
    return (istrPartnumber);
  }

//--------------------------------------------------------------------------------
// getResources method
//--------------------------------------------------------------------------------
  public com.ibm.commerce.accesscontrol.AccessVector getResources() throws com.ibm.commerce.exception.ECException
  {
    // Access control checks the store entity for the command's store id. The bean is built, keyed
    // and looked up here, and each EJB or naming failure is wrapped in an ECSystemException that
    // keeps the original as its cause.
    final java.lang.String METHOD_NAME = "getResources";
    com.ibm.commerce.ras.ECTrace.entry(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_USER,CLASSNAME,METHOD_NAME);

    //
    // Get the Store Entity AccessBean
    //
    try {
      // A new access bean holds no data until it is given a key and resolved.
      iabStoreent = new com.ibm.commerce.common.objects.StoreEntityAccessBean();
      // getStoreId must not be null here, because toString is called on it to form the key.
      iabStoreent.setInitKey_storeEntityId(getStoreId().toString());
      // getEJBRef forces the finder lookup now, so a store id with no matching row fails here as a
      // FinderException instead of later during the access check.
      iabStoreent.getEJBRef();
    }
    catch (javax.ejb.CreateException createexcept) {
      // Each caught exception type maps to its own message constant; the exception's text becomes
      // the message parameter, and the exception itself is kept as the cause.
      throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(createexcept.toString()), createexcept);
    }
    catch (javax.ejb.FinderException findexcept) {
      // The missing store id is traced before throwing, so the log shows which store lookup
      // failed.
      com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Store Entity not found.  Store ID = " + getStoreId() + ".");
      throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(findexcept.toString()), findexcept);
    }
    catch (javax.naming.NamingException namingexcept) {
      throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(namingexcept.toString()), namingexcept);
    }
    catch (java.rmi.RemoteException remoteexcept) {
      throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(remoteexcept.toString()), remoteexcept);
    }

    // The trace exit is reached only on success; every failure path above leaves through a throw
    // without tracing exit.
    com.ibm.commerce.ras.ECTrace.exit(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME);
    //
    // Return the AccessBean(s) whose privileges need to be checked.
    //
    return(new com.ibm.commerce.accesscontrol.AccessVector(iabStoreent));
  }

//--------------------------------------------------------------------------------
// getVersionSpcId method
//--------------------------------------------------------------------------------
  public java.lang.Long getVersionSpcId()
  {
    return (inVersionSpcId);
  }

//--------------------------------------------------------------------------------
// performExecute method
//--------------------------------------------------------------------------------
  public void performExecute() throws com.ibm.commerce.exception.ECException
  {
    // Steps run in a fixed order: defaults, then type-specific inventory records, then the entry
    // bean. Optional fields follow, then the type-specific ids, then commit, then reading back the
    // id, and inventory comes last. Each later step uses ids produced by an earlier one.
    final java.lang.String METHOD_NAME = "performExecute";
    com.ibm.commerce.ras.ECTrace.entry(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME);
    // The superclass step runs before any default is filled or any record is added.
    super.performExecute();

    java.lang.String str_temp = null;
    // Must come before the type branches, because they read getMemberId and getExpirationdate,
    // which this call fills when they are null.
    preSetParameters();

    // Strip the trailing "Bean" from the catalog entry type
    str_temp = new java.lang.String(getCatenttypeId().substring(0,(new java.lang.String(this.getCatenttypeId()).length() - "Bean".length())));
    // Worked example: a type id of DynamicKitBean has length 14, so characters 0 to 10 give
    // DynamicKit. The class name becomes the package prefix followed by DynamicKitAccessBean. The
    // branches below compare the stripped name without regard to case.
    java.lang.String str_className = new java.lang.StringBuffer(CATALOG_PACKAGE_PREFIX).append(str_temp).append(CATALOG_PACKAGE_SUFFIX).toString();

    // Product creates only a base item. Both spec ids are cleared first, so values left over from
    // a caller do not reach the bean or the getters.
    if (str_temp.equalsIgnoreCase("Product")) {
      // Add the base item record.
      setItemSpcId(null);
      setVersionSpcId(null);
      // Product uses the four-argument AddBaseItem with kind ITEM and the expiration. The Package
      // and DynamicKit branch puts the expiration on the item version instead.
      setBaseItemId(InventoryHelper.AddBaseItem(getMemberId(),getPartnumber(),"ITEM", getExpirationdate()));
    }
    else if (str_temp.equalsIgnoreCase("Package") || str_temp.equalsIgnoreCase("DynamicKit")) {
      // Add base item, item version, item spc and version spc records.
      try {
        // Package and DynamicKit differ only in the kind string given to the base item, ITEM or
        // DNKT. Both then build the same three follow-on records.
        if (str_temp.equalsIgnoreCase("Package")) {
          setBaseItemId(InventoryHelper.AddBaseItem(getMemberId(),getPartnumber(),"ITEM"));
        }
        else if (str_temp.equalsIgnoreCase("DynamicKit")) {
          setBaseItemId(InventoryHelper.AddBaseItem(getMemberId(),getPartnumber(),"DNKT"));
        }
        // Order matters here: the item version and the item spec both need the base item id just
        // stored, and the version spec needs both of their ids, read back through the getters.
        setItemVersnId(InventoryHelper.AddItemVersn(getBaseItemId(),getExpirationdate()));
        setItemSpcId(InventoryHelper.AddItemSpc(getBaseItemId(),getMemberId(),getPartnumber()));
        setVersionSpcId(InventoryHelper.AddVersionSpc(getItemSpcId(),getItemVersnId()));
      }
      catch (javax.ejb.CreateException createexcept) {
        // As in getResources, each EJB or naming exception becomes an ECSystemException with its
        // own message constant, keeping the original as cause. Records added before the failure
        // are not removed here.
        throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(createexcept.toString()), createexcept);
      }
      catch (javax.ejb.FinderException findexcept) {
        throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(findexcept.toString()), findexcept);
      }
      catch (javax.naming.NamingException namingexcept) {
        throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(namingexcept.toString()), namingexcept);
      }
      catch (java.rmi.RemoteException remoteexcept) {
        throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(remoteexcept.toString()), remoteexcept);
      }
    }
    else if (str_temp.equalsIgnoreCase("Item")) {
      // Look up the base item and item version of the parent product,
      // then add the item spc and version spc records.
      setBaseItemId(null);
      // An Item owns no base item or version of its own, so both fields are cleared. The ids used
      // for its spec records come from the parent product or from the default.
      setItemVersnId(null);
      com.ibm.commerce.catalog.objects.CatalogEntryAccessBean cat = null;
      com.ibm.commerce.inventory.objects.ItemVersionAccessBean inv = null;
      java.lang.Long baseItemId;
      java.lang.Long itemVersnId;

      // With no parent, both ids take ECCatalogConstants.DEFAULT_LONG_ID, and no lookup is made.
      if (getCatentryIdParent() == null) {
        baseItemId = ECCatalogConstants.DEFAULT_LONG_ID;
        itemVersnId = ECCatalogConstants.DEFAULT_LONG_ID;
      }
      else {
        try {
          cat = new com.ibm.commerce.catalog.objects.CatalogEntryAccessBean();
          // The parent is found by its entry id. getEJBRef makes the lookup happen now, so an
          // unknown parent id surfaces as a FinderException.
          cat.setInitKey_catalogEntryReferenceNumber(getCatentryIdParent().toString());
          cat.getEJBRef();

          // The parent's type is stripped of its Bean suffix the same way as the command's own
          // type, so it must also end in Bean.
          java.lang.String str_parentTypeId = new java.lang.String(cat.getType().substring(0,(new java.lang.String(cat.getType()).length() - "Bean".length())));
          if (!str_parentTypeId.equalsIgnoreCase("Product")) {
            // Any parent whose type is not Product is rejected as an application error before any
            // record for the Item has been added.
            throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_PARENT_CATENTRY_TYPE, CLASSNAME, METHOD_NAME);
          }
          // The Item reuses the parent product's base item id.
          baseItemId = cat.getBaseItemIdInEJBType();

          inv = new com.ibm.commerce.inventory.objects.ItemVersionAccessBean();
          // Takes the first item version found for that base item, so the parent's base item needs
          // at least one version row. When several exist, the first one returned by the finder is
          // used.
          itemVersnId = ((com.ibm.commerce.inventory.objects.ItemVersionAccessBean) inv.findByBaseItemId(baseItemId).nextElement()).getItemversnIdInEJBType();
        }
        catch (javax.ejb.CreateException createexcept) {
          throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(createexcept.toString()), createexcept);
        }
        catch (javax.ejb.FinderException findexcept) {
          throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(findexcept.toString()), findexcept);
        }
        catch (javax.naming.NamingException namingexcept) {
          throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(namingexcept.toString()), namingexcept);
        }
        catch (java.rmi.RemoteException remoteexcept) {
          throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(remoteexcept.toString()), remoteexcept);
        }
      }

      // Outside the try, so exceptions from these helper calls pass through without the wrapping
      // used above. The Item's spec is created under the parent's base item, or under the default
      // id.
      setItemSpcId(InventoryHelper.AddItemSpc(baseItemId,getMemberId(),getPartnumber()));
      // The version spec links the new item spec to the parent's item version chosen above.
      setVersionSpcId(InventoryHelper.AddVersionSpc(getItemSpcId(),itemVersnId));
    }

    try {
      // An unknown type name makes the load fail with ClassNotFoundException. The outermost catch
      // turns that into an application error after the type branches above have already run.
      Class cls = Class.forName(str_className);
      Object instance = null;

      try {
        // The constructor is looked up by the exact parameter types String and Long, filling the
        // two caches on first use. The arguments below must follow the same order.
        Class[] classArray = { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                               longClass != null ? longClass : (longClass = classForName("java.lang.Long"))
                             };
        // The bean is built from the part number and the member id. Other columns are applied
        // through setters, and nothing is written to the database until commitCopyHelper runs.
        Object[] objectArray = { istrPartnumber, inMemberId };

        // Reflection is needed because the concrete bean class is known only at run time from the
        // type id. Each type's access bean is assumed to offer this same constructor and the
        // setters called below.
        java.lang.reflect.Constructor theConstructor = cls.getConstructor(classArray);
        instance = theConstructor.newInstance(objectArray);

        // Traced only after the constructor has returned normally.
        com.ibm.commerce.ras.ECTrace.trace(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Catalog Entry created. Catalog Entry Type = " + str_temp + ", Partnumber = " + istrPartnumber + ", Member Id = " + inMemberId + ".");
      }
      catch (java.lang.NoSuchMethodException nsmex) {
        com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error.  Constructor not found.  Catalog Entry not created.");
        // A type class without a public (String, Long) constructor is reported as an application
        // error.
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_CLASS_NOT_FOUND, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms("attrvalueId"));
      }
      catch (java.lang.InstantiationException instexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INSTANTIATION, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(instexcept.toString()));
      }
      catch (java.lang.IllegalAccessException accessexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
      }
      catch (java.lang.IllegalArgumentException argexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ARGUMENT, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(argexcept.toString()));
      }
      catch (java.lang.reflect.InvocationTargetException targetexcept) {
        // Exceptions thrown inside the constructor arrive wrapped. A duplicate key is unwrapped
        // and reported as a system error about a duplicate record, with the original as cause. Any
        // other cause is reported as a reflection invocation error.
        if (targetexcept.getTargetException() instanceof javax.ejb.DuplicateKeyException) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error.  Duplicate Key. Constructor method.  Member ID = " + inMemberId + ", Partnumber = " + istrPartnumber + ".");
          throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_DUPLICATE_RECORD, CLASSNAME, METHOD_NAME, targetexcept.getTargetException());
        }
        else {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error.  Constructor method.  Member ID = " + inMemberId + ", Partnumber = " + istrPartnumber  + ".");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Reassigned by every block below before each reflective call; these starting values are
      // never passed anywhere.
      Object[] objectArray = new Object[0];
      Class[] classArray = new Class[0];

      // Set the "buyable" field
      if (inBuyable != null) {
        // Each optional block follows one pattern: a one-element parameter type array matching the
        // field's type, the value, then getMethod and invoke on the bean. A missing setter, an
        // inaccessible one or a setter that throws each becomes an ECApplicationException.
        try {
          classArray = new Class[]{ (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"))) };
          objectArray = new Object[]{ inBuyable };
          cls.getMethod("setBuyable",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setBuyable.");
          // A missing setter is traced by name before throwing, so the log shows which column the
          // bean class does not support.
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          // The exception thrown by the setter is reported through its text only, without being
          // attached as cause.
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Field1 is passed as an Integer. The setter is looked up with the Integer class, so a bean
      // whose setter takes int would not match.
      if (inField1 != null) {
        try {
          classArray = new Class[] { integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")) };
          objectArray = new Object[] { inField1 };
          cls.getMethod("setField1",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setField1.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Same pattern as Field1, with the second Integer column.
      if (inField2 != null) {
        try {
          classArray = new Class[] { integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")) };
          objectArray = new Object[] { inField2 };
          cls.getMethod("setField2",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setField2.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Field3 is the only BigDecimal input; its class is cached in bigDecimalClass on first use.
      if (idField3 != null) {
        try {
          classArray = new Class[] { bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")) };
          objectArray = new Object[] { idField3 };
          cls.getMethod("setField3",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setField3.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Field4 and Field5 are String columns and share the String class cache with the constructor
      // lookup.
      if (istrField4 != null) {
        try {
          classArray = new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) };
          objectArray = new Object[] { istrField4 };
          cls.getMethod("setField4",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setField4.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Skipped entirely when null, so the bean keeps whatever default its own constructor gave
      // this column.
      if (istrField5 != null) {
        try {
          classArray = new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) };
          objectArray = new Object[] { istrField5 };
          cls.getMethod("setField5",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setField5.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Set the last update timestamp
      try {
        // Always runs, unlike the optional blocks: the command's own timestamp is set to the
        // current time first, then that same value is handed to the bean's setLastUpdate.
        setLastupdate(new java.sql.Timestamp((Calendar.getInstance().getTime()).getTime()));
        classArray = new Class[]{ timestampClass != null ? timestampClass : (timestampClass = classForName("java.sql.Timestamp")) };
        objectArray = new Object[]{ itmLastupdate };
        cls.getMethod("setLastUpdate",classArray).invoke(instance,objectArray);
      }
      catch (java.lang.NoSuchMethodException nsmex) {
        com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setLastUpdate.");
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
      }
      catch (java.lang.IllegalAccessException accessexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
      }
      catch (java.lang.reflect.InvocationTargetException targetexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
      }

      // The input field is named markfordelete, but the bean method called is setMarkForDelete.
      if (inMarkfordelete != null) {
        try {
          classArray = new Class[] { integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")) };
          objectArray = new Object[] { inMarkfordelete };
          cls.getMethod("setMarkForDelete",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setMarkForDelete.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // The input field is named Mfname, but the bean method called is setManufacturerName.
      if (istrMfname != null) {
        try {
          classArray = new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) };
          objectArray = new Object[] { istrMfname };
          cls.getMethod("setManufacturerName",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setManufacturerName.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // The input field is named Mfpartnumber, but the bean method called is
      // setManufacturerPartNumber.
      if (istrMfpartnumber != null) {
        try {
          classArray = new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) };
          objectArray = new Object[] { istrMfpartnumber };
          cls.getMethod("setManufacturerPartNumber",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setManufacturerPartNumber.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // The Integer flag is passed unchanged; no range is checked here.
      if (inOnauction != null) {
        try {
          classArray = new Class[] { integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")) };
          objectArray = new Object[] { inOnauction };
          cls.getMethod("setOnAuction",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setOnAuction.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Same pattern as the auction flag, for the special flag.
      if (inOnspecial != null) {
        try {
          classArray = new Class[] { integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")) };
          objectArray = new Object[] { inOnspecial };
          cls.getMethod("setOnSpecial",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setOnSpecial.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // The input field is named CatEntURL, but the bean method called is setUrl.
      if (istrCatEntURL != null) {
        try {
          classArray = new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) };
          objectArray = new Object[] { istrCatEntURL };
          cls.getMethod("setUrl",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setUrl.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }


      // Product carries only its base item id; its spec ids were cleared earlier and are not
      // passed to the bean.
      if (str_temp.equalsIgnoreCase("Product")) {
        try {
          classArray = new Class[] { longClass != null ? longClass : (longClass = classForName("java.lang.Long")) };
          objectArray = new Object[] { inBaseItemId };
          cls.getMethod("setBaseItemId",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setBaseItemId.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }
      else if (str_temp.equalsIgnoreCase("Package") || str_temp.equalsIgnoreCase("DynamicKit")) {
        // Package and DynamicKit carry both the base item id and the item spec id created in the
        // branch above.
        try {
          classArray = new Class[] { longClass != null ? longClass : (longClass = classForName("java.lang.Long")) };
          objectArray = new Object[] { inBaseItemId };
          cls.getMethod("setBaseItemId",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setBaseItemId.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }

        // The bean setter name setItemspc_id is matched exactly by getMethod, including its case
        // and underscore.
        try {
          classArray = new Class[] { longClass != null ? longClass : (longClass = classForName("java.lang.Long")) };
          objectArray = new Object[] { inItemSpcId };
          cls.getMethod("setItemspc_id",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setItemspc_id.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }
      else if (str_temp.equalsIgnoreCase("Item")) {
        // Item carries only its item spec id, since its base item id field was cleared earlier.
        try {
          classArray = new Class[] { longClass != null ? longClass : (longClass = classForName("java.lang.Long")) };
          objectArray = new Object[] { inItemSpcId };
          cls.getMethod("setItemspc_id",classArray).invoke(instance,objectArray);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: setItemspc_id.");
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
        }
        catch (java.lang.IllegalAccessException accessexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
        }
        catch (java.lang.reflect.InvocationTargetException targetexcept) {
          throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
        }
      }

      // Add catalog entry to database
      try {
        // commitCopyHelper takes no arguments, so empty arrays select the no-argument method. This
        // is the step that writes the entry, with every value set above, to the database.
        classArray = new Class[0];
        objectArray = new Object[0];
        cls.getMethod("commitCopyHelper",classArray).invoke(instance,objectArray);
      }
      catch (java.lang.NoSuchMethodException nsmex) {
        com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: commitCopyHelper.");
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
      }
      catch (java.lang.IllegalAccessException accessexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
      }
      catch (java.lang.reflect.InvocationTargetException targetexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
      }

      // Get the ID of the Catalog Entry that was just added to the database.
      try {
        classArray = new Class[0];
        objectArray = new Object[0];
        // Must follow the commit: the generated entry id is read back only after the row has been
        // written. It is stored in inCatentryId, which getCatentryId returns.
        inCatentryId = (java.lang.Long)cls.getMethod("getCatalogEntryReferenceNumberInEJBType",classArray).invoke(instance,objectArray);
        com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Catalog Entry Id = " + inCatentryId + ".");
      }
      catch (java.lang.NoSuchMethodException nsmex) {
        com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Error. Method not found: " + "getCatalogEntryReferenceNumberInEJBType" + ".");
        // The method name is traced before the error is thrown, as with the setters.
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_NO_SUCH_METHOD, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(nsmex.toString()));
      }
      catch (java.lang.IllegalAccessException accessexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_ILLEGAL_ACCESS, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(accessexcept.toString()));
      }
      catch (java.lang.reflect.InvocationTargetException targetexcept) {
        throw new com.ibm.commerce.exception.ECApplicationException(com.ibm.commerce.ras.ECMessage._ERR_REFLECTION_INVOCATION_TARGET, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms(targetexcept.toString()));
      }
    }
    catch (java.lang.ClassNotFoundException notfoundexcept) {
      // If code reaches this point, then the value of the "Catalog Entry Type"
      // attribute is not valid.
      throw new com.ibm.commerce.exception.ECApplicationException (com.ibm.commerce.ras.ECMessage._ERR_CLASS_NOT_FOUND, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms("catentryId"));
    }

    //
    // Add inventory information to database.
    //
    if (getCatentryId() != null & getStoreId() != null) {
      // Inventory is added only when both the new entry id and the store id are present. It uses
      // the id just read back from the committed bean.
      InventoryHelper.AddInventory(getCatentryId(),getStoreId());
    }

    // Traced only when every step has succeeded; failures leave through the throws above.
    com.ibm.commerce.ras.ECTrace.exit(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME);
  }

//--------------------------------------------------------------------------------
// preSetParameters method
//--------------------------------------------------------------------------------
  private void preSetParameters() throws com.ibm.commerce.exception.ECException
  {
    // Fills the two inputs the type branches depend on. It changes only fields that are null, so
    // values set by the caller are kept.
    final java.lang.String METHOD_NAME = "preSetParameters";
    com.ibm.commerce.ras.ECTrace.entry(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME);

    if (itmExpirationdate == null) {
      // The default is a fixed timestamp parsed from a literal in the JDBC timestamp format that
      // Timestamp.valueOf expects.
      itmExpirationdate = java.sql.Timestamp.valueOf("2060-01-01 01:01:01.000000000");
    }

    // When no member id was given, the owner is looked up from the store and the calling user.
    if (inMemberId == null) {
      try {
        inMemberId = CatalogManagementHelper.getOwnerId(getStoreId(),getUserId());
      }
      catch (java.lang.Exception e) {
        com.ibm.commerce.ras.ECTrace.trace (com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME,"Cannot find Owner ID.");
        // Any exception from the owner lookup, of whatever type, is reported as invalid storeId
        // input, and the underlying exception is not attached.
        throw new com.ibm.commerce.exception.ECApplicationException (com.ibm.commerce.ras.ECMessage._ERR_INVALID_INPUT, CLASSNAME, METHOD_NAME, com.ibm.commerce.ras.ECMessageHelper.generateMsgParms("storeId"));
      }
    }
    com.ibm.commerce.ras.ECTrace.exit(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME);
  }

//--------------------------------------------------------------------------------
// reset method
//--------------------------------------------------------------------------------
  public void reset()
  {
    // Clears every per-request field, inputs and outputs alike, so nothing carries into the next
    // use of the instance. requestProperties and the static class caches are not touched.
    idField3 = null;
    inBaseItemId = null;
    inBuyable = null;
    inField1 = null;
    inField2 = null;
    inMarkfordelete = null;
    inMemberId = null;
    inCatentryId = null;
    inOnauction = null;
    inOnspecial = null;
    istrCatenttypeId = null;
    istrField4 = null;
    istrField5 = null;
    istrMfname = null;
    istrMfpartnumber = null;
    istrPartnumber = null;
    istrCatEntURL = null;
    itmLastupdate = null;
    inCatentryIdParent = null;
    inItemVersnId = null;
    inVersionSpcId = null;
    itmExpirationdate = null;
    iabStoreent = null;
  }

//--------------------------------------------------------------------------------
// setBaseItemId method
//--------------------------------------------------------------------------------
  public void setBaseItemId(java.lang.Long newInBaseItemId)
  {
    // Also called by performExecute to record or clear the base item id; a value set by the caller
    // is replaced there.
    inBaseItemId = newInBaseItemId;
  }

//--------------------------------------------------------------------------------
// setBuyable method
//--------------------------------------------------------------------------------
  public void setBuyable(java.lang.Integer newInBuyable)
  {
    inBuyable = newInBuyable;
  }

//--------------------------------------------------------------------------------
// setCatEntURL method
//--------------------------------------------------------------------------------
  public void setCatEntURL(java.lang.String newIstrCatEntURL)
  {
    istrCatEntURL = newIstrCatEntURL;
  }

//--------------------------------------------------------------------------------
// setCatentryId method
//--------------------------------------------------------------------------------
  public void setCatentryId(java.lang.Long newInCatentryId)
  {
    // performExecute overwrites this with the id read back after the commit.
    inCatentryId = newInCatentryId;
  }

//--------------------------------------------------------------------------------
// setCatentryIdParent method
//--------------------------------------------------------------------------------
  public void setCatentryIdParent(java.lang.Long newInCatentryIdParent)
  {
    inCatentryIdParent = newInCatentryIdParent;
  }

//--------------------------------------------------------------------------------
// setCatenttypeId method
//--------------------------------------------------------------------------------
  public void setCatenttypeId(java.lang.String newIstrCatenttypeId)
  {
    // The value must keep its trailing Bean, because performExecute removes exactly four
    // characters.
    istrCatenttypeId = newIstrCatenttypeId;
  }

//--------------------------------------------------------------------------------
// setExpirationdate method
//--------------------------------------------------------------------------------
  public void setExpirationdate(java.sql.Timestamp newItmExpirationdate)
  {
    // A null value here makes preSetParameters apply its default timestamp.
    itmExpirationdate = newItmExpirationdate;
  }

//--------------------------------------------------------------------------------
// setField1 method
//--------------------------------------------------------------------------------
  public void setField1(java.lang.Integer newInField1)
  {
    inField1 = newInField1;
  }

//--------------------------------------------------------------------------------
// setField2 method
//--------------------------------------------------------------------------------
  public void setField2(java.lang.Integer newInField2)
  {
    inField2 = newInField2;
  }

//--------------------------------------------------------------------------------
// setField3 method
//--------------------------------------------------------------------------------
  public void setField3(java.math.BigDecimal newIdField3)
  {
    idField3 = newIdField3;
  }

//--------------------------------------------------------------------------------
// setField4 method
//--------------------------------------------------------------------------------
  public void setField4(java.lang.String newIstrField4)
  {
    istrField4 = newIstrField4;
  }

//--------------------------------------------------------------------------------
// setField5 method
//--------------------------------------------------------------------------------
  public void setField5(java.lang.String newIstrField5)
  {
    istrField5 = newIstrField5;
  }

//--------------------------------------------------------------------------------
// setItemSpcId method
//--------------------------------------------------------------------------------
  public void setItemSpcId(java.lang.Long newInItemSpcId)
  {
    // performExecute sets this for every known type: null for Product, a new spec id otherwise.
    inItemSpcId = newInItemSpcId;
  }

//--------------------------------------------------------------------------------
// setItemVersnId method
//--------------------------------------------------------------------------------
  public void setItemVersnId(java.lang.Long newInItemVersnId)
  {
    inItemVersnId = newInItemVersnId;
  }

//--------------------------------------------------------------------------------
// setLastupdate method
//--------------------------------------------------------------------------------
  public void setLastupdate(java.sql.Timestamp newItmLastupdate)
  {
    // If the value is NULL, set it to the current time.
    if (newItmLastupdate != null) {
      // A non-null value is stored as given.
      itmLastupdate = newItmLastupdate;
    }
    else {
      // A null argument is replaced with the current time, so after this call the field is never
      // null.
      itmLastupdate = new java.sql.Timestamp((Calendar.getInstance().getTime()).getTime());
    }
  }

//--------------------------------------------------------------------------------
// setMarkfordelete method
//--------------------------------------------------------------------------------
  public void setMarkfordelete(java.lang.Integer newInMarkfordelete)
  {
    inMarkfordelete = newInMarkfordelete;
  }

//--------------------------------------------------------------------------------
// setMemberId method
//--------------------------------------------------------------------------------
  public void setMemberId(java.lang.Long newInMemberId)
  {
    // Leaving this null makes preSetParameters look up the store owner instead.
    inMemberId = newInMemberId;
  }

//--------------------------------------------------------------------------------
// setMfname method
//--------------------------------------------------------------------------------
  public void setMfname(java.lang.String newIstrMfname)
  {
    istrMfname = newIstrMfname;
  }

//--------------------------------------------------------------------------------
// setMfpartnumber method
//--------------------------------------------------------------------------------
  public void setMfpartnumber(java.lang.String newIstrMfpartnumber)
  {
    istrMfpartnumber = newIstrMfpartnumber;
  }

//--------------------------------------------------------------------------------
// setOnauction method
//--------------------------------------------------------------------------------
  public void setOnauction(java.lang.Integer newInOnauction)
  {
    inOnauction = newInOnauction;
  }

//--------------------------------------------------------------------------------
// setOnspecial method
//--------------------------------------------------------------------------------
  public void setOnspecial(java.lang.Integer newInOnspecial)
  {
    inOnspecial = newInOnspecial;
  }

//--------------------------------------------------------------------------------
// setPartnumber method
//--------------------------------------------------------------------------------
  public void setPartnumber(java.lang.String newIstrPartnumber)
  {
    // Required in practice: it goes to the bean constructor and to every InventoryHelper call that
    // creates records.
    istrPartnumber = newIstrPartnumber;
  }

//--------------------------------------------------------------------------------
// setRequestProperties()
//--------------------------------------------------------------------------------
  public void setRequestProperties (com.ibm.commerce.datatype.TypedProperty t)
                                    throws com.ibm.commerce.exception.ECApplicationException
  {
    // Only stores the properties; no value is read from them and nothing is thrown, even though
    // the signature allows ECApplicationException.
    requestProperties = t;
  }

//--------------------------------------------------------------------------------
// setVersionSpcId method
//--------------------------------------------------------------------------------
  public void setVersionSpcId(java.lang.Long newInVersionSpcId)
  {
    inVersionSpcId = newInVersionSpcId;
  }

//--------------------------------------------------------------------------------
// validateParameters method
//--------------------------------------------------------------------------------
  public void validateParameters() throws com.ibm.commerce.exception.ECException
  {
    final java.lang.String METHOD_NAME = "validateParameters";
    com.ibm.commerce.ras.ECTrace.entry(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME);

    // Only the superclass checks run here. The type id, part number and parent are not checked
    // until performExecute uses them.
    super.validateParameters();

    com.ibm.commerce.ras.ECTrace.exit(com.ibm.commerce.ras.ECTraceIdentifiers.COMPONENT_CATALOG,CLASSNAME,METHOD_NAME);
  }
}
