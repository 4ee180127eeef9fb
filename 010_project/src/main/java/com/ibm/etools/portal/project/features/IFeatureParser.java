package com.ibm.etools.portal.project.features;

import com.ibm.etools.webtools.webproject.IWebProjectFeature;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Contributed through the parser extension point and tried in load order before the default
 * parsing.
 */
public interface IFeatureParser {

  /**
   * Use this method in order to parse your own feature from an IConfigurationElement
   * 
   * If the IConfigurationElement is not related return null, the search will continue for other parsers.
   */
  public IWebProjectFeature parseProjectWizardFeature(IConfigurationElement element, String portletType);
}
