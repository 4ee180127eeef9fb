/*
 * Base for version-specific setup documents that setConfiguration sends to the portal server.
 * Callers set the project, the WAR URL, the global id prefix, the debugger id, and optionally the
 * place name and ordinal, then call updatePackage. Subclasses build that package from the abstract
 * create methods. Subclasses also get two counters with fixed steps and implement
 * getHandleAttribute and getComponentNameAttribute.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.WpsConfigurationXmlCommon;

import java.io.ByteArrayOutputStream;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;

public abstract class WpsSetupXml extends WpsConfigurationXmlCommon {
	
	/**
	 * The counters start at 1 and 100 and have fixed steps of 1 and 100; the constructor sets them
	 * to the same start values again.
	 */
	protected int handleIndex = 1;
	final protected int handleIndexAddition = 1;
	protected int componentNameIndex = 100;
	final protected int componentNameIndexAddition = 100;
	
	protected IProject project;
	protected String urlTextNode;
	protected String globalIdPrefix;
	
	/**
	 * These defaults stay unless setPlaceName or setOrdinal replaces them; the page name and page
	 * ordinal have no setter in this class.
	 */
	protected  String previewPlaceName = "PortletPreview";
	protected  String previewPlaceTitle = "Preview";
	protected  String previewPlaceOrdinal = "20";
	protected  String previewPageName = "PortletPreview";
	protected  String previewPageOrdinal = "100";
	
	
	public WpsSetupXml() {
		this.handleIndex = 1;
		this.componentNameIndex = 100;		
	}
	
	
	public void setUrlTextNode(String urlTextNode) {
		this.urlTextNode = urlTextNode;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void setGlobalIdPrefix(String globalIdPrefix) {
		this.globalIdPrefix = globalIdPrefix;
	}

	public String getUrlTextNode() {
		return urlTextNode;
	}
	
	public IProject getProject() {
		return project;
	}

	public String getGlobalIdPrefix() {
		return globalIdPrefix;
	}
		
	public String getLoginUserId() {
		return getDebuggerId();
	}


	/**
	 * The same text serves as both name and title, e.g. setPlaceName("MyPreview") sets both to
	 * MyPreview, while the page name stays PortletPreview.
	 */
	public void setPlaceName(String name) {
		previewPlaceName = name;
		previewPlaceTitle = name;
	}
	
	/**
	 * Changes only the place ordinal; the page ordinal stays 100.
	 */
	public void setOrdinal(String ordinal) {
		previewPlaceOrdinal = ordinal;
	}
	
	


	/**
	 * setConfiguration calls this after all setters, and treats a null result as nothing to send.
	 */
	public abstract ByteArrayOutputStream updatePackage();

	protected abstract void createPackageTree(IProject project, Element elemParent, String globalIdPrefix);
	protected abstract void createPortletTemplate(Element elemParent, Element elemParentFirst, String projectName);
	protected abstract void createApplicationTree(Element elemParent, Element elemParentFirst, Element elemParentSecond);
	protected abstract void createParameterTree(Element elemParent, Element elemParentFirst, String appName);
	protected abstract void createParameter(Element elemParent, Element elemParentFirst);
	protected abstract void createPortletTree(Element elemParent, Element elemParentFirst, Element elemParentSecond, String appName);
	protected abstract void createLocaledataTree(Element elemParent, Element elemParentFirst);
	protected abstract void createPreviewPlaceComposition(Element elemParent);
	protected abstract void createPreviewPageComposition(Element elemParent);
	protected abstract void createComponentTree(Element elemParent, Element elemParentFirst);
	protected abstract void createComponentTreeComponent(Element elemParent, String portletTemplateGlobalId);
	protected abstract void createRootComposition(Element elemParent);
	protected abstract void createDeletePreviewComponent(Element elemParent);
	protected abstract void createDeletePreviewPageComponent(Element elemParent);
	protected abstract void createAccessRightUser(Element elemParent, String usdId);
	
	protected abstract String getHandleAttribute();
	protected abstract String getComponentNameAttribute();
	
}
