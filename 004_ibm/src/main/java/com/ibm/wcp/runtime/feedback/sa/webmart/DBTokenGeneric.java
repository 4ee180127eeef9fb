/*
 * Token of a field type that has no token class of its own; its value decides its table.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenGeneric extends DBToken {
	protected Object clone() {
		DBTokenGeneric mClone = new DBTokenGeneric();
		mClone.copyAll(this);

		return mClone;
	}

	/**
	 * @param tokenType the field type
	 * @return a new token of the type
	 */
	public static DBToken getInstance(int tokenType) {
		DBTokenGeneric token = new DBTokenGeneric();
		token.setTokenType(tokenType);
		return token;
	}
}
