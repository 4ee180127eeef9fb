/*
 * Looks up display strings through one NLS bundle, created once when the class initializes, and
 * falls back to the caller's default text (or the key itself) whenever that bundle could not be
 * created.
 */
package com.ibm.servlet.personalization.util.guinls;

import com.ibm.ejs.sm.client.ui.NLS;

public class GuiNLS {
  private static final String copyright =
    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

 /**
  * Stays null if the constructor below throws; every accessor checks it first.
  */
 static NLS rb;
  static {
    try {
            rb = new NLS( "com.ibm.servlet.personalization.nls.persconfig" );
    }
    catch ( Throwable t) { // catch everything, including exceptions
            // not able to load it
    }
  }
  public static String getString( String key,String defaultString )
  {
          if ( rb == null ) {
            return defaultString;
          }
   return rb.getString( key,defaultString );
  }
  public static String getString( String key )
  {
          if ( rb == null ) {
            // With no bundle, the key itself stands in for the text.
            return key;
          }
   return rb.getString( key );
  }
  public static String getNLSFormattedMessage (String key,
                                      Object[] args,
                                      String defaultString) {
  // With no bundle, args are ignored and the default is returned unformatted.
  if ( rb == null ) {
    return defaultString;
  }
  return rb.getFormattedMessage (key, args , defaultString);
  }

}
