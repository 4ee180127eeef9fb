/*
 * Stand-in for the HTML SAX parser of the web crawler product
 * (com.tivoli.xtela.core.appsupport.parser.sax): a forgiving SAX 1 parser for HTML. It reports
 * start tags with their attributes (quoted, unquoted or without a value), end tags and text;
 * comments, declarations and the content of script and style elements are skipped as markup.
 */
package com.tivoli.xtela.core.appsupport.parser.sax;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Locale;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributeListImpl;

public class HTMLParser implements Parser {

    private DocumentHandler handler = new HandlerBase();

    public void setLocale(Locale locale) throws SAXException {
    }

    /**
     * The locale, entity resolver, DTD handler and error handler are taken and ignored in this
     * stub, whereas a SAX 1 parser uses them; this one resolves no entities, reads no DTD and
     * reports no errors, however malformed the markup.
     */
    public void setEntityResolver(EntityResolver resolver) {
    }

    public void setDTDHandler(DTDHandler handler) {
    }

    public void setDocumentHandler(DocumentHandler handler) {
        this.handler = handler;
    }

    public void setErrorHandler(ErrorHandler handler) {
    }

    public void parse(String systemId) throws SAXException, IOException {
        parse(new InputSource(systemId));
    }

    public void parse(InputSource source) throws SAXException, IOException {
        Reader reader = source.getCharacterStream();
        if (reader == null && source.getByteStream() != null) {
            reader = source.getEncoding() != null
                    ? new InputStreamReader(source.getByteStream(), source.getEncoding())
                    : new InputStreamReader(source.getByteStream(), "ISO-8859-1");
        }
        if (reader == null) {
            reader = new InputStreamReader(new URL(source.getSystemId()).openStream(), "ISO-8859-1");
        }
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) > 0) {
            sb.append(buf, 0, n);
        }
        parseHtml(sb.toString());
    }

    private void parseHtml(String html) throws SAXException {
        // No document locator is handed to the handler, neither here nor anywhere else in this
        // stub, so setDocumentLocator is never called.
        handler.startDocument();
        int len = html.length();
        int i = 0;
        int textStart = 0;
        while (i < len) {
            if (html.charAt(i) != '<') {
                i++;
                continue;
            }
            text(html, textStart, i);
            if (html.startsWith("<!--", i)) {
                int end = html.indexOf("-->", i + 4);
                i = end < 0 ? len : end + 3;
            } else if (html.startsWith("<!", i) || html.startsWith("<?", i)) {
                int end = html.indexOf('>', i);
                i = end < 0 ? len : end + 1;
            } else if (i + 1 < len && html.charAt(i + 1) == '/') {
                int end = html.indexOf('>', i);
                String name = html.substring(i + 2, end < 0 ? len : end).trim();
                if (name.length() > 0) {
                    handler.endElement(name);
                }
                i = end < 0 ? len : end + 1;
            } else if (i + 1 < len && Character.isLetter(html.charAt(i + 1))) {
                i = startTag(html, i + 1);
            } else {
                // a lone '<' is text
                i++;
                continue;
            }
            textStart = i;
        }
        text(html, textStart, len);
        handler.endDocument();
    }

    /** Reads a start tag from its name on; returns the index after it. */
    private int startTag(String html, int i) throws SAXException {
        int len = html.length();
        int start = i;
        while (i < len && !Character.isWhitespace(html.charAt(i)) && html.charAt(i) != '>' && html.charAt(i) != '/') {
            i++;
        }
        String name = html.substring(start, i);
        AttributeListImpl atts = new AttributeListImpl();
        boolean empty = false;
        while (i < len) {
            char c = html.charAt(i);
            if (c == '>') {
                i++;
                break;
            }
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (c == '/') {
                empty = true;
                i++;
                continue;
            }
            int nameStart = i;
            while (i < len && !Character.isWhitespace(html.charAt(i)) && "=>/".indexOf(html.charAt(i)) < 0) {
                i++;
            }
            String attName = html.substring(nameStart, i);
            while (i < len && Character.isWhitespace(html.charAt(i))) {
                i++;
            }
            String value = "";
            if (i < len && html.charAt(i) == '=') {
                i++;
                while (i < len && Character.isWhitespace(html.charAt(i))) {
                    i++;
                }
                if (i < len && (html.charAt(i) == '"' || html.charAt(i) == '\'')) {
                    char quote = html.charAt(i);
                    int end = html.indexOf(quote, i + 1);
                    if (end < 0) {
                        end = len;
                    }
                    value = html.substring(i + 1, end);
                    i = Math.min(end + 1, len);
                } else {
                    int valueStart = i;
                    while (i < len && !Character.isWhitespace(html.charAt(i)) && html.charAt(i) != '>') {
                        i++;
                    }
                    value = html.substring(valueStart, i);
                }
            }
            if (attName.length() > 0) {
                atts.addAttribute(attName, "CDATA", decode(value));
            }
        }
        handler.startElement(name, atts);
        if (empty) {
            handler.endElement(name);
        }
        String lower = name.toLowerCase();
        if (lower.equals("script") || lower.equals("style")) {
            // the content of these elements is not markup: skip to their end tag
            int end = html.toLowerCase().indexOf("</" + lower, i);
            i = end < 0 ? len : end;
        }
        return i;
    }

    private void text(String html, int start, int end) throws SAXException {
        if (end > start) {
            char[] chars = decode(html.substring(start, end)).toCharArray();
            handler.characters(chars, 0, chars.length);
        }
    }

    /** Replaces the common character references. */
    private static String decode(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi > i && semi - i <= 8) {
                String ref = s.substring(i + 1, semi);
                String rep = null;
                if (ref.equals("amp")) rep = "&";
                else if (ref.equals("lt")) rep = "<";
                else if (ref.equals("gt")) rep = ">";
                else if (ref.equals("quot")) rep = "\"";
                else if (ref.equals("apos")) rep = "'";
                else if (ref.equals("nbsp")) rep = "\u00a0";
                else if (ref.startsWith("#x") || ref.startsWith("#X")) {
                    try { rep = String.valueOf((char) Integer.parseInt(ref.substring(2), 16)); } catch (NumberFormatException e) { }
                } else if (ref.startsWith("#")) {
                    try { rep = String.valueOf((char) Integer.parseInt(ref.substring(1))); } catch (NumberFormatException e) { }
                }
                if (rep != null) {
                    out.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }
}
