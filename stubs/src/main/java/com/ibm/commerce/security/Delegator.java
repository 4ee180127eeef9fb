/*
 * Stand-in for the commerce server's access-control types (com.ibm.commerce.security): a bean
 * whose access is decided on another resource.
 */
package com.ibm.commerce.security;

/**
 * A bean that hands access control to a protectable resource.
 */
public interface Delegator {

	Protectable getDelegate() throws Exception;
}
