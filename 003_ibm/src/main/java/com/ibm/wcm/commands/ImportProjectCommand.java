package com.ibm.wcm.commands;

import com.ibm.hrl.juruInterface.Sindex;
import com.ibm.servlet.personalization.ImportExport.domParse;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.commands.response.ImportProjectAPIResponse;
import com.ibm.wcm.commands.response.ImportProjectHTMLResponse;
import com.ibm.wcm.commands.response.ImportProjectJobResponse;
import com.ibm.wcm.commands.response.ImportProjectResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.templates.TemplateInfo;
import com.ibm.wcm.usermanagement.AuthCheckResult;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SearchIndexUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.model.ResourceCollectionInfo;
import com.ibm.websphere.personalization.resources.model.ResourceFileInfo;

import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * A command object driven through createResponseObject and then execute; the only instance state
 * is the read buffer size, while the cached Class fields and the per-resource import methods are
 * static and shared.
 */
public class ImportProjectCommand extends CMCommandAdapter
{
    /**
     * Chunk size, 4096 bytes, for each read when a plain file is copied into memory in
     * processFolder; it limits one read call, not the size of the file.
     */
    private int bufferSize = 1024 * 4;
    
    // Defines the directory where the resource configuration
    // definition files are stored
    public static final String RESOURCE_DEFINITIONS_RELATIVE_DIR_NAME = "WEB-INF/wcp-resourceCollections/";

    // Defines the directory where rules definitions are stored.
    public static final String RULES_RELATIVE_DIR_NAME = "WEB-INF/wcp-rules/";

    // Defines the directory where campaign definitions are stored.
    public static final String CAMPAIGNS_RELATIVE_DIR_NAME = "WEB-INF/wcp-campaigns/";

    // Defines the directory where import meta data definition files are stored
    public static final String META_DATA_RELATIVE_DIR_NAME = "WEB-INF/wcp-metadata/";

    // Defines the directory where resources (other than campaigns and rules)
    // are stored.
    public static final String RESOURCES_RELATIVE_DIR_NAME = "WEB-INF/wcp-resources/";

    /**
     * Result codes of the int-returning importFileResource and importNonFileResource; the boolean
     * wrappers turn them into response messages, and only IMPORTRESOURCEIMPORTED makes a wrapper
     * return true and so adds to a count.
     */
    public static int IMPORTRESOURCENOP = 0;
    public static int IMPORTRESOURCEIMPORTED = 1;
    public static int IMPORTRESOURCEUPTODATE = 2;
    public static int IMPORTRESOURCEERROR = 3;
    public static int IMPORTRESOURCELOCK = 4;

    /**
     * Constructor for ImportProjectCommand.
     */
    public ImportProjectCommand()
    {
        super();
    }

    /**
     * Nothing is set up here; each call reads everything it needs from the parameters table passed
     * to execute.
     */
    public void init(java.util.Hashtable parms)
    {
    }

    /* (non-Javadoc)
     * @see com.ibm.wcm.commands.CMCommandAdapter#createResponseObject(Hashtable, PrintWriter)
     */
    public Response createResponseObject(
        Hashtable parameters,
        PrintWriter writer)
    {
        // Which response class is built decides how progress and errors reach the caller: as a
        // background job status, as API output or as an HTML page.
        ImportProjectResponse response = null;

        UIUtility utility = (UIUtility)parameters.get("utility");

        // Create a job response object if this is a background job.
        String jobId = (String)parameters.get("jobId");
        // A "jobId" takes precedence over "wcp.response", so a request carrying both a job id and
        // "api" still gets a job response.
        if (jobId != null)
        {
            response = new ImportProjectJobResponse(jobId, utility, writer);
        }
        else
        {
            // Otherwise, create an HTML or API response object depending on the
            // "wcp.response" parameter.
            String resp = (String)parameters.get("wcp.response");

            // Only the exact value "api" selects the API response; null, an empty string or any
            // other value, such as "API", gives the HTML response.
            if (resp != null && resp.equals("api"))
                response = new ImportProjectAPIResponse(utility, writer);
            else
                response = new ImportProjectHTMLResponse(utility, writer);
        }

        return response;
    }

    /**
     * Execution method for this command
     * @param parameters Hashtable containing all parameters
     * @param responseIn Response object to hold error messages
     */
    public void execute(Hashtable parameters, Response responseIn)
        throws IOException
    {

        // Declared outside the try so the finally block can remove the connection from the same
        // context on every exit path.
        Cmcontext dbCtx = null;
        trace("execute()", "BEGIN ImportProjectCommand");
        ImportProjectResponse response = (ImportProjectResponse) responseIn;

        try {
            if (Logger.isTraceEnabled(Logger.ENTRY)) {
                Logger.traceEntry(this, "execute", new Object[] { parameters, response });
            }

            // The Cmcontext under "cmcontext" is the session state that every later step reads and
            // writes, including the bypass flag and project data.
            dbCtx = (Cmcontext)parameters.get("cmcontext");

            try {
                // The connection must be in the context before any database work; if this fails
                // the command reports "auditNoDBConnection" and returns, and the finally block
                // still calls removeConnectionFromContext.
                DBUtility.putConnectionInContext(dbCtx, true);
            } catch (Exception e1) {
                e1.printStackTrace();
                response.setErrorMsg("auditNoDBConnection");
                return;
            }

            // Checked before dispatch, so a read-only workspace gets neither a background job nor
            // any import, and the search index is left alone.
            if (CMUtility.isWorkspaceReadOnly(dbCtx)) {
                response.setErrorMsg1("readOnlyWorkspace", dbCtx.currentWorkspace().getNAME());
                Logger.traceExit(this, "execute");
                return;
            }

            // A non-empty "background" value wins over "importtype": the whole parameter table is
            // handed to a background job and only the job id is reported. Otherwise "filesystem"
            // selects the directory or ZIP import, and any other value selects the version
            // provider.
            String importType = (String)parameters.get("importtype");
            String background = (String)parameters.get("background");
            if (background != null && background.length() > 0) {
                long jobId = CommandJob.submitBackgroundJob(parameters);
                response.jobSubmitted(jobId);
            } else if (importType.equals("filesystem")) {
                doFileImport(parameters, response);
            } else {
                doVersionImport(parameters, response);
            }

            // delete search index
            try {
                // The index is deleted after every successful dispatch, including a background
                // submission that has not run yet; a failure here is only traced and leaves the
                // response unchanged.
                String juruIndexName = SearchIndexUtility.getIndexName(dbCtx);
                trace("updateSearchIndex()", "deleting search index: " + juruIndexName);
                Sindex index = Sindex.getIndex(juruIndexName);
                if (index != null)
                    index.deleteIndex();
            } catch (Exception e) {
                trace(
                    "updateSearchIndex()",
                    "exception deleting index: " + e.getMessage());
            }

        }

        catch (Exception exc) {
            // Exceptions escaping the dispatch are printed and swallowed without touching the
            // response, so the caller only sees what the import methods themselves recorded.
            exc.printStackTrace();
        } finally {
            try {
                // Runs for every path through the try, including the early returns for a missing
                // connection or a read-only workspace.
                DBUtility.removeConnectionFromContext(dbCtx);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } // end try-catch-finally block
        
        // Reached only when control leaves the try normally or through the catch; the two early
        // returns skip these final trace calls.
        trace("execute()", "END ImportProjectCommand");

        Logger.traceExit(this, "execute");

    }

    /**
     * Hands the whole import to the version provider configured for the current project instead of
     * reading files here.
     */
    protected void doVersionImport(
        Hashtable parameters,
        ImportProjectResponse response)
    {
        Cmcontext dbCtx = (Cmcontext)parameters.get("cmcontext");

        try
        {
            // The provider is chosen per project, and the VersionInfo carries the response so the
            // provider can report progress and errors on the same response object.
            String providerName =
                VersionParams.getActiveProvider(
                    dbCtx.getProjectId(),
                    dbCtx);
            VersionProvider provider =
                VersionProviderFactory.createProvider(providerName);
            VersionInfo versionInfo =
                VersionInfo.createProjectInfo(
                    dbCtx,
                    dbCtx.getProjectId());
            versionInfo.setResponse(response);
            provider.getProject(versionInfo);
        }
        catch (VersionException ve)
        {
            ve.printStackTrace();
            // A provider failure is shown using the exception's own user message id and
            // parameters, so the text comes from the provider.
            response.setErrorMsg2(ve.getUserMessageId(), ve.getUserMessageParams());
            Logger.log(Logger.ERROR, "ImportProjectCommand", "doVersionImport",ve.getMessage());

        }
    }

    /**
     * Imports either a ZIP archive, when "ARCHIVE" is given, or a directory tree under the project
     * root, and stores the number of imported items in the response.
     */
    protected void doFileImport(
        Hashtable parameters,
        ImportProjectResponse response)
    {
        trace("doFileImport()", "begin method");
        ServletContext servletContext =
            (ServletContext)parameters.get("servletContext");
        Cmcontext dbCtx = (Cmcontext)parameters.get("cmcontext");

        int total = 0;
        // Look for a project specified by the "ARCHIVE" parameter.
        String archive = (String)parameters.get("ARCHIVE");
        // A non-empty ARCHIVE takes the ZIP branch and returns, so "startDir" is ignored; ".zip"
        // is appended, so ARCHIVE "site1" names "site1.zip" in the archive root for the project
        // and current edition.
        if (archive != null && archive.length() > 0)
        {
            archive = archive + ".zip";

            // Get the full path name of the ZIP file in the import/export
            // folder.
            String rootPath =
                Cmcontent.getArchiveRoot(
                    dbCtx.getProjectName(),
                    dbCtx.getCurrentEditionName());

            // Process zip file
            total = processZip(rootPath, archive, parameters, servletContext, response);
            // In the ZIP branch the count is the number of plain files, .hrf files and structured
            // entries that processZip reported as imported.
            response.setResourcesImported(total);
            Logger.traceExit(this, "doFileImport()");
            return;
        }

        // No ZIP file was specified, so import from the file system.

        String startDir = (String)parameters.get("startDir");

        trace("doFileImport()", "startDir = " + startDir);

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "doFileImport()", new Object[] { startDir });
        }

        // bypassAccess records whether this call added the bypass key, so the finally block
        // removes only a key it set itself and leaves a caller's key in place.
        String rootPath = "";
        boolean bypassAccess = false;

