package com.ibm.commerce.pa.widget;

/**
 * A cell of a widget's table: the HTML element (TD or TH) that holds a value, with its background
 * color and the font its text is shown in.
 */
public class TableCellElement
{
  protected String tag;
  protected String bgColor;
  protected String fontFace;
  protected String fontSize;

  /**
   * @param tag the element, TD or TH
   */
  public TableCellElement(String tag)
  {
    this.tag = tag;
  }

  public void setBgColor(String bgColor)
  {
    this.bgColor = bgColor;
  }

  public void setFontFace(String fontFace)
  {
    this.fontFace = fontFace;
  }

  public void setFontSize(String fontSize)
  {
    this.fontSize = fontSize;
  }

  /**
   * Returns the start tag of the cell.
   */
  public String renderElementBegin()
  {
    StringBuffer sb = new StringBuffer("<").append(tag);
    if (bgColor != null)
      sb.append(" BGCOLOR=\"").append(bgColor).append('"');
    return sb.append('>').toString();
  }

  /**
   * Returns the end tag of the cell.
   */
  public String renderElementEnd()
  {
    return "</" + tag + ">";
  }

  /**
   * Returns the text in the font of the cell, if it has one.
   */
  public String wrapWithFont(String text)
  {
    if (fontFace == null && fontSize == null)
      return text;
    StringBuffer sb = new StringBuffer("<FONT");
    if (fontFace != null)
      sb.append(" FACE=\"").append(fontFace).append('"');
    if (fontSize != null)
      sb.append(" SIZE=\"").append(fontSize).append('"');
    return sb.append('>').append(text).append("</FONT>").toString();
  }

  /**
   * Returns the whole cell holding the text.
   */
  public String render(String text)
  {
    return renderElementBegin() + wrapWithFont(text) + renderElementEnd();
  }
}
