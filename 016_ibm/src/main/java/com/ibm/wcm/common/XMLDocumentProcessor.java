/*
 * Wraps one mutable DOM document, held in theDocument, and provides parsing, XPath lookup,
 * editing, serialization and XSLT transformation around it. createDOM, createEmptyDOM or the
 * three-argument transformXMLFile must run first, because most other methods read the current
 * document and print an error or return null when it is absent. Lookups go through XPathAPI and
 * keep only the first match; the edit methods then work on the Element or Node those lookups
 * return. Nodes parsed from strings or copied from other documents are imported into the current
 * document so they can be attached to it. Transformations build a fresh Transformer per call from
 * an XSL path converted to a URI, take a DOM node, a string or a file as input, and write to a
 * String or to an output file.
 */
package com.ibm.wcm.common;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xml.utils.URI;
import org.apache.xpath.XPathAPI;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class serves as utility class for XML document processing.
 * It supports 
 * 1. Creation of DOM and setting/getting values from DOM.
 * 2. Import of a Node. 
 * 3. Serialization of DOM.
 * 4. Transformation of DOM.
 */
public class XMLDocumentProcessor
{

    /**
     * Demonstration driver that runs most of the class against the XML file named by the first
     * argument; with no argument it only prints the usage line. It uses three separate instances
     * so each keeps its own document: one for the parsed input, one for a new document built from
     * copies, and one for transformations.
     */
    public static void main(String args[]) throws java.lang.Exception
    {
        if (args.length > 0)
        {
            String pathBefore = "D:\\ice_tea\\src\\appls\\XMLDocumentProcessor\\CatProdRelContent_Data.xml";
            XMLDocumentProcessor aProcessor = new XMLDocumentProcessor();
            // Round trip between path and URI form, printed so the two conversions can be
            // compared.
            String uri = aProcessor.convertPathToURI(pathBefore);
            String pathAfter = aProcessor.convertURIToPath(uri);

            System.out.println("Before : "+pathBefore);
            System.out.println("During : "+uri);
            System.out.println("After  : "+pathAfter );


            String filePath = args[ 0 ];
            aProcessor.createDOM(filePath);
            Node aNode = null;
            String savedNode = null;

            // The // step finds Product children at any depth, so position()=1 means the first
            // Product among its siblings under a Category named Cat2; getNode then keeps only the
            // first such match in document order.
            aNode = aProcessor.getNode("//Product[parent::Category/@name='Cat2' and position()=1]");
            if (aNode != null)
            {
                System.out.println("Node to String -----------------------------------------");
                savedNode = aProcessor.nodeToString(aNode);
                System.out.println(savedNode);
                System.out.println("Node to String -----------------------------------------");
            }

            aNode = aProcessor.getNode("//Category[attribute::name='Cat2']");
            if (aNode != null)
            {
                System.out.println("Start -----------------------------------------");
                savedNode =  aProcessor.nodeToString(aNode);
                System.out.println(aProcessor.nodeToString(aNode));
                System.out.println("End   -----------------------------------------");

                Node newNode = null;
                if (savedNode != null)
                {
                    // This works only because aProcessor already holds a DOM: the string is parsed
                    // and the copy is imported into that document, so serializing it again should
                    // give the same markup as the output printed just above.
                    newNode = aProcessor.stringToNode(savedNode);
                    System.out.println("New Start -----------------------------------------");
                    savedNode = aProcessor.nodeToString(newNode);
                    System.out.println(aProcessor.nodeToString(newNode));
                    System.out.println("New End (Compare with above should be same) -----------------------------------------");
                }
            }

            XMLDocumentProcessor otherProcessor = new XMLDocumentProcessor();
            // createEmptyDOM gives the second instance a document whose only content is a Data
            // root, and the copies below are appended to it.
            otherProcessor.createEmptyDOM("Data"); // Root node.

            // These are the children of the input's root element, in document order; each is
            // deep-copied and appended under Data, so the input document itself is not changed.
            NodeList aList = aProcessor.getDirectChildrenOfRoot();
            int len = aList.getLength();
            for (int i = 0; i < len; i++)
            {
                aNode = aList.item(i);
                if (aNode != null)
                {
                    otherProcessor.importNode(aNode);
                }
            }

            // setAttributeValue renames the first matching Product, so the lookup on the next line
            // must use the new name to find the same element.
            otherProcessor.setAttributeValue("//Product[attribute::name='Cat2_Product1']","name","New_Cat2_Product1_New");
            Element aElement = otherProcessor.getElement("//Product[attribute::name='New_Cat2_Product1_New']");
            otherProcessor.addAttribute(aElement,"AddedAttr","Added_Attr_Value");
            otherProcessor.addAttribute(aElement,"Empty", null);

            aElement = otherProcessor.getElement("//Product[attribute::name='Cat20_Product3']");
            // After the name attribute is removed, the text is replaced and then extended, so
            // getElementValue joins both Text children: "New Node Value" followed by " -- Append
            // --" gives "New Node Value -- Append --".
            otherProcessor.removeAttribute(aElement,"name");
            otherProcessor.setElementValue(aElement,"New Node Value");
            otherProcessor.appendElementValue(aElement," -- Append --");
            String aValue = otherProcessor.getElementValue(aElement);
            System.out.println("Set Node Value ---------------------------------------------");
            System.out.println(otherProcessor.nodeToString(aElement));
            System.out.println("Value : "+aValue);
            System.out.println("Set Node Value ---------------------------------------------");

            System.out.println("Remove Node Value ---------------------------------------------");
            // Once every direct Text child is removed, getElementValue finds none and returns
            // null, which prints as "Value : null".
            otherProcessor.removeElementValue(aElement);
            aValue = otherProcessor.getElementValue(aElement);
            System.out.println(otherProcessor.nodeToString(aElement));
            System.out.println("Value : "+aValue);
            System.out.println("Remove Node Value ---------------------------------------------");


            aNode = otherProcessor.getNode("//Product[attribute::name='Cat22_Product4']");
            otherProcessor.removeNode(aNode);
            // Out.xml holds every edit made to the Data document above, including the removal on
            // the previous line.
            otherProcessor.serializeTo("Out.xml");

            // DOM Created Since Transform expects DOM created.
            String transformUri = "D:\\ice_tea\\src\\appls\\XMLDocumentProcessor\\getFormXSL.xsl";
            String xmlUri = "demoXML.xml";
            HashMap aParammap = new HashMap();
            aParammap.put("formName","product");
            XMLDocumentProcessor anotherProcessor = new XMLDocumentProcessor();
            // The three-argument transformXMLFile also parses demoXML.xml into this instance's
            // DOM. That loaded DOM is what lets stringToNode inside transformXMLString succeed
            // further down.
            String output = anotherProcessor.transformXMLFile(xmlUri,transformUri,aParammap);
            System.out.println("Transform Output ---------------------------------------------");
            System.out.println(output);
            System.out.println("Transform Output ---------------------------------------------");
            // The four-argument form streams both the input and the stylesheet from files and
            // writes out1.xml without reading or replacing the instance's DOM.
            anotherProcessor.transformXMLFile(xmlUri,transformUri,aParammap,"out1.xml");

            String strXml = "<form name=\"product\" action=\"wcmclient?action=wcm.cl.SaveFormCmd\"/>";
            String testTransformUri = "D:\\ice_tea\\src\\appls\\XMLDocumentProcessor\\TestXSL.xsl";
            // No parameter map is passed, so the stylesheet runs without any external parameters
            // being set.
            String output1 = anotherProcessor.transformXMLString(strXml, testTransformUri,null);
            System.out.println("Transform String Output ---------------------------------------------");
            System.out.println(output1);
            System.out.println("Transform String Output ---------------------------------------------");
            anotherProcessor.transformXMLString(strXml, testTransformUri,null,"out2.xml");
        }
        else
        {
            System.out.println("Usage: java XMLDocumentProcessor <XML File Path>");
        }
    }

