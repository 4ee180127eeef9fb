/*
 * Produces a static HTML preview of the add page for one resource table. It links the configured
 * stylesheet and shows the logo, both resolved to absolute filesystem paths under the project's
 * web root. The page title carries the bean name, and a table holds one labelled text input for
 * each visible property. The project field is null until setProject is called, and generate passes
 * it to WCMPlugin.getWebRootPath whenever a stylesheet or logo name is set, so callers set the
 * project first.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class AddPreviewTemplateGenerator extends AbstractGenerator
{
  /**
   * The TEXT_ constants are fixed fragments that generate appends in numeric order around the
   * computed values; NL is the platform line separator.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 = 
    "<html>" + NL + 
    "<head>";
  
  protected final String TEXT_2 = NL + " \t<LINK rel=\"STYLESHEET\" href=\"";
  protected final String TEXT_3 = "\" type=\"text/css\">";
  protected final String TEXT_4 = NL + " \t<title>Add a ";
  protected final String TEXT_5 = 
    " Item</title>" + NL + 
    "</head>" + NL + 
    "" + NL + 
    "<body>";
  
  protected final String TEXT_6 = NL + "\t<table width=\"100%\" align=\"center\">" + NL + 
    "\t\t<tr>" + NL + 
    "\t\t\t<td width=\"100%\"><IMG align=\"absmiddle\" src=\"";
  protected final String TEXT_7 = 
    "\"/></td>" + NL + 
    "\t\t</tr>" + NL + 
    "\t</table>";
  
  protected final String TEXT_8 = NL + "\t<table>";
  protected final String TEXT_9 = NL + "\t\t<tr>" + NL + 
    "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_10 = 
    ":</td>" + NL + 
    "\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\"></td>" + NL + 
    "\t\t</tr>";
  
  protected final String TEXT_11 = NL + "\t</table>" + NL + 
    "</body>" + NL + 
    "</html>";
  
  protected final String TEXT_12 = NL;
  
  private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n\u00a9 Copyright Acme Software Corp.  2001, 2002";
  
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  private org.eclipse.core.resources.IProject project = null;
  
  public void setProject(IProject proj){
	 project = proj; 
  }

  public String generate(IResourceModel reModel, IResourceTable rootTable)
  {
    StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table = rootTable;
    String packageName = reModel.getPackageName();
    String packagePrefix = (packageName != null && packageName.length() > 0) ? packageName + "." : "";
    String resourceName = table.getBeanName();
    String commandValue = "addItem";   
    IResourceProperty[] visibleProperties = table.getResourceTemplateModel().getVisibleProperties();    
    
    stringBuffer.append(TEXT_1);
    // The link element is written only when the stylesheet name is non-null and non-empty;
    // otherwise the head holds just the title.
    if (table.getResourceTemplateModel().getAddTemplateStylesheetName() != null && 
    		!"".equals(table.getResourceTemplateModel().getAddTemplateStylesheetName())){
    	// Keeps the text from the last "../" minus its leading "..", so "../../css/a.css" yields
    	// "/css/a.css" appended to the web root; with no "../", the whole name is appended.
    	IPath ssPath = WCMPlugin.getWebRootPath(project).
    	append(table.getResourceTemplateModel().getAddTemplateStylesheetName().substring(	table.getResourceTemplateModel().getAddTemplateStylesheetName().lastIndexOf("../") < 0 ? 0 : table.getResourceTemplateModel().getAddTemplateStylesheetName().lastIndexOf("../")+2));	    	
    	stringBuffer.append(TEXT_2);
        //Convert into filesystem path before writing
        stringBuffer.append(ssPath.toFile().getAbsolutePath());
        stringBuffer.append(TEXT_3);   	
    }    
    stringBuffer.append(TEXT_4);
    stringBuffer.append(resourceName);
    stringBuffer.append(TEXT_5);
    if (table.getResourceTemplateModel().getLogoName() != null && 
    		!"".equals(table.getResourceTemplateModel().getLogoName())){
    	// Uses the same "../" trimming as the stylesheet, so "../img/logo.gif" gives lastIndexOf
    	// 0, substring(2), and the web root plus "/img/logo.gif".
    	IPath logoPath = WCMPlugin.getWebRootPath(project).
    	append(table.getResourceTemplateModel().getLogoName().substring(table.getResourceTemplateModel().getLogoName().lastIndexOf("../") < 0 ? 0 : table.getResourceTemplateModel().getLogoName().lastIndexOf("../")+2));

    	stringBuffer.append(TEXT_6);
        //Convert into filesystem path before writing
        stringBuffer.append(logoPath.toFile().getAbsolutePath());
        stringBuffer.append(TEXT_7);     	
    }
    stringBuffer.append(TEXT_8);
        
	// One row for each visible property in array order, labelled with its display name; the inputs
	// carry no name or value, and an empty array produces an empty table.
	for (int i=0; i < visibleProperties.length; i++) { 
	    stringBuffer.append(TEXT_9);
	    stringBuffer.append(visibleProperties[i].getDisplayName());
	    stringBuffer.append(TEXT_10);
	}	    
    
    stringBuffer.append(TEXT_11);
    // Ends the output with a trailing line separator after the closing html tag.
    stringBuffer.append(TEXT_12);
    return stringBuffer.toString();
  }
}
