package server;

import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.pcm.transport.FakeSession;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;

/**
 * A request of a user signed in to the authoring server: its session holds the user's context, set
 * up as the command servlet sets it up at sign-in (CMUtility.initializeSessionContext). Where the
 * command servlet's start has not run its steps (CMUtility.init, UserManager.initProjectGuids: the
 * default project's base edition), they are run once first. Call it in the web application
 * (SharedServer.inWebApp).
 */
public final class SignedIn {

	private static boolean started;

	private SignedIn() {
	}

	public static synchronized FakeServletRequest request(String user) {
		if (!started && new CmworkspaceManager().findById("base", "1", null) == null) {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
		}
		started = true;
		FakeServletRequest request = new FakeServletRequest();
		request.setSession(new FakeSession());
		CMUtility.initializeSessionContext(request, user);
		return request;
	}
}
