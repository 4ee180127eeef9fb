package com.ibm.websphere.personalization.resources;

/**
 * 
 * IAuthoringManager3 is an alternative interface to IAuthoringManager.
 */

public interface IAuthoringManager3
		extends ResourceDomain3, ResourceManager3
{

}
