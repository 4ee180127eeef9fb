/*
 * Builds SelectQuery objects (Condition and Predicate trees plus OrderBy clauses) for the content
 * store, and turns stored queries back into SQL text or into name-to-value maps. Most public
 * factories build one fixed query shape from a few arguments, using the shared operator and column
 * constants declared at the top. buildSelectQuery and buildSearchSelectQuery load a bean class
 * through the project class loader and introspect its properties to decide which request
 * parameters become conditions. The search builder hands each property to appendPredicate, which
 * dispatches to numeric, text, date, time or timestamp helpers; every helper appends to one shared
 * predicate list. sqlQueryCallBack and convertQueryToString render queries as SQL, while
 * predicateCallBack and getPropValueFromQuery read values back out of a saved view's predicate.
 */
package com.ibm.wcm.utils;

import com.ibm.jsw.taglib.BeanSupport;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.IFunctionElement;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.IOrderByExpression;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.DB2390SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2400SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.OracleSqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/*
 * This UtilityClass is used to generate queries
 */
public class QueryUtility {

  // Constant Operators
  public final static Operator operatorAsc      = new Operator("ASC");
  /**
   * The descending counterpart of operatorAsc; addCollationParams picks it when its asc flag is
   * false. These operator constants are single shared instances, so one object ends up inside many
   * separate query trees.
   */
  public final static Operator operatorDes      = new Operator("DES");
  public final static Operator operatorLike     = new Operator("LIKE");
  /**
   * Used by the "without" word search and by the exclusion of paths under wcp/ in
   * buildSearchSelectQuery.
   */
  public final static Operator operatorNotLike     = new Operator("NOTLIKE");
  public final static Operator operatorEqual    = new Operator("=");
  public final static Operator operatorNotEqual  = new Operator("<>");
  public final static Operator operatorGT       = new Operator(">");
  public final static Operator operatorLT       = new Operator("<");
  public final static Operator operatorGEQ       = new Operator(">=");
  public final static Operator operatorLEQ       = new Operator("<=");
  public final static Operator operatorAND      = new Operator("AND");
  public final static Operator operatorOR       = new Operator("OR");
  /**
   * Paired with a Value of "NULL" typed Types.NULL (or the literal type 0, which is the same
   * constant) to test a column for SQL NULL rather than comparing it with a string.
   */
  public final static Operator operatorIS       = new Operator("IS");

  // Constant Attributes
  public final static Attribute PROJECTID_ATTRIBUTE                    = new Attribute("PROJECTID");
  /**
   * Plain column names, used as they stand in the publish, promote, path and file queries.
   */
  public final static Attribute WORKSPACE_ATTRIBUTE                    = new Attribute("WORKSPACE");
  public final static Attribute PATH_ATTRIBUTE                         = new Attribute("PATH");
  public final static Attribute PUBLISHABLE_ATTRIBUTE                  = new Attribute("PUBLISHABLE");
  public final static Attribute CACHEABLE_ATTRIBUTE                    = new Attribute("CACHEABLE");
  /**
   * The file id is stored in the column named URI; getClassFilesQuery and getJarFilesQuery match
   * file name suffixes against it.
   */
  public final static Attribute FILEID_ATTRIBUTE                       = new Attribute("URI");
  public final static Attribute NATIVEVERSIONID_ATTRIBUTE              = new Attribute("VERSIONID");
  /**
   * Columns from here down carry the "wpcpmetadata." qualifier. stripSchemaInfo would cut them
   * back to the bare name, but the publish, delete and expiry queries use them qualified.
   */
  public final static Attribute ACTIVATIONDATE_ATTRIBUTE               = new Attribute("wpcpmetadata.activationDate");
  public final static Attribute CONFIGFIELD1_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField1");
  public final static Attribute CONFIGFIELD10_ATTRIBUTE                = new Attribute("wpcpmetadata.configField10");
  public final static Attribute CONFIGFIELD2_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField2");
  public final static Attribute CONFIGFIELD3_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField3");
  public final static Attribute CONFIGFIELD4_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField4");
  public final static Attribute CONFIGFIELD5_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField5");
  public final static Attribute CONFIGFIELD6_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField6");
  public final static Attribute CONFIGFIELD7_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField7");
  public final static Attribute CONFIGFIELD8_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField8");
  public final static Attribute CONFIGFIELD9_ATTRIBUTE                 = new Attribute("wpcpmetadata.configField9");
  public final static Attribute CREATIONDATE_ATTRIBUTE                 = new Attribute("wpcpmetadata.creationDate");
  public final static Attribute CREATOR_ATTRIBUTE                      = new Attribute("wpcpmetadata.creator");
  public final static Attribute DELETED_ATTRIBUTE                      = new Attribute("wpcpmetadata.deleted");
  public final static Attribute DESCRIPTION_ATTRIBUTE                  = new Attribute("wpcpmetadata.description");
  public final static Attribute EXPIRATIONDATE_ATTRIBUTE               = new Attribute("wpcpmetadata.expirationDate");
  public final static Attribute WPCPGUID_ATTRIBUTE                     = new Attribute("wpcpmetadata.WPCPGuid");
  public final static Attribute KEYWORDS_ATTRIBUTE                     = new Attribute("wpcpmetadata.keywords");
  public final static Attribute LANGUAGE_ATTRIBUTE                     = new Attribute("wpcpmetadata.language");
  public final static Attribute LASTMODIFIED_ATTRIBUTE                 = new Attribute("wpcpmetadata.lastModified");
  public final static Attribute MODIFIER_ATTRIBUTE                     = new Attribute("wpcpmetadata.modifier");
  public final static Attribute M_PROJECTID_ATTRIBUTE                  = new Attribute("wpcpmetadata.projectID");
  public final static Attribute RESOURCECOLLECTION_ATTRIBUTE           = new Attribute("wpcpmetadata.resourceCollection");
  public final static Attribute TITLE_ATTRIBUTE                        = new Attribute("wpcpmetadata.title");
  public final static Attribute TYPE_ATTRIBUTE                         = new Attribute("wpcpmetadata.type");
  public final static Attribute M_VERSIONID_ATTRIBUTE                  = new Attribute("wpcpmetadata.versionID");
  public final static Attribute M_WORKSPACE_ATTRIBUTE                  = new Attribute("wpcpmetadata.workspace");
  
  // Constant Search Selects
  public final static String allWords           = "all";
  /**
   * Values expected in the "...TSelect" request parameters read by appendTextPredicate; only
   * "exact" takes the whole-value path, and the other three choose the join and comparison
   * operators in appendNonExactTextPredicate.
   */
  public final static String exactWords         = "exact";
  public final static String atLeastAWord       = "aword";
  public final static String withoutWords       = "without";
  
  /**
   * Used in two ways: as prefixes that buildSelectQuery strips off a typed value, and as whole
   * values of the "...NSelect" parameters read by appendNumericPredicate.
   */
  public final static String lessThan           = "<";    
  public final static String greaterThan        = ">";
  public final static String equalTo            = "=";
  public final static String lessthaneq         = "<=";
  public final static String greaterthaneq      = ">=";
  
  /**
   * Filled on the first call to getOrderBy1Query and returned unchanged afterwards, so every
   * caller shares the same object; changing it changes the query for all later callers.
   */
  private static Query queryOrderBy1; // cached query

  public QueryUtility() {
    super();
  }

 /**
  * Gets an empty query.
  */
  public static SelectQuery getEmptyQuery() {

   // A new instance on each call, with no predicate and no order-by set.
   return new SelectQuery(); 

  }//getEmptyQuery

 /**
  * Gets a query for all objects that have been deleted.
  */
  public static SelectDeletedQuery getEmptyDeleteQuery() {

   // Same as getEmptyQuery, but the object is a SelectDeletedQuery.
   return new SelectDeletedQuery();

  }//getEmptyDeleteQuery
  
