/*
 * Maps names to ViewFormat objects in a Hashtable. insert replaces any entry under the same name,
 * get returns null for an absent name, and getKeys enumerates the current names. Hashtable rejects
 * null keys and values with a NullPointerException.
 */
package com.ibm.websphere.personalization.rules.view;

import java.util.Enumeration;
import java.util.Hashtable;

public class RuleViewFormatCache {
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	//Hashtable that holds the view formats keyed by context id
	protected Hashtable ruleViewFormatMappings = new Hashtable();

	public boolean contains(String name) {
		return ruleViewFormatMappings.containsKey(name);
	}

	public ViewFormat get(String name) {
		return (ViewFormat)ruleViewFormatMappings.get(name);
	}

	public void insert(String name, ViewFormat viewFormat) {
		ruleViewFormatMappings.put(name, viewFormat);
	}

	public Enumeration getKeys() {
		return ruleViewFormatMappings.keys();
	}
	
	public void remove(String name) {
		ruleViewFormatMappings.remove(name);
	}
}
