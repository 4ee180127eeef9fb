/*
 * Drives the portlet preview preference page through the running workbench with nine settings and
 * reads back what it wrote to the preference store under the portletViewer prefix. It then looks
 * up the page's contribution to check its localized name. Finally it instantiates the page, opens
 * it in a shell, and checks that each text field's bounds, mapped into shell coordinates, lie
 * within the shell's client area.
 */
package com.ibm.etools.portal.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.jupiter.api.Test;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J11: the portlet preview preference page stores the portal settings under portletViewer.*. */
class PortletPreviewPreferencePageTest {

	@Test
	void okStoresThePortalSettings() throws Exception {
		IdeLauncher.start();
		IPreferenceStore store = IdeLauncher.ui(() -> Jobs.previewPreferences(new String[] { "http://127.0.0.1:10038", "/wps", "/portal", "wpsadmin", "secret",
				"alice", "pw", "MyPreview", "30" }, true));
		assertTrue(store.getBoolean("portletViewer.initialized"));
		assertEquals("http://127.0.0.1:10038", store.getString("portletViewer.hostAddress"));
		assertEquals("/wps", store.getString("portletViewer.baseURI"));
		// The version is not among the nine strings passed in, so this value is stored by the page
		// itself.
		assertEquals(1, store.getInt("portletViewer.version"));
		assertEquals("alice", store.getString("portletViewer.loginUserID"));
		assertEquals("MyPreview", store.getString("portletViewer.placeName"));
		assertEquals("30", store.getString("portletViewer.ordinal"));
		// the page's name is a text of the plug-in's plugin.properties
		assertEquals("Portlet Preview", IdeLauncher.contribution("org.eclipse.ui.preferencePages", "com.ibm.etools.portal.preview.preferences").getAttribute("name"));
		// the page's window holds every field (with no window manager, it cannot be resized by hand)
		IdeLauncher.ui(() -> {
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) IdeLauncher
					.contribution("org.eclipse.ui.preferencePages", "com.ibm.etools.portal.preview.preferences").createExecutableExtension("class");
			page.init(IdeLauncher.workbench());
			Shell shell = IdeLauncher.openPage("Portlet Preview", page);
			for (Object t : IdeLauncher.texts(shell)) {
				// getBounds is relative to the field's parent, so map converts it into the shell's
				// coordinates before it is compared with the client area.
				Rectangle r = IdeLauncher.display().map(((Control) t).getParent(), shell, ((Control) t).getBounds());
				// A rectangle lies inside the client area only if the union leaves the client area
				// unchanged; e.g. client area (0,0,400,300) and a field at (10,250,200,80) union
				// to (0,0,400,330), so the check fails with the field's bounds as the message.
				assertEquals(shell.getClientArea(), shell.getClientArea().union(r), r.toString());
			}
			shell.close();
			return null;
		});
	}
}
