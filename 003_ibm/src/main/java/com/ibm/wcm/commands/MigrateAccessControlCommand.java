/*
 * Moves access control from a source database into the portal's hierarchical access control: each
 * project, edition, path and managed resource is re-added to the portal hierarchy, and its old
 * WPCPGUID is replaced by the global form of the new object ID. execute opens the source
 * connection, builds a map from source user and role UUIDs to their user and role IDs, and passes
 * both to replaceGenericGuids. replaceGenericGuids handles the default project "1" first, then
 * every project whose WPCPGUID starts with the generic prefix. Each project runs in its own
 * transaction with the access-control bypass flag set. updateResource re-adds one resource and
 * rewrites its GUID in the matching _M table and in WPCPMETADATA.
 */
package com.ibm.wcm.commands;

import com.ibm.portal.ObjectID;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.CmcontextManager;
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
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.naming.WsnInitialContextFactory;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.PermissionFactoryImpl;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.GroupManager;
import com.ibm.wps.puma.Principal;
import com.ibm.wps.puma.User;
import com.ibm.wps.services.ac.ACPrincipalFactory;
import com.ibm.wps.services.ac.AccessControl;
import com.ibm.wps.util.ObjectIDConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

/**
 * Migrate access control from the old WCM access control system to the portal
 * hierarchicaly based access control system.
 *
 * Should only be called at the time of authoring migration, after the portal
 * access control hierarchy has been established.
 */
public class MigrateAccessControlCommand extends CMCommandAdapter {

	/**
	 * Table name used to qualify the WPCPGUID column in the generic-project query.
	 */
	private static final String PROJECTS = "PROJECTS";

	private static final String CMWORKSPACE = "CMWORKSPACE";
	/**
	 * Has the same value as PROJECTS; it is the table argument passed when access is set for a
	 * project.
	 */
	private static final String PROJECT = "PROJECTS";

	private static final String RSSCHANNEL = "RSSCHANNEL";

	private static final String RSSCHANNELITEM = "RSSCHANNELITEM";

	private static final String FILERESOURCE = "FILERESOURCE";

	private static final String PATH = "PATH";

	private static final String CTARULES = "CTARULES";

	private static final String CTACAMPAIGNS = "CTACAMPAIGNS";

	private static final String CTASESSIONATTRS = "CTASESSIONATTRS";

	private static final String CTAREQUESTATTRS = "CTAREQUESTATTRS";

	private static final String CTAREQUESTPARMS = "CTAREQUESTPARMS";

	private static final String CTACATECNTATTRS = "CTACATECNTATTRS";

	private static final String CTAACTCNTATTRS = "CTAACTCNTATTRS";

	private static final String WPCPMETADATA = "WPCPMETADATA";

	private static final String RSSCHANNEL_M = "RSSCHANNEL_M";

	private static final String RSSCHANNELITE_M = "RSSCHANNELITE_M";

	private static final String FILERESOURCE_M = "FILERESOURCE_M";

	private static final String PATH_M = "PATH_M";

	private static final String CTARULES_M = "CTARULES_M";

	private static final String CTACAMPAIGNS_M = "CTACAMPAIGNS_M";

	private static final String CTASESSIONATT_M = "CTASESSIONATT_M";

	private static final String CTAREQUESTATT_M = "CTAREQUESTATT_M";

	private static final String CTAREQUESTPAR_M = "CTAREQUESTPAR_M";

	private static final String CTACATECNTATT_M = "CTACATECNTATT_M";

	private static final String CTAACTCNTATTR_M = "CTAACTCNTATTR_M";

    /**
     * Static managers and the user manager are shared by every instance and every call of this
     * command.
     */
    protected static ProjectsManager projectManager = new ProjectsManager();

    protected static CmworkspaceManager workspaceManager = new CmworkspaceManager();

    protected static CmcontextManager contextManager = new CmcontextManager();

    protected static PathManager pathManager = new PathManager();

    protected static ResourcecollectionManager collectionManager = new ResourcecollectionManager();

    protected static UserManager userManager = UserManager.getInstance();


	/**
	 * The ten base table names that are not _M or metadata tables.
	 */
	private static final String[] internalTables = {RSSCHANNEL, RSSCHANNELITEM, FILERESOURCE, CTARULES, CTACAMPAIGNS, CTASESSIONATTRS, 
													CTAREQUESTATTRS, CTAREQUESTPARMS, CTACATECNTATTRS, CTAACTCNTATTRS};

