/*
 * Runs the generate command, which renders content items into output files or into resources of
 * another authoring type. processList first checks presentation-template update authority. It then
 * either queues a background job or picks a branch from listType, looks up the matching view or
 * summary templates and filters them by the requested formats. The templates go to generateFiles
 * or generateSummaryFiles, which dispatch each one by extension: XSL templates are transformed
 * in-process, and JSP templates are fetched over HTTP from the configured web server. Output is
 * imported as file resources under a generated/ prefix. One transaction on the Cmcontext, opened
 * and closed by processList, is committed after each template, and the static submit methods build
 * parameter tables tagged with command generate for CommandJob.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.GenerateAPIResponse;
import com.ibm.wcm.commands.response.GenerateHTMLResponse;
import com.ibm.wcm.commands.response.GenerateJobResponse;
import com.ibm.wcm.commands.response.GenerateResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.GenSummaryTemplates;
import com.ibm.wcm.resources.GenSummaryTemplatesManager;
import com.ibm.wcm.resources.GenViewTemplates;
import com.ibm.wcm.resources.GenViewTemplatesManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XSLURIResolver;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.SelectQuery;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Overrides createResponseObject and processList from CommandListHandler and adds the generation,
 * import and deletion helpers those two methods drive.
 */
public class GenerateCommand extends CommandListHandler {

/**
 * Result code from generateFile when the connection throws FileNotFoundException, which
 * HttpURLConnection raises for a 404 response; callers turn it into the templateNotFound message.
 */
public static final int FILE_NOT_FOUND_EXCEPTION_RC = -404;
/**
 * Result code from createFileResource when syncIfChanged is set and the imported file equals the
 * one already stored; callers neither count it nor report an error for it.
 */
public static final int FILE_NOT_CHANGED_RC = 2;

/*
 * 
 *  Populate a response object based on a specific 
 *  set of input parameters.
 *
 *  parms:  hashtable of parameters
 *
 *  returns:  Response
 */
@Override
public Response createResponseObject(Hashtable parms, PrintWriter out)
{
    // The shared UIUtility from the parameter table and the caller's writer are handed to
    // whichever response is built.
    UIUtility utility = (UIUtility)parms.get("utility");
    GenerateResponse response = null;

    // Parameters take precedence in order: a jobId yields a job-status response; otherwise
    // wcp.response equal to "api" yields the API response, and any other value, including none,
    // yields HTML output.
    String jobIdParm = (String)parms.get("jobId");
    if (jobIdParm != null) {
        response = new GenerateJobResponse(jobIdParm, utility, out);
    } else {
        String resp = (String)parms.get("wcp.response");
        if (resp != null && resp.equals("api")) {
            response = new GenerateAPIResponse(utility, out);
        } else {
            response = new GenerateHTMLResponse(utility, out);
        }
    }
    return response;
}

/** processList provides for submitting a background command or
 *  generate requests
 *
 * inputParms:
 *   background: set to something to submit a background command
 *   jobId: if passed, in will status the specified jobId
 *   listType: type of list, view, allview, summary
 *   - if listType = view
 *     beanName: resource type
 *     path:  resource path
 *     resid: resource id
 *   - if listType = allview
 *     beanName: resource type
 *     path: resource path
 *   - if listType = summary
 *     beanName: resource type
 *     path: resource path
 *
 * The background jobId will be returned in the response.
 */
@Override
public void processList(Hashtable parms, Response responseIn, String beanName, 
                                                          Vector selectList)
    throws java.io.IOException
{
  // The cast relies on the response having come from createResponseObject, which only builds
  // GenerateResponse subclasses.
  GenerateResponse response = (GenerateResponse)responseIn;

  if (Logger.isTraceEnabled(Logger.ENTRY))
    Logger.traceEntry(this, "processList", new Object[]{parms, response, beanName, selectList});

  // get the list type
  String type = (String)(parms.get("listType"));
  // create itemList, which is the list of items to generate
  StringBuffer strbuffer = new StringBuffer();
  // Selected item ids are joined with a trailing semicolon each, e.g. ids 12 and 15 give "12;15;";
  // only the summary branch uses this list, and getResourceList splits it back on ';'.
  for (int i = 0; i < selectList.size(); i++) {
    strbuffer.append((String)selectList.elementAt(i)).append(";");
  }
  String itemList = strbuffer.toString();

  // get the request, which carries the list of formats to generate
  HttpServletRequest request = (HttpServletRequest)(parms.get("requestObj"));
  // get the wecpcontext
  Cmcontext context = (Cmcontext)(parms.get("cmcontext"));

  // Authority is checked before any transaction is opened, so this early return needs no rollback
  // and never reaches the finally that closes the connection.
  boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE, context, null, null, null).isSuccess();
  if (!access) {
    response.setErrorMsg("missingAuthority");
    Logger.trace(Logger.L2, this, "GenerateCommand", "Access control check for Presentation Templates failed");
    return;
  }

