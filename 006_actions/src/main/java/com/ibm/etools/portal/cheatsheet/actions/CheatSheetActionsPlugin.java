package com.ibm.etools.portal.cheatsheet.actions;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CheatSheetActionsPlugin extends AbstractUIPlugin {

  //The shared instance.
  private static CheatSheetActionsPlugin plugin;
  
  private static String pluginId;

  //Plugin descriptor, used to look up resource strings.
  private static IPluginDescriptor pluginDescriptor;
  /**
   * Constructor for CheatSheetActionsPlugin.
   * @param descriptor
   */
  public CheatSheetActionsPlugin(IPluginDescriptor descriptor) {
    // The statics set here must be in place before getResourceString or log can work.
    super(descriptor);
    plugin = this;
    pluginId = descriptor.getUniqueIdentifier();
    pluginDescriptor = descriptor;
  }

  /**
   * Returns the shared instance.
   */
  public static CheatSheetActionsPlugin getPlugin() {
    return plugin;
  }

  /**
   * Returns the string from the plugin's resource bundle.
   */
  public static String getResourceString(String key) {
    // pluginDescriptor is null until the constructor runs, so calling this earlier throws
    // NullPointerException.
    return pluginDescriptor.getResourceString(key);
  }

  /**
   * Logs the error message and the exception to the error log.
   * 
   * @param message
   *            the error message
   * @param ex
   *            the exception
   */
  public static void log(String message, Exception ex) {
    // Messages logged before the plugin instance exists are dropped silently.
    if (plugin != null) {
      // ERROR is used as both the severity and the status code.
      IStatus status = new Status(IStatus.ERROR, pluginId, IStatus.ERROR, message, ex);      
      plugin.getLog().log(status);
    }
  }

}
