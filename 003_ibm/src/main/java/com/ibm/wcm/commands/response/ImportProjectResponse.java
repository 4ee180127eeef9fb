/*
 * Declares the callbacks an import-project operation reports through: a title, the submitted job
 * id, the count imported, and per-resource outcomes for import, skip reasons, registration and
 * author configuration.
 */
package com.ibm.wcm.commands.response;

/**
 * @see com.ibm.wcm.commands.response.Response
 */
public interface ImportProjectResponse extends WorkspaceResponse
{
	public void setTitle(String s);
	public void jobSubmitted(long lJobId);
	public void setResourcesImported(int count);
    public void resourceImported(String id);
    public void resourceNotImportedError(String id);
    public void resourceNotImportedUpToDate(String id);
    public void resourceNotImportedLocked(String id);
    public void resourceRegistered(String id);
    public void resourceNotRegistered(String id);
      public void authorConfigProcessed(String s);
}
