/*
 * Stand-in for the vendor IDE's web-tools edit model: web.xml of a web project opened for writing
 * through the structured-editing model manager.
 */
package com.ibm.itp.wt.nature;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;

import com.ibm.etools.common.mof2dom.XMLDOMResource;
import com.ibm.sed.model.ModelManagerPlugin;
import com.ibm.sed.model.xml.XMLModel;

public class WebEditModel {

	private final XMLDOMResource resource;

	WebEditModel(IFile webXml) throws IOException, CoreException {
		XMLModel model = (XMLModel) ((ModelManagerPlugin) Platform.getPlugin("com.ibm.sed.model")).getModelManager().getModelForEdit(webXml);
		resource = new XMLDOMResource(model);
	}

	public Object getWebXmiResource() {
		return resource;
	}

	public void save() {
		try {
			resource.getXMLModel().save();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void release() {
		resource.getXMLModel().releaseFromEdit();
	}
}
