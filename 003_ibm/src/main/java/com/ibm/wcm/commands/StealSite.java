/*
 * Crawls a site from a root URL and imports the resources that answer with a 2xx status into the
 * repository as file resources, reporting each URI to an ImportResponse. The constructor prepares
 * secure-URL support and derives the root directory. Setters then fix the crawl limits,
 * credentials, target path and Cmcontext, and importSite runs the crawl. During the crawl a
 * DataForwarder calls back into this object as a DataFilter: handle receives each crawl result,
 * reuses or fetches its content, and passes it to addFile, which reads it into memory and imports
 * it. The response, webCrawler, rootDir and totalFilesFound fields are shared by these calls, so
 * importSite must be the entry point.
 */
package com.ibm.wcm.commands;

import com.ibm.jsse.JSSEProvider;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.ImportHTMLResponse;
import com.ibm.wcm.commands.response.ImportResponse;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.tivoli.xtela.crawler.WebCrawler;
import com.tivoli.xtela.crawler.common.models.AuthRealm;
import com.tivoli.xtela.crawler.common.models.ConstraintViolation;
import com.tivoli.xtela.crawler.common.models.CrawlResult;
import com.tivoli.xtela.crawler.forwarding.DataFilter;
import com.tivoli.xtela.crawler.forwarding.DataForwarder;
import com.tivoli.xtela.crawler.forwarding.DataMsg;
import com.tivoli.xtela.crawler.forwarding.DebugMsg;
import com.tivoli.xtela.crawler.forwarding.InfoMsg;
import com.tivoli.xtela.crawler.forwarding.TraceMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Security;
import java.util.Properties;

/**
 * The problem: Stealing asset files from an external Web site.  <p>
 * The basics:  We want to traverse a site to collect resources (html,
 * jpg, etc.), and incorporate them into the repository.   These
 * resources should be treated as file resources, so they can be
 * distributed via filesystem and/or data caching.   <p>
 * 
 * Approach 1 (take site root, download data files, import, delete):
 *   <li>  Use crawler to get urls
 *   <li>  Do a get for each url - can either save the file, or import it directly
 *   <li>  Import:  Import file resource or import content resource
 *   <li>  Delete the files
 * 
 * Approach 2 (take site root, generate download urls, content mgmt
 *  component performs import)
 *   <li>  Use crawler to get urls
 *   <li>  Import: Import re-creates a file resource using the URL provided
 * 
 * Approach 3 (take crawler result, content mgmt component performs
 * import)
 *   <li>  Use crawler to get urls
 *   <li>  Use crawler data or do a get (bad)  
 *   <li>  Import: Import re-creates a file or content resource using the CrawlResult
 * 
 */
public class StealSite implements DataFilter {
    // Mask of the message types this filter accepts
    protected final static int register = 16417;
    /**
     * Created anew on each importSite call; handle reads the current page content from it while
     * the crawl runs.
     */
    private WebCrawler webCrawler;
    private String url;
    private int timeLimit;
    private int connectionTimeout;
    private int nodeLimit;
    private int depthLimit;
    private String realm;
    private String userid;
    private String password;
    /**
     * Chunk size used when copying an input stream; it does not cap the total size, since reading
     * goes on until end of stream.
     */
    private int bufferSize = 4096;
    private String path;
    /**
     * Holds the SOCKS proxy system properties that were set before importSite replaced them, so
     * they can be put back after the crawl.
     */
    Properties oldProperties = new Properties();
    private Cmcontext context;

    /**
     * Repository file-resource path taken from the context; it stays empty when no context was set
     * before importSite, and it is passed on with each in-root uriImport report.
     */
    private String fileResourcePath = "";
    private ImportResponse response;
    /**
     * Directory part of the root URL's path, without its trailing slash, or null when the root
     * sits at the top of the host; handle uses it to tell in-root URIs from others and to make
     * them relative.
     */
    private String rootDir;
    /**
     * Count of resources imported successfully; handle increments it and closeResource reports it.
     */
    private int totalFilesFound;
    