  // Inside this try every exit either commits or rolls back, and the finally block closes the
  // transaction connection opened at its top.
  try {
    // create transaction context
    DBUtility.createTransactionDBConnection(context, true);

    // make sure this workspace is not read only
    if (CMUtility.isWorkspaceReadOnly(context)) {
      // A read-only workspace rejects generation before any template is looked up; the rollback
      // ends the open transaction.
      response.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
      Logger.traceExit("GenerateCommand", "processList");
      try {
        DBUtility.rollbackTransaction(context);
      } catch (Exception exc2) {
        exc2.printStackTrace();
      }
      return;
    }

    // Formats come from the multi-valued formatList request parameter first; formatList2 is the
    // fallback when there is no request or it carries no values, and it is the form
    // submitBackground and the static submit methods use.
    String[] formatList = (request != null) ? request.getParameterValues("formatList") : null;
    if (formatList == null || formatList.length == 0) {
      String flist = (String)parms.get("formatList2");
      if (flist != null) {
        // StringTokenizer drops empty tokens, so "html;wml;" yields exactly two formats, html and
        // wml, and countTokens sizes the array to match.
        StringTokenizer tokenizer = new StringTokenizer(flist, ";");
        formatList = new String[tokenizer.countTokens()];
        int idx = 0;
        while (tokenizer.hasMoreTokens()) {
          formatList[idx++] = tokenizer.nextToken();
        }
      }
    }

    // submit a background command and exit
    String background = (String)parms.get("background");
    // Any non-empty background value queues the work instead of running it; the formats are folded
    // into formatList2 so the job's parameter table carries them.
    if (background != null && background.length() > 0) {
      long jobId = submitBackground(parms, formatList);
      response.jobSubmitted(jobId);
      Logger.traceExit("GenerateCommand", "processList");
      DBUtility.commitTransaction(context);
      return;
    }

    // The template queries use the beanName entry of the table, while the authoring manager below
    // is looked up from the beanName argument. RESID is used only by the view branch; PATH selects
    // summary templates and appears in not-found messages.
    String resType = (String)parms.get("beanName");
    String path = (String)parms.get("PATH");
    String resourceId = (String)parms.get("RESID");

    // get the authoring manager for the resource type
    AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName(context, beanName, null);
    // Without an authoring manager the type's resources cannot be read, so the run stops with
    // authoringManagerNotFound and rolls back.
    if (domain == null) {
      response.setErrorMsg1("authoringManagerNotFound", beanName);
      Logger.trace(Logger.L2, this, "GenerateCommand", 
        new StringBuffer().append("could not get domain for ").append(beanName).toString());
      try {
        DBUtility.rollbackTransaction(context);
      } catch (Exception exc2) {
        exc2.printStackTrace();
      }
      return;
    }

    // generate a specific item in a specific format
    if (type.equals("view")) {
      // get specific generate settings
      GenViewTemplatesManager manager = new GenViewTemplatesManager();
      // The view branch generates the single resource RESID with every view template of the type
      // and applies no format filter; this is how jobs from submitAutoGenerate, which pass no
      // formats, cover all templates.
      Enumeration enumGenTempls = null;
      try {
        // A query failure is logged and rethrown so the outer catch rolls back and reports it on
        // the response.
        enumGenTempls = manager.findResourcesByQuery(QueryUtility.getGenTemplatesQuery(resType), context);
      } catch (Exception exc) {
        Logger.log(Logger.ERROR, "GenerateCommand", 
            new StringBuffer().append("processList_findResourceByQuery(view,").append(resType).append(")").toString(), "logWCMExp0", exc);
        throw exc;
      }
      // No templates for the type means nothing to generate, so the settings are reported as not
      // found and the transaction is rolled back.
      if (enumGenTempls == null || enumGenTempls.hasMoreElements() == false) {
        // cannot find presentation settings
        response.setSettingsNotFound(
            new StringBuffer().append(beanName).append(" ").append(path).toString());
        try {
          DBUtility.rollbackTransaction(context);
        } catch (Exception exc2) {
          exc2.printStackTrace();
        }
        return;
      }

      // generateFiles consumes this enumeration in a single pass over the one resource and returns
      // how many outputs it produced.
      int generateCount = generateFiles(response, 
                request, context, domain, enumGenTempls, resourceId, false);

      // done
      response.filesGenerated(generateCount);

    // generate all items in a single format
    } else if (type.equals("allview")) {
      // no formats were specified
      if (formatList == null || formatList.length == 0) {
        // allview needs an explicit format list; without one it rolls back and returns without
        // setting any response message.
        Logger.trace(Logger.L2, "GenerateCommand", "processList", "no formats specified");
        Logger.traceExit("GenerateCommand", "processList");
        try {
          DBUtility.rollbackTransaction(context);
        } catch (Exception exc2) {
          exc2.printStackTrace();
        }
        return;
      }

      // get specific generate settings
      GenViewTemplatesManager manager = new GenViewTemplatesManager();
      Enumeration enumGenTempls = null;
      try {
        enumGenTempls = manager.findResourcesByQuery(QueryUtility.getGenTemplatesQuery(resType), context);
      } catch (Exception exc) {
        Logger.log(Logger.ERROR, "GenerateCommand", 
            new StringBuffer().append("processList_findResourceByQuery(allview,").append(resType).append(")").toString(), "logWCMExp0", exc);
        throw exc;
      }
      if (enumGenTempls == null || enumGenTempls.hasMoreElements() == false) {
        // cannot find presentation settings
        response.setSettingsNotFound(beanName);
        Logger.traceExit("GenerateCommand", "processList");
        try {
          DBUtility.rollbackTransaction(context);
        } catch (Exception exc2) {
          exc2.printStackTrace();
        }
        return;
      }
      // Keeps only templates whose FORMAT is among the requested formats, each added at most once
      // thanks to the break; e.g. templates html and pdf with formats [html] leave only html,
      // which the Vector overload of generateFiles applies to every resource.
      Vector filteredFormatList = new Vector();
      while (enumGenTempls.hasMoreElements()) {
        GenViewTemplates viewTempl = (GenViewTemplates) enumGenTempls.nextElement();
        for (int i = 0; i < formatList.length; i++) {
          if (formatList[i].equals(viewTempl.getFORMAT())) {
            filteredFormatList.addElement(viewTempl);
            break;
          }
        }
      }

      // generate files
      int generateCount = generateFiles(response,
               request, context, domain, filteredFormatList, false);

      // done
      response.filesGenerated(generateCount);
      
    // generate summary items in a specific format
    } else if (type.equals("summary")) {
      // no formats were specified
      if (formatList == null || formatList.length == 0) {
        Logger.trace(Logger.L2, "GenerateCommand", "processList", "no formats specified");
        Logger.traceExit("GenerateCommand", "processList");
        try {
          DBUtility.rollbackTransaction(context);
        } catch (Exception exc2) {
          exc2.printStackTrace();
        }
        return;
      }

      // get specific generate settings
      GenSummaryTemplatesManager manager = new GenSummaryTemplatesManager();
      // Summary templates are queried by type and PATH together, whereas view templates are
      // queried by type alone.
      Enumeration enumGenTempls = null;
      try {
        enumGenTempls = manager.findResourcesByQuery(QueryUtility.getGenTemplatesQuery(resType, path), context);
      } catch (Exception exc) {
        Logger.log(Logger.ERROR, "GenerateCommand", 
            new StringBuffer().append("processList_findResourceByQuery(summary,").append(resType).append(")").toString(), "logWCMExp0", exc);
        throw exc;
      }
      if (enumGenTempls == null || enumGenTempls.hasMoreElements() == false) {
        // cannot find presentation settings
        response.setSettingsNotFound(
            new StringBuffer().append(beanName).append(" ").append(path).toString());
        Logger.traceExit("GenerateCommand", "processList");
        try {
          DBUtility.rollbackTransaction(context);
        } catch (Exception exc2) {
          exc2.printStackTrace();
        }
        return;
      }
      // Same format filter as allview; the filtered Vector is handed on as a fresh enumeration
      // together with the selected item list.
      Vector filteredFormatList = new Vector();
      while (enumGenTempls.hasMoreElements()) {
        GenSummaryTemplates summTempl = (GenSummaryTemplates) enumGenTempls.nextElement();
        for (int i = 0; i < formatList.length; i++) {
          if (formatList[i].equals(summTempl.getFORMAT())) {
            filteredFormatList.addElement(summTempl);
            break;
          }
        }
      }

      // generate files
      int generateCount = generateSummaryFiles(response,
            request, context, domain, filteredFormatList.elements(), itemList, false);

      // done
      response.filesGenerated(generateCount);

    } else
      // bad
      response.setInvalidParameter("listType", type);
      
    // commit changes
    DBUtility.commitTransaction(context);

  } catch (Exception exc) {
    // Rethrown template-query failures land here, along with failures from generation and commit.
    exc.printStackTrace();
    try {
      DBUtility.rollbackTransaction(context);
    } catch (Exception exc2) {
        exc2.printStackTrace();
    }
    // Only IOExceptions propagate to the caller after rollback. Every other exception is printed
    // and reported on the response.
    if (exc instanceof IOException) {
        throw (IOException)exc;
    }
    response.setException("Generate", exc);
  }
  finally {
    // close transaction context
    try {
      // Closing runs on every path that entered the try, including its early returns and the
      // rethrown IOException.
      DBUtility.closeTransactionDBConnection(context);
    } catch (Exception exc3) {
      exc3.printStackTrace();
    }
  }

