/*
 * Narrows the search form of the parent converter to seventeen fixed metadata properties.
 * shouldDisplay admits a property only when it is present and not hidden, when it is explicitly
 * marked searchable, and when its name is on the allow-list. The header flag is passed unchanged
 * to the parent constructor.
 */
package com.ibm.jsw.taglib;

import java.beans.PropertyDescriptor;

public class BeanToJuruMetaSearchExpandableFormConverter extends BeanToSearchFormConverter{	
	
	public BeanToJuruMetaSearchExpandableFormConverter(boolean header)
	{	
		super(header);
	}

	protected boolean shouldDisplay(PropertyDescriptor property,Class beanClass){

		if (property == null || property.isHidden() ){
			return false;
		}
    	// A missing attribute counts as not searchable, so a property must be marked true to pass
    	// this step.
    	Boolean searchable = (Boolean)(property.getValue("ibmwcp.searchable"));
    	if (searchable == null || searchable.booleanValue() == false){
    		return false;
    	}
    	   		
		// Names are compared exactly and with case counted: "title" passes but "Title" is
		// rejected. A name that is not listed, or a null name, gives false.
		if (property.getName() != null){
			if (property.getName().equals("deleted")){
				return true;
			}
			if (property.getName().equals("keywords")){
				return true;
			}
			if (property.getName().equals("language")){
				return true;
			}
			if (property.getName().equals("projectID")){
				return true;
			}
			if (property.getName().equals("WPCPGuid")){
				return true;
			}
			if (property.getName().equals("type")){
				return true;
			}
			if (property.getName().equals("workspace")){
				return true;
			}
			if (property.getName().equals("modifier")){
				return true;
			}
			if (property.getName().equals("creator")){
				return true;
			}
			if (property.getName().equals("title")){
				return true;
			}
			if (property.getName().equals("resourceCollection")){
				return true;
			}
			if (property.getName().equals("versionID")){
				return true;
			}
			if (property.getName().equals("description")){
				return true;
			}
			if (property.getName().equals("creationDate")){
				return true;
			}
			if (property.getName().equals("activationDate")){
				return true;
			}
			if (property.getName().equals("lastModified")){
				return true;
			}
			if (property.getName().equals("expirationDate")){
				return true;
			}

			return false;
		}
		else{
			return false;
		}
	}

}
