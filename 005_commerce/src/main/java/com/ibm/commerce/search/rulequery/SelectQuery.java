package com.ibm.commerce.search.rulequery;

import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;

import java.util.Vector;

/**
 * A rule query for a store whose result is the list of the catalog
 * entry ids it finds, for callers that want no more than a given number
 * of them (such as the marketing spots of campaigns).
 */
public class SelectQuery extends RuleQuery {

    /**
     * Creates a query for a store, entitled by the trading agreements of a user.
     */
    public SelectQuery(Integer storeId, TradingAgreementAccessBean[] ta, Long userId) {
	super(storeId.intValue(), ta, userId);
    }

    /**
     * Executes the query and returns at most the given number of its rows.
     * @param maximum the most rows to return; 0 or less returns all.
     * @param idsOnly true to return the first column of each row (the
     * catalog entry id) instead of the row.
     * @return Vector the rows or the ids.
     */
    public Vector execute(int maximum, boolean idsOnly) throws Exception {
	Vector rows = execute();
	Vector result = new Vector();
	for (int i = 0; i < rows.size() && (maximum <= 0 || i < maximum); i++) {
	    Object row = rows.elementAt(i);
	    result.addElement(idsOnly ? ((Vector) row).elementAt(0) : row);
	}
	return result;
    }
}
