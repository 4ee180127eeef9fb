/*
 * Builds the text of a JSP author-data page for one resource table by appending fixed markup
 * fragments and values read from the resource model into one buffer. The generate method writes,
 * in order: page imports and a JSP attribute-encoding helper, a form header, and hidden inputs for
 * the table's hidden properties. It then writes a "previewItem" branch that carries every
 * author-data property as a hidden field, and an else branch with a button bar and two field
 * tables: one for "updateItem" filled from the current resource, and one for any other command.
 * The numbered TEXT_ constants must be appended in ascending order, because most of them end in
 * the middle of a tag, attribute or scriptlet that the next fragment closes. Button and label text
 * comes from the CodegenMessages bundle, and the form action comes from
 * WizardSettings.contextRoot.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.WizardSettings;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.MetadataProperty;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * The class will serialize the JSP author data template file
 * for all resource templates. 
 */
public class AuthorDataTemplateGenerator extends AbstractGenerator {
  /**
   * Read once per instance from the system properties, so the generated JSP uses the line endings
   * of the machine running the generator. Every multi-line fragment below joins its lines with
   * this value.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * The generator writes a model value between two fragments, so a fragment is only complete with
   * its neighbours. For example, TEXT_1, then the class name, then the start of TEXT_2 together
   * form one page import directive.
   */
  protected final String TEXT_1 = "<%@ page import=\"";
  /**
   * After the imported class name, this fragment adds the platform imports. It declares
   * encodeAttributeValue, which entity-encodes & < > " and ' and returns the text "null" for a
   * null input. It links the script and stylesheet, reads the "command" request parameter, and
   * opens a useBean tag whose type is the next value written.
   */
  protected final String TEXT_2 = "\" %>" + NL + "<%@ page import=\"com.ibm.wcm.WPCPData\" %>" + NL + "<%@ page import=\"com.ibm.wcm.resources.ConfigurableFieldsInfo\" %>" + NL + "<%@ page import=\"com.ibm.wcm.resources.WPCPMetadata\" %>" + NL + "<%!" + NL + "\tprivate static String encodeAttributeValue(String value) {" + NL + "\t\tif (value == null) return \"null\";" + NL + "\t\tStringBuffer buf = new StringBuffer(value.length());" + NL + "\t\tfor (int i = 0; i < value.length(); i++) {" + NL + "\t\t\tchar c = value.charAt(i);" + NL + "\t\t\tswitch (c) {" + NL + "\t\t\t\tcase '&': buf.append(\"&amp;\"); break;" + NL + "\t\t\t\tcase '<': buf.append(\"&lt;\"); break;" + NL + "\t\t\t\tcase '>': buf.append(\"&gt;\"); break;" + NL + "\t\t\t\tcase '\"': buf.append(\"&quot;\"); break;" + NL + "\t\t\t\tcase '\\'': buf.append(\"&#39;\"); break;" + NL + "\t\t\t\tdefault: buf.append(c);" + NL + "\t\t\t}" + NL + "\t\t}" + NL + "\t\treturn buf.toString();" + NL + "\t}" + NL + "%>" + NL + "" + NL + "<SCRIPT LANGUAGE=\"javascript\" SRC=\"../../scripts/wpcptemplates.js\"></SCRIPT>" + NL + "<link rel=\"stylesheet\" href=\"../../styles/wpcpeditmaster.css\" type=\"text/css\">" + NL + "<%" + NL + "\tString command = request.getParameter(\"command\"); " + NL + "%>" + NL + "" + NL + "<jsp:useBean id=\"resObj\" scope=\"request\" type=\"";
  /**
   * Closes the useBean tag and fetches metadataObj from resObj; every metadata getter in the page
   * is later called on that object. It defines the show and hide CSS classes used by the button
   * bar, then opens the form tag so that its action attribute can be filled in by the caller.
   */
  protected final String TEXT_3 = "\"/>" + NL + "" + NL + "<%" + NL + "\tWPCPData metadataObj = WPCPMetadata.getWPCPMetadataFromResource(resObj);" + NL + "%>" + NL + "" + NL + "<style>" + NL + ".showMetadata {" + NL + "\tdisplay:inline;" + NL + "}" + NL + ".hideMetadata {" + NL + "\tdisplay:none;" + NL + "}" + NL + ".metadataStyle {" + NL + "\tbackground-color: #C6C6E6;" + NL + "}" + NL + "</style>" + NL + "</head>" + NL + "<body>" + NL + "<form method=\"post\" action=\"";
  protected final String TEXT_4 = "/";
  /**
   * The action path ends in the literal "command" directly after the context root. The hidden
   * beanName field then receives the fully qualified resource class name.
   */
  protected final String TEXT_5 = "command\">" + NL + "<input type=\"hidden\" name=\"beanName\" value=\"";
  /**
   * The submitted command is echoed back into a hidden field through encodeAttributeValue. The
   * page therefore posts the same command it was rendered with.
   */
  protected final String TEXT_6 = "\">" + NL + "<input type=\"hidden\" name=\"command\" value=\"<%= encodeAttributeValue(command) %>\">" + NL;
  /**
   * TEXT_7 to TEXT_10 wrap a metadata property in a scriptlet null check, so the hidden input
   * exists in the page only when metadataObj returns a non-null value for that getter.
   */
  protected final String TEXT_7 = NL + "\t\t\t<% if (metadataObj.";
  protected final String TEXT_8 = "() != null) { %><input type=\"hidden\" name=\"";
  protected final String TEXT_9 = "\" value=\"<%=metadataObj.";
  protected final String TEXT_10 = "()%>\"><% } %>";
  /**
   * TEXT_11 to TEXT_14 do the same for an ordinary property read from resObj. The value passes
   * through String.valueOf and then encodeAttributeValue, so primitive and object getters both
   * render as attribute-safe text.
   */
  protected final String TEXT_11 = NL + "\t\t\t<% if (resObj.";
  protected final String TEXT_12 = "() != null) { %><input type=\"hidden\" name=\"";
  protected final String TEXT_13 = "\" value=\"<%=encodeAttributeValue(String.valueOf(resObj.";
  protected final String TEXT_14 = "()))%>\"><% } %>";
  /**
   * Writes the scriptlet that normalises folderPath: a null or empty parameter becomes "" and sets
   * folderPathFound to false. It also reads flatForm and opens the command test whose literal is
   * written next.
   */
  protected final String TEXT_15 = NL + "<% " + NL + "\tString folderPath = request.getParameter(\"folderPath\");" + NL + "\tboolean folderPathFound = true;" + NL + "\tif (folderPath == null || folderPath.length() == 0) {" + NL + "\t\tfolderPath = \"\";" + NL + "\t\tfolderPathFound = false;" + NL + "\t}" + NL + "" + NL + "\tString flatForm = request.getParameter(\"flatForm\");" + NL + "\t" + NL + "\tif (command.equals(\"";
  /**
   * Closes the if opened by the command test. The hidden author-data fields that follow exist only
   * in the preview branch of the page.
   */
  protected final String TEXT_16 = "\")) {" + NL + "%>" + NL;
  /**
   * TEXT_17 to TEXT_20 repeat the metadata hidden-input pattern of TEXT_7 to TEXT_10 inside the
   * preview branch.
   */
  protected final String TEXT_17 = NL + "\t\t\t<% if (metadataObj.";
  protected final String TEXT_18 = "() != null) { %><input type=\"hidden\" name=\"";
  protected final String TEXT_19 = "\" value=\"<%=metadataObj.";
  protected final String TEXT_20 = "()%>\"><% } %>";
  /**
   * TEXT_21 to TEXT_24 emit the preview hidden input for an ordinary property. Here the value is
   * written directly from the getter, without encodeAttributeValue.
   */
  protected final String TEXT_21 = NL + "\t\t\t<% if (resObj.";
  protected final String TEXT_22 = "() != null) { %> <input type=\"hidden\" name=\"";
  protected final String TEXT_23 = "\" value=\"<%=resObj.";
  protected final String TEXT_24 = "()%>\"><% } %>";
  /**
   * Ends the preview branch and starts the else branch. The button table is rendered only when no
   * flatForm parameter was sent. The Save button's label is the next value written.
   */
  protected final String TEXT_25 = NL + "<%" + NL + "} else { " + NL + "\tif (flatForm == null) {" + NL + "%>" + NL + "\t\t<div id=\"wpcpbuttons\" class=\"showMetadata\">" + NL + "\t\t<table width=\"100%\" class=\"metadataStyle\">" + NL + "\t\t<tr>" + NL + "\t\t<td>" + NL + "\t\t<table>" + NL + "\t\t\t <tr>" + NL + "\t\t\t  <td>" + NL + "\t\t\t   <input type=button name=\"Save\" value=\"";
  protected final String TEXT_26 = "\" id=\"wpcpsave\" onclick=\"javascript:customSubmitForm()\" class=\"wpcpflatButton\">" + NL + "\t\t\t   <input type=button name=\"Cancel\" value=\"";
  protected final String TEXT_27 = "\" id=\"wpcpcancel\" onclick=\"javascript:wpcpreload()\" class=\"wpcpflatButton\">" + NL + "\t\t\t   <input type=button name=\"Metadata\" value=\"";
  /**
   * Hides the Metadata button at first and opens the wpcpmetadata div. It closes the flatForm
   * block and starts a second command test, so the update and create tables are chosen
   * independently of the button bar.
   */
  protected final String TEXT_28 = "\" id=\"wpcpmetabutton\" onclick=\"javascript:wpcpshowmeta()\" class=\"wpcpflatButton\" style=\"display:none\">" + NL + "\t\t\t  </td>" + NL + "\t\t\t </tr>" + NL + "\t\t</table>" + NL + "\t\t<div id=\"wpcpmetadata\" class=\"showMetadata\">" + NL + "<%" + NL + "\t}" + NL + "\tif (command.equals(\"";
  /**
   * Opens the update-mode table. The first row's label cell is filled with the localized path
   * label.
   */
  protected final String TEXT_29 = "\")){" + NL + "%>" + NL + "\t<table>" + NL + "\t\t<tr>" + NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  /**
   * In update mode the path is printed as plain text from resObj.get("PATH"), so the path cannot
   * be edited there.
   */
  protected final String TEXT_30 = "</td>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><%=resObj.get(\"PATH\")%></td>" + NL + "\t\t</tr>";
  /**
   * TEXT_31 to TEXT_96 form the per-property rows of the update table. Each property opens a row
   * here and closes it with TEXT_96.
   */
  protected final String TEXT_31 = NL + "\t\t<tr>";
  /**
   * For user-defined metadata, the label is looked up when the page runs, by calling
   * getConfigFieldNameByIndex with the index written by the generator and a null second argument.
   */
  protected final String TEXT_32 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"right\"><%=ConfigurableFieldsInfo.getConfigFieldNameByIndex(";
  protected final String TEXT_33 = ",null) %>:</td>";
  protected final String TEXT_34 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_35 = ":</td>";
  /**
   * TEXT_36 to TEXT_42 build a text input named after the metadata name. The maxlength attribute
   * is spliced in between only when the column has a length, and the value is pre-filled only if
   * the metadata getter is non-null.
   */
  protected final String TEXT_36 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" name=\"";
  protected final String TEXT_37 = "\" ";
  protected final String TEXT_38 = "maxlength=\"";
  protected final String TEXT_39 = "\" ";
  protected final String TEXT_40 = "size=\"25\" <% if (metadataObj.";
  protected final String TEXT_41 = "() != null) { %>value=\"<%=metadataObj.";
  protected final String TEXT_42 = "()%>\"<% } %>></td>";
  /**
   * TEXT_43 to TEXT_47 render the primary key in update mode as a readonly input. Its value is
   * encoded the same way as the hidden fields.
   */
  protected final String TEXT_43 = NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_44 = ":</td>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" readonly name=\"";
  protected final String TEXT_45 = "\" <% if (resObj.";
  protected final String TEXT_46 = "() != null) { %>value=\"<%=encodeAttributeValue(String.valueOf(resObj.";
  protected final String TEXT_47 = "()))%>\"<% } %>></td>";
  /**
   * TEXT_48 to TEXT_60 build the list editor for a property owned by another table. It has a
   * hidden field, a "<name>Text" input and an add link, a four-row "<name>List" select filled from
   * the resObj getter array, and a delete link.
   */
  protected final String TEXT_48 = NL + " \t\t\t <td valign=\"top\" align=\"right\">";
  protected final String TEXT_49 = ":</td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "             \t<input type=\"hidden\" name=\"";
  protected final String TEXT_50 = "\" VALUE=\"\">" + NL + "             \t<input style=\"width:250px;\" type=\"text\" name=\"";
  protected final String TEXT_51 = "Text\" SIZE=\"25\" MAXLENGTH=\"50\">" + NL + "             </td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "             \t<a href=\"javascript:addToList('";
  protected final String TEXT_52 = "Text','";
  protected final String TEXT_53 = "List','";
  protected final String TEXT_54 = "')\"><img src=\"../../styles/addActive.gif\" width=\"20\" height=\"20\" border=\"0\"></a>" + NL + "             </td>" + NL + "             <tr><td></td>" + NL + "             <td>" + NL + "             \t<SELECT style=\"width:250px;\" SIZE=4 name=\"";
  protected final String TEXT_55 = "List\">" + NL + "             \t<%" + NL + "             \t\tfor (int i = 0; i < resObj.";
  protected final String TEXT_56 = "().length; i++) {" + NL + "             \t%>" + NL + "\t\t\t\t\t<OPTION value=\"<%=resObj.";
  protected final String TEXT_57 = "()[i]%>\"><%=resObj.";
  protected final String TEXT_58 = "()[i]%></OPTION>             \t" + NL + "\t\t\t\t<%" + NL + "             \t\t}" + NL + "             \t%>" + NL + "             \t</SELECT>" + NL + "             </td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "\t            <a href=\"javascript:deleteFromList('";
  protected final String TEXT_59 = "List','";
  protected final String TEXT_60 = "')\"><img src=\"../../styles/deleteActive.gif\" width=\"20\" height=\"20\" border=\"0\"></a>" + NL + "\t         </td>";
  /**
   * TEXT_61 to TEXT_70 label a property and, when it has value mappings, open a MULTIPLE select.
   * Any change in that select calls synchHiddenFieldToList to copy the selection into the hidden
   * field of the same name.
   */
  protected final String TEXT_61 = NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_62 = ":</td>";
  protected final String TEXT_63 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><SELECT name=\"";
  protected final String TEXT_64 = "List\" MULTIPLE onchange=\"synchHiddenFieldToList('";
  protected final String TEXT_65 = "List', '";
  protected final String TEXT_66 = "')\">";
  protected final String TEXT_67 = "\t\t\t\t\t\t" + NL + "\t\t\t\t<OPTION value=\"";
  protected final String TEXT_68 = "\">";
  protected final String TEXT_69 = "</OPTION>";
  protected final String TEXT_70 = NL + "\t\t\t</SELECT>";
  /**
   * For a multi-valued mapped property, the generated scriptlet joins the getter's array into
   * "<name>Value" with a trailing semicolon after each element. For example, elements A and B give
   * "A;B;". That string selects options on the client and fills the hidden field.
   */
  protected final String TEXT_71 = "\t\t\t" + NL + "<%\t\t\t" + NL + "\t\t\t\tString ";
  protected final String TEXT_72 = "Value = new String();" + NL + "\t\t\t\t";
  protected final String TEXT_73 = "[] ";
  protected final String TEXT_74 = "PropValue = resObj.";
  protected final String TEXT_75 = "();" + NL + "\t\t\t\tfor (int j = 0; j < ";
  protected final String TEXT_76 = "PropValue.length; j++)" + NL + "\t\t\t\t\t";
  protected final String TEXT_77 = "Value += ";
  protected final String TEXT_78 = "PropValue[j].toString() + \";\"; " + NL + "%>" + NL + "                <SCRIPT>" + NL + "                    synchSelectedWithResource('";
  protected final String TEXT_79 = "List', '<%=";
  protected final String TEXT_80 = "Value%>');" + NL + "                </SCRIPT>" + NL + "\t\t\t\t<input type=\"hidden\" name=\"";
  protected final String TEXT_81 = "\" value=\"<%=";
  protected final String TEXT_82 = "Value%>\"></TD>" + NL + "\t";
  /**
   * For a single-valued mapped property, the getter result goes straight into
   * synchSelectedWithResource. The hidden field receives the encoded value only when the getter
   * result is non-null.
   */
  protected final String TEXT_83 = NL + "                <SCRIPT>" + NL + "                    synchSelectedWithResource('";
  protected final String TEXT_84 = "List', '<%=resObj.";
  protected final String TEXT_85 = "()%>');" + NL + "                </SCRIPT>" + NL + "\t\t\t\t<input type=\"hidden\" name=\"";
  protected final String TEXT_86 = "\" <% if (resObj.";
  protected final String TEXT_87 = "() != null) { %>value=\"<%=encodeAttributeValue(String.valueOf(resObj.";
  protected final String TEXT_88 = "()))%>\"<% } %>></TD>";
  /**
   * TEXT_89 to TEXT_95 are the plain text input for an unmapped property of the root table.
   * maxlength is optional and the value is encoded.
   */
  protected final String TEXT_89 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" name=\"";
  protected final String TEXT_90 = "\" ";
  protected final String TEXT_91 = "maxlength=\"";
  protected final String TEXT_92 = "\" ";
  protected final String TEXT_93 = "size=\"25\" <% if (resObj.";
  protected final String TEXT_94 = "() != null) { %>value=\"<%=encodeAttributeValue(String.valueOf(resObj.";
  protected final String TEXT_95 = "()))%>\"<% } %>></td>";
  protected final String TEXT_96 = NL + "\t\t</tr>";
  /**
   * Closes the update table and opens the table used for every other command. Its path cell will
   * carry the localized label.
   */
  protected final String TEXT_97 = NL + "\t</table>" + NL + "<%" + NL + "\t} else {" + NL + "%>" + NL + "\t<table>" + NL + "\t\t<tr>" + NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  /**
   * In this mode the path is an editable PATH input, pre-filled with the encoded folderPath.
   * Because of the earlier normalisation, folderPath is "" rather than null when the request did
   * not supply it.
   */
  protected final String TEXT_98 = "</td>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" size=\"25\" name=\"PATH\" <% if (folderPath != null) {%>value=\"<%=encodeAttributeValue(folderPath)%>\"<% } %>></td>" + NL + "\t\t</tr>";
  /**
   * TEXT_99 to TEXT_161 mirror the update-table fragments for this second table, one row per
   * author-data property.
   */
  protected final String TEXT_99 = NL + "\t\t<tr>";
  protected final String TEXT_100 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"right\"><%=ConfigurableFieldsInfo.getConfigFieldNameByIndex(";
  protected final String TEXT_101 = ",null) %>:</td>";
  protected final String TEXT_102 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_103 = ":</td>";
  protected final String TEXT_104 = NL + "\t\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" name=\"";
  protected final String TEXT_105 = "\" ";
  protected final String TEXT_106 = "maxlength=\"";
  protected final String TEXT_107 = "\" ";
  protected final String TEXT_108 = "size=\"25\" <% if (metadataObj.";
  protected final String TEXT_109 = "() != null) { %>value=\"<%=metadataObj.";
  protected final String TEXT_110 = "()%>\"<% } %>></td>";
  /**
   * Unlike the update table, the primary key input here is editable, and its value is written
   * directly from the getter.
   */
  protected final String TEXT_111 = NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_112 = ":</td>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" name=\"";
  protected final String TEXT_113 = "\" <% if (resObj.";
  protected final String TEXT_114 = "() != null) { %>value=\"<%=resObj.";
  protected final String TEXT_115 = "()%>\"<% } %>></td>";
  /**
   * The list editor in this mode writes an empty select: TEXT_123 closes the SELECT at once, so no
   * stored elements are listed.
   */
  protected final String TEXT_116 = NL + " \t\t\t <td valign=\"top\" align=\"right\">";
  protected final String TEXT_117 = ":</td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "             \t<input type=\"hidden\" name=\"";
  protected final String TEXT_118 = "\" VALUE=\"\">" + NL + "             \t<input style=\"width:250px;\" type=\"text\" name=\"";
  protected final String TEXT_119 = "Text\" SIZE=\"25\" MAXLENGTH=\"50\">" + NL + "\t\t\t </td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "             \t<a href=\"javascript:addToList('";
  protected final String TEXT_120 = "Text','";
  protected final String TEXT_121 = "List','";
  protected final String TEXT_122 = "')\"><img src=\"../../styles/addActive.gif\" width=\"20\" height=\"20\" border=\"0\"></a>" + NL + "             </td>" + NL + "             <tr><td></td>" + NL + "             <td>" + NL + "             \t<SELECT style=\"width:250px;\" SIZE=4 name=\"";
  protected final String TEXT_123 = "List\"></SELECT>" + NL + "\t\t\t </td>" + NL + "             <td valign=\"top\" align=\"left\">" + NL + "\t            <a href=\"javascript:deleteFromList('";
  protected final String TEXT_124 = "List','";
  protected final String TEXT_125 = "')\"><img src=\"../../styles/deleteActive.gif\" width=\"20\" height=\"20\" border=\"0\"></a>" + NL + "\t         </td>";
  protected final String TEXT_126 = NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_127 = ":</td>";
  protected final String TEXT_128 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><SELECT name=\"";
  protected final String TEXT_129 = "List\" MULTIPLE onchange=\"synchHiddenFieldToList('";
  protected final String TEXT_130 = "List', '";
  protected final String TEXT_131 = "')\">";
  protected final String TEXT_132 = "\t\t\t\t\t\t" + NL + "\t\t\t\t<OPTION value=\"";
  protected final String TEXT_133 = "\">";
  protected final String TEXT_134 = "</OPTION>";
  protected final String TEXT_135 = NL + "\t\t\t</SELECT>";
  /**
   * Same semicolon-joined multi-value scriptlet as TEXT_71 to TEXT_82; only the indentation
   * differs.
   */
  protected final String TEXT_136 = NL + NL + "<%\t\t\t" + NL + "\t\t\t\t\tString ";
  protected final String TEXT_137 = "Value = new String();" + NL + "\t\t\t\t\t";
  protected final String TEXT_138 = "[] ";
  protected final String TEXT_139 = "PropValue = resObj.";
  /**
   * Closes the second table and the command if/else. When flatForm is absent, it writes the
   * centered hide button whose label is the next value.
   */
  protected final String TEXT_140 = "();" + NL + "\t\t\t\t\tfor (int j = 0; j < ";
  /**
   * Closes the metadata div and the outer button-bar containers. It ends the scriptlet with the
   * braces that balance the flatForm test and the preview else opened in TEXT_25.
   */
  protected final String TEXT_141 = "PropValue.length; j++)" + NL + "\t\t\t\t\t\t";
  protected final String TEXT_142 = "Value += ";
  protected final String TEXT_143 = "PropValue[j].toString() + \";\"; " + NL + "%>" + NL + "                \t<SCRIPT>" + NL + "                    \tsynchSelectedWithResource('";
  protected final String TEXT_144 = "List', '<%=";
  protected final String TEXT_145 = "Value%>');" + NL + "                \t</SCRIPT>" + NL + "\t\t\t\t\t<input type=\"hidden\" name=\"";
  protected final String TEXT_146 = "\" value=\"<%=";
  protected final String TEXT_147 = "Value%>\"></TD>";
  protected final String TEXT_148 = NL + "                \t<SCRIPT>" + NL + "                    \tsynchSelectedWithResource('";
  protected final String TEXT_149 = "List', '<%=resObj.";
  protected final String TEXT_150 = "()%>');" + NL + "                \t</SCRIPT>" + NL + "\t\t\t\t\t<input type=\"hidden\" name=\"";
  protected final String TEXT_151 = "\" <% if (resObj.";
  protected final String TEXT_152 = "() != null) { %>value=\"<%=resObj.";
  protected final String TEXT_153 = "()%>\"<% } %>></TD>";
  protected final String TEXT_154 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"left\"><input type=\"text\" name=\"";
  protected final String TEXT_155 = "\" ";
  protected final String TEXT_156 = "maxlength=\"";
  protected final String TEXT_157 = "\" ";
  protected final String TEXT_158 = "size=\"25\" <% if (resObj.";
  protected final String TEXT_159 = "() != null) { %> value=\"<%=resObj.";
  protected final String TEXT_160 = "()%>\"<% } %>></td>";
  protected final String TEXT_161 = NL + "\t\t</tr>";
  protected final String TEXT_162 = NL + "\t</table>" + NL + "<%" + NL + "\t}" + NL + "\tif (flatForm == null) {" + NL + "%>" + NL + "\t\t<center>" + NL + "\t\t\t<input type=button name=\"HideMeta\" value=\"";
  protected final String TEXT_163 = "\" id=\"wpcpclosemetabutton\" onclick=\"javascript:wpcpclosemeta()\" class=\"wpcpflatButton\">" + NL + "\t\t</center>" + NL + "\t\t</div>" + NL + "\t\t</td>" + NL + "\t\t</tr>" + NL + "\t\t</table>" + NL + "\t\t</div>" + NL + "<% " + NL + "\t}" + NL + "}" + NL + "%>";
  protected final String TEXT_164 = NL;
  /**
   * Loaded when the generator is constructed, using the JVM default locale. If the bundle cannot
   * be found, getBundle throws MissingResourceException, so construction fails. A missing key
   * makes getString throw during generate.
   */
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
  private boolean nestedResources = false;
  
