package com.ibm.wcm.resource.wizards.publish;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Base64;

public class PersHttpAuthenticator extends Authenticator{
	private static final String copyright="Licensed Materials - Property of Example Co.\n\n5724-B88\n\n\u00a9 Copyright Example Co.  2001, 2002";

	private String userid;
	private String password;

	public PersHttpAuthenticator(String _userid, String _password) {
		userid = _userid;
		password = _password;
	}

	/* Returns true only for the basic scheme; the credentials are	  */
	/* answered with basic authentication.          */
	/* @param  scheme some authentication scheme            */
	/* @return true if the scheme is basic authentication	  */
	public boolean schemeSupported(String scheme) {
		return scheme != null && "basic".equalsIgnoreCase(scheme.trim());
	}

	/* returns the authentication string for this user/password combination that	 */
	/* is added to the HTTP request						 */
	/* @param targetURL the target server the authentication is tried with	 */
	/* @param scheme the authentication scheme  (ignored)*/
	/* @param realm the realm for the authentication (ignored)			 */
	/* @return the authentication string calculated by creating username:password and	 */
	/*         then encoding that string using the base64 encoding scheme	 */
	public String authString(URL targetURL, String scheme, String realm) { 
		String ID = this.userid + ":" + this.password;
		return Base64.getEncoder().encodeToString(ID.getBytes());
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return schemeSupported(getRequestingScheme()) ? new PasswordAuthentication(userid, password.toCharArray()) : null;
	}
}
