/*
 * Backs a dialog for editing the priority and split of the campaigns that share the selected
 * campaign's priority. getItem and editItem return the handler's one cached
 * CampaignPrioritySplitModel, built on first use, and only when the requested path equals the
 * model name. submitItem checks command permission, saves only the campaigns whose split or
 * priority differs from the originals kept in that model, and always releases the command
 * permission afterwards. cancelItem drops the cached model so the next request rebuilds it from
 * CampaignManager. Adding, deleting, duplicating and moving are refused or do nothing.
 */
package com.ibm.wcp.author.personalization.campaigns.view;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommandAdapter;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.resources.CTACampaign;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class CampaignPrioritySplitDialogHandler extends CMCommandAdapter implements ModelHandler {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private Cmcontext context;

	private UIUtility uiUtility;

	private String campaignName;

	private String campaignPrioritySplitModelName;

	private CampaignPrioritySplitModel campaignPrioritySplitModel = null;

	public static final String COMMAND_NAME = "updatePrioritySplits";

	public CampaignPrioritySplitDialogHandler() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "CampaignPrioritySplitDialogHandler", new Object[] {"Default constructor"});
		}
	}

	/**
	 * The context must hold a Locale under WCP.LOCALE, because uiUtility's resource bundle turns
	 * every message key thrown from this handler into localized text.
	 */
	public CampaignPrioritySplitDialogHandler(Cmcontext context, String campaignName,
			String campaignPrioritySplitModelName) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "CampaignPrioritySplitDialogHandler", new Object[] {context, campaignName,
					campaignPrioritySplitModelName});
		}
		{
			this.uiUtility = new UIUtility();
			this.context = context;
			this.uiUtility.setResourceBundle((Locale) this.context.getPropertyValue("WCP.LOCALE"));
			this.campaignName = campaignName;
			this.campaignPrioritySplitModelName = campaignPrioritySplitModelName;
		}
	}

	public Response createResponseObject(Hashtable params, PrintWriter out) {
		return new HTMLResponse(uiUtility, out);
	}

	public void init(Hashtable params) {

	}

	public void execute(Hashtable params, Response response) {

	}

	public boolean canAdd(String path) {
		return false;
	}

	/**
	 * Editing is refused in a read-only workspace; otherwise UserManager decides EDIT authority on
	 * the campaign's resource.
	 */
	public boolean canEdit(String path) {
		boolean canEdit = false;
		if (!CMUtility.isWorkspaceReadOnly(context)) {
			CTACampaign campaignResource = null;
			if (campaignName != null) {
				try {
					Campaign currentCampaign = CampaignManager.getInstance().getCampaign(campaignName, context);

					if (currentCampaign != null) {
						campaignResource = currentCampaign.getCampaignResource();
					}
				}
				catch (PersonalizationException pe) {
					pe.printStackTrace();
				}
			}

			// campaignResource is still null here when campaignName is null, the campaign is not
			// found, or the lookup threw, and it is passed on as null.
			canEdit = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, campaignResource, null)
					.isSuccess();

		}
		return canEdit;
	}

	public boolean canDelete(String[] paths) {
		return false;
	}

	public boolean canDuplicate(String[] paths) {
		return false;
	}

	public boolean canMove(String[] paths) {
		return false;
	}

	/**
	 * Matches the model's getId, which returns the model name used as the dialog path.
	 */
	public String getIdProperty() {
		return "id";
	}

	public String getItemId(Object modelItem) {
		// The item must be a CampaignPrioritySplitModel, or the cast throws ClassCastException.
		return ((CampaignPrioritySplitModel) modelItem).getId();
	}

	public String getItemDisplayName(Object modelItem) {
		return "";
	}

	public String getConfirmDeleteMsg(String path, HttpServletRequest request) {
		return null;
	}

	public String getConfirmDeleteMsg(String[] paths, HttpServletRequest request) {
		return null;
	}

	public Object getItem(String path, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getItem", new Object[] {path});
		}
		CampaignPrioritySplitModel prioritySplitModel = null;
		// Any other path yields null, and a null path throws NullPointerException.
		if (path.equals(campaignPrioritySplitModelName)) {
			try {
				prioritySplitModel = this.getCampaignPrioritySplitModel();
			}
			catch (PersonalizationException pe) {
				pe.printStackTrace();
				// The PersonalizationException message is used as a resource key with its
				// arguments, so the user sees localized text.
				throw new ModelHandlerException(uiUtility.getString(pe.getMessage(), pe.getMessageArgs()));
			}
		}
		return prioritySplitModel;
	}

	public Object newItem(Object[] parameters, HttpServletRequest request) throws ModelHandlerException {
		return null;
	}

	public Object editItem(String path, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "editItem", new Object[] {path});
		}

		CampaignPrioritySplitModel prioritySplitModel = null;
		if (path.equals(campaignPrioritySplitModelName)) {
			try {
				prioritySplitModel = this.getCampaignPrioritySplitModel();
			}
			catch (PersonalizationException pe) {
				pe.printStackTrace();
				throw new ModelHandlerException(uiUtility.getString(pe.getMessage(), pe.getMessageArgs()));
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			// prioritySplitModel is still null when the path did not match.
			Logger.traceExit(this, "editItem", new Object[] {prioritySplitModel == null ? null
					: prioritySplitModel.getCampaigns()});
		}
		return prioritySplitModel;
	}

	public void validateItem(Object modelItem, HttpServletRequest request) throws ModelHandlerException {
		return;
	}

	public void submitItem(Object modelItem, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "submitItem", new Object[] { modelItem });
		}

		// Starts at zero so the finally block releases the command only when checkPermission
		// actually granted an id.
		long eid = 0;
		try {
			eid = CommandServlet.checkPermission(COMMAND_NAME, context);
			// A zero id means permission was denied, and nothing is saved.
			if (eid == 0) {
				throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
			}

			CampaignPrioritySplitModel model = (CampaignPrioritySplitModel) modelItem;
			Campaign[] updateCampaigns = model.getCampaigns();

			int[] orgCampaignsSplits = model.getOrgCampaignsSplits();
			int[] orgCampaignsPriorities = model.getOrgCampaignsPriorities();

			// save only the campaigns whose split or priority was changed
			for (int i = 0; i < updateCampaigns.length; i++) {
				// The original arrays are parallel to the campaigns captured when the model was
				// built, so the campaign array must keep that order and be no longer. For example,
				// a campaign with original split 50 and priority 2 that is edited to split 60 is
				// saved, while an untouched one is skipped.
				if (updateCampaigns[i].getSplit() != orgCampaignsSplits[i]
						|| updateCampaigns[i].getPriority() != orgCampaignsPriorities[i]) {

					CampaignManager.getInstance().saveCampaign(updateCampaigns[i].getCampaignName(), updateCampaigns[i],
							context);
				}
			}
		}
		catch (PersonalizationException pe) {
			pe.printStackTrace();
			throw new ModelHandlerException(uiUtility.getString(pe.getMessage(), pe.getMessageArgs()));
		}
		finally {
			// Runs even when saveCampaign throws, so a granted command is always marked finished.
			if (eid > 0)
				CommandServlet.setCommandFinished(eid);
		}
	}

	public void cancelItem(String path, HttpServletRequest request) throws ModelHandlerException {
		// Without this, a later editItem would reuse the cancelled edits and the stale original
		// values.
		campaignPrioritySplitModel = null;
		return;
	}

	public void deleteItem(String path, HttpServletRequest request) throws ModelHandlerException {
		return;

	}

	public void deleteItems(String[] descendants, HttpServletRequest request) throws ModelHandlerException {
		return;

	}

	public Object[] duplicateItems(String[] paths, HttpServletRequest request) throws ModelHandlerException {
		return null;
	}

	public void moveItems(String[] paths, String toPath, HttpServletRequest request) throws ModelHandlerException {
		return;
	}

	/**
	 * Lazily builds the model once and reuses it, so the campaign objects edited through editItem
	 * are the same ones submitItem compares and saves.
	 */
	protected CampaignPrioritySplitModel getCampaignPrioritySplitModel() throws PersonalizationException {
		if (campaignPrioritySplitModel == null) {
			campaignPrioritySplitModel = new CampaignPrioritySplitModel(context, campaignName,
					campaignPrioritySplitModelName);
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getCampaignPrioritySplitModel", new Object[] {campaignPrioritySplitModel
					.getCampaigns()});
		}

		return campaignPrioritySplitModel;
	}

}
