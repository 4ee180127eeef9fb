package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.java.plugin.IJavaMOFNature;
import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;
import com.ibm.etools.portal.feature.utilities.DomUtility;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.IJ2EEWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.sed.model.ModelManager;
import com.ibm.sed.model.ModelManagerPlugin;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Built-in function that returns a name derived from the project name.
 */
public class GetProjectName implements IPortletTemplateAddin {
	/**
	 * Only lower-case letters are listed; callers lower-case each character before looking it up,
	 * so upper-case input matches too.
	 */
	private final static String InitialChars = "abcdefghijklmnopqrstuvwxyz"; //$NON-NLS-1$
	private final static String NumberChars = "0123456789"; //$NON-NLS-1$
	private final static String ValidChars = InitialChars + NumberChars;
	private final static String PACKAGE = "package"; //$NON-NLS-1$
	private final static String CLASS = "class"; //$NON-NLS-1$
	private final static String ENGLISH = "english"; //$NON-NLS-1$
	private final static String XML_FILES[] = { "portlet.xml", "web.xml" }; //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Cache of the last project name and the name derived from it, so the folder and XML scan is
	 * repeated only when the project name changes.
	 */
	private String lastName = null;
	private String newName = null;

	/*
	 * Implements IPortletTemplateAddin.invoke
	 */
	public String invoke(String[] arguments, IPortletTemplate template) {
		String name = null;
		try {
			name = template.getWebProjectFeature().getWebProjectWizard().
					getWebProjectWizardInfo().getProjectName();
		}
		catch (Exception ex) {
		}
		if (name == null)
			name = ""; //$NON-NLS-1$
		else
			name = name.trim();
		
		// An empty or missing project name is returned as "" without any scan or case change.
		if (name.length() == 0)
			return name;
		
		if (!(name.equals(lastName))) {
			lastName = name;
			newName = getNewName(name, template);
		}
		
		// Arguments select the form: "package", "class" or "english"; anything else, or no
		// argument, returns the derived name as is.
		if ((arguments.length != 0) && (PACKAGE.equals(arguments[0]))) {
			return getNameForJava(newName, true);
		}
		if ((arguments.length != 0) && (CLASS.equals(arguments[0]))) {
			return getNameForJava(newName, false);
		}
		if ((arguments.length != 0) && (ENGLISH.equals(arguments[0]))) {
			return getEnglishName(newName);
		}
		
		return newName;
	}
	
	/*
	 * Gets a name not yet used in the project's folders and XML files.
	 * The first character of the result is upper case.
	 */
	private static String getNewName(
			String name,
			IPortletTemplate template) {
		// Get project
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// The workspace returns a handle whether or not the project exists, so a name for a
		// project not yet created still reaches the final capitalization.
		IProject project = root.getProject(name);
		
		if (project != null) {
			// Get runtime
			J2EEWebNatureRuntime runtime = J2EEWebNatureRuntime.getRuntime(project);
			
			if (runtime != null) {
				String baseName = name;
				String suffixChars = ""; //$NON-NLS-1$
				// Suffixes start at 2 and are shared across all folder and XML scans, so each
				// later scan only tries higher numbers; at 1000 the search stops and the last
				// tried name is kept.
				int suffix = 2;
				
				// May need a suffix separator
				if (NumberChars.indexOf(baseName.charAt(baseName.length() - 1)) != -1)
					suffixChars = "_"; //$NON-NLS-1$
				
				// Scan folders
				IFolder roots[] = {
					((IJavaMOFNature)runtime).getSourceFolder(),
					root.getFolder(((IBaseWebNature)runtime).getWebModulePath())
				};
				// For example "Test1" clashes become "Test1_2", "Test1_3"; the underscore keeps
				// the suffix apart from a trailing digit.
				for (int i = 0; i < roots.length; i++) {
					String compareName = getCompareName(getNameForJava(name, true));
					while ((suffix < 1000) && scanFolders(compareName, roots[i])) {
						name = baseName + suffixChars + suffix++;
						compareName = getCompareName(getNameForJava(name, true));
					}
				}
				
				// Scan XML files
				for (int i = 0; i < XML_FILES.length; i++) {
					XMLModel xmlModel = getXmlModel(XML_FILES[i], runtime);
					if (xmlModel != null) {
						// A name changed by the folder scan is checked again here, but a clash
						// found here is not checked against the folders again.
						String compareName = getCompareName(getNameForJava(name, true));
						while ((suffix < 1000)
								&& scanDOM(compareName, ((Document)xmlModel.getDocument()).getDocumentElement())) {
							name = baseName + suffixChars + suffix++;
							compareName = getCompareName(getNameForJava(name, true));
						}
						((StructuredModel)xmlModel).releaseFromRead();
					}
				}
			}
		}
		
		// Upper-cases only the first character; the rest keep their case.
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}
	
	/*
	 * Scans folders. Returns true if the specified name is found.
	 */
	private static boolean scanFolders(
			String name,
			IContainer container) {
		try {
			IResource[] members = container.members();
			if (members != null) {
				for (int i = 0; i < members.length; i++) {
					// Only containers are matched, by path with the first two segments removed,
					// and each is searched recursively.
					if (members[i].getType() != IResource.FILE) {
						String path = members[i].getFullPath().removeFirstSegments(2).toString();
						if (scanString(path, name) || scanFolders(name, (IContainer)members[i]))
							return true;
					}
				}
			}
		}
		catch (CoreException ex) {
		}
		return false;
	}
	