  public void setNestedResources(boolean nestedResources) { this.nestedResources = nestedResources; }
  
  /**
   * Returns the whole JSP as one string built in a single pass over the model; nothing is written
   * to disk here. rootTable must have at least one primary key column, because element zero of
   * that array is read unconditionally.
   */
  public String generate(IResourceModel resourceModel, 
                         IResourceTable rootTable)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table;
    IResourceProperty primaryKey;
    
    // Every owning-table comparison below is made against this reference. A property owned by any
    // other table is treated as a junction list rather than a plain field.
    table = rootTable;
    
    // Only the first primary key column gets the readonly or editable key treatment. Any further
    // key columns fall through to the ordinary property branches.
    primaryKey = rootTable.getResourcePrimaryKeyColumns()[0];
    
    final String packageName = resourceModel.getPackageName();
    // A null or empty package yields no prefix, which avoids a leading dot. For example, package
    // "a.b" with bean "Item" gives resourceInfoClass "a.b.Item", while an empty package gives just
    // "Item".
    final String javaPackagePrefix = ((packageName == null) 
                                    ? ""
                                    : (((packageName.length() > 0)
                                       ? (packageName + ".")
                                       : "")));
    final String resourceBeanName  = table.getBeanName();
    final String resourceInfoClass = (javaPackagePrefix + resourceBeanName);
    // Hidden properties go only into the form header. Author-data properties drive all three
    // sections: preview, update and create. Both arrays come from the same table template model.
    final IResourceProperty[] hiddenProps = table.getResourceTemplateModel().getHiddenProperties();
    final IResourceProperty[] authorDataProperties = table.getResourceTemplateModel().getAuthorDataProperties();
    
