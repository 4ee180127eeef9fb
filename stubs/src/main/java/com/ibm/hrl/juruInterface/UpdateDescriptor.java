/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): one update of an index,
 * a document and what to do with it.
 */
package com.ibm.hrl.juruInterface;

public class UpdateDescriptor {

    final StringDocument document;
    final ReplaceCommand command;

    public UpdateDescriptor(StringDocument document, ReplaceCommand command) {
        this.document = document;
        this.command = command;
    }
}
