/*
 * An item as the recommendation engine knows it: a resource id within a resource collection.
 */
package com.ibm.wcp.analysis.likeminds;

public class PznLmItem {

	private String id;
	private String collectionName;

	public PznLmItem(String id, String collectionName) {
		this.id = id;
		this.collectionName = collectionName;
	}

	public String getId() {
		return id;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PznLmItem))
			return false;
		PznLmItem other = (PznLmItem) o;
		return String.valueOf(id).equals(String.valueOf(other.id))
			&& String.valueOf(collectionName).equals(String.valueOf(other.collectionName));
	}

	public int hashCode() {
		return String.valueOf(id).hashCode() * 31 + String.valueOf(collectionName).hashCode();
	}
}