  /**
   * Get a cached query ordered by the first column
   * @return the query
   */
  public static Query getOrderBy1Query() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getOrderBy1Query");
    }
    // Lazy initialisation: the query is built only when the cache field is still null, then
    // stored, so later calls skip construction.
    if (queryOrderBy1 == null) {
      SelectQuery query = new SelectQuery();
      // The column name "1" gives a positional ORDER BY, which sorts on the first selected column
      // whatever it is called.
      Attribute a1 = new Attribute("1");
      
      OrderByExpression oBy = new OrderByExpression(operatorAsc, a1);
      OrderBy orderBy = new OrderBy(oBy);
      query.setOrderBy(orderBy);
      queryOrderBy1 = query; // cache it
    }
    Logger.traceExit("QueryUtility", "getOrderBy1Query");
    return queryOrderBy1;
  }
  
   /**
   * Get an 'order by' query
   * @param what attribute to order by
   * @return the query
   */
  public static Query getOrderByQuery(String what) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getOrderByQuery", what);
    }

   SelectQuery query = new SelectQuery();
   // Any schema qualifier is removed first, so "CS.NAME" and "NAME" give the same ORDER BY column.
   Attribute aWhat = new Attribute(stripSchemaInfo(what));
  
   OrderByExpression oBy = new OrderByExpression(operatorAsc, aWhat);
   OrderBy orderBy = new OrderBy(oBy);
   query.setOrderBy(orderBy);

    Logger.traceExit("QueryUtility", "getOrderByQuery");
   return query;

  }//getOrderByQuery

 /**
  * Gets a query for the rows whose column matches the given value, ordered by another column
  */
  public static Query getOrderByQuery(String columnEq, String valueEq, String columnOrderBy) {

   SelectQuery query = new SelectQuery();

   // Both column names are stripped of their qualifier. The match value is always typed CHAR, even
   // if the column holds numbers.
   Attribute aColl = new Attribute(stripSchemaInfo(columnEq));
   Value val = new Value(valueEq, Types.CHAR);
   Condition condition = new Condition(aColl, operatorEqual, val);
   query.setPredicate(condition);

   Attribute aID = new Attribute(stripSchemaInfo(columnOrderBy));
   OrderByExpression oBy = new OrderByExpression(operatorAsc, aID);
   OrderBy orderBy = new OrderBy(oBy);
   query.setOrderBy(orderBy);

   return query;

  }//getOrderByQuery
  
  /**
  * Gets a query for all of the resources sorted in ascending order
  */
  public static SelectQuery getFileSublistQuery(String dir) {
    // Fixes the id column to "WCPURI", so the result is the ascending list of rows whose WCPURI
    // starts with dir.
    return getResourceSublistQuery("WCPURI", dir);
  }

 /**
  * Gets a query for all of the resources sorted in ascending order
  */
  public static SelectQuery getResourceSublistQuery(String idName, String dir) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getResourceSublistQuery", idName, dir);
    }

   SelectQuery query = new SelectQuery();

   Attribute auri = new Attribute(stripSchemaInfo(idName));
   // Turns dir into a prefix pattern: "images/" becomes "images/%" and matches every value
   // starting with it. A '%' or '_' already in dir stays active as a wildcard. The type 1 is
   // Types.CHAR.
   Value val = new Value(dir + "%", 1);
   Condition condition = new Condition(auri, operatorLike, val);
   query.setPredicate(condition);

   // Sorts on the same stripped column the pattern is matched against, so results come back in id
   // order.
   OrderByExpression oBy = new OrderByExpression(operatorAsc, auri);
   OrderBy orderBy = new OrderBy(oBy);
   query.setOrderBy(orderBy);

    trace("getResourceSublistQuery", query);
    Logger.traceExit("QueryUtility", "getResourceSublistQuery");
   return query;

  }//getResourceSublistQuery

 /**
  * Gets a query for all of the resources sorted in ascending order
  */
  public static SelectQuery getResourcePathSublistQuery(String idName, String dir) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getResourcePathSublistQuery", idName, dir);
    }

   SelectQuery query = new SelectQuery();

   // Exact equality on PATH, unlike the LIKE prefix of getResourceSublistQuery, so only rows whose
   // PATH equals dir are returned.
   Value val = new Value(dir, Types.CHAR);
   Condition condition = new Condition(PATH_ATTRIBUTE, operatorEqual, val);
   query.setPredicate(condition);

   // idName is used without stripSchemaInfo here, unlike in getResourceSublistQuery, so a
   // qualified name reaches the ORDER BY as it stands.
   Attribute aID = new Attribute(idName);
   OrderByExpression oBy = new OrderByExpression(operatorAsc, aID);
   OrderBy orderBy = new OrderBy(oBy);
   query.setOrderBy(orderBy);

    trace("getResourcePathSublistQuery", query);
    Logger.traceExit("QueryUtility", "getResourcePathSublistQuery");
   return query;

  }//getResourcePathSublistQuery
  
 /**
  * Gets a query for the publish queries that match last publish date
  */
  public static SelectQuery getPublishQuery(Long lastPublished) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getPublishQuery", lastPublished);
    }

   // Built as a SelectDeletedQuery rather than a plain SelectQuery; getPromoteQuery and the delete
   // and expiry queries do the same.
   SelectQuery queryPublish = new SelectDeletedQuery();

   // lastPublished is epoch milliseconds and must not be null. Timestamp.toString gives the JDBC
   // escape form "yyyy-mm-dd hh:mm:ss.f...", which is the text the TIMESTAMP value carries.
   Timestamp lastpub = new Timestamp(lastPublished.longValue());
   trace("getPublishQuery()", "lastpub = " + lastpub);
   Value v1 = new Value(lastpub.toString(), Types.TIMESTAMP);
   Condition condition1 = new Condition(LASTMODIFIED_ATTRIBUTE, operatorGT, v1);
   Value v2 = new Value("1", Types.CHAR);
   Condition condition2 = new Condition(PUBLISHABLE_ATTRIBUTE, operatorEqual, v2);
   // IS NULL
   Value v3 = new Value("NULL", Types.NULL);
   Condition condition3 = new Condition(PUBLISHABLE_ATTRIBUTE, operatorIS, v3);
   // version 2 resources
   Value v4 = new Value("2", Types.CHAR);
   Condition condition4 = new Condition(PUBLISHABLE_ATTRIBUTE, operatorEqual, v4);

   //Where (PUBLISHABLE = 1 OR PUBLISHABLE IS NULL OR PUBLISHABLE = 2) AND (LASTMODIFIED > lastpub)
   PredicateBase[] pb1 = new PredicateBase[3];
   pb1[0] = condition2;
   pb1[1] = condition3;
   pb1[2] = condition4;
   Predicate p1 = new Predicate(operatorOR, pb1);
   PredicateBase[] pb = new PredicateBase[2];
   pb[0] = p1;
   pb[1] = condition1;
   Predicate p = new Predicate(operatorAND, pb);

   queryPublish.setPredicate(p);

    Logger.traceExit("QueryUtility", "getPublishQuery");
   return queryPublish;
  }//getPublishQuery


 /**
  * Gets a query for the search indexing queries that match last indexed date
  */
  public static SelectQuery getSearchIndexQuery(Long lastIndexed) {
  
    // -1 is the sentinel for "never indexed"; the Long comparison at the if below uses equals, so
    // any Long holding -1 matches, not just this instance.
    Long longError =  new Long(-1);

    // lastIndexed is dereferenced here before any check, so a null argument fails at once.
    trace("getSearchIndexQuery()", "lastindexed = " + lastIndexed.toString()); 

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getSearchIndexQuery", lastIndexed);
    }

   SelectQuery querySearchIndex = new SelectQuery();
   
    //if lastIndexed is -1 means dont have 
    //to set a date in the query
    if (!lastIndexed.equals(longError)) {
        trace("getSearchIndexQuery()", "forming query searchindex query longval  = " + lastIndexed );
        Timestamp lastIndexedTimestamp = new Timestamp(lastIndexed.longValue());
        trace("getSearchIndexQuery()", "forming query searchindex query timestamp  = " + lastIndexed.toString() );
      
        // Only rows modified strictly after the last index time are selected; a row modified at
        // exactly that instant is not.
        Value v1 = new Value(lastIndexedTimestamp.toString(), Types.TIMESTAMP);
        Condition condition1 = new Condition(LASTMODIFIED_ATTRIBUTE, operatorGT, v1);
      
        querySearchIndex.setPredicate(condition1);
    }
   // With the -1 sentinel no predicate was set, so the query carries no filter at all.
   Logger.traceExit("QueryUtility", "getSearchIndexQuery");
   return querySearchIndex;
  }//getSearchIndexQuery

/**
  * Gets a query for the deleted objects
  */
  public static SelectQuery getDeletedQuery() {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getDeletedQuery", "");
    }

   SelectQuery queryPublish = new SelectDeletedQuery();

   // The whole filter comes from getDeletedPredicate, so the current time is read once, when this
   // query is built.
   queryPublish.setPredicate(getDeletedPredicate());

    trace("getDeletedQuery", queryPublish);
    Logger.traceExit("QueryUtility", "getDeletedQuery");
   return queryPublish;

  }//getDeletedQuery
  
/**
  * Gets a predicate for the deleted objects
  */
  public static Predicate getDeletedPredicate() {
    // A row counts as deleted when its DELETED flag is "Y" or "E", or when its expiration date is
    // already past; the three tests are ORed.
    Value v1 = new Value("Y", Types.CHAR);
    Condition c1 = new Condition(DELETED_ATTRIBUTE, operatorEqual, v1);
    Value v2 = new Value("E", Types.CHAR);
    Condition c2 = new Condition(DELETED_ATTRIBUTE, operatorEqual, v2);
    // The cutoff is the clock at the moment the predicate is built. A predicate kept and reused
    // later still compares with that earlier time.
    Timestamp currentTime = new Timestamp( (new Date()).getTime() );
    trace("getExpiredContentQuery()", "currentTime = " + currentTime.toString());    
    Value v3 = new Value(currentTime.toString(), Types.TIMESTAMP);
    Condition c3 = new Condition(EXPIRATIONDATE_ATTRIBUTE, operatorLT, v3);
    PredicateBase[] pbDeleted = new PredicateBase[3];
    pbDeleted[0] = c1;
    pbDeleted[1] = c2;
    pbDeleted[2] = c3;
    Predicate pDeleted = new Predicate(operatorOR, pbDeleted);
    return pDeleted;
  }
  
/**
  * Gets a predicate that filters out deleted and expired content
  */
  public static Predicate getFilterDeletedPredicate() {
    // Builds (DELETED = 'N' OR DELETED IS NULL OR DELETED = blank) AND (EXPIRATIONDATE > now OR
    // EXPIRATIONDATE IS NULL), so a row passes only if it is flagged as kept and has not expired.
    Value v1 = new Value("N", Types.CHAR);
    Condition c1 = new Condition(DELETED_ATTRIBUTE, operatorEqual, v1);
    // The type 0 is Types.NULL, so with operatorIS this is an IS NULL test.
    Value v2 = new Value("NULL", 0);
    Condition c2 = new Condition(DELETED_ATTRIBUTE, operatorIS, v2);
    Value v3 = new Value("", Types.CHAR);
    Condition c3 = new Condition(DELETED_ATTRIBUTE, operatorEqual, v3);
    Timestamp currentTime = new Timestamp( (new Date()).getTime() );
    trace("getExpiredContentQuery()", "currentTime = " + currentTime.toString());    
    Value v4 = new Value(currentTime.toString(), Types.TIMESTAMP);
    // Strictly greater than now. A row expiring at exactly this instant fails both this test and
    // the IS NULL test, so it is filtered out.
    Condition c4 = new Condition(EXPIRATIONDATE_ATTRIBUTE, operatorGT, v4);
    Value v5 = new Value("NULL", 0);
    Condition c5 = new Condition(EXPIRATIONDATE_ATTRIBUTE, operatorIS, v5);    

    PredicateBase[] pbDeleted = new PredicateBase[3];
      pbDeleted[0] = c1;
      pbDeleted[1] = c2;
      pbDeleted[2] = c3;
    Predicate pDeleted = new Predicate(operatorOR, pbDeleted);
    
    PredicateBase[] pbExpire = new PredicateBase[2];
      pbExpire[0] = c4;
      pbExpire[1] = c5;
    Predicate pExpire = new Predicate(operatorOR, pbExpire);
    
    PredicateBase[] pbFilter = new PredicateBase[2];
      pbFilter[0] = pDeleted;
      pbFilter[1] = pExpire;
    // The two OR groups are joined with AND, so both the deleted test and the expiry test must
    // pass.
    Predicate pFilter = new Predicate(operatorAND, pbFilter);
    
    return pFilter;
  }
  
 /**
  * Gets a query for the deleted objects modified since the last publish
  */
  public static SelectQuery getPublishDeleteQuery(Long lastPublished) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getPublishDeleteQuery", lastPublished);
    }

   // Starts from getDeletedQuery so the deleted-or-expired predicate and the SelectDeletedQuery
   // type are reused rather than rebuilt.
   SelectQuery queryPublish = getDeletedQuery();

   Timestamp lastpub = new Timestamp(lastPublished.longValue());
   Value v1 = new Value(lastpub.toString(), Types.TIMESTAMP);
   Condition condition1 = new Condition(LASTMODIFIED_ATTRIBUTE, operatorGT, v1);
   Value v2 = new Value("1", Types.CHAR);
   Condition condition2 = new Condition(PUBLISHABLE_ATTRIBUTE, operatorEqual, v2);
    //IS NULL
   Value v3 = new Value("NULL", Types.NULL);
   Condition condition3 = new Condition(PUBLISHABLE_ATTRIBUTE, operatorIS, v3);  
    //version 2 resources
   Value v4 = new Value("2", Types.CHAR);
   Condition condition4 = new Condition(PUBLISHABLE_ATTRIBUTE, operatorEqual, v4);  
   
   //Where (PUBLISHABLE = 1 OR PUBLISHABLE IS NULL OR PUBLISHABLE = 2) AND (LASTMODIFIED > lastpub) AND (deleted or expired)
   PredicateBase[] pb1 = new PredicateBase[3];
   pb1[0] = condition2;
   pb1[1] = condition3;
   pb1[2] = condition4;
   Predicate p1 = new Predicate(operatorOR, pb1);
   // The deleted predicate must be read out before setPredicate below replaces it; it becomes the
   // third ANDed branch.
   PredicateBase pDeleted = queryPublish.getPredicate();
   PredicateBase[] pb = new PredicateBase[3];
   pb[0] = p1;
   pb[1] = condition1;
   pb[2] = pDeleted;
   // Result: (PUBLISHABLE is '1', NULL or '2') AND LASTMODIFIED > lastpub AND (deleted or
   // expired), all three required.
   Predicate p = new Predicate(operatorAND, pb);

   queryPublish.setPredicate(p);

    trace("getPublishDeleteQuery", queryPublish);
    Logger.traceExit("QueryUtility", "getPublishDeleteQuery");
   return queryPublish;

  }//getPublishDeleteQuery

