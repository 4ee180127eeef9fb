/*
 * Registers a Bulletins collection inside the web application, then posts three commands of one
 * transaction to the publish servlet over HTTP: start, the resource as XML, and complete. Each
 * answer must carry the OK response element. Afterwards the resource is read back from the
 * collection, and its link and category must match what was published. The headers set by post tie
 * the three requests to the same transaction, scope and collection.
 */
package com.ibm.wcm.publish;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.Test;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.RsschannelitemManager;
import com.ibm.wcm.resources.gen.RsschannelitemGen;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcp.runtime.util.RuntimeUtils;
import com.ibm.websphere.personalization.RequestContext;

import server.SharedServer;

/**
 * The publish receiver takes a publish transaction (start, resource, complete) and its
 * adapters store the published resource in its collection.
 */
class PublishServlet2Test {

	@Test
	void publishedResourceIsStoredInItsCollection() throws Exception {
		SharedServer.inWebApp(() -> {
			RequestContext context = PersonalizationContext.getRequestContext();
			new RsschannelitemManager().init(context);
			String manager = RsschannelitemManager.class.getName();
			PersonalizationContext.getNameSpace().addNewCollection(new ResourceCollection("Bulletins",
					ResourceCollection.CONTENT_RESOURCE_TYPE, Rsschannelitem.class.getName(), manager, manager, manager));
			return null;
		});
		RsschannelitemGen storm = new RsschannelitemGen("Storm warning");
		storm.setLINK("http://localhost/storm");
		// CATEGORY is an array, so the round trip through XML must keep it as a one-element array.
		storm.setCATEGORY(new String[] {"weather"});

		String ok = "<response id=\"result\">OK</response>";
		String started = post("start", null, null);
		assertTrue(started.contains(ok), started);
		// XMLUtility turns the object into XML, which is sent as the body with the resource id in
		// a header.
		String published = post("resource", "Storm warning", XMLUtility.createXMLFromObject(storm));
		assertTrue(published.contains(ok), published);
		String completed = post("complete", null, null);
		assertTrue(completed.contains(ok), completed);

		SharedServer.inWebApp(() -> {
			// Read back inside the web application, after complete, by collection name and the
			// published id.
			RsschannelitemGen stored = (RsschannelitemGen) RuntimeUtils.findById("Bulletins", "Storm warning");
			assertEquals("http://localhost/storm", stored.getLINK());
			assertArrayEquals(new String[] {"weather"}, stored.getCATEGORY());
			return null;
		});
	}

	/**
	 * Sends one publish command; a null id leaves out the collection and resource headers, as
	 * start and complete need.
	 */
	private static String post(String command, String id, String body) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(SharedServer.url("/servlet/com.ibm.wcm.publish.PublishServlet2")).openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("WCM-COMMAND", command);
		// The same transaction id on every call joins start, resource and complete into one
		// transaction.
		post.setRequestProperty("WCM-TRANSACTIONID", "t1");
		post.setRequestProperty("WCP-SCOPEID", "ibm-wcp");
		post.setRequestProperty("WCP-CONTEXTROOT", "");
		if (id != null) {
			post.setRequestProperty("WCM-COLLECTION", "Bulletins");
			post.setRequestProperty("WCM-RESID", id);
		}
		try (OutputStream out = post.getOutputStream()) {
			// Writing even an empty body sends the request as a POST, since doOutput is set.
			out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
		}
		// getInputStream throws an IOException on an error status, so a failed command fails the
		// test here.
		try (InputStream in = post.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
