/*
 * Parses an LDAP URL once, in the constructor, and keeps three things: the raw text for toString,
 * and the decoded DN and filter for the getters.
 */
package com.ibm.wcm.resource.wizards.model.ldap;

import java.net.URLDecoder;

import javax.naming.NamingException;

/**
 * An LDAP URL (RFC 2255): <code>ldap://host:port/dn?attributes?scope?filter?extensions</code>;
 * the distinguished name and the filter are given decoded.
 */
public class LdapURL {

	private final String url;
	private String dn;
	private String filter;

	public LdapURL(String url) throws NamingException {
		this.url = url;
		int scheme = url.indexOf("://"); //$NON-NLS-1$
		if (scheme < 0 || !url.substring(0, scheme).toLowerCase().startsWith("ldap")) //$NON-NLS-1$
			throw new NamingException("Not an LDAP URL: " + url); //$NON-NLS-1$
		// With no '/' after the host, the constructor returns early and both the DN and the filter
		// stay null.
		int path = url.indexOf('/', scheme + 3);
		if (path < 0)
			return;
		// The limit of -1 keeps empty fields, so each field stays at its position;
		// "o=x??sub?(cn=a)" gives ["o=x", "", "sub", "(cn=a)"], and the filter is at index 3.
		String[] parts = url.substring(path + 1).split("\\?", -1); //$NON-NLS-1$
		try {
			// Each '+' becomes "%2B" first, so URLDecoder keeps a literal plus instead of turning
			// it into a space; an empty DN becomes null.
			dn = parts[0].length() > 0 ? URLDecoder.decode(parts[0].replace("+", "%2B"), "UTF-8") : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			filter = parts.length > 3 && parts[3].length() > 0 ? URLDecoder.decode(parts[3].replace("+", "%2B"), "UTF-8") : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Exception e) {
			// A decoding failure, such as a malformed '%' escape, is rethrown as a NamingException
			// that carries the original cause.
			NamingException ne = new NamingException("Bad LDAP URL: " + url); //$NON-NLS-1$
			ne.setRootCause(e);
			throw ne;
		}
	}

	public String getDN() {
		return dn;
	}

	public String getFilter() {
		return filter;
	}

	public String toString() {
		return url;
	}
}
