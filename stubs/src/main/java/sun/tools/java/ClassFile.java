/*
 * Stand-in for the JDK's old compiler class sun.tools.java.ClassFile (removed in JDK 9): a file
 * found on a class path, either a plain file or a directory, or an entry of a zip file.
 */
package sun.tools.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClassFile {

    private File file;
    private ZipFile zipFile;
    private ZipEntry zipEntry;

    /** A file or directory of the file system. */
    public ClassFile(File file) {
        this.file = file;
    }

    /** An entry of a zip file. */
    public ClassFile(ZipFile zipFile, ZipEntry zipEntry) {
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
    }

    public InputStream getInputStream() throws IOException {
        if (zipFile != null) {
            return zipFile.getInputStream(zipEntry);
        }
        return new FileInputStream(file);
    }

    public boolean exists() {
        return zipFile != null || file.exists();
    }

    public boolean isDirectory() {
        return zipFile != null ? zipEntry.getName().endsWith("/") : file.isDirectory();
    }

    public long lastModified() {
        return zipFile != null ? zipEntry.getTime() : file.lastModified();
    }

    public String getPath() {
        return zipFile != null ? zipFile.getName() + "(" + zipEntry.getName() + ")" : file.getPath();
    }

    public String getName() {
        return zipFile != null ? zipEntry.getName() : file.getName();
    }

    public String getAbsoluteName() {
        return zipFile != null ? getPath() : file.getAbsolutePath();
    }

    public long length() {
        return zipFile != null ? zipEntry.getSize() : file.length();
    }

    public String toString() {
        return getPath();
    }
}
