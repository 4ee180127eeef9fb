package com.ibm.websphere.personalization.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PznDOMWriter writes a DOM tree as XML text, to the stream or writer it was made with or into
 * a string. A document starts with an XML declaration naming the writer's encoding.
 * In canonical form there is no XML declaration and no document type, attributes are sorted by
 * name, CDATA sections are written as escaped text and entity references are expanded.
 */

public class PznDOMWriter {

    private static final String DEFAULT_ENCODING = "UTF-8";

    private static final Comparator ATTRIBUTE_ORDER = new Comparator() {
        public int compare(Object a, Object b) {
            return ((Attr) a).getNodeName().compareTo(((Attr) b).getNodeName());
        }
    };

    private PrintWriter out;
    private String encoding = DEFAULT_ENCODING;
    private boolean canonical;

    /** Creates a writer that only turns nodes into strings.
     * @param canonical whether to write canonical XML
     */
    public PznDOMWriter(boolean canonical) {
        this.canonical = canonical;
    }

    /** Creates a writer onto a character stream; its text is taken to be UTF-8.
     * @param writer where print writes to
     * @param canonical whether to write canonical XML
     */
    public PznDOMWriter(Writer writer, boolean canonical) throws UnsupportedEncodingException {
        this.out = writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
        this.canonical = canonical;
    }

    /** Creates a writer onto a byte stream, encoded as UTF-8.
     * @param stream where print writes to
     * @param canonical whether to write canonical XML
     */
    public PznDOMWriter(OutputStream stream, boolean canonical) throws UnsupportedEncodingException {
        this(stream, DEFAULT_ENCODING, canonical);
    }

    /** Creates a writer onto a byte stream in the given encoding.
     * @param stream where print writes to
     * @param encoding the Java name of the encoding
     * @param canonical whether to write canonical XML
     */
    public PznDOMWriter(OutputStream stream, String encoding, boolean canonical) throws UnsupportedEncodingException {
        this.out = new PrintWriter(new OutputStreamWriter(stream, encoding));
        this.encoding = encoding;
        this.canonical = canonical;
    }

    /** Writes the node and everything below it, and flushes.
     * @param node the node to write
     */
    public void print(Node node) {
        write(node, out, false, 0);
        out.flush();
    }

    /** Returns the node and everything below it as XML text.
     * @param node the node to write
     */
    public String nodeToString(Node node) {
        return nodeToString(node, false);
    }

    /** Returns the node and everything below it as XML text.
     * @param node the node to write
     * @param format whether to put each element on a line of its own, indented by its depth
     */
    public String nodeToString(Node node, boolean format) {
        StringWriter buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer);
        write(node, writer, format, 0);
        writer.flush();
        return buffer.toString();
    }

    private void write(Node node, PrintWriter w, boolean format, int depth) {
        if (node == null) {
            return;
        }
        switch (node.getNodeType()) {
        case Node.DOCUMENT_NODE:
            if (!canonical) {
                w.print("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
                w.print('\n');
            }
            writeChildren(node, w, format, depth);
            break;
        case Node.DOCUMENT_TYPE_NODE:
            if (!canonical) {
                DocumentType type = (DocumentType) node;
                w.print("<!DOCTYPE " + type.getName());
                if (type.getPublicId() != null) {
                    w.print(" PUBLIC \"" + type.getPublicId() + "\" \"" + type.getSystemId() + "\"");
                } else if (type.getSystemId() != null) {
                    w.print(" SYSTEM \"" + type.getSystemId() + "\"");
                }
                if (type.getInternalSubset() != null) {
                    w.print(" [" + type.getInternalSubset() + "]");
                }
                w.print('>');
                w.print('\n');
            }
            break;
        case Node.ELEMENT_NODE:
            writeElement(node, w, format, depth);
            break;
        case Node.TEXT_NODE:
            if (!format || node.getNodeValue().trim().length() > 0) {
                w.print(escape(node.getNodeValue(), false));
            }
            break;
        case Node.CDATA_SECTION_NODE:
            if (canonical) {
                w.print(escape(node.getNodeValue(), false));
            } else {
                w.print("<![CDATA[" + node.getNodeValue() + "]]>");
            }
            break;
        case Node.ENTITY_REFERENCE_NODE:
            if (canonical) {
                writeChildren(node, w, false, depth);
            } else {
                w.print('&' + node.getNodeName() + ';');
            }
            break;
        case Node.PROCESSING_INSTRUCTION_NODE:
            w.print("<?" + node.getNodeName());
            if (node.getNodeValue() != null && node.getNodeValue().length() > 0) {
                w.print(' ' + node.getNodeValue());
            }
            w.print("?>");
            break;
        case Node.COMMENT_NODE:
            w.print("<!--" + node.getNodeValue() + "-->");
            break;
        default:
            writeChildren(node, w, format, depth);
        }
    }

    private void writeElement(Node element, PrintWriter w, boolean format, int depth) {
        if (format) {
            indent(w, depth);
        }
        w.print('<' + element.getNodeName());
        NamedNodeMap map = element.getAttributes();
        Attr[] attributes = new Attr[map.getLength()];
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = (Attr) map.item(i);
        }
        if (canonical) {
            Arrays.sort(attributes, ATTRIBUTE_ORDER);
        }
        for (int i = 0; i < attributes.length; i++) {
            w.print(' ' + attributes[i].getNodeName() + "=\"" + escape(attributes[i].getNodeValue(), true) + '"');
        }
        NodeList children = element.getChildNodes();
        if (children.getLength() == 0) {
            w.print("/>");
        } else {
            w.print('>');
            boolean elementChildren = format && hasElementChild(element);
            if (elementChildren) {
                w.print('\n');
            }
            writeChildren(element, w, elementChildren, depth + 1);
            if (elementChildren) {
                indent(w, depth);
            }
            w.print("</" + element.getNodeName() + '>');
        }
        if (format) {
            w.print('\n');
        }
    }

    private void writeChildren(Node node, PrintWriter w, boolean format, int depth) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            write(child, w, format, depth);
            if (format && child.getNodeType() != Node.ELEMENT_NODE && child.getNodeType() != Node.TEXT_NODE) {
                w.print('\n');
            }
        }
    }

    private static boolean hasElementChild(Node node) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

    private static void indent(PrintWriter w, int depth) {
        for (int i = 0; i < depth; i++) {
            w.print("  ");
        }
    }

    /** Escapes the characters markup gives a meaning to; in attributes also quotes and line ends. */
    private static String escape(String text, boolean attribute) {
        if (text == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append(attribute ? "&quot;" : "\""); break;
            case '\r': sb.append("&#13;"); break;
            case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
            case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