    /**
     * Creates DOM given input file path.
     */

    public void createDOM(String aFilePath) throws FileNotFoundException,IOException,ParserConfigurationException,SAXException
    {
        // Parses the file into a new document that replaces theDocument. A null or empty path
        // leaves the current document as it is and only prints an error. A missing file
        // (FileNotFoundException) or bad markup (SAXException) is thrown before the assignment, so
        // theDocument keeps its earlier value.
        if (aFilePath != null && aFilePath.length() > 0)
        {
            // Parse the File
            InputStream inStream = new FileInputStream(aFilePath);
            try
            {
                InputSource inSource = new InputSource(inStream);
                // newDocumentBuilder makes the parser namespace aware and answers every external
                // entity request itself, so a DOCTYPE's system id is not opened during this parse.
                theDocument = newDocumentBuilder().parse(inSource);
            }
            finally
            {
                // Closing in finally releases the file handle even when parsing throws.
                inStream.close();
            }
        }
        else
        {
            System.out.println("[Error] Input File Path is not specified ...");
        }
    }

    /**
     * Creates an empty DOM document with the root.
     */
    public void createEmptyDOM(String aRootElementName) throws FileNotFoundException,IOException,ParserConfigurationException,SAXException
    {
        // The Xerces DocumentImpl is built directly with no document type, and any previous
        // document is discarded.
        theDocument = new DocumentImpl(null);
        Element rootElement =    theDocument.createElement(aRootElementName);
        theDocument.appendChild(rootElement);
    }

