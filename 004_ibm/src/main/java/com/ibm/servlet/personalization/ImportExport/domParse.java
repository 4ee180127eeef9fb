/*
 * Imports personalization settings from an XML document. The input is parsed against a DTD, and
 * the code finds the ibm-websphere-personalization element, then applies each of its child
 * sections to shared registries. parseStream and parseFile wrap their input as an InputSource and
 * hand it to parseInputSource. That method picks the message separator, parses, and calls getDoc;
 * getNameSpace then sends ResourceCollection, HttpSessionObject and SecurityMappings children to
 * their handlers. Messages for the user build up in traceBuf and collection names build up in
 * colNames; neither is ever cleared, so a reused instance also returns the results of earlier
 * imports.
 */
package com.ibm.servlet.personalization.ImportExport;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.AddCollectionException;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.servlet.personalization.security.PersSecurityManager;
import com.ibm.servlet.personalization.session.SessionInfoException;
import com.ibm.servlet.personalization.session.SessionInfoManager;
import com.ibm.servlet.personalization.util.guinls.GuiNLS;
import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class domParse
{
  private static final String copyright =
  "Licensed Materials - Property of Example Corp\n\n" +
  "5724-B88\n\n" +
  "© Copyright Example Corp.  2001, 2002";

  /**
   * Fetched once at construction; every collection add, lookup and removal in this class goes
   * through this one namespace.
   */
  ResourceHierarchyNameSpace namespace;

  /**
   * Kept current by the listener registered in the static block; getSession checks it before
   * logging a failed removal.
   */
  static boolean isTraceEnabled = true;
  /**
   * Returned by every parse method. It is only appended to, so messages from earlier calls on the
   * same instance stay in it.
   */
  private StringBuffer traceBuf;

  /**
   * Set to true only when a whole parse and getDoc succeed, and never reset to false afterwards.
   */
  boolean successful;
  boolean calledFromStudio;
  /**
   * Put before each user message: "" for Studio callers and "<BR>" for others. It stays null until
   * parseInputSource runs.
   */
  String newLine;
  static final String br = "<BR>";
  /**
   * A HashSet, so a repeated name is kept once. Names are added before validation, so rejected
   * names are included as well.
   */
  private Collection colNames;


   static {
      // Keeps isTraceEnabled in step with trace specification changes for the "domParse"
      // component.
      TraceAdaptor tr = new TraceAdaptor() {
         public void traceSpecChanged(TraceEvent trc) {
            isTraceEnabled = trc.isTraceEnabled();
      }
     };
     TraceManager.register("domParse", tr);
  }


  public domParse() {
     namespace = PersonalizationContext.getNameSpace();
     traceBuf = new StringBuffer();
     successful = false;
     calledFromStudio = false;
     newLine = null;
     colNames = new HashSet();
  }

  public boolean isSuccessful() {
    return successful;
  }

//-------------


   /**
    * Parses the given stream as UTF-8 via parseInputSource
    */
   public StringBuffer parseStream(String dtdPath, InputStream is, boolean isStudio)
   {
      // If the UTF8 reader cannot be built, buf stays null and the caller gets null instead of a
      // message buffer.
      StringBuffer buf = null;
      try {
         // The parser is given a character stream, so it reads the bytes as UTF-8 whatever
         // encoding the XML declaration names.
         buf = parseInputSource(dtdPath, new InputSource(new InputStreamReader(is, "UTF8")), isStudio);
      } catch (UnsupportedEncodingException uee) {
         // We got nothing
      }
      return buf;
   }


   /**
    * Always returns traceBuf, except when the caller lands in parseStream's or parseFile's own
    * catch. A failure message is appended only when the document or its root is missing. For other
    * failures the buffer holds just what the handlers wrote before the error.
    */
   public StringBuffer parseInputSource(String dtdPath, InputSource is, boolean isStudio)
   {
     TraceManager.entry("domParse:parseInputSource()");
     calledFromStudio = isStudio;
     // For a non-Studio caller, a finished import adds "<BR>Import finished<BR>"; a Studio caller
     // gets "Import finished" with no separators.
     if ( calledFromStudio ) {
        newLine = "";
     } else {
        newLine = br;
     }

     try {
        PznDOMParser parser = new PznDOMParser(dtdPath);
        parser.parse(is);
        Document txd = parser.getDocument();

        if (txd == null || txd.getDocumentElement() == null) {
          traceBuf.append(newLine+GuiNLS.getString("domParse.ImportFail", "Import Not Succesful: Check the Error Log File"));
          traceBuf.append(newLine);
          return traceBuf;
        }
        // getDoc returns false only when no ibm-websphere-personalization element exists, because
        // getNameSpace always returns true. In that case no message is added and successful stays
        // false.
        if (!getDoc(txd.getDocumentElement())) {
          return traceBuf;
        } else {
          TraceManager.debug("domParse:parseFile - parsing return with true for success");
          traceBuf.append(newLine+GuiNLS.getString("domParse.ImportFinish", "Import finished"));
          traceBuf.append(newLine);
          successful = true;
        }
     } catch (Exception e)
     {
        // Any parser or handler exception ends up here. successful stays false and the buffer
        // comes back with whatever was appended so far.
        TraceManager.error(e, "Personalization.domParse.FileParse",
              "domParse:"+ "Your file cannot be parsed, check again to see if its valid XML File:");
        e.printStackTrace();
     }

     TraceManager.exit("domParse:parseInputSource()");
     return traceBuf;
   }


   public StringBuffer parseFile(String dtdPath, String XMLFile, boolean isStudio)
   {
     // Stays null when the file cannot be opened, because the exception is caught before the
     // assignment.
     StringBuffer buf = null;
     FileInputStream fis = null;
     try {
        // Here the parser gets a byte stream, so unlike parseStream it works out the encoding from
        // the XML document itself.
        fis = new FileInputStream(XMLFile);
        buf = parseInputSource(dtdPath, new InputSource(fis), isStudio);
     } catch (Exception e)
     {
        TraceManager.error(e, "Personalization.domParse.FileParse",
              "domParse:"+ "Your file cannot be parsed, check again to see if its valid XML File:");
        e.printStackTrace();
     } finally {
        if (fis != null) {
           try { fis.close(); } catch (IOException ioe) { }
        }
     }
     return buf;
   }


   /**
    * Get the document to parse
    *
    * @param docRoot Element - root of document
    * @return boolean - returns TRUE if it was successful
    */
   public boolean getDoc(Element docRoot)
   {
     Element     item;
     boolean     foundPersStuff;
     NodeList    docRootList;
     boolean     rc;

     TraceManager.entry("domParse.getDoc");

     // Stays false when no personalization section exists anywhere in the tree.
     rc = false;
     if ( !docRoot.getTagName().equals("ibm-websphere-personalization") ) {
        foundPersStuff = false;
        // "*" yields every descendant element in document order. The first personalization element
        // at any depth is used and any later ones are ignored.
        docRootList = docRoot.getElementsByTagName("*");



        for ( int i = 0; i < docRootList.getLength(); i++) {
           item = (Element) docRootList.item(i);
           if ( item.getTagName().equals("ibm-websphere-personalization") ) {
             TraceManager.debug("domParse.getDoc  ibm-websphere-personalization found in tree");
             foundPersStuff = true;
             rc = getNameSpace(item);
             break;
           }
        }
        if ( !foundPersStuff ) {
          TraceManager.debug("domParse.getDoc **error** no ibm-websphere-personalization section found");
        }

     } else {
        TraceManager.debug("domParse.getDoc  root is ibm-websphere-personalization ");
        rc = getNameSpace(docRoot);
     }


     TraceManager.exit("domParse.getDoc");
     return rc;

   }


   /**
    * Looks only at direct child nodes. Text and whitespace nodes are named "#text" and so match no
    * branch. The method always returns true.
    */
   public boolean getNameSpace(Element rhElement)
   {
   NodeList     children;
   String      itemName;

   TraceManager.entry("domParse.getNameSpace");
   children =  rhElement.getChildNodes();

   TraceManager.debug("domParse.getNameSpace - Tag Name: " + rhElement.getTagName()+" Num of Elements: " + children.getLength());
   for(int i = 0; i< children.getLength(); i++)
   {
         itemName = children.item(i).getNodeName();
         // A ResourceCollection child is processed by getResourceCollection for its side effects.
         // A false result only skips the inner checks, which could not match that name anyway, so
         // one bad collection never stops the loop.
         if ( !itemName.equals("ResourceCollection") || getResourceCollection((Element)children.item(i))) {
            if ( itemName.equals("ResourceHierarchy")) {
                  // ResourceHierarchy elements are not processed
            } else {

                  // The casts happen only for nodes with these element names, so text nodes never
                  // reach them.
                  if (itemName.equals("HttpSessionObject"))
                        getSession((Element)children.item(i));

                        if ( itemName.equals("SecurityMappings")) {
                           getSecurityMappings((Element) children.item(i));
                        }
              
            }
         }
   }
   TraceManager.exit("domParse.getNameSpace");
   return true;
   }


   /**
    * Returns false when the name is blank, or when a create action lacks a required class. In
    * every other case it returns true, even when adding the collection failed and the failure was
    * only logged.
    */
   public boolean getResourceCollection(Element rhElement)
   {

   String collectionName = "";
   String userResource = "";
   String resourceManagerClass = "";
   String resourceDomainClass = "";
   String resourceClass = "";
   String rcAction = "";
   String resourceAuthoringManagerClass = "";

   TraceManager.entry("domParse.getResourceCollection");

   int validClassCount = 0;

   rcAction = rhElement.getAttribute("action");
   // Each value comes from the first matching descendant. It is null when that element is missing
   // and "" when the element has no text.
   userResource = getTextValueOfChild(rhElement, "ResourceType");
   resourceManagerClass = getTextValueOfChild(rhElement, "ResourceManagerClass");
   resourceDomainClass = getTextValueOfChild(rhElement, "ResourceDomainClass");
   resourceClass = getTextValueOfChild(rhElement, "ResourceClass");
   resourceAuthoringManagerClass = getTextValueOfChild(rhElement, "ResourceAuthoringManagerClass");

   collectionName = rhElement.getAttribute("name");
   // An absent name attribute gives "", which validateString then rejects.
   colNames.add(collectionName);	

   // Whitespace-only names are rejected too. For example "  " trims to length 0.
   if (!validateString(collectionName))
   {
	   String[] params = new String[1];
	   params[0] = collectionName;
	   traceBuf.append(newLine+GuiNLS.getNLSFormattedMessage("domParse.CollectionName", params,
                        "CollectionName is not valid: " + collectionName));
	   traceBuf.append(newLine+GuiNLS.getString("domParse.Choose", " - Choose different name"));
       traceBuf.append(newLine);
	   return false;
   }

   if (rcAction.equals("create")) {
         TraceManager.debug("domParse.getResourceDomain - create action");

         if (collectionName == null || collectionName.length() == 0) {
             traceBuf.append(newLine+GuiNLS.getString("createCol.NoRes", "No resource collection name was supplied"));
             traceBuf.append(newLine);
             return false;
         }
         // The resource, domain and manager classes are required, in that order, and the first one
         // missing ends the method with its message. ResourceType and the authoring manager class
         // may be null.
         if (resourceClass == null || resourceClass.length() == 0) {
             traceBuf.append(newLine+GuiNLS.getString("createCol.NoLeaf", "No leaf class was specified"));
             traceBuf.append(newLine);
             return false;
         }
        if (resourceDomainClass == null || resourceDomainClass.length() == 0) {
             traceBuf.append(newLine+GuiNLS.getString("createCol.NoResD", "No resource domain class was specified"));
             traceBuf.append(newLine);
             return false;
        }
        if (resourceManagerClass == null || resourceManagerClass.length() == 0) {
             traceBuf.append(newLine+GuiNLS.getString("createCol.NoResM", "No resource manager class was specified"));
             traceBuf.append(newLine);
             return false;
        }


         TraceManager.debug("domParse.getResourceCollection: CollectionName: "+collectionName);
         TraceManager.debug("domParse.getResourceCollection: Action: "+rcAction);

         validClassCount = 3;

         ResourceCollection rc = new ResourceCollection(collectionName, userResource, resourceClass,
                                  resourceManagerClass, resourceDomainClass, resourceAuthoringManagerClass);

        if (validClassCount == 3) {
            try {
              TraceManager.debug("domParse.getResourceDomain - valid class cnt 3");

              ResourceCollection existingCollection = null;
              existingCollection = namespace.getResourceCollection(rc.getCollectionName());


              // An existing collection whose five class and type fields match is left untouched,
              // so re-importing an unchanged file changes nothing. A collection that differs is
              // removed and the new one is added under the same name.
              if (existingCollection != null) {

                  // Check to see if the collections match.  If not delete old one and add in the new one
                  if (!doCollectionsMatch(existingCollection, rc)) {
                      namespace.removeByCollectionName(existingCollection.getCollectionName());
                      namespace.addNewCollection(rc);
                  }
              } else {
                  namespace.addNewCollection(rc);
              }

           } catch ( AddCollectionException e) {

              TraceManager.error(e, "domParse.DuplicateCol",
                              "domParse:" + "Error in Adding Resource Collection because a Duplicate Resource Collection already exists");
              // The duplicate message goes to both the log and the user buffer, yet the method
              // still returns true.
              traceBuf.append(newLine+GuiNLS.getString("domParse.DuplicateCol",
              "domParse:" + "Error in Adding Resource Collection because a Duplicate Resource Collection already exists"));
            } catch ( Throwable th ) {
              // Other failures are only logged and printed; nothing reaches the user buffer.
              TraceManager.error(th, "Personalization.domParse.FileParse",
                        "domParse:"+"Your file cannot be parsed, check again to see if its valid XML File:");
              th.printStackTrace();
            }
        }

        if (validClassCount != 3) {
            traceBuf.append(newLine+GuiNLS.getString("createCol.One", "One or more classes could not be found.  Check your classpathnewLine"));
            TraceManager.debug("domParse.getResourceDomain - valid class cnt not 3");
            return false;
        }

    }

    // A delete removes the collection by name. Failures are printed only for non-Studio callers.
    // Actions other than create and delete do nothing and still return true.
    if ( rcAction.equals("delete")) {
      try {
         namespace.removeByCollectionName(collectionName);
      } catch ( Exception e) {
        if ( !calledFromStudio ) {
          e.printStackTrace();
        }
      }
    }
    TraceManager.exit("domParse:getResourceCollections()");


    return true;
  }

  /**
   * Compares the authoring manager, domain, manager, resource class and type fields in turn,
   * stopping at the first difference. The collection name is left out because the caller looked
   * the existing collection up by that name.
   */
  private boolean doCollectionsMatch(ResourceCollection rc1, ResourceCollection rc2) {

      String[] collection1 = { rc1.getAuthoringManagerClass(), rc1.getDomainClass(), rc1.getManagerClass(), rc1.getResourceClass(), rc1.getResourceType() };
      String[] collection2 = { rc2.getAuthoringManagerClass(), rc2.getDomainClass(), rc2.getManagerClass(), rc2.getResourceClass(), rc2.getResourceType() };

      boolean dif = false;
      for (int i=0; !dif && i<collection1.length; i++) {
          // The reference check lets two nulls count as equal. A null paired with any string
          // counts as a difference: ("a", null) matches ("a", null), but ("a", null) does not
          // match ("a", "").
          if (collection1[i] != collection2[i]) {
              if (collection1[i] == null || collection2[i] == null || !collection1[i].equals(collection2[i])) {
                  dif = true;
              }
          }
      }

      return !dif;
  }

//---------------------
  public void getSession(Element rhElement) {
    String SessionClassName = "";
    String SessAction = "";
    String SessionKey = "";

    // Absent attributes come back as "", so a missing action matches none of the branches below
    // and the element is ignored.
    SessionKey = rhElement.getAttribute("key");
    SessionClassName = rhElement.getAttribute("classname");

    SessAction = rhElement.getAttribute("action");

    TraceManager.debug("domParse.getSession - action:"+SessAction+"  key:"+SessionKey+"  class:"+SessionClassName);

    try {
      SessionInfoManager sessInfoMan = SessionInfoManager.getSessionInfoManager();
      if ( SessAction.equals("create") ) {
        sessInfoMan.addSessionInfo(SessionKey, SessionClassName);
      }
      if(SessAction.equals("delete")) {
         try
         {
           sessInfoMan.removeSessionInfo(SessionKey);
         } catch (SessionInfoException e)
         {
           if (isTraceEnabled)
              TraceManager.error(e, "" ,"");
         }
      }

      // An update is a remove then an add. A failed remove is swallowed, so an update also works
      // for a key that was never registered.
      if ( SessAction.equals("update") ) {

        try
        {
           sessInfoMan.removeSessionInfo(SessionKey);
        }
        catch(Throwable th1)
        {
          if (isTraceEnabled)
              TraceManager.error(th1, "" ,"");
        }
        sessInfoMan.addSessionInfo(SessionKey, SessionClassName);
      }
    } catch (Throwable th) {
      // Failures from create, and from the add step of update, end here and are only printed.
      th.printStackTrace();
    }
}

//-----------------
  public boolean validateString(String itemName)
  {
   if(itemName==null) return false; // string is null
   // Only the local copy is trimmed; the caller keeps and stores the untrimmed value.
   itemName = itemName.trim();
   if(itemName.length()==0) return false; // string is empty or only spaces

   return true;
  }

//----------------
  /**
   * Get a child's text value
   *
   * @param el Element - the node to get the text from
   * @param childName String - the child tag
   */
  String getTextValueOfChild(Element el, String childName)
  {

    NodeList children;
    Element  child;

    // This searches all descendants, not just direct children. The first match in document order
    // wins.
    children = el.getElementsByTagName(childName);

    if (children.getLength() < 1)   return null;

    child = (Element) children.item(0);
    // Normalizing merges adjacent text nodes, so the first text node holds the whole text. CDATA
    // sections have a different node type and are never returned.
    child.normalize();

    children =  child.getChildNodes();

    // get the node value
    for ( int i = 0; i < children.getLength(); i++ ) {
      if ( children.item(i).getNodeType() == Node.TEXT_NODE ) {
         return children.item(i).getNodeValue();
      }
    }
    // The element exists but has no text child. The result is "", which differs from the null
    // returned for a missing element.
    return "";

  }


  /**
   * Get a child's integer value
   *
   * @param el Element - the node to get the text from
   * @param childName String - the child tag
   */
  int getIntegerValueOfChild(Element el, String childName)
  {

    NodeList  children;
    Element  child;

    children = el.getElementsByTagName(childName);


    // 0 stands for a missing element, the same value as an explicit "0".
    if (children.getLength() < 1)   return 0;

    child = (Element) children.item(0);
    child.normalize();

    children =  child.getChildNodes();

    // get the node value
    for ( int i = 0; i < children.getLength(); i++ ) {
      if ( children.item(i).getNodeType() == Node.TEXT_NODE ) {
         // parseInt throws NumberFormatException for non-numeric or padded text such as " 5". The
         // exception goes on to the caller.
         return Integer.parseInt(children.item(i).getNodeValue());
      }
    }
    return 0;

  }


  /**
   * Get a child's boolean value
   *
   * @param el Element - the node to get the text from
   * @param childName String - the child tag
   */
  boolean getBooleanValueOfChild(Element el, String childName)
  {

    NodeList  children;
    Element  child;

    children = el.getElementsByTagName(childName);

    if (children.getLength() < 1)   return false;

    child = (Element) children.item(0);
    child.normalize();

    children =  child.getChildNodes();

    // get the node value
    for ( int i = 0; i < children.getLength(); i++ ) {
        if ( children.item(i).getNodeType() == Node.TEXT_NODE ) {
           // Only the exact, case-sensitive text "true" yields true. "TRUE" and " true" both give
           // false.
           return children.item(i).getNodeValue().equals("true");
        }
    }
    return false;



  }



  /**
   * Get a child's long value
   *
   * @param el Element - the node to get the text from
   * @param childName String - the child tag
   */
  long getLongValueOfChild(Element el, String childName)
  {

    NodeList  children;
    Element  child;

    children = el.getElementsByTagName(childName);


    // -1 stands for a missing element. A NumberFormatException from parseLong goes on to the
    // caller.
    if (children.getLength() < 1)   return -1;

    child = (Element) children.item(0);
    child.normalize();

    children =  child.getChildNodes();

    // get the node value
    for ( int i = 0; i < children.getLength(); i++ ) {
        if ( children.item(i).getNodeType() == Node.TEXT_NODE ) {
           return Long.parseLong(children.item(i).getNodeValue());
        }
    }
    return -1;



  }


  /**
   * For each direct child named "name", reads the text of a "name" element nested inside it. The
   * last such child wins, and the result is "" when there is none.
   */
  public String getRootName(Element el) {

    String rootName = "";

    NodeList list = el.getChildNodes();
    for ( int i = 0; i < list.getLength(); i++) {
      if (list.item(i).getNodeName().equals("name")) {
         rootName = getTextValueOfChild((Element)list.item(i),"name");
         }
    }
    return rootName;
  }
// Code added for Security


  private void getSecurityMappings(Element rhElement)
  {
     NodeList children =  rhElement.getChildNodes();

     // Only direct children named "collection" are handled; every other child is skipped.
     for(int i = 0; i< children.getLength(); i++)
     {
      String itemName = children.item(i).getNodeName();
      if(itemName.equals("collection"))
         handleCollection((Element)children.item(i));
     }
  }

   private void handleCollection(Element rhElement)
   {
      NodeList childs;

      String name = rhElement.getAttribute("name");
      String securityEnabled = rhElement.getAttribute("EnableSecurity");
      childs = rhElement.getChildNodes();

      if ( securityEnabled != null) {
         // Only the exact value "true" turns security on for the collection. Any other value
         // leaves that setting alone, but the Translator and Manual children are still applied.
         if ( securityEnabled.equals("true")) {
            PersSecurityManager.SetSecurityEnabledForCollection(name, true);
         }
         // Translator and Manual children are applied in document order, so a later child can
         // override an earlier one.
         for(int i = 0; i< childs.getLength(); i++) {
          String item = childs.item(i).getNodeName();
          if(item.equals("Translator"))
             addSecTranslator((Element)childs.item(i), name, false);
          if(item.equals("Manual"))
             addManualMappings((Element)childs.item(i), name, false);
         }
      } else {
         PersSecurityManager.SetSecurityEnabledForCollection(name, false);
      }
   }

/**
  Sets the mapping class of the collection; a 'delete' action
  sets the mapping class to null.
 */
   private void addSecTranslator(Element rhElement, String hName, boolean isHie)
   {
      String className = rhElement.getAttribute("classname");
      String action = rhElement.getAttribute("action");
      if(className!=null)
      {
         // Any action other than "delete", including an absent one (""), sets the trimmed class
         // name.
         if( !action.equals("delete") ) {
               PersSecurityManager.setExtMapClassForCollection(hName, className.trim() );
         }
         else {
            PersSecurityManager.setExtMapClassForCollection(hName, null);
         }
      }
   }


   private void addManualMappings(Element rhElement, String name, boolean isHie)
   {
     Element item;
     NodeList children =  rhElement.getChildNodes();

     for(int i = 0; i< children.getLength(); i++)
     {
        String item1 = children.item(i).getNodeName();
        if(item1.equals("IDMapping"))
        {
           item = (Element)children.item(i);
           String userName = item.getAttribute("userid");
           String mapping = item.getAttribute("mapid");

           String action = item.getAttribute("action");

         // Create and update both add or change the userid-to-mapid entry. Any other action,
         // including a missing one, deletes the mapping for that userid.
         if ( action.equals("create") || action.equals("update")) {
              PersSecurityManager.addChgSecCollecMap(name, userName, mapping);
         } else {
           PersSecurityManager.delSecCollecMap(name, userName);

         }
        }
     }
   }

   public String[] getColNames() 
   {
      // Array order follows HashSet iteration, not document order.
      return (String[]) colNames.toArray(new String[colNames.size()]);  
   }

   public String getColName()
   {
   	String colName = null;
   	// Returns whichever name the HashSet iterates first, which is not necessarily the first in the
   	// document. It returns null when no collection has been seen.
   	if (colNames != null && colNames.size() != 0)
   	{
   		Iterator colIterator = colNames.iterator();
   		colName = (String)colIterator.next();   		
   	}
    return colName;
   }
}//end of class
