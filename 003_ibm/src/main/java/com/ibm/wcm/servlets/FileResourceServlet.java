/*
 * Serves static resources, and on PUT stores them, either from the web application's own directory
 * or, when a content context can be resolved from the request, from a content store under that
 * context. A GET first turns the servlet path and path info, or the include attributes when
 * included, into a resource id without leading slashes. It refuses ids under WEB-INF or META-INF
 * and answers If-Modified-Since at one-second granularity. Directories and folders are redirected
 * to add a trailing slash, then served through the first welcome file that exists. Bytes are
 * streamed with a buffer whose size comes from init, falling back to the response writer when the
 * output stream is unavailable.
 */
package com.ibm.wcm.servlets;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.CMUtility;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

public class FileResourceServlet extends HttpServlet  {
	public static final String PARAM_DEFAULT_PAGE="default.page";
	public static final String PARAM_BUFFER_SIZE="bufferSize";
	public static final String PARAM_COOKIE_NAME="cookieName";
	public static final String WEB_INF_DIR="WEB-INF";
	public static final String META_INF_DIR="META-INF";
	
	private String defaultPage="index.html";
	/**
	 * Size of the copy buffers in doGet and doPut; init replaces it only with a value that parses
	 * as an int.
	 */
	private int defaultBufferSize=8192;
	/**
	 * Chooses a client redirect over a server-side forward when a welcome file is found; init sets
	 * it true only for the string "true" in any case.
	 */
	private boolean redirectToWelcomeFile=false;
	/**
	 * Matched as a suffix of cookie names in getCmcontext, so with the default value a cookie
	 * named "x-wcp-context" also qualifies.
	 */
	private String cookieName="wcp-context";
	
