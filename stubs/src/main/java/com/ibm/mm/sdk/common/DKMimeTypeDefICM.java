/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the definition of
 * a MIME type the datastore knows.
 */
package com.ibm.mm.sdk.common;

public class DKMimeTypeDefICM {

    String name;
    String mimeType;
    String displayName;
    int flag;
    String suffixes;

    public void setName(String name) {
        this.name = name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMimeTypeFlag(int flag) {
        this.flag = flag;
    }

    public void setSuffixes(String suffixes) {
        this.suffixes = suffixes;
    }
}
