/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): the items a query
 * found.
 */
package com.ibm.mm.beans;

import com.ibm.mm.sdk.server.ICMRepository;

import java.util.ArrayList;
import java.util.List;

public class CMBSearchResults {

    private CMBConnection connection;
    private final List items = new ArrayList();

    public void setConnection(CMBConnection connection) {
        this.connection = connection;
    }

    /** Takes the results of a CMBQueryService. */
    public void newResults(Object results) {
        items.clear();
        if (results instanceof List) {
            List stored = (List) results;
            for (int i = 0; i < stored.size(); i++) {
                CMBItem item = new CMBItem();
                item.setConnection(connection);
                item.fromStored((ICMRepository.StoredItem) stored.get(i));
                items.add(item);
            }
        }
    }

    public int getCount() {
        return items.size();
    }

    public CMBItem getItem(int index) throws CMBException {
        if (index < 0 || index >= items.size()) {
            throw new CMBException("no result " + index);
        }
        return (CMBItem) items.get(index);
    }
}
