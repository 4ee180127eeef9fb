/*
 * Stand-in for the IDE's server tools (host program): the web browser client that opens a URL
 * launchable, registered as a launchable client of com.ibm.etools.server.core. It requests the
 * page and prints its status line (there is no browser widget here). Handed a launchable without
 * a URL, it opens the URL it was last asked about (a browser's current page).
 */
package workbench;

import java.net.HttpURLConnection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;

import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.HttpLaunchable;
import com.ibm.etools.server.core.util.NullLaunchable;

public class HttpClient implements ILaunchableClient {

	/** The URL the client was last asked to open, opened again when it is handed no URL. */
	private static HttpLaunchable last;

	public boolean supports(IServer server, ILaunchable launchable, byte mode) {
		if (launchable instanceof HttpLaunchable)
			last = (HttpLaunchable) launchable;
		return launchable instanceof HttpLaunchable;
	}

	public IStatus launch(IServer server, ILaunchable launchable, byte mode, ILaunch launch) {
		if (launchable instanceof NullLaunchable && last != null)
			launchable = last;
		try {
			HttpURLConnection c = (HttpURLConnection) ((HttpLaunchable) launchable).getURL().openConnection();
			System.out.println("opened " + launchable + ": " + c.getResponseCode() + " " + c.getResponseMessage());
			c.disconnect();
			return Status.OK_STATUS;
		} catch (Exception e) {
			System.out.println("cannot open " + launchable + ": " + e);
			return new Status(IStatus.ERROR, "com.ibm.etools.server.core", 0, String.valueOf(launchable), e);
		}
	}

	public String getLabel() {
		return "Web browser";
	}
}