  Logger.traceExit("GenerateCommand", "processList");
}

/**
 * generate command on all resources of a given type
 */
protected int generateFiles(GenerateResponse response, HttpServletRequest request, 
                  Cmcontext context, AuthoringManagerWrapper domain, 
                  Vector formatList, boolean syncIfChanged)
{
  Logger.traceEntry(this, "generateFiles_1", new Object[]{response, context, domain, formatList});
  // get the list of resources to generate
  Enumeration resourceList = null;
  Resource resource = null;
  try {
    // The empty query selects every resource the authoring manager returns for this context; on
    // failure the exception is set on the response and -1 is returned, which processList passes
    // straight to filesGenerated.
    resourceList = domain.findResourcesByQuery(QueryUtility.getEmptyQuery(), context);
  } catch (Exception exc) {
    Logger.log(Logger.ERROR, "GenerateCommand", "generateFiles_1", "logWCMExp0", exc);
    response.setException("generateFiles_1", exc);
    Logger.traceExit(this, "generateFiles_1");
    return -1;
  }

  int count = 0;
  while (resourceList.hasMoreElements()) {
    resource = (Resource) resourceList.nextElement();
    // A fresh enumeration is taken from the Vector for each resource because the per-resource
    // overload consumes the one it gets; the per-resource counts are summed.
    count += generateFiles(response, request, context, domain, formatList.elements(), 
            (String)resource.getId(), syncIfChanged);
  }
  Logger.traceExit(this, "generateFiles_1");
  return count;
}

/**
 * generate files for a given resource and templates
 */
protected int generateFiles(GenerateResponse response, HttpServletRequest request, 
                  Cmcontext context, AuthoringManagerWrapper domain, 
                  Enumeration enumGenTempls, String resourceId, boolean syncIfChanged)
{
  if (Logger.isTraceEnabled(Logger.ENTRY))
    Logger.traceEntry(this, "generateFiles_2", new Object[]{response, context, domain, enumGenTempls, resourceId});
  int count = 0; // generated file count
  String path = "/";
  boolean bDeleted = false;
  // A resource that cannot be found adds 0 to the count and produces no response message.
  Resource resource = domain.findById(resourceId, context);
  if (resource == null) {
      Logger.trace(Logger.L2, this, "generateFiles_2", 
        new StringBuffer().append("could not find resource [")
                          .append(resourceId).append("]").toString());
      Logger.traceExit(this, "generateFiles_2");
      return 0;
  }
  
  // The deleted state is read once per resource: file targets of a deleted resource are removed
  // instead of generated, while target-collection templates receive the resource and handle
  // deletion themselves.
  bDeleted = WPCPMetadata.isResourceDeleted(resource);
  // A missing PATH defaults to the root "/" before formatURI builds output names from it.
  path = (String)resource.get("PATH");
  if (path == null)
    path = "/";
  while (enumGenTempls.hasMoreElements()) {
    GenViewTemplates viewTempl = (GenViewTemplates) enumGenTempls.nextElement();
    String templateFilename = viewTempl.getGENVIEW();

    // generate into target authoring collection 
    if (viewTempl.isTargetCollection()) {
      // Target-collection templates produce resources of another authoring type instead of files
      // and must be XSL; a missing target manager or a non-XSL template is logged and skipped.
      String targetType = viewTempl.getTarget();
      AuthoringManagerWrapper targetManager = 
                CMUtility.getAuthoringManagerWrapperFromName(context, targetType);
      if (targetManager == null) {
        Logger.log(Logger.ERROR, "GenerateCommand", 
                "generateFiles_2", "authoringManagerNotFound", targetType);
        continue;
      }

      // make sure it is an xsl
      if (templateFilename.endsWith(".xsl") == false) {
        Logger.log(Logger.ERROR, "GenerateCommand",  "generateFiles_2",
                        "templateMustBeXSL", viewTempl.getFORMAT());
        continue;
      } else {
        // Counted only when generateResourceFromXSL returns 0, meaning the new resource was
        // imported; nothing is added to the response's list of generated files.
        if (generateResourceFromXSL(request, context, domain, targetManager, viewTempl, resource) == 0)
        	count++;
      }
    } else {

      // generate as file
      String filename = viewTempl.formatURI(path, resourceId);

      // if deleted, delete file target
      if (bDeleted) {
        // The name comes from the template with the resource's PATH and id, the same name used
        // when the file was generated, so the earlier output is found; deletions are not counted.
        deleteFileResource(context, filename);
      } else {

        // if xsl, use generateFileFromXSL
        if (templateFilename.endsWith(".xsl")) {
          // Only 0 counts as generated; FILE_NOT_CHANGED_RC and the negative codes are neither
          // counted nor reported for XSL templates.
          if (generateFileFromXSL(request, context, domain, viewTempl, resource, syncIfChanged) == 0) {
            response.generatedFile(filename);
            count++;
          }
        }

        // if jsp, invoke jsp via servlet
        else if (templateFilename.endsWith(".jsp")) {
          // Type and id are URL-encoded as UTF-8; if that throws, CMUtility.encode is used instead
          // so the request can still be built.
          String encodedRestype = viewTempl.getRESTYPE();
          String encodedId = resourceId;
          try {
            encodedRestype = CMUtility.encode2(encodedRestype, "UTF-8");
            encodedId = CMUtility.encode2(encodedId, "UTF-8");
          } catch (Exception exc) {
            encodedRestype = CMUtility.encode(encodedRestype);
            encodedId = CMUtility.encode(encodedId);
          }

          String fileResourcePath = CMUtility.getFileResourcePath(context);
          StringBuffer httpReq = new StringBuffer();
          httpReq.append("http://")
                 .append(GlobalSettings.webserverHost)
                 .append(":")
                 .append(GlobalSettings.webserverPort)
                 .append(fileResourcePath)
                 .append("/")
                 .append(templateFilename);
          httpReq.append("?beanName=").append(encodedRestype)
                 .append("&id=").append(encodedId);
          Logger.trace(Logger.L3, this, "generateFiles", 
              new StringBuffer().append("httpReq: ").append(httpReq).toString());

          // Result codes map to messages: 0 counts the file, -404 reports templateNotFound,
          // FILE_NOT_CHANGED_RC stays silent, and any other value, such as an HTTP 500, is
          // reported as templateExecError with the code.
          int rc = generateFile(context, resource, httpReq.toString(), filename, syncIfChanged);
          if (rc == 0) {
            response.generatedFile(filename);
            count++;
          } else if (rc == GenerateCommand.FILE_NOT_FOUND_EXCEPTION_RC)
            response.setErrorMsg1("templateNotFound", templateFilename);
          else if (rc == GenerateCommand.FILE_NOT_CHANGED_RC) {
          } else
            response.setErrorMsg2("templateExecError", new Object[]{templateFilename, new StringBuffer().append("").append(rc).toString()});
        
        } else {
          // Templates ending in neither .xsl nor .jsp are reported on the response and skipped.
          Logger.trace(Logger.L3, this, "generateFiles", 
            new StringBuffer().append("template ").append(templateFilename).append(" is an unknown type (should be a jsp or xsl)").toString()
          );
          response.unknownGenerateFileType(templateFilename);
        }
      }
    }

    try { 
      // Committing after each template keeps work already done if a later template fails; a commit
      // failure is printed and the loop continues with the same context.
      DBUtility.commitTransaction(context);
    } catch (Exception exc) {
        exc.printStackTrace();
    }
  }

  Logger.traceExit(this, "generateFiles_2");
  return count;
}

