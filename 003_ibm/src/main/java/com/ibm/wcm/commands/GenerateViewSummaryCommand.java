/*
 * Generates view and summary files from stored generation templates for the selected items, under
 * a permission check and inside one database transaction. processList collects the format lists
 * and either submits the work as a background job or runs it directly. In view mode it uses
 * metadata resources and summary templates only; otherwise it runs view templates through the
 * resource's authoring manager and then summary templates. Summary templates ending in .xsl are
 * transformed in-process from the resources' XML, while .jsp templates are fetched over HTTP from
 * this server, and each produced file is reported on the response.
 */
package com.ibm.wcm.commands;

import com.ibm.servlet.personalization.context.PersonalizationContext;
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
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGenManager;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.XSLURIResolver;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.SelectQuery;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This command is used to generate both view and summary files from their respective templates.
 *
 */
public class GenerateViewSummaryCommand extends GenerateCommand
{
	/**
	 * Attempts to generate all files in the appropriate format, for the appropriate beanName.
	 * On failure, sets an error message into the response object.
	 */
	public void processList(Hashtable parameters, Response responseIn, String beanName, Vector selectList
	) throws IOException
	{
		// The caller must pass a GenerateResponse, since the cast fails for any other Response
		// type.
		GenerateResponse response = (GenerateResponse)responseIn;
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "processList", new Object[] {parameters, response, beanName, selectList});
		
		// Joins the selected ids into one string with a trailing separator, for example ["a","b"]
		// gives "a;b;"; tokenizing it later drops the empty last token.
		StringBuffer strbuffer = new StringBuffer();
		for (int i=0; i<selectList.size(); i++)
		{
			strbuffer.append((String)selectList.elementAt(i)).append(";");
		}
		String itemList = strbuffer.toString();
		
