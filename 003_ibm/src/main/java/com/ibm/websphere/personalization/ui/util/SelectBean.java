package com.ibm.websphere.personalization.ui.util;

/**
 * One entry of a select widget model built by the personalization editors: a numeric id, the
 * translated name shown to the user and the value stored for it.
 */
public class SelectBean {

	private int id;
	private String name;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
