/*
 * Loads a personalization resource XML document, builds lookup tables of resource collections and
 * session objects from it, and can write an edited model back out as XML. A constructor hands a
 * file path or reader to initializeResourceClassInfos, which parses with a lazily built, cached
 * parser. It then calls populateResourceClassInfos to fill a collection table keyed by name and a
 * session object table keyed by the key attribute, keeping the parsed Document. Callers look
 * entries up with getResourceClassInfo and may swap the class loader for every cached entry. For
 * output, callers supply lists through the setters before generateToFile rewrites the kept
 * Document. The parsing and writing methods synchronize on the instance, while lookups lock the
 * tables they iterate.
 */
package com.ibm.websphere.personalization.resources.model;

import com.ibm.websphere.personalization.xml.PznDOMParser;
import com.ibm.websphere.personalization.xmlutil.PznXMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * The <code>ResourceFileInfo</code> loads a resource file into memory and
 * uses it to populate ResourceCollectionInfo and ApplicationObjectInfo
 * objects. It can also write the model back to a file.
 * <p>
 */
public class ResourceFileInfo 
{
     private static final String copyright =
    "Licensed Materials - Property of Example Corp\n" +
    "\n" +
    "5724-B88\n" +
    "\n" +
    "\u00a9 Copyright Example Corp.  2001, 2002";

    /**
     * Action values written to the action attribute; the comparisons against CREATE ignore case,
     * so "Create" also counts as a create.
     */
    public static final String CREATE = "create";
    public static final String DELETE = "delete";
    /**
     * Tag of the document root; generateToFile inserts every regenerated element under the last
     * element with this tag.
     */
    public static final String PZN_ROOT_TAG = "ibm-websphere-personalization";
    public static final String RESOURCE_DOMAIN_CLASS = "ResourceDomainClass";
    public static final String RESOURCE_MANAGER_CLASS = "ResourceManagerClass";
    public static final String RESOURCE_TYPE = "ResourceType";
    public static final String SECURITY_MAPPINGS = "SecurityMappings";
    public static final String HTTP_SESSION_OBJECT = "HttpSessionObject";
    public static final String CLASSNAME = "classname";
    public static final String RESOURCE_CLASS = "ResourceClass";
    public static final String NAME = "name";
    public static final String KEY = "key";
    public static final String RESOURCE_COLLECTION = "ResourceCollection";

    /**
     * Path given to a path constructor; it is only used in parse error messages and stays null for
     * the reader constructors.
     */
    private String filePath;
    /**
     * Path handed to PznDOMParser when the parser is first built; null selects the plain Xerces
     * parser.
     */
    private String DTDSearchPath;
    /**
     * File timestamp taken in initializeResourceClassInfos(String) just before opening; it stays 0
     * for reader input, and File.lastModified also gives 0 when the file is missing.
     */
    private long              lastModified;
    
    private ClassLoader resourceClassLoader;
    /**
     * Collection infos keyed by the name attribute of each ResourceCollection element; created on
     * first use and never cleared, so a later parse adds and overwrites but does not remove
     * entries.
     */
    private Hashtable         classInfoCache;
    /**
     * Session object infos keyed by the key attribute of each HttpSessionObject element, created
     * on first use like the collection table.
     */
    private Hashtable         applicationObjectCache;
    /**
     * List written out by generateToFile; it is filled only through the setters, not by parsing.
     */
    private ArrayList         applicationObjectList;
    private ArrayList         resourceCollectionList;
    /**
     * Document from the last parse; generateToFile edits it in place, so writing changes the tree
     * this object holds.
     */
    private Document          pznDomDocument;        
    /**
     * Built once by getParser and reused by every later parse on this instance.
     */
    private DOMParser parser;
    
    protected Hashtable getClassInfoCache()
    {
        if (classInfoCache == null)
        {
            classInfoCache = new Hashtable();
        }
        return classInfoCache;
    }
 
    protected Hashtable getApplicationObjectCache()
    {
        if (applicationObjectCache == null)
        {
            applicationObjectCache = new Hashtable();
        }
        return applicationObjectCache;
   }
   
   public long getModificationTime ()
   {
       return lastModified;
   }
   
