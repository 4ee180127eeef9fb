/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): a collection of
 * definitions or data objects.
 */
package com.ibm.mm.sdk.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class dkCollection {

    private final List elements;

    public dkCollection(Collection elements) {
        this.elements = new ArrayList(elements);
    }

    public dkIterator createIterator() {
        return new dkIterator(elements.iterator());
    }
}
