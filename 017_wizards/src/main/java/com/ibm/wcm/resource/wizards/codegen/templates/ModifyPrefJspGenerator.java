/*
 * Builds the text of a JSP page that lets the current user view and change preference properties
 * of the primary table's bean. generate derives class, bean id and dispatch page names from the
 * resource model and a message bundle. It then appends the fixed TEXT_ fragments in a set order,
 * with those names placed between them. Each column adds a select list, a radio group or a text
 * field, chosen by its user preference type. Most fragments end in the middle of a tag, attribute
 * or Java expression that the next appended value completes, so the append order must be kept
 * exactly.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.contentspot.IContentSpotModel;

import java.beans.Introspector;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class ModifyPrefJspGenerator extends AbstractGenerator {
  /**
   * Taken from the generating machine's line.separator property, so the line endings of the
   * produced page follow that machine's platform.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * Ends inside the class attribute of jsp:useBean, which generate fills with fullPackagePath;
   * TEXT_2 and TEXT_3 then take the bean id twice.
   */
  protected final String TEXT_1 =
    "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\">" + NL +
    "<HTML>" + NL +
    "<HEAD>" + NL +
    " <META HTTP-EQUIV=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">" + NL +
    "<META name=\"GENERATOR\" content=\"IBM WebSphere Personalization\">" + NL +
    "<TITLE>Customize</TITLE>" + NL +
    "</HEAD>" + NL +
    "<BODY>" + NL +
    "<jsp:useBean class=\"";
  protected final String TEXT_2 = "\" id=\"";
  protected final String TEXT_3 = "\"><%";
  /**
   * This scriptlet sits in the useBean body, so by JSP rules setRequest is only called when the
   * bean is first created in its scope.
   */
  protected final String TEXT_4 =
    ".setRequest(request); %></jsp:useBean>" + NL +
    "" + NL +
    "" + NL +
    "<%" + NL +
    "" + NL +
    "\t";
  /**
   * The fullClassName appended before this becomes the declared type of currentUser. className is
   * appended right after getCurrent with no separator, so the two form a single identifier.
   */
  protected final String TEXT_5 =
    " currentUser = null;" + NL +
    "\t" + NL +
    "try {" + NL +
    "" + NL +
    "\t currentUser = getCurrent";
  /**
   * Element 0 of getRuleContent() becomes currentUser; any exception leaves it null. The declared
   * getEnumerationValues walks the property's "enumerationValues" attribute in steps of three,
   * keeping the first two of each group; six elements give two rows. It returns null when the
   * property or attribute is missing or anything throws. encodeHtml escapes five characters and
   * maps null to an empty string.
   */
  protected final String TEXT_6 =
    ".getRuleContent()[0];" + NL +
    "" + NL +
    "\t} catch (Exception e) {  }%>" + NL +
    "" + NL +
    "<%!" + NL +
    "static String[][] getEnumerationValues(Class beanClass, String propertyName)" + NL +
    "{" + NL +
    "\ttry {" + NL +
    "\t\t// get the bean info" + NL +
    "\t\tjava.beans.BeanInfo bi = " + NL +
    "\t\tjava.beans.Introspector.getBeanInfo(beanClass,java.beans.Introspector.USE_ALL_BEANINFO); " + NL +
    "\t\t// get the property descriptor" + NL +
    "\t\tjava.beans.PropertyDescriptor[] pds = bi.getPropertyDescriptors();" + NL +
    "\t\tjava.beans.PropertyDescriptor pd=null;" + NL +
    "\t\tfor (int i = 0; i < pds.length; i++)" + NL +
    "\t\t\tif(pds[i].getName().equals(propertyName)){" + NL +
    "\t\t\t\tpd = pds[i];" + NL +
    "\t\t\t\tbreak;" + NL +
    "\t\t\t}" + NL +
    "\t\tif(pd!=null){" + NL +
    "\t\t\tObject[] e = (Object[])pd.getValue(\"enumerationValues\");" + NL +
    "\t\t\tif( e != null) {" + NL +
    "\t\t\t\tString[][] v = new String[e.length/3][2];" + NL +
    "\t\t\t\tint j=0;" + NL +
    "\t\t\t\tfor(int i=0;i<e.length;i+=3){" + NL +
    "\t\t\t\t\tString value = e[i].toString();" + NL +
    "\t\t\t\t\tString description = e[i+1].toString();" + NL +
    "\t\t\t\t\tv[j][0] = value;" + NL +
    "\t\t\t\t\tv[j++][1] = description;" + NL +
    "\t\t\t\t}" + NL +
    "\t\t\t\treturn v;" + NL +
    "\t\t\t}" + NL +
    "\t\t\t\t" + NL +
    "\t\t}" + NL +
    "\t\t" + NL +
    "\t}catch(Exception e)" + NL +
    "\t{" + NL +
    "\t}" + NL +
    "\treturn null;" + NL +
    "}" + NL +
    "" + NL +
    "static String encodeHtml(String s)" + NL +
    "{" + NL +
    "\tif (s == null)" + NL +
    "\t\treturn \"\";" + NL +
    "\tStringBuffer sb = new StringBuffer(s.length());" + NL +
    "\tfor (int i = 0; i < s.length(); i++) {" + NL +
    "\t\tchar c = s.charAt(i);" + NL +
    "\t\tswitch (c) {" + NL +
    "\t\tcase '<': sb.append(\"&lt;\"); break;" + NL +
    "\t\tcase '>': sb.append(\"&gt;\"); break;" + NL +
    "\t\tcase '&': sb.append(\"&amp;\"); break;" + NL +
    "\t\tcase '\"': sb.append(\"&quot;\"); break;" + NL +
    "\t\tcase '\\'': sb.append(\"&#39;\"); break;" + NL +
    "\t\tdefault: sb.append(c);" + NL +
    "\t\t}" + NL +
    "\t}" + NL +
    "\treturn sb.toString();" + NL +
    "}" + NL +
    "" + NL +
    "public boolean isSelected(Object[] list, Object value)" + NL +
    "{" + NL +
    "\tif(list == null)" + NL +
    "\t\treturn false;" + NL +
    "\tfor(int i=0;i<list.length;i++)" + NL +
    "\t{" + NL +
    "\t\tif(list[i].toString().equalsIgnoreCase(value.toString()))" + NL +
    "\t\t\treturn true;" + NL +
    " \t}" + NL +
    "\treturn false;" + NL +
    "}" + NL +
    "" + NL +
    "Class cls =  ";
  /**
   * The page declares cls as a JSP declaration, a servlet field shared by all requests; v is a
   * per-request local.
   */
  protected final String TEXT_7 =
    ".class;" + NL +
    "%>" + NL +
    "" + NL +
    "<%String[][] v = null; if (currentUser == null)" + NL +
    "\t{%>" + NL +
    "\t\t<P>No current user defined in session</P>\t" + NL +
    "\t<%}" + NL +
    "\telse { %>" + NL +
    "<H1>Customize</H1>" + NL +
    "<br>" + NL +
    "<FORM action=\"";
  /**
   * Closes the FORM start tag once dispatchJSPString has filled the action, so the form posts to
   * that dispatch page.
   */
  protected final String TEXT_8 =
    "\" method=\"POST\">" + NL;
  protected final String TEXT_9 =
    NL + "\t\t" + NL +
    "<!------------------------ ";
  protected final String TEXT_10 =
    " ------------------------>" + NL +
    "<BR>" + NL +
    "<HR>" + NL +
    "<B>Choose your ";
  protected final String TEXT_11 =
    "</B>" + NL +
    "<BR>" + NL +
    "<SELECT  name=\"";
  protected final String TEXT_12 =
    "\">" + NL +
    "" + NL +
    "<%" + NL +
    "\tv = getEnumerationValues(cls,\"";
  /**
   * propertyString is placed in the getEnumerationValues call, so it must match a bean property
   * name for the option list to be found.
   */
  protected final String TEXT_13 =
    "\");" + NL +
    "\tif (v != null)" + NL +
    "\t{" + NL +
    "\tfor (int i = 0;i < v.length;i++ ) { %>" + NL +
    "" + NL +
    "\t\t<OPTION value=\"<%=encodeHtml(v[i][1])%>\"  <% if( v[i][1].equals(currentUser.";
  /**
   * propertyGetter is appended bare and the fragment adds "()", so the getter name must not carry
   * parentheses. The option whose second element equals the current value is marked SELECTED.
   */
  protected final String TEXT_14 =
    "().toString()) ) {%>SELECTED<%}%> ><%=encodeHtml(v[i][0])%></OPTION>" + NL +
    "\t\t<%} " + NL +
    "\t\t}" + NL +
    "\t\telse {%><OPTION value=\"<%=encodeHtml(currentUser.";
  /**
   * When no enumeration values exist, a single option holding the current value, already selected,
   * is written instead.
   */
  protected final String TEXT_15 =
    "().toString())%>\" SELECTED><%=encodeHtml(currentUser.";
  protected final String TEXT_16 =
    "().toString())%></OPTION>" + NL +
    "" + NL +
    "<%}%>" + NL +
    "" + NL +
    "</SELECT>" + NL +
    "<BR>" + NL;
  protected final String TEXT_17 =
    "\t\t" + NL +
    "<!------------------------ ";
  protected final String TEXT_18 =
    " ------------------------>" + NL +
    "<BR>" + NL +
    "<HR>" + NL +
    "<B>Choose your ";
  protected final String TEXT_19 =
    "</B>" + NL +
    "<BR>" + NL +
    "<%" + NL +
    "\tv = getEnumerationValues(cls,\"";
  /**
   * Same enumeration lookup as the list case, but each entry becomes a radio input.
   */
  protected final String TEXT_20 =
    "\");" + NL +
    "\tif (v != null)" + NL +
    "\t{" + NL +
    "\tfor (int i = 0;i < v.length;i++ ) { %>" + NL +
    "" + NL +
    "\t\t<INPUT type=\"radio\"  name=\"";
  /**
   * Every radio input in the loop gets the same name, propertyString, so the browser treats them
   * as one group and submits one value.
   */
  protected final String TEXT_21 =
    "\" value=\"<%=encodeHtml(v[i][1])%>\" <% if(v[i][1].equals(currentUser.";
  protected final String TEXT_22 =
    "().toString())) {%>CHECKED<%}%> ><%=encodeHtml(v[i][0])%><BR>" + NL +
    "\t\t<%} " + NL +
    "\t\t\t\t\t\t}" + NL +
    "\t\telse {%><INPUT type=\"radio\"  name=\"";
  /**
   * When no enumeration values exist, a single checked radio holding the current value is written.
   */
  protected final String TEXT_23 =
    "\" value=\"<%=encodeHtml(currentUser.";
  protected final String TEXT_24 =
    "().toString())%>\" CHECKED><%=encodeHtml(currentUser.";
  protected final String TEXT_25 =
    "().toString())%>" + NL +
    "" + NL +
    "<%}%>" + NL;
  protected final String TEXT_26 =
    "\t\t" + NL +
    "<!------------------------ ";
  protected final String TEXT_27 =
    " ------------------------>" + NL +
    "<BR>" + NL +
    "<HR>" + NL +
    "<B>Choose your ";
  protected final String TEXT_28 =
    "</B>" + NL +
    "<BR>" + NL +
    "\t\t<INPUT type=\"text\"  name=\"";
  /**
   * The text field is prefilled with the current value, HTML-encoded.
   */
  protected final String TEXT_29 =
    "\" value=\"<%=encodeHtml(currentUser.";
  protected final String TEXT_30 =
    "().toString())%>\"><BR>";
  /**
   * Closes the form and the else branch opened in TEXT_7 when a current user exists, so it must
   * follow every column fragment.
   */
  protected final String TEXT_31 =
    NL + NL +
    "<BR>" + NL +
    "<INPUT type=\"submit\" name=\"submit\" value=\"Submit\">" + NL +
    "</FORM>" + NL +
    "<% } %>" + NL +
    "</BODY>" + NL +
    "</HTML>" + NL;
  protected final String TEXT_32 = NL;

  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";
  /**
   * Loaded once per generator instance for the default locale; getBundle throws
   * MissingResourceException if the bundle cannot be found.
   */
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  /**
   * Returns the whole JSP source as one string, built in a single StringBuffer.
   */
  public String generate(IResourceModel resourceModel, IResourceTable rootTable) {
    final StringBuffer stringBuffer = new StringBuffer();
    IContentSpotModel contentSpotModel = resourceModel.getContentSpotModel();
    String packageName = resourceModel.getPackageName();
    String displayName = resourceModel.getPrimaryTable().getBeanName();
    String className = resourceModel.getPrimaryTable().getBeanName();
    String fullClassName = null;
    String fullPackagePath = null;
    String fullFileName = null;
    String idName = null;
    String dispatchJSPString = null;
    if (displayName == null || displayName.length() == 0)
      displayName = className;
    // Formats the bundle pattern with className as argument {0} and adds ".jsp". For example, a
    // pattern "{0}Dispatch" with className "Customer" would give "CustomerDispatch.jsp".
    dispatchJSPString = new StringBuffer()
        .append(MessageFormat.format(messages.getString("JspJavaJetGeneration.dispatchJSPTemplate"), new String[] { className })).append(".jsp").toString();
    fullFileName = MessageFormat.format(messages.getString("JavaJetGeneration.GetCurrent"),new String[] { className });
    // decapitalize lowers only the first character, for example "GetCurrentCustomer" becomes
    // "getCurrentCustomer". A name whose first two characters are both upper case is left
    // unchanged.
    idName =   Introspector.decapitalize(fullFileName);

    // With package "com.acme" and bean "Customer", fullClassName becomes "com.acme.Customer"; a
    // null or empty package leaves both names unqualified.
    if (packageName != null && packageName.length() > 0) {
      // add fully qualified package name
      fullClassName = new StringBuffer().append(packageName).append(".").append(resourceModel.getPrimaryTable().getBeanName()).toString();
      fullPackagePath = new StringBuffer().append(packageName).append(".").append(fullFileName).toString();
    } else {
      fullPackagePath = fullFileName;
      fullClassName = resourceModel.getPrimaryTable().getBeanName();
    }

    if (displayName == null || displayName.length() == 0)
      displayName = className;

    // contentSpotModel is dereferenced here, so getContentSpotModel must return non-null or
    // generate throws.
    String returnType = contentSpotModel.getReturnType();
    String headingTitle = new StringBuffer().append("Content Spot for resource").append(returnType).toString();

    // The header sequence fills the useBean class and id, the currentUser type and accessor, the
    // cls literal and the form action, in that order.
    stringBuffer.append(TEXT_1);
    stringBuffer.append(fullPackagePath);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(idName);
    stringBuffer.append(TEXT_3);
    stringBuffer.append(idName);
    stringBuffer.append(TEXT_4);
    stringBuffer.append(fullClassName);
    stringBuffer.append(TEXT_5);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_6);
    stringBuffer.append(fullClassName);
    stringBuffer.append(TEXT_7);
    stringBuffer.append(dispatchJSPString);
    stringBuffer.append(TEXT_8);
    
      IResourceTable primaryTable = resourceModel.getPrimaryTable();
      IResourceColumn[] columns = primaryTable.getResourceColumns();
      // The three type checks are independent; a column whose preference type matches none of them
      // adds nothing to the form.
      for (int i = 0, n = columns.length; i < n; i++) {
        IResourceColumn aColumn = columns[i];
        String propertyString =  aColumn.getPropertyName();
        String propertyGetter = aColumn.getGetterName();
        
        // 1: selection list
        if (aColumn.getUserPreferenceType()==IResourceColumn.USER_PREF_LIST){
        // propertyString serves as the comment banner, the label after "Choose your", the form
        // field name and the enumeration lookup key.
        stringBuffer.append(TEXT_9);
        stringBuffer.append(propertyString );
        stringBuffer.append(TEXT_10);
        stringBuffer.append(propertyString );
        stringBuffer.append(TEXT_11);
        stringBuffer.append(propertyString );
        stringBuffer.append(TEXT_12);
        stringBuffer.append(propertyString );
        stringBuffer.append(TEXT_13);
        stringBuffer.append(propertyGetter);
        stringBuffer.append(TEXT_14);
        stringBuffer.append(propertyGetter);
        stringBuffer.append(TEXT_15);
        stringBuffer.append( propertyGetter );
        stringBuffer.append(TEXT_16);
        }
        // 2: radio buttons
        if (aColumn.getUserPreferenceType()==IResourceColumn.USER_PREF_RADIO){
        stringBuffer.append(TEXT_17);
        stringBuffer.append(propertyString);
        stringBuffer.append(TEXT_18);
        stringBuffer.append(propertyString);
        stringBuffer.append(TEXT_19);
        stringBuffer.append(propertyString);
        stringBuffer.append(TEXT_20);
        stringBuffer.append(propertyString);
        stringBuffer.append(TEXT_21);
        stringBuffer.append(propertyGetter);
        stringBuffer.append(TEXT_22);
        stringBuffer.append(propertyString);
        stringBuffer.append(TEXT_23);
        stringBuffer.append( propertyGetter);
        stringBuffer.append(TEXT_24);
        stringBuffer.append( propertyGetter);
        stringBuffer.append(TEXT_25);
        }
        // 3: text field
        if (aColumn.getUserPreferenceType()==IResourceColumn.USER_PREF_TEXT){
        // Text field fragments never call getEnumerationValues; only the current value is shown.
        stringBuffer.append(TEXT_26);
        stringBuffer.append(propertyString);
        stringBuffer.append(TEXT_27);
        stringBuffer.append( propertyString);
        stringBuffer.append(TEXT_28);
        stringBuffer.append(propertyString);
        stringBuffer.append(TEXT_29);
        stringBuffer.append( propertyGetter);
        stringBuffer.append(TEXT_30);
        }   
      }
    // TEXT_32 adds one more line separator after the closing HTML tag.
    stringBuffer.append(TEXT_31);
    stringBuffer.append(TEXT_32);
    return stringBuffer.toString();
  }
}
