package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

/*************************
 * Abstract base class
 * 
 * Extend this for template output descriptors
 * 
 * 
 *************************/
public abstract class TemplateOutputDescriptor extends OutputDescriptorImpl {

	private final static String copyright= "Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor  2001, 2002";
		
	/**
	 * The template root is held here instead of in the table. This keeps template renames from
	 * affecting the table-backed names of other outputs.
	 */
	private String fileNameRoot = null;
	private String styleSheetName = "";
	/**
	 * @param outputType
	 * @param relativePath
	 * @param generator
	 */
	public TemplateOutputDescriptor(int outputType, String relativePath, IGenerator generator) {
		super(outputType, relativePath, generator);
	}

	/**
	 * @param outputType
	 * @param relativePath
	 * @param resourceTable
	 * @param generator
	 */
	public TemplateOutputDescriptor(
		int outputType,
		String relativePath,
		IResourceTable resourceTable,
		IGenerator generator) {
		super(outputType, relativePath, resourceTable, generator);
	}
	
	
		/**
		 * A separate bundle instance is created per object. Nothing in this class reads it.
		 */
		private final ResourceBundle messages =			
		ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
	/**
	 * Returns the stored root of the file name.
	 */
	public String getFileNameRoot() {
		// This returns null until setFileNameRoot is called, and getFileName would then contain
		// "null". The subclass constructors set it right after super.
		return this.fileNameRoot;
	}
	/**
	 * Stores the root of the file name in this descriptor.
	 */
	public void setFileNameRoot(String string) {
		this.fileNameRoot = string;
	}
	
	/**
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor#canSetFileName()
	 */
	public boolean canSetFileName() {
		// Template descriptors always allow renaming because the root is stored locally. A
		// subclass may override this and return false.
		return true;
	}


	public void setStyleSheetName(String style){
		this.styleSheetName = style;
	}

	public String getStyleSheetName(){
		return this.styleSheetName;
	}
}
