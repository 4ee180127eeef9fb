/*
 * Records what users do with items, and how they rate them, for the recommendation engine.
 */
package com.ibm.wcp.analysis.likeminds;

import java.util.Hashtable;
import java.util.Vector;

public interface ILmLogApi {

	/**
	 * Records that the user did the action of the given transaction type with the item.
	 */
	public void logAction(PznLmUser user, PznLmItem item, Integer transactionId, Hashtable actionData);

	/**
	 * Records the user's rating of the item.
	 */
	public void logRating(PznLmUser user, PznLmItem item, int rating, Hashtable ratingData);

	/**
	 * Returns the transaction types the engine knows, as LmTrxType objects.
	 */
	public Vector getLmTrxTypes();
}
