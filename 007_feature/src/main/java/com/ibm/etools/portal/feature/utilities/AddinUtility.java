package com.ibm.etools.portal.feature.utilities;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.builtin.ButtonControl;
import com.ibm.etools.portal.feature.builtin.ComboControl;
import com.ibm.etools.portal.feature.builtin.DuplicationValidator;
import com.ibm.etools.portal.feature.builtin.GetApplicationNames;
import com.ibm.etools.portal.feature.builtin.GetMarkupInfo;
import com.ibm.etools.portal.feature.builtin.GetPortalInfo;
import com.ibm.etools.portal.feature.builtin.GetProjectName;
import com.ibm.etools.portal.feature.builtin.GetVariablePath;
import com.ibm.etools.portal.feature.builtin.IdGenerator;
import com.ibm.etools.portal.feature.builtin.LocaleControl;
import com.ibm.etools.portal.feature.builtin.LocaleNameValidator;
import com.ibm.etools.portal.feature.builtin.NameValidator;
import com.ibm.etools.portal.feature.builtin.NativeToAscii;
import com.ibm.etools.portal.feature.builtin.ReplaceString;
import com.ibm.etools.portal.feature.builtin.StaticControl;
import com.ibm.etools.portal.feature.builtin.TextControl;
import com.ibm.etools.portal.feature.builtin.UidGenerator;
import com.ibm.etools.portal.feature.controls.ITemplateControl;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Finds the add-in named in a template expression (<code>name[args]</code>) and the control for a
 * template control type. The built-in ones are looked up by name; others come from the extension
 * points <code>com.ibm.etools.portal.feature.addins</code> and
 * <code>com.ibm.etools.portal.feature.controls</code> (attributes <code>name</code> and
 * <code>class</code>). Every call returns a new instance.
 */
public class AddinUtility {

	private static final String PLUGIN_ID = "com.ibm.etools.portal.feature"; //$NON-NLS-1$

	private static final HashMap addins = new HashMap();
	private static final HashMap controls = new HashMap();

	static {
		addins.put("DuplicationValidator", DuplicationValidator.class); //$NON-NLS-1$
		addins.put("GetApplicationNames", GetApplicationNames.class); //$NON-NLS-1$
		addins.put("GetMarkupInfo", GetMarkupInfo.class); //$NON-NLS-1$
		addins.put("GetPortalInfo", GetPortalInfo.class); //$NON-NLS-1$
		addins.put("GetProjectName", GetProjectName.class); //$NON-NLS-1$
		addins.put("GetVariablePath", GetVariablePath.class); //$NON-NLS-1$
		addins.put("IdGenerator", IdGenerator.class); //$NON-NLS-1$
		addins.put("UidGenerator", UidGenerator.class); //$NON-NLS-1$
		addins.put("NameValidator", NameValidator.class); //$NON-NLS-1$
		addins.put("LocaleNameValidator", LocaleNameValidator.class); //$NON-NLS-1$
		addins.put("NativeToAscii", NativeToAscii.class); //$NON-NLS-1$
		addins.put("ReplaceString", ReplaceString.class); //$NON-NLS-1$

		controls.put("text", TextControl.class); //$NON-NLS-1$
		controls.put("textarea", TextControl.class); //$NON-NLS-1$
		controls.put("combo", ComboControl.class); //$NON-NLS-1$
		controls.put("checkbox", ButtonControl.class); //$NON-NLS-1$
		controls.put("radio", ButtonControl.class); //$NON-NLS-1$
		controls.put("locale", LocaleControl.class); //$NON-NLS-1$
		controls.put("label", StaticControl.class); //$NON-NLS-1$
		controls.put("separator", StaticControl.class); //$NON-NLS-1$
		controls.put("group", StaticControl.class); //$NON-NLS-1$
		controls.put("page", StaticControl.class); //$NON-NLS-1$
		controls.put("indent", StaticControl.class); //$NON-NLS-1$
	}

	/**
	 * Returns a new add-in for the name, or null when no add-in has that name.
	 */
	public static IPortletTemplateAddin loadTemplateAddin(String name) {
		return (IPortletTemplateAddin) load(addins, "addins", name); //$NON-NLS-1$
	}

	/**
	 * Returns a new control for the type, or null when no control has that type.
	 */
	public static ITemplateControl loadTemplateControl(String type) {
		return (ITemplateControl) load(controls, "controls", type); //$NON-NLS-1$
	}

	private static Object load(HashMap builtins, String point, String name) {
		if (name == null)
			return null;
		Class c = (Class) builtins.get(name);
		if (c != null) {
			try {
				return c.newInstance();
			} catch (Exception e) {
				return null;
			}
		}
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null)
			return null;
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(PLUGIN_ID, point);
		for (int i = 0; i < elements.length; i++) {
			if (name.equals(elements[i].getAttribute("name"))) { //$NON-NLS-1$
				try {
					return elements[i].createExecutableExtension("class"); //$NON-NLS-1$
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}
}
