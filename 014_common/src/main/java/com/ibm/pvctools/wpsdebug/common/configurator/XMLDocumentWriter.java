package com.ibm.pvctools.wpsdebug.common.configurator;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

/**
 * Writes an XML Access request document to a stream, UTF-8 and indented. With a DTD level other
 * than "none" the document type names the portal configuration DTD of that level
 * (<code>PortalConfig_&lt;level&gt;.dtd</code>). A stream that fails to take the document is
 * reported as an IllegalStateException.
 */
public class XMLDocumentWriter {

	public XMLDocumentWriter(Document doc, OutputStream out, String dtd) {
		OutputFormat format = new OutputFormat(doc, "UTF-8", true); //$NON-NLS-1$
		if (dtd != null && !"none".equals(dtd)) { //$NON-NLS-1$
			format.setDoctype(null, "PortalConfig_" + dtd + ".dtd"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			new XMLSerializer(out, format).serialize(doc);
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
