/*
 * Serves UI text and dialog settings from a locale-specific resource bundle and groups static
 * helpers for web pages. setResourceBundle must run first: it stores the bundle in
 * currentResourceBundle, which getString reads. Every action lookup (width, height, tooltip,
 * button text, menu text, title) appends a suffix such as ".width" or ".title" to the action id.
 * The static helpers escape text for HTML, build browser window names, and map locales to folder
 * names and character encodings. browserSetup detects the browser from the request's user-agent
 * header and stores the results in the HTTP session, and isValidBrowser later checks the stored
 * type and version.
 */
package com.ibm.wcm.utils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.ibm.wcm.CommonConstants;

/**
 *
 * Abstract UI Utility class used for General Services like resource bundle access
 */
public abstract class AbstractUIUtility implements Serializable {


  /** resource bundle 'control' object */
  protected ResourceBundle currentResourceBundle = null;

  /**
   * Initialize resource bundle per selected locale. 
   *
   * @return int 0 if a bundle was set, otherwise 1
   * @param alocal the locale of the bundle
   * @param aBundle the base name of the bundle
   */
  public int setResourceBundle(Locale alocal, String aBundle) {
    // ResourceBundle.getBundle throws MissingResourceException when no bundle matches the base
    // name and locale, so that failure reaches the caller and the field keeps whatever bundle it
    // held before.
    currentResourceBundle = ResourceBundle.getBundle(aBundle, alocal);
    return (currentResourceBundle != null ? 0 : 1);
  }

  /**
   * Get Resource Bundle.
   *
   * @return ResourceBundle
   */
  public ResourceBundle getResourceBundle() {
    // Holds null until setResourceBundle has succeeded, and the lookups below test for that.
    return currentResourceBundle;
  }

  /**
   * Get string from Resource Bundle.
   * @return String
   * @param key
   *          string to find in the resource bundle
   */
  public String getString(String key) {
    // There are three outcomes: no bundle gives the empty string, a missing key gives null, and
    // otherwise the stored text is returned. Callers that look for a missing key therefore test
    // for null.
    String rtn = "";
    ResourceBundle rb = getResourceBundle();
    if (rb != null) {
      try {
        rtn = rb.getString(key);
      } catch ( MissingResourceException mre ) {
        return null;
      }
    }
    return rtn;
  }

  /**
   * Get string from Resource Bundle formatted with specified Objects
   * @return String
   * @param key
   *          String to find in the resource bundle
   * @param strings
   *          Objects to use as substitutions in the message
   */
  public String getString(String key, Object[] strings) {
    // Unlike the one-argument form, this returns null both when no bundle is set and when the key
    // is missing.
    String str = null;

    ResourceBundle rb = getResourceBundle();
    if (rb != null) {
      try {
        str = rb.getString(key);
      } catch ( MissingResourceException mre ) {}
    }

    // Formatting runs only with at least one argument, so a null or empty array returns the raw
    // text with its placeholders and quotes untouched. MessageFormat treats single quotes as
    // quoting, so text like "don''t" prints as "don't" here but stays "don''t" without arguments.
    if (str != null && strings != null && strings.length > 0)
      str = MessageFormat.format(str, strings);

    return str;
  }

 
  /** 
   * Retrieve variable-size dialogs
   * The action identified is used to determine the appropriate
   * width for the dialog window. Action-specific widths are
   * not required. If a value cannot be retrieved from the Resource Bundles,
   * then the default width is returned.
   *
   * @return int The dialog window width in pixels
   * @param actionId a String containing the action name
   */
  public int getDialogWidth(String actionId) {
    // The default survives only when the lookup returns null, that is, when a bundle is set but
    // lacks the key.
    int width = CommonConstants.DEF_DLG_WIDTH; // set up the default

    // Check the resources first - use action-specific width if supplied
    String strW = getString(actionId + ".width");

    // Example: with "edit.width=700" in the bundle, getDialogWidth("edit") looks up "edit.width"
    // and returns 700. A missing key keeps 610, and a value such as "wide" becomes 0 through
    // stringToInt.
    if (strW != null) {
      width = stringToInt(strW);
    }

    return width;
  }