    // Fetched once here and reused for both the update and the create table, so both show the same
    // localized path label.
    final String PATH_LABEL = messages.getString("JavaJetGeneration.PathLabel");
    
    stringBuffer.append(TEXT_1);
    // The resource class name is written twice: once into the page import and once as the useBean
    // type. Both must name the same class for the generated page to compile.
    stringBuffer.append(resourceInfoClass);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(resourceInfoClass);
    stringBuffer.append(TEXT_3);
    // If the context root already ends in a slash, no slash is added, so the separator is never
    // doubled. For example, "/wcm" and "/wcm/" both lead to the action "/wcm/command".
    stringBuffer.append(WizardSettings.contextRoot);
    if (!WizardSettings.contextRoot.endsWith("/")) { stringBuffer.append("/"); } 
    stringBuffer.append(TEXT_5);
    stringBuffer.append(resourceInfoClass);
    stringBuffer.append(TEXT_6);
    
// These hidden inputs are written before the command scriptlet, so they appear in the form for
// every command.
for (int i = 0; i < hiddenProps.length; i++) {
      
    // Metadata properties are named in the form by getName and read through metadataObj. All other
    // properties are named by getPropertyName and read through resObj.
    if (hiddenProps[i] instanceof MetadataProperty)
    {
      stringBuffer.append(TEXT_7);
      stringBuffer.append( hiddenProps[i].getGetterName());
      stringBuffer.append(TEXT_8);
      stringBuffer.append((( MetadataProperty)hiddenProps[i]).getName());
      stringBuffer.append(TEXT_9);
      stringBuffer.append(hiddenProps[i].getGetterName());
      stringBuffer.append(TEXT_10);
      
    }
    else
    {
      stringBuffer.append(TEXT_11);
      stringBuffer.append(hiddenProps[i].getGetterName());
      stringBuffer.append(TEXT_12);
      stringBuffer.append(hiddenProps[i].getPropertyName());
      stringBuffer.append(TEXT_13);
      stringBuffer.append(hiddenProps[i].getGetterName());
      stringBuffer.append(TEXT_14);
      
    }
    
}
    
