/*
 * Base class for schedulable jobs. It holds a job's identity, owner, project and timeout, and
 * keeps run state, schedule and dependency in a Status object that points back at the job. Callers
 * can check isReadyToRun, then call run, which calls the subclass's execute, and then call
 * setupNextRun to move the start date forward by the frequency interval. isAlive reports a job as
 * stalled when its status has not been updated within the timeout. Status messages go to
 * CMJobManager through updateStatus.
 */
package com.ibm.wcm.jobs;

public abstract class CMJob implements com.ibm.wcm.jobs.Schedulable
{
	protected long             jobID;
	protected String           name;
	protected String           type;
	protected Status           status;
	protected String           emailAddress;
	protected String           userID;
	protected String           workspace;
	protected String           projectId;
	protected String           projectName;
	/**
	 * Measured in minutes, since isAlive multiplies it by 60000; zero or a negative value turns
	 * the liveness check off.
	 */
	protected int              timeout;
	protected java.util.Properties properties;

	// States
	public static final int STATE_NOT_STARTED   = 0;
	public static final int STATE_RUNNING       = 1;
	public static final int STATE_IDLE          = 2;
	public static final int STATE_FINISHED      = 3;
	public static final int STATE_ABORTED       = 4;
	public static final int STATE_STOPPED       = 5;

	// Frequencies
	public static final int FREQ_15             = 1;
	public static final int FREQ_30             = 2;
	public static final int FREQ_HOURLY         = 3;
	public static final int FREQ_DAILY          = 4;
	public static final int FREQ_WEEKLY         = 5;
	public static final int FREQ_BIMONTHLY      = 6;
	public static final int FREQ_MONTHLY        = 7;
	public static final int FREQ_TEST           = 8;

	// Job Scope
	public static final int SCOPE_MULTIPLE      = 1;
	public static final int SCOPE_PROJECT       = 2;
	public static final int SCOPE_SINGLE        = 3;

	public CMJob(long id, String ty)
	{
		jobID        = id;
		type         = ty;
		// Each job starts with its own Status for the same id and type, and the scheduling methods
		// below use it without a null check.
		status       = new Status(id, ty);
	}

	public boolean isAlive() 
	{
		boolean bAlive = true;
		// Both the timeout and lastUpdated must be positive, or the job counts as alive. For
		// example, with timeout 5 the job stays alive until lastUpdated plus 300000 ms.
		if (timeout > 0 && status.lastUpdated > 0)
		{
			long now = System.currentTimeMillis();
			bAlive = (status.lastUpdated + timeout*60000L >= now);			
		}
		return bAlive;
	}

	public long getJobID()									
	{
		return jobID;
	}
	public String getType()									
	{
		return type;
	}
	public void setType(String value)							
	{
		type = value;
	}
	public String getName()									
	{
		return name;
	}
	public void setName(String value)							
	{
		name = value;
	}
	public java.util.Properties getProperties()					
	{
		return properties;
	}
	public void setProperties(java.util.Properties props)				
	{
		properties = props;
	}
	public Status getStatus()									
	{
		return status;
	}
	public void setStatus(Status s)							
	{
		// The old Status has its back-reference cleared first, so it no longer points at this job.
		// The argument must be non-null, because the new status is always linked to this job.
		if (status != null)
			status.setAssociatedJob(null);
		status = s;
		status.setAssociatedJob(this);
	}
	public int getState()									
	{
		// -1 means there is no status, and it lies outside the STATE_ values 0 to 5.
		int state = -1;
		if (status != null) 
			state = status.getState();
		return state;
	}

	public void setState(int s)								
	{
		// A missing status is recreated here, so a state set through this method is kept rather
		// than lost.
		if (status == null) 
			status = new Status(jobID, type);
		status.setState(s);
	}

	public String getEmailAddress()							
	{
		return emailAddress;
	}
	public void setEmailAddress(String value)						
	{
		emailAddress = value;
	}
	public String getUserID()								
	{
		return userID;
	}
	public void setUserID(String value)						
	{
		userID = value;
	}
	public String getWorkspace()								
	{
		return workspace;
	}
	public void setWorkspace(String value)						
	{
		workspace = value;
	}
	public String getProjectId()								
	{
		return projectId;
	}
	public void setProjectId(String value)						
	{
		projectId = value;
	}
	public String getProjectName()							
	{
		return projectName;
	}
	public void setProjectName(String value)						
	{
		projectName = value;
	}

