/*
 * Checks two things of the versioning base. VersionProviderFactory.main prints one "name = id"
 * line for each provider, and createProvider hands back the same instance for an id it has already
 * built, or null for the none id. CMTools.updateObjectFromItem copies a content manager item's
 * attributes onto a channel item resource, including an attribute whose value is a list of child
 * items. The second test first defines the item type in a connected datastore, because the item
 * names that type as its entity.
 */
package com.ibm.wcm.version.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.version.contentmanager.CMTools;
import com.ibm.wcm.version.cvs.CVSVersionProvider;

/**
 * Providers: VersionProviderFactory's main lists the providers of its provider bundle, and
 * the factory makes (once) the provider of an id, none for an id the bundle does not name.
 */
class VersionProviderFactoryTest {

	@Test
	void mainListsTheProvidersAndTheFactoryMakesThem() throws Exception {
		// Captures standard output as UTF-8 so the lines main prints can be read back; autoflush
		// keeps anything from staying in the PrintStream buffer.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			VersionProviderFactory.main(new String[0]);
		} finally {
			// Restoring in finally means a failing main cannot leave System.out redirected for
			// later tests.
			System.setOut(console);
		}
		// \R splits on any line break, so LF and CRLF output both work; trim drops the final break
		// so no empty last element is counted.
		List lines = Arrays.asList(out.toString("UTF-8").trim().split("\\R"));
		// Five lines that also contain the five distinct expected lines below can only be exactly
		// those lines, with no extras or duplicates.
		assertEquals(5, lines.size());
		assertEquals(true, lines.containsAll(Arrays.asList("None = provider.none", "Native = provider.native",
				"CVS = provider.cvs", "ClearCase = provider.clearcase", "Content manager = provider.contentmanager")));

		VersionProvider cvs = VersionProviderFactory.createProvider("provider.cvs");
		assertEquals(CVSVersionProvider.class, cvs.getClass());
		assertEquals("provider.cvs", cvs.getId());
		// assertSame, not assertEquals: the second call must return the provider built by the
		// first.
		assertSame(cvs, VersionProviderFactory.createProvider("provider.cvs"));
		assertNull(VersionProviderFactory.createProvider("provider.none"));
	}

	/** The content manager's item of a channel item fills each property from its own attribute. */
	@Test
	void channelItemIsFilledFromItsContentManagerItem() throws Exception {
		// Defines type WCPRSSCHNLITEM, with WCPCICATEGORIES as a child component type, in the
		// datastore "versions"; the connection below reaches it by that server name.
		DKDatastoreICM datastore = new DKDatastoreICM();
		datastore.connect("versions", "wpsadmin", "", "");
		DKItemTypeDefICM type = new DKItemTypeDefICM(datastore);
		type.setName("WCPRSSCHNLITEM");
		DKComponentTypeDefICM categories = new DKComponentTypeDefICM(datastore);
		categories.setName("WCPCICATEGORIES");
		type.addSubEntity(categories);
		type.add();
		CMBConnection connection = new CMBConnection();
		connection.setServerName("versions");
		connection.connect();
		CMBItem category = new CMBItem();
		category.addAttr("WCPCICATEGORY", "sports", (short) 1);
		CMBItem item = new CMBItem();
		item.setConnection(connection);
		item.setEntityName("WCPRSSCHNLITEM");
		item.addAttr("WCPCIDESCRIPT", "Storm warning", (short) 1);
		item.addAttr("WCPCHANNELTITLE", "News", (short) 1);
		// The categories attribute holds an array of child items, one per category, under a
		// different type code from the plain string attributes.
		item.addAttr("WCPCICATEGORIES", new CMBItem[] {category}, (short) 1072);
		Rsschannelitem resource = new Rsschannelitem("storm");
		CMTools.updateObjectFromItem(resource, item);
		assertEquals("Storm warning", resource.getDESCRIPTION());
		assertEquals("News", resource.getCHANNELTITLE());
		// getCATEGORY gives an array, so it is compared as a list against the one child item's
		// value.
		assertEquals(Arrays.asList("sports"), Arrays.asList(resource.getCATEGORY()));
	}
}
