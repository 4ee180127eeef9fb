/*
 * Adds nothing to BackgroundResponse. The constructor only forwards the job id, utility and
 * writer.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

// Background job response for managing subscriptions
public class ManageSubscriptionsJobResponse extends BackgroundResponse
{
    public ManageSubscriptionsJobResponse( String jobId, UIUtility utility, PrintWriter writer )
    {
        super( jobId,utility,writer );
     }
}
