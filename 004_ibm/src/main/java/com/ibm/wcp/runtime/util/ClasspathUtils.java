/*
 * Finds the class path of an unpacked web application: its WEB-INF/classes directory and every
 * .jar or .zip file in its WEB-INF/lib directory.
 */
package com.ibm.wcp.runtime.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClasspathUtils {

  private ClasspathUtils() {
  }

  /**
   * Returns the URLs of the class path of the web application whose root directory is given;
   * an empty array when it has none.
   */
  public static URL[] getWarClasspathUrls(String warRootDir) {
    List urls = new ArrayList();
    File webInf = new File(warRootDir, "WEB-INF");
    try {
      File classes = new File(webInf, "classes");
      if (classes.isDirectory()) {
        urls.add(classes.toURI().toURL());
      }
      File[] libs = new File(webInf, "lib").listFiles();
      if (libs != null) {
        Arrays.sort(libs);
        for (int i = 0; i < libs.length; i++) {
          String name = libs[i].getName().toLowerCase();
          if (libs[i].isFile() && (name.endsWith(".jar") || name.endsWith(".zip"))) {
            urls.add(libs[i].toURI().toURL());
          }
        }
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return (URL[]) urls.toArray(new URL[urls.size()]);
  }
}
