/*
 * Generates an XML rule of type UpdateAction for the model's primary table, using the
 * implementation name and version string defined in ActionRuleGenerator. Each column whose
 * user-preference type is not USER_PREF_NONE contributes one updateActionCondition. That condition
 * sets the bean property to the session value with the same property name. The output is built by
 * appending constant fragments in fixed order, with rule identifiers and per-column values between
 * them.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class UpdateActionGenerator extends ActionRuleGenerator
{
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + NL + "<rule contextId=\"";
  protected final String TEXT_2 = "\" type=\"UpdateAction\" javaRuleImpl=\"";
  protected final String TEXT_3 = "\" version=\"";
  protected final String TEXT_4 = "\">" + NL + "<updateActionParams resourceCollection=\"";
  protected final String TEXT_5 = "\">";
  protected final String TEXT_6 = NL + "<updateActionCondition>" + NL + "<value beanName=\"";
  protected final String TEXT_7 = "\" propertyName=\"";
  protected final String TEXT_8 = "\" propertyType=\"fixed\" propertyTypeJava=\"";
  protected final String TEXT_9 = "\" pznContextId=\"pzn.user\" resourceCollection=\"";
  protected final String TEXT_10 = "\">" + NL + "</value>" + NL + "<updateOperation operation=\"setTo\"/>" + NL + "<operands arithmetic=\"none\">" + NL + "<value beanName=\"javax.servlet.http.HttpSession\" propertyName=\"";
  protected final String TEXT_11 = "\" propertyType=\"session\" propertyTypeJava=\"";
  protected final String TEXT_12 = "\" pznContextId=\"pzn.ss\">" + NL + "</value>" + NL + "</operands>" + NL + "</updateActionCondition>";
  protected final String TEXT_13 = NL + "</updateActionParams>" + NL + "</rule>" + NL + NL;
  protected final String TEXT_14 = NL;
  private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor  2001, 2002";
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  public String generate(IResourceModel resourceModel, IResourceTable rootTable)
  {
    StringBuffer stringBuffer = new StringBuffer();
    // Implementation class name and version come from constants in the superclass, so every
    // generated rule carries the same values.
    String implementor = ActionRuleGenerator.UPDATE_ACTION_RULETYPE_IMPL;
    String version = ActionRuleGenerator.versionString;
    String packageName = resourceModel.getPackageName();
    String displayName = resourceModel.getPrimaryTable().getBeanName();
    String className = resourceModel.getPrimaryTable().getBeanName();
    String resourceCollectionName = resourceModel.getPrimaryTable().getCollectionName();
    String fullPackagePath = null;
    String fullClassName = null;
    // The contextId base is a localized message formatted with the bean name as argument 0. With
    // package "a.b" it becomes "a.b." followed by that message; otherwise it is used unqualified.
    String fullFileName = MessageFormat.format(messages.getString("JavaJetGeneration.UpdatePreferences"), new String[] { className } );
    if ( (packageName != null) && (packageName.length() > 0) ) {
        fullPackagePath = packageName + "." + fullFileName;
	        fullClassName = packageName + "." + className; 
    } else {
        fullPackagePath = fullFileName;
	        fullClassName = className;
    }
    if ( (displayName == null) || (displayName.length() == 0) ) {
	        displayName = className;
    }

    stringBuffer.append(TEXT_1);
    stringBuffer.append(fullPackagePath);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(implementor);
    stringBuffer.append(TEXT_3);
    stringBuffer.append(version);
    stringBuffer.append(TEXT_4);
    // The outer resourceCollection attribute gets the bean name, whereas each condition below uses
    // the table's collection name.
    stringBuffer.append(className);
    stringBuffer.append(TEXT_5);

    IResourceTable primaryTable = resourceModel.getPrimaryTable();
    IResourceColumn columns[] = primaryTable.getResourceColumns();
    // With no columns, or none marked as preferences, updateActionParams is written with no
    // conditions between its tags.
    int length = columns.length;
    for (int i = 0; i < length; i++)
    {
      IResourceColumn aColumn = columns[i];
      // Columns are kept only when they have a user-preference type; all others produce no output.
      if (aColumn.getUserPreferenceType() != IResourceColumn.USER_PREF_NONE) {
      
        String propertyName = aColumn.getPropertyName();
        String propertyValue = this.getConvertFromStringLHS(aColumn.getSQLType());
        String propertyType = aColumn.getSVJavaTypeString();
        boolean useValueOnly = true;
        if ((!(null != propertyValue && propertyValue.length() > 0))) {
          propertyValue = "value";
        }
        else {
          propertyValue = propertyValue + "value)";
        }

        // Each condition names the qualified bean class and property with a "fixed" type and the
        // column's Java type string. Its operand reads a session attribute under the same property
        // name with the same Java type, so the preference is copied from session to bean.
        stringBuffer.append(TEXT_6);
        stringBuffer.append(fullClassName);
        stringBuffer.append(TEXT_7);
        stringBuffer.append(propertyName);
        stringBuffer.append(TEXT_8);
        stringBuffer.append(propertyType);
        stringBuffer.append(TEXT_9);
        stringBuffer.append(resourceCollectionName);
        stringBuffer.append(TEXT_10);
        stringBuffer.append(propertyName);
        stringBuffer.append(TEXT_11);
        stringBuffer.append(propertyType);
        stringBuffer.append(TEXT_12);
      }
    }
    // Closes updateActionParams and the rule, then adds one more line separator.
    stringBuffer.append(TEXT_13);
    stringBuffer.append(TEXT_14);
    return stringBuffer.toString();
  }
}
