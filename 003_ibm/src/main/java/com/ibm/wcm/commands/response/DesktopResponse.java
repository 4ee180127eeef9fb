/*
 * Writes command outcomes as tagged text for a desktop client. The error setters print <error>
 * text and return the message. Invalid-command and required-parameter notices print tagged text
 * without a newline. Exceptions, missing context and invalid parameters produce nothing.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class DesktopResponse extends BaseResponse {

    public DesktopResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }


    public PrintWriter getWriter() {
        return writer;
    }

    public void setFinished() {
        writer.flush();
    }

    public String setException(String function, Exception exc) {
        return null;
    }

    /**
     * Flushing first pushes out any buffered output, so the error line follows it.
     */
    public String setErrorMsg(String msg) {
        writer.flush();
        writer.println("<error>" + msg);
        writer.flush();
        return msg;
    }

    public String setErrorMsg1(String msg, String parm) {
        writer.flush();
        writer.println("<error>" + msg + "," + parm);
        writer.flush();
        return msg;
    }

    /**
     * Unlike the other error setters, no newline ends the text; for example, k with {1} prints
     * <error>k,1, and the next output continues on the same line.
     */
    public String setErrorMsg2(String msg, Object parms[]) {		
        writer.flush();
        writer.print("<error>" + msg);
        for (int  i =0; i < parms.length; ++i)
            writer.print("," + parms[i]);
        writer.flush();
        return msg;
    }

    /**
     * A fixed word and a comma come before the name, and no newline follows.
     */
    public void setInvalidCommand(String commandName) {
        writer.print("<invalid>command" + "," + commandName);
        writer.flush();
    }

    public void setParameterRequired(String parameterName) {
        writer.print("<req-parm>required" + "," + parameterName);
        writer.flush();
    }

    public void setContextMissing(String userId) {}

    public void setInvalidParameter(String parameterName, String parameter) {
    }
}
