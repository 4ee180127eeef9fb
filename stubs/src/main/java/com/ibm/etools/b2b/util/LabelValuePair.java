/*
 * Stand-in for the vendor IDE's utilities (com.ibm.etools.b2b.util): a choice with the text shown
 * to the user and the value it stands for.
 */
package com.ibm.etools.b2b.util;

public class LabelValuePair {

	private final String label;
	private final String value;

	public LabelValuePair(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return label;
	}
}
