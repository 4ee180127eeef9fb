package com.ibm.etools.portal.preview.configurator;

import java.util.List;

public class WpsXmlAccessDocumentFactory implements XmlAccessDocumentFactory {
	/**
	 * The version is static, so setWpsVersion affects every factory instance. 2 selects the 5.0
	 * classes, 1 the 4.2 classes, and any other value, including the default 0, makes every create
	 * method return null.
	 */
	protected static int version = 0;
	
	
	protected WpsXmlAccessDocumentFactory() {
	}
	

	public static WpsXmlAccessDocumentFactory newInstance() {
		return new WpsXmlAccessDocumentFactory();
	}



	public static void setWpsVersion(int version1) {
		version = version1;
	}


	

	public WpsFullExportXml createFullExportXml() {
		if (version == 2) {
			return new Wps50FullExportXml();
		} else if (version == 1) {
			return new Wps42FullExportXml();
		} else {
			return null;
		}
	}
	
	


	public WpsResetXml createResetXml(List globalIdLst) {
		if (version == 2) {
			return new Wps50ResetXml(globalIdLst);
		} else if (version == 1) {
			return new Wps42ResetXml(globalIdLst);
		} else {
			return null;
		}
	}
	


	public WpsSetupXml createSetupXml() {
		if (version == 2) {
			return new Wps50SetupXml();
		} else if (version == 1) {
			return new Wps42SetupXml();
		} else {
			return null;
		}
	}


	
	public WpsResponseParser createResponseParser(String previewerId) {
		if (version == 2) {
			return new Wps50ResponseParser(previewerId);
		} else if (version == 1) {
			return new Wps42ResponseParser(previewerId);
		} else {
			return null;
		}
	}




}
