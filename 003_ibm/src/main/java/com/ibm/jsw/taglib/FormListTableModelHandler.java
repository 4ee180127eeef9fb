package com.ibm.jsw.taglib;

import com.ibm.wcm.utils.UIUtility;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The model handler of a form list table: the rows of the table are held in memory as an array
 * of beans (the model array), each found by the value of its id property. Adding a row appends
 * it, editing one remembers its id until it is submitted or cancelled, and deleting one removes
 * it. Subclasses add their own checks and keep their own stores in step, then call these methods.
 */
public abstract class FormListTableModelHandler implements ModelHandler {

	/** The rows of the table. */
	private Object[] modelArray = new Object[0];

	/** The id of the row being edited, null while a new row is being added. */
	private String lastEditId;

	/** The rows of the table. */
	public Object[] getModelArray() {
		return modelArray;
	}

	/** Replaces the rows of the table (null means none). */
	public void setModelArray(Object[] modelArray) {
		this.modelArray = (modelArray == null) ? new Object[0] : modelArray;
	}

	/** The id of the row being edited, or null when no row is being edited. */
	public String getLastEditId() {
		return lastEditId;
	}

	public String getIdProperty() {
		return "id";
	}

	/** Reads the id property of a row. */
	public String getItemId(Object item) {
		if (item == null) {
			return null;
		}
		try {
			BeanInfo info = Introspector.getBeanInfo(item.getClass());
			PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				if (descriptors[i].getName().equals(getIdProperty())) {
					Method read = descriptors[i].getReadMethod();
					if (read == null) {
						return null;
					}
					Object id = read.invoke(item, new Object[0]);
					return (id == null) ? null : id.toString();
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public String getItemDisplayName(Object item) {
		return getItemId(item);
	}

	public boolean canAdd(String id) {
		return true;
	}

	public boolean canEdit(String id) {
		return true;
	}

	public boolean canDelete(String[] ids) {
		return true;
	}

	/** Rows are beans of any kind, which the table cannot copy. */
	public boolean canDuplicate(String[] ids) {
		return false;
	}

	public boolean canMove(String[] ids) {
		return true;
	}

	public String getConfirmDeleteMsg(String id, HttpServletRequest request) {
		return null;
	}

	public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request) {
		return null;
	}

	/** The row with the given id, or null. */
	public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException {
		int index = indexOf(id);
		return (index < 0) ? null : modelArray[index];
	}

	/** A new row is made by the subclass; the table itself has no row type. */
	public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException {
		lastEditId = null;
		return null;
	}

	/** Starts editing the row with the given id and returns it. */
	public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException {
		Object item = getItem(id, request);
		lastEditId = (item == null) ? null : id;
		return item;
	}

	/** Refuses a row whose id another row of the table already has. */
	public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException {
		String id = getItemId(item);
		if (id != null && !id.equals(lastEditId) && indexOf(id) >= 0) {
			throw new ModelHandlerException(new UIUtility().getString("duplicateItem", new Object[] { id }));
		}
	}

	/**
	 * Stores a row: the row being edited is replaced in place, any other row is appended.
	 * Ends the edit.
	 */
	public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException {
		int index = indexOf(lastEditId);
		if (lastEditId != null && index >= 0) {
			modelArray[index] = item;
		} else {
			List rows = new ArrayList(Arrays.asList(modelArray));
			rows.add(item);
			// The first row of an empty table sets the row type of the array.
			Class type = (modelArray.length == 0 && item != null) ? item.getClass() : modelArray.getClass().getComponentType();
			modelArray = rows.toArray((Object[]) java.lang.reflect.Array.newInstance(type, rows.size()));
		}
		lastEditId = null;
	}

	public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException {
		lastEditId = null;
	}

	public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException {
		int index = indexOf(id);
		if (index >= 0) {
			List rows = new ArrayList(Arrays.asList(modelArray));
			rows.remove(index);
			modelArray = rows.toArray(newArray(rows.size()));
		}
	}

	public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException {
		for (int i = 0; ids != null && i < ids.length; i++) {
			deleteItem(ids[i], request);
		}
	}

	/** Refused, as canDuplicate says. */
	public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException {
		throw new ModelHandlerException(new UIUtility().getString("commandPermissionDenied"));
	}

	/**
	 * Moves the rows with the given ids, in table order, in front of the row with the id
	 * newPath, or to the end of the table when there is no such row.
	 */
	public void moveItems(String[] ids, String newPath, HttpServletRequest request) throws ModelHandlerException {
		List moved = new ArrayList();
		List rest = new ArrayList();
		List idList = (ids == null) ? new ArrayList() : Arrays.asList(ids);
		for (int i = 0; i < modelArray.length; i++) {
			if (idList.contains(getItemId(modelArray[i]))) {
				moved.add(modelArray[i]);
			} else {
				rest.add(modelArray[i]);
			}
		}
		int target = rest.size();
		for (int i = 0; i < rest.size(); i++) {
			String id = getItemId(rest.get(i));
			if (id != null && id.equals(newPath)) {
				target = i;
				break;
			}
		}
		rest.addAll(target, moved);
		modelArray = rest.toArray(newArray(rest.size()));
	}

	/** The position of the row with the given id, or -1. */
	private int indexOf(String id) {
		if (id == null) {
			return -1;
		}
		for (int i = 0; i < modelArray.length; i++) {
			if (id.equals(getItemId(modelArray[i]))) {
				return i;
			}
		}
		return -1;
	}

	/** An array of the model array's own component type, so subclasses may cast it back. */
	private Object[] newArray(int size) {
		return (Object[]) java.lang.reflect.Array.newInstance(modelArray.getClass().getComponentType(), size);
	}
}
