/*
 * Base class for a unit of work that PznTimerEvents runs once at a set time. It holds the run time
 * in epoch milliseconds and a group name under which the scheduler files it for cancelling. It
 * also holds a cancelled flag that the scheduler checks before starting it.
 */
package com.ibm.websphere.personalization.util.timer;

import java.util.Calendar;
import java.util.Date;

/**
 * When subclassing PznTimerTask, override the run() method. To
 * schedule an execution, create a new PznTimerTask object with a run
 * time and call PznTimerEvents.addTimerTask(pznTTInstance).
 */
public abstract class PznTimerTask
					implements
						Runnable {

	private static final String copyright =
	"Licensed Materials - Property of Example Vendor\n\n"
 + "5724-B88\n\n"
 + "\u00A9 Copyright Example Vendor  2001, 2002";

	// Variables holding the task values.
	private long executionTime;
	private String taskGroup;
	private boolean cancelled = false;

	/**
	 *  Create a new PznTimerTask instance.
	 *
	 *@param executionTime tick in time to execute the task
	 *@param taskGroup task group
	 */
	public PznTimerTask(
		long executionTime,
		String taskGroup) {

		this.executionTime = executionTime;
		this.taskGroup = taskGroup;
	}

	/**
	 *  Create a new PznTimerTask instance
	 *
	 *@param executionTime tick in time to execute the task
	 *@param taskGroup task name saved for reference
	 */
	public PznTimerTask(Calendar executionTime, String taskGroup) {

		// The Calendar is read only once, so later changes to it do not move the task.
		this.executionTime = executionTime.getTime().getTime();
		this.taskGroup = taskGroup;
	}


	/**
	 * Cancels the task from executing
	 */
	public synchronized void cancel() {
		// Prints a line to standard output on every cancel; the flag is what the scheduler
		// actually checks.
		System.out.println("cancelling " + getTaskGroup() + " " + new Date(executionTime));
		// cancel and cancelled are synchronized because the cancelling thread sets the flag and
		// the timer thread reads it.
		cancelled = true;
	}

	/**
	 * Returns whether the task has been cancelled
	 *
	 */
	public synchronized boolean cancelled() {
		return cancelled;
	}

	/**
	 *  Access the value of the taskGroup string.
	 *
	 *@return The taskGroup string.
	 */
	public String getTaskGroup() {
		return taskGroup;
	}


	/**
	 *  instance of run method PznTimerTask classes must implement this
	 */
	public abstract void run();

	
	/**
	 *  find the time that this instance of PznTimerTask will be run
	 *
	 *@return the time this task is scheduled to run
	 */
	public long scheduledExecutionTime() {
		return executionTime;
	}


	/**
	 *  This method sets the time when the timer will be scheduled to
	 *  execute. It is used by the execution methods to reschedule a run
	 *  time before being restarted.
	 *
	 *@param executionTime This is the long tick count at which the time
	 *      will run.
	 */
	void setExecutionTime(long executionTime) {
		// PznTimerEvents files the task under this value when it is added. So the value should
		// change only while the task is not listed there, as PznRepeatingTimerTask does before
		// re-adding it.
		this.executionTime = executionTime;
	}
}
