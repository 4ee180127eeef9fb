/*
 * Stand-in for the application server's class loaders (com.ibm.ws.classloader.CompoundClassLoader): loads the
 * classes of an application from a list of folders and jar files that can change while the
 * application runs; classes already loaded stay as they are.
 */
package com.ibm.ws.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompoundClassLoader extends ClassLoader {

    private final List paths = new ArrayList();
    private URLClassLoader pathLoader;

    public CompoundClassLoader(String[] paths, ClassLoader parent) {
        super(parent);
        addPaths(paths);
    }

    public synchronized String[] getPaths() {
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    public synchronized void addPaths(String[] added) {
        for (int i = 0; i < added.length; i++) {
            if (!paths.contains(added[i])) {
                paths.add(added[i]);
            }
        }
        pathLoader = null;
    }

    public synchronized void removePaths(String[] removed) {
        for (int i = 0; i < removed.length; i++) {
            paths.remove(removed[i]);
        }
        pathLoader = null;
    }

    /** The permissions of the code sources of this loader; it grants none beyond the policy's. */
    public Map getCodeSourcePermissions() {
        return new HashMap();
    }

    protected Class findClass(String name) throws ClassNotFoundException {
        URLClassLoader loader = loader();
        String resource = name.replace('.', '/') + ".class";
        URL url = loader.findResource(resource);
        if (url == null) {
            throw new ClassNotFoundException(name);
        }
        try {
            java.io.InputStream in = url.openStream();
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            in.close();
            byte[] b = bytes.toByteArray();
            return defineClass(name, b, 0, b.length);
        } catch (java.io.IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    protected URL findResource(String name) {
        return loader().findResource(name);
    }

    private synchronized URLClassLoader loader() {
        if (pathLoader == null) {
            List urls = new ArrayList();
            for (int i = 0; i < paths.size(); i++) {
                try {
                    urls.add(new File((String) paths.get(i)).toURI().toURL());
                } catch (MalformedURLException e) {
                    // a path that is no file name is left out
                }
            }
            pathLoader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), null);
        }
        return pathLoader;
    }
}
