/*
 * Stands in for a workflow engine when none is configured. getType reports NO_WF, and each
 * worklist or server-name operation logs an error and throws WcmException, so callers never get a
 * handler or a name back.
 */
package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;

public class NoWFManager extends WFManager {

	public int getType() {
		return NO_WF;
	}

	/**
	 * Every unsupported operation logs the same fixed message at ERROR level, tagged with the
	 * caller's method name, before throwing.
	 */
	private void throwException(String method) throws WcmException {
		String failureMsg = "Error executing workflow actions in No Workflow";
		Logger.log(Logger.ERROR, this, method, failureMsg);
		throw new WcmException(failureMsg);
	}

	protected String getWorklistHandlerKey(ContextWrapper contextWrapper)
			throws WcmException {
		throwException("getWorklistHandlerKey");
		// Unreachable, because throwException always throws, but the compiler still needs a return
		// statement.
		return null;
	}

	public IWFWorklistHandler createWorklistHandler(ContextWrapper contextWrapper)
			throws WcmException {
		throwException("createWorklistHandler");
		return null;
	}

	protected String query2ServerName(IUserQuery query, String queryName)
			throws WcmException {
		throwException("query2ServerName");
		return null;
	}

	protected String userId2ServerName(IUserQuery query, String userid)
			throws WcmException {
		throwException("userId2ServerName");
		return null;
	}
}