/**
 * generate summary files for the given summary templates
 */
protected int generateSummaryFiles(GenerateResponse response, HttpServletRequest request, Cmcontext context, 
                  AuthoringManagerWrapper domain, Enumeration enumGenTempls, 
                  String itemList, boolean syncIfChanged)
{
  if (Logger.isTraceEnabled(Logger.ENTRY))
    Logger.traceEntry(this, "generateSummaryFiles", new Object[]{response, context, domain, enumGenTempls, itemList});
  int count = 0; // generated file count
  // Each summary template yields at most one file covering all listed items, so the count never
  // exceeds the number of templates.
  while (enumGenTempls.hasMoreElements()) {
    GenSummaryTemplates summTempl = (GenSummaryTemplates) enumGenTempls.nextElement();
    String templateFilename = summTempl.getGENVIEW();

    // if xsl, use generateSummaryFileFromXSL
    if (templateFilename.endsWith(".xsl")) {
      // The file name comes from formatURI with no arguments, since a summary is not tied to one
      // resource.
      if (generateSummaryFileFromXSL(request, context, domain, summTempl, itemList, syncIfChanged) == 0) {
        count++;
        String filename = summTempl.formatURI();
        response.generatedFile(filename);
      }
    }

    // if jsp, execute the jsp via servlet
    else if (templateFilename.endsWith(".jsp")) {
      String encodedRestype = summTempl.getRESTYPE();
      String encodedPath = summTempl.getPATH();
      // A null item list is sent as an empty idList value; the type and template PATH are encoded
      // the same way as in the view JSP path.
      String encodedList = (itemList != null) ? itemList : "";
      try {
        encodedRestype = CMUtility.encode2(encodedRestype, "UTF-8");
        encodedPath = CMUtility.encode2(encodedPath, "UTF-8");
        encodedList = CMUtility.encode2(encodedList, "UTF-8");
      } catch (Exception exc) {
        encodedRestype = CMUtility.encode(encodedRestype);
        encodedPath = CMUtility.encode(encodedPath);
        encodedList = CMUtility.encode(encodedList);
      }

      String fileResourcePath = CMUtility.getFileResourcePath(context);
      StringBuffer httpReq = new StringBuffer();
      httpReq.append("http://")
             .append(GlobalSettings.webserverHost)
             .append(":")
             .append(GlobalSettings.webserverPort)
             .append(fileResourcePath)
             .append("/")
             .append(templateFilename);
      // The summary JSP receives the type, the template PATH and the semicolon-separated item ids
      // as query parameters.
      httpReq.append("?beanName=").append(encodedRestype)
             .append("&path=").append(encodedPath)
             .append("&idList=").append(encodedList);
      Logger.trace(Logger.L3, this, "generateSummaryFiles", 
          new StringBuffer().append("httpReq: ").append(httpReq).toString());

      String filename = summTempl.formatURI();
      // No resource is passed, so the imported summary file gets no expiration date from metadata.
      int rc = generateFile(context, null, httpReq.toString(), filename, syncIfChanged);
      if (rc == 0) {
        count++;
        response.generatedFile(filename);
        Logger.trace(Logger.L3, this, "generateSummaryFiles", 
            new StringBuffer().append("generated: ").append(filename).toString());
      } else if (rc == GenerateCommand.FILE_NOT_FOUND_EXCEPTION_RC)
        response.setErrorMsg1("templateNotFound", templateFilename);
      else if (rc == GenerateCommand.FILE_NOT_CHANGED_RC) {
      } else
        response.setErrorMsg2("templateExecError", new Object[]{templateFilename, new StringBuffer().append("").append(rc).toString()});
        
    } else {
      Logger.trace(Logger.L3, this, "generateSummaryFiles", 
        new StringBuffer().append("template ").append(templateFilename).append(" is an unknown type (should be a jsp or xsl)").toString()
      );
      response.unknownGenerateFileType(templateFilename);
    }
    
    try {
      // As in the view path, each template's result is committed on its own.
      DBUtility.commitTransaction(context);
    } catch (Exception exc) {
        exc.printStackTrace();
    }
  }
  Logger.traceExit(this, "generateSummaryFiles");
  return count;
}

/**
 *  Generate a single file by requesting the url to execute the template
 */
