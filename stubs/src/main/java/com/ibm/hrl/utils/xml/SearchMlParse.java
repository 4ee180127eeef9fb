/*
 * Stand-in for the search engine's SearchML utility (com.ibm.hrl.utils.xml): the text of a
 * SearchML document (an XML document whose elements hold the text of a converted file), its
 * character data in document order, separated by spaces.
 */
package com.ibm.hrl.utils.xml;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class SearchMlParse {

    private final StringBuffer text = new StringBuffer();

    public SearchMlParse(byte[] searchMl) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(searchMl), new DefaultHandler() {
            private boolean space = true;

            public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) {
                space = true;
            }

            public void characters(char[] ch, int start, int length) {
                String chunk = new String(ch, start, length);
                if (chunk.trim().length() == 0) {
                    space = true;
                    return;
                }
                if ((space || Character.isWhitespace(ch[start])) && text.length() > 0) {
                    text.append(' ');
                }
                text.append(chunk.trim());
                space = Character.isWhitespace(ch[start + length - 1]);
            }
        });
    }

    public String getText() {
        return text.toString();
    }
}
