/*
 * Starts the embedded server on a free port in a temporary folder and binds the web application's
 * naming context to the test thread. It then creates, finds, queries and removes a rule mapping
 * through the home that EJSUtil looks up. After the server closes, it is started again on the same
 * folder and closed, which must not throw.
 */
package com.ibm.servlet.personalization.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Enumeration;

import javax.ejb.ObjectNotFoundException;
import javax.rmi.PortableRemoteObject;

import org.apache.catalina.Context;
import org.apache.tomee.embedded.Container;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.servlet.personalization.campaigns.web.RuleMappings;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingsHome;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingsKey;

import server.Start;

/** A rule mapping entity bean in the started server, reached the way 004 reaches it; the server starts again on its folder. */
class EJSUtilTest {

	@TempDir
	Path dir;

	@Test
	void ruleMappingsAreCreatedFoundAndRemovedThroughTheContainer() throws Exception {
		int port;
		// Port 0 lets the system choose a free port; the socket closes at once so the server can
		// bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		try (Container container = Start.start(dir.toFile(), port)) {
			// The web application's naming context, as its servlets run in it
			Context web = (Context) container.getTomcat().getHost().findChild(Start.CONTEXT);
			// bind switches this thread to the web application's class loader and naming context
			// and returns the previous loader, which unbind needs.
			ClassLoader loader = web.bind(false, null);
			try {
				RuleMappingsHome home = (RuleMappingsHome) EJSUtil.getHome("RuleMappings", RuleMappingsHome.class);
				Timestamp start = Timestamp.valueOf("2024-01-01 00:00:00");
				Timestamp stop = Timestamp.valueOf("2024-02-01 00:00:00");
				// Creates mapping m1 in scope1 for spot spotA, valid from start to stop, with a
				// split of 40.
				home.create("m1", "Spring", "scope1", "rules/Gold", "spotA", start, stop, 40);

				RuleMappingsKey key = new RuleMappingsKey("m1", "scope1");
				RuleMappings mapping = home.findByPrimaryKey(key);
				assertEquals("rules/Gold", mapping.getRuleContextId());
				// A newly created mapping is in state 1, the state the finder below asks for.
				assertEquals("1", mapping.getMappingState());
				assertEquals(40, mapping.getRuleMappingValue().getMappingSplit());

				Enumeration active = home.findRuleMappingsByStateSpotScopeIdAndDate("1", "spotA", "scope1", start, start);
				RuleMappings found = (RuleMappings) PortableRemoteObject.narrow(active.nextElement(), RuleMappings.class);
				assertEquals("m1", found.getRuleMappingId());
				assertFalse(active.hasMoreElements());
				// Querying at start finds the mapping and querying at stop finds nothing, so the
				// match includes start but not stop.
				assertFalse(home.findRuleMappingsByStateSpotScopeIdAndDate("1", "spotA", "scope1", stop, stop).hasMoreElements());

				mapping.remove();
				// After remove, the primary key finder throws ObjectNotFoundException instead of
				// returning null.
				assertThrows(ObjectNotFoundException.class, () -> home.findByPrimaryKey(key));
			} finally {
				// Restores the loader saved by bind; it sits in finally so a failed assertion
				// still leaves the thread as it was.
				web.unbind(false, loader);
			}
		}
		// a second start on the same folder runs on the database the first made
		Start.start(dir.toFile(), port).close();
	}
}
