/*
 * Drives both servlets over HTTP against the shared server. A collection is registered inside the
 * web application, exported, renamed in the exported text and imported again. The import answers
 * with a redirect to a reload page, and the test then checks that page and the name space. A
 * second test calls the import servlet without a filename and expects a message page.
 */
package com.ibm.servlet.personalization.ImportExport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.RsschannelitemManager;

import server.SharedServer;

/**
 * The export servlet writes the registered resource collections as XML, and the import
 * servlet registers the collections of such a file and ends on the configuration page showing them.
 */
class ImportServletTest {

	@Test
	void exportedCollectionsAreImportedUnderANewName() throws Exception {
		// Runs inside the web application so the collection lands in the name space the servlets
		// read; the lambda returns null because it has no result.
		SharedServer.inWebApp(() -> {
			String manager = RsschannelitemManager.class.getName();
			PersonalizationContext.getNameSpace().addNewCollection(new ResourceCollection("Partners",
					ResourceCollection.CONTENT_RESOURCE_TYPE, Rsschannelitem.class.getName(), manager, manager, manager));
			return null;
		});
		String exported;
		// With ExportStudio=yes the servlet answers with the XML in the response body.
		try (InputStream in = new URL(SharedServer.url("/servlet/com.ibm.servlet.personalization.ImportExport.ExportServlet?ExportStudio=yes")).openStream()) {
			exported = new String(in.readAllBytes(), "UTF-8");
		}
		assertTrue(exported.contains("<ResourceCollection action=\"create\" name=\"Partners\">"), exported);
		// without ExportStudio the export goes to the runtime's export folder
		new URL(SharedServer.url("/servlet/com.ibm.servlet.personalization.ImportExport.ExportServlet")).openStream().close();
		// Reading the exported file back confirms the folder export holds the same collection.
		assertTrue(Files.readString(new File(SharedServer.dir(), "pzn-root/ImportExport/ExportFromServlet.xml").toPath()).contains("name=\"Partners\""));

		File file = new File(SharedServer.dir(), "suppliers.xml");
		// Replacing every quoted Partners with Suppliers gives a file that creates a second
		// collection instead of touching the first.
		Files.write(file.toPath(), exported.replace("\"Partners\"", "\"Suppliers\"").getBytes("UTF-8"));
		HttpURLConnection get = (HttpURLConnection) new URL(SharedServer.url("/servlet/com.ibm.servlet.personalization.ImportExport.ImportServlet?filename="
				+ URLEncoder.encode(file.getPath(), "UTF-8"))).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be checked directly.
		get.setInstanceFollowRedirects(false);
		assertEquals(302, get.getResponseCode());
		assertTrue(get.getHeaderField("Location").contains("_reload.jsp?selectedCollection='Suppliers'"), get.getHeaderField("Location"));
		String reloaded;
		// The Location is resolved against the request URL, so a relative value still works.
		try (InputStream in = new URL(get.getURL(), get.getHeaderField("Location")).openStream()) {
			reloaded = new String(in.readAllBytes(), "UTF-8");
		}
		assertTrue(reloaded.contains("<OPTION selected Suppliers>"), reloaded);

		// The imported collection must keep the resource class of the exported one.
		ResourceCollection suppliers = SharedServer.inWebApp(() -> PersonalizationContext.getNameSpace().getResourceCollection("Suppliers"));
		assertEquals(Rsschannelitem.class.getName(), suppliers.getResourceClass());
	}

	@Test
	void importWithoutAFileNameAsksToCheckTheLocation() throws Exception {
		HttpURLConnection get = (HttpURLConnection) new URL(SharedServer.url("/servlet/com.ibm.servlet.personalization.ImportExport.ImportServlet")).openConnection();
		// A missing filename is no HTTP error: the servlet answers 200 with a message page.
		assertEquals(200, get.getResponseCode());
		String page;
		try (InputStream in = get.getInputStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		assertTrue(page.contains("Please check the location and try again."), page);
	}
}
