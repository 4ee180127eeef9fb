/*
 * Builds an author page for a resource type from an XSL template and stores it as a file resource
 * inside one database transaction. createResponseObject chooses the response that execute later
 * fills. execute checks its parameters, opens the transaction, and checks the workspace, the
 * filename and the user's authority. It then turns the type's bean info into XML, translates
 * "wcp." keys with translateDescription, and runs the chosen XSL over that XML. Finally it removes
 * the script delimiters, adds a doctype, and either adds or syncs the resource before committing.
 * Any exception is recorded on the response and rolled back, and the connection is closed in every
 * case.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.CMConstants;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.GenerateAuthorsResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Command to generate an author page from an XSL template and store it as a file resource
 */

public class GenerateAuthorsCommand extends CMCommandAdapter {

    /* (non-Javadoc)
     * @see com.ibm.wcm.commands.CMCommand#init(java.util.Hashtable)
     */
    public void init(Hashtable parms) {
    }

    /* (non-Javadoc)
     * @see com.ibm.wcm.commands.CMCommandAdapter#createResponseObject(java.util.Hashtable, java.io.PrintWriter)
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
        Response response = null;

        String resp = ((String)parameters.get("wcp.response"));
        
        // Only the value "api" selects APIResponse; a missing or different value gives a
        // GenerateAuthorsResponse, which is the only kind execute later fills with fieldName and
        // filename.
        if (resp != null && resp.equals("api")){
    	    response = new APIResponse((UIUtility)parameters.get("utility"), writer);
        } else {
            response = new GenerateAuthorsResponse((UIUtility)parameters.get("utility"), writer);
        }
            
        return response;
    }

    /**
     * The three required parameters are checked before any database work, so a missing one returns
     * an error without opening a transaction.
     */
    public void execute(Hashtable parameters, Response response) throws IOException {
        String resType = (String)parameters.get("RESTYPE");
        String filename = (String)parameters.get("filename");
        String fieldName = (String)parameters.get("fieldName");
        if (resType == null) {
            response.setErrorMsg("NO RESTYPE!");
            return;
        }
        if (fieldName == null) {
            response.setErrorMsg("Invalid parameter, fieldName");
            return;
        }
        if (filename == null) {
            response.setErrorMsg("Filename not specified.");
            return;
        }

        Cmcontext cmContext = (Cmcontext)parameters.get("cmcontext");
        try {
            // After this point an early return skips both commit and rollback, but the finally
            // block still closes the connection.
            DBUtility.createTransactionDBConnection(cmContext, true);

            //Is workspace read-only?
            if (CMUtility.isWorkspaceReadOnly(cmContext)) {
                response.setErrorMsg1("readOnlyWorkspace", cmContext.currentWorkspace().getNAME());
                return;
            }   

            if (!CMUtility.isValidFileName(filename)) {
                response.setErrorMsg("illegalFilename");
                return;
            }            

            while (filename.startsWith("/")) filename = filename.substring(1);  //-- remove preceding "/" characters
            // Leading slashes were stripped just above, so "/a/b.jsp" and "a/b.jsp" name the same
            // resource. adding later selects add rather than sync.
            boolean adding = false;

            AuthoringManagerWrapper wrapper = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
            // A null result is treated as a file that does not exist yet, so a new one is created
            // under this name.
            Fileresource resource = (Fileresource) ((FileresourceManager) wrapper.getAuthoringManager3()).findById2(filename, cmContext);
            if ( resource == null) {//create the resource
                adding = true;
                resource = new Fileresource(filename);
                resource.setMIMETYPE(null);
                resource.setLASTMODIFIED(null);
                // checkAuthority is given the response, so no message is set here when it fails.
                if (! Path.checkAuthority(UMConstants.ADDCHILD, resource, cmContext, response)) return;
            } else {
                UserManager userManager = UserManager.getInstance();
                // An existing file needs EDIT authority instead, and the error includes both the
                // filename and the reason from the check.
                IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.EDIT, cmContext, resource, filename );
                if (! acr.isSuccess()) {
                    response.setErrorMsg2("couldNotUpdateFile",
                                          new Object[] {filename, acr.getAuthCheckMessage()});
                    return;
                }           
            }      
            
            //Create the appropriate xsl
            String globalDir = GlobalSettings.wcmInstallDir;
            // The template directory is installDir/templates/author/ with a trailing separator, so
            // a template name can be appended directly.
            StringBuffer xslFileStr = new StringBuffer();
            xslFileStr.append(globalDir);
            xslFileStr.append(File.separator);
            xslFileStr.append("templates");
            xslFileStr.append(File.separator);
            xslFileStr.append("author");
            xslFileStr.append(File.separator);
            String xslDir = xslFileStr.toString();

            File xslFile = null;
            // The match is case-sensitive and only the four view names are accepted; anything else
            // is rejected here, after the authority check but before any XML is built.
            if( fieldName.equals( "ADDVIEW") ) {
                xslFile = new File( xslDir + "add.xsl");
            } else if( fieldName.equals( "EDITVIEW") ) {
                xslFile = new File( xslDir + "edit.xsl");
            } else if( fieldName.equals( "SHOWVIEW") ) {
                xslFile = new File( xslDir + "show.xsl");
            } else if( fieldName.equals( "PREVIEW") ) {
                xslFile = new File( xslDir + "preview.xsl");
            } else { 
                response.setErrorMsg("Invalid parameter, fieldName=" + fieldName );
                return;
            }

            //Create the xml input using the project class loader
            ClassLoader classLoader = ClasspathManager.getInstance().getProjectClassLoader( cmContext );
            String xmlString = null;            
            // An empty result counts as failure; a null result would throw at length() and be
            // handled by the catch block.
            xmlString = XMLUtility.createXMLFromBeanInfo(resType, classLoader);
            if (xmlString.length() == 0) {
                response.setErrorMsg("Error creating xml for " + resType);
                return;
            }
            
            //Translate the "wcp." UI string keys found in descriptions and display names
            String xmlStringTranslated = translateDescription((UIUtility)parameters.get("utility"),xmlString);

            //Run XSLT over xml
            ByteArrayInputStream is = new ByteArrayInputStream( xmlStringTranslated.getBytes());
            Source xmlSource = new StreamSource(is);
            // The template stream is closed in the inner finally block even when compiling or
            // running the stylesheet throws.
            FileInputStream xslFis = new FileInputStream(xslFile);
            Source xslSource = new StreamSource(xslFis);
            ByteArrayOutputStream transformedXML = new ByteArrayOutputStream();
            StreamResult transformedSource = new StreamResult(transformedXML);

            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                Transformer transformer = factory.newTransformer(xslSource);
                transformer.transform(xmlSource, transformedSource);
            } finally {
                xslFis.close();
            }
            transformedXML.flush();
            ByteArrayInputStream bis = new ByteArrayInputStream( transformedXML.toByteArray());

