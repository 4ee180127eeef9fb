/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): runs a query (see
 * com.ibm.mm.sdk.server.ICMRepository for the language) on the server of its connection.
 */
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKException;

import java.util.List;

public class CMBQueryService {

    private final CMBConnection connection;
    private String query;
    private List results;

    CMBQueryService(CMBConnection connection) {
        this.connection = connection;
    }

    /** Queries always run synchronously here. */
    public void setAsynchSearch(boolean asynch) {
    }

    public void setQueryString(String query, short queryType) {
        this.query = query;
        this.results = null;
    }

    public void runQuery() throws CMBException {
        if (query == null) {
            throw new CMBInvalidQueryException("no query");
        }
        try {
            results = connection.repository().query(query);
        } catch (DKException e) {
            throw new CMBInvalidQueryException(e.getMessage());
        }
    }

    /** The items the last query found (to hand to CMBSearchResults.newResults). */
    public Object getResults() {
        return results;
    }
}