	/*
	 * Scans DOM. Returns true if the name is found.
	 */
	private static boolean scanDOM(
			String name,
			Element element) {
		// Scan attributes
		NamedNodeMap attrList = element.getAttributes();
		for (int i = 0; i < attrList.getLength(); i++) {
			// getCompareName pads with dots, so a match needs whole dot-separated parts: ".abc."
			// is found in ".com.abc.x." but not in ".com.abcd.".
			String value = attrList.item(i).getNodeValue().trim();
			if (scanString(value, name))
				return true;
		}
		
		// Scan sub-nodes
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if ((node.getNodeType() == Node.ELEMENT_NODE) &&
					(scanString(DomUtility.getNodeValue(node), name) || scanDOM(name, (Element)node))) {
				return true;
			}
		}
		
		return false;
	}
	
	/*
	 * Scans the string. Returns true if name found in lowercase.
	 */
	private static boolean scanString(
			String value,
			String name) {
		return ((getCompareName(value).indexOf(name) != -1));
	}
	
	/*
	 * Converts name to a compare-able name.
	 */
	private static String getCompareName(
			String value) {
		// Every character outside letters, digits, '_' and '.' becomes '.', e.g. "My Portlet"
		// gives ".my.portlet.".
		String result = value.toLowerCase();
		for (int i = 0; i < result.length(); i++) {
			if ("abcdefghijklmnopqrstuvwxyz0123456789_.".indexOf(result.charAt(i)) < 0) { //$NON-NLS-1$
				result = result.substring(0, i) + '.' + result.substring(i + 1);
			}
		}
		if (!(result.endsWith(".")))  //$NON-NLS-1$
			result = result + '.';
		if (!(result.startsWith(".")))  //$NON-NLS-1$
			result = '.' + result;
		return result;
	}
	
	/*
	 * Gets an XML model. Returns null if not found.
	 */
	public static XMLModel getXmlModel(
			String fileName,
			IJ2EEWebNature theNature) {
		// Get path to file
		IPath path = ((IBaseWebNature)theNature).getWebModulePath();
		path = path.append("WEB-INF").append(fileName); //$NON-NLS-1$
		
		// IFile
		IContainer workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		IFile file = workspaceRoot.getFile(path);
		if (file.exists()) {
			ModelManager modelMgr = ((ModelManagerPlugin)Platform.getPlugin(
					"com.ibm.sed.model")).getModelManager(); //$NON-NLS-1$
			StructuredModel model = null;
			try {
				try {
					model = modelMgr.getExistingModelForRead(file);
					if (model == null)
						model = modelMgr.getModelForRead(file);
				}
				catch (UnsupportedEncodingException ex) {
					model = modelMgr.getModelForRead(file, new String(), null);
				}
			}
			catch (Exception ex) {
			} 
			if ((model != null) && (model instanceof XMLModel)) {
				return (XMLModel)model;
			}
			if (model != null)
				model.releaseFromRead();
		}
		
		return null;
	}
	
	/*
	 * Gets a valid Java name. A package name is returned in lower case. For a
	 * class name, spaces and dots are removed and the first character and each
	 * character following a removed one is upper case.
	 */
	private static String getNameForJava(
			String name,
			boolean isPackage) {
		// Loop on characters in the name
		boolean nextPart = !isPackage;
		// Starting with '.' treats the first character as the start of a part, so it must be a
		// letter.
		char lastChar = '.';
		for (int i = 0; i < name.length(); ) {
			// Check character
			char c = name.charAt(i);
			switch(c) {
			case ' ':
				c = '_';
				// Fall through
			case '.':
				// For a class, dots and spaces are dropped and the next character is upper-cased;
				// for a package, spaces become '_' and repeated dots collapse.
				if ((!isPackage) || (c == lastChar)) {
					c = 0;
					nextPart = !isPackage;
				}
				break;
				
			default:
				if (ValidChars.indexOf(Character.toLowerCase(c)) < 0) {
					// Invalid characters become '_', and a run of them collapses to one.
					c = (('_' == lastChar) ? 0 : '_');
				}
				else if (lastChar == '.') {
					if (InitialChars.indexOf(Character.toLowerCase(c)) < 0) {
						c = '_';
						// A part starting with a digit gets '_' inserted before it, e.g. "9x"
						// becomes "_9x"; the copied digit is then handled on the next pass.
						name = name.substring(0, i + 1) + name.substring(i);
					}
				}
			}
			
			// Remove/replace character
			String cStr = ((c == 0) ? "" : String.valueOf((nextPart) ? Character.toUpperCase(c) : c)); //$NON-NLS-1$
			name = name.substring(0, i) + cStr + name.substring(i + 1);
			// The index advances only when a character is kept; a removed one leaves the next
			// character at the same index.
			if (c != 0) {
				lastChar = c;
				nextPart = false;
				i++;
			}
		}
		
		// Return result
		return (isPackage ? name.toLowerCase() : name);
	}
	
	/*
	 * Gets English name.
	 */
	private static String getEnglishName(String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Each non-ASCII character is replaced by one '_', so the length stays the same.
			if (c > 0x7F)
				name = name.substring(0, i) + "_" + name.substring(i + 1); //$NON-NLS-1$
		}
		return name;
	}
}
