/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): an iterator over
 * a dkCollection.
 */
package com.ibm.mm.sdk.common;

import java.util.Iterator;

public class dkIterator {

    private final Iterator iterator;

    dkIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean more() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
