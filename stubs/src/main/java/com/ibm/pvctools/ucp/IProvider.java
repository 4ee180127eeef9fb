/*
 * Stand-in for the device-profile (UCP) runtime: the profiles a workspace provides.
 */
package com.ibm.pvctools.ucp;

import java.util.Set;

public interface IProvider {

	Set getProfileKeys();

	String getProfileDescription(String key);

	Profile getProfile(String key);
}
