/*
 * Reads and writes values in an XML DOM tree through path-like scope strings, so that a document
 * can be used like a properties file. A scope is a series of element names joined by '/', and each
 * name may carry a zero-based index in parentheses. A scope may also end with '.name' to address
 * an attribute, as in 'servlet(1)/init-param.name'. Lookups such as getElement, getAttribute and
 * getTextValue start at the instance's root element and walk its direct children, while
 * setElementText and setAttribute build missing elements through createElement. The parser and
 * current Document are static, so all instances share them, and each init or load(Reader) replaces
 * them for every instance.
 */
package com.ibm.wcm.utils;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Helper class that allows XML to be treated like a Properties file.
 */
public class XMLProperties {

	/* ====================================================================
	 * Constant data
	 * ==================================================================== */

	public static final int DEFAULT_INTEGER_VALUE = -1;
	public static final boolean DEFAULT_BOOLEAN_VALUE = false;
	public static final String ELEMENT_SEPARATOR = "/";
	public static final char ELEMENT_SEPARATOR_CHAR = '/';
	public static final String ATTRIBUTE_SEPARATOR = ".";
	public static final char ATTRIBUTE_SEPARATOR_CHAR = '.';
	public static final String DEFAULT_ROOT_ELEMENT = "xml-properties";

	/* ====================================================================
	 * Member data
	 * ==================================================================== */

	private Element _root;
	/**
	 * Shared by all instances. It is replaced by init() and load(Reader), and new instances use it
	 * to create their root element.
	 */
	private static Document _doc = null;
	/**
	 * Only init() assigns this field, and the Element constructor does not call init().
	 */
	private static DocumentBuilder _parser;
	private static DocumentBuilderFactory _factory;
	/**
	 * Trace component registered under this class's name. The Class object is resolved once
	 * through classForName and cached in xmlPropertiesClass.
	 */
	private static TraceComponent tc = 
        	Tr.register ((XMLProperties.xmlPropertiesClass == null ? (XMLProperties.xmlPropertiesClass = classForName("com.ibm.wcm.utils.XMLProperties")) : XMLProperties.xmlPropertiesClass).getName(),
	                     "IBM WebSphere Portal content publishing", null);

	/* ====================================================================
	 * Constructors
	 * ==================================================================== */

	/**
	 * Initialize an instance of XMLProperties with the default root element
	 * <code>xml-properties</code>.
	 */
	public XMLProperties() {
		this(DEFAULT_ROOT_ELEMENT);
	}

