package com.ibm.wcm.version.cvs;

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
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *  Utility class to facilitate interaction with remote cvs repositories.
 */
public class CVSVersionProvider extends AbstractVersionProvider {

    private static final String ERROR_STRING = "aborted";
    private static final String WARNING_STRING = "warning";
    private static final String BASE_STREAM_DIR = new File(
       GlobalSettings.wcmInstallDir + File.separator + "version" + File.separator + "cvs").getAbsolutePath();
    private static final String PASSWORD_STRING = "CVS password:";

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String HOSTNAME = "hostname";
    public static final String REPO_LOCATION = "repolocation";
    private static final String WCP_PROJ_NAME = "wcpProjectName";
    private static final String REVISION = "revision";

    private static final String END_REV = "----------";
    private static final String BEGIN_REV = "----------";
    private static final String END_REC = "==========";

    private static final String CVS_DIR = "CVS";

    // state constants
    private static final int START_STATE = 0;
    private static final int REV_STATE = 1;
    private static final int COMMENT_STATE = 2;
    private static final int END_STATE = 3;

    private CommandRunner commandRunner;

	/**
	 * The runner is built before super.init so that it exists if the base initialisation ends up
	 * calling any command; its error log goes under BASE_STREAM_DIR, the local working area for
	 * every project.
	 */
	public boolean init(String newId, String paramsFile) {
    	    	commandRunner = new CommandRunner(ERROR_STRING, WARNING_STRING, newId);
    	    	commandRunner.setErrorLogPath(BASE_STREAM_DIR);
    	    	
		return super.init(newId, paramsFile); 
	} // init

	/**
	 * Adds a single resource to the cvs repository.
	 */
    public boolean putResource(VersionInfo versionInfo) throws VersionException {
        trace("putResource()", "begin method");

    	    	// Every public operation takes the shared versioning lock for this provider id,
    	    	// because all of them use the same local working directory and the same output
    	    	// buffer. The lock is released in the finally block whether the operation succeeds
    	    	// or fails.
    	    	boolean haveLock = VersionSemaphore.getInstance().waitForLock(id);
        if (!haveLock)
            throw new VersionException("putResource() - Unable to obtain cvs versioning lock", "cannotGetLock");
        // The output buffer is cleared first so that a failure only dumps the cvs output from this
        // call. On success it is cleared again after the lock is released.
        commandRunner.clearOutputBuffer();

    	   try {
            VersionParams vparms = new VersionParams("", versionInfo.getProject(), id);
            Hashtable params = vparms.getAll(versionInfo.getContext());
            
            // Any VersionException from here is rethrown unchanged after the buffered cvs output
            // is written out. Other runtime exceptions pass through without that dump.
            addResource(versionInfo, params); // throws Exception
    	   } catch (VersionException e) {
            commandRunner.writeOutputBuffer();
    	       e.printStackTrace();        
            throw e;
        } finally {
            VersionSemaphore.getInstance().clearLock(id);
        }
        commandRunner.clearOutputBuffer();

        trace("putResource()", "end method");
        return true;
    } // putResource

	/**
	 * Retrieves a single resource from the cvs repository and imports it.
	 * Returns a Resource object.
	 */
    public Resource getResource(VersionInfo versionInfo) throws VersionException {
        boolean haveLock = VersionSemaphore.getInstance().waitForLock(id);
        if (!haveLock)
            throw new VersionException("getResource() - Unable to obtain cvs versioning lock", "cannotGetLock");
        commandRunner.clearOutputBuffer();

        Resource resource = null;
        try {            
            VersionParams vparms = new VersionParams("", versionInfo.getProject(), id);
            Hashtable params = vparms.getAll(versionInfo.getContext());

            resource = retrieveResource(versionInfo, params);

           // Fileresources are plain web files, so they have no bean properties to link and
           // nothing to regenerate. Link updating and auto-generation run only for bean-backed
           // resources.
           if (resource != null && !(resource instanceof Fileresource)) {
				// Bean introspection supplies the property descriptors that LinksTable uses to
				// find link-valued properties on the retrieved resource.
				BeanInfo bi = Introspector.getBeanInfo(resource.getClass());
				PropertyDescriptor[] r = bi.getPropertyDescriptors();
                LinksTable.updateLinksTable(versionInfo.getContext(), resource, r);
                GenerateCommand.submitAutoGenerate(versionInfo.getContext(), versionInfo.getBeanName(), resource.getId());
			}

        } catch (VersionException e) {
            commandRunner.writeOutputBuffer();
            e.printStackTrace();        
            throw e;            
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException(e.getMessage());
        } finally {
            VersionSemaphore.getInstance().clearLock(id);
        }
        commandRunner.clearOutputBuffer();
    	    	return resource;
    } // getResource


