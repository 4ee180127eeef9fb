/*
 * The response to the publish request command; it carries what every publish response carries.
 */
package com.ibm.wcm.publish.responses;

public class PublishRequestResponse extends PublishResponse {

	public PublishRequestResponse() {
		super();
	}
}
