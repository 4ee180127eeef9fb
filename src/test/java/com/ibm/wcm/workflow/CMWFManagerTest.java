package com.ibm.wcm.workflow;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.pcm.transport.FakeSession;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.WcmException;

import server.SharedServer;

/**
 * Workflow. With workflow "none" (the server's setting) CMFactory gives the NoWFManager,
 * which refuses every workflow action. With "icm" it gives the content-manager engine: an author
 * starts a process (its first activity is claimed and completed for her), another user claims and
 * completes the next activity, and the review that follows is offered only to the reviewers the
 * process names; the completed activity is tracked in CMACTIVITY.
 */
class CMWFManagerTest {

	@Test
	void noWorkflowRefusesWorkflowActions() throws Exception {
		SharedServer.inWebApp(() -> {
			useWorkflow("none");
			assertTrue(CMFactory.isNoWorkflow());
			assertThrows(WcmException.class, () -> CMFactory.getWorklistHandler(wrapper("ann")));
			return null;
		});
	}

	@Test
	void contentManagerProcessIsStartedClaimedAndCompleted() throws Exception {
		SharedServer.inWebApp(() -> {
			useWorkflow("icm");
			GlobalSettings.contentMgrServer = "icmnlsdb";
			IWFWorklistHandler ann = CMFactory.getWorklistHandler(wrapper("ann"));
			assertArrayEquals(new String[] {"Content Approval"}, ann.getAllProcessManagerNames());
			Hashtable attributes = new Hashtable();
			attributes.put("Priority", "1");
			attributes.put("Initiator", "ann");
			attributes.put("project", "1");
			attributes.put("edition", "base");
			attributes.put("Subject", "Front page");
			attributes.put("WPCP.Review Change", "reviewers");
			ann.startProcess("Content Approval", "front-page", attributes, null);

			IWFWorklistHandler bob = CMFactory.getWorklistHandler(wrapper("bob"));
			IWFActivity[] available = bob.getActivities(2);
			assertEquals(1, available.length);
			IWFActivity change = available[0];
			assertEquals("Make Change", change.getName());
			assertEquals("Front page", change.getMainDocument().getField("Subject"));
			change.claim();
			IWFActivity claimed = bob.getActivities(1)[0];
			assertEquals("OPEN.RUNNING", claimed.getState());
			claimed.complete();

			IWFActivity review = bob.getActivities(2)[0];
			assertEquals("Review Change", review.getName());
			assertTrue(review.canClaim("bob"));
			assertEquals(0, ann.getActivities(2).length);
			IWFActivity[] owned = bob.getActivities(4);
			assertEquals(2, owned.length);
			assertEquals("Review Change", owned[0].getName());
			assertEquals("Make Change", owned[1].getName());
			assertEquals("CLOSED.COMPLETED", owned[1].getState());
			return null;
		});
	}

	/** The server's workflow setting (wcm.workflow), as read at start, and no manager made yet. */
	private static void useWorkflow(String name) throws Exception {
		GlobalSettings.workflowName = name;
		Field manager = CMFactory.class.getDeclaredField("wfManager");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	private static ContextWrapper wrapper(String user) {
		Cmcontext context = new Cmcontext(user);
		context.setProjectId("1");
		context.setWORKSPACELIST(new String[] {"base"});
		context.setPropertyValue("WCP.IUSER", UserManager.getInstance().getIUser(user, context));
		FakeServletRequest request = new FakeServletRequest();
		request.setSession(new FakeSession());
		request.setRemoteUser(user);
		Hashtable parameters = new Hashtable();
		parameters.put("cmcontext", context);
		return new ContextWrapper(parameters, request);
	}
}