    stringBuffer.append(TEXT_15);
    // The literal "previewItem" becomes the string the generated page compares with the request
    // command. In that mode the form holds only hidden fields.
    stringBuffer.append("previewItem");
    stringBuffer.append(TEXT_16);
    
// Each author-data property is written here once more as a hidden input, so a preview submit
// carries the full data set.
for (int i = 0; i < authorDataProperties.length; i++) {
      
    if (authorDataProperties[i] instanceof MetadataProperty)
    {
      stringBuffer.append(TEXT_17);
      stringBuffer.append( authorDataProperties[i].getGetterName());
      stringBuffer.append(TEXT_18);
      stringBuffer.append((( MetadataProperty)authorDataProperties[i]).getName());
      stringBuffer.append(TEXT_19);
      stringBuffer.append(authorDataProperties[i].getGetterName());
      stringBuffer.append(TEXT_20);
      
    }
    else
    {
      stringBuffer.append(TEXT_21);
      stringBuffer.append(authorDataProperties[i].getGetterName());
      stringBuffer.append(TEXT_22);
      stringBuffer.append(authorDataProperties[i].getPropertyName());
      stringBuffer.append(TEXT_23);
      stringBuffer.append(authorDataProperties[i].getGetterName());
      stringBuffer.append(TEXT_24);
      
    }
    
}
    