	/**
	 * Returns the version history for a given resource
	 * @param versionInfo the version info instance
	 * @returns a String array (dimension 2) containing the version and comment info.
	 */
    public String[][] getVersionHistory(VersionInfo versionInfo) throws VersionException {
        boolean haveLock = VersionSemaphore.getInstance().waitForLock(id);
        if (!haveLock)
            throw new VersionException("getVersionHistory() - Unable to obtain cvs versioning lock", "cannotGetLock");
        commandRunner.clearOutputBuffer();
        String[][] result = null;
        try {
            VersionParams vparms = new VersionParams("", versionInfo.getProject(), id);
            Hashtable params = vparms.getAll(versionInfo.getContext());
            
            String cvsroot = buildCVSRootVar(params);

            String projectName = (String)params.get(WCP_PROJ_NAME);
            String projectDir = BASE_STREAM_DIR + File.separator + projectName;
            // The project working directory must exist before cvs log is run from BASE_STREAM_DIR.
            createDirectories(projectDir);
            File baseDir = new File(BASE_STREAM_DIR);
            
    		File resourcePath;
    		File resourceFile;
    		
			// The local file name is built with the same rules used in addResource and
			// retrieveResource. If any of them changes, all three have to change together, or the
			// log will be asked for a file that was never committed.
			if (versionInfo.getResource() instanceof Fileresource) {
				resourcePath = webAppDir;
				String resfilename = convertFilename(versionInfo.getResource().getId());
				resourceFile = new File(resourcePath, resfilename);
			} else {
				String pathString = (String) versionInfo.getResource().get("PATH");
				// make PATH absolute
				if (pathString.indexOf("/") != 0) {
					pathString = File.separator + pathString;
				}
				String resourceString;
				String resourceExtension;
				// Rule Objects
				if (versionInfo.getResource() instanceof CTARule) {
					resourcePath = rulesDir;
					resourceString = pathString + PznUtility.trimPackage(versionInfo.getResource().getId());
					resourceExtension = ".rul";
				}
				// Campaign Objects
				else if (versionInfo.getResource() instanceof CTACampaign) {
					resourcePath = campaignsDir;
					resourceString = pathString + versionInfo.getResource().getId();
					resourceExtension = ".cpn";
				}
				// Resources
				else {
					resourcePath = resourcesDir;
					resourceString = versionInfo.getBeanName() + pathString + versionInfo.getResource().getId();
					resourceExtension = ".wcp";
				}

				String resfilename = convertFilename(resourceString + resourceExtension);
				resourceFile = new File(resourcePath, resfilename);
			}

            // get rev and comment data
            String relativePath = getRelativePath(resourceFile.getAbsolutePath(), BASE_STREAM_DIR);
            trace("getVersionHistory()", "realtivePath = " + relativePath);
            // This is the full log, not only the latest revision, so every revision record of the
            // file is parsed below. A null result means there is no history, and null is returned
            // after the lock is released.
            String resultStr = cvslog(relativePath, false, cvsroot, baseDir); // throws exception
            
            // build the string array data
            if (resultStr != null) {
                ArrayList versionNums = new ArrayList();
                ArrayList comments = new ArrayList();
                StringReader stringReader = new StringReader(resultStr);
                BufferedReader bufReader = new BufferedReader(stringReader);
                try {
                    // This is a line-by-line state machine over the cvs log text. A dash separator
                    // line starts a revision record (REV_STATE). The "revision N" line records the
                    // number and moves to COMMENT_STATE. The line just before the next separator,
                    // or before the closing "=====" line, is taken as that revision's comment.
                    // Only the last line of a multi-line comment is kept.
                    int state = START_STATE;
                    String line = bufReader.readLine();
                    String prevLine = line;
                    while (line != null) {
                        trace("getVersionHistory()", "line = " + line);
                        int index = line.indexOf(BEGIN_REV);
                        // got begin of record
                        if (index != -1) {
                            if (state == START_STATE) {
                                state = REV_STATE;
                            // all done with this item
                            } else if (state == COMMENT_STATE) {
                                // A dash line while in COMMENT_STATE ends the previous record, so
                                // the line seen just before it is that record's comment.
                                comments.add(prevLine);
                                state = REV_STATE;
                            }
                        }

                        // found end and returned back to beginning of the loop (all the comment data should have been found)
                        index = line.indexOf(END_REC);
                        // The "=====" line ends the whole log. The last pending comment is stored
                        // here, and END_STATE stops any more revision lines from being collected.
                        if (index != -1 && state == COMMENT_STATE) {
                            comments.add(prevLine);
                            state = END_STATE;
                        }
                            
                        // got revision 
                        index = line.indexOf(REVISION);
                        if (index != -1 && state == REV_STATE) {
                            // For example, a line "revision 1.4" gives "1.4": the text after the
                            // keyword plus one separating space. Any text after the number on that
                            // line stays in the value.
                            versionNums.add(line.substring(index + REVISION.length() + 1));
                            state = COMMENT_STATE;
                        }
                        
                        prevLine = line;
                        line = bufReader.readLine();
                    } // while
                } catch (Exception ex) {
            	    	    ex.printStackTrace();
            	    	    throw new VersionException(ex.getMessage(), "generalVersionError");
                }
                
                // chang the results back into the string array data element
                result = new String[versionNums.size()][2];
                for (int i = 0; i < versionNums.size(); i++) {
                    result[i][0] = (String)versionNums.get(i);
                    result[i][1] = (String)comments.get(i);
                }
            } else {
                return result;
            } // if

    	} catch (VersionException e) {
            commandRunner.writeOutputBuffer();
    	    	e.printStackTrace();        
            throw e;            
        } finally {
            VersionSemaphore.getInstance().clearLock(id);
        }
        commandRunner.clearOutputBuffer();
    	    	return result;
    } // getVersionHistory


	/**
	 * Adds the resources to the cvs repository one at a time.
	 */
    public boolean putResources(VersionInfo[] versionInfo) throws VersionException {
        boolean haveLock = VersionSemaphore.getInstance().waitForLock(id);
        if (!haveLock)
            throw new VersionException("putResources() - Unable to obtain cvs versioning lock", "cannotGetLock");
        commandRunner.clearOutputBuffer();

    	   try {
            // The project, context and connection parameters are taken from the first element
            // only, so all elements are expected to belong to the same project. An empty array
            // fails here and is reported as a VersionException.
            VersionParams vparms = new VersionParams("", versionInfo[0].getProject(), id);
            Hashtable params = vparms.getAll(versionInfo[0].getContext());
            int counter = 0;
            // add the items to the repository one at a time
            for (int i = 0; i < versionInfo.length; i++) {
                // A failure on one element is reported to the client and logged, and that
                // element's cvs output is dumped and cleared. The loop then goes on, so one bad
                // resource does not stop the batch. Only successes are counted in the total.
                try {
                    addResource(versionInfo[i], params); // throws Exception
                    sendExportResponse(versionInfo[i]);
                    counter++;
                } catch (Exception ex) {
                    commandRunner.writeOutputBuffer();
                    commandRunner.clearOutputBuffer();
                    sendExportErrorResponse(versionInfo[i]);
                    Logger.log(Logger.ERROR, CVSVersionProvider.class.getName(), "putResources", "exportErrors");
                }
            } // for
            sendExportTotalResponse(counter, versionInfo[0]);
         } catch (Exception e) {
            commandRunner.writeOutputBuffer();
            e.printStackTrace();        
            throw new VersionException(e.getMessage());
       } finally {
            VersionSemaphore.getInstance().clearLock(id);
        }
        commandRunner.clearOutputBuffer();
    	    	return true;
    } // putResources


