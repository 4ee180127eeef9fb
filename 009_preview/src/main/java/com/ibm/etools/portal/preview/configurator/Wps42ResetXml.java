/*
 * Builds a request document that first locates the portal, then adds package deletions and a
 * nested page deletion, and returns a byte stream given to XMLDocumentWriter along with that
 * document. Every helper creates elements through the inherited doc field, so updatePackage must
 * assign doc before calling them. updatePackage uses only createPackageDelete and
 * createPageDelete. The other helpers build the same locate chain for a package-by-id delete, a
 * PortletPreview place delete and a PortletDebug component delete.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * Reset XML
 *
 */
public class Wps42ResetXml extends WpsResetXml {
	
    /**
     * Reset XML 
     * 
	 *@param globalIdLst List of updated global Ids  
	 */
	public Wps42ResetXml(List globalIdLst){
		super(globalIdLst);
		// globalIdLst is the field updatePackage reads, so it holds this list whatever the
		// superclass constructor does with it.
		this.globalIdLst = globalIdLst;
	}

    public Wps42ResetXml(){
        super(null);
    }
    
    /**
     * Create reset XML
     * 
     * @return  stream holding the reset XML
     */
    public ByteArrayOutputStream updatePackage()
    {

        // A fresh document on each call keeps elements from an earlier call out of the new
        // request. Elements must come from the same document they are appended to.
        doc = new DocumentImpl();
        Element   xmlReq = doc.createElement("request");
        doc.appendChild(xmlReq);
        Element   portal = doc.createElement("portal");
        portal.setAttribute("action","locate");
        xmlReq.appendChild(portal);
        // The package deletes are appended under portal before the composition chain, so they come
        // first in the output.
        createPackageDelete(portal, globalIdLst);
        createPageDelete(portal);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        XMLDocumentWriter w = new XMLDocumentWriter(doc, bos, "1.1");
        return bos;
    }

    /**
     * do delete package debugger using uid 
     *@param portal portal
     *@param uids uid to delete 
     */
    protected void createPackageDeleteById(Element portal, List uids)
    {
       // delete all existing debugger package
        if(uids == null){
            // For a null list, one package delete element is still emitted. createPackageDelete
            // emits none in that case.
            Element   pkg = doc.createElement("package");
            pkg.setAttribute("action","delete");
            pkg.setAttribute("globalid","");
            portal.appendChild(pkg);
        }
        else{
            // Each entry is cast to String, so a non-String entry throws ClassCastException.
            // Entries are emitted in list order, with duplicates repeated. For example, ["a","b"]
            // gives two package elements.
            for(int i=0; i < uids.size(); i++){
                Element   pkg = doc.createElement("package");
                pkg.setAttribute("action","delete");
                pkg.setAttribute("globalid",(String)uids.get(i));
                portal.appendChild(pkg);
            }
        }
    }

    /**
     * do delete package debugger using uid 
     *@param portal portal
     *@param uids uid to delete 
     */
    protected void createPackageDelete(Element portal, List uids)
    {
        // A null or empty list adds no package elements.
        if(uids == null){
            return;
        }
        else{
            for(int i=0; i < uids.size(); i++){
                Element   pkg = doc.createElement("package");
                pkg.setAttribute("action","delete");
                pkg.setAttribute("globalid",(String)uids.get(i));
                portal.appendChild(pkg);
            }
        }
    }

    /**
     * delete place under Home
     *@param portal portal
     */
    protected void createPlaceDelete(Element portal){
        // The nested locate elements lead the delete to the path Root.Composition, then Home, then
        // PortletPreview.
        Element   comp1 = doc.createElement("composition");
        comp1.setAttribute("action","locate");
        comp1.setAttribute("name","Root.Composition");
        portal.appendChild(comp1);

        Element   home = doc.createElement("component");
        home.setAttribute("action","locate");
        home.setAttribute("name","Home");
        comp1.appendChild(home);
        Element   preview = doc.createElement("component");
        preview.setAttribute("action","delete");
        preview.setAttribute("name","PortletPreview");
        home.appendChild(preview);
    }

    /**
     * delete page under Home
     *@param portal portal
     */
    protected void createPageDelete(Element portal){
        // This follows the same locate path as createPlaceDelete, but it locates the preview place
        // and deletes one page beneath it.
        Element   comp1 = doc.createElement("composition");
        comp1.setAttribute("action","locate");
        comp1.setAttribute("name","Root.Composition");
        portal.appendChild(comp1);

        Element   home = doc.createElement("component");
        home.setAttribute("action","locate");
        home.setAttribute("name","Home");
        comp1.appendChild(home);
        Element   preview = doc.createElement("component");
        preview.setAttribute("action","locate");
        preview.setAttribute("name",previewPlaceName);
        home.appendChild(preview);
        Element   previewPage = doc.createElement("component");
        previewPage.setAttribute("action","delete");
        // The page name is the place name joined to the login user id. For example, place "P" and
        // user "u1" give "Pu1". A null on either side becomes the text "null" through string
        // concatenation.
        previewPage.setAttribute("name",previewPlaceName+getLoginUserId());
        preview.appendChild(previewPage);
    }

    /**
     * do delete Debugger Component 
     *@param       portal       parent element 
     */
    protected void createDeleteDebugComponent(Element portal)
    {
        // under Home
        Element   comp1 = doc.createElement("composition");
        // This is the same Root.Composition and Home locate path, with PortletDebug deleted under
        // Home.
        comp1.setAttribute("action","locate");
        comp1.setAttribute("name","Root.Composition");
        portal.appendChild(comp1);

        Element   home = doc.createElement("component");
        home.setAttribute("action","locate");
        home.setAttribute("name","Home");
        comp1.appendChild(home);
        Element   debugComp = doc.createElement("component");
        debugComp.setAttribute("action","delete");
        debugComp.setAttribute("name","PortletDebug");
        home.appendChild(debugComp);
    }
}
