/*
 * Parses an XML file that lists dynamic properties per resource collection and stores them in
 * resourceCache. Each entry maps a collection name to a Hashtable of property names and
 * DynamicPropertyDescriptor objects. Parsing goes through a single DOMParser, or a PznDOMParser
 * when a DTD search path is set, and the resulting DOM document and the file's last-modified time
 * are kept as well. The one- and two-argument constructors parse at once. With the no-argument
 * constructor, nothing is loaded until initializeDynamicProperties is called with a path.
 */
package com.ibm.websphere.personalization.resources.model;

import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Encapsulates the information necessary to represent a xml file
 * of dynamic properties per resource collection.
 */
public class DynamicPropertiesFileInfo {

    private static final String copyright = Copyright.notice;

    protected String filePath;
    protected String DTDSearchPath;
    protected long lastModified;
    protected ClassLoader resourceClassLoader; 
    /**
     * Null until first requested, after which the same table is kept and added to by every parse.
     */
    protected Hashtable resourceCache = null;
    
    public Hashtable getResourceCache(){
    	if(resourceCache==null)
    		resourceCache = new Hashtable();
    	
    	return resourceCache;
    }
    
    //Xml attributes
    public static final String DYNAMIC_PROPERTIES = "dynamicProperties";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String CREATE = "create";
    public static final String QUERYABLE = "queryable";
    public static final String CLASSNAME = "resourceclass";
    public static final String RESOURCE_COLLECTION = "ResourceCollection";
    public static final String RESOURCE_CLASS = "ResourceClass";
    public static final String DYNAMIC_PROPERTY = "dynamicProperty";
    public static final String ACTION = "action";

    protected static final String DYNAMIC_PROPERTIES_DIR = "dtd";
    /**
     * The path is built from the wcm.root.dir system property plus the dtd directory, so a root of
     * /opt/wcm gives /opt/wcm/dtd on Unix. If the property is unset, the path begins with "null".
     */
    protected static final String DTD_PATH = System.getProperty("wcm.root.dir") +
    						File.separator + DYNAMIC_PROPERTIES_DIR ;
    
    protected DOMParser parser;
    protected Document pznDomDocument;
    
 
    /**
     * The parser is created once and then reused, so the argument only counts on the first call. A
     * later setDTDSearchPath does not change an existing parser.
     */
    protected DOMParser getParser (String DTDSearchPath) {
        if (parser == null)
            if (DTDSearchPath == null)
                parser = new DOMParser ();
            else
                parser = new PznDOMParser (DTDSearchPath);
        return parser;
    }

    public void setFilePath(String filePath){
    	this.filePath = filePath;
    }
    
    public void setDTDSearchPath(String searchPath){
    	this.DTDSearchPath = searchPath; 
    }
    
    public DynamicPropertiesFileInfo(){
    	DTDSearchPath = DTD_PATH;
    }
    
    public DynamicPropertiesFileInfo(String filePath){
    	this.filePath = filePath;
    	DTDSearchPath = DTD_PATH;
    	initializeDynamicProperties(filePath);
    	// The class loader is set only after parsing, which does not read it.
    	resourceClassLoader = getClass().getClassLoader();
    }
    
    public DynamicPropertiesFileInfo(String filePath,String DTDPath){
    	this.filePath = filePath;
    	DTDSearchPath = DTDPath;
    	initializeDynamicProperties(filePath);
    	resourceClassLoader = getClass().getClassLoader();
    }
    
    protected Document getPznDomDocument () {
        return pznDomDocument;
    }

    protected void setPznDomDocument (Document domDocument) {
        pznDomDocument = domDocument;
    }
    
