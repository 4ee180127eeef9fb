package com.ibm.wcm.commands;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.commands.response.ImportAPIResponse;
import com.ibm.wcm.commands.response.ImportHTMLResponse;
import com.ibm.wcm.commands.response.ImportJobResponse;
import com.ibm.wcm.commands.response.ImportResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.FileresourceCollection;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Command Job: Import content. Content can be imported from a file system or a
 * web site.
 */
public class ImportCommand extends CMCommandAdapter {

	private int bufferSize = 0x1000;

	public ImportCommand() {
	}

	public void init(Hashtable parms) {

	}

	public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
		UIUtility utility = (UIUtility) parameters.get("utility");
		ImportResponse response = null;

		String jobIdParm = (String) parameters.get("jobId");
		if (jobIdParm != null) {
			response = new ImportJobResponse(jobIdParm, utility, writer);
		} else {
			String resp = (String) parameters.get("wcp.response");
			if ((resp != null) && resp.equals("api")) {
				response = new ImportAPIResponse(utility, writer);
			} else {
				response = new ImportHTMLResponse(utility, writer);
			}
		}

		return response;
	}

	public void execute(Hashtable parameters, Response responseIn)
			throws IOException {
		ImportResponse response = (ImportResponse) responseIn;

		String importType = (String) parameters.get("importType");

		if (importType == null || importType.length() == 0) {
			response.setParameterRequired("importType");
			response.setFinished();

			return;
		}

		Cmcontext context = (Cmcontext) parameters.get("cmcontext");

		if (CMUtility.isWorkspaceReadOnly(context)) {
			response.setErrorMsg1("readOnlyWorkspace", context
					.currentWorkspace().getNAME());
			return;
		}

		String path = (String) parameters.get("PATH");
		if (path != null) {
			path = path.trim();
			if (path.length() > 0) {
				if (!CMUtility.isValidFilePathName(path)) {
					response.setErrorMsg("illegalPath");
					return;
				}

				path = path.replace('\\', '/');

				if (path.equals("/")) {
					path = "";
				}
				// make sure it is relative
				while (path.startsWith("/")) {
					path = path.substring(1);
				}
				// Make sure that paths that are files have trailing slashes
				if (!path.endsWith("/")) {
					path = path + "/";
				}
			} else {
				path = "/";
			}
		} else {
			path = "/";
		}

		parameters.put("PATH", path);

		String background = (String) parameters.get("background");

		if ((background != null) && (background.length() > 0)) {
			if (checkParameters(importType, parameters, response)) {
				long jobId = CommandJob.submitBackgroundJob(parameters);
				response.jobSubmitted(jobId);
			}

			return;
		}

		try {
			if (importType.equalsIgnoreCase("file")) {
				doFileImport(parameters, response);
			} else if (importType.equalsIgnoreCase("http")) {
				doHttpImport(parameters, response);
			} else {
				response.setInvalidParameter("importType", importType);
			}
		} catch (IOException e) {
			Logger.log(Logger.ERROR, "ImportCommand", "execute", "logWCMExp0", e
					.getMessage());
			throw e;
		} catch (Exception e) {
			Logger.log(Logger.ERROR, "ImportCommand", "execute", "logWCMExp0", e
					.getMessage());
			throw new IOException(e.getMessage());
		}

		ProjectsManager.resetProjectState(context);
	}

	protected boolean checkParameters(String importType, Hashtable parameters,
			ImportResponse response) throws IOException {
		boolean bParametersOk = true;

		if (importType.equalsIgnoreCase("file")) {
			String startFile = (String) parameters.get("startFile");
			if (startFile == null || startFile.length() == 0) {
				response.setParameterRequired("start directory");
				bParametersOk = false;
			} else {
				File file = new File(startFile);
				if (!file.exists()) {
					response.setErrorMsg(startFile + " does not exist.");
					bParametersOk = false;
				}
			}
		} else if (importType.equalsIgnoreCase("http")) {
			String url = (String) parameters.get("url");

			if (url == null || url.length() < 8) {
				response.setParameterRequired("url");
				bParametersOk = false;
			}
		} else {
			response.setInvalidParameter("importType", importType);
			bParametersOk = false;
		}

		return bParametersOk;
	}

	protected void doFileImport(Hashtable parameters, ImportResponse response)
			throws IOException {
		String startFile = (String) parameters.get("startFile");
		if (startFile == null || startFile.length() == 0) {
			response.setParameterRequired("start directory");
		} else {
			response.setTitle(startFile);

			Cmcontext context = (Cmcontext) parameters.get("cmcontext");
			String path = (String) parameters.get("PATH");

			// Put one connection into the context
			try {
				DBUtility.putConnectionInContext(context, true);
			} catch (Exception e) {
				Logger.log(Logger.ERROR, "ImportCommand", "doFileImport",
						"logWCMExp0", e.getMessage());
				response.setErrorMsg("auditNoDBConnection");
				return;
			}
			try {
				int filesImported = 0;

				File file = new File(startFile);

				if (file.exists()) {
					if (file.isDirectory()) {
						filesImported = processFolder(context, path, file
								.getAbsolutePath(), file, response, parameters);
					} else {
						filesImported = processFolder(context, path, file
								.getAbsoluteFile().getParent(), file
								.getAbsoluteFile().getParentFile(), response,
								parameters);
					}

					response.setFilesImported(filesImported);
					response.setReloadScript();
				} else {
					response.setErrorMsg(startFile + " does not exist.");
				}
			} catch (Exception exc) {
				response.setException("ImportCommand::doFileImport", exc);
			} finally {
				// Remove the connection from the context
				try {
					DBUtility.removeConnectionFromContext(context);
				} catch (Exception e) {
					Logger.log(Logger.ERROR, "ImportCommand", "doFileImport",
							"logWCMExp0", e.getMessage());
				}
			}
		}
	}

	private int processFolder(Cmcontext context, String path, String root,
			File folder, ImportResponse response, Hashtable parameters) {
		int total = 0;

		try {
			String[] fileList = folder.list();

			for (int j = 0; j < fileList.length; j++) {
				File file = new File(folder, fileList[j]);

				if (!file.isDirectory()) {
					FileInputStream fis = new FileInputStream(file);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int size = 0;
					byte[] buffer = new byte[bufferSize];

					int i = 0;
					try {
						while ((i = fis.read(buffer)) >= 0) {
							size += i;
							baos.write(buffer, 0, i);
						}
					} finally {
						fis.close();
					}

					baos.flush();
					baos.close();

					String filename = file.getAbsolutePath().substring(
							root.length() + 1);

					file = null;
					byte[] content = baos.toByteArray();
					filename = filename.replace('\\', '/');
					if (path.length() > 1) {
						filename = path + filename;
					}

					// pass the parameters so nested metadata gets applied
					if (importFileResource(context, filename, content, null,
							parameters) == null) {
						// We didn't get a resource from import, check if path
						// exists and they can add to it
						String tempPath = path;
						if (tempPath == null) {
							tempPath = "/";
						}
						WPCPGuid guid = null;
						try {
							guid = UserManager.getInstance().getGuidFromPath(
									path, FileresourceCollection.class.getName(),
									context);
						} catch (Exception e) {
						}
						if (guid != null
								&& UserManager.getInstance().verifyAuthority(
										UMConstants.ADDCHILD, context, guid)
										.isSuccess()) {
							response.setCouldNotImport(filename);
						} else {
							response.setMissingAuthority(filename);
						}
					} else {
						total++;
						response.fileImported(filename);
					}
				} else {
					total += processFolder(context, path, root, file, response,
							parameters);
				}
			}

			folder = null;
		} catch (Exception exc) {
			response.setException("ImportCommand.processFolder: "
					+ folder.getAbsolutePath(), exc);
		}

		return total;
	}

	protected void doHttpImport(Hashtable parameters, ImportResponse response)
			throws IOException {
		String url = (String) parameters.get("url");

		if (url == null || url.length() < 8) {
			response.setParameterRequired("url");
		} else {
			StealSite importSite = null;

			try {
				importSite = new StealSite(url);
			} catch (Exception exc) {
				response.setInvalidParameter("url", url);
				return;
			}

			String path = (String) parameters.get("PATH");
			importSite.setPath(path);

			response.showParameter("URL", url);

			String tmp = (String) parameters.get("nodeLimit");
			if (tmp != null) {
				int limit = CMUtility.stringToInt(tmp);
				if (limit <= 0) {
					response
							.setErrorMsg("Invalid page limit " + tmp);
					return;
				} else {
					importSite.setNodeLimit(limit);

					response.showParameter("Page Limit", ""
							+ importSite.getNodeLimit());
				}
			}

			tmp = (String) parameters.get("depthLimit");
			if (tmp != null) {
				int limit = CMUtility.stringToInt(tmp);
				if (limit <= 0) {
					response.setErrorMsg("Invalid depth limit "
							+ tmp);
					return;
				} else {
					importSite.setDepthLimit(limit);

					response.showParameter("Depth Limit", ""
							+ importSite.getDepthLimit());
				}
			}

			tmp = (String) parameters.get("timeLimit");
			if (tmp != null) {
				int limit = CMUtility.stringToInt(tmp);
				if (limit <= 0) {
					response.setErrorMsg("Invalid time limit " + tmp);
					return;
				} else {
					importSite.setTimeLimit(limit * 60);

					response.showParameter("Time Limit", "" + limit);
				}
			}

			tmp = (String) parameters.get("connTimeout");
			if (tmp != null) {
				int limit = CMUtility.stringToInt(tmp);
				if (limit <= 0) {
					response.setErrorMsg("Invalid connection time limit "
							+ tmp);
					return;
				} else {
					importSite.setConnectionTimeout(limit);

					response.showParameter("Connect Timeout", ""
							+ importSite.getConnectionTimeout());
				}
			}

			tmp = (String) parameters.get("realm");
			if ((tmp != null) && (tmp.length() > 0)) {
				importSite.setRealm(tmp);
				response.showParameter("Realm", tmp);
			}

			tmp = (String) parameters.get("userid");
			if ((tmp != null) && (tmp.length() > 0)) {
				importSite.setUserid(tmp);
				response.showParameter("Userid", tmp);
			}

			tmp = (String) parameters.get("password");
			if ((tmp != null) && (tmp.length() > 0)) {
				importSite.setPassword(tmp);
			}

			response.startProgressImage();
			importSite.setBufferSize(bufferSize);

			// Put one connection into the context
			Cmcontext context = (Cmcontext) parameters.get("cmcontext");
			try {
				DBUtility.putConnectionInContext(context, true);
			} catch (Exception e) {
				Logger.log(Logger.ERROR, "ImportCommand", "doHttpImport",
						"logWCMExp0", e.getMessage());
				response.setErrorMsg("auditNoDBConnection");
				return;
			}

			try {
				importSite.setContextObj(context);
				importSite.importSite(response);
			} finally {
				// Remove the connection from the context
				try {
					DBUtility.removeConnectionFromContext(context);
				} catch (Exception e) {
					Logger.log(Logger.ERROR, "ImportCommand", "doHttpImport",
							"logWCMExp0", e.getMessage());
				}
				response.stopProgressImage();
				response.setReloadScript();
			}
		}
	}

	/**
	 * Take a byte[] and create / update a fileresource to the content
	 * repository.
	 * 
	 * @param context
	 *            the cmcontext for the content manager.
	 * @param filename
	 *            the filename (as sent from the HTTP request).
	 * @param content
	 *            an array of bytes from the HTTP request.
	 * @param syncIfChanged
	 *            only sync if changed
	 * @return the Fileresource page that was created/update or null
	 */
	public static Fileresource importFileResource(Cmcontext context,
			String filename, byte[] content, Hashtable parameters,
			boolean syncIfChanged) {

		return importFileResource(context, filename, content, null, parameters,
				syncIfChanged);
	}

	/**
	 * Take a byte[] and create / update a fileresource to the content
	 * repository.
	 * 
	 * @param context
	 *            the cmcontext for the content manager.
	 * @param filename
	 *            the filename (as sent from the HTTP request).
	 * @param content
	 *            an array of bytes from the HTTP request.
	 * @param parameters
	 *            request parameters, may carry nested metadata properties
	 * @return the Fileresource page that was created/update or null
	 */
	public static Fileresource importFileResource(Cmcontext context,
			String filename, byte[] content, Hashtable parameters) {

		return importFileResource(context, filename, content, null, parameters,
				false);
	}

	/**
	 * Take a byte[] and create / update a fileresource to the content
	 * repository.
	 * 
	 * @param context
	 *            the cmcontext for the content manager.
	 * @param filename
	 *            the filename (as sent from the HTTP request).
	 * @param content
	 *            an array of bytes from the HTTP request.
	 * @param servletContext
	 *            optional ServletContext, not used
	 * @return the Fileresource page that was created/update or null
	 */
	public static Fileresource importFileResource(Cmcontext context,
			String filename, byte[] content, ServletContext servletContext,
			Hashtable parameters) {
		return importFileResource(context, filename, content, null, parameters,
				false);
	}

	/**
	 * Take a byte[] and create / update a fileresource to the content
	 * repository.
	 * 
	 * @param context
	 *            the cmcontext for the content manager.
	 * @param filename
	 *            the filename (as sent from the HTTP request).
	 * @param content
	 *            an array of bytes from the HTTP request.
	 * @param servletContext
	 *            optional ServletContext, not used
	 * @param syncIfChanged
	 *            only sync if changed
	 * @return the Fileresource page that was created/update or null
	 */
	public static Fileresource importFileResource(Cmcontext context,
			String filename, byte[] content, ServletContext servletContext,
			Hashtable parameters, boolean syncIfChanged) {
		filename = sanitizeFilename(filename);

		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(
				null, "com.ibm.wcm.Fileresource");
		Fileresource resource = null;

		try {
			boolean bAdd = false;
			resource = (Fileresource) ((FileresourceManager) manager.getAuthoringManager3())
					.findById2(filename, context);
			if (resource == null) {
				resource = new Fileresource(filename);
				bAdd = true;
			}

			// Set the proper properties into the resource
			if (parameters != null && parameters.size() > 0) {
				WPCPMetadata metaData = WPCPMetadata
						.getWPCPMetadataFromResource(resource);
				String metaPrefix = "wpcpmetadata.";
				Hashtable nestedProperties = new Hashtable();
				for (Enumeration enumParms = parameters.keys(); enumParms
						.hasMoreElements();) {
					String nestedKey = (String) enumParms.nextElement();
					if (nestedKey.startsWith(metaPrefix)) {
						nestedProperties.put(nestedKey
								.substring(metaPrefix.length()), parameters
								.get(nestedKey));
					}
				}
				if (nestedProperties.size() > 0) {
					// set properties into current metadata from runtime
					BeanInfo bifo = Introspector.getBeanInfo(metaData
							.getClass());
					SpectUtility.updateBean2(metaData, bifo
							.getPropertyDescriptors(), nestedProperties);
				}
				// make sure we don't sync up with old vid in case someone
				// changed it
				metaData.setVersionID(null);
			}

			if (bAdd) {
				resource.setMIMETYPE(null);
				resource.setLASTMODIFIED(null);
				resource.setCONTENT(content);
				resource.setWorkspace(context.getBaseWorkspaceName());

				if (!Path.checkAuthority(UMConstants.CONTENTCREATE, resource,
						context, (Response) null)) {
					// They can't create this, return null to cause caller to
					// return error
					resource = null;
				} else {
					// Check whether another user holds the lock
					String lockedBy=CMUtility.isResourceLockedByOtherUser(context,resource);
					if (lockedBy==null) {
						resource.setWorkspace(context.getCurrentWorkspaceName());
						context.put("resourceCreate", "true");
						manager.add(resource, context);
						context
								.remove("resourceCreate");
						LocksManager.lockIfInWorkspace(resource, context);
					} else {
						// Report error if locked already
						Logger.log(Logger.ERROR, "ImportCommand",
								"importFileResource","resourceLockedByOther",new Object[]{filename,lockedBy});
						resource=null;
					}
				}
			} else {

				UserManager userManager = UserManager.getInstance();

				IAuthCheckResult acr = userManager.verifyAuthority(
						UMConstants.EDIT, context, resource, filename);

				if (acr.isSuccess()) {
					// sync new content to resource
					resource.setCONTENT(content);

					// Check whether another user holds the lock
					String lockedBy=CMUtility.isResourceLockedByOtherUser(context,resource);
					if (lockedBy==null) {

						if (syncIfChanged) {
							RequestContext reqcontext = PersonalizationContext
									.getRequestContext(new PznRequestObjectImplementor());
							reqcontext.setResourceContext(context);
							((FileresourceManager) manager
									.getAuthoringManager3()).syncIfChanged(
									resource, reqcontext);
						} else {
							manager.sync(resource, context);
						}

						LocksManager.lockIfInWorkspace(resource, context);
					} else {
						Logger.log(Logger.ERROR, "ImportCommand","importFileResource","resourceLockedByOther",new Object[]{filename,lockedBy});
						resource=null;
					}

				} else {
					System.out.println("Could not update file " + filename	+ ": " + acr.getAuthCheckMessage());
					resource = null;
				}
			}

			if (resource != null) {
				LinksTable.updateFileResourceLinks(context, resource);
			}
		} catch (Exception exc) {
			resource = null;
			Logger.log(Logger.ERROR, "ImportCommand", "importFileResource",
					"logWCMExp0", exc);
		}

		return resource;
	}

	/**
	 * Take a byte[] and create / update a Fileresource to the content
	 * repository.
	 * 
	 * @param context
	 *            the cmcontext for the content manager.
	 * @param filename
	 *            the filename (as sent from the HTTP request).
	 * @param content
	 *            an array of bytes from the HTTP request.
	 * @param metaContent
	 *            bytes that represent the metadata of the resource
	 * @return the page that was created/update or null
	 */
	public static Fileresource importFileResourceMeta(Cmcontext context,
			String filename, byte[] content, byte[] metaContent,	Hashtable parameters) {
		return importFileResourceMeta(context, filename, content, metaContent,
				null, parameters);
	}

	/**
	 * Take a byte[] and create / update a Fileresource to the content
	 * repository.
	 * 
	 * @param context
	 *            the cmcontext for the content manager.
	 * @param filename
	 *            the filename (as sent from the HTTP request).
	 * @param content
	 *            an array of bytes from the HTTP request.
	 * @param metaContent
	 *            bytes that represent the metadata of the resource
	 * @param servletContext
	 *            optional ServletContext, not used
	 * @return the page that was created/update or null
	 */
	public static Fileresource importFileResourceMeta(Cmcontext context,
			String filename, byte[] content, byte[] metaContent,
			ServletContext servletContext, Hashtable parameters) {
		filename = sanitizeFilename(filename);

		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(
					null, "com.ibm.wcm.Fileresource");
			Fileresource resource = (Fileresource) ((FileresourceManager) manager
					.getAuthoringManager3()).findById2(filename, context);

			if (resource == null) {
				resource = new Fileresource(filename);

				resource.setMIMETYPE(null);
				resource.setLASTMODIFIED(null);

				resource.setCONTENT(content);
				resource.setWorkspace(context.currentWorkspace().getNAME());
	
				// Add all of the metadata
				addMetaDataToResource(metaContent, resource);

				try {
					context.put("resourceCreate", "true");
					manager.add(resource, context);
					context.remove("resourceCreate");
				} catch (Exception exc) {
					resource = null;
					Logger.log(Logger.ERROR, "ImportCommand",
							"importFileResource", "logWCMExp0", exc);
				}
			} else {
				// update existing resource
				resource.setCONTENT(content);

				// Add all of the metadata
				addMetaDataToResource(metaContent, resource);

				try {
					manager.sync(resource, context);
				} catch (Exception exc) {
					resource = null;
					Logger.log(Logger.ERROR, "ImportCommand",
							"importFileResource", "logWCMExp0", exc);
				}
			}

		if (resource != null) {
			LinksTable.updateFileResourceLinks(context, resource);
		}

		return resource;
	}

	/**
	 * Add a non fileresource resource to the cm using resource provided and
	 * metadata
	 * 
	 * @param context
	 *            the current context
	 * @param id
	 *            name of the resource
	 * @param resourceType
	 *            resource type
	 * @param content
	 *            content bytes of the resource
	 * @param metaContent
	 *            metadata bytes of the resource
	 * 
	 * @return the new resource or null if can't create
	 */
	public static Resource importNonFileResource(Cmcontext context, String id,
			String resourceType, byte[] content, byte[] metaContent,
			HttpServletRequest request) {

		Resource resource = null;

		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(
				context, resourceType);

		try {
		
			// create a resource for the data by stream
			ByteArrayInputStream contentStream = new ByteArrayInputStream(
					content);

			InputStreamReader reader = new InputStreamReader(contentStream, "UTF-8");
			resource = manager.createResourceFromStream(reader, context,
					"IBMWCP");
		
			contentStream.close();

			if (resource != null) {
				// Add all of the metadata
				addMetaDataToResource(metaContent, resource);

				// see if we already have a resource with this name
				Resource currentResource = manager.findById(id, context);

				// make sure that we reset the vid to match on sync (when the
				// metadata has a different vid)
				context.put("WCP.RESET.VERSION", Boolean.TRUE);

				if (currentResource == null) {
					context.put("resourceCreate", "true");
					manager.add(resource, context);
					context.remove("resourceCreate");

				} else {
					manager.sync(resource, context);
				}

				// Update the links table for this resource
				LinksTable.updateLinksTable(context, resource);
			}
		} catch (Exception exc) {
			Logger.log(Logger.ERROR, "ImportCommand", "importNonFileResource",
					"logWCMExp0", exc);
			resource = null;
		} finally {
			context.remove("WCP.RESET.VERSION");
		}

		return resource;
	}

	/**
	 * add all metadata to resource
	 * 
	 * @param metaContent
	 *            metadata bytes to read
	 * @param resource
	 *            resource that receives the metadata properties
	 */
	private static void addMetaDataToResource(byte[] metaContent,
			Resource resource) {
		ByteArrayInputStream metaStream = new ByteArrayInputStream(metaContent);
		InputStreamReader inReader = new InputStreamReader(metaStream,
				Charset.forName("UTF-8"));
		WPCPMetadata metaData = XMLUtility.readMetadata(inReader, resource,
				resource.getClass().getClassLoader());

		try {
			metaStream.close();
		} catch (IOException e) {
			Logger.log(Logger.ERROR, "ImportCommand",
					"addMetaDataToResource", "logWCMExp0", e);
		}

		if (metaData != null) {
			// add each item as a property
			for (Enumeration enumData = metaData.keys(); enumData
					.hasMoreElements();) {
				String key = (String) enumData.nextElement();
				if (key.equals("PROJECTID") || key.equals("WORKSPACE")) {
					continue;
				}
				Object val = metaData.get(key);
				resource.put(key, val);
			}
		}
	}

	public static String sanitizeFilename(String filename) {
		while (filename.startsWith("/")) {
			filename = filename.substring(1);
		}
		if (filename.startsWith("wcp/")) {
			return filename;
		}
		filename = CMUtility.sanitizeFilename(filename);
		while (filename.startsWith("/")) {
			filename = filename.substring(1);
		}
		return filename;
	}
}
