/*
 * Runs content expiry on a background thread for each project whose EXPIREACTION is "1", once per
 * edition of that project. execute starts a ThreadJobRunner thread unless the static jobThread is
 * set, and executeJob clears it when done. For each edition a CommandJob carrying this job's ID,
 * user and status runs the expireContent command against that project and edition. After the loop
 * the job reschedules itself only when the state is 5 and a next start date exists.
 */
package com.ibm.wcm.jobs;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;

import java.util.Enumeration;
import java.util.Hashtable;

public class ExpireContentJob extends CMJob implements ThreadJob {

	public static final String EXP_CONTENT_COMMAND = "expireContent";
	public static final String EXP_CONTENT_JOB = "expire";
	
	/**
	 * Shared by all instances; while it is set, execute starts no new thread.
	 */
	private static Thread jobThread;
	
	public ExpireContentJob( long jobID )
	{
		super( jobID, EXP_CONTENT_JOB );
	}
	public ExpireContentJob( Long jobID )
	{
		super( jobID, EXP_CONTENT_JOB );
	}
    public void cleanup() {
		jobThread = null;
    }    
    public void execute() { 
        trace("execute()", "start job thread for ExpireContentJob");
        ThreadJobRunner runner = new ThreadJobRunner(this);
        if(jobThread == null) {
            jobThread = new Thread(runner);
            jobThread.start();
        }
    }

    public void executeJob()
	{
    	try {
    		// find all projects
    		ProjectsManager projManager = new ProjectsManager();
    		Enumeration projects = projManager.findResourcesByQueryString("", "SQL");
    		while(projects.hasMoreElements()) {
    			Projects project = (Projects)projects.nextElement();
    			// Checking for null first keeps projects without an expiry action from throwing;
    			// any value other than "1" skips the project.
    			if(project.getEXPIREACTION() != null && project.getEXPIREACTION().equals("1") ) {
    				CmworkspaceManager wsManager = new CmworkspaceManager();
    				Enumeration editions = wsManager.getEditionsForProject( project.getId(), null );
    				while (editions.hasMoreElements()) {
    					Cmworkspace edition = (Cmworkspace)editions.nextElement();
    					
    					trace("executeJob()", "begin command job execution");
    					CommandJob commandJob = new CommandJob(this.getJobID());
    					if(commandJob != null) {
    						commandJob.setUserID(getUserID());
    						commandJob.setProjectId(project.getId());
    						// The edition ID is used as the workspace, so each CommandJob targets
    						// exactly one edition.
    						commandJob.setWorkspace(edition.getId());
    						commandJob.setStatus(getStatus());
    						trace("executeJob()", "  project: " + project.getId());
    						trace("executeJob()", "  edition: " + edition.getId());
    						trace("executeJob()", "  commandJob state: " + commandJob.getState());
    			
    						// the job parameters.
    						Hashtable parameters = new Hashtable();
    						// Only the command name is passed as a parameter; project and edition
    						// travel on the job itself.
    						parameters.put("command", EXP_CONTENT_COMMAND );
    						commandJob.setParameters(parameters);
    				
    						trace("executeJob()", "  begin commandJob.run()");
    						commandJob.run();
    						trace("executeJob()", "  end commandJob.run()");
    					} else {
    						trace("executeJob()", "  commandJob was null");
    					}
    					trace("executeJob()", "end command job execution");
    				}
    			}
    		}
		} catch(QueryLanguageNotSupportedException e) {
			// Only this query exception is handled; any other exception leaves the method once the
			// finally block has run.
			trace("executeJob()", "Exception: " + e.getMessage());
			e.printStackTrace();
		} finally {
			jobThread = null;
	        // State 5 is what CommandJob.execute sets when a command returns an error or throws.
	        // Clearing jobThread first lets the next execute start a thread even if rescheduling
	        // fails.
	        if(status.getState() == 5 && getNewStartDate() > 0) {
	        	setupNextRun();
	        	status.setState(2);
	        	status.setLastUpdated(System.currentTimeMillis());
	        	CMJobManager manager = new CMJobManager();
	        	manager.updateStatus(this);                		
	        }
		}
	}
	public static long submitJob(Cmcontext context, long startDate,  int frequency) {
		long jobId = 0;
		CMJobManager jobManager = new CMJobManager();
		// No end date is set here; returns 0 if no job object is created.
		ExpireContentJob expireJob = (ExpireContentJob)CMJobManager.createNewJobObject(EXP_CONTENT_JOB);
		if (expireJob != null) {
			Status status = expireJob.getStatus();
			status.setStartDate(startDate);
			status.setFrequency(frequency);
			expireJob.setUserID( context.getNAME() );
			expireJob.setProjectId( context.getProjectId() );
			expireJob.setProjectName( context.getProjectName() );
			expireJob.setWorkspace( context.getCurrentWorkspaceName() );
			expireJob.setName(EXP_CONTENT_JOB);
			jobManager.add(expireJob);
			jobId = expireJob.getJobID();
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
    public static void trace(String method, String data) {
    	Logger.trace(Logger.L3,"ExpireContentJob", method, data);
    }     
}
