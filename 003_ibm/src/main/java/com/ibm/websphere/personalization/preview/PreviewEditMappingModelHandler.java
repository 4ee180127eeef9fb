package com.ibm.websphere.personalization.preview;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A placeholder form whose only real effect is on cancel. All item operations return null or do
 * nothing, so nothing is ever stored by this handler.
 */
public class PreviewEditMappingModelHandler implements ModelHandler, Serializable {
	private static final String copyright = "Licensed Materials - Property of Example Corp\n" +
	"\n" +
	"5724-B88\n" +
	"\n" +
	"© Copyright Example Corp.  2001, 2002";

	public PreviewEditMappingModelHandler() {
		super();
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
	public String getItemId(Object o) {
		return null;
	}

	/**
	* Returns the display name for this item from a Select Model Handler.
	*/
	public String getItemDisplayName(Object o) {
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
		return null;
	}

	/** 
	* Creates a new object.
	*/
	public Object newItem(Object[] selection, HttpServletRequest request) {
		return null;
	}

	/** 
	* Updates an existing object.
	*/
	public Object editItem(String id, HttpServletRequest request) {
		return null;
	}

	/**
	* Validates the object specified. Throw an exception if
	* any problem is encountered.
	*/
	public void validateItem(Object o, HttpServletRequest ui) throws ModelHandlerException {
	}

	/** 
	* Commits the object specified.
	*/
	public void submitItem(Object o, HttpServletRequest ui) {
	}

	/** 
	* Cancels the current operation.
	*/
	public void cancelItem(String id, HttpServletRequest request) {
		// Cancel drops the rule mapping, rule and campaign handlers from the session, so the next
		// edit starts from fresh handlers instead of leftover state.
		HttpSession session = request.getSession();
		session.removeAttribute("previewRuleMappingHandler");
		session.removeAttribute("ruleModelHandler");
		session.removeAttribute("previewCampaignHandler");
	}

	/** 
	* Delete the item specified by id.
	*/
	public void deleteItem(String id, HttpServletRequest ui) {
	}

	/** 
	* Deletes the items specified by the ids.
	*/
	public void deleteItems(String[] ids, HttpServletRequest ui) {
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
	}
}
