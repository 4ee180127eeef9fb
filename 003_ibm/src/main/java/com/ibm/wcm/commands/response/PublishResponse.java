/*
 * Publish progress callbacks added on top of Response. A publish run calls them as it moves
 * through servers, collections and items, and each implementation decides how to show them, either
 * as an HTML page or as background job status.
 */
package com.ibm.wcm.commands.response;

public interface PublishResponse extends Response
{
	
	void setTitle(String title);

	void jobSubmitted(long jobId);
	
	void setPublishingTo(String serverName);

	void setNoResourcesFound(String resType, String collectionName, String serverName);

	void setNoResourcesPublished(String collectionName, String serverName);

	void setPublishingCollection(String resType, String collectionName);

	void setNoContentFound(String resourceId);

	void setNotPublished(String resourceId);

	void setPublished(String resourceId);

	void setAllDeletePublished();

	void setPublishingDeletes();

	void setPublishingAddUpdates();

	void setPublishConnectionError(String resourceId);

	void setNoPublishResponse(String resourceId);

	void setPublishComplete();

	void setMessage(String key, String param);

	void addBlankLine();

}
