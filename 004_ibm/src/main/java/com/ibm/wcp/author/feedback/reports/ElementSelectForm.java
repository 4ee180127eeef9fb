/*
 * Plain holder for one selectable report option, made of an id, a display name and a value. Each
 * is a String that starts as null and is set and read only through its own setter and getter, with
 * no validation, so an option may lack any of the three.
 */
package com.ibm.wcp.author.feedback.reports;

/**
 * This object is largely used holding the data representing an element in a report that will be displayed to the user to
 * be selected as part of the request.
 *
 */
public class ElementSelectForm {

	/** The id representing this option. */
	protected String id;
	/** The display name for this option. */
	protected String name;
	/** The value representing this option, used in the request to the database. */
	protected String value;

	/** Method setId. @param tempValue */
	public void setId(String tempValue) {
		id = tempValue;
	}

	/** Method getId.  @return String */
	public String getId() {
		return id;
	}

	/** Method setName. @param tempValue */
	public void setName(String tempValue) {
		name = tempValue;
	}

	/** Method getName. @return String */
	public String getName() {
		return name;
	}

	/** Method setValue. @param tempValue */
	public void setValue(String tempValue) {
		value = tempValue;
	}

	/** Method getValue. @return String */
	public String getValue() {
		return value;
	}

}
