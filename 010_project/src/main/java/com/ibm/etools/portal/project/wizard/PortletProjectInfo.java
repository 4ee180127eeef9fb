/*
 * Static helpers that decide whether a wizard's selected features suit the project and what kind
 * of portlet project a workspace project is. isCompatible takes the WebProjectInfo and selected
 * features from either of two wizard types and asks each feature implementing IPortletFeatureInfo
 * to approve. getProjectType reads WEB-INF/portlet.xml under the web module path through
 * getXmlModel. getXmlModel hands back a model opened for reading, which the caller must release.
 */
package com.ibm.etools.portal.project.wizard;

import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.ui.WebProjectWizard;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.sed.model.ModelManager;
import com.ibm.sed.model.ModelManagerPlugin;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PortletProjectInfo {

	/**
	 * Criteria for whether properly augmented webprojectwizard can create
	 * portlet capable project.
	 */
	static public boolean isCompatible(IWizard wizard) {
		WebProjectInfo projectInfo = null;
		WebProjectFeatureData[] projectFeatureData = null;
		// Any other wizard type is reported as incompatible.
		if (wizard instanceof PortletCreationWizard) {
			projectInfo = ((PortletCreationWizard) wizard).getWebProjectInfo();
			projectFeatureData = ((PortletCreationWizard) wizard).getSelectedFeatures();
		} else if (wizard instanceof WebProjectWizard) {
			projectInfo = ((WebProjectWizard) wizard).getWebProjectInfo();
			projectFeatureData = ((WebProjectWizard) wizard).getSelectedFeatures(); 
		} else {
			return false;
		}
		// Features whose object does not implement IPortletFeatureInfo are skipped; the first one
		// that rejects the project ends the check with false.
		for (int i = 0; i < projectFeatureData.length; i++) {
			Object Iface = projectFeatureData[i].getFeature();
			if (Iface instanceof IPortletFeatureInfo) {
				if (!((IPortletFeatureInfo) Iface).isCompatible(projectInfo))
					return false;
			}
		}
		return true;

	}

	/**
	 * Returns project type which also corresponds to deployment descriptor
	 * type or null, if project is not portlet project.
	 */
	static public String getProjectType(IProject project) {
		// determine the type from the root element of WEB-INF/portlet.xml
		IBaseWebNature nature = J2EEWebNatureRuntime.getRuntime(project);
		// Root element names: "portlet-app-def" maps to "WP4" and "portlet-app" to "JSR168"; any
		// other root, a missing file or no web nature gives null.
		final String PORTLET = "portlet-app-def";
		final String JSR_PORTLET = "portlet-app";

		if (nature != null) {
			IFile wf = ((IContainer) project).getFile(nature
					.getBasicWebModulePath().append("WEB-INF").append(
							"portlet.xml"));
			XMLModel xmltred = getXmlModel(wf);
			if (xmltred != null) {
				String proj = null;
				Document portletDoc = xmltred.getDocument();
				if ((portletDoc != null)
						&& (null != portletDoc.getDocumentElement())) {
					Node root = portletDoc.getDocumentElement();
					proj = root.getNodeName();

				}
				// The read reference is released before the type is returned, whichever branch
				// follows.
				xmltred.releaseFromRead();
				
				if (PORTLET.equals(proj)) {
					return "WP4";
				}
				if (JSR_PORTLET.equals(proj)) {
					return "JSR168";
				}

			}

		}
		return null;
	}

	public static XMLModel getXmlModel(IFile xmlFile) {
		// A missing file gives null without asking the model manager.
		if (!xmlFile.exists()) {
			return null;
		}
		StructuredModel smodel = null; 	
		ModelManagerPlugin p = ((ModelManagerPlugin)Platform.getPlugin("com.ibm.sed.model"));
		ModelManager modelManager= p.getModelManager();
		try{			 
			// An already loaded model is reused, and one is loaded only if none exists.
			smodel = modelManager.getExistingModelForRead(xmlFile);  	
			if (smodel==null) smodel = modelManager.getModelForRead(xmlFile);			
		} catch (UnsupportedEncodingException ce){
			// On an encoding failure it retries once through the three-argument getModelForRead;
			// any failure there, or any other exception above, gives null.
			try {
				smodel = modelManager.getModelForRead(
					xmlFile,							
					new String(),
					null);
			}catch (Exception e){
				return null;
			}			
		}catch (Exception e){
			return null;
		}		
		if (smodel ==null){
			return null;
		} else if (!(smodel instanceof XMLModel)) {
			smodel.releaseFromRead();
			return null;
		} 	
		// The caller now holds a read reference and must call releaseFromRead, as getProjectType
		// does.
		return (XMLModel) smodel;
	}

	
}
