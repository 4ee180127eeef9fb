/*
 * Common base for the response types. It holds the utility used for text lookup and the writer
 * that output goes to, plus an optional character encoding. It leaves the error, validation and
 * finish callbacks abstract, so each subclass decides whether to print, log, record job status or
 * ignore them.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public abstract class BaseResponse implements Response {

    protected UIUtility    utility;
    protected PrintWriter  writer;
    /**
     * Not set by the constructor; stays null until setCharacterEncoding is called.
     */
    protected String       characterEncoding;

    public BaseResponse(UIUtility utility, PrintWriter writer) {
        this.utility = utility;
        this.writer  = writer;
    }

    public void setCharacterEncoding(String enc) {
        characterEncoding = enc;
    }

    public String getCharacterEncoding() {
        return characterEncoding;
    }

    /**
     * The error setters return whatever message text the subclass chooses, which may be null, as
     * ACLResponse shows.
     */
    public abstract String setErrorMsg2(String msg, Object parms[]);

    public abstract String setErrorMsg1(String msg, String parm);

    public abstract String setErrorMsg(String msg);

    public abstract String setException(String function, Exception exc);

    public abstract void setInvalidParameter(String parameterName, String parameter);

    public abstract void setFinished();

    public abstract void setContextMissing(String userId);

    public abstract void setParameterRequired(String parameterName);

    public abstract void setInvalidCommand(String commandName);

}
