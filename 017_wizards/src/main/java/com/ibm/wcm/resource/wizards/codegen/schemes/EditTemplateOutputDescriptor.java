/*
 * Describes the JSP file that EditTemplateGenerator produces for one resource table. The
 * constructor passes a fixed code, the path, the table and a new generator to
 * TemplateOutputDescriptor, then applies the caller's file name root and style sheet, an empty
 * suffix and the jsp extension.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.EditTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

public class EditTemplateOutputDescriptor extends TemplateOutputDescriptor {
	private final ResourceBundle messages;
	/**
	 * @param pFileNameRoot
	 * @param pStyleSheetName
	 * @param pRelativeFilePath
	 * @param pResourceTable
	 */
	public EditTemplateOutputDescriptor(String pFileNameRoot,
										String pStyleSheetName,
										String pRelativeFilePath,
										IResourceTable pResourceTable) {
		super(201, pRelativeFilePath, pResourceTable, new EditTemplateGenerator());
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
		// Localized text keyed in the bundle loaded for the default locale; a missing key throws
		// MissingResourceException.
		return messages.getString("Resource_Edit_Template_file_desc");
	}
}
