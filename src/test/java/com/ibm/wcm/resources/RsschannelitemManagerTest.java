/*
 * Both tests run inside the started web application and give one personalization request context
 * to a fresh RsschannelitemManager's init and to every later add, query, sync and delete. An
 * item's id is the string passed to its constructor, here the title, and findById takes that same
 * string. The first test covers the categories side table; the second checks that accented text
 * comes back unchanged after add and after sync.
 */
package com.ibm.wcm.resources;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.resources.gen.RsschannelitemGen;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.websphere.personalization.RequestContext;

import server.SharedServer;

/**
 * A WCM collection manager in the server keeps RSS channel items, their categories (a
 * multi-valued property in a side table) and their metadata link, and finds them by category.
 */
class RsschannelitemManagerTest {

	@Test
	void itemsAreStoredWithCategoriesAndFoundByCategory() throws Exception {
		SharedServer.inWebApp(() -> {
			RequestContext context = PersonalizationContext.getRequestContext();
			RsschannelitemManager manager = new RsschannelitemManager();
			// The manager is initialized with the same context that each later call receives.
			manager.init(context);

			Rsschannelitem goal = new Rsschannelitem("Goal in the last minute");
			goal.setLINK("http://localhost/news/1");
			goal.setCATEGORY(new String[] {"sports", "football"});
			manager.add(goal, context);
			Rsschannelitem rain = new Rsschannelitem("Rain tomorrow");
			rain.setLINK("http://localhost/news/2");
			rain.setCATEGORY(new String[] {"weather"});
			manager.add(rain, context);

			// The argument is a SQL WHERE clause on the categories table. Only the goal item has
			// 'sports' at this point, because rain gains it only at the sync below, so exactly one
			// element is expected.
			Enumeration sports = manager.findResourcesByQueryString(" WHERE WCPCICATEGORIES.WCPCICATEGORY = 'sports'", "SQL", context);
			RsschannelitemGen found = (RsschannelitemGen) sports.nextElement();
			assertFalse(sports.hasMoreElements());
			assertEquals("http://localhost/news/1", found.getLINK());
			assertArrayEquals(new String[] {"sports", "football"}, found.getCATEGORY());

			// The category list is replaced, and the read-back array must keep the order given
			// here.
			rain.setCATEGORY(new String[] {"weather", "sports"});
			manager.sync(rain, context);
			assertArrayEquals(new String[] {"weather", "sports"}, ((RsschannelitemGen) manager.findById("Rain tomorrow", context)).getCATEGORY());

			// Once the item is deleted, findById answers null rather than throwing.
			manager.delete(goal, context);
			assertNull(manager.findById("Goal in the last minute", context));
			return null;
		});
	}

	@Test
	void accentedContentIsStoredAndUpdated() throws Exception {
		SharedServer.inWebApp(() -> {
			RequestContext context = PersonalizationContext.getRequestContext();
			RsschannelitemManager manager = new RsschannelitemManager();
			manager.init(context);

			Rsschannelitem menu = new Rsschannelitem("Menu of the day");
			menu.setLINK("http://localhost/news/3");
			menu.setCONTENT("Crème brûlée");
			manager.add(menu, context);
			assertEquals("Crème brûlée", ((RsschannelitemGen) manager.findById("Menu of the day", context)).getCONTENT());

			menu.setCONTENT("Café au lait");
			manager.sync(menu, context);
			assertEquals("Café au lait", ((RsschannelitemGen) manager.findById("Menu of the day", context)).getCONTENT());
			return null;
		});
	}
}
