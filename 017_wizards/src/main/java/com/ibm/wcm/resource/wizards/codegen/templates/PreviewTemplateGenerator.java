/*
 * Builds the text of a JSP page that previews one resource item. generate takes the package name
 * from the model and the bean name from the table, and joins them into a class name. It then
 * appends the fixed fragments TEXT_1 to TEXT_9 in order, putting the class name, an optional
 * stylesheet link, a localized title and the command value in the gaps between them. Each fragment
 * ends exactly where a value is inserted, so the fragments and the append calls must stay in step.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class PreviewTemplateGenerator extends AbstractGenerator
{
  /**
   * Uses the line separator of the JVM running the generator, so the generated page gets that
   * host's line endings.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 = 
    new StringBuffer( "<html>" ).append( NL ).append( "<%@ page import=\"" ).toString();

  protected final String TEXT_2 = 
    new StringBuffer( "\" %>" ).append( NL ).append( "<head>" ).toString();

  protected final String TEXT_3 = 
    new StringBuffer( NL ).append( " 	<LINK rel=\"STYLESHEET\" href=\"" ).toString();

  protected final String TEXT_4 ="\" type=\"text/css\">";

  protected final String TEXT_5 = 
    new StringBuffer( NL ).append( "	<title>" ).toString();

  protected final String TEXT_6 = 
    new StringBuffer( "</title>" ).append( NL ).append( "" ).append( NL ).append( "	<jsp:useBean id=\"getResource\" class=\"com.ibm.wcm.GetGenericResource\" type=\"com.ibm.wcm.GetGenericResource\"><% getResource.getResource(request); %></jsp:useBean>" ).append( NL ).append( "	<jsp:useBean id=\"resObj\" scope=\"request\" type=\"" ).toString();

  protected final String TEXT_7 = 
    new StringBuffer( "\"/>" ).append( NL ).append( "" ).append( NL ).append( "	<jsp:include page=\"AuthorData.jsp\" flush=\"true\">" ).append( NL ).append( "		<jsp:param name=\"command\" value=\"" ).toString();

  protected final String TEXT_8 = 
    new StringBuffer( "\"/>" ).append( NL ).append( "	</jsp:include>" ).append( NL ).append( "	<jsp:include page=\"PageView.jsp\" flush=\"true\">" ).append( NL ).append( "		<jsp:param name=\"command\" value=\"" ).toString();

  protected final String TEXT_9 = 
    new StringBuffer( "\"/>" ).append( NL ).append( "	</jsp:include>" ).append( NL ).append( "</html>" ).toString();
	
  /**
   * The bundle is loaded for the default locale when the generator is constructed;
   * ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found.
   */
  private final ResourceBundle messages = ResourceBundle.getBundle( "com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault() );
  private boolean nestedResources = false;

  public void setNestedResources( boolean nested )
  {
    nestedResources = nested;
  }

  public String generate( IResourceModel resourceModel, IResourceTable rootTable ) 
  {
    StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table = rootTable;
    String packageName = resourceModel.getPackageName();
    String packagePrefix = (
      (packageName != null) && (packageName.length() > 0) ?
      new StringBuffer( packageName ).append( "." ).toString() : "" );
    String resourceName = table.getBeanName();
    // The same command value is passed to both the AuthorData.jsp and PageView.jsp includes.
    String commandValue = "previewItem";
    String className;
    // For package "com.acme" and bean "Article" this gives "com.acme.Article"; a null or empty
    // package leaves just "Article".
    if( (packageName != null) && (packageName.length() > 0) ) {
      className = new StringBuffer( packageName ).append( "." ).append( resourceName ).toString();
    }
    else {
      className = resourceName;
    }

    stringBuffer.append(TEXT_1);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_2);
 	// The stylesheet LINK element (TEXT_3, name, TEXT_4) is emitted only when the name is neither
 	// null nor empty; otherwise the head goes straight to the title.
 	if( ( table.getResourceTemplateModel().getPreviewTemplateStylesheetName() != null )&&( !"".equals( table.getResourceTemplateModel().getPreviewTemplateStylesheetName() ))) {	
    stringBuffer.append(TEXT_3);
    stringBuffer.append( table.getResourceTemplateModel().getPreviewTemplateStylesheetName());
    stringBuffer.append(TEXT_4);
    }
	stringBuffer.append(TEXT_5);
    // The message pattern gets the resource name as argument {0}; a missing key makes getString
    // throw MissingResourceException.
    stringBuffer.append(MessageFormat.format(messages.getString("JavaJetGeneration.PreviewTemplateTitle"),new String[]{resourceName}));
    stringBuffer.append(TEXT_6);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_7);
    stringBuffer.append(commandValue);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(commandValue);
    stringBuffer.append(TEXT_9);

    return stringBuffer.toString();
  }
}
