package server;

import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.pcm.transport.FakeSession;
import com.ibm.wcm.utils.CMUtility;

/**
 * A request of a user signed in to the authoring server: its session holds the user's context, set
 * up as the command servlet sets it up at sign-in (CMUtility.initializeSessionContext). Call it in
 * the web application (SharedServer.inWebApp).
 */
public final class SignedIn {

	private SignedIn() {
	}

	public static FakeServletRequest request(String user) {
		FakeServletRequest request = new FakeServletRequest();
		request.setSession(new FakeSession());
		CMUtility.initializeSessionContext(request, user);
		return request;
	}
}
