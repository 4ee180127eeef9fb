/*
 * Asks the recommendation engine which items of a collection to recommend to a user.
 */
package com.ibm.wcp.analysis.likeminds;

public interface ILMRecommendContent {

	/**
	 * Sets how failures are reported, as one of the runtime's exception handling schemes.
	 */
	public void setExceptionStrategy(String strategy);

	/**
	 * Restricts the recommendations to items whose recorded data has one of the values under the
	 * key.
	 */
	public void addFilter(String key, String[] values);

	public void addFilter(String key, String value);

	/**
	 * Returns one row per recommended item, best first: the item id, then the score, the
	 * confidence, the ratability, the user's predicted rating and the item's average rating.
	 *
	 * @param user the user to recommend to
	 * @param context items the recommendation is about (for item affinity)
	 * @param exclude items not to recommend, or null
	 * @param limit at most this many rows, or -1 for no limit
	 * @param collectionName the collection the items belong to
	 * @param engine engActivity, engPreference or engSampleItmAffinity
	 * @param includeOnly ids to recommend from, or an empty array for all
	 */
	public Object[][] getRecommendations(PznLmUser user, PznLmItem[] context, PznLmItem[] exclude,
		int limit, String collectionName, String engine, String[] includeOnly);
}