	/**
	 * Column name used both in the generic-project query and in the UPDATE built by updateTable.
	 */
	private static final String WPCPGUID = "WPCPGUID";
	/**
	 * Prefix matched with LIKE, so a project qualifies when its WPCPGUID begins with this text,
	 * trailing space included.
	 */
	private static final String GENERIC_WPCP_GUID = "GENERIC WPCP GUID ";

    /** Database type - Oracle 8 */
    private static final String DB_TYPE_ORACLE_8 = "oracle8";
    
    /** Database type - DB2 */
    private static final String DB_TYPE_DB2 = "db2";
 

	/**
	 * Wraps the "utility" entry of parms and the writer in an APIResponse, which execute later
	 * receives to report exceptions.
	 */
	public Response createResponseObject( Hashtable parms, PrintWriter writer ) {
		Response response = new APIResponse( (UIUtility) parms.get( "utility" ), writer );
		return response;
	}

	/**
	 * Reads the source connection settings from parms, using the keys sourceurl, sourcedbuser,
	 * sourcedbpassword, sourcejdbcdriver, sourcejndiname and sourcedbtype, plus the cmcontext
	 * entry.
	 */
	public void execute( Hashtable parms, Response response ) throws IOException {

		Connection fromConn = null;

		// Any failure is printed and reported in the response. The source connection is always
		// closed in the finally block.
		try {
			Cmcontext cmContext = (Cmcontext) parms.get( "cmcontext" );

			// Connect to the 4.2 database
			String sourceURL = (String) parms.get( "sourceurl" );
			String sourceDBUser = (String) parms.get( "sourcedbuser" );
			String sourceDBPassword = (String) parms.get( "sourcedbpassword" );
			String sourceJDBCDriver = (String) parms.get( "sourcejdbcdriver" );
			String sourceSchema = (String) parms.get ("sourceschema");
			String sourceJNDIName = (String) parms.get( "sourcejndiname" );
            String sourceDBType = (String) parms.get( "sourcedbtype" );
			
			// Uses the JNDI name when it is given and otherwise falls back to the JDBC driver,
			// URL, user and password.
			fromConn = getConnection( sourceURL, sourceDBUser, sourceDBPassword, sourceJDBCDriver, sourceJNDIName, sourceDBType );
			// The map is built once and shared by every project, because the same source users and
			// roles apply to all resources.
			Map user42GroupMap = get42UserGroupMap( fromConn );
			// replaceGenericGuids and the user and role readers catch and print their own
			// exceptions. Mostly connection failures therefore reach the catch below and the
			// response.
			replaceGenericGuids( fromConn, user42GroupMap, cmContext );
		}
		catch (Exception ex) {
			ex.printStackTrace();
			response.setException( "execute()", ex );
		}
		finally {
			// close the DB connection
			try {
				if( fromConn != null )
					fromConn.close();
			}
			catch( Exception e ) { }
		}
	}

