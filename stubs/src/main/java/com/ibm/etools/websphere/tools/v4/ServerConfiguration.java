/*
 * Stand-in for the vendor IDE's application server tools (com.ibm.etools.websphere.tools.v4): the configuration of a version 4 application server: its HTTP port and its security (user ID and password of the security server).
 */
package com.ibm.etools.websphere.tools.v4;

import com.ibm.etools.server.core.model.IServerConfiguration;

public class ServerConfiguration implements IServerConfiguration {

	private final String name;
	private final Integer portNum;
	private final boolean securityEnabled;
	private final String securityServerId;
	private final String securityServerPasswd;

	public ServerConfiguration(String name, Integer portNum, boolean securityEnabled, String securityServerId, String securityServerPasswd) {
		this.name = name;
		this.portNum = portNum;
		this.securityEnabled = securityEnabled;
		this.securityServerId = securityServerId;
		this.securityServerPasswd = securityServerPasswd;
	}

	public String getName() {
		return name;
	}

	public Integer getPortNum() {
		return portNum;
	}

	public boolean getIsEnabledSecurity() {
		return securityEnabled;
	}

	public String getSecurityServerId() {
		return securityServerId;
	}

	public String getSecurityServerPasswd() {
		return securityServerPasswd;
	}
}
