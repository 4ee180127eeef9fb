/*
 * Stand-in for the commerce server's access-control types (com.ibm.commerce.security): a resource
 * that has an owner and relationships to members.
 */
package com.ibm.commerce.security;

/**
 * A resource access control can decide on.
 */
public interface Protectable {

	/** Returns the member that owns the resource. */
	Long getOwner() throws Exception;

	/** Returns whether the member has the relationship (action) to the resource. */
	boolean fulfills(Long member, String relationship) throws Exception;
}