  /** 
   * Retrieve variable-size dialogs
   * The action identified is used to determine the appropriate
   * height for the dialog window. Action-specific heights are
   * not required. If a value cannot be retrieved from the Resource Bundles,
   * then the default height is returned.
   *
   * @return int The dialog window height in pixels
   * @param actionId a String containing the action name
   */
  public int getDialogHeight(String actionId) {
    // Mirrors getDialogWidth, with the ".height" suffix and a default of 430.
    int height = CommonConstants.DEF_DLG_HEIGHT; // set up the default

    // Check the resources first - use action-specific height if supplied
    String strH = getString(actionId + ".height");

    if (strH != null) {
      // A non-numeric value gives 0 here, not the default, because stringToInt returns 0 on
      // failure.
      height = stringToInt(strH);
    }

    return height;
  }

  /**
   * Returns the tooltip text for the action, substituting the name into
   * any parametric values in the tooltip.
   *
   * @return String a tooltip String appropriate for the specified action
   * @param actionId a String containing the action name
   * @param name a String containing the object name
   */
  public String getTooltip(String actionId, String name) {
    // The array always holds one element, so the tooltip text always goes through MessageFormat.
    // The name fills {0}, and a null name prints as "null".
    return getString(actionId + ".tooltip", new Object[] { name });
  }

  /**
   * Returns the text for a button-like action
   *
   * @return String a button text String appropriate for the specified action
   * @param actionId a String containing the action name
   */
  public String getToolButtonText(String actionId) {
    // Returns "" when no bundle is set and null when "<actionId>.text" is missing.
    return getString(actionId + ".text");
  }

  /**
   * Returns a menu text label for a menu or toolbar action
   *
   * @return String a menu text string appropriate for the specified action
   * @param actionId a String containing the action name
   */

  public String getMenuText(String actionId) {
    // Same lookup rules as the button text, with the ".menu" suffix.
    return getString(actionId + ".menu");
  }

  /**
   * Converts a text string to an integer value, returns 0 if
   * the string parameter cannot be converted
   *
   * @return an integer representation of the parameter
   * @param v a string to be converted
   */
  public static int stringToInt(String v) {
    // Example: "42" gives 42, while " 42", "4.2", "" and null all give 0. Integer.parseInt rejects
    // surrounding spaces and throws NumberFormatException for null as well.
    int rtn = 0;
    try {
      rtn = Integer.parseInt(v);
    } catch ( NumberFormatException nfe ) {
      // returns 0 as documented
    }
    return rtn;
  }
  

  /**
   * Returns a text title for a dialog based on the specified action
   * @param actionId a String containing the action name
   * @param parm an additional String with context-specific
   * information that is substituted into the dialog title to fully describe the
   * action
   * @return String a title String appropriate for the specified action
   * including the component name if provided
   */
  public String getDialogTitle(String actionId, String parm) {
    // Like null, the action id "none" yields an empty title without touching the bundle.
    if (actionId == null || actionId.equals("none")) {
      return "";
    }

    // Unlike getString, this reads the bundle directly. A missing bundle or key raises an
    // exception that the catch below prints to standard output, and the method then returns null.
    ResourceBundle bundle = getResourceBundle();
    String actionTitle = null;

    try {
      actionTitle = bundle.getString(actionId + ".title");

      // Example: with "rename.title=Rename {0}" and parm "Home", the result is "Rename Home". With
      // parm null or "", the raw "Rename {0}" is returned unformatted.
      if (parm != null && parm.length() > 0) {
        Object[] parms;

        if (parm != null) {
          parms = new Object[] { parm };
        } else {
          parms = new Object[0];
        }

        actionTitle = MessageFormat.format(actionTitle, parms);
      }
    } catch ( Exception exc ) {
      // This also catches the IllegalArgumentException MessageFormat throws for a malformed
      // pattern, which likewise ends in a null title.
      System.out.println("getDialogTitle: " + exc);
    }

    return actionTitle;
  }
  
  /**
   * Converts a locale to a folder name in the plugin webapp. This
   * handles converting locales to strings for language-specific 
   * infocenters.
   * @param locale a Locale
   * @return language part for naming the folder holding files for the language
   */
  public static String languageFolder(Locale locale) {
    // Example: zh_TW gives "zh_TW", zh_CN gives "zh" and fr_CA gives "fr"; only Chinese with
    // country TW keeps the country part. The locale must not be null.
    String langFolder = locale.getLanguage();
    if ("zh".equals(langFolder) && "TW".equals(locale.getCountry()))
      langFolder += ("_" + locale.getCountry());
    return langFolder;
  }
  
