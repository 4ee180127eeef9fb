/*
 * Describes the summary JSP template of a resource table. It keeps the name root and style sheet
 * given to the constructor, and it reads its description from the message bundle.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.SummaryTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

public class SummaryTemplateOutputDescriptor extends TemplateOutputDescriptor {
	
	private final static String copyright= "Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor  2001, 2002";

	private final ResourceBundle messages =			
		ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
		
	private SummaryTemplateGenerator generator;
	private IResourceProperty property;
	
	public SummaryTemplateOutputDescriptor(String fileNameRoot, String style, String packagePath, IResourceTable resourceTable) {
		super(SUMMARY_TEMPLATE, packagePath, resourceTable, new SummaryTemplateGenerator());
		setFileNameRoot(fileNameRoot);
		setStyleSheetName(style);
		// The SUMMARY_TEMPLATE case in setOutputType assigns no suffix, so this line supplies the
		// empty suffix that getFileName appends.
		this.fileNameSuffix = "";
		this.fileExtension = JSP_FILE_EXTENSION;
	}


	/**
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor#getFileDescription()
	 */
	public String getFileDescription() {
		// The bundle is read on each call; getString throws MissingResourceException if the key is
		// absent.
		return messages.getString("Resource_Summary_Template_file_desc");
	}

}
