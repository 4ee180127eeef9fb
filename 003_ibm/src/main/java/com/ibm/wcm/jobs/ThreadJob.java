/*
 * Declares the work that ThreadJobRunner runs on a separate thread.
 */
package com.ibm.wcm.jobs;

public interface ThreadJob {

    public void executeJob();
    
}
