/*
 * Describes the JSP file that AuthorDataTemplateGenerator produces for one resource table, built
 * like the other template descriptors but with an empty style sheet, an empty suffix and the jsp
 * extension.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.AuthorDataTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

public class AuthorDataTemplateOutputDescriptor extends TemplateOutputDescriptor {
	private final ResourceBundle messages;
	/**
	 * @param pFileNameRoot
	 * @param pRelativeFilePath
	 * @param pResourceTable
	 */
	public AuthorDataTemplateOutputDescriptor(String pFileNameRoot,
										String pRelativeFilePath,
										IResourceTable pResourceTable) {
		super(204, pRelativeFilePath, pResourceTable, new AuthorDataTemplateGenerator());
		messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault()); //$NON-NLS-1$
		setFileNameRoot(pFileNameRoot);
		setStyleSheetName("");
		this.fileNameSuffix = "";
		this.fileExtension  = "jsp";
	}
	/**
	 * @return boolean
	 */
	public boolean canSetFileName() {
		// The file name root given to the constructor stays fixed, so callers cannot rename this
		// file.
		return false;
	}

	/**
	 * @return java.lang.String
	 */
	public String getFileDescription() {
		// Localized description looked up by key in the bundle loaded for the default locale; a
		// missing key throws MissingResourceException.
		return messages.getString("Resource_AuthorData_Template_file_desc");
	}
}
