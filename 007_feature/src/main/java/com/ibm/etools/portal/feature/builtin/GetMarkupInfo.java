package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;
import com.ibm.etools.portal.feature.utilities.StringUtility;

import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/** Get markup information from each markup extension.
  */
public class GetMarkupInfo implements IPortletTemplateAddin {

  /** Cached markup information */
  HashMap markupInfoCache = new HashMap();

  /** List of markup types available */
  String markupList = loadMarkupList();

  /** Create markup information Add-in instance.
    */
  public GetMarkupInfo() {
  }

  /** Evaluate the markup keyed information.
    * @param args the arguments that contains the check information;
    *   args[0] is the markup name;
    *   args[1] is the markup keyed information, e.g. "default-file".
    * @param template the template instance (not used).
    * @return the value to be checked (the second arg is check type) or
    * true/false.
    */
  public String invoke(String[] args, IPortletTemplate template) {
    if (args.length == 0) {
      // No arguments returns the comma separated list of all markup names.
      return markupList;
    }

    // args.length > 0
    if (args[0].length() > 0) {
      // Markup name specified
      HashMap markupInfo = getMarkupInfo(args[0]);

      // With a name but no key, reports only whether that markup exists.
      if ((args.length == 1) || (args[1].length() == 0)) {
        return (markupInfo != null) ? STR_TRUE : STR_FALSE;
      }

      // args.length > 1
      if (markupInfo != null) {
        String markupValue = (String)markupInfo.get(args[1]);
        if (markupValue != null) {
          return markupValue;
        }
      }
    } else if (args.length == 2) {
      // Get markup keyed information from each markup type; build markup type
      // list
      String[] markups = StringUtility.stringToArray(markupList, ',');
      HashMap mtMap = new HashMap();
      for (int i = 0; i < markups.length; i++) {
        HashMap markupInfo = getMarkupInfo(markups[i]);
        if (markupInfo != null) {
          String markupValue = (String)markupInfo.get(args[1]);
          if (markupValue != null) {
            mtMap.put(markupValue, "Yea"); //$NON-NLS-1$
          }
        }
      }
      String[] mta = (String[])mtMap.keySet().toArray(new String[mtMap.size()]);
      String result = ""; //$NON-NLS-1$
      for (int i = 0; i < mta.length; i++) {
        if (i > 0) {
          result += ","; //$NON-NLS-1$
        }
        result += mta[i];
      }
      return result;
    }
    // Unknown markup, missing key or an empty name without a key all yield an empty string.
    return ""; //$NON-NLS-1$
  }

  /** Get the HashMap of markup keyed information;
    * @param markupName the markup name.
    * @return the HashMap of markup keyed information.
    */
  private HashMap getMarkupInfo(String markupName) {
    HashMap markupInfo = (HashMap)markupInfoCache.get(markupName);
    if (markupInfo == null) {
      markupInfo = loadMarkupInfo(markupName);
      if (markupInfo != null) {
        // Misses are not cached, so an unknown name rescans the registry on every call.
        markupInfoCache.put(markupName, markupInfo);
      }
    }
    return markupInfo;
  }

  /** Markup entries whose values are file paths relative to the plugin */
  private final static String[] FILE_ENTRIES = {
    "default-file", "default-fragment-file", //$NON-NLS-1$ //$NON-NLS-2$
    "default-jsp-file", "default-jsp-fragment-file" }; //$NON-NLS-1$ //$NON-NLS-2$

  /** Markup information extension point */
  private final static String MARKUP_EXTENSION_POINT = "com.ibm.etools.portal.markupinfo.MarkupInformation"; //$NON-NLS-1$

  /** Load markup keyed information of a specific markup type.
    * @param markupName the markup name.
    * @return the HashMap of markup keyed information.
    */
  private static HashMap loadMarkupInfo(String markupName) {
    IExtensionPoint portalPoint = Platform.getPluginRegistry().getExtensionPoint(MARKUP_EXTENSION_POINT);
    if (portalPoint == null) {
      return null;
    }
    IExtension[] extensions = portalPoint.getExtensions();
    if ((extensions == null) || (extensions.length <= 0)) {
      return null;
    }
    for (int i = 0; i < extensions.length; i++) {
      IConfigurationElement[] celement = extensions[i].getConfigurationElements();
      if ((celement == null) || (celement.length <= 0)) {
        continue;
      }
      // Only the first configuration element of each extension is examined.
      String caption = getString(celement[0], "name"); //$NON-NLS-1$
      if (markupName.equals(caption)) {
        // Get markup information table
        HashMap markupInfo = new HashMap();
        IConfigurationElement[] cele = celement[0].getChildren();
        if (cele != null) {
          for (int j = 0; j < cele.length; j++) {
            // When a child name repeats, the first value wins.
            if (markupInfo.get(cele[j].getName()) == null) {
              markupInfo.put(cele[j].getName(), cele[j].getValue());
            }
          }
        }
        String portletDir = getPluginDirectory(celement[0]);
        // Prefix the file entries with the plugin directory
        for (int j = 0; j < FILE_ENTRIES.length; j++) {
          String fileName = (String)markupInfo.get(FILE_ENTRIES[j]);
          if (fileName != null) {
            // A null plugin directory turns into a "null" prefix on the path.
            markupInfo.put(FILE_ENTRIES[j], portletDir + fileName);
          }
        }
        return markupInfo;
      }
    }
    return null;
  }

  /** Load the markup type list.
    * @return the list of markup types available.
    */
  private static String loadMarkupList() {
    IExtensionPoint portalPoint = Platform.getPluginRegistry().getExtensionPoint(MARKUP_EXTENSION_POINT);
    if (portalPoint == null) {
      return ""; //$NON-NLS-1$
    }
    IExtension[] extensions = portalPoint.getExtensions();
    if ((extensions == null) || (extensions.length <= 0)) {
      return ""; //$NON-NLS-1$
    }

    String result = ""; //$NON-NLS-1$
    for (int i = 0; i < extensions.length; i++) {
      IConfigurationElement[] celement = extensions[i].getConfigurationElements();
      if ((celement == null) || (celement.length <= 0)) {
        continue;
      }
      String name = getString(celement[0], "name"); //$NON-NLS-1$
      if (result.length() > 0) {
        result += ","; //$NON-NLS-1$
      }
      // An extension without a name child contributes the text "null" to the list.
      result += name;
    }
    return result;
  }

  /** Get string value from the configuration element specified.
    * @param celement the configuration element.
    * @param key the key.
    * @return the string value.
    */
  private static String getString(IConfigurationElement celement, String key) {
    IConfigurationElement[] cele = celement.getChildren(key);
    if ((cele != null) && (cele.length > 0)) {
      return cele[0].getValue();
    }
    return null;
  }

  /** Get plugin location directory for a specific configuration element.
    * @param configurationElement a configuration element.
    */
  private static String getPluginDirectory(IConfigurationElement configurationElement) {
    URL url = Platform.getPluginRegistry().getPluginDescriptor(configurationElement.getDeclaringExtension().getNamespaceIdentifier()).getInstallURL();
    try {
      IPath p = new Path(url.toExternalForm()).removeTrailingSeparator();
      return Platform.asLocalURL(new URL(p.toString())).getFile();
    } catch (Exception e) {
      return null;
    }
  }
}
