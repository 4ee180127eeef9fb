/*
 * One field of a logged request, as the feedback logging records it: its type (a field type id),
 * its data, raw bytes or a WsaKeyValuePair, and the database ID the ID mapper gave it.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

public class WsaParsedField {

	public int type;

	public Object data;

	public long id;

	public WsaParsedField() {
	}
}
