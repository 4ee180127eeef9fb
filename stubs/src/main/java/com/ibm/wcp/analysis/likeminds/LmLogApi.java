/*
 * Stand-in for the recommendation engine's logging client (com.ibm.wcp.analysis.likeminds.LmLogApi):
 * actions and ratings go into the in-process store LMRecommendContent recommends from. The
 * transaction types are those configured in the system property lm.transactionTypes, as
 * name=id pairs separated by commas (none when it is not set).
 */
package com.ibm.wcp.analysis.likeminds;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LmLogApi implements ILmLogApi {

    public void logAction(PznLmUser user, PznLmItem item, Integer transactionId, Hashtable actionData) {
        LmStore.add(new LmStore.Entry(user, item, transactionId, null, actionData));
    }

    public void logRating(PznLmUser user, PznLmItem item, int rating, Hashtable ratingData) {
        LmStore.add(new LmStore.Entry(user, item, null, new Integer(rating), ratingData));
    }

    public Vector getLmTrxTypes() {
        Vector types = new Vector();
        StringTokenizer pairs = new StringTokenizer(System.getProperty("lm.transactionTypes", ""), ",");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken().trim();
            int eq = pair.indexOf('=');
            if (eq > 0) {
                final String name = pair.substring(0, eq).trim();
                final int id = Integer.parseInt(pair.substring(eq + 1).trim());
                types.add(new LmTrxType() {
                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                });
            }
        }
        return types;
    }
}
