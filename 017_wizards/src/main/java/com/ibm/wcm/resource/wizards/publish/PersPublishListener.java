/*
 * Reacts to server publish events by sending a project's .rul, .hrf and .cpn files to the server
 * over HTTP. When a publishable finishes, publishProject walks its members and gathers the
 * matching files into publishList. publish then builds the server URL and credentials from the
 * server configuration and brackets the file sends with start and end commands on a shared
 * PersPublisher. Each outcome is recorded in a MultiStatus that showPublishStatus can show later.
 * All other listener callbacks only write trace entries.
 */
package com.ibm.wcm.resource.wizards.publish;

import com.ibm.etools.server.core.IPublishManager;
import com.ibm.etools.server.core.IPublishStatus;
import com.ibm.etools.server.core.IServerControl;
import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IPublishListener;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.core.resources.IPublishableFolder;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.resources.IRemoteResource;
import com.ibm.etools.server.core.resources.ProjectPublishableFile;
import com.ibm.etools.websphere.tools.model.IWebSphereRemoteServer;
import com.ibm.etools.websphere.tools.model.IWebSphereServer;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Publish listener that sends the .rul, .hrf and .cpn files of a published
 * project to the server and collects the results in a status.
 */
public class PersPublishListener implements IPublishListener {
    private IServerControl serverControl=null;
    private IPublishManager publishControl = null;

    /**
     * One publisher is reused for every run, so the URL, transaction id and any credentials set in
     * publish carry over to later runs.
     */
    private PersPublisher publish = new PersPublisher();

    /**
     * Null between runs. publishProject creates it, getPublishable fills it, and publish sets it
     * back to null.
     */
    private List publishList = null;

    private IPublishable publishProject = null;
    /**
     * Created lazily by the add methods and set to null by clearStatus. While it is null,
     * showPublishStatus shows nothing.
     */
    private MultiStatus multiStatus;
  

    /**
     * Compared with the return codes of the publisher's start and send calls. Only a return value
     * of 1 counts as success.
     */
    private int Success = 1;

    private int Failure = 0;

    IResource[] resources = null;

    public static final String copyright = "(c) Copyright Example Co. 2002.";
    
    
    public PersPublishListener() {
        super();
    }
    /**
     * Adds an error entry to the publish status
     */
    public void addErrorStatus(String msg) {
    	// Creates the MultiStatus with its title on first use, then adds an ERROR child. Adding an
    	// ERROR child raises the severity of the MultiStatus, so the dialog shows it as an error.
    	WizardEnvironment.trace(msg, WizardEnvironment.TRACE_LEVEL_FINE);

		String pluginId =
			WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier();
		if (multiStatus == null) {
			String title = PluginMessages.getString("PublishStatus.reason");
			multiStatus = new MultiStatus(pluginId,IStatus.OK, title, null);
		}
		Status status = new Status(IStatus.ERROR, pluginId, IStatus.OK, msg, null);
		
		multiStatus.add(status);
	}

 /**
  * Same as addErrorStatus, but adds an INFO child. Success messages and the URL line go here.
  */
 public void addInfoStatus(String msg) {
  	WizardEnvironment.trace(msg, WizardEnvironment.TRACE_LEVEL_FINE);
	String pluginId =
			WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier();
		if (multiStatus == null) {
			String title = PluginMessages.getString("PublishStatus.reason");
			multiStatus = new MultiStatus(pluginId,IStatus.OK, title, null);
		}
		Status status = new Status(IStatus.INFO, pluginId, IStatus.OK, msg, null);
		
		multiStatus.add(status);
	}
 
 /**
  * Drops all collected entries. The next add call starts a new MultiStatus.
  */
 public void clearStatus() {
 	multiStatus = null;
 }
    
    /**
     * Opens the dialog only if something was recorded since the last clearStatus. The caller must
     * supply a Shell on the UI thread.
     */
    public void showPublishStatus(Shell parent) {
    	
		String title = PluginMessages.getString("PublishStatus.title");
    	if (multiStatus != null) {
			ErrorDialog.openError(parent, title, null, multiStatus);
		}
    }
    
