/*
 * Stand-in for the portal server's document conversion service (com.ibm.wps.odc.convert): turns
 * documents into zipped SearchML (one entry holding <searchml><p>text</p></searchml>). It reads
 * the document formats of the portal's document editors (application/vnd.ibm-odcrte.zip,
 * -odcsheet.zip, -odcpresent.zip: zip files of XML parts, whose character data is the text), and
 * for unknown/unknown it looks at the content: a zip file is read as such a document, and content
 * that decodes as UTF-8 text without control characters is taken as plain text.
 */
package com.ibm.wps.odc.convert;

import com.ibm.wps.odc.convert.util.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class DocumentConvertorImpl {

    private static final String SEARCHML_ZIP = "application/vnd.stellent-searchml.zip";
    private static final List DOCUMENT_TYPES = Arrays.asList(new String[] { "application/vnd.ibm-odcrte.zip",
            "application/vnd.ibm-odcsheet.zip", "application/vnd.ibm-odcpresent.zip" });
    private static final String UNKNOWN = "unknown/unknown";

    private Properties settings = new Properties();

    public void init(Properties settings) {
        this.settings = settings;
    }

    /** A convertor from the source type to the target type, or null if there is none. */
    public Convertor getConvertor(final String sourceType, String targetType) {
        if (!SEARCHML_ZIP.equals(targetType) || !(DOCUMENT_TYPES.contains(sourceType) || UNKNOWN.equals(sourceType))) {
            return null;
        }
        return new Convertor() {
            public void doConversion(InputStream in, OutputStream out) throws ConvertorException {
                try {
                    byte[] content = readAll(in);
                    String text;
                    if (content.length >= 4 && content[0] == 'P' && content[1] == 'K') {
                        text = documentText(content);
                    } else if (UNKNOWN.equals(sourceType)) {
                        text = plainText(content);
                    } else {
                        throw new ConvertorException("not a " + sourceType + " document");
                    }
                    LoggerFactory.getLogger().log("converted " + content.length + " bytes of " + sourceType);
                    ZipOutputStream zip = new ZipOutputStream(out);
                    zip.putNextEntry(new ZipEntry("searchml.xml"));
                    zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><searchml><p>" + escape(text) + "</p></searchml>")
                            .getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                    zip.finish();
                } catch (IOException e) {
                    throw new ConvertorException(e.getMessage());
                }
            }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0;) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** The character data of the XML parts of a zipped document. */
    private static String documentText(byte[] content) throws IOException, ConvertorException {
        final StringBuffer text = new StringBuffer();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
            if (!entry.getName().endsWith(".xml")) {
                continue;
            }
            byte[] part = readAll(zip);
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(part), new DefaultHandler() {
                    public void characters(char[] ch, int start, int length) {
                        String chunk = new String(ch, start, length).trim();
                        if (chunk.length() > 0) {
                            text.append(text.length() > 0 ? " " : "").append(chunk);
                        }
                    }
                });
            } catch (Exception e) {
                throw new ConvertorException("part " + entry.getName() + " is not XML: " + e.getMessage());
            }
        }
        return text.toString();
    }

    private static String plainText(byte[] content) throws ConvertorException {
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(content)).toString();
        } catch (CharacterCodingException e) {
            throw new ConvertorException("unknown document format");
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isISOControl(c) && !Character.isWhitespace(c)) {
                throw new ConvertorException("unknown document format");
            }
        }
        return text;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
