/*
 * Parses a portal's XML response into a DOM and collects the uid attribute of each web-app element
 * whose first url element's text contains the inherited globalIdPrefix. It returns null when the
 * response has no web-app element at all, and otherwise a list that may be empty. The no-argument
 * constructor passes null to the superclass in place of a preview global id, and a null
 * globalIdPrefix leaves every list empty.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.etools.portal.preview.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Wps50ResponseParser extends WpsResponseParser
{

    public Wps50ResponseParser( String previewGlobalId )
    {
        super( previewGlobalId );
    }

    public Wps50ResponseParser()
    {
        super( null );
    }

    public List parse( InputStream in ) throws Exception
    {
        DOMParser parser = null;
        try
        {
            parser = new DOMParser();
            // Xerces feature that stops the non-validating parser from fetching a DTD named in the
            // response's DOCTYPE.
            parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            // do not resolve external entities from the response
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            parser.parse( new InputSource( in ) );
        }
        catch( Exception e )
        {
            // Parse failures are rethrown unchanged, so the caller sees the parser's own exception
            // and no list is built.
            throw e;
        }

        // The cast reaches getDocument on the parser's base class. The document element is the
        // root of the response, and web-app elements are searched below it at any depth.
        Element searchResponseElem = ((AbstractDOMParser)parser).getDocument().getDocumentElement();

        NodeList responseSearchList = searchResponseElem.getElementsByTagName( "web-app" );
        int responseSearchListLen = responseSearchList != null ? responseSearchList.getLength() : 0;
        if ( responseSearchListLen == 0 )
        {
            // Callers can tell null (no web-app entries at all) apart from an empty list (entries
            // found, none matching the prefix).
            return null;
        }
        
        List beDeletedList = new ArrayList();
        for ( int i = 0; i < responseSearchListLen; i++ )
        {
            Element responseSearchResultElement = (Element)responseSearchList.item( i );

            NodeList responseUrl = responseSearchResultElement.getElementsByTagName( "url" );
            int responseUrlLen = responseUrl != null ? responseUrl.getLength() : 0;
            if ( responseUrlLen == 0 )
            {
                // Skips a web-app with no url element and goes on to the next one.
                continue;
            }
            try
            {
                // Only the first url element of each web-app is read, and its first child node's
                // value is taken as the URL text.
                String url = ((Element)responseUrl.item( 0 )).getFirstChild( ).getNodeValue();
                
                if ( url != null )
                {
                    // The match is a plain substring test: a url containing the prefix anywhere,
                    // not just at its start, marks that web-app's uid for deletion.
                    if ( globalIdPrefix != null && url.indexOf( globalIdPrefix ) >= 0 )
                    {
                        String uid = responseSearchResultElement.getAttribute( "uid" );
                        Logger.println( Logger.INFO, this, "parse()", "Wps50ResponseParser delete uid=" + uid );
                        beDeletedList.add( uid );
                    }
                }
            }
            catch( DOMException e )
            {
                // A DOMException is printed and that web-app is skipped, so one bad entry does not
                // stop the scan of the rest.
                System.out.println( "exception : Wps50ResponseParser.parse()" );
                e.printStackTrace();
            }
        }
        return beDeletedList;
    }
}
