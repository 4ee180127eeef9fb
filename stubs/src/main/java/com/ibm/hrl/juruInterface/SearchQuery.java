/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): a query of words (all of
 * which a hit contains), optionally limited to folders, with the range of hits to return.
 */
package com.ibm.hrl.juruInterface;

public class SearchQuery {

    final String query;
    int from = 0;
    int numResults = Integer.MAX_VALUE;
    String[] folders;

    public SearchQuery(String query) {
        this.query = query != null ? query : "";
    }

    public void setFrom(int from) {
        this.from = Math.max(0, from);
    }

    public void setNumResults(int numResults) {
        this.numResults = numResults;
    }

    public void setFolders(String[] folders) {
        this.folders = folders;
    }
}
