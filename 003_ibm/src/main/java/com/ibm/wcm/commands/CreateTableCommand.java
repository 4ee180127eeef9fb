/*
 * Adds or updates the stored registration row (a Resourcecollection) for a resource collection
 * known to the personalization namespace, inside one database transaction. createResponseObject
 * picks the response type, and execute then runs the work. execute validates the request and opens
 * a transactional connection bound to the Cmcontext. It then looks up the collection, normalizes
 * the cacheable, publishable and content-managed flags, and gets the row either through the bean's
 * authoring manager or directly. It fills in the row, adds or syncs it, then commits. Each failure
 * branch after the connection opens rolls back and closes it.
 */
package com.ibm.wcm.commands;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public class CreateTableCommand extends CMCommandAdapter
{
	/**
	 * Maps a Java type name to a database column type, with a primitive and its wrapper sharing
	 * one entry; for example both "long" and "java.lang.Long" give "BIGINT", and
	 * "java.math.BigDecimal" also gives "BIGINT".
	 */
	public static Hashtable JAVA_TO_DB_TABLE;
	/**
	 * Eight column type names; "LONGVARCHAR" and "BLOB" appear here but are not a value of any
	 * entry in JAVA_TO_DB_TABLE.
	 */
	public static String[] DB_FIELD_TYPES;
	
	static {
		JAVA_TO_DB_TABLE = new Hashtable();
		JAVA_TO_DB_TABLE.put("boolean", "CHAR");
		JAVA_TO_DB_TABLE.put("java.lang.Boolean", "CHAR");
		
		JAVA_TO_DB_TABLE.put("byte", "CHAR");
		JAVA_TO_DB_TABLE.put("java.lang.Byte", "CHAR");
		
		JAVA_TO_DB_TABLE.put("char", "CHAR");
		JAVA_TO_DB_TABLE.put("java.lang.Character", "CHAR");
		
		JAVA_TO_DB_TABLE.put("int", "INTEGER");
		JAVA_TO_DB_TABLE.put("java.lang.Integer", "INTEGER");
		
		JAVA_TO_DB_TABLE.put("short", "INTEGER");
		JAVA_TO_DB_TABLE.put("java.lang.Short", "INTEGER");
		
		JAVA_TO_DB_TABLE.put("long", "BIGINT");
		JAVA_TO_DB_TABLE.put("java.lang.Long", "BIGINT");
		
		JAVA_TO_DB_TABLE.put("float", "FLOAT");
		JAVA_TO_DB_TABLE.put("java.lang.Float", "FLOAT");
		
		JAVA_TO_DB_TABLE.put("double", "DOUBLE");
		JAVA_TO_DB_TABLE.put("java.lang.Double", "DOUBLE");
		
		JAVA_TO_DB_TABLE.put("java.lang.String", "VARCHAR");
		
		JAVA_TO_DB_TABLE.put("java.math.BigDecimal", "BIGINT");
		
		DB_FIELD_TYPES = new String[8];
		DB_FIELD_TYPES[0] = "CHAR";
		DB_FIELD_TYPES[1] = "INTEGER";
		DB_FIELD_TYPES[2] = "BIGINT";
		DB_FIELD_TYPES[3] = "FLOAT";
		DB_FIELD_TYPES[4] = "DOUBLE";
		DB_FIELD_TYPES[5] = "VARCHAR";
		DB_FIELD_TYPES[6] = "LONGVARCHAR";
		DB_FIELD_TYPES[7] = "BLOB";		
	}
	
	public CreateTableCommand()
	{
		super();
	}
	
	public void init(Hashtable parms)
	{
	}
	
	public Response createResponseObject(Hashtable parameters,PrintWriter writer)
	{
		Response response = null;
        // Only the exact value "api" selects an APIResponse; null or any other value falls through
        // to an HTML response with the top-right area turned off.
        String resp = (String)parameters.get("wcp.response");
        if (resp != null && resp.equals("api"))
          response = new APIResponse((UIUtility)parameters.get("utility"),writer);
        else
        {
          HTMLResponse htmlResponse = new HTMLResponse((UIUtility)parameters.get("utility"),writer);          
          htmlResponse.setTopRight(false); 
          response = htmlResponse;
        }        		
		return response;
	}
	
	public void execute(Hashtable parameters,Response response) throws IOException
	{
		// get collection name
		String collectionName = (String) parameters.get("collectionName");
		// Returns before any connection is opened, so there is nothing to roll back or close on
		// this path.
		if (collectionName == null) {
		  response.setErrorMsg("noCollectionName");
		  return;
		}		

		// command can be add or update
		String commandType = (String) parameters.get("commandType");
		// Only the exact string "UPDATE" takes the sync path below; a null or blank value becomes
		// "ADD", and any other value is also handled as an add.
		if ((commandType == null) || commandType.trim().length() == 0)
			commandType = "ADD";
				
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		ResourcecollectionManager rcm = new ResourcecollectionManager();
		Resourcecollection existingRC = null;
		
		
        // create database connection
        try
        {
          // Every later DBUtility call passes this same context, which is how commit, rollback and
          // close reach the connection opened here.
          DBUtility.createTransactionDBConnection(context,true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          response.setErrorMsg("auditNoDBConnection");
          return;
        }	
		

		// look for the collection in the name space
		ResourceHierarchyNameSpace rhn = PersonalizationContext.getNameSpace();
		// An unknown collectionName is reported and the open transaction is rolled back and closed.
		ResourceCollection rc = rhn.getResourceCollection(collectionName);
		if (rc == null)
		{
			// The second message argument is empty because the bean name is only read from the
			// collection after this lookup succeeds.
			response.setErrorMsg2("couldnotFindResCollection",new Object[]{collectionName, ""});
			try
			{
				DBUtility.rollbackTransaction(context);
			}
			catch (Exception e)
			{
			}

			try
			{
			  DBUtility.closeTransactionDBConnection(context);
			}
			catch (Exception e)
			{
			  e.printStackTrace();
			}
			return;
		}
		
		// get the table specific data
		String resourceType = rc.getResourceType();
		// The resource class name serves as the bean name, both to find the authoring manager and
		// as the row's TYPE.
		String beanName = rc.getResourceClass();
		
		// get all table specific data from command
		String cacheable = "1".equals((String) parameters.get("cacheable")) ? "1" : "0";
		String publishable = "1".equals((String) parameters.get("publishable")) ? "1" : "0";
		String contentManaged = "1".equals((String) parameters.get("contentManaged")) ? "1" : "0";
		
    
		// Rsschannelitem is never content managed
		if (collectionName.equals("Rsschannelitem"))
			contentManaged = "0";
		
		// On this path the row comes from getExistingTableEntry whatever commandType is, but
		// commandType still decides between sync and add below.
		if (contentManaged.equals("1"))
		{			
			// get the BeanManager for this java bean
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName);		
			if (manager == null)
			{
				response.setErrorMsg1("couldnotFindBeanManager", beanName);
				try
				{
				  DBUtility.rollbackTransaction(context);
				}
				catch (Exception e)
				{
				}

				try
				{
				  DBUtility.closeTransactionDBConnection(context);
				}
				catch (Exception e)
				{
				  e.printStackTrace();
				}
				return;
			}
			
			// init the bean manager
			try
			{
				RequestContext requestContext = manager.getRequestContext();
											
				// set the resource context in request context
				requestContext.setResourceContext(context);
				manager.init(requestContext);			
			}
			catch (InitException ixc)
			{
				response.setErrorMsg("registrationInitException");
				try
					{
					  DBUtility.rollbackTransaction(context);
					}
					catch (Exception e)
					{
					}
					
					try
					{
					  DBUtility.closeTransactionDBConnection(context);
					}
					catch (Exception e)
					{
					  e.printStackTrace();
					}						
				return;			
			}

			// get the Resourcecollection object
			existingRC = rcm.getExistingTableEntry(beanName, context);		
		}
		else
		{
			// For UPDATE, the lookup may return null, which is reported below. For ADD, a new
			// object is always made.
			if (commandType.equals("UPDATE"))
				existingRC = (Resourcecollection) rcm.findById(collectionName, context);
			else // ADD
				existingRC = new Resourcecollection(collectionName);

			// TYPE is set only on the non-content-managed path; a row from getExistingTableEntry
			// keeps whatever TYPE it already has.
			if (existingRC != null)
				existingRC.setTYPE(beanName);
		}
		
		if (existingRC != null)
		{
			// set information in Resourcecollection object
			existingRC.setPUBLISHABLE(publishable);
			existingRC.setCACHEABLE(cacheable);
			existingRC.setPROJECTID(context.getProjectId());
			existingRC.setCONTENTMANAGED(contentManaged);
			existingRC.setRESOURCETYPE(resourceType);
			existingRC.setINTERNAL("0");
          
			try // create or update the resource collection
			{
			  	if (commandType.equals("UPDATE"))
        	    	rcm.sync(existingRC, context);
        		else // ADD 
        			rcm.add(existingRC, context);
    	
        		// Reached only when add or sync returned without throwing; every catch below rolls
        		// back instead.
        		DBUtility.commitTransaction(context);	
        	}
        	catch (AddResourceException are)
        	{
				response.setException("Create table",are);
				are.printStackTrace();
				
				try
				{
					DBUtility.rollbackTransaction(context);
				}
				catch (Exception e2)
				{
				}
        	}
	        catch (ResourceUpdateException are)
    	    {
				response.setException("Create table",are);
				are.printStackTrace();

				try
				{
					DBUtility.rollbackTransaction(context);
				}
				catch (Exception e2)
				{
				}        	
        	}
        	catch (DuplicateResourceException dre)
        	{
				response.setException("Create table",dre);
				// A duplicate records both the exception and a specific message, so the caller
				// sees the general error and the reason.
				response.setErrorMsg("resCollectionAlreadyExisting");
				dre.printStackTrace();

				try
				{
					DBUtility.rollbackTransaction(context);
				}
				catch (Exception e2)
				{
				}        	        		
   	     	}
        	catch (Exception sexc)
        	{
				// A generic failure is reported and rolled back. The close in the finally block
				// then runs.
				response.setException("Create table",sexc);
				sexc.printStackTrace();
				
				try
				{
					DBUtility.rollbackTransaction(context);
				}
				catch (Exception e2)
				{
				}
			}    
			finally
			{
				try
				{
				  // Runs after the commit as well as after any rollback, so the connection is
				  // closed on both outcomes of this block.
				  DBUtility.closeTransactionDBConnection(context);
				}
				catch (Exception e)
				{
				  e.printStackTrace();
				}
			}
		}
		else
		{
			// With ADD a null row can only come from the content-managed lookup, since the other
			// path always builds a new one; for UPDATE the message names both the collection and
			// the bean.
			if (commandType.equals("ADD"))
				response.setErrorMsg1("couldnotCreateResCollection", beanName);
			else
				response.setErrorMsg2("couldnotFindResCollection",new Object[]{collectionName, beanName});

			try
			{
				DBUtility.rollbackTransaction(context);
			}
			catch (Exception e)
			{
			}

			try
			{
			  DBUtility.closeTransactionDBConnection(context);
			}
			catch (Exception e)
			{
			  e.printStackTrace();
			}			
		}		
	}
	

}
