package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.GetCurrentActionGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.UpdateActionGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is a "smart" implementation of a IOutputDescriptor for the user preference
 * generation scheme.
 */
public class UserPrefDescriptorImpl implements IOutputDescriptor
{
	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	

	private static final ResourceBundle messages = 
							   	ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages",
								   						 Locale.getDefault());

	// Where this file fits into the generated code diagram
	public static final int UNKNOWN = 999;
	public static final int GET_CONTENT_SPOT = 1;
	public static final int UPDATE_CONTENT_SPOT = 2;
	public static final int DISPATCH_JSP = 3;
	public static final int MODIFY_JSP = 4;
	public static final int GET_CURRENT_ACTION = 5;		
	public static final int UPDATE_ACTION = 6;
	
	// Formats for generating file names
	public static final String GET_CURRENT_FORMAT = messages.getString("JavaJetGeneration.GetCurrent");
	public static final String UPDATE_FORMAT = messages.getString("JavaJetGeneration.UpdatePreferences");
	public static final String DISPATCH_FORMAT = messages.getString("JspJavaJetGeneration.dispatchJSPTemplate");		
	public static final String MODIFY_FORMAT = messages.getString("JspJavaJetGeneration.modifyJSPTemplate");
	
	// Extensions for generated files
	public static final String JAVA_FILE_EXTENSION = "java";
	public static final String JSP_FILE_EXTENSION = "jsp";
	public static final String ACTION_FILE_EXTENSION = "rul";

	// The current format for generating the file name
	protected String fileNameFormat;	

	// The extension to use for the generated file
	protected String fileExtension;

	// Human readable string that can be used to describe this file in UI
	private String fileDescription;

	// "Root" of the generated file
	private String fileName;
	
	// What type of output this is
	private int outputType = 0;
	
	// The table this output descriptor is tied to
	private IResourceTable referencedTable;
	
	// Is the referenced table the base table
	private boolean tableIsBaseTable = true;
	
	// The generator that should be invoked if this descriptor is used for generating content
	private IGenerator generator = null;
	
	// The model that the table came from (if known - could be null)
	private IResourceModel resourceModel;
	
	// Where in the various generated file structures does this descriptors content go
	private short generationRoot = 0;
	
	// The relative path of the file that will be generated
	private String relativePath = null;


	/**
	 * Create a code generator descriptor for generation.
	 * @param newOutputType One of the output type constants in this class
	 * @param newReferencedTable The table to generate from
	 */		
	public UserPrefDescriptorImpl( int newOutputType,
									   String newRelativePath,
									   IResourceTable newReferencedTable,
									   IGenerator newGenerator )
	{
		generator = newGenerator;
		relativePath = newRelativePath;
		setReferencedTable( newReferencedTable );
		// Must run after setReferencedTable, because the file name root is read back from the
		// stored table; a null table throws NullPointerException here.
		setFileNameRoot( getReferencedTable().getBeanName() );
		// Runs last so the format, extension, description and generation root all follow the given
		// type; any value outside the constants falls to the default case.
		setOutputType( newOutputType );
	}


	/**
	 * Return the complete file name of the file that will be generated using this descriptor.
	 */
	public String getFileName() 
	{
		// The root fills placeholder {0} of the format, then "." and the extension are added. For
		// example, root "Pref" with the default format "{0}" and JAVA_FILE_EXTENSION gives
		// "Pref.java". Apostrophes in the format are MessageFormat quote characters.
		return new StringBuffer().append( MessageFormat.format(fileNameFormat, getFileNameRoot()) )
			   				     .append( "." )
								 .append( fileExtension )
								 .toString();		
	}
	
	
	/**
	 * Return the root to use when generating or constructing a file name.  No extension is 
	 * included in the return string.
	 */
	public String getFileNameRoot()
	{
		return fileName;
	}
	
	
	/**
	 * The type of file this descriptor will produce.
	 */
	public int getOutputType()
	{
		return outputType;
	}
	
	
	/**
	 * Set the type of file this descriptor will produce.
	 */
	private void setOutputType( int newOutputType )
	{
		outputType = newOutputType;
		// Every case sets all four derived fields, so changing the type fully replaces the
		// previous file naming and placement.
		switch ( outputType )
		{
			// GET_CONTENT_SPOT and GET_CURRENT_ACTION share GET_CURRENT_FORMAT, so they produce
			// the same base name and differ only by extension, java against rul.
			case GET_CONTENT_SPOT:
				fileNameFormat = GET_CURRENT_FORMAT;
				fileExtension = JAVA_FILE_EXTENSION;
				fileDescription = messages.getString("UserPrefDescriptorImpl.getCurrentDescription");
				generationRoot = 0;										
				break;
				
			// UPDATE_CONTENT_SPOT and UPDATE_ACTION likewise share UPDATE_FORMAT and differ only
			// by extension.
			case UPDATE_CONTENT_SPOT:
				fileNameFormat = UPDATE_FORMAT;
				fileExtension = JAVA_FILE_EXTENSION;	
				fileDescription = messages.getString("UserPrefDescriptorImpl.updateContentSpotDescription");
				generationRoot = 0;										
				break;			        
				
			// Both JSP types use generation root 3, the Java classes use 0 and the action files
			// use 2.
			case DISPATCH_JSP:
				fileNameFormat = DISPATCH_FORMAT;
				fileExtension = JSP_FILE_EXTENSION;	
				fileDescription = messages.getString("UserPrefDescriptorImpl.updateRecord");
				generationRoot = 3;										
				break;						
				
			case MODIFY_JSP:
				fileNameFormat = MODIFY_FORMAT;
				fileExtension = JSP_FILE_EXTENSION;	
				fileDescription = messages.getString("UserPrefDescriptorImpl.modifyRecord");
				generationRoot = 3;										
				break;
										
			case GET_CURRENT_ACTION:
				fileNameFormat = GET_CURRENT_FORMAT;
				fileExtension = ACTION_FILE_EXTENSION;
				fileDescription = messages.getString("UserPrefDescriptorImpl.getCurrentAction");
				generationRoot = 2;										
				break;
		        
			case UPDATE_ACTION:
				fileNameFormat = UPDATE_FORMAT;
				fileExtension = ACTION_FILE_EXTENSION;
				fileDescription = messages.getString("UserPrefDescriptorImpl.updateCurrentAction");
				generationRoot = 2;										
				break;
	    
			default:
				// With "{0}" the file name is just the root plus ".java", and UNKNOWN (999) also
				// lands here.
				fileNameFormat = "{0}";
				fileExtension = JAVA_FILE_EXTENSION;	
				fileDescription = messages.getString("UserPrefDescriptorImpl.outputFileFormatDescription");
				generationRoot = 0;										
				break;				
		}	
	}


	/**
	 * The table this descriptor is generating code for.
	 */	
	public IResourceTable getReferencedTable()
	{
		return referencedTable;
	}


	/**
	 * Set the table that this descriptor will generate code for.
	 */	
	private void setReferencedTable( IResourceTable newTable )
	{
		referencedTable = newTable;
	}		

	
	/**
	 * A short description of the file to be produced by this 
	 * descriptor.  Can be used for displaying promotional or
	 * information messages in the UI about the different types of
	 * files that can be generated.
	 */		
	public String getFileDescription()
	{
		return fileDescription;
	}

		
	/**
	 * Return whether the user can modify the file name.
	 * @return true if the user is allowed to change the file name
	 */	
	public boolean canSetFileName()
	{
		// User preferences will not let the user set file names
		return false;
	}
	
	
	/**
	 * Set the root to use when generating or constructing the file name produced by this
	 * descriptor.  No extension should be passed in.
	 */
	public void setFileNameRoot( String newName )
	{
		fileName = newName;
	}


	/**
	 * Return the relative path under which the file, when expanded, should reside.  
	 * The separator character must be '/' (forward slash).
	 */
	public String getRelativePath()
	{
		return relativePath;
	}


	/**
	 * Return a value specifying where in the structure (either some sort of
	 * dispatch code, something like a Java class whose internal structure
	 * the caller knows nothing about, or the file itself) this descriptors content
	 * should fit into.
	 */
	public short getGenerationRoot()
	{
		return generationRoot;
	}


	/**
	 * Does the actual generation work to fill out this descriptors content.
	 * The descriptor must be able to "pick what to generate from the model 
	 * passed in.  We do this to allow the caller to generate into multiple models
	 * in order to preserve the identity of individual outputs.
	 * @return A String containing the content that should be generated for this descriptor
	 */	
	public String generate( IResourceModel model )
	{
		// The two action types wrap the generator's body in a second call, so the generator passed
		// in for them must be the matching GetCurrentActionGenerator or UpdateActionGenerator; any
		// other class throws ClassCastException.
		if (getOutputType()==UserPrefDescriptorImpl.GET_CURRENT_ACTION)
		{
			String actionBody = generator.generate( model, referencedTable );
			return ((GetCurrentActionGenerator)generator).generateSelectAction(model,actionBody);	
		}
		
		else	if (getOutputType()==UserPrefDescriptorImpl.UPDATE_ACTION)
		{						
			String actionBody = generator.generate( model, referencedTable );
			return ((UpdateActionGenerator)generator).generateUpdateAction(model,actionBody);					
		}
		
		else
		{		
		// Every other type returns the generator's output unchanged.
		return generator.generate( model, referencedTable );
		}
	}
	
}