   /**
    * Returns the live values view of the collection table, so it reflects later puts; iterating it
    * while another thread parses needs a lock on the table, as setResourceClassLoader takes.
    */
   public Collection getResourceClassInfos()
    {
        return getClassInfoCache().values();
       
    }
    
    /**
     * Live values view of the session table, with the same locking need as the collection view.
     */
    public Collection getApplicationObjects()
    {
        return getApplicationObjectCache().values();
    }
    
    /**
     * The parser type is fixed at the first call, so setting DTDSearchPath afterwards has no
     * effect; this is why the DTD constructors assign it before parsing.
     */
    protected DOMParser getParser()
    {
        if (parser == null)
        {
            if (DTDSearchPath == null)
            {
                parser = new DOMParser();
            }
            else
            {
                parser = new PznDOMParser( DTDSearchPath );
            }
           
        }
        return parser;
    }
    
    /**
     * Parses the file right away; on an unreadable path the error is printed and the object is
     * left with empty tables and no document.
     */
    public ResourceFileInfo(String filePath, ClassLoader resourceClassLoader)
    {
        this.resourceClassLoader = resourceClassLoader;
        this.filePath = filePath;
        initializeResourceClassInfos(filePath);
    }
    
    /**
     * Parses from the reader immediately; lastModified stays 0 and filePath stays null, so errors
     * print the generic reader message. The reader is not closed here.
     */
    public ResourceFileInfo(InputStreamReader inputReader, ClassLoader
                             resourceClassLoader)
    {
        this.resourceClassLoader = resourceClassLoader;
        initializeResourceClassInfos(inputReader);
    }

    /**
     * DTDSearchPath must be assigned before initializeResourceClassInfos so that the first, cached
     * parser is a PznDOMParser.
     */
    public ResourceFileInfo(String filePath, ClassLoader resourceClassLoader,
                            String DTDPath)
    {
        this.resourceClassLoader = resourceClassLoader;
        this.filePath = filePath;
        this.DTDSearchPath = DTDPath;
        initializeResourceClassInfos(filePath);
    }
    
    public ResourceFileInfo(InputStreamReader inputReader, ClassLoader
                             resourceClassLoader, String DTDPath)
    {
        this.resourceClassLoader = resourceClassLoader;
        this.DTDSearchPath = DTDPath;
        initializeResourceClassInfos(inputReader);
    }
    
    /**
     * Stores the loader for later parses and pushes it into every cached collection and session
     * object. Each table is locked while it is iterated, since Hashtable iterators fail on
     * concurrent changes.
     */
    public void setResourceClassLoader(ClassLoader resourceClassLoader)
    {
        this.resourceClassLoader = resourceClassLoader;
        Hashtable collectionCache = getClassInfoCache();
        synchronized(collectionCache)
        {
            Iterator it = collectionCache.values().iterator();
            while (it.hasNext())
            {
                ResourceCollectionInfo collectionInfo = (ResourceCollectionInfo) it.next();
                collectionInfo.setResourceClassLoader(resourceClassLoader);
            }
        }
        
        // Checks the field directly instead of calling the getter, so no session table is created
        // when none exists.
        if (applicationObjectCache != null) {
          synchronized(applicationObjectCache) {
              Iterator it = applicationObjectCache.values().iterator();
              while (it.hasNext()) {
                  ApplicationObjectInfo objectInfo = (ApplicationObjectInfo) it.next();
                  objectInfo.setResourceClassLoader(resourceClassLoader);
                 } // end while
            } // end synch block
        } // end if
    }
    
    /**
     * With a null collectionName, scans the session objects for one whose resource name equals
     * resourceType and returns the first found, in the table's unspecified order. Otherwise it
     * looks up the collection by name and returns it only if its resource name equals
     * resourceType. For example, a collection named "news" with resource class "Article" matches
     * ("news","Article") but yields null for ("news","Story").
     */
    public IResourceClassInfo getResourceClassInfo(String collectionName, String
                                                resourceType)
    {
        //First check for application object
        
        if (collectionName == null) {
            Hashtable objectCache = getApplicationObjectCache();
            synchronized(objectCache) {
                Iterator it = objectCache.values().iterator();
                while (it.hasNext())
                {
                 IResourceClassInfo objectInfo = (IResourceClassInfo) it.next();
                 if  (objectInfo.getResourceName().equals(resourceType) ) {
                    return objectInfo;
                  }
                }
            } // end synch block
            return null;
        }
        
        ResourceCollectionInfo collectionInfo = (ResourceCollectionInfo) getClassInfoCache().get(collectionName);
        if ((collectionInfo !=  null) && (collectionInfo.getResourceName().equals(resourceType))) 
        {
             return  collectionInfo;
        }
        return null;

    } 

