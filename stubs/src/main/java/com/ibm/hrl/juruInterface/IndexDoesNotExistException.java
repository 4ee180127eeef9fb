/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): an index that was never
 * created (or was deleted) is opened.
 */
package com.ibm.hrl.juruInterface;

public class IndexDoesNotExistException extends Exception {

    public IndexDoesNotExistException(String indexName) {
        super("index does not exist: " + indexName);
    }
}
