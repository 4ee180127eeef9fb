/*
 * Loads classes and resources for a project from Fileresource records through an authoring
 * manager, and falls back to the URLClassLoader search when none is found. findClass and
 * getResourceAsStream follow one path: clone the stored context, attach a new database connection,
 * look the name up as given and then under WEB-INF/classes/, then scan the jar bytes that
 * resolveJarFiles reads into jarFileList, and release the connection before falling back to super.
 * The jar list is shared by all lookups on this loader. It is filled on the first lookup that
 * misses both direct ids.
 */
package com.ibm.wcm.loader;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.query.base.SelectQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *
 * ProjectClassLoader load class and resources from Fileresource. If the class is not found from Filereource
 * then it will use parent classloader to load the resource. The Filereource resides in Fileresources collections.
 *
 */
public class ProjectClassLoader extends URLClassLoader		 {

	/**
	 * Private clone of the caller's context without its transaction connection; each lookup clones
	 * it again, so per-call connections and flags never land in this copy.
	 */
	private Cmcontext context;
	private AuthoringManagerWrapper manager;
	
	/**
	 * Set by the creator and only handed back by getCacheIndicator; nothing in the loader reads
	 * it.
	 */
	private long cacheIndicator;

	/**
	 * Raw bytes of each jar Fileresource in query order; its monitor guards the one-time fill.
	 */
	private Vector jarFileList = new Vector();
	/**
	 * Becomes true only after resolveJarFiles finishes a full pass without an exception.
	 */
	private boolean bJarFilesResolved = false;

	public ProjectClassLoader(URL[] urls, Cmcontext cmcontext,
		ClassLoader parent, long cacheIndicator) {
		super(urls, parent);
		// Cloning keeps later changes the caller makes to cmcontext out of this loader.
		this.context = (Cmcontext) cmcontext.clone();
		this.cacheIndicator = cacheIndicator;
		this.manager = CMUtility.getAuthoringManagerWrapperFromName(
				null,
				com.ibm.wcm.Fileresource.class.getName());
		// the cloned context must not carry a transaction connection
		this.context.removeTransactionConnection();
	}

	public Cmcontext getContext() {
		return this.context;
	}

	/**
	 * True only when the context's workspace list has exactly one entry.
	 */
	public boolean isEditionBased() {
		return context.getWORKSPACELIST().length == 1;
	}

	public long getCacheIndicator() {
		return cacheIndicator;
	}

