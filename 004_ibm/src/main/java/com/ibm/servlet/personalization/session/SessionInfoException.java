/*
 * Unchecked exception for session-info failures; as a RuntimeException, callers need not catch or
 * declare it.
 */
package com.ibm.servlet.personalization.session;

public class SessionInfoException extends RuntimeException
{
  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n" +
                                          "© Copyright Example Corp.  2001, 2002";
 
    /**
     * Create a new instance of SessionInfoException
     */
    public SessionInfoException(String s)
    {
        // Prefixes the caller's text, so "x" becomes "SessionInfoException:  x", with two spaces
        // after the colon.
        super("SessionInfoException:  " + s);
    }
}
