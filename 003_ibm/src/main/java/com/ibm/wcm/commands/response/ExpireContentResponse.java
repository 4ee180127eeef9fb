package com.ibm.wcm.commands.response;

public interface ExpireContentResponse extends Response {

    /**
     * called when processing a collection
     */
    void processingCollection(String collection);

    /**
     * called when a collection is found with no expired resources
     */
    void collectionHasNoExpiredResources(String collection);

    /**
     * called when processing an expired resource
     */
    void processExpiredResource(String id);

    /**
     * called when notify email was successful
     */
    void notifySuccess(String id, String token, String email);

    /**
     * called when notify email failed
     */
    void notifyFailure(String id, String token, String email);


}
