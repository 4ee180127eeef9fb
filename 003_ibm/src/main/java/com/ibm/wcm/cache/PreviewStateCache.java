package com.ibm.wcm.cache;

import com.ibm.websphere.command.CacheableCommandImpl;
import com.ibm.websphere.command.TargetableCommand;
import com.ibm.websphere.personalization.preview.IPreviewState;

/**
 * 
 * This is an object that is cached with the purpose to associate context ids
 * to preview states.
 * 
 */
public class PreviewStateCache extends CacheableCommandImpl {
	private IPreviewState previewState;
	private String contextId;

	/**
	 * The PreviewStateCache object is ready when there is a context id
	 */
	public boolean isReadyToCallExecute() {
		return contextId != null;
	}

	/**
	 * Sets the output properties of this command
	 * 
	 * @param fromCommand
	 *            The command where the preview state comes from
	 */
	public void setOutputProperties(TargetableCommand fromCommand) {
		PreviewStateCache f = (PreviewStateCache) fromCommand;
		this.previewState = f.previewState;
	}

	/**
	 * Nothing to compute; the preview state is taken from the cached command
	 */
	public void performExecute() throws Exception {
	}

	/**
	 * It associates the preview state to the context id
	 * 
	 * @param previewState
	 *            The preview state to be cached
	 */
	public void setPreviewState(IPreviewState previewState) {
		this.previewState = previewState;
		if (null != previewState) {
			this.contextId = previewState.getContextId();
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
		this.contextId = id;
	}

	/**
	 * It gets the context id
	 * 
	 * @return The context id
	 */
	public String getContextId() {
		return this.contextId;
	}

	/**
	 * It gets the preview state
	 * 
	 * @return The preview state
	 */
	public IPreviewState getPreviewState() {
		return this.previewState;
	}

	/**
	 * Method to get the preview state out of a context id from the cache.
	 * 
	 * @param id
	 *            Id assigned to the context
	 * @return The preview state, or null if none could be obtained
	 */
	public static IPreviewState getPreviewStateFromId(String id) {
		IPreviewState previewState = null;
		PreviewStateCache cacheCmd = new PreviewStateCache();
		cacheCmd.setContextId(id);
		try {
			cacheCmd.execute();
			previewState = cacheCmd.getPreviewState();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return previewState;
	}

	/**
	 * It updates the preview state association. Use with caution.
	 * 
	 * @param previewState
	 *            The preview state.
	 */
	public static void updateCache(IPreviewState previewState) {
		if (null != previewState) {
			PreviewStateCache cacheCmd = new PreviewStateCache();
			cacheCmd.setContextId(previewState.getContextId());
			try {
				cacheCmd.setPreviewState(previewState);
				cacheCmd.updateCache();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * It removes the preview state from the cache. Use with caution.
	 * 
	 * @param id
	 *            The context id.
	 */
	public static void removeFromCache(String id) {
		if (null != id) {
			PreviewStateCache cacheCmd = new PreviewStateCache();
			cacheCmd.setContextId(id);
			try {
				cacheCmd.setPreviewState(null);
				cacheCmd.updateCache();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
}
