/*
 * Creates version-specific document and parser objects for XML access requests, choosing the 5.0
 * or 4.2 class by a class-wide version. setWpsVersion must be called before use, otherwise every
 * create method returns null, which WpsConfigurator reports as false or null.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.etools.portal.preview.PortletPreviewConstants;

import java.util.List;

public class WpsXmlAccessDocumentFactory implements XmlAccessDocumentFactory {
	/**
	 * The version is static, so setWpsVersion affects every factory instance. WPS_PREF_VERSION_50
	 * selects the 5.0 classes, WPS_PREF_VERSION_42 the 4.2 classes, and any other value, including
	 * the default 0, makes every create method return null.
	 */
	protected static int version = 0;
	
	
	protected WpsXmlAccessDocumentFactory() {
	}
	

	/**
	 * Returns a new instance on each call, and all instances share the static version.
	 */
	public static WpsXmlAccessDocumentFactory newInstance() {
		return new WpsXmlAccessDocumentFactory();
	}



	public static void setWpsVersion(int version1) {
		version = version1;
	}


	

	public WpsFullExportXml createFullExportXml() {
		if (version == PortletPreviewConstants.WPS_PREF_VERSION_50) {
			return new Wps50FullExportXml();
		} else if (version == PortletPreviewConstants.WPS_PREF_VERSION_42) {
			return new Wps42FullExportXml();
		} else {
			return null;
		}
	}
	
	


	public WpsResetXml createResetXml(List globalIdLst) {
		if (version == PortletPreviewConstants.WPS_PREF_VERSION_50) {
			return new Wps50ResetXml(globalIdLst);
		} else if (version == PortletPreviewConstants.WPS_PREF_VERSION_42) {
			return new Wps42ResetXml(globalIdLst);
		} else {
			return null;
		}
	}
	


	public WpsSetupXml createSetupXml() {
		if (version == PortletPreviewConstants.WPS_PREF_VERSION_50) {
			return new Wps50SetupXml();
		} else if (version == PortletPreviewConstants.WPS_PREF_VERSION_42) {
			return new Wps42SetupXml();
		} else {
			return null;
		}
	}


	
	/**
	 * The previewer id given here becomes the parser's globalIdPrefix.
	 */
	public WpsResponseParser createResponseParser(String previewerId) {
		if (version == PortletPreviewConstants.WPS_PREF_VERSION_50) {
			return new Wps50ResponseParser(previewerId);
		} else if (version == PortletPreviewConstants.WPS_PREF_VERSION_42) {
			return new Wps42ResponseParser(previewerId);
		} else {
			return null;
		}
	}




}
