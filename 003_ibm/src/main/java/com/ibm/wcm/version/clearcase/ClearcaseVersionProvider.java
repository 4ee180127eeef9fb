package com.ibm.wcm.version.clearcase;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.ExportProjectCommand;
import com.ibm.wcm.commands.GenerateCommand;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.version.base.AbstractVersionProvider;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionSemaphore;
import com.ibm.wcm.version.utils.CommandRunner;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/*
 * Versioning provider that stores WCM resources in ClearCase by running cleartool commands.
 *
 * For each resource added to a project, the directories along its path are created as directory
 * elements first, then the resource and its metadata file are checked in.
 */

public class ClearcaseVersionProvider
  extends AbstractVersionProvider
{
  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n" +
                                          "5724-B88\n\n" +
                                          "\u00a9 Copyright Example Corp.  2001, 2002";

  private static final String ERROR_STRING = "Error";
  private static final String WARNING_STRING = "Warning";

  private static final String BASE_STREAM_DIR = GlobalSettings.wcmInstallDir + File.separator +
                                                "version" + File.separator +
                                                "clearcase";

  private static final String LOST_FOUND_DIR = "lost+found";

  private static final int DIR_TYPE = 0;
  private static final int FILE_TYPE = 1;

  private static final int INT_VIEW_TYPE = 0;
  private static final int DEV_VIEW_TYPE = 1;

  private static final int INT_STREAM_TYPE = 0;
  private static final int DEV_STREAM_TYPE = 1;

  public static final String PVOB_NAME = "pvobName";
  public static final String VOB_NAME = "vobName";
  public static final String CC_PROJ_NAME = "ccProjectName";
  public static final String UCM_SETTING = "ucmSetting";
  public static final String INT_STREAM = "intStream";

  public static final String UCM_ENABLED = "1";
  public static final String UCM_DISABLED = "0";

  private static final String DEV_STREAM = "devStream";
  private static final String DEV_VIEW_NAME = "devViewName";
  private static final String DEV_VIEW_DIR = "devViewDir";
  private static final String INT_VIEW_NAME = "intViewName";
  private static final String INT_VIEW_DIR = "intViewDir";
  private static final String WCP_PROJ_NAME = "wcpProjectName";

  private static final String PARAMETERS_FILE = "com/ibm/wcm/version/clearcase/clearcase";

  protected CommandRunner commandRunner;
  
  /*
   * Initializes the provider.  Creates the <code>CommandRunner</code> used to send command line calls to
   * Clearcase, then calls <code>init()</code> of <code>AbstractVersionProvider</code>.
   *
   * @param id the id of this versioning provider
   *
   * @param paramsFile
   */
  public boolean init(String id, String paramsFile)
  {
    // The runner is created before super.init, so it already exists for anything init triggers.
    // Its error log goes under BASE_STREAM_DIR.
    commandRunner = new CommandRunner(ERROR_STRING, WARNING_STRING, id);
    commandRunner.setErrorLogPath(BASE_STREAM_DIR);
    
    return super.init(id, paramsFile);
  }
  
  /*
   * Commits a resource into the versioning database.  Runs cleartool commands in order to
   * perform the commit, creating and delivering an activity when UCM is enabled.
   *
   * @param versionInfo <code>VersionInfo</code> object that holds information about the resource
   *
   * @see com.ibm.wcm.version.base.VersionInfo
   */
  public boolean putResource(VersionInfo versionInfo) throws VersionException
  {
    // All public operations of one provider id share this lock. The finally block below releases
    // it on every path, including exceptions.
    boolean haveLock = VersionSemaphore.getInstance().waitForLock(this.id);
    if(!haveLock)
    {
      throw new VersionException("putResource() - Unable to obtain versioning lock", "cannotGetLock");
    }
    
    commandRunner.clearOutputBuffer();
    String vobDir = null;
    try
    {
      VersionParams vparms = new VersionParams("", versionInfo.getProject(), ClearcaseVersionProvider.this.id);
      Hashtable params = vparms.getAll(versionInfo.getContext());
	    
      String devViewDir = (String)params.get(ClearcaseVersionProvider.DEV_VIEW_DIR);
      File execDir = new File(devViewDir);

      String vobName = (String)params.get(ClearcaseVersionProvider.VOB_NAME);
      vobDir = devViewDir + File.separator + vobName;
      
      boolean ucmEnabled = ((String)params.get(ClearcaseVersionProvider.UCM_SETTING)).equals(UCM_ENABLED);
      // Under UCM an activity has to be set in the dev view before anything is checked out, so the
      // checkouts attach to it. The deliver after addResource pushes that activity to the
      // integration view.
      if(ucmEnabled)
      {
        createActivity(versionInfo, params);
      }
      // The view is updated before writing, so existence checks in addResource see what is
      // currently in the VOB.
      updateView(execDir);
      addResource(versionInfo, params);

      if(ucmEnabled)
      {
        deliver(vparms.get(this.INT_VIEW_NAME, versionInfo.getContext()), execDir);
      }
      // The buffer is cleared on success, so only failed runs write cleartool output to the error
      // log.
      commandRunner.clearOutputBuffer();
    }
    catch(VersionException ve)
    {
      commandRunner.writeOutputBuffer();
      // Any elements left checked out by the failed step are undone under the VOB directory.
      // vobDir is still null if the failure came before it was set; undoCheckouts catches the
      // resulting error itself.
      undoCheckouts(vobDir);
      throw ve;
    }
    finally
    {
      VersionSemaphore.getInstance().clearLock(this.id);
    }
    return true;
  }

  /*
   * Retrieves a resource from the versioning database.  Runs cleartool commands in order to get the
   * requested version of the resource and its metadata, then imports it.
   *
   * @param versionInfo <code>VersionInfo</code> object that holds information about the resource
   *
   * @return <code>Resource</code>  returns the appropriate resource object based on values found in the <code>VersionInfo</code>
   * object.
   *
   * @see com.ibm.wcm.version.base.VersionInfo
   */
  public Resource getResource(VersionInfo versionInfo) throws VersionException
  {
    boolean haveLock = VersionSemaphore.getInstance().waitForLock(this.id);
    
    if(!haveLock)
    {
      throw new VersionException("getResource() - Unable to obtain clearcase versioning lock", "cannotGetLock");
    }
    
    commandRunner.clearOutputBuffer();
    
    String vobDir = null;
    File resourceFile = null;
    File metadataFile = null;
    boolean tempFiles = false;
    Resource resource = null;
    
    try
    {
      VersionParams vparms = new VersionParams("", versionInfo.getProject(), ClearcaseVersionProvider.this.id);
      Hashtable params = vparms.getAll(versionInfo.getContext());
      
      String devViewDir = (String)params.get(ClearcaseVersionProvider.DEV_VIEW_DIR);
      File execDir = new File(devViewDir);
      
      String vobName = (String)params.get(ClearcaseVersionProvider.VOB_NAME);
      vobDir = devViewDir + File.separator + vobName;
      String projectName = (String)params.get(ClearcaseVersionProvider.WCP_PROJ_NAME);
      // The local project directory tree must exist before the view update and the later file
      // paths are used.
      createDirectories(devViewDir + File.separator + vobName + File.separator + projectName);
      
      updateView(execDir);
	    
      File resourcePath, resourceMetaPath;
      String resfilename, metafilename;
	    
      // TODO: change campaign and rules to WCP objects
      if(versionInfo.getResource() instanceof Fileresource)
      {
        resourcePath = webAppDir;
        resourceMetaPath = webAppMetaDir;

        resfilename = ExportProjectCommand.sanitizeFilename(versionInfo.getResource().getId());
        metafilename = ExportProjectCommand.sanitizeFilename(versionInfo.getResource().getId() + ".xml");
        resourceFile = new File(resourcePath, resfilename);
        metadataFile = new File(resourceMetaPath, metafilename);
      }
      else
      {
        String pathString = (String)versionInfo.getResource().get("PATH");
        // A relative PATH gets a leading separator so it joins the id as a sub-path. For PATH
        // "a/b" and id "x", a campaign becomes "/a/bx.cpn" before sanitizing.
        if(pathString.indexOf("/") != 0)
        {
          pathString = File.separator + pathString;
        }
        String resourceString, resourceExtension;
        if(versionInfo.getResource() instanceof CTARule)
        {
          resourcePath = rulesDir;
          resourceMetaPath = rulesMetaDir;
          resourceString = pathString + PznUtility.trimPackage(versionInfo.getResource().getId());
          resourceExtension = ".rul";
        }
        else if(versionInfo.getResource() instanceof CTACampaign)
        {
          resourcePath = campaignsDir;
          resourceMetaPath = campaignsMetaDir;
          resourceString = pathString + versionInfo.getResource().getId();
          resourceExtension = ".cpn";
        }
        else
        {
          resourcePath = resourcesDir;
          resourceMetaPath = resourcesMetaDir;
          // Generic resources are prefixed with the bean name, so ids from different beans land in
          // different file names.
          resourceString = versionInfo.getBeanName() + pathString + versionInfo.getResource().getId();
          resourceExtension = ".wcp";
        }

        resfilename = ExportProjectCommand.sanitizeFilename(resourceString + resourceExtension);
        metafilename = ExportProjectCommand.sanitizeFilename(resourceString + resourceExtension + ".xml");
        resourceFile = new File(resourcePath, resfilename);
        metadataFile = new File(resourceMetaPath, metafilename);
      }

      String ccPath = getClearcasePath(resourceFile.getAbsolutePath(), devViewDir);
      // The "@@" suffix makes cleartool read that exact version. The copy goes to a sibling file
      // ending in ".get", so the element in the view is never overwritten.
      String[] command = { "cleartool", "get", "-to", ccPath + ".get", ccPath + "@@" + versionInfo.getVersion()};
      boolean result = commandRunner.executeCommand(command, execDir);
      if(!result)
      {
        throw new VersionException("Error getting: " + versionInfo.getVersion(),
                                   "failRetrieveVersion",
                                   new String[] { versionInfo.getVersion() });
      }

      String ccMetapath = getClearcasePath(metadataFile.getAbsolutePath(), devViewDir);
      command = new String[] { "cleartool", "get", "-to", ccMetapath + ".get", ccMetapath + "@@" + versionInfo.getVersion() };
      result = commandRunner.executeCommand(command, execDir);
      if(!result)
      {
        // Only the last character of the version string is read as the count. For "\main\3" the
        // loop runs 3 times, and for "\main\12" it runs 2 times.
        String num = versionInfo.getVersion().substring(versionInfo.getVersion().length() - 1);

        int vnum = Integer.valueOf(num).intValue();
        // Each pass checks the metadata element out and back in with no comment. The checkin uses
        // -identical, so a new version is made even when the content is unchanged, which moves the
        // metadata's version number up toward the one asked for.
        for(int i=0; i<vnum; i++)
        {
          checkout(ccMetapath, execDir);
          checkin(ccMetapath, "", execDir);
        }
        
        // This is the same get as before, retried once after the extra versions exist. A second
        // failure ends the whole retrieval.
        command = new String[] { "cleartool", "get", "-to", ccMetapath + ".get", ccMetapath + "@@" + versionInfo.getVersion() };
        result = commandRunner.executeCommand(command, execDir);
        if(!result)
        {
          throw new VersionException("Error getting metadata",
                                     "failRetrieveVersion",
                                     new String[] { versionInfo.getVersion() });
        }
      }
      
      // From here on both variables name the temporary ".get" copies, so the finally block deletes
      // those copies rather than the view files.
      resourceFile = new File(resourceFile.getAbsolutePath() + ".get");
      metadataFile = new File(metadataFile.getAbsolutePath() + ".get");
      tempFiles = true;
      
      resource = importResource(versionInfo.getContext(), versionInfo, versionInfo.getAuthManager(),
                                resourceFile,
                                metadataFile,
                                resourcePath.getAbsolutePath(),
                                null,
                                (versionInfo.getResource() instanceof Fileresource),
                                true);
      
      if(resource == null)
      {
        throw new VersionException("Import failed for: " + resourceFile.getAbsolutePath(),
                                   "wcpImportFailed",
                                   new String[] { resourceFile.getAbsolutePath() });
      }
      
      // Only non-file resources have bean properties to feed the links table and auto-generation.
      // Fileresource is skipped.
      if(resource != null && !(resource instanceof Fileresource))
      {
        BeanInfo bifo = Introspector.getBeanInfo(resource.getClass());
        PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
        LinksTable.updateLinksTable(versionInfo.getContext(), resource, properties);
        GenerateCommand.submitAutoGenerate(versionInfo.getContext(),
                                           versionInfo.getBeanName(), resource.getId());
      }
      
      commandRunner.clearOutputBuffer();
    }
    catch(VersionException ve)
    {
      commandRunner.writeOutputBuffer();
      undoCheckouts(vobDir);
      throw ve;
    }
    catch(Exception e)
    {
      commandRunner.writeOutputBuffer();
      undoCheckouts(vobDir);
      e.printStackTrace();
      throw new VersionException(e.getMessage());
    }
    finally
    {
      // These deletes run on success and on failure. A file that was never fetched is a no-op for
      // File.delete.
      if(tempFiles && resourceFile != null) resourceFile.delete();
      if(tempFiles && metadataFile != null) metadataFile.delete();
      VersionSemaphore.getInstance().clearLock(this.id);
    }
    return resource;
  }

  /**
   * Returns all available versions for a specified resource.
   *
   * @param versionInfo info about the resource that you'd like the version history of.
   * @return returns one row per version, holding the version id and an empty string.
   *
   * @see com.ibm.wcm.version.base.VersionInfo
   */
  public String[][] getVersionHistory(VersionInfo versionInfo) throws VersionException
  {
    boolean haveLock = VersionSemaphore.getInstance().waitForLock(this.id);
    if(!haveLock)
    {
      throw new VersionException("getVersionHistory() - Unable to obtain clearcase versioning lock", "cannotGetLock");
    }
    
    commandRunner.clearOutputBuffer();
    
    try
    {
      VersionParams vparms = new VersionParams("", versionInfo.getProject(), ClearcaseVersionProvider.this.id);
      Hashtable params = vparms.getAll(versionInfo.getContext());
      
      String devViewDir = (String)params.get(ClearcaseVersionProvider.DEV_VIEW_DIR);
      File execDir = new File(devViewDir);
      
      String vobName = (String)params.get(ClearcaseVersionProvider.VOB_NAME);
      String projectName = (String)params.get(ClearcaseVersionProvider.WCP_PROJ_NAME);
      createDirectories(devViewDir + File.separator + vobName + File.separator + projectName);
      File resourcePath, resourceMetaPath, resourceFile, metadataFile;
      String resfilename, metafilename;
	    
      // TODO: change campaign and rules to WCP objects
      if(versionInfo.getResource() instanceof Fileresource)
      {
        resourcePath = webAppDir;
        resourceMetaPath = webAppMetaDir;

        resfilename = ExportProjectCommand.sanitizeFilename(versionInfo.getResource().getId());
        metafilename = ExportProjectCommand.sanitizeFilename(versionInfo.getResource().getId() + ".xml");
        resourceFile = new File(resourcePath, resfilename);
        metadataFile = new File(resourceMetaPath, metafilename);
      }
      else
      {
        String pathString = (String)versionInfo.getResource().get("PATH");
        if(pathString.indexOf("/") != 0)
        {
          pathString = File.separator + pathString;
        }
        String resourceString, resourceExtension;
        if(versionInfo.getResource() instanceof CTARule)
        {
          resourcePath = rulesDir;
          resourceMetaPath = rulesMetaDir;
          resourceString = pathString + PznUtility.trimPackage(versionInfo.getResource().getId());
          resourceExtension = ".rul";
        }
        else if(versionInfo.getResource() instanceof CTACampaign)
        {
          resourcePath = campaignsDir;
          resourceMetaPath = campaignsMetaDir;
          resourceString = pathString + versionInfo.getResource().getId();
          resourceExtension = ".cpn";
        }
        else
        {
          resourcePath = resourcesDir;
          resourceMetaPath = resourcesMetaDir;
          resourceString = versionInfo.getBeanName() + pathString + versionInfo.getResource().getId();
          resourceExtension = ".wcp";
        }

        resfilename = ExportProjectCommand.sanitizeFilename(resourceString + resourceExtension);
        metafilename = ExportProjectCommand.sanitizeFilename(resourceString + resourceExtension + ".xml");
        resourceFile = new File(resourcePath, resfilename);
        metadataFile = new File(resourceMetaPath, metafilename);
      }

      trace("getVersionHistory", "resourcePath = " + resourcePath);
      trace("getVersionHistory", "resourceMetaPath = " + resourceMetaPath);
      trace("getVersionHistory", "resourceFile = " + resourceFile);
      trace("getVersionHistory", "metadataFile = " + metadataFile);

      String ccPath = getClearcasePath(resourceFile.getAbsolutePath(), devViewDir);
      // Each line of "lsvtree -all -short" becomes one row. The first column holds the text after
      // "@@", and the second is always empty.
      String history = getVersionTree(ccPath, execDir);
      // getVersionTree already throws on null, so this check only repeats that rule.
      if(history == null)
      {
        throw new VersionException("history is null");
      }

      StringReader reader = new StringReader(history);
      LineNumberReader lineReader = new LineNumberReader(reader);
      
      ArrayList versions = new ArrayList();
      String currentVersion = null;
      try
      {
        while((currentVersion = lineReader.readLine()) != null)
        {
          String filteredString = filterVersion(currentVersion);
          versions.add(filteredString);
        }
      }
      catch(IOException ioe)
      {
        throw new VersionException("Error retrieving version history for: " + ccPath,
                                   "errorRetrievingHistory",
                                   new String[] { ccPath });
      }

      String[][] result = new String[versions.size()][2];
      for(int i=0; i<versions.size(); i++)
      {
        result[i][0] = (String)versions.get(i);
        result[i][1] = "";
      }

      commandRunner.clearOutputBuffer();
      return result;
    }
    catch(VersionException ve)
    {
      commandRunner.writeOutputBuffer();
      ve.printStackTrace();
      
      throw ve;
    }
    finally
    {
      VersionSemaphore.getInstance().clearLock(this.id);
    }
  }

  public boolean putResources(VersionInfo[] versionInfo) throws VersionException
  {
  	boolean haveLock = VersionSemaphore.getInstance().waitForLock(this.id);
  	if(!haveLock)
  	{
  	  throw new VersionException("putResources() - Unable to obtain clearcase versioning lock", "cannotGetLock");
  	}
  	
    commandRunner.clearOutputBuffer();
    
    try
    {
      // Parameters, activity and deliver target all come from the first entry, so every entry is
      // expected to belong to the same project. An empty array throws
      // ArrayIndexOutOfBoundsException here.
      VersionParams vparms = new VersionParams("", versionInfo[0].getProject(), ClearcaseVersionProvider.this.id);
      Hashtable params = vparms.getAll(versionInfo[0].getContext());
      String devViewDir = (String)params.get(ClearcaseVersionProvider.DEV_VIEW_DIR);
      File execDir = new File(devViewDir);

      boolean ucmEnabled = ((String)params.get(ClearcaseVersionProvider.UCM_SETTING)).equals(UCM_ENABLED);
      if(ucmEnabled)
      {
        createActivity(versionInfo[0], params);
      }
      updateView(execDir);

      int counter = 0;
      for(int i = 0; i < versionInfo.length; i++)
      {
        // A failure on one resource is logged and reported, then the loop moves on. The counter
        // counts only resources that were added and reported.
        try
        {
          addResource(versionInfo[i], params);
          sendExportResponse(versionInfo[i]);
          counter++;
        }
        catch(Exception e)
        {
          //Continue with the next resource and report the error
          commandRunner.writeOutputBuffer();
          commandRunner.clearOutputBuffer();
          sendExportErrorResponse(versionInfo[i]);
          Logger.log(Logger.ERROR, ClearcaseVersionProvider.class.getName(), "putResources", "exportError");
        }
      }

      // One deliver covers every resource added under the single activity, including when some of
      // them failed.
      if(ucmEnabled)
      {
        deliver(vparms.get(this.INT_VIEW_NAME, versionInfo[0].getContext()), execDir);
      }

      sendExportTotalResponse(counter, versionInfo[0]);
      commandRunner.clearOutputBuffer();
    }
    catch(VersionException ve)
    {
      commandRunner.writeOutputBuffer();
      throw ve;
    }
    finally
    {
      VersionSemaphore.getInstance().clearLock(this.id);
    }
    return true;
  }
  
  /**
   * Retrieves specified resources from the versioning database.
   *
   * @param versionInfo objects with information about each resource to be gotten.
   * @return an array of <code>Resource</code> objects that was checked-out.
   *
   * @see com.ibm.wcm.version.base.VersionInfo
   */
  public Resource[] getResources(VersionInfo versionInfo[]) throws VersionException
  {
    // This method takes no lock of its own; each getResource call locks and unlocks. A failed
    // entry leaves null in its slot.
    Resource[] resources = new Resource[versionInfo.length];
    int counter = 0;

    commandRunner.clearOutputBuffer();
    
    for(int i = 0; i < versionInfo.length; i++)
    {
      try
      {
        resources[i] = getResource(versionInfo[i]);
        if(resources[i] != null)
        {
          sendImportResponse(null, versionInfo[i]);
          counter++;
        }
      }
      catch(Exception e)
      {
        commandRunner.writeOutputBuffer();
        commandRunner.clearOutputBuffer();
        sendImportErrorResponse(null, versionInfo[i]);
        Logger.log(Logger.ERROR, ClearcaseVersionProvider.class.getName(), "getResources", "cannotGetResource");
      }
    }
    // versionInfo[0] is read even though the loop may not run, so an empty array throws here.
    sendImportTotalResponse(counter, versionInfo[0]);

    commandRunner.clearOutputBuffer();
    return resources;
  }
  
  /*
   * Begin project.  Does nothing specific in Clearcase implementation.
   *
   * @param the <code>VersionInfo</code> object that contains project information
   */
  public boolean addProject(VersionInfo versionInfo) throws VersionException
  {
    return super.addProject(versionInfo);
  }
  
  public boolean getProject(VersionInfo versionInfo) throws VersionException
  {
  	boolean haveLock = VersionSemaphore.getInstance().waitForLock(this.id);
  	if(!haveLock)
  	{
  	  throw new VersionException("getProject() - Unable to obtain clearcase versioning lock", "cannotGetLock");
  	}
  	
    commandRunner.clearOutputBuffer();
    
    try
    {
      VersionParams vparms = new VersionParams("", versionInfo.getProject(), ClearcaseVersionProvider.this.id);
      
      Hashtable params = vparms.getAll(versionInfo.getContext());

      String devViewDir = (String)params.get(ClearcaseVersionProvider.DEV_VIEW_DIR);
      File execDir = new File(devViewDir);
      String[] command = { "cleartool", "update" };
      // This overload passes null as the middle argument, which the view update in updateView does
      // not.
      boolean result = commandRunner.executeCommand(command, null, execDir);
	    
      if(!result)
      {
        throw new VersionException("Failed to update view dir: " + devViewDir,
                                   "failUpdateCCView",
                                   new String[] { devViewDir });
      }

      String vobName = (String)params.get(ClearcaseVersionProvider.VOB_NAME);
      String projectName = (String)params.get(ClearcaseVersionProvider.WCP_PROJ_NAME);
      // The project directories are created after the update so fileImport finds the local tree in
      // place.
      createDirectories(devViewDir + File.separator + vobName + File.separator + projectName);
      
      fileImport(versionInfo);
      commandRunner.clearOutputBuffer();
    }
    catch(VersionException ve)
    {
      commandRunner.writeOutputBuffer();
      throw ve;
    }
    finally
    {
      VersionSemaphore.getInstance().clearLock(this.id);
    }
    
    return true;
  }

  /*
   * Create project.  Uses command line calls to the Clearcase command line to create a project.
   *
   * @param versionInfo the <code>VersionInfo</code> object that contains project information
   */
  public boolean createProject(VersionInfo versionInfo) throws VersionException
  {
    trace("createProject()", "begin method");

    boolean haveLock = VersionSemaphore.getInstance().waitForLock(this.id);
    if(!haveLock)
    {
      throw new VersionException("createProject() - Unable to obtain clearcase versioning lock", "cannotGetLock");
    }
    
    commandRunner.clearOutputBuffer();
    
    try
    {
      String projectId = "", projectName = "", pvobName = "", vobName = "";
      File ccDir = new File(BASE_STREAM_DIR);
      // BASE_STREAM_DIR holds every view directory made below, so it must exist before mkview
      // runs.
      if(!ccDir.exists())
      {
        ccDir.mkdirs();
      }
      VersionParams vparms = new VersionParams("", versionInfo.getProject(), ClearcaseVersionProvider.this.id);
      Hashtable params = vparms.getAll(versionInfo.getContext());
      boolean ucmEnabled = ((String)params.get(ClearcaseVersionProvider.UCM_SETTING)).equals(UCM_ENABLED);
      vobName = vparms.get(VOB_NAME, versionInfo.getContext());
      pvobName = vparms.get(PVOB_NAME, versionInfo.getContext());

      //Retrieve the name of the wcp project and store it in VersionParams
      projectId = versionInfo.getProject();
      
      trace("createProject()", "retrieving project: " + projectId);
      ProjectsManager manager = new ProjectsManager();
      Projects project = (Projects)manager.findById(projectId, versionInfo.getContext());
      if(project == null)
      {
        throw new VersionException("Could not find project: " + projectId,
                                   "projectNotFound", new String[] { projectId });
      }
      projectName = project.getNAME();
      // The project name is stored in the parameters, and the view, stream and directory names
      // below are derived from it. For project "shop" the dev view is "shop_dev_wcpview" under
      // BASE_STREAM_DIR.
      vparms.put(ClearcaseVersionProvider.WCP_PROJ_NAME, projectName, versionInfo.getContext());
      
      if(ucmEnabled)
      {
        trace("createProject()", "doing UCM stuff");
        
        boolean isNew = true;
        
        //CHECK IF THE PROJECT EXISTS
        String intViewName = projectName + "_int_wcpview";
        String intViewDir = BASE_STREAM_DIR + File.separator + intViewName;
        
        vparms.put(ClearcaseVersionProvider.INT_VIEW_NAME, intViewName, versionInfo.getContext());
        vparms.put(ClearcaseVersionProvider.INT_VIEW_DIR, intViewDir, versionInfo.getContext());
        
        File viewFile = new File(intViewDir);
        // An existing int view directory is taken as proof that the UCM setup was already done, so
        // stream, view and activity creation are all skipped.
        if(viewFile.exists()) isNew = false;
        
        if(isNew)
        {
          //CREATE THE DEV_STREAM - NEEDED BY INT_VIEW
          String devStreamName = projectName + "_dev_wcpstream";
          vparms.put(ClearcaseVersionProvider.DEV_STREAM, devStreamName, versionInfo.getContext());
          
          // The dev stream is created before the int view, and its name is already stored in
          // parameters, because makeView and makeActivity read stream names from there.
          if(!streamExists(devStreamName, pvobName, null))
          {
            //Create the stream
            trace("createProject()", "stream does not exist - creating");
            makeStream(devStreamName, versionInfo);
          }

          //CREATE THE INT_VIEW
          makeView(intViewName, intViewDir, versionInfo, INT_VIEW_TYPE);

          //CREATE AN ACTIVITY ON THE INT STREAM
          File execDir = new File(intViewDir);
          // The millisecond timestamp keeps activity names unique across repeated runs.
          String actName = "int_createProject-" + new Date().getTime();
          makeActivity(actName, versionInfo, execDir, INT_STREAM_TYPE);
          
          //SET ACTIVITY IN VIEW
          String[] command = { "cleartool", "setact", actName + "@\\" + pvobName };
          boolean result = commandRunner.executeCommand(command, execDir);
          if(!result)
          {
            throw new VersionException("Clearcase::createProject() - could not set activity",
                                       "failSetActivity",
                                       new String[] { actName });
          }

          //ADD VOB TO INT_STREAM
          update(vobName, execDir);
        }
      }

      String devViewName = projectName + "_dev_wcpview";
      trace("createProject()", "creating view: " + devViewName);
      String devViewDir = BASE_STREAM_DIR + File.separator + devViewName;
      
      vparms.put(ClearcaseVersionProvider.DEV_VIEW_NAME, devViewName, versionInfo.getContext());
      vparms.put(ClearcaseVersionProvider.DEV_VIEW_DIR, devViewDir, versionInfo.getContext());
      
      File viewFile = new File(devViewDir);
      // An existing view directory means the project is already set up
      if(viewFile.exists())
      {
        return true;
      }

      makeView(devViewName, devViewDir, versionInfo, DEV_VIEW_TYPE);
      try
      {
        File execDir = new File(devViewDir);
        trace("createProject()", "checking for existing view by updating: " + vobName + "\\" + projectName);
        // Success means the project directory already loads from the VOB, so there is nothing to
        // create. A failure is the expected signal to go on and create it.
        update(vobName + "\\" + projectName, execDir);
        // The project is already in the VOB
        return true;
      }
      catch(VersionException se)
      {
        // The project is not in the VOB yet, so it is created below
      }
      
      if(ucmEnabled)
      {
        trace("createProject()", "adding vob to view for UCM");
        File execDir = new File(devViewDir);
        String actName = "dev_createProject-" + new Date().getTime();
        makeActivity(actName, versionInfo, execDir, DEV_STREAM_TYPE);

        //SET ACTIVITY IN VIEW
        String[] command = { "cleartool", "setact", actName + "@\\" + pvobName };
        boolean result = commandRunner.executeCommand(command, execDir);
        if(!result)
        {
          throw new VersionException("Clearcase::createProject() - could not set activity",
                                     "failSetActivity",
                                     new String[] { actName });
        }

        //ADD VOB TO DEV_STREAM
        update(vobName, execDir);
      }
      
      // Create all the project directories on the filesystem
      trace("createProject()", "creating project dirs on filesystem");
      createDirectories(devViewDir + File.separator + vobName + File.separator + projectName);

      //checkout the root component
      trace("createProject()", "checking out the root component");
      File devViewFile = new File(devViewDir);
      // The VOB root is checked out so top-level directory elements can be added under it. It is
      // checked in only after all the project directories are.
      checkout(vobName, devViewFile);
      
      //create and checkin the directories
      trace("createProject()", "creating and checking in project dirs");
      File projectDir = new File(devViewFile, vobName);
      // Elements are made recursively first and checked in recursively after that, because each
      // directory stays checked out while its children are added.
      createProjectDirs(projectDir.getAbsolutePath());
      checkinProjectDirs(projectDir.getAbsolutePath());
      
      //checkin the vob so that lost+found doesn't remain checked out.
      trace("createProject()", "checking in the VOB");
      // Checking in the VOB root last also covers lost+found, which was skipped in both recursive
      // passes.
      checkin(vobName, "", devViewFile);

      if(ucmEnabled)
      {
        //deliver to the int stream
        trace("createProject()", "delivering UCM updates");
        // The deliver target is read from parameters. It was stored only when the int view was
        // first created.
        deliver(vparms.get(this.INT_VIEW_NAME, versionInfo.getContext()), devViewFile);
      }
    }
    catch(VersionException ve)
    {
      commandRunner.writeOutputBuffer();
      throw ve;
    }
    finally
    {
      VersionSemaphore.getInstance().clearLock(this.id);
    }
    trace("createProject()", "end project");
    return true;
  }
  
  /*
   * Adds a resource to the version control database.
   *
   * @param versionInfo <code>VersionInfo</code> object that contains relative information about the specified resource.
   * @param params <code>Hashtable</code> object that contains the versioning parameters of the project
   */
  protected void addResource(VersionInfo versionInfo, Hashtable params) throws VersionException
  {
    trace("addResource", "begin method");
    String devViewDir = (String)params.get(ClearcaseVersionProvider.DEV_VIEW_DIR);
    File execDir = new File(devViewDir);

    String projectName = (String)params.get(ClearcaseVersionProvider.WCP_PROJ_NAME);
    String vobName = (String)params.get(ClearcaseVersionProvider.VOB_NAME);

    trace("addResource", "devViewDir = " + devViewDir);
    trace("addResource", "projectName = " + projectName);
    trace("addResource", "vobName = " + vobName);
    
    createDirectories(devViewDir + File.separator + vobName + File.separator + projectName);
    trace("addResource", "directories created");
    
    File resourcePath, resourceMetaPath;
    File resourceFile, metadataFile;
    
    // TODO: change campaign and rules to WCP objects
    if(versionInfo.getResource() instanceof Fileresource)
    {
      resourcePath = webAppDir;
      resourceMetaPath = webAppMetaDir;
      
      String resfilename = ExportProjectCommand.sanitizeFilename(versionInfo.getResource().getId());
      String metafilename = ExportProjectCommand.sanitizeFilename(versionInfo.getResource().getId() + ".xml");
      resourceFile = new File(resourcePath, resfilename);
      metadataFile = new File(resourceMetaPath, metafilename);
    }
    else
    {
      String pathString = (String)versionInfo.getResource().get("PATH");
      if(pathString.indexOf("/") != 0)
      {
        pathString = File.separator + pathString;
      }
      String resourceString, resourceExtension;
      if(versionInfo.getResource() instanceof CTARule)
      {
        resourcePath = rulesDir;
        resourceMetaPath = rulesMetaDir;
        resourceString = pathString + PznUtility.trimPackage(versionInfo.getResource().getId());
        resourceExtension = ".rul";
      }
      else if(versionInfo.getResource() instanceof CTACampaign)
      {
        resourcePath = campaignsDir;
        resourceMetaPath = campaignsMetaDir;
        resourceString = pathString + versionInfo.getResource().getId();
        resourceExtension = ".cpn";
      }
      else
      {
        resourcePath = resourcesDir;
        resourceMetaPath = resourcesMetaDir;
        resourceString = versionInfo.getBeanName() + pathString + versionInfo.getResource().getId();
        resourceExtension = ".wcp";
      }

      String resfilename = ExportProjectCommand.sanitizeFilename(resourceString + resourceExtension);
      String metafilename = ExportProjectCommand.sanitizeFilename(resourceString + resourceExtension + ".xml");
      resourceFile = new File(resourcePath, resfilename);
      metadataFile = new File(resourceMetaPath, metafilename);
    }

    trace("addResource", "resourcePath = " + resourcePath);
    trace("addResource", "resourceMetaPath = " + resourceMetaPath);
    trace("addResource", "resourceFile = " + resourceFile);
    trace("addResource", "metadataFile = " + metadataFile);

    trace("addResource", "making path list");
    ArrayList resourcePaths = getPathList(resourceFile, resourcePath);
    ArrayList metaPaths = getPathList(metadataFile, resourceMetaPath);
    ArrayList checkinPaths = new ArrayList();
    
    //add any missing folders to be checked in
    String pathString;
    File pathFile;
    
    trace("addResource", "before path check loop");
    for(int i=0; i<resourcePaths.size(); i++)
    {
      pathString = (String)resourcePaths.get(i);
      trace("addResource", "pathString = " + pathString);
      pathFile = new File(pathString);
      // Only directories missing on disk are queued. Each one becomes a new directory element
      // under its parent, in the shallow-to-deep order from getPathList.
      if(!pathFile.exists())
      {
        trace("addResource", "adding to checkin array");
        checkinPaths.add(pathFile.getAbsolutePath());
      }
    }
    trace("addResource", "after path check loop");
    
    for(int i=0; i<metaPaths.size(); i++)
    {
      pathString = (String)metaPaths.get(i);
      pathFile = new File(pathString);
      if(!pathFile.exists())
      {
        checkinPaths.add(pathFile.getAbsolutePath());
      }
    }

    String ccPath = "";
    // Existence is recorded before the resource is exported. This decides between mkelem for a new
    // file and checkout for an existing element. Checking after export would always find the file.
    boolean resourceFileExists = resourceFile.exists();
    boolean metadataFileExists = metadataFile.exists();

    trace("addResource", "resourceFileExists = " + resourceFileExists);
    trace("addResource", "metadataFileExists = " + metadataFileExists);
    
    //Check in the directories along the path.
    Iterator iterator = checkinPaths.iterator();
    String nextPath;
    
    trace("addResource", "before processing checkin array");

    while(iterator.hasNext())
    {
      nextPath = (String)iterator.next();
      ccPath = getClearcasePath(nextPath, devViewDir);

      trace("addResource", "nextPath = " + nextPath);
      trace("addResource", "ccPath = " + ccPath);

      File tempFile = new File(nextPath);
      File parentFile = tempFile.getParentFile();
      String parentPath = getClearcasePath(parentFile.getAbsolutePath(), devViewDir);

      trace("addResource", "checking out: " + parentPath);
      // The parent must be checked out before mkelem can add an entry to it. Both the parent and
      // the new directory are checked in right away, so the next, deeper directory can check out
      // this one.
      checkout(parentPath, execDir);
      trace("addResource", "after checkout");
      
      //make the new directory element
      trace("addResource", "adding to clearcase");
      makeElement(ccPath, DIR_TYPE, execDir);
      
      //checkin both the parent and the new directory
      trace("addResource", "checking in parent");
      checkin(parentPath, "", execDir);
      trace("addResource", "checking in ccPath");
      checkin(ccPath, "", execDir);
    }
    trace("addResource", "after processing checkin array");
    
    ccPath = getClearcasePath(resourceFile.getAbsolutePath(), devViewDir);
    trace("addResource", "ccPath = " + ccPath);

    // A new resource is written while its parent is checked out, then made an element and the
    // parent checked back in. An existing one is checked out first so the export can overwrite it.
    if(!resourceFileExists)
    {
      trace("addResource", "NOT resourceFileExists");
      String parentPath = getClearcasePath(resourceFile.getParentFile().getAbsolutePath(), devViewDir);
      trace("addResource", "parentPath = " + parentPath);
      trace("addResource", "checking out parent path");
      checkout(parentPath, execDir);
      trace("addResource", "exporting resource");
      exportResource(resourceFile, versionInfo);
      trace("addResource", "making element in clearcase");
      makeElement(ccPath, FILE_TYPE, execDir);
      trace("addResource", "adding parent path");
      checkin(parentPath, "", execDir);
    }
    else
    {
      trace("addResource", "resourceFileExists");
      checkout(ccPath, execDir);
      trace("addResource", "exporting resource");
      exportResource(resourceFile, versionInfo);
    }
    trace("addResource", "checkin");
    // The resource is checked in before the version is read, so getLatestVersion sees the version
    // just created. That value is then written into the metadata.
    checkin(ccPath, versionInfo.getLabel(), execDir);

    String latestVersion = null;
    trace("addResource", "get latest version");
    latestVersion = getLatestVersion(versionInfo, ccPath, execDir);
    
    ccPath = getClearcasePath(metadataFile.getAbsolutePath(), devViewDir);
    
    trace("addResource", "metadata add");
    // Metadata follows the same new-versus-existing path as the resource, but its content carries
    // latestVersion, so it has to come second.
    if(!metadataFileExists)
    {
      String parentPath = getClearcasePath(metadataFile.getParentFile().getAbsolutePath(), devViewDir);
      checkout(parentPath, execDir);
      exportMetadata(metadataFile, latestVersion, versionInfo);
      makeElement(ccPath, FILE_TYPE, execDir);
      checkin(parentPath, "", execDir);
    }
    else
    {    
      checkout(ccPath, execDir);
      exportMetadata(metadataFile, latestVersion, versionInfo);
    }
    checkin(ccPath, versionInfo.getLabel(), execDir);
    
    trace("addResource", "putting version id");
    // The version id is stored on the resource's metadata and then synced through the auth
    // manager. A sync failure is reported as a VersionException even though both files are already
    // checked in.
    WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(versionInfo.getResource());
    ((WpcpmetadataGen)md).setVersionID(latestVersion);
    
    try
    {
      versionInfo.getAuthManager().sync(versionInfo.getResource(), versionInfo.getContext());
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new VersionException("Error updating resource versionId: " + e.getMessage(),
                                 "failUpdateVersionId",
                                 new String[] { versionInfo.getResource().getId() });
    }
    
    trace("addResource", "end method");
  }
  
  /*
   * Creates all project directories.  This method is recursive, and will continue checking for nested directories
   * and makes elements in Clearcase for each directory found.
   *
   * @param root <code>String</code> object containing the root project path
   *
   * @return returns <code>true</code> if no errors occur
   */
  protected boolean createProjectDirs(String root) throws VersionException
  {
    File rootDir = new File(root);
    
    //list all the contents of the root directory
    String[] dirlist = rootDir.list();
    if(dirlist != null)
    {
      for(int i=0; i<dirlist.length; i++)
      {
        //lost+found directories will have to be added manually 
        if(dirlist[i].equals(LOST_FOUND_DIR)) continue;
        
        //add the file element to clearcase
        makeElement(dirlist[i], DIR_TYPE, rootDir);
        
        //recursively create all of the sub directories
        createProjectDirs(root + File.separator + dirlist[i]);
      }
      return true;
    }
    else
    {
      return true;
    }
  }
  
  /*
   * Checks in the specified project directories.  This method is recursive and will continue to check in
   * directories after found.
   *
   * @param root <code>String</code> object containing the root project path
   *
   * @return returns <code>true</code> if no errors occur
   */
  protected boolean checkinProjectDirs(String root) throws VersionException
  {
    //Looks in the VOB and checks in the directories
    File rootDir = new File(root);
    
    //list all the contents of the root directory
    String[] dirlist = rootDir.list();
    
    if(dirlist != null)
    {
      for(int i=0; i<dirlist.length; i++)
      {
        //lost+found directories will have to be added manually 
        if(dirlist[i].equals(LOST_FOUND_DIR)) continue;
        
        //check in the element
        checkin(dirlist[i], "", rootDir);
        
        //recursively check in all of the sub directories
        checkinProjectDirs(root + File.separator + dirlist[i]);
      }
      return true;
    }
    else
    {
      return true;
    }
  }
  
  /*
   * Translates a path on the file system to one that is relative to the base view in clearcase.
   *
   * @param path <code>String</code> binding representing the path on the file system
   * @param devViewDir <code>String</code> binding representing clearcase's base view on the file system
   *
   * @return returns a <code>String</code> binding representing the actual path in clearcase.
   */
  protected String getClearcasePath(String path, String devViewDir)
  {
    trace("getClearcasePath()", "path = " + path);
    trace("getClearcasePath()", "devViewDir = " + devViewDir);
    
    String result = "";
    // For path "C:\base\dev_view\vob\proj\a.wcp" and devViewDir "C:\base\dev_view", the result is
    // "vob\proj\a.wcp". A path outside the view is returned unchanged, minus any leading
    // separator.
    int index = path.indexOf(devViewDir);
    
    if(index != -1)
    {
      result = path.substring(index + devViewDir.length(), path.length());
    }
    else
    {
      result = path;
    }
    
    // Cleartool commands run with the view directory as their working directory, so the path has
    // to be relative. A leading separator would make it absolute.
    if(result.startsWith("\\") || result.startsWith("/"))
    {
      result = result.substring(1, result.length());
    }
    
    return result;
  }
  
  /*
   * This method will take the absolute path to a file along with the path to a base directory, and will return
   * an <code>ArrayList</code> object containing all of the path sub directories to the specific file.<br>
   * <br>
   * Example:<br>
   * file - <code>/a/b/c/file1.txt</code><br>
   * path - <code>/a/b</code><br>
   * <br>
   *
   *   result:<br>
   *     <code>/a/b/c</code><br>
   *
   * file - <code>/a/b/c/d/e/file2.xml</code><br>
   * path - <code>/a/b</code><br>
   * <br>
   *    result:<br>
   *      <code>/a/b/c</code><br>
   *      <code>/a/b/c/d</code><br>
   *      <code>/a/b/c/d/e</code>
   *
   * @param file <code>File</code> object of a file
   * @param path <code>File</code> object of the base directory
   *
   * @return <code>ArrayList</code> objec containing string representations of all the Java <code>File</code> objects
   * leading to the parent of <code>file</code>.
   */
  protected ArrayList getPathList(File file, File path)
  {
    ArrayList result = new ArrayList();
    String fullPath = file.getAbsolutePath();
    String basedir = path.getAbsolutePath();
    
    //Create an ArrayList with all directories needed to be checked in
    int index = fullPath.lastIndexOf(File.separator);
    // The file name is cut off first, so the list starts at the file's parent directory.
    String tempPath = fullPath.substring(0, index);
    // The loop stops only when it reaches the base directory, so file must lie under path.
    // Otherwise lastIndexOf eventually returns -1 and substring throws.
    while(!tempPath.equals(basedir))
    {
      // Inserting at index 0 keeps shallow directories ahead of deep ones. addResource relies on
      // this order, because a directory element can only be made once its parent already exists in
      // ClearCase.
      result.add(0, tempPath);
      index = tempPath.lastIndexOf(File.separator);
      tempPath = tempPath.substring(0, index);
    }
    
    return result;
  }
  
  /*
   * This method will retrieve the latest version from CLearcase and return the version string from the latest
   * revision.  This will be appended to the metadata for the version retrieving feature.
   *
   * @param info <code>VersionInfo</code> object containing information about the resource to get the version from
   * @param ccPath <code>String</code> path of a file relative to the Clearcase path
   * @param execDir <code>File</code> java object representing the file to execute Cleargcase commands from.
   *
   * @return <code>String</code> containing the latest version of the file.
   */
  protected String getLatestVersion(VersionInfo info, String ccPath, File execDir) throws VersionException
  {
    //Retrieve the list of versions from CC
    String history = getVersionTree(ccPath, execDir);
    StringReader reader = new StringReader(history);
    LineNumberReader lineReader = new LineNumberReader(reader);
    String currentString = null;
    String lastString = null;
    
    try
    {
      while((currentString = lineReader.readLine()) != null)
      {
        //trim the history string
        lastString = filterVersion(currentString);
      }
    }
    catch(IOException ioe)
    {
      ioe.printStackTrace();
      throw new VersionException("Error retrieving latest version", "failRetrieveLatestVersion");
    }
    
    return lastString;
  }
  
  /*
   * Helper method that will undo any checkouts made in the current view by the current user.
   *
   * <p>Uses flags <code>-recurse</code>, <code>-me</code>, and <code>-short</code>.</p>
   *
   * @param vobDir <code>String</code> object describing the VOB directory to undo the checkouts in.
   */
  protected void undoCheckouts(String vobDir)
  {
    //Execute the lscheckout command, and send the results to the specified lines.
    try
    {
      // Only checkouts in the current view by the current user are listed, recursively from
      // vobDir.
      String[] command = new String[] { "cleartool", "lscheckout", "-short", "-cview", "-recurse", "-me" };
      String checkoutString = commandRunner.executeCommandValue(command, null, new File(vobDir));
      // The list is fully read before any uncheckout, so each uncheckout runs on a fixed list. A
      // failed uncheckout is logged and the rest continue.
      if(checkoutString == null) return;
      
      //read the results into a list (buffer results)
      ArrayList checkedOutFiles = new ArrayList(100); //create list to store checkout data
      StringReader stringReader = new StringReader(checkoutString);
      LineNumberReader lineReader = new LineNumberReader(stringReader);
      String currentString = null;
      while((currentString = lineReader.readLine()) != null)
      {
        checkedOutFiles.add(currentString);
      }

      //uncheckout each of the files from the list
      Iterator i = checkedOutFiles.iterator();
      String currentItem = null;
      while(i.hasNext())
      {
        try
        {
          currentItem = (String)i.next();
          // -rm discards the private copy instead of keeping a .keep file.
          this.uncheckout(currentItem, new File(vobDir));
        }
        catch(VersionException ve)
        {
          ve.printStackTrace();
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /*
   * Creates a new activity object in the Clearcase interface.
   *
   * @param versionInfo <code>VersionInfo</code> object that contains information about a resource being acted upon
   * @param params <code>Hashtable</code> object that contains the versioning parameters of the project
   */
  protected void createActivity(VersionInfo versionInfo, Hashtable params) throws VersionException
  {
    //Create an activity and set the activity in the versionInfo view
    String devViewDir = (String)params.get(ClearcaseVersionProvider.DEV_VIEW_DIR);
    File execDir = new File(devViewDir);
    
    // The workspace name plus a millisecond timestamp makes the name unique. For workspace "ws" at
    // 1000 ms the activity is "ws.1000".
    String activityName = versionInfo.getContext().getCurrentWorkspaceName();
    activityName += "." + new Date().getTime();
    
    makeActivity(activityName, versionInfo, execDir, DEV_STREAM_TYPE);
    
    String pvobName = (String)params.get(ClearcaseVersionProvider.PVOB_NAME);
    String[] command = new String[] { "cleartool", "setact", activityName + "@\\" + pvobName };
    boolean result = commandRunner.executeCommand(command, execDir);
    if(!result)
    {
      throw new VersionException("Clearcase::putResource() - could not set activity",
                                 "failSetActivity",
                                 new String[] { activityName });
    }
  }
  
  protected void makeStream(String streamName, VersionInfo info) throws VersionException
  {
    VersionParams vparms = new VersionParams("", info.getProject(), ClearcaseVersionProvider.this.id);
    Hashtable params = vparms.getAll(info.getContext());
    String projectName = (String)params.get(ClearcaseVersionProvider.CC_PROJ_NAME);
    String pvobName = (String)params.get(ClearcaseVersionProvider.PVOB_NAME);
      
    // The stream is created inside the ClearCase project named by ccProjectName, not the WCP
    // project name.
    String[] command = new String[] { "cleartool", "mkstream", "-title",
                                      streamName,
                                      "-in", projectName + "@\\" + pvobName,
                                      streamName + "@\\" + pvobName
                                    };
    boolean result = commandRunner.executeCommand(command);
    if(!result)
    {
      throw new VersionException("Error making stream: " + streamName,
                                 "failCreateStream",
                                 new String[] { streamName });
    }
  }
  
  protected void makeView(String viewName, String viewDir, VersionInfo info, int viewType) throws VersionException
  {
    VersionParams vparms = new VersionParams("", info.getProject(), ClearcaseVersionProvider.this.id);
    Hashtable params = vparms.getAll(info.getContext());
    String pvobName = (String)params.get(ClearcaseVersionProvider.PVOB_NAME);
    
    String stream = "";
    // Any view type other than INT_VIEW_TYPE uses the dev stream.
    if(viewType == INT_VIEW_TYPE)
    {
      stream = (String)params.get(ClearcaseVersionProvider.INT_STREAM);
    }
    else
    {
      stream = (String)params.get(ClearcaseVersionProvider.DEV_STREAM);
    }
    
    boolean ucmEnabled = ((String)params.get(ClearcaseVersionProvider.UCM_SETTING)).equals(UCM_ENABLED);
    
    String[] command = null;
    // Without UCM a plain dynamic-style mkview is issued, with no stream and no -snapshot.
    if(ucmEnabled)
    {
      command = new String[] { "cleartool",
                               "mkview",
                               "-tag", viewName,
                               "-snapshot",
                               "-stream", "stream:" + stream + "@\\" + pvobName,
                               viewDir
                             };
    }
    else
    {
      command = new String[] { "cleartool",
                               "mkview",
                               "-tag", viewName,
                               viewDir
                             };
    }
    boolean result = commandRunner.executeCommand(command);
    
    if(!result)
    {
      throw new VersionException("Error creating view: " + viewName,
                                 "failCreateView",
                                 new String[] { viewName });
    }
  }
  
  protected void makeActivity(String activityName, VersionInfo info, File dir, int streamType) throws VersionException
  {
    VersionParams vparms = new VersionParams("", info.getProject(), ClearcaseVersionProvider.this.id);
    Hashtable params = vparms.getAll(info.getContext());
    String pvobName = (String)params.get(ClearcaseVersionProvider.PVOB_NAME);
    
    String stream = "";
    if(streamType == INT_STREAM_TYPE)
    {
      stream = (String)params.get(ClearcaseVersionProvider.INT_STREAM);
    }
    else
    {
      stream = (String)params.get(ClearcaseVersionProvider.DEV_STREAM);
    }
    
    // The stream is passed exactly as stored, with no "@\\pvob" qualifier, unlike the activity
    // name.
    String[] command = new String[] { "cleartool", "mkactivity", "-in", stream, activityName + "@\\" + pvobName };
    boolean result = commandRunner.executeCommand(command, dir);
    if(!result)
    {
      throw new VersionException("Error creating activity: " + activityName,
                                 "failCreateActivity",
                                 new String[] { activityName });
    }
  }
  
  protected void makeElement(String elementName, int elementType) throws VersionException
  {
    makeElement(elementName, elementType, null);
  }
  
  protected void makeElement(String elementName, int elementType, File dir) throws VersionException
  {
    String[] command = null;
    if(elementType == DIR_TYPE)
    {
      //don't checkin now.  leave the dir checked out
      command = new String[] { "cleartool", "mkelem", "-nc", "-eltype", "directory", elementName };
    }
    else
    {
      //don't checkin now.  leave the file checked out
      command = new String[] { "cleartool", "mkelem", "-nc", elementName };
    }

    boolean result = commandRunner.executeCommand(command, dir);
    if(!result)
    {
      String filename = (dir != null ? dir.getAbsolutePath() + File.separator : "") + elementName;
      throw new VersionException("Error making element: " + filename,
                                 "failMakeElement",
                                 new String[] { filename });
    }
  }
  
  /*
   * Checks out an item.
   *
   * <p>Uses execDir = null</p>
   *
   * @param item a <code>String</code> object containing the name of the item to be checked out.
   */

  protected void checkout(String item) throws VersionException
  {
    checkout(item, null);
  }
  
  protected void checkout(String item, File dir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "checkout", "-nc", item };
    boolean result = commandRunner.executeCommand(command, dir);

    if(!result)
    {
      String filename = (dir != null ? dir.getAbsolutePath() + File.separator : "") + item;
      throw new VersionException("Error during checkout: " + filename,
                                 "errorCheckout",
                                 new String[] { filename });
    }
  }
  
  protected void uncheckout(String item, File vobDir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "uncheckout", "-rm", item };
    boolean result = commandRunner.executeCommand(command, vobDir);

    if(!result)
    {
      String filename = vobDir.getAbsolutePath() + File.separator + item;
      throw new VersionException("Error during uncheckout: " + filename);
    }
  }
  
  protected void checkin(String item, String comment, File dir) throws VersionException
  {
    String[] command = null;
    // A null or blank comment becomes -nc. A label given as a comment is passed as the checkin
    // comment text.
    if(comment != null && !comment.trim().equals(""))
    {
      // -identical lets a checkin go through even when the content did not change, so re-saving an
      // unchanged resource does not fail.
      command = new String[] { "cleartool", "checkin", "-c", comment, "-identical", item };
    }
    else
    {
      command = new String[] { "cleartool", "checkin", "-nc", "-identical", item };
    }
    boolean result = commandRunner.executeCommand(command, dir);

    if(!result)
    {
      // dir is used without a null check here, unlike in checkout and makeElement.
      String filename = dir.getAbsolutePath() + File.separator + item;
      throw new VersionException("Error during checkin: " + filename,
                                 "errorCheckin",
                                 new String[] { filename });
    }
  }
  
  /*
   * Returns a string version branch trees.  Executes the Clearcase command <code>cleartool lsvtree</code>
   * to retrieve the history.
   *
   * @param item item to retrieve history from.
   * @return version string (history) of elements for the item.
   * @throws VersionException
   */
  protected String getVersionTree(String item, File dir) throws VersionException
  {
    // -all -short prints one version path per line, and the callers split these lines with
    // filterVersion.
    String[] command = new String[] { "cleartool", "lsvtree", "-all", "-short", item };
    String result = commandRunner.executeCommandValue(command, null, dir);

    if(result == null)
    {
      throw new VersionException("Could not retrieve history for: " + item,
                                 "errorRetrievingHistory",
                                 new String[] { item });
    }
    return result;
  }

  /*
   * Delivers an activity from the the Dev stream to the Int view.
   *
   * @param toView <code>String</code> name of the view that is to be delivered to.
   * @param dir <code>File</code> directory to execute the command from
   */
  protected void deliver(String toView, File dir) throws VersionException
  {
    //Deliver the activity to the integration stream
    String[] command = new String[] { "cleartool", "deliver", "-force", "-complete", "-to", toView };
    boolean result = commandRunner.executeCommand(command, dir);
    if(!result)
    {
      throw new VersionException("Exception during deliver",
                                 "errorCCDeliver");
    }
  }
  
  /*
   * Updates the Clearcase view and updates all objects within the view.
   *
   * @param dir <code>File</code> object pointer to the view that is to be updated.
   */
  protected void updateView(File dir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "update" };
    boolean result = commandRunner.executeCommand(command, dir);
    if(!result)
    {
      throw new VersionException("Clearcase::update() - could not update view",
                                 "errorCCUpdate",
                                 new String[] { dir.getAbsolutePath() });
    }
  }
  
  protected void update(String vobName, File dir) throws VersionException
  {
    // -force avoids prompts, and -add_loadrules adds the named path to the snapshot view's load
    // rules.
    String[] command = new String[] { "cleartool", "update", "-force", "-add_loadrules", vobName };
    boolean result = commandRunner.executeCommand(command, dir);
    if(!result)
    {
      throw new VersionException("Clearcase::update() - could not update view",
                                 "errorCCUpdate",
                                 new String[] { vobName });
    }
  }
  
  /*
   * Removes the specified view object.
   *
   * @param viewName <code>String</code> object representing the Clearcase name of the view to be rmviewed.
   */
  protected void removeView(String viewName, File dir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "rmview", "-force", viewName };
    boolean result = commandRunner.executeCommand(command, dir);
    
    if(!result)
    {
      throw new VersionException("Error creating view: " + viewName,
                                 "failCreateView",
                                 new String[] { viewName });
    }
  }
  
  /*
   * Verifies that an activity exists with the specified name.
   *
   * @param name <code>String</code> object representing the name of the activity to be checking for.
   * @return returns <code>true</code> if the activity exists in the current view, else <code>false</code>
   */
  protected boolean activityExists(String name, File dir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "lsactivity" };
    String activityList = commandRunner.executeCommandValue(command, null, dir);
    
    boolean found = false;
    if(activityList != null)
    {
      //Search for an activity matching name
      StringReader reader = new StringReader(activityList);
      LineNumberReader lineReader = new LineNumberReader(reader);
      String currentString = null;
      
      // Quoting the name means a longer activity name that contains it is not counted as a match.
      String actName = "\"" + name + "\"";
      
      try
      {
        while(!found && (currentString = lineReader.readLine()) != null)
        {
          if(currentString.indexOf(actName) != -1)
          {
            found = true;
          }
        }
      }
      catch(IOException ioe)
      {
        ioe.printStackTrace();
        throw new VersionException("Error checking for activity", "errorActivityList");
      }
      return found;
    }
    else
    {
      return false;
    }
  }
  
  /*
   * Verifies that a view exists with the specified name.
   *
   * @param viewName <code>String</code> object representing the name of the view to be checking for.
   * @return returns <code>true</code> if the view is listed by Clearcase, else <code>false</code>
   */
  protected boolean viewExists(String viewName, File dir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "lsview", "-short" };
    String activityList = commandRunner.executeCommandValue(command, null, dir);
    
    boolean found = false;
    if(activityList != null)
    {
      //Search for a view matching name
      StringReader reader = new StringReader(activityList);
      LineNumberReader lineReader = new LineNumberReader(reader);
      String currentString = null;
      
      try
      {
        while(!found && (currentString = lineReader.readLine()) != null)
        {
          // The name is matched as a plain substring with no quotes, so a longer view name that
          // contains it also counts as found.
          if(currentString.indexOf(viewName) != -1)
          {
            found = true;
          }
        }
      }
      catch(IOException ioe)
      {
        ioe.printStackTrace();
        throw new VersionException("Error checking for activity", "errorActivityList");
      }
      return found;
    }
    else
    {
      return false;
    }
  }
  
  /*
   * Verifies that a wcp project name appears in the Clearcase activity list.
   *
   * @param projectName <code>String</code> object representing the name of the project to check for.
   * @param dir <code>File</code> java file handle
   */
  protected boolean projectExists(String projectName, File dir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "lsactivity" };
    String activityList = commandRunner.executeCommandValue(command, null, dir);
    
    boolean found = false;
    if(activityList != null)
    {
      //Search for an activity matching name
      StringReader reader = new StringReader(activityList);
      LineNumberReader lineReader = new LineNumberReader(reader);
      String currentString = null;
      
      try
      {
        //search for the project name in the string
        while(!found && ((currentString = lineReader.readLine()) != null))
        {
          // Any activity line containing the project name as a substring counts as a match.
          if(currentString.indexOf(projectName) != -1)
          {
            found = true;
          }
        }
      }
      catch(IOException ioe)
      {
        ioe.printStackTrace();
        throw new VersionException("Error checking for activity", "errorActivityList");
      }
      return found;
    }
    else
    {
      return false;
    }
  }
  
  /*
   * Verifies that a stream exists with the specified name.
   *
   * @param streamName <code>String</code> object representing the name of the stream to be checking for.
   * @param pvobName PVOB name
   * @param dir <code>File</code> Java file handle
   */
  protected boolean streamExists(String streamName, String pvobName, File dir) throws VersionException
  {
    String[] command = new String[] { "cleartool", "lsstream", "-invob", "\\" + pvobName };
    String streamlist = commandRunner.executeCommandValue(command, null, dir);
    
    boolean found = false;
    if(streamlist != null)
    {
      //Search for a stream matching name
      StringReader reader = new StringReader(streamlist);
      LineNumberReader lineReader = new LineNumberReader(reader);
      String currentString = null;
      
      // The quotes match the stream name only as a whole quoted token in the lsstream output.
      streamName = "\"" + streamName + "\"";
      
      try
      {
        while(!found && (currentString = lineReader.readLine()) != null)
        {
          if(currentString.indexOf(streamName) != -1)
          {
            found = true;
          }
        }
      }
      catch(IOException ioe)
      {
        ioe.printStackTrace();
        throw new VersionException("Error checking for activity", "errorActivityList");
      }
      return found;
    }
    else
    {
      return false;
    }
  }
  
  /*
   * Strips everything up to and including "@@" from the specified string, returning the version part.
   *
   * @param version <code>String</code> object that is to be parsed
   * @return <code>String</code> object that contains the parsed version
   */
  protected String filterVersion(String version)
  {
    String filteredString = "";
    int index = version.indexOf("@@");
    
    if(index != -1)
    {
      // For "a.wcp@@\main\4" the result is "\main\4". A line without "@@" is returned unchanged.
      filteredString = version.substring(index + 2);
    }
    else
    {
      filteredString = version;
    }
    return filteredString;
  }

  private void trace(String method, String data)
  {
    Logger.trace(Logger.L3, ClearcaseVersionProvider.class.getName(), method, data); 
  }
}
