/*
 * Declares the progress callbacks of an index build: creating, clearing and indexing a collection,
 * success or failure per resource, completion, and the empty-collection case.
 */
package com.ibm.wcm.commands.response;

/**
 * @see com.ibm.wcm.commands.response.Response
 */
public interface JuruIndexResponse extends Response
{
	public void creatingIndex(String collection);
	public void clearingIndex(String collection);
	public void indexingCollection(String collection);
	public void indexResourceSuccess(String resourceUri);
	public void indexResourceFailure(String resourceUri);
    public void finishedCreatingIndex(String string);
	public void noResourcesToIndex(String collection);
}
