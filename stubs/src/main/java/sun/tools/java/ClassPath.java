/*
 * Stand-in for the JDK's old compiler class sun.tools.java.ClassPath (removed in JDK 9): the
 * contract of a search path in which files are looked up by their path relative to its roots
 * (for example "java/lang/Object.class"). The project's own class path implements it.
 */
package sun.tools.java;

import java.io.IOException;
import java.util.Enumeration;

public abstract class ClassPath {

    /** The directory of the given name, or null if the path has none. */
    public abstract ClassFile getDirectory(String name);

    /** The file of the given name, or null if the path has none. */
    public abstract ClassFile getFile(String name);

    /** The files (ClassFile) of a package directory with the given extension. */
    public abstract Enumeration getFiles(String pkg, String ext);

    /** Releases the zip files the path holds open. */
    public abstract void close() throws IOException;
}
