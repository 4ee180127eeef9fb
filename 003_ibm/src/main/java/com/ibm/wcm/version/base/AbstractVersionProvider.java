package com.ibm.wcm.version.base;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.ExportProjectCommand;
import com.ibm.wcm.commands.ImportCommand;
import com.ibm.wcm.commands.ImportProjectCommand;
import com.ibm.wcm.commands.response.ExportProjectResponse;
import com.ibm.wcm.commands.response.ImportProjectResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Base class for version providers that export and import project resources
 * to and from a local file system structure.
 */
public abstract class AbstractVersionProvider implements VersionProvider
{
   /**
    * RESOURCES_DIR - string folder name - 	The WCM resources located under the export directory
    */
   protected static final String RESOURCES_DIR = "wcp-resources";  
   protected static final String META_DIR = "wcp-metadata";	//  The folder holding the metadata relating to the WCM resources
   protected static final String META_EXT = ".xml";	//  The extension used for all resource metadata
   protected static final String RESOURCE_EXT = ".wcp";
   protected static final String VERSIONID = "VERSIONID";
   
	/**
	 *  a string which is the provider's id, specified in the configuration file
	 */
	protected String id;
	protected String paramsFile;
	
	//	These directory members are set by createDirectories() or by the implementing subclass.
	/**
	 *  the top-level directory of the root export directory
	 */
	protected File rootDir;
	/**
	 *  the directory under the root that contains folders for all resources
	 */
	protected File resourcesDir;				//  <root>/wcp-resources
	/**
	 *  the campaigns directory under WEB-INF
	 */
	protected File campaignsDir;				//  <root>/<web app>/WEB-INF/wcp-campaigns
	/**
	 *  the rules directory under WEB-INF
	 */
	protected File rulesDir;					//  <root>/<web app>/WEB-INF/wcp-rules
	/**
	 *  the directory which contains the campaign metadata
	 */
	protected File campaignsMetaDir;			//	<root>/wcp-metadata/wcp-resources/<campaign class name>
	protected File rulesMetaDir;				//  <root>/wcp-metadata/wcp-resources/<rule class name>
	protected File filesMetaDir;				//	<root>/wcp-metadata
	protected File resourcesMetaDir;			//  <root>/wcp-metadata/wcp-resources
	protected File webAppDir;
	protected File webAppMetaDir;
	
	/**
	 *  array of display name / variable name pairs for this provider, loaded from the parameters file
	 */
	protected String[][] parameters;
	
	/**
	 * Returns this provider's id.
	 * @return the provider id
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 *  Initializes this provider and loads its parameters from the given bundle.
	 * Subclasses with their own parameters may override this.
	 * @param id The provider id
	 * @param paramsFile The location of parameter information
	 * @return true if successful
	 */
	public boolean init(String id, String paramsFile)
	{
		this.id = id;
		this.paramsFile = paramsFile;
		loadProviderParameters();
		return true;
	}
	