    /**
     * Each init parameter is read on its own; an absent one leaves the field's initial value.
     */
    public void init() throws ServletException  {
        String defPage = getInitParameter(PARAM_DEFAULT_PAGE);
        if (defPage!=null) {
            defaultPage = defPage;
        }
        
        String stringBufferSize = getInitParameter(PARAM_BUFFER_SIZE);
        if (stringBufferSize!=null) {
            try {
                int tempBufferSize = Integer.parseInt(stringBufferSize);
                defaultBufferSize = tempBufferSize;
            } catch (NumberFormatException ex) {
                // swallow exception and come back with default bufferSize
            }
        }
        String cName = getInitParameter(PARAM_COOKIE_NAME);
        if (cName!=null) {
            cookieName = cName;
        }
        
        String redirectToWelcomeFileStr = getInitParameter("redirectToWelcomeFile");
        if (redirectToWelcomeFileStr!=null) {
            redirectToWelcomeFile = redirectToWelcomeFileStr.equalsIgnoreCase("true");
        }
    }
    
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doGet (req, resp);
    }
    
	/**
	* doGet is the initial method invoked for the servlet.  See the java doc for 
	* HttpServlet for more information on the parameters.
	* 
	*/
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		boolean bWriterObtained = false;
		try {
			boolean isInclude = false;
			ServletContext servletContext = getServletContext();
			StringBuffer path = new StringBuffer();
			String servletPath = null;
			String pathInfo = null;
			// Inside an include, the request's own servlet path and path info describe the
			// including page, so the target's values come from the include attributes. isInclude
			// later suppresses the trailing-slash redirect.
			if (req.getAttribute("javax.servlet.include.request_uri")!=null) {
				// This is included servlet after a jsp:include
				// therefore look for servletPath and pathInfo from 
				// include attributes
				isInclude = true;
				servletPath = (String)req.getAttribute("javax.servlet.include.servlet_path");
				pathInfo = (String)req.getAttribute("javax.servlet.include.path_info");
			} else {
				// otherwise get servletPath and pathInfo directly from
				// servlet request
				servletPath = req.getServletPath();
				pathInfo = req.getPathInfo();
			}
			
			path.append(servletPath);
			if (pathInfo!=null) {
				path.append(pathInfo);
				// Leading slashes are stripped before the prefix test, so "//WEB-INF/web.xml" is
				// refused too. The compare ignores case and tests only the start of the remaining
				// path, e.g. "meta-inf/x" gets 403.
				String strippedInfo = removeLeadingSlashes(pathInfo);
                if (strippedInfo != null &&
                    (strippedInfo.regionMatches(true, 0, WEB_INF_DIR, 0, WEB_INF_DIR.length()) ||
                    strippedInfo.regionMatches(true, 0, META_INF_DIR, 0, META_INF_DIR.length()))) {
                    // Usage of WEB-INF directory is forbidden.
                    resp.sendError(HttpServletResponse.SC_FORBIDDEN);
                    return;
                }
			}
			// resId is servlet path plus path info without leading slashes; it is null when that
			// string is empty or only slashes, e.g. servlet path "/" with no path info.
			String resId = removeLeadingSlashes(path.toString());

            InputStream streamOfData = null;
            String mimeType = null;
			long modified = 0;
			int contentLength = 0;
            java.io.File theFile;
            // getDateHeader gives -1 when the header is absent, and integer division turns that
            // into 0. Later compares work in whole seconds, e.g. 1700000000999 ms and
            // 1700000000000 ms both give 1700000000 and count as not modified.
            long modifiedSince = req.getDateHeader("If-Modified-Since") / 1000;
            
            // Without a context the resource is read from the application's directory; with one it
            // comes from the content store.
            Cmcontext cmcontext = getCmcontext(req, getServletContext());
			if (cmcontext == null) {
				// A null resId maps to the application root. The separator is appended so that
				// welcome file names can be joined directly onto this path.
				String fileSystemPath = servletContext.getRealPath(resId == null ? "/" : resId);
				if (!fileSystemPath.endsWith(java.io.File.separator)) {
					fileSystemPath += java.io.File.separator;
				}
				theFile = new java.io.File(fileSystemPath);
				if (!theFile.exists()) {
					throw new FileNotFoundException(resId);
				}
				modified = theFile.lastModified();
				// In this branch the compare also runs without the header; modifiedSince is then 0
				// and matches only a timestamp below 1000 ms.
				if (modifiedSince == (modified/1000)) {
					resp.setStatus(resp.SC_NOT_MODIFIED);
					return;
				}

				// if we have a directory then check for a welcome file
				if (theFile.isDirectory()) {
					String requestString = HttpUtils.getRequestURL(req).toString();
					String tmpURL = requestString + "/";
					String qString = req.getQueryString();
					if (qString != null) {
						tmpURL += ("?" + qString);
					}
					// A directory requested without a trailing '/' is redirected to the URL plus
					// '/' and the original query, e.g. "/files/docs?x=1" to "/files/docs/?x=1".
					// Includes skip the redirect and go straight to the welcome list.
					if (!requestString.endsWith("/") && !isInclude) {
						resp.sendRedirect(resp.encodeRedirectURL(tmpURL));
						return;
					}
					// The welcome list is read from the container's web-app object, and the first
					// entry that exists as a file in the directory wins. Redirect mode repeats the
					// query string, while a forward passes the request on unchanged.
					Vector welcomeFileList = ((com.ibm.ws.webcontainer.webapp.WebApp)servletContext).getWelcomeFileList();
					if (welcomeFileList != null && welcomeFileList.size() > 0) {
						Enumeration enumWelcomes = welcomeFileList.elements();
						String page = null;
						java.io.File pageFile = null;
						while (enumWelcomes.hasMoreElements()) {
							page = (String)enumWelcomes.nextElement();
							page = removeLeadingSlashes(page);
							if (page!=null) {
								pageFile = new java.io.File(fileSystemPath + page);
								if (pageFile.exists()) {
									if (redirectToWelcomeFile) { 
										resp.sendRedirect(resp.encodeRedirectURL(path.toString() + page + (qString != null ? "?" + qString : "")));
									}
									else {
										servletContext.getRequestDispatcher(path.toString() + page).forward(req, resp);
									}
									return;
								}
							}
						}
					}
					// Reached when no welcome list is configured or no entry exists; only the
					// status is set, and no error page is sent.
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
	
	
				try { 
					streamOfData = new FileInputStream(theFile);
					// The length is cast to int and is sent as Content-Length only when above 0.
					// If opening fails, streamOfData stays null and the check below turns the
					// request into a 404.
					contentLength = (int)theFile.length();
				}
				catch (Exception exc) {
					// we will just send 404 below
				}
			}
			else {
				// The flag is set before any lookup, so a welcome file forwarded to below also
				// sees it.
				req.setAttribute("WCMPreviewMode", Boolean.TRUE);
				CMUtility.getFileResourcePath(cmcontext);
				FileresourceManager mgr = new FileresourceManager();
				Fileresource resource = null;
				if (resId == null) resId = "/";
				// An id ending in '/' is never looked up as a file, only as a folder below.
				if (!resId.endsWith("/")) {
					resource = (Fileresource)mgr.findById2(resId, cmcontext);
				}
				
				if (resource == null) {
					// path after servlet path could be folder
					if (!resId.endsWith("/")) resId += "/";
					PathManager pathManager = new PathManager();
					if (pathManager.findById(resId, "com.ibm.wcm.Fileresource", cmcontext) != null) {
						String requestString = HttpUtils.getRequestURL(req).toString();
						String tmpURL = requestString + "/";
						String qString = req.getQueryString();
						if (qString != null) {
							tmpURL += ("?" + qString);
						}
						if (!requestString.endsWith("/") && !isInclude) {
							resp.sendRedirect(resp.encodeRedirectURL(tmpURL));
							return;
						}
						Vector welcomeFileList = ((com.ibm.ws.webcontainer.webapp.WebApp)servletContext).getWelcomeFileList();
						if (welcomeFileList != null && welcomeFileList.size() > 0) {
							Enumeration enumWelcomes = welcomeFileList.elements();
							String page = null;
							java.io.File pageFile = null;
							while (enumWelcomes.hasMoreElements()) {
								page = (String)enumWelcomes.nextElement();
								page = removeLeadingSlashes(page);
								if (page!=null) {
									resource = (Fileresource)mgr.findById2(resId+page, cmcontext);
									if (resource != null) {
										if (redirectToWelcomeFile) { 
											// The redirect needs the context path in front of the
											// id, while the dispatcher path is relative to the
											// context and needs only a leading '/'.
											resp.sendRedirect(resp.encodeRedirectURL(req.getContextPath() + "/" + resId + page + (qString != null ? "?" + qString : "")));
										}
										else {
											servletContext.getRequestDispatcher("/" + resId + page).forward(req, resp);
										}
										return;
									}
								}
							}
						}
					}	
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}

				// Resources marked deleted in their metadata answer 404 just like absent ones.
				if ( WPCPMetadata.isResourceDeleted(resource)) {
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				// Unlike the file branch, this compare runs only when the client sent the header.
				if (modifiedSince > 0) {
					Long longModified = resource.getLASTMODIFIED();
					if (longModified != null)  modified = longModified.longValue();
					if (modifiedSince == (modified/1000)) {
						resp.setStatus(resp.SC_NOT_MODIFIED);
						return;
					}
				}
				
				// The resource is fetched again through the authoring manager for its content and
				// type; if that lookup returns null, streamOfData stays null and the request ends
				// in 404. Null content becomes an empty body with no Content-Length header.
				AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
				resource = (Fileresource)manager.findById(resId, cmcontext);
				if (resource != null) {
					mimeType = resource.getMIMETYPE();
					Long longModified = resource.getLASTMODIFIED();
					if (longModified != null)  modified = longModified.longValue();
					byte[] data = resource.getCONTENT();
					if (data==null) data = new byte[0];
					streamOfData = new ByteArrayInputStream(data);
					contentLength = data.length;
				}
			}
			
			// Thrown inside the try so that the FileNotFoundException handler below turns it into
			// a 404 through sendError.
			if (streamOfData == null) {
				throw new FileNotFoundException(resId);
			}
			
			resp.setDateHeader("Date", System.currentTimeMillis());
			// The content type comes from the stored MIME type, then from the container's mapping
			// for resId, then defaults to text/plain.
			if (mimeType==null || mimeType.length()==0) {
				mimeType = getServletContext().getMimeType(resId);
			}
			if (mimeType != null && mimeType.length() > 0) {
				resp.setContentType(mimeType);
			}
			else {
			  resp.setContentType("text/plain");
			}
			if (modified > 0) {
				resp.setDateHeader("last-modified", modified);
			}
			if (contentLength > 0) {
				resp.setContentLength(contentLength);
			}

			bWriterObtained = true;
			BufferedInputStream in = new BufferedInputStream(streamOfData);			
			try {
				ServletOutputStream out = resp.getOutputStream();
				byte[] buf = new byte[defaultBufferSize];
				// Copies in chunks of defaultBufferSize until read returns -1.
				int numRead = in.read(buf);
				while (numRead >= 0) {
					out.write(buf, 0, numRead);
					numRead = in.read(buf);
				}
			}
			catch (IllegalStateException isEx) {
				// catch IllegalStateException if getOutputStream throws an 
				// exception if we are not suppose to get the OutputStream
				// this occures when the JSP engine wraps the 
				// ServletResponse with a PrintWriter which then calls getWriter
				PrintWriter writer = resp.getWriter();
				char[] buf = new char[defaultBufferSize];
				// getOutputStream throws before any byte is read, so this path copies the whole
				// stream. ISO-8859-1 maps each byte to the char with the same value from 0 to 255,
				// giving the writer one char per byte.
				InputStreamReader isIn =  
				          new InputStreamReader(in, "iso-8859-1");
				int numRead = isIn.read(buf);
				while (numRead != -1) {
					writer.write(buf, 0, numRead);
					numRead = isIn.read(buf);
				}
			}
			finally {
				// Closing the buffered stream also closes the file or byte-array stream beneath
				// it, on every path, including failures.
				in.close();
			}
        }
        catch (FileNotFoundException e) {
            // A missing file, a resource missing on the second lookup, or a failed open all end
            // here.
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
        catch (Exception exc) {
            // Once the response is committed a status can no longer be sent, so only the stack
            // trace is printed.
            if (!resp.isCommitted()) {
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            exc.printStackTrace ();
        }
    }
    /**
     * Returns src from its first non-slash character, or null when src is empty or only slashes,
     * e.g. "//a/b" gives "a/b" and "///" gives null. src must not be null.
     */
    public String removeLeadingSlashes(String src) {
        String result = null;
        
        int i = 0;
        int len = src.length();
        boolean done = false;
        
        while (!done && i < len) {
            if (src.charAt(i)=='/') {
                i++;
            } else {
                done = true;
            }
        }
        
        if (done) {
            result = src.substring(i);
        }
        return result;
    }
    /**
     * Resolves a context name from four sources in order, each consulted only while the name is
     * still null: request headers, request parameters, the first matching cookie, then the raw
     * query string. Headers, parameters and cookies can also supply project and workspace ids.
     */
    private Cmcontext getCmcontext(HttpServletRequest request, ServletContext servletContext) {
        Cmcontext cmctxt = null;
        String contextName = request.getHeader("WCM-CONTEXT");
        String projectId = request.getHeader("WCM-PROJECTID");
        String workspace = request.getHeader("WCM-WORKSPACE");
        if (contextName == null) {
            // When the context header is absent, all three values come from parameters, replacing
            // any project or workspace headers.
            contextName = request.getParameter("wcmContextName");
            projectId = request.getParameter("wcmProjectId");
            workspace = request.getParameter("wcmWorkspace");
        }
        if (contextName == null) {
          // check for cookie
            Cookie cookies[] = request.getCookies();
            if (cookies != null) {
                String key = null;
                String cookieVal = null;
                for (int i = 0; i < cookies.length; i ++) {
                    key = cookies[i].getName ();
                    if (key != null && key.endsWith (cookieName)) {
                        cookieVal = cookies[i].getValue ();
                        // value may carry context@project@workspace
                        if (cookieVal.indexOf("@") > 0) {
                          StringTokenizer commaizer = new StringTokenizer(cookieVal, "@");
                          if (commaizer.hasMoreTokens()) contextName = commaizer.nextToken();
                          if (commaizer.hasMoreTokens()) projectId = commaizer.nextToken();
                          if (commaizer.hasMoreTokens()) workspace = commaizer.nextToken();
                        }
                        else {
                          contextName = cookieVal;
                        }
                        // Only the first cookie whose name ends with cookieName is used.
                        break;
                    }
                }
            }
        }
        if (contextName == null) {
            String queryString = request.getQueryString();
            if (queryString != null) {
                // The value is taken as written, without URL decoding, up to the next '&', e.g.
                // "a=1&wcp.context=ctx1&b=2" gives "ctx1". An empty value is set back to null.
                int sidx = queryString.indexOf("wcp.context=");
                if (sidx >= 0) {
                    sidx += "wcp.context=".length();
                    int eidx = queryString.indexOf("&", sidx);
                    if (eidx > sidx) {
                        contextName = queryString.substring(sidx,eidx);
                    }
                    else {
                        contextName = queryString.substring(sidx);
                    }
                    
                    System.out.println("FileResourceServlet contextName from parameter = " + contextName);
                    if (contextName.length()==0) contextName = null;
                }
            }
        }
        if (contextName != null) {
            // Only a name known to the context cache yields a context; otherwise null is returned,
            // and callers use the file system or report no context.
            cmctxt = (Cmcontext)ContextCache.getContextFromId(contextName);
        }
       
        if (cmctxt != null) {
            // remember context in session variable
            HttpSession session = request.getSession();
            
            // The session keeps the cached object, while the project and workspace changes below
            // go to a clone, so they apply to this request only.
            session.setAttribute("pzn.resource.context",cmctxt);
            
            // work on a copy so the cached context stays unchanged
            cmctxt = (Cmcontext)cmctxt.clone();

            // The project is replaced only when an id was given and it differs from the clone's.
            // The workspace is looked up with that projectId, which may be null, and is set only
            // if found.
            if (projectId != null && !projectId.equals (cmctxt.getProjectId())) {
                // project id is different than current one on context cache object
                // need to change project in cached context
                com.ibm.wcm.resources.ProjectsManager projManager = new com.ibm.wcm.resources.ProjectsManager();
                Projects project = (Projects)projManager.findById(projectId);
                cmctxt.setProject(project);
            }
            
            if (workspace != null) {
                CmworkspaceManager wsm = new CmworkspaceManager();
                Cmworkspace ws = (Cmworkspace)wsm.findById(workspace, projectId, null);
                if (ws != null) {
                    cmctxt.setCurrentWorkspace(ws);
                }
            }
        }
        return cmctxt;
    }

	/**
	 * Stores the request body as a file resource at the path info through the import command and
	 * reports the outcome as HTML. No status code is set, so failures appear only in the body.
	 */
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String pathInfo = req.getPathInfo();
		String uri = (pathInfo == null) ? "" : pathInfo.trim();
		while (uri.startsWith("/")) uri = uri.substring(1);
		if (uri == null || uri.length()==0) {
			resp.getWriter().println("<HTML><TITLE>Parameter Required</TITLE><BODY>uri parameter is required.</BODY></HTML>");
			return;
		}
		String type = req.getContentType();
		PrintWriter writer = resp.getWriter();
		// The uri, content type and exception text are HTML-escaped before they are written into
		// the page.
		writer.println("<HTML><TITLE>" + escapeHtml(uri) + "</TITLE><BODY>");
		
		Cmcontext cmcontext = getCmcontext(req, getServletContext());
		if (cmcontext == null) {
			writer.println("No context found for " + escapeHtml(uri) + " during PUT");
			writer.println("</BODY></HTML>");
			return;
		}

		try {
			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			javax.servlet.ServletInputStream sis = req.getInputStream();
			int size = 0;
			byte[] buffer = new byte[defaultBufferSize];
			int i = 0;
			// The whole body is buffered in memory before import; size totals the bytes read, so
			// it equals content.length.
			while ((i = sis.read(buffer)) >= 0) {
				size += i;
				baos.write(buffer, 0, i);
			}
			baos.flush();
			baos.close();
			byte[] content = baos.toByteArray();
			java.util.Hashtable parameters = new java.util.Hashtable();
			// The import receives the request under the key "requestObj".
			parameters.put("requestObj", req);
			com.ibm.wcm.commands.ImportCommand.importFileResource(cmcontext, uri, content, parameters);
			writer.println("<BR>type=" + escapeHtml(type));
			writer.println("<BR>size=" + size);
			writer.println("<BR>OK");
		}
		catch (Exception exc) {
			writer.println(escapeHtml(String.valueOf(exc)));
		}
		writer.println("</BODY></HTML>");
	}

	/**
	 * Replaces the five characters < > & " ' with entities and copies everything else, e.g.
	 * "a<b&c" becomes "a&lt;b&amp;c". Null gives null, which callers print as "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
