/*
 * Describes the page view JSP template of a resource table. The base constructor applies the
 * PAGEVIEW_TEMPLATE settings; this class then keeps the file name root in the descriptor, uses no
 * style sheet and refuses file name changes.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.PageViewTemplateGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

public class PageViewTemplateOutputDescriptor extends TemplateOutputDescriptor {	
	private final static String copyright= "Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor  2001, 2002";

	private final ResourceBundle messages =			
		ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

	public PageViewTemplateOutputDescriptor(String fileNameRoot, String packagePath, IResourceTable resourceTable) {
		super(PAGEVIEW_TEMPLATE, packagePath, resourceTable, new PageViewTemplateGenerator());
		// Calls the TemplateOutputDescriptor override, so the root is stored in this descriptor
		// and the table's names stay untouched.
		setFileNameRoot(fileNameRoot);
		setStyleSheetName("");
		this.fileNameSuffix = "";
		this.fileExtension = JSP_FILE_EXTENSION;
	}

	/**
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor#getFileDescription()
	 */
	public String getFileDescription() {
		return messages.getString("Resource_PageView_Template_file_desc");
	}


	/**
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor#canSetFileName()
	 */
	public boolean canSetFileName() {
		// Overrides the true that TemplateOutputDescriptor returns, so this file's name is
		// reported as fixed.
		return false;
	}

}
