package com.ibm.wcm.utils;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyContextRegistry;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.CmcontextManager;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Locks;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Static helpers shared by the commands, servlets, model handlers and resource managers of the
 * authoring server: the context kept in the user's session, the authoring manager of a resource
 * type or collection, lookups of resources and file resources, and checks of names entered by
 * users.
 */
public class CMUtility {

	private static final String CLASSNAME = "com.ibm.wcm.utils.CMUtility";

	/** Session attribute that holds the user's context. */
	private static final String CONTEXT_ATTRIBUTE = "pzn.resource.context";

	/** Suffixes of the authoring manager class of a resource class, in the order they are tried. */
	private static final String[] MANAGER_SUFFIXES = { "ManagerAuthor", "AuthoringManager", "Manager" };

	/** Characters a file or folder name may not contain (a folder path may contain '/'). */
	private static final String BAD_FILENAME_CHARS = "\\*?<>|#%&\"':";

	/** Characters a resource name may not contain. */
	private static final char[] RESERVED_FOR_RESOURCE_NAME = { '\\', '/', '*', '?', '<', '>', '|', '#',
			'%', '&', '"', '\'', ',', ':', ';' };

	/** Characters a rule name may not contain: those of resource names and the package separator. */
	private static final char[] RESERVED_FOR_RULE_NAME = { '\\', '/', '*', '?', '<', '>', '|', '#',
			'%', '&', '"', '\'', ',', ':', ';', '.' };

	/** Change-management columns that Cmcontent adds to every resource row, and their content-manager names. */
	private static final String[] INTERNAL_ATTRIBUTES = { "PROJECTID", "WORKSPACE", "PATH", "PUBLISHABLE",
			"CACHEABLE", "WCPPROJECTID", "WCPWORKSPACE", "WCPACL", "WCPSHAREDACL", "WCPPATH",
			"WCPPUBLISHABLE", "WCPCACHEABLE" };

