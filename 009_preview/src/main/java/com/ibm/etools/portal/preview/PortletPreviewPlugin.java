/*
 * Runs the preview plugin's lifecycle and keeps static state that the rest of the package reads:
 * the singleton set in the constructor, a lazily created message logger, the resource bundle
 * loaded in startup, the last preview result and a status line manager. The constructor must run
 * before getInstance, logging through Logger or getInstallLocation is used. startup loads the
 * bundle, after which getResourceStr resolves keys instead of echoing them. It then walks the
 * workbench to find a status line, and the status message helpers do nothing if that walk came up
 * empty.
 */
package com.ibm.etools.portal.preview;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * <p>
 * Portlet preview plugin helper.
 * </p>
 */

public class PortletPreviewPlugin extends AbstractUIPlugin implements IPluginHelper 
{
  protected static PortletPreviewPlugin singleton;
  
  private static ResourceBundle resourceStrs = null;
  private static IPath installLocationPath = null;
    
  private static MsgLogger msgLogger = null;
  private static PortletPreviewResult result = null;
  private static IStatusLineManager status = null; 
    
	/**
	 * @see org.eclipse.core.runtime.Plugin#Plugin(IPluginDescriptor)
	 */
	public PortletPreviewPlugin(IPluginDescriptor descriptor) 
  {
		super(descriptor);
				
		singleton = this;
    
    msgLogger = getMsgLogger();
    // The logger is created here, after singleton is assigned, so Logger can later obtain it
    // through getInstance during startup.
    msgLogger.write(4, PortletPreviewConstants.PLUGIN_VERSION);
	}
	
  public static PortletPreviewPlugin getInstance()
  {
    return singleton;
  }
  
	/**
	 * @see com.ibm.etools.logging.util.IPluginHelper#getMsgLogger()
	 */
	public MsgLogger getMsgLogger() {
    
  	// The logger is created once from a name derived from this plugin; every later call, including
  	// the one from Logger, gets the same instance.
  	if (msgLogger == null) 
    {
		  msgLogger = (MsgLogger)MsgLogger.getFactory().getLogger(PluginHelperImpl.getMsgLoggerName(this), this);
	  }

	  return msgLogger;
  }

	/**
	 * @see com.ibm.etools.logging.util.IPluginHelper#getMsgLoggerConfig()
	 */
	public Hashtable getMsgLoggerConfig() {
		return getMsgLoggerConfig(this);
	}

	public Hashtable getMsgLoggerConfig(Plugin plugin){
		return (new PluginHelperImpl()).getMsgLoggerConfig(plugin);
	}

	/**
   * Returns the string from the plugin's resource bundle, or 'key' if not found.
   */
  public static String getResourceStr(String key)
  {
    // Falls back to the key itself when the bundle is not loaded yet or was missing, when the key
    // is null, or when it has no entry; before startup, getResourceStr("Label_PortletPreview")
    // returns "Label_PortletPreview".
    String temp = key;

    if ((getResourceStrs() != null) && (key != null))
    {
      try {
        temp = getResourceStrs().getString(key);
      }
      catch (MissingResourceException e)
      {
        temp = key;
      }
    }
    return temp;
  }

  /**
   * Resolves key to a pattern and fills {0} with the resolved msgId text: if key maps to "Cannot
   * open {0}" and msgId maps to "file", the result is "Cannot open file"; a null key returns null.
   */
  public static String getResourceStr(String key, String msgId)
  {
    String temp = key;
    
    try {
      if(temp != null){
        temp = getResourceStr(key);
        String msg = getResourceStr(msgId);

        Object[] arguments = {msg};
        
        temp = MessageFormat.format(temp,arguments);
      }
    }
    catch (MissingResourceException e){
      temp = key;
    }
    
    return temp;
  }

  /**
   * Works like the two-argument form but fills {0} and {1} from msgId and msgId2.
   */
  public static String getResourceStr(String key, String msgId, String msgId2)
  {
    String temp = key;
    
    try {
      if(temp != null){
        temp = getResourceStr(key);
        String msg = getResourceStr(msgId);
        String msg2 = getResourceStr(msgId2);

        Object[] arguments = {msg,msg2};
        
        temp = MessageFormat.format(temp,arguments);
      }
    }
    catch (MissingResourceException e){
      temp = key;
    }
    
    return temp;
  }

  public static PortletPreviewResult getPreviewResult()
  {
    return result;
  }
  
