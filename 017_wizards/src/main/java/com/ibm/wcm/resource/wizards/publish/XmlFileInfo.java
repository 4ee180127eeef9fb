/*
 * Parses an XML resource stream into a DOM and takes two values from it: the collection name,
 * which is the root element's name, and the resource id, which is the resourceId attribute of a
 * properties element. The stream constructor parses at once through initializeValues. The
 * no-argument constructor leaves both values null until initializeValues is called. The parsed
 * document stays available to subclasses through getPznDomDocument.
 */
package com.ibm.wcm.resource.wizards.publish;

import com.ibm.wcm.resource.wizards.WizardEnvironment;

import java.io.InputStream;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlFileInfo {
  private final static String copyright =
    "Licensed Materials - Property of Acme Software\n"
      + "\n"
      + "5724-B88\n"
      + "\n"
      + "© Copyright Acme Software Corp.  2001, 2002";

  protected InputStream inputXmlStream;
  protected String DTDSearchPath = null;
  public static String PROPERTIES = "properties";
  public static String RESOURCEID = "resourceId";
  protected static final String DTD_PATH = null;
  protected DOMParser parser;
  protected Document pznDomDocument;

  protected String wcm_resid = null;
  protected String wcm_collection = null;

  /**
   * Each call replaces the parser field with a fresh parser and turns off external general and
   * parameter entities; if a feature is rejected, the error is only traced and the parser is still
   * returned.
   */
  protected DOMParser getParser() {
    // Initialize the parser
    parser = new DOMParser();
    // Do not resolve external entities from the parsed resources
    try {
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException exc) {
      WizardEnvironment.trace("XmlFileInfo: " + exc.getMessage());
    }
    return parser;
  }

  public String getResourceId() {
    return wcm_resid;
  }

  public String getCollectionName() {
    return wcm_collection;
  }

  /**
  * Creates an XmlFileInfo without any values.
  */
  public XmlFileInfo() {
  }

  public XmlFileInfo(InputStream fileStream) {
    inputXmlStream = fileStream;
    initializeValues(inputXmlStream);
  }

  protected Document getPznDomDocument() {
    return pznDomDocument;
  }

  protected void setPznDomDocument(Document domDocument) {
    pznDomDocument = domDocument;
  }

  /**
   * Both values are cleared first, so a null stream leaves them null instead of keeping an earlier
   * file's values; parse errors are traced and passed to the handler, not thrown.
   */
  public synchronized void initializeValues(InputStream stream) {
    Document doc = null;
    wcm_collection = null;
    wcm_resid = null;
    if (stream == null) return;

    DOMParser domParser = getParser();

    try {
      /** The parser detects the stream's character encoding from the XML declaration.
        */
      domParser.parse(new InputSource(stream));

      Document domDocument = ((AbstractDOMParser) domParser).getDocument();

      if (domDocument != null) {
        setPznDomDocument(domDocument);

        Element docElement = domDocument.getDocumentElement();
        // For example, <rule><properties resourceId="r1"/></rule> gives collection "rule" and
        // resource id "r1".
        wcm_collection = docElement.getNodeName();
        
        NodeList nodeList = docElement.getElementsByTagName(PROPERTIES);
        // Matches properties elements at any depth, so when several exist the last one's id wins;
        // with none, wcm_resid stays null, and a missing attribute gives an empty string.
        for (int i = 0; i < nodeList.getLength(); i++) {
          Node node = nodeList.item(i);
          if (node.getNodeType() == Node.ELEMENT_NODE) {
            wcm_resid = ((Element) node).getAttribute(RESOURCEID);
          }
        }
      }
    } catch (Exception exc) {
      WizardEnvironment.trace(
        "XmlFileInfo: Error parsing resource: \n" + exc.getMessage());
      WizardEnvironment.handleThrowable(exc);
    }
  }
  
}