		// May be null when no servlet request exists; the format lists then come from the
		// "formatViewList2" and "formatSummaryList2" keys.
		HttpServletRequest request = (HttpServletRequest) parameters.get("requestObj");  // used for generating view templates
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		
		// Generation requires update authority on presentation templates for the user in the
		// context; without it nothing is opened or written.
		boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE, context, null, null, null).isSuccess();

		if (!access)
		{ // no authority, don't allow generation
			response.setErrorMsg("missingAuthority");
			Logger.trace(Logger.L2, this, "GenerateViewSummaryCommand", "Access control check for Presentation Templates failed");
			return;
		}
		else
		{
			try
			{
				// Opens the transaction connection that every later step shares; each path below
				// ends in a commit or a rollback, and the finally block closes it.
				DBUtility.createTransactionDBConnection(context, true);

				ServletRequest servletReq = request;
				// Read-only workspaces reject generation before any template lookup, and the
				// message names the current workspace.
				if (CMUtility.isWorkspaceReadOnly(context))
				{
					response.setErrorMsg1("readOnlyWorkspace",(context.currentWorkspace().getNAME()));
					Logger.traceExit("GenerateViewSummaryCommand", "processList");
					try
					{
						DBUtility.rollbackTransaction(context);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					return;
				}
				
				// The ";"-joined "formatViewList2" value takes precedence over the request's
				// multi-valued "formatViewList"; either way the result can be null when neither
				// source supplies formats.
				String[] formatViewList = new String[0];
				String fViewList = (String)parameters.get("formatViewList2");
				if (fViewList != null && fViewList.length()>0)
				{
					StringTokenizer tokenizer = new StringTokenizer(fViewList, ";");
					formatViewList = new String[tokenizer.countTokens()];
					int idx = 0;
					while (tokenizer.hasMoreTokens())
					{
						formatViewList[idx++] = tokenizer.nextToken();
					}
				}
				else
					formatViewList = servletReq.getParameterValues("formatViewList");
								
				// Same precedence as for view formats: the joined "formatSummaryList2" first, then
				// the request's "formatSummaryList".
				String[] formatSummaryList = new String[0];
				String fSummaryList = (String)parameters.get("formatSummaryList2");
				if (fSummaryList != null && fSummaryList.length()>0)
				{
					StringTokenizer tokenizer = new StringTokenizer(fSummaryList, ";");
					formatSummaryList = new String[tokenizer.countTokens()];
					int idx = 0;
					while (tokenizer.hasMoreTokens())
					{
						formatSummaryList[idx++] = tokenizer.nextToken();
					}
				}
				else
					formatSummaryList = servletReq.getParameterValues("formatSummaryList");
				
				// Any non-empty "background" value queues a job instead of generating, and the
				// returned job id is put on the response.
				String background = (String)parameters.get("background");
				if (background != null && background.length() > 0)
				{
					long jobViewId = submitViewBackground(parameters, formatViewList, formatSummaryList);
					response.jobSubmitted(jobViewId);
					Logger.traceExit("GenerateViewSummaryCommand", "processList");
					// Committed so that the job submission outcome is kept before returning
					// without a file count.
					DBUtility.commitTransaction(context);
					return;
				}

				String resType = (String)parameters.get("beanName");
				String path = (String)parameters.get("PATH");
				
				String syncIfChangedParm = (String)parameters.get("syncIfChanged");
				// Only the exact string "true" turns syncing on; null or any other text leaves it
				// off.
				boolean syncIfChanged = (syncIfChangedParm!= null) ? syncIfChangedParm.equals("true") : false; // default is false
				
				String view = (String)parameters.get("view");
				// View mode is chosen only when "view" is exactly "1".
				boolean isView = (view != null) ? view.equals("1") : false; // default is false
				
				int generatedFiles = 0;

				AuthoringManagerWrapper domain = null;
				WPCPMetadataAuthoringManager domainMetadata = null;
				// In view mode no authoring manager is looked up, so domain stays null and only
				// summary templates run, using the metadata manager.
				if (isView)
				{
					// convert the path to wcpmetadata format
					path = "*" + path;
					
					// create WPCPMetadataAuthoringManager
					domainMetadata = new WPCPMetadataAuthoringManager();
					
					// The path passed here already carries the leading "*", which the summary
					// query and the file naming in generateSummaryFilesForView both depend on.
					generatedFiles = processSummaryTemplates(request, response, context, domain, domainMetadata, resType, beanName, path, formatSummaryList, itemList, syncIfChanged, isView);
				}
				else
				{
					// get the authoring manager wrapper
					domain = CMUtility.getAuthoringManagerWrapperFromName(context, beanName, null);
					// Without an authoring manager for the bean name nothing can be generated, so
					// the transaction is rolled back and the error reported.
					if (domain == null)
					{
						response.setErrorMsg1("authoringManagerNotFound", beanName);
						Logger.trace(Logger.L2, this, "GenerateViewSummaryCommand", "could not get domain for "+beanName);
						try
						{
							DBUtility.rollbackTransaction(context);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return;
					}
					// The total is views plus summaries; for example 2 view files and 3 summary
					// files report 5.
					generatedFiles = processViewTemplates(request, response, context, domain, resType, beanName, formatViewList, syncIfChanged);
					generatedFiles += processSummaryTemplates(request, response, context, domain, domainMetadata, resType, beanName, path, formatSummaryList, itemList, syncIfChanged, isView);
				}
				
				// Reported only on the direct path; background submission and early error returns
				// never reach it.
				response.filesGenerated(generatedFiles);
				
				DBUtility.commitTransaction(context);
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
				try
				{
					// Rolled back before the exception is rethrown or reported, so no partial
					// generation from this call is committed by processList.
					DBUtility.rollbackTransaction(context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Only an IOException reaches the caller; every other exception is printed, rolled
				// back and reported on the response.
				if (exc instanceof IOException) {
					throw (IOException)exc;
				}
				response.setException("Generate", exc);

			}
			finally
			{	
				try
				{
					// Runs on every path out of the try, including the early returns, so the
					// connection is always released once created.
					DBUtility.closeTransactionDBConnection(context);
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}
		} 
		Logger.traceExit("GenerateViewSummaryCommand", "processList");
	}

	/**
	 * Process view templates.
	 * @param request
	 * @param response
	 * @param context
	 * @param domain
	 * @param resType
	 * @param beanName
	 * @param formatViewList
	 * @param syncIfChanged
	 * @return number of generated view files
	 * @throws Exception
	 */
	protected int processViewTemplates(HttpServletRequest request,
										GenerateResponse response,
										Cmcontext context,
										AuthoringManagerWrapper domain,
										String resType,
										String beanName,
										String[] formatViewList,
										boolean syncIfChanged
										) throws Exception
	{
		// An empty or missing format list only logs and rolls back here; processing continues to
		// the template query.
		if (formatViewList == null || formatViewList.length==0)
		{
			Logger.trace(Logger.L2, "GenerateViewSummaryCommand", "processList", "no formats specified");
			Logger.traceExit("GenerateViewSummaryCommand", "processList");

			try
			{
				DBUtility.rollbackTransaction(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		GenViewTemplatesManager viewManager = new GenViewTemplatesManager();
		Enumeration enumViewGenTempls = null;
		try
		{
			// Fetches all view templates stored for the resource type; query failures are logged
			// and propagated to processList.
			enumViewGenTempls = viewManager.findResourcesByQuery(QueryUtility.getGenTemplatesQuery(resType),	context);
		}
		catch (Exception exc)
		{
			Logger.log(Logger.ERROR, "GenerateViewSummaryCommand", "processList_findResourceByQuery(allview,"+resType+")", "logWCMExp0", exc);
			throw exc;
		}
		
		// No templates for the type is reported as missing settings and yields zero files.
		if (enumViewGenTempls == null || !enumViewGenTempls.hasMoreElements())
		{
			response.setSettingsNotFound(beanName);
			Logger.traceExit("GenerateViewSummaryCommand", "processList");
			try
			{
				DBUtility.rollbackTransaction(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return 0;
		}
		else
		{
			Vector filteredViewFormatList = new Vector();
			// When no format list was given the filtered vector stays empty, so no view template
			// is selected.
			if (formatViewList != null)
			{ // filter list on formats user chose in UI
				while (enumViewGenTempls.hasMoreElements())
				{
					GenViewTemplates viewTempl = (GenViewTemplates)enumViewGenTempls.nextElement();
					
					// The break keeps each template in the filtered list at most once, even if its
					// format is listed twice.
					for (int i = 0; i < formatViewList.length; i++)
					{
						if (formatViewList[i].equals(viewTempl.getFORMAT()))
						{
							filteredViewFormatList.addElement(viewTempl);
							break;
						}
					}
				}
			}
			int generateViewCount = 0;
			// Resources of type "mixed" never get view files; their count stays 0 though templates
			// were matched.
			if (!resType.equals("mixed"))
			{// generate views
				generateViewCount = generateFiles(response, request, context, domain, filteredViewFormatList, syncIfChanged);				
			}
			return generateViewCount;
		}
	}
	
	/**
	 * Process summary templates.
	 * @param request
	 * @param response
	 * @param context
	 * @param domain
	 * @param domainMetadata
	 * @param resType
	 * @param beanName
	 * @param path
	 * @param formatSummaryList
	 * @param summaryList (list of item ids)
	 * @param syncIfChanged
	 * @param isView
	 * @return number of generated file
	 * @throws Exception
	 */
	protected int processSummaryTemplates(HttpServletRequest request,
										   GenerateResponse response,
										   Cmcontext context,
										   AuthoringManagerWrapper domain,
										   WPCPMetadataAuthoringManager domainMetadata,
										   String resType,
										   String beanName,
										   String path,
										   String[] formatSummaryList,
										   String summaryList, // item list (sample: "itemid1;itemid2")
										   boolean syncIfChanged,
				                     	   boolean isView) throws Exception
	{
		if (formatSummaryList == null || formatSummaryList.length==0)
		{
			Logger.trace(Logger.L2, "GenerateViewSummaryCommand", "processList", "no formats specified");
			Logger.traceExit("GenerateViewSummaryCommand", "processList");
			try
			{
				DBUtility.rollbackTransaction(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		GenSummaryTemplatesManager summaryManager = new GenSummaryTemplatesManager();
		Enumeration enumSummaryGenTempls = null;
		
		
		try
		{
			// Unlike view templates, summary templates are looked up by resource type and path, so
			// in view mode the "*"-prefixed path selects that view's templates.
			enumSummaryGenTempls = summaryManager.findResourcesByQuery(QueryUtility.getGenTemplatesQuery(resType, path), context);
		}
		catch (Exception exc)
		{
			Logger.log(Logger.ERROR, "GenerateViewSummaryCommand", "processList_findResourceByQuery(summary,"+resType+")", "logWCMExp0", exc);
			throw exc;
		}
		
		if (enumSummaryGenTempls == null || !enumSummaryGenTempls.hasMoreElements())
		{
			// The message joins bean name and path, for example "Article /news", since the path
			// narrows which settings were searched.
			response.setSettingsNotFound(beanName + " " + path);
			Logger.traceExit("GenerateViewSummaryCommand", "processList");
			try
			{
				DBUtility.rollbackTransaction(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return 0;
		}
		else
		{
			Vector filteredSummaryFormatList = new Vector();
			// As for views, a null format list leaves the filtered vector empty and no summary is
			// generated.
			if (formatSummaryList != null)
			{ // filter list on formats user chose in UI
				while (enumSummaryGenTempls.hasMoreElements())
				{
					GenSummaryTemplates summTempl = (GenSummaryTemplates)enumSummaryGenTempls.nextElement();
					
					for (int i = 0; i < formatSummaryList.length; i++)
					{
						if (formatSummaryList[i].equals(summTempl.getFORMAT()))
						{
							filteredSummaryFormatList.addElement(summTempl);
							break;
						}
					}
				}
			}
			int generateSummaryCount = 0;
			// View mode uses the metadata manager and view-based naming; otherwise the regular
			// authoring manager produces the summaries.
			if (isView)
			{
				generateSummaryCount = generateSummaryFilesForView(response, request, context, domainMetadata, filteredSummaryFormatList.elements(), summaryList, path, syncIfChanged);
			}
			else
			{
				generateSummaryCount = generateSummaryFiles(response, request, context, domain, filteredSummaryFormatList.elements(), summaryList, syncIfChanged);
			}
			return generateSummaryCount;
		} // summary templates exist
	}	


	/**
	 * Submit generation job as background.
	 * @param parameters
	 * @param formatViewList
	 * @param formatSummaryList
	 * @return id of the submitted background job
	 */
	public long submitViewBackground(Hashtable parameters, String[] formatViewList, String[] formatSummaryList)
	{
		// Each array is joined with ";" under the same keys processList reads first, for example
		// {"html","wml"} becomes "html;wml;".
		if (formatViewList != null)
		{
			StringBuffer flist = new StringBuffer();
			for (int i=0; i<formatViewList.length; i++)
			{
				flist.append(formatViewList[i]).append(";");
			}
			parameters.put("formatViewList2", flist.toString());
		}
		if (formatSummaryList != null)
		{
			StringBuffer flist = new StringBuffer();
			for (int i=0; i<formatSummaryList.length; i++)
			{
				flist.append(formatSummaryList[i]).append(";");
			}
			parameters.put("formatSummaryList2", flist.toString());
		}

		// The parameter table, now holding the joined format lists, is handed over whole to the
		// job submission.
		return CommandJob.submitBackgroundJob(parameters);
	}


	/**
	 * Generates summary files for the given beanName type.
	 * If an error occurs in any phase (generation or synchronization), adds an error entry to the response object,
	 * and proceeds to process the rest of the items.
	 */
	protected int generateSummaryFilesForView(GenerateResponse response, HttpServletRequest request, Cmcontext context, 
			WPCPMetadataAuthoringManager domain, Enumeration enumGenTempls, String itemList, String path, boolean syncIfChanged)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "generateSummaryFilesForView", new Object[] {response, context, domain, enumGenTempls, itemList});
		}
			
		// Counts only files that were produced; templates that fail, are skipped or have an
		// unknown type add nothing.
		int count = 0;

		while (enumGenTempls.hasMoreElements())
		{
			GenSummaryTemplates summTempl = (GenSummaryTemplates) enumGenTempls.nextElement();
			String templateFilename = summTempl.getGENVIEW();
			// The template file's extension picks the method: .xsl is transformed here from the
			// resources' XML, .jsp is requested over HTTP, anything else is reported as unknown.
			if (templateFilename.endsWith(".xsl")) {
				// Only a return code of 0 counts as a generated file; other codes from the XSL
				// path are logged there and add no response message here.
				if (generateSummaryFileFromXSLForView(request, context, domain, summTempl, itemList, syncIfChanged) == 0)
				{
					count++;
					String filename = summTempl.formatURI();
					response.generatedFile(filename);
				}
			}
			else if (templateFilename.endsWith(".jsp"))
			{
				String encodedRestype = summTempl.getRESTYPE();
				String encodedPath = summTempl.getPATH();
				// A null item list is sent as an empty idList.
				String encodedList = (itemList!= null) ? itemList : "";

				// UTF-8 encoding via encode2 is tried first; if it throws, all three values are
				// encoded again with the plain encode call.
				try
				{
					encodedRestype = CMUtility.encode2(encodedRestype, "UTF-8");
					encodedPath = CMUtility.encode2(encodedPath, "UTF-8");
					encodedList = CMUtility.encode2(encodedList, "UTF-8");
				}
				catch (Exception exc)
				{
					encodedRestype = CMUtility.encode(encodedRestype);
					encodedPath = CMUtility.encode(encodedPath);
					encodedList = CMUtility.encode(encodedList);
				}
				String fileResourcePath = CMUtility.getFileResourcePath(context);
				StringBuffer httpReq = new StringBuffer();
				httpReq.append("http://").append(request.getServerName()).
						append(":").append(request.getServerPort()).
						append(fileResourcePath).append("/").append(templateFilename);

				httpReq.append("?beanName=").append(encodedRestype).
					append("&path=").append(encodedPath).
					append("&idList=").append(encodedList);
				
				Logger.trace(Logger.L3, this, "generateSummaryFiles", "httpReq: "+httpReq);
				String filenameTemp = summTempl.formatURI();
				// strip the leading "*" of the view path
				String filename = new String();
				// With path "*Sports" and a formatURI of "x/summary.html" this yields
				// "Sports/summary.html"; formatURI must contain a "/", or substring(-1) throws.
				filename += path.substring(1);
				filename += filenameTemp.substring(filenameTemp.indexOf("/"));
				int rc = generateFile(context, null, httpReq.toString(), filename, syncIfChanged);
				if (rc == 0)
				{
					count++;
					response.generatedFile(filename);
					Logger.trace(Logger.L3, this, "generateSummaryFiles", "generated: "+filename);
				}
				else
				{
					// A -404 result means the JSP was not found; a result of 2 adds no message;
					// every other non-zero code is reported as an execution error with its value.
					if (rc == -404)
						response.setErrorMsg1("templateNotFound", templateFilename);
					else if (rc != 2)
						response.setErrorMsg2("templateExecError", new Object[] {templateFilename, ""+rc});
				}
			}
			else 
			{
				Logger.trace(Logger.L3, this, "generateSummaryFiles", "template "+templateFilename+" is an unknown type (should be a jsp or xsl)");
				response.unknownGenerateFileType(templateFilename);
			}
			
			try
			{
				// Commits after each template, so files from earlier templates stay saved even
				// when a later one fails.
				DBUtility.commitTransaction(context);
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
		    }
		}
		Logger.traceExit(this, "generateSummaryFiles");
		return count;
	}

	/**
	 * Generates a summary file from a given summary template.
	 */
	protected int generateSummaryFileFromXSLForView(HttpServletRequest request, Cmcontext context, WPCPMetadataAuthoringManager domain, GenSummaryTemplates summTempl, String itemList, boolean syncIfChanged)
	{
		// Return codes: -2 no resources, -4 template not found, -3 empty XML, -5 any exception
		// during generation; otherwise the code from createFileResource, where 0 counts as
		// success.
		int rc = -1;
		String xslFile = summTempl.getGENVIEW();
		String beanName = summTempl.getRESTYPE();
		
		RequestContext requestContext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
		
		// Selects the resources either from the explicit item ids or, when none are given, by a
		// query on the template's path.
		Vector resList = getResourceListForView(requestContext, context, domain, summTempl, itemList);
		
		if (resList == null || resList.size() == 0)
		{
			// cannot find resources
			return -2;
			
		}

		// The stylesheet is opened only after resources are found, so the no-resources return
		// needs no stream cleanup.
		InputStream xslStream = getTemplateFile(context, xslFile);
		if (xslStream == null)
		{
			Logger.log(Logger.ERROR, "GenerateViewSummaryCommand", "generateSummaryFileFromXSL", "couldNotFindTemplate", xslFile);
			return -4;
		}

		try
		{
			// Resources are serialized to UTF-8 XML in memory, then used as the transformer's
			// input document.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			((WpcpmetadataGenManager)domain).writeResourcesToStream(new OutputStreamWriter(baos, "UTF-8"), resList.elements(), requestContext, "IBMWCP");
			baos.flush();
			
			// An empty buffer means no XML was written for the resources, so there is nothing to
			// transform.
			if (baos.size() == 0)
			{
				Logger.log(Logger.ERROR, "GenerateViewSummaryCommand", "generateSummaryFileFromXSL", "noXMLFromResource", beanName);
				return -3;
			}
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(baos.toByteArray());
			Source xmlSource = new StreamSource(xmlStream);
			Source xslSource = new StreamSource(xslStream);
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			StreamResult resultStream = new StreamResult(outputStream);

			TransformerFactory tFactory = TransformerFactory.newInstance();
			// Stylesheet references are resolved by XSLURIResolver, built from this template's
			// file name and the context.
			tFactory.setURIResolver(new XSLURIResolver(xslFile, context));
			Transformer transformer = tFactory.newTransformer(xslSource);

			// Exposes the servlet request to the stylesheet as the parameter named "request".
			transformer.setParameter("request", request);

			transformer.transform(xmlSource, resultStream);
			outputStream.flush();
			
			ByteArrayInputStream result = new ByteArrayInputStream(outputStream.toByteArray());
			// Unlike the JSP path, the XSL output keeps the template's formatURI unchanged as its
			// file name.
			String filename = summTempl.formatURI();
			
			rc = createFileResource(context, null, filename, result, syncIfChanged);
		}
		catch (Exception exc)
		{
			Logger.log(Logger.ERROR, "GenerateViewSummaryCommand", "generateSummaryFileFromXSL", "logWCMExp0", exc);
			rc = -5;
		}
		finally
		{
			// Closes the template stream on success and on failure alike once it has been opened.
			try
			{
				xslStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return rc;
	}
	
	/**
	 * Get a subset of resources as a vector.
	 *
	 * @param requestContext
	 * @param context
	 * @param domain
	 * @param summTempl 
	 * @param itemList
	 * @return vector of resources
	 */
	protected Vector getResourceListForView(RequestContext requestContext, Cmcontext context, WPCPMetadataAuthoringManager domain, GenSummaryTemplates summTempl, String itemList)
	{
		Vector resList = new Vector();
		String beanName = summTempl.getRESTYPE();

		// A null manager yields null rather than an empty list; the caller treats both as "no
		// resources" and returns -2.
		if (domain == null)
		{
			return null;
		}
		
		// Explicit ids take precedence; the template's path query is used only when no ids are
		// given.
		if (itemList != null && itemList.length() != 0)
		{
			StringTokenizer tokenizer = new StringTokenizer(itemList,";");
			while (tokenizer.hasMoreTokens())
			{
				String resourceId = tokenizer.nextToken();
				// try to find the metadata with the resourceid
				Resource resource = ((WpcpmetadataGenManager)domain).findById(resourceId, requestContext);
				// Ids with no matching resource are dropped silently.
				if (resource != null)
				{
					WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);

					String s = ((WpcpmetadataGen)md).getDeleted();
					// Metadata marked deleted with "Y" is left out, so a list of only deleted ids
					// gives an empty result.
					if( s != null && s.equals("Y") )
					{
						// skip deleted items
						continue;
					}

					resList.addElement(resource);
				}
			}
		} 
		else 
		{
			SelectQuery sQuery = null;
			String path = summTempl.getPATH();
			// A "*" prefix marks a view: the rest is the view name, queried for the user stored
			// under "WCP.IUSER" in the context.
			if (path.startsWith("*")) 
			{
				String viewName = path.substring(1);
				IUser user = (IUser)context.getPropertyValue("WCP.IUSER");
				sQuery = QueryUtility.getViewListQuery(viewName, user.getUserID(), context);
			}
			else 
			{
				// Otherwise the bean's primary property, found through the project class loader,
				// is matched against the path to select the sublist.
				ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
				PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(beanName, loader);
				sQuery = QueryUtility.getResourcePathSublistQuery(primaryPD.getName(), path);
			}
		
			Enumeration enumItems = null;
			try
			{
				enumItems = ((WpcpmetadataGenManager)domain).findResourcesByQuery(sQuery, requestContext);
				while (enumItems.hasMoreElements()) 
				{
					resList.addElement(enumItems.nextElement());
				}
			} 
			catch (Exception exc) 
			{
				// Query failures are only logged; the items gathered so far, possibly none, are
				// still returned.
				Logger.log(Logger.ERROR, "GenerateViewSummaryCommand", 
		                "getResourceList_findResourcesByQuery("+beanName+")", "logWCMExp0", exc);
			}
		}
		return resList;
	}
	
}
