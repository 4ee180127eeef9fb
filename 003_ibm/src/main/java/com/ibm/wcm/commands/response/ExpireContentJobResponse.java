package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ExpireContentJobResponse extends BackgroundResponse implements ExpireContentResponse {
    
    public ExpireContentJobResponse(String jobID, UIUtility utility, PrintWriter writer) {
        super(jobID, utility, writer);
    }
    
    /**
     * called when processing a collection
     */
    public void processingCollection(String collection) {
        String msg = utility.getString("processCollection", new Object[] {collection});
        writer.println(msg);
        setStatus(msg);
    }

    /**
     * called when a collection is found with no expired resources
     */
    public void collectionHasNoExpiredResources(String collection) {
        String msg = utility.getString("noExpiredResourcesInCollection", new Object[] {collection});
        writer.println(msg);
        setStatus(msg);
    }


    /**
     * called when processing an expired resource
     */
    public void processExpiredResource(String id) {
        String msg = utility.getString("processExpiredResource", new Object[] {id});
        writer.println(msg);
        setStatus(msg);
    }

    /**
     * called when notify email was successful
     */
    public void notifySuccess(String id, String token, String email) {
        String msg = utility.getString("expContentEmailSuccess", new Object[] {email, id});
        writer.println(msg);
        setStatus(msg);
    }

    /**
     * called when notify email failed
     */
    public void notifyFailure(String id, String token, String email) {
        String msg = utility.getString("expContentEmailFailure", new Object[] {email, id});
        writer.println(msg);
        setStatus(msg);
    }
}
