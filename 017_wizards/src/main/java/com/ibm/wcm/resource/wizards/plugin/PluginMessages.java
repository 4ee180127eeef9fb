/*
 * Looks up user-visible text in the plugin descriptor's resource bundle, which is fetched once
 * when the class is initialized, and can format a looked-up pattern with one argument.
 */
package com.ibm.wcm.resource.wizards.plugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;


public class PluginMessages {
    private static final String copyright="Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00A9 Copyright Example Corp.  2001, 2002";
    private static final String BUNDLE_NAME = "com.ibm.wcm.resource.wizards.test01"; //$NON-NLS-1$	
    private static final ResourceBundle RESOURCE_BUNDLE = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	private PluginMessages() {
		super();
	}
	

	
	  public static String getString(String key) { 
	        try { 
	            return RESOURCE_BUNDLE.getString(key); 
	        } catch (MissingResourceException e) { 
	            // Example: a missing key "title.x" yields "!title.x!", so the gap shows in the UI
	            // instead of an exception.
	            return '!' + key + '!'; 
	        } 
	  }

	  public static String getFormattedString(String key, Object arg){
		// The single argument fills {0}; for a missing key the marked key itself becomes the
		// pattern.
		return MessageFormat.format(getString(key), arg);	
	  } 
}
