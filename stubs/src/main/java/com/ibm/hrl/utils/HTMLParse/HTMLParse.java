/*
 * Stand-in for the search engine's HTML utility (com.ibm.hrl.utils.HTMLParse): the text of an
 * HTML page without its markup, scripts and style sheets, character references resolved (parsed
 * by the JDK's HTML parser).
 */
package com.ibm.hrl.utils.HTMLParse;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Collects the text chunks that the JDK's Swing HTML parser reports, joined by single spaces, and
 * skips those inside script or style elements by a nesting count.
 */
public class HTMLParse {

    private final StringBuffer text = new StringBuffer();

    public HTMLParse(StringBuffer html) throws IOException {
        new ParserDelegator().parse(new StringReader(html.toString()), new HTMLEditorKit.ParserCallback() {
            private int skip;

            public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
                if (tag == HTML.Tag.SCRIPT || tag == HTML.Tag.STYLE) {
                    skip++;
                }
            }

            public void handleEndTag(HTML.Tag tag, int pos) {
                if ((tag == HTML.Tag.SCRIPT || tag == HTML.Tag.STYLE) && skip > 0) {
                    skip--;
                }
            }

            public void handleText(char[] data, int pos) {
                if (skip == 0) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    text.append(data);
                }
            }
        }, true);
    }

    public char[] getTextAsCharArray() {
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        return chars;
    }
}
