package com.ibm.commerce.cache;

import com.ibm.commerce.cache.config.ConfCacheConfig;
import com.ibm.commerce.cache.config.ConfCacheableURL;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CacheableURLControl has a reference to each <code>CacheableURL</code>
 * instance and is used to build the <code>CacheObjectID</code> for a
 * <code>CacheRequestData</code>.
 * 
 * @see CacheableURL
 * @see CacheRequestData
 */

public class CacheableURLControl {
	private Hashtable iCacheableURLNames = null;
	private Hashtable iCacheableURLs = null;

	/**
	 * Gets all the <code>ConfCacheableURL </code> objects specified in
	 * <code>ConfCacheConfig</code> configuration and creates a
	 * <code>CacheableURL</code> (with all the configuration information from
	 * the <code>ConfCacheableURL</code> ) for each one.
	 * 
	 * @param confCacheConfig
	 *            the configuration information to be used to fill the objects.
	 */
	protected CacheableURLControl(ConfCacheConfig confCacheConfig) {
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "CacheableURLControl");

		iCacheableURLs = new Hashtable();
		iCacheableURLNames = new Hashtable();

		CacheableURL cacheableURL;

		// Configuration entries with no name are skipped. If two entries share a name, the later
		// one replaces the earlier.
		Hashtable ht = confCacheConfig.getCacheableURLList();
		ConfCacheableURL confCacheDocument;
		String name;
		if (ht != null) {
			Enumeration e = ht.elements();
			while (e.hasMoreElements()) {
				confCacheDocument = (ConfCacheableURL) e.nextElement();

				name = confCacheDocument.getName();

				if (name != null) {
					// create the CacheableURL
					cacheableURL = new CacheableURL(name, confCacheDocument);

					// Looked up by the request's URL name in getCacheableURL, so the name here
					// must be spelled exactly as requests give it.
					iCacheableURLs.put(name, cacheableURL);
					// A name-to-name map used as the set of cacheable URL names. Callers get this
					// same table, not a copy.
					iCacheableURLNames.put(name, name);
				}
			}
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "CacheableURLControl");
	}

	//
	// Public methods
	//

	public CacheObjectID getCacheObjectID(CacheRequestData cacheRequestData) {
		CacheObjectID cacheObjectID = new CacheObjectID();
		if (getCacheObjectID(cacheRequestData, cacheObjectID)) {
			return cacheObjectID;
		} else {
			return null;
		}
	}

	public boolean getCacheObjectID(CacheRequestData cacheRequestData,
			CacheObjectID cacheObjectID) {
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "getCacheObjectID");

		if (cacheRequestData != null && cacheObjectID != null) {
			//
			// Required fields

			// The URL name
			String urlName = null;

			// The member value
			int memberValue = 0;

			// The hash value
			int hashValue = 0;

			//
			// Optional fields

			// Optional key names
			Vector keyNames = null;

			// Optional key values
			Vector keyValues = null;

			// Session key names
			Vector sessionKeyNames = null;

			// Session key values
			Vector sessionKeyValues = null;

			// Command key values
			Vector cmdKeyValues = null;

			// User groups
			Vector memberGroups = null;
			
			// The specific CacheableURL
			CacheableURL cacheableURL = null;
			
			// The specific CacheKeySet
			CacheKeySet cacheKeySet = null;

			// URL name
			urlName = cacheRequestData.getURLName();
			
			cacheableURL = getCacheableURL(cacheRequestData);
			if (cacheableURL == null) {
				ECMessageLog.out(ECMessage._DBG_PERF_NO_URL_MATCH, this
						.getClass().getName(), "getCacheObjectID", urlName);

				ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this
						.getClass().getName(), "getCacheObjectID");

				return false;
			}

			// Find the first key set whose mandatory keys match the request,
			// collecting the matched key names and values
			keyNames = new Vector();
			keyValues = new Vector();
			// keyNames and keyValues now hold the mandatory keys. The optional keys found in the
			// request are added after them below.
			if ((cacheKeySet = cacheableURL.getKeySet(cacheRequestData,
					keyNames, keyValues)) == null) {
				ECMessageLog.out(ECMessage._DBG_PERF_NO_KEYSET_MATCH, this
						.getClass().getName(), "getCacheObjectID");

				ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this
						.getClass().getName(), "getCacheObjectID");

				return false;
			}

			// Add the optional keys present in the request to the key
			// lists
			CacheControl.matchKeys(cacheRequestData.getKeys(), cacheKeySet
					.getOptionalKeys(), keyNames, keyValues, false);
			// Session keys
			sessionKeyNames = cacheRequestData.getSessionKeyNames();
			sessionKeyValues = cacheRequestData.getSessionKeyValues();

			// Command keys
			cmdKeyValues = cacheRequestData.getCmdKeyValues();

			// User groups
			memberGroups = cacheRequestData.getMemberGroups();

			// The member id and hashKey are still required
			String strValue;
			try {
				TypedProperty keys = cacheRequestData.getKeys();

				if (keys != null) {
					// The member key must parse as an integer. Otherwise
					// InvalidParameterValueException leads to a false return.
					memberValue = keys
							.getInteger(cacheKeySet.getMemberKey());

					// Use the integer value of the hash key if it has one,
					// otherwise its hash code.
					strValue = keys.getString(cacheKeySet.getHashKey());
					try {
						// A numeric hash key is used as is, e.g. "42" gives 42. Non-numeric text
						// such as "abc" uses String.hashCode(), 96354. Different text can give the
						// same hash value.
						hashValue = Integer.valueOf(strValue).intValue(); 
					} catch (NumberFormatException nfe) {
						// If it can't convert then do a hashcode
						hashValue = strValue.hashCode();
					}
				}
			} catch (ParameterNotFoundException pnfe) {
				ECMessageLog.out(ECMessage._DBG_PERF_REQUIRED_KEY_MISSING,
						this.getClass().getName(), "getCacheObjectID");

				ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this
						.getClass().getName(), "getCacheObjectID");

				return false;
			} catch (InvalidParameterValueException ipve) {
				ECMessageLog.out(ECMessage._DBG_PERF_INVALID_KEY_VALUE,
						this.getClass().getName(), "getCacheObjectID");

				ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this
						.getClass().getName(), "getCacheObjectID");

				return false;
			}
			//
			// Update CacheObjectID
			//
			
			// URL name
			cacheObjectID.setURLName(urlName);

			// The member value
			cacheObjectID.setMemberValue(memberValue);

			// The hash value
			cacheObjectID.setHashValue(hashValue);

			// Optional key names
			cacheObjectID.setKeyNames(keyNames);

			// Optional key values
			cacheObjectID.setKeyValues(keyValues);

			// Session key names
			cacheObjectID.setSessionKeyNames(sessionKeyNames);

			// Session key values
			cacheObjectID.setSessionKeyValues(sessionKeyValues);

			// Command key values
			cacheObjectID.setCmdKeyValues(cmdKeyValues);

			// User groups
			cacheObjectID.setMemberGroups(memberGroups);

			// The specific CacheableURL
			cacheObjectID.setCacheableURL(cacheableURL);
			
			// The specific CacheKeySet
			cacheObjectID.setCacheKeySet(cacheKeySet);			
		} else {
			ECMessageLog.out(ECMessage._DBG_PERF_NULL_INPUT_PARAMETER, this
					.getClass().getName(), "getCacheObjectID");

			ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
					.getName(), "getCacheObjectID");

			return false;
		}

		// Traced under the method name, like the other exits of this method.
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "getCacheObjectID");

		return true;
	}

	//
	// Private methods
	//

	/**
	 * Returns the corresponding <code>CacheableURL</code> based on the
	 * <code>CacheRequestData</code>.
	 * 
	 * @param cacheRequestData
	 *            the cache request.
	 * @return the <code>CacheableURL</code> corresponding with the request.
	 */
	private CacheableURL getCacheableURL(CacheRequestData cacheRequestData) {
		// A request with no URL name, or one not in the configuration, gets null, and no object ID
		// is built.
		return cacheRequestData.getURLName() == null ? null
				: (CacheableURL) iCacheableURLs.get(cacheRequestData
				.getURLName());
	}
	
	//
	// Getter methods
	//
	public Hashtable getCacheableURLNames() {
		return iCacheableURLNames;
	}
}