	/**
	 * Perform the actual publishing
	 */
	public void publish(IServer instance, IPublishStatus status) {
		WizardEnvironment.traceEntry(this.getClass(), "publish");
		try {
			String securityId = null;
			String securityPassword = null;
			String strPortNum = null;
			Integer portNum = null;
			String url = "http://"; 
			// Returns early, so the collected list and the project are kept for the next call.
			if (instance==null || status == null)
				return; // ignore
		
			// did any previous publishes finish with a warning or an error
			// that means we should not try to do any more publishing, so clear
			// the list and return
			if ((status.getSeverity() == IStatus.ERROR) ||  (status.getSeverity() == IStatus.WARNING)){
				publishList = new ArrayList();
			}
				
			// Files are sent only when the severity is OK or INFO. Any other severity goes
			// straight to the reset at the end.
			if ((status.getSeverity() == IStatus.OK) || (status.getSeverity() == IStatus.INFO)){
				int size = publishList != null ? publishList.size() : 0;
				
				if (publishList != null && size > 0) {
					//If we are here, we have published at least one resource
					//publish Transaction URL
							
					IServerConfiguration configuration = Reference.getServerConfigurationByRef(instance.getConfigurationRef());
					
					// For this configuration type, credentials are passed to the publisher only
					// when security is enabled. The port is taken whether or not security is
					// enabled.
					if (configuration instanceof com.ibm.etools.websphere.tools.v5.ServerConfiguration) {
						securityId = ((ServerConfiguration)configuration).getSecurityServerId();
						securityPassword = ((ServerConfiguration)configuration).getSecurityServerPasswd();
						if (((ServerConfiguration)configuration).getIsEnabledSecurity()){
							publish.setDoAuthentication(true);
							publish.setAuthenticationName(securityId);
							publish.setAuthenticationPassword(securityPassword);
						}
						portNum = ((ServerConfiguration) configuration).getPortNum();
						if (portNum != null)
							strPortNum = portNum.toString();

					}

					// Same steps for the other configuration type. If the configuration is neither
					// type, or is null, no credentials or port are set and the URL has no port.
					if (configuration instanceof com.ibm.etools.websphere.tools.v4.ServerConfiguration) {
						securityId = ((com.ibm.etools.websphere.tools.v4.ServerConfiguration)configuration).getSecurityServerId();
						securityPassword = ((com.ibm.etools.websphere.tools.v4.ServerConfiguration)configuration).getSecurityServerPasswd();
						if (((com.ibm.etools.websphere.tools.v4.ServerConfiguration)configuration).getIsEnabledSecurity()){
							publish.setDoAuthentication(true);
							publish.setAuthenticationName(securityId);
							publish.setAuthenticationPassword(securityPassword);
						}
						portNum = ((com.ibm.etools.websphere.tools.v4.ServerConfiguration) configuration).getPortNum();
						if (portNum != null)
							strPortNum = portNum.toString();
					}
					//default to port 80
					if (instance instanceof IWebSphereRemoteServer){
					   url += ((IWebSphereRemoteServer)instance).getHostAddress();
					}else if (instance instanceof IWebSphereServer){
						url += "localhost";
					}else{
						url +=((IServerResource)instance).getName();
					}
				
					if (portNum != null)
						url += ":" + strPortNum;
						
					publish.setURL(url);
					// A new transaction id is made before the start command. Clearing the status
					// here means the dialog reports only this run.
					publish.genTransactionID();
					clearStatus();
					addInfoStatus(PluginMessages.getFormattedString("PublishStatus.publishURL", publish.getSecuredURL()));
					// Files are sent only if the start command returns Success. Otherwise a single
					// connection error entry is recorded.
					int startRC = publish.sendStartCommand();
					if (startRC == Success) {
						for (int i = 0; i < size; i++) {
							// The extension is not null here, because getPublishable adds only
							// files with rul, hrf or cpn extensions.
							String extension = ((ProjectPublishableFile) publishList.get(i)).getResource().getFileExtension();
							if (extension.equalsIgnoreCase("hrf")) {
								try {
									if (publishList.get(i) instanceof ProjectPublishableFile) {
										IPath iFullPath = ((ProjectPublishableFile) publishList.get(i)).getResource().getFullPath();
										String fullPath = iFullPath.toString();
										// An .hrf file is sent with its workspace full path. The
										// path is also used in the success or failure message.
										int rc = publish.publishHRF((ProjectPublishableFile) publishList.get(i), fullPath);
										if (rc == Success)
											addInfoStatus(PluginMessages.getFormattedString("PublishStatus.publishSuccess", fullPath));
										else
											addErrorStatus(PluginMessages.getFormattedString("PublishStatus.publishFail", fullPath));
									}
								} catch (Exception exc) {
									WizardEnvironment.trace("PersPublisher publish" + exc.getMessage());
									WizardEnvironment.handleThrowable(exc);
								}
							}

							if (extension.equalsIgnoreCase("rul") || extension.equalsIgnoreCase("cpn")) {
								try {
									if (publishList.get(i) instanceof ProjectPublishableFile) {
										IPath iFullPath = ((ProjectPublishableFile) publishList.get(i)).getResource().getFullPath();
										String fullPath = iFullPath.toString();
										// The stream is closed in the finally block even if
										// parsing throws. The exception then goes to the per-file
										// handler below.
										InputStream inputStream = ((ProjectPublishableFile) publishList.get(i)).getContents();
										XmlFileInfo fileInfo;
										try {
											fileInfo = new XmlFileInfo(inputStream);
										} finally {
											inputStream.close();
										}
										String wcm_collection = fileInfo.getCollectionName();
										String wcm_resid = fileInfo.getResourceId();
										// A file whose content gives no collection name or no
										// resource id is skipped without any status entry.
										if ((wcm_collection != null) && (wcm_resid != null)) {
											int rc = publish.publishResource((ProjectPublishableFile) publishList.get(i), wcm_collection, wcm_resid);
											if (rc == Success)
												addInfoStatus(PluginMessages.getFormattedString("PublishStatus.publishSuccess", fullPath));
											else
												addErrorStatus(PluginMessages.getFormattedString("PublishStatus.publishFail", fullPath));
										} else
											continue;
									}
								} catch (Exception exc) {
									// An exception here is traced and handled for this file only.
									// The loop goes on with the next file.
									WizardEnvironment.trace("PersPublisher publish" + exc.getMessage());
									WizardEnvironment.handleThrowable(exc);
								}
							}

						}
					}else
						addErrorStatus(PluginMessages.getFormattedString("PublishStatus.connectionError", publish.getSecuredURL()));

					// The end command is sent whenever files were collected, even if the start
					// command failed.
					publish.sendEndCommand();
				}
			}
			// Resets the per-run state so the next publishableFinished collects a new list.
			publishList = null;
			publishProject = null;
		}catch(Throwable e) {
			WizardEnvironment.trace(e.toString());
			WizardEnvironment.handleThrowable(e);
		}
		WizardEnvironment.traceExit(this.getClass(), "publish");
	}

