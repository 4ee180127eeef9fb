package com.ibm.wcm.common;

import java.io.File;

/**
 * URI helpers for system ids
 */

public class URIUtils {

  /**
   * Turns a file path into an absolute file URI; a value that already is a URI is returned as is.
   * @param aPath - A file path or URI.
   * @return the system id.
   */
  public static String expandSystemId(String aPath) {

    if (aPath.indexOf(':') > 1 && !aPath.startsWith(File.separator)) {
      return aPath;
    }
    return new File(aPath).getAbsoluteFile().toURI().toString();

  }

}