    stringBuffer.append(TEXT_25);
    // The Save, Cancel and Show labels are read from the bundle at generation time, so the
    // generated page contains literal, already-localized text.
    stringBuffer.append( messages.getString("JavaJetGeneration.SaveButton"));
    stringBuffer.append(TEXT_26);
    stringBuffer.append( messages.getString("JavaJetGeneration.CancelButton"));
    stringBuffer.append(TEXT_27);
    stringBuffer.append( messages.getString("JavaJetGeneration.ShowButton"));
    stringBuffer.append(TEXT_28);
    // Selects the table that displays the existing resource's values. Any other command, apart
    // from preview, gets the create-style table.
    stringBuffer.append("updateItem");
    stringBuffer.append(TEXT_29);
    stringBuffer.append(PATH_LABEL);
    stringBuffer.append(TEXT_30);
    
// Branch order for each row: metadata properties first, then the primary key, then properties
// owned by another table, then mapped columns, and finally plain text fields.
for (int i = 0; i < authorDataProperties.length; i++) {
      
stringBuffer.append(TEXT_31);
    
if (authorDataProperties[i] instanceof MetadataProperty) {
      // User-defined metadata gets its label resolved at runtime by index. Other metadata uses the
      // display name known at generation time.
      if (((MetadataProperty)authorDataProperties[i]).isUserDefined()) {
    stringBuffer.append(TEXT_32);
    stringBuffer.append((( MetadataProperty)authorDataProperties[i]).getUserDefinedIndex());
    stringBuffer.append(TEXT_33);
    } else {
    stringBuffer.append(TEXT_34);
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_35);
    } 
    stringBuffer.append(TEXT_36);
    stringBuffer.append( ((MetadataProperty)authorDataProperties[i]).getName());
    stringBuffer.append(TEXT_37);
    // The cast requires every metadata author-data property to also implement IResourceColumn;
    // otherwise a ClassCastException is thrown here.
    if (((IResourceColumn)authorDataProperties[i]).hasLength()) {
    stringBuffer.append(TEXT_38);
    stringBuffer.append(((IResourceColumn)authorDataProperties[i]).getLength());
    stringBuffer.append(TEXT_39);
    } 
    stringBuffer.append(TEXT_40);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_41);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_42);
    } else {
// The primary key is recognized by equals against the first key column, not by position in the
// array.
if (authorDataProperties[i].equals(primaryKey)) {
    stringBuffer.append(TEXT_43);
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_44);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_45);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_46);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_47);
    } else {
    
// Check if the property column is from a different table.
// If yes, it is a junction column. Need to collect the guids
// and integer ids.
boolean junctionedProps = authorDataProperties[i].getOwningTable().equals(table);
// This the junction table case
if (junctionedProps == false) {
    // For a property named "tags", the generated fields are hidden "tags", text "tagsText" and
    // select "tagsList". The client-side add and delete functions receive those names as text,
    // list and hidden field.
    stringBuffer.append(TEXT_48);
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_49);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_50);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_51);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_52);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_53);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_54);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_55);
    // The generated loop calls the getter for the array length and again for each element's value
    // and label. So the getter must return an array of the same contents on every call.
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_56);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_57);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_58);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_59);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_60);
                  } else {
             
//
// This is the regular case
//                  

    stringBuffer.append(TEXT_61);
    // From here on, the property belongs to the root table itself.
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_62);
    
        // check if column has mappings
        Dictionary mappings = ((IResourceColumn)authorDataProperties[i]).getMappings();
        // Whether the mappings dictionary is empty decides between a select and a text box.
        // getMappings must not return null here, or isEmpty throws a NullPointerException.
        if (mappings.isEmpty() == false) {
        
    stringBuffer.append(TEXT_63);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_64);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_65);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_66);
    // One OPTION is written per mapping entry: the mapping's value becomes the option value and
    // its key becomes the visible text. Options appear in the Dictionary's enumeration order,
    // which a Hashtable does not fix.
    Enumeration keys = mappings.keys();
        while (keys.hasMoreElements()) {
          final Object nextKey = keys.nextElement();
    stringBuffer.append(TEXT_67);
    stringBuffer.append(escape(mappings.get(nextKey).toString()));
    stringBuffer.append(TEXT_68);
    stringBuffer.append(escape(nextKey.toString()));
    stringBuffer.append(TEXT_69);
    
        }
    stringBuffer.append(TEXT_70);
    // getSVJavaTypeString supplies the element type for the generated array declaration. The
    // property name prefixes the generated local variables, so two properties with the same name
    // would declare them twice.
    if (authorDataProperties[i].isMultiValue()) {
    stringBuffer.append(TEXT_71);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_72);
    stringBuffer.append(authorDataProperties[i].getSVJavaTypeString());
    stringBuffer.append(TEXT_73);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_74);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_75);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_76);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_77);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_78);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_79);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_80);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_81);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_82);
    } else {
    // Without the multi-value flag, the single getter value is passed as is to
    // synchSelectedWithResource.
    stringBuffer.append(TEXT_83);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_84);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_85);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_86);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_87);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_88);
    } 
    } else { 
    // maxlength is added only when hasLength is true. Without a length, the input is limited only
    // by its size of 25.
    stringBuffer.append(TEXT_89);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_90);
    if (((IResourceColumn)authorDataProperties[i]).hasLength()) {
    stringBuffer.append(TEXT_91);
    stringBuffer.append(((IResourceColumn)authorDataProperties[i]).getLength());
    stringBuffer.append(TEXT_92);
    } 
    stringBuffer.append(TEXT_93);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_94);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_95);
    } 
