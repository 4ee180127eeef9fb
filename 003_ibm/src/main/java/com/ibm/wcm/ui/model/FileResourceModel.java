package com.ibm.wcm.ui.model;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.utils.CMUtility;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

/**
 * FileResourceModel is a JavaBean representation of a Fileresource.
 * 
 */
public class FileResourceModel extends ResourceModel 
{
	private String uri;
	private byte[] content;
	private String fileName;
	
	/**
	 * Constructor.
	 * @param Fileresource fileResource
	 */
	public FileResourceModel(Fileresource fileResource, HttpServletRequest request) 
	{
		super(fileResource, request);
	}
	
	/**
	 * Returns a String uri
	 * @return String - the uri
	 */
	public String getUri() 
	{
		if (uri == null)
			uri = ((Fileresource)resource).getURI();
		return uri;
	}
	
	/**
	 * Returns a String fileName
	 * @return String - the fileName
	 */
	public String getFileName() 
	{
		if( fileName == null)
		{
			// The name follows the last slash, so "/a.txt" and "x/a.txt" both give "a.txt";
			// a uri with no slash is kept whole.
			int idx = getUri().lastIndexOf('/');
			if (idx >= 0) {
				fileName = getUri().substring(idx + 1);
			} else {
				fileName = getUri();
			}
		}
		return fileName;
	}

	/**
	 * Sets the fileName
	 * @param fileName - the fileName
	 */
	public void setFileName(String fileName) 
	{
		this.fileName = fileName;
	}
	
	/**
	 * Returns a String mimeType
	 * @return String - the mimeType
	 */
	public String getMimeType() 
	{
		// An empty or null stored MIME type falls back to a guess from the file name's extension.
		if (((Fileresource)resource).getMIMETYPE() != null &&
			    ! ((Fileresource)resource).getMIMETYPE().equals(""))
			return ((Fileresource)resource).getMIMETYPE();
		else
			return CMUtility.getMimeType(getFileName());
	}
	
	/**
	 * Sets the mimeType
	 * @param String - the mimeType
	 */
	private void setMimeType(String mimeType) 
	{
		((Fileresource)resource).setMIMETYPE(mimeType);
	}
	
	/**
	 * Returns the id, built from the path without leading slashes and the uri
	 * @return String - the id
	 */
	public String getId() 
	{
    	// Leading slashes are removed from the cached path itself, so later getPath calls see the
    	// trimmed value. The built id is never stored.
    	if( id == null)
        {
            if ( getPath() == null )
                path = "";
            while( getPath().startsWith("/") )
            {
            	path = path.substring(1);
            }

            return getPath() + getUri();
        }
        else
        	return id;
	}

	/**
	 * @return java.lang.String
	 */
	public String getPreviewUri()
	{
		if (previewUri == null) 
			previewUri = CMUtility.getFileResourcePath(context) + "/" + getId();

		return previewUri;
	}
	/**
	 * Returns the content
	 * @return byte[] - the content
	 */
	public byte[] getContent() 
	{
		if ( content == null)
		{
			
			content = ((Fileresource)resource).getCONTENT();
			
		}
		return content;
	}

	/**
	 * Sets the content
	 * @param Object - the content
	 */
	public void setContent(Object content) 
	{	
		// Strings are encoded with the platform default charset; any other value must be a byte
		// array or the cast fails.
		if (content instanceof String) 
			this.content = ((String)content).getBytes();
		else
			this.content = (byte[]) content;
		
       	// Setting content also stamps the last-modified time with the current time.
       	super.setLastModified( new Timestamp(System.currentTimeMillis()) );
	}

	/**
	* @return java.lang.String
	*/
	public String getDisplayId()
	{
		if (displayId == null) 
			displayId = utility.getString(Fileresource.class.getName()) 
				+ "/" + getId();

		return displayId;
	}

	public String getPath() 
	{
		if (path == null)
			path = ((Fileresource)resource).getPath();			
		return path;
	}

}