        // Get the full path name of the workspace.
        String defaultImportDirectory = "";
        Projects pr = dbCtx.getProject();
        defaultImportDirectory = pr.getROOTPATH();

        // startDir is relative to the project root; for example root "/data/proj" and startDir
        // "site" give "/data/proj" + separator + "site", while an empty or missing startDir
        // imports the root itself.
        if (startDir != null && startDir.length() > 0)
        {
            rootPath =
                defaultImportDirectory
                    + File.separator
                    + startDir;
        }
        else
        {
            // Default to the project root path.
            rootPath = defaultImportDirectory;
        }

        // Set the title.
        response.setTitle(rootPath);

        // Verify that the start directory exists inside the project root path.
        File webAppDir = new File(rootPath);
        // Canonical paths are compared, so a startDir such as "../other" that resolves outside the
        // project root gets the same "does not exist" message as a missing directory; this early
        // return sets no resource count.
        if (webAppDir.exists() == false
            || isWithinFolder(new File(defaultImportDirectory), webAppDir) == false)
        {
            // Report that the directory does not exist.
            response.setErrorMsg1("importDirDoesNotExist", rootPath);
            String args[] = {rootPath};
            Logger.log(
                Logger.ERROR,
                "ImportProjectCommand",
                "doImport",
                "importDirDoesNotExist",
                args);
            Logger.trace(
                Logger.L2,
                this,
                "doImport",
                "startDir does not exist: " + rootPath);

            Logger.traceExit(this, "doFileImport()");
            return;
        }

        // If the starting point is a file, start at its parent directory.
        if (webAppDir.isDirectory() == false)
        {
            // For example, a startDir naming "site/index.html" imports the whole "site" directory.
            webAppDir = webAppDir.getParentFile();
        }

        // Initialize web application directories
        File webAppWebInfDir = new File(webAppDir, "WEB-INF");
        // All WEB-INF folders are taken from the start directory, not the project root, so each
        // start directory carries its own definitions, resources, campaigns and rules.
        File resourcesDir =
            new File(webAppWebInfDir, "wcp-resources");
        File metaDir =
            new File(webAppWebInfDir, "wcp-metadata");
        // Metadata mirrors the content layout under wcp-metadata: a resource at
        // "WEB-INF/wcp-resources/News/a.xml" looks for
        // "wcp-metadata/WEB-INF/wcp-resources/News/a.xml.xml".
        File resourcesMetaDir = 
            new File(metaDir.getAbsolutePath() + File.separator + "WEB-INF", "wcp-resources");            
        File campaignsMetaDataDir =
            new File(metaDir, "WEB-INF/wcp-campaigns/");            
        File rulesMetaDataDir =
            new File(metaDir, "WEB-INF/wcp-rules/");
        trace("doFileImport()", "webAppDir = " + webAppDir.getAbsolutePath());
        trace("doFileImport()", "webAppWebInfDir = " + webAppWebInfDir.getAbsolutePath());
        File campaignsDir =
            new File(webAppWebInfDir, "wcp-campaigns");
        File rulesDir = new File(webAppWebInfDir, "wcp-rules");