    /**
     * Creates an empty DOM document with the DocumentType, root.
     */
    public void createEmptyDOM(String aRootElementName,String aSystemId) throws FileNotFoundException,IOException,ParserConfigurationException,SAXException
    {
        // Same as the one-argument form, but the document also carries a DocumentType named after
        // the root, with the given system id and no public id.
        theDocument = new DocumentImpl(null);

        // Document Type
        DocumentType docType = ((DocumentImpl)theDocument).createDocumentType(aRootElementName,null,aSystemId);
        // The DocumentType is appended before the root element because XML requires the DOCTYPE
        // declaration to come before the root element.
        theDocument.appendChild(docType);

        // Root Element
        Element rootElement =    theDocument.createElement(aRootElementName);
        theDocument.appendChild(rootElement);
    }

    /**
     * Returns the create DOM document.
     */
    public Document getDOM()
    {
        // Returns the live shared document, which is null before any create call, so changes made
        // through the returned reference show up in later calls.
        return theDocument;
    }

    /**
     * Saves the DOM document to file.
     */
    public void serializeTo(String aFilePath) throws IOException
    {
        // Writes the current document; when none exists, the overload below prints an error and
        // writes nothing.
        Document aDoc = getDOM();
        serializeTo(aFilePath,aDoc);
    }

    /**
     * Saves the DOM document to file.
     */
    public void serializeTo(String aFilePath,Document aDoc) throws IOException
    {
        if (aDoc != null)
        {
            // Output is indented, uses the platform line separator and is encoded as UTF-8 through
            // the writer below; the file at aFilePath is created or overwritten.
            OutputFormat  outFormat = new OutputFormat(aDoc);
            outFormat.setIndenting(true);
            outFormat.setLineSeparator(System.getProperty("line.separator"));
            OutputStream out = new FileOutputStream(aFilePath);
            Writer outWriter = new OutputStreamWriter(out, "UTF-8");
            try
            {
                XMLSerializer outSerializer = new XMLSerializer(outWriter,outFormat);
                outSerializer.serialize(aDoc);
                outWriter.flush();
            }
            finally
            {
                // Closing the writer in finally also closes the underlying FileOutputStream, even
                // when serialization fails.
                outWriter.close();
            }
        }
        else
        {
            System.out.println("[Error] The DOM is not created yet! ............");
        }
    }

    /**
     * Serializes the Node to String.
     */
    public String nodeToString(Node aNode) throws IOException
    {
        // Returns null for a null node. Otherwise the node must be an Element, because it is cast
        // before serializing, and the text carries no XML declaration or indenting.
        String str = null;
        if (aNode != null)
        {
            OutputFormat outFormat = new OutputFormat();
            outFormat.setOmitXMLDeclaration(true);
            Writer outWriter = new StringWriter();
            XMLSerializer outSerializer = new XMLSerializer(outWriter,outFormat);
            Element e = (Element) aNode;
            outSerializer.serialize(e);
            str = outWriter.toString();
        }
        return str;
    }

    /**
     * Serializes the Document to String.
     */
    public String docToString(Document aDoc) throws IOException
    {
        // Unlike serializeTo, this keeps the default formatting and omits the XML declaration; a
        // null document gives null.
        String str = null;
        if (aDoc != null)
        {
            OutputFormat outFormat = new OutputFormat();
            outFormat.setOmitXMLDeclaration(true);
            Writer outWriter = new StringWriter();
            XMLSerializer outSerializer = new XMLSerializer(outWriter,outFormat);
            outSerializer.serialize(aDoc);
            str = outWriter.toString();
        }
        return str;
    }

