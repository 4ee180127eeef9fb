/*
 * The data of a key/value field of a logged request: the whole text of the pairs and the pairs
 * themselves.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

public class WsaKeyValuePair {

	public byte[] keyValuePairString;

	public WsaKeyValue[] keyValue;

	public WsaKeyValuePair() {
	}
}
