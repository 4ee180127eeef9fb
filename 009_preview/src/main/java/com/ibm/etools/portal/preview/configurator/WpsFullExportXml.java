/*
 * Abstract full-export request document; create returns the request bytes that getConfiguration
 * sends.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.WpsConfigurationXmlCommon;

import java.io.ByteArrayOutputStream;

public abstract class WpsFullExportXml extends WpsConfigurationXmlCommon {
	public abstract ByteArrayOutputStream create();
}
