/*
 * Builds, as one string, the source of a JSP page that displays a single resource bean, by
 * splicing values from the resource model and table between the fixed TEXT_n fragments. The page
 * imports the bean's class, links an optional stylesheet, sets a localized title, and declares the
 * resObj bean and a metadataObj taken from it. It then shows an optional logo and a two-column
 * table with one row per property. The rows come in three passes: first the properties from
 * getHiddenProperties, then getAuthorDataProperties, then getVisibleProperties. Multi-valued
 * properties get a scriptlet that joins their array values with ", ".
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.MetadataProperty;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ShowTemplateGenerator generates a show template for this resource. 
 */
public class ShowTemplateGenerator extends AbstractGenerator
{
  /**
   * Field initializers run in textual order, so NL must be declared before the TEXT fields that
   * use it, or they would hold the text "null". The page gets the platform's line endings.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  /**
   * Ends inside the page import attribute. generate writes the class name between this and TEXT_2,
   * which closes the quote.
   */
  protected final String TEXT_1 = NL + "<html>" + NL + "<%@ page import=\"";
  protected final String TEXT_2 = "\" %>" + NL + "<%@ page import=\"com.ibm.wcm.resources.WPCPMetadata\"%>" + NL + "" + NL + "<head>" + NL;
  protected final String TEXT_3 = NL + " \t<LINK rel=\"STYLESHEET\" href=\"";
  protected final String TEXT_4 = "\" type=\"text/css\">" + NL;
  protected final String TEXT_5 = NL + "\t<title>";
  /**
   * Ends inside the type attribute of the resObj useBean. TEXT_7 closes it, then declares
   * metadataObj from resObj, which the metadata cells in TEXT_24 and TEXT_43 call.
   */
  protected final String TEXT_6 = "</title>" + NL + "</head>" + NL + "" + NL + "<jsp:useBean id=\"getResource\" class=\"com.ibm.wcm.GetGenericResource\" type=\"com.ibm.wcm.GetGenericResource\"><% getResource.getResource(request); %></jsp:useBean>" + NL + "<jsp:useBean id=\"resObj\" scope=\"request\" type=\"";
  protected final String TEXT_7 = "\"/>" + NL + "" + NL + "<%" + NL + "\tWPCPMetadata metadataObj = WPCPMetadata.getWPCPMetadataFromResource(resObj);" + NL + "%>" + NL + "" + NL + "<body>" + NL;
  protected final String TEXT_8 = NL + "\t<table>" + NL + "\t\t<tr>" + NL + "\t\t\t<td width=\"100%\"><IMG align=\"absmiddle\" src=\"";
  protected final String TEXT_9 = "\"/></td>" + NL + "\t\t</tr>" + NL + "\t</table>" + NL;
  protected final String TEXT_10 = NL + "\t<table>" + NL;
  protected final String TEXT_11 = NL + "\t\t<tr>" + NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_12 = ":</td>" + NL;
  /**
   * TEXT_13 through TEXT_23 are interleaved with the property name, its single-value type and its
   * getter to form a join scriptlet and its value cell; see the trace in generate.
   */
  protected final String TEXT_13 = NL + "<%\t\t\t" + NL + "\t\t\tString ";
  protected final String TEXT_14 = "Value = new String();" + NL + "\t\t\t";
  protected final String TEXT_15 = "[] ";
  protected final String TEXT_16 = "PropValue = resObj.";
  protected final String TEXT_17 = "();" + NL + "\t\t\tfor (int j = 0; j < ";
  protected final String TEXT_18 = "PropValue.length; j++) {" + NL + "\t\t\t\t";
  protected final String TEXT_19 = "Value += ";
  protected final String TEXT_20 = "PropValue[j].toString();" + NL + "\t\t\t\tif (j + 1 < ";
  protected final String TEXT_21 = "PropValue.length)" + NL + "\t\t\t\t\t";
  protected final String TEXT_22 = "Value += \", \";" + NL + "\t\t\t}" + NL + "%>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><%=";
  protected final String TEXT_23 = "Value%></td>" + NL;
  protected final String TEXT_24 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"left\"><%=metadataObj.";
  protected final String TEXT_25 = "()%></td>" + NL;
  protected final String TEXT_26 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"left\"><%=resObj.";
  protected final String TEXT_27 = "()%></td>" + NL;
  protected final String TEXT_28 = "\t\t\t" + NL + "\t\t</tr>" + NL;
  protected final String TEXT_29 = NL + NL;
  /**
   * TEXT_30 to TEXT_47 repeat TEXT_11 to TEXT_28 fragment for fragment, for the second loop.
   */
  protected final String TEXT_30 = NL + "\t\t<tr>" + NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_31 = ":</td>" + NL;
  protected final String TEXT_32 = NL + "<%\t\t\t" + NL + "\t\t\tString ";
  protected final String TEXT_33 = "Value = new String();" + NL + "\t\t\t";
  protected final String TEXT_34 = "[] ";
  protected final String TEXT_35 = "PropValue = resObj.";
  protected final String TEXT_36 = "();" + NL + "\t\t\tfor (int j = 0; j < ";
  protected final String TEXT_37 = "PropValue.length; j++) {" + NL + "\t\t\t\t";
  protected final String TEXT_38 = "Value += ";
  protected final String TEXT_39 = "PropValue[j].toString();" + NL + "\t\t\t\tif (j + 1 < ";
  protected final String TEXT_40 = "PropValue.length)" + NL + "\t\t\t\t\t";
  protected final String TEXT_41 = "Value += \", \";" + NL + "\t\t\t}" + NL + "%>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><%=";
  protected final String TEXT_42 = "Value%></td>" + NL;
  protected final String TEXT_43 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"left\"><%=metadataObj.";
  protected final String TEXT_44 = "()%></td>" + NL;
  protected final String TEXT_45 = NL + "\t\t\t\t\t<td valign=\"top\" align=\"left\"><%=resObj.";
  protected final String TEXT_46 = "()%></td>" + NL;
  protected final String TEXT_47 = "\t\t\t" + NL + "\t\t</tr>" + NL;
  protected final String TEXT_48 = NL + NL;
  /**
   * TEXT_49 to TEXT_61 repeat the same row and join fragments again, for the third loop.
   */
  protected final String TEXT_49 = NL + "\t\t<tr>" + NL + "\t\t\t<td valign=\"top\" align=\"right\">";
  protected final String TEXT_50 = ":</td>" + NL;
  protected final String TEXT_51 = NL + "<%\t\t\t" + NL + "\t\t\tString ";
  protected final String TEXT_52 = "Value = new String();" + NL + "\t\t\t";
  protected final String TEXT_53 = "[] ";
  protected final String TEXT_54 = "PropValue = resObj.";
  protected final String TEXT_55 = "();" + NL + "\t\t\tfor (int j = 0; j < ";
  protected final String TEXT_56 = "PropValue.length; j++) {" + NL + "\t\t\t\t";
  protected final String TEXT_57 = "Value += ";
  protected final String TEXT_58 = "PropValue[j].toString();" + NL + "\t\t\t\tif (j + 1 < ";
  protected final String TEXT_59 = "PropValue.length)" + NL + "\t\t\t\t\t";
  protected final String TEXT_60 = "Value += \", \";" + NL + "\t\t\t}" + NL + "%>" + NL + "\t\t\t<td valign=\"top\" align=\"left\"><%=";
  protected final String TEXT_61 = "Value%></td>" + NL;
  /**
   * Unlike TEXT_24 and TEXT_26, there is only this resObj cell for the third loop, because that
   * loop has no metadata branch.
   */
  protected final String TEXT_62 = NL + "\t\t\t<td valign=\"top\" align=\"left\"><%=resObj.";
  protected final String TEXT_63 = "()%></td>" + NL;
  protected final String TEXT_64 = "\t\t\t" + NL + "\t\t</tr>" + NL;
  /**
   * Closes the property table, the body and the html element opened by the earlier fragments.
   */
  protected final String TEXT_65 = NL + "\t</table>" + NL + "</body>" + NL + "</html>" + NL;
  protected final String TEXT_66 = NL;

