/*
 * Two operations on references keyed by resource id: delete one, or rename from old id to new.
 */
package com.ibm.websphere.personalization.common;

public interface IRuleReference
{
	public void deleteReference(String resourceID);
	public void renameReference(String oldResourceId, String newResourceId);
}
