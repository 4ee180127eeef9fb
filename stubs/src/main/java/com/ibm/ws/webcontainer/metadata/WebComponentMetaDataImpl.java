/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.metadata): the metadata of a
 * servlet or JSP of a web module.
 */
package com.ibm.ws.webcontainer.metadata;

import com.ibm.websphere.csi.J2EEName;
import com.ibm.ws.runtime.metadata.ModuleMetaData;

public class WebComponentMetaDataImpl implements WebComponentMetaData {

    /** Component type of a servlet. */
    public static final int SERVLET = 1;
    /** Component type of a JSP. */
    public static final int JSP = 2;

    private final J2EEName name;
    private final ModuleMetaData moduleMetaData;
    private int webComponentType;
    private String implementationClass;
    private String webComponentVersion;

    public WebComponentMetaDataImpl(J2EEName name, ModuleMetaData moduleMetaData) {
        this.name = name;
        this.moduleMetaData = moduleMetaData;
    }

    public J2EEName getJ2EEName() {
        return name;
    }

    public ModuleMetaData getModuleMetaData() {
        return moduleMetaData;
    }

    public void setWebComponentType(int type) {
        webComponentType = type;
    }

    public int getWebComponentType() {
        return webComponentType;
    }

    public void setImplementationClass(String className) {
        implementationClass = className;
    }

    public String getImplementationClass() {
        return implementationClass;
    }

    public void setWebComponentVersion(String version) {
        webComponentVersion = version;
    }

    public String getWebComponentVersion() {
        return webComponentVersion;
    }
}
