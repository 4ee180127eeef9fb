/*
 * Previews a portlet project on a portal server from a workbench action. selectionChanged accepts
 * a single selected project whose web module holds WEB-INF/portlet.xml. It records that project
 * and the selection in the fields project and fSelection, which run and its helpers read later.
 * run rejects JSR 168 projects and calls performFinish. That method saves dirty editors and checks
 * the preview preferences, then runs a background task that exports the project as a WAR and
 * configures the portal. The task reports its outcome through PortletPreviewPlugin's preview
 * result, and performFinish reads that result back. startLaunchableClient then opens a login URL
 * built from the preferences in a launchable client.
 */
package com.ibm.etools.portal.preview;

import com.ibm.etools.portal.preview.configurator.WpsConfigurator;
import com.ibm.etools.portal.preview.configurator.WpsXmlAccessDocumentFactory;
import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.HttpLaunchable;
import com.ibm.etools.server.core.util.NullDeployableObject;
import com.ibm.etools.server.core.util.NullLaunchable;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.server.j2ee.WebResource;
import com.ibm.etools.server.ui.internal.EclipseUtil;
import com.ibm.etools.server.ui.internal.ServerUIPlugin;
import com.ibm.etools.server.ui.internal.wizard.ClosableWizardDialog;
import com.ibm.etools.server.ui.internal.wizard.SelectClientWizard;
import com.ibm.etools.webtools.nls.ResourceHandler;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.IJ2EEWebNature;
import com.ibm.itp.wt.nature.ILibModule;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebNatureRuntimeUtilities;
import com.ibm.itp.wt.ui.RunnableWithProgressWrapper;
import com.ibm.iwt.archive.wb.operations.WarExportOperation;
import com.ibm.iwt.webtools.WTLogger;
import com.ibm.pvctools.deviceemulator.RunWithDeviceEmulatorActionDelegate;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.WPSDebugUtil;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.help.internal.appserver.WebappManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PreviewPortletActionDelegate implements IWorkbenchWindowActionDelegate {
    /**
     * Set by init and cleared by dispose; startLaunchableClient uses its shell as the parent of
     * the client selection wizard, falling back to the active workbench window when it is null.
     */
    protected IWorkbenchWindow window;
    /**
     * Holds the single selected element, or null when the selection is empty, not structured or
     * has more than one element; it is reset on every selection change.
     */
    protected Object selection;
    /**
     * Set by validateSelected before any check on the element, so it can hold a selection that was
     * finally rejected; startLaunchableClient looks up deployables from its first element.
     */
    IStructuredSelection fSelection = null;
    /**
     * Assigned in validateSelected as soon as the first element is an IProject, before the
     * portlet.xml check, so it may hold a project for which the action ended up disabled.
     */
    IProject project = null;
    /**
     * Rebuilt on each performFinish call and run by the progress runnable, which reaches it
     * through this field instead of a local variable.
     */
    WarExportOperation exporter = null;
    /**
     * @see IWorkbenchWindowActionDelegate#dispose
     */
    public void dispose() {
        window = null;
    }

    /**
     * @see IWorkbenchWindowActionDelegate#init
     */
    public void init(IWorkbenchWindow window) {
        this.window = window;
    }

    /**
     * Static, so every instance of the delegate shares one listener list; it stays null until the
     * first listener is added.
     */
    private static transient java.util.List propertyListeners;

  public static void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    if (propertyListeners == null)
      propertyListeners = new java.util.ArrayList();
    propertyListeners.add(listener);
  }
  /**
   * Removing a listener before any was added does nothing, because the list is still null.
   */
  public static void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
    if (propertyListeners != null)
      propertyListeners.remove(listener);
  }

  /**
   * Builds one event with this delegate as source; returns at once when no listener was ever
   * registered.
   */
  protected void firePropertyChangeEvent(String propName, Object oldValue, Object newValue) {
    if (propertyListeners == null)
      return;
    java.beans.PropertyChangeEvent event = new java.beans.PropertyChangeEvent(this,propName,oldValue,newValue);
    try {
      // Iterates over a copy, so a listener that adds or removes listeners during dispatch does
      // not disturb the loop; the inner catch means one failing listener does not stop the rest
      // from being notified.
      Iterator i = new ArrayList(propertyListeners).iterator();
      while (i.hasNext()) {
      try {
          ((java.beans.PropertyChangeListener)i.next()).propertyChange(event);
        } catch (Exception ex) {
          System.out.println("firePropertyChangeEvent" + ex.toString());
        }
      }
    } catch (Exception ex) {
          System.out.println("firePropertyChangeEvent2" + ex.toString());
    }
  }
        /**
         * Uses the calling thread's display when there is one, else the default display; the
         * returned shell can be null when no shell is active.
         */
        public static Shell getShell() {
                Display display = Display.getCurrent();
                if (display == null)
                        display = Display.getDefault();

                return display.getActiveShell();
        }

  /**
   * Sent as the new value of the lastAction property each time run starts.
   */
  final public static byte startMode         = PortletPreviewConstants.START_PREVIEW;

        public  void run(IAction action) {
           // clear the message in the statusLine.
           PortletPreviewPlugin.setStatusLineErrorMessage("");
           PortletPreviewPlugin.setStatusLineMessage("");

           // Fired before the null check on action, so listeners hear of every call to run.
           firePropertyChangeEvent("lastAction", null, new Byte(startMode));

           if (action == null)
              return;

        // Stays true when no project is stored, in which case the export step is skipped and only
        // the launch is attempted.
        boolean performOK = true;
        if ( project != null )
         {
            // is this JSR project?
            if ( WPSDebugUtil.isJSRPortletProject(project) )
            {
              Logger.println( Logger.ERROR,this, "run()", "JSR168 portlet project "+project.toString()+" is not supported" );
              String messageStr = WPSDebugPlugin.getResourceStr("L-JSR168NotSupported");
              MessageDialog.openError(getShell(), PortletPreviewPlugin.getResourceStr("Label_PortletPreview"), messageStr);
              return;
            }
           // this is not JSR.. ok.
          else
          {
            
            Logger.println( Logger.INFO,this, "run()", "preview project : "+project.toString() );
            performOK = performFinish();
         }
        }
        
              // The launch happens only after export and configuration reported success; either
              // failure path puts the same failure text in the error status line.
              if (performOK){
                 //deploy
                if (startLaunchableClient(action)) {
                   String msg = PortletPreviewPlugin.getResourceStr("Info_CompletePreview");
                   Logger.println(Logger.INFO, this, "run()", msg + " " + project.toString());
                   PortletPreviewPlugin.setStatusLineMessage( msg + " " + project.toString() );
                }
                else {
                 String msg = PortletPreviewPlugin.getResourceStr("Info_FailPreview");
                 Logger.println(Logger.ERROR, this, "run()", msg);
                 PortletPreviewPlugin.setStatusLineErrorMessage(msg);
                }
              }
              else {
                String messageStr = PortletPreviewPlugin.getResourceStr("Info_FailPreview");
                Logger.println( Logger.ERROR, this, "run()", messageStr);
                PortletPreviewPlugin.setStatusLineErrorMessage(messageStr);
             }
           
        }

        /**
         * @see IActionDelegate#selectionChanged
         */
        public void selectionChanged(IAction action, ISelection newSelection) {
          // Cleared up front so that any rejected selection leaves it null.
          selection = null;
          if (newSelection==null || newSelection.isEmpty()) {
            action.setEnabled(false);
          }
	  else if (!(newSelection instanceof IStructuredSelection)) {
             action.setEnabled(false);
          }
          else {
            Iterator iter = ((IStructuredSelection) newSelection).iterator();
            
            // Only the first element is taken; if a second exists the action is disabled, so only
            // single-element selections can enable it.
            selection = iter.next();
            if (iter.hasNext()) {
             action.setEnabled(false);
                selection = null;
            }
            else {      
              // Remains false unless validateSelected accepts the element as a project containing
              // portlet.xml.
              boolean flag = false;
              //check selection item.
              if ( newSelection instanceof IStructuredSelection ) {
                   fSelection = (IStructuredSelection)newSelection;
                   flag = validateSelected( fSelection );
              }
              ((Action)action).setEnabled(flag);
            }
          }
        }

