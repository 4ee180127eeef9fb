/*
 * In the web app, adds a file resource to project 1's base workspace and stores versions of it
 * through the native provider. It lists their history, restores version "1", and checks that both
 * the returned object and the live resource hold the restored content. It then adds a hundred more
 * versions and checks how many remain.
 */
package com.ibm.wcm.version.nativeprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;

import server.SharedServer;

/**
 * Native provider: versions of a file kept in the version tables of the authoring database
 * (Derby): two versions put, their history listed, the first one restored into the live file;
 * beyond a hundred versions the oldest are pruned.
 */
class NativeVersionProviderTest {

	@Test
	void versionsArePutListedAndRestored() throws Exception {
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			Cmcontext context = new Cmcontext("wpsadmin");
			context.setProject((Projects) new ProjectsManager().findById("1", context));
			context.setCurrentWorkspace((Cmworkspace) new CmworkspaceManager().findById("base", "1", context));
			context.setPropertyValue("WCP.IUSER", UserManager.getInstance().getIUser("wpsadmin", context));
			String type = Fileresource.class.getName();
			AuthoringManagerWrapper files = CMUtility.getAuthoringManagerWrapperFromName(context, type);
			Fileresource file = new Fileresource("notes/plan.txt");
			file.setMIMETYPE("text/plain");
			file.setCONTENT("first draft".getBytes("UTF-8"));
			files.add(file, context);

			VersionProvider provider = VersionProviderFactory.createProvider("provider.native");
			// Stores the current content, "first draft", as version 1.
			provider.putResource(VersionInfo.createPutInfo(files.findById("notes/plan.txt", context), context, type, files, "1", "draft"));
			Fileresource live = (Fileresource) files.findById("notes/plan.txt", context);
			live.setCONTENT("second draft".getBytes("UTF-8"));
			// sync writes the new content back first, so the second put records "second draft" as
			// version 2.
			files.sync(live, context);
			provider.putResource(VersionInfo.createPutInfo(live, context, type, files, "1", "revised"));

			// Empty version fields ask for the whole history, one row per version.
			String[][] history = provider.getVersionHistory(VersionInfo.createGetInfo(live, context, type, files, "1", "", ""));
			assertEquals(2, history.length);

			// Version "1" selects the first put; the second assertion shows the restore also
			// rewrote the live resource.
			Fileresource restored = (Fileresource) provider.getResource(VersionInfo.createGetInfo(live, context, type, files, "1", "1", ""));
			assertEquals("first draft", new String(restored.getCONTENT(), "UTF-8"));
			assertEquals("first draft", new String(((Fileresource) files.findById("notes/plan.txt", context)).getCONTENT(), "UTF-8"));

			// beyond a hundred versions the oldest ones are pruned
			for (int i = 3; i <= 102; i++) {
				provider.putResource(VersionInfo.createPutInfo(files.findById("notes/plan.txt", context), context, type, files, "1", "entry " + i));
			}
			history = provider.getVersionHistory(VersionInfo.createGetInfo(live, context, type, files, "1", "", ""));
			assertEquals(100, history.length);
			// The oldest kept version comes first, with its id in column 0, so "3" shows that
			// exactly the two oldest were pruned.
			assertEquals("3", history[0][0]);
			return null;
		});
	}
}
