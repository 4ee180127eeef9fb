/*
 * Runs one named command for a user, project and workspace through an AuthoringEnvironment and
 * records the outcome on the job's status. Parameters arrive either as Properties or as a
 * Hashtable, and both paths leave the command name in the "command" property and make it the job
 * name. execute passes all properties, plus the job ID, to callCommand. It then picks the final
 * state from the response text, any error message and whether a next start date exists.
 * submitBackgroundJob fills a new job from the caller's Cmcontext and adds it through
 * CMJobManager.
 */
package com.ibm.wcm.jobs;

import com.ibm.pcm.apis.AuthoringEnvironment;
import com.ibm.pcm.apis.response.ResponseAdapter;
import com.ibm.wcm.pcm.transport.JavaTransport;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class CommandJob extends CMJob {
    private String commandId;

    public CommandJob(long jobId) {
        super(jobId, "command");
    }
	public CommandJob(Long jobId) {
		super(jobId, "command");
	}

    public void setProperties(Properties props) {
        super.setProperties(props);
        commandId = properties.getProperty("command");
        setName(commandId);
    }

    /**
     * Replaces any earlier properties; only String values are copied, so a non-String entry such
     * as the Cmcontext object passed by submitBackgroundJob is dropped here.
     */
    public void setParameters(Hashtable parms) {
        properties = new Properties();
        Enumeration enumKeys = parms.keys();
        while(enumKeys.hasMoreElements()) {
            String key = (String)enumKeys.nextElement();
            Object val = parms.get(key);
            if(val instanceof String) {
                properties.setProperty(key,(String)val);
            }
        }
        commandId = properties.getProperty("command");
        setName(commandId);
    }

	public void execute() {
		if(Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "execute", new Object[] {properties});

		// The job ID is added as a string property so the command receives it with the other
		// parameters.
		properties.put("jobId",String.valueOf(jobID));
        String command = properties.getProperty("command");
		String statusMsg = "";
        CMJobManager manager = new CMJobManager();
        // Publishing an empty message before the call clears any message left from an earlier run.
        status.setStatus(statusMsg);
        manager.updateStatus(this);
        ResponseAdapter response = new ResponseAdapter();
        try {
            AuthoringEnvironment aenv = new AuthoringEnvironment(new JavaTransport(userID));
            aenv.setProjectWorkspaceEdition(projectId, workspace, workspace);
            int respCode;
            respCode = aenv.callCommand(command,properties,response);
            if(respCode!=0) {
				statusMsg = "commandJobError,"+respCode;
                Logger.trace(Logger.L2,this,"CommandJob",statusMsg+": "+properties.toString());
                System.out.println(statusMsg+": "+properties.toString());
            }
        } catch (Throwable exc) {                 
            exc.printStackTrace();
            statusMsg = "commandJobError,-1,"+exc.toString();
        }
        // A permission-denied response takes precedence over any error, setting state 2 with
        // whatever message was built. Otherwise an error message gives state 5 with a completion
        // time, and a clean run only updates the status again when a next start date exists.
        boolean bRetry = response.getResponse().indexOf("commandPermissionDenied")>0;
        if(bRetry) {
            status.setState(2); 
            status.setStatus(statusMsg);
            manager.updateStatus(this);
        } else if(statusMsg.length()>0) {
            status.setState(5);
            status.setLastCompleted(System.currentTimeMillis());
            status.setStatus(statusMsg);
            manager.updateStatus(this);
        } else if(getNewStartDate()!=0) {
	        setupNextRun();
	        status.setState(2);
	        status.setLastCompleted(System.currentTimeMillis());
        	manager.updateStatus(this);
        }
	    Logger.traceExit(this, "execute");
	}

	public void cleanup() {}

    public static long submitBackgroundJob(Hashtable parameters) {
        long jobId = 0;
        CMJobManager jobManager = new CMJobManager();
        CommandJob commandJob = (CommandJob)CMJobManager.createNewJobObject("command");
		// Returns 0 when the manager yields no job object; otherwise the start date comes from the
		// parameters and the timeout is set to 60 before the job is added.
		if (commandJob != null) {
            Cmcontext context = (Cmcontext)parameters.get("cmcontext");
			commandJob.setUserID( context.getNAME() );
			commandJob.setProjectId( context.getProjectId() );
			commandJob.setWorkspace( context.getCurrentWorkspaceName() );

            long startDate = CMUtility.getDateFromParms(parameters);
			commandJob.getStatus().setStartDate(startDate);
            commandJob.setTimeout(60);
            // The "background" flag is removed so it is not passed on as a command property.
            parameters.remove("background");
            commandJob.setParameters(parameters);
			jobManager.add(commandJob);
			jobId = commandJob.getJobID();
		}
		return jobId;
    }
    /**
     * returns the job scope
     *
     * @return   an int
     */
    public int getJobScope() {
        return CMJob.SCOPE_MULTIPLE;
    }
    private static void trace(String method, String data) {
        Logger.trace(Logger.L3,"CommandJob", method, data);
    }
}
