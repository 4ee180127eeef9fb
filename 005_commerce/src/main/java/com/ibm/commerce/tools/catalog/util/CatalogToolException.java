package com.ibm.commerce.tools.catalog.util;

/**
 * A failure of a catalog tool that the tool reports to the user: its message is the key of the
 * text to show, in the tool's resource bundle.
 */
public class CatalogToolException extends Exception
{
   /**
    * @param messageKey the key of the text to show
    */
   public CatalogToolException(String messageKey)
   {
      super(messageKey);
   }
}
