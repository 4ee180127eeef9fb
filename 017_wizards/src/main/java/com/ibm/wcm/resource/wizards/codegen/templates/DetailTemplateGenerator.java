/*
 * Builds the text of a JSP detail page for one resource bean by concatenating fixed template
 * fragments with values taken from the model. generate combines the model's package name with the
 * root table's bean name into a class name. That class name is used twice: in the page import
 * directive and as the declared type of the request-scoped resObj bean. A stylesheet link is added
 * only when the table's template model names one. The title comes from a localized message, and
 * both closing includes receive the same command value.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class DetailTemplateGenerator extends AbstractGenerator 
{
private static final String copyright="Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Read once per instance and embedded in every fragment, so the generated page uses the line
   * endings of the platform running the generator.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 = "<html>" + NL + "<%@ page import=\"";
  protected final String TEXT_2 = "\" %>" + NL + "<head>";
  protected final String TEXT_3 = NL + " 	<LINK rel=\"STYLESHEET\" href=\"";
  protected final String TEXT_4 = "\" type=\"text/css\">";
  protected final String TEXT_5 = NL + "	<title>";
  protected final String TEXT_6 = "</title>" + NL + "</head>" + NL + "" + NL + "<body>" + NL + "" + NL + "	<jsp:useBean id=\"getResource\" class=\"com.ibm.wcm.GetGenericResource\" type=\"com.ibm.wcm.GetGenericResource\"><% getResource.getResource(request); %></jsp:useBean>" + NL + "	<jsp:useBean id=\"resObj\" scope=\"request\" type=\"";
  protected final String TEXT_7 = "\"/>" + NL + "" + NL + "	<jsp:include page=\"../author/AuthorData.jsp\" flush=\"true\">" + NL + "		<jsp:param name=\"command\" value=\"";
  protected final String TEXT_8 = "\"/>" + NL + "	</jsp:include>" + NL + "	<jsp:include page=\"../author/PageView.jsp\" flush=\"true\">" + NL + "		<jsp:param name=\"command\" value=\"";
  protected final String TEXT_9 = "\"/>" + NL + "	</jsp:include>" + NL + "</body>" + NL + "</html>";

  /**
   * Loaded during construction for the default locale, so a missing bundle makes creating the
   * generator throw MissingResourceException.
   */
  private final ResourceBundle messages =  ResourceBundle.getBundle( "com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
  private boolean nestedResources = false;

   public void setNestedResources(boolean nestedResources) {
     this.nestedResources = nestedResources;
   }

	/**
	 * @see AbstractGenerator#generate(IResourceModel, IResourceTable)
	 */
	public String generate(IResourceModel resourceModel, IResourceTable rootTable) {
		StringBuffer stringBuffer = new StringBuffer();

		IResourceTable primaryTable = rootTable;
		String packageName = resourceModel.getPackageName();
		String packagePrefix = (packageName != null && packageName.length() > 0) ? (packageName + ".") : "";
		String beanName = primaryTable.getBeanName();
		String resourceVarName = "previewItem";
        String className;
        // Package "com.acme" with bean "Book" gives "com.acme.Book"; a null or empty package gives
        // just "Book", with no leading dot.
        if (packageName != null && packageName.length() > 0) {
          className = packageName + "." + beanName;
        }
        else {
          className = beanName;
        }		

    stringBuffer.append(TEXT_1);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_2);
    
    // Null and empty names both suppress the whole LINK element, so no link with an empty href is
    // written; the template model itself must be non-null because its getter is called directly.
    if ((primaryTable.getResourceTemplateModel().getDetailTemplateStylesheetName() != null) && !primaryTable.getResourceTemplateModel().getDetailTemplateStylesheetName().equals("")){
    stringBuffer.append(TEXT_3);
    stringBuffer.append(primaryTable.getResourceTemplateModel().getDetailTemplateStylesheetName());
    stringBuffer.append(TEXT_4);
    }
    
    stringBuffer.append(TEXT_5);
    // The bean name fills the message's first placeholder; a missing DetailTemplateTitle key
    // throws MissingResourceException from getString.
    stringBuffer.append(MessageFormat.format( messages.getString ( "JavaJetGeneration.DetailTemplateTitle"), new String[] {beanName}));
    stringBuffer.append(TEXT_6);
    // The resObj useBean declares this type, so whatever the page finds under resObj in request
    // scope is cast to the bean class.
    stringBuffer.append(className);
    stringBuffer.append(TEXT_7);
    // AuthorData.jsp and PageView.jsp are both given the fixed command value "previewItem".
    stringBuffer.append(resourceVarName);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(resourceVarName);
    stringBuffer.append(TEXT_9);
    return stringBuffer.toString();
  }
}
