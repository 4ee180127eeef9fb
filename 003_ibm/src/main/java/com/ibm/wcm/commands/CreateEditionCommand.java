package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.cache.LoaderCache;
import com.ibm.wcm.commands.response.CreateEditionAPIResponse;
import com.ibm.wcm.commands.response.CreateEditionHTMLResponse;
import com.ibm.wcm.commands.response.CreateEditionResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.usermanagement.AddToHierarchyException;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 *  Editions allows the user to create an edition (two version of the web content project)
 * This is done by having a current workspace and then creating a new workspace to become the active 
 * workspace. The user then can set whatever workspace they want to be active using the workspace tree.  
 */

//Advanced Editions
public class CreateEditionCommand extends CMCommandAdapter {

    public void init(Hashtable parms)
    {
    }

    /*
     *  @see com.ibm.wcm.commands.Command#createResponseObject(java.util.Hashtable,
     *      java.io.PrintWriter)
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer)
    {
        Response response = null;
        String resp = (String) parameters.get("wcp.response");
        if (resp != null && resp.equals("api"))
            response = new CreateEditionAPIResponse((UIUtility) parameters.get("utility"), writer);
        else
            response = new CreateEditionHTMLResponse((UIUtility) parameters.get("utility"), writer);

        return response;
    }

    public void execute(Hashtable parameters, Response response) throws IOException
    {
        trace("execute","Entering");
        
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "execute", new Object[]{parameters, response});
        }
        CreateEditionResponse editionResponse = (CreateEditionResponse) response;
        
        

        if (response instanceof CreateEditionHTMLResponse)
        {
            ((CreateEditionHTMLResponse) response).setClearButtonString("ok.button1");
            ((CreateEditionHTMLResponse) response).clearActionButton();
        }

        String editionName = (String) parameters.get("NAME");
        // A missing or empty NAME ends the command before any connection is opened. setFinished is
        // not called on this path.
        if (editionName == null || editionName.length() == 0)
        {
            response.setErrorMsg("NO EDITION NAME!");
            return;
        }

        String projectid = (String) parameters.get("projectId");
        String commandType = null;
        ServletContext servletContext = (ServletContext)(parameters.get("servletContext"));
        Cmcontext context = (Cmcontext) parameters.get("cmcontext");
        
        //put connection inside context
        try
        {
            //use true to indicate that this connection is being used to start a new transaction
            DBUtility.putConnectionInContext(context, true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            response.setErrorMsg("auditNoDBConnection");
            return;
        }
        
        //audit new edition
        ChangeHistoryAuditEvent chae = null;
        if (AuditUtil.getInstance().auditing(AuditUtil.EDITIONCREATE))
        {
            chae = new ChangeHistoryAuditEvent(context);
        }
        
        try
        {
           CmworkspaceManager cmWorkspaceManager = new CmworkspaceManager();
           // An edition with the same id already in the project is reported as a duplicate through
           // the DuplicateResourceException branch of the catch. That branch does not delete the
           // workspace, so the existing edition is left in place.
           Cmworkspace existingEdition = (Cmworkspace)cmWorkspaceManager.findById(editionName, (String)parameters.get("projectId"), context);
           if ( existingEdition != null )
                throw new DuplicateResourceException((Resource)null); //fake it is a resource with name we're trying to set...
           
           Cmworkspace toEdition = new Cmworkspace(editionName, editionName); //temp id (target edition id)
           
            commandType = (String)parameters.get("COMMANDTYPE");
            // Only "ADD" does any work; any other value falls through and just closes the
            // connection. A missing COMMANDTYPE throws a NullPointerException, which is handled
            // like any other creation failure.
            if (commandType.equals("ADD"))
            {

                toEdition.setDESCRIPTION((String) parameters.get("DESCRIPTION")); 
                toEdition.setISEDITION("Y");                
                IUser currentUser = (IUser) context.getPropertyValue("WCP.IUSER");
                toEdition.setAUTHOR(currentUser.getUserID());

                toEdition.setBASEDON((String) parameters.get("BASEDON"));
                toEdition.setPROJECTID(projectid);
                ProjectsManager pm = new ProjectsManager();
                Projects fromProject = (Projects)pm.findById(toEdition.getPROJECTID()
                                                            ,context);
                if (AuditUtil.getInstance().auditing(AuditUtil.EDITIONCREATE))
                {
                    chae.put(AuditUtil.PROJECTNAME, fromProject.getNAME());
                    chae.put(AuditUtil.AUTHOR, currentUser.getUserID());
                    chae.put(AuditUtil.BASEDON, toEdition.getBASEDON());
                    chae.put(AuditUtil.DESCRIPTION, toEdition.getDESCRIPTION());
                    chae.put(AuditUtil.ISEDITION, "Y");
                }

                WPCPGuid edGuid = UserManager.getInstance().getGuidFromResource(toEdition, context);
                toEdition.setWPCPGUID(edGuid.toString());
                // "AddToHierarchy" is set to false only for the workspace add and removed right
                // after it, so later adds in this context are not affected.
                context.put("AddToHierarchy",Boolean.FALSE.toString());
                //2.  CREATE EDITION IN WORKSPACE TABLE
                cmWorkspaceManager.add(toEdition, context); 
                trace("execute","Edition workspace created");
                context.remove("AddToHierarchy");
                // The source context is a clone pointed at the BASEDON workspace. With
                // WORKSPACELIST set to null, it is the source edition's resources that get read,
                // not the new one's.
                Cmcontext fromEditionContext = (Cmcontext) context.clone();
                fromEditionContext.setWORKSPACELIST(null);
                
                Cmworkspace fromEdition = (Cmworkspace)cmWorkspaceManager.findById(toEdition.getBASEDON(), toEdition.getPROJECTID(), context);
                fromEditionContext.setCurrentWorkspace(fromEdition);
                fromEditionContext.setProject(fromProject);
                trace("execute","about to init project state");
                ProjectsManager.initProjectState(fromEditionContext, servletContext);

                WPCPGuid fromGuid = new WPCPGuid(fromEdition.getWPCPGUID());
                // Access control is copied from the basis workspace's GUID to the new edition's
                // GUID before its resources are copied.
                copyResourceInPAC(fromGuid,toEdition,fromEditionContext);
                
                trace("execute","Edition PAC object created");
            
                
                // A false return means a collection had no authoring manager. The transaction is
                // rolled back here, but the catch-block deleteWorkspace cleanup does not run.
                if(copyEdition(toEdition,fromEditionContext,editionResponse))
                {
                    //invalidate project caches to handle edition changes
                    LoaderCache.invalidateCache(projectid, toEdition.getNAME());

                    //3.4 display appropriate message in response
                    editionResponse.editionComplete(toEdition.getNAME());

                    if (AuditUtil.getInstance().auditing(AuditUtil.EDITIONCREATE))
                    {
                        chae.setAction(AuditUtil.EDITIONCREATE, AuditUtil.STATUSSUCCESS);
                        LogManager.getInstance().processEvent(chae);
                    }
               }
                else
                {
                    DBUtility.rollbackTransaction(context);
                    if (AuditUtil.getInstance().auditing(AuditUtil.EDITIONCREATE))
                    {
                        chae.setAction(AuditUtil.EDITIONCREATE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG);
                        LogManager.getInstance().processEvent(chae);
                    }
             }                                
             }



        }
        catch (Exception ex)
        {
            try
            {
                // A rollback failure is only printed, so the error message and the audit event
                // below are still produced.
                DBUtility.rollbackTransaction(context);
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }
            if (ex instanceof DuplicateResourceException)
            {
                response.setErrorMsg1("couldNotCreateDupEdition", editionName);
            }
            else
            {
                response.setErrorMsg1("couldNotCreateEdition", editionName);
                Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", ex);
                ex.printStackTrace();
                try
                {
                    
                    // Only for failures other than duplicates is the half-made workspace deleted,
                    // so an existing edition with this name is never removed.
                    Cmcontent.deleteWorkspace(editionName,projectid,context,true,editionResponse);
                }
                catch (Exception ex1)
                {
                    ex1.printStackTrace();
                    //ignore delete error
                }
            }
            if (AuditUtil.getInstance().auditing(AuditUtil.EDITIONCREATE))
            {
                chae.setAction(AuditUtil.EDITIONCREATE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG);
                LogManager.getInstance().processEvent(chae);
            }
        }
        finally
        {
            try
            {
                // The connection is closed and setFinished is called on every path that gets past
                // the connection setup, including all failures.
                DBUtility.closeTransactionDBConnection(context);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            response.setFinished();
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "execute");
        }
        return;
    }

    //Copies all the resources from one edition to another
    public boolean copyEdition(Cmworkspace toEdition, Cmcontext fromEditionContext, CreateEditionResponse response)
        throws Exception
    {    
        trace("CopyEdition","Entering()");
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "createEdition", new Object[]{toEdition.getNAME(), fromEditionContext, response});
        }
        boolean success = true;

        boolean methodNotFound = true;
        
        ResourcecollectionManager resourceCollectionManager = new ResourcecollectionManager();        
        PathManager         pathManager                 = new PathManager();
        
        boolean bypassFlag = false;
        try
        {
            //need to bypass access control because user may not have created/modified permissions on
            //resources in the collection yet
            //need to do this as the edition will be created using the bypassaccesscontrol object
            if (fromEditionContext.get("WCP.BYPASSACCESSCONTROL")==null)
            {
               fromEditionContext.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());  
               bypassFlag = true; //we put the bypass in the context we also want to make sure we clean up
            }

            // This put repeats the conditional one above, so the key is always "true" from here
            // on, even if the caller had put a different value there.
            fromEditionContext.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
            // create toEditionContext for new edition (bypass added)
            Cmcontext toEditionContext = (Cmcontext)fromEditionContext.clone();
            toEditionContext.setWORKSPACELIST(null);
            toEditionContext.setCurrentWorkspace(toEdition);
            toEditionContext.put("AddToHierarchy",Boolean.FALSE.toString());
            
            //collectionsForEditions will be in "RESOURCECOLLECTION order" as a list of resourcecollection
            List collectionsForEditions = resourceCollectionManager.getCollectionsForEditions(toEdition.getPROJECTID(), fromEditionContext);


       
            // GET EMPTY RESULT QUERY TO ESTABLISH CONNECTION WITH PAC
            SelectQuery selectQuery = QueryUtility.getEmptyDeleteQuery();
            
            
            //Due to container restrictions all authoring manager methods perfermed on a list of resources
            //need to be individually performed one resource at a time.  Also the wpcp code iterates over the
            //resources locating parent resources and adding them if there is no parent.  In order to traverse
            //this resource tree on any edition to be successful we want to make sure we createcopies of the parents 
            //modifying the guids.
            for (int i=0; i<collectionsForEditions.size() && success; i++)
            {
                Resourcecollection resourceCollection =  (Resourcecollection) collectionsForEditions.get(i);
                
                //paths are created per resource type below, so the path collection itself is skipped
                
                if (!resourceCollection.getTYPE().equals((pathClass != null ? pathClass : (pathClass = classForName("com.ibm.wcm.resources.Path"))).getName())) //avoid translation problems
                {
                    response.collectionStarted(resourceCollection.getTYPE(), resourceCollection.getCOLLECTIONNAME());
                    
                    

                    AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(fromEditionContext,
                                                                                                  resourceCollection.getTYPE(),
                                                                                                  ClasspathManager.getInstance().getProjectClassLoader(fromEditionContext));
                    
                    
                    trace("CopyEdition", " about to create paths for "+resourceCollection.getTYPE());
                    createPathsForResourceCollection(resourceCollection,fromEditionContext,toEditionContext);
                    
                    if(manager!=null)
                    {
                        methodNotFound = true;
                        try {
                            // try calling the new API
                            IAuthoringManager3 iam3 = manager.getAuthoringManager3();
                            if ( iam3 != null ) {
                                Method createEditionMethod = iam3.getClass().getMethod("createEdition", 
                                        new Class[] {
                                            cmworkspaceClass != null ? cmworkspaceClass : (cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")), 
                                            cmcontextClass != null ? cmcontextClass : (cmcontextClass = classForName("com.ibm.wcm.resources.Cmcontext"))
                                                    });
                                methodNotFound = false; // method was found, so don't use old API.
                                createEditionMethod.invoke(iam3, 
                                        new Object[] {
                                           toEdition, fromEditionContext
                                        }
                                );
                            }
                        } catch (Exception ex) {
                            // A failed invoke may already have written part of the edition, so it
                            // is passed on instead of running the fallback copy.
                            if (!methodNotFound)
                                throw ex;
                            methodNotFound = true; // lookup failed; invoke old API
                        }
                        
                        // methodNotFound is reset for each collection. It is cleared by a
                        // successful lookup; when iam3 is null the old API is used.
                        if ( methodNotFound ) {
                            // selectQuery comes from QueryUtility.getEmptyDeleteQuery(); it is
                            // used here as the query that lists the resources of the basis
                            // edition.
                            Enumeration fromEditionEnum = manager.findResourcesByQuery(selectQuery,fromEditionContext);
        
                            while (fromEditionEnum.hasMoreElements())
                            {
                                Resource resource = (Resource) fromEditionEnum.nextElement();
                                if(resource instanceof  Fileresource)
                                {
                                    //NOTE: for file resources first object only has file name and not content
                                    //so in order to really read the object we have to do query one more time.
                                    resource = manager.findById(resource.getId(), fromEditionContext);   
                                }
        
                                if(resource instanceof Path)
                                {
                                    // need to get path parent before add
                                    Path               path = (Path) resource;
                                                               
                                    //WE MAKE COPIES OF PATHS.
                                    //WE NEED TO DO THIS BECAUSE WPCP NEEDS PATHS WITH GOOD GUIDS SO IF THEY ARE 
                                    //NOT TEXTHTML THEN WE WON'T CREATE A PAC ENTRY AND THE PATH WON'T
                                    //HAVE A GOOD GUID.  SO IF THE BASIS PATH HAS A GOOD GUID BUT THE PATH IN THE NEW
                                    //WORKSPACE DOES NOT THEN WE MUST MAKE IT VALID WE EXPLICITLY
                                    //GO AND COPY THE BASIS PATH IN THIS CASE.
                                    
                                    //WANT A WAY TO GET ONLY ONE OF THESE SO WE DON'T PERF FULL SCAN
                                    boolean bypassFlag3 = false;
                                    // This looks the path up in the target edition, so only paths
                                    // not already created by createPathsForResourceCollection are
                                    // added. Bypass is set only for the lookup and removed only if
                                    // this code added it.
                                    if (toEditionContext.get("WCP.BYPASSACCESSCONTROL")==null)
                                    {
                                        toEditionContext.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
                                        bypassFlag3 = true;
                                    }
                                    resource = pathManager.findById(((PathGen)path).getNAME(), ((PathGen)path).getRESOURCECOLLECTION(), toEditionContext);
                                    if (bypassFlag3)
                                        toEditionContext.remove("WCP.BYPASSACCESSCONTROL");

                                    //add is the utilities layer add simply executes insert on database
                                    //does not depend on query path to have child/parent relations first
                                    if (resource == null) {
                                        if (Logger.isTraceEnabled(Logger.L3))
                                            Logger.trace(Logger.L3, this, "createEdition", "Adding resource "+((PathGen)path).getId()+" to edition "+toEditionContext.getCurrentWorkspaceName());
                                        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(path) ;
                                        WPCPGuid fromGuid = new WPCPGuid(md.getWPCPGuid()) ;
                                        // fromGuid has just been built with new, so it can never
                                        // be null here and the PAC lookup below never runs.
                                        if (fromGuid ==null)
                                        {
                                            //use attribute and get the guid from PAC
                                            fromGuid = UserManager.getInstance().getGuidFromPath(((PathGen)path).getId(),
                                                                                                 ((PathGen)path).getRESOURCECOLLECTION(),
                                                                                                 fromEditionContext);
                                        }
                                        // The GUID is nulled before add so the target edition gets
                                        // a new GUID and does not reuse the basis edition's.
                                        // fromGuid keeps the old one so access control can be
                                        // copied from it.
                                        md.nullOutGUID( path.getClass().getName()) ;
                                        pathManager.add(path, toEditionContext) ;
                                        copyResourceInPAC(fromGuid, path, toEditionContext) ;
                                    }




                                } else {
 
                                    if (Logger.isTraceEnabled(Logger.L3))
                                        Logger.trace(Logger.L3, this, "createEdition", "Adding resource "+resource.getId()+" to edition "+toEditionContext.getCurrentWorkspaceName());
                                    // The basis GUID is captured before nullOutGUID wipes it.
                                    // After add, copyResourceInPAC copies access control from that
                                    // old GUID to the new one.
                                    WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource) ;
                                    WPCPGuid fromGuid = new WPCPGuid(md.getWPCPGuid()) ;
                                    md.nullOutGUID( resource.getClass().getName()) ;
                                    // get new Guid
                                    UserManager.getInstance().getGuidFromResource(resource, toEditionContext);
        
                                    manager.add(resource,toEditionContext);
                                    
                                    copyResourceInPAC(fromGuid,resource,toEditionContext);
                                }
                            }
                        }
                    } else {
                        //no resource manager exists for this collection
                        response.setErrorMsg1("resourceManagerNotFound", resourceCollection.getCOLLECTIONNAME());
                        success=false;
    
                    }
                }
                else
                {
                    trace("copyEdition", "Bypassing creation of Paths, this is done per ResourceType");
                }
                

                
            }
      
        } 
        finally 
        {
            if (bypassFlag)
               fromEditionContext.remove("WCP.BYPASSACCESSCONTROL");
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "createEdition");
        }
        return success;
    }


    /**
     * Copies in the paths for a res_collection. All paths must get copied over, because all paths have guids, not just the last
     * level. For example, you cannot just copy the last level when going from root to queens, because that level may tie to other edition.
     * Therefore the location number (ie, test-therefore /location/test-is part of the pk.
     * @param resourceCollection A resourcecollection object that Gives a hint targeting the Path ResourceCollection
     * @param fromEditionContext
     * @param toEditionContext
     * @throws Exception
     */
    private void createPathsForResourceCollection(Resourcecollection resourceCollection, Cmcontext fromEditionContext, 
                                                   Cmcontext toEditionContext)
        throws Exception {
        
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "createPathsForResourceCollection");
        }
        
        trace("createPathsForResourceCollection","creating paths for "+resourceCollection.getTYPE());
        
        SelectQuery pathQuery = new SelectQuery(); //won't need a select list because we fetch whole object
        
                    
        Attribute attribute    = new Attribute("RESOURCECOLLECTION"); 
        Operator operator      = new Operator("=");
        // Paths are picked by RESOURCECOLLECTION equal to this collection's TYPE.
        Value value            = new Value(resourceCollection.getTYPE() ,1);
        Condition condition    = new Condition(attribute, operator, value);
        
        pathQuery.setPredicate(condition);
        PathManager pm = new PathManager();
        Enumeration paths = pm.findResourcesByQuery(pathQuery,fromEditionContext);
        
        //map where we will store each set of paths corresponding to an integer depth
        Map map = new HashMap(32);
      
        //hashmap key is an Integer representing the depth value (number of tokens in the
        //location/name)
        int maxDepth=0;
        //going to try and create a hash map with each depth of path as a key pointing to
        //an arraylist of paths that corresponce to that key (which is a count of the number
        //of tokens in location/name combo..
        
        //ORDER.
        // 1)  Root Resource should come first.
        // 2) Depth 1
        // 3) Depth 2 ... etc...
        while(paths.hasMoreElements())
        {
            Path tempPath = (Path)paths.nextElement();
            
            //get attribute which represents name and location
            String tempID = ((PathGen)tempPath).getId();
            trace("createPathsforresourceCollection","tempId="+tempID);
            
            //get the count of number of tokens so far (meaning count in this case of the number of / characters)
            int count =0;
            // Depth is the count of '/' characters in the id: "/" is 1 and "/a/b/" is 3. A
            // trailing slash therefore adds one level.
            for(int i=0; i < tempID.length(); i++)
            {
                if (tempID.charAt(i) == '/')
                    count++;
            }
            //puts the depth into an Integer object
            Integer tempInteger = new Integer(count);
            //if we have not seen a resource of this depth value yet we need to create a new Arraylist to hold the paths of this depth
            if (map.get(tempInteger) == null) 
            {
                List tempList = new ArrayList();
                map.put(tempInteger,tempList);  //create a new element in the map for this depth
                trace("createPathsForResourceCollection","created a map for depth "+tempInteger);
            }
            
            //get the list of locations that correspond to this depth (may be a new or a existing key with a list
            //of paths
            if (count > maxDepth) {
                maxDepth=count;    
            }            
            List tempList = (List) map.get(tempInteger);  
            
            tempList.add(tempPath);
            
        }
        
        List aList = (List) map.get(new Integer(1));
        
        //add the root resource first (the "/" or 1/ path)
        //create path in pac with same guid as template object
        if(aList != null && aList.size()>0)
        {
	        Iterator it = aList.iterator();
	        while (it.hasNext())
	        {
	            Path path = (Path)it.next();
	            //check to see if the same name has been used
	            if(((PathGen)path).getId().equals("/"))
	            {
	                 addPathToWpcpAndPAC(path, pm, toEditionContext); 
	                 break;
	            }    
	        }
        }
        
        //loop belows starts with root and works it wave to full depth and then quits
        for (int i=0; i<(maxDepth+1); i++)
        {
            //go get the List of resources at this depth and add each path to the wpcp table
            Integer tempInteger = new Integer(i);

            List tempList = (List) map.get(tempInteger); 
            
            //skip depths that have no paths
            if (tempList !=null)
            {
                
                Iterator it = tempList.iterator();
                while (it.hasNext())
                {
                    Path path = (Path)it.next();
                    
                    //check to see if the same name has been used
                    Path resource = null;
                    boolean bypassFlag = false;
                    // Each path is added only when the target edition does not have it yet, which
                    // keeps reruns and the root from being duplicated.
                    if (toEditionContext.get("WCP.BYPASSACCESSCONTROL")==null)
                    {
                        toEditionContext.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
                        bypassFlag = true;
                    }
                    resource = (Path) pm.findById(((PathGen)path).getNAME(), ((PathGen)path).getRESOURCECOLLECTION(), toEditionContext);
                    if (bypassFlag)
                        toEditionContext.remove("WCP.BYPASSACCESSCONTROL");
                    if (resource == null)
                    {
                        addPathToWpcpAndPAC(path,pm,toEditionContext);
                    }
                }
                //avoid reprocesssing again
                map.remove(tempInteger);
                tempList = null;
                
            }
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "createPathsForResourceCollection");
        }
        trace("createPathsForResourceCollection","exiting");
        
    }

    private void addPathToWpcpAndPAC(Path path, PathManager pm, Cmcontext toEditionContext)
    throws Exception{
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "addPathToWpcpAndPAC");
        }
        trace("addPathToWpcpAndPAC","Entering");
        
        
        WPCPGuid pathGuid;           
        WPCPMetadata md=WPCPMetadata.getWPCPMetadataFromResource(path) ;
        // The old GUID is captured before nullOutGUID clears it, so access control can be copied
        // from it after the add.
        WPCPGuid fromGuid = new WPCPGuid(md.getWPCPGuid()) ;
        md.nullOutGUID( path.getClass().getName()) ;
        // The root path takes its GUID from the metadata under the Resourcecollection class name.
        // Every other path gets a new GUID from UserManager for the target edition.
        if(((PathGen)path).getId().equals("/"))
        {
            
            String rcClassName = resourcecollectionClass != null ? resourcecollectionClass.getName()
                               : (resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection")).getName(); //avoid problem with translate in pme
            pathGuid= md.getWPCPGuidAsGUID( rcClassName);
            path.put("WPCPGUID", pathGuid.toString());                 
        }
        else
        {
            pathGuid = UserManager.getInstance().getGuidFromResource(path, toEditionContext);
        }

        
        trace("addPathToWpcpAndPAC","adding - "+((PathGen)path).getId() +":"+((PathGen)path).getRESOURCECOLLECTION());
        pm.add(path,toEditionContext);
        
        
        
        //access the PAC to duplicate hierarchy for this resourcecollection object                
        copyResourceInPAC(fromGuid,path,toEditionContext);
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "addPathToWpcpAndPAC");
        }
        trace("addPathToWpcpAndPAC","Exiting");
        
    
    }

    /**
     * Copies access control from fromGuid onto the resource's current GUID, placed under its
     * parent. A hierarchy failure is only printed, so the edition copy carries on.
     */
    private void copyResourceInPAC(WPCPGuid fromGuid, Resource resource, Cmcontext context)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "copyResourceInPAC");
        }
        WPCPGuid toGuid =  UserManager.getInstance().getGuidFromResource(resource, context);       
        WPCPGuid parentGuid = Cmcontent.getParentGUID(resource, context);
        try
        {
            UserManager.getAccessControlHierarchy().copyAccessControlToNewResource(fromGuid, toGuid, parentGuid);
        }
        catch (AddToHierarchyException ex)
        {
            ex.printStackTrace();
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "copyResourceInPAC");
        }
        
    }
    
    private void trace(String method, String data )
    {
        Logger.trace(Logger.L3, "CreateEditionCommand", method, data);    
    }
    
    static Class pathClass;
    static Class cmworkspaceClass;
    static Class cmcontextClass;
    static Class resourcecollectionClass;

    /**
     * Turns a missing class into NoClassDefFoundError. Callers cache the result in the static
     * fields; an unsynchronized race only causes a repeated lookup.
     */
    static Class classForName(String className) {
         try {
             return Class.forName(className) ;
         } catch( ClassNotFoundException cnfex) {
             throw new NoClassDefFoundError( cnfex.getMessage()) ;
         }
    }
}
