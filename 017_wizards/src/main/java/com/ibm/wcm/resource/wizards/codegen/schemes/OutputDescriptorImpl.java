package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * OutputDescriptorImpl return the generated output
 */ 
public class OutputDescriptorImpl implements IOutputDescriptor {
	
	//
	// Indexes of the output files
	//

	/**
	 * Custom generator
	 */
	public static final int OTHER = 0;
	/**
	 * HRF file
	 */
	public static final int HRF = 1;
	/**
	 * Bean file
	 */
	public static final int BEAN = 2;
	/**
	 * BeanInfo file
	 */
	public static final int BEAN_INFO = 3;
	/**
	 * Bean file for an association referenced object
	 */
	public static final int ASSOCIATION_BEAN = 4;
	/**
	 * BeanInfo file for an association referenced object
	 */
	public static final int ASSOCIATION_BEAN_INFO = 5;
	/**
	 * Runtime Manager class file
	 */
	public static final int MANAGER = 6;
	/**
	 * Authoring Manager class file
	 */
	public static final int AUTHORING_MANAGER = 7;
	/**
	 * Content spot
	 */
	static final int CONTENT_SPOT = 100;
	/**
	 * Add template
	 */
	static final int ADD_TEMPLATE = 200;
	/**
	 * Edit template
	 */
	static final int EDIT_TEMPLATE = 201;
	/**
	 * Show template
	 */
	static final int SHOW_TEMPLATE = 202;
	/**
	 * Preview template
	 */
	static final int PREVIEW_TEMPLATE = 203;
	/**
	 * Author data template
	 */
	static final int AUTHORDATA_TEMPLATE = 204;
	/**
	 * Page view template
	 */
	static final int PAGEVIEW_TEMPLATE = 205;
	/**
	 * Detail template
	 */
	static final int DETAIL_TEMPLATE = 206;
	/**
	 * Summary template
	 */
	static final int SUMMARY_TEMPLATE = 207;
	/**
	 * Template association file for the collection
	 */
	public static final int TEMPLATE_ASSOCIATION = 208;
	
	//
	// File extensions
	//
	public static final String JAVA_FILE_EXTENSION= "java";
	public static final String HRF_FILE_EXTENSION= "hrf";
	public static final String XML_FILE_EXTENSION = "xml";
	public static final String DCT_FILE_EXTENSION = "cfg";
	public static final String JSP_FILE_EXTENSION = "jsp";
	public static final String ACC_FILE_EXTENSION = "acc";

	public static final String DCT_PREFIX = "DCT";

	/**
	 * Used to add a "BeanInfo" suffix to the output File
	 */
	public static final String BEAN_INFO_SUFFIX = "BeanInfo";
	
	protected String fileNamePrefix;
	protected String fileNameSuffix;
	protected String fileExtension;
	private String fileDescription;
	
	private int outputType = OTHER;
	private IResourceTable referencedTable;
	// used with resources to refer to base table
	private boolean tableIsBaseTable = true;
	
	private IGenerator generator = null;
	
	/**
	 * Holds the value for the "generation root". To be used when calculating
	 * dependencies. Each OutputDescriptor may be assigned a "generation root".
	 * If absent, the value 0 is set. The generation root value is used when
	 * building dependency information for this descriptor.
	 */
	private short generationRoot = 0;
	
	private String relativePath = null;
	
	private final static String copyright= "Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor  2001, 2002";

	/**
	 * The bundle is looked up when each instance is constructed, using the default locale at that
	 * time. A missing key makes getString throw MissingResourceException.
	 */
	private final ResourceBundle messages =			
		ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

	public OutputDescriptorImpl(int outputType, String relativePath, IGenerator generator) {
		this.generator = generator;
		this.relativePath = relativePath;
		setOutputType(outputType);
	}
	
	public OutputDescriptorImpl(int outputType, String relativePath, IResourceTable resourceTable, IGenerator generator) {
		this.generator = generator;
		this.relativePath = relativePath;
		setReferencedTable(resourceTable);
		setOutputType(outputType);
	}

