/*
 * Adds a fixed repeat interval to a timer task and computes the next run time after the one
 * already scheduled. The interval is given in tenths of a second and stored in milliseconds.
 * scheduleNextExecutionTime moves the task's execution time forward past the present and hands the
 * task back to PznTimerEvents. The class itself never calls that method, so a repeat happens only
 * when something invokes it.
 */
package com.ibm.websphere.personalization.util.timer;

import java.util.Calendar;
import java.util.Date;

/**
 * Extension of the PznTimerTask class. This class is to be extended from
 * to create a task that is to execute at a regular interval.
 */
public abstract class PznRepeatingTimerTask extends
						PznTimerTask
						implements Runnable {

	private static final String copyright =
	"Licensed Materials - Property of Example Vendor\n\n"
 + "5724-B88\n\n"
 + "\u00A9 Copyright Example Vendor  2001, 2002";

	/**
	 *  This holds the delay time between executions in milliseconds.
	 */
	private long delay = -1L;
	/**
	 *  Lock for synchronizing procedures that have to do with recreating
	 *  and restarting the timer task
	 */
	private Object executionTimeLock = new Object();

	/**
	 *  Create a new PznRepeatingTimerTask with a name, first execution
	 *  time and the time delay between execution.
	 *@param executionTime First time to run the run() method.
	 *@param delay Time in tenths of seconds between executions
	 *@param taskGroup Name of this group of timers. Used to reference
	 *      this task to cancel later.
	 */
	public PznRepeatingTimerTask(Calendar executionTime, long delay, String taskGroup) {
		super(executionTime, taskGroup);
		// Converts the argument from tenths of a second to milliseconds; for example, 50 becomes
		// 5000.
		setDelay(delay);

	}
	

	/**
	 *  Accesses the time delay between executions in milliseconds.
	 *@return The delay value.
	 */
	public long getDelay() {
		return delay;
	}


	/**
	 *  Timed code to run. Abstract method that must be implemented by
	 *  classes that extend PznRepeatingTimerTask.
	 */
	public abstract void run();
	/**
	 *  Internal method that calculates the appropriate next execution
	 *  time and calls addTimerTask to reschedule execution.
	 *@return The next execution time
	 */
	protected long scheduleNextExecutionTime() {
		// Serialises reschedules of this task so that the read, advance and write of the execution
		// time are never interleaved.
		synchronized (executionTimeLock){
				long counter = getDelay();
				long nextExecutionTime = scheduledExecutionTime();
				if (counter < 100) {
					counter = 100;
				}

				long currentTime = (new Date()).getTime();

				//increment the execution time until later than the current time
				nextExecutionTime += counter;
				// Whole intervals are added until the time is no longer before now, so missed runs
				// are skipped rather than replayed. For example, scheduled 10000, delay 500 and
				// now 11200 step through 10500 and 11000 and stop at 11500.
				while (nextExecutionTime < currentTime) {
					nextExecutionTime += counter;
				} // while

				// The time must be set before addTimerTask, which files the task under its current
				// scheduledExecutionTime.
				setExecutionTime(nextExecutionTime);
				PznTimerEvents.addTimerTask(this);

			// now that re-scheduled, get the new execution time in return
			return scheduledExecutionTime();
			}
	}


	/**
	 *  Sets the time between executions.
	 *@param delay The new delay value in tenths of a second.
	 */
	void setDelay(long delay) {

		//convert to milliseconds; a non-positive delay becomes 100 milliseconds
		if (delay > 0)
			delay = delay * 100;
		else delay = 100;
		// A non-positive input becomes 100 ms, the same floor that scheduleNextExecutionTime
		// applies.
		this.delay = delay;

	}

	public String toString() {
		return super.toString();
	}

}
