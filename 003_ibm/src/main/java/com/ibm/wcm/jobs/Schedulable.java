package com.ibm.wcm.jobs;

/**
 * <code>Schedulable</code> is the interface used by the <code>Scheduler</code>
 * to run any job going through the scheduler's queue.
 */
public interface Schedulable extends Runnable {

    /**
     * Return the active bit for this Schedulable.
     * @return
     */
    public abstract boolean isAlive();

    /**
     * Cleanup anything that needs to be done prior shutting down the scheduler
     */
    public abstract void cleanup();
    
    /**
     * Get the job status
     * @return Status
     */
    public abstract Status getStatus();
}