    /**
     * Only constructor, requires a root URL
     * 
     * @param url - Internet address of where the information
     *   is to be retrieved from
     */
    public StealSite(String url) throws MalformedURLException { 
     this.url = url;
     
	   try {
        // Registers the JSSE provider only when it is absent, so repeated construction does not
        // add it twice; any failure is printed and construction goes on.
        if(Security.getProvider("com.ibm.jsse.JSSEProvider") == null){
            Security.addProvider(new JSSEProvider());
        }
	   } catch (Exception exc) {
	       System.out.println("Could not install provider: " + exc.toString());
	   }


    /* Ensure that a proper protocol handler is specified.
     */
    Properties p = System.getProperties();
    // Prepends the SSL handler package to java.protocol.handler.pkgs unless it is already listed,
    // keeping existing packages after a '|' separator, so that https URLs can be opened; this
    // changes JVM-wide properties.
    String prop = System.getProperty( "java.protocol.handler.pkgs" );
    if ( prop == null ) {
        p.put( "java.protocol.handler.pkgs", "com.ibm.net.ssl.internal.www.protocol" );
    } else if ( prop.indexOf( "com.ibm.net.ssl.internal.www.protocol" ) < 0 ) {
        p.put( "java.protocol.handler.pkgs", "com.ibm.net.ssl.internal.www.protocol" + "|" + prop );
    }
    System.setProperties( p );

    // Throws MalformedURLException for a bad root. Example: for the file part
    // /docs/site/index.html the last '/' is at index 10, giving rootDir /docs/site; for
    // /index.html the index is 0, rootDir becomes null, and every URI counts as in-root.
    URL rootURL = new URL(url);
    String urlFile = rootURL.getFile();
    int idx = urlFile.lastIndexOf("/");
    if (idx > 0) {
        rootDir = urlFile.substring(0, idx);
    } else {
        rootDir = null;
    }
    }

    /**
     * Prefix joined to each imported file name by plain concatenation, so it needs its own
     * trailing separator; addFile ignores a null path or one of a single character.
     */
    public void setPath( String path ) {
        this.path = path;
    }
    public void setBufferSize( int size ) {
        this.bufferSize = size;
    }

    public void setContextObj( Cmcontext ctxt ) {
        this.context = ctxt;
    }

    /**
     * Set the authentication Realm 
     * 
     * @param realm - param used if URL is protected, should match realm name
     */
    public void setRealm(String realm) { this.realm = realm; }

    public void setUserid(String userid) { this.userid = userid; }

    public void setPassword(String password) { this.password = password; }

    /**
     * Each limit setter replaces a value below 1 with its default (10 nodes, depth 5, time 1,
     * connection timeout 10). A field that is never set stays 0, and importSite then leaves the
     * crawler's own setting in place.
     */
    public void setNodeLimit( int limit ) {
        if ( limit < 1 ) { limit = 10; }
        this.nodeLimit = limit;
    }
    public void setDepthLimit( int limit ) {
        if ( limit < 1 ) { limit = 5; }
        this.depthLimit = limit;
    }
    public void setTimeLimit( int limit ) {
        if ( limit < 1 ) { limit = 1; }
        this.timeLimit = limit;
    }
    public void setConnectionTimeout( int limit ) {
        if ( limit < 1 ) { limit = 10; }
        this.connectionTimeout = limit;
    }

    public int getNodeLimit() {return this.nodeLimit;}
    public int getDepthLimit() {return this.depthLimit;}
    public int getTimeLimit() { return this.timeLimit;}
    public int getConnectionTimeout() { return this.connectionTimeout; }

