package com.ibm.etools.portal.project.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

import com.ibm.etools.portal.feature.utilities.XmlMergeUtility;
import com.ibm.sed.model.ModelManagerPlugin;
import com.ibm.sed.model.StructuredModel;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J13: the new portlet wizard adds a second portlet to a portlet project and merges portlet.xml and web.xml. */
class PortletCreationWizardTest {

	@Test
	void secondPortletIsMergedIntoThePortletApplication() throws Exception {
		IdeLauncher.start();
		IProject p = IdeLauncher.ui(() -> Jobs.newPortlet(Jobs.newPortletProject("CreationProject", "com.acme.one", true), "com.acme.two", true));
		assertTrue(p.getFile("JavaSource/com/acme/two/SecondPortlet.java").exists());
		String xml = PortletProjectWizardTest.text(p.getFile("WebContent/WEB-INF/portlet.xml"));
		assertEquals(1, xml.split("<portlet-app ", -1).length - 1, xml);
		assertTrue(xml.contains("id=\"com.acme.one.BasicSamplePortlet\"") && xml.contains("id=\"com.acme.two.SecondPortlet\""), xml);
		assertTrue(xml.contains("<concrete-portlet href=\"#com.acme.two.SecondPortlet\">"), xml);
		// each portlet names a servlet of its own in web.xml
		assertTrue(xml.contains("WEB-INF/web.xml#Servlet_BasicSample\"") && xml.contains("WEB-INF/web.xml#Servlet_Second\""), xml);
		String web = PortletProjectWizardTest.text(p.getFile("WebContent/WEB-INF/web.xml"));
		assertTrue(web.contains("<servlet id=\"Servlet_BasicSample\">") && web.contains("<servlet id=\"Servlet_Second\">"), web);
		assertTrue(web.contains("<servlet-mapping id=\"ServletMapping_BasicSample\">") && web.contains("<servlet-mapping id=\"ServletMapping_Second\">"), web);
	}

	/** A portlet.xml merge that cannot be written (here the disk is full) fails instead of passing for done. */
	@Test
	void mergeIntoAPortletXmlThatCannotBeWrittenFails() throws Exception {
		IdeLauncher.start();
		IProject p = IdeLauncher.ui(() -> Jobs.newPortletProject("FullDiskProject", "com.acme.full", true));
		IFile file = p.getFile("WebContent/WEB-INF/portlet.xml");
		// portlet.xml is open in an editor, and its disk has no room left
		StructuredModel open = ((ModelManagerPlugin) Platform.getPlugin("com.ibm.sed.model")).getModelManager().getModelForEdit(file);
		Path disk = file.getLocation().toFile().toPath();
		byte[] content = Files.readAllBytes(disk);
		Files.delete(disk);
		Files.createSymbolicLink(disk, Paths.get("/dev/full"));
		try {
			assertThrows(RuntimeException.class, () -> XmlMergeUtility.mergeSpecialFiles(file, new String(content, "UTF-8"), null));
		} finally {
			Files.delete(disk);
			Files.write(disk, content);
			open.releaseFromEdit();
			file.refreshLocal(IResource.DEPTH_ZERO, null);
		}
	}
}
