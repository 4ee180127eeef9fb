/*
 * Builds the text of a JSP edit page for one resource table by joining fixed markup fragments with
 * values taken from the model. The bean name and package name form a qualified bean type, which is
 * used twice: in the page import and in the request-scoped useBean declaration. After that come an
 * optional stylesheet link, a localized title and two includes that both receive the command
 * "updateItem". Each call to generate fills its own buffer, so calls share only the message bundle
 * loaded with the instance.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class EditTemplateGenerator extends AbstractGenerator {
  /**
   * Instance fields are initialized in the order they are written, so NL must stay above the TEXT
   * fields; if it were moved below them, they would join "null" instead of the platform line
   * separator.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * The fragments are appended in numeric order, with exactly one generated value between most
   * neighbours, so renumbering or splitting a fragment changes where each value lands in the page.
   */
  protected final String TEXT_1 = "<html>" + NL + "<%@ page import=\"";
  protected final String TEXT_2 = "\" %>" + NL + "<head>";
  protected final String TEXT_3 = NL + " \t<LINK rel=\"STYLESHEET\" href=\"";
  protected final String TEXT_4 = "\" type=\"text/css\">";
  protected final String TEXT_5 = NL + "\t<title>";
  protected final String TEXT_6 =
    "</title>" + NL + "" + NL + "\t<jsp:useBean id=\"getResource\" class=\"com.ibm.wcm.GetGenericResource\" type=\"com.ibm.wcm.GetGenericResource\"><% getResource.getResource(request); %></jsp:useBean>" + NL + "\t<jsp:useBean id=\"resObj\" scope=\"request\" type=\"";
  protected final String TEXT_7 =
    "\"/>" + NL + "" + NL + "\t<jsp:include page=\"AuthorData.jsp\" flush=\"true\">" + NL + "\t\t<jsp:param name=\"command\" value=\"";
  protected final String TEXT_8 =
    "\"/>" + NL + "\t</jsp:include>" + NL + "\t<jsp:include page=\"PageView.jsp\" flush=\"true\">" + NL + "\t\t<jsp:param name=\"command\" value=\"";
  protected final String TEXT_9 =
    "\"/>" + NL + "\t</jsp:include>" + NL + "</html>";

  private static final String copyright =
    "Licensed Materials - Property of Example Corp\n\n" + "5724-B88\n\n" + "© Copyright Example Corp.  2001, 2002";
  /**
   * The bundle is resolved for the default locale when the instance is created; if it cannot be
   * found, getBundle throws MissingResourceException and construction fails.
   */
  private final ResourceBundle messages =
    ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  private boolean nestedResources = false;
  public EditTemplateGenerator() {
  }
   
  /**
   *  Sets the nested resources flag.
   */
   public void setNestedResources(boolean value) {
     nestedResources = value;
   }
  
  public String generate(IResourceModel resourceModel, IResourceTable table) {
    final StringBuffer stringBuffer = new StringBuffer();

    IResourceTable rootResourceTable = table;        
    String mode = "updateItem";
    String resource_name = rootResourceTable.getBeanName();
    String resource_key = mode;
    String pkgname = "";
    
    pkgname = resourceModel.getPackageName();
    String packagePrefix = (pkgname != null && pkgname.length() > 0) ? pkgname + "." : "";

    String command = resource_key;
    String gResObjType = resource_name;

    // For example, package "com.acme" and bean "Customer" give "com.acme.Customer"; a null or
    // empty package leaves plain "Customer".
    if (pkgname != null && pkgname.length() > 0) {
      gResObjType = pkgname + "." + resource_name;
    }

    stringBuffer.append(TEXT_1);
    stringBuffer.append(gResObjType);
    stringBuffer.append(TEXT_2);
    // The link is written only for a non-null, non-empty stylesheet name, so an empty name never
    // produces an href="" element.
    if(rootResourceTable.getResourceTemplateModel().getEditTemplateStylesheetName() != null && !"".equals(rootResourceTable.getResourceTemplateModel().getEditTemplateStylesheetName())) {
      stringBuffer.append(TEXT_3);
      stringBuffer.append(rootResourceTable.getResourceTemplateModel().getEditTemplateStylesheetName());
      stringBuffer.append(TEXT_4);
    }
    stringBuffer.append(TEXT_5);
    // MessageFormat puts the bean name into the {0} placeholder of the localized title pattern.
    stringBuffer.append(MessageFormat.format(messages.getString("JavaJetGeneration.EditTemplateTitle"), new String[] { resource_name }));
    stringBuffer.append(TEXT_6);
    stringBuffer.append(gResObjType);
    stringBuffer.append(TEXT_7);
    stringBuffer.append(command);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(command);
    stringBuffer.append(TEXT_9);
    return stringBuffer.toString();
  }
}
