/*
 * Answers activity-processing commands as XML. All refresh getters return false and all refresh
 * setters ignore their argument, so frame flags have no effect in this variant. The only real
 * output is setContextMessage, which wraps buildContextMessage in a connect Response element and
 * flushes.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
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

	    /**
	     * Builds four child elements (author, project, workspace and user) from the context. Names
	     * pass through String.valueOf and XMLUtility escaping, so null becomes "null". The project
	     * id is inserted as is.
	     */
	    public static String buildContextMessage( Cmcontext context )
		{
			boolean bWorkflow=false;
			try
			{
				// workflowEnabled is the negation of CMFactory.isNoWorkflow. If that call throws,
				// the stack trace is printed and false is reported.
				bWorkflow=!CMFactory.isNoWorkflow();
			}
			catch( Exception exc )
			{
                exc.printStackTrace();
			}
			StringBuffer buf = new StringBuffer();
			// The version attribute is the fixed text "5.0".
			buf.append("  <author version=\"" + "5.0" + "\" workflowEnabled=\"" + bWorkflow + "\" />\n");
			buf.append("  <project name=\"" + XMLUtility.escapeStringForXML(String.valueOf(context.getProjectName())) + "\" id=\"" + context.getProjectId() + "\"/>\n");
			buf.append("  <workspace name=\"" + XMLUtility.escapeStringForXML(String.valueOf(context.getCurrentWorkspaceName())) + "\" edition=\"" + XMLUtility.escapeStringForXML(String.valueOf(context.getBaseWorkspaceName())) + "\"/>\n");
			// The last element has no trailing newline; the println in setContextMessage adds it.
			buf.append("  <user id=\"" + XMLUtility.escapeStringForXML(String.valueOf(context.getNAME())) + "\"/>");
			return buf.toString();
		}
		 public void setContextMessage(Cmcontext context)
		 {
	        writer.println( "<Response type=\"connect\" rc=\"ok\">" );
			writer.println( buildContextMessage(context));
		 	writer.println("</Response>");
	        // Flushing sends the complete Response element at once.
	        writer.flush();
		 }

}
