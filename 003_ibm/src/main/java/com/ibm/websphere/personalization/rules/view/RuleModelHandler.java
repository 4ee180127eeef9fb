package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommandAdapter;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * ModelHandler that performs CRUD actions on rules.
 *
 */
public class RuleModelHandler extends CMCommandAdapter
	implements ModelHandler {

	private static final String copyright =
		"Licensed Materials - Property of Acme\n\n" +
		"5724-B88\n\n" +
		"© Copyright Acme Corp.  2001, 2002";

	public static final int MAX_FIELD_LEN = 255;
	public static final String COMMAND_NAME = "updateRuleModel";

	private Cmcontext context;
	private String path = "";
	private RuleViewFormatCache cache = new RuleViewFormatCache();
	private Rule currentRule;
	private String currentContextId;
	private UIUtility uiUtility;

	public RuleModelHandler() {
		super();
	}

	/**
	 * Constructor.
	 * Assigns the CMContext for this Handler.
	 */
	public RuleModelHandler(String path, HttpServletRequest request) {
		super();
		this.context = CMUtility.getCmcontext(request);
		uiUtility = new UIUtility();
		uiUtility.setResourceBundle(
			(Locale) this.context.getPropertyValue("WCP.LOCALE"));
		this.path = path;
		// Put the cache on the HttpSession.
		request.getSession().setAttribute("pznCache", cache);
	}

	// ModelHandler Methods

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#canAdd(String)
	 */
	public boolean canAdd(String parentContextId) {
		boolean canAdd = false;

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "canAdd", parentContextId);
		}

		if (Logger.isTraceEnabled(Logger.L3)) {
			Logger.trace(
				Logger.L3,
				this,
				"canAdd",
				"workspace read-only= "
					+ CMUtility.isWorkspaceReadOnly(context));
			Logger.trace(
				Logger.L3,
				this,
				"canAdd",
				"beanName= " + CTARule.class.getName());
			Logger.trace(Logger.L3, this, "canAdd", "path= " + path);
		}

		// Authority is checked against the handler's folder path, not a specific rule, since a new
		// rule has no id yet.
		if (!CMUtility.isWorkspaceReadOnly(this.context)) {
			UserManager userManager = UserManager.getInstance();

			WPCPGuid guid =
				userManager.getGuidFromPath(
					path,
					CTARule.class.getName(),
					this.context);

			canAdd =
				userManager
					.verifyAuthority(UMConstants.ADDCHILD, context, guid)
					.isSuccess();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "canAdd", Boolean.valueOf(canAdd));
		}
		return canAdd;
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#canEdit(String)
	 */
	public boolean canEdit(String contextId) {
		boolean canEdit = false;

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "canEdit", contextId);
		}

		if (Logger.isTraceEnabled(Logger.L3)) {
			Logger.trace(
				Logger.L3,
				this,
				"canEdit",
				"workspace read-only= "
					+ CMUtility.isWorkspaceReadOnly(context));
			Logger.trace(
				Logger.L3,
				this,
				"canEdit",
				"beanName= " + CTARule.class.getName());
		}

		// Blank ids and read-only workspaces are refused before any guid lookup; a null guid also
		// leaves canEdit false.
		if (contextId == null
			|| contextId.trim().length() <= 0
			|| CMUtility.isWorkspaceReadOnly(this.context)) {
			canEdit = false;
		} else {
			WPCPGuid guid = null;
			UserManager userManager = UserManager.getInstance();

			guid =
				userManager.getGuid(
					contextId,
					CTARule.class.getName(),
					this.context);
			if (guid != null) {
				canEdit =
					userManager
						.verifyAuthority(UMConstants.EDIT, context, guid)
						.isSuccess();
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "canEdit", Boolean.valueOf(canEdit));
		}

		return canEdit;
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#canDelete(String[])
	 */
	public boolean canDelete(String[] contextIds) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "canDelete", contextIds);
		}

		if (Logger.isTraceEnabled(Logger.L3)) {
			Logger.trace(
				Logger.L3,
				this,
				"canDelete",
				"workspace read-only= "
					+ CMUtility.isWorkspaceReadOnly(context));
			Logger.trace(
				Logger.L3,
				this,
				"canDelete",
				"beanName= " + CTARule.class.getName());
		}

		boolean canDelete = false;

		if (CMUtility.isWorkspaceReadOnly(this.context)
			|| contextIds == null
			|| contextIds.length <= 0) {
			canDelete = false;
		} else {
			if (!CMUtility.isWorkspaceReadOnly(this.context)) {
				canDelete = true;
				WPCPGuid guid = null;

				UserManager userManager = UserManager.getInstance();

				// Stops at the first id that is blank or lacks DELETE authority; those early
				// returns skip the exit trace.
				for (int i = 0; i < contextIds.length && canDelete; i++) {
					if (contextIds[i] == null || contextIds[i].trim().length() <= 0) {
						return canDelete = false;
					}
					guid =
						userManager.getGuid(
							contextIds[i],
							CTARule.class.getName(),
							this.context);
					canDelete =
						userManager
							.verifyAuthority(UMConstants.DELETE, context, guid)
							.isSuccess();
					if (!canDelete) {
						return canDelete;
					}
				}
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "canDelete", Boolean.valueOf(canDelete));
		}
		return canDelete;
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#canDuplicate(String[])
	 */
	public boolean canDuplicate(String[] contextIds) {
		// Duplicating needs the same ADDCHILD authority as adding under the current path, whatever
		// ids are passed.
		return canAdd(null);
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#canMove(String[])
	 */
	public boolean canMove(String[] contextIds) {
		// Same authority required as delete
		return canDelete(contextIds);
	}

	// Private methods
	private Rule findItemById(String contextID) throws PersonalizationException {
		Rule rule =
			RuleManager.getInstance().getRule(contextID, this.context);
		return rule;
	}

	// ModelHandler (object) methods

	public String getIdProperty() {
		return "contextId";
	}

	public String getItemId(Object object) {
		return ((Rule) object).getContextId();
	}

	public String getItemDisplayName(Object object) {
		return ((Rule) object).getName();
	}

	public String getConfirmDeleteMsg(
		String itemDisplayName,
		HttpServletRequest request) {
		Object[] msgArgs = { PznUtility.trimPackage(itemDisplayName)};
		return uiUtility.getString("handlerDelete", msgArgs);
	}

	public Object getItem(String itemId, HttpServletRequest request)
		throws ModelHandlerException {

		Rule rule = null;
		try {
			rule = findItemById(itemId);
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(
				uiUtility.getString(
					pe.getErrorKey(),
					pe.getMessageArgs()));
		}
		return rule;
	}

	public Object newItem(Object[] initialProperties, HttpServletRequest request)
		throws ModelHandlerException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "newItem", initialProperties);
		}

		Rule rule = null;

		try {
			rule =
				RuleManager.getInstance().createTypeRule(
					path,
					"SelectAction",
					this.context);
			// Add the rule to the cache
			ViewFormat vf = new ViewFormat();
			vf.setModel(rule);
			// Cached under the new rule's id, which also becomes currentContextId so later
			// validate and submit calls find this view.
			cache.insert(rule.getContextId(), vf);
			currentRule = rule;
			currentContextId = rule.getContextId();

			if (Logger.isTraceEnabled(Logger.L2)) {
				Logger.trace(
					Logger.L2,
					this,
					"newItem",
					"path " + path + " contextId " + rule.getContextId());
			}
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(
				uiUtility.getString(
					pe.getErrorKey(),
					pe.getMessageArgs()));
		}

		return rule;
	}

	public Object editItem(String itemId, HttpServletRequest request)
		throws ModelHandlerException {

		Rule rule = (Rule) this.getItem(itemId, request);
		if (rule != null) {
			// The id passed in, not the rule's own id, becomes the cache key and currentContextId.
			currentRule = rule;
			currentContextId = itemId;

			// Add the rule to the cache
			ViewFormat vf = new ViewFormat();
			vf.setModel(rule);
			cache.insert(itemId, vf);
		}
		return rule;
	}

	/**
	 * Perform server-side edit validation.
	 * 
	 * @see com.ibm.jsw.taglib.ModelHandler#validateItem(Object, HttpServletRequest)
	 */
	public void validateItem(Object object, HttpServletRequest request)
		throws ModelHandlerException {

		RuleViewFormatCache cache =
			(RuleViewFormatCache) request.getSession().getAttribute(
				"pznCache");

		// The view cache is taken from the session, not the field, so the entry must have been
		// stored by newItem or editItem of this handler; with no such entry vf is null and the
		// getModel call below throws.
		ViewFormat vf = cache.get(currentContextId);

		String ruleName = ((ServletRequest) request).getParameter("name");
		RuleArtifact ruleArtifact = vf.getModel();
		Rule rule = null;

		// do not allow an edit if the current workspace is read-only
		if (CMUtility.isWorkspaceReadOnly(this.context)) {
			Object[] msgArgs = { this.context.currentWorkspace().getNAME()};
			throw new ModelHandlerException(
				uiUtility.getString("readOnlyWorkspace", msgArgs));
		}

		// ensure name is not empty
		if (ruleName != null) {
			if (ruleName.trim().length() == 0) {
				throw new ModelHandlerException(uiUtility.getString("E8_NoName"));
			}

			// ensure no invalid characters
			StringBuffer invalidChars = new StringBuffer();
			if (!CMUtility.isValidRuleName(ruleName, invalidChars)) {
				Object[] msgArgs =
					{ invalidChars};
				throw new ModelHandlerException(
					uiUtility.getString(
						"E13_InvalidCharsRules",
						msgArgs));
			}
		}

		if (ruleArtifact instanceof Rule) {
			rule = (Rule) ruleArtifact;

			// Check Description
			String desc = rule.getDescription();
			// The limit is counted in bytes of the platform default encoding, not characters, so
			// multi-byte text hits 255 sooner than its length suggests.
			if (desc != null && desc.getBytes().length > MAX_FIELD_LEN) {
				ModelHandlerException me =
					new ModelHandlerException(0,
						uiUtility.getString("WRN_COMMENT_EXCEEDS_MAX_LEN"));
				throw me;
			}
		}

		// check that rule is valid
		if (rule != null && !((RuleArtifact) rule).isValid()) {
			ModelHandlerException me =
				new ModelHandlerException(0,
					uiUtility.getString("ERR_RULE_NOT_COMPLETE"));
			throw me;
		}
	}

	public void submitItem(Object object, HttpServletRequest request)
		throws ModelHandlerException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "submitItem", object);
		}

		Rule newRule = (Rule) object;

		RuleViewFormatCache cache =
			(RuleViewFormatCache) request.getSession().getAttribute(
				"pznCache");

		// Same session-cache lookup as validateItem: submitItem relies on newItem or editItem
		// having cached a ViewFormat under currentContextId, and on that model being a Rule, or
		// the calls below fail on null.
		ViewFormat vf = cache.get(currentContextId);

		RuleArtifact ruleArtifact = vf.getModel();
		Rule rule = null;

		if (ruleArtifact instanceof Rule) {
			rule = (Rule) ruleArtifact;
		}

		// an id of 0 means the permission was denied
		long eid = CommandServlet.checkPermission(COMMAND_NAME, this.context);
		if (eid == 0) {
			throw new ModelHandlerException(
				uiUtility.getString("commandPermissionDenied"));
		}

		try {
			// The context id is rebuilt from the handler path plus the submitted name, so a rename
			// moves the rule; saveRule still receives the old currentContextId to locate the stored
			// entry.
			rule.setContextId(
				PznUtility.sanitizeRuleContextId(path + newRule.getName()));
			rule.setDescription(newRule.getDescription());

			if (Logger.isTraceEnabled(Logger.L2)) {
				Logger.trace(
					Logger.L2,
					this,
					"submitItem",
					"contextId " + rule.getContextId());
			}
			// Create a database connection to be used by all of the Facade calls
			// that we are going to make.
			DBUtility.createTransactionDBConnection(this.context, true);

			// The old context id is passed together with the rule whose id was just replaced, so
			// the save can tell which stored rule it supersedes.
			RuleManager.getInstance().saveRule(
				this.currentContextId,
				rule,
				this.context);
			currentRule = rule;

			DBUtility.commitTransaction(this.context);
		} catch (PersonalizationException pe) {
			if (Logger.isTraceEnabled(Logger.L3)) {
				pe.printStackTrace();
			}
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle) {
			}
			throw new ModelHandlerException(
				uiUtility.getString(
					pe.getErrorKey(),
					pe.getMessageArgs()));
		} catch (Exception sqle) {
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle1) {
			}
			sqle.printStackTrace();
			throw new ModelHandlerException(sqle.toString());
		} finally {
			// finally block gives you a chance to clean up even if the facade
			// makes no attempt to catch an exception
			try {
				// release all resources obtained 
				DBUtility.closeTransactionDBConnection(this.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Regardless of what happens above, we have to clean this command
			// No attempt will be made if eid == 0
			if (eid > 0) {
				CommandServlet.setCommandFinished(eid);
			}
		}
		// Runs only when no ModelHandlerException escaped; after a permission denial or a
		// PersonalizationException the cached view stays in the session.
		cache.remove(currentContextId);
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#cancelItem(String, HttpServletRequest)
	 */
	public void cancelItem(String contextId, HttpServletRequest request)
		throws ModelHandlerException {
		if (contextId != null && contextId.trim().length() > 0) {
			// Only non-blank ids are cancelled; the cache entry is dropped only if present, so
			// cancelling an uncached id is harmless.
			RuleManager.getInstance().cancelRule(contextId, this.context);
			// Remove from the cache
			if (cache.contains(contextId)) {
				cache.remove(contextId);
			}				
		}
	}

	// ModelHandler (singleton object) methods

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#deleteItem(String, HttpServletRequest)
	 */
	public void deleteItem(String itemId, HttpServletRequest request)
		throws ModelHandlerException {

		// an id of 0 means the permission was denied
		long eid = CommandServlet.checkPermission(COMMAND_NAME, this.context);
		if (eid == 0) {
			throw new ModelHandlerException(
				uiUtility.getString("commandPermissionDenied"));
		}

		try {
			RuleManager.getInstance().deleteRule(itemId, this.context);
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(
				uiUtility.getString(
					pe.getErrorKey(),
					pe.getMessageArgs()));
		} finally {
			// The delete runs without an explicit transaction connection, unlike deleteItems.
			if (eid > 0) {
				CommandServlet.setCommandFinished(eid);
			}
		}
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#getConfirmDeleteMsg(String[], HttpServletRequest)
	 */
	public String getConfirmDeleteMsg(
		String[] itemDisplayNames,
		HttpServletRequest request) {
		String msgArgs = "DeleteSelectedItems";
		return uiUtility.getString(msgArgs);
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#deleteItems(String[], HttpServletRequest)
	 */
	public void deleteItems(String[] itemIds, HttpServletRequest request)
		throws ModelHandlerException {

		// an id of 0 means the permission was denied
		long eid = CommandServlet.checkPermission(COMMAND_NAME, this.context);
		if (eid == 0) {
			throw new ModelHandlerException(
				uiUtility.getString("commandPermissionDenied"));
		}

		try {
			// Create a database connection to be used by all of the Facade calls
			// that we are going to make.
			DBUtility.createTransactionDBConnection(this.context, true);

			// Delete
			for (int i = 0; i < itemIds.length; i++) {
				RuleManager.getInstance().deleteRule(itemIds[i], this.context);
			}

			DBUtility.commitTransaction(this.context);

		} catch (SQLException sqle) {
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle1) {
			}
			sqle.printStackTrace();
			throw new ModelHandlerException(sqle.toString());
		} catch (PersonalizationException pe) {
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle1) {
			}
			throw new ModelHandlerException(
				uiUtility.getString(
					pe.getErrorKey(),
					pe.getMessageArgs()));
		} catch (Exception sqle) {
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle1) {
			}
			sqle.printStackTrace();
			throw new ModelHandlerException(sqle.toString());
		} finally {
			// finally block gives you a chance to clean up even if the facade
			// makes no attempt to catch an exception
			try {
				// release all resources obtained 
				DBUtility.closeTransactionDBConnection(this.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Regardless of what happens above, we have to clean this command
			// No attempt will be made if eid == 0
			if (eid > 0) {
				CommandServlet.setCommandFinished(eid);
			}
		}
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#duplicateItems(String[], HttpServletRequest)
	 */
	public Object[] duplicateItems(
		String[] itemIds,
		HttpServletRequest request)
		throws ModelHandlerException {
		ArrayList dups = new ArrayList();

		Rule originalRule;
		Rule rule;

		// an id of 0 means the permission was denied
		long eid = CommandServlet.checkPermission(COMMAND_NAME, this.context);
		if (eid == 0) {
			throw new ModelHandlerException(
				uiUtility.getString("commandPermissionDenied"));
		}

		try {
			// Create a database connection to be used by all of the Facade calls
			// that we are going to make.
			DBUtility.createTransactionDBConnection(this.context, true);

			// Duplicate
			for (int i = 0; i < itemIds.length; i++) {
				if (Logger.isTraceEnabled(Logger.ENTRY)) {
					Logger.traceEntry(
						this,
						"duplicateItem",
						new Object[] { itemIds[i] });
				}
				// getItem may return null, which is passed straight to duplicateRule.
				originalRule = (Rule) this.getItem(itemIds[i], request);
				rule = RuleManager.getInstance().duplicateRule(originalRule, this.context);

				// The copy is collected before it is saved; if the save fails the error is
				// raised, so no copies are returned.
				dups.add(rule);
				// Each copy is saved under its own new id, inside the shared transaction.
				RuleManager.getInstance().saveRule(rule.getContextId(), rule, this.context);
			}

			DBUtility.commitTransaction(this.context);
		} catch (SQLException sqle) {
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle1) {
			}
			sqle.printStackTrace();
			throw new ModelHandlerException(sqle.toString());
		} catch (PersonalizationException pe) {
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle1) {
			}
			throw new ModelHandlerException(
				uiUtility.getString(
					pe.getErrorKey(),
					pe.getMessageArgs()));
		} catch (Exception sqle) {
			try {
				DBUtility.rollbackTransaction(this.context);
			} catch (Exception sqle1) {
			}
			sqle.printStackTrace();
			if (sqle instanceof ModelHandlerException) {
				throw (ModelHandlerException) sqle;
			}
			throw new ModelHandlerException(sqle.toString());
		} finally {
			// finally block gives you a chance to clean up even if the facade
			// makes no attempt to catch an exception
			try {
				// release all resources obtained 
				DBUtility.closeTransactionDBConnection(this.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Regardless of what happens above, we have to clean this command
			// No attempt will be made if eid == 0
			if (eid > 0) {
				CommandServlet.setCommandFinished(eid);
			}
		}

		// Returns an empty array when itemIds is empty.
		return dups.toArray(new Rule[0]);
	}

	/**
	 * @see com.ibm.jsw.taglib.ModelHandler#moveItems(String[], String, HttpServletRequest)
	 */
	public void moveItems(
		String[] itemIds,
		String destination,
		HttpServletRequest request)
		throws ModelHandlerException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "moveItems", itemIds, destination);
		}
		// move the rules only if the destination differs from the current path
		if (!this.path.equals(destination)) {
			// an id of 0 means the permission was denied
			long eid =
				CommandServlet.checkPermission(COMMAND_NAME, this.context);
			if (eid == 0) {
				throw new ModelHandlerException(
					uiUtility.getString("commandPermissionDenied"));
			}

			try {
				// Create a database connection to be used by all of the Facade calls
				// that we are going to make.
				DBUtility.createTransactionDBConnection(this.context, true);

				for (int i = 0; i < itemIds.length; i++) {
					Rule rule = this.findItemById(itemIds[i]);

					if (Logger.isTraceEnabled(Logger.L3)) {
						Logger.trace(
							Logger.L3,
							this,
							"moveItems",
							"rule contextId: " + itemIds[i]);
					}

					// Ids that resolve to no rule are skipped without error.
					if (rule != null) {
						RuleManager.getInstance().moveRule(rule, destination, this.context);
					}
				}

				DBUtility.commitTransaction(this.context);
			} catch (SQLException sqle) {
				try {
					DBUtility.rollbackTransaction(this.context);
				} catch (Exception sqle1) {
				}
				sqle.printStackTrace();
				throw new ModelHandlerException(sqle.toString());
			} catch (PersonalizationException pe) {
				try {
					DBUtility.rollbackTransaction(this.context);
				} catch (Exception sqle1) {
				}
				throw new ModelHandlerException(
					uiUtility.getString(
						pe.getErrorKey(),
						pe.getMessageArgs()));
			} catch (Exception sqle) {
				try {
					DBUtility.rollbackTransaction(this.context);
				} catch (Exception sqle1) {
				}
				sqle.printStackTrace();
				throw new ModelHandlerException(sqle.toString());
			} finally {
				// finally block gives you a chance to clean up even if the facade
				// makes no attempt to catch an exception
				try {
					// release all resources obtained 
					DBUtility.closeTransactionDBConnection(this.context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Regardless of what happens above, we have to clean this command
				// No attempt will be made if eid == 0
				if (eid > 0) {
					CommandServlet.setCommandFinished(eid);
				}
			}
		}
	}

	public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
		return new HTMLResponse(uiUtility, writer);
	}

	public void init(Hashtable parameters) {
	}

	public void execute(Hashtable parameters, Response response) {
	}
}