    /**
     * Does the site crawl and imports resources found
     *
     * @return crawler exit status code (-1 if the root URL is malformed)
     */
    public int importSite(ImportResponse response) {
    	// The response is stored before crawling because handle, addFile and closeResource report
    	// to it during the crawl.
    	this.response = response;
        // Without a context the file-resource path keeps its current value, which is empty by
        // default.
        if (this.context != null) {
            this.fileResourcePath = CMUtility.getFileResourcePath(this.context);
        }

        this.webCrawler = new WebCrawler();

        //--- Install a filtered data forwarder
        //---     Forwarder converts messages into data transfer objects before release
        DataForwarder dataForwarder = new DataForwarder();
        // The forwarder listens for the crawler's property changes and, once this object is added
        // as its filter, delivers accepted messages to the handle methods below.
        webCrawler.addPropertyChangeListener( dataForwarder );

        //--- Install a filter
        //---   filtered on data types
        dataForwarder.addFilter(this);

		if (this.timeLimit > 0) {
	        webCrawler.setMaxTimeLimit( this.timeLimit );
		}
		if (this.connectionTimeout > 0) {
			webCrawler.setConnectionTimeout( this.connectionTimeout );
		}
		if (this.nodeLimit > 0) {
			webCrawler.setMaxNodeLimit( this.nodeLimit );
		}
		if (this.depthLimit > 0) {
			webCrawler.setMaxDepthLimit( this.depthLimit );
		}
		
        // These options are the same for every import: visited-node, outside-domain and
        // aggregate-size handling are all turned off.
        webCrawler.setObeyVistedNodes( false );
        webCrawler.setCheckOutsideDomains( false );
        webCrawler.setComputeAggregateSizes( false );
        
		try {
			// The constructor has already parsed this URL, so -1 is returned only if it no longer
			// parses; nothing has been crawled at that point.
			URL rootURL = new URL( url );
			webCrawler.setRootURL( rootURL );
		} catch (MalformedURLException e) {
			return -1;
        }

		// Credentials are sent only when realm, user ID and password are all set, and then as a
		// single realm entry.
		if ( this.realm != null && this.userid != null && this.password != null) {
			AuthRealm realms[] = new AuthRealm[1];

			AuthRealm authRealm = new AuthRealm();
			authRealm.setRealmName( this.realm );
			authRealm.setUsername( this.userid );
			authRealm.setPassword( this.password );

			realms[0] = authRealm;
			webCrawler.setAuthRealms( realms );
		}
    
        // If using the SOCKS fire wall, keep the Options commands aware of this
        if ( GlobalSettings.socksHost != null ) {
            // The current SOCKS host and port are saved only when non-empty, and are then replaced
            // by the GlobalSettings values for the length of the crawl.
            Properties sysProps = System.getProperties();
                
            String socksHost = sysProps.getProperty("http.socksProxyHost");
            if ((socksHost != null) && (socksHost.length() > 0)) {
                oldProperties.setProperty( "http.socksProxyHost", socksHost);
            }
            String socksPort = sysProps.getProperty("http.socksProxyPort");
            if ((socksPort != null) && (socksPort.length() > 0)) {
                oldProperties.setProperty( "http.socksProxyPort", socksPort);
            }

            // New Setting
            socksHost = GlobalSettings.socksHost;
            socksPort = GlobalSettings.socksPort + "";
            sysProps.put("http.socksProxyHost", socksHost);
            sysProps.put("http.socksProxyPort", socksPort);
        }

               // RUN the CRAWL
        dataForwarder.startForwarding();
        // Forwarding is started before startCrawl and stopped after it so that the crawl's
        // messages reach this filter; a positive exit code is turned into readable text on the
        // response.
        int exitCode = webCrawler.startCrawl();
        dataForwarder.stopForwarding();
		response.setImportTime( webCrawler.getCurrentTime() );
        if ( exitCode > 0 ) {
            String codeMessage = WebCrawler.makeSenseOfExitCode( exitCode );
            response.setCrawlExitStatus( codeMessage );
        }
        // Reinstate alteration to the System properties, if done previously
        if ( GlobalSettings.socksHost != null ) {
            // Restores each saved SOCKS property, or removes it when none was saved, which undoes
            // the override made before the crawl.
            Properties sysProps = System.getProperties();
            String socksHost = oldProperties.getProperty("http.socksProxyHost");
            if ( socksHost != null ) {
                sysProps.put("http.socksProxyHost", socksHost);
            } else {
                sysProps.remove("http.socksProxyHost");
            }
            String socksPort = oldProperties.getProperty("http.socksProxyPort");
            if ( socksPort != null ) {
                sysProps.put("http.socksProxyPort", socksPort);
            } else {
                sysProps.remove("http.socksProxyPort");
            }
        }
        return exitCode;
    }
  
