package com.ibm.wcm.resource.wizards;

import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.model.IResourceModel;

import java.util.Date;

/**
 * Static facade for tracing, error handling and output-model checking; all state is global and
 * shared by every wizard.
 */
public abstract class WizardEnvironment {
    private static final String copyright = "Licensed Materials - Property of Sample Vendor\n\n0000-A00\n\n\u00a9 Copyright Sample Vendor Inc.  2001, 2002"; //$NON-NLS-1$

    /**
     * Higher numbers mean more detail; entry and exit records use SEVERE, level 0, so they pass
     * any level filter a handler applies.
     */
    public static final short TRACE_LEVEL_FINEST = 2;
    public static final short TRACE_LEVEL_FINE = 1;
    public static final short TRACE_LEVEL_SEVERE = 0;

    private static String versionQualifierComponent = ""; //$NON-NLS-1$
    private static String fullProductName = ""; //$NON-NLS-1$

    /**
     * When no handler is installed, every call falls back to the default handler, so tracing never
     * needs a null check at call sites.
     */
    private static ITraceHandler traceHandler = null;
    private static ITraceHandler defaultTraceHandler = new DefaultTraceHandler();

    private static IOutputModelVerification outputModelVerification = null;

    private WizardEnvironment() {
    }

    /**
     * Set a component of the product version that represents the
     * qualifier (i.e. including necessary prepending delimiters)
     * 
     * @param aVersionQualifierComponent The value for the qualifier
     */
    public static void setVersionQualifierComponent(String aVersionQualifierComponent) {
        versionQualifierComponent = aVersionQualifierComponent;
    }

    /**
     * Accessor
     * 
     * @return The value for the version qualifier component
     */
    public static String getVersionQualifierComponent() {
        return versionQualifierComponent;
    }

    /**
     * Sets the full product name
     * 
     * @param aFullProductName The value for the full product name
     */
    public static void setFullProductName(String aFullProductName) {
        fullProductName = aFullProductName;
    }

    /**
     * Accessor for the full product name
     * 
     * @return The current value
     */
    public static String getFullProductName() {
        return fullProductName;
    }

    /**
     * Trace method
     * 
     * @param traceString The message
     */
    public static void trace(String traceString) {
        // A tab is prefixed to ordinary messages so they indent beneath the entry and exit
        // records, which carry none.
        if (traceHandler != null)
            traceHandler.trace("\t"+traceString); //$NON-NLS-1$
        else
            defaultTraceHandler.trace("\t"+traceString); //$NON-NLS-1$
    }

    /**
     * Specific trace method
     * 
     * @param traceString The message
     * @param level The log or trace level
     */
    public static void trace(String traceString, short level) {
        if (traceHandler != null)
            traceHandler.trace("\t"+traceString, level); //$NON-NLS-1$
        else
            defaultTraceHandler.trace("\t"+traceString, level); //$NON-NLS-1$
    }

    /**
     * Records the entry into a specific method in a class
     * 
     * @param entryClass The class being traced
     * @param methodName The name of the method being traced
     */
    public static void traceEntry(Class entryClass, String methodName) {
        // Example: "com.ibm.wcm.resource.wizards.ResourceModelController#mouseDown >> entry".
        String traceString = entryClass.getName() + "#" + methodName + " >> entry"; //$NON-NLS-1$ //$NON-NLS-2$
        if (traceHandler != null)
            traceHandler.trace(traceString, TRACE_LEVEL_SEVERE);
        else
            defaultTraceHandler.trace(traceString, TRACE_LEVEL_SEVERE);
    }

    /**
     * Records the exit out of a specific method in a class
     * 
     * @param exitClass The class being traced
     * @param methodName The name of the method being traced
     */
    public static void traceExit(Class exitClass, String methodName) {
        String traceString = exitClass.getName() + "#" + methodName + " << exit"; //$NON-NLS-1$ //$NON-NLS-2$
        if (traceHandler != null)
            traceHandler.trace(traceString, TRACE_LEVEL_SEVERE);
        else
            defaultTraceHandler.trace(traceString, TRACE_LEVEL_SEVERE);
    }

    /**
     * Standard handling of a throwable
     * 
     * @param t The passed throwable
     */
    public static void handleThrowable(Throwable t) {
        if (traceHandler != null)
            traceHandler.handleThrowable(t);
        else
            defaultTraceHandler.handleThrowable(t);
    }

    /**
     * Sets the trace handler to be used by trace operations
     * 
     * @param handler The passed handler
     */
    public static void setTraceHandler(ITraceHandler handler) {
        // Passing null restores the default handler.
        WizardEnvironment.traceHandler = handler;
    }

    /**
     * Checks the output model status with the output model verification
     * handler, if one is set
     * 
     * @param generationSceme The generation schemes
     * @param domainModel The resource model
     * @return The status, or null if no handler is set
     */
    public static String checkOutputModelStatus(IGenerationScheme[] generationSceme, IResourceModel domainModel) {
        // Returns null, not an error, when no verification handler is set, so callers must treat
        // null as no status.
        if (outputModelVerification != null)
            return outputModelVerification.checkOutputModelStatus(generationSceme, domainModel);
        else
            return null;
    }

    /**
     * Sets the output model verification handler to be used by the
     * model verification step
     * 
     * @param omv The passed handler
     */
    public static void setOutputModelVerification(IOutputModelVerification omv) {
        outputModelVerification = omv;
    }

    /**
     * Default trace handler
     */
    static class DefaultTraceHandler implements ITraceHandler {
        /**
         * Handle the throwable
         * 
         * @param t The created throwable
         */
        public void handleThrowable(Throwable t) {
            // Timestamp goes to standard error without a newline, so the stack trace follows on
            // the same line.
            System.err.print("[" + (new Date(System.currentTimeMillis())).toString() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
            t.printStackTrace();
        }

        /**
         * Prints the message with a timestamp to standard output
         * 
         * @param traceString The message string
         */
        public void trace(String traceString) {
            System.out.println("[" + (new Date(System.currentTimeMillis())).toString() + "] - " + traceString); //$NON-NLS-2$ //$NON-NLS-1$
        }

        /**
         * The level is ignored; every message is printed.
         */
        public void trace(String traceString, short level) {
            trace(traceString);
        }
    }
}