	/**
	 * addProject has default behavior here of getting the resources out of the
	 * WCP database itself for the current project and putting them all
	 * to the provider through putResources().
	 * @param info The VersionInfo structure for the project
	 * @return true if operation was successful.
	 */
	public boolean addProject(VersionInfo info) throws VersionException
	{
		// Every resource in every collection of the project is collected first and then handed to
		// putResources in a single call.
		ArrayList vInfos = new ArrayList();
		Cmcontext context = info.getContext();
		Hashtable resources = CMUtility.getListOfResourceCollections(context.getProjectId(), context);
		Enumeration keys = resources.keys();
		while (keys.hasMoreElements())
		{
			try
			{
				String resourceType = (String) keys.nextElement();
				AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, resourceType);
				if (manager != null)
				{
					Enumeration theResources = manager.findResourcesByQuery
						(QueryUtility.getEmptyQuery(), context);
					while (theResources.hasMoreElements())
					{
						Resource resource = (Resource) theResources.nextElement();
						// Query results for file resources are reloaded by id, presumably so that
						// their content is populated before export.
						if (resource instanceof Fileresource)
							resource = manager.findById(resource.getId(), context);
						VersionInfo vInfo = VersionInfo.createPutInfo(resource, context, resourceType, manager, context.getProjectId(), "Added by export project");
						vInfo.setResponse(info.getResponse());
						vInfos.add(vInfo);
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure while collecting aborts the whole export with only the message
				// carried over.
				throw new VersionException(ex.getMessage());
			}
		}
		boolean result = false;
		// With no resources found, putResources is not called and false is returned.
		if (vInfos.size() > 0)
		{
			VersionInfo[] vInfoArray = new VersionInfo[vInfos.size()];
			for (int i = 0; i < vInfos.size(); i++)
				vInfoArray[i] = (VersionInfo) vInfos.get(i);
			result = putResources(vInfoArray);
		}
		return result;
	}//end addProject() method
	
	/**
	 *  Returns the list of parameters required for this provider or null if doesn't know.
	 *  Implementing subclasses should add their own parameters in as needed.
	 * @return the list of parameters required for this provider or null if doesn't know.
	 */
	public String[][] getParameters() throws VersionException
	{
		return parameters;
	}
	
	/**
	 *  used to send feedback to export project responses assuming we have a
	 *  valid resource object and we have gotten out the response object.
	 * @param info
	 */
	protected void sendExportResponse(VersionInfo info)
	{
		Resource resource = info.getResource();
		if ((resource == null) || (info.getResponse() == null)) return;
		ExportProjectResponse expResponse = null;
		if (info.getResponse() instanceof ExportProjectResponse)
			expResponse = (ExportProjectResponse) info.getResponse();
		else return;
		// File resources are reported by their id, and other resources by PATH + id.
		if (resource instanceof Fileresource) expResponse.resourceExported(resource.getId());
		else expResponse.resourceExported(resource.get("PATH") + resource.getId());
	}//end sendExportResponse() method
	/**
	 * This and the other send methods do nothing unless info carries both a resource and a
	 * response of the matching export or import type.
	 */
	protected void sendExportTotalResponse(int total, VersionInfo info)
	{
		Resource resource = info.getResource();
		if ((resource == null) || (info.getResponse() == null)) return;
		ExportProjectResponse expResponse = null;
		if (info.getResponse() instanceof ExportProjectResponse)
			expResponse = (ExportProjectResponse) info.getResponse();
		else return;
		expResponse.setResourcesExported(total);
	}//end sendExportTotalResponse() method
	protected void sendExportErrorResponse(VersionInfo info)
	{
		Resource resource = info.getResource();
		if ((resource == null) || (info.getResponse() == null)) return;
		ExportProjectResponse expResponse = null;
		if (info.getResponse() instanceof ExportProjectResponse)
			expResponse = (ExportProjectResponse) info.getResponse();
		else return;
		if (resource instanceof Fileresource) expResponse.setErrorMsg1("exportError",resource.getId());
		else expResponse.setErrorMsg1("exportError",resource.get("PATH") + resource.getId());
	}//end sendExportErrorResponse() method
	protected void sendImportResponse(String getFilename, VersionInfo info)
	{
		trace("sendImportResponse()","begin method");
		Resource resource = info.getResource();
		if ((resource == null) || (info.getResponse() == null))
		{
			trace("sendImportResponse()", "resource or response is null - no responses generated");
			return;
		}
		ImportProjectResponse impResponse = null;
		if (info.getResponse() instanceof ImportProjectResponse)
			impResponse = (ImportProjectResponse) info.getResponse();
		else 
		{
			trace("sendImportResponse()", "not an import project response object - no responses generated");
			return;
		}
		if (resource instanceof Fileresource)
		{
			// For file resources a given file name takes the place of the resource id in the
			// report.
			if (getFilename != null)
				impResponse.resourceImported(getFilename);
			else
				impResponse.resourceImported(resource.getId());
		}
		else impResponse.resourceImported(resource.get("PATH") + resource.getId());
		trace("sendImportResponse()","end method");
	}//end sendImportResponse() method
	protected void sendImportTotalResponse(int total, VersionInfo info)
	{
		Resource resource = info.getResource();
		if ((resource == null) || (info.getResponse() == null)) return;
		ImportProjectResponse impResponse = null;
		if (info.getResponse() instanceof ImportProjectResponse)
			impResponse = (ImportProjectResponse) info.getResponse();
		else return;
		impResponse.setResourcesImported(total);
	}//end sendImportTotalResponse() method
	protected void sendImportErrorResponse(String getFilename, VersionInfo info)
	{
		Resource resource = info.getResource();
		if ((resource == null) || (info.getResponse() == null)) return;
		ImportProjectResponse impResponse = null;
		if (info.getResponse() instanceof ImportProjectResponse)
			impResponse = (ImportProjectResponse) info.getResponse();
		else return;
		if (resource instanceof Fileresource)
		{
			if (getFilename != null)
				impResponse.resourceNotImportedError(getFilename);
			else
				impResponse.resourceNotImportedError(resource.getId());
		}
		else impResponse.resourceNotImportedError(resource.get("PATH") + resource.getId());
	}//end sendImportErrorResponse() method
    
   /*
    * These are some methods which are commonly needed by a subclass.
    */
   /**
    * Create all of the root directories and WEB-INF subdirectories on the local file system.<br>
    * Modify this method as needed to provide different types of export structures.
    * @param pathname The root directory to house the export.
    */
   protected void createDirectories(String pathname)
   {
	rootDir = new File(pathname);
	resourcesDir = new File(rootDir,RESOURCES_DIR);
	filesMetaDir = new File(rootDir,META_DIR);
	resourcesMetaDir = new File(filesMetaDir,RESOURCES_DIR);
	
	//	web application directory
	String webApp = "Web Content";
	//  File operations can't deal with ".", but let's deal with it anyway.
	if ((webApp.equals(".")) || (webApp.equals("")))
	{
		webAppDir = new File(rootDir, "");
		webAppMetaDir = new File(filesMetaDir, "");
	}
	else
	{
		webAppDir = new File(rootDir, webApp);
		webAppMetaDir = new File(filesMetaDir,webApp);	
	}
	System.out.println("webAppDir = "+webAppDir);
	campaignsDir = new File(webAppDir, "WEB-INF" + File.separator + "wcp-campaigns");
	rulesDir = new File(webAppDir, "WEB-INF" + File.separator + "wcp-rules");
	campaignsMetaDir = new File(resourcesMetaDir,CTACampaign.class.getName());
	rulesMetaDir = new File(resourcesMetaDir,CTARule.class.getName());
	// mkdirs creates missing parents and leaves existing directories untouched, so calling it on
	// each level is harmless.
	rootDir.mkdirs();
	resourcesDir.mkdirs();
	filesMetaDir.mkdirs();
	resourcesMetaDir.mkdirs();
	webAppDir.mkdirs();
	webAppMetaDir.mkdirs();
	campaignsDir.mkdirs();
	rulesDir.mkdirs();
	campaignsMetaDir.mkdirs();
	rulesMetaDir.mkdirs();
   }//end createDirectories() method

	/**
	 *  Export a resource to a local file system directory
	 * @param filePath The path and filename of the export
	 * @param info The resource to export.
	 */
	protected void exportResource(File filePath, VersionInfo info) throws VersionException
	{
		Resource resource = info.getResource();
		AuthoringManagerWrapper manager = info.getAuthManager();
		Cmcontext context = info.getContext();
		File parent = filePath.getParentFile();
		if (parent != null)
				parent.mkdirs();
		try
		{
			ByteArrayInputStream bais=null;
			if (resource instanceof Fileresource)
			{
				byte[] data = ((Fileresource)resource).getCONTENT();
				bais=new ByteArrayInputStream(data);
			}
			else
			{
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				// Non-file resources are serialized by the manager into UTF-8 XML, in memory,
				// before being written out.
				manager.writeResourceToStream(new OutputStreamWriter(baos,"UTF-8"), resource, context, "IBMWCP");
				baos.flush();
				bais = new ByteArrayInputStream(baos.toByteArray());
			}
			// The target name is sanitized on write, so import sees the sanitized names and not
			// the original ids.
			FileOutputStream fos = new FileOutputStream(sanitizeFilename(filePath));
			int fileSize=0;
			byte[] tmp=new byte[4096];
			int bi=0;
			while((bi=bais.read(tmp))>=0)
			{
				fileSize+=bi;
				fos.write(tmp,0,bi);
			}
			fos.flush();
			fos.close();
			bais.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new VersionException("Error exporting resource for versioning: " + ex.getMessage());
		} 
	}//end exportResource() method
	
	/**
	 * sanitizeFilename - takes a file object and goes and sanitizes just the name of the file
	 * and creates sets of files and directories that are legal on all the different OS filesystems
	 * @param file the File object representing the path pointing to the file
	 * @return The File object with the final file's name sanitized
	 */
	protected File sanitizeFilename(File file)
	{
		String path = file.getAbsolutePath();
		trace("sanitizeFilename()","path before = "+path);
		// Only the last path element is sanitized; the directory part is kept exactly as it is.
		int temp = path.lastIndexOf(File.separator);
		if (temp != -1)
			path = path.substring(0,temp);
		trace("sanitizeFilename()","path after = "+path);

		String name = file.getName();
		name = ExportProjectCommand.sanitizeFilename(name);
		trace("sanitizeFilename()" , "name = "+name);
		File newfile = new File(path, name);
		trace("sanitizeFilename()","newfile = "+newfile.getAbsolutePath());

		return newfile;
	}//end sanitizeFilename() method
	
	/**
	 *  Export a resource's metadata to a local file system directory
	 * @param metaFilePath The path and filename of the metadata export
	 * @param newVersion The new version of the resource metadata.
	 * @param info The resource's metadata to export.
	 */
	protected void exportMetadata(File metaFilePath,String newVersion, VersionInfo info) throws VersionException
	{
		Resource resource = info.getResource();
		try
		{
			File parent = metaFilePath.getParentFile();
			if (parent != null)
				parent.mkdirs();
			trace("exportMetadata()","file = "+metaFilePath.getAbsolutePath());
			trace("exportMetadata()","putting version = "+newVersion);
			//  put into WPCPMetadata - should work for a resource with NO metadata as well.
			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			// When there is no metadata, the version is not recorded, but the metadata XML is
			// still written.
			if (md != null)
				((WpcpmetadataGen) md).setVersionID(newVersion);
			FileOutputStream fos = new FileOutputStream(sanitizeFilename(metaFilePath));			
			XMLUtility.writeMetadata(resource, fos);
			fos.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new VersionException("Error exporting resource for versioning");
		}
	}//end exportMetadata() method
	
   /**
    * fileImport - used to import an entire file mirror of an exported project or workspace that
    * has on a local file system somewhere.  All proper resources in the WCP file system are created
    * as well as the ones imported here.
    * @param info The VersionInfo carrying the context and response for the import
    * @throws VersionException if a resource type cannot be registered or a resource cannot be imported
    */
   protected void fileImport(VersionInfo info) throws VersionException
   {
	trace("fileImport()","begin method");
	Cmcontext context = info.getContext();
	int total = 0;
	List resourceDefinitions = new ArrayList();
	String theClassname = "com.ibm.wcm.Fileresource";
	AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null,theClassname);
	// File resources are imported first, so that resource definition files found under WEB-INF are
	// collected before the types they define are registered below.
	total += importResources(context, info, manager, webAppDir,webAppMetaDir,webAppDir.getAbsolutePath(),resourceDefinitions, true);

	//  Refresh the project
	ProjectsManager.resetProjectState(context);	
	//  Import resource definitions for any collections we found
	//  User must have create permission in order to do this.
	boolean create = (UserManager.getInstance().verifyAuthority(UMConstants.RESOURCESCREATE,
		  context, null, null, null).isSuccess());
	// Definitions are processed only when the user has create authority; otherwise the collected
	// list is ignored.
	if (create)
	{
		String dtdPath = System.getProperty("wcm.root.dir") + File.separator + "dtd";
		for (int i=0;i<resourceDefinitions.size();i++)
		{
			String hrfName = (String) resourceDefinitions.get(i);
			File file = new File(hrfName);
			// The buffer size comes from the file length, and reads continue until it is full; the
			// cast to int limits this to files under 2 GB.
			byte[] hrfBytes = new byte[(int) file.length()];
			try
			{
				FileInputStream hrfIn = new FileInputStream(hrfName);
				try
				{
					int off = 0, n;
					while (off < hrfBytes.length && (n = hrfIn.read(hrfBytes, off, hrfBytes.length - off)) > 0)
						off += n;
				}
				finally
				{
					hrfIn.close();
				}
				ImportProjectCommand.processResourceDefinitionFile(hrfName, hrfBytes, dtdPath, context, (ImportProjectResponse) info.getResponse());
			}
			catch (IOException ex)
			{
				//  not fatal; keep on going with the other definitions
				ex.printStackTrace();
			}
		}
	}
	//--------------------------------------------------------------------------------------------
	ResourcecollectionManager rcm = new ResourcecollectionManager();
	Map resourceCollections = CMUtility.getListOfResourceCollections();
	String[] resources = resourcesDir.list();
	if (resources != null)
	{
		for (int i=0;i<resources.length;i++)
		{
			String resourceType = resources[i];
			File typeDir = new File (resourcesDir, resourceType);
			trace("fileImport()","resourceDir = "+typeDir);
			if (typeDir.isDirectory())
			{
				trace("fileImport()","resource dir is a directory");
				manager = CMUtility.getAuthoringManagerWrapperFromName(context,resourceType);
				if (manager != null)
				{
					//check if resource definition is already registered and if the type exists in the database
					Resourcecollection rc = (Resourcecollection)rcm.findById2(resourceType, context);
					// A type is registered only when it has no collection entry yet and is not an
					// internal type; otherwise its resources are imported straight away.
					if (rc == null && !CMUtility.isInternalResource(resourceType))
					{
						trace("fileImport()","begin if - type not known and not internal resource");
						String collectionName = (String)resourceCollections.get(resourceType);
						try
						{
							if (collectionName == null)
							{
								((ImportProjectResponse)info.getResponse()).resourceNotRegistered(resourceType);
								Logger.trace(Logger.L2, this,
									"fileImport", "resource type" + resourceType + " not found on system.");
								// An unknown type is reported as not registered, and its folder is
								// skipped entirely.
								continue;
							}
							else
							{
								trace("fileImport()", "begin if - manager and collectionName not null");
								ResourceHierarchyNameSpace resHNS = PersonalizationContext.getNameSpace();
								ResourceCollection resC = resHNS.getResourceCollection(collectionName);
								if (resC != null)
								{
									trace("fileImport()","collectionName = "+collectionName);
									rc = rcm.getExistingTableEntry(resourceType,context);
									if (rc == null)
									{
										trace("fileImport()","begin if - collection == null");
										RequestContext requestContext = manager.getRequestContext();
										requestContext.setResourceContext(context);
										manager.init(requestContext);
										rc = rcm.getExistingTableEntry(resC.getResourceClass(), context);
										// This entry is looked up by the resource class and not by
										// the folder name, so it is assumed to exist once the
										// manager has been initialized.
										rc.setTYPE(resC.getResourceClass());
										//  content manage the new data types
										rc.setCONTENTMANAGED("1");
										trace("fileImport()","end if - collection == null");
									}
									//  the collection belongs to the project being imported
									rc.setPROJECTID(context.getProjectId());

									rc.setRESOURCETYPE(resC.getResourceType());
									//  now is when we update everything
									rcm.add(rc, context);

									trace("fileImport()", "end if - manager and collectionName not null");
								}
							}
						}
						catch (InitException ex)
						{
							((ImportProjectResponse)info.getResponse()).resourceNotRegistered(collectionName);
							ex.printStackTrace();
							Logger.trace(Logger.L2, this, "fileImport", "unable to initialize resource type " + resourceType + ".");
							// An init failure skips just this type; any other exception aborts the
							// whole import.
							continue;
						}
						catch (Exception ex)
						{
							((ImportProjectResponse)info.getResponse()).resourceNotRegistered(collectionName);
							ex.printStackTrace();
							throw new VersionException(ex.getLocalizedMessage());
						}
						trace("fileImport()","end if - type not known and not internal resource");
					}
					File metaResourceFolder = new File(resourcesMetaDir,resourceType);
					total += importResources(context, info, manager, typeDir, metaResourceFolder,typeDir.getAbsolutePath(), null, false);
				}
			}
		}
	}
	//  1.  Campaigns - CTACampaign
	theClassname = CTACampaign.class.getName();
	manager = CMUtility.getAuthoringManagerWrapperFromName(null,theClassname);
	total += importResources(context, info, manager, campaignsDir,campaignsMetaDir,campaignsDir.getAbsolutePath(),null, false);

	//  2.  Rules - CTARule
	theClassname = CTARule.class.getName();
	manager = CMUtility.getAuthoringManagerWrapperFromName(null,theClassname);
	total += importResources(context, info, manager, rulesDir,rulesMetaDir,rulesDir.getAbsolutePath(),null, false);
	// The total is sent only if info still holds a resource, which is the last one imported,
	// because the helper returns early when the resource is null.
	sendImportTotalResponse(total, info);
	trace("fileImport()","end method");
   }//end fileImport() method
   