	/**
	 * Retrieves the resources from the cvs repository one at a time.
	 * Returns a Resource[] object.
	 */
    public Resource[] getResources(VersionInfo[] versionInfo) throws VersionException {
        boolean haveLock = VersionSemaphore.getInstance().waitForLock(id);
        if (!haveLock)
            throw new VersionException("getResources() - Unable to obtain cvs versioning lock", "cannotGetLock");
        commandRunner.clearOutputBuffer();

        // The result has one slot per request. Slots whose retrieval failed stay null, so callers
        // must check each element.
        Resource[] resources = new Resource[versionInfo.length];
       try {            
            VersionParams vparms = new VersionParams("", versionInfo[0].getProject(), id);
            Hashtable params = vparms.getAll(versionInfo[0].getContext());
            int counter = 0;
            // get the data out of the repository one at a time
            for (int i = 0; i < versionInfo.length; i++) {
                try {
                    // get the resources from the repository, one at a time
                    resources[i] = retrieveResource(versionInfo[i], params);

                    // retrieveResource either returns a resource or throws, so this check only
                    // guards the count.
                    if (resources[i] != null) {
                        sendImportResponse(null, versionInfo[i]);
                        counter++;
                    }
                } catch (Exception ex) {
                    commandRunner.writeOutputBuffer();
                    commandRunner.clearOutputBuffer();
                    sendImportErrorResponse(null, versionInfo[i]);
                    Logger.log(Logger.ERROR, CVSVersionProvider.class.getName(), "getResources", "cannotGetResource");
                }
            } // for
            sendImportTotalResponse(counter, versionInfo[0]);
 
        } catch (Exception e) {
            commandRunner.writeOutputBuffer();
            e.printStackTrace();        
            throw new VersionException(e.getMessage());
        } finally {
            VersionSemaphore.getInstance().clearLock(id);
        }
        commandRunner.clearOutputBuffer();
        return resources;
    } // getResources
    
	/**
	 * Add a DRE/WCP project to a remote repository.
	 * The command output is written out if adding fails.
	 */
    public boolean addProject(VersionInfo versionInfo) throws VersionException {
    	    	boolean result = false;
    	    	
       // No lock is taken here. It is left to the superclass, and this override only handles the
       // output buffer around it.
       commandRunner.clearOutputBuffer();
       try {
           result = super.addProject(versionInfo);
       } catch (VersionException e) {
           commandRunner.writeOutputBuffer();
    	       e.printStackTrace();
    	       throw e;
       } // try

       commandRunner.clearOutputBuffer();
       return result;
    } // addProject
    
	/**
	 * Check out a DRE/WCP project from a remote repository and import it.
	 */
    public boolean getProject(VersionInfo versionInfo) throws VersionException {
        boolean haveLock = VersionSemaphore.getInstance().waitForLock(id);
        if (!haveLock)
            throw new VersionException("getProject() - Unable to obtain cvs versioning lock", "cannotGetLock");
        commandRunner.clearOutputBuffer();

       try {
            VersionParams vparms = new VersionParams("", versionInfo.getProject(), id);
            Hashtable params = vparms.getAll(versionInfo.getContext());
            
            String cvsroot = buildCVSRootVar(params);

            String projectName = (String)params.get(WCP_PROJ_NAME);
            String projectDir = BASE_STREAM_DIR + File.separator + projectName;
            // The directory is created and then deleted on purpose: createDirectories makes sure
            // the parent BASE_STREAM_DIR exists, and the delete removes any stale local copy so
            // the checkout below starts fresh.
            createDirectories(projectDir);
            File projDir = new File(projectDir);
            File baseDir = new File(BASE_STREAM_DIR);
            deleteDirectory(projDir);
            // The checkout runs from the base directory, so cvs recreates the project directory
            // under the same name.
            cvscheckout(projectName, cvsroot, baseDir);
            
            // import the checked out project
            fileImport(versionInfo);
            
       } catch (VersionException e) {
            commandRunner.writeOutputBuffer();
            e.printStackTrace();        
            throw e;            
       } finally {
            VersionSemaphore.getInstance().clearLock(id);
       }
       commandRunner.clearOutputBuffer();
    	    	return true;
    } // getProject


