/*
 * Renders table cells as HTML data-entry forms for product-exploration columns, with concrete
 * subclasses supplying render and writeAllValues. initialize must run before renderCell, because
 * it builds the hidden form fields from the request and from any current constraint list, and
 * writeFormBegin later emits them. For each column, renderCell picks a widget: an instance of the
 * widgetType class if one can be created, or else the column's default widget. It copies this
 * widget's settings into that widget, then writes either a multi-value cell, optionally wrapped in
 * its own form, or a single value. Each cell can also get an undo link that rewrites the constr
 * parameter and a formatted message about ignored constraints.
 */
package com.ibm.commerce.pa.widget;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.pa.beans.DynamicDataBeanImpl;
import com.ibm.commerce.pa.beans.ElementDataBean;
import com.ibm.commerce.pa.beans.ProductExploreDataBean;
import com.ibm.commerce.pa.datatype.DsNumeric;
import com.ibm.commerce.pa.datatype.DsURLLink;
import com.ibm.commerce.pa.metaphor.ConstraintList;
import com.ibm.commerce.pa.util.UrlParameterUtility;
import com.ibm.commerce.pa.widget.beans.ColumnDataBean;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class DataEntryWidget extends AbstractTableWidget
{
  protected String formName;
  protected String action;
  protected String widgetType;
  protected String hiddenValues;
  protected String method="GET";
  /**
   * The three form modes that formUsage takes. setFormMode maps the strings ONE and NONE to these
   * constants and maps any other non-null string to FORM_MULTI.
   */
  public static final int FORM_MULTI = 0;
  public static final int FORM_ONE = 1;
  public static final int FORM_NONE = 2;
  protected int formUsage = FORM_ONE;
  protected Properties hiddenProperties;
  protected String submitText;
  protected String formMode;
  protected String target;
  protected String undoText;
  protected String noPreferenceText;
  /**
   * A MessageFormat pattern whose {0} receives the column's ignored text in writeIgnoredMessage.
   */
  protected String ignoredConstraintMessage = null;
public String getAction()
{
  return action;
}
public String getFormMode()
{
  return formMode;
}
public String getFormName()
{
  return formName;
}
public int getFormUsage()
{
  return formUsage;
}
/**
 * @return java.util.Properties
 */
public Properties getHiddenProperties()
{
  return hiddenProperties;
}
public String getHiddenValues()
{
  return hiddenValues;
}
/**
 * hiddenValues is a comma-separated list of request parameter names, and blanks around each name
 * are trimmed. Only the first value of each parameter is kept, and names absent from the request
 * are skipped. For example, "cat, page" with cat=a&b yields cat mapped to "a&amp;b", quotes
 * included. The quotes are stored in the value so that writeFormBegin can append it directly after
 * VALUE=.
 */
protected Properties getHiddenValuesAsProperties(HttpServletRequest req)
{
  Properties props = new Properties();
  if (getHiddenValues() != null) {
    StringTokenizer st = new StringTokenizer(getHiddenValues(), ",");
    while (st.hasMoreTokens()) {
      String key = st.nextToken().trim();
      String[] vals = req.getParameterValues(key);
      if (vals != null)
        props.put(key, "\"" + encodeAttributeValue(vals[0]) + "\"");
    }
    return props;
  }
  else {
    return props;
  }
}
/**
 * Replaces the five HTML-special characters with entities and copies every other character
 * unchanged. The buffer gets 16 extra characters of headroom for the longer entities.
 */
private static String encodeAttributeValue(String s)
{
  StringBuffer sb = new StringBuffer(s.length() + 16);
  for (int i = 0; i < s.length(); i++) {
    char c = s.charAt(i);
    switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c);
    }
  }
  return sb.toString();
}
public String getIgnoredConstraintMessage()
{
  return ignoredConstraintMessage;
}
public String getMethod()
{
  return method;
}
public String getNoPreferenceText()
{
    // Loaded from the message catalog on first use and then cached in the field, so a value set
    // through setNoPreferenceText takes precedence.
    if (noPreferenceText == null)
      noPreferenceText = getMessageCatalog().getString("textNoPreference");
    return noPreferenceText;
}
public String getSubmitText()
{
  return submitText;
}
public String getTarget()
{
  return target;
}
public String getUndoText()
{
  return undoText;
}
public String getWidgetType()
{
  return widgetType;
}
public void initialize(HttpServletRequest req, HttpServletResponse res)
{
  super.initialize(req,res);
  // Rebuilds the hidden fields on each initialization, so values from an earlier request or from
  // initializeFrom are replaced.
  setHiddenProperties(getHiddenValuesAsProperties(req));
  if (getDataBean() instanceof ProductExploreDataBean) {
     ProductExploreDataBean bean = (ProductExploreDataBean)getDataBean();
     ConstraintList cL = bean.getConstraintList();
     // Only a non-empty constraint list is carried forward. Its stream is quoted in the same way
     // as the other hidden values before it goes through encodeURL.
     if (cL != null && !cL.isEmpty()) {
       getHiddenProperties().put("constr",
             res.encodeURL(new StringBuffer("\"").append(cL.toStream()).append("\"").toString()));
     }
  }
}
/**
 * Copies this widget's display and form settings onto a substitute widget. The hidden Properties
 * object is shared by reference, not duplicated. Reading noPreferenceText from the source triggers
 * its lazy catalog lookup.
 */
