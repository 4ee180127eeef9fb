/*
 * Declares the contract for activity-processing responses: writer access, paired getters and
 * setters for six refresh targets, setDetailsRefresh, and a context message. The HTML
 * implementation stores the flags and turns them into reload script. The API implementation
 * ignores the flags and writes the context as XML.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.resources.Cmcontext;

import java.io.PrintWriter;

/**
 * @see com.ibm.wcm.commands.response.Response
 */
public interface ProcessActivityResponse extends WorkspaceResponse
{
    public PrintWriter getWriter();
    public boolean isRefreshActivityList();
    public boolean isRefreshContent();
    public boolean isRefreshPreview();
    public boolean isRefreshDetails();
    public boolean isRefreshStatusFrame();
    public boolean isRefreshWelcomePage();
    public void setRefreshActivityList( boolean ref );
    public void setRefreshContent( boolean ref );
    public void setRefreshPreview( boolean ref );
    public void setRefreshDetails( boolean ref );
    public void setRefreshStatusFrame( boolean ref );
    public void setRefreshWelcomePage( boolean ref );
    public void setDetailsRefresh( boolean bD );
 
	public void setContextMessage(Cmcontext context);

}
