/*
 * Schedules a recurring per-project delete of all content and runs it by delegating to a
 * CommandJob with the deleteAll command. submitJob first removes any delete-all job already stored
 * for the caller's project. It then either stops, for a non-positive frequency, or creates and
 * adds a new job with the given start date and frequency. execute builds the CommandJob from this
 * job's user, project, workspace, job ID and status and runs it. Afterwards execute always stamps
 * a completion time and saves the status, rescheduling first when needed.
 */
package com.ibm.wcm.jobs;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class DeleteAllJob extends CMJob {

	public static final String DELETE_ALL_COMMAND = "deleteAll";
	public static final String DELETE_ALL_JOB = "delAll";
	/**
	 * constructor
	 *
	 * @param	jobId		long
	 */
	public DeleteAllJob(long jobId) {
		super(jobId, DELETE_ALL_JOB);
	}

	/**
	 * Unlike the long constructor, this one also sets the timeout to 0.
	 */
	public DeleteAllJob(Long jobId) {
		super(jobId, DELETE_ALL_JOB);
		setTimeout(0);
	}

	public int getJobScope() {
		return CMJob.SCOPE_PROJECT;
	}

	public void execute(){
		Logger.traceEntry(this, "execute");

		try {
			trace("executeJob", "job state: " + getState());
			trace("executeJob", "executing job on project - " + getProjectId());
                     
			trace("executeJob", "begin command job execution");
			// The command job reuses this job's ID and is handed the object returned by this job's
			// getStatus.
			CommandJob commandJob = new CommandJob(getJobID());
			if(commandJob != null) {
				commandJob.setUserID(getUserID());
				commandJob.setProjectId(getProjectId());
				commandJob.setWorkspace(getWorkspace());
				commandJob.setStatus(getStatus());
				trace("executeJob", "  commandJob state: " + commandJob.getState());

				// the job parameters.

				Hashtable parameters = new Hashtable();
				// Project and workspace are passed under the projectId and workspaceId keys
				// alongside the command name; setParameters keeps only String values.
				parameters.put("command", DELETE_ALL_COMMAND );
				parameters.put("projectId", getProjectId());
				parameters.put("workspaceId", getWorkspace());
				commandJob.setParameters(parameters);

				trace("executeJob", "  begin commandJob.run()");
				commandJob.run();
				trace("executeJob", "  end commandJob.run()");
			} else {
				trace("executeJob", "  commandJob was null");
			}
			trace("executeJob", "end command job execution");
		} catch (Throwable t) {
			Logger.logMsg(this.getClass().getName(), "executeJob()", "Exception thrown during deleteAll job execution: " + t.getMessage());
			t.printStackTrace();
		} finally {
			// Rescheduling happens only when the state is not already 2 and a next start date
			// exists; in that case the status is saved here and then again below.
			if( status.getState() != 2 &&
					getNewStartDate() > 0 ) {
					setupNextRun();
					status.setState(2);
					status.setLastUpdated(System.currentTimeMillis());
					CMJobManager manager = new CMJobManager();
					manager.updateStatus(this);
			}
			 
			//finally update the job status.
			status.setLastCompleted(System.currentTimeMillis());
                     
			if(Logger.isTraceEnabled(Logger.L3)) {
				trace("executeJob", "Job finished at: " + new Date(status.getLastCompleted()));
			}
			 
			// Reached on every path, including after a caught Throwable, so a completion time is
			// recorded and saved for each run.
			CMJobManager manager = new CMJobManager();
			manager.updateStatus(this);
			trace("executeJob", "Updated status: " + status);
		}
		Logger.traceExit(this, "executeJob");
	}


	/**
	 *    submitJob
	 *
	 *    @param   context Cmcontext
	 *    @param   startDate long
	 *    @param   frequency int
	 *    @return   a job Id, or -1 if no job was scheduled
	 **/
	public static long submitJob(Cmcontext context, long startDate, int frequency) {
		Logger.traceEntry("DeleteAllJob", "submitJob", new Object[] {context, new Long(startDate), new Integer( frequency )});
		long jobId = 0;    
		DeleteAllJob job = null;                                      
		// remove an existing delete all job for this project
		CMJobManager jobManager = new CMJobManager();
		// Every job returned is checked, and each existing delete-all job that belongs to this
		// project is removed.
		Enumeration jobs = jobManager.findResourcesByProperty("TYPE", DELETE_ALL_JOB);
                
		if (jobs != null && jobs.hasMoreElements()) {
			do {
				job = (DeleteAllJob)jobs.nextElement();
				trace("submitJob", "  Checking job " + job.getName() + " (" + context.getProjectId() + " = " + job.getProjectId() + ")");
				if (context.getProjectId().equals(job.getProjectId()))
				{
					trace("submitJob", "  Deleting job");
					jobManager.delete(job);
				}
			} while (jobs.hasMoreElements());
		} else {
			trace("submitJob", "No jobs were found.");
		}
		// a non-positive frequency only removes the existing job
		if(frequency <= 0) {
			return -1;
		}
            
		// create the job.
		trace("submitJob", "Creating new job.");
          
		job = (DeleteAllJob)CMJobManager.createNewJobObject(DELETE_ALL_JOB);
                
		trace("submitJob", "Populating job values:");
		// A null job object leaves jobId at 0, so callers see 0 when nothing was created and -1
		// when the call only removed jobs.
		if(job != null) {
			Status status = job.getStatus();
			status.setStartDate(startDate);
			// Delete-all jobs get no end date and a timeout of 1, and the user comes from the
			// IUser in the context's WCP.IUSER property rather than from the context name.
			status.setEndDate(0);
			status.setFrequency(frequency);
			IUser user = (IUser)context.getPropertyValue("WCP.IUSER");

			job.setUserID(user.getUserID());
			job.setProjectId(context.getProjectId());
			job.setProjectName(context.getProjectName());
			job.setWorkspace(context.getCurrentWorkspaceName());
			job.setName(DELETE_ALL_JOB);
			job.setTimeout(1);

			trace("submitJob", "Populated Job Values: " + job);
			jobManager.add(job);
			jobId = job.getJobID();
		} else {
			trace("submitJob", "Did not create job - job was null.");
		}
		// The Class object is looked up once and cached in deleteAllJobClass for the exit trace.
		Logger.traceExit( deleteAllJobClass == null ? ( deleteAllJobClass = classForName("com.ibm.wcm.jobs.DeleteAllJob")) : deleteAllJobClass, "executeJob" );
		return jobId;
	}
	public void cleanup() {
		Logger.traceEntry(this, "cleanup");
		Logger.traceExit(this, "cleanup");
	}

	/**
	 *  logging/tracing method
	 */
	private static void trace(String method, String data){
		com.ibm.wcm.utils.Logger.trace( com.ibm.wcm.utils.Logger.L3, "DeletedAllJob", method, data);
	}
	static Class deleteAllJobClass;
	/**
	 * Wraps Class.forName, turning a ClassNotFoundException into a NoClassDefFoundError so callers
	 * need not catch a checked exception.
	 */
	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
