package com.ibm.wcm.cache;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.websphere.command.CacheableCommandImpl;
import com.ibm.websphere.command.TargetableCommand;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 
 * This is an object that is cached with the purpose to associate context names
 * to context data.
 * 
 */
public class ContextCache extends CacheableCommandImpl {
	private Resource context;
	private String contextName;

	/**
	 * The ContextCache object is ready when there is a context id
	 */
	public boolean isReadyToCallExecute() {
		return contextName != null;
	}

	/**
	 * Sets the output properties of this command
	 * 
	 * @param fromCommand
	 *            The command where the context comes from
	 */
	public void setOutputProperties(TargetableCommand fromCommand) {
		ContextCache f = (ContextCache) fromCommand;
		this.context = f.context;
	}

	/**
	 * Nothing to compute; the context is taken from the cached command
	 */
	public void performExecute() throws Exception {
	}

	/**
	 * It associates the context data to the context id
	 * 
	 * @param context
	 *            The context to be cached
	 */
	public void setContext(Resource context) {
		this.context = context;
		if (null != context) {
			this.contextName = context.getId();
		}
	}

	/**
	 * It sets the context id. It opens the door for the performExecute()
	 * method
	 * 
	 * @param id
	 *            The id associated to the context
	 */
	public void setContextId(String id) {
		this.contextName = id;
	}

	/**
	 * It gets the context id
	 * 
	 * @return The context id
	 */
	public String getContextId() {
		return this.contextName;
	}

	/**
	 * It gets the context data
	 * 
	 * @return The context
	 */
	public Resource getContext() {
		return this.context;
	}

	/**
	 * Method to get context data out of a context id from the cache.
	 * 
	 * @param id
	 *            Id assigned to the context
	 * @return The context data, or null if none could be obtained
	 */
	public static Resource getContextFromId(String id) {
		Resource context = null;
		ContextCache cacheCmd = new ContextCache();
		cacheCmd.setContextId(id);
		try {
			cacheCmd.execute();
			context = cacheCmd.getContext();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return context;
	}

	public static Resource getContextFromCookieValue(HttpServletRequest request) {
		Cmcontext context = null;
		String contextName = request.getHeader("WCM-CONTEXT");
		String projectId = request.getHeader("WCM-PROJECTID");
		String workspace = request.getHeader("WCM-WORKSPACE");
		if (null == contextName) {
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				for (int i = 0; i < cookies.length; i++) {
					String key = cookies[i].getName();
					if ("wcp-context".equals(key)) {
						String cookieVal = cookies[i].getValue();
						if (cookieVal.indexOf("@") > 0) {
							StringTokenizer atizer = new StringTokenizer(
									cookieVal, "@");
							if (atizer.hasMoreTokens()) {
								contextName = atizer.nextToken();
							}
							if (atizer.hasMoreTokens()) {
								projectId = atizer.nextToken();
							}
							if (atizer.hasMoreTokens()) {
								workspace = atizer.nextToken();
							}
							break;
						} else {
							contextName = cookieVal;
							break;
						}
					} // found the context name
				}
			}
		}
		if (contextName == null) {
			String queryString = request.getQueryString();
			if (null != queryString) {
				int sidx = queryString.indexOf("wcp.context=");
				if (sidx >= 0) {
					sidx += 12;
					int eidx = queryString.indexOf("&", sidx);
					if (eidx >= 0) {
						contextName = queryString.substring(sidx, eidx);
					} else {
						contextName = queryString.substring(sidx);
					}
					System.out.println("contextName from parameter = "
							+ contextName);
					if (contextName.length() == 0) {
						contextName = null;
					}
				}
			}
		}
		if (null != contextName) {
			context = (Cmcontext) getContextFromId(contextName);
		}
		if (context != null) {
			context = (Cmcontext) context.clone();
			HttpSession session = request.getSession();
			ResourceContext oldContext = (ResourceContext) session
					.getAttribute("pzn.resource.context");
			if (oldContext != null) {
				// copy over properties the new context does not have
				Enumeration keys = oldContext.getPropertyNames();
				while (keys.hasMoreElements()) {
					Object nextKey = keys.nextElement();
					if (context.getPropertyValue(nextKey) == null) {
						context.setPropertyValue(nextKey, oldContext
								.getPropertyValue(nextKey));
					}
				}
			}
			session.setAttribute("pzn.resource.context", context);
			context = (Cmcontext) context.clone();
			if ((null != projectId)
					&& (!projectId.equals(context.getProjectId()))) {
				ProjectsManager projManager = new ProjectsManager();
				Projects project = (Projects) projManager.findById(projectId);
				context.setProject(project);
			}
			if (null != workspace) {
				CmworkspaceManager wsm = new CmworkspaceManager();
				Cmworkspace ws = (Cmworkspace) wsm.findById(workspace,
						projectId, null);
				if (ws != null) {
					context.setCurrentWorkspace(ws);
				}
			}
		} // have a context
		return context;
	}

	public static Cmcontext getContextFromInfo(String contextName,
			String projectId, String workspace) {
		Cmcontext context = null;
		if (null != contextName) {
			context = (Cmcontext) getContextFromId(contextName);
		}
		if (context != null) {
			context = (Cmcontext) context.clone();
			if ((null != projectId)
					&& (!projectId.equals(context.getProjectId()))) {
				ProjectsManager projManager = new ProjectsManager();
				Projects project = (Projects) projManager.findById(projectId);
				context.setProject(project);
			}
			if ((null != workspace)
					&& (!context.getCurrentWorkspaceName().equals(workspace))) {
				CmworkspaceManager wsm = new CmworkspaceManager();
				Cmworkspace ws = (Cmworkspace) wsm.findById(workspace,
						projectId, null);
				if (ws != null) {
					context.setCurrentWorkspace(ws);
				}
			}
		} // have a context
		return context;
	}

	/**
	 * It updates the context association to specific data. Use with caution.
	 * 
	 * @param context
	 *            The context.
	 */
	public static void updateCache(Resource context) {
		if (null == context) {
			return;
		}
		ContextCache cacheCmd = new ContextCache();
		cacheCmd.setContextId(context.getId());
		try {
			cacheCmd.setContext(context);
			cacheCmd.updateCache();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * It removes the context from the cache. Use with caution.
	 * 
	 * @param context
	 *            The context.
	 */
	public static void removeFromCache(Resource context) {
		if (null == context) {
			return;
		}
		ContextCache cacheCmd = new ContextCache();
		cacheCmd.setContextId(context.getId());
		try {
			cacheCmd.setContext(null);
			cacheCmd.updateCache();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