 /**
 * Escapes the HTML characters '<' and '>' in the string so that HTML
 * embedded in the string is not rendered.
 * 
 * @return the escaped string, or an empty string for null
 */   
  public static String escapeForHtml(String text) {
    // Null gives "", and each '<' or '>' becomes its entity, so "a<b>" becomes "a&lt;b&gt;".
    StringBuffer buffer = new StringBuffer();
    if ( text == null ) return "";
    for ( int i = 0; i < text.length(); i++ ) {
      char ch = text.charAt( i );
      switch ( ch ) {
        case '<' :
          buffer.append( "&lt;" );
          break;
        case '>' :
          buffer.append( "&gt;" );
          break;
        default :
          buffer.append( ch );
      }
    }
    return buffer.toString();
  }

  /**
   * Returns a string that is safe to use as a browser window name.
   * @param s string to clean.
   *
   * <p><b>Rules:</b></p>
   * <ul>
   *   <li>Alphanumeric characters ([0-9A-Za-z]) are left intact</li>
   *   <li>Space and the punctuation characters \ / ' ~ ` ! @ # $ % ^ &amp; * ( ) - + = { [ } ] | : ; " &lt; , &gt; . ?
   *       are converted to underscore '_'</li>
   *   <li>Any other character is shifted in steps of 48 into the range '0'-'z' and then
   *       mapped onto an alphanumeric character</li>
   * </ul>
   * @return the cleaned string, or an empty string for null
   */
  public static String windowNameSafe(String s) {
    if (s == null) return "";
    // The listed punctuation is replaced first because the loop below leaves '_' alone, so those
    // positions stay underscores instead of being shifted.
    String c = s.replace('\\',  '_');
    c = c.replace('/',  '_');
    c = c.replace(' ',  '_');
    c = c.replace('\'', '_');
    c = c.replace('~',  '_');
    c = c.replace('`',  '_');
    c = c.replace('!',  '_');
    c = c.replace('@',  '_');
    c = c.replace('#',  '_');
    c = c.replace('$',  '_');
    c = c.replace('%',  '_');  
    c = c.replace('^',  '_');  
    c = c.replace('&',  '_');  
    c = c.replace('*',  '_');    
    c = c.replace('(',  '_');  
    c = c.replace(')',  '_');  
    c = c.replace('-',  '_');  
    c = c.replace('+',  '_');  
    c = c.replace('=',  '_');  
    c = c.replace('{',  '_');  
    c = c.replace('[',  '_');  
    c = c.replace('}',  '_');  
    c = c.replace(']',  '_');                                                                                     
    c = c.replace('|',  '_');  
    c = c.replace(':',  '_');  
    c = c.replace(';',  '_');
    c = c.replace('"',  '_'); 
    c = c.replace('<',  '_');
    c = c.replace(',',  '_');  
    c = c.replace('>',  '_');
    c = c.replace('.',  '_');
    c = c.replace('?',  '_');
  
    StringBuffer buff = new StringBuffer();
    // Characters outside '0'..'z' move in steps of 48 until they land inside. Example: a newline
    // (10) becomes 58, which lies in the gap after '9' and is moved up 8 to 'B', while 233 drops
    // to 185, 137 and then 89, which is 'Y'.
    for (int i=0; i<c.length(); i++) {
      char ch = c.charAt(i);
      if (ch != '_') {
        for (; ch < '0'; ch+='0');  // if < 0, bring it to 0-z
        for (; ch > 'z'; ch-='0');  // if > z, bring it to 0-z
        // Inside '0'..'z', the only non-alphanumeric values are these two gaps. All punctuation in
        // them was already replaced by '_', so only shifted characters reach these branches: the
        // first gap maps to 'B'-'H' and the second to 'b'-'g'.
        if (ch > '9' && ch < 'A') { // if between 9 and A
          ch +=  8;                 // move into B-H
        } else if (ch > 'Z' && ch < 'a') { // if between Z and a
          ch +=  7;                        // move into b-g
        }
      }
      buff.append(ch);
    }
    c = buff.toString();
    return c;
  }
  