	public void publishServerConfiguration(IServer instance, IServerConfiguration configuration, IStatus status) {
		// don't care about wsad configuration changes...
	}


	/**
	 * Adds to publishList rather than replacing it, so files collected earlier and not yet
	 * published stay in the list.
	 */
	public void publishProject(IServer server, IPublishable publishable) {
		WizardEnvironment.traceEntry(this.getClass(), "publishProject");
		if (publishList == null)
			publishList = new ArrayList();

		// If members() throws, this empty array stays in place. Nothing is collected, but the
		// project is still recorded.
		IPublishableResource[] resource = new IPublishableResource[0];
						
		try {
			resource = publishable.members();
		}catch (ServerException e) {
			WizardEnvironment.handleThrowable(e);
		}
		
		for (int i = 0; i < resource.length; i++) {
			getPublishable(resource[i]);
		}
		
		publishProject = publishable;		
		WizardEnvironment.traceExit(this.getClass(), "publishProject");
	}
	/**
	 * Collect the .rul, .hrf and .cpn files below the given resource
	 * @param resource com.ibm.etools.server.core.resources.IPublishableResource
	 */
	private void getPublishable(IPublishableResource resource) {
		WizardEnvironment.traceEntry(this.getClass(), "getPublishable");
		// Files are matched by extension, ignoring case, so RUL also matches. Files with no
		// extension are skipped.
		if (resource instanceof ProjectPublishableFile) {
			String extension =
				((ProjectPublishableFile) resource).getResource().getFileExtension();
			if (extension != null && (extension.equalsIgnoreCase("rul") || extension.equalsIgnoreCase("hrf") || extension.equalsIgnoreCase("cpn")))
				publishList.add(resource);
		} else if (resource instanceof IPublishableFolder) {
			try {
				IPublishableResource[] resources = ((IPublishableFolder) resource).members();
				// Recurses depth first into folders. An exception in one folder stops that folder
				// but not its siblings.
				for (int i = 0; i < resources.length; i++)
					getPublishable(resources[i]);
					
			} catch (Exception e) {
				WizardEnvironment.handleThrowable(e);
			}
		}
		WizardEnvironment.traceExit(this.getClass(), "getPublishable");
	}
	public void projectPublishStateChange(IServer instance, IProject project) {
		WizardEnvironment.traceEntry(this.getClass(), "projectPublishStateChange");
		// don't care about wsad publishing info
		WizardEnvironment.traceExit(this.getClass(), "projectPublishStateChange");
	}

	
	