            //Store the resulting <html>/<script>/<html> content  
            StringBuffer rawOutputXML = new StringBuffer();
            byte[] buf = transformedXML.toByteArray(); int read = 0;
            // The loop copies the transformed bytes into a string in a single chunk until read
            // returns -1.
            while( ( read = bis.read( buf )) >= 0) {
                // Here and where the content is stored, bytes and strings are converted with the
                // platform default charset, matching getBytes on the input XML.
                String sub = new String(buf, 0, read );
                rawOutputXML.append( sub); 
            } 

            xslFis.close();  xslFis = null;  xslFile = null;  

            //Remove the <script remove="me"> delimiters from the html, keeping their content
            String startExcludeStr = "<script remove=\"me\">";
            String endExcludeStr = "</script>";

            StringBuffer outputJsp = new StringBuffer();

            //include the doctype in the jsp
            outputJsp.append( 
                new StringBuffer()
                    .append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">")
                    .append( CMConstants.LINESEPARATOR).toString());

            // The loop copies the text between delimiter pairs and drops the delimiters
            // themselves. For "a<script remove="me">b</script>c": lndx=1 and "a" is copied;
            // fndx=21 and the end tag is found at 22, so "b" is copied; fndx=31, no further start
            // tag, and "c" is appended below, giving "abc".
            String rawXML = rawOutputXML.toString();   int fndx = 0; 
            int lndx = rawXML.indexOf( startExcludeStr );
            while( lndx >= fndx) {
                outputJsp.append( rawXML.substring( fndx, lndx)); 
                fndx = lndx + startExcludeStr.length();
                lndx = rawXML.indexOf( endExcludeStr, fndx);
                if( lndx < fndx ) { 
                    //missing end delimiter
                    break;
                }
                outputJsp.append( rawXML.substring( fndx, lndx));
                fndx = lndx + endExcludeStr.length();
                lndx = rawXML.indexOf( startExcludeStr, fndx);
            } 
            // fndx is above zero only if at least one start delimiter was found. Otherwise the
            // whole output is copied unchanged. If an end delimiter is missing, everything after
            // the last start delimiter is kept.
            if( fndx > 0 ) {
                outputJsp.append( rawXML.substring( fndx)); 
            } else {
                outputJsp.append( rawXML);
            } 

            //Store
            resource.setCONTENT(outputJsp.toString().getBytes());
            // The same PUBLISHABLE value is set on both the add and update paths.
            resource.put("PUBLISHABLE","0");
            if (adding) {
                // The resourceCreate flag lives in the shared context, so it is set only around
                // add and removed afterwards.
                cmContext.put("resourceCreate", "true");
                wrapper.add(resource, cmContext);
                cmContext.remove("resourceCreate");
            } else {
                wrapper.sync(resource, cmContext);
            }

            // The stored filename is the one with leading slashes removed, not the raw parameter.
            if (response instanceof GenerateAuthorsResponse) {
                ((GenerateAuthorsResponse)response).fieldName = fieldName;
                ((GenerateAuthorsResponse)response).filename = filename;
            }
            
            // Commit is reached only when no check returned early and nothing threw.
            DBUtility.commitTransaction(cmContext);

        } catch (Exception ex) {
            // Rollback is attempted after recording the error; a failed rollback is also recorded
            // on the response rather than thrown.
            response.setException("Generate authors", ex);
            ex.printStackTrace();
            try {
                DBUtility.rollbackTransaction(cmContext);
            } catch (Exception err) {
                response.setException("Generate authors", err);
            }
        } finally {
            try {
                // This runs on every path, including the early returns inside the try block.
                DBUtility.closeTransactionDBConnection(cmContext);
            } catch (Exception err) {
                response.setException("Generate authors", err);
            }
        } 

    }
    
    
    /**
     * Replaces each "wcp."-prefixed key found in description attributes, description elements and
     * displayName elements with its UI string, and returns the rewritten XML.
     */
    private String translateDescription(UIUtility utility, String xmlString)
    {
        // Each search key pairs by index with its closing delimiter in endQuotes. The text between
        // the two is looked up as a UI string key, and "&#46;" is the escaped "." of the "wcp."
        // prefix.
        String[] searchKeys = new String[] { " description=\"wcp&#46;", "<description>wcp&#46;", "<displayName>wcp&#46;"};
        String[] endQuotes = new String[] {"\"","</description>","</displayName>"};
        for (int i=0; i<searchKeys.length; i++){
            int idx = xmlString.indexOf(searchKeys[i]);
            while (idx > 0){
                idx += searchKeys[i].length();
                int idxEQ = xmlString.indexOf(endQuotes[i],idx);
                // If the closing delimiter is missing (idxEQ is -1) or the key is empty, idx stays
                // just past the prefix and the next search starts from there.
                if (idxEQ > idx){
                    String tkey = xmlString.substring(idx,idxEQ);
                    // A null or empty translation leaves both the key and its "wcp&#46;" prefix
                    // unchanged.
                    String tval = utility.getString(tkey);
                    // if the description has a translation set it in the XML
                    if (tval != null && tval.length()>0)
                    {
                        StringBuffer xmlTemp = new StringBuffer();
                        // The matched key starts right after the 8-character prefix "wcp&#46;", so
                        // cutting at idx-8 drops that prefix along with the key. For example,
                        // <description>wcp&#46;abc</description> becomes <description>, then the
                        // translated text, then </description>.
                        xmlTemp.append(xmlString.substring(0,idx-8));
                        xmlTemp.append(tval);
                        xmlTemp.append(xmlString.substring(idxEQ));
                        xmlString = xmlTemp.toString();
                        // Example: with "<description>wcp&#46;abc</description>" starting at 5,
                        // idx=26 and idxEQ=29. With tval "Hello", the text is cut at 18 and idxEQ
                        // becomes 23, which is where "</description>" now starts.
                        idxEQ = idx - 8 + tval.length();
                    }
                    // The search resumes from the end of the key or its translation, so it never
                    // restarts at the key that was just replaced.
                    idx = idxEQ;
                }
                idx = xmlString.indexOf(searchKeys[i],idx);
            }
        }
        // Keys with no translation stay in the returned XML, still prefixed.
        return xmlString;
    }

}
