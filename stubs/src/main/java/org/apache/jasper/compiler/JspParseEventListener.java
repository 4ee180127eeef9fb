/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): turns the parts of
 * a JSP that the parser reports into the source of a servlet (a JSP page), written when the page ends. Template
 * text is written out, expressions printed, scriptlets inlined, declarations become members, and
 * the page directive's import and contentType are applied. Tag libraries are not translated. It
 * works for a batch translation (JasperUtilContext) and for the compilation of one page by the JSP
 * servlet (JspCompilationContext).
 */
package org.apache.jasper.compiler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.compiler.ibmtools.JasperUtilContext;

/**
 * Servlet generator of a JSP.
 */
public class JspParseEventListener implements ParseEventListener {

	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

	private final JasperUtilContext context;
	private final JspCompilationContext compilationContext;
	private final List<String> imports = new ArrayList<>();
	private final StringBuffer declarations = new StringBuffer();
	private final StringBuffer body = new StringBuffer();
	private String contentType;

	public JspParseEventListener(JasperUtilContext context) {
		this.context = context;
		this.compilationContext = null;
	}

	public JspParseEventListener(JspCompilationContext context) {
		this.context = null;
		this.compilationContext = context;
	}

	/** A listener serves one page; there is nothing to set up before or after its parts come in. */
	public void beginPageProcessing() {
	}

	/** Nothing to check: the parts this generator takes are always well formed once parsed. */
	public void validate() {
	}

	public void handleCharData(String text) {
		if (text.length() > 0) {
			body.append("\t\tout.write(\"").append(escape(text)).append("\");\n");
		}
	}

	public void handleExpression(String expression) {
		body.append("\t\tout.print(String.valueOf(").append(expression.trim()).append("));\n");
	}

	public void handleScriptlet(String code) {
		body.append(code).append('\n');
	}

	public void handleDeclaration(String code) {
		declarations.append(code).append('\n');
	}

	/** Applies a directive ("page ..."); other directives are ignored. */
	public void handleDirective(String directive) {
		String d = directive.trim();
		if (!d.startsWith("page")) {
			return;
		}
		Matcher m = ATTRIBUTE.matcher(d);
		while (m.find()) {
			if (m.group(1).equals("import")) {
				String[] names = m.group(2).split(",");
				for (int i = 0; i < names.length; i++) {
					imports.add(names[i].trim());
				}
			} else if (m.group(1).equals("contentType")) {
				contentType = m.group(2);
			}
		}
	}

	/** Writes the servlet. */
	public void endPageProcessing() {
		ServletWriter out = context != null ? context.getWriter() : compilationContext.getWriter();
		String packageName = context != null ? context.getServletPackageName() : compilationContext.getServletPackageName();
		String className = context != null ? context.getServletClassName() : compilationContext.getServletClassName();
		out.println("package " + packageName + ";");
		out.println("");
		for (String name : imports) {
			out.println("import " + name + ";");
		}
		out.println("");
		out.println("public class " + className + " extends javax.servlet.http.HttpServlet implements javax.servlet.jsp.HttpJspPage {");
		out.println(declarations.toString());
		out.println("\tpublic void init() throws javax.servlet.ServletException {");
		out.println("\t\tjspInit();");
		out.println("\t}");
		out.println("\tpublic void jspInit() {");
		out.println("\t}");
		out.println("\tpublic void destroy() {");
		out.println("\t\tjspDestroy();");
		out.println("\t}");
		out.println("\tpublic void jspDestroy() {");
		out.println("\t}");
		out.println("\tpublic void service(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {");
		out.println("\t\t_jspService(request, response);");
		out.println("\t}");
		out.println("\tpublic void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {");
		if (contentType != null) {
			out.println("\t\tresponse.setContentType(\"" + escape(contentType) + "\");");
		}
		out.println("\t\tjavax.servlet.http.HttpSession session = request.getSession(true);");
		out.println("\t\tjavax.servlet.ServletContext application = getServletContext();");
		out.println("\t\tjava.io.PrintWriter out = response.getWriter();");
		out.println("\t\tObject page = this;");
		out.println(body.toString());
		out.println("\t}");
		out.println("}");
	}

	private static String escape(String text) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\' :
					s.append("\\\\");
					break;
				case '"' :
					s.append("\\\"");
					break;
				case '\n' :
					s.append("\\n");
					break;
				case '\r' :
					s.append("\\r");
					break;
				case '\t' :
					s.append("\\t");
					break;
				default :
					s.append(c);
			}
		}
		return s.toString();
	}
}
