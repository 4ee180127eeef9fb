/*
 * Merges incoming web.xml or portlet.xml text into the existing project copy of that file.
 * mergeSpecialFiles parses the text into a standalone XML model, then mergeWebXml edits the web
 * app's edit model through the web nature, while mergePortletXml edits the file's shared
 * structured model and writes it with saveEditModel. Elements are compared by their serializeNode
 * text to skip exact duplicates, and the ordering arrays choose where new elements are inserted.
 * Each batch of edits sits between aboutToChangeModel and changedModel, and every model obtained
 * for editing is released in a finally block.
 */
package com.ibm.etools.portal.feature.utilities;

import com.ibm.etools.common.mof2dom.XMLDOMResource;
import com.ibm.itp.wt.nature.IJ2EEWebNature;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.sed.model.ModelLoader;
import com.ibm.sed.model.ModelManager;
import com.ibm.sed.model.ModelManagerPlugin;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLDocument;
import com.ibm.sed.model.xml.XMLLoader;
import com.ibm.sed.model.xml.XMLModel;
import com.ibm.sed.partitionFormat.xml.XMLFormatProcessorImpl;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMergeUtility {
	/**
	 * Children of web-app in the order they are kept in the file; a trailing '*' marks a
	 * repeatable element and '?' one that may appear only once, and that last character is
	 * stripped before names are compared.
	 */
	private static final String[] WEBAPP_ELEMENTS = { "icon?",
			"display-name?", "description?", "distributable?",
			"context-param*", "filter*", "filter-mapping*", "listener*",
			"servlet*", "servlet-mapping*", "session-config?",
			"mime-mapping*", "welcome-file-list?", "error-page*", "taglib*",
			"resource-env-ref*", "resource-ref*", "security-constraint*",
			"login-config?", "security-role*", "env-entry*", "ejb-ref*",
			"ejb-local-ref*" };

	private static final String[] PORTLETAPP_ELEMENTS = { "portlet*",
			"custom-portlet-mode*", "custom-window-state*", "user-attribute*",
			"security-constraint*" };

	/**
	 * Returns false without parsing unless the name is exactly portlet.xml or web.xml; returns
	 * true once the content parses into a model, even if the document turns out null or nothing is
	 * merged.
	 */
	public static boolean mergeSpecialFiles(IFile file, String content,
			IJ2EEWebNature nature) {
		

		boolean result = false;
		String filename = file.getName();

		boolean isPortlet = false;
		boolean isWebApp = false;

		if (filename.equals("portlet.xml")) {
			isPortlet = true;
		} else if (filename.equals("web.xml")) {
			isWebApp = true;
		}

		if (isPortlet || isWebApp) {

			XMLModel model = null;
			try {
				// The bytes are UTF8 and the loader is told UTF8, so encoding and decoding agree;
				// if UTF8 is unsupported, platform-default bytes are read with no declared
				// encoding.
				ByteArrayInputStream byteStream = new ByteArrayInputStream(
						content.getBytes("UTF8"));
				model = getSourceModel(byteStream, "UTF8");
			} catch (UnsupportedEncodingException e) {
				ByteArrayInputStream byteStream = new ByteArrayInputStream(content.getBytes());
				model = getSourceModel(byteStream, null);
			}

			if (model != null) {
				XMLDocument xmlDoc = (XMLDocument) model.getDocument();
				if (xmlDoc != null) {
					if (isWebApp) {
						mergeWebXml(file, xmlDoc, nature);
					} else if (isPortlet) {
						mergePortletXml(file, xmlDoc);
					}
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Only element children of the incoming root are imported; text and comments between them are
	 * skipped. If the edit model cannot be obtained for write, the exception is swallowed and
	 * web.xml is left unchanged.
	 */
	private static void mergeWebXml(IFile file, XMLDocument xmlDoc,
			IJ2EEWebNature nature) {
		Element element = xmlDoc.getDocumentElement();
		if (element != null) {
			NodeList nodeList = element.getChildNodes();
			int nodeListLength = nodeList.getLength();
			if (nodeListLength > 0) {
				WebEditModel editModel = null;
				try {
					editModel = nature.getWebAppEditModelForWrite();
				} catch (Exception e) {
				}
				if (editModel != null) {
					try {
					XMLModel model = ((XMLDOMResource) editModel
							.getWebXmiResource()).getXMLModel();
					if (model != null) {
						Document doc = model.getDocument();
						if (doc != null) {
							Element rootElement = doc.getDocumentElement();
							if (rootElement != null) {
								// Formatting happens inside the change bracket, before
								// editModel.save writes the result.
								model.aboutToChangeModel();
								for (int index = 0; index < nodeListLength; index++) {
									Node node = nodeList.item(index);
									if (node.getNodeType() == Node.ELEMENT_NODE)
										importWebAppElement(doc, rootElement,
												(Element) node);
								}
								(new XMLFormatProcessorImpl()).formatModel(model);
								model.changedModel();

								editModel.save();
							}
						}
					}
					} finally {
					// Runs whenever the edit model was obtained, so it is released even if an
					// import, format or save throws.
					nature.releaseWebEditModel(editModel);
					}
				}

			}
		}
	}

	/**
	 * Walks WEBAPP_ELEMENTS from last to first, so eRefNode ends as the first existing element of
	 * the nearest type that follows the incoming one, and insertBefore with a null reference
	 * appends. Example: importing servlet into a parent holding listener and servlet-mapping sets
	 * eRefNode to the first servlet-mapping, and the servlet is inserted before it. A name not in
	 * the array is never inserted.
	 */
	private static void importWebAppElement(Document document,
			Element parent, Element e) {
		String elementString = e.getNodeName();
		NodeList oldNodeList = parent.getElementsByTagName(elementString);
		String xmlCurrentContent = serializeNode(e);
		for (int index = 0; index < oldNodeList.getLength(); index++) {
			String oldContent = serializeNode(oldNodeList.item(index));
			// getElementsByTagName returns descendants at any depth, so the parent check limits
			// the duplicate test to direct children.
			if (oldNodeList.item(index).getParentNode() == parent && xmlCurrentContent.equals(oldContent))
				return; // element is already there
		}
		Node eRefNode = null;
		for (int i = WEBAPP_ELEMENTS.length - 1; i >= 0; i--) {
			String elementName = WEBAPP_ELEMENTS[i];
			boolean multiple = elementName.endsWith("*");
			elementName = elementName.substring(0, elementName.length() - 1);
			if (elementName.equals(elementString)) {
				// A once-only element that already exists is dropped, except welcome-file-list,
				// whose entries are merged into the first existing list.
				if (multiple || DomUtility.getElement(parent, elementString) == null) {
					parent
							.insertBefore(document.importNode(e, true),
									eRefNode);
				} else if ("welcome-file-list".equals(elementString)) {
					importWelcomeList(document,
							(Element) oldNodeList.item(0), e);
				}
				return;
			}
			Node first = DomUtility.getElement(parent, elementName);
			if (first != null) {
				eRefNode = first;
			}
		}
	}

	/**
	 * Appends each incoming welcome-file whose text, resolved through DomUtility.getNodeValue,
	 * matches no existing entry; the map serves only as a set of existing texts.
	 */
	private static void importWelcomeList(Document document,
			Element parent, Element e) {
		NodeList oldlist = parent.getElementsByTagName("welcome-file");
		NodeList list = e.getElementsByTagName("welcome-file");
		HashMap map = new HashMap();
		for (int i = 0; i < oldlist.getLength(); i++) {
			map.put(DomUtility.getNodeValue(oldlist.item(i)), "Yea");
		}
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (map.get(DomUtility.getNodeValue(n)) == null) {
				parent.appendChild(document.importNode(n, true));
			}
		}
	}

	/**
	 * Does nothing if the file does not exist, since getEditModel then returns null. A portlet-app
	 * root gets each incoming element child merged by importJSR168PortletAppElement; a
	 * portlet-app-def root is merged only when it holds exactly one portlet-app.
	 */
	private static void mergePortletXml(IFile file, XMLDocument xmlDoc) {
		XMLModel model = getEditModel(file, true);
		if (model != null) {
			try {
			Document document = model.getDocument();
			if (document != null) {
				Element rootElement = document.getDocumentElement();
				if (rootElement != null) {
					String rootElementString = rootElement.getNodeName();
					if ("portlet-app".equals(rootElementString)) {
						Element fileEle = xmlDoc
								.getDocumentElement();
						if (fileEle != null) {
							NodeList nodeList = fileEle.getChildNodes();
							int nodeListLength = nodeList.getLength();
							if (nodeListLength > 0) {
								model.aboutToChangeModel();
								for (int index = 0; index < nodeListLength; index++) {
									Node node = nodeList.item(index);
									if (node.getNodeType() == Node.ELEMENT_NODE)
										importJSR168PortletAppElement(
												document, rootElement,
												(Element) node);
								}

								saveEditModel(model, file);
							}
						}
					}
					if ("portlet-app-def".equals(rootElementString)) {
						NodeList parantList = document
								.getElementsByTagName("portlet-app");
						if (parantList.getLength() == 1) {
							model.aboutToChangeModel();
							// Every incoming portlet is appended under portlet-app with no
							// duplicate check, while concrete-portlet-app entries are merged by
							// name.
							importNodeList(document, parantList
									.item(0), xmlDoc
									.getElementsByTagName("portlet"));
							importAppNodeList(document, rootElement, xmlDoc.getElementsByTagName("concrete-portlet-app"));
							saveEditModel(model, file);
						}
					}
				}
			}
			} finally {
			// The model came from getEditModel with forEdit true, so it is released from edit here
			// on every path.
			model.releaseFromEdit();
			}
		}
	}

	/**
	 * Unlike the web version, both the duplicate test and the once-only test look at same-named
	 * descendants at any depth, and the reference node is the first descendant of the nearest
	 * following type.
	 */
	private static void importJSR168PortletAppElement(Document document, Element parent, Element e) {
		/* Make a pass to compare with the file being imported */
		String elementString = e.getNodeName();
		NodeList oldNodeList = parent.getElementsByTagName(elementString);
		String xmlCurrentContent = serializeNode(e);
		for (int index = 0; index < oldNodeList.getLength(); index++) {
			String oldContent = serializeNode(oldNodeList.item(index));
			if (xmlCurrentContent.equals(oldContent))
				return; // element is already there
		}
		Node eRefNode = null;
		for (int i = PORTLETAPP_ELEMENTS.length - 1; i >= 0; i--) {
			String elementName = PORTLETAPP_ELEMENTS[i];
			boolean multiple = elementName.endsWith("*");
			elementName = elementName.substring(0, elementName.length() - 1);
			if (elementName.equals(elementString)) {
				if (multiple || oldNodeList.getLength() == 0) {
					parent.insertBefore(document.importNode(e, true),
							eRefNode);
				}
				return;
			}
			NodeList list = parent.getElementsByTagName(elementName);
			if (list.getLength() > 0) {
				eRefNode = list.item(0);
			}
		}
	}

	/**
	 * Builds a text form used only for equality: the element name, each attribute with its value
	 * trimmed, then children recursively, with text trimmed. Other node types add nothing, so
	 * whitespace and comments do not affect a match. Example: a servlet element holding spaces
	 * around a servlet-name of a gives <servlet><servlet-name>a</servlet-name></servlet>.
	 */
	private static String serializeNode(Node element) {
		StringBuffer buffer = new StringBuffer();
		String content;
		switch (element.getNodeType()) {
		case Node.ELEMENT_NODE:
			String elementString = element.getNodeName();
			buffer.append("<" + elementString);
			NamedNodeMap attributes = element
					.getAttributes();
			for (int index = 0; index < attributes.getLength(); index++) {
				Node attr = attributes.item(index);
				buffer.append(" " + attr.getNodeName() + "=\""
						+ attr.getNodeValue().trim() + "\"");
			}
			buffer.append(">");
			NodeList nodeList = element.getChildNodes();
			for (int index = 0; index < nodeList.getLength(); index++) {
				buffer.append(serializeNode(nodeList.item(index)));
			}
			buffer.append("</" + elementString + ">");
			break;
		case Node.TEXT_NODE:
			content = element.getNodeValue().trim();
			buffer.append(content);
			break;
		}
		return buffer.toString();
	}

	/**
	 * Each node is deep-copied into the target document and appended after the parent's existing
	 * children.
	 */
	private static void importNodeList(Document document, Node parent,
			NodeList nodeList) {
		for (int index = 0; index < nodeList.getLength(); index++) {
			parent.appendChild(document.importNode(nodeList.item(index),
					true));
		}
	}

	/**
	 * Incoming concrete-portlet-app entries are matched to existing ones by portlet-app-name text.
	 * On a match, isNew becomes true and only the incoming concrete-portlet elements are appended
	 * into the existing entry; otherwise the whole entry is appended to the root.
	 */
	private static void importAppNodeList(Document document, Node parent,
			NodeList nodeList) {
		Element xmlElement = (Element) parent;
		NodeList xmlNodeList = xmlElement
				.getElementsByTagName("concrete-portlet-app");
		for (int index = 0; index < nodeList.getLength(); index++) {
			Element element = (Element) nodeList.item(index);
			// elementName is null when the child is missing, and the entry is then appended as new.
			String elementName = DomUtility.getChildText(element, "portlet-app-name");
			boolean isNew = false;
			for (int xmlIndex = 0; xmlIndex < xmlNodeList.getLength(); xmlIndex++) {
				Element xmlEle = (Element) xmlNodeList.item(xmlIndex);
				if (elementName != null && elementName.equals(DomUtility.getChildText(xmlEle,
						"portlet-app-name"))) {
					isNew = true;
					importNodeList(
							document,
							xmlEle,
							element.getElementsByTagName("concrete-portlet"));
					break;
				}
			}
			if (!isNew) {
				// this is a new definition:
				// copy over all
				parent.appendChild(document.importNode(nodeList
						.item(index), true));
			}
		}
	}

	/**
	 * Builds an unmanaged XML model from the stream. A failure while loading is swallowed and the
	 * created model is still returned; null comes back when creation fails or the model is not an
	 * XMLModel.
	 */
	private static XMLModel getSourceModel(InputStream in, String encoding) {
		StructuredModel model = null;
		ModelLoader loader = new XMLLoader();

		try {
			model = loader.createModel();
			if (model != null) {
				loader.load(in, model, encoding, null);
			}
		} catch (Exception e) {
		}
		if ((model != null) && (model instanceof XMLModel)) {
			return (XMLModel) model;
		} else {
			return null;
		}
	}

	/**
	 * Prefers an already shared model and loads one only if none exists. A model that is not an
	 * XMLModel is released in the matching mode before null is returned, so a non-null result must
	 * later be released by the caller.
	 */
	private static XMLModel getEditModel(IFile file, boolean forEdit) {
		if (!file.exists()) {
			return null;
		}
		StructuredModel model = null;

		ModelManager manager = ((ModelManagerPlugin) Platform
				.getPlugin("com.ibm.sed.model")).getModelManager();
		try {
			try {
				if (forEdit) {
					model = manager.getExistingModelForEdit(file);
				} else {
					model = manager.getExistingModelForRead(file);
				}
				if (model == null) {
					if (forEdit) {
						model = manager.getModelForEdit(file);
					} else {
						model = manager.getModelForRead(file);
					}
				}
			} catch (UnsupportedEncodingException e) {
				if (forEdit) {
					model = manager.getModelForEdit(file, new String(),
							null);
				} else {
					model = manager.getModelForRead(file, new String(),
							null);
				}
			}
		} catch (Exception e) {
		}

		if (model == null) {
			return null;
		}

		if (!(model instanceof XMLModel)) {
			if (forEdit) {
				model.releaseFromEdit();
			} else {
				model.releaseFromRead();
			}
			return null;
		}

		return (XMLModel) model;
	}

	/**
	 * Expects aboutToChangeModel to have been called, since changedModel closes the batch on both
	 * success and failure. The model is written straight to the file's local path, then marked
	 * clean and its synchronization stamp reset to match that file.
	 */
	private static void saveEditModel(XMLModel model, IFile file) {
		// format the model
		(new XMLFormatProcessorImpl()).formatModel(model);

		// save file
		try {
			OutputStream out = new FileOutputStream(file.getLocation().toString());
			try {
			model.save(out);
			} finally {
			out.close();
			}
		} catch (Exception e) {
			// The change is closed but the model stays dirty, and the failure is rethrown
			// unchecked so callers learn that the merge was not written.
			model.changedModel();
			throw new RuntimeException(e);
		}
		model.setDirtyState(false);
		model.changedModel();
		model.resetSynchronizationStamp(file);
	}
}
