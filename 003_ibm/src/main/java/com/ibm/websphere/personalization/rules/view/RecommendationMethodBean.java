/*
 * Carries the state of a recommendation method choice between controller and dialog page: the
 * methods as key-value pairs, the id of the selected one and a label to show, all through plain
 * getters and setters with no checks.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.ui.util.KeyValuePair;

public class RecommendationMethodBean extends RuleDialogBean {
private final static String copyright =
   "Licensed Materials - Property of Northwind\n\n" +
   "5724-B88\n\n" +
   "© Copyright Northwind Ltd.  2001, 2002";

	protected String selectedId;
	protected KeyValuePair[] sortedMethods;
	protected String label;
	public String getSelectedId() {
		return selectedId;
	}
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}
	public KeyValuePair[] getSortedMethods() {
		return sortedMethods;
	}
	public void setSortedMethods(KeyValuePair[] sortedMethods) {
		this.sortedMethods = sortedMethods;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
