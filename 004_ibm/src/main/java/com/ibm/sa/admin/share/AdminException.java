/*
 * Represents administrative errors in two forms. One is a single error: a prefix, a
 * resource-bundle key, optional format arguments and a severity. The other is a container of
 * nested AdminExceptions, chosen when the error code is null but an argument list exists.
 * getMessage renders a single error by looking up the key in the ErrorStrings bundle for a locale
 * and formatting it with the arguments; a container renders a MULTIPLE header followed by each
 * child's message. The add, get and size methods act only on containers. The int-code constructors
 * leave both code and arguments null, so those exceptions fall back to the plain Exception
 * message.
 */
package com.ibm.sa.admin.share;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <b>AdminException</b> carries either a single coded, localized error or a
 * list of nested AdminExceptions (when no error code is set).
 */

public class AdminException extends Exception implements Serializable {
	/**
	 * Numeric code used only by the int-based constructors and accessors; the bundle-based message
	 * path never reads it.
	 */
	int code;
	String badparm = null;
	String badvalue = null;
	public static final int NOERROR = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;
	
	/**
	 * Severity of a single error, one of ERROR, WARNING or INFO; it starts as ERROR, so the
	 * int-code constructors report ERROR.
	 */
	int saErrorType = 1;
	String saErrorCode = null;
	/**
	 * Holds format arguments for a single error, or the child AdminExceptions for a container;
	 * whether it is null, together with saErrorCode, decides which mode the object is in.
	 */
	Vector saErrorArgs = null;
	String saErrorPrefix = null;


	/**
	 * True for a container, meaning no code but a list; passing a null error code with an argument
	 * array to a constructor produces this state.
	 */
	public boolean isMultiple() {
		if (( saErrorCode==null ) && (saErrorArgs!=null) )
			return true;
		else
			return false;
	}
	/**
	 * Inserts at index 0, so the new child is rendered first by getMessage; on a single error it
	 * throws NOT_MULTIPLE carrying this exception's US English message.
	 */
	public void prependAdminException(AdminException pAdminException) throws AdminException {
		if ( (saErrorCode==null) && (saErrorArgs!=null) )
			saErrorArgs.add(0, pAdminException);
		else {
			Object[] mErrorArgs = new Object[1];
			mErrorArgs[0] = getMessage(Locale.US);
			throw new AdminException ( "SAERROR", "NOT_MULTIPLE", mErrorArgs, AdminException.ERROR );

		}
	}
	public void appendAdminException(AdminException pAdminException) throws AdminException {
		if ( (saErrorCode==null) && (saErrorArgs!=null) )
			saErrorArgs.add(pAdminException);
		else {
			Object[] mErrorArgs = new Object[1];
			mErrorArgs[0] = getMessage(Locale.US);
			throw new AdminException ( "SAERROR", "NOT_MULTIPLE", mErrorArgs, AdminException.ERROR );

		}
	}

	public String getErrorCode() {
		return saErrorCode;
	}
	/**
	 * Returns 0 rather than throwing for a single error, so callers can loop from 0 to getSize()
	 * on any instance.
	 */
	public int getSize() {
		if ( (saErrorCode==null) && (saErrorArgs!=null) )
			return saErrorArgs.size();
		else {
			return 0;
		}
	}

	public AdminException getAdminException(int pIndex) throws AdminException {
		if ( (saErrorCode==null) && (saErrorArgs!=null) )
			return (AdminException)saErrorArgs.get(pIndex);
		else {
			Object[] mErrorArgs = new Object[1];
			mErrorArgs[0] = getMessage(Locale.US);
			throw new AdminException ( "SAERROR", "NOT_MULTIPLE", mErrorArgs, AdminException.ERROR );

		}
	}
	public Vector getErrorArgs() {
		return saErrorArgs;
	}

