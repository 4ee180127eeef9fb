package com.ibm.wcm.commands.response;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.workflow.CMFactory;

import java.io.PrintWriter;

/**
 * @see com.ibm.wcm.commands.response.Response
 * 
 */
public class ProcessActivityAPIResponse extends WorkspaceAPIResponse implements ProcessActivityResponse
{
	public ProcessActivityAPIResponse( UIUtility utility, PrintWriter writer )
	{
		super(utility,writer);
	}

	   public PrintWriter getWriter()
	    {
	        return writer;
	    }

	    public boolean isRefreshActivityList()
	    {
	        return false;
	    }

	    public boolean isRefreshContent()
	    {
	        return false;
	    }

	    public boolean isRefreshPreview()
	    {
	        return false;
	    }

	    public boolean isRefreshDetails()
	    {
	        return false;
	    }

	    public boolean isRefreshStatusFrame()
	    {
	        return false;
	    }
	    
	    public boolean isRefreshWelcomePage()
	    {
	        return false;
	    }


	    public void setRefreshWelcomePage( boolean ref )
	    {
	    }
	    public void setRefreshActivityList( boolean ref )
	    {
	    }
	    
	    public void setRefreshContent( boolean ref )
	    {
	    }

	    public void setRefreshPreview( boolean ref )
	    {
	    }

	    public void setRefreshDetails( boolean ref )
	    {
	    }

	    public void setRefreshStatusFrame( boolean ref )
	    {
	    }
	    
	    public void setDetailsRefresh( boolean bD )
	    {
	    }

	    public static String buildContextMessage( Cmcontext context )
		{
			boolean bWorkflow=false;
			try
			{
				bWorkflow=!CMFactory.isNoWorkflow();
			}
			catch( Exception exc )
			{
                exc.printStackTrace();
			}
			StringBuffer buf = new StringBuffer();
			buf.append("  <author version=\"" + "5.0" + "\" workflowEnabled=\"" + bWorkflow + "\" />\n");
			buf.append("  <project name=\"" + escapeXml(context.getProjectName()) + "\" id=\"" + context.getProjectId() + "\"/>\n");
			buf.append("  <workspace name=\"" + escapeXml(context.getCurrentWorkspaceName()) + "\" edition=\"" + escapeXml(context.getBaseWorkspaceName()) + "\"/>\n");
			buf.append("  <user id=\"" + escapeXml(context.getNAME()) + "\"/>");
			return buf.toString();
		}

	    private static String escapeXml( Object value )
	    {
	        String s = String.valueOf( value );
	        StringBuffer out = new StringBuffer( s.length() );
	        for ( int i = 0; i < s.length(); i++ )
	        {
	            char c = s.charAt( i );
	            switch ( c )
	            {
	                case '&': out.append( "&amp;" ); break;
	                case '<': out.append( "&lt;" ); break;
	                case '>': out.append( "&gt;" ); break;
	                case '"': out.append( "&quot;" ); break;
	                case '\'': out.append( "&apos;" ); break;
	                default: out.append( c );
	            }
	        }
	        return out.toString();
	    }
		 public void setContextMessage(Cmcontext context)
		 {
	        writer.println( "<Response type=\"connect\" rc=\"ok\">" );
			writer.println( buildContextMessage(context));
		 	writer.println("</Response>");
	        writer.flush();
		 }

}
