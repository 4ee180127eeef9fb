/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): the constants the
 * generated resource managers pass to the beans (query languages, item types).
 */
package com.ibm.mm.beans;

public class CMBBaseConstant {

    /** A federated query (the stand-in's query service runs every query the same way). */
    public static final short CMB_QS_TYPE_FEDERATED = 1;

    /** An XPath query of the item type hierarchy. */
    public static final short CMB_QS_TYPE_XPATH = 7;

    /** An item (not a document with parts). */
    public static final short CMB_TYPE_ITEM = 1;

    private CMBBaseConstant() {
    }
}
