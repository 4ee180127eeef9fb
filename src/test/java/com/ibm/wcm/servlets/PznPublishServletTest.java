/*
 * Drives the publish servlet of a shared started server over HTTP, sending each command as WCM-*
 * headers with an optional XML or text body and always transaction id t1. A static in-memory News
 * collection is registered once before all tests and receives every resource the servlet adds or
 * syncs, so tests check links by reading its map directly. File uploads are checked on disk under
 * the server's installedApps directory. Announced resources are checked through rows of the WPSPCO
 * tables, read with a JNDI data source inside the web app. The map and the database persist across
 * tests, which is why each test uses its own resource ids.
 */
package com.ibm.wcm.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Introspector;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceManager;

import server.SharedServer;

/**
 * The publish receiver of the started server (web.xml) over HTTP: a publish transaction with
 * resources and files, and its adapter chain recording announced resources in the WPSPCO
 * tables for the portal.
 */
class PznPublishServletTest {

	/**
	 * Used both as the collection's resource class and as the root element name of announcement
	 * bodies.
	 */
	private static final String CLASS = Rsschannelitem.class.getName();

	/** A resource collection of the API the receiver publishes into (ResourceManager), in memory. */
	public static class News implements ResourceManager, ResourceDomain {
		/**
		 * The map is static, so whatever News instance the servlet creates by class name shares it
		 * with link(). Add and sync both put by id, so publishing the same id again replaces the
		 * earlier resource.
		 */
		static final Map<String, Resource> items = new Hashtable<>();

		public void add(Resource resource) {
			items.put(resource.getId(), resource);
		}

		public void delete(Resource resource) {
			items.remove(resource.getId());
		}

		public Resource getForUpdate(String id) {
			return items.get(id);
		}

		public void sync(Resource resource) {
			items.put(resource.getId(), resource);
		}

		public boolean areDynamicAttributesSupported() {
			return false;
		}

		public Resource findById(String id) {
			return items.get(id);
		}

		public Enumeration findResourcesByProperty(String name, String value) {
			return null;
		}

		public Enumeration findResourcesByQueryString(String query, String language) {
			return null;
		}

		public boolean isQueryLanguageSupported(String language) {
			return false;
		}
	}

	@BeforeAll
	static void newsCollection() throws Exception {
		// Registers the collection under the name News, which post sends in WCM-COLLECTION, with
		// News given as each manager class name.
		SharedServer.inWebApp(() -> {
			String manager = News.class.getName();
			PersonalizationContext.getNameSpace().addNewCollection(new ResourceCollection("News",
					ResourceCollection.CONTENT_RESOURCE_TYPE, CLASS, manager, manager, manager));
			return null;
		});
	}

	@Test
	void transactionAddsAndSyncsResourcesAndWritesFilesInsideTheWebApp() throws Exception {
		// The reply to start names the transaction id sent in WCM-TRANSACTIONID.
		assertTrue(post("start", null, null).contains("<publish id=\"t1\">OK</publish>"));
		assertTrue(post("resource", "Calm", item("Calm", "http://localhost/calm")).contains("<BR>OK"));
		// Same id as the previous post, so the map keeps only this second item and its calm2 link.
		assertTrue(post("resource", "Calm", item("Calm", "http://localhost/calm2")).contains("<BR>OK"));
		assertEquals("http://localhost/calm2", link("Calm"));

		File installed = new File(SharedServer.dir(), "installedApps");
		// "quiet" is five bytes, hence size=5, and the relative path is resolved under the default
		// web module's directory.
		assertTrue(post("fileresource", "images/calm.txt", "quiet").contains("size=5"));
		assertEquals("quiet", Files.readString(new File(installed, "default.ear/default.war/images/calm.txt").toPath()));
		// a refused path is not answered OK
		String refused = post("fileresource", "../../escaped.txt", "out");
		// The parent-directory path gets size=-1 and no OK, and no file appears outside the module
		// directory.
		assertTrue(refused.contains("size=-1") && !refused.contains("OK"), refused);
		assertFalse(new File(installed, "escaped.txt").exists());

		assertTrue(post("complete", null, null).contains("<publish id=\"t1\">OK</publish>"));
	}

