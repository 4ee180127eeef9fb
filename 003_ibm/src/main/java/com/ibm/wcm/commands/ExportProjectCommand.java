/*
 * Exports a project's resources either as files (to a directory or a zip archive) or to the
 * project's active version provider. createResponseObject chooses the response type, and execute
 * drives the rest inside one database transaction: it pins the shared "cmcontext" parameter to the
 * base workspace, then submits a background job, runs the file export or runs the version export.
 * For files, getExportProxy picks the target. processResourcesFolder maps each resource collection
 * type to a folder and extension, and processResources writes each resource plus a metadata XML
 * file. outputProjectSettings adds one .acc file per collection, and the proxy is finished last.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.CMConstants;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.ExportProjectAPIResponse;
import com.ibm.wcm.commands.response.ExportProjectHTMLResponse;
import com.ibm.wcm.commands.response.ExportProjectJobResponse;
import com.ibm.wcm.commands.response.ExportProjectResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.io.ExportProxy;
import com.ibm.wcm.io.FileExportProxy;
import com.ibm.wcm.io.ZipExportProxy;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.templates.TemplateInfo;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Query;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Exports all resources of the project's resource collections, either to the
 * file system, to a zip archive or to the active version provider.
 * 
 * @see CMConstants
 * @see CMCommandAdapter
 * 
 */

public class ExportProjectCommand extends CMCommandAdapter {
	// ----------------------------------------------------
	public void init(Hashtable parameters) {
	}

