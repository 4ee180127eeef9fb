/*
 * Stand-in for the vendor IDE's structured-editing (SED) XML formatter: re-indents a model's DOM,
 * one element a line, children indented by a tab.
 */
package com.ibm.sed.partitionFormat.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;

public class XMLFormatProcessorImpl {

	public void formatModel(StructuredModel model) {
		if (!(model instanceof XMLModel))
			return;
		Document doc = ((XMLModel) model).getDocument();
		if (doc == null || doc.getDocumentElement() == null)
			return;
		model.aboutToChangeModel();
		format(doc, doc.getDocumentElement(), "\n");
		model.changedModel();
	}

	private void format(Document doc, Node element, String indent) {
		boolean hasElements = false;
		for (Node n = element.getFirstChild(); n != null;) {
			Node next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0)
				element.removeChild(n);
			else if (n.getNodeType() == Node.ELEMENT_NODE || n.getNodeType() == Node.COMMENT_NODE)
				hasElements = true;
			n = next;
		}
		if (!hasElements)
			return;
		String inner = indent + "\t";
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			element.insertBefore(doc.createTextNode(inner), n);
			if (n.getNodeType() == Node.ELEMENT_NODE)
				format(doc, n, inner);
		}
		element.appendChild(doc.createTextNode(indent));
	}
}