    /**
     * True when getResourceClassInfo finds a match, so a null collectionName checks session
     * objects instead of collections.
     */
    public boolean hasCollection(String collectionName, String resourceType)
    {
        return (getResourceClassInfo(collectionName, resourceType) != null);
    } 

    /**
     * Keys by collection name, replacing any entry with the same name; this only touches the
     * lookup table, while generateToFile writes from resourceCollectionList instead.
     */
    public void saveCollectionInfo(ResourceCollectionInfo collectionInfo)
    {
        getClassInfoCache().put(collectionInfo.getResourceCollectionName(), collectionInfo);
    }

    /**
     * Rebuilds the kept Document from the supplied lists and prints it to fileName. Every existing
     * ResourceCollection and HttpSessionObject element is removed first, so a null list drops that
     * kind of element from the output. Nothing is written when no document was parsed; any failure
     * is printed and rethrown as a RuntimeException.
     */
    public synchronized void generateToFile(String fileName)
    {
        try {
            Document domDocument = getPznDomDocument();
            if (domDocument != null) {
                // The doctype node is remembered so it can be put back in first position before
                // printing.
                DocumentType doctype = domDocument.getDoctype();
                Node doctypeNode = null;
                if (doctype != null) {
                    NodeList nl = domDocument.getChildNodes();
                    for (int i=0; i<nl.getLength(); i++)
                    {
                        Node n = nl.item(i);
                        if (n.getNodeType() == Node.DOCUMENT_TYPE_NODE) {
                            doctypeNode = n;
                            break; 
                         }
                    }
                }
                
                // The loop leaves rootNode on the last matching element, in document order.
                NodeList rootNodeList = domDocument.getElementsByTagName(PZN_ROOT_TAG);
                Node rootNode = null;
                for (int i  = 0; i < rootNodeList.getLength(); i++) {
                    rootNode = rootNodeList.item(i);            
                }
                
                NodeList collectionNodeList = domDocument.getElementsByTagName(RESOURCE_COLLECTION);
                Node parentNode;
                // getElementsByTagName returns a live list, so removal runs from the end; going
                // forward would shift later items down and skip every second one.
                for (int i  = collectionNodeList.getLength() -1; i >= 0; i--) {
                    Node collectionNode = collectionNodeList.item(i);
                    parentNode = collectionNode.getParentNode();
                    parentNode.removeChild(collectionNode);
                }
                // Session elements are removed the same way, from the end of their live list.
                NodeList nodeList = domDocument.getElementsByTagName(HTTP_SESSION_OBJECT);
               
                for (int i  = nodeList.getLength() -1; i >=0; i--) {
                    Node aNode = nodeList.item(i);
                    parentNode = aNode.getParentNode();
                    parentNode.removeChild(aNode);
                }
               
                int length;
               
                if (resourceCollectionList !=  null) {
                    length  = resourceCollectionList.size();
                 
                    // Walks the list backwards and inserts each element at the front of the root,
                    // so the output keeps list order: for a list [A, B], B is inserted first and
                    // then A ahead of it, giving A, B.
                    for (int i  = length -1; i >= 0; i--) {
                        String valueString = null;
                        ResourceCollectionInfo aResourceCollection = (ResourceCollectionInfo) resourceCollectionList.get(i);
                        Element el = domDocument.createElement(RESOURCE_COLLECTION);
                        Node firstNode; // used for insertBefore operation
                        Node newChild; // used to add element with value for new attribute
                        Text textNode; // used to set value for this new attribute
                        // insertBefore needs an existing child to anchor on, so an empty root
                        // takes appendChild instead.
                        if (rootNode.hasChildNodes()) {
                            firstNode =  rootNode.getFirstChild();
                            rootNode.insertBefore(el, firstNode);
                        }
                        else {
                            rootNode.appendChild(el);
                        }
                        // Attributes and children are added after insertion; because el is already
                        // in the tree, they still end up in the output.
                        el.setAttribute(NAME, aResourceCollection.getResourceCollectionName());
                        el.setAttribute("action", aResourceCollection.getResourceCollectionAction());
                        valueString = aResourceCollection.getResourceCollectionType();
                        if (valueString != null) {
                            newChild = domDocument.createElement(RESOURCE_TYPE);
                            el.appendChild(newChild);
                            textNode = domDocument.createTextNode(valueString);
                            newChild.appendChild(textNode);
                            valueString = null;
                        }
                        
                        valueString = aResourceCollection.getResourceCollectionManagerClass();                    
                        if (valueString != null) {
                            newChild = domDocument.createElement(RESOURCE_MANAGER_CLASS);
                            el.appendChild(newChild);
                            textNode = domDocument.createTextNode(valueString);
                            newChild.appendChild(textNode);
                            valueString = null;
                        }
                        valueString = aResourceCollection.getResourceCollectionDomainClass();                    
                        if (valueString != null) {
                            newChild = domDocument.createElement(RESOURCE_DOMAIN_CLASS);
                            el.appendChild(newChild);
                            textNode = domDocument.createTextNode(valueString);
                            newChild.appendChild(textNode);
                            valueString = null;
                        }
                        valueString = aResourceCollection.getResourceName();                    
                        if (valueString != null) {
                            newChild = domDocument.createElement(RESOURCE_CLASS);
                            el.appendChild(newChild);
                            textNode = domDocument.createTextNode(valueString);
                            newChild.appendChild(textNode);
                            valueString = null;
                        }
                        // The collection writes its own extra properties onto el; the delete copy
                        // below does not receive them.
                        aResourceCollection.generateCollectionDynamicPropertiesToDOMParent(el);
                        // A created collection also gets a preceding entry with action delete
                        if (aResourceCollection.getResourceCollectionAction().compareToIgnoreCase(CREATE) == 0) {
                            // The delete copy is inserted at the front after el, so it lands
                            // directly before its create entry: for collection A with action
                            // create, the root starts with delete A, then create A. It carries the
                            // same type and class children as the create entry.
                            Element el1 = domDocument.createElement(RESOURCE_COLLECTION);
                            if (rootNode.hasChildNodes()) {
                                firstNode =  rootNode.getFirstChild();
                                rootNode.insertBefore(el1, firstNode);
                            }
                            else {
                                rootNode.appendChild(el1);
                            }
                            el1.setAttribute(NAME, aResourceCollection.getResourceCollectionName());
                            el1.setAttribute("action",
                                             ResourceFileInfo.DELETE);
                            valueString = aResourceCollection.getResourceCollectionType();
                            if (valueString != null) {
                                newChild = domDocument.createElement(RESOURCE_TYPE);
                                el1.appendChild(newChild);
                                textNode = domDocument.createTextNode(valueString);
                                newChild.appendChild(textNode);
                                valueString = null;
                            }
                            
                            valueString = aResourceCollection.getResourceCollectionManagerClass();                    
                            if (valueString != null) {
                                newChild = domDocument.createElement(RESOURCE_MANAGER_CLASS);
                                el1.appendChild(newChild);
                                textNode = domDocument.createTextNode(valueString);
                                newChild.appendChild(textNode);
                                valueString = null;
                            }
                            valueString = aResourceCollection.getResourceCollectionDomainClass();                    
                            if (valueString != null) {
                                newChild = domDocument.createElement(RESOURCE_DOMAIN_CLASS);
                                el1.appendChild(newChild);
                                textNode = domDocument.createTextNode(valueString);
                                newChild.appendChild(textNode);
                                valueString = null;
                            }
                            
                            valueString = aResourceCollection.getResourceName();                    
                            if (valueString != null) {
                                newChild = domDocument.createElement(RESOURCE_CLASS);
                                el1.appendChild(newChild);
                                textNode = domDocument.createTextNode(valueString);
                                newChild.appendChild(textNode);
                                valueString = null;
                            }
                        }
                    } // end for
                } // end if
                // Session elements go just before the first SecurityMappings element in the
                // document, or at the root's end when there is none; insertBefore on rootNode
                // requires that element to be a direct child of the root.
                Node securityNode = null;
                NodeList securityMappingsNodeList = domDocument.getElementsByTagName(SECURITY_MAPPINGS);
                int securityMappingLength = securityMappingsNodeList.getLength();               
                if (securityMappingLength > 0) {
                   securityNode = securityMappingsNodeList.item(0);
                }
                if (applicationObjectList !=  null) {
                    length  = applicationObjectList.size();
                 // Forward order with a fixed anchor keeps list order, since each new element
                 // lands after the previous one and still before the security mappings.
                 for (int i  = 0; i < length; i++) {
                    ApplicationObjectInfo anApplicationObject = (ApplicationObjectInfo) applicationObjectList.get(i);
                    // A created object also gets a preceding entry with action delete
                        if (anApplicationObject.getApplicationObjectAction().compareToIgnoreCase(CREATE) == 0) {
                            // For a create, the delete element is added first, so the pair appears
                            // as delete then create for the same key and class.
                            Element el = domDocument.createElement(HTTP_SESSION_OBJECT);
                            if (securityNode != null) {
                               rootNode.insertBefore(el, securityNode);
                            }
                            else {
                                rootNode.appendChild(el);
                            }
                            // Attribute names come from ApplicationObjectInfo's constants rather
                            // than this class's KEY and CLASSNAME.
                            el.setAttribute(ApplicationObjectInfo.KEY, anApplicationObject.getApplicationObjectKeyName());
                            el.setAttribute(ApplicationObjectInfo.CLASSNAME, anApplicationObject.getApplicationObjectClass());
                            el.setAttribute(ApplicationObjectInfo.ACTION, DELETE); 
                        }
                    Element el = domDocument.createElement(HTTP_SESSION_OBJECT);
                    if (securityNode != null) {
                        rootNode.insertBefore(el, securityNode);
                    }
                    else {
                        rootNode.appendChild(el);
                    }
                    el.setAttribute(ApplicationObjectInfo.KEY, anApplicationObject.getApplicationObjectKeyName());
                    el.setAttribute(ApplicationObjectInfo.CLASSNAME, anApplicationObject.getApplicationObjectClass());
                    el.setAttribute(ApplicationObjectInfo.ACTION, anApplicationObject.getApplicationObjectAction());  
                } // end for
            } // end if
            // Ensures the remembered doctype is the first child of the document before printing,
            // moving it in front of whatever node currently leads.
            Node firstChild = domDocument.getFirstChild();
            if (doctypeNode != null && !doctypeNode.equals(firstChild)) {
                domDocument.removeChild(doctypeNode);
                domDocument.insertBefore(doctypeNode, firstChild); 
            }
            PznXMLUtil.printAsXML(domDocument, fileName);
        } // end if
        } 
        catch (Exception exc) {
        // The message is printed and the exception is wrapped with the original as its cause, so
        // callers see failures as unchecked.
        System.out.println("Exception: " + exc.getMessage());
        throw new RuntimeException("Exception: " + exc.getMessage(), exc);
        }
    }
            
