/*
 * Base for version-specific parsers that turn an export response stream into a list; the factory
 * passes the previewer id as globalIdPrefix.
 */
package com.ibm.etools.portal.preview.configurator;

import java.io.InputStream;
import java.util.List;

public abstract class WpsResponseParser {


	protected String globalIdPrefix;

	public WpsResponseParser(String globalIdPrefix) {
		this.globalIdPrefix = globalIdPrefix;
	}

	public abstract List parse(InputStream inStream) throws Exception;

}
