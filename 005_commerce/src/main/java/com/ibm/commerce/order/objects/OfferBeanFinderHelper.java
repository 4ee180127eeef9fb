/*
 * Each finder returns a statement that is already prepared, and the caller executes it. The
 * finders share a store id and, except the first, a start timestamp with a boolean that goes with
 * it. They differ in the further filters they take: catalog entries, offers, tradeposcnIds,
 * contracts, member groups or predicate text.
 */
package com.ibm.commerce.order.objects;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * The finder helper of offers: each method prepares the statement of one offer finder, with its
 * parameters bound.
 */
public interface OfferBeanFinderHelper {

	public PreparedStatement findByTimestampAndStore(Timestamp startdate, Timestamp enddate, Integer storeId) throws Exception;

	public PreparedStatement findEffectiveOffersByTimestampCatentriesOffersStoreAndPriceLists(boolean shouldAddTimestampParams, Timestamp startdate, Long[] catentIds, Long[] offerIds, Integer storeId, Long[] tradeposcnIds) throws Exception;

	public PreparedStatement findEffectiveOffersByTimestampCatentriesOffersStorePriceListsAndMemberGroups(boolean shouldAddTimestampParams, Timestamp startdate, Long[] catentIds, Long[] offerIds, Integer storeId, Long[] tradeposcnIds, Long[] memberGroupIds) throws Exception;

	public PreparedStatement findEffectiveOffersByTimestampCatentriesPredicateOffersStoreAndPriceLists(boolean shouldAddTimestampParams, Timestamp startdate, Long[] catentIds, Long[] offerIds, Integer storeId, Long[] tradeposcnIds, String returnedQueryPredicate, String returnedQueryFileExitPredicate) throws Exception;

	/**
	 * Unlike the other effective-offer finders, this one takes a single catalog entry id and
	 * contract ids in place of tradeposcnIds.
	 */
	public PreparedStatement findEffectiveOffersByTimestampCatentryOffersStoreContractsAndMemberGroups(boolean shouldAddTimestampParams, Timestamp startdate, Long catentId, Long[] offerIds, Integer storeId, Long[] contractIds, Long[] memberGroupIds) throws Exception;
}
