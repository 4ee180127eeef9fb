package com.ibm.wcm.cache;

import com.ibm.websphere.command.CacheableCommandImpl;
import com.ibm.websphere.command.TargetableCommand;

/**
 * 
 * This is an object that is cached with the purpose to keep a change indicator
 * for a project workspace.
 * 
 */
public class LoaderCache extends CacheableCommandImpl {
	private String projectId;
	private String workspace;
	private long indicator;

	/**
	 * The LoaderCache object is ready when there is a project id
	 */
	public boolean isReadyToCallExecute() {
		return projectId != null;
	}

	/**
	 * Sets the output properties of this command
	 * 
	 * @param fromCommand
	 *            The command where the values come from
	 */
	public void setOutputProperties(TargetableCommand fromCommand) {
		LoaderCache f = (LoaderCache) fromCommand;
		this.projectId = f.projectId;
		this.workspace = f.workspace;
		this.indicator = f.indicator;
	}

	/**
	 * It sets the indicator to the current time
	 */
	public void performExecute() throws Exception {
		this.indicator = System.currentTimeMillis();
	}

	/**
	 * It associates the workspace data to the workspace id components
	 * 
	 * @param projectId
	 *            The context project id
	 * @param workspace
	 *            The context workspace
	 */
	public void setWorkspace(String projectId, String workspace) {
		this.projectId = projectId;
		this.workspace = workspace;
	}

	/**
	 * It gets the context project id
	 * 
	 * @return The project id
	 */
	public String getProjectId() {
		return this.projectId;
	}

	/**
	 * It gets the context workspace
	 * 
	 * @return The context workspace
	 */
	public String getWorkspace() {
		return this.workspace;
	}

	/**
	 * It gets the inner context key.
	 * 
	 * @return The inner context key
	 */
	public String getWorkspaceId() {
		return new StringBuffer().append(this.projectId).append("@@").append(
				this.workspace).toString();
	}

	public long getIndicator() {
		return indicator;
	}

	public void invalidate() {
		indicator = System.currentTimeMillis();
		try {
			updateCache();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public void removeFromCache() {
		indicator = -1L;
		try {
			updateCache();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * It gets the project id and workspace out of an inner context key
	 * 
	 * @param id
	 *            The key id
	 * @return An array containing the project id and workspace
	 */
	public static String[] getProjectWorkspaceFromId(String id) {
		String[] rtn = new String[2];
		int idx = id.indexOf("@@");
		if (idx > 0) {
			rtn[0] = id.substring(0, idx);
			rtn[1] = id.substring(idx + 2);
		}
		return rtn;
	}

	/**
	 * It removes the workspace from the cache. Use with caution.
	 * 
	 * @param projectId
	 *            The project id.
	 * @param workspace
	 *            The workspace.
	 */
	public static void removeFromCache(String projectId, String workspace) {
		LoaderCache cacheCmd = new LoaderCache();
		cacheCmd.setWorkspace(projectId, workspace);
		try {
			cacheCmd.removeFromCache();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public static LoaderCache getLoaderCache(String projectId, String workspace) {
		LoaderCache cacheCmd = new LoaderCache();
		cacheCmd.setWorkspace(projectId, workspace);
		try {
			cacheCmd.execute();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return cacheCmd;
	}

	public static LoaderCache invalidateCache(String projectId, String workspace) {
		LoaderCache cacheCmd = new LoaderCache();
		cacheCmd.setWorkspace(projectId, workspace);
		cacheCmd.invalidate();
		return cacheCmd;
	}

	public static void workspaceDeleted(String projectId, String workspace,
			boolean bProjectDeleted) {
		LoaderCache cacheCmd = new LoaderCache();
		cacheCmd.setWorkspace(projectId, workspace);
		// -10 marks a deleted workspace, -11 a deleted project
		cacheCmd.indicator = -10;
		if (bProjectDeleted) {
			cacheCmd.indicator = -11;
		}
		try {
			cacheCmd.updateCache();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