        // Everything from the authority check to the rules import shares one catch, so the first
        // exception stops all later steps.
        try
        {
            // Check EDIT authority for the project
            UserManager userManager = UserManager.getInstance();
            String name = dbCtx.getProjectName();
            // EDIT authority on the project is checked before any file is read; on refusal the
            // method returns with no count set, and the bypass key has not been added yet.
            IAuthCheckResult acr =
                userManager.verifyAuthority(
                    UMConstants.EDIT,
                    dbCtx,
                    dbCtx.getProject(),
                    name);
            if (acr.isSuccess() == false)
            {
                String projectName = dbCtx.getProjectName();
                response.setErrorMsg1("authNotGrantedProject", projectName);
                System.out.println("Project '" + projectName + "' import failed. EDIT authority required.");
                trace("doFileImport()", "Project '" + projectName + "' import failed. EDIT authority required.");
                return;
                
            } 
            else
            {
                // The bypass key is added only after project EDIT authority was granted; while it
                // is set, the per-resource imports skip their own CONTENTCREATE and EDIT checks.
                if (dbCtx.get("WCP.BYPASSACCESSCONTROL") == null)
                {
                    dbCtx.put(
                        "WCP.BYPASSACCESSCONTROL",
                        Boolean.TRUE.toString());
                    bypassAccess = true;
                }

                trace("doFileImport()", "begin file import");

                // fileNames gets the absolute paths of .hrf files and fileNamesAcc those of .acc
                // files; both lists are filled during the walk and used only after it ends, once
                // all plain files are stored.
                ArrayList fileNames = new ArrayList();
                ArrayList fileNamesAcc = new ArrayList();
                // The start directory is passed as root, so every file's database name is its path
                // relative to the start directory.
                total += processFolder(
                    dbCtx,
                    webAppDir.getAbsolutePath(),
                    webAppDir,
                    metaDir,
                    fileNames,
                    fileNamesAcc,
                    response,
                    servletContext,
                    parameters);

                trace("doFileImport()", "end file import");

                // Reset the project state.
                ProjectsManager.resetProjectState(dbCtx);
                trace("doFileImport()", "reset classloader");

                // Registration runs after the project state reset; each .hrf file is parsed with
                // the class loader that ClasspathManager returns for the project.
                trace("doFileImport()", "begin resource registration");
                // now process the resources that are in the 'WEB-INF/wcp-resourceCollections'
                // folder by registering for each resource definition file in that directory.
                String installRoot = WASUtils.getPznInstallRoot();
                // The DTD location is the install root with "dtd" appended directly; it is used to
                // validate every .hrf file.
                String dtdLocation = installRoot + "dtd";

                //Loop through the list of hrf files, and carry out registration on each one, using the loaded class instances.
                for (int i = 0; i < fileNames.size(); i++)
                {
                    String hrfFilename = (String)fileNames.get(i);
                    File hrfFile = new File(hrfFilename);
                    // The buffer is sized from File.length, so an empty .hrf file gives a
                    // zero-length array and the read loop does not run.
                    byte[] hrf = new byte[(int)hrfFile.length()];
                    // Each .hrf file is read into a buffer sized from its length, until the
                    // buffer is full.
                    FileInputStream hrfIn = new FileInputStream(hrfFilename);
                    try
                    {
                        int off = 0, n;
                        // read returns -1 at end of stream, which ends the loop even if the buffer
                        // is not full; for a 10000-byte file the loop repeats until off reaches
                        // 10000.
                        while (off < hrf.length && (n = hrfIn.read(hrf, off, hrf.length - off)) > 0)
                            off += n;
                    }
                    finally
                    {
                        hrfIn.close();
                    }
                    // Errors are recorded on the response inside processResourceDefinitionFile, so
                    // one bad .hrf file does not stop registration of the others.
                    processResourceDefinitionFile(hrfFilename, hrf, dtdLocation, dbCtx, response);
                }
                trace("doFileImport()", "end resource registration");

                
                trace("doFileImport()", "begin templates auto-association");
                
                // .acc files are applied after all collections are registered; the existence test
                // repeats the walk's finding in case the file has gone since.
                for (int i = 0; i < fileNamesAcc.size(); i++)
                {
                    String accFileName = (String)fileNamesAcc.get(i);
                    File accFilePath = new File(accFileName);
                    // processAuthorDefinitionFile closes the stream it is given, so the stream
                    // opened here is not closed in this loop.
                    if(accFilePath.exists())
                    {
            		    InputStream accFile = new FileInputStream(accFilePath);
                        processAuthorDefinitionFile(accFileName, accFile, dbCtx, response);
                    }
                }                
                trace("doFileImport()", "end templates auto-association");


                trace("doFileImport()", "resourcesDir = " + resourcesDir);
                trace("doFileImport()", "resourcesMetaDir = " + resourcesMetaDir);

                // process resources directory of the path

                trace("doFileImport()", "begin importing resources");
                // Each subdirectory of wcp-resources is treated as a resource type, and its files
                // are parsed as structured resources of that type.
                if (resourcesDir.exists())
                {
                    trace("doFileImport()", "there are resources to import");
                    Logger.trace(
                        Logger.L3,
                        this,
                        "doFileImport",
                        "processing resources in " + resourcesDir + " ...");
                    // The metadata folder passed is wcp-metadata/WEB-INF/wcp-resources;
                    // processResourcesFolder appends the type name to it.
                    total += processResourcesFolder(parameters, resourcesDir, resourcesMetaDir, response);
                }
                else
                {
                    Logger.trace(
                        Logger.L3,
                        this,
                        "doFileImport",
                        "directory "
                            + resourcesDir
                            + " does not exist so do not process resources");
                }
                trace("doFileImport()", "end importing resources");


                trace("doFileImport()", "begin importing campaigns");
                // Campaign files are parsed with the campaign class's authoring manager, looked up
                // by class name without a context; the campaigns folder is both root and start, so
                // each resource PATH is relative to it.
                if (campaignsDir.exists())
                {
                    trace("doFileImport()", "there are campaigns to import");
                    // create an authoring manager wrapper for CTACampaign
                    AuthoringManagerWrapper manager =
                        CMUtility.getAuthoringManagerWrapperFromName(
                            null,
                            (ctaCampaignClass == null ? (ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName());

                    // process the campaigns directory
                    total += processResourcesFolder(
                        dbCtx,
                        manager,
                        campaignsDir.getAbsolutePath(),
                        campaignsDir,
                        campaignsMetaDataDir,
                        response);
                }
                trace("doFileImport()", "end importing campaigns");

                
                trace("doFileImport()", "begin importing rules");
                // Same as the campaign step but with the rule class; an error here still leaves
                // earlier imports in place and in the count.
                if (rulesDir.exists())
                {
                    trace("doFileImport()", "there are rules to import");
                    // create an authoring manager wrapper for CTARule
                    AuthoringManagerWrapper manager =
                        CMUtility.getAuthoringManagerWrapperFromName(
                            null,
                            (ctaRuleClass == null ? (ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule")) : ctaRuleClass ).getName());
                    // process the rules directory
                    total += processResourcesFolder(
                        dbCtx,
                        manager,
                        rulesDir.getAbsolutePath(),
                        rulesDir, 
                        rulesMetaDataDir,
                        response);
                }
                trace("doFileImport()", "end importing rules");

            }

        }
        catch (Exception exc)
        {
            // The exception is stored on the response, and the partial total gathered before it is
            // still set below.
            exc.printStackTrace();
            response.setException("doFileImport", exc);
            Logger.trace(
                Logger.L2,
                this,
                "doFileImport",
                exc.toString());
        }
        finally
        {
            // Runs on every path after the bypass key could have been added, including the early
            // return for missing authority.
            if (bypassAccess)
            {
                dbCtx.remove("WCP.BYPASSACCESSCONTROL");
            }
        } // end try-finally block

        // set the number of resources imported in the response.
        response.setResourcesImported(total);

        Logger.traceExit(this, "doFileImport()");
    }

    /**
     * Recursively processes all files and folders under a root folder.
     *
     * @param dbContext - The database session context
     * @param root - The root directory
     * @param folder - The folder or file to process
     * @param fileNames - an array list of '.hrf' files
     * @param fileNamesAcc - an array list of '.acc' template content association files
     * @param response - The wrapper object that holds all parameters,
     * information, and error messages that are displayed in the response
     * page.
     */
    private int processFolder(
        Cmcontext dbContext,
        String root,
        File folder,
        File metaDir,
        List fileNames,
        List fileNamesAcc,
        ImportProjectResponse response,
        ServletContext servletContext,
        Hashtable parameters)
        throws Exception
    {
        // Walks a directory tree depth first: plain files are imported, while .hrf and .acc paths
        // are collected into the caller's lists.
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(
                this,
                "processFolder",
                new Object[] {
                    dbContext,
                    root,
                    folder,
                    metaDir,
                    response });
        }

        // Counts files that importFileResource reported as imported; totals from subfolders are
        // added as the recursion returns.
        int total = 0;

        try
        {
            // Process all files and directories under this folder.
            String fileList[] = folder.list();

            // File.list gives no guaranteed order, so the import order inside a folder depends on
            // the platform.
            for (int j = 0; j < fileList.length; j++)
            {
                File file = new File(folder, fileList[j]);
                if (file.isDirectory())
                {
                    // The same root, metadata folder and lists are passed down, so every file name
                    // stays relative to the start directory and all definition files end up in one
                    // list.
                    total += processFolder(
                        dbContext,
                        root,
                        file,
                        metaDir,
                        fileNames,
                        fileNamesAcc,
                        response,
                        servletContext,
                        parameters);
                }
                else
                {
                    // Get the path to the file to import.
                    trace("processFolder()", "root = " + root);
                    trace("processFolder()", "file = " + file.getAbsolutePath());
                    // For example, root "/data/proj/site" and file "/data/proj/site/img/a.gif"
                    // give "/img/a.gif", which becomes "img/a.gif" below.
                    String filename =
                        file.getAbsolutePath().substring(root.length());
                    trace("processFolder()", "filename = " + filename);

                    // Exclude rules and campaigns that were exported
                    // as fileresources instead of content resources.
                    String importFilename = filename.replace('\\', '/');
                    // Backslashes are turned into slashes and a leading slash is dropped, so the
                    // prefix tests below and the resource id work the same on every platform.
                    if (importFilename.startsWith("/"))
                        importFilename = importFilename.substring(1);
                    trace("processFolder()", "importFilename = " + importFilename);
                    // Skipped here because later steps handle them: .rul and .cpn files are
                    // imported as rules and campaigns, wcp-resources as structured resources, and
                    // wcp-metadata is read as metadata; a file in wcp-rules without the .rul
                    // ending is still imported as a file resource.
                    if (importFilename.startsWith(RULES_RELATIVE_DIR_NAME)
                        && importFilename.endsWith(".rul"))
                    {
                        // don't process these files as fileresources
                    }
                    else if (
                        importFilename.startsWith(CAMPAIGNS_RELATIVE_DIR_NAME)
                            && importFilename.endsWith(".cpn"))
                    {
                        // don't process these files as fileresources
                    }
                    else if (importFilename.startsWith(META_DATA_RELATIVE_DIR_NAME))
                    {
                        
                    }
                    else if (importFilename.startsWith(RESOURCES_RELATIVE_DIR_NAME))
                    {
                        
                    }
                    else
                    {
                        // A .hrf file is both recorded for registration and imported as a plain
                        // file resource, because only the .acc branch ends with continue.
                        if (importFilename.startsWith(RESOURCE_DEFINITIONS_RELATIVE_DIR_NAME) && importFilename.endsWith(".hrf"))
                        {
                            String hrfFileName = file.getAbsolutePath();
                            fileNames.add(hrfFileName);
                        }
                        
                        // An .acc file is only recorded; continue skips the file import, so author
                        // configuration files are never stored as file resources.
                        if (importFilename.startsWith(RESOURCE_DEFINITIONS_RELATIVE_DIR_NAME) && importFilename.endsWith(".acc"))
                        {
                            String accFileName = file.getAbsolutePath();
                            fileNamesAcc.add(accFileName);
                            continue;
                        }    

                        // Read the whole file content into memory.
                        FileInputStream fis = new FileInputStream(file);
                        // The whole file is held in memory before import; a very large file needs
                        // a byte array of its full size.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        int size = 0;
                        byte[] buffer = new byte[this.bufferSize];
                        int i = 0;
                        while ((i = fis.read(buffer)) >= 0) // read the content into buffer
                        {
                            size += i;
                            baos.write(buffer, 0, i); // and write the buffer into bao
                        }
                        baos.flush();
                        baos.close();
                        fis.close();

                        byte[] content = baos.toByteArray();

                        InputStream metaStream = null;
                        // The metadata file is the relative name plus ".xml" under the metadata
                        // folder, e.g. "/img/a.gif" looks for "wcp-metadata/img/a.gif.xml"; when
                        // it is missing a null stream is passed.
                        File metaFile = new File(metaDir, filename +".xml");
                        if (metaFile.exists())
                        {
                        	metaStream = new FileInputStream(metaFile);
                        }
                        
                        // Get the last modified time.
                        Long fileTimeStamp =
                            new Long(
                                new File(
                                    file.getAbsolutePath()).lastModified());
                        // The timestamp in milliseconds later decides whether an existing file
                        // resource is older than the file on disk.
                        Logger.trace(
                            Logger.L3,
                            this,
                            "processFolder",
                            "timestamp of "
                                + file.getAbsolutePath()
                                + " is "
                                + fileTimeStamp.doubleValue());

                        // The slash-normalized name is used as the resource id, so a file keeps
                        // the same id on every platform.
                        if (importFileResource(
                            dbContext,
                            importFilename,
                            content,
                            parameters,
                            fileTimeStamp, 
                            metaStream,
                            response))
                        {
                            total++;
                        }

                    }
                }
                // end if block
                file = null;
            } // end for loop
        }
        catch (Exception exc)
        {
            // The failure is stored on the response and rethrown; each enclosing level of the
            // recursion stores it again, and the whole walk stops at the first error.
            Logger.trace(
                Logger.L2,
                this,
                "processFolder",
                folder.getAbsolutePath() + " " + exc.toString());
            exc.printStackTrace();
            response.setException("processFolder", exc);
            throw exc;
        }

        Logger.traceExit(this, "processFolder total=" + total);
        return total;
    }

    /**
     * The subroutine takes a String name of the file to be processed and byte array of the file to be processed. 
     * Then it parses the contents of the file and performs the data base operations according to the contents.
     * @param hrfFilename - The name of the file to be processed.
     * @param hrf - The byte array of the file to be processed.
     * @param dtdLocation - A string pointing to the location of doctype 
     * @param dbContext - The database session context. 
     * @param response - The wrapper object that holds all parameters, information, and error messages that are displayed in the response page.
     *
     */
    
    public static void processResourceDefinitionFile(String hrfFilename, byte[] hrf, String dtdLocation, Cmcontext dbContext, ImportProjectResponse response) {
        // The bytes are parsed twice: first to validate against the DTD, then, only if that
        // succeeds, read as UTF-8 into ResourceFileInfo with the project class loader. Each
        // collection it describes that is not yet registered is added to the collection table,
        // either as content managed through its authoring manager or as a plain entry.
        try {          
            domParse parse = new domParse();
            parse.parseStream(dtdLocation, new ByteArrayInputStream(hrf), false);
            // A parse failure registers nothing from this file and reports
            // "resourceRegistrationError" for it.
            if (parse.isSuccessful())
            {
                ResourcecollectionManager resourceCollectionManager = new ResourcecollectionManager();
                ClassLoader loader =  ClasspathManager.getInstance().getProjectClassLoader(dbContext);
                
                ResourceFileInfo resFileInfo = new ResourceFileInfo(new InputStreamReader(new ByteArrayInputStream(hrf), "UTF-8"), loader, dtdLocation);
                Collection resourceClassInfos = resFileInfo.getResourceClassInfos();
                Iterator classInfoIter = resourceClassInfos.iterator();
                while(classInfoIter.hasNext()){
                    ResourceCollectionInfo nextClassInfo = (ResourceCollectionInfo) classInfoIter.next();
                    // Register the resource collection if it doesn't already exist.
                    String collectionName = nextClassInfo.getResourceCollectionName();
                    if (Logger.isTraceEnabled(Logger.L3)) {
                        Logger.trace("ImportProjectCommand.processResourceDefinitionFile: Registering resource collection: " + collectionName);
                    }
                    // "Rsschannelitem" passes the internal-collection test below but is never
                    // content managed, so it always takes the non-content branch.
                    boolean isChannelItemCollection = nextClassInfo.getResourceCollectionName().equals("Rsschannelitem");
                    // Collections whose context id is "pzn.user" are user data and are never
                    // registered as content managed.
                    boolean registerContentManaged = !"pzn.user".equals(nextClassInfo.getPznContextId()) && !isChannelItemCollection;
    
                    // An entry found by collection name means the collection is already
                    // registered, and nothing is changed for it.
                    Resourcecollection collection = (Resourcecollection) resourceCollectionManager.findById(collectionName, dbContext);
                    if (collection == null && (!CMUtility.isInternalResourceCollection(collectionName) || isChannelItemCollection))
                    {
                        // Try to register the collection as content managed.
                        if (registerContentManaged)
                        {
                            
                            try {
                                // An existing table entry for the resource name is reused as it
                                // is; only when none exists is the authoring manager loaded and
                                // initialized, after which the entry is fetched again and marked
                                // content managed.
                                collection = resourceCollectionManager.getExistingTableEntry(nextClassInfo.getResourceName(), dbContext);
                                if (collection == null)
                                {
                                    String authoringManagerName = nextClassInfo.getResourceCollectionAuthoringManagerClass();
                                    if (authoringManagerName != null)
                                    {
                                        // Loaded and initialized through the project class loader,
                                        // so a manager class supplied by the project can be found.
                                        Class managerClass = Class.forName(authoringManagerName, true, loader);
                                        // Authoring manager should be instantiated with the Beans.instantiate
                                        // method.
                                        Object managerWrapped = Beans.instantiate(managerClass.getClassLoader(), authoringManagerName);
                                        // Wrap the authoring manager bean.
                                        AuthoringManagerWrapper manager = AuthoringManagerWrapper.createAuthoringManagerWrapper(authoringManagerName, managerWrapped, (HttpServletRequest) null);
            
                                        // The manager is bound to the import's Cmcontext before
                                        // init, so its setup runs against the same connection and
                                        // project.
                                        RequestContext requestContext = manager.getRequestContext();
                                        requestContext.setResourceContext(dbContext);
                                        manager.init(requestContext);
                                        
                                        collection = resourceCollectionManager.getExistingTableEntry(nextClassInfo.getResourceName(), dbContext);
                                        collection.setTYPE(nextClassInfo.getResourceName());
                                        collection.setCONTENTMANAGED("1");
                                    }
                                    else
                                    {
                                        // Without an authoring manager class the collection cannot
                                        // be content managed and falls through to the non-content
                                        // registration below.
                                        registerContentManaged = false;
                                    }
                                }
                                    
                                // A reused entry keeps its TYPE and CONTENTMANAGED values; only
                                // project id, resource type "Content" and the internal flag are
                                // set before add.
                                if (registerContentManaged)
                                {
                                if (Logger.isTraceEnabled(Logger.L3)) {
                                    Logger.trace("ImportProjectCommand.processResourceDefinitionFile: Registering resource collection as content managed: " + collectionName);
                                }
                                collection.setPROJECTID(dbContext.getProjectId());
                                collection.setRESOURCETYPE("Content");
                                collection.setINTERNAL("0");
                                resourceCollectionManager.add(collection, dbContext);
                                response.resourceRegistered(collectionName);
                                }
                            } catch (InitException ie) {
                                // After any failure in the content-managed attempt the flag stays
                                // true, so the non-content branch below is skipped and the
                                // collection is only reported as not registered.
                                response.resourceNotRegistered(collectionName);
                                if (Logger.isTraceEnabled(Logger.L3)) {
                                    Logger.trace("ImportProjectCommand.processResourceDefinitionFile: Init failed for resource collection "+ collectionName);
                                }
                            } catch (Exception e) {
                                response.resourceNotRegistered(collectionName);
                                e.printStackTrace();
                                if (Logger.isTraceEnabled(Logger.L3)) {
                                    Logger.trace("ImportProjectCommand.processResourceDefinitionFile: Registration failed for resource collection "+ collectionName);
                                }    
                            }
                        } // end registerContentManaged branch
                        
                        // Register the type as non-content if the type was not
                        // registered as a content managed collection.
                        if (!registerContentManaged)
                        {
                            // Reached when the context is "pzn.user", the collection is
                            // "Rsschannelitem", or no authoring manager class was named.
                            try
                            {
                                if (Logger.isTraceEnabled(Logger.L3))
                                {
                                    Logger.trace("ImportProjectCommand.processResourceDefinitionFile: Registering resource collection as non content managed: " + collectionName);
                                }
                                // A new entry that is not content managed, not publishable and not
                                // cacheable; its resource type is "User" for the "pzn.user"
                                // context and "Content" otherwise.
                                collection =  new Resourcecollection(collectionName);
                                collection.setTYPE(nextClassInfo.getResourceName());
                                collection.setCONTENTMANAGED("0");
                                collection.setPUBLISHABLE("0");
                                collection.setCACHEABLE("0");
                                collection.setPROJECTID(dbContext.getProjectId());
        
                                String pznContextId = nextClassInfo.getPznContextId();
                                if ("pzn.user".equals(pznContextId))
                                {
                                    collection.setRESOURCETYPE("User");
                                }
                                else
                                {
                                    collection.setRESOURCETYPE("Content");
                                }
                                collection.setINTERNAL("0");

                                // A DuplicateResourceException from this add is ignored with no
                                // message, while an AddResourceException marks the collection as
                                // not registered.
                                resourceCollectionManager.add(collection, dbContext);
                                response.resourceRegistered(collectionName);

                            } catch (DuplicateResourceException dre) {
                            } catch (AddResourceException are)  { are.printStackTrace(); response.resourceNotRegistered(collectionName); }
                        }
                    }
                    
                }
            }
            else
            {
                // The same message and name form are used for a failed parse and for any
                // exception, so the response does not tell the two apart.
                response.setErrorMsg1("resourceRegistrationError", PznUtility.trimPath(PznUtility.trimExtension(hrfFilename).replace('\\', '/')));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setErrorMsg1("resourceRegistrationError", PznUtility.trimPath(PznUtility.trimExtension(hrfFilename).replace('\\', '/')));
        }
    }

    /**
     * The subroutine takes a String name of the file to be processed 
     * and InputStream for the file to be processed. 
     * Then it parses the contents of the file and pushes the changes in the data base according to the contents.
     * @param accFilename - The name of the file to be processes.
     * @param accInputStream - The input stream of the contents of the file to be process. 
     * @param dbContext - The database session context. 
     * @param response - The wrapper object that holds all parameters,
     * information, and error messages that are displayed in the response
     * page.
     *
     */
    
    private void processAuthorDefinitionFile (String accFilename, InputStream accInputStream, Cmcontext dbContext, ImportProjectResponse response)
    {
        // Applies one author configuration file; the result is a processed message, an
        // "authorConfigError" message or a stored exception.
        try 
        {
        	// The name after the last platform separator is shown, e.g.
        	// "/p/WEB-INF/wcp-resourceCollections/a.acc" gives "a.acc" where the separator is '/';
        	// with no separator lastIndexOf is -1 and the whole name is kept.
        	String accSimpleFilename = accFilename.substring(accFilename.lastIndexOf(File.separatorChar) + 1);
        	
            // TemplateInfo parses the stream and writes the configuration through the context;
            // false means it was not applied.
            boolean accOutcome =  TemplateInfo.processAuthorConfigFile(dbContext, accInputStream);
            if (accOutcome == true)
            {
                response.authorConfigProcessed(accSimpleFilename);
            }
            else
            {
                response.setErrorMsg1("authorConfigError", accSimpleFilename);
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            response.setException("ImportProjectCommand.processAuthorDefinitionFile", exc);
        }
        finally
        {
            // The stream is closed here on every path, so callers hand over the stream and must
            // not read it afterwards.
            try
            {
                if (accInputStream != null)
                {
                    accInputStream.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }    

    /**
     * Recursively processes all resource folders under a root folder.
     *
     * @param parameters - The request parameters
     * @param rootResourcesFolder - The resources directory
     * @param response - The wrapper object that holds all parameters,
     * information, and error messages that are displayed in the response
     * page.
     */
    private int processResourcesFolder(
        Hashtable parameters,
        File rootResourcesFolder, 
        File rootMetaFolder,
        ImportProjectResponse response)
        throws Exception
    {
        // Treats each subdirectory of the resources folder as a resource type, registers unknown
        // types when the system knows their collection, then imports the type's files.
        trace("processResourcesFolder()", "begin method");
        
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(
                this,
                "processResourcesFolder",
                new Object[] { parameters, rootResourcesFolder, rootMetaFolder, response });
        }
        
        // Files placed directly in the resources folder, not in a type subdirectory, are ignored.
        Cmcontext dbContext = (Cmcontext)parameters.get("cmcontext");
        ResourcecollectionManager rcm = new ResourcecollectionManager();
        
        // Maps a resource type name to a collection name known on the system; it is used only for
        // types missing from the collection table.
        Map pznResourceCollections = CMUtility.getListOfResourceCollections();
        int total = 0;

        // For example, subdirectories "News" and "Events" are handled as two resource types named
        // "News" and "Events".
        String[] dirList = rootResourcesFolder.list();
        trace("processResourcesFolder()", "num items = " + dirList.length);
        for (int j = 0; j < dirList.length; j++)
        {
            String resourceName = dirList[j];
            File resourceDir = new File(rootResourcesFolder, resourceName);
            trace("processResourcesFolder()", "resourceDir = " + resourceDir);
            if (resourceDir.isDirectory())
            {
                trace("processResourcesFolder()", "resource dir is a directory");
                // check if resource type is known

                // get an AuthoringManager for this resource type
                AuthoringManagerWrapper manager =
                    CMUtility.getAuthoringManagerWrapperFromName(
                        dbContext,
                        resourceName,
                        null);
                // Without an authoring manager for the name the directory is skipped silently: no
                // registration, no import and no message.
                if (manager != null)
                {
                    // An entry found by type name, or an internal resource type, skips
                    // registration, and its files are imported straight away.
                    Resourcecollection collection =
                        (Resourcecollection) rcm.findById2(resourceName, dbContext);
                    if (collection == null
                        && !CMUtility.isInternalResource(resourceName)) 
                    { 
                        // if not found and it's not an internal resource type
                        trace("processResourcesFolder()", "begin if - type not known and not internal resource");
                            
                        // The collection name is looked up in the map by the folder name.
                        String collectionName = (String) pznResourceCollections.get(resourceName);
    
                        try
                        {
                            // A type with no known collection is reported as not registered, and
                            // continue skips importing any of its files.
                            if (collectionName == null)
                            { 
                                response.resourceNotRegistered(resourceName);
                                Logger.trace(
                                    Logger.L2,
                                    this,
                                    "processResourcesFolder",
                                    "resource type"
                                        + resourceName
                                        + " not found on system.");
                                continue;
                            }

                            trace("processResourcesFolder()", "begin if - manager and collectionName not null");
                            {
                                // use PZN to retrieve the resource collection object
                                ResourceHierarchyNameSpace rhn = PersonalizationContext.getNameSpace();
                                // If the namespace has no collection of that name nothing is
                                // registered, but the files are still imported with the manager
                                // below.
                                ResourceCollection resourceCollection = rhn.getResourceCollection(collectionName);
                                if (resourceCollection != null)
                                {
                                    trace("processResourcesFolder()", "collectionName = " + collectionName);
                                    // Register the resource type in the collection table
                                    collection = rcm.getExistingTableEntry(resourceName, dbContext);
                                    if (collection == null)
                                    {
                                        trace("processResourcesFolder()", "begin if - collection == null");
    
                                        // Same pattern as .hrf registration: when no entry exists,
                                        // the manager is initialized with the import context and
                                        // the entry is fetched by the collection's resource class
                                        // and marked content managed.
                                        RequestContext requestContext = manager.getRequestContext();
                                        requestContext.setResourceContext(dbContext);
                                        manager.init(requestContext);
                                        
                                        collection = rcm.getExistingTableEntry(
                                                resourceCollection.getResourceClass(),
                                                dbContext);
                                        collection.setTYPE(resourceCollection.getResourceClass());
                                        collection.setCONTENTMANAGED("1");
                                        
                                        trace("processResourcesFolder()", "end if - collection == null");
                                    }
    
                                    // An existing entry is updated and a new one filled, both with
                                    // the project id and the collection's resource type, before
                                    // add.
                                    collection.setPROJECTID(dbContext.getProjectId());
                                    collection.setRESOURCETYPE(resourceCollection.getResourceType());
                                    rcm.add(collection, dbContext);
                                    trace("processResourcesFolder()", "end if - manager and collectionName not null");
    
                                }
    
                            }
                        } // end try block
                        catch (InitException ie) {
                            // An InitException reports the type as not registered and continue
                            // skips its files; any other exception also reports it but falls
                            // through, so its files are still imported.
                            response.resourceNotRegistered(collectionName);
                            ie.printStackTrace();
                            Logger.trace(
                                Logger.L2,
                                this,
                                "processResourcesFolder",
                                "unable to initialize resource type "
                                    + resourceName
                                    + ".");
                            continue;
                        } catch (Exception e)  { response.resourceNotRegistered(collectionName);
                        e.printStackTrace(); }

                        trace("processResourcesFolder()", "end if - type not known and not internal resource");
                    
                    }
                    
                    // Metadata for the type lives in a folder of the same name, e.g.
                    // ".../wcp-metadata/WEB-INF/wcp-resources/News".
                    File metaResourceFolder = new File(rootMetaFolder, resourceName);
                    
                    // The type folder is passed as root, so each resource's PATH is relative to
                    // the type folder and does not include the type name.
                    total += processResourcesFolder(
                        dbContext,
                        manager,
                        resourceDir.getAbsolutePath(),
                        resourceDir,
                        metaResourceFolder,
                        response);
                }
            } // end if block 
        } // end for loop

        trace("processResourcesFolder()", "end method");
        Logger.traceExit(this, "processResourcesFolder total=" + total);
        return total;
    }

    /**
     * Recursively processes all files and folders under a root folder.
     *
     * @param dbContext - The database session context
     * @param manager - The authoring manager wrapper
     * @param root - The root directory
     * @param folder - The folder or file to process
     * @param response - The wrapper object that holds all parameters,
     * information, and error messages that are displayed in the response
     * page.
     */
    private int processResourcesFolder(
        Cmcontext dbContext,
        AuthoringManagerWrapper manager,
        String root,
        File folder, 
        File metaDir,
        ImportProjectResponse response)
        throws Exception
    {
        // Imports every file under folder as one structured resource of the manager's type;
        // subfolders become part of each resource's PATH.
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(
                this,
                "processResourcesFolder",
                new Object[] { dbContext, manager, root, folder, metaDir, response });
        }

        // Counts resources that importNonFileResource reported as imported, including those in
        // subfolders.
        int total = 0;

        try
        {
            // Process all files and directories under this folder.
            String fileList[] = folder.list();

            // Recursion keeps root and the metadata folder unchanged, so a nested file's metadata
            // is found at its root-relative path plus ".xml".
            for (int j = 0; j < fileList.length; j++)
            {
                File file = new File(folder, fileList[j]);
                if (file.isDirectory())
                {
                    total += processResourcesFolder(
                        dbContext,
                        manager,
                        root,
                        file,
                        metaDir,
                        response);
                }
                else
                {
                    // Get the path to the file to import.
                    String filename = file.getAbsolutePath().substring(root.length());

                    // For example, root ".../News" and file ".../News/2004/a1.xml" give
                    // "/2004/a1.xml", and metadata is looked up as ".../News/2004/a1.xml.xml".
                    InputStream metaStream = null;
                    File metaFile = new File(metaDir, filename +".xml");
                    if (metaFile.exists())
                    {
                    	metaStream = new FileInputStream(metaFile);
                    }

                    // Get path of the file.
                    String path = folder.getAbsolutePath().substring(root.length());

                    // Create resource using PZN.
                    FileInputStream fis = new FileInputStream(file);
                    // The path of the containing folder relative to root, "/2004" in the example
                    // and empty for files directly in root, becomes the resource's PATH;
                    // createResource reads the stream as UTF-8.
                    Resource resource = createResource(fis, path, manager, dbContext);
                    fis.close();
                    // A file whose content cannot be turned into a resource is reported with its
                    // absolute path.
                    if (resource == null)
                    {
                        Logger.trace(
                                Logger.L2,
                                this,
                                "processResourcesFolder",
                                "could not create resource from XML: " + file.getAbsolutePath());
                        response.resourceNotImportedError(file.getAbsolutePath());
                        // A file that cannot be parsed is reported and skipped; the remaining
                        // files in this folder are still processed.
                        continue;
                    }
                    else
                    {
                        // Last-modified comparison is on, so an existing resource whose stored
                        // timestamp is newer than the file is left as it is.
                        if (importNonFileResource(dbContext, manager, resource, metaStream, true, file.lastModified(), response))
                        {
                            total++;
                        }
                    }
                }
                file = null;
            } 
        } catch (Exception exc)  {
            // The error is stored on the response and rethrown, so the import of this resource
            // type stops at the first failure.
            Logger.trace(
                    Logger.L2,
                    this,
                    "processResourcesFolder",
                    folder.getAbsolutePath() + " " + exc.toString());
                response.setException("processResourcesFolder", exc);
                throw exc;
        }

        Logger.traceExit(
            this,
            "processResourcesFolder total=" + total);
        
        return total;
    }

    /**
     * Parses a stream into a resource with the given manager and stores a normalized PATH on it; a
     * null manager gives null.
     */
    private Resource createResource(
        InputStream is,
        String path,
        AuthoringManagerWrapper manager,
        Cmcontext dbContext)
        throws IOException, CreateResourceFromStreamException
    {
        Resource resource = null;
        // With no manager the stream is left unread and null is returned, which callers report as
        // an import error.
        if (manager != null)
        {
            // The content is always decoded as UTF-8, whatever encoding the file declares.
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");

            resource =
                manager.createResourceFromStream(isr, dbContext, "IBMWCP");

            // The stream is closed after the parse call returns, whether or not it produced a
            // resource.
            is.close();

            // make sure the path ends with a slash
            if (resource != null)
            {
                // make sure the path does not start with "/" or "\"
                path = path.replace('\\', '/');
                // For example, "\2004\news" becomes "2004/news" before sanitizing, and a trailing
                // slash is added after sanitizing.
                if (path.startsWith("/"))
                    path = path.substring(1);

                // The path is sanitized after the leading slash is removed and before the trailing
                // slash test.
                path = CMUtility.sanitizeFilename(path);
                if (!path.endsWith("/"))
                {
                    path = path + "/";
                }

                // PATH always ends with "/", so response messages that join PATH and id read as
                // "2004/news/" + "a1".
                resource.put("PATH", path);
            }
        }
        return resource;
    }

    /**
     * Imports a file resource.
     *
     * @param context - The database session context
     * @param filename - The path to the file
     * @param parameters - The request parameters
     * @param timeStamp - The last modification time of the file being imported.
     * @param response - The wrapper object that holds all parameters, information, and error messages that are displayed in the response page.
     * @return true if the file was imported
     */
    public boolean importFileResource(
        Cmcontext context,
        String filename,
        byte [] content,
        Hashtable parameters,
        Long timeStamp,
        InputStream metaStream, 
        ImportProjectResponse response)
    {
        // Only IMPORTED returns true; a lock or NOP result adds no message at all, unlike the
        // structured-resource wrapper, which reports locks.
        boolean rc = false;

        int result = importFileResource(
                context,
                filename,
                content,
                parameters,
                timeStamp,
                metaStream);
            
        // The message uses the name as passed in, not the sanitized id stored in the database.
        if (result == IMPORTRESOURCEIMPORTED)
        {
            response.resourceImported(filename);
            rc = true;
        }
        else if (result == IMPORTRESOURCEUPTODATE)
        {
            response.resourceNotImportedUpToDate(filename);
            rc = false;
        }
        else if (result == IMPORTRESOURCEERROR)
        {
            response.resourceNotImportedError(filename);
            rc = false;
        }

        return rc;
    }

    /**
     * Imports a file resource.
     *
     * @param context - The database session context
     * @param filename - The path to the file
     * @param parameters - The request parameters
     * @param timeStamp - The last modification time of the file being imported.
     * @return one of the IMPORTRESOURCE* result codes
     */
    public int importFileResource(
            Cmcontext context,
            String filename,
            byte [] content,
            Hashtable parameters,
            Long timeStamp,
            InputStream metaStream)
    {
        trace("importFileResource", "begin");
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(
                this,
                "importFileResource2",
                new Object[] { context, filename, parameters, timeStamp });
        }

        // Stays NOP unless a branch below finishes successfully or returns a more specific code.
        int result = IMPORTRESOURCENOP;

        // The database id is the sanitized name, so two names that sanitize to the same value map
        // to one resource.
        filename = ImportCommand.sanitizeFilename(filename);

        // Create an authoring manager wrapper for theFileResource class
        AuthoringManagerWrapper manager =
            CMUtility.getAuthoringManagerWrapperFromName(
                null,
            		(fileresourceClass == null ? (fileresourceClass = classForName("com.ibm.wcm.Fileresource")) : fileresourceClass).getName());

        // The object from getAuthoringManager3 is cast to FileresourceManager so an existing file
        // resource can be found by its id.
        FileresourceManager fresm = (FileresourceManager)manager.getAuthoringManager3();
        Fileresource resource =
        	(Fileresource)fresm.findById2(filename, context);
        // A new file gets the base workspace while metadata is added and authority and locks are
        // checked, and is moved to the current workspace just before add.
        if (resource == null)
        {
            // The file does not exist in the database, so add it.
        	resource = new Fileresource(filename);
            // MIME type and last-modified are left null here.
            resource.setMIMETYPE(null); // WCP will insert correct MIMETYPE
            resource.setLASTMODIFIED(null); // Don't need the time the file is made
            resource.setCONTENT(content);
            resource.setWorkspace(context.getBaseWorkspaceName());
            
            // The flag true marks the metadata as belonging to a new resource; a null stream is
            // passed on when no metadata file exists.
            WPCPMetadata.addNewMetadataToResource(resource, metaStream, true, false);
            
            boolean hasAuthority = false;

            // Without the bypass key, CONTENTCREATE authority is checked on the new resource; a
            // refusal returns NOP, which the wrapper does not report.
            if (context.get("WCP.BYPASSACCESSCONTROL") == null)
            {
                trace("importFileResource", "begin checkAuthority");
                hasAuthority = Path.checkAuthority(UMConstants.CONTENTCREATE, resource, context, (Response) null);
                trace("importFileResource", "end checkAuthority");
            }
            else
            {
                hasAuthority = true;
            }

            if (hasAuthority == false)
            {
                return IMPORTRESOURCENOP;
            }
            try
            {
                trace("importFileResource", "begin isResourceInOtherWorkspace");
                // A lock held by another user stops the add and gives the LOCK code.
                String lockedUser = CMUtility.isResourceLockedByOtherUser(context, resource);
                trace("importFileResource", "end isResourceInOtherWorkspace");
                if (lockedUser != null)
                {
                    // The resource is locked by another user.
                    return IMPORTRESOURCELOCK;
                }
                else
                {
                    // The "resourceCreate" marker is in the context only for the duration of the
                    // add call.
                    resource.setWorkspace(context.getCurrentWorkspaceName());

                    // Insert the resource.
                    context.put("resourceCreate", "true");
                    trace("importFileResource", "begin manager.add");
                    manager.add(resource, context);
                    trace("importFileResource", "end manager.add");
                    context.remove("resourceCreate");
                }
                result = IMPORTRESOURCEIMPORTED;
                // A successful add is locked for the workspace; an exception from add or from
                // locking gives ERROR.
                LocksManager.lockIfInWorkspace(resource, context);
            }
            catch (Exception exc)
            {
                Logger.log(
                    Logger.ERROR,
                    "ImportCommand",
                    "importFileResource",
                    "logWCMExp0",
                    exc);
                // Returning here skips the link update at the end of the method.
                return IMPORTRESOURCEERROR;
            }
            
        }
        else
        {
            // The file does exist in the database, so compare timestamps and
            // update if necessary.

            // Get the last modification time in the database.
            Logger.trace(
                Logger.L3,
                this,
                "importFileResource",
                "timestamp of " + filename + " on disk:" + timeStamp.doubleValue());
            // Stored timestamps are compared as doubles with the disk value.
            Logger.trace(
                Logger.L3,
                this,
                "importFileResource",
                "timestamp of " + filename + " in WCP :" + resource.getLASTMODIFIED().doubleValue());
            
            // The lock is looked up early but checked only after the timestamp test, so an
            // up-to-date file reports UPTODATE even when another user holds the lock.
            String lockedUser = CMUtility.isResourceLockedByOtherUser(context, resource);

            // Check EDIT authorization for this resource.
            UserManager userManager = UserManager.getInstance();
            IAuthCheckResult acr = null;

            // With the bypass key set a success result is built directly, so no EDIT check is
            // made.
            if (context.get("WCP.BYPASSACCESSCONTROL") == null)
            {
                acr =
                    userManager.verifyAuthority(
                        UMConstants.EDIT,
                        context,
                        resource,
                        filename);
            }
            else
            {
                acr =
                    new AuthCheckResult(
                        IAuthCheckResult.SUCCESS,
                        "");
            }
            // A refused EDIT check returns NOP and leaves both content and timestamp unchanged.
            if (acr.isSuccess() == false)
            {
                return IMPORTRESOURCENOP;
            }

            // Compare database timestamp with timestamp of file on the disk
            // to see if we should import this file.
            if ((timeStamp.doubleValue() > resource.getLASTMODIFIED().doubleValue())==false)
            {
                // File in DB is up-to-date. Do nothing. 
                Logger.trace(
                    Logger.L3,
                    this,
                    "importFileResource",
                    "file " + filename + " is up-to-date");
                // Reached when the disk time is not strictly later, e.g. disk 1000 and stored 1000
                // is up to date while disk 1001 updates; the ZIP import passes Long.MAX_VALUE, so
                // its files count as newer.
                return IMPORTRESOURCEUPTODATE;
            }

            // Can't update if the resource is locked by another user.
            if (lockedUser != null)
            {
                return IMPORTRESOURCELOCK;
            }

            Logger.trace(
                Logger.L3,
                this,
                "importFileResource",
                "file " + filename + " will be updated");

            // New content and merged metadata are applied to the loaded resource object before it
            // is synced.
            resource.setCONTENT(content);
            String resWorkspace = resource.getWorkspace();
            String curWorkspace = context.getCurrentWorkspaceName();

            // The flag false marks the metadata as belonging to an existing resource.
            WPCPMetadata.addNewMetadataToResource(resource, metaStream, false, false);

            try
            {
                if (resWorkspace.equalsIgnoreCase(curWorkspace) == false
                    && lockedUser != null)
                {
                    return IMPORTRESOURCENOP;
                }
                else
                {
                    // Update the resource.
                    trace("importFileResource", "begin manager.sync");
                    // sync writes the changed resource back rather than adding a new one.
                    manager.sync(resource, context);
                    trace("importFileResource", "end manager.sync");
                }
                // Both the add and the sync branch reach the link update at the end only on
                // success; every skip or failure returns earlier.
                result = IMPORTRESOURCEIMPORTED;
                LocksManager.lockIfInWorkspace(resource, context);
            }
            catch (Exception exc)
            {
                Logger.log(
                    Logger.ERROR,
                    "ImportCommand",
                    "importFileResource",
                    "logWCMExp0",
                    exc);
                return IMPORTRESOURCEERROR;
            }

            
        }

        // Update the links.
        LinksTable.updateFileResourceLinks(context, resource);

        trace("importFileResource", "end");
        return result;
    }

    /**
     * Imports a non-file resource.
     *
     * @param context - The database session context
     * @param manager - The authoring manager wrapper for the resource type
     * @param resource - The resource to import
     * @param metaStream - The metadata stream, or null
     * @param compareLastModified - Whether to skip resources that are up-to-date
     * @param fileTimeStamp - The last modification time of the file being imported.
     * @param response - The wrapper object that holds all parameters, information, and error messages that are displayed in the response page.
     * @return true if the resource was imported
     */
    public static boolean importNonFileResource(
        Cmcontext context,
        AuthoringManagerWrapper manager,
        Resource resource,
        InputStream metaStream,
        boolean compareLastModified,
        long fileTimeStamp, 
        ImportProjectResponse response)
    {
        // Messages name the resource as PATH followed by id; a NOP result adds no message and
        // returns false.
        int result = importNonFileResource(context, manager, resource, metaStream, compareLastModified, fileTimeStamp);

        boolean rc = false;
        
        if (result == IMPORTRESOURCEIMPORTED)
        {
            // For example, PATH "2004/" and id "a1" give "2004/a1".
            String args = resource.get("PATH") + resource.getId();
            response.resourceImported(args);
            rc = true;
        } 
        else if (result == IMPORTRESOURCEUPTODATE)
        {
            String args = resource.get("PATH") + resource.getId();
            response.resourceNotImportedUpToDate(args);
        } 
        else if (result == IMPORTRESOURCELOCK)
        {
            String args = resource.get("PATH") + resource.getId();
            response.resourceNotImportedLocked(args);
        } 
        else if (result == IMPORTRESOURCEERROR)
        {
            String args = resource.get("PATH") + resource.getId();
            response.resourceNotImportedError(args);
        }

        return rc;
    }

    public static int importNonFileResource(
            Cmcontext context,
            AuthoringManagerWrapper manager,
            Resource resource,
            InputStream metaStream,
            boolean compareLastModified,
            long fileTimeStamp)
    {
        // The existing resource is looked up by the incoming resource's id through the same
        // manager that will add or sync it.
        Resource currentResource = 
            manager.findById(resource.getId(), context);
            
        // A new resource gets the file's metadata as new, then the authority and lock checks, then
        // add, a links table update and a workspace lock.
        if (currentResource == null) {
            
            // fill metadata from xml file 
            WPCPMetadata.addNewMetadataToResource(resource, metaStream, true, false);

            // The authority check is always evaluated, even when access control is bypassed.
            boolean hasAuthority = context.get("WCP.BYPASSACCESSCONTROL") != null
                    | Path.checkAuthority(UMConstants.CONTENTCREATE, resource, context, (Response) null);
            if (hasAuthority) {
                try  {
                    String lockedUser = CMUtility.isResourceLockedByOtherUser(context, resource);
                    if (lockedUser != null) {
                        // The resource is locked by another user.
                        return IMPORTRESOURCELOCK;
                    } else {
                        // Insert the resource.
                        context.put("resourceCreate", "true");
                        // The "resourceCreate" marker is present in the context only for the
                        // duration of the add call.
                        manager.add(resource, context);
                        context.remove("resourceCreate");
                        // Links are updated only after the add succeeded; any exception in these
                        // steps gives ERROR.
                        LinksTable.updateLinksTable(context, resource);
                        LocksManager.lockIfInWorkspace(resource, context);
                        return IMPORTRESOURCEIMPORTED;
                    }
                } catch (Exception exc) {
                    Logger.log(
                        Logger.ERROR,
                        "ImportProjectCommand",
                        "importNonFileResource",
                        "logWCMExp0",
                        exc);
                    return IMPORTRESOURCEERROR;
                }
            } else {               
                return IMPORTRESOURCENOP;
            }
        } 
        
        // Compare database timestamp with timestamp of file on the disk
        Long currentTimeStamp = null;
        Long newTimeStamp = null;
        try {
            // The stored resource's metadata object is attached to the incoming resource, so file
            // metadata is merged into it below; a failure reading it gives ERROR before any
            // change.
            WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(currentResource);
            resource.put("WPCPMETADATA", md);
            // The stored timestamp comes from the metadata object, not from a resource field.
            currentTimeStamp = new Long(md.getLastModifiedAslong()); // getting the timestamp of wpcp metadata object
            newTimeStamp = new Long(fileTimeStamp);
            trace("importNonFileResource", "currentTimeStamp of " + currentResource.getId() + "=" + currentTimeStamp);
            trace("importNonFileResource", "newTimeStamp of " + resource.getId() + "=" + newTimeStamp);
        } catch (Exception exc)  {
            exc.printStackTrace();
            Logger.log(Logger.ERROR, "ImportProjectCommand", "importNonFileResource", "logWCMExp0", exc);
            return IMPORTRESOURCEERROR;
        }     
        
        // fill metadata from xml file 
        WPCPMetadata.addNewMetadataToResource(resource, metaStream, false, false);

        // Check EDIT authorization for this resource.
        UserManager userManager = UserManager.getInstance();
        // With the bypass key set a success result is built directly; otherwise EDIT authority is
        // checked against the resource id.
        IAuthCheckResult acr = null;        
        if (context.get("WCP.BYPASSACCESSCONTROL") == null)
        {
            acr = userManager.verifyAuthority(UMConstants.EDIT, context, resource, resource.getId());
        }
        else
        {
            acr = new AuthCheckResult(IAuthCheckResult.SUCCESS, "");
        }

        // A refused check returns NOP without any message from the wrapper.
        if (acr.isSuccess())
        {
            try  {
                // The lock test comes before the timestamp test, so a locked resource reports LOCK
                // even when it is up to date.
                String lockedUser = CMUtility.isResourceLockedByOtherUser(context, resource);
                if (lockedUser != null)
                {
                    // The resource is locked by another user, sync can't be done.
                    return IMPORTRESOURCELOCK;
                }
                else
                {
                    // Only a stored time strictly later than the file skips the sync, e.g. stored
                    // 5001 against 5000; equal times sync, unlike file resources. With the ZIP
                    // import's Long.MAX_VALUE or compareLastModified false, existing resources
                    // always sync.
                    if (compareLastModified && (currentTimeStamp != null) && (newTimeStamp != null) && 
                    		(currentTimeStamp.doubleValue() > newTimeStamp.doubleValue()))
                    {
                        // File in DB is up-to-date. Do nothing. 
                        return IMPORTRESOURCEUPTODATE;
                    }
                    // Update the resource.
                    manager.sync(resource, context);
                    // The links table and the workspace lock are updated only after a successful
                    // sync.
                    LinksTable.updateLinksTable(context, resource);
                    LocksManager.lockIfInWorkspace(resource, context);
                    return IMPORTRESOURCEIMPORTED;
                }
            }catch (Exception exc)  {
                exc.printStackTrace();
                Logger.log(Logger.ERROR, "ImportProjectCommand", "importNonFileResource", "logWCMExp0", exc);
                return IMPORTRESOURCEERROR;
            }            
        } else {
            return IMPORTRESOURCENOP;
        }
        
    }

    /**
     * Processes a ZIP file.
     *
     * @param dirName - The name of the directory containing the ZIP file
     * @param zipName - A string containing the zip file name
     * @param parameters - The request parameters
     * @param servletContext - The servlet context
     * @param response - The wrapper object that holds all parameters, information, and error messages that are displayed in the response page.
     */
    private int processZip(
        String dirName,
        String zipName,
        Hashtable parameters,
        ServletContext servletContext,
        ImportProjectResponse response)
    {
        // Imports every ZIP entry in three passes: plain files, then .hrf definitions, then
        // structured content. It returns how many entries reported success.
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "processZip", new Object[] { dirName, zipName });
        }
        
        int total = 0;

        ZipFile zipFile = null;
        
        Cmcontext dbContext = (Cmcontext)parameters.get("cmcontext");
        
        boolean bypassAccess = false;

        // setup to bypass access control
        if (dbContext.get("WCP.BYPASSACCESSCONTROL") == null)
        {
            // Bypass is turned on for the whole archive before the location is checked; the
            // finally block removes it only when it was added here.
            dbContext.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
            bypassAccess = true;
        }

        try
        {
            // The ZIP file has to be located inside the archive folder.
            File zipLocation = new File(dirName, zipName);
            // The archive must resolve inside the archive folder; a null folder is compared as "".
            // A name such as "../x.zip" that leaves the folder raises FileNotFoundException, which
            // the catch below only traces.
            if (!isWithinFolder(new File(dirName == null ? "" : dirName), zipLocation))
            {
                throw new FileNotFoundException(zipLocation.getPath());
            }

            // initialize the ZIP file
            zipFile = new ZipFile(zipLocation);

            // delete workspace contents
            Cmcontent.deleteWorkspaceContents(dbContext.getBaseWorkspaceName(), dbContext.getProjectId(), dbContext, response);

            // Open the streams for each entry in the ZIP file.
            Enumeration entries = zipFile.entries();
            // Names are deferred so .hrf definitions and structured content are handled after all
            // plain files.
            List structuredContent = new ArrayList();
            List hrfs = new ArrayList();
            String installRoot = WASUtils.getPznInstallRoot();
            String dtdLocation = installRoot + "dtd";
            // First pass: metadata entries are skipped because they are read on demand; plain
            // files are imported at once; .hrf names and every entry of another type are saved for
            // later.
            while (entries.hasMoreElements())
            {
                ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                if (!zipEntry.isDirectory())
                {
                    String name = zipEntry.getName();
                    
                    trace("processZip", "name = " + name);
                    
                    // Metadata entries are skipped here because getMetaStreamFromZip reads each
                    // one next to its resource.
                    if (!isMetaFile(name)) 
                    {
                        InputStream resourceStream = null; 
                        InputStream metaStream = null;
                        try
                        {
                            String type = getType(name);
                            trace("processZip", "type = " + type);
                            // getType returns the Fileresource class name for every entry outside
                            // wcp-resources, wcp-rules and wcp-campaigns, so those entries are
                            // plain files.
                            if (type.equals((fileresourceClass == null ? (fileresourceClass = classForName("com.ibm.wcm.Fileresource")) : fileresourceClass ).getName()))
                            {
                                if (isHrfFile(name))
                                {
                                    hrfs.add(name);
                                }
                                else 
                                {
                                    resourceStream = getResourceStreamFromZip(zipFile, zipEntry);
                                    metaStream = getMetaStreamFromZip(zipFile, name);
                                    // Long.MAX_VALUE as timestamp makes existing file resources
                                    // count as older than the archive; the entry size sizes the
                                    // read buffer.
                                    if (processFile(name, zipEntry.getSize(), Long.MAX_VALUE, resourceStream, metaStream, parameters, dtdLocation, response) == true)
                                    {
                                        total += 1;
                                    }
                                }
                            } 
                            else
                            {
                                structuredContent.add(name);
                            }
                        }
                        catch (Exception e)
                        {
                            // A failure on one entry is printed and the loop moves on to the next
                            // entry.
                            e.printStackTrace();
                        }
                        finally
                        {
                            if (resourceStream != null) resourceStream.close();
                            if (metaStream != null) metaStream.close();
                        }
                    }
                }
            }
            // Second pass: each .hrf is stored as a file resource and, when that import succeeds,
            // its collections are registered.
            for (int i = 0; i < hrfs.size(); i++)
            {
                InputStream resourceStream = null;
                InputStream metaStream = null;
                try
                {
                    String name = (String)hrfs.get(i);
                    
                    trace("processZip", "name (hrf) = " + name);
                    
                    ZipEntry zipEntry = zipFile.getEntry(name);
                    resourceStream = getResourceStreamFromZip(zipFile, zipEntry);
                    metaStream = getMetaStreamFromZip(zipFile, name);
                    // The same file import as in the first pass; registration follows only when it
                    // returns true.
                    if (processFile(name, zipEntry.getSize(), Long.MAX_VALUE,  resourceStream, metaStream, parameters, dtdLocation, response) == true)
                    {
                        total += 1;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (resourceStream != null) resourceStream.close();
                    if (metaStream != null) metaStream.close();
                }
            }
            // Third pass, after collections from .hrf files have been registered: each structured
            // entry is parsed with the manager for its type.
            for (int i = 0; i < structuredContent.size(); i++)
            {
                InputStream resourceStream = null;
                InputStream metaStream = null;
                try
                {
                    String name = (String)structuredContent.get(i);
                    
                    trace("processZip", "name (structured content) = " + name);
                    
                    // For example, "WEB-INF/wcp-resources/News/2004/a1.xml" gives type "News" and
                    // resource name "2004/a1.xml", whose PATH becomes "2004/".
                    String type = getType(name);
                    String resourceName = getResourceName(name);
                    
                    trace("processZip", "type = " + type);
                    trace("processZip", "resourceName = " + resourceName);
                    
                    ZipEntry zipEntry = zipFile.getEntry(name);
                    resourceStream = getResourceStreamFromZip(zipFile, zipEntry);
                    
                    metaStream = getMetaStreamFromZip(zipFile, name);
                    // Long.MAX_VALUE here makes existing structured resources always sync.
                    if (processStructuredContent (resourceName, type, zipEntry.getSize(), Long.MAX_VALUE, 
                                resourceStream, metaStream, parameters, response) == true)
                    {
                        total += 1;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (resourceStream != null) resourceStream.close();
                    if (metaStream != null) metaStream.close();
                }
            }
        }
        catch (FileNotFoundException fnfe)
        {
            // A rejected or missing archive is only traced; the response gets no error, and the
            // count stays 0.
            fnfe.printStackTrace();
            trace("processZip", "zip file not found");
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch (WcmException wce)
        {
            wce.printStackTrace();
        }
        finally
        {
            try
            {
                // Default paths are created for the project and base workspace on every exit,
                // including a rejected archive.
                PathManager pathMgr = new PathManager();
                pathMgr.createDefaultPathsForProject(dbContext.getProjectId(), dbContext.getBaseWorkspaceName(), dbContext);
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
            
            if (zipFile != null)
            {
                // close the ZIP file
                try
                {
                    // The archive is closed after all entry streams have been closed in their own
                    // finally blocks.
                    zipFile.close();
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }

            // Removes the bypass key only if this method added it.
            if (bypassAccess)
            {
                dbContext.remove("WCP.BYPASSACCESSCONTROL");
            }
        }
        
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "processZip", new Integer(total));
        }

        return total;
    }
    
    // Returns true if target is the base folder itself or lies beneath it.
    private static boolean isWithinFolder(File base, File target)
    {
        // Canonical paths resolve "..", "." and, where the platform supports them, symbolic links
        // before the comparison.
        try
        {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if (targetPath.equals(basePath))
            {
                return true;
            }
            // The separator is added so "/data/proj2" is not counted as inside "/data/proj"; a
            // path equal to the base was already accepted above.
            if (!basePath.endsWith(File.separator))
            {
                basePath = basePath + File.separator;
            }
            return targetPath.startsWith(basePath);
        }
        catch (IOException ioe)
        {
            // When either path cannot be resolved, the target is treated as outside.
            return false;
        }
    }

    /**
     * Returns a buffered stream for the entry, or null when the entry is null or has no data.
     */
    private InputStream getResourceStreamFromZip(ZipFile zipFile, ZipEntry zipEntry) throws IOException
    {
        InputStream resourceStream = null;
        if (zipEntry != null)
        {
            resourceStream = zipFile.getInputStream(zipEntry);
        }
        if (resourceStream == null)
        {
            trace("processZip", "resourceStream not found in zip");
        }
        else
        {
            // Wraps the stream in a 255-byte buffer; callers close the wrapper.
            resourceStream = new BufferedInputStream(resourceStream, 255);
        }
        return resourceStream;
    }

    /**
     * Looks for the metadata entry stored for a resource entry and returns it buffered, or null
     * when the archive has none.
     */
    private InputStream getMetaStreamFromZip(ZipFile zipFile, String name) throws IOException
    {
        InputStream metaStream = null;
        // For example, entry "img/a.gif" looks for "WEB-INF/wcp-metadata/img/a.gif.xml".
        String metaFileName = META_DATA_RELATIVE_DIR_NAME + name + ".xml";
        trace("processZip", "metaFileName = " + metaFileName);
        ZipEntry metaEntry = zipFile.getEntry(metaFileName);
        if (metaEntry != null)
        {
            metaStream = zipFile.getInputStream(metaEntry);
        }
        if (metaStream == null)
        {
            trace("processZip", "metaStream not found in zip");
        }
        else
        {
            metaStream = new BufferedInputStream(metaStream, 255);
        }
        return metaStream;
    }

    /**
     * Reads one non-structured ZIP entry into memory and then imports it as a file resource,
     * registers it as an .hrf, or applies it as an .acc file.
     */
    private boolean processFile(String name, long size, long timeStamp, InputStream stream, InputStream metaStream, 
                                        Hashtable parameters,String dtdLocation, ImportProjectResponse response) 
        throws IOException, CreateResourceFromStreamException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "processFile", new Object[] {name, new Long(size), new Long(timeStamp)});
        }
        boolean rc = false;
        Cmcontext dbContext = (Cmcontext)parameters.get("cmcontext");
        
        boolean isAcc = isAccFile(name);
        // The buffer is sized from the entry size, and one read call fills it.
        byte[] contents = new byte[(int)size];
        stream.read(contents);

        // .acc entries are not stored as file resources; rc stays false, so they are not counted.
        if (!isAcc)        
        {
            rc = importFileResource(dbContext, name, contents, parameters, new Long(timeStamp), metaStream, response);
            
        }
        
        // An .hrf is registered only when its file import returned true; an up-to-date or refused
        // .hrf is not registered again.
        if ((rc == true) && isHrfFile(name))
        {
            processResourceDefinitionFile(name, contents, dtdLocation, dbContext, response);
        }
        else if (isAcc)
        {
            // The in-memory bytes are given as a new stream, which processAuthorDefinitionFile
            // closes.
            processAuthorDefinitionFile(name, new ByteArrayInputStream(contents), dbContext, response);
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "processFile", new Boolean (rc));
        }
        return rc;
    }
    
    /**
     * Parses one structured ZIP entry with the manager for its type and imports it, comparing
     * last-modified times.
     */
    private boolean processStructuredContent(String name,
            String resourceType,
            long size, 
            long timeStamp, 
            InputStream stream,
            InputStream metaStream, 
            Hashtable parameters,
            ImportProjectResponse response) throws IOException, CreateResourceFromStreamException 
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "processStructuredContent", new Object[] {name, resourceType, new Long(size), new Long(timeStamp)});
        }
 
