package com.ibm.jsw.taglib;

import javax.servlet.http.HttpServletRequest;

/**
 * The model behind the list and form tags: finds, creates, edits, validates, stores, duplicates,
 * moves and deletes the items a page shows, and says which of these the user may do.
 */
public interface ModelHandler {

	/** The name of the property that holds an item's id. */
	public String getIdProperty();

	public String getItemId(Object item);

	public String getItemDisplayName(Object item);

	/** Whether an item may be added to the container with the given id. */
	public boolean canAdd(String id);

	public boolean canEdit(String id);

	public boolean canDelete(String[] ids);

	public boolean canDuplicate(String[] ids);

	public boolean canMove(String[] ids);

	public String getConfirmDeleteMsg(String id, HttpServletRequest request);

	public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request);

	public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException;

	public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException;

	public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException;

	public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException;

	public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException;

	public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException;

	public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException;

	public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException;

	public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException;

	public void moveItems(String[] ids, String newPath, HttpServletRequest request) throws ModelHandlerException;
}
