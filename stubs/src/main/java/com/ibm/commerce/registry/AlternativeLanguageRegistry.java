/*
 * Stand-in for the commerce server's alternative-language registry (com.ibm.commerce.registry):
 * the languages to fall back to when text is missing in the language asked for.
 */
package com.ibm.commerce.registry;

import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.common.objects.StoreAccessBean;

/**
 * Fallback languages by store: the store's default language.
 */
public class AlternativeLanguageRegistry implements Registry {

	private final Map<Integer, Integer> defaultLanguages = new HashMap<>();

	/**
	 * Returns the languages to try after the given one in the store: the store's default language
	 * when it differs, else none.
	 */
	public synchronized Integer[] getLanguageIds(Integer languageId, Integer storeId) {
		if (storeId == null) {
			return new Integer[0];
		}
		Integer defaultLanguage = defaultLanguages.get(storeId);
		if (defaultLanguage == null) {
			try {
				StoreAccessBean store = new StoreAccessBean();
				store.setInitKey_storeEntityId(storeId.toString());
				defaultLanguage = store.getLanguageIdInEJBType();
			} catch (Exception e) {
				return new Integer[0];
			}
			if (defaultLanguage == null) {
				return new Integer[0];
			}
			defaultLanguages.put(storeId, defaultLanguage);
		}
		return defaultLanguage.equals(languageId) ? new Integer[0] : new Integer[] { defaultLanguage };
	}

	public synchronized void refresh() {
		defaultLanguages.clear();
	}
}
