package com.ibm.etools.portal.preview;

import com.ibm.etools.server.ui.internal.Trace;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Repository of all images used in the portlet preview plugin. Images are registered
 * by key in an image registry and subsequently accessed by key.
 * <p>
 * It is expected that whenever this class is referenced, Eclipse is running
 * and a workbench is present. Therefore, plugin state checking is left out
 * of methods like #getImage here.
 * </p>
 */
public class ImageResource
{
  /**
   * All three maps are built lazily by initializeImageRegistry, so each stays null until getImage
   * or getImageDescriptor is first called.
   */
  private static ImageRegistry imageRegistry;
  private static Map imageDescriptors;
  /**
   * Nothing in this class ever puts a value in this map or creates it, so dispose reaches it only
   * as null.
   */
  private static Map elementImages;

  private ImageResource()
  {
    // nothing
  }

  /**
   * Disposes of all dynamic images and their associated element images.
   */
  protected static void dispose()
  {
    // The catch also takes the NullPointerException raised when elementImages was never created,
    // so dispose never throws.
    try
    {
      Trace.trace("Disposing of element images");
      for (Iterator it = elementImages.values().iterator(); it.hasNext();)
      {
        
        ((Image) it.next()).dispose();
      }
    }
    catch (Exception e)
    {
      Trace.trace("Could not dispose of images");
    }
  }

  /**
   * Returns the image with the given key, or <code>null</code>.
   * 
   * @param key the string key of the image to get
   * @return the image with the given key, or <code>null</code>
   */
  public static Image getImage(String key)
  {
    // Lazy init is keyed on imageRegistry alone, so imageDescriptors must be created in the same
    // call.
    if (imageRegistry == null)
      initializeImageRegistry();
    
    return imageRegistry.get(key);
  }

  /**
   * Returns the image descriptor with the given key, or <code>null</code>.
   * 
   * @param key the string key of the image descriptor to get
   * @return the image descriptor with the given key, or <code>null</code>
   */
  public static ImageDescriptor getImageDescriptor(String key)
  {
    if (imageRegistry == null)
      initializeImageRegistry();

    // The descriptor is read from this separate map rather than from the registry, so both must be
    // filled together.
    return (ImageDescriptor) imageDescriptors.get(key);
  }

  /**
   * Initializes the image registry by registering all images that will be
   * used in the plugin.
   */
  protected static void initializeImageRegistry()
  {
    // The registry is replaced on every call, so calling this again drops all earlier entries.
    imageRegistry = new ImageRegistry();
    imageDescriptors = new HashMap();
    
    //workbench
    registerImage(IMG_CTOOL_PREVIEW_PORTLET, URL_CTOOL + "preview_portlet.gif");
    registerImage(IMG_CTOOL_RESET_PORTLET_PREVIEW, URL_CTOOL + "reset_portlet_preview.gif");
    registerImage(IMG_ETOOL_PREVIEW_PORTLET, URL_ETOOL + "preview_portlet.gif");
    registerImage(IMG_ETOOL_RESET_PORTLET_PREVIEW, URL_ETOOL + "reset_portlet_preview.gif");
    registerImage(IMG_DTOOL_PREVIEW_PORTLET, URL_DTOOL + "preview_portlet.gif");
    registerImage(IMG_DTOOL_RESET_PORTLET_PREVIEW, URL_DTOOL + "reset_portlet_preview.gif");
  }

  /**
   * URL for base of the icon directory
   */
  private static final URL ICON_BASE_URL;
  /**
   * Relative to the plugin install URL; for example "icons/full/" + "ctool16/" +
   * "preview_portlet.gif".
   */
  private static final String BASE_URL = "icons/full/";
  
  private static final String URL_CTOOL = "ctool16/";
  private static final String URL_ETOOL = "etool16/";
  private static final String URL_DTOOL = "dtool16/";
  
  static {
    // A failed lookup leaves the base null so that class loading still succeeds; registerImage
    // then records the error for each image.
    URL iconsURL = null;
    try {
      PortletPreviewPlugin portletPreviewPlugin = PortletPreviewPlugin.getInstance();
      iconsURL = portletPreviewPlugin.getDescriptor().getInstallURL();
    } catch (Exception e) {
      Trace.trace("Could not set icon base URL", e);
    }
    ICON_BASE_URL = iconsURL;
  }

  /**
   * Note: An image registered in this method can be referenced by its key in
   * any Eclipse plugin that lists this plugin as a prerequisite. However,
   * unless the registered image is a shared image, there are no API's for
   * accessing this image externally. This makes it impossible to share images
   * between your views and editors if the images are not shared images.
   */
  private static void registerImage(String key, String fileLocation)
  {
    try
    {
      // With a null base this URL constructor throws on a relative path, and the catch below skips
      // the image, so getImage returns null for its key.
      ImageDescriptor desc = ImageDescriptor.createFromURL(new URL(
          ICON_BASE_URL, BASE_URL + fileLocation));
      imageRegistry.put(key, desc);
      imageDescriptors.put(key, desc);
    }
    catch (Exception e)
    {
      Trace.trace("Error registering image " + key + " from " + fileLocation,
          e);
    }
  }

//workbench toolbar image items
public final static String IMG_CTOOL_PREVIEW_PORTLET = "IMG_CTOOL_CLIENT";
/**
 * Keys must stay distinct, because a second put under the same key replaces the descriptor in
 * imageDescriptors.
 */
public final static String IMG_CTOOL_RESET_PORTLET_PREVIEW = "IMG_CTOOL_CLIENT2";

public final static String IMG_ETOOL_PREVIEW_PORTLET = "IMG_ETOOL_CLIENT";
public final static String IMG_ETOOL_RESET_PORTLET_PREVIEW = "IMG_ETOOL_CLIENT2";

public final static String IMG_DTOOL_PREVIEW_PORTLET = "IMG_DTOOL_CLIENT";
public final static String IMG_DTOOL_RESET_PORTLET_PREVIEW = "IMG_DTOOL_CLIENT2";
}
