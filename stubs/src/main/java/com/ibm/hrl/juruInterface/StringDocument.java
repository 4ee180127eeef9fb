/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): a document whose content
 * is a string, filed in folders (paths such as "/a/b/").
 */
package com.ibm.hrl.juruInterface;

import com.ibm.hrl.juru.Document;

public class StringDocument extends Document {

    private String[] folders = new String[0];

    public StringDocument(String name) {
        super(name);
    }

    public void setContent(String content) {
        setContents(content);
    }

    public void setFolders(String[] folders) {
        this.folders = folders != null ? folders : new String[0];
    }

    String[] getFolders() {
        return folders;
    }
}
