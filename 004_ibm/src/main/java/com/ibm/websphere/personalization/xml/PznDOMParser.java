package com.ibm.websphere.personalization.xml;

import java.io.IOException;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * PznDOMParser resolves relative path entities against a given path.
 * The trick is we just change user.dir temporarily to that path
 * while the input is parsed.
 */

public class PznDOMParser extends DOMParser {
    /** Copyright String
    */
    private static final String copyright = "Licensed Materials - Property of IBM\n" +
                                            "\n" +
                                            "5724-B88\n" +
                                            "\n" +
                                            "\u00A9 Copyright IBM Corp.  2001, 2002";
    
    String defaultEntityResolvePath = null;

    /** Creates a new instance of PznDOMParser
     * @param defaultEntityResolvePath the path to the location
     *                where the parsed input is located.  
     */
    public PznDOMParser(String defaultEntityResolvePath) {
        super();
        this.defaultEntityResolvePath = defaultEntityResolvePath;
    }
    
    /** 
    * @param inputSource the input to be parsed 
    */            
    public void parse(InputSource inputSource) throws SAXException, IOException {
        synchronized (PznDOMParser.class) {
        String oldUserDir = System.getProperty("user.dir");
        if (defaultEntityResolvePath != null && defaultEntityResolvePath.length()>0) {
            System.setProperty("user.dir", defaultEntityResolvePath);
        }
        try {
            super.parse(inputSource);
        } finally {
            System.setProperty("user.dir",oldUserDir);
        }
        }
    }
    
    /** 
    * @param systemId the system identifier (an absolute URI) for the source of the document 
    */                
    public void parse(String systemId) throws SAXException, IOException {
        synchronized (PznDOMParser.class) {
        String oldUserDir = System.getProperty("user.dir");
        if (defaultEntityResolvePath != null && defaultEntityResolvePath.length()>0) {
            System.setProperty("user.dir", defaultEntityResolvePath);
        }
        try {
            super.parse(systemId);
        } finally {
            System.setProperty("user.dir", oldUserDir);
        }
        }
    }
}
