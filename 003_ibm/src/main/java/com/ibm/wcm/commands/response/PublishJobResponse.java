/*
 * Reports a publish run that executes as a background job. Progress goes into the job status
 * through setStatus, while each item's outcome is written to the job's writer as plain text.
 * setPublishingTo and setPublishingCollection record the current server and collection and refresh
 * the status, and setPublished refreshes it again every twenty items. errorCount gathers failures,
 * and setFinished writes a totalPublished status only if there were none.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class PublishJobResponse extends BackgroundResponse implements PublishResponse
{
	private int noContentCount = 0;
	private int notPublishedCount = 0;
	private int publishedCount = 0;
	private int totalPublishedCount = 0;
	private int errorCount = 0;
	private String currentServer;
	private String currentCollection;

	public PublishJobResponse(String jobId, UIUtility utility, PrintWriter writer)
	{
		super(jobId, utility, writer);
	}

	public void setPublishingTo(String serverName)
	{
		currentServer = serverName;
		updateStatus();
	}

	public void setNoResourcesFound(String resType, String collectionName, String serverName)
	{
		// setErrorMsg is not overridden here, so these messages do not add to errorCount.
		setErrorMsg("No resources found to publish for " + collectionName);
	}

	public void setNoResourcesPublished(String collectionName, String serverName)
	{
		setErrorMsg("No resources published for " + collectionName);
	}

	public void setPublishingCollection(String resType, String collectionName)
	{
		// Resetting the per-collection count makes the status show progress within the new
		// collection, while totalPublishedCount keeps the run total.
		publishedCount = 0;
		currentCollection = collectionName;
		updateStatus();
	}

	public void setNoContentFound(String resourceId)
	{
		writer.print(resourceId + " no content found.");
		noContentCount++;
		System.out.println("No content found for " + resourceId + " during publish");
	}

	public void setNotPublished(String resourceId)
	{
		errorCount++;
		writer.println(resourceId + " not published.");
		notPublishedCount++;
		System.out.println(resourceId + " not published");
	}

	public void setPublished(String resourceId)
	{
		writer.println(resourceId + " published.");
		publishedCount++;
		totalPublishedCount++;
		// The status is refreshed on the 19th, 39th, 59th and later items of a collection rather
		// than on each one; a collection of 25 items gets one refresh, showing "(19)".
		if (publishedCount % 20 == 19)
		{
			updateStatus();
		}
	}

	public void setAllDeletePublished()
	{
		writer.println("Delete of all resources published");
	}

	public void setPublishingDeletes()
	{
		writer.print("Publishing Deletes");
	}

	public void setPublishingAddUpdates()
	{
		writer.print("Publishing Adds and Updates");
	}

	public void setFinished()
	{
		// set the status to the total resource count of published files
		if (errorCount == 0)
		{
			// For example, 40 items published with no failures give the status
			// "totalPublished,40"; it is set before the parent's finishing step runs.
			setStatus("totalPublished," + totalPublishedCount);
		}
		super.setFinished();
	}

	public void setPublishConnectionError(String resourceId)
	{
		errorCount++;
		writer.println("Error publishing: " + resourceId + " could not connect to publish server");
	}

	public void setNoPublishResponse(String resourceId)
	{
		errorCount++;
		writer.println("Error publishing: " + resourceId + " no response from publish server");
	}

	public void setPublishComplete()
	{
		writer.println("Publish completed with " + errorCount + " errors.");
	}

	public void addBlankLine()
	{
		writer.println("");
	}

	public void setMessage(String key, String param)
	{
		writer.println(key + "," + param);
	}

	public String setErrorMsg2(String msg, Object[] parms)
	{
		errorCount++;
		return super.setErrorMsg2(msg, parms);
	}

	public String setException(String function, Exception exc)
	{
		errorCount++;
		return super.setException(function, exc);
	}

	private void updateStatus()
	{
		// Builds "server collection (count)", such as "srv1 news (19)"; null parts and a zero
		// count are left out, so with no server the text starts with a space.
		String msg = "";
		if (currentServer != null)
		{
			msg += currentServer;
		}
		if (currentCollection != null)
		{
			msg += " " + currentCollection;
		}
		if (publishedCount > 0)
		{
			msg += " (" + publishedCount + ")";
		}
		setStatus(msg);
	}

}