protected int generateFile(Cmcontext context, Resource resource,
                String httpReq, String filename, boolean syncIfChanged)
{
  if (Logger.isTraceEnabled(Logger.ENTRY))
    Logger.traceEntry(this, "generateFile", new Object[]{context, httpReq, filename});
  // rc stays -1 when an exception other than FileNotFoundException occurs and no status above 299
  // can be read.
  int rc = -1;
  HttpURLConnection urlc = null;

  try {
    // get the http fetch
    Logger.trace(Logger.L3, this, "generateFile", 
        new StringBuffer().append("httpReqWithParms: ").append(httpReq).toString());

    URL url = new URL(httpReq);
    urlc = (HttpURLConnection)url.openConnection();
    urlc.setDoInput(true);
    urlc.setRequestMethod("GET");
    // Context name, project id and project name travel to the template page as WCM- request
    // headers.
    urlc.setRequestProperty("WCM-CONTEXT", context.getNAME());
    urlc.setRequestProperty("WCM-PROJECTID", context.getProjectId());
    urlc.setRequestProperty("WCM-PROJECTNAME", context.getProjectName());
    urlc.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

    // set the mime type
    String mimeType = CMUtility.getMimeType(filename);
    // When the target filename maps to a MIME type it is also sent as a Content-type request
    // property, after the UTF-8 XML default.
    if (mimeType != null)
      urlc.setRequestProperty("Content-type", mimeType);

    // get the inputstream of data to create
    InputStream is = urlc.getInputStream();
    // getInputStream is called before getResponseCode, and for an error status HttpURLConnection
    // throws there, so the catch blocks read the status instead. A 2xx status hands the body to
    // createFileResource, whose code becomes the result; other statuses are logged and returned as
    // rc.
    int respCode = urlc.getResponseCode();
    if (respCode >= 200 && respCode <= 299 && is != null)
      rc = createFileResource(context, resource, filename, is, syncIfChanged);
    else {
      Logger.log(Logger.ERROR, "GenerateCommand", "generateFile", "httpGetReqError", 
        new Object[]{new StringBuffer().append("").append(respCode).toString(), httpReq});
      if (is != null)
        is.close();
      rc = respCode;
    }

  } catch (FileNotFoundException fnfe) {
    // Any FileNotFoundException from the connection becomes -404.
    rc = GenerateCommand.FILE_NOT_FOUND_EXCEPTION_RC;
    Logger.log(Logger.ERROR, "GenerateCommand", "generateFile", "logWCMExp0", fnfe);
  } catch (Exception exc) {
    Logger.log(Logger.ERROR, "GenerateCommand", "generateFile", "logWCMExp0", exc);
    try {
      // For other exceptions the HTTP status is read if available, and only a status above 299
      // replaces the -1 result, e.g. a 500 from the template gives rc 500.
      int respCode = (urlc != null) ? urlc.getResponseCode() : -1;
      if (respCode > 299)
        rc = respCode;
    } catch (Exception exc2) {
    }
  } finally {
    // The connection is released on every path, success or failure.
    if (urlc != null)
      urlc.disconnect();
  }

  if (Logger.isTraceEnabled(Logger.EXIT))
    Logger.traceExit(this, "generateFile", 
                        new StringBuffer().append("rc = ").append(rc).toString());
  return rc;
}


/**
 * Root directory for createFileOnFileSystem; output paths are this directory, the platform
 * separator, then the relative filename.
 */
String baseDir = "c:\\data\\generate";
/**
 * Chunk size in bytes for the copy loops in createFileOnFileSystem and createFileResource.
 */
private int bufferSize = 4096;

/**
 * Writes the stream to the local file system instead of the content store, creating missing parent
 * directories and closing the input stream after copying; e.g. filename a/b.html ends up as
 * baseDir, separator, a/b.html.
 */
protected void createFileOnFileSystem(String filename, InputStream isData) throws IOException { 
	String generatedFilename = new StringBuffer()
		.append(baseDir)
		.append(File.separator)
		.append(filename)
		.toString();

	System.out.println(new StringBuffer().append("Generate: ").append(generatedFilename).toString());
  	File file = new File(generatedFilename);
  	file.getParentFile().mkdirs();
  	file.createNewFile();
  	FileOutputStream fos = new FileOutputStream(file);
  	int size = 0;
  	byte[] buffer = new byte[bufferSize];
  	int j = 0;
  	// read returns -1 only at end of stream, so a 10000-byte body is copied in chunks of at most
  	// 4096 bytes, such as 4096, 4096 and 1808.
  	while ((j = isData.read(buffer)) >= 0) {
  	  size += j;
  	  fos.write(buffer, 0, j);
  	}
  	fos.flush();
  	fos.close();
  	isData.close();
  	file = null;	
}

/**
 *  Create a file from an inputstream into the content store
 */
protected int createFileResource(Cmcontext context, Resource resource, 
          String filename, InputStream isData, boolean syncIfChanged)
     throws IOException
{
  int rc = -1;
  // Generated files live under the generated/ prefix, e.g. news/a.html is stored as
  // generated/news/a.html; deleteFileResource adds the same prefix.
  String generatedFilename = new StringBuffer()
    .append("generated/")
    .append(filename)
    .toString();
  Logger.trace(Logger.L3, "GenerateCommand", "createFileResource", 
               new StringBuffer().append("Generate: ").append(generatedFilename).toString());

  // read in the content
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  int size = 0;
  byte[] buffer = new byte[bufferSize];
  int j = 0;
  // The whole body is buffered in memory because importFileResource takes the content as a byte
  // array.
  while ((j = isData.read(buffer)) >= 0) {
      size += j;
      baos.write(buffer, 0, j);
  }
  baos.flush();
  baos.close();
  isData.close();
  byte[] content = baos.toByteArray();

  // set expiration date on the generated file
  Hashtable parameters = null;
  // Only a source resource supplies metadata; its expiration date, when set, is passed to the
  // import as wpcpmetadata.expirationDate. Summary outputs pass null and get no parameters at all.
  if (resource != null) {
      parameters = new Hashtable();
      WPCPMetadata metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);
      Timestamp expDate = ((WpcpmetadataGen)metaData).getExpirationDate();
      if (expDate != null) {
        parameters.put("wpcpmetadata.expirationDate", expDate.toString());
      }
  }

  // import the file
  AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");

  Resource oldResource = null;
  // With syncIfChanged the existing file is fetched before the import so it can be compared
  // afterwards; equality with the imported resource yields FILE_NOT_CHANGED_RC instead of 0.
  if (syncIfChanged)
      oldResource = ((FileresourceManager)manager.getAuthoringManager3()).findById2(generatedFilename, context);
  Resource importedResource = ImportCommand.importFileResource(context, generatedFilename, content, parameters, syncIfChanged);

  // A null import result maps to -1, anything else to 0 or FILE_NOT_CHANGED_RC.
  if (importedResource == null)
    rc = -1;
  else if (syncIfChanged && oldResource != null && importedResource.equals(oldResource)) {
    rc = FILE_NOT_CHANGED_RC;
  } else {
    rc = 0;
  }

  return rc;
}

/** 
 * Delete a file
 */