	/**
	 * Only stores the control. No other method shown here reads it.
	 */
	public void setServerControl(IServerControl control) {
		WizardEnvironment.traceEntry(this.getClass(), "setServerControl");
		serverControl = control;
		WizardEnvironment.traceExit(this.getClass(), "setServerControl");
	}
	/**
	 * Method called to notify listeners about one or more resources having been
	 * removed from a server during a publish.
	 */
	public void publishableResourcesDeleted(IServer server, List parents, IPublishable publishable, IRemoteResource[] deleted, IPublishStatus[] status) {
		WizardEnvironment.traceEntry(this.getClass(), "publishableResourcesDeleted");
		//whoops, nothing to do here
		WizardEnvironment.traceExit(this.getClass(), "publishableResourcesDeleted");
	}
	
	/**
	 * Method called to notify listeners about one or more resources having been
	 * published to a server during a publish.
	 */
	public void publishableResourcesPublished(IServer server, List parents, IPublishable publishable, IPublishableResource[] published, IPublishStatus[] status) {
		WizardEnvironment.traceEntry(this.getClass(), "publishableResourcesPublished");
		//whoops, nothing to do here
		WizardEnvironment.traceExit(this.getClass(), "publishableResourcesPublished");
	}
	
	/**
	 * Method called to notify listeners that a publishable will soon be published.
	 */
	public void publishableStarting(IServer instance, List parents, IPublishable publishable) {
		WizardEnvironment.traceEntry(this.getClass(), "publishableStarting");
		//whoops, nothing to do here
		WizardEnvironment.traceExit(this.getClass(), "publishableStarting");
	}

	/**
	 * Method that is called when the publish state of a publishable changes.
	 */
	public void publishableStateChange(IServer instance, List parents, IPublishable publishable) {
		WizardEnvironment.traceEntry(this.getClass(), "publishableStateChange");
		//whoops, nothing to do here
		WizardEnvironment.traceExit(this.getClass(), "publishableStateChange");
		
	}

   public void publishStarting(IServer instance, List[] parents, IPublishable[] publishable) {
		WizardEnvironment.traceEntry(this.getClass(), "publishStarting");
		//whoops, nothing to do here
		WizardEnvironment.traceExit(this.getClass(), "publishStarting");
		
	}

	public void publishStarted(IServer instance, IPublishStatus status) {
		WizardEnvironment.traceEntry(this.getClass(), "publishStarted");
		//whoops, nothing to do here
		WizardEnvironment.traceExit(this.getClass(), "publishStarted");
		
	}
   
	/**
	 * The order matters: publish sends only what publishProject has just collected, so each
	 * finished publishable is sent on its own.
	 */
	public void publishableFinished(IServer instance, List parents, IPublishable publishable, IPublishStatus status) {
		WizardEnvironment.traceEntry(this.getClass(), "publishableFinished");
		//Collect all of the project's files first,
		//then publish them together
		publishProject(instance, publishable);
		publish(instance,status);
		
		WizardEnvironment.traceExit(this.getClass(), "publishableFinished");
		
	}
    
	/**
	 * All sending is done per publishable in publishableFinished, so nothing is left to do when
	 * the whole publish finishes.
	 */
	public void publishFinished(IServer instance, IPublishStatus status) {
		WizardEnvironment.traceEntry(this.getClass(), "publishFinished");
		//whoops, nothing to do here
		WizardEnvironment.traceExit(this.getClass(), "publishFinished");
		
	}
}
