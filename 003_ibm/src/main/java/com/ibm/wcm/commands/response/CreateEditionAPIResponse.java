/*
 * Reports edition-creation progress to a programmatic client as <msg> lines, each tagged with a
 * fixed key and the collection, resource or edition name. The bean name passed to
 * collectionStarted is ignored.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class CreateEditionAPIResponse extends WorkspaceAPIResponse implements CreateEditionResponse {

	public CreateEditionAPIResponse(UIUtility utility, PrintWriter writer) {
		super(utility, writer);
	}
	
	public void collectionStarted(String beanName, String collectionName) {
		setMessage1("collectionStarted", collectionName);
	}

	public void resourceMoved(String resource) {
		setMessage1("resourceMoved", resource);
	}

	public void editionComplete(String edition) {
		setMessage1("editionComplete", edition);
	}

}
