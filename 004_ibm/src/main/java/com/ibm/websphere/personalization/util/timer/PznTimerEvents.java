/*
 * Runs PznTimerTasks at their scheduled times from one background thread shared by the whole
 * class. Tasks are kept in two tables: by execution time in a sorted map, whose earliest key the
 * thread sleeps until, and by group name, so cancelTask can find every task of a group.
 * addTimerTask starts the thread when it is not running, and interrupts it when a new task is due
 * before the time it is sleeping toward. run then starts each due, non-cancelled task in its own
 * thread and re-reads the earliest time. Every method locks timerTasks first and timerEvents
 * second.
 */
package com.ibm.websphere.personalization.util.timer;

import com.ibm.websphere.personalization.campaigns.email.EmailTrace;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.Vector;

/**
 * PznTimerEvents is an internal class for scheduling and running timer
 * tasks. Method for adding and removing timer tasks are synchronized
 * since any number threads currently running can access the events.
 */
public class PznTimerEvents
					implements
						Runnable {

	private static final String copyright =
	"Licensed Materials - Property of Example Vendor\n\n"
 + "5724-B88\n\n"
 + "\u00A9 Copyright Example Vendor  2001, 2002";

	/**
	 *  The table that holds all the scheduled timer tasks.
	 */
	private static Hashtable timerTasks = new Hashtable();

	/**
	 *  The TreeMap where we keep the scheduled events. The key is the
	 *  execution time, and all timer task objects that were scheduled
	 *  to run at that time are in the value.
	 */
	private static TreeMap timerEvents = new TreeMap();

	/**
	 *  The instance of the PznTimerEvent thread that schedules the
	 *  timer tasks.
	 */
	private static PznTimerEvents timer = new PznTimerEvents();

	/**
	 *  The job scheduling thread.
	 */
	private static Thread timerThread;

	/**
	 *  Constant indicating that the timer events are initializing.
	 */
	private final static String initializing = "initializing";

	/**
	 *  Indicates the run() method is currently scheduling events
	 */
	private final static String timing = "timing";

	/**
	 *  Indicates that the run() method is currently waiting for tasks to
	 *  execute.
	 */
	private final static String waitingToExecute = "waiting";

	/**
	 *  This indicates that the last event has run
	 */
	private final static String finished = "finished";

	/**
	 *  Holds the state, which should be one of the four states listed
	 *  above.
	 */
	private static String state = initializing;

	private static EmailTrace logger = new EmailTrace(PznTimerEvents.class.getName());

	/**
	 *  Creates a new PznTimerEvents runnable. This is a private constructor
	 *  called from PznTimerEvent.getTimer().
	 */
	private PznTimerEvents() {
	}

	/**
	 *  Adds a new task to the scheduler. The timer thread is interrupted
	 *  if the task runs before the event it is waiting for, or started
	 *  if it is not running.
	 *
	 *@param timerTask the PznTimerTask to schedule.
	 */
	public static void addTimerTask(PznTimerTask timerTask) {
		if (logger.traceEnabled())
			logger.debug(
				"PznTimerEvents.addTimerTask "
					+ "timing "
					+ new Date(timerTask.scheduledExecutionTime()));
		// Takes the locks in the same order as run and cancelTask, so no two threads hold them
		// crosswise.
		synchronized (timerTasks) {
			synchronized (timerEvents) {
				long oldExecutionTime = Long.MAX_VALUE;

				// The earliest pending time is read only while the thread is timing, that is,
				// sleeping toward that time; otherwise the value stays Long.MAX_VALUE. state is
				// compared by reference, which holds because it only ever contains one of the four
				// constants.
				if (getState() == timing && !timerEvents.isEmpty())
					oldExecutionTime = ((Long) timerEvents.firstKey()).longValue();

				//get the list of TimerTasks for this time.
				//if no list exists yet, then create a new one
				Vector timeTasks =
					(Vector) timerEvents.get(new Long(timerTask.scheduledExecutionTime()));

				// Tasks due at the same millisecond share one Vector under that key.
				if (timeTasks == null) {
					timeTasks = new Vector();
					timerEvents.put(
						new Long(timerTask.scheduledExecutionTime()),
						timeTasks);
				}

				//add the new timer task at the time of its execution
				timeTasks.addElement(timerTask);

				//add the timer task to the task group table.
				Vector taskGroupList =
					(Vector) timerTasks.get(timerTask.getTaskGroup());
				if (taskGroupList == null) {
					taskGroupList = new Vector();
					timerTasks.put(timerTask.getTaskGroup(), taskGroupList);
				}
				taskGroupList.addElement(timerTask);

				// If this event needs to run prior to the next event,
				// then interrupt the timerThread if it is running.
				if (getState() == timing
					&& (oldExecutionTime - (new Date()).getTime()) > 0) {
					if (logger.traceEnabled())
						logger.debug("PznTimerEvents.addTimerTask task running");
					// Example: the thread sleeps toward 5000, now is 3000 and the new task is due
					// at 4000. Since 4000 < 5000, the thread is interrupted and rereads the
					// earliest key, 4000. A task at 6000 leaves the thread asleep, because run
					// reaches that key later.
					long currentTime = timerTask.scheduledExecutionTime();
					if (currentTime < oldExecutionTime) {
						if (logger.traceEnabled())
							logger.debug("PznTimerEvents.addTimerTask task interrupt");
						timerThread.interrupt();
					}
				} else {
					// Occurs when initializing or when the last event has
					// run already.
					if (getState() == initializing
						|| getState() == finished) {
						// A finished thread cannot be restarted, so a new Thread is made over the
						// same shared runnable. In the waitingToExecute state neither branch acts,
						// because run rereads the earliest key after it executes the current
						// batch.
						timerThread = new Thread(timer);
						startTimer();
						// The new thread reads the earliest key when it begins, so it counts as
						// waiting and a second add before it sleeps starts no other thread.
						setState(waitingToExecute);
					}
				}
			}
		}
	}


	/**
	 *  cancels a task from the time event thread. The task is removed
	 *  from the task list and stopped from executing.
	 *
	 *@param taskGroup the taskGroup value
	 */
	public static void cancelTask(String taskGroup) {
		synchronized (timerTasks) {
			synchronized (timerEvents) {
				if (logger.traceEnabled())
					logger.debug(".PznTimerEvents.cancelTask " + taskGroup);

				// An unknown group is reported on standard error, and nothing changes.
				if ((Vector) timerTasks.get(taskGroup) == null) {
					System.err.println(
						"Task group "
							+ taskGroup
							+ " not found. Unable to cancel.");
					return;
				}
				Enumeration tlEnum =
					((Vector) timerTasks.get(taskGroup)).elements();

				PznTimerTask task;
				while (tlEnum.hasMoreElements()) {
					task = (PznTimerTask) tlEnum.nextElement();
					// Marking the task cancelled also covers a time slot that other tasks still
					// share, because run skips cancelled tasks.
					task.cancel();
					long currentDelay = ((Long) timerEvents.firstKey()).longValue();
					Vector tasks =
						(Vector) timerEvents.get(
							new Long(task.scheduledExecutionTime()));
					if (tasks == null)
						//no events are left at this time
						continue;
					tasks.removeElement(task);
					// A time slot's key is removed only when the slot becomes empty. If that slot
					// was at or before the earliest key, the sleeping thread is interrupted so it
					// moves on to the next time instead of waking for nothing.
					if (tasks.isEmpty()) {
						timerEvents.remove(
							new Long(task.scheduledExecutionTime()));
						//If the empty task was executing first then
						// interrupt
						long taskDelay = task.scheduledExecutionTime();
						if (taskDelay <= currentDelay)
							timerThread.interrupt();
					}
				}

				// Removing the group last means a later cancelTask with this name reports it as
				// not found.
				timerTasks.remove(taskGroup);
			}
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 *  Gets the state of the PznTimerEvents thread.
	 *
	 *@return List can be one of: initializing, timing,
	 *      waitingToExecute, or finished.
	 */
	private static String getState() {
		return state;
	}

	/**
	 *  This method gets the instance of PznTimerEvent. The timer is
	 *  initialized if it hasn't been yet.
	 *
	 *@return The timer value
	 */
	public static final synchronized PznTimerEvents getTimer() {

		// Synchronize initialization with removals and additions.
		if (timer == null) {
			synchronized (timerTasks) {
				synchronized (timerEvents) {
					setState(initializing);
					timer = new PznTimerEvents();
					timerThread = new Thread(timer);
				}
			}
		}

		// Returns the single shared instance, which is also the runnable that every timer thread
		// is built from.
		return timer;
	}

	/**
	 *  This run method is executed from within the new thread. It looks
	 *  at the timerEvents field to find the next item it needs to
	 *  execute. Then it waits from now until the time specified. Once
	 *  that time is reached, it starts all the PznTimerTasks at that
	 *  time, each in its own thread. These tasks are then removed from
	 *  the list.
	 */
	public synchronized void run() {
		Long delay = null;
		synchronized (timerTasks) {
			synchronized (timerEvents) {
				if (!timerEvents.isEmpty())
					delay = (Long) timerEvents.firstKey();
			}
		}
		//Initially there are no timer events.
		if (delay == null)
			delay = new Long(Long.MAX_VALUE);
		if (logger.traceEnabled())
			logger.debug(
				"PznTimerEvents.run  wake up at: " + new Date(delay.longValue()));
		// Loops until the map is empty; delay becomes null only when firstKey finds no entry
		// further below.
		while (delay != null) {
			try {
				long waitTime = delay.longValue() - (new Date()).getTime();

				// Only change the state if there will be sleep time
				// between recreations
				if (waitTime > 0) {
					// The state becomes timing only when a real sleep follows, and it is set under
					// both table locks so addTimerTask sees it together with a stable earliest
					// key.
					synchronized (timerTasks) {
						synchronized (timerEvents) {
							setState(timing);
						}
					}
					// An interrupt from addTimerTask or cancelTask jumps to the catch and skips
					// execution, so the loop rereads the earliest key instead of running the old
					// one.
					Thread.sleep(waitTime);
				}
				// From here until the next sleep, new tasks neither interrupt nor restart the
				// thread.
				setState(waitingToExecute);
				// Whenever accessing timerEvents and timerTasks,
				// synchronize both objects
				synchronized (timerTasks) {
					synchronized (timerEvents) {
						// If no event was supposed to be executed at this
						// time, the timerEvents could have been cancelled
						if (timerEvents.get(delay) != null) {
							//schedule to run all of the events at this time.
							Enumeration tasksEnum =
								((Vector) timerEvents.get(delay)).elements();
							// Each due task runs in its own new thread, so a slow task does not
							// hold up the scheduler; this thread only starts tasks and never waits
							// on them.
							while (tasksEnum.hasMoreElements()) {
								PznTimerTask nextTimerTask =
									(PznTimerTask) tasksEnum.nextElement();
								// If the timer task was cancelled, don't
								// execute it.
								if (!nextTimerTask.cancelled()) {
									// remove the task from the task list
									Vector taskGroup =
										(Vector) timerTasks.get(
											nextTimerTask.getTaskGroup());
									// The task leaves its group before it starts, so cancelTask on
									// that group no longer reaches it, and an emptied group is
									// dropped.
									if (taskGroup.contains(nextTimerTask))
										taskGroup.remove(nextTimerTask);
									// remove the task group if it is
									// empty
									if (taskGroup.isEmpty()) {
										timerTasks.remove(
											nextTimerTask.getTaskGroup());
									}
									// start the task.
									Thread nextThread =
										new Thread(nextTimerTask);
									nextThread.start();
								}

							}
							// remove this list of tasks.
							timerEvents.remove(delay);
						}
					}
				}
			} catch (InterruptedException e) {
				logger.debug("PznTimerEvents.run timerThread Interrupted");
			}
			synchronized (timerTasks) {
				synchronized (timerEvents) {
					//get the next item out of the TreeMap and go
					// through again
					try {

						// Picks the next batch. A time already in the past sets waitingToExecute
						// at once, so addTimerTask will not interrupt a thread that is about to
						// run without sleeping.
						delay = (Long) timerEvents.firstKey();
						long waitTime = delay.longValue() - (new Date()).getTime();
						if (waitTime < 0) {
							setState(waitingToExecute);
						}
					} catch (NoSuchElementException noFirstKey) {
						//there must be nothing in timerEvents
						delay = null;
						// finished lets the next addTimerTask start a new thread.
						setState(finished);
					}
				}
			}//synchronized
		} //while
	}



	/**
	 *  Sets the timer thread's state, Should be one of the four defined
	 *  states from this class. This is synchronized because the state
	 *  needs to be polled from various places.
	 *
	 *@param newState constant defined in this class indicating the state.
	 */
	private static void setState(String newState) {
		synchronized (state) {
			if (logger.traceEnabled())
				logger.debug(
					"PznTimerEvent.setState "
						+ "Changing State "
						+ getState()
						+ " to "
						+ newState);
			state = newState;
		}
	}

	/**
	 *  Starts the timer thread ("timerThread").
	 */
	private static void startTimer() {
		if (logger.traceEnabled())
			logger.debug("PznTimerEvent.startTimer");
		// Thread.start throws IllegalThreadStateException on a thread object that was already
		// started, which is why addTimerTask creates a new one first.
		timerThread.start();
	}

	/**
	 *  Puts all the currently scheduled tasks and their groups into a
	 *  string.
	 *
	 *@return a string using tostring methods
	 */
	public String toString() {
		String output = "Scheduled Events:\n";
		// Walks the group table, so the output has one line per task in each group, in Hashtable
		// order rather than by time.
		Enumeration timeElements = timerTasks.elements();
		while (timeElements.hasMoreElements()) {
			Enumeration tasks = ((Vector) timeElements.nextElement()).elements();
			while (tasks.hasMoreElements()) {
				PznTimerTask nextTask = (PznTimerTask) tasks.nextElement();
				output
					+= nextTask.getTaskGroup()
						+ " Scheduled for "
						+ new Date(nextTask.scheduledExecutionTime())
						+ '\n';
			}
		}
		return output;
	}

}
