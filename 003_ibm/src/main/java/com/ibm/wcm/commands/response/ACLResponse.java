/*
 * Discards every outcome: the error and exception setters write nothing and return null, and the
 * finish and validation callbacks do nothing. getWriter hands back the writer given to the
 * constructor, so callers can write their own output.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ACLResponse extends BaseResponse {

    public ACLResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }


    /**
     * Returns the same writer passed to the constructor, so anything written through it bypasses
     * this class's silent handling.
     */
    public PrintWriter getWriter() {
        return writer;
    }

    public void setFinished() {
    }

    /**
     * Returns null rather than message text, so callers that use the returned string must cope
     * with null.
     */
    public String setException(String function, Exception exc) {
        return null;
    }

    public String setErrorMsg(String msg) {
        return null;
    }

    public String setErrorMsg1(String msg, String parm) {
        return null;
    }

    public String setErrorMsg2(String msg, Object[] parms) {		
        return null;
    }

    public void setInvalidCommand(String commandName) {		
    }

    public void setParameterRequired(String parameterName) {		
    }

    public void setContextMissing(String userId) {		
    }
    public void setInvalidParameter(String parameterName, String parameter) {
    }

}
