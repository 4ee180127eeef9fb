/*
 * Stand-in for the vendor IDE's model-to-DOM resource: a deployment descriptor backed by an XML
 * model.
 */
package com.ibm.etools.common.mof2dom;

import com.ibm.sed.model.xml.XMLModel;

public class XMLDOMResource {

	private final XMLModel model;

	public XMLDOMResource(XMLModel model) {
		this.model = model;
	}

	public XMLModel getXMLModel() {
		return model;
	}
}