protected void deleteFileResource(Cmcontext context, String filename) {
  // Uses the same generated/ prefix as createFileResource, so it addresses generated output; a
  // file that does not exist is ignored.
  String generatedFilename = new StringBuffer()
    .append("generated/")
    .append(filename)
    .toString();

  AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
  Resource resource = ((FileresourceManager)manager.getAuthoringManager3()).findById(generatedFilename, context);
  if (resource == null)
    return;

  try {
    // A file locked by another user is left in place and logged; otherwise delete authority is
    // checked with the unprefixed filename and a denial is only traced. Exceptions are logged,
    // never thrown, so a failed delete does not stop generation.
    String lockedBy = CMUtility.isResourceLockedByOtherUser(context, resource);
    if (lockedBy != null) {
      Logger.log(Logger.ERROR, "GenerateCommand", "deleteFileResource",
        "resourceLockedByOther", new Object[]{generatedFilename, lockedBy});
    } else { // check delete authority
      UserManager userManager = UserManager.getInstance();
      IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.DELETE, context, resource, filename);
      if (acr.isSuccess()) {
        manager.delete(resource, context);
      } else
        Logger.trace(Logger.L2, "GenerateCommand", "deleteFileResource", acr.getAuthCheckMessage()); 
    } 
  } catch (Exception exc) {
    Logger.log(Logger.ERROR, "GenerateCommand", "deleteFileResource", "logWCMExp0", exc);
  }
}

/** 
 * Delete a resource
 */
protected void deleteResource(Cmcontext context, AuthoringManagerWrapper manager, String id) {
  // Same lock and authority checks as deleteFileResource, but for any authoring manager and id,
  // with no file name passed to the authority check.
  Resource resource = manager.findById(id, context);
  if (resource == null)
    return;

  try {
    String lockedBy = CMUtility.isResourceLockedByOtherUser(context, resource);
    if (lockedBy != null) {
      Logger.log(Logger.ERROR, "GenerateCommand", "deleteResource",
        "resourceLockedByOther", new Object[]{id, lockedBy});
    } else { // check delete authority
      UserManager userManager = UserManager.getInstance();
      IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.DELETE, context, resource, null);
      if (acr.isSuccess()) {
        manager.delete(resource, context);
      } else
        Logger.trace(Logger.L2, "GenerateCommand", "deleteResource", acr.getAuthCheckMessage());
    } 
  } catch (Exception exc) {
    Logger.log(Logger.ERROR, "GenerateCommand", "deleteResource", "logWCMExp0", exc);
  }
}

/**
 * Generate a specific file from a specific item
 *
 * returns: rc: 
 *     -2 no resource, -3 no data, -4 xsl not found, -5 exception
 */
protected int generateFileFromXSL(HttpServletRequest request, Cmcontext context, 
          AuthoringManagerWrapper domain, GenViewTemplates viewTempl, 
          Resource resource, boolean syncIfChanged) {
  // Besides the documented codes the result is whatever createFileResource returns: 0,
  // FILE_NOT_CHANGED_RC, or -1 for a failed import.
  int rc = -1;
  String xslFile = viewTempl.getGENVIEW();
  String beanName = viewTempl.getRESTYPE();
  if (resource == null) {
	  return -2;
  }
  String id = resource.getId();

  // The template is read from the context's file resources; null or empty content means -4.
  InputStream xslStream = getTemplateFile(context, xslFile);
  if (xslStream == null) {
      Logger.log(Logger.ERROR, "GenerateCommand", "generateFileFromXSL", "couldNotFindTemplate", xslFile);
      return -4;
  }

  String path = (String) resource.get("PATH");
  if (path == null)
    path = "/";
  
  // create the file by generating the xsl
  try {
      // get it as an xml document
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The resource is serialized as UTF-8 XML in the IBMWCP format; empty output means -3,
      // otherwise the bytes are reread as the transform input.
      domain.writeResourceToStream(new java.io.OutputStreamWriter(baos, "UTF-8"), resource, context, "IBMWCP");
      baos.flush();
      if (baos.size() == 0) {
          Logger.log(Logger.ERROR, "GenerateCommand", "generateFileFromXSL", 
              "noXMLFromResource", new StringBuffer().append(beanName).append(".").append(id).toString());
          return -3;
      }
      ByteArrayInputStream xmlStream = new ByteArrayInputStream(baos.toByteArray());

      // transform it through the xsl
      Source xmlSource = new StreamSource(xmlStream);
      Source xslSource = new StreamSource(xslStream);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      StreamResult resultStream = new StreamResult(outputStream);
      // A new TransformerFactory and Transformer are built per call, with an XSLURIResolver for
      // the template name and context resolving URIs the stylesheet references.
      TransformerFactory tFactory = TransformerFactory.newInstance();
      tFactory.setURIResolver(new XSLURIResolver(xslFile, context));

      Transformer transformer = tFactory.newTransformer(xslSource);
      // The servlet request, when present, is exposed to the stylesheet as the parameter named
      // request.
      if (request != null)
        transformer.setParameter("request", request);
      transformer.transform(xmlSource, resultStream);

      outputStream.flush();
      ByteArrayInputStream result = new ByteArrayInputStream(outputStream.toByteArray());

      // create the file
      String filename = viewTempl.formatURI(path, id);
      // The output name is built from PATH and id the same way generateFiles builds the name it
      // reports and deletes.
      rc = createFileResource(context, resource, filename, result, syncIfChanged);

  } catch (Exception exc) {
      Logger.log(Logger.ERROR, "GenerateCommand", "generateFileFromXSL", "logWCMExp0", exc);
      // Any failure in serialization, transform or import becomes -5.
      rc = -5;
  }

  return rc;
}

/**
 * Generate a specific summary file
 */
