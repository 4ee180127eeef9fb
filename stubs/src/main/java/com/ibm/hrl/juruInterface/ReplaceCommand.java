/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): the update that puts a
 * document into an index in place of the one of the same name.
 */
package com.ibm.hrl.juruInterface;

public class ReplaceCommand implements java.io.Serializable {
}