	/**
	 * Initializes the authoring services when the command servlet starts: the settings are read and
	 * the managers of the built-in resource types are initialized, which creates their tables.
	 * A type that cannot be initialized is logged and the others go on.
	 */
	public static void init() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, "init");
		// The managers are initialised in the base edition of the default project (project "1",
		// edition "base", which UserManager.initProjectGuids sets up when it is not there yet).
		RequestContext requestContext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
		Cmcontext context = new Cmcontext();
		context.setProjectId("1");
		Cmworkspace base = new Cmworkspace("base", "base");
		base.setISEDITION(Cmworkspace.EDITION_YES);
		base.setPROJECTID("1");
		context.setCurrentWorkspace(base);
		requestContext.setResourceContext(context);
		Vector types = new Vector();
		types.addElement(Path.class.getName());
		types.addElement(Fileresource.class.getName());
		List internal = new ResourcecollectionManager().getInternalResources();
		if (internal != null) {
			for (Iterator i = internal.iterator(); i.hasNext();) {
				types.addElement(((Resourcecollection) i.next()).getTYPE());
			}
		}
		for (int i = 0; i < types.size(); i++) {
			String type = (String) types.elementAt(i);
			try {
				AuthoringManagerWrapper manager = getAuthoringManagerWrapperFromName(null, type);
				if (manager != null) {
					manager.init(requestContext);
				}
			} catch (Throwable t) {
				Logger.trace(Logger.L3, CLASSNAME, "init", "could not initialize " + type + ": " + t);
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, "init");
	}

	// ------------------------------------------------------------------ session context

	/**
	 * Returns the context kept in the session of the request, or null if there is none.
	 */
	public static Cmcontext getCmcontext(HttpServletRequest request) {
		if (request == null) {
			return null;
		}
		return getCmcontext(request.getSession());
	}

	/**
	 * Returns the context kept in the session, or null if there is none.
	 */
	public static Cmcontext getCmcontext(HttpSession session) {
		if (session == null) {
			return null;
		}
		Object context = session.getAttribute(CONTEXT_ATTRIBUTE);
		return (context instanceof Cmcontext) ? (Cmcontext) context : null;
	}

	/**
	 * Builds the context of the named user and keeps it in the session of the request and in the
	 * context cache. A user who has no context yet gets one for the default project.
	 */
	public static void initializeSessionContext(HttpServletRequest request, String contextName) {
		initializeSessionContext(request, contextName, null);
	}

	/**
	 * Builds the context of the named user and keeps it in the session of the request and in the
	 * context cache. A user who has no context yet gets one for the default project. The servlet
	 * context, when given, is used to set up the project's state.
	 */
	public static void initializeSessionContext(HttpServletRequest request, String contextName,
			ServletContext servletContext) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, "initializeSessionContext", request, contextName);
		if (request == null || contextName == null) {
			return;
		}
		CmcontextManager contextManager = new CmcontextManager();
		Cmcontext context = (Cmcontext) contextManager.findById(contextName);
		if (context == null) {
			// first login of this user: create its user row, context and workspace list
			UserManager.getInstance().newUser(contextName);
			context = (Cmcontext) contextManager.findById(contextName);
		}
		if (context == null) {
			Logger.trace(Logger.L3, CLASSNAME, "initializeSessionContext", "no context for " + contextName);
			return;
		}
		IUser user = UserManager.getInstance().getIUser(contextName, context);
		context.setPropertyValue(Cmcontext.IUSER, user);
		Locale locale = request.getLocale();
		context.setPropertyValue(Cmcontext.LOCALE, locale != null ? locale : Locale.getDefault());

		String projectId = context.getProjectId();
		if (user != null && user.getProjectId() != null && !"0".equals(user.getProjectId())) {
			projectId = user.getProjectId();
		}
		if (projectId == null || projectId.equals("0")) {
			projectId = "1";
		}
		ProjectsManager projectsManager = new ProjectsManager();
		Projects project = (Projects) projectsManager.findById(projectId, context);
		if (project == null) {
			project = (Projects) projectsManager.findById("1", context);
		}
		if (project != null) {
			context.setProject(project);
		} else {
			context.setProjectId(projectId);
		}
		if (context.getWORKSPACELIST() == null || context.getWORKSPACELIST().length == 0) {
			context.setWORKSPACELIST(new String[] { Cmcontent.BASE_WORKSPACE });
		}

		ContextCache.updateCache(context);
		HttpSession session = request.getSession();
		session.setAttribute(CONTEXT_ATTRIBUTE, context);
		if (session.getAttribute("utility") == null) {
			UIUtility utility = new UIUtility();
			utility.setResourceBundle(locale != null ? locale : Locale.getDefault());
			session.setAttribute("utility", utility);
		}
		SessionMonitor.createSessionMonitor(session);
		ProjectsManager.initProjectState(context, servletContext);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, "initializeSessionContext", context);
	}

	/**
	 * Removes the user's context from the session and from the context cache.
	 */
	public static void clearSessionContext(HttpSession session) {
		Cmcontext context = getCmcontext(session);
		if (context != null) {
			ContextCache.removeFromCache(context);
		}
		try {
			session.removeAttribute(CONTEXT_ATTRIBUTE);
		} catch (IllegalStateException ise) {
			// the session is already invalidated
		}
	}

	/**
	 * Returns a copy of the context that works in the base workspace (the edition) of the
	 * context's workspace.
	 */
	public static Cmcontext getBaseWsContext(Cmcontext context) {
		if (context == null) {
			return null;
		}
		Cmcontext base = (Cmcontext) context.clone();
		base.setWORKSPACELIST(new String[] { context.getBaseWorkspaceName() });
		return base;
	}

	/**
	 * Tells whether the context's workspace may not be changed: the context or its current
	 * workspace is read-only.
	 */
	public static boolean isWorkspaceReadOnly(Cmcontext context) {
		if (context == null) {
			return true;
		}
		if (context.isReadonly()) {
			return true;
		}
		Cmworkspace workspace = context.currentWorkspace();
		return workspace != null && workspace.getREADONLY() != null && workspace.isReadOnly();
	}

	/**
	 * Returns the user that holds the lock on the resource if that is another user than the
	 * context's, else null.
	 */
	public static String isResourceLockedByOtherUser(Cmcontext context, Resource resource) {
		Locks lock = null;
		try {
			lock = new LocksManager().getForResource(resource, context);
		} catch (WcmException e) {
			// A resource without metadata has no lock.
			Logger.trace(Logger.L3, "CMUtility", "isResourceLockedByOtherUser", e.getMessage());
		}
		if (lock != null && lock.getOWNER() != null && !lock.getOWNER().equals(context.getNAME())) {
			return lock.getOWNER();
		}
		return null;
	}

	/**
	 * Moves the context back to the base workspace of its edition, makes it writable again, stores
	 * its workspace list and updates the context cache.
	 */
	public static Cmcontext changeContextBackToBase(Cmcontext context) {
		if (context == null) {
			return null;
		}
		String base = context.getBaseWorkspaceName();
		context.setWORKSPACELIST(new String[] { base });
		context.setREADONLY("N");
		context.setACTIVITYID(null);
		storeContext(context);
		return context;
	}

	/**
	 * Moves the context into the named workspace of its project, creating the workspace (based on
	 * the context's edition) when it does not exist; setWritable makes the workspace writable.
	 * Returns null when the workspace can be neither found nor created.
	 */
	public static Cmcontext changeContextCurrentWorkspace(Cmcontext context, String workspaceName,
			String description, boolean setWritable) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, "changeContextCurrentWorkspace",
					new Object[] { context, workspaceName, description, new Boolean(setWritable) });
		if (context == null || workspaceName == null) {
			return null;
		}
		CmworkspaceManager manager = new CmworkspaceManager();
		Cmworkspace workspace = (Cmworkspace) manager.findById(workspaceName, context.getProjectId(), context);
		try {
			if (workspace == null) {
				workspace = new Cmworkspace(workspaceName, description);
				workspace.setDESCRIPTION(description);
				workspace.setBASEDON(context.getBaseWorkspaceName());
				workspace.setPROJECTID(context.getProjectId());
				// A workspace is a row whose ISEDITION is null, as Cmcontent's queries for a copy in
				// another workspace (doesRowExistElsewhere: "ISEDITION IS NULL") take it.
				workspace.setISEDITION(null);
				workspace.setAUTHOR(context.getNAME());
				workspace.setCREATEDATE(new Long(System.currentTimeMillis()));
				workspace.setREADONLY(new Integer(setWritable ? 0 : 1));
				manager.add(workspace, context);
			} else if (setWritable) {
				workspace.setReadOnly(false, context);
			}
		} catch (Exception e) {
			Logger.trace(Logger.L3, CLASSNAME, "changeContextCurrentWorkspace", "workspace not available: " + e);
			return null;
		}
		context.setCurrentWorkspace(workspace);
		storeContext(context);
		Logger.traceExit(CLASSNAME, "changeContextCurrentWorkspace", context);
		return context;
	}

	/**
	 * Moves the context to an edition of a project ("base" or null for the project's base) and
	 * updates the context cache. Returns null when the project or edition does not exist.
	 */
	public static Cmcontext changeProjectEdition(Cmcontext context, ServletContext servletContext,
			String projectId, String edition) {
		if (context == null || projectId == null) {
			return null;
		}
		Projects project = (Projects) new ProjectsManager().findById(projectId, context);
		if (project == null) {
			return null;
		}
		if (edition == null) {
			edition = Cmcontent.BASE_WORKSPACE;
		}
		Cmworkspace workspace = (Cmworkspace) new CmworkspaceManager().findById(edition, projectId, context);
		if (workspace == null) {
			return null;
		}
		context.setProject(project);
		context.setCurrentWorkspace(workspace);
		context.setREADONLY("N");
		context.setACTIVITYID(null);
		IUser user = (IUser) context.getPropertyValue(Cmcontext.IUSER);
		if (user != null && !projectId.equals(user.getProjectId())) {
			user.setProjectId(projectId, context);
		}
		storeContext(context);
		ProjectsManager.initProjectState(context, servletContext);
		return context;
	}

	/**
	 * Moves the context kept in the session of the request to an edition of a project and puts it
	 * back into the session.
	 */
	public static Cmcontext changeProjectEdition(HttpServletRequest request, ServletContext servletContext,
			String projectId, String edition) {
		Cmcontext context = changeProjectEdition(getCmcontext(request), servletContext, projectId, edition);
		if (context != null) {
			HttpSession session = request.getSession();
			session.removeAttribute(CONTEXT_ATTRIBUTE);
			session.setAttribute(CONTEXT_ATTRIBUTE, context);
		}
		return context;
	}

	/**
	 * Sends every context that works in the workspace back to the base of its edition, for
	 * instance after the workspace was promoted.
	 */
	public static void resetAllContextsForWS(String workspaceName) {
		if (workspaceName == null) {
			return;
		}
		Enumeration contexts = new CmcontextManager().findResourcesByWorkspace(workspaceName);
		while (contexts.hasMoreElements()) {
			Cmcontext context = (Cmcontext) contexts.nextElement();
			String[] list = context.getWORKSPACELIST();
			if (list != null && list.length > 1 && workspaceName.equals(list[0])) {
				Cmcontext cached = (Cmcontext) ContextCache.getContextFromId(context.getNAME());
				if (cached != null) {
					changeContextBackToBase(cached);
				} else {
					changeContextBackToBase(context);
				}
			}
		}
	}

	/** Stores the context's row and workspace list and updates the context cache. */
	private static void storeContext(Cmcontext context) {
		try {
			new CmcontextManager().sync(context, context.getProjectId());
		} catch (Exception e) {
			Logger.trace(Logger.L3, CLASSNAME, "storeContext", "context not stored: " + e);
		}
		ContextCache.updateCache(context);
	}

	// ------------------------------------------------------------------ managers and resources

	/**
	 * Returns the authoring manager, wrapped, of a resource class or of a resource collection
	 * name, or null if none can be found.
	 */
	public static AuthoringManagerWrapper getAuthoringManagerWrapperFromName(ResourceContext context, String name) {
		return getAuthoringManagerWrapperFromName(context, name, null);
	}

	/**
	 * Returns the authoring manager, wrapped, of a resource class or of a resource collection
	 * name, or null if none can be found. The manager of a resource class is the class of the same
	 * name with "ManagerAuthor", "AuthoringManager" or "Manager" appended; a collection name is
	 * looked up among the collections of the context's project and the registered personalization
	 * collections. Classes are loaded through the given class loader when there is one.
	 */
	public static AuthoringManagerWrapper getAuthoringManagerWrapperFromName(ResourceContext context, String name,
			ClassLoader loader) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, "getAuthoringManagerWrapperFromName", new Object[] { context, name, loader });
		if (name == null) {
			return null;
		}
		if (loader == null) {
			loader = CMUtility.class.getClassLoader();
		}
		Object manager = null;
		String managerName = null;
		Object[] found = newManagerOf(name, loader);
		if (found != null) {
			manager = found[0];
			managerName = (String) found[1];
		}
		if (manager == null) {
			// not a resource class: a collection name
			String type = null;
			if (context instanceof Cmcontext && ((Cmcontext) context).getProjectId() != null) {
				Resourcecollection collection = new ResourcecollectionManager().findCollectionsByName(name, context);
				if (collection != null) {
					type = collection.getTYPE();
				}
			}
			if (type != null && !type.equals(name)) {
				found = newManagerOf(type, loader);
				if (found != null) {
					manager = found[0];
					managerName = (String) found[1];
				}
			}
			if (manager == null) {
				ResourceCollection registered = ResourceHierarchyContextRegistry.getResourceCollection(name);
				if (registered != null && registered.getAuthoringManagerClass() != null) {
					managerName = registered.getAuthoringManagerClass();
					manager = newManager(managerName, loader);
				}
			}
		}
		AuthoringManagerWrapper wrapper = null;
		if (manager != null) {
			wrapper = AuthoringManagerWrapper.createAuthoringManagerWrapper(managerName, manager, context);
		} else {
			Logger.trace(Logger.L3, CLASSNAME, "getAuthoringManagerWrapperFromName", "no authoring manager for " + name);
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, "getAuthoringManagerWrapperFromName", wrapper);
		return wrapper;
	}

	private static String[] getManagerNames(String className) {
		String[] names = new String[MANAGER_SUFFIXES.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = className + MANAGER_SUFFIXES[i];
		}
		return names;
	}

	/**
	 * A new authoring manager of the resource class and the name of its class, or null if there is
	 * none. The server's own classes are tried first: a project class loader looks a class it
	 * does not have up in the database, which a name that is no class should not cost.
	 */
	private static Object[] newManagerOf(String className, ClassLoader loader) {
		String[] candidates = getManagerNames(className);
		ClassLoader own = CMUtility.class.getClassLoader();
		ClassLoader[] loaders = (loader == own) ? new ClassLoader[] { own } : new ClassLoader[] { own, loader };
		for (int l = 0; l < loaders.length; l++) {
			for (int i = 0; i < candidates.length; i++) {
				Object manager = newManager(candidates[i], loaders[l]);
				if (manager != null) {
					return new Object[] { manager, candidates[i] };
				}
			}
		}
		return null;
	}

	/** A new authoring manager of the named class, or null if there is none. */
	private static Object newManager(String className, ClassLoader loader) {
		try {
			Class managerClass = Class.forName(className, true, loader);
			if (!IAuthoringManager.class.isAssignableFrom(managerClass)
					&& !IAuthoringManager3.class.isAssignableFrom(managerClass)) {
				return null;
			}
			return Beans.instantiate(managerClass.getClassLoader(), className);
		} catch (ClassNotFoundException cnfe) {
			return null;
		} catch (Exception e) {
			Logger.trace(Logger.L3, CLASSNAME, "newManager", "could not create " + className + ": " + e);
			return null;
		} catch (LinkageError le) {
			return null;
		}
	}

	/**
	 * Returns the resource of the given type whose id the request carries (request attribute or
	 * parameter "resId"), read in the context of the request's session.
	 */
	public static Resource getResourceFromResid(HttpServletRequest request, String beanName) {
		return getResourceFromResid(request, beanName, null);
	}

	/**
	 * Returns the resource of the given type whose id the request carries (request attribute or
	 * parameter "resId"), read in the context of the request's session.
	 */
	public static Resource getResourceFromResid(HttpServletRequest request, String beanName, ClassLoader loader) {
		if (request == null) {
			return null;
		}
		String id = (String) request.getAttribute("resId");
		if (id == null) {
			id = request.getParameter("resId");
		}
		return getResourceFromResid(getCmcontext(request), beanName, id, loader);
	}

	/**
	 * Returns the resource of the given type and id in the context, or null.
	 */
	public static Resource getResourceFromResid(ResourceContext context, String beanName, String id) {
		return getResourceFromResid(context, beanName, id, null);
	}

	private static Resource getResourceFromResid(ResourceContext context, String beanName, String id,
			ClassLoader loader) {
		if (beanName == null || id == null) {
			return null;
		}
		AuthoringManagerWrapper manager = getAuthoringManagerWrapperFromName(context, beanName, loader);
		if (manager == null) {
			return null;
		}
		return manager.findById(id, context);
	}

	/**
	 * Returns the resource that the metadata describes, read in the context, or null.
	 */
	public static Resource getResourceFromMetadata(WPCPMetadata metadata, Cmcontext context) {
		if (metadata == null) {
			return null;
		}
		AuthoringManagerWrapper manager = getAuthoringManagerWrapperFromName(context, metadata.getResourceCollection());
		if (manager == null) {
			return null;
		}
		SelectQuery query = new SelectQuery();
		query.setPredicate(new Condition(new Attribute("wpcpmetadata.WPCPGuid"), new Operator("="),
				new Value(metadata.getWPCPGuid(), 1)));
		try {
			Enumeration resources = manager.findResourcesByQuery(query, context);
			if (resources != null && resources.hasMoreElements()) {
				return (Resource) resources.nextElement();
			}
		} catch (Exception e) {
			Logger.trace(Logger.L3, CLASSNAME, "getResourceFromMetadata", e.toString());
		}
		return null;
	}

	/**
	 * Returns the resource with the given WPCP guid in the context's project, or null.
	 */
	public static Resource getResourceFromGUID(String guid, Cmcontext context) {
		if (guid == null || context == null) {
			return null;
		}
		Hashtable collections = getListOfResourceCollections(context.getProjectId(), context);
		List internal = new ResourcecollectionManager().getInternalResources();
		if (internal != null) {
			for (Iterator i = internal.iterator(); i.hasNext();) {
				Resourcecollection collection = (Resourcecollection) i.next();
				collections.put(collection.getTYPE(), collection.getCOLLECTIONNAME());
			}
		}
		collections.put(Path.class.getName(), "path");
		for (Enumeration types = collections.keys(); types.hasMoreElements();) {
			String type = (String) types.nextElement();
			AuthoringManagerWrapper manager = getAuthoringManagerWrapperFromName(context, type);
			if (manager == null) {
				continue;
			}
			SelectQuery query = new SelectQuery();
			query.setPredicate(new Condition(new Attribute("wpcpmetadata.WPCPGuid"), new Operator("="),
					new Value(guid, 1)));
			try {
				Enumeration resources = manager.findResourcesByQuery(query, context);
				if (resources != null && resources.hasMoreElements()) {
					return (Resource) resources.nextElement();
				}
			} catch (Exception e) {
				Logger.trace(Logger.L3, CLASSNAME, "getResourceFromGUID", type + ": " + e);
			}
		}
		return null;
	}

	/**
	 * Returns the resource types of the project's collections (resource class name to collection
	 * name): the built-in collections every project has (files, rules, campaigns ...) and the
	 * project's own.
	 */
	public static Hashtable getListOfResourceCollections(String projectId, ResourceContext context) {
		Hashtable result = new Hashtable();
		List internal = new ResourcecollectionManager().getInternalResources();
		for (Iterator i = internal.iterator(); i.hasNext();) {
			Resourcecollection collection = (Resourcecollection) i.next();
			result.put(collection.getTYPE(), collection.getCOLLECTIONNAME());
		}
		Enumeration collections = new ResourcecollectionManager().getResourceCollectionsByProjectId(projectId, context);
		while (collections != null && collections.hasMoreElements()) {
			Resourcecollection collection = (Resourcecollection) collections.nextElement();
			if (collection.getTYPE() != null && collection.getCOLLECTIONNAME() != null) {
				result.put(collection.getTYPE(), collection.getCOLLECTIONNAME());
			}
		}
		return result;
	}

	/**
	 * Returns the resource types of the collections registered with personalization (resource
	 * class name to collection name).
	 */
	public static Hashtable getListOfResourceCollections() {
		Hashtable result = new Hashtable();
		Enumeration collections = ResourceHierarchyContextRegistry.getAllCollections();
		while (collections != null && collections.hasMoreElements()) {
			ResourceCollection collection = (ResourceCollection) collections.nextElement();
			if (collection.getResourceClass() != null && collection.getCollectionName() != null) {
				result.put(collection.getResourceClass(), collection.getCollectionName());
			}
		}
		return result;
	}

	/** Tells whether the resource class is one of the built-in (internal) resource types. */
	public static boolean isInternalResource(String resourceType) {
		if (resourceType == null) {
			return false;
		}
		if (resourceType.equals(Path.class.getName())) {
			return true;
		}
		List internal = new ResourcecollectionManager().getInternalResources();
		for (Iterator i = internal.iterator(); i.hasNext();) {
			if (resourceType.equals(((Resourcecollection) i.next()).getTYPE())) {
				return true;
			}
		}
		return false;
	}

	/** Tells whether the collection name is one of the built-in (internal) collections. */
	public static boolean isInternalResourceCollection(String collectionName) {
		if (collectionName == null) {
			return false;
		}
		List internal = new ResourcecollectionManager().getInternalResources();
		for (Iterator i = internal.iterator(); i.hasNext();) {
			if (collectionName.equals(((Resourcecollection) i.next()).getCOLLECTIONNAME())) {
				return true;
			}
		}
		return false;
	}

	/** Tells whether the column is one of the change-management columns of every resource row. */
	public static boolean isInternalAttribute(String attributeName) {
		for (int i = 0; i < INTERNAL_ATTRIBUTES.length; i++) {
			if (INTERNAL_ATTRIBUTES[i].equals(attributeName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives a resource of a built-in type that does not say whether it is publishable and
	 * cacheable the settings of its built-in collection.
	 */
	public static void applyPublishFilter(Resource resource) {
		if (resource == null) {
			return;
		}
		List internal = new ResourcecollectionManager().getInternalResources();
		if (internal == null) {
			return;
		}
		String type = resource.getClass().getName();
		for (Iterator i = internal.iterator(); i.hasNext();) {
			Resourcecollection collection = (Resourcecollection) i.next();
			if (type.equals(collection.getTYPE())) {
				if (resource.get("PUBLISHABLE") == null && collection.getPUBLISHABLE() != null) {
					resource.put("PUBLISHABLE", collection.getPUBLISHABLE());
				}
				if (resource.get("CACHEABLE") == null && collection.getCACHEABLE() != null) {
					resource.put("CACHEABLE", collection.getCACHEABLE());
				}
				return;
			}
		}
	}

	/**
	 * Sorts a list of "id=type" entries by type: each type maps to a Vector of its ids. Entries
	 * without a type are left out.
	 */
	public static Hashtable processMixedResourceList(Vector list) {
		Hashtable byType = new Hashtable();
		if (list == null) {
			return byType;
		}
		for (int i = 0; i < list.size(); i++) {
			String entry = (String) list.elementAt(i);
			int index = (entry == null) ? -1 : entry.lastIndexOf('=');
			if (index <= 0 || index == entry.length() - 1) {
				continue;
			}
			String type = entry.substring(index + 1);
			Vector ids = (Vector) byType.get(type);
			if (ids == null) {
				ids = new Vector();
				byType.put(type, ids);
			}
			ids.addElement(unescapeForResourceList(entry.substring(0, index)));
		}
		return byType;
	}

	/**
	 * Decodes the %XX escapes that an id carries in a resource list, where '=' and the list
	 * separators would otherwise end it.
	 */
	public static String unescapeForResourceList(String id) {
		if (id == null || id.indexOf('%') < 0) {
			return id;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuffer result = new StringBuffer();
		int i = 0;
		while (i < id.length()) {
			char c = id.charAt(i);
			if (c == '%' && i + 2 < id.length() && isHex(id.charAt(i + 1)) && isHex(id.charAt(i + 2))) {
				bytes.write(Integer.parseInt(id.substring(i + 1, i + 3), 16));
				i += 3;
				continue;
			}
			flush(bytes, result);
			result.append(c);
			i++;
		}
		flush(bytes, result);
		return result.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	private static void flush(ByteArrayOutputStream bytes, StringBuffer result) {
		if (bytes.size() > 0) {
			try {
				result.append(bytes.toString("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				result.append(bytes.toString());
			}
			bytes.reset();
		}
	}

	// ------------------------------------------------------------------ file resources

	/**
	 * Returns the path under which the file resources of the context's project are served: the
	 * project's context root, else the configured file resource path.
	 */
	public static String getFileResourcePath(Cmcontext context) {
		String root = null;
		if (context != null && context.getProject() != null) {
			root = context.getProject().getCONTEXTROOT();
		}
		if (root == null || root.trim().length() == 0) {
			return GlobalSettings.fileResourcePath;
		}
		root = root.trim();
		while (root.endsWith("/")) {
			root = root.substring(0, root.length() - 1);
		}
		return root.startsWith("/") ? root : "/" + root;
	}

	/**
	 * Returns the path from which file resources are downloaded: the configured download path,
	 * else the "fr" path of the request's web application.
	 */
	public static String getFileDownloadPath(HttpServletRequest request) {
		if (GlobalSettings.fileDownloadPath != null) {
			return GlobalSettings.fileDownloadPath;
		}
		return (request != null ? request.getContextPath() : "") + "/fr";
	}

	/**
	 * Returns the file resource of the given name (path and file name) in the context, or null.
	 */
	public static Fileresource getFileResource2(Cmcontext context, String filename) {
		AuthoringManagerWrapper manager = getAuthoringManagerWrapperFromName(context, Fileresource.class.getName());
		if (manager == null || filename == null) {
			return null;
		}
		return (Fileresource) manager.findById(filename, context);
	}

	/**
	 * Returns the content (byte[]) of the file resource of the given name in the context, or null.
	 */
	public static Object getFileResourceContent(Cmcontext context, String filename) {
		Fileresource resource = getFileResource2(context, filename);
		return (resource != null) ? resource.getCONTENT() : null;
	}

	/** Returns the MIME type of the file name from its extension, or null. */
	public static String getMimeType(String filename) {
		return Fileresource.getMimeType(filename);
	}

	// ------------------------------------------------------------------ requests

	/**
	 * Returns the request's parameters: each name maps to its value, or to its values when it has
	 * more than one.
	 */
	public static Map getParameterMap(HttpServletRequest request) {
		Map parameters = new HashMap();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			String[] values = request.getParameterValues(name);
			if (values != null && values.length == 1) {
				parameters.put(name, values[0]);
			} else if (values != null) {
				parameters.put(name, values);
			}
		}
		return parameters;
	}

	/**
	 * Reads the parts of a multipart/form-data body. A plain field gives its text (decoded with
	 * the encoding given, else UTF-8); a file gives a RequestParm with its bytes.
	 */
	public static Hashtable getParameters(ServletInputStream in, String encoding) throws IOException {
		Hashtable parameters = new Hashtable();
		if (encoding == null) {
			encoding = "UTF-8";
		}
		byte[] line = new byte[8192];
		String boundary = null;
		int n;
		// the first non-empty line is the boundary
		while ((n = readLine(in, line)) >= 0) {
			String text = new String(line, 0, n, "ISO-8859-1").trim();
			if (text.length() > 0) {
				boundary = text;
				break;
			}
		}
		if (boundary == null) {
			return parameters;
		}
		boolean more = true;
		while (more) {
			String name = null;
			String filename = null;
			// part headers
			while ((n = readLine(in, line)) >= 0) {
				String header = new String(line, 0, n, encoding).trim();
				if (header.length() == 0) {
					break;
				}
				String lower = header.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = getHeaderValue(header, "name");
					filename = getHeaderValue(header, "filename");
				}
			}
			if (n < 0) {
				break;
			}
			// part body, up to the next boundary; the line end before the boundary is not content
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] pendingEnd = null;
			more = false;
			while ((n = readLine(in, line)) >= 0) {
				String text = new String(line, 0, n, "ISO-8859-1");
				if (text.startsWith(boundary)) {
					more = !text.trim().equals(boundary + "--");
					break;
				}
				if (pendingEnd != null) {
					body.write(pendingEnd, 0, pendingEnd.length);
					pendingEnd = null;
				}
				int contentLength = n;
				if (n >= 2 && line[n - 2] == '\r' && line[n - 1] == '\n') {
					contentLength = n - 2;
				} else if (n >= 1 && line[n - 1] == '\n') {
					contentLength = n - 1;
				}
				body.write(line, 0, contentLength);
				if (contentLength < n) {
					pendingEnd = new byte[n - contentLength];
					System.arraycopy(line, contentLength, pendingEnd, 0, pendingEnd.length);
				}
			}
			if (name != null) {
				if (filename != null) {
					parameters.put(name, new RequestParm(body.toByteArray()));
				} else {
					parameters.put(name, new String(body.toByteArray(), encoding));
				}
			}
		}
		return parameters;
	}

	private static int readLine(ServletInputStream in, byte[] buffer) throws IOException {
		int n = in.readLine(buffer, 0, buffer.length);
		return n;
	}

	private static String getHeaderValue(String header, String key) {
		String lower = header.toLowerCase();
		int index = lower.indexOf("; " + key + "=");
		if (index < 0) {
			index = lower.indexOf(";" + key + "=");
			if (index < 0) {
				return null;
			}
			index += key.length() + 2;
		} else {
			index += key.length() + 3;
		}
		String value = header.substring(index);
		if (value.startsWith("\"")) {
			int end = value.indexOf('"', 1);
			return end > 0 ? value.substring(1, end) : value.substring(1);
		}
		int end = value.indexOf(';');
		return end >= 0 ? value.substring(0, end).trim() : value.trim();
	}

	/**
	 * Returns the start time a background command asks for in its "startDate" parameter
	 * (milliseconds since 1970, or a date string), or now when it gives none.
	 */
	public static long getDateFromParms(Hashtable parameters) {
		Object value = (parameters != null) ? parameters.get("startDate") : null;
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof String && ((String) value).trim().length() > 0) {
			String text = ((String) value).trim();
			try {
				return Long.parseLong(text);
			} catch (NumberFormatException nfe) {
				try {
					return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT,
							java.text.DateFormat.SHORT).parse(text).getTime();
				} catch (java.text.ParseException pe) {
					Logger.trace(Logger.L3, CLASSNAME, "getDateFromParms", "bad start date: " + text);
				}
			}
		}
		return System.currentTimeMillis();
	}

	// ------------------------------------------------------------------ strings and names

	/** URL-encodes the string as UTF-8. */
	public static String encode(String s) {
		try {
			return encode2(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** URL-encodes the string in the given character encoding. */
	public static String encode2(String s, String encoding) throws UnsupportedEncodingException {
		if (s == null) {
			return null;
		}
		return URLEncoder.encode(s, encoding != null ? encoding : "UTF-8");
	}

	/** Removes the characters that many file systems do not allow in a file name. */
	public static String sanitizeFilename(String filename) {
		if (filename == null) {
			return null;
		}
		StringBuffer sanitized = new StringBuffer();
		for (int i = 0; i < filename.length(); i++) {
			char c = filename.charAt(i);
			if (c == '\\') {
				sanitized.append('/');
			} else if (BAD_FILENAME_CHARS.indexOf(c) < 0) {
				sanitized.append(c);
			}
		}
		return sanitized.toString();
	}

	/** Tells whether the folder path has none of the characters a file name may not have. */
	public static boolean isValidFilePathName(String path) {
		if (path == null) {
			return false;
		}
		for (int i = 0; i < path.length(); i++) {
			if (BAD_FILENAME_CHARS.indexOf(path.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** Tells whether the file name is not empty and has no folder separator nor forbidden character. */
	public static boolean isValidFileName(String filename) {
		return filename != null && filename.trim().length() > 0 && filename.indexOf('/') < 0
				&& isValidFilePathName(filename);
	}

	/**
	 * Tells whether the name of a resource is free of reserved characters; the ones found are
	 * appended to invalidChars.
	 */
	public static boolean isValidResourceName(String name, StringBuffer invalidChars) {
		return isValidName(name, RESERVED_FOR_RESOURCE_NAME, invalidChars);
	}

	/**
	 * Tells whether the name of a rule is free of reserved characters; the ones found are appended
	 * to invalidChars.
	 */
	public static boolean isValidRuleName(String name, StringBuffer invalidChars) {
		return isValidName(name, RESERVED_FOR_RULE_NAME, invalidChars);
	}

	private static boolean isValidName(String name, char[] reserved, StringBuffer invalidChars) {
		boolean valid = true;
		for (int i = 0; i < name.length(); i++) {
			for (int j = 0; j < reserved.length; j++) {
				if (name.charAt(i) == reserved[j]) {
					if (invalidChars.toString().indexOf(reserved[j]) < 0) {
						invalidChars.append(reserved[j]);
					}
					valid = false;
				}
			}
		}
		return valid;
	}

	/**
	 * Tells whether the string is a relative URL: no scheme, no host, no blanks and none of the
	 * characters URLs may not contain.
	 */
	public static boolean isValidRelativeURL(String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("//") || url.indexOf("://") >= 0) {
			return false;
		}
		int colon = url.indexOf(':');
		int slash = url.indexOf('/');
		if (colon >= 0 && (slash < 0 || colon < slash)) {
			return false;
		}
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c <= ' ' || c >= 127 || "<>\"{}|\\^`".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** Tells whether the string has the form of an e-mail address (local@domain.tld). */
	public static boolean isValidEmailAddress(String address) {
		if (address == null) {
			return false;
		}
		int at = address.indexOf('@');
		if (at <= 0 || at != address.lastIndexOf('@')) {
			return false;
		}
		String domain = address.substring(at + 1);
		int dot = domain.lastIndexOf('.');
		if (dot <= 0 || dot == domain.length() - 1 || domain.indexOf("..") >= 0) {
			return false;
		}
		for (int i = 0; i < address.length(); i++) {
			char c = address.charAt(i);
			if (c <= ' ' || c >= 127 || "()<>,;:\\\"[]".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** Tells whether the string is a decimal number. */
	public static boolean isNumber(String s) {
		if (s == null || s.trim().length() == 0) {
			return false;
		}
		try {
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/** Returns the integer the string holds, or -1 if it holds none. */
	public static int stringToInt(String s) {
		if (s == null) {
			return -1;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException nfe) {
			return -1;
		}
	}
}
