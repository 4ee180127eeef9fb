package com.ibm.wcm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Trace and messages through the JRAS loggers, switched by the trace specification. */
class LoggerTest {

	static final String SPEC = "com.ibm.ejs.ras.traceSpec";

	private static String run(String spec, Runnable calls) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			if (spec != null) System.setProperty(SPEC, spec);
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			calls.run();
		} finally {
			System.setOut(out);
			System.clearProperty(SPEC);
		}
		return printed.toString("UTF-8");
	}

	@Test
	void tracesWhenTheGroupIsEnabledAndAlwaysLogsMessages() throws Exception {
		String on = run(Logger.GROUP_NAME + "=all", () -> {
			assertTrue(Logger.isTraceEnabled(Logger.L3));
			Logger.traceEntry("com.acme.Spot", "render", "spot1");
			Logger.trace(Logger.L2, "com.acme.Spot", "render", "rule fired");
			Logger.traceExit("com.acme.Spot", "render", "3 items");
			Logger.log(Logger.ERROR, "com.acme.Spot", "render", "no.such.key", "spot1");
		});
		assertTrue(on.contains("WCPLogger > com.acme.Spot.render Entry"), on);
		assertTrue(on.contains("WCPLogger d com.acme.Spot.render rule fired"), on);
		assertTrue(on.contains("WCPLogger < com.acme.Spot.render Exit"), on);
		// a key that the message file lacks is logged as it is, with its parameters
		assertTrue(on.contains("WCPLogger E com.acme.Spot.render no.such.key spot1"), on);

		String off = run(null, () -> {
			assertFalse(Logger.isTraceEnabled(Logger.L1));
			Logger.trace("hidden");
			Logger.logMsg("com.acme.Spot", "render", "{0} spots", Integer.valueOf(2));
		});
		assertEquals(1, off.split("\n").length, off);
		assertTrue(off.contains("WCPLogger A com.acme.Spot.render 2 spots"), off);
	}

	@Test
	void eventLevelEnablesL1ButNotEntryOrDebug() throws Exception {
		run("WCPLogger=event", () -> {
			assertTrue(Logger.isTraceEnabled(Logger.L1));
			assertFalse(Logger.isTraceEnabled(Logger.ENTRYEXIT));
			assertFalse(Logger.isTraceEnabled(Logger.L3));
		});
	}
}
