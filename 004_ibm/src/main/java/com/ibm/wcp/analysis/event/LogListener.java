package com.ibm.wcp.analysis.event;

import java.util.EventListener;

/**
 * This interface contains a series of methods that the
 * <code>ListenerThread</code> will call when an event occurs. Using this
 * interface as a guide, listener classes can be built that can be managed by
 * the <code>LogManager</code>.
 */
public interface LogListener extends EventListener {
	/**
	 * Initializes various parameters the listener may need.
	 */
	void startHandlingEvents();

	/**
	 * Notifies the listener execution is coming to an end.
	 */
	void stopHandlingEvents();

	/**
	 * Handles the rule event.
	 *
	 * @param e The event to be handled.
	 */
	void handleEvent(RuleEvent e);

	/**
	 * Handles the category change event.
	 *
	 * @param e The event to be handled.
	 */
	void handleEvent(CategoryEvent e);

	/**
	 * Handles the action event.
	 *
	 * @param e The event to be handled.
	 */
	void handleEvent(ActionEvent e);

	/**
	 * Handles the custom logging event.
	 *
	 * @param e The event to be handled.
	 */
	void handleEvent(CustomLogEvent e);

	/**
	 * Handles the page view event.
	 *
	 * @param e The event to be handled.
	 */
	void handleEvent(PageViewEvent e);

	/**
	 * Handles the rating event.
	 *
	 * @param e The event to be handled.
	 */
	void handleEvent(RatingEvent e);

	/**
	 * Handles the audit events.
	 *
	 * @param e The event to be handled.
	 */
	void handleEvent(AuditEvent e);
}
