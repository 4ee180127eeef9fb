/*
 * Derives a response from a hex session id: the id becomes 20 bytes, one byte picks a key from the
 * table, the bytes are XORed with that key and cut to seven bits, and the SHA-1 digest of the
 * result is returned as hex.
 */
package com.ibm.wcm.servlets;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ServletEncrypt {
    // nine keys of 20 characters each, selected by a byte of the session id
    private static final String[] keyTable = new String[]{
		"KEY_PLACEHOLDER_0001",
        "KEY_PLACEHOLDER_0002",
		"KEY_PLACEHOLDER_0003",
		"KEY_PLACEHOLDER_0004",
		"KEY_PLACEHOLDER_0005",
		"KEY_PLACEHOLDER_0006",
		"KEY_PLACEHOLDER_0007",
		"KEY_PLACEHOLDER_0008",
		"KEY_PLACEHOLDER_0009"
	};


    static String getEncryptResp(String inSID) throws Exception  {
		BigInteger bigInt = new BigInteger(inSID,16);
		byte[] inputSID = bigInt.toByteArray();
		if ( inputSID.length < 20 ) {
		   byte[] padded = new byte[20];
		   // Shorter values are right-aligned with leading zero bytes.
		   System.arraycopy(inputSID, 0, padded, 20-inputSID.length, inputSID.length);
		   inputSID = padded;
		}
		// A longer array, such as 21 bytes where BigInteger adds a sign byte, gives offset 1, so
		// only the last 20 bytes are used.
		int offset = inputSID.length-20;
		int v1 = 0;
		int v2 = 0;
		int tidx = 0;
		int v = 0;
		String rtn;
		byte cIdx = inputSID[9+offset];
		tidx = (int)cIdx;
		if ( tidx < 0 ) {
		   tidx = 256+tidx;
		}
		// The unsigned byte picks a key, for example 200 % 9 = 2.
		tidx = (tidx%9);
		// Each key must encode to at least 20 bytes.
		byte[] specialKey = keyTable[tidx].getBytes("UTF-8");
		byte[] encoded = new byte[20];
		for ( int i = 0; i < (inputSID.length-offset); i++ ) {
			v1 = (int)inputSID[i+offset];
			if ( v1 < 0 ) v1 = 256 + v1;
			v2 = (int)specialKey[i];
			if ( v2 < 0 ) v2 = 256 + v2;
			v = (v1 ^ v2) & 127;   // do not sign it...
            encoded[i] = (byte)v;
		}
		rtn = encrypt(encoded);
		return rtn;
	}

   private static String encrypt(byte[] inputArray)
   throws NoSuchAlgorithmException
   {
	  StringBuffer buffer = new StringBuffer();
	  MessageDigest md = MessageDigest.getInstance("SHA1");
	  md.reset();
	  md.update(inputArray);
	  byte[] raw = md.digest();

	  for (int i = 0; i < raw.length; i++)
	  {
		 int v = (int)raw[i];
		 if ( (int)raw[i] < 0 )
		    v = 256 + v;
		 // Pads each byte to two digits, so the result is always 40 characters.
		 if (v < 16)
		   buffer.append("0");

		 buffer.append(Integer.toHexString(v));
	  }
	  return buffer.toString();
   }

}
