/*
 * Describes the JSP file that AddTemplateGenerator produces for one resource table. The
 * constructor passes a fixed code, the path, the table and a new generator to
 * TemplateOutputDescriptor, then applies the caller's file name root and style sheet, an empty
 * suffix and the jsp extension.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.AddTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

public class AddTemplateOutputDescriptor extends TemplateOutputDescriptor {
	private final ResourceBundle messages;
	/**
	 * @param pFileNameRoot
	 * @param pStyleSheetName
	 * @param pRelativeFilePath
	 * @param pResourceTable
	 */
	public AddTemplateOutputDescriptor(String pFileNameRoot,
										String pStyleSheetName,
										String pRelativeFilePath,
										IResourceTable pResourceTable) {
		super(200, pRelativeFilePath, pResourceTable, new AddTemplateGenerator());
		// Loaded per instance for the default locale; getBundle throws MissingResourceException if
		// the bundle cannot be found.
		messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault()); //$NON-NLS-1$
		setFileNameRoot(pFileNameRoot);
		setStyleSheetName(pStyleSheetName);
		this.fileNameSuffix = "";
		this.fileExtension  = "jsp";
	}
	/**
	 * @return java.lang.String
	 */
	public String getFileDescription() {
		return messages.getString("Resource_Add_Template_file_desc");
	}
}
