/*
 * Streams a publish run's progress to the browser as an HTML page, with each visible text looked
 * up by message key through UIUtility. The constructor sets the title and opens BODY, so every
 * later call appends inside it. Each progress method prints one line, then a scrollBy script, then
 * flushes, so the page shows the run while it is still going. Failures counted in errorCount are
 * reported by setPublishComplete, and setFinished closes the document, adding a back form only
 * after an error when the back button is enabled.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class PublishHTMLResponse extends HTMLResponse implements PublishResponse
{

	/**
	 * Run-wide failure total, raised by setNotPublished, setErrorMsg2, setPublishConnectionError,
	 * setNoPublishResponse and setException; setPublishComplete prints it.
	 */
	private int errorCount = 0;

	public PublishHTMLResponse(UIUtility utility, PrintWriter writer)
	{
		super(utility, writer);

		setTitle(utility.getString("publishResults"));
		writer.println("<BODY><FONT FACE='Verdana' SIZE=2>");
	}

	public void setPublishingTo(String serverName)
	{
		writer.println("<BR>&nbsp;&nbsp;<B>" + utility.getString("publishTo", new Object[] { serverName }) + "</B>");
		// Scrolling after every line keeps the newest output in view as the page grows, and
		// flushing sends it to the browser before the next publish step runs.
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setNoResourcesFound(String resType, String collectionName, String serverName)
	{
		// A message for the resource type takes priority; only when the type has no message is the
		// caller's collection name used, HTML-encoded because it goes straight into the page.
		String collName = utility.getString(resType);
		if (collName == null)
			collName = encodeHtml(collectionName);
		writer.println("<BR>&nbsp;&nbsp;" + collName + ": " + utility.getString("noResourcesFoundForPublish", new Object[] { serverName }));
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setNoResourcesPublished(String collectionName, String serverName)
	{
		writer.println("<BR>&nbsp;&nbsp;<B>" + encodeHtml(collectionName) + ": " +
			utility.getString("noResourcesFoundForPublish", new Object[] { serverName }) + "</B>");
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setPublishingCollection(String resType, String collectionName)
	{
		String collName = utility.getString(resType);
		if (collName == null)
			collName = encodeHtml(collectionName);
		writer.println("<BR> <B>" + utility.getString("send") + " " + collName + "</B>");
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setNoContentFound(String resourceId)
	{
		writer.print("<BR>&nbsp;&nbsp;" + utility.getString("itemNotFound", new Object[] { resourceId }));
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setNotPublished(String resourceId)
	{
		errorCount++;
		writer.print("<BR>&nbsp;&nbsp;" + utility.getString("publishCouldNotPublish0", new Object[] { resourceId }));
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setPublished(String resourceId)
	{
		writer.print("<BR>&nbsp;&nbsp;" + utility.getString("itemPublished", new Object[] { resourceId }));
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setAllDeletePublished()
	{
		writer.print("<BR>&nbsp;&nbsp;" + utility.getString("allItemsDeletePublished"));
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setPublishingDeletes()
	{
		writer.print("<BR><B>" + utility.getString("publishingDeletes") + "</B>");
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setPublishingAddUpdates()
	{
		writer.print("<BR><B>" + utility.getString("publishingAddUpdates") + "</B>");
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void addBlankLine()
	{
		writer.print("<BR>");
		writer.flush();
	}

	/**
	 * A key with no message falls back to the key text itself, and that text is both printed in
	 * red and returned.
	 */
	public String setErrorMsg2(String msg, Object[] parms)
	{
		errorCount++;
		bError = true;
		String actualMsg = utility.getString(msg, parms);
		if (actualMsg == null)
			actualMsg = msg;
		writer.println("<BR><font color='red'>" + actualMsg + "</font>");
		writer.println("<script>scrollBy(0,1000);</script>");
		// Sets the page script variables error and errorMsg so scripts on the page can detect the
		// failure; specialCharSafe prepares the text for the double-quoted string literal.
		writer.println("<script>error = true; var errorMsg= \"" + UIUtility.specialCharSafe(actualMsg, false) + "\";</script>");
		writer.flush();
		return actualMsg;
	}

	public void setPublishConnectionError(String resourceId)
	{
		errorCount++;
		writer.print("<BR><B>" + utility.getString("publishServerConnectError", new Object[] { resourceId }) + "</B>");
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setNoPublishResponse(String resourceId)
	{
		errorCount++;
		writer.print("<BR><B>" + utility.getString("publishNoResponseError", new Object[] { resourceId }) + "</B>");
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setPublishComplete()
	{
		// The count is passed as a string parameter, so three failures give the message argument
		// "3".
		writer.println("<BR><BR><B>" + utility.getString("publishComplete", new Object[] { "" + errorCount }) + "</B></FONT></BODY></HTML>");
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setFinished()
	{
		// The back form appears only when an error was flagged and the back button is enabled.
		if (bError && bBackButton)
		{
			setBackForm();
		}
		writer.println("</HTML>");
	}

	public void setMessage(String key, String param)
	{
		writer.println("<BR>&nbsp;&nbsp;" + utility.getString(key, new Object[] { param }));
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	/**
	 * Counted before delegating, so exceptions are included in the total that setPublishComplete
	 * reports.
	 */
	public String setException(String function, Exception exc)
	{
		errorCount++;
		return super.setException(function, exc);
	}

	
}
