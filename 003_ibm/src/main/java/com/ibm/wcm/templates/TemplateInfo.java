/*
 * Writes and reads back the template links for one resource type as a small XML fragment.
 * writeTemplatesSection reads the author, details and summary template records from their three
 * managers and prints them as a templates element. autoAssociateTemplates parses the same shape
 * and adds or syncs a record in the matching manager for each section. processAuthorConfigFile
 * takes the resource type from a config document's root and passes each templates child to
 * autoAssociateTemplates. The two directions mirror each other: a summary path stored with a
 * leading "*" is written as refType "view", and a non-path refType read back gets the "*" again.
 */
package com.ibm.wcm.templates;

import com.ibm.wcm.resources.AuthorTemplates;
import com.ibm.wcm.resources.AuthorTemplatesManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.GenSummaryTemplates;
import com.ibm.wcm.resources.GenSummaryTemplatesManager;
import com.ibm.wcm.resources.GenViewTemplates;
import com.ibm.wcm.resources.GenViewTemplatesManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TemplateInfo {
    /**
     * XML declaration with UTF-8 encoding; writeTemplatesSection does not print it, so a caller
     * that needs a full document writes it first.
     */
    public final static String xmlVersion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Prints the sections in a fixed order (author, details, summaries) inside one templates
     * element, and flushes without closing outWriter. The PrintWriter wrapper does not throw
     * IOException from println, so a write failure is only visible through its checkError.
     */
    static public void writeTemplatesSection(Cmcontext context, String resourceType,
                                              Writer outWriter) throws IOException
    {
        PrintWriter writer = new PrintWriter(outWriter);
        writer.println("<templates>");
        writeAuthorSection(context, resourceType, writer);
        writeDetailsSection(context, resourceType, writer);
        writeSummarySection(context, resourceType, writer);
        writer.println("</templates>");
        writer.flush();
    }

    private static void writeAuthorSection(Cmcontext context, String resourceType, PrintWriter writer) throws IOException
    {
        // Empty defaults mean that a missing author record still yields an author element with
        // four empty attributes, never the text "null".
        String    add = "", edit = "", show = "", preview = "";
        AuthorTemplatesManager manager = new AuthorTemplatesManager();
        AuthorTemplates tplDef = (AuthorTemplates) manager.findById(resourceType, context);
        if (tplDef != null)
        {
            add = tplDef.getADDVIEW();
            edit = tplDef.getEDITVIEW();
            show = tplDef.getSHOWVIEW();
            preview = tplDef.getPREVIEW();
        }
        // A record can exist with some views unset, so each getter's result is checked separately.
        if (add == null) add = "";
        if (edit == null) edit = "";
        if (show == null) show = "";
        if (preview == null) preview = "";
        // For example, a record with add "a.jsp" and no preview prints add="a.jsp" and preview=""
        // across four lines.
        writer.println("  <author add=\"" + add + "\"");
        writer.println("          edit=\"" + edit + "\"");
        writer.println("          show=\"" + show + "\"");
        writer.println("          preview=\"" + preview + "\" />");
        writer.flush();
    }

    private static void writeDetailsSection(Cmcontext context, String resourceType, PrintWriter writer)
            throws IOException
    {
       writer.println("  <details>");

       // The enumeration may be null or empty; either way an empty details element is still
       // printed, so readers always find all three sections.
       Enumeration enumList = GenViewTemplatesManager.getDetailsTemplates(context, resourceType);
       if (enumList != null)
       {
           while (enumList.hasMoreElements())
           {
               GenViewTemplates tplDef = (GenViewTemplates) enumList.nextElement();
               if (tplDef != null)
               {
                   writer.println("  <format name=\"" + tplDef.getFORMAT() + "\"");
                   // A collection target prints its own name; anything else prints the literal
                   // "file", which handleDetailsNode maps back to a non-collection target by
                   // comparing with "file" and ignoring case.
                   if (tplDef.isTargetCollection())
                        writer.println("          target=\"" + tplDef.getTarget() + "\"");
                   else
                      writer.println("          target=\"file\"");
                  writer.println("          filespec=\"" + tplDef.getFILESPEC() + "\"");
                  writer.println("          template=\"" + tplDef.getGENVIEW() + "\"/>");
               }
           }
       }

       writer.println("  </details>");
       writer.flush();
    }

    private static void writeSummarySection(Cmcontext context, String resourceType, PrintWriter writer)
            throws IOException
    {
       writer.println("  <summaries>");

       Enumeration enumList = GenSummaryTemplatesManager.getSummaryTemplates(context, resourceType);
       if (enumList != null)
       {
           while (enumList.hasMoreElements())
           {
               GenSummaryTemplates tplDef = (GenSummaryTemplates) enumList.nextElement();
               if (tplDef != null)
               {
                   writer.println("  <format name=\"" + tplDef.getFORMAT() + "\"");
                   String path = tplDef.getPATH();
                   // A leading "*" marks a view reference and is removed, so "*MyView" prints
                   // refType="view" ref="MyView", while "/docs" prints refType="path" ref="/docs".
                   if (path.startsWith("*"))
                   {
                      writer.println("          refType=\"view\"");
                      writer.println("          ref=\"" + path.substring(1) + "\"");
                   } else
                   {
                      writer.println("          refType=\"path\"");
                      writer.println("          ref=\"" + path + "\"");
                   }
                  writer.println("          filespec=\"" + tplDef.getFILESPEC() + "\"");
                  writer.println("          template=\"" + tplDef.getGENVIEW() + "\"/>");
               }
           }
       }
       writer.println("  </summaries>");
       writer.flush();
    }

    /**
     * Returns false if parsing fails or if the document has zero or several templates elements;
     * otherwise it returns the result of the Node overload. Exceptions are printed and turned into
     * false.
     */
    static public boolean autoAssociateTemplates(Cmcontext context, String resourceType,
                                             InputStreamReader reader)
    {
       boolean bRC = false;

       try
       {
          DOMParser parser = new DOMParser();
          // do not resolve external entities or DTDs
          parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
          parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          // The parser reads characters from the reader, so the reader's decoding decides the
          // text, not the encoding named in the XML declaration.
          InputSource inputSource = new InputSource(reader);
          parser.parse(inputSource);
          Document document = parser.getDocument();

          document.getDocumentElement();
          // getElementsByTagName searches the whole tree and matches the name exactly, so a nested
          // templates element also counts toward the single match this method requires.
          NodeList elements = document.getElementsByTagName("templates");
          if (elements.getLength() == 1)
          {
             Node docNode = elements.item(0);
             bRC = autoAssociateTemplates(context, resourceType, docNode);
          }
       }
       catch (Exception exc)
       {
          System.out.println("TemplateInfo.autoAssociate_2: " + exc);
          exc.printStackTrace();
       }

       return bRC;
    }


    /**
     * Dispatches each element child by name, ignoring case, to the author, details or summaries
     * handler; other names and text nodes are skipped. It stops at the first handler that returns
     * false, and sections saved before that point stay saved. With no sections it returns true.
     */
    static public boolean autoAssociateTemplates(Cmcontext context, String resourceType,
                                                 Node templatesNode)
    {
        boolean bRC = true;

        try
        {
           NodeList templates = templatesNode.getChildNodes();
           for (int i = 0; i < templates.getLength(); i++)
           {
              Node section = templates.item(i);
              if (section.getNodeType() == Node.ELEMENT_NODE)
              {
                  String elemName = section.getNodeName().trim();
                  if (elemName.compareToIgnoreCase("author") == 0)
                  {
                      bRC = handleAuthorNode(context, resourceType, section);
                  }
                  else if (elemName.compareToIgnoreCase("details") == 0)
                  {
                      bRC = handleDetailsNode(context, resourceType, section);
                  }
                  else if (elemName.compareToIgnoreCase("summaries") == 0)
                  {
                      bRC = handleSummaryNode(context, resourceType, section);
                  }
              }
              // Skipped children leave bRC unchanged, so this check only breaks after a handler
              // has actually failed.
              if (bRC == false)
                 break;
           }
        }
        catch (Exception exc)
        {
           System.out.println("TemplateInfo.autoAssociate_2: " + exc);
           exc.printStackTrace();
           bRC = false;
        }

        return bRC;
    }


    /**
     * Looks up the author record for resourceType and, if there is none, creates one carrying the
     * context's project id. Only the attributes present overwrite fields, so an existing record
     * keeps any view the node leaves out. An exception from findById is outside this try and
     * reaches the caller's catch instead.
     */
    private static boolean handleAuthorNode(Cmcontext context, String resourceType,
                                     Node authorNode)
    {
        boolean bRC = false;

        AuthorTemplatesManager manager = new AuthorTemplatesManager();
        AuthorTemplates tplDef = (AuthorTemplates) manager.findById(resourceType, context);
        boolean bAdd = false;
        if (tplDef == null)
        {
            bAdd = true;
            tplDef = new AuthorTemplates(resourceType);
            tplDef.setPROJECTID(context.getProjectId());
        }

        NamedNodeMap elemAttrs = authorNode.getAttributes();
        for (int i = 0; i < elemAttrs.getLength(); i++)
        {
            Node attr = elemAttrs.item(i);
            String name = attr.getNodeName().trim();
            // Names and values are trimmed, so add=" a.jsp " stores "a.jsp".
            String value = attr.getNodeValue().trim();
            if (name.compareToIgnoreCase("add") == 0)
                tplDef.setADDVIEW(value);
            else if (name.compareToIgnoreCase("edit") == 0)
                tplDef.setEDITVIEW(value);
            else if (name.compareToIgnoreCase("show") == 0)
                tplDef.setSHOWVIEW(value);
            else if (name.compareToIgnoreCase("preview") == 0)
                tplDef.setPREVIEW(value);
        }

        try
        {
            // A new record must be added, while an existing one is synced; calling add for a
            // record that already exists is avoided by the bAdd flag set during lookup.
            if (bAdd)
               manager.add(tplDef, context);
            else
               manager.sync(tplDef, context);
            bRC = true;
        }
        catch (Exception exc)
        {
           exc.printStackTrace();
        }

        return bRC;
    }


    /**
     * Treats every element child as a format whatever its tag name, keyed by resourceType plus its
     * name attribute. Children without a name are skipped.
     */
    private static boolean handleDetailsNode(Cmcontext context, String resourceType,
                                      Node detailsNode)
     {
         boolean bRC = false;

         GenViewTemplatesManager manager = new GenViewTemplatesManager();
         NodeList formats = detailsNode.getChildNodes();
         try
         {
              for (int i = 0; i < formats.getLength(); i++)
              {
                 Node tplNode = formats.item(i);
                 if (tplNode.getNodeType() == Node.ELEMENT_NODE)
                 {
                    String format = null, target = null, filespec = null, template = null;
                    NamedNodeMap elemAttrs = tplNode.getAttributes();
                    for (int j = 0; j < elemAttrs.getLength(); j++)
                    {
                        Node attr = elemAttrs.item(j);
                        String name = attr.getNodeName().trim();
                        String value = attr.getNodeValue().trim();
                        if (name.compareToIgnoreCase("name") == 0)
                            format = value;
                        else if (name.compareToIgnoreCase("target") == 0)
                            target = value;
                        else if (name.compareToIgnoreCase("filespec") == 0)
                            filespec = value;
                        else if (name.compareToIgnoreCase("template") == 0)
                            template = value;
                    }
                    if (format != null)
                    {
                        boolean bAdd = false;
                        GenViewTemplates tplDef = manager.findById(resourceType, format, context);
                        if (tplDef == null)
                        {
                            bAdd = true;
                            tplDef = new GenViewTemplates(resourceType, context.getProjectId(), format);
                        }
                        // A missing template attribute is stored as an empty string, which clears
                        // any earlier template.
                        if (template == null) template = "";
                        tplDef.setGENVIEW(template);
                        // Only filespec and a flag are passed: "file" in any case gives false, and
                        // any other target value gives true. The target text itself is not passed
                        // here.
                        if (target != null)
                        {
                            tplDef.setTarget(filespec,
                                  (target.equalsIgnoreCase("file") == false));
                        }
                        else
                        {
                           // With no target attribute the filespec is cleared, even when the node
                           // has a filespec attribute.
                           tplDef.setFILESPEC("");
                        }
                        if (bAdd)
                            manager.add(tplDef, context);
                        else
                            manager.sync(tplDef, context);
                    }
                }
              }
              // Reached only if every format was saved; an exception stops the loop, leaves
              // earlier formats saved, and makes the method return false.
              bRC = true;
         }
         catch (Exception exc)
         {
           exc.printStackTrace();
         }
         return bRC;
     }


    /**
     * Treats every element child as a summary format; children without a name attribute are
     * skipped. Records are keyed by resourceType, format and the stored ref.
     */
    private static boolean handleSummaryNode(Cmcontext context, String resourceType,
                                     Node detailsNode)
   {
       boolean bRC = false;

       GenSummaryTemplatesManager manager = new GenSummaryTemplatesManager();
       NodeList formats = detailsNode.getChildNodes();
       try
       {
          for (int i = 0; i < formats.getLength(); i++)
          {
             Node tplNode = formats.item(i);
             if (tplNode.getNodeType() == Node.ELEMENT_NODE)
             {
                String format = null, refType = null, ref = null, filespec = null, template = null;
                NamedNodeMap elemAttrs = tplNode.getAttributes();
                for (int j = 0; j < elemAttrs.getLength(); j++)
                {
                    Node attr = elemAttrs.item(j);
                     String name = attr.getNodeName().trim();
                    String value = attr.getNodeValue().trim();
                    if (name.compareToIgnoreCase("name") == 0)
                        format = value;
                    else if (name.compareToIgnoreCase("refType") == 0)
                        refType = value;
                    else if (name.compareToIgnoreCase("ref") == 0)
                        ref = value;
                    else if (name.compareToIgnoreCase("filespec") == 0)
                        filespec = value;
                    else if (name.compareToIgnoreCase("template") == 0)
                        template = value;
                }
                if (format != null)
                {
                    // A missing ref defaults to the root path "/" and forces refType to "path",
                    // replacing any refType that was given.
                    if (ref == null)
                    {
                        ref = "/";
                        refType = "path";
                    }
                    boolean bAdd = false;
                    // Any refType other than "path" (ignoring case) marks a view, so
                    // refType="view" ref="MyView" is stored as "*MyView". A ref without a refType
                    // leaves refType null; the exception this throws is caught below and the
                    // method returns false.
                    if (refType.equalsIgnoreCase("path") == false)
                    {
                        ref = "*" + ref;
                    }
                    // Because ref is part of the key, one format can have several summary records,
                    // one per path or view.
                    GenSummaryTemplates tplDef = manager.findById(resourceType, format, ref, context);
                    if (tplDef == null)
                    {
                        bAdd = true;
                        tplDef = new GenSummaryTemplates(resourceType, context.getProjectId(),
                                                         format, ref);
                    }
                    if (template == null) template = "";
                    tplDef.setGENVIEW(template);
                    // A missing filespec is stored as empty rather than left at the record's
                    // earlier value.
                    if (filespec == null) filespec = "";
                    tplDef.setFILESPEC(filespec);
                    if (bAdd)
                        manager.add(tplDef, context);
                    else
                        manager.sync(tplDef, context);
                }
             }
          }
          bRC = true;
       }
       catch (Exception exc)
       {
          exc.printStackTrace();
       }
       return bRC;
   }


    /**
     * Decodes the stream as UTF-8 and parses it with external entities and the external DTD turned
     * off. The root element must carry both resourceType and name, which are matched ignoring
     * case.
     */
    static public boolean processAuthorConfigFile(Cmcontext context,
                                                     InputStream inputStream)
    {
       boolean bRC = true;

       try
       {
          InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");

          DOMParser parser = new DOMParser();
          // do not resolve external entities or DTDs
          parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
          parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          InputSource inputSource = new InputSource(reader);
          parser.parse(inputSource);

          Document document = parser.getDocument();

          Node docElement = document.getDocumentElement();
          String resourceType = null;   String collectionName = null;
          NamedNodeMap elemAttrs = docElement.getAttributes();
          for (int i = 0; i < elemAttrs.getLength(); i++)
          {
              Node attr = elemAttrs.item(i);
              String name = attr.getNodeName().trim();
              String value = attr.getNodeValue().trim();
              if (name.compareToIgnoreCase("resourceType") == 0)
                  resourceType = value;
              else if (name.compareToIgnoreCase("name") == 0)
                  collectionName = value;
          }
          // When either root attribute is missing, nothing is parsed further and true is returned,
          // the same as a successful run.
          if ((resourceType == null) || (collectionName == null))
          {
              return bRC;
          }

          NodeList childNodes = docElement.getChildNodes();
          // Every templates child is processed, but bRC keeps only the last result, so a later
          // success hides an earlier failure.
          for (int i = 0; i < childNodes.getLength(); i++)
          {
             Node section = childNodes.item(i);
             if (section.getNodeType() == Node.ELEMENT_NODE)
             {
                 String elemName = section.getNodeName().trim();
                 if (elemName.compareToIgnoreCase("templates") == 0)
                 {
                     bRC = autoAssociateTemplates(context, resourceType, section);
                 }
             }
          }
       }
       catch (Exception exc)
       {
          // Failures in decoding, parsing or the managers all end here and return false; sections
          // saved before the failure are not undone.
          bRC = false;
          System.out.println("processAuthorConfigFile: " + exc);
          exc.printStackTrace();
       }

       return bRC;
    }
}
