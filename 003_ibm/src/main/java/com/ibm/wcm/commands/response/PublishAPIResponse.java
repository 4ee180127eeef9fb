/*
 * Reports publish progress as API messages. Each callback forwards a "key,args" string to the
 * inherited setMessage. errorCount grows with each failed item, connection error, missing
 * response, setErrorMsg2 call and exception. setPublishComplete reports the total in its final
 * message.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * @see com.ibm.wcm.commands.response.Response
 */
public class PublishAPIResponse extends APIResponse implements PublishResponse
{
	/**
	 * Per instance and only ever incremented, so one instance reused across publish runs keeps
	 * adding to the total.
	 */
	private int errorCount = 0;
	
	public PublishAPIResponse( UIUtility utility, PrintWriter writer )
	{
		super( utility, writer );
	}

    /**
     * Title and job id are accepted and dropped.
     */
    @Override
    public void setTitle(String s) {  
    }

    @Override
    public void jobSubmitted(long lJobId) {  
    }

    public void setPublishingTo( String serverName )
    {
    	setMessage( "publishingTo,"+ serverName  );
    }

    public void setNoResourcesFound( String resType, String ruleName, String serverName)
    {
    	// For example, setNoResourcesFound("content", "rule1", "srv") sends
    	// "noResourcesFound,content,rule1,srv".
    	setMessage( "noResourcesFound," + resType + "," + ruleName + "," + serverName );
    }

    public void setNoResourcesPublished( String ruleName, String serverName)
    {
    	setMessage( "noResourcesPublished," + ruleName + "," + serverName );
    }

    public void setPublishingCollection( String resType, String ruleName )
    {
    	setMessage( "collection," + resType + "," + ruleName );
    }
    
    public void setNoContentFound( String contentName )
    {
    	setMessage( "noContent,"+contentName );
    }

    public void setNotPublished( String contentName )
    {
    	errorCount++;
    	setMessage( "notPublished,"+ contentName );
    }

    public void setPublished( String contentName )
    {
    	setMessage( "published,"+contentName );
    }

    public void setAllDeletePublished( )
    {
    	setMessage( "allDeletePublished" );
    }

    public void setPublishingDeletes( )
    {
    	setMessage( "publishingDeletes" );
    }

    public void setPublishingAddUpdates( )
    {
    	setMessage( "publishingAddUpdates" );
    }

    public void setPublishConnectionError( String contentName )
    {
    	errorCount++;
    	setMessage( "publishServerConnectError," + contentName );
    }

    public void setNoPublishResponse( String contentName )
    {
    	errorCount++;
    	setMessage( "publishNoResponseError," + contentName );
    }

    public void setPublishComplete( )
    {
    	// For example, two notPublished calls and one exception send "publishComplete,3".
    	setMessage( "publishComplete,"+errorCount );
    }

    /**
     * No output; blank lines have no meaning in this message stream.
     */
    public void addBlankLine()
    {
    }
    
 	public void setMessage( String key, String param )
    {
		// setMessage("published", "a") produces the same message as setPublished("a").
		setMessage( key+","+param );
    }
 	
	public String setErrorMsg2( String key, Object[] parms )
	{
		// The count goes up before the call is delegated to APIResponse, so the total includes the
		// error even if the delegate throws.
		errorCount++;
		return super.setErrorMsg2( key,parms );
	}
	public String setException( String function, Exception exc )
	{
		errorCount++;
		return super.setException( function,exc );
	}

}
