/*
 * Reports index-building progress for a background job. Each callback builds one "event,argument"
 * string, prints it as a line on the writer inherited from BackgroundResponse, and passes the same
 * string to the inherited setStatus. Callers only choose which event to signal.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * @see com.ibm.wcm.commands.response.Response
 */
public class JuruIndexJobResponse extends BackgroundResponse implements JuruIndexResponse {

    /**
     * The job id, utility and writer all go to BackgroundResponse, which supplies the writer and
     * setStatus used by every callback below.
     */
    public JuruIndexJobResponse(String jobId, UIUtility utility, PrintWriter writer)
    {
        super(jobId,utility,writer);
    }
            
    // Response Interface Methods
    public void creatingIndex(String collection)
    {
        // For example, creatingIndex("news") prints "indexCreate,news". A null collection prints
        // as "indexCreate,null", because string concatenation turns null into "null".
        writer.println( "indexCreate," + collection );
        setStatus( "indexCreate," + collection );
    }

    public void clearingIndex(String collection)
    {
        // The event word differs from the method name ("indexClear" for clearingIndex), so
        // anything parsing these lines must match the printed word.
        writer.println( "indexClear," + collection );
        setStatus( "indexClear," + collection );
   }

    public void indexingCollection(String collection)
    {
        writer.println( "indexingCollection," + collection );
        setStatus( "indexingCollection," + collection );
    }

    public void indexResourceSuccess(String resource)
    {
        // The resource is joined as given, with no escaping, so a comma inside it adds an extra
        // field to the line.
        writer.println( "indexResourceSuccess," + resource );
        setStatus( "indexResourceSuccess," + resource );
    }

    public void indexResourceFailure(String resource)
    {
        writer.println( "indexResourceFailure," + resource );
        setStatus( "indexResourceFailure," + resource );
    }

    public void finishedCreatingIndex(String collection)
    {
        writer.println( "finishedCreatingIndex," + collection );
        setStatus( "finishedCreatingIndex," + collection );
    }

    public void noResourcesToIndex(String collection)
    {
        writer.println( "noResourcesToIndex," + collection );
        setStatus( "noResourcesToIndex," + collection );
    }
}
