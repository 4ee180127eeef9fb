/*
 * Runs entirely inside the web application. It registers a collection, adds an item through the
 * collection's resource manager, enables the cache and looks the item up by id. It then deletes
 * the row straight from the rsschannel data source, so a later lookup can only succeed from the
 * cache; clearing the cache makes the lookup return null. Each step depends on the one before it.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.RsschannelitemManager;
import com.ibm.wcm.resources.gen.RsschannelitemGen;
import com.ibm.wcp.runtime.util.RuntimeUtils;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;

import server.SharedServer;

/**
 * A resource collection registered in the name space finds its resources through its
 * domain, and with its cache enabled serves them from the cache until the cache is cleared.
 */
class ResourceCollectionTest {

	@Test
	void resourcesAreFoundThroughTheCollectionAndItsCache() throws Exception {
		SharedServer.inWebApp(() -> {
			RequestContext context = PersonalizationContext.getRequestContext();
			new RsschannelitemManager().init(context);
			String manager = RsschannelitemManager.class.getName();
			ResourceCollection collection = new ResourceCollection("Headlines", ResourceCollection.CONTENT_RESOURCE_TYPE,
					Rsschannelitem.class.getName(), manager, manager, manager);
			PersonalizationContext.getNameSpace().addNewCollection(collection);
			// The collection is fetched back from the name space so that later calls go through
			// the registered instance.
			ResourceCollection registered = PersonalizationContext.getNameSpace().getResourceCollection("Headlines");
			Rsschannelitem item = new Rsschannelitem("Cached headline");
			item.setLINK("http://localhost/headline");
			registered.getResourceManager(context).add(item, context);

			// Caching is switched on before the first lookup so that this lookup fills the cache.
			registered.getCacheManager().setCacheEnabled(true);
			Resource first = RuntimeUtils.findById("Headlines", "Cached headline", context);
			assertEquals("http://localhost/headline", ((RsschannelitemGen) first).getLINK());

			DataSource rss = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/rsschannel");
			try (Connection c = rss.getConnection();
					PreparedStatement delete = c.prepareStatement("DELETE FROM RSSCHANNELITEM WHERE WCPCITITLE = ?")) {
				delete.setString(1, "Cached headline");
				// Exactly one row must go, which shows the item was stored in this table under its
				// title.
				assertEquals(1, delete.executeUpdate());
			}
			// assertSame rather than equals: the cached object itself must come back even though
			// its row is gone.
			assertSame(first, RuntimeUtils.findById("Headlines", "Cached headline", context));

			registered.getCacheManager().clearResourceCache();
			// With the cache cleared, the lookup reaches the database and finds nothing.
			assertNull(RuntimeUtils.findById("Headlines", "Cached headline", context));
			return null;
		});
	}
}
