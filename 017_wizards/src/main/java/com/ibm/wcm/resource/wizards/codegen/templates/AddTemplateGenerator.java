/*
 * Generates the JSP for adding a new resource item. The page imports the resource class,
 * optionally links the stylesheet and sets a localized title. A scriptlet then constructs the
 * resource object, applies default values through its setters, and stores it in the request as
 * "resObj". The page finally includes AuthorData.jsp and PageView.jsp with the command "addItem".
 * Defaults are emitted from the visible, hidden and author data property lists in that order. Each
 * list skips the first primary key column and any property whose default is null or blank. The
 * hidden and author data lists also skip MetadataProperty instances.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.MetadataProperty;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class AddTemplateGenerator extends AbstractGenerator {
  /**
   * Platform line separator used inside the fragments, so the generated JSP uses the line endings
   * of the machine that runs the wizard.
   */
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 = 
    "<html>" + NL + 
    "<%@ page import=\"";
  
  protected final String TEXT_2 = 
    "\" %>" + NL + 
    "<%@ page import=\"java.math.BigDecimal\" %>" + NL + 
    "<head>";
  
  protected final String TEXT_3 = NL + " \t<LINK rel=\"STYLESHEET\" href=\"";
  protected final String TEXT_4 = "\" type=\"text/css\">";
  protected final String TEXT_5 = NL + " \t<title>";
  protected final String TEXT_6 = 
    "</title>" + NL + 
    "<%" + NL + 
    "" + NL + 
    "//Create a new resource";
  
  protected final String TEXT_7 = NL;
  protected final String TEXT_8 = " resObj = new ";
  protected final String TEXT_9 = 
    "();" + NL + 
    "" + NL + 
    "// Set the Defaults";
  /**
   * TEXT_10 to TEXT_20, TEXT_21 to TEXT_31 and TEXT_32 to TEXT_42 hold the setter-call fragments
   * for the visible, hidden and author data loops; they differ only in indentation.
   */
  protected final String TEXT_10 = NL + "\t\t\t\tresObj.";
  protected final String TEXT_11 = "(new ";
  protected final String TEXT_12 = " {";
  protected final String TEXT_13 = "\"";
  protected final String TEXT_14 = "\"";
  protected final String TEXT_15 = "});";
  protected final String TEXT_16 = NL + "\t\t\t\tresObj.";
  protected final String TEXT_17 = "(";
  protected final String TEXT_18 = "\"";
  protected final String TEXT_19 = "\"";
  protected final String TEXT_20 = ");";
  protected final String TEXT_21 = NL + "\t\t\t\tresObj.";
  protected final String TEXT_22 = "(new ";
  protected final String TEXT_23 = " {";
  protected final String TEXT_24 = "\"";
  protected final String TEXT_25 = "\"";
  protected final String TEXT_26 = "});";
  protected final String TEXT_27 = NL + "\t\t\t\tresObj.";
  protected final String TEXT_28 = "(";
  protected final String TEXT_29 = "\"";
  protected final String TEXT_30 = "\"";
  protected final String TEXT_31 = ");";
  protected final String TEXT_32 = NL + "\t\t\t\tresObj.";
  protected final String TEXT_33 = "(new ";
  protected final String TEXT_34 = " {";
  protected final String TEXT_35 = "\"";
  protected final String TEXT_36 = "\"";
  protected final String TEXT_37 = "});";
  protected final String TEXT_38 = NL + "\t\t\tresObj.";
  protected final String TEXT_39 = "(";
  protected final String TEXT_40 = "\"";
  protected final String TEXT_41 = "\"";
  protected final String TEXT_42 = ");";
  protected final String TEXT_43 = 
    NL + 
    NL + 
    "// Save it for the other pages to use" + NL + 
    "request.setAttribute(\"resObj\", resObj);" + NL + 
    "%>" + NL + 
    "" + NL + 
    "\t<jsp:include page=\"AuthorData.jsp\" flush=\"true\">" + NL + 
    "\t\t<jsp:param name=\"command\" value=\"";
  
  protected final String TEXT_44 = "\"/>" + NL + 
    "\t</jsp:include>" + NL + 
    "\t<jsp:include page=\"PageView.jsp\" flush=\"true\">" + NL + 
    "\t\t<jsp:param name=\"command\" value=\"";
  
  protected final String TEXT_45 = "\"/>" + NL + 
    "\t</jsp:include>" + NL + 
    "</html>";
  
  protected final String TEXT_46 = NL;
  
  private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n\u00a9 Copyright Acme Software Corp.  2001, 2002";
  
  private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());

  private boolean nestedResources = false;
  
  
  public void setNestedResources(boolean nestedResources){
	 this.nestedResources = nestedResources; 
  }

  public String generate(IResourceModel reModel, IResourceTable rootTable)
  {
    StringBuffer stringBuffer = new StringBuffer();
    IResourceTable table = rootTable;
    // generate needs at least one primary key column; with an empty array, indexing [0] throws
    // before any output is built.
    IResourceProperty primaryKey = rootTable.getResourcePrimaryKeyColumns()[0];
    String packageName = reModel.getPackageName();
    String packagePrefix = (packageName != null && packageName.length() > 0) ? packageName + "." : "";
    String resourceName = table.getBeanName();
    String commandValue = "addItem";
    // With package "com.x" and bean "Book", className is "com.x.Book"; a null or empty package
    // leaves just "Book".
    String className = (packageName != null && packageName.length() > 0) ? packageName +"."+resourceName:resourceName;
    IResourceProperty[] visibleProperties = table.getResourceTemplateModel().getVisibleProperties();
    IResourceProperty[] hiddenProperties = table.getResourceTemplateModel().getHiddenProperties();
    IResourceProperty[] authorDataProperties = table.getResourceTemplateModel().getAuthorDataProperties();

    stringBuffer.append(TEXT_1);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_2);
    // Unlike in the preview generator, the stylesheet name is written exactly as configured,
    // without resolving it against the web root.
    if (table.getResourceTemplateModel().getAddTemplateStylesheetName() != null && 
    		!"".equals(table.getResourceTemplateModel().getAddTemplateStylesheetName())){
    	stringBuffer.append(TEXT_3);
        stringBuffer.append(table.getResourceTemplateModel().getAddTemplateStylesheetName());
        stringBuffer.append(TEXT_4);   	
    }
    stringBuffer.append(TEXT_5);
    // The title is the localized AddTemplateTitle pattern with the bean name as argument {0}.
    stringBuffer.append(MessageFormat.format(messages.getString("JavaJetGeneration.AddTemplateTitle"), new String[] { resourceName } ));
    stringBuffer.append(TEXT_6);
    // Emits a declaration such as "com.x.Book resObj = new com.x.Book();"; className serves as
    // both type and constructor, so the generated JSP needs a public no-argument constructor on
    // that class.
    stringBuffer.append(TEXT_7);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(className);
    stringBuffer.append(TEXT_9);
    for (int i=0; i < visibleProperties.length; i++) { 
		// The default is trimmed only to test for blankness; the untrimmed value is what goes into
		// the setter call.
		if (!visibleProperties[i].equals(primaryKey)&&
				(visibleProperties[i].getDefaultValue()!=null&&visibleProperties[i].getDefaultValue().trim().length()>0)){
			// Multi-value properties get a one-element array; if getJavaTypeString gives
			// "String[]" and the column is a quoted type, a default of red yields
			// resObj.setTags(new String[] {"red"}); the property must be a ResourceColumnImpl or
			// the cast throws.
			if (visibleProperties[i].isMultiValue()){
			    stringBuffer.append(TEXT_10);
			    stringBuffer.append(visibleProperties[i].getSetterName());
			    stringBuffer.append(TEXT_11);
			    stringBuffer.append(visibleProperties[i].getJavaTypeString());
			    stringBuffer.append(TEXT_12);
			    stringBuffer.append(((ResourceColumnImpl)visibleProperties[i]).isQuotedType()?"\"":"");
		        stringBuffer.append(visibleProperties[i].getDefaultValue());
		        stringBuffer.append(((ResourceColumnImpl)visibleProperties[i]).isQuotedType()?"\"":"");
			    stringBuffer.append(TEXT_15);			
			}
			else{	
			    // Single values are always placed between double quotes and wrapped in the
			    // conversion that the inherited helpers pick from the column's SQL type; the
			    // property must be an IResourceColumn for the cast to succeed.
			    stringBuffer.append(TEXT_16);
			    stringBuffer.append(visibleProperties[i].getSetterName());
			    stringBuffer.append(TEXT_17);
			    stringBuffer.append(getConvertFromStringLHS(((IResourceColumn)visibleProperties[i]).getSQLType()));
			    stringBuffer.append(TEXT_18);
			    stringBuffer.append(visibleProperties[i].getDefaultValue());
			    stringBuffer.append(TEXT_19);
			    stringBuffer.append(getConvertFromStringRHS(((IResourceColumn)visibleProperties[i]).getSQLType()));
			    stringBuffer.append(TEXT_20);			    
			}
		}
	}
    // Same emission as for visible properties, applied after them, so a hidden default is set
    // after the visible ones in the generated scriptlet.
    for (int i=0; i < hiddenProperties.length; i++) { 
		if (!(hiddenProperties[i] instanceof MetadataProperty)&&!hiddenProperties[i].equals(primaryKey)&&
				(hiddenProperties[i].getDefaultValue()!=null&&hiddenProperties[i].getDefaultValue().trim().length()>0)){
			if (hiddenProperties[i].isMultiValue()){
			    stringBuffer.append(TEXT_21);
			    stringBuffer.append(hiddenProperties[i].getSetterName());
			    stringBuffer.append(TEXT_22);
			    stringBuffer.append(hiddenProperties[i].getJavaTypeString());
			    stringBuffer.append(TEXT_23);
			    stringBuffer.append(((ResourceColumnImpl)hiddenProperties[i]).isQuotedType()?"\"":"");
		        stringBuffer.append(hiddenProperties[i].getDefaultValue());
		        stringBuffer.append(((ResourceColumnImpl)hiddenProperties[i]).isQuotedType()?"\"":"");
			    stringBuffer.append(TEXT_26);			
			}
			else{
			    stringBuffer.append(TEXT_27);
			    stringBuffer.append(hiddenProperties[i].getSetterName());
			    stringBuffer.append(TEXT_28);
			    stringBuffer.append(getConvertFromStringLHS(((IResourceColumn)hiddenProperties[i]).getSQLType()));
			    stringBuffer.append(TEXT_29);
			    stringBuffer.append(hiddenProperties[i].getDefaultValue());
			    stringBuffer.append(TEXT_30);
			    stringBuffer.append(getConvertFromStringRHS(((IResourceColumn)hiddenProperties[i]).getSQLType()));
			    stringBuffer.append(TEXT_31);			    
			}
	}}
    
    // Author data defaults come last, and they follow the same skip rules and call shapes as the
    // hidden properties.
    for (int i=0; i < authorDataProperties.length; i++) { 
		if (!(authorDataProperties[i] instanceof MetadataProperty)&&!authorDataProperties[i].equals(primaryKey)&&
				(authorDataProperties[i].getDefaultValue()!=null&&authorDataProperties[i].getDefaultValue().trim().length()>0)){
			if (authorDataProperties[i].isMultiValue()){
			    stringBuffer.append(TEXT_32);
			    stringBuffer.append(authorDataProperties[i].getSetterName());
			    stringBuffer.append(TEXT_33);
			    stringBuffer.append(authorDataProperties[i].getJavaTypeString());
			    stringBuffer.append(TEXT_34);
			    stringBuffer.append(((ResourceColumnImpl)authorDataProperties[i]).isQuotedType()?"\"":"");
		        stringBuffer.append(authorDataProperties[i].getDefaultValue());
		        stringBuffer.append(((ResourceColumnImpl)authorDataProperties[i]).isQuotedType()?"\"":"");
			    stringBuffer.append(TEXT_37);			
			}
			else{
			    stringBuffer.append(TEXT_38);
			    stringBuffer.append(authorDataProperties[i].getSetterName());
			    stringBuffer.append(TEXT_39);
			    stringBuffer.append(getConvertFromStringLHS(((IResourceColumn)authorDataProperties[i]).getSQLType()));
			    stringBuffer.append(TEXT_40);
			    stringBuffer.append(authorDataProperties[i].getDefaultValue());
			    stringBuffer.append(TEXT_41);
			    stringBuffer.append(getConvertFromStringRHS(((IResourceColumn)authorDataProperties[i]).getSQLType()));
			    stringBuffer.append(TEXT_42);			    
			}
	}}   
    
    
    // Stores the object before the includes, so both AuthorData.jsp and PageView.jsp can read it
    // as the "resObj" request attribute; both receive the same "addItem" command.
    stringBuffer.append(TEXT_43);
    stringBuffer.append(commandValue);
    stringBuffer.append(TEXT_44);
    stringBuffer.append(commandValue);
    stringBuffer.append(TEXT_45);
    // Ends the output with a trailing line separator after the closing html tag.
    stringBuffer.append(TEXT_46);
    return stringBuffer.toString();
  }
}
