/*
 * Builds an XML document in memory and writes it to a file or a PrintWriter through PznDOMWriter.
 * Callers first set the DOCTYPE with createDTDPath, then the root with createRoot, then add
 * elements. Each added element is placed under a parent found by tag name in innerDOM, which maps
 * each tag to the latest element created with it. A parent therefore has to be added before its
 * children, and a tag that appears twice routes later children to its newest element.
 */
package com.ibm.servlet.personalization.ImportExport;

import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.personalization.xml.PznDOMWriter;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class exportDOM
{
   private static final String copyright =
   "Licensed Materials - Property of Example Corp\n\n" +
   "5724-B88\n\n" +
   "© Copyright Example Corp.  2001, 2002";

    DocumentImpl doc;
    public Element root;
    /**
     * Tag name to latest element. Adding a second element with the same tag replaces the entry, so
     * later lookups by that tag reach the newer element.
     */
    public Hashtable innerDOM;
    /**
     * Overwritten by every add call; it holds the parent used most recently.
     */
    public Element refRoot;
    public Element appendRoot;

    /**
     * Starts false and is updated only by the listener registered below.
     */
    static boolean isTraceEnabled;

    static {

        TraceAdaptor tr = new TraceAdaptor() {
        public void traceSpecChanged(TraceEvent trc) {
           isTraceEnabled = trc.isTraceEnabled();
        }
    };
    TraceManager.register("exportDOM", tr);

  }


    /** Creates a new instance of exportDOM */
    public exportDOM()
    {
        doc = new DocumentImpl();
        innerDOM = new Hashtable();
    }
    //creating the DTD path
    public void createDTDPath(String pathDTD)
    {
        // The DOCTYPE name matches the root element that domParse looks for, and the DTD path
        // becomes the system identifier. Call this before createRoot so the DOCTYPE comes before
        // the root.
        String rootName = new String("ibm-websphere-personalization");
        String filePATH = new String(pathDTD);
        DocumentType thisdoc = ((CoreDocumentImpl)doc).createDocumentType(rootName, null, filePATH);
        ((NodeImpl)doc).appendChild(thisdoc);
    }
    public void createComment(String comment)
    {
        ((NodeImpl)doc).appendChild(((CoreDocumentImpl)doc).createComment(comment));
    }
    //Creates the root element
    public void createRoot(String roottag)
    {
        appendRoot = ((CoreDocumentImpl)doc).createElement(roottag);
        // Registering the root under its tag lets it serve as the ref of the first addElement
        // call.
        innerDOM.put(roottag, appendRoot);
        ((NodeImpl)doc).appendChild(appendRoot);
    }
    //Add Element- Takes the reference Node, LeafTag and KeyValue as parameters
    public void addElement(String ref, String basetag, Hashtable attributes)
    {

          try
          {
            TraceManager.entry("exportDOM:addElement()");
          // An unknown ref adds nothing; it only writes a debug trace.
          if (innerDOM.containsKey(ref))
          {
                    refRoot = (Element) innerDOM.get(ref);
                    appendRoot = ((CoreDocumentImpl)doc).createElement(basetag);
                // Attribute values must be Strings. Any other value fails the cast, is caught
                // below and logged, and the element is not added.
                Enumeration e = attributes.keys();
                while(e.hasMoreElements())
                {
                String thiskey = (String)e.nextElement();
                String thisvalue = (String)attributes.get(thiskey);
                appendRoot.setAttribute(thiskey, thisvalue);
                        }
                    refRoot.appendChild(appendRoot);
                    // Registering the new element lets later calls use it as a parent. For
                    // example, addElement("root", "ResourceCollection", attrs) followed by
                    // addTextElement("ResourceCollection", "ResourceType", "x") nests the text
                    // element inside it.
                    innerDOM.put(basetag, appendRoot);
          }
          else
            {
                TraceManager.debug("exportDOM.addElement - The reference nodes are = "+ref);
        }
  }
        catch (Exception e)
        {
            TraceManager.error(e, "Personalization.exportDOM.ErrAdd",
                           "exportDOM:"+ "Error Adding Element");
        }
        TraceManager.exit("exportDOM:addElement()");
    }
    //Add Text Element- Takes the reference Node, LeafTag and KeyValue as parameters
    public void addTextElement(String ref, String basetag, String textValue)
    {
        try
        {
            TraceManager.entry("exportDOM:addTextElement()");
            if (innerDOM.containsKey(ref))
            {
                refRoot = (Element) innerDOM.get(ref);
                appendRoot = ((CoreDocumentImpl)doc).createElement(basetag);
                Text text = ((CoreDocumentImpl)doc).createTextNode(textValue);
                appendRoot.appendChild(text);
                refRoot.appendChild(appendRoot);
                // Text elements are registered too, so a later call could add children under them
                // by tag.
                innerDOM.put(basetag, appendRoot);
            }
            else
            {
                TraceManager.debug("exportDOM.addTextElement - The reference nodes are = "+ref);
        }
        }
        catch (Exception e)
        {
            TraceManager.error(e, "Personalization.exportDOM.ErrTxtAdd",
                           "exportDOM:"+ "Error Adding Text Element");
        }
        TraceManager.exit("exportDOM:addTextElement()");
    }
    //Prints the XML file to a Given Path
    public void printXMLDOM(String target)
    {
       FileOutputStream fout = null;
       try
       {
          TraceManager.entry("exportDOM:printXMLDOM()");
          // Creates the target file, or replaces it if it exists.
          fout = new FileOutputStream(target);
          PznDOMWriter writer = new PznDOMWriter(fout, false);
          writer.print(doc);
        } catch (Exception e) {
          TraceManager.error(e, "Personalization.exportDOM.PrintDOM",
                     "exportDOM."+ "Error Printing XML DOM");
       } finally {
          try {
            // Closing in finally releases the file even when writing fails.
            fout.close();
          } catch (Exception e ) {
            TraceManager.error(e, "Personalization.exportDOM.PrintDOM",
                     "exportDOM."+ "Error Printing XML DOM");
          }
        }
        TraceManager.exit("exportDOM:printXMLDOM()");
    }
    //prints the XML file to the Given PrintWriter Object
    public void printDOM(PrintWriter target)
    {
        try
        {
            // Writes into the caller's PrintWriter and does not close it; the caller still owns
            // it.
            PznDOMWriter writer = new PznDOMWriter(target, false);
            writer.print(doc);
        }
        catch (Exception e)
        {
            TraceManager.error(e, "Personalization.exportDOM.PrintDOM",
                           "exportDOM."+ "Error Printing XML DOM");
        }
    }
}
