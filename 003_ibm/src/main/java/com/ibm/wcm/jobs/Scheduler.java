package com.ibm.wcm.jobs;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>Scheduler</code> is responsible for scanning the job queue
 * in-order to determine if any jobs are ready to run. 
 */
public class Scheduler implements Runnable {

    /** Static instance  **/
    private static Scheduler scheduler = null;

    /** Scheduler thread to manage job schedules **/
    private Thread schedulerThread;

    /** turns FALSE on signal -- initiate shutdown **/
    private boolean stayActive = true; 

    /** Manages job objects **/
    private CMJobManager jobManager;
    
    /** List of scheduled jobs that are currently running **/
    private Hashtable currentJobs;

    /*
     * Private constructor used to ensure the Scheduler is a singleton
     */
    private Scheduler() {
        // The scheduler thread starts inside the constructor, so run() begins as soon as
        // getInstance first creates the instance.
        schedulerThread = new Thread(this);
        schedulerThread.start();
    }
    
    /**
     * Returns the singleton Scheduler instance, creating one if necessary.
     * @return
     */
    public static Scheduler getInstance() {
        // This check is not synchronized, so two threads calling it at the same time could each
        // create a Scheduler and each start a thread.
        if (scheduler==null) {
            scheduler = new Scheduler();
        }
        return scheduler;
    }

    /**
     * Main method executed by <code>Scheduler</code> thread.  Every minute,
     * check queue for jobs that are scheduled to run.
     */
    public void run() {
        /* initialize job manager & current job list */
        jobManager = new CMJobManager();
        currentJobs = new Hashtable();
        
        /* get started */
        System.out.println("WCM Scheduler thread initialized");
        
        while (stayActive) {
            try {
                // The queue is polled once every 60 seconds. An interrupt during the sleep, as
                // sent by shutdown(), ends the loop.
                Thread.sleep(60000L);
            } 
            catch ( InterruptedException ie) {
                /* terminate scheduler thread if instructed */
                stayActive = false;
            }

            if (!stayActive) break;
            if (isServerRunning()) {
                try {
                    if (stayActive) {
                        processActiveJobs();
                    }
                    if (stayActive) {
                        checkForDeadJobs();
                    }
                }
                catch ( Exception exc) {
                    if (exc instanceof InterruptedException) {
                        /* terminate scheduler thread if instructed */
                        stayActive = false;
                    }
                    else {
                        exc.printStackTrace();
                    }
                }
                catch ( Throwable t) {
                    t.printStackTrace();
                }
            }
        } // end while(stayActive)
    }
    
    /**
     * Runs the active jobs that are ready to run.
     * @return true if stopped while further active jobs remained
     */
    public boolean processActiveJobs() {
        Enumeration enumActive = jobManager.findActiveJobs();
        if (enumActive==null) return false;
        while (enumActive.hasMoreElements()) {
            CMJob jobObj = (CMJob)enumActive.nextElement();
            if (jobObj.isReadyToRun()) {
                // A ready job with no start date is only stamped with the current time on this
                // pass. It runs on a later pass, at least one minute later.
                if (jobObj.getStatus().getStartDate()==0L) {
                    jobObj.getStatus().setStartDate(System.currentTimeMillis());
                    jobManager.updateStatus(jobObj);
                    continue;
                }
                // The job runs only if its status moves to running. It runs on the scheduler
                // thread, and it is tracked in currentJobs while it runs, so shutdown() can reset
                // it.
                if (jobManager.updateToRunningStatus(jobObj)) {
                    currentJobs.put(jobObj.getId(),jobObj);
                    jobObj.run();
                    currentJobs.remove(jobObj.getId());
                }
                // On shutdown the scan stops after the current job, and the return value tells
                // whether active jobs were left unprocessed.
                if (!stayActive) return enumActive.hasMoreElements();
            }
        }
        return false;
    }
    
    /**
     * Check for "dead" jobs that started but never signaled completion(state=running). 
     * 
     * @return
     */
    public boolean checkForDeadJobs() {
        Enumeration enumRunning = jobManager.findRunningJobs();
        if (enumRunning==null) return false;
        // The running jobs are copied into a table keyed by id first, so duplicate ids collapse
        // and entries can be removed while the loop walks them.
        Hashtable runningJobs = new Hashtable();
        while (enumRunning.hasMoreElements()) {
            CMJob jobObj = (CMJob)enumRunning.nextElement();
            runningJobs.put(jobObj.getId(),jobObj);
        }
        Enumeration enumCurrent = runningJobs.elements();
        while (enumCurrent.hasMoreElements()) {
            CMJob jobObj = (CMJob)enumCurrent.nextElement();
            // state 1 = running, 5 = completed
            if (jobObj.getState()==CMJob.STATE_RUNNING) {
                // A job still marked running (state 1) whose thread is gone is marked completed
                // (5) and then cleaned up.
                if (!jobObj.isAlive()) {
                    jobManager.updateStatus(jobObj,5);
                    jobObj.cleanup();
                    // If the job reads as running and not alive again after the cleanup, it is
                    // logged and forced back to completed.
                    if (jobObj.getState()==CMJob.STATE_RUNNING) { 
                        if (!jobObj.isAlive()) {
                            System.out.println("Scheduler: invalid resurrection for "+jobObj.getId());
                            jobManager.updateStatus(jobObj,5);
                        }
                    }
                }
            }
            if (jobObj.getState()!=CMJob.STATE_RUNNING) {
                jobManager.updateStatus(jobObj);
                currentJobs.remove(jobObj.getId());
                runningJobs.remove(jobObj.getId());
            }
        }
        // The method returns true if any job is still genuinely running after this sweep.
        return (runningJobs.size()>0);
    }
    
    /**
     * shutdown method used to safely shutdown the Scheduler
     */
    public void shutdown() {
        stayActive = false;
        Enumeration enumCurrent = currentJobs.elements();
        while (enumCurrent.hasMoreElements()) {
            CMJob jobObj = (CMJob)enumCurrent.nextElement();
            // running jobs are put back to waiting (2)
            if (jobObj.getState()==CMJob.STATE_RUNNING) {
                jobObj.cleanup();
                jobManager.updateStatus(jobObj,2);
            }
            else {
                jobManager.updateStatus(jobObj);
            }
        }
        schedulerThread.interrupt();
        // The singleton is cleared, so the next getInstance call creates a new scheduler and
        // starts a new thread.
        scheduler = null;
    }
    
    /**
     * Check for server shutdown; currently always reports the server as running.
     * @return
     */
    private boolean isServerRunning() {
        return true;
    }
    
}
