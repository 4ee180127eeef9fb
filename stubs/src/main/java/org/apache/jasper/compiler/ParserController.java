/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): reads a JSP through its compilation context (in the encoding its page directive names,
 * else ISO-8859-1) and parses it into a servlet generator.
 */
package org.apache.jasper.compiler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

/**
 * Parser of a JSP of a compilation context.
 */
public class ParserController {

	private final JspCompilationContext ctxt;
	private JspParseEventListener listener;

	public ParserController(JspCompilationContext ctxt) {
		this.ctxt = ctxt;
	}

	public void parse(String jspFile) throws FileNotFoundException, JasperException {
		InputStream in = ctxt.getResourceAsStream(jspFile);
		if (in == null) {
			throw new FileNotFoundException(jspFile);
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			JspReader reader = new JspReader(jspFile, new String(bytes.toByteArray(), "ISO-8859-1"));
			String encoding = new Compiler().changeEncodingIfNecessary(reader);
			if (encoding != null) {
				reader = new JspReader(jspFile, new String(bytes.toByteArray(), encoding));
			}
			ctxt.setReader(reader);
			listener = new JspParseEventListener(ctxt);
			new Parser(reader, listener).parse();
		} catch (IOException e) {
			throw new ParseException(jspFile + ": " + e.getMessage());
		}
	}

	public ParseEventListener getParseEventListener() {
		return listener;
	}
}
