/*
 * Streams edition-creation progress into an HTML page as it happens, then ends the page. Each
 * event prints a line break and text, adds a script that scrolls the window down, and flushes so
 * the text reaches the client at once. setFinished writes the inherited back form when an error
 * occurred and the back-button flag is on, and otherwise the close-and-reload script. It then
 * closes the BODY and HTML tags.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;

import java.io.PrintWriter;

public class CreateEditionHTMLResponse extends WorkspaceHTMLResponse implements CreateEditionResponse {

	public CreateEditionHTMLResponse(UIUtility utility, PrintWriter writer) {
		super(utility, writer);
		}

	public void collectionStarted(String beanName, String collectionName) {
		// The bean name is used as a text key; when it has no text, the raw collection name is
		// shown instead.
		String collName = utility.getString( beanName );
		if (collName == null)
			collName = collectionName;
		writer.print( "<BR><BR><b>" );
		writer.println(utility.getString("startCollectionEdition", new String[]{collName}));
		writer.println("</b>");
		// Scrolling 1000 pixels after each line keeps the newest output in view.
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void resourceMoved(String resource) {
		writer.print("<BR>");
		writer.println( resource );
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();		
	}

	public void editionComplete(String edition) {
		writer.println("<BR><BR>");
		writer.println(utility.getString("finishedCreateEdition",new String[]{edition}));
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.flush();
	}

	public void setFinished() {
		// Both the inherited error flag and the back-button flag are needed; an error without the
		// back button still gets the close-and-reload script.
		if (bError && bBackButton)
			setBackForm();
		else setCloseAndReloadScript();
		writer.println("<script>scrollBy(0,1000);</script>");
		writer.println( "</BODY></HTML>" );
		writer.flush();

	}

	/**
	 * Reloads the opener's second frame, then the status frame when workflow is on; it does not
	 * close the window itself.
	 */
	public void setCloseAndReloadScript() {
		writer.println("<SCRIPT language=\"javascript\">");
		writer.println("  if( top.opener.window.parent.frames[1] )");
		writer.println("    top.opener.window.parent.frames[1].window.location.replace(top.opener.window.parent.frames[1].window.location);");
		// with workflow enabled, the status frame is reloaded as well
		boolean isNoWF = false;
		// If the workflow check throws, isNoWF stays false, so the status-frame reload is still
		// written.
		try {
			isNoWF = CMFactory.isNoWorkflow();
		}
		catch (WcmException wcme){
		}
		if (! isNoWF) {
			writer.println("  var jswUtil =  top.opener.window.parent.parent.parent.frames.leftFrame[\"jswUtil\"];");
			writer.println("  jswUtil.findParentNotebook(0).statusFrame.document.location.replace(jswUtil.findParentNotebook(0).statusFrame.document.location);");
		}
		writer.println("</SCRIPT>");
		writer.flush();
	}

	
}
