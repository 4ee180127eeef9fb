/*
 * An exception for administration errors that works in three forms. In the integer form, code,
 * badparm and badvalue are set, and the message is the plain text given to the superclass. In the
 * keyed form, saErrorCode names a pattern in the "com.ibm.sa.ErrorStrings" resource bundle;
 * saErrorArgs fill that pattern, and saErrorType picks the E:, W: or I: marker. In the multiple
 * form, saErrorCode is null and saErrorArgs is not null; each element of saErrorArgs is then a
 * child AdminException. getMessage, getErrorType and the list methods all check which form they
 * are in by testing these same two fields.
 */
package com.ibm.wcp.runtime.feedback.sa.admin.share;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class represents an exception that was generated during an administration operation.
 * 
 *  
 */
public class AdminException extends java.lang.Exception implements Serializable {


    /**
     * Stores the error code that uniquely identifies this exception.
     */
    int code;
    /**
     * Stores the name of the parameter that caused the exception. For example, if the exception is
     * caused by a null or invalid parameter, this item refers to it.
     */
    String badparm = null;
    /**
     * Indicates the value of the bad parameter that caused the exception. For example, if the
     * exception is caused by an invalid parameter value, this item refers to it.
     */
    String badvalue = null;

    /**
     * Indicates no error
     */
    public static final int NOERROR = 0;

    /**
     * Indicates error
     */
    public static final int ERROR = 1;

    /**
     * Indicates warning
     */
    public static final int WARNING = 2;

    /**
     * Indicates informational
     */
    public static final int INFO = 3;

    /**
     * Stores the exception type
     */
    int saErrorType = ERROR;

    /**
     * Stores the specific error code for this exception
     */
    String saErrorCode = null;

    /**
     * Stores the vector of parameters for the error message
     */
    Vector saErrorArgs = null;

    /**
     * Stores the prefix for the exception
     */
    String saErrorPrefix = null;

    /**
     * This is where the copyright information is placed
     *  
     */
    private static final String COPYRIGHT = "....";

    /**
     * Indicates whether or not this AdminException is really a collection of AdminExceptions
     *  
     */
    public boolean isMultiple() {

        // The multiple form is recognised only by this pair of fields: no code together with a
        // non-null argument list. A keyed exception built with a null error code and an argument
        // array therefore counts as multiple.
        if ((saErrorCode == null) && (saErrorArgs != null)) {

            return true;
        }
        return false;
    }

    /**
     * Add another AdminException at the beginning of the list
     *  
     */
    public void prependAdminException(AdminException pAdminException) throws AdminException {

        // Any instance that is not in the multiple form is refused. The refusal is a new
        // NOT_MULTIPLE exception whose single argument is this instance's own message, always
        // rendered in the US locale.
        if ((saErrorCode != null) || (saErrorArgs == null)) {

            Object[] mErrorArgs = new Object[1];
            mErrorArgs[0] = getMessage(Locale.US);
            throw new AdminException("SAERROR", "NOT_MULTIPLE", mErrorArgs, AdminException.ERROR);
        }

        // Index 0 shifts the existing children one place right, so the newest prepended exception
        // is reported first by getMessage.
        saErrorArgs.add(0, pAdminException);
    }

    /**
     * Add another AdminException at the end of the list
     *  
     */
    public void appendAdminException(AdminException pAdminException) throws AdminException {

        if ((saErrorCode != null) || (saErrorArgs == null)) {

            Object[] mErrorArgs = new Object[1];
            mErrorArgs[0] = getMessage(Locale.US);
            throw new AdminException("SAERROR", "NOT_MULTIPLE", mErrorArgs, AdminException.ERROR);
        }

        saErrorArgs.add(pAdminException);
    }

    /**
     * Retrieves the error code that uniquely identifies this exception.
     */
    public String getErrorCode() {
        return saErrorCode;
    }

    /**
     * Get the size of this multi-type AdminException
     * 
     * @return The size of the AdminException list.
     */
    public int getSize() {

        // Returns 0, rather than throwing, for a keyed or integer-form exception, so callers can
        // loop over getSize() on any instance.
        if ((saErrorCode != null) || (saErrorArgs == null)) {

            return 0;
        }
        return saErrorArgs.size();
    }

    /**
     * Get an element of this multi-type AdminException
     * 
     * @return The AdminException object at the specified position.
     */
    public AdminException getAdminException(int pIndex) throws AdminException {

        if ((saErrorCode != null) || (saErrorArgs == null)) {

            Object[] mErrorArgs = new Object[1];
            mErrorArgs[0] = getMessage(Locale.US);
            throw new AdminException("SAERROR", "NOT_MULTIPLE", mErrorArgs, AdminException.ERROR);
        }

        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..getSize()-1.
        // The cast fails if something other than an AdminException was placed in the list.
        return (AdminException) saErrorArgs.get(pIndex);
    }

    /**
     * Retrievees a vector of arguments for creating this exception.
     */
    public Vector getErrorArgs() {
        return saErrorArgs;
    }

