/*
 * Supplies localized strings to the report screens from two bundles: a base bundle found on the
 * class path, and an optional custom bundle read from the directory named by the pzn.root.dir
 * system property. setResourceBundle(Locale) must run first, because both getString methods return
 * null until a bundle is loaded. Lookups try the base bundle first and fall back to the custom
 * one, so the custom file can add keys but never replace a base value.
 */
package com.ibm.wcp.author.feedback.reports;

import com.ibm.wcm.utils.AbstractUIUtility;
import com.ibm.wcm.utils.Logger;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FeedbackUIUtility extends AbstractUIUtility implements Serializable {
    
    protected ResourceBundle customResourceBundle = null;
	
    public int setResourceBundle(Locale alocal) {
    	
        // Loading happens only once; after the base bundle is set, later calls with another locale
        // change nothing and return 0.
        if ( super.currentResourceBundle == null ) {
            try {
                super.currentResourceBundle = ResourceBundle.getBundle("com.ibm.wcp.author.feedback.reports.WCPReportsTab", alocal);
            
                try {
                	// Custom strings are loaded from the directory named by the pzn.root.dir system property
                	URLClassLoader urlLoader = new URLClassLoader(new URL[] {new URL("file:" + System.getProperty("pzn.root.dir") + File.separator)});
                	// If the base bundle is missing, getBundle throws before this point and the
                	// custom bundle is never tried. If only the custom bundle is missing, its
                	// MissingResourceException reaches the outer catch while the base bundle stays
                	// set, so the method still returns 0. An unset pzn.root.dir makes the path
                	// read "file:null/".
                	customResourceBundle = ResourceBundle.getBundle("WCPReportStrings", alocal, urlLoader);
                }
                catch(MalformedURLException e) {
            		if ( Logger.isTraceEnabled(Logger.L2) ) {
    					Logger.trace(Logger.L2, this.getClass().getName(), "setResourceBundle", "exception in setResourceBundle: " + e.getMessage());
    					e.printStackTrace();
            		}
                }
            } catch ( Throwable t ) {
        		if ( Logger.isTraceEnabled(Logger.L2) ) {
					Logger.trace(Logger.L2, this.getClass().getName(), "setResourceBundle", "exception in setResourceBundle: " + t.getMessage());
					t.printStackTrace();
        		}
            }
            
            if ( customResourceBundle == null) {
                if ( Logger.isTraceEnabled(Logger.L1) ) 
					Logger.trace(Logger.L1, this.getClass().getName(), "setResourceBundle", "customResourceBunle is null");
            } else {
                try {
                    if ( Logger.isTraceEnabled(Logger.L1) ) {
						Logger.trace(Logger.L1, this.getClass().getName(), "setResourceBundle", "Iterating strings in custom string file");
						// Keys are listed only when tracing is on, so this loop has no effect
						// otherwise.
						Enumeration e = customResourceBundle.getKeys();
						while (e.hasMoreElements()) {
							Logger.trace(Logger.L1, this.getClass().getName(), "setResourceBundle", "Found string: " + e.nextElement());
						}
                	}
                } catch ( Throwable tt ) {
            		if ( Logger.isTraceEnabled(Logger.L2) ) {
						Logger.trace(Logger.L2, this.getClass().getName(), "setResourceBundle", "Exception: " + tt.getMessage());
						tt.printStackTrace();
            		}
                }	
            }
        }

        // 0 means a base bundle is loaded and 1 means it is not, whatever happened to the custom
        // bundle.
        return (super.currentResourceBundle != null) ? 0 : 1;
    }

    public int setResourceBundle(Locale alocal, String aBundle) {
        // Ignores both arguments and always returns 1 without loading a bundle.
        return 1;
    }

    public ResourceBundle getResourceBundle() {
        return null;
    }    
    
    /** Method getString.  @param key @return String */
    public String getString(String key) {
        String rtn = null;
        if ( super.currentResourceBundle != null ) {
            try {
                rtn = super.currentResourceBundle.getString(key);
            } catch ( MissingResourceException mre ) {}
        }
        
        if ( (rtn == null) && (customResourceBundle != null) ) {
            try {
                rtn = customResourceBundle.getString(key);
            } catch ( MissingResourceException mre ) {}
        }
        
        return rtn;
    }

    /** Method getString.  @param key @param strings @return String */
    public String getString(String key, Object[] strings) {
        String str = null;
        if ( super.currentResourceBundle != null ) {
            try {
                str = super.currentResourceBundle.getString(key);
            } catch ( MissingResourceException mre ) {}
        }
		
        // Formatting runs only when arguments are given, so with null or an empty array the raw
        // pattern is returned; for example, the pattern "{0} rows" with {"5"} gives "5 rows".
        if ( (str != null) && (strings != null) && (strings.length > 0) ) {
            str = MessageFormat.format(str, strings);
        }

        // str is still null here only when the base bundle lacks the key, because format never
        // returns null for a non-null pattern.
        if ( str == null ) {
			if ( customResourceBundle != null ) {
				try {
					str = customResourceBundle.getString(key);		
				} catch ( MissingResourceException mre ) {}
			}		
			
			if ( (str != null) && (strings != null) && (strings.length > 0) ) 
				str = MessageFormat.format(str, strings);
        }	
		
        return str;
    }

}
