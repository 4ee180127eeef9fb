/*
 * Supplies the source for stylesheets referenced during a transform, such as imports and includes.
 * Each href is resolved against a base URL built from the main stylesheet's path and reduced to a
 * path with no leading slash. The bytes are then loaded through CMUtility for the stored context.
 * Missing or empty content yields null, and any failure is wrapped in a TransformerException.
 */
package com.ibm.wcm.utils;

import com.ibm.wcm.resources.Cmcontext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

public class XSLURIResolver implements URIResolver
{
    private Cmcontext context;
    private String xslFile;
	private URL baseURL;

    public XSLURIResolver( String xslFile, Cmcontext context)
        throws MalformedURLException
    {
        this.context = context;
        this.xslFile = xslFile;
		// The host only anchors relative resolution; for xslFile "styles/main.xsl", href
		// "inc/a.xsl" resolves to "/styles/inc/a.xsl".
		baseURL = new URL("http://fakehost.com/" + xslFile);
	}

    public Source resolve( String href, String base )
        throws TransformerException
    {
        Source xslSource = null;
        
        try
        {
        	// The base argument is ignored; resolution is always against the stored stylesheet
        	// path.
        	URL url = new URL( baseURL, href);
        	String resolvedFile = url.getFile();
        	while ( resolvedFile.startsWith("/") )
        			resolvedFile = resolvedFile.substring(1);
            InputStream xslStream = getTemplateFile( context, resolvedFile);
            if ( xslStream != null )
                xslSource = new StreamSource( xslStream );
        }
        catch( Exception exc )
        {
            throw new TransformerException( "XSLURIResolver", exc );
        }

        return xslSource;
    }

    protected InputStream getTemplateFile( Cmcontext context, String templateName )
    {
        byte[] content = 
            (byte[]) CMUtility.getFileResourceContent( context, templateName);
        if ( content == null || content.length == 0 ) return null;
        
        return new ByteArrayInputStream( content );
    }

}
