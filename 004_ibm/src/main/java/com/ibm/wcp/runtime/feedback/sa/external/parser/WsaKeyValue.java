/*
 * One key and its value, as bytes, within a key/value field of a logged request.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

public class WsaKeyValue {

	public byte[] key;

	public byte[] value;

	public WsaKeyValue() {
	}
}