  public static void setPreviewResult(boolean r, String title, String msg)
  {
    // One result object is created lazily and then reused, so each call overwrites all three
    // fields of the instance that getPreviewResult returns.
    if (result == null)
      result = new PortletPreviewResult();
    
    result.setResult(r);
    result.setDlgTitle(title);
    result.setDlgMessage(msg);    
  }

  public static void setPreviewResult(boolean r, String msg)
  {
    if (result == null)
      result = new PortletPreviewResult();
    
    result.setResult(r);
    // The title comes from the bundle, or is the key text itself when the bundle is not loaded.
    result.setDlgTitle(getResourceStr("Label_PortletPreview"));
    result.setDlgMessage(msg);    
  }
    
  public static void setStatusLineMessage(String msg)
  {
  	// status is only set when startup found a created view; otherwise status messages are dropped
  	// silently.
  	if (status == null)
      return; 
    
  	status.setMessage(msg);
    status.update(true);
  }

  public static void setStatusLineErrorMessage(String msg)
  {
    if (status == null)
      return; 
  	
	  status.setErrorMessage(msg);
    status.update(true);
  }  
  
  /**
   * @return Returns the resourceStrs.
   */
  public static ResourceBundle getResourceStrs() {
    return resourceStrs;
  }

  /**
   * @see com.ibm.etools.logging.util.IPluginHelper#setMsgLoggerConfig(Hashtable)
   */
  public void setMsgLoggerConfig(Hashtable msgLoggerConfig) {
    ((AbstractMessageLogger)getMsgLogger()).setMsgLoggerConfig(msgLoggerConfig);
  }

  public void shutdown() throws CoreException
  {
    if(Logger.isLog())
      Logger.println(Logger.INFO, this, "shutdown()", "Shutting down the plugin: " + PortletPreviewConstants.PLUGIN_ID);      
    
    // The two log lines wrap super.shutdown, so the finish message is written after the platform's
    // shutdown work.
    super.shutdown();

    if(Logger.isLog())
      Logger.println(Logger.INFO, this, "shutdown()", "Finished shutting down the plugin: " + PortletPreviewConstants.PLUGIN_ID);            
    Logger.closeLogFile();
  }

 public void startup() throws CoreException
  {
    super.startup();

    // Logger is initialised right after super.startup so that the messages below reach the message
    // logger.
    Logger.initLogFile();
    
    if(Logger.isLog())
      Logger.println(Logger.INFO, this, "startup()", "Initializing the plugin: " + PortletPreviewConstants.PLUGIN_ID);      
    
    try
    {
      // A missing bundle leaves resourceStrs null; the check below logs that, and getResourceStr
      // then echoes keys.
      resourceStrs = getDescriptor().getResourceBundle();
    }
    catch (MissingResourceException x)
    {
      // a missing bundle is reported below
    }
    
    if(resourceStrs == null)
      Logger.println(Logger.ERROR, this, "startup()", "Error: cannot find the plugin resource file.");
    
    if(Logger.isLog())
      Logger.println(Logger.INFO, this, "startup()", "Finished initializing the plugin: " + PortletPreviewConstants.PLUGIN_ID);
    
    // Any link in the chain of workbench, window, page, view, site and action bars may be absent;
    // the first null ends startup with status still null.
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench == null)
      return;
    
    IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
    if (window == null)
      return;
    
    IWorkbenchPage page = window.getActivePage();
    if (page == null)
      return;
 
    IViewReference[] views = page.getViewReferences();
        
    // The status line is taken from the first view reference whose view has been created, so at
    // least one reference is needed.
    if (views == null || views.length == 0)                        
      return;

    IViewPart view = null;
    // getView(false) does not restore views, so references whose view was never created yield
    // null; the loop stops at the first created one.
    for (int i = 0; i < views.length && view == null; i++)
      view = views[i].getView(false);
    if (view == null)
      return;
    
    IViewSite site = view.getViewSite();
    if (site == null)
      return;

    IActionBars actionBars = site.getActionBars();
    if (actionBars == null)
      return;
    
    status = actionBars.getStatusLineManager();
  }

  public static IPath getInstallLocation() {
    // Computed once from the singleton's location and cached; this needs the constructor to have
    // run.
    if (installLocationPath == null)
    {
      String wteInstallLocation = FileUtil.getPluginFullLocationPath(PortletPreviewPlugin.getInstance());
      installLocationPath = new Path(wteInstallLocation);
    }
    return installLocationPath;
  }
 }