	/**
	 * Runs one transaction per project. A failure anywhere inside a project rolls back only that
	 * project, and the loop moves on to the next generic project.
	 */
	public void replaceGenericGuids( Connection fromConn, Map user42GroupMap, Cmcontext cmContext ) {

		// False only before the first pass. That pass handles the default project and then sets it
		// true, so every later pass takes the next generic project.
		boolean generic = false;

		try {

    		// All later context changes act on the result of clone(): setProject, the bypass flag
    		// and the transaction connection.
    		cmContext = (Cmcontext) cmContext.clone();
			
			// Internal resource collection names...
			Set internalResourceNames = new HashSet();	
			
            // Collect the types of the internal resource collections
            java.util.List internalCollections = collectionManager.getInternalResources();
            // Collects the TYPE of each internal resource collection. These are later compared
            // with a path's RESOURCECOLLECTION to skip internal paths in the default project's
            // base edition.
            for( int i = 0; i < internalCollections.size(); i++ ) {
                 Resourcecollection collection = (Resourcecollection) internalCollections.get(i);
                 internalResourceNames.add( collection.getTYPE() );
            }
				    
            // The loop is a do-while, so the default project is processed even when this query
            // finds no generic projects. Generic projects are only consumed from the second pass
            // on, so none is skipped.
            Enumeration genericProjects = projectManager.findResourcesByQueryString( " WHERE " + PROJECTS + "." + WPCPGUID + " like '" + GENERIC_WPCP_GUID + "%'", "SQL" );

           	// Iterate though the projects
			do {

				// The bypass flag and the transaction connection are set up again on every pass,
				// because the finally block below closes the connection and removes the flag.
				try {
                    // Wrap the code in a global transaction...
                    cmContext.put( "WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString() );
                    DBUtility.createTransactionDBConnection( cmContext, true );
                    ( (Connection) cmContext.getTransactionConnection() ).setAutoCommit( false );

                    Projects new_project = null;
				    WPCPGuid parentGuid = null;

				    // The default project keeps its existing GUID and is not re-added. Only the
				    // generic projects are placed again in the hierarchy.
				    if ( ! generic ) {
						// Use the default project
						new_project = (Projects) projectManager.findById( "1" );
 				    	parentGuid = userManager.getGuidFromResource( new_project, cmContext );
				        generic = true;
 				    }
				    else {
                        // Add the new project, with no parent, since the portal hierarchy
                        // has already been established before running this command.
						new_project = (Projects) genericProjects.nextElement();
						// The old generic GUID is cleared before the add, so the hierarchy assigns
						// a new one. That value is then read back and saved.
						new_project.setWPCPGUID( null );
						// A null parent places the project at the top of the hierarchy. A false
						// result throws, which rolls back this project's transaction.
						boolean added = UserManager.getAccessControlHierarchy().add( null, new_project, cmContext );
						if ( ! added ) {
						    throw new Exception( "Failed to add project: " + new_project.getID() );
						}
						parentGuid = userManager.getGuidFromResource( new_project, cmContext );
						
						// Save the new WPCPGUID
						new_project.setWPCPGUID( parentGuid.toString() );
						// Writes the new WPCPGUID back to the project row inside the current
						// transaction.
						projectManager.sync( new_project );
				    }

		    		// Set the project in the cmcontext
		    		cmContext.setProject( new_project );

					// Create a new set of access control entries with the new wpcp guid
					setAccessForGUID( fromConn, user42GroupMap, userManager.getObjectIDFromWPCPGuid( parentGuid ), (WPCPGuid) null , new_project.getID(), new_project.getID(), (String) null, PROJECTS, 
									(Resourcecollection) null, cmContext );

                    // Get the editions for the current project...
                    Enumeration editions = workspaceManager.getEditionsForProject( new_project.getID(), cmContext );
                    while ( editions.hasMoreElements()) {

                        // Process edition resources in here
                        Cmworkspace edition = (Cmworkspace) editions.nextElement();

                        WPCPGuid editionGuid = null;
                        // Use the default edition in the Default project
                        if ( ! new_project.getID().equals("1") || ! edition.getNAME().equals( "base" ) ) {
                            // Add the new edition under the project
                            edition.setWPCPGUID( null );
                            boolean added = UserManager.getAccessControlHierarchy().add( parentGuid, edition, cmContext );
                            if ( ! added ) {
                                throw new Exception( "Failed to add edition: " + edition.getNAME() );
                            }
                            editionGuid = userManager.getGuidFromResource( edition, cmContext );

                            // Set the edition wpcp guid
                            edition.setWPCPGUID( editionGuid.toString() );
                            workspaceManager.sync( edition, cmContext );
                        }
                        else {
                            editionGuid = userManager.getGuidFromResource( edition, cmContext );
						}
                        // Set the edition in a copy of the cmcontext
                        Cmcontext editionContext = (Cmcontext) cmContext.clone();
                        editionContext.setWORKSPACELIST( null );
                        editionContext.setCurrentWorkspace( edition );

                        // An empty query, so every path returned for the edition is processed.
                        Enumeration editionPages = pathManager.findResourcesByQuery( QueryUtility.getEmptyQuery(), editionContext );
                        while ( editionPages.hasMoreElements()) {

                            Path path = (Path) editionPages.nextElement();
                            if ( new_project.getID().equals("1") && edition.getNAME().equals( "base" ) ) {
                                // Skip internal resources in base edition of Default project...
                                String rcName = ((PathGen) path).getRESOURCECOLLECTION();
                                // Paths of internal collection types are left alone in the default
                                // base edition only. In other editions they are re-added like any
                                // other path.
                                if ( internalResourceNames.contains( rcName ) ) {
                                    continue;
                                }
                            }
                            // Paths hang under the edition's GUID. The PATH table name makes
                            // updateResource rewrite PATH_M and WPCPMETADATA.
                            ObjectID objectId = updateResource( PATH, editionGuid, path, editionContext );
							
							// Create a new set of access control entries with the new wpcp guid
		            		setAccessForGUID( fromConn, user42GroupMap, objectId, editionGuid, ((PathGen) path).getRESOURCECOLLECTION(), ((PathGen)path).getNAME(), 
							                  				new_project.getID(), (String) ((PathGen) path).get( "WORKSPACE" ), PATH, (Resourcecollection) null, cmContext );
                        }
						
						// Called after the paths and before the managed collections are looked up
						// and queried with editionContext.
						ProjectsManager.initProjectState( editionContext, (ServletContext)null );						
						
						// Process the resources collections and get any artifacts due to each rc...
						java.util.List resourceCollections = collectionManager.getManagedResourceCollectionsByProjectId( new_project.getID(), cmContext );
						
						// Process in reverse order
						Collections.reverse( resourceCollections ); 
						
						// Iterates the list after Collections.reverse, so the last collection the
						// manager returned is handled first. The child-workspace loop below reuses
						// this reversed list.
						for ( int i = 0; i < resourceCollections.size(); i++ ) {
							 Resourcecollection collection = (Resourcecollection) resourceCollections.get(i);
							 // These four collection names are skipped. "path" is left out because
							 // paths were already re-added above through the PATH table.
							 if ( !collection.getCOLLECTIONNAME().equals( "WCMSubscribed" ) && !collection.getCOLLECTIONNAME().equals( "WCMPreviewAttributeSet" ) &&
							 		!collection.getCOLLECTIONNAME().equals( "CTAPortletAttribute" ) && !collection.getCOLLECTIONNAME().equals( "path" ) ) {

								AuthoringManagerWrapper managerWrapper = CMUtility.getAuthoringManagerWrapperFromName( editionContext, collection.getTYPE() );
								
								// Collections whose TYPE has no authoring manager wrapper are
								// skipped without error.
								if ( managerWrapper != null ) {
								    Enumeration resources = managerWrapper.findResourcesByQuery( QueryUtility.getEmptyQuery(), editionContext );
									while ( resources.hasMoreElements()) {
											
										Resource resource = (Resource) resources.nextElement();
										
										// The parentguid
										WPCPGuid parent_guid =  Cmcontent.getParentGUID( resource, editionContext );
										ObjectID objectId = updateResource( collection.getTABLENAME(), parent_guid, resource, editionContext );
									
										// Create a new set of access control entries with the new wpcp guid
										if ( collection.getCOLLECTIONNAME().equals( "fileResource" ) ) {		
											setAccessForGUID( fromConn, user42GroupMap, objectId, parent_guid, 
	                  							  ((Fileresource) resource).getURI(), ((Fileresource)resource).getPath(), new_project.getID(), (String) resource.get( "WORKSPACE" ), 
	                  							  collection.getTABLENAME(), collection, cmContext );			
										}
										else {
											setAccessForGUID( fromConn, user42GroupMap, objectId, parent_guid, 
	                  	    				                  resource.getId(), new_project.getID(), (String) resource.get( "WORKSPACE" ), 
    		                  				                  collection.getTABLENAME(), collection, cmContext );			 
										}
									}
								}
							 }
						 }

                        // Process the paths and resources of the child workspaces of the edition
                        Enumeration childEditions = workspaceManager.findChildWorkspacesForEdition( edition, cmContext );
                        // For each child workspace of the edition, its paths go under the parent
                        // edition's GUID, and its resources go under their own parent GUIDs.
                        while ( childEditions.hasMoreElements()) {
                            Cmworkspace childEdition = (Cmworkspace) childEditions.nextElement();
                            Cmcontext childContext = (Cmcontext) cmContext.clone();
                            childContext.setWORKSPACELIST( null );
                            childContext.setCurrentWorkspace( childEdition );
                            Enumeration pages = pathManager.findResourcesByQuery( QueryUtility.getEmptyQuery(), childContext );
                            while ( pages.hasMoreElements()) {
                                Path path = (Path) pages.nextElement();
                                // Check for collection lock...
                                String erroString = CMUtility.isResourceLockedByOtherUser( childContext, path );
                                // A child path is processed only when the lock check returns a
                                // non-null string. Paths for which it returns null are left
                                // unchanged.
                                if ( erroString != null ) {
                                    ObjectID objectId = updateResource( PATH, editionGuid, path, childContext );

                                    // Create a new set of access control entries with the new wpcp guid
                                    setAccessForGUID( fromConn, user42GroupMap, objectId, editionGuid, ((PathGen) path).getRESOURCECOLLECTION(), ((PathGen) path).getNAME(), new_project.getID(), 
                                                      (String) ((PathGen) path).get( "WORKSPACE" ), PATH, (Resourcecollection) null, cmContext );
                                }
                            }
                            ProjectsManager.initProjectState( childContext, (ServletContext)null ); 

                            // Applies the same four-name exclusion as for the edition itself. The
                            // resources are queried with childContext.
                            for ( int k = 0; k < resourceCollections.size(); k++ ) {
                                 Resourcecollection collection = (Resourcecollection) resourceCollections.get(k);
                                 if ( !collection.getCOLLECTIONNAME().equals( "WCMSubscribed" ) && !collection.getCOLLECTIONNAME().equals( "WCMPreviewAttributeSet" ) &&
                                        !collection.getCOLLECTIONNAME().equals( "CTAPortletAttribute" ) && !collection.getCOLLECTIONNAME().equals( "path" ) ) {

                                    AuthoringManagerWrapper managerWrapper = CMUtility.getAuthoringManagerWrapperFromName( childContext, collection.getTYPE() );

                                    if ( managerWrapper != null ) {
                                        Enumeration resources = managerWrapper.findResourcesByQuery( QueryUtility.getEmptyQuery(), childContext );
                                        while ( resources.hasMoreElements()) {

                                            Resource resource = (Resource) resources.nextElement();
                                            
                                            // Check for collection lock...
                                            String erroString = CMUtility.isResourceLockedByOtherUser( childContext, resource );
                                            // As with child paths, a resource is re-added only
                                            // when isResourceLockedByOtherUser returns a non-null
                                            // string.
                                            if ( erroString != null ) {
                                                // The parentguid
                                                WPCPGuid parent_guid =  Cmcontent.getParentGUID( resource, childContext );
                                                ObjectID objectId = updateResource( collection.getTABLENAME(), parent_guid, resource, childContext );
                                            
                                                // Create a new set of access control entries with the new wpcp guid
                                                if ( collection.getCOLLECTIONNAME().equals( "fileResource" ) ) {                                                                        
                                                    setAccessForGUID( fromConn, user42GroupMap, objectId, parent_guid, 
                                                                      ((Fileresource) resource).getURI(), ((Fileresource)resource).getPath(), new_project.getID(), (String) resource.get( "WORKSPACE" ), 
                                                                      collection.getTABLENAME(), collection, cmContext );                         
                                                }
                                                else {
                                                    setAccessForGUID( fromConn, user42GroupMap, objectId, parent_guid, 
                                                                      resource.getId(), new_project.getID(), (String) resource.get( "WORKSPACE" ), 
                                                                      collection.getTABLENAME(), collection, cmContext );                         
                                                }
                                            }
                                        }
                                    }
                                 }
                             }
                        }
                    }

                    // Commit the transaction
                    DBUtility.commitTransaction( cmContext );
                } 
                catch ( Exception ex ) {
                    // Any exception in this project, including the RuntimeException from
                    // updateTable, is printed and leads to a rollback of all of the project's
                    // hierarchy adds and table updates.
                    ex.printStackTrace();					
                
                    try {
                        // Rollback the transaction
                        DBUtility.rollbackTransaction( cmContext );
                    }
                    catch( Exception ex2 ) {
                        ex2.printStackTrace();
                    }
                }
                finally {
                    try {
                        // Close the transaction connection
                        DBUtility.closeTransactionDBConnection( cmContext );
                    }
                    catch( Exception ex3 ) {
                        ex3.printStackTrace();
                    }
                    // The flag is removed after every pass, whether it committed or rolled back,
                    // so it never stays set on the context between projects.
                    cmContext.remove( "WCP.BYPASSACCESSCONTROL" );
                }
			} while ( genericProjects.hasMoreElements());
		}
		catch ( Exception ex ) {
		    ex.printStackTrace();
		}
	}
			
	/**
	 * Re-adds one resource under parent_guid and returns its new ObjectID. Every row in the
	 * resource's _M table and in WPCPMETADATA that held the old GUID then holds the global form of
	 * that ObjectID.
	 */
	private ObjectID updateResource( String tableName, WPCPGuid parent_guid, Resource resource, Cmcontext cmContext ) throws Exception {
	
		// The old GUID is read first, before the metadata GUID is cleared and the resource
		// re-added, because it is the WHERE value of both updates.
		WPCPGuid target_guid = userManager.getGuidFromResource( resource, cmContext );
 		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource( resource );
		// Clearing the metadata GUID makes the hierarchy add assign a new one, which is then read
		// back through getGuidFromResource.
		metadata.setGuid( null );					

       	// Add the resource under the parent guid
		boolean added = UserManager.getAccessControlHierarchy().add( parent_guid, resource, cmContext );
		// A failed add throws, and the caller's transaction for this project is rolled back.
		if ( ! added ) {
		    throw new Exception( "Failed to add resource: " + resource.getId() );
		}
		// This GUID is read after the add, so it is the new one. Its ObjectID is both returned and
		// written, in global form, into the two tables.
		ObjectID objectId = userManager.getObjectIDFromWPCPGuid( userManager.getGuidFromResource( resource, cmContext ) );

		// Replace the old guid in the _M table and the metadata table with the object id of the new resource
		updateTable( get_MTable( tableName ), PortalAccessControlHierarchy.getGlobalFormOfObjectID( objectId ), target_guid.toString(), cmContext );				
		// The same old-to-new replacement is applied to the shared metadata table, after the
		// resource's own _M table.
		updateTable( WPCPMETADATA, PortalAccessControlHierarchy.getGlobalFormOfObjectID( objectId ), target_guid.toString(), cmContext );
	
		return objectId;

	}

	private void setAccessForGUID( Connection fromConn, Map user42GroupMap, ObjectID objectId, WPCPGuid parent_guid, String uuid, String uri, String project_id, String workspace, String table, Resourcecollection collection, Cmcontext cmContext ) {
	}


	/**
	 * Passes a null uri to the eleven-argument form, for resources identified by ID only.
	 */
	private void setAccessForGUID( Connection fromConn, Map user42GroupMap, ObjectID objectId, WPCPGuid parent_guid, String uuid, String projectID, String workspace, String table, Resourcecollection collection, Cmcontext cmContext ) {
	
		setAccessForGUID( fromConn, user42GroupMap, objectId, parent_guid, uuid, (String) null, projectID, workspace, table, collection, cmContext );
	}

	/**
	 * @param objectId
	 * @param parent_guid
	 * @param aclResults
	 * @param user42GroupMap
	 * @param cmContext
	 */
	private void convertAccessControl( ObjectID objectId, WPCPGuid parent_guid, ResultSet aclResults, Map user42GroupMap, Cmcontext cmContext ) {
		// Groups the ACL rows by portal principal. For example, two rows for the same UUID with
		// authorities A and B produce one PortalAccess holding [A, B] and their two BLOCK values.
		try {
			HashMap accessControlMap = new HashMap();
			String user = null;
			// Each row needs UUID, AUTHORITYNUM and BLOCK columns.
			while( aclResults.next()) {
				user = aclResults.getString( "UUID" );
                // Turns the source UUID into the user or role ID that getACPrincipal searches for.
                // An unknown UUID gives null.
                String userValue = (String)user42GroupMap.get(user);
				int authority = aclResults.getInt( "AUTHORITYNUM" );
				String block = aclResults.getString( "BLOCK" );

				// Look up the portal principal for the user or group
				ACPrincipal acPrincipal = getACPrincipal( userValue, cmContext );

				// Rows whose principal cannot be resolved are dropped. If no row resolves, nothing
				// is added.
				if( acPrincipal != null ) {

					PortalAccess portalAccess = (PortalAccess) accessControlMap.get( acPrincipal );

					// If this individual does not exist in the user hashtable,
					// create a slot for the individual
					if( portalAccess == null ) {
						portalAccess = new PortalAccess();

						// Save the user access strings/acPrincipals
						accessControlMap.put( acPrincipal, portalAccess );
					}

					// add the value of the access to the access vector
					portalAccess.addAccessMapping( new Integer( authority ), block );
				}
			}

			// Only called when at least one principal was resolved.
			if ( ! accessControlMap.isEmpty() ) {				
				addAccessControl( objectId, parent_guid, accessControlMap);
			}
		}
		catch( Exception ex ) {
			ex.printStackTrace();
		}
	}


	/**
	 * For each principal and each authority, picks the object the permission belongs to and the
	 * portal Action that matches the authority.
	 */
	private void addAccessControl( ObjectID objectId, WPCPGuid parent_guid, HashMap accessControlMap ) {
	
		// Only the constructor is called here; the new factory is not stored or used later.
		new PermissionFactoryImpl();

		Object[] keys = accessControlMap.keySet().toArray();

		// Use the virtual resource for content create...
		ObjectID use_Object_ID = null;
		ObjectID parent_Object_ID = null;
		
		// Without a parent GUID, the virtual resource for projects stands in as the parent object.
		if ( parent_guid != null ) {
			parent_Object_ID = userManager.getObjectIDFromWPCPGuid( parent_guid ) ;
		}
		else {
			parent_Object_ID = ObjectIDConstants.AC_VIRTUAL_RESOURCE_WPCP_PROJECTS;
		}

		// keys is a snapshot of the principals taken before the loop, and each lookup reads that
		// principal's PortalAccess.
		for(  int f=0; f < keys.length; f++ ) {

			PortalAccess portalAccess = (PortalAccess) accessControlMap.get( keys[f] );
			for ( int i=0; i < portalAccess.authorityList.size(); i++ ) {
			
				// Content-create rights belong on the parent, since creating content means adding
				// a child there. All other rights go on the resource's own object ID.
				if ( portalAccess.authorityList.get(i).equals(UMConstants.CONTENTCREATE) ) {
					use_Object_ID = parent_Object_ID;
				}
				else {
					use_Object_ID = objectId;
				}
				// The authority is looked up through getAccessMapping, which converts it to an
				// Integer key.
				Action accessActivity = getAccessMapping( (String) portalAccess.authorityList.get(i) );			
			}
		}
	}

	/**
	 * Map a WCM access value to the portal action.
	 */
	private Action getAccessMapping( String acIDString ) {
		// Parses the string as an Integer and looks it up in the static table. Values outside the
		// four mapped authorities give null.
		return (Action) getPortalAccessMappings().get( new Integer(acIDString) );
	}
	
	/**
	 * Lazily built cache shared by all instances; it stays null until the first
	 * getPortalAccessMappings call.
	 */
	private static HashMap portalAccessMappings = null;
	/**
	 * Fills the table on first use: view to VIEW, create to ADD_CHILD, delete to DELETE, update to
	 * EDIT. Later calls return the same map.
	 */
	private static HashMap getPortalAccessMappings() {
		if( portalAccessMappings == null ) {
			portalAccessMappings = new HashMap();
			// fill in the mappings from CM to the portal
			portalAccessMappings.put( UMConstants.CONTENTVIEW, Action.VIEW );
			portalAccessMappings.put( UMConstants.CONTENTCREATE, Action.ADD_CHILD );
			portalAccessMappings.put( UMConstants.CONTENTDELETE, Action.DELETE );
			portalAccessMappings.put( UMConstants.CONTENTUPDATE, Action.EDIT );

		}

		return portalAccessMappings;
	}

	/**
	 * Replace the old guid with the new one in the given table.
	 */
	public void updateTable ( String tableName, String newGUID, String oldGUID, Cmcontext cmContext ) {

        PreparedStatement uPS = null;
        try {

			// For example, table PATH_M gives "UPDATE PATH_M SET WPCPGUID = ? WHERE ( WPCPGUID =
			// ?)". The new GUID is bound first and the old GUID second.
			String updateString = new StringBuffer ("UPDATE ").append(tableName).append(" SET ").append(WPCPGUID).
				append(" = ? WHERE ( ").append(WPCPGUID).append(" = ?)").toString();

			// Runs on the context's transaction connection, so the update commits or rolls back
			// with the rest of the project.
			uPS = ( (Connection) cmContext.getTransactionConnection() ).prepareStatement( updateString );
			uPS.setString( 1, newGUID );
			uPS.setString( 2, oldGUID );
			int updateCount = uPS.executeUpdate();
        }
        catch (Exception ex) {
            // A failed update is printed and rethrown, so the surrounding transaction is
            // rolled back.
            try {
                ex.printStackTrace();
            }
            catch (Exception e) { }
            throw new RuntimeException( ex.toString() );
        }
        finally  {
            try {
                // If prepareStatement failed, uPS is still null. The NullPointerException from
                // close is absorbed by the empty catch, so the original RuntimeException still
                // propagates.
                uPS.close();
            }
            catch (Exception ex) { }
        }
	}


	/**
	 * init method.
	 * @param parms
	 */
	public void init(Hashtable parms) {
	}


    /**
     * Get the AC Principal for the uniqueId...
     * 
     * @param uniqueId
     * @param cmContext
     * @return ACPrincipal
     */
    public ACPrincipal getACPrincipal( String uniqueId, Cmcontext cmContext ) {

        // Returns null when no single user or group matches, or when a lookup throws.
        ACPrincipal acPrincipal = null;
        
		try {
		    com.ibm.wps.puma.UserManager um;
		    GroupManager gm;
		    Principal p = null;

	        um = com.ibm.wps.puma.UserManager.instance();
            // Users are searched first. A user wins over a group that matches the same value.
            List users = um.findByAttribute( uniqueId );

            // Exactly one user must match. Zero or several users fall through to the group search.
            if( users.size() == 1 ) {
			    p = (User)users.get(0);
            } 

			// The group search has the same rule: exactly one match, otherwise p stays null.
			if (p == null) {
                gm = GroupManager.instance(); 
                List groups = gm.findByAttribute( uniqueId );

                if( groups.size() == 1 ) 
                    p = (Group) groups.get(0);
            } 

			// The principal is converted by casting the portal's AccessControl to
			// ACPrincipalFactory.
			if (p != null)
			{

				AccessControl ac = ACManager.getAccessControl();
				acPrincipal = ((ACPrincipalFactory) ac ).createPrincipal( p );
			}
			else
				System.err.println("User or group not found in portal: " + uniqueId);
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return acPrincipal;
	}

	/**
	 * sourceDBType is accepted but not read in this method.
	 */
	private Connection getConnection( String sourceURL, String sourceDBUser, String sourceDBPassword, String sourceJDBCDriver, String sourceJNDIName, String sourceDBType ) throws Exception {
	
		Connection fromConn;

		// Use JNDI unless user specifis to use JDBC
		if ( sourceJNDIName == null || sourceJNDIName.length() == 0 ) {
			// Load the database drive
			Class.forName( sourceJDBCDriver );

			// The driver class is loaded by name first so that DriverManager can find it for the
			// URL.
			fromConn = DriverManager.getConnection( sourceURL, sourceDBUser, sourceDBPassword );
		}
		else {
			// The lookup uses an initial context built with the WebSphere naming factory, and the
			// connection comes from the DataSource found under the given name.
			Properties props = new Properties ();
			props.setProperty( Context.INITIAL_CONTEXT_FACTORY, WsnInitialContextFactory.class.getName() );
			Context ctx = new InitialContext( props );
			DataSource ds = (DataSource) ctx.lookup( sourceJNDIName );
			fromConn = ds.getConnection();
		}

		return fromConn;
	}

    /**
     * Retrieve all the users/roles from the source database
     * add add them to a hashmap
     */
    private Map get42UserGroupMap (Connection fromConn)
    {
        // Users are added before roles, so a UUID present in both CMUSER and ROLE ends up mapped
        // to the ROLEID.
        Map wpcp42UserGroupMap = new HashMap();
        addUsers( fromConn, wpcp42UserGroupMap );
        // A failure in either reader is only printed, so the map may be partly filled or empty.
        addGroups( fromConn, wpcp42UserGroupMap );
        return wpcp42UserGroupMap;
    }

    /**
     * Maps each CMUSER UUID to its USERID. A repeated UUID keeps the last row read.
     */
    private void addUsers( Connection fromConn, Map map ) {
        PreparedStatement userStatement = null;
        ResultSet         userRS = null;
            
        try {
            userStatement = fromConn.prepareStatement( "SELECT * FROM CMUSER" );
            userRS = userStatement.executeQuery();

            while ( userRS.next() ) {
                String key = userRS.getString( "UUID" );
                String userID = userRS.getString( "USERID" );

                map.put (key, userID);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally { 
            // The statement is closed before its result set. If prepareStatement failed, the null
            // statement throws here and the exception is printed.
            try {
                userStatement.close();
                userRS.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as addUsers, but maps each ROLE UUID to its ROLEID.
     */
    private void addGroups( Connection fromConn, Map map ) {
        PreparedStatement roleStatement = null;
        ResultSet         roleRS = null;
        
            
        try {
            roleStatement = fromConn.prepareStatement( "SELECT * FROM ROLE" );
            roleRS = roleStatement.executeQuery();

            while ( roleRS.next() ) {
                String key = roleRS.getString( "UUID" );
                String groupID = roleRS.getString( "ROLEID" );

                map.put (key, groupID);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally { 
            try {
                roleStatement.close();
                roleRS.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }   


    /**
     * Holds one principal's access as two parallel lists: entry i of authorityList goes with entry
     * i of blockList.
     */
    class PortalAccess {
	
		/**
		 * Holds Integer authority values, in the order of the ACL rows.
		 */
		public ArrayList authorityList = new ArrayList();
		public ArrayList blockList = new ArrayList();

		public PortalAccess() {
		}

		/**
		 * Appends to both lists together, so their lengths stay equal. ArrayList.add returns true,
		 * so the result is true.
		 */
		public boolean addAccessMapping(Integer authority, String block ) {
			return ( this.authorityList.add(authority ) && this.blockList.add(block) );
		}
		/**
		 * Delegates to Object.equals, so two PortalAccess objects are equal only when they are the
		 * same instance.
		 */
		public boolean equals(Object o) {
			return super.equals(o);
		}
	}
	
	/**
	 * Derives the _M table name: for example, RSSCHANNELITEM (14 chars) is cut to RSSCHANNELITE
	 * and becomes RSSCHANNELITE_M, while PATH becomes PATH_M.
	 */
	private String get_MTable ( String tableName ) {

		String _MTable = tableName;
		// Only names longer than 13 characters are cut, which keeps the result at most 15
		// characters.
		if ( _MTable.length() > 13 ) {
			_MTable = _MTable.substring(0, 13);
		}
		_MTable += "_M";
		return _MTable;
	}

}
