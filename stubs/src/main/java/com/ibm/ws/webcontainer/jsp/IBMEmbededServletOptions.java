/*
 * Stand-in for the application server's JSP engine (com.ibm.ws.webcontainer.jsp): the JSP engine's settings, from
 * the init parameters of the JSP servlet: keepgenerated, scratchdir (else the context's
 * javax.servlet.context.tempdir), classpath, javaEncoding, classdebuginfo, verbose, deprecation,
 * debugEnabled, disableJspRuntimeCompilation.
 */
package com.ibm.ws.webcontainer.jsp;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.apache.jasper.Options;

/**
 * Reads each setting from the servlet's init parameters on every call: flags are on only for
 * "true" in any case, the scratch directory falls back to the context temp directory then
 * java.io.tmpdir.
 */
public class IBMEmbededServletOptions implements Options {

    private final ServletConfig config;
    private final ServletContext context;

    public IBMEmbededServletOptions(ServletConfig config, ServletContext context) {
        this.config = config;
        this.context = context;
    }

    private boolean flag(String name) {
        return "true".equalsIgnoreCase(config.getInitParameter(name));
    }

    public boolean getKeepGenerated() {
        return flag("keepgenerated");
    }

    public File getScratchDir() {
        String dir = config.getInitParameter("scratchdir");
        if (dir != null) {
            return new File(dir);
        }
        Object temp = context.getAttribute("javax.servlet.context.tempdir");
        return temp instanceof File ? (File) temp : new File(System.getProperty("java.io.tmpdir"));
    }

    public String getClassPath() {
        String classpath = config.getInitParameter("classpath");
        return classpath == null ? "" : classpath;
    }

    public String getJavaEncoding() {
        return config.getInitParameter("javaEncoding");
    }

    public boolean getClassDebugInfo() {
        return flag("classdebuginfo");
    }

    public boolean getVerbose() {
        return flag("verbose");
    }

    public boolean getDeprecation() {
        return flag("deprecation");
    }

    public boolean getDebuggerEnabled() {
        return flag("debugEnabled");
    }

    public Boolean getDisableJspRuntimeCompilation() {
        String value = config.getInitParameter("disableJspRuntimeCompilation");
        return value == null ? null : Boolean.valueOf(value);
    }
}
