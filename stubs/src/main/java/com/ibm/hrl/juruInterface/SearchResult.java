/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): one hit, with the stored
 * properties of the document found and its score (how often the query's words occur).
 */
package com.ibm.hrl.juruInterface;

import java.util.Hashtable;

public class SearchResult {

    private final String name;
    private final Hashtable properties;
    private final float score;

    SearchResult(String name, Hashtable properties, float score) {
        this.name = name;
        this.properties = properties;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    /** The document's title: its name. */
    public String title() {
        return name;
    }

    public Hashtable getProperties() {
        return properties;
    }

    public float getScore() {
        return score;
    }
}
