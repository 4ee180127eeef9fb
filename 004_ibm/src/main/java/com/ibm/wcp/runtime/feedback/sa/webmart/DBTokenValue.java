/*
 * Token whose value is a byte array that is cut down to the inherited maxLength before the parent
 * stores it. Cloning builds a new instance and fills it with copyAll.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

//
//	This is a helper class to over-ride a handful of behaviours in the generic 
//	DBToken: the token value is a byte array cut down to maxLength.
//
public class DBTokenValue extends DBToken {
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd \n(c) Copyright Acme Ltd. 2000, 2001     All Rights Reserved. \nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n";
	protected Object clone() {
		DBTokenValue mClone = new DBTokenValue();
		mClone.copyAll(this);

		return mClone;
	}

	public void setTokenObject(Object object) {
			// The cast throws ClassCastException for any value other than a byte array.
			byte[] obj = (byte[])object;
			// For example, with maxLength 4 a 10-byte array keeps only bytes 0 to 3. An array at
			// or under the limit is passed on as the same reference.
			if( obj.length > maxLength ) {
				byte[] newObj = new byte[maxLength];
				System.arraycopy(obj,0,newObj,0,maxLength);
				obj = newObj;
			}
			super.setTokenObject(obj);
	}

}