    /**
     * Serializes the current DOM instance to String.
     */
    public String docToString() throws IOException
    {
        String str = null;


        // Delegates to the overload with the current document, and prints an error and returns
        // null when no document is loaded.
        Document aDoc = getDOM();

        if (aDoc != null)
        {
            str = docToString(aDoc);
        }
        else
        {
            System.out.println("[Error] The DOM is not created yet! ............");
        }
        return str;
    }

    /**
     * Creates a Node from a String.
     */
    public Node stringToNode(String anXMLNodeInStringFormat) throws IOException,ParserConfigurationException,SAXException
    {
        Node n = null;
        // Null or empty input returns null with an error message; malformed markup makes parse
        // throw SAXException.
        if (anXMLNodeInStringFormat != null && anXMLNodeInStringFormat.length() > 0)
        {
            // Parse the String
            Reader inReader = new StringReader(anXMLNodeInStringFormat);
            InputSource inSource = new InputSource(inReader);
            // The text is parsed as a complete, separate document, so it must have exactly one
            // root element, and only that root is kept.
            Document docFrag = newDocumentBuilder().parse(inSource);
            Node tempNode = docFrag.getDocumentElement();

            // Import the Node
            Document aDoc = getDOM();
            if (aDoc != null && tempNode != null)
            {
                // importNode makes a deep copy owned by the current document but attaches it
                // nowhere, so the result has no parent until appendChildNode places it. With no
                // current DOM the method returns null even after a successful parse.
                n =    aDoc .importNode(tempNode,true);
            }
        }
        else
        {
            System.out.println("[Error] Null/Empty String ............");
        }
        return n;
    }

    public boolean setAttributeValue(String anXPath,String anAttrName, String anAttrValue) throws TransformerException
    {
        // Only the first element matched by the XPath is changed, and setAttribute replaces any
        // existing value. The method returns false when nothing matches or the name is null or
        // empty.
        boolean success = false;
        // getElement casts the match to Element, so an XPath that selects an attribute or text
        // node throws ClassCastException here.
        Element e = getElement(anXPath);
        if (e != null)
        {
            if (anAttrName != null && anAttrName.length() > 0)
            {
                e.setAttribute(anAttrName,anAttrValue);
                success = true;
            }
            else
            {
                System.out.println("[Error] Null/Empty Attribute name ............");
            }
        }
        else
        {
            System.out.println("[Error] XPath Element does not exist ............");
        }
        return success;
    }

    public boolean setAttributeValue(Node aNode,String anXPath, String anAttrName, String anAttrValue) throws TransformerException
    {
        // Same rules as the overload above, but the XPath is evaluated with aNode as its context,
        // so relative paths start from that node.
        boolean success = false;
        Element e = getElement(aNode,anXPath);
        if (e != null)
        {
            if (anAttrName != null && anAttrName.length() > 0)
            {
                e.setAttribute(anAttrName,anAttrValue);
                success = true;
            }
            else
            {
                System.out.println("[Error] Null/Empty Attribute name ............");
            }
        }
        else
        {
            System.out.println("[Error] XPath Element does not exist ............");
        }
        return success;
    }

    public String getAttributeValue(String anXPath, String anAttrName) throws TransformerException
    {
        // Returns null when no element matches or the name is empty; otherwise the value comes
        // straight from Element.getAttribute. Unlike setAttributeValue, a missing element prints
        // no message.
        String attrValue = null;
        Element e = getElement(anXPath);
        if (e != null)
        {
            if (anAttrName != null && anAttrName.length() > 0)
            {
                attrValue = e.getAttribute(anAttrName);
            }
            else
            {
                System.out.println("[Error] Null/Empty Attribute name ............");
            }
        }
        return attrValue;
    }


    public Element getElement(String anXPath) throws TransformerException
    {
        // The first node from getNode is cast: a null result passes through, but a match that is
        // not an element throws ClassCastException.
        Element e = (Element) getNode(anXPath);
        return e;
    }

    public Element getElement(Node aNode,String anXPath) throws TransformerException
    {
        // Context-node variant of the lookup above, with the same casting rule.
        Element e = (Element) getNode(aNode,anXPath);
        return e;
    }

