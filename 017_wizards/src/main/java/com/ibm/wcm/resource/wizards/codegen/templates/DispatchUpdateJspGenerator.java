/*
 * Generates a JSP that copies user-preference request parameters into the session and then
 * triggers an update bean. The update bean's class name comes from a localized message filled with
 * the primary bean name, qualified by the package when one is set. Its decapitalized form becomes
 * the bean id, which the generated scriptlets also use as a variable for setRequest and trigger.
 * Each primary-table column whose preference type is not USER_PREF_NONE contributes one block.
 * That block reads the request parameter named after the column's property and stores it under the
 * same session attribute name. The page ends with a catch that prints any exception message.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.beans.Introspector;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class DispatchUpdateJspGenerator extends AbstractGenerator
{
private static final String copyright="Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\">" + NL + "<HTML>" + NL + "<HEAD>" + NL + " <META HTTP-EQUIV=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">" + NL + "<META name=\"GENERATOR\" content=\"IBM WebSphere Personalization\">" + NL + "<TITLE>Customize</TITLE></HEAD>" + NL + "<BODY>" + NL + "<jsp:useBean class=\"";
  protected final String TEXT_2 = "\" id=\"";
  protected final String TEXT_3 = "\"><%";
  /**
   * Declares the locals of the generated scriptlet; each per-column block reuses value, so blocks
   * must follow this fragment.
   */
  protected final String TEXT_4 = ".setRequest(request); %></jsp:useBean>" + NL + "<%" + NL + "" + NL + "try{" + NL + "	int i=0;" + NL + "	java.lang.String[] inputlist=null;" + NL + "	java.util.Vector list = null;" + NL + "	String value=null;" + NL + "" + NL + "";
  protected final String TEXT_5 = NL + "	value = request.getParameter(\"";
  protected final String TEXT_6 = "\" );";
  protected final String TEXT_7 = "			" + NL + "	session.setAttribute(\"";
  protected final String TEXT_8 = "\", value );" + NL + "	" + NL + "	";
  protected final String TEXT_9 = "			" + NL + "	session.setAttribute(\"";
  protected final String TEXT_10 = "\",";
  protected final String TEXT_11 = ");" + NL + "\t" + NL + "\t\t";
  protected final String TEXT_12 = "" + NL + "" + NL + "	";
  protected final String TEXT_13 = ".setRequest(request); " + NL + "	";
  protected final String TEXT_14 = ".trigger();" + NL + "" + NL + "}catch(Exception e)" + NL + "{" + NL + "	out.println(\"<BR>An error while updating: \"+e.getMessage());" + NL + "}" + NL + "" + NL + "%>" + NL + "</BODY>" + NL + "</HTML>";
  protected final String TEXT_15 = NL;

  private final ResourceBundle messages =  ResourceBundle.getBundle( "com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
  
  /**
	 * @see AbstractGenerator#generate(IResourceModel, IResourceTable)
	 */
  public String generate(IResourceModel resourceModel, IResourceTable rootTable) {
    StringBuffer stringBuffer = new StringBuffer();

    // The package of the generated bean
    String packageName = resourceModel.getPackageName();
    // The display name, defaulting to the bean name
    String displayName = resourceModel.getPrimaryTable().getBeanName();	
    // The bean name of the primary resource table
    String beanPrefix = resourceModel.getPrimaryTable().getBeanName();	
    String fullFileName = null;
    String fullPackagePath = null;
    // The class name of the update bean used by the generated JSP
    fullFileName = MessageFormat.format( messages.getString ( "JavaJetGeneration.UpdatePreferences"), new String[] {beanPrefix});
    // If the message yields "BookUpdate" and the package is "com.acme", the bean class becomes
    // "com.acme.BookUpdate"; with no package it stays "BookUpdate".
    if (packageName!=null && packageName.length()>0)
      fullPackagePath = packageName + "." + fullFileName;
    else 
      fullPackagePath = fullFileName;
        
	if((displayName == null) || (displayName.length() == 0))
		displayName = beanPrefix;
      // decapitalize lowercases only the first letter, so "BookUpdate" becomes "bookUpdate", while
      // a name starting with two capitals such as "URLUpdate" is left unchanged; the result must
      // be a legal Java identifier because it is emitted as a scriptlet variable.
      String id = Introspector.decapitalize(fullFileName);

    stringBuffer.append(TEXT_1);
    stringBuffer.append(fullPackagePath);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(id);
    // The same id names the bean and the variable inside the useBean body, so that setRequest call
    // runs only when useBean creates a new instance.
    stringBuffer.append(TEXT_3);
    stringBuffer.append(id);
    stringBuffer.append(TEXT_4);
    
			IResourceTable primaryTable = resourceModel.getPrimaryTable();
			IResourceColumn[] columns = primaryTable.getResourceColumns();
			int length = columns.length;
			for (int i = 0; i < length; i++)
			{
				IResourceColumn aColumn = columns[i];
				// Columns marked USER_PREF_NONE emit nothing; a table with no preference columns
				// yields a page that only calls setRequest and trigger.
				if (aColumn.getUserPreferenceType() != IResourceColumn.USER_PREF_NONE)
				{
					String propertyName = aColumn.getPropertyName();
					
					// A non-empty conversion prefix is closed around the string, so a prefix like
					// "X(" gives "X(value)"; a null or empty prefix leaves the plain "value". This
					// expression is written only in the multi-valued branch.
					String convertSequence = getConvertFromStringLHS(aColumn.getSQLType());
					boolean singleValued = true;
                    if (convertSequence == null || convertSequence.length() <=0)
                      convertSequence = "value";
                    else 
					  convertSequence = convertSequence + "value)";
					
    stringBuffer.append(TEXT_5);
    stringBuffer.append(propertyName);
    stringBuffer.append(TEXT_6);
    			// With singleValued set to true just above, the parameter string is stored in the
    			// session unconverted.
    			if (singleValued)
				{
    stringBuffer.append(TEXT_7);
    stringBuffer.append(propertyName);
    stringBuffer.append(TEXT_8);
    			}
				else
				{
    stringBuffer.append(TEXT_9);
    stringBuffer.append(propertyName);
    stringBuffer.append(TEXT_10);
    stringBuffer.append(convertSequence);
    stringBuffer.append(TEXT_11);
    			}
				}
			}
			
    // setRequest is emitted again before trigger, so it runs on every request, not only when the
    // bean is created; both calls sit inside the generated try.
    stringBuffer.append(TEXT_12);
    stringBuffer.append(id);
    stringBuffer.append(TEXT_13);
    stringBuffer.append(id);
    stringBuffer.append(TEXT_14);
    // Appends one more line separator after the closing HTML tag.
    stringBuffer.append(TEXT_15);
    return stringBuffer.toString();
  }
}