	/**
	 * Initialize an instance of XMLProperties with the specified root element.
	 *
	 * @param rootElementName The name of the root element.
	 */
	public XMLProperties(String rootElementName) {
		try {
			init();
			// The new root element is created by the shared document but is not appended to it, so
			// only this instance's _root reaches it.
			load(_doc.createElement(rootElementName));
		} catch (ParserConfigurationException ex) {   
			com.ibm.ws.ffdc.FFDCFilter.processException(ex,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.XMLProperties", "119", this);
		}
	}

	public XMLProperties(Element e) {
		// Wraps an existing element without changing the shared parser or document.
		load(e);
	}

	/* ====================================================================
	 * Access functions
	 * ==================================================================== */

	/**
	 * Returns the root element of this properties file.
	 *
	 * @return the root element.
	 */
	public Element getRootElement() {
		return _root;
	}

	/* ====================================================================
	 * Utility functions
	 * ==================================================================== */

	/**
	 * Initialize the parser.
	 *
	 * @exception ParserConfigurationException If we cannot locate or
	 *            instantiate a parser.
	 */
	private void init() throws ParserConfigurationException {
		try {
			// Asks for a namespace-aware, non-validating builder that has external entities turned
			// off by ParserFactory.
			_parser = ParserFactory.newDocumentBuilder(true, false);
		} catch (ParserConfigurationException ex) {
			com.ibm.ws.ffdc.FFDCFilter.processException(ex,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.init", "141", this);
			Tr.error(tc, "Error -- ParserConfigurationException: "+ex);
			throw ex;
		}
		// Starts an empty shared document, which new instances use to make their root element
		// until load(Reader) replaces it.
		_doc = ParserFactory.newDocument(_parser);
	}

	/**
	 * Loads the specified stream into the current properties.
	 *
	 * @param in The stream to load.
	 *
	 * @exception IOException If there is a problem loading the document.
	 * @exception SAXException If there is a parsing error.
	 */
	public void load(Reader in) throws IOException, ParserConfigurationException, SAXException {
		if (_parser == null) {
			init();
		}
		try {
			// Parses the whole stream into a new document, and that document replaces the shared
			// one for all instances.
			_doc = _parser.parse(new InputSource(in));
		} catch (SAXException ex) {
			com.ibm.ws.ffdc.FFDCFilter.processException(ex,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.load", "156", this);
			// Failures are recorded, traced and rethrown unchanged. Because the assignment above
			// did not complete, both _doc and _root keep their previous values.
			Tr.error(tc, "Error -- SAXException on " + in+" : "+ex.getMessage());
			throw ex;
		} catch (IOException ex) {
			com.ibm.ws.ffdc.FFDCFilter.processException(ex,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.load", "161", this);
			Tr.error(tc, "Error -- IOException on " + in+" : "+ex.getMessage());
			throw ex;
		}
		// The parsed document element becomes the root, so all later scopes are resolved relative
		// to it.
		_root = _doc.getDocumentElement();
	}

	/**
	 * Supply the root element for property list extraction.
	 */
	public void load(Element e) {
		_root = e;
	}

	/**
	 * Stores the current properties to the specified stream.
	 * <p>
	 * <b>Note:</b> Stream is not closed upon return.
	 *
	 * @param out The stream to store the properties to.
	 *
	 * @exception IOException If there is a problem writing the document.
	 */
	public void store(Writer out) throws IOException {
		// Serializes this instance's _root, with an output format taken from the document that
		// owns it.
		XMLSerializer serial = new XMLSerializer(out, new OutputFormat(_root.getOwnerDocument()));
		serial.asDOMSerializer();
		serial.serialize(_root);
	}
	/**
	 * Stores the current properties as an xml formatted string
	 */
	public String toXMLString() {
           try{
		StringWriter sw = new StringWriter();
		store(sw); 
		return sw.toString();
	  } catch (Throwable th) {
		com.ibm.ws.ffdc.FFDCFilter.processException(th,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.toXMLString", "189", this);
		// Any failure while serializing is recorded and turned into a null result instead of being
		// thrown.
		return null;
	  }
	}

	/**
	 * Do we contain the specified element.
	 *
	 * @param scope The element to look for.
	 *
	 * @return <code>true</code> if we do, <code>false</code> otherwise.
	 */
	public boolean containsElement(String scope) {
		try {
			// getElement throws rather than returning null when a path does not resolve. The catch
			// below is therefore what yields false for missing elements and for scopes that
			// contain a '.'.
			Element e = getElement(scope);
			if (e != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			com.ibm.ws.ffdc.FFDCFilter.processException(e,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.containsElement", "202", this);
			return false;
		}
	}

	/**
	 * Do we contain the specified scope element or attribute?
	 *
	 * @param scope The element or attribute to look for.
	 *
	 * @return <code>true</code> if we do, <code>false</code> otherwise.
	 */
	public boolean contains(String scope) {
		try {
			// A resolved element path always yields at least an empty string, so true means the
			// path exists. For a '.attr' scope, the DOM returns an empty string for an absent
			// attribute, so only the element part has to exist.
			String text = getTextValue(scope);
			if (text != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			com.ibm.ws.ffdc.FFDCFilter.processException(e,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.contains", "216", this);
			return false;
		}
	}

	/**
	 * Returns the enumeration of the specified elements for the specified
	 * scope.
	 *
	 * @param scope The scope of the enumeration.
	 *
	 * @return the enumeration of elements for the specified scope.
	 */
	public Enumeration getElements(String scope) {
		// Only checks that the scope resolves. The enumeration then probes scope(0), scope(1) and
		// so on, with the index added to the last step only.
		if (containsElement(scope)) {
			return new XMLPropertiesElementEnumeration(this, scope);
		}
		return new Vector().elements();
	}

	/**
	 * Returns the scoped element's text value return null if not found.
	 *
	 * @value scope the scope to search for the value.
	 *
	 * @return the scoped element's text value or null if not found.
	 */
	public String getOptionalTextValue(String scope) {
		try {
			// A missing element, an out-of-range index or a malformed scope all become null here.
			return getTextValue(scope);
		} catch (Throwable th) {
			com.ibm.ws.ffdc.FFDCFilter.processException(th,
		 	 		"com.ibm.ws.webcontainer.util.XMLProperties.getOptionalTextValue", "236", this);
			return null;
		}
	}

	/**
	 * Returns the required scoped text value.  If the element cannot be found,
	 * then an exception is thrown.
	 *
	 * @value scope the scope to search for the value.
	 *
	 * @return the scoped element's text value
	 */
	public String getRequiredTextValue(String scope) {
		// Missing or malformed scopes surface as the runtime exceptions thrown by getElement.
		return getTextValue(scope);
	}

	/**
	 * Returns the scoped element's text value.
	 *
	 * @value scope the scope in which to search.
	 *
	 * @return the scoped element's text value.
	 */
	public String getTextValue(String scope) {
		return getTextValue(scope, _root);
	}

	/**
	 * Returns the scoped element's text value or a default value if the
	 * lookup yields null.
	 *
	 * @value scope the scope in which to search.
	 * @value defaultValue the default value to return if no value is found.
	 *
	 * @return the scoped element's text value or the default value.
	 */
	public String getTextValue(String scope, String defaultValue) {
		// The default only replaces a null result. A path that does not resolve throws from
		// getElement before this check is reached.
		String str = getTextValue(scope);
		if (str == null) {
			return defaultValue;
		}
		return str;
	}


	/**
	 * Resolves a scope much as getElement does, but creates each step it cannot find and returns
	 * the element at the end of the path. Like getElement, it matches only direct children of
	 * currEle, in document order.
	 */
	private Element createElement(String scope) {
		if (scope.indexOf(ATTRIBUTE_SEPARATOR_CHAR) != -1) {
			throw new IllegalArgumentException("Can't access attribute as element: " + scope);
		}
		String str = "";
		// StringTokenizer skips empty tokens, so leading, trailing or doubled '/' characters add
		// no steps.
		StringTokenizer stok = new StringTokenizer(scope,ELEMENT_SEPARATOR);
		Element currEle = _root;
		while (stok.hasMoreElements()) {
			String token = stok.nextToken();
			int index1 = token.indexOf("(");
			int index2 = token.indexOf(")");
			NodeListVector nl;
			int index;
  			if (index1 == -1 && index2 == -1) {
  				nl = getChildElements(currEle, token);
  				index = 0;
  			} else if (index1 != -1 && index2 != -1 && index1 <= index2) {
  				try {
  				index = Integer.parseInt(token.substring(index1 + 1, index2));
  				token = token.substring(0, index1);
  				} catch (NumberFormatException f) {
					com.ibm.ws.ffdc.FFDCFilter.processException(f,
						 	 		"com.ibm.ws.webcontainer.util.XMLProperties.createElement", "280", this);
  					throw new IllegalArgumentException(MessageFormat.format("Malformated string - bad index: {0}", scope)); 
  				}
  				nl = getChildElements(currEle, token);
  			} else {
  				// A step with only one parenthesis, or with ')' before '(', is rejected.
  				throw new IllegalArgumentException(MessageFormat.format("Malformated string: {0}", scope)); 
  			}
			
			// create elements until the requested index exists
  			while (nl == null || nl.getLength() == 0 || index > nl.getLength() - 1) {
				Element tmpE = currEle.getOwnerDocument().createElement(token);
				currEle.appendChild(tmpE);
				nl = getChildElements(currEle, token);
  			} 
  			// Takes the indexed match from the refreshed list.
  			currEle = (Element)nl.item(index);
    	} 
		return currEle;
	}

	private static NodeListVector getChildElements(Element parent, String name) {
		NodeListVector nl = new NodeListVector();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeName().equals(name)) {
				nl.addElement(n);
			}
		}
		return nl;
	}
 
	/**
	 * Writes the element's text, first building the element path when contains reports it missing.
	 * A scope containing '.' is rejected with IllegalArgumentException by either createElement or
	 * getElement.
	 */
	public void setElementText(String scope, String value) {
		Element e;
		if (!contains(scope)) {
			e = createElement(scope);
		} else {
			e = getElement(scope);
		}
		setTextValue(e, value);
	} 

	/**
	 * Splits at the first '.', so 'a/b.x.y' sets an attribute named 'x.y' on the element 'a/b',
	 * creating that element path if it does not resolve.
	 */
	public void setAttribute(String scope, String value) {
		Element e = _root;
		int dotIndex = scope.indexOf(ATTRIBUTE_SEPARATOR_CHAR);
		if (dotIndex == -1) {
			throw new IllegalArgumentException(MessageFormat.format("Missing attribute modifier: {0}", scope));
		}
		String attributeName = scope.substring(dotIndex + 1);
		String elementName = scope.substring(0, dotIndex);
		Element element; 
		if (!contains(elementName)) {
			element = createElement(elementName);
		} else {
			element = getElement(elementName, e);
		}
		element.setAttribute(attributeName, value);
	}

	/**
	 * Returns the scoped element's boolean value or the default value of
	 * {@link #DEFAULT_BOOLEAN_VALUE} if the lookup yields null.
	 *
	 * @param scope The scope of the value to get.
	 *
	 * @return the boolean value of the scope or {@link #DEFAULT_BOOLEAN_VALUE}.
	 *
	 * @see #DEFAULT_BOOLEAN_VALUE
	 */
	public boolean getBooleanValue(String scope) {
		return getBooleanValue(scope, DEFAULT_BOOLEAN_VALUE);
	}

	/**
	 * Returns the scoped element's boolean value or the default value if the
	 * lookup yields null.
	 *
	 * @param scope The scope of the value to get.
	 *
	 * @return the boolean value of the scope or <code>defaultValue</code>.
	 */
	public boolean getBooleanValue(String scope, boolean defaultValue) {
		String str = getTextValue(scope);
		if (str == null) {
			return defaultValue;
		}
		// Yields true only for the text 'true' in any letter case. Any other text, including text
		// with surrounding spaces, gives false.
		return (new Boolean(str)).booleanValue();
	}

	/**
	 * Returns the scoped element's integer value or the default value of
	 * {@link #DEFAULT_INTEGER_VALUE} if the lookup yields null.
	 *
	 * @param scope The scope of the value to get.
	 *
	 * @return the integer value of the scope or {@link #DEFAULT_INTEGER_VALUE}.
	 *
	 * @see #DEFAULT_INTEGER_VALUE
	 */
	public int getIntValue(String scope) {
		return getIntValue(scope, DEFAULT_INTEGER_VALUE);
	}

	/**
	 * Returns the scoped element's integer value or the default value if the
	 * lookup yields null.
	 *
	 * @param scope The scope of the value to get.
	 *
	 * @return the integer value of the scope or <code>defaultValue</code>.
	 */
	public int getIntValue(String scope, int defaultValue) {
		String str = getTextValue(scope);
		if (str == null) {
			return defaultValue;
		}
		// Non-numeric text, an empty element or surrounding whitespace throws
		// NumberFormatException instead of returning the default.
		return (new Integer(str)).intValue();
	}

	/**
	 * Returns the Element with the scope specified.
	 *
	 * @param scope The scope of the element to get.
	 *
	 * @return the Element of the scope.
	 */
	public Element getElement(String scope) {
		return getElement(scope, _root);
	}

	/**
	 * Returns the scoped attribute's value or null if the scope names no
	 * attribute.
	 *
	 * @param scope The scope of the attribute to get.
	 *
	 * @return the value of the attribute in the specified scope or <code>null
	 *        </code> if the scope names no attribute.
	 */
	public String getAttribute(String scope) {
		return getAttribute(scope, _root);
	}

	/**
	 * Returns the scoped element's text value.
	 *
	 * @value scope the scope in which to search.
	 * @vaue e This is the root element to start the search.  This config
	 *        will make various calls to different settings - these are used
	 *        to isolate xml segments of code.
	 *
	 * @return the scoped element's text value.
	 */
	protected static String getTextValue(String scope, Element e) {
		String val = null;
		// Any '.' anywhere in the scope turns the lookup into an attribute read, so an element
		// name containing a dot cannot be addressed through a scope.
		if (scope.indexOf(ATTRIBUTE_SEPARATOR_CHAR) != -1) {
			val = getAttribute(scope, e);
		} else {
			Element ele = getElement(scope, e);
			val = getTextValue(ele);
		}
		return val;
	}

	/**
	 * Returns the element with the scope specified.
	 *
	 * @param scope The scope of the element to get.
	 * @vaue e This is the root element to start the search.  This config
	 *        will make various calls to different settings - these are used
	 *        to isolate xml segments of code.
	 *
	 * @return the Element of the scope.
	 */
	protected static Element getElement(String scope, Element e) {
  		if (scope.indexOf(ATTRIBUTE_SEPARATOR_CHAR) != -1) {
			throw new IllegalArgumentException(MessageFormat.format("Can't access attribute as element: {0}", scope));
		}     
		// The scope '/' returns the starting element itself. So does a scope with no tokens, such
		// as the empty string, because the loop below never runs.
		if (scope.equals(ELEMENT_SEPARATOR)) {
  			return e;
  		}
  		
  		String str = "";
  		StringTokenizer stok = new StringTokenizer(scope,ELEMENT_SEPARATOR);  
  		Element currEle = e;
  		
  		while (stok.hasMoreElements()) {
  			String token = stok.nextToken();
			int index1 = token.indexOf("(");
			int index2 = token.indexOf(")");
 			int index;
			NodeListVector nl = new NodeListVector();
  			if (index1 == -1 && index2 == -1 ) {
				// Collects only direct children whose node name equals the token, in document
				// order. With namespace-aware parsing, the node name includes any prefix.
				NodeList children = currEle.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					Node n = children.item(i);
					if (n.getNodeName().equals(token)) {
						nl.addElement(n);
					}
				}
				index = 0;
			} else if (index1 != -1 && index2 != -1 && index1 <= index2) {
				try {
				// Example: 'servlet(1)' gives index 1 and tag 'servlet', which selects the second
				// direct child named servlet.
				index = Integer.parseInt(token.substring(index1 + 1, index2));
				token = token.substring(0, index1);     
				} catch (NumberFormatException f) {
					com.ibm.ws.ffdc.FFDCFilter.processException(f,
							"com.ibm.ws.webcontainer.util.XMLProperties.getElement", "401"); 
					throw new IllegalArgumentException(MessageFormat.format("Malformated string - bad index: {0}", scope)); 
				}
				NodeList children = currEle.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					Node n = children.item(i);
					if (n.getNodeName().equals(token)) {
						nl.addElement(n);
					}
				}
			} else {
				throw new IllegalArgumentException(MessageFormat.format("Malformated string: {0}", scope)); 
			}
			// An index past the matches throws IndexOutOfBoundsException, and this includes index
			// 0 when nothing matched. A missing step is therefore always reported here.
			if (index >= nl.getLength() ){
				throw new IndexOutOfBoundsException(MessageFormat.format("no such element: {0} ({1})", token, new Integer(index)));
			}
  			if (nl == null || nl.getLength() == 0) {
  				throw new IllegalArgumentException(MessageFormat.format("Missing element tag: {0}", token));
  			}
  			
  			currEle = (Element)nl.item(index);
    	}
    	return currEle;
	}

	/**
	 * Returns the scoped attribute's value or null if the scope names no
	 * attribute.
	 *
	 * @param scope The scope of the attribute to get.
	 * @vaue e This is the root element to start the search.  This config
	 *        will make various calls to different settings - these are used
	 *        to isolate xml segments of code.
	 *
	 * @return the value of the attribute in the scope specified or null if
	 *        the scope names no attribute.
	 */
	protected static String getAttribute(String scope, Element e) {
		// Splits at the first '.', so 'a/b.c' reads attribute 'c' of element 'a/b'. A scope
		// without a dot names no attribute and yields null.
		int dotIndex = scope.indexOf(ATTRIBUTE_SEPARATOR_CHAR);
		if (dotIndex == -1) {
			return null;
		}
		String elementString = scope.substring(0, dotIndex);
		String attributeName = scope.substring(dotIndex + 1);
		Element ele = getElement(elementString, e);
		if (ele == null) {
			return null;
		} else {
			// The DOM returns an empty string, not null, for an attribute the element does not
			// have.
			return ele.getAttribute(attributeName);
		}
	}

	/* ====================================================================
	 * Testing function
	 * ==================================================================== */

	/**
	 * Display an xml properties file.
	 */
	public static void main(String[] args) {
		try {
			// Expects a file path as the first argument. A missing argument or an unreadable file
			// is caught by the outer handler.
			FileReader fin = new FileReader(args[0]);
			XMLProperties props = new XMLProperties();
			props.load(fin);
			props.store(new PrintWriter(System.out));
			BufferedReader reader =
					new BufferedReader(new InputStreamReader(System.in));
			while (true) {
			try {
				System.out.print("scope> ");
				String scope = reader.readLine();
				// The end of the input ends the viewer.
				if (scope == null) {
					return;
				}
				// A blank line prints the whole document again before it is looked up as a scope.
				// An empty line resolves to the root, so the root's own text is then printed.
				if (scope != null && scope.trim().equals("")) {
					props.store(new PrintWriter(System.out));
				}
				String val = props.getTextValue(scope);
				System.out.println("value: "+val);
			} catch (Throwable th) {
				com.ibm.ws.ffdc.FFDCFilter.processException(th,
	 	 		"com.ibm.ws.webcontainer.util.XMLProperties.main", "475");
				th.printStackTrace();
				}
			}
		} catch (Throwable th) {
			com.ibm.ws.ffdc.FFDCFilter.processException(th,
	 	 		"com.ibm.ws.webcontainer.util.XMLProperties.main", "481");
			th.printStackTrace();
		}
	}

	/**
	 * Returns the text value of an element or null if the element is null.
	 * <p>
	 * <b>Note:</b> The Java DOM API defines white space between tags to be
	 * valid text nodes. To prevent any NullPointerExceptions, this
	 * function returns a non-null, zero-length string if there is no text
	 * value in the current element.
	 *
	 * @param parent The parent element.
	 *
	 * @return the text value of the <code>parent</code> element, null if
	 *        <code>parent</code> is null.
	 */
	protected static String getTextValue(Element parent) {
		if (parent == null) return null;
		String text = "";
		NodeList list = parent.getChildNodes();
		// Concatenates only direct Text children, which include CDATA sections. For
		// <a>x<b>y</b>z</a> the result is 'xz', and an element with no text gives an empty string.
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node instanceof Text) {
				text += node.getNodeValue();
			}
		}
		return text;
	}

	protected void setTextValue(Element element, String value) {
		Text text = null;
		NodeList list = element.getChildNodes();
		// Stops at the first Text child and leaves any later text children unchanged, so
		// getTextValue may still return more than the new value.
		for (int i = 0; i < list.getLength() & text == null; i++) {
			Node node = list.item(i);
			if (node instanceof Text) {
				text = (Text)node;
			}
		}
		if (text == null) {
			// The new text node comes from the document that owns the element, as the DOM
			// requires for appendChild.
			text = element.getOwnerDocument().createTextNode(value);
			element.appendChild(text);
		} else {
			text.setNodeValue(value);
		}
	}
	
	
	  /**
	   * Turns a missing class into NoClassDefFoundError, so the static initializer of tc needs no
	   * checked-exception handling.
	   */
	  static Class classForName(String name) {
	        try {
	            return Class.forName(name);
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }
	  static Class xmlPropertiesClass;



}
