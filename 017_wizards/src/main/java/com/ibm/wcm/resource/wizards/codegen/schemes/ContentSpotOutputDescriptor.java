/*
 * Describes the Java source file for a content spot. Unlike the table descriptors it carries no
 * table. It stores its file name root in its own field through the overridden getter and setter,
 * and it lets the user rename the file.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.ContentSpotGenerator;

import java.util.Locale;
import java.util.ResourceBundle;

public class ContentSpotOutputDescriptor extends OutputDescriptorImpl {

	private final ResourceBundle messages;
	/**
	 * AbstractResourceGenerationScheme passes the content spot model's class name here through the
	 * constructor, and any later setFileNameRoot call replaces it.
	 */
	private String fileNameRoot = null;
	/**
	 * ContentSpotOutputDescriptor constructor.
	 * @param pFileNameRoot java.lang.String
	 * @param pRelativeFilePath java.lang.String
	 */
	public ContentSpotOutputDescriptor(String pFileNameRoot, String pRelativeFilePath) {
		super(CONTENT_SPOT, pRelativeFilePath, new ContentSpotGenerator());
		messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault()); //$NON-NLS-1$
		setFileNameRoot(pFileNameRoot);
		this.fileNameSuffix = "";
		this.fileExtension  = "java";
	}
	/**
	 * @return java.lang.String
	 */
	public String getFileDescription() {
		// Localized description looked up by key in the bundle loaded for the default locale; a
		// missing key throws MissingResourceException.
		return messages.getString("Content_Spot_file_desc");
	}

	public String getFileNameRoot() {
		return fileNameRoot;
	}
	
	public void setFileNameRoot(String pFileNameRoot) {
		fileNameRoot = pFileNameRoot;
	}
	/**
	 * @return boolean
	 */
	public boolean canSetFileName() {
		return true;
	}	
}
