/*
 * Lets a rule editor choose how recommendations are computed. It maps three fixed engine keys to
 * localized labels and hands them to a dialog bean along with the current choice. When the dialog
 * is submitted, it writes the chosen key back into the shared recommendation action parameters.
 * The constructor loads the resource bundle and fills the key list and label map, so every other
 * method depends on it having run.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.RecommendationActionParams;
import com.ibm.websphere.personalization.ui.util.KeyValuePair;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RecommendationMethodLinkController extends AbstractRuleLinkController {

	protected Util util = new Util();
	protected KeyValuePair[] keyValuePairs = null;

	/**
	 * Key-to-label lookup, e.g. "preference" maps to the text of RECOMMENDATION_METHOD.PREFERENCE;
	 * the rule view factory reads it to label the method link.
	 */
	protected final Map recommendationMethodNameMap = new HashMap();

	private RecommendationActionParams recommendationActionParams;

	public RecommendationMethodLinkController(RecommendationActionParams recommendationActionParams, LinkPhrase referringLink,
			Cmcontext cmcontext, String ruleName) {
		// The super call stores the context that getLocale reads, so the resource bundle on the
		// next line can only be set after it; every label built below comes from that bundle.
		super(referringLink, cmcontext, ruleName);

		((UIUtility) util).setResourceBundle(getLocale());
		this.recommendationActionParams = recommendationActionParams;
		setLinkPhrase(referringLink);
		this.linkID = referringLink.getLinkID();

		keyValuePairs = new KeyValuePair[] { 
				new KeyValuePair("clickStream", util.getString("RECOMMENDATION_METHOD.CLICKSTREAM")),
				new KeyValuePair("preference", util.getString("RECOMMENDATION_METHOD.PREFERENCE")),
				new KeyValuePair("itemAffinity", util.getString("RECOMMENDATION_METHOD.ITEM_AFFINITY"))
		};
		for (int i = 0; i < keyValuePairs.length; i++) {
			recommendationMethodNameMap.put(keyValuePairs[i].getKey(), keyValuePairs[i].getValue());
		}
	}

	public Locale getLocale() {
		return (Locale) cmcontext.getPropertyValue("WCP.LOCALE");
	}

	public String getDialogWindowId() {
		return "editRecommendationMethodDialog";
	}

	/**
	 * Accepts any submitted bean, so process always runs.
	 */
	public boolean isValid(Object model) throws PersonalizationException {
		return true;
	}

	public void process(Object recommendationMethodBean) throws PersonalizationException {
		// Stores the key picked in the dialog, such as "itemAffinity", as the engine type; the
		// next view build reads it back from the same parameters object.
		recommendationActionParams.setEngineType(((RecommendationMethodBean) recommendationMethodBean).getSelectedId());
	}

	public IRuleDialogBean createIRuleDialogBean() {
		RecommendationMethodBean recommendationMethodBean = new RecommendationMethodBean();
		recommendationMethodBean.setSelectedId(getCurrentRecommendationMethod());
		recommendationMethodBean.setSortedMethods(buildSortedRecommendationMethods());
		recommendationMethodBean.setSelectedId(getCurrentRecommendationMethod());
		recommendationMethodBean.setController(this);
		recommendationMethodBean.setLabel(util.getString("RECOMMENDATION_METHOD.LABEL"));
		return recommendationMethodBean;
	}

	/**
	 * An unset or empty engine type is reported as "clickStream", so the dialog always has a
	 * selection.
	 */
	public String getCurrentRecommendationMethod() {
		String engineType =  recommendationActionParams.getEngineType();
		if ((engineType == null) || (engineType.length()==0)) {
			engineType =  "clickStream";
		}
		return engineType;
	}

	/**
	 * Returns the field array itself in declaration order (clickStream, preference, itemAffinity);
	 * a caller that changes it changes this controller's list.
	 */
	public KeyValuePair[] buildSortedRecommendationMethods() {
		return keyValuePairs;
	}
}
