package com.ibm.wcm.servlets;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet receives information posted by remote sources.
 * It is used to allow remote publish actions to deploy
 * information to the installed applications area of the
 * application server.
 */
public class PublishServlet extends HttpServlet {

	/**
	 * Name of the initialization parameter that sets the
	 * transfer buffer size.
	 */
	public static final String PARM_BUFFER_SIZE = "bufferSize";

	/**
	 * Name of the initialization parameter that sets the
	 * base directory used to publish updates.
	 */
	public static final String PARM_BASE_DIR = "baseDir";

	/**
	 * Name of the initialization parameter that sets the
	 * default web app directory.
	 */
	public static final String PARM_PUBLISH_DIR = "defaultWebAppDir";

	/**
	 * This is a tracking variable for the basedir - default value
	 * is in the websphere app server hosting the app. The value can
	 * be overridden by an initialization parameter.
	 */
	private String baseDir="c:\\websphere\\appserver\\installedapps";
	private String defaultWebAppDir = "default.ear/default.war";

	/**
	 * This is a tracking variable for size of transfer buffer.
	 */
	private int bufferSize = 4096;

	/**
	 * Reads the initialization parameters and determines the base
	 * directory, falling back to the installedApps directory of the
	 * server root and the node name when no base directory is given.
	 */
	public void init() throws ServletException {
        String tmp = getInitParameter(PARM_BUFFER_SIZE);
        if (tmp != null) {
			try {
				bufferSize = Integer.parseInt(tmp);
			}
			catch(NumberFormatException ex) {
				System.out.println("PublishServlet::init() Bad parm " + PARM_BUFFER_SIZE + ": " + tmp);
			}
        }
        tmp = getInitParameter(PARM_PUBLISH_DIR);
        if ((tmp != null) && (tmp.length()>0)) {
			defaultWebAppDir = tmp;
		}

		String nodeName = null;
		try {
			AdminService adminService = AdminServiceFactory.getAdminService();
			if(adminService!=null) nodeName = adminService.getNodeName();
		}
		catch(Exception exc) {
			exc.printStackTrace();
		}

        tmp = getInitParameter(PARM_BASE_DIR);
        if ((tmp != null) && (tmp.length()>0)) {
			baseDir = tmp;
		} else {
			// try to get the server root - the installedApps is there - unless they
			// changed it.
			String serverRoot = System.getProperty("server.root");

			// since they might change the actual install (or happen to run this locally),
			// save off the installedapps dir - we know the parm will not be there anyway
			if(serverRoot != null) {
				baseDir = serverRoot + File.separator + "installedApps";

				// now append the node name so everything is properly augmented in websphere
				if(nodeName!=null) baseDir = baseDir + File.separator + nodeName;
			}
		}

		System.out.println("PublishServlet: publish dir=" + baseDir + File.separator + defaultWebAppDir);
	}

	/**
	 * This is the primary get method of the servlet. It reports an error because
	 * GET requests are not supported.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		PrintWriter writer = resp.getWriter();
		writer.println("<HTML><TITLE>Not allowed</TITLE><BODY>Get request not allowed for this servlet.</BODY></HTML>");
	}

	/**
	 * This is the primary post method of the servlet. It determines the command passes, and
	 * invokes a method based on the command type.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String command = req.getHeader("WCM-COMMAND");
		if ((command == null) || (command.length() == 0)) {
			System.out.println("PublishServlet::doPost no command specified");
			PrintWriter writer = resp.getWriter();
			writer.println("<HTML><TITLE>No command</TITLE><BODY>Post did not include command.</BODY></HTML>");
			return;
		}
		if (command.equals("resource")) {
			handleIncomingResource(req, resp);
		} else if (command.equals("fileresource")) {
			handleIncomingFileResource(req, resp);
		} else if (command.equals("request")) {
			handlePublishRequest(req, resp);
		} else if (command.equals("start")) {
			PrintWriter writer = resp.getWriter();
			writer.println("<publish>OK</publish>");
		} else if (command.equals("complete")) {
			PrintWriter writer = resp.getWriter();
			writer.println("<publish>OK</publish>");
		} else {
			System.out.println("PublishServlet::doPost unknown command [" + command + "]");
			PrintWriter writer = resp.getWriter();
			writer.println("<HTML><TITLE>Unknown command</TITLE><BODY>Command [" + command + "] not recognized</BODY></HTML>");
		}
	}

	/**
	 * This method is used to respond to a publish request. It verifies parameters,
	 * stores the posted metadata and then answers whether the file should be sent.
	 */
	protected void handlePublishRequest(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try {
			String resid = req.getHeader("WCM-RESID");
			String resType = req.getHeader("WCM-COLLECTION");
			if ((resid == null) || (resid.length() == 0) || (resType == null) || (resType.length() == 0)) {
				PrintWriter writer = resp.getWriter();
				writer.println("<HTML><TITLE>Parameter Required</TITLE><BODY>Resource id and type parameters are required.</BODY></HTML>");
				return;
			}
			trace("  " + resType + " = " + resid);
			String webAppDir = defaultWebAppDir + File.separator + "metadata";
			String filename = resType + File.separator + resid;
			createFileOnFileSystem(filename, webAppDir, req.getInputStream());
			ServletOutputStream sos = resp.getOutputStream();
			String response = "";
			if (resid.equals("test2.txt")) {
				response = "<publish_request>nosend</publish_request>";
			} else {
				response = "<publish_request>send</publish_request>";
			}
			sos.write(response.getBytes());
			sos.flush();
			sos.close();
		} catch (Exception exc) {
			System.out.println("PublishServlet::handlePublishRequest: " + exc);
		}
	}

