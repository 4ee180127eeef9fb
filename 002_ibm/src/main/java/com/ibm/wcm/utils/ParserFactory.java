/*
 * Creates JAXP and SAX parser objects while the current thread's context class loader is
 * temporarily switched to the loader that loaded this class. Every method follows the same
 * sequence: it saves the thread's loader, installs this class's loader, calls the factory, and
 * restores the saved loader in a finally block. The finally block brings the caller's loader back
 * even when the factory throws. JAXP and SAX factory lookups consult the context class loader, so
 * the switch makes them find parser implementations visible to this class rather than to whatever
 * code owns the thread. The Class object used for the switch is resolved once and cached in
 * parserFactoryClass.
 */
package com.ibm.wcm.utils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class ParserFactory {

	public static DocumentBuilderFactory newDocumentBuilderFactory() throws FactoryConfigurationError {
		Thread curThread = Thread.currentThread();
		ClassLoader oldLoader = curThread.getContextClassLoader();
		// On the first call the class is looked up by name and stored in parserFactoryClass; later
		// calls reuse the cached value.
		curThread.setContextClassLoader((parserFactoryClass == null ? (parserFactoryClass = classForName("com.ibm.wcm.utils.ParserFactory")) : parserFactoryClass).getClassLoader());
		try {
			return DocumentBuilderFactory.newInstance();
		} finally {
			curThread.setContextClassLoader(oldLoader);
		}
	}	
	
	public static SAXParserFactory newSAXParserFactory() throws FactoryConfigurationError {
		Thread curThread = Thread.currentThread();
		ClassLoader oldLoader = curThread.getContextClassLoader();
		curThread.setContextClassLoader((parserFactoryClass == null ? (parserFactoryClass = classForName("com.ibm.wcm.utils.ParserFactory")) : parserFactoryClass).getClassLoader());
		try {
			return SAXParserFactory.newInstance();
		} finally {
			curThread.setContextClassLoader(oldLoader);
		}
	}

	public static XMLReader createXMLReader() throws SAXException {
		Thread curThread = Thread.currentThread();
		ClassLoader oldLoader = curThread.getContextClassLoader();
		curThread.setContextClassLoader((parserFactoryClass == null ? (parserFactoryClass = classForName("com.ibm.wcm.utils.ParserFactory")) : parserFactoryClass).getClassLoader());
		try {
			return XMLReaderFactory.createXMLReader();
		} finally {
			curThread.setContextClassLoader(oldLoader);
		}
	}

	public static XMLReader createXMLReader(String parser) throws SAXException {
		Thread curThread = Thread.currentThread();
		ClassLoader oldLoader = curThread.getContextClassLoader();
		curThread.setContextClassLoader((parserFactoryClass == null ? (parserFactoryClass = classForName("com.ibm.wcm.utils.ParserFactory")) : parserFactoryClass).getClassLoader());
		try {
			// parser is the fully qualified class name of an XMLReader implementation, and it is
			// loaded while this class's loader is installed.
			return XMLReaderFactory.createXMLReader(parser);
		} finally {
			curThread.setContextClassLoader(oldLoader);
		}
	}
		
	public static DocumentBuilder newDocumentBuilder(boolean setNamespaceAware, boolean setValidating) throws ParserConfigurationException {
		Thread curThread = Thread.currentThread();
		ClassLoader oldLoader = curThread.getContextClassLoader();
		curThread.setContextClassLoader((parserFactoryClass == null ? (parserFactoryClass = classForName("com.ibm.wcm.utils.ParserFactory")) : parserFactoryClass).getClassLoader());
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(setNamespaceAware);
	 		factory.setValidating(setValidating);
			try {
				// Turns off resolution of external general and parameter entities. A parser that
				// does not recognise these feature names throws, and the builder is then created
				// with its default settings instead.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// the parser does not support these features
			}
			DocumentBuilder parser = factory.newDocumentBuilder();
			return parser;
		} finally {
			curThread.setContextClassLoader(oldLoader);
		}
	}

	public static Document newDocument(DocumentBuilder parser) throws ParserConfigurationException {
		Thread curThread = Thread.currentThread();
		ClassLoader oldLoader = curThread.getContextClassLoader();
		curThread.setContextClassLoader((parserFactoryClass == null ? (parserFactoryClass = classForName("com.ibm.wcm.utils.ParserFactory")) : parserFactoryClass).getClassLoader());
		try {
			// Only this call on the supplied builder runs under the swapped loader; the builder
			// itself may have come from any factory.
			return parser.newDocument();
		} finally {
			curThread.setContextClassLoader(oldLoader);
		}
	}

	static Class parserFactoryClass;
	
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Converts the checked ClassNotFoundException into an Error, so the inline lookups
            // above need no try/catch of their own.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
