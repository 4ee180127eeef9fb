/*
 * Carries the state of the binding-selection dialog: the available and selected actions, the
 * available and selected profiler, the selected type and the selected resource attribute. The
 * context-id setters turn submitted ids back into Rule objects by searching the available arrays,
 * so those arrays must be set first; the id getters go the other way. Setting the resource
 * attribute also switches the selected type to "inlineProfiler".
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.util.Arrays;
import java.util.Vector;

public class SelectBindingsBean extends RuleDialogBean implements IResourceAttributeBeanContainer {
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	protected Rule[] availableActions;
	protected Rule[] modifiedAvailableActions;
	protected Rule[] availableProfilers;
	protected Rule[] selectedActions;
	protected Rule selectedProfiler;
	protected String selectedType;
	protected ResourceAttributeBean selectedResourceAttribute;
	

	public Rule[] getAvailableActions() {
		return availableActions;
	}

	public Rule[] getAvailableProfilers() {
		return availableProfilers;
	}

	public Rule[] getSelectedActions() {
		return selectedActions;
	}
	
	public Rule getSelectedProfiler() {
		return selectedProfiler;
	}
	
	/**
	 * Returns null, not an empty array, when nothing is selected.
	 */
	public String[] getSelectedActionContextIds() {
		String[] selectedActionContextIds = null;
		if (selectedActions != null && selectedActions.length > 0){
			selectedActionContextIds = new String[selectedActions.length];
			for (int i = 0; i < selectedActions.length; i++){
				selectedActionContextIds[i] = selectedActions[i].getContextId();
			}
			return selectedActionContextIds;
		}
		return selectedActionContextIds;
	}
	
	public String getSelectedProfilerContextId() {
		String selectedContextId = null;
		if (getSelectedProfiler() != null)
			selectedContextId = getSelectedProfiler().getContextId();
		return selectedContextId;
	}

	protected void setAvailableActions(Rule[] availableActions) {
		this.availableActions = availableActions;
		// Arrays.sort orders the caller's array in place, since the field holds the same
		// reference, and it throws NullPointerException on null.
		Arrays.sort(this.availableActions);
	}
	
	protected void setModifiedAvailableActions(Rule[] modifiedAvailableActions) {
		this.modifiedAvailableActions = modifiedAvailableActions;
	}

	protected void setAvailableProfilers(Rule[] availableProfilers) {
		this.availableProfilers = availableProfilers;
		Arrays.sort(this.availableProfilers);		
	}
	
	public void setSelectedActions(Rule[] sAction){
		selectedActions = sAction;
	}
	
	public void setSelectedProfiler(Rule sProfiler) {
		this.selectedProfiler = sProfiler;
	}


	public ResourceAttributeBean getSelectedResourceAttribute() {
		return selectedResourceAttribute;
	}
	
	/**
	 * A selected resource attribute must have been set first; a null checked index becomes the
	 * empty string.
	 */
	public String getSelectedResourceIndex(){
		String resourceIndex = "";
		ResourceAttributeBean raBean = getSelectedResourceAttribute();
		resourceIndex = raBean.getCheckedResourceIndex();
		if (resourceIndex == null)
			resourceIndex = "";
		
		return resourceIndex;
	}
	
	public String getSelectedAttributeName(){
		String attributeName = "";
		try {
			ResourceAttributeBean raBean = getSelectedResourceAttribute();
			// The empty string is returned when no indexed element is selected or when its lookup
			// throws.
			if (raBean.getSelectedIndexedElement() != null)
				attributeName = raBean.getSelectedIndexedElement().getIndex();
		} catch (PersonalizationException pe){
		}
		return attributeName;
	}
	
	public String getSelectedType() {
		return selectedType;
	}
	
	// selects the available actions whose context ids are in the list
	public void setSelectedActionContextIds(String[] contextIdList){
		Vector newSelectedActions = new Vector();
		
		if (contextIdList != null && contextIdList.length > 0){
			for (int i = 0; i < contextIdList.length; i++){
				// Results follow the order of the id list. An id that matches no available action
				// is dropped, and a null or empty list leaves an empty selection rather than null.
				for (int j = 0; j < availableActions.length; j++){
					if (availableActions[j].getContextId().equals(contextIdList[i])){
						newSelectedActions.add(availableActions[j]);
					}
				}
			}
		}
		setSelectedActions((Rule[])newSelectedActions.toArray(new Rule[0]));
	}
	
	public void setSelectedProfilerContextId(String contextId) {
		if (contextId != null && !contextId.equals("")) {
			// An id that matches no profiler leaves the previous selection in place; if several
			// match, the last one is kept.
			for (int i=0; i<availableProfilers.length; i++) {
				if (availableProfilers[i].getContextId().equals(contextId))
					setSelectedProfiler(availableProfilers[i]);
			}
		}
		else
			this.selectedProfiler = null;
	}
	
	public void setSelectedResourceAttribute(ResourceAttributeBean raBean){
		selectedResourceAttribute = raBean;
		setSelectedType("inlineProfiler");
	}

	/**
	 * The index is always derived from the resource attribute bean, so submitted values are
	 * ignored.
	 */
	public void setSelectedResourceIndex(String resourceName){
		// do nothing
	}

	public void setSelectedAttributeName(String attributeName){
		// do nothing
	}
	
	public void setSelectedType(String _type) {
		this.selectedType = _type;
	}
}
