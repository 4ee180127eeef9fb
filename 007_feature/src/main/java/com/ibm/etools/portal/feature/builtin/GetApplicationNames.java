package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;
import com.ibm.etools.portal.feature.utilities.DomUtility;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Get application names from the portlet.xml file.
  */
public class GetApplicationNames implements IPortletTemplateAddin {

  /** Name of last project selected */
  private String lastProject = null;

  /** Application names from the project */
  private String applicationNames = ""; //$NON-NLS-1$

  /** Get list of application names.
    * @param args arguments passed to this add-in (none is required)
    * @param template the template instance; used to get web project name and
    * location
    * @return list of application names as formatted value
    */
  public String invoke(String[] args, IPortletTemplate template) {
    String projectName = template.getWebProjectFeature()
                                 .getWebProjectWizard()
                                 .getWebProjectWizardInfo()
                                 .getProjectName();
    // Rebuilt only when the project changes; otherwise the cached string is returned even if
    // portlet.xml was edited.
    if (!projectName.equals(lastProject)) {
      applicationNames = ""; //$NON-NLS-1$
      IProject ip = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      if (ip != null) {
        J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(ip);
        if (nature != null) {
          XMLModel xm = GetProjectName.getXmlModel("portlet.xml", nature); //$NON-NLS-1$
          if (xm != null) {
            Element element = ((Document)xm.getDocument()).getDocumentElement();
            NodeList nl = element.getElementsByTagName("concrete-portlet-app"); //$NON-NLS-1$
            for (int i = 0; i < nl.getLength(); i++) {
              String appName = DomUtility.getChildText(nl.item(i), "portlet-app-name"); //$NON-NLS-1$
              // Each name is prefixed with a newline, so the result starts with "\n" and
              // ComboControl sees an empty first entry, e.g. "\nAppA\nAppB".
              applicationNames += "\n" + appName; //$NON-NLS-1$
            }
            ((StructuredModel)xm).releaseFromRead();
          }
        }
      }
      // Set even when the project or portlet.xml is missing, so the empty result is cached too.
      lastProject = projectName;
    }
    return applicationNames;
  }
}