	/**
	 * @see IOutputDescriptor#getFileName
	 */
	public String getFileName() {
		// Built from the prefix, the root, the suffix, a dot and the extension. For BEAN_INFO with
		// a bean name "Order" this gives "OrderBeanInfo.java". Types not handled in
		// getFileNameRoot get an empty root, so an OTHER descriptor yields ".java".
		return fileNamePrefix + getFileNameRoot() + fileNameSuffix + "." + fileExtension;
	}

	/**
	 * Returns the root of the file name, taken from the referenced table
	 * depending on the output type.
	 */
	public String getFileNameRoot() {
		// The referencedTable is dereferenced for every listed type, so descriptors of these types
		// must be built with the table-taking constructor. The two-argument constructor leaves the
		// table null.
		switch (getOutputType()) {
			case HRF:
			case TEMPLATE_ASSOCIATION:
				return referencedTable.getCollectionName(); 
			case BEAN:
			case BEAN_INFO:
			case ASSOCIATION_BEAN:
			case ASSOCIATION_BEAN_INFO:
				return referencedTable.getBeanName();
			case MANAGER:
				return referencedTable.getManagerName();
			case AUTHORING_MANAGER:
				return referencedTable.getAuthorName();
			default:
				return "";
		} 		
	}
	
	/**
	 * @see IOutputDescriptor#getOutputType
	 */
	public int getOutputType() {
		return outputType;
	}
	
	/**
	 *
	 * (Sets file characteristics depending on output type)
	 *
	 */
	private void setOutputType(int aValue) {
		this.outputType = aValue;
		// The prefix is empty for every type, so file names start directly with the root.
		this.fileNamePrefix = "";	// same for all output types

		// Every case sets the suffix, extension, description and generation root, because the
		// constructors rely on this switch for all of them. CONTENT_SPOT has no case and falls to
		// the default.
		switch (outputType) {
			case HRF :
				fileNameSuffix = "";
				fileExtension = HRF_FILE_EXTENSION;
				fileDescription = messages.getString("Hrf_file_desc");
				// HRF and TEMPLATE_ASSOCIATION share RESOURCES_GENERATION_ROOT, the add-style
				// templates use AUTHOR_TEMPLATE_GENERATION_ROOT, detail and summary use
				// GENERATE_TEMPLATE_GENERATION_ROOT, and everything else uses SOURCE_GENERATION_ROOT.
				generationRoot = RESOURCES_GENERATION_ROOT;
				break;

			case BEAN :
				fileNameSuffix = "";
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Bean_file_desc");
				generationRoot = SOURCE_GENERATION_ROOT;
				break;

			case BEAN_INFO :
				fileNameSuffix = BEAN_INFO_SUFFIX;
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Bean_Info_file_desc");
				generationRoot = SOURCE_GENERATION_ROOT;
				break;

			case ASSOCIATION_BEAN :
				fileNameSuffix = "";
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = messages.getString("Nested_Property_Bean_file_desc");
				generationRoot = SOURCE_GENERATION_ROOT;
				break;

			case ASSOCIATION_BEAN_INFO :
				fileNameSuffix = BEAN_INFO_SUFFIX;
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = messages.getString("Nested_Property_Bean_Info_file_desc");
				generationRoot = SOURCE_GENERATION_ROOT;
				break;

			case MANAGER :
				fileNameSuffix = "";
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Runtime_Manager_file_desc");
				generationRoot = SOURCE_GENERATION_ROOT;
				break;

			case AUTHORING_MANAGER :
				fileNameSuffix = "";
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Authoring_Manager_file_desc");
				generationRoot = SOURCE_GENERATION_ROOT;
				break;

			case ADD_TEMPLATE :
				fileNameSuffix = "";
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Add_Template_file_desc");
				generationRoot = AUTHOR_TEMPLATE_GENERATION_ROOT;
				break;

			case EDIT_TEMPLATE :
				fileNameSuffix = "";
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Edit_Template_file_desc");
				generationRoot = AUTHOR_TEMPLATE_GENERATION_ROOT;
				break;

			case SHOW_TEMPLATE :
				fileNameSuffix = "";
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Show_Template_file_desc");
				generationRoot = AUTHOR_TEMPLATE_GENERATION_ROOT;
				break;

			case PREVIEW_TEMPLATE :
				fileNameSuffix = "";
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Preview_Template_file_desc");
				generationRoot = AUTHOR_TEMPLATE_GENERATION_ROOT;
				break;

			case AUTHORDATA_TEMPLATE :
				fileNameSuffix = "";
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_AuthorData_Template_file_desc");
				generationRoot = AUTHOR_TEMPLATE_GENERATION_ROOT;
				break;

			case PAGEVIEW_TEMPLATE :
				fileNameSuffix = "";
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_PageView_Template_file_desc");
				generationRoot = AUTHOR_TEMPLATE_GENERATION_ROOT;
				break;
			case DETAIL_TEMPLATE :
				fileNameSuffix = "";
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Detail_Template_file_desc");
				generationRoot = GENERATE_TEMPLATE_GENERATION_ROOT;
				break;				
			// Unlike every other case, this one does not assign fileNameSuffix.
			// SummaryTemplateOutputDescriptor sets it to "" itself after calling super.
			case SUMMARY_TEMPLATE :
				fileExtension = JSP_FILE_EXTENSION;
				fileDescription = messages.getString("Resource_Summary_Template_file_desc");
				generationRoot = GENERATE_TEMPLATE_GENERATION_ROOT;
				break;
			case TEMPLATE_ASSOCIATION :
				fileNameSuffix = "";
				fileExtension = ACC_FILE_EXTENSION;
				fileDescription = messages.getString("Acc_file_desc");
				generationRoot = RESOURCES_GENERATION_ROOT;
				break;

			// OTHER falls through to default, so unknown type codes are treated as custom Java
			// output.
			case OTHER :

			default :
				fileNameSuffix = "";
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = "Custom output file format";
				generationRoot = SOURCE_GENERATION_ROOT;
				break;
		}
	}

