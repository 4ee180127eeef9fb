package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.java.plugin.IJavaMOFNature;
import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;
import com.ibm.etools.portal.feature.utilities.DomUtility;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;

import java.util.HashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Duplication validator add-in; used for making sure entered name is unique.
  */
public class DuplicationValidator implements IPortletTemplateAddin {

  /** Name of last project selected */
  private String lastName = null;

  /** HashMap of all the names defined in the selected project */
  private HashMap namesMap = new HashMap();

  /** HashMap of all the packages defined in the selected project */
  private HashMap packagesMap = new HashMap();

  /** List of names generated from packages and java classes */
  private String[] packageNames = null;

  /** HashMap of all the attributes contains java names */
  private HashMap attributeNames = new HashMap();

  /** HashMap of all the elements contains java names */
  private HashMap elementNames = new HashMap();

  /** List of important names files included in the search */
  private static final String[] XML_FILES = { "portlet.xml", "web.xml" }; //$NON-NLS-1$ //$NON-NLS-2$

  /** List of important element names whose value used to check against input */
  private static final String[] NAME_ELEMENTS = {
	"portlet-app-name", "portlet-name", "title", "title-short", "display-name", "servlet-name" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

  /** An array of folder names to be removed for a folder. */
  private static final String FOLDER_REMOVE[] = { "META-INF/", "WEB-INF/classes/", "WEB-INF/" }; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

  /** Construct an instance of a DuplicationValidator object.
    */
  public DuplicationValidator() {
    attributeNames.put("id", "Yea"); //$NON-NLS-1$ //$NON-NLS-2$
    attributeNames.put("uid", "Yea"); //$NON-NLS-1$ //$NON-NLS-2$
    elementNames.put("servlet-name", "Yea"); //$NON-NLS-1$ //$NON-NLS-2$
    elementNames.put("servlet-class", "Yea"); //$NON-NLS-1$ //$NON-NLS-2$
  }
 /** Invoke validation add-in.
    * @param args the arguments that contains the check information (first arg
    * is the name, second arg is optional name type, which can be package or
    * class).
    * @param template the template instance; this is used to get project name.
    * @return the value to be checked (the second arg is check type) or
    * unique name exists status.
    */
  public String invoke(String[] args, IPortletTemplate template) {
    String projectName = template.getWebProjectFeature()
                                 .getWebProjectWizard()
                                 .getWebProjectWizardInfo()
                                 .getProjectName();
    // Cached per project name; switching back and forth reloads each time because only the last
    // name is kept.
    if (!projectName.equals(lastName)) {
      loadProjectInfo(projectName, template);
      lastName = projectName;
    }

    String name = null;
    // With no arguments the name counts as unique.
    if (args.length == 0) {
      return "true"; //$NON-NLS-1$
    }
    name = args[0].trim();
    if (args.length > 1) {
      if ("package".equals(args[1])) { //$NON-NLS-1$
        return validateJavaName(name, true);
      }
      if ("class".equals(args[1])) { //$NON-NLS-1$
        return validateJavaName(name, false);
      }
    }
    // Name lookup ignores case since keys are stored lowercased.
    return namesMap.get(name.toLowerCase()) != null ? "false" : "true"; //$NON-NLS-2$ //$NON-NLS-1$
  }

  /** Validate the java name.
    * @param name the name that needs to be checked.
    * @param isPackage true if name is a package.
    * @return the value to be checked (the second arg is check type) or
    * unique name exists status.
    */
  private String validateJavaName(String name, boolean isPackage) {
    if (isPackage) {
      // Underscores are treated like dots, matching how folder and XML names were stored, and the
      // trailing dot makes "com.a" match "com.a.x." but not "com.ab.".
      name = name.replace('_', '.');
      name = name + "."; //$NON-NLS-1$
      for (int i = 0; i < packageNames.length; i++) {
        if (packageNames[i].startsWith(name)) {
          return "false"; //$NON-NLS-1$
        }
      }
      return "true"; //$NON-NLS-1$
    }

    // Class names are never reported as duplicates.
    return "true"; //$NON-NLS-1$
  }

  /** Load project information into HashMap for future lookup.
    * @param projectName the name of the project.
    * @param template the template instance; this is used to get the portlet
    * app name and portlet name.
    */
  private void loadProjectInfo(String projectName, IPortletTemplate template) {
    // Both maps are rebuilt from scratch so names from a previously selected project do not leak
    // into this one.
    namesMap.clear();
    packagesMap.clear();
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    IProject ip = root.getProject(projectName);
    if (ip != null) {
      J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(ip);
      if (nature != null) {
        // Scans the Java source folder and the web module folder for package-like directory paths.
        IFolder[] folders = new IFolder[2];
        folders[0] = ((IJavaMOFNature)nature).getSourceFolder();
        folders[1] = root.getFolder(((IBaseWebNature)nature).getWebModulePath());
        for (int i = 0; i < folders.length; i++) {
          loadFolderNames(folders[i]);
        }

        // Load names from the XML files
        for (int i = 0; i < XML_FILES.length; i++) {
          XMLModel xm = GetProjectName.getXmlModel(XML_FILES[i], nature);
          if (xm == null) {
            continue;
          }
          Element element = ((Document)xm.getDocument()).getDocumentElement();
          for (int j = 0; j < NAME_ELEMENTS.length; j++) {
            NodeList nl = element.getElementsByTagName(NAME_ELEMENTS[j]);
            for (int k = 0; k < nl.getLength(); k++) {
              String name = DomUtility.getNodeValue(nl.item(k));
              namesMap.put(name.toLowerCase(), "Yea"); //$NON-NLS-1$
            }
          }

          // Don't forget to find the package names in nodes and attributes
          loadXmlNames(element);

          ((StructuredModel)xm).releaseFromRead();
        }
      }
    }

    // Snapshot used by validateJavaName; stays empty when the project or its web nature is absent.
    packageNames = (String[])packagesMap.keySet().toArray(new String[packagesMap.size()]);
  }

  /** Load the folder names into HashMap.
    * @param folder the folder where all package/resource folders are defined.
    */
  private void loadFolderNames(IContainer folder) {
    try {
      IResource[] members = folder.members();
      if (members != null) {
        for (int i = 0; i < members.length; i++) {
          if (members[i].getType() != IResource.FILE) {
            // Drops the first two path segments and adds "/" so every entry ends with a dot once
            // slashes become dots.
            String name = members[i].getFullPath().removeFirstSegments(2).toString() + "/"; //$NON-NLS-1$
            for (int j = 0; j < FOLDER_REMOVE.length; j++) {
              // Only the first matching prefix is stripped; "WEB-INF/classes/" precedes "WEB-INF/"
              // so the longer prefix wins.
              if (name.startsWith(FOLDER_REMOVE[j])) {
                name = name.substring(FOLDER_REMOVE[j].length());
                break;
              }
            }
            // Folders that are exactly one of the removed prefixes leave an empty name and are not
            // recorded, though their children still are.
            if (name.length() > 0) {
              packagesMap.put(name.replace('/', '.').replace('_', '.'), "Yea"); //$NON-NLS-1$
            }
            loadFolderNames((IContainer)members[i]);
          }
        }
      }
    } catch (CoreException e) {
    }
  }

  /** Load the java package names referenced in the XML file into HashMap.
    * @param e the starting element.
    */
  private void loadXmlNames(Element e) {
    NamedNodeMap nnl = e.getAttributes();
    for (int j = 0; j < nnl.getLength(); j++) {
      String name = nnl.item(j).getNodeValue().trim();
      // Only dotted values of listed attributes (id, uid) count as package names.
      if ((name.length() > 0) && (name.indexOf('.') != -1)) {
        if (attributeNames.get(nnl.item(j).getNodeName()) != null) {
          packagesMap.put(name.replace('_', '.'), "Yea"); //$NON-NLS-1$
        }
      }
    }
    NodeList nl = e.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node n = nl.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        String name = DomUtility.getNodeValue(n);
        if ((name.length() > 0) && (name.indexOf('.') != -1)) {
          // Only dotted text of servlet-name and servlet-class elements is recorded.
          if (elementNames.get(n.getNodeName()) != null) {
            packagesMap.put(name.replace('_', '.'), "Yea"); //$NON-NLS-1$
          }
        }
        loadXmlNames((Element)n);
      }
    }
  }
}