    public Document getPznDomDocument()
    {
        return pznDomDocument;
    }
                
    protected ClassLoader getResourceClassLoader()
    {
        return resourceClassLoader;
    }
                
    /*
    * initializeResourceClassInfos() is used to parse the resource file 
    * into a collection  to ResourceClassInfo objects
    */
    public synchronized void
    initializeResourceClassInfos(String filePath)
    {
        InputStream                stream = null;
        InputStreamReader        inputReader = null;
           
            try
            {                  
            // Any failure to open the file is printed rather than thrown, and the method then
            // returns without parsing.
            File pznFile = new File(filePath);
            lastModified   = pznFile.lastModified();
            stream = new FileInputStream(pznFile);
            }
            catch (Exception compExc)
            {   
                System.out.println("Error parsing resource named " + filePath + ": " + compExc.getMessage())  ;
                compExc.printStackTrace();
            }
            // With no stream there is nothing to parse, and the previous document and tables, if
            // any, stay as they were.
            if (stream == null)
                return;
            // The reader uses the platform default charset, since no encoding is passed.
            inputReader = new InputStreamReader(stream);
            try {
                // The reader, and with it the file stream, is closed even when parsing throws;
                // close errors are ignored.
                populateResourceClassInfos(inputReader);
            } finally {
                try { inputReader.close(); } catch (IOException closeExc) { }
            }
    }
                
