package com.ibm.wcm.html;

import com.tivoli.xtela.core.appsupport.parser.sax.HTMLParser;
import com.tivoli.xtela.core.appsupport.parser.sax.util.DocumentEventMulticaster;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;

/**
 * Helper class to crack apart HTML.
 */
public class HTMLDisector
{

   public HTMLDisector() {
   }

   /**
    * Disect with the default base url and the default filename "index.html".
    */
   public Hashtable disect(InputStream is) {
      return disect(is, "index.html");
   }

   /**
    * Disect with the default base url.
    */
   public Hashtable disect(InputStream is, String filename) {
      // The base URL is a placeholder host; LinkExtractor strips it from resolved links, so
      // relative links come back as paths relative to it.
      return disect(is, "http://fake.domain.com/", filename);
   }

   /**
    * Disect that returns a table of links found in the HTML.
    * @param is InputStream containing the HTML to be disected.
    * @param baseURL String base URL used to resolve relative links.
    * @param filename String name of the file, appended to the base URL.
    * @return Hashtable of HTMLLink objects keyed by link name, or null on error.
    */
   public Hashtable disect(InputStream is, String baseURL, String filename) {
      // Stays null if parsing throws, so callers must treat null as failure, distinct from an
      // empty table.
      Hashtable linkTable = null;
      Parser parser = new HTMLParser();
      DocumentEventMulticaster multicaster = new DocumentEventMulticaster(parser);
      // The multicaster fans parser events out to every added handler, so more handlers can be
      // attached beside the extractor.
      parser.setDocumentHandler(multicaster);
      LinkExtractor extractor = new LinkExtractor(baseURL, filename);
      multicaster.addHandler(extractor);
      try {
         InputSource ins = new InputSource(is);
         parser.parse(ins);
         linkTable = extractor.getLinkTable();
      }
      catch(Exception exc) {
         // Any parse failure is printed and swallowed; no partial table is returned.
         System.out.println(exc);
      }
      return linkTable;
   }

   public static void main(String[] args) {
      if(args.length < 1) {
         System.out.println("required parameter: html file to disect");
         return;
      }

      HTMLDisector disector = new HTMLDisector();
      try {
         FileInputStream fis = new FileInputStream(args[0]);
         disector.disect(fis);
         // Not reached if disect throws past its own catch; the result table is discarded.
         fis.close();
      }
      catch(Exception exc) {
         System.out.println(exc);
      }
   }

}