	/**
	 * For a container, folds the children's severities so ERROR outranks WARNING, which outranks
	 * INFO: children INFO and WARNING give WARNING, and any ERROR child gives ERROR. An empty
	 * container yields INFO, and nested containers are ranked recursively.
	 */
	public int getErrorType() {
		if ( (saErrorCode==null) && (saErrorArgs!=null) ) {
			int mErrorType = AdminException.INFO;
			for (int mI = 0; mI < saErrorArgs.size(); mI++ ) {
				switch ( ((AdminException)saErrorArgs.get(mI)).getErrorType() ) {
				case AdminException.ERROR:
					mErrorType = AdminException.ERROR;
					break;
				case AdminException.WARNING:
					if ( mErrorType == AdminException.INFO)
						mErrorType = AdminException.WARNING;
					break;
				}
			}
			return mErrorType;
		}
		else
			return saErrorType;
	}

	public String getMessage() {
		return getMessage(Locale.getDefault());
	}
	/**
	 * The mode checks run in order: neither code nor arguments means the plain exception message,
	 * and no code means a container.
	 */
	public String getMessage(Locale pLocale) {
		if ( (saErrorCode==null) && (saErrorArgs==null) )
			return super.getMessage();

		if ( saErrorCode==null ) {
			StringBuffer mSB = new StringBuffer();
			// The header comes from the same bundle through a fresh single-error exception, so it
			// is localized with pLocale like the children.
			mSB.append(new AdminException ( "SAERROR", "MULTIPLE" ).getMessage(pLocale));
			mSB.append(System.getProperty("line.separator"));

			for (int mI=0; mI<saErrorArgs.size(); mI++){
				mSB.append(((AdminException)saErrorArgs.get(mI)).getMessage(pLocale));
				mSB.append(System.getProperty("line.separator"));
			}

			return mSB.toString();
		}

		ResourceBundle mProperties = ResourceBundle.getBundle("com.ibm.sa.ErrorStrings", pLocale );
		String mErrorMessage = null;
		String mErrorSuffix = null;
		switch ( saErrorType ) {
		case ERROR:	mErrorSuffix = "E:";
		break;
		case WARNING:	mErrorSuffix = "W:";
		break;
		case INFO:		mErrorSuffix = "I:";
		break;
		}

		// Even with no arguments the bundle text goes through MessageFormat, so its quoting rules
		// apply to every entry.
		if ( saErrorArgs == null )
			mErrorMessage = MessageFormat.format( mProperties.getString( saErrorCode ), new Object[0] );
		else
			mErrorMessage = MessageFormat.format( mProperties.getString( saErrorCode ), saErrorArgs.toArray(new Object[0]) );

		// Splices the severity letter after the first four characters of the formatted text:
		// prefix SAERROR, text "0001 Failed" and type ERROR give "SAERROR0001E: Failed". The
		// formatted text must be at least four characters long, or substring throws.
		return new String ( saErrorPrefix + mErrorMessage.substring(0,4) + mErrorSuffix + mErrorMessage.substring(4) );
	}

	/**
	 * Constructors without an explicit severity default to INFO.
	 */
	public AdminException( String pSAPrefix, String pErrorCode) {
		saErrorPrefix = pSAPrefix;
		saErrorCode = pErrorCode;
		saErrorType = INFO;
	}
	public AdminException( String pSAPrefix, String pErrorCode, int pErrorType) {
		saErrorPrefix = pSAPrefix;
		saErrorCode = pErrorCode;
		saErrorType = pErrorType;
	}
	/**
	 * The cause is not chained; its message, a line separator and its printed stack trace become
	 * one string, stored as the only format argument {0}.
	 */
	public AdminException( String pSAPrefix, String pErrorCode, Exception pException, int pErrorType ) {
		saErrorPrefix = pSAPrefix;
		saErrorCode = pErrorCode;
		saErrorType = pErrorType;
		saErrorArgs = new Vector();

		StringWriter mStackTrace = new StringWriter();
		pException.printStackTrace(new PrintWriter(mStackTrace));
		StringBuffer mMsg = new StringBuffer();
		mMsg.append(pException.getMessage());
		mMsg.append(System.getProperty("line.separator"));
		mMsg.append(mStackTrace.toString());

		saErrorArgs.add(mMsg.toString());
	}
	public AdminException( String pSAPrefix, String pErrorCode, Exception pException ) {
		saErrorPrefix = pSAPrefix;
		saErrorCode = pErrorCode;
		saErrorType = INFO;
		saErrorArgs = new Vector();

		StringWriter mStackTrace = new StringWriter();
		pException.printStackTrace(new PrintWriter(mStackTrace));
		StringBuffer mMsg = new StringBuffer();
		mMsg.append(pException.getMessage());
		mMsg.append(System.getProperty("line.separator"));
		mMsg.append(mStackTrace.toString());

		saErrorArgs.add(mMsg.toString());
	}

