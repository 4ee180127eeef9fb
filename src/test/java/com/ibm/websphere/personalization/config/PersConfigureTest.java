/*
 * Registers an "Offers" content collection in the namespace and checks that its cache is not
 * ready. It then posts a form over real HTTP to the PersConfigure servlet and checks the returned
 * option list and the cache state. Collection state is read inside inWebApp each time, while the
 * HTTP call runs outside it.
 */
package com.ibm.websphere.personalization.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

import server.SharedServer;

/** The configuration servlet lists the collections and switches a collection's cache on. */
class PersConfigureTest {

	@Test
	void postSwitchesTheCacheOfTheSelectedCollection() throws Exception {
		ResourceCollection offers = SharedServer.inWebApp(() -> {
			String manager = RsschannelitemManager.class.getName();
			// The same manager class name fills all three manager roles of the collection.
			PersonalizationContext.getNameSpace().addNewCollection(new ResourceCollection("Offers",
					ResourceCollection.CONTENT_RESOURCE_TYPE, Rsschannelitem.class.getName(), manager, manager, manager));
			return PersonalizationContext.getNameSpace().getResourceCollection("Offers");
		});
		assertFalse(SharedServer.inWebApp(() -> offers.getCacheManager().isReady()));

		HttpURLConnection post = (HttpURLConnection) new URL(SharedServer.url("/servlet/PersConfigure")).openConnection();
		// Enabling output makes HttpURLConnection send the written body as a POST.
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			// selectedHie names the collection to change, and cacheEnable=yes switches its cache
			// on.
			out.write("selectedHie=Offers&cacheEnable=yes".getBytes("UTF-8"));
		}
		// The body stream is closed before the response code is read, so the complete form has
		// been sent.
		assertEquals(200, post.getResponseCode());
		String page;
		try (InputStream in = post.getInputStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		assertTrue(page.contains("<OPTION Offers>"), page);
		assertTrue(SharedServer.inWebApp(() -> offers.getCacheManager().isReady()));
	}
}
