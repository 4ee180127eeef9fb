package com.ibm.wcm.utils;

/**
 * This Exception class is thrown when there are particular Search operation exceptions
 */

public class JuruSearchException extends WcmException {
	/**
	 * Error code for a missing search index.
	 */
	final public static int ERROR_NOJURUINDEX = 0;

    /**
     * Search Exception constructor
     *
     */
    public JuruSearchException() {
    	super("searchIndexNotFound");
    	// The no-argument form always uses the searchIndexNotFound key for both message and
    	// errorKey.
    	errorKey = "searchIndexNotFound";
    }

    /**
     * Search Exception constructor
     *
     * @param   anErrorKey  Search Exception error key
     * @param   msgArgs  Search Exception detail message.
     */
    public JuruSearchException(String anErrorKey, String[] msgArgs) {
  		super(anErrorKey, msgArgs);
    }

    /**
     * Search Exception constructor
     *
     * @param   anErrorKey  Search Exception error key
     */
    public JuruSearchException(String anErrorKey) {
    	super(anErrorKey);
    }
}
