/*
 * Holds one link found in HTML: a name, a type, an inline flag and a use count that starts at zero
 * and grows by one per occurrence; toString gives the name, followed by the type when the type is
 * not null.
 */
package com.ibm.wcm.html;

/**
 * An HTML link.
 */
public class HTMLLink
{
   private String name;
   private String resource;
   private String type;
   private int count;
   private boolean bInLine;

   public HTMLLink(String resourceName, String linkType) {
      // Leaves the second string, returned by getResource, null.
      this(resourceName, null, linkType);
   }

   public HTMLLink(String resourceName, String displayName, String linkType) {
      name = resourceName;
      resource = displayName;
      type = linkType;
   }

   public String getName() {
      return name;
   }

   public String getResource() { 
      return resource;
   }

   public String getType() {
      return type;
   }

   public int getCount() {
      return count;
   }

   public void incrementCount() {
      count++;
   }

   public void setCount(int c) {
      count = c;
   }

   public void setInLine(boolean b) {
      bInLine = b;
   }

   public boolean isInLine() {
      return bInLine;
   }

   public String toString() {
      String rtn = name;
      if(type != null) {
         rtn = rtn + "       " + type;
      }
      return rtn;
   }
}
