/*
 * Collects resource references from HTML parse events into a table of HTMLLink objects. The
 * constructor fixes the base prefix and points the resolver at base plus filename. Each
 * startElement call picks the URL-bearing attributes of known elements, or background and src on
 * any other element, and hands them to addLink. addLink drops empty, '%'-containing and '#'
 * values, resolves the rest, strips the base prefix and merges duplicates by raising their count.
 * getLinkTable exposes the accumulated table after parsing.
 */
package com.ibm.wcm.html;

import com.tivoli.xtela.core.appsupport.parser.sax.util.BaseSelectiveDocumentHandler;

import java.util.Hashtable;

import org.xml.sax.AttributeList;

/**
 * LinkExtractor from SAX and HTMLParser.
 */
public class LinkExtractor extends BaseSelectiveDocumentHandler
{
   /**
    * Keyed by link name, which is the resolved URL with the base prefix removed; each value is the
    * one HTMLLink for that distinct name.
    */
   private Hashtable linkTable = new Hashtable();
   private RelativeResolver resolver = new RelativeResolver();
   /**
    * Overwritten by the constructor; addLink uses it only as the prefix it strips from resolved
    * URLs.
    */
   private String baseURL = "http://fake.domain.com/";

   public LinkExtractor(String baseURL, String filename) {
      super();
      // Switches off every event except startElement, the only callback this class overrides.
      setNotifyEventProperty("characters", false);
      setNotifyEventProperty("startDocument", false);
      setNotifyEventProperty("endDocument", false);
      setNotifyEventProperty("startElement", true);
      setNotifyEventProperty("endElement", false);
      setNotifyEventProperty("ignorableWhitespace", false);
      setNotifyEventProperty("processingInstruction", false);

      this.baseURL = baseURL;
      String startURL = new StringBuffer().append(baseURL).append(filename).toString();
      resolver.setBaseURL(startURL);
   }

   public void startElement(String name, AttributeList atts) {
      // Element and attribute names are lowercased before comparison so matching ignores case;
      // attribute values keep their case.
      name = name.toLowerCase();
      String attName;
      String attValue;
      int i;


      if(name.equals("img") || name.equals("image")) {
         // 'image' is recorded under the same type as 'img'.
         name = "img";
         for(i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            // The type passed to addLink is the element name; inline is true for elements such as
            // img, script, frame, object and link, and false for the href and cite values of a,
            // area, blockquote, del, ins and q.
            if (attName.equals("src"))
               addLink(attValue, name, true);
            else if (attName.equals("longdesc"))
               addLink(attValue, name, true);
            else if (attName.equals("usemap"))
               addLink(attValue, name, true);
         }
      }
      else if (name.equals("applet")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("codebase")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("code")) {
               addLink(attValue, name, true);
            }
            // A plain if rather than else-if; an attribute name matches at most one of these
            // strings, so the result is the same.
            if (attName.equals("archive")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("body")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("background")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("input")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("src")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("usemap")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("object")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("archive")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("classid")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("codebase")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("data")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("usemap")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("script")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("src")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("link")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("href")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("bgsound")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("src")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("a")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("href")) {
               addLink(attValue, name, false);
            }
         }
      }
      else if (name.equals("area")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("href")) {
               addLink(attValue, name, false);
            }
         }
      }
      else if (name.equals("blockquote")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("cite")) {
               addLink(attValue, name, false);
            }
         }
      }
      else if (name.equals("del")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("cite")) {
               addLink(attValue, name, false);
            }
         }
      }
      else if (name.equals("frame")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("src")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("longdesc")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("iframe")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("src")) {
               addLink(attValue, name, true);
            }
            else if (attName.equals("longdesc")) {
               addLink(attValue, name, true);
            }
         }
      }
      else if (name.equals("ins")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("cite")) {
               addLink(attValue, name, false);
            }
         }
      }
      else if (name.equals("q")) {
         for (i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if (attName.equals("cite")) {
               addLink(attValue, name, false);
            }
         }
      }
      else {
         // Any element not listed above, such as table or td, still contributes its background or
         // src attribute as an inline link typed by its element name.
         for(i = 0; i < atts.getLength(); i++) {
            attName = atts.getName(i).toLowerCase();
            attValue = atts.getValue(i);
            if(attName.equals("background") || attName.equals("src")) {
               addLink(attValue, name, true);
            }
         }
      }
   }


   /**
    * Filters and then records one attribute value; the inline flag is kept only from the first
    * occurrence of a name.
    */
   private void addLink(String value, String type, boolean bInLine) {
      // Null or empty attribute values add nothing.
      if(value == null || value.length() == 0) {
         return;
      }
      if(value.indexOf("%") >= 0) { // skip values containing '%'
         return;
      }
      if(value.startsWith("#")) { // an internal name ref
         return;
      }

      String fullName = resolver.resolveToString(value);
      String linkName;
      if(fullName.startsWith(baseURL)) {
         linkName = fullName.substring(baseURL.length());
      }
      else {
         linkName = fullName;
      }
      // A repeated name reuses the existing entry, so the first type and inline flag win and only
      // the count grows; two img tags with src 'a.gif' give one entry with count 2.
      HTMLLink link = (HTMLLink)linkTable.get(linkName);
      if(link == null) {
         link = new HTMLLink(linkName, type);
         link.setInLine(bInLine);
         linkTable.put(linkName, link);
      }
      link.incrementCount();
   }

   /**
    * Return the hash table containing the link name and HTMLLink object.
    */
   public Hashtable getLinkTable() {
      // Returns the live table, not a copy, so entries added by further startElement calls appear
      // in it too.
      return linkTable;
   }     
}
