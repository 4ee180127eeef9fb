/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.common.models;

/**
 * User and password the crawler sends (HTTP basic authentication) to pages of the named realm.
 */
public class AuthRealm {

	private String realmName;
	private String username;
	private String password;

	public void setRealmName(String realmName) { this.realmName = realmName; }

	public void setUsername(String username) { this.username = username; }

	public void setPassword(String password) { this.password = password; }

	public String getRealmName() { return realmName; }

	public String getUsername() { return username; }

	public String getPassword() { return password; }
}
