/*
 * Represents a file held by the authoring store as a property-bag resource. The constructors split
 * a slash path into a file name kept in URI and a folder path, derive a MIME type from the name's
 * extension, and seed workspace, metadata and the publishable flag. Properties live in two places:
 * path, workspace and project id sit in the inherited map through put and get, while version id,
 * deleted flag, last-modified time and MIME type go through the WPCPMetadata object fetched for
 * this resource. equals compares the identifying fields and metadata, then the bytes through the
 * inner comparator.
 */
package com.ibm.wcm;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.FileresourceGen;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Comparator;

public class Fileresource 
    extends FileresourceGen
    implements Resource
{
    ////////////////////////////////////////////////////////////////
    // CONSTANTS
    ////////////////////////////////////////////////////////////////
    final public static String URI_PROPERTY_NAME = "URI";
    final public static String MIMETYPE_PROPERTY_NAME = "MIMETYPE";
    final public static String CONTENT_PROPERTY_NAME = "CONTENT";
    /**
     * Same key text as CMConstants.WORKSPACE_PROPERTY_NAME, and the next line matches
     * CMConstants.PATH_PROPERTY_NAME, so both classes read one map entry.
     */
    final public static String WORKSPACE_PROPERTY_NAME = "WORKSPACE";
    final public static String PATH_PROPERTY_NAME = "PATH";
    /**
     * Ends in a slash like the folder paths the constructor stores, such as css/, so a file name
     * can be appended directly.
     */
    public static final String INTERNAL_FILERESOURCE_ROOT_PATH = "wcp/";

    /**
     * Constructor
     */
    public Fileresource()
    {
        // Chains down to the four-argument constructor with an empty id and the base workspace;
        // each level of the chain writes the same PUBLISHABLE_YES value again.
        this("");
        put(CMConstants.PUBLISHABLE_PROPERTY_NAME, CMConstants.PUBLISHABLE_YES);
    }

    /**
     * Constructor
     */
    public Fileresource(String id)
    {
        // An id given without a workspace is placed in CMConstants.BASE_WORKSPACE.
        this(id, CMConstants.BASE_WORKSPACE);
        put(CMConstants.PUBLISHABLE_PROPERTY_NAME,CMConstants.PUBLISHABLE_YES);
    }


    public Fileresource(String id, String workspace)
    {
        // No version id, and not marked deleted.
        this(id, workspace, null, false);
        put(CMConstants.PUBLISHABLE_PROPERTY_NAME,CMConstants.PUBLISHABLE_YES);
    }    


    /**
     * Constructor
     * id ex: /css/header.css 
     * OR header.css
     */
    public Fileresource(String id, String workspace, String versionId, boolean bDeleted)
    {
        //Convert all '\' to '/' 
        id = id.replace('\\','/');
        
        //Strip away leading '/'
        while (id.startsWith("/"))
            id = id.substring(1);

        // Example: \css\header.css becomes css/header.css after the two steps above, then splits
        // at the last slash into resId header.css and path css/; an id with no slash keeps the
        // whole id as the file name and an empty path.
        String resId = id;
        String path = "";
        int index = id.lastIndexOf('/');
        if (index > -1)
        {
            resId = id.substring(index+1);
            path = id.substring(0, index+1); // Include the '/'
        }

        URI = resId;
        // Uses the extension-based lookup and may be null for an unknown extension; the field is
        // assigned directly, not through setMIMETYPE, so the metadata type is not written here.
        MIMETYPE = getMimeType(URI);
        // An empty path becomes /, so a file at the root stores / and getId strips it again to
        // return only the name.
        if (path.length()==0)
            path = "/";
        put(PATH_PROPERTY_NAME, path);

        // A null workspace is dropped by the put override, leaving WORKSPACE unset.
        put(WORKSPACE_PROPERTY_NAME, workspace);

        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        // The version id goes to metadata, not the property map, so it bypasses the null filter of
        // put.
        md.setVersionID(versionId);
        if (bDeleted)
            md.setDeleted(CMConstants.DELETED_YES);
        // Last-modified starts at Timestamp(0L), the epoch, rather than the creation time; equals
        // compares this value, so two freshly built resources agree on it.
        md.setLastModified(new java.sql.Timestamp(0L));
        put(CMConstants.PUBLISHABLE_PROPERTY_NAME,CMConstants.PUBLISHABLE_YES);        
    }

    /**
     * @return URI without path
     * Ex: URI = foo/bar/header.css
     *     ShortURI or RootName = header.css 
     */
    public String getRootName()
    {
        // Returns the part after the last slash, e.g. foo/bar/header.css gives header.css; since
        // the constructor keeps only the name part in URI, a plain header.css comes back
        // unchanged.
        int idx = URI.lastIndexOf('/');
        if (idx > 0)
            return URI.substring(idx+1);
        else
            return URI;
    }


    public void initAllLazyColumns(RequestContext context)
    {
        super.initAllLazyColumns(context);
    }

    public void setMIMETYPE(String value)
    {
        // A null argument falls back to the extension-based type, which may itself be null for an
        // unknown extension.
        if (value == null)
            value = getMimeType(URI);

        // Written both to the metadata type and to the inherited field; getMIMETYPE reads the
        // field first.
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        md.setType(value);
        // Also keep the mimetype that was set explicitly
        super.setMIMETYPE(value);
    }

    public String getMIMETYPE()
    {
        // Field first; only when it is null is the metadata type read and cached back into the
        // field, so later calls skip the metadata lookup unless that type was null too.
        String value = super.getMIMETYPE();
        if (value == null)
        {
            WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
            value = md.getType();
            super.setMIMETYPE(value);
        }
        return value;
    }

    public java.lang.Long getLASTMODIFIED()
    {
        // Last-modified lives only in metadata; a new Long is built on each call, so compare
        // results with equals, not ==.
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        java.lang.Long LASTMODIFIED = new Long(md.getLastModifiedAslong());
        return LASTMODIFIED;
    }

    public void setLASTMODIFIED(Long value)
    {
        Long LASTMODIFIED = null;
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        // Null stamps the current time instead of clearing the value.
        if (value != null)
        {
            md.setLastModified(new java.sql.Timestamp(value.longValue()));
            LASTMODIFIED = value;
        }
        else
        {
            long currTime = System.currentTimeMillis();
            md.setLastModified(new java.sql.Timestamp(currTime));
            LASTMODIFIED = new Long(currTime);
        }
    }

    /**
     * Plain pass-throughs to the inherited content accessors.
     */
    public byte[] getCONTENT()
    {
        return super.getCONTENT();
    }

    public void setCONTENT(byte[]  value)
    {
        super.setCONTENT(value);
    }
    
    public String dumpContent()
    {
        // Reads the field directly, bypassing getCONTENT, and reports a missing array as the text
        // *null*.
        if (this.CONTENT == null)
        {
            return "*null*";
        }
        java.io.ByteArrayInputStream stream = 
            new java.io.ByteArrayInputStream(this.CONTENT);
        
        StringBuffer buf = new StringBuffer();
        // read returns each byte as 0 to 255 and -1 at the end; casting to char keeps one char per
        // byte, so 3 bytes give a 3-char string.
        int val = stream.read();
        while (val >= 0)
        {
            buf.append((char)val);
            val = stream.read();
        }
        return buf.toString();
    }


    public String getId()
    {
        // Rebuilds the id the constructor split apart: path css/ plus URI header.css gives
        // css/header.css, and the root path / is stripped so a root file gives only header.css.
        String path = getPath();
        if (path == null)
            path = "";

        //Strip away leading '/'
        while (path.startsWith("/"))
            path = path.substring(1);

        return path + URI;
    }


    static public String getMimeType(String filename)
    {
        String mimetype = null;
        if (filename != null)
        {
            // URLConnection's shared file-name map resolves the type from the name's extension and
            // returns null when it knows none; a null filename skips the lookup and also gives
            // null.
            FileNameMap nameMap = URLConnection.getFileNameMap();
            mimetype = nameMap.getContentTypeFor(filename);
        }
        return mimetype;
    }

    public String getProjectId()
    {
        // No constructor here sets the project id, so it stays null until setProjectId is called
        // with a non-null value.
        return (String)get(CMConstants.PROJECTID_PROPERTY_NAME);
    }

    public void setProjectId(String newProjectId)
    {
        put(CMConstants.PROJECTID_PROPERTY_NAME, newProjectId);
    }

    /**
     * @return String representation of the path relative to its workspace
     */
    public String getPath()
    {
        return (String) get(PATH_PROPERTY_NAME);
    }

    /**
     * @param newPath String representation of the path relative to its workspace
     */
    public void setPath(String newPath)
    {
        // A null newPath is ignored by the put override, so the previous path stays.
        put(PATH_PROPERTY_NAME, newPath);
    }

    public String getWorkspace()
    {
        return (String) get(WORKSPACE_PROPERTY_NAME);
    }

    public void setWorkspace(String newWorkspace)
    {
        // Same null rule as setPath.
        put(WORKSPACE_PROPERTY_NAME, newWorkspace);
    }

    public String getVersionId()
    {
        // Read from metadata, not the property map.
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        return md.getVersionID();
    }

    public void setVersionId(String newVersionId)
    {
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        md.setVersionID(newVersionId);
    }


    /**
     * @return true if the resource is marked deleted
     */
    public boolean isDeleted()
    {
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        String s = md.getDeleted(); 
        // Only the exact text of DELETED_YES counts; null or any other value means not deleted.
        if (s != null && s.equals(CMConstants.DELETED_YES))
        {
            return true;
        }
        return false;
    }

    public void markDeleted(boolean delete)
    {
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(this);
        // Undeleting stores null rather than DELETED_NO; isDeleted treats both as not deleted.
        if (delete)
            md.setDeleted(CMConstants.DELETED_YES);
        else
            md.setDeleted(null);
    }    


    /** 
     * Override to prevent setting null keys and values 
     */
    public void put(String name, Object value)
    {
        // Skipping nulls means no setter that goes through put can remove a property; a null value
        // leaves any earlier value in place.
        if (name != null && value != null)
            super.put(name, value);
    }

    //Test if this file is the same as 'file'
    public boolean equals(Object file)
    {
        // Fields are compared before the bytes; MIME type and project id are compared null-safely,
        // and version ids only when both are non-null, so a resource without a version id matches
        // any version.
        if (!(file instanceof Fileresource))
            return false;

        Fileresource tempFile = (Fileresource)file;
        if (!this.getId().equals(tempFile.getId()))
            return false;
        else
        if (!this.getLASTMODIFIED().equals(tempFile.getLASTMODIFIED()))
            return false;
        else
        if (this.getMIMETYPE() == null ? tempFile.getMIMETYPE() != null : !this.getMIMETYPE().equals(tempFile.getMIMETYPE()))
            return false;
        else
        if (!this.getPath().equals(tempFile.getPath()))
            return false;
        else
        if (this.getProjectId() == null ? tempFile.getProjectId() != null : !this.getProjectId().equals(tempFile.getProjectId()))
            return false;
        else
        if (!this.getRootName().equals(tempFile.getRootName()))
            return false;
        else
        if ((this.getVersionId() != null && tempFile.getVersionId() != null) && 
            !this.getVersionId().equals(tempFile.getVersionId()))
            return false;
        else
        if (new ContentComparator().compare(this.getCONTENT(), tempFile.getCONTENT()) != 0)
            return false;
        return true;
    }    



    /**
     * Like the package-level ContentComparator, but it also accepts null arrays.
     */
    class ContentComparator implements Comparator
    {
        public ContentComparator()
        {
            super();
        }

        public int compare(Object oldContent, Object newContent)
        {
            byte[] oldContentArray = (byte[])oldContent;
            byte[] newContentArray = (byte[])newContent;

            // Example: null against null gives 0, null against an array gives 1.
            if (oldContentArray == null || newContentArray == null)
                return (oldContentArray == newContentArray) ? 0 : 1;

            // first compare the length of the 2 resources
            if (oldContentArray.length != newContentArray.length)
                return 1;

            // then compare the content
            // loop for every 50 characters
            int start = 0;
            int length = 50;
            int retVal = 0;
            // Walks in 50-byte chunks; for 120 bytes start takes 0, 50 and 100 with lengths 50, 50
            // and 20, and the first chunk that differs decides the result.
            for (start=0; start < oldContentArray.length; start+=50)
            {
                // determine the number of characters to compare
                length = ((oldContentArray.length-start) < 50)? (oldContentArray.length-start) : 50;

                // The bytes are decoded as ISO-8859-1, one char per byte, before the chunks are compared.
                retVal = compare2(new String(oldContentArray, start, length, Charset.forName("ISO-8859-1")), new String(newContentArray, start, length, Charset.forName("ISO-8859-1")));
                if (retVal != 0)
                    return retVal;
            }
            // if the code comes here it means that 2 resources are identical
            return 0;
        }

        /**
         * With equal-length chunks, String.compareTo returns the difference of the first unequal
         * chars, or 0 when all match.
         */
        public int compare2(String oldContent, String newContent)
        {
            return oldContent.compareTo(newContent);
        }
    }
}
