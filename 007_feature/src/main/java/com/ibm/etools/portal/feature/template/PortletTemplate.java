/*
 * Loads a portlet template from an XML file in a template plug-in and evaluates the small
 * expression language its text uses. The constructor reads the file, expands #replace and #if
 * macros on the raw text, parses it, splices in imported files, and builds page controls and
 * generators from the generator elements. Expressions go through evaluateStringValue and
 * evaluateBooleanValue, which look a name up in overrides before variables, strip quotes,
 * substitute {name} parts and call add-ins written as name[args]. Macros are expanded while the
 * constructor runs, before the generators exist.
 */
package com.ibm.etools.portal.feature.template;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.ui.PageControl;
import com.ibm.etools.portal.feature.utilities.AddinUtility;
import com.ibm.etools.portal.feature.utilities.DomUtility;
import com.ibm.etools.portal.feature.utilities.FileUtility;
import com.ibm.etools.portal.feature.utilities.StringUtility;
import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.iwt.webproject.WebProjectInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.internal.boot.PlatformURLConnection;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Portlet template read from a template XML file of a template plug-in.
 */
public class PortletTemplate implements IPortletTemplate
{
  /**
   * Boolean operator tokens; normalize gives each a fixed spacing so evaluateBooleanValueImpl can
   * split terms on single spaces.
   */
  private static final String OP_AND = "&&";    //$NON-NLS-1$
  private static final String OP_OR  = "||";    //$NON-NLS-1$
  private static final String OP_EQU = "==";    //$NON-NLS-1$
  private static final String OP_NE  = "!=";    //$NON-NLS-1$
  private static final String OP_NOT = "!";     //$NON-NLS-1$
  /**
   * Each pair holds a macro's opening text and its closing text and is handed to Macros; #endif,
   * #else and #endreplace have an empty closer.
   */
  private static final String[]   IF_MACRO = {"#if(",        ")"};   //$NON-NLS-1$ //$NON-NLS-2$
  private static final String[]   ENDIF_MACRO = {"#endif",   ""};    //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * applyIf tries these in this order, so an #elseif( before the #endif is taken ahead of an
   * #else.
   */
  private static final String[][] ELSE_MACROS = {{"#elseif(",")"}, //$NON-NLS-1$ //$NON-NLS-2$
                                                 {"#else",""}};    //$NON-NLS-1$
  private static final String[] REPLACE_MACRO = {"#replace(", ")"}; //$NON-NLS-1$ //$NON-NLS-2$
  private static final String[] ENDREPLACE_MACRO = {"#endreplace",""}; //$NON-NLS-1$
  /**
   * Each row is prefix, operator and suffix; normalize rewrites each operator it finds to
   * prefix+operator+suffix.
   */
  private static final String[][] NORMALIZE  = {{" ",OP_AND, " "},  //$NON-NLS-1$
                                                {" ",OP_OR,  " "},  //$NON-NLS-1$
                                                {"", OP_EQU, ""},   //$NON-NLS-1$
                                                {"", OP_NE,  ""},   //$NON-NLS-1$
                                                {" ",OP_NOT, ""}};  //$NON-NLS-1$
  /**
   * A value that starts and ends with the same one of these quote characters is a literal,
   * returned with the quotes removed.
   */
  private static final char[] CHAR_CONSTANTS = {'\'','"'};
  