	// ----------------------------------------------------
	public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
		// A "jobId" parameter takes priority over "wcp.response". For example, jobId "7" with
		// wcp.response "api" still yields a job response, and the API response is chosen only when
		// there is no jobId and the value is exactly "api".
		ExportProjectResponse response = null;
		UIUtility utility = (UIUtility)parameters.get("utility");
		String jobIdParm = (String)parameters.get("jobId");
		if(jobIdParm != null) {
			response = new ExportProjectJobResponse(jobIdParm, utility, writer);
		}else {
	    //check for api-only type job.
	    String resp = (String)parameters.get("wcp.response");
	    if((resp != null) && resp.equals("api")) {
	      response = new ExportProjectAPIResponse(utility, writer);
	    }else {
	      response = new ExportProjectHTMLResponse(utility, writer);
	    }
		}
		return response;
	}

	// ----------------------------------------------------
	public void execute(Hashtable parameters, Response responseIn) throws IOException {
		// The cast sits outside the try, so a response not created by createResponseObject fails
		// with ClassCastException before any transaction is opened.
		ExportProjectResponse response = (ExportProjectResponse)responseIn;
		Cmcontext context = null;
		try {
	    //get cmcontext
      context = (Cmcontext) parameters.get("cmcontext");
      //look up the base workspace of the project
      CmworkspaceManager workspaceManager = new CmworkspaceManager();
      // Loads the project's base workspace using the name and project id held by the context.
      Cmworkspace workspace = (Cmworkspace) workspaceManager.findById(context.getBaseWorkspaceName(), context.getProjectId(), context);
			context.setCurrentWorkspace(workspace);
			//reset the workspace list of the cmcontext to the base workspace only
			String[] workspaceList = new String[1];
			workspaceList[0] = workspace.getNAME();
			context.setWORKSPACELIST(workspaceList);
			// The adjusted context is stored back under the same key, because every later step,
			// including a submitted background job, reads it from the parameters.
			parameters.put("cmcontext", context);
			
			//create db transaction connection
			try {
				// This is inside the outer try, so the early return below still runs the finally
				// block that closes the transaction connection.
				DBUtility.createTransactionDBConnection(context, true);
			} catch (Exception e) {
				e.printStackTrace();
    		responseIn.setErrorMsg("auditNoDBConnection");
    		return;
			}
			
			if (Logger.isTraceEnabled(Logger.ENTRY))
				Logger.traceEntry(this, "execute", new Object[] { parameters, response });

			// An HTML response gets the "ok.button1" label and has its action button cleared
			// before any result is written.
			if (response instanceof ExportProjectHTMLResponse) {
				((ExportProjectHTMLResponse)response).setClearButtonString("ok.button1");
				((ExportProjectHTMLResponse)response).clearActionButton();
			}

			String exportType = (String) parameters.get("exporttype");
			String background = (String) parameters.get("background");
			// Any non-empty "background" value hands the whole parameter table to a job and
			// reports its id; no export runs here, yet the transaction is still committed below.
			if ((background != null) && (background.length() > 0)) {
				long jobId = CommandJob.submitBackgroundJob(parameters);
				response.jobSubmitted(jobId);
			}
			else {
				// Only the exact value "filesystem" selects the file export; null or any other
				// value goes to the version provider.
				if ((exportType != null) && exportType.equals("filesystem"))
					doFileExport(parameters, response);
				else
					doVersionExport(parameters, response);
			}
			//commit whole transaction
			DBUtility.commitTransaction(context);
		} catch (IOException e) {
			//rollback anyway
			try {
	    	// Rollback failures are swallowed so the original IOException is what gets rethrown to
	    	// the caller.
	    	DBUtility.rollbackTransaction(context);
			} catch (Exception e1) {
			}
			e.printStackTrace();
			throw e;
		} catch (VersionException e) {
			//rollback anyway
			try {
	    	DBUtility.rollbackTransaction(context);
			} catch (Exception e1) {
			}
			// Version errors are not rethrown; their message id and parameters go to the response
			// instead.
			response.setErrorMsg2(e.getUserMessageId(), e.getUserMessageParams());
			e.printStackTrace();
		} catch (Exception e) {
			//rollback anyway
			try {
	    	DBUtility.rollbackTransaction(context);
			} catch (Exception e1) {
			}
			// This also receives the RuntimeException thrown by processResources, so a failing
			// resource rolls back the whole transaction and reports generalVersionError.
			response.setErrorMsg("generalVersionError");
			response.setException("Export Project to Version", e);
			e.printStackTrace();
		} finally {
			//close transaction db connection anyway
			try {
				// Runs on every path, including the early return after a failed connection.
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.traceExit(this, "execute");
	}

	// ----------------------------------------------------
	protected void doVersionExport(Hashtable parameters, ExportProjectResponse response) throws VersionException {
		
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		// The provider name is looked up per project, so different projects may export to
		// different providers.
		String providerName = VersionParams.getActiveProvider(context.getProjectId(), context);

		VersionProvider provider = VersionProviderFactory.createProvider(providerName);
		VersionInfo versionInfo = VersionInfo.createProjectInfo(context, context.getProjectId());
		versionInfo.setResponse(response);
		
		// When the factory returns null nothing is exported and no error is set, and execute still
		// commits.
		if (provider != null)
			provider.addProject(versionInfo);
	}

	// ----------------------------------------------------
	protected void doFileExport(Hashtable parameters, ExportProjectResponse response) throws IOException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "doExport", new Object[] {});

		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		int total = 0; // total number of resources exported
		
		// A null proxy means getExportProxy has already put an error or notice on the response.
		ExportProxy exportProxy = getExportProxy(parameters, context, response);
		// True whenever an archive name is given, so zip exports query with the delete query while
		// directory exports use the plain one.
		boolean exportDeleted = isExportDeleted(parameters);

        if (exportProxy == null) { // getExportProxy failed to create a proxy,
		                                            // and has already output error page.
		                                            // simply return.
			Logger.traceExit(this, "doExport");
			return;
		}

		response.setTitle(exportProxy.getRootName());

		// Every path below is relative to the proxy root, for example "WEB-INF/wcp-rules" for
		// rules.
		String webAppWebInfDir = "WEB-INF";
		String webAppMetaDir = new StringBuffer(webAppWebInfDir).append('/').append("wcp-metadata").toString();
		String campaignsDir = new StringBuffer(webAppWebInfDir).append('/').append("wcp-campaigns").toString();
		String rulesDir = new StringBuffer(webAppWebInfDir).append('/').append("wcp-rules").toString();
		String resourcesDir = new StringBuffer(webAppWebInfDir).append('/').append("wcp-resources").toString();

		// Only the results for the resources and metadata folders decide whether the export
		// proceeds; the results of the later createDirectory calls are not checked.
		if (exportProxy.createDirectory(resourcesDir) && exportProxy.createDirectory(webAppMetaDir)) {
			exportProxy.createDirectory(webAppMetaDir);
			exportProxy.createDirectory(webAppWebInfDir);
			exportProxy.createDirectory(campaignsDir);
			exportProxy.createDirectory(rulesDir);
			// Shared by both passes; each resource file and metadata file path is appended once it
			// has been written.
			ArrayList exportedFiles = new ArrayList();
			total += processResourcesFolder(parameters,resourcesDir, webAppMetaDir, campaignsDir, rulesDir, exportedFiles, exportProxy, response, exportDeleted);

			// process fileresource
			AuthoringManagerWrapper authoringManager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");

			// The root folder is "" here, so a file resource with id "img/a.gif" is written as
			// "/img/a.gif" and its metadata as "WEB-INF/wcp-metadata//img/a.gif.xml".
			total += processResources(context, authoringManager, "", webAppMetaDir, null, exportedFiles, exportProxy, response, exportDeleted);
						
			//output resource type collections
			this.outputProjectSettings(parameters,webAppWebInfDir, exportProxy, response);

			// finish is called only after every resource and the collection settings have been
			// written through the proxy.
			exportProxy.finish();
			response.setResourcesExported(total);
			Logger.traceExit(this, "doExport");
			return;
		}
		else {
			// The error id returned by setErrorMsg is traced, and nothing has been written.
			Logger.trace(Logger.L2, this, "doExport", response.setErrorMsg("couldNotCreateExportDir"));
			Logger.traceExit(this, "doExport");
			return;
		}
	}

	/**
	 * Returns true exactly when a non-empty "archiveName" is present, so the archive case and the
	 * deleted-resource query always go together.
	 */
	public boolean isExportDeleted(Hashtable parameters) {
		String zipName = (String) parameters.get("archiveName");
		return (!(zipName == null || zipName.length() <= 0));
	}

	public ExportProxy getExportProxy(Hashtable parameters, Cmcontext context, ExportProjectResponse response) throws IOException {
		
		ExportProxy proxy = null;
		
		String zipName = (String) parameters.get("archiveName");

		// An archive name "backup" becomes "backup.zip" under the archive root of the project and
		// its current edition.
		if (zipName != null && zipName.length() > 0) {
			// if archive name is specified, export files into a zip file
			zipName = new StringBuffer().append(zipName).append(".zip").toString();
			//For ZIP export, check against the archive root of the project and edition.
			String rootName = Cmcontent.getArchiveRoot(context.getProjectName(), context.getCurrentEditionName());
			File tmpFile = new File(rootName, zipName);
			// A name that resolves outside the archive root, such as "../other", is refused with
			// couldNotCreateExportDir.
			if (!isWithinDirectory(new File(rootName, "."), tmpFile)) {
				Logger.trace(Logger.L2, this, "doExport", response.setErrorMsg("couldNotCreateExportDir"));
				return null;
			}
			// An existing archive is never overwritten, and the notice carries the name as given,
			// without ".zip".
			if (tmpFile.exists()) {
				response.archiveAlreadyExists((String) parameters.get("archiveName"));
                return null;
			}
			else {
				proxy = new ZipExportProxy(rootName, zipName);
			}
		} else {
			//for filesystem export, startDir is taken relative to the project root path.
			String startDir = (String) parameters.get("startDir");
			Projects project = context.getProject();
			String rootExportPath = project.getROOTPATH();
			
			// A root path "/proj/" with startDir "out" has its trailing separator removed and
			// becomes "/proj/out".
			if (startDir != null && startDir.length() >= 0) {
				//if rootExportPath ends with "/" or "\\", remove it.
				if(rootExportPath.replace('\\', '/').endsWith("/")) {
					rootExportPath = rootExportPath.substring(0, rootExportPath.length()-1);
				}
				startDir = rootExportPath + "/"  + startDir;
			}
			File root = new File(startDir);
			// Both failure branches leave the proxy null, and setInvalidDirectory is the only
			// notice the caller gets.
			if (!isWithinDirectory(new File(rootExportPath + "/"), root)) {
				Logger.trace(Logger.L2, this, "doExport",
						"Directory is outside the project root: " + startDir);
				response.setInvalidDirectory(startDir);
			} else if (!root.exists()) {
				Logger.trace(Logger.L2, this, "doExport",
						"Directory does not exist: " + startDir);
				response.setInvalidDirectory(startDir);
			} else {
				// If the path names a file, its parent directory becomes the export root.
				if (!root.isDirectory())
					root = root.getParentFile();
				proxy = new FileExportProxy(root.getPath());
			}
		}
		
		return proxy;
	}

	/**
	 * Canonical paths resolve ".." segments and links before comparing. The separator added to the
	 * prefix stops "/a/bc" from matching base "/a/b", and a path equal to the base counts as
	 * inside.
	 */
	private static boolean isWithinDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
	
	private void outputProjectSettings(Hashtable parameters, String webInfDir, ExportProxy proxy, ExportProjectResponse response) {
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		// Settings go to "WEB-INF/wcp-resourceCollections" under the proxy root.
		String accDir = new StringBuffer(webInfDir).append("/").append("wcp-resourceCollections").toString();
    Hashtable resourceCollections = CMUtility.getListOfResourceCollections(context.getProjectId(), context);
    Enumeration enumResourceTypes = resourceCollections.keys();
    while (enumResourceTypes.hasMoreElements()) {
      OutputStream out = null;
      String resType = (String)enumResourceTypes.nextElement();
      String collName = (String)resourceCollections.get(resType);
      // File resources, types in the built-in resources package and CTA types are skipped, so only
      // the remaining collections get an .acc file.
      if (resType.startsWith("com.ibm.wcm.Fileresource") ||
        resType.startsWith("com.ibm.wcm.resources.") ||
        resType.startsWith("com.ibm.websphere.personalization.resources.CTA")) {
        continue;
      } else {
        // A type "x.y.Item" is written to "x/y/Item.acc", and the response is told "Item.acc".
        String accFilename = resType.replace('.', '/') + ".acc";
        String accFile = accDir + "/" + accFilename;
        try {
          out = proxy.startFile(accFile);
          // The writer is flushed before TemplateInfo writes and again before endFile, so no
          // buffered characters are lost when the proxy closes the file.
          OutputStreamWriter validOut = new OutputStreamWriter(out, "UTF-8");
          validOut.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + CMConstants.LINESEPARATOR);
          validOut.write("<authoring-config name=\"" + collName + "\" resourceType=\"" + resType
          		+ "\">" + CMConstants.LINESEPARATOR);
          validOut.flush();
          TemplateInfo.writeTemplatesSection(context, resType, validOut);
          validOut.flush();
          validOut.write("</authoring-config>");
          validOut.flush();
          response.authorConfigExported(accFilename.substring(accFilename.lastIndexOf('/') + 1));
        } catch (Exception ex) {
          ex.printStackTrace();
          response.setException("ExportProjectCommand.outputProjectSettings", ex);
        } finally {
          try {
            proxy.endFile();
          } catch (Exception exc) {
            exc.printStackTrace();
          }
        }
      }
    }
	}

	// ----------------------------------------------------
	private int processResourcesFolder(Hashtable parameters, String rootResourcesFolder, String metaFolder, String campaignsFolder,
			String rulesFolder, ArrayList exportedFiles, ExportProxy proxy, ExportProjectResponse response, boolean exportDeleted) {
		int total = 0;
		AuthoringManagerWrapper domain = null;
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
    // get resourcecollections
    Hashtable resourceCollections = CMUtility.getListOfResourceCollections(context.getProjectId(), context);
    Enumeration enumResourceTypes = resourceCollections.keys();
    
    while (enumResourceTypes.hasMoreElements()) {
      String resourceFolder = null;
      String dotExtension = null;
      String resType = (String)enumResourceTypes.nextElement();
      // File resources are skipped here because doFileExport exports them in a separate pass.
      if (resType.startsWith("com.ibm.wcm.Fileresource")) {
      	// fileresource will be processed separately
      	continue;
      } else {
      	domain = CMUtility.getAuthoringManagerWrapperFromName(context, resType, null);      	
      }
      // Types for which no authoring manager is found are skipped silently.
      if (domain != null) {
          // The Class objects are resolved once and cached in the static fields; only their names
          // are compared with the type string.
          if (resType.equals((ctaCampaignClass==null?
        			(ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")):ctaCampaignClass).getName())) {
          	resourceFolder = campaignsFolder;
          	dotExtension = ".cpn";
          }
          else if (resType.equals((ctaRuleClass==null?
        			(ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule")):ctaRuleClass).getName())) {
          	resourceFolder = rulesFolder;
          	dotExtension = ".rul";
          }
          else {
          	// Any other type "T" goes to "WEB-INF/wcp-resources/T" with the ".wcp" extension.
          	resourceFolder = rootResourcesFolder + '/' + resType;
          	dotExtension = ".wcp";
          }
        total += processResources(context, domain, resourceFolder, metaFolder, dotExtension, exportedFiles, proxy, response, exportDeleted);
      }
    }

		return total;
	}

	// ----------------------------------------------------
	private int processResources(Cmcontext context, AuthoringManagerWrapper domain, String rootFolder, String metaFolder, String dotExtension,
		ArrayList exportedFiles, ExportProxy proxy, ExportProjectResponse response , boolean exportDeleted) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "processResources", new Object[] { context, domain, rootFolder, metaFolder, dotExtension, exportedFiles, response });

		int total = 0;

		// Any exception stops processing the rest of this resource type, is traced and is
		// rethrown so that the whole export fails instead of reporting partial output.
		try {
			// Chooses between the delete query and the plain empty query according to the
			// exportDeleted flag.
			Query query = exportDeleted ? QueryUtility.getEmptyDeleteQuery() : QueryUtility.getEmptyQuery();
			Enumeration enumItems = domain.findResourcesByQuery(query, context);

			while (enumItems.hasMoreElements()) {
				Resource resource = (Resource) enumItems.nextElement();

				// compute /export/resourceName
				String id = resource.getId();
				String filename = null;
				if (resource instanceof Fileresource) {
					// The query result is replaced by a fresh lookup by id so that the content
					// bytes are available for writing.
					resource = domain.findById(id, context); // include content
					filename = id;
				} else {
					// Rule ids lose their package part before the file name is built, but the
					// messages below still use the full id.
					if (resource instanceof CTARule)
						id = PznUtility.trimPackage(id);
					// A missing PATH becomes "", so the file name starts with "/".
					String path = (String) resource.get("PATH");
					if (path == null)  path =  "";
					// With PATH "news", id "a" and ".wcp" this gives "news/a.wcp", so the resource
					// goes to "<root>/news/a.wcp" and its metadata to
					// "WEB-INF/wcp-metadata/<root>/news/a.wcp.xml".
					filename = new StringBuffer().append(path).append('/')
						.append(CMUtility.sanitizeFilename(new StringBuffer().append(id).append(dotExtension).toString())).toString();
				}

				String resourcefilename = new StringBuffer(rootFolder).append('/').append(filename).toString();
				String metafilename = new StringBuffer(metaFolder).append('/').append(resourcefilename).append(".xml").toString();
				long fileOnDiskTimeStamp = proxy.lastModified(resourcefilename);
		        //read the metadata of this resource
		        WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(resource);
		        long resourceTimeStamp = metadata.getLastModifiedAslong();
		        Logger.trace(Logger.L3, this, "processResources", "timestamp of " + filename +" is " + fileOnDiskTimeStamp);
		        Logger.trace(Logger.L3, this, "processResources", "timestamp of " + filename +" in WCP :" + resourceTimeStamp);
		        // A resource is skipped unless it is newer than the existing target. For example,
		        // 1000 against a target at 1500 is skipped, while 2000 against 1500 is written.
		        if(resourceTimeStamp <= fileOnDiskTimeStamp){
	        		if(resource instanceof Fileresource)
	        			response.resourceNotExportedUpToDate(resource.getId());
	        		else
	        			response.resourceNotExportedUpToDate(String.valueOf(resource.get("PATH")) + resource.getId() + dotExtension);							
		        	Logger.trace(Logger.L3, this, "processResources", "the resource is up-to-date");
		        	continue;
		        }else{
		      	// Each startFile is paired with an endFile, and the finally block closes the entry
		      	// even when writing fails.
		      	OutputStream outputStream = proxy.startFile(resourcefilename);
						try {
							if (resource instanceof Fileresource) {
								outputStream.write(((Fileresource) resource).getCONTENT());
							} else {
								domain.writeResourceToStream(new OutputStreamWriter(outputStream, "UTF-8"), resource, context,
									"IBMWCP");
							}
							outputStream.flush();
						} finally {
							proxy.endFile();
						}
						// The path is recorded only after the content has been written without
						// error.
						exportedFiles.add(resourcefilename);
						//write metadata
						OutputStream metaOutputStream = proxy.startFile(metafilename);
						XMLUtility.writeMetadata(resource, metaOutputStream);
						outputStream.flush();
						proxy.endFile();
						exportedFiles.add(metafilename);
	
						// Only written resources are counted; up-to-date ones add nothing to the
						// total.
						total++;
						if(resource instanceof Fileresource)
							response.resourceExported(resource.getId());
						else
							response.resourceExported(String.valueOf(resource.get("PATH")) + resource.getId() + dotExtension);
		        }
			}
		} catch (Exception e) {
			Logger.trace(Logger.L2, this, "processResources", new StringBuffer().append(rootFolder).append(" ").append(e.toString()).toString());
			// Wrapping the exception stops all remaining types, and execute's general handler then
			// rolls back; finish is never called on this path.
			throw new RuntimeException(e);
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, new StringBuffer().append("processResources total =").append(total).toString());

		return total;
	}

	/**
	 * A public static entry point that only delegates to CMUtility.
	 */
	public static String sanitizeFilename(String filename) {
		return CMUtility.sanitizeFilename(filename);
	}
 
	/**
	 * Filled on first use by processResourcesFolder and kept for the life of the class.
	 */
	static Class ctaCampaignClass;
	static Class ctaRuleClass;
 
  /**
   * A missing class becomes an Error, which execute's catch of Exception does not handle, although
   * its finally still closes the connection.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException notFound) {
      throw new NoClassDefFoundError(notFound.getMessage());
    }
  }
}