    public Node getNode(String anXPath) throws TransformerException
    {
        Document aDoc = getDOM();
        Node n = null;
        if (aDoc != null)
        {

            // XPathAPI evaluates the expression with the document node as context. Only item(0),
            // the first match in document order, is kept, and an empty result gives null. An
            // invalid expression throws TransformerException.
            NodeList aNodeList =  XPathAPI.selectNodeList(aDoc,anXPath);
            if (aNodeList.getLength() > 0)
            {
                n = aNodeList.item(0);
            }
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling getNode().....");
        }
        return n;
    }

    public Node getNode(Node aNode,String anXPath) throws TransformerException
    {
        Node n = null;
        if (aNode != null)
        {
            // Relative expressions are evaluated from aNode, while expressions that start with /
            // still begin at the root of the tree that contains aNode. A null aNode gives null
            // with the message below.
            NodeList aNodeList =  XPathAPI.selectNodeList(aNode,anXPath);
            if (aNodeList.getLength() > 0)
            {
                n = aNodeList.item(0);
            }
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling getNode().....");
        }
        return n;
    }

    public NodeList getNodeList(String anXPath) throws TransformerException
    {
        Document aDoc = getDOM();
        NodeList aNodeList = null;
        if (aDoc != null)
        {
            // Returns the full match list, which may be empty; null means no document is loaded.
            aNodeList =  XPathAPI.selectNodeList(aDoc,anXPath);
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling getNodeList().....");
        }
        return aNodeList;

    }

    public NodeList getDirectChildrenOfRoot() throws TransformerException
    {
        Document aDoc = getDOM();
        NodeList aNodeList = null;
        if (aDoc != null)
        {
            // The expression selects every element that has exactly one element ancestor, which
            // means each child element of the root. For example, <Data><A/><B><C/></B></Data>
            // yields A and B but not C.
            aNodeList = XPathAPI.selectNodeList(aDoc,"//*[count(ancestor::*)=1]");
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling getDirectChildrenOfRoot().....");
        }
        return aNodeList;
    }

    /**
     * Clones and Import the Node into the DOM.
     */
    public Node cloneNode(Node aNode) throws DOMException
    {
        // importNode makes a deep copy that belongs to the current document but is not attached,
        // and the source node stays in its own document unchanged. The method returns null when
        // there is no document or no node.
        Node n = null;
        Document aDoc = getDOM();
        if (aDoc != null)
        {
            if (aNode != null)
            {
                n = aDoc.importNode(aNode,true);
            }
            else
            {
                System.out.println("[Error] null Root/Node while calling importNode().....");
            }
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling importNode().....");
        }
        return n;

    }

    /**
     * Clones and Import the Node into the DOM.
     */
    public void importNode(Node aNode) throws DOMException
    {
        Document aDoc = getDOM();
        if (aDoc != null)
        {
            // The node is copied through cloneNode first, because DOM's appendChild throws for a
            // node owned by another document.
            if (aNode != null)
            {
                // Import Node
                Node n = cloneNode(aNode);
                Element rootElement =    aDoc.getDocumentElement();
                // The copy becomes the last child of the root element. If the document has no root
                // element, appendChildNode does nothing and the copy stays detached.
                appendChildNode(rootElement,n);
            }
            else
            {
                System.out.println("[Error] null Root/Node while calling importNode().....");
            }
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling importNode().....");
        }
    }

    /**
     * Appends the Child Node to the Parent Node.
     */
    public Node appendChildNode(Node aParentNode,Node aChildNode) throws DOMException
    {
        Node parent = null;
        // Returns aParentNode after the append, or null when either argument is null. Under DOM
        // rules, a child already in a tree is moved rather than copied, and a child from another
        // document makes appendChild throw DOMException.
        if (aParentNode != null && aChildNode != null)
        {
            parent = aParentNode;
            aParentNode.appendChild(aChildNode);
        }
        else
        {
            parent = null;
        }
        return parent;

    }


    /**
     * Removes the given node from the DOM.
     */
    public Node removeNode(Node aNode) throws DOMException
    {
        // Detaches aNode from its parent and returns it so it can be inserted again. Returns null
        // for a null node or one with no parent, such as a fresh result of cloneNode or
        // stringToNode.
        Node node = null;
        Node parent =null;
        if (aNode != null)
        {
            parent = aNode.getParentNode();
            if (parent != null)
            {
                parent.removeChild(aNode);
                node = aNode;
            }
            else
            {
                parent = null;
            }
        }
        return node;

    }