	/**
	 * Create a DRE/WCP project in a remote repository,
	 * unless the project can already be checked out from it.
	 */
    public boolean createProject(VersionInfo versionInfo) throws VersionException {
        boolean haveLock = VersionSemaphore.getInstance().waitForLock(id);
        if (!haveLock)
            throw new VersionException("createProject() - Unable to obtain cvs versioning lock", "cannotGetLock");
        commandRunner.clearOutputBuffer();

        try {
            // create project in remote repository
            VersionParams vparms = new VersionParams("", versionInfo.getProject(), id);
            Hashtable params = vparms.getAll(versionInfo.getContext());
            
            String cvsroot = buildCVSRootVar(params);

            String projectId = versionInfo.getProject();
            String projectName = "";
            
            ProjectsManager manager = new ProjectsManager();
            Projects project = (Projects)manager.findById(projectId, versionInfo.getContext());
            if (project != null) {
               projectName = project.getNAME();
            } else {
                throw new VersionException("Could not find project: " + projectId, "projectNotFound", 
                    new String[] {projectId});
            }
            // The project name is saved in the stored parameters. Every later operation reads it
            // back as WCP_PROJ_NAME to find the module and the local directory.
            vparms.put(WCP_PROJ_NAME, projectName, versionInfo.getContext());
            String projectDir = BASE_STREAM_DIR + File.separator + projectName;
            File projDir = new File(projectDir);
            projDir.mkdirs();
            // try to expand project to see if does not exist first
            try {
                File basedir = new File(BASE_STREAM_DIR);
                cvscheckout(projectName, cvsroot, basedir);
                return true;
            } catch (Exception ex) {
                // Expected exception - no project found
            }

            createDirectories(projectDir);
            // The import creates the module from the local project directory. The checkout that
            // follows turns that directory into a cvs working copy with CVS subdirectories, which
            // the later add and commit commands need.
            cvsimport(projectName, cvsroot, projDir);           
            // pull it back out
            File baseDir = new File(BASE_STREAM_DIR);
            cvscheckout(projectName, cvsroot, baseDir);
            // need to recursively loop over directories and add to repository
            addProjectDirs(projectDir, cvsroot, projDir);
            cvscommit("", cvsroot, projDir);

        } catch (VersionException e) {
            commandRunner.writeOutputBuffer();
    	       e.printStackTrace();        
            throw e;            
       } catch (Exception e) {
            e.printStackTrace();
            commandRunner.writeOutputBuffer();
            throw new VersionException(e.getMessage());
        } finally {
            VersionSemaphore.getInstance().clearLock(id);
        }
        commandRunner.clearOutputBuffer();
        return true;
    } // createProject


	// ---------------------------------------------------------------------
	// PROTECTED METHODS
	// ---------------------------------------------------------------------

	/**
	 * Add a single resource to the versioning system.
	 * @param info the version info instance
	 */
	protected void addResource(VersionInfo info, Hashtable params) throws VersionException {
		trace("addResource()", "");
		// paths to various directories
		File resourceMetaPath;
		File resourcePath;
		// generated files
		File resourceFile;
		File metadataFile;
		// The resource and metadata file locations below must match those in retrieveResource and
		// getVersionHistory.
		String cvsroot = buildCVSRootVar(params);
		String projectName = (String)params.get(WCP_PROJ_NAME);
		String projectDir = BASE_STREAM_DIR + File.separator + projectName;
		createDirectories(projectDir);
		File projDir = new File(projectDir);
		File baseDir = new File(BASE_STREAM_DIR);

		// The cvsroot contains the decrypted password, so it is only traced in masked form.
		trace("addResource()", "cvsroot = " + maskCVSRoot(cvsroot));
		trace("addResource()", "projectName = " + projectName);
		trace("addResource()", "projectDir = " + projectDir);


		if (info.getResource() instanceof Fileresource) {
			resourcePath = webAppDir;
			resourceMetaPath = webAppMetaDir;
			String resfilename = convertFilename(info.getResource().getId());
			String metafilename = convertFilename(info.getResource().getId() + ".xml");
			resourceFile = new File(resourcePath, resfilename);
			metadataFile = new File(resourceMetaPath, metafilename);
		} else {
			String pathString = (String) info.getResource().get("PATH");
			// make PATH absolute
			if (pathString.indexOf("/") != 0) {
				pathString = File.separator + pathString;
			}
			String resourceString;
			String resourceExtension;
			// Rule Objects
			if (info.getResource() instanceof CTARule) {
				resourcePath = rulesDir;
				resourceMetaPath = rulesMetaDir;
				resourceString = pathString + PznUtility.trimPackage(info.getResource().getId());
				resourceExtension = ".rul";
			}
			// Campaign Objects
			else if (info.getResource() instanceof CTACampaign) {
				resourcePath = campaignsDir;
				resourceMetaPath = campaignsMetaDir;
				resourceString = pathString + info.getResource().getId();
				resourceExtension = ".cpn";
			}
			// Resources
			else {
				resourcePath = resourcesDir;
				resourceMetaPath = resourcesMetaDir;
				resourceString = info.getBeanName() + pathString + info.getResource().getId();
				resourceExtension = ".wcp";
			}

			String resfilename = convertFilename(resourceString + resourceExtension);
			String metafilename = convertFilename(resourceString + resourceExtension + ".xml");
			resourceFile = new File(resourcePath, resfilename);
			metadataFile = new File(resourceMetaPath, metafilename);
		}
		trace("addResource()", "resourcePath = " + resourcePath);
		trace("addResource()", "resourceMetaPath = " + resourceMetaPath);
		trace("addResource()", "resourceFile = " + resourceFile);
		trace("addResource()", "metadataFile = " + metadataFile);

        // build array of checkin paths
	    ArrayList resourcePaths = getPathList(resourceFile, projDir);
        ArrayList metaPaths = getPathList(metadataFile, projDir);
		trace("addResource()", "before build checkinpaths array");
	    ArrayList checkinPaths = new ArrayList();
	    String pathString;
        for (int count = resourcePaths.size() - 1; count >= 0; count--) {
            pathString = (String)resourcePaths.get(count);
            // A directory with no CVS subdirectory has not been added to the repository yet, so it
            // is queued for cvs add.
            File pathFile = new File(pathString + File.separator + CVS_DIR);
            if (!pathFile.exists()) {
                checkinPaths.add(pathFile.getParentFile().getAbsolutePath());
            } // if
        } // for
        // debugging code
        if (Logger.isTraceEnabled(Logger.L3)) {
			trace("addResource()", "checkinpaths");
			for (int i = 0; i < checkinPaths.size(); i++) {
				trace("addResource()", checkinPaths.get(i).toString());
			}
		}
        // metadata added after in case of common path
        for (int count = metaPaths.size() - 1; count >= 0; count--) {
            pathString = (String)metaPaths.get(count);
            File pathFile = new File(pathString + File.separator + CVS_DIR);
            if (!pathFile.exists()) {
                checkinPaths.add(pathFile.getParentFile().getAbsolutePath());
            } // if
        } // for
		trace("addResource()", "after build checkinpaths array");

        // Existence is recorded before the export writes the files. It decides whether each file
        // gets a cvs update now or a cvs add later.
        boolean resourceFileExists = resourceFile.exists();
        boolean metadataFileExists = metadataFile.exists();
		trace("addResource()", "resourceFileExists = " + resourceFileExists);
		trace("addResource()", "metadataFileExists = " + metadataFileExists);
        
		// compute and set the next version number
		String tempPath = getRelativePath(resourceFile.getAbsolutePath(), baseDir.getAbsolutePath());
		trace("addResource()", "tempPath = " + tempPath);
		// The next version is computed before the commit, because it has to be written into the
		// exported metadata, which is committed along with the resource.
		String nextVersion = getNextVersion(tempPath, cvsroot, baseDir);
		trace("addResource()", "nextVersion = " + nextVersion);

		trace("addResource()", "before resource update");
        // update the resource and the metadata
        if (resourceFileExists) {
            tempPath = getRelativePath(resourceFile.getAbsolutePath(), baseDir.getAbsolutePath());
            // Existing files are brought up to date with update -A, which also clears sticky tags
            // left by an earlier revision-specific checkout, so that the commit below is accepted.
            cvsupdate(tempPath, cvsroot, baseDir);
        }
		trace("addResource()", "after resource update");
		trace("addResource()", "before metadata update");
        if (metadataFileExists) {
            tempPath = getRelativePath(metadataFile.getAbsolutePath(), baseDir.getAbsolutePath());
            cvsupdate(tempPath, cvsroot, baseDir);
        }
		trace("addResource()", "after metadata update");

		trace("addResource()", "before export");
		// export the data to the file system
		exportResource(resourceFile, info);
		exportMetadata(metadataFile, nextVersion, info);
		trace("addResource()", "after export");

		// add metadata files and directories to repository and update the metadata
		trace("addResource()", "before checkin array add");
        for(Iterator it = checkinPaths.iterator(); it.hasNext();) {        
    	       String nextPath = (String)it.next();
            String relativePath = getRelativePath(nextPath, projectDir);
            // New directories are added from the project directory, using paths relative to it, in
            // the parent-first order built above.
            cvsadd(relativePath, info.getLabel(), cvsroot, projDir);
        } // for
		trace("addResource()", "after checkin array add");
		trace("addResource()", "before resource add");
        String relativePath = getRelativePath(resourceFile.getAbsolutePath(), projectDir);
        trace("addResource()", "relativePath = " + relativePath);
        if (!resourceFileExists) {
            cvsadd(relativePath, info.getLabel(), cvsroot, projDir);
        }
		trace("addResource()", "after resource add");
		trace("addResource()", "before metadata add");
        relativePath = getRelativePath(metadataFile.getAbsolutePath(), projectDir);
        trace("addResource()", "relativePath = " + relativePath);
        if (!metadataFileExists) {
            cvsadd(relativePath, info.getLabel(), cvsroot, projDir);
        }
		trace("addResource()", "after metadata add");

		trace("addResource()", "before commit");
        // A recursive commit from the project directory takes in the added directories, both files
        // and any other pending changes in the working copy.
        cvscommit(info.getLabel(), cvsroot, projDir);
		trace("addResource()", "after commit");

        // get the latest version of the resource and store it in its metadata
        tempPath = getRelativePath(resourceFile.getAbsolutePath(), baseDir.getAbsolutePath());
        trace("addResource()", "tempPath = " + tempPath);
        // After the commit, the real repository revision is read back and stored on the resource.
        // It may differ from nextVersion if another commit happened in between.
        String latestVersion = getLatestVersion(tempPath, cvsroot, baseDir);
        trace("addResource()", "latest version = " + latestVersion);
        if (latestVersion != null) {
			// set the version ID into the resource and save it to the database
			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(info.getResource());
			((WpcpmetadataGen)md).setVersionID(latestVersion);
            try {
				trace("addResource()", "before sync");
                info.getAuthManager().sync(info.getResource(), info.getContext());
				trace("addResource()", "after sync");
            } catch (Exception e) {
                e.printStackTrace(); 
                // A failed sync leaves the commit in cvs but the resource's version id unchanged
                // in the database. It is reported with the resource id.
                throw new VersionException("Error updating resource versionId: " + e.getMessage(), "failUpdateVersionId",
                    new String[] {info.getResource().getId()});
            } // try
        } // if
		trace("addResource()", "end method");
	} // addResource

