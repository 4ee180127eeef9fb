package com.ibm.wcm.javac;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.FileresourceGen;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.query.base.SelectQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A file in a classpath.
 */

public class ClassFile extends sun.tools.java.ClassFile {
    
    /**
     * Context whose repository is searched; set only by the file constructor, so a directory
     * instance built from a path alone has none.
     */
    private Cmcontext context;
    private String filename;
    
    private InputStream fileContents;
    
    private long lastModified;
    private String path;
    private long length;
    
    private boolean bDirectory;
    
    /**
     * Builds an unresolved file entry; nothing is loaded until resolveClassFile runs, so exists()
     * stays false until then.
     */
    public ClassFile(Cmcontext context, String filename)
    {
        super(null);
        this.context = context;
        this.filename = filename;   
    }
    
    /**
     * Builds a directory entry that always reports as existing and has no content stream.
     */
    public ClassFile(String path)
    {
        super(null);
        this.path = path;
        bDirectory = true;
    }


    
    //The methods below override methods in 
    //sun.tools.java.ClassFile which is the superclass of ClassFile

    /*
     * Get an inputstream.
     * @exception IOException
     */
    public InputStream getInputStream() throws IOException {
        return fileContents;
    }

    /**
     * Test if the file exists.
     */
    public boolean exists() {
        // A file counts as existing only when non-empty content was found; a repository resource
        // with empty content resolves but still reports false here.
        return bDirectory ? true : (fileContents != null);
    }

    /**
     * Test if the file is a directory.
     */
    public  boolean isDirectory() {
        return bDirectory;
    }

    /**
     * Get the last modified time.
     */
    public  long lastModified() {
        return lastModified;
    }

    /**
     * Get the path name of the file.
     */
    public String getPath() {
        return path;
    }

    /**
     * Get the name of the file.
     */
    public String getName() {
        // Directories are named by their path, files by the name they were requested with.
        return bDirectory ? path : filename;
    }
    public String getAbsoluteName() {
        Throwable thr = new Throwable();
        thr.printStackTrace();
        System.out.println("ClassFile.getAbsoluteName() called!");
        return null;
    }

    /**
     * Get the length of the file.
     */
    public  long length() {
        return length;
    }

    public String toString(){
        // Directory entries carry a path and no context, files the name they were requested with.
        String rtn = context == null ? "" : context.getId() + "@";
        if(bDirectory)
            rtn += path;
        else
            rtn += filename;
        return rtn;
    }
    
    /**
     * Splits "name@project@workspace" into its parts; with no '@' after the first character the
     * whole string is the context name and the other parts stay null.
     */
    public static Cmcontext initializeCmcontext(String contextInfo){
        String contextName = null;
        String projectId = null;
        String workspace = null;
        // An index of 0 means a leading '@', which is treated as a plain name rather than split.
        if(contextInfo.indexOf("@") > 0){
            StringTokenizer atizer = new StringTokenizer(contextInfo,"@");
            if(atizer.hasMoreTokens())
                contextName = atizer.nextToken();
            if(atizer.hasMoreTokens())
                projectId = atizer.nextToken();
            if(atizer.hasMoreTokens())
                workspace = atizer.nextToken();
            
        }
        else
            contextName = contextInfo;
        return
               ContextCache.getContextFromInfo(contextName,projectId,workspace);
    }
    
    
    /**
     * Looks up the class first in the repository by its own path, then under WEB-INF/classes, and
     * only then in the jar streams; always opens and closes its own connection.
     */
    private boolean resolveClassFile(Vector jarStreams){
        boolean bResolved = false;
        setupConnection(context);
        
        AuthoringManagerWrapper manager =
               CMUtility.getAuthoringManagerWrapperFromName(null,"com.ibm.wcm.Fileresource");
        
        // Repository ids use forward slashes, so Windows separators are turned around.
        String resId = filename.replace('\\','/');
        Fileresource fileResource = (Fileresource)manager.findById(resId,context);
        if(fileResource == null)
            fileResource = (Fileresource)manager.findById("WEB-INF/classes/"+resId,context);
        
        if(fileResource != null){
            byte[] classContent = fileResource.getCONTENT();
            if(classContent != null && classContent.length > 0)
                fileContents = new ByteArrayInputStream(classContent);
            
            WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(fileResource);
            // Length and contents come from the same byte array so that a null array gives length
            // 0 and no stream.
            lastModified = md.getLastModifiedAslong();
            
            path = (String)((FileresourceGen)fileResource).get("PATH");                
            
            length = classContent != null ? classContent.length : 0;
            
            bResolved = true;
        }
        else
        {
            bResolved = resolveClassFromJars(resId, jarStreams);
        }
        
        closeConnection(context);
        
        return bResolved;
    }
    
