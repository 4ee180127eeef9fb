/*
 * At startup, moves the web module's WEB-INF/classes directory from the module's reloadable class
 * loader to the search path of that loader's parent, and clears the container's dynamic cache when
 * the move takes place. Progress and each outcome are logged to standard output. GET and POST
 * return a small HTML page that reports whether two application classes can be loaded.
 */
package com.ibm.wcm.servlets;

import com.ibm.websphere.cache.Cache;
import com.ibm.websphere.cache.DynamicCacheAccessor;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DevServlet extends HttpServlet {

	/**
	 * Acts only when the thread's context loader is a reloadable loader whose current loader is a
	 * compound loader; otherwise it only logs. bInitializeState records that the classes directory
	 * was found on the module's own loader and removed from it.
	 */
	public void init() throws ServletException{
		boolean bInitializeState = false;
		System.out.println("DevServlet engaged");
		// lets try and put the classes directory on the lookup path
			ClassLoader tloader = Thread.currentThread().getContextClassLoader();
			if (tloader instanceof com.ibm.ws.classloader.ReloadableClassLoader) {
				com.ibm.ws.classloader.ReloadableClassLoader loader = (com.ibm.ws.classloader.ReloadableClassLoader)tloader;
				tloader = loader.getCurrentClassLoader();
				com.ibm.ws.classloader.CompoundClassLoader compoundLoader = (com.ibm.ws.classloader.CompoundClassLoader)tloader;
				ServletContext context = getServletContext();
				String realPath = context.getRealPath("/");
				realPath += (File.separator + "WEB-INF" + File.separator + "classes");
				String wpcpPath;
				// A second character of ':' is taken as a drive path, and the letter is
				// uppercased, e.g. "c:\app\WEB-INF\classes" becomes "C:\app\WEB-INF\classes". The
				// same string is used for every lookup, removal and addition below.
				if (realPath.charAt(1) == ':')
				{
					char drive = realPath.charAt(0);
					wpcpPath = Character.toUpperCase(drive) + realPath.substring(1);
				}
				else
					wpcpPath = realPath;
				System.out.println("DevServlet: " + wpcpPath);
				String[] loaderPaths = compoundLoader.getPaths();
				boolean bAlreadyAdded = false;
				for (int i = 0; i < loaderPaths.length; i++)  {
					if (loaderPaths[i].equals(wpcpPath)){
						bAlreadyAdded = true;
					}
				}
				// After removal, classes in that directory are no longer resolved by the module's
				// own loader.
				if (bAlreadyAdded) {
					compoundLoader.removePaths(new String[] {wpcpPath});
					System.out.println("DevServlet: initializing...");
					bInitializeState = true;
				}
				
				// The parent is unwrapped the same way; if it is not reloadable, the path stays
				// removed from the child and is added nowhere.
				tloader = tloader.getParent();
				if (tloader instanceof com.ibm.ws.classloader.ReloadableClassLoader) {
					loader = (com.ibm.ws.classloader.ReloadableClassLoader)tloader;
					tloader = loader.getCurrentClassLoader();
					compoundLoader = (com.ibm.ws.classloader.CompoundClassLoader)tloader;
					bAlreadyAdded = false;
					loaderPaths = compoundLoader.getPaths();
					for (int i = 0; i < loaderPaths.length; i++)  {
						if (loaderPaths[i].equals(wpcpPath)){
							bAlreadyAdded = true;
						}
					}
					if (!bAlreadyAdded) {
						compoundLoader.addPaths(new String[] {wpcpPath});
					}
					// The cache is cleared only when the path moved in this call, i.e. it was on
					// the child and not yet on the parent. Any other combination, such as a second
					// init after the child no longer lists it, logs both flags instead.
					if (bInitializeState && !bAlreadyAdded) {
						Cache cache = DynamicCacheAccessor.getCache();
						cache.clear();
						System.out.println("DevServlet: development environment initialized");
					}
					else {
						System.out.println("DevServlet: initialize failure: flags=" + bInitializeState + "," + bAlreadyAdded);
					}
				}
			}

			
	}
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {
		doPost(request, response);
	}

	/**
	 * The page text depends only on whether both named classes load through Class.forName; any
	 * exception gives the failure line.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {
		response.setContentType("text/html");
      	java.io.PrintWriter writer = response.getWriter();
      	writer.println("<html><head><title>Dump Servlet</title></head><body>");
	    writer.println("<HR>");
	    try {
    		Class cls = Class.forName("com.ibm.wcm.resources.Cmcontext");
    		cls = Class.forName("com.ibm.wcm.servlets.FileResourceServlet");
    	    writer.println("<BR>Development Environment initialized");
        }
		catch (Exception exc) {
    	    writer.println("<BR>Could not initialize development environment");
		}
    	
	    writer.println("<HR>");
	    writer.println("</body></html>");
    }
}
