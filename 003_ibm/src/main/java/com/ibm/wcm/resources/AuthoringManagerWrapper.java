package com.ibm.wcm.resources;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceDomain2;
import com.ibm.websphere.personalization.resources.ResourceDomain3;
import com.ibm.websphere.personalization.resources.ResourceManager2;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Wrapper for Authoring service authoring managers.
 * This is required to accomplish the following:
 * <ul>
 * <li>Using IAuthoringManager and IAuthoringManager3 managers together.</li>
 * <li>Creation of the request context handed to IAuthoringManager3 managers.</li>
 * </ul>
 */
public class AuthoringManagerWrapper implements IAuthoringManager, IAuthoringManager3 {

	/**
	 * Exactly one of authoringManager1 and authoringManager3 is set, chosen by the constructor
	 * used. The matching flag below decides which path every method takes.
	 */
	protected IAuthoringManager authoringManager1;
	protected IAuthoringManager3 authoringManager3;
	/**
	 * The constructors set exactly one of these flags. The "wrapper-to-concrete missmatch"
	 * branches run only if both are false, which the shown constructors never leave.
	 */
	protected boolean isAuthManager1 = false;
	protected boolean isAuthManager3 = false;
	/**
	 * One request context is kept per wrapper and shared by every call on it. The ResourceContext
	 * overloads store their context into it, so each such call replaces the resource context left
	 * by the previous one.
	 */
	protected RequestContext requestContext = null;
	protected String managerName=null;
	
    /**
     * Building the wrapper directly leaves requestContext null. Call setRequestContext or
     * setResourceContext before any ResourceContext overload on an IAuthoringManager3 manager, or
     * those overloads fail on the null field.
     */
    public AuthoringManagerWrapper(String managerName, IAuthoringManager man) {
    	if (Logger.isTraceEnabled(Logger.ENTRY)){
    		Logger.traceEntry(this, "AuthoringManagerWrapper", managerName, man);
		}
		
    	authoringManager1= man;
    	this.managerName = managerName;
    	isAuthManager1 = true;
    	Logger.traceExit(this, "AuthoringManagerWrapper");

    }
    
    /**
     * The context is not created here either; the factory methods create it right after
     * construction.
     */
    public AuthoringManagerWrapper(String managerName, IAuthoringManager3 man) {
    	if (Logger.isTraceEnabled(Logger.ENTRY)){
    		Logger.traceEntry(this, "AuthoringManagerWrapper", managerName, man);
		}
    	
    	authoringManager3= man;
    	this.managerName = managerName;
    	isAuthManager3 = true;
    	Logger.traceExit(this, "AuthoringManagerWrapper");

    }  
	
	
	/**
	 * This method defines the valid types of authoring managers supported by the wrapper.
	 * @param managerName
	 * @param man
	 * @param sr
	 * @return The new wrapper.
	 */
	public static AuthoringManagerWrapper createAuthoringManagerWrapper(String managerName, Object man, HttpServletRequest sr) {

		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry("AuthoringManagerWrapper", "createAuthoringManagerWrapper", new Object[]{managerName, man, sr});
		}
		
