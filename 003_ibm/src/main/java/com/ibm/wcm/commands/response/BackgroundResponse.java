/*
 * Reports a command running as a background job by writing into that job's status record. The
 * constructor looks up the job by id through a job manager and keeps its status object. Each error
 * or notice then sets the status text, stamps the update time and asks the manager to save the
 * job; most also print to the writer and to standard out or the log. setFinished sets the state
 * and the completion time and saves once more, closing the record.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.jobs.CMJob;
import com.ibm.wcm.jobs.CMJobManager;
import com.ibm.wcm.jobs.Status;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public abstract class BackgroundResponse extends BaseResponse {

    protected Status         status;
    /**
     * Created with each response, so every instance saves through its own manager.
     */
    protected CMJobManager   manager = new CMJobManager();
    protected CMJob          job;
    /**
     * The runtime class name, so log entries name the concrete subclass.
     */
    protected String         className = this.getClass().getName();

    public BackgroundResponse( String jobId, UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
        job = manager.findById(jobId);
        // The status object is fetched once here and changed in place by later calls before each
        // save of the job.
        status = job.getStatus();
    }

    /**
     * The status text is the function name, a colon and the exception's toString; the same text is
     * returned, while the error log gets only the exception text.
     */
    public String setException(String function, Exception exc) {
        String msg = function + ": " + exc.toString();
        setStatus( msg );
        Logger.log (Logger.ERROR, className, function, exc.toString());
        return msg;
    }

    /**
     * Looks the key up through the utility and falls back to the key itself when no text is found.
     * The status, the writer line and the log all get the raw key, while the caller gets the
     * resolved text.
     */
    public String setErrorMsg(String msg) {
        String actualMsg = utility.getString(msg);
        if (actualMsg == null)
            actualMsg = msg;
        setStatus (msg);           
        writer.println (msg);
        Logger.log (Logger.ERROR, className, "setErrorMsg", msg);
        return actualMsg;
    }

    public String setErrorMsg1(String msg, String parm) {
        String actualMsg = utility.getString(msg, new Object[]{parm});
        // For key k and parm p, the status, the writer line and the fallback return are all "k,p".
        String statusMsg = msg + "," + parm;
        if (actualMsg == null)
            actualMsg = statusMsg;
        setStatus (statusMsg);
        writer.println (statusMsg);
        Logger.log (Logger.ERROR, className, "setErrorMsg1", msg, new Object[]{parm});
        return actualMsg;
    }

    public String setErrorMsg2(String msg, Object parms[]) {		
        String actualMsg = utility.getString(msg, parms);
        // Joins the key and each parameter's toString with commas; for example, k with {1,2} gives
        // k,1,2. A null element throws NullPointerException here.
        StringBuffer statusMsg = new StringBuffer(msg);		
        for (int  i =0; i < parms.length; ++i)
            statusMsg.append(",").append(parms[i].toString());		
        if (actualMsg == null)
            actualMsg = statusMsg.toString();
        setStatus (statusMsg.toString());
        writer.println (statusMsg);
        Logger.log (Logger.ERROR, className, "setErrorMsg2", msg, parms);
        return actualMsg;
    }

    /**
     * Validation notices put the same text on standard out, in the job status and on the writer.
     */
    public void setInvalidCommand(String commandName) {
        String msg = "Invalid command: " + commandName;
        System.out.println(msg);
        setStatus( msg );
        writer.println(msg);
    }
    
    public void setParameterRequired(String parameterName) {
        String msg = "Parameter required: " + parameterName;
        System.out.println(msg);
        setStatus( msg );
        writer.println(msg);
    }
    
    public void setContextMissing(String userId) {
        String msg = "Context not found for " + userId;
        System.out.println(msg);
        setStatus( msg );
        writer.println(msg);
    }
    
    public void jobSubmitted(long jobId) {}
    
    public void setTitle(String title) {}

    /**
     * Changes only the state and the completion time before saving; the status text and
     * last-updated time keep the values from the last setStatus call.
     */
    public void setFinished() {
        status.setState( 3 );
        status.setLastCompleted( System.currentTimeMillis() );
        manager.updateStatus( job );
    }

    
    /**
     * Unlike the other validation notices, this one writes nothing to the writer, only to standard
     * out and the job status.
     */
    public void setInvalidParameter(String parameterName, String parameter) {
        String msg = "Invalid parameter " + parameterName + "=" + parameter;
        System.out.println(msg);
        setStatus( msg );
    }

    
    /**
     * Every error and notice above passes through here, so each one sets the text and update time
     * and triggers one save of the job.
     */
    public void setStatus (String statusMsg) {
        status.setStatus (statusMsg);
        status.setLastUpdated( System.currentTimeMillis() );
        manager.updateStatus( job );
    }
}
