package com.ibm.servlet.personalization.ImportExport;

import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.servlet.personalization.util.guinls.GuiNLS;
import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImportServlet extends javax.servlet.http.HttpServlet {
    private static final String copyright =
        "Licensed Materials - Property of Example Corp\n" +
        "\n" +
        "5724-B88\n" +
        "\n" +
        "\u00A9 Copyright Example Corp.  2001, 2002";

    public static String XMLFilePath;
    public static String StudioFile;
    public static final String RESOURCE_FILE_NAME = "RelativeResourceFilePath";
    /** String key with value = "ResourceContents".
     */
    public static final String RESOURCE_CONTENTS = "ResourceContents";
    /** String { "publishedResources" }.
     */
    public static final String RESOURCE_DIRECTORY = "publishedResources";
    static boolean isTraceEnabled = true;
    static
    {
        TraceAdaptor tr = new TraceAdaptor()
        {
            public void traceSpecChanged(TraceEvent trc)
            {
                isTraceEnabled = trc.isTraceEnabled();
            };
        };
        TraceManager.register("ImportServlet", tr);
    }

    static String studioImportLocation = WASUtils.getPznInstallRoot() + RESOURCE_DIRECTORY
        + File.separator;
    static String studioParameterName = "studio_pub_file";


    /**
     * service - Service the request
     *
     * @param request    The input request
     * @param response   The response from the servlet
     */

    public void service(HttpServletRequest request, HttpServletResponse response)
             throws javax.servlet.ServletException, java.io.IOException {
        TraceManager.entry("ImportServlet.service");
        PrintWriter out = response.getWriter();
        StringBuffer traceBuf = new StringBuffer();

        String dtdPath = WASUtils.getPznInstallRoot() + "dtd";;
        TraceManager.debug("ImportServlet dtdPath:" + dtdPath);

        response.setDateHeader("Expires", 0);
        response.setHeader("Cache-Control", "no-Cache");

        boolean isStudio = false;
        // Check for Studio request
        String fileName = request.getParameter(studioParameterName);
        String resourceContents = request.getParameter(RESOURCE_CONTENTS);
        if ((fileName != null) || (resourceContents != null)) {
            // studio request, set content type
            isStudio = true;
            response.setContentType("application/x-xml; charset=UTF-8");
            out = response.getWriter();
        }

        if (!isStudio) {
            String xmlFilePath = request.getParameter("filename");
            XMLFilePath = xmlFilePath;

            out.println(
                GuiNLS.getString("ImportServlet.FileImport", "The file to be imported is: ")
                + escapeHtml(xmlFilePath) + "<BR></BR>");

            File f = new File(xmlFilePath == null ? "" : xmlFilePath);
            // If the file does not exist then print out the error and return
            if (f.exists() == false) {
                String contentType = "text/html";
                response.setContentType(contentType);
                out.println("<HTML>");

                out.println("<HEAD>");
                out.println("<STYLE>");
                out.println("body {font-family:Arial; font-size:10pt; font-weight:normal;}");
                out.println("</STYLE>");
                out.println("</HEAD>");
                out.println("<BODY BGCOLOR='#eeeeee'>");
                out.println("<BR>");

                String dummyBlank = "  ";
                String[] params = { escapeHtml(xmlFilePath), dummyBlank };
                out.println(
                    GuiNLS.getNLSFormattedMessage(
                        "ImportServlet.cannotFind",
                        (Object[]) params,
                        "The System cannot find the file: " + escapeHtml(xmlFilePath)));
                out.println(
                    GuiNLS.getString(
                        "ImportServlet.tryAgain",
                        "Please check the location and try again."));
                out.println("</BODY>");
                out.println("</HTML>");
                return;
            }

            TraceManager.debug(
                "ImportServlet.service - importing gui specified file " + xmlFilePath);
            // Yes the file exist, so import it
            domParse dom = new domParse();
            traceBuf = dom.parseFile(dtdPath, xmlFilePath, isStudio);

            // redirect to the reload.jsp so that the display will be refreshed with the new collection
            response.sendRedirect(request.getContextPath() + "/_reload.jsp?selectedCollection='" + dom.getColName() + "'");

            }
        else {
            // studio call
            domParse dom = new domParse();

            if (resourceContents != null) {

                InputStream resourceStream = new ByteArrayInputStream(resourceContents.getBytes("UTF8"));
                TraceManager.debug("ImportServlet.service - importing resource stream ");
                traceBuf = dom.parseStream(dtdPath, resourceStream, true);
                resourceStream.close();  // release the xml input content stream; 
                
                // create resource file in designated location
                String resourceFileName = request.getParameter(RESOURCE_FILE_NAME);
                if (resourceFileName != null) {
                    resourceFileName = resourceFileName.trim();
                    resourceStream = new ByteArrayInputStream(resourceContents.getBytes("UTF8"));    // create fresh stream to read 2nd time
                    try {
                        createFile(resourceStream, resourceFileName);
                    }
                    catch (IOException ioe) {
                        out.println();
                        out.println("ImportServlet.Error creating resource file " + resourceFileName);
                        return;
                    }
                    finally {
                        resourceStream.close();
                    }
                }
            }
            else {
                fileName = studioImportLocation + fileName;
                File f = new File(fileName);
                if (f.exists() == false || !isWithin(new File(studioImportLocation), f)) {

                    //import file does not exist; return an error message to studio
                    out.println();
                    out.println(GuiNLS.getString("ImportServlet.tryAgain", "Please check the location and try again."));
                    return;
                }

                TraceManager.debug("ImportServlet.service - importing studio specified flie " + StudioFile);
                traceBuf = dom.parseFile(dtdPath, fileName, isStudio);
            }

            // returned error (if any); return output to studio tool
            if (dom.isSuccessful()) {
                out.println("<studio>");
                out.println("<export>successful</export>");
                out.println("<Messages>" + traceBuf + "</Messages>");
                out.println("</studio>");
            } else {
                out.println(traceBuf.toString());
            }
        }
    }

    /** Escape text for display in an HTML page.
     *
     * @param text - text to escape, may be null
     *
     * @return the escaped text, or null for null input
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /** Create resource file.
     *
     * @param in - input stream of characters to write to the file
     * @param path - file path to create
     */
    private void createFile(InputStream in, String path) throws IOException {
        TraceManager.entry("ImportServlet.createFile");
        if (path != null) {
            path = path.trim();
            if (path.length() > 0) {
                File resourceFile = getResourceFile(path);
                createFile(resourceFile, in);
            }
        }
    }

    /** Write the characters from the input stream to the file.
     *
     * @param file - existing file to update
     * @param in - input stream of characters
     */
    private void createFile(File file, InputStream in) throws IOException {
        TraceManager.entry("ImportServlet.createFile");
        int charSize = 255;
        char[] data = new char[charSize];

        // create the file writer
        OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF8");
        InputStreamReader reader = new InputStreamReader(in, "UTF8");
        int offSet = 0;
        int length = charSize;
        int charsRead = 0;

        try {
            // copy the characters into the file
            while ((charsRead = reader.read(data, offSet, length)) != -1) {
                fileWriter.write(data, offSet, charsRead);
            }
            fileWriter.flush();
        } finally {
            fileWriter.close();
        }
        reader.close();
    }

    /** Create resource file.
     *
     * @param path - file path to create
     *
     * @return the file
     */
    private File getResourceFile(String path) throws IOException {

        // resource files are placed under the install root's published resources directory
        String subDirectory = WASUtils.getPznInstallRoot() + RESOURCE_DIRECTORY;

        // create the correct directory and fill out the rest of the resource
        if (path.length() > 0) {
            path = path.replace('\\', File.separatorChar);
            if (!path.startsWith(File.separator)) {
                subDirectory += File.separator;
            }
            subDirectory += path;
        }

        // make sure the file exists before writing to it.
        File resourceFile = new File(subDirectory);
        if (!isWithin(new File(WASUtils.getPznInstallRoot() + RESOURCE_DIRECTORY), resourceFile)) {
            throw new IOException("Resource path outside of " + RESOURCE_DIRECTORY + ": " + path);
        }
        if (!resourceFile.exists()) {
            // create the parent path and the file
            (resourceFile.getParentFile()).mkdirs();
            resourceFile.createNewFile();
        }
        return resourceFile;
    }

    /** Check that a file lies within a base directory.
     *
     * @param base - base directory
     * @param file - file to check
     *
     * @return true if the file is the base directory or below it
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return filePath.startsWith(basePath) || (filePath + File.separator).equals(basePath);
    }
}
