/*
 * Reads four publishing settings from wizards.properties in the plugin install directory, once,
 * when the class is first initialised. Keys missing from the file fall back to the uppercase
 * default constants, and values read are trimmed. If the file cannot be resolved, opened or read,
 * the error is printed and all four settings take their defaults.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.io.FileInputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

public class WizardSettings {
    public static String RULE_PUBLISHER = "wps/PersAdmin/publishtarget"; //$NON-NLS-1$
    public static String HRF_PUBLISHER = "wps/PersAdmin/servlet/com.ibm.servlet.personalization.ImportExport.ImportServlet"; //$NON-NLS-1$
    public static String XML_ENCODING =  "UTF-8"; //$NON-NLS-1$
	public static String CONTEXT_ROOT =  "/wps/wcp"; //$NON-NLS-1$
    
	
    /**
     * These hold the effective values, and the uppercase fields above only supply fallbacks.
     */
    public static String rulePublisher;
    public static String hrfPublisher;
    public static String xmlEncoding;
    public static String contextRoot;
    
    static {
		Properties prop = new Properties();
		
		try {
		    // The file name is appended straight onto the resolved install path, so that path must
		    // end with a separator.
		    String wcmFilename = Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).getPath() +"wizards.properties";   //$NON-NLS-1$
		    FileInputStream fis = new FileInputStream(wcmFilename); 
			
			// The finally closes the stream even when load throws, after which the catch applies
			// all defaults.
			try {
				prop.load(fis);
			} finally {
				fis.close();
			}
			
			String tmp;
			tmp = prop.getProperty("RULE_PUBLISHER", RULE_PUBLISHER);  //$NON-NLS-1$
			if(tmp != null)rulePublisher = tmp.trim();
			
			tmp = prop.getProperty("HRF_PUBLISHER", HRF_PUBLISHER);  //$NON-NLS-1$
			if(tmp != null)hrfPublisher = tmp.trim();
			
			tmp = prop.getProperty("XML_ENCODING", XML_ENCODING);  //$NON-NLS-1$
			if(tmp != null)xmlEncoding = tmp.trim();
			
			tmp = prop.getProperty("CONTEXT_ROOT", CONTEXT_ROOT);  //$NON-NLS-1$
			if(tmp != null)contextRoot = tmp.trim();
		} catch (Exception exc) {
		    System.out.println("WCPWizardsSettings: " + exc);   //$NON-NLS-1$
		    exc.printStackTrace(System.out);
		    rulePublisher = RULE_PUBLISHER;
		    hrfPublisher = HRF_PUBLISHER;
		    xmlEncoding =  XML_ENCODING;
		    contextRoot = CONTEXT_ROOT;
		}
    }
    
}
