package com.ibm.wcm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.JuruIndexResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.websphere.personalization.resources.Resource;

import server.SharedServer;

/**
 * Search. The search index of the default project's base edition is built from its files,
 * each turned into text by the convertor of its MIME type or extension (an HTML page, a plain text
 * file, a document of the portal's editors); a search then finds a file by a word of its text.
 */
class SearchIndexUtilityTest {

	@Test
	void filesAreIndexedByTheirTextAndFoundByAWord() throws Exception {
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			Cmcontext context = new Cmcontext("wpsadmin");
			context.setProject((Projects) new ProjectsManager().findById("1", context));
			context.setCurrentWorkspace((Cmworkspace) new CmworkspaceManager().findById("base", "1", context));
			context.setPropertyValue("WCP.IUSER", UserManager.getInstance().getIUser("wpsadmin", context));
			AuthoringManagerWrapper files = CMUtility.getAuthoringManagerWrapperFromName(context, Fileresource.class.getName());
			files.add(file("news/storm.html", "text/html", "<html><head><title>News</title></head><body><p>Storm warning for the coast</p></body></html>".getBytes("UTF-8")), context);
			files.add(file("news/calm.txt", "text/plain", "Calm seas tomorrow".getBytes("UTF-8")), context);
			files.add(file("news/report.odc-text.zip", "application/zip", odcDocument("<document><p>Harbour closed until noon</p></document>")), context);

			List calls = new ArrayList();
			JuruIndexResponse response = (JuruIndexResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] {JuruIndexResponse.class}, (proxy, method, args) -> {
						calls.add(method.getName() + (args != null && args.length > 0 ? " " + args[0] : ""));
						return null;
					});
			SearchIndexUtility.updateSearchIndex(context, response);
			assertEquals("[]", calls.toString());

			assertEquals("[news/storm.html]", found("storm", context));
			assertEquals("[news/calm.txt]", found("seas", context));
			assertEquals("[news/report.odc-text.zip]", found("harbour", context));
			assertEquals("[]", found("lighthouse", context));
			return null;
		});
	}

	/** A blank search character in WCM.properties keeps its default and the settings read before it. */
	@Test
	void blankSearchCharacterKeepsTheOtherSettings(@TempDir File root) throws Exception {
		Files.writeString(new File(root, "WCM.properties").toPath(), "wcm.database.userid=APP\nwcm.search.user.wildcard.char=\n");
		String rootDir = System.setProperty("wcm.root.dir", root.getPath());
		try (URLClassLoader loader = new URLClassLoader(new URL[] {GlobalSettings.class.getProtectionDomain().getCodeSource().getLocation()}, null)) {
			Class settings = Class.forName(GlobalSettings.class.getName(), true, loader);
			assertEquals("APP", settings.getField("databaseUserid").get(null));
			assertEquals(Character.valueOf('*'), settings.getField("endUserWildcard").get(null));
		} finally {
			if (rootDir == null) {
				System.clearProperty("wcm.root.dir");
			} else {
				System.setProperty("wcm.root.dir", rootDir);
			}
		}
	}

	private static String found(String word, Cmcontext context) {
		List ids = new ArrayList();
		for (Enumeration e = SearchIndexUtility.searchJuruIndex(word, context); e.hasMoreElements();) {
			ids.add(((Resource) e.nextElement()).getId());
		}
		return ids.toString();
	}

	private static Fileresource file(String uri, String mimeType, byte[] content) {
		Fileresource file = new Fileresource(uri);
		file.setMIMETYPE(mimeType);
		file.setCONTENT(content);
		return file;
	}

	/** A document of the portal's document editors: a zip of XML parts. */
	private static byte[] odcDocument(String xml) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("content.xml"));
			zip.write(xml.getBytes("UTF-8"));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
