package com.ibm.etools.portal.feature.utilities;

import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.internal.plugins.PluginDescriptor;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.model.PluginFragmentModel;
import org.eclipse.core.runtime.model.PluginModel;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers that read text from DOM nodes and resolve "%key" strings through resource bundles
 * named by the nearest ancestor "bundle" attribute. The bundle cache and plugin settings are
 * shared static state.
 */
public class DomUtility {
	private static HashMap bundleMap = new HashMap();
	private static int baseLength = 0;
	private static IPluginDescriptor pd = null;

	/**
	 * <p>
	 * Sets the plugin whose install location and fragments are used to load
	 * resource bundles, and the base path that is stripped from bundle names.
	 * Clears the bundle cache.
	 * </p>
	 * 
	 * @param pluginDescriptor
	 *            - Plugin used to load bundles.
	 * @param basePath
	 *            - Base plugin directory.
	 */
	public static void resetBundle(IPluginDescriptor pluginDescriptor,
			String basePath) {
		pd = pluginDescriptor;
		baseLength = basePath.length();
		bundleMap = new HashMap();
	}

	/**
	 * Bundles are cached by their full path, so each path is loaded once until resetBundle
	 * replaces the cache. Requires resetBundle to have run first, since pd is dereferenced and
	 * baseLength is subtracted from bundlePath.
	 */
	private static ResourceBundle loadBundle(String bundlePath) {
		ResourceBundle bundle = (ResourceBundle) bundleMap.get(bundlePath);
		if (bundle == null) {
			org.osgi.framework.Bundle[] fragments = org.eclipse.core.runtime.Platform.getFragments(((PluginDescriptor) pd)
					.getBundle());
			int size = (fragments != null) ? fragments.length : 0;

			// Slot 0 is always the plugin install URL; fragment URLs follow, so the plugin's own
			// bundle is found before a fragment's.
			URL[] location = new URL[size + 1];
			location[0] = pd.getInstallURL();
			for (int j = 0; j < size; j++)
				try {
					// A fragment whose location is not a valid URL leaves a null slot and is
					// skipped silently.
					location[j + 1] = fragments[j].getEntry("/");
				} catch (Exception e) {
				}

			// The part of bundlePath after the base path is the bundle name;
			// it is looked up in the plugin and all of its fragments.
			bundle = ResourceBundle.getBundle(bundlePath.substring(
					baseLength).replace('/', '.'), Locale.getDefault(),
					new URLClassLoader(location, null));

			bundleMap.put(bundlePath, bundle);
		}
		return bundle;
	}

	/**
	 * Walks up from the node to the first element with a non-blank "bundle" attribute. Returns
	 * null once the document node is reached, so text outside any bundled element is never
	 * translated.
	 */
	private static ResourceBundle getBundle(Node node) {
		while (true) {
			switch (node.getNodeType()) {
			case Node.ELEMENT_NODE:
				String bundleName = ((Element) node).getAttribute("bundle")
						.trim();
				if (bundleName.length() > 0) {
					return loadBundle(bundleName);
				} else {
					// Breaks out of the switch only, not the loop, so the walk continues with the
					// parent.
					break;
				}
			case Node.DOCUMENT_NODE:
				return null;
			}
			node = node.getParentNode();
		}
	}

	/**
	 * Returns the trimmed input unchanged unless it starts with "%", a bundle is found and the key
	 * exists. Two forms are supported: "{...}" groups are kept and restored by position, while
	 * "(...)" groups become MessageFormat arguments, for example "%greet(Bob)" looks up key
	 * "greet" and formats it with "Bob".
	 */
	private static String getString(Node node, String string) {
		String stringWithParams = string.trim();
		String str = string.trim();
		if (str.startsWith("%")) {
			ResourceBundle bundle = null;
			try {
				bundle = getBundle(node);
			} catch (MissingResourceException e) {
			}
			if (bundle != null) {
				int off0 = 0;
				List numberList = new ArrayList();
				List parameterList = new ArrayList();
				while ((off0 = str.indexOf('{', off0)) != -1) {
					int off1 = str.indexOf('}', off0);
					if (off1 != -1) {
						// Each "{...}" group is removed from the key and recorded against its
						// index, so "%msg{a}{b}" looks up "msg" and later maps "{0}" to "{a}" and
						// "{1}" to "{b}".
						numberList.add(new String[] {
								"{" + numberList.size() + "}",
								str.substring(off0, off1 + 1) });
						str = str.substring(0, off0)
								+ str.substring(off1 + 1);
					} else {
						// An unclosed "{" ends the scan; the rest stays part of the key.
						break;
					}
				}
				// Parenthesised arguments are only read when no braces were found, so the two
				// forms never mix.
				if (numberList.size() == 0) {
					off0 = 0;
					while ((off0 = str.indexOf('(', off0)) != -1) {
						int off1 = str.indexOf(')', off0);
						if (off1 != -1) {
							parameterList.add(str.substring(off0 + 1, off1));
							str = str.substring(0, off0)
									+ str.substring(off1 + 1);
						} else {
							break;
						}
					}
				}
				try {
					// substring(1) drops the leading "%". A missing key leaves the trimmed
					// original string as the result.
					stringWithParams = bundle.getString(str.substring(1));
					if (numberList.size() > 0) {
						stringWithParams = StringUtility.replaceString(
								stringWithParams, numberList);
					} else if (parameterList.size() > 0) {
						stringWithParams = MessageFormat.format(stringWithParams,
								parameterList.toArray());
					}
				} catch (MissingResourceException e) {
				}
			}
		}
		return stringWithParams;
	}

	/**
	 * @param Node
	 *            node - The current node being processed.
	 * 
	 * @return String - Value of the current node.
	 */
	public static String getNodeValue(Node node) {
		Node child = node.getFirstChild();
		if ((child != null) && (child.getNodeType() == Node.TEXT_NODE)) {
			return getString(child, child.getNodeValue());
		}
		// An element whose first child is not text, such as one starting with a comment, yields an
		// empty string.
		return "";
	}

	/**
	 * @param Node
	 *            node - The current node being processed.
	 * @param String
	 *            String - Name of the node to find.
	 * 
	 * @return String - Value of the named child node.
	 */
	public static String getChildText(Node node, String childName) {
		String childText = null;
		Node childNode = getElement(node, childName);
		if (childNode != null) {
			Node child = childNode.getFirstChild();
			if ((child != null) && (child.getNodeType() == Node.TEXT_NODE)) {
				childText = getString(child, child.getNodeValue());
			}
		}
		// Null when the child element is missing or does not start with text, unlike getNodeValue
		// which returns "".
		return childText;
	}

	/**
	 * @param Element
	 *            element - The current element node being processed.
	 * @param String
	 *            attr - Name of the attribute to find.
	 * 
	 * @return String - Value of the named attribute to the current node.
	 */
	public static String getAttrText(Element element, String attrName) {
		return getString(element, element.getAttribute(attrName));
	}

	/**
	 * @param Node
	 *            node - The current node being processed.
	 * @param String
	 *            String - Name of the node to find.
	 * 
	 * @return Element - Element node of the named child.
	 */
	public static Element getElement(Node node, String elementName) {
		NodeList elements = node.getChildNodes();
		for (int index = 0; index < elements.getLength(); index++) {
			Node child = elements.item(index);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (child.getNodeName().equals(elementName))
					return (Element) child;
			}
		}
		return null;
	}
}
