/*
 * Registers an adaptor that records each event's trace state, then toggles the traceSpec system
 * property and calls isTraceEnabled after each change. The expected list false, true, false has
 * one entry at registration and one per real change, and none for the repeated call.
 */
package com.ibm.servlet.personalization.util.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Registered adaptors are told the trace state when they register and whenever it changes. */
class TraceManagerTest {

	@Test
	void announcesEachChangeOfTheTraceState() {
		List<Boolean> told = new ArrayList<>();
		try {
			// Cleared first so that the state announced at registration is off whatever the
			// environment set.
			System.clearProperty("com.ibm.ejs.ras.traceSpec");
			TraceManager.register("test", new TraceAdaptor() {
				public void traceSpecChanged(TraceEvent e) {
					told.add(e.isTraceEnabled());
				}
			});
			TraceManager.isTraceEnabled();
			System.setProperty("com.ibm.ejs.ras.traceSpec", "*=all");
			TraceManager.isTraceEnabled();
			// A second call with no change in between must not add an event.
			TraceManager.isTraceEnabled();
			System.clearProperty("com.ibm.ejs.ras.traceSpec");
			TraceManager.isTraceEnabled();
		} finally {
			// Clearing the property in finally keeps later tests in the same JVM from running with
			// tracing on.
			System.clearProperty("com.ibm.ejs.ras.traceSpec");
		}
		assertEquals(List.of(false, true, false), told);
	}
}
