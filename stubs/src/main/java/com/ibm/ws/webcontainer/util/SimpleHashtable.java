/*
 * Stand-in for the application server's web container hash table (com.ibm.ws.webcontainer.util.SimpleHashtable):
 * a synchronized table of keys and values.
 */
package com.ibm.ws.webcontainer.util;

import java.util.Hashtable;

public class SimpleHashtable extends Hashtable {

    public SimpleHashtable() {
        super();
    }
}
