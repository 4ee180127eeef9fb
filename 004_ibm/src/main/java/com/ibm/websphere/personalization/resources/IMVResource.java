/*
 * Extends Resource with a way to add values to a named multivalue property and to attach an
 * IMultiValueUtils helper.
 */
package com.ibm.websphere.personalization.resources;

/**
 * 
 * This interface allows support for the use of multivalue properties.
 */
public interface IMVResource
		extends Resource
{
	public void addMultiValuePropertyValue(String propName, Object propVal);

	public void setMultiValueUtils(IMultiValueUtils utils);

}
