package com.ibm.wcm.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipExportProxy extends ExportProxy {
   private String rootName;
   private ZipOutputStream zipStream;
   private boolean hasFile = false;

   /**
    * Constructor takes a path to the zip file.
    * @param zipRoot String name of the desired path to the root directory.
    *        this would be a "native" system string.
    * @param zipName String name of the zip file.
    */
   public ZipExportProxy(String zipRoot, String zipName) throws IOException {
      // Joined with "/", whatever the platform separator.
      rootName = zipRoot + "/" + zipName;
      File zipFile = new File(rootName);
      // Parent directories are created and the zip file is truncated or created here, before any
      // entry is written.
      zipFile.getParentFile().mkdirs();
      zipFile.createNewFile();
      FileOutputStream fileStream = new FileOutputStream(zipFile);
      zipStream = new ZipOutputStream(fileStream);
   }

   /**
    * Called before writing the export file; starts a new zip entry.
    * @param type String containing the unique path and name of the file.
    * @exception IOException from java.util.zip.ZipOutputStream
    */
   public OutputStream startFile(String type) throws IOException {
      // normalize separators, drop empty segments and any leading slash
      hasFile = true;
      type = type.replace('\\','/');
      StringBuffer newName = new StringBuffer(type.length());
      StringTokenizer st = new StringTokenizer(type, "/", false);
      // Tokens drop empty segments, so "\\a//b\\c" becomes "a/b/c".
      while(st.hasMoreTokens()) {
         String nextToken = st.nextToken();
         if(nextToken.length() > 0) {
            newName.append('/').append(nextToken);
         }
      }
      String newNameString = null;
      // The prefix test always holds for a non-empty name; stripping the leading '/' keeps entries
      // relative.
      if(newName.length() > 0 && newName.charAt(0) == '/') {
         newNameString = newName.substring(1);
      }
      else {
         newNameString = newName.toString();
      }
      zipStream.putNextEntry(new ZipEntry(newNameString));
      // The shared zip stream is returned; callers must not close it, or later entries fail. Use
      // endFile instead.
      return zipStream;
   }

   /**
    * Called when done with the export file; closes the zip entry.
    * @exception IOException from java.util.zip.ZipOutputStream
    */
   public boolean endFile() throws IOException {
      zipStream.closeEntry();
      return true;
   }

   /**
    * Modification times are not tracked for zip entries.
    * @param type URL type of the resource.
    * @return always Long.MIN_VALUE
    */
   public long lastModified(String type) throws IOException {
      return Long.MIN_VALUE;
   }

   /**
    * Directories need not be created in a zip file; always returns true.
    */
   public boolean createDirectory(String type) throws IOException {
      return true;
   }

   /**
    * Finish and close the zipStream.
    * Must be called for output stream to close.
    */
   public boolean finish() throws IOException {
      if(!hasFile) {
         // A zip with no entries may fail to finish, so one placeholder entry is added when
         // nothing was written.
         zipStream.putNextEntry(new ZipEntry("/"));
      }
      zipStream.finish();
      // Closing also closes the underlying file stream; the proxy cannot be reused afterwards.
      zipStream.close();
      return true;
   }

   public String getRootName() {
      return rootName;
   }
}