	@Test
	void announcedResourceIsStoredUnderItsPathAndRecordedForThePortal() throws Exception {
		String request = "<" + CLASS + "><resource id=\"Storm\"><property name=\"PATH\">/news</property></resource></" + CLASS + ">";
		// The request command echoes the announcement body back unchanged.
		assertEquals(request, post("request", null, request).trim());
		// the receiver answers before it calls the adapters: wait for the row, written last
		String storm = "SELECT * FROM WPSPCO.RES_UPDATES WHERE RESOURCEID LIKE '%Storm'";
		// Polls at most 100 times with 100 ms sleeps, about ten seconds, until rows() stops
		// returning the empty "[]".
		for (int i = 0; i < 100 && rows(storm).equals("[]"); i++) {
			Thread.sleep(100);
		}
		// Before the resource itself arrives, its row holds the path-qualified id /news/Storm and
		// -1. The PATH table gets both the root and /news.
		assertEquals("[Rsschannelitem /news/Storm -1 Rsschannelitem]", rows(storm));
		assertEquals("[" + CLASS + " /, " + CLASS + " /news]", rows("SELECT * FROM WPSPCO.PATH ORDER BY PATH"));

		assertTrue(post("resource", "Storm", item("Storm", "http://localhost/storm")).contains("<BR>OK"));
		assertEquals("http://localhost/storm", link("/news/Storm"));
		// After the announcement, the item is stored only under its path-qualified id, never under
		// the bare WCM-RESID.
		assertNull(link("Storm"));
		// Publishing the resource changes the same row's -1 to 0.
		assertEquals("[Rsschannelitem /news/Storm 0 Rsschannelitem]", rows(storm));
		assertTrue(post("complete", null, null).contains("OK</publish>"));
	}

	@Test
	void resourceWhoseIdEndsAnotherAnnouncedIdKeepsItsOwnPathAndRow() throws Exception {
		String request = "<" + CLASS + "><resource id=\"AcidRain\"><property name=\"PATH\">/news</property></resource>"
				+ "<resource id=\"Rain\"><property name=\"PATH\">/news</property></resource></" + CLASS + ">";
		assertEquals(request, post("request", null, request).trim());
		String rain = "SELECT * FROM WPSPCO.RES_UPDATES WHERE RESOURCEID LIKE '%Rain' ORDER BY RESOURCEID";
		// LIKE '%Rain' also matches AcidRain, so the loop waits for the Rain row itself rather
		// than for any row.
		for (int i = 0; i < 100 && !rows(rain).contains("/news/Rain "); i++) {
			Thread.sleep(100);
		}

		assertTrue(post("resource", "Rain", item("Rain", "http://localhost/rain")).contains("<BR>OK"));
		assertEquals("http://localhost/rain", link("/news/Rain"));
		assertNull(link("/news/AcidRain"));
		// Publishing Rain sets only its own row to 0. AcidRain, whose id ends with Rain, stays -1
		// and is absent from the map.
		assertEquals("[Rsschannelitem /news/AcidRain -1 Rsschannelitem, Rsschannelitem /news/Rain 0 Rsschannelitem]", rows(rain));
	}

	/** A bean with a number property, as a published resource class may have. */
	public static class Counted {
		/**
		 * Starts at 3 so the test can tell a kept value from one set by the update.
		 */
		int count = 3;
		String title;
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
	}

	/** An empty number in the published properties keeps the bean's value; the others are still set. */
	@Test
	void emptyNumberPropertyKeepsItsValueAndTheOthersAreSet() throws Exception {
		// An empty string cannot be parsed as an int, yet the update keeps count at 3 and still
		// sets title.
		Counted bean = new Counted();
		Hashtable<String, String> values = new Hashtable<>(Map.of("count", "", "title", "Calm"));
		SpectUtility.updateBean2(bean, Introspector.getBeanInfo(Counted.class).getPropertyDescriptors(), values);
		assertEquals(3, bean.count);
		assertEquals("Calm", bean.title);
	}

	/**
	 * Serializes a channel item to XML, the body format a resource post carries.
	 */
	private static String item(String title, String link) {
		Rsschannelitem item = new Rsschannelitem(title);
		item.setLINK(link);
		return XMLUtility.createXMLFromObject(item);
	}

	private static String link(String id) {
		Rsschannelitem item = (Rsschannelitem) News.items.get(id);
		return item == null ? null : item.getLINK();
	}

	/**
	 * Each row joins its columns with single spaces in column order, and the list prints as "[a,
	 * b]", or "[]" when empty. The poll loops rely on that empty form.
	 */
	private static String rows(String sql) throws Exception {
		return SharedServer.inWebApp(() -> {
			List<String> rows = new ArrayList<>();
			DataSource pco = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/wpspco");
			try (Connection c = pco.getConnection(); ResultSet rs = c.createStatement().executeQuery(sql)) {
				while (rs.next()) {
					StringBuilder row = new StringBuilder();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.append(i > 1 ? " " : "").append(rs.getString(i));
					}
					rows.add(row.toString());
				}
			}
			return rows.toString();
		});
	}

	/**
	 * setDoOutput makes the connection a POST. An empty byte array is still written when there is
	 * no body. getInputStream throws on an error status, which fails the calling test.
	 */
	private static String post(String command, String id, String body) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(SharedServer.url("/servlet/com.ibm.wcm.servlets.PznPublishServlet")).openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("WCM-COMMAND", command);
		post.setRequestProperty("WCM-TRANSACTIONID", "t1");
		post.setRequestProperty("WCM-COLLECTION", "News");
		// The resource id header is sent only for commands that name a resource.
		if (id != null) {
			post.setRequestProperty("WCM-RESID", id);
		}
		try (OutputStream out = post.getOutputStream()) {
			out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
		}
		try (InputStream in = post.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