public void initializeFrom(DataEntryWidget source)
{
  setAction(source.getAction());
  setAltCellBgColor(source.getAltCellBgColor());
  setFormMode(source.getFormMode());
  setFormName(source.getFormName());
  setFormUsage(source.getFormUsage());
  setHiddenProperties(source.getHiddenProperties());
  setHiddenValues(source.getHiddenValues());
  setHtmlBetween(source.getHtmlBetween());
  setItemLinkUrls(source.getItemLinkUrls());
  setItemNames(source.getItemNames());
  setMethod(source.getMethod());
  setOrientation(source.getOrientation());
  setPageName(source.getPageName());
  setShowColumnHeaders(source.getShowColumnHeaders());
  setSubmitText(source.getSubmitText());
  setTarget(source.getTarget());
  setUndoText(source.getUndoText());
  setNoPreferenceText(source.getNoPreferenceText());
  setDataBean(source.dataSource);
  setCellElement(source.getCellElement());
  setHeaderElement(source.getHeaderElement());
}
public abstract void render(HttpServletRequest req, HttpServletResponse res);
public void renderCell(ColumnDataBean column) throws IOException
{
    DataEntryWidget defaultWidget = (DataEntryWidget) ((DynamicDataBeanImpl)column).getDefaultWidget();
    // A widget class named by widgetType takes the place of the default widget.
    if (getWidgetType() != null)
    {
    	DataEntryWidget widget = null;
    	try
    	{    	
    		// The class needs a public no-argument constructor. Any failure is only logged, and
    		// the column's default widget is then used.
    		widget = (DataEntryWidget) Class.forName(getWidgetType()).newInstance();
    	} catch (Exception e) {
    	    this.log("*** Error: DataEntryWidget could not instantiate: " + getWidgetType() + " reason: " + e.toString());
    	}
    	if (widget != null) defaultWidget = widget;
    }
    
    // With no usable widget, an error cell is written in place of the values, falling back to a
    // fixed marker when the column has no error message.
    if (defaultWidget == null) {
      String errMsg = ((DynamicDataBeanImpl)column).getErrorMessage();
      if (errMsg == null) errMsg = "##ERROR##";
    super.out.println("<td>"+errMsg+"</td>");
       log("*** Error: DataEntryWidget.renderCell() - widget is null, Cannot continue.");
      return;
    }
    defaultWidget.initializeFrom(this);
    // Columns with more than one element are rendered through the chosen widget's writeAllValues.
    // Other columns go to writeOneValue, which shows only the first element, or a non-breaking
    // space when the column is empty.
    if (column.getSize() > 1) {
      // Only FormElement widgets in FORM_MULTI mode get a form of their own per cell. The tag is
      // opened with this widget's action and hidden fields, and it is closed after the undo link
      // and message.
      if (defaultWidget instanceof FormElement) {
        if (getFormUsage() == FORM_MULTI) {
          super.out.println(writeFormBegin(getAction(), getHiddenProperties()));
        }
        super.out.println(super.cellElement.renderElementBegin());
        super.out.println(super.cellElement.wrapWithFont(defaultWidget.writeAllValues(column)));
        if (getFormUsage() == FORM_MULTI) {
           // Whether the column's first data element is numeric decides which submit image is
           // written when no submit text is set.
           if (column.getDataElementAt(0) instanceof  DsNumeric) 
               super.out.println(defaultWidget.writeFormSubmit(true));
           else
               super.out.println(defaultWidget.writeFormSubmit(false));
        }
        super.out.println(writeUndoUrl(column));
        super.out.println(writeIgnoredMessage(column));
        super.out.println(super.cellElement.renderElementEnd());
        if (getFormUsage() == FORM_MULTI) {
          super.out.println(writeFormEnd());
        }
      } else {
        super.out.println(super.cellElement.renderElementBegin());
        super.out.println(super.cellElement.wrapWithFont(defaultWidget.writeAllValues(column)));
        super.out.println(writeUndoUrl(column));
        super.out.println(writeIgnoredMessage(column));
        super.out.println(super.cellElement.renderElementEnd());
      }
    } else {
      super.out.println(writeOneValue(column));
    }
}
public void renderHeader(ColumnDataBean column) throws IOException
{
  String name = ((java.beans.FeatureDescriptor)((DynamicDataBeanImpl)column).getMetaData()).getDisplayName();
  super.out.println(super.headerElement.render(name));
}
public void setAction(String t)
{
  action = t;
}
public void setFormMode(String t)
{
  formMode = t;
  // A null mode leaves the current formUsage unchanged.
  if (formMode == null) return;
  if (formMode.equalsIgnoreCase("ONE"))
    setFormUsage(FORM_ONE);
  else
    if (formMode.equalsIgnoreCase("NONE"))
      setFormUsage(FORM_NONE);
    else
      setFormUsage(FORM_MULTI);
}
public void setFormName(String newFormName)
{
  formName = newFormName;
}
public void setFormUsage(int t)
{
  formUsage = t;
}
/**
 * @param newHiddenProperties java.util.Properties
 */