	/**
	 * Takes the file paramter and builds a list of the paths in the hierarchy. 
	 * @return an ArrayList containing the paths in the list
	 */
	protected ArrayList getPathList(File file, File path) {
	    ArrayList result = new ArrayList();
	    
	    String fullPath = file.getAbsolutePath();
	    String basedir = path.getAbsolutePath();
	    int index = fullPath.lastIndexOf(File.separator);
	    String tempPath = fullPath.substring(0, index);
	    while (!tempPath.equals(basedir)) {
	        result.add(tempPath);
	        index = tempPath.lastIndexOf(File.separator);
	        tempPath = tempPath.substring(0, index);
	    } // while
	    
	    return result;
	} // getPathList
	
	/**
	 * Takes the path parameter and cuts out the BEGINNING complete path info.
	 * @return the relative path for the resource
	 */
    protected String getRelativePath(String path, String base) {
        String result = "";

        // The base is found anywhere in the path, not only at its start, and everything up to and
        // including it is cut off. If the base is not found, the whole path is kept.
        int index = path.indexOf(base);
        if (index != -1) {
            result = path.substring(index + base.length(), path.length());
        } else {
            result = path;
        }
        
        // remove leading file separators
        if (result.startsWith("\\") || result.startsWith("/")) {
            // Only one leading separator is removed. For example, "C:\w\cvs\proj\x.wcp" with base
            // "C:\w\cvs" gives "proj/x.wcp".
            result = result.substring(1, result.length());
        }
        
        // cvs expects forward slashes
        result = result.replace('\\', '/');
        
        return result;
    } // getRelativePath