  private static final String copyright = 
    "Licensed Materials - Property of IBM\n" +
    "\n" +
    "5724-B88\n" + 
    "\n" +
    "\u00a9 Copyright IBM Corp.  2001, 2002";
  
  /**
   * Resource bundle to be used for messages. 
   */
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
  
  /**
   * Flag that is set true if the resource includes a nested resource. 
   * For a resource with nested children, use setNestedResources prior to 
   * generation to set this flag true. 
   */
  private boolean nestedResources = false;
  
  /**
   * Constructor for ShowTemplateGenerator.
   */
  public ShowTemplateGenerator()
  {
    super();
  }

  /**
   * Set whether the resource has nested resources. 
   */
  public void setNestedResources( boolean b )
  {
    nestedResources = b;
  }

  /**
   * @see ITemplateGenerator#generate(IResourceModel, IResourceTable )
   */
  public String generate( IResourceModel resourceModel, IResourceTable rootTable )
  {
    // All output builds up in this buffer and is returned once at the end, so the page text is
    // produced in exactly the order of the appends.
    StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table = rootTable;
    
    // Figure out the name of the EJS bean that represents the resource
    String packageName = resourceModel.getPackageName(); 
    String classPrefix = ( packageName == null || packageName.length() <= 0 ) ? "" : packageName + ".";
    String resourceName = table.getBeanName();
   
    String resourceClass;
    // A null or empty package gives the bare bean name. Otherwise the name is qualified, so
    // package "a.b" with bean "Item" gives "a.b.Item". The result is used in the page import and
    // in the useBean type.
    if( packageName == null || packageName.length() <= 0 )
    {
      resourceClass = resourceName;
    }     
    else
    {
      resourceClass = packageName + "." + resourceName;
    } 
     
    // Get lists of properties.
    IResourceProperty props[] = table.getResourceTemplateModel().getVisibleProperties();
    IResourceProperty aprops[] = table.getResourceTemplateModel().getAuthorDataProperties();
    IResourceProperty hprops[] = table.getResourceTemplateModel().getHiddenProperties();

    // Render the template
    stringBuffer.append(TEXT_1);
    stringBuffer.append(resourceClass);
    stringBuffer.append(TEXT_2);
    // The stylesheet link is emitted only for a non-null, non-empty name, which goes into href
    // exactly as stored.
    if (table.getResourceTemplateModel().getShowTemplateStylesheetName() != null && table.getResourceTemplateModel().getShowTemplateStylesheetName().length() != 0){
    stringBuffer.append(TEXT_3);
    stringBuffer.append(table.getResourceTemplateModel().getShowTemplateStylesheetName());
    stringBuffer.append(TEXT_4);
    }
    stringBuffer.append(TEXT_5);
    // The message pattern is formatted with the bean name as its only argument, so the title
    // follows the default locale's CodegenMessages bundle.
    stringBuffer.append(MessageFormat.format(messages.getString("JavaJetGeneration.ShowTemplateTitle"), new String[]{resourceName}));
    stringBuffer.append(TEXT_6);
    stringBuffer.append(resourceClass);
    stringBuffer.append(TEXT_7);
    // Same rule as the stylesheet: a null or empty logo name leaves out the whole logo table.
    if (table.getResourceTemplateModel().getLogoName() != null && table.getResourceTemplateModel().getLogoName().length() != 0){
    stringBuffer.append(TEXT_8);
    stringBuffer.append(table.getResourceTemplateModel().getLogoName());
    stringBuffer.append(TEXT_9);
    }
    // Opens the property table. All three loops append rows into it, and TEXT_65 closes it.
    stringBuffer.append(TEXT_10);

    // Each row starts with a right-aligned label cell holding the display name followed by a
    // colon, then one value cell chosen by the branches below.
    for( int i = 0; i < hprops.length; i++ ){
    stringBuffer.append(TEXT_11);
    stringBuffer.append(hprops[i].getDisplayName());
    stringBuffer.append(TEXT_12);
    if (hprops[i].isMultiValue()){
    // For a property named "tags" with type "String" and getter "getTags", the scriptlet declares
    // tagsValue and "String[] tagsPropValue = resObj.getTags();". It appends each element's
    // toString() and adds ", " between elements but not after the last one, then prints tagsValue.
    // With elements "x" and "y" the cell shows "x, y". Because the property name is used as a JSP
    // variable prefix, two multi-valued properties with the same name would declare the same
    // variables twice in one page.
    stringBuffer.append(TEXT_13);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_14);
    stringBuffer.append(hprops[i].getSVJavaTypeString());
    stringBuffer.append(TEXT_15);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_16);
    stringBuffer.append(hprops[i].getGetterName());
    stringBuffer.append(TEXT_17);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_18);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_19);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_20);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_21);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_22);
    stringBuffer.append(hprops[i].getPropertyName());
    stringBuffer.append(TEXT_23);
    }else{
    // Single-valued MetadataProperty instances are read through metadataObj, and every other
    // property through resObj. Either way only the getter name is spliced in and called with no
    // arguments.
    if (hprops[i] instanceof MetadataProperty){
    stringBuffer.append(TEXT_24);
    stringBuffer.append(hprops[i].getGetterName());
    stringBuffer.append(TEXT_25);
    }else{
    stringBuffer.append(TEXT_26);
    stringBuffer.append(hprops[i].getGetterName());
    stringBuffer.append(TEXT_27);
    }
    }
    // Closes the row opened by TEXT_11 whichever value branch ran.
    stringBuffer.append(TEXT_28);
    }
    // Only adds blank lines to separate the groups in the generated page; it has no effect on the
    // rendered table.
    stringBuffer.append(TEXT_29);

    // Author-data rows use the same layout and branches as the first loop, including the
    // metadataObj case for MetadataProperty.
    for( int i = 0; i < aprops.length; i++ ){
    stringBuffer.append(TEXT_30);
    stringBuffer.append(aprops[i].getDisplayName());
    stringBuffer.append(TEXT_31);
    if (aprops[i].isMultiValue()){
    stringBuffer.append(TEXT_32);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_33);
    stringBuffer.append(aprops[i].getSVJavaTypeString());
    stringBuffer.append(TEXT_34);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_35);
    stringBuffer.append(aprops[i].getGetterName());
    stringBuffer.append(TEXT_36);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_37);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_38);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_39);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_40);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_41);
    stringBuffer.append(aprops[i].getPropertyName());
    stringBuffer.append(TEXT_42);
    }else{
    // Same MetadataProperty split as in the first loop: metadata getters are called on metadataObj
    // and all others on resObj.
    if (aprops[i] instanceof MetadataProperty){
    stringBuffer.append(TEXT_43);
    stringBuffer.append(aprops[i].getGetterName());
    stringBuffer.append(TEXT_44);
    }else{
    stringBuffer.append(TEXT_45);
    stringBuffer.append(aprops[i].getGetterName());
    stringBuffer.append(TEXT_46);
    }
    }
    stringBuffer.append(TEXT_47);
    }
    stringBuffer.append(TEXT_48);

    // Visible-property rows come last. Their single-valued cells always call the getter on resObj,
    // even for a MetadataProperty.
    for( int i = 0; i < props.length; i++ ){
    stringBuffer.append(TEXT_49);
    stringBuffer.append(props[i].getDisplayName());
    stringBuffer.append(TEXT_50);
    // Multi-valued visible properties build the same join scriptlet as the earlier loops, from the
    // TEXT_51 to TEXT_61 fragments.
    if (props[i].isMultiValue()){
    stringBuffer.append(TEXT_51);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_52);
    stringBuffer.append(props[i].getSVJavaTypeString());
    stringBuffer.append(TEXT_53);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_54);
    stringBuffer.append(props[i].getGetterName());
    stringBuffer.append(TEXT_55);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_56);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_57);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_58);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_59);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_60);
    stringBuffer.append(props[i].getPropertyName());
    stringBuffer.append(TEXT_61);
    }else{
    stringBuffer.append(TEXT_62);
    stringBuffer.append(props[i].getGetterName());
    stringBuffer.append(TEXT_63);
    }
    stringBuffer.append(TEXT_64);
    }
    // The closing tags are appended after all three loops, so the page stays well formed even when
    // every property array is empty.
    stringBuffer.append(TEXT_65);
    stringBuffer.append(TEXT_66);
    // A new buffer is made per call, so the generator can be reused. The result is only the page
    // text and nothing is written to disk here.
    return stringBuffer.toString();
  }
}
