/*
 * Contract for creating the export, reset and setup documents and the response parser that talk to
 * a portal server.
 */
package com.ibm.etools.portal.preview.configurator;

import java.util.List;

public interface XmlAccessDocumentFactory {
	
	public WpsFullExportXml createFullExportXml();
	public WpsResetXml createResetXml(List globalIdLst);
	public WpsSetupXml createSetupXml();
	public WpsResponseParser createResponseParser(String globalIdPrefix);
	
}
