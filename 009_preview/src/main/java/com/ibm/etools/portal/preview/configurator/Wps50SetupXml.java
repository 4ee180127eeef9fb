/*
 * Builds an XML access request that registers a project's web application and its concrete
 * portlets with the portal, removes the login user's previous preview page, and rebuilds the
 * preview place and a per-user preview page that shows every registered portlet. updatePackage
 * starts a fresh document in the shared doc field and calls the builders in a fixed order, then
 * serializes doc into a byte buffer. The order matters: the delete of the old preview page
 * precedes its re-creation, My Portal is located before the preview place refers to it, and the
 * preview page finds its portlets by searching the portal element for the portlet elements that
 * the web-app tree added earlier. Portlet object ids come from the handleIndex counter, and
 * several base-class hooks are left empty here.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;

import java.io.ByteArrayOutputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Wps50SetupXml extends WpsSetupXml
{

    /**
     * Element name and type values used when writing role-block elements under access-control.
     */
    public static final String WpsXmlAccessConstants_ROLE_BLOCK = "role-block";
    public static final String WpsXmlAccessConstants_PROPAGATION = "propagation";
    public static final String WpsXmlAccessConstants_INHERITANCE = "inheritance";
    public static final String WpsXmlAccessConstants_NONE = "none";

    public ByteArrayOutputStream updatePackage()
    {
        // Each call replaces doc, so every element the builders create belongs to this request
        // only.
        doc = new DocumentImpl();
        Element requestElem = doc.createElement( "request" );
        addRequestAttribute( requestElem );
        doc.appendChild( requestElem );
        Element portalElem = doc.createElement( "portal" );
        portalElem.setAttribute( "action", "locate" );
        requestElem.appendChild( portalElem );

        // The web-app tree must be built first, because createContentNodePreviewPage later looks
        // up the portlet elements it adds.
        createWebAppTree( project, portalElem, urlTextNode );
        createDeletePreviewPageComponent( portalElem );
        createContentNodeMyPortal( portalElem );
        createContentNodePreviewPlace( portalElem );
        createContentNodePreviewPage( portalElem );

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The writer instance is not kept: anything in buffer when it is returned comes from this
        // constructor call.
        new XMLDocumentWriter( doc, buffer, "none" );

        return buffer;
    }

    /**
     * Empty here, so this class writes no component tree.
     */
    protected void createComponentTree( Element portalElem, Element applicationStateFileElem )
    {
    }

    /**
     * Adds one parameter element per element named by where found anywhere below portletFile. An
     * empty match adds nothing.
     */
    protected void createParameterTree( Element parentElement, Element portletFile, String where )
    {
        NodeList params = portletFile.getElementsByTagName( where );
        int paramsLen = params != null ? params.getLength() : 0;
        if ( paramsLen == 0 )
        {
            return;
        }
        for ( int i = 0; i < paramsLen; i++ )
        {
            Element servletElem = (Element)params.item( i );
            createParameter( parentElement, servletElem );
        }
    }

    /**
     * Writes a string-typed parameter carrying name, value text and update="set". It is attached
     * to parentElement only when both param-name and param-value are present. Otherwise the
     * element is built but left unattached.
     */
    protected void createParameter( Element parentElement, Element servletElem )
    {
        Element paramElem = doc.createElement( "parameter" );
        String paramName = getTextValue( servletElem, "param-name" );
        if ( paramName != null )
        {
            paramElem.setAttribute( "name", paramName );
        }
        paramElem.setAttribute( "type", "string" );
        String paramValue = getTextValue( servletElem, "param-value" );
        if ( paramValue != null )
        {
            paramElem.appendChild( doc.createTextNode( paramValue ) );
        }
        paramElem.setAttribute( "update", "set" );
        if ( paramName != null && paramValue != null )
            parentElement.appendChild( paramElem );
    }

    /**
     * For each language element, adds a localedata element for its locale attribute, with title,
     * description and keywords children. Their text is copied from the language element's matching
     * children.
     */
    protected void createLocaledataTree( Element parentElement, Element portletElem )
    {
        NodeList langElems = portletElem.getElementsByTagName( "language" );
        int langElemsLen = langElems != null ? langElems.getLength() : 0;
        for ( int i = 0; i < langElemsLen; i++ )
        {
            Element currentLocaleElem = (Element)langElems.item( i );
            // <localedata>
            Element descriptorDataElem = doc.createElement( "localedata" );
            String lang = currentLocaleElem.getAttribute( "locale" );
            descriptorDataElem.setAttribute( "locale", lang );
            parentElement.appendChild( descriptorDataElem );
            // <title>
            Node titleElem = doc.createElement( "title" );
            Node titleText = doc.createTextNode( getTextValue( currentLocaleElem, "title" ) );
            titleElem.appendChild( titleText );
            descriptorDataElem.appendChild( titleElem );
            // <description>
            Node descriptionElem = doc.createElement( "description" );
            Node descriptionText = doc.createTextNode( getTextValue( currentLocaleElem, "description" ) );
            descriptionElem.appendChild( descriptionText );
            descriptorDataElem.appendChild( descriptionElem );
            // <keywords>
            Node keywordsElem = doc.createElement( "keywords" );
            Node keywordsText = doc.createTextNode( getTextValue( currentLocaleElem, "keywords" ) );
            keywordsElem.appendChild( keywordsText );
            descriptorDataElem.appendChild( keywordsElem );
        }
    }

    /**
     * Adds a control component at ordinal 100. Its portletinstance refers by portletref to a
     * portlet objectid assigned earlier by getObjectId, for example "x0".
     */
    protected void createComponentTreeComponent( Element pageComponentElem, String portletObjid )
    {
        Element componentElem = doc.createElement( "component" );
        componentElem.setAttribute( "action", "update" );
        componentElem.setAttribute( "ordinal", "100" );
        componentElem.setAttribute( "type", "control" );
        pageComponentElem.appendChild( componentElem );

        Element portletRefElem = doc.createElement( "portletinstance" );
        portletRefElem.setAttribute( "action", "update" );
        portletRefElem.setAttribute( "portletref", portletObjid );
        componentElem.appendChild( portletRefElem );
    }

    protected void createPackageTree( IProject ac, Element pathElem, String packageName )
    {
    }

    protected void createPortletTree( Element packagePortletElem, Element portletElem, Element projectElem,
            String packageName )
    {
    }

    protected void createApplicationTree( Element portalElem, Element wbDescriptorElem, Element projectElem )
    {
    }

    protected void createPortletTemplate( Element pathElem, Element reqElement, String projectName )
    {
    }

    protected void createDeletePreviewComponent( Element portalElem )
    {
    }

    /**
     * Deletes the content node whose uniquename is exactly the one createContentNodePreviewPage
     * creates. For a previewPlaceName "Preview" and login user "user1", both use
     * "wps.Previewuser1", so the user's old preview page is removed before the same request
     * recreates it.
     */
    protected void createDeletePreviewPageComponent( Element portalElem )
    {
        Element contentNodeElem = doc.createElement( "content-node" );
        contentNodeElem.setAttribute( "action", "delete" );
        String unique = "wps." + previewPlaceName + getLoginUserId();
        contentNodeElem.setAttribute( "uniquename", unique );
        portalElem.appendChild( contentNodeElem );
    }

    protected void createRootComposition( Element portalElem )
    {
    }

    /**
     * Every access-control gets the two role blocks. A User role mapped to the principal is added
     * only when the principal differs from the admin id, so the admin receives just the blocks.
     * principal must not be null, because equals is called on it.
     */
    protected void createAccessRightUser( Element mappingsElem, String principal )
    {
        Element accessControlElem = doc.createElement( "access-control" );
        mappingsElem.appendChild( accessControlElem );
        createRoleBlock( accessControlElem );

        if ( !principal.equals( getAdminId( ) ) )
        {
            Element roleElem = doc.createElement( "role" );
            roleElem.setAttribute( "actionset", "User" );
            roleElem.setAttribute( "update", "set" );
            accessControlElem.appendChild( roleElem );

            Element mappingElem = doc.createElement( "mapping" );
            mappingElem.setAttribute( "subjectid", principal );
            mappingElem.setAttribute( "subjecttype", "user" );
            mappingElem.setAttribute( "update", "set" );
            roleElem.appendChild( mappingElem );
        }
    }

    /**
     * Writes two role blocks for the User action set, one of type inheritance and one of type
     * propagation, in that order.
     */
    protected void createRoleBlock( Element accessControlElem )
    {
        Element roleBlock = doc.createElement( WpsXmlAccessConstants_ROLE_BLOCK );
        roleBlock.setAttribute( "type", WpsXmlAccessConstants_INHERITANCE );
        roleBlock.setAttribute( "actionset", "User" );
        accessControlElem.appendChild( roleBlock );

        Element roleBlock1 = doc.createElement( WpsXmlAccessConstants_ROLE_BLOCK );
        roleBlock1.setAttribute( "type", WpsXmlAccessConstants_PROPAGATION );
        roleBlock1.setAttribute( "actionset", "User" );
        accessControlElem.appendChild( roleBlock1 );
    }

    /**
     * The same value on every call; no per-element handle is produced by this class.
     */
    protected String getHandleAttribute()
    {
        return "dummy";
    }

    protected String getComponentNameAttribute()
    {
        return "dummy";
    }

    protected void createPreviewPlaceComposition( Element portalElem )
    {
    }

    protected void createPreviewPageComposition( Element portalElem )
    {
    }

    /**
     * Returns without adding anything when the project yields no root element. Otherwise it writes
     * one removable, active web-app with the given URL text and the login user's access control,
     * then descends into the portlets.
     */
    protected void createWebAppTree( IProject project, Element portalElem, String urlTextNode )
    {
        Element rootElement = getRootElement( project );
        if ( rootElement == null )
        {
            return;
        }
        // <web-app>
        Element webAppElem = doc.createElement( "web-app" );
        webAppElem.setAttribute( "action", "update" );
        webAppElem.setAttribute( "active", "true" );
        // The web-app uid is taken from the portlet-app element of the project's descriptor and is
        // set only when that lookup returns a value.
        String uidAttr = getAttributeValue( rootElement, "portlet-app", "uid" );
        if ( uidAttr != null )
            webAppElem.setAttribute( "uid", uidAttr );
        webAppElem.setAttribute( "removable", "true" );
        portalElem.appendChild( webAppElem );
        Node urlElem = doc.createElement( "url" );
        Node urlText = doc.createTextNode( urlTextNode );
        urlElem.appendChild( urlText );
        webAppElem.appendChild( urlElem );

        createAccessControl( webAppElem );
        
        // collect elements
        NodeList portletElems = rootElement.getElementsByTagName( "portlet" );
        int portletElemsLen = portletElems != null ? portletElems.getLength() : 0;
        if ( portletElemsLen == 0 )
        {
            return;
        }
        for ( int i = 0; i < portletElemsLen; i++ )
        {
            Element portletElem = (Element)portletElems.item( i );
            // Called on every portlet for its effect on inherited state; nothing is appended to
            // the request here.
            pickupMarkup( portletElem );
        }

        NodeList concretePortletAppElements = rootElement.getElementsByTagName( "concrete-portlet-app" );
        int concretePortletAppElementsLen = concretePortletAppElements != null ? concretePortletAppElements
                .getLength() : 0;
        if ( concretePortletAppElementsLen == 0 )
        {
            // When there are no portlets, or no concrete-portlet-app elements, the web-app is left
            // without portlet-app children, and the preview page will get no controls.
            return;
        }
        for ( int i = 0; i < concretePortletAppElementsLen; i++ )
        {
            Element concretePortletAppElem = (Element)concretePortletAppElements.item( i );
            createPortletAppTree( webAppElem, concretePortletAppElem );
        }
    }

    /**
     * Writes one active portlet-app per concrete-portlet-app, copying its uid. Each
     * concrete-portlet becomes a portlet element with a fresh objectid, an optional name and
     * access control for the login user.
     */
    protected void createPortletAppTree( Element webAppElem, Element concretePortletAppElem )
    {
        Element portletAppElem = doc.createElement( "portlet-app" );
        portletAppElem.setAttribute( "action", "update" );
        portletAppElem.setAttribute( "active", "true" );
        String uid = concretePortletAppElem.getAttribute( "uid" );
        if ( uid != null )
            portletAppElem.setAttribute( "uid", uid );
        webAppElem.appendChild( portletAppElem );
     
        doc.createElement( "access-control" );
        createAccessControl( portletAppElem );
        
        NodeList portletElemList = concretePortletAppElem.getElementsByTagName( "concrete-portlet" );
        int portletElemListLen = portletElemList != null ? portletElemList.getLength() : 0;
        if ( portletElemListLen == 0 )
        {
            return;
        }
        
        for ( int i = 0; i < portletElemListLen; i++ )
        {
            Element portletElem = (Element)portletElemList.item( i );
            Element singlePortletElem = doc.createElement( "portlet" );
            singlePortletElem.setAttribute( "action", "update" );
            singlePortletElem.setAttribute( "active", "true" );
            // Objectids are handed out in call order, so the first portlet becomes "x0" and the
            // next "x1". The preview page later references these values.
            String objid = getObjectId();
            singlePortletElem.setAttribute( "objectid", objid );
            String currentPortletName = getTextValue( portletElem, "portlet-name" );
            if ( currentPortletName != null )
            {
                singlePortletElem.setAttribute( "name", currentPortletName );
            }
            createAccessControl( singlePortletElem );
            portletAppElem.appendChild( singlePortletElem );
        }
    }
    
    /**
     * The objectid "parentPage" is the handle that the preview place's content-parentref points
     * to, so this locate must precede the preview place in the request.
     */
    protected void createContentNodeMyPortal( Element portalElem )
    {
        // <content-node>
        Element contentNodeElem = doc.createElement( "content-node" );
        contentNodeElem.setAttribute( "action", "locate" );
        contentNodeElem.setAttribute( "objectid", "parentPage" );
        contentNodeElem.setAttribute( "uniquename", "wps.My Portal" );
        portalElem.appendChild( contentNodeElem );
        createAccessControl( contentNodeElem );
    }

    /**
     * Creates or updates the preview place as a page under My Portal at previewPlaceOrdinal. Its
     * objectid is previewPlaceName, which the preview page uses as its content-parentref.
     */
    protected void createContentNodePreviewPlace( Element portalElem )
    {
        // <content-node>
        Element contentNodeElem = doc.createElement( "content-node" );
        contentNodeElem.setAttribute( "action", "update" );
        contentNodeElem.setAttribute( "active", "true" );
        contentNodeElem.setAttribute( "ordinal", previewPlaceOrdinal );
        contentNodeElem.setAttribute( "content-parentref", "parentPage" );
        contentNodeElem.setAttribute( "uniquename", "wps." + previewPlaceName );
        contentNodeElem.setAttribute( "create-type", "explicit" );
        contentNodeElem.setAttribute( "type", "page" );
        contentNodeElem.setAttribute( "objectid", previewPlaceName );
        portalElem.appendChild( contentNodeElem );

        // <supported-markup>
        createSupportedMarkUp( contentNodeElem );

        // <descriptor-data>
        createAllLocaleData( contentNodeElem, previewPlaceTitle );
        createAccessControl( contentNodeElem );

    }

    /**
     * Every content node, web-app, portlet-app and portlet built here gets access control for the
     * current login user.
     */
    protected void createAccessControl( Element contentNodeElem )
    {
        createAccessRightUser( contentNodeElem, getLoginUserId() );
    }

    /**
     * Builds the login user's preview page under the preview place, titled with the user id, with
     * one vertical container at ordinal 100. The container holds a control for each portlet
     * element already present under portalElem.
     */
    protected void createContentNodePreviewPage( Element portalElem )
    {
        // <content-node>
        Element contentNodeElem = doc.createElement( "content-node" );
        contentNodeElem.setAttribute( "action", "update" );
        contentNodeElem.setAttribute( "active", "true" );
        contentNodeElem.setAttribute( "ordinal", previewPageOrdinal );
        contentNodeElem.setAttribute( "content-parentref", previewPlaceName );
        contentNodeElem.setAttribute( "uniquename", "wps." + previewPlaceName + getLoginUserId() );
        contentNodeElem.setAttribute( "create-type", "explicit" );
        contentNodeElem.setAttribute( "type", "page" );
        portalElem.appendChild( contentNodeElem );

        // <supported-markup>
        createSupportedMarkUp( contentNodeElem );

        // <descriptor-data>
        createAllLocaleData( contentNodeElem, getLoginUserId() );
        
        // <access-control>
        createAccessControl( contentNodeElem );
        
        // <component>
        Element componentElem = doc.createElement( "component" );
        componentElem.setAttribute( "action", "update" );
        componentElem.setAttribute( "ordinal", "100" );
        componentElem.setAttribute( "orientation", "V" );
        componentElem.setAttribute( "type", "container" );
        contentNodeElem.appendChild( componentElem );

        // <component>
        NodeList elements = portalElem.getElementsByTagName( "portlet" );
        int elementsLen = elements != null ? elements.getLength() : 0;
        if ( elementsLen == 0 )
        {
            return;
        }
        for ( int i = 0; i < elementsLen; i++ )
        {
            String currentPortletObjectId = ((Element)elements.item( i )).getAttribute( "objectid" );
            if ( currentPortletObjectId != null )
            {
                createComponentTreeComponent( componentElem, currentPortletObjectId );
            }
        }
    }

    protected String getObjectId()
    {
        // handleIndex is not reset by updatePackage, so a second call on the same instance
        // continues the sequence instead of restarting at "x0".
        String objid = "x" + handleIndex;
        handleIndex++;
        return objid;
    }

    /**
     * Marks the request as an update that points to the PortalConfig_1.2.xsd schema.
     * create-oids="true" is set together with the symbolic objectid values used throughout the
     * request.
     */
    protected void addRequestAttribute( Element requestElem )
    {
        requestElem.setAttribute( "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance" );
        requestElem.setAttribute( "xsi:noNamespaceSchemaLocation", "PortalConfig_1.2.xsd" );
        requestElem.setAttribute( "type", "update" );
        requestElem.setAttribute( "create-oids", "true" );
    }

}