public void setHiddenProperties(Properties newHiddenProperties)
{
  hiddenProperties = newHiddenProperties;
}
public void setHiddenValues(String newHiddenValues)
{
  hiddenValues = newHiddenValues;
}
  public void setIgnoredConstraintMessage(String ignoredConstraintMessage) {
    this.ignoredConstraintMessage = ignoredConstraintMessage;
  }
public void setMethod(String newMethod)
{
  method = newMethod;
}
public void setNoPreferenceText(String newText)
{
  noPreferenceText = newText;
}
public void setSubmitText(String newSubmitText)
{
  submitText = newSubmitText;
}
public void setTarget(String newTarget)
{
  target = newTarget;
}
public void setUndoText(String newUndoText)
{
  undoText = newUndoText;
}
public void setWidgetType(String t)
{
  widgetType = t;
}
public abstract String writeAllValues(ColumnDataBean column);
/**
 * METHOD is written unquoted, and each hidden value is appended as it is stored, so values must
 * already carry their own quotes. Properties enumerates keys in hash order, so the order of the
 * hidden inputs is not fixed.
 */
public String writeFormBegin(String url, Properties props)
{
  StringBuffer sb = new StringBuffer(200);
  sb.append("<FORM ");
  if (getFormName() != null) {
    sb.append(" NAME=\"");
    sb.append(getFormName());
    sb.append("\" ");
    }
  sb.append(" METHOD=");
  sb.append(getMethod());
  sb.append(" ACTION=\"");
  sb.append(url);
  sb.append("\"");
  if (getTarget() != null) {
    sb.append(" TARGET=\"");
    sb.append(getTarget());
    sb.append("\" ");  
  }
  sb.append(">\n");
  if (props != null && props.size() > 0) {
    for (Enumeration e = props.keys(); e.hasMoreElements();) {
      String key= (String) e.nextElement();
      sb.append("  <INPUT TYPE=HIDDEN NAME=");
      sb.append(key);
      sb.append(" VALUE=");
      sb.append(props.get(key));
      sb.append(">\n");
    }
  }
  return sb.toString();
}
public String writeFormEnd()
  {
  return "</FORM>";  
  }
