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
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.campaigns.RuleMapping;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.resources.CTACampaign;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Handles the dialogs for RuleMapping assignment for a spot
 */
public class MappingSplitDialogHandler extends CMCommandAdapter implements ModelHandler, IDuration {
	 private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	 private Cmcontext context;
	 private UIUtility uiUtility;
	 private String campaignName;
	 private String mappingId;
	 private String mappingSplitModelName;
	 private MappingSplitModel mappingSplitModel = null;
	 public static final String COMMAND_NAME = "updateMappingSplits";

	public MappingSplitDialogHandler() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
				Logger.traceEntry(this, "MappingSplitDialogHandler",
					                new Object[]{"Default constructor"});
	}
	
	/**
	 * this constructor is used to create an instance used to get the 
	 * MappingSplitModel object
	 */	
	public MappingSplitDialogHandler(Cmcontext context, String campaignName, String mappingId, String mappingSplitModelName) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
				Logger.traceEntry(this, "MappingSplitDialogHandler",
					               new Object[]{context, campaignName, mappingId, mappingSplitModelName});
		// The default constructor leaves context and uiUtility null, so only instances built here
		// can answer canEdit, createResponseObject or submitItem.
		uiUtility = new UIUtility();
		this.context = context;
		// The resource bundle follows the locale stored in the context, so validation and
		// permission messages come out in that language.
		uiUtility.setResourceBundle((Locale)context.getPropertyValue("WCP.LOCALE"));
		this.campaignName = campaignName;
		this.mappingId = mappingId;
		this.mappingSplitModelName = mappingSplitModelName;
	}
	
	/**
		* create and return the Response object used to write output
		* @param params maps all parameters to their values
		* @param out the PrintWriter used to write output
 */
	public Response createResponseObject(Hashtable params, PrintWriter out) {
		HTMLResponse response = new HTMLResponse(uiUtility, out);
		return response;
	}
	
	/**
		* initialize the CommandDispatcher with the parameters to the command
		* @param params maps all parameters to their values
 	 */
	public void init(Hashtable params) {}
	
	/**
		* execute the command and write output to the specified PrintWriter
		*/
	public void execute(Hashtable params, Response response) {}
	
	/**
		* determine if adding children to the item with the specified id is allowed
		* @param parentId Id of the item the children will be added to
		* @return true if adding is allowed, false if not
		*/
	public boolean canAdd(String parentId) {
		return false;
	}
	
	/**
		* determine if editing the item with the specified id is allowed
		* @param id Id of the item that will be editted
		* @return true if editing is allowed, false if not
		*/
	public boolean canEdit(String id) {
		boolean canEdit = false;
		// A read-only workspace denies editing before any campaign lookup or authority check is
		// made.
		if (!CMUtility.isWorkspaceReadOnly(context)) {
			try {
				if (campaignName != null) {
					Campaign currentCampaign = CampaignManager.getInstance().getCampaign(campaignName, context);
					if (currentCampaign != null) {
						CTACampaign campaignResource = currentCampaign.getCampaignResource();
						// Editing needs EDIT authority on the campaign's resource; a missing
						// campaign or a lookup failure leaves the answer false.
						canEdit = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, campaignResource, null ).isSuccess();
					}
				}
			}	catch (PersonalizationException pe) {
        ((DistributedException) pe).printStackTrace();
      } // end try...catch
		}
		return canEdit;
	} // end canEdit(String)
	
	/**
		* determine if deleting the items with the specified ids is allowed
		* @param ids Ids of the items to be deleted
		* @return true if deleting is allowed, false if not
		*/
	public boolean canDelete(String[] ids) {
		return false;
	}
	
	/**
		* determine if duplicating the items with the specified ids is allowed
		* @param ids Ids of the items to be duplicated
		* @return true if duplicating is allowed, false if not
		*/
	public boolean canDuplicate(String[] ids) {
		return false;
	}
	
	/**
		* determine if moving the items with the specified ids is allowed
		* @param ids Ids of the items to be moved
		* @return true if moving is allowed, false if not
		*/
	public boolean canMove(String[] ids) {
		return false;
	}
	
	/**
		* return the id property name that is used to get/set the id on an item
		*/
	public String getIdProperty() {
		return "id";
	}
	
	/**
		* return the id that uniquely identifies an item.
		* This is usually the item's name
		* @param item Item to get the id of
		* @return String suitable for use as an id
		*/
	public String getItemId(Object item) {
		// The id is the model name given to the constructor, which getItem and editItem compare
		// against.
		return ((MappingSplitModel)item).getId();
	}
	
	/**
		* return a descriptive string used to display an item.
		* @param item Item to get the string of
		* @return String suitable for display
		*/
	public String getItemDisplayName(Object item) {
		return "";
	}
	
	/**
	 * 
	 * return the delete warning string.
	 * 
	 * 
	 */
	public String getConfirmDeleteMsg(String id, HttpServletRequest request){
		return null;
	}

	/**
	 * 
	 * return the delete warning string.
	 * 
	 * 
	 */
	public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request){
		return null;
	}
	
	//IDuration interface
	/**
		* get the earliest start date
		* @return the earliest start date
		*/
	public Date getEarliestDate() {
		// Both duration dates come from the lazily built model, so the first call here creates it
		// and loads the campaign.
		return getMappingSplitModel().getEarliestDate();
	}
	
	/**
		* get the latest end date
		* @return the latest end date
		*/
	public Date getLatestDate() {
		return getMappingSplitModel().getLatestDate();
	}
	
	/**
		* get the Split info model
		* @parms id The unique identifier used to specify the split model
		* @parms request HttpServletRequest
		*/		
    public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException {
		MappingSplitModel splitModel = null;
			// Only the one model name this handler was built for is served; any other id yields
			// null. A null id throws NullPointerException.
			if (id.equals(mappingSplitModelName)) {
				splitModel = getMappingSplitModel();
			}
		  return splitModel;
    }
	
	/**
		* create a new item handler
		* @parms parent array of item's parent item(s)
		*/
    public Object newItem(Object[] parent, HttpServletRequest request) throws ModelHandlerException {
		return null;
    }
	
	/**
		* create edit item handler
		*/
    public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException {
		MappingSplitModel splitModel = null;
			if (id.equals(mappingSplitModelName)) {
				splitModel = getMappingSplitModel();
			}
		  return splitModel;
    }
	
	protected MappingSplitModel getMappingSplitModel() {
		// The model is built once and cached, so later calls see the same split array until
		// cancelItem clears it.
		if (mappingSplitModel == null) {
			mappingSplitModel = new MappingSplitModel(context, campaignName, mappingId, mappingSplitModelName);
		}
		return mappingSplitModel;
  }

	/**
	    * validate RuleMapping item
	    */
	public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException {
		MappingSplitModel splitModel = (MappingSplitModel) item;
		// The cast runs before the null test, and a null cast succeeds, so a null item is simply
		// skipped.
		if( item != null ){
	    	this.validateSplits(splitModel);
		}
	}

	/*
	 * Simple validation that checks that no split setting is negative.
	 */
	public boolean validateSplits(MappingSplitModel model) throws ModelHandlerException {
		  RuleMapping[] ruleMappings = model.getSplitMappings();
		  // A model whose campaign, mapping or spot could not be resolved has no splits and counts
		  // as valid.
		  if (ruleMappings == null) {
			  return true;
		  }

		  for (int i=0; i<ruleMappings.length; i++) {
			  // Zero is accepted; only a negative split is rejected, and the first one found stops
			  // the check.
			  if (ruleMappings[i].getSplit() < 0) {
				  throw (
					new ModelHandlerException(
							uiUtility.getString("WRN_CAMPAIGN_SPLIT_POSITIVE")));
			  }
		  }
		  return true;
  }

	
	/**
	 * copy the submitted splits onto the stored campaign and save it
	 */
	public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException {

	long eid = 0;
	try {	
		// A zero id means permission was refused; a positive id marks a running command that must
		// be finished in the finally block.
		eid = CommandServlet.checkPermission(COMMAND_NAME, context);
			if (eid == 0)
			throw (new ModelHandlerException(uiUtility.getString("commandPermissionDenied")));	

			String cpnName = ((MappingSplitModel)item).getCampaignName();
			Campaign oldCampaign = CampaignManager.getInstance().getCampaign(cpnName, context);
			// If the campaign has gone, nothing is saved and no error is raised; the finally block
			// still finishes the command.
			if(oldCampaign == null) return;
	
			// This assumes the model resolved its mappings; a null array here throws
			// NullPointerException, which the catch does not cover.
			RuleMapping[] newSplits = ((MappingSplitModel)item).getSplitMappings();
			for (int i = 0; i < newSplits.length; i++) {
				// Split values are copied onto the freshly loaded campaign by mapping id, so
				// mappings since removed from it are skipped and its other fields stay as stored.
				RuleMapping rm = oldCampaign.getRuleMapping(newSplits[i].getRuleMappingId());
				if (rm != null)
					rm.setSplit(newSplits[i].getSplit());
			}
	
			CampaignManager.getInstance().saveCampaign(oldCampaign.getCampaignName(), oldCampaign, context);
	    } catch (PersonalizationException pe) {
	    ((DistributedException) pe).printStackTrace();
        // The exception message is used as a resource key and its arguments fill the localized
        // text shown to the user.
        throw(new ModelHandlerException(uiUtility.getString(
	        			((DistributedException) pe).getMessage(),
	        			((WcmException) pe).getMessageArgs())));
      } finally {
		  // Only a command that was actually started is marked finished, whether the save
		  // succeeded, returned early or failed.
		  if (eid > 0)
			  CommandServlet.setCommandFinished(eid);
		}
	} // end submitItem(Object, HttpServletRequest)
	

	/**
		* cancel a new or edit item handler submit
		* @param id The unique identifier used to specify the item
		* @param request HttpServletRequest
		*/
    public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException {
			// Dropping the cached model makes the next request reload the splits from the stored
			// campaign, discarding edits.
			mappingSplitModel = null;
		}

	/**
	 * 
	 * commit delete item transaction.
	 * 
	 * 
	 */
	public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException {
	}

	/**
	 * 
	 * commit delete items transaction.
	 * 
	 * 
	 */	
    public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException {		
	}
	
	/**
	* duplicate items
	* @param ids The unique identifiers used to specify the items
	* @param request HttpServletRequest
	* @return is an object of the items being duplicated
	*/
    public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException {
		return null;
	}
	
	/**
	* move items
	* @param ids The unique identifiers used to specify the items
	* @param newParentId is the id for the folder
	* @param request HttpServletRequest
	*/
    public void moveItems(String[] ids, String newParentId,
                            HttpServletRequest request) throws ModelHandlerException {
	}
}