    ////////////////////////////////////////////////////////////
    // METHODS IMPLEMENTING DataFilter  - BEGIN
    ////////////////////////////////////////////////////////////
    
    public boolean openResource() {
      // The results header is begun only when importSite has set a response.
      if (this.response != null) {
    	  this.response.beginImportResultsHeader();
      }
      return true;
    }

    public boolean closeResource() {
	      this.response.endImportResultsHeader(
	      		this.totalFilesFound);
        return true;
    }

    /**
     * Accepts a type only when every bit of typeID is also set in the register mask, so a typeID
     * of 0 is always accepted.
     */
    public boolean accept(int typeID) {
        return ((register & typeID) == typeID);
    }

    public void handle(int typeID, DataMsg message) {
    	// Only messages of type 1 are processed as crawl results; all other messages are ignored.
    	if (message.getType() == 1) {
            CrawlResult result = message.getCrawlResult();
             
            String contentBuffer = null;
            // When the result calls for it, the crawler's current page text is reused; otherwise
            // contentBuffer stays null and the resource is fetched again below.
            if (result.getType())  {
            	contentBuffer = this.webCrawler.getCurrentContentBuffer();
            }
            String uri = result.getURI();
            int status = result.getStatus();
            
            boolean imported = false;
            // Only 2xx statuses are considered for import; any other status is reported with its
            // referring URL in the final else branch.
            if (status > 199 && status < 300) {
            	// A URI outside the root directory is reported with its host but not imported.
            	// Example: with rootDir /docs, both /docs/a.html and /docs itself are in-root, but
            	// /docsx/a.html is not, because the test requires a '/' right after rootDir.
            	if (this.rootDir != null && !uri.startsWith(this.rootDir + "/") && !uri.equals(this.rootDir)) {
            		this.response.uriImport(
    	    				result.getHost() + uri, 
    	    				status);
            		
            	} else {
            		if (this.rootDir != null) {
            			// Makes the URI relative to the root, so /docs/a/b.html becomes /a/b.html.
            			// The root itself becomes empty and a lone '/' has length 1, so neither is
            			// imported.
            			uri = uri.substring(this.rootDir.length());
            		}
	            	if (uri.length() > 1) {
	            		if (contentBuffer == null) {
	                        String urlString = result.getURLString();
	                        // Opens a separate GET for the resource and imports it only when this
	                        // second response is also 2xx. The connection is disconnected in every
	                        // case, and a failure is printed and leaves imported false.
	                        HttpURLConnection urlc = null;
	                        try {
	                            URL url = new URL(urlString);
	                            urlc = (HttpURLConnection) url.openConnection();
	                            urlc.setDoInput(true);
	                            urlc.setRequestMethod("GET");
	                            InputStream is = urlc.getInputStream();
	                            if (is != null) {
	                                int respCode = urlc.getResponseCode();
	                                if (respCode > 199 && respCode < 300) {
	                                	imported = this.addFile(uri, is);
	                                }
	                                try {
	                                    is.close();  
	                                } catch (IOException exc) {
	                                }
	                            }
	                        } catch (Exception exc) {
	                            System.err.println(urlString + ": " + exc);
	                        } finally {
	                            if (urlc != null) {
	                                urlc.disconnect();
	                             }
	                        }
	            		} else if (!uri.endsWith("/")) {
	        				ByteArrayInputStream bais = 
	        					new ByteArrayInputStream(contentBuffer.getBytes());
	        				imported = this.addFile(uri, bais);

	        				try {
	        					bais.close();
	        				} catch (IOException exc) {
	        				}
	            		}
	            	}

	                // Every in-root 2xx URI is reported, and imported tells whether addFile
	                // succeeded.
	                this.response.uriImport(
	                		result.getHost(),
	                		this.rootDir,
	                		this.fileResourcePath,
	                		uri, 
	                		status, 
	                        result.getContentLength(),
	                        imported);
            	}
            	
            }  else {
            	this.response.uriImport(
	    				uri, 
	    				result.getReferringURL(),
	    				status);
            }
            // Only successes are counted; skipped and failed resources are left out of the total.
            if (imported) {
            	this.totalFilesFound++;
            }
	        }
    }
  