    /**
     * Indicates the type of this exception.
     */
    public int getErrorType() {

        // In the multiple form, the type is the worst type among the children. ERROR beats
        // WARNING, and WARNING beats INFO, whatever the order of the children. For example,
        // children typed INFO, WARNING, INFO give WARNING, and adding one ERROR child anywhere
        // gives ERROR.
        if ((saErrorCode == null) && (saErrorArgs != null)) {
            // An empty child list, or children that are only INFO or NOERROR, yields INFO.
            int mErrorType = INFO; // Assume OK

            for (int mI = 0; mI < saErrorArgs.size(); mI++) {

                // The call recurses, so a child that is itself multiple contributes its own
                // aggregated type.
                switch (((AdminException) saErrorArgs.get(mI)).getErrorType()) {

                    case ERROR:
                        mErrorType = ERROR;
                        break;

                    case WARNING:
                        // This guard stops a later WARNING from downgrading an ERROR that an
                        // earlier child already set.
                        if (mErrorType == INFO) {

                            mErrorType = WARNING;
                        }
                        break;
                    case INFO:
                    default:
                        break;
                }
            }
            return mErrorType;
        }
        // The integer-form constructors never assign saErrorType, so they report the field's
        // initial value, ERROR.
        return saErrorType;
    }

    /**
     * Returns the specific exception message, built from its error code and vector of argguments.
     */
    public String getMessage() {
        return getMessage(Locale.getDefault());
    }

    /**
     * Creates a message with the specified locale that provides specific information about an
     * error that occurred from this exception
     */
    public String getMessage(Locale pLocale) {

        // Only the integer form has neither field set. It returns the text given to the superclass
        // constructor.
        if ((saErrorCode == null) && (saErrorArgs == null)) {
            return super.getMessage();
        }

        if (saErrorCode == null) {
            StringBuffer mSB = new StringBuffer();
            // The header line is itself a keyed INFO exception with prefix SAERROR. After it, each
            // child's message follows on its own line, each in the same locale.
            mSB.append(new AdminException("SAERROR", "MULTIPLE").getMessage(pLocale));
            mSB.append(System.getProperty("line.separator"));
            for (int mI = 0; mI < saErrorArgs.size(); mI++) {
                mSB.append(((AdminException) saErrorArgs.get(mI)).getMessage(pLocale));
                mSB.append(System.getProperty("line.separator"));
            }
            return mSB.toString();
        }

        // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found.
        // getString below throws the same exception if saErrorCode has no entry.
        ResourceBundle mProperties =
            ResourceBundle.getBundle("com.ibm.sa.ErrorStrings", pLocale);
        String mErrorMessage = null;
        String mErrorSuffix = null;

        // Only ERROR, WARNING and INFO are mapped to a marker. No other saErrorType value sets
        // mErrorSuffix.
        switch (saErrorType) {

            case ERROR:
                mErrorSuffix = "E:";
                break;

            case WARNING:
                mErrorSuffix = "W:";
                break;
            case INFO:
                mErrorSuffix = "I:";
                break;
        }

        // With no arguments, the pattern is still passed through MessageFormat. Quoting rules
        // still apply, so a single quote in the bundle text must be doubled to appear in the
        // output.
        if (saErrorArgs == null) {
            mErrorMessage =
                MessageFormat.format(mProperties.getString(saErrorCode), new Object[0]);
        } else {

            mErrorMessage =
                MessageFormat.format(
                    mProperties.getString(saErrorCode),
                    saErrorArgs.toArray(new Object[0]));
        }

        // The marker is inserted after the first four characters of the formatted text, so that
        // text must be at least four characters long or substring throws. For example, prefix
        // "SAERROR", type ERROR and text "1234 Bad value" give "SAERROR1234E: Bad value".
        return new String(
            new StringBuffer().append(saErrorPrefix).append(mErrorMessage.substring(0, 4)).append(
                mErrorSuffix).append(
                mErrorMessage.substring(4))
                .toString());

    }

    /**
     * Instantiates a new instance of <code>AdminException</code> with a provided error message
     * string.
     */
    public AdminException(String pSAPrefix, String pErrorCode) {
        saErrorPrefix = pSAPrefix;
        saErrorCode = pErrorCode;
        // The constructors without a type argument default to INFO, not to the field's initial
        // value of ERROR.
        saErrorType = INFO;
    }

    /**
     * Instantiates a new instance of <code>AdminException</code> with a provided error message
     * string and a specified type.
     */
    public AdminException(String pSAPrefix, String pErrorCode, int pErrorType) {
        saErrorPrefix = pSAPrefix;
        saErrorCode = pErrorCode;
        saErrorType = pErrorType;
    }

