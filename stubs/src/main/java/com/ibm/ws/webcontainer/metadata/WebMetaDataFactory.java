/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.metadata): makes the names and the
 * metadata of the components of web modules.
 */
package com.ibm.ws.webcontainer.metadata;

import com.ibm.websphere.csi.J2EEName;
import com.ibm.websphere.csi.J2EENameFactory;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.deploy.DeployedModule;
import com.ibm.ws.runtime.metadata.ModuleMetaData;

/**
 * Names components as "application#module#component" and builds their metadata; a null name is
 * refused with RuntimeError, and the deployed module argument is not read.
 */
public class WebMetaDataFactory {

    private static final J2EENameFactory NAMES = new J2EENameFactory() {
        public J2EEName create(final String application, final String module, final String component) {
            return new J2EEName() {
                public String getApplication() {
                    return application;
                }

                public String getModule() {
                    return module;
                }

                public String getComponent() {
                    return component;
                }

                public String toString() {
                    return application + "#" + module + "#" + component;
                }
            };
        }
    };

    private WebMetaDataFactory() {
    }

    public static J2EENameFactory getJ2EENameFactory() {
        return NAMES;
    }

    /** New metadata of a component of the deployed module. */
    public static WebComponentMetaDataImpl createWebComponentMetaData(J2EEName name, DeployedModule module, ModuleMetaData moduleMetaData)
            throws RuntimeWarning, RuntimeError {
        if (name == null) {
            throw new RuntimeError("no component name");
        }
        return new WebComponentMetaDataImpl(name, moduleMetaData);
    }
}