public String writeFormSubmit(boolean isNumeric)
  {
  StringBuffer sb = new StringBuffer(100);
  // Submit text produces a labelled button. Otherwise an image button is used, and browsers send
  // its click coordinates as x and y, which writeUndoUrl removes.
  if (getSubmitText() != null) {
    sb.append("<INPUT TYPE=submit NAME=submit VALUE=\"");
    sb.append(getSubmitText());
    sb.append("\">");
  } else
      if (isNumeric)
        sb.append("  <INPUT TYPE=image SRC=/wcs/tools/pa/icons/equaltoo.gif border=0 VALUE=SUBMIT>\n");
      else
        sb.append("  <INPUT TYPE=image SRC=/wcs/tools/pa/icons/equalone.gif border=0 VALUE=SUBMIT>\n");
      
  return sb.toString();
  }
  public String writeIgnoredMessage(ColumnDataBean column) {
  	String message = "";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_MERCHANDISING, this.getClass().getName(), "writeIgnoredMessage");
    // Returns an empty string when the column has no ignored text, so callers can always append
    // the result.
    if (column.getIgnoredText() != null) { 
      Object [] arguments = { column.getIgnoredText()};
      message = MessageFormat.format(getIgnoredConstraintMessage(), arguments);
    }	
	ECTrace.exit(ECTraceIdentifiers.COMPONENT_MERCHANDISING, this.getClass().getName(), "writeIgnoredMessage");  	
  	return message;
  }
public String writeOneValue(ColumnDataBean column)
{
  String s = "&nbsp";
  if (column.getSize() > 0) {
    ElementDataBean data = (ElementDataBean) column.getElementAt(0);
    // The presentation string passes through String.valueOf, so a null value appears as "null".
    // The undo link and message follow it inside the same cell.
    s = String.valueOf(data.getDataElement().getPresentationString()) + writeUndoUrl(column) + writeIgnoredMessage(column);
  }
  return super.cellElement.render(s);
}
public String writeUndoUrl(ColumnDataBean column)
{
  ECTrace.entry(ECTraceIdentifiers.COMPONENT_MERCHANDISING, this.getClass().getName(), "writeUndoUrl");
  String undoString = "";
  // A link is built only when both the undo URL and the undo text are set, so null in either
  // yields an empty string.
  if (column.getUndoURL() != null  && getUndoText() != null) {
    UrlParameterUtility utility = new UrlParameterUtility();
    // Works on a copy of the column's request properties and strips parameters matched by the "C$"
    // pattern and the image-button coordinates. This keeps the link from resubmitting the previous
    // choice.
    TypedProperty remoteParms = new TypedProperty(((DynamicDataBeanImpl)column).getRequestProperties());
    Enumeration keys = remoteParms.keys();
    String key = "";
    utility.removeParametersLike(remoteParms, "C$");
    remoteParms.remove("x");
    remoteParms.remove("y");
    // A non-empty undo URL replaces constr. An empty one removes constr, which returns to the
    // unconstrained view.
    if (column.getUndoURL().length() > 0) {
      remoteParms.putUrlParam("constr", column.getUndoURL());
    } 
    else {
      remoteParms.remove("constr");
    }
    DsURLLink urlLink = new DsURLLink();
    // Uses the JVM default locale rather than the request's locale when formatting the link.
    urlLink.setLocale(Locale.getDefault());
    urlLink.setData(utility.writeUrlString(remoteParms, getPageName()));
    urlLink.setDisplayName(getUndoText());
    undoString = (String)urlLink.getPresentationString();
  }
  ECTrace.exit(ECTraceIdentifiers.COMPONENT_MERCHANDISING, this.getClass().getName(), "writeUndoUrl", undoString);
    return undoString;
  }
}
