package com.ibm.websphere.personalization.common;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Extension of classLoader to support a class Path Extension(List of file paths) that can we used to modify the standard
 * classLoader behavior of delegating to the parent classloader first.<br>
 * <br>
 * At present, the class extension can be supplied in the form of a path of jar files, and/or directories that have a
 * class directory structure.
 */
public class PznExtendableClassLoader extends ClassLoader {

  //************************************************************************
  // Constructors
  //************************************************************************

  protected PznExtendableClassLoader() {
  }

  /**
   * The parent stays the normal first stop, because loadClass calls findClass only after the
   * parent fails.
   */
  public PznExtendableClassLoader(ClassLoader parent, String classPathExtensionString) {
    super(parent);
    setClassPathExtension(classPathExtensionString);
  }

  /**
   * Gets the current class path extension
   */
  public String getClassPathExtension() {
    String result = "";
    for (int i=0; classPathExtensions != null && i< classPathExtensions.length; ++i) {
      result += classPathExtensions[i];
      if (i<classPathExtensions.length-1) {
        result += File.pathSeparator;
      }
    }
    return result;
  }

  /**
   * This methods sets the classPathExtension. The expected format of the string is a list of paths (jar or directory
   * level) separated with the platform path separator. The new classPathExtension entirely replaces any previous
   * extensions added previously
   */
  public void setClassPathExtension(String classPathExtensionString) {
    if (classPathExtensionString!=null) {
      Vector paths = new Vector();
      // Splits on the platform path separator; empty segments are dropped, so "a.jar::b" gives two
      // entries.
      StringTokenizer tokenizer = new StringTokenizer(classPathExtensionString,File.pathSeparator);
      while (tokenizer.hasMoreTokens()) {
       paths.addElement(tokenizer.nextToken());
      }

      classPathExtensions = new String[paths.size()];
      paths.copyInto(classPathExtensions);
    } else {
      // Null clears the extension, and loadClassData then finds nothing.
      classPathExtensions=null;
    }

  }

  /**
   * <code>PznExtendableClassLoader</code> that extends <code>findClass(name)</code> method of the parent
   * <code>ClassLoader</code> object to first try and load the class from the classpathExtenstion, before trying to the
   * parent
   */
  protected Class findClass(String name) throws ClassNotFoundException {
    byte[] classData = null;
    try {
      // An I/O failure while reading the extension is ignored, so lookup falls through to the
      // parent's findClass.
      classData = loadClassData(name);
    } catch(java.io.IOException exc) {

    }

    // A zero-length class file is treated as not found instead of being passed to defineClass.
    if (classData!=null && classData.length>0) {
      Class loadedClass = defineClass(name,classData,0,classData.length);
      if (loadedClass!=null) return loadedClass;
    }

    try {
      // The default ClassLoader.findClass always throws ClassNotFoundException, so control always
      // reaches the primitive fallback.
      return super.findClass(name);
    } catch (ClassNotFoundException cnf) {

      // Lets primitive type names such as "int" or "void" resolve to their Class objects, which no
      // class file supplies.
      if (int.class.getName().equals(name)) {
        return int.class;
      } else if (boolean.class.getName().equals(name)) {
        return boolean.class;
      } else if (char.class.getName().equals(name)) {
        return char.class;
      } else if (long.class.getName().equals(name)) {
        return long.class;
      } else if (short.class.getName().equals(name)) {
        return short.class;
      } else if (double.class.getName().equals(name)) {
        return double.class;
      } else if (byte.class.getName().equals(name)) {
        return byte.class;
      } else if (float.class.getName().equals(name)) {
        return float.class;
      } else if (void.class.getName().equals(name)) {
        return void.class;
      } else {
        // Any other name is rethrown as the parent's original exception.
        throw cnf;
      }
    }

  }

  /**
   * This method attempts to load all of the classdata for the specified classname from the classPathExtensions. If
   * found, the class data is returned in the byte array. If the class is not found, then null is returned.
   */
  private byte[] loadClassData(String classname) throws java.io.IOException {
    //   Construct the filename for the class
    String fn = classname.replace('.','/') + PznConstants.DOT_CLASS_EXTENSION;

    // Example: "a.b.C" is searched as "a/b/C.class", inside archives and below directories alike.
    byte[] result = null;
    // Without an extension there is nothing to search
    if (classPathExtensions == null) {
      return result;
    }
    // Find the class in the classpath extension folders
    for (int i=0;i<classPathExtensions.length;++i){
      // Entries are searched in their configured order, and the first match wins.
      String root=classPathExtensions[i];
      // Is the path a jar or directory?
      if (root.toLowerCase().endsWith(PznConstants.DOT_JAR_EXTENSION) || root.toLowerCase().endsWith(PznConstants.DOT_ZIP_EXTENSION)) {
        // This should be a jar file, so process is as a jar
        JarFile jf;
        try {
          jf = new JarFile(root);
        } catch (java.io.IOException exc) {
          // A missing or unreadable archive is skipped, so a later entry can still supply the class.
          continue;
        }
        try {
          // The .jar or .zip check ignores case; every other entry is treated as a directory.
          ZipEntry ze = jf.getEntry(fn);
          if (ze!=null) {
            InputStream is = jf.getInputStream(ze);
            // The buffer is sized from the entry's recorded size; readFully throws EOFException if
            // the stream holds fewer bytes.
            byte[] buff = new byte[(int)ze.getSize()];
            DataInputStream dis = new DataInputStream(is);
            dis.readFully(buff,0,buff.length);
            dis.close();
            result = buff;
            break;
          }
        } finally {
          jf.close();
        }
      } else {
        // This might be a folder, try to open the file/class
        File f = new File(root,fn);
        if (f.exists()) {
          // Sizes are cast to int, so only files under 2 GB fit.
          int size = (int)f.length();
          byte buff[] = new byte[size];
          FileInputStream fis = new FileInputStream(f);
          DataInputStream dis = new DataInputStream(fis);
          try {
            dis.readFully(buff);
          } finally {
            dis.close();
          }
          result = buff;
          break;
        }
      }
    }

    return result;
  }

  // List of classPathExtensions that this ClassLoader will check before checking the parent.
  String[] classPathExtensions;

  private static final String copyright = "Licensed Materials - Property of Sample Vendor\n" +
      "\n" +
      "5724-B88\n" +
      "\n" +
      "© Copyright Sample Vendor  2001, 2002";
}