	/**
	 * Walks a folder tree recursively, importing each file with its metadata found at the matching
	 * relative path under metaFolder with META_EXT appended, and returns how many imports
	 * succeeded. A failure on one file is reported and logged, and the walk continues.
	 */
	private int importResources(Cmcontext context, VersionInfo info, AuthoringManagerWrapper manager, File resFolder, File metaFolder, String rootDir, List resourceDefinitions, boolean isFileresource) throws VersionException
	{
		String[] innerDirs = resFolder.list();
		int total = 0;
		if (innerDirs != null)
		{
			for (int j=0;j<innerDirs.length;j++)
			{
				// The check is on the name only, so any entry named "CVS" is skipped, whether it
				// is a file or a directory.
				if (!innerDirs[j].equals("CVS"))	//  skip the CVS directories
				{
					File file = new File(resFolder, innerDirs[j]);
					File metaData = new File(metaFolder,innerDirs[j]);
					if (file.isDirectory())
					{
						total += importResources(context, info, manager, file, metaData, rootDir, resourceDefinitions, isFileresource);
					}
					else
					{
						File metaFile = new File(metaFolder,innerDirs[j]+META_EXT);
						try
						{
							importResource(context, info, manager, file,metaFile,rootDir, resourceDefinitions, isFileresource, false);
							++total;
						}
						catch (Exception ex)
						{
							this.sendImportErrorResponse(innerDirs[j], info);
							Logger.log(Logger.ERROR, AbstractVersionProvider.class.getName(),
							"importResources", "cannotGetResource");
						}
					}
				}
			}
		}
		return total;
	}//end importResources() method
	