  /* htmlEncode() encodes space, '>', '<', single and double quotes as HTML
   * entities, using a Hashtable to do the conversion.
   */
  static protected Hashtable htmlMap = null;
  /**
   * The shared map is built on the first call and reused afterwards. Each character is looked up
   * as a one-character string, so "a b" becomes "a&nbsp;b". A null source comes back as null,
   * whereas escapeForHtml returns "".
   */
  public static String htmlEncode( String source ){
    if ( htmlMap == null ){
      Hashtable map = new Hashtable ();
      map.put(" ", "&nbsp;"); // nbsp;
      map.put(">", "&gt;");  // Greater than sign.
      map.put("<", "&lt;");  // Less than
      map.put("'", "&#39;"); // single quote.
      map.put("\"","&#34;"); // double quote
      htmlMap = map;
    }

    if ( source != null ){
      // anticipate 10% growth
      StringBuffer buf = new StringBuffer ( source.length() + source.length() / 10 );
      for (int i=0;i<source.length();i++){
        if (htmlMap.containsKey(source.substring(i,i+1))){
          buf.append ( (String)htmlMap.get(source.substring(i,i+1)) );
        } else {
          buf.append(source.substring(i,i+1));
        }
      }
      return buf.toString ();
    } else {
      return source;
    }
  }

  /**
   * Keys are language codes, plus "zh_TW", which browserSetup looks up by the full locale string.
   * Values are Java charset names used in the returned content type.
   */
  private static Hashtable cps = new Hashtable();
  static {
    cps.put("en","Cp1252");
    cps.put("fr","Cp1252");
    cps.put("de","Cp1252");
    cps.put("it","Cp1252");
    cps.put("es","Cp1252");
    cps.put("pt","Cp1252");
    cps.put("ja","SJIS");
    cps.put("ko","EUC_KR");
    cps.put("zh", "Cp1381");
    cps.put("zh_TW","Big5");
    cps.put("ar","Cp1256");
    cps.put("cs","Cp1250");
    cps.put("da","Cp1252");
    cps.put("nl","Cp1252");
    cps.put("fi","Cp1252");
    cps.put("el","Cp1253");
    cps.put("he","Cp1255");
    // Both "he" and "iw" map to the same value because Locale may report this language under
    // either code.
    cps.put("iw","Cp1255");
    cps.put("hu","Cp1250");
    cps.put("no","Cp1252");
    cps.put("pl","Cp1250");
    cps.put("ru","Cp1251");
    cps.put("sv","Cp1252");
    cps.put("th","TIS620");
    cps.put("tr","Cp1254");
    cps.put("sq", "Cp1252");
    cps.put("bg", "Cp1251");
    cps.put("be", "Cp1251");
    cps.put("ca", "Cp1252");
    cps.put("hr", "Cp1250");
    cps.put("et", "Cp1122");
    cps.put("is", "Cp1252");
    cps.put("lv", "Cp1257");
    cps.put("lt", "Cp1257");
    cps.put("mk", "Cp1251");
    cps.put("ro", "Cp1250");
    cps.put("sr", "Cp1251");
    cps.put("sk", "Cp1250");
    cps.put("sl", "Cp1250");
    cps.put("uk", "Cp1123");
    cps.put("id", "Cp1252");
    cps.put("kk", "Cp1251");
    cps.put("ms", "Cp1252");
  }

