package com.ibm.wcp.author;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.websphere.personalization.common.PreviewManager;
import com.ibm.websphere.personalization.common.PersonalizationException;

import server.SharedServer;

/**
 * Element locks. The preview manager locks a preview attribute set by name through its
 * LockManager for the user and edition of the context: another user of that edition is refused
 * until the lock is released, a user of another edition is not; logging out releases a user's
 * locks.
 */
class LockManagerTest {

	@Test
	void locksAreHeldPerEditionUntilReleased() throws Exception {
		SharedServer.inWebApp(() -> {
			PreviewManager previews = PreviewManager.getInstance();
			Cmcontext ann = context("ann", "base");
			Cmcontext bob = context("bob", "base");
			Cmcontext adminElsewhere = context("wpsadmin", "Edition2");

			previews.lockPreviewAttributeSet("visitor", ann);
			assertThrows(PersonalizationException.class, () -> previews.lockPreviewAttributeSet("visitor", bob));
			previews.lockPreviewAttributeSet("visitor", adminElsewhere);
			assertThrows(PersonalizationException.class, () -> previews.lockPreviewAttributeSet("visitor", bob));

			previews.cancelPreviewAttributeSet("visitor", ann);
			previews.lockPreviewAttributeSet("visitor", bob);
			assertThrows(PersonalizationException.class, () -> previews.lockPreviewAttributeSet("visitor", ann));

			previews.unlockPreviewAttributeSetsForUser(bob);
			assertDoesNotThrow(() -> previews.lockPreviewAttributeSet("visitor", ann));
			return null;
		});
	}

	private static Cmcontext context(String user, String edition) {
		Cmcontext context = new Cmcontext(user);
		context.setProjectId("1");
		context.setWORKSPACELIST(new String[] {edition});
		context.setPropertyValue("WCP.IUSER", UserManager.getInstance().getIUser(user, context));
		return context;
	}
}
