package com.ibm.commerce.pa.widget;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The base of the product advisor's table widgets, which write a data bean as an HTML table to
 * the response of a page: the data bean, the cell and header elements, the writer of the
 * response, and the display settings the page gives (alternate cell color, HTML between items,
 * item names and link URLs, orientation, whether column headers are shown, the page name).
 */
public abstract class AbstractTableWidget
{
  protected Object dataSource;
  protected TableCellElement cellElement = new TableCellElement("TD");
  protected TableCellElement headerElement = new TableCellElement("TH");
  protected PrintWriter out;
  protected Locale locale = Locale.getDefault();
  protected String altCellBgColor;
  protected String htmlBetween;
  protected String[] itemLinkUrls;
  protected String[] itemNames;
  protected String orientation;
  protected String pageName;
  protected boolean showColumnHeaders = true;

  /**
   * Takes the writer of the response and the locale of the request.
   */
  public void initialize(HttpServletRequest req, HttpServletResponse res)
  {
    if (req.getLocale() != null)
      locale = req.getLocale();
    try {
      out = res.getWriter();
    } catch (IOException e) {
      log("*** Error: AbstractTableWidget.initialize() - no writer: " + e);
    }
  }

  /**
   * Returns the texts of the widgets in the locale of the request.
   */
  public ResourceBundle getMessageCatalog()
  {
    return ResourceBundle.getBundle("com.ibm.commerce.pa.widget.WidgetNLS", locale);
  }

  /**
   * Writes a message of the widget to the server's log (standard error).
   */
  public void log(String message)
  {
    System.err.println(getClass().getName() + ": " + message);
  }

  public Object getDataBean()
  {
    return dataSource;
  }

  public void setDataBean(Object dataBean)
  {
    dataSource = dataBean;
  }

  public TableCellElement getCellElement()
  {
    return cellElement;
  }

  public void setCellElement(TableCellElement element)
  {
    cellElement = element;
  }

  public TableCellElement getHeaderElement()
  {
    return headerElement;
  }

  public void setHeaderElement(TableCellElement element)
  {
    headerElement = element;
  }

  public String getAltCellBgColor()
  {
    return altCellBgColor;
  }

  public void setAltCellBgColor(String color)
  {
    altCellBgColor = color;
  }

  public String getHtmlBetween()
  {
    return htmlBetween;
  }

  public void setHtmlBetween(String html)
  {
    htmlBetween = html;
  }

  public String[] getItemLinkUrls()
  {
    return itemLinkUrls;
  }

  public void setItemLinkUrls(String[] urls)
  {
    itemLinkUrls = urls;
  }

  public String[] getItemNames()
  {
    return itemNames;
  }

  public void setItemNames(String[] names)
  {
    itemNames = names;
  }

  public String getOrientation()
  {
    return orientation;
  }

  public void setOrientation(String newOrientation)
  {
    orientation = newOrientation;
  }

  public String getPageName()
  {
    return pageName;
  }

  public void setPageName(String name)
  {
    pageName = name;
  }

  public boolean getShowColumnHeaders()
  {
    return showColumnHeaders;
  }

  public void setShowColumnHeaders(boolean show)
  {
    showColumnHeaders = show;
  }
}
