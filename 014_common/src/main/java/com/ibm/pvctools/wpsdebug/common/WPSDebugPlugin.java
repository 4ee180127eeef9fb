package com.ibm.pvctools.wpsdebug.common;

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
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The <b>WPSDebugPlugin</b> class represents the plugin configuration for the WebSphere Portal Debug plugin.
 */
public class WPSDebugPlugin extends AbstractUIPlugin implements IPluginHelper {

	/**
	 * The singleton instance of this plugin.
	 */
	protected static WPSDebugPlugin singleton;
	/**
	 * The plugin configuration resource strings.
	 */
	private static ResourceBundle resourceStrs = null;	// the plugin resource strings
	/**
	 * The full path where the plugin is installed.
	 */
	private static IPath installLocationPath = null;	// the full path where the plugin is installed
	/**
	 * The logger that is used for system and activity logging for this plugin.
	 */
	private static MsgLogger msgLogger = null;

	/**
	 * Constructs a new instance of this class given its descriptor.
	 * 
	 * @param descriptor	the descriptor of this plugin
	 */
	public WPSDebugPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// The singleton is set before getMsgLogger() runs, so that code which calls getInstance()
		// during logger creation gets this instance.
		WPSDebugPlugin.singleton = this;

		// Assigns the static field, which getMsgLogger() may already have filled; the cast assumes
		// the factory returns an AbstractMessageLogger.
		msgLogger = getMsgLogger();
		((AbstractMessageLogger) msgLogger).write(3, descriptor.getVersionIdentifier().toString());
	}

	/**
	 * Returns the instance of this <b>WPSDebugPlugin</b> class.
	 */
	public static WPSDebugPlugin getInstance() {
		return singleton;
	}

	/**
	 * Returns the logger that is used for system and activity logging for this plugin.
	 * 
	 * @return	a reference to a <code>com.ibm.etools.logging.util.MsgLogger</code> object
	 */
	public MsgLogger getMsgLogger() {
		// Created lazily once, with this plugin passed as the IPluginHelper that supplies its
		// configuration.
		if (msgLogger == null) {
			// Use a plugin message logger
			msgLogger = (MsgLogger) MsgLogger.getFactory().getLogger(PluginHelperImpl.getMsgLoggerName(this), this);
		}
		return msgLogger;
	}
	public Hashtable getMsgLoggerConfig() {
		return getMsgLoggerConfig(this);
	}

	public Hashtable getMsgLoggerConfig(Plugin plugin) {
		return new com.ibm.etools.logging.util.PluginHelperImpl().getMsgLoggerConfig(plugin);
	}

	/**
	 * Returns the plugin configuration resource string corresponding to the given key.
	 * 
	 * @param key		the key value
	 * 
	 * @return	the plugin configuration resource string, <code>key</code> if the plugin configuration
	 * 		resource string could not be found
	 */
	public static String getResourceStr(String key) {
		// Falls back to the key itself when the bundle is not loaded, the key is null or the entry
		// is missing.
		String result = key;
		if (getResourceStrs() != null && key != null) {
			try {
				result = getResourceStrs().getString(key);
			} catch (MissingResourceException mre) {
			}
		}
		return result;
	}

	/**
	 * Returns the plugin configuration resource string corresponding to the given key,
	 * by substituting the argument corresponding to the second key into the string.
	 * 
	 * @param key		the key value
	 * @param key2		the key value for the second parameter
	 * 
	 * @return	the plugin configuration resource string, <code>key</code> if the plugin configuration
	 * 		resource string could not be found
	 */
	public static String getResourceStr(String key, String key2) {
		// Each argument is itself a resource key and is looked up before it is substituted into
		// the {0} placeholder.
		String result = key;
		if (result != null) {
			try {
				result = getResourceStr(key);
				String s2 = getResourceStr(key2);
				result = MessageFormat.format(result, new String[] {s2});
			} catch (MissingResourceException mre) {
			}
		}
		return result;
	}

	/**
	 * Returns the plugin configuration resource strings corresponding to the given key,
	 * by substituting the arguments corresponding to the second key and the third key into the string.
	 * 
	 * @param key		the key value
	 * @param key2		the key value for the second parameter
	 * @param key3		the key value for the third parameter
	 * 
	 * @return	the plugin configuration resource string, <code>key</code> if the plugin configuration
	 * 		resource string could not be found
	 */
	public static String getResourceStr(String key, String key2, String key3) {
		// key2 and key3 fill placeholders {0} and {1}; for example "Copy {0} to {1}" with "a" and
		// "b" gives "Copy a to b".
		String result = key;
		if (result != null) {
			try {
				result = getResourceStr(key);
				String s2 = getResourceStr(key2);
				String s3 = getResourceStr(key3);
				result = MessageFormat.format(result, new String[] {s2, s3});
			} catch (MissingResourceException mre) {
			}
		}
		return result;
	}

	/**
	 * Returns the set of resource strings for this plugin configuration.
	 */
	public static ResourceBundle getResourceStrs() {
		// Null until startup() has loaded the bundle, or if loading failed.
		return resourceStrs;
	}

	/**
	 * Sets this plugin's message logger configuration by using the specified properties (name/value pairs).
	 * 
	 * @param ht	the message logger configuration properties
	 */
	public void setMsgLoggerConfig(Hashtable ht) {
		((AbstractMessageLogger) getMsgLogger()).setMsgLoggerConfig(ht);
	}

	/**
	 * Stops the plugin.
	 * 
	 * @exception CoreException Shutdown Failure
	 */
	public void shutdown() throws CoreException {
		if (Logger.isLog()) {
			Logger.println(
				Logger.INFO,
				this,
				"shutdown()",
				"Shutting down the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Logged before and after super.shutdown(), so the final message must not depend on
		// anything the superclass releases.
		super.shutdown();
		if (Logger.isLog()) {
			Logger.println(
				Logger.INFO,
				this,
				"shutdown()",
				"Finished shutting down the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Logger.closeLogFile();
	}

	/**
	 * Starts up the plugin.
	 * 
	 * This method will be called automatically when a plugin in this Eclipse plug-in registry is invoked
	 * for the first time.
	 * 
	 * @exception CoreException Startup Failure
	 */
	public void startup() throws CoreException {
		super.startup();
		// The logger must be obtained before the first Logger call, because print() discards
		// messages while it is null.
		Logger.initLogFile();
		if (Logger.isLog()) {
			Logger.println(
				Logger.INFO,
				this,
				"startup()",
				"Initializing the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			// load the resource bundle for this plugin configuration
			WPSDebugPlugin.resourceStrs = this.getDescriptor().getResourceBundle();
		} catch (MissingResourceException mre) {
		}
		// A missing bundle is logged, not thrown; getResourceStr then returns the keys themselves.
		if (resourceStrs == null) {
			Logger.println(
				Logger.ERROR,
				this,
				"startup()", //$NON-NLS-1$
				"Error: cannot find the plugin resource file."); //$NON-NLS-1$
		}
		if (Logger.isLog()) {
			Logger.println(
				Logger.INFO,
				this,
				"startup()",
				"Finished initializing the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID);//$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	/**
	 * Returns the full path where the wpsdebug plugin is installed.
	 */
	public static IPath getInstallLocation() {
		// Cached after the first call; this assumes getInstance() is already set.
		if (installLocationPath == null) {
			String iLocationPath = FileUtil.getPluginFullLocationPath(getInstance());
			installLocationPath = new Path(iLocationPath);
		}
		return installLocationPath;
	}
}