/**
 * Exports the selected project and configures the portal server for the preview.
 */
public boolean performFinish()
{
   // getProject returns the field set during selection; a closed project gets an error dialog and
   // nothing is exported.
   if (!getProject().isOpen()) {   
      Logger.println( Logger.ERROR, this, "performFinish()", "selected project is not opened.");
      MessageDialog.openError(getShell(), ResourceHandler.getString("WAR_Export_Error_UI_"), ResourceHandler.getString("Cannot_export_closed_proje_ERROR_"));
      return false;
   }

   // save dirty modules, before exporting war
   saveDirtyEditors();

   PortletPreviewResult result = PortletPreviewPlugin.getPreviewResult();

   // read the parameter of preview.
   PortletPreviewPreferenceParam param = PortletPreviewPreference.getParams();

   // could not retrieve the preference parameter.
   if ( param == null )
   {
      Logger.println(Logger.ERROR, this, "performFinish()", "preference parameter could not be retrieved.");
      MessageDialog.openError(getShell(), PortletPreviewPlugin.getResourceStr("Label_PortletPreview"), PortletPreviewPlugin.getResourceStr("Error_Runtime"));
      return false;
   }
   if (param.getInitialized() == false) {
      String messageStr = PortletPreviewPlugin.getResourceStr("Error_PreferenceNotDefined"); 
      Logger.println(Logger.ERROR, this, "performFinish()", messageStr);
      MessageDialog.openError(getShell(), PortletPreviewPlugin.getResourceStr("Label_PortletPreview"), messageStr);
      return false;
   }
   else
   {
      if ( validateParams( param ) == false )
      {
         String messageStr = PortletPreviewPlugin.getResourceStr("Error_ParameterNotSpecified"); 
         Logger.println( Logger.ERROR, this, "performFinish()", messageStr);
         MessageDialog.openError(getShell(), PortletPreviewPlugin.getResourceStr("Label_PortletPreview"), messageStr);
         return false;
      }
   }

   // The portal version is set statically here, before the background runnable starts, so it is
   // already in place when the configuration step runs.
   WpsXmlAccessDocumentFactory.setWpsVersion(param.getVersion());
   Logger.println( Logger.INFO, this, "performFinish()", "WP version: "+ param.getVersion());

   IProject proj = null;
   String projectUri = null;
   {
      try
      {
         proj = getProject();
         // The project name from its description becomes part of the WAR file name; if the
         // description cannot be read, a failed result is recorded and false is returned without a
         // dialog.
         projectUri = proj.getDescription().getName();
      }
      catch (CoreException ignore)
      {
	 Logger.println( Logger.ERROR, this, "performFinish()", "project name could not be retrieved.");
	 PortletPreviewPlugin.setPreviewResult(false, PortletPreviewPlugin.getResourceStr("Error_Runtime"));
         return false;
      }
   }

   String userId = param.getLoginUserID();

   // create the operation for WarExportOperation
   exporter = createExportOperation(userId, projectUri);

   // Runs inside the progress dialog. Every return path in it, including success, stores its
   // outcome with PortletPreviewPlugin.setPreviewResult instead of throwing. performFinish reads
   // that stored result once dialog.run returns.
   IRunnableWithProgress runnable = new IRunnableWithProgress() {
   public void run(IProgressMonitor progressMonitor)
   {
      // read the parameter from the preference. 
      PortletPreviewPreferenceParam param = PortletPreviewPreference.getParams();
      
      // could not retrieve the preference parameter.
      if ( param == null )
      {
         Logger.println( Logger.ERROR, this, "IRunnableWithProgress.run()", "preference parameter could not be retrieved.");
         PortletPreviewPlugin.setPreviewResult(false, PortletPreviewPlugin.getResourceStr("Error_Runtime"));
         return;
      }

      // make sure the project description can still be read
      try
      {
         // The name is discarded; the call only checks that the description can still be read, and
         // failure ends the runnable with a runtime error result.
         getProject().getDescription().getName();
      }
      catch (CoreException ce)
      {
         Logger.println( Logger.WARNING, this, "IRunnableWithProgess.run()", "multi projects are selected.", ce);
         PortletPreviewPlugin.setPreviewResult(false, PortletPreviewPlugin.getResourceStr("Error_Runtime"));
         return;
      }

       // The export runs through a wrapper with a null monitor, so its progress is not fed to the
       // dialog's indicator. A failure stores the localized export-problems title, and for an
       // InvocationTargetException the message of the wrapped exception.
       IRunnableWithProgress runnable = new RunnableWithProgressWrapper(exporter);
         
      try
      {
         runnable.run(null);
      }
      catch (InvocationTargetException e)
      {
         String errMessage = MessageFormat.format(ResourceHandler.getString("Unable_to_complete_the_ope_EXC_"),
                                                  new String[] {getExceptionMessage(e)});
        Logger.println( Logger.ERROR, this, "IRunnableWithProgress.run()", errMessage);
         PortletPreviewPlugin.setPreviewResult(false, ResourceHandler.getString("Export_Problems_UI_"), errMessage);
         return;
      }
      catch (InterruptedException e)
      {
         String errMessage = ResourceHandler.getString("Unable_to_complete_the_ope_EXC_");
         Logger.println( Logger.ERROR, this, "IRunnableWithProgress.run()", errMessage, e);
         WTLogger.log(e);
         PortletPreviewPlugin.setPreviewResult(false, ResourceHandler.getString("Export_Problems_UI_"), errMessage);
         return;
      }
      Logger.println( Logger.INFO, this, "performFinish()", "exportdir="+"Export");
          try{
            // Starts a web application named Export from this plugin's Export path, the same
            // folder name createExportOperation writes the WAR into; failures here are only
            // logged, and the runnable goes on to configure the portal.
            WebappManager.start("Export",
							   "com.ibm.etools.portal.preview",
                                                           new Path("Export"));
         }catch (CoreException ex){
                                Logger.println( Logger.ERROR, this, "performFinish()", "WebAppManager.start() failed.", ex);
          } catch (Throwable ex) {
                               Logger.println(Logger.ERROR, this, "performFinish()", "error", ex);
                               }

      //
      // configure wps
      //
      WpsConfigurator configurator = new WpsConfigurator( 
                                                      param.getHostAddress() + param.getBaseURI(),
                                                      param.getAdminUserID(),
                                                      param.getAdminPassword(),
						      param.getLoginUserID(),
						      param.getLoginPassword(),
						      project);
      if ( configurator == null )
      {
         Logger.println( Logger.ERROR, this, "IRunnableWithProgress.run()", "wps configuration object consutuction failure."  );
         PortletPreviewPlugin.setPreviewResult(false, PortletPreviewPlugin.getResourceStr("Error_Runtime"));
         return;
      }
      
      configurator.setPortalVersion( param.getVersion() );

      try {
         // A false return or a PortletPreviewException ends the runnable with an error result; the
         // exception supplies its own dialog title and message.
         boolean setConfigStatus = configurator.setConfiguration( param.getPlaceName(), param.getOrdinal() );
         if (setConfigStatus == false) {
            Logger.println( Logger.ERROR, this, "IRunnableWithProgress.run()", "wps setconfiguration failure");
            PortletPreviewPlugin.setPreviewResult(false, PortletPreviewPlugin.getResourceStr("Error_CannotConfigure"));
            return;
         }
      } catch (PortletPreviewException pe) {
              Logger.println( Logger.ERROR, this, "IRunnableWithProgress.run()", "PortletPreview exception", pe);
          PortletPreviewPlugin.setPreviewResult(false, pe.getDlgTitle(), pe.getMessage());
         return;
      }

      // Success is stored with a null title and message, which performFinish treats as nothing to
      // show.
      PortletPreviewPlugin.setPreviewResult(true, null, null);
       Logger.println( Logger.INFO, this, "IRunnableWithProgress.run()", "success! export and deploy the portlet");
     
   }
   };

   try {
      // create the progress dialog
      PortletPreviewProgressDialog dialog = new PortletPreviewProgressDialog(getShell());

      // create is called first so the task label and indicator widgets exist before they are used.
      dialog.create();

      // set the progress 
      dialog.setTaskLabel(PortletPreviewPlugin.getResourceStr("Info_ProgressPreview"));
      ProgressIndicator indicator = dialog.getIndicator();
      if ( indicator != null )
      {
         // Begins a task of 100 units and then switches the indicator to animated mode.
         indicator.beginTask(100);
         indicator.beginAnimatedTask();
      }
      
      // run export, deploy.
      dialog.run( true, false, runnable);

      // A null result counts as success; only an explicit false result opens an error dialog with
      // the title and message the runnable stored.
      result = PortletPreviewPlugin.getPreviewResult();
      if ((result != null) && ( result.getResult() == false )) {
         MessageDialog.openError(getShell(), result.getDlgTitle(), result.getDlgMessage());
         return false;
      }
    
      dialog.close();
      
   }
   catch ( InvocationTargetException e ) {
      Logger.println( Logger.ERROR, this, "performFinish()", "Progress monitor dialog/InvocationTargetException", e);
      return false;
   }
   catch ( InterruptedException e ) {
      Logger.println( Logger.ERROR, this, "performFinish()", "Progress monitor dialog/InterruptedException", e);
      return false;
   }
   catch ( Exception  e ) {
      Logger.println( Logger.ERROR, this, "performFinish()", "Progress monitor dialog/Exception", e);
      return false;
     
   }
   
   
   return true;
}

  /* 
   * check the selected item is a portlet project or not.
   * @param
   * @return true the project is a portlet project.
   *         false the project is not a portlet project. 
   */
   public boolean validateSelected( ISelection selection ) {
      //get select items.
      if ( !( selection instanceof IStructuredSelection ) ) {
         return false;
      }

      //get first element of IStructuredSelection
      fSelection = (IStructuredSelection)selection;
      Object element =  fSelection.getFirstElement();
      if ( !( element instanceof IProject ) ) {
          return false;
      }

      project = (IProject)element;
      //check portlet application. 
      if ( isAPortletProject( project ) == false ) {
         return false;
      }
      return true;
   }
   
  /* 
   * verify the the preference parameters for preview.
   * @param param, preview preference parameter
   * 
   * @return true, the parameter is ready to use.
   *         false, the parameter is NOT ready to use.
   */
   public boolean validateParams( PortletPreviewPreferenceParam param ) {
      // Every required preference string must be non-empty, and the host is also rejected when it
      // equals that literal, ignoring case. The getters are read without null checks, so each must
      // return a string.
      if ( ( param.getHostAddress().length() == 0 ) || 
           ( param.getHostAddress().equalsIgnoreCase( "http://yourserver.domain.com" ) ) )
         return false;
      
      if ( param.getBaseURI().length() == 0 ) 
         return false;
      if ( param.getDefaultPage().length() == 0 ) 
         return false;
      if( param.getAdminUserID().length() == 0 ) 
         return false;
      if ( param.getAdminPassword().length() == 0 ) 
         return false;
      if ( param.getLoginUserID().length() == 0 ) 
         return false;
      if ( param.getLoginPassword().length() == 0 ) 
         return false;
     
     return true;
   }

   /**
    * Looks for portlet.xml directly in the WEB-INF folder under the web module path. When the
    * project has no web nature, webPath stays null and its toString throws. That exception, like
    * any other, is caught and the method returns false.
    */
   protected boolean isAPortletProject( IProject project ) {
        if ( project == null ) 
            return false;

        try {
            IBaseWebNature webNature = J2EEWebNatureRuntime.getRuntime( project );
            IPath webPath = null;
            if ( webNature != null ) {
               webPath = webNature.getBasicWebModulePath();
            }

            IContainer folder = project.getFolder(webPath.toString()+"/WEB-INF");
            if ( folder != null  ) {
                IResource res = folder.findMember("portlet.xml");
                if ( res!= null)
                    return true;
            }
        } catch(Exception exc){
        }
                return false;
    }

        /**
         * Needs fSelection from selectionChanged; returns false without a dialog when it is null.
         */
        protected boolean startLaunchableClient( IAction action ) {
    if (fSelection==null)
      return false;
    // The deployables come from the first selected element, the same element validated as the
    // portlet project.
    java.util.List deployables = ServerUtil.getDeployableObjects(fSelection.getFirstElement());
    
         // take the current workbench as the parent window of the dialog.
         Shell parentShell = null;
         if (window != null)
            parentShell = window.getShell(); 
         else {
         IWorkbench workbench = ((AbstractUIPlugin)ServerUIPlugin.getInstance()).getWorkbench();
         IWorkbenchWindow wbwin = workbench.getActiveWorkbenchWindow();
         parentShell = wbwin.getShell();
      }

      // Only a list of exactly one deployable goes on; none or several each show an error and
      // return false.
      if (deployables==null || deployables.isEmpty()) {
         EclipseUtil.openError(ServerUIPlugin.getResource("%errorNoDeployables"));
         Logger.println( Logger.ERROR, this, "startLaunchableCliet()", "No deployables.");
         return false;
      }

      if (deployables.size() > 1) {
         String errStr = "Too many deployable objects! Unsupported!";
         EclipseUtil.openError(errStr);
         Logger.println(Logger.ERROR, this, "startLaunchableCliet()", errStr);
         return false;
      } else {  // deployableObjects.size() == 1             
         IDeployableObject deployableObject = (IDeployableObject)deployables.get(0);
         deployableObject.getDeployable();

            PortletPreviewPreferenceParam param = PortletPreviewPreference.getParams();
      // could not retrieve the preference parameter.
      if ( param == null )
      {
         String messageStr = PortletPreviewPlugin.getResourceStr("Error_PreferenceNotDefined");
         Logger.println( Logger.ERROR, this, "startLaunchableCliet()", messageStr);
         EclipseUtil.openError(messageStr);
         return false;
      }

           String portletid = PortletPreviewUtil.getLoginCmd(param.getSecurityEnabled());
         String urlFileName = adjustHostAddress( param.getHostAddress() ) + param.getBaseURI() + param.getDefaultPage() +portletid;
         String userID = param.getLoginUserID();
         String password = param.getLoginPassword();
         String loginUrl = urlFileName+"?userid="+userID+"&password="+password;
        URL url = null;
         try {
            url = new URL(loginUrl);   
         }catch (Exception ex)
         {
         // the credentials are left out of the logged URL
         Logger.println(Logger.ERROR, this, "startLaunchableClient()", "Error constructing URL for " + urlFileName, ex);
         return false;
         }    
         // The same URL serves as the launchable for finding default clients and device emulator
         // clients.
         ILaunchable serverReferenceLaunchable = new HttpLaunchable(url);
         java.util.List clients = getDefaultLaunchableClients(serverReferenceLaunchable, deployableObject);
         Logger.println(Logger.INFO, this, "startLaunchableCliet()", "Launchable clients(default): " + deployables);
         java.util.List emulatorClients =RunWithDeviceEmulatorActionDelegate.getLaunchableClients((IServer)null, serverReferenceLaunchable, fSelection.getFirstElement(), (byte) 0);
         Logger.println( Logger.INFO, this, "startLaunchableCliet()", "Launchable clients: " + deployables);

      // Default clients come first, then emulator clients; one candidate is used directly, several
      // open the selection wizard, and a null choice from the wizard means cancel and returns
      // false.
      java.util.List launchableClients = new ArrayList();
      if ( clients != null )
      {
         for (int i=0; i<clients.size(); i++)
         {
              launchableClients.add(clients.get(i));
         }
      }
      if ( emulatorClients != null )
      {
         for (int i=0; i<emulatorClients.size(); i++)
         {
            launchableClients.add(emulatorClients.get(i));
         }
      }
    
      ILaunchableClient client = null;
         if (launchableClients == null || launchableClients.isEmpty()) {
           EclipseUtil.openError(ServerUIPlugin.getResource("%errorNoClient"));
           Logger.println( Logger.ERROR, this, "startLaunchableCliet()", "No launchable clients!");
           return false;
         }
         else if (launchableClients.size() == 1){
            client = (ILaunchableClient)launchableClients.get(0);
         } else {
            SelectClientWizard wizard = new SelectClientWizard(launchableClients);
            WizardDialog dialog = new ClosableWizardDialog(parentShell, wizard);
            dialog.open();
            client = wizard.getSelectedClient();
         if (client == null) // cancelled
            return false;
      }

    Logger.println(Logger.INFO, this, "startLaunchableCliet()", "Ready to launch "+client.getLabel());

    // The launchable is derived from the deployable relative to the login URL; it may be null when
    // the deployable is not a web resource.
    ILaunchable launchable = getLaunchable(deployableObject,url);
    try {
          // Launch errors are logged and false is returned, so the status line reports a failed
          // preview.
          client.launch( ( IServer )null, launchable, (byte)0, (ILaunch)null );    
	  } catch (Throwable t) {        	
      Logger.println(Logger.ERROR, this, "startLaunchableCliet()","Error opening server client /"+t);
      return false;
	}
      return true;
   }
   }
   
  
   /**
    * The WAR goes to Export/<id>.<project>.war under the plugin install location, for example
    * Export/user1.MyPortlet.war for user user1 and project MyPortlet.
    */
   protected WarExportOperation createExportOperation( String id, String project ) {
       Logger.println( Logger.INFO, this, "createExportOperation()", "loginUserId="+id+" /projectName="+project );
       String userWsDir = PortletPreviewPlugin.getInstallLocation().toString();
       Path path = new Path(userWsDir + "/" + "Export"  + "/"+ id + "." + project + ".war" );
       WarExportOperation wop = new  WarExportOperation( getProject(), path );
       return wop;
   }
   
        /*
         * Returns the message for the given exception exc.
         */

   protected String getExceptionMessage(Exception e) {
      // Unwraps an InvocationTargetException to the exception it carries, so the message shown
      // comes from the real failure; the result can be null when that exception has no message.
      Throwable t = e;
      if (t instanceof InvocationTargetException)
         t = ((InvocationTargetException)t).getTargetException();
      return t.getLocalizedMessage();
   }
   
   /**
    * Returns an empty list when launchable is null; otherwise keeps each registered client whose
    * supports check accepts the launchable with a null server and mode 0.
    */
   protected static java.util.List getDefaultLaunchableClients(ILaunchable launchable, IDeployableObject deployableObject) { 
       java.util.List clients = new ArrayList();
       
        ServerCore.getLaunchableAdapters().iterator();
       
        if (launchable == null)
            return clients;

        List iterl = ServerCore.getLaunchableClients();
        
        for ( Iterator it = iterl.iterator(); it.hasNext(); )
        {
            ILaunchableClient client = (ILaunchableClient)it.next();
            if ( client.supports( (IServer)null, launchable, (byte)0 ))
              clients.add(client);  
        }
       
    return clients;
   }
    
    /**
     * Returns the field set during selection validation, which is null until a project has been
     * selected.
     */
    private IProject getProject()
    {
        return this.project;
    }

    /*
    * Save all dirty editors in the workbench prior to building war file for import to server
    */
    private void saveDirtyEditors()
    {
        // get all the workspace projects associated with the modules being built for import to server   
        ArrayList moduleProjectMember = new ArrayList();
        // Library module files come first, then the project's own files; both lists hold only
        // files after recursive expansion.
        moduleProjectMember.addAll(getWebLibraryProjectMembers());
        moduleProjectMember.addAll(getProjectMembers());
        
        // When there is no active page, no editors are collected and the user is not asked
        // anything.
        IWorkbenchPage page = ((AbstractUIPlugin)PortletPreviewPlugin.getInstance()).getWorkbench().
                                                             getActiveWorkbenchWindow().
                                                             getActivePage();
                       
        ArrayList editorSave = new ArrayList();
        
        // find all editors associated with module projects and add to array
        if (page!=null)
        {   
            Iterator iter = moduleProjectMember.iterator(); 
            IResource resource; 
            
            while (iter.hasNext())
            {    
                resource = (IResource) iter.next();
                // Only files can have a file editor input; each open, dirty editor found for one
                // is queued for saving.
                if(resource.getType() == IResource.FILE)
                {
                    ISaveablePart editor = page.findEditor( new FileEditorInput((IFile) resource));
                    if (editor != null && editor.isDirty())
                    {
                        editorSave.add(editor);
                    }
                }
            }   
        }
        
        // present dialog to user to save dirty editors 
        if(editorSave.size() > 0)
        {
            // One question covers all dirty editors; on yes every one is saved, on no the export
            // still goes on with the saved contents on disk.
            if( MessageDialog.openQuestion( getShell(), ResourceHandler.getString("Export_Problems_UI_"),
                                            ResourceHandler.getString("WLP_Export_unsaved_changes") )== true)
            {
                Logger.println( Logger.INFO, this, "saveDirtyEditors()", "now saving modification ..." );
                Iterator saveIter = editorSave.iterator();   
            
                while (saveIter.hasNext())
                {
                    IEditorPart editorPart = (IEditorPart) saveIter.next();
                    editorPart.doSave(new NullProgressMonitor());
                }
            }
        }
    }
        
    /*
    * returns the files that are in the modules (lib folder) referenced by a libmodule 
    */
    private ArrayList getWebLibraryProjectMembers()
    {    
        ArrayList result = new ArrayList();   
               
        // A project without a J2EE web runtime yields an empty list.
        IJ2EEWebNature nature = WebNatureRuntimeUtilities.getJ2EERuntime( getProject() ); 
        if (nature!=null) 
        {   
            ILibModule[] libModules = nature.getLibModules();
    
            for(int i=0; i< libModules.length; i++)
            {
                IContainer project = libModules[i].getProject();
                try 
                {           
                    // A library module whose members cannot be read is skipped silently, so the
                    // list may be partial.
                    result.addAll(getMembersRecursively(convertArray(project.members())));
                } 
                catch (CoreException e) {}
            }
        }
        else 
        {   
            return result;
            }
        return result;
    }

    /*
    *  returns all the files that exist in the workspace project
    */
    private ArrayList getProjectMembers()
    {
        ArrayList result = new ArrayList();   
        
        IContainer project = getProject();
        
        try {
            // Read failure leaves the list empty rather than stopping the export.
            result.addAll(getMembersRecursively(convertArray(project.members())));
        } 
        catch (CoreException e) {}
        
        return result;
    }
                                
    /*
     * Returns list of all the files in all the directories in the argument sourceList
     * (only files are added to the list being returned)
     */
     private ArrayList getMembersRecursively(ArrayList sourceList)
     {
        ArrayList resultList = new ArrayList();   
        IResource resource;
        IFolder iFolder;

        Iterator iter = sourceList.iterator();  
        
        while(iter.hasNext())
        {           
            resource = (IResource) iter.next();
     
            // if the resource is a directory, not a file, recursively call this method to
            // add files directory's entries to this list
            if(resource.getType() == IResource.FOLDER)
            {    
                iFolder = (IFolder) resource;     
                try 
                {
                    IResource[] moduleResources = iFolder.members();
                    for(int i =0; i< moduleResources.length; i++)
                    {
                            // Each child goes through the same method in a one-element list, so
                            // nested folders are expanded at any depth.
                            ArrayList otherList = new ArrayList();
                            otherList.add(moduleResources[i]);
                            resultList.addAll(getMembersRecursively(otherList));
                     }  
                }
                catch (CoreException e) {}
            }
            // it is a file, add to list 
            else
                resultList.add(resource);
        }
        return resultList;
    }
    
    /* 
     * return an arrayList containing the same values as the arg entriesArray 
     */
    private static final ArrayList convertArray(Object[] entriesArray) 
    {   
        // Keeps the array's order, one list entry per array element.
        ArrayList entriesList = new ArrayList();
        
        for (int i = 0; i < entriesArray.length; i++) 
        {
            entriesList.add( entriesArray[i]);
        }    
        return entriesList;
    }
    
    /* 
     * return the uid property from the portlet.xml in the workspace project
     * return null if portlet.xml file is not present or if can not parse file to retrieve property
     */
    private String getUidFromProject()
    {
        // Returns null when the project has no portlet.xml or parsing fails. When the element
        // exists but has no uid attribute, getAttribute gives an empty string rather than null.
        DOMParser parser = null;
        
        IResource resource = WPSDebugUtil.getPortletXml( project );
        if ( resource == null )
           return null;
        
        try {
            parser = new DOMParser();
            // These features stop the parser from loading an external DTD or external entities, so
            // only the file itself is read.
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The workspace resource is read through a file URL built from its absolute local
            // path.
            String targetFileName = "file:/" + resource.getLocation().toFile().getAbsolutePath();   
            java.net.URL url = new java.net.URL( targetFileName );
            InputSource inSource = new InputSource( url.openStream() );
            parser.parse(inSource); 
        } catch (Exception e) {  
            return null;
        }      

         // getElementsByTagName on the root element searches its descendants, and the first match
         // found supplies the uid.
         NodeList nl = parser.getDocument().getDocumentElement().
                                      getElementsByTagName("portlet-app");
         int elementCount = (nl != null) ? nl.getLength() : 0;
         if (elementCount != 0)
         {
            Element portletApp = (Element)nl.item(0);
            String uid = new String( portletApp.getAttribute( "uid" ) );
            return uid;
         }
         return null;
    }


   private String adjustHostAddress( String ipHost ) {
      if (ipHost.startsWith("http://") || ipHost.startsWith("https://")) {
         return ipHost;
      }
      return "http://" + ipHost;
   }

      /**
       * Only a WebResource or a NullDeployableObject whose deployable is an IWebModule gets a
       * launchable; any other case, or an exception, returns null.
       */
      private ILaunchable getLaunchable(IDeployableObject deployableObject, java.net.URL serviceUrl) {
        if ((deployableObject instanceof WebResource) || (deployableObject instanceof NullDeployableObject)) {
            Object module = deployableObject.getDeployable();
            if (!(module instanceof IWebModule)) {
                return null;
            }
            java.net.URL url=null;
            try {
                Logger.println(Logger.INFO, this, "getLaunchable()", "url=" + url);
                
                if (deployableObject instanceof WebResource) {
                    WebResource resource = (WebResource) deployableObject;
                    String path = resource.getPath().toString();
                    Logger.println(Logger.INFO, this, "getLaunchable()", "path: " + path);
                    if ( path.startsWith("/"))
                       path = path.substring(1);
                    url = new java.net.URL( serviceUrl, path );
                    Logger.println(Logger.INFO, this, "getLaunchable()", "The URL for " + deployableObject + " is: " + url);
                    return new HttpLaunchable(url);
                }
		else
		   // make launchable client smart so it will prompt for the url.  
		   return new NullLaunchable();
            } catch (Exception e) {
                Logger.println(Logger.ERROR, this, "getLaunchable()", "Error getting URL for " + deployableObject, e);
                return null;
            }
        }
        return null;
    } 

}
