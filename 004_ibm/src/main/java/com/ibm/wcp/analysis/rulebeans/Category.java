/*
 * A bean holding one read-only property, categoryNames, which is exposed through getCategoryNames
 * to CategoryBeanInfo.
 */
package com.ibm.wcp.analysis.rulebeans;

/** 
 * The Category class represents the categories.
 * 
 **/ 
public class Category
{

	/**
	 * Returns a list of Category names.
	 * @return String array of Category names.
	 **/
	public String[] getCategoryNames() 
	{
		return null;
	}

}
