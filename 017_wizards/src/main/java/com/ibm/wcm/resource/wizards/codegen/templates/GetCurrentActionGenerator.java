/*
 * Produces the XML of a select-action rule over the model's primary table, with one equality
 * condition for each primary key column, all joined under operation "and". generate does not use
 * its table argument. It reads everything from resourceModel.getPrimaryTable(), combined with the
 * inherited rule version. The output type is the localized "GetCurrent" name, and the class is the
 * bean name; both are qualified by the package when there is one. The header, one condition block
 * per non-null key column and the closing tags are appended in that order to a fresh buffer.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class GetCurrentActionGenerator extends ActionRuleGenerator {
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
      + NL
      + "<rule contextId=\"";
  protected final String TEXT_2 = "\" outputType=\"";
  protected final String TEXT_3 =
    "\" type=\"SelectAction\" javaRuleImpl=\"com.ibm.websphere.personalization.rules.PznXMLActionInterpreter\" version=\"";
  protected final String TEXT_4 =
    "\">"
      + NL
      + "<selectActionParams resourceCollection=\"";
  protected final String TEXT_5 =
    "\">" + NL + "<actionStatements operation=\"and\">";
  protected final String TEXT_6 =
    NL + "<actionCondition>" + NL + "<actionOperands arithmetic=\"none\">" + NL + "<resource beanName=\"";
  protected final String TEXT_7 = "\" propertyName=\"";
  protected final String TEXT_8 = "\" propertyType=\"fixed\" propertyTypeJava=\"";
  protected final String TEXT_9 =
    "\" pznContextId=\"pzn.user\"/>"
      + NL
      + "</actionOperands>"
      + NL
      + "<operation operation=\"equal\"/>"
      + NL
      + "<operands arithmetic=\"none\">"
      + NL
      + "<value beanName=\"";
  protected final String TEXT_10 = "\" propertyName=\"";
  protected final String TEXT_11 = "\" propertyType=\"fixed\" propertyTypeJava=\"";
  protected final String TEXT_12 = "\" pznContextId=\"pzn.user\" resourceCollection=\"";
  protected final String TEXT_13 =
    "\">" + NL + "</value>" + NL + "</operands>" + NL + "</actionCondition>";
  protected final String TEXT_14 =
    NL + "</actionStatements>" + NL + "</selectActionParams>" + NL + "</rule>";
  protected final String TEXT_15 = NL;
  private static final String copyright =
    "Licensed Materials - Property of Example Corp\n\n" + "5724-B88\n\n" + "© Copyright Example Corp.  2001, 2002";

  private final ResourceBundle messages =
    ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  public GetCurrentActionGenerator() {
  }

  public String generate(IResourceModel resourceModel, IResourceTable table) {
    final StringBuffer stringBuffer = new StringBuffer();

    String ruleImpl = SELECT_ACTION_RULETYPE_IMPL;
    String version = versionString;

    String packageName = resourceModel.getPackageName();
    String resourceTableName = resourceModel.getPrimaryTable().getBeanName();
    String resourceTableClassName = resourceModel.getPrimaryTable().getBeanName();
    String table_name = resourceModel.getPrimaryTable().getCollectionName();

    // The primary table's bean name fills placeholder {0} of the localized "GetCurrent" pattern,
    // and the result becomes the rule's outputType.
    String currentFileName = MessageFormat.format(messages.getString("JavaJetGeneration.GetCurrent"), new String[] { resourceTableClassName });

    String fullClassName = null;
    String outputType = null;
    // With package "com.acme" and bean "Customer", fullClassName becomes "com.acme.Customer" and
    // outputType becomes "com.acme." followed by the formatted name; without a package, both stay
    // unqualified.
    if (packageName != null && packageName.length() > 0) {
      outputType = packageName + "." + currentFileName;
      fullClassName = packageName + "." + resourceTableClassName;
    } else {
      outputType = currentFileName;
      fullClassName = resourceTableClassName;
    }

    if (resourceTableName == null || resourceTableName.length() == 0) {
      resourceTableName = resourceTableClassName;
    }
    stringBuffer.append(TEXT_1);
    stringBuffer.append(outputType);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(fullClassName);
    stringBuffer.append(TEXT_3);
    stringBuffer.append(version);
    stringBuffer.append(TEXT_4);
    stringBuffer.append(table_name);
    stringBuffer.append(TEXT_5);
    IResourceTable pTable = resourceModel.getPrimaryTable();
    IResourceColumn[] keys = pTable.getResourcePrimaryKeyColumns();
    String cookName = ""; // property name
    String cookVal = ""; // conversion expression for the SQL type
    String cookJavaType = ""; // Java type

    // one action condition per primary key column
    for (int i = 0, size = keys.length; i < size; i++) {
      if (keys[i] != null) {
        cookName = keys[i].getPropertyName();
        cookVal = getConvertFromStringLHS(keys[i].getSQLType());
        cookJavaType = keys[i].getSVJavaTypeString();
        // The left side names the key property on the resource bean, with its Java type and the
        // user context id.
        stringBuffer.append(TEXT_6);
        stringBuffer.append(fullClassName);
        stringBuffer.append(TEXT_7);
        stringBuffer.append(cookName);
        stringBuffer.append(TEXT_8);
        stringBuffer.append(cookJavaType);
        stringBuffer.append(TEXT_9);

        // The right side is a value element for the same bean, property and type, bound to the
        // primary table's collection name, and the operation between the two sides is "equal".
        stringBuffer.append(fullClassName);
        stringBuffer.append(TEXT_10);
        stringBuffer.append(cookName);
        stringBuffer.append(TEXT_11);
        stringBuffer.append(cookJavaType);
        stringBuffer.append(TEXT_12);
        stringBuffer.append(table_name);
        stringBuffer.append(TEXT_13);
      }
    }

    // Closes the statements, the params and the rule, then ends the text with a line separator.
    stringBuffer.append(TEXT_14);
    stringBuffer.append(TEXT_15);
    return stringBuffer.toString();
  }
}