protected int generateSummaryFileFromXSL(HttpServletRequest request, Cmcontext context, 
          AuthoringManagerWrapper domain, GenSummaryTemplates summTempl, 
          String itemList, boolean syncIfChanged) {
  int rc = -1;
  String xslFile = summTempl.getGENVIEW();
  String beanName = summTempl.getRESTYPE();
  // Resources come from the item list if one was given, otherwise from the template's PATH; a null
  // or empty list returns -2 before the template is read.
  Vector resList = getResourceList(context, domain, summTempl, itemList);
  if (resList == null || resList.size() == 0)
    return -2;

  // get xsl stream
  InputStream xslStream = getTemplateFile(context, xslFile);
  if (xslStream == null) {
      Logger.log(Logger.ERROR, "GenerateCommand", "generateSummaryFileFromXSL", 
                        "couldNotFindTemplate", xslFile);
      return -4;
  }

  // create the file by generating the xsl
  try {
      // get it as an xml document
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // All listed resources go into one XML document, so the stylesheet sees every item at once.
      domain.writeResourcesToStream(new java.io.OutputStreamWriter(baos, "UTF-8"), resList.elements(), context, "IBMWCP");
      baos.flush();
      if (baos.size() == 0) {
          Logger.log(Logger.ERROR, "GenerateCommand", "generateSummaryFileFromXSL",
                        "noXMLFromResource", beanName);
          return -3;
      }
      ByteArrayInputStream xmlStream = new ByteArrayInputStream(baos.toByteArray());

      // transform it through the xsl
      Source xmlSource = new StreamSource(xmlStream);
      Source xslSource = new StreamSource(xslStream);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      StreamResult resultStream = new StreamResult(outputStream);
      TransformerFactory tFactory = TransformerFactory.newInstance();
      tFactory.setURIResolver(new XSLURIResolver(xslFile, context));
      Transformer transformer = tFactory.newTransformer(xslSource);
      if (request != null)
        transformer.setParameter("request", request);

      transformer.transform(xmlSource, resultStream);

    outputStream.flush();
    ByteArrayInputStream result = new ByteArrayInputStream(outputStream.toByteArray());

    // create the file
    String filename = summTempl.formatURI();
    // A null resource means no expiration date is carried over; the name comes from formatURI
    // without arguments.
    rc = createFileResource(context, null, filename, result, syncIfChanged);

  } catch (Exception exc) {
      Logger.log(Logger.ERROR, "GenerateCommand", "generateSummaryFileFromXSL", "logWCMExp0", exc);
      rc = -5;
  }

  return rc;
}

/**
 * Generate a resource into a target group
 * return 0 for success
 */
protected int generateResourceFromXSL(HttpServletRequest request, Cmcontext context, AuthoringManagerWrapper domain, 
                         AuthoringManagerWrapper targetManager, GenViewTemplates viewTempl, Resource resource) {
  // rc stays -1 for deletions, imports that do not report IMPORTRESOURCEIMPORTED, and exceptions;
  // unlike the file variants, failures here never yield -5.
  int rc = -1;
  String xslFile = viewTempl.getGENVIEW();
  String beanName = viewTempl.getRESTYPE();
  if (resource == null)
    return -2;

  String id = resource.getId();
  WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
  // The deleted flag is the metadata value "Y"; any other value, or null, counts as not deleted.
  String deleted = ((WpcpmetadataGen)md).getDeleted();
  boolean bDeleted = (deleted != null && deleted.equals("Y")) ? true : false;
  String path = (String)resource.get("PATH");
  if (path == null)
    path = "/";

  InputStream xslStream = getTemplateFile(context, xslFile);
  if (xslStream == null) {
      Logger.log(Logger.ERROR, "GenerateCommand", "generateResourceFromXSL", "couldNotFindTemplate", xslFile);
      return -4;
  }

  // create the resource by generating the xsl
  try {
      // get it as an xml document
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      domain.writeResourceToStream(new java.io.OutputStreamWriter(baos, "UTF-8"), resource, context, "IBMWCP");
      baos.flush();
      if (baos.size() == 0) {
          Logger.log(Logger.ERROR, "GenerateCommand", "generateResourceFromXSL",
              "noXMLFromResource", new StringBuffer().append(beanName).append(".").append(id).toString());
          return -3;
      }
      ByteArrayInputStream xmlStream = new ByteArrayInputStream(baos.toByteArray());

      // transform it through the xsl
      Source xmlSource = new StreamSource(xmlStream);
      Source xslSource = new StreamSource(xslStream);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      StreamResult resultStream = new StreamResult(outputStream);
      TransformerFactory tFactory = TransformerFactory.newInstance();
      tFactory.setURIResolver(new XSLURIResolver(xslFile, context));
      Transformer transformer = tFactory.newTransformer(xslSource);
      if (request != null)
        transformer.setParameter("request", request);
      transformer.transform(xmlSource, resultStream);

      // create resource
      outputStream.flush();
      ByteArrayInputStream result = new ByteArrayInputStream(outputStream.toByteArray());
      java.io.InputStreamReader reader = new java.io.InputStreamReader(result, "UTF-8");
      // The transform output is parsed back as UTF-8 IBMWCP XML into a new resource of the target
      // type.
      Resource resTarget = targetManager.createResourceFromStream(reader, context, "IBMWCP");

      // if authoring manager supports multiple collections and paths,
      // set the current path
      if (resTarget != null) {
        // The target takes the source resource's PATH, already defaulted to "/" above.
        resTarget.put("PATH", path);

        // if this is a deleted resource, delete the resTarget
        if (bDeleted)
          targetManager.delete(resTarget, context);
        else {
          // Import options are fixed to null, false and 0L; only the IMPORTRESOURCEIMPORTED
          // outcome counts as success.
          int importResult = ImportProjectCommand.importNonFileResource(context, targetManager, resTarget, null, false, 0L);
          if (importResult == ImportProjectCommand.IMPORTRESOURCEIMPORTED)
            rc = 0;
        }
        // Auto-generation is queued for the target on both the delete and the import path, so its
        // own view templates run in a background job; submitAutoGenerate queues nothing when the
        // target type has no templates or the user lacks authority.
        submitAutoGenerate(context, resTarget.getClass().getName(), resTarget.getId());
      } else
        Logger.log(Logger.ERROR, "GenerateCommand", "generateResourceFromXSL", "couldNotCreateResource", 
          new StringBuffer().append(viewTempl.getTarget()).append(".").append(id).toString());

  } catch (Exception exc) {
      Logger.log(Logger.ERROR, "GenerateCommand", "generateResourceFromXSL", "logWCMExp0", exc);
  }
  return rc;
}

/**
 * Get the content of a template file from the file resources
 */
protected InputStream getTemplateFile(Cmcontext context, String templateName) {
  // The template is loaded fully into memory; null and zero-length content both return null, which
  // callers turn into -4.
  byte[] content = (byte[])CMUtility.getFileResourceContent(context, templateName);
  if (content == null || content.length == 0)
    return null;
  return new ByteArrayInputStream(content);
}

/**
 * Get a the list of resources for the summary to iterate over
 */
