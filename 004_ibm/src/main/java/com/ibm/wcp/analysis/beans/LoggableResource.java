package com.ibm.wcp.analysis.beans;

/**
 * A resource that can describe its contents by topics for analysis logging.
 */
public interface LoggableResource
{

    /**
     * Returns an array of topics (strings) which describe the 
     * contents of this resource.
     * @return An array of strings containing the topics for the resource.
     */
    public String[] getTopics();
}
