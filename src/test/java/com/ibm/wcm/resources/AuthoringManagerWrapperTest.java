package com.ibm.wcm.resources;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.pcm.transport.FakeSession;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;

import server.SharedServer;

/**
 * The resource managers in the started server, reached as the commands reach them. After
 * the start's own steps (CMUtility.init, UserManager.initProjectGuids) a user's session context is
 * built; a plain collection (publish servers) is added, found by id and property, synced and
 * deleted through the AuthoringManagerWrapper; a file added in a workspace of the base edition is
 * only seen there until it is promoted into the edition.
 */
class AuthoringManagerWrapperTest {

	@Test
	void plainCollectionAndWorkspaceRows() throws Exception {
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			FakeServletRequest request = new FakeServletRequest();
			request.setSession(new FakeSession());
			CMUtility.initializeSessionContext(request, "wpsadmin");
			Cmcontext context = CMUtility.getCmcontext(request);
			assertArrayEquals(new String[] {"base"}, context.getWORKSPACELIST());

			AuthoringManagerWrapper servers = CMUtility.getAuthoringManagerWrapperFromName(context, PublishServer.class.getName());
			PublishServer live = new PublishServer("live");
			live.setSERVLETURL("http://localhost:9081/wps/wcp/publish");
			live.setTYPE(Integer.valueOf(1));
			servers.add(live, context);
			assertEquals("http://localhost:9081/wps/wcp/publish", ((PublishServer) servers.findById("live", context)).getSERVLETURL());
			Enumeration byUrl = servers.findResourcesByProperty("SERVLETURL", "http://localhost:9081/wps/wcp/publish", context);
			assertEquals("live", ((PublishServer) byUrl.nextElement()).getNAME());
			assertFalse(byUrl.hasMoreElements());
			live.setSERVLETURL("http://localhost:9082/wps/wcp/publish");
			servers.sync(live, context);
			assertEquals("http://localhost:9082/wps/wcp/publish", ((PublishServer) servers.findById("live", context)).getSERVLETURL());
			servers.delete(live, context);
			assertNull(servers.findById("live", context));

			Cmcontext base = (Cmcontext) context.clone();
			CMUtility.changeContextCurrentWorkspace(context, "draft", "work in progress", true);
			assertArrayEquals(new String[] {"draft", "base"}, context.getWORKSPACELIST());
			AuthoringManagerWrapper files = CMUtility.getAuthoringManagerWrapperFromName(context, Fileresource.class.getName());
			Fileresource page = new Fileresource("news/today.html");
			page.setMIMETYPE("text/html");
			page.setCONTENT("<p>today</p>".getBytes("UTF-8"));
			files.add(page, context);
			assertNotNull(files.findById("news/today.html", context));
			assertNull(files.findById("news/today.html", base));
			Cmcontent.promote(page, context, files);
			assertNotNull(files.findById("news/today.html", base));
			return null;
		});
	}
}