	/**
	 * @return referencedTable (the resource table)
	 */
	public IResourceTable getReferencedTable() {
		return this.referencedTable;
	}

	/**
	 * @param table HRFD table
	 */
	private void setReferencedTable(IResourceTable table) {
		this.referencedTable = table;
	}
	
	/**
	 * @see IOutputDescriptor#getFileDescription
	 */
	public String getFileDescription() {
		return this.fileDescription;
	}

	/**
	 * @see IOutputDescriptor#canSetFileName
	 */
	public boolean canSetFileName() {
		// Only types whose root can be written back through setFileNameRoot answer true. BEAN_INFO
		// and ASSOCIATION_BEAN_INFO are excluded because their root is the bean name shared with
		// the bean file.
		int type = this.getOutputType();
		return ((type == BEAN) ||
			(type == ASSOCIATION_BEAN) ||
			(type == HRF) ||
			(type == MANAGER) ||
			(type == AUTHORING_MANAGER));
	}
	
	/**
	 * Use with caution, please!
	 * @param newName new root of the file name, stored in the referenced table
	 */
	public void setFileNameRoot(String newName) {
		// The new name is written into the shared referenced table, so it also renames every other
		// descriptor that reads the same table field. For example, renaming a BEAN also renames
		// its BEAN_INFO. Types without a case are silently ignored.
		switch (getOutputType()) {
			 case HRF:
				referencedTable.setCollectionName(newName);
				break;
			 case BEAN:
			 case ASSOCIATION_BEAN:
				referencedTable.setBeanName(newName);
				break;
			 case MANAGER:
			 	referencedTable.setManagerName(newName);
			 	break;
			 case AUTHORING_MANAGER:
			 	referencedTable.setAuthorName(newName);
			 	break;
		}
	}

	/**
	 *
	 * Returns the value of Generation Root.
	 */
	public short getGenerationRoot() {
		return this.generationRoot;
	}
	
	/**
	 *
	 * Returns the relative path in the package of the object.
	 */
	public String getRelativePath() {
		return this.relativePath;
	}
    /**
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor#generate(IResourceModel)
	 */
	public String generate(IResourceModel model) {
		// The generator and referencedTable are used as given. A descriptor built with the
		// two-argument constructor passes a null table.
		return generator.generate(model, referencedTable);
	}

}