     /*
    * initializeResourceClassInfos() is used to parse the resource read
    * from the given reader into a collection  to ResourceClassInfo objects
    */
    public synchronized void
    initializeResourceClassInfos(InputStreamReader inputReader)
    {
         // Unlike the path variant, the caller keeps ownership of the reader and must close it.
         populateResourceClassInfos(inputReader);           
    }


    /**
     * Parses the reader, keeps the document, and fills both tables. Parse or build failures are
     * printed, with the file path when one was given, and rethrown as a RuntimeException; entries
     * added before the failure stay in the tables.
     */
    public synchronized void
    populateResourceClassInfos(InputStreamReader inputReader)
    {
        
        DOMParser p = getParser();
                        
        try
        {                        
            
            p.parse(new InputSource(inputReader));
            Document domDocument = ((AbstractDOMParser) p).getDocument();      
            // The document is stored before the tables are filled, so it is kept even if building
            // an entry fails.
            setPznDocument(domDocument);    
            if (domDocument !=  null)  {
                NodeList collectionNodeList = domDocument.getElementsByTagName(RESOURCE_COLLECTION); 
                for (int i = 0 ; i < collectionNodeList.getLength(); i++) {                    
                    Node collectionNode = collectionNodeList.item(i);
                    if (collectionNode.getNodeType() == Node.ELEMENT_NODE) {
                        // getAttribute yields an empty string when the attribute is absent, so
                        // unnamed collections share one key; with duplicate names, the later
                        // element replaces the earlier one.
                        String collectionName = ((Element)collectionNode).getAttribute(NAME);
                        // Each info is built from its own element and is also given the whole
                        // document through initializeFrom.
                        ResourceCollectionInfo resourceCollection = new ResourceCollectionInfo(collectionNode, getResourceClassLoader());
                        resourceCollection.initializeFrom(domDocument);
                        getClassInfoCache().put(collectionName, resourceCollection); 
                        } // end if
                } // end for
            } //end  if 
                //Now handle session data
                NodeList nodeList = domDocument.getElementsByTagName(HTTP_SESSION_OBJECT); 
                for (int i = 0 ; i < nodeList.getLength(); i++) {                    
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String keyName = ((Element)node).getAttribute(KEY);
                    // An existing entry for the key is reused, so repeated HttpSessionObject
                    // elements with one key, or a second parse, feed initializeSessionInfo on the
                    // same object instead of replacing it.
                    ApplicationObjectInfo applicationObjectInfo = (ApplicationObjectInfo) getApplicationObjectCache().get(keyName);
                    if (applicationObjectInfo == null) {
                        applicationObjectInfo = new ApplicationObjectInfo(keyName, 
                                                                      getResourceClassLoader());
                    }
                    applicationObjectInfo.initializeSessionInfo((Element)node);
                    getApplicationObjectCache().put(keyName, applicationObjectInfo);
                }  // end if
            }      // end for
        } // end try
        catch (Exception exc)
        {
            
            if (filePath != null){
                System.out.println("Error parsing resource named "  + filePath + ": " + exc.getMessage())  ;
            }
            else {
                System.out.println("Error parsing InputStreamReader.");
            }
            exc.printStackTrace();
            throw new RuntimeException("Error parsing resource: " + exc.getMessage(), exc);
        }
    }
    
    /**
     * The list is kept by reference; generateToFile reads it at write time, so later changes to it
     * show up in the output.
     */
    public void setApplicationObjectArray(ArrayList aArrayList) 
    {
        applicationObjectList = aArrayList;
    }
    
    public void setPznDocument(Document domDocument) 
    {
        pznDomDocument =  domDocument;
    }
    /**
     * Same effect as setResourceCollectionArrayList; both replace the list that generateToFile
     * writes.
     */
    public void setResourceCollectionArray(ArrayList aArrayList) 
    {
        resourceCollectionList =  aArrayList;
    }           

    public void setResourceCollectionArrayList(ArrayList aArrayList) 
    {
        resourceCollectionList = aArrayList;
    }           
}