/**
  * Gets a query for expired Content Assets that match the current date
  */
  public static SelectQuery getExpiredContentQuery(Long currentDateTime) {
   
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getExpiredContentQuery", currentDateTime);
    }

   // The currentDateTime argument is only traced; the expiry cutoff below is taken from the system
   // clock at call time.
   SelectQuery expireQuery = new SelectDeletedQuery();
   
   // The not-deleted test here accepts only 'N' or NULL, whereas getFilterDeletedPredicate also
   // accepts an empty string.
   Value v1 = new Value("N", Types.CHAR);
   Condition c1 = new Condition(DELETED_ATTRIBUTE, operatorEqual, v1);
   Value v2 = new Value("NULL", 0);
   Condition c2 = new Condition(DELETED_ATTRIBUTE, operatorIS, v2);
   PredicateBase[] pbDelete = new PredicateBase[2];
   pbDelete[0] = c1;
   pbDelete[1] = c2;
   Predicate p1 = new Predicate(operatorOR, pbDelete);
   
   Timestamp currentTime = new Timestamp( (new Date()).getTime() );
   trace("getExpiredContentQuery()", "currentTime = " + currentTime.toString());    
   Value v3 = new Value(currentTime.toString(), Types.TIMESTAMP);
   // Strictly before now, so content expiring at exactly this instant is not yet included.
   Condition c3 = new Condition(EXPIRATIONDATE_ATTRIBUTE, operatorLT, v3);

    // Create the and predicate the deleted predicate 
    // and the expiration predicate and set the query predicate
   PredicateBase[] pbExpire = new PredicateBase[2];
   pbExpire[0] = p1;
   pbExpire[1] = c3;
   // Result: (DELETED = 'N' OR DELETED IS NULL) AND EXPIRATIONDATE < now, meaning not-deleted
   // content whose expiry has passed.
   Predicate pExpire = new Predicate(operatorAND, pbExpire);
   expireQuery.setPredicate(pExpire);
   
    trace("getExpiredContentQuery()", expireQuery);
    Logger.traceExit("QueryUtility", "getExpiredContentQuery");

   return expireQuery;
   
  }//getExpiredContentQuery
  
 /**
  * Gets a query for the promotion queries that match tx name
  */
  public static SelectQuery getPromoteQuery(String workspaceName) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getPromoteQuery", workspaceName);
    }

   // Selects every row whose WORKSPACE equals the name, as a SelectDeletedQuery; the type 1 is
   // Types.CHAR.
   SelectQuery q = new SelectDeletedQuery();

   Operator o = operatorEqual;
   Value v = new Value(workspaceName, 1);
   Condition condition = new Condition(WORKSPACE_ATTRIBUTE, o, v);
   q.setPredicate(condition);
    
    Logger.traceExit("QueryUtility", "getPromoteQuery");
   return q;
  }//getPromoteQuery
  
  /**
   * Matches RESTYPE by exact equality with a CHAR value; the column name is used unqualified.
   */
  public static SelectQuery getGenTemplatesQuery(String resType) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getGenTemplatesQuery", resType);
    }

    SelectQuery q = new SelectQuery();
    Attribute a = new Attribute ("RESTYPE");
    Operator o = operatorEqual;
    Value v = new Value (resType, Types.CHAR);
    Condition condition = new Condition (a, o, v);
    q.setPredicate (condition);

    Logger.traceExit("QueryUtility", "getGenTemplatesQuery");
    return q;
  }
  
  public static SelectQuery getGenTemplatesFromTargetQuery(String resTarget) {
    
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getGenTemplatesFromTargetQuery", resTarget);
    }
    // resTarget must not be null. A missing leading '*' is added, so "html" and "*html" both
    // become "*html". The comparison is equality, not LIKE, so the '*' is matched literally
    // against FILESPEC.
    if (!resTarget.startsWith("*"))
      resTarget = "*" + resTarget;
    SelectQuery q = new SelectQuery();
    Attribute a = new Attribute ("FILESPEC");
    Operator o = operatorEqual;
    Value v = new Value ( resTarget, Types.CHAR);
    Condition condition = new Condition (a, o, v);
    q.setPredicate (condition);

    Logger.traceExit("QueryUtility", "getGenTemplatesFromTargetQuery");
    return q;

  }
  
  /**
   * Both RESTYPE and PATH must match exactly (AND); path is compared as given, with no slash
   * handling.
   */
  public static SelectQuery getGenTemplatesQuery(String resType, String path) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getGenTemplatesQuery", resType, path);
    }

    SelectQuery q = new SelectQuery();

    Attribute a1 = new Attribute ("RESTYPE");
    Value v1 = new Value(resType, Types.CHAR);
    Condition c1 = new Condition (a1, operatorEqual, v1);
    
    Attribute a2 = new Attribute ("PATH");
    Value v2 = new Value(path, Types.CHAR);
    Condition c2 = new Condition (a2, operatorEqual, v2);
    
    PredicateBase[] pb = new PredicateBase[2];
    pb[0] = c1;
    pb[1] = c2;
    
    Predicate p = new Predicate(operatorAND, pb);
    q.setPredicate (p);

    Logger.traceExit("QueryUtility", "getGenTemplatesQuery");

    return q;
    
  }


 /**
  * Strip schema info from attribute (ie CS.CACHEABLE -> CACHEABLE).
  * @param inString String - The col name to strip.
  * @return String
  */
  public static String stripSchemaInfo(String inString) {
    // Keeps what follows the last period: "wpcpmetadata.title" gives "title", "a.b.c" gives "c", a
    // name with no period is returned unchanged, and one ending in a period gives an empty string.
    // A null argument throws.
    int periodIndex = inString.lastIndexOf('.');
    if (periodIndex > -1){
      return inString.substring(periodIndex+1, inString.length());    
    } else {
      return inString;
    }    
  }//stripSchemaInfo  
  
 /**
 * Build the order by
 * @param what the item to order by
 */
  public static OrderBy buildOrderBy(String what) {

   Attribute auri;
   OrderByExpression obye;
   // GlobalSettings.databaseType must be non-null because equals is called on it. For "sqlserver"
   // the full qualified name is kept in the ORDER BY; any other type gets the stripped column
   // name.
   if (GlobalSettings.databaseType.equals("sqlserver")) {
     auri = new Attribute(what);
     obye = new OrderByExpression(operatorAsc, auri);
   } else {
     auri = new Attribute(stripSchemaInfo(what));
     obye = new OrderByExpression(operatorAsc, auri);
   }//if
   return new OrderBy(obye);

  }//buildoderBy  
  
 /**
 * Build a select query with the given fields
 * @param beanName the bean to build the query off of
 * @param request the servlet request
 */
 public static SelectQuery buildSelectQuery(String beanName, HttpServletRequest request) throws QueryException {

    // Returns null for a blank bean name or a bean with no property descriptors, an empty query
    // when no parameter supplies a condition, and otherwise an ANDed query ordered by the bean's
    // primary property.
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "buildSelectQuery", beanName, request);
    }

    SelectQuery q = new SelectQuery();

    // A blank name is detected after trim, so "   " is rejected the same as null.
    if (beanName == null || beanName.trim().length() <= 0) {
    
      Logger.log(Logger.ERROR, "QueryUtility", "buildSelectQuery", "logError1", "NO BEANNAME!");
      return null;    
    
    } else {

      try {   
      
        Cmcontext context = CMUtility.getCmcontext(request);
        // The bean class is resolved through the project's class loader taken from the request
        // context, and initialised (second argument true) before introspection.
        ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
        Class beanClass = Class.forName(beanName, true, loader);             
        BeanInfo bifo = Introspector.getBeanInfo(beanClass);  
        // Property descriptors drive the loop below: only request parameters named after a bean
        // property are turned into conditions.
        PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
      
        if (properties == null) {
          Logger.log(Logger.ERROR, "QueryUtility", "buildSelectQuery", "logError1", "has no properties!");
          return null;
        }//if
        
        // The primary descriptor is used only for the ORDER BY once the conditions are built.
        PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);              
        // This Predicate only collects conditions through addPredicateBase; its bases are later
        // re-wrapped in a new AND predicate.
        Predicate pb = new Predicate();

        Attribute a = null;
        Operator o = null;
        Value v = null;
        Condition condition = null;

        // Manually add original path
        boolean shouldExecute = false;
        // PATH is read directly from the request because it is not a bean property. Example:
        // "\docs\images" has no wildcard so it uses =, becomes "/docs/images", gets a trailing
        // slash, then loses the leading one, ending as "docs/images/".
        String path = request.getParameter("PATH");
        if (path != null && !path.trim().equals("")) {
          path = path.trim();
          a = new Attribute("PATH", Types.CHAR);
          // only use like if the path contains wildcards
          if (path.indexOf("%") >= 0 || path.indexOf("*") >= 0) {
            path = path.replace('*', '%');
            o = operatorLike;
          }
          else {
            o = operatorEqual;
          }
          // turn all backslashes into forward slashes
          path = path.replace('\\', '/');
          // A lone "%" is left as is so it still matches every path; any other value is forced to
          // end with "/" to match the stored form.
          if (!path.endsWith("/") && !path.equals("%")) {
            path = path + "/";
          }
          // the path is stored without a leading '/'
          if (path.startsWith("/")) {
            path = path.substring(1);
          }
          v = new Value(path, Types.VARCHAR);
          condition = new Condition (a, o, v);
          pb.addPredicateBase(condition);
          shouldExecute = true;  
        }//if

        for (int i=0; i<properties.length; i++) {
        
          PropertyDescriptor propertyDescriptor = properties[i];          
          String propName = propertyDescriptor.getName();
          // The parameter name must equal the bean property name for the value to be picked up;
          // properties without a matching non-blank parameter add nothing.
          String propValue = request.getParameter(propName);
          // The column type comes from the descriptor attribute "ibmwcp.dbtype" when the bean info
          // sets it; otherwise it defaults to Types.CHAR.
          Integer tempIn = (Integer)propertyDescriptor.getValue("ibmwcp.dbtype");
          int propType = Types.CHAR; 
          if (tempIn != null) {
            propType = tempIn.intValue();
          }//if          
                         
          if (propValue != null && !propValue.trim().equals("")) {                          
            propValue = propValue.trim();
            String tempValue = propValue;
            // The Attribute is always typed CHAR; the column type only affects the Value and the
            // numeric check further down.
            a = new Attribute(stripSchemaInfo(propName), Types.CHAR);

            // The two-character prefixes must be tested before the one-character ones, because
            // ">=5" also starts with ">" and would otherwise be read as ">" with value "=5".
            if (propValue.startsWith(greaterthaneq) || propValue.startsWith(lessthaneq)) {  //Special <= and >= case
              // A value with a comparison prefix is always typed NUMERIC, whatever the property's
              // column type: ">=5" gives operator >= and value "5".
              v = new Value(propValue.substring(2), Types.NUMERIC);
              tempValue = propValue.substring(2);
              if (propValue.startsWith(greaterthaneq)) {
                 o = operatorGEQ;
                }
              if (propValue.startsWith(lessthaneq)) {
                   o = operatorLEQ;
                }
            }
            else 
            if ((propValue.startsWith(greaterThan)) || (propValue.startsWith(lessThan)) || (propValue.startsWith(equalTo))) {
              // Single-character prefixes: ">5" gives > with "5", "<5" gives <, and "=abc" gives =
              // with "abc", still typed NUMERIC.
              v = new Value(propValue.substring(1), Types.NUMERIC);
              tempValue = propValue.substring(1);
              if (propValue.startsWith(greaterThan)) {
               o = operatorGT;
              }
              if (propValue.startsWith(lessThan)) {
                o = operatorLT;
              }
              if (propValue.startsWith(equalTo)) {
                o = operatorEqual;
              }
            }            
            else {

              // only use like if the value contains wildcards
              if (propValue.indexOf("%") >= 0 || propValue.indexOf("*") >= 0)
              {
                // A '*' or '%' anywhere switches to LIKE, with '*' rewritten to '%': "ab*" becomes
                // LIKE 'ab%'.
                v = new Value(propValue.replace('*', '%'), Types.VARCHAR);
                o = operatorLike;
              }
              else {
                // Only a plain value without prefix or wildcard takes the property's own column
                // type.
                v = new Value(propValue, propType);
                o = operatorEqual;
              }
            }
            
            // Types.NUMERIC through Types.DOUBLE (2 to 8) also covers DECIMAL, INTEGER, SMALLINT,
            // FLOAT and REAL, so every numeric column type is checked.
            if (propType == Types.NUMERIC ||
                propType == Types.DOUBLE || 
                propType > Types.NUMERIC && propType < Types.DOUBLE) {
                // The check runs on the value with any comparison prefix removed: ">=abc" on an
                // INTEGER property tests "abc", fails, and throws a QueryException naming the
                // property.
                if (!CMUtility.isNumber(tempValue)) {
                   Logger.log(Logger.ERROR, "QueryUtility", "buildSelectQuery", "logError1", "Numberic DB data type is needed.");
                   throw new QueryException(propName);
                }
            }         
            condition = new Condition (a, o, v);
            pb.addPredicateBase(condition);
            shouldExecute = true;
             
          }//if
        }//for
        
        // With no PATH and no matching property value, the query is returned empty, without the
        // order-by.
        if (!shouldExecute) {
          return q;
        }
	        
	        // any predicates to string
	        Predicate p = new Predicate(operatorAND, pb.getPredicateBases());
	
	        // check order here:
	        q.setOrderBy(buildOrderBy(primaryPD.getName()));
	        // Predicate and order-by are applied only after every condition is collected; an
	        // exception before this point leaves q without a predicate.
	        q.setPredicate(p);
	          
      }
      catch (QueryException qe) {
        // A QueryException, such as the numeric-type failure above, is rethrown to the caller; any
        // other exception is only logged and the query is returned as built so far.
        throw qe;
      }//try
      catch (Exception exc)
      {
        Logger.log(Logger.ERROR, "QueryUtility", "buildSelectQuery", "logWCMExp0", exc);
      }//try
    }//if

    Logger.traceExit("QueryUtility", "buildSelectQuery");

    return q;

  }//buildSelectQuery

  /**
    * Executes a query on structured metadata.
    * @param request
    * @param context
    * @throws QueryException
    */
  public static Enumeration executeMetadataQuery(HttpServletRequest request, Cmcontext context) throws QueryException {
    // Converts the request into a parameter map so the same search code serves both entry points.
    return executeMetadataQuery(CMUtility.getParameterMap(request), context);
  }
  
  /**
    * Executes a query on structured metadata.
    * @param parameters A map of request parameters
    * @param context The cmcontext
    * @throws QueryException
    */
  public static Enumeration executeMetadataQuery(Map parameters, Cmcontext context) throws QueryException {
    List resourceList = new ArrayList();
    ResourcecollectionManager collectionManager = new ResourcecollectionManager();
    // Searches every collection the context may view in its project and concatenates the results
    // in collection order.
    Iterator collections = collectionManager.getViewableCollectionsByProjectId(context.getProjectId(), context).iterator();
    
    while (collections.hasNext()) {
      Resourcecollection collection = (Resourcecollection)collections.next();
      // Null entries and collections whose TYPE is the Path class are skipped, as are types with
      // no authoring manager.
      if (collection != null && 
          !collection.getTYPE().equals(com.ibm.wcm.resources.Path.class.getName())) {
        AuthoringManagerWrapper authManager = CMUtility.getAuthoringManagerWrapperFromName(context, collection.getTYPE());
        if (authManager == null) {
          continue;
        }
        // A fresh search query is built per collection, using the collection TYPE as the bean
        // class name, so the conditions follow that type's properties.
        SelectQuery query = buildSearchSelectQuery(collection.getTYPE(), parameters, context);
        try {
          Enumeration resources = authManager.findResourcesByQuery(query, context);
          while (resources.hasMoreElements()) {
            resourceList.add(resources.nextElement());
          }
        } catch (QueryException qe) {
          // A failing collection is skipped after its stack trace is printed; resources already
          // collected from other collections are kept.
          qe.printStackTrace();
        }
      }
    }
    return Collections.enumeration(resourceList);
  }
  
  /**
    * Builds the search select query.
    * @param beanName
    * @param request
    * @throws QueryException
    */
	public static SelectQuery buildSearchSelectQuery(String beanName, HttpServletRequest request) throws QueryException {

    // Both the parameter map and the context are taken from the request before the map-based
    // overload runs.
    Map parameters = CMUtility.getParameterMap(request);
    Cmcontext context = CMUtility.getCmcontext(request);
    return buildSearchSelectQuery(beanName, parameters, context);
	}

  /**
    * Builds the search select query.
    * @param beanName
    * @param parameters
    * @param context
    * @throws QueryException
    */
	public static SelectQuery buildSearchSelectQuery(String beanName, Map parameters, Cmcontext context) throws QueryException {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "buildSearchSelectQuery");
    }

    // The raw parameter map is attached to the query as its criteria before any conditions are
    // derived from it.
    UserSelectQuery q = new UserSelectQuery();
    
    q.setCriteria(parameters);
    
    Operator globalConditional = operatorAND;
    boolean isCaseInsensitive = true;
    List predicateList = new ArrayList();
    
    // Only the exact value "or" switches the join to OR; missing or any other value keeps AND.
    String conditionType = (String) parameters.get("andOrCondition");
    if (conditionType != null && conditionType.equals("or")) {
    	globalConditional = QueryUtility.operatorOR;
    }
    String caseSensitive = (String) parameters.get("caseSensitive");
    // Only "on" turns case sensitivity on; by default text is compared in upper case on both
    // sides.
    if (caseSensitive != null && caseSensitive.equals("on")) { // this assumes a checkbox
    	isCaseInsensitive = false;
    }

    trace("appendPredicate", "Global Condition: " + conditionType);
    trace("appendPredicate", "Case Sensitive: " + isCaseInsensitive);

    PropertyDescriptor primaryPD = null;
    try {
      // Without a bean name the bean-property pass is skipped, leaving only PATH and metadata
      // conditions and no order-by.
      if (beanName != null && beanName.trim().length() > 0) {
        trace("appendPredicate", "Found bean name: " + beanName);
        // First find the correct class loader, and create the bean info        
        ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
        Class beanClass = Class.forName(beanName, true, loader);             
        BeanInfo bifo = Introspector.getBeanInfo(beanClass);  
        PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
        
        if (properties == null) {
          Logger.log(Logger.ERROR, "QueryUtility", "buildSearchSelectQuery", "logError1", "has no properties!");
          return null;
        }//if
        primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
        
        // now loop through the properties and get the ones that match
        for (int i = 0; i < properties.length; ++i) {
          PropertyDescriptor propertyDescriptor = properties[i];          
          String propName = propertyDescriptor.getName();
         
          // A property's value may come under its own name or, failing that, under name +
          // "_numeric".
          String propValue = (String) parameters.get(propName);
          if (propValue == null) { // check for _numeric
            propValue = (String) parameters.get(propName + "_numeric");
          }
          Class propTypeClass = propertyDescriptor.getPropertyType();
          
          trace("appendPredicate", "Appending predicate for : "+propName+"="+propValue+" of type "+propTypeClass);
          
          // isMetadata false means bare column names and parameter keys without the "wpcp_"
          // prefix.
          appendPredicate(parameters, globalConditional, isCaseInsensitive, predicateList, propName, propValue, propTypeClass, false);
        }
        
      }
      // PATH is always offered to appendPredicate, whether or not the bean has such a property.
      String propName = "PATH";
      String propValue = (String) parameters.get("PATH");
      Class propTypeClass = String.class;
      if (propValue == null) {
      	// When "PATH" is absent, "wpcp_PATH" is looked up; the indirection is resolved on the
      	// lines that follow.
      	propValue = (String) parameters.get("wpcp_PATH");
      	// need to find the match (default vs ones in advanced)
      	if (propValue != null) {
		      // The "wpcp_PATH" value names another parameter, and the actual path is read from
		      // that parameter. The "PATH" and "PATHTSelect" entries are then written into the
		      // caller's map. The local propValue then holds the path itself.
		      propValue = (String) parameters.get(propValue);
		      parameters.put("PATH", propValue);
		      parameters.put("PATHTSelect", parameters.get("wpcp_PATHTSelect"));
      	}
      }
      trace("appendPredicate", "Appending PATH: "+propValue);
      appendPredicate(parameters, globalConditional, isCaseInsensitive, predicateList, propName, propValue, propTypeClass, false);
      
      // Metadata properties are read from parameters named "wpcp_" + property name and searched as
      // wpcpmetadata-qualified columns.
      BeanInfo bifo = Introspector.getBeanInfo(com.ibm.wcm.resources.WPCPMetadata.class);
      PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
      
      for (int i = 0; i < properties.length; ++i) {
        PropertyDescriptor propertyDescriptor = properties[i];          
        propName = propertyDescriptor.getName();
        propValue = (String) parameters.get("wpcp_" + propName);
        propTypeClass = propertyDescriptor.getPropertyType();
        
        trace("appendPredicate", "Appending predicate for : "+propName+"="+propValue+" of type "+propTypeClass);
        
        // isMetadata true: parameter keys get the "wpcp_" prefix and columns the "wpcpmetadata."
        // qualifier.
        appendPredicate(parameters, globalConditional, isCaseInsensitive, predicateList, propName, propValue, propTypeClass, true);
      }
      
      // An empty list means no criteria were given; the query then gets no predicate unless the
      // file-resource exclusion below applies.
      if (predicateList.size() != 0) {
        trace("appendPredicate", predicateList.size() + " number of results");
        // combine the collected predicates with the global conditional
        
        PredicateBase[] pbArray = (PredicateBase[])predicateList.toArray(new PredicateBase[0]);

        // Each list entry is already a small predicate, and all of them are joined with the AND or
        // OR chosen from "andOrCondition".
        Predicate p = new Predicate(globalConditional, pbArray);

        // For file resources the search result is further ANDed with PATH NOT LIKE 'wcp/%', so
        // files under wcp/ never match.
        if (beanName != null && beanName.equals(com.ibm.wcm.Fileresource.class.getName())) {
        	// exclude files under wcp/
        	PredicateBase[] predicateBase = new PredicateBase[2];
        	predicateBase[0] = p;
        	predicateBase[1] = new Condition(new Attribute("PATH"), operatorNotLike, new Value("wcp/%", Types.VARCHAR));
        	p = new Predicate(operatorAND, predicateBase);
        }
        // The order-by column is the searched bean's primary property; without one the query
        // has no order.
        if (primaryPD != null) {
          q.setOrderBy(buildOrderBy(primaryPD.getName()));
        }
        q.setPredicate(p);
        trace("buildSearchSelectQuery", q);
      }
      else if (beanName != null && beanName.equals(com.ibm.wcm.Fileresource.class.getName())) {
      	// Even with no criteria, a file-resource search still excludes paths under wcp/.
      	q.setPredicate(new Condition(new Attribute("PATH"), operatorNotLike, new Value("wcp/%", Types.VARCHAR)));
      }
    }
    catch (Throwable t) {
      // Any Throwable, including a NumberFormatException from a missing date field, is logged and
      // the query is returned as built so far.
      Logger.log(Logger.ERROR, "QueryUtility", "buildSearchSelectQuery", "logWCMExp0", t);
    }//try
    
    Logger.traceExit("QueryUtility", "buildSearchSelectQuery");

    return q;

	}

	private static void appendPredicate(Map parameters, Operator globalConditional,
			boolean isCaseInsensitive, List predicateList, String propName,
			String propValue, Class propTypeClass, boolean isMetadata) {
		
		trace("appendPredicate", "Entry");
		
		// Type checks below compare class names as strings, such as "java.sql.Time".
		String propType = propTypeClass.getName();
		
		// make sure that we have the correct value.  If not, return out
		// we abort on empty/null values to avoid assuming a type
		if (propValue != null && !propValue.trim().equals("")) {
			// Leading and trailing blanks are trimmed before any comparison is built.
			propValue = propValue.trim();
		}
		else if (BeanSupport.isAlphaNumericType(propType)){
			// A blank value ends processing only for alphanumeric types; date types continue
			// because their range comes from separate day, month, year and time parameters.
			return;
		}
		
		// fun with data types
		trace("appendPredicate", "Determining the type of property "+propName);
		if (BeanSupport.isAlphaNumericType(propType)) {

          // Only classes assignable to Number take the numeric path; a primitive such as int is
          // not a Number subclass and is handled as text.
          if (Number.class.isAssignableFrom(propTypeClass)) {
            trace("appendPredicate", "Property "+propName+" is numeric.");
            appendNumericPredicate(parameters, globalConditional, predicateList,
			    	propName, propValue, isMetadata);
          }
		    else {
            trace("appendPredicate", "Property "+propName+" is text.");
            appendTextPredicate(parameters, globalConditional, predicateList,
              propName, propValue, isCaseInsensitive, isMetadata);
          }
		} // end alphanumeric evaluation
		else if (BeanSupport.isDateType(propType)) {			
			trace("appendPredicate", "Property "+propName+" is a data type.");

			// a date range is only searched when its "_search" flag is "true"
			boolean shouldSearch = false;
			// The search flag key follows the same prefix rule as the value: "wpcp_" + name +
			// "_search" for metadata.
			String searchDate = null;
			if (isMetadata) {
				searchDate = (String) parameters.get("wpcp_" + propName + "_search");
			}
			else {
				searchDate = (String) parameters.get(propName + "_search");
			}

			if ( searchDate != null && searchDate.equals("true") ) {
				shouldSearch = true;
			}

			if (shouldSearch) {
				trace("appendPredicate", "Searching on date range in property "+propName);
	          // java.util.Date and java.sql.Date both get a date-only range; Time and Timestamp
	          // have their own helpers, and any other date type adds nothing.
	          if (propType.equals("java.util.Date") || propType.equals("java.sql.Date") ) {
	            trace("appendPredicate", "Property "+propName+" is a data type.");
	            appendDatePredicate(parameters, globalConditional, predicateList,
	              propName, isMetadata);
	          }
	          else if (propType.equals("java.sql.Time")) {
	            trace("appendPredicate", "Property "+propName+" is a time type.");
	            appendTimePredicate(parameters, globalConditional, predicateList,
	              propName, isMetadata);
	          }
	          else if (propType.equals("java.sql.Timestamp")) {
	            trace("appendPredicate", "Property "+propName+" is a timestamp type.");
	            appendTimestampPredicate(parameters, globalConditional, predicateList,
	              propName, isMetadata);
	          }
				}
		}
		trace("appendPredicate", "Exit");
	}

	private static void appendDatePredicate(Map parameters,
			Operator globalConditional, List predicateList, String propName,
			boolean isMetadata) {
			
		// Both bounds come from form fields named prefix + "_date_start" and prefix + "_date_end",
		// each split into day, month and year.
		java.sql.Date startDate, endDate;
		// perform calendar magic to find start and end dates
		Calendar calendar = Calendar.getInstance();
		// Clearing first means every field not set from the form falls back to its cleared default
		// rather than the current time.
		calendar.clear();
		if (isMetadata) {
			setCalendarDate(parameters, "wpcp_" + propName + "_date_start", calendar);
		}
		else {
			setCalendarDate(parameters, propName + "_date_start", calendar);
		}
		startDate = new java.sql.Date(calendar.getTime().getTime());
 
		calendar.clear();
		if (isMetadata) {
			setCalendarDate(parameters, "wpcp_" + propName + "_date_end", calendar);
		}
		else {
			setCalendarDate(parameters, propName + "_date_end", calendar);
		}
		endDate = new java.sql.Date(calendar.getTime().getTime());
		
 
		Attribute a = null;
		if (isMetadata) {
			// Metadata columns are qualified as "wpcpmetadata." plus the bare property name.
			a = new Attribute("wpcpmetadata." + stripSchemaInfo(propName), Types.DATE);
		}
		else {
			a = new Attribute(stripSchemaInfo(propName), Types.DATE);
		}

		// Both ends are inclusive (>= start and <= end), so a one-day range uses the same date for
		// both.
		Operator startOperator = operatorGEQ;
		Operator endOperator = operatorLEQ;
		Value vStart = new Value(startDate.toString(), Types.DATE);
		Value vEnd = new Value(endDate.toString(), Types.DATE);
 
		Condition startCondition = new Condition(a, startOperator, vStart);
		Condition endCondition = new Condition(a, endOperator, vEnd);
 
		trace("appendDatePredicate","Building date predicate from date "+startDate.toString()+" to "+endDate.toString());
		// predicate base
		Predicate rangePredicate = new Predicate(operatorAND, new PredicateBase[]{startCondition, endCondition});
		// The range is wrapped in a one-element predicate carrying the global operator before it
		// joins the list.
		predicateList.add(new Predicate(globalConditional, new PredicateBase[]{rangePredicate}));
	}

  private static void appendTimePredicate(Map parameters,
      Operator globalConditional, List predicateList, String propName,
      boolean isMetadata) {

    // Only hour, minute and zone are set, so after clear the date part stays at the calendar's
    // cleared default.
    Time startTime, endTime;
    // perform calendar magic to find start and end times
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    if (isMetadata) {
		setCalendarTime(parameters, "wpcp_" + propName + "_date_start", calendar);
    }
    else {
		setCalendarTime(parameters, propName + "_date_start", calendar);
    }
    startTime = new Time(calendar.getTime().getTime());
    calendar.clear();
    if (isMetadata) {
		setCalendarTime(parameters, "wpcp_" + propName + "_date_end", calendar);
    }
    else {
		setCalendarTime(parameters, propName + "_date_end", calendar);
    }
    // The end time reuses the same calendar, cleared again so no start field carries over.
    endTime = new Time(calendar.getTime().getTime());
    

	    Attribute a = null;
	    if (isMetadata) {
			a = new Attribute("wpcpmetadata." + stripSchemaInfo(propName), Types.TIME);
	    }
	    else {
			// Non-metadata columns use the stripped property name, typed TIME.
			a = new Attribute(stripSchemaInfo(propName), Types.TIME);
	    }
  
	    Operator startOperator = operatorGEQ;
	    Operator endOperator = operatorLEQ;
	    Value vStart = new Value(startTime.toString(), Types.TIME);
	    Value vEnd = new Value(endTime.toString(), Types.TIME);
  
	    Condition startCondition = new Condition(a, startOperator, vStart);
	    Condition endCondition = new Condition(a, endOperator, vEnd);
  
	    trace("appendTimePredicate","Building time predicate from date "+startTime.toString()+" to "+endTime.toString());
	    // predicate base
	    Predicate rangePredicate = new Predicate(operatorAND, new PredicateBase[]{startCondition, endCondition});
	    predicateList.add(new Predicate(globalConditional, new PredicateBase[]{rangePredicate}));
	}

   private static void appendTimestampPredicate(Map parameters,
      Operator globalConditional, List predicateList, String propName,
      boolean isMetadata) {

    // A timestamp bound needs both the date fields and the time fields under the same prefix,
    // applied in that order on one calendar.
    Timestamp startTimestamp, endTimestamp;
    // perform calendar magic to find start and end dates
    Calendar calendar = Calendar.getInstance();
    // start
    calendar.clear();
    if (isMetadata) {
		setCalendarDate(parameters, "wpcp_" + propName + "_date_start", calendar);
    }
    else {
		setCalendarDate(parameters, propName + "_date_start", calendar);
    }
    // start
    if (isMetadata) {
		setCalendarTime(parameters, "wpcp_" + propName + "_date_start", calendar);
    }
    else {
		setCalendarTime(parameters, propName + "_date_start", calendar);
    }
    // Start instant built from date then time; the time step may also set ZONE_OFFSET from the
    // form.
    startTimestamp = new Timestamp(calendar.getTime().getTime());
    
    // end
    calendar.clear();
    if (isMetadata) {
		setCalendarDate(parameters, "wpcp_" + propName + "_date_end", calendar);
    }
    else {
		setCalendarDate(parameters, propName + "_date_end", calendar);
    }
    // end
    if (isMetadata) {
		setCalendarTime(parameters, "wpcp_" + propName + "_date_end", calendar);
    }
    else {
		setCalendarTime(parameters, propName + "_date_end", calendar);
    }
    endTimestamp = new Timestamp(calendar.getTime().getTime());
    

	    Attribute a = null;
	    if (isMetadata) {
			a = new Attribute("wpcpmetadata." + stripSchemaInfo(propName), Types.TIMESTAMP);
	    }
	    else {
			a = new Attribute(stripSchemaInfo(propName), Types.TIMESTAMP);
	    }
  
	    Operator startOperator = operatorGEQ;
	    Operator endOperator = operatorLEQ;
	    // Both bounds are rendered in Timestamp.toString's JDBC escape form and compared
	    // inclusively.
	    Value vStart = new Value(startTimestamp.toString(), Types.TIMESTAMP);
	    Value vEnd = new Value(endTimestamp.toString(), Types.TIMESTAMP);
  
	    Condition startCondition = new Condition(a, startOperator, vStart);
	    Condition endCondition = new Condition(a, endOperator, vEnd);
  
	    trace("appendTimestampPredicate","Building timestamp predicate from date "+startTimestamp.toString()+" to "+endTimestamp.toString());
	    // predicate base
	    Predicate rangePredicate = new Predicate(operatorAND, new PredicateBase[]{startCondition, endCondition});
	    predicateList.add(new Predicate(globalConditional, new PredicateBase[]{rangePredicate}));
	}

	private static void setCalendarDate(Map parameters, String prefix, Calendar cal) {
		// Reads prefix + "_day", "_month" and "_year"; a missing one makes Integer.parseInt throw,
		// which ends the whole search build.
		String day = (String) parameters.get(prefix + "_day");
		String month = (String) parameters.get(prefix + "_month");
		String year = (String) parameters.get(prefix + "_year");

		// The month is shown plus one only in the trace; the calendar receives the raw value.
		trace("setCalendarDate","Setting date of "+(Integer.parseInt(month)+1)+"/"+day+"/"+year);
		
		cal.set(Calendar.DATE, Integer.parseInt(day) );
		// Calendar.MONTH is zero-based, so the form must send 0 for the first month.
		cal.set(Calendar.MONTH, Integer.parseInt(month) );
		cal.set(Calendar.YEAR, Integer.parseInt(year) );
	}
	private static void setCalendarTime(Map parameters, String prefix, Calendar cal) {
		// Reads prefix + "_timezoneOffset", "_period", "_minute" and "_hour"; minute and hour are
		// required, period and offset optional.
		String offset = (String) parameters.get(prefix + "_timezoneOffset");
		String period = (String) parameters.get(prefix + "_period");
		String minute = (String) parameters.get(prefix + "_minute");
		String hour = (String) parameters.get(prefix + "_hour");

		trace("setCalendarTime","Setting time of "+hour+":"+minute+" period:"+period);

		cal.set(Calendar.MINUTE, Integer.parseInt(minute) );
		int intHour = Integer.parseInt(hour);
		// Period "1" means PM: hour 3 becomes 15 and 12 stays 12. Any other non-empty period is
		// AM: 12 becomes 0 and other hours stay. With no period the hour is taken as 24-hour.
		if (period != null && !period.equals("")) {
			if (period.equals("1")) {
				// if PM, then add 12 hours
				// leave 12 alone
				if (intHour != 12) {
					intHour += 12;
				}
			}
			else {
				// if AM, set 12 to 0
				if (intHour == 12) {
					intHour = 0;
				}
			}
		}
		trace("setCalendarTime","24 hour value: "+intHour);

		// HOUR_OF_DAY takes the 24-hour value computed above.
		cal.set(Calendar.HOUR_OF_DAY, intHour );
		int timezoneOffset;

		trace("setCalendarTime","Time pre-offset: "+cal.getTime());

		// Example: an offset of "300" gives 300 × -1 × 60000 = -18,000,000 ms; "-60" gives
		// +3,600,000 ms. Without an offset the calendar keeps its default zone.
		if (offset != null && !offset.equals("")) {
			// offset is in minutes with inverted sign; convert to milliseconds
			timezoneOffset = new Integer((String)parameters.get(prefix + "_timezoneOffset")).intValue() * -1 * 60000;
			// timezone
			cal.set(java.util.Calendar.ZONE_OFFSET, timezoneOffset);
		}

		trace("setCalendarTime","Time post-offset: "+cal.getTime());
	}


	private static void appendNumericPredicate(Map parameters,
			Operator globalConditional, List predicateList, String propName,
			String propValue, boolean isMetadata) {
		
		// Equality unless the "NSelect" parameter names another comparison.
		Operator o = operatorEqual;
		Value v;
		Attribute a = null;
		if (isMetadata) {
			a = new Attribute("wpcpmetadata." + stripSchemaInfo(propName), Types.NUMERIC);
		}
		else {
			a = new Attribute(stripSchemaInfo(propName), Types.NUMERIC);
		}
	    // The value is passed through as NUMERIC text with no numeric validation here.
	    v = new Value(propValue, Types.NUMERIC);
	    String propValueSelection="";
	    if (isMetadata) {
	    	// The selection key has no separator: property "size" reads "sizeNSelect", or
	    	// "wpcp_sizeNSelect" for metadata.
	    	propValueSelection = (String)parameters.get("wpcp_" + propName + "NSelect");
	    }
	    else {
	        propValueSelection = (String)parameters.get(propName + "NSelect");
	    }
	    if (propValueSelection == null) propValueSelection = "";
	    // The operator comes from the "NSelect" parameter. A missing or unrecognised selection
	    // leaves the default "=".
	    if (propValueSelection.equals(greaterthaneq)) {
	        o = operatorGEQ;
	    }
	    else if (propValueSelection.equals(lessthaneq)) {
	        o = operatorLEQ;
	    }
	    else if (propValueSelection.equals(greaterThan)) {
	        o = operatorGT;
	    }
	    else if (propValueSelection.equals(lessThan)) {
	        o = operatorLT;
	    }
	    else if (propValueSelection.equals(equalTo)) {
	        o = operatorEqual;
	    }

		// One condition wrapped in a one-element predicate with the global operator, matching the
		// other helpers' list entries.
		predicateList.add(new Predicate(globalConditional, new PredicateBase[] {new Condition(a, o, v)}));
	}

	private static void appendTextPredicate(Map parameters,
			Operator globalConditional, List predicateList, String propName,
			String propValue, boolean isCaseInsensitive, boolean isMetadata) {
			
		Attribute a = null;
		if (isMetadata) {
			// Text columns are typed CHAR; metadata ones are qualified with "wpcpmetadata.".
			a = new Attribute("wpcpmetadata." + stripSchemaInfo(propName), Types.CHAR);
		}
		else {
			a = new Attribute(stripSchemaInfo(propName), Types.CHAR);
		}

		String propValueSelection="";
	    if (isMetadata) {
	    	propValueSelection= (String)parameters.get("wpcp_" + propName + "TSelect");
	    }
	    else {
	    	propValueSelection= (String)parameters.get(propName + "TSelect");
	    }
	    // A missing selection becomes "", which is not "exact" and so takes the non-exact path
	    // with its defaults.
	    if (propValueSelection == null) propValueSelection = "";
		//Tokenize the resource name in order to create search txt predicates for each word
	    if (propValueSelection.equals(exactWords)) {
			appendExactTextPredicate(globalConditional, predicateList, propValue, isCaseInsensitive, a, isMetadata);
	    }
	    else {
			appendNonExactTextPredicate(globalConditional, predicateList, propValue, isCaseInsensitive, a, propValueSelection, isMetadata);
	    }
    	
 	}

	private static void appendNonExactTextPredicate(Operator globalConditional, List predicateList, String propValue, boolean isCaseInsensitive, Attribute a, String propValueSelection, boolean isMetadata) {

		// Defaults used for an empty or unknown selection: each token compared with = and all
		// tokens ANDed.
		Operator joinOperator = operatorAND;
		Operator comparisonOperator = operatorEqual;
		
		// "all" compares each token with LIKE and requires all of them (AND).
		if (propValueSelection.equals(allWords)) {
			comparisonOperator = operatorLike;
		}
		// "aword" compares each token with LIKE and accepts any of them (OR).
		if (propValueSelection.equals(atLeastAWord)) {
			joinOperator = operatorOR;
			comparisonOperator = operatorLike;
		}
		// "without" compares each token with NOT LIKE, still ANDed, so none may match.
		if (propValueSelection.equals(withoutWords)) {
			comparisonOperator = QueryUtility.operatorNotLike;	
		}
	    
	    
	    
		List predicateBaseList = new ArrayList();
		Value v;
		Condition condition;

	    // The value is split into tokens by SearchTokenizer, and one condition is built per token.
	    SearchTokenizer sTokenizer = new SearchTokenizer(propValue); 
		while (sTokenizer.hasMoreTokens()) {
		    String token = sTokenizer.nextToken();
		    // Case-insensitive matching upper-cases the token and wraps the column in UPPER(...),
		    // so both sides compare in upper case.
		    if (isCaseInsensitive) {
		    	token = token.toUpperCase();
				Function f = new Function("UPPER", a);
		        v = new Value(token, Types.VARCHAR);
			    condition = new Condition(f, comparisonOperator, v);
		    }
		    else {
		        v = new Value(token, Types.VARCHAR);
			    condition = new Condition(a, comparisonOperator, v);
		    }
		    predicateBaseList.add(condition);
		}

		// If the tokenizer yields no tokens, nothing is added for this property.
		if (predicateBaseList.size() > 0) {

			Predicate predicateBase;
			
			// now create a mini predicate
	    	PredicateBase[] pbArray = (PredicateBase[])predicateBaseList.toArray(new PredicateBase[0]);
			predicateBase = new Predicate(joinOperator, pbArray);
	
			// Find out if we need to link it to null
			if (propValueSelection.equals(withoutWords)) {
				// For "without", rows where the column is NULL are also accepted: (none of the
				// tokens match) OR column IS NULL. This branch is added without the
				// global-operator wrapper.
				Value nullValue = new Value("NULL", Types.NULL);
				Operator orOperator = new Operator("OR");
				Condition nullCondition = new Condition(a, operatorIS, nullValue);
				PredicateBase[] pb = {predicateBase, nullCondition};
				Predicate p = new Predicate(orOperator, pb);
				predicateList.add(p);
			}
			else {
				// Other selections add the token group wrapped in a one-element predicate carrying
				// the global operator.
				predicateList.add(new Predicate(globalConditional, new PredicateBase[] {predicateBase}));
			}
		}
	}

	private static void appendExactTextPredicate(Operator globalConditional,
			List predicateList, String propValue, boolean isCaseInsensitive, Attribute a, boolean isMetadata) {
		// The whole trimmed value is compared with = as a single string, without tokenising or
		// wildcards.
		Operator o = operatorEqual;
		Value v;
		Condition condition = null;
	    if (isCaseInsensitive) {
	      // Case-insensitive mode upper-cases the value and applies UPPER to the column, the same
	      // scheme the non-exact path uses.
	      v = new Value(propValue.toUpperCase(), Types.VARCHAR);
	      Function f = new Function("UPPER", a);
	      condition = new Condition(f, o, v);
	    }
	    else {
	      v = new Value(propValue, Types.VARCHAR);
	      condition = new Condition(a, o, v);	    	
	    }
		predicateList.add(new Predicate(globalConditional, new PredicateBase[] {condition}));
	}

  /**
   * This is a callback function to build different type of sql statement. es. either sql statement for db2 or sql statement for java
   * @param query  select query object
   */
  public static String sqlQueryCallBack(Query query) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
        Logger.traceEntry("QueryUtility", "sqlQueryCallBack", query);
    }

    // Returned as is for a null query, so callers get an empty string rather than null.
    String queryString = "";

    if (query != null){
      try{
        ISelectQueryCallback callback = null;
        // The SQL dialect is chosen from GlobalSettings: "db2" with platform "390" or "400" picks
        // those callbacks, other "db2" platforms the general DB2 one, "oracle" its own, and every
        // other type the generic SQL callback. Both settings must be non-null.
        if (GlobalSettings.databaseType.equalsIgnoreCase("db2")){
          if (GlobalSettings.databasePlatform.equalsIgnoreCase("390")){
            callback = new DB2390SqlSelectQueryCallback();
          }else if (GlobalSettings.databasePlatform.equalsIgnoreCase("400")){
            callback = new DB2400SqlSelectQueryCallback();
          } else {
            callback = new DB2SqlSelectQueryCallback();
          }   
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {
          callback = new OracleSqlSelectQueryCallback();
        }
        else {
          callback = new SqlSelectQueryCallback();
        }

        // Predicate text and ORDER BY text are built with the same callback and joined by one
        // space.
        queryString = query.buildPredicateString(callback);
        queryString = queryString +" " + query.buildOrderByString(callback);
        
        Logger.trace(Logger.L2, "QueryUtility", "sqlQueryCallBack", queryString);

      } catch (QueryException qExc) {
        // On a QueryException the error is logged and whatever text was already built is returned.
        Logger.log(Logger.ERROR, "QueryUtility", "sqlQueryCallBack", "logWCMExp0", qExc);
      }
    }

    Logger.traceExit("QueryUtility", "sqlQueryCallBack");
    return queryString;
  }

  public static SelectQuery getViewListQuery(int viewId, String uuid, Cmcontext context) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getViewListQuery", String.valueOf(viewId));
    }

   // Looks up the saved view by numeric id and returns its stored query; the uuid argument is not
   // used in this overload.
   CMViewManager vManager = new CMViewManager();

   CMView view = vManager.findById(viewId, context);

    Logger.traceExit("QueryUtility", "getViewListQuery");
   // The lookup result is dereferenced directly, so a view must exist for the id.
   return view.getSelectQuery();

  }//getViewQuery

  public static SelectQuery getViewListQuery(String vName, String uuid, Cmcontext context) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getViewListQuery", vName);
    }

   CMViewManager vManager = new CMViewManager();

   // This overload looks the view up by name together with the uuid.
   CMView view = vManager.findById(vName, uuid, context);

    Logger.traceExit("QueryUtility", "getViewListQuery");
   return view.getSelectQuery();

  }//getViewQuery

  public static void deleteViewListQuery(String vName, String uuid, Cmcontext context) throws DeleteResourceException{

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "deleteViewListQuery", vName);
    }
   CMViewManager vManager = new CMViewManager();
    Logger.trace(Logger.L2, "QueryUtility", "deleteViewListQuery", "view name is " + vName);
   CMView view = vManager.findById(vName, uuid, context);
   // Deleting is skipped when no view matches, so an unknown name is a silent no-op.
   if (view != null) {
       vManager.delete(view.getViewId(), context);	
   }
    Logger.traceExit("QueryUtility", "deleteViewListQuery");
  }
  
  public static Map predicateCallBack(Predicate p){
    // Flattens a predicate tree into a map of column name to operator-prefixed value text, the
    // form getPropValueFromQuery reads.
    Map map = new HashMap();
    PredicateBase[] b= p.getPredicateBases();
    PredicateBase[] bb = null;
    // When the first child is itself a predicate, the walk starts from that child's children, so
    // only that branch is read; otherwise p's own children are used.
    if (b[0] != null && b[0] instanceof Predicate){
      bb = ((Predicate)b[0]).getPredicateBases();
    }
    else{
      bb = p.getPredicateBases();
    }

    if (bb != null){
      for (int i = 0; i < bb.length; i++){
        List nameList = new ArrayList();
        String name = "";
        String value = "";
        String op = "";

        if (bb[i] != null){
          if (bb[i] instanceof Predicate) {
            // Nested predicates are flattened by recursion; putAll lets a key from the sub-map
            // replace one already in this map rather than appending to it.
            map.putAll(predicateCallBack((Predicate)bb[i]));
          }
          else{

            Condition c = (Condition)bb[i];
            ILeftOperand l = c.getLeftOperand();
           
            if (l != null){
              // For a Function such as UPPER(col), every Attribute among its elements is recorded
              // under the same value, so the entry is keyed by the bare column name.
              if (l instanceof Function) {
                IFunctionElement[] elementArray = ((Function)l).getFunctionElements();
                for (int elementIndex = 0; elementIndex < elementArray.length; elementIndex++) {
                  IFunctionElement element = elementArray[elementIndex];
                  if (element != null && element instanceof Attribute) {
                    Attribute attribute = (Attribute)element;
                    nameList.add(attribute.getName());
                  }
                }
              }
              else {
                nameList.add(((Attribute)l).getName());
              }
            }
            IRightOperand[] r = c.getRightOperands();
            if (r[0] != null){
              // Only the first right operand is read, as its value string.
              value = ((Value)r[0]).getValueString();
            }
            IOperator o = c.getOperator();
            if (o != null){
              op = ((Operator)o).getName();
            }

            // Every operator but LIKE is prefixed onto the value: = with "abc" gives "=abc", >=
            // with "5" gives ">=5", and NOTLIKE with "x" gives "NOTLIKEx".
            if (op.compareToIgnoreCase("LIKE") != 0){
              value = op + value;
            }

            // Empty values are skipped, so formatValue never sees an empty string.
            if (!value.equals("")) {
              Iterator iter = nameList.iterator();
              while (iter.hasNext()) {
                String key = (String)iter.next();
                // A column that occurs in several conditions gets its values joined by single
                // spaces, in visit order.
                if (map.containsKey(key)) {
                  String oldValue = (String)map.get(key);
                  map.put(key, oldValue +" " + formatValue(op, value));
                }
                else {
                  map.put(key, formatValue(op, value));
                }
              }
            }
          }//else  
        }
        Logger.trace(Logger.L2, "QueryUtility", "predicateCallBack", "name: "+name+"  value: "+value);
      }//for
      return map;
    }
    return map;

  }//predicateVisitor
  
  private static String formatValue(String operator, String value) {
    // For LIKE, one leading and one trailing '%' are dropped: "%abc%" becomes "abc" and "abc%"
    // becomes "abc". Any other operator returns the value unchanged.
    if (operator.equals("LIKE")) {
      int startIndex = 0;
      int endIndex = value.length();
      if (value.charAt(0) == '%') {
        startIndex = 1;
      }
      if (value.charAt(value.length() - 1) == '%') {
        endIndex = value.length() - 1;
      }
      return value.substring(startIndex, endIndex);
    }
    return value;
  }

