/*
 * Base for version-specific reset documents sent by resetConfiguration. It keeps the global id
 * list given at construction and a place name, which defaults to PortletPreview and can be changed
 * through setPlaceName before updatePackage is called. getLoginUserId returns the debugger id that
 * the caller sets.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.WpsConfigurationXmlCommon;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.w3c.dom.Element;

public abstract class WpsResetXml extends WpsConfigurationXmlCommon {
	
	protected List globalIdLst = null;
	protected String previewPlaceName = "PortletPreview";
	
	public WpsResetXml(List globalIdLst) {
		this.globalIdLst = globalIdLst;
	}
	
	
	public abstract ByteArrayOutputStream updatePackage();

	protected abstract void createPackageDeleteById(Element elemParent, List globalIdList);
	protected abstract void createPackageDelete(Element elemParent, List globalIdList);
	protected abstract void createPlaceDelete(Element elemParent);
	protected abstract void createPageDelete(Element elemParent);
	protected abstract void createDeleteDebugComponent(Element elemParent);
	
	public String getLoginUserId() {
		return getDebuggerId();
	}


	public void setPlaceName(String name) {
		previewPlaceName = name;
	}
	
}
