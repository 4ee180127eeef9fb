/*
 * The response to the publish complete command; it carries what every publish response carries.
 */
package com.ibm.wcm.publish.responses;

public class PublishCompleteResponse extends PublishResponse {

	public PublishCompleteResponse() {
		super();
	}
}
