package com.ibm.wcm.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileExportProxy extends ExportProxy {
   private String root;
   private OutputStream stream;

   /**
    * Constructor takes a root directory.
    * @param root a String containing the drive and root directory to
    *             be used as the root.  The files will be exported in
    *             to this directory, creating any directories needed.
    */
   public FileExportProxy(String root) {
      if(root.length() > 0) {
         // A non-empty root gets a trailing separator so names can be concatenated directly; an
         // empty root means the working directory.
         root += File.separatorChar;
      }
      this.root = root;
   }

   /**
    * Called before writing the export file.
    * @param path String containing the unique path and name of the file.
    * @exception IOException from java.io.FileOutputStream
    */
   public OutputStream startFile(String path) throws IOException {
      File theFile = resolveFile(path);
      // Creates missing parent directories before the stream is opened.
      File parent = theFile.getParentFile();
      if(parent != null) {
         parent.mkdirs();
      }
      theFile.createNewFile();
      // Only one file is open at a time; starting another without endFile drops the reference to
      // the earlier stream.
      stream = new FileOutputStream(theFile);
      return stream;
   }

   /**
    * Called when done with the export file.
    * @exception IOException from java.io.FileOutputStream
    */
   public boolean endFile() throws IOException {
      if(stream != null) {
         stream.close();
         stream = null;
      }
      return true;
   }

   /**
    * Returns the last modification time of the file.
    * @param name URL name of the resource.
    * @return long milliseconds since 1/1/1970 or Long.MIN_VALUE
    */
   public long lastModified(String name) throws IOException {
      // Long.MIN_VALUE signals a missing file, so any real time compares newer.
      long lastModified = Long.MIN_VALUE;
      File f = resolveFile(name);
      if(f.exists()) {
         lastModified = f.lastModified();
      }
      return lastModified;
   }

   /**
    * Creates a directory if it does not exist yet.
    */
   public boolean createDirectory(String name) throws IOException {
      File theFile = resolveFile(name);
      boolean bRet = true;
      if(!theFile.exists()) {
         bRet = theFile.mkdirs();
      }
      return bRet;
   }

   /**
    * Nothing to finish; always returns true.
    */
   public boolean finish() {
      return true;
   }

   public String getRootName() {
      return root;
   }

   /**
    * Resolves a name against the root directory, requiring the result
    * to stay inside the root directory.
    */
   private File resolveFile(String name) throws IOException {
      // Canonical paths resolve ".." and links, so a name like "../x" that escapes the root is
      // rejected by the prefix test below.
      File base = new File(root.length() > 0 ? root : ".").getCanonicalFile();
      File f = new File(root + name);
      String target = f.getCanonicalPath();
      String basePath = base.getPath();
      // The separator is appended so "/exportX" does not pass as inside "/export".
      String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      if(!target.equals(basePath) && !target.startsWith(basePrefix)) {
         throw new IOException("Path is outside the export root: " + name);
      }
      return f;
   }
}