        boolean rc = false;
        Cmcontext dbContext = (Cmcontext)parameters.get("cmcontext");

        // The manager is looked up by type name with the import context; a null manager makes
        // createResource return null, which is reported as an import error.
        AuthoringManagerWrapper manager =
            CMUtility.getAuthoringManagerWrapperFromName(
                    dbContext,
                    resourceType,
                    null);
        
        
        // The folder part of the resource name becomes PATH, e.g. "2004/a1.xml" gives "2004" and
        // then "2004/".
        Resource resource = createResource(stream, getPath(name), manager, dbContext);
        if (resource == null)
        {
            Logger.trace(
                    Logger.L2,
                    this,
                    "processResourcesFolder",
                    "could not create resource from XML: " + name);
            response.resourceNotImportedError(name);
        }
        else
        {
            // Long.MAX_VALUE as timestamp makes an existing resource always sync here.
            rc = importNonFileResource(dbContext, manager, resource, metaStream, true, timeStamp, response);
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "processStructuredContent", new Boolean (rc));
        }    
        return rc;
    }

    /**
     * Returns everything before the last slash, turning backslashes into slashes first.
     */
    private String getPath(String name)
    {
        name = name.replace('\\', '/');
        int index = name.lastIndexOf('/');
        
        // For example, "a/b/c.xml" gives "a/b", while "c.xml" has no slash and gives "".
        if (index >= 0)
        {
            name = name.substring(0, index);
        }
        else
        {
            name = "";
        }
        
        return name;
    }
    
    /**
     * ZIP entry names are relative with forward slashes, e.g.
     * "WEB-INF/wcp-resourceCollections/News.hrf".
     */
    private boolean isHrfFile(String name)
    {
        return  name.startsWith(RESOURCE_DEFINITIONS_RELATIVE_DIR_NAME) 
                && name.endsWith(".hrf");
    }
    
    private boolean isAccFile(String name)
    {
        // Same folder test as for .hrf files, with the ".acc" ending.
        return (name.startsWith(RESOURCE_DEFINITIONS_RELATIVE_DIR_NAME) 
                 && name.endsWith(".acc"));
    }

    private boolean isMetaFile(String name)
    {
        // Every entry under wcp-metadata is metadata, whatever its ending.
        return (name.startsWith(META_DATA_RELATIVE_DIR_NAME));
    }
    
    /**
     * Strips the folder prefix that carries the type, leaving the name relative to that type's
     * folder.
     */
    private String getResourceName(String fileName)
    {
        String resourceName = fileName;
        if (resourceName.startsWith(RESOURCES_RELATIVE_DIR_NAME))
        {
            // get the resource name
            try 
            {
                // For example, "WEB-INF/wcp-resources/News/2004/a1.xml" gives "2004/a1.xml"; with
                // no slash after the type name, indexOf is -1 and the whole name is kept.
                resourceName = 
                    resourceName.substring(resourceName.indexOf('/', RESOURCES_RELATIVE_DIR_NAME.length()) + 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (resourceName.startsWith(RULES_RELATIVE_DIR_NAME))
        {
            try
            {
                // For example, "WEB-INF/wcp-rules/sub/r1.rul" gives "sub/r1.rul".
                resourceName = resourceName.substring(RULES_RELATIVE_DIR_NAME.length());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (resourceName.startsWith(CAMPAIGNS_RELATIVE_DIR_NAME))
        {
            try
            {
                resourceName = resourceName.substring(CAMPAIGNS_RELATIVE_DIR_NAME.length());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
            
        return resourceName;
    }
    
    /**
     * Derives the resource type from where an entry sits: a type folder under wcp-resources, the
     * rule or campaign class, or the Fileresource class for everything else.
     */
    private String getType(String fileName)
    {
        String resourceType = (fileresourceClass == null ? (fileresourceClass = classForName("com.ibm.wcm.Fileresource")) : fileresourceClass ).getName();
        
        if (fileName.startsWith(RESOURCES_RELATIVE_DIR_NAME))
        {
            // get the resource type
            try 
            {
                // The type is the text between the resources prefix and the next slash, e.g.
                // "News" in "WEB-INF/wcp-resources/News/a1.xml".
                int index1 = RESOURCES_RELATIVE_DIR_NAME.length();
                int index2 = fileName.indexOf("/", index1);
                // With no slash after the prefix, indexOf gives -1 and substring throws; the catch
                // keeps the Fileresource default, so the entry is imported as a plain file.
                resourceType = fileName.substring(index1, index2);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (fileName.startsWith(RULES_RELATIVE_DIR_NAME))
        {
            // get the resource name
            resourceType = (ctaRuleClass == null ? (ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule")) : ctaRuleClass).getName();
        }
        else if (fileName.startsWith(CAMPAIGNS_RELATIVE_DIR_NAME))
        {
            // get the resource name
            resourceType = (ctaCampaignClass == null ? (ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName();
        }
            
        return resourceType;
    }

    /**
     * Static so the static import methods can trace too; messages go out at L3 under the class
     * name.
     */
    private static void trace(String method, String data) {
        // The class name is cached in importProjectCommandClass on first use, like the other
        // lazily filled Class fields.
        Logger.trace(Logger.L3,
                (importProjectCommandClass == null ? importProjectCommandClass = classForName("com.ibm.wcm.commands.ImportProjectCommand") : importProjectCommandClass).getName(), method, data);
    }

    // Loads a class by name, turning a missing class into an error.
    static Class classForName(String className) {


	// Used to fill the cached Class fields lazily on first use.
	try
	{
		return Class.forName(className);
	}
	catch (ClassNotFoundException ex)
	{
		// The unchecked error is not an Exception, so it passes through the catch (Exception)
		// blocks of the import methods.
		throw new NoClassDefFoundError(ex.getMessage());
	}
    }

    // Cached Class object for com.ibm.websphere.personalization.resources.CTACampaign
    static Class ctaCampaignClass = null;

    // Cached Class object for com.ibm.websphere.personalization.resources.CTARule
    static Class ctaRuleClass = null;

    // Cached Class object for com.ibm.wcm.Fileresource
    static Class fileresourceClass = null;

    // Cached Class object for com.ibm.wcm.commands.ImportProjectCommand
    static Class importProjectCommandClass = null;
}
