package com.ibm.commerce.cache;

//----------------------------------------------------------------------
//	A MessagePointer names a piece of a message's bytes without copying
//	them: the byte array, the offset of the piece and its length.
//----------------------------------------------------------------------
public class MessagePointer {
	private byte[] iBytes = null;
	private int inOffset = 0;
	private int inLength = 0;

	public byte[] getBytes () {
		return iBytes;
	}

	public void setBytes (byte[] aBytes) {
		iBytes = aBytes;
	}

	public int getOffset () {
		return inOffset;
	}

	public void setOffset (int anOffset) {
		inOffset = anOffset;
	}

	public int getLength () {
		return inLength;
	}

	public void setLength (int aLength) {
		inLength = aLength;
	}
}