	/**
	 * This method reads an input stream and writes it to a file
	 * on the app server. The file is stored below the default
	 * web app directory. <b>Caution</b>, each call to
	 * this method will replace the existing data with the new data.
	 */
	protected void handleIncomingFileResource(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String resid = req.getHeader("WCM-RESID");
		if ((resid == null) || (resid.length() == 0)) {
			PrintWriter writer = resp.getWriter();
			writer.println("<HTML><TITLE>Parameter Required</TITLE><BODY>filename parameter is required.</BODY></HTML>");
			return;
		}
		String type = req.getContentType();
		String webAppDir = defaultWebAppDir;
		PrintWriter writer = resp.getWriter();
		writer.println("<HTML><TITLE>" + resid + "</TITLE><BODY>");
		int size = createFileOnFileSystem(resid, webAppDir, req.getInputStream());
		writer.println("<BR>type=" + type);
		writer.println("<BR>size=" + size);
		writer.println("<BR>OK");
		writer.println("</BODY></HTML>");
	}

	/**
	 * This method reads an input stream and writes it to a file
	 * on the app server. The file is stored below the default
	 * web app directory in a subdirectory named after the collection.
	 * <b>Caution</b>, each call to this method will replace the
	 * existing data with the new data.
	 */
	protected void handleIncomingResource(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String resid = req.getHeader("WCM-RESID");
		String resType = req.getHeader("WCM-COLLECTION");
		if ((resid == null) || (resid.length() == 0) || (resType == null) || (resType.length() == 0)) {
			PrintWriter writer = resp.getWriter();
			writer.println("<HTML><TITLE>Parameter Required</TITLE><BODY>Resource id and type parameters are required.</BODY></HTML>");
			return;
		}
		String webAppDir = defaultWebAppDir;
		PrintWriter writer = resp.getWriter();
		writer.println("<HTML><TITLE>" + resid + "</TITLE><BODY>");
		String filename = resType + "/" + resid;
		int size = createFileOnFileSystem(filename, webAppDir, req.getInputStream());
		writer.println("<BR>size=" + size);
		writer.println("<BR>OK");
		writer.println("</BODY></HTML>");
	}

	/**
	 * This method creates a file on the file system from the input stream
	 * given.
	 *
 	 * @param	id			This is the relative file path to be appended to the base path.
	 * @param	webAppDir	This is the top-level directory below the base directory.
	 * @param	isData		This is the input stream that contains the info to be written to the file.
	 *						The file will be written, and then the input stream will be closed.
	 * @return				The number of bytes written to disk (will be same as file size)
	 * @throws	IOException	This is thrown if the file cannot be created, or if the input stream cannot
	 *						be read, or if the output stream cannot be opened, or if the output stream cannot
	 *						be written, or if any error occurs while the information is written to disk.
	 */
	protected int createFileOnFileSystem(String id, String webAppDir, InputStream isData) throws IOException {
		// create the target file below the base directory
		String localFilename = baseDir + File.separator + webAppDir + File.separator + sanitizeFilename(id);
		trace("  file: " + localFilename);
		File file = new File(localFilename);
		File rootDir = new File(baseDir + File.separator + webAppDir).getCanonicalFile();
		if (!file.getCanonicalPath().startsWith(rootDir.getPath() + File.separator)) {
			throw new IOException("File path outside of publish directory: " + id);
		}
		file.getParentFile().mkdirs();
		file.createNewFile();

		// open the data output streams so the data gets written
		FileOutputStream fos = new FileOutputStream(file);
		StringBuffer sbuf = new StringBuffer("  ");
		byte[] buffer;
		int size=0;
		buffer = new byte[bufferSize];
		int j=0;
		try {
			while((j=isData.read(buffer))>=0) {
				size+=j;
				fos.write(buffer, 0, j);
				sbuf.append(new String(buffer, 0, j));
			}
			trace(sbuf.toString());
			fos.flush();
		} finally {
			fos.close();
		}
		isData.close();
		file = null;
		return size;
	}

	/**
	 * This method cleans up a filename so it does not contain characters that would be illegal
	 * in a filesystem.
	 */
	public static String sanitizeFilename(String filename) {
		StringBuffer sanitized = new StringBuffer();
		// remove all the special characters not supported by many directory names
		String badChars = "*?<>|#%&\"':";
		for(int i=0; i<filename.length(); i++) {
			char c = filename.charAt(i);
			if(badChars.indexOf(c)<0) sanitized.append(c);
		}
		return sanitized.toString();
	}

	/**
	 * This method is used to write to the log. It provides a single place
	 * where tracing information can be directed.
	 */
	private void trace(String data) {
		System.out.println(data);
	}
}
