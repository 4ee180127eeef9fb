package com.ibm.wcm.jobs;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>JuruIndexJob</code> implements Juru Indexer job.
 *
 * The Juru Indexer will create a job to run the search indexing.
 * 
 */
public class JuruIndexJob extends CMJob implements ThreadJob {

    /** Command used during scheduled job execution **/
    public static final String JURU_INDEX_COMMAND = "juruIndex";
    
    /** Name used when creating new instances of scheduled jobs **/
    public static final String JURU_INDEX_JOB = "jindex";
    
    /** Thread used to execute job asynchronously **/
    private Thread jobThread;
    
    /**
     * JuruIndexJob constructor
     * @param jobId
     */
    public JuruIndexJob(long jobId) {
        // The job type and the name are both set to the same constant, so persisted jobs of this
        // type can be found by TYPE "jindex", as submitJob does.
        super(jobId, JURU_INDEX_JOB);
        this.name = JURU_INDEX_JOB;
        trace("constructor()", "JuruIndexJob created.");
    }

    /**
     * JuruIndexJob constructor
     */
    public JuruIndexJob(Long jobId) {
        super(jobId, JURU_INDEX_JOB);
        this.name = JURU_INDEX_JOB;
        // A timeout of zero is set only by this constructor; submitJob later sets a timeout of 1
        // on the new job.
        setTimeout(0);
    }

    /**
     * implementation of cleanup method
     */
    public void cleanup() {
        this.jobThread = null;
    }
    
    /**
     * implementation of execute method
     */
    public void execute() {
        trace("execute()", "start job thread for JuruIndexJob");
        ThreadJobRunner runner = new ThreadJobRunner(this);
        // Only one thread per instance is started. A repeated call while executeJob is still
        // running does nothing, because executeJob clears the field only in its finally block.
        if (this.jobThread == null) {
            this.jobThread = new Thread(runner);
            this.jobThread.start();
        }
        trace("execute()",
                new StringBuffer().append("job state: ").append(getState()).toString());
    }
    
