/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the key
 * of a document.
 */
package com.ibm.mm.beans.wcm;

public class DocumentKey implements java.io.Serializable {

    final String key;

    public DocumentKey(String key) {
        this.key = key;
    }
}
