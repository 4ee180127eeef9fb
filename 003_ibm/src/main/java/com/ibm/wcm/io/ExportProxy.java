/*
 * Abstract sink for an export: subclasses turn paths into output streams through startFile and
 * endFile, report modification times, create directories and complete the export in finish.
 */
package com.ibm.wcm.io;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ExportProxy {
   public abstract long lastModified(String type) throws IOException;
   public abstract boolean createDirectory(String type) throws IOException;
   public abstract OutputStream startFile(String path) throws IOException;
   public abstract boolean endFile() throws IOException;
   public abstract boolean finish() throws IOException;
   public abstract String getRootName();
}