public static String getPropValueFromView(int viewId, String propName, String uuid, Cmcontext context) {
  
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getPropValueFromView", String.valueOf(viewId), propName);
    }
  
  // Reads the view's stored query and extracts one property value from its predicate.
  SelectQuery sQuery = getViewListQuery(viewId, uuid, context);
  String propValue = getPropValueFromQuery(sQuery, propName);
  
  Logger.traceExit("QueryUtility", "getPropValueFromView");
  
  return propValue;
  
}

public static String getPropValueFromView(String vName, String propName, String uuid, Cmcontext context) {
  
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getPropValueFromView", vName, propName);
    }
  
  // Same as the numeric-id overload, but the view is looked up by name and uuid.
  SelectQuery sQuery = getViewListQuery(vName, uuid, context);
  String propValue = getPropValueFromQuery(sQuery, propName);
  
  Logger.traceExit("QueryUtility", "getPropValueFromView");
  
  return propValue;
  
}

public static String getPropValueFromQuery(SelectQuery sQuery, String propName) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry("QueryUtility", "getPropValueFromQuery", sQuery, propName);
    }
  // A query without a predicate yields null.
  PredicateBase p = sQuery.getPredicate();
  String propValue = null;
  if (p == null) {
    return propValue;
  }
  // The predicate is cast to Predicate, so the stored query must have a Predicate at its root
  // rather than a single Condition.
  Map map = predicateCallBack((Predicate)p);
  
  // The map is keyed by the attribute names as built, so propName must match that form. The lookup
  // after the check uses the same name.
  if (map.containsKey(propName)) {
    propValue = (String)map.get(propName);
  }

  if (propValue != null){
    propValue = propValue.trim();
    // A leading "=" is dropped only when the rest is not a number: "=abc" gives "abc", while "=5"
    // stays "=5" so the numeric comparison stays visible.
    if (propValue.startsWith(equalTo) && !CMUtility.isNumber(propValue.substring(1))) {
      propValue = propValue.substring(1);
    }
  }

  Logger.trace(Logger.L2, "QueryUtility", "getPropValueFromQuery","  propName: "+propName+"  propValue: "+propValue);

  Logger.traceExit("QueryUtility", "getPropValueFromQuery");
  
  return propValue;
}
  public static Query getSubFolderListQuery(String rootPath, String resType) {

   SelectQuery query = new SelectQuery();

   // Result: RESOURCECOLLECTION = resType AND NAME LIKE rootPath + '%', sorted by NAME, listing
   // every name that starts with rootPath.
   Attribute aColl = new Attribute("RESOURCECOLLECTION");
   Value vColl = new Value(resType, Types.CHAR);
   Condition condition1 = new Condition(aColl, operatorEqual, vColl);

   Attribute aName = new Attribute("NAME");
   Value vName = new Value(rootPath + "%", Types.CHAR);
   Condition condition2 = new Condition(aName, operatorLike, vName);

   //create a predicate to (collection and 'name %')
   PredicateBase[] pb = new PredicateBase[2];
   pb[0] = condition1;
   pb[1] = condition2;
   Predicate p = new Predicate(operatorAND, pb);


    // set predicate to the query
   query.setPredicate(p);

   // set dispaly order
   OrderByExpression oBy = new OrderByExpression(operatorAsc, aName);
   OrderBy orderBy = new OrderBy(oBy);
   query.setOrderBy(orderBy);

   return query;

  }//getSubFolderListQuery

 /**
  * Gets a query on the given column name using the LIKE operator, ordered ascending
  */
  public static SelectQuery getPatternMatchQuery(String colName, String pattern) {

   // The pattern is used exactly as given, so the caller supplies any '%' or '_'; the type 1 is
   // Types.CHAR. Results are ordered by the same column, unstripped.
   SelectQuery query = new SelectQuery();

   Attribute aid = new Attribute(colName);
   Value val = new Value(pattern, 1);
   Condition condition = new Condition(aid, operatorLike, val);
   query.setPredicate(condition);

   OrderByExpression oBy = new OrderByExpression(operatorAsc, aid);
   OrderBy orderBy = new OrderBy(oBy);
   query.setOrderBy(orderBy);

   return query;

  }//getPatternMatchQuery

  public static SelectQuery getClassFilesQuery(){
      
    SelectQuery query = new SelectQuery();
    
    // Matches every URI ending in ".class", in any path.
    Value val = new Value("%.class", 1); 
    Condition condition = new Condition(FILEID_ATTRIBUTE, operatorLike, val);
    query.setPredicate(condition);
    
    return query;

    }//getClassFilesQuery
    
    public static SelectQuery getJarFilesQuery() {
      
        SelectQuery query = new SelectQuery();
      
        // Only ".jar" files whose PATH is exactly "WEB-INF/lib/" match; jars in subfolders of it
        // do not.
        Value valJar = new Value("%.jar", 1);
        Condition starJar = new Condition(FILEID_ATTRIBUTE, operatorLike, valJar);
      
        Value valPath = new Value("WEB-INF/lib/", 1);
        Condition webLib = new Condition(PATH_ATTRIBUTE, operatorEqual, valPath);

        PredicateBase[] pbAND = new PredicateBase[2];
        pbAND[0] = starJar;
        pbAND[1] = webLib;
        Predicate predicate = new Predicate(operatorAND, pbAND);
        
        query.setPredicate(predicate);    
        
        return query;
      
      }//getJarFilesQuery

  /**
  * Trace the query.
  */
  private static void trace(String method, com.ibm.websphere.query.base.Query query) {
    // The query is always rendered with the generic SQL callback before the trace call, whatever
    // the configured database.
    String data = convertQueryToString(query);

    trace(method, data);
  }//trace

 /**
  * Trace the query.
  */
  private static void trace(String method, String data) {

    // Every trace from this class goes out at level L3 under the class name "QueryUtility".
    Logger.trace(Logger.L3, "QueryUtility", method, data);

  }//stace

 /**
  * Utility to convert a query object to a string
  */
  public static String convertQueryToString(com.ibm.websphere.query.base.Query query) {
    String queryString = null;

    try {
      // Always uses the generic SqlSelectQueryCallback, not the database-specific one
      // sqlQueryCallBack picks, and renders only the predicate, not the ORDER BY.
      com.ibm.websphere.query.base.ISelectQueryCallback queryCallback =
      new com.ibm.websphere.query.callbacks.SqlSelectQueryCallback();
      queryString = query.buildPredicateString(queryCallback);
    } catch (Exception e) {
      // On failure the stack trace is printed and null is returned.
      e.printStackTrace();
    }

    return queryString;
  }//convertQueryToString
  
  public static SelectQuery addCollationParams(SelectQuery query, String collationColumn, boolean asc){
    Attribute orderAttr = new Attribute(collationColumn);
    // The new collation column becomes the first sort key, ascending or descending by asc.
    OrderByExpression newObyExp = new OrderByExpression(asc ? operatorAsc : operatorDes , orderAttr)   ;
    OrderBy newOrder = new OrderBy(newObyExp);
    IOrderBy origOrder = query.getOrderBy();
    // Any existing sort keys are appended after the new one, so they only break ties on the new
    // column.
    if (origOrder != null) {
      IOrderByExpression[] oexp = origOrder.getOrderByExpressions();
      for (int i = 0; i < oexp.length;i++) {
        newOrder.addOrderByExpression(oexp[i]);
      }
    }
    // The query passed in is changed in place and the same object is returned.
    query.setOrderBy(newOrder);
    return query;
  }

  public static Query getGUIDQuery(String guid) {

	   SelectQuery query = new SelectQuery();

	   // Matches one resource by its WPCPGuid metadata column, compared as CHAR equality.
	   Value val = new Value(guid, Types.CHAR);
	   Condition condition = new Condition(WPCPGUID_ATTRIBUTE, operatorEqual, val);
	   query.setPredicate(condition);

	   return query;
	  }
  
 public static Query getNatureQuery(String[] natures) {
	   SelectQuery query = new SelectQuery();
	   
	   // A null or empty array returns a query with no predicate.
	   if (natures == null) return query;
	   if (natures.length <= 0) return query;
	   
	   Attribute natureAttribute = new Attribute ("NATURE");

	   Condition[] conditions = new Condition[natures.length];
	   
	   for (int i = 0; i < natures.length; i++) {
	   	   // Each nature becomes a prefix match: {"a", "b"} gives NATURE LIKE 'a%' OR NATURE LIKE
	   	   // 'b%'.
	   	   Value value = new Value (natures[i] + "%", Types.VARCHAR);	   
		   conditions[i] = new Condition (natureAttribute, operatorLike, value);
	   }
	   
	   if (conditions.length > 0) {
		   Predicate predicate = new Predicate(operatorOR, conditions);
		   query.setPredicate(predicate);
	   }
	   
	   return query;
  }
  
}//QueryUtility
