package com.ibm.websphere.personalization.preview;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PreviewManager;

import java.io.Serializable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This model handler acts as a form for the preview criteria.
 */
public class PreviewCriteriaModelHandler
implements ModelHandler, Serializable {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n" +
	"\n" +
	"5724-B88\n" +
	"\n" +
	"© Copyright Example Corp.  2001, 2002";

	private UIUtility uiUtility;

	public PreviewCriteriaModelHandler(HttpServletRequest ui) {
		Cmcontext cmcontext = CMUtility.getCmcontext(ui);
		uiUtility = new UIUtility();
		// Messages are resolved in the locale current when the handler is built.
		uiUtility.setResourceBundle((Locale) cmcontext.getPropertyValue("WCP.LOCALE"));
	}

	/**  
	* Returns true if a new item can be added.  
	*/  
	public boolean canAdd(String selectId) {
		return true;
	}

	/**  
	* Returns true if the existing object can be updated.  
	*/  
	public boolean canEdit(String editId) {
		return true;
	}

	/**  
	* Returns true if the given items can be deleted.  
	*/  
	public boolean canDelete(String[] editIds) {
		return true;
	}

	/**
	* Returns true if the given items are enabled for duplication from a Select Model Handler.
	*/
	public boolean canDuplicate(String[] ids) { 
		return false; 
	}
	
	/**
	* Returns true if the given items are enabled for movement from a Select Model Handler.
	*/
	public boolean canMove(String[] ids) { 
		return false; 
	}

	/**  
	* Return the property that defines the id for the object type.  
	*/  
	public String getIdProperty() { 
		return null; 
	}

	/**
	* Returns the id for this item from a Select Model Handler.
	*/
	public String getItemId(Object item) {
		return null;
	}

	/**
	* Returns the display name for this item from a Select Model Handler.
	*/
	public String getItemDisplayName(Object item) {
		return null;
	}

	/**  
	* Generates the confirmation message when confirming deletion.  
	*/
	public String getConfirmDeleteMsg(String id, HttpServletRequest ui) {
		return null;
	}

	/**  
	* Generates the confirmation message when confirming deletion.  
	*/
	public String getConfirmDeleteMsg(String[] ids, HttpServletRequest ui) {
		return null;
	}

	/** 
	* Returns the object.
	*/
	public Object getItem(String id, HttpServletRequest request) {
		return getPreviewCriteria(request);
	}

	/** 
	* Creates a new object.
	*/
	public Object newItem(Object[] selection, HttpServletRequest request) {
		return getPreviewCriteria(request);
	}

	/** 
	* Updates an existing object.
	*/
	public Object editItem(String id, HttpServletRequest request) {
		return getPreviewCriteria(request);
	}
	
	/**
	 * This method returns a PreviewCriteria object for the current session.
	 */
	private PreviewCriteria getPreviewCriteria(HttpServletRequest request) {
			PreviewCriteria previewCriteria = null;
		HttpSession session = request.getSession();
		
		Cmcontext cmcontext = CMUtility.getCmcontext(session);
		Object obj = session.getAttribute(PreviewCriteria.PREVIEW_CRITERIA_SESSION_KEY);
		// A stored criteria object is reused only for the same project. One saved before submit
		// has a null project id, and this comparison would throw NullPointerException.
		if ((obj instanceof PreviewCriteria) && ((PreviewCriteria)obj).getProjectId().equals(cmcontext.getProjectId())) {
			previewCriteria = (PreviewCriteria)obj;
		} else {
			// A fresh criteria object starts with the project's preview URL and is not stored
			// until submit.
			previewCriteria = new PreviewCriteria();			   
			previewCriteria.setPreviewURL(PreviewManager.getProjectPreviewUrl(cmcontext));
		}
		
		// Set the preview profile to the currently selected profile if any.
		String userProfileName = (String)session.getAttribute("pznUserProfileId");
		// A non-empty session profile id overrides the stored profile. Submit resets it to "" so
		// it applies only once.
		if (userProfileName != null && userProfileName.length()>0) {
			previewCriteria.setPreviewProfile(userProfileName);
		}
		return previewCriteria;
	}

	/**
	* Validates the object specified. Throw an exception if
	* any problem is encountered.
	*/
	public void validateItem(Object o, HttpServletRequest ui) throws ModelHandlerException {
		if (o instanceof PreviewCriteria) {
			PreviewCriteria previewCriteria = (PreviewCriteria)o;
			
			// Check to see if there are invalid characters in the preview url
			if (!CMUtility.isValidRelativeURL(previewCriteria.getPreviewURL())) {
				throw (new ModelHandlerException(uiUtility.getString("invalidCharsPreviewUrl")));
			}					
		}
	}

	/** 
	* Commits the object specified.
	*/
	public void submitItem(Object o, HttpServletRequest ui) {
		Cmcontext cmcontext = CMUtility.getCmcontext(ui);
		
		if (o instanceof PreviewCriteria) {
			PreviewCriteria previewCriteria = (PreviewCriteria)o;
			// Tags the criteria with the project so getPreviewCriteria can reject it after a
			// project switch.
			previewCriteria.setProjectId(cmcontext.getProjectId());
			ui.getSession().setAttribute(PreviewCriteria.PREVIEW_CRITERIA_SESSION_KEY, previewCriteria);
			// once the preview criteria is set, reset the pznUserProfileId to empty string
			ui.getSession().setAttribute("pznUserProfileId", "");
		}
	}

	/** 
	* Cancels the current operation.
	*/
	public void cancelItem(String id, HttpServletRequest ui) {
		return;
	}

	/** 
	* Delete the item specified by id.
	*/
	public void deleteItem(String id, HttpServletRequest ui) {
		return;
	}

	/** 
	* Deletes the items specified by the ids.
	*/
	public void deleteItems(String[] ids, HttpServletRequest ui) {
		return;
	}
		
	/** 
	* Duplicate the objects specified by id.  The returned objects should be new items that make sense to be created in the destination location.
	*/
	public Object[] duplicateItems(String[] ids, HttpServletRequest ui) throws ModelHandlerException {
		return null;
	}

	/** 
	* Move the objects specified by id to the destination folder location.
	*/
	public void moveItems(String[] ids, String destination, HttpServletRequest ui) throws ModelHandlerException {
		return;
	}
}
