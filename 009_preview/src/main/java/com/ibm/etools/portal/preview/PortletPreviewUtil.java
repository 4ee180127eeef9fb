/*
 * Chooses the login command path used for preview. Elements contributed to this plugin's extension
 * point can force a registered command; otherwise the choice rests only on whether an
 * authentication check is requested.
 */
package com.ibm.etools.portal.preview;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class PortletPreviewUtil {
    
    static final String AuthCmd = "/!ut/p/.cmd/LoginUserAuth";
    static final String NoAuthCmd = "/!ut/p/.cmd/LoginUserNoAuth";
    static final String AutoDetectCmd = "!ut/p/.cmd/li";
    
    /**
     * Returns the cmd attribute of the first contributed element that has one, or null when none
     * does; an element whose lookup throws is skipped.
     */
    private static String getRegLoginCmd() {
        
        String pluginId = "com.ibm.etools.portal.preview"; 
        String extPtId = "wpsLogin";
        
        IConfigurationElement[] ce = Platform.getPluginRegistry().getConfigurationElementsFor(pluginId, extPtId);
        String cmd;
        
        int size = ce.length;
        for (int i = 0; i < size; i++) {
            try {
                cmd = ce[i].getAttribute("cmd");
                if (cmd != null) {
                    return cmd;
                }
            } catch (Throwable anyThrowable) {
            }
        }
        return null;
    }
    
    /**
     * Same scan for the force attribute; the first non-null value wins even if a later element
     * holds a different one.
     */
    private static String getRegLoginCmdForce() {
        
        String pluginId = "com.ibm.etools.portal.preview"; 
        String extPtId = "wpsLogin";
        
        IConfigurationElement[] ce = Platform.getPluginRegistry().getConfigurationElementsFor(pluginId, extPtId);
        String force;
        
        int size = ce.length;
        for (int i = 0; i < size; i++) {
            try {
                force = ce[i].getAttribute("force");
                if (force != null) {
                    return force;
                }
            } catch (Throwable anyThrowable) {
            }
        }
        return null;
    }

    /**
     * Forcing needs a force value equal to true ignoring case. Example: force TRUE with no cmd
     * anywhere gives NoAuthCmd; with no force value and authCheck true, AuthCmd.
     */
    public static String getLoginCmd(boolean authCheck) {
        
        String forceFlag = getRegLoginCmdForce();
        if (forceFlag != null && forceFlag.equalsIgnoreCase("true")) {
            String cmd = getRegLoginCmd(); 
            if (cmd != null)
                return cmd;
            return NoAuthCmd;
        }

        if (authCheck == true) {
            return AuthCmd;
        }
        
        return NoAuthCmd;
    }

}
