/*
 * Reads the database access settings of a runtime resource manager from the properties file named
 * after its class (for example WCMSubscribedManager.properties) in the directory named by the
 * system property pzn.root.dir. The keys are userid, password, datasource, driverName and url,
 * each also in a form prefixed by a collection name; a password may be stored in {xor} form.
 */
package com.ibm.wcp.runtime.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class RuntimePropFileUtils {

  private RuntimePropFileUtils() {
  }

  /**
   * Returns the settings for the manager class, or null when it has no properties file.
   */
  public static Properties getDefaultAccessProperties(Class managerClass) {
    String rootDir = System.getProperty("pzn.root.dir");
    if (rootDir == null) {
      return null;
    }
    String className = managerClass.getName();
    File file = new File(rootDir, className.substring(className.lastIndexOf('.') + 1) + ".properties");
    if (!file.isFile()) {
      return null;
    }
    Properties properties = new Properties();
    try {
      InputStream in = new FileInputStream(file);
      try {
        properties.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    // Passwords are stored encoded; the managers expect them in plain text.
    for (Enumeration keys = properties.propertyNames(); keys.hasMoreElements();) {
      String key = (String) keys.nextElement();
      String value = properties.getProperty(key);
      if (key.endsWith("password") && value.startsWith("{xor}")) {
        properties.setProperty(key, PasswordUtil.decode(value));
      }
    }
    return properties;
  }
}