    /**
     * Instantiates a new instance of <code>AdminException</code> with a provided error emssage
     * string, exception stack trace, and type.
     */
    public AdminException(String pSAPrefix, String pErrorCode, Exception pException, int pErrorType) {
        saErrorPrefix = pSAPrefix;
        saErrorCode = pErrorCode;
        saErrorType = pErrorType;
        // The wrapped exception becomes the only message argument, so the bundle pattern refers to
        // it as {0}.
        saErrorArgs = new Vector();

        // The argument string is the exception's message, then a line separator, then its full
        // printed stack trace. A null pException causes a NullPointerException here.
        StringWriter mStackTrace = new StringWriter();
        pException.printStackTrace(new PrintWriter(mStackTrace));
        StringBuffer mMsg = new StringBuffer();
        mMsg.append(pException.getMessage());
        mMsg.append(System.getProperty("line.separator"));
        mMsg.append(mStackTrace.toString());
        saErrorArgs.add(mMsg.toString());
    }

    /**
     * Instantiates a new instance of <code>AdminException</code> with a provided error emssage
     * string and exception stack trace.
     */
    public AdminException(String pSAPrefix, String pErrorCode, Exception pException) {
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
     * Instantiates a new instance of <code>AdminException</code> with a provided error emssage
     * string, exception stack trace, an array of arguments and type.
     */
    public AdminException(
        String pSAPrefix,
        String pErrorCode,
        Object[] pErrorArgs,
        Exception pException,
        int pErrorType) {
        saErrorPrefix = pSAPrefix;
        saErrorCode = pErrorCode;
        saErrorType = pErrorType;
        // new Vector copies the array's elements, so later changes to pErrorArgs do not affect
        // this exception. A null array makes Arrays.asList throw.
        saErrorArgs = new Vector(Arrays.asList(pErrorArgs));

        StringWriter mStackTrace = new StringWriter();
        pException.printStackTrace(new PrintWriter(mStackTrace));
        StringBuffer mMsg = new StringBuffer();
        mMsg.append(pException.getMessage());
        mMsg.append(System.getProperty("line.separator"));
        mMsg.append(mStackTrace.toString());
        // The trace text is added after the caller's arguments, so its pattern index equals
        // pErrorArgs.length. For example, two arguments put the trace at {2}.
        saErrorArgs.add(mMsg.toString());
    }

    /**
     * Instantiates a new instance of <code>AdminException</code> with a provided error emssage
     * string, an array of arguments and type.
     */
    public AdminException(String pSAPrefix, String pErrorCode, Object[] pErrorArgs, int pErrorType) {
        saErrorPrefix = pSAPrefix;
        saErrorCode = pErrorCode;
        saErrorType = pErrorType;
        // The argument array does not include an exception here, so pattern placeholders line up
        // exactly with pErrorArgs.
        saErrorArgs = new Vector(Arrays.asList(pErrorArgs));
    }

    /**
     * Instantiates a new instance of <code>AdminException</code> with a provided error emssage
     * string and an array of arguments.
     */
    public AdminException(String pSAPrefix, String pErrorCode, Object[] pErrorArgs) {
        saErrorPrefix = pSAPrefix;
        saErrorCode = pErrorCode;
        saErrorType = INFO;
        saErrorArgs = new Vector(Arrays.asList(pErrorArgs));
    }

    /**
     * Constructs a new <code>AdminException</code> with the specified error code, but a generic text
     * message.
     * 
     * @param code The error code that uniquely identifies the cause of the exception.
     */
    public AdminException(int code) {
        // The integer-form constructors leave saErrorCode and saErrorArgs null, so getMessage
        // returns this fixed text and callers must read getCode.
        super("AccessMgr Exception occured. Interrogate the exception code.");
        this.code = code;
    }

    /**
     * Constructs a new <code>AdminException</code> with the specified error code and text
     * description of the problem.
     * 
     * @param code The error code that uniquely identifies the cause of the exception.
     * @param msg A descriptive text message.
     */
    public AdminException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * Constructs a new <code>AdminException</code> with the specified error code and a generic text
     * message. Also, indicates which parameter caused the problem and the value of that parameter.
     * 
     * @param code The error code that uniquely identifies the cause of the exception.
     * @param badparm The name of the parameter that caused the exception.
     * @param badval Indicates the value of the bad parameter that caused the exception.
     */
    public AdminException(int code, String badparm, String badval) {
        // badparm and badval are only stored here. getMessage never includes them in its result.
        super("AccessMgr Exception occured. Interrogate the exception code and parms if applicable.");
        this.code = code;
        this.badparm = badparm;
        this.badvalue = badval;
    }

    /**
     * Gets the error code for the exception.
     * 
     * @return The integer error code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Sets the error code for the exception.
     * 
     * @param code The error code that uniquely identifies this type of exception.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Gets the name of the parameter that caused the exception.
     * 
     * @return The name of the parameter that generated the exception.
     */
    public String getBadParm() {
        return badparm;
    }

    /**
     * Sets the name of the parameter that generated the exception.
     * 
     * @param parm The name of the parameter.
     */
    public void setBadParm(String parm) {
        this.badparm = parm;
    }

    /**
     * Gets the value of the parameter that caused the exception.
     * 
     * @return A string representation of the parameter value.
     */
    public String getBadValue() {
        return badvalue;
    }

    /**
     * Sets the value of the parameter that caused the exception.
     * 
     * @param val A string representation of the parameter value.
     */
    public void setBadValue(String val) {
        this.badvalue = val;
    }

}
