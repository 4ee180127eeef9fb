/*
 * Splits a classpath string into entries and looks up class files and package directories for the
 * compiler, trying entries in order and returning the first hit. Each entry is a zip or jar file,
 * a local directory, or a repository context written as "wcmcontext@" plus context info.
 * Repository lookups go through ClassFile, which loads every repository jar into in-memory streams
 * kept in jarStreams and reused by later lookups. getFiles lists only zip and directory entries,
 * and close releases the opened zip files.
 */
package com.ibm.wcm.javac;

import com.ibm.wcm.resources.Cmcontext;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ClassPath extends sun.tools.java.ClassPath {
    
    /**
     * Repository jars, loaded by the first repository lookup with that lookup's context and then
     * shared by every later repository lookup.
     */
    private Vector jarStreams = null;
    
    /**
     * Standard separator when specifying directories in the path.
     */
    static final char dirSep = File.pathSeparatorChar;
    
    /**
     * Returned unchanged by toString.
     */
    String origPath;
    
    private ClassPathEntry[] paths;
    
    public ClassPath(String origPath) {
        init1(origPath);
    }
    
    /**
     * Uses the boot class path plus env.class.path when the boot property is set, otherwise
     * java.class.path; "." stands in for either missing value.
     */
    public ClassPath() {
        String syscp = System.getProperty("sun.boot.class.path");
        String cp;
        if (syscp == null) {
            cp = System.getProperty("java.class.path");
            if (cp == null)
                cp = ".";
        } else {
            String envcp = System.getProperty("env.class.path");
            if (envcp == null)
                envcp = ".";
            cp = syscp + File.pathSeparator + envcp;
        }
        init1(cp);
    }
    
    private void init1(String origPath) {
        this.origPath = origPath;
        // An empty string also ends as an empty array below, since the split loop never runs and n
        // stays 0.
        if (origPath.length() == 0) {
            paths = new ClassPathEntry[0];
        }
        int i, n;
        // Counts separators to size the array: with ':' as separator, "a:b" gives n=1, so two
        // slots.
        for (i = 0, n = 0; (i = origPath.indexOf(dirSep, i)) != -1; i++, n++);
        ClassPathEntry paths[] = new ClassPathEntry[n + 1];
        int len = origPath.length();
        int j;
        for (i = 0, n = 0; i < len; i = j + 1) {
            j = origPath.indexOf(dirSep, i);
            if (j == -1) {
                j = len;
            }
            // An empty segment, as in "a::b" or a leading separator, means the current directory.
            if (i == j) {
                // null path component implies the current directory
                paths[n] = new ClassPathEntry();
                paths[n++].dir = new File(".");
            } else {
                // see if the path element points to a zip file or a directory
               String wcpinternal = "wcmcontext@";
               String pathSubstring = origPath.substring(i, j);
               // For "wcmcontext@ctx@proj@ws", initializeCmcontext receives "ctx@proj@ws" and
               // splits it into context name, project id and workspace.
               if(pathSubstring.startsWith(wcpinternal)){
                  String contextInfo = pathSubstring.substring(wcpinternal.length());
                  paths[n] = new ClassPathEntry();
                  paths[n++].context = ClassFile.initializeCmcontext(contextInfo);
               }
               else {
                  File file = new File(pathSubstring);
                  // A regular file is opened as a zip and dropped silently if that fails; anything
                  // else, even a path that does not exist, becomes a directory entry.
                  if (file.isFile()) {
                     try {
                         ZipFile zip = new ZipFile(file);
                         paths[n] = new ClassPathEntry();
                         paths[n++].zip = zip;
                     } catch (ZipException e) { /* not a zipfile! */
                     } catch (IOException e) { /* no such file */
                     }
                  } else {
                     paths[n] = new ClassPathEntry();
                     paths[n++].dir = file;
                  }
               }
            }
        }
        // Trims to the entries actually created, which can be fewer than the slots.
        this.paths = new ClassPathEntry[n];
        System.arraycopy(paths, 0, this.paths, 0, n);
    }
    
    public sun.tools.java.ClassFile getDirectory(String name) {
        return getFile1(name, true);
    }
    
    public sun.tools.java.ClassFile getFile(String name) {
        return getFile1(name, false);
    }

    private final String fileSep =
        ""+File.separatorChar;

    /**
     * For a file, the name is split at its last separator: "java/lang/String.class" gives subdir
     * "java/lang/" and basename "String.class". A directory name gets a trailing separator.
     */
    private sun.tools.java.ClassFile getFile1(String name, boolean isDirectory) {
        
        String subdir = name;
        String basename = "";
        
        if (!isDirectory) {
            int i = name.lastIndexOf(File.separatorChar);
            subdir = name.substring(0, i + 1);
            basename = name.substring(i + 1);
        } else if (!subdir.equals("") && !subdir.endsWith(fileSep)) {
            subdir = subdir + File.separatorChar;
            name = subdir;
        }
        for (int i = 0 ; i < paths.length ; i++) {
            // Zip entries are looked up by the full name with '/' separators.
            if (paths[i].zip != null) {
                String newname = name.replace(File.separatorChar, '/');
                ZipEntry entry = paths[i].zip.getEntry(newname);
                if (entry != null) {
                    return new sun.tools.java.ClassFile(paths[i].zip, entry);
                }
            } else if (paths[i].dir != null) {
                File file = new File(paths[i].dir.getPath(), name);
                // A directory matches when its listing is non-empty; a file matches when its
                // basename is in the listing.
                String[] list = paths[i].getFiles(subdir);
                if (isDirectory) {
                    if (list.length > 0) {
                        return new sun.tools.java.ClassFile(file);
                    }
                } else {
                    for (int j = 0 ; j < list.length ; j++) {
                        if (basename.equals(list[j])) {
                            return new sun.tools.java.ClassFile(file);
                        }
                    }
                }
            } else {
               
               // Entries with neither zip nor dir hold a repository context; repository resource
               // ids use '/'.
               String newname = name.replace(File.separatorChar, '/');
                // Files are sought in the repository only when they end in .class and lie outside
                // java/, javax/ and org/apache/; other names fall through to later entries.
                if (isDirectory) {
                    Cmcontext context = paths[i].context;
                    if(context != null){
                        if(jarStreams == null){
                            jarStreams = ClassFile.resolveJars(context);
                        }
                        // doesPathExist checks the resource, then the same path under
                        // WEB-INF/classes/, then the jars, where a file entry counts if its name
                        // starts with the path.
                        if(ClassFile.doesPathExist(context,newname,jarStreams))
                           return new ClassFile(name);
                    }
                }
                else if(newname.endsWith(".class") && (!newname.startsWith("java/")) && (!newname.startsWith("javax/")) && (!newname.startsWith("org/apache/"))) {
                   Cmcontext context = paths[i].context;
                   if(context != null){
                      if(jarStreams == null){
                         jarStreams = ClassFile.resolveJars(context);
                      }
                      // Null means neither the resource, its WEB-INF/classes/ form nor any jar
                      // held it, so the search continues with the next entry.
                      ClassFile rtn = ClassFile.getClassFile(context,
                                                                     newname,jarStreams);
                      if(rtn != null)
                         return rtn;
                   }
                }
            }
        }
        return null;
    }
    
    public Enumeration getFiles(String pkg, String ext) {
        Hashtable files = new Hashtable();
        // Walks entries last to first, so an earlier entry's file replaces a later one with the
        // same key, matching lookup order.
        for (int i = paths.length ; --i >= 0 ;) {
            if (paths[i].zip != null) {
                // add files from zip
                Enumeration e = paths[i].zip.entries();
                while (e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry)e.nextElement();
                    String name = entry.getName();
                    name = name.replace('/', File.separatorChar);
                    // Prefix and suffix match on the entry name after converting to the local
                    // separator.
                    if (name.startsWith(pkg) && name.endsWith(ext)) {
                        files.put(name, new sun.tools.java.ClassFile(paths[i].zip, entry));
                    }
                }
            } else if (paths[i].dir != null) {
                // add files from this directory
                String[] list = paths[i].getFiles(pkg);
                for (int j = 0; j < list.length; j++) {
                    String name = list[j];
                    if (name.endsWith(ext)) {
                        // Keys join package and file name, e.g. "java/lang" and "String.class" on
                        // '/'.
                        name = pkg + File.separatorChar + name;
                        File file = new File(paths[i].dir.getPath(), name);
                        files.put(name, new sun.tools.java.ClassFile(file));
                    }
                }
            }
        }
        return files.elements();
    }
    
    /**
     * Only zip archives are closed; the in-memory jar streams are left as they are.
     */
    public void close() throws IOException {
        for (int i = paths.length ; --i >= 0 ;) {
            if (paths[i].zip != null) {
                paths[i].zip.close();
            }
        }
    }
    
    public String toString(){
        return origPath;
    }

}
