package com.ibm.wcm.commands;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.commands.response.ManageSubscriptionsJobResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.WCMSubscribed;
import com.ibm.wcm.resources.WCMSubscribedAuthoringManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.User;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This command manages 'subscriptions' to WCM objects
 * (folder paths and documents).
 */
public class ManageSubscriptionsCommand extends CMCommandAdapter {

  // subcommands
  public static final String DELETE_PATH_SUBCOMMAND   = "deletePath";
  public static final String DELETE_RES_SUBCOMMAND    = "deleteResource";
  public static final String UPDATE_RES_SUBCOMMAND    = "updateResource";
  public static final String DELETE_ALL_SUBCOMMAND    = "deleteAll";

  /**
   * Default constructor
   */
  public ManageSubscriptionsCommand() {
  }

  /**
   * All commands must include this method; used to set up the 
   * command at instantiation.
   */
  public void init(Hashtable parms) {
  }

  /**
   * Create the response object to use with this Command.
   *
   * @param parameters Hastable containing command parameters
   * @param writer PrintWriter used for producing output
   */
  public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
    Response response = null;
    String jobIdParm = (String)parameters.get("jobId");
    response = new ManageSubscriptionsJobResponse(jobIdParm, (UIUtility)parameters.get("utility"), writer);
    return response;       
  }

  /**
   * Perform the work of this command.
   *
   * <p>
   * Parameters:
   *   cmcontext            - the Cmcontext
   *   command              - the command name (required)
   *
   *   subcommand           - the subcommand to run (required)
   * <br>
   *   subcommand           - required parameters_________
   *   deleteResource       - guid
   *   deletePath           - pathName
   *                        - beanName
   *   updateResource       - oldGuid
   *                        - newGuid
   *                        - pathName
   *   deleteAll            - no parameters required, deletes all subscriptions of the context's project
   * <br>
   * </p>
   * 
   * @param parameters Hashtable containing command parameters
   * @param resp Response object to use
   * @exception IOException if any occur writing the response
   */
  public void execute(Hashtable parameters, Response resp) throws IOException {
    // The cast assumes resp came from createResponseObject. Any other Response type fails here
    // with ClassCastException.
    ManageSubscriptionsJobResponse response = (ManageSubscriptionsJobResponse) resp ;
    Cmcontext context = (Cmcontext) parameters.get("cmcontext");
    if (context == null) {
      response.setContextMissing("");
      trace("execute()", "context is null");
      return;
    }
    String subcommand = (String)parameters.get("subcommand");
    // An empty subcommand string is treated the same as a missing one.
    if ((subcommand != null) && (subcommand.length() > 0)) {
      // Get Authoring Manager
      AuthoringManagerWrapper authManager = 
        CMUtility.getAuthoringManagerWrapperFromName(null, 
                                                     "com.ibm.wcm.resources.WCMSubscribed");
      // Set access control bypass flag
      boolean bypassFlag = false;
      // The bypass flag is set only when the context has none, and bypassFlag records that this
      // call set it. The finally block then removes only what this call added, so a caller's own
      // setting survives.
      if (context.get("WCP.BYPASSACCESSCONTROL") == null) {
        context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
        bypassFlag = true;
      }
      try {
        // Call appropriate subcommand method
        if (subcommand.equals(DELETE_RES_SUBCOMMAND)) {
          deleteResourceSubscriptions(authManager, parameters, context, response);
        } else if (subcommand.equals(DELETE_PATH_SUBCOMMAND)) {
          deletePathSubscriptions(authManager, parameters, context, response);
        } else if (subcommand.equals(UPDATE_RES_SUBCOMMAND)) {
          updateResourceSubscriptions(authManager, parameters, context, response);
        } else if (subcommand.equals(DELETE_ALL_SUBCOMMAND)) {
          deleteAllSubscriptions(authManager, parameters, context, response);
        } else {
          response.setInvalidParameter("subcommand", subcommand); 
        }
      } catch (Exception e) {
        // Any exception from a subcommand, including QueryException from the lookup query, is
        // reported on the response here and is not rethrown.
        response.setException("Manage Subscriptions", e);
        e.printStackTrace();
      } finally {
        // This runs after success, after an invalid subcommand and after an exception. The context
        // never keeps the bypass this command added.
        if (bypassFlag) {
          context.remove("WCP.BYPASSACCESSCONTROL");
        }
      }
    } else {
      response.setParameterRequired("subcommand");
      trace("execute()", "subcommand is null or not available");
    }
  }

  /**
   * Delete WCMSubscribed resources with the referenced Resource ID.
   *
   * <p>
   * Parameters:
   *   cmcontext            - the Cmcontext
   *   command              - the command name (required)
   *   subcommand           - the subcommand to run
   *   <b>guid              - the guid of the Resource whose subscriptions are to be deleted.</b>
   * </p>
   * 
   * @param authManager AuthoringManagerWrapper for working with WCMSubscribed resources
   * @param parameters Hashtable containing command parameters
   * @param context the Cmcontext 
   * @param response ManageSubscriptionsJobResponse for building return results.
   * @exception QueryException if any occur during processing
   */
  private void deleteResourceSubscriptions(AuthoringManagerWrapper authManager, 
                                           Hashtable parameters,
                                           Cmcontext context,
                                           Response response) throws QueryException {     
    String guidOfDeletedResource = (String)parameters.get("guid");
    if ((guidOfDeletedResource != null) && (guidOfDeletedResource.length() > 0)) {
      // delete any subscription associated with the resource
      Enumeration enumeration = null;
      enumeration = authManager.findResourcesByQuery(getSubResQuery(guidOfDeletedResource), context);
      WCMSubscribed aSubscription = null;
      // Each delete failure is caught per element, so one failing subscription does not stop the
      // rest from being deleted.
      while (enumeration.hasMoreElements()) { 
        try {
          aSubscription = (WCMSubscribed)enumeration.nextElement();
          authManager.delete(aSubscription, context);
        } catch (DeleteResourceException e) {
          // Each failure calls setException again on the same response.
          response.setException("deleteResourceSubscriptions()", e);
          trace("execute()", "error deleting WCMSubscribed resource: " + aSubscription.getId());
          e.printStackTrace();
        }
      } // end while
    } else {
      response.setParameterRequired("guid");
      trace("deleteResourceSubscriptions()", "guid is null or not available");
    }
  }

  /**
   * Deletes the subscriptions to a folder path and to everything below it.
   *
   * <p>
   * Parameters:
   *   cmcontext            - the Cmcontext
   *   command              - the command name (required)
   *   subcommand           - the subcommand to run
   *   <b>pathName          - the name of the path whose subscriptions are to be deleted
   *   beanName             - the path's beanName
   *
   * </p>
   * 
   * @param authManager AuthoringManagerWrapper for working with WCMSubscribed resources
   * @param parameters Hashtable containing command parameters
   * @param context the Cmcontext 
   * @param response ManageSubscriptionsJobResponse for building return results.
   * @exception QueryException if any occur during processing
   */
  private void deletePathSubscriptions(AuthoringManagerWrapper authManager, 
                                       Hashtable parameters,
                                       Cmcontext context,
                                       Response response) throws QueryException {
    String pathName = (String)parameters.get("pathName");
    if ((pathName != null) && (pathName.length() > 0)) {
      String beanName = (String)parameters.get("beanName");
      if ((beanName != null) && (beanName.length() > 0)) {
        // delete any subscription associated with the path
        Enumeration enumeration = null;
          enumeration = authManager.findResourcesByQuery(getSubDelPathQuery(pathName, beanName), context);
        WCMSubscribed aSubscription = null;
        // Each delete failure is caught per element, so the remaining matches are still processed.
        while (enumeration.hasMoreElements()) { 
          try {
            aSubscription = (WCMSubscribed)enumeration.nextElement();
            authManager.delete(aSubscription, context);
          } catch (DeleteResourceException e) {
            response.setException("deletePathSubscriptions()", e);
            trace("execute()", "error deleting WCMSubscribed resource: " + aSubscription.getId());
            e.printStackTrace();
          }
        } // end while
      } else {
        response.setParameterRequired("beanName");
        trace("deletePathSubscriptions()", "beanName is null or not available");
      }
    } else {
      response.setParameterRequired("pathName");
      trace("deletePathSubscriptions()", "pathName is null or not available");
    }
  }

  /**
   * Updates a subscription resource with the new WPCPGuid.
   * <p>
   * Parameters:
   *   cmcontext            - the Cmcontext
   *   command              - the command name (required)
   *   subcommand           - the subcommand to run
   *   <b>oldGuid           - the old guid of the Resource from which the subscriptions are to be migrated
   *   <b>newGuid           - the new guid of the Resource to which the subscriptions are to be migrated
   *   pathName             - the path stored in the new subscriptions
   *
   * </p>
   * 
   * @param authManager AuthoringManagerWrapper for working with WCMSubscribed resources
   * @param parameters Hashtable containing command parameters
   * @param context the Cmcontext 
   * @param response ManageSubscriptionsJobResponse for building return results.
   * @exception QueryException if any occur during processing
   */
  private void updateResourceSubscriptions(AuthoringManagerWrapper authManager, 
                                           Hashtable parameters,
                                           Cmcontext context,
                                           Response response) throws QueryException {
    String oldGuid = (String)parameters.get("oldGuid");
    if ((oldGuid != null) && (oldGuid.length() > 0)) {
      String newGuid = (String)parameters.get("newGuid");
      if ((newGuid != null) && (newGuid.length() > 0)) {
        String pathName = (String)parameters.get("pathName");
        if ((pathName != null) && (pathName.length() > 0)) {
          // get any subscription associated with the resource
          Enumeration enumeration = null;
          enumeration = authManager.findResourcesByQuery(getSubResQuery(oldGuid), context);
          WCMSubscribed aSubscription = null;
          String currentPath = null;
          while (enumeration.hasMoreElements()) { 
            try {
              aSubscription = (WCMSubscribed)enumeration.nextElement();
              // update by recreating the subscription with a new id (user id plus current time)
              //   and the new guid, then remove the original subscription 
              User user = (User)context.getPropertyValue("WCP.IUSER");
              String userid = user.getUserID();
              // The new id is the user id followed by the current time in milliseconds, advanced
              // when needed so that each id is unique. For example, user "jdoe" at 1234 ms gives "jdoe1234".
              WCMSubscribed newSubscription = new WCMSubscribed(userid + (new Long(nextIdTime())).toString());
              newSubscription.setWcmresourcecol(aSubscription.getWcmresourcecol());
              newSubscription.setWcmguidsubto(newGuid);
              // The PATH stored is the pathName parameter, which submitAsyncUpdate takes from the
              // new resource.
              newSubscription.put("PATH", pathName);
              // The replacement is added before the original is deleted. If add fails, the
              // original stays in place. If delete fails after a successful add, both the old and
              // the new subscription remain.
              authManager.add(newSubscription, context);
              authManager.delete(aSubscription, context);
            } catch (Exception e) {
              response.setException("updateResourceSubscriptions()", e);
              trace("execute()", "error updating WCMSubscribed resource: " + aSubscription.getId());
              e.printStackTrace();
            }
          } // end while
        } else {
          response.setParameterRequired("pathName");
          trace("updateResourceSubscriptions()", "pathName is null or not available");
        }
      } else {
        response.setParameterRequired("newGuid");
        trace("updateResourceSubscriptions()", "newGuid is null or not available");
      }
    } else {
      response.setParameterRequired("oldGuid");
      trace("updateResourceSubscriptions()", "guid is null or not available");
    }
  }

  /**
   * Deletes all subscriptions pertaining to the project specified in context.
   *
   * <p>
   * Parameters:
   *   cmcontext            - the Cmcontext
   *   command              - the command name (required)
   *   subcommand           - the subcommand to run
   *
   * </p>
   * 
   * @param authManager AuthoringManagerWrapper for working with WCMSubscribed resources
   * @param parameters Hashtable containing command parameters
   * @param context the Cmcontext 
   * @param response ManageSubscriptionsJobResponse for building return results.
   * @exception QueryException if any occur during processing
   */
  private void deleteAllSubscriptions(AuthoringManagerWrapper authManager, 
                                      Hashtable parameters,
                                      Cmcontext context,
                                      Response response) throws QueryException {     
    Enumeration enumeration = null;
    enumeration = authManager.findResourcesByQuery(getSubProjectQuery(context.getProjectId()), context);
    WCMSubscribed subscribed = null;
    // Every subscription whose metadata project id equals the context's project is deleted. A
    // failure on one is traced and skipped.
    while (enumeration.hasMoreElements()) { 
      try {
        subscribed = (WCMSubscribed)enumeration.nextElement();
        authManager.delete(subscribed, context);
      } catch (Exception e) {
        trace("execute()", "error deleting WCMSubscribed resource: " + subscribed.getId());
        e.printStackTrace();
      }
    } // end while
  }

  /**
   * This static method asychronously performs a subscription delete for the specified resources. 
   * If the resource is of type WCMSubscribed, the delete is not done.
   * 
   * @param context the Cmcontext
   * @param resource the Resource to delete subscriptions for  
   * @return long the jobId of the delete subscriptions job or 
   *              0 if nothing done (e.g. if resource is type WCMSubscribed or no subscriptions found for it).
   */
  public static long submitAsyncDelete(Cmcontext context, 
                                       Resource resource) {
    // A return of 0 means no job was submitted. That happens when the resource is a subscription,
    // when no subscriptions exist, or when an exception occurred.
    long jobId = 0L;
    // do nothing if this is a subscription
    if (resource instanceof WCMSubscribed) {
      return jobId;
    }
    try {
      WCMSubscribedAuthoringManager authManager = new WCMSubscribedAuthoringManager();                    
      RequestContext requestContext = 
        PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());    
      // check for folder or document subscriptions
      if (resource instanceof Path) {
        String pathName = ((Path)resource).getNAME();
        String beanName = ((Path)resource).getRESOURCECOLLECTION();
        // The job is submitted only when matching subscriptions exist, which avoids empty
        // background jobs.
        if (authManager.doFolderSubscriptionsExist(pathName, beanName, requestContext)) {
          Hashtable parameters = new Hashtable();
          // The background job gets its own copy of the context, so later changes to the caller's
          // context do not reach it.
          Cmcontext contextUse = (Cmcontext)context.clone();
          parameters.put("cmcontext", contextUse);
          parameters.put("command", "updateSubscript");       
          parameters.put("pathName", pathName); 
          parameters.put("beanName", beanName); 
          parameters.put("subcommand", DELETE_PATH_SUBCOMMAND);    
          jobId = CommandJob.submitBackgroundJob(parameters);
        }
      } else {
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
        String resGuid = md.getWPCPGuid();
        if (authManager.doResourceSubscriptionsExist(resGuid, requestContext)) {
          Hashtable parameters = new Hashtable();
          Cmcontext contextUse = (Cmcontext)context.clone();
          parameters.put("cmcontext", contextUse);
          parameters.put("command", "updateSubscript");       
          parameters.put("guid", resGuid); 
          parameters.put("subcommand", DELETE_RES_SUBCOMMAND);    
          jobId = CommandJob.submitBackgroundJob(parameters);
        }
      }
    } catch(Exception exc) {
      // Any failure is logged and swallowed, and the method returns 0, so callers never see an
      // exception from here.
      Logger.log(Logger.ERROR,
                 "ManageSubscriptionsCommand", 
                 "submitAsyncDelete_doResourceSubscriptionsExist(resource," + resource.getId() + ")", 
                 "logWCMExp0", exc);
    }
    return jobId;
  }

  /**
   * This static method asychronously performs a subscription update for the specified resources. 
   * If the resource is of type WCMSubscribed, the update is not done.
   * 
   * @param context the Cmcontext
   * @param oldRes the old Resource to update subscriptions for  
   * @param newRes the new Resource to update subscriptions for  
   * @return long the job number of the update subscriptions job or 
   *              0 if nothing done (e.g. if resource is type WCMSubscribed or no subscriptions found for it).
   */
  public static long submitAsyncUpdate(Cmcontext context, 
                                       Resource oldRes,
                                       Resource newRes) {
    long jobId = 0L;
    String oldId = null;
    String oldGuid = null;
    String newGuid = null;
    String pathName = null;
    // do nothing if this is a subscription
    if (oldRes instanceof WCMSubscribed) {
      return jobId;
    }
    try {
      WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(oldRes);
      oldGuid = md.getWPCPGuid();
      md = WPCPMetadata.getWPCPMetadataFromResource(newRes);
      newGuid = md.getWPCPGuid();
      // The PATH property of the new resource becomes the pathName that is stored in each
      // recreated subscription.
      pathName = (String)newRes.get("PATH");

      WCMSubscribedAuthoringManager authManager = new WCMSubscribedAuthoringManager();    
      RequestContext requestContext = 
        PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());    
      // check for subscriptions
      if (authManager.doResourceSubscriptionsExist(oldGuid, requestContext)) {
        Hashtable parameters = new Hashtable();
        // The background job gets its own copy of the context, so it does not share the caller's.
        Cmcontext contextUse = (Cmcontext)context.clone();
        parameters.put("cmcontext", contextUse);
        parameters.put("command", "updateSubscript");       
        parameters.put("oldGuid", oldGuid);   
        parameters.put("newGuid", newGuid);    
        parameters.put("pathName", pathName);    
        parameters.put("subcommand", UPDATE_RES_SUBCOMMAND);    
        jobId = CommandJob.submitBackgroundJob(parameters);
      }
    } catch(Exception exc) {
      // Failures are logged with the old guid and swallowed, and the method returns 0.
      Logger.log(Logger.ERROR,
                 "ManageSubscriptionsCommand", 
                 "submitAsyncUpdate_doResourceSubscriptionsExist(resource," + oldGuid + ")", 
                 "logWCMExp0", exc);
    }
    return jobId;
  }

  /**
   * Build and return a select query for use in selecting subscription resources for deleting folders or files.
   * <p>
   * <code><pre>
   * SELECT * FROM WCMSubscribed
   * WHERE (PATH LIKE 'pathName%' AND WCMRESOURCECOL = 'beanName')
   * </code></pre>
   * </p>
   *
   * @parm pathName the Path to get subscriptions for
   * @parm beanName the name of the bean the Path belongs to
   * @return SelectQuery the select query
   */
  private static SelectQuery getSubDelPathQuery(String pathName, String beanName) {
    // Selection criteria:
    // keyword: PATH, op Like, value pathName plus '%' wildcard
    Attribute pathAttribute = new Attribute("PATH");
    // The trailing '%' makes this a prefix match, so the path itself and every path that starts
    // with it are selected. For example, "/a/b" matches "/a/b" and "/a/b/c", and also "/a/bc".
    Value pathValue = new Value(pathName + '%', 12);
    Condition pathCondition = new Condition(pathAttribute, QueryUtility.operatorLike, pathValue);
    // keyword: WCMRESOURCECOL, op Equal, value beanName
    Attribute beanAttribute = new Attribute("WCMRESOURCECOL");
    Value beanValue = new Value(beanName, 12);
    Condition beanCondition = new Condition(beanAttribute, QueryUtility.operatorEqual, beanValue);
    // Construct the predicate
    PredicateBase [] predicates = new PredicateBase[2];
    // Both conditions are joined with AND, so only paths in the given resource collection are
    // selected.
    predicates[0] = pathCondition;
    predicates[1] = beanCondition;
    Predicate predicate = 
      new Predicate(QueryUtility.operatorAND, predicates);
    // Construct and return the query
    SelectQuery query = new SelectQuery();
    query.setPredicate(predicate);
    return query;
  }

  /**
   * Build and return a select query for use in selecting subscription resources for deleting resources.
   * <p>
   * <code><pre>
   * SELECT * FROM WCMSubscribed
   * WHERE (WCMGUIDSUBTO = 'guid')
   * </code></pre>
   * </p>
   *
   * @parm guid the guid of the Resource to get subscriptions for
   * @return SelectQuery the select query
   */
  private static SelectQuery getSubResQuery(String guid) {
    // Selection criteria:
    // keyword: WCMGUIDSUBTO, op Equal, value guid
    Attribute attribute = new Attribute("WCMGUIDSUBTO");
    // Exact match on the subscribed-to guid. This query serves both deleteResource and
    // updateResource.
    Value value = new Value(guid, 12);
    Condition condition = new Condition(attribute, QueryUtility.operatorEqual, value);
    // Construct and return the query
    SelectQuery query = new SelectQuery();
    query.setPredicate(condition);
    return query;
  }

  /**
   * Build and return a select query for use in selecting subscription resources for deleting all subscriptions.
   * <p>
   * <code><pre>
   * SELECT * FROM WCMSubscribed
   * WHERE (WPCPMETADATA.WPCPPROJECTID = 'projectId')
   * </code></pre>
   * </p>
   *
   * @parm projectId the id of the Project we are deleting subscriptions for
   * @return SelectQuery the select query
   */
  private static SelectQuery getSubProjectQuery(String projectId) {
    // Selection criteria:
    // keyword: WPCPMETADATA.WPCPPROJECTID, op Equal, value projectId
    Attribute attribute = new Attribute("WPCPMETADATA.WPCPPROJECTID");
    Value value = new Value(projectId, 12);
    Condition condition = new Condition(attribute, QueryUtility.operatorEqual, value);
    // Construct and return the query
    SelectQuery query = new SelectQuery();
    query.setPredicate(condition);
    return query;
  }

  private static long lastIdTime = 0L;

  private static synchronized long nextIdTime() {
    long now = System.currentTimeMillis();
    if (now <= lastIdTime) {
      now = lastIdTime + 1;
    }
    lastIdTime = now;
    return now;
  }

  private static void trace(String method, String data) {
    Logger.trace(Logger.L3,
                 "ManageSubscriptionsCommand",
                 method,
                 data);
  }

}
