package com.ibm.commerce.cache;

import com.ibm.commerce.cache.config.ConfCacheableURL;
import com.ibm.commerce.cache.config.ConfKeySet;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Contains all relevant information regarding an URL that can be cached.
 * 
 * @see ConfCacheableURL
 * @see CacheRequestData
 * @see CacheKeySet
 */

public class CacheableURL {
	private String iName = null;
	private boolean ibSessionDependent = false;

	private Vector iCacheKeySets = null;

	/**
	 * Copies the configuration information from the passed in
	 * <code>ConfCacheableURL</code> to the new <code>CacheableURL</code>.
	 * 
	 * @param name
	 *            the String which is used for the name of the URL which will be
	 *            cached
	 * @param confCacheDocument
	 *            the configuration information to be used to fill the object.
	 */
	protected CacheableURL(String name, ConfCacheableURL confCacheDocument) {
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "CacheableURL");

		// Key sets keep their configured order. getKeySet tries them in that order and the first
		// match wins.
		iCacheKeySets = new Vector();

		iName = name;

		ibSessionDependent = confCacheDocument.isSessionDependent();

		Vector v = confCacheDocument.getKeySets();
		if (v != null) {
			Enumeration enum1 = v.elements();
			while (enum1.hasMoreElements()) {
				ConfKeySet confKeySet = (ConfKeySet) enum1.nextElement();

				iCacheKeySets.addElement(new CacheKeySet(confKeySet));
			}
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "CacheableURL");
	}

	/**
	 * Returns the key set that will be used from the request received.
	 * 
	 * @param cacheRequestData
	 *            the request from the client.
	 * @return the <code>CacheKeySet</code> whose mandatory keys match the
	 *         request, or null if none does.
	 */
	public CacheKeySet getKeySet(CacheRequestData cacheRequestData,
			Vector nameInfoKey, Vector nameInfoValue) {
		CacheKeySet cacheKeySet = null;

		Enumeration enum1 = iCacheKeySets.elements();
		while (enum1.hasMoreElements()) {
			cacheKeySet = (CacheKeySet) enum1.nextElement();

			// Loop through key set list until we find one that all mandatory
			// keys present.
			if (cacheRequestData != null
					&& CacheControl.matchKeys(cacheRequestData.getKeys(),
							cacheKeySet.getMandatoryKeys(), nameInfoKey,
							nameInfoValue, true) == true) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this
						.getClass().getName(), "getKeySet",
						"cacheKeySet - HashKey>" + cacheKeySet.getHashKey()
								+ "< MemberKey>" + cacheKeySet.getMemberKey()
								+ "<");

				// The key names and values from this match stay in the caller's vectors for
				// building the object ID.
				break;
			} else {
				// since failed reset vectors
				nameInfoKey.removeAllElements();
				nameInfoValue.removeAllElements();
				// Cleared so that the method returns null when the loop ends without a match.
				cacheKeySet = null;
			}
		}

		return cacheKeySet;
	}

	/**
	 * Returns the name of the URL that will be cached
	 * 
	 * @return the name of the URL that will be cached.
	 */
	public String getName() {
		return iName;
	}

	public boolean isSessionDependent() {
		return ibSessionDependent;
	}
}