	public abstract int getJobScope();

	public int getTimeout()									
	{
		return timeout;
	}
	public void setTimeout(int value)							
	{
		timeout = value;
	}

	public String getId()
	{
		return Long.toString(jobID);
	}

	public boolean isReadyToRun()
	{
		boolean ready = false;
		long now = System.currentTimeMillis();
		// The start date must be strictly in the past before the dependency is checked.
		if (now > status.getStartDate())
		{
			long depJobId = status.getDependency();

			// check job dependency first, if defined.. if not, just go
			if (depJobId > 0)
			{
				// If the dependency id matches no job, the lookup returns null and the job goes
				// ahead as if the dependency had finished.
				CMJobManager manager = new CMJobManager();
				CMJob        jobObj  = manager.findById(new Long(depJobId));

				// wait until the job we depend on has finished
				if (jobObj != null && jobObj.getState() != CMJob.STATE_FINISHED)
					return false;
			}
			ready = true;
		}
		return ready;
	}

	public void setupNextRun()
	{
		long startDate = getNewStartDate();
		// A result of zero means there is no usable frequency, or the next run would fall past the
		// end date; in both cases the start date is left unchanged.
		if (startDate > 0)
			status.setStartDate(startDate);
	}

  	public long getNewStartDate()
	{
		long secondsToNextStart = 0;

		// The intervals are in seconds, and an unknown frequency leaves the value at 0.
		switch (status.getFrequency())
		{
			case CMJob.FREQ_15:               secondsToNextStart = 15*60;             break;
			case CMJob.FREQ_30:               secondsToNextStart = 30*60;             break;
			case CMJob.FREQ_HOURLY:           secondsToNextStart = 60*60;             break;
			case CMJob.FREQ_DAILY:            secondsToNextStart = 24*60*60;          break;
			case CMJob.FREQ_WEEKLY:           secondsToNextStart = 7*24*60*60;        break;
			case CMJob.FREQ_BIMONTHLY:        secondsToNextStart = 14*24*60*60;       break;
			case CMJob.FREQ_MONTHLY:          secondsToNextStart = 28*24*60*60;       break;
			case CMJob.FREQ_TEST:			  secondsToNextStart = 20;				  break;
			default:                          break;
		}

		// we don't have a new start date based on frequency
		if (secondsToNextStart == 0)
			return 0;

		// advance the start date in whole intervals until it is no longer in the past
		long currentTime        = System.currentTimeMillis();
		// The new start is always at least one interval after the old one. Example: start 10:00,
		// hourly, now 12:30 gives 11:00, then 12:00, then 13:00.
		long newStart           = status.getStartDate() + secondsToNextStart*1000;
		for (; (newStart < currentTime); newStart += secondsToNextStart*1000);

		long endDate = status.getEndDate();
		// An end date of zero means the job has no end.
		if (endDate > 0 && newStart > endDate)
			return 0;

		return newStart;
	}

	public void updateStatus(String msg)
	{
		CMJobManager manager = new CMJobManager();
		status.setStatus(msg);
		// The message is set on the local status before the manager is handed the whole job.
		manager.updateStatus(this);
	}

	public void run()
	{
		// A job with id 0 never executes.
		if (jobID == 0) 
			return;

		execute();
	}

	protected abstract void execute();

	/**
	 * This does nothing by default; subclasses may override it.
	 */
	public void cleanup() {}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(" jobId=").append(jobID).append("\n");
		buffer.append(" type=").append(type).append("\n");
		buffer.append(" userid=").append(userID).append("\n");
		buffer.append(" projectid=").append(projectId).append("\n");
		buffer.append(" projectname=").append(projectName).append("\n");
		buffer.append(" workspace=").append(workspace).append("\n");
		buffer.append(" timeout=").append(timeout).append("\n");
		if (status != null)
			buffer.append(status.toString());
		else
			buffer.append(" status=null\n");
		return buffer.toString();
	}
}
