/*
 * Stand-in for the IDE's server tools (host program): the one server type the launcher's server
 * tools know, a local test server whose web modules answer at http://<server.host>:<server.port>/
 * (see RunOnServerAction), registered as a server factory of com.ibm.etools.server.core.
 */
package workbench;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.model.IServer;

public class TestServer implements IServer {

	public String getConfigurationRef() {
		return "local";
	}

	public static class Factory implements IServerFactory {
		public IServer create(IProgressMonitor monitor) {
			return new TestServer();
		}
	}
}
