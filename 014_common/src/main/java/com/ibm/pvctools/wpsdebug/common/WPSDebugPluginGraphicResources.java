package com.ibm.pvctools.wpsdebug.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Class where the graphic resources of the WebSphere Portal Debug plugin configuration are stored.
 * It can retrieve the images of the plugin.
 */
public class WPSDebugPluginGraphicResources {
	/**
	 * Constants defining the images:
	 */
	public static final String IMG_PORTAL_SERVER_CONFIG_WIZ = "portalConfigWiz"; //$NON-NLS-1$ - the title image of the Portal configuration wizard
	/**
	 * These keys index both the plugin's image registry and the descriptor table.
	 */
	public static final String IMG_PORTAL_SERVER_INST_WIZ = "portalInstWiz"; //$NON-NLS-1$ - the title image of the Portal installation wizard
	/**
	 * The image registry containing images for this plugin configuration.
	 */
	private static ImageRegistry imageRegistry;
	/**
	 * The graphic image descriptions for the plugin's corresponding images.
	 */
	private static Hashtable imageDescriptors = new Hashtable();
	
	/**
	 * Returns the image with the specified key.
	 * 
	 * @param key		the key whose associated image is to be returned
	 * 
	 * @return	the image associated with the specified key, or <code>null</code>
	 */
	public static Image getImage(String key) {
		// Images are registered only on the UI thread, where Display.getCurrent() is non-null, so
		// null is returned until registration has happened.
		if (imageRegistry == null && Display.getCurrent() != null) {
			initialize();
		}
		// Reads the registry that initialize() fills.
		return imageRegistry == null ? null : imageRegistry.get(key);
	}

	/**
	 * Returns the image descriptor for the image with the specified key.
	 * 
	 * @param key		the key whose associated image is to be returned
	 * 
	 * @return	the image descriptor associated with the specified key, or <code>null</code>
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		// Registering here also fills imageDescriptors, which this method reads.
		if (imageRegistry == null && Display.getCurrent() != null) {
			initialize();
		}
		try {
			return (ImageDescriptor) imageDescriptors.get(key);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Initializes the registry for the specified plugin with the plugin's images.
	 * 
	 * @return a new image registry for the specified plugin.
	 */
	protected static ImageRegistry initialize() {
		Plugin wps = WPSDebugPlugin.getInstance();
		imageRegistry = new ImageRegistry();
		URL url = wps.getDescriptor().getInstallURL();
		// Resolved against the install URL; a malformed result silently skips that image.
		String iconDirPath = "icons//full//";//$NON-NLS-1$
		registerImage(
			imageRegistry,
			IMG_PORTAL_SERVER_CONFIG_WIZ,
			url,
			iconDirPath + "newPortletServerCfg_wiz_title.gif");//$NON-NLS-1$
		registerImage(
			imageRegistry,
			IMG_PORTAL_SERVER_INST_WIZ,
			url,
			iconDirPath + "newPortletServerCfgInst_wiz_title.gif");//$NON-NLS-1$
		return imageRegistry;
	}
	
	/**
	 * Registers the named image with the given <code>ImageDescriptor</code>,
	 * in the current image registry.
	 * 
	 * @param name the name to use for the image key
	 * @param filePath the file path to the image
	 */
	private static void registerImage(String name, String filePath) {
		// A null location class makes filePath an absolute or working-directory path.
		ImageDescriptor iDesc = ImageDescriptor.createFromFile(null, filePath);
		WPSDebugPlugin.getInstance().getImageRegistry().put(name, iDesc);
		imageDescriptors.put(name, iDesc);
	}
	
	/**
	 * Registers the named image with the given <code>ImageDescriptor</code>,
	 * in the current image registry.
	 * 
	 * @param name the name to use for the image key
	 * @param url the base URL of the image
	 * @param filePath the file path to the image
	 */
	private static void registerImage(String name, URL url, String filePath) {
		try {
			// A relative filePath resolves against url, so url needs a trailing slash for filePath
			// to be appended.
			ImageDescriptor iDesc = ImageDescriptor.createFromURL(new URL(url, filePath));
			WPSDebugPlugin.getInstance().getImageRegistry().put(name, iDesc);
			imageDescriptors.put(name, iDesc);
		} catch (MalformedURLException e) {
		}
	}
	
	/**
	 * Creates an image with the given URL information and adds it to
	 * the given registry.
	 * A cache is maintained for the cached image descriptor for later use.
	 */
	private static void registerImage(
		ImageRegistry registry,
		String name,
		URL url,
		String filePath) {
		try {
			// Puts the image in the given registry rather than the plugin's, and still caches the
			// descriptor for getImageDescriptor().
			ImageDescriptor iDesc = ImageDescriptor.createFromURL(new URL(url, filePath));
			registry.put(name, iDesc);
			imageDescriptors.put(name, iDesc);
		} catch (MalformedURLException e) {
		}
	}
}
