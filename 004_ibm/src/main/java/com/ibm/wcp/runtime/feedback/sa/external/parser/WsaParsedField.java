/*
 * One field of a logged request, as the feedback logging records it: its type (a field type id)
 * and its data, raw bytes or a WsaKeyValuePair.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

public class WsaParsedField {

	public int type;

	public Object data;

	public WsaParsedField() {
	}
}
