/*
 * Stand-in for the application server's mail session authenticator (com.ibm.ws.mail.SessionAuthenticator):
 * answers the mail server with the user and password it was made with.
 */
package com.ibm.ws.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SessionAuthenticator extends Authenticator {

    private final PasswordAuthentication authentication;

    public SessionAuthenticator(PasswordAuthentication authentication) {
        this.authentication = authentication;
    }

    protected PasswordAuthentication getPasswordAuthentication() {
        return authentication;
    }
}
