/*
 * Groups either the tables or the views of one schema under a named node. The type chosen at
 * construction decides which list getContents returns and which localized label getName reads from
 * the plugin's resource bundle.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.model.ISchema;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.ResourceBundle;


/**
 * Groups the tables or the views of a schema under a named folder.
 */
public class Folder {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
	
	/**
	 * Loaded once per folder from the plugin descriptor so that getName can localize the label.
	 */
	private final ResourceBundle messages;

	protected ISchema schema;
	protected int type;
	
	/**
	 * These two constants are the only types getContents recognises.
	 */
	public static final int TABLES = 1;
	public static final int VIEWS = 2;
	
	public Folder(int type, ISchema schema) {
		messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
		this.schema = null;
		this.type = 0;
		this.type = type;
		this.schema = schema;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Any type other than TABLES or VIEWS yields null rather than an empty array.
	 */
	public Object[] getContents() {
		if (type == TABLES) {
			return schema.getTables();
		} else if (type == VIEWS) {
			return schema.getViews();
		} else {
			return null;
		}
	}
	
	public Object getParent() {
		return schema;
	}
		
	public String getName() {
		// Every type other than TABLES is labelled with the VIEWS key.
		return (type == TABLES) ? messages.getString("TABLES") : messages.getString("VIEWS"); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
