package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.model.IResourceModel;

/**
 * Generation root constants select the base directory a file is written under; the relative path
 * is appended to it.
 */
public interface IOutputDescriptor {
	public final static short SOURCE_GENERATION_ROOT = 0;
	public final static short RESOURCES_GENERATION_ROOT = 1;
	public final static short RULES_GENERATION_ROOT = 2;
	public final static short WEB_GENERATION_ROOT = 3;
	public final static short PROJECT_GENERATION_ROOT = 4;
	//template descriptors
	public final static short AUTHOR_TEMPLATE_GENERATION_ROOT = 5;
	/**
	 * Template roots continue the same numbering as the directory roots above.
	 */
	public final static short GENERATE_TEMPLATE_GENERATION_ROOT = 6;

	public String getFileName();
	public String getFileDescription();
	public String getFileNameRoot();
	/**
	 * When false, the file name root should not be changed through setFileNameRoot.
	 */
	public boolean canSetFileName();
	public void setFileNameRoot(String pFileRoot);	
	public short getGenerationRoot();

	/**
	 * Returns a relative path (excluding the root directory)
	 * where the file should be placed.
	 */
	public String getRelativePath();

	/**
	 * Generates and returns the file contents corresponding to this descriptor
	 * and the specified ResourceModel.
	 */
	public String generate(IResourceModel resourceModel);

}
