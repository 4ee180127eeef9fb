/*
 * The data of a key/value field of a logged request: the whole text of the pairs, the pairs
 * themselves and the field's sequence number among the key/value fields of its record.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

public class WsaKeyValuePair {

	public byte[] keyValuePairString;

	public WsaKeyValue[] keyValue;

	public int iSequenceNumber;

	public WsaKeyValuePair() {
	}
}
