/*
 * Stand-in for the recommendation engine's store (the engine behind com.ibm.wcp.analysis.likeminds):
 * the actions and ratings logged in this process, per user and item. Shared by LmLogApi and
 * LMRecommendContent.
 */
package com.ibm.wcp.analysis.likeminds;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final class LmStore {

    /** One logged action or rating. */
    static final class Entry {
        final PznLmUser user;
        final PznLmItem item;
        final Integer transaction;
        final Integer rating;
        final Hashtable data;

        Entry(PznLmUser user, PznLmItem item, Integer transaction, Integer rating, Hashtable data) {
            this.user = user;
            this.item = item;
            this.transaction = transaction;
            this.rating = rating;
            this.data = data == null ? new Hashtable() : data;
        }
    }

    private static final List ENTRIES = new ArrayList();

    private LmStore() {
    }

    static synchronized void add(Entry entry) {
        ENTRIES.add(entry);
    }

    static synchronized List entries() {
        return new ArrayList(ENTRIES);
    }
}
