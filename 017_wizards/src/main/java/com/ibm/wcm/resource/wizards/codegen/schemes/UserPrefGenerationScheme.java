/*
 * Builds the output descriptors for the user-preference scheme from a resource model's primary
 * table. Each descriptor pairs an output-type constant with its own generator instance, and all of
 * them share the same table and the same package-derived relative path. The list is filled in a
 * fixed order: dispatch JSP, get-content spot, update-content spot, get-current action, update
 * action.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.DispatchUpdateJspGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.GetCurrentActionGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.GetCurrentSpotGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.UpdateActionGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.UpdateSpotGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class implements a specific generation scheme.
 * @see com.ibm.wcm.resource.wizards.model.IResourceModel
 */
public class UserPrefGenerationScheme implements IGenerationScheme
{
	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	
	/**
	 * Get the collection of IOutputDescriptor that should be used to generate output for
	 * the given resource model.
	 */
	public Collection getOutputDescriptors( IResourceModel resourceModel )
	{
		ArrayList descriptors = new ArrayList();
		
		// Descriptors are only produced for the primary table
		IResourceTable primaryTable = resourceModel.getPrimaryTable();
        
        // With no primary table, the method returns an empty list rather than null.
        if (primaryTable!=null)
        {  
     		// Without a package name the files are placed under the default package
     		UserPrefDescriptorImpl descriptor = null;
     		String packagePath = "";     		
     		String packageName = resourceModel.getPackageName();
     		if ( packageName != null )
     		{
      			// Descriptor paths must use '/' separators, so "com.example.prefs" becomes
      			// "com/example/prefs".
      			packagePath = packageName.replace('.', '/');
     		}
     		
     		// The descriptor constructor reads the bean name from the table, which the null check
     		// above guarantees is present.
     		descriptor = new UserPrefDescriptorImpl( 	UserPrefDescriptorImpl.DISPATCH_JSP,                                    
                                                  	packagePath,
                                                  	primaryTable,
                                                  	new DispatchUpdateJspGenerator()
                                                  	);
                                                                                                    
			descriptors.add( descriptor );
			
			descriptor = new UserPrefDescriptorImpl( 	UserPrefDescriptorImpl.GET_CONTENT_SPOT,
                                                  	packagePath,
                                                  	primaryTable,
                                                  	new GetCurrentSpotGenerator() 
													);
                                                  	
			descriptors.add( descriptor );
			
			descriptor = new UserPrefDescriptorImpl( 	UserPrefDescriptorImpl.UPDATE_CONTENT_SPOT,
                                                  	packagePath,
                                                  	primaryTable,
                                                  	new UpdateSpotGenerator() 
													);
                                                  	
			descriptors.add( descriptor );	
			
			// This type must be paired with a GetCurrentActionGenerator, because the descriptor's
			// generate method casts its generator to that class for this output type; any other
			// generator fails with a ClassCastException.
			descriptor = new UserPrefDescriptorImpl( 	UserPrefDescriptorImpl.GET_CURRENT_ACTION,
                                                  	packagePath,
                                                  	primaryTable,
                                                  	new GetCurrentActionGenerator() 
													);
                                                  	
			descriptors.add( descriptor );	
			
			// The same pairing rule applies here: for UPDATE_ACTION, the descriptor casts its
			// generator to UpdateActionGenerator when generating.
			descriptor = new UserPrefDescriptorImpl( 	UserPrefDescriptorImpl.UPDATE_ACTION,
                                                  	packagePath,
                                                  	primaryTable,
                                                  	new UpdateActionGenerator() 
													);
                                                  	
			descriptors.add( descriptor );																		
        }
		
		// An ArrayList keeps insertion order, so callers see the descriptors in the order they
		// were added above.
		return descriptors;
	}
}
