/*
 * Schedules and runs the RSS crawler as a background job for a project's base workspace. execute
 * starts a ThreadJobRunner thread for this job unless the static jobThread is already set, and
 * executeJob clears that field when it ends, so an execute during a running crawl starts nothing.
 * executeJob builds command-line arguments from the job's workspace, project and user, calls
 * RssCrawler.main, then sets the next state and saves the status.
 */
package com.ibm.wcm.jobs;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.rss.RssCrawler;
import com.ibm.wcm.utils.Logger;

public class CrawlJob extends CMJob implements ThreadJob{ 
	
    //	constant Strings
	public static final String CRAWL_JOB = "crawl";  
	
	/**
	 * Static, so shared by every CrawlJob instance; non-null means a crawl thread was started and
	 * has not yet finished or been cleaned up.
	 */
	private static Thread jobThread;
	
	public CrawlJob(long jobId) {
		super(jobId, CRAWL_JOB);
	}
	public CrawlJob(Long jobId) {
		super(jobId, CRAWL_JOB);
	}
    public void execute(){  
    	
        trace("execute()", "start job thread for JuruIndexJob");
        ThreadJobRunner runner = new ThreadJobRunner(this);
        if(jobThread == null) {
            jobThread = new Thread(runner);
            jobThread.start();
        }
    }  
    public void cleanup() {
		jobThread = null;
    }
    public void executeJob() { 
    	trace("executeJob()", "CrawlJob: executing...");  	    	
     	try {
    		// With no categorizer the arguments are, in order: -scheduled, -w, workspace,
    		// -projectid, project ID, -l, user ID; a set categorizer adds -c and its value as
    		// entries 7 and 8.
    		String []args;
    		if(GlobalSettings.contentCategorizer != null) {
    			args = new String[9];
    		}
    		else
    			args = new String[7];
    		args[0]="-scheduled";
    		args[1]="-w";
    		args[2] = getWorkspace();
    		args[3]="-projectid";
    		args[4] = getProjectId();
    		args[5]="-l";
      		args[6] = getUserID();
      		if(GlobalSettings.contentCategorizer != null) {
      			args[7] = "-c";
      			args[8] = GlobalSettings.contentCategorizer;
      		}
    		
    		// A crawler failure only records the message; the state and schedule below are still
    		// updated.
    		try {
    			RssCrawler.main(args);
    		} catch (Throwable thr) {
    			thr.printStackTrace();
    			String statusMsg = "crawlJobError,"+thr.toString();
    			Logger.trace(Logger.L2,this,"CrawlJob",statusMsg+": "+thr.toString());
    			System.out.println(statusMsg+": "+thr.toString());
    			status.setStatus(statusMsg);
    		}
			// A next start date reschedules the job with state 2; otherwise state 3 is set, and
			// either way the completion time is stamped.
			if(getNewStartDate()!=0) {
				setupNextRun();
				status.setState(2);
				status.setLastCompleted(System.currentTimeMillis());
			} else {	
				status.setState(3);
				status.setLastCompleted(System.currentTimeMillis());
			}
			CMJobManager jobManager = new CMJobManager();
			jobManager.updateStatus(this);
		} catch (Exception exc) {
			System.out.println("CrawlJob exc: "+exc);
		} finally {
			// Cleared even on failure so a later execute can start a new thread.
			jobThread = null;
		}		 
    }  
    /**
     * submitJob
     *
     * @param   context Cmcontext
     * @param   startDate long
     * @param   endDate long
     * @param   frequency int
     * @return   A job Id
     */
    public static long submitJob(Cmcontext context,

      long startDate, long endDate, int frequency) {
        long jobId = 0;
        // Returns 0 when no job object is created.
        CrawlJob crawlJob = (CrawlJob)CMJobManager.createNewJobObject(CRAWL_JOB);
		
		if (crawlJob != null)
		{
			Status status = crawlJob.getStatus();
			status.setStartDate(startDate);
			status.setEndDate(endDate);
			status.setFrequency(frequency);
			crawlJob.setUserID( context.getNAME() );
			crawlJob.setProjectId( context.getProjectId() );
			crawlJob.setProjectName( context.getProjectName() );
			crawlJob.setWorkspace( context.getBaseWorkspaceName() ); // all crawl jobs run on Base
			CMJobManager jobManager = new CMJobManager();
			jobManager.add(crawlJob);
			jobId = crawlJob.getJobID();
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
    	Logger.trace(Logger.L3,"CrawlJob", method, data);
    }     
}
