/*
 * Produces an XML authoring-config document that binds one resource type to its templates. The
 * four authoring JSPs (add, edit, show, preview) go under the author template path, and the detail
 * and summary JSPs go under the generate template path. Every template name comes from the root
 * table's template model, the two paths come from WCMPlugin, and ".jsp" is appended to each. The
 * result is built by appending constant fragments in order with these values between them.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.Locale;
import java.util.ResourceBundle;

public class TemplateAssociationGenerator extends AbstractGenerator
{
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * The fragments close and open XML attribute quotes in turn, so each must be followed by exactly
   * one attribute value in generate.
   */
  protected final String TEXT_1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + NL + "<authoring-config name=\"";
  protected final String TEXT_2 = "\" resourceType=\"";
  protected final String TEXT_3 = "\">" + NL + "<templates>" + NL + "  <author add=\"";
  protected final String TEXT_4 = "\"" + NL + "          edit=\"";
  protected final String TEXT_5 = "\"" + NL + "          show=\"";
  protected final String TEXT_6 = "\"" + NL + "          preview=\"";
  protected final String TEXT_7 = "\" />" + NL + "  <details>" + NL + "    <format name=\"html\"" + NL + "            target=\"file\"" + NL + "            filespec=\"details.html\"" + NL + "            template=\"";
  protected final String TEXT_8 = "\"/>" + NL + "  </details>" + NL + "  <summaries>" + NL + "    <format name=\"html\"" + NL + "            refType=\"path\"" + NL + "            ref=\"/\"" + NL + "            filespec=\"summary.html\"" + NL + "            template=\"";
  protected final String TEXT_9 = "\"/>" + NL + "  </summaries>" + NL + "</templates>" + NL + "</authoring-config>";
  protected final String TEXT_10 = NL;
  private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor  2001, 2002";
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  public String generate(IResourceModel resourceModel, IResourceTable rootTable)
  {
    StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table = rootTable;
  	IResourceTemplateModel templateModel = table.getResourceTemplateModel();
	  String packageName = resourceModel.getPackageName();
    String resourceName = table.getBeanName();
	  String packagePrefix = 
					((packageName != null) && (packageName.length() > 0)) ? (packageName + ".") : "";
    // A "/" is appended to each path before a template name is added: author path "p/author" and
    // add template "addItem" give "p/author/addItem.jsp".
    String relativeAuthorPath =
						WCMPlugin.getRelativeAuthorTemplatePath(table) + "/";
    String relativeGeneratePath =
						WCMPlugin.getRelativeGenerateTemplatePath(table) + "/";
    String fileExtension = ".jsp";
    stringBuffer.append(TEXT_1);
    // The name attribute uses the bare bean name, while resourceType below is package-qualified,
    // for example "a.b.Item", or just "Item" when the package is null or empty.
    stringBuffer.append(resourceName);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(packagePrefix + resourceName);
    stringBuffer.append(TEXT_3);
    stringBuffer.append(relativeAuthorPath + templateModel.getAddTemplateName() + fileExtension);
    stringBuffer.append(TEXT_4);
    stringBuffer.append(relativeAuthorPath + templateModel.getEditTemplateName() + fileExtension);
    stringBuffer.append(TEXT_5);
    stringBuffer.append(relativeAuthorPath + templateModel.getShowTemplateName() + fileExtension);
    stringBuffer.append(TEXT_6);
    stringBuffer.append(relativeAuthorPath + templateModel.getPreviewTemplateName() + fileExtension);
    stringBuffer.append(TEXT_7);
    stringBuffer.append(relativeGeneratePath + templateModel.getDetailTemplateName() + fileExtension);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(relativeGeneratePath + templateModel.getSummaryTemplateName() + fileExtension);
    stringBuffer.append(TEXT_9);
    // Ends the document with one more line separator after the closing tag.
    stringBuffer.append(TEXT_10);
    return stringBuffer.toString();
  }
}
