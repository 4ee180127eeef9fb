package com.ibm.jsw.taglib;

/**
 * One entry of the model of a select, radio or list widget: the id the widget selects it by,
 * the name it shows and the value it submits.
 */
public class SelectItem {

	private String id;
	private String name;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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
