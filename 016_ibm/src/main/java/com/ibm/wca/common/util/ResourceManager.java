package com.ibm.wca.common.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Maintain resources for locale-specific display messages and
 * onscreen objects (images, icons, etc.)
 * <p>Reads two resource bundles for any bundle name, of the form:</p>
 * <dir>
 * <li>nnn
 * <li>nnnObjects
 * </dir>
 * <p>where <strong>nnn</strong> is the base resource bundle name of
 * locale-specific messages, and <strong>nnnObjects</strong> the bundle of
 * objects (graphical components)</p>
 * <p>File <code>nnn.properties</code> is optional.  If present, it
 * contains default <strong>name=value</strong> pair properties.
 * If a message is not found, it defaults to the name you are
 * referencing.</p>
 */

public class ResourceManager {

  /**
   * Fully qualified primary resource bundle name
   */
  private String bundleName;

  /**
   * Last locale used to create resources.  This parameter allows
   * resources to be refreshed if omitted from constructor arguments.
   */
  private Locale bundleLocale;

  /**
   * name=value pair resource bundle
   */
  private ResourceBundle propertySet;

  /**
   * name=object pair resource bundle
   */
  private ResourceBundle objectSet;

  /**
   * default property set.  If a <i>name</i> is not found in a
   * resource bundle, its default is the same property <i>name</i>.
   * Property files can be saved as files by calling the storeDefaults()
   * method.
   */
  private Properties defaults;

  /**
   * Create resources for given bundle name and locale, and load
   * the saved defaults file if present.
   * @param resourceBundleName name of the resource bundle
   * @param locale default user locale, either from command line property or user settings
   */

  public ResourceManager(String resourceBundleName, Locale locale) {
    bundleName = resourceBundleName;
    bundleLocale = locale;
    // Bundles are resolved before the defaults file is read; either bundle may end up null, and
    // every lookup below treats a null bundle as a missing key.
    loadBundles();

     // The defaults table must exist before loadDefaults and before any getMessage call, which
     // writes unknown keys into it.
     defaults = new Properties();
     loadDefaults();

  }

  /**
   * Create resources with default locale
   * @param resourceBundleName name of bundle
   */
  public ResourceManager(String resourceBundleName) {
    this(resourceBundleName, Locale.getDefault());
  }

  private void loadBundles() {

    try {
      // A missing message bundle leaves propertySet null instead of failing construction;
      // getMessage then returns keys unchanged.
      this.propertySet = ResourceBundle.getBundle(bundleName, bundleLocale);
    } catch (MissingResourceException mre) {
      this.propertySet = null;
    }

    try {
      // The object bundle name is the base name plus the "Objects" suffix, e.g. "Labels" looks up
      // "LabelsObjects".
      this.objectSet   = ResourceBundle.getBundle(bundleName + "Objects", bundleLocale);
    } catch (MissingResourceException mre) {
      this.objectSet = null;
    }

  }

  /**
   * return the name of the saved properties file
   * @return filename of saved defaults
   */

  private String defaultsFileName() {
    // The path is relative, so the file is read from and written to the process working directory,
    // not the classpath.
    return bundleName + ".properties";
  }

  /**
   * Load the default properties file, if present.  Errors are ignored.
   */