protected Vector getResourceList(Cmcontext context, AuthoringManagerWrapper domain, 
             GenSummaryTemplates summTempl, String itemList) {
  
  // Returns null only when no authoring manager is given; otherwise a Vector, possibly empty.
  Vector resList = new Vector();
  String beanName = summTempl.getRESTYPE();
  if (domain == null)
    return null;

  // if there is an itemlist get the items in the list
  if (itemList != null && itemList.length() != 0) {
    // Explicit ids are looked up one by one and the query branch below is skipped; unknown ids and
    // resources whose deleted flag is "Y" are dropped, e.g. "3;9;" with 9 deleted returns only
    // resource 3.
    StringTokenizer tokenizer = new StringTokenizer(itemList, ";");
    while (tokenizer.hasMoreTokens()) {
      String resourceId = tokenizer.nextToken();
      Resource resource = domain.findById(resourceId, context);
      if (resource != null) {
  	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
  	String s = ((WpcpmetadataGen)md).getDeleted();
  	if (s != null && s.equals("Y")) {
  	}
  	else
  	    resList.addElement(resource);
      }
    }
    return resList;
  }

  SelectQuery sQuery = null;
  String path = summTempl.getPATH();
  // A PATH starting with * names a view, e.g. "*recent" runs view recent for the user stored under
  // WCP.IUSER; any other PATH builds a path sublist query on the name of the type's primary
  // property descriptor.
  if (path.startsWith("*")) {
    String viewName = path.substring(1);
    IUser user = (IUser)context.getPropertyValue("WCP.IUSER");
    sQuery = QueryUtility.getViewListQuery(viewName, user.getUserID(), context);
  } else {
    ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
    PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(beanName, loader);
    sQuery = QueryUtility.getResourcePathSublistQuery(primaryPD.getName(), path);
  }

  Enumeration enumItems = null;
  try {
    enumItems = domain.findResourcesByQuery(sQuery, context);
    while (enumItems.hasMoreElements())
        resList.addElement(enumItems.nextElement());

  } catch (Exception exc) {
    // A query failure is logged and the items gathered so far are returned, which may be an empty
    // list.
    Logger.log(Logger.ERROR, "GenerateCommand",
      new StringBuffer().append("getResourceList_findResourcesByQuery(").append(beanName).append(")").toString(),
      "logWCMExp0", exc);
  }
  return resList;
}

//----------------------------------------------------------------------------
// BACKGROUND COMMANDS
//----------------------------------------------------------------------------

// submit command as a background job
// returns job id
public long submitBackground(Hashtable parms, String[] formatList)
{
  // Formats are flattened to "a;b;" under formatList2, the fallback processList parses; the
  // caller's table itself is modified and submitted, so the job also receives every other
  // parameter as given.
  if (formatList != null) {
      StringBuffer flist = new StringBuffer();
      for (int i = 0; i < formatList.length; i++) {
         flist.append(formatList[i]).append(";");
      }
      parms.put("formatList2", flist.toString());
  }

  return CommandJob.submitBackgroundJob(parms);
}

/**
 * Static method to submit a resource for autogenerate
 * return backgroundJob id.  create one background job for
 *  - all view generates (specific item, specific format)
 *
 * - resourceId: id of resource
 */
public static long submitAutoGenerate(Cmcontext context, String resourceType, String resourceId)
{
    // items do not auto generate
    if ("com.ibm.wcm.Fileresource".equals(resourceType))
        return 0;

    // 0 is returned, with no job queued, for file resources, for users without presentation
    // template update authority, and for types with no view templates.
    long jobId = 0;

    // check if authorized to generate
    boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE, context, null, null, null).isSuccess();
    if (!access) {
        return jobId;
    }

    // get the list of formats
    GenViewTemplatesManager manager = new GenViewTemplatesManager();
    Enumeration enumGenTempls = null;
    try {
        // A template lookup failure is logged and then treated like finding no templates.
        enumGenTempls = manager.findResourcesByQuery(QueryUtility.getGenTemplatesQuery(resourceType), context);
    } catch (Exception exc) {
        Logger.log(Logger.ERROR, "GenerateCommand",
          new StringBuffer().append("getResourceList_findResourcesByQuery(view,").append(resourceType).append(")").toString(),
          "logWCMExp0", exc);
    }
        
    // no templates, do not get job id
    if (enumGenTempls == null || enumGenTempls.hasMoreElements() == false)
        return jobId;
  
    // get the job id
    Hashtable parms = new Hashtable();
    // The job runs listType view for this one resource; with no formatList2, the view branch uses
    // every template of the type.
    parms.put("cmcontext", context);
    parms.put("command", "generate");
    parms.put("beanName", resourceType);
    parms.put("RESID", resourceId);
    parms.put("listType", "view");
    jobId = CommandJob.submitBackgroundJob(parms);
  return jobId;
}

/**
 * Static method to resubmit regeneration
 *
 * - resType: resource type to regenerate
 * - regenTemplates: Vector of regeneration templates
 */
public static long submitRegenerate(Cmcontext context, String resourceType, Vector regenTemplates)
{
    // An empty template Vector or missing authority returns 0 without queuing a job.
    if (regenTemplates.size() == 0)
      return 0;

    // check if authorized to generate
    boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE, context, null, null, null).isSuccess();
    if (!access) {
        return 0;
    }

    long jobId = 0;

    // get list of formats
    StringBuffer formatList = new StringBuffer();
    // The given templates' formats become formatList2, e.g. templates html and wml give
    // "html;wml;", so the allview run filters the type's templates down to those formats.
    for (int i = 0; i < regenTemplates.size(); i++) {
        GenViewTemplates viewTempl = (GenViewTemplates) regenTemplates.elementAt(i);
        formatList.append(viewTempl.getFORMAT()).append(";");
    }
          
    // get the job id
    Hashtable parms = new Hashtable();
    parms.put("cmcontext", context);
    parms.put("command", "generate");
    parms.put("beanName", resourceType);
    parms.put("listType", "allview");
    parms.put("formatList2", formatList.toString());
    jobId = CommandJob.submitBackgroundJob(parms);
    return jobId;
}

/**
 * Static method to resubmit regeneration
 *
 * - resType: resource type to regenerate
 * - regenTemplates: Vector of regeneration templates
 */
public static long submitSummaryRegenerate(Cmcontext context, String resourceType, String path, Vector regenTemplates)
{
    // Same as submitRegenerate but queues a summary run for the given PATH, which processList uses
    // to find the summary templates.
    if (regenTemplates.size() == 0)
      return 0;

    // check if authorized to generate
    boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE, context, null, null, null).isSuccess();
    if (!access) {
        return 0;
    }

    long jobId = 0;

    // get list of formats
    StringBuffer formatList = new StringBuffer();
    for (int i = 0; i < regenTemplates.size(); i++) {
        GenSummaryTemplates summTempl = (GenSummaryTemplates) regenTemplates.elementAt(i);
        formatList.append(summTempl.getFORMAT()).append(";");
    }
          
    // get the job id
    Hashtable parms = new Hashtable();
    parms.put("cmcontext", context);
    parms.put("command", "generate");
    parms.put("beanName", resourceType);
    parms.put("PATH", path);
    parms.put("listType", "summary");
    parms.put("formatList2", formatList.toString());
    jobId = CommandJob.submitBackgroundJob(parms);
    return jobId;
}

}