	// load class from Fileresource
	public Class findClass(String name) throws ClassNotFoundException {
		Class rtn = null;
		// A new clone per call keeps this call's connection and flag out of the shared context, so
		// simultaneous lookups each use their own connection.
		Cmcontext contextUse = (Cmcontext) context.clone();
		Connection conn = DBUtility.getDBConnection();
		// A failure to set read-only is ignored, and the lookup still runs on the connection.
		try {
			// set readonly for DB2
			if (GlobalSettings.databaseType.equals("db2")) {
				conn.setReadOnly(true);
			}
		} catch (Exception exc) {
		}
		contextUse.setTransactionConnection(conn);
		contextUse.put("WCP.BYPASSACCESSCONTROL", "true");
		try {
			// Turns the binary name into a resource id, e.g. a.b.Foo becomes a/b/Foo.class, the
			// same form that jar entries use.
			String resId = name.replace('.', '/') + ".class";
			Fileresource resource =
				(Fileresource) manager.findById(resId, contextUse);
			if (resource == null) {
				resource =
					(Fileresource) manager.findById(
						"WEB-INF/classes/" + resId,
						contextUse);
			}
			if (resource == null) { //try find from jar files
				// Jar contents are read once per loader; later calls reuse the bytes in
				// jarFileList.
				resolveJarFiles(contextUse);
				// One 8 KB copy buffer serves every entry read in this call.
				byte[] buffer = new byte[8192]; 
				for (int i = 0; i < jarFileList.size(); i++) {
					// Each lookup opens its own stream over the cached jar bytes.
					ZipInputStream zipStream = new ZipInputStream(new ByteArrayInputStream((byte[]) jarFileList.elementAt(i)));
					try {
						for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
							// Only an exact, case-sensitive match of the full entry path counts.
							if (!entry.isDirectory() && entry.getName().equals(resId)) {
								//uncompress file
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// After getNextEntry, read returns -1 at the end of the current
								// entry, so only the matched entry's bytes are copied.
								for (int count = 0; (count = zipStream.read(buffer, 0, buffer.length)) != -1;) {
									baos.write(buffer, 0, count);
								}
								baos.flush();
								baos.close();
								byte[] resContent = baos.toByteArray();
								rtn = defineClass(name, resContent, 0, resContent.length, (CodeSource) null);
							}
						}
					} catch (Exception exc) {
						// A read or define failure in one jar is printed, and the next jar is
						// still tried.
						exc.printStackTrace();		
					} finally {
						try {
							zipStream.close();
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
					if (rtn != null) {
						break;
					}
				}
			} else {
				byte[] resContent = resource.getCONTENT();
				// A missing or empty content array counts as not found, so the parent fallback
				// below handles the name.
				if (resContent != null && resContent.length > 0) {
					rtn = defineClass(name, resContent, 0, resContent.length, (CodeSource) null);
				}
			}
		} catch (Exception e) {
			// Failures are only traced at level L3; rtn keeps its value and the parent fallback
			// still runs.
			if (Logger.isTraceEnabled(Logger.L3)) {
				StringWriter sw = new StringWriter(500);
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				pw.close();
				pw.flush();
				Logger.trace(sw.toString());
			}
		} catch (Throwable t) {
			// Errors are caught here too, including a LinkageError from defineClass.
			if (Logger.isTraceEnabled(Logger.L3)) {
				StringWriter sw = new StringWriter(500);
				PrintWriter pw = new PrintWriter(sw);
				t.printStackTrace(pw);
				pw.close();
				pw.flush();
				Logger.trace(sw.toString());
			}
		} finally {
			try {
				DBUtility.closeTransactionDBConnection(contextUse);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		// load class from parent classloader
		if (rtn == null) {
			// URLClassLoader.findClass searches the constructor's urls and throws
			// ClassNotFoundException if the class is not there either.
			rtn = super.findClass(name);
		}
		return rtn;
	}

	// load resource
	public Enumeration findResources(String name) throws IOException {
		return super.findResources(name);
	}

	// load resource
	public URL getResource(String name) {
		return super.getResource(name);
	}

	// load resource
	public URL findResource(String name) {
		return super.findResource(name);
	}

	// load resource from Fileresource
	public InputStream getResourceAsStream(String name) {
		InputStream rtn = null;
		Cmcontext contextUse = (Cmcontext) context.clone();
		Connection conn = DBUtility.getDBConnection();		
		try {
			// set readonly unless Informix
			if (!GlobalSettings.databaseType.equals("informix"))	
				conn.setReadOnly(true);
		} catch (Exception exc) {
		}
		contextUse.setTransactionConnection(conn);
		contextUse.put("WCP.BYPASSACCESSCONTROL", "true");
		try {
		//load from Fileresource
		String resId = name;
		Fileresource resource = (Fileresource) manager.findById(resId, contextUse);
		if (resource == null) {
			resource = (Fileresource)manager.findById("WEB-INF/classes/" + resId, contextUse);
		}
		if (resource == null) { //try find from jar files
			resolveJarFiles(contextUse);
			byte[] buffer = new byte[8192]; 
			// This loop does not stop at a match, so when several jars hold the name, the stream
			// from the last of them is returned.
			for (int i = 0; i < jarFileList.size(); i++) {
				ZipInputStream zipStream = new ZipInputStream(new ByteArrayInputStream((byte[]) jarFileList.elementAt(i)));
				try {
					for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
						if (!entry.isDirectory() && entry.getName().equals(resId)) {
							//uncompress file
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							for (int count = 0; (count = zipStream.read(buffer, 0, buffer.length)) != -1;) {
								baos.write(buffer, 0, count);
							}
							baos.flush();
							baos.close();
							byte[] resContent = baos.toByteArray();
							rtn = new ByteArrayInputStream(resContent);
						}
					}
				} catch (Exception exc) {
					exc.printStackTrace();		
				} finally {
					try {
						zipStream.close();
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			} 
		} else {
			System.out.println("ProjectClassLoader.getResourceAsStream " + resId);
			byte[] resContent = resource.getCONTENT();
			if (resContent != null && resContent.length > 0) {
				rtn = new ByteArrayInputStream(resContent);
			}
		}
		} finally {
			try {
				// This close is in a finally, so it runs on every path.
				DBUtility.closeTransactionDBConnection(contextUse);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		//load from parent classloader
		if (rtn == null) {
			// Standard parent-first search; the result is null when nothing is found.
			rtn = super.getResourceAsStream(name);
		}
		return rtn;
	}

	public String findLibrary(String libname) {
		return super.findLibrary(libname);
	}

	// load class files from Fileresource that resides in jar file in the Fileresources collections.
	private void resolveJarFiles(Cmcontext contextUse) {
		// Check without the lock, so calls after the list is complete skip the monitor.
		if (this.bJarFilesResolved) {
			return;
		}
		synchronized (this.jarFileList) {
			// Rechecked under the lock so that two callers who both passed the first check fill
			// the list only once.
			if (this.bJarFilesResolved) {
				return;
			}

			try {
				SelectQuery queryJars = QueryUtility.getJarFilesQuery();
				Enumeration enumJars =
					manager.findResourcesByQuery(queryJars, contextUse);
				while (enumJars != null && enumJars.hasMoreElements()) {
					Fileresource resource = (Fileresource) enumJars.nextElement();
					// Only the ids of the query results are used; each record is reloaded with
					// findById, and only its content is kept.
					resource = (Fileresource)manager.findById(resource.getId(), contextUse);
					byte[] jarContent = (resource == null) ? null : resource.getCONTENT();
					if (jarContent != null) {
						jarFileList.addElement(jarContent);
					}
				}
				// Set only after a complete pass, so a failed query is tried again later.
				bJarFilesResolved = true;
			} catch (Exception exc) {
				exc.printStackTrace();
				// Jars read before the failure are dropped, so a later call starts again from an
				// empty list.
				jarFileList.removeAllElements();
			}
		}
	}


}
