/*
 * The metadata a publish carries for one resource: a Resource that also names the resource
 * collection it belongs to. Publish adapters receive it for every published resource and file.
 */
package com.ibm.wcm;

import com.ibm.websphere.personalization.resources.Resource;

public interface WPCPData extends Resource
{
	/**
	 * Returns the name of the resource collection the described resource belongs to.
	 */
	public String getResourceCollection();
}