    /**
     * Scans each jar stream entry by entry for an exact non-directory match and stops at the first
     * jar that holds it.
     */
    private boolean resolveClassFromJars( String resId, Vector jarStreams )
    {
        boolean bResolved = false;
        byte [] buffer = new byte[8192];
        for(int i=0;i<jarStreams.size();i++)
        {
            ByteArrayInputStream jarStream = (ByteArrayInputStream)jarStreams.elementAt(i);
            ZipInputStream zipStream = new ZipInputStream( jarStream );
            // The streams are byte arrays, so mark and reset bring each one back to its start;
            // without the reset the next lookup would begin past the end of the jar.
            jarStream.mark( 0 );
            try
            {   //loop thru the entries looking for the required resId (classfile)
                // from a jar archive see if the classfile is one of the entries
                for( ZipEntry entry = zipStream.getNextEntry();
                            entry != null;
                            entry = zipStream.getNextEntry() )
                {
                    if( !entry.isDirectory() && entry.getName().equals( resId ))
                    {
                        // We found the desired class file
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int count = 0;
                        while( ( count = zipStream.read( buffer, 0, buffer.length ) )
                                                != -1 )
                        {
                            baos.write( buffer, 0, count );
                        }
                        baos.flush();                       
                        baos.close();
                        // Contents are copied into memory because the jar stream is rewound and
                        // reused after this call.
                        fileContents = new ByteArrayInputStream( baos.toByteArray() );
                        zipStream.closeEntry();
                        
                        lastModified = entry.getTime();
                        File f = new File( resId );
                        // The parent of "a/b/C.class" is "a/b", using the platform file separator.
                        path = f.getParent();
                        // set the length to the size of our baos
                        length = baos.size();
                        bResolved = true;
                    }
                }
            }
            catch( Exception exc )
            {
                // exception from jar reading ?
                exc.printStackTrace();
            }
            finally
            {
                try
                {
                    jarStream.reset();
                }
                catch( Exception exc1 )
                {
                    //Exception resetting saved location to beginning
                    // of stream
                    exc1.printStackTrace();
                }
            }

            if( bResolved )
            {
                //stop at the first jar that holds the class file
                break;
            }
        }        
        return bResolved;
    }

     /**
      * Loads every jar resource in the repository into in-memory streams; errors are printed
      * and the jars read so far are kept.
      */
     public static Vector resolveJars( Cmcontext context )
    {
        Vector jarStreams = new Vector();

        // A connection already on the context belongs to the caller, so it is neither replaced nor
        // closed here.
        boolean bConnectionExists = ( context.getTransactionConnection() != null );
        if( !bConnectionExists )
        {
            setupConnection( context );
        }
        
        try
        {
            AuthoringManagerWrapper manager =
                        CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
            SelectQuery queryJars = QueryUtility.getJarFilesQuery();
            Enumeration enumJars = manager.findResourcesByQuery( queryJars, context );
            while( ( enumJars != null ) && enumJars.hasMoreElements() )
            {
                Fileresource resource = (Fileresource)enumJars.nextElement();
                // The query result is fetched again by id because its content is read below.
                resource = (Fileresource)manager.findById( resource.getId(), context );
                ByteArrayInputStream bais = new ByteArrayInputStream( resource.getCONTENT() );
                jarStreams.addElement( bais );
            }
        }
        catch( Exception exc )
        {
            // Exception retrieving jar fileressources
            exc.printStackTrace();
        }
        if( !bConnectionExists )
        {
            closeConnection( context );
        }
        return jarStreams;
    }

    public static ClassFile getClassFile(Cmcontext context, String name, Vector jarStreams){
        ClassFile classFile = new ClassFile(context,name);
        boolean bResolved = classFile.resolveClassFile(jarStreams);
        
        return bResolved ? classFile : null;
    }
    
    /**
     * A path exists when the repository holds it directly or under WEB-INF/classes, or when a jar
     * has a directory entry equal to it or any file entry starting with it.
     */
    public static boolean doesPathExist(Cmcontext context, String path, Vector jarStreams){
        boolean bExists = false;
        try{
            String comibmwcmFileresource = "com.ibm.wcm.Fileresource";
            PathManager manager = new PathManager();
            bExists = (manager.findById(path,comibmwcmFileresource, context) != null);
            if(!bExists)
                bExists = (manager.findById("WEB-INF/classes/"+path,comibmwcmFileresource, context) != null);
            if(!bExists){
                for(int i=0;i<jarStreams.size();i++){
                    ByteArrayInputStream jarStream = (ByteArrayInputStream)jarStreams.elementAt(i);
                    ZipInputStream zipStream = new ZipInputStream(jarStream);
                    jarStream.mark(0);
                    try{
                        for(ZipEntry entry = zipStream.getNextEntry();
                                    entry != null;
                                    entry = zipStream.getNextEntry()){
                            String name = entry.getName();
                            if(entry.isDirectory()){
                                if(name.equals(path))
                                    bExists = true;
                            }
                            else if(name.startsWith(path))
                                bExists = true;
                        }                        
                    }catch(Exception exc){
                        // exception from jar reading ?
                        exc.printStackTrace();
                    }
                    finally{
                        try{
                            jarStream.reset();
                        }catch(Exception exc1){
                            //Exception resetting saved location to beginning
                            // of stream
                            exc1.printStackTrace();
                        }
                    }
                    if(bExists)
                        break;
                }
            }
        }catch(Exception exc){
            exc.printStackTrace();
        }
        
        return bExists;
    }

    /**
     * Read-only is only attempted; the connection is attached even when that fails.
     */
    private static void setupConnection( Cmcontext context )
    {
        Connection conn = com.ibm.wcm.utils.DBUtility.getDBConnection();
        try
        {
            conn.setReadOnly( true );
        }
        catch( Exception exc )
        {
            // Error setting connection to readonly
            exc.printStackTrace();
        }
        context.setTransactionConnection( conn );
    }

    private static void closeConnection( Cmcontext context )
    {
        try
        {
            DBUtility.closeTransactionDBConnection( context );
        }
        catch( Exception exc )
        {
            // Exception closing connection
            exc.printStackTrace();
        }
    }
                        
}