    /**
     * Append an Elements value. Original value if any is preserved.
     */
    public void appendElementValue(Element anElement, String anElementValue) throws DOMException
    {
        // Adds one new Text node as the last child, so existing text and child elements stay in
        // place; a null element is ignored without a message.
        Document aDoc = getDOM();
        if (aDoc != null)
        {
            if (anElement != null)
            {
                Text t = aDoc.createTextNode(anElementValue);
                anElement.appendChild(t);
            }
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling setNodeValue().....");
        }
    }

    /**
     * Sets the Elements value. Original value if any is removed.
     */
    public void setElementValue(Element anElement, String anElementValue) throws DOMException
    {
        // Order matters here: removing first leaves the element with exactly one direct Text
        // child. Child elements are kept and the new text goes after them, so <a>x<b/>y</a> set to
        // "z" becomes <a><b/>z</a>.
        Document aDoc = getDOM();
        if (aDoc != null)
        {
            if (anElement != null)
            {
                // Remove the old value
                removeElementValue(anElement);
                // Set the new value
                Text t = aDoc.createTextNode(anElementValue);
                anElement.appendChild(t);
            }
        }
        else
        {
            System.out.println("[Error] Document is not initialzed before calling setNodeValue().....");
        }
    }

    /**
     * Removes the Elements Value.
     */
    public void removeElementValue(Element anElement) throws DOMException
    {
        if (anElement != null)
        {
            // Only direct Text children are removed. CDATA sections count too, because
            // CDATASection extends Text, while child elements and the text inside them stay.
            NodeList childList = anElement.getChildNodes();
            int childrenCount = childList.getLength();
            // Traverse backward as childList is a live one and changes when a node is deleted.
            Node n = null;
            Text textChild = null;
            for (int i = childrenCount - 1; i >= 0; i--)
            {
                n = childList.item(i);
                try
                {
                    // A failed cast marks a child that is not text, and that child is left in
                    // place.
                    textChild = (Text)n;
                }
                catch (ClassCastException e)
                {
                    textChild = null;
                }
                if (textChild != null)
                {
                    removeNode(textChild);
                }
            }
        }
        else
        {
            System.out.println("[Error] null Element while calling removeElementValue().....");
        }
    }

    /**
     * Gets an Elements value. The value is obtained from all Text child nodes.
     */
    public String getElementValue(Element anElement) throws DOMException
    {
        String str = null;
        if (anElement != null)
        {
            // Joins the values of direct Text children in document order and skips child elements
            // and their content, so <a>x<b>y</b>z</a> gives "xz". Returns null when there is no
            // Text child at all.
            NodeList childList = anElement.getChildNodes();
            Node n = null;
            Text textChild = null;
            for (int i = 0; i < childList.getLength(); i++)
            {
                // Get the Text Child Node
                n = childList.item(i);
                try
                {
                    textChild= (Text)n;
                }
                catch (ClassCastException e)
                {
                    textChild = null;
                }
                if (textChild != null)
                {
                    if (str == null)
                    {
                        str = textChild.getNodeValue();
                    }
                    else
                    {
                        str = str + textChild.getNodeValue();
                    }
                }
            }
        }
        else
        {
            System.out.println("[Error] Null Node while calling getNodeValue(Node).....");
        }
        return str;
    }



    /**
     * Add the attribute to the element.
     */
    public void addAttribute(Element anElement,String anAttrName,String anAttrValue) throws DOMException
    {
        // Same effect as modifyAttribute: setAttribute adds the attribute or replaces its value,
        // and a null element is ignored.
        if (anElement != null )
        {
            anElement.setAttribute(anAttrName,anAttrValue);
        }
    }

    /**
     * Removes the attribute from the element.
     */
    public void removeAttribute(Element anElement,String anAttrName) throws DOMException
    {
        if (anElement != null )
        {
            // Under DOM, removing an attribute that is not present has no effect; a null element
            // is ignored.
            anElement.removeAttribute(anAttrName);
        }
    }

