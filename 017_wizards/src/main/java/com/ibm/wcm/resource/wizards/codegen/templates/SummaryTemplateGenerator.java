/*
 * Builds the text of a JSP page that lists resources in an HTML table. The page imports the bean
 * class, may link a stylesheet, and shows a localized title. It uses a jsp:useBean to fetch an
 * enumeration of resources and writes one table row per element, with one cell per summary
 * property. generate takes the package name from the resource model, and the bean name and
 * template model from the root table. It splices those values between the constant fragments,
 * appending them in a fixed order.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class SummaryTemplateGenerator extends AbstractGenerator
{
  /**
   * Taken from the system line separator, so the generated page uses the platform's line endings.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * generate appends TEXT_1 to TEXT_14 in numeric order with model values between them. TEXT_6
   * opens an if/else and a while loop inside JSP scriptlets, and TEXT_14 closes them, so the
   * fragments must stay paired.
   */
  protected final String TEXT_1 = NL + "<html>" + NL + "<%@ page import=\"";
  protected final String TEXT_2 = "\" %>" + NL + "<head>" + NL + NL;
  protected final String TEXT_3 = NL + " \t<LINK rel=\"STYLESHEET\" href=\"";
  protected final String TEXT_4 = "\" type=\"text/css\">" + NL;
  protected final String TEXT_5 = NL + "\t<title>";
  protected final String TEXT_6 = "</title>" + NL + "\t<jsp:useBean class=\"com.ibm.wcm.GetGenericResourceList\" id=\"getResourceList\" type=\"com.ibm.wcm.GetGenericResourceList\">" + NL + "\t\t<% getResourceList.setRequest(request); %>" + NL + "\t</jsp:useBean>" + NL + "</head>" + NL + "" + NL + "<body>" + NL + "<%  java.util.Enumeration contentList = getResourceList.getResourceList();" + NL + "  if( contentList==null )  {  " + NL + "%> " + NL + "<P>No generated detail view" + NL + "<%} else {%>" + NL + "" + NL + "<table cellpadding=10>" + NL + "<%" + NL + "\twhile( contentList.hasMoreElements() ) {" + NL + "%>" + NL + "\t<tr>" + NL + "<%" + NL;
  protected final String TEXT_7 = NL + "    ";
  protected final String TEXT_8 = " resObj = (";
  protected final String TEXT_9 = ")contentList.nextElement();" + NL + " %>" + NL;
  protected final String TEXT_10 = NL + "\t<td><A href=\"<%= resObj.getId() %>.html\"><%= resObj.";
  protected final String TEXT_11 = "() %></A></td>" + NL;
  protected final String TEXT_12 = " " + NL + "\t<td><%= resObj.";
  protected final String TEXT_13 = "() %></td>" + NL;
  protected final String TEXT_14 = NL + "\t</tr>" + NL + "<%" + NL + "\t}\t" + NL + "}" + NL + "%>" + NL + "</table>" + NL + "</body>" + NL + "</html>";
  private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor  2001, 2002";
  /**
   * The bundle is loaded for the default locale when the instance is constructed; a missing bundle
   * fails construction with MissingResourceException rather than failing generate.
   */
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
  private boolean nestedResources = false;
	private IResourceProperty property;
  
  public SummaryTemplateGenerator(){
  }
  
  public void setNestedResources(boolean nestedResources) {
    this.nestedResources = nestedResources;
  }

	public void setProperty(IResourceProperty property) {
		this.property = property;
	}
  /**
   * Generate the Template
   */
  public String generate(IResourceModel resourceModel, IResourceTable rootTable)
  {
    StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table = rootTable;
    String packageName = resourceModel.getPackageName();
    String packagePrefix = ( (packageName != null) && ( packageName.length() > 0 ) ) ? packageName + "." : "";
    String resourceName = table.getBeanName();
    String commandValue = "previewItem";
  	// The bean name is qualified with the package when one is set: package "a.b" and bean "Item"
  	// give "a.b.Item"; a null or empty package gives "Item".
  	String className = ((packageName != null) && (packageName.length() > 0)) ?
  												packageName + "." + resourceName : resourceName;
    IResourceProperty summaryProperties[] = table.getResourceTemplateModel().getSummaryProperties();
    stringBuffer.append(TEXT_1);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_2);
	  // The stylesheet link is written only when the summary template stylesheet name is non-null
	  // and non-empty.
	  if ((table.getResourceTemplateModel().getSummaryTemplateStylesheetName() != null) &&
		    (!"".equals(table.getResourceTemplateModel().getSummaryTemplateStylesheetName())) )
		  {
		    stringBuffer.append(TEXT_3);
		    stringBuffer.append(table.getResourceTemplateModel().getSummaryTemplateStylesheetName());
		    stringBuffer.append(TEXT_4);
		  }
    stringBuffer.append(TEXT_5);
    // The bundle pattern is formatted with resourceName as argument 0, so the title text comes
    // from the locale's messages.
    stringBuffer.append(MessageFormat.format(messages.getString("JavaJetGeneration.SummaryTemplateTitle"), new String[] { resourceName } ));
    stringBuffer.append(TEXT_6);
    // These appends produce the loop's cast line, for example "a.b.Item resObj =
    // (a.b.Item)contentList.nextElement();", so each enumeration element is treated as the bean
    // class.
    stringBuffer.append(TEXT_7);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_9);

		// Only the first summary property's cell links to "<id>.html"; the rest are plain cells.
		// Each getter name is followed by "()", so it must be a bare method name. An empty array
		// yields rows with no cells.
		for (int i=0; i < summaryProperties.length; i++) {
      if (i==0) {
		    stringBuffer.append(TEXT_10);
		    stringBuffer.append(summaryProperties[i].getGetterName());
		    stringBuffer.append(TEXT_11);
      } else {
		    stringBuffer.append(TEXT_12);
		    stringBuffer.append(summaryProperties[i].getGetterName());
		    stringBuffer.append(TEXT_13);
      }
    }

    // Closes the while loop, the else branch, the table and the document.
    stringBuffer.append(TEXT_14);
    return stringBuffer.toString();
  }
}
