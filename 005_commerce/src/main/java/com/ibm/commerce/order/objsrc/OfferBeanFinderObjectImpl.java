/*
 * Builds and parameterizes JDBC prepared statements that select offer rows, aliased T1, either for
 * a store within a date window or for the offers in effect at a moment. Each public find method
 * asks a protected builder to assemble a WHERE clause, passes it to the inherited
 * getFindSqlString, appends an ORDER BY, gets a statement from getPreparedStatement and binds
 * values by position. The clause text changes with which arrays, flags and predicates are null, so
 * each find method must bind its parameters in exactly the order its builder emitted the question
 * marks. Only the timestamp-and-store SQL is cached, in a static field shared by all instances.
 */
package com.ibm.commerce.order.objsrc;

import com.ibm.commerce.base.objects.JDBCFinderObject;
import com.ibm.commerce.ejb.helpers.TimestampHelper;
import com.ibm.commerce.order.objects.OfferBeanFinderHelper;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * Implements the finder helper contract on top of the generic JDBC finder base, which supplies
 * statement creation and the base SELECT text through inherited methods.
 */
public class OfferBeanFinderObjectImpl extends JDBCFinderObject implements
		OfferBeanFinderHelper {

	/**
	 * Fixed clause with three placeholders, in order: the exclusive lower bound on STARTDATE, the
	 * exclusive upper bound, then the store id. Offers with a null STARTDATE never match, and a
	 * trade position qualifies only through a store contract whose state is 3.
	 */
	public static final String findByTimestampAndStoreWhereClause = " (T1.STARTDATE is not null and T1.STARTDATE > ? and T1.STARTDATE < ?) and (T1.TRADEPOSCN_ID in  (select TRADEPOSCN_ID from TDPSCNCNTR, CONTRACT, STORECNTR where  (TDPSCNCNTR.CONTRACT_ID = CONTRACT.CONTRACT_ID) and (STORECNTR.CONTRACT_ID = CONTRACT.CONTRACT_ID) and (STORECNTR.STORE_ID = ?) and CONTRACT.STATE = 3))";

	/**
	 * Appended after the generated SELECT so that matches come back with the oldest start date
	 * first.
	 */
	public static final String findByTimestampAndStoreWhereClauseSuffix = " order by T1.STARTDATE asc";

	/**
	 * Lazily filled cache of the complete timestamp-and-store SQL; because it is static, it is
	 * built once and then reused by every instance.
	 */
	protected static String findByTimestampAndStoreSqlString = null;

	/**
	 * Binds parameters 1 to 3 to match the placeholders in findByTimestampAndStoreWhereClause.
	 * setInt unboxes storeId, so a null store throws NullPointerException before the query runs.
	 */
	public PreparedStatement findByTimestampAndStore(Timestamp startdate,
			Timestamp enddate, Integer storeId) throws Exception {
		PreparedStatement preparedStatementObject = getPreparedStatement(getFindByTimestampAndStoreSqlString());
		preparedStatementObject.setTimestamp(1, startdate);
		preparedStatementObject.setTimestamp(2, enddate);
		preparedStatementObject.setInt(3, storeId);
		return preparedStatementObject;
	}

	/**
	 * Only the start and end placeholders are ever bound here; catalog entry, offer and price-list
	 * filters are written into the SQL text as literal lists, and storeId is not used. When
	 * shouldAddTimestampParams is false the statement has no placeholders and is returned unbound.
	 */
	public PreparedStatement findEffectiveOffersByTimestampCatentriesOffersStoreAndPriceLists(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long catentIds[], Long offerIds[], Integer storeId,
			Long tradeposcnIds[]) throws Exception {
		PreparedStatement preparedStatementObject = getPreparedStatement(getFindEffectiveOffersByTimestampCatentriesOffersStoreAndPriceListsSqlString(shouldAddTimestampParams , startdate , catentIds , offerIds , tradeposcnIds));

		int numObjects = 1;
		// Both placeholders take the same instant: an offer is in effect when it started before
		// startdate and ends after it.
		if (shouldAddTimestampParams) {
			preparedStatementObject.setTimestamp(numObjects++, startdate);
			preparedStatementObject.setTimestamp(numObjects++, startdate);
		}

		return preparedStatementObject;
	}

	public PreparedStatement findEffectiveOffersByTimestampCatentriesOffersStorePriceListsAndMemberGroups(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long catentIds[], Long offerIds[], Integer storeId,
			Long tradeposcnIds[], Long memberGroupIds[]) throws Exception {
		PreparedStatement preparedStatementObject = getPreparedStatement(getFindEffectiveOffersByTimestampCatentriesOffersStorePriceListsAndMemberGroupsSqlString(
				shouldAddTimestampParams, startdate, catentIds, offerIds,
				tradeposcnIds, memberGroupIds));

		int numObjects = 1;
		if (shouldAddTimestampParams) {
			preparedStatementObject.setTimestamp(numObjects++, startdate);
			preparedStatementObject.setTimestamp(numObjects++, startdate);
		}
		// The store placeholder exists only inside the member-group alternative, so it is bound
		// only when memberGroupIds is non-null. Its index follows the timestamps: 3 with timestamp
		// parameters, 1 without.
		if (memberGroupIds != null) {
			preparedStatementObject.setLong(numObjects++, storeId.intValue());
		}

		return preparedStatementObject;
	}

	/**
	 * Binds the same way as the price-list finder. The two predicate strings are inserted into the
	 * SQL text by the builder and add no placeholders of their own.
	 */
	public PreparedStatement findEffectiveOffersByTimestampCatentriesPredicateOffersStoreAndPriceLists(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long catentIds[], Long offerIds[], Integer storeId,
			Long tradeposcnIds[], String returnedQueryPredicate,
			String returnedQueryFileExitPredicate) throws Exception {
		PreparedStatement preparedStatementObject = getPreparedStatement(getFindEffectiveOffersByTimestampCatentriesPredicateOffersStoreAndPriceListsSqlString(shouldAddTimestampParams , startdate , catentIds , offerIds , tradeposcnIds , returnedQueryPredicate ,  returnedQueryFileExitPredicate));

		int numObjects = 1;
		if (shouldAddTimestampParams) {
			preparedStatementObject.setTimestamp(numObjects++, startdate);
			preparedStatementObject.setTimestamp(numObjects++, startdate);
		}

		return preparedStatementObject;
	}

	/**
	 * Placeholder order must follow the builder: the optional start and end timestamps, the single
	 * catalog entry, the store in the contract subquery, then the store again in the member-group
	 * subquery. With timestamp parameters and member groups the indexes are 1 to 5; with neither,
	 * the entry is 1 and the store is 2.
	 */
	public PreparedStatement findEffectiveOffersByTimestampCatentryOffersStoreContractsAndMemberGroups(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long catentId, Long offerIds[], Integer storeId,
			Long contractIds[], Long memberGroupIds[]) throws Exception {
		PreparedStatement preparedStatementObject = getPreparedStatement(getFindEffectiveOffersByTimestampCatentryOffersStoreContractsAndMemberGroupsSqlString(
				shouldAddTimestampParams, startdate, offerIds,
				contractIds, memberGroupIds));

		int numObjects = 1;
		if (shouldAddTimestampParams) {
			preparedStatementObject.setTimestamp(numObjects++, startdate);
			preparedStatementObject.setTimestamp(numObjects++, startdate);
		}
		// catentId and storeId are unboxed here, so a null in either throws NullPointerException.
		preparedStatementObject.setLong(numObjects++, catentId);
		preparedStatementObject.setLong(numObjects++, storeId.intValue());
		if (memberGroupIds != null) {
			preparedStatementObject.setLong(numObjects++, storeId.intValue());
		}

		return preparedStatementObject;
	}

	/**
	 * Builds the SQL only on the first call; every later call returns the cached string unchanged.
	 */
	protected String getFindByTimestampAndStoreSqlString() {
		if (findByTimestampAndStoreSqlString == null) {
			String rawFindSqlString = getFindSqlString("",
					findByTimestampAndStoreWhereClause);
			StringBuffer stringBuffer = new StringBuffer(rawFindSqlString);
			stringBuffer.append(findByTimestampAndStoreWhereClauseSuffix);
			findByTimestampAndStoreSqlString = stringBuffer.toString();
		}
		return findByTimestampAndStoreSqlString;
	}

	/**
	 * Assembles the effective-offer clause as a chain of AND terms. Each optional term adds its
	 * own trailing and, so the trade position subquery, which is always present, ends the chain. A
	 * null array drops its filter entirely instead of matching nothing. startdate is not used
	 * here; it reaches the query only through binding in the caller.
	 */
	protected String getFindEffectiveOffersByTimestampCatentriesOffersStoreAndPriceListsSqlString(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long catentIds[], Long offerIds[], Long tradeposcnIds[]) {
		StringBuffer extraWhereClause = new StringBuffer();

		// Either a bound parameter or the database's current timestamp.
		String currentTimestamp = shouldAddTimestampParams ? "?" : TimestampHelper.getSQLCurrentTimestamp();
		extraWhereClause.append(" (T1.startdate < ")
		.append(currentTimestamp)
		.append(" or T1.startdate is null)")
				.append(" and");
		

		extraWhereClause.append(" (T1.enddate > ")
				.append(currentTimestamp)
				.append( " or T1.enddate is null)")
				.append(" and");

		// Only published offers qualify, in every variant.
		extraWhereClause.append(" (T1.published = 1)");
		extraWhereClause.append(" and");
		
		if (catentIds == null) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" (T1.catentry_id ");
			extraWhereClause.append(getInPredicate(catentIds));
			extraWhereClause.append(")");
			extraWhereClause.append(" and");
		}
		
		if (offerIds == null) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" (T1.offer_id ");
			extraWhereClause.append(getInPredicate(offerIds));
			extraWhereClause.append(")");
			extraWhereClause.append(" and");
		}
		
		extraWhereClause.append(" T1.tradeposcn_id in (");

		extraWhereClause.append(" select tradeposcn.tradeposcn_id from tradeposcn where");

		// The always-true (0 = 0) anchors the subquery's condition so that the optional
		// tradeposcn_id filter can follow with a plain and. With tradeposcnIds null, the two
		// closing parentheses end the anchor group and the IN subquery, so every trade position is
		// selected.
		extraWhereClause.append(" ((0 = 0)");
		if (tradeposcnIds == null) {
			extraWhereClause.append("))");
		} else {
			extraWhereClause.append(" and (tradeposcn_id ");
			extraWhereClause.append(getInPredicate(tradeposcnIds));
			extraWhereClause.append(")))");
		}
		
		String rawFindSqlString = getFindSqlString(null,
				extraWhereClause.toString());
		StringBuffer stringBuffer = new StringBuffer(rawFindSqlString);
		// Sorting by precedence descending within each catalog entry and trade position puts the
		// highest-precedence offer of each group first.
		stringBuffer
				.append(" order by catentry_id, tradeposcn_id, precedence desc");
		return stringBuffer.toString();
	}

	/**
	 * Differs from the price-list builder only inside the trade position subquery, where a
	 * member-group alternative is ORed onto the price-list condition.
	 */
	protected String getFindEffectiveOffersByTimestampCatentriesOffersStorePriceListsAndMemberGroupsSqlString(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long catentIds[], Long offerIds[], Long tradeposcnIds[],
			Long memberGroupIds[]) {
		String rawFindSqlString = null;
		StringBuffer stringBuffer;
		
		StringBuffer extraWhereClause = new StringBuffer();

		// Either a bound parameter or the database's current timestamp.
		String currentTimestamp = shouldAddTimestampParams ? "?" : TimestampHelper.getSQLCurrentTimestamp();
		extraWhereClause.append(" (T1.startdate < ")
		.append(currentTimestamp)
		.append(" or T1.startdate is null)")
				.append(" and");
		

		extraWhereClause.append(" (T1.enddate > ")
				.append(currentTimestamp)
				.append( " or T1.enddate is null)")
				.append(" and");

		extraWhereClause.append(" (T1.published = 1)");
		extraWhereClause.append(" and");
		
		if (catentIds == null) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" (T1.catentry_id ");
			extraWhereClause.append(getInPredicate(catentIds));
			extraWhereClause.append(")");
			extraWhereClause.append(" and");
		}
		
		if (offerIds == null) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" (T1.offer_id ");
			extraWhereClause.append(getInPredicate(offerIds));
			extraWhereClause.append(")");
			extraWhereClause.append(" and");
		}
		
		extraWhereClause.append(" T1.tradeposcn_id in (");

		extraWhereClause.append(" select tradeposcn.tradeposcn_id from tradeposcn where");

		extraWhereClause.append(" ((0 = 0)");
		if (tradeposcnIds == null) {
			extraWhereClause.append(")");
		} else {
			extraWhereClause.append(" and (tradeposcn_id ");
			extraWhereClause.append(getInPredicate(tradeposcnIds));
			extraWhereClause.append("))");
		}

		// The alternative admits trade positions with flags = 1 that are linked through mgptrdpscn
		// to one of the given member groups of the store; the store is bound through the store_id
		// placeholder.
		if (memberGroupIds != null) {

				extraWhereClause
						.append(" or ((tradeposcn.flags = 1) and (tradeposcn.tradeposcn_id in (");
				extraWhereClause
						.append("select mgptrdpscn.tradeposcn_id as tradeposcn_id from mgptrdpscn, storembrgp where mgptrdpscn.mbrgrp_id = storembrgp.mbrgrp_id and store_id = ? and mgptrdpscn.mbrgrp_id ");

				extraWhereClause.append(getInPredicate(memberGroupIds));

				// The price-list filter is repeated inside the member-group branch, so a flagged
				// position must also appear in tradeposcnIds when that list is given.
				if (tradeposcnIds == null) {
					extraWhereClause.append(")");
				} else {
					extraWhereClause.append(" and (tradeposcn_id ");
					extraWhereClause.append(getInPredicate(tradeposcnIds));
					extraWhereClause.append("))");
				}

				extraWhereClause.append(" ) ) )");
		} else {
			// Without member groups only the price-list condition applies, and this parenthesis
			// closes the IN subquery.
			extraWhereClause.append(")");
		}
		

		rawFindSqlString = getFindSqlString(null,
				extraWhereClause.toString());
		stringBuffer = new StringBuffer(rawFindSqlString);
		stringBuffer
				.append(" order by catentry_id, tradeposcn_id, precedence desc");
		return stringBuffer.toString();
	}

	/**
	 * Unlike the other builders, a null catentIds opens the entry group with an always-true (0 =
	 * 0), so the caller's predicates can still be joined with and. The group stays open until both
	 * predicates have been handled.
	 */
	protected String getFindEffectiveOffersByTimestampCatentriesPredicateOffersStoreAndPriceListsSqlString(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long catentIds[], Long offerIds[], Long tradeposcnIds[],
			String returnedQueryPredicate, String returnedQueryFileExitPredicate) {
		String rawFindSqlString = null;
		StringBuffer stringBuffer;
		
		// The catalog entry condition is narrowed further by the optional query predicates.
		
		StringBuffer extraWhereClause = new StringBuffer();

		// Either a bound parameter or the database's current timestamp.
		String currentTimestamp = shouldAddTimestampParams ? "?" : TimestampHelper.getSQLCurrentTimestamp();
		extraWhereClause.append(" (T1.startdate < ")
		.append(currentTimestamp)
		.append(" or T1.startdate is null)")
				.append(" and");
		

		extraWhereClause.append(" (T1.enddate > ")
				.append(currentTimestamp)
				.append( " or T1.enddate is null)")
				.append(" and");

		extraWhereClause.append(" (T1.published = 1)");
		extraWhereClause.append(" and");
		
		if (catentIds == null) {
			extraWhereClause.append(" (0 = 0");
		} else {
			extraWhereClause.append(" (T1.catentry_id ");
			extraWhereClause.append(getInPredicate(catentIds));
		}
		
		// Each predicate must be text that completes a condition on T1.catentry_id, and it is
		// appended exactly as given. With catentIds and both predicates null, the group reduces to
		// (0 = 0).
		if( returnedQueryPredicate == null ) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" and (T1.catentry_id ");
			extraWhereClause.append(returnedQueryPredicate);
			extraWhereClause.append(")");
		}
		
		if( returnedQueryFileExitPredicate == null ) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" and (T1.catentry_id ");
			extraWhereClause.append(returnedQueryFileExitPredicate);
			extraWhereClause.append(")");
		}
		// Closes the catalog entry group, whichever branch opened it.
		extraWhereClause.append(")");
		extraWhereClause.append(" and");
		
		if (offerIds == null) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" (T1.offer_id ");
			extraWhereClause.append(getInPredicate(offerIds));
			extraWhereClause.append(")");
			extraWhereClause.append(" and");
		}
		
		extraWhereClause.append(" T1.tradeposcn_id in (");

		extraWhereClause.append(" select tradeposcn.tradeposcn_id from tradeposcn where");

		extraWhereClause.append(" ((0 = 0)");
		
		if (tradeposcnIds == null) {
			extraWhereClause.append("))");
		} else {
			extraWhereClause.append(" and (tradeposcn_id ");
			extraWhereClause.append(getInPredicate(tradeposcnIds));
			extraWhereClause.append(")))");
		}
		
		rawFindSqlString = getFindSqlString(null,
				extraWhereClause.toString());
		stringBuffer = new StringBuffer(rawFindSqlString);
		stringBuffer
				.append(" order by catentry_id, tradeposcn_id, precedence desc");
		return stringBuffer.toString();
	}

	/**
	 * Targets one catalog entry, bound through a placeholder instead of a list, and selects trade
	 * positions through active store contracts instead of a price-list array.
	 */
	protected String getFindEffectiveOffersByTimestampCatentryOffersStoreContractsAndMemberGroupsSqlString(
			boolean shouldAddTimestampParams, Timestamp startdate,
			Long offerIds[], Long contractIds[], Long memberGroupIds[]) {
		String rawFindSqlString = null;
		StringBuffer stringBuffer;
		
		StringBuffer extraWhereClause = new StringBuffer();

		// Either a bound parameter or the database's current timestamp.
		String currentTimestamp = shouldAddTimestampParams ? "?" : TimestampHelper.getSQLCurrentTimestamp();
		extraWhereClause.append(" (T1.startdate < ")
		.append(currentTimestamp)
		.append(" or T1.startdate is null)")
				.append(" and");
		

		extraWhereClause.append(" (T1.enddate > ")
				.append(currentTimestamp)
				.append( " or T1.enddate is null)")
				.append(" and");

		extraWhereClause.append(" (T1.published = 1) and (T1.catentry_id = ?) and");
		
		
		
		if (offerIds == null) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" (T1.offer_id ");
			extraWhereClause.append(getInPredicate(offerIds));
			extraWhereClause.append(")");
			extraWhereClause.append(" and");
		}
				
		// A trade position qualifies through a contract that is linked to the store through
		// storecntr and has state 3, optionally limited to contractIds.
		extraWhereClause.append(" T1.tradeposcn_id = any (");

        extraWhereClause.append("           select tradeposcn.tradeposcn_id ");
        extraWhereClause.append("           from contract, tradeposcn, tdpscncntr, storecntr ");
        extraWhereClause.append("           where ");
        extraWhereClause.append("           contract.contract_id=tdpscncntr.contract_id and ");
        extraWhereClause.append("           tradeposcn.tradeposcn_id = tdpscncntr.tradeposcn_id and ");
        extraWhereClause.append("           storecntr.store_id = ? and storecntr.contract_id=tdpscncntr.contract_id and ");
        extraWhereClause.append("           contract.state = 3 and ");
        
		if (contractIds == null) {
			extraWhereClause.append("");
		} else {
			extraWhereClause.append(" contract.contract_id ");
			extraWhereClause.append(getInPredicate(contractIds));
			extraWhereClause.append(" and ");
		}
		
		// Positions with flags = 0 always qualify. Positions with flags = 1 qualify only through
		// the member-group alternative, so they are excluded when memberGroupIds is null.
		extraWhereClause.append("           (tradeposcn.flags = 0 ");

		if (memberGroupIds != null) {
		    extraWhereClause.append(" or ((tradeposcn.flags = 1) and ");
            extraWhereClause.append("tradeposcn.tradeposcn_id in (");
            extraWhereClause
                    .append("select mgptrdpscn.tradeposcn_id as tradeposcn_id from mgptrdpscn, storembrgp where mgptrdpscn.mbrgrp_id = storembrgp.mbrgrp_id and store_id = ? and mgptrdpscn.mbrgrp_id ");
            extraWhereClause.append(getInPredicate(memberGroupIds));
            extraWhereClause.append("))");
		} 
		

		extraWhereClause.append("))"); /* closes the flags condition and the any subquery */
		

		rawFindSqlString = getFindSqlString(null,
				extraWhereClause.toString());
		stringBuffer = new StringBuffer(rawFindSqlString);
		// The sort leaves out the catalog entry column because all rows share one entry; within
		// each trade position the highest precedence comes first.
		stringBuffer
				.append(" order by tradeposcn_id, precedence desc");
		return stringBuffer.toString();
	}
}