		// A manager that implements both interfaces is wrapped as an IAuthoringManager, so the
		// IAuthoringManager3 path is never used for it.
		if (man instanceof IAuthoringManager) {
			Logger.trace(Logger.L3,"AuthoringManagerWrapper", "createAuthoringManagerWrapper", "Creating IAuthoringManager instance");
			AuthoringManagerWrapper amw=new AuthoringManagerWrapper(managerName, (IAuthoringManager)man);
			
			// A live servlet request gives a context built from that request. Without one, a
			// context is built from a fresh PznRequestObjectImplementor.
			if (sr!=null) {
				amw.setRequestContext(sr);
			} else {
				amw.setRequestContext();
			}
			
			Logger.traceExit("AuthoringManagerWrapper", "createAuthoringManagerWrapper");
			return amw ;
		} else {
			Logger.trace(Logger.L3,"AuthoringManagerWrapper", "createAuthoringManagerWrapper", "Creating IAuthoringManager3 instance");
			AuthoringManagerWrapper amw=new AuthoringManagerWrapper(managerName, (IAuthoringManager3)man);
			if (sr!=null) {
				amw.setRequestContext(sr);
			} else {
				amw.setRequestContext();
			}
			Logger.traceExit("AuthoringManagerWrapper", "createAuthoringManagerWrapper");
			return amw ;
		}
				
	}
	
	/**
	 * This method defines the valid types of authoring managers supported by the wrapper.
	 * @param managerName
	 * @param man
	 * @param context
	 * @return The new wrapper.
	 */
	public static AuthoringManagerWrapper createAuthoringManagerWrapper(String managerName, Object man, ResourceContext context) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry("AuthoringManagerWrapper", "createAuthoringManagerWrapper", new Object[]{managerName, man, context});
		}
		
		// The same type rule applies as in the request-based factory: IAuthoringManager is tested
		// first, and every other object is cast to IAuthoringManager3.
		if (man instanceof IAuthoringManager) {
			Logger.trace(Logger.L3,"AuthoringManagerWrapper", "createAuthoringManagerWrapper", "Creating IAuthoringManager instance");
			AuthoringManagerWrapper amw=new AuthoringManagerWrapper(managerName, (IAuthoringManager)man);
			// A non-null resource context is placed into a context obtained from
			// PersonalizationContext.getRequestContext(). A null one falls back to a context built
			// without a servlet request.
			if (context!=null) {
				amw.setResourceContext(context);
			} else {
				amw.setRequestContext();
			}
			Logger.traceExit("AuthoringManagerWrapper", "createAuthoringManagerWrapper");
			return amw ;
		} else {
			Logger.trace(Logger.L3,"AuthoringManagerWrapper", "createAuthoringManagerWrapper", "Creating IAuthoringManager3 instance");
			AuthoringManagerWrapper amw=new AuthoringManagerWrapper(managerName, (IAuthoringManager3)man);
			if (context!=null) {
				amw.setResourceContext(context);
			} else {
				amw.setRequestContext();
			}
			Logger.traceExit("AuthoringManagerWrapper", "createAuthoringManagerWrapper");
			return amw;
		}

	}	
	
	/**
	 * Defines the RequestContext.
	 */
	public void setRequestContext() {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "setRequestContext");
		}
		// This replaces any earlier request context, including a resource context already stored
		// in it.
		requestContext=PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
		
	}
	
	/**
	 * Defines the RequestContext
	 * @param sr
	 */
	public void setRequestContext(HttpServletRequest sr) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "setRequestContext", sr);
		}
		// The request is passed through AuthorHttpServletRequestObjectWrapper before the
		// personalization context is built from it.
		requestContext=PersonalizationContext.getRequestContext(new AuthorHttpServletRequestObjectWrapper(sr));
		
	}
	/**
	 * Defines the ResourceContext to the wrapper object.
	 * @param context
	 */
	public void setResourceContext(ResourceContext context) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "setResourceContext", context);
		}
		// A context is created only when none exists yet. After setRequestContext, the existing
		// context is kept and only its resource context changes.
		if (this.requestContext==null) {
			this.requestContext=PersonalizationContext.getRequestContext();
		}
		this.requestContext.setResourceContext(context);
	}
	
	/**
	 * Returns the RequestContext.
	 * @return The request context.
	 */
	public RequestContext getRequestContext() {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "getRequestContext", "returning "+this.requestContext);
		}
		return requestContext;
	}	
	
	/**
	 * return the AuthoringManager3 instance.
	 * @return The wrapped IAuthoringManager3, or null.
	 */
	public IAuthoringManager3 getAuthoringManager3() {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "getAuthoringManager3", "returning "+this.authoringManager3);
		}
		return this.authoringManager3;
	}

	/**
	 * return the AuthoringManager1 instance.
	 * @return The wrapped IAuthoringManager, or null.
	 */
	public IAuthoringManager getAuthoringManager() {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "getAuthoringManager1", "returning "+this.authoringManager1);
		}
		return this.authoringManager1;
	}
	

	/**
	 * Returns the Manager Name.
	 * @return The manager name.
	 */
	public String getManagerName() {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "getManagerName", "returning "+this.managerName);
		}
		
		return this.managerName;
	}
	
	/**
	 * Adds specified resource.
	 * @param resource The resource to add.
	 * @param rescontext The resource context in which to add the resource.
	 * @exception AddResourceException Authoring manager failed to add the resource.
	 * @exception DuplicateResourceException Authoring manager failed to add the resource because the resource already exists in the application, the add operation failed.
	 */
	public void add(Resource resource, ResourceContext rescontext) throws AddResourceException,
			DuplicateResourceException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "add", resource, rescontext);
		}

		// The IAuthoringManager is cast to ResourceManager2, so the wrapped object must also
		// implement it. Otherwise this throws ClassCastException.
		if (this.isAuthManager1) {
			 ((ResourceManager2)this.authoringManager1).add(resource, rescontext);
		} else {
			// The resource context is written into the shared request context before the call,
			// because ResourceManager3 takes only a request context. A null rescontext clears the
			// stored one.
			if (this.isAuthManager3) {
				//Set the Resource Context
				this.requestContext.setResourceContext(rescontext);
				((ResourceManager3)this.authoringManager3).add(resource, this.requestContext);
			} else {
				AddResourceException e= new AddResourceException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "add", "AddResourceException");		
				throw e ;  
			}
		}
		
		
 	Logger.traceExit(this, "add");
		
	}
	
	
	/**
	 * Adds specified resource.
	 * @param resource The resource to add.
	 * @param reqcontext The request context in which to add the resource.
	 * @exception AddResourceException Authoring manager failed to add the resource.
	 * @exception DuplicateResourceException Authoring manager failed to add the resource because the resource already exists in the application, the add operation failed.
	 */	
	public void add(Resource resource, RequestContext reqcontext) throws AddResourceException,
			DuplicateResourceException {
		
 		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "add", resource, reqcontext);
		}

		// This path reads reqcontext.getResourceContext(), so reqcontext must not be null when an
		// IAuthoringManager is wrapped.
		if (this.isAuthManager1) {
			
			((ResourceManager2)this.authoringManager1).add(resource, reqcontext.getResourceContext());
			
		} else {
			// The caller's request context is passed through unchanged, and the stored request
			// context is left as it is.
			if (this.isAuthManager3) {
				((ResourceManager3)this.authoringManager3).add(resource, reqcontext);
			} else {
				AddResourceException e= new AddResourceException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3, this, "add", "AddResourceException");	
 				throw e ;  
			}
		}
		
		
 	Logger.traceExit(this, "add");
		
	}

	
	/**
	 * Adds specified resource with a null resource context.
	 * @param resource The resource to add.
	 * @exception AddResourceException Authoring manager failed to add the resource.
	 * @exception DuplicateResourceException Authoring manager failed to add the resource because the resource already exists in the application, the add operation failed.
	 */
	public void add(Resource resource) throws AddResourceException,
			DuplicateResourceException {

		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "add", resource);
		}
		// The cast picks the ResourceContext overload. For an IAuthoringManager3 manager, this
		// sets the stored resource context to null.
		this.add(resource,(ResourceContext) null);
 		Logger.traceExit(this, "add");

		
	}

	/**
	 * Deletes specified resource.
	 * @param resource The resource to delete.
	 * @param rescontext The resource context in which to delete the resource.
	 * @exception DeleteResourceException Authoring Manager was unable to delete the resource.
	 */
	public void delete(Resource resource, ResourceContext rescontext) throws DeleteResourceException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "delete", resource, rescontext);
		}
		
		// This cast to ResourceManager2 has the same rule as in add: the wrapped manager must
		// implement it.
		if (this.isAuthManager1) {
			 ((ResourceManager2)this.authoringManager1).delete(resource, rescontext);
		} else {
			// This overwrites the shared request context's resource context, so later calls on
			// this wrapper see rescontext, including when it is null.
			if (this.isAuthManager3) {
				//Set the Resource Context
				this.requestContext.setResourceContext(rescontext);
				((ResourceManager3)this.authoringManager3).delete(resource, this.requestContext);
			} else {
				DeleteResourceException e= new DeleteResourceException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "delete", "DeleteResourceException");		
				throw e ;  
			}
		}
		
		
 	Logger.traceExit(this, "delete");		
		
	}

	/**
	 * Deletes specified resource.
	 * @param resource The resource to delete.
	 * @param reqcontext The request context in which to delete the resource.
	 * @exception DeleteResourceException Authoring Manager was unable to delete the resource.
	 */
	public void delete(Resource resource, RequestContext reqcontext) throws DeleteResourceException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "delete", resource, reqcontext);
		}
		
		// The IAuthoringManager path needs a non-null reqcontext, since it unpacks the resource
		// context from it.
		if (this.isAuthManager1) {
			 ((ResourceManager2)this.authoringManager1).delete(resource, reqcontext.getResourceContext());
		} else {
			if (this.isAuthManager3) {
				((ResourceManager3)this.authoringManager3).delete(resource, reqcontext);
			} else {
				DeleteResourceException e= new DeleteResourceException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "delete", "DeleteResourceException");		
				throw e ;  
			}
		}
		
		
 	Logger.traceExit(this, "delete");				
		
	}
	
	/**
	 * Deletes specified resource with a null resource context.
	 * @param resource The resource to delete.
	 * @exception DeleteResourceException Authoring Manager was unable to delete the resource.
	 */
	public void delete(Resource resource) throws DeleteResourceException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "delete", resource);
		}

		// The cast selects the ResourceContext overload. For an IAuthoringManager3 manager, the
		// stored resource context becomes null.
		this.delete(resource, (ResourceContext) null);
 		Logger.traceExit(this, "delete");				
		
		
	}

 
	
	/**
	 * This should not be called; for a ResourceManager3 manager it returns null
	 * since the ResourceManager3 does not support it.
	 * 
	 * @return The resource that has been fetched, or null.
	 * @param id The name of the component.
	 * @param context The resource context in which the resource is fetched.
	 */ 
	public Resource getForUpdate(String id, ResourceContext context) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "getForUpdate - should not be called", id, context);
		}
		
		// Only an IAuthoringManager can fetch for update. Every other case returns null, so
		// callers must handle null even when the id exists.
		if (this.isAuthManager1) {
			return  ((ResourceManager2)this.authoringManager1).getForUpdate(id, context);
		} else {
			if (this.isAuthManager3) {
				return null ;
			} else {
				return null ;
			}
		}
		 
	}
	


	
	/**
	 * This should not be called; for a ResourceManager3 manager it returns null
	 * since the ResourceManager3 does not support it.
	 * This version passes a null resource context.
	 * 
	 * @return The resource that has been fetched, or null.
	 * @param id The name of the component.
	 */ 
	public Resource getForUpdate(String id) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "getForUpdate", id);
		}
		// The exit is traced before the delegated call runs.
		Logger.traceExit(this, "getForUpdate");
		// The cast selects the ResourceContext overload, whose IAuthoringManager3 path returns
		// null without consulting the manager.
		return getForUpdate( id, (ResourceContext) null);
		
	}
	


	
	/**
	 * Synchronizes the state of the specified resource and publishes it to the application.
	 * @param resource The resource to synchronize and publish.
	 * @param rescontext The resource context in which to synchronize and publish the resource.
	 * @exception ResourceUpdateException Resource cannot be synchronized and published with other resources.
	 */
	public void sync(Resource resource, ResourceContext rescontext) throws ResourceUpdateException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "sync", resource, rescontext);
		}
		// The IAuthoringManager must also be a ResourceManager2, or the cast throws
		// ClassCastException.
		if (this.isAuthManager1) {
			 ((ResourceManager2)this.authoringManager1).sync(resource, rescontext);
		} else {
			// The resource context is stored into the shared request context first, so a null
			// rescontext clears it for later calls.
			if (this.isAuthManager3) {
				//Set the Resource Context
				this.requestContext.setResourceContext(rescontext);
				((ResourceManager3)this.authoringManager3).sync(resource, this.requestContext);
			} else {
				ResourceUpdateException e= new ResourceUpdateException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "sync", "ResourceUpdateException");		
				throw e ;  
			}
		}
		
		
 	Logger.traceExit(this, "sync");
	}	
	
	/**
	 * Synchronizes the state of the specified resource and publishes it to the application.
	 * @param resource The resource to synchronize and publish.
	 * @param reqcontext The request context in which to synchronize and publish the resource.
	 * @exception ResourceUpdateException Resource cannot be synchronized and published with other resources.
	 */
	public void sync(Resource resource, RequestContext reqcontext) throws ResourceUpdateException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "sync", resource, reqcontext);
		}
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			 ((ResourceManager2)this.authoringManager1).sync(resource, reqcontext.getResourceContext());
		} else {
			if (this.isAuthManager3) {
				((ResourceManager3)this.authoringManager3).sync(resource, reqcontext);
			} else {
				ResourceUpdateException e= new ResourceUpdateException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "sync", "ResourceUpdateException");		
				throw e ;  
			}
		}
		
		
 	Logger.traceExit(this, "sync");
	}
	
	/**
	 * Synchronizes the state of the specified resource with a null resource context.
	 * @param resource The resource to synchronize and publish.
	 * @exception ResourceUpdateException Resource cannot be synchronized and published with other resources.
	 */
	public void sync(Resource resource) throws ResourceUpdateException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "sync", resource);
		}
	
		// The cast selects the ResourceContext overload, which clears the stored resource context
		// for an IAuthoringManager3 manager.
		this.sync( resource, (ResourceContext) null);
 		Logger.traceExit(this, "sync");		
	}
	
	
	//Resource Domain Methods
	/**
	 * Finds a resource in the resource domain by the specified unique identifier.
	 * @param name The unique identifier of the resource to find.
	 * @param rescontext The resource context in which the method operates, may be null.
	 */
	public Resource findById(String name, ResourceContext rescontext) {

		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findById", name, rescontext) ;
		}
		 
		// Lookups cast the IAuthoringManager to ResourceDomain2, a different interface from the
		// ResourceManager2 used for updates. The wrapped object must implement both.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "findById - isAuthManager1");
			return ((ResourceDomain2)this.authoringManager1).findById(name, rescontext) ;
		} else {
			// No exception is raised when neither flag is set; the method falls through and
			// returns null.
			if (this.isAuthManager3) {
				// The shared request context takes rescontext before the lookup, so a null
				// rescontext also clears it.
				this.requestContext.setResourceContext(rescontext);
				Logger.traceExit(this, "findById - isAuthManager3"); 
				return ((ResourceDomain3)this.authoringManager3).findById(name, this.requestContext);	
			} 
		}
		
		Logger.traceExit(this, "findById"); 
		return null ; 		
	}	
	
	
	/**
	 * Finds a resource in the resource domain by the specified unique identifier.
	 * @param name The unique identifier of the resource to find.
	 * @param reqcontext The request context in which the method operates.
	 */
	public Resource findById(String name, RequestContext reqcontext) {

		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findById", name, reqcontext) ;
		}
		
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "findById - isAuthManager1");
			return ((ResourceDomain2)this.authoringManager1).findById(name, reqcontext.getResourceContext()) ;
		} else {
			if (this.isAuthManager3) {
				Logger.traceExit(this, "findById - isAuthManager3");
			 	return ((ResourceDomain3)this.authoringManager3).findById(name, reqcontext);	
			} 
		}
		
		Logger.traceExit(this, "findById"); 
		return null ; 		
	}
	
	/**
	 * Finds a resource in the resource domain by the specified unique identifier,
	 * with a null resource context.
	 * @param name The unique identifier of the resource to find.
	 */
	public Resource findById(String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findById", name);
		}
		// The exit is traced before the delegated lookup runs.
		Logger.traceExit(this, "findById");
		// The cast selects the ResourceContext overload, which clears the stored resource context
		// for an IAuthoringManager3 manager.
		return findById( name, (ResourceContext) null); 
	}	
		

	
	/**
	 * Finds a resource in the resource domain by the specified key property value pair.
	 * @param name The key property to find.
	 * @param value The value of the key property to find.
	 * @param rescontext The resource context in which the method operates, may be null.
	 */ 
	public Enumeration findResourcesByProperty (String name, String value, ResourceContext rescontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findResourcesByProperty", new Object[]{name, value, rescontext });
		}
		// The cast to ResourceDomain2 requires the wrapped IAuthoringManager to implement it.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "findResourcesByProperty - isAuthManager1");
			return ((ResourceDomain2)this.authoringManager1).findResourcesByProperty(name, value, rescontext) ;
		} else {
			if (this.isAuthManager3) {
				// This replaces the shared resource context, including with null, before the query
				// runs.
				this.requestContext.setResourceContext(rescontext);
				Logger.traceExit(this, "findResourcesByProperty - isAuthManager3");
			 	return ((ResourceDomain3)this.authoringManager3).findResourcesByProperty(name, value, this.requestContext);	
			} 
		}
		// This is reached only with neither flag set. Unlike the query methods, no exception is
		// raised here.
		return null ; 				
	}	
	
	
	/**
	 * Finds a resource in the resource domain by the specified key property value pair.
	 * @param name The key property to find.
	 * @param value The value of the key property to find.
	 * @param reqcontext The request context in which the method operates.
	 */
	public Enumeration findResourcesByProperty (String name, String value, RequestContext reqcontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findResourcesByProperty", new Object[]{name, value, reqcontext });
		}
		
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "findResourcesByProperty - isAuthManager1");
			return ((ResourceDomain2)this.authoringManager1).findResourcesByProperty(name, value, reqcontext.getResourceContext()) ;
		} else {
			if (this.isAuthManager3) {
				Logger.traceExit(this, "findResourcesByProperty - isAuthManager3");
			 	return ((ResourceDomain3)this.authoringManager3).findResourcesByProperty(name, value, reqcontext);	
			} 
		}
		
		Logger.traceExit(this, "findResourcesByProperty - returning null");
		return null ; 				
	}	
	
	/**
	 * Finds a resource in the resource domain by the specified key property value pair,
	 * with a null resource context.
	 * @param name The key property to find.
	 * @param value The value of the key property to find.
	 */
	public Enumeration findResourcesByProperty (String name, String value) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findResourcesByProperty", name, value);
		}
		Logger.traceExit(this, "findResourcesByProperty");
		// The cast selects the ResourceContext overload, which clears the stored resource context
		// for an IAuthoringManager3 manager.
		return findResourcesByProperty( name, value, (ResourceContext) null) ; 				
	}	
	
	
	/**
	 * Finds a resource in the resource domain by the specified query.
	 * @param query The query to find.
	 * @param rescontext The resource context in which the method operates, may be null.
	 * @return The collection of matching resources.
	 * @throws QueryException
	 */
	public Enumeration findResourcesByQuery(Query query, ResourceContext rescontext) throws QueryException {
		
		// This overload traces no entry, only the exit of the chosen path.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "findResourcesByQuery - isAuthManager1");
			return ((ResourceDomain2)this.authoringManager1).findResourcesByQuery(query, rescontext) ;
		} else {
			if (this.isAuthManager3) {
				// The shared request context takes rescontext, which may be null, before the query
				// is handed over.
				this.requestContext.setResourceContext(rescontext);
				Logger.traceExit(this, "findResourcesByQuery - isAuthManager3");
			 	return ((ResourceDomain3)this.authoringManager3).findResourcesByQuery(query,  this.requestContext);	
			} 
		}
		// Unlike the find-by-id and find-by-property lookups, an unset manager here raises
		// QueryException instead of returning null.
		QueryException e= new QueryException("wrapper-to-concrete missmatch");
		Logger.trace(Logger.L3,this, "findResourcesByQuery", "QueryException");		
		throw e ;  
 	}
	
	
	/**
	 * Finds a resource in the resource domain by the specified query.
	 * @param query The query to find.
	 * @param reqcontext The request context in which the method operates.
	 * @return The collection of matching resources.
	 * @throws QueryException
	 */
	public Enumeration findResourcesByQuery(Query query, RequestContext reqcontext) throws QueryException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findResourcesByQuery", query, reqcontext);
		}
		
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "findResourcesByQuery - isAuthManager1");
			return ((ResourceDomain2)this.authoringManager1).findResourcesByQuery(query, reqcontext.getResourceContext()) ;
		} else {
			if (this.isAuthManager3) {
				Logger.traceExit(this, "findResourcesByQuery - isAuthManager3");
			 	return ((ResourceDomain3)this.authoringManager3).findResourcesByQuery(query,  reqcontext);	
			} 
		}
		QueryException e= new QueryException("wrapper-to-concrete missmatch");
		Logger.trace(Logger.L3,this, "findResourcesByQuery", "QueryException");		
		throw e ;  
	}
	

	/**
	 * Finds a resource in the resource domain by the specified query.
	 * @param query The query expressed in the specified query langauge.
	 * @param language The language in which the query string is expressed, for example SQL.
	 * @return The collection of matching resources.
	 */
	public Enumeration findResourcesByQueryString(String query, String language) throws QueryLanguageNotSupportedException {
				
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "findResourcesByQueryString", query, language);
		}
		
		
		// The cast is to plain ResourceDomain, not ResourceDomain2, so the wrapped manager must
		// implement it.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "findResourcesByQueryString");
			return ((ResourceDomain)this.authoringManager1).findResourcesByQueryString(query, language) ;
		} else {
			// Query strings are not passed to an IAuthoringManager3 manager. The call always fails
			// for one, and isQueryLanguageSupported reports no language as supported for it.
			if (this.isAuthManager3) {
				QueryLanguageNotSupportedException e= new QueryLanguageNotSupportedException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "findResourcesByQueryString", "QueryException");		
				throw e ;  
			} 
		}
		
		// This is reached only with neither flag set, and returns null without an exception.
		Logger.traceExit(this, "findResourcesByQueryString");
		return null ;
		
	}
	
	/**
	 * Indicates whether this ResourceManager supports the general com.ibm.websphere.personalization.resources.ResourceDomain interface or only the com.ibm.websphere.personalization.resources.ResourceDomain.findResourcesByQueryString method
	 * @return true unless the wrapped IAuthoringManager says otherwise.
	 */
	public boolean areDynamicAttributesSupported() {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "areDynamicAttributesSupported");
		}
		
		
		// The answer comes from the IAuthoringManager. For every other case it is fixed at true,
		// with no call to the manager.
		if (this.isAuthManager1) {
			return ((ResourceDomain)this.authoringManager1).areDynamicAttributesSupported() ;
		} else {
			
			return true ;
			
		}
		
		
	}		
	
	/**
	 * Indicates what query languages this resource manager supports with the findResourcesByQueryString method
	 * @return Whether the given language is supported.
	 */
	public boolean isQueryLanguageSupported(String lang) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "isQueryLanguageSupported");
		}
		// For an IAuthoringManager, the answer comes from its ResourceDomain implementation.
		if (this.isAuthManager1) {
			return ((ResourceDomain)this.authoringManager1).isQueryLanguageSupported(lang) ;
		} else {
			//no language is supported by findResourcesByQueryString here
			return false;
			
		}
		
	}	

	/**
	 * Create a single resource from this stream.<br>
	 * <strong>Note:</strong>
	 * The resource does not automatically get added to the resource domain, the caller must add it if desired. The resource context is required as follows:
	 * <ul>
	 * <li>When creating standard resources - such as binaries or text the resource could be associated with the Content Management hierarchy.</li>
	 * <li>Resources by design belong to a domain.</li>
	 * <li>During deployment unique identifier are created in a particular context.</li>
	 * </ul>
	 * @param inputStream Open stream to read from
	 * @param rescontext Resource context
	 * @param format Stream format
	 * @return The newly created resource
	 * @exception CreateResourceFromStreamException Cannot read resource from the stream
	 */
	public Resource createResourceFromStream(InputStreamReader inputStream, ResourceContext rescontext, String format) throws CreateResourceFromStreamException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "createResourceFromStream", new Object[]{inputStream, rescontext, format});
		}
		
		
		// Stream creation for an IAuthoringManager goes straight through its own interface, with
		// no cast.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "createResourceFromStream");
			return this.authoringManager1.createResourceFromStream(inputStream, rescontext, format) ;
		} else {
			if (this.isAuthManager3) {
				// The shared request context takes rescontext, so a null rescontext clears it.
				this.requestContext.setResourceContext(rescontext);
				Logger.traceExit(this, "createResourceFromStream");
			 	return ((ResourceManager3)this.authoringManager3).createResourceFromStream(inputStream, this.requestContext, format) ;	
			} 
		}
		
		// The stream is left unread when neither flag is set.
		CreateResourceFromStreamException e= new CreateResourceFromStreamException("wrapper-to-concrete missmatch");
		Logger.trace(Logger.L3, this, "createResourceFromStream", "CreateResourceFromStreamException");		
		throw e ;  
		
	}
	

	/**
	 * Create a single resource from this stream. <br>
	 * <strong>Note:</strong>
	 * The resource does not automatically get added to the resource domain, the caller must add it if desired.
	 * @param inputStream Open stream to read from
	 * @param reqcontext Request context
	 * @param format Stream format
	 * @return The newly created resource
	 * @exception CreateResourceFromStreamException Cannot read resource from the stream
	 */
	public Resource createResourceFromStream(InputStreamReader inputStream, RequestContext reqcontext, String format) throws CreateResourceFromStreamException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "createResourceFromStream", new Object[]{inputStream, reqcontext, format});
		}
		
		
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "createResourceFromStream");
			return this.authoringManager1.createResourceFromStream(inputStream, reqcontext.getResourceContext(), format) ;
		} else {
			if (this.isAuthManager3) {
				Logger.traceExit(this, "createResourceFromStream");
			 	return ((ResourceManager3)this.authoringManager3).createResourceFromStream(inputStream, reqcontext, format) ;	
			} 
		}
		
		CreateResourceFromStreamException e= new CreateResourceFromStreamException("wrapper-to-concrete missmatch");
		Logger.trace(Logger.L3, this, "createResourceFromStream", "CreateResourceFromStreamException");		
		throw e ;  
		
	}	
	
	/**
	 * Write a single resource to this stream.<br>
	 * <strong>Note:</strong>
	 * The resource context is required as follows:
	 * <ul>
	 * <li>When creating standard resources - such as binaries or text the resource could be associated with the Content Management hierarchy.</li>
	 * <li>Resources by design belong to a domain.</li>
	 * <li>During deployment unique identifier are created in a particular context.</li>
	 * </ul>
	 * @param outputStream Open stream to write to
	 * @param resource Resource to write
	 * @param rescontext Resource context
	 * @param format Stream format
	 * @exception WriteResourceToStreamException Cannot write resource to the stream
	 */
	public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, ResourceContext rescontext, String format) throws WriteResourceToStreamException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "writeResourceToStream", new Object[]{outputStream, resource, rescontext, format});
		}

		if (this.isAuthManager1) {
			this.authoringManager1.writeResourceToStream(outputStream, resource, rescontext, format) ;
		} else {
			if (this.isAuthManager3) {
				Logger.trace(Logger.L3,this, "writeResourceToStream", "check for null");
				// Unlike the other ResourceContext overloads, a null rescontext leaves the stored
				// resource context as it was. The write then uses whatever the previous call
				// stored.
				if (rescontext!=null) {
					this.requestContext.setResourceContext(rescontext);
				}
				((ResourceManager3)this.authoringManager3).writeResourceToStream(outputStream, resource, this.requestContext, format) ;	
			}else {
				WriteResourceToStreamException e= new WriteResourceToStreamException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "writeResourceToStream", "WriteResourceToStreamException");		
				throw e ;  
	 		}
		}
		
		Logger.traceExit(this, "writeResourceToStream");
		
	}

	
	/**
	 * Write a single resource to this stream.
	 * @param outputStream Open stream to write to
	 * @param resource Resource to write
	 * @param reqcontext Request context
	 * @param format Stream format
	 * @exception WriteResourceToStreamException Cannot write resource to the stream
	 */	
	public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, RequestContext reqcontext, String format) throws WriteResourceToStreamException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "writeResourceToStream", new Object[]{outputStream, resource, reqcontext, format});
		}
		
		
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			this.authoringManager1.writeResourceToStream(outputStream, resource, reqcontext.getResourceContext(), format) ;
		} else {
			if (this.isAuthManager3) {
				((ResourceManager3)this.authoringManager3).writeResourceToStream(outputStream, resource, reqcontext, format) ;	
			}else {
				WriteResourceToStreamException e= new WriteResourceToStreamException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "writeResourceToStream", "WriteResourceToStreamException");		
				throw e ;  
	 		}
		}
		
		Logger.traceExit(this, "writeResourceToStream");
		
	}

	
	/**
	 * Create multiple resources (one or more) from this stream.<br>
	 * <strong>Note:</strong>  
	 * The resources do not automatically get added to the resource domain, the caller must add them, if desired. The resource context is required as follows:
	 * <ul>
	 * <li>When creating standard resources - such as binaries or text the resource could be associated with the Content Management hierarchy.</li>
	 * <li>Resources by design belong to a domain.</li>
	 * <li>During deployment unique identifier are created in a particular context.</li>
	 * </ul>
	 * @param inputStream Open stream to read from
	 * @param rescontext Resource context
	 * @param format Stream format
	 * @return The newly created resources
	 * @exception CreateResourceFromStreamException Cannot read resource from the stream
	 */    
	public Enumeration createResourcesFromStream(InputStreamReader inputStream, ResourceContext rescontext, String format) throws CreateResourceFromStreamException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "createResourcesFromStream", new Object[]{inputStream, rescontext, format});
		}

		
		if (this.isAuthManager1) {
			Logger.traceExit(this, "createResourcesFromStream");
			return this.authoringManager1.createResourcesFromStream(inputStream, rescontext, format) ;
		} else {
			// The shared request context takes rescontext, so a null rescontext clears it.
			if (this.isAuthManager3) {
				this.requestContext.setResourceContext(rescontext);
				Logger.traceExit(this, "createResourcesFromStream");
			 	return ((ResourceManager3)this.authoringManager3).createResourcesFromStream(inputStream, this.requestContext, format) ;	
			} 
		}
		
		CreateResourceFromStreamException e= new CreateResourceFromStreamException("wrapper-to-concrete missmatch");
		Logger.trace(Logger.L3, this, "createResourcesFromStream", "CreateResourceFromStreamException");		
		throw e ;  
		
	}	

	
	
	/**
	 * Create multiple resources (one or more) from this stream.<br>
	 * <strong>Note:</strong>
	 * The resources do not automatically get added to the resource domain, the caller must add them, if desired.
	 * @param inputStream Open stream to read from
	 * @param reqcontext Request context
	 * @param format Stream format
	 * @return The newly created resources
	 * @exception CreateResourceFromStreamException Cannot read resource from the stream
	 */   	
    public Enumeration createResourcesFromStream(InputStreamReader inputStream, RequestContext reqcontext, String format) throws CreateResourceFromStreamException {
    	if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "createResourcesFromStream", new Object[]{inputStream, reqcontext, format});
		}

		
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "createResourcesFromStream");
			return this.authoringManager1.createResourcesFromStream(inputStream, reqcontext.getResourceContext(), format) ;
		} else {
			if (this.isAuthManager3) {
				Logger.traceExit(this, "createResourcesFromStream");
			 	return ((ResourceManager3)this.authoringManager3).createResourcesFromStream(inputStream, reqcontext, format) ;	
			} 
		}
		
		CreateResourceFromStreamException e= new CreateResourceFromStreamException("wrapper-to-concrete missmatch");
		Logger.trace(Logger.L3, this, "createResourcesFromStream", "CreateResourceFromStreamException");		
		throw e ;  
		
	}

    /**
	* Write multiple resources (one or more) to this stream.<br>
	* <strong>Note:</strong>
	* The resource context is required as follows:
	* <ul>
	* <li>When creating standard resources - such as binaries or text the resource could be associated with the Content Management hierarchy.</li>
	* <li>Resources by design belong to a domain.</li>
	* <li>During deployment unique identifier are created in a particular context.</li>
	* </ul>
	* @param outputStream Open stream to write to
	* @param resources Resources to write
	* @param rescontext Resource context
	* @param format Stream format
	* @exception WriteResourceToStreamException Cannot write resource to the stream
	*/
	public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources, ResourceContext rescontext, String format) throws WriteResourceToStreamException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "writeResourcesToStream", new Object[]{outputStream, resources, rescontext, format});
		}
		
		
		if (this.isAuthManager1) {
			this.authoringManager1.writeResourcesToStream(outputStream, resources, rescontext, format) ;
		} else {
			if (this.isAuthManager3) {
				// Here a null rescontext does clear the stored context, unlike the single-resource
				// write.
				this.requestContext.setResourceContext(rescontext);
				((ResourceManager3)this.authoringManager3).writeResourcesToStream(outputStream, resources, this.requestContext, format) ;	
			}else {
				WriteResourceToStreamException e= new WriteResourceToStreamException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "writeResourcesToStream", "WriteResourceToStreamException");		
				throw e ;  
	 		}
		}
		
		Logger.traceExit(this, "writeResourcesToStream");
		
		
	}
	
	/**
	* Write multiple resources (one or more) to this stream.
	* @param outputStream Open stream to write to
	* @param resources Resources to write
	* @param reqcontext Request context
	* @param format Stream format
	* @exception WriteResourceToStreamException Cannot write resource to the stream
	*/

	public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources, RequestContext reqcontext, String format) throws WriteResourceToStreamException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "writeResourcesToStream", new Object[]{outputStream, resources, reqcontext, format});
		}
		
		
		// The IAuthoringManager path needs a non-null reqcontext.
		if (this.isAuthManager1) {
			this.authoringManager1.writeResourcesToStream(outputStream, resources, reqcontext.getResourceContext(), format) ;
		} else {
			if (this.isAuthManager3) {
				((ResourceManager3)this.authoringManager3).writeResourcesToStream(outputStream, resources, reqcontext, format) ;	
			}else {
				WriteResourceToStreamException e= new WriteResourceToStreamException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "writeResourcesToStream", "WriteResourceToStreamException");		
				throw e ;  
	 		}
		}
		
		Logger.traceExit(this, "writeResourcesToStream");
		
		
		
	}


	/**
	* Returns a list of supported formats for the methods which read/write to the Java I/O streams, createResourceFromStream, writeResourceToStream, createResourcesFromStream(), writeResourcesToStream().
	* @return The array of supported Stream Formats, or null.
	*/
	public String[] getSupportedStreamFormats() {
	
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "getSupportedStreamFormats");
		}
		
		// The result may be null: the wrapped managers may return null, and this method also
		// returns null when neither flag is set.
		if (this.isAuthManager1) {
			Logger.traceExit(this, "getSupportedStreamFormats");
			return this.authoringManager1.getSupportedStreamFormats()  ;
		} else {
			if (this.isAuthManager3) {
				Logger.traceExit(this, "getSupportedStreamFormats");
				return ((ResourceManager3)this.authoringManager3).getSupportedStreamFormats();
			} 
		}
		
		Logger.traceExit(this, "getSupportedStreamFormats");
		return null ;
	}	

	/**
	* Initializes the Authoring Manager with a null request context.
	* @exception InitException The wrapped manager failed to initialize, or no manager is wrapped.
	*/
	public void init() throws InitException {

		// An IAuthoringManager ignores the context anyway. An IAuthoringManager3 manager receives
		// null, not the wrapper's stored request context.
		this.init(null);

	}	

	
	/**
	* Initializes the Authoring Manager.
	* @exception InitException The wrapped manager failed to initialize, or no manager is wrapped.
	*/
	public void init(RequestContext context) throws InitException {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "init", context);
		}
		
		
		// IAuthoringManager.init takes no context, so the argument is dropped on this path.
		if (this.isAuthManager1) {
			Logger.trace(Logger.L3,this, "init", "authoringManager1") ;
			this.authoringManager1.init();
		} else {
			// Only this path uses the context argument, and it passes it as given, even when it is
			// null.
			if (this.isAuthManager3) {
				Logger.trace(Logger.L3,this, "init", "authoringManager3") ;
				((ResourceManager3)this.authoringManager3).init( context); 
			 	
			} else {
				InitException e= new InitException("wrapper-to-concrete missmatch");
				Logger.trace(Logger.L3,this, "init", "InitException");		
				throw e ;  
			} 
		}
		
		Logger.traceExit(this, "init");
		
	}
	

}
