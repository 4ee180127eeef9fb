/*
 * Stand-in for the application server's reloadable application class loader
 * (com.ibm.ws.classloader.ReloadableClassLoader): it loads through the loader that is current
 * for the application, which a reload replaces.
 */
package com.ibm.ws.classloader;

public class ReloadableClassLoader extends ClassLoader {

    private ClassLoader current;

    public ReloadableClassLoader(ClassLoader current) {
        super(current);
        this.current = current;
    }

    /** The loader currently in use for the application. */
    public ClassLoader getCurrentClassLoader() {
        return current;
    }

    /** The permissions of the code sources of the loader in use. */
    public java.util.Map getCodeSourcePermissions() {
        return current instanceof CompoundClassLoader ? ((CompoundClassLoader) current).getCodeSourcePermissions() : new java.util.HashMap();
    }
}
