/*
 * Node with forward and backward links for a doubly linked list.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class ListItem {
	public ListItem next = null;
    public ListItem prev = null;
}