	/**
	 * Pulls the resource from the repository.
	 * @return a Resource object
	 */
	protected Resource retrieveResource(VersionInfo info, Hashtable params) throws VersionException {
		trace("retrieveResource()", "begin method");
		// resource to be retrieved
		Resource resource = null;
		// paths to various directories
		File resourcePath;
		File resourceMetaPath;
		// local files
		File resourceFile;
		File metadataFile;
		
        String cvsroot = buildCVSRootVar(params);
        String projectName = (String)params.get(WCP_PROJ_NAME);
        String projectDir = BASE_STREAM_DIR + File.separator + projectName;
        trace("retrieveResource()", "cvsroot = " + maskCVSRoot(cvsroot));
        trace("retrieveResource()", "projectName = " + projectName);
        trace("retrieveResource()", "projectDir = " + projectDir);
        createDirectories(projectDir);
        File baseDir = new File(BASE_STREAM_DIR);

		// construct the file paths
        boolean isFileresource = info.getResource() instanceof Fileresource;
		if (isFileresource) {
			resourcePath = webAppDir;
			resourceMetaPath = webAppMetaDir;
			String resfilename = convertFilename(info.getResource().getId());
			String metafilename = convertFilename(info.getResource().getId() + ".xml");
			resourceFile = new File(resourcePath, resfilename);
			metadataFile = new File(resourceMetaPath, metafilename);
		} else {
			String pathString = (String) info.getResource().get("PATH");
			// make PATH absolute
			if (pathString.indexOf("/") != 0) {
				pathString = File.separator + pathString;
			}
			String resourceString;
			String resourceExtension;
			// Rule Objects
			if (info.getResource() instanceof CTARule) {
				resourcePath = rulesDir;
				resourceMetaPath = rulesMetaDir;
				resourceString = pathString + PznUtility.trimPackage(info.getResource().getId());
				resourceExtension = ".rul";
			}
			// Campaign Objects
			else if (info.getResource() instanceof CTACampaign) {
				resourcePath = campaignsDir;
				resourceMetaPath = campaignsMetaDir;
				resourceString = pathString + info.getResource().getId();
				resourceExtension = ".cpn";
			}
			// Resources
			else {
				resourcePath = resourcesDir;
				resourceMetaPath = resourcesMetaDir;
				resourceString = info.getBeanName() + pathString + info.getResource().getId();
				resourceExtension = ".wcp";
			}

			String resfilename = convertFilename(resourceString + resourceExtension);
			String metafilename = convertFilename(resourceString + resourceExtension + ".xml");
			resourceFile = new File(resourcePath, resfilename);
			metadataFile = new File(resourceMetaPath, metafilename);
		}

		trace("retrieveResource()", "resourcePath = " + resourcePath.getAbsolutePath());
		trace("retrieveResource()", "resourceMetaPath = " + resourceMetaPath.getAbsolutePath());
		trace("retrieveResource()", "resourcePath = " + resourceFile.getAbsolutePath());
		trace("retrieveResource()", "resourceMetaPath = " + metadataFile.getAbsolutePath());

        // create paramters to checkout and pull down data
        String relativePath = getRelativePath(resourceFile.getAbsolutePath(), BASE_STREAM_DIR);
        trace("retrieveResource()", "relativePath = " + relativePath);
        // A revision-specific checkout into the base directory writes the requested version of the
        // file over the local working copy. A failure here ends the retrieval.
        cvscheckout(info.getVersion(), relativePath, cvsroot, baseDir);
		trace("retrieveResource()", "after cvs checkout");
        boolean goodmetadata = false;
        // Missing metadata is allowed. The resource is then imported without metadata (null is
        // passed) instead of failing.
        try {
            relativePath = getRelativePath(metadataFile.getAbsolutePath(), BASE_STREAM_DIR);
			trace("retrieveResource()", "relativePath = " + relativePath);
            cvscheckout(info.getVersion(), relativePath, cvsroot, baseDir);
			trace("retrieveResource()", "after metadata checkout");
            goodmetadata = true;
        } catch (VersionException e) {
            Logger.log(Logger.ERROR, "CVSVersionProvider", "getResource", "benign error - failed getting metadata");
        } // try

        // The File is rebuilt from its absolute path so the import gets an absolute location
        // whatever resourcePath held.
        resourceFile = new File(resourceFile.getAbsolutePath());
        if (goodmetadata) {
            metadataFile = new File(metadataFile.getAbsolutePath());
        } else {
            metadataFile = null;
        } // if

		trace("retrieveResource()", "before call to import resource");
		resource = importResource(info.getContext(), info, info.getAuthManager(), resourceFile, metadataFile, resourcePath.getAbsolutePath(),
				null, isFileresource, true);
		trace("retrieveResource()", "after call to import resource");

        if (resource == null) {
            throw new VersionException("Import failed for: " + resourceFile.getAbsolutePath(), "wcpImportFailed",
                new String[] {resourceFile.getAbsolutePath()});
        } // if
		trace("retrieveResource()", "end method");
        return resource;
    } // retrieveResource
    
	/**
	 * Get the latest version info for the resource in the repository.
	 * @param filename the name of the file
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 * @return the string version number.
	 */
    protected String getLatestVersion(String filename, String cvsroot, File dir) throws VersionException {
    	    	trace("getLatestVersion()", "begin");
        String result = cvslog(filename, true, cvsroot, dir); // throws exception
        trace("getLatestVersion()", "after call to cvslog");
        String version = null;
        
        if (result != null) {
            trace("getLatestVersion()", "result is not null");
            StringReader stringReader = new StringReader(result);
            BufferedReader bufReader = new BufferedReader(stringReader);
            try {
                int state = START_STATE;
                String line = bufReader.readLine();
                // The loop stops at the first revision line. With "log -r" cvs lists only the head
                // revision of the default branch, so that line is the latest version. If no
                // revision line is found, null is returned.
                while (line != null && state != COMMENT_STATE) {
                    trace("getLatestVersion()", "line = " + line);
                    int index = line.indexOf(BEGIN_REV);
                    // got begin of record
                    if (index != -1) {
                        if (state == START_STATE) {
                            state = REV_STATE;
      		              trace("getLatestVersion()", "entered REV_STATE");
                        }
                    }
                    index = line.indexOf(REVISION);
                    if (index != -1 && state == REV_STATE) {
                        trace("getLatestVersion()", "found revision");
                        version = line.substring(index + REVISION.length() + 1);
                        state = COMMENT_STATE;
                    }
                    line = bufReader.readLine();
                } // while
            } catch (Exception e) {
                e.printStackTrace();
                throw new VersionException(e.getMessage(), "failRetrieveLatestVersion");
            }
        }
    		trace("getLatestVersion()", "returned version = " + version);
    	    	return version;
    } // getLatestVersion


