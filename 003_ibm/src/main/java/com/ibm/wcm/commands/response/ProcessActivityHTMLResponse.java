/*
 * Answers activity-processing commands as HTML. Callers set the six refresh flags through the
 * setters before setFinished runs. setFinished picks one closing action from the inherited state
 * (bError, bDetails, bTopRight) and always ends with the closing HTML tag. setReloadScript turns
 * the flags into frame reloads; setReloadScript2 ignores them. setContextMessage does nothing
 * here.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * @see com.ibm.wcm.commands.response.Response
 * 
 */
public class ProcessActivityHTMLResponse extends WorkspaceHTMLResponse implements ProcessActivityResponse
{
	/**
	 * All six flags start false, so no frame reloads unless a setter is called.
	 */
	protected boolean refreshDetails = false;
	protected boolean refreshActivityList = false;
	protected boolean refreshStatusFrame = false;
	protected boolean refreshContent = false;
	protected boolean refreshPreview = false;
	protected boolean refreshWelcome = false;	

	public ProcessActivityHTMLResponse( UIUtility utility, PrintWriter writer )
	{
		super(utility,writer);
	}

	public ProcessActivityHTMLResponse( UIUtility utility, PrintWriter writer, String clearActionButtonStr )
	{
		// The extra string goes unchanged to WorkspaceHTMLResponse.
		super(utility,writer,clearActionButtonStr);
	}
	
	   public PrintWriter getWriter()
	    {
	    	
	        return writer;
	    }

	    public boolean isRefreshActivityList()
	    {
	    	
	        return refreshActivityList;
	    }

	    public boolean isRefreshContent()
	    {
	        return refreshContent;
	    }

	    public boolean isRefreshPreview()
	    {
	        return refreshPreview;
	    }

	    public boolean isRefreshDetails()
	    {
	        return refreshDetails;
	    }

	    public boolean isRefreshStatusFrame()
	    {
	        return refreshStatusFrame;
	    }

	    public boolean isRefreshWelcomePage()
	    {
	        return refreshWelcome;
	    }

	    public void setRefreshWelcomePage( boolean ref )
	    {
	        refreshWelcome = ref;
	    }


	    public void setRefreshActivityList( boolean ref )
	    {
	        refreshActivityList=ref;
	    }
	    
	    public void setRefreshContent( boolean ref )
	    {
	        refreshContent = ref;
	    }

	    public void setRefreshPreview( boolean ref )
	    {
	        refreshPreview = ref;
	    }

	    public void setRefreshDetails( boolean ref )
	    {
	        refreshDetails = ref;
	    }

	    public void setRefreshStatusFrame( boolean ref )
	    {
	        refreshStatusFrame = ref;
	    }


	    // Response Interface Methods
		public void setFinished()
		{
			// Precedence: error first, then details-only reload, then the top-right variant, then
			// the default reload and close.
			if( bError )
			{
				// On error no reload runs; the back form appears only when the inherited
				// bBackButton is set.
				if( bBackButton )
				  setBackForm();
			}
			else if( this.bDetails )
			{
			     // In the details case the window stays open, because setReloadScript is called
			     // without the close script.
			     setReloadScript();
			}
			else if( this.bTopRight )
			{
			     setCloseAndReloadScript2();
			}
			else
			{
			     setCloseAndReloadScript();
			}
			// Written after whichever branch ran, so every outcome closes the document.
			writer.println( "</HTML>" );
		}

		public void setCloseAndReloadScript( )
		{
		     // The reload script block is written before the close script block.
		     setReloadScript();
		     setCloseWindowScript();
		}

		public void setCloseAndReloadScript2( )
		{
		     setReloadScript2();
		     setCloseWindowScript();
		}

		public void setReloadScript()
		{
		     writer.println( "<SCRIPT language=\"javascript\">" );
		     // Reload the frames selected by the refresh flags
		     if ( refreshActivityList )
		     {
		     	// Reloads the activity list two frame levels above the opener's window by
		     	// replacing its location with itself.
		     	writer.println( "top.opener.window.parent.parent.rightContent.rightList.window.location.replace(top.opener.window.parent.parent.rightContent.rightList.window.location);" );

		     }
		     // Details reload only when the list did not. With both flags true, only the
		     // activity-list line is written.
		     if ( !refreshActivityList && refreshDetails )
		     {
		     	writer.println( "top.opener.window.parent.rightList.window.location.replace(top.opener.window.parent.rightList.window.location);" );

		     }
		     if ( refreshStatusFrame )
		     {
		     	// Depends on a jswUtil object in the page to find the notebook and its status
		     	// frame.
		     	writer.println( "jswUtil.findParentNotebook(0).statusFrame.document.location.replace(jswUtil.findParentNotebook(0).statusFrame.document.location);" );
		     }
		     if( refreshContent )
		     {
		     	// refreshContent reloads both the ContentFrame and the CampaignFrame.
		     	writer.println("jswUtil.findParentNotebook(0).refreshPageById('ContentFrame',null);");
		     	writer.println("jswUtil.findParentNotebook(0).refreshPageById('CampaignFrame',null);");
		     }
		     if( refreshPreview )
		     {
		     	writer.println("jswUtil.findParentNotebook(0).refreshPageById('PreviewFrame',null);");
		     }
		     if( refreshWelcome )
		     {
		         // Also prints a trace line to standard output.
		         System.out.println("refreshWelcome is true");
		     	writer.println("jswUtil.findParentNotebook(0).refreshPageById('WelcomeFrame',null);");
		     }
		     writer.println( "</SCRIPT>" );

		}

		/**
		 * Ignores every flag. It always reloads frames[1] of the opener's parent and then the
		 * WelcomeFrame.
		 */
		public void setReloadScript2( )
		{
		     writer.println( "<SCRIPT language=\"javascript\">" );
		      writer.println( "    top.opener.window.parent.frames[1].window.location.replace(top.opener.window.parent.frames[1].window.location);" );
		     writer.println("jswUtil.findParentNotebook(0).refreshPageById('WelcomeFrame',null);");
		     writer.println( "</SCRIPT>" );
		}

		/**
		 * Empty in the HTML variant, so the context message is written only by the API response.
		 */
		public void setContextMessage(Cmcontext context)
		 {
		 }
}