	   /**
    * importResource is used to take the raw resource on the file system and add it to
    * the current project.  This can be used to import the entire project on the file system
    * through its iteration over every file and directory.
    * @param context The current working project context
    * @param info The VersionInfo object.
    * @param manager The AuthoringManagerWrapper for this resource
    * @param resourceFile A File object pointing to the content of the resource.
    * @param metaFile The file object pointing to the metadata for the resource.
    * @param rootDir The root directory of the export.
    * @param resourceDefinitions list collecting the paths of found resource definition files, or null
    * @param isFileresource TRUE if this is importing a file resource
    * @param isGet TRUE if a ".get" suffix has to be removed from the file name
    * @return The imported resource.
    * @throws VersionException if the resource cannot be read or imported.
    */
   protected Resource importResource(Cmcontext context, VersionInfo info, AuthoringManagerWrapper manager, File resourceFile, File metaFile, String rootDir, List resourceDefinitions, boolean isFileresource, boolean isGet) throws VersionException
   {
		trace("importResource()","begin method");
		Resource resource = null;
		InputStream metaData = null;
		try
		{
			if (metaFile.exists())
				metaData = new FileInputStream(metaFile);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		try
		{
			//  strip off the root directory so we get a portable 'URI' on the file system
			String fullfile = resourceFile.getAbsolutePath();
			// rootDir must be a prefix of resourceFile's absolute path, or the substring yields a
			// wrong name or throws; the result is the path relative to the export root, e.g.
			// "<root>/WEB-INF/a.hrf" becomes "WEB-INF/a.hrf" once the leading separator is
			// removed.
			String strippedfile = fullfile.substring(rootDir.length());
			// Backslashes are turned into forward slashes so the relative name is the same on
			// every platform and matches the "WEB-INF/..." prefixes tested below.
			strippedfile = strippedfile.replace('\\','/');
			if (strippedfile.startsWith("/"))
			{
				//  remove the leading separator
				strippedfile = strippedfile.substring(1);
			}
			if (isFileresource)
			{
				trace("importResource()","importing a FILE");
				//if isGet then we need to modify the filename to remove any .get added during the export
				if (isGet)
				{
					// Everything from the first ".get" onward is cut, not only a trailing suffix,
					// so "a.getter.txt" would become "a".
					int temp = strippedfile.indexOf(".get");
					if (temp != -1)
						strippedfile = strippedfile.substring(0,temp);
				}
				trace("importResource()","filename = "+strippedfile);
				// Rule and campaign files under WEB-INF are skipped here because fileImport
				// imports them separately as CTARule and CTACampaign resources from rulesDir and
				// campaignsDir.
				if ((strippedfile.startsWith("WEB-INF/wcp-rules/")) && (strippedfile.endsWith(".rul")))
				{
					//  rule files are not imported as files
				}
				else if ((strippedfile.startsWith("WEB-INF/wcp-campaigns/")) && (strippedfile.endsWith(".cpn")))
				{
					//  campaign files are not imported as files
				}
				else
				{
					if (resourceDefinitions != null)
					{
						// Resource definition files are collected so fileImport can process them
						// after all files are imported, and each one is still imported as an
						// ordinary file below.
						if ((strippedfile.startsWith("WEB-INF/wcp-resourceCollections/")) && (strippedfile.endsWith(".hrf")))
						{
							String hrfName = resourceFile.getAbsolutePath();
							resourceDefinitions.add(hrfName);
							//  don't return here; the definition is also imported as a normal file
						}
					}
					FileInputStream fis = new FileInputStream(resourceFile);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int fileSize=0,i=0;
					byte[] tmp=new byte[4096];
					while ((i = fis.read(tmp)) >= 0) 
					{
						fileSize+=i;
						baos.write(tmp,0,i);
					}
					baos.flush();
					baos.close();
					fis.close();
					byte[] resourceContents = baos.toByteArray();
					resource = ImportCommand.importFileResource(context, strippedfile, resourceContents, null);
					if (resource == null)
					{
						trace("importResource()","import returned NULL resource");
						throw new VersionException("Could not import file: "+strippedfile);
					}
					else trace("importResource()","resource imported");
					// The metadata stream is null when no metadata file exists; in that case the
					// resource is imported with no incoming metadata.
					WPCPMetadata.addNewMetadataToResource(resource, metaData, false, false);
					trace("importResource()", "Setting version "+info.getVersion()+" in the metadata.");
					WPCPMetadata theMD = WPCPMetadata.getWPCPMetadataFromResource(resource);
					((WpcpmetadataGen) theMD).setVersionID(info.getVersion());
					trace("importResource()","version we are getting = "+((WpcpmetadataGen) theMD).getVersionID());
					trace("importResource()","synchronizing resource in WCP");
					//  here we do the sync and set the response
					manager.sync(resource, context);
					info.setResource(resource);
					sendImportResponse(null, info);
				}
			}	
			else
			{
				//  import the text/DB resource and save them to the db
				trace("importResource()","importing STRUCTURED CONTENT");
				trace("importResource()","resourceFile = "+resourceFile.getAbsolutePath());
				FileInputStream fis = new FileInputStream(resourceFile);
				InputStreamReader reader = new InputStreamReader(fis);
				try
				{
					//  Import from XML which produces the resource; then this
					//  resource gets put to the database after adding the metadata.
					ClassLoader classLoader = ClasspathManager.getInstance().getProjectClassLoader(context);	
					resource = (Resource) XMLUtility.createResourceFromXML(reader,classLoader);
				}
				finally
				{
					reader.close();
				}
				if (resource == null)
					throw new VersionException("Error reading resource XML","importedErrorColon",new String[] {info.getResource().getId()});
				else trace("importResource()","path = "+resource.get("PATH"));
				WPCPMetadata.addNewMetadataToResource(resource, metaData, false, false);
				trace("importResource()","version we are getting = "+info.getVersion());
				// Calculate path and add it to resource
				String fullPath = resourceFile.getParent();
				trace("importResource()","fullPath = "+fullPath);
				String resourceType = resource.getClass().getName();
				trace("importResource()","resource class name = "+resourceType);
				boolean internal = ((resourceType.equals(CTARule.class.getName())) ||
									(resourceType.equals(CTACampaign.class.getName())));
				if (internal)
				{
					trace("importResource()","resource is a Rule or Campaign");
				}
				else
				{
					trace("importResource()","resource is NOT a Rule or Campaign");
					//  The root directory will be based upon the specific resource classname.
					rootDir = rootDir + File.separator + resource.getClass().getName();
				}
				trace("importResource()","rootPath = "+rootDir);
				// Strip off rootDir of backup, path for wcm is relative from resource type
				String path = fullPath.substring(rootDir.length());
				path = path.replace('\\','/');
				if (path.startsWith("/"))
				{
					//  remove the leading separator
					path = path.substring(1);
				}
				//  sanitize the path in order to find the resource on the db
				path = CMUtility.sanitizeFilename(path);
				// PATH values always end with a separator, since export names are formed as PATH +
				// id.
				if (!path.endsWith("/"))
					path += "/";
				trace("importResource()","putting path = "+path);
				resource.put("PATH",path); 
				ImportProjectCommand.importNonFileResource(context, manager, resource, null, false,0L);
				trace("importResource()","resource imported");
				if (resource != null)
				{
					info.setResource(resource);
					sendImportResponse(null, info);
				}
			}
		}
		catch(FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
			throw new VersionException("File not found: " + resourceFile.getAbsolutePath());
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			throw new VersionException("IOException: " + ioe.getMessage());
		}
		catch(ResourceUpdateException rue)
		{
			rue.printStackTrace();
			throw new VersionException("ResourceUpdateException");

		}
		finally
		{
			if (metaData != null)
				try { metaData.close(); } catch (IOException ex) { ex.printStackTrace(); }
		}
		trace("importResource()","end method");
		return resource;
	}//end importResource() method
	   /**
    * deleteDirectory recursively traverses a directory structure on the file system and removes it.
    * @param path A File object representing the directory to remove.
    */
   protected void deleteDirectory(File path)
   {
	File[] files = path.listFiles();
	// listFiles returns null when path is not a directory or cannot be read, which makes this loop
	// throw.
	for (int j=0;j<files.length;j++)
	{
		File file = files[j];
		if (file.isFile())
			file.delete();
		else if (file.isDirectory())
			deleteDirectory(file);
	}
	// The directory is deleted last, because delete fails on a directory that is not empty.
	path.delete();
   }//end deleteDirectory() method
	   /**
    * Loads any necessary properties from the bundled property file specified in the config file
    */
   protected void loadProviderParameters()
   {
	// An empty parameter file name means the provider has no parameters, and getParameters returns
	// null.
	if (paramsFile.equals(""))
	{
		this.parameters = null;
		return;
	}
	try
	{
		ResourceBundle bundle = ResourceBundle.getBundle(paramsFile);
		Enumeration keys = bundle.getKeys();
		Hashtable paramTable = new Hashtable();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			// Every key must contain a '.', or substring throws and the whole load ends with
			// parameters null.
			String prefix = key.substring(0,key.indexOf("."));
			// Each "<prefix>.displayname" is paired with "<prefix>.varname"; if the varname is
			// missing, getString throws and all parameters are dropped.
			if (key.endsWith(".displayname"))
			{
				String display = bundle.getString(key);
				String varname = bundle.getString(prefix+".varname");
				// The table is keyed by display name, so two prefixes with the same display name
				// keep only one pair, and the final order is the Hashtable's order.
				paramTable.put(display,varname);
			}
		}
		parameters = new String[paramTable.size()][2];
		Enumeration display = paramTable.keys();
		int i=0;
		while (display.hasMoreElements())
		{
			String displayname = (String) display.nextElement();
			String varname = (String) paramTable.get(displayname);
			parameters[i][0] = displayname;
			parameters[i][1] = varname;
			++i;
		}
	}
	catch (Exception ex)
	{
		Logger.log(Logger.ERROR, "VersionParams",
			"loadProviderParameters", ex.getMessage());
		parameters = null;
	}
   }//end loadProviderParameters() method
   private void trace(String methodName, String message)
   {
   		Logger.trace(Logger.L3, AbstractVersionProvider.class.getName(),methodName,message);
   }
	/**
	 * createProject
	 * Creates a new project.
	 * The method assumes the following items exist in the VersionInfo param:
	 * 1) The Cmcontext 
	 * @return true if successful and the id is set in the vInfo obj
	 */
	public abstract boolean createProject(VersionInfo vInfo) throws VersionException;
	