	/**
	 * Get the latest version info for the resource in the repository and increment it.
	 * @param filename the name of the file
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 * @return the string version number.
	 */
    protected String getNextVersion(String filename, String cvsroot, File dir) throws VersionException {
        // compute and set the next version number
        String latestVersion = getLatestVersion(filename, cvsroot, dir);
        String nextVersion = "1.1";
        if (latestVersion != null) {
			trace("getNextVersion()", "latest version = " + latestVersion);
            latestVersion = latestVersion.trim().split("\\s+")[0];
            int index = latestVersion.lastIndexOf(".");
			trace("getNextVersion()", "index = " + index);
            if (index != -1) {
				trace("getNextVersion()", "index is > -1");
				String tempStr = latestVersion.substring(index + 1);
				trace("getNextVersion()", "tempStr = " + tempStr);
				int num = -1;
                try {
                    num = Integer.valueOf(tempStr).intValue();
                    num++;
					trace("getNextVersion()", "num = " + num);
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                    Logger.log(Logger.WARNING, 
                        "CVSVersionProvider", "getNextVersion", "unable to create next version");
                    throw new VersionException(e.getMessage(), "failRetrieveLatestVersion");
                } // try
                nextVersion = latestVersion.substring(0, index);
				trace("getNextVersion()", "nextVersion1 = " + nextVersion);
				nextVersion += ("." + num);
				trace("getNextVersion()", "nextVersion2 = " + nextVersion);
            } // if
        } else {
			trace("getNextVersion()", "latestVersion IS NULL");
		}
		trace("getNextVersion()", "returned nextVersion = " + nextVersion);

        return nextVersion;
    } // getNextVersion


	/**
	 * Build the CVSROOT directory variable based on the parameter values.
	 * CVSROOT={:pserver:}[username[:password]@]<hostname>:<repos full path>
	 * @return the cvsroot value
	 */
    protected String buildCVSRootVar(Hashtable params) {
        String username = (String)params.get(USERNAME);
        String password = VersionParams.decrypt((String)params.get(PASSWORD));
        String hostname = (String)params.get(HOSTNAME);
        String repolocation = (String)params.get(REPO_LOCATION);
        
        // build the cvsroot value
        StringBuffer cvsroot = new StringBuffer(":pserver:");
        cvsroot.append(username);
        cvsroot.append(":");
        cvsroot.append(password);
        cvsroot.append("@");
        cvsroot.append(hostname);
        cvsroot.append(":");
        cvsroot.append(repolocation);
        
        return cvsroot.toString();
    } // buildCVSRootVar

	/**
	 * Hides the password part of a cvsroot value so it can be traced or reported.
	 */
    private String maskCVSRoot(String cvsroot) {
        // The search starts after ":pserver:" so the masked part runs from the colon after the
        // user name to the last "@". For example, ":pserver:u:pw@h:/r" becomes
        // ":pserver:u:****@h:/r". If there is no such span, the input is returned unchanged.
        int start = cvsroot.indexOf(':', ":pserver:".length());
        int end = cvsroot.lastIndexOf('@');
        if (start == -1 || end <= start) {
            return cvsroot;
        }
        return cvsroot.substring(0, start + 1) + "****" + cvsroot.substring(end);
    } // maskCVSRoot
    
	/**
	 * Add the directory tree to the the proejcts location.
	 * @param root the location to add all of the files and directories
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 * @return true if everything worked.
	 */
    protected boolean addProjectDirs(String root, String cvsroot, File dir) throws VersionException {
        File rootDir = new File(root);
        String[] dirlist = rootDir.list();

        if (dirlist != null) {
            for (int i = 0; i < dirlist.length; i++) {
                // skip the CVS dirs
                if (!dirlist[i].equals(CVS_DIR)) {
                    // Each entry is added relative to dir, and the recursion then runs from inside
                    // the child. Each level's names therefore resolve against their own parent.
                    cvsadd(dirlist[i], "", cvsroot, dir); // throws exception
                    String newRoot = root + File.separator + dirlist[i];
                    File newRootDir = new File(newRoot);
                    addProjectDirs(newRoot, cvsroot, newRootDir);
                } // if
            } // for
            return true;
        } // if
        return true;
    } // addProjectDirs


	/**
	 * Issues the cvs import command
	 * @param importDir the repository directory to import into
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 */    
	protected void cvsimport(String importDir, String cvsroot, File dir) throws VersionException {
        // Put together the command-line parameters
        String[] command = new String[] {"cvs", "-d", cvsroot, "import", "-m", "\"\"", importDir, "tag1", "tag2" };

        // run the command
        boolean result = commandRunner.executeCommand(command, dir); // throws exception
        if (!result) {
            StringBuffer cmd = new StringBuffer();
            cmd.append(command[0]);
            for (int i = 1; i < command.length; i++) {
                cmd.append(" " + command[i]);
            } // for
            // The failed command line is reported with the password masked, and the error is given
            // the login-failure key.
            throw new VersionException("Error: " + cmd.toString().replace(cvsroot, maskCVSRoot(cvsroot)), "loginAuthFailed");
        } // if
	} // cvsimport