    /**
     * Modifies the attribute of the element.
     */
    public void modifyAttribute(Element anElement,String anAttrName,String anAttrValue) throws DOMException
    {
        if (anElement != null )
        {
            // Identical to addAttribute, because setAttribute serves both adding and changing an
            // attribute.
            anElement.setAttribute(anAttrName,anAttrValue);
        }
    }

    /**
     * Transforms a XML using an XSL and returns the output String. 
     */
    public String transformXMLString(String anXMLData, String aTransformURI, Map aParameterMap) throws IOException,ParserConfigurationException,SAXException,TransformerConfigurationException,TransformerException
    {
        String str = null;
        // The string is parsed and imported through stringToNode, so this instance must already
        // have a DOM loaded; otherwise the result is null with an error message.
        Node aNode = stringToNode(anXMLData);
        if (aNode != null)
        {
            str = transformDOMNode(aNode, aTransformURI, aParameterMap);

        }
        else
        {
            System.out.println("[Error] couldn't convert string to Node in transformXMLString()");
        }
        return str;
    }

    /**
     * Transforms a XML using an XSL and returns the output String.
     */
    public String transformXMLFile(String anXMLURI, String aTransformURI, Map aParameterMap) throws IOException,ParserConfigurationException,SAXException,TransformerConfigurationException,TransformerException
    {
        String str = null;
        // Parsing replaces this instance's DOM with the file's content, and that DOM stays loaded
        // for later calls. With an empty path, createDOM keeps the earlier document, and that
        // document is transformed instead.
        createDOM(anXMLURI);
        Document doc = getDOM();
        if (doc != null)
        {
            str  = transformDOMNode(doc, aTransformURI, aParameterMap);
        }
        else
        {
            System.out.println("[Error] couldn't convert file to Docuement in transformXMLFile()");
        }
        return str;
    }


    /**
     * Transforms a Node using an XSL and returns the output String.
     */
    public String transformDOMNode(Node aNode, String aTransformURI, Map aParameterMap) throws IOException,ParserConfigurationException,SAXException,TransformerConfigurationException,TransformerException
    {
        String str = null;

        if (aNode != null)
        {
            // Transform
            TransformerFactory tFactory = TransformerFactory.newInstance();

            // 2. Create Stream Source from a XSL File
            String uri = convertPathToURI(aTransformURI);
            // A new factory and Transformer are created on every call, so no compiled stylesheet
            // is reused. The stylesheet path is turned into a URI first because StreamSource takes
            // it as a system id.
            Transformer transformer = tFactory.newTransformer(new StreamSource(uri));
            setTransformParameters(transformer, aParameterMap);

            // 3. Perform Transformation
            DOMSource domSource = new DOMSource(aNode);
            StringWriter strWriter = new StringWriter();
            StreamResult  streamResult = new StreamResult(strWriter);
            // Because the source wraps the given Node rather than always the Document, the
            // stylesheet sees that subtree as its input.
            transformer.transform(domSource,streamResult);
            // The whole result is held in memory and returned as one String.
            str = strWriter.toString();
        }
        else
        {
            System.out.println("[Error] null value for aNode in transformDOMNode()");
        }
        return str;
    }

    private void setTransformParameters(Transformer aTransformer, Map aParameterMap)
    {
        // A null or empty map sets nothing. Each key and value is cast to String, so any other
        // type throws ClassCastException. setParameter makes each value available to the
        // stylesheet's matching top-level xsl:param.
        if (aParameterMap != null && !aParameterMap.isEmpty())
        {
            Set s = aParameterMap.entrySet();
            Iterator i = s.iterator();
            String name  = null;
            String value = null;
            Map.Entry e = null;
            while (i.hasNext())
            {
                e = (Map.Entry) i.next();
                name = (String) e.getKey();
                value = (String) e.getValue();
                aTransformer.setParameter(name,value);
            }
        }
    }

    /**
     * Transforms a XML String using an XSL file and outputs to a file. 
     */
    public void transformXMLString(String anXMLData, String aTransformURI, Map aParameterMap,String anOutFile)  throws Exception 
    {
        // Same precondition as the String-returning form: stringToNode needs a loaded DOM,
        // otherwise nothing is written.
        Node aNode = stringToNode(anXMLData);
        if (aNode != null)
        {
            transformDOMNode(aNode,aTransformURI,aParameterMap, anOutFile);
        }
        else
        {
            System.out.println("[Error] couldn't convert string to Node in transformXMLString()");
        }
    }

