package com.ibm.wcm.jobs;

import com.ibm.wcm.utils.Logger;

import java.util.Hashtable;

/*
 * Job that runs the subscription "deleteAll" command on its own thread.
 */
public class ManageSubscriptionsJob extends CMJob implements ThreadJob {

    /** Command used during scheduled job execution **/
    public static final String UPDATE_SUBSCRIPT_COMMAND = "updateSubscript";
    
    /** Name used when creating new instances of scheduled jobs **/
    public static final String UPDATE_SUBSCRIPT_JOB = "subDelAll";
    
    /** Thread used to execute job asynchronously **/
    private volatile Thread jobThread;
    
    /**
     * ManageSubscriptionsJob constructor
     * @param jobId
     */
    public ManageSubscriptionsJob(long jobId) {
        super(jobId,UPDATE_SUBSCRIPT_JOB);
    }
    
    /**
     * ManageSubscriptionsJob constructor
     * @param jobId
     */
    public ManageSubscriptionsJob(Long jobId) {
        super(jobId,UPDATE_SUBSCRIPT_JOB);
    }

    /**
     * implementation of cleanup method
     */
    public void cleanup() {
        jobThread = null;
    }
    
    /**
     * implementation of execute method
     */
    public void execute() {
        trace("execute()", "start job thread for ManageSubscriptionsJob");
        ThreadJobRunner runner = new ThreadJobRunner(this);
        if (jobThread == null) {
            // The thread field belongs to this instance, so each job instance runs at most one
            // subscription job thread at a time.
            jobThread = new Thread(runner);
            jobThread.start();
        }
    }
    
    /**
     * implementation of executeJob method
     */
    @SuppressWarnings("unchecked")
    public void executeJob() {
        try {
           trace("executeJob()", "begin command job execution");
           // The CommandJob shares this job's id and Status object, so the outcome of the command
           // is recorded on this job.
           CommandJob commandJob = new CommandJob(getJobID());
           if (commandJob!=null) {
               commandJob.setUserID(getUserID());
               String projectId = getProjectId();
               commandJob.setProjectId(projectId);
               commandJob.setWorkspace(this.workspace);
               commandJob.setStatus(getStatus());
               trace("executeJob()", new StringBuffer().append("  project: ").append(projectId).toString());
               trace("executeJob()", new StringBuffer().append("  commandJob state: ").append(commandJob.getState()).toString());
               Hashtable parms = new Hashtable();
               parms.put("command",UPDATE_SUBSCRIPT_COMMAND);
               // The "deleteAll" subcommand is passed together with the updateSubscript command,
               // so every run of this job deletes all subscriptions for the project and workspace.
               parms.put("subcommand","deleteAll");
               commandJob.setParameters(parms);
               trace("executeJob()", "  begin commandJob.run()");
               commandJob.run();                
               trace("executeJob()", "  end commandJob.run()");
           }
           else {
               trace("executeJob()", "  commandJob was null");
           }
           trace("executeJob()", "end command job execution");
        } 
        catch (Exception e) {
            trace("executeJob()", new StringBuffer().append("Exception: ").append(e.getMessage()).toString());
            e.printStackTrace();
        } 
        finally {
            // Clearing the field lets the next execute() call on this instance start a
            // new thread.
            jobThread = null;
            // completed job with a next start date: reschedule it as waiting
            if (status.getState()==5) {
                if (this.getNewStartDate()>0) {
                    setupNextRun();
                    status.setState(2);
                    status.setLastUpdated(System.currentTimeMillis());
                    CMJobManager jobManager = new CMJobManager();
                    jobManager.updateStatus(this);                
                }
            }
        }
    }    
    
    /**
     * Indicate the scope for this job type
     * @return int
     */
    public int getJobScope() {
        return CMJob.SCOPE_MULTIPLE;
    }
    
    /**
     * Tracing method for debugging
     * @param method
     * @param data
     */
    public static void trace(String method, String data) {
        Logger.trace(Logger.L3, "ManageSubscriptionsJob", method, data);
    }

}
