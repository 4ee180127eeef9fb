package com.ibm.commerce.cache;

/**
 * A store of cached pages by cache id.
 */
public interface CacheStore {

	public void addObject(CacheObjectID aObjectID, CacheObject aCacheObject);

	/**
	 * Returns the cached page of the id, or null when there is none or it has expired.
	 */
	public CacheObject getObject(CacheObjectID aObjectID);

	public void removeObject(CacheObjectID aObjectID);

	/**
	 * Removes the cached pages that the key names.
	 */
	public void removeObject(CacheObjectIDKey aObjectIDKey);

	public void removeAllObjects();
}
