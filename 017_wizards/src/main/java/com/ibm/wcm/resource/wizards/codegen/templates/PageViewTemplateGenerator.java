/*
 * Builds the source of a JSP page, as one string, that previews or edits a single resource bean.
 * It does this by appending fixed text fragments and values from the resource model in a set
 * order. The generated page imports the bean class, looks it up as resObj in request scope,
 * declares two escaping helpers, and then branches on the request parameter command. For
 * previewItem, each visible property becomes a read-only table row; for any other command, each
 * becomes an input row. The TEXT_n fragments must be appended in the order generate uses, because
 * scriptlet braces and HTML tags opened in one fragment are closed in a later one.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the JSP text as constant fragments; generate interleaves them with bean, getter and
 * property names, so each fragment's start and end only make sense next to its neighbours.
 */
public class PageViewTemplateGenerator extends AbstractGenerator
{
  /**
   * Read from the system properties once per instance, so the generated page uses the line
   * separator of the machine running the generator.
   */
  protected final String NL = System.getProperties().getProperty("line.separator"); //$NON-NLS-1$

  protected final String TEXT_1 = "<%@ page import=\"";
  /**
   * Declares the command variable in a scriptlet and opens the useBean tag; the bean class name is
   * appended between this fragment and TEXT_3, which closes the tag.
   */
  protected final String TEXT_2 =  "\" %>" + NL + "<%" + NL + "\tString command = request.getParameter(\"command\"); " + NL + "%>" + NL + "<jsp:useBean id=\"resObj\" scope=\"request\" type=\"";
  /**
   * encodeHtml replaces the five HTML-special characters with entities, so ' becomes &#39; and <
   * becomes &lt;. String.valueOf turns a null value into the text "null" rather than failing.
   */
  protected final String TEXT_3 = "\"/>" + NL + "<%!" + NL
    + "\tprivate static String encodeHtml(Object value) {" + NL
    + "\t\tString s = String.valueOf(value);" + NL
    + "\t\tStringBuffer buf = new StringBuffer(s.length());" + NL
    + "\t\tfor (int k = 0; k < s.length(); k++) {" + NL
    + "\t\t\tchar c = s.charAt(k);" + NL
    + "\t\t\tswitch (c) {" + NL
    + "\t\t\t\tcase '<': buf.append(\"&lt;\"); break;" + NL
    + "\t\t\t\tcase '>': buf.append(\"&gt;\"); break;" + NL
    + "\t\t\t\tcase '&': buf.append(\"&amp;\"); break;" + NL
    + "\t\t\t\tcase '\"': buf.append(\"&quot;\"); break;" + NL
    + "\t\t\t\tcase '\\'': buf.append(\"&#39;\"); break;" + NL
    + "\t\t\t\tdefault: buf.append(c);" + NL
    + "\t\t\t}" + NL
    + "\t\t}" + NL
    + "\t\treturn buf.toString();" + NL
    + "\t}" + NL
    + "\tprivate static String encodeScript(Object value) {" + NL
    + "\t\tString s = String.valueOf(value);" + NL
    + "\t\tStringBuffer buf = new StringBuffer(s.length());" + NL
    + "\t\tfor (int k = 0; k < s.length(); k++) {" + NL
    + "\t\t\tchar c = s.charAt(k);" + NL
    + "\t\t\tif (c < 0x20 || c == '\\\\' || c == '\\'' || c == '\"' || c == '<' || c == '>' || c == '&') {" + NL
    + "\t\t\t\tString hex = Integer.toHexString(c);" + NL
    + "\t\t\t\tbuf.append(\"\\\\u\");" + NL
    + "\t\t\t\tfor (int p = hex.length(); p < 4; p++) buf.append('0');" + NL
    + "\t\t\t\tbuf.append(hex);" + NL
    + "\t\t\t} else {" + NL
    + "\t\t\t\tbuf.append(c);" + NL
    + "\t\t\t}" + NL
    + "\t\t}" + NL
    + "\t\treturn buf.toString();" + NL
    + "\t}" + NL
    + "%>" + NL;
  /**
   * Wraps the optional logo image in its own full-width table; the logo name goes between this
   * fragment and TEXT_5 as the src value.
   */
  protected final String TEXT_4 = NL + "\t<table width=\"100%\">" + NL + "\t\t<tr>" + NL + "\t\t\t<td width=\"100%\"><IMG align=\"absmiddle\" src=\"";
  protected final String TEXT_5 = "\"/></td>" + NL + "\t\t</tr>" + NL + "\t</table>";
  /**
   * Opens the scriptlet if-block that TEXT_24 turns into an else, so the preview table is emitted
   * only when command matches the text appended between TEXT_6 and TEXT_7.
   */
  protected final String TEXT_6 =  "\t" + NL + "<% " + NL +  "\tif (command.equals(\"";
  protected final String TEXT_7 = "\")) {" + NL + "%>" + NL + "\t<table>";
  protected final String TEXT_8 = NL + "\t\t<tr>" + NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_9 = ":</td>";
  /**
   * TEXT_10 to TEXT_20 form a scriptlet that reads a multi-valued property into an array and joins
   * its elements with ", " into a String named after the property plus Value.
   */
  protected final String TEXT_10 = NL + "<%\t\t\t" + NL + "\t\t\tString ";
  protected final String TEXT_11 = "Value = new String();" + NL + "\t\t\t";
  protected final String TEXT_12 = "[] ";
  protected final String TEXT_13 = "PropValue = resObj.";
  protected final String TEXT_14 = "();" + NL + "\t\t\tfor (int j = 0; j < ";
  protected final String TEXT_15 = "PropValue.length; j++) {" + NL + "\t\t\t\t";
  protected final String TEXT_16 = "Value += ";
  protected final String TEXT_17 = "PropValue[j].toString();" + NL + "\t\t\t\tif (j + 1 < ";
  protected final String TEXT_18 = "PropValue.length)" + NL + "\t\t\t\t\t";
  protected final String TEXT_19 = "Value += \", \";" + NL + "\t\t\t}" + NL + "%>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><%=encodeHtml(";
  protected final String TEXT_20 = "Value)%></td>";
  protected final String TEXT_21 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><%=encodeHtml(resObj.";
  protected final String TEXT_22 = "())%></td>";
  protected final String TEXT_23 = "\t\t\t" + NL + "\t\t</tr>";
  protected final String TEXT_24 = NL + "\t</table>" + NL + "<% " + NL + "\t} else {" + NL + "%>" + NL + "\t<table>";
  protected final String TEXT_25 = NL + "\t\t<tr>" + NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_26 = ":</td>";
  /**
   * TEXT_27 to TEXT_30 open a multiple-choice SELECT whose onchange calls synchHiddenFieldToList
   * with the property name plus List and the property name.
   */
  protected final String TEXT_27 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><SELECT name=\"";
  protected final String TEXT_28 = "\" MULTIPLE onchange=\"synchHiddenFieldToList('";
  protected final String TEXT_29 = "List', '";
  protected final String TEXT_30 = "')\">";
  protected final String TEXT_31 = "\t\t\t\t\t\t" + NL + "\t\t\t\t<OPTION value=\"";
  protected final String TEXT_32 = "\">";
  protected final String TEXT_33 = "</OPTION>";
  protected final String TEXT_34 = NL + "\t\t</SELECT>";
  protected final String TEXT_35 = "\t\t\t" + NL + "<%\t\t\t" + NL + "\t\t\tString ";
  protected final String TEXT_36 = "Value = new String();" + NL + "\t\t\t";
  protected final String TEXT_37 = "[] ";
  protected final String TEXT_38 = "PropValue = resObj.";
  protected final String TEXT_39 = "();" + NL + "\t\t\tfor (int j = 0; j < ";
  protected final String TEXT_40 = "PropValue.length; j++)" + NL + "\t\t\t\t";
  protected final String TEXT_41 = "Value += ";
  /**
   * Joins each element followed by a semicolon, so {"a","b"} yields "a;b;", then passes it through
   * encodeScript into a synchSelectedWithResource call.
   */
  protected final String TEXT_42 = "PropValue[j].toString() + \";\"; " + NL + "%>" + NL + "            <SCRIPT>" + NL + "               \tsynchSelectedWithResource('";
  protected final String TEXT_43 = "List', '<%=encodeScript(";
  protected final String TEXT_44 = "Value)%>');" + NL + "            </SCRIPT>" + NL + "\t\t\t<input type=\"hidden\" name=\"";
  protected final String TEXT_45 = "\" value=\"<%=encodeHtml(";
  protected final String TEXT_46 = "Value)%>\"></TD>";
  protected final String TEXT_47 = NL + "            <SCRIPT>" + NL + "               \tsynchSelectedWithResource('";
  protected final String TEXT_48 = "', '<%=encodeScript(resObj.";
  protected final String TEXT_49 = "())%>');" + NL + "            </SCRIPT>" + NL + "\t\t\t<input type=\"hidden\" name=\"";
  protected final String TEXT_50 = "\" <% if (resObj.";
  protected final String TEXT_51 = "() != null) { %>value=\"<%=encodeHtml(resObj.";
  protected final String TEXT_52 = "())%>\"<% } %>></TD>";
  /**
   * TEXT_53 to TEXT_65 build a list editor: an empty hidden field, a text box, an add link, a
   * four-row list and a delete link, all keyed by the property name.
   */
  protected final String TEXT_53 = NL + "             <td valign=\"top\" align=\"left\">" + NL + "             \t<input type=\"hidden\" name=\"";
  protected final String TEXT_54 = "\" VALUE=\"\">" + NL + "             \t<input style=\"width:250px;\" type=\"text\" name=\"";
  protected final String TEXT_55 = "Text\" SIZE=\"25\" MAXLENGTH=\"50\">" + NL + "             </td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "             \t<a href=\"javascript:addToList('";
  protected final String TEXT_56 = "Text','";
  protected final String TEXT_57 = "List','";
  protected final String TEXT_58 = "')\"><img src=\"../../styles/addActive.gif\" width=\"20\" height=\"20\" border=\"0\"></a>" + NL + "             </td>" + NL + "             <tr><td></td>" + NL + "             <td>" + NL + "             \t<SELECT style=\"width:250px;\" SIZE=4 name=\"";
  /**
   * The generated list is filled from the bean only when command equals the text appended after
   * this fragment; otherwise it starts empty.
   */
  protected final String TEXT_59 = "List\">" + NL + "             \t<%" + NL + "             \tif (command.equals(\"";
  protected final String TEXT_60 = "\")) {" + NL + "             \t\tfor (int i = 0; i < resObj.";
  protected final String TEXT_61 = "().length; i++) {" + NL + "             \t%>" + NL + "\t\t\t\t\t<OPTION value=\"<%=encodeHtml(resObj.";
  protected final String TEXT_62 = "()[i])%>\"><%=encodeHtml(resObj.";
  protected final String TEXT_63 = "()[i])%></OPTION>             \t" + NL + "\t\t\t\t<%" + NL + "             \t\t}" + NL + "             \t}" + NL + "             \t%>" + NL + "             \t" + NL + "             \t</SELECT>" + NL + "             </td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "\t            <a href=\"javascript:deleteFromList('";
  protected final String TEXT_64 = "List','";
  protected final String TEXT_65 = "')\"><img src=\"../../styles/deleteActive.gif\" width=\"20\" height=\"20\" border=\"0\"></a>" + NL + "\t         </td>";
  protected final String TEXT_66 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" name=\"";
  /**
   * Inserts READONLY when the command matches the text appended after this fragment.
   */
  protected final String TEXT_67 = "\" <% if (command.equals(\"";
  protected final String TEXT_68 = "\")) {%> READONLY <% }%> ";
  protected final String TEXT_69 = "maxlength=\"";
  protected final String TEXT_70 = "\" ";
  protected final String TEXT_71 = "size=\"25\" <% if (resObj.";
  protected final String TEXT_72 = "() != null) { %>value=\"<%=encodeHtml(resObj.";
  protected final String TEXT_73 = "())%>\"<% } %>></input></td>";
  protected final String TEXT_74 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" name=\"";
  protected final String TEXT_75 = "\" ";
  protected final String TEXT_76 = "maxlength=\"";
  protected final String TEXT_77 = "\" ";
  protected final String TEXT_78 = "size=\"25\" <% if (resObj.";
  protected final String TEXT_79 = "() != null) { %>value=\"<%=encodeHtml(resObj.";
  protected final String TEXT_80 = "())%>\"<% } %>></input></td>";
  protected final String TEXT_81 = "\t\t\t" + NL + "\t\t</tr>";
  protected final String TEXT_82 = NL + "\t</table>" + NL + "\t</form>" + NL + "<%" + NL + "\t}" + NL + "%>\t" + NL + "" + NL + "</body>";

  /**
   * Not read by any code in this class.
   */
  private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

  /**
   * Loaded for the default locale when the instance is created; getBundle throws
   * MissingResourceException if no bundle of this name can be found.
   */
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  /**
   * False unless setNestedResources is called.
   */
  private boolean nestedResources = false;

  /**
   * Constructor for PageViewTemplateGenerator
   */
  public PageViewTemplateGenerator()
  {
    super();
  }

  public void setNestedResources(boolean value)
  {
  	this.nestedResources = value;
  }

  /**
   * Generates the JSP page that previews or edits a resource.
   *
   * @param resourceModel
   * @param rootTable IResourceTable
   * @return String
   */
  public String generate(IResourceModel resourceModel, IResourceTable rootTable)
  {
    StringBuffer stringBuffer = new StringBuffer();

    IResourceTable resourceTable = rootTable;
    // Requires the root table to have at least one primary key column, or this throws
    // ArrayIndexOutOfBoundsException. Only this first key column receives the read-only handling
    // below.
    IResourceProperty primaryKey = rootTable.getResourcePrimaryKeyColumns()[0];

    String pkg = resourceModel.getPackageName();
    String pkgPrefix = (pkg != null && pkg.length() > 0) ? pkg + "." : "";

    String beanName = resourceTable.getBeanName();
    // Yields the qualified class name used in both the import and the useBean type. With package
    // com.x and bean Foo this gives com.x.Foo; with a null or empty package it gives Foo alone.
    String fullBeanName = ((pkg != null && pkg.length() > 0) ?
      new StringBuffer().append(pkg).append(".").append(beanName).toString() : beanName);

    // Both loops below walk this same array, so rows appear in the same order in the preview and
    // edit tables.
    IResourceProperty[] visibleProps = resourceTable.getResourceTemplateModel().getVisibleProperties();

    stringBuffer.append(TEXT_1);
    stringBuffer.append(fullBeanName);
    stringBuffer.append(TEXT_2);
	stringBuffer.append(fullBeanName);
	stringBuffer.append(TEXT_3);
	// The logo table is emitted only for a non-null, non-empty logo name.
	if (resourceTable.getResourceTemplateModel().getLogoName() != null &&
		!resourceTable.getResourceTemplateModel().getLogoName().equals(""))
	{
		stringBuffer.append(TEXT_4);
		stringBuffer.append(resourceTable.getResourceTemplateModel().getLogoName());
		stringBuffer.append(TEXT_5);
	}
	stringBuffer.append(TEXT_6);
	// This literal is the command value that selects the preview branch in the generated page.
	stringBuffer.append("previewItem");
	stringBuffer.append(TEXT_7);
	for (int i = 0; i < visibleProps.length; i++)
	{
		stringBuffer.append(TEXT_8);
		stringBuffer.append(visibleProps[i].getDisplayName());
		stringBuffer.append(TEXT_9);
		// Multi-valued properties are joined into one display string in the generated page. An
		// array {"a","b","c"} shows as "a, b, c", and an empty array shows as an empty string.
		if (visibleProps[i].isMultiValue())
		{
		    // The property name prefixes every generated variable, giving names such as fooValue
		    // and fooPropValue. Two visible properties with the same name would therefore clash in
		    // one scriptlet scope.
		    stringBuffer.append(TEXT_10);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_11);
		    // The element type declared for the generated array comes from getSVJavaTypeString,
		    // and the array is filled by calling the getter on resObj.
		    stringBuffer.append(visibleProps[i].getSVJavaTypeString());
		    stringBuffer.append(TEXT_12);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_13);
		    stringBuffer.append(visibleProps[i].getGetterName());
		    stringBuffer.append(TEXT_14);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_15);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_16);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_17);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_18);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_19);
		    stringBuffer.append(visibleProps[i].getPropertyName());
		    stringBuffer.append(TEXT_20);
		} else
		{
			// A single-valued property is printed directly from its getter through encodeHtml.
			stringBuffer.append(TEXT_21);
		    stringBuffer.append(visibleProps[i].getGetterName());
		    stringBuffer.append(TEXT_22);
		}
		stringBuffer.append(TEXT_23);
	}
	// Closes the preview table and opens the else block; every row after this belongs to the edit
	// form.
	stringBuffer.append(TEXT_24);
	for (int i = 0; i < visibleProps.length; i++)
	{
		stringBuffer.append(TEXT_25);
		stringBuffer.append(visibleProps[i].getDisplayName());
		stringBuffer.append(TEXT_26);
	    // Every visible property must be an IResourceColumn, or this cast throws
	    // ClassCastException; its mappings Dictionary must also be non-null.
	    Dictionary mappings = ((IResourceColumn)visibleProps[i]).getMappings();
	    if (!mappings.isEmpty())
	    {
			stringBuffer.append(TEXT_27);
			stringBuffer.append(visibleProps[i].getPropertyName());
			stringBuffer.append(TEXT_28);
			stringBuffer.append(visibleProps[i].getPropertyName());
			stringBuffer.append(TEXT_29);
			stringBuffer.append(visibleProps[i].getPropertyName());
			stringBuffer.append(TEXT_30);
	        // Options follow the Dictionary's key enumeration order. Each mapped value becomes the
	        // option value and each key its visible label, both passed through escape.
	        Enumeration e = mappings.keys();
	        while (e.hasMoreElements())
	        {
	          Object key = e.nextElement();
				stringBuffer.append(TEXT_31);
				stringBuffer.append(escape(mappings.get(key).toString()));
				stringBuffer.append(TEXT_32);
				stringBuffer.append(escape(key.toString()));
				stringBuffer.append(TEXT_33);
	        }
			stringBuffer.append(TEXT_34);
			// After the select list, the current bean value is sent to synchSelectedWithResource
			// so the page can mark the matching options, and it is also kept in a hidden field
			// named after the property.
			if (visibleProps[i].isMultiValue())
			{
				stringBuffer.append(TEXT_35);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_36);
			    stringBuffer.append(visibleProps[i].getSVJavaTypeString());
			    stringBuffer.append(TEXT_37);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_38);
			    stringBuffer.append(visibleProps[i].getGetterName());
			    stringBuffer.append(TEXT_39);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_40);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_41);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_42);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_43);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_44);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_45);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_46);
			} else
			{
			    // In the single-valued case the getter result goes straight to encodeScript. A
			    // null value reaches the script as the text null, while the hidden field gets a
			    // value attribute only when the getter returns non-null.
			    stringBuffer.append(TEXT_47);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_48);
			    stringBuffer.append(visibleProps[i].getGetterName());
			    stringBuffer.append(TEXT_49);
			    stringBuffer.append(visibleProps[i].getPropertyName());
			    stringBuffer.append(TEXT_50);
			    stringBuffer.append(visibleProps[i].getGetterName());
			    stringBuffer.append(TEXT_51);
			    stringBuffer.append(visibleProps[i].getGetterName());
			    stringBuffer.append(TEXT_52);
			}
		}
		else {
			// Columns without mappings but with several values get the list editor. The add and
			// delete links pass the text box, list and hidden field names as arguments to
			// addToList and deleteFromList.
			if (visibleProps[i].isMultiValue())
		{
		  stringBuffer.append(TEXT_53);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_54);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_55);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_56);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_57);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_58);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_59);
	    // This literal is the command value that makes the generated page list the bean's existing
	    // values. Each value is HTML-encoded as both the option value and its label.
	    stringBuffer.append("updateItem");
	    stringBuffer.append(TEXT_60);
	    stringBuffer.append(visibleProps[i].getGetterName());
	    stringBuffer.append(TEXT_61);
	    stringBuffer.append(visibleProps[i].getGetterName());
	    stringBuffer.append(TEXT_62);
	    stringBuffer.append(visibleProps[i].getGetterName());
	    stringBuffer.append(TEXT_63);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_64);
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_65);
	}
		else if (((IResourceColumn)visibleProps[i]).equals(primaryKey)) {
	    // the primary key is read-only while updating an existing item
	    stringBuffer.append(TEXT_66);
	    // The input is named after the property, while its value comes from the getter and appears
	    // only when the getter returns non-null.
	    stringBuffer.append(visibleProps[i].getPropertyName());
	    stringBuffer.append(TEXT_67);
	    stringBuffer.append("updateItem");
	    stringBuffer.append(TEXT_68);
	    // A maxlength attribute is written only when the column reports a length; a length of 30
	    // gives maxlength="30".
	    if (((IResourceColumn)visibleProps[i]).hasLength())
	    {
	    	stringBuffer.append(TEXT_69);
	    	stringBuffer.append(((IResourceColumn)visibleProps[i]).getLength());
	    	stringBuffer.append(TEXT_70);  
	    }
	    stringBuffer.append(TEXT_71);
	    stringBuffer.append(visibleProps[i].getGetterName());
	    stringBuffer.append(TEXT_72);  
	    stringBuffer.append(visibleProps[i].getGetterName());
	    stringBuffer.append(TEXT_73);
	} else {
				// Handles every remaining column, including later primary key columns of a
				// composite key: an editable text field shaped like the key field but never
				// read-only.
				stringBuffer.append(TEXT_74);
    	stringBuffer.append(visibleProps[i].getPropertyName());
    	stringBuffer.append(TEXT_75);
	    if (((IResourceColumn)visibleProps[i]).hasLength())
	    {
	    	stringBuffer.append(TEXT_76);
	    	stringBuffer.append(((IResourceColumn)visibleProps[i]).getLength());
	    	stringBuffer.append(TEXT_77);  
	    }
	    stringBuffer.append(TEXT_78);
	    stringBuffer.append(visibleProps[i].getGetterName());
	    stringBuffer.append(TEXT_79);  
	    stringBuffer.append(visibleProps[i].getGetterName());
	    stringBuffer.append(TEXT_80);
		}}
		// Closes the table row opened for this property, whichever input branch was taken.
		stringBuffer.append(TEXT_81);
	}
	// Closes the edit table, the form tag, the else block opened by TEXT_24 and the body, in that
	// order.
	stringBuffer.append(TEXT_82);
    return stringBuffer.toString();
  }
}
