/*
 * Progress callbacks for edition creation: the start of a collection, each moved resource, and the
 * finished edition.
 */
package com.ibm.wcm.commands.response;

public interface CreateEditionResponse extends WorkspaceResponse {
	public void collectionStarted(String beanName, String collectionName);
	public void resourceMoved(String resource);
	public void editionComplete(String edition);
	
}