    /**
     * Problems are printed, not thrown, so callers cannot tell a failed load from an empty one.
     * Entries in the cache accumulate over repeated calls, and a collection name that appears
     * again is replaced.
     */
    public synchronized void initializeDynamicProperties (String filePath) {

        // PZN Context Resource as an InputStream
        InputStream stream = null;

        try {
            // For a missing file, lastModified records 0 and the FileInputStream throws. The error
            // is caught, the stream stays null, and the method returns early.
            File pznFile = new File(filePath);

            // Get last time file was modified.
            lastModified = pznFile.lastModified();

            stream = new FileInputStream(pznFile);

        } catch (Exception compExc) {
            System.out.println ("Error opening resource named "+filePath+": "+compExc.getMessage());
            compExc.printStackTrace();
        }

        if (stream == null) {
            return;
        }

        // PZN Context Resource as a DOM Document
        Document domDocument;

        // The DTD search path is passed on to the parser here.
        DOMParser p = getParser (DTDSearchPath);

        try {
            // The stream is closed once parsing ends.
            p.parse(new InputSource (
                    new InputStreamReader (stream)));
            // Get the AbstractDOMParser.
            domDocument = ((AbstractDOMParser) p).getDocument();

            if (domDocument != null) {
                setPznDomDocument (domDocument);

                // Hashtable -> resource name, meta data
		// Hashtable -> dynamic properties meta data

                Element docElement = domDocument.getDocumentElement ();
                // getElementsByTagName matches ResourceCollection elements at any depth in the
                // document.
                NodeList nodeList = docElement.getElementsByTagName(RESOURCE_COLLECTION);

                for (int i=0; i<nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String resourceName = null;
		    String action = null;
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        // A collection without a name attribute gets the empty string and is
                        // cached under that key.
                        resourceName = ((Element)node).getAttribute(NAME);
                        action = ((Element)node).getAttribute(ACTION);
                        // getAttribute returns "" for a missing attribute, never null, so an
                        // empty action is treated like a missing one.
                        if((action==null || action.length()==0 || action.equalsIgnoreCase (CREATE)) && resourceName!=null){
                        	// A fresh table is made for each collection element, but it only
                        	// reaches the cache once at least one of its properties has been
                        	// stored.
                        	Hashtable resourceDynPropCache = new Hashtable ();
                        	NodeList childNodes = node.getChildNodes();
                        	for(int j=0; j<childNodes.getLength(); j++){
                        		Node childNode = childNodes.item(j);
                        		// Only direct child elements named dynamicProperties are
                        		// processed, and text nodes between elements are skipped.
                        		if(childNode.getNodeType()==Node.ELEMENT_NODE && ((Element)childNode).getTagName ().equals (DYNAMIC_PROPERTIES))
		                            processCollectionDynamicProperties ((Element)childNode, resourceName, resourceDynPropCache);
                        	}
                        }
                    }
                }
            } // end if document != null
        } catch (Exception exc) {
            System.out.println ("Error parsing resource named "+filePath+": "+exc.getMessage());
            exc.printStackTrace();
        } finally {
            try {
                // The stream is closed here whether parsing succeeded or failed.
                stream.close();
            } catch (Exception closeExc) {
                closeExc.printStackTrace();
            }
        }
    }
    /**
     * Each dynamicProperty child is handled in its own try block, so a bad entry is printed and
     * skipped without stopping the rest. The cache entry for the collection is added or refreshed
     * after each stored property.
     */
    protected void processCollectionDynamicProperties (Element el, String resourceCollectionName, Hashtable resourceDynPropCache){
        	NodeList pNodes = el.getChildNodes();
        	for(int i=0; i<pNodes.getLength(); i++){
        		Node pNode = pNodes.item(i);
        		if(pNode.getNodeType() == Node.ELEMENT_NODE){
        			Element pEl = (Element)pNode;
        			if (DYNAMIC_PROPERTY .equals(pEl.getTagName())) {
        				try{
                            String propertyType = pEl.getAttribute(TYPE);
                            String propertyName = pEl.getAttribute(NAME);
                            String propertyQueryable = pEl.getAttribute(QUERYABLE);

                            // No getter or setter is given because the property type is set
                            // directly. An empty name attribute makes this constructor throw
                            // IntrospectionException, which skips the property.
                            DynamicPropertyDescriptor descriptor = 
                                 new DynamicPropertyDescriptor(propertyName,null,null);

                            if(descriptor!=null){
                                // Only a case-insensitive "true" marks the property queryable. Any
                                // other value, or a missing attribute, gives FALSE.
                                if (propertyQueryable.equalsIgnoreCase(Boolean.TRUE.toString()))
                                    descriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
                                else
                                    descriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
                                // The type attribute must be a fully qualified class name, such as
                                // java.lang.String. If it cannot be loaded, an exception is thrown
                                // and the property is skipped.
                                Class propertyTypeClass = Class.forName(propertyType);
                                if(propertyTypeClass!=null){
                                    descriptor.setPropertyType(propertyTypeClass);
                                    resourceDynPropCache.put(propertyName, descriptor);
                                    getResourceCache().put(resourceCollectionName, resourceDynPropCache);
                                }				                               
                            }
        				}catch(Exception exc){
        				    	exc.printStackTrace();
        				}
        			}
        		}
        	}
    }

}
