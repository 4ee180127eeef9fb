/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): an index for languages
 * written without spaces between words, which indexes and searches character pairs.
 */
package com.ibm.hrl.juruInterface;

import java.io.IOException;

public class NgramSindex extends Sindex {

    private NgramSindex() {
        super(null, null, true);
    }

    /** Creates an empty n-gram index (the settings are not used). */
    public static void createIndex(String indexName, Object settings) throws IOException {
        create(indexName, true);
    }
}
