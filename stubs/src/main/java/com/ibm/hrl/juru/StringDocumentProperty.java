/*
 * Stand-in for the full-text search engine's documents (com.ibm.hrl.juru): a stored text property
 * of a document, searchable unless told otherwise.
 */
package com.ibm.hrl.juru;

public class StringDocumentProperty implements java.io.Serializable {

    private final String value;
    private boolean searchable = true;

    public StringDocumentProperty(String value) {
        this.value = value;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    boolean isSearchable() {
        return searchable;
    }

    String getValue() {
        return value;
    }
}
