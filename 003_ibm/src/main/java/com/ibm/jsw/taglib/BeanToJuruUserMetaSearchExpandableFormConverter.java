/*
 * Restricts the search form of the parent converter to the ten properties configField1 through
 * configField10. A property must be present, not hidden and marked searchable before its name is
 * checked against that list; the header flag goes straight to the parent constructor.
 */
package com.ibm.jsw.taglib;

import java.beans.PropertyDescriptor;

public class BeanToJuruUserMetaSearchExpandableFormConverter extends BeanToSearchFormConverter{	
	
	public BeanToJuruUserMetaSearchExpandableFormConverter(boolean header)
	{	
		super(header);
	}

	protected boolean shouldDisplay(PropertyDescriptor property,Class beanClass){
		if (property == null || property.isHidden() ){
			return false;
		}
    	// An absent attribute is treated as false, so unmarked properties never appear.
    	Boolean searchable = (Boolean)(property.getValue("ibmwcp.searchable"));
    	if (searchable == null || searchable.booleanValue() == false){
    		return false;
    	}
    	   		
		// The match is exact, so "configField11" or "configfield1" is rejected, and so is a null
		// name.
		if (property.getName() != null){
			if (property.getName().equals("configField1")){
				return true;
			}
			if (property.getName().equals("configField2")){
				return true;
			}
			if (property.getName().equals("configField3")){
				return true;
			}
			if (property.getName().equals("configField4")){
				return true;
			}
			if (property.getName().equals("configField5")){
				return true;
			}
			if (property.getName().equals("configField6")){
				return true;
			}
			if (property.getName().equals("configField7")){
				return true;
			}
			if (property.getName().equals("configField8")){
				return true;
			}
			if (property.getName().equals("configField9")){
				return true;
			}
			if (property.getName().equals("configField10")){
				return true;
			}

			return false;
		}
		else{
			return false;
		}
	}

}