  private void loadDefaults() {
    FileInputStream f = null;
    try {
      // Any failure, including a missing file, leaves the defaults empty; the stream is closed
      // either way.
      f = new FileInputStream(defaultsFileName());
      defaults.load(f);
    } catch (Exception ex) {
    } finally {
      if (f != null) {
        try {
          f.close();
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * Store the default properties to the defaults file.
   * Errors are ignored.
   */

  public void storeDefaults() {
    try {
      FileOutputStream f = new FileOutputStream(defaultsFileName());
      this.defaults.store(f, "Default properties for " + bundleName);
      f.close();
    } catch (Exception ex) {
    }
  }

  /**
   * Change locale and update resources
   * @param locale new locale
   */

  public void setLocale(Locale locale) {
    this.bundleLocale = locale;
    // Only the bundles are reloaded; the defaults keep the keys collected under the previous
    // locale.
    loadBundles();
  }

  /**
   * Get locale-specific message, or the key itself if the property name
   * is not found (the key is then recorded in the defaults)
   * @param key property name
   * @return locale-specific message
   */

  public String getMessage(String key) {

     String message;

     try {
        // A null propertySet surfaces as NullPointerException here and is handled like a missing
        // key.
        message = this.propertySet.getString(key);
     } catch (NullPointerException npe) {
       message = null;
     } catch (MissingResourceException mre) {
       message = null;
     }

     if (null == message) {
       // Each unresolved key is recorded as key=key so storeDefaults can write out a template of
       // the missing messages.
       this.defaults.setProperty(key, key);
       message = key;
     }

     return message;
  }

  /**
   * Get locale-specific message formatted with the given arguments.
   * @param key property name
   * @param args message arguments
   * @return formatted locale-specific message
   */

   public String getMessage(String key, Object[] args) {
     String message = getMessage(key);
     // The key itself becomes the pattern when no message exists, so a fallback key holding quotes
     // or braces is still parsed by MessageFormat.
     MessageFormat msgFmt = new MessageFormat(message);
     return msgFmt.format(args);
   }

  /**
   * Format a localized message whose variables are not known until runtime.
   * @param message message pattern
   * @param args message arguments
   * @return formatted message
   */

  public String formatMessage(String message, Object[] args) {
     String retval;
     MessageFormat msgFmt = new MessageFormat(message);
     retval = msgFmt.format(args);
     return retval;
   }


  /**
   * Get object from the object resource bundle.  If the key is not found,
   * the object named by the class name is returned.
   * @param objClass Java class whose name is the fallback object property name
   * @param key property name
   * @return java object
   * @exception java.util.MissingResourceException if neither the key nor the
   * class name can be found in the object resource bundle.
   * <p>Usage: <pre>
   *  resources.getObject(Color.class, "foregroundColor");</pre>
   * </p>
   */

  public Object getObject(Class objClass, String key) throws MissingResourceException {
     Object value;

     try {
        // A key that is missing or whose bundle is null falls through to the class-name lookup.
        value = this.objectSet.getObject(key);
     } catch (NullPointerException npe) {
       value = null;
     } catch (MissingResourceException mre) {
       value = null;
     }

     if (null == value) {
       String className =  objClass.getName();
       // This second lookup is not guarded: with a null objectSet it throws NullPointerException,
       // and an absent class-name key throws MissingResourceException.
       value  = this.objectSet.getObject(className);
     }
     return value;
  }

  /**
   * Enumerate all property keys
   * @return property key elements
   */

  public Enumeration getPropertyKeys() {
    Enumeration e;
    if (null == this.propertySet) {
      // An empty enumeration stands in for a missing bundle, so callers need no null check.
      Vector v = new Vector();
      e = v.elements();
    }
    else {
      e = this.propertySet.getKeys();
    }
    return e;
  }

  /**
   * Enumerate all object keys
   * @return object key elements
   */

  public Enumeration getObjectKeys() {
    Enumeration e;
    if (null == this.objectSet) {
      Vector v = new Vector();
      e = v.elements();
    }
    else {
      e = this.objectSet.getKeys();
    }
    return e;
  }

  /**
   * Print property key and its message to stdout
   * @param key property name
   */

  private void showKeyAndValue(String key) {
     String value = getMessage(key);
     System.out.println("key = " + key + ", " +
                        "value = " + value);
  }

  /**
   * Print all properties and their values
   */

  private void list() {
     Enumeration keys = this.getPropertyKeys();
     while (keys.hasMoreElements()) {
       // Keys from getPropertyKeys are always Strings, so the cast holds.
       String key = (String) keys.nextElement();
       showKeyAndValue(key);
     }
  }

}
