package com.ibm.websphere.personalization.ui.util;

import com.ibm.wcm.utils.UIUtility;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;

public class Util
    extends UIUtility
    implements Serializable
{
  public ResourceBundle currentResourceBundle = null;
  public ResourceBundle currentReportElementResourceBundle = null;

  /**
   * Returns the given string, or an empty string for null.
   */
  public String translateString(String temp)
  {
    if(temp == null)
      return "";
    return temp;
  }

  protected static Hashtable htmlMap;

  /**
   * Converts Java Local to folder name (some folder names like zh_TW are 5 letters long but e.g. en is just 2 letters)
   *
   * @param l Java Local
   * @return Folder name as String
   */
  public static String languageFolder(Locale l)
  {
    //default 2 letter name
    String s = l.getLanguage();
    //dealing with Taiwan case
    if("zh".equals(s) && "TW".equals(l.getCountry()))
    {
      // Only zh_TW gets the country suffix, e.g. "zh_TW"; zh_CN becomes "zh".
      s = new StringBuffer().append(s).append("_").append(l.getCountry()).toString();
    }
    return s;
  }

  /**
   * Trims the package portion of a java.lang.String full-qualified class name.  This is a utility method.
   * <br>
   * @return java.lang.String - class name without package.
   * @param s java.lang.String - full-qualified class name.
   */
  public static String trimPackage(String s)
  {
    if (s == null)
    {
      return new String();
    }

    String c = s;
    int i;

    // Without a dot the name is returned unchanged; a trailing dot gives "".
    if ((i = c.lastIndexOf('.')) != -1)
    {
      try
      {
        c = c.substring(i + 1);
      }

      catch (Exception e)
      {
      }

    }

    return c;

  }

  /**
   * URL-encodes the input using the response's character encoding.  Falls back to
   * URLEncoder if the encoding is not supported.  This is a utility method.
   * <br>
   * @return java.lang.String - encoded output.
   * @param request java.lang.String - input.
   */
  public static String requestSafe(String request, HttpServletResponse response) {
    if(request == null)
        return new String();
    String url_string = request;
    // The string is encoded in the response charset, and the bytes are then read back as
    // ISO-8859-1 so each char holds exactly one byte value from 0 to 255.
    String enc = response.getCharacterEncoding();
    String urlencode_string = new String();
    String url_char = new String();
    String iso8859_unicode_string = new String();
    try {
        byte [] byte_string = url_string.getBytes(enc);
        iso8859_unicode_string = new String(byte_string, "ISO-8859-1");
    } catch(Exception e) {
        // Falls back to the platform-default URLEncoder.encode when the charset is null or
        // unsupported.
        return URLEncoder.encode(request);
    }

    for(int i = 0; i < iso8859_unicode_string.length(); i++){
        // Escapes control chars 16 to 31, everything from 123 up, and URL delimiters or unsafe
        // ASCII; these all have two hex digits, e.g. ';' gives "%3b" in lower case.
        if(iso8859_unicode_string.charAt(i) <= 31 && iso8859_unicode_string.charAt(i) >= 16 ||
             iso8859_unicode_string.charAt(i) >= 123 || iso8859_unicode_string.charAt(i) == 59 ||
             iso8859_unicode_string.charAt(i) == 47 ||  iso8859_unicode_string.charAt(i) == 63 ||
             iso8859_unicode_string.charAt(i) == 58  ||  iso8859_unicode_string.charAt(i) == 38 ||
             iso8859_unicode_string.charAt(i) == 61  ||  iso8859_unicode_string.charAt(i) == 43 ||
             iso8859_unicode_string.charAt(i) == 36  ||  iso8859_unicode_string.charAt(i) == 44 ||
             iso8859_unicode_string.charAt(i) == 60  ||   iso8859_unicode_string.charAt(i) == 62 ||
             iso8859_unicode_string.charAt(i) == 35   ||  iso8859_unicode_string.charAt(i) == 37 ||
             iso8859_unicode_string.charAt(i) == 34 ||  iso8859_unicode_string.charAt(i) == 92  ||
             iso8859_unicode_string.charAt(i) == 94 ||  iso8859_unicode_string.charAt(i) == 91  ||
             iso8859_unicode_string.charAt(i) == 93 || iso8859_unicode_string.charAt(i) == 96){

             url_char = Integer.toHexString((int) iso8859_unicode_string.charAt(i));
             urlencode_string = urlencode_string.concat("%");
             urlencode_string = urlencode_string.concat(url_char);

        } else if(iso8859_unicode_string.charAt(i) <= 15) {
             url_char = Integer.toHexString((int) iso8859_unicode_string.charAt(i));
             urlencode_string = urlencode_string.concat("%0");
             urlencode_string = urlencode_string.concat(url_char);
        } else if(iso8859_unicode_string.charAt(i) == 32) {
             urlencode_string = urlencode_string.concat("+");
        } else {
             urlencode_string = urlencode_string.concat(iso8859_unicode_string.substring(i, i+1));
        }

    }
    return urlencode_string;
}

  /**
   * Trims the file extension of a java.lang.String.  This is a utility method.
   * <br>
   * @return java.lang.String - filename without extension.
   * @param s java.lang.String - full filename.
   */
  public static String trimExtension(String s)
  {

    if (s == null)
    {
      return new String();
    }

    String c = s;
    int i;

    // Cuts at the last dot, so "a.tar.gz" gives "a.tar".
    if ((i = c.lastIndexOf('.')) != -1)
    {
      try
      {
        c = c.substring(0, i);
      }

      catch (Exception e)
      {
      }

    }

    return c;

  }

  /**
   * Replaces single backslash character with double backslash character.
   *
   * @param s String to be converted.
   * @return Converted String
   */
  public static String msgSafe(String s) {

    if (s == null) {
      return  new String();
    }

    // Tokenizing drops empty tokens, so runs of backslashes collapse and leading or trailing ones
    // vanish: "a\\\b" gives "a\\b" and "\a" gives "a".
    StringTokenizer st = new StringTokenizer(s, "\\");

    // nothing but delimiters (or empty input)
    if (!st.hasMoreTokens()) {
      // All-backslash or empty input comes back unchanged.
      return s;
    }

    String c = st.nextToken();
    while (st.hasMoreTokens()) {
      c += "\\\\" + st.nextToken();
    }

    return c;
  }
}