	/**
	 * Copies pErrorArgs into a new Vector and appends the cause's text last, so with two arguments
	 * the trace fills {2}.
	 */
	public AdminException( String pSAPrefix, String pErrorCode, Object[] pErrorArgs, Exception pException, int pErrorType ) {
		saErrorPrefix = pSAPrefix;
		saErrorCode = pErrorCode;
		saErrorType = pErrorType;
		saErrorArgs = new Vector(Arrays.asList(pErrorArgs));

		StringWriter mStackTrace = new StringWriter();
		pException.printStackTrace(new PrintWriter(mStackTrace));
		StringBuffer mMsg = new StringBuffer();
		mMsg.append(pException.getMessage());
		mMsg.append(System.getProperty("line.separator"));
		mMsg.append(mStackTrace.toString());

		saErrorArgs.add(mMsg.toString());
	}

	/**
	 * A null pErrorCode here produces a container holding pErrorArgs, whose elements must then all
	 * be AdminExceptions.
	 */
	public AdminException( String pSAPrefix, String pErrorCode, Object[] pErrorArgs, int pErrorType ) {
		saErrorPrefix = pSAPrefix;
		saErrorCode = pErrorCode;
		saErrorType = pErrorType;
		saErrorArgs = new Vector(Arrays.asList(pErrorArgs));

	}

	public AdminException( String pSAPrefix, String pErrorCode, Object[] pErrorArgs ) {
		saErrorPrefix = pSAPrefix;
		saErrorCode = pErrorCode;
		saErrorType = INFO;
		saErrorArgs = new Vector(Arrays.asList(pErrorArgs));

	}





	/**
	 * Constructor with an exception code.
	 */
	public AdminException(int code){
		// These int-code constructors leave saErrorCode and saErrorArgs null, so getMessage
		// returns the fixed text passed to super.
		super("AccessMgr Exception occured. Interrogate the exception code.");
		this.code = code;
	}

	/**
	 * Constructor with an exception code and a message.
	 */
	public AdminException(int code,String msg){
		super(msg);
		this.code = code;
	}

	/**
	 * Constructor with an exception code, a bad parm and its value.
	 */
	public AdminException(int code,String badparm,String badval){
		// badparm and badvalue are only stored for the getters; no message includes them.
		super("AccessMgr Exception occured. Interrogate the exception code and parms if applicable.");
		this.code = code;
		this.badparm = badparm;
		this.badvalue = badval;
	}

	/**
	 * Get the exception code.
	 */
	public int getCode(){
		return code;
	}

	/**
	 * Sets the exception code.
	 */
	public void setCode(int code){
		this.code = code;
	}

	/**
	 * Gets a bad parm.
	 */
	public String getBadParm(){
		return badparm;
	}

	/**
	 * Sets the value of a bad parm.
	 */
	public void setBadParm(String parm){
		this.badparm = parm;
	}

	/**
	 * Gets the value of a bad parm val.
	 */
	public String getBadValue(){
		return badvalue;
	}

	/**
	 * Sets the value of a bad parm val.
	 */
	public void setBadValue(String val){
		this.badvalue = val;
	}
}
