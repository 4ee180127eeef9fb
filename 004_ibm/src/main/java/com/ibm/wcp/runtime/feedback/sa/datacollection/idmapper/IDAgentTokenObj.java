/*
 * A user agent as the ID mapper hands it to the agent token: the agent string and the browser
 * and platform names found for it in the match lists.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

public class IDAgentTokenObj
{
    /** the user agent string */
    public byte[] agentName;

    /** name of the browser the agent matched */
    public String browserName;

    /** name of the platform the agent matched */
    public String platformName;
}
