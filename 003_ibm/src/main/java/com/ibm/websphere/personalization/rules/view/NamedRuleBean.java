package com.ibm.websphere.personalization.rules.view;

import java.util.Hashtable;

/** 
 * Maps ids to rule data.
 */
public class NamedRuleBean {
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";
	
	/**
	 * Hashtable rejects null ids and null data, so insert, get and contains need non-null ids.
	 */
	protected Hashtable namedRuleMappings = new Hashtable();

	/**
	 * Returns true if specified ID is in hashtable, false otherwise.
	 * @param id the ID to check for
	 */
	public boolean contains(String id) {
		return namedRuleMappings.containsKey(id);
	}

	/**
	 * Gets the data that corresponds to the specified id.
	 * @param id The id
	 * @return The data
	 */
	public Object get(String id) {
		return namedRuleMappings.get(id);
	}

	/**
	 * Inserts record as key/value pair (id/data)
	 * @param id The key
	 * @param data The data
	 */
	public void insert(String id, Object data) {
		namedRuleMappings.put(id,data);
	}

	/**
	 * Removes item from hash table at key (id)
	 * @param id The key
	 */
	public void remove(String id) {
		namedRuleMappings.remove(id);
	}		
}
