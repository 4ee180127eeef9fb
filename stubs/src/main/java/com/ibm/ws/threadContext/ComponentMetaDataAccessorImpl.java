/*
 * Stand-in for the application server's access to the component metadata bound to the current
 * thread (com.ibm.ws.threadContext.ComponentMetaDataAccessorImpl). The host the program runs in
 * here binds no component metadata to its threads, so there is none.
 */
package com.ibm.ws.threadContext;

import com.ibm.ws.runtime.metadata.ComponentMetaData;

public class ComponentMetaDataAccessorImpl {

    private static final ComponentMetaDataAccessorImpl ACCESSOR = new ComponentMetaDataAccessorImpl();

    private ComponentMetaDataAccessorImpl() {
    }

    public static ComponentMetaDataAccessorImpl getComponentMetaDataAccessor() {
        return ACCESSOR;
    }

    /** The metadata of the component the current thread runs; null, as the host binds none. */
    public ComponentMetaData getComponentMetaData() {
        return null;
    }
}