    /**
     * Transforms a XML File using an XSL file an outputs to a file.
     */
    public void transformXMLFile(String anXMLURI, String aTransformURI, Map aParameterMap, String anOutFile)  throws Exception 
    {

        // Transform
        TransformerFactory tFactory = TransformerFactory.newInstance();

        // Create Stream Source from a XSL File
        String uri = convertPathToURI(aTransformURI);
        // Unlike the three-argument form, nothing here goes through the DOM: the XML is streamed
        // from its URI and the result goes to anOutFile, so theDocument is neither read nor
        // replaced.
        Transformer transformer = tFactory.newTransformer(new StreamSource(uri));
        setTransformParameters(transformer, aParameterMap);

        // Create Stream Source from XML File
        String  xmlURI = convertPathToURI(anXMLURI);
        StreamSource inputXML = new StreamSource(xmlURI);

        // Perform Transformation
        String outURI = convertPathToURI(anOutFile);
        // The output file is addressed by its converted URI, and the transformer opens and writes
        // it itself.
        StreamResult  outputXML = new StreamResult(outURI); // Or Can be a File Object
        transformer.transform(inputXML,outputXML);

    }

    /**
     * Transforms a DOMNode using an XSL file an outputs to a file.
     */
    public void transformDOMNode(Node aNode, String aTransformURI, Map aParameterMap, String anOutFile) throws IOException,ParserConfigurationException,SAXException,TransformerConfigurationException,TransformerException
    {
        String str = null;

        // Same transformation as the String-returning overload, but the result is written to
        // anOutFile; a null node writes nothing.
        if (aNode != null)
        {
            // Transform
            TransformerFactory tFactory = TransformerFactory.newInstance();

            // 2. Create Stream Source from a XSL File
            String  uri = convertPathToURI(aTransformURI);
            Transformer transformer = tFactory.newTransformer(new StreamSource(uri));
            setTransformParameters(transformer, aParameterMap);

            // 3. Perform Transformation
            DOMSource domSource = new DOMSource(aNode);
            StringWriter strWriter = new StringWriter();
            String outURI = convertPathToURI(anOutFile);
            StreamResult  outputXML = new StreamResult(outURI); // Or Can be a File Object
            transformer.transform(domSource,outputXML);
        }
        else
        {
            System.out.println("[Error] null value for aNode in transformDOMNode()");
        }

    }

    public String convertPathToURI(String aFilePath) throws URI.MalformedURIException
    {
        String str = null;
        // A null path gives null; otherwise the result is whatever URIUtils.expandSystemId returns
        // for the path, which main prints next to the reverse conversion.
        if (aFilePath != null)
        {
            str = URIUtils.expandSystemId(aFilePath);
        }
        return str;
    }


    public String convertURIToPath(String aFileURI) throws URI.MalformedURIException
    {
        String str = null;
        if (aFileURI != null)
        {
            // Parsing throws MalformedURIException for text that is not a valid URI. Only the path
            // component is returned, so the scheme, query and fragment are dropped.
            URI uri = new URI(aFileURI);
            str = uri.getPath();
        }
        return str;
    }

    public void dumpDocument() throws Exception
    {
        System.out.println("Dumping Document Start --------------------");
        // Requires a loaded document, because theDocument is used directly. The root is printed in
        // full, then each child element of the root is printed again on its own, so every child's
        // markup appears twice.
        Node root = theDocument.getDocumentElement();
        System.out.println("   Root ** " + nodeToString(root));
        NodeList nodeList = getDirectChildrenOfRoot();
        int len = nodeList.getLength();
        System.out.println("   Dumping Count : "+len);
        Node n = null;
        for (int i = 0; i < len; i++)
        {
            n = nodeList.item(i);
            if (n != null)
            {
                System.out.println(nodeToString(n));
            }
        }
        System.out.println("Dumping Document End --------------------");
    }


    /**
     * Builds a new namespace-aware parser on each call; createDOM and stringToNode both use it.
     */
    private DocumentBuilder newDocumentBuilder() throws ParserConfigurationException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // Every external entity, the DTD included, resolves to an input with no
                // characters, so parsing never opens the resource named by the system id.
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    /**
     * The single document this instance works on. It is null until a create method or the
     * three-argument transformXMLFile sets it, and each of those replaces it.
     */
    private Document theDocument = null;

}
