/*
 * Wraps a Xerces DOM parser that reports problems through this object. It turns off external
 * general and parameter entities and returns the Document built by the most recent parse. Warnings
 * and errors are printed to stderr and parsing goes on. Fatal errors are printed and rethrown, so
 * parse fails with that exception. One parser instance serves every call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMParser implements ErrorHandler{

  //
  // Data
  //

  /** Parser. */
  org.apache.xerces.parsers.DOMParser parser = 
    new org.apache.xerces.parsers.DOMParser();

  //
  // Constructors
  //

  /** Default constructor. */
  public DOMParser(){
    // Registering this object routes the parser's warning, error and fatalError callbacks to the
    // methods below.
    parser.setErrorHandler(this);
    // do not resolve external entities
    try {
      // If the parser rejects either feature, the SAXException is ignored and that feature keeps
      // its default value.
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {}
  }

  //
  // Public methods
  //

  /** Parse URI. */
  public org.w3c.dom.Document parse(String uri) throws java.lang.Exception{
    parser.parse(uri);
    return ((AbstractDOMParser)parser).getDocument();
  }

  public org.w3c.dom.Document parse(java.io.InputStream is) throws java.lang.Exception {
    org.xml.sax.InputSource isrc = new org.xml.sax.InputSource();
    isrc.setByteStream(is);
    // The InputSource carries only the byte stream, with no system ID, so error locations from
    // this overload begin with ":".
    parser.parse(isrc);
    
    return ((AbstractDOMParser)parser).getDocument();
  }

  //
  // ErrorHandler methods
  //

  /** Warning. */
  public void warning(SAXParseException ex){
    System.err.println("[Warning] "+
                       getLocationString(ex)+": "+
                       ex.getMessage());
  }

  /** Error. */
  public void error(SAXParseException ex){
    System.err.println("[Error] "+
                       getLocationString(ex)+": "+
                       ex.getMessage());
  }

  /** Fatal error. */
  public void fatalError(SAXParseException ex) throws SAXException{
    System.err.println("[Fatal Error] "+
                       getLocationString(ex)+": "+
                       ex.getMessage());
    // Rethrowing stops the parse and passes the exception to the parse caller.
    throw ex;
  }
 
  //
  // Private methods
  //

  /** Returns a string of the location. */  
  private String getLocationString(SAXParseException ex){
   StringBuffer str = new StringBuffer();

   String systemId = ex.getSystemId();
   if(systemId != null){
     int index = systemId.lastIndexOf('/');
     if(index != -1)
       systemId = systemId.substring(index+1);
     str.append(systemId);
   }
   str.append(':');
   str.append(ex.getLineNumber());
   str.append(':');
   str.append(ex.getColumnNumber());

   return str.toString();
  }
}
