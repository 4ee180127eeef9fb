/*
 * Counterpart of IMVResource that attaches a MultiValueUtils instead of an IMultiValueUtils.
 */
package com.ibm.websphere.personalization.resources;

/**
 * 
 * This interface allows support for the use of multivalue properties.
 */
public interface MVResource
		extends Resource
{
	public void setMultiValueUtils(MultiValueUtils utils);
	public void addMultiValuePropertyValue(String propName, Object propVal);

}
