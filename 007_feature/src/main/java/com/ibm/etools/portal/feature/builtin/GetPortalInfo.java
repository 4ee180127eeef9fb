package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/** Get portal information from each portal extension.
  */
public class GetPortalInfo implements IPortletTemplateAddin {

  /** Cached portal information */
  HashMap portalInfoCache = new HashMap();

  /** List of portal information available */
  String portalList = loadPortalList();

  /** Portal extension point */
  private final static String PORTAL_EXTENSION_POINT = "com.ibm.etools.portal.portalinfo.PortalInformation"; //$NON-NLS-1$

  /** Create portal information Add-in instance.
    */
  public GetPortalInfo() {
  }

  /** Evaluate the portal keyed information.
    * @param args the arguments that contains the check information;
    *   args[0] is the portal level;
    *   args[1] is the portal keyed information.
    * @param template the template instance (use for getting the portal level
    * from the web project).
    * @return the value to be checked (the second arg is check type) or
    * true/false.
    */
  public String invoke(String[] args, IPortletTemplate template) {
    if (args.length == 0) {
      return portalList;
    }

    // Get the portal level from the web project wizard
    String portalLevel = args[0];
    if (portalLevel.length() == 0) {
      try {
        // An empty level falls back to the wizard's PORTAL-VERSION property; any failure there
        // leaves it empty, so the lookup then fails.
        portalLevel = (String)template.getWebProjectFeature()
                                      .getWebProjectWizard()
                                      .getWebProjectWizardInfo()
                                      .getProperty("PORTAL-VERSION"); //$NON-NLS-1$
      } catch (Exception e) {
      }
    }

    // portalLevel could be null if the property is not set
    if (portalLevel != null) {
      // Portal level specified
      HashMap portalInfo = getPortalInfo(portalLevel);

      if ((args.length == 1) || (args[1].length() == 0)) {
        // Reports whether information for this portal level exists.
        return (portalInfo != null) ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
      }

      // args.length > 1
      if (portalInfo != null) {
        String portalValue = (String)portalInfo.get(args[1]);
        if (portalValue != null) {
          return portalValue;
        }
      }
    }

    // Returned when no level is found or the key is absent.
    return ""; //$NON-NLS-1$
  }

  /** Get the HashMap of portal keyed information;
    * @param portalLevel the portal level.
    * @return the HashMap of portal keyed information.
    */
  private HashMap getPortalInfo(String portalLevel) {
    HashMap portalInfo = (HashMap)portalInfoCache.get(portalLevel);
    if (portalInfo == null) {
      portalInfo = loadPortalInfo(portalLevel);
      if (portalInfo != null) {
        // Only successful loads are cached; unknown levels rescan every call.
        portalInfoCache.put(portalLevel, portalInfo);
      }
    }
    return portalInfo;
  }

  /** Load portal keyed information of a specific portal level.
    * @param portalLevel the portal level.
    * @return the HashMap of portal keyed information.
    */
  private static HashMap loadPortalInfo(String portalLevel) {
    IExtensionPoint portalPoint = Platform.getPluginRegistry().getExtensionPoint(PORTAL_EXTENSION_POINT);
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
      String caption = getString(celement[0], "portal-level"); //$NON-NLS-1$
      if (portalLevel.equals(caption)) {
        // Get portal information table
        HashMap portalInfo = new HashMap();
        IConfigurationElement[] cele = celement[0].getChildren();
        if (cele != null) {
          for (int j = 0; j < cele.length; j++) {
            // For repeated child names the first value is kept.
            if (portalInfo.get(cele[j].getName()) == null) {
              portalInfo.put(cele[j].getName(), cele[j].getValue());
            }
          }
        }
        // The directory is computed but its result is not used.
        getPluginDirectory(celement[0]);
        return portalInfo;
      }
    }
    return null;
  }

  /** Load the portal type list.
    * @return the list of portal types available.
    */
  private static String loadPortalList() {
    IExtensionPoint portalPoint = Platform.getPluginRegistry().getExtensionPoint(PORTAL_EXTENSION_POINT);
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
      String name = getString(celement[0], "portal-level"); //$NON-NLS-1$
      if (result.length() > 0) {
        result += ","; //$NON-NLS-1$
      }
      // Missing portal-level children appear as "null" in the list.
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
  public static String getPluginDirectory(IConfigurationElement configurationElement) {
    URL url = Platform.getPluginRegistry().getPluginDescriptor(configurationElement.getDeclaringExtension().getNamespaceIdentifier()).getInstallURL();
    try {
      IPath p = new Path(url.toExternalForm()).removeTrailingSeparator();
      // Resolves the plugin install URL to a local file path; any failure returns null.
      return Platform.asLocalURL(new URL(p.toString())).getFile();
    } catch (Exception e) {
      return null;
    }
  }
}