	/**
	 * getProject
	 * Checks out all of the info for a particular project.
	 * The method assumes the following items exist in the VersionInfo param:
	 * 1) The id, i.e. the project root
	 * 2) The Cmcontext 
	 * @return true if successful
	 */
	public abstract boolean getProject(VersionInfo vInfo) throws VersionException;	
	
	/**
	 * getResources
	 * Checks out all of the resource content and metadata
	 * The method assumes the following items exist in each VersionInfo obj:
	 * 1) The id, i.e. the full path of the resource (minus the base)
	 * 2) The Cmcontext 
	 * @param infos
	 * @return resources 
	 */
	public abstract Resource[] getResources(VersionInfo[] infos) throws VersionException;

	/**
	 * putResources
	 * Checks in all of the resource content and metadata
	 * The method assumes the following items exist in each VersionInfo obj:
	 * 1) The id, i.e. the full path of the resource (minus the base root)
	 * 2) The Cmcontext 
	 * @param info
	 * @return true if successful
	 */
	public abstract boolean putResources(VersionInfo[] info) throws VersionException;
	
	/**
	 * getVersionHistory
	 * Returns the most recent history of the versioned document.
	 * The first entry is supposed to be the most recent.
	 * The method assumes the following items exist in the VersionInfo param:
	 * 1) The id, i.e. the full path of the resource (minus the base)
	 * 2) The Cmcontext 
	 * @return <version, tag> pairs
	 */
	public abstract String[][] getVersionHistory(VersionInfo info) throws VersionException;

	/**
	 * getResource
	 * Retrieves the server side version of the versioned content
	 * The method assumes the following items exist in the VersionInfo param:
	 * 1) The version
	 * 2) The id, i.e. the full path of the resource (minus the base)
	 * 3) The Cmcontext 
	 * @return the resource object
	 */
	public abstract Resource getResource(VersionInfo info) throws VersionException;
	
	/**
	 * putResource
	 * Applies the new version to the document.
	 * The method assumes the following items exist in the VersionInfo param:
	 * 1) The new version tag
	 * 2) The new resource
	 * 3) The id, i.e. the full path of the resource
	 * 4) The Cmcontext 
	 * @return true if successful
	 */
	public abstract boolean putResource(VersionInfo info) throws VersionException;
}
