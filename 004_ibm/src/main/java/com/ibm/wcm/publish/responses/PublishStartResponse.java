/*
 * The response to the publish start command; it carries what every publish response carries.
 */
package com.ibm.wcm.publish.responses;

public class PublishStartResponse extends PublishResponse {

	public PublishStartResponse() {
		super();
	}
}