    /**
     * Constraint violations and info, debug and trace messages are received but not acted on.
     */
    public void handleViolation(ConstraintViolation violation) {
    }

    public void handle(int typeID, InfoMsg message) {
    }
	public void handle(int typeID, DebugMsg message) {
	}
  
	public void handle(int typeID, TraceMsg message) {
	}
  
    
    ////////////////////////////////////////////////////////////
    // METHODS IMPLEMENTING DataFilter  - END
    ////////////////////////////////////////////////////////////


    public boolean addFile(String filename, InputStream inputStream) {

        // Returns true only when importFileResource returns a non-null result. Any exception,
        // whether from reading the stream or from the import, is printed and recorded on the
        // response, and the result is false.
        boolean bAdded = false;
        try {
            // The whole resource is buffered in memory before import, read in chunks of bufferSize
            // bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int size = 0;
            byte buffer[] = new byte[this.bufferSize];
            int i = 0;
            while ((i = inputStream.read(buffer)) >= 0) {
                size += i;
                baos.write(buffer, 0, i);
            }
            baos.flush();
            baos.close();

            byte content[] = baos.toByteArray();

    		// Strips every leading '/', so /a/b.html becomes a/b.html, and then prepends path when
    		// it is longer than one character.
    		while (filename.startsWith("/")) {
    			filename = filename.substring(1);
    		}

    		if ( this.path != null && this.path.length() > 1) {
    			filename = this.path + filename;
    		}
    		
    		
            bAdded =
                ImportCommand.importFileResource( 
                    this.context,
                    filename, content, null ) != null;

        } catch (Exception exc) {
            System.err.println("import of " + filename + " failed because " + exc.toString());
            exc.printStackTrace();
			this.response.setException("Import: [" + filename + "]", exc);
        }
        
        // HTML responses are not told about each imported file; other responses receive the final
        // file name, path prefix included.
        if ( bAdded && !(this.response instanceof ImportHTMLResponse)) {
    		this.response.fileImported( filename );
        }

        return bAdded;
    }
    
    private String targetDir = "D:\\data\\temp\\import";
    public void addFile2(String filename, InputStream inputStream) {

        FileOutputStream fos = null;
        try {
            filename = resolveFilename(filename);
    		fos = new FileOutputStream(filename);

            int size = 0;
            byte buffer[] = new byte[this.bufferSize];
            int i = 0;
            while ((i = inputStream.read(buffer)) >= 0) {
                size += i;
                fos.write(buffer, 0, i);
            }
            fos.flush();
            fos.close();

        } catch (Exception exc) {
            System.err.println(exc);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException exc) {
                }
            }
        }
    }
    
    private String resolveFilename(String filename) {
    	String filePath = this.targetDir + "\\" + filename;
    	File file = new File(filePath);
    	try {
			File parent = file.getParentFile();
			parent.mkdirs();
			file.createNewFile();
		} catch (Exception exc) {
            System.err.println(exc);
		}
    	return file.getAbsolutePath();
    }
     
}