  /**
   * getDocumentElement rewrites these attributes, on every element, as paths under the template
   * file's directory.
   */
  public static final String[] HREF_ATTRS = {"bundle", "zip-file", "ref"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  private String             templateLabel = null;
  private String             templateDescription = null;
  private String             portletProjectType = null;
  private IWebProjectFeature projectFeature = null;
  private PageControl[]      pageControls = new PageControl[0];
  private PortletProjectGenerator[] generators = new PortletProjectGenerator[0];
  /**
   * {from, to} pairs from the template's replace elements; replaceStrings evaluates each to value
   * and stores the result back into its pair.
   */
  private List replacePatterns = new ArrayList();
  private HashMap variables = new HashMap();
  /**
   * Values set by setValueOverride; getValue checks this map before variables.
   */
  private HashMap overrides = new HashMap();
  /**
   * Add-ins loaded by getTemplateAddin, keyed by add-in name.
   */
  private HashMap addins = new HashMap();
  private HashMap validators = new HashMap();
  /**
   * Bit mask from the template's verbose attribute: bit 1 prints the macro-expanded text, bit 2
   * traces expression evaluations.
   */
  private int verbose = 0;
  /**
   * Grows by "| " for each nested evaluation while tracing, so nested traces are indented under
   * the evaluation that caused them.
   */
  private String verboseIndent = ""; //$NON-NLS-1$
  private Object userObject = null;

  /**
   * Create a portlet template from external resource.
   *
   * @param Feature Web project feature.
   * @param Descriptor Plugin descriptor of template plug-in.
   * @param TemplateFileName Template file name.
   */
  public PortletTemplate( IWebProjectFeature Feature
                        , IPluginDescriptor  Descriptor
                        , String             TemplateFileName)
  {
    projectFeature = Feature;
    // Makes the words true and false evaluate to themselves; evaluateBooleanValueImpl substitutes
    // these words for evaluated parentheses, and getBooleanValue compares terms with "true".
    setValue("true", "true");   //$NON-NLS-1$ //$NON-NLS-2$
    setValue("false", "false"); //$NON-NLS-1$ //$NON-NLS-2$
    try
    {
      URLConnection          Connection = Descriptor.getInstallURL().openConnection();
      // The plug-in install URL is resolved to the plug-in's local directory.
      String                 BundleDir  = org.eclipse.core.runtime.Platform.asLocalURL(Connection.getURL()).getFile();
      DomUtility.resetBundle(Descriptor, BundleDir);
      // The file name is appended to the plug-in directory string; the element returned has macros
      // expanded and imports spliced in, or is null after a failure.
      Element                TemplateElement = getDocumentElement(BundleDir + TemplateFileName);
      
      if ( TemplateElement != null)
      {
        templateLabel       = DomUtility.getAttrText(TemplateElement, "label"); //$NON-NLS-1$
        templateDescription = DomUtility.getChildText(TemplateElement, "description");   //$NON-NLS-1$
        portletProjectType  = DomUtility.getAttrText(TemplateElement, "portlet-type"); //$NON-NLS-1$
        // Replace elements at any depth count, including those brought in by imports.
        NodeList ReplaceNodes = TemplateElement.getElementsByTagName("replace");  //$NON-NLS-1$
        
        for ( int i = 0; i < ReplaceNodes.getLength(); i++)
        {
          Element ReplaceElement = (Element)ReplaceNodes.item(i);
          String  From = DomUtility.getAttrText(ReplaceElement, "from");         //$NON-NLS-1$
          String  To   = DomUtility.getAttrText(ReplaceElement, "to");           //$NON-NLS-1$
          replacePatterns.add( new String[] {From, To});
        }

        List pages = new ArrayList();
        NodeList GeneratorNodes = TemplateElement.getElementsByTagName("generator"); //$NON-NLS-1$
        // One generator per generator element, in document order; the pages of all generators go
        // into a single list.
        generators = new PortletProjectGenerator[GeneratorNodes.getLength()];

        for ( int i = 0; i < GeneratorNodes.getLength(); i++)
        {
          Element GeneratorNode = (Element)GeneratorNodes.item(i);
          
          String GenCondition   = DomUtility.getAttrText(GeneratorNode, "condition"); //$NON-NLS-1$
          NodeList           PageControlChildren = GeneratorNode.getElementsByTagName("page"); //$NON-NLS-1$
          
          for ( int j = 0; j < PageControlChildren.getLength(); j++)
          {
            // Each page control receives its generator's condition, the same string the generator
            // itself gets.
            pages.add(new PageControl(this, (Element)PageControlChildren.item(j), GenCondition));
          }
          
          generators[i] = new PortletProjectGenerator(GenCondition, this, GeneratorNode);
        }
        
        pageControls = (PageControl[])pages.toArray(new PageControl[pages.size()]);
      }
    }
    catch ( Exception e)
    {
      // After a failure both arrays are empty, but a label, description or type already read stays
      // set.
      e.printStackTrace();
      generators = new PortletProjectGenerator[0];
      pageControls = new PageControl[0];
    }
  }
  
  private Element getDocumentElement(String TemplateFileName)
  {
    IPath    TemplateFilePath = new Path(TemplateFileName);
    // The template's directory; relative href-type attribute values are resolved against it.
    IPath    BundlePath = TemplateFilePath.removeLastSegments(1);
    DOMParser Parser = new DOMParser();
    Element  TemplateElement = null;
    
    try
    {
      // Macros run on the raw text before parsing, so #if and #replace blocks can add or drop
      // markup.
      String Template = applyMacros(FileUtility.readFile(
                        new FileInputStream(TemplateFileName), "UTF-8")); //$NON-NLS-1$
      
      Parser.parse(new InputSource(new ByteArrayInputStream(Template.getBytes("UTF8")))); //$NON-NLS-1$
      Document TemplateDocument = Parser.getDocument(); 
      TemplateElement = TemplateDocument.getDocumentElement();
      try
      {
        // If the attribute does not parse, the previous value is kept; imported files are loaded
        // through this method and set the same field.
        verbose = Integer.parseInt(DomUtility.getAttrText(TemplateElement, "verbose"));
      }
      catch ( NumberFormatException e)
      {}
      
      // Bit 1: dump the template after macro expansion
      if (( verbose & 1) != 0)
      {
        System.out.println("\n---- "+TemplateFileName); //$NON-NLS-1$
        System.out.println( Template.trim());
        System.out.println( "--------------------------------------------------------------------------------\n"); //$NON-NLS-1$
      }

      // A bundle on the root element is copied only to direct child elements that have none;
      // deeper elements keep what they have.
      String BundleAttr = DomUtility.getAttrText(TemplateElement, "bundle"); //$NON-NLS-1$
      if ( BundleAttr.length() > 0)
      {
        NodeList Children = TemplateElement.getChildNodes();
        for ( int i = 0; i < Children.getLength(); i++)
        {
          if ( Children.item(i).getNodeType() == Node.ELEMENT_NODE)
          {
            Element ChildElement = (Element)Children.item(i);
            if ( DomUtility.getAttrText(ChildElement, "bundle").length() == 0) //$NON-NLS-1$
            {
              ChildElement.setAttribute("bundle", BundleAttr); //$NON-NLS-1$
            }
          }
        }
      }

      // With the template at dir/t.xml, ref="part.xml" becomes dir/part.xml; bundle values just
      // copied from the root are rewritten the same way.
      NodeList RefAttrs = TemplateDocument.getElementsByTagName("*"); //$NON-NLS-1$
      for ( int i = 0; i < RefAttrs.getLength(); i++)
      {
        for ( int j = 0; j < HREF_ATTRS.length; j++)
        {
          Element RefAttr = (Element)RefAttrs.item(i);
          String Value = DomUtility.getAttrText(RefAttr, HREF_ATTRS[j]);
          if ( Value.length() > 0)
          {
            RefAttr.setAttribute(HREF_ATTRS[j],
                                 BundlePath.append(Value).toString());
          }
        }
      }
      
      NodeList ImportNodes = null;
      // The list is fetched anew each pass because the loop removes the import element and
      // imported content may add new ones; the loop ends when no import remains.
      while ( (ImportNodes=TemplateElement.getElementsByTagName("import")).getLength() > 0) //$NON-NLS-1$
      {
        Element ImportElement = (Element)ImportNodes.item(0);
        Node    Parent = ImportElement.getParentNode();
        String ImportFile = DomUtility.getAttrText(ImportElement, "ref");  //$NON-NLS-1$
        if ( ImportFile.length() > 0)
        {
          // The ref value was already made relative to this file's directory above, and the
          // recursive call expands macros and resolves imports in the imported file on its own.
          Element ImportedDocument = getDocumentElement(ImportFile);
          // Only an imported root named export contributes; each of its children, text nodes
          // included, is deep-copied into this document and placed where the import stood, in
          // order.
          if ( ImportedDocument != null && "export".equals(ImportedDocument.getNodeName())) //$NON-NLS-1$
          {
            NodeList ImportedChildren = ImportedDocument.getChildNodes();
            for ( int j = 0; j < ImportedChildren.getLength(); j++)
            {
              Node ImportedChild = ImportedChildren.item(j);
              Parent.insertBefore(TemplateDocument.importNode(ImportedChild, true), ImportElement);
            }
          }
        }
        // The import element is removed even when its file failed or was not an export, so each
        // pass removes one import.
        Parent.removeChild(ImportElement);
      }
    }
    catch ( Exception e)
    {
      e.printStackTrace();
      // A null element makes the constructor skip reading the template.
      TemplateElement = null;
    }
    return TemplateElement;
  }
    
  /**
   * @return IWebProjectFeature
   */
  public IWebProjectFeature getWebProjectFeature()
  {
    return projectFeature;
  }
  
  /**
   * @param None.
   * @return String
   */
  public String getLabel()
  {
    return templateLabel;
  }
  
  /**
   * @param None.
   * @return String
   */
  public String getDescription()
  {
    return templateDescription;
  }
  
  /**
   * @param ProjectInfo Web project info.
   * @return boolean True if compatible with WebProjectInfo.
   */
  public boolean isCompatible(WebProjectInfo ProjectInfo)
  {
    // An empty or missing portlet type defaults to WP4 and is stored in the field.
    if ( portletProjectType == null || portletProjectType.length() == 0)
    {
      portletProjectType = "WP4";   //$NON-NLS-1$
    }
    // Without this property a template fits unless it is JSR168 and the project is Servlet 2.2, so
    // JSR168 on Servlet 2.3 is compatible; with the property the types must match exactly.
    String ProjectType = (String)ProjectInfo.getProperty("PORTAL-PROJECT-TYPE"); //$NON-NLS-1$
    if ( ProjectType == null)
    {
      return !"JSR168".equals(portletProjectType) || !"Servlet 2.2".equals(ProjectInfo.getServletLevel()); //$NON-NLS-1$ //$NON-NLS-2$
    }
    else
    {
      return portletProjectType.equals(ProjectType);
    }
  }

  public PortletProjectGenerator[] getGenerators()
  {
    return generators;
  }
  
  /**
   * @param None.
   * @return PageControl[] List of wizard page controls specified by the
   *         template.
   */
  public PageControl[] getPageControls()
  {
    return pageControls;
  }

  /**
   * A value set here is hidden by an override of the same name.
   */
  public void setValue(String ValueName, String StringValue)
  {
    variables.put(ValueName, StringValue);
  }

  public void setValueOverride(String ValueName, String StringValue)
  {
    overrides.put(ValueName, StringValue);
  }

  public Object getValue(String ValueName)
  {
    // An override shadows a variable of the same name.
    Object Value = overrides.get(ValueName);
    if ( null == Value)
    {
      Value = variables.get(ValueName);
    }
    return Value;
  }

  public String evaluateStringValue(String StringValue)
  {
    String SavedIndent   = null;
    // Bit 2: trace evaluations
    if (( verbose & 2) != 0)
    {
      SavedIndent   = verboseIndent;
      verboseIndent = verboseIndent+"| "; //$NON-NLS-1$
    }
    // The indent is restored afterwards so evaluations at the same depth trace at the same indent.
    String RetValue=evaluateStringValueImpl(StringValue);
    if (( verbose & 2) != 0)
    {
      System.out.println(SavedIndent+"String: "+StringValue+" -> "+RetValue); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      verboseIndent = SavedIndent;
    }
    return RetValue;
  }
  /**
   * @param String String expression to evaluate.
   * @return String return the variable value if it has a defined value, else
   *         return the literal.
   */
  private String evaluateStringValueImpl(String StringValue)
  {
    // Resolution order: a defined value, then a quoted literal, then {name} substitution followed
    // by an add-in call, and otherwise the text itself.
    Object Value = getValue(StringValue);
    if ( Value != null)
    {
      return (String)Value;
    }
    else
    {
      // Needs two or more characters, so "'abc'" yields abc while a lone quote character is not
      // stripped.
      if ( StringValue.length() > 1)
      {
        for ( int i = 0; i < CHAR_CONSTANTS.length; i++)
        {
          if ( CHAR_CONSTANTS[i] == StringValue.charAt(0)
             && CHAR_CONSTANTS[i] == StringValue.charAt(StringValue.length()-1))
          {
            return StringValue.substring(1, StringValue.length()-1);
          }
        }
      }

      String rpl = StringValue;
      String src;
      int Start=0;
      int StartIndex=0;;
      int EndIndex=0;
      List parameters = new ArrayList();
      // Each {name} part is evaluated recursively and replaced by its index: "pkg.{a}.{b}" becomes
      // "pkg.{0}.{1}"; the first '}' after a '{' closes the part, and Start moves past that brace.
      while ( (StartIndex=rpl.indexOf('{', Start)) != -1
            && (EndIndex=rpl.indexOf('}', StartIndex)) != -1)
      {
        src = String.valueOf(parameters.size());
        parameters.add(evaluateStringValue(rpl.substring(StartIndex+1, EndIndex)));
        rpl = rpl.substring(0, StartIndex+1)+src+rpl.substring(EndIndex);
        Start = StartIndex+src.length()+2;
      }
      if ( parameters.size() > 0)
      {
        // Apostrophes are doubled so MessageFormat keeps them as text; with a="x" and b="y" the
        // result is "pkg.x.y", and that result is also what is returned when no add-in applies.
        rpl = StringValue = MessageFormat.format(rpl.replaceAll("'", "''"), parameters.toArray()); //$NON-NLS-1$ //$NON-NLS-2$
      }
      
      // An add-in call looks like name[p1,p2]: '[' may not be the first character and the last ']'
      // closes the list; when no add-in by that name loads, the string is returned as text.
      if ( (StartIndex=rpl.indexOf('[')) > 0 && (EndIndex=rpl.lastIndexOf(']')) > StartIndex)
      {
        IPortletTemplateAddin Addin = getTemplateAddin(rpl.substring(0,StartIndex));
        if ( Addin != null)
        {
          // Parameters are split on commas and each is evaluated before the call, so they may be
          // variables, quoted literals or further expressions.
          String[] Parms = StringUtility.stringToArray(rpl.substring(StartIndex+1, EndIndex), ',');
          for ( int i = 0; i < Parms.length; i++)
          {
            Parms[i] = evaluateStringValue(Parms[i]);
          }
          return Addin.invoke(Parms, this);
        }
      }
      return StringValue;
    }
  }
  
  public boolean evaluateBooleanValue(String StringValue)
  {
    String SavedIndent   = null;
    if (( verbose & 2) != 0)
    {
      SavedIndent   = verboseIndent;
      verboseIndent = verboseIndent+"| "; //$NON-NLS-1$
    }
    boolean RetValue = evaluateBooleanValueImpl(StringValue);
    if (( verbose & 2) != 0)
    {
      System.out.println(SavedIndent+"boolean: "+StringValue+" -> "+RetValue); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      verboseIndent = SavedIndent;
    }
    return RetValue;
  }
  /**
   * @param BooleanValue Boolean expression to evaluate.
   * @return boolean Evaluated boolean value.
   */
  private boolean evaluateBooleanValueImpl(String BooleanValue)
  {
    int Sep;
    int ParStart;
    boolean ParValue;

    // A null condition counts as true.
    if ( BooleanValue == null)
    {
      return true;
    }
    else if ( BooleanValue.length() > 0)
    {
      // Remove Parenthesis
      BooleanValue = normalize(BooleanValue);
      // The first ')' and the last '(' before it bound an innermost group, which is evaluated and
      // replaced by true or false; "(a || (b && c))" evaluates "b && c" first.
      while ( (Sep=BooleanValue.indexOf(')')) != -1 && (ParStart=BooleanValue.lastIndexOf('(', Sep)) != -1)
      {
        ParValue = evaluateBooleanValue(BooleanValue.substring(ParStart+1, Sep));
        BooleanValue = BooleanValue.substring(0, ParStart)+(ParValue?"true":"false")+BooleanValue.substring(Sep+1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
    }
    // At this point we have expressions of the form: t1 && t2 || t3
    String[] Terms = StringUtility.stringToArray(BooleanValue, ' ');
    boolean RetValue;
    boolean LastOp = true;

    // Terms are folded left to right with no precedence; the result starts true only when there
    // are no terms. LastOp true stands for ||: after || a term that differs sets the result to
    // true, after && to false. "true || false && false" gives true, stays true, then false, that
    // is (true||false)&&false.
    RetValue = Terms.length == 0;
    for ( int i = 0; i < Terms.length; i++)
    {
      if (OP_AND.equals(Terms[i]))
      {
        LastOp = false;
      }
      else if (OP_OR.equals(Terms[i]))
      {
        LastOp = true;
      }
      else if ( RetValue == getBooleanValue(Terms[i]))
      {
        // Term agrees with the current result; nothing changes.
      }
      else
      {
        RetValue=LastOp;
      }
    }

    return RetValue;
  }

  private boolean getBooleanValue(String BooleanValueTerm)
  {
    int NeqIndex;
    String CompareString = "true";      //$NON-NLS-1$
    boolean IgnoreCase   = false;
    // A leading "!" is stripped and recorded in IgnoreCase, which inverts the final comparison.
    if ( IgnoreCase = BooleanValueTerm.startsWith(OP_NOT))
    {
      BooleanValueTerm = BooleanValueTerm.substring(1);
    }

    // Finding "!=" flips the inversion, so "!a!=b" tests equality; both operators are two
    // characters long, so +2 skips either one.
    NeqIndex = BooleanValueTerm.indexOf(OP_NE);

    if ( NeqIndex != -1)
    {
      IgnoreCase = !IgnoreCase;
    }
    else
    {
      NeqIndex = BooleanValueTerm.indexOf(OP_EQU);
    }

    if ( NeqIndex != -1)
    {
      // Without an operator the term is compared with "true"; both sides are evaluated, so
      // type=='JSR168' compares a variable with a quoted literal.
      CompareString = BooleanValueTerm.substring(NeqIndex+2);
      BooleanValueTerm = BooleanValueTerm.substring(0, NeqIndex);
    }
    return evaluateStringValue(CompareString).equals(evaluateStringValue(BooleanValueTerm))^IgnoreCase;
  }

  public String replaceStrings(String StringValue)
  {
    List patterns = new ArrayList();
        
    for ( int i = 0; i < replacePatterns.size(); i++)
    {
      String[] Pattern = (String[])replacePatterns.get(i);
      // The evaluated value is written back into the stored pair, so a later call starts from this
      // result.
      Pattern[1] = evaluateStringValue(Pattern[1]);
      patterns.add(Pattern);
      // A dotted from value also yields slash and underscore forms: com.x to org.y adds com/x to
      // org/y and com_x to org_y, after the dotted pair.
      if ( Pattern[0].indexOf('.') != -1)
      {
        patterns.add( new String[] {Pattern[0].replace('.','/'),
                                    Pattern[1].replace('.','/')});
        patterns.add( new String[] {Pattern[0].replace('.','_'),
                                    Pattern[1].replace('.','_')});
      }
    }

    return StringUtility.replaceString(StringValue, patterns);
  }

  public String applyMacros(String StringValue)
  {
    // #replace runs first, so #if blocks in replaced text, including copies made by #replace, are
    // resolved afterwards.
    return applyIf(applyReplace(StringValue));
  }

  private String applyIf(String StringValue)
  {
    Macros IfMacros    = new Macros(IF_MACRO);
    Macros EndifMacros = new Macros(ENDIF_MACRO);
    
    // Each pass takes the first #endif found and the #if located from it; with no such #if the
    // loop stops and the rest of the text is left as it is.
    while ( EndifMacros.find(StringValue, 0))
    {
      String ReplaceString = ""; //$NON-NLS-1$
      Macros CurrentIf = IfMacros;

      if ( IfMacros.find(StringValue, -EndifMacros.start))
      {
        // Take the text of the first #if/#elseif/#else branch whose
        // condition holds.
        while ( CurrentIf != EndifMacros)
        {
          Macros NextMacros = EndifMacros;
          
          // The next branch marker is the first #elseif or #else after the current one that lies
          // before the #endif; if there is none, the #endif ends this branch and the walk stops
          // after it.
          for ( int i = 0; i < ELSE_MACROS.length; i++)
          {
             Macros ElseMacros = new Macros(ELSE_MACROS[i]);

             if ( ElseMacros.find(StringValue,CurrentIf.end))
             {
               if ( ElseMacros.start < EndifMacros.start)
               {
                 NextMacros = ElseMacros;
                 break;
               }
             }
          }

          // The text of the first branch whose condition holds is kept, up to the next marker; if
          // no branch holds, ReplaceString stays empty and the block disappears.
          if ( evaluateBooleanValue(CurrentIf.parameters))
          {
            ReplaceString = StringValue.substring(CurrentIf.end, NextMacros.start);
            break;
          }
          CurrentIf = NextMacros;
        }
      }
      else
      {
        break;
      }
      // The whole block from #if through #endif is replaced by the chosen text.
      StringValue = StringValue.substring(0, IfMacros.start) + ReplaceString + StringValue.substring(EndifMacros.end);
    }

    return StringValue;
  }

  /**
   * Find the next StartMacros and its matching EndMacros, skipping nested
   * StartMacros/EndMacros pairs in between.
   */
  private boolean findStartEnd( String StringValue
                              , Macros StartMacros
                              , Macros EndMacros
                              , int StartPos)
  {
    // The first end after the start may close a nested block, so any starts found before it push
    // the match to a later end.
    if ( StartMacros.find(StringValue, StartPos)
       && EndMacros.find(StringValue, StartMacros.end))
    {
      Macros NextStartMacros = StartMacros.copy();
      int SkipIFs=0;
      
      while ( true)
      {
        // Counts starts lying before the current end. For "#replace(a) #replace(b) x #endreplace y
        // #endreplace" the inner start counts 1, the end moves to the second #endreplace, the
        // count drops to 0, and the outer pair matches.
        while ( NextStartMacros.find(StringValue, NextStartMacros.end) && NextStartMacros.end < EndMacros.end)
        {
          SkipIFs++;
        }
        
        if ( SkipIFs == 0)
        {
          return true;
        }
        else if ( EndMacros.find(StringValue, NextStartMacros.end=EndMacros.end))
        {
          SkipIFs--;
        }
        else
        {
          // Too few end markers: no match, and applyReplace stops.
          return false;
        }
      }
    }

    return false;
  }
  
  private String applyReplace(String StringValue)
  {
    Macros ReplaceMacros    = new Macros(REPLACE_MACRO);
    Macros EndreplaceMacros = new Macros(ENDREPLACE_MACRO);
    
    // The search resumes at the previous block's start, so #replace blocks produced by a
    // replacement are expanded too.
    while ( findStartEnd(StringValue, ReplaceMacros, EndreplaceMacros, ReplaceMacros.start))
    {
      String ReplacementString = ""; //$NON-NLS-1$
      // The whole parameter is evaluated and then split on commas: "X=a,b" gives parts "X=a" and
      // "b".
      String[] Parts = StringUtility.stringToArray(evaluateStringValue(ReplaceMacros.parameters), ',');

      if ( Parts.length > 0)
      {
        String OldString = new String();
        // '=' must come after the first character; otherwise OldString stays empty.
        int Sep = Parts[0].indexOf('=');
        
        if ( Sep > 0)
        {
          OldString = Parts[0].substring(0, Sep).trim();
          Parts[0]  = Parts[0].substring(Sep+1).trim();
        }
        String NewStringPart = StringValue.substring(ReplaceMacros.end, EndreplaceMacros.start);
        
        // The body is copied once per part with OldString replaced: body "X;" with parts a and b
        // yields "a;b;".
        for ( int i = 0; i < Parts.length; i++)
        {
          String[][] Replacements = {{OldString,Parts[i]}};
          ReplacementString += StringUtility.replaceString(
                                 NewStringPart,
                                 Arrays.asList(Replacements));
        }
      }
      // The block including both markers is replaced; with no parts it is removed.
      StringValue = StringValue.substring(0, ReplaceMacros.start) + ReplacementString + StringValue.substring(EndreplaceMacros.end);
    }

    return StringValue;
  }

  /**
   * Normalize a boolean condition so that && and || operators are surrounded
   * by exactly one space, == and != have no adjacent spaces, and ! is
   * preceded by one space and followed by none. After the normalization, the
   * terms of the condition are separated by single spaces.
   * 
   * @param  String String representation of boolean value.
   * @return String return the normalized boolean value.
   */
  private static String normalize(String BooleanValue)
  {
    boolean Found = false;
    int Start = 0;
    
    do
    {
      int EarliestStart  = -1;
      int EarliestOpNo   = -1;
      // The earliest operator at or after Start wins; on a tie the strict < keeps the earlier row,
      // so "!=" is taken before "!".
      for ( int i = 0; i < NORMALIZE.length; i++)
      {
        int NextStart = BooleanValue.indexOf(NORMALIZE[i][1], Start);
        if ( NextStart != -1 && NextStart < (EarliestStart == -1?BooleanValue.length():EarliestStart))
        {
          EarliestStart  = NextStart;
          EarliestOpNo   = i;
        }
      }

      Found = EarliestOpNo != -1;
      if ( Found)
      {
        int OpEnd = EarliestStart + NORMALIZE[EarliestOpNo][1].length();

        // Spaces on both sides of the operator are absorbed, except the last character of the
        // string: "a  ==  b&&c" becomes "a==b&&c", then "a==b && c".
        while ( EarliestStart > 0 && " ".equals(BooleanValue.substring(EarliestStart-1,EarliestStart)))
        {
          EarliestStart--;
        }

        int BooleanValueLen = BooleanValue.length();

        while ( OpEnd < BooleanValueLen-1 &&
                " ".equals(BooleanValue.substring(OpEnd,OpEnd+1)))
        {
          OpEnd++;
        }

        String NormOp = NORMALIZE[EarliestOpNo][0]
                      + NORMALIZE[EarliestOpNo][1]
                      + NORMALIZE[EarliestOpNo][2];

        BooleanValue = BooleanValue.substring(0,EarliestStart)+NormOp+BooleanValue.substring(OpEnd);
        // Scanning resumes after the inserted text, so the same operator is not matched again.
        Start=EarliestStart+NormOp.length();
      }
    } while ( Found);
    return BooleanValue;
  }

  public IPortletTemplateAddin getTemplateAddin(String AddinName)
  {
    // A failed load is not cached, so it is tried again on every call.
    IPortletTemplateAddin eAddin = (IPortletTemplateAddin)addins.get(AddinName);
    if ( eAddin == null)
    {
      eAddin = AddinUtility.loadTemplateAddin(AddinName);
      if ( eAddin != null)
      {
        addins.put(AddinName, eAddin);
      }
    }
    return eAddin;
  }

  public void setUserObject(Object Instance)
  {
    userObject = Instance;
  }

  public Object getUserObject()
  {
    return userObject;
  }
}
