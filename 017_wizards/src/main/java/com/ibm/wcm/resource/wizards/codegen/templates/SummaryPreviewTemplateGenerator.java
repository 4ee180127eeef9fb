package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * SummaryPreviewTemplateGenerator generates a summary template for this resource. 
 */
public class SummaryPreviewTemplateGenerator extends AbstractGenerator
{
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 = "<html>" + NL + "<head>";
  protected final String TEXT_2 = NL + " \t<LINK rel=\"STYLESHEET\" href=\"";
  protected final String TEXT_3 = "\" type=\"text/css\">";
  protected final String TEXT_4 = NL + " \t<title>Summary View</title>" + NL + "</head>" + NL + "<script>" + NL + "function noop() {" + NL + "}" + NL + "</script>" + NL + "<body>";
  protected final String TEXT_5 = NL + "\t<table width=\"100%\">" + NL + "\t\t<tr>" + NL + "\t\t\t<td width=\"100%\"><IMG align=\"absmiddle\" src=\"";
  protected final String TEXT_6 = "\"/></td>" + NL + "\t\t</tr>" + NL + "\t</table>";
  protected final String TEXT_7 = NL + "\t<table cellpadding=10>";
  protected final String TEXT_8 = NL + "\t\t<tr>";
  protected final String TEXT_9 = NL + "\t\t\t\t<td valign=\"top\" align=\"right\" NOWRAP><a href=\"javascript:noop()\">";
  protected final String TEXT_10 = " Value ";
  protected final String TEXT_11 = "</a></td>";
  protected final String TEXT_12 = NL + "\t\t\t\t<td valign=\"top\" align=\"right\" NOWRAP>";
  protected final String TEXT_13 = " Value ";
  protected final String TEXT_14 = "</td>";
  protected final String TEXT_15 = NL + "\t\t</tr>";
  protected final String TEXT_16 = NL + "\t</table>" + NL + "</body>" + NL + "</html>";
  protected final String TEXT_17 = NL;

  private static final String copyright = 
    "Licensed Materials - Property of IBM\n" +
    "\n" +
    "5724-B88\n" + 
    "\n" +
    "\u00a9 Copyright IBM Corp.  2001, 2002";

  /**
   * Resource bundle to be used for messages. 
   */
  private final ResourceBundle messages = ResourceBundle.getBundle( "com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault() );
 
  /**
   * Project used to compute absolute paths. 
   */
  private IProject project = null;
    
  /**
   * Constructor for SummaryPreviewTemplateGenerator.
   */
  public SummaryPreviewTemplateGenerator()
  {
    super();
  }

  /**
   * Set the value of the project to be used for computing absolute paths. 
   */
  public void setProject( IProject proj )
  {
    project = proj;
  }
  
  /**
   * @see ITemplateGenerator#generate(IResourceModel, IResourceTable )
   */
  public String generate( IResourceModel resourceModel, IResourceTable rootTable )
  {
    StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table = rootTable;
    
    // Figure out the name of the EJS bean that represents the resource
    String packageName = resourceModel.getPackageName(); 
    String classPrefix = ( packageName == null || packageName.length() <= 0 ) ? "" : packageName + ".";
    String resourceName = table.getBeanName();

    // commandValue and classPrefix are not read by this generator.
    String commandValue = "addItem";

    // Only summary properties appear in the preview; with none, each of the five rows is an empty
    // tr.
    IResourceProperty props[] = table.getResourceTemplateModel().getSummaryProperties();

    // Render the template
    stringBuffer.append(TEXT_1);
    if (table.getResourceTemplateModel().getSummaryTemplateStylesheetName() != null && table.getResourceTemplateModel().getSummaryTemplateStylesheetName().length() != 0){
    // The stored name is made absolute under the project's web root, so the preview can load it as
    // a file. From the last "../" the text is cut after the "..", keeping the leading "/". For
    // example, "../../theme/s.css" appends "/theme/s.css". With no "../" present, the whole name
    // is appended.
    IPath ssPath = WCMPlugin.getWebRootPath(project).append(table.getResourceTemplateModel().getSummaryTemplateStylesheetName().substring(table.getResourceTemplateModel().getSummaryTemplateStylesheetName().lastIndexOf("../") < 0 ? 0 : table.getResourceTemplateModel().getSummaryTemplateStylesheetName().lastIndexOf("../")+2));
    stringBuffer.append(TEXT_2);
    // An absolute file-system path is written into href, so the output only works on the machine
    // that generated it.
    stringBuffer.append(ssPath.toFile().getAbsolutePath());
    stringBuffer.append(TEXT_3);
    }
    stringBuffer.append(TEXT_4);
    if (table.getResourceTemplateModel().getLogoName() != null && table.getResourceTemplateModel().getLogoName().length() != 0){
    IPath logoPath = WCMPlugin.getWebRootPath(project).append(table.getResourceTemplateModel().getLogoName().substring(table.getResourceTemplateModel().getLogoName().lastIndexOf("../") < 0 ? 0 : table.getResourceTemplateModel().getLogoName().lastIndexOf("../")+2));
    stringBuffer.append(TEXT_5);
    stringBuffer.append(logoPath.toFile().getAbsolutePath());
    stringBuffer.append(TEXT_6);
    }
    stringBuffer.append(TEXT_7);

    // Five placeholder rows stand in for real data; the row index i is printed after each display
    // name, as in "Title Value 3".
    for( int i = 0; i < 5; i++ ){
    stringBuffer.append(TEXT_8);

    for( int k = 0; k < props.length; k++ ){

    // Render the first property as a link and all others as plain text. 
    if( k == 0 ){
    stringBuffer.append(TEXT_9);
    stringBuffer.append(props[k].getDisplayName());
    stringBuffer.append(TEXT_10);
    stringBuffer.append(i);
    stringBuffer.append(TEXT_11);
    }else{
    stringBuffer.append(TEXT_12);
    stringBuffer.append(props[k].getDisplayName());
    stringBuffer.append(TEXT_13);
    stringBuffer.append(i);
    stringBuffer.append(TEXT_14);
    }
    }
    stringBuffer.append(TEXT_15);
    }
    stringBuffer.append(TEXT_16);
    stringBuffer.append(TEXT_17);

    return stringBuffer.toString();
  }
}
