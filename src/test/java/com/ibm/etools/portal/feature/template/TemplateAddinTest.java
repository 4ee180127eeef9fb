/*
 * Exercises PortletTemplate's expression evaluation and macro expansion on a template that has no
 * template file, and AddinUtility's lookup of controls by type name. The template gets a plugin
 * descriptor made with a dynamic Proxy whose only answer is an install URL, so no plug-in runtime
 * is needed.
 */
package com.ibm.etools.portal.feature.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.lang.reflect.Proxy;
import java.net.URL;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.junit.jupiter.api.Test;

import com.ibm.etools.portal.feature.utilities.AddinUtility;

/** J7: template expressions call the add-ins by name ("name[args]"), arguments evaluated first. */
class TemplateAddinTest {

	/** A template with no template file: only its expression evaluation is used. */
	private static PortletTemplate emptyTemplate() throws Exception {
		// A file URL to a folder that does not exist, returned as the install location.
		final URL none = new URL("file:/nonexistent/");
		IPluginDescriptor pd = (IPluginDescriptor) Proxy.newProxyInstance(TemplateAddinTest.class.getClassLoader(),
				new Class[] { IPluginDescriptor.class }, (p, m, a) -> m.getName().equals("getInstallURL") ? none : null);
		return new PortletTemplate(null, pd, "template.xml");
	}

	@Test
	void expressionsCallAddinsWithEvaluatedArguments() throws Exception {
		PortletTemplate t = emptyTemplate();
		t.setValue("title", "Caf\u00e9 Portlet");
		t.setValue("name", "my.portlet.app");
		// é comes out as its escape: the Java literal here is the six characters backslash, u, 0,
		// 0, e, 9.
		assertEquals("Caf\\u00e9 Portlet", t.evaluateStringValue("NativeToAscii[title]"));
		// Quoted arguments are taken as literals and bare ones as template values, so name is
		// looked up before the add-in runs.
		assertEquals("my_portlet_app", t.evaluateStringValue("ReplaceString[name,'.','_']"));
		assertEquals("MyPortletBean", t.evaluateStringValue("IdGenerator['MyPortlet','Bean','30']"));
		assertEquals("true", t.evaluateStringValue("LocaleNameValidator['en']"));
		// Braces substitute a value into plain text without calling any add-in.
		assertEquals("Hello my.portlet.app", t.evaluateStringValue("Hello {name}"));
		// an unknown add-in leaves the text as it is
		assertEquals("NoSuchAddin[x]", t.evaluateStringValue("NoSuchAddin[x]"));
	}

	@Test
	void macroClosingTheTextIsExpanded() throws Exception {
		PortletTemplate t = emptyTemplate();
		assertEquals("A\n", t.applyMacros("#if(true)\nA\n#endif"));
		// A closing #endif wrapped in a block comment is expected to end the block the same way as
		// a bare one.
		assertEquals("A\n", t.applyMacros("#if(true)\nA\n/*#endif*/"));
	}

	@Test
	void controlsAreNewForEachTypeAndUnknownTypesGiveNone() {
		// Two lookups of the same type are expected to give different objects.
		assertNotSame(AddinUtility.loadTemplateControl("text"), AddinUtility.loadTemplateControl("text"));
		assertEquals("ButtonControl", AddinUtility.loadTemplateControl("radio").getClass().getSimpleName());
		// A type with no control is expected to give null rather than throw.
		assertEquals(null, AddinUtility.loadTemplateControl("spinner"));
	}
}
