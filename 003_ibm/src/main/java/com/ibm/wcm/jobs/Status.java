package com.ibm.wcm.jobs;

public class Status {

    public long jobId;
    public String jobType;
    public int state;
    public String status;
    public long startDate;
    public long endDate;
    public int frequency;
    public long nextScheduled;
    public long dependency;
    public boolean stopBit;
    /**
     * Abort is the only field with an explicit initializer. All other fields start at Java
     * defaults: zero, false or null.
     */
    public int abort = 0;
    public boolean active;
    public int returnCode;
    public long lastUpdated;
    public long lastCompleted;
    /**
     * This is a back-reference to the job that owns this status. It is set only through
     * setAssociatedJob.
     */
    public CMJob jobObj;
    
    /**
     * Constructor
     * @param jobId
     * @param jobType
     */
    public Status(long jobId, String jobType) {
        this.jobId = jobId;
        this.jobType = jobType;
    }

    /**
     * getAssociatedJob method
     * @return
     */
    public CMJob getAssociatedJob() {
        return jobObj;
    }
    
    /**
     * setAssociatedJob method
     * @param value
     */
    public void setAssociatedJob(CMJob value) {
        jobObj = value;
    }
    
    /**
     * getState method
     * @return
     */
    public int getState() {
        return state;
    }
    
    /**
     * setState method
     * @param value
     */
    public void setState(int value) {
        state = value;
    }
    
    /**
     * getStatus method
     * @return
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * setStatus method
     * @param value
     */
    public void setStatus(String value) {
        status = value;
    }
    
    /**
     * getStartDate method
     * @return
     */
    public long getStartDate() {
        return startDate;
    }
    
    /**
     * setStartDate method
     * @param value
     */
    public void setStartDate(long value) {
        startDate = value;
    }
    
    /**
     * getEndDate method
     * @return
     */
    public long getEndDate() {
        return endDate;
    }
    
    /**
     * setEndDate method
     * @param value
     */
    public void setEndDate(long value) {
        endDate = value;
    }
    
    /**
     * getFrequency method
     * @return
     */
    public int getFrequency() {
        return frequency;
    }
    
    /**
     * setFrequency method
     * @param value
     */
    public void setFrequency(int value) {
        frequency = value;
    }
    
    /**
     * getDependency method
     * @return
     */
    public long getDependency() {
        return dependency;
    }
    
    /**
     * setDependency method
     * @param value
     */
    public void setDependency(long value) {
        dependency = value;
    }

    /**
     * getAbort method
     * @return
     */
    public int getAbort() {
        return abort;
    }
    
    /**
     * setAbort method
     * @param value
     */
    public void setAbort(int value) {
        abort = value;
    }
    
    /**
     * getLastUpdated method
     * @return
     */
    public long getLastUpdated() {
        return lastUpdated;
    }
    
    /**
     * setLastUpdated method
     * @param value
     */
    public void setLastUpdated(long value) {
        lastUpdated = value;
    }
    
    /**
     * getLastCompleted method
     * @return
     */
    public long getLastCompleted() {
        return lastCompleted;
    }
    
    /**
     * setLastCompleted method
     * @param value
     */
    public void setLastCompleted(long value) {
        lastCompleted = value;
    }
    
    /**
     * getReturnCode method
     * @return
     */
    public int getReturnCode() {
        return returnCode;
    }
    
    /**
     * setReturnCode method
     * @param value
     */
    public void setReturnCode(int value) {
        returnCode = value;
    }
    
    /**
     * Display the contents of this object in a 'nice' manner
     * @return String
     */
    public String toString() {
        // Only state, status, start date, end date and frequency are printed, one per line.
        StringBuffer buf = new StringBuffer();
        buf.append(" state=").append(state).append("\n");
        buf.append(" status=").append(status).append("\n");
        buf.append(" startDate=").append(startDate).append("\n");
        buf.append(" endDate=").append(endDate).append("\n");
        buf.append(" frequency=").append(frequency).append("\n");
        return buf.toString();
    }

}
