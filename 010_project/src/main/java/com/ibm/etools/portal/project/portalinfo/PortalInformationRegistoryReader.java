package com.ibm.etools.portal.project.portalinfo;

import com.ibm.iwt.util.Sorter;

import java.text.Collator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Description: Reader for extensionpoint for portal-levels
 */
public class PortalInformationRegistoryReader {

  private static final String EXTENSION_POINT_ID="com.ibm.etools.portal.portalinfo.PortalInformation";
  private static final String DESCRIPTION_ELEMENT="description";
  private static final String PORTAL_ELEMENT="portal-level";
  private static final String JSP_ELEMENT="jsp-level";
  private static final String SERVLET_ELEMENT="servlet-level";
  private static final String VARIABLE_ELEMENT="variable";
  private static final String CLASSPATH_ELEMENT="classpath";
  private static final String LABEL_ATT="label";
  private static final String DEFAULT_ATT="default";
  private static final String PLUGINID_ATT="pluginid";

  private PortalInformation[] portalInformations;


  /**
   * Creates a <code>PortalInformationRegistoryReader</code>.
   */
  public PortalInformationRegistoryReader() {
    IExtensionPoint portletInfoPoint = Platform.getPluginRegistry().getExtensionPoint(EXTENSION_POINT_ID);
    if (portletInfoPoint != null) {
      IExtension extensions[] = portletInfoPoint.getExtensions();
      if (extensions != null && extensions.length > 0) {
        // One slot per extension; an extension with no configuration elements leaves its slot
        // null, and sortByVersion leaves that slot out.
        portalInformations = new PortalInformation[extensions.length];
        for (int x = 0; x < extensions.length; x++) {
          IConfigurationElement[] configurationElements = extensions[x].getConfigurationElements();
          if (configurationElements != null && configurationElements.length > 0) {
            IConfigurationElement element = configurationElements[0];
            portalInformations[x] = new PortalInformation();
            
            // Only the exact text "true" sets the default; a missing attribute gives false.
            portalInformations[x].setDefault("true".equals(getAttribute(element, DEFAULT_ATT)));
            portalInformations[x].setLabel(getString(element, LABEL_ATT));
            portalInformations[x].setDescription(getString(element, DESCRIPTION_ELEMENT));
            portalInformations[x].setPortalLevel(getString(element, PORTAL_ELEMENT));
            portalInformations[x].setJSPLevel(getString(element, JSP_ELEMENT));
            portalInformations[x].setServletLevel(getString(element, SERVLET_ELEMENT));
            portalInformations[x].setClassPaths(getStrings(element, CLASSPATH_ELEMENT));
            
			IConfigurationElement[] variableElements =
				element.getChildren(VARIABLE_ELEMENT);
			String variables[][] = null;
			if (variableElements != null && variableElements.length > 0) {
				variables = new String[variableElements.length][2];
				for (int y = 0; y < variableElements.length; y++) {
					variables[y][0] = getValue(variableElements[y]);
					variables[y][1] = getAttribute(
							variableElements[y],
							PLUGINID_ATT);
				}
				// Variables are set only when at least one variable child exists, so getVariables
				// stays null otherwise.
				portalInformations[x].setVariables(variables);
			}
            
          }
        }
        // Runs only when extensions were found; with no extension point or no extensions the array
        // stays null.
        portalInformations = sortByVersion(portalInformations);
      }
    }
  }

  /**
   * Returns portalInformations.
   * 
   * @return PortalInformation[]
   */
  public PortalInformation[] getPortalInformations() {
    return portalInformations;
  }
  
  /**
   * Gets value of <code>IConfigurationElement</code>.
   * 
   * @param element
   * @return String
   */
  private static String getValue(IConfigurationElement element) {
    return element.getValue();
  }

  /**
   * Gets value of an attribute of a <code>IConfigurationElement</code>.
   * 
   * @param element
   * @param name
   * @return String
   */
  private static String getAttribute(IConfigurationElement element, String name) {
    return element.getAttribute(name);
  }
  
  /**
   * Gets value of an child element(String) of a <code>IConfigurationElement</code>.
   * 
   * @param element
   * @param name
   * @return String
   */
  private static String getString(IConfigurationElement element, String name) {
    // Only the first child with this name is read; later duplicates are ignored.
    IConfigurationElement strings[] = element.getChildren(name);
    if (strings != null && strings.length > 0) {
      return getValue(strings[0]);
    } else {
      return null;
    }
  }
  
  /**
   * Gets value of all children of type element to a <code>IConfigurationElement</code>.
   * 
   * @param element
   * @param name
   * @return String[]
   */
  private static String[] getStrings(IConfigurationElement element, String name) {
    IConfigurationElement strings[] = element.getChildren(name);
    if (strings != null && strings.length > 0) {
      String values[] = new String[strings.length];
      for (int x = 0; x < strings.length; x++)
        values[x] = getValue(strings[x]);
      return values;
    } else {
      return null;
    }
  }

  /**
   * Sorts the loaded portalInformation by its portal level.
   * @param portalInformations The informations to be sorted.
   */
  private PortalInformation[] sortByVersion(PortalInformation[] portalInformations) {
    // Sorter works on Object arrays, so the non-null entries are copied out and cast back
    // afterwards.
    java.util.List infos = new java.util.ArrayList();
    for (int x = 0; x < portalInformations.length; x++) {
      if (portalInformations[x] != null)
        infos.add(portalInformations[x]);
    }
    Object oldInfos[] = infos.toArray();
    PortalInformation[] newInfos = new PortalInformation[oldInfos.length];

    Sorter sorter = new Sorter() {
        private Collator comparator = Collator.getInstance();
        // compares the portal levels in reverse order
		public boolean compare(Object elementOne, Object elementTwo) {
		    String a = ((PortalInformation) elementOne).getPortalLevel();
		    String b = ((PortalInformation) elementTwo).getPortalLevel();
		    // Arguments are swapped, which sorts portal levels in descending collator order. A
		    // null level is ordered after every non-null level.
		    if (a == null || b == null) {
		        return a == null && b != null;
		    }
		    return ((comparator.compare(b,a)) > 0) ? true : false;
        }
    };
    Object newObjects[] = sorter.sort(oldInfos);
    for (int x = 0; x < newObjects.length; x++) {
      newInfos[x] = (PortalInformation) newObjects[x];
    }
    return newInfos;
  }
  
} // PortalInformationRegistoryReader
