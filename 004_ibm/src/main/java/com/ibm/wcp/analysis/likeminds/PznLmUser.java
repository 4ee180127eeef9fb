/*
 * A user as the recommendation engine knows them: by the personalization user name.
 */
package com.ibm.wcp.analysis.likeminds;

public class PznLmUser {

	private String userKey;

	public PznLmUser(String userKey) {
		this.userKey = userKey;
	}

	public String getUserKey() {
		return userKey;
	}

	public boolean equals(Object o) {
		return o instanceof PznLmUser && String.valueOf(userKey).equals(String.valueOf(((PznLmUser) o).userKey));
	}

	public int hashCode() {
		return String.valueOf(userKey).hashCode();
	}
}
