package com.ibm.wcm.html;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Utility class to resolve relative paths.
 */
public class RelativeResolver
{
   /**
    * Stays null if setBaseURL got a malformed string, in which case only absolute links resolve.
    */
   private URL baseURL;

   /**
    * Resolve a relative path to an absolute URL, returned
    * as a String.
    * @param relative String URL, relative or absolute.
    */
   public String resolveToString(String relative) {
      String rVal = "";
      try {
         // Relative paths, "../" segments and absolute URLs are handled by the java.net.URL
         // context constructor.
         URL url = new URL(baseURL, relative);
         rVal = url.toString();
      }
      catch(MalformedURLException mue) {
      }
      // Returns "" rather than null on a malformed URL.
      return rVal;
   }

   /**
    * Set the base URL, the URL established on entry.
    */
   public void setBaseURL(String baseURL) {
      try {
         this.baseURL = new URL(baseURL);
      }
      catch(MalformedURLException mue) {
      }
   }
}