	/**
	 * Issues the cvs add command for the parameter
	 * @param filename the full path to the file being added
	 * @param comment The comment to associate with the add action
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 */    
	protected void cvsadd(String filename, String comment, String cvsroot, File dir) throws VersionException {
        // Put together the command-line parameters
        String[] command = null;
        // A blank or null comment becomes a literal pair of quote characters, so the -m option
        // always has an argument and cvs does not open an editor.
        if (comment != null && !comment.trim().equals("")) {
            command = new String[] {"cvs", "-d", cvsroot, "add", "-m", comment, filename};
        } else {
            command = new String[] {"cvs", "-d", cvsroot, "add", "-m", "\"\"", filename};
        } // if

        // run the command
        boolean result = commandRunner.executeCommand(command, dir); // throws exception
        if (!result) {
            StringBuffer cmd = new StringBuffer();
            cmd.append(command[0]);
            for (int i = 1; i < command.length; i++) {
                cmd.append(" " + command[i]);
            } // for
            throw new VersionException("Error: " + cmd.toString().replace(cvsroot, maskCVSRoot(cvsroot)), "generalVersionError");
        } // if
   } // cvsadd


	/**
	 * Issues the cvs commit command.  
	 * This command commits any files that have been added but not previously committed.
	 * @param comment The comment to associate with the commit action
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 */    
	protected void cvscommit(String comment, String cvsroot, File dir) throws VersionException {
        // Put together the command-line parameters
        String[] command = null;
        if (comment != null && !comment.trim().equals("")) {
            // -R recurses through the whole working copy under dir.
            command = new String[] { "cvs", "-d", cvsroot, "commit", "-R", "-m", comment };
        } else {
            command = new String[] { "cvs", "-d", cvsroot, "commit", "-R", "-m", "\"\"" };
        } // if
   
        // run the command
        boolean result = commandRunner.executeCommand(command, dir); // throws exception
        if (!result) {
            StringBuffer cmd = new StringBuffer();
            cmd.append(command[0]);
            for (int i = 1; i < command.length; i++) {
                cmd.append(" " + command[i]);
            } // for
            throw new VersionException("Error: " + cmd.toString().replace(cvsroot, maskCVSRoot(cvsroot)), "generalVersionError");
        } // if
    } // cvscommit


	/**
	 * Issues the cvs checkout command for the parameter.  Uses the default (latest) version.
	 * @param filename the full path to the file being retrieved
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 */    
	protected void cvscheckout(String filename, String cvsroot, File dir) throws VersionException {
        // Put together the command-line parameters
        String[] command = new String[] { "cvs", "-d", cvsroot, "checkout", filename };
        // run the command
        boolean result = commandRunner.executeCommand(command, dir); // throws exception
        if (!result) {
            StringBuffer cmd = new StringBuffer();
            cmd.append(command[0]);
            for (int i = 1; i < command.length; i++) {
                cmd.append(" " + command[i]);
            } // for
            throw new VersionException("Error: " + cmd.toString().replace(cvsroot, maskCVSRoot(cvsroot)), "generalVersionError");
        }
	}

	/**
	 * Issues the cvs checkout command for the parameter.
	 * @param version The version of the resource being prieved
	 * @param filename the full path to the file being retrieved
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 */    
	protected void cvscheckout(String version, String filename, String cvsroot, File dir) throws VersionException {
        // Put together the command-line parameters
        String[] command = new String[] { "cvs", "-d", cvsroot, "checkout", "-r", version, filename };
        // run the command
        String result = commandRunner.executeCommandValue(command, null, dir); // throws exception
        if (result == null) {
            StringBuffer cmd = new StringBuffer();
            cmd.append(command[0]);
            for (int i = 1; i < command.length; i++) {
                cmd.append(" " + command[i]);
            } // for
            throw new VersionException("Error: " + cmd.toString().replace(cvsroot, maskCVSRoot(cvsroot)), "generalVersionError");
        }            
    } // cvscheckout


	/**
	 * Issues the cvs log command for the parameter.
	 * @param filename the full path to the file being retrieved
	 * @param latestVersion flag to retrive  the latest version only
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 * @return the result of the command
	 */    
	protected String cvslog(String filename, boolean latestVersion, String cvsroot, File dir) throws VersionException {
        String[] command = null;
        if (latestVersion) {
            // Put together the command-line parameters
            command = new String[] { "cvs", "-d", cvsroot, "log", "-r", filename };
        } else {
            command = new String[] { "cvs", "-d", cvsroot, "log", filename };           
        }
        // run the command
        String result = commandRunner.executeCommandValue(command, null, dir);
        
        return result;
    } // cvslog


	/**
	 * Issues the cvs update command for the parameter.  Used to force the local data to match the remote data
	 * if the remote data has changed.
	 * @param projectName the path to the file being updated
	 * @param cvsroot the cvsroot info
	 * @param dir the location to issue the command from
	 */    
	protected void cvsupdate(String projectName, String cvsroot, File dir) throws VersionException {
        // Put together the command-line parameters
        String[] command = new String[] { "cvs", "-d", cvsroot, "update", "-A", projectName };
        // run the command
        boolean result = commandRunner.executeCommand(command, dir); // throws exception
        if (!result) {
            StringBuffer cmd = new StringBuffer();
            cmd.append(command[0]);
            for (int i = 1; i < command.length; i++) {
                cmd.append(" " + command[i]);
            } // for
            throw new VersionException("Error: " + cmd.toString().replace(cvsroot, maskCVSRoot(cvsroot)), "generalVersionError");
        }
    } // cvsupdate


	protected String convertFilename(String filename) {
		// The same sanitising as project export is applied, so names used in cvs match the
		// exported file names.
		String result = ExportProjectCommand.sanitizeFilename(filename);
		return result;
	}

	private void trace(String method, String data) {    
		Logger.trace(Logger.L3, CVSVersionProvider.class.getName(), method, data);
	}
	
} // CVSVersionProvider
