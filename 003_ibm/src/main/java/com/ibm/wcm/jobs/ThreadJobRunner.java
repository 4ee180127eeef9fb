package com.ibm.wcm.jobs;

/**
 * <code>Runnable</code> that executes a <code>ThreadJob</code> on its thread.
 *
 */
public class ThreadJobRunner implements Runnable {

    protected ThreadJob threadJob;
    
    /**
     * constructor for ThreadJobRunner
     * @param threadJob
     */
    public ThreadJobRunner(ThreadJob threadJob) {
        this.threadJob = threadJob;
    }
    

    /**
     * call to thread job execute
     */
    public void run() {
        // A runner made with a null job does nothing, and its thread ends at once.
        if (threadJob==null) return;
        threadJob.executeJob();
    }
}