    /**
     * Execute the Juru Index job.  The job looks up this job's project and reindexes
     * each of its edition workspaces.
     */
    public void executeJob() {
        try {

            trace("executeJob()",
                    new StringBuffer().append("job state: ").append(getState()).toString());

            // loop over all projects
            ProjectsManager projManager = new ProjectsManager();
            // An empty SQL query string is used to list every project, and the loop then keeps
            // only the one whose id matches this job's project id.
            Enumeration projEnum = projManager.findResourcesByQueryString("", "SQL");
            while (projEnum.hasMoreElements()) {
                Projects project = (Projects) projEnum.nextElement();
                trace("executeJob()",
                        new StringBuffer().append("project name = ").append(project.getNAME()).toString());
                CmworkspaceManager wsManager = new CmworkspaceManager();

                // ensure this is the correct project
                trace("executeJob()",
                        new StringBuffer().append("project.getId = ").append(project.getId()).append("this.getId = ").append(
                                getProjectId()).toString());
                // Projects other than this job's own are skipped, so at most one project's
                // editions are reindexed per run.
                if (!project.getId().equals(this.getProjectId()))
                    continue;

                // loop over the edition workspaces for the current project
                Enumeration wsEnum = wsManager.getEditionsForProject(project.getId(), null);
                while (wsEnum.hasMoreElements()) {
                    Cmworkspace edition = (Cmworkspace) wsEnum.nextElement();
                    try {
                        trace("executeJob()", "begin command job execution");
                        // Each edition gets a fresh CommandJob that shares this job's id and
                        // Status object, so state changes made by the command land on this job's
                        // status.
                        CommandJob commandJob = new CommandJob(getJobID());
                        if (commandJob != null) {

                            //FIXME: need a valid context for this job at some point
                            UserManager userMgr = new UserManager();
                            // The command runs as the admin user looked up with a new, empty
                            // context, not as the user who submitted the job.
                            IUser user = userMgr.getAdminUser(new Cmcontext());
                            commandJob.setUserID(user.getUserID());
                            commandJob.setProjectId(project.getId());
                            commandJob.setWorkspace(edition.getId());
                            commandJob.setStatus(getStatus());
                            trace("executeJob()",
                                    new StringBuffer().append("  project: ").append(
                                            project.getId()).toString());
                            trace("executeJob()",
                                    new StringBuffer().append("  edition: ").append(
                                            edition.getId()).toString());
                            trace("executeJob()",
                                    new StringBuffer().append("  commandJob state: ").append(
                                            commandJob.getState()).toString());
                            Hashtable params = new Hashtable();
                            params.put("command", JURU_INDEX_COMMAND);
                            commandJob.setParameters(params);
                            trace("executeJob()", "  begin commandJob.run()");
                            commandJob.run();
                            trace("executeJob()", "  end commandJob.run()");
                        }
                        else {
                            trace("executeJob()", "  commandJob was null");
                        }
                        trace("executeJob()", "end command job execution");
                    }
                    catch (Throwable t) {
                        String msg = new String(new StringBuffer().append(
                                "Exception indexing ").append(project.getNAME()).append(".").append(
                                edition.getNAME()).toString());
                        Logger.logMsg(getClass().getName(), "executeJob()", new StringBuffer().append(
                                msg).append(": ").append(t.getMessage()).toString());
                        t.printStackTrace();
                    }
                }

            }

        }
        catch (QueryLanguageNotSupportedException e) {
            trace("executeJob()",
                    new StringBuffer().append("Exception: ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        catch (Throwable t) {
            Logger.logMsg(this.getClass().getName(), "executeJob()",
                    new StringBuffer().append("Exception thrown during index job execution: ").append(
                            t.getMessage()).toString());
            t.printStackTrace();
        }
        finally {
            // The thread field is cleared before any rescheduling, so that a later execute() call
            // can start a new thread.
            jobThread = null;
            // completed job with a next start date: reschedule it as waiting
            if (status.getState() == 5) {
                if (this.getNewStartDate() > 0) {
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
     * submitJob method is used to create and submit a new JuruIndexjob
     * 
     * @param context
     * @param startDate
     * @param frequency
     * @return id of new job, zero if no job created.
     */
    static public long submitJob(Cmcontext context, long startDate, int frequency) {

        // Zero is returned when the job factory yields null, and callers treat zero as "no job
        // created".
        long jobId = 0L;
        JuruIndexJob job = null;
        CMJobManager mgr = new CMJobManager();

        // remove any previous copies of this job in the database
        Enumeration existingJobs = mgr.findResourcesByProperty("TYPE", JuruIndexJob.JURU_INDEX_JOB);
        if (existingJobs != null) {
            while (existingJobs.hasMoreElements()) {
                // This cast assumes that every job stored with TYPE "jindex" loads as a
                // JuruIndexJob.
                job = (JuruIndexJob) existingJobs.nextElement();
                if (context.getProjectId().equals(job.getProjectId())) {
                    mgr.delete(job);
                }
            }
        }

        // create the new job
        job = (JuruIndexJob) CMJobManager.createNewJobObject(JURU_INDEX_JOB);
        if (job != null) {
            Status status = job.getStatus();
            status.setStartDate(startDate);
            // An end date of zero is set here, and the frequency value drives the later
            // setupNextRun calls.
            status.setEndDate(0L);
            status.setFrequency(frequency);
            job.setUserID(context.getNAME());
            job.setProjectId(context.getProjectId());
            job.setProjectName(context.getProjectName());
            job.setWorkspace(context.getCurrentWorkspaceName());
            job.setName(JURU_INDEX_JOB);
            job.setTimeout(1);
            mgr.add(job);
            jobId = job.getJobID();
        }

        return jobId;
    }

    /**
     * Indicate the scope for this job type
     * @return int
     */
    public int getJobScope() {
        // The index job reports project scope, while ManageSubscriptionsJob reports multiple.
        return CMJob.SCOPE_PROJECT;
    }
    
    /**
     * Tracing method for debugging
     * @param method
     * @param data
     */
    public static void trace(String method, String data) {
        Logger.trace(Logger.L3, "JuruIndexJob", method, data);
    }

}
