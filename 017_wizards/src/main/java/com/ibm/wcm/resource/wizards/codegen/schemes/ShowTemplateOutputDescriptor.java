/*
 * Describes the show JSP template of a resource table. The name root and style sheet from the
 * constructor are kept in the descriptor, and the description is looked up in the message bundle.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.ShowTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

public class ShowTemplateOutputDescriptor extends TemplateOutputDescriptor {
	
	private final static String copyright= "Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor  2001, 2002";

	private final ResourceBundle messages =			
		ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

	public ShowTemplateOutputDescriptor(String fileNameRoot, String style, String packagePath, IResourceTable resourceTable) {
		super(SHOW_TEMPLATE, packagePath, resourceTable, new ShowTemplateGenerator());
		// Runs after the SHOW_TEMPLATE settings from super and stores the root here, not in the
		// table.
		setFileNameRoot(fileNameRoot);
		setStyleSheetName(style);
		this.fileNameSuffix = "";
		this.fileExtension = JSP_FILE_EXTENSION;
	}


	/**
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor#getFileDescription()
	 */
	public String getFileDescription() {
		// Uses the same key the base setOutputType reads for SHOW_TEMPLATE, but reads it again on
		// every call.
		return messages.getString("Resource_Show_Template_file_desc");
	}


}
