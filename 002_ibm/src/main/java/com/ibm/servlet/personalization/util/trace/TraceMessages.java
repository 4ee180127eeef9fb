/*
 * Holds fixed message texts as public string constants and has no behavior of its own. Most texts
 * begin with a component name and a colon, and the constant names share that prefix, so a logged
 * line can be matched to its group by its first word. The first three texts carry no prefix.
 * Because the constants are compile-time literals, classes that use them get the text copied in at
 * compile time and must be recompiled when a text changes.
 */
package com.ibm.servlet.personalization.util.trace;

public class TraceMessages {
    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-B88\n\n" +
        "© Copyright IBM Corp.  2001, 2002";

    /**
     * These generic texts name no component, so the surrounding log context has to identify where
     * the failure came from.
     */
    public static final String ErrInitializing = "Error initializing";
    public static final String ErrCreatingTable = "Error creating table";
    public static final String ErrReadingFromXML = "Error reading from xml";

    /**
     *  Hierarchy Manager related errors
     */
    public static final String ResourceHierarchyContextRegistryErrBuildingHierarchy = "ResourceHierarchyContextRegistry: Error building a resource hierarchy";
    /**
     * Building, creating and deleting a hierarchy each have their own text under one shared
     * prefix, so a log line shows which operation failed.
     */
    public static final String ResourceHierarchyContextRegistryErrCreatingHierarchy = "ResourceHierarchyContextRegistry: Error creating a resource hierarchy";
    public static final String ResourceHierarchyContextRegistryErrDeletingHierarchy = "ResourceHierarchyContextRegistry: Error deleting a resource hierarchy";

    /**
     * Getting, committing and closing a connection have separate texts, so the failing step is
     * visible from the message alone.
     */
    public static final String DBManagerErrGettingDBConnection = "DBManager: Error getting connection from datasource";
    public static final String DBManagerErrCommitDBConnection = "DBManager: Error calling commit on connection";
    public static final String DBManagerErrClosingDBConnection = "DBManager: Error closing connection";

    /**
     * Each naming step has its own text, which tells apart a failure to reach the naming server
     * from a failure to find or narrow the object.
     */
    public static final String EJSUtilErrGettingHome = "EJSUtil: Error getting home interface from naming server";
    public static final String EJSUtilErrGettingInitialContext = "EJSUtil: Error creating initial context";
    public static final String EJSUtilErrOnPortableNarrow = "EJSUtil: Error on portable narrow";
    public static final String EJSUtilErrLookingUpObject = "EJSUtil: Error looking up a remote object";

    /**
     * Reading, setting and removing a dynamic property are reported separately under the same
     * prefix.
     */
    public static final String ResourceHierarchyContextErrGettingDynProp = "ResourceHierarchyContext: Error getting dynamic properties defined on ResourceHierarchy";
    public static final String ResourceHierarchyContextErrSettingDynProp = "ResourceHierarchyContext: Error setting dynamic property";
    public static final String ResourceHierarchyContextErrRemovingDynProp = "ResourceHierarchyContext: Error removing dynamic property";

    /**
     * These texts cover changes to a hierarchy's definition, its active state and its root.
     */
    public static final String ResourceHierarchyContextErrRemovalOfHrfdef = "ResourceHierarchyContext: Error removing Hierarchy Defintion";
    public static final String ResourceHierarchyContextErrSettingActive = "ResourceHierarchyContext: Error setting User Hierarchy to active";
    public static final String ResourceHierarchyContextErrAddingRoot = "ResourceHierarchyContext: Error adding root";

    /**
     * Not every export text reports an error; this one reports a success, and the next few look
     * like parts of a status message.
     */
    public static final String ExportServletFileexported = "ExportServlet:The file has been sucessfully exported.";
    public static final String ExportServletLocation = "ExportServlet:Its located in";
    public static final String ExportServletprop = "ExportServlet:properties";
    public static final String ExportServletxml = "ExportServlet:ExportFromServlet";
    public static final String ExportServletNotExport = "ExportServlet:The file ExportFromServlet has not been imported";
    public static final String ExportServletError = "ExportServlet:Error in exporting in hierarchies";
    /**
     * Import texts that end in a colon read as labels, so the value they refer to, such as a file
     * name, has to be printed after them.
     */
    public static final String ImportServletFileNotFound = "ImportSerlvet:The System cannot find the file:";
    public static final String ImportServletLocation = "ImportServlet:Please check the location and try again";
    public static final String ImportServletFileImport = "ImportServlet:The file to be imported is:";
    /**
     * This text also ends in a colon and expects the offending file name after it. The group that
     * follows has a separate text for each reflective failure kind, so the cause of a failed class
     * load or method call stays distinguishable.
     */
    public static final String domParseFileParse = "domParse:Your file cannot be parsed, check again to see if its valid XML File:";
    public static final String domParseDuplicateRHErr = "domParse:Error creating duplicate Resource Hierarchy";
    public static final String domParseAddGroup = "domParse:Error Adding Group";
    public static final String domParseAddGMember = "domParse:Error Adding Group Membership";
    public static final String domParseAddResource = "domParse:Error Adding Resource";
    public static final String domParseAddRMember = "domParse:Error Adding Resource Membership";
    public static final String domParseUpdateRes = "domParse:Error Updating Resource";
    public static final String domParseClassNotFound = "domParse:Error Finding Class";
    public static final String domParseIllegalAccess = "domParse:Error in Accessing Illegally";
    public static final String domParseInstantiate = "domParse:Error in Instantiating";
    public static final String domParseInvocation = "domParse:Error in Invocating Target";
    public static final String domParseNosuch = "domParse:Error in finding method";
    /**
     * The duplicate-resource and duplicate-collection cases have separate texts, so a log shows
     * which kind of entry clashed.
     */
    public static final String domParseDuplicateRes = "domParse:Error in adding Duplicate Resource";
    public static final String domParseDuplicateCol = "domParse:Error in Adding Resource Collection because a Duplicate Resource Collection already exists";
    public static final String domParseRemoveGrp = "domParse:Error in Removing Group";
    public static final String domParseRemoveRes = "domParse:Error in Removing Resource";
    /**
     * Texts for failures while building or printing the XML document during export share this
     * prefix.
     */
    public static final String exportDOMErrAdd = "exportDOM:Error Adding Element";
    public static final String exportDOMErrTxtAdd = "exportDOM:Error Adding Text Element";
    public static final String exportDOMPrintDOM = "exportDOM.Error Printing XML DOM";

}