//
// End of the regular case
//                  
                                 }         
    } 
    } 
    
// Every property closes its row here, whichever branch it took.
stringBuffer.append(TEXT_96);
            
}
    
    // Ends the update table and starts the table for all other commands. That table reuses the
    // same path label but gives an editable path.
    stringBuffer.append(TEXT_97);
    stringBuffer.append(PATH_LABEL);
    stringBuffer.append(TEXT_98);
    
// Uses the same branch order as the update loop. The differences are that the primary key is
// editable and that list editors start empty instead of reading stored elements.
for (int i = 0; i < authorDataProperties.length; i++) {
      
stringBuffer.append(TEXT_99);
    
if (authorDataProperties[i] instanceof MetadataProperty) {
      if (((MetadataProperty)authorDataProperties[i]).isUserDefined()) {
    stringBuffer.append(TEXT_100);
    stringBuffer.append((( MetadataProperty)authorDataProperties[i]).getUserDefinedIndex());
    stringBuffer.append(TEXT_101);
    } else {
    stringBuffer.append(TEXT_102);
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_103);
    } 
    stringBuffer.append(TEXT_104);
    stringBuffer.append(((MetadataProperty)authorDataProperties[i]).getName());
    stringBuffer.append(TEXT_105);
    if (((IResourceColumn)authorDataProperties[i]).hasLength()) {
    stringBuffer.append(TEXT_106);
    stringBuffer.append(((IResourceColumn)authorDataProperties[i]).getLength());
    stringBuffer.append(TEXT_107);
    } 
    stringBuffer.append(TEXT_108);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_109);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_110);
    } else {
// Here the primary key is written into a normal text input, so a key value can be entered.
if (authorDataProperties[i].equals(primaryKey)) {
    stringBuffer.append(TEXT_111);
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_112);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_113);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_114);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_115);
    } else {
    
// Check if the property column is from a different table.
// If yes, it is a junction column. Need to collect the guids
// and integer ids.
boolean junctionedProps = authorDataProperties[i].getOwningTable().equals(table);
// This the junction table case
if (junctionedProps == false) {
    // Only names are written for the list editor in this mode; no getter is called, because the
    // select starts without options.
    stringBuffer.append(TEXT_116);
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_117);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_118);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_119);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_120);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_121);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_122);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_123);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_124);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_125);
                  } else {
             
//
// This is the regular case
//                  

    stringBuffer.append(TEXT_126);
    stringBuffer.append(authorDataProperties[i].getDisplayName());
    stringBuffer.append(TEXT_127);
    
        // check if column has mappings
        Dictionary mappings = ((IResourceColumn)authorDataProperties[i]).getMappings();
        if (mappings.isEmpty() == false) {
        
    stringBuffer.append(TEXT_128);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_129);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_130);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_131);
    // Mapping options are written exactly as in the update table.
    Enumeration keys = mappings.keys();
        while (keys.hasMoreElements()) {
          final Object nextKey = keys.nextElement();
    stringBuffer.append(TEXT_132);
    stringBuffer.append(escape(mappings.get(nextKey).toString()));
    stringBuffer.append(TEXT_133);
    stringBuffer.append(escape(nextKey.toString()));
    stringBuffer.append(TEXT_134);
    
        }
    stringBuffer.append(TEXT_135);
    // Same multi-value join as in update mode, so an existing resource's selections are restored
    // on the client.
    if (authorDataProperties[i].isMultiValue()) {
    stringBuffer.append(TEXT_136);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_137);
    stringBuffer.append(authorDataProperties[i].getSVJavaTypeString());
    stringBuffer.append(TEXT_138);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_139);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_140);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_141);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_142);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_143);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_144);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_145);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_146);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_147);
    } else {
    stringBuffer.append(TEXT_148);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_149);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_150);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_151);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_152);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_153);
    } 
    } else { 
    // Plain text fields follow the same maxlength rule as in the update table.
    stringBuffer.append(TEXT_154);
    stringBuffer.append(authorDataProperties[i].getPropertyName());
    stringBuffer.append(TEXT_155);
    if (((IResourceColumn)authorDataProperties[i]).hasLength()) {
    stringBuffer.append(TEXT_156);
    stringBuffer.append(((IResourceColumn)authorDataProperties[i]).getLength());
    stringBuffer.append(TEXT_157);
    } 
    stringBuffer.append(TEXT_158);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_159);
    stringBuffer.append(authorDataProperties[i].getGetterName());
    stringBuffer.append(TEXT_160);
    } 
//
// End of the regular case
//                  
                                 }         
    } 
    } 
    
// Closes the row for this property of the second table.
stringBuffer.append(TEXT_161);
            
}
    
    stringBuffer.append(TEXT_162);
    // The hide button's label comes from the bundle as well. TEXT_163 then closes every container
    // and scriptlet block left open.
    stringBuffer.append( messages.getString("JavaJetGeneration.HideButton"));
    stringBuffer.append(TEXT_163);
    // A final line separator ends the generated page before the buffer is returned as one string.
    stringBuffer.append(TEXT_164);
    return stringBuffer.toString();
  }
}