  /**
   * A request without a user-agent header is treated as an Unknown browser. The
   * results go into the session as BrowserType, BrowserVersion, localePath, infoCenterPath,
   * requestLocale and characterEncoding, and the content-type string is also returned.
   */
  public static String browserSetup(HttpServletRequest request) {
    HttpSession session = request.getSession();
    String userAgent = request.getHeader("user-agent");
    if (userAgent == null)
      userAgent = "";
    String browserType = "Unknown";
    String browserVersion = "0";
    String temp = "";
    int    index=0;

    // MSIE and Netscape6 are tested before the generic "Mozilla" token because an agent string is
    // classified by the first match. Example: "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)"
    // skips the four letters of "MSIE" and keeps " 6.0" up to the semicolon, leading space
    // included; isValidBrowser trims it.
    if ((index = userAgent.indexOf("MSIE", 0)) >= 0) {
      browserType = "IExplorer";
      // bypass "MSIE"
      index += 4;
      temp = userAgent.substring(index);
      int versionIndex = temp.indexOf(";");
      // A semicolon at position 0, or none at all, keeps the whole remainder as the version.
      if (versionIndex < 1)
        browserVersion = temp.substring(0);
      else
          browserVersion = temp.substring(0, versionIndex);
    } else if ((index = userAgent.indexOf("Netscape6", 0)) >= 0) {
      browserType = "Netscape6";
      // bypass "Netscape6/"
      index += 10;
      temp = userAgent.substring(index);
      int versionIndex = temp.indexOf(":");
      if (versionIndex < 1)
        browserVersion = temp.substring(0);
      else
        browserVersion = temp.substring(0, versionIndex);
    }
    else if (userAgent.indexOf("Mozilla", 0) >= 0) {
      // A plain Mozilla agent is typed "Netscape" but keeps the version "0".
      browserType = "Netscape";
    }

    session.setAttribute("BrowserType", browserType);
    session.setAttribute("BrowserVersion", browserVersion);

    // Example: fr_CA gives "_fr" and "fr/". Any Chinese locale other than TW, such as zh_HK, is
    // treated as "_zh_CN" and "zh/".
    Locale requestLocale = request.getLocale();
    String localePath = "_" + requestLocale.getLanguage();
    String infoCenterPath = requestLocale.getLanguage() + "/";

    if (requestLocale.getLanguage().equals("zh")) {
      if (requestLocale.getCountry().equals("TW")) {
        localePath = "_zh_TW";
        infoCenterPath = "zh_TW/";
      }
      else {
        localePath = "_zh_CN";
        infoCenterPath = "zh/";
      }
    }

    // Set character encoding
    String charEncoding = null;

    // Only zh_TW is looked up by the full locale string, which gives Big5; a variant such as
    // zh_TW_X finds no entry. Other locales use the language alone, so ja_JP finds "ja".
    if (requestLocale.getLanguage().equals("zh") &&
        requestLocale.getCountry().equals("TW"))
        charEncoding = (String) cps.get(requestLocale.toString());
    else
        charEncoding = (String) cps.get(requestLocale.getLanguage());
    // Languages missing from the table, such as "vi", fall back to Cp1252.
    if (charEncoding == null)
      charEncoding = "Cp1252";

    session.setAttribute("localePath", localePath);
    session.setAttribute("infoCenterPath", infoCenterPath);
    session.setAttribute("requestLocale", requestLocale);
    session.setAttribute("characterEncoding", "text/html;charset=" + charEncoding);

    return "text/html;charset=" + charEncoding;
  }

  // Return true if the browser is IExplorer 5.5 or later, or Netscape6 at
  // least 6.2.1 or with a major version above 6.
  // Otherwise, return false
  public static boolean isValidBrowser(String browserType, String browserVersion) {
    // The first character of the version is taken as the major version. For IExplorer, "6.0"
    // passes because 6 > 5, and "5.5" passes because substring(2) is "5". "5.01" fails because
    // "01" parses to 1, and "5.0b" fails when parseInt throws.
    boolean retVal = false;

    if ((!browserType.equalsIgnoreCase("IExplorer")) && (!browserType.equalsIgnoreCase("Netscape6"))) {
      retVal = false;
    }
    else {
      // Trimming removes the leading space that browserSetup leaves on an MSIE version.
      browserVersion = browserVersion.trim();
      try {
        if (browserType.equals("IExplorer")) {
          String majorVer = browserVersion.substring (0, 1);
          if (Integer.parseInt(majorVer) >= 5) {
            if (Integer.parseInt(majorVer) > 5)
              retVal = true;
            else
                if (browserVersion.length() > 1) {
                  if (Integer.parseInt(browserVersion.substring(2)) >= 5)
                    retVal = true;
                }
          }
        }
        else if (browserType.equals("Netscape6")) {
          String majorVer = browserVersion.substring (0, 1);
          if (Integer.parseInt(majorVer) >= 6) {
            if (Integer.parseInt(majorVer) > 6)
              retVal = true;
            else
                if (browserVersion.length() > 3) {
                  // Example: "6.2.1" gives second 2 and third 1 and passes. "6.2" is only three
                  // characters long and fails, "6.1.5" fails on the second number, and "7.0"
                  // passes on the major version alone.
                  int secondNumber = Integer.parseInt(browserVersion.substring(2, 3));
                  int thirdNumber = Integer.parseInt(browserVersion.substring(4));

                  if ((secondNumber >= 2) && (thirdNumber >= 1))
                    retVal = true;
                }
          }
        }
      }
      catch (Exception e) {
        // Any parse or substring failure, such as an empty version string, counts as not valid.
        retVal = false;
      }
    }
    return retVal;
  }

}
