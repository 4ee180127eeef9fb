/*
 * Loads up to ten user-defined field names once, when the class loads, from
 * WPCPMetadata.properties in the directory named by the pzn.root.dir system property. Static
 * getters then expose them using 1-based indexes. Field n is active when property
 * wpcp.userdefined<n> holds non-blank text. Any exception is printed, and the fields read so far
 * stay as they are.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class ConfigurableFieldsInfo {
  public static final int NUM_CONFIG_FIELDS = 10;
  /**
   * Parallel arrays: slot i describes field i+1, and a slot stays false and null unless its
   * property was found.
   */
  public static boolean[] configFieldOn =
    {false, false, false, false, false, false, false, false, false, false};
  public static String[] configFieldNames =
    {null, null, null, null, null, null, null, null, null, null};

  static {
    FileInputStream fis = null;
    String wcmDir = null;
    Properties properties = null;
    String wcmFilename, cfgFieldIndex, tmp;
    int i;
    properties = new Properties();
    try {
      wcmDir = System.getProperty("pzn.root.dir");
      // If the property is unset or blank, no file is read and all ten fields stay off.
      if (wcmDir != null && wcmDir.trim().length() > 0) {
        wcmFilename = wcmDir + File.separator + "WPCPMetadata.properties";
        fis = new FileInputStream(wcmFilename);
        properties.load(fis);
        for (i = 0; i < NUM_CONFIG_FIELDS; i++) {
          // For example, i = 0 reads wpcp.userdefined1 and fills slot 0.
          cfgFieldIndex = String.valueOf(i+1);
          tmp = properties.getProperty("wpcp.userdefined" + cfgFieldIndex);
          if (tmp != null) {
            tmp = tmp.trim();
            if (tmp != null && tmp.length() > 0) {
              configFieldNames[i] = tmp;
              configFieldOn[i] = true;
            }
          }
        }
      }

    } catch (Exception exc) {
      System.out.println("ConfigurableFieldsInfo: " + exc);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception closeExc) {
        }
      }
    }
  }

  /**
   * index runs from 1 to 10; 0 or 11 throws ArrayIndexOutOfBoundsException. The result depends
   * only on index, and ctx is not read.
   */
  public final static String getConfigFieldNameByIndex(int index, ResourceContext ctx) {
    if (configFieldOn[index-1]) {
      return configFieldNames[index-1];
    }
    return null;
  }
  /**
   * Returns the shared static array itself, so a caller that writes into it changes what every
   * later caller sees.
   */
  public final static String[] getAllConfigFieldNames(ResourceContext ctx) {
    return configFieldNames;
  }
  public final static boolean getConfigFieldActiveState(int index, ResourceContext ctx) {
    return configFieldOn[index-1];
  }
  public final static boolean[] getAllConfigFieldActiveStates(ResourceContext ctx) {
    return configFieldOn;
  }
}
